package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.tcase.TestStepImpl;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfile;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfileFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfileImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.tcase.cucumber.CucumberTcaseTreeVO;
import com.tcs.stest.alm.vo.tcase.cucumber.CucumberTestCaseVO;
import com.tcs.stest.alm.vo.tcase.jmeter.JmeterSlaVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * A session bean handling all services related to assets of type Test Case
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements
			SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	
	@Override
	protected ALMStatusVO handleAddTestStep(Session session, TenantVO tenantVO, TestStepCrudVO testStepCrudVO) {
		
		
		StestLogger.startMethodInstrument(getClass().getName(),"handleAddTestStep");
		ALMStatusVO statusVO = new ALMStatusVO();	
		
		try {	
			
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			
		    Long testCaseVersionId = testStepCrudVO.getVersionId();
		    String userId = testStepCrudVO.getUserId();
		    Long projectId = testStepCrudVO.getProjectId();
		    
			// userId, version id, project id, name and step number are mandatory for every step.
			// Description is checked further down, once the version type is known.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId,"userId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
						
			
			
			String name = testStepCrudVO.getName();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(name,"name");
						
			Integer stepNo = testStepCrudVO.getStepNo();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(stepNo,"stepNo");
			
			String description = testStepCrudVO.getDescription();		
			String expectedResult = testStepCrudVO.getExpectedResult();
			
			TestStep testStep = new TestStepImpl();   
			 
			TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session,testCaseVersionId);
			if (testCaseVersion == null) {
				throw new IllegalStateException("No testCaseVersion found for testCaseVersionId: " + testCaseVersionId);
			}
			
			testCaseVersion.getTestCase().getType().getDomainId();
			
			    // A description is required only for manual steps, meaning the version has no auto
			    // script type and the step calls no other version.
			    if (testCaseVersion.getAutoScriptType() == null && testStepCrudVO.getCallVersionId() == null) {
			    	ReqAndTestCaseServiceUtilities.throwErrorIfNull(description,"description");
				}
				 
			if (testStepCrudVO.isAutoStep) {
			  testStep.setAutoType(testCaseVersion.getAutoScriptType());
			}
			
			
			testStep.setTestCaseVersion(testCaseVersion);
			
			
		    testStep.setStepNo(stepNo);
			testStep.setName(name); 
			testStep.setDescription(description);
			testStep.setExpectedResult(expectedResult);			
			
		    //Handle the other fields if and only if it's a Multi Entity Test Creation or Test Scenario
		    DomainValues onFailDV = null;
		    Role role = null;
		    
		    AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
		    testStep.setCreatedBy(appUser);
		    testStep.setLastUpdatedBy(appUser);		      	      
		    testStep.setCreatedOn(new Timestamp(System.currentTimeMillis()));
		    testStep.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
		    // A callVersionId of 0 is treated the same as null: the step calls nothing.
		    if(testStepCrudVO.getCallVersionId() != null && testStepCrudVO.getCallVersionId() != 0L){
		    	TestCaseVersion calledVersion = null;
		    	 calledVersion = TestCaseVersionFactory.findByPrimaryKey(session,testStepCrudVO.getCallVersionId());
		    	 testStep.setCallTestCaseVersion(calledVersion);
		    	  // For a plain TEST_CASE, a calling step keeps no description of its own.
		    	  if(testCaseVersion.getTestCase().getType().getDomainId().equalsIgnoreCase("TEST_CASE")) {
		    		  testStep.setDescription(null);
		         }
		    }
		    
		    // On-fail action, role and parent step are read only for multi-entity test cases and
		    // test scenarios. For other types they are ignored even when supplied.
		    if((testCaseVersion.getTestCase().getType().getDomainId()).equalsIgnoreCase("MULTI_ENTITY_TEST_CASE")
		    		|| testCaseVersion.getTestCase().getType().getDomainId().equalsIgnoreCase("TEST_SCENARIO")) {
		    	
		    	Long onFailId = testStepCrudVO.getOnFailId();
		    	if (onFailId!=null) {
		    		onFailDV = DomainValuesFactory.findByPrimaryKey(session, onFailId);		    	
		    		testStep.setOnFail(onFailDV);
		         } 	
		    	
		    	 Long roleId = testStepCrudVO.getRoleId();
		    	 if(roleId != null) {
		    		 role=RoleFactory.findByPrimaryKey(session, roleId);
		    		 testStep.setRole(role);
		    	 }
		    	 boolean parentFlag = testStepCrudVO.isParentFlag();
		    	 if(parentFlag) {
		    		 testStep.setParentFlag(parentFlag);
		    	 }			    	
		    	 Long parentStepId = testStepCrudVO.getParentStepId();
			    if(parentStepId != null) {
				    TestStep parentTestStep = TestStepFactory.findByPrimaryKey(session, parentStepId);
				    testStep.setParentTestStep(parentTestStep);
			      }
	 	    } 			    
		    
		    // The step is saved here, before parameters and custom fields, because both need its
		    // generated id.
		    session.save(testStep); 		    
		    
			List parameterVOList = (List) testStepCrudVO.getParameters();
		    
   		    if (parameterVOList != null) {
				 LOGGER.debug("stepId:" + statusVO.getEntityId() + " size:" + parameterVOList.size());
				 Long stepId;
				 try {		    	
					 stepId = new Long(testStep.getId().longValue());
			    } catch (NumberFormatException nf) {
					 throw new IllegalArgumentException("'stepId' must be a valid number");
				 }
				  handleSelectParameter(session,stepId,parameterVOList,true);		   
			    
			}
   		    
   		    LOGGER.debug("adding CF");
	    	
	        CustomFieldServiceBeanImpl service = new CustomFieldServiceBeanImpl();
	        CustomFields customField = null;	

	    	// Custom field values are stored only when the project has a "TestCaseStep"
	    	// configuration and the request carries a non-empty value map.
	    	boolean customInfoExists = service.handleGetCustomFieldConf(session,"TestCaseStep",testStepCrudVO.getProjectId());
	    	LOGGER.debug("customInfoExists:"+customInfoExists);
  		    if(customInfoExists && testStepCrudVO.getEntityCustomFieldVO()!= null 
						&& testStepCrudVO.getEntityCustomFieldVO().getCustomFieldDataVOMap()!=null 
						&& !testStepCrudVO.getEntityCustomFieldVO().getCustomFieldDataVOMap().isEmpty()) {
    	    	
    	        EntityCustomFieldVO entityCustomFieldVO = testStepCrudVO.getEntityCustomFieldVO();
    	        
    	        entityCustomFieldVO.setProjectId(projectId);
    	        entityCustomFieldVO.setEntityType("TestCaseStep");
    	        entityCustomFieldVO.setUserPk(appUser.getId());
    	        
    	        CustomFields customFieldInstance = testStep.getCustomFields();
    	        
    	        LOGGER.debug("custom fields are >>> "+customFieldInstance);
    	        customField = service.handleSaveCustomFieldForEntity(session, entityCustomFieldVO, userSettings, customFieldInstance);
    	        
    	        LOGGER.debug("customField id is: " + customField.getId());    
    	            	        
    	        // This links the saved custom field record to the step. The second update persists
    	        // that link.
    	        testStep.setCustomFields(customField);
    	        session.update(testStep);
    	        
    	    }  
   		   	                    	
   		    // When a batch of steps is being saved, the version and test case audit fields are
   		    // left untouched here.
   		    if(!testStepCrudVO.isSaveAllSteps()){
			        
		       testCaseVersion.setLastUpdatedBy(appUser);
			   testCaseVersion.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			        
	 	   	   session.update(testCaseVersion);
	 	   	           	    
	           TestCase testCase = testCaseVersion.getTestCase();
	           testCase.setLastUpdatedBy(appUser);
	           testCase.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			        
	           session.update(testCase);
		        
		    }
   		    
		    statusVO.setEntityId(testStep.getId().toString());  
		   
		} catch(Throwable th) {
			
			// Every failure, including errors, reaches the caller wrapped in StestSystemException.
			throw new StestSystemException(th);
			
		} finally {			
						
			StestLogger.endMethodInstrument(getClass().getName(), "handleAddTestStep");
			
		}
		
		return statusVO;	 
	}
	
	/**
	 * 
	 * Method Details: To get the contents of the Cucumber StepDef file
	 * Input arguments : 
	 * fullFilePath : full path to the file
	 * 
	 * @param session
	 * @param cucumberTcaseVO
	 * @return CucumberTestCaseVO
	 */
	/** (non-Javadoc)
	 * @see com.tcs.stest.alm.service.TestCaseServiceBean#handleGetCucumberStepDefFileData(org.hibernate.Session,
	 * com.tcs.stest.alm.vo.tcase.cucumber.CucumberTestCaseVO)
	 */
	@Override
	protected CucumberTestCaseVO handleGetCucumberStepDefFileData(Session session, CucumberTestCaseVO cucumberTcaseVO) {
		CucumberTestCaseVO respCucumberTestCaseVO = new CucumberTestCaseVO();		
		String fullFilePath = "";
		String fileName = "";
		StringBuilder fileContent = new StringBuilder("");
		BufferedReader br = null;
		try{
			// A null request returns empty content rather than failing.
			if(null!=cucumberTcaseVO){
				fullFilePath = cucumberTcaseVO.getFileLocation();
				LOGGER.debug("fullFilePath(handleGetCucumberStepDefFileData) : "+fullFilePath);

				StestUtilities.checkIfValidPath(fullFilePath);
				// The containment check must stay before the File is opened, so the read never
				// reaches outside the attachment root.
				checkInsideAttachmentLocation(session, fullFilePath);
				final File file = new File(fullFilePath);
				if(!file.exists()){
					fileContent.append("File doesn't exist");
					throw new StestException("File doesn't exist");
				}
				br = new BufferedReader(new FileReader(file)); 

				String str = "";
				// Each line is re-joined with "\n", so line endings are normalised and non-empty
				// content always ends in a newline. For example, "a\r\nb" is returned as "a\nb\n".
				while ((str = br.readLine()) != null) {
					fileContent.append(str);
					fileContent.append("\n");
				}
			}		
			
		}catch(Exception e){
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e.getMessage());
		}finally{
			try {
				if(null!=br)
					br.close();
			} catch (IOException e) {
				LOGGER.printStackTrace(e);
				throw new StestSystemException(e.getMessage());
			}	
			respCucumberTestCaseVO.setFileContent(fileContent.toString());
		}
		return respCucumberTestCaseVO;
	}
	
	
	
	
	/**
	 * 
	 * Method Details: To get the CucumberStepDef files tree data to display
	 * 
	 * @param session
	 * @param cucumberTcaseVO
	 * @return CucumberTestCaseVO
	 */
	/** (non-Javadoc)
	 * @see com.tcs.stest.alm.service.TestCaseServiceBean#handleGetCucumberStepDefTree(org.hibernate.Session,
	 * com.tcs.stest.alm.vo.tcase.cucumber.CucumberTestCaseVO)
	 */
	@Override
	protected CucumberTestCaseVO handleGetCucumberStepDefTree(Session session, CucumberTestCaseVO cucumberTcaseVO) {
		StestLogger.startMethodInstrument(getClass().getName(),"handleGetCucumberStepDefTree");
		CucumberTestCaseVO respCucumberTestCaseVO = new CucumberTestCaseVO();
		CucumberTcaseTreeVO cucumberTcaseTreeVO = new CucumberTcaseTreeVO();
		
		long testCaseVersionId = cucumberTcaseVO.getTestCaseVersionId();
		try{
			TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
			long testCaseId = testCaseVersion.getTestCase().getId();
			String caseId = testCaseVersion.getTestCase().getCaseId();
			
			// The root node is the test case itself, labelled with its caseId and always shown
			// expanded. Each dataset becomes an editable leaf below it.
			cucumberTcaseTreeVO.setId(testCaseId);
			cucumberTcaseTreeVO.setIsRoot("Y");
			cucumberTcaseTreeVO.setText(caseId);
			cucumberTcaseTreeVO.setLeaf(false);
			cucumberTcaseTreeVO.setEditable(false);
			cucumberTcaseTreeVO.setExpanded(true);
			cucumberTcaseTreeVO.setExpandable(true);
			cucumberTcaseTreeVO.setNodeType("TEST-CASE");
			
			ArrayList<CucumberTcaseTreeVO> children = new ArrayList<CucumberTcaseTreeVO>();
			// Only datasets of this type are listed as nodes of the tree.
			final String CUCUMBER_FILE_TYPE = "TCASE_TYPE_AUTO";
			List datasets = DatasetFactory.fetchAllCucumberDatasets(session, testCaseVersionId, CUCUMBER_FILE_TYPE);
			if(null!=datasets && !datasets.isEmpty()){
				Object[] row = null;
				Long dataSetId = null;
				String datasetName = null;
				String datasetFileName = null;
				String dataSetFilePath = null;
				for(Iterator itr = datasets.iterator() ; itr.hasNext() ;  ){
					// Columns of each row: 0 is the dataset id, 1 is the dataset name and 2 is the
					// file name.
					row = (Object[])itr.next();
					if(null!=row[0])
						dataSetId = new Long(row[0].toString());
					if(null!=row[1])
						datasetName = (String)row[1];
					if(null!=row[2])
						datasetFileName = (String)row[2];
					
					final String MASTER_DIR_LOCN_PROPERTY = StestUtilities.getAttachmentPath(session,
							ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION);
					//path for files
					final String sourceEntityDirPath = StestUtilities.stringConcat(MASTER_DIR_LOCN_PROPERTY,File.separator,caseId,File.separator);
					final String srcFolderPath = sourceEntityDirPath + dataSetId;
					dataSetFilePath = srcFolderPath + File.separator + datasetFileName;					
					LOGGER.debug("In handleGetCucumberStepDefTree, For dataSetId dataSetId == "+dataSetId +" , dataSetFilePath = "+dataSetFilePath);
				
					CucumberTcaseTreeVO childTreeVO = new CucumberTcaseTreeVO();
					childTreeVO.setId(dataSetId);
					childTreeVO.setIsRoot("N");
					childTreeVO.setText(datasetFileName);
					childTreeVO.setLeaf(true);
					childTreeVO.setEditable(true);
					childTreeVO.setExpanded(false);
					childTreeVO.setExpandable(false);
					childTreeVO.setNodeType("DATASET");
					childTreeVO.setDataSetFilePath(dataSetFilePath);
					children.add(childTreeVO);
				}				
			}
			cucumberTcaseTreeVO.setChildren(children);
		}catch(Exception e){
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e.getMessage());
		}catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th.getMessage());
		}finally{		
			// The tree is attached in finally, but the response is returned only when no exception
			// was thrown.
			respCucumberTestCaseVO.setCucumberTcaseTreeVO(cucumberTcaseTreeVO);
			StestLogger.endMethodInstrument(getClass().getName(), "handleGetCucumberStepDefTree");
		}
		return respCucumberTestCaseVO;
	}
	
	
	/**
	 * 
	 * Method Details: Save the modified Cucumber StepDef file
	 * 
	 * @param session
	 * @param cucumberTcaseVO
	 * @return CucumberTestCaseVO
	 */
	@Override
	protected CucumberTestCaseVO handleSaveModifiedCucumberStepDefFile(Session session, CucumberTestCaseVO cucumberTcaseVO) {
		StestLogger.startMethodInstrument(getClass().getName(),"handleGetCucumberStepDefTree");
		CucumberTestCaseVO respCucumberTestCaseVO = new CucumberTestCaseVO();
		
		long dataSetId = cucumberTcaseVO.getDataSetId();
		String fileLocation = cucumberTcaseVO.getFileLocation();	
		
		boolean isDeleted = true;
		boolean isFileSaved = false;
		
		try{
			//Delete the existing file
			StestUtilities.checkIfValidPath(fileLocation);
			// The containment check runs before the existing file is deleted or rewritten, so a
			// location outside the attachment root fails without touching the disk.
			checkInsideAttachmentLocation(session, fileLocation);
			
			File checkFile = new File(fileLocation);
			// When no regular file exists at the location, isDeleted stays true and the write
			// below creates the file. When the delete returns false, nothing is written and the
			// response reports failure.
			if(checkFile.isFile()){
				isDeleted = deleteCucumberStepDefFile(fileLocation);
			}
			if(isDeleted){
				isFileSaved = saveCucumberStepsIntoFiles(fileLocation, cucumberTcaseVO.getFileContent());
				if(isFileSaved){
					// Dataset audit fields change only after the file has been written in full.
					Dataset dataset = DatasetFactory.findByPrimaryKey(session, dataSetId);
					dataset.setUpdatedBy(AppUserFactory.findByPrimaryKey(session, cucumberTcaseVO.getUserId()));
					dataset.setUpdatedOn(new Timestamp(System.currentTimeMillis()));	
				}
			}
			
		}catch(Exception e){
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e.getMessage());
		}catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th.getMessage());
		}finally{		
			respCucumberTestCaseVO.setSuccess(isFileSaved);
			StestLogger.endMethodInstrument(getClass().getName(), "handleGetCucumberStepDefTree");
		}
		return respCucumberTestCaseVO;
	}
	
	/**
	 * Both paths are made canonical before comparing, so ".." segments and symbolic links are
	 * resolved first. Path.startsWith matches whole name elements, so a root of /att accepts
	 * /att/x but not /att2/x. Anything outside the test case attachment root throws
	 * StestException.
	 */
	private static void checkInsideAttachmentLocation(Session session, String filePath) throws Exception {
		final String masterDir = StestUtilities.getAttachmentPath(session,
				ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION);
		final File baseDir = new File(masterDir + File.separator).getCanonicalFile();
		final File target = new File(filePath).getCanonicalFile();
		if (!target.toPath().startsWith(baseDir.toPath())) {
			throw new StestException("Invalid file path");
		}
	}
	
	/**
	 * Returns false both when the file is absent and when the delete fails, so a caller cannot
	 * tell the two cases apart.
	 */
	private boolean deleteCucumberStepDefFile(String filePath) throws Exception{
		StestLogger.startMethodInstrument(getClass().getName(),"deleteCucumberStepDefFile");
		boolean oldFileDeleted = false;
		try{
			StestUtilities.checkIfValidPath(filePath);
			File file = new File(filePath);

			if (file.exists()) {
				LOGGER.debug("file.exists() : " + file.exists());
				oldFileDeleted = file.delete();
			}
		}catch(Exception e){
			LOGGER.printStackTrace(e);
			throw e;
		}
		StestLogger.endMethodInstrument(getClass().getName(), "deleteCucumberStepDefFile");
		return oldFileDeleted;
	}
	
	
	/**
	 * FileWriter replaces any existing content using the platform default charset. A null script
	 * leaves an empty file.
	 */
	private boolean saveCucumberStepsIntoFiles(final String filePath, String script) throws Exception{
		StestLogger.startMethodInstrument(getClass().getName(),"saveCucumberStepsIntoFiles");
		boolean fileSaved = false;
		FileWriter fw = null;
		try {
			LOGGER.debug("In saveCucumberStepsIntoFiles, filePath ==  "+filePath);
			LOGGER.debug("In saveCucumberStepsIntoFiles, script == "+script);
			StestUtilities.checkIfValidPath(filePath);
			File file = new File(filePath);
			fw = new FileWriter(file);
			if(null!=script)
				fw.write(script);
			else
				fw.write("");
			fw.flush();				
			fw.close();
			fileSaved = true;
		} catch (IOException e) {
			LOGGER.printStackTrace(e);
			throw e;
		}catch(Exception e){
			LOGGER.printStackTrace(e);
			throw e;
		}finally{
			// This second close covers a write that failed before the close inside the try. A
			// close failure here is logged and not rethrown.
			try {
				if(null!=fw)
					fw.close();
			} catch (IOException e) {
				LOGGER.printStackTrace(e);
			}
			StestLogger.endMethodInstrument(getClass().getName(), "saveCucumberStepsIntoFiles");
		}	
		return fileSaved;
	}
	
	/*************************************** JMeter code *********************************************************/
	
	@Override
	protected ALMStatusVO handleAddJmeterSlaProfile(Session session, JmeterSlaVO jmeterSlaVO) {
		StestLogger.startMethodInstrument("TestCaseServiceBeanImpl","handleAddJmeterSlaProfile");
		LOGGER.debug("*********Create Jmeter SLA Profile - Service*********");	
		ALMStatusVO almStatusVO = new ALMStatusVO();
		
		try {		
			// requestType and defaultField must be non-null, since equalsIgnoreCase is called on
			// both. Only "true" in any letter case makes the profile the default.
			Boolean isDefault = false;
			Long testCaseVersionId = jmeterSlaVO.getTestCaseVersionId();
			String nameFieldValue = jmeterSlaVO.getJmeterProfileName();
			String descFieldValue = jmeterSlaVO.getJmeterProfileDescription();
			String defaultFieldValue = jmeterSlaVO.getDefaultField();
			String requestType = jmeterSlaVO.getRequestType();
			long jmeterSlaProfileId = 0;			
			
			// The profile id is read only for edits. For adds it stays 0.
			if(requestType.equalsIgnoreCase("EDIT_SLA")){
				jmeterSlaProfileId = jmeterSlaVO.getJmeterSlaProfileId();
			}
			
			if(defaultFieldValue.equalsIgnoreCase("true")){
				isDefault = true;
			}
			
			LOGGER.debug("Test Case Version ID in jmeter sla profile = " + jmeterSlaVO.getTestCaseVersionId());
			LOGGER.debug("nameFieldValue in jmeter sla profile = " + nameFieldValue);
			LOGGER.debug("descFieldValue in jmeter sla profile = " + descFieldValue);
			LOGGER.debug("defaultFieldValue in jmeter sla profile = " + defaultFieldValue);
			LOGGER.debug("requestType in jmeter sla profile = " + requestType);
			LOGGER.debug("jmeterSlaProfileId in jmeter sla profile = " + jmeterSlaProfileId);

			TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);			
		
			// Before this profile is stored, every profile of the version is reset to non-default.
			// That keeps at most one default per test case version, including when an existing
			// profile is edited.
			if(isDefault){
				//Setting default Flag as false, if the flag is true previously
				JmeterSlaProfileFactory.resetJmeterSlaProfileListDefaultFlag(session, testCaseVersionId, false);
			}
			
			LOGGER.debug("isDefault in jmeter sla profile = " + isDefault);
			
			if(requestType.equalsIgnoreCase("ADD_SLA")){
			
				JmeterSlaProfile jmeterSlaProfile = new JmeterSlaProfileImpl();	
				
				// A new profile starts undeleted, with both SLA counts at zero.
				jmeterSlaProfile.setDeleteFlag('N');
				jmeterSlaProfile.setTransactionalSlaCount(0L);
				jmeterSlaProfile.setOverallSlaCount(0L);
				
				jmeterSlaProfile.setProfileName(nameFieldValue);
				jmeterSlaProfile.setProfileDescription(descFieldValue);
				jmeterSlaProfile.setTestCaseVersion(testCaseVersion);
				jmeterSlaProfile.setIsDefault(isDefault);
				
				session.save(jmeterSlaProfile);
			}
			
			if(requestType.equalsIgnoreCase("EDIT_SLA")){
				
				JmeterSlaProfile jmeterSlaProfile = JmeterSlaProfileFactory.findByPrimaryKey(session, jmeterSlaProfileId);
				jmeterSlaProfile.setProfileName(nameFieldValue);
				jmeterSlaProfile.setProfileDescription(descFieldValue);
				jmeterSlaProfile.setIsDefault(isDefault);
				
				session.update(jmeterSlaProfile);
			}
			
			almStatusVO.setSuccessful(true);
			
			} catch (Exception e) {	
				almStatusVO.setSuccessful(false);
				LOGGER.printStackTrace(e);
				throw new StestSystemException(e);
			}
			finally {
			StestLogger.endMethodInstrument("TestCaseServiceBeanImpl","handleAddJmeterSlaProfile");
		}
		
		return almStatusVO;
	}

}
