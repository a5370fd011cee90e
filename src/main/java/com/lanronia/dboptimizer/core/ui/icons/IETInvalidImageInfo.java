package com.lanronia.dboptimizer.core.ui.icons;

/**
 * A narrow view that exposes only the invalid-image path. IETImageInfo declares the same methods,
 * and ETImageInfo implements both.
 */
public interface IETInvalidImageInfo {
	/**
	 * Retreives the file relative path to the invalid assist images.
	 * <br />
	 * 
	 * Note: Not all image enums have invalid images, this may be null.
	 * 
	 * @return The file path.
	 */
	public String getInvalidImageFile();

	/**
	 * Sets the file relative path to the invalid assist images.
	 * 
	 * @param newVal
	 *            The new file path.
	 */
	public void setInvalidImageFile(String newVal);
}
