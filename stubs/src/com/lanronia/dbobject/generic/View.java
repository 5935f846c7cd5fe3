/* Stand-in for the Talon database object library: a view. */
package com.lanronia.dbobject.generic;

public class View extends ColumnsContainer {

	public View(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}
}
