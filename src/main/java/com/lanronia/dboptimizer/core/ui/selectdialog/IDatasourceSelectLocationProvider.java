/*
 * Lets callers choose where the select popup opens, given its size.
 */
package com.lanronia.dboptimizer.core.ui.selectdialog;

import org.eclipse.swt.graphics.Point;

public interface IDatasourceSelectLocationProvider
{
    Point getLocation(Point initialSize);
}
