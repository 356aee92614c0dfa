/*
 * A Hessian serializer that sends a BitSet as a small Serializable holder of its long words, and
 * readResolve rebuilds the BitSet from those words.
 */
package kd.bos.mservice.common.serialization.support.nativehessian;

import com.caucho.hessian.io.AbstractSerializer;
import com.caucho.hessian.io.Serializer;

import java.io.Serializable;
import java.util.BitSet;

public class BitSetSerializer extends AbstractSerializer {

	public static Serializer create() {
		return new BitSetSerializer();
	}

	@Override
	protected Object writeReplace(Object obj) {
		// Bits 3 and 100 give the words {8, 1L<<36}: bit 3 sits in word 0, and bit 100 sits in
		// word 1 at position 36.
		return new BitSetReplace(((BitSet) obj).toLongArray());
	}

	private static class BitSetReplace implements Serializable {

		private final long[] words;

		BitSetReplace(long[] words) {
			this.words = words;
		}

		private Object readResolve() {
			return BitSet.valueOf(words);
		}
	}
}
