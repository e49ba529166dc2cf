package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.StepExecParamValues;
import com.tcs.stest.alm.entity.texec.StepExecParamValuesImpl;
import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.alm.entity.texec.StepExecutionImpl;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ScriptResultVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.apache.commons.io.FileUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.
			getLogger(TestExecutionServiceBeanImpl.class.getName());

	/**
	 * This method recursively saves the step execution with step parameter values inside
	 * the database.
	 * @param session
	 * @param tenantVO
	 * @param qvo
	 * @param steps
	 * @param tcVersion
	 * @param user
	 * @param testRun
	 * @param caseId
	 * @param resultTestParentFolder
	 * @param projectId
	 * @param automationEngine
	 * @param stepStatusMap
	 * @param timeZone
	 * @param scriptResultVO
	 */
	private void saveInnerGenericResultsInDB(Session session, TenantVO tenantVO, ALMQueryVO qvo, 
			List<StepExecutionVO> steps, TestCaseVersion tcVersion, AppUser user, TestRun testRun,
			String caseId, String resultTestParentFolder, Long projectId, 
			AutomationEngine automationEngine, Map<String,Long> stepStatusMap, 
			String timeZone, ScriptResultVO scriptResultVO){
		LOGGER.startMethodInstrument(this.getClass().getName(), "saveInnerGenericResultsInDB");
		try{
			LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======inside saveInnerGenericResultsInDB !!!!!");
			StepExecution stepEntity = null;
			// A null list saves nothing. This is also where recursion stops for steps that have no
			// children.
			if(steps != null){
				LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======saveInnerGenericResultsInDB 1 !!!!!");
				for(Iterator stepItr=steps.iterator();stepItr.hasNext();){
					LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======saveInnerGenericResultsInDB 2 !!!!!");
					// In a cloud instance the steps arrive as maps
					ObjectMapper mapper=new ObjectMapper();			
					StepExecutionVO step=null;
					// In a cloud instance the list holds maps, so each entry is converted to a
					// StepExecutionVO. Any other flag value casts the entries directly. The flag
					// is trimmed and compared case-insensitively against "Y".
					if(ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE.trim().equalsIgnoreCase("Y")){
						Map imap= (Map)stepItr.next();
						step = mapper.convertValue(imap, StepExecutionVO.class);
					}
					else{
						step = (StepExecutionVO)stepItr.next();
					}
					String value = null;
					String executedOn = null;

					stepEntity = new StepExecutionImpl();
					
					//Set the parent sub step id for the current step
					stepEntity.setCalledStepNo(step.getCalledStepNo());

					stepEntity.setDescription(step.getDocumentation());
					stepEntity.setExpectedResult(step.getExpectedResult());
					// A null actual result is stored as an empty string.
					if(step.getActualResult() != null){
						stepEntity.setActualResult(step.getActualResult());
					}
					else{
						stepEntity.setActualResult("");
					}
					stepEntity.setExecutedBy(user);
					// The execution time comes from the step itself, or else from its first child
					// execution. If neither is present, the current time is used.
					if(step.getExecutedOn() != null && !"".equalsIgnoreCase(step.getExecutedOn())){
						executedOn = step.getExecutedOn();
						LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======saveInnerGenericResultsInDB 3 !!!!!");
					}else if(step.getStepExecList() != null && !step.getStepExecList().isEmpty()){
						StepExecutionVO childStep=null;
						// In a cloud instance the child steps arrive as maps
						if(ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE.trim().equalsIgnoreCase("Y")){
							Map imapChild= (Map)step.getStepExecList().get(0);
							childStep = mapper.convertValue(imapChild, StepExecutionVO.class);
						}
						else{
							childStep = step.getStepExecList().get(0);
						}
						executedOn = childStep.getExecutedOn();
						LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======saveInnerGenericResultsInDB 4 !!!!!");
					} else {
						LOGGER.debug("=================saveInnerGenericResultsInDB========executed on else!!!!");
						stepEntity.setExecutedOn(new Timestamp(new Date().getTime()));
					}

					// Load the test run's case version to read its auto script type
					tcVersion = TestCaseVersionFactory.findByPrimaryKey(
							session,
							testRun.getTestCaseVersion().getId());

					String dateFormat = StestUtilities.
							getPropertyValue(session,
									"test.case.generic.type.default.date.format");

					// Every branch above reaches this call, so the value passed here is what ends
					// up on the entity. The conversion depends on the case version's automation
					// script type and the given time zone.
					stepEntity.setExecutedOn(
							this.convertQtpTimeToServerDateFormat(executedOn, dateFormat, 
									tcVersion.getAutoScriptType().getDomainId(),
									automationEngine, timeZone));

					stepEntity.setTestRun(testRun);

					DomainValues stepStatus = new DomainValuesImpl();
					// getStatus() must not be null. A blank or missing status value is recorded as
					// "NA". A value not present in stepStatusMap gives a null id.
					if(step.getStatus().getDomainValue() != null && !"".equalsIgnoreCase(step.getStatus().getDomainValue())){
						stepStatus.setId(stepStatusMap.get(step.getStatus().getDomainValue()));
						LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======saveInnerGenericResultsInDB 5 !!!!!");
					}
					else{
						stepStatus.setId(stepStatusMap.get("NA"));
						LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======saveInnerGenericResultsInDB 6 !!!!!");
					}
					stepEntity.setStatus(stepStatus);
					if(!step.isIterationFlag()){
						LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======saveInnerGenericResultsInDB 7 !!!!!");
						Integer stepNo = new Integer(step.getStepNo());
						LOGGER.debug("stepNo: "+ stepNo);
						TestStep testStep = TestStepFactory.
								findByStepNumberAndVersionId(
										session,
										stepNo,
										tcVersion.getId(),
										tcVersion.getAutoScriptType().getId());
						stepEntity.setTestStep(testStep);
						// The step must be saved before the screen shot block below, because the
						// target folder and the attachment path both use stepEntity.getId(). The
						// flush writes the row before any child step or defect refers to it.
						session.save(stepEntity);
						session.flush();
						LOGGER.debug("Session saved in saveInnerGenericResultsInDB..");

						// Raise a defect automatically when the run belongs to an activity
                        String defDescription = step.getDocumentation() + "   " + step.getActualResult();
                       
                        // A defect is raised only when the run is linked to a test set that has an
                        // activity. The description joins the documentation and the actual result.
                        if(testRun.getSetToCaseMap()!=null && testRun.getSetToCaseMap().getTestset().getActivity()!=null)
                        this.createAutomaticDefect(session, tenantVO, qvo, testRun, stepEntity, defDescription,scriptResultVO);
						
						// Steps that call another test case recurse into their child executions
						// against the called case version and its case id. A step whose status is
						// "Skipped" saves only its own row, and its children are not visited.
						if(testStep != null && testStep.getCallTestCaseVersion() != null &&
								!"Skipped".equalsIgnoreCase(step.getStatus().getDomainValue())){
							LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======saveInnerGenericResultsInDB 8 !!!!!");
							saveInnerGenericResultsInDB(session,tenantVO,qvo,step.getStepExecList(), 
									testStep.getCallTestCaseVersion(), 
									user,testRun,testStep.getCallTestCaseVersion().getTestCase().getCaseId(),
									resultTestParentFolder,
									projectId,
									automationEngine,
									stepStatusMap,
									timeZone, scriptResultVO);
						}
					}
					else{
						LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======saveInnerGenericResultsInDB 9 !!!!!");
						// Only non-reusable iterations get the iteration execution type. Reusable
						// iterations are saved without a type set here.
						if(!step.isReusableIteration()){
							LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======saveInnerGenericResultsInDB 10 !!!!!");
							//If the iteration is not of reusable type save the current step
							//as iteration type step
							DomainValues stepExecutionTypeItr = 
									DomainValuesFactory.findByDomainId(session, 
											"STEP_EXECUTION_TYPE_ITERATION");
							stepEntity.setType(stepExecutionTypeItr);
						}
						session.save(stepEntity);
						session.flush();
						LOGGER.debug("Session saved");

						// Raise a defect automatically when the run belongs to an activity
                        String defDescription = step.getDocumentation() + "   " + step.getActualResult();
                        if(testRun.getSetToCaseMap()!=null && testRun.getSetToCaseMap().getTestset().getActivity()!=null)
                        this.createAutomaticDefect(session, tenantVO, qvo, testRun, stepEntity, defDescription,scriptResultVO);

						// An iteration step is saved as a parent row and then recurses into its
						// child executions with the same case version and case id.
						saveInnerGenericResultsInDB(session,tenantVO, qvo, step.getStepExecList(), 
								tcVersion,user,
								testRun,caseId,resultTestParentFolder,
								projectId,
								automationEngine,
								stepStatusMap,
								timeZone, scriptResultVO);
					}
					// The parameter value is saved after the step so that it can reference the
					// saved step execution. A null value saves no row.
					value = step.getParamValue();

					if(value != null){
						LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======saveInnerGenericResultsInDB 11 !!!!!");
						StepExecParamValues stepExecParamVal = new StepExecParamValuesImpl();
						stepExecParamVal.setStepExecution(stepEntity);
						stepExecParamVal.setValue(value);

						session.save(stepExecParamVal);
					} 

					// Now process the screen shots
					String screenShotName = step.getScreenShotName();
					String screenShotFolderName = step.getScreenShotsFolderName();
                    LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======saveInnerGenericResultsInDB 12 !!!!!" +screenShotName);
                    LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======saveInnerGenericResultsInDB 12 !!!!!" +screenShotFolderName);
					// Screen shots are handled only when a result folder and a non-empty file name
					// are both given. The optional sub-folder name is placed between them.
					if(resultTestParentFolder != null &&
							screenShotName != null &&
							!"".equalsIgnoreCase(screenShotName)){ 
                         LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======saveInnerGenericResultsInDB 13 !!!!!");
						String screenShotLocation = ""; 
						if(screenShotFolderName != null &&
								!"".equalsIgnoreCase(screenShotFolderName))
							screenShotLocation = resultTestParentFolder + Constants.FILE_SEPARATOR +
							screenShotFolderName + Constants.FILE_SEPARATOR + screenShotName;
						else
							screenShotLocation = resultTestParentFolder + Constants.FILE_SEPARATOR + screenShotName;

						// The target folder has the layout upload path / case id / run id / step
						// execution id. mkdirs creates any missing levels.
						String stepExecScreenShotLocation = 
								StestUtilities.
								getAttachmentPath(
										session,
										ALMApplicationProperties.
										TESTRUN_ATTACHMENT_UPLOAD_PATH) +
										"/" + caseId + "/" + 
										testRun.getId() + "/" +
										stepEntity.getId();
						StestUtilities.checkIfValidPath(stepExecScreenShotLocation);
						File stepExecScreenShotLocationFile = 
								new File(stepExecScreenShotLocation);
						// Create the target folder and copy the screen shot into it
						stepExecScreenShotLocationFile.mkdirs();
						String screenShotLocationStep = stepExecScreenShotLocation + "/" +
								screenShotName;

						StestUtilities.checkIfValidPath(screenShotLocation);
						StestUtilities.checkIfValidPath(screenShotLocationStep);
						// These containment checks run before the copy, so a screen shot or folder
						// name that climbs out of its folder with ".." stops the copy with an
						// IOException. The catch block below then turns it into a
						// StestSystemException.
						ensureWithinFolder(resultTestParentFolder, screenShotLocation);
						ensureWithinFolder(stepExecScreenShotLocation, screenShotLocationStep);
						
						FileUtils.copyFile(
								new File(screenShotLocation),
								new File(screenShotLocationStep));

						// Create Attachment entity
						String relAttachmentPath = caseId + "/" + 
								testRun.getId() + "/" +
								stepEntity.getId() + "/" +
								screenShotName;

						Attachment stepExecutionAttachment = new AttachmentImpl();
						stepExecutionAttachment.setLocation(relAttachmentPath);
						stepExecutionAttachment.setUploadedBy(user);
						stepExecutionAttachment.setUploadedOn(new Timestamp(new Date().getTime()));
						stepExecutionAttachment.setImageFlag("Y");
						stepExecutionAttachment.setVideoFlag("N");
						stepExecutionAttachment.setResourceFlag("N");
						stepExecutionAttachment.setEntityId(stepEntity.getId());

						session.save(stepExecutionAttachment);						
						LOGGER.debug("session is saved in saveInnerGenericResultsInDB!!!! ");
						session.flush();
					}
				}
			}
		}catch(Throwable e){
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}finally{
			LOGGER.endMethodInstrument(this.getClass().getName(), "saveInnerGenericResultsInDB");
		}
	}

	/**
	 * Both paths are made canonical, which resolves ".." parts and symbolic links, before
	 * comparing. The base gets a trailing separator so that "/res/run1" does not accept
	 * "/res/run10/x". The base folder itself is rejected because it does not start with the
	 * prefix.
	 */
	private static void ensureWithinFolder(String baseFolder, String path) throws IOException {
		String basePath = new File(baseFolder).getCanonicalPath();
		String targetPath = new File(path).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.startsWith(prefix)) {
			throw new IOException("Path is outside of its base folder: " + path);
		}
	}
}
