/*
 * Tests the configuration profile and manual motor control over USB. One test saves a profile with
 * a chosen stepper mode and reads a changed copy back. The other starts a controller process on a
 * serial link and checks what it logs while the Up button is held.
 */
package fenlario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// the profile read last changes the configuration
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UsbCalibrationTest {

	@Test
	public void savedProfileKeepsStepperModeAndItsControllerLineSetsTheConfigByte() throws Exception {
		JHW LC = Gui.start();
		LC.conf.setstepperModeInUse(LC.conf.getstepperMode(1));
		java.io.StringWriter saved = new java.io.StringWriter();
		java.io.BufferedWriter out = new java.io.BufferedWriter(saved);
		LC.conf.saveFenlarioProfileParameters(out);
		out.flush();
		String profile = saved.toString();
		// Stepper mode 1 is expected to be written at the end of the profile as halfstep.
		assertTrue(profile, profile.endsWith(" halfstep\n"));
		// a USB line naming the CNC-Shield controller, without the stepper mode
		LC.conf.readFenlaRioProfileParameters(new java.io.BufferedReader(new java.io.StringReader(
				profile.replace(" halfstep\n", "\n").replace("MDLCNC", "CNC-Shield"))));
		// Reading the changed copy is expected to leave 2 in the two low bits of the config byte.
		assertEquals(2, LC.conf.getcontrollerConfigByte() & 3);
	}

	@Test
	public void motorButtonSendsStepsToTheController() throws Exception {
		File log = new File("target/controller-calibration.log");
		// The controller must run before Gui.start, because the serial port list is set through a
		// system property.
		Process controller = Gui.controller(log, 100);
		try {
			JHW LC = Gui.start();
			SwingUtilities.invokeAndWait(() -> LC.gui.setTabbedPaneSelected("Calibration Procedure"));
			JButton up = (JButton) Gui.field(Gui.field(LC.gui, "calibrationGUI"), "jButtonUp");
			// the speed set in the Geometry Editor is the delay each packet carries
			LC.propertyEditorPanel.setspeedKey(30);
			int l1 = LC.conf.getLW(0);
			// Press and release are sent as raw mouse events, so the button acts for as long as it
			// is held, here 600 ms.
			SwingUtilities.invokeAndWait(() -> up.dispatchEvent(new MouseEvent(up, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
			Thread.sleep(600);
			SwingUtilities.invokeAndWait(() -> up.dispatchEvent(new MouseEvent(up, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
			// Polls the log file for up to 30 s; an unreadable file counts as empty text until it
			// appears.
			String text = Gui.await(() -> {
				try {
					return new String(Files.readAllBytes(log.toPath()));
				} catch (Exception e) {
					return "";
				}
			}, "calibration: motors [2, 2, 2, 2]");
			assertTrue(text, text.contains("calibration, config byte 0x0D"));
			assertTrue(text, text.contains("calibration: motors [2, 2, 2, 2]"));
			// Holding Up is expected to make wire length 0 shorter.
			assertTrue(LC.conf.getLW(0) < l1);
			// Worked: 0x40 | 30 = 0x5E = 94, the flag bit together with the speed set above.
			assertEquals(0x40 | 30, LC.hwcomm.caliComm.calidata[0]);
			Thread writer = (Thread) Gui.field(LC.hwcomm.caliComm, "threadCali");
			LC.hwcomm.caliComm.disconnect();
			writer.join(2000);
			// After disconnecting, the writer thread must end within 2 s.
			assertFalse(writer.isAlive());
		} finally {
			// The controller process is stopped even when an assertion fails.
			controller.destroy();
		}
	}
}
