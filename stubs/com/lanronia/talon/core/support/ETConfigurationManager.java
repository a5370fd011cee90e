/*
 * Stand-in for the maker's datasource catalog (not available). The datasources are read from the
 * text file named by the system property "dboptimizer.datasource.catalog", one datasource a line:
 *   id, alias, type, version, connected
 * where connected is true or false; blank lines and lines starting with '#' are skipped.
 */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.IETDatasource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class ETConfigurationManager {
	public static final String CATALOG_PROPERTY = "dboptimizer.datasource.catalog";

	private ETConfigurationManager() {
	}

	public static IETDatasource[] getDatasources() {
		return readCatalog().toArray(new IETDatasource[0]);
	}

	/**
	 * @return the content provider of the datasource, or null for an id the catalog does not hold
	 */
	public static IETContentProvider getContentProviderforDatasource(String uniqueId) {
		for (CatalogDatasource ds : readCatalog()) {
			if (ds.id.equals(uniqueId)) {
				return () -> ds.connected;
			}
		}
		return null;
	}

	private static List<CatalogDatasource> readCatalog() {
		List<CatalogDatasource> result = new ArrayList<>();
		String file = System.getProperty(CATALOG_PROPERTY);
		if (file == null) {
			return result;
		}
		try {
			for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\s*,\\s*");
				result.add(new CatalogDatasource(f[0], f[1], f[2], f[3], Boolean.parseBoolean(f[4])));
			}
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return result;
	}

	private static final class CatalogDatasource implements IETDatasource {
		private final String id;
		private final String alias;
		private final String type;
		private final String version;
		private final boolean connected;

		CatalogDatasource(String id, String alias, String type, String version, boolean connected) {
			this.id = id;
			this.alias = alias;
			this.type = type;
			this.version = version;
			this.connected = connected;
		}

		public String getUniqueIdentifier() {
			return id;
		}

		public String getAlias() {
			return alias;
		}

		public String getType() {
			return type;
		}

		public String getVersion() {
			return version;
		}
	}
}
