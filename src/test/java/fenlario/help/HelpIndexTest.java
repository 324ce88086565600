package fenlario.help;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JList;

import org.junit.Test;

import fenlario.Gui;

public class HelpIndexTest {

	@Test
	public void searchFindsAWordOfAPageOnEveryStart() throws Exception {
		Gui.start();
		File[] old = new File("index").listFiles();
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
	}
}
