/*
 * A demo that round-trips the command-line arguments as an ArrayList through each named format and
 * through the default serializer, then prints what comes back for each one.
 */
package kd.bos.mservice.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class SerializationExample {

	public static void main(String[] args) {
		ArrayList<String> words = new ArrayList<>(Arrays.asList(args));
		for (String name : new String[] { "java", "kdhessian", "nativehessian", null }) {
			// A null name selects the default serializer, and its output line is labelled
			// "default".
			KServiceSerialization serializer = name == null ? BinarySerializationAdapter.getDefaultBinarySerializer()
					: BinarySerializationAdapter.getSerializer(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			serializer.serialize(words, out);
			Object back = serializer.deserialize(new ByteArrayInputStream(out.toByteArray()), ArrayList.class);
			System.out.println((name == null ? "default" : name) + ": " + back);
		}
	}
}
