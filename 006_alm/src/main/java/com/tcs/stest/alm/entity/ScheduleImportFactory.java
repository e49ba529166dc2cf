/*
 * Static helpers create and load scheduled import records, read the latest unread import result
 * for a user, and mark interrupted imports as stopped. Reads use Hibernate queries on the caller's
 * Session. The status update runs raw JDBC through the session's connection via doReturningWork.
 * Import status is stored as a foreign key to a domain_values row and is compared by its domain_id
 * text.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class ScheduleImportFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ScheduleImportFactory.class.getName());

	public static ScheduleImport create(Integer entityProcessed,
			Timestamp createdOn ,String FilePath, String entityType, String jobId, String scheduleId) {
        // Only the processed count and job id are set on the new unsaved record.
        ScheduleImport object = new ScheduleImportImpl();    
        object.setEntityProcessed(entityProcessed);
        object.setJobId(jobId);
        return object;
    }

	public static ScheduleImport findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		ScheduleImport object = (ScheduleImport) session.load(
				ScheduleImportImpl.class, id);
		return object;
	}
	
	/**This utility query is to get the Last Import Schedule Details
	 * @param session
	 * @param userPk
	 * @param entityType
	 * @return
	 * @throws HibernateException
	 */
	public static List findLastImportEntity(Session session, Long userPk, String entityType, Long projectId, String jobId) throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();
		// Columns per row: job id, start and end time, processed count, status value, result data,
		// comments and error count.
		queryBuffer.append("select scd.job_id,scd.start_time,scd.end_time,scd.entity_processed,status.domain_value,scd.result_data,scd.comments,scd.error_count from schedule_import scd ");
		
		queryBuffer.append("join domain_values status on status.id = scd.status_fk ");
		if(jobId != null){
			// With a job id the unread rows of that job are returned directly and the other
			// arguments are not used.
			queryBuffer.append("where scd.job_id =:jobId and scd.read_flag ='N'");
		}else{
			// Without a job id the newest import (highest id) of the user in the project is picked
			// first, and only then is read_flag checked, so a newest import already read gives an
			// empty list instead of an older unread one.
			queryBuffer.append("join (select max(schedImport.id) as id from schedule_import schedImport  ");
			queryBuffer.append("join domain_values entityType on entityType.id = schedImport.entity_type_fk ");
			// entityType must be non-null on this path; any requirement entity type widens the
			// match to every domain id starting with "REQ-ENTITY-TYPE-", compared
			// case-insensitively.
			if(entityType.indexOf("REQ-ENTITY-TYPE-") != -1){
				queryBuffer.append("where lower(entityType.domain_id) like lower('");
				queryBuffer.append("REQ-ENTITY-TYPE-");
				queryBuffer.append("%");
				queryBuffer.append("') and schedImport.project_fk =:projectId and schedImport.created_by_fk =:userPk ");
			}else {
				queryBuffer.append("where entityType.domain_id =:entityType and schedImport.project_fk =:projectId and schedImport.created_by_fk =:userPk ");
			}
			queryBuffer.append(") as lastImport on scd.id = lastImport.id and scd.read_flag ='N'");
		}
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		if(jobId != null){
			query.setParameter("jobId", jobId);
		}else{
			query.setParameter("projectId", projectId);
			query.setParameter("userPk", userPk);
			// The entityType parameter exists only in the non-requirement branch, so it is bound
			// only there; the binding must mirror the branches above.
			if(entityType.indexOf("REQ-ENTITY-TYPE-")== -1){
				query.setParameter("entityType", entityType);
			}
		}
		return query.list();
	}
    
	public static ScheduleImport loadEntityByJobId(Session session, String jobId) throws HibernateException {

		// Returns null when no import has the job id and throws if several do.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.ScheduleImport s where s.jobId =:jobId");
		query.setParameter("jobId", jobId);

		return (ScheduleImport) query.uniqueResult();
	}

    public static Boolean updateStoppedImports(Session session) throws SQLException {
  	     		
  		GenericVO commonVO = new GenericVO();
  		     		
 		// Runs the update on the session's JDBC connection so plain SQL with positional parameters
 		// can be used.
 		Boolean updateStoppedImports = session.doReturningWork(
				new CustomReturningWork<Boolean>(commonVO) {

					@Override
					public Boolean execute(Connection conn)	throws SQLException {
						PreparedStatement ps = null;

						try {

							StringBuffer queryBuffer = new StringBuffer();
							
							queryBuffer.append("update schedule_import set comments =? ,status_fk = (select id from domain_values where domain_id = ?) ");
							// Every import whose status is in progress is moved to stopped and
							// given the shutdown comment, whoever started it.
							queryBuffer.append("where id in(select s.id from schedule_import s join domain_values dv on dv.id = s.status_fk where dv.domain_id =?) ");
							
							ps = conn.prepareStatement(queryBuffer.toString());
														
							ps.setString(1, "Unexpected shut down of MasterCraftALM.");
							ps.setString(2, "TEXEC_SCHEDULE_STATUS_STOPPED");
							ps.setString(3, "TEXEC_SCHEDULE_STATUS_IN_PROGRESS");
							
							ps.executeUpdate();
						} finally {
							// Closing in finally releases the statement even when the update
							// throws; the SQLException still propagates.
							if (ps != null) {
								ps.close();
							}
						}
						// The result is always true once the update completes; failure shows only
						// as an exception.
						return new Boolean(true);
					}
				});
		return updateStoppedImports;

	}
    
    /**
     * Utility method to get the Count of runs with respect to Job Id
     * @param session
     * @param jobId
     * @return Long
     * @throws HibernateException
     */
    public static Long getCountRunsByJobId(Session session,String jobId) throws HibernateException{
    	
    	StestLogger.startMethodInstrument("ScheduleImportFactory", "getCountRunsByJobId");
    	// count always yields a row, so a job with no runs gives 0.
    	Query query = session.createSQLQuery("select count(id) from test_run where job_id =:jobId");
 		query.setParameter("jobId", jobId);
 		return new Long(query.uniqueResult().toString());
    }
}
