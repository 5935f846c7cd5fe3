/* Stand-in for the Talon database object library: a prepared piece of work, such as a population. */
package com.lanronia.dbobject.core;

public interface Executable {

	void execute();
}
