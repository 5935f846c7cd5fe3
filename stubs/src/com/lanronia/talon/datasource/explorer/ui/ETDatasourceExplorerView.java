/*
 * Stand-in for the Talon datasource explorer view: the tree of the database that the settings
 * name; its selection is the site's, and its context menu offers the registered default actions.
 */
package com.lanronia.talon.datasource.explorer.ui;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.talon.core.support.ETDatasource;
import com.lanronia.talon.datasource.explorer.ETDatabaseContentProvider;
import com.lanronia.talon.datasource.explorer.ui.actions.framework.ETGenericActionProvider;

import java.sql.SQLException;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class ETDatasourceExplorerView extends ViewPart {

	private TreeViewer viewer;

	public void createPartControl(Composite parent) {
		ETDatasource datasource = new ETDatasource(ServerIdentifier.fromSettings());
		try {
			datasource.connect();
		} catch (SQLException e) {
			ETLogFactory.getLog(null, ETDatasourceExplorerView.class).error(e, e);
			setContentDescription(e.getMessage());
		}
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.setContentProvider(new ETDatabaseContentProvider(datasource));
		viewer.setInput(datasource);
		getSite().setSelectionProvider(viewer);

		MenuManager menuMgr = new MenuManager();
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				ETGenericActionProvider.fillMenu(manager, viewer.getStructuredSelection());
			}
		});
		viewer.getControl().setMenu(menuMgr.createContextMenu(viewer.getControl()));
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
