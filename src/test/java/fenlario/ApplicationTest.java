/*
 * Drives the running program through its menu entries the way a user would: pick a generator or
 * tool, fill its parameter fields by reflection, press Apply, then check the points the diagram
 * holds. All tests share the one JHW that Gui.start() creates, so each test sets up its own data
 * by choosing an entry or loading a file. Menu actions and clicks run on the event thread through
 * invokeAndWait. Gui.join then waits for the program's thread before anything is read back.
 */
package fenlario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ApplicationTest {

	JHW LC = Gui.start();

	void menu(String entry) throws Exception {
		// The entry text travels as the action command; the menu handler picks the generator or
		// tool by that string.
		SwingUtilities.invokeAndWait(() -> LC.gui.actionPerformed(new ActionEvent(this, 0, entry)));
	}

	void apply() throws Exception {
		SwingUtilities.invokeAndWait(() -> LC.gui.buttonApply.doClick());
		// Gui.join sleeps briefly, joins the program's thread for up to 60 s and then empties the
		// event queue, so the diagram read next shows the applied data.
		Gui.join();
	}

	String selectedTab() {
		return LC.gui.getTabbedPane().getTitleAt(LC.gui.getTabbedPane().getSelectedIndex());
	}

	@Test
	public void everyGeneratorShowsItsDatasetOnTheDiagram() throws Exception {
		String[] entries = {"Cone/Cylinder", "Angle Block", "Angle Block with Upper Mould", "Wedge along x, nose along y",
				"Wedge along y, nose along x", "Wedge along y, nose along z", "Wedge along z, nose along y", "Slicing",
				"Trailing Edge", "Wire Positioning"};
		for (String entry : entries) {
			menu(entry);
			assertEquals("Application", selectedTab());
			apply();
			assertEquals(entry, "Diagram", selectedTab());
			// More than one point, and a diagram count equal to the active dataset's size, show
			// that the output was both stored and drawn.
			assertTrue(entry, LC.hWdataDiagram.getnDatasets() > 1);
			assertEquals(entry, LC.hWdataDiagram.getnDatasets(), LC.fenlarioData.pHWDataSact.size());
		}
		menu("Drawing by point-and-click");
		apps.MouseClickDrawing drawing = (apps.MouseClickDrawing) Gui.field(LC.gui, "mouseClickDrawing");
		drawing.collectData(10, 20);
		drawing.collectData(30, 40);
		apply();
		// Each click becomes a point with equal east and west coordinates, so point 1 holds the
		// second click (30, 40) on both sides.
		assertArrayEquals(new double[] {30, 40, 30, 40}, Gui.point(1), 0);
	}

	/**
	 * Opens the application, types the texts into its fields Par1JTextField, Par2JTextField, ...
	 * (null leaves a field), presses Enter and applies.
	 */
	void generate(String entry, String name, String... texts) throws Exception {
		menu(entry);
		Object app = Gui.field(LC.gui, name);
		for (int i = 0; i < texts.length; i++)
			if (texts[i] != null) ((JTextField) Gui.field(app, "Par" + (i + 1) + "JTextField")).setText(texts[i]);
		// readParameters is looked up by name and invoked so the typed values are taken in before
		// Apply.
		app.getClass().getMethod("readParameters").invoke(app);
		apply();
	}

	@Test
	public void generatorsFollowTheirParameters() throws Exception {
		// alpha 15: the right flank of the upper mould leans by alpha, the left one by beta (9)
		generate("Angle Block with Upper Mould", "angleBlockWithUpperMould", null, null, "15");
		double kerf2 = 0.85, flank = 55;
		// Worked: 25 + 55·tan 15° ≈ 39.74, minus 0.85 / cos 15° ≈ 0.88, gives about 38.86 for
		// point 15's east x.
		assertEquals(25 + flank * Math.tan(Math.toRadians(15)) - kerf2 / Math.cos(Math.toRadians(15)), Gui.point(15)[0], 1e-9);
		// kerf 0: over the 400 mm block the wire's tilt changes the thickness by h
		generate("Wedge along y, nose along z", "wedgeInYpZ", null, null, null, null, null, null, null, "0");
		// 400·tan 2° ≈ 13.97 mm; point 2's west x is scaled by 400 over the bow suspension
		// distance before it is compared.
		assertEquals(400 * Math.tan(Math.toRadians(2)), -Gui.point(2)[2] * 400 / LC.conf.getdistOfBowSuspension(), 1e-9);
		// 4 slices of 5 mm: the top cut and one cut under each slice
		generate("Slicing", "slicing", "5", "4");
		int cuts = 0;
		for (StringBuffer d : LC.fenlarioData.pHWDataSact)
			if (d.toString().startsWith("*S* 0015")) cuts++;
		// Cuts are counted as the points whose description starts with "*S* 0015".
		assertEquals(5, cuts);
	}

	@Test
	public void badNumberIsShownAndApplyAfterPositioningTakesTheEditorText() throws Exception {
		Gui.load("wing.how");
		javax.swing.AbstractButton editor = (javax.swing.AbstractButton) Gui.field(LC.gui, "cbMenuItemDatasetEditor");
		SwingUtilities.invokeAndWait(() -> editor.doClick());
		menu("Figure Positioning");
		Object app = Gui.field(LC.gui, "positioning");
		JTextField par1 = (JTextField) Gui.field(app, "Par1JTextField");
		// A comma as decimal separator is expected to be refused by this field.
		par1.setText("1,5");
		// Enter is delivered straight to the application's key listener, which checks the field
		// and writes the message.
		SwingUtilities.invokeAndWait(() -> ((KeyListener) app).keyPressed(new KeyEvent(par1, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
		assertTrue(((JTextField) Gui.field(app, "infoJTextField")).getText().startsWith("Not a number"));
		apply();
		// the editor tab clicked, its text applied
		SwingUtilities.invokeAndWait(() -> LC.gui.getTabbedPane().setSelectedIndex(LC.gui.getTabbedPane().indexOfTab("Dataset Editor")));
		LC.gui.writeTotextAreaDataset("");
		LC.gui.writeTotextAreaDataset("   1  0.0  0.0  0.0  0.0\r\n   2  5.0  6.0  7.0  8.0\r\n");
		apply();
		assertEquals(2, LC.hWdataDiagram.getnDatasets());
		assertArrayEquals(new double[] {5, 6, 7, 8}, Gui.point(1), 0);
	}

	@Test
	public void positioningAndTaperedCuttingTransformTheLoadedDataset() throws Exception {
		Gui.load("wing.how");
		generate("Figure Positioning", "positioning", "90");
		// Angle 90 turns only the east point, from (20, 10) to (−10, 20); the west point (30, 15)
		// stays as loaded.
		assertArrayEquals(new double[] {-10, 20, 30, 15}, Gui.point(1), 1e-9);
		Gui.load("wing.how");
		menu("Tapered Cutting");
		apply();
		// Worked: point 1 loads as east (20, 10), west (30, 15). The expected values keep the
		// midpoint (25, 12.5) and stretch the offsets from 5 and 2.5 to 12.5 and 6.25, a factor of
		// 2.5.
		assertEquals("Diagram", selectedTab());
		// block 400 mm centred between the bow suspensions 1000 mm apart: the wire is extended by 3/4
		assertArrayEquals(new double[] {12.5, 6.25, 37.5, 18.75}, Gui.point(1), 1e-9);
	}
}
