/*
 * Draws the configured east and west points in two Raffael2D plots taken from LC: a top view and a
 * front view. The constructor stores both plots and calls initPlotting, which gives each plot its
 * own callback object, axis ranges from LC.conf, colours and labels. Each callback's plotfunc is
 * called with a curve and point index and answers one point through setPoint2D. Point 0 always
 * sits at x = -1 and shows the east value, and point 1 sits at x = 1 and shows the west value. The
 * outer plotfunc returns without drawing.
 */
package fenlario.charts;

import fenlario.JHW;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Point2D;

public class DisplayFenlaRioPosition implements PlotRaffael2D{

	private static final long serialVersionUID = 9070286801836357333L;
	JHW LC;
	Raffael2D topPlot;
	Raffael2D frontPlot;
	Point p;
	

	public DisplayFenlaRioPosition (JHW LC){
		
		this.LC=LC;
		topPlot = LC.rafWirePosTop;
		frontPlot = LC.rafWirePosFront;	
		initPlotting();
	}
	
	
	public void initPlotting(){
		 topPlot.setInterfaceReference(new TopView());
		 topPlot.setNumberOfCurves(2,2,2);
		 topPlot.setNunmberOfPoints(2);
		 // The y range is the configured x range negated and truncated to int, for example xmin
		 // 2.0 and xmax 12.7 give -12 to -2. This matches the negated values TopView plots.
		 topPlot.setPlotIntervall(-1.0, 1.0, 5.0, -(int)this.LC.conf.xmax, -(int)this.LC.conf.xmin, 5);
		 topPlot.setColor( new Color( 240,240, 240), Color.yellow, Color.orange );
		 topPlot.setArrowYaxis(-1);
		 topPlot.setLabelXaxis( "y" );
		 topPlot.setLabelYaxis( "x" );
		 topPlot.setLabelDiagram( "                          Top View" );
		 
		 frontPlot.setInterfaceReference(new FrontView());
		 frontPlot.setNumberOfCurves(2,2,2);
		 frontPlot.setNunmberOfPoints(2);
		 // The front view uses the configured z range unchanged, truncated to int.
		 frontPlot.setPlotIntervall(-1.0, 1.0, 1.0, (int)this.LC.conf.zmin, (int)this.LC.conf.zmax, 5.0);
		 frontPlot.setColor( new Color( 240,240, 240), Color.cyan, Color.orange );
		 frontPlot.setArrowYaxis(1);
		 frontPlot.setLabelXaxis( "y" );
		 frontPlot.setLabelYaxis( "z" );
		 frontPlot.setLabelDiagram( "                         Front View" );
		 
	}

	
	class TopView implements PlotRaffael2D{
		
	/**
	 * The braces after the ipoint test form a plain block, so they run for every point. The y
	 * value is the negated x coordinate of pEast or pWest, for example an east x of 3.5 is plotted
	 * at (-1, -3.5).
	 */
	public void plotfunc(int jcurve,int ipoint,Raffael2D r){
            double x=0;
            double y=0;
            if ( ipoint == 0 ) topPlot.setCurveTyp( 0 );
           {
        	   if (ipoint==0)
        	   {
        		   x=-1; 
        		   y=-DisplayFenlaRioPosition.this.LC.conf.pEast.getX();
        	   }
        	   else 
        	   {
        		   x=1;
        		   y=-DisplayFenlaRioPosition.this.LC.conf.pWest.getX();
        	   }
           }
           // Curve 1 is drawn blue with curve type 0, and curve 2 red with type 1. Any other curve
           // index keeps the current style.
           switch ( jcurve ) {
           case 1:
             topPlot.setCurveTyp( 0 );
             topPlot.setWaswie( 10 );
             topPlot.setLineColor( Color.blue );
           break;
           case 2:
             topPlot.setCurveTyp( 1 );
             topPlot.setWaswie( -2 );
             topPlot.setLineColor( Color.red );
           break;
         }
         topPlot.setPoint2D( new Point2D.Double( x,y ) );        
      }

}
	
	class FrontView implements PlotRaffael2D{
		
		/**
		 * Same scheme as TopView, but the vertical value is the unnegated y coordinate of pEast or
		 * pWest, shown on the z axis.
		 */
		public void plotfunc(int jcurve,int ipoint,Raffael2D r){
	            double x=0;
	            double z=0;
	            if ( ipoint == 0 ) frontPlot.setCurveTyp( 0 );
	           {
	        	   if (ipoint==0)
	        	   {
	        		   x=-1; 
	        		   z=DisplayFenlaRioPosition.this.LC.conf.pEast.getY();
	        	   }
	        	   else 
	        	   {
	        		   x=1;
	        		   z=DisplayFenlaRioPosition.this.LC.conf.pWest.getY();
	        	   }
	           }
	           switch ( jcurve ) {
	           case 1:
	        	   frontPlot.setCurveTyp( 0 );
	        	   frontPlot.setWaswie( 10 );
	        	   frontPlot.setLineColor( Color.blue );
	           break;
	           case 2:
	        	   frontPlot.setCurveTyp( 1 );
	        	   frontPlot.setWaswie( -2 );
	        	   frontPlot.setLineColor( Color.red );
	           break;
	         }
	         frontPlot.setPoint2D( new Point2D.Double( x,z ) );
	      }

	}
	public void plotfunc(int jcurve,int ipoint,Raffael2D r){
	
	return;
	}
}
