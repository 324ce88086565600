/*
 * Parallel-port contract: write to the stored base address or to a given one, read a value, and
 * get or set a detection flag.
 */
package dralavel;

public interface ParPortInterface {

    public abstract void writeDataToPP(short val);

    public abstract void writeToPP(short Adr, short val);

    public abstract short readDataFromPP();

    public abstract void setPortAddr(short adr);

    public abstract short getPortAddr();

    public void setCOMPortDetected(Boolean portDetected);

    public Boolean getCOMPortDetected();

}
