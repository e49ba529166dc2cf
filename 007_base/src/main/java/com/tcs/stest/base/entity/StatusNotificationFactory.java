package com.tcs.stest.base.entity;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static query helpers for StatusNotification entities.
 */
public abstract class StatusNotificationFactory {

	/** Creates an instance of StatusNotificationImpl. */
	public static StatusNotification create(String enableFlag, String msgBody,
			String subject, String ccActionUsersCSV,
			String toActionUsersCSV, String ccRolesCSV,
			String toRolesCSV, String ccUsersCSV, String toUsersCSV,
			Long toStatus, Long fromStatus, Long entityTypeId) {

		StatusNotification object = new StatusNotificationImpl();
		object.setEnableFlag(enableFlag);
		object.setMsgBody(msgBody);
		object.setSubject(subject);
		object.setCcActionUsersCSV(ccActionUsersCSV);
		object.setToActionUsersCSV(toActionUsersCSV);
		object.setCcRolesCSV(ccRolesCSV);
		object.setToRolesCSV(toRolesCSV);
		object.setCcUsersCSV(ccUsersCSV);
		object.setToUsersCSV(toUsersCSV);
		object.setToStatus(toStatus);
		object.setFromStatus(fromStatus);
		object.setEntityTypeId(entityTypeId);
		return object;
	}

	/** 
	 * Finds a StatusNotificationImpl by its primary key. 
		Use this method when we are sure that statusNotification exist for 
		the specified id.  
		@param session
		@param id
		@return StatusNotification
	 * @throws HibernateException Propagates exceptions from Hibernate Layer
	 */
	public static StatusNotification findByPrimaryKey (Session session, Long id) 
		throws HibernateException {
		
		// load may return a proxy. A missing id fails on first access, not here.
		StatusNotification object = (StatusNotification) session.load(StatusNotificationImpl.class, id);
		return object;
	}


	
	/**
	 * get the notifications for a particular fromstatus,tostatus ,entityType and project
	 *@param session
	 * @param projectId
	 * @param entityTypeId
	 * @param fromStatus
	 * @param toStatus
	 * @return list of StatusNotification instances 
	 * @throws HibernateException  Propagates exceptions from Hibernate Layer
	 */


	public static List findNotification(Session session,Long projectId,Long entityTypeId,
			Long fromStatus,Long toStatus) throws HibernateException {
		
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("FROM com.tcs.stest.base.entity.StatusNotification notify ");
		queryBuffer.append("WHERE notify.entityTypeId =:entityTypeId AND notify.enableFlag = :enableFlag AND notify.projectId =:projectId ");

		// With fromStatus, a notification matches when it points into toStatus or out of
		// fromStatus. Without it, only the target status is checked, and fromStatus is left
		// unbound.
		if(fromStatus!=null)
			queryBuffer.append("AND (notify.toStatus=:toStatus OR notify.fromStatus=:fromStatus )");
		else
			queryBuffer.append("AND notify.toStatus=:toStatus ");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("entityTypeId", entityTypeId);
		query.setParameter("toStatus", toStatus);
		query.setParameter("projectId", projectId);
		// The enable flag is stored as the string "true", so only rows with that exact text are
		// returned.
		query.setParameter("enableFlag", "true");
		if(fromStatus!=null)
			query.setParameter("fromStatus", fromStatus);

		
		return query.list();

	}
	public static List getAllNotifications(Session session,Long projectId) throws HibernateException {
		Query query= null;
		
		// Returns every notification of the project, including disabled ones.
		query= session.createQuery("select notify from com.tcs.stest.base.entity.StatusNotification notify" +
					" where notify.projectId=:projectId");
		query.setParameter("projectId",projectId);
		return query.list();
	}

}
