package com.tcs.stest.alm.util.search;

import com.tcs.stest.base.util.StestLogger;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Date conversions between the search index and the application, and the check whether an index
 * has changed since it was last searched.
 */
public class MightyUtilities {

	private static final StestLogger LOGGER = StestLogger.getLogger(MightyUtilities.class.getName());

	/**
	 * The Z is a literal, not a zone; dates are parsed and written in UTC below, so no offset is
	 * read from or added to the text.
	 */
	private static final String SOLR_INDEX_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	/** Index folder to the modification time seen at its last search. */
	private static final Map<String, Long> lastSeenIndexUpdate = new HashMap<String, Long>();

	/**
	 * Converts an index date such as 2020-04-03T00:00:00Z to the application format (03/04/2020).
	 */
	public static String getApplicationDateFormatFromDate(String solrDate) {
		return convert(solrDate, SOLR_INDEX_DATE_FORMAT, CoreConstants.SOLR_DATE_FORMAT);
	}

	/**
	 * Converts an application date such as 03/04/2020 to the index format (2020-04-03T00:00:00Z).
	 */
	public static String getSolrDateFormatFromDate(String applicationDate) {
		return convert(applicationDate, CoreConstants.SOLR_DATE_FORMAT, SOLR_INDEX_DATE_FORMAT);
	}

	/**
	 * True when the index under solrHome was written after the previous call for the same home, so
	 * that a new searcher has to be opened; the first call for a home is true.
	 */
	public static synchronized boolean isNewSolrUpdate(String solrHome) {
		// Looks at <solrHome>/data/index; a missing or unreadable folder makes listFiles return
		// null and leaves the time at 0.
		File indexFolder = new File(solrHome, "data" + File.separator + "index");
		long lastModified = 0;
		File[] files = indexFolder.listFiles();
		if (files != null) {
			for (File file : files) {
				// Newest time among the folder's direct entries; files inside subfolders are not
				// examined.
				lastModified = Math.max(lastModified, file.lastModified());
			}
		}
		// put returns the previous time, so storing the new time and reading the old one happen in
		// one step.
		Long seen = lastSeenIndexUpdate.put(indexFolder.getPath(), Long.valueOf(lastModified));
		LOGGER.debug("Index " + indexFolder.getPath() + " modified at " + lastModified + ", last seen " + seen);
		// Any difference counts, so a time that moves backwards, as when the newest file is
		// deleted, also reports an update.
		return seen == null || seen.longValue() != lastModified;
	}

	private static String convert(String date, String fromFormat, String toFormat) {
		// Null and blank dates are returned as given, not converted.
		if (date == null || date.trim().isEmpty()) {
			return date;
		}
		// New formatters on every call, since SimpleDateFormat keeps parse state and is not
		// thread-safe.
		SimpleDateFormat from = new SimpleDateFormat(fromFormat);
		SimpleDateFormat to = new SimpleDateFormat(toFormat);
		// Both sides in UTC keep the day fixed: 2020-04-03T00:00:00Z stays on 3 April whatever the
		// server's zone.
		from.setTimeZone(TimeZone.getTimeZone("UTC"));
		to.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			// parse is lenient and need not consume the whole text, so trailing characters after a
			// match are ignored rather than rejected.
			return to.format(from.parse(date.trim()));
		} catch (ParseException e) {
			throw new IllegalArgumentException("'" + date + "' is not a date in the format " + fromFormat, e);
		}
	}
}
