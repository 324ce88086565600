/*
 * Builds a window that shows configuration values in tabbed property tables and writes edits back
 * to the configuration objects reached through LC. The constructor fills three tables for each
 * tab: key/value rows, key/description rows and a list of read-only keys. It then calls
 * initPropertyEditor, which registers the "Geometry Editor" list and chains to
 * initPropertyGeometryEditor for the "Parameter Editor" list, with this panel as listener on each.
 * Each editable key has get and set methods named after it, and each setter stores the new value,
 * recomputes dependent quantities where needed, then calls update or updateFenlarioGeometry to
 * push the values back into the table and repaint two views. Choice rows hold a String array whose
 * element 0 is the current choice and whose other elements are the options. propertyChange acts on
 * the two action rows, which share zeroSaveArray.
 */
package fenlario;

import PEui.JPropertyEditor;
import PEui.PropertyList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ListResourceBundle;

import javax.swing.JFrame;

/**
 * Panel to hold the JPropertyEditor.
 * 
 */
public class PropertyEditorPanel extends JFrame implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Assigned in the constructor before any table is built into the editor. Every getter and
	 * setter except the test-suite pair reads or writes configuration through it.
	 */
	JHW LC;
	/**
	 * Holds every property list this panel creates. The tab names passed to updateProperty must
	 * match the names given to addPropertyList, or the refresh targets no list.
	 */
	public JPropertyEditor propertyEditor;
	
	/**
	 * Choice array used by both the zeroSaveKey and profileSaveKey rows. Element 0 is the current
	 * choice and starts as "nothing"; "save" is the option propertyChange acts on. Because the two
	 * rows share this one array, a choice made in either row is what propertyChange sees for both.
	 */
	private String[] zeroSaveArray					= {"nothing" , "nothing" , "save"};
	/**
	 * Starts as empty strings so initPropertyGeometryEditor can append to them: element 0 becomes
	 * the board in use and elements 1 to 4 become boards 0 to 3. The length must stay equal to
	 * that loop's bound of 5.
	 */
	private String[] arduinoBoardArray				= {""	, ""	, "" , ""	  , "" };
	/**
	 * Same layout with three slots: the controller in use, then controllers 0 and 1, filled by a
	 * loop bounded at 3.
	 */
	private String[] CNCcontrollerArray				= {""	, ""	, ""};
	/**
	 * Same layout as arduinoBoardArray: the mode in use, then modes 0 to 3.
	 */
	private String[] stepperModeArray				= {""	, ""	, "" , ""	  , "" };
	/**
	 * Element 0 repeats "stepper 1" as the initial choice; the seven entries after it are the
	 * selectable stepper groups.
	 */
	private String[] CNCstepperTestArray			= {"stepper 1", "stepper 1", "stepper 2", "stepper 3", "stepper 4", "stepper 1+2", "stepper 3+4", "stepper all"};
	/**
	 * Same current-choice-first layout as zeroSaveArray, with "start" as the action option.
	 */
	private String[] testStartArray					= {"nothing" , "nothing" , "start"};
	
	
	/**
	 * Rows of {key, value} for the first tab. Rows keyed "dummy" only carry label text such as
	 * unit headings, and the key "dummy" appears more than once. initPropertyEditor renames row 2
	 * by position, so rows must not be inserted above it.
	 */
	private Object[][] propertyData;
	/**
	 * Descriptions matched to propertyData by key, not by position. This table has one row fewer
	 * (no spacer before speedKey), so index n here is not row n of propertyData.
	 */
	private Object[][] descriptionData;
	/**
	 * The coordinate keys are listed here, so in this tab they are shown for display even though
	 * setters exist for them.
	 */
	private String[] dataReadOnly;
	
	/**
	 * Rows for the "Parameter Editor" tab. initPropertyGeometryEditor edits rows 9, 14 and 19 to
	 * 22 by index, so adding or removing a row above them moves those edits onto other rows.
	 */
	private Object[][] propertyGeometryData;
	/**
	 * This table has no spacer row before "dummy3". From dummy3 onward, index n here matches row
	 * n+1 of propertyGeometryData; for example, DSKey is row 20 here and row 21 there, which the
	 * index edits in initPropertyGeometryEditor depend on.
	 */
	private Object[][] descriptionGeometryData;
	/**
	 * stepperModeKey is read-only, so the stepper mode is shown but is not meant to be chosen in
	 * this tab, although setstepperModeKey exists.
	 */
	private String[] dataReadOnlyGeometry;
	
	/**
	 * Rows for a third tab, used only by initPropertyTestSuite.
	 */
	private Object[][] propertyTestSuite;
	private Object[][] descriptionTestSuite;
	private String[] dataReadOnlyTestSuite;
	
	
	/**
	 * The tables are built and LC is stored before initPropertyEditor runs, because that method
	 * reads both. The choice arrays placed in the rows are the same objects as the fields, so
	 * later appends to those fields show up in the tables.
	 */
	public PropertyEditorPanel(JHW LC) {
	 
		/*
		 * data definition for the first tab page
		 */
	    propertyData = new Object[][] {	{"commKey", null }, 
	    						  		{"dummy", new String("") },
	    								{"dummy1", new String("[in motor steps]") },
	    								{"L1Key", null }, 
	    								{"L2Key", null },
	    								{"L3Key", null },
	    								{"L4Key", null },
	    								{"dummy", new String("") },
	    								{"dummy2", new String("[in mm]") },
	    								{"xEastKey", new Double(0.0) }, 
	    								{"zEastKey", null },
	    								{"xWestKey", null },
	    								{"zWestKey", null },
	    								{"dummy", new String("") },
	    								{"speedKey", null },
	    						 		{"zeroSaveKey", zeroSaveArray } };
	 
	    descriptionData = new Object[][] {	{"commKey", "Communication via" },
	    									{"dummy", "" },
	    									{"dummy1", "Winch rope" },
	    									{"L1Key", "L1"},
	    									{"L2Key", "L2"},
	    									{"L3Key", "L3"},
	    									{"L4Key", "L4"},
	    									{"dummy", "" },
	    									{"dummy2", "Coordinates" },
	    									{"xEastKey", "xEast" },
	    									{"zEastKey", "zEast"},
	    									{"xWestKey", "xWest" },
	    									{"zWestKey", "zWest"},
	    									{"speedKey", "speed"},
	            							{"zeroSaveKey", "ZERO"} };
	
	   // Display-only keys on the first tab: the label rows and the four coordinates.
	   dataReadOnly = new String[] { "commKey", "dummy", "dummy1", "dummy2",
	    		                         "xEastKey", "zEastKey", "xWestKey", "zWestKey",
	    		                      };
	    
	   /*
	    * data definition for the second tab page
	    */
	    propertyGeometryData = new Object[][] {	{"NKey", null }, 
		  		 							  		{"dummy", new String("") },
		  		 							  		{"dummy1", new String("") },
		  		 								{"SpMM_1Key", null }, 
		  		 								{"SpMM_2Key", null },
		  		 								{"SpMM_3Key", null },
		  		 								{"SpMM_4Key", null },
		  		 								{"maxSpeedKey", null },
		  		 								{"dummy", new String("") },
		  		 								{"dummy2", new String("[in mm]") },
		  		 								{"Dist_M1_M2Key", null }, 
		  		 								{"Dist_M3_M4Key", null },
		  		 								{"Dist_bowSusKey", null },
		  		 								{"dummy", new String("") },
	   			 								{"dummy3", new String("[in mm]") },
		  		 								{"LW1zeroMMKey", null }, 
		  		 								{"LW2zeroMMKey", null },
		  		 								{"LW3zeroMMKey", null },
		  		 								{"LW4zeroMMKey", null },
	   			 								{"dummy", new String("") },
	   			 								{"dummy4", new String("[in mm]") },
		  		 	                            {"DSKey", null }, 
		  		 	                            {"DropKey", null },
		  		 	                            {"dummy", new String("") },
		  		 	                            {"dummy5", new String("") },
		  		 	                            {"pPortKey", null },
		  		 	                            {"usbPortKey", null },
		  		 								{"arduinoKey", arduinoBoardArray },
		  		 								{"CNCcontrollerKey", CNCcontrollerArray },
		  		 								{"stepperModeKey", stepperModeArray },
		  		 								{"updateFreqKey", null },
		  		 								{"dummy", new String("") },
		  		 								{"profileSaveKey", zeroSaveArray } };
	 
	    descriptionGeometryData = new Object[][] {	{"NKey", "N [in steps/revolution]" },
									    			{"dummy", "" },
									    			{"dummy1", "Motor steps per millimeter" },
									    			{"SpMM_1Key", "SpMM_1"},
									    			{"SpMM_2Key", "SpMM_2"},
									    			{"SpMM_3Key", "SpMM_3"},
									    			{"SpMM_4Key", "SpMM_4"},
									    			{"maxSpeedKey", "Max cutter speed in mm/s"},
									    			{"dummy", "" },
									    			{"dummy2", "Distance between" },
									    			{"Dist_M1_M2Key", "Motor M1_M2    east side"},
									    			{"Dist_M3_M4Key", "Motor M3_M4    west side"},
									    			{"Dist_bowSusKey", "Bow suspension"},									    			
									    			{"dummy3", "Tangential Rope Length" },
									    			{"LW1zeroMMKey", "L1zeroMM" },
									    			{"LW2zeroMMKey", "L2zeroMM" },
									    			{"LW3zeroMMKey", "L3zeroMM" },
									    			{"LW4zeroMMKey", "L4zeroMM" },
									    			{"dummy", "" },
									    			{"dummy4", "Diameters" },
									    			{"DSKey", "Motor shaft" },
									    			{"DropKey", "Fishing Line" },
									    			{"dummy", "" },
									    			{"dummy5", "Communication" },
									    			{"pPortKey", "Parallel Port Address" },
									    			{"usbPortKey", "USB Port" },
									    			{"arduinoKey", "Arduino Board" },
									    			{"CNCcontrollerKey", "Interface Card" },
									    			{"stepperModeKey", "Stepper Mode" },
									    			{"updateFreqKey", "Update Frequency" },
									    			{"dummy", "" },
	            									{"profileSaveKey", "Action"} };
	   
	   // Only label rows and stepperModeKey are locked on the second tab. The arduino and
	   // controller choices stay editable.
	   dataReadOnlyGeometry = new String[] {	"dummy", "dummy1", "dummy2", "dummy3", "dummy4", "dummy5", 
			                                "stepperModeKey",
	    		                         	};
	    
	   /*
	    * data definition for the test suite tab page
	    */
	   propertyTestSuite = new Object[][] {	{"NstepsKey", null }, 
													{"dummy", new String("") },
													{"dummy1", new String("") },
													{"CNCtestKey", CNCstepperTestArray },
													{"dummy", new String("") },
													{"dummy", new String("") },
													{"testStartKey", testStartArray } };

		descriptionTestSuite = new Object[][] {	{"NstepsKey", "N [steps]" },
												{"dummy", "" },
												{"dummy1", "stepper number to test" },
												{"CNCtestKey", "stepper"},
												{"dummy", "" },
												{"dummy", "" },
												{"testStartKey", "Action"} };

		// Only the two label rows are locked; NstepsKey, CNCtestKey and testStartKey stay
		// editable.
		dataReadOnlyTestSuite = new String[] {	"dummy", "dummy1" };
	       		        
		// Must come before initPropertyEditor, which calls LC.getwinchCutter and, through
		// initPropertyGeometryEditor, the configuration getters.
		this.LC = LC;
	   
		propertyEditor = new JPropertyEditor();
	        
		// Builds both the first and the second tab, in that order.
		initPropertyEditor();
	}
	  
	 
	    /**
	     * Create the Geometry Editor and then the Parameter Editor.
	     */
	    private void initPropertyEditor() 
	    {
	    	// When getwinchCutter is false, the key of row 2 ("dummy1", the "[in motor steps]"
	    	// heading) is replaced by "Wire position". This must happen before setProperties reads
	    	// the table.
	    	if (!LC.getwinchCutter())
	    	{
	    		propertyData[2][0] = new String("Wire position");
	        }
	    	
	        // create new PropertyList
	        PropertyList propertyList = propertyEditor.createPropertyList();
	        
	        // set list name
	        propertyList.setName("Geometry Editor");
	        
	        // set data
	        propertyList.setProperties(propertyData);
	        
	        // set read-only items
	        propertyList.setReadOnlyList(dataReadOnly);
	        
	        // set description
	        ListResourceBundle propertyKeyDescriptions = new ListResourceBundle() {
	               // Returns the field itself rather than a copy, so the bundle reflects whatever
	               // descriptionData holds when it is read.
	               public Object[][] getContents(){
	                          return descriptionData;
	                       }
	            };
	            
	        propertyList.setPropertyKeyDescriptions(propertyKeyDescriptions);
	        
	        // register listener object - object giving back the
	        // propertyChanged event
	        propertyList.setListenerObject(this);
	        
	        // display the property table
	        propertyList.applyProperties();
	        
	        // add the list to the JPropertyEditor
	        propertyEditor.addPropertyList("Geometry Editor", "Beschreibung", propertyList);
	        // set this panel as the listener for a change
	        // in each property list
	        propertyEditor.addPropertyListChangeListener(this);
	        
	        // The second tab is added only after the first list is registered, which puts it after
	        // "Geometry Editor" in the editor.
	        initPropertyGeometryEditor();
	    }
	    
	    /**
	     * Reads the value afresh on each call; the row itself is read-only.
	     */
	    public String getcommKey(){
	    	
	    	String res = LC.hwcomm.getCommunicationVia();
	    	return res;
	    }
	    
	    /**
	     * Stores the step count for rope 0, converts that rope to millimetres, then recomputes the
	     * X/Z positions from the rope lengths. update then refreshes every row, so the coordinate
	     * rows show the new positions.
	     */
	    public void  setL1Key(Integer newvalue)
	    {
	    	 LC.conf.setLW(0,newvalue);
	    	 
	    	 LC.conf.LWtoLWmm(0);
	    	 LC.conf.transformationLWmmtoXZ();
	    	 
	    	 update();
	    	 
	    }
	    
	    public Integer getL1Key(){
	    	
	    	// Index 0 here matches index 0 in setL1Key and in update; L2 to L4 use 1 to 3.
	    	return new Integer (LC.conf.getLW(0));
	    	
	    }
	    
	    /**
	     * Same sequence as setL1Key, applied to rope index 1.
	     */
	    public void  setL2Key(Integer newvalue){
	    	
	    	LC.conf.setLW(1,newvalue);
	    	 
	    	LC.conf.LWtoLWmm(1);
	    	LC.conf.transformationLWmmtoXZ();
	    	 
	    	update();
	    	
	    }
	    
	    public Integer getL2Key(){
	    	
	    	return new Integer (LC.conf.getLW(1));
	    	
	    }
	    
	     /**
	      * Same sequence as setL1Key, applied to rope index 2.
	      */
	     public void  setL3Key(Integer newvalue)
	    {
	    	 LC.conf.setLW(2,newvalue);
	    	 
	    	 LC.conf.LWtoLWmm(2);
	    	 LC.conf.transformationLWmmtoXZ();
	    	 
	    	 update();
	    	 
	    }
	    
	    public Integer getL3Key(){
	    	
	    	return new Integer (LC.conf.getLW(2));
	    	
	    }
	    	    
	     /**
	      * Same sequence as setL1Key, applied to rope index 3.
	      */
	     public void  setL4Key(Integer newvalue)
	    {
	    	 LC.conf.setLW(3,newvalue);
	    	 
	    	 LC.conf.LWtoLWmm(3);
	    	 LC.conf.transformationLWmmtoXZ();
	    	 
	    	 update();
	    	 
	    }
	    
	    public Integer getL4Key(){
	    	
	    	return new Integer (LC.conf.getLW(3));
	    	
	    }
	    
	    /**
	     * This is the reverse of the L setters: changing a coordinate recomputes the rope lengths
	     * in millimetres from X/Z, and update then shows the step counts.
	     */
	    public void  setxEastKey(Double newvalue)
	    {
	    	 LC.conf.setpEastx(newvalue.doubleValue());
	    	 
	    	 LC.conf.transformationXZtoLWmm();
	    	 
	    	 update();
	    	 
	    }
	    
	    public Double getxEastKey(){
	    	
	    	return new Double(LC.conf.pEast.getX());
	    	
	    }
	    
	    public void  setzEastKey(Double newvalue)
	    {
	    	LC.conf.setpEastz(newvalue.doubleValue());
	    	 
	    	 LC.conf.transformationXZtoLWmm();
	    	 
	    	 update();
	    	 
	    }
	    
	    public Double getzEastKey(){
	    	
	    	// The z coordinate is kept as the y component of pEast; the same holds for pWest in
	    	// getzWestKey.
	    	return new Double(LC.conf.pEast.getY());
	    	
	    }
	    
	    public void  setxWestKey(Double newvalue)
	    {
	    	 LC.conf.setpWestx(newvalue.doubleValue());
	    	 
	    	 LC.conf.transformationXZtoLWmm();
	    	 
	    	 update();

	    }
	    
	    public Double getxWestKey(){
	    	
	    	return new Double(LC.conf.pWest.getX());
	    	
	    }
	    
	    public void  setzWestKey(Double newvalue)
	    {
	    	 LC.conf.setpWestz(newvalue.doubleValue());
	    	 
	    	 LC.conf.transformationXZtoLWmm();
	    	 
	    	 update();

	    }
	    
	    public Double getzWestKey(){
	    	
	    	return new Double(LC.conf.pWest.getY());
	    	
	    }
	    
	    /**
	     * Unboxes the value, so a null value throws here before the calibration is touched.
	     */
	    public void  setspeedKey(Integer newvalue)
	    {
	    	int speed = (newvalue).intValue();	    	
    		LC.calibration.setMouseSpeed(speed);
	    	update();

	    }
	    
	    public Integer getspeedKey(){
	    	
	    	return new Integer(LC.calibration.getMouseSpeed());
	    	
	    }
	
	/**
	 * Pushes every first-tab value back into the "Geometry Editor" table from configuration, so
	 * rows changed indirectly by a setter, such as coordinates after a rope edit, are refreshed
	 * too. It then repaints both wire-position views.
	 */
	public void update()
	{
		   propertyEditor.updateProperty("Geometry Editor", "commKey", LC.hwcomm.getCommunicationVia());
		   propertyEditor.updateProperty("Geometry Editor", "L1Key", new Integer(LC.conf.getLW(0)) );
		   propertyEditor.updateProperty("Geometry Editor", "L2Key", new Integer(LC.conf.getLW(1)) );
		   propertyEditor.updateProperty("Geometry Editor", "L3Key", new Integer(LC.conf.getLW(2)) );
		   propertyEditor.updateProperty("Geometry Editor", "L4Key", new Integer(LC.conf.getLW(3)) );
		   propertyEditor.updateProperty("Geometry Editor", "xEastKey", new Double(LC.conf.pEast.getX()) );
		   propertyEditor.updateProperty("Geometry Editor", "zEastKey", new Double(LC.conf.pEast.getY()) );
		   propertyEditor.updateProperty("Geometry Editor", "xWestKey", new Double(LC.conf.pWest.getX()) );
		   propertyEditor.updateProperty("Geometry Editor", "zWestKey", new Double(LC.conf.pWest.getY()) );
		   propertyEditor.updateProperty("Geometry Editor", "speedKey", new Integer(LC.calibration.getMouseSpeed()) );
		   LC.rafWirePosTop.repaint();
		   LC.rafWirePosFront.repaint();
	}
	    
    /**
     * Must run only once: it appends to the choice arrays and edits rows by index, and a second
     * call would append the names again and repeat the edits.
     */
    private void initPropertyGeometryEditor() 
    {
    	// With the empty initial strings, one call leaves arduinoBoardArray as {in use, board 0,
    	// board 1, board 2, board 3}.
    	arduinoBoardArray[0] = arduinoBoardArray[0] + LC.conf.getarduinoBoardInUse();
    	for (int i = 1; i < 5; i++)
  	  	{
    		// i runs from 1 to 4 and reads index i-1, so option slot 1 holds board 0.
    		arduinoBoardArray[i] = arduinoBoardArray[i] + LC.conf.getArduinoBoard(i-1);
    	}
    	// Element 0 becomes the controller in use; the loop fills slots 1 and 2 with controllers 0
    	// and 1.
    	CNCcontrollerArray[0] = CNCcontrollerArray[0] + LC.conf.getcncControllerInUse();
    	for (int i = 1; i < 3; i++)
  	  	{
    		CNCcontrollerArray[i] = CNCcontrollerArray[i] + LC.conf.getCNCcontroller(i-1);
    	}
    	// Element 0 becomes the mode in use; the loop fills slots 1 to 4 with modes 0 to 3.
    	stepperModeArray[0] = stepperModeArray[0] + LC.conf.getstepperModeInUse();
    	for (int i = 1; i < 5; i++)
  	  	{
    		stepperModeArray[i] = stepperModeArray[i] + LC.conf.getstepperMode(i-1);
    	}
    	
    	// When getwinchCutter is false, row 9 (key dummy2) and row 14 (key dummy3) get new keys.
    	// The labels of rows 19 and 20 are cleared, and the DSKey and DropKey rows get empty keys.
    	if (!LC.getwinchCutter())
    	{
    		propertyGeometryData[9][0] = new String("Working area");
    		propertyGeometryData[14][0] = new String("Hot wire position");
    		propertyGeometryData[19][1] = new String("");
    		propertyGeometryData[20][1] = new String("");
    		propertyGeometryData[21][0] = new String("");
    		propertyGeometryData[22][0] = new String("");
    		
	    	// These description indices follow the shifted layout: 10 and 11 are the two
	    	// motor-distance rows, and 18 to 22 are the spacer, dummy4, DSKey, DropKey and the
	    	// next spacer.
	    	descriptionGeometryData[10][1] = new String("along x-axis DX");
	    	descriptionGeometryData[11][1] = new String("along z-axis DZ");
	    	descriptionGeometryData[18][1] = new String("");
	    	descriptionGeometryData[19][1] = new String("");
	    	descriptionGeometryData[20][1] = new String("");
	    	descriptionGeometryData[21][1] = new String("");
	    	descriptionGeometryData[22][1] = new String("");
	    }
    	
        // create new PropertyList
        PropertyList propertyList = propertyEditor.createPropertyList();
        
        // set list name
        propertyList.setName("Parameter Editor");
        
        // set data
        propertyList.setProperties(propertyGeometryData);
        
        // set read-only items
        propertyList.setReadOnlyList(dataReadOnlyGeometry);
        
        // set description
        ListResourceBundle propertyKeyDescriptions = new ListResourceBundle() {
               public Object[][] getContents(){
                          return descriptionGeometryData;
                       }
            };
            
        propertyList.setPropertyKeyDescriptions(propertyKeyDescriptions);
        
        // register listener object - object giving back the
        // propertyChanged event
        propertyList.setListenerObject(this);
        
        // display the property table
        propertyList.applyProperties();
        
        // add the list to the JPropertyEditor
        propertyEditor.addPropertyList("Parameter Editor", "Beschreibung", propertyList);
        // set this panel as the listener for a change
        // in each property list
        propertyEditor.addPropertyListChangeListener(this);
    }
    
    /**
     * Each setter in this tab stores one value and then calls updateFenlarioGeometry to refresh
     * the whole tab.
     */
    public void  setNKey(Integer newvalue)
    {
    	 LC.conf.setNstepsPerRevolution(newvalue.intValue());
    	 updateFenlarioGeometry();
    	 
    }
    
    public Integer getNKey(){
    	
    	return new Integer (LC.conf.getNstepsPerRevolution());
    	
    }
    
    public void  setSpMM_1Key(Double newvalue)
    {
    	 LC.conf.setStepsPerMM(0, newvalue.doubleValue());	    	 
    	 updateFenlarioGeometry();
    	 
    }
    
    public Double getSpMM_1Key(){
    	
    	return new Double (LC.conf.getStepsPerMM(0));
    	
    }
    
    public void  setSpMM_2Key(Double newvalue)
    {
    	 LC.conf.setStepsPerMM(1, newvalue.doubleValue());
    	 updateFenlarioGeometry();
    	 
    }
    
    public Double getSpMM_2Key(){
    	
    	return new Double (LC.conf.getStepsPerMM(1));
    	
    }   
    
    public void  setSpMM_3Key(Double newvalue)
    {
    	 LC.conf.setStepsPerMM(2, newvalue.doubleValue());	    	
    	 updateFenlarioGeometry();
    	 
    }
    
    public Double getSpMM_3Key(){
    	
    	return new Double (LC.conf.getStepsPerMM(2));
    	
    }      
    
    public void  setSpMM_4Key(Double newvalue)
    {
    	 LC.conf.setStepsPerMM(3, newvalue.doubleValue());	    	 
    	 updateFenlarioGeometry();
    	 
    }
    
    public Double getSpMM_4Key(){
    	
    	return new Double (LC.conf.getStepsPerMM(3));
    	
    }      
    
    public void  setmaxSpeedKey(Double newvalue)
    {
    	 LC.conf.setspeedPhysicalMax(newvalue.doubleValue());	    	    	 
    	 updateFenlarioGeometry();
    	 
    }
    
    public Double getmaxSpeedKey(){
    	// Cuts the value to two decimals toward zero: 12.3456 becomes 1234 after the int cast,
    	// then 12.34 after division. An input of -1.239 gives -1.23.
    	double velocity = (int)(100*LC.conf.getspeedPhysicalMax());
    	velocity /= 100;    	
    	return new Double (velocity);    	
    }   
    
    public void  setDist_M1_M2Key(Double newvalue)
    {
    	LC.conf.setDist_Motor(0, newvalue.doubleValue());
    	updateFenlarioGeometry();
    	 
    }
    
    public Double getDist_M1_M2Key(){
    	
    	return new Double (LC.conf.getDist_Motor(0));
    	
    }

    public void  setDist_M3_M4Key(Double newvalue)
    {
    	LC.conf.setDist_Motor(1, newvalue.doubleValue());
    	updateFenlarioGeometry();
    	 
    }
    
    public Double getDist_M3_M4Key(){
    	
    	return new Double (LC.conf.getDist_Motor(1));
    	
    }
    
    
    public void  setDist_bowSusKey(Double newvalue)
    {
    		LC.conf.setdistOfBowSuspension(newvalue.doubleValue());
    		updateFenlarioGeometry();
    	 
    }
    
    public Double getDist_bowSusKey(){
    	
    	return new Double (LC.conf.getdistOfBowSuspension());
    	
    }

    
    public void  setLW1zeroMMKey(Double newvalue)
    {
    	 LC.conf.setLWzeroMM(0, newvalue.doubleValue());	    	    	 
    	 updateFenlarioGeometry();
    	 
    }
    
    public Double getLW1zeroMMKey(){
    	
    	return new Double (LC.conf.getLWzeroMM(0));
    	
    }

    public void  setLW2zeroMMKey(Double newvalue)
    {
    	 LC.conf.setLWzeroMM(1, newvalue.doubleValue());	    	    	 
    	 updateFenlarioGeometry();
    	 
    }
    
    public Double getLW2zeroMMKey(){
    	
    	return new Double (LC.conf.getLWzeroMM(1));
    	
    }

    public void  setLW3zeroMMKey(Double newvalue)
    {
    	 LC.conf.setLWzeroMM(2, newvalue.doubleValue());	    	    	 
    	 updateFenlarioGeometry();
    	 
    }
    
    public Double getLW3zeroMMKey(){
    	
    	return new Double (LC.conf.getLWzeroMM(2));
    	
    }

    public void  setLW4zeroMMKey(Double newvalue)
    {
    	 LC.conf.setLWzeroMM(3, newvalue.doubleValue());	    	    	 
    	 updateFenlarioGeometry();
    	 
    }
    
    public Double getLW4zeroMMKey(){
    	
    	return new Double (LC.conf.getLWzeroMM(3));
    	
    }    
    
    public void  setDSKey(Double newvalue)
    {
    	 LC.conf.setdiameter_shaft(newvalue.doubleValue());	    	    	 
    	 updateFenlarioGeometry();
    	 
    }
    
    public Double getDSKey(){
    	
    	return new Double (LC.conf.getdiameter_shaft());
    	
    }

    public void  setDropKey(Double newvalue)
    {
    	LC.conf.setdiameter_fishingLine(newvalue.doubleValue());
    	updateFenlarioGeometry();
    	 
    }
    
    public Double getDropKey(){
    	
    	return new Double (LC.conf.getdiameter_fishingLine());
    	
    }
    
    /**
     * Unlike the numeric setters, the two port setters store the value without refreshing the
     * table.
     */
    public void  setpPortKey(String newvalue)
    {
    	 LC.conf.setpPortInUse(newvalue);
    	 
    }
    
    public String getpPortKey(){
    	
    	return LC.conf.getpPortInUse();
    	
    }
    
    public void  setusbPortKey(String newvalue)
    {
    	 LC.conf.setusbUserPort(newvalue);
    	 
    }
    
    public String getusbPortKey(){
    	
    	return LC.conf.getusbUserPort();
    	
    }    
    
    public void  setarduinoKey(String newvalue[])
    {
    	 // Only element 0 of the incoming array is stored, matching the layout in which element 0
    	 // is the current choice.
    	 LC.conf.setarduinoBoardInUse(newvalue[0]);	    	    	 
    	 
    }    
    
    public void  setCNCcontrollerKey(String newvalue[])
    {
    	 LC.conf.setcncControllerInUse(newvalue[0]);	    	    	 
    	 
    }    
    
    public void  setstepperModeKey(String newvalue[])
    {
    	 LC.conf.setstepperModeInUse(newvalue[0]);	    	    	 
    	 
    }    

    /**
     * Clamps the value into range before storing it. The minimum is checked first, then the
     * maximum, so if min were 10 and max 100, an entry of 5 gives 10 and 250 gives 100; should min
     * exceed max, the maximum wins.
     */
    public void  setupdateFreqKey(Integer newvalue)
    {
    	 int updByTimerFreq = newvalue.intValue();
    	 
    	 //check for parameter limits
    	 if (updByTimerFreq < LC.conf.getUpdateFrequencyMin())
    	 {
    		updByTimerFreq = LC.conf.getUpdateFrequencyMin(); 
    	 }
    	 if (updByTimerFreq > LC.conf.getUpdateFrequencyMax())
    	 {
    		updByTimerFreq = LC.conf.getUpdateFrequencyMax(); 
    	 }
    	 		 
    	 LC.conf.setUpdateFrequency(updByTimerFreq);	    	    	 
    	 updateFenlarioGeometry();    	 
    }
    
    public Integer getupdateFreqKey(){
    	
    	return new Integer(LC.conf.getUpdateFrequency());
    	
    }        
    
	/**
	 * Refreshes the "Parameter Editor" rows from configuration and repaints both wire-position
	 * views. maxSpeedKey and the choice rows are not part of this refresh.
	 */
	public void updateFenlarioGeometry()
	{
		   propertyEditor.updateProperty("Parameter Editor", "NKey", new Integer(LC.conf.getNstepsPerRevolution()) );
		   propertyEditor.updateProperty("Parameter Editor", "SpMM_1Key", new Double(LC.conf.getStepsPerMM(0)));
		   propertyEditor.updateProperty("Parameter Editor", "SpMM_2Key", new Double(LC.conf.getStepsPerMM(1)));
		   propertyEditor.updateProperty("Parameter Editor", "SpMM_3Key", new Double(LC.conf.getStepsPerMM(2)));
		   propertyEditor.updateProperty("Parameter Editor", "SpMM_4Key", new Double(LC.conf.getStepsPerMM(3)));
		   propertyEditor.updateProperty("Parameter Editor", "Dist_M1_M2Key", new Double(LC.conf.getDist_Motor(0)) );
		   propertyEditor.updateProperty("Parameter Editor", "Dist_M3_M4Key", new Double(LC.conf.getDist_Motor(1)) );
		   propertyEditor.updateProperty("Parameter Editor", "Dist_bowSusKey", new Double(LC.conf.getdistOfBowSuspension()) );
		   
		   propertyEditor.updateProperty("Parameter Editor", "LW1zeroMMKey", new Double(LC.conf.getLWzeroMM(0)));
		   propertyEditor.updateProperty("Parameter Editor", "LW2zeroMMKey", new Double(LC.conf.getLWzeroMM(1)));
		   propertyEditor.updateProperty("Parameter Editor", "LW3zeroMMKey", new Double(LC.conf.getLWzeroMM(2)));
		   propertyEditor.updateProperty("Parameter Editor", "LW4zeroMMKey", new Double(LC.conf.getLWzeroMM(3)));		   
		   propertyEditor.updateProperty("Parameter Editor", "DSKey", new Double(LC.conf.getdiameter_shaft()) );
		   propertyEditor.updateProperty("Parameter Editor", "DropKey", new Double(LC.conf.getdiameter_fishingLine()) );
		   propertyEditor.updateProperty("Parameter Editor", "pPortKey", new String(LC.conf.getpPortInUse()));
		   propertyEditor.updateProperty("Parameter Editor", "usbPortKey", new String(LC.conf.getusbUserPort()));
		   propertyEditor.updateProperty("Parameter Editor", "updateFreqKey", new Integer(LC.conf.getUpdateFrequency()));
		   LC.rafWirePosTop.repaint();
		   LC.rafWirePosFront.repaint();
	}
	    
    /**
     * Builds a third "Test Suite" tab the same way as the other two, from the test-suite tables.
     */
    private void initPropertyTestSuite() 
    {
        // create new PropertyList
        PropertyList propertyList = propertyEditor.createPropertyList();
        
        // set list name
        propertyList.setName("Test Suite");
        
        // set data
        propertyList.setProperties(propertyTestSuite);
        
        // set read-only items
        propertyList.setReadOnlyList(dataReadOnlyTestSuite);
        
        // set description
        ListResourceBundle propertyKeyDescriptions = new ListResourceBundle() {
               public Object[][] getContents(){
                          return descriptionTestSuite;
                       }
            };
            
        propertyList.setPropertyKeyDescriptions(propertyKeyDescriptions);
        
        // register listener object - object giving back the
        // propertyChanged event
        propertyList.setListenerObject(this);
        
        // display the property table
        propertyList.applyProperties();
        
        // add the list to the JPropertyEditor
        propertyEditor.addPropertyList("Test Suite", "Beschreibung", propertyList);
        // set this panel as the listener for a change
        // in each property list
        propertyEditor.addPropertyListChangeListener(this);
    }
    
    public void  setNstepsKey(Integer newvalue)
    {
    	 // The new value is ignored; the row is reset to the fixed count below.
    	 updateTestSuite();
    	 
    }
    
    public Integer getNstepsKey(){
    	// Always returns 2000, independent of configuration.
    	return new Integer(2000);
    	
    }        
    
	public void updateTestSuite()
	{
		   propertyEditor.updateProperty("Test Suite", "NstepsKey", new Integer(2000) );
	}    
	
	    /**
	     * Handles only the two action rows, by name. Both branches decide from element 0 of
	     * zeroSaveArray, the array the zeroSaveKey and profileSaveKey rows share.
	     */
	    public void propertyChange(PropertyChangeEvent pce)
	    {
	    	String name = pce.getPropertyName();
	    	if(name.equals("zeroSaveKey"))
	    	{
	    	 
	    		// On "save", the rope lengths are re-initialised and the table is refreshed;
	    		// element 0 is not reset here.
	    		if (zeroSaveArray[0].equals("save"))
	    		{
	    			LC.conf.iniLW();
	    			update();
	    			
	    		}
	
	    	}
	    	
	    	if(name.equals("profileSaveKey"))
	    	{
	    	 
	    		// Uses zeroSaveArray because the profileSaveKey row was built from that same
	    		// array.
	    		if (zeroSaveArray[0].equals("save"))
	    		{
	    			LC.jLFiles.saveFenlarioConfigData();
	    			// Ends the whole JVM right after saving, so nothing after this line runs.
	    			System.exit(0);
	    		}
	    	}
	    }
	
	}
