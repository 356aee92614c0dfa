/*
 * A format-neutral entry point that writes an object to a stream and reads it back as a given
 * class or parameterized type.
 */
package kd.bos.mservice.serialization;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;

public interface KServiceSerialization {

	void serialize(Object obj, OutputStream out);

	<T> T deserialize(InputStream in, Class<T> type);

	<T> T deserializeWithParameterizedType(InputStream in, ParameterizedType type);
}
