/*
 * Holds localized strings for the limited-license page. On class load the static block has NLS
 * fill each public static String field from the properties entry with the same key.
 */
package com.lanronia.dboptimizer.core.ui.forms.limitedlicense;

import org.eclipse.osgi.util.NLS;

/**
 * LimitedLicenseFormPage messages utility class
 */
public final class ETMessages extends NLS {

	/**
	 * Bundle base name is the class's own qualified name, so the properties file must sit beside
	 * this class under the same name.
	 */
	private static final String BUNDLE_NAME = ETMessages.class.getName();

	/** LimitedLicenseFormPage_0. */
	public static String LimitedLicenseFormPage_0;

	/** LimitedLicenseFormPage_1. */
	public static String LimitedLicenseFormPage_1;

	/** LimitedLicenseFormPage_2. */
	public static String LimitedLicenseFormPage_2;

	/** LimitedLicenseFormPage_3. */
	public static String LimitedLicenseFormPage_3;
	
	/** LimitedLicenseFormPage_4. */
	public static String LimitedLicenseFormPage_4;

	/** LimitedLicenseFormPage_5. */
	public static String LimitedLicenseFormPage_5;

	/** LimitedLicenseFormPage_6. */
	public static String LimitedLicenseFormPage_6;
	
	 static {
		// initialization block
		NLS.initializeMessages(BUNDLE_NAME, ETMessages.class);
	}
	
	/**
	 * Only static fields are used, so instances are blocked.
	 */
	private ETMessages() {
		// EMPTY
	}
}
