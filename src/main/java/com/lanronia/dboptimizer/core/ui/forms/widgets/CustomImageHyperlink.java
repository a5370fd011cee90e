package com.lanronia.dboptimizer.core.ui.forms.widgets;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * An image hyperlink that CustomFormUtil.adapt colours and underlines.
 */
public class CustomImageHyperlink extends ImageHyperlink {

	public CustomImageHyperlink(Composite parent, int style) {
		super(parent, style);
	}
}
