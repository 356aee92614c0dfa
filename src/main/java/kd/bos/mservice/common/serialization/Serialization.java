/*
 * A serialization format that wraps a byte stream in a writer or a reader for that format.
 */
package kd.bos.mservice.common.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Serialization {

	ObjectOutput serialize(OutputStream out) throws IOException;

	ObjectInput deserialize(InputStream is) throws IOException;
}
