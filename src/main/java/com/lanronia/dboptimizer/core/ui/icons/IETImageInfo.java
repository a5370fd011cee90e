package com.lanronia.dboptimizer.core.ui.icons;

/**
 * This interface is used to declare the structure of a image information.
 * 
 */
public interface IETImageInfo {
	/**
	 * Retreives the unique identifier for the icon.
	 * 
	 * @return The unique string identifier.
	 */
	public String getImageID();

	/**
	 * Sets the unique identifier for the icon.
	 * 
	 * @param newVal
	 *            The new unique string identifier.
	 */
	public void setImageID(String newVal);

	/**
	 * Retreives the file relative path to the assist images.
	 * 
	 * @return The file path.
	 */
	public String getImageFile();

	/**
	 * Sets the file relative path to the assist images.
	 * 
	 * @param newVal
	 *            The new file path.
	 */
	public void setImageFile(String newVal);
	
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
	 * @param newVal The new file path.
	 */
	public void setInvalidImageFile(String newVal);

}
