/*
 * Builds an input form for an angled block inside the host's "Application" panel, then turns the
 * entered sizes into an 11-point cutting path. The constructor clears the host and lays out three
 * panels: an info line, a grid of eight text fields with their labels, and a picture. Pressing
 * Enter in any field parses all eight fields back into the double fields that generateData reads.
 * generateData writes each point to the host's data store and dataset text area, then calls
 * closeApplication on the host GUI. Derived defaults such as the block width are computed once
 * when the object is built and change only when the user edits their fields.
 */
package apps;

import fenlario.JHW;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class AngleBlock implements KeyListener {

	/**
	 * Host object through which every method reaches the GUI, the data store and the application
	 * directory.
	 */
	JHW LC;

	JPanel jPanelAppliNorth = new JPanel();
	JPanel jPanelAppliCenter = new JPanel();
	JPanel jPanelAppliSouth = new JPanel();

	// input parameters
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();

	JTextField Par1JTextField = new JTextField(4);
	JTextField Par2JTextField = new JTextField(4);
	JTextField Par3JTextField = new JTextField(5);
	JTextField Par4JTextField = new JTextField(4);
	JTextField Par5JTextField = new JTextField(4);
	JTextField Par6JTextField = new JTextField(4);
	JTextField Par7JTextField = new JTextField(4);
	JTextField Par8JTextField = new JTextField(4);

	JTextField infoJTextField = new JTextField("");
	Border etchedBorder1 = BorderFactory.createEtchedBorder();

	JLabel JLabelPar1 = new JLabel("w");
	JLabel JLabelPar2 = new JLabel("h");
	JLabel JLabelPar3 = new JLabel("alpha");
	JLabel JLabelPar4 = new JLabel("beta");
	JLabel JLabelPar5 = new JLabel("Block W");
	JLabel JLabelPar6 = new JLabel("Block H");
	JLabel JLabelPar7 = new JLabel("hs");
	JLabel JLabelPar8 = new JLabel("hw");

	private int wDisplay;
	private int hDisplay;

	/**
	 * Preferred heights of the north and center panels; the south panel gets the rest of the
	 * content height, e.g. 600 - 150 - 150 = 300.
	 */
	private int hNorth = 150;
	private int hCenter = 150;
	//default parameters
	private double wB = 50.0;
	private double hB = 50.0;
	private double alpha = 6.0;
	private double beta = 9.0;

	private double kerf = 1.7;

	/**
	 * Half the kerf, added as an offset wherever the path runs along a cut face.
	 */
	private double kerf2 = kerf / 2.0;
	/**
	 * Field initializers run in textual order, so kerf2, WBlock and HBlock must stay below the
	 * fields they read. With the defaults, atan(9) is about 1.460 (radians), so 50 + 2.920 + 5.2 =
	 * 58.12, and the int cast gives 58.0.
	 */
	private double WBlock = (int) (wB + 2.0 * Math.atan(Math.max(alpha, beta))
			+ 5.0 + 0.2);
	private double D1 = 5.0;
	private double D2 = 10.0;
	/**
	 * With the defaults, 50 + 5 = 55.0.
	 */
	private double HBlock = hB + D1;
	private double hs = 10.0;
	private double hw = 3.0;

	/**
	 * Clearance between the block and the start point; only point 2 uses it.
	 */
	private double distWireBlock = 5.0;

	public AngleBlock(JHW LC) {
		this.LC = LC;
		try {
			// The host is cleared and the application area added before the form is built into it;
			// any failure is only printed, leaving the form partly built.
			LC.clearAll();
			LC.gui.addApplication();
			generateAngleBlockGUI();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void generateAngleBlockGUI() throws Exception {

		wDisplay = LC.gui.getcontentPanelWidth();
		hDisplay = LC.gui.getcontentPanelHeight();

		jPanelAppliNorth.setPreferredSize(new Dimension(wDisplay, hNorth));
		jPanelAppliNorth.setLayout(new GridLayout(1, 3));
		jPanelAppliNorth.setBackground(new Color(204, 204, 204));

		jPanelAppliCenter.setPreferredSize(new Dimension(wDisplay, hCenter));
		jPanelAppliCenter.setLayout(new GridLayout());
		jPanelAppliCenter.setBackground(Color.lightGray);

		// This height goes negative when the content panel is shorter than hNorth + hCenter (300).
		jPanelAppliSouth.setPreferredSize(new Dimension(wDisplay, hDisplay
				- hNorth - hCenter));
		jPanelAppliSouth.setLayout(new GridLayout());
		jPanelAppliSouth.setBackground(Color.lightGray);

		LC.gui.addToJPanel("Application", jPanelAppliNorth, BorderLayout.NORTH);
		LC.gui.addToJPanel("Application", jPanelAppliCenter,
				BorderLayout.CENTER);
		LC.gui.addToJPanel("Application", jPanelAppliSouth, BorderLayout.SOUTH);

		infoJTextField.setEditable(false);
		infoJTextField.setHorizontalAlignment(SwingConstants.CENTER);
		infoJTextField.setBorder(etchedBorder1);
		infoJTextField.setText("Terminate the input with Enter!");
		jPanelAppliNorth.add(infoJTextField);

		Par1JTextField.setEditable(true);
		Par1JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par1JTextField.setBorder(etchedBorder1);
		// These "8.0" texts are placeholders; displayInitialParameters overwrites all of them at
		// the end of setup.
		Par1JTextField.setText("8.0");

		Par2JTextField.setEditable(true);
		Par2JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par2JTextField.setBorder(etchedBorder1);
		Par2JTextField.setText("8.0");

		Par3JTextField.setEditable(true);
		Par3JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par3JTextField.setBorder(etchedBorder1);
		Par3JTextField.setText("8.0");

		Par4JTextField.setEditable(true);
		Par4JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par4JTextField.setBorder(etchedBorder1);
		Par4JTextField.setText("8.0");

		Par5JTextField.setEditable(true);
		Par5JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par5JTextField.setBorder(etchedBorder1);
		Par5JTextField.setText("8.0");

		Par6JTextField.setEditable(true);
		Par6JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par6JTextField.setBorder(etchedBorder1);
		Par6JTextField.setText("8.0");

		Par7JTextField.setEditable(true);
		Par7JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par7JTextField.setBorder(etchedBorder1);
		Par7JTextField.setText("8.0");

		Par8JTextField.setEditable(true);
		Par8JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par8JTextField.setBorder(etchedBorder1);
		Par8JTextField.setText("8.0");

		Par1JTextField.addKeyListener(this);
		Par2JTextField.addKeyListener(this);
		Par3JTextField.addKeyListener(this);
		Par4JTextField.addKeyListener(this);
		Par5JTextField.addKeyListener(this);
		Par6JTextField.addKeyListener(this);
		Par7JTextField.addKeyListener(this);
		Par8JTextField.addKeyListener(this);

		JLabelPar1.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar2.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar3.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar4.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar5.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar6.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar7.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar8.setHorizontalAlignment(SwingConstants.CENTER);

		jPanel1.add(Par1JTextField);
		jPanel1.add(Par2JTextField);
		jPanel1.add(Par3JTextField);
		jPanel1.add(Par4JTextField);
		jPanel1.add(Par5JTextField);
		jPanel1.add(Par6JTextField);
		jPanel1.add(Par7JTextField);
		jPanel1.add(Par8JTextField);

		jPanel1.add(JLabelPar1);
		jPanel1.add(JLabelPar2);
		jPanel1.add(JLabelPar3);
		jPanel1.add(JLabelPar4);
		jPanel1.add(JLabelPar5);
		jPanel1.add(JLabelPar6);
		jPanel1.add(JLabelPar7);
		jPanel1.add(JLabelPar8);

		jPanel1.setSize(new Dimension(100, 100));
		// With 2 rows and 16 components, GridLayout computes 8 columns, so the fields fill the top
		// row and each label sits under its field. Setting the layout after the adds still works
		// because the components are arranged at layout time.
		jPanel1.setLayout(new GridLayout(2, 4));

		// ---------------------------------------------------------------------

		ImageIcon icon = new ImageIcon(LC.getApplicationDirectory()
				+ "/data/images/" + "AngleBlock.png",
				"Here you can see the necessary input");
		JLabel jLabelPicture = new JLabel(icon, JLabel.CENTER);

		jPanel2.add(jLabelPicture);

		// ---------------------------------------------------------------------

		jPanelAppliCenter.add(jPanel1);
		jPanelAppliSouth.add(jPanel2);

		// Replaces the placeholders with the current parameter values, so the form shows what
		// generateData would use.
		displayInitialParameters();

		LC.gui.buttonApply.setVisible(true);
		LC.gui.setcommingFromObject("AngleBlock");

	} //end of AngleBlock.generateAngleBlockGUI

	void displayInitialParameters() {

		// String.valueOf prints the full double, so the cast block width shows as "58.0".
		Par1JTextField.setText(String.valueOf(wB));
		Par2JTextField.setText(String.valueOf(hB));
		Par3JTextField.setText(String.valueOf(alpha));
		Par4JTextField.setText(String.valueOf(beta));
		Par5JTextField.setText(String.valueOf(WBlock));
		Par6JTextField.setText(String.valueOf(HBlock));
		Par7JTextField.setText(String.valueOf(hs));
		Par8JTextField.setText(String.valueOf(hw));

	} // end of AngleBlock.displayInitialParameters

	/*
	 * read parameters from text fields
	 */
	public void readParameters() {

		// Double.valueOf throws NumberFormatException on empty or non-numeric text, and the
		// exception reaches the caller. WBlock and HBlock are taken as typed and are not
		// recomputed from wB, alpha or beta.
		String txt;

		txt = Par1JTextField.getText();
		wB = Double.valueOf(txt).doubleValue();

		txt = Par2JTextField.getText();
		hB = Double.valueOf(txt).doubleValue();

		txt = Par3JTextField.getText();
		alpha = Double.valueOf(txt).doubleValue();

		txt = Par4JTextField.getText();
		beta = Double.valueOf(txt).doubleValue();

		txt = Par5JTextField.getText();
		WBlock = Double.valueOf(txt).doubleValue();

		txt = Par6JTextField.getText();
		HBlock = Double.valueOf(txt).doubleValue();

		txt = Par7JTextField.getText();
		hs = Double.valueOf(txt).doubleValue();

		txt = Par8JTextField.getText();
		hw = Double.valueOf(txt).doubleValue();

	} //end of AngleBlock.readParameters

	public void generateData() {

		// Height of the top cut line; with the defaults, 50 + 10 - 3 = 57.
		double z1 = (hB + hs) - hw;

		LC.gui.writeTotextAreaDataset(
				"  No.          XEast      ZEast       XWest     ZWest        "
				+ "typ   w  comment" + "\n");

		// Each later point passes the same x and z for both the east and the west side, so both
		// sides follow one path.
		int Npoints = 1;
		double xe = 0.0, ze = 0.0, xw = 0.0, zw = 0.0;
		writeData(Npoints, xe, ze, xw, zw, new String("*A* 0002 zero"));
		Npoints = 2;
		// With the defaults, -(58 / 2) - 5 = -34, at height 57 + 0.85 = 57.85.
		xe = -(WBlock / 2.0) - distWireBlock;
		ze = z1 + kerf2;
		writeData(Npoints, xe, ze, xe, ze, new String(
				"*S* 0006 start position"));
		Npoints = 3;
		xe = WBlock / 2.0 + 20.0;
		writeData(Npoints, xe, ze, xe, ze, new String("*S* 0015 remove upper cut"));
		Npoints = 4;
		// Level below the block: 10 - 3 - 5 = 2.
		ze = (hs - hw) - D1;
		writeData(Npoints, xe, ze, xe, ze, new String("G1* 0010 downwards"));
		Npoints = 5;
		// Dividing kerf2 by cos(alpha) widens the offset along x so the half kerf lies square to
		// the slanted face. With the defaults, 25 + 55·tan 6° (about 5.78) + 0.85/cos 6° (about
		// 0.85) is about 31.64.
		xe = (wB / 2.0) + ((hB + D1) * Math.tan(Math.toRadians(alpha)))
				+ (kerf2 / Math.cos(Math.toRadians(alpha)));
		writeData(Npoints, xe, ze, xe, ze, new String(
				"G1* 0010 horizontally"));
		Npoints = 6;
		// With the defaults, 25 - 10·tan 6° (about 1.05) + 0.85 is about 24.80, reached at height
		// 57 + 10 = 67.
		xe = (wB / 2.0) - (D2 * Math.tan(Math.toRadians(alpha)))
				+ (kerf2 / Math.cos(Math.toRadians(alpha)));

		ze = (hB + hs - hw) + D2;
		writeData(Npoints, xe, ze, xe, ze, new String("G1* 0015 cut to top"));
		Npoints = 7;
		xe = -(WBlock / 2.0) - 10.0;
		writeData(Npoints, xe, ze, xe, ze, new String("G1* 0010 move backwards"));
		Npoints = 8;
		ze = (hs - hw) - D1;
		writeData(Npoints, xe, ze, xe, ze, new String("G1* 0010 downwards"));
		Npoints = 9;
		// Mirror of point 5 on the beta side: -25 - 55·tan 9° (about 8.71) - 0.86 is about -34.57.
		xe = -(wB / 2.0) - ((hB + D1) * Math.tan(Math.toRadians(beta)))
				- (kerf2 / Math.cos(Math.toRadians(beta)));
		writeData(Npoints, xe, ze, xe, ze, new String("G1* 0010 forward"));
		Npoints = 10;
		// This side uses D1 where point 6 uses D2. With the defaults, -25 + 5·tan 9° (about 0.79)
		// - 0.86 is about -25.07, at height 57 + 5 = 62.
		xe = -(wB / 2.0) + (D1 * Math.tan(Math.toRadians(beta)))
				- (kerf2 / Math.cos(Math.toRadians(beta)));

		ze = (hB + hs - hw) + D1;
		writeData(Npoints, xe, ze, xe, ze, new String("*S* 0015 cut to top"));
		Npoints = 11;
		writeData(Npoints, 0, 0, 0, 0, new String("*C* 0006 zero"));

		// Runs only after all 11 points are stored.
		LC.setdataSource("Application Angle Block");
		LC.gui.closeApplication();

	} // end of generateData
	
	/**
	 * Npoints only labels the text line; the store and the min/max update receive just the
	 * coordinates and the comment. Locale.ENGLISH keeps '.' as the decimal mark whatever the
	 * default locale. The line ending travels inside the %s argument.
	 */
	public void writeData(int Npoints, double xe, double ze, double xw,
			double zw, String comment) {
		
		LC.fenlarioData.storeData(xe, ze, xw, zw, new StringBuffer (comment));
		LC.fenlarioData.minmax(xe, ze, xw, zw);

		LC.gui.writeTotextAreaDataset(String.format(Locale.ENGLISH, 
				"%4d%16.2f%11.2f%11.2f%11.2f        %s",
				Npoints, xe, ze, xw, zw, comment + "\r\n"));

	} // end of writeData

	/**
	 * Only Enter triggers a read; keyTyped and keyReleased stay empty because KeyListener requires
	 * them.
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			try {
				readParameters();
				infoJTextField.setText("Terminate the input with Enter!");
			} catch (NumberFormatException ex) {
				// Fields read before the bad one keep their new values; the info line names the bad text.
				infoJTextField.setText("Not a number: " + ex.getMessage());
			}
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

} // end class
