/* Stand-in for the Talon database object library: the schema, name and type of a database object. */
package com.lanronia.dbobject.generic;

public class ObjectIdentifier {

	private final String schema;

	private final String name;

	private final EnumObjectType type;

	public ObjectIdentifier(String schema, String name, EnumObjectType type) {
		this.schema = schema;
		this.name = name;
		this.type = type;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	public EnumObjectType getType() {
		return type;
	}
}
