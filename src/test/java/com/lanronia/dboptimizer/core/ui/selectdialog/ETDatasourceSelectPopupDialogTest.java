/*
 * Writes a five-datasource catalog file once, points the configuration manager's catalog property
 * at it and registers the content-assist colours, then opens the popup on a new shell for each
 * test. Tests drive it through the filter text, the tree and key, mouse and default-selection
 * events, reading the tree back as "group: [item]" lines. The popup uses one static
 * DialogSettings, so the size saved when one popup closes is the size the next one opens with.
 */
package com.lanronia.dboptimizer.core.ui.selectdialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.talon.core.support.ETConfigurationManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.JFacePreferences;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 5: the datasource selection popup over a catalog of the test's own.
 */
class ETDatasourceSelectPopupDialogTest {
	/** What the workbench hands the plug-in: one settings store for all popups. */
	static final IDialogSettings SETTINGS = new DialogSettings("test");

	@TempDir
	static Path dir;
	Shell shell;
	Popup popup;

	/**
	 * Redirects the dialog settings to the shared static store, so every instance in this class
	 * reads and writes the same store.
	 */
	static class Popup extends ETDatasourceSelectPopupDialog {
		Popup(Shell parent) {
			super(parent);
		}

		@Override
		protected IDialogSettings getDialogSettings() {
			return SETTINGS;
		}
	}

	@BeforeAll
	static void catalog() throws Exception {
		Path file = dir.resolve("catalog");
		// One line per datasource after a '#' comment: the first column is the ID that
		// getSelection returns, and the last column puts HR and sales in the Connected group.
		Files.writeString(file, "# test catalog\n"
				+ "1, zeta, Oracle, 19c, false\n"
				+ "2, Billing, PostgreSQL, 15, false\n"
				+ "3, alpha, MySQL, 8.0, false\n"
				+ "4, HR, Oracle, 21c, true\n"
				+ "5, sales, DB2, 11, true\n");
		// The system property stays set for the rest of the JVM run, so every datasource lookup in
		// this class reads this file.
		System.setProperty(ETConfigurationManager.CATALOG_PROPERTY, file.toString());
		// the popup colours the workbench theme defines
		Display.getDefault();
		// The popup's background and foreground colours are taken from these registry keys.
		JFaceResources.getColorRegistry().put(JFacePreferences.CONTENT_ASSIST_BACKGROUND_COLOR, new RGB(255, 255, 225));
		JFaceResources.getColorRegistry().put(JFacePreferences.CONTENT_ASSIST_FOREGROUND_COLOR, new RGB(0, 0, 0));
	}

	@BeforeEach
	void openShell() {
		shell = new Shell(Display.getDefault());
		// Each test opens the popup itself, so options such as filters and the location provider
		// can be set before open.
		popup = new Popup(shell);
	}

	@AfterEach
	void closeShell() {
		popup.close();
		shell.dispose();
	}

	/**
	 * Enter is sent as keyCode CR, while Escape passes 0 and carries SWT.ESC as the character.
	 */
	static void key(org.eclipse.swt.widgets.Control control, int keyCode, char character) {
		Event e = new Event();
		e.keyCode = keyCode;
		e.character = character;
		control.notifyListeners(SWT.KeyDown, e);
	}

	/** The visible tree as "group: item, item". */
	List<String> tree() {
		List<String> result = new ArrayList<>();
		// Top-level items are the groups, and each child's text reads "alias, type, version".
		for (TreeItem group : popup.treeViewer.getTree().getItems()) {
			StringBuilder line = new StringBuilder(group.getText() + ":");
			for (TreeItem item : group.getItems()) {
				line.append(" [").append(item.getText()).append("]");
			}
			result.add(line.toString());
		}
		return result;
	}

	@Test
	void typingAFilterAndEnterSelectsTheFirstMatch() {
		popup.open();
		popup.filterText.setText("bil");
		// "bil" matches Billing ignoring case; the text filter keeps the empty Connected group,
		// unlike the select filter.
		assertEquals(List.of("Connected:", "Not Connected: [Billing, PostgreSQL, 15]"), tree());
		key(popup.filterText, SWT.CR, '\r');
		// Enter chooses the first match and closes the popup, so its ID "2" is returned and the
		// shell is gone.
		assertEquals("2", popup.getSelection());
		assertNull(popup.getShell());
	}

	@Test
	void constructingCreatesNothingInTheParentAndANullParentIsTaken() {
		assertEquals(0, shell.getChildren().length);
		// A null parent shell is accepted and the popup still opens.
		popup = new Popup(null);
		popup.open();
		popup.filterText.setText("HR");
		assertEquals(List.of("Connected: [HR, Oracle, 21c]", "Not Connected:"), tree());
	}

	@Test
	void aDatasourceWithNoContentProviderIsLeftOut() {
		IETDatasource orphan = new IETDatasource() {
			public String getUniqueIdentifier() { return "none"; }
			public String getAlias() { return "orphan"; }
			public String getType() { return "Oracle"; }
			public String getVersion() { return "19c"; }
		};
		ETDatasourceSelectContentProvider provider = new ETDatasourceSelectContentProvider();
		// Index 1 is Billing in catalog order; the orphan has no content provider, so it is left
		// out and only Billing's group remains.
		provider.inputChanged(null, null, new IETDatasource[] { orphan, ETConfigurationManager.getDatasources()[1] });
		Object[] groups = provider.getElements(null);
		assertEquals(1, groups.length);
		assertEquals("[Billing, PostgreSQL, 15]", Arrays.toString(provider.getChildren(groups[0])));
	}

	@Test
	void escapeGivesNull() {
		popup.open();
		popup.filterText.setText("HR");
		// Escape closes the popup without a choice, so getSelection gives null.
		key(popup.filterText, 0, SWT.ESC);
		assertNull(popup.getSelection());
		assertNull(popup.getShell());
	}

	@Test
	void groupsHoldTheDatasourcesSortedIgnoringCase() {
		popup.open();
		// Ignoring case puts alpha before Billing before zeta, whereas a plain string compare
		// would put the upper-case Billing first.
		assertEquals(List.of("Connected: [HR, Oracle, 21c] [sales, DB2, 11]",
				"Not Connected: [alpha, MySQL, 8.0] [Billing, PostgreSQL, 15] [zeta, Oracle, 19c]"), tree());
		// Both groups show the same image.
		assertEquals(popup.treeViewer.getTree().getItem(0).getImage(), popup.treeViewer.getTree().getItem(1).getImage());
	}

	@Test
	void selectFilterKeepsItsDatasourcesAndEmptyGroupsAreDropped() {
		// The select filter removes Oracle and DB2, which covers both Connected datasources (HR
		// and sales), so that empty group is dropped.
		popup.setDatasourceFilter(ds -> !"Oracle".equals(ds.getType()) && !"DB2".equals(ds.getType()));
		popup.open();
		assertEquals(List.of("Not Connected: [alpha, MySQL, 8.0] [Billing, PostgreSQL, 15]"), tree());
	}

	@Test
	void doubleClickAndClickOnTheSelectedItemChooseIt() {
		popup.open();
		popup.filterText.setText("sales");
		// DefaultSelection on the tree, as sent by a double-click, chooses the filter's selected
		// item, sales with ID "5".
		popup.treeViewer.getTree().notifyListeners(SWT.DefaultSelection, new Event());
		assertEquals("5", popup.getSelection());

		popup = new Popup(shell);
		popup.open();
		popup.filterText.setText("zeta");
		// Filtering selects the first match; a left-button MouseUp 2 pixels inside that item's
		// bounds chooses it.
		TreeItem selected = popup.treeViewer.getTree().getSelection()[0];
		Rectangle bounds = selected.getBounds();
		Event click = new Event();
		click.button = 1;
		click.x = bounds.x + 2;
		click.y = bounds.y + 2;
		popup.treeViewer.getTree().notifyListeners(SWT.MouseUp, click);
		assertEquals("1", popup.getSelection());
	}

	@Test
	void locationProviderPlacesItAndTheSizeIsClampedAndKept() {
		// The provider is given the popup's size and returns the location the shell opens at.
		popup.setLocationProvider(size -> new Point(40, 30));
		popup.open();
		assertEquals(new Point(40, 30), popup.getShell().getLocation());
		Point size = popup.getShell().getSize();
		assertTrue(size.x >= ETAbstractSelectPopupDialog.MINIMUM_WIDTH && size.y >= ETAbstractSelectPopupDialog.MINIMUM_HEIGHT, size.toString());
		// Closing saves this 2000 by 500 size; on the next open the width is clamped to
		// MAXIMUM_WIDTH and the height of 500 is kept.
		popup.getShell().setSize(2000, 500);
		popup.close();

		popup = new Popup(shell);
		popup.open();
		assertEquals(new Point(ETAbstractSelectPopupDialog.MAXIMUM_WIDTH, 500), popup.getShell().getSize());
	}
}
