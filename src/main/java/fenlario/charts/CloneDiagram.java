/*
 * Plots a second set of east/west point pairs, taken from LC.compareHWdata, on the inherited chart
 * so it can be compared with the main diagram. addDataset rebuilds two series from the stored
 * pairs, rescaling by 100 when their x span is narrow. merge first aligns east/west data if the
 * point counts differ, then hands both series to LC.fenlarioData. The mouse and tooltip overrides
 * do nothing.
 */
package fenlario.charts;

import fenlario.JHW;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Enumeration;
import java.util.Vector;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class CloneDiagram extends HWdataDiagram {

	Point2D[] pEW = { new Point2D.Double(0, 0), new Point2D.Double(0, 0) };
	Vector<Point2D[]> pHWData = new Vector();
	Vector<StringBuffer> pHWDataS = new Vector();

	public CloneDiagram(JHW LC) {
		super(LC);

	}
	
	public void addchartPanelToDiagram() {

		LC.gui.addchartPanel("Comparison", chartPanel);

	}

	/**
	 * Each stored element is a pair: index 0 feeds the east series, index 1 the west series; only
	 * the east x values set the range.
	 */
	public void addDataset() {
		// Start values are reversed extremes so the first point replaces both; with no data the
		// span stays -2000, which enters the rescale branch and adds nothing.
		double xmin = 1000.0, xmax = -1000.0;
		double scale = 100.;
		scaleAxis();
		
		eastSeries = new XYSeries("East2", false, true);
		westSeries = new XYSeries("West2", false, true);

		Enumeration<Point2D[]> v = LC.compareHWdata.pHWData.elements();

		while (v.hasMoreElements()) {
			Point2D[] q = v.nextElement();
			double x1 = q[0].getX();
			eastSeries.add(q[0].getX(), q[0].getY());
			westSeries.add(q[1].getX(), q[1].getY());

			if (x1 > xmax)
				xmax = x1;
			if (x1 < xmin)
				xmin = x1;
		}
		((XYSeriesCollection) this.dataset).addSeries(eastSeries);
		((XYSeriesCollection) this.dataset).addSeries(westSeries);

		// The comparison series are painted as series 2 and 3 of the renderer, black for east and
		// cyan for west.
		renderer.setSeriesPaint(2, Color.black);
		renderer.setSeriesPaint(3, Color.cyan);

		// Small x range: rescale the points by a factor of 100
		if (xmax - xmin < 1.1) {
			eastSeries.clear();
			westSeries.clear();
			Enumeration<Point2D[]> vv = LC.compareHWdata.pHWData.elements();
			while (vv.hasMoreElements()) {
				Point2D[] q = vv.nextElement();
				eastSeries.add(scale * q[0].getX(), scale * q[0].getY());
				westSeries.add(scale * q[1].getX(), scale * q[1].getY());

			}
			xmin *= 100;
			xmax *= 100;

		} 
		
		LC.gui.repaint();

	}
	public void merge (){
		
		// Compares this diagram's east point count with the main diagram's; only on a mismatch are
		// the comparison pairs synchronised first.
		if (LC.hWdataDiagram.getEastSeries().getItemCount()!=eastSeries.getItemCount())
			LC.compareHWdata.synchroEastWest();
			// Runs whether or not the synchronisation happened.
			LC.fenlarioData.merge(eastSeries, westSeries);
	};
	

	@Override
	public String getHWTooltipString(int series, int Idx) {

		return null;
	}
	/**
	 * Returns the text stored for the given dataset index in LC.compareHWdata.pHWDataS.
	 */
	public String getdataDescription(int iDataset){
		return LC.compareHWdata.pHWDataS.elementAt(iDataset).toString();
	
	}
	public void eastWestClear() {

		eastSeries.clear();
		westSeries.clear();
	}

	@Override
	public void getCoordinates(MouseEvent e, int pPR) {

	}

	@Override
	public void chartMouseMoved(ChartMouseEvent arg0) {

	}

	@Override
	public void mouseDragged(MouseEvent arg0) {

	}

	@Override
	public void mousePressed(MouseEvent arg0) {

	}

	@Override
	public void mouseReleased(MouseEvent arg0) {

	}

}
