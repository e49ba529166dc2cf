package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.MoveBacklogTasksAndAcceptanceTestsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger
			.getLogger(BacklogServiceBeanImpl.class.getName());

    /**
     * planBacklog : method to plan backlog to requirement
     *
     * @param backlogVO
     * @return ALMStatusVO
     * @throws StestException
     */
private ALMStatusVO planBacklog(Session session,BacklogVO backlogVO, Backlog backlog, boolean isUpdate, AuditDataManager adm)
    throws StestException {
    ALMStatusVO statusVO = new ALMStatusVO();
    StestLogger.startMethodInstrument(this.getClass().getName(), "planBacklog");
    try {
        HashMap<String, String> labelMap = null;
        // Both new and updated backlogs must arrive already loaded or built; this method never
        // creates one.
        if (backlog == null) {
            throw new IllegalArgumentException("Backlog must not empty while updating backlog");
        }
        boolean isPortfolioWorkspace=BaseUtilities.isPortfolioWorkSpace(session, backlogVO.getProjectId());

        // Check ReleaseId
        Long newReleaseId = backlogVO.getReleaseId();
        // A backlog without a release counts as unplanned, so any given release is treated as a
        // change.
        Long oldReleaseId = (backlog.getRelease() != null ? backlog.getRelease().getId() : null);
        LOGGER.debug("newReleaseId " + newReleaseId + " oldReleaseId " + oldReleaseId);
        // Planning runs only when a release is given and differs from the current one; re-sending
        // the same release skips every release check below.
        if (newReleaseId != null && !("").equals(newReleaseId) &&
            (oldReleaseId == null || (oldReleaseId != null && !oldReleaseId.equals(newReleaseId)))) {
            Release newRelease = (Release) ReleaseFactory.findByPrimaryKey(session, newReleaseId);
            if (newRelease == null) {
                throw new IllegalStateException("No release found for newReleaseId: " + newReleaseId);
            }
            //for checking whether release is baselined or not.
            String relStatusStateType = newRelease.getStatus().getStateType();
            if (relStatusStateType != null && "B".equals(relStatusStateType)) {
                String msg = "alm.backlog.errors.backlogCannotBePlannedInBaselinedRelease";
                labelMap = new HashMap<String, String>();
                labelMap.put("blogTypeNamePlural", backlog.getBacklogType().getDisplayNamePlural());
                labelMap.put("release", newRelease.getName());
                msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                throw new StestException(msg);
            }

            // checking if backlog team is tagged to release or not
            Boolean isReleaseBelongToBlogTeam =
                this.checkReleaseIsTaggedToBacklogTeam(session, newReleaseId, backlog.getTeam().getId());
            if (!isReleaseBelongToBlogTeam) {
                String msg = "alm.backlog.errors.releaseDoesntBelongToBacklogTeam";
                throw new StestException(msg);
            }
            //planning parent blog to release
            if (isUpdate) {
                // A parent planned in some release forces its children into that same release; an
                // unplanned parent places no limit.
                Backlog parentBlog = backlog.getParentBacklog();
                Release parentBlogRel = (parentBlog != null ? parentBlog.getRelease() : null);
                if (parentBlogRel != null) {
                    Long parentBlogRelId = parentBlogRel.getId();
                    if (!newReleaseId.equals(parentBlogRelId)) {
                        String msg = "alm.backlog.errors.parentBlogPlannedInAnotherRelease";
                        labelMap = new HashMap<String, String>();
                        labelMap.put("parentBlog", parentBlog.getBacklogId());
                        labelMap.put("parentBlogRelId", parentBlogRel.getName());
                        labelMap.put("release", newRelease.getName());
                        msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                        throw new StestException(msg);
                    }
                }

                //planning parent to release, child backlog link also. if the child backlog is not already planned.

                List childBlogs = BacklogFactory.getAllChildBacklogs(session, backlog.getId());
                if (childBlogs != null) {
                    Iterator childBlogItr = childBlogs.iterator();
                    Backlog childBlog = null;
                    Long childBlogRelId = null;
                    Long childBlogTeamId = null;
                    AuditDataManager childBlogAdm = null;
                    String childBacklogEntityTypeDV = null;
                    // All child changes and their audit records are stamped with the requesting
                    // user and one shared timestamp, also applied to the parent below.
                    String childBlogPlanUserId = backlogVO.getCreatedByUserId();
                    Long childBlogOldRelId = null;
                    final Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
                    ReqAndTestCaseServiceUtilities.throwErrorIfNull(childBlogPlanUserId, "userId");
                    AppUser appUserEntity = (AppUser) AppUserFactory.findByUserId(session, childBlogPlanUserId);
                    if (appUserEntity == null) {
                        throw new IllegalStateException("No AppUser found for userId: " + childBlogPlanUserId);
                    }
                    // The parent gets the same stamp as its children, but it is only persisted by
                    // the update further down.
                    backlog.setLastUpdatedOn(lastUpdatedOn);
                    backlog.setLastUpdatedBy(appUserEntity);
                    while (childBlogItr.hasNext()) {
                        childBlog = (Backlog) childBlogItr.next();
                        childBlogRelId =
                                (childBlog.getRelease() != null ? childBlog.getRelease().getId() : null);
                        // Any child already planned in a different release aborts the whole plan;
                        // children are checked one at a time, so earlier children in the list may
                        // already be updated and flushed.
                        if (childBlogRelId != null && !(childBlogRelId.equals(newReleaseId))) {
                            labelMap = new HashMap<String, String>();
                            labelMap.put("blogId", backlog.getBacklogId());
                            labelMap.put("releaseName", newRelease.getName());
                            String msg = "alm.backlog.errors.childBlogPlannedInAnotherRelease";
                            msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                            throw new StestException(msg);
                        }

                        // Only unplanned children are pulled into the new release; children
                        // already in this release are left alone.
                        if (childBlogRelId == null) {
                            childBlogTeamId = (childBlog.getTeam() != null ? childBlog.getTeam().getId() : null);
                            // A child without a team skips the team check and is still linked to
                            // the release.
                            if (childBlogTeamId != null) {
                                boolean isBlogTeamPartOfRelease =
                                    this.checkBacklogTeamIsPartOfRelease(session, newReleaseId, childBlogTeamId);
                                if (!isBlogTeamPartOfRelease) {
                                    String msg = "alm.backlog.errors.childBlogTaggedToAnotherTeam";
                                    labelMap = new HashMap<String, String>();
                                    labelMap.put("blogId", backlog.getBacklogId());
                                    msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                                    throw new StestException(msg);
                                }
                            }
                            // linking child backlog to release.
                            childBlogOldRelId =
                                    (childBlog.getRelease() != null ? childBlog.getRelease().getId() : null);
                            BacklogVO childBlogVO = new BacklogVO();
                            childBlogVO.setIsUpdate(true);
                            childBlogVO.setReleaseId(newReleaseId);
                            
                            // In a portfolio workspace the request's project may not be the
                            // backlog's own, so the backlog's project is used for ranking and
                            // auditing.
                            if(isPortfolioWorkspace) {
                            	childBlogVO.setProjectId(backlog.getProject().getId());
                            }else {
                            childBlogVO.setProjectId(backlogVO.getProjectId());   
                            }
                            
                            // Reorder Backlog Rank
                            this.reorderBacklogRank(session, childBlogVO, childBlog);
                            childBlog.setRelease(newRelease);
                            session.update(childBlog);
                            // Flushed before auditing so the audit commit sees the child's new
                            // release.
                            session.flush();

                            // Each child gets its own audit record, separate from the parent's
                            // adm.
                            childBlogAdm = new AuditDataManager(session, appUserEntity, lastUpdatedOn);
                            // Entity type is built from the backlog type id, for example type 12
                            // gives "BLOG-ENTITY-TYPE-12".
                            childBacklogEntityTypeDV =
                                    StestUtilities.stringConcat("BLOG-ENTITY-TYPE-",
                                                                childBlog.getBacklogType().getId().toString());
                            childBlogAdm.addOldReleaseId("Release",
                                                         childBlogOldRelId);
                            childBlogAdm.addNewReleaseId("Release", newReleaseId);
                            
                            if(isPortfolioWorkspace) {
                                childBlogAdm.setProjectId(backlog.getProject().getId());
                            }else {
                                childBlogAdm.setProjectId(backlogVO.getProjectId());   
                            }
                            childBlogAdm.setAuditType("AUDIT-TYPE-MODIFY");
                            childBlogAdm.setEntityType(childBacklogEntityTypeDV);
                            childBlogAdm.setEntityId(childBlog.getId());
                            childBlogAdm.commit();
                        }
                    }
                }
            }

            /*Dependency check*/
            String domainCategoryId = "BLOG_TO_BLOG_MAPPING_TYPE";
            String domainId = "BACKLOG_DEPENDENCY";
            DomainValues mappingType =
                DomainValuesFactory.loadEntityByDomainId(session, domainCategoryId, domainId);
            List dependenciesData =
                BacklogFactory.getDependenciesIdAndStatusConditionForBacklog(session, backlog.getId(),
                                                                             mappingType.getId());
            if (dependenciesData != null && !dependenciesData.isEmpty()) {
                Iterator itr = dependenciesData.iterator();
                Long toBlogPk = null;
                String statusConditionIdCSV = null;
                Backlog toBlog = null;
                boolean statusMismatch = false;
                String errorDetails = null;
                int count = 1;
                Object[] row = null;
                while (itr.hasNext()) {
                    int index = 0;
                    Long toBlogCurrentStatus = null;
                    row = (Object[]) itr.next();
                    // Each dependency row holds the target backlog key first and a comma-separated
                    // list of allowed status ids second; index walks the row in that order.
                    toBlogPk = new Long(row[index++].toString());
                    statusConditionIdCSV = (String) row[index++];
                    
                    toBlog = (Backlog) BacklogFactory.findByPrimaryKey(session, toBlogPk);
                    if (toBlog != null) {
                        toBlogCurrentStatus = toBlog.getStatus().getId();
                    }
                    
                    // A null condition list adds nothing to the error and leaves statusMismatch
                    // untouched, so such a dependency never blocks planning.
                    String[] statusConditionIds =
                        statusConditionIdCSV != null ? statusConditionIdCSV.split(",") : null;
                    ArrayList<Long> statusConditionList = new ArrayList<Long>();
                    if (statusConditionIds != null) {
                        for (index = 0; index < statusConditionIds.length; index++) {
                            // Any non-numeric entry in the list throws NumberFormatException,
                            // which the outer catch turns into a StestSystemException.
                            Long stCdnId = Long.parseLong(statusConditionIds[index].toString());
                            statusConditionList.add(stCdnId);
                        }
                        // If the target backlog is missing, toBlogCurrentStatus stays null and is
                        // treated as a mismatch unless the list itself contains null.
                        if (statusConditionList.size() > 0 && statusConditionList.contains(toBlogCurrentStatus)) {
                            // Status matches
                            if (toBlog != null) {
                                LOGGER.debug("condition Matches for the req " + toBlog.getBacklogId());
                            }
                        } else {
                            // Mismatches are collected rather than thrown at once, so one error
                            // can report every failing dependency, numbered 1, 2, 3 and so on.
                            statusMismatch = true;
                            String requiredStatusCsv = null;
                            for (Iterator iterator = statusConditionList.iterator(); iterator.hasNext();) {
                                Long statusConditionId = (Long) iterator.next();
                                DomainValues status =
                                    DomainValuesFactory.getStatusDVByDomainValuePk(session, statusConditionId);
                                if (requiredStatusCsv == null) {
                                    requiredStatusCsv = status.getDomainValue();
                                } else {
                                    requiredStatusCsv += (", " + status.getDomainValue());
                                }
                            }
                            String message = null;
                            if (toBlog != null) {
                                // count only advances when a detail line is produced, so the
                                // numbering stays gapless even when a target backlog is missing.
                                message =
                                        String.format(ALMApplicationProperties.BACKLOG_SHEDULE_DEPENDENCY_FAILED_DETAILS,
                                                      count++, toBlog.getBacklogId(),
                                                      toBlog.getStatus().getDomainValue(), requiredStatusCsv);
                            }
                            // When toBlog is null, message is null and string concatenation
                            // appends the text "null" to the details.
                            if (errorDetails == null) {
                                errorDetails = message;
                            } else {
                                errorDetails += message;
                            }
                        }
                    }
                }

                // Thrown only after all rows are examined, before the release is assigned to the
                // backlog, so a failed check leaves the backlog's release unchanged.
                if (statusMismatch) {
                    String key =
                        String.format(ALMApplicationProperties.BACKLOG_SCHEDULE_DEPENDENCY_ERROR_MSG, errorDetails);
                    ReqAndTestCaseServiceUtilities.throwStestException(key, "ERR_REQ_TC_002");
                }
            }

            LOGGER.debug("newReleaseId set is " + newReleaseId);
            LOGGER.debug("setting release in else part: " + newRelease.getName());
          //For Independent Program funtionality 
            if(backlog.getPortfolioParentBacklog2()!=null && backlog.getPortfolioParentBacklog2().getEnterpriseRelease() != null){
                Release release = new ReleaseImpl();
                Long enterpriseRelId = backlog.getPortfolioParentBacklog2().getEnterpriseRelease().getId();
                release =  ReleaseFactory.getProgramReleaseByEnterpriseRel(session, enterpriseRelId, backlog.getProject().getId());
                // No mapped program release means no restriction.
                if(release!=null && !release.equals(newRelease)){
                	 String message  = "alm.backlog.errors.cannotPlanInIndependentRelease";
                     labelMap = new HashMap<String, String>();
                     labelMap.put("blogId", backlog.getBacklogId());
                     labelMap.put("releaseName", newRelease.getName());
                     labelMap.put("parentBlogType", backlog.getPortfolioParentBacklog2().getPortfolioBacklogType().getName());
                     labelMap.put("vsReleaseName", backlog.getPortfolioParentBacklog2().getEnterpriseRelease().getName());
                     message = BaseUtilities.getJSONMsgWithLabelParams(message, labelMap);
                     throw new StestException(message);
                 }
             }
            // Set only after every check has passed, so a rejected plan never changes the
            // backlog's release.
            backlog.setRelease(newRelease);
        } else if (oldReleaseId != null && newReleaseId == null) {
            LOGGER.debug("old release not null and new release null");
            LOGGER.debug("old release not null and new release null");
            this.unplanBacklog(session, backlogVO, backlog, true, adm);
        }
        LOGGER.debug(">>>backlog.getRelease() : " + backlog.getRelease() + ">>isUpdate : " + isUpdate);

        // Check SprintId
        Long newSprintId = backlogVO.getSprintId();
        Long oldSprintId = (backlog.getSprint() != null ? backlog.getSprint().getId() : null);
        Phase newSprint = null;
        LOGGER.debug("newSprintId " + newSprintId + " oldSprintId " + oldSprintId);
        // Sprint handling is independent of the release branch above and runs even when the
        // release is unchanged.
        if (newSprintId != null && !("").equals(newSprintId) &&
            (oldSprintId == null || (oldSprintId != null && !oldSprintId.equals(newSprintId)))) {
            LOGGER.debug("Blog newSprintId : " + newSprintId);
            newSprint = (Phase) PhaseFactory.findByPrimaryKey(session, newSprintId);
            if (newSprint == null) {
                throw new IllegalStateException("No sprint found for newSprintId: " + newSprintId);
            }
            // checking if backlog team present in the sprint's team or not
            Boolean isSprintBelongToBlogTeam =
                this.checkSprintIsTaggedToBacklogTeam(session, newSprintId, backlog.getTeam().getId());
            LOGGER.debug("isSprintBelongToBlogTeam : " + isSprintBelongToBlogTeam);
            if (!isSprintBelongToBlogTeam) {
                String msg = "alm.backlog.errors.sprintDoesntBelongToBacklogTeam";
                throw new StestException(msg);
            }
            LOGGER.debug("newSprintId set is " + newSprintId);
            backlog.setSprint(newSprint);
            LOGGER.debug("EnterpriseSprint()@:" + newSprint.getEnterprisePhase());
            // The enterprise sprint follows the sprint only when one exists; otherwise any
            // previous enterprise sprint is kept.
            if (newSprint.getEnterprisePhase() != null) {
                backlog.setEnterpriseSprint(newSprint.getEnterprisePhase());
            }
        } else if (oldSprintId != null && newSprintId == null) {
            LOGGER.debug("old sprint not null and new sprint null");
            // Clearing the sprint also clears the enterprise sprint so the two never disagree.
            backlog.setSprint(null);
            backlog.setEnterpriseSprint(null);
        }

        // Old and new ids are always recorded, even when unchanged; the commit only happens when a
        // CSV of backlog ids is supplied.
        if (adm != null) {
            LOGGER.debug("adm in planBacklog is not null ");
            LOGGER.debug("backlogVO.getBacklogIdCSV() " + backlogVO.getBacklogIdCSV());
            adm.addOldReleaseId("Release", oldReleaseId);
            adm.addNewReleaseId("Release", newReleaseId);
            adm.addOldPhaseId("Sprint", oldSprintId);
            adm.addNewPhaseId("Sprint", newSprintId);

            if (backlogVO.getBacklogIdCSV() != null && !backlogVO.getBacklogIdCSV().isEmpty()) {
                adm.commit();
            }
        }

        // update the entity in database if isUpdate is true
        if (isUpdate) {
            // Existing backlogs are updated and new ones saved; either way the flush at the end
            // writes them before tasks are moved.
            session.update(backlog);
            session.flush();

            if (adm != null) {
                adm.setProjectId(backlogVO.getProjectId());

                // audit maintained for linking new release when oldRelId is null and newRelId is not null
                if (oldReleaseId == null && newReleaseId != null) {
                    LOGGER.debug("audit maintained for linking new release");
                    adm.addRelToBlogMapValues("AUDIT-TYPE-LINK", newReleaseId, backlog.getId());
                }
                // audit maintained for unlinking old release and linking new release when oldRelId is not null and newRelId is not null
                else if (oldReleaseId != null && newReleaseId != null && !oldReleaseId.equals(newReleaseId)) {
                    LOGGER.debug("audit maintained for unlinking old release nd linking new release");
                    adm.addRelToBlogMapValues("AUDIT-TYPE-UNLINK", oldReleaseId, backlog.getId());
                    adm.addRelToBlogMapValues("AUDIT-TYPE-LINK", newReleaseId, backlog.getId());
                }
                // audit maintained for unlinking old release when oldRelId is not null and newRelId is null
                else if (oldReleaseId != null && newReleaseId == null) {
                    LOGGER.debug("audit maintained for unlinking old release");
                    adm.addRelToBlogMapValues("AUDIT-TYPE-UNLINK", oldReleaseId, backlog.getId());
                }

                // audit maintained for linking new sprint when oldSprintId is null and newSprintId is not null
                if (oldSprintId == null && newSprintId != null) {
                    LOGGER.debug("audit maintained for linking new sprint");
                    adm.addSprintToBlogMapValues("AUDIT-TYPE-LINK", newSprintId, backlog.getId());
                }
                // audit maintained for unlinking old sprint and linking new sprint when oldSprintId is not null and newSprintId is not null
                else if (oldSprintId != null && newSprintId != null && !oldSprintId.equals(newSprintId)) {
                    LOGGER.debug("audit maintained for unlinking old sprint nd linking new sprint");
                    adm.addSprintToBlogMapValues("AUDIT-TYPE-UNLINK", oldSprintId, backlog.getId());
                    adm.addSprintToBlogMapValues("AUDIT-TYPE-LINK", newSprintId, backlog.getId());
                }
                // audit maintained for unlinking old sprint when oldSprintId is not null and newSprintId is null
                else if (oldSprintId != null && newSprintId == null) {
                    LOGGER.debug("audit maintained for unlinking old sprint");
                    adm.addSprintToBlogMapValues("AUDIT-TYPE-UNLINK", oldSprintId, backlog.getId());
                }
            }

            //plan all under this backlog when planned to new sprint.
            if (oldSprintId == null && newSprintId != null) {
                TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
                taskService.planTask(session, backlog.getId());
                this.planAcceptanceTest(session, backlog.getId());
            }
        } else {
            // save The newly created backlog into system.
            session.save(backlog);
        }

        session.flush();

        Boolean moveBacklogTasks = false;
        // Moving is needed when the sprint changes or is removed; a first assignment is handled
        // above instead.
        if ((newSprintId != null && oldSprintId != null && newSprintId.longValue() != oldSprintId.longValue())
            || (newSprintId == null && oldSprintId != null)) {
            moveBacklogTasks = true;
        }
        LOGGER.debug("moveBacklogTasks: " + moveBacklogTasks);
        if (moveBacklogTasks) {
            MoveBacklogTasksAndAcceptanceTestsVO moveBacklogTasksAndAcceptanceTestsVO =
                backlogVO.getMoveBacklogTasksAndAcceptanceTestsVO();
            LOGGER.debug("moveBacklogTasksVO: " + moveBacklogTasksAndAcceptanceTestsVO);
            // Without a move request from the caller, tasks stay where they are even though the
            // sprint changed.
            if (moveBacklogTasksAndAcceptanceTestsVO != null) {
                LOGGER.debug("Moving Tasks of Backlog.... ");
                moveBacklogTasksAndAcceptanceTestsVO.setAppUserId(backlogVO.getUserPk());
                moveBacklogTasksAndAcceptanceTestsVO.setProjectId(backlogVO.getProjectId());
                moveBacklogTasksAndAcceptanceTestsVO.setBacklogPk(backlogVO.getBlogPk());
                moveBacklogTasksAndAcceptanceTestsVO.setOldSprintPk(oldSprintId);
                LOGGER.debug("newSprintId: " + newSprintId);
                // A null new sprint means the work returns to the backlog; otherwise it moves to
                // the new sprint.
                if (newSprintId == null) {
                    moveBacklogTasksAndAcceptanceTestsVO.setIsMovedBackToBacklog(true);
                } else {
                    moveBacklogTasksAndAcceptanceTestsVO.setNewSprintPk(newSprintId);
                    moveBacklogTasksAndAcceptanceTestsVO.setIsMovedToDiffSprint(true);
                }
                this.moveBacklogTasks(session, moveBacklogTasksAndAcceptanceTestsVO);
            }
        }
    } catch (StestException se) {
        LOGGER.debug("BACKLOG SERVICE StestException");
        statusVO.setSuccessful(false);
        // Only the message is kept; the original stack trace is dropped when rethrowing.
        throw new StestException(se.getMessage());

    } catch (Throwable th) {
        LOGGER.debug("BACKLOG SERVICE ThrowableException");
        statusVO.setSuccessful(false);
        throw new StestSystemException(th);
    } finally {
        StestLogger.endMethodInstrument(this.getClass().getName(), "planBacklog");
    }
    return statusVO;
}

    /**
     * unplanBacklog : method to unplan backlog to requirement
     *
     * @param backlogVO , Backlog
     * @return ALMStatusVO
     */
    private ALMStatusVO unplanBacklog(Session session, BacklogVO backlogVO, Backlog backlog, boolean isUpdate, AuditDataManager adm) {
        ALMStatusVO statusVO = new ALMStatusVO();
        StestLogger.startMethodInstrument(this.getClass().getName(), "unplanBacklog");
        try {
        	 HashMap<String, String> labelMap = null;
            /** If Backlog is Feature type set release to null*/
            if (backlog.getBacklogType().getName().equalsIgnoreCase("Feature")) {
            	backlog.setRelease(null);
            	/** Removing the portfolio project or enterprise release based on the valueStream and portfolioProject*/
            	if((backlog.getIsPortfolioBacklog()==null || (backlog.getIsPortfolioBacklog()!=null
            			&& !backlog.getIsPortfolioBacklog().equals("Y") && backlog.getEnterpriseRelease()!=null))
            			&& backlog.getPortfolioProject()!=null && backlog.getValueStream()==null){
            			backlog.setPortfolioProject(null);
            	}
            	// Cleared after the test above, because that test reads the enterprise release.
            	backlog.setEnterpriseRelease(null);
            }else{
            	backlog.setRelease(null);
            }
            
            // Persisted here even though the caller may update the same backlog again later.
            session.update(backlog);
            session.flush();

        } catch (Throwable th) {
            LOGGER.debug("BACKLOG SERVICE ThrowableException");
            statusVO.setSuccessful(false);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "unplanBacklog");
        }
        return statusVO;
    }
}
