/* Stand-in for the Talon database object library: the properties of a procedure. */
package com.lanronia.dbobject.translator.properties;

import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;

public enum EnumProcedureProperties implements EnumTranslatorProperties {
	Parameters
}
