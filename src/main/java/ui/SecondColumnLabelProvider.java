/*
 * Gives the second column of the results viewer each SearchEntry's snippet as its text.
 */
package ui;

import org.eclipse.jface.viewers.ColumnLabelProvider;

final class SecondColumnLabelProvider extends ColumnLabelProvider
{
	SecondColumnLabelProvider()
	{
	}

	@Override
	public final String getText(Object element)
	{
		SearchEntry entry = (SearchEntry) element;
		return entry.snippet;
	}
}
