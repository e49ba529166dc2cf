package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup;
import com.tcs.stest.alm.entity.rplan.ArtifactGroupFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroupImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestMasterDataVO;
import com.tcs.stest.alm.vo.rplan.ArtifactGroupVO;
import com.tcs.stest.alm.vo.rplan.ReleaseMasterDataVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * @see com.tcs.stest.alm.service.ReleaseServiceBean
 */
public class ReleaseServiceBeanImpl extends
        ReleaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

	/**
     * <p/>
     * Saves or Updates the Artifact group in backlog
     *
     * @return ALMStatusVO  The instance of ALMStatusVO containing the information about operation status.
     * @throws StestException                  This exception is thrown if:
     * <ul>
     * <li>An Artifact group with the same name already exists in the activity, or the activity is deleted</li>
     * <li>User does not have proper access to the resource</li>
     * </ul>
     * @see ArtifactGroupVO  The instance of ArtifactGroupVO Representing the Artifact group VO
     * 
     */
	 @Override
    protected ALMStatusVO handleSaveArtifactGroup(org.hibernate.Session session, ArtifactGroupVO artifactGroupVO, TenantVO tenantVO)
            throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveArtifactGroup");

        ArtifactGroup artifactGroup = null;
        String artifactName = artifactGroupVO.getName();
        Long projectId = artifactGroupVO.getProjectId();
        ALMStatusVO statusvo = null;
        ALMQueryVO almquery = artifactGroupVO.getAlmquery();
        Long artifactGroupId = null;
        try {

            AuditDataManager auditDataManager = null;
            Long activityId = artifactGroupVO.getActivityId();
            String oldName=null;

            /**
             * checks the existence of an Artifact group with the same name in the activity
             * 
             */
            artifactGroupId = ArtifactGroupFactory.getArtifactGroupIdByNameAndProjectId((Session) session, artifactName, activityId);
            // The lookup finds a group with this name in the activity; it only counts as a
            // duplicate when it is not the group being saved, so a new group (null id) or a
            // different id is rejected, while renaming a group to its own current name passes.
            if (artifactGroupId != null && (artifactGroupId == null || (artifactGroupVO.getId() == null || artifactGroupVO.getId().compareTo(artifactGroupId) != 0))) {
                LOGGER.debug("Artifact group Saving error : Artifact group name already present in the activity ");
                HashMap<String, String> labelMap = new HashMap<String, String>();

                /**
                 * replacing the escape sequence characters to avoid breaking tags
                 */
                labelMap.put("artifactName", replaceHTMLTags(artifactName));
                String msg = "alm.rplan.errors.artifactGroupNameExists";
                msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                throw new StestException(msg);
            }

            Activity activity = ActivityFactory.findActivityById((Session) session, activityId);

            /**
             * Throwing exception if we cannot find Activity
             */
            if (activity == null) {
                throw new StestException("alm.rplan.errors.activityDeleted");
            }

            String parentPath = activity.getPathMap().getPath();
            // The activity is loaded again by primary key; parentPath was already read from the
            // first lookup, so both calls must refer to the same activity.
            activity = ActivityFactory.findByPrimaryKey((Session) session, artifactGroupVO.getActivityId());

            AppUser appUser = AppUserFactory.findByUserId((Session) session, almquery.getUserId());
            LOGGER.debug("appuser : " + appUser);
            // The user's primary key is put on the query VO because the authorization calls below
            // take almquery; a user id with no matching user fails here with a
            // NullPointerException, reported as a system exception.
            almquery.setUserPK(appUser.getId());
            LOGGER.debug("userPK : " + almquery.getUserPK());

            /**
             * If artifact Group id is null create a new artifact group
             */
            if (artifactGroupVO.getId() == null) {
                artifactGroup = new ArtifactGroupImpl();

                // Creation is authorized against the parent activity's path; a failure surfaces as
                // AuthorizationFailedException and is turned into the "not authorized to create
                // node" message below.
                RbacFolderTreeHandler.authorizeCreateAction((Session) session, tenantVO, "ENTITY_TYPE_ARTIFACTGROUP",
                        activity.getPathMap().getId(), parentPath, almquery);

                /**
                 * Creating the sequence no for the artifact group to be added to node.
                 */
                Integer sequence_no = 1;
                // Sequence numbers run per activity: the first group gets 1, otherwise the current
                // maximum plus one, so a maximum of 4 gives 5.
                Integer sequence = ArtifactGroupFactory.getMaxSequenceNo((Session) session,activityId);
                if (sequence != null) {
                    sequence_no = sequence + 1;
                }

                artifactGroup.setSequence(sequence_no);
                LOGGER.debug("sequence_no : " + sequence_no);
                // The id is taken from the database sequence before saving because the path string
                // below must end with this id, so the path map can be built and saved before the
                // artifact group itself.
                artifactGroupId = RequirementFactory.findNextValForSequence((Session) session, ALMApplicationProperties.HIBERNATE_SEQ_NAME);
                
                LOGGER.debug("The id for the artifact is : " + artifactGroupId);
				Long teamId = artifactGroupVO.getTeamId();
				Team team =  TeamFactory.findByPrimaryKey((Session)session,teamId);
				artifactGroup.setTeam(team);               
				artifactGroup.setActivity(activity);

                // Example: parent path "/12/40" and new id 97 give "/12/40/97", placing the group
                // under its activity in the folder tree used for authorization.
                String path = StestUtilities.stringConcat(parentPath, "/", artifactGroupId.toString());
                LOGGER.debug("The path is : " + path);

                PathMap pathMap = new PathMapImpl();
                pathMap.setPath(path);
                // The path map is saved first so the artifact group references a persistent path
                // map when it is saved further down.
                session.save(pathMap);
                artifactGroup.setPathMap(pathMap);
				 artifactGroup.setId(artifactGroupId);
				
                artifactGroup.setCreatedBy(appUser);
                Timestamp time = new Timestamp(System.currentTimeMillis());
                artifactGroup.setCreatedOn(time);
            } else {

                /**
                 * Find Existing Artifact by primary key
                 */
                artifactGroup = ArtifactGroupFactory.findByPrimaryKey((Session) session, artifactGroupVO.getId());

                /**
                 * Audit data manager available only during Update
                 */
                auditDataManager = new AuditDataManager((Session) session, appUser, new Timestamp(new Date().getTime()));

                /**
                 * The entity id.
                 */
                auditDataManager.setEntityId(artifactGroup.getId());

               
                /*
                 * Recording old and new Description for the audit log during update
                 */
                if ((artifactGroupVO.getDescription().isEmpty() || !artifactGroupVO.getDescription().isEmpty()) && (!artifactGroup.getDescription().isEmpty() || artifactGroup.getDescription().isEmpty())) {
                    // This condition is always true when both descriptions are non-null, so old
                    // and new descriptions are recorded on every update, changed or not; a null
                    // description on either side throws here and ends up as a system exception.
                    auditDataManager.addOldTextValue("Description", artifactGroup.getDescription());
                    auditDataManager.addNewTextValue("Description", artifactGroupVO.getDescription());
                    LOGGER.debug("old Description " + artifactGroup.getDescription() + " and new is " + artifactGroupVO.getDescription());
                }
  

                /*
                 * Recording old and new Name for the audit log during update
                 */
                if ((artifactGroupVO.getName().isEmpty() || !artifactGroupVO.getName().isEmpty()) && (!artifactGroup.getName().isEmpty() || artifactGroup.getName().isEmpty())) {
                    // As with the description, the name is recorded on every update regardless of
                    // change.
                    auditDataManager.addOldTextValue("Name", artifactGroup.getName());
                    auditDataManager.addNewTextValue("Name", artifactGroupVO.getName());
                    LOGGER.debug("old Name " + artifactGroup.getName() + " and new is " + artifactGroupVO.getName());
                }

                /*
                 * Setting the values for the audit log
                 */                
                auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
                auditDataManager.setEntityType("Artifact group");
                auditDataManager.setProjectId(projectId);
                // Captured before the name is overwritten below, so the update activity entry can
                // report the previous name.
                oldName = artifactGroup.getName();

                /*
                 * Checking for authorization
                 */
                RbacFolderTreeHandler.authorizeUpdateAction((Session) session, tenantVO, "ENTITY_TYPE_ARTIFACTGROUP", activity.getPathMap().getId(), parentPath,almquery);
            }
			artifactGroup.setName(artifactGroupVO.getName());
            artifactGroup.setDescription(artifactGroupVO.getDescription());
            Timestamp time = new Timestamp(System.currentTimeMillis());
            artifactGroup.setLastModifiedOn(time);
            artifactGroup.setLastModifiedBy(appUser);

            if (artifactGroupVO.getId() == null) {
                session.save(artifactGroup);
                
                activityLogForReleasePlanModule(session,"RP_ACT_CREATE" ,almquery.getUserId(), artifactGroupVO.getProjectId(),artifactGroupVO.getTeamId(), "Artifact group".toLowerCase(),artifactGroupVO.getName(),null);
		
            } else {

                // On update the returned entity id comes from the VO, overwriting the
                // duplicate-name lookup result, which matched this same group or was null.
                artifactGroupId = artifactGroupVO.getId();
                session.update(artifactGroup);

                /*
                 * Saving Audit Log
                 */
                if (auditDataManager != null) {
                    auditDataManager.commit();
                }
				
				// An update activity entry is written only when the name actually changed;
				// description-only edits are recorded in the audit log but not in the activity
				// log.
				if(oldName!=null && !oldName.equals(artifactGroupVO.getName()))
				{
					activityLogForReleasePlanModule(session,"RP_ACT_UPDATE",almquery.getUserId(),artifactGroupVO.getProjectId(),artifactGroupVO.getTeamId(),"Artifact group".toLowerCase(),artifactGroupVO.getName(),oldName);
				}
            }

            statusvo = new ALMStatusVO();
            statusvo.setSuccessful(true);
            // Only reachable with a non-null id on both paths: a new id from the sequence on
            // create, the VO id on update.
            if (artifactGroupId != null) {
                statusvo.setEntityId(artifactGroupId.toString());
            }
            statusvo.setMessage("Artifact saved successfully");
        } catch (AuthorizationFailedException ex) {
            LOGGER.debug(" AuthorizationFailedException in ReleaseServiceBeanImpl->handleSaveArtifactGroup");
            String jsonErrorMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.shared.errors.userNotAuthorizedToCreateNode");
            throw new StestException(jsonErrorMsg);
        } catch (StestException se) {
            LOGGER.debug(" StestException in ReleaseServiceBeanImpl->handleSaveArtifactGroup");
            throw se;

        } catch (Throwable th) {

            LOGGER.debug(" Throwable in artifactServiceBeanImpl->handleSaveArtifactGroup");
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveArtifactGroup");
        }
        return statusvo;
    }
	
	/**
     * Fetches the Master data for Release Plan
     * If any of the services fail , fetching the following master data fails
	 * @param session
	 * @param releasePlanQueryVO
     * @return ReleaseMasterDataVO
	 */
	@Override
	protected ReleaseMasterDataVO handleGetReleaseSystemMasterData(org.hibernate.Session session, ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO) throws StestException 
	{
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetReleaseSystemMasterData");
        ReleaseMasterDataVO releaseMasterDataVO = null;
        try {
            releaseMasterDataVO = new ReleaseMasterDataVO();
            // Each block runs only when its flag is set; with neither flag the result is an empty
            // ReleaseMasterDataVO, never null.
            if (releasePlanQueryVO.getFetchTaskMasterData()) {               
                // The other service implementations are instantiated directly and given this
                // session, so their reads share this transaction.
                TaskServiceBeanImpl taskServiceBeanImpl = new TaskServiceBeanImpl();
                TaskRegMasterDataVO taskRegMasterDataVO = taskServiceBeanImpl.handleGetTaskRegMasterData((Session) session,tenantVO, releasePlanQueryVO.getTaskQueryVO());
                releaseMasterDataVO.setTaskRegMasterData(taskRegMasterDataVO);

            }
            if (releasePlanQueryVO.getFetchAcceptanceTestMasterData()) {             
                BacklogServiceBeanImpl backlogServiceBeanImpl = new BacklogServiceBeanImpl();
                AcceptanceTestMasterDataVO acceptanceTestMasterDataVO = backlogServiceBeanImpl.handleGetAcceptanceTestMasterData((Session) session,tenantVO, releasePlanQueryVO.getAcceptanceTestQueryVO());
                releaseMasterDataVO.setAcceptanceTestMasterData(acceptanceTestMasterDataVO);

            }

        } catch (StestException se) {
            LOGGER.printStackTrace(se);
            throw se;
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetReleaseSystemMasterData");
        }
        return releaseMasterDataVO;
	}
}
