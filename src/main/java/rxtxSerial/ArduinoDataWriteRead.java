/*
 * Decodes byte messages from an Arduino controller and builds the byte stream that is sent to it.
 * Bytes arrive one at a time in readByteFromPort, which frames them into a symbol plus a 16-bit
 * value, then updates the current step, dataset or interface ID and drives the link flags in
 * hwcomm.com and the GUI protocol. initData must run first: it creates the dataset vector with a
 * four-byte header, resets the frame index and registers the simulation chart as the observer that
 * updateDiagram notifies.
 */
package rxtxSerial;

import fenlario.HWcommunication;
import fenlario.JHW;
import fenlario.JHWgui;

import java.util.Observable;
import java.util.Vector;

import utils.Helper;

public class ArduinoDataWriteRead extends Observable {

    public JHW LC = null;
    public JHWgui gui = null;
    public Helper h = new Helper();
    public HWcommunication hwcomm = null;

    /**
     * Each constant holds the ASCII code of the letter in its name.
     */
    final byte bA = 0x41;
    final byte bD = 0x44;
    final byte bE = 0x45;
    final byte bH = 0x48;
    final byte bI = 0x49;
    final byte bL = 0x4C;
    final byte bM = 0x4D;
    final byte bN = 0x4E;
    final byte bP = 0x50;
    final byte bS = 0x53;
    final byte bT = 0x54;
    final byte bU = 0x55;
    final byte bV = 0x56;
    final byte bW = 0x57;

    /**
     * The standard XON and XOFF flow-control codes, also used here as message symbols.
     */
    final byte Xon = 0x11;
    final byte Xoff = 0x13;

    byte convel2 = (byte) 0b10000010;

    byte convel10 = (byte) 0b10001010;
    byte stopvel2 = (byte) 0b11000010;


    byte[] d0001d = {convel2, 0b00000001};      // register steppers
    byte[] d0001u = {convel2, 0b00000011};

    byte[] d0010d = {convel2, 0b00000100};
    byte[] d0010u = {convel2, 0b00001100};

    byte[] d0100d = {convel10, 0b00010000};
    byte[] d0100u = {convel10, 0b00110000};

    byte[] d1000d = {convel10, 0b01000000};
    byte[] d1000u = {convel10, (byte) 0b11000000};

    byte[] d1100u = {convel10, (byte) 0b11110000};
    byte[] d1100d = {convel10, 0b01010000};

    byte[] d0011u = {convel10, 0b00001111};
    byte[] d0011d = {convel10, 0b00000101};


    public Vector<Byte> dataset;
    /**
     * Frame buffer: index 0 holds the symbol and indices 1 and 2 the value; H text messages fill
     * indices up to 21.
     */
    private byte[] inputBytes = new byte[25];
    byte bsymbol;
    StringBuffer loggedStr = new StringBuffer();

    int ib;                                                 // counts bytes received
    int nsteps;                                             // steps between generation of datapoints
    int ndatasets;                                          // number of datapoints
    int N;
    int addbytes = 4;
    int currentDataset;
    int currentDatasetInterrupted = 0;
    int currentStep;
    int arduinoBufferFillingLevel;
    int itoggle = 0;
    public int interfaceID;


    public ArduinoDataWriteRead(JHW LC, HWcommunication hwc) {
        this.LC = LC;
        hwcomm = hwc;
    }

    public void initData(int n) {
        ndatasets = n;

        // Two bytes per datapoint plus the header, so 100 datapoints give a capacity of 204.
        N = 2 * ndatasets + addbytes;
        dataset = new Vector<Byte>(N);

        // header: controller config byte, P, update frequency, U
        dataset.addElement((byte) LC.conf.getcontrollerConfigByte());
        dataset.addElement(bP);
        dataset.addElement((byte) LC.conf.getUpdateFrequency());
        dataset.addElement(bU);


        ib = -1;
        bsymbol = bW;
        currentDataset = 0;
        addObserver(LC.simu.chartSimu);
        interfaceID = 0;
    }

    public synchronized void readByteFromPort(byte inByte) {

        /*
        Messages from the Arduino: byte 0 is the message symbol,
        bytes 1 and 2 hold a 16 bit address (see getAddress).
        H messages carry firmware text up to a line feed.
        */

        if (ib < 1) {

            inputBytes[++ib] = inByte;
            return;

        } else if (inputBytes[0] == bH
                && inByte != 10 && ib < 20) {

            // H messages keep collecting until a line feed arrives or index 20 is filled; the
            // closing byte is stored as well and then dispatches the message.
            inputBytes[++ib] = inByte;
            return;

        } else {

            inputBytes[++ib] = inByte;
            // From here on inByte holds the message symbol, not the last byte received.
            inByte = inputBytes[0];

            switch (inputBytes[0]) {

                case Xon:
                    hwcomm.com.setXon(true);
                    ib = -1;
                    currentStep = getAddress();

                    return;

                case Xoff:
                    // Outside cutting mode an Xoff is dropped; in cutting mode it ends the run.
                    if (LC.motorAction.getCuttingMode() == false) {
                        ib = -1;
                        return;
                    }

                    hwcomm.com.setXon(false);
                    hwcomm.com.setEndOfCutting(true);
                    hwcomm.com.setEndWriteThread(true);
                    // The diagram is updated with the previous dataset before the frame's value
                    // replaces it, and the protocol then reports that value plus 1 as the number
                    // of datapoints.
                    updateDiagram(currentDataset);
                    currentDataset = getAddress();
                    LC.gui.settextAreaProtocol("\ndatapoints : " + (currentDataset + 1) + "  END of cutting" + "\n");
                    ib = -1;
                    LC.motorAction.endOfCuttingProcess();
                    return;

                case bA:
                    bsymbol = bA;
                    interfaceID = getAddress();
                    break;

                case bD:
                    bsymbol = bD;
                    currentDataset = getAddress();
                    if (LC.motorAction.getCuttingMode() == true) {
                        updateDiagram(currentDataset);
                    }
                    break;
                
                case bE:
                	bsymbol = bE;
                    currentStep = getAddress();
      
                    if (currentStep < ndatasets) {
                        // Values below ndatasets get whole multiples of 0x7FFF added: ndatasets
                        // 40000 and a value of 5000 give 5000 + 32767 = 37767, while for ndatasets
                        // under 32767 nothing is added.
                        currentStep = currentStep + (ndatasets / 0x7FFF) * 0x7FFF;
                    }
                    if (LC.motorAction.getCuttingMode()) {
                        LC.gui.settextAreaProtocol("executed motor steps: " + currentStep + "\n");
                        hwcomm.com.setEndWriteThread(true);     // writeThread of the  writerForWire
                    }
                    break;
                

                case bH:
                    if (LC.motorAction.getCuttingMode() == false) {   // only in cutting mode useful
                        ib = -1;
                        return;
                    }

                    // The logged text leaves out the closing byte (the line feed or the last
                    // buffer byte) and begins with the H symbol itself.
                    for (int i = 0; i < ib; i++) loggedStr.append(String.valueOf((char) inputBytes[i]));
                    LC.gui.settextAreaProtocol("FW: " + loggedStr.toString() + " - " + interfaceID + "\n");

                    loggedStr.setLength(0);

                    // FenlarioV2 ID code
                    // ToDo: also check number part of FenlarioV2.<number> (see testHWinterface)
                    if (LC.gui.gettextAreaProtocol().contains("FenlarioV")) {
                        // Reached when the protocol text returned by the GUI, searched as a whole
                        // and not only this message, contains the FenlarioV marker; without it,
                        // writing ends and error code 1 is set.
                        testHWinterface();
                        if (LC.motorAction.getCuttingMode()) {
                            hwcomm.com.setXon(true);
                        } else {
                            hwcomm.com.setXon(false);
                    	}
                    } else {
                        hwcomm.com.setEndWriteThread(true);
                        LC.seterrorCuttingCode(1);
                    }

                    ib = -1;
                    return;

                case bI:                                        // interruption
                    currentDataset = getAddress();
                    currentDatasetInterrupted = currentDataset;
                    LC.gui.settextAreaProtocol("Interruption in point " + currentDataset + "\n");
                    bsymbol = bI;
                    updateDiagram(currentDataset);
                    break;

                case bL:                    // buffer filling level of the Arduino
                    arduinoBufferFillingLevel = getAddress();
                    break;

                case bM:
                    break;

                case bP:
                    break;

                case bS:                                       // stop
                    // Stop frames set the link's hasStopped flag and record the dataset index they
                    // carry.
                    hwcomm.com.setHasStopped(true);
                    currentDataset = getAddress();
                    bsymbol = bS;
                    break;

                case bT:
                    bsymbol = bT;

                    updateDiagram(0);
                    LC.actionStop();
                    break;

                case bU:
                    break;

                default:
                    if (inputBytes[0] == bE && inByte == bE) {
                        for (int i = 0; i < ib; i++) loggedStr.append(inputBytes[i]);
                    }
                    // Unknown symbols are logged with the current dataset and step and with the
                    // symbol both in hex and as a character.
                    LC.gui.settextAreaProtocol(("DWRdefault: " + currentDataset + "   " +
                            currentStep + "  " +
                            h.toHexString(inByte) + "   "
                            + h.toChar(inByte) + ":   " + loggedStr.toString()) + "\n");
                    loggedStr.setLength(0);
                    break;
            }

        }
        // Every frame that breaks out of the switch ends here, so the next byte starts a new
        // message.
        ib = -1;
    }


    /**
     * Steps to test if the connected hardware is matching the expected value
     * This is not a real hardware UUID, it is just a first check to avoid
     * damage by trying to send information to hardware that nobody expects.
     * ToDo: we can/should also check the version number <.number> versus a list of compatible firmware versions
     */
    public void testHWinterface() {
        // Only for a non-winch cutter: an interfaceID below 2999, taken from the last A frame or 0
        // as set by initData, ends writing, sets error code 2 and closes the connection.
        if (!LC.getwinchCutter()) {
            if (interfaceID < 2999) {
        		hwcomm.com.setEndWriteThread(true);
                LC.seterrorCuttingCode(2);
        		LC.gui.settextAreaProtocol("Please contact the support of www.vendor-support.example\n");
                // Disconnect from hardware but don't try to send more information
                hwcomm.com.disconnect();
        	}
        }
    }


    public synchronized void updateDiagram(int nDataset) {
        // The datapoint display follows the GUI's show-path setting before the observers repaint.
        if (LC.gui.getShowPath() == false) {
            LC.gui.setShowDatapointsInDiagram(false);
        } else {

            LC.gui.setShowDatapointsInDiagram(true);
        }

        // setChanged is required, otherwise notifyObservers sends nothing; the observers receive
        // the dataset index as the argument.
        setChanged();
        notifyObservers(nDataset);
    }

    public synchronized int getAddress() {

        // Byte 1 is the high part and byte 2 the low part, both unsigned, so bytes 0x01 and 0x2C
        // give 256 + 44 = 300, within a range of 0 to 65535.
        return (256 * h.toUnsignedInt(inputBytes[1]) + h.toUnsignedInt(inputBytes[2]));

    }


    public void printDataArray() {
        int N = dataset.size();
        LC.gui.settextAreaProtocol("\ncontent of data array dataset N=" + N);
        int j;
        for (int i = 0; i < N; i++) {
            j = i / 30 + 1;
            // True for multiples of 30, so a line break comes before entries 0, 30, 60 and so on.
            if (i / 30 * 30 == i) {
                LC.gui.settextAreaProtocol("\n");
            }
            LC.gui.settextAreaProtocol(h.toHexString(dataset.get(i)) + " ");

        }
    }

    public synchronized int getDatasetsize() {
        return N;
    }

    public synchronized int getCurrentDataset() {
        return currentDataset;
    }

    public synchronized int getCurrentStep() {
        return currentStep;
    }

    public synchronized void clearDataVector() {
        dataset.clear();
        N = dataset.size();
    }

    public synchronized byte getDatasetByte(int scr) {
        return dataset.get(scr);
    }

    public byte getSteppersignal() {
        byte b = 0;
        // Alternates on each call, starting with the d0011d signal byte and then the d0011u one.
        if (itoggle == 0) b = d0011d[1];
        else b = d0011u[1];

        itoggle = 1 - itoggle;
        return b;
    }

    /**
     * Appends to the dataset that initData created: a 0x40, 0x00 pair, then N - 2 pairs of a speed
     * byte and a transformed stepper signal, then a closing stopvel2 pair, which is 2N bytes for N
     * of 2 or more. The parameter N hides the field N. For N = 6, j runs from 1 to 4: j = 1 and 2
     * give convel10 with d0010u's signal, j = 3 equals N / 2 and gets stopvel2, and j = 4 gives
     * convel2 with d0010d's signal.
     */
    public void dataMaker(int N) {
        byte b = convel2;
        byte stepperSignal = 3;

        dataset.addElement((byte) 0x40);
        dataset.addElement((byte) 0x00);

        for (int j = 1; j < N - 1; j++) {
            if (j <= N / 2) {

                b = convel10;
                stepperSignal = d0010u[1];

            } else {
                b = convel2;
                stepperSignal = d0010d[1];
            }

            if (j == N / 2) b = stopvel2;

            dataset.addElement(b);

            dataset.addElement(LC.motorAction.transformSteppersignalToArduino(stepperSignal));

        }

        // The closing pair repeats the last value of stepperSignal set in the loop, or 3 when N is
        // 2 or less and the loop does not run.
        dataset.addElement(stopvel2);
        dataset.addElement(stepperSignal);
    }

} //class  ArduinoDataWriteRead end
