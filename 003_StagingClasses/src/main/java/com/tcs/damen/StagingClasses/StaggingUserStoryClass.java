/*
 * Creates Story backlogs for DamenSNOWBean records through BacklogManager and keeps a properties
 * file mapping each SNOW id to its backlog id. It also has helpers that read that mapping back and
 * build a status-only backlog for updates. createUserStories checks the mapping through
 * GetProperties, adds the backlog, and on success calls storeBacklogId. updateBacklog is also
 * called by StaggingFeaturesClass to send Done updates, so a change to it affects both the Feature
 * and Story paths.
 */
package com.tcs.damen.StagingClasses;

import com.tcs.damen.bean_vo.DamenSNOWBean;
import com.tcs.damen.util.GetProperties;
import com.tcs.mc.bs.BacklogManager;
import com.tcs.mc.bs.ConnectionManager;
import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Status;
import com.tcs.mc.bs.vo.backlog.Backlog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

public class StaggingUserStoryClass {
	/**
	 * Log output from this class goes under StaggingFeaturesClass's logger category.
	 */
	private static final Logger logger = Logger.getLogger(StaggingFeaturesClass.class);
	/**
	 * This is used to get the SNOW/Backlog Id from the given property file
	 * @param snowId
	 * @param filePath
	 * @return
	 */
	public static final String getBacklogId(String snowId,String filePath) {
		// Returns the value for the trimmed snowId, or null when the key is missing or the file
		// cannot be opened or read. Errors are logged only; a null snowId throws on trim.
		String propValue = null;
		Properties prop = new Properties();
		InputStream input = null;
		try {
			input = new FileInputStream(filePath);
			prop.load(input);
			propValue = prop.getProperty(snowId.trim());
			logger.info("Value fetched for "+snowId+" : "+propValue);
		} catch (IOException ex) {
			logger.error("Exception in catch of getProperty : " + ex);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					logger.error("Exception in finally of getProperty : " + e);
				}
			}
		}
		return propValue;
	}

	/**
	 * The key is matched exactly as passed. A missing file is created empty first, and both
	 * absence and I/O errors give false.
	 */
	public boolean checkSNOWIdPresentForUS(String snowId, String filePath) {
		FileInputStream fileIn = null;
		try {
			Properties configProperty = new Properties();
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			fileIn = new FileInputStream(file);
			configProperty.load(fileIn);
			if (!configProperty.containsKey(snowId)) {
				return false;
			} else {
				return true;
			}
		} catch (IOException ioe) {
			logger.error("Exception in checkSNOWIdPresentForUS" + ioe.getMessage());
			return false;
		}
	}

	/**
	 * Builds a backlog with the given id whose status is set to Done.
	 * @param damenBean
	 * @param backlogId
	 * @return
	 */
	public  Backlog updateBacklog(DamenSNOWBean damenBean,String backlogId) {	
		// The result holds only the given backlog id and a single status field, so an update built
		// from it sets nothing but the status.
		Backlog oBacklog = new Backlog();
		Map<String, com.tcs.mc.bs.vo.Field> fieldValues = new WeakHashMap<String, com.tcs.mc.bs.vo.Field>();	
		oBacklog.setBacklogId(backlogId);
		com.tcs.mc.bs.vo.Field status = new com.tcs.mc.bs.vo.Field("Done");
		fieldValues.put("status", status);
		oBacklog.setFieldValues(fieldValues);
	    return oBacklog;
	}
	/**
	 * @param damenBean
	 * @param cm
	 * @param workspaceName
	 * @param filePath
	 */
	public static void createUserStories(DamenSNOWBean damenBean, ConnectionManager cm,String workspaceName,String filePath) {
		BacklogManager bm = null;
		// The team comes from the workspaceName argument, while addBacklog below takes the
		// workspace from the bean, so the two values can differ.
		String teamName=workspaceName;
		try {
		// The PRB number is trimmed for the existence check; storeBacklogId trims it again before
		// writing the key.
		if (!GetProperties.checkSNOWIdPresentForUS(damenBean.getPRBNumber().trim(), filePath)) {		
				bm = new BacklogManager(cm);			
				String blogTypeName = "Story";
				bm = new BacklogManager(cm);
				Backlog oBacklog = new Backlog();
				Map<String, com.tcs.mc.bs.vo.Field> fieldValues = new WeakHashMap<String, com.tcs.mc.bs.vo.Field>();
				com.tcs.mc.bs.vo.Field snowId = new com.tcs.mc.bs.vo.Field(damenBean.getPRBNumber());
				// On Stories the request-number field is keyed "Problem Request No", unlike
				// "Problem Request Number" on Features.
				fieldValues.put("Problem Request No", snowId);
				com.tcs.mc.bs.vo.Field description = new com.tcs.mc.bs.vo.Field(damenBean.getDescription());
				fieldValues.put("description", description);
				com.tcs.mc.bs.vo.Field summary = new com.tcs.mc.bs.vo.Field(damenBean.getShort_description());
				fieldValues.put("summary", summary);
				com.tcs.mc.bs.vo.Field type = new com.tcs.mc.bs.vo.Field("User Story");
				fieldValues.put("type", type);
				com.tcs.mc.bs.vo.Field team = new com.tcs.mc.bs.vo.Field(teamName);
				fieldValues.put("team", team);
				oBacklog.setFieldValues(fieldValues);
				Status oStatus = bm.addBacklog(damenBean.getWorkspaceId(), teamName, blogTypeName, oBacklog);
				logger.info("Create Backlog Request Status : " + oStatus.isSuccess());
				if (oStatus.isSuccess()) {
					logger.info(
							"****************************************************************************************************************");
					logger.info("Backlog created successfully, Id : "  + oStatus.getId());
					logger.info(
							"****************************************************************************************************************");
					// The mapping is recorded only after a successful create, using the id
					// returned in the Status.
					storeBacklogId(damenBean.getPRBNumber(),oStatus.getId(),filePath);
				}
			} else {
			logger.error(damenBean.getPRBNumber()+" SNOW Id already exists");									
			}
		} catch (MasterCraftBSException e) {
			// Printed and not rethrown, so the caller continues as if the call had returned.
			e.printStackTrace();
		}
	}
	
	/**
	 * This is used to store SNOW/Backlog Id into property file
	 * @param snowId
	 * @param backlogId
	 * @param filePath
	 */
	public static void storeBacklogId(String snowId, String backlogId, String filePath) {
		FileOutputStream fileOut = null;
		FileInputStream fileIn = null;
		try {
			Properties configProperty = new Properties();
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			// Loads the existing mappings first so that the rewrite below keeps them; the file is
			// created empty if it was missing.
			fileIn = new FileInputStream(file);
			configProperty.load(fileIn);
			// A key already present keeps its first backlog id, but the file is still rewritten
			// below.
			if (configProperty.containsKey(snowId.trim())) {
				logger.debug("SNOW ID "+snowId+" already exist");						
			} else {
				configProperty.setProperty(snowId.trim(), backlogId);
			}
			// Truncates the file, then store writes all loaded entries back with a comment and
			// timestamp header.
			fileOut = new FileOutputStream(file);
			configProperty.store(fileOut, "SNOW and Backlog id");
		} catch (FileNotFoundException e) {
			logger.error("storeBacklogId : " + e.getMessage());
		} catch (IOException e) {
			logger.error("storeBacklogId : " + e.getMessage());
		} finally {
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e) {
					logger.error("storeBacklogId : " + e.getMessage());
				}
			}
		}
	}
}
