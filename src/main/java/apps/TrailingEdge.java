/*
 * Builds a Swing input form for a trailing-edge cut and turns its seven values into an
 * eleven-point wire path. The constructor calls clearAll and gui.addApplication, then lays out
 * three panels: an info line, a grid of text fields with labels, and a picture. Pressing Enter in
 * any field runs readParameters, which copies the field texts into the double fields. generateData
 * works only from those parsed values, so text that was never confirmed with Enter is ignored.
 * Each point goes through writeData, which stores it in fenlarioData, widens the stored extents
 * and echoes it as a table row.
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
import javax.swing.border.Border;

public class TrailingEdge implements KeyListener 
{
	JHW LC;
	JPanel jPanelAppliNorth = new JPanel();
	JPanel jPanelAppliCenter = new JPanel();
	JPanel jPanelAppliSouth = new JPanel();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();  

	JTextField Par1JTextField = new JTextField(4);
	JTextField Par2JTextField = new JTextField(4);
	JTextField Par3JTextField = new JTextField(4);
	JTextField Par4JTextField = new JTextField(5);
	JTextField Par5JTextField = new JTextField(4);
	JTextField Par6JTextField = new JTextField(4);
	JTextField Par7JTextField = new JTextField(4);
	
	JTextField infoJTextField = new JTextField("");
	Border etchedBorder1= BorderFactory.createEtchedBorder();
	JLabel JLabelPar1 = new JLabel("a");
	JLabel JLabelPar2 = new JLabel("b");
	JLabel JLabelPar3 = new JLabel("c");
	JLabel JLabelPar4 = new JLabel("Block size");
	JLabel JLabelPar5 = new JLabel("Thickness");
	JLabel JLabelPar6 = new JLabel("H");
	JLabel JLabelPar7 = new JLabel("Kerf diameter");

	private int wDisplay;
	private int hDisplay;
	private int hNorth = 50;
	private int hCenter = 200;
	
	/**
	 * Defaults shown in the form. readParameters overwrites them on Enter and generateData reads
	 * them; with these values the slope tana is (5 − 0.5) / 25 = 0.18.
	 */
	private double a=5;
	private double b=25;
	private double c=0.5;
	private double blocksize=400;
	private double thickness=80;
	private double hWT=50.0;
	private double kerf=1.7;
	/**
	 * Derived only here and in readParameters, because this initializer runs once with the default
	 * kerf.
	 */
	private double kerf2 = kerf/2.0;
	/**
	 * Fixed gap added to half the thickness for the start x; the form has no field for it.
	 */
	private double distWireBlock=5.0;
	

	/**
	 * Any exception while building the form is printed and swallowed, so the object is still
	 * constructed with whatever part of the form was built.
	 */
	public TrailingEdge(JHW LC) {

		super();
		this.LC = LC;
		try {
			LC.clearAll();
			LC.gui.addApplication();
			generateTrailingEdgeGUI();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void generateTrailingEdgeGUI() throws Exception {

		wDisplay = LC.gui.getcontentPanelWidth();
		hDisplay = LC.gui.getcontentPanelHeight();

		jPanelAppliNorth.setPreferredSize(new Dimension(wDisplay,hNorth));
		jPanelAppliNorth.setLayout(new GridLayout(1,3));
		jPanelAppliNorth.setBackground(new Color(204,204,204));

		jPanelAppliCenter.setPreferredSize(new Dimension(wDisplay,hCenter));
		jPanelAppliCenter.setLayout(new GridLayout());
		jPanelAppliCenter.setBackground(Color.lightGray);

		// The picture panel gets whatever height remains, e.g. 600 − 50 − 200 = 350 on a content
		// panel 600 high.
		jPanelAppliSouth.setPreferredSize(new Dimension(wDisplay,hDisplay-hNorth-hCenter));
		jPanelAppliSouth.setLayout(new GridLayout());
		jPanelAppliSouth.setBackground(Color.lightGray);

		LC.gui.addToJPanel("Application",jPanelAppliNorth, BorderLayout.NORTH);
		LC.gui.addToJPanel("Application",jPanelAppliCenter, BorderLayout.CENTER);
		LC.gui.addToJPanel("Application",jPanelAppliSouth, BorderLayout.SOUTH);

		infoJTextField.setEditable(false);
		infoJTextField.setHorizontalAlignment(JTextField.CENTER);
		infoJTextField.setBorder(etchedBorder1);
		infoJTextField.setText("Terminate the input with Enter!");
		jPanelAppliNorth.add(infoJTextField);

		Par1JTextField.setEditable(true);
		Par1JTextField.setHorizontalAlignment(JTextField.CENTER);
		Par1JTextField.setBorder(etchedBorder1);
		Par2JTextField.setEditable(true);
		Par2JTextField.setHorizontalAlignment(JTextField.CENTER);
		Par2JTextField.setBorder(etchedBorder1);
		Par3JTextField.setEditable(true);
		Par3JTextField.setHorizontalAlignment(JTextField.CENTER);
		Par3JTextField.setBorder(etchedBorder1);
		Par4JTextField.setEditable(true);
		Par4JTextField.setHorizontalAlignment(JTextField.CENTER);
		Par4JTextField.setBorder(etchedBorder1);
		Par5JTextField.setEditable(true);
		Par5JTextField.setHorizontalAlignment(JTextField.CENTER);
		Par5JTextField.setBorder(etchedBorder1);
		Par6JTextField.setEditable(true);
		Par6JTextField.setHorizontalAlignment(JTextField.CENTER);
		Par6JTextField.setBorder(etchedBorder1);
		Par7JTextField.setEditable(true);
		Par7JTextField.setHorizontalAlignment(JTextField.CENTER);
		Par7JTextField.setBorder(etchedBorder1);
		
		// One listener serves all seven fields, so Enter in any of them re-reads every field.
		Par1JTextField.addKeyListener(this);
		Par2JTextField.addKeyListener(this);
		Par3JTextField.addKeyListener(this);
		Par4JTextField.addKeyListener(this);
		Par5JTextField.addKeyListener(this);
		Par6JTextField.addKeyListener(this);
		Par7JTextField.addKeyListener(this);
		
		JLabelPar1.setHorizontalAlignment(JLabel.CENTER);
		JLabelPar2.setHorizontalAlignment(JLabel.CENTER);
		JLabelPar3.setHorizontalAlignment(JLabel.CENTER);
		JLabelPar4.setHorizontalAlignment(JLabel.CENTER);
		JLabelPar5.setHorizontalAlignment(JLabel.CENTER);
		JLabelPar6.setHorizontalAlignment(JLabel.CENTER);
		JLabelPar7.setHorizontalAlignment(JLabel.CENTER);

		// Seven fields, then seven labels: GridLayout(2,4) with a nonzero row count ignores the
		// column count and makes 14 / 2 = 7 columns, so each label lands under its field.
		jPanel1.add(Par1JTextField);
		jPanel1.add(Par2JTextField);
		jPanel1.add(Par3JTextField);
		jPanel1.add(Par4JTextField);
		jPanel1.add(Par5JTextField);
		jPanel1.add(Par6JTextField);
		jPanel1.add(Par7JTextField);

		jPanel1.add(JLabelPar1);
		jPanel1.add(JLabelPar2);
		jPanel1.add(JLabelPar3);
		jPanel1.add(JLabelPar4);
		jPanel1.add(JLabelPar5);
		jPanel1.add(JLabelPar6);
		jPanel1.add(JLabelPar7);

		jPanel1.setSize(new Dimension(100,100));
		// Setting the layout after the adds still works because GridLayout places components in
		// add order when the panel is laid out.
		jPanel1.setLayout(new GridLayout(2,4));

		ImageIcon icon = new ImageIcon(LC.getApplicationDirectory()+  "/data/images/" + "TrailingEdge.png","Here you can see the necessary input");
		JLabel jLabelPicture = new JLabel(icon, JLabel.CENTER);
		jPanel2.add(jLabelPicture);

		jPanelAppliCenter.add(jPanel1);
		jPanelAppliSouth.add(jPanel2);

		// Fills the fields from the defaults, so a first Enter without edits parses the same
		// values back.
		displayInitialParameters();
		LC.gui.buttonApply.setVisible(true);
		LC.gui.setcommingFromObject("TrailingEdge");
	}

	void displayInitialParameters() {
		Par1JTextField.setText(String.valueOf(a));
		Par2JTextField.setText(String.valueOf(b));
		Par3JTextField.setText(String.valueOf(c));
		Par4JTextField.setText( String.valueOf(blocksize));
		Par5JTextField.setText( String.valueOf(thickness));
		Par6JTextField.setText( String.valueOf(hWT));
		Par7JTextField.setText( String.valueOf(kerf));
	}

	/**
	 * Parses all seven fields on Enter. An empty or non-numeric field throws NumberFormatException,
	 * which the key listener shows in the info line; fields before it keep their new values and
	 * later ones keep the old.
	 */
	public void readParameters() {
			
			String txt = Par1JTextField.getText();
			a = Double.valueOf(txt).doubleValue();
			txt = Par2JTextField.getText();
			b = Double.valueOf(txt).doubleValue();
			txt = Par3JTextField.getText();
			c = Double.valueOf(txt).doubleValue();
			txt = Par4JTextField.getText();
			blocksize = Double.valueOf(txt).doubleValue();
			txt = Par5JTextField.getText();
			thickness = Double.valueOf(txt).doubleValue();
			txt = Par6JTextField.getText();
			hWT = Double.valueOf(txt).doubleValue();
			txt = Par7JTextField.getText();
			kerf = Double.valueOf(txt).doubleValue();
			kerf2 = kerf/2.0;
	}
	
	public void generateData() {
			
			double x,z,tana;
			int Npoints;
			
			// The slope used for every height below; a b of zero gives an infinite or NaN slope,
			// and that carries into each z derived from it.
			tana = (a-c)/b;  

			LC.gui.writeTotextAreaDataset("  No.          XEast      ZEast       XWest     ZWest        typ   w  comment\n");			

			Npoints = 1;
			writeData(Npoints,0.0,0.0,0.0,0.0,new String("*A* 0002 zero"));

			Npoints = 2;
			// With the defaults x = 80 / 2 + 5 = 45, written as −45; east and west are passed
			// equal at every point of this path.
			x = thickness/2.0 + distWireBlock;
			// z = 50 + (80 + 5) · 0.18 + 0.85 = 66.15.
			z = hWT + (thickness+5)*tana +kerf2;
			writeData(Npoints,-x,z,-x,z,new String("*S* 0006 start position"));

			Npoints = 3;
			// z = 50 − 5 · 0.18 + 0.85 = 49.95, reached at x = +45 on the far side of the block.
			z = hWT - 5*tana +kerf2; 
			writeData(Npoints,x,z,x,z,new String("G1* 0015 cut upper part"));

  		    Npoints = 4;
  		    // x = 70 while z stays 49.95; points 4 and 5 repeat the same coordinates with
  		    // different codes.
  		    x = x+25;
			writeData(Npoints,x,z,x,z,new String("*S* 0010 remove upper cut"));

			Npoints = 5;
			writeData(Npoints,x,z,x,z,new String("G1* 0010 horizontally"));

			Npoints = 6;
			// z = 79.95.
			z = z+30;
			writeData(Npoints,x,z,x,z,new String("G1* 0010 move to top"));

			Npoints = 7;
			// x = 12.5 − 0.85 = 11.65, written as −11.65.
			x = b/2.0 - kerf2;
			writeData(Npoints,-x,z,-x,z,new String("G1* 0010 move backwards"));

			Npoints = 8; 
			// z = 50 + (80 + 25) · 0.18 / 2 − 5 + 0.85 = 55.3, a vertical move at x = −11.65.
			z = hWT + (thickness +b)*tana/2.0 - a +kerf2; 
			writeData(Npoints,-x,z,-x,z,new String("G1* 0015 cut a"));

			Npoints = 9;
			// Same value as before but written positive, so this cut runs from −11.65 to +11.65 at
			// z = 55.3.
			x = b/2.0 - kerf2;
			writeData(Npoints,x,z,x,z,new String("G1* 0015 b"));

  		    Npoints = 10;
  		    // z = 85.3.
  		    z = z+30;
			writeData(Npoints,x,z,x,z,new String("*S* 0015 cut c"));

  		    Npoints = 11;
			writeData(Npoints,0.0,0.0,0.0,0.0,new String("*C* 0006 zero"));

	  	  	// Runs only after all eleven points are stored, then closes the application panel.
	  	  	LC.setdataSource("Application Trailing Edge");

		  	LC.gui.closeApplication();

	}
	
	/**
	 * Stores one point, widens the extents and appends a row to the dataset text. Locale.ENGLISH
	 * keeps a dot as the decimal separator whatever the default locale is. Npoints is only
	 * printed, not stored, and s fills the typ, w and comment columns of the header.
	 */
	public void writeData(int Npoints, double xe, double ze, double xw, double zw, String s) {
		
			LC.fenlarioData.storeData(xe,ze,xw,zw,new StringBuffer(s));
			LC.fenlarioData.minmax(xe,ze,xw,zw);
			LC.gui.writeTotextAreaDataset(String.format(Locale.ENGLISH,"%4d%16.2f%11.2f%11.2f%11.2f        %s",Npoints,xe,ze,xw,zw,s+"\r\n"));
	}
	
	public void keyPressed(KeyEvent e) {
		
		// Other keys are ignored; after a clean parse the info line goes back to its prompt.
		if(e.getKeyCode() == KeyEvent.VK_ENTER)	{ 
			try {
				readParameters();
				infoJTextField.setText("Terminate the input with Enter!");
			} catch (NumberFormatException ex) {
				// Fields read before the bad one keep their new values; the info line names the bad text.
				infoJTextField.setText("Not a number: " + ex.getMessage());
			}
		}		
	}
	
	/**
	 * Required by KeyListener and left empty.
	 */
	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}
}
