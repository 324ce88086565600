/*
 * Plots simulated east and west positions as two JFreeChart series on fixed axes and marks the
 * newest tagged point with a coloured circle. A data point index reaches updateSimulationDataset
 * either through update, as an Observer callback, or directly from the simulation control on the
 * event thread. That method reads the point's description and coordinates from LC and, depending
 * on two GUI switches, appends them to both series and to pHWDataS. The description's
 * three-character tag picks the marker colour. clear resets series, descriptions, circles and the
 * time threshold before a fresh run.
 */
package fenlario.simulation;

import fenlario.JHW;
import fenlario.charts.CircleDrawer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.annotations.XYDrawableAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;

public class SimulationChart extends JPanel implements Observer
{
  private JHW LC;
  ChartPanel chartPanel;
  private static final long serialVersionUID = 4563987652258434198L;
  private XYDataset dataset;
  private XYSeries eastSeries;
  private XYSeries westSeries;
  private XYPlot plot;
  XYAnnotation pointMarker;
  /**
   * Description for each plotted item: element k belongs to item k of both series, because every
   * add puts one point in each series and one description here together.
   */
  private Vector<StringBuffer> pHWDataS;
  /**
   * Threshold used in update: when a point's timeUsed exceeds it, the time display refreshes and
   * the threshold grows by updateinterval.
   */
  private int icuttingTime; 
  private int updateinterval; 

  /**
   * generates simulation chart
   */

  public SimulationChart(JHW LC)
  {
    pointMarker=null;
    pHWDataS = new Vector<StringBuffer>();
    icuttingTime=0; 
    updateinterval=1;

    // LC must be set and the dataset built before createChartPanel, which reads axis limits from
    // LC and hands the dataset to the plot.
    this.LC=LC;
    dataset = createDataset();
    chartPanel=createChartPanel();
  }


  public ChartPanel createChartPanel() 
  {

    XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();    
    NumberAxis xAxis=new NumberAxis("x [in mm]");

    xAxis.setAutoRangeIncludesZero(true);
    NumberAxis yAxis=new NumberAxis("z [in mm]");
    yAxis.setAutoRangeIncludesZero(true);			    	  

    // **fix axis range**

    xAxis.setRange(LC.hWdataDiagram.getxminAxis(),LC.hWdataDiagram.getxmaxAxis());
    // setRange turns auto-ranging off, so both axes keep the diagram limits while points are
    // added, whatever the include-zero settings above.
    yAxis.setRange(LC.hWdataDiagram.getyminAxis(),LC.hWdataDiagram.getymaxAxis());

    plot = new XYPlot(dataset, xAxis,  yAxis, renderer);
    plot.setBackgroundPaint(Color.lightGray);
    plot.setDomainGridlinePaint(Color.white);
    plot.setRangeGridlinePaint(Color.white);
    plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
    plot.getDomainAxis().setLowerMargin(0.0);
    plot.getDomainAxis().setUpperMargin(0.0);
    plot.getRangeAxis().setLowerMargin(0.0);
    plot.getRangeAxis().setUpperMargin(0.0);

    // Tooltips come from getHWTooltipString through the inner generator, so they show the item's
    // description as well as its coordinates.
    renderer.setBaseToolTipGenerator(new CustomToolTipGenerator ());

    renderer.setBaseShapesVisible(true);
    renderer.setDrawOutlines(true);
    renderer.setUseFillPaint(true);
    renderer.setBaseFillPaint(Color.white);
    renderer.setSeriesStroke(0,new BasicStroke(1));
    renderer.setSeriesOutlineStroke(0, new BasicStroke(1.0f));    

    // create chart 

    JFreeChart chart = new JFreeChart("",JFreeChart.DEFAULT_TITLE_FONT,plot, true);    
    ChartUtilities.applyCurrentTheme(chart); 

    ChartPanel cP = new ChartPanel(chart);
    cP.setMouseWheelEnabled(true);

    return cP;
  }

  /**
	 * initiates two XYSeries (east and west)
	 * 
	 */    

  private XYDataset createDataset() {
    XYSeriesCollection xySeries = new XYSeriesCollection();
    // autoSort false keeps items in insertion order so item k still matches pHWDataS element k;
    // allowing duplicates lets the same point be added again.
    eastSeries = new XYSeries("East",false, true);
    westSeries = new XYSeries("West", false,true);
    xySeries.addSeries(eastSeries);
    xySeries.addSeries(westSeries);
    return xySeries;
  }


  /**
	 * trigger dataset update after simulation step 
	 * @param i ... data point index
	 * 
	 */  

  public synchronized void updateSimulationDataset(int i){ 

    // The description is read for every index, even one that is not plotted, because dataTypAction
    // needs its tag.
    StringBuffer sb=new StringBuffer(LC.fenlarioData.getdataDescription(i));

    // With data points shown, every index is plotted here; otherwise only tagged points are added,
    // in dataTypAction, and only when the path is hidden.
    if(LC.gui.getShowDatapointsInDiagram()){	   
      eastSeries.add(LC.hWdataDiagram.getEastX(i), LC.hWdataDiagram.getEastY(i) ); 
      westSeries.add(LC.hWdataDiagram.getWestX(i), LC.hWdataDiagram.getWestY(i) );
      pHWDataS.add(sb);
    }	  
    dataTypAction(sb,i);   
  }


  /**
   * clears simulation graphics
   */
  public void clear()
  {
    // Resetting the threshold to 0 lets the time display refresh from the first point of the next
    // run.
    icuttingTime=0; 
    eastSeries.clear();
    westSeries.clear();
    pHWDataS.clear();
    // pointMarker is non-null once labelDrawer has drawn a circle, so annotations are cleared only
    // after at least one exists.
    if(pointMarker !=null){
      plot.clearAnnotations();
      pointMarker=null;
    }

  }

  /**
   * on data point simulation
   * @param sb ... data description
   * @param i ... data point nr
   */
  public void dataTypAction(StringBuffer sb,int i)
  {    
    // The first three characters are the tag; a description shorter than three characters makes
    // substring throw. Untagged points return below without being marked.
    String typ=sb.substring(0, 3);

    Color c; 

    if(typ.equals("*S*"))// data point
      c=Color.red;
    else if(typ.equals("*P*"))//pause
      c=Color.green;
    else if(typ.equals("*E*"))//end of datafile
      c=Color.yellow;
    else if(typ.equals("sy*"))//"automatically" generated start up touch point
      c=Color.blue;    
    else return;  

    if(!LC.gui.getShowPath()){
      //add data point to xyseries
      eastSeries.add(LC.hWdataDiagram.getEastX(i), LC.hWdataDiagram.getEastY(i) );
      westSeries.add(LC.hWdataDiagram.getWestX(i), LC.hWdataDiagram.getWestY(i) );
      pHWDataS.add(sb);
    }

    // The circle goes on the last east item, which is this point only if it was added above or in
    // updateSimulationDataset.
    labelDrawer(c);
  }


  /**
	   * generate tool tip for datepoint
	   * @param series ... 0 east, other west
	   * @param Idx ... data point nr
	   * @return String
	   * 
	   */  

  public synchronized String getHWTooltipString( int series, int Idx ) 
  {
    // Idx is a series item index, not a data point index; series 0 is east, any other west. Item 0
    // at (12.5, 3.0) gives "1. (12.5, 3.0)  " followed by its description.
    XYSeries s = series == 0 ? eastSeries : westSeries;
    return new StringBuilder(String.format(Locale.US,"%d. (%3.1f, %3.1f)", 
        Idx+1, s.getX(Idx), s.getY(Idx)) ).append("  ").append(pHWDataS.elementAt(Idx)).toString() ;
  }

  /**
   * Labels the last point with a circle
   * @param c ... color
   */

  public void labelDrawer(Color c)
  {  
    // n is -1 when the east series is empty (path shown, data points hidden): nothing to label.
    int n=eastSeries.getItemCount() - 1;
    if (n < 0) return;

	 CircleDrawer cd=new CircleDrawer(c, new BasicStroke(1), null);

    // Each call adds a new 15 by 15 circle; earlier circles stay until clear, and pointMarker
    // keeps only the newest.
    pointMarker = new XYDrawableAnnotation(eastSeries.getX(n).doubleValue(), 
        eastSeries.getY(n).doubleValue(), 15, 15, cd);

    plot.addAnnotation(pointMarker);            
  }

  private class CustomToolTipGenerator extends StandardXYToolTipGenerator 
  {
    private static final long serialVersionUID = 1L;

    public CustomToolTipGenerator() {
    }

    @Override
    public String generateToolTip ( XYDataset dataset, int series, int item )
    {  
      try {
        // Any exception from the lookup, such as an item index past the end of pHWDataS, yields an
        // empty tooltip instead of reaching the chart.
        return getHWTooltipString( series, item );
      }  
      catch ( Exception e ) {    
        return "";
      }
    }
  }

  @Override
  public synchronized void update(Observable arg, Object o) 
  {   
    // The Observable must pass a data point index as an Integer; any other type fails the cast,
    // and null fails unboxing.
    int n=(Integer)o;

    updateSimulationDataset(n);

    // The threshold rises by only updateinterval per call, so after a jump the display refreshes
    // on each call until it catches up. With threshold 0 and time 3.4, the display updates and the
    // threshold becomes 1; a next time of 3.6 updates it again and the threshold becomes 2.
    if(LC.motorAction.timeUsed[n]>icuttingTime){
      LC.simu.simulationFrame.updateTime(LC.motorAction.timeUsed[n]); 
      icuttingTime+=updateinterval;
    }
  }

}
