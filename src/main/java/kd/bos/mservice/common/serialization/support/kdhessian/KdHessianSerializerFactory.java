/*
 * Hessian serializer factory for the bundled Hessian library that refuses to return a serializer
 * or deserializer for blacklisted classes. Any stream using it therefore fails before a rejected
 * type is written or read. The constructor is private and one shared instance is exposed, so all
 * users share one config.
 */
package kd.bos.mservice.common.serialization.support.kdhessian;

import kd.bos.com.caucho.hessian.io.Deserializer;
import kd.bos.com.caucho.hessian.io.HessianProtocolException;
import kd.bos.com.caucho.hessian.io.Serializer;
import kd.bos.com.caucho.hessian.io.SerializerFactory;
import kd.bos.mservice.common.serialization.SerializationBlacklistConfig;
import kd.bos.mservice.common.serialization.SerializationConfigFactory;

public class KdHessianSerializerFactory extends SerializerFactory {
	public static final SerializerFactory SERIALIZER_FACTORY = new KdHessianSerializerFactory();

	private final SerializationBlacklistConfig blacklistConfig = SerializationConfigFactory.getBlacklistConfig();

	private KdHessianSerializerFactory() {
	}

    /**
     * Classes are resolved with the calling thread's context loader, so the result depends on
     * which thread performs the read.
     */
    public ClassLoader getClassLoader() {
        return Thread.currentThread().getContextClassLoader();
    }

	@SuppressWarnings("rawtypes")
	@Override
	public Serializer getSerializer(Class cl) throws HessianProtocolException {
		// A null class skips both checks and goes straight to the superclass; an excluded name
		// bypasses the blacklist.
		if(cl != null && blacklistConfig.isBlacklistExclude(cl.getName()))
			return super.getSerializer(cl);

		// 检查类名是否在黑名单中
		if (cl != null && blacklistConfig.isBlacklist(cl.getName())) {
			// SecurityException is unchecked, so it passes through callers that catch only
			// HessianProtocolException or IOException.
			throw new SecurityException("Blacklisted class detected: " + cl.getName());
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

		return super.getDeserializer(cl);
	}
	
}
