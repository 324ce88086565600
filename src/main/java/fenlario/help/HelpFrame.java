/*
 * Shows help pages in one window: a left-hand tab set holds a tree of help files and a search tab,
 * and the right-hand pane renders the chosen page. Tree selections, search results and the back
 * and forward buttons all go through displayURL, which loads the page and records it in a
 * fixed-size history array whose current slot is hisPos. The constructor must build the back and
 * forward actions before the panes, because the buttons are made from them. Links clicked inside a
 * page are loaded by hyperlinkUpdate directly, so they are not recorded in history.
 */
package fenlario.help;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.apache.log4j.Logger;

public class HelpFrame extends JFrame implements HyperlinkListener {
	private static final long serialVersionUID = -8945149045545537564L;
	public static Logger logger = Logger.getLogger(HelpFrame.class);

	/**
	 * Created on the first getInstance call and reused afterwards, so every caller shares one
	 * window, its history and its panes.
	 */
	private static HelpFrame singleInstance = null;

	private HelpTreeFactory helpTreeFactory;

	// for the navigation buttons
	private URL[] history;
 private final int HISTORY_SIZE = 15; // maximum of URL kept in history
	/**
	 * Stays -1 until the first page is recorded, because the start page is loaded by the
	 * JEditorPane constructor rather than by displayURL.
	 */
	private int hisPos; // current position in history
	private JEditorPane htmlPane;
	private JTextField searchField;
	private JList list;
	private JTabbedPane tabbedPane;
	private JPanel indexPane;
	private JPanel searchPanel;
	private JScrollPane listScrollPane;

	private Action hisBack;
	private Action hisForward;

	private HelpFrame() {
		super("Help for Fenlario");
		helpTreeFactory = HelpTreeFactory.getInstance();

		// Must run before getCenterPane, which wraps hisBack and hisForward in buttons and
		// disables them.
		initAction();
		getContentPane().add(getCenterPane());
		history = new URL[HISTORY_SIZE];
		hisPos = -1;
	 pack();
	 // Calling setSize after pack replaces the packed size with a fixed 950 by 650 window.
	 setSize(950, 650);
	}

	public static HelpFrame getInstance() {
		if (singleInstance == null) {
			singleInstance = new HelpFrame();
		}
		return singleInstance; 
	}
 public void hyperlinkUpdate(HyperlinkEvent e) {
  // Only clicks are handled; hover enter and exit events are ignored. Links that target a frame
  // are passed to the HTML document so that frame reloads, and other links replace the whole pane.
  if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
   JEditorPane pane = (JEditorPane)e.getSource();
   if  (e instanceof HTMLFrameHyperlinkEvent) {
    HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent)e;
    HTMLDocument doc = (HTMLDocument)pane.getDocument();
    doc.processHTMLFrameHyperlinkEvent(evt);
   }
   else {
    try {
     pane.setPage(e.getURL());
    } catch (Exception ex) { System.err.println("Fatal Error trying display " + e.getURL());}
   }
  }
 }
 protected Container getCenterPane() {
  final JTree theTree = helpTreeFactory.getHelpTree();
  theTree.setRootVisible(false);
  theTree.setVisibleRowCount(4);

  // With the root hidden, row 0 is the first visible node, expanded so its children show at start.
  theTree.expandRow(0);
  
  // Listen for when the selection changes.

  theTree.addTreeSelectionListener(new TreeSelectionListener() {
   public void valueChanged(TreeSelectionEvent e) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)
    theTree.getLastSelectedPathComponent();
    if (node == null)
     return; // nothing is selected
    Object nodeInfo = node.getUserObject();
    // Only leaves holding a HelpFile open a page; selecting a branch node loads nothing.
    if (node.isLeaf()) {
     if (nodeInfo instanceof HelpFile) {
      HelpFile helpFile = (HelpFile)nodeInfo;
      displayURL(helpFile.getURL());
     }
    }
   }
  });

  // Create the HTML viewing pane.
  try {
   // getWelcomeURL picks the start page, and a null result shows a plain-text hint instead of
   // failing.
   URL welcomeURL = getWelcomeURL(theTree);
   if  (welcomeURL != null) { // We detect welcome.html doc from the help set
    htmlPane = new JEditorPane(welcomeURL);	
   } else { // Or we display plain text about what we understand from it.
    htmlPane = new JEditorPane("text/plain", "Unable to detect start site, please look for document like Welcome, Index or something.\n"); 
   }

  } catch (IOException e) {
   System.err.println(e);
   htmlPane = new JEditorPane("text/plain", "Unable to load the start site: " + e + "\n");
  }
  htmlPane.setEditable(false);
  htmlPane.addHyperlinkListener(this); // Help might contain links to outside

  JScrollPane treeScrollPane = new JScrollPane(theTree);
  JScrollPane htmlScrollPane = new JScrollPane(htmlPane);


  JSplitPane splitPane = null;
  Container cp = new JPanel();
  Dimension minimumSize = new Dimension(100, 50);
  treeScrollPane.setMinimumSize(minimumSize);
  // Sets the page pane's minimum to its current preferred size, so the split divider cannot shrink
  // it below that.
  htmlScrollPane.setMinimumSize(htmlScrollPane.getPreferredSize());
  tabbedPane = new JTabbedPane();
  tabbedPane.addTab("Tree View", treeScrollPane);
  tabbedPane.setSelectedIndex(0);

  // Index and other search index pannels
  indexPane = new JPanel();
  indexPane.setLayout(new BorderLayout());

  searchField = new JTextField(7);
  searchField.setToolTipText("Type here what you are looking for\r\n and hit return to start the search.");
  searchPanel = new JPanel();
  searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.Y_AXIS));
  JPanel inPanel = new JPanel();
  inPanel.add(new JLabel("search:"));
  inPanel.add(searchField);
  searchPanel.add(inPanel);
  searchPanel.add(new JSeparator(JSeparator.HORIZONTAL));
 searchField.addKeyListener(new KeyListener() {
 public void keyTyped(KeyEvent e) {}
 public void keyReleased(KeyEvent e) {}
 public void keyPressed(KeyEvent e) { // hitting return runs the search and replaces the result list
  if (e.getKeyCode() == KeyEvent.VK_ENTER) {
  // getResult builds a fresh JList for the typed text. The old scroll pane is removed and a new
  // one wrapping the new list is added, and validate and repaint are needed because the component
  // changes after the panel was laid out. The selection listener is added again each time because
  // it belongs to the discarded list.
  JList newList = HelpIndexFactory.getInstance().getResult(searchField.getText());
  indexPane.remove(listScrollPane);
     list.removeAll();
     list = newList;
  list.addListSelectionListener(new ListSelectionListener() {
   public void valueChanged(ListSelectionEvent e) {
    Object o = list.getSelectedValue();
    // Only entries of type HelpIndexFactory.Result carry a URL to show.
    if (o instanceof HelpIndexFactory.Result) {
     displayURL(((HelpIndexFactory.Result)o).url);
    }
   }
  });
     listScrollPane = new JScrollPane(list);
     indexPane.add(listScrollPane, BorderLayout.CENTER);
  indexPane.validate();
  indexPane.repaint();
  }
  }});

  list = new JList();

  listScrollPane = new JScrollPane(list);
  listScrollPane.setMinimumSize(minimumSize);
  indexPane.add(searchPanel, BorderLayout.NORTH);
  indexPane.add(listScrollPane, BorderLayout.CENTER);
  tabbedPane.addTab("Search", indexPane);
  tabbedPane.addChangeListener(new ChangeListener() {
   public void stateChanged(ChangeEvent evt) {
    JTabbedPane tp = (JTabbedPane)evt.getSource();
    // Index 1 is the Search tab, the second one added; switching to it hands the index and search
    // panels to HelpIndexFactory.start.
    if (tp.getSelectedIndex() == 1) {
     tabbedPane.firePropertyChange(evt.toString(), 0, 1);
     HelpIndexFactory hif = HelpIndexFactory.getInstance();
     hif.start(indexPane, searchPanel);
    }
   }
  });

  //
  // JPanel tab is true container which contains navigation history and tab view
  //
  JPanel tabContainer = new JPanel();
  tabContainer.setLayout(new BorderLayout());
  JPanel historyPanel = new JPanel();
  JButton back = new JButton(hisBack);
  JButton forward = new JButton(hisForward);

  // Both start disabled because history is empty; updateHistory and the two actions enable them as
  // entries appear.
  hisBack.setEnabled(false);
  hisForward.setEnabled(false);

  // Icons are loaded from the root of the classpath.
  back.setIcon(new ImageIcon(this.getClass().getResource("/Back16.gif")));
  forward.setIcon(new ImageIcon(this.getClass().getResource("/Forward16.gif")));

  back.setToolTipText("back");
  forward.setToolTipText("forward"); 

  historyPanel.add(back);
  historyPanel.add(forward);

  tabContainer.add(historyPanel, BorderLayout.NORTH);
  tabContainer.add(tabbedPane, BorderLayout.CENTER);

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabContainer,
				htmlScrollPane);
  splitPane.setOneTouchExpandable(true);
  // The tabs get 150 pixels at first, and the one-touch arrows let the user collapse either side.
  splitPane.setDividerLocation(150);
  cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));
  cp.add(splitPane);
  return cp;
 }

 /**
  * A page that fails to load leaves history and hisPos unchanged, because updateHistory is
  * skipped.
  */
 void displayURL(URL url) {
  try {
   htmlPane.setPage(url); // This method blocks until the document has been fetched
   updateHistory(url); // only contain successful requested help page.
  } catch (IOException e) {
   System.err.println("Attempted to read a bad URL: " + url);
  }
 }
 /**
  * Scans from slot 0. The first empty slot receives the URL and becomes current, and a slot
  * already holding an equal URL becomes current without storing a duplicate. Back and forward
  * re-enter through displayURL and so land on their own slot: with [A, B, C] and hisPos 1 after
  * going back, showing B matches slot 1. New pages go into the first empty slot whatever the
  * current position, so entries past hisPos are kept.
  */
 private void updateHistory(URL url) { // it might do some scrolling if this is full
  if (url == null)
   return;
  boolean full = true; // History is full until proven empty 
  for (int i = 0; i < history.length; i++) {
   if  ( history[i] == null) {
    history[i] = url;
    full = false;
    hisPos = i;
    // Anything exept welcome page will enable the back button
    if (hisPos > 0) 
     hisBack.setEnabled(true);
    break;
   }
   else if ( history[i].equals(url) )  {
    full = false;
    hisPos = i;
    break;
   }
  }
  // Reached only when all 15 slots hold other URLs. Entries 1 to 14 shift down to 0 to 13, the
  // oldest is lost, and the new URL takes slot 14.
  if (full) { // drop the oldest entry and append the new one
   System.arraycopy(history, 1, history, 0, history.length - 1);
   history[history.length -1] = url;
   hisPos = history.length -1;
   // the newest entry is current, so there is nothing to go forward to
   hisBack.setEnabled(true);
   hisForward.setEnabled(false);
  }
 }
 private void initAction() {
  hisBack = new AbstractAction() {
   private static final long serialVersionUID = 7627602593745264978L;

   public void actionPerformed(ActionEvent e) {
    // Needs an earlier filled slot. After stepping back, forward is enabled if a later entry
    // exists, and back is disabled once slot 0 is reached.
    if (hisPos > 0 && history[hisPos - 1] != null ) {
     hisPos--;
     if (history[hisPos + 1] != null)
      hisForward.setEnabled(true);
     else
      hisForward.setEnabled(false);
     if (hisPos > 0)
      hisBack.setEnabled(true);
     else
      hisBack.setEnabled(false);
     displayURL(history[hisPos]);
    }
   }
  };
  hisForward = new AbstractAction() {
   private static final long serialVersionUID = 2303554007560724648L;

   public void actionPerformed(ActionEvent e) {
    // The first test keeps hisPos + 1 inside the array. After the step, forward stays enabled only
    // while another filled slot follows; for example, with three entries and hisPos 1, stepping to
    // 2 disables forward.
    if (hisPos < history.length - 1 && history[hisPos + 1] != null ) {
     hisPos++;
     if (hisPos < (history.length - 1) && history[hisPos + 1] != null)
      hisForward.setEnabled(true);
     else
      hisForward.setEnabled(false);
     if (hisPos > 0)
      hisBack.setEnabled(true);
     displayURL(history[hisPos]);
    }
   }
  };
 }

 /**
  * Makes up to three depth-first passes over the tree: first for a HelpFile named Welcome, then
  * for one named Index, then for any HelpFile that has a name. FileHelpFile capitalizes the first
  * letter and drops the extension, so welcome.html yields Welcome. Returns null if no pass finds a
  * match.
  */
 private URL getWelcomeURL(JTree tree) {
  TreeModel model = tree.getModel();
  Object obj = model.getRoot();
  DefaultMutableTreeNode node = (DefaultMutableTreeNode)obj;
  Enumeration e = node.depthFirstEnumeration(); // won't be so many node anyway
  while (e.hasMoreElements()) {
   node = (DefaultMutableTreeNode) e.nextElement();
   Object o = node.getUserObject();
   if (o instanceof HelpFile) {
    HelpFile file = (HelpFile)o;
    if (file.helpName.equals("Welcome")) {
     return file.getURL();
    }
   }
  }
  // Welcome is not found we look for index page

  e = node.depthFirstEnumeration(); // won't be so many node anyway Reset

  // depthFirstEnumeration walks in postorder, so after a full pass node holds the root again and
  // each new enumeration covers the whole tree.
  Object o;
  while (e.hasMoreElements()) {
   node = (DefaultMutableTreeNode)e.nextElement();
   o = node.getUserObject();
   if  (o instanceof  HelpFile) {
    HelpFile file = (HelpFile)o;
    if (file.helpName.equals("Index")) {
     return file.getURL();
    }
   }
  }
  // Index is not found we will look for the first HelpFile available
  e = node.depthFirstEnumeration(); // won't be so many node anyway
  while (e.hasMoreElements()) {
   node = (DefaultMutableTreeNode) e.nextElement();
   Object nodeObject = node.getUserObject();
   if (nodeObject instanceof HelpFile) {
    HelpFile file = (HelpFile)nodeObject;
    if (file.helpName != null) {
     return file.getURL();
    }
   }
  }
  return null;
 }
}
