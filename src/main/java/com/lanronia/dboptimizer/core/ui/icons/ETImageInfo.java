package com.lanronia.dboptimizer.core.ui.icons;

/**
 * Holds an icon id and its file paths, and any of them stays null until it is set. The
 * invalid-image accessors satisfy both IETImageInfo and IETInvalidImageInfo.
 */
public class ETImageInfo implements IETImageInfo, IETInvalidImageInfo {
	/** The unique identifier for the icon. */
	private String imageID;

	/** The relateve path to the file. */
	private String imageFile;

	/** The relateve path to the invalid image file. */
	private String invalidImageFile;

	/**
	 * Retrieves the unique identifier for the icon.
	 *
	 * @return The unique string identifier.
	 */
	public String getImageID() {
		return imageID;
	}

	/**
	 * Sets the unique identifier for the icon.
	 *
	 * @param newVal The new unique string identifier.
	 */
	public void setImageID(String newVal) {
		imageID = newVal;
	}

	/**
	 * Retrieves the file relative path.
	 *
	 * @return The file path.
	 */
	public String getImageFile() {
		return imageFile;
	}

	/**
	 * Sets the file relative path.
	 *
	 * @param newVal The new file path.
	 */
	public void setImageFile(String newVal) {
		imageFile = newVal;
	}

	/**
	 * Retrieves the Invalid file relative path.
	 *
	 * @return The file path.
	 */
	public String getInvalidImageFile() {
		return invalidImageFile;
	}

	/**
	 * Sets the Invalid file relative path.
	 *
	 * @param newVal The new file path.
	 */
	public void setInvalidImageFile(String newVal) {
		invalidImageFile = newVal;
	}

}
