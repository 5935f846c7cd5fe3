/* Stand-in for the Talon database object library: the properties of a function. */
package com.lanronia.dbobject.translator.properties;

import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;

public enum EnumFunctionProperties implements EnumTranslatorProperties {
	Parameters
}
