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
 * Eingabe der Parameter für einen Keil:
 * angle -> Keilwinkel 
 * h -> Freistellwinkel
 * blocksize -> Länge des Keilblockes
 * H -> Breite des Blockes
 * kerf -> Kerf diameter = Schnittfuge, entspricht etwa dem Drahtdurchmesser
 * 
 * Mit "Apply" am Weiterverarbeiten möglich.
 * Mit "Finish" kann sie in der Datenstrukturliste gespeichert werden.
 *
 */
public class WedgeInX implements KeyListener {

	/**
	 * Each instance rebuilds the application panels of LC in its constructor. generateData writes
	 * one fixed seven-point path in which East and West coordinates are always equal.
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
	JTextField Par8JTextField= new JTextField(4);
	JTextField infoJTextField= new JTextField("");

	Border etchedBorder1 =  BorderFactory.createEtchedBorder();

	JLabel JLabelPar1 = new JLabel("Angle");
	JLabel JLabelPar2 = new JLabel("h");
	JLabel JLabelPar3 = new JLabel("Block size");
	JLabel JLabelPar4 = new JLabel("H");
	JLabel JLabelPar8 = new JLabel("Kerf diameter");
	private int wDisplay;
	private int hDisplay;
	private int hNorth = 150;
	private int hCenter = 150;

	// Variable der Klasse
	private double angle = 5.0;			// Keilwinkel in Grad
	/**
	 * The defaults agree with each other: atan(35 / 400) is about 5.0 degrees, which is the
	 * initial angle.
	 */
	private double hW =35.0;			// Freistellwinkel
	/**
	 * Derived once here from the initial angle; readParameters keeps angleRad in step whenever it
	 * changes angle.
	 */
	private double angleRad = Math.toRadians(angle);
	private double blocksize = 400.0;	// Laenge des Keilblockes
	private double hWT =50.0;			// Dicke des Sperrholz
	private double kerf = 1.7;			// Schnittfuge, ca. Drahtdurchmesser
	/**
	 * Half the kerf, i.e. the wire radius, by which the cut lines are offset; readParameters
	 * recomputes it whenever kerf is read.
	 */
	private double kerf2 = kerf/2;
	private double distWireBlock = 5.0;	// Abstand des quadratischen Blockes

	/**
	 * 
	 * @param LC -> Main Object which controls all
	 */
	public WedgeInX(JHW LC) {
		this.LC = LC;
		// Any exception during setup is only printed, so the constructor returns with a GUI that
		// may be partly built.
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

		// North loses 10 pixels and South gains them, so the three heights still add up to
		// hDisplay: with hDisplay 600 they are 140, 150 and 310.
		jPanelAppliNorth.setPreferredSize(new Dimension(wDisplay, hNorth-10));
		jPanelAppliNorth.setLayout(new GridLayout(1,3));
		jPanelAppliNorth.setBackground(new Color(204,204,204));

		jPanelAppliCenter.setPreferredSize(new Dimension(wDisplay, hCenter)); 
		jPanelAppliCenter.setLayout(new GridLayout());
		jPanelAppliCenter.setBackground(Color.lightGray); 

		jPanelAppliSouth.setPreferredSize(new Dimension(wDisplay, hDisplay-hNorth-hCenter+10));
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
		Par1JTextField.setEditable(false);              
		Par1JTextField.setHorizontalAlignment(JTextField.CENTER);
		Par1JTextField.setBorder(etchedBorder1);
		// These placeholder texts are replaced by displayInitialParameters at the end of this
		// method.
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

		Par8JTextField.setEditable(true);                 
		Par8JTextField.setHorizontalAlignment(JTextField.CENTER);
		Par8JTextField.setBorder(etchedBorder1);
		Par8JTextField.setText("8.0");

		// KeyListener für jede Eingabezeile
		Par2JTextField.addKeyListener(this);
		Par3JTextField.addKeyListener(this);
		Par4JTextField.addKeyListener(this);
		Par8JTextField.addKeyListener(this);
		
		//
		// Namen der Parameter
		//
		JLabelPar1.setHorizontalAlignment(JTextField.CENTER);
		JLabelPar2.setHorizontalAlignment(JTextField.CENTER);
		JLabelPar3.setHorizontalAlignment(JTextField.CENTER);
		JLabelPar4.setHorizontalAlignment(JTextField.CENTER);
		JLabelPar8.setHorizontalAlignment(JTextField.CENTER);

		// Fields are added before labels. With a nonzero row count GridLayout ignores the column
		// count, so ten components fill five columns and each label sits under its field.
		jPanel1.add(Par2JTextField);
        jPanel1.add(Par3JTextField);
		jPanel1.add(Par1JTextField);
		jPanel1.add(Par4JTextField);
		jPanel1.add(Par8JTextField);
		jPanel1.add(JLabelPar2);
        jPanel1.add(JLabelPar3);
		jPanel1.add(JLabelPar1);
		jPanel1.add(JLabelPar4);
		jPanel1.add(JLabelPar8);
		jPanel1.setSize(new Dimension(100,100));
		jPanel1.setLayout(new GridLayout(2,4));				

		//
		// Foto mit Dimensionen
		//
		ImageIcon icon =  new ImageIcon(LC.getApplicationDirectory()+"/data/images/"+ "wedgeInX.png","Here you can see the necessary input");
		JLabel jLabelPicture = new JLabel(icon, JLabel.CENTER);
		jPanel2.add(jLabelPicture);

		jPanelAppliCenter.add(jPanel1);
		jPanelAppliSouth.add(jPanel2);

		displayInitialParameters();

		// Button Apply wieder sichtbar schalten
		LC.gui.buttonApply.setVisible(true);
		LC.gui.setcommingFromObject("WedgeInX");
		
	}
	/**
	 * Anzeige der letzten gesicherten Parameter 
	 */
	void displayInitialParameters(){        // Einträge in das JText-Feld
		Par1JTextField.setText(String.valueOf(angle));
		Par2JTextField.setText(String.valueOf(hW));
		Par3JTextField.setText(String.valueOf(blocksize));
		Par4JTextField.setText(String.valueOf(hWT));
		Par8JTextField.setText(String.valueOf(kerf));
	}
	/**
	 * Berechnet die Parameter
	 */
	public void readParameters(){        // Einträge in das JText-Feld
		// The old values are local, so a change is detected only against the state at the start of
		// this call.
		double blocksizeOld = blocksize;
		double hWold = hW;
		String txt;
		//
		// Einlesen der Parameter
		//
		// h 
		txt = Par2JTextField.getText();
		// Double.valueOf throws NumberFormatException for empty or non-numeric text; values read
		// before the failing field stay assigned.
		hW = Double.valueOf(txt).doubleValue();
		// The angle follows h over block size: h 35 and block size 400 give about 5.0 degrees. It
		// is computed again below if block size also changed, so the final angle always uses both
		// new values.
		if (hW!=hWold) {
			angle = Math.toDegrees(Math.atan(hW/blocksize));
			angleRad = Math.toRadians(angle);
			// Neue Winkel-Angaben in das Textfield
			Par1JTextField.setText(String.valueOf(angle));  
		}
		// Laenge des Keilblockes
		txt = Par3JTextField.getText();
		blocksize = Double.valueOf(txt).doubleValue();
		if (blocksize!=blocksizeOld) {
			angle = Math.toDegrees(Math.atan(hW/blocksize));
			angleRad = Math.toRadians(angle);
			// Neue Winkel-Angaben in das Textfield
			Par1JTextField.setText(String.valueOf(angle));  
		}
		// Breite des Blockes
		txt = Par4JTextField.getText();
		hWT = Double.valueOf(txt).doubleValue();
		
		// Drahtdurchmesser
		txt = Par8JTextField.getText();
		kerf = Double.valueOf(txt).doubleValue();	
		kerf2 = kerf/2;

	}

	/**
	 * Erzeigt den Parcours für den einfachen Keil in X
	 */
	public void generateData() {
		int Npoints;  		// Anzahl der Punkte 
		double xw, xe, zw, ze;     
		// Rise of the angled line over 5 units, the same as distWireBlock: about 0.44 at 5
		// degrees.
		double dH = 5.0*Math.tan(Math.toRadians(angle));

		// Header
		LC.gui.writeTotextAreaDataset("  No.          XEast      ZEast       XWest     ZWest        typ   w  comment"+'\n');
		Npoints = 1 ; 
		writeData(Npoints, 0, 0, 0, 0,  new String("*A* 0002 zero"));

		Npoints = 2 ;
		// With the defaults the start is x = -205 and z = 50 - 0.44 + 0.85 = 50.41.
		xe = -blocksize / 2  -distWireBlock;
		ze = hWT - dH +kerf2; 
		xw = xe;
		zw = ze;
		writeData(Npoints, xe, ze, xe, ze, new String("*S* 0006 start position"));

		// Automatisches Loslösen aus dem Block
		Npoints = 3 ;
		// 30 beyond the block end the angled upper line has risen by 30·tan(angle); the defaults
		// give x = 230 and z = 50 + 35 + 2.62 + 0.85 = 88.47.
		xe = blocksize / 2+30;
		ze = hWT+hW+30*Math.tan(angleRad)+kerf2;
		xw = xe;
		zw = ze;

		writeData(Npoints, xe, ze, xe, zw, new String("*S* 0015 remove upper cut"));

		Npoints = 4 ;
		// Subtracting the half kerf puts the wire just below the height hWT: 49.15 with the
		// defaults.
		ze = hWT-kerf2;
		zw = ze;
		writeData(Npoints, xe, ze, xe, ze, new String("G1* 0010 move down"));

		// Horizontaler Schnitt durch den Block
		Npoints = 5 ; 
		// The horizontal cut stops 20 short of the far block end, at x = -180 with the defaults.
		xe = -blocksize/2 +20;
		xw = xe;
		writeData(Npoints, xe, ze, xe, ze, new String("G1* 0015 cut horizontally"));

		// Automatisches Zurückfahren
		Npoints = 6 ;
		xe = -blocksize / 2  -distWireBlock;
		xw = xe;
		writeData(Npoints, xe, ze, xe, ze, new String("*S* 0010 cut horizontally"));

		// Nullpunkt
		Npoints = 7 ; 
		writeData(Npoints, 0, 0, 0, 0,  new String("*C* 0006 zero"));

		// The data source is set before the application is closed.
		LC.setdataSource("Application WedgeInX");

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
		// storeData and minmax receive the same four values for every line, so the stored path and
		// its limits stay in step.
		LC.fenlarioData.storeData(xe, ze, xw, zw, new StringBuffer(s)); // Abspeichern auf internes System
		LC.fenlarioData.minmax(xe, ze, xw, zw); // Fuer die Bestimmung der Parameter von FENLARIO_DATA
		// Locale.ENGLISH forces a decimal point whatever the default locale is. The field widths
		// line up with the header columns, and each line ends in CR LF.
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
