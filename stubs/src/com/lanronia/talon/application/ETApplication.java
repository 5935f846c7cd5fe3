/* Stand-in for the Talon application: runs the workbench, and at start loads the contributed object overview delegates. */
package com.lanronia.talon.application;

import com.lanronia.talon.core.contrib.ETObjectOverviewDelegates;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;

public class ETApplication implements IApplication {

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				public String getInitialWindowPerspectiveId() {
					return ETPerspective.ID;
				}

				public void postStartup() {
					ETObjectOverviewDelegates.load();
				}
			});
			return EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
	}
}
