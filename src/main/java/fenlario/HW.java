/*
 * Starts the program by constructing a JHW; arguments are ignored.
 */
package fenlario;

public class HW {
	
	public static void main ( String[] args ){
		new JHW();
	}

}
