package apps;

import fenlario.JHW;

import java.util.Locale;


public class ConeCylinder
{
    //  References
    JHW LC;                      // global data management
    ConeCylinderFrame coneCylinderFrame;
    //  Define output data
    double s;
    double startDegree;
    int    Nstep;
    
    //  Working data
    double X_Mi_Ost;      //XE1
    double Z_Mi_Ost;      //ZE1
    double X_Mi_West;      //XW1
    double Z_Mi_West;      //ZW1
    double DM_X_West;    //X1
    double DM_Z_West;    //Z1
    double DM_X_Ost;     //X2
    double DM_Z_Ost;     //Z2
    double X_Ost, X_West, Z_Ost, Z_West;

    public ConeCylinder(JHW LC)
    {   
        this.LC = LC;                                                            // save reference to main class
        
        LC.clearAll();                                                           // Clear all frames  
        LC.gui.addApplication();                                                 // init application frame            
        coneCylinderFrame = new ConeCylinderFrame(this);                              // create dialog
        //  Make button Simulation invisible
        LC.gui.buttonSimulation.setVisible(false);
        LC.gui.buttonApply.setVisible(true);
        LC.gui.setcommingFromObject("ConeCylinder");
        
        //  Define default values
        s  = 1.; // Element length in mm
        startDegree = 180.; // start degree
        X_Mi_Ost = 0.;   //Default value XE1
        Z_Mi_Ost  = 35.;  //Default value ZE1
        X_Mi_West = 0.;   //Default value XW1
        Z_Mi_West  = 45.;   //Default value ZW1
        DM_X_West = 20.;   //Default value X1
        DM_Z_West = 40.;    //Default value Z1
        DM_X_Ost = 60.;   //Default value X2
        DM_Z_Ost  = 60.;   //Default value Z2
        
        // This runs after the defaults are set; before that, every field would still be 0.
        coneCylinderFrame.displayInitialParameters();
    }
   
    public void generateData()     // calculates the final data set
    {
        LC.gui.writeTotextAreaDataset("  No.          XEast      ZEast       XWest     ZWest        typ   w  comment\n");
    	
        // number of steps from the largest diameter
        Nstep   = (int)(DM_X_West * Math.PI / s);
        if   (DM_Z_West >= DM_X_West) Nstep   = (int)(DM_Z_West * Math.PI / s);
        if   (DM_X_Ost >= Math.max(DM_X_West, DM_Z_West)) Nstep   = (int)(DM_X_Ost * Math.PI / s);
        if   (DM_Z_Ost >= Math.max(Math.max(DM_X_West, DM_Z_West), DM_X_Ost)) Nstep   = (int)(DM_Z_Ost * Math.PI / s);
        // A startDegree of 180 gives i0_Step = 94, so the contour starts at angle π: east (-30,
        // 35), west (-10, 45).
        int i0_Step   = (int)(Nstep * startDegree/360.0);
        LC.fenlarioData.iniMinmax();
        // Inclusive bound, so there are Nstep + 1 points and the last repeats the first, closing
        // the contour. East and west use the same angle, which keeps the points paired. If every
        // diameter is below s/π, Nstep is 0 and every coordinate becomes NaN.
        for (int i = 0; i <= Nstep; i++)
        { 
        	 X_Ost = Math.cos((i+i0_Step)*2*Math.PI/Nstep) * DM_X_Ost / 2.0; X_Ost += X_Mi_Ost;
             Z_Ost = Math.sin((i+i0_Step)*2*Math.PI/Nstep) * DM_Z_Ost / 2.0; Z_Ost += Z_Mi_Ost;
             X_West = Math.cos((i+i0_Step)*2*Math.PI/Nstep) * DM_X_West / 2.0; X_West += X_Mi_West ;
             Z_West = Math.sin((i+i0_Step)*2*Math.PI/Nstep) * DM_Z_West / 2.0; Z_West += Z_Mi_West;
             LC.fenlarioData.storeData(X_Ost,Z_Ost,X_West,Z_West, new StringBuffer ("G1* 0015 ellipsoid"));
             LC.fenlarioData.minmax(X_Ost,Z_Ost,X_West,Z_West);
             LC.gui.writeTotextAreaDataset(String.format(Locale.ENGLISH,"%4d%16.2f%11.2f%11.2f%11.2f        %s", i, X_Ost,Z_Ost,X_West, Z_West, "G1* 0015 ellipsoid\r\n"));
        }
        
        LC.setdataSource ("Application Cone/Cylinder");
        LC.gui.closeApplication();
    }
	
    /**
     * Prints i only as a label beside the current field values; after generateData these hold the
     * closing point.
     */
    public void printData (int i)    // Test to print i-th point set                                      
    {
          System.out.print(i + "  " + X_Ost + "  " + Z_Ost + "  " + X_West + "  " + Z_West + "\n"); 
    }   
}
