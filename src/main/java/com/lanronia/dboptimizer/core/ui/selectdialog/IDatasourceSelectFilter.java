package com.lanronia.dboptimizer.core.ui.selectdialog;

import com.lanronia.common.datasource.core.support.IETDatasource;

/**
 * Applied once per datasource when the dialog area is built. Rejected datasources never appear in
 * the tree.
 */
public interface IDatasourceSelectFilter
{
    /**
     * Returns whether the given datasource should be selectable
     *
     * @param datasource the datasource
     * @return <code>true</code> if the datasource should be selectable
     * <code>false</code> if not
     */
    boolean select(IETDatasource datasource);

}
