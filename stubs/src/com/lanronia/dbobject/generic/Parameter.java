/* Stand-in for the Talon database object library: a parameter of a procedure or function. */
package com.lanronia.dbobject.generic;

public class Parameter extends DatatypeContainer {

	private String mode;

	public Parameter(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}
