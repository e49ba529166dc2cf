package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Creates, loads and queries Label entities and bulk-updates or deletes labels and their entity
 * links by project.
 */
public abstract class LabelFactory {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(LabelFactory.class.getName());

	public static Label create(String label) {

		//Initialize a new instance of Label
		Label object = new LabelImpl();
		//Set all details
		object.setLabel(label);

		return object;

	}

	public static Label findByPrimaryKey(Session session, Long id) throws HibernateException {

		// An instance of Label is loaded using its id.
		Label object = (Label) session.load(LabelImpl.class, id);

		return object;

	}

	/**
	 * Finds the list of labels  configured for the given project .
	 * 
	 * @param session
	 * @param projectId
	 * @return the list of labels configured for the given project.
	 * @throws HibernateException
	 */
	public static List getAllLabels(Session session, Long projectId) {

		// Query to fetch the labels from the label table based on the project id.
		Query query = session.createQuery("select l.id, l.label from com.tcs.stest.alm.entity.Label as l where l.project.id = :projectId order by lower(l.label)");
		// Rows are Object[] of id and label, ordered case-insensitively by label.
		query.setParameter("projectId", projectId);

		return query.list();
	}
	
	/**
	 * This method is used to get removed labels by their ids.
	 * 
	 * @param session
	 * @param removedLabelIdsList
	 * @return
	 */
	public static List<Label> getLabels(Session session, List<Long> removedLabelIdsList){
		// check if removedLabelIdsList is null or empty
		if(removedLabelIdsList!=null && !removedLabelIdsList.isEmpty()){
			// Query to fetch the removed labels details.
			Query query = session.createQuery("from com.tcs.stest.alm.entity.Label as l where l.id in (:removedLabelIdsList)");
			// Empty or null lists return null instead of running a query, so callers must check
			// for null.
			query.setParameterList("removedLabelIdsList", removedLabelIdsList);

			return query.list();
		}
		return null;
	}
	
	/**
	 * This method is used to get the existing labels by their names.
	 * 
	 * @param session
	 * @param newLabelsListInLowerCase
	 * @param projectId
	 * @return
	 */
	public static List<Label> checkForLabels(Session session, List<String> newLabelsListInLowerCase, Long projectId){
		
		// check if newLabelsListInLowerCase  is null or empty
		if(newLabelsListInLowerCase!=null && !newLabelsListInLowerCase.isEmpty()){
			// Matches case-insensitively, so the caller's names must already be lower case for the
			// IN list to match.
			Query query = session.createQuery("from com.tcs.stest.alm.entity.Label as l where l.project.id = :projectId and lower(l.label) in (:newLabelsListInLowerCase)  ");
			query.setParameter("projectId", projectId);
			query.setParameterList("newLabelsListInLowerCase", newLabelsListInLowerCase);
			LOGGER.debug(":@query.getQueryString() : "+query.getQueryString());
			
			return query.list();
		}
		return null;
	}
	
	/**
	 * This method is used to get labels by their ids.
	 * 
	 * @param session
	 * @param taggedExistingLabelIdsList
	 * @return
	 */
	public static List<Label> getLabelEntities(Session session, List<Long> taggedExistingLabelIdsList){
		// check if  taggedExistingLabelIdsList is null or empty
		if(taggedExistingLabelIdsList!=null && !taggedExistingLabelIdsList.isEmpty()){
			// Query to fetch the tagged labels details.
			Query query = session.createQuery("from com.tcs.stest.alm.entity.Label as l where l.id in (:taggedExistingLabelIdsList) ");
			query.setParameterList("taggedExistingLabelIdsList", taggedExistingLabelIdsList);
			LOGGER.debug(":@query.getQueryString() : "+query.getQueryString());
			
			return query.list();
		}
		return null;
	}
	/**
	 * This method is used to get all labels List.
	 * 
	 * @param session
	 * @param projectId
	 * @return
	 */
	public static List getLabelEntities(Session session, Long projectId) {
		// Query to fetch the labels from the label table based on the project id.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.Label as l where l.project.id = :projectId order by lower(l.label)");
		query.setParameter("projectId", projectId);
		return query.list();
	}
	/**
	 * This method is used to check if the same label exists in label list.
	 * 
	 * @param session
	 * @param projectId
	 * @param labelName
	 * @return
	 */
	public static List checkIfLabelExist(Session session, Long projectId, String labelName) {
		// Create SQL query using session
		Query query = session.createSQLQuery("SELECT * FROM label AS l WHERE l.project_fk = :projectId AND lower(l.label) like lower(:labelName)");
		query.setParameter("projectId", projectId);
		query.setParameter("labelName", labelName);
		// The query runs twice, once for the log and once for the result. labelName is used with
		// LIKE, so a % or _ in it acts as a wildcard.
		LOGGER.debug("inside factory" + query.list());
		return query.list();
	}
	
	/**
	 * Stamps every entity tagged with any of the given labels in this project with the update time
	 * and user.
	 */
	public static void updateEntity(Session session,final String labelIdCsv, final Long projectId, final Long userId, final Timestamp systemTime) throws HibernateException,SQLException {
		// create temporary vo
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(labelIdCsv);
		commonVO.setLong1(projectId);
		commonVO.setLong2(userId);
		commonVO.setTime1(systemTime);
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				Statement st = null;
				PreparedStatement ps = null;
				try{
					if(getGenericVO().getString1() !=null){
						// Parses the id list as numbers before it is concatenated into the SQL; a
						// malformed list is expected to fail here.
						StestUtilities.convertToLong(getGenericVO().getString1());
					}
					st = conn.createStatement();
					StringBuffer queryBuffer = new StringBuffer("UPDATE entity SET last_updated_on = ? , last_updated_by_fk = ? ");
					queryBuffer.append(" where id IN (SELECT ent.id FROM entity ent JOIN entity2label etl ON ent.id = etl.entity_fk ");
					queryBuffer.append(" JOIN label lab ON lab.id = etl.label_fk ");
					// Only the id list is concatenated; time, user and project are bound in the
					// order 1, 2, 3 below.
					queryBuffer.append(" WHERE lab.id IN (" + getGenericVO().getString1()+ ") and lab.project_fk = ? )");
					ps = conn.prepareStatement(queryBuffer.toString());
					ps.setTimestamp(1, getGenericVO().getTime1());
					ps.setLong(2, getGenericVO().getLong2());
					ps.setLong(3, getGenericVO().getLong1());
					ps.executeUpdate();
				} finally{
					if(ps!=null){
						ps.close();
					}
					if(st!=null){
						st.close();
					}
				}
			}
		});
	}
	
	/**
	 * Removes all label links of one entity.
	 */
	public static void deleteEntity2Label(Session session,Long entityFk) throws HibernateException,SQLException {
		Query query = session.createSQLQuery(" delete from entity2label where entity_fk  = :entityfk");
		query.setParameter("entityfk", entityFk);
		query.executeUpdate();
	}
	
	/**
	 * Removes links only for labels that belong to this project, even if other ids appear in the
	 * list.
	 */
	public static void deleteEntity2Label(Session session,final Long projectId,final String labelIdCsv) throws HibernateException,SQLException {
		if(labelIdCsv !=null){
			StestUtilities.convertToLong(labelIdCsv);
		}
		Query query = session.createSQLQuery(" delete from entity2label where label_fk IN (Select lab.id from label lab WHERE lab.id IN ("+labelIdCsv+ ") and lab.project_fk =? )");
		query.setParameter(0, projectId);
		query.executeUpdate();
	}
	
	/**
	 * Run deleteEntity2Label for the same ids first when links reference these labels.
	 */
	public static void deleteLabel(Session session,final Long projectId,final String labelIdCsv) throws HibernateException,SQLException {
		if(labelIdCsv !=null){
			StestUtilities.convertToLong(labelIdCsv);
		}
		Query query = session.createSQLQuery(" DELETE FROM label WHERE id IN ("+labelIdCsv+ ") and project_fk =?  ");
		query.setParameter(0, projectId);
		query.executeUpdate();
	}

}
