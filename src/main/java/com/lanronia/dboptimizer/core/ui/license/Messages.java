/*
 * Fills the public static string fields with translated trial license texts when the class loads,
 * using NLS with a bundle named after this class.
 */
package com.lanronia.dboptimizer.core.ui.license;

import org.eclipse.osgi.util.NLS;

/**
 * The translatable Messages class for the trial license UI
 * 
 * 
 */
public class Messages extends NLS
{
   private static final String BUNDLE_NAME = Messages.class.getName();

   public static String TrialLicenseUtil_TITLE;
   public static String TrialLicenseUtil_PROFILE_AVAIL;
   public static String TrialLicenseUtil_PROFILE_UNAVAIL;
   public static String TrialLicenseUtil_TUNE_AVAIL;
   public static String TrialLicenseUtil_TUNE_UNAVAIL;
   static
   {
	  // Initialize the IDs
	  NLS.initializeMessages(BUNDLE_NAME, Messages.class);
   }

	private Messages()
	{
	}
}
