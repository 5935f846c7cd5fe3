/* Stand-in for the Talon core: the model element behind a tree node; its data is the database object. */
package com.lanronia.talon.core.model.tree;

public interface IETModelElement {

	Object getData();
}
