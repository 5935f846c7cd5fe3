/* Stand-in for the Talon datasource explorer: a node of its tree, whose data is the database object it shows. */
package com.lanronia.talon.datasource.explorer;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.talon.core.model.tree.IETModelElement;
import com.lanronia.talon.core.model.tree.IETTreeNode;
import com.lanronia.talon.core.support.IETContentProvider;

public class ETTreeNode implements IETTreeNode, IETModelElement {

	private final IETContentProvider contentProvider;

	private final ETTreeNode parent;

	private final String name;

	private final ETElementTypeEnum elementType;

	private final Object data;

	ETTreeNode[] children;

	public ETTreeNode(IETContentProvider contentProvider, ETTreeNode parent, String name, ETElementTypeEnum elementType, Object data) {
		this.contentProvider = contentProvider;
		this.parent = parent;
		this.name = name;
		this.elementType = elementType;
		this.data = data;
	}

	public IETModelElement getModelElement() {
		return this;
	}

	public Object getData() {
		return data;
	}

	public IETContentProvider getContentProvider() {
		return contentProvider;
	}

	public ETElementTypeEnum getElementType() {
		return elementType;
	}

	public String getLabel() {
		return name;
	}

	public String getName() {
		return name;
	}

	public boolean hasOverviewInfo() {
		return data instanceof ObjectRoot;
	}

	public ETTreeNode getParent() {
		return parent;
	}

	public String toString() {
		return getLabel();
	}
}
