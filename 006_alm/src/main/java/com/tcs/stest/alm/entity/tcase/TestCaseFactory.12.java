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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TestCaseFactory {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseFactory.class.getName()); 
	
	/*
	 * Copies a test case version through proc_copy_test_case and returns the
	 * primary key of the new version, or -1 when the procedure returns no row.
	 */
	public static Long copyTestCase(Session session, final Long testCaseVersionPK, final Long userPK, final String stepExclude, final Long projectPK,
			final Long folderPK, final Long startStatusPK, final String copyCaseName, final String copyVersionNo, final Long copyCasePK, final String copyCaseId,
			final Long copyPathMapPK, final Integer sequence, final String masterDataCreateEnabled, final Long type,
			final Long fromProjectPK, final Long teamId) throws SQLException {

		LOGGER.debug("copyTestCase "+testCaseVersionPK+">>userPK"+userPK+ ">>stepExclude"+ stepExclude+
				">>projectPK"+projectPK+ "folderPK>>"+folderPK+ ">>startStatusPK"+startStatusPK+ ">>copyCaseName"+copyCaseName+
				">>copyVersionNo"+copyVersionNo+ ">>copyCasePK"+copyCasePK+ ">>copyCaseId"+copyCaseId+ ">>copyPathMapPK"+copyPathMapPK+
				">>sequence"+sequence+ ">>masterDataCreateEnabled"+masterDataCreateEnabled+">>type:"+type+ ">>fromProjectPK"+fromProjectPK+
				">>teamId"+teamId);
		
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(testCaseVersionPK);
		commonVO.setLong2(userPK);
		commonVO.setString1(stepExclude);
		commonVO.setLong3(projectPK);
		commonVO.setLong4(folderPK);
		commonVO.setLong5(startStatusPK);
		commonVO.setString2(copyCaseName);
		commonVO.setString3(copyVersionNo);
		commonVO.setLong6(copyCasePK);
		commonVO.setString4(copyCaseId);
		commonVO.setLong7(copyPathMapPK);
		commonVO.setInteger1(sequence);
		commonVO.setString5(masterDataCreateEnabled);
		commonVO.setLong8(type);
		commonVO.setLong9(fromProjectPK);
		commonVO.setLong11(teamId);
		LOGGER.debug("testCaseVersionPK :"+testCaseVersionPK);
		LOGGER.debug("userPk :"+userPK);
		LOGGER.debug("stepExclude :"+stepExclude);
		LOGGER.debug("projectPK :"+projectPK);
		LOGGER.debug("folderPK :"+folderPK);
		LOGGER.debug("startStatusPK :"+startStatusPK);
		LOGGER.debug("copyCaseName :"+copyCaseName);
		LOGGER.debug("copyVersionNo :"+copyVersionNo);
		LOGGER.debug("copyCasePK :"+copyCasePK);
		LOGGER.debug("copyCaseId :"+copyCaseId);
		LOGGER.debug("copyPathMapPK :"+copyPathMapPK);
		LOGGER.debug("sequence :"+sequence);
		LOGGER.debug("masterDataCreateEnabled :"+masterDataCreateEnabled);
		LOGGER.debug("type :"+type);
		LOGGER.debug("fromProjectPK :"+fromProjectPK);
		LOGGER.debug("teamId :"+teamId);
		Long copyTC = session.doReturningWork(
				new CustomReturningWork<Long>(commonVO) {
					@Override
					public Long execute(Connection conn) throws SQLException {
						CallableStatement cs = null;
						ResultSet rs = null;
						try {
							// The order of the placeholders must match the argument order of
							// proc_copy_test_case. Every value is unboxed when bound, so a null in
							// any argument raises a NullPointerException before the call runs.
							cs = conn.prepareCall("select proc_copy_test_case(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
							cs.setLong(1, this.getGenericVO().getLong1());
							cs.setLong(2, this.getGenericVO().getLong2());
							cs.setString(3, this.getGenericVO().getString1());
							cs.setLong(4, this.getGenericVO().getLong3());
							cs.setLong(5, this.getGenericVO().getLong4());
							cs.setLong(6, this.getGenericVO().getLong5());
							cs.setString(7, this.getGenericVO().getString2());
							cs.setString(8, this.getGenericVO().getString3());
							cs.setLong(9, this.getGenericVO().getLong6());
							cs.setString(10, this.getGenericVO().getString4());
							cs.setLong(11, this.getGenericVO().getLong7());
							cs.setInt(12, this.getGenericVO().getInteger1());
							cs.setString(13, this.getGenericVO().getString5());
							cs.setLong(14, this.getGenericVO().getLong8());
							cs.setLong(15, this.getGenericVO().getLong9());
							cs.setLong(16, this.getGenericVO().getLong11());
							LOGGER.debug("this.getGenericVO().getLong1().longValue() :"+this.getGenericVO().getLong1().longValue());
							LOGGER.debug("this.getGenericVO().getLong2().longValue()) :"+this.getGenericVO().getLong2().longValue());
							LOGGER.debug("this.getGenericVO().getString1()) :"+this.getGenericVO().getString1());
							LOGGER.debug("this.getGenericVO().getLong3().longValue()) :"+this.getGenericVO().getLong3().longValue());
							LOGGER.debug("this.getGenericVO().getLong4().longValue()) :"+this.getGenericVO().getLong4().longValue());
							LOGGER.debug("this.getGenericVO().getLong5().longValue()) :"+this.getGenericVO().getLong5().longValue());
							LOGGER.debug("this.getGenericVO().getString2()) :"+this.getGenericVO().getString2());
							LOGGER.debug("this.getGenericVO().getString3()) :"+this.getGenericVO().getString3());
							LOGGER.debug("this.getGenericVO().getLong6().longValue()) :"+this.getGenericVO().getLong6().longValue());
							LOGGER.debug("this.getGenericVO().getString4()) :"+this.getGenericVO().getString4());
							LOGGER.debug("this.getGenericVO().getLong7().longValue()) :"+this.getGenericVO().getLong7().longValue());
							LOGGER.debug("this.getGenericVO().getInteger1().intValue()) :"+this.getGenericVO().getInteger1().intValue());
							LOGGER.debug("this.getGenericVO().getString5()) :"+this.getGenericVO().getString5());
							LOGGER.debug("this.getGenericVO().getLong8().longValue()) :"+this.getGenericVO().getLong8().longValue());
							LOGGER.debug("this.getGenericVO().getLong9().longValue()) :"+this.getGenericVO().getLong9().longValue());
							LOGGER.debug("this.getGenericVO().getLong11().longValue()):"+this.getGenericVO().getLong11().longValue());
							
							rs = cs.executeQuery();
							// -1 is the result when the procedure returns no row.
							long newVersionPK = -1L;
							if (rs.next()) {
								newVersionPK = rs.getLong(1);
							}
							return new Long(newVersionPK);
						} finally {
							if(rs != null)
								rs.close();
							if(cs != null)
								cs.close();
						}
					}
				});
		// Returns the primary key of the new version, or -1 when the procedure gave no row.
		return copyTC;
	}
	
	/**
	 * Returns the folders and test cases below the node at path that the user may read, ordered by
	 * depth and then by sequence. Each row is an Object array in the column order of the select.
	 */
	public static List findAllChildrenOrderedByLevel(Session session,
			Long pathMapId, String path, ALMQueryVO queryVO) throws HibernateException {
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();
		String roleIds = queryVO.getRoleIdCsv();
		// A blank id list is handled as null, so it reaches the procedures as the text "null".
		roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
		// The converted value is discarded; this call only checks that the list parses as numbers,
		// and any exception it raises stops the query before it runs.
		if(roleIds != null)
			StestUtilities.convertToLong(roleIds);
		
		String groupIds = queryVO.getGroupIdCsv();
		groupIds = (groupIds != null && "".equals(groupIds.trim()))?null:groupIds;
		if(groupIds != null && !"".equals(groupIds.trim()))
			StestUtilities.convertToLong(groupIds);
		
		LOGGER.debug("Qry userPK:"+userPK);
		LOGGER.debug("Qry roleIds:"+roleIds);
		LOGGER.debug("Qry groupIds:"+groupIds);
		LOGGER.debug("Qry projectId:"+projectId);
		LOGGER.debug("path "+path);
		Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
		Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
		
		Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
		String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
		
		LOGGER.debug("Qry secObjIds:"+Arrays.toString(securedObjectIdArray));
		LOGGER.debug("Qry securedObjectIdsStr:"+securedObjectIdsStr);
		LOGGER.debug("Qry testCaseSecuredObjId:"+testCaseSecuredObjId);
		LOGGER.debug("Qry folderSecuredObjId:"+folderSecuredObjId);
	
		// The project root path is "TC" followed by the project id, so project 7 gives "TC7".
		String projectPath = "TC" + projectId;
		
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select distinct f.id as folderId, f.name as folderName, tcase.case_id, ");
		queryBuffer.append("tver.id as version_id, tver.name as caseName,  ");
		queryBuffer.append("tcase.id as case_pk, ");
		// A row is either a folder or a test case; for test cases the folder columns are null and
		// the parent and sequence come from the test case.
		queryBuffer.append("CASE WHEN f.id IS NULL THEN tcase.folder_fk ELSE f.parent_dir_fk END as parent_dir_fk, ");
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo, ");
		// Level is the number of slashes in the path, so the result lists rows by depth and then
		// by sequence, parents before their children.
		queryBuffer.append("(char_length(map.path)-char_length(replace(map.path,'/',''))) as level, f.folder_type_fk as folder_type ");
		queryBuffer.append("from PATH_MAP as map left outer join ");
		queryBuffer.append("(select folder.*, tf.parent_dir_fk, tf.folder_type_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id) as f ");
		queryBuffer.append("on f.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (tcase.id is not null and global_perms.sec_obj_id = :testCaseSecuredObjId)) ");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
		queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
		queryBuffer.append("left outer join  ");
		queryBuffer.append("( ");
		queryBuffer.append(" ");
		queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(" ");
		queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		// Leaves out the start node and returns only its descendants.
		queryBuffer.append("and map.id != :pathMapId ");
		queryBuffer.append("and  ");
		queryBuffer.append("(CASE ");
		// Read access is checked from the most specific rule to the least: permissions set on the
		// row itself, then read access granted on a child, then the nearest parent permission, and
		// last the global permission for the object type.
		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
		queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
		// For test cases only one version row is kept: the uncommitted version for the user
		// holding the lock, the working version for everyone else, or a version with no number
		// that the current user created.
		queryBuffer.append("and (f.id is not null OR ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and ");
		queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR ");
		queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR ");
		queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR ");
		queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK ))) ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		LOGGER.debug("ImportFromSrcProject" + queryVO.getImportFromSrcProject());
		// manualTestsDomainId is bound only when this same flag holds, so both checks must change
		// together or the query is left with an unbound parameter.
		if(queryVO.getImportFromSrcProject()){
			queryBuffer.append("and ((caseTypeDV.domain_id = :manualTestsDomainId  or caseTypeDV.domain_id is null) or (autoTypeDV.domain_id!='AUTO-TYPE-SOAPUI' and autoTypeDV.domain_id!='AUTO-TYPE-JUNIT')) ");
		}
		queryBuffer.append("order by level, sequenceNo ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("pathMapId", pathMapId);
		query.setParameter("path", path);
		query.setParameter("projectPath", projectPath);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		// the permission procedures expect the literal text "null" when no ids are given
		query.setParameter("roleIds", String.valueOf(roleIds));
		query.setParameter("groupIds", String.valueOf(groupIds));
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("securedObjectIds", securedObjectIdsStr);
		query.setParameter("folderSecuredObjId", folderSecuredObjId);
		query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
		if(queryVO.getImportFromSrcProject()){
			query.setParameter("manualTestsDomainId", "TCASE_TYPE_MANUAL");
		}
		
		return query.list();
	}

	/**
	 * Closes the gap a dragged case leaves behind in its old folder: every later sibling moves up
	 * by one.
	 */
	public static void reorderTcaseSequenceOfDragParent(Session session,
			String path, Integer sequence)throws SQLException {
		// Turns the parent path into a LIKE pattern for its descendants; the same string is also
		// used to count the depth of direct children.
		path = path + "/" + "%";
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(path);
		commonVO.setInteger1(sequence);
		
		session.doWork(new CustomWork(commonVO){

			@Override
			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null ;
				try{
					LOGGER.debug("reorderTcaseSequenceOfDragParent :path"+this.getGenericVO().getString1()+"sequence "+this.getGenericVO().getInteger1());
					// Only direct children of the folder are shifted: "like ?" matches every
					// descendant of path, and the slash-count test keeps rows whose path has as
					// many slashes as the pattern "path/%", one more than the parent. For parent
					// "TC7/12" the pattern is "TC7/12/%" with two slashes, so "TC7/12/40" matches
					// and "TC7/12/40/41" does not.
					ps = conn.prepareStatement("UPDATE TEST_CASE SET sequence = (sequence-1) WHERE id IN (select tcase.id from TEST_CASE tcase join PATH_MAP map  on tcase.path_map_fk = map.id where tcase.delete_flag <> 'Y' and map.path like ? and (char_length(map.path)-char_length(replace(map.path,'/',''))) = (char_length(?)-char_length(replace(?,'/',''))) and tcase.sequence > ? )  ");
					ps.setString(1, this.getGenericVO().getString1());
					ps.setString(2, this.getGenericVO().getString1());
					ps.setString(3, this.getGenericVO().getString1());
					ps.setInt(4,this.getGenericVO().getInteger1());
					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected "+rowCount);
				}finally{
					if(ps != null)
						ps.close();
				}
			}
			
		}) ;
		
	}

	/**
	 * Opens a slot at the given sequence among the direct children of path by moving that case and
	 * every later one down by one.
	 */
	public static void reorderTcaseSequenceOfTarget(Session session,
			String path, Integer sequence) throws SQLException{
		path = path + "/" + "%";
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(path);
		commonVO.setInteger1(sequence);
		
		session.doWork(new CustomWork(commonVO){

			@Override
			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null ;
				try{
					LOGGER.debug("reorderTcaseSequenceOfTarget :path"+this.getGenericVO().getString1()+"sequence "+this.getGenericVO().getInteger1());
					// Uses ">=" so the case already at the drop position moves down too, freeing
					// that slot for the dropped case. Dropping at 3 into 1,2,3,4 gives 1,2,4,5.
					ps = conn.prepareStatement("UPDATE TEST_CASE SET sequence = (sequence+1) WHERE id IN (select tcase.id from TEST_CASE tcase join PATH_MAP map  on tcase.path_map_fk = map.id where tcase.delete_flag <> 'Y' and map.path like ? and (char_length(map.path)-char_length(replace(map.path,'/',''))) = (char_length(?)-char_length(replace(?,'/',''))) and tcase.sequence >= ? ) ");
					ps.setString(1, this.getGenericVO().getString1());
					ps.setString(2, this.getGenericVO().getString1());
					ps.setString(3, this.getGenericVO().getString1());
					ps.setInt(4,this.getGenericVO().getInteger1());
					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected "+rowCount);
				}finally{
					if(ps != null)
						ps.close();
				}
			}
			
		}) ;
	}

	/**
	 * Moves siblings between the drag and drop positions within one folder so the dragged case can
	 * take the drop slot without leaving a gap or a duplicate.
	 */
	public static void reorderTcaseSequenceOfSameParent(Session session,
			String path, Integer dragSequence, Integer dropSequence) throws SQLException{
		path = path + "/" + "%";
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(path);
		commonVO.setInteger1(dragSequence);
		commonVO.setInteger2(dropSequence);
		
		session.doWork(new CustomWork(commonVO){

			@Override
			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null ;
				try{
					Integer minSequence = null ;
					Integer maxSequence = null ;
					LOGGER.debug("reorderTcaseSequenceOfSameParent:path "+this.getGenericVO().getString1()+" dragSequence "+this.getGenericVO().getInteger1()+" dropSequence "+this.getGenericVO().getInteger2());
					
					StringBuffer queryBuffer = new StringBuffer();
					// Moving up (drag 5 to drop 2) shifts rows 2..4 down by one to open slot 2;
					// moving down (drag 2 to drop 5) shifts rows 3..5 up by one to fill slot 2.
					// The dragged row itself stays out of the range in both cases.
					if(this.getGenericVO().getInteger1() > this.getGenericVO().getInteger2()){
						queryBuffer.append("UPDATE TEST_CASE SET sequence = (sequence+1) ");
						minSequence = this.getGenericVO().getInteger2();
						maxSequence = this.getGenericVO().getInteger1();
					}else{
						queryBuffer.append("UPDATE TEST_CASE SET sequence = (sequence-1) ");
						maxSequence = this.getGenericVO().getInteger2();
						minSequence = this.getGenericVO().getInteger1();
					}
					queryBuffer.append(" WHERE id IN (select tcase.id from TEST_CASE tcase join PATH_MAP map  on tcase.path_map_fk = map.id where tcase.delete_flag <> 'Y' and map.path like ? and (char_length(map.path)-char_length(replace(map.path,'/',''))) = (char_length(?)-char_length(replace(?,'/',''))) and ");
					// This test must agree with the one above, or the bounds in minSequence and
					// maxSequence get paired with the wrong increment. When drag equals drop the
					// range is empty and no row changes.
					if(this.getGenericVO().getInteger1() > this.getGenericVO().getInteger2()){
						queryBuffer.append(" (tcase.sequence >= ? and tcase.sequence < ?) ) ");
					}else{
						queryBuffer.append(" (tcase.sequence > ? and tcase.sequence <= ?) ) ");
					}
					ps = conn.prepareStatement(queryBuffer.toString());
					ps.setString(1, this.getGenericVO().getString1());
					ps.setString(2, this.getGenericVO().getString1());
					ps.setString(3, this.getGenericVO().getString1());					
					// Parameters 4 and 5 always bind in min, max order, whichever direction was
					// chosen above.
					ps.setInt(4, minSequence);
					ps.setInt(5, maxSequence);
					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected "+rowCount);
				}finally{
					if(ps != null)
						ps.close();
				}
			}
			
		}) ;
	}

}
