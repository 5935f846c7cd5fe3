/* Stand-in for the Talon database object library: an object that has columns, empty until they are loaded. */
package com.lanronia.dbobject.generic;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ColumnsContainer extends ObjectRoot {

	private Collection<Column> columns = new ArrayList<Column>();

	protected ColumnsContainer(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}

	public Collection<Column> getColumns() {
		return columns;
	}

	public void setColumns(Collection<Column> columns) {
		this.columns = columns;
	}
}
