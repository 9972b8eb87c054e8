/*
 * Gives the third column of the results viewer each SearchEntry's fileDate as its text.
 */
package ui;

import org.eclipse.jface.viewers.ColumnLabelProvider;

final class ThirdColumnLabelProvider extends ColumnLabelProvider
{
	ThirdColumnLabelProvider()
	{
	}

	@Override
	public final String getText(Object element)
	{
		SearchEntry entry = (SearchEntry) element;
		return entry.fileDate;
	}
}
