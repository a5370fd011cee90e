/*
 * Writes trial use counts into the preference node TrialLicenseManager reads, then opens the
 * workflow dialog and answers it from a display timer, which records the dialog's labels and
 * buttons into seen before pressing one. The node is removed after each test so counts do not
 * carry over. The last test calls the dialog from a pool thread while the test thread runs the
 * event loop.
 */
package com.lanronia.dboptimizer.core.ui.license;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanronia.dboptimizer.core.license.TrialLicenseManager;
import com.lanronia.dboptimizer.core.license.Workflow;

import java.util.concurrent.CompletableFuture;
import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job 7: the trial workflow dialog, with trial uses written into the test's own preference store
 * (java.util.prefs.userRoot points into target/ for the tests).
 */
class TrialLicenseUtilTest {
	private final Display display = Display.getDefault();
	/**
	 * Filled in the dialog's widget order: a label as "text|", a button as "<text>|".
	 */
	private final StringBuilder seen = new StringBuilder();

	@AfterEach
	void removeStore() throws Exception {
		// Removing the node drops every stored count, so a workflow that is not written afterwards
		// reads 0 uses.
		Preferences.userNodeForPackage(TrialLicenseManager.class).removeNode();
	}

	private static void uses(Workflow workflow, int count) {
		// Same node and key that getUsageCount reads.
		Preferences.userNodeForPackage(TrialLicenseManager.class).putInt(workflow.name(), count);
	}

	/** Once the dialog shows, records its buttons and texts and presses the given button. */
	private void answer(String button) {
		// showWorkflowDialog blocks until answered, so the answer has to be scheduled first; the
		// timer runs on the UI thread and, if no shell has the dialog title yet, schedules itself
		// again 200 ms later.
		display.timerExec(200, () -> {
			for (Shell shell : display.getShells()) {
				if (Messages.TrialLicenseUtil_TITLE.equals(shell.getText())) {
					Button[] pressed = new Button[1];
					read(shell, button, pressed);
					// A null event makes SWT create one; pressed[0] is null, and this throws, if
					// no button has the given text.
					pressed[0].notifyListeners(SWT.Selection, null);
					return;
				}
			}
			answer(button);
		});
	}

	private void read(Composite parent, String button, Button[] pressed) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Label) {
				seen.append(((Label) c).getText()).append('|');
			}
			else if (c instanceof Button) {
				seen.append('<').append(((Button) c).getText()).append(">|");
				if (((Button) c).getText().equals(button)) {
					pressed[0] = (Button) c;
				}
			}
			else if (c instanceof Composite) {
				read((Composite) c, button, pressed);
			}
		}
	}

	@Test
	void profileWithUsesLeftAsksToContinueAndReturnsTheAnswer() {
		uses(Workflow.PROFILE, 3);
		answer("OK");
		// Three stored uses produce the "3 profiling use(s) left" question, and OK returns true.
		assertTrue(TrialLicenseUtil.showWorkflowDialog(Workflow.PROFILE));
		assertTrue(seen.toString().contains("Your trial license has 3 profiling use(s) left. Do you want to continue?|"), seen.toString());
		assertTrue(seen.toString().contains("<Cancel>"), seen.toString());

		answer("Cancel");
		assertFalse(TrialLicenseUtil.showWorkflowDialog(Workflow.PROFILE));
	}

	@Test
	void tuneWithoutUsesWarns() {
		uses(Workflow.PROFILE, 3);
		answer("OK");
		// Only PROFILE has uses, so TUNE reads 0 and gets the unavailability warning with one OK
		// button, which still returns true.
		assertTrue(TrialLicenseUtil.showWorkflowDialog(Workflow.TUNE));
		// The expected ending has an empty label between the message and the OK button, hence the
		// two bars.
		assertTrue(seen.toString().endsWith(Messages.TrialLicenseUtil_TUNE_UNAVAIL + "||<OK>|"), seen.toString());
	}

	@Test
	void tuneFromANonUiThread() {
		uses(Workflow.TUNE, 1);
		answer("Cancel");
		// supplyAsync runs the call on the common pool thread while this thread keeps dispatching
		// events, so the timer and any work the call posts to the display can run.
		CompletableFuture<Boolean> result = CompletableFuture.supplyAsync(() -> TrialLicenseUtil.showWorkflowDialog(Workflow.TUNE));
		while (!result.isDone()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// join only collects the finished result; the loop above has already waited.
		assertFalse(result.join());
		assertTrue(seen.toString().contains("Your trial license has 1 tuning use(s) left."), seen.toString());
	}
}
