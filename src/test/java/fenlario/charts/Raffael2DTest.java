/*
 * Renders one five-point rising curve into an offscreen image and checks that no pure red pixel
 * appears. The points are (i, i) and the axes run from -1 to 5, so every point lies inside the
 * plotted range.
 */
package fenlario.charts;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class Raffael2DTest {

	@Test
	public void aRisingCurveInsideTheBoxGetsNoRangeWarning() throws Exception {
		Raffael2D plot = new Raffael2D(300, 200);
		plot.setInterfaceReference((c, i, graph) -> graph.setPoint2D(new Point2D.Double(i, i)));
		plot.setNumberOfCurves(1, 5, 5);
		plot.setCurveColorAutomatic(false);
		plot.setPlotIntervall(-1, 5, 1, -1, 5, 1);
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			frame.add(plot);
			frame.setSize(300, 200);
			frame.setVisible(true);
			// The frame is shown first so the plot is laid out at 300 × 200, then painted into the
			// image instead of the screen.
			plot.update(image.getGraphics());
			frame.dispose();
		});
		int red = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if ((image.getRGB(x, y) & 0xFFFFFF) == 0xFF0000) red++;
		assertEquals(0, red);
	}
}
