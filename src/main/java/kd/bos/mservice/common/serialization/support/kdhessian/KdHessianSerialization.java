/*
 * Adapts the Hessian 2 reader and writer to the Serialization interface. Both sides install the
 * same shared KdHessianSerializerFactory.SERIALIZER_FACTORY, so writer and reader resolve types
 * through one serializer setup. writeObject, readObject and the buffer flush are inherited from
 * the Hessian classes.
 */
package kd.bos.mservice.common.serialization.support.kdhessian;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.bos.com.caucho.hessian.io.Hessian2Input;
import kd.bos.com.caucho.hessian.io.Hessian2Output;
import kd.bos.mservice.common.serialization.ObjectInput;
import kd.bos.mservice.common.serialization.ObjectOutput;
import kd.bos.mservice.common.serialization.Serialization;

public class KdHessianSerialization implements Serialization {

	@Override
	public ObjectOutput serialize(OutputStream out) throws IOException {
		return new KdHessianObjectOutput(out);
	}

	@Override
	public ObjectInput deserialize(InputStream is) throws IOException {
		return new KdHessianObjectInput(is);
	}

	static class KdHessianObjectOutput extends Hessian2Output implements ObjectOutput {

		KdHessianObjectOutput(OutputStream out) {
			super(out);
			// The factory is set right after construction, before anything is written, so every
			// object this writer writes goes through it.
			setSerializerFactory(KdHessianSerializerFactory.SERIALIZER_FACTORY);
		}
	}

	static class KdHessianObjectInput extends Hessian2Input implements ObjectInput {

		KdHessianObjectInput(InputStream is) {
			super(is);
			setSerializerFactory(KdHessianSerializerFactory.SERIALIZER_FACTORY);
		}
	}
}
