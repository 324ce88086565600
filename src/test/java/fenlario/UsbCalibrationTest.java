package fenlario;

import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class UsbCalibrationTest {

	@Test
	public void motorButtonSendsStepsToTheController() throws Exception {
		File log = new File("target/controller-calibration.log");
		Process controller = Gui.controller(log, 100);
		try {
			JHW LC = Gui.start();
			SwingUtilities.invokeAndWait(() -> LC.gui.setTabbedPaneSelected("Calibration Procedure"));
			JButton up = (JButton) Gui.field(Gui.field(LC.gui, "calibrationGUI"), "jButtonUp");
			int l1 = LC.conf.getLW(0);
			SwingUtilities.invokeAndWait(() -> up.dispatchEvent(new MouseEvent(up, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
			Thread.sleep(600);
			SwingUtilities.invokeAndWait(() -> up.dispatchEvent(new MouseEvent(up, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
			String text = Gui.await(() -> {
				try {
					return new String(Files.readAllBytes(log.toPath()));
				} catch (Exception e) {
					return "";
				}
			}, "calibration: motors [2, 2, 2, 2]");
			assertTrue(text, text.contains("calibration, config byte 0x0D"));
			assertTrue(text, text.contains("calibration: motors [2, 2, 2, 2]"));
			assertTrue(LC.conf.getLW(0) < l1);
		} finally {
			controller.destroy();
		}
	}
}
