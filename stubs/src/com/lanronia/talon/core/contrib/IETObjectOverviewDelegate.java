/* Stand-in for the Talon core: what a plug-in contributes to show tree nodes in an object overview. */
package com.lanronia.talon.core.contrib;

import com.lanronia.talon.core.model.tree.IETTreeNode;

public interface IETObjectOverviewDelegate {

	void show(IETTreeNode node);

	void registerActions();
}
