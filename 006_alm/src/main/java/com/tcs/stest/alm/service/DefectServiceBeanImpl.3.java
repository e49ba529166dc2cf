package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.Defect2stepExecution;
import com.tcs.stest.alm.entity.defect.Defect2stepExecutionImpl;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.defect.DefectImpl;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.DefectOutputXLWriter;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.InboxVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransaction;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;
import jxl.write.WriteException;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());
	
	/**
	 * Imports one spreadsheet row as a new defect in its own user transaction, which is committed
	 * or rolled back in the finally block. Returns an empty status object; failures are reported
	 * by throwing.
	 */
	public ALMStatusVO handleImportAddDefect(Session session, TenantVO tenantVO, UserTransaction utx, int rowNo,
			DefectCrudVO defectCrudVO, DefectOutputXLWriter outputXLWriter, BulkUploadParamsVO bulkUploadParams, String fullJobId)
			throws StestException, WriteException, SystemException {

		LOGGER.startMethodInstrument("DefectServiceBeanImpl", "handleImportAddDefect");
		final ALMStatusVO statusVO = new ALMStatusVO();
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();

		try {
			utx.begin();

			Build build = null;
			Phase phase = null;
			Project project = null;
			DomainValues status = null;
			AppUser loginUser = null;
			TransactionStep transactionStep = null;
			DomainValues entityTypeDV = null;

			SimpleDateFormat sdf = new SimpleDateFormat(ALMApplicationProperties.DATE_FORMAT);

			if (bulkUploadParams.getProjectPk() != null) {
				project = ProjectFactory.findByPrimaryKey(session, bulkUploadParams.getProjectPk());
			}

			if (bulkUploadParams.getStatusEntityPk() != null) {
				status = DomainValuesFactory.findByPrimaryKey(session, bulkUploadParams.getStatusEntityPk());
			}

			if (bulkUploadParams.getUserEntityPk() != null) {
				loginUser = AppUserFactory.findByPrimaryKey(session, bulkUploadParams.getUserEntityPk());
			}

			if (bulkUploadParams.getStepEntityPk() != null) {
				transactionStep = TransactionStepFactory.findByPrimaryKey(session, bulkUploadParams.getStepEntityPk());
			}

			if (bulkUploadParams.getEntityTypePk() != null) {
				entityTypeDV = DomainValuesFactory.findByPrimaryKey(session, bulkUploadParams.getEntityTypePk());
			}
						
			// Login user and project are required; all other lookups from bulkUploadParams may
			// stay null when their key is absent.
			StestUtilities.throwErrorIfNull(loginUser, "loginUser");
			Long userPk = loginUser.getId();
			
			Defect defect = new DefectImpl();
			DomainValues domainVal = null;

			Timestamp modifiedOn = new Timestamp(System.currentTimeMillis());

			defect.setProject(project);
			// A status from the row takes precedence over the upload's default status.
			if(defectCrudVO.getStatusId()==null){
				defect.setStatus(status);
			}else{
				domainVal =  DomainValuesFactory.findByPrimaryKey(session, new Long(defectCrudVO.getStatusId()));
				defect.setStatus(domainVal);
			}
			defect.setLastUpdatedBy(loginUser);
			defect.setLastUpdatedOn(modifiedOn);
			defect.setSummary(defectCrudVO.getSummary());
			defect.setDescription(defectCrudVO.getDescription());
			defect.setComments(defectCrudVO.getComments());
			// Last-comment fields are set only for a comment that is not blank after trimming.
			if(defectCrudVO.getComments()!=null && defectCrudVO.getComments().trim().length()!=0){
				defect.setLastComment(defectCrudVO.getComments());
				defect.setLastCommentedBy(loginUser);
				defect.setLastCommentedOn(modifiedOn);
			}
			domainVal = DomainValuesFactory.findByPrimaryKey(session, new Long(defectCrudVO.getSeverityId()));
			defect.setSeverity(domainVal);
			domainVal = DomainValuesFactory.findByPrimaryKey(session, new Long(defectCrudVO.getPriorityId()));
			defect.setPriority(domainVal);
			defect.setReopenCount(new Long(0));

			// A found-in build is applied only when a found-in phase is also given.
			if (defectCrudVO.getFoundInPhaseId() != null) {
				phase = PhaseFactory.findByPrimaryKey(session, defectCrudVO.getFoundInPhaseId());
				defect.setFoundInPhase(phase);

				if (defectCrudVO.getFoundInBuildId() != null) {			
					build = BuildFactory.findByPrimaryKey(session, defectCrudVO.getFoundInBuildId());
					defect.setFoundInBuild(build);
				}
			}
			AppUser user = null;
			if (bulkUploadParams.isMigrationImport()) {
				// In migration mode the fixed-in build is set only when both the fixed-in phase
				// and the build are given. Fixed-on and verified-on are converted from the user's
				// date settings to server time.
				if ((defectCrudVO.getFixedInPhaseId() != null) && (defectCrudVO.getFixedInBuildId() != null)) {
					build = BuildFactory.findByPrimaryKey(session, defectCrudVO.getFixedInBuildId());
					defect.setFixedInBuild(build);
				}
				if (defectCrudVO.getFixedById() != null) {
					user = AppUserFactory.findByPrimaryKey(session, new Long(defectCrudVO.getFixedById()));
					defect.setFixedBy(user);
					defect.setFixedOn(new Timestamp(DateTimeUtilities.getServerDate(userSettings,
							defectCrudVO.getFixedOn(), false).getTime()));
				}
				if (defectCrudVO.getVerifiedById() != null) {
					user = AppUserFactory.findByPrimaryKey(session, new Long(defectCrudVO.getVerifiedById()));
					defect.setVerifiedBy(user);
					LOGGER.debug("defectCrudVO.getVerifiedOn()"+defectCrudVO.getVerifiedOn());
					defect.setVerifiedOn(new Timestamp(DateTimeUtilities.getServerDate(userSettings,
							defectCrudVO.getVerifiedOn(), false).getTime()));
				}
			}

			if (defectCrudVO.getReportedById() != null) {
				user = AppUserFactory.findByPrimaryKey(session, new Long(defectCrudVO.getReportedById()));
				defect.setCreatedBy(user);
			}else{
				defect.setCreatedBy(loginUser);
			}

			if (defectCrudVO.getReportedOn() != null) {
				defect.setCreatedOn(new Timestamp(DateTimeUtilities.getServerDate(userSettings,
						defectCrudVO.getReportedOn(), false).getTime()));
			}else{
				defect.setCreatedOn(modifiedOn);
			}
			
			// A defect not started in a workflow is stored as a draft owned by the login user at
			// the configured step.
			if (!defectCrudVO.isStartWorkflow()) {
				defect.setCurrentOwner(loginUser);
				defect.setDraftFlag("Y");
				defect.setTransactionStep(transactionStep);
			}
			defect.setJobId(fullJobId);

			StestUtilities.throwErrorIfNull(project, "project");
			// The defect id is the prefix followed by the next value of a per-project sequence
			// named "defect_sequence_" plus the project id; for project 12 the sequence is
			// defect_sequence_12.
			String defectId = ALMApplicationProperties.DEFECT_ID_PREFIX
					+ DefectFactory.findNextValForSequence(session, "defect_sequence_" + project.getId());
			defect.setDefectId(defectId);

			// Migration imports skip the manage-permission check on the login user.
			if (!bulkUploadParams.isMigrationImport()) {

				DefectQueryVO defectQueryVO = new DefectQueryVO();
				defectQueryVO.setRoleIdCsv(bulkUploadParams.getRoleIdCsv());
				defectQueryVO.setGroupIdCsv(bulkUploadParams.getGroupIdCsv());
				defectQueryVO.setPhaseId(defect.getFoundInPhase() != null ? defect.getFoundInPhase().getId() : null);
				defectQueryVO.setProjectId(defect.getProject().getId());
				defectQueryVO.setUserPK(userPk);
				defectQueryVO.setDefectAdmin(bulkUploadParams.isDefectAdmin());
				defectQueryVO.setUntaggedDefectsFlag(bulkUploadParams.getUntaggedDefectsFlag());
				defectQueryVO.setInstancePermFetchedFlag(bulkUploadParams.getInstancePermFetchedFlag());
				defectQueryVO.setDefectManageablePhaseIdList(bulkUploadParams.getDefectManageablePhaseIdList());

				HashMap<String, String> errorMap = new HashMap<String, String>();
				boolean isAuthorized = authorizeUserByDefectManageablePermission(session, defectQueryVO, errorMap, null);
				// Permission data fetched during authorization is copied back into
				// bulkUploadParams, so later rows of the same upload can reuse it instead of
				// querying again.
				bulkUploadParams.setInstancePermFetchedFlag(defectQueryVO.getInstancePermFetchedFlag());
				bulkUploadParams.setDefectManageablePhaseIdList(defectQueryVO.getDefectManageablePhaseIdList());

				if (!isAuthorized) {
					String errorMsg = errorMap.get(userPk.toString());
					throw new StestException(errorMsg);
				}
			}

			LOGGER.debug("Saving >>");
			// The defect is saved and flushed before linking steps, custom fields, audit and
			// workflow, since those need defect.getId().
			session.save(defect);
			session.flush();
			
			if (defectCrudVO.getStepExecutionIds() != null) {
				StepExecution stepExec = null;
				Iterator execIter = defectCrudVO.getStepExecutionIds().iterator();
				String stepExecId = null;
				while (execIter.hasNext()) {
					stepExecId = (String) execIter.next();
					stepExec = StepExecutionFactory.findByPrimaryKey(session, new Long(stepExecId));
					Defect2stepExecution defect2stepExecution = new Defect2stepExecutionImpl();
					defect2stepExecution.setDefect(defect);
					defect2stepExecution.setStepExecution(stepExec);
					defect2stepExecution.setLinkedBy(loginUser);
					defect2stepExecution.setLinkedOn(new Timestamp(System.currentTimeMillis()));
					session.save(defect2stepExecution);
				}
				// Only the last step execution id from the iteration picks the found-in build,
				// overriding any found-in build set from the row. An empty id collection leaves
				// stepExecId null, and new Long(null) throws NumberFormatException, rolling the
				// row back.
				build = BuildFactory.getBuildForStepExecId(session, new Long(stepExecId));
				defect.setFoundInBuild(build);
				session.update(defect);
				session.flush();
			}

			//Add Custom field of defect
			if (bulkUploadParams.isCustomFields()) {
				EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
				entityCustomFieldVO.setEntityId(defect.getId());
				entityCustomFieldVO.setProjectId(bulkUploadParams.getProjectId());
				entityCustomFieldVO.setEntityType("Defect");
				entityCustomFieldVO.setUserPk(userPk);
				entityCustomFieldVO.setCustomFieldDataVOMap(defectCrudVO.getCustomFieldDataValuesMap());
				handleImportAddCustomFieldForEntity(session, project, entityTypeDV, entityCustomFieldVO, userSettings);
			}
			
			//Adding in attribute audit
			this.writeToAttributeAudit(session, true, "Status", null, defect.getStatus().getDomainValue(), modifiedOn, loginUser, defect);
			this.writeToAttributeAudit(session, true, "Comments", null, defectCrudVO.getComments(), modifiedOn, loginUser, defect);
			
			String statusDomainId = defect.getStatus().getDomainId();
			Timestamp fixedOn = defect.getFixedOn();
			Timestamp verifiedOn = defect.getVerifiedOn();

			// Fixed/verified details come from the import only in migration mode; when the
			// imported status is fixed or verified and its date is present, the status check is
			// skipped so the imported dates are not overwritten. Any other status, or a
			// fixed/verified status with no date, goes through the normal status handling.
			if (!(("DEF_STATUS_FIXED".equalsIgnoreCase(statusDomainId) && fixedOn != null)
					|| ("DEF_STATUS_VERIFIED".equalsIgnoreCase(statusDomainId)
							&& verifiedOn != null))) {
				// This to make sure if import status of defect is fixed or verified then fixed/verified details will not be added by code.
				doStatusCheck(session, defect, null, defect.getStatus().getDomainValue(),
						modifiedOn, loginUser, defectCrudVO.getProjectId(), null);
			}

			if (defectCrudVO.isStartWorkflow()) {
				WorkflowParamsVO workflowParamsVO = defectCrudVO.getWorkflowParamsVO();
				workflowParamsVO.setProjectId(bulkUploadParams.getProjectId());
				workflowParamsVO.setEntityId(defect.getDefectId());
				workflowParamsVO.setSourceUserId(bulkUploadParams.getUserId());
				workflowParamsVO.setAction("Initiate");
				workflowParamsVO.setDefectImport(true);
				this.applyFilterForToUserInImport(session, workflowParamsVO, defect.getId());
				// The target-user view check runs only for non-migration imports with a target
				// user. A user id that matches no user aborts the row as an internal error.
				if(!bulkUploadParams.isMigrationImport() && workflowParamsVO.getTargetUserId() != null){
					AppUser targetUser = AppUserFactory.findByUserId(session, workflowParamsVO.getTargetUserId());
					if(targetUser == null){
						throw new Exception("App User Cannot be null >>"+workflowParamsVO.getTargetUserId());
					}
					
					List adminAndUntaggedDefectPermissions = DefectFactory.getDefectAdminAndUntaggedDefectsPermission(session, bulkUploadParams.getProjectId(), targetUser.getId(), "-1", "-1");
					boolean isTargetUserProcessOwner = false;
					boolean hasTargetUserUntaggedDefectsPermission = false;
					if(adminAndUntaggedDefectPermissions != null && !adminAndUntaggedDefectPermissions.isEmpty()){
						// The first row of the result is read as [admin flag, untagged-defects
						// flag]; both are parsed from their string form, so any value other than
						// "true" (ignoring case) counts as false.
						isTargetUserProcessOwner = new Boolean(((Object[])adminAndUntaggedDefectPermissions.get(0))[0].toString());
						hasTargetUserUntaggedDefectsPermission = new Boolean(((Object[])adminAndUntaggedDefectPermissions.get(0))[1].toString());
					}
					
					// A process owner skips the phase check. Others need the untagged-defects
					// permission when the defect has no found-in phase, or must have the found-in
					// phase among their manageable phases.
					if(!isTargetUserProcessOwner){
						List<Long> defectManageablePhaseIdList = DefectFactory.getDefectManageablePhaseIdList(session, new Long(bulkUploadParams.getProjectId()), targetUser.getId(), "-1", "-1", false);
						LOGGER.debug(":@hasTargetUserUntaggedDefectsPermission : "+hasTargetUserUntaggedDefectsPermission+" :@isTargetUserProcessOwner : "+isTargetUserProcessOwner+" :@defectManageablePhaseIdList : "+defectManageablePhaseIdList);
						String errorMsg = null;
						if(defect.getFoundInPhase() == null && !hasTargetUserUntaggedDefectsPermission){
							errorMsg = String.format(ALMApplicationProperties.TARGET_USER_IS_NOT_AUTHORIZED_TO_VIEW_UNTAGGED_DEFECTS,targetUser.getName(),targetUser.getUserId());
						}else if(defect.getFoundInPhase() != null && !defectManageablePhaseIdList.contains(defect.getFoundInPhase().getId().longValue())){
							errorMsg = String.format(ALMApplicationProperties.TARGET_USER_IS_NOT_AUTHORIZED_TO_VIEW_DEFECTS_UNDER_RELEASE,targetUser.getName(),targetUser.getUserId(),defect.getFoundInPhase().getName());
						}
						if(errorMsg!=null){
							throw new StestException(errorMsg);
						}
					}
				}
				// The workflow starts only after the filter and target-user checks pass, so a
				// failing row never initiates a workflow.
				this.handleProcessWorkflow(session, tenantVO, workflowParamsVO);							
			}
			if (defectCrudVO.getLabels() != null) {
				SharedServiceBeanImpl shared = new SharedServiceBeanImpl();
				Long workFlowTxnId = null;
				Collection workFlowtransactionList = WorkflowTransactionFactory
						.getWorkFlowTransactionByBusinessKeyByKey(session, defect.getDefectId(), defect.getProject().getId());
				if (workFlowtransactionList != null) {
					Iterator iter = workFlowtransactionList.iterator();
					// When several workflow transactions share the defect id, the last one
					// returned is the one labels are tagged with; none leaves workFlowTxnId null.
					while (iter.hasNext()) {
						WorkflowTransaction txn = (WorkflowTransaction) iter.next();
						workFlowTxnId = txn.getId();
					}
				}
				shared.handleTagLabelsToEntity(session, tenantVO, defect.getDefectId(), "ENTITY_TYPE_DEFECT",
						defect.getCreatedBy().getUserId(), defect.getProject().getId(), null, null,
						defectCrudVO.getLabels(), null, null, workFlowTxnId, true, false);
			}
			
			// The generated defect id and job id are written to the output sheet for the row; on
			// failure, only an error message is written there.
			outputXLWriter.writeSTMId(rowNo, defect.getDefectId());
			outputXLWriter.writeJobId(rowNo, fullJobId);

		} catch (StestException ex) {
			// A StestException keeps its message in the output row and is rethrown as is. Any
			// other Throwable is reported with the generic internal error message and wrapped.
			LOGGER.printStackTrace(ex);
			utx.setRollbackOnly();
			outputXLWriter.writeError(rowNo, ex.getMessage());
			throw ex;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			utx.setRollbackOnly();
			outputXLWriter.writeError(rowNo,ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
			throw new StestSystemException(th);
		} finally {
			try {
				// Status is read once, before the flush below, so a flush failure that calls
				// setRollbackOnly still leads to commit rather than rollback; the commit then
				// fails and is rethrown as StestSystemException.
				int status = utx.getStatus();
				if (Status.STATUS_MARKED_ROLLBACK != status) {
					try {
						session.flush();
					} catch (Throwable th) {
						LOGGER.printStackTrace(th);
						utx.setRollbackOnly();
					}
				}
				// roll back if the transaction was marked for rollback, otherwise commit
				if (Status.STATUS_MARKED_ROLLBACK == status) {
					utx.rollback();
				} else {
					utx.commit();
				}
			} catch (Throwable th) {
				throw new StestSystemException(th);
			}
		}
		LOGGER.endMethodInstrument("DefectServiceBeanImpl", "handleImportAddDefect");
		return statusVO;
	}
	
	/**
	 * When custom-attribute filtering applies and a user filter exists, the new defect must have
	 * business data and must pass the target user's filter. Otherwise the import fails with a
	 * not-filtered error. With no filter, nothing is checked.
	 */
	protected void applyFilterForToUserInImport(Session session, WorkflowParamsVO workflowParamsVO,Long defectPk) throws StestException,Exception {
		LOGGER.debug("applyFilterForToUserInImport>>"+workflowParamsVO.getTargetUserId());
		if(workflowParamsVO.isImportApplyCustomAttFilter() && !workflowParamsVO.getUserFilterMap().isEmpty()){
			Long projectId=  workflowParamsVO.getProjectId();
			LOGGER.debug("Filter Exist fo user ");
			WorkflowServiceBeanImpl serviceImpl = new WorkflowServiceBeanImpl();
			Map instanceMap= serviceImpl.getBusinessData(session, "ENTITY_TYPE_DEFECT", "Defect", projectId , defectPk.toString());
			if(instanceMap.isEmpty()){
				// Error as filter is there but no data .
				LOGGER.debug("Filter present but no custom data ");
				throw new StestException(ALMApplicationProperties.BULK_UPLOAD_WORKFLOW_TARGET_USER_NOT_FILTERED);	
			} else {
				// filterInstances needs an instance map keyed by defect id; a single placeholder
				// InboxVO stands for this defect.
				Map dummy= new HashMap();
				dummy.put(defectPk, new InboxVO());
				Collection filteredItems=serviceImpl.filterInstances(defectPk.toString(), workflowParamsVO.getUserFilterMap(), instanceMap, dummy);
				if(filteredItems.isEmpty()){
					// Error as filter is there but the defect does not pass it.
					throw new StestException(ALMApplicationProperties.BULK_UPLOAD_WORKFLOW_TARGET_USER_NOT_FILTERED);	
				}
			}		
		}
	}

}
