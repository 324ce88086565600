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

/**
 * Eingabe der Parameter für einen keil mit höherem Quader 
 * blocksize -> Länge des Keilblockes
 * angle -> Keilwinkel in Grad
 * h -> Dicke des Keiles (bzw. Freistellwinkel)
 * Height -> Höhe des Quaders
 * D1 -> Winkel am Keilende von Y zum Quader
 * kerf -> Kerf diameter = Schnittfuge, entspricht etwa dem Drahtdurchmesser
 * 
 * Mit "Apply" am Weiterverarbeiten möglich.
 * Mit "Finish" kann sie in der Datenstrukturliste gespeichert werden.
 *
 */
public class WedgeInYpZ implements KeyListener {
	
	/**
	 * Input form for a wedge with a taller block. Angle, h and block size are coupled by h =
	 * blocksize·tan(angle). generateData writes a five-point path in which only the West end moves
	 * in x.
	 */
	JHW LC;
	JPanel jPanelAppliNorth= new JPanel();
	JPanel jPanelAppliCenter = new JPanel();
	JPanel jPanelAppliSouth = new JPanel();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JTextField Par1JTextField= new JTextField(4);
	JTextField Par2JTextField= new JTextField(4);
	JTextField Par3JTextField= new JTextField(5);
	JTextField Par4JTextField= new JTextField(4);
	JTextField Par5JTextField= new JTextField(4);
	JTextField Par8JTextField= new JTextField(4);
	JTextField infoJTextField= new JTextField("");

	Border etchedBorder1 =  BorderFactory.createEtchedBorder();

	JLabel JLabelPar1 = new JLabel("Angle");
	JLabel JLabelPar2 = new JLabel("h");
	JLabel JLabelPar3 = new JLabel("Width");
	JLabel JLabelPar4 = new JLabel("Height");
	JLabel JLabelPar5 = new JLabel("hs");
	JLabel JLabelPar8 = new JLabel("Kerf diameter");
	private int wDisplay;
	private int hDisplay;
	private int hNorth = 150;
	private int hCenter = 150;

	// Variable der Klasse
	private double blocksize = 400.0;	// Laenge des Keilblockes
	private double angle = 2.0;			// Keilwinkel in Grad
	private double angleRad = Math.toRadians(angle);
	/**
	 * Depends on blocksize and angleRad being initialised above it: 400·tan(2°) ≈ 13.97.
	 */
	private double hW =blocksize* Math.tan(angleRad);  // Dicke des Keiles
	/**
	 * Set to the configured bow suspension distance times tan(angle), and recomputed whenever the
	 * angle changes.
	 */
	private double dzEW = 0.0;			// Relative Differenz Z-Wert am äusseren Rand
	private double Height = 30.0;		// Hoehe des Blockes
	private double D1 = 10.0;			// Keildeckel

	private double kerf = 1.7;			// Schnittfuge, ca. Drahtdurchmesser
	private double kerf2 = kerf/2;
	private double distWireToBlock=25.0;

	// Alte Variable
	double blocksizeold = blocksize;
	/**
	 * These hold the last accepted values and are updated only in the three coupled branches of
	 * readParameters.
	 */
	double angleold = angle;
	double hWold = hW;

	/**
	 * 
	 * @param LC -> Main Object which controls all
	 */
	public WedgeInYpZ(JHW LC) {
		this.LC = LC;
		try {
			LC.clearAll();
			LC.gui.addApplication();
			generateWedgeGUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Generiert die Oberfläche
	 * @throws Exception
	 */
	public void generateWedgeGUI() throws Exception { 
		wDisplay = LC.gui.getcontentPanelWidth();
		hDisplay = LC.gui.getcontentPanelHeight();

		// Unlike the X wedge there is no 10-pixel shift: South gets hDisplay - 300.
		jPanelAppliNorth.setPreferredSize(new Dimension(wDisplay, hNorth));
		jPanelAppliNorth.setLayout(new GridLayout(1,3));
		jPanelAppliNorth.setBackground(new Color(204,204,204));

		jPanelAppliCenter.setPreferredSize(new Dimension(wDisplay, hCenter)); 
		jPanelAppliCenter.setLayout(new GridLayout());
		jPanelAppliCenter.setBackground(Color.lightGray); 

		jPanelAppliSouth.setPreferredSize(new Dimension(wDisplay, hDisplay-hNorth-hCenter));
		jPanelAppliSouth.setLayout(new GridLayout());
		jPanelAppliSouth.setBackground(Color.lightGray);

		LC.gui.addToJPanel("Application",jPanelAppliNorth,"North" );
		LC.gui.addToJPanel("Application",jPanelAppliCenter,"Center" );
		LC.gui.addToJPanel("Application",jPanelAppliSouth,"South" );
		
		//
		// Textfield Information
		//
		infoJTextField.setEditable(false); 
		infoJTextField.setHorizontalAlignment(JTextField.CENTER);		
		infoJTextField.setBorder(etchedBorder1);
		infoJTextField.setText("Terminate the input with Enter!");
	    jPanelAppliNorth.add(infoJTextField); 		

	    //
		// Textfields mit den Parametern
		//
		Par1JTextField.setEditable(true);              
		Par1JTextField.setHorizontalAlignment(JTextField.CENTER);
		Par1JTextField.setBorder(etchedBorder1);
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

		// KeyListener für jede Eingabezeile
		Par1JTextField.addKeyListener(this);
		Par2JTextField.addKeyListener(this);
		Par3JTextField.addKeyListener(this);
		Par4JTextField.addKeyListener(this);
		Par5JTextField.addKeyListener(this);
		Par8JTextField.addKeyListener(this);

		//
		// Namen der Parameter
		//
		JLabelPar1.setHorizontalAlignment(JTextField.CENTER);
		JLabelPar2.setHorizontalAlignment(JTextField.CENTER);
		JLabelPar3.setHorizontalAlignment(JTextField.CENTER);
		JLabelPar4.setHorizontalAlignment(JTextField.CENTER);    
		JLabelPar5.setHorizontalAlignment(JTextField.CENTER);
		JLabelPar8.setHorizontalAlignment(JTextField.CENTER);

		// Twelve components in two rows give six columns, with each field above its label.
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

		//
		// Foto mit Dimensionen
		//
		ImageIcon icon =  new ImageIcon(LC.getApplicationDirectory()+"/data/images/"+ "wedgeInYpZ.png","Here you can see the necessary input");
		JLabel jLabelPicture = new JLabel(icon, JLabel.CENTER);
		jPanel2.add(jLabelPicture);

		jPanelAppliCenter.add(jPanel1);
		jPanelAppliSouth.add(jPanel2);

		displayInitialParameters();

		// Button Apply wieder sichtbar schalten
		LC.gui.buttonApply.setVisible(true);
		LC.gui.setcommingFromObject("WedgeInYpZ");
		// Needs LC.conf, so it runs here rather than in the field initialisers.
		dzEW  = LC.conf.getdistOfBowSuspension()* Math.tan(angleRad);
	}

	void displayInitialParameters(){        // Einträge in das JText-Feld
		Par1JTextField.setText(String.valueOf(angle));
		Par2JTextField.setText(String.valueOf(hW));
		Par3JTextField.setText(String.valueOf(blocksize));
		Par4JTextField.setText(String.valueOf(Height));
		Par5JTextField.setText(String.valueOf(D1));
		Par8JTextField.setText(String.valueOf(kerf));
	}


	public void readParameters(){        // Einträge in das JText-Feld
		String txt;
		// Block size, h and angle are checked in that order, and the first changed one returns
		// early. So only one of them is applied per Enter. The others, and Height, hs and kerf,
		// are read on a later Enter once none of the three differs from its old value.
		txt = Par3JTextField.getText();
		blocksize = Double.valueOf(txt).doubleValue();
		// Fields are filled with String.valueOf, which parses back to the same double, so
		// untouched text never counts as a change.
		if (blocksize!=blocksizeold) {
			// The derived angle overwrites the Angle field, so an angle typed in the same step is
			// lost.
			angle = Math.toDegrees(Math.atan(hW/blocksize));
			angleRad=Math.toRadians(angle);
			Par1JTextField.setText(String.valueOf(angle)); // Neue Winkel-Angaben in das Textfield
			dzEW  = LC.conf.getdistOfBowSuspension()* Math.tan(angleRad);
			blocksizeold = blocksize;
			angleold = angle;
			return;
		}

	    txt = Par2JTextField.getText();
		// NumberFormatException on empty or non-numeric text is shown by keyPressed in the info
		// line; values already assigned stay.
		hW = Double.valueOf(txt).doubleValue();
		if (hW!=hWold){
			angle = Math.toDegrees(Math.atan(hW/blocksize));
			angleRad=Math.toRadians(angle);
			Par1JTextField.setText(String.valueOf(angle)); // Neue Winkel-Angaben in das Textfield
			dzEW  = LC.conf.getdistOfBowSuspension()* Math.tan(angleRad);
			hWold = hW;
			angleold = angle;
			return;
		}	

		txt = Par1JTextField.getText();
		angle = Double.valueOf(txt).doubleValue();
		if (angle!=angleold){
			angleRad=Math.toRadians(angle);
			// For example, 2 degrees on block size 400 gives h ≈ 13.97.
			hW = blocksize*Math.tan(angleRad);
 			Par2JTextField.setText(String.valueOf(hW)); // Neue Winkel-Angaben in das Textfield
			dzEW  = LC.conf.getdistOfBowSuspension()* Math.tan(angleRad);
			angleold = angle;
			hWold = hW;
			return;	
		}
		
		txt = Par4JTextField.getText();
		Height = Double.valueOf(txt).doubleValue();

		txt = Par5JTextField.getText();
		D1 = Double.valueOf(txt).doubleValue();
		
		// Drahtdurchmesser
		txt = Par8JTextField.getText();
		kerf = Double.valueOf(txt).doubleValue();
		kerf2 = kerf/2;
	}

	/**
	 * Generieren der Daten 
	 */
	public void generateData() {
		int Npoints;  		// Anzahl der Punkte 
		double xw, xe, zw, ze; 

		// Header
		LC.gui.writeTotextAreaDataset("  No.          XEast      ZEast       XWest     ZWest        typ   w  comment"+'\n');
		
		// Nullpunkt
		Npoints = 1 ; 
		writeData(Npoints, 0, 0, 0, 0,  new String("*A* 0006 zero"));
		
		// Startposition
		Npoints = 2 ;
		xw= 0.0;
		xe= 0.0;
		// With the defaults the start height is 10 + 30 + 25 = 65.
		ze= D1+Height+distWireToBlock;
		zw= ze;
		writeData(Npoints, xe, ze, xw, zw, new String("G1* 0006 start position"));
		
		Npoints = 3 ;
		// Only West moves, by dzEW, tilting the wire by the wedge angle over the distance
		// of the bow suspension. With a distance of 600 and 2 degrees this is
		// -(600·0.0349) + 0.85 ≈ -20.10.
		xw= -dzEW+kerf2;
		writeData(Npoints, xe, ze, xw, zw, new String("*S* 0006 place your block"));

		Npoints = 4 ;
		// Both ends drop to z = 0 while West keeps its offset, cutting the wedge in one pass.
		ze=0.0;
		zw=0.0;
		writeData(Npoints, xe, ze, xw, zw, new String("*S* 0015 remove cut"));

		// Nullpunkt
		Npoints = 5 ; 
		writeData(Npoints, 0, 0, 0, 0,  new String("*C* 0006 zero"));

		LC.setdataSource("Application WedgeInYpZ");

		LC.gui.closeApplication();
	}

	/**
	 * Ausgabe der Zeile
	 * @param Npoints
	 * @param xe
	 * @param ze
	 * @param xw
	 * @param zw
	 * @param s
	 */
	public void writeData(int Npoints, double xe, double ze, double xw, double zw, String s) {
		LC.fenlarioData.storeData(xe, ze, xw, zw, new StringBuffer(s)); // Abspeichern auf internes System
		LC.fenlarioData.minmax(xe, ze, xw, zw); // Fuer die Bestimmung der Parameter von FENLARIO_DATA
		// Locale.ENGLISH forces a decimal point whatever the default locale is; each line ends in
		// CR LF and aligns under the header.
		LC.gui.writeTotextAreaDataset(String.format(Locale.ENGLISH,"%4d%16.2f%11.2f%11.2f%11.2f        %s", Npoints, xe, ze, xw, zw, s+'\r'+'\n'));
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		// Only Enter commits the input, as the info field asks.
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

	@Override
	public void keyTyped(KeyEvent e) {

	}

	@Override
	public void keyReleased(KeyEvent e) { 
	}

}
