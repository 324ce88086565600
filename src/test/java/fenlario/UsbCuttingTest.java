/*
 * Drives the program's USB cutting path end to end against a separate controller process whose
 * output goes to a log file. The one test starts the GUI and takes the port through the
 * calibration tab. It then loads a wing file, simulates it, and presses Cut to open, Cut again to
 * stop, and Continue to finish. It checks that the planned and executed motor step counts agree in
 * both the protocol text and the controller log. A second run is stopped and then ended with a
 * third Cut press. The static process and log are shared by the setup, the test and the teardown.
 */
package fenlario;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class UsbCuttingTest {

	static Process controller;
	static File log = new File("target/controller-cut.log");

	@BeforeClass
	public static void startController() throws Exception {
		controller = Gui.controller(log, 100);
	}

	@AfterClass
	public static void stopController() {
		controller.destroy();
	}

	/**
	 * Runs the click on the Swing event thread and waits until it returns, so the test only goes
	 * on after the button's handler is done.
	 */
	static void click(javax.swing.JButton b) throws Exception {
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	@Test
	public void cutRunsOnTheControllerWithStopContinueAndExit() throws Exception {
		JHW LC = Gui.start();
		assertTrue(LC.hwcomm.getUSBCOM());
		// the Calibration Procedure tab takes the port; loading leaves it for the Diagram
		SwingUtilities.invokeAndWait(() -> LC.gui.setTabbedPaneSelected("Calibration Procedure"));
		assertTrue(LC.hwcomm.caliComm.getConnected());
		Gui.load("wing.how");
		SwingUtilities.invokeAndWait(() -> LC.actionSimulation());
		Gui.join();
		// Polls for at most 200 × 50 ms = 10 s for the simulation to finish. If it never finishes,
		// the loop falls through without failing.
		for (int n = 0; n < 200 && !LC.simu.getfinishedSimulation(); n++)
			Thread.sleep(50);
		click(LC.gui.buttonCut);
		assertTrue(Gui.await(LC.gui::gettextAreaProtocol, "FW: HFenlarioV").contains("opened successfully"));
		click(LC.gui.buttonCut);
		Gui.await(LC.gui::gettextAreaProtocol, "Interruption in point");
		// the controller's setup bytes can be set while the writer runs
		Thread setup = new Thread(() -> LC.hwcomm.com.parameterSetup((byte) 0x0D));
		// Daemon, so a call that never returns cannot keep the test JVM alive.
		setup.setDaemon(true);
		setup.start();
		setup.join(2000);
		// After a 2 s join, a live thread means parameterSetup blocked while cutting was paused.
		assertFalse(setup.isAlive());
		click(LC.gui.buttonCutCont);
		String p = Gui.await(LC.gui::gettextAreaProtocol, "END of cutting");
		assertTrue(p, p.contains("END of cutting"));
		// Keeps only the digits after the label, e.g. "planned motor steps:  1234 …" yields
		// "1234".
		String planned = p.replaceAll("(?s).*planned motor steps: +(\\d+).*", "$1");
		assertTrue(p, p.contains("executed motor steps: " + planned));
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("end: 25 datasets, " + planned + " ticks, motor steps [0, 0, 0, 0]"));
		// after a stop, Exit Cutting moves straight to the end
		click(LC.gui.buttonCut);
		Gui.await(LC.gui::gettextAreaProtocol, "planned motor steps:  " + planned + " FW");
		click(LC.gui.buttonCut);
		// The earlier match is removed first, so the wait only ends once this second run prints
		// its own interruption.
		Gui.await(() -> LC.gui.gettextAreaProtocol().replaceFirst("Interruption in point", ""), "Interruption in point");
		click(LC.gui.buttonCut);
		p = Gui.await(() -> LC.gui.gettextAreaProtocol().replaceFirst("END of cutting", ""), "END of cutting");
		assertTrue(p, p.contains("END of cutting"));
		String done = new String(Files.readAllBytes(log.toPath())).trim();
		assertTrue(done, done.contains("terminate: rest of the stream dropped") && done.endsWith("motor steps [0, 0, 0, 0]"));
	}
}
