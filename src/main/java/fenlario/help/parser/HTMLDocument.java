package fenlario.help.parser;

import java.io.InputStream;
import java.io.Reader;
import java.net.URLConnection;

import org.apache.lucene.demo.html.HTMLParser;
import org.apache.lucene.document.DateTools;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * Makes the Lucene document of one help page for HelpIndexFactory.
 */
public class HTMLDocument {

    // The separator sorts below every character of a path, so uids sort like the paths.
    private static final char SEP = '\u0000';

    /**
     * The path of the page and its time of change: a changed page gets a new uid.
     */
    public static String uid(URLConnection url) {
        return url.getURL().getPath() + SEP
            + DateTools.timeToString(url.getLastModified(), DateTools.Resolution.SECOND);
    }

    public static String uid2url(String uid) {
        int i = uid.indexOf(SEP);
        return i < 0 ? uid : uid.substring(0, i);
    }

    public static Document Document(URLConnection url) throws Exception {
        Document doc = new Document();
        String path = url.getURL().getPath();
        doc.add(new Field("uid", uid(url), Field.Store.NO, Field.Index.NOT_ANALYZED));
        doc.add(new Field("url", url.getURL().toString(), Field.Store.YES, Field.Index.NO));
        doc.add(new Field("path", path, Field.Store.YES, Field.Index.NO));
        InputStream in = url.getInputStream();
        try {
            HTMLParser parser = new HTMLParser(in);
            String title = parser.getTitle();
            if (title == null || title.trim().length() == 0)
                title = path.substring(path.lastIndexOf('/') + 1);
            StringBuilder contents = new StringBuilder();
            Reader reader = parser.getReader();
            char[] buffer = new char[4096];
            for (int n; (n = reader.read(buffer)) > 0;)
                contents.append(buffer, 0, n);
            doc.add(new Field("contents", contents.toString(), Field.Store.NO, Field.Index.ANALYZED));
            doc.add(new Field("title", title, Field.Store.YES, Field.Index.ANALYZED));
        } finally {
            in.close();
        }
        return doc;
    }
}
