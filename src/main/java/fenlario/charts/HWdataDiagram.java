/*
 * Builds and drives an interactive XY chart of two point series, east and west, that are filled
 * from the fenlario data, and registers the chart panel with the GUI. The constructor's order
 * matters: the series are filled first, the axis ranges are derived from the data extents, the
 * plot is built with those ranges, and the resulting bounds are saved as the original scale. Three
 * sets of range fields are kept: the current ranges (xminR…zmaxR), their first snapshot (…R0), and
 * the *Axis values that scaleAxis widens so that x and z have equal units per pixel. Pressing,
 * dragging and releasing the mouse all go through getCoordinates, which converts the position to
 * data coordinates and, while point editing is on, hands it to the property editor tools. Hovering
 * over a point selects its series and its 1-based point number there.
 */
package fenlario.charts;

import fenlario.JHW;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Locale;

import javax.swing.JFrame;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.panel.CrosshairOverlay;
import org.jfree.chart.plot.Crosshair;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleInsets;

/**
 * Swing frame that shows the east and west point series of the fenlario data as an XY chart. Raw
 * panel mouse events drive the crosshairs and point dragging, and chart mouse events drive hover
 * selection.
 */
public class HWdataDiagram  extends JFrame implements MouseListener, MouseMotionListener, ChartMouseListener   {

JHW LC; 
	
	private static final long serialVersionUID = 4255783364577509952L;

	public ChartPanel chartPanel;
	
	/** The dataset (east series and west series)*/
	public XYDataset dataset;
	
	/**
	 * Series 0 is drawn red. It is created unsorted with duplicate x values allowed, so items keep
	 * their insertion order and an item index is the same as the data index used by the tooltips.
	 */
	public XYSeries eastSeries;
	public XYSeries westSeries;
	
	private XYPlot plot;
	
	public XYLineAndShapeRenderer renderer; 
	
	
	// Mouse
	private double x1, x2, y1, y2; 
	/**
	 * Last mouse position in data coordinates, written by getCoordinates.
	 */
	private double xx, yy;
	/**
	 * Release displacement truncated toward zero to one decimal: dx = 3.27 gives (int) 32.7 / 10.0
	 * = 3.2, and dx = -3.27 gives -3.2.
	 */
	private double dxnew, dynew; 
	/**
	 * Screen x pixel at press and at release; the sign of their difference decides whether a
	 * release restores the original scale.
	 */
	private int ix1, ix2;
	
	/**
	 * Defaults that minmaxRepresentation overwrites in the constructor; afterwards they hold axis
	 * bounds read back from the plot.
	 */
	public 	double xminR	 =  -200,
				xmaxR	 =   200,
				zminR	 =     0,
				zmaxR	 =   100;	
	
	/**
	 * Snapshot of the axis bounds, taken once by getOriginalScale and restored by
	 * setOriginalScale.
	 */
	private double xminR0, xmaxR0, zminR0, zmaxR0;	
	
	// Ranges for the representation xminAxis xmaxAxis yminAxis ymaxAxis
	// Based on the real ranges, but changed so that the "axis" is equal in both directions
	// Used to define the ranges in the GUI 
	public double xminAxis, xmaxAxis, yminAxis, ymaxAxis;
	
	// Axis Coordinates, request from GUI defines the coordinates
	
	/** xAC defines the x-coordinate of the axis */
	public double xAC = 0;
	/** yAC defines the z-coordinate of the axis */
	public double yAC = 0;
	
	/**
	 * Width/height of the data area, as computed by the last scaleAxis call.
	 */
	public double ratio = 1; 
	
	/**
	 * Overlay lines hidden until a press: crosshair1 is the red vertical line at x and crosshair2
	 * the blue horizontal line at z.
	 */
	private Crosshair crosshair1;
	private Crosshair crosshair2;
	
	public NumberAxis xAxis;
	public NumberAxis yAxis;
	
	/**
	 * True from press to release; together with the editing key it gates point moving in
	 * getCoordinates. The button code of the press is forwarded to pointMovedByMouse.
	 */
	private boolean mousePressed = false;
	private int mouseButtonNumber;
	
	public HWdataDiagram(JHW LC)  {

		this.LC = LC;
			
		dataset = createDataset();
		
		// Must run before the panel is built, because createChartPanel1 sets the initial axis
		// ranges from xminR…zmaxR.
		minmaxRepresentation();
		
		chartPanel = createChartPanel1();
		// Uses the chartPanel field, so it has to follow the assignment above.
		addchartPanelToDiagram();
		
		// plot was assigned inside createChartPanel1. Series indices 0 and 1 follow the order in
		// which createDataset added east and west.
		XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();

		renderer.setSeriesPaint(0, Color.red);
	    renderer.setSeriesPaint(1, Color.blue);

	    // Taken after the data-derived ranges are applied, so the original scale equals those
	    // ranges.
	    getOriginalScale();
		// Starts with point editing off, so mouse zoom is on.
		setmouseKey(false);
		
		
	}
	
	private ChartPanel createChartPanel1() {

		// ----- Line Chart -----
		
		xAxis = new NumberAxis("x [in mm]");
		xAxis.setAutoRangeIncludesZero(true);

		yAxis = new NumberAxis("z [in mm]");
		yAxis.setAutoRangeIncludesZero(true);

		// Initial ranges
		    
		xAxis.setRange(xminR, xmaxR);
		// setRange turns auto range off, so the include-zero flags above only take effect if auto
		// range is turned back on.
		yAxis.setRange(zminR, zmaxR);
		
		renderer = new XYLineAndShapeRenderer();

	    plot = new XYPlot(dataset, xAxis, yAxis, renderer);
		plot.setBackgroundPaint(Color.lightGray);	
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
		
	    // Zero margins make the setRange bounds the exact edges of the data area, which the
	    // equal-unit arithmetic in scaleAxis relies on.
	    plot.getDomainAxis().setLowerMargin(0);
	    plot.getDomainAxis().setUpperMargin(0);
	    plot.getRangeAxis().setLowerMargin(0);
	    plot.getRangeAxis().setUpperMargin(0);
	    
		
		// ----- CrossLines -----
		plot.setDomainCrosshairVisible(true);
		plot.setRangeCrosshairVisible(true);
		plot.setRangeCrosshairValue(0.0, true);
		plot.setDomainCrosshairValue(0.0, true);
		
	    plot.setDomainCrosshairVisible(true);
	    plot.setRangeCrosshairVisible(true);
	    plot.setRangeCrosshairValue(0.0, true);
     
	    
	    // Tooltip text comes from getHWTooltipString.
	    renderer.setBaseToolTipGenerator(new CustomToolTipGenerator());
	    
		renderer.setBaseShapesVisible(true);
	    renderer.setDrawOutlines(true);
	    renderer.setUseFillPaint(true);
	    renderer.setBaseFillPaint(Color.white);
	    
	    renderer.setSeriesStroke(0, new BasicStroke(1.0f));   
	    renderer.setSeriesOutlineStroke(0, new BasicStroke(1.0f)); 
	    
	    String chartTitle = new String("");
	    
	    // Strips the prefix application directory + separator + "data" plus one more character.
	    // For example, "/app/data/run1.txt" with directory "/app" has a 9-character prefix, so
	    // substring(10) gives "run1.txt". The filename is expected to lie in that directory.
	    if (LC.getFilename() != null)
	    {
	    	chartTitle = LC.getFilename().substring((LC.getApplicationDirectory() + 
			      										 System.getProperty("file.separator") + 
			      										 "data").length()+1, LC.getFilename().length());
	    }
	    else
	    {
	    	chartTitle = "Fenlario Data";
	    }
		JFreeChart chart = new JFreeChart(chartTitle, JFreeChart.DEFAULT_TITLE_FONT, plot, true);
	    
	    ChartUtilities.applyCurrentTheme(chart); 
	    ChartPanel chartPanel = new ChartPanel(chart);
		
		
	    		    
	    // Overlays ------------
	    CrosshairOverlay overlay = new CrosshairOverlay();
	    crosshair1 = new Crosshair(0.0);
	    crosshair1.setPaint(Color.red);
	    crosshair1.setVisible(false);
        crosshair2 = new Crosshair(0.0);
        crosshair2.setPaint(Color.blue);
	    crosshair2.setVisible(false);
        overlay.addDomainCrosshair(crosshair1);
        overlay.addRangeCrosshair(crosshair2);
    
        chartPanel.addOverlay(overlay);
	    	
	    
	    // ------------------------
	    
	    crosshair1.setLabelVisible(false);
	    crosshair1.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
	    crosshair1.setLabelBackgroundPaint(new Color(255, 255, 0, 100));
	    crosshair2.setLabelVisible(false);
	    crosshair2.setLabelBackgroundPaint(new Color(255, 255, 0, 100));

	    
	    // Raw events serve press, drag and release; chart mouse events serve hovering.
	    chartPanel.addMouseListener(this);
	    chartPanel.addMouseMotionListener(this);
	    chartPanel.addChartMouseListener(this);
	    
	    // Wheel zoom stays on even while point editing has turned drag zoom off.
	    chartPanel.setMouseWheelEnabled(true);
	    
	    
        return chartPanel;
	}
	
	
	public XYDataset createDataset()
	  {
	      // The order in which series are added fixes series index 0 = east and 1 = west, which
	      // the tooltip and hover code depend on.
	      final XYSeriesCollection xySeries = new XYSeriesCollection();

	      
	      eastSeries = new XYSeries("East",
	    		  					false,
	    		  					true);
	      
	      westSeries = new XYSeries("West",
	    		  					false,
	    		  					true);
	      
	      LC.fenlarioData.makeSeries(eastSeries, westSeries);
	      
	      xySeries.addSeries(eastSeries);
	      xySeries.addSeries(westSeries);
	      return xySeries;
	  }
	
	
	
	
	/**
	 * Refills both series from the current fenlario data and resets the ndata key to 0.
	 */
	public void clearAndMakeSeries()
	{
		// Cleared first so that refilling does not append to the old points.
		westSeries.clear();
		eastSeries.clear();
		
		LC.fenlarioData.makeSeries(eastSeries, westSeries);
		
		LC.propertyEditorTools.setndataKey(0);
	}
	  
	
	/**
	 * Pads each extent by 10% of the absolute value of its bound, so a bound of zero gets no
	 * padding: xmin = -40 and xmax = 120 give -44 and 132.
	 */
	public void minmaxRepresentation() 
	  {
		
		double 	fact	 =  0.1,
					xmin	 =  LC.fenlarioData.getXmin(),
					xmax	 =  LC.fenlarioData.getXmax(),
					zmin	 =  LC.fenlarioData.getZmin(),
					zmax	 =  LC.fenlarioData.getZmax();
				
		xAC = ((xmax + xmin)/2);
		yAC = (zmax + zmin)/2;
		
		xminR =	 (xmin - Math.abs(fact*xmin)); 
		xmaxR =	 (xmax + Math.abs(fact*xmax)); 
		
		zminR =	 (zmin - Math.abs(fact*zmin)); 
		zmaxR =	 (zmax + Math.abs(fact*zmax)); 		
		
		// A narrow x extent gets a fixed 200-wide window around its centre: xmin = 10 and xmax =
		// 30 give -80..120.
		if (Math.abs(xmax-xmin) < 50)
		{
			xminR =	 xAC - 100; 
			xmaxR =  xAC + 100; 
		}
		
		// A narrow z extent gets a window from 10 below to 60 above its centre, and yAC then moves
		// to the window's middle: zmin = 0 and zmax = 20 give 0..70 with yAC = 35.
		if (Math.abs(zmax-zmin) < 50)
		{
			zminR =	 yAC - 10; 
			zmaxR =  yAC + 60; 
			yAC = (zmaxR + zminR)/2;
		}
		
	  }
	
	
	/**
	 * Reads the live axis bounds and then widens one axis so that a unit on x and on z spans the
	 * same number of pixels.
	 */
	public void scaleAxis()
	{
	
		ChartRenderingInfo info = chartPanel.getChartRenderingInfo();
		Rectangle2D dataArea = info.getPlotInfo().getDataArea();
		double ratioLocal = 1;
		
		xminR = plot.getDomainAxis().getLowerBound(); 
		xmaxR = plot.getDomainAxis().getUpperBound();
		
		zminR =  plot.getRangeAxis().getLowerBound();
		zmaxR =  plot.getRangeAxis().getUpperBound(); 
		
		
		double h = LC.fenlarioData.getZmax() - LC.fenlarioData.getZmin(); // Dataset
		double w = LC.fenlarioData.getXmax() - LC.fenlarioData.getXmin();
		
		double xm = (LC.fenlarioData.getXmin() + LC.fenlarioData.getXmax())/2;
		double zm = (LC.fenlarioData.getZmin() + LC.fenlarioData.getZmax())/2;
		
		double hR = zmaxR - zminR; // Ranges
		double wR = xmaxR - xminR;
		
		// Before the first paint the data area has zero height, so the aspect is estimated from
		// the content panel size minus fixed allowances.
		if (dataArea.getHeight() == 0)
		{
			// Rather an estimation
			ratioLocal = (LC.gui.getcontentPanelWidth()-100.0)/(LC.gui.getcontentPanelHeight()-200.0);
		}
		else
		{
			ratioLocal = dataArea.getWidth()/dataArea.getHeight();
		}

		
		ratio = ratioLocal;
		
		// Tall data keeps the z range and rebuilds x around the data's x centre: hR = 100 with
		// ratio 1.5 gives an x width of 150. Otherwise x is kept and z becomes wR/ratio around zm:
		// wR = 300 with ratio 2 gives a z width of 150.
		if (h >= 0.7*w) 
		{
			xminAxis = xm - hR*ratioLocal/2;
			xmaxAxis = xm + hR*ratioLocal/2;

			yminAxis = zminR;
			ymaxAxis = zmaxR;

		}
	
		else
		{
			xminAxis = xminR;
			xmaxAxis = xmaxR;

		    yminAxis = zm - wR/ratioLocal/2;
		    ymaxAxis = zm + wR/ratioLocal/2;

		}

		xAxis.setRange(xminAxis, xmaxAxis);
		yAxis.setRange(yminAxis, ymaxAxis);
	}
	
	
	/**
	 * Restores the snapshot, and scaleAxis then reads those bounds back and corrects them for the
	 * current aspect.
	 */
	public void setOriginalScale()
	{
		xminAxis = xminR0; 
		xmaxAxis = xmaxR0;
		
		yminAxis =  zminR0;
		ymaxAxis =  zmaxR0;

		xAxis.setRange(xminAxis, xmaxAxis);
		yAxis.setRange(yminAxis, ymaxAxis);

		scaleAxis();
	
	}
	
	
	/**
	 * Valid only after the axes have their ranges; the constructor calls it once.
	 */
	public void getOriginalScale()
	{
		xminR0 = plot.getDomainAxis().getLowerBound(); 
		xmaxR0 = plot.getDomainAxis().getUpperBound();
		
		zminR0 =  plot.getRangeAxis().getLowerBound();
		zmaxR0 =  plot.getRangeAxis().getUpperBound(); 

	}
	
	/**
	 * Copies the live bounds into xminR…zmaxR, which rescale can later write back.
	 */
	public void getCurrentScale()
	{
		xminR = plot.getDomainAxis().getLowerBound(); 
		xmaxR = plot.getDomainAxis().getUpperBound();
		
		zminR =  plot.getRangeAxis().getLowerBound();
		zmaxR =  plot.getRangeAxis().getUpperBound(); 
	}
	
	/**
	 * Applies xminR…zmaxR to the axes without any aspect correction.
	 */
	public void rescale()
	{
		
		xminAxis = xminR; 
		xmaxAxis = xmaxR;
		
		yminAxis =  zminR;
		ymaxAxis =  zmaxR;
      
		xAxis.setRange(xminAxis, xmaxAxis);
		yAxis.setRange(yminAxis, ymaxAxis);

	}
	
	
    /**
     * Any series other than 0 is labelled west. The number is 1-based, so item 2 at (1.5, 3) in
     * series 0 gives "E3. (1.500, 3.000)" plus the description. Locale.US keeps the decimal point
     * a dot.
     */
    public String getHWTooltipString(final int series, final int Idx)
    {  
    		if (series == 0)
    		{
    			return String.format(Locale.US, "E%d. (%3.3f, %3.3f)", Idx+1, eastSeries.getX(Idx), eastSeries.getY(Idx)) 
       		 	+ "  " + LC.fenlarioData.getdataDescription(Idx);
    		}
    		else
    		{
        		return String.format(Locale.US, "W%d. (%3.3f, %3.3f)", Idx+1, westSeries.getX(Idx), westSeries.getY(Idx)) 
           	 	+ "  " + LC.fenlarioData.getdataDescription(Idx);
    		}
    }
	    
	private class CustomToolTipGenerator extends StandardXYToolTipGenerator 
	{
		private static final long serialVersionUID = 6327149165794467026L;

		public CustomToolTipGenerator()
		{
			super();
		}
		
		@Override
	    public String generateToolTip(final XYDataset dataset, final int series, final int item)
		{
	    	// Any exception from the lookup or the formatting yields an empty tooltip instead of
	    	// reaching the renderer.
	    	try {
                return getHWTooltipString(series, item);
            }
            catch (Exception e) {
                // fall back to an empty tooltip
            }
	    	
            return "";
	    }		
	}	
	
	/**
     * Receives chart mouse clicks.
     *
     * @param chartMouseEvent  the event.
     */
	@Override
	public void chartMouseClicked(ChartMouseEvent chartMouseEvent) {
		}

	/**
     * Receives chart mouse movements.
     *
     * @param event  the event.
     */
	@Override
	public void chartMouseMoved(ChartMouseEvent event) {

		// entity will be null if not hovering over a data point
        final ChartEntity entity = event.getEntity();
		
        // A null entity or any other entity type is ignored, so moving off a point keeps the
        // previous selection.
        if (entity instanceof XYItemEntity) {
            final XYItemEntity ent = (XYItemEntity) entity;
            int serindex = ent.getSeriesIndex();
            final int itemindex = ent.getItem();
            
            // 1-based, matching the number shown in the tooltip.
            int k = itemindex+1;
            LC.propertyEditorTools.setSeriesNumber(serindex);
            LC.propertyEditorTools.setpointNumberKey(k);
        }
		
	}
	
	public void changeShapesInRenderer()
	{
		// Toggles the point markers on and off.
		renderer.setBaseShapesVisible(!renderer.getBaseShapesVisible());
	}
	
	/**
	 * Converts the mouse position to chart coordinates, shows or hides the
	 * crosshairs on press and release, and moves the selected point while dragging.
	 */
	public void getCoordinates(MouseEvent e, int pPR) // pPR is pressed (-1)
													  // or released (1)
	{
    	
        int ix = e.getX();
        int iy = e.getY();
      
        // Converted to Java2D space first, which accounts for panel scaling, and then to axis
        // values against the data area of the last rendering.
        final Point2D p = chartPanel.translateScreenToJava2D(new Point(ix, iy));
        
        final XYPlot plot = (XYPlot) chartPanel.getChart().getPlot();
        final ChartRenderingInfo info = chartPanel.getChartRenderingInfo();
        final Rectangle2D dataArea = info.getPlotInfo().getDataArea();
        
        xx = plot.getDomainAxis().java2DToValue(p.getX(), dataArea, plot.getDomainAxisEdge());
        yy = plot.getRangeAxis().java2DToValue(p.getY(), dataArea, plot.getRangeAxisEdge());
        
		if (pPR == 1) // Mouse release case
		{
	        crosshair1.setVisible(false);
	        crosshair2.setVisible(false);
	        crosshair1.setLabelVisible(false);
	        crosshair2.setLabelVisible(false);
	        ix2 = ix;
	        int idx = ix2 - ix1;
	        x2 = xx;
	        y2 = yy;
	        double dx = (x2 - x1);
			double dy = (y2 - y1);
			dxnew = (int) (dx*10)/10.0;
			dynew = (int) (dy*10)/10.0;
			
			// A release left of the press pixel restores the original scale, corrected for aspect.
			if (idx < 0) 
				{
					setOriginalScale();
				}
			// Redefining the position origin for next movement
			x1 = x2;   
			y1 = y2;
			// Returns before the point-moving step; mousePressed is already false here in any
			// case.
			return;
		
		}
		else
		if (pPR == -1) // Mouse press case
		{
		 
	     crosshair1.setVisible(true);
	     crosshair2.setVisible(true);
	     crosshair1.setLabelVisible(true);
	     crosshair2.setLabelVisible(true);
	     // Start and end are both set to the press point, so a release without any movement yields
	     // zero displacement.
	     ix1 = ix;
		 x1 = xx;   
		 x2 = x1; 
		 y1 = yy;   
		 y2 = y1;
		 
	     crosshair1.setValue(xx);
	     crosshair2.setValue(yy);  
	     
		} 
		
		
		// Reached on press and drag. A point moves only while editing is on and a button is held,
		// and with editing on setmouseKey has disabled drag zoom.
		if ((LC.propertyEditorTools.getmouseKey()) && 
				(mousePressed))
		{
			LC.propertyEditorTools.pointMovedByMouse(xx, yy, mouseButtonNumber);
			
			// Repainting after a movement of a single point
			chartPanel.repaint();
		}
		
		boolean is_rotated = LC.gui.is_rotated;
        
	}
	
	@Override
	public void mouseDragged(MouseEvent e ) {    
		
		// 0 selects neither the press branch nor the release branch, so only the conversion and a
		// possible point move run.
		getCoordinates(e, 0); // 0 Nothing
	}
	
	@Override
	public void mousePressed(MouseEvent e) {    
		// Set before getCoordinates, which reads both values.
		mousePressed  = true;
		mouseButtonNumber = e.getButton(); // 1: left; 3: right
		getCoordinates(e, -1);
		
		}
	
	@Override
	public void mouseReleased(MouseEvent e) {    
		// Cleared before getCoordinates so that the release does not move a point.
		mousePressed = false;
		getCoordinates(e, 1);
	}  
	
	
	@Override
	public void mouseMoved(MouseEvent e) {
		}
	
	
	
	@Override
	public void mouseClicked(MouseEvent e) {
     }

	@Override
	public void mouseEntered(MouseEvent e) {
     }
	     
	@Override
	public void mouseExited(MouseEvent e) {
     }
	
	

// Get Methods
	public XYSeries[] getChartSeries()
	{
		XYSeries[] dummy = new XYSeries[2];
		dummy[0] = new XYSeries("eastSeries",	false, true);
		dummy[1] = new XYSeries("westSeries",	false, true);
		return dummy;
		
	}
	
	
	public int getnDatasets()
	{
		// Counts only the east series.
		return eastSeries.getItemCount();
	}
	

	public XYSeries getEastSeries()
	{
		return eastSeries;
	}
	public XYSeries getWestSeries()
	{
		return westSeries;
	}
	
	public double getEastX(int dataIdx)
	{
		return eastSeries.getX(dataIdx).doubleValue();
	}
	
	public double getEastY(int dataIdx)
	{
		return eastSeries.getY(dataIdx).doubleValue();
	}
	
	public double getWestX(int dataIdx)
	{
		return westSeries.getX(dataIdx).doubleValue();
	}
	
	public double getWestY(int dataIdx)
	{
		return westSeries.getY(dataIdx).doubleValue();
	}
		
	public double getxminAxis()
	{
		return xminAxis;
	}
	
	public double getxmaxAxis()
	{
		return xmaxAxis;
	}

	
	public double getyminAxis()
	{
		return yminAxis;
	}
	
	public double getymaxAxis()
	{
		return ymaxAxis;
	}

	
// Set, clear
	
	public void eastWestClear()
	{
		// Clears without refilling, unlike clearAndMakeSeries.
		eastSeries.clear();
		westSeries.clear();
	}
	
	
// Others	
	
	public void addchartPanelToDiagram()
	{
		// Registered under the name "HWdiagram".
		LC.gui.addchartPanel("HWdiagram", chartPanel);
	}

	
	public void setmouseKey(Boolean mouseBoolean)
	{
		
		// Zooming with the mouse is disabled while points are edited with the mouse
		
		if (mouseBoolean)
		{
			chartPanel.setMouseZoomable(false);
		}
		else
		{
			chartPanel.setMouseZoomable(true);
		}
		
		// Forwarded so that the getmouseKey check in getCoordinates sees the same state; a null
		// Boolean fails at the unboxing above.
		LC.propertyEditorTools.setmouseKey(mouseBoolean);
	}
	
	
}
