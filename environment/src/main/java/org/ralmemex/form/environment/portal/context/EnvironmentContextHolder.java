/*
 * Keeps one EnvironmentContext per thread in a ThreadLocal, so a value set on a thread is visible
 * only to code running on that thread.
 */
package org.ralmemex.form.environment.portal.context;

public final class EnvironmentContextHolder {

	private static final ThreadLocal<EnvironmentContext> HOLDER = new ThreadLocal<>();

	private EnvironmentContextHolder() {}

	public static EnvironmentContext getContext() {
		return HOLDER.get();
	}

	public static void setContext(EnvironmentContext environmentContext) {
		// Null removes the entry rather than storing it, so getContext afterwards returns null.
		if (environmentContext == null) {
			resetContext();
		} else {
			HOLDER.set(environmentContext);
		}
	}

	public static void resetContext() {
		HOLDER.remove();
	}
}
