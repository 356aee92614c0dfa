/*
 * Factory for standard Hessian that applies the same blacklist rules as the bundled-library
 * factory. It also returns a dedicated serializer for BitSet and its subclasses.
 * NativeHessianSerialization installs this single shared instance on every stream it creates.
 */
package kd.bos.mservice.common.serialization.support.nativehessian;

import com.caucho.hessian.io.Deserializer;
import com.caucho.hessian.io.HessianProtocolException;
import com.caucho.hessian.io.Serializer;
import com.caucho.hessian.io.SerializerFactory;

import java.util.BitSet;

import kd.bos.mservice.common.serialization.SerializationBlacklistConfig;
import kd.bos.mservice.common.serialization.SerializationConfigFactory;

public class NativeHessianSerializerFactory extends SerializerFactory {
	public static final SerializerFactory SERIALIZER_FACTORY = new NativeHessianSerializerFactory();

	/**
	 * Built once and reused for every BitSet serialization request.
	 */
	private final Serializer bitSetserializer = BitSetSerializer.create();

	private final SerializationBlacklistConfig blacklistConfig = SerializationConfigFactory.getBlacklistConfig();

	private NativeHessianSerializerFactory() {
	}

    public ClassLoader getClassLoader() {
        return Thread.currentThread().getContextClassLoader();
    }

	@SuppressWarnings("rawtypes")
	@Override
	public Serializer getSerializer(Class cl) throws HessianProtocolException {
		if(cl != null && blacklistConfig.isBlacklistExclude(cl.getName()))
			return super.getSerializer(cl);

		// 检查类名是否在黑名单中
		if (cl != null && blacklistConfig.isBlacklist(cl.getName())) {
			throw new SecurityException("Blacklisted class detected: " + cl.getName());
		}

		// This runs after the blacklist checks, so a blacklisted BitSet subclass is still refused;
		// isAssignableFrom also matches subclasses.
		if (BitSet.class.isAssignableFrom(cl)) {
			return bitSetserializer;
		}
		return super.getSerializer(cl);
	}
	@SuppressWarnings("rawtypes")
	@Override
	public Deserializer getDeserializer(Class cl) throws HessianProtocolException {
		if(cl != null && blacklistConfig.isBlacklistExclude(cl.getName()))
			return super.getDeserializer(cl);
		// 检查类名是否在黑名单中
		if (cl != null && blacklistConfig.isBlacklist(cl.getName())) {
			throw new SecurityException("Blacklisted class detected: " + cl.getName());
		}
		// There is no BitSet counterpart on this side: deserializers always come from the
		// superclass lookup.
		return super.getDeserializer(cl);
	}
	
}
