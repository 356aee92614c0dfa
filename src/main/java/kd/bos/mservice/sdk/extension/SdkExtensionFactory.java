/*
 * Loads named implementations of an extension type. Each factory reads every
 * META-INF/extensions/<type name> resource from the thread context class loader into one table
 * that maps names to class names. It then creates and caches one instance per name the first time
 * that name is requested. Each getExtensionFacotry call builds a new factory, which rereads the
 * resources and starts with an empty cache. When several files declare the same name, the file
 * loaded last wins.
 */
package kd.bos.mservice.sdk.extension;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class SdkExtensionFactory<T> {

	private final Class<T> type;

	private final Properties extensionClasses = new Properties();

	private final Map<String, T> extensions = new ConcurrentHashMap<>();

	private SdkExtensionFactory(Class<T> type) {
		this.type = type;
		try {
			for (URL url : Collections.list(getClassLoader().getResources("META-INF/extensions/" + type.getName()))) {
				try (InputStream in = url.openStream()) {
					extensionClasses.load(in);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static <T> SdkExtensionFactory<T> getExtensionFacotry(Class<T> type) {
		return new SdkExtensionFactory<>(type);
	}

	public boolean existsExtension(String name) {
		return extensionClasses.containsKey(name);
	}

	public T getExtension(String name) {
		// computeIfAbsent caches only successful creations, so a reflective failure propagates as
		// IllegalStateException and the next call tries again.
		return extensions.computeIfAbsent(name, k -> {
			try {
				return type.cast(Class.forName(extensionClasses.getProperty(k), true, getClassLoader()).newInstance());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("create extension " + k + " error.", e);
			}
		});
	}

	private ClassLoader getClassLoader() {
		// The context loader is read on every call, so resource lookup and class loading follow
		// the thread that is asking.
		return Thread.currentThread().getContextClassLoader();
	}
}
