/*
 * Reads east/west wire coordinate pairs from text lines, stores them with their label strings, and
 * resamples and resynchronises the east and west series held by LC.cloneDiagram.
 * interpretAsNEUline and interpretAsDATline each parse one line and pass the values to storeData
 * and minmax. Those two grow pHWData, the two label vectors and the bounds together, so one index
 * addresses a point and its labels. synchroEastWest first calls makeConstantDensitySeries, which
 * rebuilds the clone series and pHWDataSact point by point. It then maps each original point of
 * LC.fenlarioData onto the resampled curve by its fractional position between marked sync points
 * and writes the result back.
 */
package fenlario;

import java.awt.geom.Point2D;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jfree.data.xy.XYSeries;

public class CompareHWdata {
    
    JHW LC;

    /**
     * Replaced by a fresh two-element array on each storeData call, so entries already in pHWData
     * never share an array; index 0 holds the east point and index 1 the west point.
     */
    Point2D pEW[] = {
    		new Point2D.Double(0,0),
    		new Point2D.Double(0,0)
    };

    /**
     * Holds one entry per stored point, parallel to pHWDataS and pHWDataSact; the two label
     * vectors get separate buffers of the same label, so rebuilding pHWDataSact in
     * makeConstantDensitySeries does not touch pHWDataS.
     */
    public Vector<Point2D[]> pHWData = new Vector<Point2D[]>();
    public Vector<StringBuffer> pHWDataS  = new Vector<StringBuffer>();
    public Vector<StringBuffer> pHWDataSact  = new Vector<StringBuffer>();
    
    /**
     * These start values are overwritten by iniMinMax in the constructor, and minmax only ever
     * widens them.
     */
    public double xmin = 1000;
    public double xmax = -1000;
    public double zmin = 0;
    public double zmax = -1000;
    
    /**
     * Centre of the current bounds, recomputed on each minmax call.
     */
    public double xAC  = 0;
    public double yAC  = 0;
    
    /**
     * Scratch series with autosort off and duplicate x allowed, so points keep insertion order
     * even when a wire doubles back in x.
     */
    XYSeries eTemSeries = new XYSeries("E", false, true);
    XYSeries wTemSeries = new XYSeries("W", false, true);    
    
    /**
     * Scratch copy of the labels, filled in reverse order by makeConstantDensitySeries.
     */
    Vector<StringBuffer>  pHWDataS1= new Vector<StringBuffer>();

	
	
	public CompareHWdata(JHW LC){	
		this.LC = LC;
		iniMinMax();
	}
	
	
	/**
	 * Parses four numbers (east x, east z, west x, west z) followed by a label that starts at the
	 * first G, else at sy, else at *. Commas become dots before tokenising. Tokens five and six
	 * are kept in front of the label, and any later tokens before the marker are dropped.
	 */
	public void interpretAsNEUline(int nline, String line){
		int n = 0;
		double xe = 0;
		double ze = 0;
		double xw = 0;
		double zw = 0;
		
		StringBuffer s = new StringBuffer("");
		StringBuffer t = new StringBuffer("");
		// A header line containing XEast among the first two lines is skipped, and any line under
		// 30 characters is not treated as data.
		if(nline<2) { 
			if (line.contains("XEast")) return;};
		if(line.length()<30) return; 
		
		int i = line.indexOf("G");
		if(i<0) i = line.indexOf("sy");
		if(i<0) i = line.indexOf("*");
		// A marker must exist at index 1 or later; the character just before the marker is cut off
		// together with the label text.
		StringBuffer tnew =new StringBuffer(replace(line.substring(0,i-1)));
		StringTokenizer st = new StringTokenizer(tnew.toString(), " ");
		while (st.hasMoreTokens()){
			t = new StringBuffer(st.nextToken());
			switch(n){
			case 0: xe = Double.parseDouble(t.toString()); break;
			case 1: ze = Double.parseDouble(t.toString()); break;
			case 2: xw = Double.parseDouble(t.toString()); break;
			case 3: zw = Double.parseDouble(t.toString()); break;
			case 4: case 5: s.append(t + " "); break; 
			}
			n++;
		}
		s.append(line.substring(i, line.length()));

		i = 0;
		// A label of exactly 8 characters is padded to 9, because makeConstantDensitySeries reads
		// characters 4 to 8 of each label.
		if(s.length()==8)  {s.append(" "); i=1;}
		storeData( xe,  ze,  xw,  zw, s);
		minmax(xe,  ze,  xw,  zw);
	}
	
	/**
	 * Reads a line whose first two tokens are one x and one z, used for both wires, and gives it a
	 * generated label ending in D and nline-1; for example, nline 5 gives "G1* 0015 D4". The first
	 * two lines and empty lines are skipped.
	 */
	public void interpretAsDATline(int nline, String line){
		int k = 1;
		double xe = 0;
		double ze = 0;
		double xw = 0;
		double zw = 0;
		
		StringBuffer t = new StringBuffer("");

		StringBuffer tnew =new StringBuffer(replace(line));
		if(nline<2) return; 
		if(tnew.length()==0) return; 
		
		tnew =new StringBuffer(line);
		StringTokenizer st = new StringTokenizer(tnew.toString());
		t = new StringBuffer(st.nextToken());
		xe = Double.parseDouble(t.toString());
		t = new StringBuffer(st.nextToken());
		ze = Double.parseDouble(t.toString());
		k = nline - 1;
		StringBuffer G = new StringBuffer("G1* 0015 D" + k);		
		storeData( xe,  ze,  xe,  ze, G);
		minmax(xe,  ze,  xe,  ze);
	}	
	
	/**
	 * Turns decimal commas into dots so that Double.parseDouble accepts them; all other characters
	 * are copied unchanged.
	 */
	public String replace(String line){
		int i;
		StringBuffer t = new  StringBuffer();
		for(i=0;i<line.length();i++) {
			if(line.charAt(i) == ',') t.append(".");
			else t.append(line.charAt(i));
		}
		return t.toString();
	}
	

	/**
	 * Appends one point pair and two independent copies of the label, which keeps pHWData,
	 * pHWDataS and pHWDataSact the same length.
	 */
	public void storeData(double xe, double ze, double xw, double zw, StringBuffer s){
		pEW = new Point2D[2];
		pEW[0] = new Point2D.Double(xe,ze);
		pEW[1] = new Point2D.Double(xw,zw);
		pHWData.addElement(pEW);
		pHWDataS.addElement(new StringBuffer(s));
		pHWDataSact.addElement(new StringBuffer(s));
	}
	
	/**
	 * Widens the bounds to include both points and recentres; for example, x bounds 0..10 with
	 * xe=12 give xmax 12 and xAC 6.
	 */
	public  void minmax(double xe, double ze, double xw, double zw){
		if (ze>zmax) zmax = ze;
		if (zw>zmax) zmax = zw;
		if (ze<zmin) zmin = ze;
		if (zw<zmin) zmin = zw;
		if (xe>xmax) xmax = xe;
		if (xw>xmax) xmax = xw;
		if (xe<xmin) xmin = xe;
		if (xw<xmin) xmin = xw;
		xAC = (xmin+xmax)/2;
		yAC = (zmin+zmax)/2;
	}

	/**
	 * Called from the constructor, so the field initialisers are always replaced by the bounds of
	 * LC.fenlarioData.
	 */
	public void iniMinMax(){		
		xmin = LC.fenlarioData.getXmin();
		xmax = LC.fenlarioData.getXmax();
		zmin = LC.fenlarioData.getZmin();
		zmax = LC.fenlarioData.getZmax();
	}
	
	/**
	 * Re-spaces the clone east/west series so there is one point per original point of
	 * LC.fenlarioData, each placed at the same fractional path position between sync points. Sync
	 * points are labels containing sy*, and the first and last points always count as sync points.
	 * Section m of the original curve is paired with section m of the resampled curve, so both
	 * label lists must yield the same number of sections.
	 */
	public void synchroEastWest(){

		double sE = 0;
		double sW = 0;
		
		int i,k,m;
		int Ncurve1 = LC.fenlarioData.getncurrentDatasets(); // original data points
		int Ncurve1all = this.pHWData.size();
		int[] indexarray = new int[Ncurve1];

		int[] syncurve1array = new int[Ncurve1];
		int[] syncurve2array = new int[Ncurve1];
		
		
		double[] syncurve1s = new double[Ncurve1];
		double[] syncurve2s = new double[Ncurve1];

		double[] pEi = new double[Ncurve1];  // normalized position of points within their section (E-wire)
		double[] sEi = new double[Ncurve1];  // path length at points (E-wire)
		
		double[] sWi ; // path length at points of the resampled series
		double[] pWi ;  // path length within section of the resampled series
		
		
		Point2D[] q;
		double x1,z1,x2,z2;
		
		XYSeries eastSeries = LC.cloneDiagram.getEastSeries();
		XYSeries westSeries = LC.cloneDiagram.getWestSeries();


		// find the points marked with sy* and their indices in pHWDataSact

		q = LC.fenlarioData.pHWData.firstElement();
		x1 = q[0].getX();
		z1 = q[0].getY();
		syncurve1array[0] = 0; // in first point always a syn-point at start of curve
		m = 1;
		// Only interior points are scanned; indices 0 and Ncurve1-1 are set outside the loop.
		for (i = 1; i < Ncurve1-1;i++){
			if(this.LC.fenlarioData.pHWDataSact.get(i).toString().contains("sy*")){
				syncurve1array[m++] = i;
			}
		}
		syncurve1array[m] = Ncurve1-1; // in last point always a syn-point at end of curve
		
		int Nsyncurve1 = m+1;
		int Nsyncurve1synPoints = Nsyncurve1 - 2; // number of synchro points
		int Nsyncurve1synSections = Nsyncurve1 - 1; // number of segments between two adjacent synchro-points
		
		
		// calculate path length along the points of the E-wire
		
		i = 0;
		// Builds the cumulative east-wire path length: sEi[i] is the distance along the q[0]
		// points from the first point to point i.
		Enumeration<Point2D[]> v = this.LC.fenlarioData.pHWData.elements();
		while(v.hasMoreElements()) {
			q = v.nextElement();
			if(i==0) {sEi[0] = 0;
			i = 1;
			x1  = q[0].getX();
			z1 = q[0].getY();
			}
			else{
				x2  = q[0].getX();
				z2 = q[0].getY();
				double hh = Math.sqrt((x2-x1)*(x2-x1)+(z2-z1)*(z2-z1));
				sE = sE+hh;
				sEi[i] = sE;
			x1 = x2;
			z1 = z2;
			i++;
			}
		}
		
		double s = 0.0;
		
		syncurve1s[0] = 0.0;
		// syncurve1s[m] becomes the path length at the m-th sync point, so section m runs from
		// syncurve1s[m] to syncurve1s[m+1].
		for (m = 0; m < Nsyncurve1synSections; m++){
			for (i = syncurve1array[m]+1;i < syncurve1array[m+1]+1;i++){
				s = s + sEi[i]-sEi[i-1];
			}
			syncurve1s[m+1] = s;
		}
		
		
		// pEi is the fraction of its section that a point has reached; for a section from 10 to
		// 20, a point at 14 gives 0.4, and the section's closing sync point gets 1.
		for (m = 0; m < Nsyncurve1synSections; m++){
			for (i = syncurve1array[m]+1;i < syncurve1array[m+1]+1;i++){
				pEi[i] = (sEi[i]-syncurve1s[m])/(syncurve1s[m+1] - syncurve1s[m]);
			}
		}
		
		// now the resampled series
	
		makeConstantDensitySeries(0.2);
		int Ncurve2 = eastSeries.getItemCount();


		// find the synchro points
		sWi = new double[Ncurve2+1];
		pWi = new double[Ncurve2+1];
		
		syncurve2array[0] = 0; // at start always a synchro point
		m = 1;
		
		for (i = 1; i < Ncurve2-1;i++){		 
			if(pHWDataSact.get(i).toString().contains("sy*")){
				syncurve2array[m++] = i;
			}
		}

		syncurve2array[m] = Ncurve2-1; // at end always a synchro point

		int Nsyncurve2 = m+1;
		int Nsyncurve2synPoints = Nsyncurve2 - 2; // number of synchro points
		int Nsyncurve2synSections = Nsyncurve2 - 1; // number of segments between two adjacent synchro-points
		
		
		//calculate actual length  of path along calibration (E-wire)	
		sWi[0] = 0;
		sW = 0;
		x1 = eastSeries.getX(0).doubleValue();
		z1 = eastSeries.getY(0).doubleValue();					
		for(i = 0; i < Ncurve2; i++){
		x2 = eastSeries.getX(i).doubleValue();
		z2 = eastSeries.getY(i).doubleValue();					
		double hh = Math.sqrt((x2-x1)*(x2-x1)+(z2-z1)*(z2-z1));
		sW = sW+hh;
		sWi[i]= sW;
		x1 = x2;
		z1 = z2;	
		}

		s = 0.0;
		
		syncurve2s[0] = 0.0;
		for (m = 0; m < Nsyncurve2synSections; m++){
			for (i = syncurve2array[m]+1;i < syncurve2array[m+1]+1;i++){
				s = s + sWi[i]-sWi[i-1];
			}
			syncurve2s[m+1] = s;
		}
		
				
		eTemSeries.clear();
		wTemSeries.clear();
		
		// pWi is the absolute distance from the section start rather than a fraction; it is
		// compared below with the section length times pEi.
		for (m = 0; m < Nsyncurve2synSections; m++){
			for (i = syncurve2array[m]+1;i < syncurve2array[m+1]+1;i++){
				pWi[i] = sWi[i]-syncurve2s[m];
			}
		}

		// For each original point k, picks the first resampled point in the matching section whose
		// distance reaches the same fraction; pEi 0.4 in a resampled section of length 12 gives a
		// target of 4.8. If no point reaches the target, indexarray[k] stays 0.
		indexarray[0] = 0;
		for (m = 0; m < Nsyncurve1synSections; m++){			
			for (k = syncurve1array[m]+1;k < syncurve1array[m+1]+1;k++){
				double hh = (syncurve2s[m+1]-syncurve2s[m])*pEi[k];
				
				for (i = syncurve2array[m]+1;i < syncurve2array[m+1]+1;i++){
					if (pWi[i]>=hh){
						indexarray[k] = i;
						break;
					}
				}
				
			}
		}
		// The first points are copied directly, then one resampled pair is added per original
		// point, giving Ncurve1 pairs. East and west use the same index i, which keeps the two
		// wires aligned.
		x1 = eastSeries.getX(0).doubleValue();
		z1 = eastSeries.getY(0).doubleValue();					
		eTemSeries.add(x1,z1);
		x1 = westSeries.getX(0).doubleValue();
		z1 = westSeries.getY(0).doubleValue();					
		wTemSeries.add(x1,z1);
		

		for (m = 0; m < Nsyncurve1synSections; m++){			
			for (k = syncurve1array[m]+1;k < syncurve1array[m+1]+1;k++){				
				i = indexarray[k];
				
				x1 = eastSeries.getX(i).doubleValue();
				z1 = eastSeries.getY(i).doubleValue();					
				eTemSeries.add(x1,z1);
				x1 = westSeries.getX(i).doubleValue();
				z1 = westSeries.getY(i).doubleValue();					
				wTemSeries.add(x1,z1);				
			}
		}		
		// The clone series are emptied and refilled in order from the temporaries.
		eastSeries.clear();
		westSeries.clear();
		
		for(k = 0; k<Ncurve1;k++){
			x1 = eTemSeries.getX(k).doubleValue();
			z1 = eTemSeries.getY(k).doubleValue();					
			eastSeries.add(x1,z1);
			x1 = wTemSeries.getX(k).doubleValue();
			z1 = wTemSeries.getY(k).doubleValue();					
			westSeries.add(x1,z1);		
		}
		eTemSeries.clear();
		wTemSeries.clear();
				
		// Hands the Ncurve1 rewritten points back to fenlarioData.
		LC.fenlarioData.changeDataAttributeInDatasets(0, Ncurve1);
		LC.fenlarioData.setiDatasetEndPlus1(Ncurve1);
		LC.fenlarioData.synchroEastWestAll();

	}
	
	/**
	 * Rebuilds both clone series with inserted points, so steps along each segment are about
	 * pointDistance on the longer wire, and rebuilds pHWDataSact with one label per point.
	 * pHWDataSact must hold at least as many labels as the series have points.
	 */
	public void makeConstantDensitySeries(double pointDistance){
		double xW1,zW1,xE1,zE1,xW2,zW2,xE2,zE2,xW,zW,xE,zE,xWold,xEold,zWold,zEold;
		int i, j;
		
		XYSeries eastSeries = LC.cloneDiagram.getEastSeries();
		XYSeries westSeries = LC.cloneDiagram.getWestSeries();
		
		wTemSeries.clear();
		eTemSeries.clear();	
		pHWDataS1.clear();	

		// Copies the points in reverse order and later walks them from the end, so they return in
		// original order after eastWestClear empties the clone series.
		for(i = westSeries.getItemCount()-1; i>= 0;i--){
			wTemSeries.add(westSeries.getX(i).doubleValue(),westSeries.getY(i).doubleValue());
			eTemSeries.add(eastSeries.getX(i).doubleValue(),eastSeries.getY(i).doubleValue());				
			pHWDataS1.addElement(new StringBuffer(pHWDataSact.get(i))); 
		}		
		LC.cloneDiagram.eastWestClear();
		pHWDataSact.clear();	

		i = wTemSeries.getItemCount() - 1;
		xW1 = wTemSeries.getX(i).doubleValue();					
		zW1 = wTemSeries.getY(i).doubleValue();					
		xE1 = eTemSeries.getX(i).doubleValue();					
		zE1 = eTemSeries.getY(i).doubleValue();					
		westSeries.add(xW1,zW1);
		eastSeries.add(xE1,zE1);	
		
		pHWDataSact.addElement(new StringBuffer(pHWDataS1.get(i)));			

		for(i = wTemSeries.getItemCount() - 2; i >= 0;i--){
			xW2 = wTemSeries.getX(i).doubleValue();					
			zW2 = wTemSeries.getY(i).doubleValue();					
			xE2 = eTemSeries.getX(i).doubleValue();					
			zE2 = eTemSeries.getY(i).doubleValue();	
			
			
			double dsWi = Math.sqrt((xW2-xW1)*(xW2-xW1)+(zW2-zW1)*(zW2-zW1));
			double dsEi = Math.sqrt((xE2-xE1)*(xE2-xE1)+(zE2-zE1)*(zE2-zE1));			
			
			// Each wire's step is scaled to its segment length, so both wires get the same number
			// of inserted points; pointDistance 0.2 with a west segment of 1.0 and an east segment
			// of 0.5 gives steps of 0.2 and 0.1.
			double dsl = dsWi;
			if(dsEi>dsl) dsl = dsEi;
			
			double pDisW = 1;
			double pDisE = 1;
			if(dsl>0) pDisW = pointDistance * dsWi/dsl;
			if(dsl>0) pDisE = pointDistance * dsEi/dsl;	
			
			xWold = xW1;
			zWold = zW1;
			xEold = xE1;
			zEold = zE1;
			
			double cosW = 0;
			double sinW = 0;
			
			double cosE = 0;
			double sinE = 0;
			
			if(dsWi>0) {
				cosW = (xW2-xW1)/dsWi;
				sinW = (zW2-zW1)/dsWi;
			}
			if(dsEi>0) {
				cosE = (xE2-xE1)/dsEi;
				sinE = (zE2-zE1)/dsEi;
			}
			j = 0;
			// Insertion stops once the west remainder is at most 1.5 steps; in the example above
			// the remainder runs 1.0, 0.8, 0.6, 0.4, 0.2, which inserts four points. A zero-length
			// west segment inserts none.
			while(dsWi>1.5*pDisW){
				
				xW = xWold + cosW*pDisW;
				zW = zWold + sinW*pDisW;
				xE = xEold + cosE*pDisE;
				zE = zEold + sinE*pDisE;				
				
				westSeries.add(xW,zW);
				eastSeries.add(xE,zE);	
				j++;
				// An inserted point's label is built from characters 4 to 8 of the segment's end
				// label plus a running count, so that end label needs at least 9 characters.
				StringBuffer sb = new StringBuffer("G1* " + pHWDataS1.get(i).subSequence(4, 9)); 
				sb.append("> " + j + ". added"); 

				pHWDataSact.addElement(new StringBuffer(sb.toString()));
				sb =new StringBuffer("");

		
				dsWi = Math.sqrt((xW2-xW)*(xW2-xW)+(zW2-zW)*(zW2-zW));
				xWold = xW;
				zWold = zW;
				xEold = xE;
				zEold = zE;		
			}
			xW1 = xW2;
			zW1 = zW2;
			xE1 = xE2;
			zE1 = zE2;
			
			// The segment end is added with its own label, so original labels, including sy*
			// marks, survive resampling.
			westSeries.add(xW2,zW2);
			eastSeries.add(xE2,zE2);
			pHWDataSact.addElement(new StringBuffer(pHWDataS1.get(i)));			
		}	
	}
	
	
	/**
	 * Multiplies every coordinate of both clone series by 100, keeping point order through a
	 * reversed copy walked backwards. Of the bounds, only xmin and xmax are scaled as well.
	 */
	public void rescale(){
		double scale = 100;
		XYSeries eastSeries = LC.cloneDiagram.getEastSeries();
		XYSeries westSeries = LC.cloneDiagram.getWestSeries();
		
		// These local series shadow the fields of the same name, so the scratch fields of the
		// class are left untouched.
		XYSeries eTemSeries = new XYSeries("E",false,true);
		XYSeries wTemSeries = new XYSeries("W",false,true);
		
		int i;
		
		for(i = westSeries.getItemCount()-1; i>= 0;i--){
			wTemSeries.add(westSeries.getX(i).doubleValue(),westSeries.getY(i).doubleValue());
			eTemSeries.add(eastSeries.getX(i).doubleValue(),eastSeries.getY(i).doubleValue());				
		}
		westSeries.clear();
		eastSeries.clear();

		for(i = wTemSeries.getItemCount()-1; i>= 0;i--){
			westSeries.add(scale*wTemSeries.getX(i).doubleValue(),scale*wTemSeries.getY(i).doubleValue());
			eastSeries.add(scale*eTemSeries.getX(i).doubleValue(),scale*eTemSeries.getY(i).doubleValue());				
		}
		xmin = xmin*100;
		xmax = xmax*100;
	}
}
