/*
 * Tests link styling, the tab widgets and the tool-bar control contribution, each on a new shell
 * and FormToolkit that are disposed afterwards. Painting is checked by sending SWT.Paint with a GC
 * on an off-screen image, so the control's paint listeners draw into pixels that can be read back
 * without the control being shown. Gradient pixels are compared with a tolerance and flat colours
 * exactly.
 */
package com.lanronia.dboptimizer.core.ui.forms.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanronia.dboptimizer.core.ui.forms.CustomFormUtil;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.preference.JFacePreferences;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 8, 9 and 10: hyperlink styling, the tab widgets and the tool-bar control contribution.
 */
class FormWidgetsTest {
	private final Display display = Display.getDefault();
	private final Shell shell = new Shell(display);
	private final FormToolkit toolkit = new FormToolkit(display);

	@AfterEach
	void dispose() {
		shell.dispose();
		toolkit.dispose();
	}

	/**
	 * A 16 by 16 image filled with a system colour, used as an arrow image; the test disposes it.
	 */
	private Image square(int colour) {
		Image image = new Image(display, 16, 16);
		GC gc = new GC(image);
		gc.setBackground(display.getSystemColor(colour));
		gc.fillRectangle(0, 0, 16, 16);
		gc.dispose();
		return image;
	}

	/** Paints the control through its paint listeners onto an image and returns the pixels. */
	private static ImageData paint(Control control) {
		Point size = control.getSize();
		// The image takes the control's size, so callers must size the control first; SWT refuses
		// an image with a zero width or height.
		Image image = new Image(control.getDisplay(), size.x, size.y);
		Event e = new Event();
		e.gc = new GC(image);
		e.width = size.x;
		e.height = size.y;
		// Only the listeners receive the event, so the image holds just what they draw.
		control.notifyListeners(SWT.Paint, e);
		e.gc.dispose();
		// getImageData copies the pixels, so the image can be disposed before the data is read.
		ImageData data = image.getImageData();
		image.dispose();
		return data;
	}

	private static RGB pixel(ImageData data, int x, int y) {
		// Going through the palette gives an RGB for both direct and indexed image data.
		return data.palette.getRGB(data.getPixel(x, y));
	}

	/** Gradients are sampled at pixel centres, so their ends are only near the colours given. */
	private static void assertNear(RGB expected, RGB actual) {
		// The sum of channel differences may be at most 8; for example an expected (255, 220, 190)
		// and an actual (252, 218, 189) differ by 3 + 2 + 1 = 6 and pass.
		assertTrue(Math.abs(expected.red - actual.red) + Math.abs(expected.green - actual.green)
				+ Math.abs(expected.blue - actual.blue) <= 8, expected + " ~ " + actual);
	}

	private RGB colour(String key) {
		return toolkit.getColors().getColor(key).getRGB();
	}

	@Test
	void adaptUnderlinesInTheHyperlinkColourOrBlue() {
		CustomImageHyperlink link = new CustomImageHyperlink(shell, SWT.NONE);
		CustomFormUtil.adapt(link);
		// With no hyperlink colour in the JFace registry, adapt falls back to system blue.
		assertEquals(display.getSystemColor(SWT.COLOR_BLUE), link.getForeground());
		assertTrue(link.isUnderlined());

		// The JFace colour registry is global, so this colour stays registered for the rest of the
		// run.
		JFaceResources.getColorRegistry().put(JFacePreferences.HYPERLINK_COLOR, new RGB(10, 120, 30));
		CustomFormUtil.adapt(link);
		assertEquals(new RGB(10, 120, 30), link.getForeground().getRGB());
	}

	@Test
	void tabFollowsSelectionInSizeImageAndPainting() {
		Image arrow = square(SWT.COLOR_RED);
		Image selectedArrow = square(SWT.COLOR_GREEN);
		TabImageHyperlink tab = new TabImageHyperlink(shell, SWT.NONE, toolkit);
		tab.setText("Tab");
		GC gc = new GC(tab);
		Point text = gc.stringExtent("Tab");
		gc.dispose();
		// With no arrow images the preferred size is the text extent plus 20 pixels of width, with
		// the text's height.
		assertEquals(new Point(text.x + 20, text.y), tab.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));

		tab.setArrowImage(arrow);
		tab.setSelectedArrowImage(selectedArrow);
		// A 16-pixel arrow adds 16 more width (20 + 16 = 36), and the expected height becomes 16.
		assertEquals(new Point(text.x + 36, 16), tab.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
		assertSame(arrow, tab.getImage());
		tab.setSize(120, 24);
		ImageData unselected = paint(tab);
		// Pixel (2, 1) lies in the background gradient near its start; pixel (10, 12) lies inside
		// the drawn arrow.
		assertNear(colour(IFormColors.H_GRADIENT_START), pixel(unselected, 2, 1));
		assertEquals(new RGB(255, 0, 0), pixel(unselected, 10, 12));

		tab.setSelected(true);
		assertSame(selectedArrow, tab.getImage());
		ImageData selected = paint(tab);
		// When selected, the gradient starts near (255, 220, 190) and the green selected arrow is
		// drawn instead of the red one.
		assertNear(new RGB(255, 220, 190), pixel(selected, 2, 1));
		assertEquals(new RGB(0, 255, 0), pixel(selected, 10, 12));
		tab.dispose();
		arrow.dispose();
		selectedArrow.dispose();
	}

	@Test
	void spacerPaintsTheUnselectedGradient() {
		TabSpacer spacer = new TabSpacer(shell, SWT.NONE, toolkit);
		spacer.setSize(40, 30);
		ImageData painted = paint(spacer);
		// On a 40 by 30 spacer, (0, 0) is the first pixel and (39, 29) the last, which sit at the
		// gradient's two ends.
		assertNear(colour(IFormColors.H_GRADIENT_START), pixel(painted, 0, 0));
		assertNear(colour(IFormColors.H_GRADIENT_END), pixel(painted, 39, 29));
	}

	@Test
	void toolBarItemIsAsWideAsTheControlUpToTwoHundred() {
		// An array lets the anonymous classes hand back the labels they create, since a captured
		// local must be effectively final.
		Label[] labels = new Label[2];
		ToolBarManager manager = new ToolBarManager();
		manager.add(new ETControlContribution("short") {
			protected Control createControl(Composite parent) {
				return labels[0] = new Label(parent, SWT.NONE);
			}
		});
		ETControlContribution wide = new ETControlContribution("wide") {
			protected Control createControl(Composite parent) {
				labels[1] = new Label(parent, SWT.NONE);
				labels[1].setText("x".repeat(200));
				return labels[1];
			}
		};
		manager.add(wide);
		// createControl builds the ToolBar, which asks each contribution for its control.
		manager.createControl(shell);
		// The short label's text is set only after the tool bar exists; the item still holds that
		// same label.
		labels[0].setText("Datasource");
		ToolItem[] items = manager.getControl().getItems();
		assertSame(labels[0], items[0].getControl());
		// A label of 200 'x' characters is wider than 200 pixels, so the item width is capped at
		// 200.
		assertEquals(200, items[1].getWidth());

		labels[1].setText("abc");
		// updateWidth recomputes the item width after the text changes; it now equals the label's
		// preferred width.
		wide.updateWidth();
		assertEquals(labels[1].computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x, items[1].getWidth());
	}
}
