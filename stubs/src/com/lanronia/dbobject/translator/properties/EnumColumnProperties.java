/* Stand-in for the Talon database object library: the properties of a column; the LOB ones and Unused are other servers' and PostgreSQL has none of them. */
package com.lanronia.dbobject.translator.properties;

import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;

public enum EnumColumnProperties implements EnumTranslatorProperties {
	Datatype, Nullable, Default, LOBCache, LOBChunk, LOBColumn, LOBEnableStorageInRow, LOBLogging, LOBPercentVersion, LOBReads, LOBStorage, LOBTablespace, Unused
}
