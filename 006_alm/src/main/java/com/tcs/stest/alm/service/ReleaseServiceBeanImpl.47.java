package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMapFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroupFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.security.InstancePermission;
import com.tcs.stest.alm.entity.security.InstancePermissionFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

    /**
     * Deletes the given phase and the activities under it; when called from the portfolio
     * workspace, also deletes the program phases linked to it.
     */
    @Override
    protected ALMStatusVO handleDeletePhase(Session session,
                                            ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO)
            throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleDeletePhase");

        ALMStatusVO statusVO = new ALMStatusVO();
        String entityTypeLabel = null;

        try {

            ReqAndTestCaseServiceUtilities.throwErrorIfNull(releasePlanQueryVO
                    .getPhaseId(), "phaseId");

            final boolean isAgileMethodology = BaseUtilities
                    .isAgileMethodology(session, releasePlanQueryVO
                            .getProjectId());

            final boolean isFromPortfolioWorkSpace = releasePlanQueryVO
                    .isFromPortfolioWorkspace();
            LOGGER.debug(" isFromPortfolioWorkSpace " + isFromPortfolioWorkSpace);

            Phase phase = PhaseFactory.findByPrimaryKeyUsingGetMethod(session,
                    releasePlanQueryVO.getPhaseId());

            if (phase == null || phase.getDeleteFlag()) {
                String msg = "alm.rplan.errors.phaseDeleted";
                ReqAndTestCaseServiceUtilities.throwStestException(msg,
                        "PHASE_DELETED");
            }

            String path = null;
            Long pathMapId = null;
            String entityType = null;
            String phaseName = phase.getName();
            PathMap pathMap = phase.getPathMap();
            path = pathMap.getPath();
            pathMapId = pathMap.getId();

            AppUser appUser = AppUserFactory.findByUserId(session,
                    releasePlanQueryVO.getUserId());
            releasePlanQueryVO.setUserPK(appUser.getId());
            entityType = "ENTITY_TYPE_PHASE";
            entityTypeLabel = "Activity";

            /*
            * RBAC
            */
            if (!releasePlanQueryVO.getSkipAuthorizationCheck()) {
                RbacFolderTreeHandler.authorizeDeleteAction(session, tenantVO,
                        entityType, pathMapId, path, releasePlanQueryVO);
            }

            /*
             * Delete permissions
             */
            LOGGER.debug("releasePlanQueryVO.getProjectId() @program release @ phase" + releasePlanQueryVO.getProjectId());
            Collection phasePermissions = InstancePermissionFactory
                    .findByInstanceId(session, phase.getId(), "Phase",
                            releasePlanQueryVO.getProjectId().toString());
            LOGGER.debug("Before permissions collection");
            if (phasePermissions != null && !phasePermissions.isEmpty()) {
                Iterator instIt = phasePermissions.iterator();

                while (instIt.hasNext()) {
                    LOGGER.debug("inside permissions collection");
                    InstancePermission permission = (InstancePermission) instIt.next();
                    Long permId = permission.getId();
                    session.delete(permission);
                    LOGGER.debug("Deleting permissions " + permId);
                }
            }
            LOGGER.debug("After permissions collection");
            /*
                     * Delete activity.
                     */
            Collection activityList = PhaseFactory.getSortedActivityByPhaseId(
                    session, phase.getId());
            if (activityList != null && !activityList.isEmpty() && activityList.size() > 0) {
                Activity activity = null;
                Iterator activityIt = activityList.iterator();
                while (activityIt.hasNext()) {
                    activity = (Activity) activityIt.next();
                    // Delete activity.
                    releasePlanQueryVO.setActivityId(activity.getId());
                    releasePlanQueryVO.setSkipAuthorizationCheck(true);
                    LOGGER.debug("After permissions collection getActivityId" + releasePlanQueryVO.getActivityId());
                    handleDeleteActivity(session, tenantVO, releasePlanQueryVO);
                }
            }

            if (isAgileMethodology || isFromPortfolioWorkSpace) {
                // Delete links with backlog, if methodology is agile or called from the portfolio workspace
                PhaseFactory.eliminateBacklogLinks(session, phase.getId());
            }

            /*
             * Cancel tasks directly under this phase by system.
             */
            List taskList = (ArrayList) PhaseFactory.getDirectTaskIdStatusByPhaseId(session, phase.getId());

            TaskServiceBeanImpl.cancelTasksBySystem(session, taskList);


            /*
             * Remove links with defects and update them
             */
            new DefectServiceBeanImpl();
            Collection defectsfoundInPhaseList = ReleaseFactory.getDefectsByFoundInPhase(session, phase.getId());
            if (defectsfoundInPhaseList != null && !defectsfoundInPhaseList.isEmpty()) {
                Iterator defectItr = defectsfoundInPhaseList.iterator();
                while (defectItr.hasNext()) {
                    Defect defect = (Defect) defectItr.next();
                    defect.setFoundInPhase(null);
                    session.save(defect);
                }
            }


            phase.setLastModifiedBy(appUser);
            phase.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
            phase.setDeleteFlag(true);
            session.update(phase);

            statusVO.setSuccessful(true);

            statusVO.setMessage("Deleted Phase " + phaseName + " Successfully.");

            /*
             * Update the milestone.
             */
            LOGGER.debug("PHASE ID 4 COLL--" + releasePlanQueryVO.getPhaseId());
            Timestamp phaseEndDate = phase.getActualEndDate();
            Release release = phase.getRelease();
            String releaseName = release.getName();
            LOGGER.debug("phase Name--" + phaseName);
            String phaseDesc = StestUtilities.stringConcat(releaseName, "->", phase.getName());

            manageMileStone(session, releasePlanQueryVO.getProjectId(),
                    releasePlanQueryVO.getUserId(), phase.getId(),
                    "Release", phaseDesc, "N", phaseEndDate);

            /** for recent activity log **/
            activityLogForReleasePlanModule(session, "RP_ACT_DELETE",
                    releasePlanQueryVO.getUserId(),
                    releasePlanQueryVO.getProjectId(), null, isAgileMethodology ? "Sprint" : "Phase", phaseName, null);

            if (isFromPortfolioWorkSpace && !releasePlanQueryVO.isProgramPhase()) {
                List getAllPhasesListForEnterprisePhase = PhaseFactory
                        .getAllProgramPhasesByEnterprisePhase(session, releasePlanQueryVO.getPhaseId());

                for (Iterator enterprisePhaseIter = getAllPhasesListForEnterprisePhase
                        .iterator(); enterprisePhaseIter.hasNext(); ) {
                    LOGGER.debug("getAllPhasesListForEnterprisePhase size " +
                            getAllPhasesListForEnterprisePhase.size());
                    LOGGER.debug("getAllPhasesListForEnterprisePhase " + getAllPhasesListForEnterprisePhase);
                    releasePlanQueryVO.setFromPortfolioWorkspace(false);
                    releasePlanQueryVO.setProgramPhase(true);
                    Long phaseIdFromEnterpriseRel = new Long(enterprisePhaseIter
                            .next().toString());
                    LOGGER.debug(phaseIdFromEnterpriseRel + "-->phaseIdFromEnterpriseRel");
                    releasePlanQueryVO.setPhaseId(phaseIdFromEnterpriseRel);

                    Phase workspacePhase = PhaseFactory.findByPrimaryKey(session,
                            phaseIdFromEnterpriseRel);
                    releasePlanQueryVO.setProjectId(workspacePhase.getRelease()
                            .getProject().getId());
                    releasePlanQueryVO.setSkipAuthorizationCheck(true);
                    handleDeletePhase(session, releasePlanQueryVO, tenantVO);
                }

            }
        } catch (AuthorizationFailedException ex) {
            String msg = ALMApplicationProperties.DELETE_ACTION_NOT_AUTHORIZED;
            msg = String.format(msg, entityTypeLabel);
            throw new AuthorizationFailedException(msg, ex);
        } catch (StestException ste) {
            LOGGER.debug("Error: " + ste.getMessage());
            LOGGER.printStackTrace(ste);
            throw ste;

        } catch (Throwable th) {
            LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleDeletePhase");
            LOGGER.printStackTrace(th);
            statusVO.setSuccessful(false);
            statusVO.setMessage(th.getMessage());
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleDeletePhase");
        }
        return statusVO;
    }

    /**
     * Deletes the given artifact group and its permissions, and cancels its tasks.
     */
    @Override
    protected ALMStatusVO handleDeleteArtifactGroup(Session session,
                                                    ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO)
            throws StestException {

        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleDeleteArtifactGroup");
        ALMStatusVO statusVO = new ALMStatusVO();
        try {

            LOGGER.debug("In ReleaseServiceBeanImpl->handleDeleteArtifactGroup");

            Long artifactGroupId = releasePlanQueryVO.getArtifactGroupId();

            ArtifactGroup artifactGroup = ArtifactGroupFactory
                    .findArtifactGroupByGetMethod(session, artifactGroupId);

            if (artifactGroup == null || artifactGroup.getDeleteFlag()) {
                throw new StestException(
                        "alm.rplan.errors.artifactGroupDeleted");
            }

            String path = null;
            Long pathMapId = null;
            String entityType = null;
            String entityTypeLabel = null;
            String artifactGroupName = artifactGroup.getName();
            LOGGER.debug("artifactGroup name in delete artifactGroup" + artifactGroupName);
            PathMap pathMap = artifactGroup.getPathMap();
            path = pathMap.getPath();
            pathMapId = pathMap.getId();

            AppUser appUser = AppUserFactory.findByUserId(session,
                    releasePlanQueryVO.getUserId());
            releasePlanQueryVO.setUserPK(appUser.getId());

            entityType = "ENTITY_TYPE_ARTIFACTGROUP";


            /*
            * RBAC
            */
            if (!releasePlanQueryVO.getSkipAuthorizationCheck()) {
                RbacFolderTreeHandler.authorizeDeleteAction(session, tenantVO,
                        entityType, pathMapId, path, releasePlanQueryVO);
            }

            /*
             * Delete permissions
             */
            Collection artGrpPermissions = InstancePermissionFactory
                    .findByInstanceId(session, artifactGroup.getId(), "Artifact Group",
                            releasePlanQueryVO.getProjectId().toString());
            LOGGER.debug("Before permissions collection");
            if (artGrpPermissions != null && !artGrpPermissions.isEmpty()) {
                Iterator instIt = artGrpPermissions.iterator();

                while (instIt.hasNext()) {
                    LOGGER.debug("inside permissions collection");
                    InstancePermission permission = (InstancePermission) instIt.next();
                    Long permId = permission.getId();
                    session.delete(permission);
                    LOGGER.debug("Deleting permissions " + permId);
                }
            }
            LOGGER.debug("After permissions collection");

            List taskList = (ArrayList) ArtifactGroupFactory.getTaskIdStatusFromArtifactGroupId(session, artifactGroup.getId());
            TaskServiceBeanImpl.cancelTasksBySystem(session, taskList);

            if (taskList.size() > 0) {
                TaskFactory.setTotalActiveTasksAfterCancelling(session, null, artifactGroup.getId());
            }

            /*
             * Delete Artifact Group
             */
            LOGGER.debug("Deleting Artifact Group");
            artifactGroup.setLastModifiedBy(appUser);
            artifactGroup.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
            artifactGroup.setDeleteFlag(true);

            session.update(artifactGroup);

            statusVO.setSuccessful(true);

            statusVO.setMessage("Deleted Artifact Group " + artifactGroupName + " Successfully.");


        } catch (StestException ste) {
            LOGGER.debug("Error: " + ste.getMessage());
            LOGGER.printStackTrace(ste);
            throw ste;

        } catch (Throwable th) {
            LOGGER.debug("Throwable: " + th.getMessage());
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleDeleteArtifactGroup");
        }
        return statusVO;
    }

    /**
     * Points the artifact group's requirement links to the currently active requirement version.
     */
    @Override
    protected ALMStatusVO handleUpdateRequirements(Session session,
                                                   ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO)
            throws StestException {

        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleUpdateRequirements");
        ALMStatusVO statusVO = null;
        try {

            HashSet artifactGroup2ReqMapIds = releasePlanQueryVO
                    .getArtifactGroup2ReqMapIds();

            Long artifactGroupId = releasePlanQueryVO.getArtifactGroupId();

            ArtifactGroup artifactGroup = ArtifactGroupFactory
                    .findArtifactGroupByGetMethod(session, artifactGroupId);

            if (artifactGroup == null || artifactGroup.getDeleteFlag()) {
                throw new StestException(
                        "alm.rplan.errors.artifactGroupDeleted");
            }

            /*
            * RBAC
            */
            RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO,
                    "ENTITY_TYPE_ARTIFACTGROUP", artifactGroup
                            .getPathMap().getId(), artifactGroup.getPathMap()
                            .getPath(), releasePlanQueryVO);


            /*
             * Updating Requirements
             */
            ArtifactGroup2ReqMap artifactGroup2ReqMap = null;
            RequirementVersion currentActiveReqVersion = null;
            List artifactGroup2ReqMapList = ArtifactGroup2ReqMapFactory
                    .getArtifactGroup2ReqMapByIds(session,
                            artifactGroup2ReqMapIds);

            Object[] obj = null;
            for (Iterator artifactGroup2MapIdIter = artifactGroup2ReqMapList
                    .iterator(); artifactGroup2MapIdIter.hasNext(); ) {
                obj = (Object[]) artifactGroup2MapIdIter.next();
                artifactGroup2ReqMap = (ArtifactGroup2ReqMap) obj[0];
                currentActiveReqVersion = (RequirementVersion) obj[1];
                artifactGroup2ReqMap
                        .setRequirementVersion(currentActiveReqVersion);
                session.update(artifactGroup2ReqMap);
            }

            statusVO = new ALMStatusVO();
            statusVO.setSuccessful(true);
            statusVO.setMessage("artifactGroup2ReqMap updated successfully");

        } catch (AuthorizationFailedException ex) {
            String msg = "alm.rplan.errors.noAdminActionAuthorized";
            msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
            LOGGER.debug("Unauthorized msg- " + msg);
            throw new AuthorizationFailedException(msg, ex);
        } catch (StestException ste) {
            LOGGER.debug("Error: " + ste.getMessage());
            LOGGER.printStackTrace(ste);
            throw ste;

        } catch (Throwable th) {
            LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleUpdateRequirements");
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleUpdateRequirements");
        }
        return statusVO;
    }
    /**
     * Removes requirement links from the Artifact Group, deleting their tasks
     */
    @Override
    protected ALMStatusVO handleDeleteRequirements(Session session,
                                                   ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO)
            throws StestException {

        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleDeleteRequirements");
        ALMStatusVO statusVO = null;
        try {

            HashSet artifactGroup2ReqMapIds = releasePlanQueryVO
                    .getArtifactGroup2ReqMapIds();
            Long artifactGroupId = releasePlanQueryVO.getArtifactGroupId();

            ArtifactGroup artifactGroup = ArtifactGroupFactory
                    .findArtifactGroupByGetMethod(session, artifactGroupId);

            if (artifactGroup == null || artifactGroup.getDeleteFlag()) {
                throw new StestException(
                        "alm.rplan.errors.artifactGroupDeleted");
            }

            /*
            * RBAC
            */
            RbacFolderTreeHandler.authorizeDeleteAction(session, tenantVO,
                    "ENTITY_TYPE_ARTIFACTGROUP", artifactGroup
                            .getPathMap().getId(), artifactGroup.getPathMap()
                            .getPath(), releasePlanQueryVO);

            /*
             * Delete tasks of the requirement links
             */
            ArtifactGroup2ReqMap artifactGroup2ReqMap;
            TaskFactory.deleteTasksOfArtifactGroupToReqMap(session, artifactGroup2ReqMapIds);

            /*
             * Deleting Requirements
             */

            List artifactGroup2ReqMapList = ArtifactGroup2ReqMapFactory
                    .getArtifactGroup2ReqMapByIds(session,
                            artifactGroup2ReqMapIds);

            RequirementVersion reqVersion;
            Object[] obj;
            AppUser appUser = AppUserFactory.findByUserId(session,
                    releasePlanQueryVO.getUserId());
            LOGGER.debug("appuser : " + appUser);
            AuditDataManager adm = new AuditDataManager(session, appUser,
                    new Timestamp(new Date().getTime()));
            adm.setProjectId(releasePlanQueryVO.getProjectId());
            for (Iterator artifactGroup2MapIdIter = artifactGroup2ReqMapList
                    .iterator(); artifactGroup2MapIdIter.hasNext(); ) {
                obj = (Object[]) artifactGroup2MapIdIter.next();
                artifactGroup2ReqMap = (ArtifactGroup2ReqMap) obj[0];
                reqVersion = (RequirementVersion) obj[1];

                session.delete(artifactGroup2ReqMap);

                adm.addReqToArtifactGroupMapValues(
                        "AUDIT-TYPE-UNLINK",
                        reqVersion.getRequirement(), artifactGroup);

            }

            statusVO = new ALMStatusVO();
            statusVO.setSuccessful(true);
            statusVO.setMessage("artifactGroup2ReqMap deleted successfully");

        } catch (AuthorizationFailedException ex) {
            String msg = "alm.rplan.errors.noAdminActionAuthorized";
            msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
            LOGGER.debug("Unauthorized msg- " + msg);
            throw new AuthorizationFailedException(msg, ex);
        } catch (StestException ste) {
            LOGGER.debug("Error: " + ste.getMessage());
            LOGGER.printStackTrace(ste);
            throw ste;

        } catch (Throwable th) {
            LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleDeleteRequirements");
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleDeleteRequirements");
        }
        return statusVO;
    }
}
