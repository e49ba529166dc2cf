package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetValues;
import com.tcs.stest.alm.entity.tcase.DatasetValuesFactory;
import com.tcs.stest.alm.entity.tcase.DatasetValuesImpl;
import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.InputParameterFactory;
import com.tcs.stest.alm.entity.tcase.SeleniumCommand;
import com.tcs.stest.alm.entity.tcase.SeleniumCommandFactory;
import com.tcs.stest.alm.entity.tcase.SeleniumStep;
import com.tcs.stest.alm.entity.tcase.SeleniumStepFactory;
import com.tcs.stest.alm.entity.tcase.SeleniumStepImpl;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.DatasetDetailsListVO;
import com.tcs.stest.alm.vo.tcase.DatasetElementVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.SeleniumStepVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Each handle method brackets its work with start/end instrumentation and wraps any Throwable in
 * StestSystemException, so callers never see a checked or raw exception.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
	
	/**
	 * This method is called to save the grid data present on the Data set window
	 */
	@Override
	protected com.tcs.stest.alm.vo.ALMStatusVO handleSaveDatasetGrid(Session session, TenantVO tenantVO, DatasetDetailsListVO dataListVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleSaveDatasetGrid");
		ALMStatusVO statusVO = new ALMStatusVO();
		
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			// A null dataset list does nothing and still reports success.
			Collection datasetList = dataListVO.getDatasetVoList();
			
			if (datasetList != null)  {
				
				// The user is looked up once and stamped as updater on every dataset in the list.
				AppUser appUser = AppUserFactory.findByPrimaryKey(session, dataListVO.getUserPk());
				LOGGER.debug("datasetVOList SIZE >>" + datasetList.size());
			    Iterator datasetListItr = datasetList.iterator();

			    while (datasetListItr.hasNext()){
				    
				    DatasetVO dataSetVo = (DatasetVO) datasetListItr.next();
				    Collection datasetElementsList = dataSetVo.getDatasetElements();
				    LOGGER.debug(" datasetId  >>" + dataSetVo.getId());
				    Iterator datasetElementsItr = datasetElementsList.iterator();
				    
				    //Call the dataset factory to retrieve the dataset
		            //update the dataset too 
				    Dataset dataset = DatasetFactory.findByPrimaryKey(session, dataSetVo.getId());
				    // The audit fields are refreshed even when the dataset has no elements to
				    // save.
				    dataset.setUpdatedBy(appUser);
				    dataset.setUpdatedOn(new Timestamp(System.currentTimeMillis()));
				    
				    while (datasetElementsItr.hasNext()) {
				    	DatasetValues dataSetValue = null;
				    	DatasetElementVO datasetElementVO = (DatasetElementVO) datasetElementsItr.next();
				    	LOGGER.debug(" iscalledstep  >>" + datasetElementVO.getIsCalledStep());
				    	LOGGER.debug(" value  >>" + datasetElementVO.getValue());
		
				    	// Called-step elements are keyed by (dataset, called step); parameter
				    	// elements are keyed by (dataset, input parameter). The two kinds are
				    	// stored as separate DatasetValues rows.
				    	if (datasetElementVO.getIsCalledStep())
				    	{
				    		LOGGER.debug(" called Stepid  >>" + datasetElementVO.getCalledStepId());
				    		//Call the dataset valuesfactory to retrieve the dataset values
			                //update the dataset values table with the new calledstepdataset
				    		dataSetValue = DatasetValuesFactory.findByDataSetIdCalledStepId(session,dataSetVo.getId(),datasetElementVO.getCalledStepId());
				    		
				    		//if new dataset values is to be created
				    		if (dataSetValue == null)
				    		{
				    			// A row is only created when a value was entered, so an empty cell
				    			// with no existing row leaves nothing behind.
				    			if (datasetElementVO.getValue() != null)
				    			{
				    				LOGGER.debug("1****");
				    				dataSetValue = new DatasetValuesImpl();
				    				dataSetValue.setDataset(dataset);
					                // For a called step the value holds the id of the called
					                // step's dataset, parsed as a Long. A non-numeric value
					                // throws, and the catch below aborts the whole save.
					                Dataset calledStepDataset = DatasetFactory.findByPrimaryKey(session, new Long(datasetElementVO.getValue()));
		
					                dataSetValue.setCalledStepDataset(calledStepDataset);
					                TestStep calledTestStep = TestStepFactory.findByPrimaryKey(session, datasetElementVO.getCalledStepId());
					                dataSetValue.setCalledTestStep(calledTestStep);
					                LOGGER.debug(" inserting new dataSetValue for called step");
					                session.save(dataSetValue);
				    			}
				    		}
				    		else
				    		{
				    			LOGGER.debug("2****");
					            // An existing row only has its called-step dataset replaced; the
					            // called test step it points to stays the same.
					            Dataset calledStepDataset = DatasetFactory.findByPrimaryKey(session, new Long(datasetElementVO.getValue()));
		
					            dataSetValue.setCalledStepDataset(calledStepDataset);
					            LOGGER.debug(" updating dataSetValue with id  >>" + dataSetValue.getId());
					            session.update(dataSetValue);
				    		}
				    	}
				    	else
				    	{
				    		LOGGER.debug(" paramId  >>" + datasetElementVO.getParamId());
				    		//Call the dataset values factory to retrieve the dataset value of the parameter
				    		dataSetValue = DatasetValuesFactory.findByDataSetIdParamId(session,dataSetVo.getId(),datasetElementVO.getParamId());
				    		
				    		if (dataSetValue == null)
			    			{
			    				if (datasetElementVO.getValue() != null)
			    				{
			    					LOGGER.debug("3****");
					                dataSetValue = new DatasetValuesImpl();
					                dataSetValue.setDataset(dataset);
					                InputParameter inputParameter = (InputParameter) InputParameterFactory.findByPrimaryKey(session,datasetElementVO.getParamId());
					                dataSetValue.setInputParameter(inputParameter);
					                // Date parameters are converted from the user's date settings
					                // to server format before storing, so stored dates are
					                // independent of each user's locale settings.
					                if (inputParameter.getParameterType().getDomainId().equals("PARAM_TYPE_DATE"))
					                {
					                	if (datasetElementVO.getValue() != null){
					                		LOGGER.debug("is date:"+datasetElementVO.getValue());
					                		datasetElementVO.setValue(DateTimeUtilities.formatAsServerDate(userSettings, datasetElementVO.getValue().trim()));
					                		LOGGER.debug("is date:"+datasetElementVO.getValue());
					                	}
					                }
					                dataSetValue.setValue(datasetElementVO.getValue());
					                LOGGER.debug(" inserting new dataSetValue for param");
					                session.save(dataSetValue);
			    				}
			    			}
			    			else
			    			{
				    			LOGGER.debug("4****");
					            InputParameter inputParameter = (InputParameter) InputParameterFactory.findByPrimaryKey(session,datasetElementVO.getParamId());
					            if (inputParameter.getParameterType().getDomainId().equals("PARAM_TYPE_DATE"))
					            {
					            	if (datasetElementVO.getValue() != null){
					            		LOGGER.debug("is date else:"+datasetElementVO.getValue());
					            		datasetElementVO.setValue(DateTimeUtilities.formatAsServerDate(userSettings, datasetElementVO.getValue().trim()));
					            		LOGGER.debug("is date else:"+datasetElementVO.getValue());
					            	}
					            }
					            dataSetValue.setValue(datasetElementVO.getValue());
					            LOGGER.debug(" updating dataSetValue with id  >>" + dataSetValue.getId());
					            session.update(dataSetValue);
			    			}
				    	}
				    }
				    
				}
			}
			statusVO.setSuccessful(true);
			
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleSaveDatasetGrid");
		}
		return statusVO;
	}

	
	/**
	 * This method is called to delete one or more datasets from the grid on the data set window
	 */
	@Override
	protected com.tcs.stest.alm.vo.ALMStatusVO handleDeleteDataSets(Session session, String[] dataSetIdList)  {
		
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleDeleteDataSets");
		
		ALMStatusVO statusVO = new ALMStatusVO();
		
		try {
			
			if (dataSetIdList != null)  {
				LOGGER.debug("dataSetIdList.length :" + dataSetIdList.length);
				// Each id string is parsed as a Long, so a non-numeric id aborts the call through
				// the catch.
				for (int i=0; i < dataSetIdList.length ; i++)  {
					Dataset dataset = DatasetFactory.findByPrimaryKey(session, new Long(dataSetIdList[i].toString()));
					// Dataset values reference the dataset through setDataset, so they are deleted
					// before the dataset itself.
					Collection datasetValues = DatasetValuesFactory.findByDataSetId(session,dataset.getId());
					
					if (datasetValues != null) {
						//Deleting associated dataset values
						Iterator itr = datasetValues.iterator();
						
						while (itr.hasNext()) {
							DatasetValues datasetValue = (DatasetValues) itr.next();	
							session.delete(datasetValue);
						}
					}
					
					// The attachment lives at master + "//" + caseId + "//" + datasetId + "//" +
					// fileName. For example, case "TC1", dataset 42 and file "d.xls" give master +
					// "//TC1//42//d.xls".
					if (dataset.getFileName() != null)  {
						
						String masterDirLocn = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION);
						TestCaseVersion testCaseVersion = dataset.getTestCaseVersion();
						TestCase testCase = testCaseVersion.getTestCase();
						String fileName = dataset.getFileName();
						
						LOGGER.debug("formatted attachment name: "+fileName);
						//get the case id for formulating the attachment path once it will get saved.
						String caseId = testCase.getCaseId(); 
						
						String sep = "//";
					    
						String entityDirPath = StestUtilities.stringConcat(sep, caseId, sep, dataset.getId().toString());
						String attachmentPath = entityDirPath + sep + fileName;
						String oldAttachmentPath = masterDirLocn + attachmentPath;
					    StestUtilities.checkIfValidPath(oldAttachmentPath);
					    
					    File file = new File(oldAttachmentPath);
					    
					    // A missing file throws and stops the loop, so ids after this one are not
					    // processed.
					    if (!file.exists()) {
					        throw new IllegalStateException("Location does not exist " +
					                oldAttachmentPath);
					    }
					    
					    // The delete result is only logged; a false return does not stop the
					    // dataset row from being deleted.
					    boolean isDeleted = file.delete();
					    LOGGER.debug("file deleted" + isDeleted);
					}
					
					LOGGER.debug("deleting dataset with id :"+dataSetIdList[i]);
					session.delete(dataset);
					
				}
			}
			statusVO.setSuccessful(true);
		}  catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleDeleteDataSets");
		}
		return statusVO;
	}

	
	/**
	 * This method is used to add a Selenium step based on detailed data provided
	 */
	@Override
	protected com.tcs.stest.alm.vo.ALMStatusVO handleAddSeleniumStep(Session session, SeleniumStepVO seleniumStepVO) {
		
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleAddSeleniumStep");
        
        ALMStatusVO statusVO = new ALMStatusVO();
        String description = null;
        String target = null;
        String value = null;
        TestCaseVersion testCaseVersion = null;
        String domainValue = null;
        DomainValues onFail = null;
        DomainValueVO onFailVO = null;
        
		try {
		
			SeleniumStep seleniumStep = new SeleniumStepImpl();
			
			// Get the User Id
			String userId = seleniumStepVO.getUserId();
			
			LOGGER.debug("User Id: "+userId);
			
			// Get the App User for this given User Id
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
		
			// getCommand() must not be null. Only its id may be null, in which case the step is
			// saved without a command.
			LOGGER.debug("Command ID: "+seleniumStepVO.getCommand().getId());
			
			// Get the selenium command
			Long seleniumCommandId = seleniumStepVO.getCommand().getId();
			
			if (seleniumCommandId != null) {
				SeleniumCommand seleniumCommand = (SeleniumCommand) SeleniumCommandFactory.findByPrimaryKey(session,seleniumCommandId);
				LOGGER.debug("Command: "+seleniumCommand.getCmdName());
				seleniumStep.setCommand(seleniumCommand);
			}
			
			//Get the next step id
			Long seleniumStepId = RequirementFactory.findNextValForSequence(session,ALMApplicationProperties.HIBERNATE_SEQ_NAME);
								
			// Get the automationType
			DomainValues automationType = (DomainValues) DomainValuesFactory.findByDomainId(session, "AUTO-TYPE-SELENIUM");
					
			description = seleniumStepVO.getDescription();
			target = seleniumStepVO.getTarget();
			value = seleniumStepVO.getValue();
			
			// The id comes from the sequence before save so that it is already known when the new
			// parameters are linked to this step below.
			seleniumStep.setId(seleniumStepId);
			seleniumStep.setStepNo(seleniumStepVO.getStepNo());
			seleniumStep.setTarget(target);
			LOGGER.debug("handleAddSeleniumStep#value: "+value);
			seleniumStep.setValue(value);
			LOGGER.debug("handleAddSeleniumStep#value: "+seleniumStep.getValue());
			seleniumStep.setName(seleniumStepVO.getStepName());
			seleniumStep.setDescription(description);
			seleniumStep.setCreatedOn(new Timestamp(System.currentTimeMillis()));
			seleniumStep.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			seleniumStep.setCreatedBy(appUser);
			seleniumStep.setLastUpdatedBy(appUser);
			seleniumStep.setAutoType(automationType);
			
			//Find testCaseVersion corresponding to the given id
			testCaseVersion = (TestCaseVersion) TestCaseVersionFactory.findByPrimaryKey(session, seleniumStepVO.getTestCaseVersionId());	
			
			// A null or 0 call version id both mean the step calls no other test case version.
			if (seleniumStepVO.getCallVersionId() != null &&
					seleniumStepVO.getCallVersionId().longValue() != 0) {
				
				TestCaseVersion calledVersion = null;
				
				calledVersion =
					(TestCaseVersion) TestCaseVersionFactory.findByPrimaryKey(session, seleniumStepVO.getCallVersionId());
				
				seleniumStep.setCallTestCaseVersion(calledVersion);
				LOGGER.debug("Called Version Description:"+calledVersion.getDescription());
				// A call step keeps no description of its own; the description copied from the VO
				// above is cleared.
				seleniumStep.setDescription(null);
				onFailVO = seleniumStepVO.getOnFail();
				LOGGER.debug("handleAddSeleniumStep# onFailVO: "+onFailVO);
				
				// On-fail handling is only recorded for call steps; for other steps the VO's
				// on-fail value is ignored.
				if (onFailVO != null) {
					onFail = 
						(DomainValues) DomainValuesFactory.findByPrimaryKey(session, onFailVO.getId());
					
					LOGGER.debug("handleAddSeleniumStep# onFail: "+onFail);
					seleniumStep.setOnFail(onFail);
				}
				
			}
			
			//Set testCaseVersion into testStep
			seleniumStep.setTestCaseVersion(testCaseVersion);
			
			LOGGER.debug("Selenium Step: "+seleniumStep.getTestCaseVersion());
			// The step must be saved before parameters are added or selected, since they are
			// linked to it by its id.
			session.save(seleniumStep);
			
			//Get the input parameter information provided
			List inputParameterVOList = (List)  seleniumStepVO.getInputParameters();
			
			//Check if any new parameter is to be added and associated with this step
			String[] paramsToAdd = seleniumStepVO.getNewInputParamsToAdd();

			//Get the parameter type domain value as we are providing only input param names from UI and needs type
			DomainValues parameterTypeDV = (DomainValues) DomainValuesFactory.findByDomainId(session, "PARAM_TYPE_STRING");

			if (paramsToAdd != null) {
				for (int i = 0; i < paramsToAdd.length; i++) {
					
					// Null or blank parameter names are skipped.
					if (paramsToAdd[i] != null && paramsToAdd[i].trim().length() != 0) {
						LOGGER.debug("paramsToAdd[i]: "+paramsToAdd[i]);
						InputParamVO inParamVO = new InputParamVO();
						
						//If it is to be imported, use the existing param with same name as the one imported
						if (seleniumStepVO.getIsImported()){
							inParamVO.setUseExisting(true);	
						}

						inParamVO.setName(paramsToAdd[i]);
						inParamVO.setTestCaseVersionId(seleniumStepVO.getTestCaseVersionId());
						inParamVO.setCaseType("TCASE_TYPE_AUTO");
						// New parameters created from the step window are always given the string
						// parameter type.
						inParamVO.setParameterTypeId(parameterTypeDV.getId());
						//We have id as of now, so pass the step Id. It can't be null
						inParamVO.setStepId(seleniumStep.getId());
						inParamVO.setIsImported(seleniumStepVO.getIsImported());
						inParamVO.setIsFromStepWin(true);
						//Add new input parameters and link with the step
						handleAddParameter(session, inParamVO);
					}
				}
			}
			
			//Associate the parameters with the step
			handleSelectParameter(session, seleniumStep.getId(), inputParameterVOList, true);
			
			//Associate the output parameter with the step
			if (seleniumStepVO.getOutputParameter() != null) {
				handleSelectOutputParam(session, seleniumStepVO.getOutputParameter().getId(), seleniumStep.getId());
			}
			
			// On success the new step id is returned as a string in the entity id.
			statusVO.setEntityId(seleniumStep.getId().toString());
		}
		catch (Throwable th)
        {
            throw new StestSystemException(th);
        }
		finally
        {
            StestLogger.endMethodInstrument(this.getClass().getName(),"handleAddSeleniumStep");
        }
		
		LOGGER.debug("Out");
		
		return statusVO;
	}

	
	/**
	 * This method is used to get the list of selenium test steps for a particular test case version id
	 */
	@Override
	protected java.util.List handleGetSeleniumTestSteps(Session session, Long projectId, Long testCaseVersionId) {
		
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleGetSeleniumTestSteps");

		List seleniumTestSteps = null;
		
		try {
			// Both ids are required; a null id throws before any query runs.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			
			//Get all the selenium steps of the test case version
			
			List seleniumTestStepEntities = (List) SeleniumStepFactory.findSeleniumTestSteps(session, testCaseVersionId);
			SeleniumStep seleniumStepEntity = null;
			SeleniumStepVO stepVO = null;
			
			// When the version has no Selenium steps the method returns null, not an empty list.
			if (seleniumTestStepEntities != null &&
					!seleniumTestStepEntities.isEmpty()) {
				
				LOGGER.debug("Selenium Step Entity: "+seleniumTestStepEntities);
				
				Iterator itr = seleniumTestStepEntities.iterator();
				seleniumTestSteps = new ArrayList();
				
				while (itr.hasNext()) {
					 seleniumStepEntity = (SeleniumStep) itr.next();
					 // The VOs are added in the order the factory returned the entities.
					 stepVO = getSeleniumStepVO(session, seleniumStepEntity);
					 seleniumTestSteps.add(stepVO);
				}
			}
		} catch (Throwable th) {
            throw new StestSystemException(th);
        } finally  {
            StestLogger.endMethodInstrument(this.getClass().getName(),"handleGetSeleniumTestSteps");
        }
		
		return (List)seleniumTestSteps;
	}
}
