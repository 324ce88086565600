package dralavel;

/**
 * Sends bytes to the parallel port through the native library. Reads are not taken from the port.
 */
public class LinSendToParPort implements ParPortInterface {

    private short portAddr = 0x378;
    private boolean COMPortDetected = true;

    /**
     * The shared library for I/O ports is linked locally. The library must be
     * in a directory listed in the LD_LIBRARY_PATH environment variables.
     */
    static {
        // Runs once when the class loads. If the library is not found, UnsatisfiedLinkError leaves
        // the class unusable.
        System.loadLibrary("pp"); // load the library
    }

    public LinSendToParPort(short BasAdr) {
        portAddr = BasAdr;
    }

    public static native void output(short Adress, short Value);

    public short readDataFromPP() {
        return 1; // test
    }

    public void writeDataToPP(short val) {
        output(portAddr, val);
    }

    /**
     * Adr is ignored. The write always goes to portAddr.
     */
    public void writeToPP(short Adr, short val) {
        output(portAddr, val);
        // use only, if more than one LPT is bespoken
    }

    public void setPortAddr(short adr) {
        portAddr = adr;
    }

    public short getPortAddr() {
        return portAddr;
    }

    @Override
    public Boolean getCOMPortDetected() {
        return COMPortDetected;
    }

    @Override
    public void setCOMPortDetected(Boolean portDetected) {
        COMPortDetected = portDetected;
    }

}
