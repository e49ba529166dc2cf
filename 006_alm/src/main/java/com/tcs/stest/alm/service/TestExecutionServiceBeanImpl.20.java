package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ESignatureDetailsFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.task.NotificationFactory;
import com.tcs.stest.alm.entity.tcase.DatasetValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecutionFactory;
import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.AttachmentsParamsVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.io.FileInputStream;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.write.WriteException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.hibernate.HibernateException;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean
		implements SessionBean {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestExecutionServiceBeanImpl.class.getName());

	/**
	 * Writes one export row per leaf step of the called test case version, recursing into nested
	 * calls, and returns the next free row. The parent number and name prefix each row, so step 3
	 * of a case called from step 2 is written as "2.3" with name "parent - child".
	 */
	private int addCallVersionStepsToExportTemplate(Session session, Long callVersionId, String parentStepName,Integer parentStepNo,
	String modifiedParentStepNo, ReqTestCaseOutputXLWriter outputXLWriter, int excelRow, Long callTestStep, String datasetId, HashMap<Integer, String> masterDataRangeMap, HashMap<Integer, Collection> masterDataMap, int lastColNo, List<Integer> defectCustom, Long userPk, UserSettings userSettings) throws WriteException {
		Collection innerStepsList = TestStepFactory.findAllTestSteps(session, callVersionId);
		// A called version with no steps writes nothing and hands back the same row, so the caller
		// keeps its position.
		if (innerStepsList == null || innerStepsList.size() ==0) {
			return excelRow;
		} else {
			LOGGER.debug("fetched for a called test case : "
					+ innerStepsList.size());
		}
	
		Iterator innerIt = innerStepsList.iterator();
		TestStep innerStep = null;
		String modifiedStepNo = null;
		Long innerCallVersionId = null;
		Integer innerStepNo = null;
		Long calledDatasetId = null;
		String modifiedStepName = null;
	
		while (innerIt.hasNext()) {
			innerStep = (TestStep)innerIt.next();
			innerStepNo = innerStep.getStepNo();
			modifiedStepNo = modifiedParentStepNo + "." + innerStepNo.toString();
			modifiedStepName = parentStepName + " - " + innerStep.getName();
					
			TestCaseVersion innerCallVersion = innerStep.getCallTestCaseVersion();
			if (innerCallVersion != null) {
				innerCallVersionId = innerCallVersion.getId();
				// An empty datasetId means the export has no dataset; the parameter column is then
				// left unwritten for every step below.
				if (!"".equals(datasetId)) {
					calledDatasetId = DatasetValuesFactory
					.findCalledDatasetByDatasetAndCalledStepId(session,
							callTestStep, new Long(datasetId));
					// When the nested call has no dataset of its own (null or 0), the outer
					// dataset id is passed down unchanged so parameters still resolve.
					if (calledDatasetId == null || calledDatasetId.longValue() == 0) {
						excelRow = addCallVersionStepsToExportTemplate(session, innerCallVersionId, modifiedStepName, innerStep.getStepNo(), modifiedStepNo, outputXLWriter, excelRow, innerStep.getId(), datasetId, masterDataRangeMap, masterDataMap, lastColNo, defectCustom, userPk, userSettings);
					} else {
						excelRow = addCallVersionStepsToExportTemplate(session, innerCallVersionId, modifiedStepName, innerStep.getStepNo(), modifiedStepNo, outputXLWriter, excelRow, innerStep.getId(), calledDatasetId.toString(), masterDataRangeMap, masterDataMap, lastColNo, defectCustom, userPk, userSettings);
					}
				} else {
					// Without a dataset the empty string is passed on, keeping the whole subtree
					// dataset-free.
					excelRow = addCallVersionStepsToExportTemplate(session, innerCallVersionId, modifiedStepName, innerStep.getStepNo(),modifiedStepNo, outputXLWriter, excelRow, innerStep.getId(), "", masterDataRangeMap, masterDataMap, lastColNo, defectCustom, userPk, userSettings);
				}
			} else {
				//inner step
				int colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_ERROR;
				// Error and system-comment cells start empty on every exported step row.
				outputXLWriter.writeExecExportCell(colNo, excelRow, "", "sysData");
				colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_SYSCOMMENT;
				outputXLWriter.writeExecExportCell(colNo, excelRow, "", "sysData");
	
				colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STMID;
				outputXLWriter.writeExportCell(colNo, excelRow, innerStep.getId().toString());
	
				colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STEPNO;
				outputXLWriter.writeExportCell(colNo, excelRow, modifiedStepNo);
	
				colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STEPNAME;
				outputXLWriter.writeExportCell(colNo, excelRow, modifiedStepName);
	
				colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DESC;
				outputXLWriter.writeExportCell(colNo, excelRow, innerStep.getDescription());
	
				colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_EXPRES;
				outputXLWriter.writeExportCell(colNo, excelRow, innerStep.getExpectedResult());
			
	
				String paramValue = "";
				LOGGER.debug("inner steps");
				LOGGER.debug("callTestStep" + callTestStep);
				LOGGER.debug("datasetId" + datasetId);
	
					// Parameters are joined as newline-separated "name  :  value" lines, so the
					// cell begins with a newline when any exist.
					if (!"".equals(datasetId)) {
						List parameterList = fetchParameterListForCalledStep(session,innerStep.getId(), callTestStep, Long.valueOf(datasetId), userPk, userSettings);
						Iterator it_param = parameterList.iterator();
						while (it_param.hasNext()) {
							InputParamVO ipVO = new InputParamVO();
							ipVO = (InputParamVO)it_param.next();
							LOGGER.debug("ipVO.getParam_type()"
								+ ipVO.getParam_type());
							paramValue = paramValue + "\n" + ipVO.getName() + "  :  " + ipVO.getValue();
						}
					}
				
			
					LOGGER.debug("paramValue" + paramValue);
			
		
				// Columns after the last fixed column up to lastColNo hold custom fields; each one
				// gets a dropdown, a date cell or a blank cell.
				colNo++;
				Collection masterData = null;
				String masterDataRange = null;
				Integer j = null;
	
				for (int i = colNo; i <= lastColNo; i++) {
					j = new Integer(i);
					masterData = (Collection)masterDataMap.get(j);
					if (masterData != null) {
						// Lists over 15 values go through a named sheet range rather than an
						// inline list; if no range was recorded for that column, the cell is left
						// untouched.
						if (masterData.size() > 15) {
							masterDataRange = (String)masterDataRangeMap.get(j);
							if (masterDataRange != null) {
								LOGGER.debug("datavalidationrange " +masterDataRange);
								outputXLWriter.writeDataValidationRangeToCell(i, excelRow, masterDataRange);
								}
						} else {
							outputXLWriter.writeDataValidationCell(i, excelRow, masterData);
						}
						LOGGER.debug("masterData size " + masterData.size());
					} else if (defectCustom.contains(i)) {
						outputXLWriter.writeExportDateCell(i, excelRow, null, userSettings);
					} else {
						outputXLWriter.writeExportCell(i, excelRow, null);
					}
				}
		
				if (!"".equals(datasetId)) {
					colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_PARAMETER;
					outputXLWriter.writeExportCell(colNo, excelRow, paramValue);
				}
				// Only leaf steps take a row; call steps write none themselves.
				excelRow++;
			}
		}
		return excelRow; 
	}
		
	
	@Override
	protected void handleDeleteTestRun(Session session, TenantVO tenantVO, Long testRunId) throws StestSystemException {
		StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl", "handleDeleteTestRun");
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			String masterDirLocn = null;
			String attachmentPath = null;
			List<StepExecution> stepExecList = null;
			List<Attachment> attachmentList = null;
			List<Attachment> runLogList = null;
			// Dependents go first so that deleting the run row is not blocked by rows that
			// reference it.
			deleteRelatedEntitiesWithTestRunDelete(session, testRunId);
			TestRun run = TestRunFactory.findByPrimaryKey(session, testRunId);
			// The attachment folder is keyed by test case id and then run id; it is removed before
			// the run so both ids can still be read.
			FileUtils.deleteDirectory(new File(StestUtilities.getAttachmentPath(session,
				ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)
				+ File.separator
				+ run.getSetToCaseMap().getTestCaseVersion().getTestCase().getCaseId() + File.separator
				+ run.getId()));
			// The map is taken before the delete because its status is recomputed from the runs
			// that remain.
			SetToCaseMap map = run.getSetToCaseMap();
			session.delete(run);
			

		String setToCaseMapStatusDomainId = reevaluateSetToCaseMapStatus(session, map);

		SetToCaseMap setToCaseMap = run.getSetToCaseMap();
		DomainValues setToCaseMapStatus = DomainValuesFactory
				.findByDomainId(session, setToCaseMapStatusDomainId);
		// An unknown status domain id aborts the delete through the outer catch instead of saving
		// a map with no status.
		if (setToCaseMapStatus == null) {
			throw new IllegalStateException(
					"No setToCaseMapStatus status found for domainId: "
							+ setToCaseMapStatusDomainId);
		}
		setToCaseMap.setStatus(setToCaseMapStatus);
		reevaluateLastRunStatus(session, setToCaseMap, userSettings);
		session.update(setToCaseMap);
		StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl", "handleDeleteTestRun");

		}  catch (Exception e) {
		LOGGER.printStackTrace(e);
		throw new StestSystemException(e);
		}
	}

	/**
	 * Removes rows tied to a run: for each step execution its defects, defect links and parameter
	 * values, then custom fields, notifications, e-signatures, scenario links and automation-type
	 * tables. Errors from the factory calls are logged and the deletion continues.
	 */
	public void deleteRelatedEntitiesWithTestRunDelete(Session session, Long testRunId) {
		LOGGER.debug("start deleteRelatedEntitiesWithTestRunDelete"); 
		Collection stepExecRecords = StepExecutionFactory.getStepExecutionByTestRunId(session, testRunId);
		if(stepExecRecords!=null && !stepExecRecords.isEmpty()){
			LOGGER.debug("stepExecRecords:  "+stepExecRecords.size());
			Iterator itr = stepExecRecords.iterator();
			while(itr.hasNext()){
				StepExecution stepExecEntity = (StepExecution)itr.next(); 
				try{
					DefectFactory.deleteDefectForStepExec(session, stepExecEntity.getId());
					StepExecutionFactory.deleteStepExecLinkToDefect(session, stepExecEntity.getId());
					StepExecutionFactory.deleteStepExecParamValue(session, stepExecEntity.getId());
				}catch(HibernateException e){
					LOGGER.printStackTrace(e);
				}catch(SQLException e){
					LOGGER.printStackTrace(e);
				}
				// Each step execution is deleted and flushed even if cleaning its children failed.
				session.delete(stepExecEntity);
				session.flush();
				LOGGER.debug("Step Execution Entity deleted");
			}
		}
		TestRun run = TestRunFactory.findByPrimaryKey(session, testRunId);
		CustomFields Custom = run.getCustomFields();
		// The run's link to its custom fields is cleared and flushed before the custom fields are
		// deleted, so the run row no longer points at them.
		if(Custom != null){
			run.setCustomFields(null);
			session.save(run);
			session.flush();
			session.delete(Custom);
		}
		try{
			NotificationFactory.deleteNotificationByRun(session, run.getId());
			ESignatureDetailsFactory.deleteEsignatureByEntityRefrenceId(session, run.getId());
			ScenarioStepExecutionFactory.deleteScenarioStepExecLinkToRun(session, testRunId);
		}catch(HibernateException e){
			LOGGER.printStackTrace(e);
		}catch(SQLException e) {
			LOGGER.printStackTrace(e);
		}
		
		
		try{
			if(run.getTestCaseVersion().getAutoScriptType() != null) {
				if(run.getTestCaseVersion().getAutoScriptType().getDomainId().equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER")){
					LOGGER.debug("In deleteRelatedEntitiesWithTestRunDelete, Test automation type is APACHE JMETER, For test run id = "+testRunId);
					TestRunFactory.deleteJmeterRelatedTableLinkToRun(session, testRunId);
				}
				if(run.getTestCaseVersion().getAutoScriptType().getDomainId().equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER")){
					LOGGER.debug("In deleteRelatedEntitiesWithTestRunDelete, Test automation type is HP Loadrunner, For test run id = "+testRunId);
					TestRunFactory.deleteLrRelatedTableLinkToRun(session, testRunId);
				}
				// This test uses the same LoadRunner domain id as the block above, so the Cucumber
				// cleanup runs only for LoadRunner runs.
				if(run.getTestCaseVersion().getAutoScriptType().getDomainId().equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER")){
					LOGGER.debug("In deleteRelatedEntitiesWithTestRunDelete, Test automation type is Cucumber, For test run id = "+testRunId);
					deleteCucumberRelatedTableUtils(session, testRunId) ;
				}
				// Any domain id containing "AUTO-TYPE-RAFT-" clears the JMeter-style tables and
				// unlinks the run from its test case version.
				if(run.getTestCaseVersion().getAutoScriptType().getDomainId().indexOf("AUTO-TYPE-RAFT-") != -1) {
					TestRunFactory.deleteJmeterRelatedTableLinkToRun(session, testRunId);
					TestCaseVersion tver = run.getTestCaseVersion();
					tver.setTestRun(null);
					session.save(tver);
					session.flush();
				}			
			}			
		}catch (HibernateException e) {
			LOGGER.printStackTrace(e);
		}catch(SQLException e){
			LOGGER.printStackTrace(e);
		}
		
		LOGGER.debug("end deleteRelatedEntitiesWithTestRunDelete"); 
	}

	/**
	 * Loads a step execution's screenshots or its ordinary attachments, chosen by the
	 * screenshot-panel flag, as attachment VOs.
	 */
	protected java.util.Collection handleLoadAttachments(Session session, TenantVO tenantVO, AttachmentsParamsVO attachmentsParamsVO) {
		StestLogger.startMethodInstrument( this.getClass().getName(), "handleLoadAttachments");
		Collection attachmentVOs = null; 
		Collection attachmentEntitySet = null;
		try {		
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			attachmentsParamsVO.getStepExecutionId();
			boolean isLoadRequestFromScreenShotPanel = attachmentsParamsVO.isLoadRequestFromScreenShotPanel();	
			if (isLoadRequestFromScreenShotPanel)
			{ 
				attachmentEntitySet = AttachmentFactory.findAllScreenshots(session, new Long(attachmentsParamsVO.getStepExecutionId()));
			} else { 
				attachmentEntitySet = AttachmentFactory.findAllOrdinaryAttachments(session, new Long(attachmentsParamsVO.getStepExecutionId()), "N");
			}
			attachmentVOs = getAttachment(session, attachmentEntitySet,false, attachmentsParamsVO.getUserPk(), attachmentsParamsVO.isApiAttachment(), userSettings);
	} finally { 
		StestLogger.endMethodInstrument(this.getClass().getName(), "handleLoadAttachments");
	} 
	return attachmentVOs;
}
	/**
	 * Turns attachment entities into VOs with full path, file name, uploader and formatted upload
	 * time. For API requests the file is also read and Base64-encoded. Any exception is logged,
	 * and the VOs built so far are returned.
	 */
	private Collection getAttachment(Session session, Collection list, boolean isTestRunAttachment, Long userPk, boolean isApiAttachment, UserSettings userSettings) {
		StestLogger.startMethodInstrument("TestRunServiceBeanImpl","getAttachment");		
		Collection transformedData = new ArrayList();		
		try {
		if (list != null && !(list.isEmpty())) {	 	  	
			Iterator it = list.iterator();
			Attachment attachment = null;
			AttachmentVO attachmentVO = null;
			String pathTokens[] = null;
			String fileName = null;
			AppUser uploadedBy = null;
			while (it.hasNext()) {			
				if(isTestRunAttachment){
					attachment = (Attachment) it.next();
				}else{
					attachment = (Attachment) it.next();
				}		
				attachmentVO = new AttachmentVO();
				attachmentVO.setId(attachment.getId());
				attachmentVO.setLocation(StestUtilities.getAttachmentPath(session,
						ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH) +"/" + attachment.getLocation());

				fileName = attachment.getLocation();
				// The name is the last "/" segment of the stored location; "a/b/shot.png" gives
				// "shot.png", and a location with no "/" is used whole.
				pathTokens = fileName.split("/");
				fileName = pathTokens[pathTokens.length-1];
				LOGGER.debug("fileName:"+ fileName); 
				attachmentVO.setAttachmentName(fileName);
				
				uploadedBy = attachment.getUploadedBy();
				attachmentVO.setUploadedBy(uploadedBy.getUserId());
				attachmentVO.setUploadedByUserName(uploadedBy.getName() + "(" + uploadedBy.getUserId() + ")");
				attachmentVO.setUploadedOn(attachment.getUploadedOn());
				attachmentVO.setUploadedOnStr(DateTimeUtilities.formatDateTimeForUser(userSettings, attachment.getUploadedOn()));
				
				LOGGER.debug("isApiAttachment " + isApiAttachment);
				
				// The file contents go into the VO only for API callers, so other callers skip
				// reading the file.
				if (isApiAttachment) {
					File img = new File(attachmentVO.getLocation());
					FileInputStream in = null;
					try {
						in = new FileInputStream(img);
						Base64 base64 = new Base64();
						byte byteArray[] = IOUtils.toByteArray(in);
						String encodedStr = base64.encodeBase64String(byteArray);
						attachmentVO.setFileData(encodedStr);
					} catch (Exception ex) {
						throw ex;
					} finally {
						// The stream is closed whether or not encoding succeeded.
						if (in != null) {
							in.close();
							in = null;
						}
					}
				}
				transformedData.add(attachmentVO);
			}

		}
		}catch(Exception ex) {
			LOGGER.printStackTrace(ex);
		}
		LOGGER.debug("Attachment size:" + transformedData.size()); 
		StestLogger.endMethodInstrument("TestRunServiceBeanImpl","getAttachment");
		return transformedData;
	}


	@Override
	protected EntityCustomFieldVO handleLoadCustomFields(Session session, TenantVO tenantVO, Long projectId, Long entityId,
			EntityCustomFieldVO entityCustVO, Long userPk) throws StestException {

		Map customFieldConfigVOMap = null;
		EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();

			if (entityCustVO == null) {
				entityCustomFieldVO.setProjectId(projectId);
				entityCustomFieldVO.setEntityId(entityId);
				entityCustomFieldVO.setEntityType("TestExecution");
				entityCustomFieldVO.setUserPk(userPk);
				LOGGER.debug("entityId >>> " + entityId);
				if(entityId.longValue() != 0){
					
					// the run must still exist
					Long mappedStmtCount = TestRunFactory.findById(session, entityId);
					// A count of zero raises a coded StestException, which reaches the caller
					// unwrapped.
					if (mappedStmtCount.longValue() == 0) {
						String msg = "alm.rplan.messages.CannotRunTestNotMapped";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
						ReqAndTestCaseServiceUtilities.throwStestException(
								msg,
								"SET_TO_CASE_MAP_NOT_LINKED");
					}
					
					TestRun runEntity = TestRunFactory.findByPrimaryKey(session, entityId);
					// The custom field id is set only when the run already has custom fields, so
					// the populate step can tell an existing record from none.
					if(runEntity.getCustomFields() != null ){
						entityCustomFieldVO.setCustomFieldId(runEntity.getCustomFields().getId());
					}
				}				
				entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);
				LOGGER.debug("custom entityCustVO are >>> " + entityCustomFieldVO.getEntityType());
				
			} else if (entityCustVO != null) {
				boolean customInfoExists = customService.handleGetCustomFieldConf(session, "TestExecution", projectId);
				if (customInfoExists) {
					
						entityCustVO.setUserPk(userPk);
						
						TestRun runEntity = TestRunFactory.findByPrimaryKey(session, entityCustVO.getEntityId());						
						// The run's current custom fields are passed in so the save can reuse that
						// record; the returned one is then linked to the run.
						CustomFields customField = customService.handleSaveCustomFieldForEntity(session, entityCustVO, userSettings, runEntity.getCustomFields());
						// Saving custom fields also bumps the run's last-updated time.
						runEntity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
						runEntity.setCustomFields(customField);
						session.update(runEntity);
						session.flush();
					
				}
			}

		} catch (StestException ex) {
			LOGGER.debug("handleLoadCustomFields==StestException");
			LOGGER.printStackTrace(ex);
			throw ex;
		} catch (Exception e) {
			LOGGER.debug("Exception occured");
			// Exceptions other than StestException are wrapped in StestSystemException.
			throw new StestSystemException(e);
		}

		StestLogger.endMethodInstrument(this.getClass().getName(),
				"handleLoadCustomFields");
		LOGGER.debug("entityCustomFieldVO#### " + entityCustomFieldVO.getCustomFieldConfigVOMap());
		return entityCustomFieldVO;

	}



}
