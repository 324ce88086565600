package PEui;

/**
 * This is a simple class that is representative of a Percent.
 * Values may be set as either an integer from 1-100 or as
 * a double from 0.0 to 1.0.
 */
public class Percent {
	private double value;

	public Percent(double value) {
		setValue(value);
	}
	
	public Percent(int value) {
		setValue(value);
	}
	
	public void setValue(double myNewValue) {
		this.value = myNewValue;
	}
	
	public void setValue(int myNewValue) {
		// Converts a whole percent to a fraction, so 45 becomes 0.45.
		setValue(((double)myNewValue)/100.0);
	}
	
	public double getValue() {
		return value;
	}
	
	public int getIntValue() {
		// Rounded, so 0.29 gives 29 although 0.29*100 is just below it.
		return (int)Math.round(value*100);
	}

}
