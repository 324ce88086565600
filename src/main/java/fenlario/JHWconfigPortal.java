package fenlario;

import java.awt.geom.Point2D;

public class JHWconfigPortal extends JHWconfig
{
	public JHWconfigPortal(JHW LC)
	{
		super(LC);
	}
	
	/**
	 * The portal cutter puts all four motor coordinates and both x offsets at the origin.
	 */
	public void motorCoordinates()
	{
		x0East = 0.0;
		double x = 0.0;
		double z = 0.0;
		pMC[0].setLocation(x, z);
		x = 0.0;
		pMC[1].setLocation(x, z);
		x0West = 0.0;
		x = 0.0;
		z = 0.0;
		pMC[2].setLocation(x, z);
		x = 0.0;
		pMC[3].setLocation(x, z);
	}
	
	
	
	/**
	 * Each axis maps directly: east x to motor 0, east z to 1, west x to 2, west z to 3, each
	 * shifted by its zero length.
	 */
	public void transformationXZtoLWmm()
	{
		LWmm[0] = pEast.getX() + LWzeroMM[0];
		LWmm[1] = pEast.getY() + LWzeroMM[1];
		
		LWmm[2] = pWest.getX()+LWzeroMM[2];
		LWmm[3] = pWest.getY()+LWzeroMM[3];
		
		
		for (int i=0; i<4;i++)
		{
			// floor(v + 0.5) rounds half up: 10.0025 mm at 200 steps/mm gives 2000.5, hence 2001
			// steps.
			LW[i] = (int) Math.floor(LWmm[i] *StepsPerMM[i] + 0.5);
		}
		
		calculateXminZmin();
	}
	
	
	
	/**
	 * transforms from cartesian axis-system X/Z to steps of the 
	 * motors with origin Pzero.<p>
	 * LWmm* is the calculated length of the wires in mm,<br>
	 * LW* is the calculated length of the wires in unit of motor steps<br>
	 * @param  LWmm
	 * @param  LWmsu
	 * @param xe
	 * @param ze
	 * @param xw
	 * @param zw
	 */
	public void transformXZtoLW(double[] LWmm, int[] LWmsu, double xe, double ze, double xw, double zw)
	{
		LWmm[0] = LWzeroMM[0] + xe;
		LWmm[1] = LWzeroMM[1] + ze;
		
		LWmm[2] = LWzeroMM[2] + xw;
		LWmm[3] = LWzeroMM[3] + zw;
		
		
		for (int i=0; i<4;i++)
		{
			LWmsu[i] = (int) Math.floor(LWmm[i] *StepsPerMM[i] + 0.5);
		}
	}
	
	
	
	public void transformationLWmmtoXZ() 
	{
		double x = LWmm[0] - LWzeroMM[0];		   
		double z = LWmm[1] - LWzeroMM[1];		
		pEast.setLocation(x, z);
	
		x = LWmm[2] - LWzeroMM[2];		   
		z = LWmm[3] - LWzeroMM[3];		
		pWest.setLocation(x, z); 
		calculateXminZmin();		
	}

	/**
	 * Inverse of transformXZtoLW: steps become millimetres, then the zero lengths are subtracted.
	 */
	public void transformationLWmsuToXZ(int[] LWmsu,Point2D pE,Point2D pW) 
	{
		double smm0 = LWmsu[0] /StepsPerMM[0];		  
		double smm1 = LWmsu[1]/StepsPerMM[1];
		
		double x = smm0 - LWzeroMM[0];		   
		double z = smm1 - LWzeroMM[1];		
		pE.setLocation(x, z);
	
		smm0 = LWmsu[2] /StepsPerMM[2];		  
		smm1 = LWmsu[3]/StepsPerMM[3];
		x = smm0 - LWzeroMM[2];		   
		z = smm1 - LWzeroMM[3];		
		pW.setLocation(x, z); 			
	}

	
}
