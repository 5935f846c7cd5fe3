/*
 * Holds the rows and column headers computed for one explorer tree node as a leaf with no parent
 * or children. Both arrays start empty, so readers see empty arrays rather than null until a
 * setter replaces them whole.
 */
package com.lanronia.talon.objectoverview.ui.views;

import com.lanronia.talon.core.model.tree.IETTreeNode;

import org.eclipse.core.runtime.PlatformObject;

/**
 * Flat {@link IETObjectDescriptor}: the overview rows and headers of one node, with no parent
 * and no children.
 *
 */
public class ETObjectDescriptor extends PlatformObject implements IETObjectDescriptor {

	private final IETTreeNode element;

	private Object[] data = new Object[0];

	private Object[] metadata = new Object[0];

	public ETObjectDescriptor(IETTreeNode element) {
		this.element = element;
	}

	public IETObjectDescriptor getParent() {
		return null;
	}

	public IETObjectDescriptor[] getChildren() {
		return new IETObjectDescriptor[0];
	}

	public boolean hasChildren() {
		return false;
	}

	public Object[] getData() {
		return data;
	}

	/**
	 * Keeps the caller's array reference. Each element is read as one row, itself an Object[] of
	 * cells.
	 */
	public void setData(Object[] data) {
		this.data = data;
	}

	public Object[] getMetadata() {
		return metadata;
	}

	/**
	 * Each entry labels one column, in the same order as the cells of every row.
	 */
	public void setMetadata(Object[] metadata) {
		this.metadata = metadata;
	}

	public IETTreeNode getElement() {
		return element;
	}
}
