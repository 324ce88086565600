/*
 * Windows parallel-port access through a pPort object, which exists only when the jnpout32pkg DLL
 * loads from the System32 folder. A failed load clears the detection flag and leaves lpt unset, so
 * the read and write methods rely on getCOMPortDetected being true.
 */
package dralavel;

public class WinSendToParPort implements ParPortInterface {

    private short portAddr = 0x378;
    // Addresse CENTRO = 0x378, SUB-D = 0x3BC
    private boolean COMPortDetected = true;

    pPort lpt;

    public WinSendToParPort(short BasAdr) {
        try {
            System.load("c:\\Windows\\System32\\jnpout32pkg.dll");
        } catch (UnsatisfiedLinkError e) {
            setCOMPortDetected(false);
        }
        if (getCOMPortDetected()) {
            portAddr = BasAdr;
            // lpt is built with the base address given here; setPortAddr later changes only
            // portAddr, which the read and write methods pass on each call.
            lpt = new pPort(portAddr);
        }
    }

    @Override
    public short readDataFromPP() {
        return lpt.input(portAddr);
    }

    @Override
    public void writeDataToPP(short val) {
        lpt.output(portAddr, val);
    }

    @Override
    public void writeToPP(short addr, short val) {
        lpt.output(addr, val);
        // use only, if more than one LPT is bespoken
    }

    @Override
    public void setPortAddr(short addr) {
        portAddr = addr;
    }

    @Override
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
