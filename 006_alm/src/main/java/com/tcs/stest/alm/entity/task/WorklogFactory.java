/*
 * Creates, loads, saves and deletes worklog entries with Hibernate and answers two lookups: the
 * earliest log time per task and the logs of a deploy task. Most methods run HQL or native SQL on
 * the given session. The acceptance-test delete instead runs a JDBC statement on the session's
 * connection through a work callback.
 */
package com.tcs.stest.alm.entity.task;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class WorklogFactory {
	/**
	 * Builds an unsaved WorklogImpl; deployTaskId is the property that
	 * loadAllWorklogByDeployTaskId later filters on.
	 */
	public static Worklog create(Timestamp loggedOn, Double consumedEffort, Double remainingEffort, String description, Task task,Long deployTaskId) {
		Worklog object = new WorklogImpl();
		object.setLoggedOn(loggedOn);
		object.setConsumedEffort(consumedEffort);
		object.setRemainingEffort(remainingEffort);
		object.setDescription(description);
		object.setTask(task);
		object.setDeployTaskId(deployTaskId);
		return object;
	}

	private static final StestLogger LOGGER = StestLogger.getLogger(WorklogFactory.class.getName());

	public static Worklog findByPrimaryKey(Session session, Long id) throws HibernateException {
		Worklog object = (Worklog) session.load(WorklogImpl.class, id);
		return object;
	}

	/**
	 * Maps each task id to the earliest logged_on among its worklogs, and tasks without worklogs
	 * are absent. When none of the ids has a worklog the method returns null instead of an empty
	 * map, so callers must check for null.
	 */
	public static HashMap<Long, Timestamp> getFirstWorklogDate(Session session, HashSet<Long> taskPks) throws HibernateException {
		Query query = session.createSQLQuery("select wlog.task_fk, min(wlog.logged_on) from worklog as wlog where wlog.task_fk in (:taskPkList) group by wlog.task_fk");
		query.setParameterList("taskPkList", taskPks);
		List list = query.list();

		if(list != null && !list.isEmpty()) {
			Object[] objectArray = null;
			HashMap<Long,Timestamp> taskIdAndWorkLogDate = new HashMap<Long, Timestamp>();
			for(int iter = 0; iter < list.size(); iter++) {
				objectArray = (Object[]) list.get(iter);
				// The task id is read through toString and parsed, so whatever numeric type the
				// driver returns for task_fk becomes a Long.
				taskIdAndWorkLogDate.put(new Long(objectArray[0].toString()), (Timestamp)objectArray[1]);
			}
			return taskIdAndWorkLogDate;
		}
		return null;
	}

	/**
	 * Removes every worklog row linked to the acceptance test. The id reaches the work callback
	 * through a GenericVO, and the deleted row count is only logged.
	 */
	public static void deleteWorklogByAcceptanceTestPk(Session session,Long acceptanceTestPk) {
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(acceptanceTestPk);

		session.doWork(new CustomWork(commonVO){		
			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;		
				try {
					StringBuffer queryBuffer = new StringBuffer();				
					queryBuffer.append("delete from worklog where acceptance_test_fk = ? ");
					
					ps = conn.prepareStatement(queryBuffer.toString());				
					ps.setLong(1, (getGenericVO().getLong1()));

					int rowCount = ps.executeUpdate();
					LOGGER.debug("Number of Rows deleted in Worklogs during Acceptance Test Delete" +rowCount );
				}finally{
					if(ps!=null){							
						ps.close();											
					}				
				}			
			}		
		});
	}
		

	public static Long saveTaskLog(Session session, Worklog worklog) throws HibernateException {
		Long worklogId = (Long)session.save(worklog);
		return worklogId;
	}

	/**
	 * Returns the worklog entities whose deployTaskId equals taskId, highest id first, or an empty
	 * list when none match.
	 */
	public static Collection loadAllWorklogByDeployTaskId(Session session, Long taskId) throws HibernateException {
		LOGGER.debug("taskId " + taskId);
		Query query = session.createQuery("from com.tcs.stest.alm.entity.task.Worklog w where w.deployTaskId =:deployTaskId  order by w.id desc");
		query.setParameter("deployTaskId", taskId);
		List list = query.list();
		return list;
	}


}
