/*
 * Connects standard Java object streams to the Serialization interface: writes go through an
 * ObjectOutputStream subclass and reads go through SafeObjectInputStream.
 */
package kd.bos.mservice.common.serialization.support.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import kd.bos.mservice.common.serialization.ObjectInput;
import kd.bos.mservice.common.serialization.ObjectOutput;
import kd.bos.mservice.common.serialization.Serialization;

public class JavaSerialization implements Serialization {

	@Override
	public ObjectOutput serialize(OutputStream out) throws IOException {
		return new JavaObjectOutput(out);
	}

	@Override
	public ObjectInput deserialize(InputStream is) throws IOException {
		return new SafeObjectInputStream(is);
	}

	private static class JavaObjectOutput extends ObjectOutputStream implements ObjectOutput {

		JavaObjectOutput(OutputStream out) throws IOException {
			// The ObjectOutputStream constructor writes the stream header at once, so even a
			// writer that is never used puts bytes on out.
			super(out);
		}

		@Override
		public void flushBuffer() throws IOException {
			flush();
		}
	}
}
