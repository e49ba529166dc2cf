package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup;
import com.tcs.stest.alm.entity.rplan.ArtifactGroupFactory;
import com.tcs.stest.alm.entity.rplan.BuildToReqMap;
import com.tcs.stest.alm.entity.rplan.BuildToReqMapFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;

import javax.ejb.SessionBean;
import org.hibernate.Session;

@SuppressWarnings({ "serial", "rawtypes", "unused", "unchecked" })
public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

	/**
	 * Moves a node of the release plan tree to a new position among its siblings.
	 */
	@Override
	protected void handleReorderReleasePlanTree (Session session, TenantVO tenantVO, ReorderVO reorderVO, ALMQueryVO qvo) throws StestException, AuthorizationFailedException {
		StestLogger.startMethodInstrument(getClass().getName(), "handleReorderReleasePlanTree"); 

		String nodeType = null;
		String customNodeType = reorderVO.getCustomNodeType();
		try {
			String userId = reorderVO.getReorderedBy();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser (session, userId); 

			// The user key is stored on qvo before any branch runs, because every
			// authorizeUpdateAction call below receives this qvo.
			qvo.setUserPK(appUser.getId());
			Long sourceNodeId = reorderVO.getSourceNodeId();
			Long destinationNodeId = reorderVO.getDestinationNodeId();
			Long projectId = reorderVO.getDestinationProjectId();
			Integer insertSequence = null;
			if(reorderVO.getInsertSequence() != null) {
				insertSequence = reorderVO.getInsertSequence();
			}

			String destinationNodePath = null;
			Phase phase = null;
			Release release = null;
			Activity activity = null;
			TestSet testSet = null;
			ArtifactGroup artifactGroup = null;
			String reOrderedPath = null;
			Long sourceId = null;
			String sourcePath = null;
			Integer sourceSequence = null;
			String sourceParentPath = null;
			Integer maxSequence = null;
			Long parentPathMapId = null;

			// customNodeType must be non-null. A null here raises a NullPointerException, which
			// the final catch wraps as StestSystemException. A value matching no branch changes
			// nothing.
			if (customNodeType.equals("P")) {

				boolean isBacklogModuleAvailable = BaseUtilities.isFromBacklogModule(session, projectId);
				// With the backlog module the node is treated as a sprint, otherwise as a phase
				// under a release. The entity type used for authorization follows that choice.
				String entityType = (isBacklogModuleAvailable)?"ENTITY_TYPE_SPRINT":"ENTITY_TYPE_RELEASE";
				boolean phaFlag = true;
				if(!isBacklogModuleAvailable){
					LOGGER.debug("destinationNodeId: "+destinationNodeId);
					release = ReleaseFactory.findByPrimaryKey(session,destinationNodeId);
					String parentPath = release.getPathMap().getPath();
					parentPathMapId = release.getPathMap().getId();

					LOGGER.debug("sourceNodeId: "+sourceNodeId);
					phase = PhaseFactory.findByPrimaryKey(session, sourceNodeId);
					nodeType = "Phase";

					RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, entityType, parentPathMapId, parentPath, qvo);

					LOGGER.debug("sourceSequence: "+phase.getSequence());		
					sourceSequence = phase.getSequence();

					if(insertSequence != null){
						// Only the non-backlog path passes the destination release id through as
						// desId. The phase factory call does not take it.
						phaFlag = reorderSequenceOfSameParent(session,release.getId(),sourceSequence,insertSequence,null,customNodeType,destinationNodeId,projectId);
					}
					else{
						// No insert position means the phase moves to the end. The target becomes
						// the highest sequence already used under that release.
						maxSequence = PhaseFactory.getMaxSequenceNo(session, release.getId());
						phaFlag = reorderSequenceOfSameParent(session,release.getId(),sourceSequence,null,maxSequence,customNodeType,destinationNodeId,projectId);
					}
				}
				else{
					LOGGER.debug("sourceNodeId: "+sourceNodeId);
					phase = PhaseFactory.findByPrimaryKey(session, sourceNodeId);
					String parentPath = phase.getPathMap().getPath();
					parentPathMapId = phase.getPathMap().getId();
					nodeType = "Sprint";

					RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, entityType, parentPathMapId, parentPath, qvo);

					release = phase.getRelease();

					LOGGER.debug("sourceSequence: "+phase.getSequence());		
					sourceSequence = phase.getSequence();

					if(insertSequence != null){
						phaFlag = reorderSequenceOfSameParent(session,release.getId(),sourceSequence,insertSequence,null,customNodeType,null,projectId);
					}
					else{
						maxSequence = PhaseFactory.getMaxSequenceNo(session, release.getId());
						phaFlag = reorderSequenceOfSameParent(session,release.getId(),sourceSequence,null,maxSequence,customNodeType,null,projectId);
					}
				}

				// The final sequence depends on the factory result and on whether a position was
				// given. If the factory succeeded, the node takes the requested position, or
				// maxSequence when none was given. If it returned false, the node lands one slot
				// before the request, so insertSequence 5 gives sequence 4. The same rule repeats
				// in every branch below.
				if(phaFlag && insertSequence != null){
					phase.setSequence(insertSequence);
				}
				else if(phaFlag && insertSequence == null){
					phase.setSequence(maxSequence);
				}
				else{
					phase.setSequence(insertSequence-1);
				}

				phase.setLastModifiedBy(appUser);
				phase.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
				// The sibling sequences have already been shifted by the factory call above. Only
				// after that is the moved node written with its new sequence.
				session.update(phase); 

			} else if(customNodeType.equals("R") && destinationNodeId == null){
				boolean relFlag = true;
				LOGGER.debug("sourceNodeId: "+sourceNodeId);
				release = ReleaseFactory.findByPrimaryKey(session, sourceNodeId);
				nodeType = "Release";
				LOGGER.debug("releaseId: "+release.getId());
				String parentPath = release.getPathMap().getPath();
				parentPathMapId = release.getPathMap().getId();
				String entityType = "ENTITY_TYPE_RELEASE";

				RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, entityType, parentPathMapId, parentPath, qvo);

				sourceSequence = release.getSequence();
				LOGGER.debug("insertSequence: "+insertSequence);
				if(insertSequence != null){
					// Releases have no parent node, so parentId is null and the sibling set is
					// scoped by projectId instead.
					relFlag = reorderSequenceOfSameParent(session,null,sourceSequence,insertSequence,null,customNodeType,null,projectId);
				}
				else{
					// For releases the maximum is taken across the whole project, not under a
					// parent.
					maxSequence = ReleaseFactory.getMaxSequenceNo(session, projectId);
					relFlag = reorderSequenceOfSameParent(session, null, sourceSequence,null,maxSequence,customNodeType,null,projectId);
				}

				if(relFlag && insertSequence != null){
					release.setSequence(insertSequence);
				}
				else if(relFlag && insertSequence == null){
					release.setSequence(maxSequence);
				}
				else{
					release.setSequence(insertSequence-1);
				}

				release.setLastModifiedBy(appUser);
				release.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
				session.update(release); 

			}
			else if (customNodeType.equals("ACT")) {
				boolean tcFlag = true;
				// For activities, test suites and artifact groups, authorization is checked
				// against the destination parent's path. The node being moved is loaded only after
				// that check passes.
				phase = PhaseFactory.findByPrimaryKey(session, destinationNodeId);
				nodeType = "Activity";
				String parentPath = phase.getPathMap().getPath();
				parentPathMapId = phase.getPathMap().getId();
				String entityType = "ENTITY_TYPE_PHASE";

				RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, entityType, parentPathMapId, parentPath, qvo);

				activity = ActivityFactory.findByPrimaryKey(session, sourceNodeId);
				sourceSequence = activity.getSequence();

				if(insertSequence != null){
					// Project and destination ids are not used below the release and phase level,
					// so both are passed as null.
					tcFlag = reorderSequenceOfSameParent(session,phase.getId(),sourceSequence,insertSequence,null,customNodeType,null,null);
				}
				else{
					maxSequence = ActivityFactory.getMaxSequenceNo(session, phase.getId());
					tcFlag = reorderSequenceOfSameParent(session, phase.getId(), sourceSequence,null,maxSequence,customNodeType,null,null);
				}

				if(tcFlag && insertSequence != null){
					activity.setSequence(insertSequence);
				}
				else if(tcFlag && insertSequence == null){
					activity.setSequence(maxSequence);
				}
				else{
					activity.setSequence(insertSequence-1);
				}

				activity.setLastModifiedBy(appUser);
				activity.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
				session.update(activity); 

			}
			else if(customNodeType.equals("TS")){
				boolean tsFlag = true;
				nodeType = "Test Suite";
				activity = ActivityFactory.findByPrimaryKey(session, destinationNodeId);
				String parentPath = activity.getPathMap().getPath();
				parentPathMapId = activity.getPathMap().getId();
				String entityType = "ENTITY_TYPE_ACTIVITY";

				RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, entityType, parentPathMapId, parentPath, qvo);

				testSet = TestSetFactory.findByPrimaryKey(session, sourceNodeId);
				sourceSequence = testSet.getSequence();

				if(insertSequence != null){
					tsFlag = reorderSequenceOfSameParent(session,activity.getId(),sourceSequence,insertSequence,null,customNodeType,null,null);
				}
				else{
					maxSequence = TestSetFactory.getMaxSequenceNo(session,activity.getId());
					tsFlag = reorderSequenceOfSameParent(session, activity.getId(), sourceSequence,null,maxSequence,customNodeType,null,null);
				}

				if(tsFlag && insertSequence != null){
					testSet.setSequence(insertSequence);
				}
				else if(tsFlag && insertSequence == null){
					testSet.setSequence(maxSequence);
				}
				else{
					testSet.setSequence(insertSequence-1);
				}

				testSet.setLastModifiedBy(appUser);
				testSet.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
				session.update(testSet); 

			}
			else if(customNodeType.equals("AG")){
				boolean agFlag = true;
				nodeType = "Artifact group";
				activity = ActivityFactory.findByPrimaryKey(session, destinationNodeId);
				String parentPath = activity.getPathMap().getPath();
				parentPathMapId = activity.getPathMap().getId();
				String entityType = "ENTITY_TYPE_ACTIVITY";

				RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, entityType, parentPathMapId, parentPath, qvo);

				artifactGroup = ArtifactGroupFactory.findByPrimaryKey(session, sourceNodeId);
				sourceSequence = artifactGroup.getSequence();

				if(insertSequence != null){
					agFlag = reorderSequenceOfSameParent(session,activity.getId(),sourceSequence,insertSequence,null,customNodeType,null,null);
				}
				else{
					maxSequence = ArtifactGroupFactory.getMaxSequenceNo(session, activity.getId());
					agFlag = reorderSequenceOfSameParent(session, activity.getId(), sourceSequence,null,maxSequence,customNodeType,null,null);
				}

				if(agFlag && insertSequence != null){
					artifactGroup.setSequence(insertSequence);
				}
				else if(agFlag && insertSequence == null){
					artifactGroup.setSequence(maxSequence);
				}
				else{
					artifactGroup.setSequence(insertSequence-1);
				}

				artifactGroup.setLastModifiedBy(appUser);
				artifactGroup.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
				session.update(artifactGroup);
			}
		}catch(AuthorizationFailedException ex){
			HashMap<String, String> labelMap = new HashMap<String, String>();
			labelMap.put("entityName", nodeType);
			String msg = "alm.req.errors.userNotAuthorizedToUpdateNode";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
			throw new AuthorizationFailedException(msg, ex);
		} catch (StestException ste) {
			throw ste;
		} catch (Throwable t) {
			throw new StestSystemException(t);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
					"handleReorderReleasePlanTree");
		}
	}


	/**
	 * This method will reorder the order of nodes in the tree.
	 */
	private boolean reorderSequenceOfSameParent (Session session,Long parentId ,Integer sourceSequence ,Integer insertSequence, Integer maxSequence, String customNodeType,Long desId, Long project) throws SQLException {
		StestLogger.startMethodInstrument(getClass().getName(), "reorderSequenceOfSameParent"); 
		boolean flag = true;

		try{
			// These are independent checks rather than an else-if chain. An unmatched node type
			// leaves flag at its default of true.
			if(customNodeType.equals("R")){
				flag = ReleaseFactory.reorderSequenceOfSameParent(session, parentId, sourceSequence, insertSequence, maxSequence,desId, project);
			}

			// Only the release factory receives desId and project. The other factories take just
			// the parent id and the sequences.
			if(customNodeType.equals("P")){
				flag = PhaseFactory.reorderSequenceOfSameParent(session,parentId,sourceSequence,insertSequence, maxSequence);
			} 

			if(customNodeType.equals("ACT")){
				flag = ActivityFactory.reorderSequenceOfSameParent(session,parentId,sourceSequence,insertSequence, maxSequence);
			}

			if(customNodeType.equals("TS")){
				flag = TestSetFactory.reorderSequenceOfSameParent(session,parentId,sourceSequence,insertSequence,maxSequence);
			}

			if(customNodeType.equals("AG")){
				flag = ArtifactGroupFactory.reorderSequenceOfSameParent(session,parentId,sourceSequence,insertSequence,maxSequence);
			}
		} catch (SQLException ex) {
			throw ex;
		} finally{
			StestLogger.endMethodInstrument(getClass().getName(),
			"reorderSequenceOfSameParent");
		}
		return flag;
	}

	/**
	 * Recalculates the schedule status of a build-to-requirement mapping from the state of its tasks.
	 */
	protected BuildToReqMap changeScheduleStatusforPhase(Session session, String action,
			String newRequirementsVersionIds, Release release, Long projectId, BuildToReqMap buildToReqMap, Task task) {
		StestLogger.startMethodInstrument(getClass().getName(),
		"changeScheduleStatusforPhase");

		try {

			LOGGER.debug("action =====>" + action);
			LOGGER.debug("buildToReqMapId =====>" + newRequirementsVersionIds);
			DomainValues status;
			// The plan action updates every listed mapping of the release in one call and returns
			// null. It never touches the buildToReqMap argument.
			if (ALMApplicationProperties.RELEASE_STATUS_PLAN.equalsIgnoreCase(action)) {
				status = com.tcs.stest.alm.entity.DomainValuesFactory.findByStateType(session, "REQUIREMENT_SCHEDULE_STATUS",projectId, "P");
				BuildToReqMapFactory.updatescheduleStatus(session, release.getId(),newRequirementsVersionIds,status.getId());
				return null;
			}
			// Create only promotes a D status to I. It returns the mapping without calling
			// session.update, so persisting it is left to the caller.
			if (ALMApplicationProperties.RELEASE_STATUS_CREATE.equalsIgnoreCase(action)) {
				LOGGER.debug("buildToReqMap.getScheduleStatus().getStateType()==>" + buildToReqMap.getScheduleStatus().getStateType()+"==projectId==>"+projectId);

				// The stored state type is trimmed and compared case-insensitively.
				if (buildToReqMap.getScheduleStatus().getStateType().trim().equalsIgnoreCase("D")) {
					LOGGER.debug("updating schedule status to Planned");
					status = com.tcs.stest.alm.entity.DomainValuesFactory.findByStateType(session, "REQUIREMENT_SCHEDULE_STATUS",projectId, "I");
					buildToReqMap.setScheduleStatus(status);
				}

				return buildToReqMap;

			} else if (ALMApplicationProperties.RELEASE_STATUS_UPDATE.equalsIgnoreCase(action) || ALMApplicationProperties.RELEASE_STATUS_DELETE.equalsIgnoreCase(action)) {

				LOGGER.debug("buildToReqMap==>" + buildToReqMap);
				LOGGER.debug("buildToReqMap.getScheduleStatus().getId==>" + buildToReqMap.getScheduleStatus().getId());
				LOGGER.debug("buildToReqMap.getScheduleStatus().getStateType()==>" + buildToReqMap.getScheduleStatus().getStateType());

				int blockCount = TaskFactory.getCountforStatusofTasksForPhase(session, buildToReqMap.getId(), new Long(0), "TASK_STATUS_BLOCKED");
				// A single blocked task is enough to force O, whatever the other tasks are.
				if (blockCount > 0) {
					status = com.tcs.stest.alm.entity.DomainValuesFactory.findByStateType(session, "REQUIREMENT_SCHEDULE_STATUS",projectId, "O");
					buildToReqMap.setScheduleStatus(status);
					session.update(buildToReqMap);
				} else {
					int cancelCount = TaskFactory.getCountforStatusofTasksForPhase(session, buildToReqMap.getId(), new Long(0), "TASK_STATUS_CANCELLED");
					// No tasks, or every task cancelled, returns the mapping to P. For example, 4
					// total with 4 cancelled gives P.
					if (buildToReqMap.getTotalTasks().intValue() == 0
							|| buildToReqMap.getTotalTasks().intValue() == cancelCount) {
						status = com.tcs.stest.alm.entity.DomainValuesFactory.findByStateType(session, "REQUIREMENT_SCHEDULE_STATUS",projectId, "P");
						buildToReqMap.setScheduleStatus(status);
						session.update(buildToReqMap);
					} else {

						int closedCount = TaskFactory.getCountforStatusofTasksForPhase(session, buildToReqMap.getId(), new Long(0), "TASK_STATUS_CLOSED");
						// D requires at least one task, with every task closed or closed plus
						// cancelled. For example, 5 total with 3 closed and 2 cancelled gives D.
						if (buildToReqMap.getTotalTasks().intValue() > 0
								&& (buildToReqMap.getTotalTasks().intValue() == closedCount || buildToReqMap.getTotalTasks().intValue() == closedCount + cancelCount)) {
							status = com.tcs.stest.alm.entity.DomainValuesFactory.findByStateType(session, "REQUIREMENT_SCHEDULE_STATUS",projectId, "D");
							buildToReqMap.setScheduleStatus(status);
							session.update(buildToReqMap);
						} else {
							int progressCount = TaskFactory.getCountRemainingInProgressTask(session, buildToReqMap.getId(), new Long(0));
							// Remaining tasks with any still in progress give I. Otherwise the
							// status falls back to P.
							if (progressCount > 0) {
								status = com.tcs.stest.alm.entity.DomainValuesFactory.findByStateType(session, "REQUIREMENT_SCHEDULE_STATUS",projectId, "I");
								buildToReqMap.setScheduleStatus(status);
								session.update(buildToReqMap);
							} else {
								status = com.tcs.stest.alm.entity.DomainValuesFactory.findByStateType(session, "REQUIREMENT_SCHEDULE_STATUS",projectId, "P");
								buildToReqMap.setScheduleStatus(status);
								session.update(buildToReqMap);
							}

						}
					}

				}

			}
		} catch (Throwable t) {
			throw new StestSystemException(t);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
					"changeScheduleStatusforPhase");
		}
		// Any action other than plan, create, update or delete falls through with no change and
		// returns null.
		return null;
	}

}
