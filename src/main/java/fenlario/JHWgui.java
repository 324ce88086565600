/*
 * Builds and runs the main window of the hot wire cutter environment: a menu bar and toolbar above
 * a tab pane with its tabs at the bottom, where the Start and Calibration tabs exist from the
 * outset and the Diagram, Simulation, Dataset Editor, Protocol, Statistics, Application and
 * Comparison tabs are added and removed as work goes on. Menu and button events arrive in
 * actionPerformed and itemStateChanged, which dispatch on command text or event source and call
 * into the shared JHW object LC for data, diagrams, simulation, hardware link and motor control. A
 * change listener on the tab model updates currentState on every tab switch, shows or hides
 * toolbar buttons, and starts or ends calibration over the USB link. Application menu entries
 * clear every application reference before creating one. The Apply button uses commingFromObject
 * to choose which application generates data, or else parses the dataset editor text.
 */
package fenlario;

import apps.AngleBlock;
import apps.AngleBlockWithUpperMould;
import apps.BowSuspensionFrame;
import apps.ConeCylinder;
import apps.MouseClickDrawing;
import apps.Positioning;
import apps.Slicing;
import apps.TrailingEdge;
import apps.Wedge;
import apps.WedgeInX;
import apps.WedgeInYpZ;
import apps.WedgeInZpY;
import apps.WirePositioning;

import fenlario.charts.DisplayFenlaRioPosition;
import fenlario.help.HelpFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartPanel;

/**
 * The frame registers itself as the ActionListener and ItemListener of its menus and buttons, so
 * both handlers must tell sources apart by command text, event source or item identity.
 */
@SuppressWarnings("serial")
public class JHWgui extends JFrame implements ActionListener, ItemListener{

	private static final long serialVersionUID = 4L;

	// Main Class
	JHW LC;
	
	// Calibration
	public CalibrationGUI 					  calibrationGUI = null;
							        
	// Applications 	
	Positioning 							        positioning = null;
	/**
	 * Application objects, all null until chosen in the Application menu; each menu entry first
	 * calls removeAllApplications, so only the newly built object is non-null, and buttonApply
	 * nulls the one it used after generating data.
	 */
	WirePositioning 						      wirePositioning = null;
	BowSuspensionFrame 						  bowSuspensionFrame = null;
	MouseClickDrawing 						    mouseClickDrawing = null;
	ConeCylinder 							        coneCylinder = null;
	AngleBlock 								          angleBlock = null;
	AngleBlockWithUpperMould 			    angleBlockWithUpperMould = null;
	Wedge                               wedge = null;
	/**
	 * Holds a WedgeInX built by the entry "Wedge along x, nose along y" and used by Apply when
	 * commingFromObject is "WedgeInX".
	 */
	WedgeInX  							            wedgeInXpY = null;
	WedgeInYpZ							            wedgeInYpZ = null;
	WedgeInZpY							            wedgeInZpY = null;
	Slicing 								            slicing = null;
	TrailingEdge 									      trailingEdge = null;
	
	/**
	 * Replaced by a new dialog on each About command; it stays null until About has been chosen
	 * once.
	 */
	private AboutDialog aboutDialog = null;

	// root
	private JPanel contentPane = new JPanel();

	// Basis
	private JPanel jPanelM              = new javax.swing.JPanel();
	/**
	 * Tab contents; the listener and setTabbedPaneSelected identify tabs by these component
	 * references, not by tab titles, so a tab must show exactly one of these objects.
	 */
	private JPanel jPanelStart 			    = new JPanel();
	private JPanel jPanelHWDataGraphic 	= new JPanel();
	private JPanel jPanelSimulation 	  = new JPanel();
	private JPanel jPanelApplication 	  = new JPanel();
	private JPanel jPanelComparison 	  = new JPanel();
  
	/**
	 * Both panes are replaced by new instances each time a warning is shown, so the initial
	 * instances only matter until the first dialog appears.
	 */
	private JOptionPane modalDialog_PortInstall = new JOptionPane();
	private JOptionPane modalDialog_Error       = new JOptionPane();

	/**
	 * Holds every tab of the window; the tabs present vary at runtime, so integer indexes into it
	 * shift as optional tabs come and go.
	 */
	private JTabbedPane tabbedPane      = new JTabbedPane();

	private JTextArea textAreaDataset   = new JTextArea(); 
	private JTextArea textAreaProtocol  = new JTextArea(); 
	private JTextArea textAreaStatistics= new JTextArea(); 
  
	/**
	 * The dataset scroll pane wraps its text area at construction, while the protocol and
	 * statistics panes receive their text areas later through their viewports during GUI
	 * generation.
	 */
	private JScrollPane jPanelDatasetScroll = new JScrollPane(textAreaDataset);
	private JScrollPane jPanelProtocolScroll = new JScrollPane();
	private JScrollPane jPanelStatisticsScroll = new JScrollPane();

	// show path on HW Data Diagram
	private boolean showPath = true;

	// Button for applying data and simulation
	public JButton 	buttonPropertyEditor, buttonExit, buttonApply, buttonSimulation, buttonCut, 
					buttonCutCont, buttonShowPath;

	// Menues
	private JToolBar   toolBar = new JToolBar();
	private JMenuItem  menuOpenPort = new JMenuItem("COM Setup");
	/**
	 * HelpMenuItem is matched by event source in actionPerformed, whereas About and Save are
	 * matched by their command text.
	 */
	private JMenuItem  HelpMenuItem, AboutMenuItem, menuFileSave;
	/**
	 * Each check box item adds its tab when checked and removes it when unchecked, through
	 * itemStateChanged; checking or unchecking them in code fires the same handler.
	 */
	private JCheckBoxMenuItem cbMenuItemDatasetEditor, cbMenuItemProtocol, cbMenuItemStatistics, cbMenuItemCompare, cbMenuItemMerge;

	/**
	 * Start at 1024 by 768 and size the frame once; the setters below only change the stored
	 * numbers, not the frame.
	 */
	private int contentPanelWidth, contentPanelHeight;
	/**
	 * Dispatch key for the Apply button: starts empty and becomes "Editor" when the Application
	 * tab is removed or the Dataset Editor tab is selected; any value that names no application
	 * makes Apply parse the editor text.
	 */
	private String commingFromObject = "";
	/**
	 * Read and written only through synchronized accessors, so updates made on one thread are seen
	 * by another.
	 */
	private boolean showDatapointsInDiagram = true;

	// indicators for actions on diagram
	public boolean is_zoomable 	= true;
	/**
	 * Public diagram state flags; within this class only is_moved is written, set to true by the
	 * two mirror toggles.
	 */
	public boolean is_rotated 	= false;
	public boolean is_moved 	= false;
	public boolean is_scaled	= false;

	// to change diagram in different ways
	private JToggleButton jToggleButtonReverse, jToggleButtonE_W, 
	jToggleButtonPoints, jToggleButtonMirrorZY, jToggleButtonMirrorXY, jToggleButtonReset;
	private JCheckBox jCheckBoxRotMove = new JCheckBox("Box");
	
	/**
	 * Public so other classes can fill and read it; no items are added here.
	 */
	public JComboBox selection = new JComboBox();
	// possible states for fenlario cutter
	private final int START = 0, CALIBRATION = 1, DIAGRAM = 2, SIMULATION = 3, DATASETEDITOR = 4, CUTTING = 5, PROTOCOL = 6;
	/**
	 * Written only by the tab change listener and read there once, before being overwritten, to
	 * learn whether the tab being left was the calibration tab.
	 */
	private int currentState = START;
	
	
  // displays the fenlario positions
  public DisplayFenlaRioPosition displayFenlaRioPosition;

	//---------------------------------------------------------------------------------
	//------------------------- MAIN ROUTINE JHWgui    -------------------------------
	//---------------------------------------------------------------------------------

	public JHWgui(JHW LC){

		// LC must be assigned first because GUI generation reads its application directory for
		// icon paths and hands it to CalibrationGUI.
		this.LC = LC;
		// Any exception while building is printed and swallowed, so the frame may be only partly
		// built; if generation throws, displayFenlaRioPosition stays null.
		try {
			generateFenlarioGUI();
			displayFenlaRioPosition = new DisplayFenlaRioPosition(LC);
			}
	    catch(Exception e) {e.printStackTrace();}
	}

	/**
	 * Builds menus, toolbar buttons, text areas, the calibration panel, the diagram toggles and
	 * the first two tabs, then registers listeners last so that adding tabs and selecting index 0
	 * here do not run the tab-change logic, which reads LC.hwcomm and calibrationGUI.
	 */
	public void generateFenlarioGUI() throws Exception { 

		//Initialize the GUI
		contentPanelWidth 	= 1024;
		contentPanelHeight 	= 768;
		this.setSize(new Dimension(contentPanelWidth, contentPanelHeight));
		contentPane.setLayout(new BorderLayout());
		contentPane.setBackground(Color.lightGray);
		this.setContentPane(contentPane); 

		// The menu bar is placed in jPanelM on the west side next to the toolbar instead of being
		// set as the frame's JMenuBar.
		JMenuBar menuBar = new JMenuBar(); 

		JMenu   menuFile   = new JMenu("File");
		JMenu   menuAppli  = new JMenu("Application");
		JMenu   menuView   = new JMenu("View");
		JMenu   menuHelp   = new JMenu("Help");

		JMenuItem menuFileLoad        = new JMenuItem("Load");
		menuFileSave                  = new JMenuItem("Save");
		JMenuItem menuFileExit        = new JMenuItem("Exit");
		JMenuItem menuAppliBowSus     = new JMenuItem("Tapered Cutting");
		JMenuItem menuAppliPositioning= new JMenuItem("Figure Positioning");
		JMenuItem menuAppliWirePositioning= new JMenuItem("Wire Positioning");
		JMenuItem menuAppliDrPaint    = new JMenuItem("Drawing by point-and-click");
		JMenuItem menuAppliConCyl     = new JMenuItem("Cone/Cylinder");
		JMenuItem menuAppliAngleBlock = new JMenuItem("Angle Block");
		JMenuItem menuAppliAngleBlockMould = new JMenuItem("Angle Block with Upper Mould");
		JMenuItem menuAppliWedgeInX   = new JMenuItem("Wedge along x, nose along y");
		JMenuItem menuAppliWedge      = new JMenuItem("Wedge along y, nose along x");
		JMenuItem menuAppliWedgeInYpZ = new JMenuItem("Wedge along y, nose along z");
		JMenuItem menuAppliWedgeInZpY = new JMenuItem("Wedge along z, nose along y");
		JMenuItem menuAppliTrailingEdge  = new JMenuItem("Trailing Edge");
		JMenuItem menuAppliSlicing       = new JMenuItem("Slicing");

		JMenuItem AboutMenuItem          = new JMenuItem("About"); 
		JMenuItem menuViewSource         = new JMenuItem("View");

		/** Check box items of the view menu
		 * */
		cbMenuItemDatasetEditor      = new JCheckBoxMenuItem("Dataset Editor"); 
		cbMenuItemProtocol           = new JCheckBoxMenuItem("Protocol"); 
		cbMenuItemStatistics         = new JCheckBoxMenuItem("Statistics"); 
		cbMenuItemCompare            = new JCheckBoxMenuItem("Compare Dataset");
		cbMenuItemMerge              = new JCheckBoxMenuItem("Merge Dataset");

		/** Created menuItem for Help and submenu for Files
		 * */
		menuHelp.setMnemonic('H');
		// F1 opens help from anywhere in the frame, through the same handler branch as the menu
		// item.
		HelpMenuItem = new JMenuItem("Help");
		HelpMenuItem.setAccelerator(KeyStroke.getKeyStroke("F1"));
		menuHelp.add( HelpMenuItem );
		menuHelp.add( AboutMenuItem );

		// Save stays disabled until setMenuFileSaveEnable is called, which enables it.
		menuFileSave.setEnabled(false);

		/** Created menuItems
		 * */
		menuFile.add(menuFileLoad);
		menuFile.add(menuFileSave);

		menuAppli.add(menuAppliBowSus);
		menuAppli.add(menuAppliPositioning);
		menuAppli.add(menuAppliWirePositioning);
		menuAppli.addSeparator();
		menuAppli.addSeparator();
		menuAppli.add(menuAppliDrPaint);
		menuAppli.add(menuAppliConCyl);
		menuAppli.add(menuAppliAngleBlock);
		menuAppli.add(menuAppliAngleBlockMould);
		menuAppli.add(menuAppliWedgeInX);
		menuAppli.add(menuAppliWedge);
		menuAppli.add(menuAppliWedgeInYpZ);
		menuAppli.add(menuAppliWedgeInZpY);
		menuAppli.add(menuAppliSlicing);
		menuAppli.add(menuAppliTrailingEdge);

		menuView.add(cbMenuItemDatasetEditor);
		menuView.add(cbMenuItemProtocol);
		menuView.add(cbMenuItemStatistics);
		menuView.addSeparator();
		menuView.addSeparator();
		menuView.add(cbMenuItemCompare);
		menuView.add(cbMenuItemMerge);
		// Merge becomes visible when Compare is checked and is hidden again after a merge or when
		// Compare is unchecked.
		cbMenuItemMerge.setVisible(false);

		/** Listeners for the view menu
		 * */
		cbMenuItemDatasetEditor.addItemListener(this);
		cbMenuItemProtocol.addItemListener(this);
		cbMenuItemStatistics.addItemListener(this);
		cbMenuItemCompare.addItemListener(this);
		cbMenuItemMerge.addItemListener(this);

		// Added for Help menu
		HelpMenuItem.addActionListener( this );
		AboutMenuItem.addActionListener( this );

		menuFileLoad.addActionListener(this);
		menuFileSave.addActionListener(this);

		menuAppliBowSus.addActionListener(this);
		menuAppliPositioning.addActionListener(this);
		menuAppliWirePositioning.addActionListener(this);
		menuAppliDrPaint.addActionListener(this);
		menuAppliConCyl.addActionListener(this);
		menuAppliAngleBlock.addActionListener(this);
		menuAppliAngleBlockMould.addActionListener(this);
		menuAppliWedgeInX.addActionListener(this);
		menuAppliWedge.addActionListener(this);
		menuAppliWedgeInYpZ.addActionListener(this);
		menuAppliWedgeInZpY.addActionListener(this);
		menuAppliTrailingEdge.addActionListener(this);
		menuAppliSlicing.addActionListener(this);
		menuFileExit.addActionListener(this);
		menuOpenPort.addActionListener(this);

		/**
		 * Set jFrame title
		 */    
		this.setTitle("ICE      Hot Wire Cutter Environment"+
				(new SimpleDateFormat("        dd-MMM-yyyy    HH:mm")).format(new Date()));

		// toolbar for buttons
		toolBar.setFloatable(false);    

		// Button Exit
		buttonExit = new JButton("Exit Program");
		// Its label "Exit Program" is also the command that actionPerformed matches, and closing
		// the window clicks it, so both exit paths share one handler.
		buttonExit.setMaximumSize(new Dimension(50, 23));
		buttonExit.setFocusPainted(false);
		buttonExit.setBackground(Color.cyan);
		buttonExit.setBorder(null);
		buttonExit.addActionListener(this);

		// Add Menus to jFrame
		menuBar.add(menuFile);
		menuBar.add(menuAppli);
		menuBar.add(menuView);
		menuBar.add(menuHelp);

		// button for simulation button is made invisible
		buttonSimulation = new JButton("Simulation on");
		// The label alternates between "Simulation on" and "Simulation off", and actionPerformed
		// branches on that label to start or leave a simulation.
		buttonSimulation.setMaximumSize(new Dimension(100, 23));
		buttonSimulation.setFocusPainted(false);
		buttonSimulation.setBorder(null);
		buttonSimulation.setVisible(false);
		buttonSimulation.addActionListener(this);

		// button for applying data and simulation
		buttonApply = new JButton("Apply Data");
		// Shown only while the Dataset Editor tab is selected, as the tab listener enforces.
		buttonApply.setMaximumSize(new Dimension(100, 23));
		buttonApply.setFocusPainted(false);
		buttonApply.setBorder(null);
		buttonApply.setVisible(false);
		buttonApply.addActionListener(this);

		// button for cutting
		buttonCut = new JButton("Start Cutting");
		// The label cycles Start Cutting, Stop Cutting, Exit Cutting, then Start Cutting again;
		// the label itself is the state the handler reads.
		buttonCut.setMaximumSize(new Dimension(100, 23));
		buttonCut.setBackground(Color.green);
		buttonCut.setFocusPainted(false);
		buttonCut.setBorder(null);
		buttonCut.setVisible(false);
		buttonCut.addActionListener(this);

		// button for continue cutting
		buttonCutCont = new JButton("Continue Cutting");
		// Shown only after Stop Cutting has been pressed, and hidden again by Continue or Exit.
		buttonCutCont.setMaximumSize(new Dimension(100, 23));
		buttonCutCont.setBackground(Color.green);
		buttonCutCont.setFocusPainted(false);
		buttonCutCont.setBorder(null);
		buttonCutCont.setVisible(false);
		buttonCutCont.addActionListener(this);

		// button for showing path
		buttonShowPath = new JButton();
		// Label set by setButtonShowPath from showPath, which starts true, so the button first
		// reads "Show Path off".
		buttonShowPath.setMaximumSize(new Dimension(100, 23));
		buttonShowPath.setFocusPainted(false);
		buttonShowPath.setBorder(null);
		buttonShowPath.setVisible(false);
		buttonShowPath.addActionListener(this);
		// Gives the button its label now, before it is first shown.
		setButtonShowPath();

		toolBar.addSeparator();
		toolBar.addSeparator();
		toolBar.addSeparator();
		toolBar.addSeparator();
		toolBar.add(buttonApply);

		toolBar.add(buttonSimulation);
		toolBar.add(buttonCut);
		toolBar.add(buttonCutCont);
		toolBar.addSeparator();
		toolBar.addSeparator();
		toolBar.addSeparator();
		toolBar.addSeparator();
		toolBar.add(buttonShowPath);

		// apply panels 
		jPanelM.setLayout(new BorderLayout());
		// jPanelM sits north of the tabs: menus on the left, toolbar in the centre, the exit
		// button on the right.
		jPanelM.add(menuBar,BorderLayout.WEST);
		jPanelM.add(toolBar,BorderLayout.CENTER);
		jPanelM.add(buttonExit,BorderLayout.EAST); 

		// image icon for start panel
		ImageIcon icon = new ImageIcon(getClass().getResource("/Bussard.jpg"), "a pretty but meaningless splat");
		JLabel buzzard = new JLabel(icon,JLabel.CENTER);

		// Start panel
		jPanelStart.add(new JLabel(icon));

		// Font style 1 is Font.BOLD; a monospaced font keeps dataset columns aligned. Only the
		// dataset area is editable, because Apply reads its text back.
		textAreaDataset.setFont(new java.awt.Font("Monospaced", 1, 16));
		textAreaDataset.setEditable(true);
		textAreaProtocol.setFont(new java.awt.Font("Monospaced", 1, 16));
		textAreaProtocol.setEditable(false);
		textAreaStatistics.setBackground(new java.awt.Color(209, 209, 209));
		textAreaStatistics.setFont(new java.awt.Font("Monospaced", 1, 16));
		textAreaStatistics.setEditable(false);

		jPanelDatasetScroll.setAutoscrolls(true);
		jPanelProtocolScroll.getViewport().add(textAreaProtocol, null);
		jPanelProtocolScroll.setAutoscrolls(true);
		// This header is part of the text, so clearing the protocol with an empty string removes
		// it as well.
		textAreaProtocol.setText("                                General Protocol\n");
		jPanelStatisticsScroll.getViewport().add(textAreaStatistics, null);
		jPanelStatisticsScroll.setAutoscrolls(true);

		// Panel Calibration GUI
		calibrationGUI = new CalibrationGUI(LC, this.getSize().width, this.getSize().height);

		// to add after the generation of the simulation diagram
		jPanelSimulation.setLayout(new BorderLayout());

		// Panel Diagram GUI
		jPanelApplication.setLayout(new BorderLayout());

		jPanelComparison.setLayout(new BorderLayout());
		jPanelHWDataGraphic.setLayout(new BorderLayout());
		
		// Diagram tools; the two mirror icons are loaded from files under the application
		// directory, while the start image is loaded from the classpath root.
		jToggleButtonReset 		= new JToggleButton(" Reset");
		jToggleButtonPoints    	= new JToggleButton(" * ");
		jToggleButtonReverse	= new JToggleButton("Reverse");
		jToggleButtonMirrorZY  	= new JToggleButton(new ImageIcon(LC.getApplicationDirectory()+"/data/images/"+"mirrorZ.gif"));
		jToggleButtonMirrorXY  	= new JToggleButton(new ImageIcon(LC.getApplicationDirectory()+"/data/images/"+"mirrorX.gif"));
		jToggleButtonE_W        = new JToggleButton(" E <--> W");

		// All toggles start unselected; Reset deselects them again after restoring the data.
		jToggleButtonPoints.setSelected(false);
		jToggleButtonMirrorZY.setSelected(false);
		jToggleButtonMirrorXY.setSelected(false);
		jToggleButtonE_W.setSelected(false);
		
		jToggleButtonPoints.setPreferredSize(new Dimension(28, 9));
		jToggleButtonReverse.setPreferredSize(new Dimension(28, 9));
		jToggleButtonMirrorZY.setPreferredSize(new Dimension(28, 9));
		jToggleButtonMirrorXY.setPreferredSize(new Dimension(28, 9));
		jToggleButtonE_W.setPreferredSize(new Dimension(25, 15));
		jToggleButtonReset.setPreferredSize(new Dimension(25, 9));
		
		// The label alternates between "PE on" and "PE off", which is the property editor state
		// the handler reads.
		buttonPropertyEditor = new JButton("PE on");
		buttonPropertyEditor.setMaximumSize(new Dimension(50, 23));
		buttonPropertyEditor.setFocusPainted(false);
		buttonPropertyEditor.setBorder(null);
		buttonPropertyEditor.setVisible(false);
		buttonPropertyEditor.addActionListener(this);

		jCheckBoxRotMove.add(jToggleButtonReverse);
		jCheckBoxRotMove.add(jToggleButtonMirrorZY);
		jCheckBoxRotMove.add(jToggleButtonMirrorXY);
		jCheckBoxRotMove.add(jToggleButtonE_W);
		jToggleButtonReset.add(jToggleButtonE_W);
		
		// Toggles are dispatched by event source, so their labels, which begin with spaces, never
		// take part in matching.
		jToggleButtonPoints.addActionListener(this);
		jToggleButtonReverse.addActionListener(this);
		jToggleButtonMirrorZY.addActionListener(this);
		jToggleButtonMirrorXY.addActionListener(this);
		jToggleButtonE_W.addActionListener(this);
		jToggleButtonReset.addActionListener(this);
		
		toolBar.add(jToggleButtonReset);
		toolBar.add(jToggleButtonPoints);
		toolBar.add(jToggleButtonMirrorZY, new FlowLayout());
		toolBar.add(jToggleButtonMirrorXY, new FlowLayout());
		toolBar.add(jToggleButtonReverse);
		toolBar.add(jToggleButtonE_W);
		toolBar.add(buttonPropertyEditor);
		// Diagram tools stay hidden until the Diagram tab is entered.
		setJToggleButtonRotatMove(false);
		
		// At start only Start and Calibration Procedure exist; the other tabs are added later by
		// the add methods and the View menu.
		tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
		tabbedPane.addTab("Start", jPanelStart);
		tabbedPane.addTab("Calibration Procedure", calibrationGUI.getJPanelCalibration());
		// Index 0 is the Start tab at this point.
		tabbedPane.setSelectedIndex(0);

		// adding tool tips
		menuFile.setToolTipText("File management");
		menuAppli.setToolTipText("Generates data");
		menuView.setToolTipText("To get the dataset editor");
		menuHelp.setToolTipText("To get more information");
		menuAppliDrPaint.setToolTipText("Master illustration digitization by mouse click");
		menuAppliConCyl.setToolTipText("Data for a cone or cylinder (both of circular and elliptical shaped) can be created");
		menuAppliBowSus.setToolTipText("Data of east and west figures are transformed to corresponding bow suspensions");
		cbMenuItemDatasetEditor.setToolTipText("Here you can edit the dataset");
		buttonExit.setToolTipText("To leave the program");
		jToggleButtonReset.setToolTipText("Back to original dataset");
		jToggleButtonPoints.setToolTipText("Data points are(not) shown");
		jToggleButtonMirrorZY.setToolTipText("Mirroring at z");
		jToggleButtonMirrorXY.setToolTipText("Mirroring at x");
		jToggleButtonReverse.setToolTipText("Revese cutting direction");
		jToggleButtonE_W.setToolTipText("Exchange of east and west");
		buttonPropertyEditor.setToolTipText("On/Off dataset editor");
		buttonApply.setToolTipText("The dataset you see is applied");
		buttonSimulation.setToolTipText("Simulates cutting");
		buttonShowPath.setToolTipText("Show cutting path");
		buttonCut.setToolTipText("Cutting");
		buttonCutCont.setToolTipText("Continues cutting");
		jPanelStart.setToolTipText("By the way, my buzzard kite flies very well...");
		
		// apply to contentPane
		contentPane.add(jPanelM, BorderLayout.NORTH);
		contentPane.add(tabbedPane, BorderLayout.CENTER);
		
		// Start listening
		registerListeners();
		
	}
	

	/**
	 * @ select tab by index
	 */
	public void setTabbedPaneSelected(int selectedIndex){

		// Indexes depend on which optional tabs are currently present; 0 is Start unless tabs have
		// been removed or reordered.
		tabbedPane.setSelectedIndex(selectedIndex);

	}

	// Get tabbedPane
	public JTabbedPane getTabbedPane(){

		// Exposes the pane so other classes can add, remove or query tabs directly.
		return tabbedPane;

	}

	/**
	 * @ Listeners for tab changes and window closing
	 */
	void registerListeners(){

		// to get action if StateChanged
		tabbedPane.getModel().addChangeListener(
				new ChangeListener() {
					// Runs on every selection change. The checks are separate ifs, not one chain,
					// so the Diagram and Dataset Editor checks each also run their else branch for
					// every other tab, hiding the diagram tools and the Apply button.
					public void stateChanged(ChangeEvent e) {
						// if you leave the calibration panel
						if (LC.hwcomm.getUSBCOM() && currentState == CALIBRATION
								&& LC.hwcomm.caliComm.getConnected()) {
							// Reached only when the tab being left was calibration with a USB link
							// connected; calibration is ended before the link is dropped.
							LC.hwcomm.caliComm.endCalibration();
							LC.hwcomm.disconnect();
						}
						// if you enter the diagram panel
						if (tabbedPane.getSelectedComponent().equals(jPanelHWDataGraphic)){
							// Entering Diagram: a visible Cut button means a finished simulation
							// tab still exists, so that tab is removed and the Simulation button
							// is reset to start a new run.
							currentState = DIAGRAM;
							// Removing the simulation tab changes the selection again and runs
							// this listener once more, nested, before the next lines run.
							if( buttonCut.isVisible() )
								tabbedPane.remove(jPanelSimulation);
							buttonCut.setVisible(false);
							buttonShowPath.setVisible(false);
								setJToggleButtonRotatMove(true);
							// Resets the button to its start label and menu colour so the next
							// click starts a new simulation.
							buttonSimulation.setText("Simulation on");
							buttonSimulation.setBackground(SystemColor.menu);
							buttonSimulation.setVisible(true);
						}
						else {
							// Leaving Diagram hides the tools, resets the PE label and hides the
							// property editor tools, so the editor state is not carried to other
							// tabs.
							setJToggleButtonRotatMove(false);
							buttonPropertyEditor.setText("PE on");
							LC.propertyEditorTools.setVisible(false);
						}
						// if you enter the simulation panel
						if (tabbedPane.getSelectedComponent().equals(jPanelSimulation)){
							// Cut is offered only once the simulation reports it has finished;
							// when LC.simu is null the Cut button keeps its visibility, because
							// the else belongs to the inner if.
							currentState = SIMULATION;
							buttonSimulation.setVisible(true);
							if (LC.simu != null)
								if (LC.simu.getfinishedSimulation() ) {
									buttonCut.setVisible(true);
								}
								else 
									buttonCut.setVisible(false);
						}
						// if you enter the calibration panel
						if (tabbedPane.getSelectedComponent().equals(calibrationGUI.getJPanelCalibration())) {
							// Entering calibration leaves a finished simulation, hides the run
							// buttons, refreshes the property editor panel, and with a USB link
							// starts calibration; leaving the tab later ends it again at the top
							// of this listener.
							currentState = CALIBRATION;
							if (buttonCut.isVisible())
								leaveSimulation();
							buttonSimulation.setVisible(false);
							buttonCut.setVisible(false);
							buttonShowPath.setVisible(false);
							// Needs LC.propertyEditorPanel to exist whenever this tab can be
							// selected.
							LC.propertyEditorPanel.update();

							// The setup flag is set before calibration starts over the USB link.
							if (LC.hwcomm.getUSBCOM()) {
								LC.calibration.setarduinoSetup(true);
								LC.hwcomm.caliComm.startCalibration();
							}
						}
						// If you enter the start panel
						if (tabbedPane.getSelectedComponent().equals(jPanelStart)){
							// Entering Start hides the run buttons but leaves the simulation tab
							// in place.
							currentState = START;
							buttonSimulation.setVisible(false);
							buttonCut.setVisible(false);
						}
						
						// if you enter the dataset editor panel
						if (tabbedPane.getSelectedComponent().equals(jPanelDatasetScroll)){
							// Entering the editor also leaves a finished simulation, and Apply is
							// then shown to commit the edited text.
							currentState = DATASETEDITOR;
							if (buttonCut.isVisible()) {
								leaveSimulation();
								buttonSimulation.setVisible(false);
								buttonCut.setVisible(false);
								buttonShowPath.setVisible(false);
							}
							buttonSimulation.setVisible(false);
							buttonApply.setVisible(true);
						} else {
							// Every tab except the Dataset Editor hides Apply, so Apply can only
							// be clicked from the editor tab.
							buttonApply.setVisible(false);
						}
						
						
					}
				});

		// Adapter to close programm for exit of application
		this.addWindowListener(new WindowAdapter() {
			// Closing the window exits as the Exit Program button does: log file saved and link
			// disconnected first.
			public void windowClosing(WindowEvent e) {
				buttonExit.doClick();}});
	}

	/**
	 * @ Listeners for actions
	 */
	public void actionPerformed(ActionEvent e){

		// Menu items carry their label as action command; buttons are mostly matched by source.
		// The command checks come first, so a button whose label equalled one of these strings
		// would be taken by that branch.
		String cmd = e.getActionCommand();

		/** Open a File
		 * */
		if ( cmd.equals("Load") ) {
			// File loading and saving are handled by LC; this frame only forwards the command.
			LC.actionLoadDATAfromFile();
		}
		/** Save as new file
		 * */
		else if ( cmd.equals("Save") ) {
			LC.save();
		}

		else if ( cmd.equals("Tapered Cutting") ) {
			// removeAllApplications removes the Application tab, resets commingFromObject and
			// nulls every application reference before the new object is built.
			removeAllApplications();
			bowSuspensionFrame = new BowSuspensionFrame (LC);
		}
		else if ( cmd.equals("Figure Positioning") ) {
			removeAllApplications();
			positioning = new Positioning (LC);
		}
		else if ( cmd.equals("Wire Positioning") ) {
			removeAllApplications();
			wirePositioning = new WirePositioning (LC);
		}
		else if ( cmd.equals("Drawing by point-and-click") ) {
			removeAllApplications();
			// A null filename starts an empty drawing; startMouseClickDrawing is public so callers
			// can open a drawing from a file.
			startMouseClickDrawing(null);

		}
		else if ( cmd.equals("Cone/Cylinder") ) {
			removeAllApplications();
			coneCylinder = new ConeCylinder (LC);
		}
		else if ( cmd.equals("Angle Block") ) {
			removeAllApplications();
			angleBlock = new AngleBlock (LC);
		}
		else if ( cmd.equals("Angle Block with Upper Mould") ) {
			removeAllApplications();
			angleBlockWithUpperMould = new AngleBlockWithUpperMould (LC);
		}
		else if ( cmd.equals("Wedge along x, nose along y") ) {
			removeAllApplications();
			wedgeInXpY = new WedgeInX (LC);
		}
		else if ( cmd.equals("Wedge along y, nose along x") ) {
			removeAllApplications();
			wedge = new Wedge (LC);
		}
		else if ( cmd.equals("Wedge along y, nose along z") ) {
			removeAllApplications();
			wedgeInYpZ = new WedgeInYpZ (LC);
		}
		else if ( cmd.equals("Wedge along z, nose along y") ) {
			removeAllApplications();
			wedgeInZpY = new WedgeInZpY (LC);
		}
		else if ( cmd.equals("Slicing") ) {
			removeAllApplications();
			slicing = new Slicing (LC);
		}
		else if ( cmd.equals("Trailing Edge") ) {
			removeAllApplications();
			trailingEdge = new TrailingEdge (LC);
		}
		else if ( e.getSource() == buttonApply ) {

			// Each branch needs the matching application object to exist. Positioning and
			// BowSuspension generate data and then fall through to parse the editor text and
			// select the Diagram tab; the other branches return right after their own work. A
			// value that names no application, such as "Editor" or an empty string, goes straight
			// to the editor parsing.
			if (commingFromObject.equals("Positioning")) {
				positioning.generateData();
				positioning = null;
			}
			else if (commingFromObject.equals("BowSuspension")) {
				bowSuspensionFrame.generateData();
				bowSuspensionFrame = null;
			}
			else if (commingFromObject.equals("WirePositioning")) {
				wirePositioning.generateData();
				wirePositioning = null;
				return; // skips readFromEditor below
			}
			else if (commingFromObject.equals("MouseClickDrawing"))
			{
				// closeApplication flags a new data structure, removes the Application tab and
				// redraws, and the drawing's east and west data are cleared after that.
				closeApplication();
				mouseClickDrawing.eastWestClear();
				mouseClickDrawing = null;
				return;
			}
			else if (commingFromObject.equals("ConeCylinder")) {
				coneCylinder.generateData();
				coneCylinder = null;
				return;
			}
			else if (commingFromObject.equals("AngleBlock")) {
				angleBlock.generateData();
				angleBlock = null;
				return;
			}
			else if (commingFromObject.equals("AngleBlockWithUpperMould")) {
				angleBlockWithUpperMould.generateData();
				angleBlockWithUpperMould = null;
				return;
			}
			else if (commingFromObject.equals("WedgeInX")) {
				wedgeInXpY.generateData();
				wedgeInXpY = null;
				return;
			}
			else if (commingFromObject.equals("WedgeInY")) {
				wedge.generateData();
				wedge = null;
				return;
			}
			else if (commingFromObject.equals("WedgeInYpZ")) {
				wedgeInYpZ.generateData();
				wedgeInYpZ = null;
				return;
			}
			else if (commingFromObject.equals("WedgeInZpY")) {
				wedgeInZpY.generateData();
				wedgeInZpY = null;
				return;
			}
			else if (commingFromObject.equals("Slicing")) {
				slicing.generateData();
				slicing = null;
				return;
			}
			else if (commingFromObject.equals("TrailingEdge")) {
				trailingEdge.generateData();
				trailingEdge = null;
				return;
			}

			// Parses the editor text into the dataset, rebuilds its text form, then selects
			// Diagram, which runs the tab listener into DIAGRAM state; that tab must already have
			// been added.
			LC.fenlarioData.readFromEditor(textAreaDataset.getText());
			LC.fenlarioData.dataUsedToString();
			setTabbedPaneSelected("Diagram");
		}
		else if ( e.getSource() == buttonPropertyEditor ) {
			// Switching on opens the editor; switching off first stops mouse handling on the
			// diagram, then closes the editor and hides its text area.
			if ( buttonPropertyEditor.getText().equals("PE on") ) {
				buttonPropertyEditor.setText("PE off");
				LC.propertyEditorTools.iniEditor();
				
			} else {
				buttonPropertyEditor.setText("PE on");
				LC.hWdataDiagram.setmouseKey(false);
				
				LC.propertyEditorTools.closePropertyEditor();
				
				LC.propertyEditorTools.propertyEditor.settextAreaVisible(false);
			}
		}
		else if ( e.getSource() == buttonSimulation ) {
			// Starting marks the button red, hides the diagram tools and lets LC run the
			// simulation.
			if (buttonSimulation.getText().equals("Simulation on")) {
				buttonSimulation.setText("Simulation off");
				buttonSimulation.setBackground(Color.red);
				setJToggleButtonRotatMove(false);
				LC.actionSimulation();
			}
			else {
				// Stopping removes the simulation tab, restores the tools, returns to Diagram and
				// drops a connected USB link.
				leaveSimulation();
				setJToggleButtonRotatMove(true);
				buttonSimulation.setVisible(true);
				setTabbedPaneSelected("Diagram");
				if (LC.hwcomm.getUSBCOM() && LC.hwcomm.com.getConnected()) {
					LC.hwcomm.disconnect();
				}
			}
		}
		else if ( e.getSource() == buttonCut)
		{
			// Before cutting, the hardware route is checked: a parallel port setup whose
			// communication is not "PARALLEL PORT" opens the port installation dialog; without a
			// parallel port and without USB the USB warning is shown; both cases abort without
			// changing the button.
			if (buttonCut.getText().equals("Start Cutting"))
			{
					if (LC.hwcomm.getPARALLELPORT() == true) {								// if PARALLEL PORT connection (ISA/PCI)
						if (!LC.hwcomm.getCommunicationVia().equals("PARALLEL PORT")) {		// the correct port is not selected 
							LC.conf.showDialog4PortInstallation();
							return;
						}
					} else if (LC.hwcomm.getUSBCOM() == false) {
						showDialog4USBdevice();
						return;
					}
				
					// Once cutting starts the Simulation button is greyed and disabled, the player
					// is shown in time mode, and the motor process begins.
					buttonCut.setText("Stop Cutting");
					buttonSimulation.setBackground(Color.lightGray);
					buttonSimulation.setEnabled(false);
					buttonCut.setBackground(Color.red);
					LC.simu.showPlayer("time");
					
					LC.motorAction.cuttingProcess(true); 
			}
			else if (buttonCut.getText().equals("Stop Cutting")) 
			{
				// Stop only marks the motor process as interrupted; the label moves to Exit
				// Cutting and Continue is offered.
				buttonCut.setText("Exit Cutting");
				buttonCutCont.setVisible(true);
				LC.motorAction.setIsinterrupted(true);
			}
			else if (buttonCut.getText().equals("Exit Cutting")) 
			{
				// Exit returns the button to its green start state; with a connected USB link the
				// process is flagged as terminated before LC stops and the cutting process is
				// left.
				buttonCut.setText("Start Cutting");
				buttonCut.setBackground(Color.green);
				buttonCutCont.setVisible(false);
				if (LC.hwcomm.getUSBCOM() && LC.hwcomm.com.getConnected()) {
					LC.motorAction.setWasTerminated(true);
				}
				LC.actionStop();
				LC.motorAction.exitCuttingProcess();
			}
		}

		else if ( e.getSource() == buttonCutCont) 
		{
			// Continue resumes the motor process and puts the button back into the Stop state.
			buttonCutCont.setVisible(false);
			buttonCut.setText("Stop Cutting");
			LC.motorAction.continueCuttingProcess();
		}   
		else if ( e.getSource() == buttonShowPath) 
		{
			// Flips showPath through the synchronized accessors, then relabels the button to
			// match.
			if (!getShowPath())
				setShowPath(true);	
			else
				setShowPath(false);	
			setButtonShowPath();
		}   
		else if ( cmd.equals("Exit Program") )  
		{
			// Order matters: the log file is saved and the link dropped before the process exits.
			LC.jLFiles.saveICElogFile();
			LC.hwcomm.disconnect();
			windowClosed();
		}
		/** Opens the help frame
		 * */
		else if (e.getSource() == HelpMenuItem) {

			// HelpFrame.getInstance is reused on each request; the frame is centred on the screen.
			HelpFrame frame = HelpFrame.getInstance();
			//Center the window
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// getSize returns a copy, so clamping it to the screen only affects the position, not
			// the frame's size; e.g. screen 1920x1080 with frame 800x600 gives location (560,
			// 240).
			Dimension frameSize = frame.getSize();
			if (frameSize.height > screenSize.height) {frameSize.height = screenSize.height;}
			if (frameSize.width > screenSize.width) {frameSize.width = screenSize.width;}
			frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
			frame.setVisible(true);
    }

		else if (cmd.equals("About")) {
			
			// A new dialog is built each time, placed 250 pixels right of and below the frame's
			// top-left corner.
			aboutDialog = new AboutDialog(this); 
			
			Point loc = this.getLocation();
			aboutDialog.setLocation(loc.x+250, loc.y+250);
			aboutDialog.setVisible(true);

		}

		else if ( e.getSource() == jToggleButtonPoints )
		{
			// Toggles between drawing shapes at data points and plain lines in the diagram
			// renderer.
			LC.hWdataDiagram.changeShapesInRenderer();   
		}

		else if (e.getSource() == jToggleButtonReverse )
		{
			// Each data toggle transforms the series in LC.fenlarioData and then rebuilds its text
			// form so the editor view matches.
			LC.fenlarioData.makeReverseSeries();
			LC.fenlarioData.dataUsedToString();
		}
		else if ( e.getSource() == jToggleButtonE_W )
		{ // Change of east and west
			LC.fenlarioData.changeEastWest();
			LC.fenlarioData.dataUsedToString();
		}
		else if ( e.getSource() == jToggleButtonMirrorZY )
		{ // mirror at z
			// Mirroring marks the diagram as moved through the public is_moved flag.
			is_moved = true;
			LC.fenlarioData.makeMirroringOnZYplaneSeries();
			LC.fenlarioData.dataUsedToString();
		}
		else if ( e.getSource() == jToggleButtonMirrorXY )
		{ // mirror at x
			is_moved = true;
			LC.fenlarioData.makeMirroringOnXYplaneSeries();
			LC.fenlarioData.dataUsedToString();
		}
		
		else if ( e.getSource() == jToggleButtonReset )
		{
			// Reset rebuilds the series, restores the original scale and refreshes the text form
			// before the toggles are cleared.
			LC.hWdataDiagram.clearAndMakeSeries();
			LC.hWdataDiagram.setOriginalScale();
			LC.fenlarioData.dataUsedToString();

			// setSelected does not fire action events, so clearing the toggles here does not
			// re-run their transformations.
			jToggleButtonPoints.setSelected(false);
			jToggleButtonMirrorXY.setSelected(false);
			jToggleButtonMirrorZY.setSelected(false);
			jToggleButtonReverse.setSelected(false);
			jToggleButtonE_W.setSelected(false);
			jToggleButtonReset.setSelected(false);

			// Tool data and the property editor are reinitialised last, from the restored dataset.
			LC.fenlarioData.iniToolsData();
			LC.propertyEditorTools.update();

		}
	}


	/** Listener for the check box items of the view menu
	 * @param e
	 * */

	public void itemStateChanged(ItemEvent e){

		// Checking adds the tab and selects it; unchecking removes it.
		if ( e.getItem().equals(cbMenuItemDatasetEditor) ){
			if ( e.getStateChange() == ItemEvent.SELECTED ) {
				// Selecting "Dataset Editor" also sets commingFromObject to "Editor", so Apply
				// then parses the editor text.
				tabbedPane.addTab("Dataset Editor", jPanelDatasetScroll);
				setTabbedPaneSelected("Dataset Editor");
			}
			else 
			{
				tabbedPane.remove(jPanelDatasetScroll);
			}
		}
		else if ( e.getItem().equals(cbMenuItemProtocol) ){
			if ( e.getStateChange() == ItemEvent.SELECTED ) {
				tabbedPane.addTab("Protocol", jPanelProtocolScroll);
				setTabbedPaneSelected("Protocol");
			}
			else tabbedPane.remove(jPanelProtocolScroll);
		}
		else if ( e.getItem().equals(cbMenuItemStatistics) ){
			if ( e.getStateChange() == ItemEvent.SELECTED ) {
				tabbedPane.addTab("Statistics", jPanelStatisticsScroll);
				setTabbedPaneSelected("Statistics");
			}
			else tabbedPane.remove(jPanelStatisticsScroll);
		}
		else if ( e.getItem().equals(cbMenuItemCompare)){
			// Without a loaded dataset the event is ignored: the check mark toggles but no
			// comparison tab or file is loaded.
			if (!JHW.HWDataSetAvailable) return;
			// Checking adds and selects the Comparison tab, shows Merge and loads the comparison
			// file; unchecking removes all of that.
			if ( e.getStateChange() == ItemEvent.SELECTED ) {
				tabbedPane.addTab("Comparison", jPanelComparison);
				setTabbedPaneSelected("Comparison");
				cbMenuItemMerge.setVisible(true);
				LC.actionLoadFileCompare();
			}
			else{
				removeComparisonGraphic();
				cbMenuItemMerge.setVisible(false);
				LC.actionCompareRemove();
			} 
		}

		else if (e.getItem().equals(cbMenuItemMerge)){
			// Merges the comparison into the main diagram, then unchecks Compare.
			LC.cloneDiagram.merge();
			// setSelected(false) fires this handler again synchronously; its deselect branch also
			// removes the comparison tab and calls actionCompareRemove before the lines below run.
			cbMenuItemCompare.setSelected(false);
			cbMenuItemMerge.setVisible(false);
			removeComparisonGraphic();
			LC.actionCompareRemove();
		}
	}

	/**
	 * @return the part of the sensor unit from '[' on (part 2) or the part before '['.
	 */
	public String getSensorUnitToPrint(String string, int part){

		// Nine spaces, returned for part 2 when the string holds no unit in brackets.
		String formatString = "         ";
		StringBuffer st = new StringBuffer(string);

		// Index of the unit's opening bracket, or -1 if none.
		int k = st.indexOf("[");

		// Example: "Force [N]" has k = 6, so part 2 returns "[N]" and any other part returns
		// "Force ". When k is 0 or -1, part 2 returns the nine spaces and other parts return the
		// string unchanged.
		if (part == 2){
			if (k > 0) st = st.delete(0, k); else st = new StringBuffer(formatString);
		}
		else
		{
			if (k > 0) st = st.delete(k, st.length());
		}

		return st.toString();
	}

	public void setcontentPanelWidth(int w){

		// Only stores the value; the frame size is not changed.
		contentPanelWidth = w;

	}
	public int getcontentPanelWidth(){

		return contentPanelWidth;

	}

	public void setcontentPanelHeight(int h){

		contentPanelHeight = h;

	}

	public int getcontentPanelHeight(){

		return contentPanelHeight;

	}

	public int gettabbedPaneHeight(){

		// Zero until the frame has been laid out.
		return tabbedPane.getHeight();

	}


	public JPanel getjPanel(String s){

		return jPanelStart;

	}

	/**
	 * @ set Buttons for cutting 
	 */
	public void setbuttonCut(boolean b){

		// Returns the Cut button to its green Start Cutting state and shows or hides it together
		// with the show-path button.
		buttonCut.setBackground(Color.green);
		buttonCut.setText("Start Cutting");     
		buttonCut.setVisible(b);	
		buttonShowPath.setVisible(b);	
	}


	/**
	 * @ to enable menuFileSave
	 */
	public void setMenuFileSaveEnable(boolean b){

		menuFileSave.setEnabled(true);

	}

	/**
	 * @ to add Tab for Diagram 
	 */
	public void addHWDataGraphic() {

		// JTabbedPane moves a component that is already present, so calling this twice leaves a
		// single Diagram tab at the end.
		tabbedPane.addTab("Diagram", jPanelHWDataGraphic);

	}

	/**
	 * @ to remove Tab for Diagram
	 */
	public void removeHWDataGraphic() {

		// Removing a component that is not in the pane has no effect, so callers need not check
		// first.
		tabbedPane.remove(jPanelHWDataGraphic);

	}

	/**
	 * @ to remove Tab for Comparison diagram
	 */
	public void removeComparisonGraphic() {

		tabbedPane.remove(jPanelComparison);

	}
	/**
	 * @ to put chartPanel on the panel named by s
	 */
	public void addchartPanel(String s, ChartPanel chartPanel) {

		// The panels use BorderLayout, so a chart added without a constraint goes to the centre;
		// an unknown key adds nothing.
		if (s.equals("HWdiagram")){

			jPanelHWDataGraphic.add(chartPanel);

		}
		else if (s.equals("Application"))
		{
			jPanelApplication.add(chartPanel);
		}
		else if (s.equals("Comparison"))
		{
			jPanelComparison.add(chartPanel);
		}
	}
	/**
	 * @ to put Simulation Tab on TabbedPane
	 */
	public void addSimulationToTabbedPane() {

		// Selecting the new tab runs the tab listener into SIMULATION state.
		tabbedPane.addTab("Simulation", jPanelSimulation);
		tabbedPane.setVisible(true);
		setTabbedPaneSelected("Simulation");
	}

	/**
	 * @ to remove Tab on TabbedPane
	 */
	public void removeSimulation() {

		tabbedPane.remove(jPanelSimulation);
		buttonSimulation.setVisible(false);

	}

	/**
	 * @ Leave Simulation
	 */
	public void leaveSimulation() {
		
		// Needs LC.simu to exist; the listener calls this only when the Cut button is visible,
		// which follows a finished simulation.
		buttonSimulation.setText("Simulation on");
		buttonSimulation.setBackground(SystemColor.menu);
		// The simulation frame's components are reset before the tab is removed, so the next
		// simulation starts fresh.
		LC.simu.simulationFrame.initFrameComponents();
		removeSimulation();
		buttonCut.setVisible(false);
		buttonShowPath.setVisible(false);
		
	}
	
	/**
	 * @ to put Comparison Tab on TabbedPane
	 */
	public void addComparisonToTabbedPane() {

		tabbedPane.addTab("Comparison", jPanelComparison);
		tabbedPane.setVisible(true);
		setTabbedPaneSelected("Comparison");
	}

	/**
	 * @ to remove Tab on TabbedPane
	 */
	public void removeComparison() {

		tabbedPane.remove(jPanelComparison);

	}

	/**
	 * @ put jPanel on the calibration panel
	 */
	public void addPanelTojPanelLoggerConfig(JPanel jPanel) {

		calibrationGUI.getJPanelCalibration().add(jPanel);
	}

	/**
	 * @ to remove Tab on TabbedPane
	 */
	public void removeCalibrationGUI() {

		tabbedPane.remove(calibrationGUI.getJPanelCalibration());

	}

	/**
	 * @ to add to jPanel
	 */
	public void addToJPanel(String s, JPanel jPanel, Object constraints) {

		// Any key other than "Simulation" or "Application" is ignored.
		if (s.equals("Simulation"))
			jPanelSimulation.add(jPanel,constraints);
		else if (s.equals("Application"))
			jPanelApplication.add(jPanel,constraints);

	}
	// -----------------------------------------------------------------

	/**
	 * @ adds applications
	 */
	public void addApplication() {

		// Selecting the tab runs the tab listener, which hides the diagram tools and Apply.
		tabbedPane.addTab("Application", jPanelApplication);
		setTabbedPaneSelected("Application");

	}
	/**
	 * @ removes applications
	 */
	public void removeApplication() {

		tabbedPane.remove(jPanelApplication);
		// Clearing the panel drops the old application's charts and controls so the next
		// application starts empty.
		jPanelApplication.removeAll();
		// The application is gone, so a later Apply takes the editor text.
		setcommingFromObject("Editor");

	}
	/**
	 * @ closes the application and redraws the graphics
	 */
	public void closeApplication() {
		
		// The new-data-structure flag is set before the redraw so the graphics are rebuilt from
		// the new data.
		LC.fenlarioData.setnewDataStructure(true);
		removeApplication();
		LC.actionGraphics();

	}
	/** 
	 * @ Reset SelectedComponent by String-value
	 * */
	public void setTabbedPaneSelected(String name){

		// setSelectedComponent throws IllegalArgumentException for a component not in the pane, so
		// the tab must be added first, e.g. selecting "Diagram" before addHWDataGraphic fails.
		// Unknown names do nothing.
		if (name.equals("Start")) {
			tabbedPane.setSelectedComponent(jPanelStart);

		} else if (name.equals("Calibration Procedure")){
			tabbedPane.setSelectedComponent(calibrationGUI.getJPanelCalibration());
		}
		else if (name.equals("Diagram")){
			tabbedPane.setSelectedComponent(jPanelHWDataGraphic);
		}
		else if (name.equals("Simulation")){
			tabbedPane.setSelectedComponent(jPanelSimulation);
		}
		else if (name.equals("Dataset Editor")){
			tabbedPane.setSelectedComponent(jPanelDatasetScroll);
			// Apply then takes the editor text rather than an application's output.
			setcommingFromObject("Editor");
		}
		else if (name.equals("Protocol")){
			tabbedPane.setSelectedComponent(jPanelProtocolScroll);
		}
		else if (name.equals("Statistics")){
			tabbedPane.setSelectedComponent(jPanelStatisticsScroll);
		}
		else if (name.equals("Application")){
			tabbedPane.setSelectedComponent(jPanelApplication);
		}
		else if (name.equals("Comparison")){
			tabbedPane.setSelectedComponent(jPanelComparison);
		}
	}

	/**
	 * Shows or hides the diagram tool buttons
	 */
	public void setJToggleButtonRotatMove(boolean b){

		// The PE button is shown and hidden together with the diagram tools.
		jToggleButtonReset.setVisible(b);
		jToggleButtonPoints.setVisible(b);
		jToggleButtonMirrorZY.setVisible(b);
		jToggleButtonMirrorXY.setVisible(b);
		jToggleButtonReverse.setVisible(b);
		jToggleButtonE_W.setVisible(b);
		buttonPropertyEditor.setVisible(b);

	}

	public void setMenuOpenPort(String string){

		menuOpenPort.setText(string);

	}

	/**
	 * Appends to the protocol, an empty string clears it
	 */
	public void settextAreaProtocol(String s){

		// Same behaviour as writeTotextAreaProtocol: an empty string clears the protocol,
		// including its header, and any other string is appended.
		if (s.length() == 0)
			textAreaProtocol.setText("");
		else
			textAreaProtocol.append(s);

	}

	public String gettextAreaProtocol(){

		return textAreaProtocol.getText();

	}

	/**
	 * To clear all components after inserting a new file 
	 * 
	 */
	public void prepareNewDataset() {
	
		// Start is selected first so that removing the other tabs never removes the selected one,
		// and the listener moves into START state.
		setTabbedPaneSelected("Start");
		textAreaDataset.setText("");
		textAreaDataset.setCaretPosition(0);
		jToggleButtonReset.setText("Reset");
		// Unchecking fires itemStateChanged, which removes the Dataset Editor tab; the same
		// happens for Statistics below.
		cbMenuItemDatasetEditor.setSelected(false);
		textAreaStatistics.setText("");
		cbMenuItemStatistics.setSelected(false);
		jPanelHWDataGraphic.removeAll();
		removeHWDataGraphic();
		jPanelSimulation.removeAll();
		removeSimulation();
		jPanelApplication.removeAll();
		jPanelComparison.removeAll();
		// Unchecking Compare fires its handler too, which removes the comparison when a dataset is
		// available, before actionCompareRemove runs here.
		if (cbMenuItemCompare.isSelected()){
			cbMenuItemCompare.setSelected(false);
			LC.actionCompareRemove();
		}
		
		// The path display starts off for a new dataset unless a USB link is set up, and the
		// button label is then updated to match.
		showPath = false;
		if (LC.hwcomm.getUSBCOM())
			showPath = true;
		setButtonShowPath();
		
	}
	
	public void startMouseClickDrawing(String filename) {
		
		// LC is cleared before the drawing application is built so it starts without the old data.
		LC.clearAll();
		mouseClickDrawing = new MouseClickDrawing (LC, filename);
		
	}
	
	protected void windowClosed(){

		// Ends the JVM immediately; nothing runs after this call.
		System.exit(0);
		
	}

	public void graphClose(){
		
		// Needs aboutDialog to exist, i.e. About has been chosen at least once.
		aboutDialog.setVisible(false);
		
	}

	/**
	 * To remove about dialog 
	 */
	public void aboutDialogdestroy(){
		
		aboutDialog.dispose();
		
	}

	/**
	 * To show path by virtual motion on cutting diagram
	 * @return showPath
	 */
	synchronized public boolean getShowPath() {

		// Synchronized on the frame, so a value written on one thread is seen by a reader on
		// another.
		return showPath;
	  
	}
  
	/**
	 * To enable or disable showing of fenlario path
	 */
	synchronized public void setShowPath(boolean b) {

		showPath = b;
	  
	}
	
	public void setButtonShowPath() {
		
		// The label names the action a click will take: while the path is shown it reads "Show
		// Path off".
		if (getShowPath())
			buttonShowPath.setText("Show Path off");
		else
			buttonShowPath.setText("Show Path on");
	  
	}
  
	/**
	 * To search for the possible port address identifier of arduino or USB-converter in combo box selection, results in its index
	 */
	public int searchIndexForPort(String userPort){
		
		// The index of the first item equal to userPort, or -1 if none: the search that
		// HWcommunication runs over this frame's selection.
		return LC.hwcomm.searchIndexForPort(userPort);
	}

	/**
	 * Shows a warning that no USB device was detected
	 */
	public void showDialog4USBdevice() {

		// createDialog builds a modal dialog centred on the simulation panel, and setVisible
		// blocks the caller until the user closes it.
		modalDialog_PortInstall = new JOptionPane("There are two possibilities:\n" +
				"\n1. You have not choosen the correct COM port \n     Have a new try!" +
				"\n\n2. There is no cutting machine connected to USB at all!" +
				"\n     If so, sorry, I can nothing do for you.\n\n", JOptionPane.WARNING_MESSAGE);
		modalDialog_PortInstall.setVisible(true);
		// The dialog title tells the user that no USB device was detected.
		JDialog dialog = modalDialog_PortInstall.createDialog(jPanelSimulation, "Fail to USB device detection!");
		dialog.setVisible(true);

	}
	
	/**
	 * Asks the user to contact the support
	 *
	 */
	public void showDialogLetmathe() {

			// Same modal warning pattern, asking the user to contact support.
			modalDialog_PortInstall = new JOptionPane("Please contact the support of www.vendor-support.example\n" 
					, JOptionPane.WARNING_MESSAGE);
			modalDialog_PortInstall.setVisible(true);
			JDialog dialog = modalDialog_PortInstall.createDialog(jPanelSimulation, "USB interface not found!");
			dialog.setVisible(true);

		}
	/**
	 * Show model message dialog if an error has occured
	 *
	 */
	public void showDialog4Error() {

			modalDialog_Error = new JOptionPane("\nSorry, an error occured!" +
					"\nPlease copy View-->Protocol and send it to me\n together with the data file you have used. It will help me to find the bug!" +
					"\nTo continue you should restart ICE." 
					, JOptionPane.WARNING_MESSAGE);
			modalDialog_Error.setVisible(true);
			JDialog dialog = modalDialog_Error.createDialog(LC.gui.jPanelStart, "Cutting Process");
			dialog.setVisible(true);

		}
	
	/**
	 * Show model message dialog if an error has occured
	 *
	 */
	public void showDialog4negMin(double dz) {
			
			// dz is cast to int, which truncates toward zero: 12.8 is shown as 12 and -3.7 as -3.
			modalDialog_Error = new JOptionPane("\nSorry, one bow suspension point is under your working plate!" +
					"\n" +
					"You should shift your figure in z-direction by  "+(int)dz+" !" 
					, JOptionPane.WARNING_MESSAGE);
			modalDialog_Error.setVisible(true);
			JDialog dialog = modalDialog_Error.createDialog(LC.gui.jPanelStart, "Error in bow suspension transformation");
			dialog.setVisible(true);

		}

	/**
	 * To show datapoints in diagram (else as lines)
	 * @return showDatapointsInDiagram
	 */
	synchronized public boolean getShowDatapointsInDiagram() {

		return showDatapointsInDiagram;
	  
	}
  
	/**
	 * To enable or disable showing of datapoints in diagram
	 */
	synchronized public void setShowDatapointsInDiagram(boolean b) {

		showDatapointsInDiagram = b;
	  
	}
	
	
	/**
	 * Write to textAreaDataset
	 *
	 */
	public void writeTotextAreaDataset(String str){

		// Appending a non-empty string moves the caret back to the start so the view shows the top
		// of the text; an empty string clears the area.
		if ( str.length() != 0 ) {
			textAreaDataset.append(str);
			textAreaDataset.setCaretPosition(0);
		}
		else{
			textAreaDataset.setText("");
			textAreaDataset.setCaretPosition(0);
		}

	}
	
	/**
	 * Set caret position in textArea
	 * @param pos The position of the caret
	 */
	public void caretPosition(int pos) {
		textAreaDataset.setCaretPosition(pos);
	}

	/**
	 * Set caret position to end of textArea
	 */
	public void caretToEnd() {
		// The document length is the position just after the last character.
		textAreaDataset.setCaretPosition(textAreaDataset.getDocument().getLength());
	}
	
	/**
	 * Write to textAreaProtocol
	 *
	 */
	public void writeTotextAreaProtocol(String str){

		// An empty string clears the protocol; anything else is appended.
		if ( str.length() != 0 ) {
			textAreaProtocol.append(str);
		}
		else{
			textAreaProtocol.setText("");
		}

	}
	/**
	 * Write to textAreaStatistics
	 *
	 */
	public void writeTotextAreaStatistics(String str){

		// An empty string clears the statistics; anything else is appended.
		if ( str.length() != 0 ) {
			textAreaStatistics.append(str);
		}
		else{
			textAreaStatistics.setText("");
		}

	}
	
	/** 
	 * Set string variable for conditional usage by buttonApply
	 * 
	 * @param s
	 */
	public void setcommingFromObject(String s) {
		// A null argument throws NullPointerException from the String constructor.
		commingFromObject = new String(s);
	}

	/** 
	 * Kill all active Objects of applications
	 */
	public void removeAllApplications() {
		// removeApplication also resets commingFromObject to "Editor", so an Apply after this
		// parses the editor text until a new application sets its own value.
		removeApplication();
		positioning = null;
		wirePositioning = null;
		bowSuspensionFrame = null;
		mouseClickDrawing = null;
		coneCylinder = null;
		angleBlock = null;
		angleBlockWithUpperMould = null;
		wedge = null;
		wedgeInXpY = null;
		wedgeInYpZ = null;
		wedgeInZpY = null;
		slicing = null;
		trailingEdge = null;
	}
	
} // class
