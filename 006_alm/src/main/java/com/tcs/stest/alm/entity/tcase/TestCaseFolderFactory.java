/*
 * Static helpers for test case folders: building unsaved instances, HQL lookups by project,
 * parent, name, path and id, audit history, and JDBC work run on the session's own connection
 * through doWork or doReturningWork. The delete, bulk delete and rearrange methods call database
 * functions and return true whenever no SQLException occurs. The sequence methods share one
 * convention: the caller's folder path gets "/%" appended, and a slash-count comparison keeps only
 * entries exactly one level below that folder. findMaxSequenceNoInFolder reads the highest
 * position in use there; the three reorder methods shift folder sequences up or down around a
 * given position.
 */
package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * TestCase Folder Factory Class
 */

public abstract class TestCaseFolderFactory{
	/**
	 * Shared logger; the delete, rearrange and reorder methods write debug messages through it.
	 */
	private static final StestLogger LOGGER = StestLogger
	.getLogger(TestCaseFolderFactory.class.getName());
	
	
	/**
	 * Creates an Object of type TestCaseFolder
	 * 
	 * @param name
	 * @param createdOn
	 * @param lastUpdatedOn
	 * @param deleteFlag
	 * @param sequence
	 * @return TestCaseFolder
	 */
	public static TestCaseFolder create(
			String name,
			Timestamp createdOn, 
			Timestamp lastUpdatedOn,
			String deleteFlag, 
			Integer sequence){
		
		// Only these five fields are set and nothing is saved through a session here; project,
		// parent directory and path map stay unset until the caller fills them.
		TestCaseFolder object = new TestCaseFolderImpl();
		
		object.setDeleteFlag(deleteFlag);
		object.setCreatedOn(createdOn);
		object.setName(name);
		object.setSequence(sequence);
		object.setLastUpdatedOn(lastUpdatedOn);
		return object;
	}
	
	
	/**
	 * Uses HibernateSession to find a Object by PrimaryKey
	 * 
	 * @param Session
	 * @exception HibernateException
	 *                raised by Hibernate layer if a problem occurs
	 */
	public static TestCaseFolder findByPrimaryKey(Session session, Long id)
			throws HibernateException {

		// session.load may hand back a proxy without reading the row, so an unknown id fails with
		// an exception on first access rather than returning null.
		TestCaseFolder object = (TestCaseFolder) session.load(
				TestCaseFolderImpl.class, id);

		return object;
	}
	
	/**
	 * To Retrieve all the TestCase Folders in a Project
	 * @param session
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static List findAllTestCaseFolders(Session session, Long projectId) throws HibernateException{
		
		// There is no delete-flag condition, so soft-deleted folders of the project are returned
		// as well, sorted by name.
		String queryStr = "from com.tcs.stest.alm.entity.tcase.TestCaseFolder folder where folder.project.id = :projectId order by folder.name";
		
		Query query = session.createQuery(queryStr);		
		query.setParameter("projectId", projectId);
		return query.list();		
	}

	/**
	 * To Retrieve Sub Folders from a Test Case Folder
	 * @param session
	 * @param parentDirId
	 * @return
	 * @throws HibernateException
	 */
	public static List findSubFolders(Session session, Long parentDirId) throws HibernateException{
		
		// Only direct children of the parent match, deleted ones included, sorted by name.
		String queryStr = "from com.tcs.stest.alm.entity.tcase.TestCaseFolder folder where folder.parentDir.id = :parentDirId order by folder.name";
		
		Query query = session.createQuery(queryStr);
		query.setParameter("parentDirId", parentDirId);
		return query.list();	
	}
	
	/**
	 * To delete testcase folder
	 * @param session
	 * @param folderId
	 * @return
	 * @throws SQLException
	 */
	public static Boolean deleteTestCaseFolder(Session session,Long folderId,Long userPK) throws SQLException{		
		LOGGER.debug("deleteTestCaseFolder");
		
		// The GenericVO carries the arguments into the anonymous work object: Long1 is the folder
		// id and Long2 the user key.
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(folderId);
		commonVO.setLong2(userPK);
		
		// doReturningWork runs the call on the session's JDBC connection, so it takes part in the
		// session's current transaction.
		Boolean deleteTCFolder = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
			@Override
			public Boolean execute(Connection conn) throws SQLException {
				CallableStatement cs=null;
				try{
				// The database function is invoked through a select and its result set is never
				// read.
				cs = conn
						.prepareCall("select proc_soft_delete_test_case_folder(?, ?)");
				// A null folderId or userPK throws a NullPointerException at longValue() before
				// the function is called.
				cs.setLong(1,getGenericVO().getLong1().longValue());
				cs.setLong(2,getGenericVO().getLong2().longValue());
				cs.executeQuery();
				}finally{
					if(cs != null){
						cs.close();
					}
				}
				// The returned true only means no SQLException was raised; it does not reflect
				// what the function did.
				return new Boolean(true);
			}
		});

		return deleteTCFolder;
	}
	
	public static String findTestCaseFolderPath(Session session,Long folderId) throws HibernateException {
				
		// The path comes from the folder's pathMap association, joined inside the query.
		String queryStr = "select map.path from com.tcs.stest.alm.entity.tcase.TestCaseFolder folder "
			+ "join folder.pathMap map where folder.id = :folderId ";

		Query query = session.createQuery(queryStr);

		query.setParameter("folderId", folderId);
		
		// uniqueResult gives null when no folder has this id, so toString then throws a
		// NullPointerException; more than one row raises a Hibernate non-unique exception.
		return query.uniqueResult().toString();
	}
	
	public static List findTCFolderUnderRoot(Session session,Long projectId, String folderName) throws HibernateException{
		// The name match is case-insensitive and only folders flagged 'N' count; only top-level
		// folders (no parent) in the project match.
		String queryStr = "select folder.id from com.tcs.stest.alm.entity.tcase.TestCaseFolder folder where folder.project.id = :projectId "+ 
						  "and lower(folder.name) = lower(:folderName) and folder.deleteFlag =:deleteFlag and folder.parentDir.id IS Null";
		Query query = session.createQuery(queryStr);
		query.setParameter("projectId", projectId);
		query.setParameter("folderName", folderName);
		query.setParameter("deleteFlag", "N");
		// Several ids can come back if top-level names differ only in letter case.
		return query.list();	
	}
	
	public static List findTCFolderId(Session session,Long parentDirId, String folderName) throws HibernateException{
		// The inner join on parentDir means top-level folders can never match here; like the root
		// lookup, the name compare ignores case and only 'N' folders count.
		String queryStr = "select folder.id from com.tcs.stest.alm.entity.tcase.TestCaseFolder folder join folder.parentDir parentFolder " +
						  " where parentFolder.id =:parentDirId and lower(folder.name) =  lower(:folderName) and folder.deleteFlag =:deleteFlag";
		Query query = session.createQuery(queryStr);
		query.setParameter("parentDirId", parentDirId);
		query.setParameter("folderName", folderName);
		query.setParameter("deleteFlag", "N");
		return query.list();
	}
	
	/**
     * Finds the Max sequence of items in the folder.
     * 
     * @param session
     * @param path
     * @return
     * @throws HibernateException
     */
    public static Integer findMaxSequenceNoInFolder(Session session, String path) throws HibernateException{
    	// The folder path becomes a LIKE pattern for everything below it, e.g. "TC5/A" becomes
    	// "TC5/A/%".
    	path = path+"/"+"%";
    	LOGGER.debug("path "+path);
    	// The result is the larger of the highest folder sequence and the highest test case
    	// sequence among path maps exactly one level down. The slash count of map.path must equal
    	// that of the pattern: "TC5/A/%" has 2 slashes, so "TC5/A/B" matches while "TC5/A/B/C"
    	// with 3 does not. coalesce turns a missing maximum into 0, so a folder with no matching
    	// children yields 0.
    	Query query = session.createSQLQuery(
    			"select CASE WHEN coalesce(max(f.sequence),0) > coalesce(max(tcase.case_sequence),0) " +
    			"THEN coalesce(max(f.sequence),0) ELSE coalesce(max(tcase.case_sequence),0) END "+
    			" from PATH_MAP map "+
    			"left outer join (select folder.* from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id) as f on f.path_map_fk = map.id "+
    			"left outer join (select testCase.id as case_pk, testCase.case_id as caseId, "+
    			"testCase.path_map_fk,testCase.delete_flag as delete_flag,testCase.sequence as case_sequence from TEST_CASE testCase) as tcase on tcase.path_map_fk = map.id "+
    			"where (f.delete_flag <> 'Y' or f.delete_flag is null) and (tcase.delete_flag <> 'Y' or tcase.delete_flag is null) "+
				"and map.path like :path and (char_length(map.path)-char_length(replace(map.path,'/',''))) = (char_length(:path)-char_length(replace(:path,'/',''))) ");
    	
    	query.setParameter("path", path);	
    	return (Integer)query.uniqueResult();
    }
	
	/**
	 * Decrements the sequence of every matching test case folder directly under the path whose
	 * sequence is above the given value. With sequence 3, siblings at 4 and 5 become 3 and 4,
	 * closing the slot at 3.
	 */
	public static void reorderFolderSequenceOfDragParent(Session session, String path, Integer sequence)throws SQLException{
		path = path+"/"+"%";
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(path);
		commonVO.setInteger1(sequence);
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn)throws SQLException{
				PreparedStatement ps = null;
				try{
					LOGGER.debug("reorderFolderSequenceOfDragParent:path " + getGenericVO().getString1()+" sequence "+getGenericVO().getInteger1());
					// Rows with a null delete flag are not updated, because null <> 'Y' is not
					// true in SQL.
					ps = conn.prepareStatement("UPDATE FOLDER SET sequence = (sequence-1) WHERE id IN (select f.id from FOLDER f " +
							" join TEST_CASE_FOLDER tf on tf.id = f.id join PATH_MAP map on f.path_map_fk = map.id "+
	    					" where f.delete_flag <> 'Y' and map.path like ? and (char_length(map.path)-char_length(replace(map.path,'/',''))) "+
	    					" = (char_length(?)-char_length(replace(?,'/',''))) and f.sequence > ? )");

					// The same pattern is bound three times: once for the LIKE and twice for the
					// slash-count comparison.
					ps.setString(1,getGenericVO().getString1());
					ps.setString(2,getGenericVO().getString1());
					ps.setString(3,getGenericVO().getString1());
					ps.setInt(4,getGenericVO().getInteger1());
					int rowCount = ps.executeUpdate(); 
					LOGGER.debug("No.of rows affected "+rowCount);
			    }finally{
			    	if(ps != null){
			    		ps.close();
			    	}
			    }
			}
		});
	}
	
	/**
	 * Increments sequences at or above the given value, opening a free slot there. With 2,
	 * siblings at 2 and 3 become 3 and 4, leaving 2 empty.
	 */
	public static void reorderFolderSequenceOfTarget(Session session, String path, Integer sequence)throws SQLException{
		path = path+"/"+"%";
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(path);
		commonVO.setInteger1(sequence);
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn)throws SQLException{
				PreparedStatement ps = null;
				try{
					LOGGER.debug("reorderFolderSequenceOfTarget:path " + getGenericVO().getString1()+" sequence "+getGenericVO().getInteger1());
					// Uses the same direct-child filter as the decrementing update; only the >=
					// bound and the +1 differ.
					ps = conn.prepareStatement("UPDATE FOLDER SET sequence = (sequence+1) WHERE id IN (select f.id from FOLDER f " +
							" join TEST_CASE_FOLDER tf on tf.id = f.id join PATH_MAP map on f.path_map_fk = map.id "+
	    					" where f.delete_flag <> 'Y' and map.path like ? and (char_length(map.path)-char_length(replace(map.path,'/',''))) "+
	    					" = (char_length(?)-char_length(replace(?,'/',''))) and f.sequence >= ? )");

					ps.setString(1,getGenericVO().getString1());
					ps.setString(2,getGenericVO().getString1());
					ps.setString(3,getGenericVO().getString1());
					ps.setInt(4,getGenericVO().getInteger1());
					int rowCount = ps.executeUpdate(); 
					LOGGER.debug("No.of rows affected "+rowCount);
			    }finally{
			    	if(ps != null){
			    		ps.close();
			    	}
			    }
			}
		});
	}
	
	public static List getTestCaseFolderAuditHistory(Session session,Long folderId) throws HibernateException {		

		// Audit rows for the folder, newest modification first.
		StringBuffer queryStr = new StringBuffer("from com.tcs.stest.alm.entity.tcase.TestCaseFolderAudit d where d.testcasefolder.id =:folderId order by d.modifiedOn desc ");

		Query query = session.createQuery(queryStr.toString());
		
		query.setParameter("folderId", folderId);
		
		return query.list();	
	}
	
	/**
	 * Shifts the siblings between a folder's old position and its new one under the same parent;
	 * the dragged folder itself is never updated here.
	 */
	public static void reorderFolderSequenceOfSameParent(Session session, String path, final Integer dragSequence, final Integer dropSequence)throws SQLException{
		path = path+"/"+"%";
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(path);
		commonVO.setInteger1(dragSequence);
		commonVO.setInteger2(dropSequence);
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn)throws SQLException{
				PreparedStatement ps = null;
				try{
					Integer minSequence = null;
					Integer maxSequence = null;
					
					LOGGER.debug("reorderFolderSequenceOfSameParent:path " + getGenericVO().getString1()+" dragSequence "+getGenericVO().getInteger1()+
							" dropSequence "+getGenericVO().getInteger2());
					
					StringBuffer queryBuffer = new StringBuffer() ;
					// Moving up, e.g. drag 5 to drop 2: sequences in [2,5) get +1, so 2,3,4 become
					// 3,4,5 and slot 2 is free while the folder at 5 stays put.
					if(getGenericVO().getInteger1().intValue() > getGenericVO().getInteger2().intValue()){
						queryBuffer.append("UPDATE FOLDER SET sequence = (sequence+1) ");
						minSequence = getGenericVO().getInteger2();
						maxSequence = getGenericVO().getInteger1(); 
					}else{
						// Moving down, e.g. drag 2 to drop 5: sequences in (2,5] get -1, so 3,4,5
						// become 2,3,4. Equal drag and drop also lands here, and the range (x,x]
						// is empty, so no rows change.
						queryBuffer.append("UPDATE FOLDER SET sequence = (sequence-1) ");
						maxSequence = getGenericVO().getInteger2();
						minSequence = getGenericVO().getInteger1();
					}
					queryBuffer.append(" WHERE id IN (select f.id from FOLDER f " +
							" join TEST_CASE_FOLDER tf on tf.id = f.id join PATH_MAP map on f.path_map_fk = map.id "+
	    					" where f.delete_flag <> 'Y' and map.path like ? and (char_length(map.path)-char_length(replace(map.path,'/',''))) "+
	    					" = (char_length(?)-char_length(replace(?,'/',''))) and "); 
	    			
					// This test must match the one above, since the bound directions pair with the
					// +1 or -1 chosen there.
					if(getGenericVO().getInteger1().intValue() > getGenericVO().getInteger2().intValue()){
						queryBuffer.append(" (f.sequence >= ?  and f.sequence < ?) ) ");
					}else{
						queryBuffer.append(" (f.sequence > ?  and f.sequence <= ?) ) ");
					}
						
					ps = conn.prepareStatement(queryBuffer.toString());
					ps.setString(1,getGenericVO().getString1());
					ps.setString(2,getGenericVO().getString1());
					ps.setString(3,getGenericVO().getString1());
					// Auto-unboxing throws a NullPointerException if either sequence is null.
					ps.setInt(4,minSequence);
					ps.setInt(5,maxSequence);
					int rowCount = ps.executeUpdate(); 
					LOGGER.debug("No.of rows affected "+rowCount);
			    }finally{
			    	if(ps != null){
			    		ps.close();
			    	}
			    }
			}
		});
	}
	
	public static Boolean rearrangeTcaseFolder(Session session,Long folderId ,Long projectId ) throws SQLException{		
		LOGGER.debug("rearrangeTcaseFolder");
		
		GenericVO commonVO = new GenericVO();
		// Null ids are passed to the database function as 0 rather than as SQL null.
		if(folderId != null)
			commonVO.setLong1(folderId);
		else
			commonVO.setLong1(new Long(0));
		
		if(projectId != null)
			commonVO.setLong2(projectId);
		else
			commonVO.setLong2(new Long(0));
		
		Boolean rearrangeTCFolder = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
			@Override
			public Boolean execute(Connection conn) throws SQLException {
				CallableStatement cs=null;
				try{
				cs = conn
						.prepareCall("select proc_to_rearrange_test_case_folder(?,?)");
				cs.setLong(1,getGenericVO().getLong1().longValue());
				cs.setLong(2,getGenericVO().getLong2().longValue());
				
				
				cs.executeQuery();
				}finally{
					if(cs != null){
						cs.close();
					}
				}
				// As with the deletes, true is returned whenever no SQLException was thrown.
				return new Boolean(true);
			}
		});

		return rearrangeTCFolder;
	}
	
	/**
	 * The comma-separated id list goes to the database function as a single string; it is not
	 * split here.
	 */
	public static Boolean bulkDeleteTestCaseFolders(Session session,String folderIdCsv,Long userPK) throws SQLException{		
		LOGGER.debug("bulkDeleteTestCaseFolders");
		
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(folderIdCsv);
		commonVO.setLong1(userPK);
		
		Boolean bulkDeleteTCFolders = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
			@Override
			public Boolean execute(Connection conn) throws SQLException {
				CallableStatement cs=null;
				try{
				cs = conn
						.prepareCall("select proc_soft_delete_test_case_folder_bulk(?, ?)");
				// The CSV is passed unparsed and unchecked, and a null userPK fails at
				// longValue().
				cs.setString(1,getGenericVO().getString1());
				cs.setLong(2,getGenericVO().getLong1().longValue());
				cs.executeQuery();
				}finally{
					if(cs != null){
						cs.close();
					}
				}
				return new Boolean(true);
			}
		});

		return bulkDeleteTCFolders;
	}

	public static TestCaseFolder getFolderByPath(Session session, String path) throws HibernateException{
		// Exact path equality; uniqueResult returns null when nothing matches and throws if
		// several folders share the path.
		String queryStr = "select f from com.tcs.stest.alm.entity.tcase.TestCaseFolder f where f.pathMap.path = :path ";
        Query query = session.createQuery(queryStr);
        query.setParameter("path", path);
        return (TestCaseFolder)query.uniqueResult();
    }
	public static List getFolderNames(Session session,String folderIdsCSV){
		// With a null CSV the query uses IN (null), which matches no row in SQL, so an empty list
		// comes back.
		if(folderIdsCSV == null){
			Query query = session.createQuery("select folder.id,folder.name from com.tcs.stest.alm.entity.Folder folder where folder.id IN (null)");
			return query.list();
		}
		StestUtilities.convertToLong(folderIdsCSV);
		List<Long> folderIds = new ArrayList<Long>();
		// Each comma-separated token is trimmed and parsed: "3, 7" gives [3, 7], while "3,,7" has
		// an empty middle token and throws NumberFormatException.
		for(String folderId : folderIdsCSV.split(",")){
			folderIds.add(Long.valueOf(folderId.trim()));
		}
		// This reads the general Folder entity, so ids of any folder kind resolve, not only test
		// case folders.
		Query query = session.createQuery("select folder.id,folder.name from com.tcs.stest.alm.entity.Folder folder where folder.id IN (:folderIds)");
		query.setParameterList("folderIds", folderIds);
        return query.list();
    }
	/**
	 * To Get Active Automatic TestCase and Folders under TestSet
	 * @param session
	 * @param path
	 * @return
	 * @throws HibernateException
	 */
	public static List getActiveAutomaticTestFolders(Session session, String path , int parentLevel , String autoTypeDomainId) throws HibernateException{

		// Returns id, name, sequence and folder-type domain id for each non-deleted folder one
		// level below the given path that has at least one matching automatic test case further
		// down, ordered by folder sequence. The dir subquery picks the path folder plus folders
		// whose idxfti text search matches the path at level 1. The active_tc subquery holds
		// active versions of non-deleted TEST_CASE cases with the requested script type and
		// TCASE_TYPE_AUTO run mode.
		StestLogger.getLogger().debug("----------path:"+path);
		StringBuffer queryBuffer = new StringBuffer();	
		
		queryBuffer.append("select distinct dir.f_id ,dir.f_name,  dir.sequence, dir.folder_type ");
		queryBuffer.append("from (select map.path, f.id as f_id, f.name as f_name, f.sequence,  ");
		queryBuffer.append("folderTypeDV.domain_id as folder_type  ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("join FOLDER f on f.path_map_fk = map.id  ");
		queryBuffer.append("join TEST_CASE_FOLDER tf on tf.id = f.id  ");
		queryBuffer.append("join DOMAIN_VALUES folderTypeDV on tf.folder_type_fk = folderTypeDV.id ");
		queryBuffer.append("where (f.delete_flag <> 'Y' or f.delete_flag is null) and ");
		queryBuffer.append("((map.path = :path) or (map.idxfti @@ to_tsquery('default', :path) and ");
		// Level is slash count minus parentLevel; with parentLevel 1 and path "TC5/A", "TC5/A/B"
		// has 2 slashes and is level 1.
		queryBuffer.append("(char_length(map.path)-char_length(replace(map.path,'/','')) - :parentLevel) = 1))) as dir  ");
		queryBuffer.append("cross join (select map.path,map.idxfti as idxfti, tcase.case_id, tver.id as version_id, tver.version_no, tver.name as caseName,  typeDV.domain_id as type,  ");
		queryBuffer.append("statusDV.domain_value as cstatus, tcase.id as case_pk, tcase.sequence as sequenceNo , ");
		queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id  ");
		queryBuffer.append("join TEST_CASE_VERSION tver on tver.id = tcase.active_version_fk ");
		queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");
		queryBuffer.append("join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
		queryBuffer.append("join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("join DOMAIN_VALUES run_mode on tver.case_type_fk = run_mode.id ");
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		queryBuffer.append("and typeDV.domain_id = :caseDomainId and autoTypeDV.domain_id = :autoTypeDomainId and run_mode.domain_id = :automaticDomainId)");
		queryBuffer.append("as active_tc " );
		// The cross join is filtered so a directory row survives only when some case path
		// text-matches it. The folder at the given path itself is dropped, and cases at level 1
		// are excluded; distinct then collapses the repeats to one row per folder.
		queryBuffer.append(" where ((active_tc.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path) ");
		queryBuffer.append("and ((char_length(active_tc.path)- char_length(replace(active_tc.path,'/',''))) - :parentLevel) <> 1) ");
		queryBuffer.append(" order by dir.sequence " );
		
		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("path", path);
		// parentLevel has to equal the slash count of the given path for level 1 to mean direct
		// children.
		query.setParameter("parentLevel", new Integer(parentLevel));
		query.setParameter("deleteFlag",  "Y");
		query.setParameter("caseDomainId", "TEST_CASE");
		query.setParameter("automaticDomainId", "TCASE_TYPE_AUTO");
		query.setParameter("autoTypeDomainId", autoTypeDomainId);
		return query.list();	
	}
	public static TestCaseFolder getFolderByIdAndProject(Session session,Long folderId ,Long projectId ) throws HibernateException{
		
		// The pattern is built from "TC", the project id, "/" and "%", so a folder whose path lies
		// outside that project prefix yields null; a null projectId throws at toString.
		String projectPath = StestUtilities.stringConcat("TC",projectId.toString(), "/" ,"%");
		
		String queryStr = "select f from com.tcs.stest.alm.entity.tcase.TestCaseFolder f where f.id = :folderId and f.pathMap.path like :projectPath ";
        Query query = session.createQuery(queryStr);
        query.setParameter("folderId", folderId);
        query.setParameter("projectPath", projectPath);
        return (TestCaseFolder)query.uniqueResult();
    }
	public static List getFolderNamesByIdArr(Session session,Long [] folderIds){
        
        // The array is bound as an IN list against the general Folder entity.
        Query query = session.createQuery("select folder.id,folder.name from com.tcs.stest.alm.entity.Folder folder where folder.id IN (:folderIds) ");       
        query.setParameterList("folderIds", folderIds);
        return query.list();
    }
   /**
    * @param session
    * @param projectId
    * @param folderName
    * @return
    */
	public static Long getSetIdByNameAndProjectId(Session session, Long projectId, String folderName){
		// Unlike findTCFolderUnderRoot, the name match here is case-sensitive; two undeleted
		// top-level folders with the same name make uniqueResult throw.
		Query query = session.createQuery("select folder.id from com.tcs.stest.alm.entity.tcase.TestCaseFolder folder where folder.project.id=:projectId  and  folder.name =:folderName and folder.deleteFlag =:deleteFlag and folder.parentDir.id IS Null");
		
        query.setParameter("folderName", folderName);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "N");
        return (Long)query.uniqueResult();  
	}
	public static Long getSetIdByNameAndProjectIdandTeamId(Session session, Long projectId, String folderName,ALMQueryVO queryVO ){
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select folder.id from com.tcs.stest.alm.entity.tcase.TestCaseFolder folder ");
		queryBuffer.append(" where folder.project.id=:projectId  and  folder.name =:folderName and folder.deleteFlag =:deleteFlag and folder.parentDir.id IS Null ");
		// The team condition is added only for team workspaces; the binding check below uses the
		// same test, so the placeholder and its value always appear together and the two checks
		// must stay in step.
		if (queryVO.getIsTeamWorkspace())
			queryBuffer.append(" and folder.team.id = :teamId ");
		Query query = session.createQuery(queryBuffer.toString());
		
        query.setParameter("folderName", folderName);
        query.setParameter("projectId", projectId);		
        query.setParameter("deleteFlag", "N");
        if(queryVO.getIsTeamWorkspace()) {
            query.setParameter("teamId", queryVO.getTeamId());
        }	        
        // Returns null when no top-level folder matches the name, project and optional team.
        return (Long)query.uniqueResult(); 
	}
}
