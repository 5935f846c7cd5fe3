/* Stand-in for the Talon database object library: a table. */
package com.lanronia.dbobject.generic;

public class Table extends ColumnsContainer {

	public Table(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}
}
