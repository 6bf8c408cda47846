/*
 * Drives each job through the Swing window that Run builds, as a user would. Before each test,
 * start finds the frame Run opened, walks its component tree to pick up the two tables, the
 * buttons (by label) and the message field, and records every text put into that field. Every
 * access to Swing goes through onEdt, and await polls a condition on the event thread until it
 * holds. choose works the file chooser, and source writes a synthetic EMX file whose bytes show
 * where each region ended up after a copy or save.
 */
package manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job through the real window: Run is created as main creates it, and its buttons are
 * clicked.
 */
public class RunTest {

	/**
	 * Byte sizes of the header, one pattern and the tail; a whole file is 512 + 256 × 4806 +
	 * 505856 = 1736704 bytes.
	 */
	static final int HEADER = 512, PATTERN = 4806, TAIL = 505856;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Run run;
	JTable loadTable, saveTable;
	JTextField messageField;
	/**
	 * Keyed by button label as it reads at startup, so later label changes do not affect lookups.
	 */
	final Map<String, AbstractButton> buttons = new HashMap<>();
	/**
	 * Written by the listener on the event thread and read by the test thread; iterating it needs
	 * a lock on the list itself.
	 */
	final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void start() throws Exception {
		// The frame list from before Run is built tells apart the one window Run opens.
		final List<Frame> before = Arrays.asList(Frame.getFrames());
		Frame frame = onEdt(() -> {
			run = new Run();
			for (Frame f : Frame.getFrames()) {
				if (!before.contains(f)) {
					f.setVisible(true);
					return f;
				}
			}
			return null;
		});
		List<JTable> tables = new ArrayList<>();
		collect(frame, tables);
		// Tables come in tree order: the first shows the loaded source file, the second the file
		// being built.
		loadTable = tables.get(0);
		saveTable = tables.get(1);
		// Setting the field's text fires an insert carrying the new message, so only inserts are
		// recorded; removals just clear the old text.
		messageField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				messages.add(messageField.getText());
			}

			public void removeUpdate(DocumentEvent e) {
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		// Startup fills the new file's table in the background; tests begin only once it shows 256
		// rows and loading is enabled.
		await(() -> buttons.get("Load EMX File").isEnabled() && saveTable.getRowCount() == 256);
	}

	/**
	 * Depth-first walk of every container. If several text fields exist, the last one found is
	 * taken as the message field.
	 */
	void collect(Component c, List<JTable> tables) {
		if (c instanceof JTable) {
			tables.add((JTable) c);
		} else if (c instanceof AbstractButton) {
			// The copy button's label ends in the selected slot, "To: A.01" at startup, so that
			// suffix is stripped to give it a fixed key.
			buttons.put(((AbstractButton) c).getText().replace("To: A.01", "To"), (AbstractButton) c);
		} else if (c instanceof JTextField) {
			messageField = (JTextField) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, tables);
			}
		}
	}

	/**
	 * invokeAndWait blocks until the call has run on the event thread; get then returns its result
	 * or rethrows its failure wrapped in ExecutionException. It must not be called from the event
	 * thread itself.
	 */
	static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/**
	 * Polls up to 3000 times, 10 ms apart (about 30 seconds), then asserts the condition once more
	 * so that a timeout fails the test.
	 */
	static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 3000 && !onEdt(condition); i++) {
			Thread.sleep(10);
		}
		assertTrue("timed out", onEdt(condition));
	}

	void click(final String button) throws Exception {
		onEdt(() -> {
			buttons.get(button).doClick();
			return null;
		});
	}

	/**
	 * Waits for any message with the prefix, returns the latest such message, then clears the
	 * record so the next call sees only newer messages.
	 */
	String lastMessage(String prefix) throws Exception {
		await(() -> {
			synchronized (messages) {
				return messages.stream().anyMatch(m -> m.startsWith(prefix));
			}
		});
		synchronized (messages) {
			String found = null;
			for (String m : messages) {
				if (m.startsWith(prefix)) {
					found = m;
				}
			}
			messages.clear();
			return found;
		}
	}

	/** Clicks the button that opens the file chooser, picks the file and waits for the result. */
	String choose(final String button, File file, String resultPrefix) throws Exception {
		messages.clear();
		// The click opens a modal chooser that would not return until it closes, so it is queued
		// instead of waited on; the dialog's own event loop still runs the onEdt calls below.
		SwingUtilities.invokeLater(() -> buttons.get(button).doClick());
		await(() -> run.fileChooser.isShowing());
		onEdt(() -> {
			run.fileChooser.setSelectedFile(file);
			run.fileChooser.approveSelection();
			return null;
		});
		String message = lastMessage(resultPrefix);
		// The button comes back enabled once the load or save has finished.
		await(() -> buttons.get(button).isEnabled());
		return message;
	}

	/** An EMX file with header byte i = i % 7 + 1, tail byte i = i % 5 + 1 and names P000 to P255. */
	File source(String name) throws Exception {
		// No header or tail byte is zero, so copied regions differ from the clean file. Byte 8 of
		// each pattern holds its index and reveals where the pattern data went.
		byte[] data = new byte[HEADER + 256 * PATTERN + TAIL];
		for (int i = 0; i < HEADER; i++) {
			data[i] = (byte) (i % 7 + 1);
		}
		for (int p = 0; p < 256; p++) {
			// "P%03d" plus four spaces gives exactly eight ASCII bytes, e.g. "P005    ".
			byte[] patternName = String.format("P%03d    ", p).getBytes("US-ASCII");
			System.arraycopy(patternName, 0, data, HEADER + p * PATTERN, 8);
			data[HEADER + p * PATTERN + 8] = (byte) p;
		}
		for (int i = HEADER + 256 * PATTERN; i < data.length; i++) {
			data[i] = (byte) (i % 5 + 1);
		}
		File file = tmp.newFile(name);
		Files.write(file.toPath(), data);
		return file;
	}

	void loadSource() throws Exception {
		assertTrue(choose("Load EMX File", source("SOURCE.EMX"), "EMX file: ").endsWith("successfully loaded"));
	}

	void select(final JTable table, final int row) throws Exception {
		onEdt(() -> {
			// Selects just this row, as a plain mouse click would.
			table.changeSelection(row, 0, false, false);
			return null;
		});
	}

	List<Object> row(final JTable table, final int row) throws Exception {
		// Columns are the 1-based slot number, the bank label and the pattern name.
		return onEdt(() -> Arrays.asList(table.getValueAt(row, 0), table.getValueAt(row, 1), table.getValueAt(row, 2)));
	}

	int selected(final JTable table) throws Exception {
		return onEdt(() -> table.getSelectedRow());
	}

	void copyAll() throws Exception {
		select(loadTable, 0);
		click("Copy All Patterns");
	}

	@Test
	public void startShowsTheCleanPatterns() throws Exception {
		assertEquals(Arrays.asList(1, "A.01", "Init    "), row(saveTable, 0));
		assertEquals(Arrays.asList(256, "D.64", "Init    "), row(saveTable, 255));
		assertTrue(lastMessage("Application").contains("EMX file format"));
		assertTrue(buttons.get("Save EMX File").isEnabled());
		assertTrue(buttons.get("Clear All Patterns").isEnabled());
	}

	@Test
	public void loadFillsTheSourceTableAndAWrongFileLeavesIt() throws Exception {
		loadSource();
		assertEquals(256, loadTable.getRowCount());
		assertEquals(Arrays.asList(6, "A.06", "P005    "), row(loadTable, 5));

		// A refused file leaves the table showing the source loaded before.
		assertTrue(choose("Load EMX File", tmp.newFile("notes.txt"), "Error").contains("no .emx ending"));
		assertEquals(Arrays.asList(6, "A.06", "P005    "), row(loadTable, 5));

		// A failed read keeps the file that the table still shows as the one copied from.
		File shortFile = tmp.newFile("SHORT.EMX");
		// 1000 bytes is far short of a full file.
		Files.write(shortFile.toPath(), new byte[1000]);
		assertTrue(choose("Load EMX File", shortFile, "Error").endsWith("Read error occurred"));
		copyAll();
		assertEquals(Arrays.asList(256, "D.64", "P255    "), row(saveTable, 255));
	}

	@Test
	public void copySelectedLandsInThePickedSlotAndAdvances() throws Exception {
		loadSource();
		select(loadTable, 2);
		// Row 70 is 64 + 6, so it is shown as bank B, slot 07.
		select(saveTable, 70);
		assertEquals("Copy Selected To: B.07", buttons.get("Copy Selected To").getText());
		onEdt(() -> {
			// This label starts with a space.
			buttons.get(" Advance Positions After Copying").setSelected(true);
			return null;
		});
		click("Copy Selected To");
		assertEquals(Arrays.asList(71, "B.07", "P002    "), row(saveTable, 70));
		assertEquals("Copied: 3 - A.03 to: 71 - B.07 in New EMX File", lastMessage("Copied"));
		// With advancing on, both selections move one row down after the copy, so the second click
		// copies row 3 into row 71.
		assertEquals(3, selected(loadTable));
		assertEquals(71, selected(saveTable));
		click("Copy Selected To");
		assertEquals(Arrays.asList(72, "B.08", "P003    "), row(saveTable, 71));
		assertEquals(Arrays.asList(70, "B.06", "Init    "), row(saveTable, 69));
	}

	@Test
	public void copyAllTakesEverySourcePatternUnderItsOwnNumber() throws Exception {
		loadSource();
		// A single copy into slot 10 first shows that Copy All overwrites every slot.
		select(loadTable, 0);
		select(saveTable, 9);
		click("Copy Selected To");
		copyAll();
		for (int i = 0; i < 256; i++) {
			assertEquals(row(loadTable, i), row(saveTable, i));
		}
		assertEquals(Arrays.asList(1, "A.01", "P000    "), row(saveTable, 0));
		assertEquals("Copied all pattern data to New EMX File", lastMessage("Copied all"));
	}

	@Test
	public void copyGlobalTakesTheSourceHeaderAndTail() throws Exception {
		File src = source("SONG.EMX");
		choose("Load EMX File", src, "EMX file: ");
		select(loadTable, 0);
		click("Copy Global / Song Info");
		assertTrue(lastMessage("Global").contains("copied"));
		File saved = new File(tmp.getRoot(), "GLOBAL.EMX");
		assertEquals("Saved New EMX File", choose("Save EMX File", saved, "Saved"));
		byte[] in = Files.readAllBytes(src.toPath()), out = Files.readAllBytes(saved.toPath());
		assertEquals(in.length, out.length);
		// The tail starts after 512 + 256 × 4806 = 1230848 bytes.
		int tail = HEADER + 256 * PATTERN;
		assertArrayEquals(Arrays.copyOf(in, HEADER), Arrays.copyOf(out, HEADER));
		assertArrayEquals(Arrays.copyOfRange(in, tail, in.length), Arrays.copyOfRange(out, tail, out.length));
		// Only header and tail are copied; the first pattern keeps the clean name.
		assertEquals("Init    ", new String(out, HEADER, 8, "US-ASCII"));
	}

	@Test
	public void moveUpSwapsWithThePreviousSlot() throws Exception {
		loadSource();
		copyAll();
		select(saveTable, 5);
		click("Move Selected Up");
		assertEquals(Arrays.asList(5, "A.05", "P005    "), row(saveTable, 4));
		assertEquals(Arrays.asList(6, "A.06", "P004    "), row(saveTable, 5));
		// The selection follows the moved pattern; row 0 has nothing above it, so the button is
		// disabled there.
		assertEquals(4, selected(saveTable));
		select(saveTable, 0);
		assertFalse(buttons.get("Move Selected Up").isEnabled());
	}

	@Test
	public void moveDownSwapsWithTheNextSlot() throws Exception {
		loadSource();
		copyAll();
		select(saveTable, 64);
		click("Move Selected Down");
		assertEquals(Arrays.asList(65, "B.01", "P065    "), row(saveTable, 64));
		assertEquals(Arrays.asList(66, "B.02", "P064    "), row(saveTable, 65));
		// The selection follows to row 65; row 255 has nothing below it, so the button is disabled
		// there.
		assertEquals(65, selected(saveTable));
		select(saveTable, 255);
		assertFalse(buttons.get("Move Selected Down").isEnabled());
	}

	/**
	 * Puts the text into the open cell editor and sends a key press so that the window's key
	 * handling sees it as typed: Enter commits, while other keys only trigger checking the text.
	 */
	void type(final String text, final int key) throws Exception {
		onEdt(() -> {
			JTextField cell = (JTextField) saveTable.getEditorComponent();
			cell.setText(text);
			cell.dispatchEvent(new KeyEvent(cell, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
	}

	@Test
	public void renameCutsAndCleansTheTypedName() throws Exception {
		select(saveTable, 3);
		click("Rename Selected");
		assertTrue(saveTable.isEditing());
		assertEquals("Rename Selected: Ok", buttons.get("Rename Selected").getText());
		// The text is cut to eight characters ("Ab~cdefg") and the '~' is dropped, leaving seven
		// characters unpadded in the editor.
		type("Ab~cdefghij", KeyEvent.VK_X);
		assertTrue(lastMessage("Max. length").contains("Charset"));
		assertEquals("Abcdefg", ((JTextField) saveTable.getEditorComponent()).getText());
		type("Ab~cdefg", KeyEvent.VK_ENTER);
		// The committed name is padded to eight characters.
		assertEquals(Arrays.asList(4, "A.04", "Abcdefg "), row(saveTable, 3));
		assertFalse(saveTable.isEditing());

		click("Rename Selected");
		// Clicking the button a second time while editing commits the cleaned name, and the label
		// returns to plain.
		type("x~y", KeyEvent.VK_SHIFT);
		click("Rename Selected");
		assertEquals(Arrays.asList(4, "A.04", "xy      "), row(saveTable, 3));
		assertEquals("Renamed Pattern to: xy      ", lastMessage("Renamed"));
		assertEquals("Rename Selected", buttons.get("Rename Selected").getText());
	}

	@Test
	public void clearSelectedPutsBackTheCleanPattern() throws Exception {
		loadSource();
		copyAll();
		select(saveTable, 7);
		click("Clear Selected");
		assertEquals(Arrays.asList(8, "A.08", "Init    "), row(saveTable, 7));
		assertEquals(Arrays.asList(7, "A.07", "P006    "), row(saveTable, 6));
		assertEquals("Cleared Pattern: 8 - A.08", lastMessage("Cleared"));
	}

	@Test
	public void clearAllPutsBackEveryCleanPattern() throws Exception {
		loadSource();
		copyAll();
		click("Clear All Patterns");
		for (int i = 0; i < 256; i++) {
			assertEquals("Init    ", row(saveTable, i).get(2));
		}
		assertTrue(lastMessage("Patterns in New EMX File have been cleared").contains("Global"));
	}

	@Test
	public void saveWritesWhatTheTableShowsUnderAnUpperCasedEmxName() throws Exception {
		loadSource();
		copyAll();
		select(saveTable, 1);
		click("Move Selected Up");
		// The typed name "mysong" is saved as MYSONG.EMX.
		choose("Save EMX File", new File(tmp.getRoot(), "mysong"), "Saved");
		File saved = new File(tmp.getRoot(), "MYSONG.EMX");
		byte[] out = Files.readAllBytes(saved.toPath());
		assertEquals(HEADER + 256 * PATTERN + TAIL, out.length);
		for (int i = 0; i < 256; i++) {
			assertEquals(row(saveTable, i).get(2), new String(out, HEADER + i * PATTERN, 8, "US-ASCII"));
		}
		// Moving row 1 up put source pattern 1 first, so byte 8 of the first pattern is 1 and of
		// the second is 0. Header byte 0 stays the clean file's 0 because Copy All moves only
		// patterns.
		assertEquals(1, out[HEADER + 8]);
		assertEquals(0, out[HEADER + PATTERN + 8]);
		assertEquals(0, out[0]);
	}
}
