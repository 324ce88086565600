/*
 * Checks that DecimalField and Percent read back the value they were built with, and that a
 * JPropertyEditor reports its own property changes to its listeners.
 */
package PEui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class JPropertyEditorTest {

	public static class Target {
		int count;

		public void setCount(int n) {
			count = n;
		}
	}

	@Test
	public void fieldsReadBackWhatTheyShow() {
		// Zero tolerance: the value read back must equal the double passed in, not a rounded
		// display of it.
		assertEquals(1234.5, new DecimalField(1234.5, 10, "#,##0.0").getDoubleValue(), 0);
		assertEquals(29, new Percent(29).getIntValue());
	}

	@Test
	public void componentAndListEventsReachTheirOwnListeners() {
		JPropertyEditor editor = new JPropertyEditor();
		List<String> seen = new ArrayList<String>();
		editor.addPropertyChangeListener(e -> seen.add(e.getPropertyName()));
		editor.setFont(new Font("Dialog", Font.BOLD, 15));
		assertTrue(seen.toString(), seen.contains("font"));
		// an Integer value reaches a setter that takes an int
		Target target = new Target();
		PropertyList list = editor.createPropertyList();
		list.setListenerObject(target);
		// The property name Count is expected to reach setCount on the listener object set just
		// before.
		list.applyProperty("Count", Integer.valueOf(7));
		assertEquals(7, target.count);
	}
}
