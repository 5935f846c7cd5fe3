/* Stand-in for the Talon datasource library's element types of the explorer's tree nodes. */
package com.lanronia.common.datasource.core.support;

public enum ETElementTypeEnum {
	DATABASE, SCHEMA, TABLE, VIEW, PROCEDURE, FUNCTION;

	public int getValue() {
		return ordinal();
	}
}
