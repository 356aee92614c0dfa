/*
 * An unchecked wrapper for serialization failures that keeps the underlying cause.
 */
package kd.bos.mservice.serialization;

public class SerializationException extends RuntimeException {

	public SerializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
