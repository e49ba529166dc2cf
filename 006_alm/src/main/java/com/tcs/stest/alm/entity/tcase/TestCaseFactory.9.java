package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TestCaseFactory {
	
	 private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseFactory.class.getName());

	 /**Method used to restore TestCase Version.
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @param userPK
	 * @param newStatusPK
	 * @return the version id returned by the restore procedure, or -1 if it returned no row
	 * @throws java.sql.SQLException
	 */
	public static Long restoreTestCaseVersion(Session session, final Long testCaseVersionId, final Long userPK, Long newStatusPK) throws SQLException {
		 // The status id is not logged.
		 LOGGER.debug("restoreTestCaseVersion " +   testCaseVersionId + " userPK "+ userPK);
		 GenericVO commonVO = new GenericVO();
		 commonVO.setLong1(testCaseVersionId);
		 commonVO.setLong2(userPK);
		 commonVO.setLong3(newStatusPK);
		 
	        // The ids travel in the GenericVO because the work runs later, inside doReturningWork,
	        // on the session's own JDBC connection.
	        CustomReturningWork< Long > returningWork = new CustomReturningWork<Long>(commonVO) {
	            @Override
	            public Long execute(Connection conn) throws SQLException {
	                CallableStatement cs = null;
	                ResultSet rs = null;
	                try {
	                    // Three parameters in order: version id, user, new status.
	                    cs = conn.prepareCall("select proc_restore_test_case_version(?, ?, ?)");
		    			cs.setLong(1, getGenericVO().getLong1());
		    			cs.setLong(2, getGenericVO().getLong2());
		    			cs.setLong(3, getGenericVO().getLong3());
		    			rs = cs.executeQuery();
		
		    			// Stays -1 when the procedure returns no row. Callers get -1 rather than
		    			// null.
		    			long workingVersionPK = -1;
		    			if ( rs.next() ) {
		    				workingVersionPK = rs.getLong(1);
		    			}
		    			return new Long(workingVersionPK);
	    			} finally {
	    				if ( rs != null ) {
	    					rs.close();
	    				}
	    				if ( cs != null ) {
	    					cs.close();
	    				}
	    			}
	    		}
	        };
	        
	        // The session runs the work synchronously and returns the Long it produced.
	        Long restoreTCVersion = session.doReturningWork(returningWork);
			return restoreTCVersion;
	   }
	
	/**
	 * Method used to find the working version for a test case
	 * @param session
	 * @param caseId
	 * @param projectId
	 * @return The working version id, or NULL if the test case was not found
	 * @throws HibernateException
	 */
	public static Long findWorkingVersionId(Session session, String caseId, Long projectId) throws HibernateException {
		Query query = session.createQuery("select ver.id from com.tcs.stest.alm.entity.tcase.TestCase as tcase join tcase.workingVersion as ver " +
				"where tcase.caseId = :caseId and tcase.project.id=:projectId");
	    query.setParameter("caseId", caseId);
	    query.setParameter("projectId", projectId);
	    // Returns null when no case matches, or when the case has no working version, because the
	    // join is inner.
	    return (Long)query.uniqueResult();
	  }
	
   /**
    * Method used to find the published version (active version) for a test case. 
    * @param session
    * @param caseId
    * @param projectId
    * @return The published version id, null if the test case has no active version or was not found
    * @throws HibernateException
    */
 	public static Long findPublishedVersionId(Session session, String caseId, Long projectId) throws HibernateException {
 	    Query query = session.createQuery("select ver.id from com.tcs.stest.alm.entity.tcase.TestCase as tcase join tcase.activeVersion as ver " +
	    		"where tcase.caseId = :caseId and tcase.project.id=:projectId");
 	    query.setParameter("caseId", caseId);
 	    query.setParameter("projectId", projectId);
 	    // Returns null when there is no match or no active version, because the join is inner.
 	    return (Long)query.uniqueResult();
 	  }
 
 	 /**Method used to delete TestCase Version.
 	 * 
 	 * @param session
 	 * @param versionId
 	 * @param userPK
 	 * @return true once the delete procedure has run
 	 * @throws java.sql.SQLException
 	 */
 	public static Boolean deleteTestCaseVersion(Session session, final Long versionId, final Long userPK) throws SQLException {
 		 LOGGER.debug("inside deleteTestCaseVersion. versionId :" +  versionId + " userPK :"+userPK);
 		 GenericVO commonVO = new GenericVO();
 		 commonVO.setLong1(versionId);
 		 commonVO.setLong2(userPK);
 		 
 	        CustomReturningWork< Boolean > returningWork = new CustomReturningWork<Boolean>(commonVO) {
 	            @Override
 	            public Boolean execute(Connection conn) throws SQLException {
 	                CallableStatement cs = null;
 	                ResultSet rs = null;
 	                try {
 	                    // The procedure is called through a SELECT, so its result comes back as a
 	                    // result set rather than as OUT parameters.
 	                    cs = conn.prepareCall("select proc_soft_delete_test_case_version(?, ?)");
 		    			cs.setLong(1, getGenericVO().getLong1());
 		    			cs.setLong(2, getGenericVO().getLong2());
 		    			rs = cs.executeQuery();
 	    			} finally {
 	    				if ( rs != null ) {
 	    					rs.close();
 	    				}
 	    				if ( cs != null ) {
 	    					cs.close();
 	    				}
 	    			}
 	        		// Reached only if the procedure call did not throw. The result set content is
 	        		// not inspected.
 	        		return new Boolean(true);
 	    		}
 	        };
 	        
 	        Boolean deleteTCVersion = session.doReturningWork(returningWork);
 			return deleteTCVersion;
 	   }

	public static TestCase findTestCaseInProject(Session session,
			String caseId, String path) throws HibernateException {
		 // The path is applied with LIKE, so any wildcards in it match several folders.
		 // uniqueResult throws if more than one non-deleted case matches.
		 Query query = session.createQuery("select tc from com.tcs.stest.alm.entity.tcase.TestCase tc join tc.pathMap map " +
		 		"where tc.caseId = :caseId and map.path like :path and tc.deleteFlag='N'");
		    query.setParameter("caseId", caseId);
		    query.setParameter("path", path);
		    return (TestCase)query.uniqueResult();	}
	
	public static TestCase findTestCaseInProjectAndTeamUsingpath(Session session,
			String caseId, String path,Long teamId) throws HibernateException {
		 // Same lookup as findTestCaseInProject, further limited to one team.
		 Query query = session.createQuery("select tc from com.tcs.stest.alm.entity.tcase.TestCase tc join tc.pathMap map " +
		 		"where tc.caseId = :caseId and map.path like :path and tc.deleteFlag='N' and tc.team.id=:teamId");
		    query.setParameter("caseId", caseId);
		    query.setParameter("teamId", teamId);
		    query.setParameter("path", path);
		    return (TestCase)query.uniqueResult();	}
	
	
	public static TestCase findTestCaseInProjectAndInTeam(Session session,
			String caseId, ALMQueryVO queryVO) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
	    queryBuffer.append(" select tc from com.tcs.stest.alm.entity.tcase.TestCase tc " );
		queryBuffer.append(" where tc.caseId = :caseId and tc.project.id =:projectId and tc.deleteFlag='N' ");
		// Same rule as the binding below: add the team filter and the teamId parameter together or
		// not at all.
		if (queryVO.getIsTeamWorkspace()) {
			queryBuffer.append(" and tc.team.id = :teamId ");
		}
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", queryVO.getProjectId());
		if (queryVO.getIsTeamWorkspace()) {
			query.setParameter("teamId", queryVO.getTeamId());
		}
		// Returns null when no matching non-deleted case exists, and throws if several do.
		return (TestCase) query.uniqueResult();
	}
	
	public static List findTestCasesForExport(Session session, String path,
			String caseId, ALMQueryVO queryVO) throws HibernateException {
		
		boolean singleCase = false;
		// A null or blank caseId selects the multi-case path match below.
		if ( caseId != null && !"".equals(caseId.trim()) ) {
			singleCase = true;
		}
		Long projectId = queryVO.getProjectId();
		
		Long userPK = queryVO.getUserPK();
    	
    	String roleIds  = queryVO.getRoleIdCsv();
    	
    	roleIds = ( roleIds != null && "".equals(roleIds.trim()) ) ? null : roleIds;
		
    	if ( roleIds != null ) {
    		StestUtilities.convertToLong(roleIds);
    	}
    	
    	String groupIds = queryVO.getGroupIdCsv();
    		
    	groupIds = ( groupIds != null && "".equals(groupIds.trim()) ) ? null : groupIds;
    	
    	if ( groupIds != null && !"".equals(groupIds.trim()) ) {
    		StestUtilities.convertToLong(groupIds);	
    	}
    	 
    	
        LOGGER.debug("Qry userPK:"+userPK);
        LOGGER.debug("Qry roleIds:"+roleIds);
        LOGGER.debug("Qry groupIds:"+groupIds);
        LOGGER.debug("Qry projectId:"+projectId);
        LOGGER.debug("path "+ path);
        LOGGER.debug("teamworkspace "+ queryVO.getIsTeamWorkspace());
		LOGGER.debug("teamId "+ queryVO.getTeamId());
    	
    	Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
    	
        LOGGER.debug("Qry testCaseSecuredObjId:"+testCaseSecuredObjId);
    	
    	// getItemSecuredObjId must be non-null, or this throws a NullPointerException before any
    	// query is built.
    	String securedObjectIdsStr = testCaseSecuredObjId.toString();

    	// Root path prefix for the project, e.g. projectId 42 gives "TC42". It is passed to
    	// proc_get_all_parent_perms.
    	String projectPath = "TC"+projectId;
    	
        StringBuffer queryBuffer = new StringBuffer();
        
        /* the folder columns */
        queryBuffer.append("select map.path, f.id as folderId, f.name as folderName,  ");
        
        /* the test case columns */
        queryBuffer.append("tcase.case_id, tver.id as version_id, tver.version_no as tver_case_version, tver.name as caseName,  ");
        queryBuffer.append("caseType.domain_value as ctype, casePriority.domain_value as cpriority,  status.domain_value as cstatus, ");
        queryBuffer.append(" tcase.id as case_pk,  ");
        queryBuffer.append("tver.pre_requisites, tver.description, tstep.id as step_id, ");
        queryBuffer.append("tstep.step_no, tstep.name as step_name, tstep.description as step_descr, tstep.expected_result,  ");
        
        /* the called test case colums */
        queryBuffer.append("callCase.case_id as called_case_id, callVer.version_no as called_case_version,  ");
        
        // Counts the '/' characters in the path, so the level is the folder depth. For example
        // "TC42/Login/Smoke" gives 2. Ordering by it first returns shallower folders before their
        // contents.
        queryBuffer.append("(char_length(map.path) - char_length(replace(map.path,'/',''))) as level,  ");
        
        queryBuffer.append("tver.last_updated_on, ");
        queryBuffer.append("usr.name as appUserName, ");
        queryBuffer.append("tver.comments as checkInComments, ");
        queryBuffer.append("tcase.locked AS tcaseLocked, tver.post_condition, caseEntityType.domain_value as entityType, onFailureDV.domain_value as onFailure, stepRole.name as stepRole, tcase.locked_by_fk, CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo, ");
        queryBuffer.append("tstep.parent_flag as parentFlag,autoTypeDV.domain_value as automationType,domainAuto.domain_value as autoValue,config.version_no as config_case_version,dataSource.domain_value,tver.data_row_no,autoTypeDV.domain_id as automationTypeDomainId,configuration.config_id as configId,callVer.executable_flag as callExecute,team.name as teamName, ");
        queryBuffer.append("eSignAppUser.name as eSignedBy, eSign.signed_on as eSignedOn, callVer.id as called_case_version_id ");
        
        queryBuffer.append("from PATH_MAP as map left outer join  ");
        queryBuffer.append("FOLDER f on f.path_map_fk = map.id ");
        queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id  ");
        queryBuffer.append("left outer join TEAM team on tcase.team_fk =team.id ");
        queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
        queryBuffer.append("left outer join test_configuration_version config on tver.test_configuration_version_fk = config.id ");
        queryBuffer.append("left outer join test_configuration configuration on config.test_configuration_fk =configuration.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES status on tver.status_fk = status.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES caseType on tver.case_type_fk = caseType.id  ");
        queryBuffer.append("left outer join DOMAIN_VALUES casePriority on tver.case_priority_fk = casePriority.id  ");
        queryBuffer.append("left outer join domain_values autoTypeDV on tver.auto_script_type_fk= autoTypeDV.id  ");
        queryBuffer.append("left outer join DOMAIN_VALUES caseEntityType on tcase.type_fk = caseEntityType.id  ");
        queryBuffer.append("left outer join DOMAIN_VALUES dataSource on tver.data_source_fk = dataSource.id ");
        queryBuffer.append("left outer join app_user usr on usr.id = tver.created_by_fk ");
        queryBuffer.append("left outer join e_signature_details eSign on eSign.entity_reference = tver.id ");
        queryBuffer.append("left outer join app_user eSignAppUser on eSign.signed_by_fk = eSignAppUser.id ");
        queryBuffer.append("left outer join test_step tstep on tstep.test_case_version_fk = tver.id ");
        queryBuffer.append("left outer join test_case_version callVer on tstep.call_test_case_version_fk = callVer.id ");
        queryBuffer.append("left outer join test_case callCase on callVer.test_case_fk = callCase.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES onFailureDV on tstep.on_fail_fk = onFailureDV.id ");
        queryBuffer.append("left outer join ROLE stepRole on tstep.role_fk = stepRole.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES domainAuto on tstep.auto_type_fk = domainAuto.id ");
        
        /* Global Permissions */        
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        // All five arguments are bound as strings or longs below. The result columns must be
        // declared here because the function returns records.
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        // The tcase.id check stops folder-only rows from joining the global permission row. This
        // keeps them out of the permission CASE below.
        queryBuffer.append(") as global_perms on (tcase.id is not null AND global_perms.sec_obj_id = :testCaseSecuredObjId) ");
        
        /* Instance Permissions - Self Path */
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.instance_id = tcase.case_id ");
        
        /* Instance Permissions - Parent Path */
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        // As with the global join, parent-path permissions attach only to rows that carry a test
        // case.
        queryBuffer.append(") as parent_ins_perms on (tcase.id is not null AND map.id = parent_ins_perms.path_map_fk) ");
        
        queryBuffer.append("where ");
        queryBuffer.append("(f.id is not null OR tcase.id is not null) ");
        queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
        // Picks one version row per test case. The user holding the lock sees the uncommitted
        // version, other users see the working version, and unlocked cases show the working
        // version. A case with no version number is shown only to its creator. Folder rows skip
        // this filter.
        queryBuffer.append("and (f.id is not null OR ((tcase.locked = :yesFlag and (tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) OR (tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR (tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR (tver.version_no is null and tcase.created_by_fk = :userPK )) ");
        // Only top-level steps that are not deleted are returned. A version with no steps still
        // passes, because tstep.parent_test_step_fk is then NULL.
        queryBuffer.append(" and tstep.parent_test_step_fk is null and (tstep.delete_flag <> 'Y' or tstep.delete_flag is null) ");
        // Steps pass only when they have no automation type or one of the four domain ids bound
        // below.
        queryBuffer.append(" and (tstep.auto_type_fk is null or domainAuto.domain_id = :selautoTypeDomainId or domainAuto.domain_id = :qtpautoTypeDomainId or domainAuto.domain_id = :rftautoTypeDomainId or domainAuto.domain_id=:soapuiautoTypeDomainId) and ");
        // With a single case, the path must equal the map path or lie beneath it. Otherwise the
        // path is matched as a full-text query against map.idxfti, or as a descendant of the map
        // path.
        if ( singleCase ) {
        	queryBuffer.append("(:path like map.path||'/%' OR map.path = :path) ");
        } else {
        	queryBuffer.append("(map.idxfti @@ to_tsquery('default', :path) or :path like map.path||'/%') ");
        }
        queryBuffer.append("and  ");
        // Folder rows are never filtered by permission. For test cases, a permission on the case
        // id itself wins over one inherited from a parent path. The global test case permission
        // applies only when neither exists. A NULL result counts as no read access, because of IS
        // TRUE.
        queryBuffer.append("(f.id is not null OR (CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE) ) ");
        
        // This clause and the teamId binding below must follow the same condition. A named
        // parameter that is bound but not present in the query, or present but not bound, makes
        // Hibernate fail.
        if(queryVO.getIsTeamWorkspace() ) {
			queryBuffer.append(" and tcase.team_fk=:teamId ");
		}
        
        // The export is read in this order: depth, then path, folder, case, and step number. Steps
        // of one case therefore arrive together.
        queryBuffer.append("order by level, map.path, f.id, tcase.id, tstep.step_no,tstep.name ");
        
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("selautoTypeDomainId", "AUTO-TYPE-RAFT-SELENIUM");
        query.setParameter("qtpautoTypeDomainId", "AUTO-TYPE-RAFT-QTP");
        query.setParameter("rftautoTypeDomainId", "AUTO-TYPE-RAFT-RFT");
        query.setParameter("soapuiautoTypeDomainId", "AUTO-TYPE-SOAPUI");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
        
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        // Bound only when the team clause was appended above.
        if(queryVO.getIsTeamWorkspace()){
			query.setParameter("teamId",queryVO.getTeamId());
		}
        
        
        return query.list();
	}
	
}
