/* Stand-in for the Talon core: the content provider of the explorer's tree nodes. */
package com.lanronia.talon.core.support;

public interface IETContentProvider {

	ETDatasource getDatasource();
}
