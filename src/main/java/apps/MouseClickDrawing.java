/*
 * Lets the user draw a profile by clicking on a JFreeChart plot, optionally over a background
 * image, and feeds each click into the application's fenlario data store and dataset text area.
 * The constructor registers the window with the host GUI, builds two series and the chart panel,
 * and installs this object as mouse listener. Every mouse event goes through getCoordinates, which
 * turns the pixel into axis units and moves the red and blue crosshairs; a press goes on to
 * collectData, which adds the point to both series, updates min/max, stores the record and prints
 * a formatted row.
 */
package apps;

import fenlario.JHW;
import fenlario.charts.CircleDrawer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.annotations.XYDrawableAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.panel.CrosshairOverlay;
import org.jfree.chart.plot.Crosshair;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleAnchor;

/**
 * Chart window for drawing fenlario points with the mouse over an optional background image. Only a
 * mouse press adds a point; moving and dragging just track the crosshairs.
 */
public class MouseClickDrawing extends JFrame implements  MouseListener, MouseMotionListener 
{

	private static final long serialVersionUID = 1L;
	private JHW LC;
	private ChartPanel chartPanel;
	private XYDataset dataset;
	private XYSeries eastSeries;
	private XYSeries westSeries;
	private XYPlot plot;
	private Crosshair crosshair1, crosshair2; 
	private NumberAxis xAxis, yAxis;
	private double xx, yy;                 // mouse coordinates in axis = coordinates of drawing
	/**
	 * Press position in axis units, set together with the pixel position when a point is recorded.
	 */
	private double xp, yp;
	private double xr, yr;
	private int ixp, iyp;
	/**
	 * Number of recorded points; it drives the row number and triggers the one-time header at the
	 * first point.
	 */
	private int Npoints = 0;
	String filename = null;
	
	/**
	 * dataset must exist before createChartPanel, which hands it to the XYPlot; zooming is
	 * switched off so a drag only moves the crosshairs instead of drawing a zoom rectangle.
	 */
	public MouseClickDrawing(JHW LC, String filename){
		this.LC = LC;
		LC.gui.addApplication();
		this.filename = filename;
		LC.gui.setcommingFromObject("MouseClickDrawing");
		LC.setdataSource("Application Drawing by point-and-click");
		dataset = createDataset();
		chartPanel = createChartPanel();
		chartPanel.setMouseZoomable(false);
		LC.gui.addchartPanel("Application", chartPanel);
		// Reset before any click reaches the minmax call in collectData.
		LC.fenlarioData.iniMinmax();
	}//\end Constructor

	private ChartPanel createChartPanel() 
	{
		xAxis = new NumberAxis("x [in mm]");
		xAxis.setAutoRangeIncludesZero(true);  
		yAxis = new NumberAxis("z [in mm]");
		yAxis.setAutoRangeIncludesZero(true);
	    XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
	    plot = new XYPlot(dataset, xAxis, yAxis, renderer ); 
	    JFreeChart chart = new JFreeChart("Fenlario Data by Point-and-Click", JFreeChart.DEFAULT_TITLE_FONT, plot, true);
	    ChartPanel chartPanel = new ChartPanel(chart);	    
	    if (filename != null) {
		    ImageIcon icon = new ImageIcon( filename );
	        Image image = icon.getImage( );
	    	// With an image the x range is fixed at 0..250 and the z range follows the image
	    	// aspect ratio so it is not distorted, for example a 1000 x 800 image gives 250 * 800
	    	// / 1000 = 200.
	    	xAxis.setRange(0,250);
	    	int i = (int)(250*(double)image.getHeight(this)/(double)image.getWidth(this));
	    	yAxis.setRange(0,i);
	    	plot.setBackgroundImage(image);
	    	plot.setBackgroundAlpha(1.0f);
	    }
	    else{
	    	// Without an image the x axis is centered on zero so points can be drawn on both
	    	// sides.
	    	xAxis.setRange(-125,125);
	    	yAxis.setRange(0,250);
	    }
	    // The domain crosshair (red) marks the current x and the range crosshair (blue) the
	    // current z; getCoordinates updates both values.
	    CrosshairOverlay overlay = new CrosshairOverlay();
	    crosshair1 = new Crosshair(0);
	    crosshair1.setPaint(Color.red);
	    crosshair1.setVisible(true);
	    crosshair1.setLabelVisible(true);
	    crosshair1.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
	    crosshair1.setLabelBackgroundPaint(new Color(255, 255, 0, 100));
	    crosshair2 = new Crosshair(0);
	    crosshair2.setPaint(Color.blue);
	    crosshair2.setVisible(true);
	    crosshair2.setLabelVisible(true);
	    crosshair2.setLabelBackgroundPaint(new Color(255, 255, 0, 100));
	    overlay.addDomainCrosshair(crosshair1);
	    overlay.addRangeCrosshair(crosshair2);
	    chartPanel.addOverlay(overlay);
		chartPanel.addMouseListener(this);
		chartPanel.addMouseMotionListener(this);
	    return chartPanel;
	}//\enc createChartPanel
	
	private XYDataset createDataset() 
	{
	    XYSeriesCollection xySeries = new XYSeriesCollection();
	    // Auto-sort off and duplicate x allowed, so points stay in click order and the line joins
	    // them in that order even when two clicks share an x.
	    eastSeries = new XYSeries("East", false, true);
	    westSeries = new XYSeries("West", false, true);
	    xySeries.addSeries(eastSeries);
	    xySeries.addSeries(westSeries);
	    return xySeries;
	}//\end createDataset

	public void collectData(double x, double z){
		// The same point goes into both series, so the East and West curves coincide.
		westSeries.add(x,z);
		eastSeries.add(x,z);
		LC.fenlarioData.minmax(x,z,x,z);
		Npoints++;
		if (Npoints==1) {
		    LC.gui.buttonApply.setVisible( true );
			LC.gui.writeTotextAreaDataset(
							  "  No.          XEast      ZEast       XWest     ZWest        typ   w  comment\n");}
		// The clamp comes after the series and minmax updates, so only the stored record and
		// printed row see it: z = -3.2 is plotted as -3.2 but stored as 0.00.
		if (z<0d) {z=0d;}
		LC.fenlarioData.storeData( x, z, x, z, new StringBuffer ("G1* 0015 mouse drawing")  );
		// Locale.ENGLISH forces a dot decimal separator; the widths line up with the header
		// written at the first point.
		LC.gui.writeTotextAreaDataset(String.format(Locale.ENGLISH, "%4d%16.2f%11.2f%11.2f%11.2f        %s",
				 						Npoints, x, z, x, z, new StringBuffer("G1* 0015 mouse drawing") + "\r\n"));
	}//\end collectData
	
	public void getCoordinates (MouseEvent e, int pPR)
	{
			      
	    int ix = e.getX();
	    int iy = e.getY();
	    // Converting to Java2D space undoes any panel scaling before the plot's data area from the
	    // last rendering maps the point to axis values.
	    Point2D p = chartPanel.translateScreenToJava2D(new Point(ix,iy));
	    XYPlot plot = (XYPlot) chartPanel.getChart().getPlot();
	    ChartRenderingInfo rr = chartPanel.getChartRenderingInfo();
	    Rectangle2D dataArea = rr.getPlotInfo().getDataArea();
	    xx = plot.getDomainAxis().java2DToValue(p.getX(), dataArea,plot.getDomainAxisEdge());
	    yy = plot.getRangeAxis().java2DToValue(p.getY(), dataArea,plot.getRangeAxisEdge());
	    crosshair1.setValue(xx);
	    crosshair2.setValue(yy);
	    // Release and move or drag events stop after updating the crosshairs.
	    if (pPR==-1 ) { //pPR==-1 => pressed, 1 => released, 0 => other
	    	ixp = ix; iyp = iy; xp=xx; xr=xp; yp=yy; yr=yp; 	
	    	collectData(xx, yy);
	    }
	}//\end getCoordinates
	
	/**
	 * Adds a 5 x 5 marker in Java2D units, drawn by CircleDrawer in color c, centered on data
	 * point (x, y).
	 */
	public void labelDrawer(double x, double y, Color c) {
		CircleDrawer cd = new CircleDrawer(c, new BasicStroke(1.0f), null);
	    XYAnnotation pointMarker = new XYDrawableAnnotation(x, y, 5.0, 5.0, cd);
	    plot.addAnnotation(pointMarker);
	}//\end labelDrawer

	
	public void mouseDragged(MouseEvent e) {
	     getCoordinates (e, 0);
	}
	public void mousePressed(MouseEvent e) {getCoordinates (e, -1);}
	public void mouseReleased(MouseEvent e) {getCoordinates (e, 1);}
	public void mouseMoved(MouseEvent e) {
	    getCoordinates (e, 0);}
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	
	public void chartMouseClicked(ChartMouseEvent chartMouseEvent) { }
	/**
	 * When the pointer is over a plotted item, passes its series index and its 1-based point
	 * number (item 0 becomes 1) to the property editor.
	 */
	public void chartMouseMoved(ChartMouseEvent event) {
	    ChartEntity entity = event.getEntity();
	    if (entity instanceof XYItemEntity) {
	      XYItemEntity ent = (XYItemEntity) entity;
	      int serindex = ent.getSeriesIndex();
	      int itemindex = ent.getItem();
	      int k = itemindex+1;
	      LC.propertyEditorTools.setSeriesNumber( serindex );
	      LC.propertyEditorTools.setpointNumberKey ( k );
	    }
	}//\end chartMouseMoved
	
	/**
	 * Empties only the chart series; Npoints and the stored fenlario data are untouched, so
	 * numbering continues and no new header is written.
	 */
	public void eastWestClear(){
		eastSeries.clear( );
		westSeries.clear( );		
	}//\end eastWestClear
}//\end class MouseClickDrawing
