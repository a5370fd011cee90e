package com.lanronia.dboptimizer.core.ui.icons;

import com.lanronia.common.datasource.commons.support.ValuedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An enum of shared images.
 */
public final class ETSharedImageEnum extends ValuedEnum {
	/** Serial version id for serialization. */
	private static final long serialVersionUID = -2782464738871953474L;

	/** The DATASOURCE_GROUP_VALUE. */
	public static final int DATASOURCE_GROUP_VALUE = 1;
	
	/** The DATASOURCE_CONNECTED_VALUE. */
	public static final int DATASOURCE_CONNECTED_VALUE = 2;
	
	/** The DATASOURCE_NOT_CONNECTED_VALUE. */
	public static final int DATASOURCE_NOT_CONNECTED_VALUE = 3;
	
	/** The NOTFOUND shared image enum value. */
	public static final ETSharedImageEnum NOTFOUND = new ETSharedImageEnum("NOT_FOUND", Integer.MAX_VALUE);
	
	/** The Datasource not connected. */
	public static final ETSharedImageEnum DATASOURCE_NOT_CONNECTED = new ETSharedImageEnum("DATASOURCE_NOT_CONNECTED", DATASOURCE_NOT_CONNECTED_VALUE);
	
	/** The data source connected image. */
	public static final ETSharedImageEnum DATASOURCE_CONNECTED = new ETSharedImageEnum("DATASOURCE_CONNECTED", DATASOURCE_CONNECTED_VALUE);
	
	/** The data source group-folder image. */
	public static final ETSharedImageEnum DATASOURCE_GROUP = new ETSharedImageEnum("DATASOURCE_GROUP", DATASOURCE_GROUP_VALUE);

	/**
	 * Creates a shared image enum.
	 * @param name The name of the enum.
	 * @param value The value identifying the enum.
	 */
	public ETSharedImageEnum(String name, int value) {
		// Lookups go by name and by value, so both must differ between instances. NOTFOUND takes
		// Integer.MAX_VALUE to stay clear of the real values 1 to 3.
		super(name, value);
	}

	/**
	 * Given an image name, return back a ETSharedImageEnum object.
	 *
	 * @param imageName The string name of the image.
	 * @return The enum object.
	 */
	public static ETSharedImageEnum getEnum(String imageName) {
		// Never returns null; an unknown name such as "FOO" yields NOTFOUND.
		return (ETSharedImageEnum) (getEnum(ETSharedImageEnum.class, imageName) != null ? getEnum(ETSharedImageEnum.class, imageName) : NOTFOUND);
	}

	/**
	 * Given an imageValue, return back a ETSharedImageEnum object.
	 *
	 * @param imageValue The integer name of the image.
	 *
	 * @return The enum object.
	 */
    public static ETSharedImageEnum getEnum(int imageValue) {
		// Never returns null; an unknown value such as 99 yields NOTFOUND, and Integer.MAX_VALUE
		// yields NOTFOUND itself.
		return (ETSharedImageEnum) (getEnum(ETSharedImageEnum.class, imageValue) != null ? getEnum(ETSharedImageEnum.class, imageValue) : NOTFOUND);
	}

	/**
	 * Retreive the complete map of enumerations.
	 *
	 * @return the enumeration map.
	 */
	public static Map getEnumMap() {
		return getEnumMap(ETSharedImageEnum.class);
	}

	/**
	 * Return the list of enumerations.
	 *
	 * @return the list map.
	 */
	public static List getEnumList() {
		return getEnumList(ETSharedImageEnum.class);
	}

	/**
	 * Iterator on enumaration values.
	 *
	 * @return the enumeration interator.
	 */
	public static Iterator iterator() {
		return iterator(ETSharedImageEnum.class);
	}
}
