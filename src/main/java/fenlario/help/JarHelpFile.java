/*
 * Wraps one jar entry as a help tree item and supplies its display name, which toString returns.
 * Directories are named from their URL and files from their entry name. A file gets a URL to open
 * only if its extension is accepted.
 */
package fenlario.help;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.jar.JarEntry;

public class JarHelpFile extends HelpFile {

    protected JarEntry jarEntry = null;
    protected URL url = null;

    /**
     * url stays null for directories and for files of other types, and HelpTreeFactory leaves such
     * files out of the tree.
     */
    JarHelpFile( JarURLConnection juc ){
        try{
            jarEntry = juc.getJarEntry();
        } catch (IOException e){}
        if(jarEntry.isDirectory()){
            helpName = getJarName(juc.getURL());
        } else {
            helpName = getName();
            if( accept( jarEntry.getName())) {
                try {
                    url = juc.getURL();
                }catch(Exception e){
                    System.err.println(e);
                }
            }
        }
    }

    protected boolean accept(String entry){
        String extension = getExtension(entry);
        if (extension != null) {
            // Accepts html, htm, txt and php, compared in lower case.
            if ( !extension.equals("html") && !extension.equals("htm") && !extension.equals("txt") && !extension.equals("php")) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    protected String getExtension( String entry ){
        String ext = null;
        int i = entry.lastIndexOf('.');
        // A dot at the start or as the last character gives no extension, so such entries are
        // rejected.
        if (i > 0 && i < entry.length()-1){
            ext = entry.substring(i+1).toLowerCase();
        }
        return ext;
    }

    protected String getName(){
        String entry = jarEntry.getName(); 
        String name = null;
        int i = entry.lastIndexOf('.');
        int j = entry.lastIndexOf("/")+1;
        // "help/intro.html" gives j 5 and i 10, hence "Intro".
        if (i > 0 && i < entry.length()-1){
            name = entry.substring(j,j+1).toUpperCase()+entry.substring(j+1,i);
        }
        return name;
    }

    protected String getJarName( URL pURL ){
        String entry = pURL.getFile(); 
        String name = null;
        int i = entry.lastIndexOf('.');
        int j = entry.lastIndexOf("/")+1;

        if (i > 0 && i < entry.length()-1){
            // For file:/opt/app.jar!/help/tools/ the last slash comes after the last dot, so j
            // moves back to the start of the segment holding that dot, which gives "App".
            if (j > i){
                j = entry.substring(0,i).lastIndexOf("/")+1;
            }
            name = entry.substring(j,j+1).toUpperCase()+entry.substring(j+1,i);
        }

        return name;
    }

    public String toString(){
        return helpName;
    }

    public URL getURL(){
        return url;
    }
}
