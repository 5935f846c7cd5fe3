/* Stand-in for the Talon database object library: a function. */
package com.lanronia.dbobject.generic;

public class Function extends ParameterContainer {

	public Function(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}
}
