/* Stand-in for the Talon core: a command that works on a datasource. */
package com.lanronia.talon.core.commands;

import com.lanronia.talon.core.support.ETDatasource;

public interface IETDBCommand extends IETCommand {

	void setProvider(ETDatasource provider);
}
