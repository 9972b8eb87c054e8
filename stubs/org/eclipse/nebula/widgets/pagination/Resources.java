// Stand-in for Eclipse Nebula Pagination's Resources (only the parts this project uses)
package org.eclipse.nebula.widgets.pagination;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Display strings and colours of the page controls.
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

	// Holds English strings only (locale unused). Unknown keys are returned as they are
	public static String getText(final String key, final Locale locale) {
		final String text = TEXTS.get(key);
		return text != null ? text : key;
	}

	// Makes one Color per RGB and reuses it
	public static Color getColor(final RGB rgb) {
		Color color = COLORS.get(rgb);
		if (color == null) {
			color = new Color(rgb);
			COLORS.put(rgb, color);
		}
		return color;
	}
}
