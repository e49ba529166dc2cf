/*
 * Creates, finds and deletes custom-field categories that belong to an entity type and,
 * optionally, a project. The find methods build HQL joins on project and entity type. The two
 * delete methods take the same comma-separated id list, project and entity type. One sets the
 * category link of matching custom fields to null through raw JDBC, and the other deletes the
 * category rows themselves. Both check the id list with validateIdList before building SQL from
 * it.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class CustomFieldInfoCategoryFactory {
	public CustomFieldInfoCategoryFactory() {
	}
	
	public static CustomFieldInfoCategory create(
			String label, String deleteFlag, Integer displayOrder) {
			CustomFieldInfoCategory object = new CustomFieldInfoCategoryImpl();
			object.setLabel(label);
			object.setDeleteFlag(deleteFlag);
			object.setDisplayOrder(displayOrder);
			return object;			
	}

	public static CustomFieldInfoCategory findByPrimaryKey(Session session, Long id)
	throws HibernateException {
		CustomFieldInfoCategory object = 
			(CustomFieldInfoCategory)
				session.load(CustomFieldInfoCategoryImpl.class, id);
		
		return object;
	}
	
	/**
	 * A non-null project uses an inner join and matches that project. A null project switches to a
	 * left outer join with "p IS NULL", which returns the categories not tied to any project. For
	 * example, projectId 7 gives only project 7's categories, while null gives the project-less
	 * ones.
	 */
	public static Collection findByEntityTypeAndProject(Session session, 
			Long entityTypeId, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = 
			new StringBuffer("select cf from com.tcs.stest.alm.entity.CustomFieldInfoCategory cf ");
		if (projectId != null) queryBuffer.append("join ");
		else queryBuffer.append("left outer join ");
		
		queryBuffer.append("cf.project p join cf.entityType et where et.id=:" +
				"entityTypeId and ");
		if (projectId != null) queryBuffer.append("p.id = :projectId ");
		else queryBuffer.append("p IS NULL ");
		
		queryBuffer.append("order by  cf.displayOrder ");
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("entityTypeId", entityTypeId);
		if (projectId != null) query.setParameter("projectId", projectId);
		return query.list();
	}
	
	/**
	 * Requires a project. Because "<> 'Y'" is false-or-unknown for a null flag, categories whose
	 * textAreaFlag is null are excluded too.
	 */
	public static Collection getCatByEntityTypeAndProject (Session session, 
			Long entityTypeId, Long projectId) throws HibernateException {
		Query query = session.createQuery("select cf from com.tcs.stest." +
				"alm.entity.CustomFieldInfoCategory cf join cf.project p join " +
				"cf.entityType et where et.id=:entityTypeId and p.id=:projectId and cf.textAreaFlag <> 'Y' order by cf.displayOrder");
		query.setParameter("entityTypeId", entityTypeId);
		query.setParameter("projectId", projectId);
		return query.list();
	}
	
	public static void deleteCustCategoryLink (Session session, 
			final String categoryToBeDeleted, final Long entityTypeId,
			final Long projectId)

	throws HibernateException,SQLException{
		// The arguments travel to the work callback in a GenericVO, read back with getGenericVO():
		// Long1 is the entity type, Long2 the project, String1 the id list.
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(entityTypeId);
		commonVO.setLong2(projectId);
		commonVO.setString1(categoryToBeDeleted);
		// doWork runs the callback on the session's own JDBC connection, so the update shares the
		// session's transaction.
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				Statement st = null;
				PreparedStatement ps = null;
				Long[] sqcId = null;
				try {
					if (getGenericVO().getString1() != null) {
						sqcId = StestUtilities.convertToLong(getGenericVO()
								.getString1());

					}
					validateIdList(getGenericVO().getString1());

					st = conn.createStatement();
					String queryBuffer = "UPDATE custom_field_info SET custom_field_info_category_fk = null " +
										 " WHERE custom_field_info_category_fk IN ("+getGenericVO().getString1()+")" +
										 " and project_fk = ? and entity_type_fk=? ";
					ps = conn.prepareStatement(queryBuffer.toString());
					// Parameter 1 is the project and 2 the entity type, matching the placeholder
					// order; both must be non-null because setLong takes a primitive long.
					ps.setLong(1, getGenericVO().getLong2());
					ps.setLong(2, getGenericVO().getLong1());
					ps.executeUpdate();
				} finally {
					if (ps != null)
						ps.close();
					if (st != null)
						st.close();
				}
			}
		});

	}
	
	public static void deleteCategoryEntity (Session session,
			final String categoryToBeDeleted, final Long entityTypeId,
			final Long projectId)

	throws HibernateException,SQLException
	{
		Long[] sqcId = null;
			if (categoryToBeDeleted != null) {
				sqcId = StestUtilities.convertToLong(categoryToBeDeleted);

			}
			validateIdList(categoryToBeDeleted);
			// A null id list passes validation and becomes "IN (null)", which matches no row.
			Query query = session.createSQLQuery("delete from custom_field_info_category where id IN ("
					+ categoryToBeDeleted + ") and project_fk = ? and entity_type_fk=? ");
			query.setParameter(0, projectId);
			query.setParameter(1, entityTypeId);
			query.executeUpdate();
	}
	
	// The id list is put into the SQL text, so only numbers, commas and blanks are allowed.
	private static void validateIdList(String ids) {
		// For example "12, 15" passes, while "12;x" throws IllegalArgumentException before any SQL
		// runs.
		if (ids != null && !ids.matches("[-0-9,\\s]*")) {
			throw new IllegalArgumentException("Invalid id list");
		}
	}
	
}
