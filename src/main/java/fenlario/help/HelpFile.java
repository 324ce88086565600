package fenlario.help;

import java.net.URL;

abstract class HelpFile { // Abstract class because we will use derived classes extension
 public String helpName = null;

 public abstract URL getURL();

}
