/* Stand-in for the Talon connection library's factory of a server's identifier quoting. */
package com.lanronia.dbconnection;

public final class QuoteNameFactory {

	private QuoteNameFactory() {
	}

	public static QuoteName create(ServerIdentifier server) {
		// PostgreSQL quotes identifiers in double quotes
		return new QuoteName("\""); //$NON-NLS-1$
	}
}
