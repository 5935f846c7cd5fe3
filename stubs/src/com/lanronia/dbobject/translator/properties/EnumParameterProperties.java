/* Stand-in for the Talon database object library: the properties of a parameter. */
package com.lanronia.dbobject.translator.properties;

import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;

public enum EnumParameterProperties implements EnumTranslatorProperties {
	ParameterName, Datatype, Mode
}
