package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStream;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseType;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.ReleaseMasterDataVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * EJB session bean implementation of the ALM integration API for releases. Each handler resolves
 * connection, project and team names to ids, checks the user's rights, then hands the work to
 * ReleaseServiceBeanImpl.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean
implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
	.getLogger(AlmIntegrationServiceBeanImpl.class.getName());
	/**
	 * Handles the Release Archive using ReleasePlan API.
	 *
	 * */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected ALMStatusVO handleArchiveRelease(Session session, TenantVO tenantVO, Long connectionId,
			String releaseName,String projectName, String teamName) throws Exception  {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleArchiveRelease");

		ALMStatusVO statusVO = new ALMStatusVO();
		Long releaseId = null;

		try {
			boolean isReleaseAdmin = false;

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId,projectName,teamName);
			Long userPk = queryVO.getUserPK();
			String userId=queryVO.getUserId();
			Long projectId=queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long teamId = queryVO.getTeamId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();

			//get Release id based on Name and Project id to verify the release.
			Release release = validateRelease(session, releaseName, projectId, userPk);

			if (release != null) {
				// This archive-specific lookup is separate from validateRelease. If it finds no
				// id, the release exists but cannot be archived, and the caller gets the archive
				// error instead of a null id further on.
				releaseId = ReleaseFactory.getReleaseIdForArchiveByNameAndProjectId(session, releaseName, projectId);
				LOGGER.debug("releaseId "+releaseId);
				if (releaseId == null){
					throw new Exception(String.format(ALMApplicationProperties.API_RELEASE_ARCHIVE_ERROR_MSG, releaseName,release.getProject().getName()));
				}
			}


			//check if user is trying to archive from Team workspace
			if(isTeamWorkspace){
				// Archiving is never allowed from a team workspace. This check runs after the
				// release lookup, so an unknown release is reported before the workspace error.
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_ARCHIVE_RELEASE, releaseName));
			}

			//check if user has "Admin - Release" permission
			String moduleString = "'Release'";
			// Only the 'Release' module is requested. If the map is null, or has no "Release"
			// entry, isReleaseAdmin stays false and the request is rejected below.
			Map globalPermissions = findGlobalPermissionsModules(session, queryVO, moduleString);
			if(globalPermissions!=null){
				Map releasePermMap = (Map)globalPermissions.get("Release");
				if(releasePermMap ==null){
					// An empty map makes checkPermission see no rights, rather than failing on a
					// missing entry.
					releasePermMap = new HashMap();
				}
				isReleaseAdmin = checkPermission("admin",releasePermMap);
			}
			LOGGER.debug("isReleaseAdmin "+isReleaseAdmin);

			//Validate user has permission to archive releases
			if (!isReleaseAdmin) {
				throw new Exception(ALMApplicationProperties.USER_DOES_NOT_HAVE_ARCHIVE_RELEASE_PERMISSIONS);
			} else {
				ReleasePlanQueryVO relPlanQueryVO = new ReleasePlanQueryVO();
				Project project = ProjectFactory.getIsPortfolioProject(session, projectId);
				// getIsPortfolioProject returns the project only for portfolio workspaces, so a
				// non-null result marks the request as coming from the portfolio side.
				boolean isPortfolioWorkspace = (project!=null);
				LOGGER.debug("isPortfolioWorkspace " + isPortfolioWorkspace);
				if (isPortfolioWorkspace) {
					relPlanQueryVO.setFromPortfolioWorkspace(true);
				}

				relPlanQueryVO.setGroupIdCsv(groupIdCsv);
				relPlanQueryVO.setRoleIdCsv(roleIdCsv);
				relPlanQueryVO.setUserId(userId);
				relPlanQueryVO.setProjectId(projectId);
				// releaseId is set only if release was found above, and it is never null at this
				// point.
				relPlanQueryVO.setReleaseId(releaseId);
				ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
				releaseServiceBeanImpl.handleArchiveRelease(session, tenantVO, relPlanQueryVO);
				statusVO.setSuccessful(true);
				statusVO.setMessage(String.format(ALMApplicationProperties.API_RELEASE_ARCHIVE_SUCCESS_MSG, releaseName));
			}

		}catch (StestException e) {
			// StestException messages are language keys. When a translation exists, it is rethrown
			// as a plain Exception carrying the translated text. Otherwise the original exception
			// is rethrown.
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->addTextItem "+e);
			String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
			// statusVO is filled in for consistency, but it is not returned on this path because
			// an exception always follows.
			statusVO.setSuccessful(false);
			statusVO.setMessage(String.format(ALMApplicationProperties.API_RELEASE_ARCHIVE_FAILURE_MSG,releaseName));

			if (errorMsg!=null){
				throw new Exception(errorMsg);
			}
			throw e;

		} catch(Exception ex){
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleArchiveRelease "+ex);
			LOGGER.printStackTrace(ex);
			statusVO.setSuccessful(false);
			statusVO.setMessage(String.format(ALMApplicationProperties.API_RELEASE_ARCHIVE_FAILURE_MSG,releaseName));
			throw ex;
		}  finally {
			LOGGER.endMethodInstrument(super.getClass().getName(),
			"handleArchiveRelease");
		}

		// Reached only on success; every failure leaves by a thrown exception.
		return statusVO;

	}

	/**
	 * Handles the update Release details using ReleasePlan API.
	 *
	 * */
	@SuppressWarnings({ "unchecked", "rawtypes"})
	@Override
	protected ALMStatusVO handleUpdateRelease(Session session, TenantVO tenantVO, String previousReleaseName, Long connectionId, Map customFieldVOMap, String projectName, String teamName)
	throws Exception {
		// statusDV is never assigned here, so handleUpdateRelease always receives null for it.
		Long statusPk = null;
		Long releaseId = null;
		Long releaseIterationId = null;
		String statusDV = null;
		ALMStatusVO statusVO = new ALMStatusVO();
		RowFieldValidator fieldValidator = new RowFieldValidator();

		// Instrumentation starts before the try, so the finally block always has a matching end
		// call.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateRelease");

		try {

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			//Get ids from string names
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId,projectName,teamName);
			Long userPk = queryVO.getUserPK();
			String userId=queryVO.getUserId();
			Long projectId=queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long teamId = queryVO.getTeamId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			boolean isBacklogUser = queryVO.getIsBacklogModuleAvailable();
			ReleaseVO releaseVO = new ReleaseVO();

			//get Release id based on Name and Project id to verify the release.
			Release release = validateRelease(session, previousReleaseName, projectId, userPk);

			if(release != null) {
				releaseId = ReleaseFactory.getReleaseIdByNameAndProjectId(session, previousReleaseName, projectId);
				if (releaseId == null) {
					LOGGER.debug(" releaseId is null ");
					throw new Exception(String.format(ALMApplicationProperties.API_UPDATE_RELEASE_DETAILS_ERROR_MSG, previousReleaseName,projectName));
				} else {
					LOGGER.debug(" inside else part ");
					releaseVO.setId(releaseId);
				}
			}
			/*
			 * Validate Release Status before updating release details. If status
			 * is "Completed" or its state type is "B" then update operation cannot be performed.
			 *
			 * */
			if (release.getStatus().getDomainValue().equalsIgnoreCase("Completed") || (release.getStatus().getStateType().equalsIgnoreCase("B"))) {
				LOGGER.debug(" inside if part ");
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_CANNOT_UPDATE_COMPLETED_RELEASE,previousReleaseName));
			}


			//Check if user does not belong to the parent team
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
			// The lookup returns a row only when the user is mapped to the project's parent team.
			boolean isUserMappedToParentTeam = (getIsUserMappedTeamObj!=null)?true:false;
			// Outside a team workspace, the user must belong to the parent team.
			if(!isTeamWorkspace & !isUserMappedToParentTeam){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_RELEASE,previousReleaseName));
			}

			//check if user is trying to update from Team workspace
			if(isTeamWorkspace){
				// Team-workspace updates are always rejected. Together with the check above, only
				// parent-team members in the project workspace get past here.
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_RELEASE, previousReleaseName));
			}



			Long[] roleIds = null;
			if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities
				.convertStringArrayToLongArray(roleIdsAsString);
			}

			String entityType = "ENTITY_TYPE_RELEASE";

			boolean isReleaseAdmin = false;
			// Read Authorized also means if you have permissions, not just
			// logged in.
			boolean isReadAuthorized = false;

			//Validate user has "Read" or "Admin" permission on Release
			String moduleString = "'Release'";
			Map globalPermissions = findGlobalPermissionsModules(session, queryVO, moduleString);
			if(globalPermissions!=null){
				Map releasePermMap = (Map)globalPermissions.get("Release");
				if(releasePermMap ==null){
					releasePermMap = new HashMap();
				}
				isReadAuthorized = checkPermission("read",releasePermMap);
				isReleaseAdmin = checkPermission("admin",releasePermMap);
			}

			// Admin implies read: either right is enough to update.
			isReadAuthorized = isReadAuthorized || isReleaseAdmin;


			if (!isReadAuthorized) {
				throw new Exception(ALMApplicationProperties.USER_DOES_NOT_HAVE_UPDATE_RELEASE_PERMISSIONS);
			} else {
				ReleaseMasterDataVO releaseMasterDataVO = new ReleaseMasterDataVO();
				Project project = ProjectFactory.getIsPortfolioProject(session, projectId);
				boolean isPortfolioWorkspace = (project != null);
				releaseMasterDataVO.setFromPortfolioModule(isPortfolioWorkspace);
				releaseMasterDataVO.setProjectId(projectId);
				releaseMasterDataVO.setUserId(userId);
				releaseMasterDataVO.setUserPk(userPk);
				releaseMasterDataVO.setRoleIdCsv(roleIdCsv);
				releaseMasterDataVO.setGroupIdCsv(groupIdCsv);
				releaseMasterDataVO.setExcludeDependency(true);
				releaseMasterDataVO.setTeamId(teamId);
				releaseMasterDataVO.setNodeType("R");
				releaseMasterDataVO.setIsArchive(false);
				releaseMasterDataVO.setNew(false);
				releaseMasterDataVO.setEntityId(releaseId);
				releaseMasterDataVO.setIsTeamWorkspace(isTeamWorkspace);

				//calling ReleasePlan Method
				ReleaseServiceBeanImpl releaseService = new ReleaseServiceBeanImpl();
				// The master data supplies the allowed status list and the release's custom field
				// definitions, both used below.
				ReleaseMasterDataVO releaseMasterData = releaseService.handleGetMasterData(session, tenantVO, releaseMasterDataVO);

				if(customFieldVOMap != null && !customFieldVOMap.isEmpty()) {
					// getValueFromField returns the client value when one is present, otherwise
					// the given current value. The boolean marks the field as required.
					String name = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "name", "Name", true, release.getName());
					// A missing description falls back to a single space, not an empty string.
					String oldDescription = (release.getDescription() != null) ?release.getDescription():" ";
					LOGGER.debug("oldDescription :"+oldDescription);
					String description =com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "description", "Description", false, oldDescription);
					LOGGER.debug("name:"+name);
					LOGGER.debug("description:"+description);
					releaseVO.setName(name);
					releaseVO.setDescription(description);

					String oldVersionNo = (release.getVersionNo() != null) ?release.getVersionNo():"";
					LOGGER.debug("oldVersionNo :"+oldVersionNo);
					String versionNo = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "versionNo", "VersionNo", false, oldVersionNo);
					LOGGER.debug("versionNo:"+versionNo);
					releaseVO.setVersionNo(versionNo);

					//handling status
					ArrayList statusCol = null;

					Long status = null;
					// The status is resolved against the master status list, with the current
					// status as fallback. The result is an id, stored on the VO as its string
					// form.
					status = com.tcs.stest.base.util.StestUtilities.getValueFromFieldList(customFieldVOMap, "status", "Status", true, releaseMasterData.getStatuses(),release.getStatus().getDomainValue());
					LOGGER.debug("status:"+status);
					releaseVO.setStatusDV(status.toString());

					// The release type is taken unchanged from the stored release; clients cannot
					// change it through this API.
					ReleaseType releaseType = release.getReleasetype();
					//dont validate and set release Type
					releaseVO.setReleaseTypeName(releaseType.getName());
					releaseVO.setReleaseTypeId(releaseType.getId());

					String oldStartValue = (release.getStartDate() != null)?DateTimeUtilities.formatDateForUser(userSettings,release.getStartDate()) : null;
					String startDateString = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "startDate", "Date", true, oldStartValue);
					// The start is normalised to the start of its day and the end to the end of
					// its day, in the user's time settings. Equal dates therefore give a full
					// one-day range: 00:00 to end of day. That range passes the check below.
					Date startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings,startDateString);
					Timestamp startDateTime = new Timestamp(startDate.getTime());

					String oldEndValue = (release.getEndDate() != null)?DateTimeUtilities.formatDateForUser(userSettings,release.getEndDate()) : null;
					String endDateString = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "endDate", "Date", true, oldEndValue);
					Date endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings,endDateString);
					Timestamp endDateTime = new Timestamp(endDate.getTime());
					LOGGER.debug("startDateTime:"+startDateTime);
					LOGGER.debug("endDateTime:"+endDateTime);
					// Only a start strictly after the end is rejected; equal instants are
					// accepted.
					if(startDateTime.after(endDateTime))
					{
						throw new Exception(ALMApplicationProperties.API_ERROR_MSG_RELEASE_START_DATE_GREATER_THAN_RELEASE_END_DATE);
					}
					releaseVO.setStartDate(startDateTime);
					releaseVO.setEndDate(endDateTime);
					releaseVO.setStartDateString(startDateString);
					releaseVO.setEndDateString(endDateString);
					releaseVO.setProjectId(projectId);
					releaseVO.setFromPortfolioWorkspace(isPortfolioWorkspace);
					LOGGER.debug("isPortfolioWorkspace:"+isPortfolioWorkspace);

					if(!isPortfolioWorkspace)
					{
						// handling teams
						HashSet teamIdList = null;
						List teamList = null;
						List projectTeams = TeamFactory.getActiveTeamsIdAndNameByProject(session, projectId);
						HashMap<String, Long> projectTeamsMap = BulkUploadUtilities.getMasterDataAsMap(projectTeams);
						String teamNames=null;
						String nextteam=null;
						// The current team names are joined with commas, e.g. teams A and B give
						// "A,B". This string is the fallback when the client sends no "team"
						// value.
						List teamsFromDb=Team2ReleasePhaseFactory.getTeamsByReleaseId(session, releaseId);
						Iterator iterTeam = teamsFromDb.iterator();
						Team team=null;
						while (iterTeam.hasNext()){
							team=(Team)iterTeam.next();
							nextteam=team.getName();
							LOGGER.debug("nextteam:"+nextteam);
							teamNames=(teamNames!=null)?teamNames+','+nextteam:nextteam;
							LOGGER.debug("teamNames:"+teamNames);
						}
						LOGGER.debug("teamNames:"+teamNames);
						String teamSet = null;
						teamSet = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "team", "Team", true, teamNames);
						LOGGER.debug("teamSet:"+teamSet);
						// Names are split on commas and validated against the project's active
						// teams only; any unknown name is reported by the validator.
						teamList=new ArrayList(Arrays.asList( teamSet.split(",")));
						teamIdList = fieldValidator.validateLOVFieldForList("Teams", teamList, projectTeamsMap);
						LOGGER.debug("teamIdList :"+teamIdList);
						releaseVO.setTeamIds(teamIdList);
					}
					else
					{
						// Portfolio releases keep their existing value stream instead of a team
						// list.
						ValueStream valueStream = release.getValueStream();
						releaseVO.setValueStreamId(valueStream.getId());
						releaseVO.setValueStreamName(valueStream.getName());
					}


				}

				// remove properties from hashmap
				customFieldVOMap.remove("name");
				customFieldVOMap.remove("description");
				customFieldVOMap.remove("versionNo");
				customFieldVOMap.remove("status");
				customFieldVOMap.remove("endDate");
				customFieldVOMap.remove("startDate");
				customFieldVOMap.remove("team");


				String fieldValue = null;
				String fieldLabel = null;
				EntityCustomFieldVO customFieldInfo = releaseMasterData.getEntityCustomFieldVO();
				fieldValidator.setUserPK(userPk);
				fieldValidator.setUserSettings(userSettings);
				if ((customFieldInfo != null)
						&& (customFieldInfo.getCustomFieldDataVOMap() != null)
						&& (!customFieldInfo.getCustomFieldDataVOMap().isEmpty())) {
					Class releaseClass = Class.forName("com.tcs.stest.alm.vo.rplan.ReleaseVO");
					String methodToInvoke = null;
					Method setMeth = null;
					Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
					Iterator<String> itr = dataVOMap.keySet().iterator();
					String keyName = null;
					CustomFieldDataVO dataVO = null;
					String fieldType = null;
					String fieldDefaultValue = null;
					Class[] arguments = new Class[1];
					arguments[0] = String.class;
					Object[] setterValue = new Object[1];
					Map customFieldDataVOMap = new HashMap();

					while (itr.hasNext()) {
						keyName = itr.next();
						LOGGER.debug("keyName: "+keyName);
						dataVO = dataVOMap.get(keyName);
						// Both the key and the label are needed: the client map is keyed by field
						// label, and the result map by field key.
						fieldDefaultValue = dataVO.getDefaultValue();
						fieldLabel = dataVO.getFieldName();
						//get value from client
						CustomFieldDataVO fromClient = (CustomFieldDataVO)customFieldVOMap.get(fieldLabel);
						// Each matched custom field is removed as it is consumed. Any key still
						// left after the loop was not recognised as an active field.
						customFieldVOMap.remove(fieldLabel);
						if (fromClient != null) {
							LOGGER.debug("from client is not null: "+fieldValue);
							// A client-supplied value overrides the stored domain value. Without
							// one, the existing value is kept.
							fieldValue = fromClient.getDomainValue();
						}
						else{
							LOGGER.debug("from client is null1: "+fieldValue);
							fieldValue = dataVO.getDomainValue();
							LOGGER.debug("from client is null2: "+fieldValue);
						}
						LOGGER.debug("fieldValue: "+fieldValue);
						fieldType = dataVO.getFieldType();

						//validate non-empty value
						if ((fieldValue != null) && (!"".equals(fieldValue))) {
							try {
								fieldValue = BulkUploadUtilities.validateCustomField(session, keyName,
										fieldValue, fieldLabel, dataVOMap, projectId,fieldValidator,null);
							} catch (Exception ex) {
								// Validation failures are propagated unchanged to the outer
								// handlers.
								throw ex;
							}
						}

						//handling mandatory
						LOGGER.debug("dataVO.getMandatory() :"+dataVO.getMandatory());
						LOGGER.debug("fieldValue: "+fieldValue);
						// A mandatory flag of "Yes", in any case, makes a null or empty value
						// fatal.
						if("Yes".equalsIgnoreCase(dataVO.getMandatory()) && (fieldValue == null || "".equals(fieldValue )))
						{
							throw new Exception("Custom field - "+fieldLabel +" is required.");
						}

						//trim value, empty becomes null
						fieldValue = (fieldValue != null && !"".equals(fieldValue.trim())) ? fieldValue.trim() : null;
						customFieldDataVOMap.put(keyName, fieldValue);
					}

					//handling child fields
					try {
						// Child fields are checked only after every parent value has been
						// collected, because child rules depend on those values.
						BulkUploadUtilities.validateAllChildCustomFieldValue(
								dataVOMap, new ArrayList(), dataVOMap,customFieldDataVOMap,fieldValidator,null);
					} catch (Exception ex) {
						throw ex;
					}
					//check error messages
					ArrayList<String> errorMessages = fieldValidator.getRowErrors();
					if ((errorMessages != null) && (!errorMessages.isEmpty())) {
						throw new StestException(getAllErrorMessages(errorMessages));
					}
					EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
					entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataVOMap);
					releaseVO.setEntityCustomFieldVO(entityCustomFieldVO);
				}

				// The update is performed only when every supplied key was used as a standard or
				// active custom field.
				if(customFieldVOMap.isEmpty()){
					releaseService.handleUpdateRelease(session, tenantVO, releaseVO, statusDV, queryVO);
					statusVO.setSuccessful(true);
					statusVO.setMessage(ALMApplicationProperties.API_UPDATE_RELEASE_DETAILS_SUCCESS_MSG);
				}
				else{
					// Leftover keys are joined as "a, b" to name every unrecognised field in one
					// message.
					String errorMsg = null;
					Set keySet = customFieldVOMap.keySet();
					Iterator itr = keySet.iterator();
					while(itr.hasNext()){
						if(errorMsg == null){
							errorMsg = itr.next().toString();
						}
						else{
							errorMsg = errorMsg +", " + itr.next().toString();
						}
					}
					if (errorMsg != null){
						throw new Exception(errorMsg+" field(s) are not valid / Inactive.");
					}
				}

			}

		}
		catch(StestException e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->addTextItem "+e);
			// As in archive, a translated StestException message replaces the original exception.
			String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.API_UPDATE_RELEASE_DETAILS_FAILURE_MSG);
			if (errorMsg!=null){
				throw new Exception(errorMsg);
			}
			throw e;
		} catch (Exception ex) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleUpdateRelease "+ex);
			LOGGER.printStackTrace(ex);
			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.API_UPDATE_RELEASE_DETAILS_FAILURE_MSG);
			throw ex;
		} finally {
			// This always runs, pairing with the start call even when an exception is thrown.
			LOGGER.endMethodInstrument(super.getClass().getName(),
			"handleUpdateRelease");
		}

		return statusVO;

	}

}
