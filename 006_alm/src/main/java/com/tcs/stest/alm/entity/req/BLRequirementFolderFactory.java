package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.util.StestUtilities;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * A factory for creating BLRequirementFolder objects.
 */
public abstract class BLRequirementFolderFactory {
	
	/**
	 * Creates a new BLRequirementFolder object.
	 *
	 * @param description the description
	 * @param name the name
	 * @param createdOn the created on
	 * @param lastUpdatedOn the last updated on
	 * @param deleteFlag the delete flag
	 * @param sequence the sequence
	 *
	 * @return the bL requirement folder
	 */
	public static BLRequirementFolder create(String description, String name, Timestamp createdOn, Timestamp lastUpdatedOn, String deleteFlag, Integer sequence){
		// Every field is taken verbatim; no default delete flag or sequence is supplied.
		BLRequirementFolder object = new BLRequirementFolderImpl();
		object.setDescription(description);
		object.setName(name);
		object.setCreatedOn(createdOn);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setDeleteFlag(deleteFlag);
		object.setSequence(sequence);
		return object;
	}
	
	/**
	 * Find by primary key.
	 *
	 * @param id the id
	 *
	 * @return the bL requirement folder
	 *
	 * @throws HibernateException the hibernate exception
	 */
	public static BLRequirementFolder findByPrimaryKey(Session session, Long id) throws HibernateException{
		// Returns a possibly uninitialised proxy; an unknown id shows up on first use.
		BLRequirementFolder object = (BLRequirementFolder) session.load(BLRequirementFolderImpl.class, id);
		return object;
	}
	
	/**
	 * @param session the session
	 * @param id the id
	 * @return the path string
	 * @throws HibernateException the hibernate exception
	 */
	public static String findByFolderId(Session session, Long id) throws HibernateException
	{
          StringBuffer queryBuffer=new StringBuffer();
          queryBuffer.append("select distinct blrpm.path from bl_requirement_path_map blrpm ");
          queryBuffer.append("join bl_requirement_folder blrf on blrf.path_map_fk = blrpm.id ");
          queryBuffer.append("left outer join requirement_baseline rb on (rb.bl_req_set_fk = blrf.id) ");
          // Only the folder's own path; a folder held by several baselines still gives one row.
          queryBuffer.append("where  blrf.id = :id ");
          Query query=session.createSQLQuery(queryBuffer.toString());
          query.setParameter("id", id);
          return (String)query.uniqueResult();

	 }


        /**
         * Gets the list of BL Requirements which are present in the siblings and child folders of the folder.
         *
         * @param session the session
         * @param parentPath the parent path
         * @return the bl req document items count
         */
        public static List getBLReqDocumentItemsCount(Session session, String parentPath)
        {
           StringBuffer queryBuffer=new StringBuffer();
           queryBuffer.append("select f.id as folder,req.req_id as req "); 
           queryBuffer.append("from BL_REQUIREMENT_PATH_MAP as map  ");
           queryBuffer.append("left outer join (select folder.* from BL_REQUIREMENT_FOLDER folder) as f on f.path_map_fk = map.id ");
           queryBuffer.append("left outer join BL_REQUIREMENT blreq on blreq.path_map_fk = map.id  ");
           queryBuffer.append("left outer join REQUIREMENT_VERSION rver on blreq.requirement_version_fk = rver.id  ");
           queryBuffer.append("left outer join REQUIREMENT req on rver.requirement_fk = req.id ");
           // The slash-count expression is the number of '/' characters minus one, so "/a/b" gives
           // 2 - 1 = 1 and passes while "/a" gives 0 and is dropped.
           queryBuffer.append("where map.idxfti @@ to_tsquery('default',:path) and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - 1) > 0 ");
	   Query query = session.createSQLQuery(queryBuffer.toString());
           query.setParameter("path", parentPath);
            
           List < Object[]>  rows = query.list();
           return rows;           
        }


        /**
         * @param session the session
         * @param folderIdsCSV the comma separated string of folder Ids
         * @return the folder names
         */
        public static List getFolderNames(Session session, String folderIdsCSV)
        {
            // A null CSV short-circuits to an empty list and never reaches the IN clause.
            if (folderIdsCSV != null)
            {
                // The return value is discarded; the call only matters for any exception it raises
                // on malformed input.
                StestUtilities.convertToLong(folderIdsCSV);
            } 
            else
            {
                return new ArrayList();
            }
            Query query = session.createQuery("select blReqFolder.id,blReqFolder.name from com.tcs.stest.alm.entity.req.BLRequirementFolder blReqFolder where blReqFolder.id IN (:folderIds)");
            query.setParameterList("folderIds", parseFolderIds(folderIdsCSV));
            return query.list();

        }

        /**
         * Parses a comma separated string of folder Ids.
         *
         * @param folderIdsCSV the comma separated string of folder Ids
         * @return the folder ids
         */
        private static List<Long> parseFolderIds(String folderIdsCSV)
        {
            List<Long> ids = new ArrayList<Long>();
            // Tokens are trimmed, so "1, 2" works, but an empty token such as in "1,,2" throws
            // NumberFormatException.
            for (String token : folderIdsCSV.split(","))
            {
                ids.add(Long.valueOf(token.trim()));
            }
            return ids;
        }



}
