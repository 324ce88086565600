/*
 * Manages one RXTX serial link at 115200 baud 8N1 and streams the dataset held by
 * ArduinoDataWriteRead to the connected controller in blocks. searchForPorts fills the port
 * selector and a name-to-identifier map, and getselectedPortIdentifier resolves the chosen name.
 * connect then opens the port and its streams and registers a SerialReader that hands each
 * incoming byte to ardData. usbCutting connects if needed and calls startRW, whose one-shot timer
 * starts a SerialWriter thread. That thread polls volatile flags raised by the setters and sends
 * either data blocks or two-byte control frames, while the block window scr1..scr2 and N are
 * shared between the outer class and the writer.
 */
package rxtxSerial;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import fenlario.HWcommunication;
import fenlario.JHW;
import fenlario.JHWgui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.TooManyListenersException;

import javax.swing.JOptionPane;
import javax.swing.Timer;

import utils.Helper;

/**
 * A class that handles the details of setting up the serial port, reading from
 * the serial port, and writing to the serial port.
 */
public class Communicator implements SerialPortEventListener, ActionListener
{
	private JHW LC = null;
	private JHWgui gui = null;
	private ArduinoDataWriteRead ardData = null;
	private HWcommunication hwcomm = null;

	private Enumeration ports = null;
	/**
	 * Maps each scanned port name to its identifier. searchForPorts fills it and
	 * getselectedPortIdentifier reads it, so a port must be scanned before it can be selected.
	 */
	private HashMap portMap = new HashMap();
	private CommPortIdentifier selectedPortIdentifier = null;
	private SerialPort serialPort = null;
	private String selectedPort = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	private boolean serialPortConnected = false;
	static final int TIMEOUT = 2000;
	static final int SPACE_ASCII = 32;
	static final int DASH_ASCII = 45;
	static final int NEW_LINE_ASCII = 10;
	static final int END = 69; // ascII letter 'E'
	private static final int DATA_RATE = 115200;
	String logText = "";
	/**
	 * Background of the port selector, saved in connect before it turns green and restored in
	 * disconnect.
	 */
	private Color bcolor;
	private long startTime;

	/**
	 * Static, so it holds the most recently assigned writer thread for all Communicator instances;
	 * startThread, startCutting and the SerialWriter constructor each overwrite it.
	 */
	static Thread thread = null;
	SerialReader serialReader = null;
	SerialWriter serialWriter = null;
	JOptionPane modalDialog_USBdevice = new JOptionPane();

	public Helper h = new Helper();
	private Timer timer;
	int N; // Datasetsize

	/**
	 * Both bounds are inclusive indices into ardData.dataset, and the window counts as empty once
	 * scr1 exceeds scr2.
	 */
	int scr1; // start address
	int scr2; // end address

	boolean endOfCutting = false;
	volatile boolean endWriteThread = false; // ends the writer thread loop when true
	/**
	 * Raised to request the next block; the writer clears it after sending that block.
	 */
	volatile boolean Xon = false;
	volatile boolean interrupted = false;
	volatile boolean continued = false;
	volatile boolean hasStopped = false;
	volatile boolean wasTerminated = false;

	public Communicator(JHW LC, HWcommunication hwcomm, ArduinoDataWriteRead ardData)
	{
		this.LC = LC;
		gui = LC.gui;
		this.ardData = ardData;
		this.hwcomm = hwcomm;
		
		// Because repeats are off, the timer fires once, 2000 ms after start, and calls
		// actionPerformed on the Swing event thread.
		timer = new Timer(1500, this);
		timer.setRepeats(false);
		timer.setInitialDelay(2000);
	}

	public void searchForPorts()
	{
		ports = CommPortIdentifier.getPortIdentifiers();
		LC.gui.settextAreaProtocol("Scanned ports:    ");
		while (ports.hasMoreElements())
		{
			CommPortIdentifier curPort = (CommPortIdentifier) ports.nextElement();
			// get only serial ports, except COM1
			if (curPort.getPortType() == CommPortIdentifier.PORT_SERIAL && !(curPort.getName().equals("COM1")))
			{
				LC.gui.settextAreaProtocol(curPort.getName() + " ");
				// Running the scan twice adds every name to the selector again, while the map just
				// overwrites the same keys.
				gui.selection.addItem(curPort.getName());
				portMap.put(curPort.getName(), curPort);
			}
		}
		LC.gui.settextAreaProtocol("\n");
	}

	public void connect()
	{
		CommPort commPort = null;
		// try to connect to port
		if (hwcomm.getUSBCOM())
		{
			// This needs selectedPortIdentifier to be set by getselectedPortIdentifier first; open
			// waits up to TIMEOUT ms if another owner holds the port.
			try
			{
				// the CommPortIdentifier class is used for controlling port
				commPort = selectedPortIdentifier.open("FenlarioControlPanel", TIMEOUT);
				// The CommPort class is cast to the SerialPort class. The
				// SerialPort class has methods specially designed for serial
				// communication.
				serialPort = (SerialPort) commPort;
				// The connected flag is set as soon as the port opens, before the line parameters
				// are applied.
				setConnected(true);
				// -> changes gui.selection background
				bcolor = gui.selection.getBackground();
				gui.selection.setBackground(Color.green);
				logText = "\n" + selectedPort + " opened successfully.";
				LC.gui.settextAreaProtocol(logText + "\n");
				// rate
				serialPort.setSerialPortParams(DATA_RATE, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			} catch (PortInUseException e)
			{
				logText = "\n" + selectedPort + " is in use. (" + e.toString() + ")" + "in Communicator";
				LC.gui.settextAreaProtocol(logText + "\n");
			} catch (Exception e)
			{
				logText = "\nFailed to open " + selectedPort + "(" + e.toString() + ")";
				LC.gui.settextAreaProtocol(logText + "\n");
			}
			// Streams and the reader are set up only after a successful open, and initIOStream
			// must run first because the reader is built from inputStream.
			if (getConnected())
			{
				initIOStream();
				serialReader = new SerialReader(inputStream);
				initListener();
				try
				{
					// wait releases this object's monitor for up to 500 ms, so the caller must
					// hold that monitor, as the synchronized usbCutting does.
					this.wait(500);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * requests a read and write handler to the port
	 */
	public boolean initIOStream()
	{
		boolean successful = false;
		try
		{
			inputStream = serialPort.getInputStream();
			outputStream = serialPort.getOutputStream();
			successful = true;
			return successful;
		} catch (IOException e)
		{
			logText = "I/O Streams failed to open. (" + e.toString() + ")";
			LC.gui.settextAreaProtocol(logText + "\n");
			return successful;
		}
	}

	public void initListener()
	{
		try
		{
			// add the Listener to the serial port //
			serialPort.addEventListener(serialReader);
			// Without this call RXTX raises no DATA_AVAILABLE events, so the reader would never be
			// called.
			serialPort.notifyOnDataAvailable(true);
		} catch (TooManyListenersException e)
		{
			logText = "Too many listeners. (" + e.toString() + ")";
			LC.gui.settextAreaProtocol(logText + "\n");
		}
	}

	public void startThread()
	{
		// Builds a fresh writer from the current outputStream, and its constructor calls init,
		// which resets the block window and all flags.
		thread = new Thread(new SerialWriter(outputStream));
		thread.start();
	}

	public void disconnect()
	{
		if (getConnected())
		{
			try
			{
				// The listener is removed and the port closed before the streams; if any step
				// throws, the connected flag stays true.
				serialPort.removeEventListener();
				serialPort.close();
				serialReader = null;
				serialWriter = null;
				inputStream.close();
				outputStream.close();
				setConnected(false);
				gui.selection.setBackground(bcolor);
				logText = "Disconnected.";
				LC.gui.settextAreaProtocol(logText + "\n");

			} catch (Exception e)
			{
				logText = "Failed to close " + serialPort.getName() + "(" + e.toString() + ")";
				LC.gui.settextAreaProtocol(logText + "\n");
			}
		}
	}

	public void setSelectedPort(String userPort)
	{
		selectedPort = userPort;
	}

	public CommPortIdentifier getselectedPortIdentifier()
	{
		// Returns null when the selected name was never found by a scan.
		selectedPortIdentifier = (CommPortIdentifier) portMap.get(selectedPort);
		return selectedPortIdentifier;
	}

	/**
	 * @return the serialPortConnected
	 */
	public final boolean getConnected()
	{
		return serialPortConnected;
	}

	/**
	 * @param serialPortConnected
	 *            the serialPortConnected to set
	 */
	public void setConnected(boolean serialPortConnected)
	{
		this.serialPortConnected = serialPortConnected;
	}

	@Override
	public synchronized void serialEvent(SerialPortEvent evt)
	{
		// Only DATA_AVAILABLE events are handled, and each one consumes a single byte through
		// readRXTXData.
		if (evt.getEventType() == SerialPortEvent.DATA_AVAILABLE)
		{
			try
			{
				readRXTXData();
			}
			catch (Exception e)
			{
				System.err.println(e.toString());
			}
		}
	}

	public synchronized void write(byte[] writeBuffer) throws IOException
	{
		try
		{
			// Discards any bytes already waiting, so that input read after this write belongs to
			// its reply.
			cleanInputStream();
			outputStream.write(writeBuffer);
		} catch (IOException e)
		{
			logText = "Failed to write data. (" + e.toString() + ")";
			LC.gui.settextAreaProtocol(logText + "\n");
			throw e;
		}
	}

	public int cleanInputStream() throws IOException
	{
		int num = 0;
		// With nothing pending, nothing is read and 0 is returned; otherwise the count of pending
		// bytes is returned.
		if ((num = inputStream.available()) != 0)
		{
			inputStream.read(new byte[num]);
		}
		return num;
	}

	/**
	 * Reads from the port until the buffer is full.
	 */

	public synchronized byte[] read(byte[] readBuffer) throws IOException
	{
		int sleepTime = 2; // ms
		int bytes = readBuffer.length;
		int readBytes = 0;
		try
		{
			// Polls available until exactly readBuffer.length bytes have arrived, so an empty
			// buffer returns at once. For example, with an 8-byte buffer, reads of 3 and then 5
			// bytes end the loop at readBytes=8.
			while (bytes != readBytes)
			{
				if (inputStream.available() > 0)
				{
					readBytes += inputStream.read(readBuffer, readBytes, bytes - readBytes);
				}
			}
		} catch (IOException e)
		{
			logText = "Failed to read Data. (" + e.toString() + ")";
			LC.gui.settextAreaProtocol(logText + ardData.getCurrentDataset() + "   " + ardData.getCurrentStep() + "\n");
			throw e;
		}
		return readBuffer;
	}

	public synchronized void readRXTXData()
	{
		byte[] by = new byte[1];
		try
		{
			// At end of stream read returns -1 and by[0] stays 0, and that 0 is still passed to
			// ardData.
			inputStream.read(by, 0, 1);
			ardData.readByteFromPort(by[0]);
		} catch (Exception e)
		{
			logText = "Failed to read data in readRXTXData. (" + e.toString() + ")";
			LC.gui.settextAreaProtocol(logText + ardData.getCurrentDataset() + "   " + ardData.getCurrentStep() + "\n");
			e.printStackTrace();
		}
	}

	public synchronized void writeRXTX()
	{
		try
		{
			// Only flushes bytes already written elsewhere; it sends nothing new.
			outputStream.flush();

		} catch (Exception e)
		{
			logText = "\nFailed to write data in RXTX with port=" + hwcomm.getUserPort() + ". (" + e.toString() + ")";
			LC.gui.settextAreaProtocol(logText + ardData.getCurrentDataset() + "   " + ardData.getCurrentStep() + "\n");

		}
	}

	/**
	 * 
	 * initializes the writer.
	 * 
	 */
	public class SerialWriter implements Runnable
	{
		OutputStream out; // serial port output stream
		
		final byte bXoff = 0x13;	// = ASCII XOFF
		final byte bA = 0x41;		// = ASCII code 'A'
		final byte bC = 0x43;		// = ASCII code 'C' for continue
		final byte bI = 0x49;		// = ASCII code 'I' for interrupt
		final byte bE = 0x45;		// = ASCII code 'E' for end of data
		final byte bT = 0x54;		// = ASCII code 'T' for terminate
		final byte bU = 0x55;		// = ASCII code 'U'
		final byte bV = 0x56;		// = ASCII code 'V'
			
		byte b1, b2;

		double timeDifference;

		public SerialWriter(OutputStream out)
		{
			// b1 starts as the controller configuration byte and b2 as 80; set2bytes,
			// parameterSetup and writeTwobytes later overwrite them.
			b1 = (byte) LC.conf.getcontrollerConfigByte();
			b2 = 80;
			this.out = out;
			init();
			// This stores the thread that constructs the writer, not the writer's own thread;
			// startCutting replaces it later.
			thread = Thread.currentThread();
		}

		/**
		 * 
		 * thread for RXTX writer process
		 * 
		 */
		@Override
		public synchronized void run()
		{
			// run holds the writer's monitor for the whole loop and spins until endWriteThread is
			// set. In each pass, every raised flag is cleared and then acted on, in the order Xon,
			// terminate, interrupt, stop, continue.
			while (!endWriteThread)
			{

				if (Xon)
				{
					writeByteRXTX();	//write next informations to cutting controller
					Xon = false;
				}
				if (wasTerminated)
				{
					wasTerminated = false;
					writeControl(bT);
				}
				if (interrupted)
				{
					interrupted = false;
					writeControl(bI);
				}
				if (hasStopped)
				{
					hasStopped = false;
					if (LC.motorAction.getCuttingMode())
					{
						LC.motorAction.showDatapointInformation();
					}
					// A stop is answered in the same pass with a 'C' frame, after datapoint
					// information is shown in cutting mode.
					continued = true;
				}
				if (continued)
				{
					continued = false;
					writeControl(bC);
				}

			}
			// Runs only after the loop ends, restoring the path display and a black time border.
			LC.gui.setShowPath(true);
			LC.simu.simulationFrame.setJPanelTimeBorderColor(Color.black);
			
		}

		/**
		 * 
		 * advances scr1 past the current block and returns the block length
		 * 
		 */
		public int getData()
		{
			// For example, scr1=10 and scr2=14 return 5 and leave scr1 at 15, which makes the
			// window empty.
			int i = 0;
			while (scr1 <= scr2)
			{
				i++;
				scr1++;
			}
			return i; // length of array containing one data block
		}

		/**
		 * 
		 * writes the block of data to the USB device
		 * 
		 */
		public synchronized void writeByteRXTX()
		{
			try
			{
				// Sends every byte of the inclusive window one at a time, flushing after each
				// byte.
				while (scr1 <= scr2)
				{
					out.write(ardData.dataset.get(scr1));
					out.flush();
					scr1++;
				} ;

				// The next window starts at scr1 and ends one block further, clamped to the last
				// index N-1. With a block of 64 and N=100, the first call sends 0..63 and leaves
				// 64..99. The second sends 64..99 and leaves 100..99, which is empty.
				scr2 = scr2 + LC.conf.getBlocksizeForTransfer();

				if (N-1 < scr2)
				{
					scr2 = N-1;
				}

				// An empty window means the whole dataset has been sent, so XOFF is followed by
				// 'E'; otherwise only XOFF is sent, and the next Xon sends the next window.
				if (scr1 > scr2)
				{
					writeControl(bXoff);
					writeControl(bE);
					Xon = false;
				} else
				{
					writeControl(bXoff);
				}

			} catch (Exception e)
			{
				logText = "\nCommunicator failed to write data in RXTX with port=" + hwcomm.getUserPort() + "\n(" + e.toString() + ")";
				LC.gui.settextAreaProtocol(logText + "\naddresses:  CurrentDataset=" + ardData.getCurrentDataset() + "    blockSize=" + LC.conf.getBlocksizeForTransfer() + "\nsrc1=" + scr1 + "   src2=" + scr2 + "   N=" + N + "  "
						+ "\n");
				LC.gui.showDialog4Error();
			}

		}

		public synchronized void writeControl(byte b)
		{
			// These locals shadow the writer's fields, so every control frame is a zero byte
			// followed by the given code.
			byte b1 = 0;
			byte b2;
			b2 = b;

			try
			{
				out.write(b1);
				out.flush();
				out.write(b2);
				out.flush();

			} catch (Exception e)
			{
				logText = "\nFailed to write in writeControl with port=" + hwcomm.getUserPort() + ". (" + e.toString() + ")";
				LC.gui.settextAreaProtocol(logText + "\n");
			}

		}

		/**
		 * Sends an arbitrary pair of bytes; actionPerformed uses it for the zero-then-'U' frame.
		 */
		public synchronized void write2bytes(byte b1, byte b2)
		{

			try
			{
				out.write(b1);
				out.flush();
				out.write(b2);
				out.flush();

			} catch (Exception e)
			{
				logText = "\nFailed to write in write2bytes with port=" + hwcomm.getUserPort() + ". (" + e.toString() + ")";
				LC.gui.settextAreaProtocol(logText + "\n");
			}

		}

		public void init()
		{
			// N is refreshed from the dataset size before the window is reset.
			N = ardData.getDatasetsize();
				// After an interrupt the window is kept, so sending resumes where it stopped;
				// otherwise it restarts at 0. With a block of 64 and N=40, scr2 becomes min(63,
				// 39)=39.
				if (!interrupted)
				{
					int j = LC.conf.getBlocksizeForTransfer();

					scr1 = 0;
					scr2 = j - 1;

					if (N-1 < scr2)
					{
						scr2 = N-1;
					}

				} else
				{
					// PARAMETER KEEPS THE SAME
				}
			// Every flag, including interrupted, is cleared here, so a second init call restarts
			// the window at 0.
			Xon = false;
			endWriteThread = false;
			wasTerminated = false;
			interrupted = false;
			hasStopped = false;
			continued = false;

			LC.motorAction.setCuttingMode(true);

		}

		// Not synchronized: run() holds the writer's monitor for its whole loop.
		public void set2bytes(byte a, byte b)
		{
			b1 = a;
			b2 = b;
		}
	}

	// ---------------------------- Start simulation with usb connection
	// -----------------------------------

	/**
	 * Starts cutting over the USB connection, connecting first if needed.
	 */
	public synchronized void usbCutting()
	{
		// checks if initialization was done
		if (!getConnected())
		{
			// connects to selected port
			connect();
		}
		// Checked again because connect may fail and leave the flag false, in which case the user
		// gets a warning dialog.
		if (!getConnected())
		{
			// shows warning dialog
			LC.gui.showDialog4USBdevice();
		} else
		{
			LC.motorAction.setCuttingMode(true);
			// Resets the interrupted-dataset marker on ardData before a new transfer starts.
			hwcomm.ardData.currentDatasetInterrupted = 0;
			startRW();
		}
	}
	
	public synchronized void continueCutting()
	{
		// After an exit, interrupted is cleared before ini, so init restarts at address 0. Xon is
		// then set so the new thread on the existing serialWriter sends the first block.
		if (LC.motorAction.getExit())
		{
			LC.motorAction.setExit(false);
			interrupted = false;
			ini();
			setXon(true);
			startCutting();
		} else
		{
			restartCutting();
		}
	}

	public synchronized void restartCutting()
	{
		// The window is left unchanged, and continued makes the new writer thread send 'C' on its
		// first pass.
		setInterrupted(false);
		setWasTerminated(false);
		setContinued(true);
		setN();
		startCutting();
	}

	/**
	 * creates the writer, sets Xon and starts the timer that launches the
	 * writer thread
	 */
	public synchronized void startRW()
	{
		if (LC.motorAction.getCuttingMode())
		{
			LC.simu.simulationFrame.setJPanelTimeBorderColor(Color.yellow);
		}

		if (!getConnected())
		{
		}
		LC.simu.simulationFrame.informUser("Data Transmission!");
		startTime = System.nanoTime();
		// The new writer resets the window and all flags, and Xon is raised afterwards so the
		// thread's first pass sends the first block.
		serialWriter = new SerialWriter(outputStream);
		setXon(true);
		// The writer thread starts only when the timer fires about 2 s later, in actionPerformed.
		timer.start();

	}

	public synchronized void startCutting()
	{
		// Reuses the current serialWriter, so startRW must have created it first.
		thread = new Thread(serialWriter);
		thread.start();
	}

	public synchronized void parameterSetup(byte type)
	{
		// Sets the writer's b1 to type and b2 to 80.
		serialWriter.set2bytes(type, (byte) 80);
	}

	/**
	 * called by timer after initialization
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (!LC.gui.getShowPath())
		{// only time mode
			// Sends the zero-then-'U' frame before the writer thread starts.
			this.serialWriter.write2bytes((byte) 0, serialWriter.bU);
		}
		startCutting();
	}

	public synchronized void setDataStartAddress(int n)
	{
		// The bound comes from 2*n and is held in a local N, so the field N keeps its value. For
		// example, n=20 with a block of 64 gives the window 0..39.
		int N = 2*n;
		scr1 = 0;
		scr2 = LC.conf.getBlocksizeForTransfer() - 1;
		if (N-1 < scr2)
		{
			scr2 = N-1;
		}
	}

	/**
	 * resets reading and writing flags
	 */
	public synchronized void ini()
	{
		serialWriter.init();
	}

	/**
	 * Unlike the other setters this one is not synchronized, but Xon is volatile, so the writer
	 * thread still sees the change.
	 */
	public void setXon(boolean b)
	{
		this.Xon = b;
	}

	public synchronized boolean getXon()
	{
		return Xon;
	}

	public synchronized void setEndWriteThread(boolean b)
	{
		// Setting it true makes run leave its loop on its next check.
		endWriteThread = b;
	}

	public synchronized void setEndOfCutting(boolean b)
	{
		endOfCutting = b;
	}

	public synchronized void setInterrupted(boolean b)
	{
		interrupted = b;
	}

	public synchronized void setHasStopped(boolean b)
	{
		hasStopped = b;
	}

	public synchronized void setWasTerminated(boolean b)
	{
		wasTerminated = b;
	}

	public synchronized void setContinued(boolean b)
	{
		continued = b;
	}

	public synchronized void setN()
	{
		
		// Reads the size through hwcomm's ardData, not the ardData field.
		N = hwcomm.ardData.getDatasetsize();
	}

	public synchronized void writeTwobytes(byte b1, byte b2)
	{
		// Writes the writer's fields directly, so serialWriter must already exist.
		serialWriter.b1 = b1;
		serialWriter.b2 = b2;
	}

	public void printState(String methodName)
	{
		System.out.print("\n" + methodName + "\n Xon=" + Xon + "\n endWriteThread=" + endWriteThread + "\n wasTerminated=" + wasTerminated + "\n interrupted=" + interrupted + "\n hasStopped=" + hasStopped + "\n continued=" + continued + "\n cuttingMode="
				+ LC.motorAction.getCuttingMode() + "\n totalMotorsteps=" + LC.motorAction.getTotalMotorsteps() + "        number of bytes in array dataset=" + ardData.getDatasetsize());
		System.out.print("\naddresses:  CurrentDataset=" + ardData.getCurrentDataset() + "    blockSize=" + LC.conf.getBlocksizeForTransfer() + "   N=" + N + "\nsrc1=" + scr1 + "   src2=" + scr2 + "\n");
	}

	public void printDataArray(int i)
	{
		// Integer division makes this true only for multiples of 30, so a line break comes before
		// entries 0, 30, 60 and so on.
		if (i / 30 * 30 == i)
		{
			LC.gui.settextAreaProtocol("\n");
		}
		LC.gui.settextAreaProtocol(h.toHexString(ardData.dataset.get(i)) + " ");

	}
	
	/**
	 * This is the listener registered in initListener; unlike the outer serialEvent, it reads one
	 * byte on any event without checking its type.
	 */
	public class SerialReader implements SerialPortEventListener {
        private InputStream in;
		/**
		 * 
		 * Reads the data from byte array comes from RXTX
		 * 
		 */
		public SerialReader(InputStream in)
		{
			this.in = in;
		}

		@Override
        public void serialEvent(SerialPortEvent arg0) {
			readData();
		}
		
		public synchronized void readData() {
			byte[] by = new byte[1];
			try {
				in.read(by, 0, 1);
                ardData.readByteFromPort(by[0]);
			} catch(Exception e) {
				logText = "Failed to read data in readData. (" + e.toString() + ")  ";
				// Logs the failure with the current dataset and step; the byte is not passed to
				// ardData.
				LC.gui.settextAreaProtocol(logText + ardData.getCurrentDataset() + "   " + ardData.getCurrentStep() + "\n");
				e.printStackTrace();
			}
		}
    }
}
