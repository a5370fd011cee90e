package com.lanronia.dboptimizer.core.ui.icons;

/**
 * This class is used to declare the structure of a specific object type to image association.
 *
 */
public class TypeImageAssociation {
	
	/** The unique identifier for the icon. */
	private String imageID;
	
	/** The type of object this association is for. */
	private String objectType;
	
	/**
	 * Retreives the unique identifier for the icon.
	 *
	 * @return the image id
	 */
	public String getImageID() {
		// ETSharedImageEnum.getEnum resolves this id, and an unknown id becomes NOTFOUND.
		return imageID;
	}
	
	/**
	 * Sets the unique identifier for the icon.
	 *
	 * @param newVal			The new unique string identifier.
	 */
	public void setImageID(String newVal) {
		imageID = newVal;
	}
	
	/**
	 * Retreives the type of object this association is for.
	 *
	 * @return the object type
	 */
	public String getObjectType() {
		// ETModelTypeUtils compares this case-insensitively with element type names, and the first
		// match wins.
		return objectType;
	}
	
	/**
	 * Sets the type of object this association is for.
	 *
	 * @param newVal the new object type
	 */
	public void setObjectType(String newVal) {
		objectType = newVal;
	}

}
