/* Stand-in for the Talon database object library: a procedure. */
package com.lanronia.dbobject.generic;

public class Procedure extends ParameterContainer {

	public Procedure(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}
}
