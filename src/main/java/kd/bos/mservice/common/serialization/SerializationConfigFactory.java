/*
 * Builds the single blacklist configuration once, during class initialisation, by merging every
 * serialization-blacklist.properties resource that this class's loader can see. The
 * comma-separated blacklist and exclude values of each file are added to two sets, so entries from
 * all files add up and none replaces another.
 */
package kd.bos.mservice.common.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class SerializationConfigFactory {

	private static final SerializationBlacklistConfig blacklistConfig = loadBlacklistConfig();

	public static SerializationBlacklistConfig getBlacklistConfig() {
		return blacklistConfig;
	}

	private static SerializationBlacklistConfig loadBlacklistConfig() {
		Set<String> blacklist = new HashSet<>();
		Set<String> excludes = new HashSet<>();
		try {
			for (URL url : Collections.list(SerializationConfigFactory.class.getClassLoader().getResources("serialization-blacklist.properties"))) {
				Properties props = new Properties();
				try (InputStream in = url.openStream()) {
					props.load(in);
				}
				addEntries(blacklist, props.getProperty("blacklist", ""));
				addEntries(excludes, props.getProperty("exclude", ""));
			}
		} catch (IOException e) {
			// This runs in a static initialiser, so an I/O failure reaches callers as an
			// ExceptionInInitializerError and the class stays unusable after that.
			throw new UncheckedIOException(e);
		}
		return new SerializationBlacklistConfig(blacklist, excludes);
	}

	private static void addEntries(Set<String> entries, String value) {
		// Whitespace around each comma is dropped, so "a.B, c." yields the entries "a.B" and "c.".
		for (String entry : value.split(",")) {
			entries.add(entry.trim());
		}
	}
}
