package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.DatasetValuesFactory;
import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.InputParameterFactory;
import com.tcs.stest.alm.entity.tcase.InputParameterImpl;
import com.tcs.stest.alm.entity.tcase.OutputParameter;
import com.tcs.stest.alm.entity.tcase.OutputParameterFactory;
import com.tcs.stest.alm.entity.tcase.SeleniumStep;
import com.tcs.stest.alm.entity.tcase.SeleniumStepFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.SeleniumStepVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean service for the input parameters of a test case version: adding, listing, selecting
 * for a step, deleting and saving them, and keeping the ${name} placeholders in Selenium step
 * fields in line with those changes.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	@Override
	protected ALMStatusVO handleAddParameter(Session session, InputParamVO inputParamVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleAddParameter");
		
		ALMStatusVO statusVO = new ALMStatusVO();
		try{			
		    
			InputParameter inputParameter = new InputParameterImpl();
			
			String name = inputParamVO.getName();
			Long source = inputParamVO.getSource();
			boolean isFromStepWin = inputParamVO.getIsFromStepWin();
			
			
			LOGGER.debug("1111111111 cparam name:"+inputParamVO.getName()+">>>>"+inputParamVO.getCaseType()+">>>>"+inputParamVO.getTestCaseVersionId());
			InputParameter result = InputParameterFactory.findByTCaseVersionCaseTypeAndName(session,inputParamVO.getName(),inputParamVO.getCaseType(),inputParamVO.getTestCaseVersionId());
			if(result!=null){
				LOGGER.debug("Existing Input Paramete Entity: "+result);
				// A name must be unique within a version and case type. Without useExisting, the
				// duplicate is reported through throwStestException. The catch below rethrows
				// StestException unchanged.
				if(!inputParamVO.getUseExisting()){
					LOGGER.debug("duplicate Parameter name");
					statusVO.setSuccessful(false);
					HashMap<String, String> labelMap = new HashMap<String, String>();
					labelMap.put("paramName", inputParamVO.getName());
					String msg = "alm.test.errors.paramNameAlreadyExistForTcase";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
					statusVO.setMessage(msg);
					ReqAndTestCaseServiceUtilities.throwStestException(msg,"System Error Occurred. Please contact Administrator.");
				}
				else{
					// Reusing the existing entity means the step link below is added to it and no
					// second row is created.
					inputParameter = result;
				}
			}
			// Fields are set only on a new entity. A reused parameter keeps its own name, types
			// and source.
			if(!inputParamVO.getUseExisting()||result==null){
				 
					
					inputParameter.setName(name);
					
					DomainValues caseType = DomainValuesFactory.findByDomainId(session,inputParamVO.getCaseType());
					inputParameter.setCaseType(caseType);
										
					DomainValues parameterType =  DomainValuesFactory.findByPrimaryKey(session,inputParamVO.getParameterTypeId());
					inputParameter.setParameterType(parameterType);
					
					if(source != null) {
						LOGGER.debug("Setting source");
						OutputParameter sourceEntity =  OutputParameterFactory.findByPrimaryKey(session,source);
						inputParameter.setSource(sourceEntity);
					}
					
					TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session,inputParamVO.getTestCaseVersionId());
					inputParameter.setTestCaseVersion(testCaseVersion);	
					
					LOGGER.debug("name:"+name);
					LOGGER.debug("csetype:"+inputParamVO.getCaseType());
					LOGGER.debug("versionId:"+inputParamVO.getTestCaseVersionId());
			}
            /**
	    	 * Linking the parameter to the test step when a step id has been given.
	    	 */
	    	if(inputParamVO.getStepId() != null) {
	    	    TestStep testStep = TestStepFactory.findByPrimaryKey(session,inputParamVO.getStepId());
	    	    Collection testStepCollection = inputParameter.getTestStep();
	    	    testStepCollection.add(testStep);
	    	    inputParameter.setTestStep(testStepCollection);
	    	    /**
	    	     *  If Selenium Step, value should reflect the parameter ${paramName} in the value field.
	    	     */
	    	    if (testStep.getAutoType() != null && testStep.getAutoType().getDomainId().equalsIgnoreCase("AUTO-TYPE-SELENIUM")) {
	    	    	LOGGER.debug("testStep.getAutoType().getDomainId():"+testStep.getAutoType().getDomainId());
	    	        SeleniumStep seleniumStep = SeleniumStepFactory.findByPrimaryKey(session,inputParamVO.getStepId());
	    	    	String value = seleniumStep.getValue();
	    	    	String target = seleniumStep.getTarget();

	    	    	// From the parameter window, a null value counts as "". With value null, name
	    	    	// "user" and a target that lacks "${user}", the value becomes "${user}". A
	    	    	// null target means nothing is appended.
	    	    	if(!isFromStepWin)
	    	    	{
		    	    	if(target != null && target.indexOf("${"+name+"}")==-1)
		    	    	{
		    	    		value = (value != null ? value : "")+"${"+name+"}";
		    	    	}
	    	    	}
	    	    	/**
	    	    	 * Call made from the "Add Step" window.
	    	    	 */
	    	    	else
	    	    	{
	    	    		// For an imported parameter the value is written back unchanged.
	    	    		if(!inputParamVO.getIsImported()){
		    	    		/**
		    	    		 * Appending ${paramName} in the Value field.
		    	    		 */
		    	    		if(value != null && value.indexOf("${"+name+"}")==-1 && target != null && target.indexOf("${"+name+"}")==-1)
		    	    		{
		    	    			value = value+"${"+name+"}";
		    	    		}
		    	    		/**
		    	    		 * Appending ${paramName} in the Target field.
		    	    		 */
		    	    		else
		    	    			if(target != null && target.indexOf("${"+name+"}")>=0)
		    			    	{
		    			    		target = target+"${"+name+"}";
		    			    	}
	    	    		}
	    	    	}
	    	    	seleniumStep.setValue(value);
	    	    	session.update(seleniumStep);
	    	    }
	    	}
	    	session.save(inputParameter);
			// Flushing inside the try makes database errors show up here, where the catch wraps
			// them in StestSystemException.
			session.flush();
			LOGGER.debug(inputParameter.getId().toString());
			String entityId = inputParameter.getId().toString();
			
			statusVO.setSuccessful(true);
			statusVO.setMessage("Parameter Added Successfully");
			statusVO.setEntityId(entityId);
	
	    }catch(StestException se){
	    	throw se;
	    }catch(Throwable th){
	    	throw new StestSystemException(th);
	    }finally{
	    	StestLogger.endMethodInstrument(this.getClass().getName(),"handleAddParameter");
	    }		
		return statusVO;	
	}
	
	
	@Override
	@SuppressWarnings("unchecked")
	protected List handleGetInputParams(Session session, InputParamVO inputParamVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleGetInputParams");
    	
    	List inputParamsVOs = new ArrayList();    	
		try{				
			inputParamVO.getTestCaseVersionId();
			LOGGER.debug("TestCaseVersionID"+inputParamVO.getTestCaseVersionId());
			LOGGER.debug("caseType"+inputParamVO.getCaseType());
			List results = InputParameterFactory.findByTCaseVersionAndCaseType(session,inputParamVO.getCaseType(),inputParamVO.getTestCaseVersionId()) ;
			Iterator itr = results.iterator();
			
			InputParameter inputParamEntity = null;	
			inputParamVO = null;
			
			while(itr.hasNext()){
				
				inputParamVO = new InputParamVO();
				inputParamEntity = (InputParameter)itr.next();
				inputParamVO.setName(inputParamEntity.getName());
				inputParamVO.setId(inputParamEntity.getId());
				inputParamVO.setParameterTypeId(inputParamEntity.getParameterType().getId());
				inputParamVO.setParameterTypeName(inputParamEntity.getParameterType().getDomainValue());
				inputParamVO.setParamNameWithSourceName(inputParamEntity.getName());
				
				OutputParameter source = inputParamEntity.getSource();
				
				if(source != null)
				{
					inputParamVO.setSource(source.getId());
					inputParamVO.setSourceName(source.getName());
					inputParamVO.setParamNameWithSourceName(inputParamEntity.getName()+ " ["+source.getName()+"]");
				}
				
				LOGGER.debug("Name in the entity "+inputParamEntity.getName());
				LOGGER.debug("Name in the VO "+inputParamVO.getName());
				LOGGER.debug("source:"+inputParamVO.getSource());
				
				inputParamsVOs.add(inputParamVO);
			}
		}catch(Throwable th){
			throw new StestSystemException(th);
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleGetInputParams");
		}
		return inputParamsVOs;
	}
	
	/**
	 * 
	 * @param session
	 * @param stepId - defines the Test Step on the basis of which Selenium Step has to be found.
	 * @param inputParamVOList - contains the selected input parameters.
	 * @param isFromStepWin - would indicate whether the call is being made from the Step window or Input Parameter Window.	  
	 * @return the status of the selection
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected  ALMStatusVO handleSelectParameter(Session session, Long stepId,List inputParamVOList, boolean isFromStepWin) {
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleSelectParameter");
    	
		ALMStatusVO statusVO = new ALMStatusVO();
		
	    try
	    {   
			InputParameter inputParameterEntity = null;
			
			// Keyed by parameter id, this keeps only the first occurrence of a duplicate id and
			// keeps list order, so appended placeholders follow the order of the selection.
			LinkedHashMap inputParamMapVOs = new LinkedHashMap();
			/**
			 * Obtaining values form Selenium Step entity which would be used in case of selenium steps.
			 */
			TestStep testStep = TestStepFactory.findByPrimaryKey(session,stepId);
			SeleniumStep seleniumStep = null;

			// Fetched only if testStep is of Selenium Type.
			if(testStep!= null && testStep.getAutoType() != null && (testStep.getAutoType().getDomainId().equalsIgnoreCase("AUTO-TYPE-SELENIUM")))
			{
				seleniumStep = SeleniumStepFactory.findByPrimaryKey(session,stepId);
			}
			
			Iterator itr = null;
			InputParamVO inputParamVO = null;
		
			/**
			 * Storing already selected params [if it's possible] in Map for quick access in case of duplicate parameters.
			 */
			if (inputParamVOList != null && !inputParamVOList.isEmpty())
			{
				itr = inputParamVOList.iterator();
				
				while(itr.hasNext())
				{
					inputParamVO = (InputParamVO)itr.next();
					
					if (!inputParamMapVOs.containsKey(inputParamVO.getId())) 
					{
						inputParamMapVOs.put(inputParamVO.getId(), inputParamVO );
					}
				}
			}
			
	    	String value = null;
	    	String target = null;
	    	
	    	/**
			 *  If Selenium Step, value should reflect the parameter ${paramName} in the value field.
			 */
	    	if(testStep!= null && testStep.getAutoType() != null && (testStep.getAutoType().getDomainId().equalsIgnoreCase("AUTO-TYPE-SELENIUM")))
	    	{
	    		StestUtilities.throwErrorIfNull(seleniumStep, "seleniumStep");
	    	
		    	value = seleniumStep.getValue();
		    	target = seleniumStep.getTarget();
	    	}
	    	
	    	Collection parameterCollection = testStep.getInputParameter();
	    	
	    	/**
	    	 * Removing already existing parameters from the testStep and removing ${paramName} from the value of Selenium Step 
	    	 * in case no parameter has been selected
	    	 */
	    	itr = parameterCollection.iterator();
	    	
	    	while(itr.hasNext())
	    	{
	    		inputParameterEntity  = (InputParameter) itr.next();
	    
	    		// From the step window, every current link is removed here and the selected ones
	    		// are relinked below. From the parameter window with a Selenium step, only
	    		// deselected parameters are unlinked, and their placeholders are stripped from the
	    		// value (the target is not changed).
	    		if(!isFromStepWin)
	    		{
	    			LOGGER.debug("not from step window"); 
	    			if(seleniumStep != null)
	    			{
		    			if(inputParamMapVOs.containsKey(inputParameterEntity.getId()))
			    		{
			    			if(value != null && value.indexOf("${"+inputParameterEntity.getName()+"}")==-1 && target != null && target.indexOf("${"+inputParameterEntity.getName()+"}")==-1)
				    	    {
				    	    	value = value+"${"+inputParameterEntity.getName()+"}";
				    	    }
			    			// The parameter is already linked and still selected. The continue
			    			// skips the unlink below, so the link stays. Dropping the id from the
			    			// map stops the later loop from linking it a second time.
			    			inputParamMapVOs.remove(inputParameterEntity.getId());
			    			continue;
			    		}

		    			// Pattern.quote is required because "$", "{" and "}" are regex
		    			// metacharacters; unquoted, replaceAll would read the name as a pattern.
		    			// With name "user", "abc${user}def" becomes "abcdef", and every occurrence
		    			// is removed.
		    			String str = Pattern.quote(StestUtilities.stringConcat("${", inputParameterEntity.getName(), "}"));
		    			if(value != null)
		    			{
		    				value = value.replaceAll(str, "");
		    			}
		    		}
	    		}
	    		inputParameterEntity.getTestStep().remove(testStep);
	    		session.update(inputParameterEntity);
	    	}
	    	
	    	/**
	    	 * If inputparamVoList is NULL it means user doesn't want any value to be set.
	    	 */
	    	if (inputParamVOList == null)
	    	{
	    		statusVO.setSuccessful(true);
				statusVO.setMessage("Parameters Selected Successfully");

	    		if(!isFromStepWin && seleniumStep != null)
    	    	{
    	    		seleniumStep.setValue(value);
    	    		session.update(seleniumStep);
    	    	}
				session.flush();
    			return statusVO;
	    	}
	    	/**
		     * If inputParamVOs List is empty it means 0 parameters has been selected.
		     */
		    if (inputParamVOList.isEmpty())
		    {
		    	statusVO.setSuccessful(true);
				statusVO.setMessage("Parameters Selected Successfully");
				
				if(!isFromStepWin && seleniumStep != null)
	    	    {
	    	        seleniumStep.setValue(value);
	    	    	session.update(seleniumStep);
	    	    }
				session.flush();
	    		return statusVO;
		    }
		    Collection inputParamVOColl = inputParamMapVOs.values();
		    		    
		    itr = inputParamVOColl.iterator();
		    		    
		    inputParamVO = null;
		    // Obtaining the value string for Selenium Steps.
		    String valueToAppend = "";
		    
		    while (itr.hasNext()) 
		    {
		    	inputParamVO = (InputParamVO) itr.next();
		    	inputParameterEntity = InputParameterFactory.findByPrimaryKey(session, inputParamVO.getId());
		    	
		    	Collection testStepCollection = inputParameterEntity.getTestStep();
		    	
		    	testStepCollection.add(testStep);
	    	    
		    	inputParameterEntity.setTestStep(testStepCollection);
		    	
		    	session.update(inputParameterEntity);
		    	
		    	if(!isFromStepWin)
	    		{
	    			if(seleniumStep != null)
	    			{
	    				// Appended without a presence check, because selections that were already
	    				// linked were taken out of the map in the loop above.
	    				valueToAppend = valueToAppend + "${"+inputParameterEntity.getName()+"}";
	    			}
	    		}
	    		/**
	    		 * Case when Tester has imported an existing parameter at the "Add Step" window.
	    		 */
	    		else
	    		{
	    			if(seleniumStep != null)
	        		{
		    	    	// From the step window, a placeholder is appended only if neither value
		    	    	// nor target holds it yet. If value or target is null, nothing is
		    	    	// appended.
		    	    	if(value != null && value.indexOf("${"+inputParameterEntity.getName()+"}")==-1 && target != null && target.indexOf("${"+inputParameterEntity.getName()+"}")==-1)
		    	    	{
		    	    		valueToAppend = valueToAppend + "${"+inputParameterEntity.getName()+"}";
		    	    	}
	        		}
	    		}
		    }
		    LOGGER.debug("valueToAppend:"+valueToAppend);
		    LOGGER.debug("value:"+value);
		    
	    	if(seleniumStep != null)
	    	{
	    		if(value != null)
	    		{
	    			// For example, value "abc" with new parameters a and b gives "abc${a}${b}". A
	    			// null value gives just "${a}${b}".
	    			seleniumStep.setValue(value+valueToAppend);
	    		}
	    		else
	    		{
	    			seleniumStep.setValue(valueToAppend);
	    		}
	    		session.update(seleniumStep);
	    	}
	    	
	    	session.flush();
	    	
	    	statusVO.setSuccessful(true);
			statusVO.setMessage("Parameters Selected Successfully");
	    }catch(Throwable th){
			throw new StestSystemException(th);
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleSelectParameter");
		}
		return statusVO;
    }
	
	
	@Override
	@SuppressWarnings("deprecation")
	protected  ALMStatusVO handleDeleteParameters(Session session, Long[] parameterIds) {
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleDeleteParameters");
    	
    	ALMStatusVO statusVO = new ALMStatusVO();
    	try
    	{
	    	InputParameter inputParameter = null;
	    	LOGGER.debug("parameterIds.length "+parameterIds.length);
	    	String paramNamesCSV = null;
	    	String caseTypeDomainId = null;
	    	TestCaseVersion tcaseVersion = null;
			// Delete the data set values and then each parameter
	    	for(int i = 0; i < parameterIds.length; i++)
	    	{
	    		inputParameter = InputParameterFactory.findByPrimaryKey(session, parameterIds[i]);		
				// Case type and version are read from the first parameter only, so all ids are
				// taken to belong to one version. With an empty array, paramNamesCSV stays null
				// and the Selenium cleanup is skipped.
				if (i == 0)
				{
					paramNamesCSV = inputParameter.getName();
					caseTypeDomainId = inputParameter.getCaseType().getDomainId();
					tcaseVersion = inputParameter.getTestCaseVersion();
				}
				else
				{
					paramNamesCSV = paramNamesCSV + "," + inputParameter.getName();
				}
	    		// Dataset values that refer to the parameter go first, so the parameter is never
	    		// deleted while they still point at it.
	    		DatasetValuesFactory.deleteByInParamId(session,parameterIds[i]);
	    		session.delete(inputParameter);
	    	}
	    	if (caseTypeDomainId != null && (caseTypeDomainId.equals("TCASE_TYPE_AUTO"))
	    			&& tcaseVersion != null && tcaseVersion.getAutoScriptType() != null && tcaseVersion.getAutoScriptType().getDomainId().equalsIgnoreCase("AUTO-TYPE-SELENIUM")){
				deleteParamValuesForSeleniumSteps(session, paramNamesCSV, tcaseVersion.getId());
			}
	    	
	    	statusVO.setSuccessful(true);
			statusVO.setMessage("Successfully Deleted");
			
    	}catch(Throwable th){
			throw new StestSystemException(th);
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleDeleteParameters");
		}	
		return statusVO;
	}
	
	/**
	 * Removes every ${name} for the comma-separated names from both value and target of each
	 * Selenium step in the version. Null fields are left alone.
	 */
	private void deleteParamValuesForSeleniumSteps(Session session, String paramNamesCSV, Long tcaseVersionId) {
		StestLogger.startMethodInstrument(this.getClass().getName(),"deleteParamValuesForSeleniumSteps");
		if (paramNamesCSV != null && tcaseVersionId != null){
			List seleniumTestSteps = SeleniumStepFactory.findAllSeleniumTestStepDetails(session, tcaseVersionId);
	
			Object[] row = null;
			String value = null;
			String target = null;
			SeleniumStepVO stepVO = null;
			// The names were joined with commas in handleDeleteParameters, so this gives one entry
			// per parameter as long as no name contains a comma.
			String[] paramNames = paramNamesCSV.split(",");
	
			if(seleniumTestSteps!= null){
				Iterator itr = seleniumTestSteps.iterator();
	
				while(itr.hasNext())
				{
					row = (Object[])itr.next();
					// The first column of each row is the step id. It is converted through its
					// string form to a Long.
					String stepIdString = row[0].toString();
					Long stepId = new Long(stepIdString);
					SeleniumStep step = SeleniumStepFactory.findByPrimaryKey(session, stepId);
					value = step.getValue();
					target = step.getTarget();
					if (value != null ){
						for (int j = 0; j < paramNames.length; j++) {
							String str = Pattern.quote(StestUtilities.stringConcat("${", paramNames[j], "}"));
							value = value.replaceAll(str, "");
						}
						step.setValue(value);
						session.update(step);
					}
					if (target != null){
						for (int j = 0; j < paramNames.length; j++) {
							String str = Pattern.quote(StestUtilities.stringConcat("${", paramNames[j], "}"));
							target = target.replaceAll(str, "");
						}
						step.setTarget(target);
						session.update(step);
					}
				}
			}
		}
		StestLogger.endMethodInstrument(this.getClass().getName(),"deleteParamValuesForSeleniumSteps");
	}
	
	@Override
	protected  ALMStatusVO handleSaveParameters(Session session, List paramVOList) {
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleSaveParameters");
    	
    	ALMStatusVO statusVO = new ALMStatusVO();
    	Iterator itr = paramVOList.iterator();
    	InputParameter inputParameterEntity = null;
    	InputParamVO inputParamVO = null;
    	try{	
	       
		    while (itr.hasNext()) 
			{	
		    	inputParameterEntity = new InputParameterImpl();
		    	inputParamVO = (InputParamVO)itr.next();
		    	// Forced to false so handleAddParameter takes the parameter-window path for
		    	// placeholders.
		    	inputParamVO.setIsFromStepWin(false);
		    	if (!inputParamVO.getIsAdded())
				{
		    		updateParameter(session, inputParamVO);
				}
				else
				{
					handleAddParameter(session, inputParamVO);
				}		
			}
		    statusVO.setSuccessful(true);
		    statusVO.setMessage("Successfully Saved");
		}catch(Throwable th){
			throw new StestSystemException(th);
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleSaveParameters");
		}	
		return statusVO;
	}
	
	
	/**
	 * Updates name, parameter type and source only. Case type, version and step links stay as they
	 * are, and ${name} placeholders already written into Selenium steps are not renamed.
	 */
	public void updateParameter(Session session, InputParamVO inputParamVO)
	{
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleUpdateParameter");
	    	
		InputParameter inputParameterEntity = null;
		inputParameterEntity = InputParameterFactory.findByPrimaryKey(session,inputParamVO.getId());
		
		inputParameterEntity.setName(inputParamVO.getName());
		
		DomainValues parameterType =  DomainValuesFactory.findByPrimaryKey(session,inputParamVO.getParameterTypeId());
		inputParameterEntity.setParameterType(parameterType);
		
		// A null source clears an existing link. handleAddParameter, by contrast, leaves the
		// source unset.
		if(inputParamVO.getSource() != null)
		{
			OutputParameter outputParameterEntity = OutputParameterFactory.findByPrimaryKey(session,inputParamVO.getSource());
			inputParameterEntity.setSource(outputParameterEntity);
		}
		else
		{
			inputParameterEntity.setSource(null);
		}
		session.update(inputParameterEntity);
		StestLogger.endMethodInstrument(this.getClass().getName(),"handleUpdateParameter");
	}
	
}
