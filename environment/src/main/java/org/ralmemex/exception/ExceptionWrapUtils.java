package org.ralmemex.exception;

/**
 * Wraps checked exceptions into unchecked ones.
 */
public final class ExceptionWrapUtils {

	private ExceptionWrapUtils() {
	}

	/**
	 * Returns the exception itself when it is unchecked, else a RuntimeException caused by it.
	 *
	 * @param e the exception to wrap
	 * @return the unchecked exception to throw
	 */
	public static RuntimeException wrap(Exception e) {
		return e instanceof RuntimeException runtimeException ? runtimeException : new RuntimeException(e);
	}
}
