package fenlario.help;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class helps to create a Tree for the help topics.
 *
 */

public class HelpTreeFactory {

    String appDir;
    private URLConnection[] paths = null;

    protected static HelpTreeFactory singleInstance;

    public static HelpTreeFactory getInstance() {
        if (singleInstance == null) {
            singleInstance = new HelpTreeFactory();
        }
        return singleInstance;
    }

    private HelpTreeFactory(){
        if(paths == null){
            paths = new URLConnection[0];
        }
    }	

    /*
     *  This method builds a node for the given file.
     *
     *  A directory becomes a node holding its subdirectories first and then
     *  its files; a directory without children gives no node.
     *  A file becomes a node if it has a help name.
     */
    protected DefaultMutableTreeNode addHelpNode( File path ){
        DefaultMutableTreeNode node=null, tmpNode=null;
        String current = path.getName();
        if (path.isDirectory()) {
            node = new DefaultMutableTreeNode(current);
            File[] fileArray = path.listFiles();
            // list directories
            for(int i=0;i<fileArray.length;i++){ 
                if( fileArray[i].isDirectory() ){
                    if((tmpNode = addHelpNode(fileArray[i])) != null) node.add(tmpNode);
                }
            }
            //list files
            for(int i=0;i<fileArray.length;i++){ 
                if( fileArray[i].isFile() ){
                    if((tmpNode = addHelpNode(fileArray[i])) != null) node.add(tmpNode);
                }
            }
            // Pruning empty directories here means a parent never gets a branch without leaves.
            if(node.getChildCount() <= 0 ){
                node = null;
            }

        } else if(path.isFile()){
            HelpFile tmpFile = new FileHelpFile(path);
            if(tmpFile.helpName != null){
                node = new DefaultMutableTreeNode(tmpFile);
            }
        }
        return node;
    }

    /*
     *  This method builds a node for the given connection.
     *
     *  For a jar directory the first matching entry becomes the main node,
     *  named jar directories become its subnodes and accepted help files
     *  are added to the latest subnode. Other connections are handled
     *  as files.
     */
    protected DefaultMutableTreeNode addHelpNode( URLConnection urlc ){
        DefaultMutableTreeNode mainNode=null,node=null, tmpNode=null;
        if( urlc instanceof JarURLConnection){
            try {
                JarURLConnection jarURL = (JarURLConnection) urlc;
                if( jarURL.getJarEntry().isDirectory() ){
                    String baseEntry = jarURL.getEntryName();
                    Enumeration entries = jarURL.getJarFile().entries();
                    Vector jarURLs = new Vector();
                    while( entries.hasMoreElements()){
                        ZipEntry entry = (ZipEntry) entries.nextElement();
                        try {
                            // Unlike the filter in HelpIndexFactory, this one keeps the registered
                            // directory entry itself, followed by the entries under it.
                            if ( entry.getName().startsWith(baseEntry)) {
                                URL u = new URL("jar", "", jarURL.getJarFileURL() + "!/" + entry.getName() );
                                jarURLs.add((JarURLConnection) u.openConnection());
                            }
                        } catch (IndexOutOfBoundsException ignore) {};
                    }
                    JarURLConnection[] uc = new JarURLConnection[jarURLs.size()];
                    uc = (JarURLConnection[]) jarURLs.toArray(uc);
                    // The first matching entry in jar order becomes the main node.
                    mainNode = new DefaultMutableTreeNode(new JarHelpFile(uc[0]));
                    node = mainNode;
                    // Files attach to the most recent named directory, so the tree follows jar
                    // entry order. A file listed before any named directory hangs directly under
                    // the main node.
                    for(int i=1;i<uc.length;i++){
                        JarHelpFile tmpFile = new JarHelpFile(uc[i]);
                        if(uc[i].getJarEntry().isDirectory() && tmpFile.helpName != null ){
                            node = new DefaultMutableTreeNode(tmpFile);
                            mainNode.add(node);
                        } else if(tmpFile.getURL()!=null){
                            tmpNode = new DefaultMutableTreeNode(tmpFile);
                            node.add(tmpNode);
                        }
                    }
                }
                // A jar directory that yields no children gives no subtree, as in the file case.
                if(mainNode != null && mainNode.getChildCount() <= 0 ){
                    mainNode = null;
                }
            } catch(IOException e){
                System.err.println( e );
            }
        } else {
            File file = new File(URI.create(urlc.getURL().toString()));
            mainNode = addHelpNode( file );
        }
        return mainNode;
    }

    /** 
     *  This method creates a GUI Tree for the JGAC help with one
     *  subtree for each registered path.

           JGAC Help-----| Topic1
                         | Topic2
                         | Topic N

     */    
    public JTree getHelpTree(){
        // Rebuilt on every call from the paths registered so far. Paths that yield no node are
        // left out.
        DefaultMutableTreeNode tmpNode, top = new DefaultMutableTreeNode("The JGAC Help");

        for( int i = 0;i< paths.length;i++){
            if((tmpNode = addHelpNode(paths[i])) != null) top.add(tmpNode);
        }   

        JTree theTree = new JTree(top);
        return theTree;
    }

    /**
     *  This method registers a directory as a source of help files.
     */
    public void register( File path, String appDir, String app){
        // Appends the new connection after the earlier registrations, which keep their order.
        this.appDir = appDir;
        URLConnection[] uc = new URLConnection[paths.length+1];
        // copy old
        System.arraycopy(paths,0,uc,0,paths.length);
        try{
            uc[uc.length-1] = path.toURI().toURL().openConnection();
        }catch(MalformedURLException e){
            System.err.println("Malformed URL for File "+path.getName());
        }catch(IOException e){
            System.err.println("IOException during open a connection for file "+path.getName());
        }
        paths = uc;	    
    }

    /**
     *  This method registers a directory inside a jar file as a source
     *  of help files.
     */
    public void register( JarFile jfile, String pathInsideFile ){
        try{
            URLConnection[] uc = new URLConnection[paths.length+1];
            // copy old
            System.arraycopy(paths,0,uc,0,paths.length);
            URL u = new URL("file:"+jfile.getName());
            // The first character of pathInsideFile is dropped, and a trailing '/' makes the URL
            // name a directory entry. The jar "/app/docs.jar" with "/help" gives
            // "jar:file:/app/docs.jar!/help/".
            URL url = new URL("jar", "", u + "!/" + pathInsideFile.substring(1)+"/" );
            JarURLConnection juc = (JarURLConnection) url.openConnection();
            uc[uc.length-1] = juc;
            // paths is replaced only after the connection opened, so a failed registration leaves
            // it unchanged.
            this.paths = uc;
        }catch(MalformedURLException e){
            System.err.println("Malformed URL for file "+jfile.getName()+"!"+pathInsideFile.substring(1));
        }catch(IOException e){
            System.err.println("IOException during open a connection for file "+jfile.getName() +"!/"+pathInsideFile.substring(1));
        }
        System.out.println("register("+jfile+", "+pathInsideFile+") called");
    }

    /**
     * Returns the live array. A later register replaces the field, so earlier callers keep the old
     * contents.
     */
    public URLConnection[] getPaths(){
        return this.paths;
    }
}
