package com.lanronia.talon.objectoverview;

/**
 * Governs help context IDs for the component.
 * For every plugin, views, non-trivial dialogs, etc.
 * should have an ID declared here.
 *
 */
public interface IHelpContextIds {

	public static final String PREFIX =
		"com.lanronia.talon.help."; //$NON-NLS-1$
	
	/**
	 * The full ID is the shared prefix followed by the view's own suffix.
	 */
	public static final String OBJECT_OVERVIEW_VIEW = PREFIX + "object_overview_view"; //$NON-NLS-1$
}
