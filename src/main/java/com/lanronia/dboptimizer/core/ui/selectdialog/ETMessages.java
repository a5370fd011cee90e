package com.lanronia.dboptimizer.core.ui.selectdialog;

import org.eclipse.osgi.util.NLS;

/**
 * The translatable Messages class for the datasource selection dialog
 */
public class ETMessages extends NLS
{
	/**
	 * Each public static field is filled from the same-named key in the properties file named
	 * after this class.
	 */
	private static final String BUNDLE_NAME = ETMessages.class.getName();

	public static String ETDatasourceSelectContentProvider_0;

	public static String ETDatasourceSelectContentProvider_1;

	public static String ETSelectDatasourcePopupDialog_0;

	static
	{
		// Initialize the IDs
		NLS.initializeMessages(BUNDLE_NAME, ETMessages.class);
	}

	private ETMessages()
	{
	}
}
