package fenlario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ParallelPortTest {

	@Test
	public void cutWritesTheStepPatternsToThePort() throws Exception {
		File record = new File("/tmp/fenlarioPP.log");
		record.delete();
		// stubs/pp is an application directory whose profile selects the parallel port
		System.setProperty("user.dir", new File("stubs/pp").getAbsolutePath());
		JHW LC = Gui.start();
		assertTrue(LC.hwcomm.getPARALLELPORT());
		assertEquals("PARALLEL PORT", LC.hwcomm.getCommunicationVia());
		Gui.load("short.how");
		SwingUtilities.invokeAndWait(() -> LC.actionSimulation());
		Gui.join();
		for (int n = 0; n < 200 && !LC.simu.getfinishedSimulation(); n++)
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> LC.gui.buttonCut.doClick());
		Gui.await(() -> LC.gui.buttonCut.getText(), "Start Cutting");
		int steps = LC.motorAction.getTotalMotorsteps();
		List<String> writes = Files.readAllLines(record.toPath());
		// the control register first, then for each step the pattern with the clocks and without
		assertEquals("888 0", writes.get(0));
		assertTrue(writes.size() + " writes, " + steps + " steps", steps > 50 && writes.size() > 2 * steps);
	}
}
