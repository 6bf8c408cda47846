/*
 * Holds one pattern's byte block and keeps the displayed name in step with its first eight values:
 * the name is read from the data on construction and written back into it by setName.
 */
package manager;

import java.util.ArrayList;
import java.util.List;

public class EMXPattern {

	private final String INIT = "Init    ";

	private int position = 0;
	private String name = INIT;
	private List<Integer> patternData = new ArrayList<>();

	public EMXPattern(EMXPattern copy) {
		// The byte list is cloned while the name is read again from the data, which already
		// carries any name set through setName.
		this(copy.getPosition(), new ArrayList<>(copy.getPatternData()));
	}

	public EMXPattern(int position, List<Integer> patternData) {
		this.position = position;
		// Keeps the given list itself, not a copy.
		this.patternData = patternData;

		this.name = getNameFromData();
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		// Out-of-range positions are ignored without an error.
		if(position >= 0 && position < 256) {
			this.position = position;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) throws IllegalArgumentException {
		if(name == null || name.isEmpty() || EMXNameUtil.matches(name) == false) {
			throw new IllegalArgumentException("Illegal argument, name: " + name);
		}

		// adaptToCharset pads to exactly eight characters, all ASCII after filtering, so getBytes
		// yields the eight values written into the data.
		this.name = EMXNameUtil.adaptToCharset(name);

		setNewNameToData();
	}

	public List<Integer> getPatternData() {
		return patternData;
	}

	public void setPatternData(List<Integer> patternData) {
		this.patternData = patternData;
	}

	// set new name at the beginning of patternData, 8 bytes
	private void setNewNameToData() {
		if (this.name == null || this.name.length() != EMXNameUtil.MAX_LENGTH) {
			return;
		}

		byte[] bytes = this.name.getBytes();
		for (int i = 0; i < EMXNameUtil.MAX_LENGTH; i++) {
			patternData.set(i, (int) bytes[i]);
		}
	}

	// read name at the beginning of patternData, 8 bytes
	public String getNameFromData() {
		if (this.patternData == null || this.patternData.size() < EMXNameUtil.MAX_LENGTH) {
			return INIT;
		}

		String retStr = "";

		for (int i = 0; i < EMXNameUtil.MAX_LENGTH; i++) {
			char c = ' ';
			try {
				// A null entry throws on intValue and leaves a space in that slot.
				c = (char) patternData.get(i).intValue();
			} catch (Exception e) {
				// keep the space for this position
			}

			retStr += c;
		}

		if (retStr.length() != EMXNameUtil.MAX_LENGTH) {
			return INIT;
		}

		return retStr;
	}

}
