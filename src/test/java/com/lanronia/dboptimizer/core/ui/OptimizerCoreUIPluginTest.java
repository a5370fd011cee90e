/*
 * Starts an OSGi framework once for the class and installs a bundle directory built at run time,
 * carrying the plug-in's symbolic name and a copy of the working directory's icons folder. It then
 * starts the plug-in on that bundle's context and keeps the licence exception the start is
 * expected to throw. The first test checks what that refused start leaves behind. The second calls
 * the private image-loading step by reflection, checks that shared images then come from the
 * bundle's files, and clears the static map afterwards so the first test's expectations hold
 * whichever test runs first.
 */
package com.lanronia.dboptimizer.core.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanronia.dboptimizer.core.ui.icons.ETIconManager;
import com.lanronia.dboptimizer.core.ui.icons.ETSharedImageEnum;
import com.lanronia.talon.core.license.ETLicenceException;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Jobs 1 and 3: the plug-in started by an OSGi framework, on a bundle that holds the project's icons.
 */
class OptimizerCoreUIPluginTest {
	@TempDir
	static Path dir;
	static Framework framework;
	static OptimizerCoreUIPlugin plugin;
	static Exception startFailure;

	@BeforeAll
	static void startPlugin() throws Exception {
		// The SWT display must exist on this thread before any Image is created by the icon
		// manager.
		Display.getDefault();
		// ServiceLoader takes the first FrameworkFactory on the class path, and next() throws if
		// there is none; the storage property keeps the framework cache inside the temporary
		// directory.
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
				.newFramework(Map.of(Constants.FRAMEWORK_STORAGE, dir.resolve("osgi").toString()));
		framework.start();
		// a bundle with the plug-in's name and its icons folder
		Path bundleDir = dir.resolve("bundle");
		Files.createDirectories(bundleDir.resolve("META-INF"));
		// Manifest version 2 and a symbolic name equal to PLUGIN_ID are all the manifest holds,
		// which is enough for installBundle to accept the directory.
		Files.writeString(bundleDir.resolve("META-INF/MANIFEST.MF"), "Bundle-ManifestVersion: 2\nBundle-SymbolicName: "
				+ OptimizerCoreUIPlugin.PLUGIN_ID + "\n");
		Files.createDirectories(bundleDir.resolve("icons"));
		// The path is relative to the working directory, so the test must run from the project
		// root; listFiles returns null if there is no icons folder, and the loop would then throw.
		for (File icon : Paths.get("icons").toFile().listFiles()) {
			Files.copy(icon.toPath(), bundleDir.resolve("icons").resolve(icon.getName()));
		}
		// A "reference:" location makes the framework use the directory in place instead of
		// copying it into its cache.
		Bundle bundle = framework.getBundleContext().installBundle("reference:" + bundleDir.toUri());
		bundle.start();
		plugin = new OptimizerCoreUIPlugin();
		// assertThrows checks the exception type and also returns the exception, which is kept so
		// the first test can check its message.
		startFailure = assertThrows(ETLicenceException.class, () -> plugin.start(bundle.getBundleContext()));
	}

	@AfterAll
	static void stopFramework() throws Exception {
		// waitForStop blocks for at most 10000 ms until the framework has stopped.
		framework.stop();
		framework.waitForStop(10000);
	}

	/**
	 * Used by identity: a shared image that is the same object as this one was not loaded.
	 */
	static Image missingImage() {
		return ETIconManager.getImage(ImageDescriptor.getMissingImageDescriptor());
	}

	@Test
	void refusedStartKeepsTheInstanceAndLeavesSharedIconsMissing() {
		assertEquals("licence stand-in: no licence server, the licence is refused", startFailure.getMessage());
		// Even though start threw, getDefault already returns this instance.
		assertSame(plugin, OptimizerCoreUIPlugin.getDefault());
		assertSame(missingImage(), ETIconManager.getSharedCachedImage(ETSharedImageEnum.DATASOURCE_CONNECTED));
		assertSame(missingImage(), ETIconManager.getSharedCachedImage("DATASOURCE_GROUP"));
	}

	@Test
	void loadedSharedImagesComeFromTheBundle() throws Exception {
		// behind the licence check: what start does once the check passes
		Method load = OptimizerCoreUIPlugin.class.getDeclaredMethod("loadSharedImages");
		// setAccessible lets invoke reach the method even though it is not public.
		load.setAccessible(true);
		load.invoke(plugin);
		try {
			assertEquals("icons/datasource_group.png", OptimizerCoreUIPlugin.getSharedImageInfo(ETSharedImageEnum.DATASOURCE_GROUP).getImageFile());
			assertEquals("icons/datasource_connected.png", OptimizerCoreUIPlugin.getSharedImageInfo(ETSharedImageEnum.DATASOURCE_CONNECTED).getImageFile());
			assertEquals("icons/datasource_not_connected.png", OptimizerCoreUIPlugin.getSharedImageInfo(ETSharedImageEnum.DATASOURCE_NOT_CONNECTED).getImageFile());
			// NOTFOUND has no image info, so the lookup gives null rather than an entry.
			assertNull(OptimizerCoreUIPlugin.getSharedImageInfo(ETSharedImageEnum.NOTFOUND));

			Image connected = ETIconManager.getSharedCachedImage(ETSharedImageEnum.DATASOURCE_CONNECTED);
			assertEquals(16, connected.getBounds().width);
			assertNotSame(missingImage(), connected);
			// The lookup by name returns the same cached Image as the lookup by enum constant.
			assertSame(connected, ETIconManager.getSharedCachedImage("DATASOURCE_CONNECTED"));
			assertEquals(16, ETIconManager.getSharedCachedImageDescriptor("DATASOURCE_GROUP").getImageData(100).width);
			assertSame(missingImage(), ETIconManager.getSharedCachedImage(ETSharedImageEnum.NOTFOUND));
			assertSame(missingImage(), ETIconManager.getSharedCachedImage("NO_SUCH"));
		}
		finally {
			// The static field is set back to null (null target because it is static), so later
			// runs see shared icons as missing again.
			java.lang.reflect.Field map = OptimizerCoreUIPlugin.class.getDeclaredField("sharedImagesMap");
			map.setAccessible(true);
			map.set(null, null);
		}
	}
}
