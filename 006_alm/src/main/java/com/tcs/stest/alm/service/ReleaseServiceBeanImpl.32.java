package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.FieldMappingsFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SdlcPhaseFactory;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhaseFactory;
import com.tcs.stest.alm.entity.rplan.portfolio.EnterpriseReleaseFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.rplan.ReleaseMasterDataVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TeamVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ReleaseServiceBeanImpl.class.getName());

	@Override
	protected ReleaseMasterDataVO handleGetMasterData(Session session,
			TenantVO tenantVO, ReleaseMasterDataVO requestRelMasterDataVO)
			throws StestException {
		StestLogger.startMethodInstrument(getClass().getName(), "handleGetMasterData");
		ReleaseMasterDataVO releaseMasterDataVO = new ReleaseMasterDataVO();
		// getting user Date and Timezone settings
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		try {
			Object obj[] = null;
			Long id = null;
			String name = null;
			List startStatusList = new ArrayList();
			List enterpriseReleaseList = new ArrayList();
			List statusList = new ArrayList();

			String nodeType = requestRelMasterDataVO.getNodeType();
			LOGGER.debug("nodeType" + nodeType);
			Long projectId = requestRelMasterDataVO.getProjectId();
			LOGGER.debug("projectId" + projectId);
			String roleIdCsv = requestRelMasterDataVO.getRoleIdCsv();
			LOGGER.debug("roleIdCsv" + roleIdCsv);
			Long entityId = requestRelMasterDataVO.getEntityId();
			LOGGER.debug("getEntityId" + entityId);
			boolean isNew = requestRelMasterDataVO.isNew();
			LOGGER.debug("isNew" + isNew);
			Boolean isFromTraditionalTexec = requestRelMasterDataVO
					.isFromTraditionalTexec();
			LOGGER.debug("isFromTraditionalTexec" + isFromTraditionalTexec);

			boolean isFromPortfolioModule = requestRelMasterDataVO
					.isFromPortfolioModule();
			LOGGER.debug("isFromPortfolioModule" + isFromPortfolioModule);

			boolean isAgileMethodology = BaseUtilities.isAgileMethodology(
					session, projectId);

			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();

			LOGGER.debug("requestRelMasterDataVO.getUserId()"
					+ requestRelMasterDataVO.getUserId());
			AppUser loginUser = AppUserFactory.findByUserId(session,
					requestRelMasterDataVO.getUserId());

			if ("R".equalsIgnoreCase(nodeType)) {
				LOGGER.debug("inside handleGetMasterData --> release");
				List startStatusList1 = null;
				List releaseStatusList;
				List statusSourceList;
				List statusConstraintList;
				List constraintList = new ArrayList();
				List noConstraintList = new ArrayList();
				startStatusList1 = DomainValuesFactory
						.loadAllValuesBasedOnStateType(session, "RELEASE-STATUS", projectId,
								"S");
				if (startStatusList1 != null && !startStatusList1.isEmpty()) {
					LOGGER.debug("startList --> " + startStatusList1.size()
							+ " <--shud be 1");
					Iterator statusIter = startStatusList1.iterator();
					while (statusIter.hasNext()) {
						List statusList1 = new ArrayList();
						Object ob[] = null;
						obj = (Object[]) statusIter.next();
						// Ids may arrive as any numeric type, so they are parsed through toString
						// rather than cast.
						id = new Long(obj[0].toString());
						name = (String) obj[1];
						LOGGER.debug("id and name " + id + " and " + name);
						statusList1.add(id);
						statusList1.add(name);
						if (startStatusList != null) {
							startStatusList.add(statusList1);
						}
					}
					releaseMasterDataVO.setStartStatusList(startStatusList);
				}
				// Conver string roleId array to long array if roleId is not
				// null
				Long[] roleArrayLong = null;
				// A null role CSV passes a null role array to the authorized-status lookup.
				if (roleIdCsv != null) {
					String[] roleIdArr = roleIdCsv.split(",");
					roleArrayLong = ReqAndTestCaseServiceUtilities
							.convertStringArrayToLongArray(roleIdArr);
				}
				LOGGER.debug("roleIdCsv long array " + roleArrayLong);
				releaseStatusList = com.tcs.stest.base.entity.DomainValuesFactory
						.findAllAuthorizedStatusExceptStartState(session,
								"RELEASE-STATUS", projectId, roleArrayLong, isNew,
								requestRelMasterDataVO.getStatusId(), false); // For
																			// release
																			// module,
																			// this
																			// is
																			// always
																			// false
				LOGGER.debug("other release status " + releaseStatusList);

				// Start-state statuses stay at the head of the combined list, followed by the
				// authorized non-start statuses, so the status combo lists the start state first.
				if (startStatusList1 != null) {
					startStatusList1.addAll(releaseStatusList);
					LOGGER.debug("all status " + startStatusList1.size());
				} else {
					LOGGER.debug("start status never can happen ");
					startStatusList1 = new ArrayList();
					// The fresh list is discarded straight away; the authorized list itself is
					// then iterated.
					startStatusList1 = releaseStatusList;
				}
				Iterator releaseStatusIt = startStatusList1.iterator();
				while (releaseStatusIt.hasNext()) {
					LOGGER.debug(" releaseStatusIt.hasNext() "
							+ releaseStatusIt.hasNext());
					List statusList1 = new ArrayList();
					Object ob[] = null;
					obj = (Object[]) releaseStatusIt.next();
					id = new Long(obj[0].toString());
					name = (String) obj[1];
					LOGGER.debug(" obj @R " + obj);
					LOGGER.debug(" obj[0] @R" + obj[0]);
					LOGGER.debug(" obj[1] @R" + obj[1]);
					LOGGER.debug(" all release id and name " + id + " and "
							+ name);
					statusList1.add(id);
					statusList1.add(name);
					statusList.add(statusList1);
					boolean haveNoConstraints = false;
					statusSourceList = FieldMappingsFactory
							.findConstraintsListByStatusIdAndProjectId(session,
									id, projectId);
					// A status with no constraint rows counts as reachable from any status; such
					// statuses are collected here and appended to the edit-mode constraint list
					// below.
					if (statusSourceList.isEmpty()) {
						haveNoConstraints = true;
					}
					LOGGER.debug(" haveNoConstraints " + haveNoConstraints);
					List noConstraintsStatusList = new ArrayList();
					if (haveNoConstraints) {
						noConstraintsStatusList.add(id);
						noConstraintsStatusList.add(name);
						noConstraintList.add(noConstraintsStatusList);
					}
					LOGGER.debug(" only no constraints list" + noConstraintList);
				}
				// Constraint lists are only built when editing an existing release with a known
				// status; for a new release the status constraints stay unset.
				if (!isNew) { // when edit
					LOGGER.debug("inside not isNew on clicking on edit button");
					Long statusId = requestRelMasterDataVO.getStatusId();

					LOGGER.debug("getStatusId" + statusId);
					if (statusId != null) {
						statusConstraintList = FieldMappingsFactory
								.findSourceConstraintsListByStatusIdAndProjectId(
										session, statusId, projectId);
						LOGGER.debug(" checkConstraintStatusList before addition"
								+ statusConstraintList);
						// i have to get the list of keys first (which return
						// object[]) return the list of string,string for that
						// status
						if (statusConstraintList != null
								&& !statusConstraintList.isEmpty()) {
							Iterator statusIter = statusConstraintList
									.iterator();
							while (statusIter.hasNext()) {
								List sourceConstraintsList = new ArrayList();
								Object ob[] = null;
								obj = (Object[]) statusIter.next();
								id = new Long(obj[0].toString());
								name = (String) obj[1];
								LOGGER.debug("id and name " + id + " and "
										+ name);
								sourceConstraintsList.add(id);
								sourceConstraintsList.add(name);
								constraintList.add(sourceConstraintsList);
							}
							LOGGER.debug(" only constraints list"
									+ constraintList);
						}
						// Allowed targets are the statuses constrained from the current status,
						// followed by every unconstrained status; a status in both groups appears
						// twice.
						if (noConstraintList != null
								&& !noConstraintList.isEmpty()) {
							Iterator statusIter = noConstraintList.iterator();
							List statusSourceList1 = new ArrayList();
							while (statusIter.hasNext()) {
								statusSourceList1 = (List) statusIter
										.next();
								constraintList.add(statusSourceList1);
							}
							LOGGER.debug(" final constraints list"
									+ constraintList);
						}
						releaseMasterDataVO
								.setStatusConstraintsList(constraintList);
						LOGGER.debug("releaseMasterDataVO.setStatusConstraintsList"
								+ releaseMasterDataVO
										.getStatusConstraintsList());
					}
				}
				LOGGER.debug("statusList--> " + statusList.size());

				releaseMasterDataVO.setStatuses(statusList);
				/*
				 * code to get releaseType
				 */
				List releaseTypeListForRelease = new ArrayList();

				List releseTypesList = ReleaseFactory
						.getAllReleaseTypeList(session);

				if (releseTypesList != null && !releseTypesList.isEmpty()) {
					Long releaseTypePk = null;
					String releaseTypeName = null;
					Iterator releseTypeIter = releseTypesList.iterator();

					while (releseTypeIter.hasNext()) {
						List releseTypeList = new ArrayList();
						Object ob[] = null;
						obj = (Object[]) releseTypeIter.next();
						releaseTypePk = new Long(obj[0].toString());
						releaseTypeName = (String) obj[1];
						LOGGER.debug("id and name " + releaseTypePk + " and "
								+ releaseTypeName);
						releseTypeList.add(releaseTypePk);
						releseTypeList.add(releaseTypeName);
						releaseTypeListForRelease.add(releseTypeList);
					}
					releaseMasterDataVO.setReleaseType(releaseTypeListForRelease);
				}

				/*
				 * code to get valueStream for Release
				 */

				LOGGER.debug("isFromPortfolioModule in masterdata fetch"
						+ isFromPortfolioModule);
				if (isFromPortfolioModule) {
					List valueStreamListForPortfolio = new ArrayList();

					List valueStreamsList = EnterpriseReleaseFactory
							.getAllPortfolioValueStreams(session);

					if (valueStreamsList != null && !valueStreamsList.isEmpty()) {
						Long valueStreamPk = null;
						String valueStreamName = null;
						@SuppressWarnings("unused")
						String description = null;
						Iterator valueStreamIter = valueStreamsList.iterator();

						while (valueStreamIter.hasNext()) {
							List valueStreamList = new ArrayList();
							Object ob[] = null;
							obj = (Object[]) valueStreamIter.next();
							valueStreamPk = new Long(obj[0].toString());
							valueStreamName = (String) obj[1];
							LOGGER.debug("id and name " + valueStreamPk
									+ " and " + valueStreamName);
							valueStreamList.add(valueStreamPk);
							valueStreamList.add(valueStreamName);
							valueStreamListForPortfolio.add(valueStreamList);
						}

						releaseMasterDataVO.setValueStream(valueStreamListForPortfolio);
					}
				}
				// adding planned start date and planned end date

				List enterpriseRelEntityList = EnterpriseReleaseFactory
						.getEnterpriseReleaseDataForRelease(session);

				if (enterpriseRelEntityList != null
						&& !enterpriseRelEntityList.isEmpty()) {
					Timestamp enterpriseRelPlannedStartDate = null;
					String enterpriseRelPlannedStartDateString = null;
					Timestamp enterpriseRelPlannedEndDate = null;
					String enterpriseRelPlannedEndDateString = null;
					Iterator enterpriseRelEntityListIter = enterpriseRelEntityList
							.iterator();
					while (enterpriseRelEntityListIter.hasNext()) {
						List enterpriseRelList = new ArrayList();
						Object ob[] = null;
						obj = (Object[]) enterpriseRelEntityListIter.next();

						id = new Long(obj[0].toString());
						name = (String) obj[1];
						LOGGER.debug("id and name " + id + " and " + name);
						enterpriseRelList.add(id);
						enterpriseRelList.add(name);
						enterpriseRelPlannedStartDate = (Timestamp) obj[2];
						// The formatted date strings are not reset per row, so a null date repeats
						// the previous release's formatted value.
						if (enterpriseRelPlannedStartDate != null) {

							enterpriseRelPlannedStartDateString = DateTimeUtilities
									.formatDateForUser(userSettings,
											enterpriseRelPlannedStartDate);
						}
						LOGGER.debug("enterpriseRelPlannedStartDateString"
								+ enterpriseRelPlannedStartDateString);
						enterpriseRelList
								.add(enterpriseRelPlannedStartDateString);
						enterpriseRelPlannedEndDate = (Timestamp) obj[3];
						if (enterpriseRelPlannedEndDate != null) {
							enterpriseRelPlannedEndDateString = DateTimeUtilities
									.formatDateForUser(userSettings,
											enterpriseRelPlannedEndDate);
						}
						LOGGER.debug("enterpriseRelPlannedEndDateString"
								+ enterpriseRelPlannedEndDateString);
						enterpriseRelList
								.add(enterpriseRelPlannedEndDateString);
						enterpriseReleaseList.add(enterpriseRelList);
					}
					LOGGER.debug("enterpriseReleaseList added  "
							+ enterpriseReleaseList.size());
					releaseMasterDataVO
							.setEnterpriseRelease(enterpriseReleaseList);
				}

				// get custom fields for Add Release Dialog
				EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
				entityCustomFieldVO.setProjectId(projectId);
				entityCustomFieldVO.setEntityType("Release");
				entityCustomFieldVO
						.setExcludeDependency(requestRelMasterDataVO
								.isExcludeDependency());
				LOGGER.debug("requestRelMasterDataVO_getCustomFieldsId"
						+ requestRelMasterDataVO.getCustomFieldsId());
				// The user pk and field id are set only when specific custom field ids were
				// requested.
				if (requestRelMasterDataVO.getCustomFieldsId() != null) {
					LOGGER.debug("requestRelMasterDataVO_getUserId"
							+ loginUser.getId());
					entityCustomFieldVO.setUserPk(loginUser.getId());
					LOGGER.debug("requestRelMasterDataVO_getCustomFieldsId"
							+ requestRelMasterDataVO.getCustomFieldsId());
					entityCustomFieldVO.setCustomFieldId(requestRelMasterDataVO
							.getCustomFieldsId());
				}
				entityCustomFieldVO = customService
						.handlePopulateCustomFieldForEntity(session,
								entityCustomFieldVO, userSettings);
				releaseMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);

				LOGGER.debug("@1 isFromPortfolioModule" + isFromPortfolioModule);

				// For agile projects, portfolio requests or traditional test execution, phase
				// master data is built by a recursive call with node type "P", so the result nests
				// sprint data inside release data.
				if (isAgileMethodology || isFromPortfolioModule
						|| isFromTraditionalTexec) {
					ReleaseMasterDataVO sprintRelMasterDataVO = new ReleaseMasterDataVO();
					// some of sprint properties would come as request variable
					sprintRelMasterDataVO.setNodeType("P");
					sprintRelMasterDataVO.setProjectId(requestRelMasterDataVO
							.getProjectId());
					LOGGER.debug("projectId"
							+ requestRelMasterDataVO.getProjectId());
					sprintRelMasterDataVO.setRoleIdCsv(requestRelMasterDataVO
							.getRoleIdCsv());
					LOGGER.debug("roleIdCsv"
							+ requestRelMasterDataVO.getRoleIdCsv());
					sprintRelMasterDataVO.setGroupIdCsv(requestRelMasterDataVO
							.getGroupIdCsv());
					LOGGER.debug("setGroupIdCsv"
							+ requestRelMasterDataVO.getGroupIdCsv());
					sprintRelMasterDataVO.setUserId(requestRelMasterDataVO
							.getUserId());
					LOGGER.debug("setUserId"
							+ requestRelMasterDataVO.getUserId());
					boolean isNewSprint = true;
					// The nested phase request is always treated as new, so phase statuses are
					// filtered as for creation, whatever the release's own edit state.
					sprintRelMasterDataVO.setNew(isNewSprint);
					sprintRelMasterDataVO.setUserPk(requestRelMasterDataVO
							.getUserPk());
					sprintRelMasterDataVO
							.setIsTeamWorkspace(requestRelMasterDataVO
									.getIsTeamWorkspace());
					sprintRelMasterDataVO.setTeamId(requestRelMasterDataVO
							.getTeamId());
					sprintRelMasterDataVO
							.setProjectTeamId(requestRelMasterDataVO
									.getProjectTeamId());
					sprintRelMasterDataVO.setUserId(requestRelMasterDataVO
							.getUserId());
					LOGGER.debug("@2 isFromPortfolioModule"
							+ isFromPortfolioModule);
					// The portfolio flag is passed on so the nested phase call takes the same
					// branch the release call would imply; the nested call does not include the
					// traditional-execution flag.
					sprintRelMasterDataVO.setFromPortfolioModule(isFromPortfolioModule); 
					// calling master data recursively for sprint
					ReleaseMasterDataVO sprintMasterData = handleGetMasterData(
							session, tenantVO, sprintRelMasterDataVO);

					// setting sprint as a property into release master data vo
					releaseMasterDataVO.setSprintMasterData(sprintMasterData);
				}
			} else if ("P".equalsIgnoreCase(nodeType)) {
				// in case of phase
				List releaseDataList = null;
				ReleasePlanQueryVO releasePlanQueryVO = new ReleasePlanQueryVO();
				LOGGER.debug("inside handleGetMasterData --> phase");
				List startStatusList1 = null;
				List releaseStatusList;
				
				LOGGER.debug("@3 isFromPortfolioModule" + isFromPortfolioModule);
				startStatusList1 = DomainValuesFactory
						.loadAllValuesBasedOnStateType(session, "PHASE-STATUS", projectId,
								"S");
				if (startStatusList1 != null && !startStatusList1.isEmpty()) {
					Iterator statusIter = startStatusList1.iterator();
					while (statusIter.hasNext()) {
						List statusList1 = new ArrayList();
						Object ob[] = null;
						obj = (Object[]) statusIter.next();
						id = new Long(obj[0].toString());
						name = (String) obj[1];
						LOGGER.debug("id and name " + id + " and " + name);
						statusList1.add(id);
						statusList1.add(name);
						if (startStatusList != null) {
							startStatusList.add(statusList1);
						}
					}
					releaseMasterDataVO.setStartStatusList(startStatusList);
				}
				// Conver string roleId array to long array if roleId is not
				// null
				Long[] roleArrayLong = null;
				if (roleIdCsv != null) {
					String[] roleIdArr = roleIdCsv.split(",");
					roleArrayLong = ReqAndTestCaseServiceUtilities
							.convertStringArrayToLongArray(roleIdArr);
				}
				LOGGER.debug("roleIdCsv long array " + roleArrayLong);

				releaseStatusList = com.tcs.stest.base.entity.DomainValuesFactory
						.findAllAuthorizedStatusExceptStartState(session,
								"PHASE-STATUS", projectId, roleArrayLong, isNew,
								requestRelMasterDataVO.getStatusId(),
								requestRelMasterDataVO.isForUpdate());
				LOGGER.debug("other release status " + releaseStatusList);
				if (startStatusList1 != null) {
					startStatusList1.addAll(releaseStatusList);
					LOGGER.debug("all status " + startStatusList1.size());
				} else {
					LOGGER.debug("start status never can happen ");
					startStatusList1 = new ArrayList();
					startStatusList1 = releaseStatusList;
				}
				Iterator releaseStatusIt = startStatusList1.iterator();
				while (releaseStatusIt.hasNext()) {
					List statusList1 = new ArrayList();
					Object ob[] = null;
					obj = (Object[]) releaseStatusIt.next();
					id = new Long(obj[0].toString());
					// The logged name is the previous row's name, because name is read after this
					// log line.
					LOGGER.debug(" all phase id and name " + id + " and "
							+ name);
					name = (String) obj[1];
					statusList1.add(id);
					statusList1.add(name);
					statusList.add(statusList1);
				}
				LOGGER.debug("statusList--> " + statusList.size());
				releaseMasterDataVO.setStatuses(statusList);
				LOGGER.debug("@#$isFromPortfolioModule "
						+ isFromPortfolioModule + "@#$ isAgileMethodology"
						+ isAgileMethodology + "@#$ isFromTraditionalTexec"
						+ isFromTraditionalTexec);
				// Traditional projects get the SDLC phase list; the other modes instead get the
				// release combo data built in the else branch.
				if (!isAgileMethodology && !isFromPortfolioModule
						&& !isFromTraditionalTexec) {
					List sdlcPhaseList = new ArrayList();
					boolean nonSubPhase = true;
					Collection sdlcPhases = SdlcPhaseFactory
							.getSdlcPhaseIdAndNamesByProjectId(session,
									projectId, nonSubPhase);
					Iterator iter = sdlcPhases.iterator();
					Object[] row_sdlc = null;
					while (iter.hasNext()) {
						List phaseList = new ArrayList();
						row_sdlc = (Object[]) iter.next();
						LOGGER.debug("SDLC PHASES INSIDE PHASE MASTER DATA FETCH");
						LOGGER.debug("id and name : "
								+ new Long(row_sdlc[0].toString())
								+ " name is :" + (String) row_sdlc[1]
								+ "is testing : "
								+ new Boolean(row_sdlc[2].toString()));
						phaseList.add(new Long(row_sdlc[0].toString()));
						phaseList.add((String) row_sdlc[1]);
						phaseList.add(new Boolean(row_sdlc[2].toString()));

						sdlcPhaseList.add(phaseList);
					}
					LOGGER.debug("sdlcPhaseList-->  " + sdlcPhaseList.size());
					releaseMasterDataVO.setSdlcPhases(sdlcPhaseList);
				} else {
					// populate the vo needed for the method

					releasePlanQueryVO.setUserPK(requestRelMasterDataVO
							.getUserPk());
					releasePlanQueryVO.setProjectId(projectId);
					releasePlanQueryVO.setRoleIdCsv(requestRelMasterDataVO
							.getRoleIdCsv());
					releasePlanQueryVO.setGroupIdCsv(requestRelMasterDataVO
							.getGroupIdCsv());
					releasePlanQueryVO.setTeamWorkspace(requestRelMasterDataVO
							.getIsTeamWorkspace());
					releasePlanQueryVO.setTeamId(requestRelMasterDataVO
							.getTeamId());
					releasePlanQueryVO
							.setProjectTeamId(requestRelMasterDataVO
									.getProjectTeamId());

					LOGGER.debug("@#$ requestRelMasterDataVO.getIsArchive()"
							+ requestRelMasterDataVO.getIsArchive());
					releasePlanQueryVO.setArchive(requestRelMasterDataVO.getIsArchive());
					LOGGER.debug("@#$ requestRelMasterDataVO.isFetchReleaseCombo()"
													+ requestRelMasterDataVO.isFetchReleaseCombo());
					releasePlanQueryVO.setFetchReleaseCombo(requestRelMasterDataVO.isFetchReleaseCombo());
					Long userPk = releasePlanQueryVO.getUserPK();
					LOGGER.debug(":@handleGetMasterData#" + "userPk" + " : "
							+ userPk);
					// initialize the required fields
					String parentPath = null;
					int parentLevel = -1;
					boolean fetchReleases = false;
					List results = null;
					
					Object[] row = null;
					// With a project id the release query is rooted at the project's plan path at
					// level 0; without one, path stays null and level stays -1, and releases are
					// not fetched.
					if (projectId != null){
						parentPath = "PL"+projectId ;
						parentLevel=0;
						fetchReleases = true;
					}
					
					releasePlanQueryVO.setFetchReleases(fetchReleases);
					
					// Secured-object ids feed the permission columns of non-archive queries;
					// archive queries skip this because their rows carry no permission data.
					if (!releasePlanQueryVO.isArchive()){
						List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds(session , "Release Plan");
						SecuredObjectVO securedObjectVO = null;
						int noOfSecuredObjects = secObjVOList.size();
						for (int i = 0 ; i< noOfSecuredObjects ; i++){
							securedObjectVO = secObjVOList.get(i);
							if ("Release".equals(securedObjectVO.getName())){
								releasePlanQueryVO.setReleaseSecuredObjId(securedObjectVO.getId());
							} else if ("Phase".equals(securedObjectVO.getName())){
								releasePlanQueryVO.setPhaseSecuredObjId(securedObjectVO.getId());
							}
						}
					}

					LOGGER.debug("#:@fetchReleases : "
							+ releasePlanQueryVO.isFetchReleases()
							+ "   #:@fetchPhases : "
							+ releasePlanQueryVO.isFetchPhases()
							+ " ##@fetchReleaseCombo : "+ releasePlanQueryVO.isFetchReleaseCombo());
					// Results are only fetched when the combo is requested; otherwise results
					// stays null and the release data list is set to null.
					if (releasePlanQueryVO.isFetchReleaseCombo()) {
						results = ReleaseFactory.getReleaseData(session, parentPath,parentLevel,releasePlanQueryVO,false);
					}
					if (results != null && !results.isEmpty()) {
						// get the size of the list
						final int size = results.size();
						// populate the release data
						releaseDataList = new ArrayList();
						
						// holder for the row
						row = null;
						// populating the folder related info.
						Long pathMapFk = null;
						String pathMapPath = null;

						// populating release data related info.
						Long releaseId = null;
						String releaseName = null;
						Integer sequence = null;
						Timestamp startDate = null;
						Timestamp endDate = null;
						String startDateString = null;
						String endDateString = null;
						String statusType = null;
						Timestamp plannedStartDate = null;
						Timestamp plannedEndDate = null;
						Timestamp actualStartDate = null;
						Timestamp actualEndDate = null;
						Timestamp lastModifiedOn = null;
						String plannedStartDateString = null;
						String plannedEndDateString = null;
						String actualStartDateString = null;
						String actualEndDateString = null;
						String lastModifiedOnString = null;
						

						// Enterprise release info
						Long enterpriseReleaseId = null;
						String enterpriseReleaseName = null;
						
						// holder for release vo
						ReleaseVO releaseVO = null;
						DomainValueVO statusVO = null;
						PermissionVO rbacPermission = null;
						ReleaseVO enterpriseReleaseVO = null;
						
						int index = 0;
						
						// Sized to the result count; duplicate release ids collapse, so each
						// release is looked up once.
						HashSet<Long> releaseIdSet = new HashSet<Long>(size);	// To get the teams related to this release.
						for (int i = 0; i < size; i++) {
							pathMapFk = null;
							pathMapPath = null;
							releaseId = null;
							releaseName = null;
							sequence = null;
							startDate = null;
							endDate = null;
							startDateString = null;
							endDateString = null;
							statusType = null;
							plannedStartDate = null;
							plannedEndDate = null;
							actualStartDate = null;
							actualEndDate = null;
							plannedStartDateString = null;
							plannedEndDateString = null;
							actualStartDateString = null;
							actualEndDateString = null;
							lastModifiedOn = null;
							lastModifiedOnString = null;
							enterpriseReleaseId = null;
							enterpriseReleaseName = null;
							releaseVO = null;
							statusVO = null;
							rbacPermission = null;

							row = (Object[]) results.get(i);
							LOGGER.debug(":@row " + i + " : "
									+ Arrays.toString(row));
							pathMapFk = new Long(row[0].toString());
							pathMapPath = row[1].toString();
							
							// Permission is built from the same row before the release columns are
							// read; the archive flag decides which columns it uses.
							rbacPermission = populateRbacPermission(row, null, releasePlanQueryVO.isArchive());
							// release specific info.
							
							if (!releasePlanQueryVO.isArchive()){
								// Non-archive rows carry path-map columns 0-1 and then the RBAC
								// permission columns, so release data begins at column 7; archive
								// rows have no permission columns and release data begins at
								// column 2.
								index = 7;
							} else {
								index = 2;
							}
							
							// Release columns are read strictly in order (id, name, sequence,
							// start, end, status type, last modified, enterprise id, enterprise
							// name), so any change to the query's select list must keep this
							// order.
							releaseId = new Long(row[index++].toString());
							releaseName = row[index++].toString();
							sequence = new Integer(row[index++].toString());
							
							startDate = (Timestamp) row[index++];
							if (startDate != null) {
								startDateString = DateTimeUtilities
										.formatDateForUser(userSettings,
												startDate);
							}
							
							endDate = (Timestamp) row[index++];
							if (endDate != null) {
								endDateString = DateTimeUtilities
										.formatDateForUser(userSettings,
												endDate);
							}
							
							// Status type may be null; index is advanced separately so the
							// position stays correct either way.
							statusType = (row[index] != null) ? row[index].toString() : null; index++;
							statusVO = new DomainValueVO();
							statusVO.setStateType(statusType);
							
							lastModifiedOn = (Timestamp) row[index++];
							if (lastModifiedOn != null) {
								lastModifiedOnString = DateTimeUtilities
										.formatDateForUser(userSettings,
												lastModifiedOn);
							}
							
							// Reads the enterprise-release id at the current index, then
							// pre-increments to read its name; the trailing index++ leaves index
							// past both columns, so id and name must stay adjacent in the row.
							enterpriseReleaseId = (row[index] != null) ? new Long(row[index].toString()) : null;
							enterpriseReleaseName = (row[++index] != null) ? row[index].toString() : null; index++;
							enterpriseReleaseVO = new ReleaseVO();
							enterpriseReleaseVO.setId(enterpriseReleaseId);
							enterpriseReleaseVO.setName(enterpriseReleaseName);
							
							releaseVO = new ReleaseVO();
							releaseVO.setPathMapFk(pathMapFk);
							releaseVO.setPath(pathMapPath);
							
							releaseVO.setRead(rbacPermission.isRead());
							releaseVO.setCreate(rbacPermission.isCreate());
							releaseVO.setUpdate(rbacPermission.isUpdate());
							releaseVO.setDelete(rbacPermission.isDelete());
							releaseVO.setAdmin(rbacPermission.isAdmin());
							releaseVO.setPermFlag(rbacPermission.getPermissionFlag());
							releaseVO.setRbacPermission(rbacPermission);
							
							releaseVO.setId(releaseId);
							releaseVO.setName(releaseName);
							releaseVO.setStartDateString(startDateString);
							releaseVO.setEndDateString(endDateString);
							releaseVO.setStatus(statusVO);
							releaseVO.setEnterpriseRelease(enterpriseReleaseVO);
							releaseDataList.add(releaseVO);
							releaseIdSet.add(releaseVO.getId());
						}						
						// One lookup for all collected release ids, rather than one query per
						// release.
						HashMap<Long, ArrayList<TeamVO>> releaseIdToTeamVOList = getReleaseIdToTeamVOList(session, releaseIdSet, false);
						// To set the respective teamlist to releaseVO's.
						if(releaseIdToTeamVOList != null && !releaseIdToTeamVOList.isEmpty()){
							Iterator iterator = releaseDataList.iterator();
							ArrayList<TeamVO> teamVOList = null;
							while(iterator.hasNext()){
								releaseVO = (ReleaseVO)iterator.next();
								teamVOList = releaseIdToTeamVOList.get(releaseVO.getId());
								// A release with no teams gets null from the map, so this iterator
								// call assumes every release id in the set has an entry whenever
								// the map is non-empty.
								Iterator teamIterator = teamVOList.iterator();
								ArrayList<TeamVO> teamList = null;
								ArrayList<TeamVO> childTeamList = null; 
								TeamVO teamVO = null;
								teamList = new ArrayList<TeamVO>();
								childTeamList = new ArrayList<TeamVO>();
								while(teamIterator.hasNext()){
									teamVO = (TeamVO)teamIterator.next();
									LOGGER.debug("teamVO  ###*  " + teamVO);
									boolean isParentTeam = ((TeamVO) teamVO).isProjectTeam();
									if(isParentTeam){
										teamList.add(teamVO);
										LOGGER.debug("parentTeamName  ###*  " + teamVO.getName());
									} else{
										childTeamList.add(teamVO);
										LOGGER.debug("childTeamName  ###*  " + teamVO.getName());
									}
										
								}
								// Project teams are placed first and child teams after them, each
								// group keeping its query order.
								teamList.addAll(childTeamList);		// Making the parent team on the top of list 
								LOGGER.debug("teamList  ###*  " + teamList);
								releaseVO.setTeams(teamList);
							}
						}
					}
					releaseMasterDataVO.setReleaseDataList(releaseDataList);
				}

				// code to get custom Fields for add phase
				EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
				entityCustomFieldVO.setProjectId(projectId);
				entityCustomFieldVO.setEntityType("Phase");
				entityCustomFieldVO
						.setExcludeDependency(requestRelMasterDataVO
								.isExcludeDependency());
				LOGGER.debug("requestRelMasterDataVO_getCustomFieldsId"
						+ requestRelMasterDataVO.getCustomFieldsId());
				if (requestRelMasterDataVO.getCustomFieldsId() != null) {
					LOGGER.debug("requestRelMasterDataVO_getUserId"
							+ loginUser.getId());
					entityCustomFieldVO.setUserPk(loginUser.getId());
					LOGGER.debug("requestRelMasterDataVO_getCustomFieldsId"
							+ requestRelMasterDataVO.getCustomFieldsId());
					entityCustomFieldVO.setCustomFieldId(requestRelMasterDataVO
							.getCustomFieldsId());
				}
				entityCustomFieldVO = customService
						.handlePopulateCustomFieldForEntity(session,
								entityCustomFieldVO, userSettings);
				releaseMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);

			} else if ("B".equalsIgnoreCase(nodeType)) {

			} else if ("ACT".equalsIgnoreCase(nodeType)) {
				// in case of activity
				LOGGER.debug("inside handleGetMasterData --> activity");
				List sdlcSubPhaseList = new ArrayList();
				Collection sdlcSubPhases = SdlcPhaseFactory
						.getSdlcSubPhasesByPhaseId(session,
								requestRelMasterDataVO.getEntityId());
				Iterator iter = sdlcSubPhases.iterator();
				Object[] row_sdlc = null;
				while (iter.hasNext()) {
					row_sdlc = (Object[]) iter.next();
					List subPhaseList = new ArrayList();
					LOGGER.debug("SDLC SUBPHASES INSIDE ACTIVITY MASTER DATA FETCH");
					LOGGER.debug("id and name : "
							+ new Long(row_sdlc[0].toString()) + " name is :"
							+ (String) row_sdlc[1] + "is testing : "
							+ new Boolean(row_sdlc[2].toString()));
					subPhaseList.add(new Long(row_sdlc[0].toString()));
					subPhaseList.add((String) row_sdlc[1]);
					subPhaseList.add(new Boolean(row_sdlc[2].toString()));
					sdlcSubPhaseList.add(subPhaseList);
				}
				LOGGER.debug("sdlcSubPhaseList-->  " + sdlcSubPhaseList.size());
				releaseMasterDataVO.setSdlcPhases(sdlcSubPhaseList);
				Long phaseId = requestRelMasterDataVO.getEntityId();
				List buildsList = new ArrayList();
				Collection buildsListFromDB = BuildFactory
						.getActiveBuildsByPhaseId(session, phaseId);
				if (buildsListFromDB != null && !buildsListFromDB.isEmpty()) {
					Iterator buildIter = buildsListFromDB.iterator();
					while (buildIter.hasNext()) {
						Build build = (Build) buildIter.next();
						List buildValues = new ArrayList();
						buildValues.add(build.getId());
						buildValues.add(build.getBuildId());
						LOGGER.debug("GETTING BUILD INSIDE ACTIVITY MASTER DATA FETCH");
						LOGGER.debug("id and name : " + build.getId()
								+ " name is :" + build.getBuildId());
						buildsList.add(buildValues);
					}
					LOGGER.debug("buildsList-->  " + buildsList.size());
					releaseMasterDataVO.setBuilds(buildsList);
				}

				// code to populate activity status list on activity master data
				// fetch
				List activityStatus = com.tcs.stest.base.entity.DomainValuesFactory
						.getdomainIdAndDomainValueByCategoryId(session,
								"ACTIVITY_STATUS");
				if (activityStatus != null && !activityStatus.isEmpty()) {
					Iterator statusIter = activityStatus.iterator();
					List activityStatusList = new ArrayList();
					while (statusIter.hasNext()) {
						List statusList1 = new ArrayList();
						Object[] ob = null;
						obj = (Object[]) statusIter.next();
						statusList1.add(obj[0].toString());
						statusList1.add(obj[1].toString());
						LOGGER.debug(" domain id and value " + obj[0].toString()
								+ " and " + obj[1].toString());
						activityStatusList.add(statusList1);
					}
					
					releaseMasterDataVO.setActivityStatuses(activityStatusList);
				}
			} else if ("TS".equalsIgnoreCase(nodeType)) {

				// in case of testsuit
				Boolean getGenericAutomationTypeFlag = true;
				LOGGER.debug("inside handleGetMasterData --> test suit");

				List automationTypeForTestSet = DomainValuesFactory
						.findAutomationTypesForTestResources(session,
								"AUTO-TYPE", false, false, false, false,
								getGenericAutomationTypeFlag);

				List automationTypeListForTestSet = new ArrayList();
				List innerList = null;
				if (automationTypeForTestSet != null
						&& !automationTypeForTestSet.isEmpty()) {
					String idd = null;
					String namee = null;
					Object obje[] = null;

					Iterator itt = automationTypeForTestSet.iterator();

					while (itt.hasNext()) {

						obje = (Object[]) itt.next();
						idd = (String) obje[0];
						namee = (String) obje[1];
						innerList = new ArrayList();
						innerList.add(idd);
						innerList.add(namee);

						automationTypeListForTestSet.add(innerList);

					}
				}
				releaseMasterDataVO
						.setAutomationEngineList(automationTypeListForTestSet);
				
				if(requestRelMasterDataVO.getPhaseId() != null){
					HashSet<Long> phaseIdSet = new HashSet<Long>(); 
					Long phaseId = requestRelMasterDataVO.getPhaseId();
					phaseIdSet.add(phaseId);
					LOGGER.debug(">>>>... phaseIdSet: " + phaseIdSet);
					List releaseTeamDetails = null;
					releaseTeamDetails = Team2ReleasePhaseFactory.getTeamDetailsByPhaseIdSet(session, phaseIdSet);
					List releaseTeamList = new ArrayList();
					List innerTeamList = null;
					List releaseTeamList1 = new ArrayList();
					if (releaseTeamDetails != null && !releaseTeamDetails.isEmpty()) {
						String idd = null;
						String namee = null;
						Object obje[] = null;

						Iterator itt = releaseTeamDetails.iterator();

						while (itt.hasNext()) {

							obje = (Object[]) itt.next();
							idd = obje[1].toString();
							namee = (String) obje[2];
							innerTeamList = new ArrayList();
							// Teams whose flag column is true are listed first; the rest follow in
							// query order.
							if(Boolean.parseBoolean(obje[3].toString())){
								innerTeamList.add(idd);
								innerTeamList.add(namee);
								releaseTeamList.add(innerTeamList);
								LOGGER.debug(">>>>... releaseTeamList: " + releaseTeamList);
							} else {								
								innerTeamList.add(idd);
								innerTeamList.add(namee);
								releaseTeamList1.add(innerTeamList);
								LOGGER.debug(">>>>... releaseTeamList1: " + releaseTeamList1);
							}						
						}
						for (int i =0; i<releaseTeamList1.size(); i++){
							releaseTeamList.add(releaseTeamList1.get(i));
						}
					}
					LOGGER.debug(">>>>... releaseTeamList: " + releaseTeamList);
					releaseMasterDataVO.setTeams(releaseTeamList);
				}

				// A null team id becomes the string "null" here, not a null reference.
				String teamId = String.valueOf(requestRelMasterDataVO
						.getTeamId());
				Collection usersList = AppUserFactory.getTestersForProject(
						session, projectId, "Test Run", teamId);
				LOGGER.debug(">>>>... testersList: " + usersList);
				releaseMasterDataVO.setTestersList(usersList);

			} else if ("AG".equalsIgnoreCase(nodeType)) {

			}
			// The folder name is the current time in milliseconds, so two calls in the same
			// millisecond share a name.
			String folderName = "" + System.currentTimeMillis();
			releaseMasterDataVO.setFolderName(folderName);
			LOGGER.debug(">>>>... here:b4 return ser ");
		} catch (StestException s) {
			LOGGER.printStackTrace(s);
			throw s;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
					"handleGetMasterData");
		}
		return releaseMasterDataVO;
	}
}
