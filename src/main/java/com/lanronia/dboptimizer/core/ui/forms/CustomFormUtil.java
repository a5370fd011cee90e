package com.lanronia.dboptimizer.core.ui.forms;

import com.lanronia.dboptimizer.core.ui.forms.widgets.CustomImageHyperlink;

import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Custom form templates and utilities
 */
public final class CustomFormUtil {

    
    /**
     * Constructor
     */
    private CustomFormUtil() {
        // EMPTY
    }
    
    
    /**
     * Colors the link with the JFace hyperlink color and underlines it; the color is owned by
     * JFace or the display and must not be disposed here.
     */
    public static void adapt(CustomImageHyperlink hyperlink) {
        // use the hyperlink foreground color that can be changed using JFaceResources.getColorRegistry().put(JFacePreferences.HYPERLINK_COLOR, <RGB>) 
        Display displayHyper = hyperlink.getDisplay();
        Color color = JFaceColors.getHyperlinkText(displayHyper);
        if (color == null) {
            // System colors are owned by the display and need no disposal.
            color = displayHyper.getSystemColor(SWT.COLOR_BLUE); // in case it was not able to retrieve the hyperlink color
        }
        hyperlink.setForeground(color);
        hyperlink.setUnderlined(true);
    }
}
