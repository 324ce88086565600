/*
 * Runs a simulation of the loaded wing and checks what it shows: the chart, the Cut button and the
 * cutting statistics. It then drives the simulation window's Play, Single Step and speed controls,
 * reaching its private buttons and worker thread by reflection, so the order of clicks and joins
 * decides what the worker is doing.
 */
package fenlario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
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
		// Polls for up to 10 s (200 × 50 ms) until the simulation reports that it is finished.
		for (int n = 0; n < 200 && !LC.simu.getfinishedSimulation(); n++)
			Thread.sleep(50);
		assertTrue(LC.simu.getfinishedSimulation());
		// the chart takes its points on the event thread
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("Simulation", LC.gui.getTabbedPane().getTitleAt(LC.gui.getTabbedPane().getSelectedIndex()));
		// One chart point for each of the seven loaded points.
		assertEquals(7, ((org.jfree.data.xy.XYSeries) Gui.field(LC.simu.chartSimu, "eastSeries")).getItemCount());
		assertTrue(LC.gui.buttonCut.isVisible());
		String statistics = ((javax.swing.JTextArea) Gui.field(LC.gui, "textAreaStatistics")).getText();
		// Both the step count and the cut length must be present and start with a digit from 1 to
		// 9.
		assertTrue(statistics, statistics.matches("(?s).*Cutting steps: +[1-9]\\d*\\n.*Total length to be cut\\[in mm\\]: +[1-9].*"));
		// Play pressed twice plays once; Single Step waits for the playing worker
		javax.swing.JButton run = (javax.swing.JButton) Gui.field(LC.simu.simulationFrame, "runButton");
		javax.swing.JButton step = (javax.swing.JButton) Gui.field(LC.simu.simulationFrame, "stepButton");
		javax.swing.JSlider speed = (javax.swing.JSlider) Gui.field(LC.simu.simulationFrame, "jsSpeed");
		((Thread) Gui.field(LC.simu, "workerThread")).join();
		SwingUtilities.invokeAndWait(() -> {
			speed.setValue(40);
			run.doClick(0);
		});
		Thread worker = (Thread) Gui.field(LC.simu, "workerThread");
		SwingUtilities.invokeAndWait(() -> run.doClick(0));
		// The second click must not replace the running worker.
		assertSame(worker, Gui.field(LC.simu, "workerThread"));
		SwingUtilities.invokeAndWait(() -> step.doClick(0));
		// The step click returns only after the worker has ended.
		assertFalse(worker.isAlive());
		// path shown, data points hidden: a marked point has nothing to label
		LC.gui.setShowPath(true);
		LC.gui.setShowDatapointsInDiagram(false);
		SwingUtilities.invokeAndWait(() -> LC.simu.chartSimu.clear());
		// Passes if redrawing with these settings throws nothing.
		SwingUtilities.invokeAndWait(() -> LC.simu.chartSimu.updateSimulationDataset(4));
	}
}
