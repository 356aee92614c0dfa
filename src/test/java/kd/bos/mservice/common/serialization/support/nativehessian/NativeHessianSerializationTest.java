/*
 * Checks that a map holding a BitSet and a string survives both the plain byte round trip and the
 * gzip round trip through the static helpers of NativeHessianSerialization.
 */
package kd.bos.mservice.common.serialization.support.nativehessian;

import static org.junit.Assert.assertEquals;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class NativeHessianSerializationTest {

	@Test
	public void bytesAndGzipRoundTripWithBitSet() {
		BitSet bits = new BitSet();
		// Bits 3 and 100 fall in two different 64-bit words, so restoring this set needs more than
		// one word.
		bits.set(3);
		bits.set(100);
		Map<String, Object> value = new HashMap<>();
		value.put("bits", bits);
		value.put("name", "x");
		assertEquals(value, NativeHessianSerialization.deserialize(NativeHessianSerialization.serialize(value)));
		assertEquals(value, NativeHessianSerialization.gzipDeserialize(NativeHessianSerialization.gzipSerialize(value)));
	}
}
