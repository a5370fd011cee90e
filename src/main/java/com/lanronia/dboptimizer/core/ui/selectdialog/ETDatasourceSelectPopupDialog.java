/*
 * Concrete popup that lists datasources, optionally narrowed by an IDatasourceSelectFilter, and
 * yields the chosen datasource's unique identifier through getSelection. createDialogArea sets up
 * the viewer with a DatasourceNodeFilter on the DATASOURCE type, the select content and label
 * providers and the filtered input, then enables the listeners and the text filter.
 */
package com.lanronia.dboptimizer.core.ui.selectdialog;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.talon.core.support.ETConfigurationManager;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ETDatasourceSelectPopupDialog extends ETAbstractSelectPopupDialog
{

    private ETDatasourceSelectContentProvider contentProvider;
    private IDatasourceSelectFilter datasourceFilter;

    public ETDatasourceSelectPopupDialog(Shell parent)
    {
        super(parent);

        setInfoText(ETMessages.ETSelectDatasourcePopupDialog_0);
    }

    /**
     * Read only while the dialog area is built, so it must be set before the popup opens.
     */
    public void setDatasourceFilter(IDatasourceSelectFilter datasourceFilter) {
        this.datasourceFilter = datasourceFilter;
    }


    protected Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite) super.createDialogArea(parent);

        // Initialize UI
        treeViewer = new TreeViewer(composite, SWT.NONE);
    	
    	treeViewer.addFilter(new ETAbstractSelectPopupDialog.DatasourceNodeFilter(ETElementTypeEnum.DATASOURCE));

        contentProvider = new ETDatasourceSelectContentProvider();
        treeViewer.setContentProvider(contentProvider);
        treeViewer.setLabelProvider(new ETDatasourceLabelProvider());

        List<IETDatasource> datasources = new LinkedList<IETDatasource>();

        for (IETDatasource ds : ETConfigurationManager.getDatasources()) {
            if (datasourceFilter == null || datasourceFilter.select(ds))
                datasources.add(ds);
        }

        // Setting the input reaches inputChanged, which the content provider needs before it
        // builds nodes.
        treeViewer.setInput(datasources.toArray(new IETDatasource[datasources.size()]));
        treeViewer.expandAll();

        initializeListeners();
        installFilter();

        return treeViewer.getControl();
    }

    public void updateSelection()
    {
        // the selection's text is its label wrapped in brackets
        String selection = ((ILabelProvider) treeViewer.getLabelProvider()).getText(treeViewer
                .getSelection());
        // Drops the first and last characters, e.g. [name] becomes name, to get the dsMap key; an
        // unknown key leaves selectedItem null.
        selection = selection.substring(1, selection.length() - 1);
		selectedItem = contentProvider.getDatsourceFromMap(selection);
	}
	
}
