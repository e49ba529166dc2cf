package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup;
import com.tcs.stest.alm.entity.rplan.ArtifactGroupFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.security.InstancePermission;
import com.tcs.stest.alm.entity.security.InstancePermissionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

    @Override
    protected ALMStatusVO handleDeleteActivity(Session session, TenantVO tenantVO, ReleasePlanQueryVO releasePlanQueryVO) throws StestException {
        LOGGER.debug("ReleaseServiceBeanImpl->handleDeleteActivity");
        ALMStatusVO statusVO = new ALMStatusVO();
        String entityTypeLabel = null;
        try {
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(releasePlanQueryVO.getActivityId(), "activityId");
            boolean isTestsModuleAvailable = BaseUtilities.isTestsModuleAvailable(session, releasePlanQueryVO.getProjectId());
            boolean isRequirementsModuleAvailable = BaseUtilities.isRequirementsModuleAvailable(session, releasePlanQueryVO.getProjectId());
            Activity activity = ActivityFactory.findByPrimaryKey(session, releasePlanQueryVO.getActivityId());
            
            if (activity == null || activity.getDeleteFlag()) {
                String msg = "alm.rplan.errors.activityDeleted";
                msg = BaseUtilities.getJSONMsgWithLabelParams(msg); 
                ReqAndTestCaseServiceUtilities.throwStestException(msg, "ACTIVITY_DELETED");
            }
            
            String path = null;
            Long pathMapId = null;
            String entityType = null;
            String activityName = activity.getName();
            
            PathMap pathMap = activity.getPathMap();
            path = pathMap.getPath();
            pathMapId = pathMap.getId();
            
            AppUser appUser = AppUserFactory.findByUserId(session, releasePlanQueryVO.getUserId());
            releasePlanQueryVO.setUserPK(appUser.getId());
            
            entityType = "ENTITY_TYPE_ACTIVITY";
            entityTypeLabel = "Activity";
            
            if (!releasePlanQueryVO.getSkipAuthorizationCheck()) {
                RbacFolderTreeHandler.authorizeDeleteAction(session, tenantVO, entityType, pathMapId, path, releasePlanQueryVO);
            }
            
            Collection actPermissions = InstancePermissionFactory.findByInstanceId(session, activity.getId(), "Activity", releasePlanQueryVO.getProjectId().toString());
            LOGGER.debug("Before permissions collection");
            if ((actPermissions != null) && (!actPermissions.isEmpty())) {
                Iterator instIt = actPermissions.iterator();
                while (instIt.hasNext()) {
                    LOGGER.debug("inside permissions collection");
                    InstancePermission permission = (InstancePermission) instIt.next();
                    Long permId = permission.getId();
                    session.delete(permission);
                    LOGGER.debug("Deleting permissions " + permId);
                }
            }
            LOGGER.debug("After permissions collection");
            
            LOGGER.debug("activity.getSdlcSubPhase() " + activity.getSdlcSubPhase());
            LOGGER.debug(" isTestsModuleAvailable " + isTestsModuleAvailable + " isRequirementsModuleAvailable " + isRequirementsModuleAvailable);
            if (isTestsModuleAvailable || isRequirementsModuleAvailable) {
                if (activity.getSdlcSubPhase() != null) {
                    
                    if (activity.getSdlcSubPhase().isIsTesting()) {
                        Collection setList = TestSetFactory.getSortedTestSetsByActivityId(session, activity.getId());
                        if (setList != null && !setList.isEmpty()) {
                            Iterator setIt = setList.iterator();
                            while (setIt.hasNext()) {
                                TestSet tSet = (TestSet) setIt.next();
                                Long testSetId = tSet.getId();
                                // test sets are deleted as part of the activity, without their own authorization check
                                releasePlanQueryVO.setSkipAuthorizationCheck(true);
                                this.handleDeleteTestSet(session, testSetId, releasePlanQueryVO.getUserId());
                            }
                            LOGGER.debug("Deleting " + setList.size() + " Test Sets...");
                        }
                    }
                } else {
                    
                    if (isTestsModuleAvailable) {
                        Collection setList = TestSetFactory.getSortedTestSetsByActivityId(session, activity.getId());
                        if (setList != null && !setList.isEmpty()) {
                            Iterator setIt = setList.iterator();
                            while (setIt.hasNext()) {
                                TestSet tSet = (TestSet) setIt.next();
                                Long testSetId = tSet.getId();
                                // test sets are deleted as part of the activity, without their own authorization check
                                releasePlanQueryVO.setSkipAuthorizationCheck(true);
                                this.handleDeleteTestSet(session, testSetId, releasePlanQueryVO.getUserId());
                            }
                            LOGGER.debug("Deleting " + setList.size() + " Test Sets...");
                        }
                    }
                }
                if (isRequirementsModuleAvailable && activity.getSdlcSubPhase() != null && !activity.getSdlcSubPhase().isIsTesting()) {

                    Collection artifactGroupList = ArtifactGroupFactory.getSortedArtifactGroupsByActivityId(session, activity.getId());
                    if (!artifactGroupList.isEmpty()) {
                        Iterator listIt = artifactGroupList.iterator();
                        while (listIt.hasNext()) {
                            ArtifactGroup artifactGroup = (ArtifactGroup) listIt.next();
                            Long artifactGroupId = artifactGroup.getId();
                            releasePlanQueryVO.setArtifactGroupId(artifactGroupId);
                            // artifact groups are deleted as part of the activity, without their own authorization check
                            releasePlanQueryVO.setSkipAuthorizationCheck(true);
                            handleDeleteArtifactGroup(session, releasePlanQueryVO, tenantVO);
                        }
                        LOGGER.debug("Deleting " + artifactGroupList.size() + " Artifact Groups...");
                    }
                }
                
                List taskList = (ArrayList) ActivityFactory.getDirectTaskIdStatusByActivityId(session, activity.getId());
                TaskServiceBeanImpl.cancelTasksBySystem(session, taskList);
            }
            activity.setLastModifiedBy(appUser);
            activity.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
            activity.setDeleteFlag(true);
            session.update(activity);
            statusVO.setSuccessful(true);
            statusVO.setMessage("Deleted Activity " + activityName + " Successfully.");
            
            LOGGER.debug("ACTIVITY ID 4 COLL--" + releasePlanQueryVO.getActivityId());
            //Update milestone for Activity delete
            Timestamp activityEndDate = activity.getEndDate();
            Phase phase = activity.getPhase();
            String phaseName = phase.getName();
            LOGGER.debug("phase Name--" + phaseName);
            String activityDesc = StestUtilities.stringConcat(phaseName, "->", activity.getName());
            Release release = phase.getRelease();
            activityDesc = release.getName() + "->" + activityDesc;
            
            this.manageMileStone(session, releasePlanQueryVO.getProjectId(), releasePlanQueryVO.getUserId(), activity.getId(), "Activity", activityDesc, "N", activityEndDate);
            
            if (!isTestsModuleAvailable) {
                activityLogForReleasePlanModule(session, "RP_ACT_DELETE", releasePlanQueryVO.getUserId(), releasePlanQueryVO.getProjectId(), null, "activity", activityName, null);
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
            LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleUpdateBuild");
            LOGGER.printStackTrace(th);
            statusVO.setSuccessful(false);
            statusVO.setMessage(th.getMessage());
            throw new StestSystemException(th);
        } finally {
            LOGGER.debug("ReleaseServiceBeanImpl->handleDeleteActivity");
        }
        return statusVO;
    }

}
