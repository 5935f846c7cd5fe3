/* Stand-in for the Talon database object library: what the property enums of the translators implement; toString() is the property's name. */
package com.lanronia.dbobject.generic.properties;

public interface EnumTranslatorProperties {
}
