package fenlario.help;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class FileHelpFile extends HelpFile {
 private URL helpURL = null;
 public final String prefix = "file:";
/**
 * Constructs a <code>FileHelpFile</code> object using the provided file path
 */
 public FileHelpFile(File helpfile) {
     // extract the file name and determine if we can display the file.
  if (this.accept(helpfile)) {
   helpName = this.getName(helpfile);
   String filepath = helpfile.getPath();
   try {
    helpURL = helpfile.toURI().toURL();
   } catch (MalformedURLException exc) {
    System.err.println("Attempted to create a HelpFile with a bad URL: " + filepath);
    helpURL = null;
   }
  }
  else {
   helpURL = null;
  }
 }
 public String toString() {
  return helpName;
 }
/**
 *
 * @return <b>true</b> if the file has an html, htm, txt or php extension
 */
    protected boolean accept(File f) {
     String extension = getExtension(f);
     if(extension != null ) {
      if (extension.equals("html")
        || extension.equals("htm")
        || extension.equals("txt")
        || extension.equals("php"))
       return true;
     }
     return false;
    }
    protected String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');
        if(i>0 &&  i<s.length()-1) {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }
    protected String getName(File f) {
        String name = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');
        if (i>0 && i<s.length()-1) {
         name = s.substring(0,1).toUpperCase() + s.substring(1,i);
        }
        return name;
    }
/**
 * @return the <code>URL</code> associated to the <code>FileHelpFile</code>
 */
 public URL getURL() {
  return helpURL;
 }
}
