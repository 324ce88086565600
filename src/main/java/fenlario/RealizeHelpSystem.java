/*
 * Registers the "help" and "myhelp" directories under the application directory with the shared
 * HelpTreeFactory. The constructor builds the paths and registers them right away.
 */
package fenlario;

import fenlario.help.HelpTreeFactory;

import java.io.File;

/**
	This class registers the Java based Help File System. 
 
*/

public class RealizeHelpSystem 
{
	JHW LC;
	private String[] helpDirectorys;
	
	public RealizeHelpSystem(JHW LC)
	{
		helpDirectorys = new String[2] ;
		this.LC = LC;
		helpDirectorys[0]= new String(LC.getApplicationDirectory()+System.getProperty("file.separator")+"help");
		helpDirectorys[1]= new String(LC.getApplicationDirectory()+System.getProperty("file.separator")+"myhelp");
		registerHelp();
	}
	
    private void registerHelp() 
    {
        HelpTreeFactory helpTreeFactory = HelpTreeFactory.getInstance();
        for (int i=0; i<helpDirectorys.length;i++)
        {
        	File helpPath = new File(helpDirectorys[i]);
        	// A missing directory is skipped. Each existing one is registered with the application
        	// directory as both further arguments.
        	if (helpPath.exists())
        		helpTreeFactory.register(helpPath,LC.getApplicationDirectory(),LC.getApplicationDirectory());
        }
    }
    
}
