/*
 * Builds and searches a Lucene full-text index of help pages kept in an "index" folder under the
 * working directory. A single shared instance runs the build on a background thread and shows a
 * progress bar in the given panel until the build ends. The help locations registered with
 * HelpTreeFactory are expanded into a static, path-sorted array of connections. When no index
 * exists, every HTML and text page is added to a new one. An existing index is updated in two
 * passes: an IndexReader first deletes stale uid terms, then an IndexWriter adds the new pages.
 * getResult parses a query against the contents field and returns the hits as a JList of titled
 * results.
 */
package fenlario.help;

import fenlario.help.parser.HTMLDocument;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermEnum;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * This class provides the index for full textsearch in Help.
 */
public class HelpIndexFactory implements Runnable {
    public static Logger logger = Logger.getLogger(HelpIndexFactory.class);
    /**
     * Marks the first of the two incremental passes: while it is set, the uid walk only deletes
     * index entries that match no page and adds nothing. It is cleared at the end of that pass.
     */
    private static boolean deleting = false; // true during deletion pass
    /**
     * Set in start(): false once an index exists, and true again if a leftover write lock is
     * found, in which case the whole index is rebuilt.
     */
    private static boolean create = true; // true if creating new index
    private static IndexReader reader; // existing index
    private static IndexWriter writer; // new index being built
    /**
     * Cursor over the sorted uid terms of the open reader; indexDocs(URLConnection) advances it in
     * step with the sorted pages, and while it is null every page is added unconditionally.
     */
    private static TermEnum uidIter; // document id iterator
    /**
     * Set only after a build finishes without an exception; start(JPanel, JPanel) does nothing
     * once it is true.
     */
    private static boolean indexed = false;
    private static final String indexFolder = "index";
    private static final String indexPath = System.getProperty("user.dir")+System.getProperty("file.separator")
        +indexFolder;

    /**
     * Pages found by collectDocs, kept sorted by URL path; it is static so that the recursive
     * static collectDocs(URLConnection) can grow it.
     */
    private static URLConnection[] urlConnections;
    private JProgressBar pbar;
    private JPanel indexPane;
    private JPanel searchPanel;
    private JPanel progressPanel;
    private JTextField pField;

    protected static HelpIndexFactory singleInstance;

    public static HelpIndexFactory getInstance() {
        if (singleInstance == null) {
            singleInstance = new HelpIndexFactory();
        }
        return singleInstance;
    }

    private HelpIndexFactory() {
        urlConnections = new URLConnection[0];
    }

    /**
     * Replaces sPanel with a progress bar and a disabled status field, then hands the build to a
     * new thread whose run() puts sPanel back in the North position when the build returns,
     * whether it succeeded or not.
     */
    protected void start( JPanel iPane, JPanel sPanel ) {
        if(!indexed){
            indexPane = iPane;
            searchPanel = sPanel;
            pbar = new JProgressBar(0);
            pbar.setMinimum(0);
            pbar.setStringPainted(true);
            pField = new JTextField("indexing...");
            pField.setEnabled(false);
            progressPanel = new JPanel();
            progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.Y_AXIS));
            progressPanel.add(pbar);
            progressPanel.add(pField);
            indexPane.remove(sPanel);
            indexPane.add(progressPanel, "North");
            indexPane.validate();
            indexPane.repaint();
            Thread thread = new Thread(this);
            thread.start();
        }
    }

    public void run() {
        start();
        indexPane.remove(progressPanel);
        indexPane.add( searchPanel, "North");
        indexPane.validate();
        indexPane.repaint();
    }

    public void start() {

        // Only decided while create is still true: an existing index switches to incremental mode.
        // A leftover write.lock, for example from a build that stopped midway, forces a full
        // rebuild and is deleted so that the writer can open the directory.
        if (create) {
            if (IndexReader.indexExists(indexPath))
                create = false;

            try {
                Directory directory = FSDirectory.getDirectory(indexPath);
                if (IndexReader.isLocked(directory)) {
                    create = true;
                    logger.info("\nIt seems that the indexing craches last time. \nRemoving File <write.lock>.");
                    directory.deleteFile("write.lock");
                }
            } catch (IOException e) {
                logger.error("Error during read index "+e);
            }
        }

        // Reset before collecting so that a repeated call does not append the same pages twice.
        // The bar's maximum is the count of all collected entries, including those that are not
        // indexed later.
        urlConnections = new URLConnection[0];
        collectDocs();
        setProgressBarMax(urlConnections.length);

        try {
            // The deletion pass opens and closes its own reader before the writer below is
            // created, so deletions and additions are done one after the other.
            if(!create) { // remove stale docs from the existing index
                deleting=true;
                indexDocs();
            }
            Analyzer analyzer = new StandardAnalyzer();
            writer = new IndexWriter(indexPath, analyzer, create);
            // Allows up to a million terms per field, so long pages are indexed in full.
            writer.setMaxFieldLength(1000000);
            // The second walk runs with deleting cleared: in incremental mode it adds only pages
            // whose uid is not yet in the index, and when creating it adds every page.
            indexDocs();
            logger.info("Optimizing index...");
            setProgressFieldValue("Optimizing index...");
            writer.optimize();
            writer.close();
            // Stays false if any step above threw, so a later start(JPanel, JPanel) tries the
            // build again.
            indexed = true;
        } catch (IOException e) {
            logger.error("IndexWriter IOError at IndexFactory"+e);
        } catch (Exception e) {
            logger.error("IndexWriter Fatal Error at IndexFactory");
        }
    }

    private void setProgressBarMax(int i){
        if(pbar!=null) pbar.setMaximum(i);
    }

    private void setProgressBarValue(int i){
        if(pbar!=null) pbar.setValue(i);
    }

    private void setProgressFieldValue(String value){
        if(pField!=null) pField.setText(value);
    }

    /**
     * Runs one pass over all collected pages. A page that fails is logged and skipped without
     * stopping the pass, and the progress bar is set to the loop index.
     */
    private void indexDocs(){
        if(create) {
            for (int i = 0; i < urlConnections.length; i++) {
                try {
                    indexDocs(urlConnections[i]);
                    setProgressBarValue(i);
                } catch (Exception e) {
                    logger.error("\nUnable to index Doc with URLConnection "+urlConnections[i]);
                }
            }
        } else {
            try {
                reader = IndexReader.open(indexPath);
                // Positions the cursor at the first uid term. Terms come out in sorted order, so
                // the walk in indexDocs(URLConnection) works like a merge of two sorted lists.
                uidIter = reader.terms(new Term("uid", ""));
                for (int i = 0; i < urlConnections.length; i++) {
                    try {
                        indexDocs(urlConnections[i]);
                        setProgressBarValue(i);
                    } catch (Exception e) {
                        logger.error("\nUnable to index Doc with URLConnection "+urlConnections[i]);
                    }
                }
                // Uid terms sorting after the last page's uid were never reached by the per-page
                // walk, so in the deletion pass they match no collected page and are removed here.
                if(deleting){
                    while (uidIter.term() != null && uidIter.term().field() == "uid") {
                        String doc = HTMLDocument.uid2url(uidIter.term().text());
                        logger.info("deleting "+doc);
                        setProgressFieldValue("deleting "+doc);
                        reader.deleteDocuments(uidIter.term());
                        uidIter.next();
                    }
                    deleting = false;
                }
                uidIter.close();
                reader.close();
            } catch(IOException e){
                logger.error("\nError during open the IndexReader.");
            }
        }

    }

    /**
     * Expands each registered location in turn. A location whose URL or jar cannot be read is
     * logged at debug level and left out, while the others are still collected.
     */
    private void collectDocs(){
        URLConnection[] paths = HelpTreeFactory.getInstance().getPaths();
        for(int i=0;i< paths.length;i++) {
            try {
                collectDocs(paths[i]);
            } catch (MalformedURLException e1) {
                logger.debug("Wrong url <" + paths[i] + "> for indexing.\n");
            } catch (IOException e2) {
                logger.debug("Wrong JarFile <" + paths[i] + "> can't be indexed.\n" + e2);
            }
        }
    }

    /*
     * This method adds all Files and URLs from a FullURL path or a JarURLConnections
     * to a URLConnection[].
     *
     */
    private static void collectDocs(URLConnection urlc) throws MalformedURLException, IOException {
        // These defaults hold when urlc is neither a jar directory nor a file directory: nothing
        // is added and the array is only re-sorted, so a location that is a single file
        // contributes no page.
        URLConnection[] addedURLConnections= new URLConnection[0];
        int newSize = urlConnections.length;

        // In a jar only a directory entry is expanded. The filter keeps the entries under the
        // registered entry, except the registered entry itself.
        if( urlc instanceof JarURLConnection){
            JarURLConnection jarURL = (JarURLConnection) urlc;
            if( jarURL.getJarEntry().isDirectory() ){
                Enumeration entries = jarURL.getJarFile().entries();
                Vector<URLConnection> jarURLs = new Vector<URLConnection>();
                while( entries.hasMoreElements()){
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    try {
                        // Example for the registered entry "help/": "help/intro.html" is kept and
                        // "help/" is dropped by the endsWith test.
                        if ( entry.getName().startsWith(jarURL.getEntryName())
                                && !jarURL.getEntryName().endsWith(entry.getName()) ) {
                            // Builds a URL of the form jar:<jar file URL>!/<entry>. Directory
                            // entries under the registered one are collected too, and the
                            // extension test in indexDocs(URLConnection) later passes over them.
                            URL u = new URL("jar", "", jarURL.getJarFileURL() + "!/" + entry.getName());
                            jarURLs.add( u.openConnection() );
                        }
                    } catch (IndexOutOfBoundsException ignore) {};
                }
                newSize = urlConnections.length + jarURLs.size();
                addedURLConnections = new URLConnection[jarURLs.size()];
                addedURLConnections = jarURLs.toArray(addedURLConnections);
            }
        } else {
            // The URL keeps spaces and other characters escaped, so the file is built from it as
            // a URI.
            File file = new File(URI.create(urlc.getURL().toString()));
            if( file.isDirectory() ){
                File[] files = file.listFiles();
                Vector<URLConnection> fileVector = new Vector<URLConnection>();
                // Subdirectories are recursed into as they are met, and each recursive call
                // already appends its pages to urlConnections. That is why newSize is computed
                // after the loop from the updated length.
                for(int i=0;i<files.length;i++){
                    if(files[i].isDirectory()) {
                        collectDocs(files[i].toURI().toURL().openConnection());
                    } else {
                        fileVector.add( files[i].toURI().toURL().openConnection() );
                    }
                }
                newSize = fileVector.size() + urlConnections.length;
                URLConnection[] completeURLConnections = new URLConnection[newSize];
                addedURLConnections = new URLConnection[fileVector.size()];
                addedURLConnections = fileVector.toArray(addedURLConnections);
            }
        }

        URLConnection[] completeURLConnections = new URLConnection[newSize];
        int oldLength = urlConnections.length;
        System.arraycopy( urlConnections, 0, completeURLConnections, 0, oldLength);
        System.arraycopy( addedURLConnections, 0, completeURLConnections, oldLength, addedURLConnections.length);
        urlConnections = completeURLConnections;

        // The whole array is re-sorted after every addition, including the recursive ones, so
        // pages are visited in path order during indexing.
        Arrays.sort( urlConnections, new Comparator<URLConnection>(){
            @Override
            public int compare(URLConnection pConnection1, URLConnection pConnection2) {
                 return pConnection1.getURL().getPath().compareTo( pConnection2.getURL().getPath() );
            }});
    }

    /**
     * Only paths ending in .html, .htm or .txt are indexed; anything else, including directory
     * entries, is passed over silently.
     */
    private void indexDocs(URLConnection url) throws Exception {
        String path = url.getURL().getPath();
        if (path.endsWith(".html") || path.endsWith(".htm") || path.endsWith(".txt")) { // index html and text files
            if (uidIter != null) {                            // incremental update
                String uid = HTMLDocument.uid(url); // construct uid for doc
                // Every uid term sorting before this page's uid matches no page in the sorted
                // list. The deletion pass deletes it, and the adding pass just steps over it.
                // Example: with terms A and C and pages B and C, at page B the term A is passed
                // and the cursor stops on C.
                while (uidIter.term() != null && uidIter.term().field() == "uid" &&
                        uidIter.term().text().compareTo(uid) < 0) {
                    if (deleting) {                     // delete stale docs
                        String doc = HTMLDocument.uid2url(uidIter.term().text());
                        logger.info("deleting "+doc);
                        setProgressFieldValue("deleting "+doc);
                        try{
                            reader.deleteDocuments(uidIter.term());
                        } catch (IOException e){
                            logger.error("Error during deleting document "+uidIter.term()+" from Index.");
                        }
                    }
                    uidIter.next();
                }
                // An equal uid means the page is already indexed, so it is left as it is.
                // Otherwise the page is parsed and added, but only in the adding pass. In the
                // example, B is added and C is skipped.
                if (uidIter.term() != null && uidIter.term().field() == "uid" &&
                        uidIter.term().text().compareTo(uid) == 0) {
                    uidIter.next();                           // keep matching docs
                }
                else if (!deleting) {                         // add new docs
                    Document doc = HTMLDocument.Document(url);
                    String docURL = doc.get("url");
                    logger.info("adding "+docURL);
                    setProgressFieldValue("adding "+docURL);
                    writer.addDocument(doc);
                }
            } else {                                      // creating a new index
                Document doc = HTMLDocument.Document(url);      // construct new document
                String docURL = doc.get("url");
                logger.info("adding "+docURL);
                setProgressFieldValue("adding "+docURL);
                writer.addDocument(doc);                      // add docs unconditionally
            }
        }
    }

    /**
     * Returns an empty list for a null or empty query, and null when the index cannot be read or
     * the query does not parse. The query is parsed against the contents field with a
     * StandardAnalyzer, the same analyzer used for indexing.
     */
    public JList getResult( String queryString ) {

        if( queryString != null && !queryString.equals("")){
            Searcher searcher = null;
            Analyzer analyzer = new StandardAnalyzer();
            String line = queryString;
            Vector<Result> results = new Vector<Result>();
            String path = null;
            try {
                searcher = new IndexSearcher(indexFolder);
                QueryParser qParser = new QueryParser("contents", analyzer);
                Query query = qParser.parse(line);
                logger.info("Searching for: " + query.toString("contents"));
                Hits hits = searcher.search(query);
                logger.info(hits.length() + " total matching documents"); 
                // With no hits, a single placeholder whose target is "#" is listed so that the
                // user sees a message rather than an empty list.
                if(hits.length()==0) results.add(new Result("#", "No matching documents found"));
                for (int i = 0; i < hits.length(); i++) {
                    Document doc = hits.doc(i);
                    path = doc.get("path");
                    // The stored path is preferred as the link target; documents without one fall
                    // back to their url field.
                    if (path == null) {
                        path = doc.get("url");
                    }
                    results.add( new Result( path, doc.get("title") ));
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (searcher != null) searcher.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            JList list = new JList(results);
            list.setCellRenderer(new ResultRenderer());
            return list;
        }
        return new JList();
    }

    /**
     * Pairs a link target with the title shown in the result list.
     */
    static class Result {
        URL url;
        String title;
        public Result(String _file, String _title) {
            // An empty title is derived from the file name: "docs/intro.html" gives lastSlash 4
            // and lastDot 10, hence "intro". "docs/readme" has no dot and gives "readme". A name
            // with neither a dot nor a slash gives "unknown title".
            if(_title.equals("")){
                int lastSlash=0, lastDot =0;
                try {
                    lastDot = _file.lastIndexOf('.');
                    lastSlash = _file.lastIndexOf('/');
                } catch (IndexOutOfBoundsException ignore){};
                if( lastSlash < lastDot ){
                    title = _file.substring(lastSlash +1, lastDot);
                } else {
                    title = (lastSlash > 0 ? _file.substring(lastSlash+1) : "unknown title" );
                }
            } else {
                title = _title;
            }
            try {
                // A path starting with file: is taken as the inner part of a jar URL, and any
                // other path as a local file. On a malformed URL the field stays null and only a
                // debug message is logged.
                if(_file.startsWith("file:")) url = new URL("jar", "", _file);
                else url = new File(_file).toURI().toURL();
            } catch(MalformedURLException e){
                logger.debug("Error trying make a URL for "+_title+e);
            }
        }
    }

    /**
     * Shows a Result by its title and a plain String as it is. super is given null so that the
     * default cell text is not taken from toString().
     */
    class ResultRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = 1L;

        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);
            if (value instanceof String) {
                setText((String) value);
            } else {
                Result result = (Result) value;
                setText(result.title);
            }
            return this;
        }
    }
}
