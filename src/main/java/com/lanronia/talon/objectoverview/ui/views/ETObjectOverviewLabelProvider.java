/*
 * Turns each overview row, an array of cell values, into table text. It gives no images, shows the
 * cell at the column index through String.valueOf, and gives empty text for anything that is not
 * an array or lacks that cell.
 */
package com.lanronia.talon.objectoverview.ui.views;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels the rows of an {@link ETObjectOverviewControl}: a row is an <CODE>Object[]</CODE> and
 * column i shows its cell i as text.
 *
 */
public class ETObjectOverviewLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	/**
	 * String.valueOf(Object) turns a null cell into the text "null", not an empty string.
	 */
	public String getColumnText(Object element, int columnIndex) {
		// A row interrupted by a cancel has fewer cells than headers.
		if (element instanceof Object[] && columnIndex < ((Object[]) element).length)
			return String.valueOf(((Object[]) element)[columnIndex]);
		// For example, a row of 2 cells under 4 headers shows "" in columns 2 and 3.
		return ""; //$NON-NLS-1$
	}
}
