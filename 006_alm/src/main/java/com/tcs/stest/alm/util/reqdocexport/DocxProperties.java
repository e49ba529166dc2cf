package com.tcs.stest.alm.util.reqdocexport;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the Word export of requirement documents.
 */
public class DocxProperties {

	public static final String DOCX_TINYMCE_EMOTICON_IMG_PATH_PREFIX = "plugins/emotions/img/";

	public static final String DOCX_UNSUPPORTED_IMAGE_FORMAT_ERROR_MSG = "Image not exported: unsupported image format";

	/** Width in pixels of a table that spans the whole text width of the page. */
	public static final String DOCX_TABLE_CELL_FULL_WIDTH = "600";

	/** Emoticon title as the editor writes it to the classpath image exported for it. */
	public static final Map<String, String> emoticonTitleToPathMap = new HashMap<String, String>();

	static {
		// Keys are these titles exactly as written, so a lookup must match case and spacing.
		String[] names = {"Cool", "Cry", "Embarassed", "Foot in mouth", "Frown", "Innocent", "Kiss", "Laughing",
				"Money mouth", "Sealed", "Smile", "Surprised", "Tongue out", "Undecided", "Wink", "Yell"};
		for (String name : names) {
			// Lower-cased, with spaces turned into hyphens: "Foot in mouth" maps to
			// /reqdocexport/emoticons/smiley-foot-in-mouth.gif.
			emoticonTitleToPathMap.put(name, "/reqdocexport/emoticons/smiley-" + name.toLowerCase().replace(' ', '-') + ".gif");
		}
	}
}
