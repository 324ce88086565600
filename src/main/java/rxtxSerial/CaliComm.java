/*
 * Runs a calibration session over the serial port already chosen in LC.hwcomm. startCalibration
 * opens the port and attaches SerialReaderCali so incoming bytes reach readByteFromPortCali. It
 * then starts a SerialWriterCali thread, and each advertisement from LC.calibration arms that
 * writer to send the four calidata bytes once. endCalibration stops the writer loop and restores
 * cutting mode, while disconnect closes the port and its streams.
 */
package rxtxSerial;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import fenlario.AdEvent;
import fenlario.AdListener;
import fenlario.JHW;
import fenlario.JHWgui;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

import utils.Helper;

public class CaliComm {

// ToDo: replace as much as possible of this low level handling by socket.io
    private JHW LC = null;
    private JHWgui gui = null;
    public Helper h = new Helper();

    private InputStream inputStream = null;
    private OutputStream outputStream = null;

    private CommPortIdentifier selectedPortIdentifier = null;
    private SerialPort serialPort = null;
    private String selectedPort = null;
    private boolean serialPortConnected = false;

    /**
     * milliseconds to block while waiting for port open
     */
    static final int TIMEOUT = 2000;
    /**
     * default bits per second for COM port.
     */
    private static final int DATA_RATE = 115200;
    static final int SPACE_ASCII = 32;
    static final int DASH_ASCII = 45;
    static final int NEW_LINE_ASCII = 10;
    static final int END = 69;

    static Thread threadCali = null;

    SerialReaderCali serialReaderCali = null;
    SerialWriterCali serialWriterCali = null;

    final byte Xon = 0x11;
    final byte Xoff = 0x13;
    final byte bE = 0x45;
    final byte bP = 0x50;

    private int ib = -1;
    private String logText = "";
    private Color bcolor;

    /**
     * Frame sent for each step: the constructor puts Xoff in the last byte, while the first three
     * start at 0 and are public for writing.
     */
    public byte[] calidata = new byte[4];
    private byte[] inputBytes = new byte[17];

    public CaliComm(JHW LC) {
        calidata[3] = Xoff;
        this.LC = LC;
        this.gui = LC.gui;
    }

    public void iniCalidata() {
    }

    public synchronized void readByteFromPortCali(byte inByte) {

        // Same framing as the cutting protocol: a symbol and two value bytes make a frame, after
        // which ib goes back to -1.
        if (ib < 1) {
            inputBytes[++ib] = inByte;
            return;
        } else {
            inputBytes[++ib] = inByte;
            inByte = inputBytes[0];
            // No symbol changes any state; Xon and Xoff frames reset ib and return early, and the
            // others reset it after the switch.
            switch (inputBytes[0]) {

                case Xon:
                    ib = -1;
                    return;

                case Xoff:
                    ib = -1;
                    return;

                case bE:
                    break;

                case bP:
                    break;

                default:
                    if (inputBytes[0] == bE && inByte == bE) {
                        for (int i = 0; i <= ib; i++) {
                            logText = "CaliComm  " + new byte[]{inputBytes[i]};
                            LC.gui.settextAreaProtocol(logText);
                        }
                    }
                    break;
            }
        }
        ib=-1;
    }


    public class SerialReaderCali implements SerialPortEventListener {
        private InputStream in;

        public SerialReaderCali(InputStream in) {
            this.in = in;
        }

        /**
         * Each data-available event reads one byte and passes it to the frame decoder; read errors
         * are logged to the protocol and printed.
         */
        public void serialEvent(SerialPortEvent arg0) {
            byte[] by = new byte[1]; //  only one byte , List later for more combined bytes
            try {
                in.read(by, 0, 1);                                          // only one  byte
                readByteFromPortCali(by[0]);                                // here goes data on
            } catch (Exception e) {
                logText = "Failed to read data in readData. (" + e.toString() + ")";
                LC.gui.settextAreaProtocol(logText + "\n");
                e.printStackTrace();
            }
        }
    }

// ToDo: do we need simultaneous communication to the controller do read and write at a time?
// ToDo: --> typically not!
    public class SerialWriterCali implements Runnable {

        OutputStream out;
        /**
         * Volatile so that flag changes made from other threads through setXonCali and
         * setEndWriteThreadCali reach the polling loop.
         */
        volatile boolean XonCali = false;
        volatile boolean endWriteThreadCali = false;         
        public SerialWriterCali(OutputStream out) {
            this.out = out;
            XonCali = false;
            endWriteThreadCali = false;
         }


        public synchronized void run() {

            // Polls without sleeping until ended; each time XonCali is seen true, the four
            // calidata bytes are written once and the flag is cleared, so one arm gives one frame.
            while (!endWriteThreadCali) {

                if (XonCali) {
                    try {
                        out.write(calidata, 0, 4);
                        out.flush();
                     } catch (Exception e) {
                        LC.gui.settextAreaProtocol("\nFailed to write in caliComm with port="
                                + selectedPort + ". (" + e.toString() + ")\n");
                    }
                    // Cleared even after a failed write, so a failure does not repeat until the
                    // next arm.
                    XonCali = false;
                }
           }

        }

        public void initSingleStep() {
            XonCali = false;
            endWriteThreadCali = false;
        }
    }


    public synchronized void startCalibration() {
        iniCalidata();
        connectForCalibration();

        // The connected flag is checked after the attempt; without a port, the USB device dialog
        // is shown and no writer starts.
        if (getConnected() == false) {
            LC.gui.showDialog4USBdevice();
            return;
        }

        // The writer must exist before the listener is registered, since setXonCali and
        // setEndWriteThreadCali dereference serialWriterCali.
        serialWriterCali = new SerialWriterCali(outputStream);

        // With cutting mode off, ArduinoDataWriteRead ignores Xoff and H frames.
        LC.motorAction.setCuttingMode(false);
        serialWriterCali.initSingleStep();

        // A new listener is added on every call, and each one arms a send for every advertisement.
        LC.calibration.addAdListener(new ComplainingAdListener());


        threadCali = new Thread(serialWriterCali);
        threadCali.start();
    }

    /**
     * @param b set Xon
     */
    public synchronized void setXonCali(boolean b) {
        serialWriterCali.XonCali = b;           // true   Moving to next point

    }

    /**
     * Ends the calibration and switches back to cutting mode.
     */

    public synchronized void endCalibration() {

        // Only the writer loop ends; the port stays open until disconnect.
        setEndWriteThreadCali(true);
        LC.motorAction.setCuttingMode(true);

    }

    /**
     * @param b true ends the writer thread
     */
    public synchronized void setEndWriteThreadCali(boolean b) {
        serialWriterCali.endWriteThreadCali = b;
    }

    //-------------------------------------------------------------------
    /*
     * Functions for connection
     */
    public void connectForCalibration() {
        CommPort commPort = null;

        // Nothing happens unless hwcomm reports a USB COM connection; the port name and identifier
        // both come from hwcomm.
        if (LC.hwcomm.getUSBCOM()) {
            selectedPort = LC.hwcomm.getUserPort();
            selectedPortIdentifier = LC.hwcomm.getselectedPortIdentifier();

            try {
                // Open the port

                commPort = selectedPortIdentifier.open("FenlarioCalibration", TIMEOUT);
                serialPort = (SerialPort) commPort;
                // open waits up to TIMEOUT, 2000 ms, under the owner name FenlarioCalibration; the
                // flag is set as soon as it succeeds, before the line parameters are applied.
                serialPortConnected = true;
                // The previous background is saved so that disconnect can restore it after the
                // green connected marker.
                bcolor = gui.selection.getBackground();
                gui.selection.setBackground(Color.green);
                logText = "\n" + selectedPort + " opened successfully.";
                LC.gui.settextAreaProtocol(logText + "\n");

                // Set the parameters of the connection
                serialPort.setSerialPortParams(DATA_RATE,
                        SerialPort.DATABITS_8,
                        SerialPort.STOPBITS_1,
                        SerialPort.PARITY_NONE);

            } catch (PortInUseException e) {
                logText = selectedPort + " is in use. (" + e.toString() + ")" + "in CaliComm";
                LC.gui.settextAreaProtocol(logText + "\n");
            } catch (Exception e) {
                logText = "\nFailed to open " + selectedPort + "(" + e.toString() + ")";
                LC.gui.settextAreaProtocol(logText + "\n");
            }

            // Order matters: the reader needs inputStream, and initListener needs the reader.
            if (getConnected()) {
                initIOStream();
                serialReaderCali = new SerialReaderCali(inputStream);
                initListener();
            }
        }
    }


    // Disconnects the serial port
    public void disconnect() {
        // Does nothing unless connected; a failure in any step is logged and skips the steps after
        // it.
        if (getConnected() == true) {
            try {
                serialPort.removeEventListener();
                serialPort.close();

                serialReaderCali = null;
                // A running writer loop ends. After this, setXonCali and setEndWriteThreadCali
                // throw until startCalibration runs again.
                if (serialWriterCali != null) serialWriterCali.endWriteThreadCali = true;
                serialWriterCali = null;

                inputStream.close();
                outputStream.close();
                serialPortConnected = false;
                gui.selection.setBackground(bcolor);
                logText = "Disconnected.";
                LC.gui.settextAreaProtocol(logText + "\n");

            } catch (Exception e) {
                logText = "Failed to close " + serialPort.getName() + "(" + e.toString() + ")";
                LC.gui.settextAreaProtocol(logText + "\n");
            }
        }
    }


    // open the input and output streams
    public boolean initIOStream() {
        // return value for whether opening the streams is successful or not
        boolean successful = false;
        try {
            // Both streams come from the open serialPort, so connectForCalibration calls this only
            // after a successful open.
            inputStream = serialPort.getInputStream();
            outputStream = serialPort.getOutputStream();
            successful = true;
        } catch (IOException e) {
            logText = "I/O Streams failed to open. (" + e.toString() + ")";
            LC.gui.settextAreaProtocol(logText + "\n");
        }
        return successful;
    }

    // starts the event listeners
    public void initListener() {
        try {
            // RXTX allows one listener per port, so a second registration throws
            // TooManyListenersException; notifyOnDataAvailable makes data arrivals reach
            // serialEvent.
            serialPort.addEventListener(serialReaderCali);
            serialPort.notifyOnDataAvailable(true);
        } catch (TooManyListenersException e) {
            logText = "Too many listeners. (" + e.toString() + ")";
            LC.gui.settextAreaProtocol(logText + "\n");
        }
    }

    // get the connection status of the serial port
    public final boolean getConnected() {
        return serialPortConnected;
    }


    public void printCalidata() {

        // Only the first two calidata bytes are shown, in hex.
        LC.gui.settextAreaProtocol("\ncalidata " +
                            h.toHexString(calidata[0]) + "  " +
                            h.toHexString(calidata[1]) + "\n");

    }

    class ComplainingAdListener implements AdListener {
        // Otherwise classes must implement Observer and define Observable, etc.
        public void advertisement(AdEvent e) {
            // Each advertisement arms one send of calidata by the writer thread.
            setXonCali(true);
        }
    }


} // CaliComm class
