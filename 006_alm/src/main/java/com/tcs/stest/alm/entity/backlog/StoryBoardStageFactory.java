package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * The Factory for StoryBoardStage.
 */
public abstract class StoryBoardStageFactory {

	/** The LOGGER field is used to log exceptions */
	private static final StestLogger LOGGER = StestLogger.getLogger(StoryBoardStageFactory.class.getName());
	
    /**
     * Creates a instance of <code>StoryBoardStage</code> with the given data.
     *
     * @param createdOn
     * @param lastUpdatedOn
     * @param name
     * @param sequence
     * @param colorCode
     * @param isKanbanStage
     * @param stateType
     * @param wipLimit
     * @param maxWaitTime
     * @return com.tcs.stest.alm.entity.backlog.StoryBoardStage
     */
	public static StoryBoardStage create(Timestamp createdOn, Timestamp lastUpdatedOn, String name, Integer sequence,
			String colorCode, Character isKanbanStage, Character stateType, Integer wipLimit, Double maxWaitTime) {
        StoryBoardStage object = new StoryBoardStageImpl(); 
        object.setCreatedOn( createdOn );
        object.setLastUpdatedOn( lastUpdatedOn );
        object.setName( name );
        object.setSequence( sequence );
        object.setColorCode( colorCode );
        object.setIsKanbanStage( isKanbanStage );
        object.setStateType( stateType );
        object.setWipLimit(wipLimit);
        object.setMaxWaitTime(maxWaitTime);
        return object;
    }

    /**
    * Returns the <code>StoryBoardStage</code> object for the given 
    * <code>primaryKey</code>.
    * <p>
    * This method will not return null. Instead, an exception thrown when 
    * the object is not present. 
    * 
    * @param   session         The Hibernate 'session' object.
    * @param   primaryKey
    * @return  com.tcs.stest.alm.entity.backlog.StoryBoardStage
    * @throws  HibernateException
    */
    public static StoryBoardStage findByPrimaryKey( 
            org.hibernate.Session session,
            Long primaryKey )
            throws HibernateException
    {
        StoryBoardStage object = (StoryBoardStage)session.load( 
                                       StoryBoardStageImpl.class, primaryKey );

        return object;
    }

	/**
	 * Returns raw column arrays, not entities, ordered by sequence; isKanban is bound as a
	 * Character, for example 'Y'.
	 */
	public static List getStagesForTeam(Session session, Long team, char isKanban) throws HibernateException {

		Query query = session.createSQLQuery("select * from story_board_stage stages where stages.team_fk = :teamid and stages.is_kanban_stage = :isKanban order by stages.sequence");
		query.setParameter("teamid", team);
		query.setParameter("isKanban", Character.valueOf(isKanban));

		return query.list();
	}
	
	public static StoryBoardStage getStartingStagesForTeam(Session session, Long team) throws HibernateException {

		// Expects exactly one kanban stage of state type 'S' per team; null if none, an exception
		// if several.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.backlog.StoryBoardStage stages where stages.team.id = :teamid and stages.isKanbanStage = 'Y' and stages.stateType = 'S'");
		query.setParameter("teamid", team);

		return (StoryBoardStage)query.uniqueResult();
	}
	
	public static void deleteStages(Session session, Long stageFk) throws HibernateException {

		// Backlogs are detached from the stage before it is deleted, so no backlog row keeps
		// pointing at a removed stage.
		Query query = session.createSQLQuery("update backlog blog set kanban_stage_fk = null where blog.kanban_stage_fk = :stagefk ");
		query.setParameter("stagefk", stageFk);

		int noOfRowsUpdated = query.executeUpdate();

		LOGGER.debug("no of rows updated : "+noOfRowsUpdated);
		Query queryForStage = session.createSQLQuery("delete from story_board_stage stage  where stage.id = :stageId");
		queryForStage.setParameter("stageId", stageFk);

		noOfRowsUpdated = queryForStage.executeUpdate();
		LOGGER.debug("no of rows updated : "+noOfRowsUpdated);
	}
	public static void toggleBlogStatus(Session session, Long statusFK, Long stageFk) throws HibernateException {

		// Sets the status of every backlog currently in the stage; the row count is only logged.
		Query query = session.createSQLQuery("update backlog blog set status_fk = :statusFK where blog.kanban_stage_fk = :stagefk ");
		query.setParameter("stagefk", stageFk);
		query.setParameter("statusFK", statusFK);

		int noOfRowsUpdated = query.executeUpdate();

		LOGGER.debug("no of rows updated : "+noOfRowsUpdated);
	}
}
