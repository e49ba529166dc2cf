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

public class StaggingUserStoryClass {
    /**
     * The logger is registered under StaggingFeaturesClass, so this class's messages appear under
     * that name.
     */
    private static final Logger logger = Logger.getLogger(StaggingFeaturesClass.class);

    /**
     * Used to get the Backlog Id based on SNOW Id.
     *
     * @param sNOWIdVal           the s now id val
     * @param workspaceConfigPath the workspace config path
     * @return the backlog id
     */
    public static final String getBacklogId(String sNOWIdVal, String workspaceConfigPath) {

        // Returns null when the file cannot be read or the trimmed id is not a key.
        Properties prop = new Properties();
        InputStream input = null;
        String propValue = null;

        try {
            input = new FileInputStream(workspaceConfigPath);

            // load a properties file
            prop.load(input);

            // get the property value and log it
            propValue = prop.getProperty(sNOWIdVal.trim());
            logger.info("Value fetched for " + sNOWIdVal + " : " + propValue);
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
        return propValue;
    }

    /**
     * Used to check SNOW Id present for User Story.
     *
     * @param snowId            the snow id
     * @param workspaceFilePath the workspace file path
     * @return true, if successful
     */
    public boolean checkSNOWIdPresentForUS(String snowId, String workspaceFilePath) {
        // The id is matched as passed; createUserStories trims it before the call so it lines up
        // with the trimmed keys storeBacklogId writes.
        FileInputStream in = null;
        boolean flag = false;
        System.out.println("checkSNOWIdPresentForUS:filePath: " +workspaceFilePath);
        try {
            Properties configProperty = new Properties();
            File file = new File(workspaceFilePath);
            // An absent mapping file is created empty, so a first run for a workspace sees no ids
            // rather than an error.
            if (!file.exists()) {
                file.createNewFile();
            }
            in = new FileInputStream(file);
            configProperty.load(in);
            if (configProperty.containsKey(snowId)) {
                flag = true;
            }
        } catch (IOException ioe) {
            System.out.println("Exception in checkSNOWIdPresentForUS" +ioe.getMessage());
            logger.error("Exception in checkSNOWIdPresentForUS" +ioe.getMessage());
        }
        // Also false after an IOException, so a read failure is treated as "not present".
        return flag;
    }

    /**
     * Used to update the Backlog based on SNOW Details.
     *
     * @param oDamenSNOWBean the o damen snow bean
     * @param BacklogId      the backlog id
     * @return the backlog
     */

    public Backlog updateBacklog(DamenSNOWBean oDamenSNOWBean, String BacklogId) {

        // create a Backlog
        Backlog oBacklog = new Backlog();
        // Only summary, status and description are sent; the backlog is identified by the id set
        // on it, and a null id is passed through as is.
        Map<String, Field> mapBacklog = new WeakHashMap<String, Field>();

        // Backlog Identifiers
        oBacklog.setBacklogId(BacklogId);

        // Updating summary field
        Field fieldSummary = new Field(oDamenSNOWBean.getShort_description());
        mapBacklog.put("summary", fieldSummary);
        // Updating the Status field
        Field fieldStatus = new Field(oDamenSNOWBean.getState());
        // The SNOW state string is sent as the status value without mapping, so it must match a
        // status name the backlog service accepts.
        mapBacklog.put("status", fieldStatus);
        
        //Updating the description field
        Field fieldDescription = new Field(oDamenSNOWBean.getDescription());
        mapBacklog.put("description", fieldDescription);

        oBacklog.setFieldValues(mapBacklog);
        return oBacklog;
    }

    /**
     * Used to create User Stories.
     *
     * @param oDamenSNOWBean   the o damen snow bean
     * @param cm               the cm
     * @param workspaceId      the workspace id, also used as team name
     * @param workspceFilePath the workspace file path
     */

    public static void createUserStories(DamenSNOWBean oDamenSNOWBean,
                                         ConnectionManager cm,String workspaceId, String workspceFilePath) {

        System.out.println("createUserStories:filePath: " +workspceFilePath);
        String backLogId = null;
        String teamName = workspaceId;
        // Starts as true, but the call result replaces it; an exception from the lookup skips
        // creation altogether.
        boolean isSnowIdPresent = true;
        try {
            // Trimmed here so the lookup matches keys written with sNOWId.trim().
            isSnowIdPresent = GetProperties.checkSNOWIdPresentForUS(oDamenSNOWBean.getPRBNumber().trim(),workspceFilePath);
        if (!isSnowIdPresent) {
            BacklogManager bm = new BacklogManager(cm);

            // Add backlog
            bm = new BacklogManager(cm);
            String BACKLOG_TYPE_NAME = "Story";
            Backlog oBacklog = new Backlog();
            Map<String, Field> mapBacklog = new WeakHashMap<String, Field>();

            // Backlog Identifiers
            Field fieldPRBNumber = new Field(oDamenSNOWBean.getPRBNumber());
            mapBacklog.put("Problem Request No", fieldPRBNumber);

            Field fieldDescription = new Field(oDamenSNOWBean.getDescription());
            mapBacklog.put("description", fieldDescription);

            Field fieldSummary = new Field(oDamenSNOWBean.getShort_description());
            mapBacklog.put("summary", fieldSummary);
            Field fieldType = new Field("User Story");
            mapBacklog.put("type", fieldType);
            Field fieldteam = new Field(teamName);
            mapBacklog.put("team", fieldteam);

            oBacklog.setFieldValues(mapBacklog);

            // workspaceId serves both as workspace and as team name.
            Status objStatus = bm.addBacklog(workspaceId, teamName, BACKLOG_TYPE_NAME, oBacklog);
            logger.info("Create Backlog Request Status : " + objStatus.isSuccess());
            if (objStatus.isSuccess()) {
                logger.info("****************************************************************************************************************");
                logger.info("Backlog created successfully, Id : " + objStatus.getId());
                System.out.println("Backlog created successfully, Id : " +objStatus.getId());
                logger.info("****************************************************************************************************************");
                // The id mapping is persisted only after a successful create; a failed add leaves
                // the file untouched for a retry.
                backLogId = objStatus.getId();
                // Store SNOW Id and Backlog Id
                String path = workspceFilePath;
                storeBacklogId(oDamenSNOWBean.getPRBNumber(), backLogId,path);
            }

        } else {
        	System.out.println(oDamenSNOWBean.getPRBNumber()+" SNOW Id already exists");
            logger.error(oDamenSNOWBean.getPRBNumber()+" SNOW Id already exists");
        }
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
    public static void storeBacklogId(String sNOWId, String backlogId,String workspacePropertiesPath) {
        // Reads the whole mapping, adds the id if new, then rewrites the whole file.
        FileOutputStream out = null;
        FileInputStream in = null;

        try {
            Properties configProperty = new Properties();
            File file = new File(workspacePropertiesPath);
            if (!file.exists()) {
                file.createNewFile();
            }
            in = new FileInputStream(file);
            configProperty.load(in);
            // An existing id keeps its first backlog id; the file is still rewritten unchanged.
            if (configProperty.containsKey(sNOWId.trim())) {
                System.out.println("SNOW ID " + sNOWId + " already exist");
            } else {
                configProperty.setProperty(sNOWId.trim(), backlogId);
            }
            // Opening for output truncates the file, which is why the load must come first.
            out = new FileOutputStream(file);
            configProperty.store(out, "SNOW and Backlog id");
        } catch (FileNotFoundException e) {
            logger.error("storeBacklogId : " +e.getMessage());
        } catch (IOException e) {
            logger.error("storeBacklogId : " +e.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                logger.error("storeBacklogId : " +e.getMessage());
            }
        }
    }
}
