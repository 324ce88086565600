package fenlario;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Starts the program once for all tests and answers its file choosers.
 */
public class Gui {

	static JHW LC;

	public static synchronized JHW start() {
		if (LC == null) LC = new JHW();
		return LC;
	}

	/**
	 * Loads a file the way File > Load does and waits until the diagram is shown.
	 */
	static void load(String name) throws Exception {
		JHW LC = start();
		choose(new File("src/test/resources/" + name).getAbsoluteFile(), null);
		SwingUtilities.invokeAndWait(() -> LC.actionLoadDATAfromFile());
		join();
	}

	static void join() throws Exception {
		Thread.sleep(200);
		LC.getThread().join(60000);
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * Answers the next file chooser with the file f, and with the filter for extension ext if one
	 * is given.
	 */
	static void choose(File f, String ext) {
		choose(f, ext, fc -> { });
	}

	/**
	 * As choose(f, ext), with fill doing what the user does in the dialog before approving it.
	 */
	static void choose(File f, String ext, java.util.function.Consumer<JFileChooser> fill) {
		Thread t = new Thread(() -> {
			try {
				for (int n = 0; n < 1200; n++) {
					Thread.sleep(50);
					for (Window w : Window.getWindows()) {
						JFileChooser fc = w.isShowing() && w instanceof JDialog ? find((JDialog) w, JFileChooser.class) : null;
						if (fc == null) continue;
						// answered only once the program's thread waits for the dialog to close
						while (LC.getThread().getState() != Thread.State.WAITING)
							Thread.sleep(10);
						SwingUtilities.invokeAndWait(() -> {
							if (ext != null)
								for (javax.swing.filechooser.FileFilter ff : fc.getChoosableFileFilters())
									if (((FileNameExtensionFilter) ff).getExtensions()[0].equals(ext)) fc.setFileFilter(ff);
							fill.accept(fc);
							fc.setSelectedFile(f);
							fc.approveSelection();
						});
						return;
					}
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.setDaemon(true);
		t.start();
	}

	static <T> T find(java.awt.Container c, Class<T> type) {
		for (java.awt.Component k : c.getComponents()) {
			if (type.isInstance(k)) return type.cast(k);
			if (k instanceof java.awt.Container) {
				T f = find((java.awt.Container) k, type);
				if (f != null) return f;
			}
		}
		return null;
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static String datasetEditor() throws Exception {
		return ((javax.swing.JTextArea) field(LC.gui, "textAreaDataset")).getText();
	}

	/**
	 * Starts the stand-in controller on /tmp/fenlarioCOM, the port of the shipped profile, and lets
	 * the serial library list it.
	 */
	static Process controller(File log, double speedup) throws Exception {
		File link = new File("/tmp/fenlarioCOM");
		link.delete();
		log.delete();
		Process p = new ProcessBuilder("python3", "stubs/controller.py", link.getPath(), "--speedup", "" + speedup,
				"--log", log.getPath()).inheritIO().start();
		for (int n = 0; n < 100 && !link.exists(); n++)
			Thread.sleep(50);
		System.setProperty("gnu.io.rxtx.SerialPorts", link.getPath());
		return p;
	}

	static String await(java.util.function.Supplier<String> text, String part) throws Exception {
		for (int n = 0; n < 600 && !text.get().contains(part); n++)
			Thread.sleep(50);
		return text.get();
	}

	static double[] point(int i) {
		return new double[] {LC.hWdataDiagram.getEastX(i), LC.hWdataDiagram.getEastY(i),
				LC.hWdataDiagram.getWestX(i), LC.hWdataDiagram.getWestY(i)};
	}
}
