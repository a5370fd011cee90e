package com.lanronia.dboptimizer.core.ui.license;

import com.lanronia.dboptimizer.core.license.TrialLicenseManager;
import com.lanronia.dboptimizer.core.license.Workflow;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public final class TrialLicenseUtil
{
   /**
    * Private constructor
    */
   private TrialLicenseUtil()
   {
   }

   /**
    * Show a dialog displaying if the user can use the specified workflow
    * 
    * @param workflow the workflow to check
    * @return the result of the dialog
    */
   public static boolean showWorkflowDialog(final Workflow workflow)
   {
      final String message;
      // The usage count is shown only while the workflow is still usable. Any workflow other than
      // PROFILE gets the tune messages.
      if (TrialLicenseManager.canUse(workflow))
      {
         // Determine specific message
         if (Workflow.PROFILE.equals(workflow))
         {
            message = Messages.bind(Messages.TrialLicenseUtil_PROFILE_AVAIL, TrialLicenseManager.getUsageCount(workflow));
         }
         else
         {
            message = Messages.bind(Messages.TrialLicenseUtil_TUNE_AVAIL, TrialLicenseManager.getUsageCount(workflow));
         }
      }
      else
      {
         // Determine specific message
         if (Workflow.PROFILE.equals(workflow))
         {
            message = Messages.TrialLicenseUtil_PROFILE_UNAVAIL;
         }
         else
         {
            message = Messages.TrialLicenseUtil_TUNE_UNAVAIL;
         }
      }

      // Open message dialog
      // Must be a final array to be accessible from the runnable.
      final Boolean[] result = new Boolean[] { true };
      // syncExec blocks until the dialog closes, so a caller on any thread still gets the user's
      // answer back.
      Display.getDefault().syncExec(new Runnable()
      {
         public void run()
         {
            // The dialog is a confirmation when the workflow can be used and a warning otherwise.
            result[0] = MessageDialog.open(
                  TrialLicenseManager.canUse(workflow) ? MessageDialog.CONFIRM : MessageDialog.WARNING,
                  Display.getDefault().getActiveShell(), Messages.TrialLicenseUtil_TITLE, message, SWT.NONE);
         }
      });
      return result[0];
   }
}
