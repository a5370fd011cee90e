package com.lanronia.dboptimizer.core.ui.icons;

import com.lanronia.dboptimizer.core.ui.OptimizerCoreUIPlugin;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

/**
 * A static image cache with per-image consumer counts. Every registering getter must be balanced
 * by one unregisterImage call. Images from getImage(Class, String) and getPluginImage(Class,
 * String) are not counted and are only released by disposeImages.
 */
public final class ETIconManager {
	/** The pipe delimeter char. */
	private static final String PIPE = "|";
	/** The temporary map of all the instances to be disposed of. */
	private static Map<URI, Image> urlImageMap = new HashMap<>();

	/**
	 * Entries are keyed by descriptor equality, so equal descriptors share one image.
	 */
	private static Map<ImageDescriptor, Image> descriptorImageMap = new HashMap<>();

	/** The temporary map of all the instances to be disposed of. */
	private static Map<String, Image> classImageMap = new HashMap<>();

	/** The temporary map of all the instances to be disposed of. */
	private static Map<String, Image> pluginImageFileMap = new HashMap<>();

	/** The temporary map of all the instances to be disposed of. */
	private static Map<Image, HashMap<Image, Image>> imageToDecoratorMap = new HashMap<>();

	/** The left-down decorated images, apart from the bottom-right ones of the same base and decorator. */
	private static Map<Image, HashMap<Image, Image>> imageToLeftDownDecoratorMap = new HashMap<>();

	/** The number of registered consumers of each image. */
	private static Map<Image, Integer> consumers = new HashMap<>();

	private ETIconManager() {
	}

	/**
	 * @param image -
	 * 			  The ETSharedImage enum.
	 *
	 * @return -The shared image associated with this enum.
	 */
	public static Image getSharedCachedImage(ETSharedImageEnum image) {
		try {
			IETImageInfo imageInfo = OptimizerCoreUIPlugin.getSharedImageInfo(image);
			// Missing image info surfaces as a NullPointerException here and falls back to the
			// JFace missing-image descriptor.
			return ETIconManager.getPluginImage(OptimizerCoreUIPlugin.getDefault(), imageInfo.getImageFile());
		}
		catch (NullPointerException e) {
			return ETIconManager.getImage(ImageDescriptor.createFromURL(null));
		}
	}

	/**
	 * @param imageName - The name of a shared image.
	 *
	 * @return - The shared image for the given name.
	 */
	public static Image getSharedCachedImage(String imageName) {
		try {
			// Names that cannot be resolved also fall back to the missing image.
			return getSharedCachedImage(ETSharedImageEnum.getEnum(imageName));
		}
		catch (IllegalArgumentException e) {
			return ETIconManager.getImage(ImageDescriptor.createFromURL(null));
		}
	}

	/**
	 * @param image -
	 * 			  The ETSharedImage enum.
	 *
	 * @return - The image descriptor of the shared image associated with this enum.
	 */
	public static ImageDescriptor getSharedCachedImageDescriptor(ETSharedImageEnum image) {
		try {
			IETImageInfo imageInfo = OptimizerCoreUIPlugin.getSharedImageInfo(image);
			return ETIconManager.getPluginImageDescriptor(OptimizerCoreUIPlugin.getDefault(), imageInfo.getImageFile());
		}
		catch (NullPointerException e) {
			return ImageDescriptor.createFromURL(null);
		}
	}

	/**
	 * @param imageName -
	 *			   The name of a shared image.
	 *
	 * @return -
	 * 			  The image descriptor of the shared image for the given name.
	 */
	public static ImageDescriptor getSharedCachedImageDescriptor(String imageName) {
		try {
			return getSharedCachedImageDescriptor(ETSharedImageEnum.getEnum(imageName));
		}
		catch (IllegalArgumentException e) {
			return ImageDescriptor.createFromURL(null);
		}
	}

	public static Image getPluginImage(String name) {
		return getPluginImage(OptimizerCoreUIPlugin.getDefault(), name);
	}

	public static Image getPluginImage(Plugin plugin, String name) {
		// Get the plugins image path
		String imagePath = ETIconManager.formatImagePath(name);
		InputStream is;
		Image image = null;
		try {
			// A null URL, from a bundle that is not ready or a name that does not resolve, fails
			// at toURI and ends in the catch below.
			URL url = getPluginImageURL(plugin, imagePath);

			// A cached image that has since been disposed is reloaded, and the new image replaces
			// the entry.
			if (urlImageMap.containsKey(url.toURI()) && !urlImageMap.get(url.toURI()).isDisposed()) {
				image = urlImageMap.get(url.toURI());
				// Register the usage of this image
				ETIconManager.registerConsumer(image);
				return image;
			}
			is = url.openStream();
			try {
				image = ETIconManager.getImage(is);
				urlImageMap.put(url.toURI(), image);
				// Save the image and register the usage of this image
				ETIconManager.registerConsumer(image);
			}
			finally {
				//Clean up
				is.close();
			}
		}
		catch (Throwable e) {
			// Any failure returns null, and no consumer is registered.
			return null;
		}
		return image;
	}

	private static String formatImagePath(String name) {
		// Get the plugins image path
		return StringUtils.replace(name, "\\", File.separatorChar + "");
	}

	public static ImageDescriptor getPluginImageDescriptor(Plugin plugin, String name) {
		try {
			URL url = getPluginImageURL(plugin, name);
			return ImageDescriptor.createFromURL(url);
		}
		catch (Throwable e) {
			return ImageDescriptor.createFromURL(null);
		}
	}

	public static ImageDescriptor getPluginImageDescriptor(String name) {
		return getPluginImageDescriptor(OptimizerCoreUIPlugin.getDefault(), name);
	}

	public static ImageDescriptor getPluginImageDescriptor(ETSharedImageEnum image) {
		IETImageInfo imageInfo = OptimizerCoreUIPlugin.getSharedImageInfo(image);
		ImageDescriptor id = null;
		if (imageInfo != null) {
			String name = imageInfo.getImageFile();

			id = getPluginImageDescriptor(OptimizerCoreUIPlugin.getDefault(), name);
		}
		return id;
	}

	private static URL getPluginImageURL(Plugin plugin, String name) throws Exception {
		Bundle bundle = plugin.getBundle();
		if (!isBundleReady(bundle)) {
			return null;
		}
		URL fullPathString = ETIconManager.findURL(bundle, name);
		// If the name is not found in the bundle, it is tried as an absolute URL.
		if (fullPathString == null) {
			try {
				fullPathString = new URL(name);
			}
			catch (MalformedURLException e) {
				return null;
			}
		}
		return fullPathString;
	}

	public static Image getPluginImage(Class<? extends Plugin> pluginClass, String imageFile) {
		// The key is "pluginClass|imageFile". These images are cached but never counted.
		String key = pluginClass.getName() + PIPE + imageFile;
		Image image = pluginImageFileMap.get(key);
		if (image == null) {
			// Get the input stream.
			InputStream stream = pluginClass.getClassLoader().getResourceAsStream(imageFile);
			if (stream != null) {
				// Create the image.
				image = new Image(null, stream);
				// Cache the image.
				pluginImageFileMap.put(key, image);
			}
		}
		return image;
	}

	private static Image getImage(InputStream is) {
		Image img;
		// A resource that does not exist gives no stream and no image.
		if (is == null) {
			return null;
		}
		Display display = Display.getCurrent();
		ImageData data = new ImageData(is);
		// A mask is built only for a transparent pixel index above zero; both -1 (none) and 0 give
		// a plain image.
		if (data.transparentPixel > 0) {
			img = new Image(display, data, data.getTransparencyMask());
		}
		else {
			img = new Image(display, data);
		}
		return img;
	}

	/**
	 * Get the cached image for the given descriptor, creating it if needed, and register its usage.
	 *
	 * @param descriptor
	 * @return
	 */
	public static Image getImage(ImageDescriptor descriptor) {
		if (descriptor == null) {
			return null;
		}
		Image image = descriptorImageMap.get(descriptor);
		// A disposed cache entry is rebuilt from the descriptor.
		if (image == null || image.isDisposed()) {
			image = descriptor.createImage();
			descriptorImageMap.put(descriptor, image);

		}
		// Every call counts, including cache hits.
		registerConsumer(image);
		return image;
	}

	/**
	 * Get the image for the given class using the given path within the bundle for the class being requested.
	 *
	 * @param clazz
	 *
	 * @param path
	 *
	 * @return
	 */
	public static Image getImage(Class<? extends Object> clazz, String path) {
		String key = clazz.getName() + PIPE + path;
		Image image = classImageMap.get(key);
		if (image == null) {
			// With a leading slash, the path is resolved from the class loader root. Otherwise it
			// is resolved relative to the class's package.
			if ((path.length() > 0) && (path.charAt(0) == '/')) {
				String newPath = path.substring(1, path.length());
				image = getImage(clazz.getClassLoader().getResourceAsStream(newPath));
			}
			else {
				image = getImage(clazz.getResourceAsStream(path));
			}
			// Unlike the descriptor and URL caches, this cache does not register consumers.
			classImageMap.put(key, image);
		}
		return image;
	}

	/**
	 * Get an image descriptor for the given class using the given path within the bundle for the class being requested.
	 *
	 * @param clazz
	 *
	 * @param path
	 *
	 * @return
	 */
	public static ImageDescriptor getImageDescriptor(Class<? extends Object> clazz, String path) {
		return ImageDescriptor.createFromFile(clazz, path);
	}

	/**
	 * This allows methods that wish to have dynamic images to use this API to get image descriptors.
	 *
	 * @param path
	 *
	 * @return
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		try {
			// The path is taken as a file system path, not a bundle path.
			return ImageDescriptor.createFromURL(new File(path).toURI().toURL());
		}
		catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * Decorates an image on the bottom right of the image.
	 *
	 * @param baseImage
	 * @param decorator
	 * @return
	 */
	public static Image decorateImage(Image baseImage, Image decorator) {
		// Results are cached per base image, then per decorator.
		HashMap<Image, Image> decoratedMap = imageToDecoratorMap.get(baseImage);
		if (decoratedMap == null) {
			decoratedMap = new HashMap<>();
			imageToDecoratorMap.put(baseImage, decoratedMap);
		}
		Image result = decoratedMap.get(decorator);
		if (result == null || result.isDisposed()) {
			//if no previous match found create a new image and add to map.
			ImageData bid = baseImage.getImageData();
			ImageData did = decorator.getImageData();
			result = new Image(Display.getCurrent(), bid.width, bid.height);
			GC gc = new GC(result);
			gc.drawImage(baseImage, 0, 0);
			// The decorator is drawn at the bottom right with a one pixel margin; for example, a
			// 16x16 base and an 8x8 decorator place it at (7, 7).
			gc.drawImage(decorator, bid.width - did.width - 1, bid.height - did.height - 1);
			gc.dispose();
			decoratedMap.put(decorator, result);
		}
		ETIconManager.registerConsumer(result);
		return result;

	}

	/**
	 * decorates an Image to the left and down corner.
	 *
	 * @param baseImage
	 * @param decorator
	 * @return
	 */
	public static Image decorateImageLeftDownCorner(Image baseImage, Image decorator) {
		HashMap<Image, Image> decoratedMap = imageToLeftDownDecoratorMap.get(baseImage);
		if (decoratedMap == null) {
			decoratedMap = new HashMap<>();
			imageToLeftDownDecoratorMap.put(baseImage, decoratedMap);
		}
		Image result = decoratedMap.get(decorator);
		if (result == null || result.isDisposed()) {
			//if no previous match found create a new image and add to map.
			ImageData bid = baseImage.getImageData();
			ImageData did = decorator.getImageData();
			result = new Image(Display.getCurrent(), bid.width, bid.height);
			GC gc = new GC(result);
			gc.drawImage(baseImage, 0, 0);
			// The decorator is scaled to a square of half the base width in the lower-left
			// quarter; a 16x16 base gets an 8x8 decorator at (0, 8).
			gc.drawImage(decorator, 0, 0, did.width, did.height, 0, bid.height / 2, bid.width / 2, bid.width / 2);
			gc.dispose();
			decoratedMap.put(decorator, result);
		}
		ETIconManager.registerConsumer(result);
		return result;
	}

	/**
	 * Indicates that the calling method is interested in this image. For every call to registerConsumer, therefore, the image will need a call to unregisterImage to
	 * dispose the image.
	 *
	 * @param img
	 */
	public static synchronized void registerConsumer(Image img) {
		if (img == null) {
			return;
		}
		Integer clients = consumers.get(img);
		// The first registration counts 1.
		consumers.put(img, (clients == null ? 1 : clients + 1));
	}

	/**
	 * Notification that a class doesn't need or no longer needs the image, it is not necessarily disposed at this point. When the last consumer is gone, the
	 * cached instances of the image are disposed, but their map entries are kept.
	 *
	 * @param img
	 *            img to unregister.
	 */
	public static synchronized void unregisterImage(Image img) {
		// An image with no count is treated as its last consumer and disposed at once.
		int i = consumers.get(img) == null ? 0 : consumers.get(img);
		if (i <= 1) {
			// safely dispose of any related images.
			disposeImage(img);
			consumers.remove(img);
		}
		else {
			// keep the image
			consumers.put(img, i - 1);
		}
	}

	/**
	 * Determine if an image is already managed by the icon manager.
	 *
	 * @param img
	 *            The image to test.
	 * @return The test result.
	 */
	public static synchronized boolean isRegistered(Image img) {
		return consumers.containsKey(img);
	}

	public static void unregisterImages(List<Image> images) {
		for (Image img : images) {
			unregisterImage(img);
		}
		// The caller's list is emptied, so it must be modifiable.
		images.clear();
	}

	/**
	 * Iterates through the maps and disposes of any instances of image that are stored in them.
	 *
	 * @param image
	 */
	private static void disposeImage(Image image) {
		// iterate through the map and dispose of any instances of image that are stored in the map;

		List<HashMap<Image, Image>> decoratedImages = new ArrayList<>(imageToDecoratorMap.values());
		decoratedImages.addAll(imageToLeftDownDecoratorMap.values());
		// Only the decorated, URL and descriptor caches are scanned. Their entries stay in place,
		// so a later lookup sees the image as disposed and rebuilds it.
		for (HashMap<Image, Image> decoratedMap : decoratedImages) {
			Collection<Image> decorated = decoratedMap.values();
			for (Image img : decorated) {
				if (img.equals(image)) {
					img.dispose();
				}
			}
		}

		Collection<Image> images = urlImageMap.values();
		for (Image img : images) {
			if (image.equals(img)) {
				img.dispose();
			}
		}

		images = descriptorImageMap.values();
		for (Image img : images) {
			if (image.equals(img)) {
				img.dispose();
			}

		}
	}

	/**
	 * Disposes all cached images and clears the caches. This needs to be called just before shutdown.
	 */
	public static void disposeImages() {
		// Dispose of all the decorated images then remove the entry.
		List<HashMap<Image, Image>> decoratedImages = new ArrayList<>(imageToDecoratorMap.values());
		decoratedImages.addAll(imageToLeftDownDecoratorMap.values());
		for (HashMap<Image, Image> decoratedMap : decoratedImages) {
			Collection<Image> decorated = decoratedMap.values();
			for (Image img : decorated) {
				if (img != null && !img.isDisposed()) {
					img.dispose();
				}
			}
		}
		// Decorated images are disposed before their maps are dropped; clearing first would lose
		// the only references to them.
		imageToDecoratorMap.clear();
		imageToLeftDownDecoratorMap.clear();
		Collection<Image> images = urlImageMap.values();
		for (Image img : images) {
			if ((img != null) && !img.isDisposed()) {
				img.dispose();
			}
		}
		urlImageMap.clear();
		images = classImageMap.values();
		for (Image img : images) {
			if ((img != null) && !img.isDisposed()) {
				img.dispose();
			}
		}
		classImageMap.clear();

		images = descriptorImageMap.values();
		for (Image img : images) {
			if ((img != null) && !img.isDisposed()) {
				img.dispose();
			}
		}
		descriptorImageMap.clear();

		images = pluginImageFileMap.values();
		for (Image img : images) {
			if ((img != null) && !img.isDisposed()) {
				img.dispose();
			}
		}
		pluginImageFileMap.clear();

		// After this, unregisterImage on an old image takes the zero-count path.
		consumers.clear();

	}

	private static boolean isBundleReady(Bundle bundle) {
		return bundle != null && isBundleReady(bundle.getState());
	}

	private static boolean isBundleReady(int bundleState) {
		// The bundle is usable when it is in any of these four states.
		return (bundleState & (Bundle.RESOLVED | Bundle.STARTING | Bundle.STOPPING | Bundle.ACTIVE)) != 0;
	}

	public static URL findURL(Bundle bundle, String path) {
		// Returns null when the bundle has no entry at this path.
		return FileLocator.find(bundle, new Path(path), null);
	}

}
