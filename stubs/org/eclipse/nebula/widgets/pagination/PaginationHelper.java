// Eclipse Nebula Pagination の PaginationHelper の代わり（このプロジェクトが使う部分のみ）
package org.eclipse.nebula.widgets.pagination;

import java.util.Locale;

/**
 * ページ番号の並びと件数表示の文字列を作る.
 */
public final class PaginationHelper {

	private PaginationHelper() {
	}

	/**
	 * 表示するページ番号（0 から）を返す. -1 は省略した区間を表す.
	 * ページ数が max 以下なら全ページ、それより多いときは
	 * 先頭・末尾のページと、現在ページを中心とした max-2 ページを返す.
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
	 * "先頭-末尾 of 全件数" の形の件数表示（英語のみ. locale は使わない）.
	 */
	public static String getResultsText(final PageableController controller, final Locale locale) {
		final long total = controller.getTotalElements();
		final long start = total == 0 ? 0 : controller.getPageOffset() + 1;
		final long end = Math.min(controller.getPageOffset() + controller.getPageSize(), total);
		return start + "-" + end + " of " + total;
	}
}
