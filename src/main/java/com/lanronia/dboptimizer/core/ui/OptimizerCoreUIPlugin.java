package com.lanronia.dboptimizer.core.ui;

import com.lanronia.dboptimizer.core.ui.icons.ETSharedImageEnum;
import com.lanronia.dboptimizer.core.ui.icons.IETImageInfo;
import com.lanronia.talon.commons.support.ETConfigManager;
import com.lanronia.talon.core.license.ETLicenceException;
import com.lanronia.talon.core.license.ETLicenseManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * core UI plugin 
 */
public class OptimizerCoreUIPlugin extends AbstractUIPlugin {
	// The plug-in ID
	public static final String PLUGIN_ID = "com.lanronia.dboptimizer.core.ui";

	// The shared instance
	private static OptimizerCoreUIPlugin plugin;
	
	/**
	 * Filled only by start(); until then it is null, so getSharedImageInfo with a non-null key
	 * throws NullPointerException.
	 */
	private static Map<String, IETImageInfo> sharedImagesMap;
	
	/** The configuration file with the icons definition */
	private static final String CONFIG_FILE = "com/lanronia/dboptimizer/core/ui/icons/config/SharedImagesConfig.xml";
	
	/** The digester file associated to the icons config file */
	private static final String DIGESTER_FILE = "com/lanronia/dboptimizer/core/ui/icons/config/SharedImagesConfigDigester.xml";
	
	/**
	 * The constructor
	 */
	public OptimizerCoreUIPlugin() {}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set before the license check, so if that check throws, getDefault still returns this
		// instance while the image map stays unloaded.
		plugin = this;
		try {
			//Start license manager
			ETLicenseManager.start();
		} catch (ETLicenceException e) {
			// Rethrowing aborts start(), so loadSharedImages never runs.
			throw e;
		}
		loadSharedImages();
	}
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static OptimizerCoreUIPlugin getDefault() {
		return plugin;
	}

	/**
	 *  Get a shared image info
	 * @param image
	 * @return the info associated to the image key
	 */
	public static IETImageInfo getSharedImageInfo(ETSharedImageEnum image) {
		if (image == null) {
			return null;
		}
		// The enum's name must equal an imageID from the config file; unknown names give null.
		return sharedImagesMap.get(image.getName());
	}
	
	/**
	 * Load the shared images
	 */
	@SuppressWarnings("unchecked")
	private void loadSharedImages() {
		sharedImagesMap = new HashMap<String, IETImageInfo>();
		
		Collection<IETImageInfo> collection = (Collection<IETImageInfo>) ETConfigManager.digestInternalXMLFile(
				getClass().getClassLoader(), DIGESTER_FILE, CONFIG_FILE);
	
		if (collection != null) {
			Iterator<IETImageInfo> iter = collection.iterator();
			while (iter.hasNext()) {
				IETImageInfo info = iter.next();
				if (info != null) {
					// A later entry with the same imageID replaces the earlier one; null entries
					// and a null collection are skipped, leaving the map empty rather than
					// failing.
					sharedImagesMap.put(info.getImageID(), info);
				}
			}
		}
	}
}
