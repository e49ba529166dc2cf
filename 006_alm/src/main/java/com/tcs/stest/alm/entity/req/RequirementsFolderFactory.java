/*
 * Static data-access helpers for requirement folders (sets) held in a Hibernate Session. Most
 * lookups are HQL or native SQL queries that filter on project, parent folder, name, delete flag
 * and hidden flag. Deletes and rearranging are handed to database functions, and the
 * sibling-sequence shifts run as raw JDBC updates; both go through Session.doWork or
 * doReturningWork. Each JDBC callback reads its arguments from the GenericVO given to its work
 * object. Every method runs in the caller's session, so transaction boundaries and flushing belong
 * to the caller.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.util.StestUtilities;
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
 * Every member is static, so the public constructor is never needed to use the helpers.
 */
public abstract class RequirementsFolderFactory {
	public RequirementsFolderFactory() {
	}

	private static final StestLogger LOGGER = StestLogger.getLogger(RequirementsFolderFactory.class.getName());
	
	/**
	 * Builds an unsaved RequirementsFolderImpl with only these five fields set; the caller must
	 * set project, parent and path and then save it.
	 */
	public static RequirementsFolder create(String name, Timestamp createdOn,
			Timestamp lastUpdatedOn, String deleteFlag, Integer sequence) {
		RequirementsFolder object = new RequirementsFolderImpl();
		object.setDeleteFlag(deleteFlag);
		object.setCreatedOn(createdOn);
		object.setName(name);
		object.setSequence(sequence);
		object.setLastUpdatedOn(lastUpdatedOn);
		return object;
	}

	public static RequirementsFolder findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		// session.load may return an uninitialised proxy without reading the database, so a
		// missing id shows up as an ObjectNotFoundException on first property access rather than
		// here.
		RequirementsFolder object = (RequirementsFolder) session.load(
				RequirementsFolderImpl.class, id);
		return object;
	}

	public static List findAllRequirementFolders(Session session, Long projectId)
	throws HibernateException {
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.req.RequirementsFolder folder where folder.project.id = :projectId order by folder.name");
		query.setParameter("projectId", projectId );
		return query.list();
	}
	
	public static List findSubFolders(Session session, Long parentDirId)
	throws HibernateException {
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.req.RequirementsFolder folder where folder.parentDir.id = :parentDirId and folder.deleteFlag<>'Y' order by folder.name ");
		query.setParameter("parentDirId", parentDirId );
		return query.list();
	}
	
	/**
	 * Soft-deletes one folder through a database function and returns true once the call ends
	 * without an SQLException; the function's own result is not read.
	 */
	public static Boolean deleteReqFolder(Session session, Long folderId,
			Long userPK,Long projectId) throws SQLException {
		LOGGER.debug("deleteReqFolder");
		// The three ids are carried into the JDBC callback in long slots 1 to 3 of the GenericVO
		// and bound in that same order.
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(folderId);
		commonVO.setLong2(userPK);
		commonVO.setLong3(projectId);
		Boolean deleteReq = session
				.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {

					public Boolean execute(Connection conn) throws SQLException {
						CallableStatement cs = null;
						try {
							 cs = conn
									.prepareCall("select proc_soft_delete_requirement_folder(?, ?, ?)");

							cs.setLong(1, getGenericVO().getLong1());

							cs.setLong(2, getGenericVO().getLong2());
							cs.setLong(3, getGenericVO().getLong3());
							cs.executeQuery();

						} finally {
							if (cs != null)
								cs.close();
						}
						// The caller gets true whenever the call completed; any failure arrives as
						// an exception instead of false.
						return new Boolean(true);
					}
				});

		return deleteReq;
	}
	
	/**
	 * Precondition: the folder must have exactly one path row. If no row matches, uniqueResult
	 * returns null and toString throws; more than one row makes Hibernate throw
	 * NonUniqueResultException.
	 */
	public static String findFolderPath(Session session, Long folderId)throws HibernateException{
		Query query = session.createQuery("select map.path from com.tcs.stest.alm.entity.req.RequirementsFolder folder join folder.pathMap map where folder.id = :folderId ");
		query.setParameter("folderId",folderId);
		return query.uniqueResult().toString();
	}

	/**
	 *check folder is duplication under a Parent
	 *
	 * @param session
	 * @param parentDirId
	 * @param folderName
	 * @return
	 * @throws HibernateException
	 */
	public static List findReqFolderId(Session session, Long parentDirId, String folderName)
	throws HibernateException {
		// An empty list means no live folder of that name exists directly under the parent. Only
		// rows whose flag is exactly 'N' count, so a null flag is not treated as live.
		Query query = session
				.createQuery("select folder.id from com.tcs.stest.alm.entity.req.RequirementsFolder folder join folder.parentDir parentFolder  where parentFolder.id =:parentDirId and folder.name =:folderName and folder.deleteFlag =:deleteFlag");
		query.setParameter("parentDirId", parentDirId );
		query.setParameter("folderName", folderName);
		query.setParameter("deleteFlag", "N");
		return query.list();
	}
	
	/**
	 * Get requirement folder audit history
	 * 
	 * @param session
	 * @param folderId
	 * @return
	 * @throws HibernateException
	 */
	public static List getReqFolderAuditHistory(Session session, Long folderId)
			throws HibernateException {

		StringBuffer queryStr = new StringBuffer();

		// Newest audit entries come first because of the descending modifiedOn order.
		queryStr
				.append("from com.tcs.stest.alm.entity.req.RequirementFolderAudit d where d.requirementFolder.id =:folderId order by d.modifiedOn desc ");

		Query query = session.createQuery(queryStr.toString());

		query.setParameter("folderId", folderId);

		return query.list();
	}
	
	/**
	 *check folder is duplication under a Parent
	 *
	 * @param session
	 * @param parentDirId
	 * @param folderName
	 * @param folderId
	 * @return
	 * @throws HibernateException
	 */
	public static List findReqFolderIdforUpdation(Session session, Long parentDirId, String folderName, Long folderId)
	throws HibernateException {
		// Same check as findReqFolderId, but the folder being renamed is excluded so that keeping
		// its own name is not reported as a duplicate.
		Query query = session
				.createQuery("select folder.id from com.tcs.stest.alm.entity.req.RequirementsFolder folder join folder.parentDir parentFolder  where parentFolder.id =:parentDirId and folder.name =:folderName and folder.deleteFlag =:deleteFlag and folder.id!=:folderId");
		query.setParameter("parentDirId", parentDirId );
		query.setParameter("folderName", folderName);
		query.setParameter("folderId", folderId);
		query.setParameter("deleteFlag", "N");
		return query.list();
	}
	
	/**
	 * check folder is duplication under Root folder
	 * 
	 * @param session
	 * @param projectId
	 * @param folderName
	 * @return
	 * @throws HibernateException
	 */
	public static List findReqFolderUnderRoot(Session session, Long projectId, String folderName)
	throws HibernateException {
		// Despite the root wording, the query does not test parentDir. It matches any live,
		// non-hidden folder of this name anywhere in the project, where a null hiddenFlag counts
		// as not hidden.
		Query query = session
				.createQuery("select folder.id from com.tcs.stest.alm.entity.req.RequirementsFolder folder where folder.project.id = :projectId and folder.name =:folderName and folder.deleteFlag =:deleteFlag and (folder.hiddenFlag IS NOT TRUE or folder.hiddenFlag is null)");
		query.setParameter("projectId", projectId );
		query.setParameter("folderName", folderName);
		query.setParameter("deleteFlag", "N");
		return query.list();
	}
	
	/**
	 * check folder is duplication under Root folder for update folder
	 * 
	 * @param session
	 * @param projectId
	 * @param folderName
	 * @param folderId
	 * @return
	 * @throws HibernateException
	 */
	public static List findReqFolderUnderRootforUpdation(Session session, Long projectId, String folderName, Long folderId)
	throws HibernateException {
		// The update variant excludes folderId itself, with the same hidden and delete rules as
		// findReqFolderUnderRoot.
		Query query = session
				.createQuery("select folder.id from com.tcs.stest.alm.entity.req.RequirementsFolder folder where folder.project.id = :projectId and folder.name =:folderName and folder.deleteFlag =:deleteFlag and folder.id!=:folderId and (folder.hiddenFlag IS NOT TRUE or folder.hiddenFlag is null)");
		query.setParameter("projectId", projectId );
		query.setParameter("folderId", folderId);
		query.setParameter("folderName", folderName);
		query.setParameter("deleteFlag", "N");
		return query.list();
	}
	
	public static String findRequirementPath(Session session, String reqId ,Long projectId) throws HibernateException {
		Query query = session.createQuery("select map.path from com.tcs.stest.alm.entity.req.Requirement req  join req.pathMap map where req.reqId = :reqId and req.project.id = :projectId");
		query.setParameter("reqId", reqId );
		query.setParameter("projectId", projectId );
		// Like findFolderPath, the requirement must have exactly one path row for this reqId and
		// project, or the call throws.
		return query.uniqueResult().toString();
	}

	/**
	 * Closes the gap in sibling sequences left when a folder is dragged out of the parent at path.
	 * Every live requirement-folder child after the given sequence moves up by one.
	 */
	public static void reorderFolderSequenceOfDragParent(Session session, String path,
			Integer sequence) throws SQLException {
		// match the direct children of the given path
		path = path + "/" + "%";
		
		// The appended "/%" becomes the LIKE pattern and is also the reference for the depth check
		// below, so it must be stored with the suffix already added.
		final String pathFinal = path;
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(pathFinal);
		commonVO.setInteger1(sequence);
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException{
				LOGGER.debug("reorderFolderSequenceOfDragParent:path "+this.getGenericVO().getString1()+" sequence "+this.getGenericVO().getInteger1());
				PreparedStatement ps = null;
    			try{
	       			StringBuffer queryBuffer = new StringBuffer();
    				queryBuffer.append("UPDATE FOLDER SET sequence = (sequence-1) WHERE id IN ");
    				queryBuffer.append("(select f.id  from FOLDER f ");
    				queryBuffer.append("join REQUIREMENTS_FOLDER rf on rf.id = f.id ");
    				queryBuffer.append("join PATH_MAP map on f.path_map_fk = map.id  where f.delete_flag <> 'Y' and map.path like ? ");
    				// Counting slashes limits the match to direct children. For path "/A/B" the
    				// pattern "/A/B/%" has 3 slashes, so "/A/B/C" (3) matches while "/A/B/C/D" (4)
    				// does not.
    				queryBuffer.append("and (char_length(map.path)-char_length(replace(map.path,'/','')))  = (char_length(?)-char_length(replace(?,'/','')))");
    				// Example: the moved folder had sequence 3, so siblings at 4 and 5 become 3
    				// and 4.
    				queryBuffer.append(" and f.sequence > ? )");

    				ps = conn.prepareStatement(queryBuffer.toString());
					ps.setString(1, this.getGenericVO().getString1());
					ps.setString(2, this.getGenericVO().getString1());
					ps.setString(3, this.getGenericVO().getString1());
					// Parameters 1 to 3 all take the same pattern string, once for LIKE and twice
					// for the slash count; parameter 4 is the sequence.
					ps.setInt(4, this.getGenericVO().getInteger1());
					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected "+rowCount);
	   	      	} finally{
	   		     	if(ps!= null)
	   	      			ps.close();
	   	      	}
			}
		});
	}
	
	/**
	 * Opens a slot in the destination parent at path. Every live direct child whose sequence is
	 * greater than or equal to the given one moves down by one, so the dropped folder can take
	 * that sequence.
	 */
	public static void reorderFolderSequenceOfTarget(Session session, String path,
			Integer sequence)throws SQLException {
		
		path = path + "/" + "%";
		final String pathFinal = path;
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(pathFinal);
		commonVO.setInteger1(sequence);
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException{
				LOGGER.debug("reorderFolderSequenceOfTarget:path "+this.getGenericVO().getString1()+" sequence "+this.getGenericVO().getInteger1());
				PreparedStatement ps = null;
    			try{
    				StringBuffer queryBuffer = new StringBuffer();
    				queryBuffer.append("UPDATE FOLDER SET sequence = (sequence+1) WHERE id IN ");
    				queryBuffer.append("(select f.id from FOLDER f ");
    				queryBuffer.append("join REQUIREMENTS_FOLDER rf on rf.id = f.id ");
    				queryBuffer.append("join PATH_MAP map on f.path_map_fk = map.id   where f.delete_flag <> 'Y' and map.path like ? ");
    				queryBuffer.append("and (char_length(map.path)-char_length(replace(map.path,'/','')))  = (char_length(?)-char_length(replace(?,'/','')))");
    				// Example: a drop at sequence 2 moves siblings at 2, 3 and 4 to 3, 4 and 5,
    				// leaving 2 free.
    				queryBuffer.append(" and sequence >= ? )");

					ps = conn.prepareStatement(queryBuffer.toString());
					ps.setString(1, this.getGenericVO().getString1());
					ps.setString(2, this.getGenericVO().getString1());
					ps.setString(3, this.getGenericVO().getString1());
					ps.setInt(4, this.getGenericVO().getInteger1());
					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected "+rowCount);
	   			} finally{
	   		     	if(ps!= null)
	   	      			ps.close();
	   	      	}
			}
		});
	}
	
	/**
	 * Reorders within one parent by shifting only the siblings that lie between the drag and drop
	 * positions. The dragged folder's own sequence is excluded from the range, so it is left for
	 * the caller to set to dropSequence.
	 */
	public static void reorderFolderSequenceOfSameParent(Session session, String path,
			Integer dragSequence, Integer dropSequence)throws SQLException {
		
		path = path + "/" + "%";
		
		final String pathFinal = path;
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(pathFinal);
		commonVO.setInteger1(dragSequence);
		commonVO.setInteger2(dropSequence);
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException{
				Integer minSequence = null;
				Integer maxSequence = null;
				PreparedStatement ps = null;
				LOGGER.debug("reorderFolderSequenceOfSameParent:path "+this.getGenericVO().getString1()+" dragSequence "+this.getGenericVO().getInteger1()+" dropSequence "+this.getGenericVO().getInteger2());
    			StringBuffer queryBuffer = new StringBuffer();
    			try{
					// Moving up (drag greater than drop) shifts the range down by adding one;
					// otherwise the range shifts up by subtracting one.
					if(this.getGenericVO().getInteger1()>this.getGenericVO().getInteger2()){
						queryBuffer.append("UPDATE FOLDER SET sequence = (sequence+1) ");
						// minSequence and maxSequence are always bound as parameters 4 and 5, so
						// each branch maps the drag and drop values onto them in the order the
						// range condition expects.
						minSequence = this.getGenericVO().getInteger2();
						maxSequence = this.getGenericVO().getInteger1();
					}
					else{
						queryBuffer.append("UPDATE FOLDER SET sequence = (sequence-1) ");
						maxSequence = this.getGenericVO().getInteger2();
						minSequence = this.getGenericVO().getInteger1();
					}
					queryBuffer.append(" WHERE id IN ");
    				queryBuffer.append("(select f.id  from FOLDER f ");
    				queryBuffer.append("join REQUIREMENTS_FOLDER rf on rf.id = f.id  ");
    				queryBuffer.append("JOIN PATH_MAP map on f.path_map_fk = map.id  ");
    				queryBuffer.append("where f.delete_flag <> 'Y' and map.path like ? ");
    				queryBuffer.append("and (char_length(map.path)-char_length(replace(map.path,'/','')))  = (char_length(?)-char_length(replace(?,'/','')))");
    				queryBuffer.append(" and ");
    				// Example: drag 5, drop 2 updates 2 <= seq < 5, so 2, 3, 4 become 3, 4, 5.
    				// Drag 2, drop 5 updates 2 < seq <= 5, so 3, 4, 5 become 2, 3, 4. Equal values
    				// give an empty range and change no rows.
    				if(this.getGenericVO().getInteger1()>this.getGenericVO().getInteger2()){
						queryBuffer.append(" (f.sequence >= ?  and f.sequence < ?) ) ");
					}
					else{
						queryBuffer.append(" (f.sequence > ?  and f.sequence <= ?) ) ");
					}

					ps = conn.prepareStatement(queryBuffer.toString());
					ps.setString(1, this.getGenericVO().getString1());
					ps.setString(2, this.getGenericVO().getString1());
					ps.setString(3, this.getGenericVO().getString1());
					ps.setInt(4, minSequence);
					ps.setInt(5, maxSequence);
					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected "+rowCount);
	   	      	} finally{
	   		     	if(ps!= null)
	   	      			ps.close();
	   	      	}
			}
		});
	}
	
	/**
	 * This method is used to get description from requirements_folder table
	 * @param session
	 * @param folderId
	 * @return
	 * @throws HibernateException
	 */
	public static String getReqDescriptionById(Session session, Long folderId)
	throws HibernateException {
		// Native SQL on requirements_folder by primary key. A missing row or a null description
		// makes toString throw, so the caller must pass an existing id with a description.
		Query query = session.createSQLQuery("select req.description from requirements_folder req where req.id = :folderId ");
		query.setParameter("folderId",folderId);
		return query.uniqueResult().toString();
	}

	/**
	 * This method is used to get description from text_item table
	 * @param session
	 * @param textItemId
	 * @return
	 * @throws HibernateException
	 */
	public static String getTextItemDescriptionById(Session session, Long textItemId) throws HibernateException
	{
		// Same contract as getReqDescriptionById, applied to the text_item table.
		Query query = session.createSQLQuery("select ti.description from text_item ti where ti.id = :textItemId ");
		query.setParameter("textItemId",textItemId);
		return query.uniqueResult().toString();
	}

	/**
	 * This method gets the list of Requirements under the folder
	 * @param session
	 * @param folderId
	 * @return
	 */
	public static List getRequirementsUnderFolder(Session session,
			Long folderId) {
		// Only requirements whose folder is exactly this one are returned, not those in
		// subfolders; a null deleteFlag row is excluded by the <> test.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.req.Requirement req where req.folder.id = :folderId and req.deleteFlag <> 'Y'");
		query.setParameter("folderId", folderId);
		return query.list();
	}
	
	/**
	 * Bulk counterpart of deleteReqFolder: the comma-separated id string is passed whole to the
	 * database function, which does the splitting. Like the single delete, it returns true
	 * whenever no SQLException is thrown.
	 */
	public static Boolean bulkDeleteReqFolders(Session session, final String folderIdCsv,
			Long userPK,Long projectId) throws SQLException {
		LOGGER.debug("bulkDeleteReqFolders");
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(folderIdCsv);
		commonVO.setLong1(userPK);
		commonVO.setLong2(projectId);
		Boolean bulkDelete = session
				.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {

					public Boolean execute(Connection conn) throws SQLException {
						CallableStatement cs = null;
						try {
							 cs = conn
									.prepareCall("select proc_soft_delete_requirement_folder_bulk(?, ?, ?)");

							cs.setString(1, getGenericVO().getString1());
							cs.setLong(2, getGenericVO().getLong1());
							cs.setLong(3, getGenericVO().getLong2());
							
							cs.executeQuery();

						} finally {
							if (cs != null)
								cs.close();
						}
						return new Boolean(true);
					}
				});

		return bulkDelete;
	}
	/**
	 * Check Folder is exist under folder 
	 * @param session
	 * @param folderName,parentDirId
	 * @return
	 * @throws HibernateException
	 */
	public static List findReqFolderUnderSet(Session session, String folderName,Long parentDirId)
	throws HibernateException {
		// Same filter as findReqFolderId, written with an implicit parentDir path instead of an
		// explicit join.
		Query query = session
				.createQuery("select folder.id from com.tcs.stest.alm.entity.req.RequirementsFolder folder where folder.name =:folderName and folder.deleteFlag =:deleteFlag and folder.parentDir.id =:parentDirId");
		query.setParameter("folderName", folderName);
		query.setParameter("deleteFlag", "N");
		query.setParameter("parentDirId", parentDirId);
		return query.list();
	}
	
	/**
	 * Runs the database rearranging function for a folder within a project. Null arguments are
	 * replaced by 0 so that the callback always binds a number.
	 */
	public static Boolean rearrangeReqFolder(Session session,
			 final Long folderId,final Long projectId) throws SQLException {
		LOGGER.debug("rearrangeReqFolder");
		GenericVO commonVO = new GenericVO();
		if (folderId!=null)
		{
			commonVO.setLong1(folderId);
		}
		else
		{
			commonVO.setLong1(new Long(0));
			
		}
		if (projectId!=null)
		{
			commonVO.setLong2(projectId);
		}
		else
		{
			commonVO.setLong2(new Long(0));
		}
		
		Boolean rearrangeReq = session
				.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {

					public Boolean execute(Connection conn) throws SQLException {
						CallableStatement cs = null;
						try {
							 cs = conn
									.prepareCall("select proc_to_rearrange_req_folder(?,?)");

							// The placeholders take the folder id first and the project id second.
							cs.setLong(1, getGenericVO().getLong1());
							cs.setLong(2, getGenericVO().getLong2());
							
							cs.executeQuery();

						} finally {
							if (cs != null)
								cs.close();
						}
						return new Boolean(true);
					}
				});

		return rearrangeReq;
	}
	
	/**
	 * Calls the text-item rearranging function for one version id; there is no null substitution
	 * here, so a non-null id is expected.
	 */
	public static Boolean rearrangeReqTextItem(Session session,
			 final Long versionId) throws SQLException {
		LOGGER.debug("rearrangeReqTextItem");
		GenericVO commonVO = new GenericVO();
		
		commonVO.setLong1(versionId);
		
		
		Boolean rearrangeReqText = session
				.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {

					public Boolean execute(Connection conn) throws SQLException {
						CallableStatement cs = null;
						try {
							 cs = conn
									.prepareCall("select proc_to_rearrange_req_textItems(?)");

							cs.setLong(1, getGenericVO().getLong1());
							
							
							cs.executeQuery();

						} finally {
							if (cs != null)
								cs.close();
						}
						return new Boolean(true);
					}
				});

		return rearrangeReqText;
	}
	
	
	/**
	 * Same pattern as rearrangeReqTextItem, keyed by a text item id.
	 */
	public static Boolean rearrangeReqSubTextItem(Session session,
			 final Long textItemId) throws SQLException {
		LOGGER.debug("rearrangeReqSubTextItem");
		GenericVO commonVO = new GenericVO();
		
		commonVO.setLong1(textItemId);
		
		
		Boolean rearrangeReqSubText = session
				.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {

					public Boolean execute(Connection conn) throws SQLException {
						CallableStatement cs = null;
						try {
							 cs = conn
									.prepareCall("select proc_to_rearrange_req_sub_textItems(?)");

							cs.setLong(1, getGenericVO().getLong1());
							
							
							cs.executeQuery();

						} finally {
							if (cs != null)
								cs.close();
						}
						return new Boolean(true);
					}
				});

		return rearrangeReqSubText;
	}

	/**
	 * Returns Object[] rows of {id, name} for the ids in the CSV, read from the general Folder
	 * entity rather than RequirementsFolder.
	 */
	public static List getFolderNames(Session session, String folderIdCSV) {
		
		if (null!=folderIdCSV)
			StestUtilities.convertToLong(folderIdCSV);
		List<Long> folderIds = new ArrayList<Long>();
		if (null!=folderIdCSV) {
			// Blank tokens are skipped, so " 4, ,7" yields [4, 7]; a non-numeric token makes
			// Long.valueOf throw NumberFormatException.
			for (String id : folderIdCSV.split(",")) {
				String trimmed = id.trim();
				if (trimmed.length() > 0)
					folderIds.add(Long.valueOf(trimmed));
			}
		}
		// A null or all-blank CSV returns an empty list and no IN query is issued.
		if (folderIds.isEmpty())
			return new ArrayList();
		Query query = session
				.createQuery("select folder.id,folder.name from com.tcs.stest.alm.entity.Folder folder where folder.id IN (:folderIds)");
		query.setParameterList("folderIds", folderIds);
		return query.list();
	}

	/**
	 * Method to get id, description and folder type domain id of the given requirement folders
	 * 
	 * @param session
	 * @param idArrayFromMap
	 * @return
	 */
	public static List getFolderDetailsForIds(Session session, Long[] idArrayFromMap) {
		// The inner join to domain_values drops any folder without a matching folder_type_fk, so
		// fewer rows than ids can come back. Each row is {id, description, domain_id}.
		Query query = session.createSQLQuery("select rf.id, rf.description, dv.domain_id from requirements_folder rf" +
				" join domain_values dv on dv.id = rf.folder_type_fk" +
				" where rf.id in (:folderIds)");
				
		query.setParameterList("folderIds", idArrayFromMap);
		
		return query.list();
	}
	
	/**
	 * Method to find a Business Key Id linked to this Req Folder
	 * 
	 * @param session
	 * @param folderId
	 * @return
	 * @throws HibernateException
	 */
	public static Object findBusinessKeyId(Session session, Long folderId)throws HibernateException{
		
		Query query = session.createQuery("select bk.id from com.tcs.stest.alm.entity.req.RequirementsFolder folder join folder.businesskey bk where folder.id = :folderId");
		query.setParameter("folderId",folderId);
		
		// Returns the business key id, or null when the folder has none; more than one row makes
		// uniqueResult throw.
		return query.uniqueResult();
	}

	/**
	 * Despite the name, this returns rows rather than a count. Each row is {folder id, requirement
	 * reqId} for every folder or versioned requirement whose path matches the full-text query on
	 * parentPath. Either column may be null.
	 */
	public static List getReqDocumentItemsCount(Session session,
			String parentPath) {

		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select f.id as folder,req.req_id as req ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("left outer join (select folder.*, rf.folder_type_fk, rf.requirement_type_fk, rf.description from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id) as f on f.path_map_fk = map.id ");
		queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
		queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.id = req.working_version_fk ");
		// idxfti is matched with PostgreSQL to_tsquery, so parentPath must be in tsquery syntax.
		// The depth condition keeps only paths with at least two slashes, so "/A" is dropped and
		// "/A/B" kept.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default',:path) and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - 1) > 0 ");
		// A requirement row counts only if its working version has a version number. The delete
		// tests accept null so that the unmatched side of each outer join is kept.
		queryBuffer.append("and (f.id is not null OR (req.id is not null and rver.version_no is not null )) ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("path", parentPath);
		query.setParameter("deleteFlag", "Y");
		
		return query.list();
	}

	/**
	 * Method to get the path map id and path of the parent folder for the given child folder id
	 * 
	 * @param session
	 * @param folderId
	 * @return Object[] (index 0 = parent path map id, index 1 = parent folder path)
	 * @throws HibernateException
	 */
	public static Object[] findParentFolderPath(Session session, Long folderId) throws HibernateException
	{
		// Index 0 is the parent's path_map id and index 1 its path. The result is null for a
		// folder with no parent, since the inner join finds no row.
		Query query = session.createQuery("select map.id, map.path from com.tcs.stest.alm.entity.req.RequirementsFolder rf join rf.parentDir dir join dir.pathMap map where rf.id = :folderId");
		query.setParameter("folderId",folderId);
		
		return (Object[])query.uniqueResult();
		
	}
	
	/**
	 * Method to get Folder by the given path
	 * 
	 * @param session
	 * @param path
	 * @return RequirementsFolder
	 * @throws HibernateException
	 */
	public static RequirementsFolder getFolderByPath(Session session, String path) throws HibernateException {
		// Exact path match; null when absent, and NonUniqueResultException if two folders share
		// the path.
		Query query = session.createQuery("select f from com.tcs.stest.alm.entity.req.RequirementsFolder f " +
				"where f.pathMap.path = :path ");
		query.setParameter("path", path);
		return (RequirementsFolder) query.uniqueResult();
	}
	
	/**
	 * This method is used to check whether specified set is hidden set or not.
	 * A missing hidden flag is treated as not hidden.
     
	 * @param session
	 * @param setId
	 * @return
	 */

	public static Boolean checkIfHiddenSet(Session session, Long setId) {
		
		// Reads folder.hidden_flag directly by id, so it works for any folder row, not only
		// requirement folders.
		Query query = session.createSQLQuery("select hidden_flag from folder where id = :setId");
		query.setParameter("setId", setId);
		
		// Both a missing row and a null flag produce false.
		Boolean hiddenFlag = (query.uniqueResult() != null ? (Boolean)query.uniqueResult() : false);
		
		return hiddenFlag;
	}
	
    /**
     * Check if a hidden linked reqs set exists by requirementType under the associated set
     * 
     * @param session
     * @param projectId
     * @param requirementTypeId
     * @param associatedSetId
     * @return
     * @throws HibernateException
     */
    public static Object getLinkedReqsSetByRequirementType(Session session, Long projectId, Long requirementTypeId,
                    Long associatedSetId) throws HibernateException {
            // Finds the hidden folder tied to an associated set and requirement type. The result
            // is null when none exists, and uniqueResult throws if more than one live match
            // exists.
            StringBuffer queryBuffer = new StringBuffer();
            queryBuffer.append("SELECT rf.id FROM com.tcs.stest.alm.entity.req.RequirementsFolder rf ");
            queryBuffer.append("WHERE rf.project.id=:projectId ");
            queryBuffer.append("AND rf.requirementType.id=:requirementTypeId ");
            queryBuffer.append("AND rf.associatedSet.id=:associatedSetId ");
            queryBuffer.append("AND rf.hiddenFlag IS TRUE ");
            queryBuffer.append("AND rf.deleteFlag<>:deleteFlag");
            String queryString = queryBuffer.toString();
            Query query = session.createQuery(queryString);
            query.setParameter("projectId", projectId);
            query.setParameter("requirementTypeId", requirementTypeId);
            query.setParameter("associatedSetId", associatedSetId);
            query.setParameter("deleteFlag", "Y");
            return query.uniqueResult();
    }
    
	/**
	 * get Set Details and returns set VO by Folder Name and Project Id 
	 * 
	 * @param session
	 * @param projectId,folderName
	 * @return
	 */
	
	public static RequirementsFolder getSetDetailsByNameAndProjectId(Session session, Long projectId,String folderName) {
		  
		// parentDir IS NULL restricts the match to top-level sets. It returns null when none is
		// found and throws if two live top-level sets share the name in the project.
		Query query = session.createQuery("select folder from com.tcs.stest.alm.entity.req.RequirementsFolder folder where folder.project.id=:projectId  and  folder.name =:folderName and folder.deleteFlag =:deleteFlag and folder.parentDir.id IS Null"); 
		query.setParameter("folderName", folderName);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "N");
		return (RequirementsFolder)query.uniqueResult();
	}
	 /**
	 * get Set Id by Folder Name and Project Id 
	 * 
	 * @param session
	 * @param projectId,folderName
	 * @return
	 */

	public static Long getSetIdByNameAndProjectId(Session session, Long projectId, String folderName) {
		// Same filter as getSetDetailsByNameAndProjectId, but only the id is selected.
		Query query = session.createQuery("select folder.id from com.tcs.stest.alm.entity.req.RequirementsFolder folder where folder.project.id=:projectId  and  folder.name =:folderName and folder.deleteFlag =:deleteFlag and folder.parentDir.id IS Null"); 
		query.setParameter("folderName", folderName);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "N");
		return (Long)query.uniqueResult();
	}
	
	/**
	 * get Req Folder returns  Folder by Folder Name and parentDir 
	 * 
	 * @param session
	 * @param parentDirId,folderName
	 * @return
	 * @throws HibernateException
	 */
	
	public static RequirementsFolder findReqFolder(Session session, Long parentDirId, String folderName) throws HibernateException {
		  
		// Entity-returning form of findReqFolderId; null when absent, and it throws on duplicates.
		Query query = session.createQuery("select folder from com.tcs.stest.alm.entity.req.RequirementsFolder folder join folder.parentDir parentFolder  where parentFolder.id =:parentDirId and folder.name =:folderName and folder.deleteFlag =:deleteFlag"); 
		query.setParameter("parentDirId", parentDirId);
		query.setParameter("folderName", folderName);
		query.setParameter("deleteFlag", "N");
		return (RequirementsFolder)query.uniqueResult();
	}
	
	/**
	 * This method gets folder details for the given name under the given parent path
	 * @param session
	 * @param folderName
	 * @param parentPath
	 * @param level
	 * @return Object[]
	 * @throws HibernateException 
	 */
	public static Object[] getFolderDetailsByFolderNameAndParentPath(
			Session session, String folderName, String parentPath, Integer level)
	throws HibernateException {
		
		// The row is {folderId, path, reqTypePk, is_project_team, team_fk}; the team columns are
		// null when the folder has no team.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select distinct rf.id as folderId, map.path as path, " +
				"rf.requirement_type_fk as reqTypePk, team.is_project_team, fol.team_fk ");
		queryBuffer.append(" from requirements_folder rf ");
		queryBuffer.append(" join folder f on f.id=rf.id ");
		queryBuffer.append(" join path_map map on map.id = f.path_map_fk ");
		queryBuffer.append(" left outer join folder fol on fol.id = rf.id ");
		queryBuffer.append(" left outer join team team on team.id = fol.team_fk ");
		queryBuffer.append(" where ");
		queryBuffer.append(" (f.hidden_flag IS NOT TRUE or f.hidden_flag IS NULL) and ");
		queryBuffer.append(" f.delete_flag = :deleteFlag and ");
		queryBuffer.append(" f.name=:folderName and ");
		// The level is the slash count minus one, so "/A/B" is level 1 and "/A/B/C" is level 2.
		// The caller passes the level the named folder sits at below parentPath.
		queryBuffer.append(" map.idxfti @@ to_tsquery('default',:parentPath) and " +
				"((char_length(map.path)-char_length(replace(map.path,'/',''))) - 1) = :level ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("folderName", folderName);
		query.setParameter("parentPath", parentPath);
		query.setParameter("level", level);
		query.setParameter("deleteFlag", "N");
		
		// More than one matching row makes uniqueResult throw; no match returns null.
		return (Object[])query.uniqueResult();
	}
	
	/**
	 * This method is used to fetch section descriptions by sectionIds
	 * @param session
	 * @param sectionIdsList
	 * @return
	 * @throws HibernateException
	 */
	public static List getDescriptionOfSections(Session session,
			ArrayList<Long> sectionIdsList) throws HibernateException {
		// Rows are {id, description}; ids with no matching folder are simply absent from the
		// result.
		Query query = session
				.createQuery("select requirementsFolder.id, requirementsFolder.description from com.tcs.stest.alm.entity.req.RequirementsFolder requirementsFolder where requirementsFolder.id in (:sectionIdsList) ");
		query.setParameterList("sectionIdsList", sectionIdsList);
		return query.list();
	}  
}
