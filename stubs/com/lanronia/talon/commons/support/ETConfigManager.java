/*
 * Stand-in for the maker's platform class of the same name (not available): reads a
 * commons-digester xmlrules file and the XML file it describes, on the given class loader.
 */
package com.lanronia.talon.commons.support;

import java.io.InputStream;
import java.net.URL;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.apache.commons.logging.LogFactory;

public final class ETConfigManager {

	private ETConfigManager() {
	}

	/**
	 * Digests an XML file of the class path with the rules of a digester file.
	 *
	 * @return the root object, or null when the XML file is missing or cannot be parsed
	 */
	public static Object digestInternalXMLFile(ClassLoader loader, String digesterFile, String xmlFile) {
		URL url = loader.getResource(digesterFile);
		if (url == null) {
			throw new RuntimeException("Digest XML Failed: " + digesterFile);
		}
		Digester digester = DigesterLoader.createDigester(url);
		digester.setNamespaceAware(false);
		digester.setValidating(false);
		digester.setClassLoader(loader);
		try (InputStream stream = loader.getResourceAsStream(xmlFile)) {
			return digester.parse(stream);
		}
		catch (Exception e) {
			LogFactory.getLog(ETConfigManager.class).error(e, e);
			return null;
		}
	}
}
