/*
 * Checks the format rules the jobs rely on: EMXNameUtil's bank labels and name charset, where
 * EMXPattern keeps its name, and how EMXFile refuses bad files and keeps header, patterns and tail
 * over a save and load. Each test builds its own input, apart from the data/CLEAN.EMX file, which
 * is read relative to the working directory. Rejections are checked through refused, and files are
 * written under a fresh temporary folder.
 */
package manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules that the jobs rest on: names, bank labels, the file layout and its error paths. */
public class EMXRulesTest {

	/**
	 * JUnit creates a new directory before each test and deletes it afterwards, so files made by
	 * one test never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Passes only when the call throws IllegalArgumentException; a normal return reaches fail, and
	 * any other exception propagates and fails the test.
	 */
	static void refused(Runnable call) {
		try {
			call.run();
			fail("accepted");
		} catch (IllegalArgumentException expected) {
			// refused as it should be
		}
	}

	@Test
	public void bankLabelsAndNameCharset() {
		// Each bank has 64 slots numbered from 01, so index 63 is A.64 and 64 starts B.01; four
		// banks A to D cover 0 to 255, and anything outside that range is refused.
		assertEquals("A.01", EMXNameUtil.getBankPosition(0));
		assertEquals("A.64", EMXNameUtil.getBankPosition(63));
		assertEquals("B.01", EMXNameUtil.getBankPosition(64));
		assertEquals("D.64", EMXNameUtil.getBankPosition(255));
		refused(() -> EMXNameUtil.getBankPosition(-1));
		refused(() -> EMXNameUtil.getBankPosition(256));

		// matches accepts the empty string but not null; '~' is outside the allowed set.
		assertTrue(EMXNameUtil.matches("Ab 1-?_`"));
		assertTrue(EMXNameUtil.matches(""));
		assertFalse(EMXNameUtil.matches("ab~"));
		assertFalse(EMXNameUtil.matches(null));
		// The name is cut to eight characters first ("ab~cdefg"), then '~' is dropped ("abcdefg"),
		// then it is padded back to eight. Without a flag the result is always padded; with false
		// a non-empty result stays short, but an empty one still becomes eight spaces.
		assertEquals("abcdefg ", EMXNameUtil.adaptToCharset("ab~cdefghi"));
		assertEquals("ab", EMXNameUtil.adaptToCharset("a{}b", false));
		assertEquals("ab      ", EMXNameUtil.adaptToCharset("ab"));
		assertEquals("        ", EMXNameUtil.adaptToCharset("", false));
	}

	@Test
	public void patternNameLivesInTheFirstEightBytes() {
		// 4806 entries is one pattern's data. setName writes into this same list, which the
		// asserts below read directly.
		List<Integer> data = new ArrayList<>(Collections.nCopies(4806, 0));
		EMXPattern pattern = new EMXPattern(3, data);
		// Bad characters are refused here, not adapted as adaptToCharset would do.
		refused(() -> pattern.setName("a~b"));
		pattern.setName("Kick");
		assertEquals("Kick    ", pattern.getName());
		assertEquals("Kick    ", new EMXPattern(pattern).getNameFromData());
		assertEquals(Integer.valueOf('K'), data.get(0));
		assertEquals(Integer.valueOf(' '), data.get(7));
		assertEquals(Integer.valueOf(0), data.get(8));
	}

	@Test
	public void fileErrorPaths() throws Exception {
		// Both constructors refuse a name without an .emx ending, and a missing file is refused
		// before any load.
		File notEmx = tmp.newFile("song.txt");
		refused(() -> new EMXFile(notEmx.getPath()));
		refused(() -> new EMXFile(notEmx));
		refused(() -> new EMXFile(new File(tmp.getRoot(), "missing.emx").getPath()));

		File shortFile = tmp.newFile("SHORT.EMX");
		// 512 header bytes plus 256 × 4806 pattern bytes give 1230848, so this file is one byte
		// short even before the tail, and loadFile reports that as a read error.
		Files.write(shortFile.toPath(), new byte[1230847]);
		try {
			new EMXFile(shortFile).loadFile();
			fail("short file loaded");
		} catch (IllegalArgumentException e) {
			assertEquals("Read error occurred", e.getMessage());
		}

		EMXFile clean = new EMXFile("data/CLEAN.EMX");
		clean.loadFile();
		// saveFile itself refuses a name without an .emx ending.
		refused(() -> clean.saveFile(new File(tmp.getRoot(), "song")));
		refused(() -> clean.setName(256, "x"));
	}

	@Test
	public void saveThenLoadKeepsHeaderPatternsAndTail() throws Exception {
		// Changes the first and last header entries, the last tail entry, the last byte of pattern
		// 0 and the name of pattern 255, so every region has an edit at its edges that must
		// survive the round trip.
		EMXFile file = new EMXFile("data/CLEAN.EMX");
		file.loadFile();
		List<Integer> start = new ArrayList<>(file.getStartData());
		start.set(0, 7);
		start.set(511, 255);
		file.copyStartData(start);
		List<Integer> end = new ArrayList<>(file.getEndData());
		end.set(end.size() - 1, 9);
		file.copyEndData(end);
		file.setName(255, "Last");
		file.getPatternsData().get(0).getPatternData().set(4805, 200);

		File saved = new File(tmp.getRoot(), "ROUND.emx");
		file.saveFile(saved);
		// 512 + 1230336 + 505856 = 1736704 bytes, the full file size.
		assertEquals(1736704, saved.length());
		EMXFile back = new EMXFile(saved);
		back.loadFile();
		assertEquals(start, back.getStartData());
		assertEquals(end, back.getEndData());
		assertEquals(256, back.getPatternsData().size());
		for (int i = 0; i < 256; i++) {
			assertEquals(file.getPatternsData().get(i).getPatternData(), back.getPatternsData().get(i).getPatternData());
		}
		assertEquals("Last    ", back.getPatternsData().get(255).getName());
		// Pattern 254 was not renamed, so it keeps the clean file's name.
		assertEquals("Init    ", back.getPatternsData().get(254).getName());
	}
}
