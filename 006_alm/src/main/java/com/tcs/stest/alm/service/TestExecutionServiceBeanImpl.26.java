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
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ScriptResultVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.Zip;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import javax.ejb.SessionBean;
import org.apache.commons.io.FileUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestExecutionServiceBeanImpl.class.getName());
	
	/**
	 * Stores one automation run's outcome. It writes a StepExecution row per reported step,
	 * recursing into called and iterated steps, and copies each step's screenshot and attachment
	 * into the run's attachment folder. It also copies the run's log and result file and zips the
	 * execution results folder as a run attachment. Any failure is rethrown as a
	 * StestSystemException.
	 */
	private void saveGenericResultsInDB (Session session,TenantVO tenantVO, ALMQueryVO qvo, ArrayList<TestCaseDetailsCrudVO> runDetails, AppUser user, TestRun testRun, String executionResultsFolderPath , String caseId, Long projectId,AutomationEngine automationEngine, Map<String, Long> stepStatusMap,UserSettings userSettings ,String automationType ,String timeZone, ScriptResultVO scriptResultVO,TestRunVO testRunVO) {

		LOGGER.startMethodInstrument(this.getClass().getName(), "saveGenericResultsInDB");
		
		try {
			LOGGER.debug("=================Test1========"+"saveGenericResultsInDB!!!!");
			StepExecution stepEntity = null;
			TestCaseVersion tcVersion = null;
			
			Long versionId = testRunVO.getTestCaseVersionVO().getVersionId();
			TestCaseVersion testCaseVersionEntity = TestCaseVersionFactory.findByPrimaryKey(session,versionId);
			Long runPK = testRunVO.getId();
			
			String testCaseName =testCaseVersionEntity.getName();
			testCaseVersionEntity.getTestCase();
			
			String runPKStr = runPK.toString();
			Long count = TestRunFactory.getMaxRunCountBySetToCaseMap(session,testRun.getSetToCaseMap().getId());
			// The run label is one past the highest run count for this set-to-case mapping. With a
			// count of 3 the label is "RUN_4".
			String testRunId = "RUN_" + (count.intValue()+1);
			LOGGER.debug("testRunId7: " + testRunId);
			testRun.setTestRunId(testRunId);
			String testCaseId = caseId;
			if (null!=runDetails){
				if (!runDetails.isEmpty()){
					
					Iterator runItr = runDetails.iterator();

						while (runItr.hasNext()){
							LOGGER.debug("=================Test1========"+"Inside while 1!!!!");
							TestCaseDetailsCrudVO runDetailObj = (TestCaseDetailsCrudVO) runItr.next();
							
							ArrayList<StepExecutionVO> stepDetails = runDetailObj.getTestStepsList();
							Iterator stepItr = stepDetails.iterator();
					
							while (stepItr.hasNext()){
								LOGGER.debug("=================Test1========"+"Inside while 2!!!!");
								ObjectMapper mapper = null;
								String value = null;
								String executedOn = null;
								StepExecutionVO step = null;
								 mapper = new ObjectMapper();
								// In a cloud instance the steps arrive as deserialized maps
								if (ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE.trim().equalsIgnoreCase("Y")){
									// In the cloud branch every element, including the first child
									// at line 134, is cast to Map and converted. In the other
									// branch the elements are cast straight to StepExecutionVO, so
									// the list contents must match the branch.
									Map imap = (Map) stepItr.next();
									 step = mapper.convertValue(imap, StepExecutionVO.class);
								}else{
									 step = (StepExecutionVO) stepItr.next();
								}
								
								
								stepEntity = new StepExecutionImpl();
								// The step number shown is the called step number when present,
								// otherwise the plain step number. When both are null it is left
								// unset.
								if(step.getCalledStepNo() != null){
									stepEntity.setCalledStepNo(step.getCalledStepNo());
								}
								else if (step.getStepNo() != null){
									stepEntity.setCalledStepNo(step.getStepNo());
								}
								stepEntity.setDescription(step.getDocumentation());
								LOGGER.debug("=======step name======"+ "saveInnerGenericResultsInDB 2 !!!!!"+step.getTestStepName());
								LOGGER.debug("=======step actual result======"+ "saveInnerGenericResultsInDB 2 !!!!!"+step.getActualResult());
								if(step.getActualResult() != null)
								{
									stepEntity.setActualResult(step.getActualResult());
								}
								else
								{
									stepEntity.setActualResult("");
								}
								
								stepEntity.setExpectedResult(step.getExpectedResult());
								stepEntity.setExecutedBy(user);
								// The execution time comes first from the step itself, then from
								// its first child step. If neither has one, the current time is
								// used. In that last branch executedOn stays null, so the
								// conversion below does not overwrite the timestamp set here.
								if(step.getExecutedOn() != null && !"".equalsIgnoreCase(step.getExecutedOn())){
									executedOn  = step.getExecutedOn();
									LOGGER.debug("=================Test1========"+"executed on 1!!!!");
								}else if (step.getStepExecList() != null && !step.getStepExecList().isEmpty()){
									StepExecutionVO childStep = null;
									
									if (ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE.trim().equalsIgnoreCase("Y")){
										Map imapChild = (Map) step.getStepExecList().get(0);
										childStep = mapper.convertValue(imapChild, StepExecutionVO.class);
									}else{
										childStep = step.getStepExecList().get(0);
									}
									executedOn  = childStep.getExecutedOn();
									LOGGER.debug("=================Test1========"+"executed on 2!!!!");
								}else{
									LOGGER.debug("=================Test1========"+"executed on 3!!!!");
									stepEntity.setExecutedOn(new Timestamp(new java.util.Date().getTime()));
								}
								// The version is looked up again for every step. Its script type
								// drives both the date conversion and the TestStep lookup.
								tcVersion= TestCaseVersionFactory.findByPrimaryKey(session,testRun.getTestCaseVersion().getId());
								
								String dateFormat=StestUtilities.getPropertyValue(session, "test.case.generic.type.default.date.format");
								if(executedOn != null){
									
									stepEntity.setExecutedOn(
											convertQtpTimeToServerDateFormat(executedOn,dateFormat,tcVersion.getAutoScriptType().getDomainId(), automationEngine,timeZone));
								}
								
								
								stepEntity.setTestRun(testRun);
								
								DomainValues stepStatus = new DomainValuesImpl();
								// The status text is the key into stepStatusMap, and a blank
								// status maps to "NA". A status text that is not a key gives a
								// null id, because Map.get returns null for a missing key.
								if(step.getStatus().getDomainValue()!= null && !"".equalsIgnoreCase(step.getStatus().getDomainValue())){
									stepStatus.setId(stepStatusMap.get(step.getStatus().getDomainValue()));
									LOGGER.debug("=================Test1========"+"save sattus 1!!!!");
								}else{
									stepStatus.setId(stepStatusMap.get("NA"));
									LOGGER.debug("=================Test1========"+"NA!!!!");
								}
								stepEntity.setStatus(stepStatus);
								// A plain step is linked to its TestStep by number within this
								// version and script type. If that TestStep calls another test
								// case, the called case's results are saved against the called
								// version, unless the step was Skipped.
								if (!step.isIterationFlag()){
									LOGGER.debug("=================Test1========"+"step.isIterationFlag()!!!!");
									Integer stepNo = new Integer(step.getStepNo());
									TestStep testStep = TestStepFactory.findByStepNumberAndVersionId(session,stepNo, tcVersion.getId(),tcVersion.getAutoScriptType().getId());
									stepEntity.setTestStep(testStep);
									// The step is saved and flushed before the defect, parameter
									// and attachment rows are made, because those rows and the
									// attachment folder path use stepEntity.getId().
									session.save(stepEntity);
									session.flush();
									LOGGER.debug("Session saved in saveGenericResultsInDB inside if .. ");
									
									String defDescription = step.getDocumentation() + "   "+step.getActualResult();
									if ( testRun.getSetToCaseMap()!=null && testRun.getSetToCaseMap().getTestset().getActivity()!=null 
											){
										
										createAutomaticDefect(session, tenantVO, qvo, testRun, stepEntity, defDescription, scriptResultVO);
									}
									
									if (null != testStep && null!= testStep.getCallTestCaseVersion()){
										LOGGER.debug("=================Test1========"+"step.isIterationFlag() 1 !!!!");
										if (!"Skipped".equalsIgnoreCase(step.getStatus().getDomainValue())){
											LOGGER.debug("=================Test1========"+"step.isIterationFlag() 2 !!!!");
											saveInnerGenericResultsInDB(session, tenantVO, qvo, step.getStepExecList(), testStep.getCallTestCaseVersion(), user, testRun, testStep.getCallTestCaseVersion().getTestCase().getCaseId(), executionResultsFolderPath, projectId, automationEngine, stepStatusMap,timeZone, scriptResultVO);
										}
									}
								}else{
									LOGGER.debug("=================Test1========"+"step.isIterationFlag() 3!!!!");
									
									// An iteration row is typed STEP_EXECUTION_TYPE_ITERATION
									// unless it is a reusable iteration. Its child steps are then
									// saved against the same version and case id as the parent.
									if(!step.isReusableIteration()){
										LOGGER.debug("=================Test1========"+"step.isIterationFlag() 4!!!!");
										DomainValues stepExecutionTypeItr = DomainValuesFactory.findByDomainId(session,"STEP_EXECUTION_TYPE_ITERATION");
										stepEntity.setType(stepExecutionTypeItr);
									}
									session.save(stepEntity);
									session.flush();
									LOGGER.debug("Session saved in saveGenericResultsInDB inside else .. ");
									String defDescription = step.getDocumentation() + "   "+step.getActualResult();
									
									if ( testRun.getSetToCaseMap()!=null && testRun.getSetToCaseMap().getTestset().getActivity()!=null ){
										
										createAutomaticDefect(session, tenantVO, qvo, testRun, stepEntity, defDescription, scriptResultVO);
									}
									
									saveInnerGenericResultsInDB(session, tenantVO, qvo, step.getStepExecList(), tcVersion, user, testRun , testCaseId, executionResultsFolderPath, projectId, automationEngine, stepStatusMap, timeZone, scriptResultVO);
									
								}
								 // A parameter value is stored only after the step row is saved,
								 // since it refers to that step.
								 value = step.getParamValue();
								
								if (null!=value){
									StepExecParamValues stepExecParamVal = new StepExecParamValuesImpl();
									stepExecParamVal.setStepExecution(stepEntity);
									stepExecParamVal.setValue(value);
									session.save(stepExecParamVal);
									LOGGER.debug("=================Test1========"+ "param value !!!!");
								}
								
								
									String screenShotName = step.getScreenShotName();
									String screenShotFolderName = step.getScreenShotsFolderName();
									LOGGER.debug("=================Test1========"+ "screenShotName" +" !!!!"+ screenShotName);
									LOGGER.debug("=================Test1========"+ "screenShotFolderName" +" !!!!"+ screenShotFolderName);
									// Screenshots are copied to <upload path>/<caseId>/<run
									// id>/<step id>/<name>. The Attachment row keeps only the part
									// after the upload path, for example "C12/345/678/shot1.png".
									if (null!= executionResultsFolderPath && null != screenShotName  && !"".equalsIgnoreCase(screenShotName)){
									LOGGER.debug("=================Test1========"+ "screenShotName" +" !!!!");
									String screenShotLocation="";
									if (null!= screenShotFolderName  && !"".equalsIgnoreCase(screenShotFolderName)){
										screenShotLocation = executionResultsFolderPath + Constants.FILE_SEPARATOR + screenShotFolderName+ Constants.FILE_SEPARATOR + screenShotName;
									}else{
										screenShotLocation = executionResultsFolderPath + Constants.FILE_SEPARATOR + screenShotName;
									}
									String stepExecScreenShotLocation  =StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+"/"+caseId+"/"+testRun.getId()+"/"+stepEntity.getId();
									StestUtilities.checkIfValidPath(stepExecScreenShotLocation);
									new File (stepExecScreenShotLocation).mkdirs();
									String screenShotLocationStep = stepExecScreenShotLocation + "/"+screenShotName;
									StestUtilities.checkIfValidPath(screenShotLocation);
									StestUtilities.checkIfValidPath(screenShotLocationStep);
									FileUtils.copyFile(new File (screenShotLocation), new File (screenShotLocationStep));
									String relAttachmentPath = caseId+"/"+testRun.getId()+"/"+stepEntity.getId()+"/"+screenShotName;
									Attachment stepExecutionAttachment = new AttachmentImpl();
									stepExecutionAttachment.setLocation(relAttachmentPath);
									stepExecutionAttachment.setUploadedBy(user);
									stepExecutionAttachment.setUploadedOn(new Timestamp(new java.util.Date().getTime()));
									stepExecutionAttachment.setImageFlag("Y");
									stepExecutionAttachment.setVideoFlag("N");
									stepExecutionAttachment.setResourceFlag("N");
									stepExecutionAttachment.setEntityId(stepEntity.getId());
									session.save(stepExecutionAttachment);
									LOGGER.debug("screenshot session is saved in generic screen shot ");
									session.flush();
									}
									
									String attachmentName = step.getAttachmentName();
									String attachmentFolderName = step.getAttachmentFolderName();
									LOGGER.debug("=================step========"+ "attachmentName" +" !!!!"+ attachmentName);
									LOGGER.debug("=================step========"+ "screenShotFolderName" +" !!!!"+ attachmentFolderName);
									if (null!= executionResultsFolderPath && null != attachmentName  && !"".equalsIgnoreCase(attachmentName)){
									LOGGER.debug("=================step1========"+ "attachmentName" +" !!!!");
									String attachmentLocation="";
									if (null!= attachmentFolderName  && !"".equalsIgnoreCase(attachmentFolderName)){
										attachmentLocation = executionResultsFolderPath + Constants.FILE_SEPARATOR + attachmentFolderName+ Constants.FILE_SEPARATOR + attachmentName;
									}else{
										attachmentLocation = executionResultsFolderPath + Constants.FILE_SEPARATOR + attachmentName;
									}
									String stepExecAttachmentLocation  =StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+"/"+caseId+"/"+testRun.getId()+"/"+stepEntity.getId();
									StestUtilities.checkIfValidPath(stepExecAttachmentLocation);
									new File (stepExecAttachmentLocation).mkdirs();
									String attachmentLocationStep = stepExecAttachmentLocation + "/"+attachmentName;
									StestUtilities.checkIfValidPath(attachmentLocation);
									StestUtilities.checkIfValidPath(attachmentLocationStep);
									FileUtils.copyFile(new File (attachmentLocation), new File (attachmentLocationStep));
									String relAttachmentPath = caseId+"/"+testRun.getId()+"/"+stepEntity.getId()+"/"+attachmentName;
									Attachment stepExecutionAttachment = new AttachmentImpl();
									stepExecutionAttachment.setLocation(relAttachmentPath);
									stepExecutionAttachment.setUploadedBy(user);
									stepExecutionAttachment.setUploadedOn(new Timestamp(new java.util.Date().getTime()));
									stepExecutionAttachment.setImageFlag("N");
									stepExecutionAttachment.setVideoFlag("N");
									stepExecutionAttachment.setResourceFlag("N");
									stepExecutionAttachment.setEntityId(stepEntity.getId());
									session.save(stepExecutionAttachment);
									LOGGER.debug("attachment session is saved in generic type steps ");
									session.flush();
									}
									
							}
					}
				}
				LOGGER.debug("runDetails.size() ======in "+ "save Automation results" +" !!!!!"+runDetails.size());
				// This check is reached only when runDetails is not null. An empty list still gets
				// one placeholder step numbered "1", so the run has a step to carry its status and
				// any automatic defect. A null list gets no step.
				if(runDetails.size()==0){
					LOGGER.debug("Inside creating dummy step for testcases with no step...");
					String testRunStatus = scriptResultVO.getStatus();
					stepEntity = new StepExecutionImpl();
					stepEntity.setCalledStepNo("1");
					if(testCaseName!=null){
						stepEntity.setDescription(testCaseName);
					}else{
						stepEntity.setDescription("");
					}
					// Execution comments take priority. After them, "Pass" gives "As Expected" and
					// "Fail" gives "Failed", both compared ignoring case. Any other status gives
					// an empty text.
					if(scriptResultVO.getExecutionComments() != null && !"".equals(scriptResultVO.getExecutionComments())){
						stepEntity.setActualResult(scriptResultVO.getExecutionComments());
					}else if(testRunStatus != null && !"".equals(testRunStatus) && "Pass".equalsIgnoreCase(testRunStatus)){
						stepEntity.setActualResult("As Expected");
					}else if(testRunStatus != null && !"".equals(testRunStatus) && "Fail".equalsIgnoreCase(testRunStatus)){
						stepEntity.setActualResult("Failed");
					}else{
						stepEntity.setActualResult("");
					}
					stepEntity.setExpectedResult("");
					stepEntity.setExecutedBy(user);
					stepEntity.setExecutedOn(new Timestamp(new java.util.Date().getTime()));
					stepEntity.setTestRun(testRun);
					DomainValues stepStatus = new DomainValuesImpl();
					if(testRunStatus!= null && !"".equalsIgnoreCase(testRunStatus)){
						stepStatus.setId(stepStatusMap.get(testRunStatus));
					}else{
						stepStatus.setId(stepStatusMap.get("NA"));
					}
					stepEntity.setStatus(stepStatus);
					session.save(stepEntity);
					session.flush();
					
					String defDescription = testCaseVersionEntity.getDescription()+ "   "+stepEntity.getActualResult();					
					if ( testRun.getSetToCaseMap()!=null && testRun.getSetToCaseMap().getTestset().getActivity()!=null ){
						
						createAutomaticDefect(session, tenantVO, qvo, testRun, stepEntity, defDescription, scriptResultVO);
					}
					LOGGER.debug("Dummy step saved...");
				}
			}
			// Save log File as attachment
			String logFileName = scriptResultVO.getLogFileName();
			String logFileFolderName = scriptResultVO.getLogFileFolderName();
			LOGGER.debug("=================Test1========"+ "log file" +" !!!!"+ logFileName);
			if (null!= executionResultsFolderPath && null != logFileName  && !"".equalsIgnoreCase(logFileName)){
				LOGGER.debug("=================Test1========"+ "log file" +" !!!!");
				String tempLogFile = "";
				if (null!= logFileFolderName  && !"".equalsIgnoreCase(logFileFolderName)){
					tempLogFile = executionResultsFolderPath + Constants.FILE_SEPARATOR + logFileFolderName
							+ Constants.FILE_SEPARATOR + logFileName;
				}else{
					tempLogFile = executionResultsFolderPath
							+ Constants.FILE_SEPARATOR + logFileName;
				}
				
				// The log file is stored directly under <caseId>/<run id>/, not under a step
				// folder, and its attachment is tied to the run id.
				String resultLocationToDB = caseId + "/" + testRun.getId()
						+ "/" + logFileName;
				String serverLogFile = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+ "/" + resultLocationToDB;
				
				StestUtilities.checkIfValidPath(tempLogFile);
				StestUtilities.checkIfValidPath(serverLogFile);
				FileUtils.copyFile(new File(tempLogFile), new File(serverLogFile));
				Attachment testRunLogAttachmentEntity = new AttachmentImpl();
				testRunLogAttachmentEntity.setLocation(resultLocationToDB);
				testRunLogAttachmentEntity.setUploadedBy(user);
				testRunLogAttachmentEntity.setUploadedOn(new Timestamp(new java.util.Date().getTime()));
				testRunLogAttachmentEntity.setImageFlag("N");
				testRunLogAttachmentEntity.setVideoFlag("N");
				testRunLogAttachmentEntity.setResourceFlag("N");
				testRunLogAttachmentEntity.setEntityId(testRun.getId());
				session.save(testRunLogAttachmentEntity);
				LOGGER.debug("log file session is saved in generic ");

				
			}
			//Copy result file to attachment path and rename it testcasename.extenstion.

			LOGGER.debug("=======!!!!!!!executionResultsFolderPath!!!!!!!!!!!======"+ executionResultsFolderPath);
			String scriptResultFileName = scriptResultVO.getResultFileName();
			String scriptResultFileFolderName = scriptResultVO.getResultFileFolderName();
			File resultFileWithTestCaseNo = null;
			LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======result file" + scriptResultFileName); 
			if(null != executionResultsFolderPath && null !=scriptResultFileName && !"".equalsIgnoreCase(scriptResultFileName)) {
				LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======inside result file!!!!");	
				String resultFilePathSource = ""; 
				if (null != scriptResultFileFolderName && !"".equalsIgnoreCase(scriptResultFileFolderName)){
					resultFilePathSource = executionResultsFolderPath + "/" + scriptResultFileFolderName + "/" + scriptResultFileName; 
				} else {
					resultFilePathSource = executionResultsFolderPath + "/" + scriptResultFileName; 
				}				
				// The result folder is <upload path>/<caseId>/<run key>/<test case name>/. It is
				// created before the copy, and failing to create it aborts the save.
				String resultFilePathdest = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+ "/" + caseId + "/" + runPKStr + "/" + testCaseName + "/";			 
				StestUtilities.checkIfValidPath(resultFilePathdest);
				if(!(new File(resultFilePathdest).exists())){
					Boolean dir = new File (resultFilePathdest).mkdirs();
					if(!dir){
						throw new StestSystemException();
					}
				}
				String resultFilePathdestination = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+ "/" + caseId + "/" + runPKStr + "/" + testCaseName + "/" + scriptResultFileName;
				StestUtilities.checkIfValidPath(resultFilePathSource);
				StestUtilities.checkIfValidPath(resultFilePathdestination);		
				File source = new File(resultFilePathSource);	
				File dest = new File(resultFilePathdestination);			
				AutomationUtilities utility = new AutomationUtilities();
				utility.copy(source, dest);		
				if(dest.exists()){	
					LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======inside result file rename!!!!!");	
					// The extension is everything after the last dot, so "report.html" gives
					// "html". A name without a dot gives lastIndexOf -1, so the whole name is used
					// as the extension.
					String fileExtn = scriptResultFileName.substring(scriptResultFileName.lastIndexOf(".")+1);
					String resultFileNameWithTestCaseNo = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH) + "/" + caseId + "/" + runPK + "/" + testCaseName + "/" + testCaseName + "." + fileExtn;
					StestUtilities.checkIfValidPath(resultFileNameWithTestCaseNo);
					resultFileWithTestCaseNo = new File(resultFileNameWithTestCaseNo);	
					// The copied result file is renamed after the test case, for example
					// "Login.html". A failed rename aborts the save.
					boolean issucess= dest.renameTo(resultFileWithTestCaseNo);	 	
					if(!issucess){
						throw new StestSystemException();
					}
				}		
			}			
			//Get all results of the above selected and create a Zip and Upload it to attachment path.
			String resultDestinationPath1 = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+ "/" + caseId + "/" + runPKStr + "/" + testCaseName + "/";
			StestUtilities.checkIfValidPath(resultDestinationPath1);
			if(!(new File(resultDestinationPath1).exists())){
				Boolean dir = new File (resultDestinationPath1).mkdirs();
				if(!dir){
					throw new StestSystemException();
				}
			}
			String resultDestinationPath=executionResultsFolderPath;
			
			File resultDestinationFolder = null;
			File resultDestinationFolder1 = new File(resultDestinationPath1);
			if (null != executionResultsFolderPath) {
				StestUtilities.checkIfValidPath(resultDestinationPath);
				resultDestinationFolder = new File(resultDestinationPath);
			}
					
			// The zip is made only when the execution results folder exists and holds at least one
			// entry. It is written as <caseId>/<run key>/<test case name>.zip, next to the
			// test-case folder rather than inside it.
			if (resultDestinationFolder != null && resultDestinationFolder.exists()
					&& resultDestinationFolder.list().length > 0) {
				LOGGER.debug("=======!!!!!!!!!!!!!!!!!!======inside attachment folder !!!!!");
				Attachment testRunAttachmentEntity = new AttachmentImpl();
				String zippedResultFilePath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+ "/" + caseId + "/" + runPK + "/" + testCaseName + ".zip";
				// Forward slashes are turned into the platform separator before the zip file is
				// opened.
				zippedResultFilePath = zippedResultFilePath.replace("/", File.separator);
				StestUtilities.checkIfValidPath(zippedResultFilePath);
				File zipFile = new File(zippedResultFilePath);
				OutputStream out = new FileOutputStream(zipFile);
				ZipOutputStream zout = new ZipOutputStream(out);
				Closeable res = zout;
				// An error while zipping is only logged. The streams are still closed and the zip
				// attachment row is still saved.
				try {
					Zip.zip(resultDestinationFolder, zout);
				} catch (Exception ioe) {
					LOGGER.debug("Unhandled exception: in save generic ");
					LOGGER.printStackTrace(ioe);
				} finally {
					zout.close();
					out.close();
					res.close();
				}
				// After zipping, the renamed result file is deleted. The test-case folder is then
				// deleted, and File.delete only removes a directory that is empty.
				if(null!=resultFileWithTestCaseNo && resultFileWithTestCaseNo.exists()){
					resultFileWithTestCaseNo.delete();
				}
				if(null!=resultFileWithTestCaseNo && resultFileWithTestCaseNo.exists()){
					resultFileWithTestCaseNo.delete();
				}
				if(resultDestinationFolder1.exists()){
					resultDestinationFolder1.delete();
				}
				

				String attachmentLocationPathLog1 = caseId+"/" + runPK + "/" + testCaseName + "." + "zip";
				
				testRunAttachmentEntity.setLocation(attachmentLocationPathLog1);
				testRunAttachmentEntity.setUploadedBy(user);
				testRunAttachmentEntity.setUploadedOn(new Timestamp(new java.util.Date().getTime()));
				testRunAttachmentEntity.setImageFlag("N");
				testRunAttachmentEntity.setVideoFlag("N");
				testRunAttachmentEntity.setResourceFlag("N");
				testRunAttachmentEntity.setEntityId(testRun.getId());
				session.save(testRunAttachmentEntity);			
				LOGGER.debug("zip file session is saved in generic");

			}

		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleSaveAutomationResultsInDB");
		}
	}

	

}
