package com.tcs.damen.StagingClasses;

import com.tcs.damen.bean_vo.DamenSNOWBean;
import com.tcs.damen.util.GetProperties;
import com.tcs.mc.bs.BacklogManager;
import com.tcs.mc.bs.ConnectionManager;
import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Field;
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

/**
 * Staging helpers that create and update Feature backlogs and keep a properties file mapping each
 * SNOW problem number to the backlog id it produced.
 */
public class StaggingFeaturesClass {
    private static final Logger logger = Logger.getLogger(StaggingFeaturesClass.class);

    /**
     * Used to get the Feature Id based on SNOW Id.
     *
     * @param snowIdVal           the snow id val
     * @param workspaceConfigPath the workspace config path
     * @return the feature id
     */
    public final String getFeatureId(String snowIdVal, String workspaceConfigPath) {
        // Returns null when the file cannot be read or the trimmed key is absent, so callers must
        // handle a null id.
        Properties prop = new Properties();
        InputStream input = null;
        String propValue = null;

        try {
            // The path is opened as given, with no fallback; a missing file ends in the
            // IOException branch and a null return.
            input = new FileInputStream(workspaceConfigPath);

            // load a properties file
            prop.load(input);

            // get the property value and log it
            propValue = prop.getProperty(snowIdVal.trim());
            logger.info("Value fetched for " + snowIdVal + " : " + propValue);
        } catch (IOException ex) {
            logger.error("Exception in catch of getProperty : " +ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    logger.error("Exception in finally of getProperty : " +e);
                }
            }
        }
        // Reached on success and on IOException alike; a null snowIdVal is not caught here and
        // propagates as a NullPointerException.
        return propValue;
    }

    /**
     * Used to check SNOW Id present for features or not.
     *
     * @param snowId            the snow id
     * @param workspaceFilePath the workspace file path
     * @return true, if successful
     */
    public boolean checkSNOWIdPresentForFeatures(String snowId, String workspaceFilePath) {
        // Unlike getFeatureId, this lookup does not trim the id, so an id with surrounding spaces
        // will not match a key stored trimmed.
        FileInputStream in = null;
        boolean flag = false;
        try {
            Properties configProperty = new Properties();
            File file = new File(workspaceFilePath);
            // Creating an empty file on first use means a new workspace reports "not present"
            // instead of failing on a missing file.
            if (!file.exists()) {
                file.createNewFile();
            }
            in = new FileInputStream(file);
            configProperty.load(in);
            if (configProperty.containsKey(snowId)) {
                flag = true;
            }
        } catch (IOException ioe) {
            System.out.println("Exception in checkSNOWIdPresentForFeatures" +ioe.getMessage());
            logger.error("Exception in checkSNOWIdPresentForFeatures" +ioe.getMessage());
        }
        // False on IOException as well as when the key is absent, so a read failure looks like
        // "not yet created".
        return flag;
    }

    // Methods for DevPlus work items

    /**
     * Used to update the Dev Plus Story.
     *
     * @param oDamenSNOWBean  the o damen snow bean
     * @param cm              the cm
     * @param workspaceConfigPath the workspace config path
     */
    public static void updateDevPlusStory(DamenSNOWBean oDamenSNOWBean, ConnectionManager cm,String workspaceConfigPath) {

        // Call getBacklogId from GetProperties file
        String BacklogId = null;
        // Both the lookup and the update sit in one try; only MasterCraftBSException is caught,
        // and a null backlog id is passed on to updateBacklog unchecked.
        try {

            BacklogId = GetProperties.getBacklogId(oDamenSNOWBean.getPRBNumber(),workspaceConfigPath);

        BacklogManager bm = new BacklogManager(cm);

        // update the backlog
        Backlog oFeatureBacklog = new StaggingUserStoryClass().updateBacklog(oDamenSNOWBean, BacklogId);
        // The workspace id is passed for both workspace and team, matching how
        // createDevPlusFeature files the backlog under the workspace id as team.
        bm.updateBacklog(oFeatureBacklog, oDamenSNOWBean.getWorkspaceId(), oDamenSNOWBean.getWorkspaceId());
        } catch (MasterCraftBSException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to update the Feature status.
     *
     * @param oDamenSNOWBean  the o damen snow bean
     * @param cm              the cm
     * @param workspaceConfigPath the workspace config path
     */
    public static void updateFeatureStatus(DamenSNOWBean oDamenSNOWBean, ConnectionManager cm,String workspaceConfigPath) {

        // Call getBacklogId from GetProperties file
        String BacklogId = null;
        // Same steps as updateDevPlusStory: the status change travels in the "status" field built
        // by StaggingUserStoryClass.updateBacklog.
        try {

            BacklogId = GetProperties.getBacklogId(oDamenSNOWBean.getPRBNumber(),workspaceConfigPath);

        BacklogManager bm = new BacklogManager(cm);

        // update the backlog
        Backlog oFeatureBacklog = new StaggingUserStoryClass().updateBacklog(oDamenSNOWBean, BacklogId);
        bm.updateBacklog(oFeatureBacklog, oDamenSNOWBean.getWorkspaceId(), oDamenSNOWBean.getWorkspaceId());
        } catch (MasterCraftBSException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to store the SNOW and Backlog Id.
     *
     * @param sNOWId               the s now id
     * @param backlogId            the backlog id
     * @param workspacePropertiesPath the workspace properties path
     */
    public void storeSNOWFeatureBacklogId(String sNOWId, String backlogId, String workspacePropertiesPath) {
        // The file is read fully into memory, then rewritten from it; the write opens a new stream
        // only after loading completes.
        FileOutputStream out = null;
        FileInputStream in = null;
        System.out.println("storeSNOWFeatureBacklogId:filePath: " +workspacePropertiesPath);
        try {
            Properties configProperty = new Properties();
            File file = new File(workspacePropertiesPath);
            if (!file.exists()) {
                file.createNewFile();
            }
            in = new FileInputStream(file);
            configProperty.load(in);
            // First mapping wins: an existing key is kept and its backlog id is not overwritten,
            // but the file is still rewritten.
            if (configProperty.containsKey(sNOWId.trim())) {
                logger.debug("Feature SNOW ID " + sNOWId + " already exist");
            } else {
                configProperty.setProperty(sNOWId.trim(), backlogId);
            }
            // FileOutputStream truncates the file, so the store must follow the load; reversing
            // them would lose every earlier mapping.
            out = new FileOutputStream(file);
            configProperty.store(out, "SNOW and Backlog id");
        } catch (FileNotFoundException fnfe) {
            System.out.println("Exception in storeSNOWFeatureBacklogId" +fnfe.getMessage());
        } catch (IOException ioe) {
            logger.error("Exception in storeSNOWFeatureBacklogId" +ioe.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioe) {
                logger.error("Exception in storeSNOWFeatureBacklogId" +ioe.getMessage());
            }
        }
    }

    /**
     * Used to create the Dev Plus Feature.
     *
     * @param oDamenSNOWBean  the o damen snow bean
     * @param cm              the cm
     * @param workspaceConfigPath the workspace config path
     */
    public static void createDevPlusFeature(DamenSNOWBean oDamenSNOWBean, ConnectionManager cm,String workspaceConfigPath) {
        // Creates a Feature only when the problem number has no stored mapping, which keeps
        // repeated runs from creating duplicates.
        System.out.println("Entered into createDevPlusFeature----------------------------------");
        boolean SNOWIdPresent = false;
        String backLogId = null;
        String workspaceId = oDamenSNOWBean.getWorkspaceId();
        
        try {
        	// Presence is decided from the mapping file alone; if the store later failed, a second
        	// run would create the Feature again.
        	SNOWIdPresent = GetProperties.checkSNOWIdPresentForFeatures(oDamenSNOWBean.getPRBNumber(),workspaceConfigPath);
	        if(!SNOWIdPresent)
	        {	
		        BacklogManager bm = new BacklogManager(cm);
		                      
		        // Add backlog
		        String BACKLOG_TYPE_NAME = "Feature";
		        Backlog oBacklog = new Backlog();
		        // The map is only a carrier handed to setFieldValues right away; its literal keys
		        // hold strong references and stay while oBacklog is in use.
		        Map<String, Field> mapBacklog = new WeakHashMap<String, Field>();
		        Field fieldPRBNumber = new Field(oDamenSNOWBean.getPRBNumber());
		        mapBacklog.put("Problem Request Number", fieldPRBNumber);
		
		        Field fieldDescription = new Field(oDamenSNOWBean.getDescription());
		        mapBacklog.put("description", fieldDescription);
		
		        Field fieldSummary = new Field(oDamenSNOWBean.getShort_description());
		        mapBacklog.put("summary", fieldSummary);
		        Field fieldType = new Field("New Feature");
                mapBacklog.put("type", fieldType);
                Field fieldTeam = new Field(workspaceId);
		        mapBacklog.put("team", fieldTeam);
		        Field fieldAssignedTo = new Field("123456");
		        mapBacklog.put("Assigned to", fieldAssignedTo);
		        oBacklog.setFieldValues(mapBacklog);
		
		        // The workspace id is used as workspace and also as team, both here and in the
		        // "team" field.
		        Status objStatus = bm.addBacklog(oDamenSNOWBean.getWorkspaceId(), workspaceId, BACKLOG_TYPE_NAME, oBacklog);
		        logger.info("Create Backlog Request Status : " + objStatus.isSuccess());
		        if (objStatus.isSuccess()) {
		            logger.info("****************************************************************************************************************");
		            logger.info("Backlog created successfully, Id : " + objStatus.getId());
		            logger.info("****************************************************************************************************************");
		            // The mapping is stored only after a successful add; on failure nothing is
		            // written and the next run will retry.
		            backLogId = objStatus.getId();
		            // Store SNOW Id and Backlog Id
		           String path = workspaceConfigPath;
	               new StaggingFeaturesClass().storeSNOWFeatureBacklogId(oDamenSNOWBean.getPRBNumber(), backLogId,path);		            
		        }
	        }
	        else
	        {
	        	System.out.println(oDamenSNOWBean.getPRBNumber()+" SNOW Id already exists");
	        	logger.error(oDamenSNOWBean.getPRBNumber()+" Problem Request No already exists");
	        }
        }
        catch(MasterCraftBSException ex)
        {
        	// Only backlog-service errors are logged here; file errors are handled inside the
        	// helper methods.
        	logger.error("Error in storing values in file: "+ex.getMessage());
        }
    }
}
