package fenlario;

import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.Test;

public class StartTest {

	@Test
	public void startShowsMainWindowWithPictureTabsAndPorts() throws Exception {
		JHW LC = Gui.start();
		JTabbedPane tabs = LC.gui.getTabbedPane();
		assertTrue(LC.gui.isShowing());
		assertTrue(tabs.indexOfTab("Start") >= 0);
		assertTrue(tabs.indexOfTab("Calibration Procedure") >= 0);
		JLabel picture = (JLabel) LC.gui.getjPanel("Start").getComponent(0);
		assertTrue(picture.getIcon().getIconWidth() > 0);
		assertTrue(LC.gui.gettextAreaProtocol().contains("Scanned ports:"));
	}
}
