/*
 * Shows a Swing frame holding one property editor with three lists: "Tools" changes the whole data
 * series (shift, rotation, scale, point spacing, speeds, kerf offsets, resolution), "Point" edits
 * one point's east and west coordinates, type and speed, and "Group" acts on a start..end range of
 * points. Each list key is paired with a set...Key/get...Key method here that stores into or reads
 * from LC.fenlarioData or LC.conf, then refreshes the rows. For the choice keys, the current
 * selection is kept in slot 0 of a shared array, and propertyChange reads that slot to run the
 * chosen action. setpointNumberKey has to load a point into iDataset and xe/ze/xw/zw before the
 * xKey, yKey, type, speed or action edits can act on it.
 */
package fenlario;

import PEui.JPropertyEditor;
import PEui.PropertyList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Formatter;
import java.util.ListResourceBundle;

import javax.swing.JFrame;

/**
 * Set as the listener object of all three lists and as their list-change listener, so selection
 * events arrive in propertyChange.
 */
public class PropertyEditorTools extends JFrame implements PropertyChangeListener
{
	private static final long serialVersionUID = -4151120142644224380L;
	JHW LC;
	public JPropertyEditor propertyEditor;
	PropertyList propertyListTools, propertyListPointEditor, propertyListGroupEditor;
	/**
	 * Zero-based index of the point loaded into the Point list; setpointNumberKey keeps it one
	 * below iDatasetPlus1, e.g. point number 5 gives index 4.
	 */
	public int iDataset;
	public int iDatasetPlus1 = 1, nDatasets;
 	/**
 	 * x and z are the values shown in the Point list for the selected side; xe/ze and xw/zw hold
 	 * the east and west coordinates of the loaded point, and every point write sends all four.
 	 */
 	double x,z, xe, ze, xw, zw;
 	/**
 	 * dataDescription is built from dataTyp, speed and dataAttribute by changeDataAttribute and
 	 * goes with every setdataPointAt call.
 	 */
 	String dataTyp, dataAttribute, dataDescription;
 	/**
 	 * seriesNumber 0 makes setpointNumberKey show the east side and any other value the west side;
 	 * pointMovedByMouse compares it with 0 and 1.
 	 */
 	int speed,seriesNumber;
 	Boolean mouseBoolean = new Boolean (false);
 	/**
 	 * Slot 0 holds the current side selection, and the code sets it by copying one of the later
 	 * slots into it; propertyChange reads only slot 0.
 	 */
 	String sideArray[] = {"Both", "East", "West", "Both"};
  	/**
  	 * Slot 0 holds the loaded point's type, set in setpointNumberKey and read back by
  	 * propertyChange for dataTypKey.
  	 */
  	String dataTypArray[] = {"","G1*","*A*","*S*","*P*", "*E*", "*C*", "*F*", "sy*"};
  	/**
  	 * Slot 0 is the chosen point action; propertyChange sets it back to "change" after every
  	 * actionKey event.
  	 */
  	String actionArray[] = {"change", "change", "add", "delete","reorder", "cutToEnd", "deleteToEnd", "add start-end"};
	/**
	 * Slot 0 is the chosen group action read by propertyChange.
	 */
	private String [] groupActionArray = {"nothing", "nothing", "shift", "speed", "rename", "synchronize", "synchronize all"};

	/**
	 * Builds the editor and its three lists but leaves the frame hidden; iniEditor loads data and
	 * calls setVisible(true).
	 */
	public PropertyEditorTools (JHW LiftCutting)
	{
		LC = LiftCutting;
		propertyEditor = new JPropertyEditor ();
		initPropertyEditor ();
	}
	
	/**
	 * Row labels per key, in the same order as propertyData; the repeated "dummy" rows have empty
	 * labels and values and are kept read-only.
	 */
	private Object [][] descriptionData = {
			{"shiftXKey", "shift x"},
			{"shiftYKey", "shift z"},
			{"dummy", ""},				
			{"rotationKey", "rotation angle"},
			{"dummy", ""},
			{"scaleKey", "scale factor"},
			{"allSpeedKey", "all speed"},
			{"relSpeedKey", "rel. speed change"},
			{"dummy", ""},	
			{"kerfEKey", "offset east"},
			{"kerfWKey", "offset west"},
			{"dummy", ""},
			{"ndataKey", "number of data"},
			{"pointDistKey", "point distance"},	 
			{"dsResoKey", "ds Resolution"}      
	};	

	// entries without a value are filled in through the matching get...Key accessors
	private Object [][] propertyData =
	{
		{"shiftXKey", null},
		{"shiftYKey", null},
		{"dummy", new String("")},
		{"rotationKey", null},
		{"dummy", new String("")},
		{"scaleKey", null},
		{"allSpeedKey", null},
		{"relSpeedKey", null},
		{"dummy", new String("")},
		{"kerfEKey", null},
		{"kerfWKey", null},
		{"dummy", new String("")},
		{"ndataKey", null},
		{"pointDistKey", null},
		{"dsResoKey", null}
	};

	/**
	 * Keys listed here cannot be edited; only the empty "dummy" rows are listed.
	 */
	private String [] dataReadOnly = {"dummy"};
	
	/**
	 * Every list is set up in the same order: properties, read-only keys, labels, listener object,
	 * applyProperties, then addPropertyList under its name. The Point and Group lists are built at
	 * the end.
	 */
	private void initPropertyEditor ()
	{
		PropertyList pList;
		
		// PropertyList erzeugen
		pList = propertyEditor.createPropertyList ();
		pList.setName ("Tools");
		// Daten setzen
		pList.setProperties (propertyData);

		// Nur Lesefelder
		pList.setReadOnlyList (dataReadOnly);

		// Beschreibungen setzen
		pList.setPropertyKeyDescriptions (new ListResourceBundle() {
			// The labels are given as a ListResourceBundle whose key/value pairs are the
			// descriptionData rows, so each key looks up its label.
			public Object[][] getContents() { return descriptionData; } });			
		// Listener-Objekt auf das PropertyChange Nachrichten weitergeleitet werden
		pList.setListenerObject (this);			
		// Anzeigen
		pList.applyProperties ();
		
		// Property-Liste hinzufuegen
		propertyEditor.addPropertyList ("Tools", "Tool-Editor", pList);
		// Entgegennehmen der Nachrichten ueber Interessante Ereignisse 	
		propertyEditor.addPropertyListChangeListener (this);
		propertyEditor.setForeground(Color.blue);
		// Dem Frame hinzufuegen
		getContentPane().add (propertyEditor, BorderLayout.CENTER);
		
		initPropertyEditorForPointEditor ();
		initPropertyEditorForGroupEditor ();
	}

	/**
	 * Handles only actionKey, sideKey, dataTypKey, groupActionKey and mouseKey; any other property
	 * name does nothing here.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		String propertyName = e.getPropertyName ();
		
		// "change" runs nothing more, because the xKey/yKey/type/speed setters have already
		// written the point.
		if (propertyName.equals("actionKey"))
		{
			if (!actionArray[0].equals("change"))
			{
				// add data point
				if (actionArray[0].equals("add"))
				{
			 		// A new point gets attribute "new" and a description rebuilt from the current
			 		// type and speed, and is sent with the loaded point's coordinates and index.
			 		dataAttribute = new String("new");
			 		changeDataAttribute();			
					LC.fenlarioData.setdataPointAt("add",iDataset,xe,ze,xw,zw, new StringBuffer(dataDescription));
					// Refreshes the xKey row after the change to the series.
					updatePointProperty ("Point", "xKey");
				}
				// data point delete
				else if (actionArray[0].equals("delete"))
				{
					LC.fenlarioData.setdataPointAt("delete",iDataset,xe,ze,xw,zw, new StringBuffer(dataDescription));
					updatePointProperty ("Point", "xKey");
				}
				// reorder series
				else if (actionArray[0].equals("reorder"))
				{
					LC.fenlarioData.reorderSeriesFrom(iDataset);
					updatePointProperty ("Point", "xKey");
				}
				// divide series at the point
				else if (actionArray[0].equals("cutToEnd"))
				{
					LC.fenlarioData.cutToEndFrom(iDataset);
					LC.fenlarioData.dataUsedToString();
					updatePointProperty ("Point", "xKey");
				}
				// delete rest data
				else if (actionArray[0].equals("deleteToEnd"))
				{
					LC.fenlarioData.deleteToEndFrom(iDataset);
					LC.fenlarioData.dataUsedToString();
					updatePointProperty ("Point", "xKey");
				}
				// add Start End Data
				else if (actionArray[0].equals("add start-end"))
				{
					LC.fenlarioData.addStartEnd();
					updatePointProperty ("Point", "xKey");
				}
			}
			// Reset after every actionKey event, so a chosen action runs only once until it is
			// picked again.
			actionArray[0] = new String ("change");
		}
		else if (propertyName.equals ("sideKey")) 
		{
			// East
			if (sideArray[0].equals("East") || sideArray[0].equals("Both") )
			{
				x = xe;
				z = ze;
				updatePointProperty ("Point", "xKey");
				updatePointProperty ("Point", "yKey");
			}
			// West
			else if (sideArray[0].equals("West"))
			{
				x = xw;
				z = zw;
				updatePointProperty ("Point", "xKey");
				updatePointProperty ("Point", "yKey");
			}
		}
		else if (propertyName.equals ("dataTypKey")) 
			settypKey (dataTypArray[0]);
		else if (propertyName.equals ("groupActionKey")) 
		{
			// Runs only when end minus start is more than 2, e.g. start 3 and end 6 gives 3 and
			// runs, while start 3 and end 5 gives 2 and is skipped; the rows are refreshed either
			// way.
			if (groupActionArray[0].equals("synchronize"))
			{
				if (LC.fenlarioData.getiDatasetEndPlus1()-LC.fenlarioData.getiDatasetPlus1()>2)
					LC.fenlarioData.synchroEastWest(LC.fenlarioData.getiDatasetPlus1(),LC.fenlarioData.getiDatasetEndPlus1());
				updateGroupEditor();
			}
			else if (groupActionArray[0].equals("synchronize all"))
			{
				// Uses the same range check, although the call itself takes no range.
				if (LC.fenlarioData.getiDatasetEndPlus1()-LC.fenlarioData.getiDatasetPlus1()>2)
					LC.fenlarioData.synchroEastWestAll();
				updateGroupEditor();
			}
			else if (groupActionArray[0].equals("shift"))
			{
				// Applies the group shift that setshiftGXKey/setshiftGYKey stored to the one-based
				// range start..end.
				LC.fenlarioData.modifyDataGroupInSeries(LC.fenlarioData.getshiftx(),LC.fenlarioData.getshifty(),LC.fenlarioData.getiDatasetPlus1(),LC.fenlarioData.getiDatasetEndPlus1());
				updateGroupEditor();
			}
			else if (groupActionArray[0].equals("speed"))
			{
				// Uses the speed already clamped by setspeedGKey.
				LC.fenlarioData.modifySpeedDataGroupInSeries(LC.fenlarioData.getGroupSpeed(),LC.fenlarioData.getiDatasetPlus1(),LC.fenlarioData.getiDatasetEndPlus1());
				updateGroupEditor();
			}
			else if (groupActionArray[0].equals("rename"))
			{
				LC.fenlarioData.changeDataAttributeInDatasets(LC.fenlarioData.getiDatasetPlus1(),LC.fenlarioData.getiDatasetEndPlus1());
				updateGroupEditor();
			}
		}
		else if (propertyName.equals("mouseKey"))
		{
			// Passes the flag to the diagram and shows the editor's text area only while mouse
			// shifting is on.
			LC.hWdataDiagram.setmouseKey(mouseBoolean);
			if (mouseBoolean)
				propertyEditor.settextAreaVisible(true);
			else 
				propertyEditor.settextAreaVisible(false);
		}
	}

	/**
	 * The shift goes into fenlarioData and is applied at once through modifySeries with scale 1.0,
	 * which leaves the size unchanged; the Group list's shiftGXKey uses the same stored value.
	 */
	public void setshiftXKey (Double shiftX)
	{
		double dx= shiftX;
		LC.fenlarioData.setshiftx(dx);
		LC.fenlarioData.modifySeries(dx,0.0,1.0);
		update ();
	}
	public Double getshiftXKey ()
	{
		return new Double(LC.fenlarioData.getshiftx ());
	}

	/**
	 * Same as setshiftXKey for z: modifySeries with no x shift and scale 1.0.
	 */
	public void setshiftYKey (Double shiftY)
	{
		double dy= shiftY;
		LC.fenlarioData.setshifty(dy);
		LC.fenlarioData.modifySeries(0.,dy,1.0);
		update ();
	}
	public Double getshiftYKey ()
	{
		return new Double(LC.fenlarioData.getshifty ());
	}

	public void setrotationKey (Double rotationAngle)
	{
		// rotation to change :-)
		double angleD= rotationAngle;
		LC.fenlarioData.setrotationAngle(angleD);
		LC.fenlarioData.makeRotatedSeries(angleD,0.,0.);
		update ();
	}
	public Double getrotationKey ()
	{
		return new Double(LC.fenlarioData.getrotationAngle ());
	}

	/**
	 * modifySeries with zero shifts, so only the scale changes.
	 */
	public void setscaleKey (Double scale)
	{
		double s= scale;
		LC.fenlarioData.setscale(s);
		LC.fenlarioData.modifySeries(0.0,0.0,s);
		update ();
	}
	public Double getscaleKey ()
	{
		return new Double(LC.fenlarioData.getscale ());
	}

	/**
	 * Stores the spacing and rebuilds the series with constant point density before the rows are
	 * refreshed.
	 */
	public void setpointDistKey (Double pointDistance)
	{
		// data point density to change :-)
		double s= pointDistance;
		LC.fenlarioData.setpointDistance(s);
		LC.fenlarioData.makeConstantDensitySeries(s);
		update ();
	}
	public Double getpointDistKey ()
	{
		return new Double(LC.fenlarioData.getpointDistance ());
	}

	/**
	 * Clamps to the configured speed range, so an entry below getSpeedmin() becomes that minimum
	 * and one above getSpeedmax() becomes that maximum, before it is applied to every dataset.
	 */
	public void setallSpeedKey (Integer allSpeed)
	{
		// all speed to change :-)
		int s= allSpeed;
		if (s<LC.conf.getSpeedmin())
			s=LC.conf.getSpeedmin();
		
		if (s>LC.conf.getSpeedmax())
			s=LC.conf.getSpeedmax();
		LC.fenlarioData.setallSpeed(s);
		LC.fenlarioData.changeSpeedInAllDatasets();
		update ();
	}
	public Integer getallSpeedKey ()
	{
		return new Integer (LC.fenlarioData.getallSpeed ());
	}

	/**
	 * Clamps to -3..3, e.g. 7 becomes 3, -5 becomes -3, and 2 stays 2.
	 */
	public void setrelSpeedKey (Integer relSpeed)
	{
		// relative speed to change :-)
		int i= relSpeed;
		if (Math.abs(i)>3)
			if (i<0)
				i=-3;
			else
				i=3;
		LC.fenlarioData.setrelSpeed(i);
		LC.fenlarioData.changeRelSpeedInAllDatasets();
		update ();
	}
	public Integer getrelSpeedKey ()
	{
		return new Integer (LC.fenlarioData.getrelSpeed ());
	}

	/**
	 * Stored in the configuration and applied as an east-only offset, with 0 for west.
	 */
	public void setkerfEKey (Double kerfEast)
	{
		double kerfE= kerfEast;
		LC.conf.setkerfE(kerfE);
		LC.fenlarioData.shiftKerf(kerfE,0.);
		update ();
	}
	public Double getkerfEKey ()
	{
		return new Double(LC.conf.getkerfE());
	}

	/**
	 * Same as setkerfEKey with the offset applied only to the west side.
	 */
	public void setkerfWKey (Double kerfWest)
	{
		double kerfW = kerfWest;
		LC.conf.setkerfW(kerfW);
		LC.fenlarioData.shiftKerf(0.,kerfW);
		update ();
	}
	public Double getkerfWKey ()
	{
		return new Double(LC.conf.getkerfW());
	}
	
	// uneditable	
	public void setndataKey (Integer s)
	{
		// Ignores the argument: it reads the current dataset count, shows it, and moves the group
		// end to that count.
		nDatasets = LC.fenlarioData.getncurrentDatasets();
		LC.fenlarioData.setiDatasetEndPlus1(nDatasets);
		update ();
	}
	
	// uneditable
	public Integer getndataKey ()
	{
		return new Integer(nDatasets);
	}
 	
	/**
	 * Stores the resolution in the configuration only; no series is recomputed.
	 */
	public void setdsResoKey (Double ds)
	{
		double dsReso = ds;
		LC.conf.setdsResolution(dsReso);
		update ();
	}
	
	public Double getdsResoKey ()
	{
		return new Double (LC.conf.getdsResolution ());
	}

	/**
	 * Uses the two-argument updateProperty, which passes no value, after refreshing the data's
	 * string form.
	 */
	public void updatePointProperty (String toolsListName, String toolsPropertyKey)
	{
		LC.fenlarioData.dataUsedToString();
		propertyEditor.updateProperty (toolsListName, toolsPropertyKey);
	}
	
	//! Methods update
	public void update ()
	{
		// Refreshes each Tools row with a fresh value from fenlarioData; ndataKey is refreshed by
		// key alone, and the kerf and resolution rows are not refreshed here.
		propertyEditor.updateProperty ("Tools", "shiftXKey",new Double(LC.fenlarioData.getshiftx ()));
		propertyEditor.updateProperty ("Tools", "shiftYKey",new Double(LC.fenlarioData.getshifty()));				
		propertyEditor.updateProperty ("Tools", "rotationKey",new Double(LC.fenlarioData.getrotationAngle ()));	
		propertyEditor.updateProperty ("Tools", "scaleKey",new Double(LC.fenlarioData.getscale()));
		propertyEditor.updateProperty ("Tools", "pointDistKey",new Double(LC.fenlarioData.getpointDistance()));	
		propertyEditor.updateProperty ("Tools", "allSpeedKey",new Integer(LC.fenlarioData.getallSpeed()));	
		propertyEditor.updateProperty ("Tools", "relSpeedKey",new Integer(LC.fenlarioData.getrelSpeed()));		
		propertyEditor.updateProperty ("Tools", "ndataKey");
		LC.fenlarioData.dataUsedToString();
	}
	

	/**
	 * sideKey, dataTypKey and actionKey hold the same array objects as the fields, so selections
	 * made in the editor and slot-0 writes from the code share one array.
	 */
	private Object [][] propertyDataPoint =
	{
		{"pointNumberKey",new Integer (1)},
		{"sideKey",sideArray},
		{"xKey", null},
		{"yKey", null},
		{"dummyP", new String("")},
		{"dataTypKey",dataTypArray},
		{"speedKey", null},
		{"dummyP", new String("")},
		{"mouseKey",new Boolean(false)},
		{"actionKey",actionArray}
	};
	
	private Object [][] descriptionDataPoint = 
	{
		{"pointNumberKey", "point number"},
		{"sideKey", "side"},
		{"xKey", "x"},
		{"yKey", "z"},
		{"dummyP", ""},
		{"dataTypKey", "data type"},
		{"speedKey", "speed"},		
		{"dummy", ""},
		{"mouseKey", "Shift by Mouse"},
		{"actionKey", "Action"}
	};

	/**
	 * Keeps the empty "dummyP" spacer rows read-only.
	 */
	private String [] dataReadOnlyPonintEditor = {"dummyP"};
	
	/**
	 * Same setup steps as the Tools list, registered under the name "Point".
	 */
	public void initPropertyEditorForPointEditor()
	{
		PropertyList pList;
		
		// PropertyList erzeugen
		pList = propertyEditor.createPropertyList ();
		pList.setName ("Point");
		// Daten setzen
		pList.setProperties (propertyDataPoint);
		// Nur Lesefelder
		pList.setReadOnlyList (dataReadOnlyPonintEditor);
		// Beschreibungen setzen
		pList.setPropertyKeyDescriptions (new ListResourceBundle() {
			public Object[][] getContents() { return descriptionDataPoint; } });				
		// Listener-Objekt auf das PropertyChange Nachrichten weitergeleitet werden
		pList.setListenerObject (this);			
		// Anzeigen
		pList.applyProperties ();
	
		// Property-Liste hinzufuegen
		propertyEditor.addPropertyList ("Point", "Point-Editor", pList);
		propertyEditor.addPropertyListChangeListener (this);
	}
	
	/**
	 * Order matters: the dataset count and group end are set first, then the Tools rows, then
	 * point 1 is loaded (index 0) and shown, then the frame is made visible, and last the Group
	 * rows are filled.
	 */
	public void iniEditor ()
	{
		nDatasets = 0;
		setndataKey(0);
	update ();
	setpointNumberKey (1);
	updatePointEditor ();
	setVisible(true);
	iniGroupEditor();
	}
		
	public void setSeriesNumber (int i)
	{
		seriesNumber = i;
	}
	public int getSeriesNumber ()
	{
		return seriesNumber;
	}
	/**
	 * Loads both sides of the point at the zero-based index and picks the shown side from
	 * seriesNumber; when east and west match exactly, the side becomes "Both". E.g. point number 3
	 * with xe == xw and ze == zw loads index 2 with side "Both".
	 */
	public void setpointNumberKey (Integer pointNumberEast)
	{
		iDatasetPlus1 = pointNumberEast;
		iDataset = iDatasetPlus1 -1;
		xe = LC.fenlarioData.getXfromSeries('E', iDataset);
		ze = LC.fenlarioData.getYfromSeries('E', iDataset);
		xw = LC.fenlarioData.getXfromSeries('W', iDataset);
		zw = LC.fenlarioData.getYfromSeries('W', iDataset);
		if (seriesNumber == 0)
		{
			x=xe;
			z=ze;
			sideArray[0]=sideArray[1];
		}
		else 
		{
			x=xw;
			z=zw;
			sideArray[0]= sideArray[2];
		}
		if (xe==xw&&ze==zw) sideArray[0]= sideArray[3];

		// The type is also copied into dataTypArray[0] so the choice row shows the point's type.
		dataTyp = new String (LC.fenlarioData.getdataTypString(iDataset));
		speed = LC.fenlarioData.getSpeed (iDataset);
		dataAttribute = LC.fenlarioData.getdataAttribute(iDataset);
		dataDescription = LC.fenlarioData.getdataDescription(iDataset);
		dataTypArray[0] = new String (dataTyp);
		updatePointEditor ();
	}
	
	public Integer getpointNumberKey ()
	{	
		return new Integer( iDatasetPlus1);
	}

	
	/**
	 * Writes x into the coordinate of the selected side, or both when "Both", e.g. x = 12.5 with
	 * "Both" sets xe and xw to 12.5; the whole point is then rewritten with "change".
	 */
	public void setxKey (Double xRect)
	{
		x = xRect;
		if (sideArray[0].equals("East"))
			xe = x;
		else if (sideArray[0].equals("West"))
			xw = x;
		else if (sideArray[0].equals("Both"))
		{
			xe = x;
			xw = x;
		}
		LC.fenlarioData.setdataPointAt("change",iDataset,xe,ze,xw,zw, new StringBuffer(dataDescription));
		updatePointEditor ();
	}
	public Double getxKey ()
	{
		return new Double(x);
	}

	/**
	 * Same as setxKey for z.
	 */
	public void setyKey (Double zRect)
	{
		z = zRect;
		if (sideArray[0].equals("East"))
			ze = z;
		else if (sideArray[0].equals("West"))
			zw = z;
		else if (sideArray[0].equals("Both"))
		{
			ze = z;
			zw = z;
		}
		LC.fenlarioData.setdataPointAt("change",iDataset,xe,ze,xw,zw, new StringBuffer(dataDescription));
		updatePointEditor ();
	}
	public Double getyKey ()
	{
		return new Double(z);
	}
	/**
	 * Called from propertyChange with dataTypArray[0]; the description is rebuilt with the new
	 * type before the point is rewritten.
	 */
	public void settypKey (String typ)
	{
		dataTyp = typ;
		changeDataAttribute();
		LC.fenlarioData.setdataPointAt("change",iDataset,xe,ze,xw,zw, new StringBuffer(dataDescription));
		updatePointEditor ();
	}
	/**
	 * The description is rebuilt with the new speed before the point is rewritten.
	 */
	public void setspeedKey (Integer speed1)
	{
		speed = speed1;
		changeDataAttribute();
		LC.fenlarioData.setdataPointAt("change",iDataset,xe,ze,xw,zw, new StringBuffer(dataDescription));
		updatePointEditor ();
	}
	public Integer getspeedKey ()
	{	
		return speed;
	}
 	/**
 	 * Only stores the flag; the diagram receives it through the mouseKey branch of propertyChange.
 	 */
 	public void setmouseKey (Boolean mouse)
	{	
		mouseBoolean = mouse;
	}
	
	public Boolean getmouseKey ()
	{	
		return mouseBoolean;
	}
	public void setchangeKey(Boolean bool)
	{}
	
	/**
	 * Choice rows are passed their arrays so that slot 0 shows as the selection; the other rows
	 * are refreshed by key.
	 */
	public void updatePointEditor()
	{
		propertyEditor.updateProperty ("Point", "pointNumberKey");
		propertyEditor.updateProperty ("Point", "sideKey", sideArray);
		propertyEditor.updateProperty ("Point", "xKey");
		propertyEditor.updateProperty ("Point", "yKey");
		propertyEditor.updateProperty ("Point", "dataTypKey", dataTypArray);
		propertyEditor.updateProperty ("Point", "speedKey");
		propertyEditor.updateProperty ("Point", "mouseKey");
		propertyEditor.updateProperty ("Point", "actionKey", actionArray);
		LC.fenlarioData.dataUsedToString();
	}


	//! Group Editor !!!
	
	private Object [][] propertyDataGroup =
	{
		{"dummyG1",new String ("point number")},
		{"startKey",new Integer (1)},
		{"endKey", null},
		{"dummyG2", new String("")},
		{"shiftGXKey", null},
		{"shiftGYKey", null},
		{"speedGKey", null},
		{"dummyG3", new String("")},
		{"groupActionKey",groupActionArray},   
	};
	
	/**
	 * Labels for the Group rows; "dummyG1" shows the heading text above the range rows.
	 */
	private Object [][] descriptionDataGroup = 
	{
		{"dummyG1","Data Group"},
		{"startKey", "first point"},
		{"endKey", "last point"},
		{"dummyG2", ""},	
		{"shiftGXKey", "shift x"},
		{"shiftGYKey", "shift z"},
		{"speedGKey", "speed"},		
		{"dummyG3", ""},	
		{"groupActionKey", "Action"}
	};

	/**
	 * The three heading and spacer rows stay read-only.
	 */
	private String [] dataReadOnlyGroupEditor = {"dummyG1","dummyG2","dummyG3"};

	/**
	 * Same setup steps as the Tools list, registered under the name "Group".
	 */
	public void initPropertyEditorForGroupEditor()
	{
		PropertyList pList;
		
		// PropertyList erzeugen
		pList = propertyEditor.createPropertyList ();
		pList.setName ("Group");
		// Daten setzen
		pList.setProperties (propertyDataGroup);
		// Nur Lesefelder
		pList.setReadOnlyList (dataReadOnlyGroupEditor);
		// Beschreibungen setzen
		pList.setPropertyKeyDescriptions (new ListResourceBundle() {
			public Object[][] getContents() { return descriptionDataGroup; } });				
		// Listener-Objekt auf das PropertyChange Nachrichten weitergeleitet werden
		pList.setListenerObject (this);			
		// Anzeigen
		pList.applyProperties ();
	
		// Property-Liste hinzufuegen
		propertyEditor.addPropertyList ("Group", "Group-Editor", pList);
		propertyEditor.addPropertyListChangeListener (this);
	}
	
	//! Methods Group  update
	public void iniGroupEditor()
	{
		// Sets the Group rows to the stored shifts, the current start, and an end equal to the
		// dataset count; the speed row is not set here.
		propertyEditor.updateProperty ("Group", "shiftGXKey",new Double(LC.fenlarioData.getshiftx ()));
		propertyEditor.updateProperty ("Group", "shiftGYKey",new Double(LC.fenlarioData.getshifty()));				
		propertyEditor.updateProperty ("Group", "startKey",new Integer(LC.fenlarioData.getiDatasetPlus1 ()));
		propertyEditor.updateProperty ("Group", "endKey",new Integer(LC.fenlarioData.getncurrentDatasets ()));
		LC.fenlarioData.dataUsedToString();
	}

	/**
	 * Re-reads every editable Group row by key after any group change.
	 */
	public void updateGroupEditor()
	{
		propertyEditor.updateProperty ("Group", "shiftGXKey");
		propertyEditor.updateProperty ("Group", "shiftGYKey");
		propertyEditor.updateProperty ("Group", "speedGKey");
		propertyEditor.updateProperty ("Group", "startKey");
		propertyEditor.updateProperty ("Group", "endKey");
		LC.fenlarioData.dataUsedToString();
	}
	
	/**
	 * One-based first point of the group, stored in fenlarioData and used by every group action.
	 */
	public void setstartKey(Integer key)
	{
		LC.fenlarioData.setiDatasetPlus1(key);
		updateGroupEditor();
	}
	
	public Integer getstartKey()
	{
		return new Integer(LC.fenlarioData.getiDatasetPlus1());
	}

	/**
	 * One-based last point of the group, used with startKey for the range of the group actions.
	 */
	public void setendKey(Integer key)
	{
		LC.fenlarioData.setiDatasetEndPlus1(key);
		updateGroupEditor();
	}

	public Integer getendKey()
	{
		return new Integer(LC.fenlarioData.getiDatasetEndPlus1());
	}
	
	/**
	 * Only stores the shift; it is applied when the "shift" group action runs. Unlike
	 * setshiftXKey, the series is not moved.
	 */
	public void setshiftGXKey (Double shiftX)
	{
		double dx= shiftX;
		LC.fenlarioData.setshiftx(dx);
		updateGroupEditor();
	}
	public Double getshiftGXKey ()
	{
		return new Double(LC.fenlarioData.getshiftx ());
	}

	public void setshiftGYKey (Double shiftY)
	{
		double dy= shiftY;
		LC.fenlarioData.setshifty(dy);
		updateGroupEditor();
	}
	public Double getshiftGYKey ()
	{
		return new Double(LC.fenlarioData.getshifty ());
	}

	/**
	 * Clamped to the configured speed range the same way as setallSpeedKey, then stored until the
	 * "speed" group action uses it.
	 */
	public void setspeedGKey(Integer key)
	{
		int speed = key;
		if (speed<LC.conf.getSpeedmin())
			speed=LC.conf.getSpeedmin();
		if (speed>LC.conf.getSpeedmax())
			speed=LC.conf.getSpeedmax();
		LC.fenlarioData.setGroupSpeed(speed);
		updateGroupEditor();
	}

	public Integer getspeedGKey()
	{
		return new Integer(LC.fenlarioData.getGroupSpeed());
	}

	/**
	 * Builds "type speed attribute", with the speed zero-padded to at least four digits: type "T",
	 * speed 42 and attribute "new" give "T 0042 new", and -5 gives "-005". Speeds wider than four
	 * digits are printed in full.
	 */
	public void changeDataAttribute()
	{
		Formatter fspeed = new Formatter();
		fspeed.format("%04d ", speed);
		StringBuffer s = new StringBuffer(""); 
		s.append(dataTyp+" ");
		s.append(fspeed.toString());
		s.append(dataAttribute);
		dataDescription = new String(s.toString());
		fspeed.close();
	}
	
	/**
	 * Turns the mouse flag off and refreshes the Point rows before the frame is hidden and
	 * disposed.
	 */
	public void closePropertyEditor()
	{
		setmouseKey(new Boolean(false));
		updatePointEditor();
		setVisible(false);
		dispose();
	}
	
	/**
	 * The x and z parameters hide the fields, so the shown x/z values stay the same. Button 1
	 * moves both sides to the new position; button 3 moves only the east side for series 0 or the
	 * west side for series 1; any other button or series writes the point back unchanged. The
	 * description is taken fresh from the data, not from dataDescription.
	 */
	public void pointMovedByMouse (double x, double z, int mouseButtonNumber)
	{
		StringBuffer sb = new StringBuffer(LC.fenlarioData.getdataDescription(iDataset));
		if (mouseButtonNumber == 1)
		{
			xe = x;
			ze = z;
			xw = x;
			zw = z;
		}
		else if (mouseButtonNumber == 3 && getSeriesNumber ()== 0)
		{
			xe = x;
			ze = z;
		}
		else if (mouseButtonNumber == 3 && getSeriesNumber ()== 1)
		{
			xw = x;
			zw = z;
		}

		LC.fenlarioData.setdataPointAt("change",iDataset,xe,ze,xw,zw, sb);
	}
}
