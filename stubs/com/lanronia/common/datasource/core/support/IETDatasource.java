/*
 * Stand-in for the maker's datasource interface (not available): a datasource of the catalog.
 */
package com.lanronia.common.datasource.core.support;

public interface IETDatasource {
	String getUniqueIdentifier();

	String getAlias();

	String getType();

	String getVersion();
}
