/*
 * Turns a sequence of east and west wire points into microstep strings for four rope motors, then
 * drives the cut. It can drive it through a worker thread that writes bytes to the parallel-port
 * interface, or pack two bytes per step into a data vector for the USB path. cuttingProcess walks
 * every dataset: it converts the points to rope lengths, optionally applies a winding correction,
 * counts steps in determineMotorSteps and spreads them into equal-length 'U', 'D' and '_' strings
 * stored four per dataset in allms. nextMotorStep then reads those strings column by column into
 * direction and clock bytes, which cutting, CuttingAction or prepareArduinoCutterData consume.
 * allms, pHWDataTyp and pHWDataSpeed must be filled by cuttingProcess before any stepping starts,
 * and endOfCuttingProcess empties them again.
 */
package fenlario;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.Formatter;
import java.util.Locale;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.jfree.data.xy.XYSeries;

import utils.Helper;

/**
 * Extends Observable so a finished dataset's index can be pushed to registered charts, and
 * implements Runnable so the parallel-port loop runs on workerThread.
 */
public class MotorAction extends Observable implements Runnable {

	// reference to main class
	JHW LC;

	/**
	 * Kept per motor so that a column with '_' for a motor still outputs that motor's last
	 * direction bit; startCutting sets all four to 'U'.
	 */
	char[] mDir = new char[4]; // 'S' = stop, 'U' = up, 'D' = down
	/**
	 * Holds only the four direction bits (0x02, 0x08, 0x20, 0x80); it is written alone in clock
	 * states 0 and 2 and compared with regDirNew to detect a change of rotation.
	 */
	private int regDir; // mDir coded in a short
	private int regDirNew; // mDir coded in a short
	/**
	 * regDirNew plus the clock bits 0x01, 0x04, 0x10, 0x40 of the motors that step in the current
	 * column; writing it raises the clock.
	 */
	private int regDirClock; // mDir change, necessary for stepper clock
	/**
	 * Taken from Helper in the constructor; endOfCuttingProcess scales the measured parallel-port
	 * time with it.
	 */
	double computerTimeFactor = 1;

	/**
	 * One-shot Swing timer created in defineTimers with a 2 ms delay; CuttingAction restarts it
	 * after writing the direction byte in state 0.
	 */
	private javax.swing.Timer timerT0;

	/**
	 * One-shot Swing timer sharing the CuttingAction listener; re-armed with the dataset's wait
	 * delay in states 1 and 2.
	 */
	private javax.swing.Timer timerHL;

	// time counter
	int stepperState; // state of stepper
	/**
	 * When the previous state was 2 the elapsed time is booked to timertimeL; otherwise state 1
	 * books it to timertimeT0.
	 */
	int slast; // last state of stepper
	/**
	 * Any speed of zero or less falls back to 1 ms.
	 */
	int wait; // time for stepping in milli sec
	int W_Time; // speed in each dataset of the input file

	// Time counters
	long startTime, startTimeCutting;

	/**
	 * Set to -1 before stepping so the first nextMotorStep call increments it to dataset 0.
	 */
	int currentDataset; // current dataset number (point in input file)
	/**
	 * Milliseconds summed per clock phase; endOfCuttingProcess divides them by totalMotorsteps to
	 * get averages per step.
	 */
	double timertimeT0, timertimeL, timertimeH; // sums of times in t0, low
												// level, high level
	double cuttingTime; // time used in one step cycle
	/**
	 * Planned milliseconds (2*wait per step) while cuttingProcess loops, then that value converted
	 * to seconds by cuttingTime.
	 */
	double totalCuttingTime; // total time of cutting process
	double timeToWait; // time to wait to move motor
	/**
	 * Seconds by dataset index; allocated only when cuttingProcess runs with isCutting true.
	 */
	public int[] timeUsed;

	// Exit and Interrupt
	private boolean exit = false;
	/**
	 * Set from outside by setIsinterrupted; nextMotorStep acts on it only at a dataset boundary,
	 * where it becomes interruptAtDatapoint.
	 */
	private boolean isinterrupted = false;
	private boolean interruptAtDatapoint = false;
	private boolean cuttingMode = true;
	private boolean cut = false; // cutting started
	/**
	 * When false, showInformation and showDatapointInformation do nothing;
	 * prepareArduinoCutterData turns it off while it walks all steps.
	 */
	private boolean showInfo = true; // display dataset name, step index...

	// Motor steps
	private int iMotorStep; // index of motor step
	private int nMotorSteps; 
	/**
	 * totalMotorstepsS is the count planned in cuttingProcess, with an empty dataset counted as
	 * one; totalMotorsteps is counted while stepping or recomputed by analyzeMotorSteps.
	 */
	private int totalMotorsteps, totalMotorstepsS; 

	// Lengths in microsteps
	int[] LWdestMsu = new int[4]; // new destination length in microsteps
	int[] LWoldMsu = new int[4]; // old length in microsteps
	/**
	 * Net microsteps summed since planning started, used only to track LmaxUncoiled and
	 * LmaxCoiled.
	 */
	int[] LWactMsu = new int[4]; // actual length in microsteps

	// Lengths in millimeters
	double[] LWdestmm = new double[4]; // new destination length in millimeter
	double[] LWoldmm = new double[4]; // old length in millimeter

	double[] alpha = new double[4]; // enlacement angle of ropes
	double[] alphaold = new double[4]; // old enlacement angle of ropes
	/**
	 * Part of the winding correction smaller than one microstep, carried over to the next dataset.
	 */
	double[] deltab = new double[4]; // winding correction in millimeter
	/**
	 * Whole microsteps taken out of deltab for the current dataset and subtracted from the path in
	 * determineMotorSteps.
	 */
	int[]	deltabMsu = new int[4]; // winding correction in microsteps
	double[] deltabtot = new double[4]; // summed winding correction in
										// millimeter

	int[] LmaxUncoiled = new int[4]; // change in rope length uncoiled
	/**
	 * Starts at 10000 in cuttingProcess so the first smaller LWactMsu value replaces it.
	 */
	int[] LmaxCoiled = new int[4]; // change in rope length wound on motor

	public int changeInRot; // changing rotational direction counter

	/**
	 * Per motor: x is the number of microsteps, y is +1 for a longer rope, -1 for a shorter one
	 * and 0 for no change.
	 */
	Point[] nsteps = new Point[4];
	/**
	 * One character per column: built by the optimizers, then reassigned from allms by
	 * nextMotorStep.
	 */
	StringBuffer motorSteps[];

	/**
	 * Motor i of dataset n sits at index 4*n+i; empty strings mark a dataset with no steps.
	 */
	Vector<StringBuffer> allms = new Vector<StringBuffer>(); // contains all
																// motorsteps
	Vector<Integer> pHWDataTyp = new Vector<Integer>();
	Vector<Integer> pHWDataSpeed = new Vector<Integer>();

	int dataTyp;
	int[] dataTypArray;
	String dataAttribute;

	XYSeries eastSeries;
	XYSeries westSeries;

	/**
	 * At the end of cuttingProcess xe and xw are overwritten with the total lengths for the
	 * statistics.
	 */
	double xe, ze, xw, zw;
	/**
	 * Start of the straight segment that the optimizer and pathError measure against.
	 */
	double xeold, zeold, xwold, zwold;

	/**
	 * Largest absolute deviation from the straight segment per side over all datasets, raised by
	 * pathError.
	 */
	double roughnessE = 0, roughnessW = 0;
	double dis_tote = 0, dis_totw = 0;
	double sumr = 0;

	JOptionPane modalDialog_DataTypAction = new JOptionPane();

	Thread workerThread;

	//-----------------------------------------------------------------------------------

	public void ini() {
		// Clears every flag and empties the three vectors so a new planning pass starts without
		// data from a previous run.
		exit = false;
		isinterrupted = false;
		interruptAtDatapoint = false;
		cuttingMode = true;
		cut = false; // cutting started
		showInfo = true;

		allms.removeAllElements();
		pHWDataTyp.removeAllElements();
		pHWDataSpeed.removeAllElements();
	}

	public MotorAction(JHW LC) {
		this.LC = LC;

		Helper h = new Helper();

		// Each Point is reused for every dataset; determineMotorSteps overwrites x and y.
		for (int i = 0; i < 4; i++)
			nsteps[i] = new Point(0, 0);

		h.computerVelocity();
		h.computerVelocity();
		computerTimeFactor = h.computerTimeFactor;

		startTime = System.nanoTime();
	}

	//-----------------------------------------------------------------------------------

	public void cuttingProcess(boolean isCutting) {
		// With isCutting false no strings are added to allms and no cut starts, so only the
		// statistics are written. Time example: speed 5 and 200 steps add 2*5*200 = 2000 ms for
		// that dataset.
		int i;
		double totalLengthToBeCutE = 0.0;
		double totalLengthToBeCutW = 0.0;
		double digitalizationErrorE = 0.0;
		double digitalizationErrorW = 0.0;

		ini();
		setCut(isCutting);

		LC.gui.setShowDatapointsInDiagram(true);
		if (isCutting) {
			// Only a real cut prepares the data and allocates timeUsed, which nextMotorStep and
			// prepareArduinoCutterData write by dataset index.
			LC.fenlarioData.checkOriginInDataset();
			LC.fenlarioData.makeConstantDensitySeries(15.0);
			timeUsed = new int[LC.hWdataDiagram.getnDatasets()];
		}
		eastSeries = LC.hWdataDiagram.getEastSeries();
		westSeries = LC.hWdataDiagram.getWestSeries();
		if (isCutting)
			LC.simu.simulationFrame.initFrameComponents();

		xeold = 0.0;
		zeold = 0.0;
		xwold = 0.0;
		zwold = 0.0;

		xe = 0.0;
		ze = 0.0;
		xw = 0.0;
		zw = 0.0;

		for (i = 0; i < 4; i++) {
			// Each motor starts from its zero length, so the first dataset's path is measured from
			// there.
			LWoldMsu[i] = LC.conf.getLWzero(i);
			LWactMsu[i] = 0;
			alpha[i] = 0;
			deltab[i] = 0;
			alphaold[i] = 0;
			deltabMsu[i] = 0;
			deltabtot[i] = 0;
			LmaxUncoiled[i] = 0;
			LmaxCoiled[i] = 10000; // way in opposite direction of LmaxUncoiled
			changeInRot = 0;
		}
		roughnessE = 0;
		roughnessW = 0;
		dis_tote = 0;
		dis_totw = 0;
		sumr = 0;

		// Angles at the origin seed alphaold, so the first dataset's winding correction is the
		// change from the origin.
		if (LC.getGeometryCorrection()) {
			angleOfRope(xe, ze, xw, zw); // calculating enlacement angle
			for (i = 0; i < 4; i++)
				alphaold[i] = alpha[i];
		}

		if (pHWDataTyp != null)
			pHWDataTyp.clear();
		if (pHWDataSpeed != null)
			pHWDataSpeed.clear();
		pHWDataTyp.ensureCapacity(LC.hWdataDiagram.getnDatasets());
		pHWDataSpeed.ensureCapacity(LC.hWdataDiagram.getnDatasets());

		totalMotorsteps = 0;
		totalMotorstepsS = 0;

		for (currentDataset = 0; currentDataset < LC.hWdataDiagram.getnDatasets(); currentDataset++) {
			// Copies type and speed so later stages read them by dataset index.
			pHWDataTyp.addElement(new Integer(LC.fenlarioData
					.getdataTyp(currentDataset))); // datatype in each dataset
			pHWDataSpeed.addElement(new Integer(LC.fenlarioData
					.getSpeed(currentDataset))); // speed in each dataset

			// current X and Z coordinates of the east and west side
			xe = eastSeries.getX(currentDataset).doubleValue();
			ze = eastSeries.getY(currentDataset).doubleValue();
			xw = westSeries.getX(currentDataset).doubleValue();
			zw = westSeries.getY(currentDataset).doubleValue();

			LC.conf.transformXZtoLW(LWdestmm, LWdestMsu, xe, ze, xw, zw);
			if (LC.getGeometryCorrection())
				finiteGeometryCorrection(currentDataset);

			// Runs after the correction because it subtracts deltabMsu from each path.
			determineMotorSteps(LWoldMsu, LWdestMsu, deltabMsu);

			if (isCutting)
				optimizeMotorActionNew();

			// A dataset lasts as many columns as its longest path; a dataset with no steps still
			// counts as one in totalMotorstepsS.
			int L_steps_max = 0;
			for (i = 0; i < 4; i++)
				if (nsteps[i].x > L_steps_max)
					L_steps_max = nsteps[i].x;
			nMotorSteps = L_steps_max;
			totalMotorstepsS += nMotorSteps;
			if (L_steps_max == 0)
				totalMotorstepsS++;

			W_Time = pHWDataSpeed.elementAt(currentDataset).intValue();
			wait = 1;
			if (W_Time > 0)
				wait = W_Time;
			// twice because up and down takes 2 times a High and Low Signal
			totalCuttingTime = totalCuttingTime + 2 * wait * nMotorSteps;
			
			// Straight distance between consecutive points, e.g. from (0,0) to (3,4) adds 5.
			totalLengthToBeCutE =  totalLengthToBeCutE	+ Math.sqrt((xe - xeold) * (xe - xeold) + 
									(ze - zeold) * (ze - zeold));
			totalLengthToBeCutW =  totalLengthToBeCutW	+ Math.sqrt((xw - xwold) * (xw - xwold) +  
									(zw - zwold) * (zw - zwold));

			digitalizationErrorE = digitalizationErrorE + 0.0;
			digitalizationErrorW = digitalizationErrorW + 0.0;

			// The optimizer and pathError replay steps from LWoldMsu, so the destination may
			// become the next start only after they ran.
			for (i = 0; i < 4; i++)
				LWoldMsu[i] = LWdestMsu[i];
			for (i = 0; i < 4; i++)
				alphaold[i] = alpha[i];

			xeold = xe;
			zeold = ze;
			xwold = xw;
			zwold = zw;

		}

		totalCuttingTime = this.cuttingTime(LC.conf.correctionFactorTime,
				totalCuttingTime);
		// addDataToStatistics prints xe and xw as the total lengths, so from here they no longer
		// hold coordinates.
		xe = totalLengthToBeCutE;
		xw = totalLengthToBeCutW;
		// The literal empty string selects the planned count totalMotorstepsS in the statistics.
		addDataToStatistics("");
		if (isCutting)
			startCutting();
	}

	//-----------------------------------------------------------------------------------
	// preparation of fenlario cutting
	// cutting with real machine or on simulator

	public void startCutting() {

		// The parallel-port path runs run on a new thread, while the other path packs all steps
		// into the Arduino data vector before usbCutting is called.
		allms.trimToSize();
		// Set one below dataset 0 so the first nextMotorStep call loads dataset 0.
		currentDataset = -1; // initial dataset
		stepperState = 0;
		slast = 0;
		iMotorStep = 0;
		nMotorSteps = 0;

		for (int i = 0; i < 4; i++)
			mDir[i] = 'U'; // 'S' = stop, 'U' = up, 'D' = down

		exit = false;
		timeToWait = 0.0;
		cuttingTime = 0.0;

		if (LC.hwcomm.getPARALLELPORT()) {
			LC.gui.setShowDatapointsInDiagram(false);
			// Observable.addObserver ignores an observer already registered, so starting again
			// does not double chart updates.
			addObserver(LC.simu.chartSimu);
			workerThread = new Thread(this);
			workerThread.start();
		} 
		else {
			LC.gui.setShowDatapointsInDiagram(true);
			prepareArduinoCutterData();
			LC.hwcomm.com.usbCutting();
		}
	}

	//-----------------------------------------------------------------------------------
	// real action
	// thread is started in this method
	@Override
	public void run() {
		// Loops cutting until a pending interrupt stops at a dataset boundary or the last dataset
		// is done; the time panel border is green while it runs.
		LC.simu.simulationFrame.setJPanelTimeBorderColor(Color.green);
		// Initialization
		totalMotorsteps = 0;
		// Writes all direction bits, then loads dataset 0 and its first column so regDir matches
		// that column's directions.
		iniStepperDirection();
		nextMotorStep();
		regDir = regDirNew;

		startTime = System.nanoTime();

		// controlled process
		while (true) {
			cutting();
			// continueCuttingProcess later starts a new thread that resumes with the next dataset,
			// because iMotorStep is 0 and currentDataset is kept.
			if (interruptAtDatapoint) {
				isinterrupted = false;
				interruptAtDatapoint = false;
				break;
			}
			if (exit) {
				endOfCuttingProcess();
				break;
			}
		}
		LC.simu.simulationFrame.setJPanelTimeBorderColor(Color.red);
	}

	//-----------------------------------------------------------------------------------
	// produce USBData for ARDUINO cutter
	public void prepareArduinoCutterData() {
		// create motor steps and define cutter data for Arduino file

		new Helper();

		// Packs two bytes per column: the data type in bits 6-7 OR-ed with the wait time, then the
		// stepper byte reordered by transformSteppersignalToArduino. The expected time is summed
		// from the wait values, with no clock involved.
		byte stepperSignal;
		byte sWait=0;
		byte sDataTyp=0;
		byte[] CB = new byte[3]; // control byte
		byte bb; // 2. CutterByte

		// Sets totalMotorsteps from allms so initData can size the vector before the counter is
		// reset.
		analyzeMotorSteps(false);
		LC.hwcomm.ardData.initData(totalMotorsteps);
		showInfo = false;

		int mSteps = 0; // motor steps loaded from the vector
		totalMotorsteps = 0;

		int npoints = LC.hWdataDiagram.getnDatasets();

		// With exit set, as exitCuttingProcess does, only one dataset is packed and nextMotorStep
		// reads allms entries 0 to 3.
		if (exit)
			npoints = 1;

		for (int j = 0; j < npoints; j++) {
			// Runs until nextMotorStep resets iMotorStep to 0; a dataset without steps leaves it
			// at 0, so it gives exactly one column.
			do {
				nextMotorStep();
				
				stepperSignal = (byte) (regDirClock & 0xff);
				sWait = (byte) (wait & 0xFF);
				
				// wait time counts twice: high and low phase of the step signal
				cuttingTime = cuttingTime + 2 * sWait;
				
				// an extra step is needed if the rotation direction changes
				if (regDirNew != regDir) {
					cuttingTime += 1;
					regDir = regDirNew;
				}

				// A dataset with no steps sends only the direction bits, with type 1 and wait 0.
				if (nMotorSteps == 0) {
					stepperSignal = (byte) (regDirNew & 0xff);
					sDataTyp = 1; // not used but must be >0
					sWait = 0;
					CB[0] = sDataTyp;
					sDataTyp = (byte) (sDataTyp << 6);
					CB[1] = (byte) (sDataTyp | sWait);
					CB[2] = stepperSignal;

				} else {
					// Type codes from the symbol nextMotorStep left: 2 inside a dataset ('W'), 1
					// for its last column ('D'), 3 for the last column of a dataset with data type
					// 1 to 3 ('S'). Example: wait 5 inside a dataset gives (2<<6)|5, the byte
					// 0x85.
					sDataTyp = 0;
					if (bsymbol == 'D')
						sDataTyp = 1;
					else if (bsymbol == 'W')
						sDataTyp = 2;
					else if (bsymbol == 'S')
						sDataTyp = 3;
					CB[0] = sDataTyp;
					sDataTyp = (byte) (sDataTyp << 6);
					CB[1] = (byte) (sDataTyp | sWait);
					CB[2] = stepperSignal;
				}

				// During an exit transition every column is sent as type 2.
				if (exit) {
					sDataTyp = 2;
					CB[0] = sDataTyp;
					sDataTyp = (byte) (sDataTyp << 6);
					CB[1] = (byte) (sDataTyp | sWait);
					CB[2] = stepperSignal;
				}
				
				mSteps++;

				LC.hwcomm.ardData.dataset.addElement((byte) (sDataTyp | sWait));
				bb = transformSteppersignalToArduino(stepperSignal);
				LC.hwcomm.ardData.dataset.addElement(bb);

			} while (iMotorStep > 0); // do while
			
			// cuttingTime is not reset per dataset, so entry j holds the seconds from the start to
			// the end of dataset j.
			timeUsed[j] = (int) this.cuttingTime(1.0, cuttingTime); // time in
																	// seconds
		} // for j<nDataPoints

		LC.hwcomm.ardData.dataset.trimToSize();

		LC.gui.settextAreaProtocol("\nplanned motor steps:  " + totalMotorsteps
				+ " "); // whole motor steps

		// The strings are no longer needed once packed; exitCuttingProcess adds new ones from
		// index 0.
		allms.removeAllElements();

		totalCuttingTime = this.cuttingTime(1.0, cuttingTime);
		LC.simu.simulationFrame.updateTime(totalCuttingTime);

		LC.simu.simulationFrame
				.setTextJLabelTotalMotorsteps(totalMotorsteps);
		LC.simu.simulationFrame
				.setTextJLabelTotalCuttingTime(totalCuttingTime);

		showInfo = true;
		iMotorStep = 0;
		nMotorSteps = 0;
		currentDataset = -1;
	}

	//-----------------------------------------------------------------------------------
	// produce USB test data
	public void prepareUSBtestData() {

		// Test bytes come from ardData.dataMaker; the strings are only counted to size the vector
		// and then dropped.
		analyzeMotorSteps(false);
		LC.hwcomm.ardData.initData(totalMotorsteps);
		showInfo = false;

		// makes data for USB output
		LC.hwcomm.ardData.dataMaker(totalMotorsteps);
		LC.hwcomm.ardData.printDataArray();

		LC.hwcomm.ardData.dataset.trimToSize();

		allms.removeAllElements();

		totalCuttingTime = this.cuttingTime(1.0, cuttingTime);
		LC.simu.simulationFrame.updateTime(totalCuttingTime);

		LC.simu.simulationFrame
				.setTextJLabelTotalMotorsteps(totalMotorsteps);
		LC.simu.simulationFrame
				.setTextJLabelTotalCuttingTime(totalCuttingTime);

		showInfo = true;
		iMotorStep = 0;
		nMotorSteps = 0;
		currentDataset = -1;
	}

	//-----------------------------------------------------------------------------------
	// cutter with parallel port

	public void cutting() {
		// One tick of the clock cycle followed by a sleep: state 0 sleeps only 1 ms, state 2 goes
		// back to 1, or to 0 when the directions change. Three steps in one direction run the
		// states 0,1,2,1,2,1,2. The time since the previous tick goes to the sum of the phase that
		// just ended.
		double t; // time diff. in miliseconds
		int s = stepperState;
		int w = wait;

		if (nMotorSteps > 0) {
			t = (System.nanoTime() - startTime) / 1000000.0;

			if (stepperState == 0) {
				if (slast == 2)
					timertimeL += t;
				regDir = regDirNew;
				LC.hwcomm.getParPortInterface().writeDataToPP(
						(short) regDir);
				stepperState++;
				w = 1;
			} else if (stepperState == 1) {
				if (slast == 2)
					timertimeL += t;
				else
					timertimeT0 += t;
				LC.hwcomm.getParPortInterface().writeDataToPP(
						(short) regDirClock);
				stepperState++;
			} else if (stepperState == 2) {
				timertimeH += t;
				LC.hwcomm.getParPortInterface().writeDataToPP((short) regDir);
				// Returns before the sleep and before slast is updated when the next column meets
				// an interrupt or the end of the data.
				nextMotorStep();
				if (interruptAtDatapoint || exit)
					return;
				stepperState = 1;
				// A change of direction needs the direction-only state 0 before the next clock
				// pulse.
				if (regDirNew != regDir) {
					stepperState = 0;
					changeInRot++;
				}
			}

			// The elapsed time of the next tick includes this tick's sleep.
			startTime = System.nanoTime();
			try {
				Thread.sleep(w);
			} catch (Exception e) {
				System.out
						.print("\nerror in cutting at dataset" + currentDataset);
				return;
			}
			slast = s;
			cuttingTime = cuttingTime + t; // time in milliseconds
		} else {
			// No steps in the current dataset: only advance, without writing to the port.
			nextMotorStep();
		}
	}

	//-----------------------------------------------------------------------------------

	private byte bsymbol;

	public void nextMotorStep() {
		// converts motor steps of class StringBuffer m to variables of
		// parallel port data for pin modulation of stepper motor
		int Bit_0 = 0, Bit_1 = 0, Bit_2 = 0, Bit_3 = 0;
		int Bit_4 = 0, Bit_5 = 0, Bit_6 = 0, Bit_7 = 0;
		char Step_A;

		// Stays 'W' unless this call ends a dataset; prepareArduinoCutterData turns it into a type
		// code.
		bsymbol = 'W'; // default symbol while the motors are stepping

		if (iMotorStep == 0) { // starting values of new dataset

			// Interrupts are taken only here, between datasets, so a dataset is never left half
			// done.
			if (isinterrupted) {
				interruptAtDatapoint = true;
				return;
			}
			currentDataset++;

			// Past the last dataset: sets exit and leaves the port values unchanged.
			if (currentDataset == LC.hWdataDiagram.getnDatasets()) {
				exit = true;
				return;
			}
			// During an exit transition the strings come from the first four entries of allms.
			int add = currentDataset;
			if (exit)
				add = 0;

			// separating the motor steps from class stringBuffer in 4 motor
			// strings*
			for (int i = 0; i < 4; i++) {
				motorSteps[i] = new StringBuffer("");
				motorSteps[i] = allms.get(4 * add + i);
			}

			// Relies on all four strings having the length of motor 0's string, as the optimizers
			// build them.
			nMotorSteps = motorSteps[0].length();
			totalMotorsteps += nMotorSteps;

			dataTyp = pHWDataTyp.elementAt(currentDataset).intValue();
			W_Time = pHWDataSpeed.elementAt(currentDataset).intValue();
			wait = 1;
			if (W_Time > 0)
				wait = W_Time;

			// A dataset without steps counts as one step, shows its information and returns with
			// iMotorStep still 0.
			if (nMotorSteps == 0) {

				bsymbol = 'D';
				if (dataTyp>0 && dataTyp< 4)
					bsymbol = 'S';
				totalMotorsteps++;
				showInformation(dataTyp, currentDataset);
				return;
			}
		} // if iStepper=0

		// motor 0
		Step_A = motorSteps[0].charAt(iMotorStep);// the right motor step
													// derived from class
													// StringBuffer
		if ((Step_A == 'U') || (Step_A == 'D')) { // change between: up <-> down
			Bit_0 = 0x01;// pin 0 to High, all other are low
			if (Step_A == 'U') {
				Bit_1 = 0x02;// pin 1 to High
			}
			if (Step_A != mDir[0]) {
				if (Step_A == 'U') {
					mDir[0] = 'U';// Direction is saved in mDir[n]
				} else if (Step_A == 'D') {
					mDir[0] = 'D';
				}
			}

		} else {
			if (mDir[0] == 'U') {
				Bit_1 = 0x02;// Pin 1 just hold the Direction signal
			}
		}

		// motor 1
		Step_A = motorSteps[1].charAt(iMotorStep);
		if ((Step_A == 'U') || (Step_A == 'D')) {
			Bit_2 = 0x04;
			if (Step_A == 'U') {
				Bit_3 = 0x08;
			}
			if (Step_A != mDir[1]) {
				if (Step_A == 'U') {
					mDir[1] = 'U';
				} else if (Step_A == 'D') {
					mDir[1] = 'D';
				}
			}
		} else {
			if (mDir[1] == 'U') {
				Bit_3 = 0x08;
			}
		}

		// motor 2
		Step_A = motorSteps[2].charAt(iMotorStep);
		if ((Step_A == 'U') || (Step_A == 'D')) {
			Bit_4 = 0x10;
			if (Step_A == 'U') {
				Bit_5 = 0x20;
			}
			if (Step_A != mDir[2]) {
				if (Step_A == 'U') {
					mDir[2] = 'U';
				} else if (Step_A == 'D') {
					mDir[2] = 'D';
				}
			}
		} else {
			if (mDir[2] == 'U') {
				Bit_5 = 0x20;
			}
		}
		// motor 3
		Step_A = motorSteps[3].charAt(iMotorStep);
		if ((Step_A == 'U') || (Step_A == 'D')) {
			Bit_6 = 0x40;
			if (Step_A == 'U') {
				Bit_7 = 0x80;
			}
			if (Step_A != mDir[3]) {
				if (Step_A == 'U') {
					mDir[3] = 'U';
				} else if (Step_A == 'D') {
					mDir[3] = 'D';
				}
			}
		} else {
			if (mDir[3] == 'U') {
				Bit_7 = 0x80;
			}
		}
		// Without a winch cutter the direction bits of motors 0 and 2 are inverted.
		if (!LC.getwinchCutter()) {
			if (Bit_1 == 0x00)
				Bit_1 = 0x02;
			else
				Bit_1 = 0x00;

			if (Bit_5 == 0x00)
				Bit_5 = 0x20;
			else
				Bit_5 = 0x00;
		}

		// changes for regDirNew
		regDirNew = 0x00 + Bit_1 + 0x00 + Bit_3 + 0x00 + Bit_5 + 0x00
				+ Bit_7;

		// generate the clock signals for the stepper motors
		regDirClock = Bit_0 + Bit_1 + Bit_2 + Bit_3 + Bit_4 + Bit_5 + Bit_6
				+ Bit_7;

		// After the last column the measured time is stored rounded to seconds, e.g. 12499 ms
		// gives 12.
		iMotorStep++;
		if (iMotorStep == nMotorSteps) {
			bsymbol = 'D';
			if (dataTyp>0 && dataTyp< 4)
				bsymbol = 'S';
			timeUsed[currentDataset] = (int) (cuttingTime / 1000.0 + 0.5); // in sec

			showInformation(dataTyp, currentDataset);
			iMotorStep = 0;
		}
	}

	//-----------------------------------------------------------------------------------

	public void testMotorSignals() {
		// 0xF0 widens to -16, and the 0xAA mask keeps direction bits 0x80 and 0x20, so regDirNew
		// becomes 0xA0.
		byte dirClock = (byte) 0xF0;
		regDirClock = dirClock;
		regDirNew = (short) (regDirClock & 0xAA);
	}

	//-----------------------------------------------------------------------------------

	public void iniStepperDirection() {
		// writes inital direction zero for all steppers
		int w = 1;
		// 0xAA sets all four direction bits with every clock bit low.
		regDir = 0xAA;
		LC.hwcomm.getParPortInterface().writeDataToPP((short) regDir);
		try {
			Thread.sleep(w);
		} catch (Exception e) {
			System.out.print("\nerror in initialization of stepper direction");
		}
	}

	//-----------------------------------------------------------------------------------
	// clock bits into the low nibble, direction bits into the high nibble
	
	public byte transformSteppersignalToArduino(byte s) {
		
		new Helper();
		
		// Clock bits 0, 2, 4, 6 move to bits 0 to 3 and direction bits 1, 3, 5, 7 to bits 4 to 7,
		// in motor order. Example: 0x1B becomes 0x35.
		int c4 = (s & 0x40); // cutting 4 (c4)
		int c3 = (s & 0x10); // cutting 3 (c3)
		int c2 = (s & 0x04); // cutting 2 (c2)
		int c1 = (s & 0x01); // cutting 1 (c1)
		
		int d4 = (s & 0x80);
		int d3 = (s & 0x20);
		int d2 = s & 0x08;
		int d1 = s & 0x02;
		int m = 0;
		
		if (c1 == 0x01) m++;
		if (c2 == 0x04) m = m + 2;
		if (c3 == 0x10) m = m + 4;
		if (c4 == 0x40) m = m + 8;
		
		if (d1 == 0x02) m = m + 16;
		if (d2 == 0x08) m = m + 32;
		if (d3 == 0x20) m = m + 64;
		if (d4 == 0x80) m = m + 128;
		
		byte b = (byte) (m & (0xFF));
		return b;
	}

	//-----------------------------------------------------------------------------------
	public byte exchangePins(byte s) {
		// swap bits 1 <-> 2 and 5 <-> 6
		int c4 = (s & 0x08);
		// Bits 0, 3, 4 and 7 stay in place. Example: 0x22 becomes 0x44.
		int c3 = (s & 0x04);
		int c2 = (s & 0x02);
		int c1 = (s & 0x01);
		int d4 = s & 0x80;
		int d3 = s & 0x40;
		int d2 = s & 0x20;
		int d1 = s & 0x10;
		int m = 0;
		
		if (c1 == 0x01) m++;
		if (c2 == 0x02) m = m + 4;
		if (c3 == 0x04) m = m + 2;
		if (c4 == 0x08) m = m + 8;
		
		if (d1 == 0x10) m = m + 16;
		if (d2 == 0x20) m = m + 64;
		if (d3 == 0x40) m = m + 32;
		if (d4 == 0x80) m = m + 128;
		
		return (byte) (m & (0xFF));
	}

	//-----------------------------------------------------------------------------------
	// Show the information of a data point during cutting

	public synchronized void showInformation(int dataTyp, int currentDataset) {
		// The saved diagram flag is restored after observers get the dataset index. For a data
		// type above 0, dataTypAction's modal dialog holds the calling thread until the user
		// closes it.
		boolean b = LC.gui.getShowDatapointsInDiagram();

		if (showInfo) {
			if (!LC.gui.getShowPath()) // no datapoint displayed
				LC.gui.setShowDatapointsInDiagram(false);
			else
				LC.gui.setShowDatapointsInDiagram(true);

			if (dataTyp > 0)
				LC.gui.setShowDatapointsInDiagram(true);

			// refreshes chart depending on the state zoom in/out
			setChanged();
			notifyObservers(Integer.valueOf(currentDataset));

			LC.gui.setShowDatapointsInDiagram(b);

			if (dataTyp > 0) {
				String dataAttribute = LC.fenlarioData
						.getdataAttribute(currentDataset);
				// data type and user button action
				dataTypAction(dataTyp, dataAttribute, currentDataset);
			}
		}
	}

	//-----------------------------------------------------------------------------------
	// Show the information during cutting (used for Arduino cutter)

	public synchronized void showDatapointInformation() {
		
		// USB form of showInformation: the index comes from ardData and the simulation chart also
		// moves there; pHWDataTyp must still hold the types.
		int currentDataset = LC.hwcomm.ardData.getCurrentDataset();
		int dataTyp = pHWDataTyp.elementAt(currentDataset).intValue();
		
		boolean b = LC.gui.getShowDatapointsInDiagram();

		if (showInfo) {
			if (!LC.gui.getShowPath()) // no datapoint displayed
				LC.gui.setShowDatapointsInDiagram(false);
			else
				LC.gui.setShowDatapointsInDiagram(true);

			if (dataTyp > 0)
				LC.gui.setShowDatapointsInDiagram(true);

			// refreshes chart depending on the state zoom in/out
			setChanged();
			notifyObservers(Integer.valueOf(currentDataset));
			
			LC.simu.chartSimu.updateSimulationDataset(currentDataset);
			
			LC.gui.setShowDatapointsInDiagram(b);

			if (dataTyp > 0) {
				String dataAttribute = LC.fenlarioData.getdataAttribute(currentDataset);
				// data type and user button action
				dataTypAction(dataTyp, dataAttribute, currentDataset);
			}
		}
	}

	//-----------------------------------------------------------------------------------

	public void finiteGeometryCorrection(int currentDataset) {
		// The angle change times half the effective diameter is an arc length in mm, added to
		// deltab and deltabtot. Whole microsteps are then taken out: deltab 0.23 at 40 steps per
		// mm gives 9.2, so deltabMsu is 9 and the rest stays in deltab. Below one microstep
		// nothing is taken and the remainder keeps growing.
		angleOfRope(xe, ze, xw, zw); // calculating angle in radian
		for (int i = 0; i < 4; i++) {
			double b = (alpha[i] - alphaold[i])
					* LC.conf.getdiameter_effective() / 2.0;
			deltab[i] = deltab[i] + b; // in mm
			deltabtot[i] = deltabtot[i] + b;
			deltabMsu[i] = 0;

			// The 1.E-7 keeps a product such as 8.99999999 from a rounding error from flooring to
			// one step too few.
			int k = (int) Math.floor(Math.abs(deltab[i])
					* LC.conf.getStepsPerMM(i) + 1.E-7);
			int j = (int) Math.signum(deltab[i]) * k;
			b = deltab[i] - j / (LC.conf.getStepsPerMM(i));
			if (k > 0) {
				deltabMsu[i] = j;
				deltab[i] = b;
			}
		}
	}

	//-----------------------------------------------------------------------------------
	// Determine number of motor-steps needed

	public void determineMotorSteps(int[] LWold, int[] LWdest, int[] deltabMsu) {
		// number of motor steps needed
		int type;

		// Example: old 1000, destination 1050, correction 3 gives path 47 and nsteps (47, 1);
		// destination 950 gives (53, -1).
		for (int i = 0; i < 4; i++) {
			int path = LWdest[i] - LWold[i]; // path in steps 

			// correction: Transition-Bending deltab[i] in mm)
			// deltabMsu[i] - motor steps done
			
			path = path - deltabMsu[i];
			LWactMsu[i] = LWactMsu[i] + path;
			if (LWactMsu[i] > LmaxUncoiled[i])
				LmaxUncoiled[i] = LWactMsu[i];
			if (LWactMsu[i] < LmaxCoiled[i])
				LmaxCoiled[i] = LWactMsu[i];

			type = 0;
			if (path > 0)
				type = 1;
			else if (path < 0) {
				type = -1;
				path =  - path;
			}
			nsteps[i].x = path;
			nsteps[i].y = type;
		}
	}

	//-----------------------------------------------------------------------------------
	// Optimize motor action

	public void optimizeMotorActionNew() {

		// Builds four strings of length L_steps_max. The motor with most steps steps in every
		// column; its partner on the same side (0 with 1, 2 with 3) steps only when that leaves
		// the side's point no farther from the straight segment than pausing. Motors 0 and 1 are
		// measured against the east segment, 2 and 3 against the west. The other side is spread
		// evenly without geometry, unless one of its motors also has the maximum count; then it
		// gets the same greedy pass.
		Point[] pathsteps = new Point[4];
		int[] LWtmp = new int[4];

		int L_steps_max = 0;
		int LmissingSteps = 0, k = 0;
		int m = 0, im = 0, iM = 1; // indices for max. path
		double distNothing = 0.0, distStep = 0.0;

		Point2D pEast = new Point2D.Double(0.0, 0.0);
		Point2D pWest = new Point2D.Double(0.0, 0.0);

		Point2D pE = new Point2D.Double(0.0, 0.0);
		Point2D pE0 = new Point2D.Double(0.0, 0.0);
		Point2D pW = new Point2D.Double(0.0, 0.0);
		Point2D pW0 = new Point2D.Double(0.0, 0.0);

		pE.setLocation(xe, ze);
		pE0.setLocation(xeold, zeold);
		pW.setLocation(xw, zw);
		pW0.setLocation(xwold, zwold);

		for (int i = 0; i < 4; i++)
			pathsteps[i] = new Point(nsteps[i].x, nsteps[i].y);
		for (int i = 0; i < 4; i++)
			LWtmp[i] = LWoldMsu[i];

		motorSteps = new StringBuffer[4];
		for (int i = 0; i < 4; i++)
			motorSteps[i] = new StringBuffer("");

		for (int i = 0; i < 4; i++)
			if (pathsteps[i].x > L_steps_max) {
				L_steps_max = pathsteps[i].x; // max. change of rope in microsteps
				im = i;  // index of the rope with the max. steps
			}
		// Four empty strings still go into allms so every dataset keeps its four slots.
		if (L_steps_max == 0) {
			for (int i = 0; i < 4; i++)
				allms.add(motorSteps[i]);
			return;
		}

		// motor with maximum path
		for (int side = 0; side < 2; side++) { // side=0 left, side=1 right
			LmissingSteps = L_steps_max - pathsteps[im].x; 
			if (pathsteps[im].x == L_steps_max) {
				/*
				 * no optimization necessary
				 */
				for (int j = 0; j < L_steps_max; j++) {
					if (pathsteps[im].y > 0)
						motorSteps[im].append('D');
					else
						motorSteps[im].append('U');
				}
			}

			// the partner motor on the same side
			if (im < 2)
				iM = 1 - im; // im=0 iM=1; im=1 iM=0
			else
				iM = 5 - im; // im=2 iM=3; im=3 iM=2
			
			// LmissingSteps counts the partner's pauses and nms its remaining steps; when either
			// reaches 0 the rest is filled with the other kind.
			LmissingSteps = L_steps_max - pathsteps[iM].x;
			int nms = pathsteps[iM].x;
			
			if (pathsteps[iM].x == L_steps_max) { /* no optimization necessary */
				for (int j = 0; j < L_steps_max; j++) {
					if (pathsteps[iM].y > 0)
						motorSteps[iM].append('D');
					else
						motorSteps[iM].append('U');
				}
			} else if (pathsteps[iM].x == 0) { /* no optimization necessary */
				for (int j = 0; j < L_steps_max; j++)
					motorSteps[iM].append('_');
			} else { // i.e. 0<pathsteps[iM].x<L_steps_max
				/* optimization necessary: step only if it brings the point closer to the straight path */
				for (int j = 0; j < L_steps_max; j++) {
					// Moves the leading motor one microstep, then compares distances without and
					// with a partner step; on a tie the partner steps.
					LWtmp[im] += pathsteps[im].y;
					LC.conf.transformationLWmsuToXZ(LWtmp, pEast, pWest);
					if (im < 2)
						distNothing = distanceOfPointFromStraightLine(pEast, pE, pE0);
					else
						distNothing = distanceOfPointFromStraightLine(pWest, pW, pW0);
					distNothing = Math.abs(distNothing);

					LWtmp[iM] += pathsteps[iM].y;
					LC.conf.transformationLWmsuToXZ(LWtmp, pEast, pWest);
					if (im < 2)
						distStep = distanceOfPointFromStraightLine(pEast, pE, pE0);
					else
						distStep = distanceOfPointFromStraightLine(pWest, pW, pW0);
					distStep = Math.abs(distStep);

					if (distNothing < distStep) {
						motorSteps[iM].append('_');
						LmissingSteps--;
						// Undoes the trial step so LWtmp keeps only steps actually taken.
						LWtmp[iM] -= pathsteps[iM].y;
					} else {
						if (pathsteps[iM].y > 0)
							motorSteps[iM].append('D');
						else
							motorSteps[iM].append('U');
						nms--;
					}

					if (nms == 0) {
						for (int i = j + 1; i < L_steps_max; i++) {
							motorSteps[iM].append('_');
						}
						break;
					}
					if (LmissingSteps == 0) {
						for (int i = j + 1; i < L_steps_max; i++) {
							if (pathsteps[iM].y > 0)
								motorSteps[iM].append('D');
							else
								motorSteps[iM].append('U');
						}
						break;
					}
				} // for j

			} // else (0<pathsteps[iM].x<L_steps_max

			// im moves to the same position on the other side (0 and 2, 1 and 3) and iM to its
			// partner.
			m = im;
			k = iM;
			if (im < 2) {
				im = im + 2;
				iM = 5 - im;
			} else {
				im = im - 2;
				iM = 1 - im;
			}
			// Unless the new im has the maximum count, both remaining motors are spread evenly and
			// the side loop ends.
			if (L_steps_max != pathsteps[im].x) {

				// now the other two motors in the remaining two corners
				for (int mot = 0; mot < 2; mot++) {

					int i;
					if (mot == 0) {
						i = im;
					} else {
						i = iM;
					} 

					// motor in corner or smaller than LmissingSteps: no optimization necessary

					LmissingSteps = L_steps_max - pathsteps[i].x;
					if (pathsteps[i].x == L_steps_max) {
						for (int j = 0; j < L_steps_max; j++) {
							if (pathsteps[i].y > 0)
								motorSteps[i].append('D');
							else
								motorSteps[i].append('U');
						}
					}
					if (pathsteps[i].x == 0) {
						for (int j = 0; j < L_steps_max; j++)
							motorSteps[i].append('_');
					}

					// More steps than pauses: blocks of steps, each followed by a pause. Example:
					// 10 columns and 7 steps give k of 2, 2, 3, so DD_DD_DDD_; a single pause sits
					// after L_steps_max/2 steps.
					if (pathsteps[i].x >= LmissingSteps && (LmissingSteps > 0)) {
						if (LmissingSteps == 1) {
							k = L_steps_max / 2;
							for (int j = 0; j < k; j++) {
								if (pathsteps[i].y > 0)
									motorSteps[i].append('D');
								else
									motorSteps[i].append('U');
							}
							motorSteps[i].append('_');
							for (int j = k + 1; j < L_steps_max; j++) {
								if (pathsteps[i].y > 0)
									motorSteps[i].append('D');
								else
									motorSteps[i].append('U');
							}
						} else {
							do {
								k = (pathsteps[i].x) / LmissingSteps;	
								for (int j = 0; j < k; j++) {
									if (pathsteps[i].y > 0)
										motorSteps[i].append('D');
									else
										motorSteps[i].append('U');
								}
								motorSteps[i].append('_');
								pathsteps[i].x = pathsteps[i].x - k;
								LmissingSteps--;
							} while (pathsteps[i].x > 0);
						}

					}

					// Fewer steps than pauses: runs of pauses, each followed by one step. Example:
					// 10 columns and 3 steps give k of 2, 2, 3, so __D__D___D; a single step sits
					// after L_steps_max/2 pauses.
					if (LmissingSteps > pathsteps[i].x && pathsteps[i].x > 0) {
						if (pathsteps[i].x == 1) {
							k = L_steps_max / 2;
							for (int j = 0; j < k; j++)
								motorSteps[i].append('_');
							if (pathsteps[i].y > 0)
								motorSteps[i].append('D');
							else
								motorSteps[i].append('U');

							for (int j = k + 1; j < L_steps_max; j++)
								motorSteps[i].append('_');

						} else {
							do {
								k = (LmissingSteps) / (pathsteps[i].x);

								// no motorstep for k times
								for (int j = 0; j < k; j++) {
									motorSteps[i].append('_');
								}
								// one motorstep
								if (pathsteps[i].y > 0)
									motorSteps[i].append('D');
								else
									motorSteps[i].append('U');
								
								LmissingSteps -= k;
								pathsteps[i].x--;
							} while (LmissingSteps > 0);
						}
					}
				}
				break;
			}
			
		} // for side

		// check motorsteps: no motor step and statistics for error estimation
		int ns, nn, nl;
		// Prints a diagnostic block when a string is not L_steps_max long or its step count
		// differs from nsteps.
		for (int i = 0; i < 4; i++) {
			ns = 0;
			nn = 0;
			nl = motorSteps[i].length();
			for (int j = 0; j < nl; j++) {
				if (motorSteps[i].charAt(j) == '_')
					nn += 1;
				if (motorSteps[i].charAt(j) == 'U'
						|| motorSteps[i].charAt(j) == 'D')
					ns += 1;
			}
			if (L_steps_max != ns + nn || ns != nsteps[i].x) {
				System.out.print("##" + currentDataset + "  " + L_steps_max
						+ "  steps   missing   type\n");
				for (int k1 = 0; k1 < 4; k1++) {
					int m2 = L_steps_max - nsteps[k1].x;
					System.out.print("   L_" + k1 + "    " + nsteps[k1].x
							+ "         " + m2 + "       " + nsteps[k1].y
							+ "\n");
				}
				System.out.print("   E_" + i + "   " + nl + "  " + ns + "  "
						+ nn + "  " + motorSteps[i] + "\n");
				for (int k1 = 0; k1 < 4; k1++)
					System.out.print("   M_" + k1 + " "
							+ motorSteps[k1].length() + "  " + motorSteps[k1]
							+ "\n");
			}
		}

		// This dataset's slot in allms starts at 4*currentDataset.
		for (int i = 0; i < 4; i++)
			allms.add(motorSteps[i]);
		totalMotorsteps += L_steps_max;

		if (L_steps_max == 0)
			totalMotorsteps++;

		distStep = pathError(L_steps_max);

		// Recounts totalMotorsteps over all of allms, replacing the running sum just added.
		analyzeMotorSteps(false);
	}

	//-----------------------------------------------------------------------------------
	// Bresenham line

	public void bresenhamLine(int x1, int y1, int x2, int y2) {
		int dx, dy;
		int incrementX = 1;
		int incrementY = 1;
		int m = 0;
		char c = '_'; // no motor step
		int e;

		dy = 2 * (y2 - y1);
		dx = 2 * (x1 - x2);

		if (x1 > x2) {
			incrementX = -1;
			dx = -dx;
		}
		if (y1 > y2) {
			incrementY = -1;
			dy = -dy;
		}
		e = 2 * dy + dx;

		int x = x1;
		int y = y1;
		if (dy < -dx) {
			while (x != x2 + 1) {
				e = e + dy;
				if (e > 0) {
					e = e + dx;
					y += incrementY;
				}
				x += incrementX;
			}
		} else {
			// swap axes
			m = -dx;
			dx = -dy;
			dy = m;
			e = 2 * dy + dx;
			while (y != y2 + 1) {
				e = e + dy;
				if (e > 0) {
					e = e + dx;
					x += incrementX;
				}
				y += incrementY;
			}
		}
	}

	//-----------------------------------------------------------------------------------
	// Optimize motor action

	public void optimizeMotorAction() {

		// Each motor on its own gets all steps, all pauses, or the even spreading used for the
		// second side in optimizeMotorActionNew; each string goes into allms once built.
		Point[] pathsteps = new Point[4];
		int L_steps_max = 0;

		int LmissingSteps;
		int k = 0;

		for (int i = 0; i < 4; i++)
			pathsteps[i] = new Point(nsteps[i].x, nsteps[i].y);

		motorSteps = new StringBuffer[4];
		for (int i = 0; i < 4; i++)
			motorSteps[i] = new StringBuffer("");

		for (int i = 0; i < 4; i++)
			if (pathsteps[i].x > L_steps_max)
				L_steps_max = pathsteps[i].x;

		for (int i = 0; i < 4; i++) {
			LmissingSteps = L_steps_max - pathsteps[i].x;

			if (pathsteps[i].x == L_steps_max) {
				/*
				 * no optimization necessary
				 */
				for (int j = 0; j < L_steps_max; j++) {
					if (pathsteps[i].y > 0)
						motorSteps[i].append('D');
					else
						motorSteps[i].append('U');
				}
			}
			else if (pathsteps[i].x == 0) {
				/*
				 * no optimization necessary
				 */
				for (int j = 0; j < L_steps_max; j++)
					motorSteps[i].append('_');
			}
			else
				// i.e. 0<pathsteps[i].x<L_steps_max
				if (pathsteps[i].x >= LmissingSteps
						&& LmissingSteps > 0) {
					if (LmissingSteps == 1) {
						k = L_steps_max / 2;
						for (int j = 0; j < k; j++) {
							if (pathsteps[i].y > 0)
								motorSteps[i].append('D');
							else
								motorSteps[i].append('U');
						}
						motorSteps[i].append('_');
						for (int j = k + 1; j < L_steps_max; j++) {
							if (pathsteps[i].y > 0)
								motorSteps[i].append('D');
							else
								motorSteps[i].append('U');
						}
					} else {
						do {
							k = (int) (pathsteps[i].x / LmissingSteps);
							for (int j = 0; j < k; j++) {
								if (pathsteps[i].y > 0)
									motorSteps[i].append('D');
								else
									motorSteps[i].append('U');
							}
							motorSteps[i].append('_');
							pathsteps[i].x = pathsteps[i].x - k;
							LmissingSteps--;
						} while (pathsteps[i].x > 0);
					}
				} else if (LmissingSteps > pathsteps[i].x
						&& pathsteps[i].x > 0) {
					if (pathsteps[i].x == 1) {
						k = L_steps_max / 2;
						for (int j = 0; j < k; j++) {
							motorSteps[i].append('_');
						}
						if (pathsteps[i].y > 0)
							motorSteps[i].append('D');
						else
							motorSteps[i].append('U');

						for (int j = k + 1; j < L_steps_max; j++) {
							motorSteps[i].append('_');
						}
					} else {
						do {
							k = (int) (LmissingSteps / pathsteps[i].x);
							for (int j = 0; j < k; j++)
								motorSteps[i].append('_');
							if (pathsteps[i].y > 0)
								motorSteps[i].append('D');
							else
								motorSteps[i].append('U');
							LmissingSteps = LmissingSteps - k;
							pathsteps[i].x--;
						} while (LmissingSteps > 0);
					}
				}

			allms.add(motorSteps[i]);
		} // for 0 to 3

		int ns, nn, nl;
		for (int i = 0; i < 4; i++) {
			ns = 0;
			nn = 0;
			nl = motorSteps[i].length();

			// '**' marks a string whose length differs from L_steps_max.
			if (nl != L_steps_max)
				System.out.print("**");

			for (int j = 0; j < nl; j++) {
				if (motorSteps[i].charAt(j) == '_')
					nn += 1;
				if (motorSteps[i].charAt(j) == 'U'
						|| motorSteps[i].charAt(j) == 'D')
					ns += 1;
			}
			if (L_steps_max != ns + nn || ns != nsteps[i].x) {
				System.out.print("##" + currentDataset + "  " + L_steps_max
						+ "  steps   missing   type\n");
				for (int k1 = 0; k1 < 4; k1++) {
					int m2 = L_steps_max - nsteps[k1].x;
					System.out.print("   L_" + k1 + "    " + nsteps[k1].x
							+ "         " + m2 + "       " + nsteps[k1].y
							+ "\n");
				}
				System.out.print("   E_" + i + "   " + nl + "  " + ns + "  "
						+ nn + "  " + motorSteps[i] + "\n");
				for (int k1 = 0; k1 < 4; k1++)
					System.out.print("   M_" + k1 + " "
							+ motorSteps[k1].length() + "  " + motorSteps[k1]
							+ "\n");
			}
		}
		totalMotorsteps += L_steps_max;
		if (L_steps_max == 0)
			totalMotorsteps++;

		pathError(L_steps_max);
	}

	public void drawBresenhamLine(int x1, int y1, int x2, int y2) {
		/*
		 * working variables
		 */
		int x, y;
		int dy, dx;
		int inc_x, inc_y, e;
		int delta, schritt;

		/*
		 * Initialisierung
		 */

		x = x1;
		y = y1;

		dy = (y2 - y1);
		dx = (x2 - x1);

		if (dx > 0)
			/* Zeichnet von links nach rechts */
			inc_x = 1;
		else
			/* Zeichnet von rechts nach links */
			inc_x = -1;

		if (dy > 0)
			/* Zeichnet von oben nach unten */
			inc_y = 1;
		else
			/* Zeichnet von unten nach oben */
			inc_y = -1;

		if (Math.abs(dy) < Math.abs(dx)) {

			e = -Math.abs(dx);
			delta = 2 * Math.abs(dy);
			schritt = 2 * e;

			while (x != x2) {

				x = x + inc_x;
				e = e + delta;

				if (e > 0) {

					y = y + inc_y;
					e = e + schritt;

				}

			}
		}

		else {

			/* |dy| >= |dx|; iteration over y */
			e = -Math.abs(dy);
			delta = 2 * Math.abs(dx);
			schritt = 2 * e;

			while (y != y2) {

				y = y + inc_y;
				e = e + delta;

				if (e > 0) {
					x = x + inc_x;
					e = e + schritt;
				}

			}
		}
	}

	//-----------------------------------------------------------------------------------
	// Error of path

	public double pathError(int n) {
		// Replays n columns from LWoldMsu and measures, after each, the absolute distance of the
		// east and west points from their segments. Maxima can raise roughnessE and roughnessW,
		// sums go to dis_tote and dis_totw, and the mean of both sums is returned: east 0.4 and
		// west 0.2 return 0.3. With n of 0 nothing changes.
		if (n == 0) {
			return 0.0;
		}

		double e2e = 0.0, e2w = 0.0;
		double diste, distw;
		double dmaxe = 0.0, dmaxw = 0.0;
		double distsummedE = 0.0, distsummedW = 0.0;
		int[] LWtmp = new int[4]; // copy of LWoldMsu
		int iEmaxe = 0, iEmaxw = 0;

		Point2D pEast = new Point2D.Double(0.0, 0.0);
		Point2D pWest = new Point2D.Double(0.0, 0.0);

		Point2D pE = new Point2D.Double(0.0, 0.0);
		Point2D pE0 = new Point2D.Double(0.0, 0.0);
		Point2D pW = new Point2D.Double(0.0, 0.0);
		Point2D pW0 = new Point2D.Double(0.0, 0.0);

		pE.setLocation(xe, ze);
		pE0.setLocation(xeold, zeold);
		pW.setLocation(xw, zw);
		pW0.setLocation(xwold, zwold);

		for (int i = 0; i < 4; i++)
			LWtmp[i] = LWoldMsu[i];

		// Every string needs at least n characters; 'D' adds a microstep and 'U' removes one, as
		// in the optimizers.
		for (int j = 0; j < n; j++) {
			for (int i = 0; i < 4; i++) {
				if (motorSteps[i].charAt(j) == 'U') {
					LWtmp[i]--;
				}
				if (motorSteps[i].charAt(j) == 'D') {
					LWtmp[i]++;
				}
			}

			LC.conf.transformationLWmsuToXZ(LWtmp, pEast, pWest);
			diste = distanceOfPointFromStraightLine(pEast, pE, pE0);
			diste = Math.abs(diste);

			if (diste > dmaxe) {
				dmaxe = diste;
				iEmaxe = j;
			}
			distw = distanceOfPointFromStraightLine(pWest, pW, pW0);
			distw = Math.abs(distw);
			if (distw > dmaxw) {
				dmaxw = distw;
				iEmaxw = j;
			}

			e2e = e2e + diste * diste;
			e2w = e2w + distw * distw;

			distsummedE = distsummedE + diste;
			distsummedW = distsummedW + distw;
		}

		dis_tote = dis_tote + distsummedE;
		dis_totw = dis_totw + distsummedW;

		e2e = e2e / n;
		e2w = e2w / n;

		if (dmaxe > roughnessE) {
			roughnessE = dmaxe;
		}
		if (dmaxw > roughnessW) {
			roughnessW = dmaxw;
		}

		return (distsummedE + distsummedW) / 2;
	}

	//-----------------------------------------------------------------------------------
	// distance of a point from a straight line

	public double distanceOfPointFromStraightLine(Point2D d, Point2D p,
			Point2D p0) {
		// Writes the line through p0 and p as A*x + B*z + C = 0 and returns d's signed distance;
		// callers take its absolute value. Example: p0 (0,0), p (2,2) and d (1,0) give about
		// -0.707.
		double dist = 0.0;
		// Gerade durch P0(x0,z0) und Pe(xe,ze):
		// (z-z0)/(ze-z0) = (x-x0)/(xe-x0)

		double dx = 0.0;
		dx = p.getX() - p0.getX();

		double A, B, C;

		// Equal x values, including p equal to p0, give the vertical line x = p.x, so the distance
		// is d's horizontal offset.
		if (dx == 0) { // Gerade x=xe=xe0=xm
			A = 1;
			B = 0;
			C = -p.getX(); // xm
		} else {
			A = (p.getY() - p0.getY()) / (dx);
			B = -1;
			C = p.getY() - A * p.getX();
		}

		double A2plusB2 = -Math.sqrt(A * A + B * B);

		dist = (A * d.getX() + B * d.getY() + C) / A2plusB2;

		return dist;
	}

	//-----------------------------------------------------------------------------------
	// Angle of Rope

	public void angleOfRope(double xe, double ze, double xw, double zw) {
	
		// For each motor centre M it finds where a tangent from the wire point touches a circle of
		// radius R around M: the circle with that point and M as diameter meets it on the chord z
		// = mc*x + nc, giving a quadratic in x. The angle is the absolute arctangent of the slope
		// to that touching point. Motors 0 and 1 use the east point, 2 and 3 the west.
		double[] xM = new double[4];
		double[] zM = new double[4];
		double[] xt = new double[4];
		double[] zt = new double[4];
		double[] rt2 = new double[4];
		double[] mc = new double[4];
		double[] nc = new double[4];
		double[] xo = new double[4];
		double[] zo = new double[4];
		double[] mtan = new double[4];
		double A, a, s, xp, zp, R, R2;

		// s alternates, so motors 0 and 2 take the minus root and 1 and 3 the plus root.
		s = -1;
		R = LC.conf.getdiameter_effective();
		xp = xe;
		zp = ze;

		// With R of 0 the angles keep their earlier values.
		if (R == 0)
			return;
		R2 = R * R;

		for (int i = 0; i < 4; i++) {
			xM[i] = LC.conf.pMC[i].getX();
			zM[i] = LC.conf.pMC[i].getY();
			if (i == 2) {
				xp = xw;
				zp = zw;
			}
			xt[i] = (xM[i] + xp) / 2;
			zt[i] = (zM[i] + zp) / 2; // midpoint between motor and wire point

			rt2[i] = (xM[i] - xt[i]) * (xM[i] - xt[i]) + (zM[i] - zt[i])
					* (zM[i] - zt[i]);
			mc[i] = -(xM[i] - xt[i]) / (zM[i] - zt[i]);
			nc[i] = (xM[i] * xM[i] - xt[i] * xt[i] + zM[i] * zM[i] - zt[i]
					* zt[i] + rt2[i] - R2)
					/ ((zM[i] - zt[i])) / 2;

			A = (zM[i] - nc[i]) / (mc[i]);
			a = (xM[i] + mc[i] * mc[i] * A) / (1 + mc[i] * mc[i]);

			xo[i] = a + s
					* Math.sqrt(a
							* a
							- (xM[i] * xM[i] + mc[i] * mc[i] * A * A - R2)
							/ (1 + mc[i] * mc[i]));

			zo[i] = mc[i] * xo[i] + nc[i];

			mtan[i] = (zo[i] - zp) / (xo[i] - xp);

			alpha[i] = Math.abs(Math.atan(mtan[i]));

			s = -s;

		}
	}

	//-----------------------------------------------------------------------------------

	public void dataTypAction(int typ, String attribute, int index) {

		// Types 1 and 2 show the attribute with a green or yellow label, type 3 a fixed message
		// with red; types from 4 up show no dialog and draw a red label.
		String s = "";
		Color c = Color.red;

		switch (typ) {
		case 0:
			return;
		case 1:
			s = new String(attribute);
			c = Color.green;
			break;
		case 2:
			s = new String(attribute);
			c = Color.yellow;
			break;
		case 3:
			s = new String("switch off Cutting Current!");

			break;
		}

		// The dialog is modal, so the label is drawn only after the user closes it.
		if (typ < 4)
			showDialog4DataTypAction(s, index);
		LC.simu.chartSimu.labelDrawer(c);

	}

	//-----------------------------------------------------------------------------------
	// instruction to the user during the cutting process

	public void showDialog4DataTypAction(String message, int index) {

		// Point numbers shown start at 1, e.g. index 4 appears as Data Point 5.
		int k = index + 1;

		modalDialog_DataTypAction = new JOptionPane(message + "\nWait at Data Point " + k 
				+ " (" + eastSeries.getX(index).doubleValue() + "," 
				+ eastSeries.getY(index).doubleValue() + ")" + "\n",
				JOptionPane.WARNING_MESSAGE);

		modalDialog_DataTypAction.setVisible(true);

		// createDialog returns a modal dialog, so setVisible blocks the calling thread, the
		// cutting thread included, until it is closed.
		JDialog dialog = modalDialog_DataTypAction.createDialog(LC.gui
				.getjPanel("Start"), "Cutting Process");
		dialog.setVisible(true);
	}

	//-----------------------------------------------------------------------------------
	// continue cutting process

	public void continueCuttingProcess() {
		// The new thread reruns run, which resets the directions and loads the next dataset.
		if (LC.hwcomm.getPARALLELPORT()) {
			isinterrupted = false;

			workerThread = new Thread(this);
			workerThread.start();
		} 
		
		else if (LC.hwcomm.getUSBCOM()) {
			LC.hwcomm.com.continueCutting();

		}
	}

	//-----------------------------------------------------------------------------------

	public void restartTimerHL() {
		// Puts the timer cycle back to state 0 and fires timerHL once after 1 ms; defineTimers
		// must have created it.
		stepperState = 0;
		slast = 0;

		timerHL.setInitialDelay(1);
		timerHL.setRepeats(false);

		startTime = System.nanoTime();
		timerHL.restart();
	}

	//-----------------------------------------------------------------------------------

	public void endOfCuttingProcess() {

		// After this, cuttingProcess must run again before stepping, since pHWDataTyp and
		// pHWDataSpeed are emptied below.
		LC.gui.setbuttonCut(true);
		LC.simu.showPlayer("player");

		LC.gui.buttonSimulation.setBackground(Color.red);
		LC.gui.buttonSimulation.setEnabled(true);

		if (LC.hwcomm.getPARALLELPORT() ) {
			totalCuttingTime = this.cuttingTime(computerTimeFactor,
					cuttingTime);
			if (totalMotorsteps > 0) {
				timertimeT0 = timertimeT0 / totalMotorsteps;
				timertimeL = timertimeL / totalMotorsteps;
				timertimeH = timertimeH / totalMotorsteps;
			}
			cuttingTime = cuttingTime / totalMotorsteps;
			allms.clear();

		} else if (LC.hwcomm.getUSBCOM() ) {

			LC.hwcomm.ardData.clearDataVector();
		}


		System.err.printf("Datapoints=%d    Cutting Steps=%d    Total Time=%6.1fsec\n", 
				LC.hWdataDiagram.getnDatasets(), totalMotorsteps,
				totalCuttingTime);

		System.err.printf("\nchanges in rotational directions: %d\n",
				this.changeInRot);

		pHWDataTyp.clear();
		pHWDataSpeed.clear();
		LC.hWdataDiagram.eastWestClear();

		LC.fenlarioData.storeBackTemporaryData();
	}

	//-----------------------------------------------------------------------------------
	//

	public void exitCuttingProcess() {
		// Replaces the rest of the cut with one direct move from the current dataset's points to
		// the last dataset's points, planned from the current lengths and angles, then resumes.
		int dl0, dl1, dl2, dl3;

		dl0 = 0;
		dl1 = 0;
		dl2 = 0;
		dl3 = 0;
		Point2D pEast = new Point2D.Double(0.0, 0.0);
		Point2D pWest = new Point2D.Double(0.0, 0.0);

		if (LC.hwcomm.getUSBCOM()) // read stored dataset index
			currentDataset = LC.hwcomm.ardData.getCurrentDataset();
		totalMotorsteps = 0;

		// start point of optimized transition to the end of datapoints
		xe = eastSeries.getX(currentDataset).doubleValue();
		ze = eastSeries.getY(currentDataset).doubleValue();
		xw = westSeries.getX(currentDataset).doubleValue();
		zw = westSeries.getY(currentDataset).doubleValue();

		LC.conf.transformXZtoLW(LWoldmm, LWoldMsu, xe, ze, xw, zw);
		
		// Removing the last dataset's four strings lets the new ones take slot 4*(n-1), which
		// nextMotorStep reads after currentDataset is set one below the last index.
		if (LC.hwcomm.getPARALLELPORT()) {
			for (int i = 0; i < 4; i++) {
				allms.removeElementAt(allms.size() - 1);
			}
		}

		if (LC.getGeometryCorrection()) {
			angleOfRope(xe, ze, xw, zw); // calculating angle in radian
			for (int i = 0; i < 4; i++)
				alphaold[i] = alpha[i];
		}

		// end point of last datapoints
		currentDataset = LC.hWdataDiagram.getnDatasets() - 1;
		xe = eastSeries.getX(currentDataset).doubleValue();
		ze = eastSeries.getY(currentDataset).doubleValue();
		xw = westSeries.getX(currentDataset).doubleValue();
		zw = westSeries.getY(currentDataset).doubleValue();

		LC.conf.transformXZtoLW(LWdestmm, LWdestMsu, xe, ze, xw, zw);

		if (LC.getGeometryCorrection())
			finiteGeometryCorrection(currentDataset);

		determineMotorSteps(LWoldMsu, LWdestMsu, deltabMsu);
		optimizeMotorActionNew();

		exit = false;

		// prepareArduinoCutterData emptied allms, so the transition is entries 0 to 3; with exit
		// set it is packed as one type-2 dataset.
		if (LC.hwcomm.getUSBCOM()) {

			LC.hwcomm.ardData.clearDataVector();
 
			isinterrupted = false;
			exit = true;
			currentDataset = LC.hwcomm.ardData.getCurrentDataset(); // read stored dataset index
			int i = currentDataset;


			prepareArduinoCutterData();
			currentDataset = i;
			showInfo = false;
			
			isinterrupted = false;
			iMotorStep = 0;
			wait = 2;
		} else {
			// The next nextMotorStep call then loads the last slot holding the transition.
			currentDataset--;
			isinterrupted = false;
			iMotorStep = 0;
			wait = 2;
		}
		
		continueCuttingProcess();
	}

	//-----------------------------------------------------------------------------------
	// Debug
	public void printState() {
		// Recomputing the points from LWdestMsu shows how far the whole microstep lengths land
		// from the requested points.
		Point2D pEast = new Point2D.Double(0.0, 0.0);
		Point2D pWest = new Point2D.Double(0.0, 0.0);

		System.out.print("n=" + currentDataset + "   ");
		System.out.print("\nXe=" + eastSeries.getX(currentDataset).doubleValue()
				+ "  " + eastSeries.getY(currentDataset)
				.doubleValue() + "  " + "\nXw="
				+ westSeries.getX(currentDataset).doubleValue() + "  "
				+ westSeries.getY(currentDataset).doubleValue());
		System.out.print("\nLWdestmsu   ");
		for (int i = 0; i < 4; i++)
			System.out.print(LWdestMsu[i] + "  ");
		System.out.print("LWdestmm   ");
		for (int i = 0; i < 4; i++)
			System.out.print(LWdestmm[i] + "  ");
		System.out.print("\nalpha   ");
		for (int i = 0; i < 4; i++) {
			System.out.print(this.alpha[i] + "  ");
		}
		System.out.print("\ntransition deltab  ");
		for (int i = 0; i < 4; i++)
			System.out.print(deltab[i] + "  ");
		System.out.print("\ntransition deltabtot");
		for (int i = 0; i < 4; i++)
			System.out.print(deltabtot[i] + "  ");

		System.out.print("\nmotor steps     act:  ");
		for (int i = 0; i < 4; i++)
			System.out.print(LWactMsu[i] + "  ");

		for (int i = 0; i < 4; i++)
			System.out.print("\nL_" + i + " from " + LWoldMsu[i] + " to "
					+ LWdestMsu[i] + ": " + nsteps[i].x + "  " + nsteps[i].y);
		LC.conf.transformationLWmsuToXZ(LWdestMsu, pEast, pWest);
		System.out.print("\nexact xe=" + pEast.getX() + "  " + pEast.getY()
				+ "    xw=" + pWest.getX() + "  " + pWest.getY());

		System.out.print("\n");
	}

	//-----------------------------------------------------------------------------------
	//

	class CuttingAction implements ActionListener {

		/**
		 * Timer form of the cutting cycle on the Swing event thread: instead of sleeping, each
		 * state arms a one-shot timer, timerT0 after state 0 and timerHL with wait after states 1
		 * and 2. Interrupt and end return without arming one, which ends the chain.
		 */
		@Override
		public void actionPerformed(ActionEvent evt) {

			int s = stepperState;
			double t = (System.nanoTime() - startTime) / 1000000.0;

			if (stepperState == 0) {
				if (slast == 2) {
					timertimeL += t;
				}
				regDir = regDirNew;

				LC.hwcomm.getParPortInterface().writeDataToPP(
						(short) regDir);
				stepperState++;
				timerT0.setRepeats(false);
				timerT0.restart();
			}

			else if (stepperState == 1) {
				if (slast == 2) {
					timertimeL += t;	
				}
				else {
					timertimeT0 += t; 
				}
				LC.hwcomm.getParPortInterface().writeDataToPP(
						(short) regDirClock);
				stepperState++;
				timerHL.setInitialDelay(wait);
				timerHL.setRepeats(false);
				timerHL.start();
			}

			else if (stepperState == 2) {
				timertimeH += t;
				LC.hwcomm.getParPortInterface().writeDataToPP(
						(short) regDir);

				nextMotorStep();

				// step back to reset data after the start and
				// jump out of the action after the end
				if (interruptAtDatapoint) {
					isinterrupted = false;
					interruptAtDatapoint = false;
					return;
				}
				if (exit) {
					endOfCuttingProcess();
					return;
				}

				timerHL.setInitialDelay(wait);
				timerHL.setRepeats(false);
				timerHL.start();
				stepperState = 1;
				if (regDirNew != regDir) {
					stepperState = 0;
				}

			}

			System.out.printf("%2d  %2d  %1d->%1d", currentDataset,
					iMotorStep, s, stepperState);
			System.out.printf("  %1c%1c%1c%1c", motorSteps[0]
					.charAt(iMotorStep), 
					motorSteps[1].charAt(iMotorStep), 
					motorSteps[2].charAt(iMotorStep), 
					motorSteps[3].charAt(iMotorStep));
			System.out.printf("  w %2d  d %4.2f    T%8.2f\n", wait, t,
					cuttingTime);

			slast = s;
			cuttingTime = cuttingTime + t; // in milisec
			// Reset after the printing so the next tick's elapsed time excludes it.
			startTime = System.nanoTime();

		} // action performed
	}

	//-----------------------------------------------------------------------------------

	public void addDataToStatistics(String s) {
		// Locale.US keeps a dot as decimal separator.
		Formatter formatter = new Formatter(Locale.US);

		formatter.format("\n\n");

		// Any argument other than the empty literal prints the current totalMotorsteps.
		if (s == "")
			formatter.format("\nCutting steps: %39d", totalMotorstepsS);
		else
			formatter.format("\nCutting steps: %39d", getTotalMotorsteps());

		formatter.format("\nTotal cutting time[in sec]: %26.0f", totalCuttingTime);
		formatter.format("\nTotal length to be cut[in mm]: %13.2f%24.2f",xe, xw);
		formatter.format("\nSummed path error: %25.2f%24.2f", dis_tote,
				dis_totw);
		formatter.format("\nSurface roughness(+/-) : %19.2f%24.2f", roughnessE,
				roughnessW);

		// Microsteps become mm, e.g. 4000 at 40 steps per mm print as 100.00.
		formatter.format("\n\nMax. coiled   rope[in mm]:   ");
		for (int i = 0; i < 4; i++)
			formatter.format("%9.2f   ", (LmaxCoiled[i] / LC.conf.getStepsPerMM(i)));
		formatter.format("\nMax. uncoiled rope[in mm]:   ");
		for (int i = 0; i < 4; i++)
			formatter.format("%9.2f   ", (LmaxUncoiled[i] / LC.conf.getStepsPerMM(i)));
		// Negated extremes in mm times getdiameter_ratio divided by pi.
		formatter.format("\nLateral winding+  [in mm]:   ");
		for (int i = 0; i < 4; i++)
			formatter.format("%9.2f   ", (-LmaxCoiled[i] / LC.conf.getStepsPerMM(i) 
					* (LC.conf.getdiameter_ratio()) / Math.PI));
		formatter.format("\nLateral winding-  [in mm]:   ");
		for (int i = 0; i < 4; i++)
			formatter.format("%9.2f   ", (-LmaxUncoiled[i] / LC.conf.getStepsPerMM(i) 
					* (LC.conf.getdiameter_ratio()) / Math.PI));

		LC.gui.writeTotextAreaStatistics(formatter.toString());
		formatter.close();
	}

	//-----------------------------------------------------------------------------------
	// Interrupted
	
	public synchronized void setIsinterrupted(boolean b) {
		// The parallel-port loop reacts only at the next dataset boundary; the USB path is told
		// directly.
		isinterrupted = b;
		if (LC.hwcomm.getUSBCOM())
			LC.hwcomm.com.setInterrupted(b);
	}

	public synchronized boolean getIsinterrupted() {
		return isinterrupted;
	}

	public synchronized void setWasTerminated(boolean b) {
		if (LC.hwcomm.getUSBCOM())
			LC.hwcomm.com.setWasTerminated(b);
	}

	//-----------------------------------------------------------------------------------
	//

	public void LWtoString(String s, double xe, double ze, double xw, double zw) {
		System.out.print("\nLWdestmsu" + s + "   " + xe + "  " + ze + " / " + xw
				+ "  " + zw + "     ");
		for (int i = 0; i < 4; i++)
			System.out.print(LWdestMsu[i] + "   ");
	}

	//-----------------------------------------------------------------------------------
	//

	public int getRegDir() {
		
		return regDir;
	}

	public int getRegDirClock() {
		return regDirClock;
	}

	public int getTotalMotorsteps() {
		return totalMotorsteps;
	}

	public double getCuttingTime() {
		return totalCuttingTime;
	}

	public void setCuttingTime(double t) {
		totalCuttingTime = t;
	}

	//-----------------------------------------------------------------------------------
	
	public double cuttingTime(double scale, double time) {
		// Example: 12345 ms give 12.0, or 1.85 rounded to 2.0 without a winch cutter.
		double t = (scale * time) / 1000;
		if (!LC.getwinchCutter()) {
			t = t * 3 / 20;
		}
		return (int) (t + 0.5);
	}

	//-----------------------------------------------------------------------------------

	public void analyzeMotorSteps(boolean printout) {
		
		// Local array shadowing the field, so printing leaves nextMotorStep's strings alone.
		StringBuffer motorSteps[] = null;
		// Motor 0's length per dataset plus one per empty dataset, counted as empty strings
		// divided by four. Example: datasets of 10 and 0 columns give 10 + 4/4 = 11.
		int N, s, j = 0, nempty = 0;

		if (printout) {
			 System.out.printf("\ndata point number, xeold, zeold, xwold, zwold, xe, ze, xw,zw");
			 System.out.printf("\nAll motor steps(motor number, number of steps, step sequence:\n");
		}
	
		motorSteps = new StringBuffer[4];
		N = allms.size();

		for (int i = 0; i < N; i++) {
			s = allms.get(i).length();
			if (s == 0) nempty++;

			motorSteps[i % 4] = new StringBuffer(allms.get(i).toString());
			if (printout) {
				if ((i / 4) * 4 == i)
					System.out.printf(
							"%4d            %f  %f  %f  %f      %f  %f  %f  %f\n    ",
							(i / 4) + 1, xeold, zeold, xwold, zwold, xe, ze,
							xw, zw);
				else
					System.out.printf("    ");
			}

			if ((i / 4) * 4 == i)
				j = j + allms.get(i).length();
			if (printout)
				System.out.printf("    %d  %d  %s\n", i % 4, allms.get(i).length(), allms.get(i).toString());
			if ((i % 4 == 3) && (printout)) {
				System.out.printf("            ");
				// Prints column by column up to motor 3's length s.
				for (int m2 = 0; m2 < s; m2++) {
					System.out.printf("  %1c%1c%1c%1c", 
							motorSteps[0].charAt(m2),
							motorSteps[1].charAt(m2), 
							motorSteps[2].charAt(m2),
							motorSteps[3].charAt(m2));
				}
				System.out.printf("\n");
			}
		}
		totalMotorsteps = j + nempty / 4;
		if (printout) {
			 System.out.printf("datapoints :  %d\n",N / 4);
			 System.out.printf("motor steps:  %d\n", j);
			 System.out.printf("empty steps:  %d\n", nempty / 4);
			 System.out.printf("total motor steps:  %d\n",totalMotorsteps);
		}
	
	}
	//-----------------------------------------------------------------------------------
	//

	public void defineTimers() {
		// Both timers share one CuttingAction listener; the chain starts with timerT0 after 2 ms,
		// and timerHL starts only when the listener arms it.
		timertimeT0 = 0.0;
		timertimeL = 0.0;
		timertimeH = 0.0;

		ActionListener listener = new CuttingAction();

		timerHL = new javax.swing.Timer(1, listener);
		timerT0 = new javax.swing.Timer(2, listener);

		timerT0.setInitialDelay(2);
		timerT0.setRepeats(false);
		startTime = System.nanoTime();
		startTimeCutting = startTime;

		timerT0.start();
	}

	//-----------------------------------------------------------------------------------

	public synchronized boolean getCut() {
		return cut;
	}

	public synchronized void setCut(boolean isCut) {
		this.cut = isCut;
	}

	//-----------------------------------------------------------------------------------

	public synchronized boolean getCuttingMode() {
		return cuttingMode;
	}

	public synchronized void setCuttingMode(boolean b) {
		cuttingMode = b;
	}

	//-----------------------------------------------------------------------------------

	public synchronized boolean getExit() {
		return exit;
	}

	public synchronized void setExit(boolean b) {
		exit = b;
	}
}
