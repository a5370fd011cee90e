/*
 * Stand-in for the maker's log factory (not available): a commons-logging Log per class; the
 * plug-in argument may be null.
 */
package com.lanronia.common.datasource.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Plugin;

public final class ETLogFactory {

	private ETLogFactory() {
	}

	public static Log getLog(Plugin plugin, Class<?> clazz) {
		return LogFactory.getLog(clazz);
	}
}
