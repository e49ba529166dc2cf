package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.SeleniumStep;
import com.tcs.stest.alm.entity.tcase.SeleniumStepFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.entity.AttachmentFactory;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * This bean will provide all the functionalities for Test Case.
 */

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
    
    /**
     * This method is used to copy the attachments to new version.
     * 
     */
    private void copyAttachments(Session hibernateSession, String tcId, Long srcTestCaseVersionId, Long newTestCaseVersionId) throws IOException, StestException {

        // Copies the source version's files into folders for the new version: version attachments,
        // documents, the script folder, per-step attachments and automation datasets. Both
        // versions must already exist, because the source is read and the target is updated here.
        TestCaseVersion srcTestCaseVersion = TestCaseVersionFactory.findByPrimaryKey(hibernateSession, srcTestCaseVersionId);

        Collection attachments = AttachmentFactory.findAllAttachments(hibernateSession, srcTestCaseVersionId);

        String masterDirLocn = null;

        File masterDir = null;

        String srcFolderPath = null, newFolderPath = null;

        String scriptSourceType = null;
        
        // A blank script source type is left null, so the "Path" test further down matches only a
        // non-empty value equal to "Path".
        if(srcTestCaseVersion != null && srcTestCaseVersion.getScriptSourceType() != null && !("".equals(srcTestCaseVersion.getScriptSourceType()))){
        	scriptSourceType = srcTestCaseVersion.getScriptSourceType();
        }
        
        if (attachments != null && !attachments.isEmpty()) {

            // The fully qualified name picks the base StestUtilities here, while the document
            // branch below uses the imported one.
            masterDirLocn = com.tcs.stest.base.util.StestUtilities.getAttachmentPath(hibernateSession, ApplicationProperties.entityToAttachmentPathMap.get("TestCase").toString());

            masterDir = new File(masterDirLocn);

            if (!masterDir.exists())
                throw new IllegalStateException("Attachment Upload Path does not exist: " + masterDirLocn);

            // Version folders are laid out as root//tcId//versionId. For example, root "/att",
            // tcId "TC1" and version 42 give "/att//TC1//42".
            String entityDirPath = StestUtilities.stringConcat(masterDirLocn, "//", tcId, "//");

            srcFolderPath = entityDirPath + srcTestCaseVersionId;

            newFolderPath = entityDirPath + newTestCaseVersionId;

            LOGGER.debug("srcFolderPath" + srcFolderPath);

            LOGGER.debug("newFolderPath" + newFolderPath);

            // Version attachments go through copyScriptFolder, while documents below use
            // copyFolder.
            ReqAndTestCaseServiceUtilities.copyScriptFolder(srcFolderPath, newFolderPath);

        }

        Collection docAttachments = AttachmentFactory.findAllDocuments(hibernateSession, srcTestCaseVersionId);

        if (docAttachments != null && !docAttachments.isEmpty()) {

            // Documents live under their own root, with the same tcId/versionId layout as version
            // attachments.
            masterDirLocn = StestUtilities.getAttachmentPath(hibernateSession, ApplicationProperties.TESTCASE_DOC_ATTACHMENT_LOCATION);

            masterDir = new File(masterDirLocn);

            if (!masterDir.exists())
                throw new IllegalStateException("Attachment Upload Path does not exist: " + masterDirLocn);

            String entityDirPath = StestUtilities.stringConcat(masterDirLocn, "//", tcId, "//");

            srcFolderPath = entityDirPath + srcTestCaseVersionId;

            newFolderPath = entityDirPath + newTestCaseVersionId;

            ReqAndTestCaseServiceUtilities.copyFolder(srcFolderPath, newFolderPath);
        }
        
        // From here on the source version is read without a null check.
        String scriptLocation = srcTestCaseVersion.getScriptLocation();

        LOGGER.debug("scriptLocation "+scriptLocation);
        
        TestCaseVersion targetVersion = TestCaseVersionFactory.findByPrimaryKey(hibernateSession, newTestCaseVersionId);
        
        if (scriptLocation != null && !("".equals(scriptLocation.trim()))) {
        	// When a script location is set, the source must have an automation script type, since
        	// its domain id is read here.
        	if("AUTO-TYPE-JUNIT".equalsIgnoreCase(srcTestCaseVersion.getAutoScriptType().getDomainId())){
        		// For JUnit, no script files are copied. The new version shares the source's test
        		// configuration, and the session update stores the link.
        		TestConfigurationVersion testConfigVersion = srcTestCaseVersion.getTestConfigurationVersion();
        		targetVersion.setTestConfigurationVersion(testConfigVersion);
        		hibernateSession.update(targetVersion);
        	}
	        else if (!"AUTO-TYPE-SOAPUI".equalsIgnoreCase(srcTestCaseVersion.getAutoScriptType().getDomainId()) && 
	        		!(srcTestCaseVersion.getAutoScriptType().getDomainId().startsWith("GENERIC-AUTO-TYPE") && 
	        		(scriptSourceType != null && scriptSourceType.equals("Path")))) {
	        
	            String scriptDirLocn = com.tcs.stest.base.util.StestUtilities.getAttachmentPath(hibernateSession, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION);
	
	            masterDir = new File(scriptDirLocn);
	
	            if (!masterDir.exists())
	                throw new IllegalStateException("Attachment Upload Path does not exist: " + scriptDirLocn);
	
	            String entityScriptDirPath = StestUtilities.stringConcat(scriptDirLocn, "//", tcId, "//");
	
	            srcFolderPath = entityScriptDirPath + srcTestCaseVersionId;
	
	            newFolderPath = entityScriptDirPath + newTestCaseVersionId;
	
	            LOGGER.debug("srcFolderPath "+srcFolderPath+" newFolderPath "+newFolderPath);
	            
	            ReqAndTestCaseServiceUtilities.copyScriptFolder(srcFolderPath, newFolderPath);
        	}
            
        }

        // Step attachments are copied only when the new version already has steps, because each
        // source step is matched to a target step through these maps.
        Collection targetTestSteps = targetVersion.getTestSteps();
        
        if (targetTestSteps != null && !targetTestSteps.isEmpty()) {
        	// Manual steps are keyed by step number. A child step is keyed "childNo.parentNo", so
        	// step 3 under parent 2 becomes "3.2" and does not clash with top-level step "3". If
        	// two steps produce the same key, the later one wins.
        	HashMap<String, Long> stepsMap = new HashMap<String, Long>();
        	// SOAPUI steps and other automated steps use separate maps, keyed by step number.
        	HashMap<Integer, Long> soapUIStepsMap = new HashMap<Integer, Long>();
        	HashMap<Integer, Long> autoStepsMap = new HashMap<Integer, Long>();
			Iterator itr = targetTestSteps.iterator();
			TestStep testStep = null;
			SeleniumStep seleniumStep = null;
			while(itr.hasNext()){
				testStep = (TestStep)itr.next();
				if(testStep.getAutoType() == null){
					if(testStep.getParentTestStep() == null)
						stepsMap.put(testStep.getStepNo().toString(), testStep.getId());
					else{
						LOGGER.debug("METC");
						stepsMap.put(testStep.getStepNo()+"."+testStep.getParentTestStep().getStepNo(), testStep.getId());
					}
					
				}else{
					if(testStep.getAutoType().getDomainId().equalsIgnoreCase("AUTO-TYPE-SOAPUI"))
							soapUIStepsMap.put(testStep.getStepNo(), testStep.getId());
					else		
							autoStepsMap.put(testStep.getStepNo(), testStep.getId());
				}
			}
			
	        List srcTestSteps = null;
	        Long autoTypeFk = null;
			// For a SOAPUI source, only steps of that automation type are read. Any other source
			// uses the general finder.
			if(srcTestCaseVersion.getAutoScriptType() != null && srcTestCaseVersion.getAutoScriptType().getDomainId().equals("AUTO-TYPE-SOAPUI")){
        		autoTypeFk = DomainValuesFactory.getIdByDomainId(hibernateSession, "AUTO-TYPE-SOAPUI");
        		LOGGER.debug("autoTypeFk  "+autoTypeFk);
        		srcTestSteps = TestStepFactory.findAllAutoTestSteps(hibernateSession, srcTestCaseVersionId, autoTypeFk);
        	}else
        		srcTestSteps = TestStepFactory.findAllTestStepsForCopyAttachments(hibernateSession, srcTestCaseVersionId);
            if (srcTestSteps != null && !srcTestSteps.isEmpty()) {
	
	            // The root directory is checked only when a step actually has attachments, so a
	            // missing root fails only if there is something to copy.
	            masterDirLocn = StestUtilities.getAttachmentPath(hibernateSession, ApplicationProperties.entityToAttachmentPathMap.get("TestStep").toString());
	
	            masterDir = new File(masterDirLocn);
	            
	            itr = srcTestSteps.iterator();
	            Long srcStepId = null;
	            Long targetStepId = null;
	            Integer srcStepNo = null;
	            while(itr.hasNext()){
	            	testStep = (TestStep)itr.next();
	            	srcStepId = testStep.getId();
	            	srcStepNo = testStep.getStepNo();
		           	
		            attachments = AttachmentFactory.findAllAttachments(hibernateSession, srcStepId);
					if (attachments != null && !attachments.isEmpty()) {
						LOGGER.debug("has attachments2:"+attachments.size());
						if (!masterDir.exists())
			            	throw new IllegalStateException("Attachment Upload Path does not exist: " + masterDirLocn);
			
			            // Step folders sit directly under the step root, named by step id and not
			            // nested under tcId.
			            srcFolderPath = masterDirLocn + "//" + srcStepId;
			            LOGGER.debug("testStep.getParentTestStep():"+testStep.getParentTestStep());
			            // The target step is matched by the same key form that was used to build
			            // stepsMap.
			            if(testStep.getParentTestStep() == null)
			            	targetStepId = stepsMap.get(srcStepNo.toString());
			            else{
			            	LOGGER.debug("METC");
			            	targetStepId = stepsMap.get((srcStepNo+"."+testStep.getParentTestStep().getStepNo()));
			            	LOGGER.debug("METC:"+targetStepId);
			            }
			            
			            // For SOAPUI steps, the match from soapUIStepsMap replaces the manual-map
			            // match.
			            if(testStep.getAutoType() != null && testStep.getAutoType().getDomainId().equalsIgnoreCase("AUTO-TYPE-SOAPUI"))
			            	targetStepId = soapUIStepsMap.get(srcStepNo);
			            
			            newFolderPath = masterDirLocn + "//" + targetStepId;
			            
			            ReqAndTestCaseServiceUtilities.copyFolder(srcFolderPath, newFolderPath);
					}
	            }
            }
            
			// Selenium steps are matched by step number against the non-SOAPUI automated steps of
			// the new version.
			srcTestSteps = SeleniumStepFactory.findSeleniumTestSteps(hibernateSession, srcTestCaseVersionId);
            if (srcTestSteps != null && !srcTestSteps.isEmpty()) {
	
	            masterDirLocn = StestUtilities.getAttachmentPath(hibernateSession, ApplicationProperties.entityToAttachmentPathMap.get("TestStep").toString());
	
	            masterDir = new File(masterDirLocn);
	            
	            itr = srcTestSteps.iterator();
	            Long srcStepId = null;
	            Long targetStepId = null;
	            Integer srcStepNo = null;
	            while(itr.hasNext()){
	            	seleniumStep = (SeleniumStep)itr.next();
	            	srcStepId = seleniumStep.getId();
	            	srcStepNo = seleniumStep.getStepNo();
		           	
		            attachments = AttachmentFactory.findAllAttachments(hibernateSession, srcStepId);
					if (attachments != null && !attachments.isEmpty()) {
						
						if (!masterDir.exists())
			            	throw new IllegalStateException("Attachment Upload Path does not exist: " + masterDirLocn);
			
			            srcFolderPath = masterDirLocn + "//" + srcStepId;
			            
		            	targetStepId = autoStepsMap.get(srcStepNo);
			            
			            newFolderPath = masterDirLocn + "//" + targetStepId;
			            
			            ReqAndTestCaseServiceUtilities.copyFolder(srcFolderPath, newFolderPath);
					}
	            }
            }
        }
        
        // Dataset folders are copied only for QTP scripts on cases of type TEST_CASE. Each source
        // dataset is paired with the target dataset that has the same name.
        if (targetVersion.getAutoScriptType() != null && targetVersion.getAutoScriptType().getDomainId().equals("AUTO-TYPE-QTP") && targetVersion.getTestCase().getType().getDomainId().equals("TEST_CASE")) {
        	
        	// Each row holds the id at [0], the name at [1] and the file name at [2].
        	List targetDatasets = DatasetFactory.fetchAllQTPDatasets(hibernateSession, newTestCaseVersionId, "TCASE_TYPE_AUTO");
        	List srcDatasets = DatasetFactory.fetchAllQTPDatasets(hibernateSession, srcTestCaseVersionId, "TCASE_TYPE_AUTO");
        	
        	// The source list is walked only when the target has datasets, so srcDatasets must
        	// then be non-null.
        	if (targetDatasets != null && !targetDatasets.isEmpty()) {
        		HashMap<String, Long> datasetsMap = new HashMap<String, Long>();
        		
        		Object[] row = null;
        		
        		Long targetDatasetId = null;
        		Long srcDatasetId = null;
        		String datasetName = null;
        		String datasetFileName = null;
        		
        		Iterator itr = targetDatasets.iterator();
        		
        		while(itr.hasNext()){
        			row = (Object[]) itr.next();
        			
        			// Row values are declared outside the loop. A null cell therefore keeps the
        			// previous row's value, and that stale value is stored in the map.
        			if (row[0] != null) {
        				targetDatasetId = new Long(row[0].toString());
        			}
        			
        			if (row[1] != null) {
        				datasetName = (String) row[1];
        			}
        			
        			if (row[2] != null) {
        				datasetFileName = (String) row[2];
        			}
        			
        			// Dataset names are expected to be unique within a version. On a duplicate,
        			// the last row's id is kept.
        			datasetsMap.put(datasetName, targetDatasetId);
        		}
        		
        		masterDirLocn = StestUtilities.getAttachmentPath(hibernateSession, ApplicationProperties.entityToAttachmentPathMap.get("TestCase").toString());

                // Dataset folders share the TestCase root and tcId folder with version
                // attachments, named root//tcId//datasetId.
                String entityDirPath = StestUtilities.stringConcat(masterDirLocn, "//", tcId, "//");

        		itr = srcDatasets.iterator();
        		
        		while(itr.hasNext()){
        			row = (Object[]) itr.next();
        			
        			if (row[0] != null) {
        				srcDatasetId = new Long(row[0].toString());
        			}
        			
        			if (row[1] != null) {
        				datasetName = (String) row[1];
        			}
        			
        			targetDatasetId = datasetsMap.get(datasetName);
        			
        			srcFolderPath = entityDirPath + srcDatasetId;

        			newFolderPath = entityDirPath + targetDatasetId;
        			
        			ReqAndTestCaseServiceUtilities.copyFolder(srcFolderPath, newFolderPath);
        		}
        	}
        }
        
        // Same pairing by name as the QTP block, for JMeter datasets.
        if (targetVersion.getAutoScriptType() != null && targetVersion.getAutoScriptType().getDomainId().equals("AUTO-TYPE-APACHE-JMETER") && targetVersion.getTestCase().getType().getDomainId().equals("TEST_CASE")) {
        	
        	LOGGER.debug("******Copy Datasheets for Jmeter test case******");
        	List targetDatasets = DatasetFactory.fetchAllJmeterDatasets(hibernateSession, newTestCaseVersionId, "TCASE_TYPE_AUTO");
        	List srcDatasets = DatasetFactory.fetchAllJmeterDatasets(hibernateSession, srcTestCaseVersionId, "TCASE_TYPE_AUTO");
        	
        	if (targetDatasets != null && !targetDatasets.isEmpty()) {
        		HashMap<String, Long> datasetsMap = new HashMap<String, Long>();
        		
        		Object[] row = null;
        		
        		Long targetDatasetId = null;
        		Long srcDatasetId = null;
        		String datasetName = null;
        		String datasetFileName = null;
        		
        		Iterator itr = targetDatasets.iterator();
        		
        		while(itr.hasNext()){
        			row = (Object[]) itr.next();
        			
        			if (row[0] != null) {
        				targetDatasetId = new Long(row[0].toString());
        			}
        			
        			if (row[1] != null) {
        				datasetName = (String) row[1];
        			}
        			
        			if (row[2] != null) {
        				datasetFileName = (String) row[2];
        			}
        			
        			datasetsMap.put(datasetName, targetDatasetId);
        		}
        		
        		masterDirLocn = StestUtilities.getAttachmentPath(hibernateSession, ApplicationProperties.entityToAttachmentPathMap.get("TestCase").toString());

                // This block and the two after it join paths with File.separator, whereas the QTP
                // block uses "//".
                String entityDirPath = StestUtilities.stringConcat(masterDirLocn, File.separator, tcId, File.separator);

        		itr = srcDatasets.iterator();
        		
        		while(itr.hasNext()){
        			row = (Object[]) itr.next();
        			
        			if (row[0] != null) {
        				srcDatasetId = new Long(row[0].toString());
        			}
        			
        			if (row[1] != null) {
        				datasetName = (String) row[1];
        			}
        			
        			targetDatasetId = datasetsMap.get(datasetName);
        			
        			srcFolderPath = entityDirPath + srcDatasetId;

        			newFolderPath = entityDirPath + targetDatasetId;
        			
        			ReqAndTestCaseServiceUtilities.copyFolder(srcFolderPath, newFolderPath);
        		}
        	}
        }
        
        // Same pairing by name, for LoadRunner datasets.
        if (targetVersion.getAutoScriptType() != null && targetVersion.getAutoScriptType().getDomainId().equals("AUTO-TYPE-HP-LOADRUNNER") && targetVersion.getTestCase().getType().getDomainId().equals("TEST_CASE")) {
        	
        	LOGGER.debug("******Copy Datasheets for LoadRunner test case******");
        	List targetDatasets = DatasetFactory.fetchAllLrDatasets(hibernateSession, newTestCaseVersionId, "TCASE_TYPE_AUTO");
        	List srcDatasets = DatasetFactory.fetchAllLrDatasets(hibernateSession, srcTestCaseVersionId, "TCASE_TYPE_AUTO");
        	
        	if (targetDatasets != null && !targetDatasets.isEmpty()) {
        		HashMap<String, Long> datasetsMap = new HashMap<String, Long>();
        		
        		Object[] row = null;
        		
        		Long targetDatasetId = null;
        		Long srcDatasetId = null;
        		String datasetName = null;
        		String datasetFileName = null;
        		
        		Iterator itr = targetDatasets.iterator();
        		
        		while(itr.hasNext()){
        			row = (Object[]) itr.next();
        			
        			if (row[0] != null) {
        				targetDatasetId = new Long(row[0].toString());
        			}
        			
        			if (row[1] != null) {
        				datasetName = (String) row[1];
        			}
        			
        			if (row[2] != null) {
        				datasetFileName = (String) row[2];
        			}
        			
        			datasetsMap.put(datasetName, targetDatasetId);
        		}
        		
        		masterDirLocn = StestUtilities.getAttachmentPath(hibernateSession, ApplicationProperties.entityToAttachmentPathMap.get("TestCase").toString());

                String entityDirPath = StestUtilities.stringConcat(masterDirLocn, File.separator, tcId, File.separator);

        		itr = srcDatasets.iterator();
        		
        		while(itr.hasNext()){
        			row = (Object[]) itr.next();
        			
        			if (row[0] != null) {
        				srcDatasetId = new Long(row[0].toString());
        			}
        			
        			if (row[1] != null) {
        				datasetName = (String) row[1];
        			}
        			
        			targetDatasetId = datasetsMap.get(datasetName);
        			
        			srcFolderPath = entityDirPath + srcDatasetId;

        			newFolderPath = entityDirPath + targetDatasetId;
        			
        			ReqAndTestCaseServiceUtilities.copyFolder(srcFolderPath, newFolderPath);
        		}
        	}
        }
        
        // Same pairing by name, for Cucumber datasets.
        if (targetVersion.getAutoScriptType() != null && targetVersion.getAutoScriptType().getDomainId().equals("AUTO-TYPE-CUCUMBER") && targetVersion.getTestCase().getType().getDomainId().equals("TEST_CASE")) {
        	
        	LOGGER.debug("******Copy Datasheets for Cucumber test case******");
        	List targetDatasets = DatasetFactory.fetchAllCucumberDatasets(hibernateSession, newTestCaseVersionId, "TCASE_TYPE_AUTO");
        	List srcDatasets = DatasetFactory.fetchAllCucumberDatasets(hibernateSession, srcTestCaseVersionId, "TCASE_TYPE_AUTO");
        	
        	if (targetDatasets != null && !targetDatasets.isEmpty()) {
        		HashMap<String, Long> datasetsMap = new HashMap<String, Long>();
        		
        		Object[] row = null;
        		
        		Long targetDatasetId = null;
        		Long srcDatasetId = null;
        		String datasetName = null;
        		String datasetFileName = null;
        		
        		Iterator itr = targetDatasets.iterator();
        		
        		while(itr.hasNext()){
        			row = (Object[]) itr.next();
        			
        			if (row[0] != null) {
        				targetDatasetId = new Long(row[0].toString());
        			}
        			
        			if (row[1] != null) {
        				datasetName = (String) row[1];
        			}
        			
        			if (row[2] != null) {
        				datasetFileName = (String) row[2];
        			}
        			
        			datasetsMap.put(datasetName, targetDatasetId);
        		}
        		
        		masterDirLocn = StestUtilities.getAttachmentPath(hibernateSession, ApplicationProperties.entityToAttachmentPathMap.get("TestCase").toString());

                String entityDirPath = StestUtilities.stringConcat(masterDirLocn, File.separator, tcId, File.separator);

        		itr = srcDatasets.iterator();
        		
        		while(itr.hasNext()){
        			row = (Object[]) itr.next();
        			
        			if (row[0] != null) {
        				srcDatasetId = new Long(row[0].toString());
        			}
        			
        			if (row[1] != null) {
        				datasetName = (String) row[1];
        			}
        			
        			targetDatasetId = datasetsMap.get(datasetName);
        			
        			srcFolderPath = entityDirPath + srcDatasetId;

        			newFolderPath = entityDirPath + targetDatasetId;
        			
        			ReqAndTestCaseServiceUtilities.copyFolder(srcFolderPath, newFolderPath);
        		}
        	}
        }
        
    }
        
}
