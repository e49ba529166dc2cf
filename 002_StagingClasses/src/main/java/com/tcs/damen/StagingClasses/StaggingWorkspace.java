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

public class StaggingWorkspace {
    
    /**
     * Checking workspace file exist or not.
     *
     * @param staggingworkspaceConfigPath the stagging workspace config path
     * @return true, if is stagging workspace file exist
     */
    public static boolean isStaggingWorkspaceFileExist(String staggingworkspaceConfigPath) {
        // True only when the path exists; it may be a file or a directory.
        boolean retFlag = false;
        File file = new File(staggingworkspaceConfigPath);
        System.out.println("isStaggingWorkspaceFileExist: " +staggingworkspaceConfigPath );
        if (!file.exists()) {
            retFlag = false;
        } else {
            retFlag = true;
        }
        System.out.println("isWorkspaceFileExist retFlag: "+retFlag );
        return retFlag;
    }

    /**
     * Create workspace path.
     *
     * @param workspaceConfigPathVal the workspace config path val
     * @param workspaceIdVal         the workspace id val
     * @param workspaceTypeVal       the workspace type val
     * @return the string
     */
    public static String createWorkspacePath(String workspaceConfigPathVal, String workspaceIdVal, String workspaceTypeVal) {
        // Returns "" for a type other than Agile or Waterfall (case-insensitive); the config path
        // argument is not used. Example: id W1 with type agile gives
        // "W1_Agile_UserStory_Mapping.properties".
        String returnPath = "";
        if (workspaceTypeVal.equalsIgnoreCase("Agile")) {
            returnPath = workspaceIdVal + "_Agile_UserStory_" + "Mapping" + ".properties";
        } else if (workspaceTypeVal.equalsIgnoreCase("Waterfall")) {
            returnPath = workspaceIdVal + "_Waterfall_Features_" + "Mapping" + ".properties";
        }

        return returnPath;
    }

    /**
     * Checking Present of workspace in the Config file
     *
     * @param damenBean             the damen bean
     * @param workspaceConfigPathVal the workspace config path val
     * @return true, if checks if is workspace present in config
     */
    public static boolean isWorkspacePresentInConfig(DamenSNOWBean damenBean, String workspaceConfigPathVal) {
        boolean isWorkspacePresentVal = false;
        // Reads the fixed "config.properties" in the working directory; workspaceConfigPathVal is
        // not used.
        HashMap<String, String> mapWorkspaceList = getAvailableWorkspaceDetails("config.properties");
        Iterator it = mapWorkspaceList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            // Matches against values (the second column), not keys; the loop continues after a
            // match but the result is the same.
            if (pair.getValue().equals(damenBean.getWorkspaceId())) {
                isWorkspacePresentVal = true;
            }
        }
        return isWorkspacePresentVal;
    }

    /**
     * Create workspace properties file.
     *
     * @param workspaceFilePathVal the workspace file path val
     * @return the file
     */
    public static File createWorkspacePropertiesFile(String workspaceFilePathVal) {
        // Returns the File even when creation failed, so callers should not assume it exists.
        File file = new File(workspaceFilePathVal);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException ioe) {
            System.out.println("Exception in createWorkspacePropertiesFile" +ioe.getMessage());
        }
        return file;
    }

    /**
     * Get Workspace details from config file(getting all workspace)
     *
     * @param workspacesConfigPathVal the workspaces config path val
     * @return the available workspace details
     */
    public static HashMap<String, String> getAvailableWorkspaceDetails(String workspacesConfigPathVal) {
    	System.out.println("getAvailableWorkspaceDetails");
        File file = new File(workspacesConfigPathVal);
        System.out.println("getAvailableWorkspaceDetails1");
        HashMap<String, String> mapWorkspaceList = new HashMap<String, String>();
        try {
            // Each line must hold at least one comma: "a,b" maps a to b; a line without a comma
            // throws ArrayIndexOutOfBoundsException, which is not caught. Duplicate first columns
            // keep the last value.
            Scanner fileInput = new Scanner(file);

            while (fileInput.hasNext()) {
                String line = fileInput.nextLine();
                String[] parts = line.split(",");
                mapWorkspaceList.put(parts[0], parts[1]);
            }
            System.out.println("end of file reading");
        } catch (IOException e) {
        	System.out.println("My exception is: "+e.getMessage());
        }
        // An empty map comes back when the file is missing.
        return mapWorkspaceList;
    }

    /**
     * String token of workspace details.
     *
     * @param workspaceId the workspace id
     * @return the value mapped to the workspace id
     */
    public static String StringTokenOfWorkspaceDetails(String workspaceId) {
    	
    	String workspaceList = GetProperties.getProperty("Workspace");
    	String[] tokenPair = null;
    	HashMap <String,String> hashWorkspace = new HashMap<String,String>();
    	System.out.println("WorkspaceStaggingData: " +GetProperties.getProperty("WorkspaceStaggingData"));
		// Workspace is expected as pairs separated by "|", each "key,value"; for example
		// "W1,Team1|W2,Team2" maps W1 to Team1. A missing property or a pair without a comma
		// raises an uncaught exception.
		StringTokenizer st = new StringTokenizer(workspaceList, "|");
		while (st.hasMoreTokens()) {	
			tokenPair = st.nextToken().split(",");
			hashWorkspace.put( tokenPair[0], tokenPair[1]);		
		}   	
        // Null when the id is not listed.
        return hashWorkspace.get(workspaceId);
    }
}
