/*
 * Exercises the mapping from element types to shared images, ETSharedImageEnum's lookups and
 * ETIconManager's caches. Images the test draws are kept in made and disposed after each test.
 * Images from the manager are released with unregisterImage, unregisterImages or disposeImages,
 * and the tests check disposal and registration to show that the cache counts the consumers of
 * each image and disposes what it hands out.
 */
package com.lanronia.dboptimizer.core.ui.icons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.dboptimizer.core.ui.OptimizerCoreUIPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 3 and 4: element-type icons, the shared image enum and the icon manager's caches.
 */
class IconsTest {
	/**
	 * Holds only the images the test draws itself, so the manager's cached images are not disposed
	 * twice.
	 */
	private final List<Image> made = new ArrayList<>();

	@AfterEach
	void disposeMade() {
		made.forEach(Image::dispose);
	}

	private Image filled(int size, int colour) {
		Image image = new Image(Display.getDefault(), size, size);
		GC gc = new GC(image);
		gc.setBackground(Display.getDefault().getSystemColor(colour));
		gc.fillRectangle(0, 0, size, size);
		gc.dispose();
		made.add(image);
		return image;
	}

	private static RGB pixel(Image image, int x, int y) {
		// getImageData copies the whole image on each call, which is acceptable for the few pixels
		// read here.
		ImageData data = image.getImageData();
		return data.palette.getRGB(data.getPixel(x, y));
	}

	@Test
	void elementTypesMapToTheirSharedImages() {
		assertSame(ETSharedImageEnum.DATASOURCE_GROUP, ETModelTypeUtils.toETSharedImageEnum(ETElementTypeEnum.DATASOURCEGROUP));
		assertSame(ETSharedImageEnum.DATASOURCE_NOT_CONNECTED, ETModelTypeUtils.toETSharedImageEnum(ETElementTypeEnum.DATASOURCE));
		// A newly constructed element type with no mapping gives NOTFOUND rather than null.
		assertSame(ETSharedImageEnum.NOTFOUND, ETModelTypeUtils.toETSharedImageEnum(new ETElementTypeEnum("SQL_FILE", 100)));
	}

	@Test
	void sharedImageEnumLooksUpByNameAndValue() {
		assertSame(ETSharedImageEnum.DATASOURCE_GROUP, ETSharedImageEnum.getEnum("DATASOURCE_GROUP"));
		assertSame(ETSharedImageEnum.DATASOURCE_CONNECTED, ETSharedImageEnum.getEnum(ETSharedImageEnum.DATASOURCE_CONNECTED_VALUE));
		assertSame(ETSharedImageEnum.NOTFOUND, ETSharedImageEnum.getEnum("FOO"));
		// Unknown names and unknown values both fall back to NOTFOUND.
		assertSame(ETSharedImageEnum.NOTFOUND, ETSharedImageEnum.getEnum(99));
	}

	@Test
	void anImageStaysUntilItsLastConsumerUnregisters() {
		// A 4 by 4, 24-bit direct-palette image made on demand, so no file is needed; the same
		// descriptor object is the cache key.
		ImageDescriptor descriptor = ImageDescriptor.createFromImageDataProvider(zoom -> new ImageData(4, 4, 24, new PaletteData(0xff0000, 0xff00, 0xff)));
		Image image = ETIconManager.getImage(descriptor);
		// The second request returns the cached Image and counts a second consumer, so the first
		// unregister keeps it registered and alive and the second disposes it.
		assertSame(image, ETIconManager.getImage(descriptor));
		ETIconManager.unregisterImage(image);
		assertTrue(ETIconManager.isRegistered(image));
		assertFalse(image.isDisposed());
		ETIconManager.unregisterImage(image);
		assertFalse(ETIconManager.isRegistered(image));
		assertTrue(image.isDisposed());

		// After disposal the descriptor is loaded again into a new Image.
		Image again = ETIconManager.getImage(descriptor);
		assertNotSame(image, again);
		List<Image> images = new ArrayList<>(List.of(again));
		ETIconManager.unregisterImages(images);
		// unregisterImages also empties the list it is given.
		assertTrue(images.isEmpty());
		assertTrue(again.isDisposed());

		Image cached = ETIconManager.getImage(descriptor);
		// disposeImages disposes cached images whatever their consumer count and forgets them.
		ETIconManager.disposeImages();
		assertTrue(cached.isDisposed());
		assertFalse(ETIconManager.isRegistered(cached));
	}

	@Test
	void decorationsArePlacedAndCachedPerBaseAndDecorator() {
		Image base = filled(16, SWT.COLOR_WHITE);
		Image red = filled(8, SWT.COLOR_RED);
		Image blue = filled(8, SWT.COLOR_BLUE);

		// A 16 by 16 white base with an 8 by 8 red decorator: the result stays 16 wide, (7, 7) is
		// red and (15, 15) keeps the base colour.
		Image rightDown = ETIconManager.decorateImage(base, red);
		assertEquals(16, rightDown.getBounds().width);
		assertEquals(new RGB(255, 0, 0), pixel(rightDown, 7, 7));
		assertEquals(new RGB(255, 255, 255), pixel(rightDown, 15, 15));
		// The same base and decorator pair returns the cached result.
		assertSame(rightDown, ETIconManager.decorateImage(base, red));

		Image leftDown = ETIconManager.decorateImageLeftDownCorner(base, blue);
		assertNotSame(rightDown, leftDown);
		// Blue at (0, 8) with white at (0, 7) and (8, 8) puts the decorator at x 0 to 7 and y 8 to
		// 15.
		assertEquals(new RGB(0, 0, 255), pixel(leftDown, 0, 8));
		assertEquals(new RGB(255, 255, 255), pixel(leftDown, 0, 7));
		assertEquals(new RGB(255, 255, 255), pixel(leftDown, 8, 8));
		ETIconManager.disposeImages();
		assertTrue(rightDown.isDisposed() && leftDown.isDisposed());
	}

	@Test
	void imagesByClassPathPluginClassAndFile() {
		// With a class, the path starts with a slash, so it is resolved from the class-path root
		// rather than from the class's package.
		Image byClass = ETIconManager.getImage(OptimizerCoreUIPlugin.class, "/icons/datasource_group.png");
		assertEquals(16, byClass.getBounds().width);
		assertSame(byClass, ETIconManager.getImage(OptimizerCoreUIPlugin.class, "/icons/datasource_group.png"));
		Image byPlugin = ETIconManager.getPluginImage(OptimizerCoreUIPlugin.class, "icons/datasource_connected.png");
		assertEquals(16, byPlugin.getBounds().height);
		// getImageDescriptor takes the same path form as getPluginImage, with no leading slash.
		assertEquals(16, ETIconManager.getImageDescriptor("icons/datasource_not_connected.png").getImageData(100).width);
		ETIconManager.disposeImages();
		assertTrue(byClass.isDisposed() && byPlugin.isDisposed());
	}
}
