/*
 * Stand-in for the maker's element type enum (not available): the element types this plug-in uses.
 */
package com.lanronia.common.datasource.core.support;

import com.lanronia.common.datasource.commons.support.ValuedEnum;

public final class ETElementTypeEnum extends ValuedEnum {
	private static final long serialVersionUID = 1L;

	public static final ETElementTypeEnum DATASOURCE = new ETElementTypeEnum("DATASOURCE", 1);

	public static final ETElementTypeEnum DATASOURCEGROUP = new ETElementTypeEnum("DATASOURCEGROUP", 2);

	public ETElementTypeEnum(String name, int value) {
		super(name, value);
	}
}
