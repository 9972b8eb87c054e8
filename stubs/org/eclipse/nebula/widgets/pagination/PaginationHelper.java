// Stand-in for Eclipse Nebula Pagination's PaginationHelper (only the parts this project uses)
package org.eclipse.nebula.widgets.pagination;

import java.util.Locale;

/**
 * Builds the list of page numbers and the count text.
 */
public final class PaginationHelper {

	private PaginationHelper() {
	}

	/**
	 * Returns the page numbers to show (from 0). -1 stands for a left-out range.
	 * With at most max pages, all pages; with more,
	 * the first and last pages and max-2 pages around the current page.
	 */
	public static int[] getPageIndexes(final int currentPage, final int totalPages, final int max) {
		if (totalPages <= max) {
			final int[] indexes = new int[totalPages];
			for (int i = 0; i < indexes.length; i++) {
				indexes[i] = i;
			}
			return indexes;
		}
		final int width = Math.max(max - 2, 1);
		final int last = totalPages - 1;
		int start = currentPage - width / 2;
		if (start < 1) {
			start = 1;
		}
		int end = start + width - 1;
		if (end > last - 1) {
			end = last - 1;
			start = end - width + 1;
		}

		final int[] buffer = new int[width + 4];
		int count = 0;
		buffer[count++] = 0;
		if (start > 1) {
			buffer[count++] = -1;
		}
		for (int page = start; page <= end; page++) {
			buffer[count++] = page;
		}
		if (end < last - 1) {
			buffer[count++] = -1;
		}
		buffer[count++] = last;

		final int[] indexes = new int[count];
		System.arraycopy(buffer, 0, indexes, 0, count);
		return indexes;
	}

	/**
	 * Count text in the form "first-last of total" (English only; locale unused).
	 */
	public static String getResultsText(final PageableController controller, final Locale locale) {
		final long total = controller.getTotalElements();
		final long start = total == 0 ? 0 : controller.getPageOffset() + 1;
		final long end = Math.min(controller.getPageOffset() + controller.getPageSize(), total);
		return start + "-" + end + " of " + total;
	}
}
