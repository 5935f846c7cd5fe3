package com.lanronia.talon.objectoverview.ui.views;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.talon.core.model.tree.IETTreeNode;
import com.lanronia.talon.core.support.IETContentProvider;
import com.lanronia.talon.objectoverview.ETObjectOverviewPlugin;

import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Overrides TableViewer to provide synchronized methods and additional
 * functionality.
 * 
 * 
 */
public class ETObjectOverviewControl extends TableViewer {
	private static Log log = ETLogFactory.getLog(ETObjectOverviewPlugin.getDefault(),
			ETObjectOverviewControl.class);

	private ETObjectOverviewView parentView = null;

	/**
	 * The current {@link IETObjectDescriptor} object instance.
	 */
	private IETObjectDescriptor objectDesc = null;

	/**
	 * Constructor.
	 * 
	 * @see org.eclipse.jface.viewers.TableViewer#TableViewer(org.eclipse.swt.widgets.Composite,
	 *      int)
	 */
	public ETObjectOverviewControl(ETObjectOverviewView view, Composite parent,
			int style) {
		super(parent, style);
		parentView = view;
		init();
	}

	/**
	 * Initializes the table.
	 */
	private void init() {
		if (getTable() != null && !getTable().isDisposed()) {
			getTable().setHeaderVisible(true);
			getTable().setLinesVisible(true);
		}
		initDND();
	}

	/**
	 * Returns the selected rows in the {@link ETObjectOverviewControl}.
	 * 
	 * @return The selected {@link IStructuredSelection}.
	 */
	public IStructuredSelection getSelectedItems() {
		ISelection selection = getSelection();

		if (selection instanceof IStructuredSelection)
			return ((IStructuredSelection) selection);

		return null;
	}

	/**
	 * Initializes the drag and drop functionality for the
	 * {@link ETObjectOverviewControl}.
	 */
	private void initDND() {
		Transfer[] transfers = new Transfer[] { TextTransfer.getInstance() };
		addDragSupport(DND.DROP_COPY | DND.DROP_DEFAULT | DND.DROP_MOVE,
				transfers, new DragSourceListener() {

					public void dragStart(DragSourceEvent event) {
						// A drag starts only when the viewer's selection is structured.
						if (getSelectedItems() == null)
							event.doit = false;
					}

					public void dragSetData(DragSourceEvent event) {
						try {
							if (getSelectedItems() != null) {
								Object[] elements = getSelectedItems()
										.toArray();
								StringBuffer sb = new StringBuffer("");

								// Each row is an Object[] and only its first cell is copied. Rows
								// are joined with ", " and the last one ends with a space, e.g.
								// rows A and B give "A, B ". Rows that are not arrays are skipped.
								for (int i = 0; i < elements.length; i++) {
									Object obj = elements[i];

									if (obj instanceof Object[]) {
										if (i < elements.length - 1)
											sb.append(((Object[]) obj)[0]
													.toString()).append(", ");
										else
											sb.append(((Object[]) obj)[0]
													.toString()).append(" ");
									}
								}

								// Data is set only for text, the single transfer type registered
								// above.
								if (TextTransfer.getInstance().isSupportedType(
										event.dataType)) {
									event.data = sb.toString();
								}
								sb = null;
							}
						} catch (RuntimeException e) {
							log.error(e,e);
						}
					}

					public void dragFinished(DragSourceEvent event) {
					}
				});
	}

	/**
	 * @see org.eclipse.jface.viewers.ContentViewer#inputChanged(java.lang.Object,
	 *      java.lang.Object)
	 */
	protected void inputChanged(Object input, Object oldInput) {
	}

	/**
	 * Updates the given object overview table data and headers; does nothing
	 * fancy nor performs long-running operations.
	 * 
	 * @param newObjectDesc
	 *            The {@link IETObjectDescriptor} corresponding to the input node.
	 * @param node
	 *            The {@link IETTreeNode} instance that corresponds to the current
	 *            input.
	 * @param prevNode
	 *            The {@link IETTreeNode} object instance that corresponds to an
	 *            input before the update (and could be <CODE>null</CODE> if
	 *            there wasn't a valid input node before the update).
	 */
	protected synchronized void updateTable(IETObjectDescriptor newObjectDesc,
			IETTreeNode node, IETTreeNode prevNode) {
		// Exceptions are logged at debug level and never reach the caller.
		try {
			// table is disposed in Eclipse side if viewpart is closed in Eclipse Viewpart
			if (getControl().isDisposed())
				return;
			// nothing to show, exit
			if (newObjectDesc == null)
				return;
			try {
				getControl().setRedraw(false);
				final Table table = getTable();

				int iColumn = 0;
				final Object[] columnHeaders = newObjectDesc
						.getMetadata();

				// With no earlier descriptor, or one without metadata, the previous headers count
				// as empty, which forces the columns to be rebuilt.
				Object[] prevColumnHeaders = (objectDesc != null && objectDesc
						.getMetadata().length > 0) ? objectDesc.getMetadata()
						: new Object[] {};

				try {
					int newType = node.getElementType().getValue();							
					int oldType = (prevNode != null) ? prevNode.getElementType()
							.getValue() : -1;
					IETContentProvider newProvider = node
							.getContentProvider();
					IETContentProvider oldProvider = (prevNode != null) ? prevNode
							.getContentProvider()
							: null;
					
					// Columns are rebuilt only if the element type or content provider changed, or
					// the headers shown are none or others (prevNode's update may have been
					// cancelled before it was shown). Otherwise the existing columns, including
					// any the user moved, are kept.
					if (newType != oldType
							|| newProvider != oldProvider
							|| prevColumnHeaders.length == 0
							|| !Arrays.equals(prevColumnHeaders, columnHeaders)) {
						// Columns are disposed from the last one, so the index stays valid while
						// the count shrinks.
						while (table.getColumnCount() > 0) {
							int lastOne = table.getColumnCount() - 1;
							table.getColumn(lastOne).dispose();
						}

						while (iColumn < columnHeaders.length) {
							TableColumn tc = new TableColumn(table,
									SWT.LEFT);
							tc.setText(String.valueOf(columnHeaders[iColumn]));
							tc.setMoveable(true);
							++iColumn;
						}
					}
				} catch (Exception e) {
					log.debug(e,e);
				}

				/*
				 * Refresh the viewer without updating existing labels.
				 */
				this.refresh(false);

				// resize the columns to show them at the current size of data
				for (int i = 0; i < table.getColumnCount(); i++) {
					// Packing after the refresh sizes each column to the new row data.
					table.getColumn(i).pack();
				}
			} catch (Exception e) {
				log.debug(e,e);
			}
		} catch (Exception e) {
			log.debug(e,e);
		} finally {
			if (!getControl().isDisposed()) {
				getControl().setRedraw(true);
				updateToolTip(node);
			}
			// objectDesc is replaced even when newObjectDesc is null, so the next update rebuilds
			// the columns.
			objectDesc = newObjectDesc;
		}
	}

	/**
	 * Sets tooltip of parent view part.
	 * 
	 * @param node
	 *            the {@link IETTreeNode} from which to derive a tooltip.
	 */
	private void updateToolTip(IETTreeNode node) {
		if (parentView != null)
			parentView.setViewToolTip(node, false);
	}

	/**
	 * Returns the current object descriptor in use.
	 * 
	 * @return The {@link IETObjectDescriptor} in use by the receiver, or
	 *         <CODE>null</CODE> if none has been set yet.
	 */
	public IETObjectDescriptor getObjectDesc() {
		return objectDesc;
	}
}
