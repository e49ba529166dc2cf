package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.backlog.MoveBacklogTasksAndAcceptanceTestsVO;
import com.tcs.stest.base.util.StestLogger;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements
	SessionBean {
    private static final StestLogger LOGGER = StestLogger
	    .getLogger(BacklogServiceBeanImpl.class.getName());

    /**
     * Moves a backlog item's tasks and acceptance tests out of their old sprint, either into
     * another sprint or back to the backlog, using the caller's Hibernate session.
     */
    public void moveBacklogTasks(final Session session,
	    MoveBacklogTasksAndAcceptanceTestsVO moveBacklogTasksAndAcceptanceTestsVO)
	    throws Exception {
	StestLogger.startMethodInstrument(getClass().getName(), "moveBacklogTasks");

	Long backlogId = moveBacklogTasksAndAcceptanceTestsVO.getBacklogPk();
	LOGGER.debug("backlogId: " + backlogId);

	boolean isMovedToDiffSprint = moveBacklogTasksAndAcceptanceTestsVO
		.isMovedToDiffSprint();
	boolean isMovedBackToBacklog = moveBacklogTasksAndAcceptanceTestsVO
		.isMovedBackToBacklog();
	boolean isMovedToDiffBacklog = moveBacklogTasksAndAcceptanceTestsVO
		.isMovedToDiffBacklog();

	LOGGER.debug("isMovedToDiffSprint: " + isMovedToDiffSprint);
	LOGGER.debug("isMovedBackToBacklog: " + isMovedBackToBacklog);
	LOGGER.debug("isMovedToDiffBacklog: " + isMovedToDiffBacklog);

	LOGGER.debug("OptionForCompletedTasks: "
		+ moveBacklogTasksAndAcceptanceTestsVO
			.getOptionForCompletedTasks());
	LOGGER.debug("OptionForInProgressTasks: "
		+ moveBacklogTasksAndAcceptanceTestsVO
			.getOptionForInProgressTasks());
	LOGGER.debug("OptionForNotStartedTasks: "
		+ moveBacklogTasksAndAcceptanceTestsVO
			.getOptionForNotStartedTasks());

	// Only a sprint-level move touches tasks and acceptance tests; a move that sets only
	// isMovedToDiffBacklog leaves them where they are and just logs.
	if ((isMovedToDiffSprint || isMovedBackToBacklog)) {

	    Long fromSprintId = moveBacklogTasksAndAcceptanceTestsVO
		    .getOldSprintPk();
	    // Moving back to the backlog leaves the target sprint empty
	    Long toSprintId = null;
	    if (!isMovedBackToBacklog) {
		toSprintId = moveBacklogTasksAndAcceptanceTestsVO
			.getNewSprintPk();
	    }

	    LOGGER.debug("fromSprintId: " + fromSprintId);
	    LOGGER.debug("toSprintId: " + toSprintId);

	    // backlogId and fromSprintId are unboxed with toString() here, so a null backlog or old
	    // sprint key throws NullPointerException before anything is moved.
	    TaskFactory.moveTasksToBacklogOrAnotherSprint(session,
		    moveBacklogTasksAndAcceptanceTestsVO.getAppUserId(),
		    moveBacklogTasksAndAcceptanceTestsVO.getProjectId(),
		    isMovedBackToBacklog,
		    moveBacklogTasksAndAcceptanceTestsVO
			    .getOptionForCompletedTasks(),
		    moveBacklogTasksAndAcceptanceTestsVO
			    .getOptionForInProgressTasks(),
		    moveBacklogTasksAndAcceptanceTestsVO
			    .getOptionForNotStartedTasks(),

		    backlogId.toString(), fromSprintId.toString(),
		    (toSprintId != null) ? toSprintId.toString() : null);

	    // Acceptance tests get the same three status options as tasks, so one choice per status
	    // covers both kinds of item.
	    AcceptanceTestFactory
		    .moveAcceptanceTestsToBacklogOrAnotherSprint(
			    session,
			    moveBacklogTasksAndAcceptanceTestsVO.getAppUserId(),
			    moveBacklogTasksAndAcceptanceTestsVO.getProjectId(),
			    isMovedBackToBacklog,
			    moveBacklogTasksAndAcceptanceTestsVO
				    .getOptionForCompletedTasks(),
			    moveBacklogTasksAndAcceptanceTestsVO
				    .getOptionForInProgressTasks(),
			    moveBacklogTasksAndAcceptanceTestsVO
				    .getOptionForNotStartedTasks(),

			    backlogId.toString(), fromSprintId.toString(),
			    (toSprintId != null) ? toSprintId.toString() : null);
	}
	// The closing instrument call is skipped if either move throws, because it is not in a finally
	// block.
	StestLogger.endMethodInstrument(getClass().getName(),
		"moveBacklogTasks");
    }

    /**
     * Builds a readable backlog id from a sequence kept per project and item type, e.g. prefix
     * "US", project 12, type 3 and next value 41 give "US_41".
     */
    private String generateBacklogId(final Session session,
	    String blogTypePrefix, Long projectId, Long blogItemTypeId) {

	// One sequence per project and item type keeps numbering independent across projects and
	// types.
	String backlogSeqName = StestUtilities.stringConcat(
		ALMApplicationProperties.BACKLOG_SEQUENCE_PREFIX, projectId
			.toString(), "_", blogItemTypeId.toString());

	LOGGER.debug("backlogSeqName " + backlogSeqName);

	Long nextValOfSeqjava = BacklogFactory.findNextValForSequence(session,
		backlogSeqName);

	String backlogId = blogTypePrefix + "_" + nextValOfSeqjava;
	LOGGER.debug("backlogId " + backlogId);
	return backlogId;

    }

}
