/*
 * Builds, loads and queries release milestone entities through a Hibernate Session that the caller
 * supplies; every method is static, and the logger is the only shared state. create fills a new
 * ReleaseMilestoneImpl, while findByPrimaryKey and findByMilestoneIdSet go through the mapped
 * entity. The listing and detail methods build native SQL whose columns and joins change when an
 * enterprise release id is given, adding progress-record columns from release_milestone_progress.
 * baselineMilestoneOnReleaseBaseline runs two bulk updates in order: first it stamps missing
 * actual dates, then it moves the release's milestones to the project's baseline status.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.vo.rplan.MilestoneQueryVO;
import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/** 
 * <p><code>ReleaseMilestoneFactory.java</code> is an abstract 
 * base creator class, which handles the creation of 
 * {@link com.tcs.stest.alm.entity.rplan.ReleaseMilestone} objects.  
 */
public abstract class ReleaseMilestoneFactory {

	private static final StestLogger LOGGER =
		StestLogger.getLogger(ReleaseMilestoneFactory.class.getName());

	/**
	 * <p>Creates the ReleaseMilestone Entity object for the 
	 * parameters specified. </p>
	 *
	 * @param createdOn
	 * @param lastModifiedOn
	 * @param name
	 * @param targetDate
	 * @param actualDate
	 * @param description
	 * @return ReleaseMilestone
	 */
	public static ReleaseMilestone create(
			Timestamp createdOn,
			Timestamp lastModifiedOn,
			String name,
			Timestamp targetDate,
			Timestamp actualDate,
			String description) {

		// The object is only built here and is not attached to the session, so the caller must
		// save it; fields not passed in, such as the status and the owning release, stay unset.
		ReleaseMilestone object = new ReleaseMilestoneImpl();

		object.setCreatedOn(createdOn);
		object.setLastModifiedOn(lastModifiedOn);
		object.setName(name);
		object.setTargetDate(targetDate);
		object.setActualDate(actualDate);
		object.setDescription(description);

		return object;
	}

	/**
	 * Loads ReleaseMilestone Entity object based on the 
	 * primary key specified.
     *
	 * @param session
	 * @param id primary key
	 * @return ReleaseMilestone
	 * @throws HibernateException
	 */
	public static ReleaseMilestone findByPrimaryKey(
			Session session, Long id)
		throws HibernateException {

		// session.load may return an uninitialised proxy without querying; a missing id surfaces
		// as an ObjectNotFoundException on first access rather than as null.
		ReleaseMilestone object = (ReleaseMilestone) session.load(ReleaseMilestoneImpl.class, id);
		return object;
	}


	/**
	 * Returns raw Object[] rows in SELECT order, so column positions shift with enterpriseRelId:
	 * without it actualDate is index 6 and createdOn index 7; with it rmpActualDate takes index 6,
	 * pushing actualDate to 7 and createdOn to 8, and the five rmp status columns follow.
	 */
	public static List getAllMilestonesBasedOnReleaseId(Session session, MilestoneQueryVO milestoneQueryVO,Long releaseId, Long enterpriseRelId, boolean isFromPortfolioWorkSpace) {
		LOGGER.debug("releaseId in factory "+releaseId);
		StringBuffer queryString = new StringBuffer();
		queryString.append("SELECT rm.id AS milestoneId, rm.name AS milestoneName, rm.description AS description, rm.target_date AS targetDate, rm.release_fk AS releaseId, rm.enterprise_release_fk AS enterpriseRelId ");
		if(enterpriseRelId != null){
			queryString.append(", rmp.actual_date AS rmpActualDate ");
		}
		queryString.append(", rm.actual_date AS actualDate ");
		queryString.append(",rm.created_On AS createdOn ");
        
		if(enterpriseRelId != null){
			queryString.append(",rmpMilestoneStatus.id AS rmpStatusId, rmpMilestoneStatus.domain_value AS rmpStatus");
		    queryString.append(",rmpMilestoneStatus.domain_id AS rmpStatusDomainId, rmpMilestoneStatus.state_type AS rmpStateType, rmpMilestoneStatus.color_code AS rmpStatusColor");
		}
		queryString.append(",milestoneStatus.id AS statusId, milestoneStatus.domain_value AS status");
		queryString.append(",milestoneStatus.domain_id AS statusDomainId, milestoneStatus.state_type AS stateType, milestoneStatus.color_code AS statusColor");
		queryString.append(", createdBy.id AS createdById,createdBy.user_id AS createdByUserId, createdBy.name AS createdByName");
		queryString.append(", au.id AS userPk, au.user_id AS userId, au.name AS userName ");
		queryString.append("FROM release_milestone rm ");
		if(enterpriseRelId != null){
			// Outer joins keep milestones that have no progress record, leaving their rmp columns
			// null; each progress row of a milestone yields its own result row.
			queryString.append("LEFT OUTER JOIN release_milestone_progress rmp ON rmp.release_milestone_fk = rm.id ");
			queryString.append("LEFT OUTER JOIN domain_values rmpMilestoneStatus ON rmpMilestoneStatus.id = rmp.status_fk ");
		}
		// Inner joins drop any milestone whose status_fk or created_by_fk matches no row.
		queryString.append("JOIN domain_values milestoneStatus ON milestoneStatus.id = rm.status_fk ");
		queryString.append("JOIN app_user createdBy ON createdBy.id = rm.created_by_fk ");
		queryString.append("LEFT OUTER JOIN app_user au ON au.id = rm.created_by_fk  ");
		// In the portfolio workspace, releaseId is matched against the enterprise release column
		// and enterpriseRelId is not used.
		if(isFromPortfolioWorkSpace){
			LOGGER.debug("@@@");
			queryString.append("WHERE rm.enterprise_release_fk = :releaseId ");
		}else{
			LOGGER.debug("&&&");
			queryString.append("WHERE rm.release_fk = :releaseId ");			
			if(enterpriseRelId != null){			
			   // The result then holds milestones of the release plus those owned directly by the
			   // enterprise release; the WHERE clause has only these two terms, so no parentheses
			   // are needed.
			   queryString.append("or rm.enterprise_release_fk = :enterpriseRelId");
			}
		}

		Query query = session.createSQLQuery(queryString.toString());						
		query.setParameter("releaseId",releaseId);
		// This binding mirrors the condition that appended the placeholder, so every placeholder
		// in the query is bound and no name absent from it is set.
		if(!isFromPortfolioWorkSpace && enterpriseRelId != null){			
		   query.setParameter("enterpriseRelId",enterpriseRelId);			
		 }

		return query.list();
	}

	/**
	 * Method to get releaseMilestoneId by releaseId and milestone name
	 * 
	 * @param milestoneName
	 * @param releaseId
	 * @return
	 */
	public static Long getMilestoneIdByReleaseIdAndMilestoneName(Session session,
			String milestoneName, Long releaseId, boolean isFromPortfolioWorkSpace) {

		Query query = null;
		// Both sides are lower-cased, so "Beta" and "BETA" match; in portfolio mode releaseId is
		// read as an enterprise release id.
		if(isFromPortfolioWorkSpace){
		   query = session.createQuery(
								"select rm.id from com.tcs.stest.alm.entity.rplan.ReleaseMilestone rm " +
								"where lower(rm.name) = lower(:name) and rm.enterpriseRelease.id = :releaseId");		   
		}else{
		   query = session.createQuery(
					"select rm.id from com.tcs.stest.alm.entity.rplan.ReleaseMilestone rm " +
					"where lower(rm.name) = lower(:name) and rm.release.id = :releaseId");
		}
		query.setParameter("name", milestoneName);
		query.setParameter("releaseId", releaseId);

		// uniqueResult gives null when no milestone matches and throws when more than one does.
		return (Long) query.uniqueResult();
	}
	
	/**
	 * @param session
	 * @param milestoneId
	 * @param enterpriseReleaseId
	 * @return Object[] containing milestone id, name, description, actual date, target date
	 *         and status id, domain value, domain id and state type
	 * @throws HibernateException
	 */
	public static Object[] getMilestoneDetailsByMilestoneId(Session session,
			Long milestoneId, Long enterpriseReleaseId) throws HibernateException {
		LOGGER.debug("milestone Id in factory "+milestoneId);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		queryBuffer.append("milestone.id AS milestoneId, milestone.name AS milestoneName, milestone.description as milestoneDescription, ");
		// Both branches give nine columns in the same order: id, name, description, a date, target
		// date, then status id, domain value, domain id and state type. The enterprise id acts
		// only as a switch: it selects progress data and is never bound into the query.
		if(enterpriseReleaseId != null){
			queryBuffer.append("rmp.actual_date AS rmpActualDate ");
		}else{
			queryBuffer.append("milestone.actual_date AS milestoneStartDate ");
		}
        queryBuffer.append(", milestone.target_date AS milestoneEndDate,");
        if(enterpriseReleaseId != null){
           queryBuffer.append("rmpstatus.id AS rmpStatusId, rmpstatus.domain_value AS rmpStatusDomainValue, ");
           queryBuffer.append("rmpstatus.domain_id AS rmpStatusDomainId, rmpstatus.state_type As rmpStatusStateType ");
        }else{
		   queryBuffer.append("statusDV.id AS millestoneStatusId, statusDV.domain_value AS milestoneStatusDomainValue, ");
		   queryBuffer.append("statusDV.domain_id AS milestoneStatusDomainId, statusDV.state_type As milestoneStatusStateType ");
		}
		queryBuffer.append(" FROM release_milestone milestone");	
		if(enterpriseReleaseId != null){
		   // Outer joins still return the milestone when it has no progress row, with a null date
		   // and null status columns.
		   queryBuffer.append(" LEFT OUTER JOIN release_milestone_progress rmp ON rmp.release_milestone_fk = milestone.id");
		   queryBuffer.append(" LEFT OUTER JOIN domain_values rmpstatus ON rmpstatus.id = rmp.status_fk");	
		}else{		 
           queryBuffer.append(" JOIN domain_values statusDV ON statusDV.id = milestone.status_fk");
        }
		queryBuffer.append(" WHERE milestone.id =:milestoneId");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("milestoneId", milestoneId);
		// Gives null for an unknown milestone id; more than one progress row for the milestone
		// makes uniqueResult throw.
		return (Object[]) query.uniqueResult();
	}
	
	
	public static List findByMilestoneIdSet(Session session,HashSet milestoneIdSet)throws HibernateException{
        
        Query query = session.createQuery("select rm from com.tcs.stest.alm.entity.rplan.ReleaseMilestone rm "+
                "where rm.id IN :milestoneIdSet ");
        	// setParameterList expands the set into one bound value per element inside the IN
        	// list.
        	query.setParameterList("milestoneIdSet", milestoneIdSet);
        
        return query.list();
    }
	
	
	public static void baselineMilestoneOnReleaseBaseline(Session session,Long releaseId, Long userPk , Long projectId) 
	throws HibernateException {

		LOGGER.debug("projectId"+projectId);

		// Runs before the status update; only empty actual dates are filled, so dates already
		// recorded are kept.
		Query query1 = session.createSQLQuery("UPDATE release_milestone SET actual_date= CURRENT_TIMESTAMP where actual_date IS NULL and release_fk= :releaseId");
		query1.setParameter("releaseId", releaseId);		
		query1.executeUpdate();		

		// The subquery picks the project's RELEASE_MILESTONE_STATUS value with state type "B".
		// Milestones already in that status are skipped, so their last-modified fields stay
		// unchanged. If the project has no such value, the subquery is NULL and status_fk <> NULL
		// matches nothing, so no row changes.
		Query query2 = session.createSQLQuery("UPDATE release_milestone SET status_fk = (select dv.id"+
				" from domain_values dv join domain_values_category dvc on dvc.id= dv.category_fk where dvc.domain_category_id= :milestoneCategoryId and dv.state_type = :baselineStateType and dv.project_fk= :projectId)"+
                ", last_modified_by_fk = :userPk , last_modified_on = CURRENT_TIMESTAMP where status_fk <>"+ 
				" (select dv.id from domain_values dv join domain_values_category dvc on dvc.id= dv.category_fk where dvc.domain_category_id= :milestoneCategoryId and dv.state_type = :baselineStateType and dv.project_fk= :projectId) and release_fk= :releaseId");
		query2.setParameter("releaseId", releaseId);
		query2.setParameter("userPk", userPk);
		query2.setParameter("projectId", projectId);
		query2.setParameter("baselineStateType", "B");
		query2.setParameter("milestoneCategoryId", "RELEASE_MILESTONE_STATUS");
		query2.executeUpdate();
	}
}
