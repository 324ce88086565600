package apps;

import fenlario.JHW;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Formatter;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * WirePositioning implements an Application to position the wires of the cutter relative to the current position.
 * Only one Command point will be generated in the current data file.
 */

public class WirePositioning implements KeyListener{

	JHW LC;
	
	JPanel jPanelAppliNorth = new JPanel();
	JPanel jPanelAppliCenter = new JPanel();
	JPanel jPanelAppliSouth = new JPanel();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();

	JTextField Par1JTextField = new JTextField(4);
	JTextField Par2JTextField = new JTextField(4);
	JTextField Par3JTextField = new JTextField(5);
	JTextField Par4JTextField = new JTextField(4);
	JTextField Par8JTextField = new JTextField(4);
	JTextArea infoJTextField = new JTextArea("");
	Border etchedBorder1 = BorderFactory.createEtchedBorder();
	JLabel JLabelPar1 = new JLabel("xEast");
	JLabel JLabelPar2 = new JLabel("zEast");
	JLabel JLabelPar3 = new JLabel("xWest");
	JLabel JLabelPar4 = new JLabel("zWest");
	JLabel JLabelPar8 = new JLabel("velocity [mm/s]");
	private int wDisplay; // width of the display
	private int hDisplay; // height of the display
	private int hNorth= 150;
	private int hCenter= 150;

	//	Arguments of the direct input:
	private double xEast= 0.; //  [mm]
	private double zEast= 0.0; //  [mm]
	private double xWest= 0.; //  [mm]
	private double zWest= 0.0; //  [mm]
	private double velocity; //  [mm/s]
	private int wtime = 3; 
	
	/**
	 * furnish the constructor with a reference to the whole project
	 * @param LC
	 */
	public WirePositioning(JHW LC)
	{
		this.LC = LC;
		try {
			LC.clearAll();
			LC.gui.addApplication(); // set the TabbedPane to index 1
			generateWedgeGUI();
		} catch (Exception e) {
			// Errors while building the GUI are only printed; the constructor still returns.
			e.printStackTrace();
		}
	}

	/**
	 * generateWedgeGUI creates the GUI for this application
	 * @throws Exception
	 */
	public void generateWedgeGUI() throws Exception {
		wDisplay  = LC.gui.getcontentPanelWidth();
		hDisplay = LC.gui.getcontentPanelHeight();
		jPanelAppliNorth.setPreferredSize(new Dimension(wDisplay , hNorth-10));
		jPanelAppliNorth.setLayout(new GridLayout(1,3));
		jPanelAppliNorth.setBackground(new Color(204, 204, 204));    // gray
		jPanelAppliCenter.setPreferredSize(new Dimension(wDisplay , hCenter));
		jPanelAppliCenter.setLayout(new GridLayout());
		jPanelAppliCenter.setBackground(Color.lightGray);    
		// North gives 10 pixels to South, so the three heights still add up to hDisplay.
		jPanelAppliSouth.setPreferredSize(new Dimension(wDisplay , hDisplay-hNorth-hCenter +10));
		jPanelAppliSouth.setLayout(new GridLayout());
		jPanelAppliSouth.setBackground(Color.lightGray);
		LC.gui.addToJPanel("Application",jPanelAppliNorth,"North");
		LC.gui.addToJPanel("Application",jPanelAppliCenter,"Center");
		LC.gui.addToJPanel("Application",jPanelAppliSouth,"South");

		infoJTextField.setEditable(false);
		infoJTextField.setBorder(etchedBorder1);
		String txt= "\n\nEnter the coordinates (xEast, zEast, xWest, zWest) for a new wire positioning.\n" +
				"The current position of the wire is taken as zero point and your entered coordinates are relatively to this point.\n" +
				"The cutter moves to the new position as fast as possible." +
				"This is a very convenient possibility to position your cutter for further calibration.\n\n" +
				"Terminate the input with Enter!";
		infoJTextField.setText(txt);
		jPanelAppliNorth.add(infoJTextField);

		JLabelPar8.setToolTipText("2mm/sec .... 16.7mm/sec");
		Par8JTextField.setToolTipText("2mm/sec .... 16.7mm/sec");
		
		Par1JTextField.setEditable(true);
		Par1JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par1JTextField.setBorder(etchedBorder1);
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
		Par8JTextField.setEditable(true);
		Par8JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par8JTextField.setBackground(Color.lightGray);
		Par8JTextField.setBorder(etchedBorder1);
		Par8JTextField.setText("8.0");
		Par1JTextField.addKeyListener(this);
		Par2JTextField.addKeyListener(this);
		Par3JTextField.addKeyListener(this);
		Par4JTextField.addKeyListener(this);
		Par8JTextField.addKeyListener(this);
		JLabelPar1.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar2.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar3.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar4.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar8.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar8.setToolTipText("This value corresponds to a puls length of 8");
		jPanel1.add(Par1JTextField);
		jPanel1.add(Par2JTextField);
		jPanel1.add(Par8JTextField);
		jPanel1.add(Par3JTextField);
		jPanel1.add(Par4JTextField);
		jPanel1.add(JLabelPar1);
		jPanel1.add(JLabelPar2);
		jPanel1.add(JLabelPar8);
		jPanel1.add(JLabelPar3);
		jPanel1.add(JLabelPar4);
		jPanel1.setSize(new Dimension(100,100));
		// With 10 components and 2 rows, GridLayout makes 5 columns: fields on top and labels
		// below in the same order, with velocity in the middle column.
		jPanel1.setLayout(new GridLayout(2,4));
		
		ImageIcon icon;
		if (LC.getwinchCutter())
			icon= new ImageIcon(LC.getApplicationDirectory() + "/data/images/" +"winch.jpg", "Here you can see the necessary input" );
		else
			icon= new ImageIcon(LC.getApplicationDirectory() + "/data/images/" +"portal.jpg", "Here you can see the necessary input" );
		JLabel jLabelPicture = new JLabel(icon, JLabel.CENTER);
		jPanel2.add(jLabelPicture);
		
		jPanelAppliCenter.add(jPanel1);
		jPanelAppliSouth.add(jPanel2);

		displayInitialParameters();
		
		LC.gui.buttonApply.setVisible(true); // show the apply button
		LC.gui.setcommingFromObject("WirePositioning");

	}

	/**
	 * displayInitialParameters fills the input fields with the initial values
	 * 
	 */	
	void displayInitialParameters() 
	{		
		Par1JTextField.setText(String.valueOf(xEast) );
		Par2JTextField.setText(String.valueOf(zEast) );
		Par3JTextField.setText(String.valueOf(xWest) );
		Par4JTextField.setText(String.valueOf(zWest) );
		// This truncates to two decimals instead of rounding: 16.789 becomes 16.78.
		velocity = ((int)(100.*LC.conf.getspeedPhysicalMax()))/100.;
		Par8JTextField.setText(String.valueOf(velocity) );
	} // end displayInitialParameters

	/**
	 * readParameters reads the parameter values from the JtextFields
	 * and derives the pulse time from the entered velocity.
	 */
	public void readParameters()  
	{
		// All five fields are read on every Enter. Until the first Enter, generateData uses the
		// initial zero coordinates and wtime 3.
		String txt="";

		// read the parameters
		
		txt = Par1JTextField.getText();
		xEast = Double.valueOf(txt).doubleValue(); // [mm]
		txt = Par2JTextField.getText();
		zEast = Double.valueOf(txt).doubleValue(); // [mm]
		txt = Par8JTextField.getText();
		velocity = Double.valueOf(txt).doubleValue(); 
		// The pulse time is first raised to getSpeedmin() and then capped at 25, so 25 wins if the
		// minimum is larger.
		wtime = LC.conf.cutterPulsTime(velocity);
		if (wtime < LC.conf.getSpeedmin()) wtime = LC.conf.getSpeedmin();
		if (wtime > 25) wtime = 25;
		
		txt = Par3JTextField.getText();
		xWest = Double.valueOf(txt).doubleValue(); // [mm]
		txt = Par4JTextField.getText();
		zWest = Double.valueOf(txt).doubleValue(); // [mm]
	}

	/**
	 * generateData generates the FenlaRio data from the entered parameters
	 * The coordinates xEast,... are in cutter coordinates. In the hnnn file xEast ... are with respect
	 * to the wire.
	 * 
	 */	
	public void generateData() 
	{
		
		Formatter formatter= new Formatter();
		// wtime is zero-padded to four digits with a trailing space, e.g. 8 gives "0008 ", and
		// both comment strings reuse this text.
		formatter.format("%04d ", wtime);
		
		LC.gui.writeTotextAreaDataset("  No.          XEast      ZEast       XWest     ZWest        typ   w  comment\n");
		int Npoints = 1;

		// write point 1: the starting point which is zero
		writeData(Npoints,0.,0.,0., 0., new String( "*A* "+formatter.toString()+ "zero"));

		// write point 2: the Command point
		Npoints = Npoints + 1;
		String comment = new String("*C* "+formatter.toString()+ "moves the cutter to this point");
		// The entered coordinates are relative to the current position, which point 1 sets as
		// zero. Only this point moves the cutter.
		writeData(Npoints, xEast, zEast, xWest, zWest, comment );


		LC.fenlarioData.controlMinMax();          // do some control

		LC.setdataSource("Application WirePositioning");
		LC.gui.closeApplication();

	} // generateData
	
	/**
	 * writeData is a method to organize the entry of the source data
	 * It writes one point to the fenlarioData array and one line to the texteditor
	 * The point is presented in a formatted output.
	 * 
	 * @param Npoints
	 * @param xe
	 * @param ze
	 * @param xw
	 * @param zw
	 * @param comment
	 */
	public void writeData(int Npoints, double xe, double ze, double xw, double zw, String comment)
	{
		LC.fenlarioData.storeData(xe, ze, xw, zw, new StringBuffer(comment));
		LC.fenlarioData.minmax(xe, ze, xw, zw); // to get maximum and minimum values for drawing
		// Locale.ENGLISH keeps a decimal point in the fixed-width columns whatever the default
		// locale.
		LC.gui.writeTotextAreaDataset(String.format(Locale.ENGLISH,
				"%4d%16.2f%11.2f%11.2f%11.2f        %s" ,
				Npoints,xe,ze,xw,zw,	comment+"\r\n") );	
	}
	// writeData()

	/**
	 * KeyListener action
	 */
	public void keyPressed(KeyEvent e) 	{

		// Enter in any of the five fields reads all of them.
		if ( (e.getKeyCode() == KeyEvent.VK_ENTER)  )
		{
			// the Enter key reads the parameters
			try {
				readParameters();
			} catch (NumberFormatException ex) {
				// Fields read before the bad one keep their new values; the info line names the bad text.
				infoJTextField.setText("Not a number: " + ex.getMessage());
			}
		}
	} // keyPressed

	public void keyTyped(KeyEvent e) {	} // keyTyped
	public void keyReleased(KeyEvent e) {} // keyReleased

} // wirePositioning
