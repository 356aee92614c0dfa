/*
 * Writes objects to a stream, and flushBuffer pushes out any bytes still buffered.
 */
package kd.bos.mservice.common.serialization;

import java.io.IOException;

public interface ObjectOutput {

	void writeObject(Object obj) throws IOException;

	void flushBuffer() throws IOException;
}
