/*
 * Gives the first column of the results viewer each SearchEntry's path as its text.
 */
package ui;

import org.eclipse.jface.viewers.ColumnLabelProvider;

final class FirstColumnLabelProvider extends ColumnLabelProvider
{
	FirstColumnLabelProvider()
	{
	}

	@Override
	public final String getText(Object element)
	{
		SearchEntry entry = (SearchEntry) element;
		return entry.path;
	}
}
