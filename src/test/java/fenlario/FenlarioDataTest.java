/*
 * Exercises FenlarioData, the program's point store, through loading, saving, editing and the
 * diagram tools. Before each test, wing.how is loaded into the shared JHW and its FenlarioData is
 * kept for direct calls. Results are read back either from the diagram through Gui.point, as east
 * x, east y, west x, west y, or from the store's descriptions of the form type, speed, attribute.
 * The path helper builds a separate store from bare coordinates for tests that need a known
 * geometry.
 */
package fenlario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class FenlarioDataTest {

	JHW LC;
	FenlarioData fd;

	@Before
	public void loadWing() throws Exception {
		LC = Gui.start();
		// Every test starts from the same seven points, because the earlier test may have changed
		// the shared data.
		Gui.load("wing.how");
		fd = LC.fenlarioData;
	}

	void click(String button) throws Exception {
		AbstractButton b = (AbstractButton) Gui.field(LC.gui, button);
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	/**
	 * Takes groups of four numbers (east x, east y, west x, west y) and stores each group as a G1
	 * point with speed 10 and attribute P plus its index; a length that is not a multiple of four
	 * throws.
	 */
	static FenlarioData path(double... p) {
		FenlarioData d = new FenlarioData(Gui.start());
		for (int i = 0; i < p.length; i += 4)
			d.storeData(p[i], p[i + 1], p[i + 2], p[i + 3], new StringBuffer("G1* 0010 P" + i / 4));
		return d;
	}

	/**
	 * Reads a point back from the store's E and W series, in the same order that Gui.point uses.
	 */
	static double[] at(FenlarioData d, int i) {
		return new double[] {d.getXfromSeries('E', i), d.getYfromSeries('E', i), d.getXfromSeries('W', i), d.getYfromSeries('W', i)};
	}

	@Test
	public void loadShowsHowAndDatFilesInDiagramAndEditor() throws Exception {
		assertEquals(7, LC.hWdataDiagram.getnDatasets());
		assertArrayEquals(new double[] {20, 10, 30, 15}, Gui.point(1), 1e-9);
		assertEquals("sy* 0012 top", fd.getdataDescription(4));
		// Editor rows are numbered from 1, so row 2 shows point 1.
		assertTrue(Gui.datasetEditor().contains("   2           20.00      10.00      30.00      15.00        G1* 0010 lead in"));
		assertTrue(LC.gui.gettextAreaProtocol().contains("src/test/resources/wing.how\nFile Info:\nHWauthor        tester"));
		assertTrue(((javax.swing.JTextArea) Gui.field(LC.gui, "textAreaStatistics")).getText().contains("Data Collection of Your Machine"));
		Gui.load("naca.dat");
		assertEquals(7, LC.hWdataDiagram.getnDatasets());
		// A .dat profile is expected to give equal east and west points, described as G1 at speed
		// 15 with attribute D plus the index.
		assertArrayEquals(new double[] {100, 0.13, 100, 0.13}, Gui.point(0), 1e-9);
		assertEquals("G1* 0015 D1", LC.fenlarioData.getdataDescription(0));
	}

	@Test
	public void aFileOutsideKeepsItsPathAsSourceAndAMissingOneIsReported() throws Exception {
		File outside = File.createTempFile("wing", ".how");
		java.nio.file.Files.copy(new File("src/test/resources/wing.how").toPath(), outside.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		File missing = new File(outside.getPath().replace(".how", "-missing.how"));
		for (File f : new File[] {outside, missing}) {
			Gui.choose(f, null);
			SwingUtilities.invokeAndWait(() -> LC.actionLoadDATAfromFile());
			Gui.join();
		}
		// The missing file is chosen second, so the failed load must leave the source at the
		// earlier file's path.
		assertEquals(outside.getPath(), LC.getdataSource());
		assertTrue(LC.gui.gettextAreaProtocol().contains("Cannot open " + missing.getPath()));
	}

	@Test
	public void savedHowAndNcFilesLoadBackToTheSamePoints() throws Exception {
		// East and west are swapped first, so the round trip also keeps the sides in their new
		// order.
		click("jToggleButtonE_W");
		double[][] saved = new double[7][];
		for (int i = 0; i < 7; i++)
			saved[i] = Gui.point(i);
		for (String ext : new String[] {"how", "nc"}) {
			File f = new File("target/saved." + ext).getAbsoluteFile();
			f.delete();
			// the author typed, then corrected
			Gui.choose(f, ext, fc -> {
				javax.swing.JTable info = Gui.find(fc.getAccessory(), javax.swing.JTable.class);
				info.setValueAt("first", 0, 1);
				info.setValueAt("second", 0, 1);
			});
			LC.save();
			Gui.join();
			// Only the .how format is expected to carry the file info.
			assertEquals(ext.equals("how"), new String(java.nio.file.Files.readAllBytes(f.toPath())).contains("HWauthor\nsecond\n"));
			Gui.choose(f, null);
			SwingUtilities.invokeAndWait(() -> LC.actionLoadDATAfromFile());
			Gui.join();
			assertEquals(7, LC.fenlarioData.pHWData.size());
			for (int i = 0; i < 7; i++) {
				Point2D[] q = LC.fenlarioData.pHWData.get(i);
				assertArrayEquals(saved[i], new double[] {q[0].getX(), q[0].getY(), q[1].getX(), q[1].getY()}, 1e-9);
			}
		}
		// speeds survive the G-code feed, the "sy*" point of the .how file became a G1* point
		assertEquals("0012", LC.fenlarioData.pHWDataS.get(3).substring(4, 8));
	}

	@Test
	public void appliedEditorTextBecomesTheDataset() throws Exception {
		// A comma decimal in the editor text is expected to be read as 130.5.
		String text = Gui.datasetEditor().replace("   3          120.00", "   3          130,50");
		LC.gui.writeTotextAreaDataset("");
		LC.gui.writeTotextAreaDataset(text + "   8  5.0  6.0  7.0  8.0\r\n");
		LC.gui.setcommingFromObject("Editor");
		SwingUtilities.invokeAndWait(() -> LC.gui.buttonApply.doClick());
		assertEquals(8, LC.hWdataDiagram.getnDatasets());
		assertArrayEquals(new double[] {130.5, 10, 110, 15}, Gui.point(2), 1e-9);
		// A row with coordinates only gets type G1, speed 15 and an empty attribute.
		assertEquals("G1* 0015 ", fd.getdataDescription(7));
		assertTrue(Gui.datasetEditor().contains("   3          130.50"));
	}

	@Test
	public void diagramToolsChangeTheDatasetAndResetRestoresIt() throws Exception {
		click("jToggleButtonReverse");
		// With seven points, reversing moves index 1 to index 6 − 1 = 5.
		assertArrayEquals(new double[] {20, 10, 30, 15}, Gui.point(5), 1e-9);
		assertEquals("G1* 0010 lead in", fd.getdataDescription(5));
		click("jToggleButtonE_W");
		assertArrayEquals(new double[] {30, 15, 20, 10}, Gui.point(5), 1e-9);
		click("jToggleButtonMirrorZY");
		click("jToggleButtonMirrorXY");
		// The two mirrors together negate every coordinate of the swapped point.
		assertArrayEquals(new double[] {-30, -15, -20, -10}, Gui.point(5), 1e-9);
		assertTrue(Gui.datasetEditor().contains("   6          -30.00     -15.00     -20.00     -10.00        G1* 0010 lead in"));
		click("jToggleButtonReset");
		assertArrayEquals(new double[] {20, 10, 30, 15}, Gui.point(1), 1e-9);
		assertEquals("G1* 0010 lead in", fd.getdataDescription(1));
	}

	@Test
	public void toolsRotateScaleShiftAndOffsetTheWorkingData() throws Exception {
		LC.propertyEditorTools.setrotationKey(90.0);
		// Rotating by 90° maps (x, y) to (−y, x) on each side: (20, 10) becomes (−10, 20).
		assertArrayEquals(new double[] {-10, 20, -15, 30}, Gui.point(1), 1e-9);
		LC.propertyEditorTools.setscaleKey(2.0);
		LC.propertyEditorTools.setshiftXKey(1.0);
		LC.propertyEditorTools.setshiftYKey(-1.0);
		// Worked: scale 2 gives (−20, 40, −30, 60); then shift x by +1 and y by −1 gives (−19, 39,
		// −29, 59).
		assertArrayEquals(new double[] {-19, 39, -29, 59}, Gui.point(1), 1e-9);
		assertEquals(-1, fd.getZmin(), 1e-9);
		assertEquals(-119, fd.getXmin(), 1e-9);
		FenlarioData d = path(0, 0, 0, 0, 10, 0, 10, 0, 10, 10, 10, 10);
		d.shiftKerf(1, 0);
		// A kerf of 1 on the east side only moves the path (0,0)–(10,0)–(10,10) inward by 1; the
		// west side stays.
		assertArrayEquals(new double[] {9, 1, 10, 0}, at(d, 1), 1e-9);
		assertArrayEquals(new double[] {0, 1, 0, 0}, at(d, 0), 1e-9);
	}

	@Test
	public void pointEditingAddsDeletesChangesAndReorders() throws Exception {
		fd.setdataPointAt("add", 1, 5, 5, 6, 6, new StringBuffer("*S* 0008 new"));
		assertEquals(8, fd.getncurrentDatasets());
		assertArrayEquals(new double[] {5, 5, 6, 6}, Gui.point(1), 1e-9);
		// A *S* description is expected to give type 2, and *P* type 3 in the change below.
		assertEquals(2, fd.getdataTyp(1));
		assertEquals(8, fd.getSpeed(1));
		assertEquals("new", fd.getdataAttribute(1));
		assertEquals("G1* 0010 lead in", fd.getdataDescription(2));
		fd.setdataPointAt("delete", 1, 0, 0, 0, 0, new StringBuffer(""));
		fd.setdataPointAt("change", 2, 1, 2, 3, 4, new StringBuffer("*P* 0009 moved"));
		assertArrayEquals(new double[] {1, 2, 3, 4}, Gui.point(2), 1e-9);
		assertEquals(3, fd.getdataTyp(2));
		// Index 99 lies beyond the data; the point count stays at 7.
		fd.setdataPointAt("delete", 99, 0, 0, 0, 0, new StringBuffer(""));
		assertEquals(7, fd.getncurrentDatasets());
		// the closed path 0..6 starts at point 3 and is closed again there
		fd.reorderSeriesFrom(3);
		// Index 3 now holds the old point 6, the origin, since the old start and end are one
		// point.
		assertArrayEquals(new double[] {120, 60, 110, 50}, Gui.point(0), 1e-9);
		assertArrayEquals(new double[] {120, 60, 110, 50}, Gui.point(6), 1e-9);
		assertArrayEquals(new double[] {0, 0, 0, 0}, Gui.point(3), 1e-9);
		fd.deleteToEndFrom(5);
		fd.cutToEndFrom(2);
		// deleteToEndFrom(5) keeps points 0..4; cutToEndFrom(2) then drops those before index 2,
		// leaving three with the origin at index 1.
		assertEquals(3, fd.getncurrentDatasets());
		assertArrayEquals(new double[] {0, 0, 0, 0}, Gui.point(1), 1e-9);
		fd.addStartEnd();
		assertEquals(5, fd.getncurrentDatasets());
		assertEquals("*A* 0006 zero", fd.getdataDescription(0));
		// addStartEnd puts an origin point typed *A* first and one typed *C* last, both at speed
		// 6.
		assertEquals("*C* 0006 zero", fd.getdataDescription(4));
	}

	@Test
	public void groupActionsShiftSpeedAndRenameTheGroupOnly() throws Exception {
		fd.modifyDataGroupInSeries(1, 2, 2, 3);
		// Point 1 moves by 1 in x and 2 in y on both sides, while point 3 outside the group stays.
		assertArrayEquals(new double[] {21, 12, 31, 17}, Gui.point(1), 1e-9);
		assertArrayEquals(new double[] {120, 60, 110, 50}, Gui.point(3), 1e-9);
		fd.modifySpeedDataGroupInSeries(20, 4, 5);
		fd.changeDataAttributeInDatasets(5, 6);
		assertEquals("G1* 0010 bottom", fd.getdataDescription(2));
		// The group bounds follow the editor's 1-based numbers, so 4 to 5 changes the speed of
		// indexes 3 and 4, and 5 to 6 renames indexes 4 and 5 as D5 and D6.
		assertEquals("G1* 0020 back", fd.getdataDescription(3));
		assertEquals("sy* 0020 D5", fd.getdataDescription(4));
		assertEquals("G1* 0010 D6", fd.getdataDescription(5));
		fd.setrelSpeed(3);
		fd.changeRelSpeedInAllDatasets();
		assertEquals(3, fd.getSpeed(0));
		// Point 4 drops from 20 to 17 after the relative speed 3 is applied.
		assertEquals(17, fd.getSpeed(4));
	}

	@Test
	public void constantDensityInsertsPointsAlongTheLongerSide() throws Exception {
		// Points are inserted so that the longer of the two sides gets steps of at most 10 mm.
		fd.makeConstantDensitySeries(10);
		// lead in 22.4 / 33.5 mm: two points; bottom 100 / 80 mm: nine points
		assertEquals(20 * 10 / Math.hypot(30, 15), Gui.point(1)[0], 1e-9);
		assertArrayEquals(new double[] {20, 10, 30, 15}, Gui.point(3), 1e-9);
		// Worked: the bottom edge is 100 mm east and 80 mm west, so steps are 10 mm east and 8 mm
		// west.
		assertArrayEquals(new double[] {30, 10, 38, 15}, Gui.point(4), 1e-9);
		assertEquals("G1* 0010 > 1. added", fd.getdataDescription(4));
		assertArrayEquals(new double[] {110, 10, 102, 15}, Gui.point(12), 1e-9);
		assertArrayEquals(new double[] {120, 10, 110, 15}, Gui.point(13), 1e-9);
		// The end marker is expected to follow the grown point count.
		assertEquals(fd.getncurrentDatasets(), fd.getiDatasetEndPlus1());
	}

	@Test
	public void synchronizingMovesWestPointsToTheShareOfTheEastPath() throws Exception {
		FenlarioData d = path(0, 0, 0, 0, 5, 0, 1, 0, 10, 0, 2, 0, 20, 0, 20, 0);
		d.pHWDataSact.get(2).replace(0, 3, "sy*");
		// With point 2 marked sy*, the segment 0..2 is already in proportion (east 5/10, west
		// 1/2), so nothing moves.
		d.synchroEastWestAll();
		assertArrayEquals(new double[] {5, 0, 1, 0}, at(d, 1), 1e-9);
		assertArrayEquals(new double[] {10, 0, 2, 0}, at(d, 2), 1e-9);
		d.pHWDataSact.get(2).replace(0, 3, "G1*");
		d.synchroEastWestAll();
		// Without the mark, only the ends anchor: east shares 5/20 and 10/20 of the path place
		// west at 5 and 10 of its 20.
		assertArrayEquals(new double[] {5, 0, 5, 0}, at(d, 1), 1e-9);
		assertArrayEquals(new double[] {10, 0, 10, 0}, at(d, 2), 1e-9);
	}

	@Test
	public void gcodeReaderKeepsModesFeedAndPauses() throws Exception {
		FenlarioData d = new FenlarioData(LC);
		// The lines % and M0 produce no point; M0 marks the point before it as a pause, which the
		// test expects with line number N4.
		String[] nc = {"%", "G20 G91 F6 (inch, relative)", "G1 X1 Y0", "G1 X0 Y1 ; up", "M0", "G90 G21 G1 X5 U7 V8 F600", "G0 Y2"};
		for (int i = 0; i < nc.length; i++)
			d.interpretAsNCline(i + 1, nc[i]);
		assertEquals(4, d.pHWData.size());
		// G20 and G91 make the moves relative inches; X and Y without U and V move both sides, to
		// 25.4 in each coordinate.
		assertArrayEquals(new double[] {25.4, 25.4, 25.4, 25.4}, at(d, 1), 1e-9);
		assertEquals("*P* 0020 N4", d.getdataDescription(1));
		assertArrayEquals(new double[] {5, 25.4, 7, 8}, at(d, 2), 1e-9);
		assertEquals(5, d.getSpeed(2));
		// G0 Y2 changes only y; x, u and v keep their last values.
		assertArrayEquals(new double[] {5, 2, 7, 8}, at(d, 3), 1e-9);
	}

	@Test
	public void compareAndMergeMakeOneEastWestDataset() throws Exception {
		javax.swing.JCheckBoxMenuItem compare = (javax.swing.JCheckBoxMenuItem) Gui.field(LC.gui, "cbMenuItemCompare");
		Gui.choose(new File("src/test/resources/naca.dat").getAbsoluteFile(), null);
		// Selecting Compare opens a file chooser, which the choose call above answers with
		// naca.dat.
		SwingUtilities.invokeAndWait(() -> compare.setSelected(true));
		Gui.join();
		assertEquals(7, LC.cloneDiagram.getEastSeries().getItemCount());
		javax.swing.JCheckBoxMenuItem merge = (javax.swing.JCheckBoxMenuItem) Gui.field(LC.gui, "cbMenuItemMerge");
		SwingUtilities.invokeAndWait(() -> merge.setSelected(true));
		Gui.join();
		assertEquals(7, LC.fenlarioData.pHWData.size());
		// After the merge, the east side comes from wing.how, the west side from naca.dat, and the
		// description from the loaded dataset.
		assertArrayEquals(new double[] {20, 10, 50, 5.29}, Gui.point(1), 1e-9);
		assertEquals("G1* 0010 lead in", fd.getdataDescription(1));
	}

	@Test
	public void cuttingCopyIsRestoredAfterTheCut() throws Exception {
		fd.setdataPointAt("delete", 6, 0, 0, 0, 0, null);
		fd.checkOriginInDataset();
		fd.makeConstantDensitySeries(15);
		// The last point is expected at the origin, typed *C*, after the check and the densifying.
		assertArrayEquals(new double[] {0, 0, 0, 0}, Gui.point(LC.hWdataDiagram.getnDatasets() - 1), 0);
		assertEquals("*C* 0006 zero", fd.getdataDescription(LC.hWdataDiagram.getnDatasets() - 1));
		LC.hWdataDiagram.eastWestClear();
		// Clearing the diagram and storing back are expected to bring back the six points held
		// before the cut data was made.
		fd.storeBackTemporaryData();
		assertEquals(6, LC.hWdataDiagram.getnDatasets());
		assertArrayEquals(new double[] {20, 10, 30, 15}, Gui.point(5), 1e-9);
	}
}
