/* Stand-in for the Talon database object library: creates translators that request every property of their object type. */
package com.lanronia.dbobject.translator;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.translator.properties.EnumColumnProperties;
import com.lanronia.dbobject.translator.properties.EnumFunctionProperties;
import com.lanronia.dbobject.translator.properties.EnumParameterProperties;
import com.lanronia.dbobject.translator.properties.EnumProcedureProperties;
import com.lanronia.dbobject.translator.properties.EnumTableProperties;
import com.lanronia.dbobject.translator.properties.EnumViewProperties;

public final class FactoryTranslator {

	private FactoryTranslator() {
	}

	public static Translator create(EnumServerType serverType, String serverVersion, EnumObjectType type) {
		switch (type) {
		case COLUMN:
			return new Translator(EnumColumnProperties.values());
		case PARAMETER:
			return new Translator(EnumParameterProperties.values());
		case TABLE:
			return new Translator(EnumTableProperties.values());
		case VIEW:
			return new Translator(EnumViewProperties.values());
		case PROCEDURE:
			return new Translator(EnumProcedureProperties.values());
		default:
			return new Translator(EnumFunctionProperties.values());
		}
	}
}
