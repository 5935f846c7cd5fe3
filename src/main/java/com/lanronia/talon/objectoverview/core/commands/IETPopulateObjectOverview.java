package com.lanronia.talon.objectoverview.core.commands;

import com.lanronia.talon.core.commands.IETRunnableDBCommand;
import com.lanronia.talon.objectoverview.ui.views.IETObjectDescriptor;

/**
 * Command contract for a command that retrieves information
 * for the ETObjectOverview view
 *
 */
public interface IETPopulateObjectOverview extends IETRunnableDBCommand {

	/**
	 * Retrieve the IETObjectDescriptor that contains the information
	 * that is displayed on the ETObjectOverview view.
	 * 
	 * @return IETObjectDescriptor
	 */
	IETObjectDescriptor getObjectDescriptor();

	/**
	 * Flag that determines whether the command should
	 * refresh the model before populating the view.  
	 * 
	 * @param refreshModel
	 */
	public void setRefreshModel(boolean refreshModel);

}
