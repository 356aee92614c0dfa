/*
 * Reads Java-serialized objects but refuses classes rejected by the shared blacklist config. It
 * does this by hooking resolveClass, which ObjectInputStream calls for each class descriptor
 * before building an instance.
 */
package kd.bos.mservice.common.serialization.support.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import kd.bos.mservice.common.serialization.ObjectInput;
import kd.bos.mservice.common.serialization.SerializationBlacklistConfig;
import kd.bos.mservice.common.serialization.SerializationConfigFactory;

public class SafeObjectInputStream extends ObjectInputStream implements ObjectInput {

    private final SerializationBlacklistConfig blacklistConfig = SerializationConfigFactory.getBlacklistConfig();

    public SafeObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    public Object readObject(Class<?> cl) throws IOException, ClassNotFoundException {
        // The requested type is not consulted; the class descriptors in the stream alone decide
        // what gets created.
        return readObject();
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Class<?> resolveClass(java.io.ObjectStreamClass desc)
        throws IOException, ClassNotFoundException {
        String className = desc.getName();
        // An excluded name skips both checks below and resolves normally.
        if (blacklistConfig.isBlacklistExclude(className)) {
            return super.resolveClass(desc);
        }
        // 检查类名是否在黑名单中
        if (blacklistConfig.isBlacklist(className)) {
            throw new SecurityException("Blacklisted class detected: " + className);
        }
        Class<?> clazz = super.resolveClass(desc);
        // 检查实际解析出的类是否在黑名单中
        if (blacklistConfig.isBlacklist(clazz)) {
            throw new SecurityException("Blacklisted class detected: " + className);
        }
        return clazz;
    }
}
