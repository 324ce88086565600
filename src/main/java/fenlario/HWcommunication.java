/*
 * Sets up the link to the machine controller from configuration, using either a parallel-port
 * driver or an Arduino board on a USB serial port. The constructor decides the path once. With
 * PARALLELPORT set, it opens the Windows or Linux parallel-port driver; otherwise it builds the
 * serial communicator objects and selects the configured port in LC.gui.selection.
 * communicationVia records the outcome as text, and the getters expose the chosen objects to other
 * code.
 */
package fenlario;

import gnu.io.CommPortIdentifier;

import dralavel.LinSendToParPort;
import dralavel.ParPortInterface;
import dralavel.WinSendToParPort;

import rxtxSerial.ArduinoDataWriteRead;
import rxtxSerial.CaliComm;
import rxtxSerial.Communicator;

import utils.MyEventListener;

public class HWcommunication {

	public JHW LC = null;

	/**
	 * Read from os.name once per instance; any system that is not Windows gets the Linux
	 * parallel-port driver.
	 */
	public final boolean IS_WINDOWS = (System.getProperty("os.name")
			.toLowerCase()).startsWith("windows");
	public final boolean IS_LINUX = (System.getProperty("os.name")
			.toLowerCase()).startsWith("linux");

	private ParPortInterface sendToParPort = null;


// For Arduino-board with USB-Communication

	public Communicator  com = null;
	public ArduinoDataWriteRead ardData = null;
	public CaliComm caliComm = null;
	public MyEventListener myEventListener = null;

	private boolean PARALLELPORT	; 	//  is parallel port available
	private boolean USBCOM			;		//  is Arduino board available

	
	/**
	 * Stays "NO PARALLEL PORT" when the parallel port is configured but not detected.
	 */
	private String communicationVia = new String("NO PARALLEL PORT");
	private String userPort; 			// Arduino board: user port for USB communication ("COM4", "COM7",...)
	
	private CommPortIdentifier selectedPortIdentifier = null;
	
	private String arduinoBoardInUse ;
	

	
	public HWcommunication(JHW jhw	){

		this.LC = jhw;
		
		PARALLELPORT	= LC.conf.getPARALLELPORT(); 	//  is parallel port available 
		USBCOM 			= LC.conf.getUSBCOM();		//  is Arduino board available      
		arduinoBoardInUse =new String(LC.conf.getarduinoBoardInUse());
		userPort = LC.conf.getusbUserPort();

		// The USB branch runs whenever PARALLELPORT is false, whatever USBCOM was configured to.
		if(PARALLELPORT) { // parallel port available
			
		if(IS_WINDOWS){
			sendToParPort = new WinSendToParPort(LC.conf.getPPbasAdr());			
		}
		else {
			sendToParPort = new LinSendToParPort(LC.conf.getPPbasAdr());
		}

		if(sendToParPort.getCOMPortDetected()){
				LC.gui.writeTotextAreaProtocol("PARALLEL PORT communication via port address hex"
						+ Integer.toHexString(LC.conf.getPPbasAdr()) +"\n");			
				communicationVia = new String("PARALLEL PORT");
			int  ControlReg = 0x00;
			// Zero is written once, right after detection and before this class sends anything
			// else to the port.
			sendToParPort.writeToPP((short) (LC.conf.getPPbasAdr()+2), (short)	ControlReg); // control register at base address + 2
		}
		else LC.gui.writeTotextAreaProtocol("NO PARALLEL PORT found\n");

			LC.gui.setShowPath(false);
		} else { // Arduino Board  with usb-communication
			
			ardData = new ArduinoDataWriteRead( LC, this);
		    com  = new Communicator(LC, this, ardData);
		    caliComm = new CaliComm(LC);

		    myEventListener = new MyEventListener();
		    
			com.searchForPorts();
			// A configured port missing from the GUI list turns USBCOM off, so disconnect then
			// skips the USB objects.
			int k = searchIndexForPort(userPort);
			if(k<0) {USBCOM = false;
			communicationVia = new String("N0 USB DEVICE FOUND AT " + userPort);
			}
			else {
				LC.gui.selection.setSelectedIndex(k); 
			com.setSelectedPort(userPort);
			selectedPortIdentifier = com.getselectedPortIdentifier();
			
			communicationVia = new String("USB by " + LC.gui.selection.getSelectedItem() + ", " 
					+ LC.conf.getarduinoBoardInUse() + "-arduino board " + "connected to " + LC.conf.getcncControllerInUse());
			LC.gui.writeTotextAreaProtocol(communicationVia + "\n\n");
			
			// Path display is off for NANO and UNO boards and on for any other board name.
			if(arduinoBoardInUse.equals("NANO") ||	arduinoBoardInUse.equals("UNO")) {
				LC.gui.setShowPath(false);
			} else LC.gui.setShowPath(true);
			}
		}
		
		
		LC.gui.setButtonShowPath();
	}
	
	public void disconnect() {
		// Closes the USB connections when USBCOM is set.
		if (USBCOM) {
			if (com.getConnected())com.disconnect();
			if (caliComm.getConnected()) caliComm.disconnect();
		}
	}

	/**
	 * Performs a linear search of the GUI combo list, returning the first matching index or -1
	 * when the name is absent.
	 */
	public int searchIndexForPort(String userPort){
		int j = -1;
		for(int i =0; i < LC.gui.selection.getItemCount(); i++) {
			if(LC.gui.selection.getItemAt(i).equals(userPort)) {
				j=i; break;}
		}
		return j;
	}
	
	
	public String getCommunicationVia (){
		return communicationVia;
	}
	
	public Boolean getPARALLELPORT(){
		return PARALLELPORT;
	}
	public Boolean getUSBCOM(){
		return USBCOM;
	}
	public String getUserPort() {
		return userPort;
	}
	
	public void setUserPort (String port){
		 userPort = port;
	}
	public CommPortIdentifier getselectedPortIdentifier() {
		return selectedPortIdentifier;
	}

	public ParPortInterface getParPortInterface() {
		return sendToParPort;
	}

}
