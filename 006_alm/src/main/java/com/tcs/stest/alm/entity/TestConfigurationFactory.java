/*
 * Data-access helpers for test configurations and the test resources they use, all static, with
 * each lookup taking an open Hibernate Session from the caller. Many methods build native SQL in a
 * StringBuffer, append scope clauses (global 'G', workspace 'W', private 'P') chosen by tab type,
 * team and user, and then bind exactly the named parameters those clauses introduce. Version-aware
 * queries hide a configuration's or resource's uncommitted version, except in the private branches
 * and where a configuration is locked by the calling user. Checkout, version deletion and cloning
 * call database functions over the session's JDBC connection through work callbacks. The list and
 * count pairs apply the same filters, so a total matches the rows a listing returns.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.util.hibwork.CustomWork;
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
import org.hibernate.type.StandardBasicTypes;

/**
 * Abstract and made up only of static members, so callers reach it through the class and never
 * create an instance.
 */
public abstract class TestConfigurationFactory{
	
	private static final StestLogger LOGGER = StestLogger.getLogger(DatasetFactory.class.getName());
	
	/**
	 * Builds a new TestConfigurationImpl in memory and fills only these four fields; nothing is
	 * persisted here, so the caller must save the object in a session.
	 */
	public static TestConfiguration create(String locked,Timestamp createdOn,Timestamp updatedOn,String configId){
        TestConfiguration object = new TestConfigurationImpl();
        object.setLocked(locked);
        object.setCreatedOn(createdOn);
        object.setUpdatedOn(updatedOn);
        object.setConfigId(configId);
        return object;
    }

    /**
     * session.load may hand back an uninitialised proxy without touching the database, so a
     * missing id surfaces only when the proxy is first used, as an ObjectNotFoundException.
     */
    public static TestConfiguration findByPrimaryKey(Session session,Long id) throws HibernateException{
        TestConfiguration object = (TestConfiguration) session.load(TestConfigurationImpl.class, id);
        return object;
    }
    
    /**
     * Unlike findByPrimaryKey, session.get hits the database or session cache and returns null
     * when no row has this id.
     */
    public static TestConfiguration findTestConfigurationByGetMethod(Session session,Long id) throws HibernateException{
        TestConfiguration object = (TestConfiguration) session.get(TestConfigurationImpl.class, id);
        return object;
    }
    
    /**
     * Lists committed versions of test resources of one type and automation type for a combo box.
     * Each row holds version id, "name(version_no)", resource id, resource_id and an icon class
     * from the scope flag. For example, version 3 of a resource named Login displays as
     * "Login(3)".
     */
    @SuppressWarnings("rawtypes")
	public static List findTestResourcesByProjectIdAndType(Session session,Long projectId, String resourceType, String automationTypeDomainId,Long teamId,String tabType) {
    	LOGGER.debug("@findTestResourcesByProjectIdAndType");
    	LOGGER.debug("@findTestResourcesByProjectIdAndType Tabtype >>>>> : "+tabType);
	    StringBuffer queryBuffer = new StringBuffer();
	    queryBuffer.append("select trv.id as testResourceVersionId, trv.name||'('||version_no||')' as testResourceVersion ,tr.id as testResourceId, tr.resource_id , ");
	    queryBuffer.append(" case WHEN tr.scope_flag ='G' THEN 'raft-global-combo-icon' WHEN tr.scope_flag ='W' THEN 'raft-workspace-combo-icon' else 'raft-private-combo-icon' END as scopeFlag ");
	    queryBuffer.append(" from test_resources tr join domain_values dv on tr.type_fk = dv.id join domain_values dv1 on tr.auto_type_fk = dv1.id ");
	    queryBuffer.append(" join test_resources_version trv on tr.id = trv.test_resource_fk ");
	    queryBuffer.append(" where ");
	    
	    // A null or empty tabType takes the else branch, which builds the same workspace-or-global
	    // filter as "Workspace". "".equals(null) is false, so the null check after it is still
	    // reached.
	    if(!"".equals(tabType) && null!=tabType){
	    	if(tabType.equals("Workspace")){
	    		// Workspace rows must belong to this project, and to this team when teamId is
	    		// given, while global rows with no project and no team are always included.
	    		queryBuffer.append(" ((tr.project_fk = :projectId and tr.scope_flag ='W' ");
	    		if(null != teamId){
	    			queryBuffer.append(" and tr.team_fk = :teamId ");
	    		}
	    		queryBuffer.append(" ) or (tr.project_fk IS NULL and tr.team_fk IS NULL and tr.scope_flag ='G')) ");	    		
	    	}else if(tabType.equals("Global")){
	    		// The Global tab drops the project and team filter, so projectId and teamId are
	    		// not referenced and must not be bound below.
	    		queryBuffer.append(" tr.project_fk IS NULL and tr.team_fk IS NULL and tr.scope_flag ='G' ");
	    	}
	    }else{
	    	queryBuffer.append(" ((tr.project_fk = :projectId and tr.scope_flag ='W' ");
    		if(null != teamId){
    			queryBuffer.append(" and tr.team_fk = :teamId ");
    		}
    		queryBuffer.append(" ) or (tr.project_fk IS NULL and tr.team_fk IS NULL and tr.scope_flag ='G')) ");
	    }
	    queryBuffer.append(" and dv.domain_id = :resourceType and dv1.domain_id = :automationTypeDomainId ");
	    // Hides the resource's uncommitted version row while keeping every row of a resource that
	    // has none.
	    queryBuffer.append(" and (trv.id <> tr.uncommitted_version_fk or tr.uncommitted_version_fk is null) ");
	    // Groups rows by resource, with each resource's versions ordered from the highest version
	    // id downwards, so the newest version comes first.
	    queryBuffer.append("order by tr.id, trv.id desc");
	    Query query = session.createSQLQuery(queryBuffer.toString());
	    query.setParameter("resourceType", resourceType);
	    query.setParameter("automationTypeDomainId", automationTypeDomainId);
	    // Parameter binding repeats the branching above, because Hibernate rejects a name that has
	    // no matching placeholder and fails a query that leaves a placeholder unbound.
	    if(!"".equals(tabType) && null!=tabType){
	    	if(tabType.equals("Workspace")){
	    		query.setParameter("projectId", projectId);
	    		if(null != teamId){
	    			query.setParameter("teamId", teamId);
	    		}
	    	}	    	
	    }else{
    		query.setParameter("projectId", projectId);
    		if(null != teamId){
    			query.setParameter("teamId", teamId);
    		}
    	}
	    return query.list();
	    
    }

    /**
     * Takes a configuration version id and returns the team of the owning configuration. It
     * expects exactly one row, and a missing row fails on toString.
     */
    public static Long findTeamIdByConfigVersionId(Session session, Long configVersionId)throws HibernateException{
    	Query query = session.createSQLQuery("select tc.team_fk from test_configuration_version tcv join test_configuration tc on tc.id = tcv.test_configuration_fk where tcv.id = :configVersionId ");
    	query.setParameter("configVersionId", configVersionId);
    	// A row whose team_fk is null also makes uniqueResult return null and fails the same way;
    	// the value goes through its text form, so any numeric column type converts.
    	return new Long(query.uniqueResult().toString());
    	 
    }
    
    /**
     * Builds the resource choices for private configurations. It combines workspace versions of
     * this project (and team), the caller's own private resources in the project (and team), and
     * global versions. Workspace and global rows show "name(version_no)", while private rows show
     * the bare name.
     */
    @SuppressWarnings("rawtypes")
	public static List getResourceTypeForPrivateConfig(Session session,Long projectId, String resourceType, String automationTypeDomainId,Long userPk,Long teamId)throws HibernateException,Exception{
    	
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append(" select trv.id as testResourceVersionId, case WHEN (tr.scope_flag ='G'  or tr.scope_flag ='W') THEN trv.name||'('||version_no||')' else trv.name END as testResourceVersion ,tr.id as testResourceId, tr.resource_id ");
    	queryBuffer.append(" , case WHEN tr.scope_flag ='G' THEN 'raft-global-combo-icon' WHEN tr.scope_flag ='W' THEN 'raft-workspace-combo-icon' else 'raft-private-combo-icon' END as scopeFlag ");
    	queryBuffer.append(" from test_resources tr ");
    	queryBuffer.append(" join domain_values dv on tr.type_fk = dv.id ");
    	queryBuffer.append(" join domain_values dv1 on tr.auto_type_fk = dv1.id ");
    	queryBuffer.append(" join test_resources_version trv on tr.id = trv.test_resource_fk ");
    	queryBuffer.append(" where dv.domain_id = :resourceType and dv1.domain_id = :automationTypeDomainId ");
    	// The uncommitted-version exclusion is inside the workspace and global branches only, so
    	// every version of a private resource, uncommitted ones included, is returned.
    	queryBuffer.append(" and (((trv.id <> tr.uncommitted_version_fk or tr.uncommitted_version_fk is null) and tr.scope_flag ='W' and  tr.project_fk = :projectId ");    	
    	if(null != teamId){
			queryBuffer.append(" and tr.team_fk = :teamId ");
		}
    	queryBuffer.append(" ) or (tr.scope_flag ='P' and tr.created_by_fk = :userPk and  tr.project_fk = :projectId ");
    	// :teamId appears twice in the SQL, but one setParameter call below fills every occurrence
    	// of a named parameter.
    	if(null != teamId){
			queryBuffer.append(" and tr.team_fk = :teamId ");
		}
    	queryBuffer.append(" ) or ((trv.id <> tr.uncommitted_version_fk or tr.uncommitted_version_fk is null) and tr.scope_flag ='G' and  tr.project_fk IS NULL and  tr.team_fk IS NULL)) ");
    	// Ordering by scope_flag puts rows into alphabetical groups G, P and W, and within each
    	// group orders by resource and then by newest version.
    	queryBuffer.append(" order by tr.scope_flag, tr.id , trv.id desc");
    	Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter("projectId", projectId);
    	query.setParameter("resourceType", resourceType);
    	query.setParameter("automationTypeDomainId", automationTypeDomainId);	
    	query.setParameter("userPk", userPk);
    	if(null != teamId){
			query.setParameter("teamId", teamId);
		}
    	
    	return query.list();
    }
    
	/**
	 * Lists configuration versions for the Private, Workspace or Global tab. tabType must be
	 * non-null because equals is called on it, and isTeamWorkspace is unboxed, so it must be
	 * non-null too.
	 */
	@SuppressWarnings("rawtypes")
	public static List getAllTestConfig(Session session,Long projectId,ALMQueryVO queryVO) throws HibernateException,Exception {

		StringBuffer queryBuffer = new StringBuffer();
		Long teamId = queryVO.getTeamId();
		Long projectTeamId = queryVO.getProjectTeamId();
		Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		String tabType = queryVO.getTabType();   
	
		LOGGER.debug("Qry teamId:"+teamId);
		LOGGER.debug("Qry projectTeamId:"+projectTeamId);
		LOGGER.debug("Qry isTeamWorkspace:"+isTeamWorkspace);
		LOGGER.debug("Qry tabType : "+tabType);
	
		if(tabType.equals("Private")){
			LOGGER.debug("in private config factory");
			queryBuffer.append("select tc.id as configPk, tc.config_id as configId, ");
			queryBuffer.append("tver.id as versionId, tver.name, tver. description, tver.version_no, tc.locked, lockedby.id, ");
			queryBuffer.append("lockedby.user_id, lockedby.name as lockedByName, tc.team_fk as teamId  ");
			queryBuffer.append("from test_configuration tc  ");
			queryBuffer.append("join domain_values autoEngineType on tc.auto_type_fk = autoEngineType.id ");
			queryBuffer.append("join test_configuration_version tver on tver.test_configuration_fk = tc.id  ");
			queryBuffer.append("left outer join app_user lockedby on lockedby.id = tc.locked_by_fk ");
			// The private branch returns every version of each private configuration the user
			// created in the project, with no lock-based version choice.
			queryBuffer.append("where tc.scope_flag  = 'P' and tc.project_fk = :projectId  and tc.created_by_fk = :userId ");
		
			// The team restriction depends on the isTeamWorkspace flag, not on whether teamId is
			// null, unlike the combo-box queries in this class.
			if(isTeamWorkspace){
				queryBuffer.append(" and tc.team_fk =:teamId");
			}
		}else{
			LOGGER.debug("in workspace or global config factory");
			queryBuffer.append("select tc.id as configPK , tc.config_id as configId , tver.id as versionId , tver.name , tver.description, tver.version_no , ");
			queryBuffer.append("tc.locked, lockedby.id ,lockedby.user_id, lockedby.name as lockedByName, tc.team_fk as teamId ");
			
			queryBuffer.append("from test_configuration tc ");
			queryBuffer.append("join domain_values autoEngineType on tc.auto_type_fk = autoEngineType.id ");
			queryBuffer.append("join test_configuration_version tver on tver.test_configuration_fk = tc.id ");
			queryBuffer.append("left outer join app_user lockedby on lockedby.id = tc.locked_by_fk ");

			queryBuffer.append("where ");
			if(tabType.equals("Workspace")){
				queryBuffer.append("tc.scope_flag = 'W' and tc.project_fk = :projectId  ");
				if(isTeamWorkspace){
					queryBuffer.append(" and tc.team_fk =:teamId ");
				}
			}else if(tabType.equals("Global")){
				queryBuffer.append("tc.scope_flag = 'G' and tc.project_fk IS NULL and tc.team_fk IS NULL ");
			}

			// Picks one version per configuration. A configuration locked by the caller shows its
			// uncommitted version, one locked by someone else shows its working version, and an
			// unlocked one shows its working version. For example, with working version 12 and
			// uncommitted version 13 locked by user 5, user 5 sees 13 and user 7 sees 12.
			queryBuffer.append(" and ((tc.locked = 'Y' and ((tc.locked_by_fk = :userId and tc.uncommitted_version_fk = tver.id)or (tc.locked_by_fk != :userId and tc.working_version_fk = tver.id))) ");
			queryBuffer.append(" or (tc.locked = 'N' and tc.working_version_fk = tver.id))");
	
		}

		// The query is created through TestCaseFactory.getQuery with the same queryVO and the flag
		// false; findTestConfigCount passes true over the same filters.
		Query query = TestCaseFactory.getQuery(session, queryBuffer, queryVO, false);
		// Both branches reference :userId, so it is bound for every tab. The Global clause has no
		// project or team placeholder, so those are skipped for that tab.
		query.setParameter("userId", queryVO.getUserPK());   
		if(!tabType.equals("Global")){
			query.setParameter("projectId", projectId);			
			if(isTeamWorkspace){
				query.setParameter("teamId", teamId);
			}
		}

		return query.list();
	}	

	/**
	 * Counts the rows that getAllTestConfig would list for the same tab, user, project and team,
	 * using identical joins and filters.
	 */
	public static Integer findTestConfigCount(Session session, Long projectId, ALMQueryVO queryVO) throws HibernateException,Exception{
	
		Long teamId = queryVO.getTeamId();
		Long projectTeamId = queryVO.getProjectTeamId();
		Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		String tabType = queryVO.getTabType();
	
		LOGGER.debug("Qry teamId:"+teamId);
		LOGGER.debug("Qry projectTeamId:"+projectTeamId);
		LOGGER.debug("Qry isTeamWorkspace:"+isTeamWorkspace);
		LOGGER.debug("Qry tabType : "+tabType);
	
		StringBuffer queryBuffer = new StringBuffer();
		if(tabType.equals("Private")){
			queryBuffer.append(" select count (tver.id) from test_configuration tc ");
			queryBuffer.append(" join domain_values autoEngineType on tc.auto_type_fk = autoEngineType.id ");
			queryBuffer.append(" join test_configuration_version tver on tver.test_configuration_fk = tc.id  ");
			queryBuffer.append(" left outer join app_user lockedby on lockedby.id = tc.locked_by_fk ");
			queryBuffer.append(" where tc.scope_flag  = 'P' and tc.project_fk = :projectId  and tc.created_by_fk = :userId ");
			if(isTeamWorkspace){
				queryBuffer.append(" and tc.team_fk =:teamId");
			}
	    		// Writes a sort order into the caller's queryVO as a side effect on the private
	    		// tab, so any later use of the same queryVO carries " tc.created_on desc ".
	    		queryVO.setSortBy(" tc.created_on desc ");
		}else{
		
			queryBuffer.append("select count (tver.id) from test_configuration tc ");
			queryBuffer.append(" join domain_values autoEngineType on tc.auto_type_fk = autoEngineType.id ");
			queryBuffer.append(" join test_configuration_version tver on tver.test_configuration_fk = tc.id ");
			queryBuffer.append(" left outer join app_user lockedby on lockedby.id = tc.locked_by_fk ");
			queryBuffer.append(" where ");
			if(tabType.equals("Workspace")){
				queryBuffer.append(" tc.scope_flag = 'W' and tc.project_fk = :projectId  ");
				if(isTeamWorkspace){
					queryBuffer.append(" and tc.team_fk =:teamId ");
				}
			}else if(tabType.equals("Global")){
				queryBuffer.append(" tc.scope_flag = 'G' and tc.project_fk IS NULL and tc.team_fk IS NULL ");
			}
	
			queryBuffer.append(" and ((tc.locked = 'Y' and ((tc.locked_by_fk = :userId and tc.uncommitted_version_fk = tver.id)or (tc.locked_by_fk != :userId and tc.working_version_fk = tver.id))) ");
			queryBuffer.append(" or (tc.locked = 'N' and tc.working_version_fk = tver.id)) ");
		
		}
	
		Query query = TestCaseFactory.getQuery(session, queryBuffer, queryVO, true);
		if(!tabType.equals("Global")){
			query.setParameter("projectId", projectId);
			if(isTeamWorkspace){
				query.setParameter("teamId", teamId);
			}
		}
		query.setParameter("userId", queryVO.getUserPK()); 
		// The count comes back as a database numeric type and is converted through its text form;
		// for example, a result of 42 becomes Integer 42.
		return new Integer(query.uniqueResult().toString());
	}    
    
	/**
	 * Lists committed versions of workspace configurations in this project (and team, when given)
	 * and of global configurations, for one automation type. projectId is always bound because the
	 * workspace clause is always present.
	 */
	@SuppressWarnings("rawtypes")
	public static List getAllTestConfigByAutomationType(Session session,Long projectId, String automationTypeDomainId,Long teamId)throws HibernateException,Exception {
		StringBuffer queryBuffer = new StringBuffer();	
		queryBuffer.append(" select tcv.id as testConfigVersionId, tcv.name||'('||version_no||')' as testConfigVersion ,tc.id as testConfigId, tc.config_id, ");
		queryBuffer.append(" case WHEN tc.scope_flag ='G' THEN 'raft-global-combo-icon' WHEN tc.scope_flag ='W' THEN 'raft-workspace-combo-icon' else 'raft-private-combo-icon' END as scopeFlagIcon, tc.scope_flag ");
		queryBuffer.append(" from test_configuration tc ");
		queryBuffer.append(" join domain_values dv on tc.auto_type_fk = dv.id ");
		queryBuffer.append(" join test_configuration_version tcv on tc.id = tcv.test_configuration_fk ");
		queryBuffer.append(" where ");
		queryBuffer.append(" ((tc.scope_flag = 'W' and tc.project_fk = :projectId ");
		if(null != teamId){
			queryBuffer.append(" and tc.team_fk = :teamId ");
		}		
		queryBuffer.append(" ) or (tc.scope_flag = 'G' and tc.project_fk IS NULL and tc.team_fk IS NULL)) ");
		// Only the uncommitted version is excluded, so older committed versions also appear, each
		// labelled "name(version_no)".
		queryBuffer.append(" and dv.domain_id = :automationTypeDomainId and (tcv.id <> tc.uncommitted_version_fk or tc.uncommitted_version_fk is null) ");
		queryBuffer.append(" order by tc.id , tcv.id desc ");	
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("automationTypeDomainId", automationTypeDomainId);
		if(null != teamId){
			query.setParameter("teamId", teamId);
		}
	   return query.list();
	} 
	
	/**
	 * Returns config_id, name and version for every committed version in the project with the
	 * given automation type, whatever its scope. A null configId drops the config filter, so all
	 * configurations of that type are returned.
	 */
	@SuppressWarnings("rawtypes")
	public static List getAllTestConfigByAutomationTypeAndConfigId(Session session,Long projectId, String automationTypeDomainId,String configId)throws HibernateException,Exception {		
		StringBuffer queryString = new StringBuffer("select tc.config_id, tcv.name as name, tcv.version_no as version ");
    	queryString.append("from test_configuration tc join domain_values dv on tc.auto_type_fk = dv.id ");
    	queryString.append("join test_configuration_version tcv on tc.id = tcv.test_configuration_fk ");
    	queryString.append("where tc.project_fk = :projectId and dv.domain_id = :automationTypeDomainId and (tcv.id <> tc.uncommitted_version_fk or tc.uncommitted_version_fk is null) ");
    	if(null != configId){
    		queryString.append("and tc.config_id = :configId ");
    	}
    	queryString.append("order by tc.id , tcv.id desc ");
    	Query query = session.createSQLQuery(queryString.toString());
    	query.setParameter("projectId", projectId);
    	query.setParameter("automationTypeDomainId", automationTypeDomainId);
    	if(null != configId){
    		query.setParameter("configId", configId);
    	}
	    return query.list();
    }

	/**
	 * Same as getAllTestConfigByAutomationTypeAndConfigId but also restricted to a team; teamId is
	 * always placed in the SQL and always bound.
	 */
	@SuppressWarnings("rawtypes")
	public static List getAllTestConfigByAutomationTypeAndConfigIdAndTeamId(Session session,Long projectId,Long teamId,  String automationTypeDomainId,String configId)throws HibernateException,Exception {
		
		StringBuffer queryString = new StringBuffer("select tc.config_id, tcv.name as name, tcv.version_no as version ");
    	queryString.append("from test_configuration tc join domain_values dv on tc.auto_type_fk = dv.id ");
    	queryString.append("join test_configuration_version tcv on tc.id = tcv.test_configuration_fk ");
    	queryString.append("where tc.project_fk = :projectId and tc.team_fk = :teamId and dv.domain_id = :automationTypeDomainId and (tcv.id <> tc.uncommitted_version_fk or tc.uncommitted_version_fk is null) ");
    	if(null != configId){
    		queryString.append("and tc.config_id = :configId ");
    	}
    	queryString.append("order by tc.id , tcv.id desc ");
    	Query query = session.createSQLQuery(queryString.toString());
    	query.setParameter("projectId", projectId);
    	query.setParameter("teamId", teamId);
    	query.setParameter("automationTypeDomainId", automationTypeDomainId);
    	if(null != configId){
    		query.setParameter("configId", configId);
    	}
	    return query.list();
    }
	 
	/**
	 * Runs the checkout database function for a configuration and user over the session's JDBC
	 * connection and returns the id that function reports, read as the uncommitted version id. The
	 * ids travel into the callback through a GenericVO rather than captured locals.
	 */
	public static Long checkOutTestConfig(Session session,Long configId, Long userPK) throws SQLException {
		
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(configId);
		commonVO.setLong2(userPK);
        
        Long checkOutTestConfig =  session.doReturningWork(new CustomReturningWork<Long>(commonVO){

			@Override
            public Long execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                ResultSet rs = null;
                try {		
                	cs = conn.prepareCall("select proc_checkout_test_config(?, ?)");
                    cs.setLong(1, getGenericVO().getLong1());
                    cs.setLong(2, getGenericVO().getLong2());
                    rs = cs.executeQuery();
                    // -1 is returned when the function yields no row. A SQL NULL in the first
                    // column comes back as 0, because JDBC getLong maps NULL to 0.
                    long uncommittedVersionPK = (long)-1;
                    if (rs.next()){
                    	uncommittedVersionPK  = rs.getLong(1);
                    } 
                    Long localLong = new Long(uncommittedVersionPK);
                    return localLong;
                }finally{
                	// The result set is closed before its statement, and both are closed even when
                	// the call throws; the SQLException still propagates to the caller.
                	if(rs != null) rs.close();
                    if(cs != null) cs.close();
                }
            }
        
        });
            return checkOutTestConfig;
    
    }
	
	/**
	 * Returns every configuration version with exactly this name in the same project and
	 * automation type, across all versions and scopes; callers can treat a non-empty list as a
	 * name clash.
	 */
	public static List checkDuplicateName(Session session,String name,Long projectId,String automationTypeDomainId)throws HibernateException,Exception{
		 
		Query query = session.createQuery("select tcv from com.tcs.stest.alm.entity.TestConfigurationVersion tcv where tcv.name = :name and tcv.testConfiguration.autoType.domainId = :automationTypeDomainId and tcv.testConfiguration.project.id = :projectId");
		query.setParameter("name", name);
		query.setParameter("projectId", projectId);
		query.setParameter("automationTypeDomainId", automationTypeDomainId);
		return query.list();		
 		
	}
	
    /**
     * Returns null when no configuration in the project has this config_id. Hibernate's
     * uniqueResult throws NonUniqueResultException if more than one row matches.
     */
    public static Long findPkByConfigId(Session session, Long projectId, String configId) throws HibernateException,Exception{
    	Query query = session.createSQLQuery("select tc.id from test_configuration tc where tc.config_id =:configId and tc.project_fk =:projectId");
    	query.setParameter("configId", configId);
    	query.setParameter("projectId", projectId);
    	Object result = query.uniqueResult();
    	if(null == result){
    		return null;
    	}else{
    		return new Long(query.uniqueResult().toString());
    	}
    	
    }
    
    /**
     * Same lookup as findPkByConfigId, narrowed to one team; null when nothing matches.
     */
    public static Long findPkByConfigIdAndTeamId(Session session, Long projectId,Long teamId, String configId) throws HibernateException,Exception{
    	Query query = session.createSQLQuery("select tc.id from test_configuration tc where tc.config_id =:configId and tc.project_fk =:projectId and tc.team_fk = :teamId");
    	query.setParameter("configId", configId);
    	query.setParameter("projectId", projectId);
    	query.setParameter("teamId", teamId);
    	Object result = query.uniqueResult();
    	if(null == result){
    		return null;
    	}else{
    		return new Long(query.uniqueResult().toString());
    	}
    	
    }
    
    /**
     * Lists the version history of one configuration, newest first. The working version appears
     * only while the configuration is locked by this user, and the uncommitted version never
     * appears. For example, with versions 10 to 12, working 12 and uncommitted 13 locked by user
     * 5, user 5 sees 12, 11 and 10, and anyone else sees 11 and 10.
     */
    public static List findTestConfigVersionHistory(Session session, Long  configId, Long userId, ALMQueryVO queryVO)throws  HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select tcv.id as verId, tcv.version_no as verNo, tcv.name as VerName, tcv.last_updated_on as lastUpdatedOn, ");
		queryBuffer.append("createdBy.name as createdByName, createdBy.user_id as createdBy, tcv.description as description  ");
		queryBuffer.append("from test_configuration_version tcv  ");
		queryBuffer.append("join test_configuration tc on tcv.test_configuration_fk = tc.id  ");
		queryBuffer.append("join app_user createdBy on createdBy.id  = tcv.created_by_fk  ");
		queryBuffer.append("where tcv.test_configuration_fk = :configId  ");
		queryBuffer.append("and ((tcv.id <> tc.working_version_fk)or (tc.locked = :deleteFlag and tc.locked_by_fk=:userId)) ");
		queryBuffer.append("and (tcv.id <> tc.uncommitted_version_fk or tc.uncommitted_version_fk is null) order by tcv.id desc ");
		Query query = TestCaseFactory.getQuery(session, queryBuffer, queryVO, false);
		query.setParameter("userId", userId);
		query.setParameter("configId", configId);
		// The literal "Y" is bound as :deleteFlag and compared with tc.locked, so this condition
		// means "locked".
		query.setParameter("deleteFlag", "Y");
		return query.list();
	}
	
	/**
	 * Counts the rows findTestConfigVersionHistory would list, using the same filters without
	 * ordering, so the total matches the history listing.
	 */
	public static Integer findTestConfigVersionCount(Session session,Long configId, Long userId, ALMQueryVO queryVO) throws HibernateException,Exception{
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select count (tcv.id) from test_configuration_version tcv  ");
		queryBuffer.append("join test_configuration tc on tcv.test_configuration_fk = tc.id  ");
		queryBuffer.append("join app_user createdBy on createdBy.id  = tcv.created_by_fk  ");
		queryBuffer.append("where tcv.test_configuration_fk = :configId  ");
		queryBuffer.append("and ((tcv.id <> tc.working_version_fk)or (tc.locked = :deleteFlag and tc.locked_by_fk=:userId)) ");
		queryBuffer.append("and (tcv.id <> tc.uncommitted_version_fk or tc.uncommitted_version_fk is null)");
		
		Query query = TestCaseFactory.getQuery(session, queryBuffer, queryVO, true);
		query.setParameter("userId", userId);
		query.setParameter("configId", configId);
		query.setParameter("deleteFlag", "Y");
		
		return new Integer(query.uniqueResult().toString());
	}
	
	/**
	 * HQL over the mapped entities, listing committed configuration versions that reference one
	 * test resource version, each with an icon class derived from its scope flag.
	 */
	@SuppressWarnings("rawtypes")
	public static List getTestConfigsByTestResourceVersionId(Session session, Long testResourceVersionId)throws HibernateException,Exception{
	    	
		Query query = session.createQuery("select tcv.id, tcv.name , tcv.versionNo , tc.id ,tc.configId," +
				" case WHEN tc.scopeFlag ='G' THEN 'raft-global-combo-icon' WHEN tc.scopeFlag ='W' THEN " +
				"'raft-workspace-combo-icon' else 'raft-private-combo-icon' END as scopeFlagIcon, tc.scopeFlag" +
				" from com.tcs.stest.alm.entity.TestConfigurationVersion tcv " +
				" join tcv.testConfiguration tc " +
				" join tcv.testResourcesVersion trv " +
				" where ( tcv.id != tc.uncommittedVersion.id  or tc.uncommittedVersion.id is null ) " +
				"and trv.id = :testResourceVersionId " +
				" order by tc.configId desc "
				);
		query.setParameter("testResourceVersionId", testResourceVersionId);
		return query.list();
	  }
	
	/**
	 * Same as getTestConfigsByTestResourceVersionId but matches any version of the resource, so
	 * one configuration version can appear once per linked resource version of that resource.
	 */
	@SuppressWarnings("rawtypes")
	public static List getTestConfigsByTestResourceId(Session session, Long testResourceId)throws HibernateException,Exception{
	    	
		Query query = session.createQuery("select tcv.id, tcv.name , tcv.versionNo , tc.id ,tc.configId," +
				" case WHEN tc.scopeFlag ='G' THEN 'raft-global-combo-icon' WHEN tc.scopeFlag ='W' THEN " +
				"'raft-workspace-combo-icon' else 'raft-private-combo-icon' END as scopeFlagIcon, tc.scopeFlag" +
				" from com.tcs.stest.alm.entity.TestConfigurationVersion tcv " +
				" join tcv.testConfiguration tc " +
				" join tcv.testResourcesVersion trv " +
				" where ( tcv.id != tc.uncommittedVersion.id  or tc.uncommittedVersion.id is null ) " +
				"and trv.testResource.id = :testResourceId order by tc.configId desc");
		query.setParameter("testResourceId", testResourceId);
		return query.list();
	}
	
	/**
	 * An HQL lookup by id that returns null when absent, rather than a proxy as findByPrimaryKey
	 * may.
	 */
	public static TestConfiguration findByConfigPk(Session session, Long id)throws HibernateException{
		Query query = session.createQuery("from com.tcs.stest.alm.entity.TestConfiguration tc where tc.id = :id");
		query.setParameter("id", id);
	    return (TestConfiguration) query.uniqueResult();
	}
	
	/**
	 * Calls the version-delete database function for a version and user. The result set is not
	 * read, and true is returned whenever the call completes; any SQLException propagates instead.
	 */
	public static Boolean deleteTestConfigVersion(Session session,Long configVersionId, Long userPK) throws SQLException {
        
		GenericVO commonVO = new GenericVO();
	
		commonVO.setLong1(configVersionId);
		commonVO.setLong2(userPK);

        Boolean deleteTestConfigVersion =  session.doReturningWork(new CustomReturningWork<Boolean>(commonVO){

			@Override
            public Boolean execute(Connection conn) throws SQLException {
                CallableStatement cs = null;
                ResultSet rs = null;
                try {
                	cs = conn.prepareCall("select proc_delete_test_configuration_version(?,?)");
                    cs.setLong(1, getGenericVO().getLong1());
                    cs.setLong(2, getGenericVO().getLong2());
                    rs = cs.executeQuery();
                } finally{
                	if(rs != null) rs.close();
                    if(cs != null) cs.close();
                }
                return new Boolean(true);
            }
        
        });
            return deleteTestConfigVersion;
    }
	    		
	/**
	 * Calls a set-returning database function that lists test cases calling a configuration,
	 * filtered by user, roles, groups, project and secure job id, ordered by caseId.
	 */
	@SuppressWarnings("rawtypes")
	public static List getAllTestsForConfig(Session session, Long testCasePK , Long approvedVersionId, 
			Long userPK,Long projectId, String roleIdCsv, String groupIdCsv, String secureJobId) {
		
		LOGGER.debug("insidegetAllTestsForConfig factory call");		
		if(null != roleIdCsv){
			StestUtilities.convertToLong(roleIdCsv);			
		}
		if(null != groupIdCsv){
			StestUtilities.convertToLong(groupIdCsv);			
		}
		
		StringBuffer queryString = new StringBuffer("select all_tests.*  ");
		queryString.append("from proc_tcase_get_all_caller_tests_for_config(:testCasePK, :approvedVersionId, :user_pk, ");
		queryString.append(":role_id_csv, :group_id_csv, :project_id, :secure_job_id)  ");
		// The column list after AS gives each returned column a name and SQL type, which a
		// function returning untyped records needs; its order must follow what the function emits.
		queryString.append("as all_tests(caseId character varying, versionId bigint, versionName character varying, ");		
		queryString.append("uncommittedVersionId bigint, createdBy bigint, ");
		queryString.append("isDraftedByMe boolean, isWorkingVersion boolean, ");
		queryString.append("isCheckedOutByMe boolean, workingVersionId bigint, workingVersionName character varying,  ");
		queryString.append("userId character varying, userName character varying, ");
		queryString.append("pathMapId bigint, path character varying) order by caseId");
		Query query = session.createSQLQuery(queryString.toString());
		query.setParameter("testCasePK", testCasePK);
		// The explicit LONG type lets a null approvedVersionId bind with a known SQL type instead
		// of one Hibernate cannot infer.
		query.setParameter("approvedVersionId", approvedVersionId, StandardBasicTypes.LONG);
		query.setParameter("user_pk", userPK);		
		// CSV values are bound as text; a null CSV is passed as the text "null"
		query.setParameter("role_id_csv", String.valueOf(roleIdCsv));
		query.setParameter("group_id_csv", String.valueOf(groupIdCsv));
		query.setParameter("project_id", projectId);
		// secureJobId is bound with an explicit STRING type for the same reason, so a null value
		// still binds.
		query.setParameter("secure_job_id", secureJobId, StandardBasicTypes.STRING);
		return query.list();
	}
	
	/**
	 * Builds the configuration choices for a design run: committed workspace versions of this
	 * project (and team), committed global versions, and every version of the caller's private
	 * configurations in the project (and team). Workspace and global rows show "name(version_no)",
	 * while private rows show the bare name.
	 */
	@SuppressWarnings("rawtypes")
	public static List getDesignRunConfigByAutoType(Session session,Long projectId, String automationTypeDomainId,Long userPk,Long teamId)throws HibernateException,Exception {
		StringBuffer queryBuffer = new StringBuffer();	
		queryBuffer.append(" select tcv.id as testConfigVersionId, case WHEN (tc.scope_flag ='W' or tc.scope_flag = 'G') THEN tcv.name||'('||version_no||')' else tcv.name END as testConfigVersion ,tc.id as testConfigId, tc.config_id ");
		queryBuffer.append(" ,case WHEN tc.scope_flag ='G' THEN 'raft-global-combo-icon' WHEN tc.scope_flag ='W' THEN 'raft-workspace-combo-icon' else 'raft-private-combo-icon' END as scopeFlag, tc.scope_flag ");
		queryBuffer.append(" from test_configuration tc ");
		queryBuffer.append(" join domain_values dv on tc.auto_type_fk = dv.id ");
		queryBuffer.append(" join test_configuration_version tcv on tc.id = tcv.test_configuration_fk ");
		queryBuffer.append(" where dv.domain_id = :automationTypeDomainId ");
		// The uncommitted-version exclusion wraps only the workspace and global alternatives, so
		// private configurations list all their versions.
		queryBuffer.append(" and (((tcv.id <> tc.uncommitted_version_fk or tc.uncommitted_version_fk is null) ");
		queryBuffer.append(" and ((tc.scope_flag ='W' and tc.project_fk = :projectId ");
		if(null != teamId){
			queryBuffer.append(" and tc.team_fk = :teamId ");
		}	
		queryBuffer.append(" ) or (tc.scope_flag ='G' and tc.project_fk IS NULL and tc.team_fk IS NULL )) ");
		queryBuffer.append(" ) or (tc.scope_flag ='P' and tc.created_by_fk = :userPk and tc.project_fk = :projectId ");
		if(null != teamId){
			queryBuffer.append(" and tc.team_fk = :teamId ");
		}	
		queryBuffer.append( " )) ");		
		// Orders into alphabetical scope groups G, P and W, then by configuration and newest
		// version.
		queryBuffer.append(" order by tc.scope_flag, tc.id , tcv.id desc ");	
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("automationTypeDomainId", automationTypeDomainId);
		query.setParameter("userPk", userPk);		
		if(null != teamId){
			query.setParameter("teamId", teamId);
		}
	   return query.list();
	}
	
	/**
	 * Calls the copy database function with the new version id, the source version id and the
	 * user, in that order, through the session's connection. Nothing is read back, and a
	 * SQLException propagates to the caller.
	 */
	public static void cloneTestConfig(Session session,Long newConfigVersionId, Long srcVersionId, Long userPK) throws SQLException {
		
		
		GenericVO commonVO = new GenericVO();		
		commonVO.setLong1(newConfigVersionId);
		commonVO.setLong2(srcVersionId);
		commonVO.setLong3(userPK);
		

        // doWork runs the callback on the connection of the session's current transaction, so the
        // copy is committed or rolled back with the caller's other changes.
        session.doWork(new CustomWork(commonVO){
			
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
                ResultSet rs = null;
                try {
                	cs = conn.prepareCall("select proc_copy_test_config(?, ?, ?)") ;
			        cs.setLong(1, getGenericVO().getLong1());
			        cs.setLong(2, getGenericVO().getLong2());
			        cs.setLong(3, getGenericVO().getLong3());
			        rs = cs.executeQuery();
                } finally{
                	if(rs != null) rs.close();
                    if(cs != null) cs.close();
                }
            }
        
        });

    }
	
	/**
	 * Lists committed versions by automation type and optional config_id in one of two scopes.
	 * "Global" selects rows with no project, whatever their team. Any other scope, including null,
	 * selects rows of this project and team.
	 */
	@SuppressWarnings("rawtypes")
	public static List getAllTestConfigByAutomationTypeAndConfigIdAndTeamIdAndScope(Session session,
			Long projectId,Long teamId,  String automationTypeDomainId,String configId, String scope)throws HibernateException,Exception {
		
		StringBuffer queryString = new StringBuffer("select tc.config_id, tcv.name as name, tcv.version_no as version ");
    	queryString.append("from test_configuration tc join domain_values dv on tc.auto_type_fk = dv.id ");
    	queryString.append("join test_configuration_version tcv on tc.id = tcv.test_configuration_fk ");
    	if("Global".equals(scope)){
    		queryString.append("where tc.project_fk IS NULL ");
    	}else{
    		queryString.append("where tc.project_fk = :projectId and tc.team_fk = :teamId ");
    	}    	
    	queryString.append("and dv.domain_id = :automationTypeDomainId and (tcv.id <> tc.uncommitted_version_fk or tc.uncommitted_version_fk is null) ");
    	if(null != configId){
    		queryString.append("and tc.config_id = :configId ");
    	}
    	queryString.append("order by tc.id , tcv.id desc ");
    	Query query = session.createSQLQuery(queryString.toString());    	
    	// Binding repeats the branch above, because the Global clause has no :projectId or :teamId
    	// placeholder.
    	if(!"Global".equals(scope)){
    		query.setParameter("projectId", projectId);
    		query.setParameter("teamId", teamId);
    	}    	
    	query.setParameter("automationTypeDomainId", automationTypeDomainId);
    	if(null != configId){
    		query.setParameter("configId", configId);
    	}
	    return query.list();
    }
		
}
