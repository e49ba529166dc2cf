package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.OutputParameter;
import com.tcs.stest.alm.entity.tcase.SeleniumCommand;
import com.tcs.stest.alm.entity.tcase.SeleniumCommandFactory;
import com.tcs.stest.alm.entity.tcase.SeleniumStep;
import com.tcs.stest.alm.entity.tcase.SeleniumStepFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.CalledStepParamLinkage;
import com.tcs.stest.alm.entity.texec.CalledStepParamLinkageFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.OutputParamVO;
import com.tcs.stest.alm.vo.tcase.SeleniumCommandVO;
import com.tcs.stest.alm.vo.tcase.SeleniumStepVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
	private SeleniumStepVO getSeleniumStepVO(Session session, SeleniumStep seleniumStep) throws Exception {
		SeleniumStepVO stepVO = new SeleniumStepVO();
	  	Collection inputParameterVOs = new ArrayList();
	  	Integer stepNo = seleniumStep.getStepNo();
		String stepName = seleniumStep.getName();
		Long stepId = seleniumStep.getId();
		List innerStepVOList = null;
		// When step no will not be modified.
		String stepNoStr = stepNo.toString();
		String domainValue = null;
		stepVO.setId(stepId);
	  	stepVO.setStepName(stepName);
	  	stepVO.setStepNo(stepNo);
	  	// When step no will not be modified.
	  	stepVO.setModifiedStepNo(stepNo.toString());
	  	stepVO.setDescription(seleniumStep.getDescription());
	  	stepVO.setTarget(seleniumStep.getTarget());
	  	stepVO.setValue(seleniumStep.getValue());
	  	stepVO.setCheckParam(seleniumStep.getCheckParam());
	  	TestCaseVersion callTestCaseVersion = seleniumStep.getCallTestCaseVersion();
	  	TestCaseVersion parentTestCaseVersion = seleniumStep.getTestCaseVersion();
	  	SeleniumCommand seleniumCommand = seleniumStep.getCommand();
	  	//Just to initlize false for the hasAttachments
	  	boolean hasAttachments = false;
	  	// A step without a command still gets a command VO, with name "-N/A-" and a null id, so
	  	// callers always have a command to read.
	  	if(seleniumCommand==null){
	  		SeleniumCommandVO commandVO=new SeleniumCommandVO();
		  	commandVO.setCommandName("-N/A-");
		  	commandVO.setId(null);
		  	LOGGER.debug("getSeleniumStepVO# commandVO: "+commandVO.getCommandName());
			stepVO.setCommand(commandVO);
		  	LOGGER.debug("getSeleniumStepVO# seleniumStepVO: "+stepVO);

	  	}else{
	  		SeleniumCommandVO commandVO=new SeleniumCommandVO();
		  	commandVO.setCommandName(seleniumCommand.getCmdName());
		  	commandVO.setId(seleniumCommand.getId());
			stepVO.setCommand(commandVO);
			}
	  	if(callTestCaseVersion!=null) {                                                                     // Call Version
	  		LinkedHashMap inputParamMapVOs = new LinkedHashMap();
		  	LinkedHashMap outputParamMapVOs = new LinkedHashMap();
		  	Long callVersionId = callTestCaseVersion.getId();
		  	stepVO.setCallVersionId(callVersionId);
		  	LOGGER.debug("call Version Id: "+callVersionId);
		  	innerStepVOList = new ArrayList();
		  	LOGGER.debug("innerStepVOList: "+innerStepVOList);
		  	// Flattens every step of the called version, and any versions it calls in turn, into
		  	// innerStepVOList. It also fills the two maps with the distinct input and output
		  	// parameters, keyed by id.
		  	getAutoCallVersionStepVOList(session, innerStepVOList, callVersionId, stepNoStr, stepName, inputParamMapVOs, outputParamMapVOs);
		  	// ****** Start Check overriden parameter **
		  	List linkParams = CalledStepParamLinkageFactory.findByStepId(session,stepId);
		  	List results = null;
		  	String sourceName = null;
		  	CalledStepParamLinkage linkParam = null;
		  		InputParamVO inputParamVO = null; 
		  		TestStep linkParamSourceStep = null;
		  	if(linkParams != null && !linkParams.isEmpty()){
		  		LOGGER.debug("linkParams size:"+linkParams.size());
		  		Iterator itr = linkParams.iterator();
		  		while(itr.hasNext()) {
			  		LOGGER.debug("found overriden parameter");
		  			linkParam = (CalledStepParamLinkage)itr.next();
		  			// A linkage is applied only when its overridden input parameter was collected
		  			// from the called steps. Linkages for any other parameter are ignored.
		  			if(inputParamMapVOs.containsKey(linkParam.getOverriddenInputParameter().getId())) {
					  	LOGGER.debug("in change");
		  				inputParamVO = (InputParamVO) inputParamMapVOs.get(linkParam.getOverriddenInputParameter().getId());
		  				inputParamVO.setSource((linkParam.getSourceOutputParameter().getId()));
		  				linkParamSourceStep = linkParam.getOutParamTestStep();
		  				sourceName = linkParamSourceStep.getName()+": " + linkParam.getSourceOutputParameter().getName();
		  				inputParamVO.setSourceName(sourceName);
		  				inputParamVO.setIsOverriden(true);
					  	LOGGER.debug("after setting overriden");
		  			}
		  		}
		  	}
		  	// ****** End Check overriden parameter **  		
		  	inputParameterVOs = inputParamMapVOs.values();
		  	stepVO.setInputParameters(inputParameterVOs);
		  	stepVO.setOutputParameters(outputParamMapVOs.values());

		  	LOGGER.debug("innerStepVOList: "+innerStepVOList);
		  	stepVO.setCallVersionSteps(innerStepVOList);
		  	
		  	stepVO.setDescription(callTestCaseVersion.getDescription());
		  	stepVO.setCallVersionStepCount(new Integer(innerStepVOList.size()));
			stepVO.setPreConditions(callTestCaseVersion.getPreRequisites());
			stepVO.setPostConditions(callTestCaseVersion.getPostCondition());
	  		stepVO.setDescription(callTestCaseVersion.getDescription());
	  		DomainValues onFail = seleniumStep.getOnFail();
	  		LOGGER.debug("getSeleniumStepVO# onFail"+onFail);
	  		if(onFail != null){
	  			DomainValueVO onFailVO = new DomainValueVO();
	  			onFailVO.setId(onFail.getId());
	  			onFailVO.setDomainValue(onFail.getDomainValue());
	  			onFailVO.setDomainId(onFail.getDomainId());
	  			stepVO.setOnFail(onFailVO);
	  		}
	  		LOGGER.debug("Changed");
	  		// Flag whether the called test case has a latest approved version
	  		results = TestCaseVersionFactory.findLatestApprovedVersionsOfAutomaticTestCase(session, callVersionId);
	  		boolean hasLatestApprovedVersion = false;
	  		if(results != null && !results.isEmpty()){
	  			hasLatestApprovedVersion = true;
	  		}
	  		stepVO.setHasLatestApprovedVersion(hasLatestApprovedVersion);
	  		LOGGER.debug("Has Tag:"+stepVO.getHasLatestApprovedVersion());
  		}
	  	else{
	  		// This is a plain step. Its parameters are copied directly, with no flattening or
	  		// override handling.
	  		LOGGER.debug("size of collection "+seleniumStep.getInputParameter().size());
	  		InputParamVO inputParamVO = null;
		  	InputParameter inputParameter = null;
		  	Iterator ite = seleniumStep.getInputParameter().iterator();
		  	while(ite.hasNext()){
			  	inputParamVO = new InputParamVO();
		  		inputParameter = (InputParameter)ite.next();
	  			inputParamVO.setName(inputParameter.getName());
	  			inputParamVO.setId(inputParameter.getId());
				
				 OutputParameter source = inputParameter.getSource();
					if(source != null) {
					inputParamVO.setSource(source.getId());
					inputParamVO.setSourceName(source.getName());
					}
		  		LOGGER.debug("Name in the entity "+inputParameter.getName());
			  	LOGGER.debug("Name in the VO "+inputParamVO.getName());
			  	inputParameterVOs.add(inputParamVO);
	  		}
	  		stepVO.setInputParameters(inputParameterVOs);
	  		OutputParameter outputParameter = seleniumStep.getOutputParameter();
	  		OutputParamVO outputParamVO = new OutputParamVO();
			// The output parameter VO is attached only when the entity has one. Otherwise it stays
			// unset on the step VO.
			if(outputParameter != null){
				outputParamVO.setName(outputParameter.getName());
				outputParamVO.setId(outputParameter.getId());
				stepVO.setOutputParameter(outputParamVO);
			}
	  	}
	  	// The flag is true only when the step has one or more attachments.
	  	hasAttachments = ((SeleniumStepFactory.findAttachmentCountForStep(session, stepId)).intValue() > 0) ? true : false;
	  	stepVO.setHasAttachments(hasAttachments);
	  	return stepVO;
	}
	/**
	 * Recursive. Each called version adds its leaf steps to the same list and maps, so the final
	 * order follows the step order of every nested version.
	 */
	private void getAutoCallVersionStepVOList(Session session, List  innerStepVOList, Long caseVersionId, String parentStepNo, String parentStepName, LinkedHashMap inputParamMapVOs, LinkedHashMap outputParamMapVOs) throws Exception {
		LOGGER.debug("getAutoCallVersionStepVOList # caseVersionId : "+caseVersionId);
		List seleniumTestSteps = SeleniumStepFactory.findAllSeleniumTestStepDetails(session, caseVersionId);
		LOGGER.debug("seleniumTestSteps "+seleniumTestSteps);
		Object[] row = null;
		SeleniumStepVO stepVO = null;
		Iterator itr = seleniumTestSteps.iterator();
		while(itr.hasNext()) {
			row = (Object[])(Object[])itr.next();
			getAutoCallVersionStepVO(session, row, innerStepVOList, parentStepNo, parentStepName, inputParamMapVOs, outputParamMapVOs);
		}
	}
	private void getAutoCallVersionStepVO(Session session, Object[] row,  List innerStepVOList, String parentStepNo, String parentStepName, LinkedHashMap inputParamMapVOs, LinkedHashMap outputParamMapVOs) throws Exception {
			// The row layout must match the query in findAllSeleniumTestStepDetails: 0 id, 1 step
			// no, 2 name, 3 description, 4 target, 5 value, 6 command id or null, 7 called version
			// id or null.
			String stepIdStr = row[0].toString();
			String stepNo = row[1].toString();
			String stepName = (String)row[2].toString();
			String description = (String)row[3];
			String target = (String)row[4];
			String value = (String)row[5];
			
			Long commandId = null;
			// A null command id means the step has no command. It then gets the "-N/A-"
			// placeholder below instead of a lookup.
			if(row[6] != null) {
					commandId = new Long(row[6].toString());
			}
			SeleniumCommandVO commandVO = null;
			SeleniumCommand seleniumCommand = null;
			SeleniumStepVO stepVO = new SeleniumStepVO();
			if(commandId==null){
		  		commandVO=new SeleniumCommandVO();
			  	commandVO.setCommandName("-N/A-");
			  	commandVO.setId(null);
				stepVO.setCommand(commandVO);
		  	}
			else { // Get the commandname from the master table
					seleniumCommand = (SeleniumCommand)SeleniumCommandFactory.findByPrimaryKey(session, commandId);
		  		commandVO=new SeleniumCommandVO();
			  	commandVO.setCommandName(seleniumCommand.getCmdName());
			  	commandVO.setId(seleniumCommand.getId());
					stepVO.setCommand(commandVO);
		  }
			Object callVersionIdObj = row[7];
			LOGGER.debug("stepId "+stepIdStr+ " stepNo "+stepNo+ " stepName "+stepName+ " description "+description+ " callVersionIdObj "+callVersionIdObj);
		// Builds the dotted number shown for inlined steps. For example, call step "3" with inner
		// step "2" gives "3.2", and a further call at that position gives "3.2.1". The name is
		// built the same way with " - ".
		String modifiedStepNo = StestUtilities.stringConcat(parentStepNo, ".", stepNo);
		String modifiedStepName = StestUtilities.stringConcat(parentStepName, " - ", stepName);
		LOGGER.debug("modifiedStepNo: "+modifiedStepNo+"modifiedStepName: "+modifiedStepName);
		// A nested call row is never added to the list itself. Its called steps are inlined in its
		// place, under the extended number and name prefix.
		if(callVersionIdObj != null) {
				Long callVersionId = new Long(callVersionIdObj.toString());
				getAutoCallVersionStepVOList(session, innerStepVOList, callVersionId, modifiedStepNo, modifiedStepName, inputParamMapVOs, outputParamMapVOs);
		}
		else {
				Long stepId = Long.parseLong(stepIdStr);
				stepVO.setId(stepId);
				stepVO.setStepNo(new Integer(stepNo));
				stepVO.setModifiedStepNo(modifiedStepNo);
				stepVO.setStepName(modifiedStepName);
		  	stepVO.setDescription(description);
		  	stepVO.setTarget(target);
		  	stepVO.setValue(value);
		  	stepVO.setIsCallVersionStep(true);
		  	TestStep testStep = (TestStep)TestStepFactory.findByPrimaryKey(session, stepId);
				Iterator itr = testStep.getInputParameter().iterator();
				InputParameter inputParamEntity = null;
			  Collection inputParamCollection = new ArrayList();
			  InputParamVO inputParamVO = null;
				while(itr.hasNext()) {
						inputParamVO = new InputParamVO();
		  			inputParamEntity = (InputParameter)itr.next();
						inputParamVO.setName(inputParamEntity.getName());
						inputParamVO.setId(inputParamEntity.getId());
			      inputParamVO.setParameterTypeId(inputParamEntity.getParameterType().getId());
						inputParamVO.setParameterTypeName(inputParamEntity.getParameterType().getDomainValue());
						 
				OutputParameter source = inputParamEntity.getSource();
					if(source != null) {
					inputParamVO.setSource(source.getId());
					inputParamVO.setSourceName(source.getName());
					}
									
						LOGGER.debug("Name in the entity "+inputParamEntity.getName());
						LOGGER.debug("Name in the VO "+inputParamVO.getName());
						inputParamCollection.add(inputParamVO);
						// The first step that uses a parameter id supplies the map entry, and
						// later duplicates are dropped. Because the map is a LinkedHashMap, the
						// call step's parameter list keeps the order in which the parameters were
						// first found.
						if(!inputParamMapVOs.containsKey(inputParamVO.getId()))

							inputParamMapVOs.put(inputParamVO.getId(),inputParamVO);
				}
				stepVO.setInputParameters(inputParamCollection);
				OutputParameter outputParameter = testStep.getOutputParameter();
				OutputParamVO outputParamVO = new OutputParamVO();
				if(outputParameter != null) {
						outputParamVO.setName(outputParameter.getName());
						outputParamVO.setId(outputParameter.getId());
										if(!outputParamMapVOs.containsKey(outputParamVO.getId()))
										
												outputParamMapVOs.put(outputParamVO.getId(), outputParamVO);
					stepVO.setOutputParameter(outputParamVO);
				}
				innerStepVOList.add(stepVO);
		}
	}
//  METHOD  handleGetSeleniumTestStepDetails
    @Override
    protected SeleniumStepVO handleGetSeleniumTestStepDetails(Session session,Long stepId){
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleGetStep(stepId)");
		SeleniumStepVO seleniumStepVO=null;
		boolean hasAttachments = false; 
		
		try{
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(stepId,"stepId");
		  SeleniumStep seleniumStep = SeleniumStepFactory.findByPrimaryKey(session, stepId);
			if (seleniumStep==null) throw new IllegalStateException("No test step found for stepId: " + stepId);
			LOGGER.debug("seleniumStepEntity"+seleniumStep); 
				SeleniumCommandVO seleniumCommand=new SeleniumCommandVO();
				seleniumStepVO=new SeleniumStepVO();
				seleniumCommand.setId(seleniumStep.getCommand().getId());						
				seleniumCommand.setCommandName(seleniumStep.getCommand().getCmdName());
				seleniumStepVO.setStepName(seleniumStep.getName());
				seleniumStepVO.setStepNo(seleniumStep.getStepNo());
				seleniumStepVO.setDescription(seleniumStep.getDescription());
				seleniumStepVO.setCommand(seleniumCommand);
				seleniumStepVO.setValue(seleniumStep.getValue());
				seleniumStepVO.setTarget(seleniumStep.getTarget());
				seleniumStepVO.setId(seleniumStep.getId());
				
				// Parsing via toString accepts whatever numeric type the count query returns.
				int stepCount= Integer.parseInt((SeleniumStepFactory.findStepCount(session, seleniumStep.getTestCaseVersion().getId())).toString());
				seleniumStepVO.setStepCount(stepCount);
				
				
				hasAttachments = ((TestStepFactory.findAttachmentCountForStep(session, stepId)).intValue() > 0) ? true : false;
				seleniumStepVO.setHasAttachments(hasAttachments);
				
					LOGGER.debug("size of collection "+seleniumStep.getInputParameter().size());
					Collection inputParameterVOs = new ArrayList();
			  InputParamVO inputParamVO = null;
				InputParameter inputParameter = null;
				Iterator ite = seleniumStep.getInputParameter().iterator();
				while(ite.hasNext()){
			  		inputParamVO = new InputParamVO();
					inputParameter = (InputParameter)ite.next();
					inputParamVO.setName(inputParameter.getName());
					inputParamVO.setId(inputParameter.getId());
					LOGGER.debug("Name in the entity "+inputParameter.getName());
					LOGGER.debug("Name in the VO "+inputParamVO.getName());
					inputParameterVOs.add(inputParamVO);
				}
				seleniumStepVO.setInputParameters(inputParameterVOs);
				OutputParamVO outputParamVO = new OutputParamVO();
				OutputParameter outputParamEntity = seleniumStep.getOutputParameter();
				// An empty OutputParamVO is still attached when the step has no output parameter,
				// so callers always get an object here.
				if(outputParamEntity != null){
					outputParamVO.setName(outputParamEntity.getName());
					outputParamVO.setId(outputParamEntity.getId());
				}
				seleniumStepVO.setOutputParameter(outputParamVO);				
		}catch (Throwable th){
			throw new StestSystemException(th);		  
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleGetStep(stepId)");
		}
		return seleniumStepVO;
	}
//  METHOD  handleUpdateSeleniumTestStep
    @Override
    protected ALMStatusVO handleUpdateSeleniumTestStep(Session session,SeleniumStepVO seleniumStepVO){
    	StestLogger.startMethodInstrument(this.getClass().getName(),"handleUpdateSeleniumTestStep");
    	
		ALMStatusVO statusVO = new ALMStatusVO();
		try{
		    String userId = seleniumStepVO.getUserId();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
		    Long stepId = seleniumStepVO.getId();
		    LOGGER.debug("Command ID: "+seleniumStepVO.getCommand().getId());
		    SeleniumCommand seleniumCommand=SeleniumCommandFactory.findByPrimaryKey(session,seleniumStepVO.getCommand().getId());
		    LOGGER.debug("Command: "+seleniumCommand.getCmdName()); 
		    ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId"); 
		    ReqAndTestCaseServiceUtilities.throwErrorIfNull(stepId, "stepId"); 
		    SeleniumStep seleniumStep = SeleniumStepFactory.findByPrimaryKey(session, stepId);
		    if(seleniumStep == null) throw new IllegalStateException("No selenium test step found for stepId: " + stepId);
			
			seleniumStep.setId(stepId);
			seleniumStep.setStepNo(seleniumStepVO.getStepNo());
			seleniumStep.setCommand(seleniumCommand);
			seleniumStep.setTarget(seleniumStepVO.getTarget());
			seleniumStep.setValue(seleniumStepVO.getValue());
			seleniumStep.setName(seleniumStepVO.getStepName());
			seleniumStep.setDescription(seleniumStepVO.getDescription());
			seleniumStep.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			seleniumStep.setLastUpdatedBy(appUser);
			List inputParameterVOList = (List) (seleniumStepVO.getInputParameters());
			// Existing parameter selections are applied before the new names are added.
			handleSelectParameter(session,stepId,inputParameterVOList,true);
			String[] paramsToAdd = seleniumStepVO.getNewInputParamsToAdd();
			// Every parameter created from the step window gets the PARAM_TYPE_STRING type.
			DomainValues parameterTypeDV = DomainValuesFactory.findByDomainId(session, "PARAM_TYPE_STRING");
			if(paramsToAdd != null){
			    for(int i=0;i<paramsToAdd.length;i++){
			    	// Null or whitespace-only names are skipped. Other names are stored exactly as
			    	// typed, untrimmed.
			    	if( paramsToAdd[i] != null && paramsToAdd[i].trim().length()!= 0 ){
					 // Adding a parameter
					 InputParamVO inParamVO = new InputParamVO();
				   	 inParamVO.setName(paramsToAdd[i]);
					 inParamVO.setTestCaseVersionId(seleniumStep.getTestCaseVersion().getId());
				   	 // New parameters belong to the step's own test case version and are marked as
				   	 // automatic-case parameters.
				   	 inParamVO.setCaseType("TCASE_TYPE_AUTO");
				   	 inParamVO.setParameterTypeId(parameterTypeDV.getId());
				   	 inParamVO.setStepId(seleniumStep.getId());
				   	 inParamVO.setIsFromStepWin(true);
					handleAddParameter(session,inParamVO);
			    	}
			    }
			}
		    handleSelectOutputParam(session, seleniumStepVO.getOutputParameter().getId(), stepId);
		    LOGGER.debug("Selenium Step: "+seleniumStep.getTestCaseVersion()); 
		    // The entity is written only after the parameter and output parameter changes, so it
		    // is saved in this same session work.
		    session.update(seleniumStep);
			// give success status
			statusVO.setEntityId(seleniumStep.getId().toString());
		}catch(Throwable th){
			throw new StestSystemException(th);
		}finally{
		    StestLogger.endMethodInstrument(this.getClass().getName(),"handleUpdateSeleniumTestStep");
		}
		return statusVO;
    }
}
