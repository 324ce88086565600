/*
 * Builds the input panel for cone and cylinder parameters inside the host application's content
 * area and copies the typed values into the shared ConeCylinder object. The constructor takes the
 * JHW instance from that object and lays out three stacked panels: a hint line on top, a grid of
 * diameters and centers for the East and West sides in the middle, and point spacing, start angle
 * and a picture at the bottom. Enter in any editable field reads all ten fields at once through
 * readParameters, while displayInitialParameters writes eight of those values back from the model.
 */
package apps;

import fenlario.JHW;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Serves as its own key listener, so one handler covers every input field.
 */
public class ConeCylinderFrame implements KeyListener{
	/**
	 * Taken from coneCylinder in the constructor; supplies the host GUI, its panel size and the
	 * application directory.
	 */
	JHW LC;
	ConeCylinder coneCylinder;

	JPanel jPanelAppliNorth = new JPanel( );
	JPanel jPanelAppliCenter = new JPanel( );
	JPanel jPanelAppliSouth = new JPanel( );
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JTextField DMinXEastJTextField = new JTextField( 4 );
	JTextField DMinZEastJTextField = new JTextField( 4 );
	JTextField DMinXWestJTextField = new JTextField( 4 );
	JTextField DMinZWestJTextField = new JTextField( 4 );
	JTextField centerEastXJTextField = new JTextField( 4 );
	JTextField centerEastZJTextField = new JTextField( 4 );
	JTextField centerWestXJTextField = new JTextField( 4 );
	JTextField centerWestZJTextField = new JTextField( 4 );
	JTextField pointDistanceTextField = new JTextField( 4 );
	JTextField startingPointTextField = new JTextField( 4 );
	JTextField infoJTextField = new JTextField( "");
	Border etchedBorder1 = BorderFactory.createEtchedBorder( );
	JLabel JLabelEast = new JLabel("East");
	JLabel JLabelWest = new JLabel("West");
	JLabel JLabelDMinX = new JLabel("Diameter in X");
	JLabel JLabelDMinZ = new JLabel("Diameter in Z");
	JLabel JLabelCenterX = new JLabel("Center of Cone in X");
	JLabel JLabelCenterZ = new JLabel("Center of Cone in Z");
	JLabel dummy = new JLabel("");
	JLabel pointDistance = new JLabel("Point Distance in mm");
	JLabel startingPoint = new JLabel("Starting Point in degree");
	/**
	 * w and h come from the host content panel; the north and center heights are fixed and the
	 * south panel gets whatever height remains.
	 */
	int w, h;
	int hNorth = 100;
	int hCenter = 200;

/**
 * LC must be assigned before generateSimulationGUI runs, because the layout reads the panel size
 * through it; any exception is only printed, leaving the panel partly built.
 */
public ConeCylinderFrame(ConeCylinder coneCylinder) {

		this.coneCylinder = coneCylinder;
		LC = coneCylinder.LC;
	  	try{
	  		generateSimulationGUI();
	  	}catch (Exception e){e.printStackTrace();}
	  }
//-----------------------------------------------------------------------------------------------------------------
  	public void generateSimulationGUI() throws Exception 
  	{
  		w = LC.gui.getcontentPanelWidth();
  		h = LC.gui.getcontentPanelHeight();
  	      
  		jPanelAppliNorth.setPreferredSize(new Dimension(w, hNorth));
  		jPanelAppliNorth.setLayout(new GridLayout(1,3));
  		jPanelAppliNorth.setBackground(new Color(204,204,204));	

  		jPanelAppliCenter.setPreferredSize( new Dimension( w, hCenter ) );
  		jPanelAppliCenter.setLayout (new GridLayout());
  		jPanelAppliCenter.setBackground(Color.lightGray);

  		// The south height is the remainder, for example h = 700 gives 700 - 100 - 200 = 400
  		// pixels.
  		jPanelAppliSouth.setPreferredSize( new Dimension( w, h-hNorth-hCenter ) );
  		jPanelAppliSouth.setLayout (new GridLayout()); 
  		jPanelAppliSouth.setBackground(Color.lightGray);

  		// All three panels go into the host's "Application" area at its North, Center and South
  		// positions.
  		LC.gui.addToJPanel( "Application", jPanelAppliNorth, "North" );
  		LC.gui.addToJPanel( "Application", jPanelAppliCenter, "Center" );
  		LC.gui.addToJPanel( "Application", jPanelAppliSouth, "South" );	      

  		// Read-only status line: it shows the Enter hint, or the parse error set by keyPressed.
  		infoJTextField.setEditable(false);     
  		infoJTextField.setHorizontalAlignment(SwingConstants.CENTER );
  		infoJTextField.setBorder(etchedBorder1);
  		infoJTextField.setText("Terminate the input with Enter!");
  		jPanelAppliNorth.add(infoJTextField);

  		pointDistanceTextField.setEditable(true);     
  		pointDistanceTextField.setHorizontalAlignment(SwingConstants.CENTER );
  		pointDistanceTextField.setBorder(etchedBorder1);
  		// Defaults of 1.0 mm spacing and 180 degrees start angle are shown until the user edits
  		// them.
  		pointDistanceTextField.setText("1.0");
  		startingPointTextField.setEditable(true);     
  		startingPointTextField.setHorizontalAlignment(SwingConstants.CENTER );
  		startingPointTextField.setBorder(etchedBorder1);
  		startingPointTextField.setText("180");
  		    
  		DMinXEastJTextField.setEditable(true);     
  		DMinXEastJTextField.setHorizontalAlignment(SwingConstants.CENTER );
  		DMinXEastJTextField.setBorder(etchedBorder1);
  		DMinXEastJTextField.setText("10.0");
  		DMinZEastJTextField.setEditable(true);     
  		DMinZEastJTextField.setHorizontalAlignment(SwingConstants.CENTER );
  		DMinZEastJTextField.setBorder(etchedBorder1);
  		DMinZEastJTextField.setText("8.0");
  		DMinXWestJTextField.setEditable(true);     
  		DMinXWestJTextField.setHorizontalAlignment(SwingConstants.CENTER );
  		DMinXWestJTextField.setBorder(etchedBorder1);
  		DMinXWestJTextField.setText("1.7");
  		DMinZWestJTextField.setEditable(true);     
  		DMinZWestJTextField.setHorizontalAlignment(SwingConstants.CENTER );
  		DMinZWestJTextField.setBorder(etchedBorder1);
  		DMinZWestJTextField.setText("1.9");

  		centerEastXJTextField.setEditable(true);     
  		centerEastXJTextField.setHorizontalAlignment(SwingConstants.CENTER );
  		centerEastXJTextField.setBorder(etchedBorder1);
  		centerEastXJTextField.setText("0.0");
	      
  		centerEastZJTextField.setEditable(true);     
  		centerEastZJTextField.setHorizontalAlignment(SwingConstants.CENTER );
  		centerEastZJTextField.setBorder(etchedBorder1);
  		centerEastZJTextField.setText("25.0");
	     
  		centerWestXJTextField.setEditable(true);     
  		centerWestXJTextField.setHorizontalAlignment(SwingConstants.CENTER );
  		centerWestXJTextField.setBorder(etchedBorder1);
  		centerWestXJTextField.setText("0.0");
	      
  		centerWestZJTextField.setEditable(true);     
  		centerWestZJTextField.setHorizontalAlignment(SwingConstants.CENTER );
  		centerWestZJTextField.setBorder(etchedBorder1);
  		centerWestZJTextField.setText("25.0");
	      
  		// All ten editable fields share this listener; the status line is not registered, so Enter
  		// there reads nothing.
  		pointDistanceTextField.addKeyListener( this );
  		startingPointTextField.addKeyListener( this );
  		DMinXEastJTextField.addKeyListener( this );
  		DMinZEastJTextField.addKeyListener( this );
  		DMinXWestJTextField.addKeyListener( this );
  		DMinZWestJTextField.addKeyListener( this );
  		centerEastXJTextField.addKeyListener( this );
  		centerEastZJTextField.addKeyListener( this );
  		centerWestXJTextField.addKeyListener( this );
  		centerWestZJTextField.addKeyListener( this );
  		    
  		JLabelEast.setHorizontalAlignment(SwingConstants.CENTER );
  		JLabelWest.setHorizontalAlignment(SwingConstants.CENTER );
  		JLabelDMinX.setHorizontalAlignment(SwingConstants.CENTER );	      
  		JLabelDMinZ.setHorizontalAlignment(SwingConstants.CENTER );
  		JLabelCenterX.setHorizontalAlignment(SwingConstants.CENTER );	      
  		JLabelCenterZ.setHorizontalAlignment(SwingConstants.CENTER );
  		// The empty label fills the top-left cell so the four headings sit above the four input
  		// columns.
  		dummy.setBackground(new Color(204,204,204));
  		jPanel1.add(dummy);
  		jPanel1.add(JLabelDMinX);
  		jPanel1.add(JLabelDMinZ);
  		jPanel1.add(JLabelCenterX);
  		jPanel1.add(JLabelCenterZ);	  
  		jPanel1.add(JLabelEast);
  		jPanel1.add(DMinXEastJTextField);
  		jPanel1.add(DMinZEastJTextField);
  		jPanel1.add(centerEastXJTextField);
  		jPanel1.add(centerEastZJTextField);	      
  		jPanel1.add(JLabelWest);
  		jPanel1.add(DMinXWestJTextField);
  		jPanel1.add(DMinZWestJTextField);
  		jPanel1.add(centerWestXJTextField);
  		jPanel1.add(centerWestZJTextField);	    
  		jPanel1.setSize(new Dimension( 100, 100));
  		// With 15 children and a nonzero row count, GridLayout derives the columns as (15 + 3 - 1)
  		// / 3 = 5, giving a heading row, an East row and a West row of five cells each, filled in
  		// add order; setting the layout after the adds still works because layout happens later.
  		jPanel1.setLayout (new GridLayout(3,4));

  		// The path is built with / separators, which Windows and Linux both accept.
  		ImageIcon icon = new ImageIcon( LC.getApplicationDirectory() + "/data/images/" + "coneCylinder2.jpg", "Here you can see the necessary input");
  		JLabel jLabelPicture =  new JLabel(icon, SwingConstants.CENTER);

  		jPanel2.add(pointDistance);
  		jPanel2.add(pointDistanceTextField);
  		// Blank label used only as a horizontal spacer between the spacing and start-angle pairs.
  		jPanel2.add(new JLabel("        "));
  		jPanel2.add(startingPoint);
  		jPanel2.add(startingPointTextField);
  		jPanel2.add(jLabelPicture);

  		// The parameter grid fills the center panel and the spacing controls plus picture fill the
  		// south panel.
  		jPanelAppliCenter.add(jPanel1);
    	jPanelAppliSouth.add(jPanel2);
  	}
//	-------------------------------------------------------------------------------------
	void displayInitialParameters (){

		// Copies the model's diameters and centers into the fields; the spacing and start-angle
		// fields are not refreshed here.
		DMinXEastJTextField.setText(String.valueOf(coneCylinder.DM_X_Ost) );
		DMinZEastJTextField.setText(String.valueOf(coneCylinder.DM_Z_Ost) );
		DMinXWestJTextField.setText(String.valueOf(coneCylinder.DM_X_West) );
		DMinZWestJTextField.setText(String.valueOf(coneCylinder.DM_Z_West) );
		centerEastXJTextField.setText(String.valueOf(coneCylinder.X_Mi_Ost) );
		centerEastZJTextField.setText(String.valueOf(coneCylinder.Z_Mi_Ost) );
		centerWestXJTextField.setText(String.valueOf(coneCylinder.X_Mi_West) );
		centerWestZJTextField.setText(String.valueOf(coneCylinder.Z_Mi_West) );

	}
//	-------------------------------------------------------------------------------------
	public void readParameters () {

		// Parses in a fixed order: diameters, centers, spacing, start angle. Double.valueOf trims
		// surrounding whitespace but needs a dot as decimal separator, so "2,5" or an empty field
		// throws NumberFormatException and stops at that field.
		String txt;
		txt = DMinXEastJTextField.getText();
		coneCylinder.DM_X_Ost = Double.valueOf( txt ); 
		txt = DMinZEastJTextField.getText();
		coneCylinder.DM_Z_Ost = Double.valueOf( txt ); 
		txt = DMinXWestJTextField.getText();
		coneCylinder.DM_X_West = Double.valueOf( txt ); 
		txt = DMinZWestJTextField.getText();
		coneCylinder.DM_Z_West = Double.valueOf( txt ); 	
		
		txt = centerEastXJTextField.getText();
		coneCylinder.X_Mi_Ost = Double.valueOf( txt ); 
		txt = centerEastZJTextField.getText();
		coneCylinder.Z_Mi_Ost = Double.valueOf( txt ); 
		txt = centerWestXJTextField.getText();
		coneCylinder.X_Mi_West = Double.valueOf( txt );
		txt = centerWestZJTextField.getText(); 
		coneCylinder.Z_Mi_West = Double.valueOf( txt ); 
		
		txt = pointDistanceTextField.getText();
		// Spacing between generated points in mm and the start angle in degrees, as the labels
		// state.
		coneCylinder.s =  Double.valueOf( txt ); 
		txt = startingPointTextField.getText();
		coneCylinder.startDegree =  Double.valueOf( txt ); 
	  }

//---------------------------------------------------------------------------------------
	public void keyPressed(KeyEvent e){	if (e.getKeyCode()==KeyEvent.VK_ENTER) {
		try {
			readParameters ();
			infoJTextField.setText("Terminate the input with Enter!");
		} catch (NumberFormatException ex) {
			// Fields read before the bad one keep their new values; the info line names the bad text.
			infoJTextField.setText("Not a number: " + ex.getMessage());
		}
	  }}
//-----------------------------------------------------------------------------------	
	public void keyTyped(KeyEvent e){}
	/**
	 * Typed and released events are not needed, since keyPressed already catches Enter.
	 */
	public void keyReleased(KeyEvent e){}
}
