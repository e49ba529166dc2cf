/*
 * Creates, loads, counts and soft-deletes requirement folders of the set type. The count and the
 * soft delete use the same join of folder, requirements_folder, domain_values and
 * requirement_type. They differ on hidden_flag: the count sees visible set folders, while the
 * delete touches only hidden ones. The delete is a plain JDBC update on the session's connection.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class FolderFactory {

	private static final StestLogger logger = StestLogger
			.getLogger(FolderFactory.class.getName());

	/**
	 * Builds an unsaved FolderImpl from the given values; nothing is written here.
	 */
	public static Folder create(String name, Timestamp createdOn,
			Timestamp lastUpdatedOn, String deleteFlag) {

		Folder object = new FolderImpl();
		object.setName(name);
		object.setCreatedOn(createdOn);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setDeleteFlag(deleteFlag);
		return object;
	}

	/**
	 * session.load may return an uninitialized proxy; a missing id fails on first access, not
	 * here.
	 */
	public static Folder findByPrimaryKey(Session session, Long id)
			throws HibernateException {

		Folder object = (Folder) session.load(FolderImpl.class, id);
		return object;
	}

	/**
	 * Counts set-type folders of the requirement type in the project that are neither deleted nor
	 * hidden. "is not true" counts a NULL hidden_flag as visible, while delete_flag <> 'Y' drops
	 * rows whose flag is NULL.
	 */
	public static Integer findByPKReqTypeFolderType(Session session,
			Long reqTypeId, Long projectId) throws HibernateException {
		logger.debug("inside findByPKReqTypeFolderType");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(f.id) ");
		queryBuffer.append("from folder f ");
		queryBuffer.append("join requirements_folder rf on rf.id = f.id ");
		queryBuffer.append("join domain_values dv on dv.id = rf.folder_type_fk ");
		queryBuffer.append("join requirement_type rtype on rtype.id = rf.requirement_type_fk ");
		queryBuffer.append("where dv.domain_id like :folderType ");
		queryBuffer.append("and f.delete_flag <> :yesFlag ");
		queryBuffer.append("and rf.requirement_type_fk = :reqTypeId ");
		queryBuffer.append("and f.hidden_flag is not true ");
		queryBuffer.append("and rtype.project_fk = :projectId ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderType", "REQ-FOLDER-TYPE-SET");
		query.setParameter("yesFlag", "Y");
		query.setParameter("reqTypeId", reqTypeId);
		query.setParameter("projectId", projectId);

		// The count's numeric class depends on the driver, so it is parsed from text rather than
		// cast.
		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * Soft-deletes: hidden, not yet deleted set folders of the requirement type get delete_flag
	 * "Y", and the number of rows changed is returned.
	 */
	public static Integer softDeleteHiddenSets(Session session,
			Long reqTypeId, Long projectId) throws SQLException {
		logger.debug("softDeleteHiddenSets");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(reqTypeId);
		commonVO.setLong2(projectId);
		Integer softDeletedCount = session.doReturningWork(new CustomReturningWork<Integer>(commonVO) {

			@Override
			public Integer execute(Connection conn) throws SQLException {

				PreparedStatement ps = null;
				Integer rowCount = new Integer(0);
				try {
					logger.debug("reqTypeId"
							+ getGenericVO().getLong1().longValue()
							+ "projectId"
							+ getGenericVO().getLong2().longValue());
					StringBuffer queryBuffer = new StringBuffer();
					// UPDATE ... FROM joins the extra tables and ties them to the updated row
					// through rf.id = f.id.
					queryBuffer
							.append("update folder f ");
					queryBuffer
							.append("set delete_flag = ? ");
					queryBuffer
							.append("from requirements_folder rf ");
					queryBuffer
							.append("join domain_values dv on dv.id = rf.folder_type_fk ");
					queryBuffer
							.append("join requirement_type rtype on rtype.id = rf.requirement_type_fk ");
					queryBuffer
							.append("where rf.id = f.id ");
					queryBuffer
							.append("and f.delete_flag <> ? ");
					queryBuffer
							.append("and rtype.id = ? ");
					queryBuffer
							.append("and rtype.project_fk = ? ");
					queryBuffer
							.append("and f.hidden_flag is true ");
					queryBuffer
							.append("and dv.domain_id like ? ");
					
					logger.debug("queryBuffer "+ queryBuffer.toString());
					ps = conn.prepareStatement(queryBuffer.toString());

					// Index 1 is the new value and index 2 skips rows already Y, so the returned
					// count covers only folders that actually change.
					ps.setString(1, "Y");
					ps.setString(2, "Y");
					ps.setLong(3, getGenericVO().getLong1());
					ps.setLong(4,getGenericVO().getLong2());
					ps.setString(5,"REQ-FOLDER-TYPE-SET");
					
					logger.debug(ps.toString());

					rowCount = ps.executeUpdate();

					logger.debug("No.of rows affected after update " + rowCount.intValue());

				} finally {
					// Closes the statement even when executeUpdate throws.
					if (ps != null) {
						ps.close();
					}
				}

				return rowCount;
			}
		});

		return softDeletedCount;
	}
}
