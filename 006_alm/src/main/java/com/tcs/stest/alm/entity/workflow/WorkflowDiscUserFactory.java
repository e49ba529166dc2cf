/*
 * Static helpers that build WorkflowDiscUser records, which hold a user's host and author flags
 * and alert-clearing time in a discussion, and read them back through a Hibernate Session. One
 * lookup uses HQL to fetch the entity for a discussion and user pair. The other uses native SQL to
 * return plain rows of user details for every participant in a discussion.
 */
package com.tcs.stest.alm.entity.workflow;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * <p>
 * Factory for WorkflowDiscUser
 * </p>
 * 
 */
public abstract class WorkflowDiscUserFactory {
	public static WorkflowDiscUser create(Boolean isHost, Boolean isAuthor,
			Timestamp alertsLastClearedOn) {
		WorkflowDiscUser object = new WorkflowDiscUserImpl();
		object.setIsHost(isHost);
		object.setIsAuthor(isAuthor);
		object.setAlertsLastClearedOn(alertsLastClearedOn);
		return object;
	}

	public static WorkflowDiscUser findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		WorkflowDiscUser object = (WorkflowDiscUser) session.load(
				WorkflowDiscUserImpl.class, id);
		return object;
	}

	public static WorkflowDiscUser findByDiscussionIdAndUserId(
			Session session, Long discussionId, Long userId)
			throws HibernateException {
		Query query = session
				.createQuery(
						"from com.tcs.stest.alm.entity.workflow.WorkflowDiscUser wdu where wdu.workflowDiscussion.id = :discussionId and wdu.appUser.id = :userId");

		query.setParameter("discussionId", discussionId);
		query.setParameter("userId", userId);
		// uniqueResult returns null when no row matches and throws NonUniqueResultException if the
		// pair occurs more than once.
		return (WorkflowDiscUser) query.uniqueResult();
	}
	
	public static List findByDiscussionId(
			Session session,Long discussionId)
			throws HibernateException {
		// Native SQL bypasses the entity mapping, so each row is an Object[] of app_user_fk,
		// user_id, name, is_host and is_author, with column types chosen by the JDBC driver.
		StringBuffer queryBuffer = new StringBuffer("select wfUser.app_user_fk ,duser.user_id,duser.name,wfUser.is_host,wfUser.is_author " );
		queryBuffer .append(" from workflow_disc_user wfUser ");
		// An inner join, so participant rows whose app_user_fk has no matching app_user row are
		// left out.
		queryBuffer .append(" join app_user duser on wfUser.app_user_fk = duser.id ");
		queryBuffer .append(" where workflow_discussion_fk = :discussionId");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("discussionId", discussionId);
		return query.list();
	}
}
