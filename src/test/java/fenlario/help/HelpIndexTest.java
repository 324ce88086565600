/*
 * Tests the help search index and the help tree built from registered sources. The first test
 * clears the index directory and builds the index twice: once from nothing, and once with the
 * first pass's files present. Each pass must find exactly one "View menu" hit for "mirror". It
 * then checks that repeated searches do not leak open file descriptors. The second test registers
 * a plain file, a folder whose name has a space, and one folder inside a jar. It then checks which
 * pages appear in the tree and that a page from the spaced folder can be searched. Both tests
 * reset the singleton and its private static create flag through reflection, so getInstance builds
 * a fresh factory.
 */
package fenlario.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.lang.reflect.Field;

import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import fenlario.Gui;

public class HelpIndexTest {

	@Test
	public void searchFindsAWordOfAPageOnEveryStart() throws Exception {
		Gui.start();
		File[] old = new File("index").listFiles();
		// listFiles returns null when the directory does not exist yet, hence the null check.
		for (int i = 0; old != null && i < old.length; i++)
			old[i].delete();
		Field create = HelpIndexFactory.class.getDeclaredField("create");
		create.setAccessible(true);
		// the second pass starts as the program does when the index of the first is there
		for (int start = 0; start < 2; start++) {
			HelpIndexFactory.singleInstance = null;
			create.set(null, true);
			HelpIndexFactory.getInstance().start();
			JList list = HelpIndexFactory.getInstance().getResult("mirror");
			assertEquals(1, list.getModel().getSize());
			assertEquals("View menu", ((HelpIndexFactory.Result) list.getModel().getElementAt(0)).title);
		}
		// each search lets go of the index files it opened
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 100; i++)
			HelpIndexFactory.getInstance().getResult("mirror");
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
	}

	/**
	 * Joins every node's text in depth-first order, each followed by ';', so a check like "Extra;"
	 * matches a whole node name.
	 */
	static String names(JTree tree) {
		StringBuilder names = new StringBuilder();
		Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
		while (e.hasMoreElements())
			names.append(e.nextElement()).append(';');
		return names.toString();
	}

	@Test
	public void foldersWithSpacesPlainFilesAndJarFoldersAreTakenAsRegistered() throws Exception {
		Gui.start();
		File dir = new File("target/help pages");
		dir.mkdirs();
		Files.write(new File(dir, "extra.html").toPath(), "<html><head><title>Extra page</title></head>\n<body><p>The quokka page.</p></body></html>\n".getBytes());
		File jar = new File("target/help.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			// The entries carry no content. Only their names and folder structure matter for
			// building the tree.
			for (String name : new String[] {"doc/", "doc/a/", "doc/a/inner.html", "doc/b/", "doc/b/other.html"})
				out.putNextEntry(new ZipEntry(name));
		}
		HelpTreeFactory factory = HelpTreeFactory.getInstance();
		factory.register(new File("README.md").getAbsoluteFile(), "", "");
		factory.register(dir.getAbsoluteFile(), "", "");
		// Only the /doc/a subtree is registered, so other.html under doc/b must stay out of the
		// tree.
		factory.register(new JarFile(jar.getAbsoluteFile()), "/doc/a");
		String names = names(factory.getHelpTree());
		assertTrue(names, names.contains("Extra;") && names.contains("Inner;"));
		assertFalse(names, names.contains("Other;"));
		HelpIndexFactory.singleInstance = null;
		Field create = HelpIndexFactory.class.getDeclaredField("create");
		create.setAccessible(true);
		create.set(null, true);
		HelpIndexFactory.getInstance().start();
		JList list = HelpIndexFactory.getInstance().getResult("quokka");
		assertEquals("Extra page", ((HelpIndexFactory.Result) list.getModel().getElementAt(0)).title);
	}
}
