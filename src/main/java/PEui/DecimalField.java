package PEui;

import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTextField;

/**
 * DecimalField is a formatted text field for a Double value.  The value can be set and get using 
 * the methods setValue(double value) and getDouble value.
 * If an error is encountered parsing the result a parsing error 
 * is logged to the <code>System.err</code> stream and the exception is dumped to
 * <code>System.err</code> using <code>e.printStackTrace()</code>.
 */
public class DecimalField extends JTextField {

	private static final long serialVersionUID = -2852048530731491520L;
	// \u002e is '.' \u002c is ','
    private DecimalFormat format;  
    
    /**
     * Uses US number symbols whatever the default locale is; the float constructor below uses the
     * default locale's symbols instead.
     */
    public DecimalField(double value, int columns, String pattern) {
        super(columns);
        setLocale(Locale.getDefault());
		format = (DecimalFormat)NumberFormat.getNumberInstance(Locale.US);
        format.setDecimalSeparatorAlwaysShown(true);
        format.setPositiveSuffix(" ");
        format.setMinimumFractionDigits(1);
        // applyPattern runs last, so the pattern's own suffix and digit counts replace the
        // settings made just above.
        format.applyPattern(pattern);
        setValue(value);
    }
    public DecimalField(float value, int columns, String pattern) {
        super(columns);
        setLocale(Locale.getDefault());
		format = (DecimalFormat)NumberFormat.getNumberInstance(Locale.getDefault());
        format.setDecimalSeparatorAlwaysShown(true);
        format.setPositiveSuffix(" ");
        format.setMinimumFractionDigits(1);
        format.applyPattern(pattern);
        setValue(value);
    }
    
    public double getDoubleValue()
    {
    	double retVal = 0.0;
    	try {
    		// Parses with the field's format, so the text it wrote, grouping separators included,
    		// reads back. Any failure beeps and returns 0.0.
    		retVal = format.parse(getText()).doubleValue();
    	} 
    	catch (Exception e) {
    		Toolkit.getDefaultToolkit().beep();
    		e.printStackTrace();
    	}
    	return retVal;
    }
    public float getFloatValue() {
        float retVal = 0.0f;
        try {
            // Parses with the field's format and stops at the first character it cannot use, so
            // "1.5x" reads as 1.5. A failure beeps, logs the text and yields 0.0f.
            retVal = format.parse(getText()).floatValue();
        } catch (Exception e) {
            Toolkit.getDefaultToolkit().beep();
            System.err.println("getValue: could not parse: " + getText());
        }
        return retVal;
    }
    public void setValue(double value) {
        setText(format.format(value));
    }
    public void setValue(float value) {
        setText(format.format(value));
    }
}
