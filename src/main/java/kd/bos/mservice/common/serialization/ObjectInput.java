/*
 * Reads the next decoded object from a stream, optionally given its expected class.
 */
package kd.bos.mservice.common.serialization;

import java.io.IOException;

public interface ObjectInput {

	Object readObject() throws IOException, ClassNotFoundException;

	Object readObject(Class<?> cl) throws IOException, ClassNotFoundException;
}
