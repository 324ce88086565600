package fenlario.simulation;

import fenlario.JHW;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Plays the data points back into the chart, either on a worker thread (run) or on a Swing Timer
 * (runSimulation). sdataset is the index of the next point to show.
 */
public class SimulationControl extends JFrame implements Runnable, ActionListener
{

  private static final long serialVersionUID = -8925972762174496250L;
  
  JHW LC;
  public SimulationFrame simulationFrame;
  public SimulationChart chartSimu;
  public boolean isinterrupted=false;
  public boolean stepwise=false;   
  public boolean finishedSimulation=false;  
  Thread workerThread;
  public int sdataset=0; 
  public int iDataset=0;
  private Timer timer;
  long startTime;
  public int updateFrequency;
  
  
  /**
	   * constructor 
	   */
  public SimulationControl(JHW LC)
  {      
    this.LC=LC;
    LC.motorAction.cuttingProcess(false);
    
    chartSimu =new SimulationChart(this.LC);
    simulationFrame=new SimulationFrame(LC,this,chartSimu);

    iniSimulation();
  }
 

  /**
	   * initiates simulation by switching to simulation panel;
	   * simulationFrame ini; thread starting
	   */
  public void iniSimulation()
  { 
    LC.gui.addSimulationToTabbedPane();       
    simulationFrame.initFrameComponents();
    sdataset=0;
    
    startThread();
  }
  
  
  /**
   * continues simulation
   */
   public synchronized void continueSimulation()
  {	    
	  // The previous worker must end first, so two threads never advance sdataset at once.
	  waitForThreadDeath();
	  
	    // A finished run restarts from index 0. Otherwise playback resumes at sdataset.
	    if (finishedSimulation){    //datafile ended? 
	    finishedSimulation=false;
	    iniSimulation();  //dataset counter set back to zero and rerun 
	  }
	  else{
	    startThread(); //resume simulation at point of interruption	    	   
	  }	     
  }

   
  /**
   * generates worker thread (Simulation Frame)
   */
  public synchronized void startThread()
  {     
    isinterrupted=false;
    stepwise=false;     
    workerThread = new Thread(this);  
    workerThread.start();
  }


  /**
   * trigger single step simulation
   */
  public synchronized void  stepSimulation()
  {          	
    // A playing worker ends first, so only the step advances sdataset. After the last point,
    // stepping wraps to index 1. With 10 points, sdataset 10 becomes 1.
    waitForThreadDeath();
    if(sdataset>LC.hWdataDiagram.getnDatasets()-1){
      sdataset=1;

    }
    showDataset(sdataset);   
    sdataset++;
  }


  @Override
  public void run() {

    while(sdataset<LC.hWdataDiagram.getnDatasets()){

      showDataset(sdataset);

      try
      {
        // The slider value is the pause per point in milliseconds, from 1 to 40.
        Thread.sleep(simulationFrame.getSimulationSpeed());
      }
      catch(Exception e)
      {	   
        System.out.print("\nerror in simulation at dataset"+sdataset);
        break;
      }
      sdataset++;
      // The index is advanced before the check, so a resume continues with the following point.
      if(stepwise || isinterrupted) break;
    }
    // Set only when every point was shown. A stop or step leaves it false, so the run button
    // resumes.
    if(sdataset>LC.hWdataDiagram.getnDatasets()-1){
      finishedSimulation=true;
      LC.gui.setbuttonCut(true); //cutting function "true" 
    }
  }
  
  /**
   * The chart takes the point on the event thread, in the order the points are shown.
   */
  private void showDataset(final int i)
  {
    SwingUtilities.invokeLater(() -> chartSimu.updateSimulationDataset(i));
  }

  /**
   * change simulation frame JPanelPlayer -> JPanelTime
   * @param b ... "time"
   */
  public void showPlayer(String b)
  {
    simulationFrame.changeJPanelPlayerTime(b);
  }
  

  public boolean getfinishedSimulation()
  {
    return finishedSimulation;
  }
  
  
  private void waitForThreadDeath() 
  {
	  // Polls every 5 ms. Returns at once if no worker was ever started.
	  while (workerThread != null &&
	        workerThread.getState() != Thread.State.TERMINATED) {
	           try {
	               Thread.sleep(5);  
	           }
	           catch (InterruptedException ie) {
	           }
	       }
  }
  
  private void interruptThread()
  {
	  Thread.interrupted();
  }

  public void runSimulation() 
  { 
	    updateFrequency=simulationFrame.getSimulationSpeed();	    
	    // The Timer fires on the event thread. Coalescing merges queued ticks when the chart falls
	    // behind.
	    timer=new Timer(updateFrequency, this);
	    timer.setCoalesce(true);
	    timer.start();
  }

  public void changeUpdateFrequency(int delay)
  {
	 
  }
  
  public void nextDataPoint()
  {
    if(sdataset<LC.hWdataDiagram.getnDatasets()){
      chartSimu.updateSimulationDataset(sdataset);
      sdataset++;	    
    }
  }
  
  @Override
  public void actionPerformed(ActionEvent evt) {
    
    // Playback is done once sdataset passes the last index.
    if(sdataset>LC.hWdataDiagram.getnDatasets()-1){
      timer.stop();
      finishedSimulation=true;
      LC.gui.setbuttonCut(true); //cutting function "true" 
      
    }
    else   nextDataPoint(); 

  }
}
