/*
 * Builds the starting layout of the SQL optimization perspective around the editor area. The
 * single method creates four folders against the editor area and each other, then registers
 * show-view shortcuts, a perspective shortcut and action sets. The order of folder creation
 * decides the final geometry, because each split divides whatever space its reference part holds
 * at that moment. The two placeholder folders start empty and only fill when one of their listed
 * views is opened.
 */
package com.lanronia.dboptimizer.core.ui;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IPlaceholderFolderLayout;

/**
 * This class defines the initial layout for the SQL Optimization Perspective
 */
public class SQLOptimizationPerspective implements IPerspectiveFactory {

    /**
     * View IDs used both to place views in folders and as show-view shortcuts.
     */
    private static final String ID_ETSQLERROR_VIEW = "com.lanronia.talon.ui.views.sqlerror.SQLErrorView";
    private static final String ID_ETSQLLOG_VIEW = "com.lanronia.talon.sqllog.ui.ETSQLLogView";
    
    private static final String ID_ETDBEXPLORER_VIEW = "com.lanronia.common.datasource.explorer.dataSourceExplorer";
    
    /**
     * Action set IDs passed to addActionSet so those actions appear whenever this perspective is
     * open.
     */
    private static final String ACTION_SET_SQL_FILE = "com.lanronia.ui.actionsets.SQLFileActionSet";
    private static final String ACTION_SET_SQLTUNER_TUNING_JOB = "com.lanronia.sqltuner.ui.TuningJobActionSet";
    private static final String ACTION_SET_PROFILE = "com.lanronia.sqlfocus.ui.launch.ProfileActionSet";
    private static final String ACTION_SET_NEW_DS = "com.lanronia.ui.actionsets.NewDataSource";
    private static final String ACTION_SET_SQL_LOAD = "com.lanronia.sqlfocus.sqlload.ui.SQLLoadActionSet";
    
    /**
     * Keys for the folders created in createInitialLayout; the left bottom folder uses the left
     * top ID as its reference part, so the left top folder must exist first.
     */
    public static final String ID_SQL_PERSPECTIVE_LEFT_TOP_FOLDER = "___sql_perspective_left_top_folder";
    public static final String ID_SQL_PERSPECTIVE_LEFT_BOTTOM_FOLDER = "___sql_perspective_left_bottom_folder";
    public static final String ID_SQL_PERSPECTIVE_RIGHT_MIDDLE_FOLDER = "___sql_perspective_might_middle_folder";
    public static final String ID_SQL_PERSPECTIVE_BOTTOM_FOLDER = "___sql_perspective_bottom_folder";
    public static final String ID_PERSPECTIVE = "com.lanronia.dboptimizer.SQLOptimizationPerspective";
    
    /**
     * ID of the other SQL perspective, offered as a perspective shortcut.
     */
    public static final String ID_SQL_PERSPECTIVE = "com.lanronia.talon.ETTalonPerspective";
    public static final String ID_SQLPROJECT_VIEW = "com.lanronia.talon.project.ui.view.explorer";
    public static final String ID_DETAIL_VIEW = "com.lanronia.sqlfocus.ui.detailview.DetailView";
    public static final String ID_LOG_VIEW = "com.lanronia.sqlfocus.ui.logview.LogView";

    /**
     * Constructor
     */
    public SQLOptimizationPerspective() {
        // EMPTY
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui.IPageLayout)
     */
    @Override
    public void createInitialLayout(IPageLayout layout) {
        // set the editor area visible for the perspective
        layout.setEditorAreaVisible(true);
        
        // Bottom - create a placeholder to bottom folder
        IPlaceholderFolderLayout bottom = layout.createPlaceholderFolder(ID_SQL_PERSPECTIVE_BOTTOM_FOLDER, IPageLayout.BOTTOM, 0.8f, IPageLayout.ID_EDITOR_AREA);
        // The first bottom split runs full width under the editor: editor keeps 80% of the height
        // and this folder gets 20%.
        bottom.addPlaceholder(ID_ETSQLLOG_VIEW);
        bottom.addPlaceholder("com.lanronia.powersql.plan.ui.views.ExplainPlanView");
        bottom.addPlaceholder(ID_ETSQLERROR_VIEW);

        // Left top - create folder and place views
        IFolderLayout leftTop = layout.createFolder(ID_SQL_PERSPECTIVE_LEFT_TOP_FOLDER, IPageLayout.LEFT, 0.25f, IPageLayout.ID_EDITOR_AREA);
        // Made after the bottom split, so the left 25% is cut from the editor's remaining region
        // and the left folder sits above the bottom folder.
        leftTop.addView(ID_ETDBEXPLORER_VIEW);
        leftTop.addView(ID_SQLPROJECT_VIEW);
        
        // Right middle - create a placeholder folder for detail and log
        IPlaceholderFolderLayout right = layout.createPlaceholderFolder(ID_SQL_PERSPECTIVE_RIGHT_MIDDLE_FOLDER, IPageLayout.BOTTOM, 0.66f, IPageLayout.ID_EDITOR_AREA);
        // Splits the editor again, which now spans 75% of the width: editor keeps 66% of its 80%
        // height (about 53% overall) and this folder gets about 27%, below the editor and above
        // the bottom folder.
        right.addPlaceholder(ID_DETAIL_VIEW);
        right.addPlaceholder(ID_LOG_VIEW);
        
        // Left bottom - create folder
        IFolderLayout leftBottom = layout.createFolder(ID_SQL_PERSPECTIVE_LEFT_BOTTOM_FOLDER, IPageLayout.BOTTOM, 0.8f, ID_SQL_PERSPECTIVE_LEFT_TOP_FOLDER);
        // Left top folder keeps 80% of its height; the progress view takes the lowest 20%.
        leftBottom.addView(IPageLayout.ID_PROGRESS_VIEW);

        // Add shortcut show views         
        layout.addShowViewShortcut(ID_ETSQLLOG_VIEW);
        // Shortcuts only list views in the Show View menu; they do not open them.
        layout.addShowViewShortcut(ID_ETDBEXPLORER_VIEW);
        layout.addShowViewShortcut(ID_ETSQLERROR_VIEW);
        layout.addShowViewShortcut(ID_SQLPROJECT_VIEW);
        layout.addShowViewShortcut(IPageLayout.ID_PROGRESS_VIEW);
        layout.addShowViewShortcut("com.lanronia.powersql.plan.ui.views.ExplainPlanView");
        layout.addShowViewShortcut(ID_DETAIL_VIEW);
        
        // Add shortcut for SQL perspective
        layout.addPerspectiveShortcut(ID_SQL_PERSPECTIVE);
        
        // Add needed action sets         
        layout.addActionSet("org.eclipse.debug.ui.launchActionSet");
        layout.addActionSet(ACTION_SET_NEW_DS);
        layout.addActionSet(ACTION_SET_SQL_FILE);
        layout.addActionSet(ACTION_SET_PROFILE);
        layout.addActionSet(ACTION_SET_SQLTUNER_TUNING_JOB);
        layout.addActionSet(ACTION_SET_SQL_LOAD);
    }
}
