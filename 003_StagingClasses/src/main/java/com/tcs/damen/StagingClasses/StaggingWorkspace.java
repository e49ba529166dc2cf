/*
 * Helpers that name and create the per-workspace mapping files and read workspace pairs.
 * createWorkspacePath derives a file name from the workspace name and type, and
 * createWorkspacePropertiesFile makes sure that file exists. The lookups read pairs either from a
 * comma-separated config.properties file or from the pipe-delimited "Workspace" property.
 */
package com.tcs.damen.StagingClasses;

import com.tcs.damen.bean_vo.DamenSNOWBean;
import com.tcs.damen.util.GetProperties;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class StaggingWorkspace {
	private static final Logger logger = Logger.getLogger(StaggingWorkspace.class);
	/**
	 * isStaggingWorkspaceFileExist method checks whether the file exists; if not retFlag is set to false else retFlag is set to true
	 * @return retFlag
	 */
	public static boolean isStaggingWorkspaceFileExist(String path) {
		boolean retFlag = false;
		File file = new File(path);
		if (!file.exists()) {
			retFlag = false;
		} else {
			retFlag = true;
		}
		return retFlag;
	}

	public static String createWorkspacePath(String workspacesConfigPath, String workspaceName,
			String workspaceType) {
		String returnPath = "";
		// Example: name "WS1" with type "agile" gives "WS1_Agile_UserStory_Mapping.properties",
		// and type "Waterfall" gives "WS1_Waterfall_Features_Mapping.properties". Any other type
		// gives an empty string. The result is a bare file name, resolved against the working
		// directory.
		if (workspaceType.equalsIgnoreCase("Agile")) {
			returnPath = workspaceName + "_Agile_UserStory_" + "Mapping" + ".properties";
		} else if (workspaceType.equalsIgnoreCase("Waterfall")) {
			returnPath = workspaceName + "_Waterfall_Features_" + "Mapping" + ".properties";
		}
		return returnPath;
	}

	public static boolean isWorkspacePresentInConfig(DamenSNOWBean damenBean, String workspaceName) {
		boolean isWorkspacePresentVal = false;
		// Reads config.properties from the working directory and returns true if any line's second
		// column equals the bean's workspace id. Scanning continues after a match.
		HashMap<String, String> mapWorkspaceList = getAvailableWorkspaceDetails(
				"config.properties");
		Iterator it = mapWorkspaceList.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			if (pair.getValue().equals(damenBean.getWorkspaceId())) {
				isWorkspacePresentVal = true;
			}
		}
		return isWorkspacePresentVal;
	}

	/**
	 * Creates an empty file when it is missing. An I/O failure is logged, and the File is still
	 * returned even if it does not exist.
	 */
	public static File createWorkspacePropertiesFile(String filePath) {
		File file = new File(filePath);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException ioe) {
			logger.error("Exception in checkSNOWIdPresentForFeatures" + ioe.getMessage());
		}
		return file;
	}

	public static HashMap<String, String> getAvailableWorkspaceDetails(String workspacesConfigPathVal) {
		File file = new File(workspacesConfigPathVal);
		HashMap<String, String> mapWorkspaceList = new HashMap<String, String>();
		try {
			// Each line must contain a comma and is split on it into key and value. A line without
			// one, blank lines included, throws an uncaught ArrayIndexOutOfBoundsException. A
			// repeated key keeps the later value, and a missing file is logged and yields an empty
			// map.
			Scanner fileInput = new Scanner(file);
			while (fileInput.hasNext()) {
				String line = fileInput.nextLine();
				String[] parts = line.split(",");
				mapWorkspaceList.put(parts[0], parts[1]);
			}
			logger.debug("end of file reading");
			return mapWorkspaceList;
		} catch (IOException e) {
			logger.error("My exception is: " + e.getMessage());
		}
		return mapWorkspaceList;
	}

	public static String StringTokenOfWorkspaceDetails(String workspace) {
		// Parses the "Workspace" property as pipe-separated name,value pairs and returns the value
		// for workspace. For example, "A,1|B,2" looked up with "B" gives "2", and an unknown name
		// gives null.
		String workspaceList = GetProperties.getProperty("Workspace");
		HashMap<String, String> hashWorkspace = new HashMap<String, String>();
		StringTokenizer st = new StringTokenizer(workspaceList, "|");
		while (st.hasMoreTokens()) {
			String[] tokenPair = st.nextToken().split(",");
			hashWorkspace.put(tokenPair[0], tokenPair[1]);
		}
		return hashWorkspace.get(workspace);
	}

}
