/* Stand-in for the Talon core: a node of the datasource explorer's tree. */
package com.lanronia.talon.core.model.tree;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.talon.core.support.IETContentProvider;

public interface IETTreeNode {

	IETModelElement getModelElement();

	IETContentProvider getContentProvider();

	ETElementTypeEnum getElementType();

	String getLabel();

	String getName();

	boolean hasOverviewInfo();
}
