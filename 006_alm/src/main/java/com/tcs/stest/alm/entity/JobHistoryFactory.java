package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.vo.ALMQueryVO;

import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * <p>
 * Factory to create, load, fetch Job History table object
 * 
 */
public abstract class JobHistoryFactory {

	/**
	 * 
	 * Factory Method to create instance of JobHistory entity.
	 * @param jobId
	 * 
	 */
	public static JobHistory create(String jobId) {

		//Initialize a new instance of job History
		JobHistory object = new JobHistoryImpl();

		// Set Job Id 
		object.setJobId(jobId);

		return object;

	}

	/**
	 * 
	 * Factory Method to load a single unique Job History object corresponding to a primary key
	 * 
	 */
	public static JobHistory findByPrimaryKey(Session session, Long id) throws HibernateException {

		// An instance of JobHistory is loaded using its id.
		JobHistory object = (JobHistory) session.load(JobHistoryImpl.class, id);

		return object;

	}

	/**
	 * Finds the list of all Job records for a given project  and uploaded by 
	 * @param session
	 * @param projectId
	 * @param userId
	 * @param entityType 
	 * @param queryVO
	 * @return all the job records for  given projectId and uploaded by. 
	 * @throws HibernateException
	 */
	public static Collection fetchJobHistory(Session session, Long projectId,
			Long userId, String entityType, ALMQueryVO queryVO) throws HibernateException {
		// The select list and join order fix the column order of each returned Object[] row: job
		// id, entities processed, error count, status text, start time, end time.
		StringBuffer queryStr = new StringBuffer();
		queryStr.append("select jb.job_Id,si.entity_processed,si.error_count,status.domain_value as Status,si.start_time,si.end_time from job_history jb ");
			queryStr.append(" join schedule_import si on si.job_id = jb.job_id ");
			queryStr.append(" join domain_values status on status.id = si.status_fk ");
			queryStr.append(" join domain_values type on type.id = jb.entity_type_fk ");

		// Any entityType containing the marker selects every requirement entity type by prefix;
		// otherwise only the exact domain id matches.
		if(entityType.indexOf("REQ-ENTITY-TYPE-") != -1){
			queryStr.append(" where jb.uploaded_by_fk = :userId and jb.project_fk = :projectId and lower(type.domain_id) like lower('");
			queryStr.append("REQ-ENTITY-TYPE-");
			queryStr.append("%");
			queryStr.append("') ");
		}else{
			queryStr.append(" where jb.uploaded_by_fk = :userId and jb.project_fk = :projectId and type.domain_id = :entityType");
		}
		// Newest jobs first, so page one holds the most recent uploads.
		queryStr.append(" order by jb.id desc");

		Query query = session.createSQLQuery(queryStr.toString());
		// Null start index or page size leaves that bound off, so the query returns from the first
		// row or without a row limit.
		if(queryVO.getStartIndex()!=null){
			int startIndex = queryVO.getStartIndex();
			query.setFirstResult(startIndex);
		}
		if(queryVO.getPageSize()!=null){
			int pageSize = queryVO.getPageSize();
			query.setMaxResults(pageSize);
		}

		query.setParameter("projectId", projectId);
		query.setParameter("userId", userId);
		// The entityType parameter is bound only when the query text declares it; binding it in
		// the prefix branch would name a parameter the query lacks.
		if(entityType.indexOf("REQ-ENTITY-TYPE-") == -1){
			query.setParameter("entityType", entityType);
		}
		
		return query.list();

	}
	/**
	 * Counts all Job records for a given project  and uploaded by 
	 * @param session
	 * @param projectId
	 * @param userId
	 * @param entityType 
	 * @return the number of job records for  given projectId and uploaded by. 
	 * @throws HibernateException
	 */
	public static Integer totalJobHistoryCount(Session session, Long projectId,
			Long userId, String entityType) throws HibernateException {
		StringBuffer queryStr = new StringBuffer();
		// Joins only domain_values for the type and not schedule_import, so jobs without a
		// schedule row are still counted here even though the fetch would leave them out.
		queryStr.append("select count(jb.job_Id)from job_history jb ");
		queryStr.append("join domain_values type on type.id = jb.entity_type_fk ");
		if(entityType.indexOf("REQ-ENTITY-TYPE-") != -1){
			queryStr.append("where jb.uploaded_by_fk = :userId and jb.project_fk = :projectId and lower(type.domain_id) like lower('");
			queryStr.append("REQ-ENTITY-TYPE-");
			queryStr.append("%");
			queryStr.append("') ");
		}else{
			queryStr.append("where jb.uploaded_by_fk = :userId and jb.project_fk = :projectId and type.domain_id = :entityType");
		}

		Query query = session.createSQLQuery(queryStr.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("userId", userId);
		if(entityType.indexOf("REQ-ENTITY-TYPE-") == -1){
			query.setParameter("entityType", entityType);
		}

		// The count comes back as a driver-specific numeric type, so it is parsed from its string
		// form.
		return new Integer(query.uniqueResult().toString());

	}
	/**
	 * Returns how many history rows carry this job id, not an entity; zero means the job id is
	 * unused.
	 */
	public static Long findByJobId(Session session, String jobId) throws HibernateException {
		StringBuffer querySt = new StringBuffer();
		querySt.append("select count(id) from job_history where job_id = :jobId ");

		Query query = session.createSQLQuery(querySt.toString());
		query.setParameter("jobId", jobId);

		return new Long(query.uniqueResult().toString());

	}

}
