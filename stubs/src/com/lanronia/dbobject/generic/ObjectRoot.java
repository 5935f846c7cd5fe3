/* Stand-in for the Talon database object library: the model object of a database object. */
package com.lanronia.dbobject.generic;

public abstract class ObjectRoot {

	private final ObjectIdentifier objectIdentifier;

	protected ObjectRoot(ObjectIdentifier objectIdentifier) {
		this.objectIdentifier = objectIdentifier;
	}

	public ObjectIdentifier getObjectIdentifier() {
		return objectIdentifier;
	}
}
