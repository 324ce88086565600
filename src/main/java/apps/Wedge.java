/*
 * Builds a Swing input form for a wedge cut and turns its values into a ten-point wire path. Block
 * size, h and angle are coupled by h = size · tan(angle). On Enter, readParameters compares them
 * with saved old values to find the one the user changed, recomputes the other and rewrites its
 * field. It also recomputes dzEW, the height offset that generateData adds to the west end.
 * generateData uses only values parsed on Enter and passes each point to writeData, which stores
 * it in fenlarioData, widens the extents and echoes it as a table row.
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

/* Wedge

*******************************************************
Input: angle, angle of the wedge in degrees
		h,     height of the wedge block
		size   size of the wedge block
		H     height above wire of uncut block
		W     thickness of the wedge
		kerf  kerf diameter

*/

public class Wedge implements KeyListener 
{
	JHW LC;
	JPanel jPanelAppliNorth = new JPanel();
	JPanel jPanelAppliCenter = new JPanel();
	JPanel jPanelAppliSouth = new JPanel();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();  

	JTextField Par1JTextField = new JTextField(4); // angle
	JTextField Par2JTextField = new JTextField(4); // hW
	JTextField Par3JTextField = new JTextField(5); // size
	JTextField Par4JTextField = new JTextField(4); // thickness
	JTextField Par5JTextField = new JTextField(4); // hNoW
	JTextField Par8JTextField = new JTextField(4); // kerf diameter
	
	JTextField infoJTextField = new JTextField("");
	Border etchedBorder1= BorderFactory.createEtchedBorder();
	JLabel JLabelPar1 = new JLabel("Angle");
	JLabel JLabelPar2 = new JLabel("h");
	JLabel JLabelPar3 = new JLabel("Block size");
	JLabel JLabelPar4 = new JLabel("Thickness");
	JLabel JLabelPar5 = new JLabel("H");
	JLabel JLabelPar8 = new JLabel("Kerf diameter");

	private int wDisplay;
	private int hDisplay;
	private int hNorth = 150;
	private int hCenter = 150;
	
	private double blocksize=400;
	private double angle=5;
	private double angleRad = Math.toRadians(angle);
	/**
	 * Defaults give hW = 400 · tan 5° ≈ 34.99.
	 */
	private double hW=blocksize*Math.tan(angleRad);
	/**
	 * Stays zero until generateWedgeGUI reads the bow suspension distance. From then on it is that
	 * distance times tan(angle), e.g. 1000 · tan 5° ≈ 87.49.
	 */
	private double dzEW=0.0;
	private double thickness=30.0;
	private double hNoW=50.0;
	private double kerf=1.7;
	private double kerf2 = kerf/2.0;
	private double distWireToBlock=5.0;

	/**
	 * Snapshot of the last applied size, angle and h; readParameters compares the new text against
	 * these to find the edited field. Because they start at the defaults, a first Enter with
	 * unchanged text goes on to the last three fields.
	 */
	double blocksizeold=blocksize;
	double angleold=angle;
	double hWold = hW;

	public Wedge(JHW LC) {

		super();
		this.LC = LC;
		try {
			LC.clearAll();
			LC.gui.addApplication();
			generateWedgeGUI();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void generateWedgeGUI() throws Exception {

		wDisplay = LC.gui.getcontentPanelWidth();
		hDisplay = LC.gui.getcontentPanelHeight();

		jPanelAppliNorth.setPreferredSize(new Dimension(wDisplay,hNorth));
		jPanelAppliNorth.setLayout(new GridLayout(1,3));
		jPanelAppliNorth.setBackground(new Color(204,204,204));

		jPanelAppliCenter.setPreferredSize(new Dimension(wDisplay,hCenter));
		jPanelAppliCenter.setLayout(new GridLayout());
		jPanelAppliCenter.setBackground(Color.lightGray);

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
		// The "8.0" placeholders set in this block are replaced by displayInitialParameters at the
		// end of the method.
		Par1JTextField.setText("8.0");
		Par2JTextField.setEditable(true);
		Par2JTextField.setHorizontalAlignment(JTextField.CENTER);
		Par2JTextField.setBorder(etchedBorder1);
		Par2JTextField.setText("8.0");
		Par3JTextField.setEditable(true);
		Par3JTextField.setHorizontalAlignment(JTextField.CENTER);
		Par3JTextField.setBorder(etchedBorder1);
		Par3JTextField.setText("8.0");
		Par4JTextField.setEditable(true);
		Par4JTextField.setHorizontalAlignment(JTextField.CENTER);
		Par4JTextField.setBorder(etchedBorder1);
		Par4JTextField.setText("8.0");
		Par5JTextField.setEditable(true);
		Par5JTextField.setHorizontalAlignment(JTextField.CENTER);
		Par5JTextField.setBorder(etchedBorder1);
		Par5JTextField.setText("8.0");
		Par8JTextField.setEditable(true);
		Par8JTextField.setHorizontalAlignment(JTextField.CENTER);
		Par8JTextField.setBorder(etchedBorder1);
		Par8JTextField.setText("8.0");
		
		Par1JTextField.addKeyListener(this);
		Par2JTextField.addKeyListener(this);
		Par3JTextField.addKeyListener(this);
		Par4JTextField.addKeyListener(this);
		Par5JTextField.addKeyListener(this);
		Par8JTextField.addKeyListener(this);
		
		JLabelPar1.setHorizontalAlignment(JLabel.CENTER);
		JLabelPar2.setHorizontalAlignment(JLabel.CENTER);
		JLabelPar3.setHorizontalAlignment(JLabel.CENTER);
		JLabelPar4.setHorizontalAlignment(JLabel.CENTER);
		JLabelPar5.setHorizontalAlignment(JLabel.CENTER);
		JLabelPar8.setHorizontalAlignment(JLabel.CENTER);

		// Fields go in size, h, angle order, then the labels in the same order. With 12 components
		// GridLayout(2,4) makes 2 rows of 6, so each label sits under its field.
		jPanel1.add(Par3JTextField);
		jPanel1.add(Par2JTextField);
		jPanel1.add(Par1JTextField);
		jPanel1.add(Par4JTextField);
		jPanel1.add(Par5JTextField);
		jPanel1.add(Par8JTextField);

		jPanel1.add(JLabelPar3);
		jPanel1.add(JLabelPar2);
		jPanel1.add(JLabelPar1);
		jPanel1.add(JLabelPar4);
		jPanel1.add(JLabelPar5);
		jPanel1.add(JLabelPar8);

		jPanel1.setSize(new Dimension(100,100));
		jPanel1.setLayout(new GridLayout(2,4));

		ImageIcon icon = new ImageIcon(LC.getApplicationDirectory()+  "/data/images/" + "wedgeInY.png","Here you can see the necessary input");
		JLabel jLabelPicture = new JLabel(icon, JLabel.CENTER);
		jPanel2.add(jLabelPicture);

		jPanelAppliCenter.add(jPanel1);
		jPanelAppliSouth.add(jPanel2);

		displayInitialParameters();
		LC.gui.buttonApply.setVisible(true);
		LC.gui.setcommingFromObject("WedgeInY");
		
		// Computed from the default angle once the form is built; readParameters recomputes it
		// whenever the angle changes.
		dzEW = LC.conf.getdistOfBowSuspension()*Math.tan(angleRad);		
	}

	
	void displayInitialParameters() {
		// String.valueOf of a double parses back to the same double, so untouched fields compare
		// equal to the old values on Enter.
		Par1JTextField.setText(String.valueOf(angle));
		Par2JTextField.setText(String.valueOf(hW));
		Par3JTextField.setText( String.valueOf(blocksize));
		Par4JTextField.setText( String.valueOf(thickness));
		Par5JTextField.setText( String.valueOf(hNoW));
		Par8JTextField.setText( String.valueOf(kerf));
	}
	
	/**
	 * Only one of block size, h and angle is applied per Enter, checked in that order, and each
	 * branch returns early. Thickness, H and kerf are read only on an Enter where none of those
	 * three changed. A field that fails to parse throws NumberFormatException, which the key
	 * listener shows in the info line, and fields already read keep their new values.
	 */
	public void readParameters() {

			String txt;
			
			// a changed block size or height recomputes the angle, a changed angle recomputes the height
			txt = Par3JTextField.getText();
			blocksize = Double.valueOf(txt).doubleValue();
			// Example: size 400 → 500 with h 34.99 gives atan(0.06998) ≈ 4.00°, while h and its
			// field stay as they were. A size of 0 with a positive h gives atan(∞) = 90°.
			if(blocksize != blocksizeold) {
				angle = Math.toDegrees(Math.atan(hW/blocksize));
				angleRad = Math.toRadians(angle);
				// Writing the recomputed angle into its field, together with updating angleold,
				// keeps the next Enter from taking it for a user edit.
				Par1JTextField.setText(String.valueOf(angle));
				dzEW = LC.conf.getdistOfBowSuspension()*Math.tan(angleRad);		
				blocksizeold=blocksize;
				angleold=angle;
				return;
			}
			
			txt = Par2JTextField.getText();
			hW = Double.valueOf(txt).doubleValue();
			if(hW != hWold) {
				// Example: h 34.99 → 50 at size 400 gives atan(0.125) ≈ 7.13°.
				angle = Math.toDegrees(Math.atan(hW/blocksize));
				angleRad = Math.toRadians(angle);
				Par1JTextField.setText(String.valueOf(angle));
				dzEW = LC.conf.getdistOfBowSuspension()*Math.tan(angleRad);		
				hWold = hW;
				angleold=angle;
				return;
			}
			
			txt = Par1JTextField.getText();
			angle = Double.valueOf(txt).doubleValue();
			System.out.println("AAAAAA      " + angle +"   "+hW +"   "+blocksize);
			// Example: angle 5 → 10 at size 400 gives h = 400 · tan 10° ≈ 70.53, which is written
			// back to the h field.
			if(angle != angleold) {
				angleRad = Math.toRadians(angle);
				hW = blocksize*Math.tan(angleRad);
				Par2JTextField.setText(String.valueOf(hW));
				dzEW = LC.conf.getdistOfBowSuspension()*Math.tan(angleRad);		
				angleold=angle;
				hWold=hW;
				return;
			}
			
			txt = Par4JTextField.getText();
			thickness = Double.valueOf(txt).doubleValue();

			txt = Par5JTextField.getText();
			hNoW = Double.valueOf(txt).doubleValue();

			txt = Par8JTextField.getText();
			kerf = Double.valueOf(txt).doubleValue();
			// Recomputed here because the field initializer ran only once, with the default kerf.
			kerf2 = kerf/2.0;
	}
	
	public void generateData() {		
		
			double xe,xw,ze,zw;
			int Npoints;

			LC.gui.writeTotextAreaDataset("  No.          XEast      ZEast       XWest     ZWest        typ   w  comment\n");			

			Npoints = 1;
			writeData(Npoints,0.0,0.0,0.0,0.0,new String("*A* 0006 zero"));
			
			Npoints = 2; 
			// With the defaults xe = 30 / 2 + 5 = 20 and ze = 50 + 0.85 = 50.85; point 2 is at −20
			// on both ends.
			xe = thickness/2.0 + distWireToBlock;
			ze = hNoW + kerf2;
			xw = xe;
			zw = ze;
			writeData(Npoints,-xe,ze,-xe,zw,new String("G1* 0006 start position"));
			
			Npoints = 3;
			// Only the west end is raised, by dzEW. The two ends then differ in height by the
			// suspension distance times tan(angle), and point 4 keeps this offset.
			zw = ze + dzEW;
			writeData(Npoints,-xe,ze,-xe,zw,new String("*S* 0006 place your block"));

  		    Npoints = 4;
  			// xe = 45. Point 4 still carries the west offset; point 5 drops it, so both ends
  			// return to 50.85.
  			xe = xe+25;
			writeData(Npoints,xe,ze,xe,zw,new String("*S* 0015 remove upper cut"));
			
			Npoints = 5;
			writeData(Npoints,xe,ze,xe,ze,new String("G1* 0015 horizontally"));

			Npoints = 6;
			// ze = 70.85.
			ze = ze+20;
			writeData(Npoints,xe,ze,xe,ze,new String("G1* 0010 move to top"));
			
			Npoints = 7;
			// Back to xe = 20, written as −20.
			xe = thickness/2.0 + distWireToBlock;
			writeData(Npoints,-xe,ze,-xe,ze,new String("G1* 0010 move backwards"));
			
			Npoints = 8;
			// ze = 50 − 0.85 = 49.15, one kerf diameter (1.7) below the first pass at 50.85.
			ze = hNoW  - kerf2;
			writeData(Npoints,-xe,ze,-xe,ze,new String("G1* 0010 start position"));

  		    Npoints = 9;
			// Horizontal cut from −20 to +20 at 49.15, with both ends level.
			writeData(Npoints,xe,ze,xe,ze,new String("*S* 0015 cut horizontally"));
			
			Npoints = 10;
			writeData(Npoints,0.0,0.0,0.0,0.0 ,new String("*C* 0006 zero"));
			
		  	// Recorded after all ten points are stored, then the application panel closes.
		  	LC.setdataSource("Application WedgeInY");

		  	LC.gui.closeApplication();

	}
	
	/**
	 * Same as the other form's writer: store, widen the extents, then print a row with a dot as
	 * decimal separator. Npoints only numbers the printed row.
	 */
	public void writeData(int Npoints, double xe, double ze, double xw, double zw, String s) {
		
			LC.fenlarioData.storeData(xe,ze,xw,zw,new StringBuffer(s));
			LC.fenlarioData.minmax(xe,ze,xw,zw);
			LC.gui.writeTotextAreaDataset(String.format(Locale.ENGLISH,"%4d%16.2f%11.2f%11.2f%11.2f        %s",Npoints,xe,ze,xw,zw,s+"\r\n"));
	}
	
	public void keyPressed(KeyEvent e) {
		
		// Only Enter is acted on; after a clean parse the prompt is restored.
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
