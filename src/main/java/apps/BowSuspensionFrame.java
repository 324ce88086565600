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
import javax.swing.border.Border;

//  Possible parameters for Bow Suspension geometry.


public class BowSuspensionFrame implements KeyListener
{
    //  variables and initialization
    JHW LC;                                                                      // global data management
    
    JPanel jPanelAppliNorth = new JPanel();
    JPanel jPanelAppliCenter = new JPanel();
    JPanel jPanelAppliSouth = new JPanel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    
    JTextField DEastJTextField = new JTextField (5);                               // input parameters
    JTextField DsuspensionJTextField = new JTextField (5);
    JTextField BlocksizeJTextField = new JTextField (5);
    JTextField infoJTextField = new JTextField ("");
    
    Border etchedBorder1 = BorderFactory.createEtchedBorder();

    JLabel JLabelDsuspension = new JLabel ("Distance of suspension");
    JLabel JLabelDEast = new JLabel ("Distance to east");
    JLabel JLabelBlocksize = new JLabel ("Blocksize");
    
    int w, h;                                                                    // local variables
    int hNorth = 100; 
    int hCenter = 200; 
    
    double blocksize = 400.00;      // default values
    double dE = 372.5;
    double dW;

    public BowSuspensionFrame(JHW LC)
    {
     this.LC = LC;
        try
        {
          // No clearAll here, because generateData transforms the points already held in
          // LC.fenlarioData.
          LC.gui.addApplication();

        // Create Frame dialog
          generateBowSuspensionGUI();
      }
    catch (Exception e)
     {
      e.printStackTrace();
     }
    }
    
    public void generateBowSuspensionGUI() throws Exception
    {
      w = LC.gui.getcontentPanelWidth();                      // width of display
      h = LC.gui.getcontentPanelHeight();   
    	//create North Panel (Title/Logo)
      jPanelAppliNorth.setPreferredSize(new Dimension(w, hNorth)); //height in pixels 
      jPanelAppliNorth.setLayout(new GridLayout(1,3)); // 1 row and 3 columns
      jPanelAppliNorth.setBackground(new Color(204,204,204));
	//create Center Panel
      jPanelAppliCenter.setPreferredSize(new Dimension(w, hCenter));
      jPanelAppliCenter.setLayout(new GridLayout());
      jPanelAppliCenter.setBackground(Color.lightGray);
     //create South Panel
      jPanelAppliSouth.setPreferredSize(new Dimension(w, h-hNorth-hCenter));
      jPanelAppliSouth.setLayout(new GridLayout());
      jPanelAppliSouth.setBackground(Color.lightGray);
      // initialize and add the named subPanels (north,center,south)to the panelApplication
	  LC.gui.addToJPanel("Application",jPanelAppliNorth,"North");
	  LC. gui.addToJPanel("Application",jPanelAppliCenter,"Center");
	  LC. gui.addToJPanel("Application",jPanelAppliSouth,"South");
      
      infoJTextField.setEditable(false);                                      // disable editing
      infoJTextField.setHorizontalAlignment(JTextField.CENTER);               // location of text
      infoJTextField.setBorder(etchedBorder1);
      infoJTextField.setText("Terminate the input with Enter!");
      jPanelAppliNorth.add(infoJTextField);

      // The suspension distance comes from LC.conf, and readParameters never reads this field.
      DsuspensionJTextField.setEditable(false);                                    // disable editing
      DsuspensionJTextField.setHorizontalAlignment(JTextField.CENTER);               // location of text
      DsuspensionJTextField.setBorder(etchedBorder1);
      // These texts are replaced by displayInitialParameters at the end of this method.
      DsuspensionJTextField.setText("8.0");


      BlocksizeJTextField.setEditable(true);
      BlocksizeJTextField.setHorizontalAlignment(JTextField.CENTER);
      BlocksizeJTextField.setBorder(etchedBorder1);
      BlocksizeJTextField.setText("1.7");

      DEastJTextField.setEditable(true);
      DEastJTextField.setHorizontalAlignment(JTextField.CENTER);
      DEastJTextField.setBorder(etchedBorder1);
      DEastJTextField.setText("10.0");


      DsuspensionJTextField.addKeyListener(this);  
      BlocksizeJTextField.addKeyListener(this);
      DEastJTextField.addKeyListener(this);

      JLabelDsuspension.setHorizontalAlignment(JLabel.CENTER);  
      JLabelBlocksize.setHorizontalAlignment(JLabel.CENTER);
      JLabelDEast.setHorizontalAlignment(JLabel.CENTER);

      jPanel1.add(JLabelDsuspension);
      jPanel1.add(JLabelBlocksize);
      jPanel1.add(JLabelDEast);
      jPanel1.add(DsuspensionJTextField);
      jPanel1.add(BlocksizeJTextField);
      jPanel1.add(DEastJTextField);

      jPanel1.setSize(new Dimension(100,100));
      // Labels were added first, so they fill the top row and the fields fill the bottom row.
      jPanel1.setLayout(new GridLayout(2,3)); // 2 rows and 3 columns
      
      ImageIcon icon = new ImageIcon(LC.getApplicationDirectory() +"/data/images/" + "BowSuspension.png",
                                     "Here you can see the necessary input");
      JLabel jLabelPicture = new JLabel(icon ,JLabel.CENTER);
      jPanel2.add(jLabelPicture);
   

      jPanelAppliCenter.add(jPanel1);
      jPanelAppliSouth.add(jPanel2);

      displayInitialParameters();

      LC.gui.buttonApply.setVisible(true);
      LC.gui.setcommingFromObject("BowSuspension");
    }
    
    void displayInitialParameters()
    {   //  Copy the configuration parameters
        DsuspensionJTextField.setText(String.valueOf(LC.conf.getdistOfBowSuspension()));
        BlocksizeJTextField.setText(String.valueOf(blocksize)); 
        // Centres the block. With a suspension distance of 1145 and a blocksize of 400, dE =
        // 372.5. This replaces the default dE.
        dE = (LC.conf.getdistOfBowSuspension()-blocksize)/ 2.0;
        DEastJTextField.setText(String.valueOf(dE));
    }
   
    public void readParameters() //Get values of the input fields after <enter> is pressed
    {
        String txt;
        
        // Bad text throws NumberFormatException; blocksize may already be updated when dE fails.
        txt = BlocksizeJTextField.getText();
        blocksize = Double.valueOf(txt).doubleValue();
        
        txt = DEastJTextField.getText();
        dE = Double.valueOf(txt).doubleValue();
    }
    
    
    /**
     * dW is computed here from the current conf value and the inputs last committed by Enter.
     */
    public void generateData()     // transforms the data set to the bow suspension points
    {
        // dW takes the rest, so dE + blocksize + dW always equals the configured distance. A dE or
        // blocksize that is too large makes dW negative.
        dW = LC.conf.getdistOfBowSuspension()-blocksize-dE;
        LC.fenlarioData.transformToBowSuspensionPoint(dE, dW, blocksize);
        LC.gui.removeApplication();
    }
    @Override
    public void keyPressed(KeyEvent e) //Get value when key is pressed
    {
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

	@Override//unused
	public void keyTyped(KeyEvent e) {
		
	}

	@Override//unused
	public void keyReleased(KeyEvent e) {
		
		
	}

}
