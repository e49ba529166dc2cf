package com.tcs.stest.alm.entity.req;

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

/**
 * Static helpers for keeping sibling sequence numbers, backlog ranks and tree listings of
 * requirement folders and requirements.
 */
public abstract class RequirementFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());
	/**
	 * Returns the highest sequence number among the folders and requirements directly under the given path
	 * @param session
	 * @param path
	 * @throws HibernateException
	 */
	public static Integer findMaxSequenceNoInFolder(Session session,String path) throws HibernateException {
		// Appending "/%" turns the parent path into a LIKE pattern; the slash-count test below
		// then keeps only direct children. For "RQ1/F2" the pattern "RQ1/F2/%" holds 2 slashes, so
		// "RQ1/F2/R5" (2) matches and "RQ1/F2/F3/R6" (3) does not.
		path = path+"/"+"%";
		LOGGER.debug("path "+path);
		// Folders and requirements keep separate sequence columns, so the larger of the two maxima
		// is returned. With no undeleted children, coalesce makes the result 0.
		Query query = session
				.createSQLQuery("select CASE WHEN coalesce(max(f.sequence),0) > coalesce(max(req.req_sequence),0) THEN coalesce(max(f.sequence),0) ELSE coalesce(max(req.req_sequence),0) "
								+ " END  from PATH_MAP map "
								+ " left outer join "
								+ " (select folder.* from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id) as f on f.path_map_fk = map.id "
								+ " left outer join (select requirement.id as req_pk, requirement.req_id as reqId, requirement.path_map_fk,requirement.delete_flag as delete_flag,requirement.sequence as req_sequence from REQUIREMENT requirement) as req on req.path_map_fk = map.id"
								+ " where (f.delete_flag <> 'Y' or f.delete_flag is null) and (req.delete_flag <> 'Y' or req.delete_flag is null) and map.path like :path and (char_length(map.path)-char_length(replace(map.path,'/','')))"
								+ " = (char_length(:path)-char_length(replace(:path,'/',''))) ");
		query.setParameter("path", path);
		return (Integer) query.uniqueResult();
	
	}
	
	/**
	 * this method is used to reorder the sibling sequence numbers when drag operation occurred in table structure
	 * @param session
	 * @param path
	 * @param sequence
	 * @throws SQLException
	 */
		public static void reorderReqSequenceOfDragParent(Session session, String path, Integer sequence ) throws SQLException{
			// The same "/%" pattern and slash-count match as findMaxSequenceNoInFolder, so only
			// requirements directly under the path are shifted.
			path = path+"/"+"%";
			
			GenericVO commonVO = new GenericVO();
			commonVO.setString1(path);
			commonVO.setInteger1(sequence);
		
			// sequence must be non-null, since setInt unboxes it.
			session.doWork(new CustomWork(commonVO) {
				@Override
				public void execute(Connection conn) throws SQLException {
					LOGGER.debug("reorderReqSequenceOfDragParent :path"+getGenericVO().getString1()+ "sequence "+getGenericVO().getInteger1());
					PreparedStatement ps = null;
					try {
						// Closes the gap left by the dragged item in its old parent. Moving
						// sequence 3 out of siblings 1..5 turns 4 and 5 into 3 and 4.
						ps = conn.prepareStatement("UPDATE REQUIREMENT SET sequence = (sequence-1) WHERE id IN (SELECT req.id from REQUIREMENT req join PATH_MAP map on req.path_map_fk = map.id where req.delete_flag <> 'Y' "
														+ " and map.path like ? and (char_length(map.path)-char_length(replace(map.path,'/',''))) = (char_length(?)-char_length(replace(?,'/',''))) "
														+ " and req.sequence > ?  )");
						
						ps.setString(1, getGenericVO().getString1());
						ps.setString(2, getGenericVO().getString1());
						ps.setString(3, getGenericVO().getString1());
						ps.setInt(4,  getGenericVO().getInteger1());
						int rowCount = ps.executeUpdate();
						LOGGER.debug("No.of rows affected "+rowCount);
					} finally {
						if (ps != null) {
							ps.close();
						}
					}
				}
				});
			
}
		/**
		 * this method is used to increment the sequence no of siblings (of target) upon drop operation in the table structure 
		 * @param session
		 * @param path
		 * @param sequence
		 * @throws SQLException
		 */
		public static void reorderReqSequenceOfTarget(Session session, String path, Integer sequence )throws SQLException{
			// Only direct children are matched, by the same slash-count rule as the other sibling
			// updates.
			path = path+"/"+"%";
		
			GenericVO commonVO = new GenericVO();
			commonVO.setString1(path);
			commonVO.setInteger1(sequence);
			session.doWork(new CustomWork(commonVO) {
				@Override
				public void execute(Connection conn) throws SQLException {
			 		LOGGER.debug("reorderReqSequenceOfTarget :path"+getGenericVO().getString1()+ "sequence "+getGenericVO().getInteger1());
					PreparedStatement ps = null;
					try {
						// Opens a slot at the drop position with ">=", so the item at that
						// sequence moves up as well. Dropping at 2 among 1..4 turns 2, 3 and 4
						// into 3, 4 and 5, which leaves 2 free.
						ps = conn.prepareStatement("UPDATE REQUIREMENT SET sequence = (sequence+1) WHERE id IN (SELECT req.id from REQUIREMENT req join PATH_MAP map on req.path_map_fk = map.id where req.delete_flag <> 'Y' "
											+ " and map.path like ? and (char_length(map.path)-char_length(replace(map.path,'/',''))) = (char_length(?)-char_length(replace(?,'/',''))) "
											+ " and req.sequence >= ? ) ");
						ps.setString(1, getGenericVO().getString1());
						ps.setString(2, getGenericVO().getString1());
						ps.setString(3, getGenericVO().getString1());
						ps.setInt(4,  getGenericVO().getInteger1());
						int rowCount = ps.executeUpdate();
						LOGGER.debug("No.of rows affected "+rowCount);
				} finally {
					if (ps != null) {
						ps.close();
					}
				}
			 }
			});
			
		}
		/**
		 * this method is used increment/decrement the sequence nos of siblings according to drag and drop elements sequence no
		 * @param session
		 * @param path
		 * @param dragSequence
		 * @param dropSequence
		 * @throws SQLException
		 */
		public static void reorderReqSequenceOfSameParent(Session session, String path, Integer dragSequence, Integer dropSequence )throws SQLException{
				
			path = path+"/"+"%";
			GenericVO commonVO = new GenericVO();
			commonVO.setString1(path);
			commonVO.setInteger1(dragSequence);
			commonVO.setInteger2(dropSequence);
			
			session.doWork(new CustomWork(commonVO) {
				@Override
	
				public void execute(Connection conn) throws SQLException {
					
					Integer minSequence= null, maxSequence = null;
		
					PreparedStatement ps = null;
					try {
						LOGGER.debug("reorderReqSequenceOfSameParent:path "+getGenericVO().getString1() +" dragSequence "+getGenericVO().getInteger1() + " dropSequence "+ getGenericVO().getInteger2());
						
						StringBuffer queryBuffer = new StringBuffer();
						// Moving up (drag > drop) pushes the range [drop, drag) down the list by
						// +1. Moving down pushes (drag, drop] up the list by -1. The dragged
						// item's own sequence is never in the range, so it is not changed here.
						if(getGenericVO().getInteger1()>getGenericVO().getInteger2()){
							queryBuffer.append("UPDATE REQUIREMENT SET sequence = (sequence+1) ");
							minSequence = getGenericVO().getInteger2();
							maxSequence = getGenericVO().getInteger1();
							
						}else{
							queryBuffer.append("UPDATE REQUIREMENT SET sequence = (sequence-1) ");
							maxSequence = getGenericVO().getInteger2();
							minSequence = getGenericVO().getInteger1();
							
						}
						queryBuffer.append(" WHERE id IN (select req.id from REQUIREMENT req join PATH_MAP map on req.path_map_fk = map.id where req.delete_flag <> 'Y' and map.path like ? "
											+ " and (char_length(map.path)-char_length(replace(map.path,'/',''))) = (char_length(?)-char_length(replace(?,'/','')))" 
											+ " and ");
						if(getGenericVO().getInteger1()>getGenericVO().getInteger2()){
							// The bounds are half-open on opposite sides. Drag 5 to drop 2 shifts
							// 2, 3 and 4 to 3, 4 and 5. Drag 2 to drop 5 shifts 3, 4 and 5 to 2, 3
							// and 4. When drag equals drop, the second branch matches no rows.
							queryBuffer.append(" (req.sequence >= ? and req.sequence < ?) ) ");
						}else{
							queryBuffer.append(" (req.sequence > ? and req.sequence <= ?) ) ");
						}
						
						ps = conn.prepareStatement(queryBuffer.toString());
						ps.setString(1, getGenericVO().getString1());
						ps.setString(2, getGenericVO().getString1());
						ps.setString(3, getGenericVO().getString1());
						// minSequence and maxSequence are always set by one of the branches above.
						// Both sequences must be non-null, or the comparison at the branch unboxes
						// null.
						ps.setInt(4,  minSequence);
						ps.setInt(5,  maxSequence);
						int rowCount = ps.executeUpdate();
						LOGGER.debug("No.of rows affected "+rowCount);
				 } finally {
					if (ps != null) {
						ps.close();
					}
				}
	   
			 }
				});
	 
}
		/**
		 * this method is used increment/decrement the rank of siblings according to drag and drop element rank
		 * @param session
		 * @param path
		 * @param dragRank
		 * @param dropRank
		 * @throws SQLException
		 */
		public static void reorderBacklogRankOfSameParent(Session session, String path, Long dragRank, Long dropRank )throws SQLException{
			
			// Unlike the sequence updates, this statement has no slash-count test. Any non-deleted
			// requirement whose path starts with the given path is matched, at any depth.
			path = path+"/"+"%";
			GenericVO commonVO = new GenericVO();
			commonVO.setString1(path);
			commonVO.setLong1(dragRank);
			commonVO.setLong2(dropRank);
			
			session.doWork(new CustomWork(commonVO) {
				@Override
	
				public void execute(Connection conn) throws SQLException {
					
					Long minRank= null, maxRank = null;
		
					PreparedStatement ps = null;
					try {
						LOGGER.debug("reorderBacklogRankOfSameParent:path " + getGenericVO().getString1() +
								" dragRank " + getGenericVO().getLong1().longValue() + " dropRank "+ getGenericVO().getLong2().longValue());
						
						StringBuffer queryBuffer = new StringBuffer();
						// The same ordering rule as reorderReqSequenceOfSameParent, applied to
						// rank: moving up shifts [drop, drag) by +1, and otherwise (drag, drop]
						// shifts by -1.
						if(getGenericVO().getLong1()>getGenericVO().getLong2()){
							queryBuffer.append("UPDATE REQUIREMENT SET rank = (rank+1) ");
							minRank = getGenericVO().getLong2();
							maxRank = getGenericVO().getLong1();
							
						}else{
							queryBuffer.append("UPDATE REQUIREMENT SET rank = (rank-1) ");
							maxRank = getGenericVO().getLong2();
							minRank = getGenericVO().getLong1();
							
						}
						queryBuffer.append(" WHERE id IN (select req.id from REQUIREMENT req join PATH_MAP map on req.path_map_fk = map.id where req.delete_flag <> 'Y' and map.path like ? "
										 + " and ");
						if(getGenericVO().getLong1()>getGenericVO().getLong2()){
							queryBuffer.append(" (req.rank >= ? and req.rank < ?) ) ");
						}else{
							queryBuffer.append(" (req.rank > ? and req.rank <= ?) ) ");
						}
						
						LOGGER.debug("No.of rows affected "+queryBuffer.toString());
						ps = conn.prepareStatement(queryBuffer.toString());
						ps.setString(1, getGenericVO().getString1());
						ps.setLong(2, minRank);
						ps.setLong(3, maxRank);
						
						LOGGER.debug("ps.toString() : "+ps.toString());
						
						int rowCount = ps.executeUpdate();
						LOGGER.debug("No.of rows affected "+rowCount);
						
				 } finally {
					if (ps != null) {
						ps.close();
					}
				}
	   
			 }
				});
	 
}
		
		/**
		 * This method is used to return all the child folders and requirements under given parent folder
		 * @param session  -- Hibernate Session
		 * @param pathMapId  
		 * @param path -- complete path of the folder to get all children
		 * @param queryVO
		 * @throws HibernateException
		 */
		public static List findAllChildrenOrderedByLevel(Session session,Long pathMapId, String path,ALMQueryVO queryVO)
				throws HibernateException {

			Query query = null;
			
			Long projectId = queryVO.getProjectId();
			Long userPK = queryVO.getUserPK();
			String roleIds = queryVO.getRoleIdCsv();
			// Blank role and group lists become null. String.valueOf below then passes the text
			// "null" to the permission procedures.
			roleIds = (roleIds != null && "".equals(roleIds.trim()) ? null
					: roleIds);
			if (roleIds != null) {
				StestUtilities.convertToLong(roleIds);
			}
			String groupIds = queryVO.getGroupIdCsv();
			groupIds = (groupIds != null && "".equals(groupIds.trim()) ? null
					: groupIds);

			if (groupIds != null && !"".equals(groupIds.trim())) {
				StestUtilities.convertToLong(groupIds);
			}

					LOGGER.debug("Qry userPK:" + userPK);
					LOGGER.debug("Qry roleIds:" + roleIds);
					LOGGER.debug("Qry groupIds:" + groupIds);
					LOGGER.debug("Qry projectId:" + projectId);
					LOGGER.debug("path "+path);

					Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
					Long reqSecuredObjId = queryVO.getItemSecuredObjId();
					Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
					String securedObjectIdsStr = StestUtilities
							.convertToCSV(securedObjectIdArray);

					LOGGER.debug("Qry secObjIds:"
							+ Arrays.toString(securedObjectIdArray));
					LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);

					LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);
					LOGGER.debug("Qry folderSecuredObjId:" + folderSecuredObjId);

			        // The project's root path is "RQ" followed by the project id. It is used by
			        // proc_get_all_parent_perms.
			        String projectPath="RQ"+projectId;

					StringBuffer queryBuffer = new StringBuffer();
					queryBuffer.append("select distinct f.id as folderId, f.name as folderName, req.req_id, ");
					queryBuffer.append("rver.id as version_id, rver.name as reqName,  ");
					queryBuffer.append("req.id as req_pk, ");
					// A PATH_MAP row is either a folder or a requirement. These CASEs merge the
					// parent and sequence columns of whichever one is present into one column.
					queryBuffer.append("CASE WHEN f.id IS NULL THEN req.folder_fk ELSE f.parent_dir_fk END as parent_dir_fk, ");
					queryBuffer.append("CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, ");
					// The depth of a node is the number of slashes in its path. Ordering by it
					// returns parents before their children.
					queryBuffer.append("(char_length(map.path)-char_length(replace(map.path,'/',''))) as level, ");
					queryBuffer.append("f.description, f.folderType ");
					queryBuffer.append("from PATH_MAP as map left outer join ");
					queryBuffer.append("(select folder.*, rf.parent_dir_fk, rf.description, dv.domain_id as folderType from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id join domain_values dv on dv.id = rf.folder_type_fk) as f ");
					queryBuffer.append("on f.path_map_fk = map.id ");
					queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
					queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
					
					queryBuffer.append("left outer join ");
					queryBuffer.append("( ");
				    queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
				    queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
				    queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
				    // Global permissions join through the folder secured object for folder rows
				    // and through the requirement secured object for requirement rows.
				    queryBuffer.append(") as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (req.id is not null and global_perms.sec_obj_id = :reqSecuredObjId)) ");
				     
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

					// Matches descendants at every depth through the full-text index. The folder
					// itself is dropped by the pathMapId test.
					queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
					queryBuffer.append("and map.id != :pathMapId ");
					queryBuffer.append("and  ");
					// Read access is decided by the first rule that applies. An explicit instance
					// permission on the node wins, OR-ed with any readable child. Next comes a
					// readable child, then the nearest parent permission, and last the global
					// permission.
					queryBuffer.append("(CASE ");
					queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
					queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
					queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
					queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");

					// Only one version per requirement is kept. The locker sees the uncommitted
					// version, and everyone else sees the working version. An unlocked requirement
					// shows its working version. A never-numbered version shows only to its
					// creator.
					queryBuffer.append("and (f.id is not null OR ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and ");
					queryBuffer.append("req.uncommitted_version_fk = rver.id) OR ");
					queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR ");
					queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR ");
					queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK ))) ");
					// Folders and requirements flagged as deleted are excluded on either side of
					// the join.
					queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
					queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
					// Rows come in level order and then by sequence, so a caller building the tree
					// meets each parent before its children.
					queryBuffer.append("order by level, sequenceNo ");
					query = session
							.createSQLQuery(queryBuffer.toString());
				query.setParameter("pathMapId", pathMapId);
				query.setParameter("path", path);
				query.setParameter("projectPath", projectPath);
				query.setParameter("userPK", userPK);
				query.setParameter("projectId", projectId);
				query.setParameter("deleteFlag", "Y");
				query.setParameter("yesFlag", "Y");
				query.setParameter("noFlag", "N");
				
				query.setParameter("securedObjectIds", securedObjectIdsStr);
				query.setParameter("roleIds", String.valueOf(roleIds));
				query.setParameter("groupIds", String.valueOf(groupIds));
				query.setParameter("folderSecuredObjId", folderSecuredObjId);
				query.setParameter("reqSecuredObjId", reqSecuredObjId);
				return query.list();

			
		}
		/**
		 * copy an existing requirement
		 * @param session
		 * @param reqVersionPK 
		 * @param userPK
		 * @param projectPK
		 * @param folderPK
		 * @param startStatusPK
		 * @param copyReqName
		 * @param copyVersionNo
		 * @param copyReqPK
		 * @param copyReqId
		 * @param copyPathMapPK
		 * @param sequence
		 * @param masterDataCreateEnabled
		 * @param reqTypePK
		 * @param canCopyLinkedReqVersion
		 * @param teamPK
		 * @throws SQLException
		 */
		public static Long copyRequirement(Session session,Long reqVersionPK, Long userPK, Long projectPK, Long folderPK, Long startStatusPK, 
				String copyReqName, String copyVersionNo,Long copyReqPK, String copyReqId, Long copyPathMapPK, Integer sequence,
				String masterDataCreateEnabled, Long reqTypePK, Boolean canCopyLinkedReqVersion, Long teamPK) throws SQLException{
		
			LOGGER.debug("copyRequirement#sequence "+sequence);
			GenericVO commonVO = new GenericVO();
			commonVO.setLong1(reqVersionPK);
			commonVO.setLong2(userPK);
			commonVO.setLong3(projectPK);
			commonVO.setLong4(folderPK);
			commonVO.setLong5(startStatusPK);
			commonVO.setString1(copyReqName);
			commonVO.setString2(copyVersionNo);
			commonVO.setLong6(copyReqPK);
			commonVO.setString3(copyReqId);
			commonVO.setLong7(copyPathMapPK);
			commonVO.setInteger1(sequence);
			commonVO.setString4(masterDataCreateEnabled);
			commonVO.setLong8(reqTypePK);
			commonVO.setBoolean1(canCopyLinkedReqVersion);
			commonVO.setLong9(teamPK);
				Long copyReq = session.doReturningWork(new CustomReturningWork<Long>(
						commonVO) {
					@Override
					public Long execute(Connection conn) throws SQLException {
						// Stays -1 if the procedure returns no row.
						long newVersionPK = -1;

						CallableStatement cs = null;
						ResultSet rs = null;
						try {

							// The parameters are positional and must follow the procedure's
							// argument order exactly. Every argument must be non-null, since
							// setLong, setInt and setBoolean unbox them.
							cs = conn.prepareCall("select proc_copy_requirement(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
							cs.setLong(1, getGenericVO().getLong1());
							cs.setLong(2, getGenericVO().getLong2());
							cs.setLong(3, getGenericVO().getLong3());
							cs.setLong(4, getGenericVO().getLong4());
							cs.setLong(5, getGenericVO().getLong5());
							cs.setString(6, getGenericVO().getString1());
							cs.setString(7, getGenericVO().getString2());
							cs.setLong(8, getGenericVO().getLong6());
							cs.setString(9, getGenericVO().getString3());
							cs.setLong(10, getGenericVO().getLong7());
							cs.setInt(11, getGenericVO().getInteger1());
							cs.setString(12, getGenericVO().getString4());
							cs.setLong(13, getGenericVO().getLong8());
							cs.setBoolean(14, getGenericVO().getBoolean1());
							cs.setLong(15, getGenericVO().getLong9());

							rs = cs.executeQuery();
							// Only the first column of the first row is read, as the new version
							// key.
							if (rs.next()) {
								newVersionPK = rs.getLong(1);
							}
						} finally {
							if (rs != null) {
								rs.close();
							}
							if (cs != null) {
								cs.close();
							}
						}
						return new Long(newVersionPK);
					}
				});
				
				return copyReq;
			}

}
