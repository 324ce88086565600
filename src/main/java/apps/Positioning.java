/*
 * Builds a Swing form in the host's application area where the user enters, for an East and a West
 * figure, a rotation angle, a rotation centre, a shift along x and z, and a scale factor. These
 * values are then applied to the series held by LC.fenlarioData. The constructor registers the
 * application with LC.gui and lays out the form. Pressing Enter in any of the twelve fields copies
 * all field texts into the twelve double fields through readParameters. generateData later passes
 * those stored values on, rotating first and then shifting and scaling, so text typed without a
 * following Enter never reaches the data.
 */
package apps;

import fenlario.JHW;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Serves as the KeyListener of its own twelve parameter fields, so all Enter handling runs through
 * keyPressed below.
 */
public class Positioning implements KeyListener{
	/**
	 * Host object; the GUI calls (LC.gui) and the data calls (LC.fenlarioData) of this class go
	 * through it.
	 */
	JHW LC;
    JPanel jPanelAppliNorth = new JPanel();
    JPanel jPanelAppliCenter = new JPanel();
    JPanel jPanelAppliSouth = new JPanel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
	/**
	 * The fields come in East/West pairs: 1-2 angle, 3-4 rotation centre x, 5-6 rotation centre z,
	 * 7-8 shift x, 9-10 shift z, 11-12 scale. readParameters, displayInitialParameters and the
	 * grid layout all rely on this pairing.
	 */
	JTextField Par1JTextField = new JTextField(4);
	JTextField Par2JTextField = new JTextField(4);
	JTextField Par3JTextField = new JTextField(5);
	JTextField Par4JTextField = new JTextField(4);
	JTextField Par5JTextField = new JTextField(4);
	JTextField Par6JTextField = new JTextField(4);
	JTextField Par7JTextField = new JTextField(4);
	JTextField Par8JTextField = new JTextField(4);
	JTextField Par9JTextField = new JTextField(4);
	JTextField Par10JTextField = new JTextField(4);
	JTextField Par11JTextField = new JTextField(4);
	JTextField Par12JTextField = new JTextField(4);
	/**
	 * Read-only status line; keyPressed shows either the Enter hint or the parse error here.
	 */
	JTextField infoJTextField = new JTextField("");
	Border etchedBorder1 = BorderFactory.createEtchedBorder();
	/**
	 * Labels 1 and 2 are column headings; labels 3 to 8 name the rows of the grid built in
	 * generatePositioningGUI.
	 */
	JLabel JLabelPar1 = new JLabel("East Side Figure");
	JLabel JLabelPar2 = new JLabel("West Side Figure");
	JLabel JLabelPar3 = new JLabel("Angle of Rotation in Degree");
	JLabel JLabelPar4 = new JLabel("Center of Rotation x");
	JLabel JLabelPar5 = new JLabel("Center of Rotation z");
    JLabel JLabelPar6 = new JLabel("Shift along x");
    JLabel JLabelPar7 = new JLabel("Shift along z");
    JLabel JLabelPar8 = new JLabel("Scale by Factor");
    JLabel dummy = new JLabel("");

    private int wDisplay, hDisplay;
	private int hNorth = 100;	//height of applications panel
	private int hCenter = 300;	// height of data picture
	/**
	 * Stored parameter values, one East/West pair per quantity. They are shown by
	 * displayInitialParameters, overwritten only by readParameters, and consumed by generateData.
	 */
	private double angleE = 0., angleW = 0.;
	private double xcorE = 0., xcorW =0.;
	private double zcorE = 0., zcorW =0.;
	private double xshiftE = 0., xshiftW = 0.;
	private double zshiftE = 0., zshiftW = 0.;
	private double scaleE = 1., scaleW = 1.;
	/**
	 * Registers the application with the GUI before building the form, because
	 * generatePositioningGUI adds its panels under the name "Application". Any exception is
	 * printed and not rethrown, so the caller gets the object either way.
	 */
	public Positioning(JHW LC) {
		this.LC = LC;
		try {
			LC.gui.addApplication();
			generatePositioningGUI();
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	/**
	 * Sizes the three panels from the host's content panel, fills the centre with the parameter
	 * grid, shows the current values and makes the Apply button visible.
	 */
	public void generatePositioningGUI() throws Exception {

        wDisplay=LC.gui.getcontentPanelWidth();
        hDisplay=LC.gui.getcontentPanelHeight();
    //APPLICATION PANEL
    	jPanelAppliNorth.setPreferredSize(new Dimension(wDisplay, hNorth));
    	jPanelAppliNorth.setLayout(new GridLayout(1,3));
    	jPanelAppliNorth.setBackground(new Color(204,204,204));

		jPanelAppliCenter.setPreferredSize(new Dimension(wDisplay, hCenter));
		jPanelAppliCenter.setLayout(new GridLayout());
		jPanelAppliCenter.setBackground(Color.lightGray);

    	// The South panel gets whatever content height is left after the fixed North and Center
    	// heights, e.g. 600 − 100 − 300 = 200.
    	jPanelAppliSouth.setPreferredSize(new Dimension(wDisplay, hDisplay-hNorth - hCenter));
    	jPanelAppliSouth.setLayout(new GridLayout());
    	jPanelAppliSouth.setBackground(Color.lightGray);

    	LC.gui.addToJPanel("Application", jPanelAppliNorth,"North");
    	LC.gui.addToJPanel("Application", jPanelAppliCenter,"Center");
    	LC.gui.addToJPanel("Application", jPanelAppliSouth,"South");
    	infoJTextField.setEditable(false);
    	infoJTextField.setHorizontalAlignment(SwingConstants.CENTER);
		infoJTextField.setBorder(etchedBorder1);
    	infoJTextField.setText("Terminate the input with Enter!");
    	jPanelAppliNorth.add(infoJTextField);
    	
    	//set the parameters
    	Par1JTextField.setEditable(true);
		Par1JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par1JTextField.setBorder(etchedBorder1);

		Par2JTextField.setEditable(true);
		Par2JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par2JTextField.setBorder(etchedBorder1);

		Par3JTextField.setEditable(true);
		Par3JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par3JTextField.setBorder(etchedBorder1);

		Par4JTextField.setEditable(true);
		Par4JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par4JTextField.setBorder(etchedBorder1);
		
		Par5JTextField.setEditable(true);
		Par5JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par5JTextField.setBorder(etchedBorder1);
		
		Par6JTextField.setEditable(true);
		Par6JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par6JTextField.setBorder(etchedBorder1);
		
		Par7JTextField.setEditable(true);
		Par7JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par7JTextField.setBorder(etchedBorder1);
		
		Par8JTextField.setEditable(true);
		Par8JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par8JTextField.setBorder(etchedBorder1);
		
		Par9JTextField.setEditable(true);
		Par9JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par9JTextField.setBorder(etchedBorder1);
		
		Par10JTextField.setEditable(true);
		Par10JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par10JTextField.setBorder(etchedBorder1);

		Par11JTextField.setEditable(true);
		Par11JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par11JTextField.setBorder(etchedBorder1);
		
		Par12JTextField.setEditable(true);
		Par12JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par12JTextField.setBorder(etchedBorder1);
		

		
		// All twelve fields share this listener, so Enter in any one of them reads every field,
		// not just the one being edited.
		Par1JTextField.addKeyListener(this);
		Par2JTextField.addKeyListener(this);
		Par3JTextField.addKeyListener(this);
		Par4JTextField.addKeyListener(this);
		Par5JTextField.addKeyListener(this);
		Par6JTextField.addKeyListener(this);
		Par7JTextField.addKeyListener(this);
		Par8JTextField.addKeyListener(this);
		Par9JTextField.addKeyListener(this);
		Par10JTextField.addKeyListener(this);
		Par11JTextField.addKeyListener(this);
		Par12JTextField.addKeyListener(this);
		

		JLabelPar1.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar2.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar3.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar4.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar5.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar6.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar7.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar8.setHorizontalAlignment(SwingConstants.CENTER);

		// The grid fills row by row. The first row is a blank corner and the two headings. Each
		// later row is a label followed by its East and West field, with three blank labels
		// forming an empty row between the rotation rows and the shift rows: 24 components for 8
		// rows of 3.
		dummy.setBackground(new Color(204,204,204));
		jPanel1.add(dummy);
		jPanel1.add(JLabelPar1);
		jPanel1.add(JLabelPar2);
		jPanel1.add(JLabelPar3);
		jPanel1.add(Par1JTextField);
		jPanel1.add(Par2JTextField);
		jPanel1.add(JLabelPar4);
		jPanel1.add(Par3JTextField);
		jPanel1.add(Par4JTextField);
		jPanel1.add(JLabelPar5);
		jPanel1.add(Par5JTextField);
		jPanel1.add(Par6JTextField);
		jPanel1.add(new JLabel(""));
		jPanel1.add(new JLabel(""));
		jPanel1.add(new JLabel(""));
		jPanel1.add(JLabelPar6);		
		jPanel1.add(Par7JTextField);
		jPanel1.add(Par8JTextField);
		jPanel1.add(JLabelPar7);
		jPanel1.add(Par9JTextField);
		jPanel1.add(Par10JTextField);
		jPanel1.add(JLabelPar8);
		jPanel1.add(Par11JTextField);
		jPanel1.add(Par12JTextField);
    	
    	jPanel1.setSize(new Dimension(100,50));
    	// Setting the GridLayout after the adds still works, because GridLayout takes no
    	// constraints and places components in add order when it lays them out.
    	jPanel1.setLayout(new GridLayout(8,3));
    	jPanelAppliCenter.add(jPanel1);

		// Fills the fields from the stored doubles as String.valueOf renders them, e.g. "0.0" for
		// the angles and "1.0" for the scales.
		displayInitialParameters();

    	// Shows the host's Apply button and records "Positioning" with the GUI as the name of the
    	// current application.
    	LC.gui.buttonApply.setVisible(true);
    	LC.gui.setcommingFromObject("Positioning");
	}
    void displayInitialParameters(){
    	Par1JTextField.setText(String.valueOf(angleE));
    	Par2JTextField.setText(String.valueOf(angleW));
    	Par3JTextField.setText(String.valueOf(xcorE));
    	Par4JTextField.setText(String.valueOf(xcorW));
    	Par5JTextField.setText(String.valueOf(zcorE));
    	Par6JTextField.setText(String.valueOf(zcorW));
    	Par7JTextField.setText(String.valueOf(xshiftE));
    	Par8JTextField.setText(String.valueOf(xshiftW));
    	Par9JTextField.setText(String.valueOf(zshiftE));
    	Par10JTextField.setText(String.valueOf(zshiftW));
    	Par11JTextField.setText(String.valueOf(scaleE));
    	Par12JTextField.setText(String.valueOf(scaleW));
    }
	/**
	 * Parses fields 1 to 12 in order with Double.valueOf, which ignores surrounding whitespace and
	 * accepts forms such as "1e2". Empty or non-numeric text throws NumberFormatException, which
	 * keyPressed catches.
	 */
	public void readParameters(){
		String txt = Par1JTextField.getText();
		angleE = Double.valueOf(txt);
		
		txt = Par2JTextField.getText();
		angleW = Double.valueOf(txt);
		
		txt = Par3JTextField.getText();
		xcorE = Double.valueOf(txt);
		
		txt = Par4JTextField.getText();
		xcorW = Double.valueOf(txt);
		
		txt = Par5JTextField.getText();
		zcorE = Double.valueOf(txt);
		
		txt = Par6JTextField.getText();
		zcorW = Double.valueOf(txt);
		
		txt = Par7JTextField.getText();
		xshiftE = Double.valueOf(txt);
		
		txt = Par8JTextField.getText();
		xshiftW = Double.valueOf(txt);
		
		txt = Par9JTextField.getText();
		zshiftE = Double.valueOf(txt);

		txt = Par10JTextField.getText();
		zshiftW = Double.valueOf(txt);
		
		txt = Par11JTextField.getText();
		scaleE = Double.valueOf(txt);
		
		txt = Par12JTextField.getText();
		scaleW = Double.valueOf(txt);
	}
	/**
	 * Rotation runs before shift and scale. The rotation arguments are grouped as both angles,
	 * then the East centre x and z, then the West centre x and z, which is not field order. The
	 * application is removed only after both calls return.
	 */
	public void generateData() {
		LC.fenlarioData.makeRotatedSeries(angleE, angleW, xcorE, zcorE, xcorW, zcorW);
		LC.fenlarioData.modifySeries(xshiftE, zshiftE, scaleE, xshiftW, zshiftW, scaleW);
		LC.gui.removeApplication();
	}
	@Override
	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_ENTER)
			try {
				readParameters();
				// A successful read resets the status line to the hint, replacing any earlier
				// error message.
				infoJTextField.setText("Terminate the input with Enter!");
			} catch (NumberFormatException ex) {
				// Fields read before the bad one keep their new values; the info line names the bad text.
				infoJTextField.setText("Not a number: " + ex.getMessage());
			}
	}
	/**
	 * keyTyped and keyReleased stay empty because only the Enter press is handled.
	 */
	@Override
	public void keyTyped(KeyEvent e) {
	}
	@Override
	public void keyReleased(KeyEvent e) {
	}


}
