/* Stand-in for the Talon connection library's identifier quoting of a server. */
package com.lanronia.dbconnection;

public class QuoteName {

	private final String quote;

	public QuoteName(String quote) {
		this.quote = quote;
	}

	/**
	 * Quotes the identifier, doubling any quote inside it.
	 */
	public String quote(String identifier) {
		return quote + identifier.replace(quote, quote + quote) + quote;
	}
}
