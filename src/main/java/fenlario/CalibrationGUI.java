/*
 * Builds the manual calibration screen as three columns: wire-position charts on the left, motion
 * controls with a cutter picture in the middle, and the shared property editor on the right. Two
 * mode radio buttons switch between rotation and line-length moves, rebuild the middle button rows
 * and pass the mode to LC.calibration. A press on an arrow or rotation button calls
 * LC.calibration.buttonAction with a direction code. An arrow key pressed while the centre button
 * has focus calls buttonActionKL instead. LC must already hold propertyEditorPanel and answer
 * getwinchCutter, because the constructor builds everything at once.
 */
package fenlario;

import fenlario.charts.Raffael2D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

//------------------------------------------------------------------------------------------------------------------------------------------------------------

public class CalibrationGUI extends JPanel implements ActionListener{

	private static final long serialVersionUID = 1L;

	//------------------------------------------------------------------
	// basic class parameters
	//
	JHW LC;					// reference to the JHW object
	/**
	 * W and H are the full size passed to the constructor; w and h are derived from them in
	 * getJPanelCalibration as one column width and half the height.
	 */
	int w,h,W,H;
	/**
	 * Shown on the centre button in rotation mode, and restored when the user switches back from
	 * line-length mode, which relabels the button.
	 */
	String jButtonCenterStr  = new String("<html>&nbsp;ACTIVATE<br>&nbsp;&nbsp;keyboard<br>arrow keys</html>");
	String jButtonCenterStr2 = new String("<html>&nbsp;ACTIV<br>arrow keys</html>");

	//-------------------------------------------------------------------------------------
	// calibration panels
	//
	private JPanel         jPanelCalibration  = null;
	/**
	 * These panels are created up front and filled once in getJPanelCalibration; jPanelMove and
	 * jPanelKeys are later emptied and refilled by actionPerformed on every mode change.
	 */
	private JPanel         jPanelWirePos 	    = new JPanel();
	private JPanel         jPanelWirePosTop   = new JPanel();
	private JPanel         jPanelWirePosFront = new JPanel();
	private JPanel         jPanelCenter       = new JPanel();
	private JPanel         jPanelKeys         = new JPanel();					// MANUAL CONTROL ARROW PANEL
	private JPanel         jPanelWireMotion   = new JPanel();
	private JPanel         jPanelMove         = new JPanel();
	private JPanel         jPanelWireButton   = new JPanel();
	private JPanel         jPanelVH           = new JPanel();
	private JPanel         jPanelMiddle       = new JPanel();

	//-------------------------------------------------------------------------------------
	// calibration buttons
	//
	private JButton        jButtonUp	 = new JButton("UP");
	private JButton        jButtonDown   = new JButton("DOWN");
	private JButton        jButtonCenter = new JButton(jButtonCenterStr);  // ACTIVATE ARROW KEYS
	/**
	 * jButtonLeft carries the FORWARD label and code and jButtonRight the BACKWARD ones; in the
	 * key grid jButtonRight sits in the left cell and jButtonLeft in the right cell.
	 */
	private JButton        jButtonLeft   = new JButton("FORWARD");
	private JButton		   jButtonRight  = new JButton("BACKWARD");

	/**
	 * Its text also serves as its action command: actionPerformed swaps it between "Vertical
	 * Rotation" and "Horizontal Rotation", so the current label decides what the next click sends.
	 */
	private JButton        jButtonVertiHori = new JButton("Vertical Rotation");
	private JButton        jButtonCCW       = new JButton("CCW");
	private JButton        jButtonCW        = new JButton("CW");

	private JLabel         jLabelControlPanel = new JLabel("");

	//-------------------------------------------------------------------------------------
	// calibration radio buttons
	//
	private ButtonGroup wireMotionGroup = new ButtonGroup();

	//---- WIRE ROTATION VIA WIRE MOTORS
	private JRadioButton rotmoveRadioButton;

	//---- WIRE LINE LENGTH VIA WIRE MOTORS
	private JRadioButton wirelengthRadioButton;
	/**
	 * Keeps the six line-selection radios mutually exclusive, separate from the rotation/length
	 * group.
	 */
	private ButtonGroup  wireLengthGroup = new ButtonGroup();
	private JRadioButton L1Button;
	private JRadioButton L2Button;
	private JRadioButton L3Button;
	private JRadioButton L4Button;
	private JRadioButton L13Button;
	private JRadioButton L24Button;

	/**
	 * One instance is shared by all six motion buttons; it tells them apart by event source.
	 */
	private MouseListener  mouseListener;
	/**
	 * True from a mouse press on a motion button until the next mouse release; exposed through
	 * getMouseReleasedButton.
	 */
	private boolean mouseReleasedButton = false;


	/**
	 * Direction codes sent to LC.calibration; the values 0 to 5 match the cases of
	 * CalibrationPortal.actionTable (UP, DOWN, FORWARD, BACKWARD, CW, CCW).
	 */
	private final int UP        = 0;
	private final int DOWN      = 1;
	private final int FORWARD   = 2;    // LEFT
	private final int BACKWARD  = 3;    // RIGHT
	private final int CW        = 4;
	private final int CCW       = 5;

	private Color     colorEvoPanal;

	/**
	 * Index of the chosen wire line: 0 to 3 for L1 to L4, 4 for L1 & L3, 5 for L2 & L4; starts at
	 * 0 to match L1 being preselected.
	 */
	private int selectedL = 0;

	public CalibrationGUI(JHW LC, int W, int H) { 
		super();
		this.LC = LC;
		this.W = W;
		this.H = H;
		// The listener must exist before getJPanelCalibration runs, because that method attaches
		// it to the motion buttons.
		mouseListener = new MyMouseListener();
		getJPanelCalibration();
	}

	//------------------------------------------------------------------
	// jPanelCalibration
	//  
	public JPanel getJPanelCalibration() {
		// Builds only on the first call; later calls return the same panel without adding the
		// components again.
		if (jPanelCalibration == null) {
			jPanelCalibration = new JPanel();

			jPanelCalibration.setSize(new Dimension(W, H));
			jPanelCalibration.setLayout(new GridLayout(1, 3));

			jPanelCalibration.setBackground(SystemColor.menu);
			//******************************************************************************

			w = (int)(W/3.);
			// Each of the three columns gets a third of the width, and each chart half the height
			// less 47 px; for example, W=900 and H=600 give w=300 and h=300, so each chart is 300
			// by 253.
			h = (int)(H/2.);

			// Charts already held by LC are reused rather than replaced, so other code keeps
			// drawing into the same objects.
			if (LC.rafWirePosTop == null)
				LC.rafWirePosTop   = new Raffael2D(w, h-47);
			if (LC.rafWirePosFront == null)
				LC.rafWirePosFront = new Raffael2D(w, h-47);

			jPanelWirePos.setSize(w, H);
			jPanelWirePos.setLayout(new GridLayout(2, 1));
			jPanelWirePosTop.setSize(w, h);
			jPanelWirePosFront.setSize(w, h);
			jPanelWirePosTop.add(LC.rafWirePosTop);
			jPanelWirePosFront.add(LC.rafWirePosFront);
			// With GridLayout(2,1) the BorderLayout constraints have no effect; the order of
			// adding puts the top view in the first row and the front view in the second.
			jPanelWirePos.add(jPanelWirePosTop, BorderLayout.NORTH);
			jPanelWirePos.add(jPanelWirePosFront, BorderLayout.SOUTH);	

			//*******************************************************************************
			//*******   Begin Panel

			rotmoveRadioButton                = new JRadioButton("Rotation");
			rotmoveRadioButton.setBackground(colorEvoPanal);
			rotmoveRadioButton.addActionListener(this);
			// Rotation mode is preselected, which matches the initial contents of jPanelMove (CCW,
			// vertical toggle, CW).
			rotmoveRadioButton.setSelected(true);

			wirelengthRadioButton                = new JRadioButton("Line Length Change");
			wirelengthRadioButton.setBackground(colorEvoPanal);
			wirelengthRadioButton.addActionListener(this);

			wireMotionGroup.add(rotmoveRadioButton);
			wireMotionGroup.add(wirelengthRadioButton);


			//-----------------------------------------------------------------//
			//      MANUAL CONTROL ARROW PANEL DEFINED					   //
			//-----------------------------------------------------------------//
			jButtonUp.setBackground(Color.red);
			jButtonDown.setBackground(Color.red);
			jButtonLeft.setBackground(Color.red);
			jButtonRight.setBackground(Color.red);

			jButtonCW.setBackground(Color.red);
			jButtonCCW.setBackground(Color.red);

			// The toggle reacts to completed clicks, while the motion buttons use the mouse
			// listener so they act on press and their release can be tracked.
			jButtonVertiHori.addActionListener(this);
			jButtonCW.addMouseListener(mouseListener);
			jButtonCCW.addMouseListener(mouseListener);
			jButtonUp.addMouseListener(mouseListener);
			jButtonDown.addMouseListener(mouseListener);
			jButtonLeft.addMouseListener(mouseListener);
			jButtonRight.addMouseListener(mouseListener);
			// Arrow keys are heard only while the centre button has keyboard focus; clicking it
			// gives it focus.
			jButtonCenter.addKeyListener(new MyKeyListener());
			jButtonCenter.setBackground(Color.green);

			jPanelMove.setLayout(new FlowLayout());
			jPanelMove.add(jButtonCCW);
			jPanelMove.add(jButtonVertiHori);
			jPanelMove.add( jButtonCW);

			//-----------------------------------------------------------------//
			//      WIRE MOVEMENT'S BUTTON DEFINED					           //
			//-----------------------------------------------------------------//
			L1Button  = new JRadioButton("L1");
			L2Button  = new JRadioButton("L2");
			L3Button  = new JRadioButton("L3");
			L4Button  = new JRadioButton("L4");
			L13Button = new JRadioButton("L1 & L3");
			L24Button = new JRadioButton("L2 & L4");

			L1Button.setToolTipText("Line length of motor 1");
			L2Button.setToolTipText("Line length of motor 2");
			L3Button.setToolTipText("Line length of motor 3");
			L4Button.setToolTipText("Line length of motor 4");
			L13Button.setToolTipText("Line length of motor 1 & 3");
			L24Button.setToolTipText("Line length of motor 2 & 4");

			// Matches the initial selectedL of 0.
			L1Button.setSelected(true);

			L1Button.setBackground(Color.green);
			L2Button.setBackground(Color.green);
			L3Button.setBackground(Color.green);
			L4Button.setBackground(Color.green);
			L13Button.setBackground(Color.green);
			L24Button.setBackground(Color.green);

			L1Button.addActionListener(this);
			L2Button.addActionListener(this);
			L3Button.addActionListener(this);
			L4Button.addActionListener(this);
			L13Button.addActionListener(this);
			L24Button.addActionListener(this);

			wireLengthGroup.add(L1Button);
			wireLengthGroup.add(L2Button);
			wireLengthGroup.add(L3Button);
			wireLengthGroup.add(L4Button);
			wireLengthGroup.add(L13Button);
			wireLengthGroup.add(L24Button);

			jPanelWireButton.setLayout(new FlowLayout());
			jPanelWireButton.add(L1Button);
			jPanelWireButton.add(L2Button);
			jPanelWireButton.add(L3Button);
			jPanelWireButton.add(L4Button);
			jPanelWireButton.add(L13Button);
			jPanelWireButton.add(L24Button);

			//---------------------------------------------------------
			//               WIRE CONTROL GRID DEFINED                 
			//---------------------------------------------------------
			jPanelKeys.setSize(new Dimension(75, 75));
			// The 3x3 grid fills row by row, so the order of adds fixes each button's cell; blank
			// labels fill the four corners.
			jPanelKeys.setLayout(new GridLayout(3,3));
			jPanelKeys.add(new JLabel());
			jPanelKeys.add(jButtonUp);
			jPanelKeys.add(new JLabel());
			jPanelKeys.add(jButtonRight);
			jPanelKeys.add(jButtonCenter);
			jPanelKeys.add(jButtonLeft);
			jPanelKeys.add(new JLabel());
			jPanelKeys.add(jButtonDown);
			jPanelKeys.add( new JLabel());

			jPanelWireMotion.setLayout(new GridLayout(1,2));
			jPanelWireMotion.setBackground(new Color(212,208,200));
			jPanelWireMotion.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),"Wire Moving"));
			jPanelWireMotion.add(rotmoveRadioButton);
			jPanelWireMotion.add(wirelengthRadioButton);

			//----------------------------------------------------------------------------------------------------
			// buttons and labels for pictures etc.
			jLabelControlPanel.setSize(new Dimension(55, 35));
			jLabelControlPanel.setFont(new Font(null, Font.BOLD, 20));
			jLabelControlPanel.setHorizontalAlignment(SwingConstants.CENTER);
			// The title and, below, the picture both depend on whether LC reports a winch cutter
			// or a portal cutter.
			if (LC.getwinchCutter())	jLabelControlPanel.setText("Winch Cutter Control Panel");
			else						jLabelControlPanel.setText("Portal Cutter Control Panel");

			ImageIcon icon;
			// The image is loaded from the root of the classpath.
			if(LC.getwinchCutter())     icon = new ImageIcon(getClass().getResource("/winch.jpg"),"Here you can see the necessary input");
			else                        icon = new ImageIcon(getClass().getResource("/portal.jpg"),"Here you can see the necessary input");
			JLabel     jLabelPicture = new JLabel(icon, JLabel.CENTER);    // cutter picture


			jPanelVH.setLayout(new BorderLayout());
			jPanelVH.setSize(new Dimension(55, 250));
			jPanelVH.add(jLabelControlPanel, BorderLayout.NORTH);
			jPanelVH.add(jLabelPicture, BorderLayout.CENTER);

			jPanelMiddle.setLayout(new GridLayout(2,1));
			// As with the chart column, GridLayout ignores these constraints; the mode radios go
			// in the first row and the move buttons in the second.
			jPanelMiddle.add(jPanelWireMotion, BorderLayout.NORTH);
			jPanelMiddle.add(jPanelMove, BorderLayout.SOUTH);

			// Middle column layout: the picture panel spans rows 0 to 2, the mode panel takes row
			// 3, and the key grid spans rows 4 to 5, anchored at the top. The key grid takes all
			// spare space through its weights and gains 40 px of extra height through ipady.
			GridBagLayout gbl = new GridBagLayout();
			GridBagConstraints gbc = makegbc(0,0,1,3);
			gbc.fill = GridBagConstraints.BOTH;
			gbl.setConstraints(jPanelVH, gbc);
			// jPanelCenter still has its default FlowLayout here, so constraints passed to add are
			// not kept; the gbl.setConstraints calls record them, and the layout set further down
			// uses them.
			jPanelCenter.add(jPanelVH,gbc);

			gbc = makegbc(0,3,1,1);
			gbc.fill = GridBagConstraints.BOTH;
			gbl.setConstraints(jPanelMiddle, gbc);
			jPanelCenter.add(jPanelMiddle,gbc);

			gbc = makegbc(0,4,1,2);
			gbc.weightx = 100.0; gbc.weighty = 100.0;
			gbc.ipady=40;
			gbc.fill = GridBagConstraints.VERTICAL;
			gbc.anchor = GridBagConstraints.PAGE_START;
			gbl.setConstraints(jPanelKeys, gbc);
			jPanelCenter.add(jPanelKeys,gbc);

			jPanelCenter.setSize(w, H);
			// Installed after the children are added; the constraints stored earlier in gbl place
			// them.
			jPanelCenter.setLayout(gbl);

			//-------------------------------------------------------------------------------------------------
			// OPEN Property Editor Panel

			JPanel jPanelPEex = new JPanel();
			jPanelPEex.setLayout(new BorderLayout());
			jPanelPEex.setSize(w, H);

			JPanel jPanelPEwest = new JPanel();
			jPanelPEwest.setSize(40, H);
			jPanelPEex.add(jPanelPEwest, BorderLayout.WEST);
			// Swing allows a component only one parent, so adding the editor here removes it from
			// any container it was in before.
			jPanelPEex.add(LC.propertyEditorPanel.propertyEditor, BorderLayout.CENTER);

			//*****************************************************************************

			jPanelCalibration.add(jPanelWirePos);
			jPanelCalibration.add(jPanelCenter);
			jPanelCalibration.add(jPanelPEex);

		}
		return jPanelCalibration;
	}
	//------------------------------------------------------------------
	// end: jPanelCalibration
	//

	private GridBagConstraints makegbc(int x, int y, int width, int height) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x; gbc.gridy = y;
		gbc.gridwidth = width; gbc.gridheight = height;
		// A gap of 1 px on each side of every cell.
		gbc.insets = new Insets(1, 1, 1, 1);
		return gbc;
	}

	//------------------------------------------------------------------
	// getSelectedL()                                           	//
	//	Return the selected L(s)			      						//
	//                                                                  //
	public int getSelectedL() { return selectedL; }
	//                                                                  //
	//------------------------------------------------------------------//

	//------------------------------------------------------------------
	// getMouseReleasedButton()                                        	//
	//	Return the status of Mouse Pressed state  					    //
	//                                                                  //
	public boolean getMouseReleasedButton() { return mouseReleasedButton; }
	//                                                                  //
	//------------------------------------------------------------------//


	@Override
	public void actionPerformed(ActionEvent e) {
		// No action commands are set, so each command is the button's text; renaming a label
		// without changing the matching string below disconnects that button.
		String cmd = e.getActionCommand();

		if (cmd.equals("Vertical Rotation")) {
			jButtonVertiHori.setText("Horizontal Rotation");
			LC.calibration.setVerticalRotation(false);
		} else if (cmd.equals("Horizontal Rotation")) {
			jButtonVertiHori.setText("Vertical Rotation");
			LC.calibration.setVerticalRotation(true);
		} else if (cmd.equals("Rotation")) {

			LC.calibration.setRotMoveType(true);

			// Restores the rotation controls in the order built at construction.
			jPanelMove.removeAll();
			jPanelMove.add(jButtonCCW);
			jPanelMove.add(jButtonVertiHori);
			jPanelMove.add(jButtonCW);

			jPanelCenter.updateUI();

			// Rebuilds the full cross, including FORWARD and BACKWARD, and restores the centre
			// button's label.
			jPanelKeys.removeAll();
			jPanelKeys.add(new JLabel());
			jPanelKeys.add(jButtonUp);
			jPanelKeys.add(new JLabel());
			jPanelKeys.add(jButtonRight);
			jButtonCenter.setText(jButtonCenterStr);
			jPanelKeys.add(jButtonCenter);
			jPanelKeys.add(jButtonLeft);
			jPanelKeys.add(new JLabel());
			jPanelKeys.add(jButtonDown);
			jPanelKeys.add( new JLabel());

		} else if (cmd.equals("Line Length Change")) {

			LC.calibration.setRotMoveType(false);

			// The line-selection radios replace the rotation buttons in the move row.
			jPanelMove.removeAll();
			jPanelMove.add(jPanelWireButton);

			jPanelCenter.updateUI();

			// In line-length mode only UP and DOWN stay on screen; the side cells become blank
			// labels and the centre button reads "Line Length".
			jPanelKeys.removeAll();
			jPanelKeys.add(new JLabel());
			jPanelKeys.add(jButtonUp);
			jPanelKeys.add(new JLabel());
			jPanelKeys.add(new JLabel());
			jButtonCenter.setText("Line Length");
			jPanelKeys.add(jButtonCenter);
			jPanelKeys.add(new JLabel());
			jPanelKeys.add(new JLabel());
			jPanelKeys.add(jButtonDown);
			jPanelKeys.add(new JLabel());

		} else {

			// Any other command leaves selectedL unchanged.
			if        (cmd.equals("L1")) {
				selectedL = 0;
			} else if (cmd.equals("L2")) {
				selectedL = 1;
			} else if (cmd.equals("L3")) {
				selectedL = 2;
			} else if (cmd.equals("L4")) {
				selectedL = 3;
			} else if (cmd.equals("L1 & L3")) {
				selectedL = 4;
			} else if (cmd.equals("L2 & L4")) {
				selectedL = 5;
			} 
		}
	}

	public class MyMouseListener extends MouseAdapter {

		@Override
		public void mousePressed(MouseEvent e) {
			// Set first, then cleared in the final branch if the source is none of the six motion
			// buttons.
			mouseReleasedButton = true;
			if(e.getSource() == jButtonUp) 	{                   			// click Up
				LC.calibration.buttonAction(UP);
			} else if(e.getSource().equals(jButtonDown)) {          // click Down
				LC.calibration.buttonAction(DOWN);

			} else if(e.getSource().equals(jButtonLeft)) { 			// click Forward
				LC.calibration.buttonAction(FORWARD);

			} else if(e.getSource().equals(jButtonRight)) { 		// click Backward
				LC.calibration.buttonAction(BACKWARD);

			} else if(e.getSource().equals(jButtonCW)) { 			// click Clockwise
				LC.calibration.buttonAction(CW);

			} else if(e.getSource() == jButtonCCW) {                // click Counter Clockwise
				LC.calibration.buttonAction(CCW);

			} else { mouseReleasedButton = false; }                           // Button not pressed
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Any release clears the flag, whichever button was pressed.
			mouseReleasedButton = false;
		}
	}


	public class MyKeyListener implements KeyListener {

		@Override
		public void keyPressed(KeyEvent e) {

			// Left arrow sends BACKWARD and right arrow sends FORWARD, which matches the BACKWARD
			// button sitting in the left cell of the grid.
			if 		(e.getKeyCode() == KeyEvent.VK_LEFT) {  // Left
				LC.calibration.buttonActionKL(BACKWARD);

			} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {  // Right
				LC.calibration.buttonActionKL(FORWARD);

			} else if (e.getKeyCode() == KeyEvent.VK_UP) { 	// Up
				LC.calibration.buttonActionKL(UP);

			} else if (e.getKeyCode() == KeyEvent.VK_DOWN) { // Down
				LC.calibration.buttonActionKL(DOWN);
			}
		}

		/**
		 * Releasing a key sends nothing to LC.calibration, and neither does typing a key.
		 */
		@Override
		public void keyReleased(KeyEvent e) {
		}

		@Override
		public void keyTyped(KeyEvent e) {
		}

	}

}
