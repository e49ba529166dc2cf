/*
 * Reads configuration values and checks mapping files through static methods. getProperty opens
 * the configuration file afresh on each call and scans it line by line. The other three methods
 * pass straight through to the staging classes, creating a new instance for each of the two
 * presence checks.
 */
package com.tcs.damen.util;

import com.tcs.damen.StagingClasses.StaggingFeaturesClass;
import com.tcs.damen.StagingClasses.StaggingUserStoryClass;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

import org.apache.log4j.Logger;

/**
 * Reads the staging configuration (config.properties in the working directory, one "key,value"
 * per line) and the per-workspace mapping files of problem numbers to backlog ids.
 */
public class GetProperties {
	/**
	 * When the configuration file cannot be read, the error is logged here and getProperty returns
	 * null.
	 */
	private static final Logger logger = Logger.getLogger(GetProperties.class);

	/**
	 * This is a relative name, so it resolves against the process's working directory.
	 */
	public static final String CONFIG_FILE = "config.properties";

	/**
	 * Returns the trimmed text after the first comma of the first line whose trimmed text before
	 * that comma equals key. For example, the line " host , a,b " with key "host" gives "a,b".
	 * Returns null if no line matches, if key is null, or if the file is missing.
	 */
	public static String getProperty(String key) {
		Scanner fileInput = null;
		try {
			fileInput = new Scanner(new File(CONFIG_FILE));
			while (fileInput.hasNextLine()) {
				// The limit of 2 keeps any later commas inside the value. A line without a comma
				// yields one part and is skipped.
				String[] parts = fileInput.nextLine().split(",", 2);
				if (parts.length == 2 && parts[0].trim().equals(key)) {
					return parts[1].trim();
				}
			}
		} catch (IOException e) {
			logger.error("Exception in getProperty : " + e.getMessage());
		} finally {
			// The finally block also runs on the early return inside the loop, so the Scanner is
			// closed on every path once it was opened.
			if (fileInput != null) {
				fileInput.close();
			}
		}
		return null;
	}

	public static String getBacklogId(String snowId, String filePath) {
		// Delegates unchanged, so the result and its null cases come from
		// StaggingUserStoryClass.getBacklogId.
		return StaggingUserStoryClass.getBacklogId(snowId, filePath);
	}

	public static boolean checkSNOWIdPresentForUS(String snowId, String filePath) {
		return new StaggingUserStoryClass().checkSNOWIdPresentForUS(snowId, filePath);
	}

	public static boolean checkSNOWIdPresentForFeatures(String snowId, String filePath) {
		return new StaggingFeaturesClass().checkSNOWIdPresentForFeatures(snowId, filePath);
	}
}
