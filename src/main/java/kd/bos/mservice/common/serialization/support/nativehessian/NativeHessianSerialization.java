/*
 * Plugs standard Hessian 2 into the Serialization extension point and adds static byte-array
 * helpers, both plain and gzip-wrapped. Every path, the stream wrappers and the helpers alike,
 * installs the shared NativeHessianSerializerFactory, so its blacklist and BitSet handling apply
 * to all reads and writes here. The helpers wrap IOException in RuntimeException; other runtime
 * exceptions, such as the factory's SecurityException, pass through unwrapped.
 */
package kd.bos.mservice.common.serialization.support.nativehessian;

import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kd.bos.mservice.common.serialization.ObjectInput;
import kd.bos.mservice.common.serialization.ObjectOutput;
import kd.bos.mservice.common.serialization.Serialization;

public class NativeHessianSerialization implements Serialization {

	@Override
	public ObjectOutput serialize(OutputStream out) throws IOException {
		return new NativeHessianObjectOutput(out);
	}

	@Override
	public ObjectInput deserialize(InputStream is) throws IOException {
		return new NativeHessianObjectInput(is);
	}

  
    public static byte[] serialize(Object object) {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            Hessian2Output h2o = new Hessian2Output(bos);
            h2o.setSerializerFactory(NativeHessianSerializerFactory.SERIALIZER_FACTORY);
            h2o.writeObject(object);
            // The flush is required: Hessian2Output buffers internally, so without it bos would
            // lack the tail of the encoding.
            h2o.flush();
            return bos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("serialize error.", e);
        }
    }

    public static Object deserialize(byte[] bytes) {
        try (ByteArrayInputStream bis = new ByteArrayInputStream(bytes)) {
            Hessian2Input h2i = new Hessian2Input(bis);
            h2i.setSerializerFactory(NativeHessianSerializerFactory.SERIALIZER_FACTORY);
            return h2i.readObject();
        } catch (IOException e) {
            throw new RuntimeException("deserialize error.", e);
        }
    }

	public static byte[] gzipSerialize(Object object) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// bos stays outside the resources so it can be read after gos closes. Closing gos writes
		// the gzip trailer, and reading earlier would yield a truncated archive.
		try (GZIPOutputStream gos = new GZIPOutputStream(bos)) {

			Hessian2Output h2o = new Hessian2Output(gos);
			h2o.setSerializerFactory(NativeHessianSerializerFactory.SERIALIZER_FACTORY);
			h2o.writeObject(object);
			// Pushes Hessian's buffer into gos; closing gos does not flush h2o, which is never
			// closed itself.
			h2o.flush();
		} catch (IOException e) {
			throw new RuntimeException("gzipSerialize error.", e);
		}

		return bos.toByteArray();
	}

	public static Object gzipDeserialize(byte[] bytes) {
		try (ByteArrayInputStream bis = new ByteArrayInputStream(bytes)) {
			// GZIPInputStream reads the gzip header in its constructor, so non-gzip input fails
			// here with an IOException.
			try (GZIPInputStream gis = new GZIPInputStream(bis)) {
				Hessian2Input h2i = new Hessian2Input(gis);
				h2i.setSerializerFactory(NativeHessianSerializerFactory.SERIALIZER_FACTORY);
				return h2i.readObject();
			}
		} catch (IOException e) {
			throw new RuntimeException("gzipSerialize error.", e);
		}
	}

	
	static class NativeHessianObjectOutput extends Hessian2Output implements ObjectOutput {

		/**
		 * Nothing is flushed by this wrapper; callers must flush the buffered output themselves,
		 * as BinarySerializationAdapter does.
		 */
		NativeHessianObjectOutput(OutputStream out) {
			super(out);
			setSerializerFactory(NativeHessianSerializerFactory.SERIALIZER_FACTORY);
		}
	}

	static class NativeHessianObjectInput extends Hessian2Input implements ObjectInput {

		NativeHessianObjectInput(InputStream is) {
			super(is);
			setSerializerFactory(NativeHessianSerializerFactory.SERIALIZER_FACTORY);
		}
	}
}
