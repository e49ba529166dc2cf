/*
 * Creates Feature backlogs through BacklogManager for incoming DamenSNOWBean records and keeps a
 * properties file that maps each SNOW id to the backlog id it produced. createDevPlusFeature is
 * the entry point. If the GetProperties check reports the id as not yet mapped, it adds a backlog
 * and, on success, records the mapping with storeSNOWFeatureBacklogId. If the id is mapped and the
 * state is "4", updateFeatureStatus looks up the stored backlog id and sends a Done status built
 * by StaggingUserStoryClass.updateBacklog. The mapping file at filePath is the only state the
 * methods share.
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

public class StaggingFeaturesClass {
	private static final Logger logger = Logger.getLogger(StaggingFeaturesClass.class);

	/**
	 * Returns the backlog id mapped to the trimmed SNOW id in the properties file at filePath. It
	 * returns null when the key is absent or the file cannot be opened or read; read errors are
	 * logged, not thrown. A null snowId fails on trim with a NullPointerException.
	 */
	public final String getFeatureId(String snowId, String filePath) {
		String propValue = null;
		Properties prop = new Properties();
		InputStream input = null;
		try {
			input = new FileInputStream(filePath);
			prop.load(input);
			propValue = prop.getProperty(snowId.trim());
			logger.info("Value fetched for " + snowId + " : " + propValue);
		} catch (IOException ex) {
			logger.error("Exception in catch of getProperty : " + ex);
		} finally {
			// The stream is opened inside the try, so it is still null here if the file could not
			// be opened.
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
	 * Reports whether snowId is a key in the mapping file, matched exactly as passed with no
	 * trimming. A missing file is created empty first, so a first call returns false rather than
	 * failing, and any I/O error also yields false.
	 */
	public boolean checkSNOWIdPresentForFeatures(String snowId, String workspacePath) {
		FileInputStream fileIn = null;
		try {
			Properties configProperty = new Properties();
			File file = new File(workspacePath);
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
			logger.error("Exception in checkSNOWIdPresentForFeatures" + ioe.getMessage());
			return false;
		}

	}

	// update status.
	/**
	 * tis method is used to update the md Plus development story status into
	 * MasterCraft
	 */
	public static void updateDevPlusStory(DamenSNOWBean damenBean, ConnectionManager cm, String filePath) {
		String backlogId = null;
		try {
			// Looks up the backlog id previously stored for this PRB number; the update below
			// targets that id.
			backlogId = GetProperties.getBacklogId(damenBean.getPRBNumber(), filePath);
			BacklogManager bm = new BacklogManager(cm);
			// The backlog sent carries only the id and a status field set to Done, and the
			// workspace id fills both string arguments. A MasterCraftBSException is printed and
			// swallowed, so callers get no signal of failure.
			bm.updateBacklog(new StaggingUserStoryClass().updateBacklog(damenBean, backlogId), damenBean.getWorkspaceId(),
					damenBean.getWorkspaceId());//updating status
																				
		} catch (MasterCraftBSException e) {
			e.printStackTrace();
		}

	}

	/**
	 * this method is used to update the feature status to Done
	 * 
	 * @param damenBean
	 * @param cm
	 * @param filePath
	 */
	public static void updateFeatureStatus(DamenSNOWBean damenBean, ConnectionManager cm, String filePath) {
		String backlogId = null;
		try {
			// Same lookup as updateDevPlusStory: the stored backlog id for the PRB number in the
			// file at filePath.
			backlogId = GetProperties.getBacklogId(damenBean.getPRBNumber(), filePath);
			BacklogManager bm = new BacklogManager(cm);
			Map<String, com.tcs.mc.bs.vo.Field> fieldValues = new WeakHashMap<String, com.tcs.mc.bs.vo.Field>();			
			// Sends the same id-plus-Done backlog as updateDevPlusStory; errors are printed, not
			// rethrown.
			bm.updateBacklog(new StaggingUserStoryClass().updateBacklog(damenBean, backlogId), damenBean.getWorkspaceId(),
					damenBean.getWorkspaceId());//updating status
		} catch (MasterCraftBSException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores the SNOW id to backlog id mapping into the given property file
	 * unless the SNOW id is already present.
	 * 
	 * @param snowId
	 * @param backlogId
	 * @param filePath
	 */
	public void storeSNOWFeatureBacklogId(String snowId, String backlogId, String filePath) {
		FileOutputStream fileOut = null;
		FileInputStream fileIn = null;
		try {
			Properties configProperty = new Properties();
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			// Loads the current mappings before writing so that existing entries survive the
			// rewrite below. The file was created empty just above if it was missing.
			fileIn = new FileInputStream(file);
			configProperty.load(fileIn);
			// An existing key keeps its first backlog id, and a new id for the same SNOW id is
			// only logged. The key is trimmed; the value is stored as given.
			if (configProperty.containsKey(snowId.trim())) {
				logger.debug("Feature SNOW ID " + snowId + " already exist");
			} else {
				configProperty.setProperty(snowId.trim(), backlogId);
			}
			// Opening the output stream truncates the file. store then writes every loaded entry
			// back under a comment and timestamp header, so the file is rewritten even when
			// nothing was added.
			fileOut = new FileOutputStream(file);
			configProperty.store(fileOut, "SNOW and Backlog id");
		} catch (FileNotFoundException fnfe) {
			logger.error("Exception in storeSNOWFeatureBacklogId" + fnfe.getMessage());
		} catch (IOException ioe) {
			logger.error("Exception in storeSNOWFeatureBacklogId" + ioe.getMessage());
		} finally {
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException ioe) {
					logger.error("Exception in storeSNOWFeatureBacklogId" + ioe.getMessage());
				}
			}
		}

	}

	public static void createDevPlusFeature(DamenSNOWBean damenBean, ConnectionManager cm, String filePath) {
		logger.info("Entered into createDevPlusFeature----------------------------------");
		String teamName = damenBean.getWorkspaceId();
		BacklogManager bm = null;
		try {
			// When the id is not yet mapped, this branch creates a new Feature. A mapped id either
			// gets a Done update or is only logged.
			if (!GetProperties.checkSNOWIdPresentForFeatures(damenBean.getPRBNumber(), filePath)) {
				bm = new BacklogManager(cm);
				String blogTypeName = "Feature";
				Backlog oBacklog = new Backlog();
				Map<String, com.tcs.mc.bs.vo.Field> fieldValues = new WeakHashMap<String, com.tcs.mc.bs.vo.Field>();
				com.tcs.mc.bs.vo.Field snowId = new com.tcs.mc.bs.vo.Field(damenBean.getPRBNumber());
				fieldValues.put("Problem Request Number", snowId);
				com.tcs.mc.bs.vo.Field description = new com.tcs.mc.bs.vo.Field(damenBean.getDescription());
				fieldValues.put("description", description);
				com.tcs.mc.bs.vo.Field summary = new com.tcs.mc.bs.vo.Field(damenBean.getShort_description());
				fieldValues.put("summary", summary);
				com.tcs.mc.bs.vo.Field type = new com.tcs.mc.bs.vo.Field("New Feature");
				fieldValues.put("type", type);
				com.tcs.mc.bs.vo.Field team = new com.tcs.mc.bs.vo.Field(teamName);
				fieldValues.put("team", team);
				com.tcs.mc.bs.vo.Field minorEnhancement = new com.tcs.mc.bs.vo.Field(damenBean.getMinorEnhancement());
				fieldValues.put("Is Minor Enhancement", minorEnhancement);
				// The status is set at creation only when the bean's state is the string "4". For
				// any other state the field is left out of the request.
				if ("4".equals(damenBean.getState())) {
					com.tcs.mc.bs.vo.Field status = new com.tcs.mc.bs.vo.Field("Done");// Making the status as Done
					fieldValues.put("status", status);
				}
				oBacklog.setFieldValues(fieldValues);
				// The workspace id serves both as the workspace and as the team name passed to
				// addBacklog.
				Status oStatus = bm.addBacklog(damenBean.getWorkspaceId(), teamName, blogTypeName, oBacklog);
				logger.info("Create Backlog Request Status : " + oStatus.isSuccess());
				// The mapping is written only when the service reports success, so a failed create
				// leaves nothing in the file.
				if (oStatus.isSuccess()) {
					logger.info(
							"****************************************************************************************************************");
					logger.info("Backlog created successfully, Id : " + oStatus.getId());
					logger.info(
							"****************************************************************************************************************");
					StaggingFeaturesClass sf = new StaggingFeaturesClass();
					sf.storeSNOWFeatureBacklogId(damenBean.getPRBNumber(), oStatus.getId(), filePath);
				}
			} // end of if-checkSNOWIdPresentForFeatures
			else {
				//if feature state is 4 then updating the status
				if ("4".equals(damenBean.getState())) {
					StaggingFeaturesClass sf = new StaggingFeaturesClass();
					sf.updateFeatureStatus(damenBean, cm, filePath);
				}else {
				logger.debug(damenBean.getPRBNumber()+" SNOW Id already exists");
				logger.error(damenBean.getPRBNumber()+" Problem Request No already exists");
				}
				
			}
		} catch (MasterCraftBSException e) {
			// Only MasterCraftBSException is caught here; it is logged and the method returns
			// normally.
			logger.error("Error in storing values in file: " + e.getMessage());

		}
	}

}
