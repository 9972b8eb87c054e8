package app.core;

import java.util.ArrayList;

/*
 * Stand-in for the text extraction of Ichitaro documents (.jtd/.jfw).
 * On Windows they were read with Ichitaro's filter (cscript runs jtFilter.vbe, see TextExtractor.runJtFilter),
 * but no library can read Ichitaro documents, so no text is returned here ("").
 */
public final class IchitaroTextFilter {

	public static ArrayList loadFilterList() {
		return new ArrayList();
	}

	public static String extractText(String file, ArrayList filters) {
		return "";
	}
}
