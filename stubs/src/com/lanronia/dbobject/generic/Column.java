/* Stand-in for the Talon database object library: a column; a getter for each column property that the server has. */
package com.lanronia.dbobject.generic;

public class Column extends DatatypeContainer {

	private Boolean nullable;

	private String defaultValue;

	public Column(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}

	public Boolean getNullable() {
		return nullable;
	}

	public void setNullable(Boolean nullable) {
		this.nullable = nullable;
	}

	public String getDefault() {
		return defaultValue;
	}

	public void setDefault(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
