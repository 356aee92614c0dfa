/*
 * Exercises BinarySerializationAdapter through KServiceSerialization for each named format. A Bean
 * is written to memory and read back, both by class and with a null parameterized type, and it
 * must equal a fresh Bean. Other tests cover these cases: the default serializer's bytes must be
 * readable by kdhessian, and a name declared only in an extension file must resolve while an
 * unknown name gives null. Listed classes must be refused, and malformed input must raise
 * SerializationException.
 */
package kd.bos.mservice.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.management.BadAttributeValueExpException;

import org.junit.Test;

public class BinarySerializationAdapterTest {

	private static final String[] NAMES = { "java", "kdhessian", "nativehessian" };

	static class Bean implements Serializable {
		String name = "order";
		int count = 3;
		BigDecimal amount = new BigDecimal("12.50");
		List<String> tags = Arrays.asList("a", "b");

		@Override
		public boolean equals(Object o) {
			Bean b = (Bean) o;
			return name.equals(b.name) && count == b.count && amount.equals(b.amount) && tags.equals(b.tags);
		}

		@Override
		public int hashCode() {
			// Returns count, so equal beans, which must share the same count, also share a hash
			// code.
			return count;
		}
	}

	interface Marker {
	}

	static class MarkedBase implements Marker {
	}

	/**
	 * MarkedSub gets Marker only through MarkedBase, and the test still expects the java reader to
	 * refuse it.
	 */
	static class MarkedSub extends MarkedBase implements Serializable {
	}

	private static byte[] write(KServiceSerialization serializer, Object obj) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		serializer.serialize(obj, out);
		return out.toByteArray();
	}

	private static <T> T read(KServiceSerialization serializer, byte[] bytes, Class<T> type) {
		return serializer.deserialize(new ByteArrayInputStream(bytes), type);
	}

	@Test
	public void roundTripsThroughEachName() {
		for (String name : NAMES) {
			KServiceSerialization serializer = BinarySerializationAdapter.getSerializer(name);
			byte[] bytes = write(serializer, new Bean());
			assertEquals(name, new Bean(), read(serializer, bytes, Bean.class));
			// A null type still yields the Bean, so the reader must get the type from the bytes
			// alone.
			assertEquals(name, new Bean(), serializer.deserializeWithParameterizedType(new ByteArrayInputStream(bytes), null));
		}
	}

	@Test
	public void defaultIsKdHessian() {
		byte[] bytes = write(BinarySerializationAdapter.getDefaultBinarySerializer(), new Bean());
		// The default serializer's bytes are read with kdhessian, which ties the default to that
		// format.
		assertEquals(new Bean(), read(BinarySerializationAdapter.getSerializer("kdhessian"), bytes, Bean.class));
	}

	@Test
	public void extensionFileDeclaresFurtherNames() {
		KServiceSerialization serializer = BinarySerializationAdapter.getSerializer("javaext");
		assertEquals(new Bean(), read(serializer, write(serializer, new Bean()), Bean.class));
		assertNull(BinarySerializationAdapter.getSerializer("unknown"));
	}

	@Test
	public void blacklistedClassesAreRefused() {
		for (String name : new String[] { "kdhessian", "nativehessian" }) {
			KServiceSerialization serializer = BinarySerializationAdapter.getSerializer(name);
			// The Hessian writers refuse listed classes already on write, while java writes them
			// and refuses only on read, with a SecurityException as the cause.
			assertThrows(name, SecurityException.class, () -> write(serializer, new BadAttributeValueExpException("x")));
			assertThrows(name, SecurityException.class, () -> write(serializer, new AtomicLong(1)));
		}
		KServiceSerialization java = BinarySerializationAdapter.getSerializer("java");
		for (Object gadget : new Object[] { new BadAttributeValueExpException("x"), new MarkedSub() }) {
			byte[] bytes = write(java, gadget);
			SerializationException e = assertThrows(SerializationException.class, () -> read(java, bytes, Object.class));
			assertTrue(e.getCause() instanceof SecurityException);
		}
		// AtomicInteger still round-trips through java, so java's refusal is not applied to every
		// class.
		assertEquals(7, read(java, write(java, new AtomicInteger(7)), AtomicInteger.class).get());
	}

	@Test
	public void garbageBytesGiveSerializationException() {
		for (String name : NAMES) {
			KServiceSerialization serializer = BinarySerializationAdapter.getSerializer(name);
			// Bytes that no format can parse must surface as SerializationException in every
			// format.
			assertThrows(name, SerializationException.class, () -> read(serializer, "@garbage".getBytes(), Bean.class));
		}
	}
}
