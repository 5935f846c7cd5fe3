/* Stand-in for the Talon core: the content provider of a database's tree nodes. */
package com.lanronia.talon.core.contentproviders;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.talon.core.model.tree.IETTreeNode;
import com.lanronia.talon.core.support.IETContentProvider;

public interface IETDBContentProvider extends IETContentProvider {

	ServerIdentifier getNativeDatasource();

	/**
	 * The node's path, as the status line shows it.
	 */
	String getConsumerPath(IETTreeNode node);
}
