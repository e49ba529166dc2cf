package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

@SuppressWarnings({"rawtypes","unchecked"})
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {


	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	@Override
	protected Collection handleGetLinkedDefects(Session session,
			TenantVO tenantVO, Long connectionId, String projectName,
			String caseId, Integer startIndex, Integer pageSize, String teamName)
	throws Exception {
		
		
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetDefectAttachments");
		DefectListVO defectListVO = null;
		DefectDetailsVO defectDetailsVO = null;
		Collection<DefectListVO> defectListVOs = null;
		String key,columnValue = null;
		Object[] obj = null;
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			// The connection, project and team are resolved together. The returned query object
			// carries the user, project and team ids that every later step reads.
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session,new Long(connectionId.longValue()),projectName, teamName);
			DefectQueryVO defectQueryVO = new DefectQueryVO();
			 Map defectPermMap =null;
			boolean isDefectAdmin = false;
			boolean untaggedDefectsFlag = false;
			List<String> authorizedActions = new ArrayList<String>();
			TestCaseVersion testCaseVersion = null;
			Map customFieldDataVOMap = null;
			Map newCustomFieldDataVOMap = null;
			List<String> files = new ArrayList<String>();
			Long userPk = queryVO.getUserPK();
			LOGGER.debug("userPk in handleGetLinkedDefects"+userPk);
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			LOGGER.debug("project Id in handleGetLinkedDefects"+projectId);
			String roleIds =  queryVO.getRoleIdCsv();
			String groupIds =  queryVO.getGroupIdCsv();
			Long teamId = queryVO.getTeamId();
			Boolean teamWorkspace = queryVO.getIsTeamWorkspace();
			Long projectTeamId = queryVO.getProjectTeamId();
			/* Retrieving the test case for the project and team of the queryVO */
			TestCase tcase = validateTestForProjectIdAndTeamId(session,caseId,queryVO);
			/* Getting the master data for the queryVO */
			MasterDataQueryVO masterDataQueryVO = getMasterDataQueryVO(queryVO);
			AppUser appUser = AppUserFactory.findByUserId(session,userId); 
			String workingVersionNo = tcase.getWorkingVersion().getVersionNo();
			Long testCasePk = tcase.getId();
			Long tcaseVersionId = null;
			// The user's own uncommitted version is used only while that user holds the lock.
			// Everyone else, and the owner of an unlocked case, works against the committed
			// working version. Defects and permissions then follow that version.
			if (
					(tcase.getUncommittedVersion() !=  null) && 
					(tcase.getLockedBy().getId() == userPk) ) {
				testCaseVersion = tcase.getUncommittedVersion(); 
				tcaseVersionId = testCaseVersion.getId();
			} else 
			{
				testCaseVersion  = tcase.getWorkingVersion();
				tcaseVersionId = testCaseVersion.getId();
			}
			
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
			// Permissions are computed for the chosen version, so a user editing an uncommitted
			// version is checked against that version.
			PermissionVO permissionVO = testCaseService.authorizeUser(session, tenantVO, tcase, testCaseVersion, appUser,projectId, false, masterDataQueryVO);
			authorizedActions = permissionVO.getAuthorizedActions();
			/* The user needs read permission on the test case */
			if(!authorizedActions.contains("R"))
		 	{
				throw new Exception(ALMApplicationProperties.TEST_READ_PERMISSION_NOT_AUTHORIZED);
		 	}
			queryVO.setTestCaseVersionId(tcaseVersionId);
			// Paging values are stored on the query object as given. No defaults are applied here
			// for null values.
			queryVO.setPageSize(pageSize);
			queryVO.setStartIndex(startIndex);
			queryVO.setTestCaseId(caseId);

			// The module name is passed quoted, as a literal list. The result is read back under
			// the unquoted key "Defect".
			Map globalPermissions = findGlobalPermissionsModules(session, queryVO,"'Defect'");
			if(globalPermissions != null) {
				defectPermMap = (Map)globalPermissions.get("Defect");
				// Both flags stay false when no global permissions are found. The defect list is
				// then limited to what a non-admin may see.
				isDefectAdmin = checkPermission("admin",defectPermMap);
				untaggedDefectsFlag = checkPermission("manageDefects",defectPermMap);
			}
			
			defectQueryVO.setProjectId(projectId);
			defectQueryVO.setUserPK(userPk);
			defectQueryVO.setDefectAdmin(isDefectAdmin);
			defectQueryVO.setUntaggedDefectsFlag(untaggedDefectsFlag);
			defectQueryVO.setTeamId(teamId);
			defectQueryVO.setIsTeamWorkspace(teamWorkspace);
			defectQueryVO.setTeamWorkspace(teamWorkspace);
			defectQueryVO.setProjectTeamId(projectTeamId);
			
			// Only defects linked to this test case version are wanted. The all, unresolved and
			// draft filters are switched off so they do not widen or narrow that set.
			defectQueryVO.setLinkedDefects(true);
			defectQueryVO.setAllDefectsFlag(false);
			defectQueryVO.setUnresolvedFlag(false);
			defectQueryVO.setDraftFlag(false);
			// The test case primary key and the version id are both set, so the link lookup is
			// tied to one version of one case.
			defectQueryVO.setTestPk(testCasePk);
			defectQueryVO.setTestCaseVersionId(tcaseVersionId);
			
			
			/* Invoking the Service method to get the list of linked defects of a TestCase */
			defectListVO =  defectService.handleGetDefectList(session,tenantVO,defectQueryVO);

			// A null result is an error. A result with an empty list is returned as is.
			if(defectListVO == null)
			{
				throw new StestException("No defects linked for this Testcase");
			}
			defectListVOs = defectListVO.getDefectList();

			// Re-key the custom field values of each defect by field name
			if(defectListVOs != null && !defectListVOs.isEmpty())
			{
				DefectServiceBeanImpl service = new DefectServiceBeanImpl();
				// The configuration is loaded once for the project and reused for every defect in
				// the page.
				Map customFieldConfigVOMap = service.formKeyMapForCustomField(session, null,"Defect", queryVO.getProjectId(), null, false, null, false, false,userSettings);
				Iterator itr = defectListVOs.iterator();
				while(itr.hasNext())
				{
					defectDetailsVO = (DefectDetailsVO)itr.next();
					
					customFieldDataVOMap = defectDetailsVO.getCustomFieldDataVOMap();
					if(customFieldConfigVOMap != null && !customFieldConfigVOMap.isEmpty())
					{
						LOGGER.debug("DEFECT List Config map Keys>>"+customFieldConfigVOMap.keySet());
						newCustomFieldDataVOMap = new HashMap();
						CustomFieldDataVO customFieldDataVO = null;
						// The keys are copied to an array before the loop, so the loop walks a
						// fixed snapshot of the configuration keys.
						obj = customFieldConfigVOMap.keySet().toArray();
						for(int j = 0; j <obj.length; j++)
						{
							key = (String)obj[j];
							// Stored values are keyed by the configuration key. They are re-keyed
							// below by the configured field name, so callers see readable names. A
							// stored value with no matching configuration key is dropped.
							columnValue = (String)customFieldDataVOMap.get(key);
							customFieldDataVO  = (CustomFieldDataVO)customFieldConfigVOMap.get(key);
							newCustomFieldDataVOMap.put(customFieldDataVO.getFieldName(), columnValue);
						}
						defectDetailsVO.setCustomFieldDataVOMap(newCustomFieldDataVOMap);
					}
					else
					{
						// With no custom field configuration for the project, each defect gets an
						// empty map, never its raw keyed values.
						defectDetailsVO.setCustomFieldDataVOMap(new HashMap());
					}
				}
			}
		} catch (Exception e) {
			// Any failure is logged and rethrown unchanged, so callers see the original exception.
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleReassignDefect "+e);
			LOGGER.printStackTrace(e);
			throw e;
		} 
		return defectListVOs;
	}

	@Override
	protected ALMStatusVO handleAddRequirementCoverage(Session session,
			TenantVO tenantVO, Long connectionId, String projectName,
			String caseId, String[] reqIds, String teamName)
			throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleReassignDefect");
		ALMStatusVO statusVO = new ALMStatusVO();
		Boolean isEditable = false;
		try {
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session,connectionId,projectName, teamName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIds =  queryVO.getRoleIdCsv();
			String groupIds =  queryVO.getGroupIdCsv();
			String profileTypeDomainId = queryVO.getProfileDomainId();
			/* validate the profile, entityName, projectIdentifier */
			validateProfileEntityType(profileTypeDomainId,"PROFILE_MODULE_REQUIREMENTS", ALMApplicationProperties.API_REQUIREMENT_COVERAGE, projectName);
			/* Getting the master data for the queryVO */
			MasterDataQueryVO masterDataQueryVO = getMasterDataQueryVO(queryVO);
			/* Retrieving the test case for the project and team of the queryVO */
			TestCase tcase = validateTestForProjectIdAndTeamId(session,caseId,queryVO);
			// The flag and the test case's team id are passed with each lookup, so requirements
			// are searched in the scope of the test case's team.
			boolean isTeamTest = tcase != null ? (tcase.getTeam().getId() == queryVO.getProjectTeamId() ? false: true): false;
			AppUser appUser = AppUserFactory.findByUserId(session,userId); 
			Long tcaseVersionId = null;
			String errorMsg = "";
			Requirement requirement = null;
			Integer revNo =  0;
			String workingVersionNo = tcase.getWorkingVersion().getVersionNo();
			
			TestCaseVersion testCaseVersion = null;
			if (
					(tcase.getUncommittedVersion() !=  null) && 
					(tcase.getLockedBy().getId() == userPk) ) {
				testCaseVersion = tcase.getUncommittedVersion(); 
				tcaseVersionId = testCaseVersion.getId();
			} else 
			{
				testCaseVersion  = tcase.getWorkingVersion();
				tcaseVersionId = testCaseVersion.getId();
			}
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();			
			PermissionVO permissionVO = testCaseService.authorizeUser(session, tenantVO, tcase, testCaseVersion, appUser,projectId, false, masterDataQueryVO);
			List<String> authorizedActions = permissionVO.getAuthorizedActions();
			/* The user needs read permission on the test case */
			if(!authorizedActions.contains("R"))
		 	{
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_READ_TEST,caseId));
		 	}

			// Read permission alone is not enough to change coverage. The edit check runs only
			// after read has passed, so a user without read gets the read error first.
			isEditable = isEditableForCoverage(permissionVO);
			
			if(!isEditable)
			{
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_TEST);
			}
			ArrayList<String> reqList = new ArrayList<String>();
			// Ids are trimmed so that "RQ1, RQ2" style input with spaces matches stored ids. A
			// null element in the array fails here.
			for(int i=0;i<reqIds.length;i++) {
				reqList.add(reqIds[i].trim());
			}
			ArrayList<String> nonExistenceReqIdsList =  new ArrayList<String>();
			ArrayList<String> nonTestableReqIdsList =  new ArrayList<String>();
			// The pattern has the form "RQ" plus the project id, "/" and "%". For project 12 it is
			// "RQ12/%".
			String reqProjectIdFromProjectID = StestUtilities.stringConcat("RQ",queryVO.getProjectId().toString(),"/","%");
			int length = reqList.size();
			for(int i=0;i<length;i++) {
				requirement = RequirementFactory.findByReqIdAndProjectIdAndTeamId(session, reqList.get(i),queryVO, isTeamTest, tcase.getTeam().getId());
				// A requirement flagged "Y" as deleted counts as not found, the same as one the
				// lookup did not return.
				if(requirement != null && !"Y".equals(requirement.getDeleteFlag())) {
					RequirementVersion workingVersion = requirement.getWorkingVersion();
					// A working version with a null or blank version number is a draft. Someone
					// else's draft is reported as not existing, so other users cannot tell it is
					// there.
					boolean isDraft = workingVersion.getVersionNo() == null || workingVersion.getVersionNo().trim().isEmpty();
					if(isDraft && !(requirement.getCreatedBy().getUserId().equals(queryVO.getUserId()))) {
						nonExistenceReqIdsList.add(reqList.get(i));
					}
					// This check is independent of the draft check above, so one id can appear in
					// both the missing list and the not-testable list.
					if(requirement!=null && (!requirement.getRequirementType().getTestable())) {
						nonTestableReqIdsList.add(reqList.get(i));
					}
				} else {
					nonExistenceReqIdsList.add(reqList.get(i));
				}
			}
			// Every id is checked before anything is linked. One bad id fails the whole call and
			// no coverage is added. The message joins both lists, missing ids first.
			if((nonExistenceReqIdsList != null && nonExistenceReqIdsList.size() > 0) || 
					(nonTestableReqIdsList != null && nonTestableReqIdsList.size() > 0)) {
				java.lang.String errorMessage = "";
				if(nonExistenceReqIdsList != null && nonExistenceReqIdsList.size() > 0) {
					errorMessage += String.format(ALMApplicationProperties.API_ERROR_MSG_REQS_NOT_EXISTS, StestUtilities.convertToCSV(nonExistenceReqIdsList.toArray()));;
				}
				if(nonTestableReqIdsList != null && nonTestableReqIdsList.size() > 0) {
					errorMessage += String.format(ALMApplicationProperties.API_ERROR_MSG_REQS_NOT_TESTABLE, StestUtilities.convertToCSV(nonTestableReqIdsList.toArray()));;
				}
				throw new Exception(errorMessage);
			}
			// The flag is false here and true in the delete method. This lets the shared check
			// tell an add from a removal against the coverage that already exists.
			validateExistingReqCoverage(session, caseId, queryVO.getUserPK(), reqList, false, queryVO.getProjectId(), queryVO);
			ArrayList<String> testList = new ArrayList<String>();
			testList.add(caseId);
			// The test case id is wrapped in a one-element list because the link call takes many
			// tests against many requirements.
			statusVO = testCaseService.handleLinkReqTcaseCoverage(session, testList, reqList, queryVO.getUserId(), queryVO.getProjectId());
			
			
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAddRequirementCoverage "+e);
			LOGGER.printStackTrace(e);
			throw e;
		} 
		StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddRequirementCoverage");
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleDeleteRequirementCoverage(Session session,
			TenantVO tenantVO, Long connectionId, String projectName,
			String caseId, String[] reqIds, String teamName)
			throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteRequirementCoverage");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session,new Long(connectionId.longValue()),projectName, teamName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIds =  queryVO.getRoleIdCsv();
			String groupIds =  queryVO.getGroupIdCsv();
			Boolean isEditable = false;
			String profileTypeDomainId = queryVO.getProfileDomainId();
			/* validate the profile, entityName, projectIdentifier */
			validateProfileEntityType(profileTypeDomainId,"PROFILE_MODULE_REQUIREMENTS", ALMApplicationProperties.API_REQUIREMENT_COVERAGE, projectName);
			/* Getting the master data for the queryVO */
			MasterDataQueryVO masterDataQueryVO = getMasterDataQueryVO(queryVO);
			/* Retrieving the test case for the project and team of the queryVO */
			TestCase tcase = validateTestForProjectIdAndTeamId(session,caseId,queryVO);
			boolean isTeamTest = tcase != null ? (tcase.getTeam().getId() == queryVO.getProjectTeamId() ? false: true): false;
			AppUser appUser = AppUserFactory.findByUserId(session,userId); 
			Long tcaseVersionId = null;
			String workingVersionNo = tcase!=null ? tcase.getWorkingVersion().getVersionNo() : null;
			TestCaseVersion testCaseVersion = null;
			if (
					(tcase.getUncommittedVersion() !=  null) && 
					(tcase.getLockedBy().getId() == userPk) ) {
				testCaseVersion = tcase.getUncommittedVersion(); 
				tcaseVersionId = testCaseVersion.getId();
			} else 
			{
				testCaseVersion  = tcase.getWorkingVersion();
				tcaseVersionId = testCaseVersion.getId();
			}
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			PermissionVO permissionVO = testCaseService.authorizeUser(session, tenantVO, tcase, testCaseVersion, appUser,projectId, false, masterDataQueryVO);
			List<String> authorizedActions = permissionVO.getAuthorizedActions();
			/* The user needs read permission on the test case */
			if(!authorizedActions.contains("R"))
		 	{
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_READ_TEST,caseId));
		 	}
			
			isEditable = isEditableForCoverage(permissionVO);
			
			if(!isEditable)
			{
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_TEST);
			}
			ArrayList<String> reqList = new ArrayList<String>();
			for(int i=0;i<reqIds.length;i++) {
				reqList.add(reqIds[i].trim());
			}
			ArrayList<String> nonExistenceReqIdsList =  new ArrayList<String>();
			Requirement requirement = null;
			String reqProjectIdFromProjectID = StestUtilities.stringConcat("RQ",queryVO.getProjectId().toString(),"/","%");
			int length = reqList.size();
			for(int i=0;i<length;i++) {
				requirement = RequirementFactory.findByReqIdAndProjectIdAndTeamId(session, reqList.get(i),queryVO, isTeamTest, tcase.getTeam().getId());
				// Removal applies the same rule as adding: deleted ids and other users' drafts
				// count as not existing. Testability is not checked, so links to requirements that
				// are no longer testable can still be removed.
				if(requirement != null && !"Y".equals(requirement.getDeleteFlag())) {
					RequirementVersion workingVersion = requirement.getWorkingVersion();
					boolean isDraft = workingVersion.getVersionNo() == null || workingVersion.getVersionNo().trim().isEmpty();
					if(isDraft && !(requirement.getCreatedBy().getUserId().equals(queryVO.getUserId()))) {
						nonExistenceReqIdsList.add(reqList.get(i));
					}
				} else {
					nonExistenceReqIdsList.add(reqList.get(i));
				}
			}
			// Any missing id fails the call before anything is unlinked.
			if((nonExistenceReqIdsList != null && nonExistenceReqIdsList.size() > 0)) {
				java.lang.String errorMessage = "";
				if(nonExistenceReqIdsList != null && nonExistenceReqIdsList.size() > 0) {
					errorMessage += String.format(ALMApplicationProperties.API_ERROR_MSG_REQS_NOT_EXISTS, StestUtilities.convertToCSV(nonExistenceReqIdsList.toArray()));;
				}
				
				throw new Exception(errorMessage);
			}
			// The flag is true because links are being removed.
			validateExistingReqCoverage(session, caseId, queryVO.getUserPK(), reqList, true, queryVO.getProjectId(), queryVO);
			ArrayList<String> testList = new ArrayList<String>();
			testList.add(caseId);
			// The case id is wrapped in a one-element list for the bulk unlink call. Its status is
			// returned to the caller.
			statusVO = testCaseService.handleRemoveLinkReqTcaseCoverage(session, testList, reqList, queryVO.getUserId(), queryVO.getProjectId());
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteRequirementCoverage "+e);
			LOGGER.printStackTrace(e);
			throw e;
		} 
		return statusVO;
	}

}
