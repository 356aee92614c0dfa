/*
 * Decides whether a class name, or a class together with its superclasses and interfaces, matches
 * a blacklist or a separate exclusion list. The two lists are queried separately, and an exclusion
 * does not override the blacklist here.
 */
package kd.bos.mservice.common.serialization;

import java.util.Set;

public class SerializationBlacklistConfig {

	private final Set<String> blacklist;

	private final Set<String> excludes;

	public SerializationBlacklistConfig(Set<String> blacklist, Set<String> excludes) {
		this.blacklist = blacklist;
		this.excludes = excludes;
	}

	public boolean isBlacklistExclude(String className) {
		return matches(excludes, className);
	}

	public boolean isBlacklist(String className) {
		return matches(blacklist, className);
	}

	public boolean isBlacklist(Class<?> cl) {
		// Walks up the superclass chain and recurses into each interface, so superinterfaces are
		// checked too.
		for (Class<?> c = cl; c != null; c = c.getSuperclass()) {
			if (isBlacklist(c.getName())) {
				return true;
			}
			for (Class<?> i : c.getInterfaces()) {
				if (isBlacklist(i)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean matches(Set<String> entries, String className) {
		for (String entry : entries) {
			// An entry that ends in a dot is a package prefix: "com.x." matches "com.x.A" and
			// "com.x.y.B" but not "com.xy.A".
			if (entry.endsWith(".") ? className.startsWith(entry) : className.equals(entry)) {
				return true;
			}
		}
		return false;
	}
}
