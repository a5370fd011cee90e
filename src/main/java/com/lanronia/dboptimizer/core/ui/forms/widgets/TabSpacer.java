/*
 * Fills its whole client area with the form toolkit's two heading gradient colours on every paint,
 * matching the tab faces so the gap beside the tabs looks continuous.
 */
package com.lanronia.dboptimizer.core.ui.forms.widgets;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TabSpacer extends Canvas {
	private FormToolkit toolkit;

	public TabSpacer(Composite parent, int style, FormToolkit toolkit) {
		super(parent, style);
		this.toolkit = toolkit;
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				paint(e);
			}
		});
	}

	private void paint(PaintEvent e) {
		Rectangle clientArea = getClientArea();
		e.gc.setForeground(toolkit.getColors().getColor("org.eclipse.ui.forms.H_GRADIENT_START"));
		e.gc.setBackground(toolkit.getColors().getColor("org.eclipse.ui.forms.H_GRADIENT_END"));

		// The last argument makes the gradient vertical, running from the start colour at the top
		// to the end colour at the bottom.
		e.gc.fillGradientRectangle(0, 0, clientArea.width, clientArea.height, true);
	}
}
