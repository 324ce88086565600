/*
 * Builds the simulation tab's controls around the chart and turns button and slider events into
 * calls on SimulationControl. The north strip holds three cells: totals on the left, the player
 * buttons with the speed slider in the middle, and the cutting time on the right. The south area
 * holds the chart panel, and both are placed into the "Simulation" panel through LC.gui. The stop,
 * step and run buttons set the control's isinterrupted flag or call its step, continue and start
 * methods. The worker thread reads the slider value as its sleep between points. During cutting,
 * the middle cell is swapped for a large time display written by updateTime, informUser and the
 * border setter.
 */
package fenlario.simulation;

import fenlario.JHW;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SimulationFrame implements ActionListener, ChangeListener 
{
	
	JHW LC; 	
	/**
	 * Receives the button commands; its isinterrupted and stepwise flags and its worker thread are
	 * read and written directly from here.
	 */
	SimulationControl simulationControl;
	SimulationChart chartSimu;
	
	//simulation components
	JPanel jPanelSimuNorth=new JPanel(); 
	JPanel jPanelSimuSouth=new JPanel();
	JPanel jPanelPlayer=new JPanel();
	JPanel jPanelTime=new JPanel();
	JPanel jPanelL=new JPanel();
	JPanel jPanelR=new JPanel();
	
	Border border=BorderFactory.createEmptyBorder();
	JButton stopButton=new JButton();
	JButton stepButton=new JButton();
	JButton runButton=new JButton();
	JSlider jsSpeed=new JSlider();
	public JTextField TextFieldTime=new JTextField(6);
	JLabel jLabelTotalMotorsteps=new JLabel();
	JLabel jLabelTotalCuttingTime=new JLabel();

	/**
	 * Content panel size, read once in generateSimulationGUI; the south panel gets h minus hNorth.
	 */
	int w;
	int h;
	int hNorth=50;
	/**
	 * Upper slider bound; since the slider value is the sleep in milliseconds between points, this
	 * is the slowest speed.
	 */
	int jsSpeedMax=40;
	
	
	/**
	   * constructor
	   * @param LC ... main application
	   * @param simu ... simulation control
	   * @param chartSimu ... simulation chart
	   */
	  public SimulationFrame(JHW LC,SimulationControl simu,SimulationChart chartSimu)
	  {
		 this.LC=LC;
		 simulationControl=simu;
		 this.chartSimu=chartSimu;
		 
		// Any exception while building is printed and not rethrown, so construction finishes with
		// whatever panels were already set up.
		try{
		 generateSimulationGUI();
		 }catch(Exception e){e.printStackTrace();}
	 }		
		
	
	public  void generateSimulationGUI() throws Exception 
	{		
        // Sizes come from the content panel at build time and are not recomputed later; with h
        // 600, the south panel prefers a height of 550 pixels.
        w=LC.gui.getcontentPanelWidth();
        h=LC.gui.getcontentPanelHeight();

		
			jPanelSimuNorth.setPreferredSize(new Dimension(w,hNorth));
			jPanelSimuNorth.setLayout(new GridLayout(1,3));
			jPanelSimuNorth.setBackground(Color.lightGray);
			
			jPanelSimuSouth.setPreferredSize(new Dimension(w,h-hNorth)); 
			jPanelSimuSouth.setLayout(new GridLayout());	
			jPanelSimuSouth.setBackground(Color.lightGray);
							
			// Both sub-panels are built up front: the player is added to the north strip now, and
			// the time panel only when changeJPanelPlayerTime swaps it in.
			makeJPanelPlayer();
			makeJPanelTime();
			
			//add components to simu JPanels
			jPanelL.setLayout(new GridLayout(2,2));
			jPanelL.add(new JLabel("         Data Ponits:"));
			// The point count and totals are read once here; afterwards only the two setTextJLabel
			// methods change the totals.
			jPanelL.add(new JLabel(String.valueOf(LC.hWdataDiagram.getnDatasets())));
			jPanelL.add(new JLabel("         Cutting Steps:"));
			setTextJLabelTotalMotorsteps(LC.motorAction.getTotalMotorsteps());
			jPanelL.add(jLabelTotalMotorsteps);
			
			jPanelR.setLayout(new GridLayout(2,2));
			jPanelR.add(new JLabel("               Total Cutting Time:"));
			setTextJLabelTotalCuttingTime(LC.motorAction.getCuttingTime());
			jPanelR.add(jLabelTotalCuttingTime);
			// The two empty labels fill the second row of the 2 by 2 grid, so the cutting time
			// entry keeps the top row.
			jPanelR.add(new JLabel(""));
			jPanelR.add(new JLabel(""));

	
			// Add order sets the grid cells from left to right; changeJPanelPlayerTime re-adds
			// jPanelR last to keep it on the right.
			jPanelSimuNorth.add(jPanelL);
			jPanelSimuNorth.add(jPanelPlayer);
			jPanelSimuNorth.add(jPanelR);
			
			// chartSimu must already be constructed, since its constructor creates chartPanel.
			jPanelSimuSouth.add(chartSimu.chartPanel);		
			
			LC.gui.addToJPanel("Simulation", jPanelSimuNorth, "North");
			LC.gui.addToJPanel("Simulation", jPanelSimuSouth, "Center");		

	}	
	
	/**
	   * generates simulation control panel (game buttons etc)
	   * 
	   */
	  public void makeJPanelPlayer()
	  {	  
		  jPanelPlayer.setSize(new Dimension(300,40));
		  jPanelPlayer.setLayout(new BorderLayout()); 
		  jPanelPlayer.setBackground(Color.lightGray);

		
		  //game button (1) stop
		  stopButton.setFont(new java.awt.Font("Tahoma", 0, 10)); 
		  // The icon is looked up at the classpath root, and the same image serves as both the
		  // enabled and the disabled icon.
		  stopButton.setIcon(new ImageIcon(getClass().getResource("/stop_d.gif")));
		  stopButton.setToolTipText("Stop"); 
		  stopButton.setDisabledIcon(new ImageIcon(getClass().getResource("/stop_d.gif"))); 
		  stopButton.setEnabled(true);
		  stopButton.setBounds(60,0,20, 20);
		  stopButton.addActionListener(this);		
		  
		  //game button (2) step
		  stepButton.setIcon(new ImageIcon(getClass().getResource("/step_d.gif")));		  
		  stepButton.setDisabledIcon(new ImageIcon(getClass().getResource("/step_d.gif")));
		  stepButton.setToolTipText("Single Step"); 
		  stepButton.setEnabled(true);
		  stepButton.setBounds(100,0,20, 20);
		  stepButton.addActionListener(this);
		  
		  //game button (3) run
		  runButton.setFont(new java.awt.Font("Tahoma", 0,10)); 
		  runButton.setIcon(new ImageIcon(getClass().getResource("/start_d.gif")));
		  runButton.setToolTipText("Play"); 
		  runButton.setDisabledIcon(new ImageIcon(getClass().getResource("/start_d.gif")));
		  runButton.setEnabled(true);
		  runButton.setBounds(140,0,20, 20);
		  runButton.addActionListener(this);

		  jPanelPlayer.add(stopButton,"West");
		  jPanelPlayer.add(stepButton,"Center");
		  jPanelPlayer.add(runButton,"East");
		  jPanelPlayer.add(jsSpeed,"South");
		  // The slider runs from 1 to 40 and starts at 40. setInverted puts the largest delay at
		  // the left, so moving right shortens the sleep from 40 ms down to 1 ms per point.
		  jsSpeed.setMinimum(1);
		  jsSpeed.setMaximum(jsSpeedMax);	
		  jsSpeed.setInverted(true);
		  jsSpeed.setValue(jsSpeedMax); //speed
		  jsSpeed.setToolTipText("Simulation Speed"); 
		  jsSpeed.addChangeListener(this);
	} 

	
	/**
	   * make JPanel for cutting time display during cutting process
	   * 
	   */
	  public void makeJPanelTime()
	  {	  
		  jPanelTime.setSize(new Dimension(300,40));
		  jPanelTime.setLayout(new BorderLayout()); 
		  jPanelTime.setBackground(Color.lightGray);

		  TextFieldTime.setHorizontalAlignment(SwingConstants.CENTER);
		  // Bold 30-point text; the field is read-only and is filled only through updateTime,
		  // informUser and changeJPanelPlayerTime.
		  TextFieldTime.setFont(new java.awt.Font("Tahoma", 1, 30));
		  TextFieldTime.setBackground(new Color(202,202,202));
		  TextFieldTime.setBorder(border);
		  TextFieldTime.setForeground(Color.blue);
		  TextFieldTime.setEditable(false);

		 jPanelTime.add(TextFieldTime);
	} 
	  
	  
	/**
	   * change simulation frame JPanelPlayer - JPanelTime
	   * @param s ... "time"
	   */
	public void changeJPanelPlayerTime(String s)
	  {
		  // Any string other than "time" restores the player. Both branches remove jPanelR and
		  // re-add it after the middle panel so the right cell keeps its place, then updateUI
		  // refreshes the strip.
		  if(s.equals("time")){
			  jPanelSimuNorth.remove(jPanelPlayer);
			  jPanelSimuNorth.remove(jPanelR);			 
			  // Starts the display at zero, formatted as "      0 sec".
			  TextFieldTime.setText(String.format(Locale.US,"%7.0f sec",0.0));			  
			  jPanelSimuNorth.add(jPanelTime);
			  jPanelSimuNorth.add(jPanelR);
			  jPanelSimuNorth.updateUI();
		  }
		  else{
			  jPanelSimuNorth.remove(jPanelTime);
			  jPanelSimuNorth.remove(jPanelR); 
			  jPanelSimuNorth.add(jPanelPlayer);
			  jPanelSimuNorth.add(jPanelR);
			  jPanelSimuNorth.updateUI();
		  }
	}
	  
	/**
	   * update time display in JPanel during simulation
	   * @param t ... time 
	   */
	  public synchronized void updateTime(double t)
	  {
		  // Whole seconds, right-aligned in seven characters: 125.4 gives "    125 sec".
		  TextFieldTime.setText(String.format(Locale.US,"%7.0f sec",t)); 
	}
	  
	/**
	   *inform user during cutting process
	   * @param s ... information on process status
	   */  
	public synchronized void informUser(String s)
	{
		// Replaces any time text; the next updateTime overwrites the message.
		TextFieldTime.setText(s); 
	}

	@Override
	public void actionPerformed(ActionEvent e) {		
		// Stop only sets the flag; the worker loop checks it after each point and ends, leaving
		// sdataset on the next point for continueSimulation.
		if (e.getSource() == stopButton){
			simulationControl.isinterrupted=true;
	    }
	    else if (e.getSource() == stepButton){
	    	// Setting isinterrupted first makes a playing worker end after its current point,
	    	// which stepSimulation waits for. It also marks the run as paused, so Run later
	    	// resumes instead of restarting.
	    	simulationControl.isinterrupted=true; 
	    	simulationControl.stepSimulation(); 
	    }
	    else if (e.getSource() == runButton) {	 	    	
	    	// A paused or stepped run resumes. Otherwise, unless a run is still playing, the chart
	    	// is cleared and a full run starts at index 0.
	    	if(simulationControl.isinterrupted || simulationControl.stepwise) //simulation on pause?
	    		simulationControl.continueSimulation();
	    	else if(simulationControl.workerThread == null || !simulationControl.workerThread.isAlive()){ 
	    		chartSimu.clear();	    		
	        	LC.gui.buttonSimulation.setText("Simulation off");
	        	LC.gui.buttonSimulation.setBackground(Color.red);
	    		simulationControl.sdataset=0;
	    	    simulationControl.iDataset=0;	    	   	    		
	        	simulationControl.startThread();
	    	}
	    	
		}		
	}
	

	@Override
	public void stateChanged(ChangeEvent event) { //state change speed
	  
		// updateFrequency supplies the Timer delay in runSimulation, while the worker thread reads
		// the slider directly on each sleep.
		simulationControl.updateFrequency=jsSpeed.getValue();
		
		simulationControl.changeUpdateFrequency(jsSpeed.getValue());
	}
	
	
	
	/**
	   * trigger simulation components initialization
	   */
	public void initFrameComponents()
	{  
			  // Resetting the slider to its slowest value fires stateChanged if the value changes,
			  // which updates updateFrequency.
			  chartSimu.clear();
		      jsSpeed.setValue(jsSpeedMax);
	}
	
	/**
	   * returns current simulation speed
	   * @return int
	   */
	public int getSimulationSpeed()
	{
		// The caller uses this as milliseconds, both in the worker's sleep and in runSimulation's
		// timer.
		return jsSpeed.getValue();
	}
	
	/**
	   * sets text to jLabelTotalMotorsteps
	   * @param n ... total number of motor steps
	   */
	public void setTextJLabelTotalMotorsteps(int n)
	{
		jLabelTotalMotorsteps.setText(String.valueOf(n));
	}
	
	
	/**
	   * sets text to jLabelTotalCuttingTime
	   * @param t ... total MachiningTime
	   */
	public void setTextJLabelTotalCuttingTime(double t)
	{
		jLabelTotalCuttingTime.setText(String.format(Locale.US,"%7.0f sec",t));		
	}
	
	/*
	 * set color of the time text field border
	 */
  public void setJPanelTimeBorderColor(Color c){
		
    	// Replaces the empty border set in makeJPanelTime with a one-pixel line in colour c.
    	TextFieldTime.setBorder(BorderFactory.createLineBorder(c));
	}
	
	
}
