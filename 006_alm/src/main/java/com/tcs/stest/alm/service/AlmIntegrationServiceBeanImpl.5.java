package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.ReleaseHierarchyFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ReleaseHierarchyVO;
import com.tcs.stest.alm.vo.defect.DefectMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.entity.Audit;
import com.tcs.stest.base.entity.AuditFactory;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AuditQueryVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean
 */
public class AlmIntegrationServiceBeanImpl
	extends AlmIntegrationServiceBean
	implements SessionBean
{
    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleGetDefectAuditList(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, java.lang.String, java.lang.Long, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	protected List handleGetDefectAuditList(Session session,
			TenantVO tenantVO,
			String defectId,
			Long connectionId,
			String projectName,
			String teamName,
			String propertyKey)
		throws Exception
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetDefectAuditList");

		try {
            ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
            Long userPk = queryVO.getUserPK();
            String userId = queryVO.getUserId();
            Long projectId = queryVO.getProjectId();
            String roleIdCSV = queryVO.getRoleIdCsv();
            String groupIdCSV = queryVO.getGroupIdCsv();
            Long teamId  = queryVO.getTeamId();
            boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            boolean isBacklogModuleAvailable = queryVO.getIsBacklogModuleAvailable();

            // Resolves the defect within the validated project for this user before any team
            // check; its team is read below, so a defect without a team would fail with
            // NullPointerException.
            Defect defect = this.validateDefect(session, defectId, projectId, userPk);
            boolean isUserMappedToParentTeam;

            Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session,
                                                                                            userPk, projectId);
            isUserMappedToParentTeam = (getIsUserMappedTeamObj != null);

            Long defectTeamId = defect.getTeam().getId();
            // Outside a team workspace the user must be mapped to the parent team of the project;
            // any non-null result from the lookup counts as mapped.
            if( ! isTeamWorkspace && ! isUserMappedToParentTeam) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_DEFECT, defectId));
            }
            // The Long ids are compared with != on the boxed objects, so this tests reference
            // identity, not numeric value; outside the Long cache range (-128 to 127) two equal
            // ids can still differ here.
            if( isTeamWorkspace && defect.getTeam().getId() != teamId) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_DEFECT, defectId));
            }

            AuditQueryVO auditQueryVO = new AuditQueryVO();
            auditQueryVO.setProjectId(projectId);
            auditQueryVO.setEntityId(defect.getId());
            auditQueryVO.setPropertyKey(propertyKey);
            auditQueryVO.setEntityType("Defect");

            // Audit rows are filtered by entity type "Defect", the defect's primary key and the
            // requested property key, within the project.
            Collection auditList = AuditFactory.getAuditForEntityByProperty(session, auditQueryVO);

            Audit audit = null;
            List<Map> defectAuditList = new ArrayList<Map>();
            if (auditList != null && !auditList.isEmpty()) {
                Iterator auditListItr = auditList.iterator();
                // Each audit row gets a fresh map inside the loop so the list entries do not share
                // one map.
                Map auditFields = new HashMap();
                while (auditListItr.hasNext()) {
                    audit = (Audit) auditListItr.next();
                    auditFields = new HashMap();
                    auditFields.put("id", audit.getId());
                    auditFields.put("propertyKey", audit.getPropertyKey());
                    auditFields.put("oldValue", audit.getOldValue());
                    auditFields.put("newValue", audit.getNewValue());
                    // The key is spelled "modifieldOn" and clients read it by that name; renaming
                    // it changes the response contract.
                    auditFields.put("modifieldOn", audit.getModifiedOn());
                    auditFields.put("modifiedByUserId", audit.getModifiedBy().getUserId());
                    auditFields.put("modifiedByUserName", audit.getModifiedBy().getName());
                    auditFields.put("auditTypeId", audit.getAuditType().getId());
                    auditFields.put("entityType", audit.getEntityType());
                    auditFields.put("entityId", audit.getEntityId());
                    defectAuditList.add(auditFields);
                }
            }

            // Returns an empty list, never null, when no audits match.
            return defectAuditList;

		} catch (Exception e) {
            LOGGER.debug("Inside catch : handleGetDefectAuditList");
            LOGGER.printStackTrace(e);
            throw e;
		} finally {
		    StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetDefectAuditList");
		}
	}

    /**
     * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleGetDefectMasterData(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, java.lang.Long, java.lang.String)
     */
    @Override
    protected Map handleGetDefectMasterData(Session session, TenantVO tenantVO, Long connectionId,
                                                String projectName) throws Exception {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetDefectMasterData");
        Map<String, CustomFieldDataVO> defectFields = new HashMap<String, CustomFieldDataVO>();

        try {
            // projectName is passed for both the project and the team argument, so the team lookup
            // goes by a team whose name matches the project.
            ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session, connectionId, projectName, projectName);
            Long userPk  = queryVO.getUserPK();
            String userId  = queryVO.getUserId();
            Long projectId  = queryVO.getProjectId();
            String roleIdCSV = queryVO.getRoleIdCsv();
            String groupIdCSV = queryVO.getGroupIdCsv();
            boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            boolean isBacklogEnabled = queryVO.getIsBacklogModuleAvailable();
            Long teamId  = queryVO.getTeamId();

            // The module name is passed already quoted, as "'Defect'", for use in a query; the
            // result map is then keyed by the plain name "Defect".
            Map globalPermissions = this.findGlobalPermissionsModules(session,queryVO,"'Defect'");
            boolean isDefectAdmin = false;
            boolean isReadAuthorized = false;
            boolean untaggedDefectsFlag = false;
            // With no global permissions all three flags stay false, so the master data query runs
            // without read, admin or manage rights.
            if(globalPermissions != null) {
                Map defectPermMap = (Map)globalPermissions.get("Defect");
                isReadAuthorized = (boolean) this.checkPermission("read",defectPermMap);
                isDefectAdmin = (boolean) this.checkPermission("admin", defectPermMap);
                untaggedDefectsFlag = (boolean) this.checkPermission("manageDefects", defectPermMap);
            }

            DefectQueryVO defectQueryVO = new DefectQueryVO();
            defectQueryVO.setProjectId(projectId);
            defectQueryVO.setRoleIdCsv(roleIdCSV);
            defectQueryVO.setUserId(userId);
            defectQueryVO.setUserPK(userPk);
            defectQueryVO.setGroupIdCsv(groupIdCSV);
            defectQueryVO.setReadAuthorized(isReadAuthorized);
            defectQueryVO.setDefectAdmin(isDefectAdmin);
            defectQueryVO.setUntaggedDefectsFlag(untaggedDefectsFlag);
            defectQueryVO.setExcludeDependency(true);
            defectQueryVO.setCreateDefect(true);
            defectQueryVO.setIsBacklogModuleAvailable(isBacklogEnabled);
            defectQueryVO.setIsTeamWorkspace(isTeamWorkspace);
            defectQueryVO.setTeamId(teamId);

            DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
            DefectMasterDataVO defectMasterDataVO = defectService.handleGetDefectMasterData(session, tenantVO, defectQueryVO, null);
            LOGGER.debug("@@defectMasterDataVO : " + defectMasterDataVO);

            ArrayList statusCol = null;
            // Takes the transition list when status changes are enabled, otherwise the plain
            // status list; both are cast to ArrayList, so another List type throws
            // ClassCastException.
            if (defectMasterDataVO.isChangeStatusEnable()) {
                statusCol = (ArrayList) defectMasterDataVO.getStatusList();
            } else {
                statusCol = (ArrayList) defectMasterDataVO.getStatus();
            }


            //Adding default fields
            CustomFieldDataVO summaryField = com.tcs.stest.base.util.StestUtilities.getField("Summary", "Text", "summary", "Yes", null, null);
            CustomFieldDataVO descriptionField = com.tcs.stest.base.util.StestUtilities.getField("Description", "TextArea", "description", "Yes",
                                                                         null, null);
            CustomFieldDataVO commentsField = com.tcs.stest.base.util.StestUtilities.getField("Comments", "TextArea", "comments", "Yes", null, null);

            //Adding LOV fields.
            ArrayList<Object[]> statusList = statusCol;

            CustomFieldDataVO statusField = com.tcs.stest.base.util.StestUtilities.getField("Status", "LOV", "status", "Yes", statusList, null);

            // Takes the default status from index 1 of the first row in the status list; an empty
            // list throws IndexOutOfBoundsException, and a null list or null cell throws
            // NullPointerException.
            statusField.setDefaultValue(((Object[]) statusCol.get(0))[1].toString());

            ArrayList<Object[]> severityList = (ArrayList) defectMasterDataVO.getSeverity();

            CustomFieldDataVO severityField = com.tcs.stest.base.util.StestUtilities.getField("Severity", "LOV", "severity", "Yes", severityList,
                                                                      null);

            ArrayList<Object[]> priorityList = (ArrayList) defectMasterDataVO.getPriority();

            CustomFieldDataVO priorityField = com.tcs.stest.base.util.StestUtilities.getField("Priority", "LOV", "priority", "Yes", priorityList,
                                                                      null);

            String defectReleaseBuildMandate = com.tcs.stest.base.util.StestUtilities.getPropertyValue(session, "defect.release.build.mandate");
            // Only the exact value "Y" turns the mandate on; null, "y" or any other value leaves
            // it off.
            boolean isDefectReleaseBuildMandate = ("Y".equals(defectReleaseBuildMandate)) ? true : false;

            ArrayList<Object[]> releasesList = null;
            // An empty release list is turned into null so the field carries no values instead of
            // an empty list.
            if (defectMasterDataVO.getFoundInRelease() != null && !defectMasterDataVO.getFoundInRelease().isEmpty()) {
                releasesList = (ArrayList) defectMasterDataVO.getFoundInRelease();
            }

            // Mandatory unless the build mandate property is off and the user holds manageDefects,
            // which allows untagged defects; the phase field below follows the same rule.
            CustomFieldDataVO releaseField = com.tcs.stest.base.util.StestUtilities.getField("Found In Release", "LOV", "foundInRelease",
                                                                     ((isDefectReleaseBuildMandate) ? "Yes" : (untaggedDefectsFlag) ? "No" : "Yes"), releasesList,
                                                                     null);
            String phaseName = (isBacklogEnabled) ? "Sprint" : "Phase";
            CustomFieldDataVO phaseField = com.tcs.stest.base.util.StestUtilities.getField(StestUtilities.stringConcat("Found In ", phaseName), "LOV",
                                                                   StestUtilities.stringConcat("foundIn", phaseName),
                                                                   ((isDefectReleaseBuildMandate) ? "Yes" : (untaggedDefectsFlag) ? "No" : "Yes"),
                                                                   null, null);


            CustomFieldDataVO buildField = com.tcs.stest.base.util.StestUtilities.getField("Found In Build", "LOV", "foundInBuild", ((isDefectReleaseBuildMandate)? "Yes" : "No"), null, null);

            ArrayList<Object[]> teamsList = (ArrayList) getTeamsListByProject(session, userPk, projectId);
            CustomFieldDataVO teamField = com.tcs.stest.base.util.StestUtilities.getField("Team", "LOV", "team", "Yes", teamsList, null);
            // teamId comes from the validated query; if validation yields no team, this toString
            // throws NullPointerException.
            teamField.setDefaultValue(teamId.toString());

            defectFields.put("summary", summaryField);
            defectFields.put("description", descriptionField);
            defectFields.put("comments", commentsField);
            defectFields.put("status", statusField);
            defectFields.put("severity", severityField);
            defectFields.put("priority", priorityField);
            defectFields.put("foundInRelease", releaseField);
            // The key follows the workspace mode: "foundInSprint" when the backlog module is on,
            // otherwise "foundInPhase", so clients must read whichever key matches.
            defectFields.put("foundIn" + phaseName, phaseField);
            defectFields.put("foundInBuild", buildField);
            defectFields.put("team", teamField);

            //Adding dynamic custom fields
            EntityCustomFieldVO customFieldVO = defectMasterDataVO.getEntityCustomField();
            Map customFields = customFieldVO.getCustomFieldDataVOMap();
            Iterator cfKeySetiterator = customFields.keySet().iterator();

            CustomFieldDataVO customFieldDataVO = null;
            while (cfKeySetiterator.hasNext()) {
                String keyNo = (String) cfKeySetiterator.next();
                LOGGER.debug("@@keyNo : " + keyNo);
                customFieldDataVO = (CustomFieldDataVO) customFields.get(keyNo);
                // Deleted custom fields are skipped; the rest are keyed by field name, so a custom
                // field named like a default field (e.g. "summary") replaces it.
                if (!customFieldDataVO.isDeleted()) {
                    customFieldDataVO.setKeyNo(keyNo);
                    customFieldDataVO = com.tcs.stest.base.util.StestUtilities.getModifiedCustomField(customFieldDataVO);
                    defectFields.put(customFieldDataVO.getFieldName(), customFieldDataVO);
                }
            }

        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw e;
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetDefectMasterData");
        }
        return defectFields;
    }

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleGetReleaseTreeLevelsToManageBuilds(org.hibernate.Session, java.lang.String, java.lang.String)
	 */
	@Override
	protected Collection<ReleaseHierarchyVO> handleGetReleaseTreeLevelsToManageBuilds(Session session, String projectName, String connectionId)
		throws Exception
	{
        StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetReleaseTreeLevelsToManageBuilds");
        Collection releaseTreeLevelsList = null;
        try {
            // Checked before Long.valueOf, which would otherwise throw on null; a non-numeric id
            // still throws NumberFormatException.
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId,"Connection Id");
            ALMQueryVO queryVO = this.validateConnectionAndProject(session,Long.valueOf(connectionId),projectName);
            List releaseTreeLevels = ReleaseHierarchyFactory.getReleaseHierarchyUptoHasBuild(session,queryVO.getProjectId());

            // Returns null, not an empty collection, when the project has no hierarchy levels.
            if (releaseTreeLevels != null && !releaseTreeLevels.isEmpty()) {
                releaseTreeLevelsList = new ArrayList();
                Iterator itr = releaseTreeLevels.iterator();
                while(itr.hasNext()) {
                Object[] releaseHierarchy = (Object[])itr.next();
                ReleaseHierarchyVO releaseHierarchyVO = new ReleaseHierarchyVO();
                // Each row is expected as [name, sequence]; the sequence is parsed from its string
                // form, so a non-integer value throws NumberFormatException.
                releaseHierarchyVO.setName(releaseHierarchy[0].toString());
                releaseHierarchyVO.setSequence(Integer.parseInt(releaseHierarchy[1].toString()));
                releaseTreeLevelsList.add(releaseHierarchyVO);

                }
            }

        }catch (Exception ex) {
            LOGGER.debug("Error in AlmIntegrationServiceBeanImpl->handleGetReleaseTreeLevelsToManageBuilds " + ex);
            throw ex;
        } finally {
            StestLogger.endMethodInstrument(super.getClass().getName(),"handleGetReleaseTreeLevelsToManageBuilds");
        }
	    return releaseTreeLevelsList;
	}

	@Override
	protected Collection handleGetReleasePlanTree(Session session, TenantVO tenantVO, ReleaseVO releaseVO, String connectionId)
			throws Exception {
        StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetReleasePlanTree");
        Collection resultsList = null;
        try {

            Long releaseId = null;
            Long releaseIterationId = null;
            Long activityId = null;

            // The level label is "Phase" unless a release name is given in a backlog project,
            // where it becomes "Sprint"; the label is used in error and permission messages.
            String releaseHierarchyName = "Phase";

            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId,"Connection Id");
            ALMQueryVO queryVO = this.validateConnectionAndProject(session,Long.valueOf(connectionId),releaseVO.getProjectName());
            releaseVO.getProjectName();
            LOGGER.debug("#Project Name# "+releaseVO.getProjectName());
            LOGGER.debug("#Release Name# "+releaseVO.getName());
            LOGGER.debug("#Release Iteration Name # "+releaseVO.getIterationPhase());
            LOGGER.debug("#Activity # "+releaseVO.getActivityName());
            LOGGER.debug("#Is Active only # "+releaseVO.isActiveOnly());
            LOGGER.debug("#Is Archive # " + releaseVO.isArchive());
            Long projectId = queryVO.getProjectId();
            LOGGER.debug("pro Id:" + projectId);

            boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);

		  LOGGER.debug("releaseVO.getTeamName()@@@@ "+releaseVO.getTeamName());
		  Long teamId = null;
		  // Team is resolved by name within the project; the id may be null and is passed on
		  // unchecked as the team filter.
		  teamId = TeamFactory.getTeamIdByTeamNameAndProjectName(session,releaseVO.getProjectName(),releaseVO.getTeamName());
		  LOGGER.debug("teamId@@@@ "+teamId);

          if (releaseVO.getName()!=null){
              releaseId = ReleaseFactory.getReleaseIdByNameAndProjectId(session,releaseVO.getName(),queryVO.getProjectId(),releaseVO.isArchive());
              LOGGER.debug("releaseId ::" + releaseId);
              LOGGER.debug("releaseVO.getName() ::" + releaseVO.getName());
              LOGGER.debug("queryVO.getProjectId() ::" + queryVO.getProjectId());
              LOGGER.debug("releaseVO.isArchive() ::" + releaseVO.isArchive());
              if(isFromBacklogModule) {
                  releaseHierarchyName = "Sprint";
              }
              // An unknown release name in the given archive state fails here, before any phase or
              // activity lookup.
              if (releaseId == null) {
                  throwErrorIfNull(releaseId,"Release",releaseVO.getName());
                }
          }

          if(releaseVO.getIterationPhase()!=null){

            String  activityEntityLabel = "Activity";

            String testSuiteEntityLabel = "Test Suite";

            LOGGER.debug("inside if");

            LOGGER.debug("isFromBacklogModule:"+isFromBacklogModule);

            // With no release name given, releaseId stays null, so the phase is looked up with a
            // null release.
            releaseIterationId = ReleaseFactory.getPhaseIdByNameAndReleaseId(session,releaseVO.getIterationPhase(),null,releaseId);

            if(isFromBacklogModule){
              releaseHierarchyName = "Sprint";
          }

            throwErrorIfNull(releaseIterationId, releaseHierarchyName, releaseVO.getIterationPhase());

          }

          // The activity is looked up under the resolved phase; with no phase name given,
          // releaseIterationId is null here.
          if( releaseVO.getActivityName()!=null){
            activityId = ActivityFactory.getActivityIdByPhaseAndActivityName(session, releaseIterationId, releaseVO.getActivityName());
            throwErrorIfNull(activityId, "Activity", releaseVO.getActivityName());
          }

        ReleasePlanQueryVO releaseplanQueryVO = new ReleasePlanQueryVO();
        releaseplanQueryVO.setProjectId(queryVO.getProjectId());
        releaseplanQueryVO.setTeamId(teamId);
        releaseplanQueryVO.setUserPK(queryVO.getUserPK());
        releaseplanQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
        releaseplanQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
        releaseplanQueryVO.setArchive(releaseVO.isArchive());
        releaseplanQueryVO.setActiveOnly(releaseVO.isActiveOnly());

          // The most specific level wins: activity gives test suites, phase gives activities,
          // release gives its iterations; with no release name no parent filter or permission is
          // set.
          if(releaseVO.getName()!=null && releaseVO.getIterationPhase()!=null && releaseVO.getActivityName()!=null){

            LOGGER.debug("#Test Suite#");
            releaseplanQueryVO.setActivityId(activityId);
            Activity activity = ActivityFactory.findByPrimaryKey(session, activityId);
            Long testCylePathMapId = activity.getPathMap().getId();
            String activityPath = activity.getPathMap().getPath();
            PermissionVO activityPermissionVO = RbacFolderTreeHandler.findNodePermissions(session, "ENTITY_TYPE_ACTIVITY", testCylePathMapId, activityPath, queryVO);
            // Read permission is checked on the folder path of the activity; a denied read stops
            // the call before any tree data is fetched.
            if(!activityPermissionVO.isRead())
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_ACTIVITY, activity.getName()));
            releaseplanQueryVO.setParentPermission(activityPermissionVO);
            releaseplanQueryVO.setFetchTestSuites(true);
            releaseplanQueryVO.setFromReleaseModule(true);

          }else if(releaseVO.getName()!=null && releaseVO.getIterationPhase()!=null){

           LOGGER.debug("#Activity#");
           if(releaseVO.isActiveOnly()){
             LOGGER.debug("#Activity#:setting filter clause");
             // Filter text is appended to the query as is, so it must begin with " and " and keep
             // this column alias.
             releaseplanQueryVO.setFilterClause(" and activityStatus.domain_id = 'ACTIVITY_ACTIVE' ");
           }
           releaseplanQueryVO.setParentReleaseId(releaseId);
           releaseplanQueryVO.setPhaseId(releaseIterationId);
           Phase phase = PhaseFactory.findByPrimaryKey(session, releaseIterationId);
           Long releasePathMapId = phase.getPathMap().getId();
           String releasePath = phase.getPathMap().getPath();
           PermissionVO releaseIterationPermissionVO = RbacFolderTreeHandler.findNodePermissions(session, "ENTITY_TYPE_PHASE", releasePathMapId, releasePath, queryVO);
           // The message uses the resolved label, so users see "Sprint" or "Phase" to match the
           // project mode.
           if(!releaseIterationPermissionVO.isRead())
               throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_RELEASE, releaseHierarchyName, phase.getName()));
           releaseplanQueryVO.setParentPermission(releaseIterationPermissionVO);

         } else if(releaseVO.getName()!=null){

           LOGGER.debug("#Release Iteration#");
           releaseplanQueryVO.setReleaseId(releaseId);
           PermissionVO releasePermissionVO = getReleaseEntityPermission(session, queryVO, releaseVO, releaseId);
           releaseplanQueryVO.setParentPermission(releasePermissionVO);

         }

        ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();

        resultsList = releaseServiceBeanImpl.handleGetReleasePlanTree(session, tenantVO, releaseplanQueryVO);

        } catch (Exception ex) {
            LOGGER.debug("Error in AlmIntegrationServiceBeanImpl->handleGetReleasePlanTree " + ex);
            LOGGER.printStackTrace(ex);
            throw ex;
        } finally {
            StestLogger.endMethodInstrument(super.getClass().getName(),"handleGetReleasePlanTree");
        }
        return resultsList;
    }

}
