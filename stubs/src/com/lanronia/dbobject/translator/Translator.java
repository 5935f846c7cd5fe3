/* Stand-in for the Talon database object library: which properties of an object type a population loads, in a stable order, and the translators of its sub-objects. */
package com.lanronia.dbobject.translator;

import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Translator {

	private final Set<EnumTranslatorProperties> requestedProperties;

	private final Map<EnumObjectType, Translator> subTranslators = new EnumMap<EnumObjectType, Translator>(EnumObjectType.class);

	public Translator(EnumTranslatorProperties[] properties) {
		requestedProperties = new LinkedHashSet<EnumTranslatorProperties>(Arrays.asList(properties));
	}

	public void clearRequestedProperty(EnumTranslatorProperties property) {
		requestedProperties.remove(property);
	}

	public void clearAllRequestedProperties() {
		requestedProperties.clear();
	}

	public void setRequestedProperty(EnumTranslatorProperties property) {
		requestedProperties.add(property);
	}

	public Set<EnumTranslatorProperties> getAllRequestedProperties() {
		return Collections.unmodifiableSet(requestedProperties);
	}

	public void addSubTranslator(EnumObjectType type, Translator translator) {
		subTranslators.put(type, translator);
	}

	/**
	 * The translator of the given sub-object type, <CODE>null</CODE> when none was added.
	 */
	public Translator getSubTranslator(EnumObjectType type) {
		return subTranslators.get(type);
	}
}
