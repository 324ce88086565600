/*
 * Holds the geometry and controller settings of a four-motor wire cutter, and converts between
 * rope lengths and wire positions. Motors 0 and 1 hang the east wire start point and motors 2 and
 * 3 the west one. A rope length is the tangent from a point to a wound shaft, so each side's point
 * is found by intersecting two circles whose squared radii are length² plus dh2.
 * readFenlaRioProfileParameters fills the raw values, then iniLW derives motor steps, motor
 * coordinates and x0East/x0West, which every later transform relies on. Other methods save the
 * file, build the controller byte, limit speeds and print summaries.
 */
package fenlario;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

//===============================================================================================================
public class JHWconfig {
	JHW LC;
	
	/** Position Motor Rope Zero: in mm, motor 1, 2 east side, motor 3, 4 west side */
	public double LWzeroMM[] = new double[4];
	/** ... and in steps of the motor ...*/
	public int LWzero[] = new int[4];
	/** Conversion from motor steps to millimeters */
	public double StepsPerMM[] = new double[4];
	/** Distance between the motors, east side and west side */
	public double Dist_Motor[] = new double[2];
	/** Distance between the bow suspension points */
	private double distOfBowSuspension;
	/** Diameter of the shaft */
	public double diameter_shaft;
	/** Diameter of the fishing line */
	public double diameter_fishingLine;
	/** Effective diameter: shaft plus fishing line */
	public double diameter_effective;
	/** Square of half the effective diameter */
	public double dh2;
	/** Ratio of fishing line diameter to effective diameter */
	public double diameter_ratio;
	/** Position of the motor coordinates in x, z */
	public Point2D pMC[] = new Point2D[4];
	/** Number of steps per revolution */
	private int NstepsPerRevolution;
		
	/** x-offsets of the origin, east and west side */
	public double x0East, x0West;
	
	/** Length of the wire from motor rope to the support points of the bow in millimeters */
	public double LWmm[] = new double[4];
	/** ... and in motor steps */
	public int LW[] = new int[4];
	/** East Side: x,z-coordinates of the wire start point */
	public Point2D pEast = new Point2D.Double(0,0);
	/** West Side: x,z-coordinates of the wire start point */
	public Point2D pWest = new Point2D.Double(0,0);
	
	/** The coordinates x,z of the edge of the allowed cutting window */
	public double xmin = -2.5, xmax = 2.5, zmin = 0., zmax = 4.5;
	private double xminold = -2.5, xmaxold = 2.5, zminold = 0., zmaxold = 4.;

	JOptionPane modalDialog_PortInstall = new JOptionPane();
	
	public double correctionFactorTime = 1.03;
	private double kerf;
	private double kerfE = 0., kerfW = 0.;

	/** Communication via parallel port or USB */
	private boolean PARALLELPORT = true;
	/**
	 * After the reader meets a COM or PPportAddress line, exactly one of PARALLELPORT and USBCOM
	 * is true; otherwise the defaults stay.
	 */
	private boolean USBCOM = false;
	/**
	 * Written as the PPportAddress value, and copied into pPortInUse when the file's last line
	 * names neither transport.
	 */
	private short PPbasAdr =888;
	/**
	 * An empty pPortInUse means no parallel address is set; saveFenlarioProfileParameters then
	 * writes the USB line instead, if usbUserPort is set.
	 */
	private String pPortInUse = new String("");
	private String usbUserPort = new String("");
	/**
	 * The index into this table is cncControllerType minus 1, so the order of the two names must
	 * match the type codes 1 and 2.
	 */
	private String[] CNCcontroller = {"MDLCNC",
									  "CNC-Shield"};
	private String cncControllerInUse = CNCcontroller[0];
	private int cncControllerType = 1;		// 1 = MDLCNC, 2 = CNC-Shield
	private String[] stepperMode = {"fullstep",
									"halfstep",
									"1/4thstep",
									"1/8thstep"};
	/**
	 * Default index 3 together with controller type 1 gives the initial controllerConfigByte: 1 +
	 * 0x0C = 0x0D.
	 */
	private String stepperModeInUse = stepperMode[3];
	
	/**
	 * Positions here line up with sram and MINBUFFER, and with the selectedBoard values the reader
	 * assigns by name.
	 */
	private String[] arduinoBoards = {"NANO",	 
								      "UNO",
								      "DUE",
								      "Teensy3.6"};
	/**
	 * getBlocksizeForTransfer subtracts the matching MINBUFFER entry, e.g. 1600 - 200 = 1400 for
	 * index 0 and 50000 - 1000 = 49000 for index 3.
	 */
	private int[] sram = {1600, 1600, 45000, 50000};
	private int[]MINBUFFER = {200, 200, 1000, 1000};
	/**
	 * Only the reader changes it, and a board name that matches none of the four leaves it at its
	 * last value.
	 */
	private int selectedBoard = 3;
	private String arduinoBoardInUse = "";
	
	private byte controllerConfigByte = 0x0D;			// initial HW config: 1/8 steps, MDLCNC
	private int speed;
	/**
	 * speedmin and speedmax are pulse times, so a smaller value means a faster cut;
	 * cutterVelocity(2) = 50/2 = 25 mm/s, the default speedPhysicalMax.
	 */
	private int speedmin = 2;	
	private int speedmax = 32;	
	private double speedPhysicalMax = 25;		// mm/s	
	/**
	 * The reader clamps a value from the file into updateFrequencymin..updateFrequencymax, while
	 * setUpdateFrequency stores any value unchanged.
	 */
	private int updateFrequency = 5;
	private int updateFrequencymin = 1;	
	private int updateFrequencymax = 15;
	private double dsResolution = 0.5;
	
	private double widthBlock;
	private double heightBlock;
	private double deothBlock;
	private double XblockPosition;
	private double YblockPosition;
	
//-------------------------------------------------------------------------------------------
	public JHWconfig(JHW lC) {
		super();
		LC = lC;
		// Motor points must exist before any transform reads them; they stay at the origin until
		// motorCoordinates runs.
		for( int k = 0; k<4; k++) {
			pMC[k] = new  Point2D.Double(0,0);
		}
		// pEast and pWest are both at (0,0) here, so the window widens to -25..25 in x and z. LC
		// must already be set, because this path reads LC.rafWirePosTop and LC.rafWirePosFront.
		calculateXminZmin();
	} //============ end JHWconfig(JHW lC) ===========================================================
//-------------------------------------------------------------------------------------------
	/** The setup of the wire lengths after start */
	public void iniLW() {
		// Order matters: step counts and motor positions come from LWzeroMM, and motorCoordinates
		// also sets x0East and x0West, which transformationLWmmtoXZ needs.
		wireLengthInMotorsteps();
		motorCoordinates();
		
		// Starting from the zero lengths puts both wire points back at the origin.
		for(int k = 0; k < 4; k++) {
			LWmm[k] = LWzeroMM[k];
			LW[k] = LWzero[k];
		}
		// With lengths equal to the zero lengths, this yields pEast and pWest at (0,0) up to
		// rounding, and also sets the window.
		transformationLWmmtoXZ();		
	} //============== end iniLW() ===================================================================
//-------------------------------------------------------------------------------------------
	/** ... and in steps of the motor ...*/
	public void wireLengthInMotorsteps() {
		for(int k = 0; k < 4; k++) {
			// floor(v + 0.5) rounds to the nearest step, with halves going up: 800 mm at 80.0
			// steps/mm gives 64000, and 2.5 steps gives 3.
			LWzero[k] = (int)Math.floor( LWzeroMM[k] * StepsPerMM[k] + 0.5);
		}		
	} //============== end wireLengthInMotorsteps() ==================================================
//-------------------------------------------------------------------------------------------
	public void LWtoLWmm(int k) {
		// No rounding back: the result is the exact mm length of the integer step count, so it may
		// differ slightly from the value LW was rounded from.
		LWmm[k] = LW[k] / StepsPerMM[k];
	} //============== end LWtoLWmm(int k) ===========================================================
//-------------------------------------------------------------------------------------------
	public void transformationXZtoLWmm() {
		double x, z;
		//  motor 1, 2 east side, east: pEast, west: pWest
		for( int k = 0; k < 2; k++) {
			// Tangent length from the wire point to the wound shaft is sqrt(distance² - r²), with
			// dh2 = r². Example: a motor at (-500, √390004) and pEast at (0,0) give distance² =
			// 640004; with dh2 = 4 the length is exactly 800 mm.
			x = pMC[k].getX() - pEast.getX();
			z = pMC[k].getY() - pEast.getY();
			LWmm[k] = Math.sqrt(x*x + z*z - dh2);
		}
		//  motor 3, 4 west side, east: pEast, west: pWest
		for( int k = 2; k < 4; k++) {
			// The west pair is measured from pWest with the same formula.
			x = pMC[k].getX() - pWest.getX();
			z = pMC[k].getY() - pWest.getY();
			LWmm[k] = Math.sqrt(x*x + z*z - dh2);
		}
		// Step counts are derived only after all four mm lengths are set, rounding as in
		// wireLengthInMotorsteps.
		for(int k = 0; k< 4; k++) {
			LW[k] = (int)(Math.floor(LWmm[k]* StepsPerMM[k] + 0.5));
		}
		// Keeps the plotting window around the new wire points.
		calculateXminZmin();
		
	} //============= end transformationXZtoLWmm() ===================================================
//-------------------------------------------------------------------------------------------
	public void transformXZtoLW(double[] LWmm, int[] LWmsu, double xe, double ze, double xw, double zw) {
		double x, z;
		//  motor 1, 2 east side, east: pEast, west: pWest
		for( int k = 0; k < 2; k++) {
			// Uses the same tangent formula as transformationXZtoLWmm, but for any east and west
			// points, written into the caller's arrays. No field and no window changes, and both
			// arrays need at least four entries.
			x = pMC[k].getX() - xe;
			z = pMC[k].getY() - ze;
			// If a point lies within the effective radius of a motor, the root argument is
			// negative, the length is NaN, and the int cast gives 0.
			LWmm[k] = Math.sqrt(x*x + z*z - dh2);
			LWmsu[k] = (int)(Math.floor(LWmm[k]* StepsPerMM[k] + 0.5));
		}
		//  motor 3, 4 west side, east: pEast, west: pWest
		for( int k = 2; k < 4; k++) {
			x = pMC[k].getX() - xw;
			z = pMC[k].getY() - zw;
			LWmm[k] = Math.sqrt(x*x + z*z - dh2);
			LWmsu[k] = (int)(Math.floor(LWmm[k]* StepsPerMM[k] + 0.5));					
		}		
	} //============== end transformXZtoLW(double[] LWmm, int[] ix, ...) ============================
//-------------------------------------------------------------------------------------------
	public void transformationLWmmtoXZ() {
		double x, z;
		// motor 1, 2 and east side, pEast
		x = -((LWmm[1]*LWmm[1] - LWmm[0]*LWmm[0])/(2.0*Dist_Motor[0])) + x0East;
		// z is taken below the motors, as motor height minus the vertical leg of a triangle with
		// hypotenuse d0 and horizontal leg x - xM0. Example: L0 = 800, dh2 = 4, motor at (-500,
		// √390004) and x = 0 give √390004 - √(640004 - 250000) = 0.
		z = x - pMC[0].getX();
		z = pMC[0].getY() - Math.sqrt( LWmm[0]*LWmm[0] + dh2 - z*z);
		pEast.setLocation(x, z);
		// motor 3, 4 and west side, pWest
		x = -((LWmm[3]*LWmm[3] - LWmm[2]*LWmm[2])/(2.0*Dist_Motor[1])) + x0West;
		z = x - pMC[2].getX();
		z = pMC[2].getY() - Math.sqrt( LWmm[2]*LWmm[2] + dh2 - z*z);
		pWest.setLocation(x, z);
		
		calculateXminZmin();		
		
	} //============== end transformationLWmmtoXZ() ==================================================
//-------------------------------------------------------------------------------------------
	public void transformationLWmsuToXZ(int[] LWmsu, Point2D pE, Point2D pW) {
		double x, z;
		double smm0, smm1;
		// motor 1, 2 and east side, pEast
		smm0 = LWmsu[0] / StepsPerMM[0];
		smm1 = LWmsu[1] / StepsPerMM[1];
		x = -((smm1*smm1 - smm0*smm0)/(2.0*Dist_Motor[0])) + x0East;
		z = x - pMC[0].getX();
		z = pMC[0].getY() - Math.sqrt( smm0*smm0 + dh2 - z*z);
		pE.setLocation(x, z);
		// motor 3, 4 and west side, pWest
		smm0 = LWmsu[2] / StepsPerMM[2];
		smm1 = LWmsu[3] / StepsPerMM[3];
		x = -((smm1*smm1 - smm0*smm0)/(2.0*Dist_Motor[1])) + x0West;
		z = x - pMC[2].getX();
		z = pMC[2].getY() - Math.sqrt( smm0*smm0 + dh2 - z*z);
		pW.setLocation(x, z);
		
	} //============== end transformationLWmsuToXZ((int[] LWmsu, Point2D pE, Point2D pW) ============
//-------------------------------------------------------------------------------------------
	public void calculateXminZmin() {
		// The x range spans the two wire points in either order.
		xmin = pEast.getX();
		xmax = pWest.getX();
		if( xmin > xmax) {
			xmin = pWest.getX();
			xmax = pEast.getX();			
		}
		// A span under 50 mm is widened to exactly 50 around its centre: points at x = 10 and x =
		// 30 give xmin = -5 and xmax = 45.
		if( xmax-xmin < 50.0) {
			double h = (xmin+xmax)/2.0;
			xmin = h - 25.0;			
			xmax = h + 25.0;
			xminold = xmin;
			xmaxold = xmax;
			// Replotting is requested only when the window was widened and that view exists; a
			// span of 50 or more sets the bounds without it.
			if(LC.rafWirePosTop != null) {// top window open
				LC.gui.displayFenlaRioPosition.initPlotting();
			}
		}
		// z follows the same rule, checked against the front view.
		zmin = pEast.getY();
		zmax = pWest.getY();
		if( zmin > zmax) {
			zmin = pWest.getY();
			zmax = pEast.getY();			
		}
		if( zmax-zmin < 50.0) {
			double h = (zmin+zmax)/2.0;
			zmin = h - 25.0;			
			zmax = h + 25.0;
			zminold = zmin;
			zmaxold = zmax;
			if(LC.rafWirePosFront != null) {// front window open
				LC.gui.displayFenlaRioPosition.initPlotting();
			}
		}
		
	} //============== end calculateXminZmin() =======================================================
//-------------------------------------------------------------------------------------------
	/** Motor coordinates from the zero wire lengths, east side and west side */
	public void motorCoordinates() {
		double x, z;
		
		// motor 1 and motor 2 (east side)
		x0East = (LWzeroMM[1]*LWzeroMM[1] - LWzeroMM[0]*LWzeroMM[0])/(2.0*Dist_Motor[0]);
		// Motor 0 lies left of the pair midpoint; motor 1 is Dist_Motor[0] to its right, at the
		// same height.
		x = x0East - Dist_Motor[0]/2.0;
		// Height follows from x² + z² = L0² + dh2. Example: D = 1000, L0 = L1 = 800 and dh2 = 4
		// give x = -500 and z = √390004 ≈ 624.5.
		z = Math.sqrt(LWzeroMM[0]*LWzeroMM[0] - x*x + dh2);
		pMC[0].setLocation(x,z);
		x = x + Dist_Motor[0];
		pMC[1].setLocation(x,z);
		// motor 3 and motor 4 (west side)
		x0West = (LWzeroMM[3]*LWzeroMM[3] - LWzeroMM[2]*LWzeroMM[2])/(2.0*Dist_Motor[1]);
		x = x0West - Dist_Motor[1]/2.0;
		z =  Math.sqrt(LWzeroMM[2]*LWzeroMM[2] - x*x + dh2);
		pMC[2].setLocation(x,z);
		x = x + Dist_Motor[1];
		pMC[3].setLocation(x,z);
		
	} //============== end motorCoordinates() ========================================================
//-------------------------------------------------------------------------------------------
	/** Reads the hot wire machine parameters from the configuration file. */
	public void readFenlaRioProfileParameters( BufferedReader in) {
		StringBuffer t;
		String line;
		StringBuffer tnew;
		StringTokenizer st;
		int selectedStepperMode = 3;
		
		// Expected layout: an optional "Portal Cutter" line, seven header lines, four numeric
		// lines and one communication line, all separated by blanks, as written by
		// saveFenlarioProfileParameters. Only I/O errors are caught. A missing line or token, or a
		// non-numeric value, throws out of this method before the derived values below are set.
		try {
			//------------------------------------------------------
			line = in.readLine();	// line: header
			// The mark is only skipped; it changes no field here.
			if( line != null && line.contains("Portal Cutter")) {
				line = in.readLine();	// line: header after the portal cutter mark
			}
			line = in.readLine();	// line: header
			line = in.readLine();	// line: header
			line = in.readLine();	// line: header
			line = in.readLine();	// line: header
			line = in.readLine();	// line: header
			line = in.readLine();	// line: header
			line = in.readLine();	// line: numbers Nstep, StepsPerMM 4x, maxSpeed
			
			tnew = new StringBuffer(line);
			// tokens separated by spaces
			st = new StringTokenizer(tnew.toString(), " ");
			// Tokens are taken in order, and extra tokens at the end of a line are ignored.
			t = new StringBuffer(st.nextToken());
			NstepsPerRevolution = Integer.parseInt(t.toString());
			for(int k = 0; k<4; k++) {
				t = new StringBuffer(st.nextToken());
				StepsPerMM[k] = Double.parseDouble(t.toString());
			}
			t = new StringBuffer(st.nextToken());
			speedPhysicalMax = Double.parseDouble(t.toString());
			// The pulse time is derived from the file's speed: 25 mm/s gives (int)(500/250 + 0.5)
			// = 2.
			speedmin = cutterPulsTime(speedPhysicalMax);
			
			line = in.readLine();	// line: numbers Dist_Motor east, west, bow suspension
			tnew = new StringBuffer(line);	
			st = new StringTokenizer(tnew.toString(), " ");
			t = new StringBuffer(st.nextToken());
			Dist_Motor[0] = Double.parseDouble(t.toString());	/* Dist East */
			t = new StringBuffer(st.nextToken());
			Dist_Motor[1] = Double.parseDouble(t.toString());	/* Dist West */
			t = new StringBuffer(st.nextToken());
			distOfBowSuspension = Double.parseDouble(t.toString());
			
			line = in.readLine(); // line: numbers LWzero 4x
			tnew = new StringBuffer(line);		
			st = new StringTokenizer(tnew.toString(), " ");
			for(int k = 0; k<4; k++) {
				t = new StringBuffer(st.nextToken());
				LWzeroMM[k] = Double.parseDouble(t.toString());
			}
			
			line = in.readLine();	// line: numbers diameter shaft, effective
			tnew = new StringBuffer(line);		
			st = new StringTokenizer(tnew.toString(), " ");
			t = new StringBuffer(st.nextToken());
			diameter_shaft = Double.parseDouble(t.toString());
			t = new StringBuffer(st.nextToken());
			diameter_effective = Double.parseDouble(t.toString());
			// The file stores only the shaft and effective diameters; line diameter, dh2 and ratio
			// are derived. Example: 6.0 and 6.5 give a line of 0.5, dh2 = 3.25² = 10.5625, and a
			// ratio of about 0.077.
			diameter_fishingLine = diameter_effective - diameter_shaft;
			dh2 = (diameter_effective/2)*(diameter_effective/2);
			diameter_ratio = diameter_fishingLine / diameter_effective;
			
			line = in.readLine();	// line: COM port, board, controller, update rate, stepper mode or PPportAddress
			// Any line containing COM is taken as USB. Its first token is the port name and its
			// second the board, both required; controller, update rate and stepper mode are
			// optional and read only in that order.
			if(line != null && line.contains("COM")) {
				tnew = new StringBuffer(line);		
				st = new StringTokenizer(tnew.toString(), " ");
				t = new StringBuffer(st.nextToken());
				usbUserPort = new String(t.toString());				
				PARALLELPORT = false;
				USBCOM = true;
				
				t = new StringBuffer(st.nextToken());
				arduinoBoardInUse = new String(t.toString());
				if( arduinoBoardInUse.equals("Teensy3.6") ) {
					selectedBoard = 3;
				}
				else if( arduinoBoardInUse.equals("DUE") ) {
					selectedBoard = 2;
				}
				else if( arduinoBoardInUse.equals("UNO") ) {
					selectedBoard = 1;
				}
				else if( arduinoBoardInUse.equals("NANO") ) {
					selectedBoard = 0;
				}
				
				if( st.hasMoreElements()) {
					t = new StringBuffer(st.nextToken());
					if( t.toString().contains("CNC-Shield") ) {
						cncControllerType = 2;
					}
					else {
						cncControllerType = 1;
					}
					// Type 1 or 2 maps to index 0 or 1, and any token without CNC-Shield selects
					// MDLCNC.
					cncControllerInUse = new String(CNCcontroller[cncControllerType-1]);
					// Built with whatever stepper mode is set at this point.
					defineControllerConfigByte();
				}				
				if( st.hasMoreElements()) {
					t = new StringBuffer(st.nextToken());
					updateFrequency = Integer.parseInt(t.toString());
					// limit the update rate from the config file to the allowed range
					if(updateFrequency < updateFrequencymin) {
						updateFrequency = updateFrequencymin;
					}
					if(updateFrequency > updateFrequencymax) {
						updateFrequency = updateFrequencymax;
					}
				}
				if( st.hasMoreElements()) {
					t = new StringBuffer(st.nextToken());
					// An unrecognised stepper mode falls back to index 3, 1/8th step. The config
					// byte is rebuilt again with the stepper mode.
					if( t.toString().contains("1/4thstep") ) {
						selectedStepperMode = 2;
					}
					else if( t.toString().contains("halfstep") ) {
						selectedStepperMode = 1;
					}
					else if( t.toString().contains("fullstep") ) {
						selectedStepperMode = 0;
					}
					// selectedStepperMode starts at 3 on every call, so an unmatched token sets
					// 1/8th step even if another mode was set before.
					stepperModeInUse = new String(stepperMode[selectedStepperMode]);
					defineControllerConfigByte();
				}
			}
			else if(line != null && line.contains("PPportAddress")) {
				tnew = new StringBuffer(line);
				st = new StringTokenizer(tnew.toString(), " ");
				// The first token is the PPportAddress label and is discarded; the second must
				// parse as a short.
				t = new StringBuffer(st.nextToken());
				t = new StringBuffer(st.nextToken());
				PPbasAdr = Short.parseShort(t.toString());
				pPortInUse = new String(Short.toString(PPbasAdr));
				PARALLELPORT = true;
				USBCOM = false;
			}
			else {
				// With no communication line, or an unknown one, the transport flags stay as they
				// were and the current PPbasAdr becomes the parallel port in use.
				pPortInUse = new String(Short.toString(PPbasAdr));
			}
		}		  
		catch  (FileNotFoundException e) {System.err.println(e);}
		catch  (IOException e) {System.err.println(e);}
		
	    // ==================================
		iniLW();
		// Runs after iniLW even when an I/O error was caught, using whichever values were read. It
		// may lower speedPhysicalMax and raise speedmin.
		defineCutterSpeed();
		// Depends on USBCOM and the board name just read.
		defineSpeedInCalibratiob();
		
	} //============== end readFenlaRioProfileParameters( BufferedReader in) ==========================
//-------------------------------------------------------------------------------------------
	public void saveFenlarioProfileParameters(BufferedWriter bufferedWriter) {
		// Locale.US keeps a dot as the decimal mark, which Double.parseDouble in the reader
		// expects.
		Formatter formatter = new Formatter(Locale.US);		    

		// Winch and portal cutters differ in the file only by this mark line, which the reader
		// skips.
		if(! LC.getwinchCutter()) {
			formatter.format("Portal Cutter\n");
		}
		
		// Seven header lines follow, matching the seven header reads in
		// readFenlaRioProfileParameters.
		formatter.format("Structure of the Fenlario Configuration File (Please don't touch these %d header rows):\n", 7 );
		formatter.format("Everything is given in millimeters\n");
		formatter.format("Your stepper motors: Steps per revolution N, Steps/mm SpMM for every motor and max. cutter velocity in mm/s: N, SpMM_1, SpMM_2, SpMM_3, SpMM_4, maxSpeed\n");		
		formatter.format("Distance between Motor_1 and Motor_2, Motor_3 and Motor_4, bow suspension points:   Dist_M1_M2, Dist_M3_M4, Dist_bowSus\n");		
		formatter.format("Tangential Distance Motor_1 to starting point East, Motor_2 to starting point East,\n");
		formatter.format("                    Motor_3 to starting point West, Motor_4 to starting point West: L1_Zero, L2_Zero, L3_Zero, L4_Zero\n");
		formatter.format("Diameter(shaft->DS and shaft+rop->DS_effective): DS, DS_effective\n");
		// The formats round the values, to two decimals for steps per mm and speed and one for
		// distances and lengths, so a saved and reread setup can differ slightly from memory.
		formatter.format("%d %6.2f %6.2f %6.2f %6.2f %6.2f\n", 
				NstepsPerRevolution,
				StepsPerMM[0], StepsPerMM[1], StepsPerMM[2], StepsPerMM[3],
				speedPhysicalMax);
		formatter.format("%7.1f %7.1f %7.1f\n", Dist_Motor[0], Dist_Motor[1], distOfBowSuspension);
		formatter.format("%7.1f %7.1f %7.1f %7.1f\n", LWzeroMM[0], LWzeroMM[1], LWzeroMM[2], LWzeroMM[3]);
		formatter.format("%5.2f %5.2f\n", diameter_shaft, diameter_effective);
		// A set parallel port address takes precedence over a USB port. The USB line ends with
		// the stepper mode, in the order the reader takes the optional fields.
		if( !pPortInUse.equals(""))
			formatter.format("PPportAddress %d\n", PPbasAdr);
		else if( !usbUserPort.equals(""))
			formatter.format("%s %s %s %d %s\n", usbUserPort, arduinoBoardInUse, cncControllerInUse, updateFrequency, stepperModeInUse);

		// If neither port is set, no communication line is written and a later read keeps the
		// default transport. Write errors end silently here.
		try { bufferedWriter.write(formatter.toString());
		} catch (IOException e) {	}
		
	} //============== end saveFenlarioProfileParameters(BufferedWriter bufferedWriter) ===============		
//-------------------------------------------------------------------------------------------
	/** Loads the special files; aborts on failure. */
	public void wakeUpSleep() {
		
		// The early return is the only branch, so the loading call itself is the whole effect.
		if(!LC.jLFiles.loadSpecialFiles()) {
			return;				// failure: abort
		}
		
	} //============== end wakeUpSleep()  ============================================================
//-------------------------------------------------------------------------------------------
	public int getNstepsPerRevolution() {
		return NstepsPerRevolution;
	}
	public void setNstepsPerRevolution(int nstepsPerRevolution) {
		NstepsPerRevolution = nstepsPerRevolution;
	}
	public  double getStepsPerMM(int k) {
		// k runs from 0 to 3; other indices throw ArrayIndexOutOfBoundsException.
		return StepsPerMM[k];
	}
	public void setStepsPerMM(int k, double w) {
		StepsPerMM[k] = w;
	}
	public double getDist_Motor(int k) {
		// k is 0 for the east pair and 1 for the west pair.
		return Dist_Motor[k];
	}
	public void setDist_Motor(int k, double w) {
		Dist_Motor[k] = w;
	}
	public void setdistOfBowSuspension(double d) {
		distOfBowSuspension = d;
	}
	public double getdistOfBowSuspension() {
		return distOfBowSuspension;
	}
	
	public int getLWzero(int k) {
		return LWzero[k];
	}
	public void setLWzero(int k, int w) {
		// Sets only the step count; LWzeroMM is not changed to match.
		LWzero[k] = w;
	}
	public double getLWzeroMM(int k) {
		return LWzeroMM[k];
	}
	public void setdiameter_shaft(double z) {
		diameter_shaft = z;
	}
	public double getdiameter_shaft() {
		return diameter_shaft;
	}
	public void setdiameter_fishingLine(double z) {
		// diameter_effective follows as shaft plus line, so set the shaft first; dh2 and
		// diameter_ratio keep their last values.
		diameter_fishingLine = z;
		diameter_effective = diameter_shaft + diameter_fishingLine;
	}
	public double getdiameter_fishingLine() {
		return diameter_fishingLine;
	}
	public void setdiameter_effective(double z) {
		// Does not update diameter_fishingLine, dh2 or diameter_ratio.
		diameter_effective = z; 
	}
	public double getdiameter_effective() {
		return diameter_effective;
	}
	public void setLWzeroMM(int k, double w) {
		// Affects motor positions and step counts only at the next iniLW, or at the next
		// motorCoordinates and wireLengthInMotorsteps calls.
		LWzeroMM[k] = w;
	}
//-------------------------------------------------------------------------------------------	
	public int getLW(int k) {
		return LW[k];
	}
	public void setLW(int k, int w) {
		// Changes only the step count; LWtoLWmm brings the mm value in line.
		LW[k] = w;
	}
	public void setpEastx(double x) {
		// Moves a wire point without recomputing rope lengths or the window.
		pEast.setLocation(x,  pEast.getY());
	}
	public void setpEastz(double z) {
		pEast.setLocation(pEast.getX(),  z);
	}
	public void setpWestx(double x) {
		pWest.setLocation(x,  pWest.getY());
	}
	public void setpWestz(double z) {
		pWest.setLocation(pWest.getX(),  z);
	}
	public double getdiameter_ratio() {
		return diameter_ratio;
	}
	public void setkerf(double z) {
		kerf = z;
	}
	public double getkerf() {
		return kerf;
	}
	public void setkerfE(double z) {
		kerfE = z;
	}
	public double getkerfE() {
		return kerfE;
	}
	public void setkerfW(double z) {
		kerfW = z;
	}
	public double getkerfW() {
		return kerfW;
	}
	//===============================================
	public void showDialog4PortInstallation() {
		// Each call replaces the field with a new pane.
		modalDialog_PortInstall =
				new JOptionPane("There are two possibilities:\n\n1. For correct Parallel-PORT detection please follow \n"
								+ "installation guide: help/HWManual.htm !\n\n"
								+ "2. If the first hint does not help, please check your computer.\n"
								+ "May be, there is no Parallel-PORT at all!\n"
								+ "If so, sorry, I can nothing do for you.\n\n",
								JOptionPane.WARNING_MESSAGE);
		modalDialog_PortInstall.setVisible(true);	
		// createDialog centres a modal dialog on the Start panel, so setVisible blocks until the
		// user closes it.
		JDialog dialog = modalDialog_PortInstall.createDialog(LC.gui.getjPanel("Start"),
										"Fail to Parallel-PORT detection!");
		dialog.setVisible( true);
	}

	//==============================================================================================
	/** Writes the machine data into the statistics text area.	 */
	public void addDataToStatistics( String titlestring) {
		// An empty line first separates this block from earlier text in the area.
		LC.gui.writeTotextAreaStatistics( "");
		LC.gui.writeTotextAreaStatistics( "                                      Data Collection of Your Machine\n");
		LC.gui.writeTotextAreaStatistics( "\nCommunication via:       " + LC.hwcomm.getCommunicationVia() + "\n");
		
		int k, blanks;
		double x1;
		Formatter formatter = new Formatter(Locale.US);
		double DE, DW;
		
		formatter.format("\nStepper motors:         %20d steps per revolution",NstepsPerRevolution);
		formatter.format("\nShaft diameter:         %31.2f", diameter_shaft);
		formatter.format("\nFishing line diameter:  %31.2f", diameter_fishingLine);
		formatter.format("\nEffective diameter:     %31.2f", diameter_effective);
		formatter.format("\nDistance between motors              east side             west side");
		formatter.format("\n                            ");
		for(k=0; k<2; k++) {
			formatter.format("%16.1f       ", Dist_Motor[k]);				
		}
		formatter.format("\nDeviation of origin in x     %15.2f       %16.2f", x0East, x0West);
		// motorCoordinates places each pair exactly Dist_Motor apart, so this row shows whether
		// the stored coordinates still match that spacing.
		DE = pMC[1].getX() - pMC[0].getX();
		DW = pMC[3].getX() - pMC[2].getX();
		formatter.format("\nD12=xM2-xM1                  %15.2f       %16.2f",DE, DW);
		
		formatter.format("\n\nStepper Motors                      M1--east--M2            M3--west--M4");
		formatter.format("\nLWzeroMM                     ");
		for( k=0; k<4; k++) formatter.format("%9.1f   ", LWzeroMM[k]);
		formatter.format("\nLWzero                       ");
		for( k=0; k<4; k++) formatter.format("%9d   ", LWzero[k]);
		formatter.format("\nStepsPerMM                   ");
		for( k=0; k<4; k++) formatter.format("%9.2f   ", StepsPerMM[k]);
		formatter.format("\nMot. coordinate            xM");
		for( k=0; k<4; k++) formatter.format("%9.2f   ", pMC[k].getX());
		formatter.format("\n                           zM");
		for( k=0; k<4; k++) formatter.format("%9.2f   ", pMC[k].getY());
				
		formatter.format("\nAfter calibration:");
		formatter.format("\nLWmm                         ");
		for( k=0; k<4; k++) formatter.format("%9.2f   ", LWmm[k]);
		formatter.format("\nLW                           ");
		for( k=0; k<4; k++) formatter.format("%9d   ", LW[k]);
		
		// Title and data-point count are added only for a non-empty title.
		if(! titlestring.isEmpty()) {
			x1 = titlestring.length();
			// Centres the title: a 10-character title gives (42 - 10)/2 = 16, so 36 blanks. A very
			// long title gives a negative count, which is clamped to 0.
			x1 = (42 - x1)/2.0;						// half of the remaining places
			blanks = 20 + (int) x1;					// blanks before the title, to center it
			if( blanks < 0) blanks = 0;
			formatter.format("\n\nData source:");
			for( k=0; k<blanks; k++) formatter.format(" ");
			formatter.format("%s", titlestring);
			formatter.format("\nData points:   %39d", LC.hWdataDiagram.getnDatasets());
		}		
		// All formatted text goes to the area in one call after the header lines.
		LC.gui.writeTotextAreaStatistics( formatter.toString());
		formatter.close();
		
	} //============== end addDataToStatistics(  ) ===================================================
	//==============================================================================================

	public void HWstateToString(String titlestring) {
		int k;
		// Prints to standard output and returns nothing.
		System.out.print("\nFrom         " + titlestring);
		System.out.print("\nLWzeroMM     ");
		for( k=0; k<4; k++) System.out.print( LWzeroMM[k] + "   ");
		System.out.print("\nLWzero       ");
		for( k=0; k<4; k++) System.out.print( LWzero[k] + "   ");
		System.out.print("\nStepsPerMM   ");
		for( k=0; k<4; k++) System.out.print( StepsPerMM[k] + "   ");
		System.out.print("\nDist_Motor   ");
		for( k=0; k<2; k++) System.out.print( Dist_Motor[k] + "   ");
		System.out.print("\npMC          ");
		for( k=0; k<4; k++) {
			if(k == 2) System.out.print("\n             ");
			System.out.print( pMC[k].getX() + "   " + pMC[k].getY() + "   ");
		}
		// The sum of the east motor x values is 2·x0East by construction; it is printed next to
		// x0East and x0West for comparison.
		double x = pMC[0].getX() + pMC[1].getX(); 
		double D1 = pMC[1].getX() - pMC[0].getX(); 
		System.out.print(  "\nEast xM1+xM2   D12=xM2-xM1     " + x + "   " + x0East 
				+ "   " + x0West + "   " + D1);
		x = pMC[2].getX() + pMC[3].getX(); 
		D1 = pMC[3].getX() - pMC[2].getX(); 
		System.out.print(  "\nWest xM3+xM4   D12=xM4-xM3     " + x + "   " + D1);
		
		System.out.print("\n\nLWmm         ");
		for( k=0; k<4; k++) System.out.print( LWmm[k] + "   ");
		System.out.print("\nLW           ");
		for( k=0; k<4; k++) System.out.print( LW[k] + "   ");
		System.out.print("\npEast, pWest ");
		System.out.print(pEast.getX() + "   " + pEast.getY() + "   " +
					pWest.getX() + "   " + pWest.getY());
		System.out.print("\nxmin, xmax   ");
		System.out.print(xmin + "   " + xmax + "   " + zmin + "   " + zmax);
		System.out.print("\n");
	} //============== end HWstateToString( String titlestring) =======================================
//=======================================================================================================
	public void defineControllerConfigByte() {
		// The low bits hold controller type 1 or 2, 0x20 marks a portal cutter, and bits 0x0C hold
		// the stepper mode, with full step adding nothing. Example: CNC-Shield, portal cutter and
		// half step give 2 + 0x20 + 0x04 = 0x26.
		controllerConfigByte = (byte)cncControllerType;
		if(! LC.getwinchCutter())	controllerConfigByte += 0x20;							// portal cutter
		// Modes are compared with equals, so stepperModeInUse must match a table entry exactly;
		// any other string adds no mode bits.
		if( stepperModeInUse.equals(stepperMode[3]) ) controllerConfigByte += 0x0C;			// 1/8th step: xr = 00001100
		else if( stepperModeInUse.equals(stepperMode[2]) ) controllerConfigByte += 0x08;		// 1/4th step: xr = 00001000
		else if( stepperModeInUse.equals(stepperMode[1]) ) controllerConfigByte += 0x04;		// half step: xr = 00000100
	} //============== end defineControllerConfigByte() ==============================================
//=======================================================================================================
	public void defineCutterSpeed() {
		speedmax = 32;
		// Pulse time 2 is the fastest allowed and 25 mm/s the top speed for a winch cutter.
		if(speedmin < 2 ) speedmin = 2;
		if(speedPhysicalMax  > 25 ) speedPhysicalMax = 25;

		// A portal cutter needs a pulse time of at least 3, and its speed is derived from it:
		// cutterVelocity(3) = 16.67, limited to 15 mm/s. speedmin is not recomputed from the
		// limited speed.
		if(! LC.getwinchCutter()) {
			if(speedmin < 3) speedmin = 3;	
		
			speedPhysicalMax = cutterVelocity(speedmin);
			if(speedPhysicalMax  > 15 ) speedPhysicalMax = 15;
		}			
	} //============== end defineCutterSpeed() =======================================================
//=======================================================================================================
	public void defineSpeedInCalibratiob() {
		
		speed = 4;
		// Only the USB path with one of these two boards gets the lower value; the parallel port
		// and the other boards keep 4.
		if( USBCOM && (arduinoBoardInUse.equals("DUE") || arduinoBoardInUse.equals("Teensy3.6")) ) {
			speed = 3;					// DUE and Teensy boards
		}
	} //============== end defineSpeedInCalibratiob() ================================================
//=======================================================================================================
	public double cutterVelocity(int pulseTime) {
		double v;

		// Inverse of cutterPulsTime: v = 50/pulseTime, so 2 gives 25 and 4 gives 12.5, while 0
		// gives infinity.
		v = 500.0 / (pulseTime * 10.0);
		return v;		
	} //============== end cutterVelocity(int pulseTime) =============================================
//=======================================================================================================
	public int cutterPulsTime(double cutterSpeed) {
		
		// Rounds 50/speed to the nearest integer: 15 mm/s gives 3.33 + 0.5, truncated to 3, and 25
		// gives 2. A speed of 0 gives infinity, which the int cast turns into Integer.MAX_VALUE.
		return (int)((500.0 / (cutterSpeed*10)) + 0.5);		
	} //============== end cutterPulsTime(double cutterSpeed) ========================================
//=======================================================================================================
	public int getBlocksizeForTransfer(){
		// This is the room left for one transfer block after keeping the board's minimum reserve.
		// It depends on selectedBoard, which only the reader sets.
		return (sram[selectedBoard] - MINBUFFER[selectedBoard]);
	} //============== end getBlocksizeForTransfer() =================================================
//=======================================================================================================
	public Boolean getPARALLELPORT() {
		return PARALLELPORT;
	}
	public Boolean getUSBCOM() {
		return USBCOM;
	}
	public short getPPbasAdr() {
		return PPbasAdr;
	}
	public void setpPortInUse(String pi) {
		// An empty string clears the parallel selection but leaves PPbasAdr unchanged. Any other
		// text must parse as a short, or Short.valueOf throws NumberFormatException.
		pPortInUse = new String(pi);
		if(pi.equals("")) return;
		PPbasAdr = Short.valueOf(pi);
	}
	public String getpPortInUse() {
		return pPortInUse;
	}
	public void setusbUserPort(String up) {
		usbUserPort = new String(up);
	}
	public String getusbUserPort() {
		return usbUserPort;
	}
	public String getArduinoBoard(int k) {
		return arduinoBoards[k];
	}
	public void setarduinoBoardInUse( String boardName) {
		// Changes only the name; selectedBoard, and with it the transfer block size, is not
		// updated.
		arduinoBoardInUse = new String(boardName);
	}
	public String getarduinoBoardInUse() {
		return arduinoBoardInUse;
	}
	public String getCNCcontroller(int k) {
		return CNCcontroller[k];
	}
	public void setcncControllerInUse(String cs) {
		cncControllerInUse = new String(cs);
		// Any name other than the first table entry counts as CNC-Shield, and the config byte is
		// rebuilt at once.
		if( cncControllerInUse.equals(CNCcontroller[0]) )
			cncControllerType = 1;					//MDLCNC
		else
			cncControllerType = 2;					//CNC-Shield
		defineControllerConfigByte();
	}
	public String getcncControllerInUse() {
		return cncControllerInUse;
	}
	public int getcontrollerConfigByte() {
		// The byte is widened with sign extension; values built by defineControllerConfigByte stay
		// at or below 0x2E, so they come out positive.
		return controllerConfigByte;
	}
	public String getstepperMode(int n) {
		return stepperMode[n];
	}
	public void setstepperModeInUse(String s) {
		stepperModeInUse = new String(s);
		// The string must equal a stepperMode entry for its bits to be set; otherwise the mode
		// bits are 0, as for full step.
		defineControllerConfigByte();
	}
	public String getstepperModeInUse() {
		return stepperModeInUse;
	}
	public void setSpeed(int s) {
		speed = s;
	}
	public int getSpeed() {
		return speed;
	}
	public int getSpeedmin() {
		return speedmin;
	}
	public int getSpeedmax() {
		return speedmax;
	}
	public double getspeedPhysicalMax() {
		return speedPhysicalMax;
	}
	public void setspeedPhysicalMax(double cs) {
		speedPhysicalMax = cs;
		// Keeps speedmin as the matching pulse time; unlike defineCutterSpeed, no limits are
		// applied here.
		speedmin = cutterPulsTime(speedPhysicalMax);
	}
	public void setUpdateFrequency( int fs) {
		// No clamping here, unlike the reader.
		updateFrequency = fs;
	}
	public int getUpdateFrequency() {
		return updateFrequency;
	}
	public int getUpdateFrequencyMin() {
		return updateFrequencymin;
	}
	public int getUpdateFrequencyMax() {
		return updateFrequencymax;
	}
	public void setdsResolution(double ds) {
		dsResolution = ds;
	}
	public double getdsResolution() {
		return dsResolution;
	}
	
	
//=======================================================================================================	
}  /*  end class JHWconfig */
//=======================================================================================================
