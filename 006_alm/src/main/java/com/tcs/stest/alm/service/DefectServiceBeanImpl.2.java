package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.SlaEscalationLevels;
import com.tcs.stest.alm.entity.SlaEscalationLevelsFactory;
import com.tcs.stest.alm.entity.SlaRule;
import com.tcs.stest.alm.entity.SlaRuleFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.Defect2stepExecution;
import com.tcs.stest.alm.entity.defect.Defect2stepExecutionImpl;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.defect.DefectImpl;
import com.tcs.stest.alm.entity.defect.DefectToReqTcase;
import com.tcs.stest.alm.entity.defect.DefectToReqTcaseFactory;
import com.tcs.stest.alm.entity.defect.DefectToReqTcaseImpl;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransaction;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.AttachmentsParamsVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;

import java.io.File;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {
	private final static StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	/**
	 * This method is used to add defect
	 * 
	 * @param session
	 * @param tenantVO
	 * @param defectCrudVO
	 * @return ALMStatusVO
	 */
	@Override
	protected ALMStatusVO handleAddDefect(Session session, TenantVO tenantVO, DefectCrudVO defectCrudVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddDefect");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			AppUser appUser = this.getAppUser(session, defectCrudVO.getUserId());

			LOGGER.debug("Submitted User: " + defectCrudVO.getUserId());

			Long projectId = defectCrudVO.getProjectId();
			Long teamId = defectCrudVO.getTeamId();

			// authorization
			DefectQueryVO defectQueryVO = new DefectQueryVO();
			defectQueryVO.setRoleIdCsv(defectCrudVO.getRoleIdCsv());
			defectQueryVO.setGroupIdCsv(defectCrudVO.getGroupIdCsv());
			defectQueryVO.setPhaseId(defectCrudVO.getFoundInPhaseId());
			defectQueryVO.setProjectId(projectId);
			defectQueryVO.setUserPK(appUser.getId());
			defectQueryVO.setDefectAdmin(defectCrudVO.isDefectAdmin());
			defectQueryVO.setUntaggedDefectsFlag(defectCrudVO.getUntaggedDefectsFlag());
			defectQueryVO.setInstancePermFetchedFlag(false);
			HashMap<String, String> errorMap = new HashMap<String, String>();

			boolean isAuthorized = this.authorizeUserByDefectManageablePermission(session, defectQueryVO,
					errorMap, null);
			if (!isAuthorized) {
				String errorMsg = errorMap.get(appUser.getId().toString());
				throw new StestException(errorMsg);
			}

			/** End authorization */

			/**
			 * populating defectCrudVO fields to respective entity fields
			 */

			Defect defect = new DefectImpl();

			DomainValues domainVal = null;
			Project project = ProjectFactory.findByPrimaryKey(session, projectId);
			defect.setProject(project);
			if (defectCrudVO.getTeamId() != null) {

				Team team = TeamFactory.findByPrimaryKey(session, teamId);
				defect.setTeam(team);
			}
			Boolean workflowStrict = project.getDefWorkflowStrict();
			// Set the Status field
			if (defectCrudVO.getStatusId() != null && !defectCrudVO.getStatusId().trim().isEmpty()) {
				domainVal = DomainValuesFactory.findByPrimaryKey(session, new Long(defectCrudVO.getStatusId()));
				if (!"S".equals(domainVal.getStateType()) && !defectCrudVO.isDefectMigrationImport()) {
					// only for non-import flow. else ignore.
					String domainCategoryId = "DEF_STATUS";
					ReqAndTestCaseServiceUtilities.authorizeChangeStatus(session, domainVal, domainCategoryId,
							projectId, defectCrudVO.getRoleIds(), workflowStrict, "Defect");
				}
				defect.setStatus(domainVal);
			} else {
				// raise exception if initialize state not found for
				// Status

				Collection values = DomainValuesFactory.loadAllValuesBasedOnStateType(session, "DEF_STATUS",
						projectId, "S");
				if (values == null || values.isEmpty()) {
					throw new StestException("alm.defect.errors.noStartStateForStatus");
				}
				// if there are more than 1 start state raise error
				if (values.size() > 1) {
					throw new StestException("alm.defect.errors.moreStartStateForStatus");
				}
				Object[] statusObj = (Object[]) values.iterator().next();
				LOGGER.debug("start state is :" + statusObj[1]);
				Long statusId = (Long) statusObj[0];
				defect.setStatus(DomainValuesFactory.findByPrimaryKey(session, statusId));
			}
			LOGGER.debug(">>defect.getStatus..." + defect.getStatus());
			if (defectCrudVO.getFoundInBuildId() != null) {
				Build foundInBuild = BuildFactory.findByPrimaryKey(session, defectCrudVO.getFoundInBuildId());
				defect.setFoundInBuild(foundInBuild);
			}
			LOGGER.debug("defectCrudVO.getFoundInPhaseId()..." + defectCrudVO.getFoundInPhaseId());

			if (defectCrudVO.getFoundInPhaseId() != null) {
				Phase foundInPhase = PhaseFactory.findByPrimaryKey(session, defectCrudVO.getFoundInPhaseId());
				defect.setFoundInPhase(foundInPhase);
			}
			LOGGER.debug(">>defect.getFoundInPhase(..." + defect.getFoundInPhase());

			// Set the Severity field
			if (defectCrudVO.getSeverityId() != null && !defectCrudVO.getSeverityId().trim().isEmpty()) {
				domainVal = DomainValuesFactory.findByPrimaryKey(session, new Long(defectCrudVO.getSeverityId()));
				defect.setSeverity(domainVal);
			}

			// Set the Priority field
			if (defectCrudVO.getPriorityId() != null && !defectCrudVO.getPriorityId().trim().isEmpty()) {
				domainVal = DomainValuesFactory.findByPrimaryKey(session, new Long(defectCrudVO.getPriorityId()));
				defect.setPriority(domainVal);
			}

			defect.setCreatedBy(appUser);
			defect.setLastUpdatedBy(appUser);
			Timestamp modifiedOn = new Timestamp(System.currentTimeMillis());

			// for IMPORT
			if (defectCrudVO.isDefectMigrationImport() && defectCrudVO.getReportedOn() != null) {
				defect.setCreatedOn(new Timestamp(DateTimeUtilities.getServerDate(userSettings,
						defectCrudVO.getReportedOn(), false).getTime()));
			} else {
				defect.setCreatedOn(modifiedOn);
			}
			defect.setLastUpdatedOn(modifiedOn);

			defect.setSummary(defectCrudVO.getSummary());
			defect.setDescription(defectCrudVO.getDescription());
			defect.setComments(defectCrudVO.getComments());
			if (defectCrudVO.getComments() != null && !defectCrudVO.getComments().trim().isEmpty()) {
				defect.setLastComment(defectCrudVO.getComments());
				// update only if comment is not null.
				defect.setLastCommentedBy(appUser);
				defect.setLastCommentedOn(modifiedOn);
			}
			String defectId = "Defect_"
					+ DefectFactory.findNextValForSequence(session, "defect_sequence_" + projectId);
			defect.setDefectId(defectId);
			defect.setReopenCount(new Long(0));
			if (!defectCrudVO.isStartWorkflow()) {
				defect.setCurrentOwner(appUser);
				defect.setDraftFlag("Y");
				LOGGER.debug("defectCrudVO.getProjectId()" + defectCrudVO.getProjectId());
				TransactionStep transactionStep = TransactionStepFactory.findFirstStep(session,
						"ENTITY_TYPE_DEFECT", defectCrudVO.getProjectId());
				defect.setTransactionStep(transactionStep);
			} else {
				defect.setDraftFlag("N");
			}

			if (defectCrudVO.isDefectMigrationImport()) {

				AppUser user = null;

				if ((defectCrudVO.getFixedInPhaseId() != null) && (defectCrudVO.getFixedInBuildId() != null)) {
					Build fixedInBuild = BuildFactory.findByPrimaryKey(session, defectCrudVO.getFixedInBuildId());
					defect.setFixedInBuild(fixedInBuild);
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
					LOGGER.debug("defectCrudVO.getVerifiedOn()" + defectCrudVO.getVerifiedOn());
					defect.setVerifiedOn(new Timestamp(DateTimeUtilities.getServerDate(userSettings,
							defectCrudVO.getVerifiedOn(), false).getTime()));
				}
			}
			if (defectCrudVO.getJobId() != null) {
				defect.setJobId(defectCrudVO.getJobId());
			}
			session.save(defect);
			session.flush();

			// Labels Update
			LOGGER.debug("defectCrudVO.getLabels()" + defectCrudVO.getLabels());
			LOGGER.debug("defectCrudVO.isDefectImport()" + defectCrudVO.isDefectImport());
			if ((defectCrudVO.isDefectImport() || defectCrudVO.isDefectMigrationImport())
					&& defectCrudVO.getLabels() != null) {

				LOGGER.debug("defectCrudVO.getLabels()" + defectCrudVO.getLabels());
				SharedServiceBeanImpl shared = new SharedServiceBeanImpl();

				Long workFlowTxnId = null;

				Collection workFlowtransactionList = WorkflowTransactionFactory.getWorkFlowTransactionByBusinessKeyByKey(
						session, defect.getDefectId(), defect.getProject().getId());
				if (workFlowtransactionList != null) {
					Iterator iter = workFlowtransactionList.iterator();
					while (iter.hasNext()) {
						workFlowTxnId = ((WorkflowTransaction) iter.next()).getId();
					}
				}

				LOGGER.debug("entity type ENTITY_TYPE_DEFECT");
				shared.handleTagLabelsToEntity(session, tenantVO, defect.getDefectId(),
						"ENTITY_TYPE_DEFECT", defect.getCreatedBy().getUserId(),
						defect.getProject().getId(), null, null, defectCrudVO.getLabels(), null, null,
						workFlowTxnId, true, false);
				session.save(defect);
			}

			// If step execution pk is passed the create a defect2stepExec
			// instance
			if (defectCrudVO.getStepExecutionIds() != null) {
				StepExecution stepExec = null;
				Iterator execIter = defectCrudVO.getStepExecutionIds().iterator();
				String stepExecId = null;
				while (execIter.hasNext()) {
					stepExecId = (String) execIter.next();
					// get the stepExecution instance
					stepExec = StepExecutionFactory.findByPrimaryKey(session, new Long(stepExecId));
					// create a instance of defect2stepExec
					Defect2stepExecution defect2stepExecution = new Defect2stepExecutionImpl();
					defect2stepExecution.setDefect(defect);
					defect2stepExecution.setStepExecution(stepExec);
					defect2stepExecution.setLinkedBy(appUser);
					defect2stepExecution.setLinkedOn(modifiedOn);
					session.save(defect2stepExecution);
					// update lastupdatedon of the test run
					TestRun testRunEntity = stepExec.getTestRun();
					testRunEntity.setLastUpdatedOn(modifiedOn);
					session.save(testRunEntity);
					// update defect with this step exec pk.
					defect.setCreatedForStepExec(stepExec);
					session.update(defect);
					session.flush();

				}

			}

			// Insert the Audit Log for Status and Comments fields
			LOGGER.debug("Defect PK: " + defect.getId());

			domainVal = DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_DEFECT");
			Long entityTypePk = domainVal.getId();
			LOGGER.debug("Defect entityType domainVal: " + domainVal);

			saveCommentsHistory(session, "Status", null, defect.getStatus().getDomainValue(),
					modifiedOn, appUser, defect.getId(), domainVal);
			saveCommentsHistory(session, "Comments", null, defectCrudVO.getComments(), modifiedOn,
					appUser, defect.getId(), domainVal);

			if (defectCrudVO.isDefectMigrationImport()) {

				String statusDomainId = defect.getStatus().getDomainId();

				Timestamp fixedOn = defect.getFixedOn();
				Timestamp verifiedOn = defect.getVerifiedOn();
				if ((!"DEF_STATUS_FIXED".equalsIgnoreCase(statusDomainId) || fixedOn == null)
						&& (!"DEF_STATUS_VERIFIED".equalsIgnoreCase(statusDomainId) || verifiedOn == null)) {
					this.doStatusCheck(session, defect, null, defect.getStatus().getDomainValue(), modifiedOn,
							appUser, defectCrudVO.getProjectId(), null);
				}

			}

			Collection attachments = defectCrudVO.getAttachments();
			if (attachments != null) {

				String path = StestUtilities.getAttachmentPath(session,
						ApplicationProperties.ATTACHMENT_UPLOAD_PATH_DEFECT + "/") + defectCrudVO.getFolderName();

				StestUtilities.checkIfValidPath(path);

				File folder = new File(path);
				String location = "";
				if (attachments.size() != 0) {
					if ((folder != null) && (folder.exists()) && folder.isDirectory()) {

						Iterator iter = attachments.iterator();
						AttachmentVO attachmentVO = null;
						Collection attArrayEntryExpToAdd = new HashSet();
						location = defect.getId() + "/";
						while (iter.hasNext()) {
							attachmentVO = (AttachmentVO) iter.next();
							attachmentVO.setEntityId(defect.getId());
							LOGGER.error("ReleasePlanId: " + defect.getId());
							attachmentVO.setInitialAttachmentFlag(true);
							LOGGER.error("Setting initialAttachment field as true ");
							attachmentVO.setLocation(location);
							attachmentVO.setUploadedBy(appUser.getUserId());
							AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
							AttachmentsParamsVO attachmentsParamsVO = null;
							attachmentService.handleAddAttachments(session, tenantVO, attachmentsParamsVO,
									attachmentVO);
						}
						session.update(defect);
						session.flush();

						StestUtilities.checkIfValidPath(StestUtilities.getAttachmentPath(session,
								ApplicationProperties.ATTACHMENT_UPLOAD_PATH_DEFECT + "/") + defect.getId());

						File newFolderName = new File(StestUtilities.getAttachmentPath(session,
								ApplicationProperties.ATTACHMENT_UPLOAD_PATH_DEFECT + "/") + defect.getId());
						LOGGER.debug("New Folder Name " + newFolderName.getName());
						if (!folder.renameTo(newFolderName)) {
							throw new StestException("alm.defect.errors.unableRenameFolder");
						}

					}
				}
			}

			if (!project.getDefWorkflowStrict()) {
				doStatusCheck(session, defect, null, defect.getStatus().getDomainValue(), modifiedOn, appUser,
						defectCrudVO.getProjectId(), null);
			}

			// WorkFlow Process
			WorkflowParamsVO workflowParamsVO = null;

			if (defectCrudVO.isStartWorkflow() && defectCrudVO.getWorkflowParamsVO() != null) {
				workflowParamsVO = defectCrudVO.getWorkflowParamsVO();
				workflowParamsVO.setProjectId(defectCrudVO.getProjectId());
				workflowParamsVO.setEntityId(defect.getDefectId());
				workflowParamsVO.setSourceUserId(defectCrudVO.getUserId());
				workflowParamsVO.setAction("Initiate");
				workflowParamsVO
						.setDefectImport(defectCrudVO.isDefectMigrationImport() || defectCrudVO.isDefectImport());

				Long statusPK = defectCrudVO.getStatusPK();
				AppUserVO signedUserVO = defectCrudVO.getSignedUserVO();
				workflowParamsVO.setStatusPK(statusPK);
				workflowParamsVO.setSignedUserVO(signedUserVO);
				workflowParamsVO.setTeamId(defectCrudVO.getTeamId().toString());
				this.handleProcessWorkflow(session, tenantVO, workflowParamsVO);

			}

			/*
			 * CUSTOM FIELDS CALCULATIONS
			 */

			Map entityFixedFieldsMap = this.getFixedFieldValuesToCalculateFormulaFields(defect);
			CustomFields customField = null;

			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			boolean customInfoExists = customService.handleGetCustomFieldConf(session, "Defect",
					projectId);
			if (customInfoExists) {

				// handle custom fields specific calculations or notifications
				EntityCustomFieldVO entityCustomFieldVO = defectCrudVO.getEntityCustomFieldVO();
				entityCustomFieldVO.setProjectId(projectId);
				entityCustomFieldVO.setUserPk(appUser.getId());
				entityCustomFieldVO.setEntityId(defect.getId());
				entityCustomFieldVO.setEntityType("Defect");
				if (defectCrudVO.isDefectMigrationImport() && workflowParamsVO != null) {
					LOGGER.debug("workflowParamsVO.getStepName()..." + workflowParamsVO.getStepName());
					LOGGER.debug("getTransactionStep.tostepid  " + defect.getTransactionStep().getName());
					entityCustomFieldVO.setStepName(defect.getTransactionStep().getName());
				} else {
					entityCustomFieldVO.setFirstStep(true);
				}

				/*
				 * Map to store the All fixed fields for custom fields
				 * formula calculation
				 */
				entityCustomFieldVO.setEntityFixedFieldsMap(entityFixedFieldsMap);
				CustomFields customFieldInstance = defect.getCustomfields();
				LOGGER.debug("custom fields are >>> " + customFieldInstance);
				customField = customService.handleSaveCustomFieldForEntity(session, entityCustomFieldVO,
						userSettings, customFieldInstance);
				LOGGER.debug("customField id is: " + customField.getId());
				defect.setCustomfields(customField);
				session.update(defect);
				session.flush();
				/* Update the data into custom fields */
				if (defectCrudVO.isDefectMigrationImport() && defect.getTransactionStep() != null) {
					customFieldInstance = defect.getCustomfields();
					int stepNumber = defect.getTransactionStep().getStepNumber();
					Map customFieldDataVOMap = entityCustomFieldVO.getCustomFieldDataVOMap();
					LOGGER.debug(">customFieldKeyArray.customFieldDataVOMap :" + customFieldDataVOMap);
					LOGGER.debug(">customFieldKeyArray.customFieldDataVOMap :" + customFieldDataVOMap.size());
					// get list of all the keynos which are linked before the
					// current step

					List keyNoList = CustomFieldInfoFactory.getKeyNoLinkedBeforeCurrentStep(session, entityTypePk,
							projectId, stepNumber, true);
					if (keyNoList != null && !keyNoList.isEmpty()) {
						LOGGER.debug(">customFieldKeyArray.length :" + keyNoList.size());
						String[] values = null;

						String key = null;
						Class setCustomFieldsClass = Class
								.forName("com.tcs.stest.base.entity.CustomFields");
						String setMethodToInvoke = null;

						Method setMeth = null;
						Iterator keyNoListItr = keyNoList.iterator();
						Class[] parameterTypes = new Class[1];
						parameterTypes[0] = String.class;
						String keyValue = null;
						LOGGER.debug(">customFieldKeyArray. customFieldDataVOMap :" + customFieldDataVOMap);
						// copy each submitted value into the custom fields entity via its "set<key>" setter
						while (keyNoListItr.hasNext()) {

							key = (String) keyNoListItr.next();
							LOGGER.debug(">customFieldKeyArray...key :" + key);
							LOGGER.debug(">customFieldKeyArray. columnValue :" + customFieldDataVOMap.get(key));

							keyValue = customFieldDataVOMap.get(key) != null ? (String) customFieldDataVOMap
									.get(key) : null;
							LOGGER.debug(">customFieldKeyArray. columnValue :" + keyValue);
							setMethodToInvoke = "set" + key;
							setMeth = setCustomFieldsClass.getMethod(setMethodToInvoke, parameterTypes);
							setMeth.invoke(customFieldInstance, keyValue);
						}
						session.update(customFieldInstance);

					}
				}
			}
			Requirement requirement = null;
			// Link to Requirement/TestCase
			if (defectCrudVO.getReqPk() != null || defectCrudVO.getTestPk() != null) {

				/*
				 * Inseting the requirement details into DefectToReqTcase
				 * Table.
				 */
				DefectToReqTcase defectToReqTcase = new DefectToReqTcaseImpl();
				defectToReqTcase.setDefect(defect);
				LOGGER.debug("defectCrudVO.getReqPk() >> " + defectCrudVO.getReqPk());
				LOGGER.debug("defectCrudVO.getTestPk() >> " + defectCrudVO.getTestPk());
				if (defectCrudVO.getReqPk() != null) {
					requirement = RequirementFactory.findByPrimaryKey(session, defectCrudVO.getReqPk());
					defectToReqTcase.setRequirement(requirement);
					LOGGER.debug("reqId" + requirement.getId());
				} else if (defectCrudVO.getTestPk() != null) {
					TestCase testcase = TestCaseFactory.findByPrimaryKey(session, defectCrudVO.getTestPk());
					defectToReqTcase.setTestcase(testcase);
					LOGGER.debug("caseId" + testcase.getId());
				}
				defectToReqTcase.setLinkedBy(appUser);
				defectToReqTcase.setLinkedOn(new Timestamp(System.currentTimeMillis()));
				defectToReqTcase.setComments(defectCrudVO.getComments());
				session.save(defectToReqTcase);
				session.flush();
				if (defectCrudVO.getReqId() != null) {
					RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
					StestUtilities.throwErrorIfNull(requirement, "requirement");
					Collection parentReqList = reqService.getParentReq(session, requirement.getId());
					Iterator parentReqItr = parentReqList.iterator();
					while (parentReqItr.hasNext()) {
						Requirement parentReq = (Requirement) parentReqItr.next();
						Long linkedDefectCountforParentReq = DefectToReqTcaseFactory.findCountByDefId(session,
								defect.getId(), parentReq.getReqId(), null, defectCrudVO.getProjectId());
						if (linkedDefectCountforParentReq == 0 || linkedDefectCountforParentReq == null) {
							LOGGER.debug("adding the parent req");
							DefectToReqTcase linkedDefectforParentReq = new DefectToReqTcaseImpl();
							linkedDefectforParentReq.setRequirement(parentReq);
							linkedDefectforParentReq.setDefect(defect);
							linkedDefectforParentReq.setLinkedBy(appUser);
							linkedDefectforParentReq.setLinkedOn(new Timestamp(System.currentTimeMillis()));
							if (defectCrudVO.getComments() != null) {
								linkedDefectforParentReq.setComments(defectCrudVO.getComments());
							}
							session.save(linkedDefectforParentReq);
						}
					}
				}
			}

			List slaRuleList = SlaRuleFactory.getSlaRules(session, projectId, entityTypePk);

			if (slaRuleList != null && !slaRuleList.isEmpty()) {
				String scheduleName = tenantVO.getSchema();
				LOGGER.debug("scheduleName::" + scheduleName);
				StdSchedulerFactory sf = new StdSchedulerFactory();
				Scheduler quartzScheduler = sf.getScheduler(scheduleName);
				if (quartzScheduler == null) {
					throw new IllegalArgumentException("Quartz scheduler is not started.");
				}
				Trigger trigger = quartzScheduler.getTrigger(TriggerKey.triggerKey("slaTrigger_" + defect.getId(),
						"SLA_JOB_GROUP"));
				JobDetail jd = quartzScheduler.getJobDetail(JobKey.jobKey("slaMailJob_" + defect.getId(),
						"SLA_JOB_GROUP"));
				if (trigger != null && jd != null) {
					JobDataMap dataMap = jd.getJobDataMap();

					Long slaRulePk = dataMap.getLong("slaRulePk");
					SlaRule slaRule = SlaRuleFactory.findByPrimaryKey(session, slaRulePk);
					if (slaRule != null) {
						LOGGER.debug("SlaRuleId:::" + dataMap.getString("slaRuleId"));
						SlaEscalationLevels nextSlaEscLevel = null;
						nextSlaEscLevel = SlaEscalationLevelsFactory.findFirstLevelBySlaRule(session,
								slaRule.getId());
						LOGGER.debug("SlaLevelName::" + nextSlaEscLevel.getName());
						defect.setNextSlaEscLevel(nextSlaEscLevel);

					}
				}
			}

			statusVO.setSuccessful(true);
			statusVO.setMessage("Defect Logged successfully");
			statusVO.setEntityId(defect.getDefectId());

		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddDefect");

		}
		return statusVO;
	}

}
