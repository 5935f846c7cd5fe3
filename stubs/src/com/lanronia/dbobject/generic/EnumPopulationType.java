/* Stand-in for the Talon database object library: what a population loads into a model object. */
package com.lanronia.dbobject.generic;

public enum EnumPopulationType {
	ATTRIBUTES
}
