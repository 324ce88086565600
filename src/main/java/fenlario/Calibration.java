package fenlario;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.EventListenerList;

/**
 * Drives the four stepper motors from the calibration GUI, one step per action, over the parallel
 * port or USB. Each motor n (1..4) uses clock bit 2(n-1) and direction bit 2(n-1)+1, so motor 1
 * uses 1/2 and motor 4 uses 64/128.
 */
public class Calibration implements ActionListener 
{
  JHW    LC;
  private int                      clock;
  private int                      cw_ccw;
  int                              regDir;
  double                           a;
  private Timer                    time;
  long                             startTime;
  int                              iTimer;  
  public boolean                   verticalRotation=true;
  public boolean                   rotMoveType=true;
  public int                       Action=0;
  private int                      speed;
  private int                      timedelayMouse;
  public final int UP =0;
  public final int DOWN =1;
  public final int FORWARD =2;
  public final int BACKWARD =3;
  public final int CW =4;
  public final int CCW =5;
  int                              count=0;
  private boolean                  arduinoSetup = true;
  private EventListenerList        listeners = new EventListenerList();

/**
   Constructor
  */
 public Calibration(JHW lc)
  {
    this.LC=lc;
    speed=LC.conf.getSpeed();
    timedelayMouse=speed;
    // Non-repeating timer; each start sets its own initial delay, so the 50 ms is never used as
    // given.
    time= new Timer(50,this);
    time.setRepeats(false);
  }
  
  /**
   * Parallel port: writes the direction byte, waits 1 ms, then writes direction plus clock so the
   * clock edge meets a settled direction. The timer (iTimer=0) later writes regDir again to drop
   * the clock. USB: the next step waits 2*timedelayMouse+15 ms, e.g. 55 ms for a delay of 20.
   */
  public void steppingMotorAction(int regDirClock)
  {
    final int wait=1;
    LC.conf.transformationLWmmtoXZ();
    LC.propertyEditorPanel.update();
    if ( LC.hwcomm.getPARALLELPORT())
    {
      if (LC.hwcomm.getParPortInterface().getCOMPortDetected())
      {
        LC.hwcomm.getParPortInterface().writeDataToPP((short)regDir);
        pause(wait);
        LC.hwcomm.getParPortInterface().writeDataToPP((short)regDirClock);
        speed = timedelayMouse;
        startTime = System.nanoTime();
        time.setInitialDelay(speed);
        time.setRepeats(false);
        iTimer=0;
        time.start();//wait a while to write to next data to parallel port in interrupt
      }
    }
    else if( LC.hwcomm.getUSBCOM())
    {
      speed = timedelayMouse;
      startTime = System.nanoTime();
      time.setInitialDelay(2*timedelayMouse+15); //+15 for data transmission
      time.setRepeats(false);
      iTimer=1;
      time.start();//wait a while before the next step
      prepareUSBdata(regDirClock);
    }
  }

  /**
   * The first call after setarduinoSetup(true) fills a setup packet instead of a step. Listeners
   * are notified only after calidata is filled.
   */
  public void prepareUSBdata(int regDirClock)
  {
    if (arduinoSetup)
    {
      LC.hwcomm.caliComm.calidata[0] = (byte) ( '0' + LC.conf.getcontrollerConfigByte() );       
      LC.hwcomm.caliComm.calidata[1] = (byte) 'P';    
      LC.hwcomm.caliComm.calidata[3] = 0;
      arduinoSetup = false;
    }
    else
    {
      byte b = 1;
      // Marker bit 6: 1<<6 = 64 = 0x40. With a speed of 20 the first byte is 0x40|0x14 = 0x54.
      b <<= 6;
          //delay byte
      byte bWait = (byte)( speed & 0xFF );
          //clock byte
      byte stepperSignal = (byte) ( regDirClock & 0xFF );
          //transform clock to Arduino bits
      LC.hwcomm.caliComm.calidata[0] =  (byte)( b |  bWait ); 
      LC.hwcomm.caliComm.calidata[1] = LC.motorAction.transformSteppersignalToArduino(stepperSignal);
      LC.hwcomm.caliComm.calidata[3] = 19;
    }
    notifyAdvertisement(new AdEvent(this,"Cali",0.0));        
  }
  
  /**
   * A positive increment clears the direction bits, reversing the motor. Motor 2 with a negative
   * increment: direction 8 + clock 4 = 12, regDir 8.
   */
  public void setMotorSignals(int incrL)
  {
    int regDirClock = 0;   //transfer data to parallel port     
    if(incrL > 0)
    {
      this.setcw_ccw(0);  
    }
    regDirClock = this.getcw_ccw() + this.getClock();
    this.setregDir(this.getcw_ccw() + 0);
    this.steppingMotorAction(regDirClock);     
  }

  /**
   moves the wire selected in the calibration GUI up or down
   */

  public void wireUPDOWN(int incrL)
  {
    int wireNr = LC.gui.calibrationGUI.getSelectedL();
    wireUPDOWNnr(wireNr,incrL);
  }
  /**
   * Wires 0..3 move one motor (motor = wire+1). 4 moves wires 0 and 2 together; any value above 4
   * moves wires 1 and 3. The stored length is updated before the step. Without the winch cutter,
   * motors 1 and 3 get the sign inverted.
   */
  public void wireUPDOWNnr(int wireNr,int incrL)
  { 
    int motNr;
    int incrLinv = incrL;
    if(wireNr < 4)
    {  
      motNr = wireNr+1;  //invers motor nr to wire nr
      LC.conf.setLW(wireNr, LC.conf.getLW(wireNr) + incrL); 
      LC.conf.LWtoLWmm(wireNr);
      steppingMotorClock(motNr);
      if (!LC.getwinchCutter())
      {
        if(motNr == 1 || motNr == 3)
          incrLinv = -incrL;
      }
    }
    else if(wireNr == 4) //UD for wire 0 and 2
    {  
      steppingMotorClock42(wireNr);
      wireNr = 0;   
      motNr = 1;
      LC.conf.setLW(wireNr, LC.conf.getLW(wireNr) + incrL); 
      LC.conf.LWtoLWmm(wireNr);
      wireNr = 2;   
      motNr = 3;
      LC.conf.setLW(wireNr, LC.conf.getLW(wireNr) + incrL); 
      LC.conf.LWtoLWmm(wireNr);
      if (!LC.getwinchCutter())
      {
         incrLinv = -incrL;
      }
    }// end if uppper 2 wire
    else  //lower 2 wire
    {
      steppingMotorClock42(wireNr); 
      wireNr = 1;
      motNr = 2;
      LC.conf.setLW(wireNr, LC.conf.getLW(wireNr) + incrL); 
      LC.conf.LWtoLWmm(wireNr);
      wireNr = 3;
      motNr = 4;
      LC.conf.setLW(wireNr, LC.conf.getLW(wireNr) + incrL); 
      LC.conf.LWtoLWmm(wireNr); 
    }
    setMotorSignals(incrLinv);
  }
  /**
   * Moves all four wires by one step. Positive (down): clock bits 1+4+16+64 = 85 with direction 0.
   * Negative (up): 85 plus direction 2+8+32+128 = 255, and regDir stays 170.
   */
  public void zUPDOWN(int incrStep) 
  {
    int regDirClock = 0;   //transfer data to parallel port  
    int wireNr;
    int motNr = 1;
    setregDir(170);   //set bit 1,3,5,7 high
    for(int i=0; i<4; i++)
    {
      wireNr=i;
      motNr = i+1;  //invers motor nr to wire nr
      LC.conf.setLW(wireNr, LC.conf.getLW(wireNr) + incrStep); 
      LC.conf.LWtoLWmm(wireNr);
      steppingMotorClock(motNr);    
      if(incrStep > 0)
      {
        this.setcw_ccw(0);  
      }
      regDirClock += this.getcw_ccw() + this.getClock();
    }
    if(incrStep > 0)
    { 
      this.setregDir(0);   
    }
    steppingMotorAction(regDirClock);
  }//end zUPDOWN
//-------------wireFOR_BACK_WARD---------------------------------------------
  public void wireFOR_BACK_WARD(int incrStep)
  {
    int regDirClock = 0;   //transfer data to parallel port  
    int wireNr;
    int k;
    this.setcw_ccw(0);
    this.setClock(85);
    this.setregDir(0);
    for(int i=0; i<4; i++)
    {
      wireNr=i;
      k=1;
      if(incrStep > 0)
      {
        if(i==1 || i==3)
        {
          k = -1;
          this.setcw_ccw(136);//motor 1&3//+8
        }
      }
      else
      {
        if(i==0 || i==2)
        {
          k = -1;
          this.setcw_ccw(34);//motor 0&2//+2
        }
      }
     LC.conf.setLW(wireNr, LC.conf.getLW(wireNr) + k); 
     LC.conf.LWtoLWmm(wireNr);
    }
    regDirClock = this.getcw_ccw() + this.getClock();
    this.setregDir(this.getcw_ccw() + 0);
    this.steppingMotorAction(regDirClock);
  }//end wireFOR_BACK_WARD  
  //----rotation CW_CCW----------------------------------------------------
  public void rotationCW_CCW(boolean vertical, int rotdirection)
  { 
    int k=1;
    int regDirClock = 0;   //transfer data to parallel port  
    int wireNr;
    int motNr = 1;
    this.setcw_ccw(0);  //turn on motor 1 into homing direction   
    this.setClock(80);     //001010000   //set bit 4,6 high dir =0 g  
    this.setregDir(0);  //turn off clock
    if(rotdirection < 0) //CCW
    {  
      k = -1;
      this.setcw_ccw(160);//motor1&3
    }
    if(vertical == true)
    {  
      for(int i=2; i<4; i++)
      {
        wireNr = i;
        motNr = i+1;  //invers motor nr to wire nr
        LC.conf.setLW(wireNr, LC.conf.getLW(wireNr) + k); 
        LC.conf.LWtoLWmm(wireNr);
      }
      regDirClock = this.getcw_ccw() + this.getClock();
      this.setregDir(this.getcw_ccw() + 0);  //turn on clock 
      steppingMotorAction(regDirClock);
      return;
    }
     //-------Turn
    if(rotdirection < 0)
    {
      wireNr = 2;
      motNr = 3; //not inverte between wire 2 & 3 
      k = -1;
      this.setcw_ccw(32);
      LC.conf.setLW(wireNr, LC.conf.getLW(wireNr) + k); 
      LC.conf.LWtoLWmm(wireNr);
      wireNr = 3;
      motNr = 4; //not inverte between wire2 & 3
      k = 1;
      this.setcw_ccw(this.getcw_ccw() + 0);  //turn on 
      LC.conf.setLW(wireNr, LC.conf.getLW(wireNr) + k); 
      LC.conf.LWtoLWmm(wireNr);
    }   
    else  //CW turn
    {
     wireNr = 2;
     motNr = 3;//not inverte between wire 2 & 3 
     k = 1;
     this.setcw_ccw(0);
     LC.conf.setLW(wireNr, LC.conf.getLW(wireNr) + k); 
     LC.conf.LWtoLWmm(wireNr);
     wireNr = 3;
     motNr = 4;//not inverte between wire2 & 3
     k = -1;
     this.setcw_ccw(this.getcw_ccw() + 128);//+128  set bit 7 in home direction + clock  //set bit 7 in HOME direction + clock  
     LC.conf.setLW(wireNr, LC.conf.getLW(wireNr) + k); 
     LC.conf.LWtoLWmm(wireNr);
    }
    regDirClock = this.getcw_ccw() + this.getClock();
    this.setregDir(this.getcw_ccw() + 0);  //turn on clock 
    this.steppingMotorAction(regDirClock);
  }//end rotationCW_CCW
 
  /**
   * call from service routine for commands when using wires
   * @param motNr id to select wire direction on/off bits
   */
  public void steppingMotorClock(int motNr)
  {      
    switch (motNr)
    {
      case 1:
        clock  = 1;         //set bit 0 HIGH
        this.setcw_ccw(2);      //set bit 1 HIGH
      break;
      case 2:
        clock  = 4;          //set bit 2 HIGH
        this.setcw_ccw(8);      //set bit 3 HIGH
      break;
      case 3:
        clock  = 16;          //set bit 4 HIGH
        this.setcw_ccw(32);       //set bit 5 HIGH
      break;
      case 4:
        clock  = 64;          //set bit 6 HIGH
        this.setcw_ccw(128);       //set bit 7 HIGH
      break;
      default:
      break;
    }//end switch   
  }//end steppingMotorClock

  /**
   * Only 4 and 5 set bits; other values keep the previous state.
   */
  public void steppingMotorClock42(int wireNr)
  {    //wire 4 and 5 or indirect HOMEing
    switch (wireNr)
    {
      case 4:
        clock  = 17;           //set bit 0 and Bit 4 HIGH
        this.setcw_ccw(34);    //set bit 1 and Bit 5 HIGH
      break;
      case 5:
        clock  = 68;          //set bit 2 and Bit 6 HIGH
        this.setcw_ccw(136);   //set bit 3 and Bit 7 HIGH
      break;
    }//end switch   
  }//end steppingMotorClock42


  /**
   * Runs the action from the timer after 1 ms, so holding the button repeats it. buttonActionKL
   * runs it once, straight away.
   */
  public void buttonAction(int action)
  {
    Action=action;   
    time.setInitialDelay(1);
    time.setRepeats(false);
    iTimer=1;
    time.start();
  }
  public void buttonActionKL(int action)
  {
    Action=action;   
    actionTable();
  }
  /**
   * UP is -1 and DOWN is +1. rotMoveType moves all four wires, otherwise only the selected wire.
   * An unknown Action does nothing.
   */
  public void actionTable()
  {
    switch(Action)
    {
      case UP:  
        if( rotMoveType )
          zUPDOWN(-1);
        else
          wireUPDOWN(-1);
      break;
      case DOWN:  
        if( rotMoveType )
          zUPDOWN(1); 
        else
          wireUPDOWN(1);
      break;
      case FORWARD:  
        wireFOR_BACK_WARD(1);
      break;
      case BACKWARD:  
        wireFOR_BACK_WARD(-1);
      break;
      case CW:  
        rotationCW_CCW(verticalRotation,1);
      break;
      case CCW:  
        rotationCW_CCW(verticalRotation,-1);
      break;
    }
  }

  /**
   * Busy-waits for the given time
   * @param time pause time in milliseconds
   */
  public void pause(int time) 
  {
    long        startTime = System.nanoTime( ), elapsedTime;
    long        interval = (long)time * 1000000;
    int         i = 0;
   
    do 
    {
      a = Math.exp((i++) * 0.001);
      elapsedTime = System.nanoTime( ) - startTime;
    } while( elapsedTime < interval );
  }//end pause

  //-----------------------
  //---set and get methods
  //-----------------------
   public void setRotMoveType(boolean RotMoveType)
  {
    this.rotMoveType=RotMoveType;
  }
  public void setVerticalRotation(boolean vertical)
  {
    this.verticalRotation=vertical;
  }
  public void setMouseSpeed(int i)
  {
    timedelayMouse=i;
  }
 public int getMouseSpeed()
  {
    return timedelayMouse;
  }
  public int getSpeed()
  {
    return speed;
  }
  public void setarduinoSetup(boolean b)
  {
    arduinoSetup = b;
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////
  /**
   * Timer for parallel port 
    * @param evt waiting Time
   */
  public void actionPerformed(ActionEvent evt) 
  {
    double timeDifference=0.0;
    if( iTimer == 0 )
    {
      if(LC.hwcomm.getPARALLELPORT() && LC.hwcomm.getParPortInterface().getCOMPortDetected())
      {
        LC.hwcomm.getParPortInterface().writeDataToPP((short)regDir);
      }
      startTime = System.nanoTime( ) ;
      iTimer  = 1 -iTimer;
      time.setInitialDelay(speed);
      time.restart();
    }
    else  //during pressed
    {
      if (!(LC.gui.calibrationGUI.getMouseReleasedButton()))
        return;
      actionTable();
    }
  }//end ActionPerformed
  ////////////////////////////////////////////////////////////////////////////////////////////
/**
   Add a listener to the list
   */
  public void addAdListener(AdListener Listener) 
  {
    listeners.add(AdListener.class, Listener);
  }//end addAdListener()

  public void removeAdListener(AdListener Listener)
  {
    listeners.remove(AdListener.class, Listener);
  }//end removeAdListener()

  /**
   Notify all listeners of an AdEvent
                 */
  protected synchronized void notifyAdvertisement(AdEvent event) 
  {
    AdListener[] listen = listeners.getListeners(AdListener.class);
    for (AdListener l :listen) 
    {
      l.advertisement(event);
    }
  }//end notifyAdvertisement()
  //---------------------- set  get ---------------------------------
 
  void setClock(int clock)
  {
    this.clock=clock;
  }
  int getClock(  )
  {
    return this.clock;
  }
  void setcw_ccw(int cw_ccw)
  {
    this.cw_ccw=cw_ccw;
  }
  int getcw_ccw(  )
  {
    return this.cw_ccw;
  }
  void setregDir(int regDir)
  {
    this.regDir=regDir;
  }
  int getregDir(  )
  {
    return this.regDir;
  }
}
