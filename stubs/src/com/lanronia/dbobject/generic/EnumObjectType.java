/* Stand-in for the Talon database object library: the types of database objects. */
package com.lanronia.dbobject.generic;

public enum EnumObjectType {
	COLUMN, PARAMETER, TABLE, VIEW, PROCEDURE, FUNCTION
}
