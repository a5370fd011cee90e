package com.lanronia.dboptimizer.core.license;

import java.util.prefs.Preferences;

/**
 * Trial check: the trial uses left per workflow are kept in the user's preferences node of this
 * package, under the workflow's name. Nothing stored means no use left.
 */
public final class TrialLicenseManager {

	private TrialLicenseManager() {
	}

	/**
	 * @return true while the workflow has trial uses left
	 */
	public static boolean canUse(Workflow workflow) {
		return getUsageCount(workflow) > 0;
	}

	/**
	 * @return the trial uses left for the workflow
	 */
	public static int getUsageCount(Workflow workflow) {
		return Preferences.userNodeForPackage(TrialLicenseManager.class).getInt(workflow.name(), 0);
	}
}
