/*
 * Builds a parameter form for a slicing run and turns its values into a list of East/West x-z
 * points, stored in LC.fenlarioData and echoed with running numbers to the dataset text area. The
 * constructor clears LC, registers an application, and lays out six fields with a picture below
 * them. Enter in any field parses all six into the numeric fields through readParameters.
 * generateData then writes a zero point, a start point, the first pass and its return one slice
 * lower, two points per further slice, and a closing zero point. Finally it sets the data source
 * and closes the application.
 */
package apps;

import fenlario.JHW;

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

/**
 * Listens to its own six fields, so Enter in any of them triggers readParameters.
 */
public class Slicing implements KeyListener{
	JHW LC;
    JPanel jPanelAppliNorth = new JPanel();
    JPanel jPanelAppliCenter = new JPanel();
    JPanel jPanelAppliSouth = new JPanel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
	/**
	 * Fields 1 to 5 and 8 map to Tdisk, n, blocksize, Height, hW and kerf; there are no fields 6
	 * and 7, and the labels carry the same numbers.
	 */
	JTextField Par1JTextField = new JTextField(4);
	JTextField Par2JTextField = new JTextField(2);
	JTextField Par3JTextField = new JTextField(5);
	JTextField Par4JTextField = new JTextField(4);
	JTextField Par5JTextField = new JTextField(4);
	JTextField Par8JTextField = new JTextField(4);

	JTextField infoJTextField = new JTextField("");
	Border etchedBorder1 = BorderFactory.createEtchedBorder();
	JLabel JLabelPar1 = new JLabel("Thickness");
	JLabel JLabelPar2 = new JLabel("n");
	JLabel JLabelPar3 = new JLabel("Width");
	JLabel JLabelPar4 = new JLabel("Height");
	JLabel JLabelPar5 = new JLabel("hw");
	JLabel JLabelPar8 = new JLabel("Kerf diameter");

    private int wDisplay, hDisplay;
	private int hNorth = 150;	//height of applications panels
	/**
	 * The South panel, which holds the picture, gets the remaining height, e.g. 600 − 150 − 150 =
	 * 300.
	 */
	private int hCenter = 150;	// height of data picture

    
	/**
	 * diaWire, D0 and dTop have no input field and keep these values. kerf2 is derived once here
	 * (0.5 for kerf 1), so it must be recomputed whenever kerf changes.
	 */
	private double Tdisk = 10., kerf = 1., blocksize = 200.;
	private double Height = 30.;
	private double hW = 1.5, diaWire = .4;
	private double kerf2 = kerf/2.;
	private double D0 = 10.;
	private double dTop = 3.;
	private int n = 1; //number of slices with one setup

	/**
	 * Calls LC.clearAll before registering the application, which Positioning does not do. Any
	 * exception is only printed.
	 */
	public Slicing(JHW LC) {
		this.LC = LC;
		try {
			LC.clearAll();
			LC.gui.addApplication();
			generateWedgeGUI();
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	public void generateWedgeGUI() throws Exception {

        wDisplay=LC.gui.getcontentPanelWidth();
        hDisplay=LC.gui.getcontentPanelHeight();
    //APPLICATION PANEL
    	jPanelAppliNorth.setPreferredSize(new Dimension(wDisplay, hNorth));
    	jPanelAppliNorth.setLayout(new GridLayout(1,3));
    	jPanelAppliNorth.setBackground(new Color(204,204,204));

		jPanelAppliCenter.setPreferredSize(new Dimension(wDisplay, hCenter));
		jPanelAppliCenter.setLayout(new GridLayout());
		jPanelAppliCenter.setBackground(Color.lightGray);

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
		// These "8.0" texts are placeholders; displayInitialParameters replaces all six with the
		// stored values at the end of this method.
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
		
		Par8JTextField.setEditable(true);
		Par8JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par8JTextField.setBorder(etchedBorder1);
		Par8JTextField.setText("8.0");


		Par1JTextField.addKeyListener(this);
		Par2JTextField.addKeyListener(this);
		Par3JTextField.addKeyListener(this);
		Par4JTextField.addKeyListener(this);
		Par5JTextField.addKeyListener(this);
		Par8JTextField.addKeyListener(this);		

		JLabelPar1.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar2.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar3.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar4.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar5.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar8.setHorizontalAlignment(SwingConstants.CENTER);
		
		// Twelve components go into GridLayout(2,4). With a nonzero row count GridLayout ignores
		// the column count and uses (12 + 2 − 1) / 2 = 6 columns. The six fields therefore form
		// the top row, with each label directly under its field.
		jPanel1.add(Par1JTextField);
		jPanel1.add(Par2JTextField);
		jPanel1.add(Par3JTextField);
		jPanel1.add(Par4JTextField);
		jPanel1.add(Par5JTextField);
		jPanel1.add(Par8JTextField);
		jPanel1.add(JLabelPar1);		
		jPanel1.add(JLabelPar2);
		jPanel1.add(JLabelPar3);
		jPanel1.add(JLabelPar4);
		jPanel1.add(JLabelPar5);
		jPanel1.add(JLabelPar8);
    	
    	jPanel1.setSize(new Dimension(100,100));
    	jPanel1.setLayout(new GridLayout(2,4));
    	
    	// The picture only illustrates the inputs; no value is read from it.
    	ImageIcon icon = new ImageIcon(LC.getApplicationDirectory() + "/data/images/" + "wedgeInYpZ.png","Here you can see the necessary input");
		JLabel jLabelPicture = new JLabel(icon, JLabel.CENTER);

    	jPanel2.add(jLabelPicture);
    	
    	jPanelAppliCenter.add(jPanel1);
    	jPanelAppliSouth.add(jPanel2);

		displayInitialParameters();

    	LC.gui.buttonApply.setVisible(true);
    	LC.gui.setcommingFromObject("Slicing");
	}
    void displayInitialParameters(){
    	Par1JTextField.setText(String.valueOf(Tdisk));
    	// n is an int, so it shows as "1", not "1.0".
    	Par2JTextField.setText(String.valueOf(n));
    	Par3JTextField.setText(String.valueOf(blocksize));
    	Par4JTextField.setText(String.valueOf(Height));
    	Par5JTextField.setText(String.valueOf(hW));
    	Par8JTextField.setText(String.valueOf(kerf));
    	
    }
	/**
	 * Parses in field order. n uses Integer.valueOf, so a text such as "2.0" throws
	 * NumberFormatException and the fields after it are not read.
	 */
	public void readParameters(){
		String txt = Par1JTextField.getText();
		Tdisk = Double.valueOf(txt);
		
		txt = Par2JTextField.getText();
		n = Integer.valueOf(txt);
		
		txt = Par3JTextField.getText();
		blocksize = Double.valueOf(txt);
		
		txt = Par4JTextField.getText();
		Height = Double.valueOf(txt);

		txt = Par5JTextField.getText();
		hW = Double.valueOf(txt);
		
		txt = Par8JTextField.getText();
		kerf = Double.valueOf(txt);
		// Keeps kerf2 in step with the new kerf, since the field initializer computed it only
		// once.
		kerf2 = kerf/2.;
	}
	/**
	 * East and West always get the same x and z, so both sides move together. Each point goes
	 * through writeData, which stores it and prints it.
	 */
	public void generateData() {
		LC.gui.writeTotextAreaDataset("  No.          XEast      ZEast       XWest     ZWest        typ   w  comment\n");
		double xe, ze, xw, zw;
		// Npoints only numbers the printed lines; storeData never receives it.
		int Npoints = 1;
		String s;
		// start Position
		xe = xw = 0.;
		ze = 0.;
		zw = 0.;
		s = new String("*A* 0006 zero");
		writeData(Npoints, xe, ze, xw, zw, s);

		// drill position
		double z0 = hW + diaWire/2.;
		// With the defaults, z0 = 1.5 + 0.4/2 = 1.7 and z1 = 30 − 1.7 − 3 − 0.5 = 24.8. Points 2
		// to 5 are then (−10, 24.8), (210, 24.8), (210, 13.8), (−10, 13.8).
		double z1 = Height - z0 - dTop - kerf2;
		Npoints = 2;
		xe = -D0;
		ze = z1;
		xw = -D0;
		zw = z1;
		s = new String("*S* 0006 place your block");
		writeData(Npoints, xe, ze, xw, zw, s);
		
		// push out wedge
		Npoints = 3;
		xe = blocksize + D0;
		xw = blocksize + D0;
		s = new String("*S* 0015 remove cut");
		writeData(Npoints, xe, ze, xw, zw, s);
		
		Npoints = 4;
		// Each step down is one slice thickness plus the kerf: 10 + 1 = 11 with the defaults.
		ze -= (Tdisk + kerf);
		zw -= (Tdisk + kerf);
		s = new String("G1* 0015 move down");
		writeData(Npoints, xe, ze, xw, zw, s);

		Npoints = 5;
		xe = -D0;
		xw = -D0;
		s = new String("*S* 0015 cut backwards");
		writeData(Npoints, xe, ze, xw, zw, s);
		
		// Each further slice adds its move down and its cut, the direction alternating as in
		// points 4-7. With n = 2 and the defaults the last cut is at z = 2.8.
		for (int k = 2; k <= n; k++){
			Npoints++;
			ze -= (Tdisk + kerf);
			zw -= (Tdisk + kerf);
			s = new String("G1* 0015 move down");
			writeData(Npoints, xe, ze, xw, zw, s);

			Npoints++;
			// Even k goes out to blocksize + D0 (210 by default) and odd k returns to −D0,
			// continuing from point 5, which ended at −D0.
			xe = (k % 2 == 0) ? blocksize + D0 : -D0;
			xw = xe;
			s = new String((k % 2 == 0) ? "*S* 0015 remove cut" : "*S* 0015 cut backwards");
			writeData(Npoints, xe, ze, xw, zw, s);
			}
		
			// end with zero position
		Npoints++;
		s = new String("*C* 0006 zero");
		writeData(Npoints, 0., 0., 0., 0., s);

		
		// Runs only after every point, including the closing zero, has been written.
		LC.setdataSource("Application Slicing");
		LC.gui.closeApplication();
	}
	/**
	 * Stores the point, updates the extents through minmax, and prints it with Locale.ENGLISH so
	 * the decimal separator is a dot. Values print rounded to two places, e.g. 24.8 as 24.80.
	 */
	public void writeData(int Npoints, double xe, double ze, double xw, double zw,String s) {
		LC.fenlarioData.storeData(xe, ze, xw, zw, new StringBuffer(s));
		LC.fenlarioData.minmax(xe, ze, xw , zw);
		LC.gui.writeTotextAreaDataset(String.format(Locale.ENGLISH, "%4d%16.2f%11.2f%11.2f%11.2f        %s"
				, Npoints, xe, ze, xw, zw, s +"\r\n"));
	}
	@Override
	public void keyPressed(KeyEvent e) {
		// Acts only on Enter; a successful read resets the status line to the hint.
		if(e.getKeyCode() == KeyEvent.VK_ENTER)
			try {
				readParameters();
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
