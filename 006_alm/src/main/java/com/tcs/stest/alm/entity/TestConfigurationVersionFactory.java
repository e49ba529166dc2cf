/*
 * Creates and looks up test configuration versions through a Hibernate session, mixing HQL, native
 * SQL and a JDBC call to a database function. Lookups by name, revision or config id skip the
 * configuration's uncommitted version, so only committed versions are found.
 * restoreTestConfigurationVersion hands its ids to the session's connection via doReturningWork
 * and returns the id the database function produces. Other queries return raw id lists or labelled
 * resource rows for display.
 */
package com.tcs.stest.alm.entity;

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

public abstract class TestConfigurationVersionFactory {

	/**
	 * Returns an unsaved version with only its descriptive fields and timestamps set; the owning
	 * configuration is linked elsewhere.
	 */
	public static TestConfigurationVersion create(String name, String versionNo, String description, Timestamp createdOn, Timestamp lastUpdatedOn) {
		TestConfigurationVersion object = new TestConfigurationVersionImpl();
		object.setName(name);
		object.setVersionNo(versionNo);
		object.setDescription(description);
		object.setCreatedOn(createdOn);
		object.setLastUpdatedOn(lastUpdatedOn);
		return object;
	}

	public static TestConfigurationVersion findByPrimaryKey(Session session, Long id) throws HibernateException {
		TestConfigurationVersion object = (TestConfigurationVersion) session.load(TestConfigurationVersionImpl.class, id);
		return object;
	}
	
	public static TestConfigurationVersion getTestConfigVersionByConfigId(Session session, Long configId) {
		// uniqueResult throws if the configuration has more than one version, so this suits only
		// single-version configurations; findTestConfigVersionsByConfigId returns them all.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigurationVersion tcv  where tcv.testConfiguration.id = :configId");
		query.setParameter("configId", configId);
		return (TestConfigurationVersion) query.uniqueResult();
	}
	
	public static List findTestConfigVersionsByConfigId(Session session, Long configId) throws HibernateException {
		Query query = session.createQuery("select tcv from com.tcs.stest.alm.entity.TestConfigurationVersion tcv where tcv.testConfiguration.id = :configId");
		query.setParameter("configId", configId);
		return query.list();
	}
	
	/**
	 * Returns an Object[] of {id, name} for the committed version with that revision in the
	 * project, or null when none exists.
	 */
	public static Object[] findTestConfigVersionId(Session session, String configId, String raftConfigNameRevision, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append( " select tcver.id, tcver.name  from com.tcs.stest.alm.entity.TestConfigurationVersion tcver " );
        queryBuffer.append( " join tcver.testConfiguration tconfig " );
        queryBuffer.append( " where tconfig.configId = :configId and tconfig.project.id = :projectId and tcver.versionNo = :raftConfigNameRevision " );
        queryBuffer.append( " and (tcver.id <> tconfig.uncommittedVersion.id or tconfig.uncommittedVersion is null ) " );
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("configId", configId);
		query.setParameter("raftConfigNameRevision", raftConfigNameRevision);
		query.setParameter("projectId", projectId);
		return (Object[]) query.uniqueResult();
	}
	
	
	/**
	 * Unlike findByPrimaryKey, this queries at once and returns null for a missing id instead of a
	 * proxy.
	 */
	public static TestConfigurationVersion findByConfigVersionPk(Session session, Long id) throws HibernateException {
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfigurationVersion tcv where tcv.id = :id");
		query.setParameter("id", id);
		return  (TestConfigurationVersion)query.uniqueResult();
	}
	
	public static Long restoreTestConfigurationVersion(Session session,Long testConfigVersionId, Long userPK) throws SQLException{
		// The ids travel in a GenericVO because the work object reads them back through
		// getGenericVO inside execute.
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(testConfigVersionId);
		commonVO.setLong2(userPK);
		Long testConfigurationVersion=session.doReturningWork(new CustomReturningWork<Long>(commonVO) {
            @Override
            public Long execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                ResultSet rs = null;
                try {
                    // The database function is invoked with a select, so its return value is read
                    // as column 1 of the first row.
                    cs = conn.prepareCall("select proc_restore_test_config_version(?, ?)");
                    cs.setLong(1, getGenericVO().getLong1().longValue());
                    cs.setLong(2, getGenericVO().getLong2().longValue());
                    rs = cs.executeQuery();
                    // -1 is returned if the function yields no row.
                    long workingVersionPK = -1;
                    if (rs.next()) {
                        workingVersionPK = rs.getLong(1);
                    }
                    return Long.valueOf(workingVersionPK);
                } finally {
                    if (rs != null) {
                        rs.close();
                    }
                    if (cs != null) {
                        cs.close();
                    }
                }
            }
        });
		return testConfigurationVersion;
	}
	
	public static List getConfigsAndRunTimeExtnsByDatasetId(Session session, Long testDataId) {
		// Collects ids from the configuration-version link and the run-time configuration link for
		// every version of the dataset; union removes duplicate ids.
		Query query = session.createSQLQuery("select id from dataset_ver2test_config_ver dsv2tcv join dataset_version dsv on dsv.id = dsv2tcv.dataset_version_fk " +
				"where dsv.dataset_fk = :testDataId union select id from dataset_version2run_time_confi dsv2rtc join dataset_version dsv on dsv.id = dsv2rtc.dataset_version_fk where dsv.dataset_fk = :testDataId");
		query.setParameter("testDataId", testDataId);
		return query.list();	
	}
	
	public static Long getConfigVerIdByNameAndRevAndConfigId(Session session, String name, String revisionNo, String configId, Long projectId) {
		Query query=null;
		// Config id and name match case-insensitively, revision exactly; a workspace ('W')
		// configuration must belong to the project and a global ('G') one must have no project.
		query = session.createSQLQuery("select cv.id from test_configuration_version  cv join test_configuration c on cv.test_configuration_fk = c.id  where lower(c.config_Id) =lower(:configId) and  lower(cv.name) =lower(:name) and cv.version_no = :revisionNo and ((c.scope_flag ='W' and c.project_fk =:projectId) or (c.scope_flag ='G' and c.project_fk IS NULL))and (cv.id <> c.uncommitted_version_fk or c.uncommitted_version_fk is null) ");
		query.setParameter("name",name);
		query.setParameter("revisionNo",revisionNo);
		query.setParameter("configId",configId);
		query.setParameter("projectId",projectId);
		if(query.uniqueResult() == null){
			return null;
		}
		// The value is parsed from its string form, so any numeric type the driver returns works,
		// e.g. BigInteger 57 becomes 57L.
		return new Long(query.uniqueResult().toString());
	}
	
	public static List findTestResourcesByConfigVerId(Session session, Long configVerId, String type) {
		StringBuffer queryBuffer = new StringBuffer();
		// Workspace or global resources are labelled with their revision, e.g. name "Login" and
		// version "3" give "Login(3)"; any other scope shows the name alone.
		queryBuffer.append( "select trv.id as testResourceVersionId, case WHEN (tr.scope_flag ='W' or tr.scope_flag = 'G') THEN trv.name||'('||version_no||')' else trv.name END as testResourceVersion, tr.id as testResourceId, tr.resource_id , " );
		// The scope flag is mapped to an icon class name for display, with anything other than 'G'
		// or 'W' treated as private.
		queryBuffer.append( " case WHEN tr.scope_flag ='G' THEN 'raft-global-combo-icon' WHEN tr.scope_flag ='W' THEN 'raft-workspace-combo-icon' else 'raft-private-combo-icon' END as scopeFlag " );
		queryBuffer.append( " from test_resources tr  " );
		queryBuffer.append( " join domain_values dv on dv.id = tr.type_fk  " );
		queryBuffer.append( " join test_resources_version trv on tr.id = trv.test_resource_fk " );
		queryBuffer.append( " join test_config_ver2test_resou_ver tcv2trv on tcv2trv.test_resources_version_fk = trv.id " );
		// type is matched with LIKE, so the caller may pass SQL wildcards; each result row is an
		// Object[] of the five selected columns.
		queryBuffer.append( " where tcv2trv.test_configuration_versions_fk = :configVerId and dv.domain_id like :type " );
		
		Query query = session.createSQLQuery(queryBuffer.toString());
	    query.setParameter("configVerId", configVerId);
	    query.setParameter("type", type);
	    
		return query.list();
	}
}
