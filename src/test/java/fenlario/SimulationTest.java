package fenlario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class SimulationTest {

	@Test
	public void simulationPlansAndPlaysTheCut() throws Exception {
		JHW LC = Gui.start();
		Gui.load("wing.how");
		SwingUtilities.invokeAndWait(() -> LC.actionSimulation());
		Gui.join();
		for (int n = 0; n < 200 && !LC.simu.getfinishedSimulation(); n++)
			Thread.sleep(50);
		assertTrue(LC.simu.getfinishedSimulation());
		assertEquals("Simulation", LC.gui.getTabbedPane().getTitleAt(LC.gui.getTabbedPane().getSelectedIndex()));
		assertEquals(7, ((org.jfree.data.xy.XYSeries) Gui.field(LC.simu.chartSimu, "eastSeries")).getItemCount());
		assertTrue(LC.gui.buttonCut.isVisible());
		String statistics = ((javax.swing.JTextArea) Gui.field(LC.gui, "textAreaStatistics")).getText();
		assertTrue(statistics, statistics.matches("(?s).*Cutting steps: +[1-9]\\d*\\n.*Total length to be cut\\[in mm\\]: +[1-9].*"));
	}
}
