package fenlario;

//------------------------------------------------------------------------------------------------------------------------------------------------------------

public class CalibrationPortal extends Calibration {

	public CalibrationPortal(JHW LC) {
		super(LC);
	}
		
	//------------------------------------------------------------------
	// zUPDOWN()
	//
	//	Input :  incrStep    length change direction
	//	Output:  Adjust L and send commands for line length change
	// 
	@Override
	public void zUPDOWN(int incrStep) {
		// Wires 1 and 3 (motors 2 and 4) move together by incrStep in one combined command. For
		// incrStep > 0 the direction parts are forced to 0 and the register direction ends at 0
		// instead of 160.
		int regDirClock = 0;
		int wireNr,motNr;
		wireNr = motNr = 1;
		
		setregDir(160);                                            // 1010 0000

		for (int i=1;i<4;i=i+2){
			wireNr = i; motNr = wireNr+1;
			LC.conf.setLW(wireNr,LC.conf.getLW(wireNr) + incrStep);
			LC.conf.LWtoLWmm(wireNr);
			steppingMotorClock(motNr);
			// special cases of direction setting
			if (incrStep > 0){	
				setcw_ccw(0);
			}			
			regDirClock = regDirClock + getcw_ccw() + getClock();

		}
		if (incrStep > 0){
			setregDir(0);
		}
		steppingMotorAction(regDirClock);
	}
	
	//------------------------------------------------------------------//
	//------------------------------------------------------------------
	// wireFOR_BACK_WARD()
	//
	//	Input :  incrStep:    direction of the length change
	//	Output:  Adjust L and send commands for line length change
	// 
	@Override
	public void wireFOR_BACK_WARD(int incrStep) {
		// Wires 0 and 2 change by one step each, opposite to the sign of incrStep; its size is
		// ignored. Example: incrStep -1 lengthens both and sends 34 + 17 = 51, while incrStep 1
		// shortens both and sends 136 + 17 = 153.
		int regDirClock;
		setcw_ccw(0);
		setClock(17); 
		setregDir(0); 
		for (int i=0;i<4;i=i+2){
			int wireNr = i;
			int k = 1;
			if(incrStep > 0){
				k = -1;
				setcw_ccw(136);
			}else{
				setcw_ccw(34);
			}				
			LC.conf.setLW(wireNr,LC.conf.getLW(wireNr) + k);
			LC.conf.LWtoLWmm(wireNr);
		}
		regDirClock = getcw_ccw() + getClock();
		setregDir(getcw_ccw() + 0);
		steppingMotorAction(regDirClock);
	}
	//******************************************************************************************************************************
		
	//------------------------------------------------------------------
	// rotationCW_CCW() rotation by wire motor 
	//
	//	Input :  vertical rotation flag,      rotdirection:    rotation direction
	//	Output:  Adjust L and send commands for line length change
	// 
	@Override
	public void rotationCW_CCW(boolean vertical, int rotdirection) {

		int regDirClock, incrL;

		incrL = 1;
		regDirClock = 0;
		setcw_ccw(0);  
		setregDir(0); 

		// A rotdirection of 0 counts as positive.
		if (rotdirection < 0) { 
			incrL = -1; 
			setcw_ccw(160);
		}

		// cutter on lab frame is completely vertical
		if(vertical) {
			// Vertical: wire 3 on motor 4 follows rotdirection. A negative value sends 160 + 64 =
			// 224; otherwise it sends 64.
			int motNr = 4;
			int wireNr = motNr-1;
			
			setClock(64); 
			LC.conf.setLW(wireNr,LC.conf.getLW(wireNr) + incrL);
			LC.conf.LWtoLWmm(wireNr);
			
			regDirClock = getcw_ccw() + getClock();
			setregDir(getcw_ccw() + 0);
			steppingMotorAction(regDirClock);

		} else {
			
			// Horizontal: wire 2 on motor 3 changes against rotdirection. A negative value
			// lengthens it and sends 32 + 16 = 48; otherwise it shortens and sends 16.
			int motNr = 3;
			int wireNr = motNr-1;
			setClock(16); 

			if (rotdirection < 0) { 
				incrL = 1; 
				setcw_ccw(32);
			} else {
				incrL = -1;
				setcw_ccw(0);
			}
			
			LC.conf.setLW(wireNr,LC.conf.getLW(wireNr) + incrL);
			LC.conf.LWtoLWmm(wireNr);
			regDirClock = getcw_ccw() + getClock();
			setregDir(getcw_ccw() + 0);
			steppingMotorAction(regDirClock);
		}
			
	} // end of rotationCW_CCW() 
	//******************************************************************************************************************************
	@Override
	public void actionTable() {
		// UP and DOWN use zUPDOWN in rotation mode and wireUPDOWN otherwise.
		switch (Action) {
			case 0 // UP
				: if (rotMoveType)	zUPDOWN(1); else wireUPDOWN(1);
				break;
			case 1 // DOWN
				: if (rotMoveType)	zUPDOWN(-1); else wireUPDOWN(-1);
				break;
			case 2 // FORWARD
				: wireFOR_BACK_WARD(-1);
				break;
			case 3 // BACKWARD
				: wireFOR_BACK_WARD(1);
				break;

			case 4 // CW
				: rotationCW_CCW(verticalRotation, -1);
				break;
			case 5 // CCW
				: rotationCW_CCW(verticalRotation, 1);
				break;		
			default : break;
		}
	}
}
