package dralavel;

/**
 * The parallel port on Windows: hands each call on to the entry points of ioPort.
 */
public class pPort {

    ioPort pp;
    short addr;

    public pPort(short addr) {
        pp = new ioPort();
        this.addr = addr;
    }

    public short input(short addr) {
        return pp.Inp32(addr);
    }

    public void output(short addr, short value) {
        pp.Out32(addr, value);
    }

}
