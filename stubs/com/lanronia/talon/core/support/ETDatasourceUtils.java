/*
 * Stand-in for the maker's datasource utilities (not available): the display label of a datasource.
 */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.IETDatasource;

public final class ETDatasourceUtils {

	private ETDatasourceUtils() {
	}

	/**
	 * @return "alias, type, version"
	 */
	public static String getDatasourceAliasTypeVersion(IETDatasource datasource) {
		return datasource.getAlias() + ", " + datasource.getType() + ", " + datasource.getVersion();
	}
}
