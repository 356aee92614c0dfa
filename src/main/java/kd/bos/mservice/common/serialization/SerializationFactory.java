/*
 * Maps format names to Serialization instances that are built once and shared. get(type) returns
 * null for a name that is not registered, and get() picks the kdhessian format.
 */
package kd.bos.mservice.common.serialization;

import java.util.HashMap;
import java.util.Map;

import kd.bos.mservice.common.serialization.support.java.JavaSerialization;
import kd.bos.mservice.common.serialization.support.kdhessian.KdHessianSerialization;
import kd.bos.mservice.common.serialization.support.nativehessian.NativeHessianSerialization;

public class SerializationFactory {

	/**
	 * Only the static initialiser fills this map, and after that it is only read, which is why
	 * lookups can share a plain HashMap.
	 */
	private static final Map<String, Serialization> serializations = new HashMap<>();

	static {
		serializations.put("java", new JavaSerialization());
		serializations.put("kdhessian", new KdHessianSerialization());
		serializations.put("nativehessian", new NativeHessianSerialization());
	}

	public static Serialization get(String type) {
		return serializations.get(type);
	}

	public static Serialization get() {
		return get("kdhessian");
	}
}
