package PEui;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;

/**
 * WholeNUmberField is a formatted text field for an Integer value.  The value can be set and get using 
 * the methods setValue(int value) and getValue.  Similarly, the value is set in the component using
 * setText(format.format(value)) and retrieved again using format.parse(getText()).intValue().  
 *
 */
public class WholeNumberField extends JTextField {

	private static final long serialVersionUID = 6286640597166078810L;
	private Toolkit toolkit;
    private NumberFormat format;

    public WholeNumberField(int value, int columns) {
        super(columns);
        toolkit = Toolkit.getDefaultToolkit();
        // This uses the default locale's grouping separators. Parsing stops at a decimal point, so
        // "12.7" reads as 12.
        format = NumberFormat.getIntegerInstance(Locale.getDefault());
        setValue(value);
    }

    /**
     * Only ParseException is caught. On failure the field beeps, logs the text and returns 0,
     * which cannot be told apart from a real zero.
     */
    public int getValue() {
        int retVal = 0;
        try {
            retVal = format.parse(getText()).intValue();
        } catch (ParseException e) {
            toolkit.beep();
            System.err.println("getValue: could not parse: "
                    + getText());
        }
        return retVal;
    }

    public void setValue(int value) {
        setText(format.format(value));
    }
}
