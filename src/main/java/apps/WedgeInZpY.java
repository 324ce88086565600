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
 * WedgeInZpY implements an Application to cut a wedge with angle <.ZWireCut> in Z directions.
 */

public class WedgeInZpY implements KeyListener{

	JHW LC;
	
	JPanel jPanelAppliNorth = new JPanel();
	JPanel jPanelAppliCenter = new JPanel();
	JPanel jPanelAppliSouth = new JPanel();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();

	JTextField Par1JTextField = new JTextField(4);
	JTextField Par2JTextField = new JTextField(4);
	JTextField Par3JTextField = new JTextField(5);
	JTextField Par5JTextField = new JTextField(4);
	JTextField Par6JTextField = new JTextField(4);
	JTextField Par8JTextField = new JTextField(4);
	JTextField infoJTextField = new JTextField("");
	Border etchedBorder1 = BorderFactory.createEtchedBorder();
	JLabel JLabelPar1 = new JLabel("Angle");
	JLabel JLabelPar2 = new JLabel("h");
	JLabel JLabelPar3 = new JLabel("Height");
	JLabel JLabelPar5 = new JLabel("hspacer");
	JLabel JLabelPar6 = new JLabel("hwire");
	JLabel JLabelPar8 = new JLabel("Kerf diameter");
	private int wDisplay; // width of the display
	private int hDisplay; // height of the display
	private int hNorth= 150;
	private int hCenter= 150;

	//	Arguments of the direct input:
	private double blocksize = 145.0; //  [mm]
	private double angle= 2.0; //  [degrees]
	private double angleRad = Math.toRadians(angle); 
    /**
     * angle, angleRad and hW must stay consistent. With the defaults hW = 145 * tan(2°) ≈ 5.06 mm,
     * the rise of the wedge over the block.
     */
    private double hW = blocksize*Math.tan(angleRad); // [mm]
    private double dzEW=0.0; 
	private double D1 = 12.0; //[mm]
	private double kerf = 1.7; //  [mm]  
	private double kerf2= kerf/2.; // [mm] half kerf diameter
	private double hw = 2.0; //  [mm]  spacer adds to the height of the wedge
	
	private double distWireToBlock = 25.0; // [mm] distance from wire to block before cutting
	
	/**
	 * These hold the last accepted values; readParameters compares the fields against them to find
	 * which of blocksize, hW or angle was edited.
	 */
	double blocksizeold = blocksize;
	double angleold = angle;
	double hWold = hW;	
	
	/**
	 * furnish the constructor with a reference to the whole project
	 * @param LC
	 */
	public WedgeInZpY(JHW LC)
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
		jPanelAppliNorth.setPreferredSize(new Dimension(wDisplay , hNorth));
		jPanelAppliNorth.setLayout(new GridLayout(1,3));
		jPanelAppliNorth.setBackground(new Color(204, 204, 204));    // gray
		jPanelAppliCenter.setPreferredSize(new Dimension(wDisplay , hCenter));
		jPanelAppliCenter.setLayout(new GridLayout());
		jPanelAppliCenter.setBackground(Color.lightGray);    
		// South takes the height left after North and Center, 150 each.
		jPanelAppliSouth.setPreferredSize(new Dimension(wDisplay , hDisplay-hNorth-hCenter ));
		jPanelAppliSouth.setLayout(new GridLayout());
		jPanelAppliSouth.setBackground(Color.lightGray);
		LC.gui.addToJPanel("Application",jPanelAppliNorth,"North");
		LC.gui.addToJPanel("Application",jPanelAppliCenter,"Center");
		LC.gui.addToJPanel("Application",jPanelAppliSouth,"South");

		infoJTextField.setEditable(false);
		infoJTextField.setHorizontalAlignment(SwingConstants.CENTER);
		infoJTextField.setBorder(etchedBorder1);
		infoJTextField.setText("Terminate the input with Enter!");
		jPanelAppliNorth.add(infoJTextField);

		// displayInitialParameters, called at the end of this method, replaces these texts with
		// the current field values.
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
		Par5JTextField.setEditable(true);
		Par5JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par5JTextField.setBorder(etchedBorder1);
		Par5JTextField.setText("8.0");
		Par6JTextField.setEditable(true);
		Par6JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par6JTextField.setBorder(etchedBorder1);
		Par6JTextField.setText("8.0");
		Par8JTextField.setEditable(true);
		Par8JTextField.setHorizontalAlignment(SwingConstants.CENTER);
		Par8JTextField.setBorder(etchedBorder1);
		Par8JTextField.setText("8.0");
		Par1JTextField.addKeyListener(this);
		Par2JTextField.addKeyListener(this);
		Par3JTextField.addKeyListener(this);
		Par5JTextField.addKeyListener(this);
		Par6JTextField.addKeyListener(this);
		Par8JTextField.addKeyListener(this);
		JLabelPar1.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar2.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar3.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar5.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar6.setHorizontalAlignment(SwingConstants.CENTER);
		JLabelPar8.setHorizontalAlignment(SwingConstants.CENTER);
		jPanel1.add(Par3JTextField);
		jPanel1.add(Par2JTextField);
		jPanel1.add(Par1JTextField);
		jPanel1.add(Par5JTextField);
		jPanel1.add(Par6JTextField);
		jPanel1.add(Par8JTextField);
		jPanel1.add(JLabelPar3);
		jPanel1.add(JLabelPar2);
		jPanel1.add(JLabelPar1);
		jPanel1.add(JLabelPar5);
		jPanel1.add(JLabelPar6);
		jPanel1.add(JLabelPar8);
		jPanel1.setSize(new Dimension(100,100));
		// The components are added before the layout is set. With 2 rows GridLayout ignores the
		// column count and makes 6 columns, so the fields form the top row and the labels, added
		// in the same order, sit under their fields.
		jPanel1.setLayout(new GridLayout(2,4));
		
		ImageIcon icon = new ImageIcon(LC.getApplicationDirectory() + "/data/images/" +"WedgeInZpY.png", "Here you can see the necessary input" );
		JLabel jLabelPicture = new JLabel(icon, JLabel.CENTER);
		jPanel2.add(jLabelPicture);

		jPanelAppliCenter.add(jPanel1);
		jPanelAppliSouth.add(jPanel2);

		displayInitialParameters();
		
		LC.gui.buttonApply.setVisible(true);
		LC.gui.setcommingFromObject("WedgeInZpY");
		// This is recomputed in every angle-changing branch of readParameters so that it stays in
		// step with angleRad.
		dzEW= LC.conf.getdistOfBowSuspension()*Math.tan(angleRad); // Displacement of East wire to the suspension point of the bow

	}
	
	/**
	 * displayInitialParameters fills the input fields with the initial values
	 * 
	 */	
	void displayInitialParameters() 
	{		
		Par1JTextField.setText(String.valueOf(angle) );
		Par2JTextField.setText(String.valueOf(hW) );
		Par3JTextField.setText(String.valueOf(blocksize) );
		Par5JTextField.setText(String.valueOf(D1) );
		Par6JTextField.setText(String.valueOf(hw) );
		Par8JTextField.setText(String.valueOf(kerf) );
	} // end displayInitialParameters

	/**
	 * readParameters reads the init parameter values from the JtextFields,
	 * takes care of the calculation of the dependent paramter values.
	 * It is only used if some input fields were changed.
	 */
	public void readParameters()  
	{
		// Only one of blocksize, hW and angle is handled per Enter, checked in that order. Each
		// branch returns early, so D1, hw and kerf are read only on an Enter where none of the
		// three changed. A non-numeric entry makes Double.valueOf throw NumberFormatException, and
		// the fields after it are not read.
		String txt="";

		// test if one of the variables has changed  and make new calculations

		txt = Par3JTextField.getText();
		blocksize = Double.valueOf(txt).doubleValue(); // [mm] blocksize
		if  (blocksize != blocksizeold) // an input value has changed
		{
			// hW is kept and the angle follows the new blocksize. With hW 5.06 and blocksize 100,
			// angle = atan(0.0506) ≈ 2.90°.
			angle = Math.toDegrees(Math.atan(hW/blocksize)); // new calculation of the determining angle
			angleRad = Math.toRadians(angle); // [rad] determining angle
			// Double.valueOf reads back the exact double that String.valueOf wrote, so the next
			// Enter does not see the angle field as changed.
			Par1JTextField.setText(String.valueOf(angle));
			dzEW= LC.conf.getdistOfBowSuspension()*Math.tan(angleRad); // Displacement of East wire to the suspension point of the bow
			blocksizeold = blocksize; // save the new value
			angleold = angle;
			return;
		} // if
		
		txt = Par2JTextField.getText();
		hW = Double.valueOf(txt).doubleValue(); // [mm]
		if  (hW != hWold ) // an input value has changed
		{
			angle = Math.toDegrees(Math.atan(hW/blocksize)); // new calculation of the determining angle
			angleRad = Math.toRadians(angle); // [rad] determining angle
			Par1JTextField.setText(String.valueOf(angle));
			dzEW= LC.conf.getdistOfBowSuspension()*Math.tan(angleRad); // Displacement of East wire to the suspension point of the bow
			hWold = hW; // save the new value
			angleold = angle;
			return;
		} // if
	
		txt = Par1JTextField.getText();
		angle = Double.valueOf(txt).doubleValue(); // [degrees]
		if   ( angle != angleold ) // an input value has changed
		{
			angleRad = Math.toRadians(angle); // [rad] angle
			// Here the angle is kept and hW follows from the current blocksize, e.g. 145 * tan(3°)
			// ≈ 7.60 mm.
			hW = blocksize*Math.tan(angleRad); // [mm]
			Par2JTextField.setText(String.valueOf(hW));
			dzEW= LC.conf.getdistOfBowSuspension()*Math.tan(angleRad); // Displacement of East wire to the suspension point of the bow
			angleold = angle; // save the new value
			hWold = hW;
			return;
		} // if
	
		// None of the variables has changed --> read the other variables

		// separation of wire and spacer ?
		txt=Par5JTextField.getText();
		D1 = Double.valueOf(txt).doubleValue(); //[mm]
		txt=Par6JTextField.getText();
		hw = Double.valueOf(txt).doubleValue(); // [mm]

		txt=Par8JTextField.getText();
		kerf = Double.valueOf(txt).doubleValue(); // [mm] kerf diameter
		// Half the kerf diameter, e.g. 1.7 gives 0.85.
		kerf2=kerf/2.; // [mm] kerf in x direction wire East
	} // readParameters

	/**
	 * generateData generates the FenlaRio data from the entered parameters
	 * The coordinates xEast,... are in cutter coordinates. In the hnnn file xEast ... are with respect
	 * to the wire. This is the spacer for WedgeInZpY.
	 * 
	 */	
	public void generateData() 
	{
		// East and West coordinates are equal in every point, so both wire ends move together. The
		// values are those stored by the last readParameters; edits not confirmed with Enter are
		// not used.
		double xw, ze, zw, xe;
		
		LC.gui.writeTotextAreaDataset("  No.          XEast      ZEast       XWest     ZWest        typ   w  comment\n");
		int Npoints = 1;

		// write point 1: the starting point which is the current position
		writeData(Npoints,0.,0.,0., 0., new String("*A* 0006 zero"));
		
		//  write point 2  unconditional linear moving
		Npoints = Npoints + 1;
		xw=0.; xe=xw;
		// The start height clears block, spacer and approach distance: with the defaults 12 - 2 +
		// 145 + 25 = 180 mm.
		ze= D1 -hw +blocksize + distWireToBlock;
		zw=ze;

		writeData(Npoints, xe, ze, xw, zw, new String("G1* 0006 start position") );

		// write point 3: stop to place the block
		Npoints = Npoints + 1;
		// Points 3 and 4 lie on the line x = -(z - (D1 - hw)) * tan(angle) + kerf2, which crosses
		// x = kerf2 at z = D1 - hw. The move between them cuts the inclined wedge face, offset by
		// half the kerf. With the defaults this gives -(180 - 10) * tan(2°) + 0.85 ≈ -5.09 mm.
		xw= -(ze-(D1-hw))*Math.tan(angleRad)+kerf2; xe=xw;
		writeData(Npoints,xe , ze, xw, zw, new String("*S* 0006 place your block"));
				
		// write point 4  conditional linear moving to cut the wedge
		Npoints = Npoints + 1;
		// This is the same line at z = 0: 10 * tan(2°) + 0.85 ≈ 1.20 mm.
		xw= (D1 -hw)*Math.tan(angleRad)+kerf2; xe=xw;
		zw = 0; ze=0;
		writeData(Npoints, xe , ze, xw, zw, new String("*S* 0015 remove cut"));
		
		// write point 5: the end  point
		Npoints = Npoints + 1;
		writeData(Npoints, 0.,0.,0., 0., new String("*C* 0006 zero"));
		

		LC.setdataSource("Application WedgeInZpY"); // logical correct place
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
		// locale. The widths line the values up under the header written in generateData.
		LC.gui.writeTotextAreaDataset(String.format(Locale.ENGLISH,
				"%4d%16.2f%11.2f%11.2f%11.2f        %s" ,
				Npoints,xe,ze,xw,zw,	comment+"\r\n") );	
	}
	// writeData()
	/**
	 * KeyListener action
	 */
	public void keyPressed(KeyEvent e) 	{
		// Enter in any of the six fields reads all of them, not only the focused one.
		if ( (e.getKeyCode() == KeyEvent.VK_ENTER)  )
		{
			// the Enter key reads the parameters
			try {
				readParameters();
				infoJTextField.setText("Terminate the input with Enter!");
			} catch (NumberFormatException ex) {
				// Fields read before the bad one keep their new values; the info line names the bad text.
				infoJTextField.setText("Not a number: " + ex.getMessage());
			}
		}
	} // keyPressed

	public void keyTyped(KeyEvent e) {	} // keyTyped
	public void keyReleased(KeyEvent e) {} // keyReleased

} // wedgeInZpY
