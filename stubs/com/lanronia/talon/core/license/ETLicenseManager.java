/*
 * Stand-in for the maker's licence manager and online store (not available). The licence check
 * always refuses; the online store opens nothing and only logs that it was asked for.
 */
package com.lanronia.talon.core.license;

import org.apache.commons.logging.LogFactory;

public final class ETLicenseManager {

	private static final InvalidLicenseHandler HANDLER = new InvalidLicenseHandler();

	private ETLicenseManager() {
	}

	/**
	 * Starts the licence manager: the stand-in has no licence server, so it always refuses.
	 */
	public static void start() throws ETLicenceException {
		throw new ETLicenceException("licence stand-in: no licence server, the licence is refused");
	}

	public static InvalidLicenseHandler getInvalidLicenseHandler() {
		return HANDLER;
	}

	/**
	 * Online-store stand-in.
	 */
	public static final class InvalidLicenseHandler {
		public void redirectToOnlineStore() {
			LogFactory.getLog(InvalidLicenseHandler.class).info("online-store stand-in: the online store was asked for");
		}
	}
}
