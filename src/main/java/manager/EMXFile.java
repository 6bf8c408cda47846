/*
 * Loads a whole .emx file into memory as a list of byte values and splits it into a 512-byte
 * header, 256 fixed-size pattern blocks wrapped as EMXPattern, and whatever follows them. saveFile
 * writes the three parts back in the same order. loadFile must run before setName or setPattern,
 * since patternsData starts empty and both index into it. Reading and writing both advance an
 * optional Swing progress bar by posting updates to the event dispatch thread. The copy methods
 * and setPattern take snapshots, so later edits to the caller's lists or patterns do not reach
 * this object.
 */
package manager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class EMXFile {

	// header information at the beginning of the file, 0-511
	// pattern data for all 256 patterns, 512-1230847
	// end information, 1230848-1736703
	private final int PATTERN_COUNT = 256;
	private final int START_DATA_POS = 0;
	private final int PATTERN_DATA_POS = 512;
	private final int ONE_PATTERN_SIZE = 4806;
	/**
	 * 512 + 256 * 4806 = 1230848, the first byte after the last pattern.
	 */
	private final int END_DATA_POS = PATTERN_DATA_POS + PATTERN_COUNT * ONE_PATTERN_SIZE;
	/**
	 * Expected full size, 1230848 + 505856 = 1736704; it is used only to scale progress steps, not
	 * to check the input length.
	 */
	private final int EMX_FILE_SIZE = END_DATA_POS + 505856;

	private File file;

	private List<Integer> startData = new ArrayList<>();

	private List<EMXPattern> patternsData = new LinkedList<>();

	private List<Integer> endData = new ArrayList<>();

	public List<Integer> getStartData() {
		return startData;
	}

	/**
	 * Snapshots the argument before clearing, so passing this object's own list (from
	 * getStartData) copies its contents instead of emptying it.
	 */
	public void copyStartData(List<Integer> startData) {
		List<Integer> copyStartData = new ArrayList<>(startData);
		this.startData.clear();
		for (int i : copyStartData) {
			this.startData.add(i);
		}
	}

	public List<EMXPattern> getPatternsData() {
		return patternsData;
	}

	/**
	 * Same snapshot-then-clear order as copyStartData; each pattern is also cloned through the
	 * EMXPattern copy constructor, so the two files share no pattern objects or byte lists.
	 */
	public void copyPatternsData(List<EMXPattern> patternsData) {
		List<EMXPattern> copyPatternsData = new LinkedList<>(patternsData);
		this.patternsData.clear();
		for (EMXPattern emxP : copyPatternsData) {
			this.patternsData.add(new EMXPattern(emxP));
		}
	}

	public List<Integer> getEndData() {
		return endData;
	}

	public void copyEndData(List<Integer> endData) {
		List<Integer> copyEndData = new ArrayList<>(endData);
		this.endData.clear();
		for (int i : copyEndData) {
			this.endData.add(i);
		}
	}

	private JProgressBar progress = null;

	public JProgressBar getProgress() {
		return progress;
	}

	public void setProgress(JProgressBar progress) {
		this.progress = progress;
	}

	public EMXFile(File file) throws IllegalArgumentException {
		// Rejects null, any path not ending in .emx (see filePathOk), and files that do not exist
		// yet, so only existing files can back an instance.
		if (file == null || filePathOk(file.getPath()) == false || file.exists() == false) {
			throw new IllegalArgumentException("File is null or file has no .emx ending");
		}
		this.file = file;
	}

	public EMXFile(String path) throws IllegalArgumentException {
		if (filePathOk(path) == false) {
			throw new IllegalArgumentException("Path is null or file has no .emx ending");
		}

		File file;
		try {
			file = new File(path);
			if (file.exists() == false) {
				throw new IllegalArgumentException("File not found");
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("File not found");
		}
		this.file = file;
	}

	private List<Integer> readFile(File file) throws IllegalArgumentException {
		List<Integer> byteList = new ArrayList<>();

		try (FileInputStream fis = new FileInputStream(file)) {
			// Integer division happens first: 1736704 / 100 = 17367, so one step is posted per
			// 17367 bytes, about 100 steps for a full-size file.
			double onePercent = EMX_FILE_SIZE / 100;
			int count = 0;
			int steps = 0;
			while (fis.available() > 0) {
				int readByte = fis.read();
				byteList.add(readByte);

				if (++count >= onePercent) {
					if (progress != null) {
						// The value counts this read's steps, so it does not rest on updates still
						// queued for the bar.
						final int value = ++steps;

						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								// Checked again on the event thread, because setProgress(null) may
								// run between posting and execution.
								if (progress != null) {
									progress.setValue(value);
								}
							}

						});
					}
					count = 0;
				}
			}

		} catch (Exception e) {
			throw new IllegalArgumentException("Read error occurred");
		}
		return byteList;
	}

	private List<Integer> readStartData(List<Integer> rawData) {
		// Bytes 0 to 511, copied out so the result does not depend on rawData.
		return new ArrayList<>(rawData.subList(START_DATA_POS, START_DATA_POS + PATTERN_DATA_POS));
	}

	private List<EMXPattern> readPatternsData(List<Integer> rawData) {
		List<EMXPattern> retList = new LinkedList<>();

		int bytePos = PATTERN_DATA_POS;
		for (int i = 0; i < PATTERN_COUNT; i++) {
			// Block i covers bytes 512 + i*4806 up to that plus 4806; for example, i = 1 gives
			// 5318 to 10124. A file shorter than 1230848 bytes makes subList throw here.
			List<Integer> patternData = new LinkedList<>(rawData.subList(bytePos, bytePos + ONE_PATTERN_SIZE));
			EMXPattern p = new EMXPattern(i, patternData);
			retList.add(p);
			bytePos += ONE_PATTERN_SIZE;
		}

		return retList;
	}

	private List<Integer> readEndData(List<Integer> rawData) {
		// Takes everything after the patterns, so its length follows the actual file rather than
		// the 505856 bytes assumed by EMX_FILE_SIZE.
		return new ArrayList<>(rawData.subList(END_DATA_POS, rawData.size()));
	}

	public void loadFile() throws IllegalArgumentException {
		List<Integer> rawData = readFile(file);

		// Fields are replaced one by one, so a failure in a later slice leaves the earlier ones
		// already replaced; index errors from short files surface as IllegalArgumentException.
		try {
			startData = readStartData(rawData);
			patternsData = readPatternsData(rawData);
			endData = readEndData(rawData);
		} catch (Exception e) {
			throw new IllegalArgumentException("Read error occurred");
		}
	}

	private List<Integer> getPatternByteData() {
		List<Integer> retList = new ArrayList<>();

		for (EMXPattern emxP : patternsData) {
			retList.addAll(emxP.getPatternData());
		}

		return retList;
	}

	public void saveFile(File file) throws IllegalArgumentException {
		if (filePathOk(file) == false) {
			throw new IllegalArgumentException();
		}

		List<Integer> byteList = new ArrayList<>();

		byteList.addAll(startData);
		// Patterns are concatenated in list order, so their places in the file come from list
		// order, not from each pattern's position field.
		byteList.addAll(getPatternByteData());
		byteList.addAll(endData);

		double onePercent = EMX_FILE_SIZE / 100;
		int count = 0;
		int steps = 0;

		try (FileOutputStream fos = new FileOutputStream(file)) {
			for (int i : byteList) {
				// write(int) keeps only the low eight bits of each value.
				fos.write(i);

				if (++count >= onePercent) {
					if (progress != null) {
						final int value = ++steps;
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								if (progress != null) {
									progress.setValue(value);
								}
							}

						});
					}
					count = 0;
				}
			}

			if (file.exists() == false) {
				file.createNewFile();
			}

		} catch (Exception e) {
			throw new IllegalArgumentException("Error occurred while writing file");
		}
	}

	private boolean filePathOk(String path) {
		if (path == null || path.isEmpty())
			return false;
		path = path.toLowerCase();

		// The check is case-insensitive, and a trailing slash or backslash after .emx is still
		// accepted, e.g. Song.EMX/.
		if (path.endsWith(".emx") || path.endsWith(".emx/") || path.endsWith(".emx\\")) {
			return true;
		} else {
			return false;
		}
	}

	private boolean filePathOk(File file) {
		if (file == null)
			return false;

		String path = file.getPath();
		return filePathOk(path);
	}

	public void setName(int toPosition, String name) throws IllegalArgumentException {
		// Requires loadFile first: patternsData is empty until then, so get throws
		// IndexOutOfBoundsException even for valid positions.
		if (toPosition >= 0 && toPosition < PATTERN_COUNT) {
			EMXPattern emxP = patternsData.get(toPosition);
			emxP.setName(name);
			patternsData.set(toPosition, emxP);
		} else {
			throw new IllegalArgumentException("Position needs to be >= 0 and < 256");
		}
	}

	public void setPattern(EMXPattern emxP, int toPosition) {
		if (toPosition >= 0 && toPosition < PATTERN_COUNT) {
			// Stores a clone, so later edits to emxP do not reach this file; the clone keeps
			// emxP's own position field.
			patternsData.set(toPosition, new EMXPattern(emxP));
		} else {
			throw new IllegalArgumentException("Position needs to be >= 0 and < 256");
		}
	}

}
