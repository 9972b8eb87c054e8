// Eclipse Nebula Pagination の Resources の代わり（このプロジェクトが使う部分のみ）
package org.eclipse.nebula.widgets.pagination;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * ページ操作部品の表示文字列と色.
 */
public final class Resources {
	private static final Map<String, String> TEXTS = new HashMap<String, String>();
	private static final Map<RGB, Color> COLORS = new HashMap<RGB, Color>();

	static {
		TEXTS.put("PaginationRenderer.previous", "Previous");
		TEXTS.put("PaginationRenderer.next", "Next");
		TEXTS.put("PaginationRenderer.separator", "...");
	}

	private Resources() {
	}

	// 英語の文字列だけを持つ（locale は使わない）. 知らないキーはそのまま返す
	public static String getText(final String key, final Locale locale) {
		final String text = TEXTS.get(key);
		return text != null ? text : key;
	}

	// RGB ごとに Color を一つだけ作って使い回す
	public static Color getColor(final RGB rgb) {
		Color color = COLORS.get(rgb);
		if (color == null) {
			color = new Color(rgb);
			COLORS.put(rgb, color);
		}
		return color;
	}
}
