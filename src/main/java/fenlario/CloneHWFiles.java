/*
 * Loads a data file into LC.compareHWdata for comparison. The two line hooks forward each NEU or
 * DAT line, with its line number, to interpretAsNEUline or interpretAsDATline.
 * chooseFenlarioDataFile opens the file and sets the reader in and dataFileAttribute that the
 * inherited reading code uses.
 */
package fenlario;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class CloneHWFiles extends JHWFiles {
	public CloneHWFiles(JHW LC) {
		super(LC);
	}
	//------------------------------------------------------------------
	// readDataLineNEU()
	//
	// Passes a NEU data line on to the comparison data
	// 
	@Override
	public void readDataLineNEU(int nLineNumber, String line) {
		
		LC.compareHWdata.interpretAsNEUline(nLineNumber, line);
	}
	
	//------------------------------------------------------------------
	// readDataLineDAT()
	//
	// Passes a DAT data line on to the comparison data
	//
	@Override
	public void readDataLineDAT(int nLineNumber, String line) {
		LC.compareHWdata.interpretAsDATline (nLineNumber, line);

	}	
	//------------------------------------------------------------------
	// chooseFenlarioDataFile()
	//
	//  file chooser
	//  
	@Override
	public boolean chooseFenlarioDataFile() {

		Point p = new Point();

		// The dialog opens in the current directory of the separate file handler LC.jLFilesOld.
		JFileChooser fileChooser = new JFileChooser(LC.jLFilesOld.currentDirectory);

		fileChooser.setAccessory(new JHWFiles.FileChooserAccesor(fileChooser,false));
		fileChooser.setDialogTitle("Load Fenlario Data");
		fileChooser.getLocation(p);
		fileChooser.setLocation( p.x, p.y+100);
		fileChooser.setAcceptAllFileFilterUsed(false);

		// filters
		FileNameExtensionFilter filter0 = new FileNameExtensionFilter("how data files","how");
		FileNameExtensionFilter filter3 = new FileNameExtensionFilter("*.dat   Profili files","dat");

		fileChooser.addChoosableFileFilter(filter0);
		fileChooser.addChoosableFileFilter(filter3);

		if (fileChooser.showOpenDialog(LC.gui) == JFileChooser.APPROVE_OPTION) {
			filename = fileChooser.getSelectedFile().getAbsolutePath();
			LC.setFilename(filename);
			try {
				// The test is contains, not endsWith, and .how is checked first; for example,
				// "a.how.dat" is opened with attribute 0.
				if (filename.contains(".how")) {
					in = new BufferedReader(new FileReader(filename));
					// The attribute is 0 for .how files and 4 for .dat files.
					dataFileAttribute = 0;
					return true;
				} else if (filename.contains(".dat")) {
					in = new BufferedReader(new FileReader(filename));
					dataFileAttribute = 4;
					return true;
				}
			}

			catch (IOException ee) {
				if (ee instanceof FileNotFoundException) {
					System.out.println("Datei nicht vorhanden: " + filename);
				}
				// Any IOException ends the JVM with status -1; the message is printed only when
				// the file is missing.
				System.exit(-1);
			}
		}
		// Reached when the dialog is cancelled or the name contains neither extension; in the
		// second case LC has already been given the filename.
		return false;
	}
	//------------------------------------------------------------------

}
