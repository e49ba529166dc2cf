package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.issue.IssueCommonFactory;
import com.tcs.stest.alm.entity.issue.IssueMapping;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.TaskFieldRegister;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetErrors;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportConfigVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportFieldMappingVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.hibernate.Session;

/**
 * Session bean for deleting tasks and for bulk-uploading tasks from an Excel workbook.
 */
public class TaskServiceBeanImpl extends TaskServiceBean implements
        SessionBean {

	private static final StestLogger LOGGER = StestLogger
	.getLogger(TaskServiceBeanImpl.class.getName());
	
	/**
	 * Deletes a task with its issue mappings and keeps the task counts of its parent set-to-case
	 * map, artifact group or backlog in step. A StestException passes through unchanged; any other
	 * failure is wrapped in a StestSystemException.
	 */
	@Override
	protected ALMStatusVO handleDeleteTask(final Session session,
			final TenantVO tenantVO, final TaskVO taskVO)
	throws StestException {
		StestLogger
		.startMethodInstrument(this.getClass().getName(), "handleDeleteTask ");
		ALMStatusVO statusVO = new ALMStatusVO();
		String message = "";
		String errorMsg = "";
		try {
			boolean isBacklogModuleAvailable = StestUtilities
			.isFromBacklogModule(session, taskVO.getProjectId());
			
			Long taskPk = taskVO.getTaskIdPK();

			List taskIdsInvalid = TaskFactory
			.getInvalidTaskIdsForDeletion(session, taskPk);

			// While other tasks depend on this one, deletion is refused with an unsuccessful
			// status rather than an exception.
			if (taskIdsInvalid != null && taskIdsInvalid.size() > 0) {
				errorMsg = ALMApplicationProperties.TASK_DELETE_ERROR_DEPENDENT_TASKS_EXIST_MSG;
				statusVO.setMessage(errorMsg);
				statusVO.setSuccessful(false);
			} else {
				Task task = TaskFactory.findByTaskPk(session, taskPk);

				// A missing task throws, unlike the dependent-task case, which returns a status.
				if (task == null) {
					errorMsg = "alm.task.errors.noTaskPresent";
					throw new StestException(errorMsg);
				}

				SetToCaseMap setToCaseMap = task.getSetToCaseMap();
				ArtifactGroup2ReqMap artifactGroup2ReqMap = task
				.getArtifactGroup2ReqMap();
				Backlog backlog = task.getBacklog();
				// get All Issues of Entity by entity pk and entity name
				LOGGER
				.debug("com.tcs.stest.alm.util.Constants.task_ENTITY_TYPE_IN_ISSUE in logger TASK");
				LOGGER.debug("taskPk in logger " + taskPk);
				Collection issuesToTaskList = IssueCommonFactory
				.getAllIssuesOfEntityByEntityPkAndEntityName(
						session,
						"TASK",
						taskPk);
				LOGGER.debug("issuesToTaskList.size() in logger "
						+ issuesToTaskList.size());
				// Issue mappings that point at this task are deleted before the task itself.
				if (issuesToTaskList.size() > 0) {
					IssueMapping issueMapping = null;
					// delete issueMapping from the session
					Iterator issuesToTaskListIter = issuesToTaskList.iterator();
					while (issuesToTaskListIter.hasNext()) {
						issueMapping = (IssueMapping) issuesToTaskListIter
						.next();
						session.delete(issueMapping);
					}
				}
				// Every task deleted here must have a status; it decides which counters change.
				String status = task.getStatus().getDomainId();
				// Only the first non-null parent is updated, checked in this order: set-to-case
				// map, artifact group map, backlog. A task with none of them is simply deleted.
				if (setToCaseMap != null) {
					int totalTasks = setToCaseMap.getTotalTasks();
					// Counters change only when the total is non-zero; a closed task also lowers
					// the closed count.
					if (totalTasks != 0) {
						if ("TASK_STATUS_CLOSED"
								.equalsIgnoreCase(status)) {
							int totalClosedTasks = setToCaseMap
							.getTotalClosedTasks();
							setToCaseMap.setTotalClosedTasks(totalClosedTasks - 1);
						}
						setToCaseMap.setTotalTasks(totalTasks - 1);
					}
					session.update(setToCaseMap);
					session.delete(task);
				} else if (artifactGroup2ReqMap != null) {
					int totalTasks = 0;
					int totalClosedTasks = 0;
					int totalActiveTasks = 0;
					// Each counter is decremented only when it is non-zero, so these counts never
					// drop below zero here.
					if (artifactGroup2ReqMap.getTotalTasks() != 0) {
						totalTasks = artifactGroup2ReqMap.getTotalTasks();
					}
					if (artifactGroup2ReqMap.getTotalClosedTasks() != 0) {
						totalClosedTasks = artifactGroup2ReqMap
						.getTotalClosedTasks();
					}
					if (artifactGroup2ReqMap.getTotalActiveTasks() != 0) {
						totalActiveTasks = artifactGroup2ReqMap
						.getTotalActiveTasks();
					}

					if (totalTasks != 0) {
						artifactGroup2ReqMap.setTotalTasks(totalTasks - 1);
					}
					/*
					 * have to decrease active count if task status is not
					 * cancelled or obsolete
					 */

					if (totalActiveTasks != 0) {
						// Cancelled and obsolete tasks are not counted as active, so deleting one
						// leaves the active count unchanged.
						if (!"TASK_STATUS_CANCELLED"
								.equalsIgnoreCase(status)
								&& !"TASK_STATUS_OBSOLETE"
								.equalsIgnoreCase(status)) {
							artifactGroup2ReqMap
							.setTotalActiveTasks(totalActiveTasks - 1);
						}
					}

					if ("TASK_STATUS_CLOSED"
							.equalsIgnoreCase(status)) {
						if (totalClosedTasks != 0) {
							artifactGroup2ReqMap
							.setTotalClosedTasks(totalClosedTasks - 1);
						}
					}

					session.update(artifactGroup2ReqMap);
					session.delete(task);
					// The flush pushes the counter update and the delete to the database before
					// the release schedule status is recalculated, so queries run through this
					// session see them.
					session.flush();
					// The release schedule status is recalculated only for projects outside the
					// backlog module.
					if (!isBacklogModuleAvailable) {
						LOGGER.debug(":@From_handleDeleteTask");
						ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
						releaseServiceBeanImpl.changeScheduleStatusforArtifact(
								session,
								ALMApplicationProperties.RELEASE_STATUS_DELETE,
								null, null, taskVO.getProjectId(),
								artifactGroup2ReqMap, null, taskVO
								.getUserPk());
					}
				} else if (backlog != null) {

					int totalTasks = backlog.getTotalTasks();
					if (totalTasks != 0) {
						if ("TASK_STATUS_CLOSED"
								.equalsIgnoreCase(status)) {
							int totalClosedTasks = backlog.getTotalClosedTasks();
							backlog.setTotalClosedTasks(totalClosedTasks - 1);
						}
						backlog.setTotalTasks(totalTasks - 1);
					}

					session.update(backlog);
					session.flush();
					// roll up the removed task's efforts through the backlog hierarchy
					double plannedEffortDiff = 0.0;
					double consumedEffortDiff = 0.0;
					double remainingEffortDiff = 0.0;
					String statusDomainId = task.getStatus().getDomainId();
					Long backlogId = backlog.getId();

					if (task.getConsumedEffort() != null) {
						consumedEffortDiff = -(task.getConsumedEffort());
					}
					if (!("TASK_STATUS_CANCELLED"
							.equalsIgnoreCase(statusDomainId))
							&& !("TASK_STATUS_OBSOLETE"
									.equalsIgnoreCase(statusDomainId))) {
						LOGGER.debug("handleDeleteTask : " + statusDomainId);
						if (task.getPlannedEffort() != null) {
							plannedEffortDiff = -(task.getPlannedEffort());
						}
						if (task.getRemainingEffort() != null) {
							remainingEffortDiff = -(task.getRemainingEffort());
						}
						LOGGER.debug("plannedEffortDiff : "
								+ task.getPlannedEffort()
								+ "   remainingEffortDiff : "
								+ task.getRemainingEffort());
					}

					RequirementFactory.rollUpEffortsBacklogHierarchy(session,
							backlogId, plannedEffortDiff, consumedEffortDiff,
							remainingEffortDiff);
					session.delete(task);
					session.flush();
				} else {
					session.delete(task);
				}

				message = ALMApplicationProperties.TASK_DELETE_MSG;
				statusVO.setSuccessful(true);
				statusVO.setMessage(message);
			}
		} catch (StestException e) {
			LOGGER.debug(" Error in TaskServiceBeanImpl->STEST EXCEPTION");
			throw e;
		} catch (Exception e) {
			LOGGER.debug(" Error in TaskServiceBeanImpl->handleDeleteTask");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			StestLogger.startMethodInstrument(this.getClass().getName(),
			"handleDeleteTask");
		}
		return statusVO;
	}

	/**
	 * Takes the next value of the shared Hibernate sequence.
	 */
	private Long generatePK(Session session) {
		Long id = RequirementFactory.findNextValForSequence(session,
				ALMApplicationProperties.HIBERNATE_SEQ_NAME);
		return id;
	}

	/**
	 * A task id is the task prefix followed by the next value of a per-project sequence whose name
	 * ends with the project id. For project 42 and sequence value 17, the id is the prefix
	 * followed by "17".
	 */
	private String generateTaskId(Session session, Long projectId) {
		String taskPrefix = ALMApplicationProperties.TASK_ID_PREFIX;
		Long id = RequirementFactory.findNextValForSequence(session,
				ALMApplicationProperties.TASK_SEQ_NAME
				+ projectId);
		String taskId = taskPrefix + id;
		return taskId;
	}

	@Override
	protected String handleExportTasks(Session session, TenantVO tenantVO,
			ExportParamsVO params) throws StestException {
		return null;
	}

	/**
	 * Builds the import config from the column headings in the params. A null or blank heading
	 * leaves its field unset. Summary through case id are trimmed, while release, phase, artifact
	 * group and requirement id are stored as given.
	 */
	private TaskImportConfigVO getTaskImportConfigData(BulkUploadParamsVO params) {
		TaskImportConfigVO configVO = new TaskImportConfigVO();
		TaskImportFieldMappingVO fieldMapping = new TaskImportFieldMappingVO();
		TaskImportBasicDetailsMappingVO basicDetails = new TaskImportBasicDetailsMappingVO();

		String cellText = params.getTableCellTextForSummary();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setSummary(cellText.trim());
		}

		cellText = params.getTableCellTextForStatus();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setStatus(cellText.trim());
		}

		cellText = params.getTableCellTextForType();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setType(cellText.trim());
		}

		cellText = params.getTableCellTextForPlannedStartDate();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setPlannedStartDate(cellText.trim());
		}

		cellText = params.getTableCellTextForPlannedEndDate();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setPlannedEndDate(cellText.trim());
		}

		cellText = params.getTableCellTextForPlannedEffort();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setPlannedEffort(cellText.trim());
		}

		cellText = params.getTableCellTextForAssignedTo();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setAssignedTo(cellText.trim());
		}

		cellText = params.getTableCellTextForDescription();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setDescription(cellText.trim());
		}

		cellText = params.getTableCellTextForBacklogId();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setBacklogId(cellText.trim());
		}

		cellText = params.getTableCellTextForActivity();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setActivity(cellText.trim());
		}

		cellText = params.getTableCellTextForTestSuite();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setTestSuite(cellText.trim());
		}

		cellText = params.getTableCellTextForCaseId();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setCaseId(cellText.trim());
		}

		cellText = params.getTableCellTextForRelease();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setRelease(cellText);
		}

		cellText = params.getTableCellTextForPhase();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setPhase(cellText);
		}

		cellText = params.getTableCellTextForArtifactGroup();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setArtifactGroup(cellText);
		}

		cellText = params.getTableCellTextForReqId();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setReqId(cellText);
		}

		fieldMapping.setBasicDetails(basicDetails);
		configVO.setFieldMapping(fieldMapping);

		configVO.setHeaderRowNo(new Integer(params.getHeaderRowNo()));

		return configVO;
	}

	/**
	 * Imports tasks from the selected sheets of the uploaded workbook. Headers of all sheets are
	 * checked first, and rows are imported only when no sheet has header errors.
	 */
	@Override
	protected BulkUploadStatusVO handleBulkUpload(final Session session, final TenantVO tenantVO,
			final BulkUploadParamsVO params) throws StestException {
		StestLogger
		.startMethodInstrument(this.getClass().getName(),
		"ReqBulkUploadServiceBeanImpl##bulkUpload");
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		WritableWorkbook outputWorkbook = null;
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			String userId = params.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

			Long projectId = params.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			Project project = com.tcs.stest.alm.entity.ProjectFactory
			.findByPrimaryKey(session, projectId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(project, "project entity");

			LOGGER.debug("userId " + userId + "projectId " + projectId);

			/*
			 * To check if the project belongs to the backlog (Agile) module
			 */
			boolean isBacklogModuleAvailable = StestUtilities
			.isFromBacklogModule(session, projectId);

			Workbook inputXls = params.getInputXls();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(inputXls, "inputXls");

			LOGGER.debug("inputXls " + inputXls);

			String sheetNoStr = params.getSheetNos();

			LOGGER.debug("Sheet numbers to import: " + sheetNoStr);

			Integer[] sheetNos = BulkUploadUtilities.getSheetNos(sheetNoStr,
					inputXls);

			ReqBulkUploadServiceBeanImpl reqBulkUpload = new ReqBulkUploadServiceBeanImpl();

			TaskImportConfigVO importConfigVO = getTaskImportConfigData(params);

			List<Object[]> lov = null;
			HashMap<String, Long> statusDVMap = null;
			// get lov
			lov = params.getTaskStatusValues();
			// The status map stays null when no status values are supplied, and the type map stays
			// null for a null or empty list. The user map is built in either case.
			if (lov != null) {
				statusDVMap = getMasterDataAsMap(lov);
			}

			HashMap<String, String> projectUserDVMap = null;
			HashMap<String, Long> taskRegTypeDVMap = null;
			lov = params.getProjectUsers();
			projectUserDVMap = reqBulkUpload.getMasterDataAsTextMap(lov);
			lov = params.getTaskRegTypes();
			if (lov != null && lov.size() > 0) {
				taskRegTypeDVMap = getMasterDataAsMap(lov);
			}

			CustomFieldServiceBeanImpl service = new CustomFieldServiceBeanImpl();
			Map customFieldDataVOMap = service
			.handleFormKeyMapForCustomFieldExcludeSubtype(session,
					null, "Task", projectId, null, false, null, false,
					true, userSettings);

			// Decrease the header row by 1, to get the column headings
			int headerRowNoAsInt = importConfigVO.getHeaderRowNo();
			// The configured header row must be 3 or more. It is then stored one lower, so 5
			// becomes 4.
			if (headerRowNoAsInt < 3) {
				String msg = "alm.task.errors.bulkUpdateHeader";
				throw new StestException(msg);
			}
			importConfigVO.setHeaderRowNo(new Integer(headerRowNoAsInt - 1));

			int noOfSheetsToImport = sheetNos.length;
			Sheet inputSheet = null;
			TaskFieldRegister fieldRegister = null;
			Integer sheetNumber = null;
			HashMap<Integer, TaskFieldRegister> fieldRegisterMap = new HashMap<Integer, TaskFieldRegister>();

			// Sheet wise error validations
			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
			ArrayList<String> headerValidationErrors = null;
			BulkUploadXlSheetErrors eachSheetErrors = null;

			// Headers of every requested sheet are validated before any row is imported. A header
			// error on any one sheet blocks the whole upload, and only the sheet errors are
			// returned.
			for (int i = 0; i < noOfSheetsToImport; i++) {
				sheetNumber = sheetNos[i];
				// Sheet numbers are 1-based while the workbook index is 0-based, so sheet 1 is
				// index 0.
				inputSheet = inputXls.getSheet(sheetNumber - 1);
				if (inputSheet == null) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;
					msg = String.format(msg, new Object[] { sheetNumber });
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
				}

				LOGGER.debug("sheetNumber " + sheetNumber);

				// Create field register
				fieldRegister = registerFields(inputSheet, importConfigVO,
						params, isBacklogModuleAvailable);
				fieldRegisterMap.put(sheetNumber, fieldRegister);

				// Header validation
				headerValidationErrors = fieldRegister
				.getHeaderValidationErrors();
				if (!headerValidationErrors.isEmpty()) {
					eachSheetErrors = new BulkUploadXlSheetErrors();
					eachSheetErrors.setSheetNo(sheetNumber);
					eachSheetErrors.setErrors(headerValidationErrors);
					allSheetErrors.add(eachSheetErrors);
				}
			}

			statusVO.setSheetErrors(allSheetErrors);
			boolean isError = !allSheetErrors.isEmpty();

			if (!isError) {

				// The result list holds the output workbook at index 0, the job id at 1 and the
				// per-sheet counts at 2.
				ArrayList uploadAndWriteOutputXLResult = uploadAndWriteTaskOutputXL(
						session, tenantVO, params, inputXls, sheetNos,
						importConfigVO, fieldRegisterMap, statusDVMap,
						customFieldDataVOMap, projectUserDVMap,
						taskRegTypeDVMap, isBacklogModuleAvailable);
				outputWorkbook = (WritableWorkbook) uploadAndWriteOutputXLResult
				.get(0);
				statusVO
				.setSheetWiseCount((List) uploadAndWriteOutputXLResult
						.get(2));
				statusVO.setJobId((String) uploadAndWriteOutputXLResult
						.get(1));
			}

			statusVO.setSuccessful(!isError);
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// The output workbook exists only when the upload ran, and it is written and closed
			// here even if a later step failed. A write or IO failure is rethrown as a system
			// exception and replaces any exception from the try block.
			try {
				if (outputWorkbook != null) {
					outputWorkbook.write();
					outputWorkbook.close();
				}
			} catch (WriteException wex) {
				LOGGER.debug("WRITE EXCEPTION");
				throw new StestSystemException(wex);
			} catch (IOException ioex) {
				LOGGER.debug("io exception");
				throw new StestSystemException(ioex);
			}

			finally {
				StestLogger.endMethodInstrument(this.getClass().getName(),
				"handleBulkUpload");
			}
			StestLogger.endMethodInstrument(this.getClass().getName(),
			"handleBulkUpload");
		}
		return statusVO;
	}

}
