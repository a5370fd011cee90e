/*
 * Draws a bordered tab-style link whose face is a vertical gradient holding an arrow image
 * followed by text, and whose selected state swaps both the arrow image and the gradient's top
 * color. The image is chosen by getImage from the selected flag, and both painting and size
 * computation go through it, so selection changes what is drawn and how large the link wants to
 * be. Only setSelected triggers a redraw; setText and the image setters do not.
 */
package com.lanronia.dboptimizer.core.ui.forms.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.AbstractHyperlink;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TabImageHyperlink extends AbstractHyperlink {
	private Image arrowImage;

	private Image selectedArrowImage;

	private Color selectedColor = new Color(Display.getDefault(), 255, 220, 190);

	private boolean selected;

	private FormToolkit toolkit;

	private String text;

	public TabImageHyperlink(Composite parent, int style, FormToolkit tlkit) {
		super(parent, style | SWT.BORDER);
		toolkit = tlkit;
		// This widget created selectedColor, so it must dispose it. A dispose listener also runs when
		// the widget is released with its parent, which does not call dispose().
		addDisposeListener(e -> selectedColor.dispose());
	}

	@Override
	protected void paintHyperlink(GC gc) {
		Image image = getImage();
		// With no image for the current state, nothing is painted, not even the text.
		if (image != null) {
			Color defaultBkg = gc.getBackground();
			Color defaultFg = gc.getForeground();
			if (isSelected()) {
				gc.setForeground(selectedColor);
			}
			else {
				gc.setForeground(toolkit.getColors().getColor("org.eclipse.ui.forms.H_GRADIENT_START"));
			}
			gc.setBackground(toolkit.getColors().getColor("org.eclipse.ui.forms.H_GRADIENT_END"));
			// The gradient is inset one pixel on each side so the border frame stays visible.
			gc.fillGradientRectangle(1, 1, getSize().x - 2, getSize().y - 2, true);

			gc.setForeground(toolkit.getColors().getColor("org.eclipse.ui.forms.BORDER"));
			// The image sits 5 pixels from the left, centred vertically (height 24, image 16 gives
			// y 4); the text starts 3 pixels past the image's right edge.
			gc.drawImage(getImage(), 5, (getSize().y - getImage().getBounds().height) / 2);
			gc.drawText(getText(), 8 + getImage().getBounds().width, (getSize().y - gc.getFontMetrics().getHeight()) / 2, true);
			// The colours saved before painting are put back so later drawing on this GC starts
			// from them.
			gc.setBackground(defaultBkg);
			gc.setForeground(defaultFg);
		}

	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Point computeSize(int wHint, int hHint, boolean changed) {
		checkWidget();
		GC gc = new GC(this);
		Point extent = gc.stringExtent(getText());
		// Example: text 40x15 and a 16x16 image give 40+20+16 = 76 wide and 16 high; size hints
		// are ignored.
		int x = extent.x + 20;
		int y = extent.y;
		if (getImage() != null && !getImage().isDisposed()) {
			Rectangle bounds = getImage().getBounds();
			x += bounds.width;
			// The image height replaces the text height rather than taking the larger of the two.
			y = bounds.height;
		}
		gc.dispose();
		return new Point(x, y);
	}

	public Image getImage() {
		if (isSelected()) {
			return selectedArrowImage;
		}
		else {
			return arrowImage;
		}
	}

	public void setArrowImage(Image arrowImage) {
		this.arrowImage = arrowImage;
	}

	public void setSelectedArrowImage(Image selectedArrowImage) {
		this.selectedArrowImage = selectedArrowImage;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		redraw();
	}

}
