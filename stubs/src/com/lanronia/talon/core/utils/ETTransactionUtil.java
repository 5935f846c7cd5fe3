/* Stand-in for the Talon core: runs model transactions one at a time. */
package com.lanronia.talon.core.utils;

public final class ETTransactionUtil {

	private ETTransactionUtil() {
	}

	public static synchronized void execTransaction(Runnable transaction) {
		transaction.run();
	}
}
