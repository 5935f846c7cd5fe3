/* Stand-in for the Talon perspective: the datasource explorer beside the Object Overview. */
package com.lanronia.talon.application;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class ETPerspective implements IPerspectiveFactory {

	public static final String ID = "com.lanronia.talon.core.perspective"; //$NON-NLS-1$

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		layout.addView("com.lanronia.talon.datasource.explorer.view", IPageLayout.LEFT, 0.35f, layout.getEditorArea()); //$NON-NLS-1$
		layout.addView("com.lanronia.talon.ui.views.objectoverview.ETObjectOverviewView", IPageLayout.RIGHT, 0.65f, layout.getEditorArea()); //$NON-NLS-1$
	}
}
