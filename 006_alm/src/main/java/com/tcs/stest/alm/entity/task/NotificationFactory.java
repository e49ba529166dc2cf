/*
 * Reads and writes notification records for the ALM task module using Hibernate HQL, native SQL
 * and raw JDBC batches run through session work callbacks. The inbox and sent-message grid methods
 * build an HQL string for the chosen folder and append a WHERE fragment that appendFilterByClause
 * builds from the grid's filter map. They then bind the user and project and page the result. The
 * count method repeats the same folder and filter logic so a grid can show totals. Inserts and
 * flag-based deletes run as JDBC statements on the session's connection, while the run and
 * set-to-case-map deletes remove rows outright; every member is static and no state is shared
 * beyond the logger.
 */
package com.tcs.stest.alm.entity.task;

import com.tcs.stest.alm.service.TaskServiceBeanImpl;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.NotificationVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.datetime.InvalidDateTimeInstantException;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class NotificationFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(NotificationFactory.class.getName());

	/**
	 * Builds a new, unsaved NotificationImpl with only the delete flag, send time and text set; it
	 * is persisted only when saved, for example through saveNotification.
	 */
	public static Notification create(String deleteFlag, Timestamp sentOn, String text) {
		Notification object = new NotificationImpl();
		object.setDeleteFlag(deleteFlag);
		object.setSentOn(sentOn);
		object.setText(text);
		return object;
	}

	/**
	 * session.load may return an uninitialized proxy without reading the database, so a missing id
	 * surfaces as a Hibernate exception only when the object is first used, not here.
	 */
	public static Notification findByPrimaryKey(Session session, Long id) throws HibernateException {
		Notification object = (Notification) session.load(NotificationImpl.class, id);
		return object;
	}

	/**
	 * Returns one page of grid rows, newest first; each row is an Object[] of the nine selected
	 * notification fields in select order. gridVO.getFilterValue() picks the folder: the inbox id
	 * lists notifications sent to the user within the project or with no project, and the
	 * sent-message id lists messages the user sent in that project.
	 */
	public static List getAllNotificationOfUser(Session session, Long userPk, GridVO gridVO) throws HibernateException, Exception {
		StringBuffer fetchquery = null;
		Query query = null;
		LOGGER.debug("filterValue " + " "+gridVO.getFilterValue());
		if(gridVO.getFilterValue().equals("NOTIFICATION_INBOX_ID")) {
			// isshowDeleted switches the inbox between delete_flag 'Y' (deleted items) and 'N'
			// (live items); the two queries differ only in that flag.
			if (gridVO.isshowDeleted()){
				fetchquery = new StringBuffer("select notification.text,notification.sentOn, notification.deleteFlag,notification.id,notification.subject,notification.sentBy,notification.type,notification.sentTo,notification.entityId from com.tcs.stest.alm.entity.task.Notification as notification " +
						"  join notification.sentTo sentTo " +
						" left join notification.settocasemap stcm left join stcm.testset ts left join ts.activity tc left join tc.phase r where sentTo.userId = :appUserId and (notification.project.id = :projectId or notification.project.id IS NULL) and notification.deleteFlag = 'Y' ");
			}else{
				fetchquery = new StringBuffer("select notification.text,notification.sentOn, notification.deleteFlag,notification.id,notification.subject,notification.sentBy,notification.type,notification.sentTo,notification.entityId from com.tcs.stest.alm.entity.task.Notification as notification " +
						"  join notification.sentTo sentTo " +
						" left join notification.settocasemap stcm left join stcm.testset ts left join ts.activity tc left join tc.phase r where sentTo.userId = :appUserId and (notification.project.id = :projectId or notification.project.id IS NULL) and notification.deleteFlag = 'N' ");
			}
		}else if(gridVO.getFilterValue().equals("NOTIFICATION_SENT_MSG_ID")){
			// The sent folder requires a matching project through an inner join instead of the
			// inbox's IS NULL alternative, and leaves out rows whose sentDeleteFlag is set.
			fetchquery = new StringBuffer("select notification.text,notification.sentOn, notification.deleteFlag,notification.id,notification.subject,notification.sentBy,notification.type,notification.sentTo,notification.entityId from com.tcs.stest.alm.entity.task.Notification as notification " +
					"  join notification.sentTo sentTo " +
					" join notification.sentBy sentBy "+
					" join notification.type type " +
					" left join notification.settocasemap stcm left join stcm.testset ts left join ts.activity tc left join tc.phase r "
					+ " join notification.project project where sentBy.userId = :appUserId and project.id = :projectId and notification.sentDeleteFlag IS NULL and type.domainId= :msgNotificationDomainId ");
		}

		ALMQueryVO queryVO = new ALMQueryVO();
		queryVO.setFilterMap(gridVO.getFilterMap());
		// The fragment starts with a space and each condition with ' and ', so it can be appended
		// straight after the fixed where clause; an empty or null filter map adds only a space.
		String filterclauseQuery = appendFilterByClause(query, userPk, gridVO.getFilterMap());
		
		// fetchquery stays null when the filter value matches neither folder id, so it is checked
		// here before append is called on it.
		StestUtilities.throwErrorIfNull(fetchquery, "fetchquery");
		fetchquery.append(filterclauseQuery);
		fetchquery.append(" order by notification.sentOn desc");
		
		LOGGER.debug(" query after filter is " + fetchquery);
		query = session.createQuery(fetchquery.toString());
		
		query.setParameter("appUserId", gridVO.getUserId());
		query.setParameter("projectId", gridVO.getProjectId());
		// Only the sent-message query contains the :msgNotificationDomainId placeholder, and
		// Hibernate rejects binding a named parameter the query does not contain, so it is bound
		// under the same condition.
		if(gridVO.getFilterValue().equals("NOTIFICATION_SENT_MSG_ID")){
			query.setParameter("msgNotificationDomainId", "NOTIFI-TYPE-MESSAGE");
		}
		// startIndex is the zero-based first row and pageSize the row limit; for example,
		// startIndex 20 with pageSize 10 returns rows 21 to 30 of the ordered result.
		query.setFirstResult(gridVO.getStartIndex());
		query.setMaxResults(gridVO.getPageSize());
		List opList = query.list();
		LOGGER.debug("querying in notificationFactory " + opList);
		if(opList.size() > 0){
		LOGGER.debug("querying in notificationFactory " + opList +" size is " + opList.size());
		}
		return opList;
	}

	/**
	 * Every join here is inner, so notifications without a set-to-case map, or whose chain through
	 * test set, activity, phase and release does not reach the project, are left out; only
	 * non-deleted ones are returned, as entities.
	 */
	public static List getAllNotificationOfProject(Session session, Long projectId) throws HibernateException {
		Query query = session.createQuery(" select notification from com.tcs.stest.alm.entity.task.Notification as notification join notification.settocasemap stcm join stcm.testset ts join ts.activity tc join tc.phase ph join ph.release r join r.project p where p.id = :projectId and notification.deleteFlag = 'N' ");
		query.setParameter("projectId", projectId);
		List opList = query.list();
		return opList;
	}

	/**
	 * Counts the same folder as getAllNotificationOfUser with the same filter fragment but without
	 * paging. The result is the count as a Long; any exception is logged and rethrown unchanged.
	 */
	public static Long getAllNotificationsCountOfUser(Session session, Long userPk, GridVO gridVO) throws HibernateException, Exception {

		try{
		StringBuffer fetchquery = null;
		Query query = null;
		if(gridVO.getFilterValue().equals("NOTIFICATION_INBOX_ID")) {
			LOGGER.debug("isdeleted value >> "+ gridVO.isshowDeleted());
			if (gridVO.isshowDeleted()){
				fetchquery = new StringBuffer(" select count(notification.id) from com.tcs.stest.alm.entity.task.Notification as notification " +
						"  join notification.sentTo sentTo " +
						" left join notification.settocasemap stcm left join stcm.testset ts left join ts.activity tc left join tc.phase r where sentTo.userId = :appUserId and (notification.project.id = :projectId or notification.project.id IS NULL) and notification.deleteFlag = 'Y' ");
			}else{
				fetchquery = new StringBuffer(" select count(notification.id) from com.tcs.stest.alm.entity.task.Notification as notification " +
						"  join notification.sentTo sentTo " +
						" left join notification.settocasemap stcm left join stcm.testset ts left join ts.activity tc left join tc.phase r where sentTo.userId = :appUserId and (notification.project.id = :projectId or notification.project.id IS NULL) and notification.deleteFlag = 'N'");
			}
		}else if(gridVO.getFilterValue().equals("NOTIFICATION_SENT_MSG_ID")){
			// The message type is matched here by its domainValue literal, so only the user and
			// project parameters need binding below.
			fetchquery = new StringBuffer(" select count(notification.id) from com.tcs.stest.alm.entity.task.Notification as notification " +
					"  join notification.sentTo sentTo " +
					" join notification.sentBy sentBy "+
					" join notification.type type " +
					" join notification.project project "
					+"left join notification.settocasemap stcm left join stcm.testset ts left join ts.activity tc left join tc.phase r where sentBy.userId = :appUserId and project.id = :projectId and notification.sentDeleteFlag IS NULL and type.domainValue = 'Messages' " );
					
		}
		
		ALMQueryVO queryVO = new ALMQueryVO();
		queryVO.setFilterMap(gridVO.getFilterMap());
		String filterclauseQuery = appendFilterByClause(query, userPk, gridVO.getFilterMap());
		 
		StestUtilities.throwErrorIfNull(fetchquery, "fetchquery");
		fetchquery.append(filterclauseQuery);
		LOGGER.debug("fetchquery after append >> " + fetchquery);
		query = session.createQuery(fetchquery.toString());
		query.setParameter("projectId", gridVO.getProjectId());
		query.setParameter("appUserId", gridVO.getUserId());
		// count(...) yields exactly one row; its value is turned into a string and parsed back, so
		// any numeric type Hibernate returns ends up as a Long.
		String count = query.uniqueResult().toString();
		LOGGER.debug(" count in factory " + count);
		return new Long(count);

		}catch(Exception e){
			LOGGER.debug("Error in getAllNotificationsCountOfUser ");
			LOGGER.printStackTrace(e);
			throw e;
		}

	}

	/**
	 * Inserts each NotificationVO in the list as a notification row in one JDBC batch on the
	 * session's connection and returns true once the batch has run; failures come back as
	 * SQLException rather than false. When runId is not null each row also stores it as
	 * testrun_fk, which deleteNotificationByRun later matches.
	 */
	public static Boolean addNotification(Session session, final ArrayList notifications,final Long runId) throws SQLException {
		LOGGER.debug("addNotification");
		
		// The list and run id reach the anonymous work object through a GenericVO and are read
		// back with getGenericVO() inside execute.
		GenericVO commonVO = new GenericVO();
		commonVO.setArray1(notifications);
		commonVO.setLong1(runId);
		Boolean addNotify = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
			@Override
			public Boolean execute(Connection conn) throws SQLException {
				Long mapId = null;
				Long sentTo = null;
				Long sentBy = null;
				PreparedStatement ps = null;

				try{
				// Taken once before the loop, so every row in the batch records the same sent_on.
				Timestamp sentOn =  new Timestamp(System.currentTimeMillis());
				
				// a run id adds the testrun_fk column to the insert
				if(getGenericVO().getLong1()!=null){
					// Row ids come from nextval on hibernate_sequence inside the statement, so no
					// id is bound from Java.
					ps = conn
					.prepareStatement("INSERT INTO notification"
							+"(id, text, sent_on, delete_flag, settocasemap_fk,sent_to_fk,sent_by_fk,project_fk,subject,type_fk,testrun_fk)"
							+"VALUES (nextval ('hibernate_sequence'),?,?,?,?,?,?,?,?,?,? )");
				}else{
				ps = conn
						.prepareStatement("INSERT INTO notification"
								+"(id, text, sent_on, delete_flag, settocasemap_fk,sent_to_fk,sent_by_fk,project_fk,subject,type_fk)"
								+"VALUES (nextval ('hibernate_sequence'),?,?,?,?,?,?,?,?,? )");
				}

				NotificationVO notifctnVO = null;

				for (int j = 0; j < getGenericVO().getArray1().size(); j++) {
					notifctnVO = new NotificationVO();
					notifctnVO = (NotificationVO) getGenericVO().getArray1().get(j);

					// Each element must carry a settocasemap, sentTo and sentBy with ids, plus a
					// projectId and typeId that setLong unboxes; if any is missing an exception is
					// thrown, and the catch below rethrows it as an SQLException.
					mapId = notifctnVO.getSettocasemap().getId();
					sentTo = notifctnVO.getSentTo().getId();
					sentBy = notifctnVO.getSentBy().getId();
					LOGGER.debug("insert in notification : mapId is " + mapId  +" appuserId is "+sentTo);
					
					ps.setString(1, notifctnVO.getText());
					ps.setTimestamp(2, sentOn);
					ps.setString(3,  notifctnVO.getDeleteFlag());
					ps.setLong(4, mapId);
					ps.setLong(5, sentTo);
					ps.setLong(6, sentBy);
					ps.setLong(7, notifctnVO.getProjectId());
					ps.setString(8, notifctnVO.getSubject());
					ps.setLong(9, notifctnVO.getTypeId());
					// Parameter 10 exists only in the testrun_fk form of the insert chosen above,
					// so it is bound under the same condition.
					if(getGenericVO().getLong1()!=null){
						ps.setLong(10, getGenericVO().getLong1());
					}
					ps.addBatch();
				}

				// With an empty list the batch holds no rows and nothing is inserted, but true is
				// still returned.
				ps.executeBatch();
				ps.close();
			}catch(SQLException e){
				LOGGER.debug("SQLException in addNotification");
				LOGGER.printStackTrace(e);
				// JDBC drivers can chain further causes behind a failed batch through
				// getNextException, so that chained exception is logged too before the original is
				// rethrown.
				SQLException e1 = e.getNextException();
				LOGGER.debug("getNextException for SQLexception");
				LOGGER.printStackTrace(e1);
				throw e;
			}
			catch(Exception e){
				LOGGER.debug("Exception in addNotification ");
				LOGGER.printStackTrace(e);
				// Any other failure, such as a missing id, is wrapped so that callers receive an
				// SQLException.
				throw new SQLException(e);
			}
				finally{
					// Under JDBC, closing an already closed statement has no effect, so this close
					// is harmless after the normal path and releases the statement on the failure
					// paths.
					if(ps!=null){
						ps.close();
					}
				}
				return new Boolean(true);
			}
		});
		return addNotify;
	}

	
	/**
	 * Marks notifications as deleted rather than removing them. For each NotificationVO it sets
	 * delete_flag 'Y' on every row matching that element's set-to-case map id and recipient id,
	 * all in one batch, so the inbox then lists them only when deleted items are requested.
	 */
	public static Boolean deleteNotifications(Session session, final ArrayList notifications) throws SQLException {
		LOGGER.debug("deleteNotifications");
		GenericVO commonVO = new GenericVO();
		commonVO.setArray1(notifications);
		Boolean deleteNotify = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
			@Override
			public Boolean execute(Connection conn) throws SQLException {
				String batchStr = null;
				Long mapId = null;
				Long sentTo = null;
				PreparedStatement ps = null;
				CallableStatement cs = null;
				NotificationVO notifctnVO = null;
			try{
				ps = conn
				.prepareStatement("UPDATE notification set delete_flag = 'Y' where settocasemap_fk = ? and sent_to_fk = ? ;");
				
				for (int j = 0; j < getGenericVO().getArray1().size(); j++) {
					notifctnVO = new NotificationVO();
					notifctnVO = (NotificationVO) getGenericVO().getArray1().get(j);

					mapId = notifctnVO.getSettocasemap().getId();
					sentTo = notifctnVO.getSentTo().getId();
					ps.setLong(1, mapId);
					ps.setLong(2, sentTo);
					ps.addBatch();
				}

				ps.executeBatch();
				ps.close();
			}
				finally{
					if(cs!=null){
						cs.close();
					}
					
				}
				return new Boolean(true);
			}
		});
		return deleteNotify;
	}
	
	/**
	 * Soft-deletes notifications by primary key. notificationIds is placed as written inside the
	 * IN list, so it must be a comma-separated list of numeric ids; for example "4,7" gives where
	 * id in (4,7).
	 */
	public static Boolean deleteNotificationById(Session session, final String notificationIds) throws SQLException {
		LOGGER.debug("deleteNotificationById");
		
		final GenericVO commonVO = new GenericVO();
		commonVO.setString1(notificationIds);
		Boolean deleteNotifyById = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
			@Override
			public Boolean execute(Connection conn) throws SQLException {
				Statement st = null;
				PreparedStatement ps = null;
				try{
					
					if(getGenericVO().getString1()!=null){
						StestUtilities.convertToLong(getGenericVO().getString1());
					}
					
					
					 st = conn.createStatement();
					
					String query = "UPDATE notification set delete_flag = 'Y' where id in (" + getGenericVO().getString1() + ")";
					ps = conn
					.prepareStatement(query);
					ps.executeUpdate();
				
	
			}
				finally{
					if(ps!=null){
						ps.close();
					}
					if(st!=null){
						st.close();	
					}
					
				}
				return new Boolean(true);
			}
		});
		return deleteNotifyById;
	}

	/**
	 * Builds the WHERE fragment for the grid filters. filterMap maps each filter property to an
	 * inner map holding type, value and an optional comparison, and the property is translated to
	 * a column through TaskServiceBeanImpl.INBOX_FILTER_DB_COL_MAPPING. Entries whose value is
	 * null add nothing.
	 */
	public static String appendFilterByClause(Query query, Long userPk, Map filterMap)throws InvalidDateTimeInstantException {

		StringBuffer queryBuffer = new StringBuffer(" ");
		if ((filterMap != null) && (!filterMap.isEmpty())) {
			LOGGER.debug(" In notification factory filterMap is " + filterMap);
			LOGGER.debug("filter map is not null ");
			Iterator itr = filterMap.keySet().iterator();
			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String oldKey = null;
			String newKey = null;
			String filterValueArr[] = null;
			String filterValueStr = null;
			String caseIdString = null;
			// Starts as equality; only the lt and gt date comparisons below change it.
			String operator = " = ";

			while (itr.hasNext()) {
				filterByProperty = (String) itr.next();
				innerMap = (Map) filterMap.get(filterByProperty);
				filterType = (String) innerMap.get("type");

				LOGGER.debug("filterByProperty is " + filterByProperty + " innerMapis " + innerMap + " filterType is " + filterType);

				filterValueStr = (String) innerMap.get("value");
				if (filterValueStr != null) {
					if ("list".equals(filterType)) {

						String filterComparison = ((innerMap.get("comparison") != null) ? ((String) innerMap.get("comparison"))
								: null);
						LOGGER.debug("filterComparison " + filterComparison);
						LOGGER.debug(" type list");
						// Multi-select values arrive joined by ~!@, and converting that marker to
						// commas lets toListLiteral split them. For example, "1~!@'a'~!@b" becomes
						// 1,'a','b' inside the parentheses.
						if (filterValueStr.contains("~!@")) {
							filterValueStr = filterValueStr.replace("~!@", ",");
						}

						LOGGER.debug("filterValueArr is " + filterValueArr + " filterValueArr.toString() " + filterValueArr);

						// A comparison of ne produces NOT IN; any other or absent comparison
						// produces IN.
						if ("ne".equalsIgnoreCase(filterComparison)) {
							queryBuffer.append(" and ").append((String) TaskServiceBeanImpl.INBOX_FILTER_DB_COL_MAPPING.get(filterByProperty) + " not in ("
									+ toListLiteral(filterValueStr) + ")");
						} else {
							queryBuffer.append(" and ").append((String) TaskServiceBeanImpl.INBOX_FILTER_DB_COL_MAPPING.get(filterByProperty) + " in ("
									+ toListLiteral(filterValueStr) + ")");
						}
					}

					/**
					 * Handling for Date type of filters
					 **/
					else if ("date".equals(filterType)) {
						String filterComparison = (String) innerMap.get("comparison");
						LOGGER.debug(" type DATE" + filterComparison);
						String filterValue = null;

						filterValue = innerMap.get("value").toString();
						LOGGER.debug("filterValue " + filterValue);
						if ("lt".equalsIgnoreCase(filterComparison)) {
							LOGGER.debug("Inside lessThan");
							operator = " < ";
						} else if ("gt".equalsIgnoreCase(filterComparison)) {
							LOGGER.debug("Inside greaterThan");
							operator = " > ";
						}
						// eq compares only the calendar day: the column is cut to a date and
						// formatted as dd/mm/YYYY, so the filter value must be a day written in
						// that form.
						if ("eq".equalsIgnoreCase(filterComparison)) {
							queryBuffer.append(" and (").append("to_char(date(")
									.append((String) TaskServiceBeanImpl.INBOX_FILTER_DB_COL_MAPPING.get(filterByProperty)).append("),'dd/mm/YYYY'").append(
											")").append(operator).append(quoteLiteral(filterValue)).append(")");
						} else {
							// lt and gt compare the full timestamp, with the value parsed by
							// to_timestamp using DateTimeUtilities.SQL_TIMESTAMP_FORMAT.
							queryBuffer.append(" and ").append((String) TaskServiceBeanImpl.INBOX_FILTER_DB_COL_MAPPING.get(filterByProperty))
									.append(operator).append("to_timestamp(").append(quoteLiteral(filterValue)).append(
											",'" + DateTimeUtilities.SQL_TIMESTAMP_FORMAT + "')");
						}
					}

					/**
					 * Handling for String type of filters
					 **/

					else {
						// String filters match case-insensitively against the value with a Case_
						// prefix added unless the value already contains it. For example, 12
						// becomes lower(col) like lower('Case_12'). No % wildcard is added, so the
						// value itself must supply any.
						if (filterValueStr.contains("Case_")) {
							caseIdString = quoteLiteral(filterValueStr);
						} else {
							caseIdString = quoteLiteral("Case_" + filterValueStr);
						}
						queryBuffer.append(" and ").append(
								" lower(" + (String) TaskServiceBeanImpl.INBOX_FILTER_DB_COL_MAPPING.get(filterByProperty) + ") like lower(" + caseIdString
										+ ") ");
					}
				}
			}
		}
		return queryBuffer.toString();
	}

	/**
	 * Makes an SQL string literal by doubling embedded single quotes; for example, O'Neil becomes
	 * 'O''Neil'.
	 */
	private static String quoteLiteral(String value) {
		return "'" + value.replace("'", "''") + "'";
	}

	/**
	 * Turns a comma-separated value into the body of an IN list. Items already in single quotes
	 * are unwrapped and re-quoted with escaping, plain integers or decimals such as -3 or 2.5 stay
	 * bare, and anything else is quoted.
	 */
	private static String toListLiteral(String value) {
		StringBuilder listBuffer = new StringBuilder();
		for (String item : value.split(",")) {
			String trimmed = item.trim();
			if (listBuffer.length() > 0) {
				listBuffer.append(",");
			}
			if (trimmed.length() >= 2 && trimmed.startsWith("'") && trimmed.endsWith("'")) {
				listBuffer.append(quoteLiteral(trimmed.substring(1, trimmed.length() - 1)));
			} else if (trimmed.matches("-?\\d+(\\.\\d+)?")) {
				listBuffer.append(trimmed);
			} else {
				listBuffer.append(quoteLiteral(trimmed));
			}
		}
		return listBuffer.toString();
	}
	
	
	/**
	 * Native SQL that walks from a test set up to its project. Each row is an Object[] of phase
	 * id, phase name, activity name, test set name, project name and project_Id, and the inner
	 * joins give an empty list when the test set or any parent link is missing.
	 */
	public static List getReleaseActivityTestSuitNamesByTestSuitId(Session session,Long testSetId){
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select phase.id as phaseId,phase.name as phaseName,activity.name as activityName ,testSet.name as testSetName,Project.name,Project.project_Id from test_set testSet ");
		queryBuffer.append("join activity activity on activity.id=testSet.activity_fk ");
		queryBuffer.append("join phase phase on phase.id = activity.phase_fk ");
		queryBuffer.append("join release release on release.id = phase.release_fk ");
		queryBuffer.append("join project Project on Project.id = release.project_fk ");
		queryBuffer.append("where testSet.id = :testSetId ");
		Query query =session.createSQLQuery(queryBuffer.toString());
		query.setParameter("testSetId", testSetId);

		return query.list();
	}
	
	/**
	 * Removes every notification row tied to the set-to-case map outright, unlike the delete_flag
	 * updates above.
	 */
	public static void deleteNotificationBysetToCaseMap(Session session,Long setToCaseMap) throws HibernateException, SQLException{
		LOGGER.debug(" Strating of  deleteNotificationBysetToCaseMap" );
		Query query= session.createSQLQuery(" delete from notification where settocasemap_fk = :setToCaseMap ");
		query.setParameter("setToCaseMap", setToCaseMap);
		query.executeUpdate();
	}
	
	/**
	 * Removes rows that addNotification stored with this run id as testrun_fk.
	 */
	public static void deleteNotificationByRun(Session session,Long runFk) throws HibernateException, SQLException{
		LOGGER.debug(" Strating of  deleteNotificationByRun" );
		Query query= session.createSQLQuery(" delete from notification where testrun_fk = :runFk");
		query.setParameter("runFk", runFk);
		query.executeUpdate();
	}
	
	/**
	 * Returns the identifier generated by session.save, cast to Long.
	 */
	public static Long saveNotification(Session session, Notification notification) throws HibernateException {
		Long notificationId = (Long)session.save(notification);
		return notificationId;
	}
}
