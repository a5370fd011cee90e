/*
 * Builds the perspective's initial layout against a dynamic-proxy IPageLayout that writes down
 * every call, then compares the whole recorded list, so any added, dropped or reordered call
 * fails. A call that returns an interface, such as creating a folder, returns another recorder
 * named after the call's first argument, so calls on that folder are logged under the folder's ID.
 */
package com.lanronia.dboptimizer.core.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.ui.IPageLayout;
import org.junit.jupiter.api.Test;

/**
 * Job 2: the layout the perspective factory builds, recorded call by call.
 */
class SQLOptimizationPerspectiveTest {
	/**
	 * One list shared by the root proxy and every child recorder, so it keeps the global order of
	 * calls.
	 */
	private final List<String> calls = new ArrayList<>();

	private Object recorder(Class<?> type, String name) {
		// Each proxy is made with the loader of the interface it implements, so it can be created
		// for any interface the layout hands out.
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			// Arrays.toString gives "[a, b]", and a float prints as written; for example
			// createFolder(id, 1, 0.25f, ref) is logged as "layout.createFolder[id, 1, 0.25,
			// ref]".
			calls.add(name + "." + method.getName() + Arrays.toString(args));
			Class<?> result = method.getReturnType();
			// args[0] assumes every interface-returning call has an argument, the ID; any other
			// call returns null, which only suits void or object results.
			return result.isInterface() ? recorder(result, String.valueOf(args[0])) : null;
		});
	}

	@Test
	void createsFoldersViewsShortcutsAndActionSets() {
		// The root recorder is named "layout", which is the prefix of every call made directly on
		// the page layout.
		new SQLOptimizationPerspective().createInitialLayout((IPageLayout) recorder(IPageLayout.class, "layout"));
		String bottom = SQLOptimizationPerspective.ID_SQL_PERSPECTIVE_BOTTOM_FOLDER;
		String leftTop = SQLOptimizationPerspective.ID_SQL_PERSPECTIVE_LEFT_TOP_FOLDER;
		String right = SQLOptimizationPerspective.ID_SQL_PERSPECTIVE_RIGHT_MIDDLE_FOLDER;
		String leftBottom = SQLOptimizationPerspective.ID_SQL_PERSPECTIVE_LEFT_BOTTOM_FOLDER;
		// The numbers are IPageLayout position constants (1 is LEFT, 4 is BOTTOM) followed by the
		// float ratio; the last folder is placed relative to the left-top folder instead of the
		// editor area.
		assertEquals(List.of(
				"layout.setEditorAreaVisible[true]",
				"layout.createPlaceholderFolder[" + bottom + ", 4, 0.8, org.eclipse.ui.editorss]",
				bottom + ".addPlaceholder[com.lanronia.talon.sqllog.ui.ETSQLLogView]",
				bottom + ".addPlaceholder[com.lanronia.powersql.plan.ui.views.ExplainPlanView]",
				bottom + ".addPlaceholder[com.lanronia.talon.ui.views.sqlerror.SQLErrorView]",
				"layout.createFolder[" + leftTop + ", 1, 0.25, org.eclipse.ui.editorss]",
				leftTop + ".addView[com.lanronia.common.datasource.explorer.dataSourceExplorer]",
				leftTop + ".addView[com.lanronia.talon.project.ui.view.explorer]",
				"layout.createPlaceholderFolder[" + right + ", 4, 0.66, org.eclipse.ui.editorss]",
				right + ".addPlaceholder[com.lanronia.sqlfocus.ui.detailview.DetailView]",
				right + ".addPlaceholder[com.lanronia.sqlfocus.ui.logview.LogView]",
				"layout.createFolder[" + leftBottom + ", 4, 0.8, " + leftTop + "]",
				leftBottom + ".addView[org.eclipse.ui.views.ProgressView]",
				"layout.addShowViewShortcut[com.lanronia.talon.sqllog.ui.ETSQLLogView]",
				"layout.addShowViewShortcut[com.lanronia.common.datasource.explorer.dataSourceExplorer]",
				"layout.addShowViewShortcut[com.lanronia.talon.ui.views.sqlerror.SQLErrorView]",
				"layout.addShowViewShortcut[com.lanronia.talon.project.ui.view.explorer]",
				"layout.addShowViewShortcut[org.eclipse.ui.views.ProgressView]",
				"layout.addShowViewShortcut[com.lanronia.powersql.plan.ui.views.ExplainPlanView]",
				"layout.addShowViewShortcut[com.lanronia.sqlfocus.ui.detailview.DetailView]",
				"layout.addPerspectiveShortcut[com.lanronia.talon.ETTalonPerspective]",
				"layout.addActionSet[org.eclipse.debug.ui.launchActionSet]",
				"layout.addActionSet[com.lanronia.ui.actionsets.NewDataSource]",
				"layout.addActionSet[com.lanronia.ui.actionsets.SQLFileActionSet]",
				"layout.addActionSet[com.lanronia.sqlfocus.ui.launch.ProfileActionSet]",
				"layout.addActionSet[com.lanronia.sqltuner.ui.TuningJobActionSet]",
				"layout.addActionSet[com.lanronia.sqlfocus.sqlload.ui.SQLLoadActionSet]"), calls);
	}
}
