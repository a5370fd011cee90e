/*
 * Builds each LimitedLicenseFormPage's content on a new ManagedForm in a shell and reads the
 * body's labels and hyperlinks back as text, which shows both the message and whether a store link
 * is offered. The four-argument constructor, and the five-argument one with true, are expected to
 * add the link; with false there is none. The link test presses Enter on the link and captures
 * what the licence handler logs through java.util.logging. Empty and null operation names must be
 * refused by both constructors.
 */
package com.lanronia.dboptimizer.core.ui.forms.limitedlicense;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanronia.talon.core.license.ETLicenseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job 6: the limited-licence page, its content built on a managed form in a shell.
 */
class LimitedLicenseFormPageTest {
	/**
	 * JUnit makes a new test instance for each test, so every test gets its own shell, which is
	 * disposed afterwards.
	 */
	private final Shell shell = new Shell(Display.getDefault());

	@AfterEach
	void dispose() {
		shell.dispose();
	}

	/** The page's labels and links, "link:" before a link's text. */
	private List<String> build(LimitedLicenseFormPage page) {
		// Each call creates a new ManagedForm in the same shell, which lets a test build several
		// pages in one shell.
		ManagedForm form = new ManagedForm(shell);
		page.createFormContent(form);
		List<String> texts = new ArrayList<>();
		// Only the body's direct children are read; separators are Labels with the SWT.SEPARATOR
		// style and are skipped, so they add no empty entries.
		for (Control c : form.getForm().getBody().getChildren()) {
			if (c instanceof Hyperlink) {
				texts.add("link:" + ((Hyperlink) c).getText());
			}
			else if (c instanceof Label && (c.getStyle() & SWT.SEPARATOR) == 0) {
				texts.add(((Label) c).getText());
			}
		}
		return texts;
	}

	@Test
	void withServerSupportTheStoreLinkAsksTheOnlineStore() {
		LimitedLicenseFormPage page = new LimitedLicenseFormPage(null, 2, "Tune SQL", "Oracle");
		assertEquals("Limited License", page.getTitle());
		assertEquals(List.of("The operation \"Tune SQL\" on Oracle is not included in your license.",
				"link:Buy a license that includes it from the online store"), build(page));

		List<String> logged = new ArrayList<>();
		// Collects each record's message; flush and close have nothing to release.
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// Loggers are global, so the handler is removed in finally to keep it from collecting
		// messages in later tests.
		Logger logger = Logger.getLogger(ETLicenseManager.InvalidLicenseHandler.class.getName());
		logger.addHandler(handler);
		try {
			Event enter = new Event();
			// A forms hyperlink treats a KeyDown with character CR as activation, the same as a
			// click.
			enter.character = SWT.CR;
			findLink(shell).notifyListeners(SWT.KeyDown, enter);
		}
		finally {
			logger.removeHandler(handler);
		}
		assertEquals(List.of("online-store stand-in: the online store was asked for"), logged);
	}

	/**
	 * Depth-first search of the whole shell, returning the first Hyperlink found, or null if there
	 * is none.
	 */
	private static Hyperlink findLink(Composite parent) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Hyperlink) {
				return (Hyperlink) c;
			}
			Hyperlink link = c instanceof Composite ? findLink((Composite) c) : null;
			if (link != null) {
				return link;
			}
		}
		return null;
	}

	@Test
	void withoutServerSupportNoLink() {
		LimitedLicenseFormPage page = new LimitedLicenseFormPage(null, 3, "Profile", null, false);
		assertEquals("Operation Not Available", page.getTitle());
		assertEquals(List.of("The operation \"Profile\" is not available with your license."), build(page));
		// A datasource type adds "on <type>" to the message; with a null type that phrase is left
		// out.
		assertEquals(List.of("The operation \"Profile\" on DB2 is not available with your license."),
				build(new LimitedLicenseFormPage(null, 4, "Profile", "DB2", false)));
		// An empty type string is treated like null, giving no "on" phrase, while true still adds
		// the store link.
		assertEquals(List.of("The operation \"Profile\" is not included in your license.",
				"link:Buy a license that includes it from the online store"), build(new LimitedLicenseFormPage(null, 5, "Profile", "", true)));
	}

	@Test
	void anEmptyOperationIsRefused() {
		// Both the four- and five-argument constructors check the operation name.
		assertThrows(IllegalArgumentException.class, () -> new LimitedLicenseFormPage(null, 1, "", "Oracle"));
		assertThrows(IllegalArgumentException.class, () -> new LimitedLicenseFormPage(null, 1, null, "Oracle", false));
	}
}
