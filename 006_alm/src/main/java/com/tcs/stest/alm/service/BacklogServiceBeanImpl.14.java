package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogRankToLevel;
import com.tcs.stest.alm.entity.backlog.BacklogRankToLevelImpl;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhaseFactory;
import com.tcs.stest.base.util.StestLogger;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {	
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());
	
	/**
	 * Returns true when any team linked to the release equals blogTeamId; a null blogTeamId never
	 * matches.
	 */
	private Boolean checkReleaseIsTaggedToBacklogTeam (Session session, Long releaseId, Long blogTeamId) {
		Boolean isReleaseTaggedToTeam = false;
		HashSet<Long> relIdSet = new HashSet<Long>();
		relIdSet.add(releaseId);
		List<Object[]> teamDetails = Team2ReleasePhaseFactory.getTeamDetailsByReleaseIdSet(session, relIdSet);
		if (teamDetails != null) {
			for (Object obj : teamDetails) {
				Object[] row = (Object[]) obj;
				// Column 1 of each row holds the team id; it is parsed from its string form, so
				// any numeric type from the query is accepted.
				Long teamId = row[1] != null ? Long.parseLong(row[1].toString()) : null; 
				if (teamId != null && teamId.equals(blogTeamId)) {
					isReleaseTaggedToTeam = true;
				}
			}
		}
		return isReleaseTaggedToTeam;				
	}
	
	
	/**
	 * Same check as for a release, but the team rows are looked up by sprint (phase) id.
	 */
	private Boolean checkSprintIsTaggedToBacklogTeam (Session session, Long sprintId, Long blogTeamId) {
		Boolean isSprintTaggedToTeam = false;
		HashSet<Long> sprintIdSet = new HashSet<Long>();
		sprintIdSet.add(sprintId);
		List<Object[]> teamDetails = Team2ReleasePhaseFactory.getTeamDetailsByPhaseIdSet(session, sprintIdSet);
		if (teamDetails != null) {
			for (Object obj : teamDetails) {
				Object[] row = (Object[]) obj;
				Long teamId = row[1] != null ? Long.parseLong(row[1].toString()) : null; 
				if (teamId != null && teamId.equals(blogTeamId)) {
					isSprintTaggedToTeam = true;
				}
			}
		}
		return isSprintTaggedToTeam;				
	}	
	
	
	private Boolean checkBacklogTeamIsPartOfRelease (Session session, Long blogRelId, Long blogTeamId) {		
		Boolean isTeamPartOfRel = false;
		HashSet<Long> relIdSet = new HashSet<Long>();
		relIdSet.add(blogRelId);
		List<Object[]> teamDetails = Team2ReleasePhaseFactory.getTeamDetailsByReleaseIdSet(session, relIdSet);
		if (teamDetails != null) {
			for (Object obj : teamDetails) {
				Object[] row = (Object[]) obj;
				// Column 0 holds the release id; a null blogRelId never matches, so the method
				// returns false for it.
				Long relId = row[0] != null ? Long.parseLong(row[0].toString()) : null; 
				if (relId != null && blogRelId != null && relId.equals(blogRelId)) {
					isTeamPartOfRel = true;
				}
			}
		}
		return isTeamPartOfRel;
	}


	private void saveBlogRankToLevel (Session session, Long projectId, Long blogTypeId, String blogGridLevel,
			Backlog backlog, Long teamId, Long releaseId, Long sprintId) {
		LOGGER.debug("projectId "+projectId+" blogTypeId "+blogTypeId+" blogGridLevel "+blogGridLevel
				+" teamId "+teamId+" releaseId "+releaseId+" sprintId "+sprintId);
		Object maxRankObj = null;
		maxRankObj = BacklogFactory.getMaxRankOfBlogsByLevelAndRelease
				(session, projectId, blogTypeId, blogGridLevel, teamId, releaseId, sprintId);
		Long maxRank =  maxRankObj != null ? Long.parseLong(maxRankObj.toString()) : null; 
		LOGGER.debug("fetched maxRank " + maxRank);		
		// The next rank is one past the current highest in this level and scope; an empty level
		// has no maximum, so the first entry gets rank 1. A fetched maximum of 7 gives rank 8.
		maxRank = maxRank != null ? maxRank+1 : new Long(1);	
		LOGGER.debug("maxRank " + maxRank);		
		BacklogRankToLevel blogRnkToLvl = new BacklogRankToLevelImpl();
		blogRnkToLvl.setLevel(blogGridLevel);
		blogRnkToLvl.setRank(maxRank);
		blogRnkToLvl.setBacklog(backlog);
		session.save(blogRnkToLvl);		
		session.flush();
	}
	
	
	/**
	 * Saves a rank entry for the backlog at the given level, before or after the reference rank,
	 * and shifts the ranks of the other backlogs in that level accordingly.
	 */
	private void insertBacklogRankAndReorder (Session session, Long projectId, String level,
			Backlog backlog, Long referenceBlogRank, Boolean isInsertBefore) throws SQLException {		
		Long rank = null;
		Long teamId = backlog.getTeam() != null ? backlog.getTeam().getId() : null;
		Long blogTypeId = backlog.getBacklogType().getId();
		Boolean isInsertAfter = false;
		Long backlogPkToIgnore = null;
		
		LOGGER.debug("level "+level+" referenceBlogRank "+referenceBlogRank
				+" isInsertBefore "+isInsertBefore);
		if (isInsertBefore) {
			rank = referenceBlogRank;
			// The new entry takes the reference rank itself, and the backlog's own id is passed so
			// the reorder below does not shift its freshly saved entry.
			backlogPkToIgnore = backlog.getId();
		} else {
			// Insert right after the reference rank
			rank = referenceBlogRank + new Long(1);
			isInsertAfter = true;
			backlogPkToIgnore = backlog.getId();
		}
		
		LOGGER.debug("rank "+rank+" isInsertAfter "+isInsertAfter
				+" backlogPkToIgnore "+backlogPkToIgnore);			
		BacklogRankToLevel blogRnkToLvl = new BacklogRankToLevelImpl();
		blogRnkToLvl.setLevel(level);
		blogRnkToLvl.setRank(rank);
		blogRnkToLvl.setBacklog(backlog);
		session.save(blogRnkToLvl);		
		// The flush writes the new entry before the reorder runs, so the reorder works on the
		// current state of the level.
		session.flush();		
		
		Boolean isIncrement = true;		
		Long sprintId = backlog.getSprint() != null ? backlog.getSprint().getId() : null;		
		// A sprint takes precedence over a release: when the backlog has a sprint, releaseId is
		// passed as null, so the reordering is scoped by sprint alone.
		Long releaseId = sprintId != null ? null : backlog.getRelease() != null ? backlog.getRelease().getId() : null;
		LOGGER.debug("releaseId "+releaseId+" sprintId "+sprintId);
		BacklogFactory.reorderBacklogItemRankOnUpdateOrDelete
			(session, projectId, level, blogTypeId, teamId, rank, null, isIncrement, isInsertAfter,
			backlogPkToIgnore, releaseId, sprintId);		
	}	
}
