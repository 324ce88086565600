/*
 * Builds a Swing input panel for an angled block with an upper mould and turns its numbers into an
 * 18-point wire path. The constructor clears the data held by LC, opens the application frame,
 * lays out the panels and fills the fields with the defaults below. Pressing Enter in any of the
 * eight editable fields calls readParameters, which copies every field back into the double fields
 * and refreshes the basis display. generateData, which nothing in this class calls itself, reads
 * those same fields. It stores, draws and prints each point through writeData, then hands the data
 * set to LC and closes the frame.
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
import javax.swing.border.Border;

//
//       alpha/beta in Grad
//
//                            WBlock
//               |<--------------------------->|   
//               |      +----------------------+---+-----    
//               |     /                      / 	|   /  D1
//               |    /                      /     |  /__
//               |   /                      /      | / _  5,10
//               |  /                      /       |/ 10
//               | /                      /        / |   /  D2
//               |/_____________________ /         /  |  /__  
//       WWest   |                      /         /   |
//      <------->|]basis_________wB_____/         /    |   
//               |]                    /         /     |HBlock
//               |]                   /         /      |
//               |]                  /         /       |(hs=10;hw=3)
// +beta =>      |]                 /         /        |
//  -beta =>     |]     wEast      /         /         |
//                      <--------->          /          |
//               +----------------+         /           |
//               +                \        /            |
//               *                 \______/_____________|
//               *                                      |
//            d *                                       |      support point
//                                                      |
// ----------------------------------------------------k--------------------
//

public class AngleBlockWithUpperMould implements KeyListener
{
    //  variables and initialization
    JHW LC;                                                                      // global data management
    
    /**
     * Three panels stacked North, Center and South in the "Application" panel; jPanel1 holds the
     * input grid and jPanel2 the explanatory picture.
     */
    JPanel jPanelAppliNorth = new JPanel();
    JPanel jPanelAppliCenter = new JPanel();
    JPanel jPanelAppliSouth = new JPanel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    
    /**
     * The constructor argument is the column count that sets each field's preferred width. It does
     * not limit how many characters may be typed.
     */
    JTextField Par1JTextField = new JTextField (4);                               // input parameters
    JTextField Par2JTextField = new JTextField (4);
    JTextField Par3JTextField = new JTextField (5);
	JTextField Par4JTextField = new JTextField (4);
	JTextField Par5JTextField = new JTextField (4);
	JTextField Par6JTextField = new JTextField (4);
	JTextField Par7JTextField = new JTextField (4);
	JTextField Par8JTextField = new JTextField (4);
	JTextField Par9JTextField = new JTextField (4);
    /**
     * Read-only status line: it shows the Enter hint or the text that failed to parse.
     */
    JTextField infoJTextField = new JTextField ("");
    
    Border etchedBorder1 = BorderFactory.createEtchedBorder();

    JLabel JLabelPar1 = new JLabel ("w");
    JLabel JLabelPar2 = new JLabel ("h");
    JLabel JLabelPar3 = new JLabel ("alpha");
    JLabel JLabelPar4 = new JLabel ("beta");
    JLabel JLabelPar5 = new JLabel ("Block W");
    JLabel JLabelPar6 = new JLabel ("Block H");
    JLabel JLabelPar7 = new JLabel ("hs");
	JLabel JLabelPar8 = new JLabel ("hw");
    JLabel JLabelPar9 = new JLabel ("basis");
    
    /**
     * Pixel size of the content panel, taken once in generateAngleBlockGUI. North and Center use
     * fixed heights and South gets the remainder.
     */
    private int wDisplay;
    private int hDisplay;
    private int hNorth = 150; 
    private int hCenter = 150; 
    
    /**
     * Model sizes in mm and angles in degrees; readParameters overwrites wB through hw, while
     * kerf, margin, D1, D2 and distWireBlock have no input field.
     */
    private double wB = 50.0;      // default values
    private double hB = 50.0;
    private double alpha = 6.0;
    private double beta = 9.0;
    private double kerf = 1.7;
    /**
     * Computed once from kerf when the object is built. Changing kerf later would not update it.
     */
    private double kerf2 = kerf / 2.0;
    private double margin = 5.0;
    /**
     * With the defaults, 50 + 50 · (tan 6° + tan 9°) = 50 + 50 · 0.2635 = 63.17, and the int cast
     * truncates it to 63.0.
     */
    private double basis  = (int)(wB + hB * (Math.tan(Math.toRadians(alpha)) + Math.tan(Math.toRadians(beta))));
    /**
     * 63 + 2 · 5 + 0.2 = 73.2, truncated to 73.0. The +0.2 can push a value just under a whole
     * number up to it before the cast.
     */
    private double  WBlock = (int)(basis + 2.0 * margin + 0.2);
    private double  D1     = 5.0;
    private double  D2     = 10.0;
    private double  HBlock = hB + D1;                                  //55mm
    private double  hs       = 10.0;        // Bohrlöcher für Modell
    private double  hw       = 3.0;         // Bohrlöcher für Modell
    /**
     * Vertical offset added to every height in generateData: 10 − 3 = 7 with the defaults.
     */
    private double  shift  = hs - hw;
    /**
     * Only the start point uses this field. Later moves add their clearance as the literals 50 and
     * 40.
     */
    private double  distWireBlock = 50.0;
	 
    // constructor
    public AngleBlockWithUpperMould(JHW LC)
    {
     // Any exception while building the GUI is only printed. The frame then stays as far as it
     // got, with no defaults shown.
     this.LC = LC;
        try
        {
          // clearAll runs before addApplication, so a new application frame starts from empty
          // data.
          LC.clearAll();
          LC.gui.addApplication();                                                 // init application frame   
          
    // Create Frame dialog
       generateAngleBlockGUI();
      }
    catch (Exception e)
     {
      e.printStackTrace();
     }
    }
    
    public void generateAngleBlockGUI() throws Exception
    {
      // Both sizes are taken before any panel is sized. The South height below is hDisplay − 150 −
      // 150.
      wDisplay = LC.gui.getcontentPanelWidth();                      // width of display
      hDisplay = LC.gui.getcontentPanelHeight();   
    	//create North Panel (Title/Logo)
      jPanelAppliNorth.setPreferredSize(new Dimension(wDisplay, hNorth)); //height in pixels 
      jPanelAppliNorth.setLayout(new GridLayout(1,3)); // 1 row and 3 columns
      jPanelAppliNorth.setBackground(new Color(204,204,204));
	//create Center Panel
      jPanelAppliCenter.setPreferredSize(new Dimension(wDisplay, hCenter));
      jPanelAppliCenter.setLayout(new GridLayout());
      jPanelAppliCenter.setBackground(Color.lightGray);
     //create South Panel
      jPanelAppliSouth.setPreferredSize(new Dimension(wDisplay, hDisplay-hNorth-hCenter));
      jPanelAppliSouth.setLayout(new GridLayout());
      jPanelAppliSouth.setBackground(Color.lightGray);
      // initialize and add the named subPanels (north,center,south)to the panelApplication
	  LC.gui.addToJPanel("Application",jPanelAppliNorth,"North");
	  LC. gui.addToJPanel("Application",jPanelAppliCenter,"Center");
	  LC. gui.addToJPanel("Application",jPanelAppliSouth,"South");
      
      // Only this field is placed in the North panel. Its GridLayout(1,3) therefore gives it the
      // whole row.
      infoJTextField.setEditable(false);                                      // disable editing
      infoJTextField.setHorizontalAlignment(JTextField.CENTER);               // location of text
      infoJTextField.setBorder(etchedBorder1);
      infoJTextField.setText("Terminate the input with Enter!");
      jPanelAppliNorth.add(infoJTextField);

      
      Par1JTextField.setEditable(true);                                    // enable editing
      Par1JTextField.setHorizontalAlignment(JTextField.CENTER);               // location of text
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

      Par8JTextField.setEditable(true);
	  Par8JTextField.setHorizontalAlignment(JTextField.CENTER);
	  Par8JTextField.setBorder(etchedBorder1);

      // The basis field is output only: it is not editable and gets no key listener.
      // readParameters writes its value.
      Par9JTextField.setEditable(false);
      Par9JTextField.setHorizontalAlignment(JTextField.CENTER);
      Par9JTextField.setBorder(etchedBorder1);

      // All eight editable fields share this one listener. Enter in any of them re-reads all
      // eight, not just the focused one.
      Par1JTextField.addKeyListener(this);
      Par2JTextField.addKeyListener(this);
      Par3JTextField.addKeyListener(this);
      Par4JTextField.addKeyListener(this);
      Par5JTextField.addKeyListener(this);
      Par6JTextField.addKeyListener(this);
      Par7JTextField.addKeyListener(this);
      Par8JTextField.addKeyListener(this);

      JLabelPar1.setHorizontalAlignment(JLabel.CENTER);  
      JLabelPar2.setHorizontalAlignment(JLabel.CENTER);
      JLabelPar3.setHorizontalAlignment(JLabel.CENTER);
      JLabelPar4.setHorizontalAlignment(JLabel.CENTER);
      JLabelPar5.setHorizontalAlignment(JLabel.CENTER);
      JLabelPar6.setHorizontalAlignment(JLabel.CENTER);
      JLabelPar7.setHorizontalAlignment(JLabel.CENTER);
	  JLabelPar8.setHorizontalAlignment(JLabel.CENTER);
      JLabelPar9.setHorizontalAlignment(JLabel.CENTER);

      // Fields and labels are added in the same order, with basis between Block H and hs. Each
      // label therefore lines up under its own field.
      jPanel1.add(Par1JTextField);
      jPanel1.add(Par2JTextField);
      jPanel1.add(Par3JTextField);
      jPanel1.add(Par4JTextField);
      jPanel1.add(Par5JTextField);
      jPanel1.add(Par6JTextField);
      jPanel1.add(Par9JTextField);
      jPanel1.add(Par7JTextField);
	  jPanel1.add(Par8JTextField);

      jPanel1.add(JLabelPar1);
      jPanel1.add(JLabelPar2);
      jPanel1.add(JLabelPar3);
      jPanel1.add(JLabelPar4);
      jPanel1.add(JLabelPar5);
      jPanel1.add(JLabelPar6);
      jPanel1.add(JLabelPar9);
      jPanel1.add(JLabelPar7);
      jPanel1.add(JLabelPar8);

      jPanel1.setSize(new Dimension(100,100));
      // GridLayout keeps the two rows and works out the columns from the component count: (18 + 2
      // − 1) / 2 = 9. The result is nine fields above nine labels, not 2×4.
      jPanel1.setLayout(new GridLayout(2,4)); // 2 rows and 4 columns
      
      // The picture is loaded from data/images under the application directory; it only
      // illustrates the parameters.
      ImageIcon icon = new ImageIcon(LC.getApplicationDirectory() +"/data/images/" + "AngleBlock.png",
                                     "Here you can see the necessary input");
      JLabel jLabelPicture = new JLabel(icon ,JLabel.CENTER);
      jPanel2.add(jLabelPicture);
   

      jPanelAppliCenter.add(jPanel1);
      jPanelAppliSouth.add(jPanel2);

      // Runs after the fields are in place, so the first thing shown is the default values.
      displayInitialParameters();
      
      // The Apply button is shown and this object's name is registered with the gui. Both happen
      // after the panel is complete.
      LC.gui.buttonApply.setVisible(true);
      LC.gui.setcommingFromObject("AngleBlockWithUpperMould");
    }
    
    void displayInitialParameters()
    {   //  Copy the configuration parameters
        // String.valueOf on a double always shows a decimal point, so the defaults display as
        // 50.0, 63.0, 73.0 and so on.
        Par1JTextField.setText(String.valueOf(wB));
        Par2JTextField.setText(String.valueOf(hB));
        Par3JTextField.setText(String.valueOf(alpha));
        Par4JTextField.setText(String.valueOf(beta));
        Par5JTextField.setText(String.valueOf(WBlock));
        Par6JTextField.setText(String.valueOf(HBlock));
        Par7JTextField.setText(String.valueOf(hs));
		Par8JTextField.setText(String.valueOf(hw));
        Par9JTextField.setText(String.valueOf(basis));
    }
    /**
     * Each field is parsed in order with Double.valueOf, which ignores surrounding whitespace. A
     * non-number throws NumberFormatException and ends the method at that field. WBlock and HBlock
     * are taken as typed and are not recomputed from basis.
     */
    public void readParameters() //Get values of the input fields after <enter> is pressed
    {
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
		// shift is updated after hs and again after hw; the value after the second update is the
		// one that combines both new inputs.
		shift  = hs - hw;
        
		txt = Par8JTextField.getText();
        hw = Double.valueOf(txt).doubleValue();
		shift  = hs - hw;
		
        //  Display resulting basis
        basis  = (int)(wB + hB * (Math.tan(Math.toRadians(alpha)) + Math.tan(Math.toRadians(beta))));
        // The new basis is only displayed: WBlock does not follow it. For example, alpha 10 with
        // the other defaults gives 50 + 50 · (0.1763 + 0.1584) = 66.7, shown as 66.0.
        Par9JTextField.setText(String.valueOf(basis));
    }
    
    /**
     * The moves run in this order: zero, a start point behind and above the block, across, down,
     * and a cut up the front face. Then back, down, and a cut up the back face. Then it goes down
     * again to cut the angled part: up the beta flank, across the top and down the alpha flank. It
     * ends back at zero. East and West always get the same coordinates, so both wire ends trace
     * one profile.
     */
    public void generateData()     // generates DataSet
    {
      LC.gui.writeTotextAreaDataset("  No.          XEast      ZEast       XWest     ZWest        typ   w  comment\n");
      int Npoints = 1;
      double xe,xw,ze,zw;
        
        xe=0.0;
        ze=0.0;
        xw=0.0;
        zw=0.0;
        String s= new String ("*A* 0002 zero");
        // The text after the coordinates fills the typ, w and comment columns of the header
        // written above.
        writeData( Npoints, xe, ze, xw, zw, s);
   
        Npoints = 2;
        xe=-WBlock /2.0 - distWireBlock;    // Schnitt Richtung Maschine hinten (Rückseite)
        // With the defaults, ze = 7 + 55 + 0.85 = 62.85 and xe = −36.5 − 50 = −86.5. The wire
        // starts half a kerf above the block top and 50 mm clear of its back.
        ze=shift+ HBlock + kerf2;
        xw=xe;    // gleiche Breite der Maske obere und untere Maske(Halterung) muss gleich groß sein
        zw=ze;
         s= new String ("*S* 0006 start position");
        writeData( Npoints, xe, ze, xw, zw, s);
        
        Npoints = 3;
        // 36.5 + 50 = 86.5, clear of the front.
        xe=WBlock /2.0 +50.0;
        xw=xe; 
         s= new String ("*S* 0015 remove upper cut");
         writeData( Npoints, xe, ze, xw, zw, s);
         
         Npoints = 4;
         // 7 − 5 = 2: below the block bottom at shift by D1. Every downward move in this method
         // returns to this height.
         ze=shift-D1; 
         zw=ze;
         s= new String ("G1* 0010 downwards");
         writeData( Npoints, xe, ze, xw, zw, s);
        
        Npoints = 5;
        // 36.5 + 0.85 = 37.35, so the kerf's inner edge lies on the block face at 36.5.
        xe=WBlock /2.0 + kerf2;
        xw=xe; 
        s= new String ("G1* 0010 horizontally");
        writeData( Npoints, xe, ze, xw, zw, s);

        Npoints = 6;        
         //move up                                           
        ze=HBlock + shift + D2;
        // 55 + 7 + 10 = 72, which uses D2. The back-face cut at step 10 stops at 67 using D1.
        zw=ze;
        s= new String ("G1* 0015 cut to top");  
        writeData( Npoints, xe, ze, xw, zw, s);
        

        Npoints = 7;
        xe=-WBlock /2.0 -50;    
        xw=xe;
        s= new String ("G1* 0010 move backwards");   
        writeData( Npoints, xe, ze, xw, zw, s);
    
        Npoints = 8;        
        ze=shift-D1 ;
        zw=ze;
        s= new String ("G1* 0010 downwards");    
        writeData( Npoints, xe, ze, xw, zw, s);
        
        Npoints = 9;
        // −37.35, the mirror of step 5 on the back face.
        xe=-(WBlock /2.0 + kerf2);
        xw=xe; 
        s= new String ("G1* 0010 forward");
        writeData( Npoints, xe, ze, xw, zw, s);

        Npoints = 10;        
         //move up                                           
        ze=HBlock + shift + D1;
        zw=ze;
        s= new String ("*S* 0015 back side cut to top");  
        writeData( Npoints, xe, ze, xw, zw, s);
        

        Npoints = 11;
        // −76.5: only 40 mm clear here, unlike the 50 used at steps 2 and 7.
        xe=-(WBlock /2.0 + 40);    
        xw=xe;
        s= new String ("G1* 0010 move backwards");   
        writeData( Npoints, xe, ze, xw, zw, s);

        Npoints = 12;        
        ze=shift-D1 ;
        zw=ze;
        s= new String ("G1* 0010 downwards");    
        writeData( Npoints, xe, ze, xw, zw, s);
               
        Npoints = 13;        
        // Foot of the beta flank, offset by half a kerf measured across the slanted cut: −(25 + 55
        // · 0.1584 − 0.85 / 0.9877) = −(25 + 8.71 − 0.86) = −32.85.
        xe=-(wB / 2.0 + (hB + D1) * Math.tan(Math.toRadians(beta)) - kerf2 / Math.cos(Math.toRadians(beta)));
        xw=xe-0.0;
        s= new String ("G1* 0010 forward");
        writeData( Npoints, xe, ze, xw, zw, s);
        
        Npoints = 14;
        xw=-(wB / 2.0 - kerf2);    
        xe=xw;
        // 50 + 7 − 0.85 = 56.15, and x = −24.15: the top corner of the beta flank, half a kerf
        // inside the mould width wB.
        ze= hB + shift - kerf2;
        zw=ze;
        s= new String ("G1* 0015 cut to top");   
        writeData( Npoints, xe, ze, xw, zw, s);        
        
        Npoints = 15;
        // 24.15, the opposite top corner, so this move cuts the flat top of width wB.
        xw=wB / 2.0 - kerf2;    
        xe=xw;
        s= new String ("G1* 0015 cut forward");   
        writeData( Npoints, xe, ze, xw, zw, s);
        
        Npoints = 16; 
        // The right flank leans by alpha: 25 + 55 · 0.1051 - 0.85 / 0.9945 = 29.93, back down to z = 2.
        xe=wB / 2.0 + (hB + D1) * Math.tan(Math.toRadians(alpha)) - kerf2 / Math.cos(Math.toRadians(alpha));
        ze=shift-D1 ;                                          
        xw=xe;
        zw=ze;
        s= new String ("G1* 0015 cut downwards");    
        writeData( Npoints, xe, ze, xw, zw, s);
        
        Npoints = 17;
        xe= WBlock /2.0 + 50.0;    
        xw=xe;
        s= new String ("*S* 0015 remove upper cut");   
        writeData( Npoints, xe, ze, xw, zw, s);
         
         Npoints = 18;
         // The path ends at the same zero point it started from.
         xe = 0.0;
         ze = 0.0;
         xw = 0.0;
         zw = 0.0;
         s = new String ("*C* 0006 zero");		
         writeData( Npoints, xe, ze, xw, zw, s);        
         
         
        // The data source label is set only after all 18 points are stored; closing the
        // application frame comes last.
        LC.setdataSource ("Application Angle Block with Upper Mould");                  // calculatedData is global saved in LC.
        LC.gui.closeApplication();
    }
  
    public void writeData(int Npoints, double xe, double ze, double xw, double zw, String s)                    // write calculated data to dialog
    {
    	// Every point goes three ways in this order: into the data store, into minmax, and as one
    	// formatted line in the dataset text area.
    	LC.fenlarioData.storeData(xe, ze, xw, zw, new StringBuffer (s));
    	LC.fenlarioData.minmax(xe, ze, xw, zw); 
    // Locale.ENGLISH forces a decimal point whatever the default locale. The widths 4, 16 and 11
    // match the header columns, and s is printed unchanged after eight spaces.
    LC.gui.writeTotextAreaDataset(String.format(Locale.ENGLISH,"%4d%16.2f%11.2f%11.2f%11.2f        %s", Npoints, xe, ze, xw, zw, (s +"\r\n")));
    }
    @Override
    public void keyPressed(KeyEvent e) //Get value when key is pressed
    {
    	// Only Enter triggers a re-read. Other keys just edit the field text.
    	if (e.getKeyCode()==KeyEvent.VK_ENTER)        // enter pressed in an input field
    		{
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
	 * Empty because KeyListener requires all three methods and only keyPressed is needed.
	 */
	@Override//unused
	public void keyTyped(KeyEvent e) {
		
	}

	/**
	 * Empty for the same reason; nothing depends on key release.
	 */
	@Override//unused
	public void keyReleased(KeyEvent e) {
		
		
	}

}
