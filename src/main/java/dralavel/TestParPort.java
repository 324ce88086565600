/*
 * Reads short integers typed on standard input and writes each one to the parallel port at 0x378
 * through the given ParPortInterface, echoing the address and value in hex. The constructor sets
 * the port address and then enters the read loop itself, so building the object runs the whole
 * session.
 */
package dralavel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class TestParPort {

    ParPortInterface pp;

    private short portBase = 0x378;
    short val;

    public TestParPort(ParPortInterface pp) {

        this.pp = pp;
        pp.setPortAddr(portBase);
        switchLED();
    }

    /**
     * Writes each number typed to the parallel port, through the Windows or the Linux class as
     * HWcommunication chooses it.
     */
    public static void main(String[] args) {
        // The os.name property picks the Windows implementation when the name starts with windows,
        // in any letter case, and the Linux one otherwise.
        if (System.getProperty("os.name").toLowerCase().startsWith("windows"))
            new TestParPort(new WinSendToParPort((short) 0x378));
        else
            new TestParPort(new LinSendToParPort((short) 0x378));
    }

    void switchLED() {
        // The outer loop builds a new reader after an input error so typing can go on; end of
        // input returns from the loop.
        while (true) {
            try {
                BufferedReader tastatur = new BufferedReader(new InputStreamReader(System.in));
                while (true) {
                    System.out.print("Auszugebender Wert: ");
                    String inputLine = tastatur.readLine();
                    // End of input ends the program.
                    if (inputLine == null) return;
                    StringTokenizer tokens = new StringTokenizer(inputLine);
                    // Only the first token is used; a line that is empty or holds only blanks
                    // makes nextToken throw NoSuchElementException, which exits the program.
                    val = Short.parseShort(tokens.nextToken());
                    System.out.println("Write to Port: " + Integer.toHexString(portBase) + "hex"
                            + " with data = " + Integer.toHexString(val));
                    pp.writeToPP(portBase, val);
                }
            } catch (IOException e) {
                System.out.println("Fehler bei der Eingabe!");
            } catch (NoSuchElementException e) {
                System.out.println("No further number\n");
                System.exit(0);
            }
        }
    }

}
