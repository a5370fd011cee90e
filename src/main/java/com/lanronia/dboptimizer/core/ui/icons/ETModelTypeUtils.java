package com.lanronia.dboptimizer.core.ui.icons;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dboptimizer.core.ui.OptimizerCoreUIPlugin;

import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.apache.commons.logging.Log;

/**
 * Maps element types to shared images using associations read once from an XML file on the plugin
 * class path.
 */
public final class ETModelTypeUtils {
	/** The system logger. */
	private static final Log LOG = ETLogFactory.getLog(OptimizerCoreUIPlugin.getDefault(), ETModelTypeUtils.class);

	/** The file path for configuration. */
	private static final String CONFIG_FILE = "com/lanronia/dboptimizer/core/ui/icons/config/ImageAssociationConfig.xml";

	/** The file path for the digester configuration. */
	private static final String DIGESTER_FILE = "com/lanronia/dboptimizer/core/ui/icons/config/ImageAssociationConfigDigester.xml";

	/** The available element types cache. */
	private static final Vector<TypeImageAssociation> AVAILABLE_ASSOCIATIONS;
	static {
		// This runs during class initialization. A missing digester file throws and stops the
		// class from initializing, while a parse failure leaves this field null.
		AVAILABLE_ASSOCIATIONS = (Vector<TypeImageAssociation>) digestInternalXMLFile(DIGESTER_FILE, CONFIG_FILE);
	}

	/**
	 * Default private constructor.
	 */
	private ETModelTypeUtils() { //Static
	}

	/**
	 * Finds the shared image configured for the given element type.
	 *
	 * @param elementType the element type.
	 * @return the shared image enum, or NOTFOUND if no association exists.
	 */
	public static ETSharedImageEnum toETSharedImageEnum(ETElementTypeEnum elementType) {
		Iterator<TypeImageAssociation> iter = AVAILABLE_ASSOCIATIONS.iterator();
		while (iter.hasNext()) {
			TypeImageAssociation association = iter.next();
			// The first matching association wins, and type names are compared case-insensitively.
			if (association.getObjectType().equalsIgnoreCase(elementType.getName())) {
				// An unknown image id yields NOTFOUND, never null.
				return ETSharedImageEnum.getEnum(association.getImageID());
			}
		}
		return ETSharedImageEnum.NOTFOUND;
	}

	/**
	 * Read default value from XML.
	 *
	 * @param digesterFile -
	 *            The digester file.
	 * @param xmlFile -
	 *            The xml file.
	 * @return the object
	 */
	public static Object digestInternalXMLFile(String digesterFile, String xmlFile) {
		URL url = OptimizerCoreUIPlugin.class.getClassLoader().getResource(digesterFile);
		if (url == null) {
			// Missing digester rules are fatal. Missing or unparsable data is only logged, and
			// null is returned.
			throw new RuntimeException("Digest XML Failed");
		}
		Digester digester = DigesterLoader.createDigester(url);
		digester.setNamespaceAware(false);
		digester.setValidating(false);
		digester.setClassLoader(OptimizerCoreUIPlugin.class.getClassLoader());
		Object o = null;
		try {
			InputStream stream = OptimizerCoreUIPlugin.class.getClassLoader().getResourceAsStream(xmlFile);
			if (stream == null) {
				stream = OptimizerCoreUIPlugin.class.getClassLoader().getResourceAsStream(xmlFile);
			}
			o = digester.parse(stream);
		}
		catch (Exception e) {
			LOG.error(e, e);
		}
		return o;
	}

}
