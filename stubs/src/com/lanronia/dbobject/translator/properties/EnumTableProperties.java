/* Stand-in for the Talon database object library: the properties of a table. */
package com.lanronia.dbobject.translator.properties;

import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;

public enum EnumTableProperties implements EnumTranslatorProperties {
	Columns
}
