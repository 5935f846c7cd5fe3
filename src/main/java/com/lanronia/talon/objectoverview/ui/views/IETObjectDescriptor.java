package com.lanronia.talon.objectoverview.ui.views;

import com.lanronia.talon.core.model.tree.IETTreeNode;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Interface for describing data elements contained within the object overview.
 * 
 * 
 */
public interface IETObjectDescriptor extends IAdaptable {

	/**
	 * Returns the parent descriptor or <code>null</code> if none.
	 * 
	 * @return The parent {@link IETObjectDescriptor}, or
	 *         <CODE>null</CODE> if none.
	 */
	public IETObjectDescriptor getParent();

	/**
	 * Returns children of this descriptor.
	 * 
	 * @return The child {@link IETObjectDescriptor} elements of this object.
	 */
	public IETObjectDescriptor[] getChildren();

	/**
	 * Returns whether this descriptor has children or not.
	 * 
	 * @return <CODE>true</CODE> if this descriptor has any child nodes.
	 */
	public boolean hasChildren();

	/**
	 * Returns the descriptor data array.
	 * 
	 * @return The data with which this descriptor has been populated.
	 */
	public Object[] getData();

	/**
	 * Sets the descriptor data.
	 * 
	 * @param data
	 *            Sets the data with which to fill this descriptor.
	 */
	public void setData(Object[] data);

	/**
	 * Returns the descriptor column metadata.
	 * 
	 * @return The column metadata values.
	 */
	public Object[] getMetadata();

	/**
	 * Sets the full column metadata.
	 * 
	 * @param metadata
	 *            The column metadata with which to fill this descriptor.
	 */
	public void setMetadata(Object[] metadata);

	/**
	 * Returns the com.lanronia.talon.core.model.tree.IETTreeNode corresponding
	 * to this descriptor.
	 * 
	 * @return The {@link IETTreeNode} for this object overview data.
	 */
	public IETTreeNode getElement();

}
