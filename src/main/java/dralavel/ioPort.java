/*
 * Native port output and input calls from the jnpout32pkg library, loaded at class initialisation.
 */
package dralavel;

public class ioPort {

    static {
        System.loadLibrary("jnpout32pkg"); // load the library
    }

    public native void Out32(short Adress, short Value);

    public native short Inp32(short Adress);

} // ioPort
