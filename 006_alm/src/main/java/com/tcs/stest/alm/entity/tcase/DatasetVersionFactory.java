/*
 * Creates DatasetVersion objects and runs the queries and database functions around dataset
 * versions and their sheets, all through a Hibernate Session the caller supplies. Sheets are child
 * versions linked by parent_dataset_version_fk, and they are looked up by name and ordered by
 * sequence. The listing methods build native SQL that returns raw rows carrying a display label
 * and an icon class chosen from the dataset's scope flag. Restore and delete call stored functions
 * on the session's JDBC connection, with their arguments carried in a GenericVO.
 */
package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory class used to construct entity {@link DatasetVersion} and common persistence functions
 * 
 */
public abstract class DatasetVersionFactory {

	// Private constructor for the factory is not there, since the implicit default constructor has the same access

	public static DatasetVersion create(String name,
			String description, String versionNo, Timestamp createdOn,
			Timestamp lastUpdatedOn, Integer sequence) {
		// The object is only populated here; persisting it is left to the caller.
		DatasetVersion object = new DatasetVersionImpl() ;

		object.setName(name);
		object.setDescription(description);
		object.setVersionNo(versionNo);
		object.setCreatedOn(createdOn);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setSequence(sequence);

		return object ;
	}

	public static DatasetVersion findByPrimaryKey(Session session, Long id) throws HibernateException {
		// load may return a proxy, so an unknown id surfaces as an exception when the object is
		// first used.
		DatasetVersion object = (DatasetVersion) session.load(DatasetVersionImpl.class, id) ;

		return object ;
	}

	public static DatasetVersion findByDatasetVersionPk(Session session,Long id) throws HibernateException {

		// Unlike findByPrimaryKey, get reads immediately and returns null for an unknown id.
		DatasetVersion object = (DatasetVersion) session.get(DatasetVersionImpl.class, id) ;

		return object ;
	}

	public static DatasetVersion findDatasetByTestConfigVersionId(Session session, Long configVersionId) {
		// Only options that have a dataset version count. If a configuration version has more than
		// one such option, uniqueResult throws.
		Query query = session.createQuery("select tco.datasetVersion from com.tcs.stest.alm.entity.TestConfigOptions tco where tco.testConfigurationVersion.id = :configVersionId and tco.datasetVersion is not null");
		query.setParameter("configVersionId", configVersionId);
		return (DatasetVersion) query.uniqueResult();
	}

	public static List findAllDataSetsByProjectId(Session session,
			Long projectId,Long teamId,String tabType) {

		StringBuffer queryBuffer = new StringBuffer();

		// The label joins the name and version number, for example name Login with version_no 2
		// gives Login(2).
		queryBuffer.append(" select dv.id as datasetVersionId , dv.name||'('||version_no||')' as datasetVersion , d.id as datasetId , d.data_set_id, ");
		// Flag G maps to the global icon class, W to the workspace one, and any other flag to the
		// private one.
		queryBuffer.append(" case WHEN d.scope_flag ='G' THEN 'raft-global-combo-icon' WHEN d.scope_flag ='W' THEN 'raft-workspace-combo-icon' else 'raft-private-combo-icon' END as scopeFlag ");

		queryBuffer.append(" from dataset_version dv join dataset d on d.id = dv.dataset_fk ");

		queryBuffer.append(" where ");

		// Workspace selects the project's workspace datasets, narrowed to the team when teamId is
		// set, plus all global ones. Global selects only global ones. Any other tabType adds no
		// scope filter. A null tabType throws NullPointerException here.
		if(tabType.equals("Workspace")){
			queryBuffer.append(	" ((d.project_fk = :projectId and d.scope_flag ='W' ");
			if(teamId != null){
				queryBuffer.append(" and d.team_fk=:teamId ");
			}
			queryBuffer.append(" ) or (d.project_fk IS NULL and d.team_fk IS NULL and d.scope_flag ='G')) and ");
		}else if(tabType.equals("Global")){
			queryBuffer.append(	" d.project_fk IS NULL and d.team_fk IS NULL and d.scope_flag ='G' and ");
		}
		// Drops each dataset's uncommitted version but keeps datasets that have none. The IS NULL
		// branch is needed because <> against NULL matches nothing in SQL.
		queryBuffer.append(" (dv.id <> d.uncommitted_version_fk or d.uncommitted_version_fk is null) ");
		// Rows are grouped by dataset, with the highest version id first.
		queryBuffer.append("order by d.id, dv.id desc");

		Query query = session.createSQLQuery(queryBuffer.toString());
		// Parameters are bound under the same conditions that added their placeholders, because
		// Hibernate rejects binding a name that is absent from the SQL.
		if(tabType.equals("Workspace")){
			query.setParameter("projectId", projectId);

			if(teamId != null){
				query.setParameter("teamId", teamId);
			}
		}

		return query.list();
	}

	/**
	 * gives all the private,workspace and global test data's
	 */
	public static List getTestDataForPrivateConfiguration(Session session,Long projectId,Long userPk,Long teamId) throws HibernateException,Exception{

		// Global and workspace rows show name(version_no); private rows show the name alone.
		StringBuffer sb = new StringBuffer("select dv.id as datasetVersionId, case WHEN (d.scope_flag ='G' or d.scope_flag = 'W') THEN dv.name||'('||version_no||')' else dv.name END as datasetVersion ,d.id as datasetId, d.data_set_id ");

		sb.append(" , case WHEN d.scope_flag ='G' THEN 'raft-global-combo-icon' WHEN d.scope_flag ='W' THEN 'raft-workspace-combo-icon' else 'raft-private-combo-icon' END as scopeFlag ");

		sb.append(" from  dataset d ");

		sb.append(" join dataset_version dv on d.id = dv.dataset_fk ");

		sb.append(" where ");

		// Three alternatives are OR-ed together. The first takes committed workspace versions of
		// the project, narrowed to the team when given. The second takes every version of private
		// datasets the user created in the project, and only this branch keeps uncommitted
		// versions. The third takes committed global versions.
		sb.append(" (((dv.id <> d.uncommitted_version_fk or d.uncommitted_version_fk is null)" +
				" and d.scope_flag ='W' and  d.project_fk = :projectId ");
		if(teamId != null){
			sb.append(" and d.team_fk=:teamId ");
		}
		sb.append(" ) or (d.scope_flag ='P' and d.created_by_fk = :userPk and d.project_fk = :projectId ");
		if(teamId != null){
			sb.append(" and d.team_fk=:teamId ");
		}
		sb.append(" ) or ((dv.id <> d.uncommitted_version_fk or d.uncommitted_version_fk is null)" +
				" and d.scope_flag ='G' and  d.project_fk IS NULL and  d.team_fk IS NULL)) ");
		// Sorting by scope_flag groups the rows by flag letter before ordering by dataset and
		// newest version id.
		sb.append("order by d.scope_flag, d.id , dv.id desc");

		Query query = session.createSQLQuery(sb.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		if(teamId != null){
			query.setParameter("teamId", teamId);
		}
		return query.list();
	}

	/*
	 * Gets the distinct name and id 's of dataset_version table 
	 * for particular dataset version fk
	 * 
	 */

	public static List getSheetIdlistByVersionFk(Session session,Long datasetVersionFk) {
		// Returns raw rows of id, name and sequence for the sheets under one dataset version, in
		// sequence order.
		Query query = session.createSQLQuery("select dv.id ,dv.name,dv.sequence from dataset_version dv where parent_dataset_version_fk =:datasetVersionFk order by dv.sequence");
		query.setParameter("datasetVersionFk", datasetVersionFk);		
		return query.list();
	}

	public static Long restoreTestDataVersion(Session session,final Long testDataVersionId, final Long userPK) throws SQLException {

		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(testDataVersionId);
		commonVO.setLong2(userPK);

		Long restoreTDVersion = session.doReturningWork(

				new CustomReturningWork<Long>(commonVO) {

					@Override

					public Long execute(Connection conn) throws SQLException {
						CallableStatement cs = null;
						ResultSet rs = null;
						try {

							// The function's first result column holds the id of the new working
							// version. -1 is returned when it yields no row.
							cs  = conn.prepareCall("select proc_restore_test_data_version(?, ?)");

							cs.setLong(1, getGenericVO().getLong1());
							cs.setLong(2, getGenericVO().getLong2());
							rs = cs.executeQuery();

							// Get the new version id that gets created
							long workingVersionPK = -1;
							if(rs.next()) {
								workingVersionPK = rs.getLong(1);
							}
							return new Long(workingVersionPK);
						} finally {
							if (rs != null) rs.close();
							if (cs != null) cs.close();
						}
					}
				});

		return restoreTDVersion;

	}
	public static Integer getMaxSequenceByVersionFk(Session session,
			Long parentDatasetVersionFk) {
		Query query = null;

		query = session.createSQLQuery("select max(sequence) from dataset_version" +
				" where parent_dataset_version_fk = :parentDatasetVersionFk");

		query.setParameter("parentDatasetVersionFk", parentDatasetVersionFk);
		// max() always yields one row, holding null when the parent has no sheets, which becomes a
		// null return. Otherwise the value goes through its string form into an Integer, for
		// example sequences 1, 2 and 3 give 3.
		if(query.uniqueResult() == null) {
			return null;
		}
		return new Integer(query.uniqueResult().toString()) ;

	}

	/** This method will give the datasetversion id when the datasetversion sheet name and
	 * parent datasetversion id are supplied
	 */
	public static Long getDataSetVersionId(Session session, String sheetName,
			Long parentDatasetVersionFk) {
		Query query = null;

		query = session.createSQLQuery("select dsv.id from dataset_version dsv" +
				" where dsv.name = :sheetName and dsv.parent_dataset_version_fk = :parentDatasetVersionFk");

		query.setParameter("sheetName", sheetName);
		query.setParameter("parentDatasetVersionFk", parentDatasetVersionFk);
		// Returns null when no sheet of that name exists under the parent; several matches make
		// uniqueResult throw.
		if(query.uniqueResult() == null) {
			return null;
		}
		return new Long(query.uniqueResult().toString()) ;
	}

	public static Boolean deleteTestDataVersion(Session session, final Long versionId) throws SQLException {
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(versionId);


		Boolean deleteTDVersion = session.doReturningWork(

				new CustomReturningWork<Boolean>(commonVO) {

					@Override

					public Boolean execute(Connection conn) throws SQLException {
						CallableStatement cs = null;
						ResultSet rs = null;
						try {

							cs  = conn.prepareCall("select proc_delete_test_data_version(?)");
							cs.setLong(1, getGenericVO().getLong1());
							// The function's result is not read. True is returned once the call
							// completes, and SQL errors propagate instead.
							rs = cs.executeQuery();
						} finally {
							if (rs != null) rs.close();
							if (cs != null) cs.close();
						}
						return new Boolean(true);
					}
				});

		return deleteTDVersion;

	}


	public static DatasetVersion findBySheetByDatasetVersionPkAndSheetName(
			Session session, Long datasetVersionId, String sheetName) throws HibernateException {

		// HQL counterpart of getDataSetVersionId that returns the sheet entity instead of its id,
		// or null.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.tcase.DatasetVersion dsv where dsv.parentDatasetVersion.id = :datasetVersionId" +
				" and dsv.name = :sheetName");
		query.setParameter("datasetVersionId", datasetVersionId);
		query.setParameter("sheetName", sheetName);
		return (DatasetVersion)query.uniqueResult() ;

	}
}
