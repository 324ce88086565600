/*
 * Opens, reads and writes hot-wire cutting data and profile files through Swing file choosers, and
 * provides a chooser side panel for the info fields stored in .how files. To load a file, call
 * chooseFenlarioDataFile first: it opens the shared reader in and sets dataFileAttribute from the
 * file name. fileInput then sends each line, with its 1-based number, to the fenlarioData
 * interpreter for that format. saveHWData writes the data through fenlarioData and then adds an
 * HWinformation block built from the side panel. The fields in, bw, filename, currentDirectory and
 * bfinfo are shared across these methods, and ICE.log keeps currentDirectory between runs.
 */
package fenlario;

import PEui.JPropertyEditor;
import PEui.PropertyList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.ListResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

public class JHWFiles
{
    JHW LC;
    /**
     * Line numbers are 1-based and are passed to fenlarioData with every line.
     */
    private int nLineNumber = 1;
    private boolean printhead = true;
    /**
     * Shared reader. The choose and load methods open it; fileInput and the per-format readers
     * consume it and close it after a full read.
     */
    public BufferedReader in;
    /**
     * Shared writer. Each save method assigns it and then releases it through closeBufferedWriter.
     */
    private BufferedWriter bw = null;                       // data file
    private DataInputStream is;

    /**
     * Absolute path of the last file picked in an open dialog. saveHWData preselects it in its
     * save dialog, but saves into a local variable of the same name, so saving does not change
     * this field.
     */
    public String filename = null;
    /**
     * Starts as <application directory>/data. chooseFenlarioDataFile and loadICElogFile update it,
     * and saveICElogFile writes it to ICE.log.
     */
    public String currentDirectory = null;
    public String ICELOGFILENAME = null;
    /**
     * Filter that the next open dialog preselects. It starts as filter0 (*.how), and
     * chooseFenlarioDataFile replaces it with whichever filter the user had selected.
     */
    public FileNameExtensionFilter currentFilter;
    FileNameExtensionFilter filter0;

    /**
     * Holds one of the codes below. chooseFenlarioDataFile sets it and fileInput dispatches on it.
     * GRA is set for image files, but fileInput has no case for it, so GRA falls to the default
     * and returns false like NOTHING.
     */
    public int dataFileAttribute = 0;
    /**
     * HOW and NEU share one reader, neuInput, and differ only in which file extension matched.
     */
    final int HOW = 0;
    final int NEU = 1;
    final int NC = 2;
    final int GRA = 3;
    final int DAT = 4;
    final int CUT = 5;
    final int NGC = 6;
    final int NOTHING = 7;

    /**
     * Text summary of the info fields and comment of the last .how file selected in a chooser.
     * propertyChange clears it and updateData fills it; printFileInfo prints it.
     */
    StringBuffer bfinfo = new StringBuffer();
    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy       HH:mm:ss");

    /**
     * Builds both paths from the application directory. For example, with /opt/app as that
     * directory on a system using "/", currentDirectory is /opt/app/data and ICELOGFILENAME is
     * /opt/app/ICE.log. Starting in HOW mode with filter0 makes the first open dialog show *.how
     * files.
     */
    public JHWFiles(JHW LC)
    {
        this.LC = LC;
        currentDirectory = new String(LC.getApplicationDirectory() + System.getProperty("file.separator") + "data");
        ICELOGFILENAME = new String(LC.getApplicationDirectory()+System.getProperty("file.separator")+"ICE.log");
        filter0 = new FileNameExtensionFilter("*.how", "how");
        currentFilter=filter0;
        dataFileAttribute = HOW;
    }

// non format specific input
    public boolean fileInput()
    {
        // Numbering restarts at 1 for each file. in must already be opened by
        // chooseFenlarioDataFile.
        nLineNumber = 1;
        // NOTHING is the value after a cancelled dialog, an unknown extension or an image file, so
        // in those cases no reader is touched and the result is false.
        switch(dataFileAttribute)
        {
            case HOW:
                return neuInput();
            case NEU:
                return neuInput();
            case NC:
                return ncInput();
            case DAT:
                return datInput();
            case CUT:
                return cutInput();
            case NGC:
                return ngcInput();
            case NOTHING:
                return false;
            default:
                return false;    
        }
    }

    /**
     * Forwards the parameter, not the field of the same name; the readers pass the field's current
     * value.
     */
    public void readDataLineNEU(int nLineNumber,String line)
    {
        LC.fenlarioData.interpretAsNEUline(nLineNumber, line);
    }

    public void readDataLineDAT(int nLineNumber,String line)
    {
        LC.fenlarioData.interpretAsDATline(nLineNumber, line);
    }

    /**
     * Sends each line to the NEU interpreter until end of file or until the first line containing
     * HWinformation. It returns true once the reader is closed, and false on a read error.
     * loadSpecialFiles also calls it, which skips the reset in fileInput.
     */
    public boolean neuInput()
    {
        String line = new String("");
        try
        {
            while((line=in.readLine())!=null) // read data line by line
            {
                // saveHWData writes the info block after the data and starts it with this keyword,
                // so stopping here keeps the label and value lines out of the geometry data.
                if (line.contains("HWinformation")) break;              // => info mode
                readDataLineNEU(nLineNumber,line);
                nLineNumber++;
            }
            // Reached both at end of file and after the break, so the reader is closed in both
            // cases.
            in.close();
            return true;
        }
        catch (IOException e)
        {
            if (e instanceof FileNotFoundException)
            System.out.println("I try to read data from"+filename+" but unfortenately there is an error!");
            return false;
        }
    }

        // G-Code read file
    public boolean ncInput()
    {
        String line = new String();
        try
        {
            while((line = in.readLine()) != null)
            {
                LC.fenlarioData.interpretAsNCline(nLineNumber,line);  // interpretation in FenlarioData
                nLineNumber++;
            }
            in.close();
            return true;
        }
        catch (IOException e)
        {
            if (e instanceof FileNotFoundException)
            System.out.println("I try to read data from" +filename+ " but unfortenately there is an error!");
            return false;
        }
    }

    /**
     * Same loop as ncInput, but it feeds the NGC interpreter and is chosen for .ngc files.
     */
    public boolean ngcInput()
    {
        String line = new String();
        try
        {
            while((line = in.readLine()) != null)
            {
                LC.fenlarioData.interpretAsNGCline(nLineNumber,line);  // interpretation in FenlarioData
                nLineNumber++;
            }
            in.close();
            return true;
        }
        catch (IOException e)
        {
            if (e instanceof FileNotFoundException)
            System.out.println("I try to read data from" +filename+ " but unfortenately there is an error!");
            return false;
        }
    }

        // read profile data in dat format
    public boolean datInput()
    {
        String line = new String();
        try
        {
            while((line = in.readLine()) != null)
            {
                readDataLineDAT(nLineNumber,line);  // interpretation in FenlarioData
                nLineNumber++;
            }
            in.close();
            // Runs only after the last line has been passed and the reader closed, so the scaling
            // sees the whole profile. It is skipped if reading fails.
            LC.fenlarioData.scaleDataOfTypeDAT();
            return true;
        }
        catch (IOException e)
        {
            if (e instanceof FileNotFoundException)
            System.out.println("I try to read data from" +filename+ " but unfortenately there is an error!");
            return false;
        }
    }

    /**
     * Same loop as ncInput, but it feeds the GMFC interpreter and is chosen for .cut files.
     */
    public boolean cutInput()
    {
        String line = new String();
        try
        {
            while((line = in.readLine()) != null)
            {
                LC.fenlarioData.interpretAsGMFCline(nLineNumber,line);  // interpretation in FenlarioData
                nLineNumber++;
            }
            in.close();
            return true;
        }
        catch (IOException e)
        {
            if (e instanceof FileNotFoundException)
            System.out.println("I try to read data from" +filename+ " but unfortenately there is an error!");
            return false;
        }
    }

    /**
     * Shows the open dialog and, on approval, opens in for the chosen file and records its type.
     * It returns true only when a reader was opened for a data format. The type comes from
     * substrings of the full path, tested in the order shown, not from the selected filter. The
     * first test that matches wins, so "a.how" gives HOW before ".neu" is checked. ".cnc" needs
     * its own test because it does not contain ".nc".
     */
    public boolean chooseFenlarioDataFile()
    {
        Point p = new Point();
        JFileChooser fileChooser = new JFileChooser(currentDirectory);
        fileChooser.setAccessory(new FileChooserAccesor(fileChooser, false ));
        fileChooser.setDialogTitle("Load Fenlario Data");
        fileChooser.getLocation(p);
        fileChooser.setLocation(p.x, p.y + 100);
        fileChooser.setAcceptAllFileFilterUsed(false);
        
        FileNameExtensionFilter filter1 = new FileNameExtensionFilter("*.neu", "neu");
        FileNameExtensionFilter filter2 = new FileNameExtensionFilter("*.NC    G-code", "nc","cnc");
        FileNameExtensionFilter filter3 = new FileNameExtensionFilter("*.ngc   Winghelper files", "ngc");
        FileNameExtensionFilter filter4 = new FileNameExtensionFilter("*.dat   Profili files", "dat");
        FileNameExtensionFilter filter5 = new FileNameExtensionFilter("*.cut   GMFC files", "cut");
        FileNameExtensionFilter filter6 = new FileNameExtensionFilter("*.png, .gif, .jpg files", "png", "gif", "jpg" );
        FileNameExtensionFilter filter7 = new FileNameExtensionFilter("all data files", "how", "neu", "nc","ngc","cnc","cut");

        fileChooser.addChoosableFileFilter(filter0);
        fileChooser.addChoosableFileFilter(filter1);
        fileChooser.addChoosableFileFilter(filter2);
        fileChooser.addChoosableFileFilter(filter3);
        fileChooser.addChoosableFileFilter(filter4);
        fileChooser.addChoosableFileFilter(filter5);
        fileChooser.addChoosableFileFilter(filter6);
        fileChooser.addChoosableFileFilter(filter7);
        fileChooser.setFileFilter(currentFilter);

        // Reset before the dialog so that a cancel, an open failure or an unmatched extension
        // leaves fileInput returning false.
        dataFileAttribute = NOTHING;
        if (fileChooser.showOpenDialog(LC.gui) == JFileChooser.APPROVE_OPTION)
        {
            // These fields are updated as soon as the user approves, even if the file then cannot
            // be opened.
            filename=fileChooser.getSelectedFile().getAbsolutePath();
            currentDirectory = fileChooser.getCurrentDirectory().toString();
            // The cast holds because the accept-all filter is turned off, so every choosable
            // filter is a FileNameExtensionFilter.
            currentFilter = (FileNameExtensionFilter)fileChooser.getFileFilter();
            LC.setFilename(filename);
            try
            {
                if (filename.contains(".how"))
                {
                    in=new BufferedReader(new FileReader(filename));
                    dataFileAttribute = HOW;
                    return true;
                }
                else if (filename.contains(".neu"))
                {
                    in=new BufferedReader(new FileReader(filename));
                    dataFileAttribute = NEU;
                    return true;
                }
                else if(filename.contains(".nc") || filename.contains(".cnc"))
                {
                    in=new BufferedReader(new FileReader(filename));
                    dataFileAttribute = NC;
                    return true;
                }
                else if (filename.contains(".ngc"))
                {
                    in=new BufferedReader(new FileReader(filename));
                    dataFileAttribute = NGC;
                    return true;
                }
                else if(filename.contains(".dat"))
                {
                    in=new BufferedReader(new FileReader(filename));
                    dataFileAttribute = DAT;
                    return true;
                }
                else if (filename.contains(".cut"))
                {
                    in = new BufferedReader(new FileReader(filename));
                    dataFileAttribute = CUT;
                    return true;
                }
                else if (filename.contains(".png") || filename.contains(".gif") || filename.contains(".jpg" ) )
                {
                    // Images are handed to the GUI for drawing, and in is not opened. Returning
                    // false tells the caller there is nothing to read.
                    LC.gui.startMouseClickDrawing( filename );
                    dataFileAttribute = GRA;
                    return false;
                }
            }
            catch (IOException ee)
            {
                if (ee instanceof FileNotFoundException)
                    System.out.println("Datei nicht vorhanden: "+filename);
                // A file that cannot be opened is reported, and nothing is read.
                LC.gui.writeTotextAreaProtocol("Cannot open " + filename + "\n");
                return false;
            }
        }
        return false;

    }

    /**
     * Opens in for a chosen .prof file and returns true. A cancel, or a path without ".prof",
     * returns false with in unchanged. The dialog starts in <application directory>/data every
     * time and does not turn off the accept-all filter.
     */
    public boolean chooseFenlarioConfigFile()
    {
        Point p = new Point();
        JFileChooser fileChooser = new JFileChooser(LC.getApplicationDirectory()+System.getProperty("file.separator")+"data");
        fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("Fenlario Profile","prof"));
        fileChooser.setDialogTitle("Load Fenlario Profile Parameter");
        fileChooser.getLocation(p);
        fileChooser.setLocation(p.x, p.y + 100);

        if (fileChooser.showOpenDialog(LC.gui) == JFileChooser.APPROVE_OPTION)
        {
            filename = fileChooser.getSelectedFile().getAbsolutePath();
            try
            {
                if (filename.contains(".prof"))
                {
		            in=new BufferedReader(new FileReader(filename));
                    return true;
                }
            }
            catch(IOException ee)
            { if (ee instanceof FileNotFoundException)
            System.out.println("Datei nicht vorhanden: "+filename);
            System.exit(-1);
            return false;
            }
        }
        return false;
    }

// save data in the selected file type
    public boolean saveHWData()
    {
        try
        {
            if(!LC.getHWDataSetAvailable()) return false;
            JFileChooser fileChooser = new JFileChooser(LC.getApplicationDirectory()+System.getProperty("file.separator")+"data");
            // The side panel is editable here, so the user can fill in info fields and a comment
            // before saving.
            fileChooser.setAccessory(new FileChooserAccesor(fileChooser, true));
       	    fileChooser.setDialogTitle("Save Fenlario Data");
            fileChooser.setAcceptAllFileFilterUsed(false);
            FileNameExtensionFilter filter1 = new FileNameExtensionFilter("how   data file", "how");
            FileNameExtensionFilter filter2 = new FileNameExtensionFilter("nc    G-code file", "nc");
            fileChooser.addChoosableFileFilter(filter1);
            fileChooser.addChoosableFileFilter(filter2);
            String selectedFilter = "";

            // is a file already "loaded"?
            if(filename != null) if(filename.length() > 0)   fileChooser.setSelectedFile(new File(filename));

        	if (fileChooser.showSaveDialog(LC.gui) == JFileChooser.APPROVE_OPTION)
            {
        		// Local path used only for this save; the field filename keeps the path of the
        		// loaded file.
        		String filename = fileChooser.getSelectedFile().getAbsolutePath();
                if (fileChooser.getFileFilter() != null) {
        		    try {
        		    	selectedFilter
        			= ((FileNameExtensionFilter)fileChooser.getFileFilter()).getExtensions()[0];
        		    } catch (Exception e) {
                    System.err.println(e);
                    }
                } else {
                    // Caught by the outer catch, which makes the method return false.
                    throw new Exception ("Selected file extension occures to be null. In JHWFiles.saveHWData");
                }
        		
                if(selectedFilter == "how")
                {
                    // The extension is added only when missing: "wing" with the how filter becomes
                    // "wing.how", while "wing.how" stays as it is.
                    if (filename.contains(".how") == false) filename += "."+selectedFilter;

                    try { bw = new BufferedWriter(new FileWriter(filename)); }
                    catch(IOException e) { System.err.println(e); return false; }
                    // The data goes first and the info block after it into the same writer. This
                    // matches neuInput, which stops reading at the HWinformation line.
                    LC.fenlarioData.saveFenlarioDataNeu(bw);
                    StringBuffer bf = new StringBuffer();
                    ArrayList<FileChooserAccesor.InfoElement > h = new ArrayList<FileChooserAccesor.InfoElement >() ;
                    JHWFiles.FileChooserAccesor.InfoElement hz;
                    hz = null; 
                    // keyLabelMap starts with the m0 base entries, and propertyChange appends one
                    // entry for each edit. So n counts the edits. For example, 9 base entries plus
                    // 2 edits give m = 11, m0 = 9, n = 2.
                    int m = ((FileChooserAccesor)fileChooser.getAccessory()).keyLabelMap.size();
                    final int m0 = ((FileChooserAccesor)fileChooser.getAccessory()).keyLabelMap0.size();
                    final int n = m - m0;
                    int i=0;
                    
                    // The block is written only if there is at least one entry or some comment
                    // text.
                    if(((FileChooserAccesor)fileChooser.getAccessory()).getDataIter().hasNext()
                                           || ((FileChooserAccesor)fileChooser.getAccessory()).getHWComment().length() != 0)
                    {
                        bf.append("\nHWinformation");
                        Iterator<FileChooserAccesor.InfoElement > dataIter = ((FileChooserAccesor)fileChooser.getAccessory()).getDataIter();
                        while(dataIter.hasNext())
                        {
                            FileChooserAccesor.InfoElement  pair = dataIter.next();
                            // update last modification at neu data file
                            if(pair.getLabel().equals("HWlastmodified")) pair.setValue((new SimpleDateFormat("dd-MMM-yyyy       HH:mm")).format(new java.util.Date()));
                            h.add(pair);
                        }

                        //Find possibly modified Info elements in keyLabelMap
                        for ( int k = 0 ; k < n ; k++ ) {
                            // Each edited entry, taken in order, overwrites the base slot with the
                            // same label. Later edits win. For example, with HWauthor at index 0
                            // and edits "A" at index 9 and "B" at index 10, slot 0 ends up holding
                            // "B".
                            hz = h.get( m0+k );
                            for ( i = 0 ; i < m0 ; i++ ) {
                                if ( h.get( i ).getLabel() == hz.getLabel() ) {
                                    h.set( i , hz );
                                }
                            }
                        }
                        // Only the merged base entries are written, each as a label line followed
                        // by a value line, and empty values are skipped. This two-line form is
                        // what propertyChange reads back when the file is selected again.
                        for(i = 0; i < m0; i++)
                        {
                           if(h.get(i).getValue().toString().length() != 0)
                           {
                              bf.append("\n"+h.get(i).getLabel()+"\n");
                              bf.append(h.get(i).getValue());
                           }
                        }
                        bf.append("\n");

                        // The comment must come last: on reading, every line after HWcomment is
                        // taken as the comment.
                        if(((FileChooserAccesor)fileChooser.getAccessory()).getHWComment().length() != 0)
                        {
                            bf.append("\nHWcomment\n");
                            bf.append(((FileChooserAccesor)fileChooser.getAccessory()).getHWComment());
                        }
                        try{ bw.write(bf.toString()); }
                        catch (IOException e){ }
                        ((FileChooserAccesor)fileChooser.getAccessory()).copyTokeyLabelMap( h );
                    }

                }
                else if ( selectedFilter == "nc" )
                {
                    // For the nc filter the extension is added only when missing, and only G-code
                    // is written, with no info block.
                    if ( filename.contains( ".nc" ) == false ) filename += "."+selectedFilter;
                    try { bw = new BufferedWriter( new FileWriter( filename ) ); }
                    catch( IOException e ) { System.err.println( e ); return false; }
                    LC.fenlarioData.saveFenlarioDataNc(bw);
                }
                // Returns true only when closing the writer succeeds; otherwise execution reaches
                // the final return false.
                if(closeBufferedWriter(bw)) return true;
        	}
            else return true;
            return false;
        }
        catch(Exception e)
        {
            System.err.println(e);
            return false;
        }
    }

        /**
         * Writes the same HWinformation block as saveHWData into a writer the caller supplies and
         * later closes, but it does not update HWlastmodified. Nothing is written if the panel has
         * no entries and no comment. Write errors are ignored, and keyLabelMap is afterwards
         * replaced by the merged list.
         */
        public void saveHWinformation(BufferedWriter bw, FileChooserAccesor dataAccessor)
    {
        StringBuffer bf = new StringBuffer();
        ArrayList<FileChooserAccesor.InfoElement > h = new ArrayList<FileChooserAccesor.InfoElement >() ;
        JHWFiles.FileChooserAccesor.InfoElement hz;
        hz = null; 
        int m = dataAccessor.keyLabelMap.size();
        final int m0 = dataAccessor.keyLabelMap0.size();
        // n is the number of edit entries appended after the m0 base entries, as in saveHWData.
        final int n = m - m0;
        int i=0;
                    
        if( dataAccessor.getDataIter().hasNext() || dataAccessor.getHWComment().length() != 0 )
            {
            bf.append("\nHWinformation");
            Iterator<FileChooserAccesor.InfoElement > dataIter = dataAccessor.getDataIter();			
            while(dataIter.hasNext())
            {
                FileChooserAccesor.InfoElement  pair = dataIter.next();
                h.add(pair);
            }
			
            //Find possibly modified Info elements in keyLabelMap
            for ( int k = 0 ; k < n ; k++ ) {
                hz = h.get( m0+k );
                for ( i = 0 ; i < m0 ; i++ ) {
                    if ( h.get( i ).getLabel() == hz.getLabel() ) {
                        h.set( i , hz );
                    }
                }
            }
            // Writes each non-empty base entry as a label line and a value line, in base order.
            for(i = 0; i < m0; i++)
            {
                if(h.get(i).getValue().toString().length() != 0)
                {
                    bf.append("\n"+h.get(i).getLabel()+"\n");
                    bf.append(h.get(i).getValue());
                }
            }
            bf.append("\n");
			if(dataAccessor.getHWComment().length() != 0)
			{
				bf.append("\nHWcomment\n");
				bf.append(dataAccessor.getHWComment());
			}
			try{ bw.write(bf.toString()); }
			catch (IOException e){ }
			dataAccessor.copyTokeyLabelMap( h );
   		}

	}

    /**
     * A null writer counts as success because there is nothing to close. Any close error is
     * printed and gives false.
     */
    public boolean closeBufferedWriter(BufferedWriter bw)
    {
        try
        {
            if(bw != null) bw.close();
            return true;
        }
        catch(IOException e){ System.err.println(e); }
        return false;
    }

    /**
     * Saves the profile parameters into a .prof file chosen under <application
     * directory>/data/fenlario. ".prof" is added when missing, for example "cutter" becomes
     * "cutter.prof". Returns false on cancel, open failure or close failure.
     */
    public boolean saveFenlarioConfigData()
    {
        String filename = null;
        JFileChooser fileChooser = new JFileChooser(LC.getApplicationDirectory()
                                                    +System.getProperty("file.separator")+"data"
                                                    +System.getProperty("file.separator")+"fenlario"
                                                    +System.getProperty("file.separator"));
        fileChooser.setDialogTitle("Save Fenlario Profile Data");
        fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("profile Files","prof"));

        if (fileChooser.showSaveDialog(LC.gui) == JFileChooser.APPROVE_OPTION)
        {
            filename = fileChooser.getSelectedFile().getAbsolutePath();
            try
            {
                if(filename.contains(".prof")==false) filename += ".prof";
                bw = new BufferedWriter(new FileWriter(filename));
            }
            catch(IOException e){ System.err.println(e); return false; }
            // The configuration object writes the parameters through the shared writer, which is
            // closed right after.
            if ( filename.contains( ".prof" ) ) LC.conf.saveFenlarioProfileParameters( bw );
            if(closeBufferedWriter(bw))  return true;
        }
        return false;
    }

    /**
     * Overwrites ICE.log with currentDirectory as a single line with no line break; loadICElogFile
     * reads that first line back. Errors print a stack trace and leave the file as it is.
     */
    public void saveICElogFile()
    {
        try
        {
            FileOutputStream out = new FileOutputStream(ICELOGFILENAME);
            bw = new BufferedWriter(new FileWriter(ICELOGFILENAME));
            try
            {
                bw.write(currentDirectory);
            }
            catch (IOException e){ }
            closeBufferedWriter(bw);
            out.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * fileInput always resets the count to 1. So this setting only takes effect for readers called
     * directly, such as neuInput from loadSpecialFiles, which otherwise continue from the previous
     * count.
     */
    public void setLinenumber( int n )
    {
        nLineNumber = n;
    }

    public String getFilename()
    {
        return filename;
    }

    public int getDataFileAttribute()
    {
            return dataFileAttribute;
    }

    /**
     * Stores logProperties in data/fenlario/fenlario.properties under the application directory.
     * Properties.store writes the given text as comment lines, then a timestamp line, then the
     * entries. On failure it prints a stack trace.
     */
    public void savePropertiesFile()
    {
        try
        {
            FileOutputStream out = new FileOutputStream(LC.getApplicationDirectory()+System.getProperty("file.separator")+"data"+System.getProperty("file.separator")+"fenlario"+System.getProperty("file.separator")+"fenlario.properties");
            LC.logProperties.store(out,"fenlario data contained in fenlario.properties\npossible keywords:  Fenlario");
            out.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    protected void loadFenlarioConfigFileFirst()
    {
        // load fenlarioGeometryData.prof file
        try
        {
            // Same file as loadFenlarioConfigFile, but handed to defineCutter. The reader is not
            // closed here.
            in=new BufferedReader(new FileReader(LC.getApplicationDirectory()+System.getProperty("file.separator")+"data"+System.getProperty("file.separator")
                                                  +"fenlario"+System.getProperty("file.separator")+"fenlarioGeometryData.prof"));
            // The cutter definition is read from the shared reader in.
            LC.defineCutter(in);
        }
        catch (FileNotFoundException ex)
        {
            ex.printStackTrace();
        }
    }

    protected void loadFenlarioConfigFile()
    {
        // load fenlarioGeometryData.prof file
        try
        {
            // Same file as loadFenlarioConfigFileFirst, but read as profile parameters. The reader
            // is not closed here.
            in=new BufferedReader(new FileReader(LC.getApplicationDirectory()+System.getProperty("file.separator")+"data"+System.getProperty("file.separator")
                                                  +"fenlario"+System.getProperty("file.separator")+"fenlarioGeometryData.prof"));
            // The profile parameters are read from the shared reader in. A missing file only
            // prints a stack trace.
            LC.conf.readFenlaRioProfileParameters(in);
        }
        catch (FileNotFoundException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Restores currentDirectory from the first line of ICE.log. A missing log or an empty file
     * keeps the default data directory, and a read error is only printed.
     */
    protected void loadICElogFile()
    {
        File f = new File(ICELOGFILENAME);
        if (f.exists() && f.isFile()) // ICE.log
        {
            try
            {
                in=new BufferedReader(new FileReader(ICELOGFILENAME));
                try
                {
                    String line = in.readLine();
                    if(line != null) currentDirectory = line;
                    in.close();
                }
                catch (IOException e){ System.err.println(e); }
            }
            catch (FileNotFoundException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads data/wakeUp_sleep.how through neuInput without resetting the line count. It returns
     * false only if the file cannot be opened; a later read failure still gives true.
     */
    public boolean loadSpecialFiles()
    {
        try   {
            in=new BufferedReader(new FileReader(LC.getApplicationDirectory()+System.getProperty("file.separator")+"data"+System.getProperty("file.separator")+"wakeUp_sleep.how"));
        }
        catch (IOException e){ return false; }
        neuInput();
        return true;
    }
	
// file chooser settings
    public class FileChooserAccesor
    extends JPanel
    implements PropertyChangeListener
    {
        private static final long serialVersionUID = 1L;
        File file = null;
        /**
         * Fixed base list of the nine info elements. Its size is the m0 that the save code uses to
         * split base entries from edit entries.
         */
        private ArrayList<InfoElement> keyLabelMap0 = new ArrayList<InfoElement>();
        /**
         * Starts as the same element objects as keyLabelMap0, then grows by one entry per edit in
         * the property editor.
         */
        private ArrayList<InfoElement> keyLabelMap = new ArrayList<InfoElement>();
        /**
         * Display names, kept in step with keyLabelMap0 by index.
         */
        private ArrayList<String> displayName = new ArrayList<String>();
        private JPropertyEditor propertyEditor = new JPropertyEditor();
        private PropertyList propertyList;
        private Object[][] propertyData;
        private Object[][] descriptionData;
        private JLabel HWCommentLabel;
        private JTextArea HWCommentArea = new JTextArea();
        private JScrollPane HWCommentPane;
        private JFileChooser fileChooser;
        private boolean infoIsEditable = false;

        /**
         * fillInfoMap must run before fillPropertyList, because it creates the arrays that
         * fillPropertyList fills. The listeners are added last, once the editor and comment area
         * exist.
         */
        public FileChooserAccesor(JFileChooser fc, boolean infoIsEditable)
        {
            this.infoIsEditable = infoIsEditable;
            HWCommentArea.setEditable(infoIsEditable);
            fillInfoMap();
            fillPropertyList();

            fileChooser = fc;
            propertyList = propertyEditor.createPropertyList();
            propertyList.setName("HWinfo");
            propertyList.setProperties(propertyData);

            // create description list
            java.util.ListResourceBundle propertyKeyDescriptions = new java.util.ListResourceBundle()
            {
                // Gives the property editor the pairs of base label and display name as key
                // descriptions.
                @Override
                public Object[][] getContents()
                {
                    return descriptionData;
                }
            };
            propertyList.setPropertyKeyDescriptions(propertyKeyDescriptions);

            propertyList.applyProperties();
            propertyEditor.addPropertyList("Hot wire file info", "", propertyList);

            // layout
            propertyEditor.setForeground(Color.blue);
            setPreferredSize(new Dimension(400, 550));
            setLayout(new GridBagLayout());
            add(propertyEditor, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));


            // create HWCommentArea
            HWCommentPane = new JScrollPane(HWCommentArea);

            HWCommentLabel = new JLabel("Comments:");
            add(HWCommentLabel, new GridBagConstraints(1, 2, 4, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5), 0, 0));
            add(HWCommentPane, new GridBagConstraints(1, 3, 4, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
				
            fileChooser.addPropertyChangeListener(this);
            propertyEditor.addPropertyListChangeListener(this);
        }

        /**
         * Adds nine base elements with empty values, each matched by index to a display name. It
         * sizes both property arrays to that count.
         */
        private void fillInfoMap()
        {
            keyLabelMap0.add(new InfoElement("HWauthor", ""));
            displayName.add(new String("Author"));
            keyLabelMap0.add(new InfoElement("HWcreationdate", ""));
            displayName.add(new String("Creation date"));
            keyLabelMap0.add(new InfoElement("HWlastmodified", ""));
            displayName.add(new String("Last date of modification"));
            keyLabelMap0.add(new InfoElement("HWfilename", ""));
            displayName.add(new String("File name"));
            keyLabelMap0.add(new InfoElement("HWmaterial", ""));
            displayName.add(new String("Material"));
            keyLabelMap0.add(new InfoElement("HWblocksize", ""));
            displayName.add(new String("Block size"));
            keyLabelMap0.add(new InfoElement("HWposition", ""));
            displayName.add(new String("Left rear side position"));
            keyLabelMap0.add(new InfoElement("HWkerf", ""));
            displayName.add(new String("Kerf [mm]"));
            keyLabelMap0.add(new InfoElement("HWcurrent", ""));
            displayName.add(new String("Current [A]"));

            propertyData = new Object[keyLabelMap0.size()][2];
            descriptionData = new Object[keyLabelMap0.size()][2];

            keyLabelMap.addAll(keyLabelMap0);
        }

        /**
         * Copies each label into propertyData with an empty value, and into descriptionData with
         * its display name. It relies on keyLabelMap holding only the base entries at this point,
         * because both arrays are sized to that count.
         */
        private void fillPropertyList()
        {
            Iterator<InfoElement> propIter = keyLabelMap.iterator();
            int i=0;
            while(propIter.hasNext())
            {
                InfoElement pair = propIter.next();
                propertyData[i][0] = pair.getLabel();
                propertyData[i][1] = "";
                descriptionData[i][0] = pair.getLabel();
                descriptionData[i][1] = displayName.get(i);
                i++;
            }
        }

        /**
         * Blanks the displayed value of every label in keyLabelMap. The InfoElement values
         * themselves are not changed.
         */
        private void resetPropertyList()
        {
            Iterator<InfoElement> propIter = keyLabelMap.iterator();

            while(propIter.hasNext())
            {
                InfoElement pair = propIter.next();
                propertyEditor.updateProperty("HWinfo",pair.label, new String(""));
            }
        }

        /**
         * Mutable label and value pair. The same objects are shared by keyLabelMap0, keyLabelMap
         * and the save lists, so changing one changes them everywhere.
         */
        public class InfoElement
        {
            private String label;

            private String value;

            public InfoElement(String l, String v)
            {
                label = l;
                setValue(v);
            }

            public void setValue(String value)
            {
                this.value = value;
            }

            public String getValue()
            {
                return value;
            }

            public void setLabel(String value)
            {
                label = value;
            }

            public String getLabel()
            {
                return label;
            }
        }

        public Iterator<InfoElement> getDataIter()
        {
            return keyLabelMap.iterator();
        }

        public String getHWComment()
        {
            return HWCommentArea.getText();
        }

        /**
         * Chooser accessory and filter events are ignored. A selected-file event for a .how file
         * reloads the panel from that file. Every other event name, such as an edited property, is
         * checked with isToken and recorded as an appended entry.
         */
        public void propertyChange(PropertyChangeEvent event)
        {
            java.lang.String propertyName = event.getPropertyName();
            BufferedReader br;
            try
            {
                if(propertyName == "AccessoryChangedProperty")
                {
                    return;
                }
                else if(propertyName == "fileFilterChanged")
                {
                    event.getNewValue();
                    event.getOldValue();
                    return;
                }
                else if(propertyName != "SelectedFileChangedProperty")
                {
                    // manual update
                    String aToken = isToken(propertyName);
                    // Every edit appends a new entry, even a repeated edit of the same label. For
                    // example, setting HWkerf to 1.2 appends ("HWkerf", "1.2"), and the save merge
                    // keeps the last value for each label.
                    if( aToken != null) keyLabelMap.add(new InfoElement(aToken, event.getNewValue().toString()));   
                    return;
                }
                else  // update Info Data if possible :-)
                {
                    file = (File) event.getNewValue();
                    if(file != null)
                    {
                        // Only .how files are parsed here; for any other selection the panel keeps
                        // its current content.
                        if(file.getName().contains(".how"))
                        {

                            try
                            {
                                br= new BufferedReader(new FileReader(file));
                                // read information
                                String sCurrentLine = "";
                                // The comment, summary and displayed values are cleared first, so
                                // no info from a previously selected file remains.
                                HWCommentArea.setText("");
                                bfinfo.delete(0, bfinfo.length());
                                resetPropertyList();
                                String foundKey;
                                while ((sCurrentLine = br.readLine()) != null)
                                {
                                    // A line containing a known label marks a key, and the next
                                    // line holds its value, matching the two-line form saveHWData
                                    // writes.
                                    foundKey = isToken(sCurrentLine);
                                    if(foundKey != null)
                                    {
                                        sCurrentLine = br.readLine();
                                        updateData(foundKey,sCurrentLine);
                                    }
                                    else if(sCurrentLine.contains("HWcomment"))
                                    {
                                        StringBuffer bf = new StringBuffer();
                                        // All lines after HWcomment up to end of file form the
                                        // comment, each followed by a line break.
                                        while ((sCurrentLine = br.readLine()) != null)
                                        {
                                            bf.append(sCurrentLine+"\n");
                                        }
                                            HWCommentArea.setText(bf.toString());
                                            bfinfo.append("HWcomment       "+bf);
                                    }
                                }
                                br.close();
                            }
                            catch(Exception e){}
                        }
                    }
                }
            }
            catch(Exception ex)
            {
                System.err.println(ex);
            }

        }

        /**
         * Returns the first label in keyLabelMap, in list order, that appears anywhere in the
         * given text, or null if none does. For example, "HWkerf" returns "HWkerf", while
         * "HWinformation" contains no label and returns null.
         */
        private String isToken(String toCheck)
        {
            Iterator<FileChooserAccesor.InfoElement> propIter = keyLabelMap.iterator();
            FileChooserAccesor.InfoElement pair;
            while(propIter.hasNext())
            {
                pair = propIter.next();
                if(toCheck.contains(pair.label)) return pair.label;
            }
            return null;
        }

        /**
         * Shows the value in the editor, stores it in the first element of keyLabelMap with that
         * label, and adds an aligned line to the summary in bfinfo.
         */
        private void updateData(String keylabel, String value)
        {
            double x,y,z;
            x=y=z=0;
            int m=0;
            StringBuffer tnew = new StringBuffer(value);
            StringBuffer t = new StringBuffer("");

            propertyEditor.updateProperty("HWinfo",keylabel, value);
            for(int i=0; i < keyLabelMap.size(); i++)
            {
                if(keyLabelMap.get(i).label.equals(keylabel))
                {
                    keyLabelMap.get(i).value = value;
                    bfinfo.append(keylabel);
                    // Pads the label to 16 columns: "HWkerf" has 6 characters and gets 10 spaces.
                    // Labels of 16 or more characters get none.
                    for(int k=0; k < 16-keylabel.length();k++)
                    {
                        bfinfo.append(" ");
                    }
                    bfinfo.append(value+"\n");
                    if(keylabel.equals("HWblocksize"))
                    {
                        StringTokenizer st = new StringTokenizer(tnew.toString()," x");
                        while(st.hasMoreTokens())
                        {
                            t = new StringBuffer(st.nextToken());
                            switch(m)
                            {
                                case 0: x = Double.parseDouble(t.toString()); m++; break;
                                case 1: y = Double.parseDouble(t.toString()); m++; break;
                                case 2: z = Double.parseDouble(t.toString()); break;
                            }
                        }
                    }
                    x = y=m=0;
                    if(keylabel.equals("HWposition"))
                    {
                        StringTokenizer st = new StringTokenizer(tnew.toString(),"( ,)");
                        while(st.hasMoreTokens())
                        {
                            t = new StringBuffer(st.nextToken());
                            switch(m)
                            {
                                case 0: x = Double.parseDouble(t.toString()); m++; break;
                                case 1: y = Double.parseDouble(t.toString()); break;
                            }
                        }
                    }
                    return;
                }
            }
        }
        
        /**
         * Restores the base list and drops appended edit entries. Values already set on the base
         * elements stay, because those objects are shared.
         */
        public void inikeyLabelMap() {
            keyLabelMap.clear();
            keyLabelMap.addAll(keyLabelMap0);
        }
        
        /**
         * Replaces the contents with the elements of h, so keyLabelMap and h then hold the same
         * element objects.
         */
        public void copyTokeyLabelMap(ArrayList<InfoElement> h) {
            keyLabelMap.clear();
            keyLabelMap.addAll(h);
        }
        public void clearkeyLabelMap() {
            keyLabelMap.clear();
        }

        private void printContent()
        {
            Iterator<FileChooserAccesor.InfoElement> propIter = keyLabelMap.iterator();
            FileChooserAccesor.InfoElement pair;
            while(propIter.hasNext())
            {
                pair = propIter.next();
                System.out.println("P  "+pair.label + "   " + pair.getValue());
            }
        }
    }

    /**
     * Prints the summary collected from the last .how file selected in a chooser. It is empty if
     * no such file was selected.
     */
    public void printFileInfo()
    {
        LC.gui.writeTotextAreaProtocol("File Info:\n"+bfinfo.toString()+"\n");
    }
}
