/*
 * Runs the application: the constructor loads configuration, builds the GUI and helpers, and then
 * each action method sets Action and starts a new worker thread whose run loop carries out the
 * job. Jobs can chain through Action: a file read moves on to data loading, then to graphics, and
 * the loop ends once a case sets Stopped. Action, Stopped, jLFiles and the static
 * HWDataSetAvailable flag are shared between the GUI calls and the worker thread. clearAll removes
 * the old dataset before a new one is loaded.
 */
package fenlario;

import fenlario.charts.CloneDiagram;
import fenlario.charts.HWdataDiagram;
import fenlario.charts.Raffael2D;
import fenlario.simulation.SimulationControl;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Formatter;
import java.util.Locale;
import java.util.Properties;

/**
 * Main class of the application<p>
 * all actions are controlled out of this class
 */

public class JHW implements Runnable
{
	public final String VERSION = new String("1.4.2");
	public final String updated = new String("2.05.2021");
	public JHWconfig conf;
	public JHWgui gui;
	public JHWFiles jLFiles,jLFilesOld;
	public FenlarioData fenlarioData;	
	public MotorAction motorAction;
	public Calibration calibration;
	/**
	 * Null until diagrams() builds it for the GRAPHICS job; clearAll sets it back to null.
	 */
	public HWdataDiagram hWdataDiagram =null;
	public Raffael2D rafWirePosTop = null;
	public Raffael2D rafWirePosFront = null;
	public HWcommunication hwcomm = null;
	
	public PropertyEditorPanel propertyEditorPanel;
	public PropertyEditorTools propertyEditorTools;
	
	public SimulationControl simu = null;
	public CompareHWdata compareHWdata = null;
	public CloneDiagram cloneDiagram = null;
	 public Properties logProperties;
	
	private String applicationDirectory;
	private String filename = null;
	private String dataSource;
	protected Thread T;		
	public boolean propertyHasBeenChanged = false;
	/**
	 * Static, so it is shared by every JHW instance; clearAll only tears down the old dataset
	 * while it is true.
	 */
	public static boolean HWDataSetAvailable = false; 
	
	/**
	 * Values for Action that select the case in run(); APPLICATION has no case there.
	 */
	private final int    STARTFILEREAD = 0;
	private final int    HWFileDATA = 1;
	private final int    GRAPHICS = 2;
	private final int    STOP = 3;
	private final int    SAVEDATA = 4;
	private final int    SIMULATION = 5;
	private final int    COMPAREFILE = 6;
	private final int    COMPAREFILEREM = 7;
	private final int    APPLICATION = 8;
	
	
	public boolean Stopped;
	private int Action = 0;
	
	String titel;
	/**
	 * Only defineCutter changes this flag, and it decides which config and calibration classes the
	 * constructor creates.
	 */
	private boolean winchCutter = true;
	public int errorCuttingCode = 0;
	
	private boolean GeometryCorrection = true;
	 
				
// ************************************************************		
// initializes the application	
		
	public JHW()
	{
				
			// When run from a build tree such as "/opt/app/classes", indexOf returns 9 and
			// substring(0,8) keeps "/opt/app"; any other path is used unchanged.
			String appDir = System.getProperty("user.dir");
			int i = appDir.indexOf("classes");
			if (i > 0)
			setApplicationDirectory(
				appDir.substring(0,i-1));
			else
				setApplicationDirectory(appDir);
			
		
		/*
		 * log errors
		 */
			String ERRORLOGFILENAME = new String(
					getApplicationDirectory() +
					System.getProperty("file.separator")+"error.log");
			
			// If error.log cannot be opened, the exception is ignored and System.err keeps its
			// previous target.
			try
			{
				System.setErr(new PrintStream(new FileOutputStream(ERRORLOGFILENAME)));
			}
			catch (Exception e)
			{
				
			}
			
			
		/*
		 * read fenlario config file information
		 * and ICE log file info.
		 */
		jLFiles = new JHWFiles(this);
		// winchCutter is read on the next line, so it must already hold its final value; only
		// defineCutter can change it.
		jLFiles.loadFenlarioConfigFileFirst();
		
		if (winchCutter)
			conf = new JHWconfig(this);
		else
			conf = new JHWconfigPortal(this);
		
//	 Now read the file data in 
		jLFiles.loadFenlarioConfigFile();
		// conf already exists at this point, so both loads can store their data in the chosen
		// config class.
		jLFiles.loadICElogFile();
		
		if (winchCutter)
			calibration = new Calibration(this);
		else
			calibration = new CalibrationPortal(this);
		motorAction = new MotorAction(this);
		
		propertyEditorPanel = new PropertyEditorPanel(this);
		gui = new JHWgui(this);
		gui.setVisible(true);
		hwcomm = new HWcommunication(this);
		// Keeps the base title so the STARTFILEREAD job can append the file name without adding to
		// earlier names.
		titel = new String(gui.getTitle());
		
		// realizes the help system 
		new RealizeHelpSystem(this);
		
		System.out.println( "for errors see " + ERRORLOGFILENAME);
		
		fenlarioData = new FenlarioData(this);
		propertyEditorTools = new PropertyEditorTools(this);
		// Places the tool window at the right edge of the content panel, starting halfway down,
		// 230 wide and half the panel height tall.
		propertyEditorTools.setLocation(gui.getcontentPanelWidth(), gui.getcontentPanelHeight()/2);
		propertyEditorTools.setSize(new Dimension(230,gui.getcontentPanelHeight()/2));
		conf.addDataToStatistics("");	
	}

	
// ************************************************************
// clears old data and starts the Thread
	public void runHWAction()
	{
		// Clears the old dataset before the new job, resets the statistics text, then starts the
		// worker.
		clearAll();
		conf.addDataToStatistics("");
		initThread();
	}
	
// ************************************************************
// starts the Thread
	public void initThread()
	{
		// Each call makes a new thread and sets Stopped to false, so the previous run loop also
		// keeps going unless a later case sets Stopped again.
		T = new Thread(this);
		Stopped = false;
		T.start();
	}
	
// ************************************************************	
// save the data in the Fenlario file data format
	public void save()
	{
		Action = SAVEDATA;
		initThread();
	}
	
// ************************************************************
// readdata from Fenlario file
    public void actionLoadDATAfromFile()
    {
		Action = STARTFILEREAD;
		runHWAction();
	}
    
// ************************************************************
// compare data from file with actual HW data    
    public void actionLoadFileCompare()
    {
		Action = COMPAREFILE;
		initThread();
	}
    
// ************************************************************
// remove compare data 
    public void actionCompareRemove()
    {
		Action = COMPAREFILEREM;
		initThread();
	}
    
// ************************************************************
// create and paint the diagrams	
	public void actionGraphics()
	{
		Action = GRAPHICS;
		// Set before the thread starts, so a clearAll that runs during this job already sees a
		// dataset to remove.
		HWDataSetAvailable = true;
		gui.setMenuFileSaveEnable(true);
		initThread();
	}
	
	public void actionApplication()
	{
		Action = APPLICATION;
	}
	
// ************************************************************
// call the simulation	
	public void actionSimulation()
	{
		Action = SIMULATION;
		initThread();
	}

// ************************************************************	
// stop current job
	public void actionStop()
	{
		Action = STOP;
		// initThread sets Stopped back to false, so the new thread runs the STOP case, and that
		// case sets it to true again.
		Stopped = true; 
		initThread();
		
	}	
// ************************************************************	
// stops thread after job is finished
	public void setStopped()
	{
		Stopped = true;
	}

	public boolean getStopped()
	{
		return Stopped;
	}
	
	public int getaction()
	{
		return Action;
	}

	
// ****************************	
	public void run()
	{		
		
	      // A single thread can run several cases in a row. For example, STARTFILEREAD falls
	      // through to HWFileDATA, which sets GRAPHICS, and the next pass draws the diagrams and
	      // stops.
	      while (!Stopped)
	      {
	    	  switch (Action)
	    	  {
	    	  	case GRAPHICS:
	    	  		diagrams();
	    	  		gui.addHWDataGraphic();   
	    	  		// When the file attribute is 2, a constant-density series with value 1.0 is
	    	  		// built, and the data attribute is changed over the plus-one dataset range.
	    	  		if(jLFiles.getDataFileAttribute() == 2)
	    	  		{
	    	  			fenlarioData.makeConstantDensitySeries(1.0);
	    	  			fenlarioData.changeDataAttributeInDatasets(fenlarioData.getiDatasetPlus1(), fenlarioData.getiDatasetEndPlus1());
	    	  		}
	    	  		conf.addDataToStatistics(dataSource);    	  		 
	    	  		hWdataDiagram.scaleAxis();	    	  		
	    	  		gui.setTabbedPaneSelected("Diagram");
	    	  		gui.buttonSimulation.setVisible(true);  
	    	  		Stopped = true;	    	  		
	    	  		break;
	    	  		
	    	  	case STARTFILEREAD:
	    	  		// clearAll runs only when a file was chosen. The line counter is reset either
	    	  		// way.
	    	  		if (jLFiles.chooseFenlarioDataFile()) clearAll();	    	  		 
	    	  		// With attribute 3 no data is read: the GUI is repainted and the job ends
	    	  		// here.
	    	  		if (jLFiles.getDataFileAttribute() == 3)  
	    	  		{	    	  			
	    	  			gui.repaint();
	    	  			Stopped = true;
	    	  			break;
	    	  		}
	    	  		gui.setTitle(titel+ "          " +jLFiles.getFilename());
	    	  		// There is no break here, so control falls straight into HWFileDATA with the
	    	  		// chosen file.
	    	  		Action = HWFileDATA;
	    	  		 	    	  					 
	    	  	case HWFileDATA:
	    	  		if ( !jLFiles.fileInput())	  			
		    	  	{
	    	  			Stopped = true;
	    	  			break;
		    	  	}
	    	  		gui.setMenuFileSaveEnable(true);	
	    	  		fenlarioData.optimizeDatastructure();
	    	  		
	    	  		// Keeps the last seven characters of the application directory plus the rest
	    	  		// of the path; e.g. directory "/home/user/jhw" (14 chars) starts the source at
	    	  		// index 7, "er/jhw/...". A file outside that directory keeps its whole path.
	    	  		if (jLFiles.getFilename().startsWith(getApplicationDirectory()))
	    	  			setdataSource(jLFiles.getFilename().substring(Math.max(0, getApplicationDirectory().length()+1-8),jLFiles.getFilename().length()));
	    	  		else
	    	  			setdataSource(jLFiles.getFilename());
	    	  		gui.writeTotextAreaProtocol("Data source:    " +dataSource+"\n");
	    	  		jLFiles.printFileInfo();
	    	  		
	    	  		HWDataSetAvailable = true;
	    	  		// Without setting Stopped, the loop goes round again and runs the GRAPHICS
	    	  		// case in the same thread.
	    	  		Action = GRAPHICS;	 
	    	  		break;
	    	  		
	    	  	case COMPAREFILE:
	    	  		compareHWdata = new CompareHWdata(this);
	    	  		// The current file handler is kept in jLFilesOld, and a CloneHWFiles starting
	    	  		// in the same directory loads the compare file. COMPAREFILEREM puts the old
	    	  		// handler back.
	    	  		jLFilesOld = jLFiles;
	    	  		jLFiles = new CloneHWFiles(this);
	    	  		jLFiles.currentDirectory = new String(jLFilesOld.currentDirectory);
	    	  		jLFiles.chooseFenlarioDataFile();
	    	  		jLFiles.fileInput();
	    	  		
	    	  		 cloneDiagram = new CloneDiagram(this);
	    	  		 cloneDiagram.addDataset();	    	  		
	    	  		Action = STOP;
	    	  		Stopped = true;
	    	  		break;
	    	  		
	    	  	// Depends on an earlier COMPAREFILE run, which set cloneDiagram and jLFilesOld.
	    	  	// After the cleanup, control falls through into STOP.
	    	  	case COMPAREFILEREM:
	    	  		cloneDiagram.eastWestClear();
	    	  		cloneDiagram = null;
	    	  		compareHWdata = null;
	    	  		jLFiles = jLFilesOld;
	    	  		Action = STOP;
	    	  		Stopped = true;
	    	  		
	    	  	case STOP:
	    	  		Stopped = true;	    	  		
	    	  		break;
	    	  		
	    	  	case SAVEDATA: 	    	  		
	    	  		jLFiles.saveHWData();
	    	  		// The loop runs once more, and the STOP case ends it.
	    	  		Action = STOP;
	    	  		break;

	    	  	case SIMULATION:
	    	  		
	    	  		// The first run creates the controller, and later runs re-initialise it.
	    	  		// clearAll drops it so that a new dataset gets a new controller.
	    	  		if (simu == null) simu = new SimulationControl(this);
	    	  		else
	    	  		simu.iniSimulation();
	    	  		gui.buttonSimulation.setVisible(true);
	    	  		Stopped = true;
	    	  		break;

	    	  		
	    	  }
	      }
		      
	}

	
// ************************************************************	
// this method is called if a new input is started
// delete all relikts of old work
	
	public void clearAll()
	{
		// Uses hWdataDiagram, which the GRAPHICS job creates, while the flag is true.
		if (HWDataSetAvailable)
		{
			gui.prepareNewDataset();
			fenlarioData.removeData();
			hWdataDiagram.eastWestClear();
			hWdataDiagram = null;
			if ( simu != null ) simu = null;
			HWDataSetAvailable = false;			
		}		
		// Runs even when there was no dataset, so every new read starts counting lines at 1.
		jLFiles.setLinenumber(1);
	}

	public Thread getThread()
	{
		return T;
	}
	
	
	public String getApplicationDirectory() 
	{
		return applicationDirectory;
	}

	
	public void setApplicationDirectory(String applicationDirectory) 
	{
		this.applicationDirectory = applicationDirectory;
	}
	 
	
	public boolean getHWDataSetAvailable()
	{
		return HWDataSetAvailable;
	}
	
	public void diagrams()
	{	    			
		hWdataDiagram = new HWdataDiagram(this);
		gui.repaint();		
	}
	
	public void setFilename(String s)
	{
		filename = new String(s);
	}
	
	public String getFilename()
	{
		return filename;
	}
	
	public void setdataSource(String s)
	{
		dataSource = new String(s);
	}
	
	public String getdataSource()
	{
		return dataSource;
	}
			
	public boolean getwinchCutter()
	{
		return winchCutter;
	}
	
	public boolean getGeometryCorrection()
	{
		return GeometryCorrection;
	}
	
	public synchronized void seterrorCuttingCode(int  c)
	{
		errorCuttingCode = c;
	}

	 
	public void addFileDataToStatistics(String s)
	{
		
		// Locale.US fixes the number format. The point count is right-aligned in a 28-character
		// field.
		Formatter formatter = new Formatter(Locale.US);
		formatter.format("\n\nData file loaded:         %s", s);
		
		formatter.format("\nData points:   %28d",fenlarioData.getnDatasetsInput());
		gui.writeTotextAreaStatistics(formatter.toString());
		formatter.close();
	}
	
	
	public void defineCutter (BufferedReader in)
	{
		try
		{
			String line = in.readLine();
			// Reset to the winch default on each call. An empty reader, where readLine returns
			// null, keeps it.
			winchCutter = true;
			if (line != null  && line.contains("Portal Cutter"))
			{
				winchCutter = false;
				// GeometryCorrection is only switched off here and never switched back on.
				GeometryCorrection = false;  
				
			}
		}
		catch (FileNotFoundException e)
		{
			System.err.println(e);
		}
		catch (java.io.IOException e)
		{
			System.err.println(e);
		}		
	}
}
