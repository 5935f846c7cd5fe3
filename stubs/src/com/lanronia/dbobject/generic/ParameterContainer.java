/* Stand-in for the Talon database object library: an object that has parameters, null until they are loaded. */
package com.lanronia.dbobject.generic;

import org.eclipse.emf.common.util.EList;

public abstract class ParameterContainer extends ObjectRoot {

	private EList<Parameter> parameters;

	protected ParameterContainer(ObjectIdentifier objectIdentifier) {
		super(objectIdentifier);
	}

	public EList<Parameter> getParameters() {
		return parameters;
	}

	public void setParameters(EList<Parameter> parameters) {
		this.parameters = parameters;
	}
}
