package fenlario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// applyData... runs before anything is loaded
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	/**
	 * Order by name runs aboutOpensAndCloses first, so the window checked here is the one the
	 * start of that test created.
	 */
	@Test
	public void startShowsMainWindowWithPictureTabsAndPorts() throws Exception {
		JHW LC = Gui.start();
		JTabbedPane tabs = LC.gui.getTabbedPane();
		assertTrue(LC.gui.isShowing());
		assertTrue(tabs.indexOfTab("Start") >= 0);
		assertTrue(tabs.indexOfTab("Calibration Procedure") >= 0);
		JLabel picture = (JLabel) LC.gui.getjPanel("Start").getComponent(0);
		// A positive icon width shows the picture resource was found and loaded.
		assertTrue(picture.getIcon().getIconWidth() > 0);
		assertTrue(LC.gui.gettextAreaProtocol().contains("Scanned ports:"));
	}

	@Test
	public void applyDataWithNothingLoadedShowsTheDiagram() throws Exception {
		JHW LC = Gui.start();
		AbstractButton editor = (AbstractButton) Gui.field(LC.gui, "cbMenuItemDatasetEditor");
		// Turning on the dataset editor makes Apply take the editor text as the data to show.
		SwingUtilities.invokeAndWait(() -> editor.doClick());
		LC.gui.writeTotextAreaDataset("   1  0.0  0.0  0.0  0.0\r\n   2  5.0  6.0  7.0  8.0\r\n");
		SwingUtilities.invokeAndWait(() -> LC.gui.buttonApply.doClick());
		Gui.join();
		JTabbedPane tabs = LC.gui.getTabbedPane();
		assertEquals("Diagram", tabs.getTitleAt(tabs.getSelectedIndex()));
		assertTrue(LC.gui.buttonSimulation.isShowing());
		// With data applied, the simulation button is expected to be visible and to offer turning
		// the simulation on.
		assertEquals("Simulation on", LC.gui.buttonSimulation.getText());
	}

	@Test
	public void exitKeepsTheLastDataDirectoryForTheNextStart() throws Exception {
		JHW LC = Gui.start();
		Gui.load("wing.how");
		// what "Exit Program" does before the program ends
		LC.jLFiles.saveICElogFile();
		JHWFiles next = new JHWFiles(LC);
		next.loadICElogFile();
		// The fresh JHWFiles must read back, from the log file just written, the directory of
		// wing.how as its current directory.
		assertEquals(new File("src/test/resources").getAbsolutePath(), next.currentDirectory);
	}

	@Test
	public void aboutOpensAndCloses() throws Exception {
		JHW LC = Gui.start();
		SwingUtilities.invokeAndWait(() -> LC.gui.actionPerformed(new ActionEvent(this, 0, "About")));
		AboutDialog about = (AboutDialog) Gui.field(LC.gui, "aboutDialog");
		assertTrue(about.isShowing());
		// Closing is called directly on the dialog, and it must be hidden again afterwards.
		SwingUtilities.invokeAndWait(() -> about.closePerformed());
		assertFalse(about.isShowing());
	}
}
