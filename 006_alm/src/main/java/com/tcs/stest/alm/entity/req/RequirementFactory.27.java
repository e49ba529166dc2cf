package com.tcs.stest.alm.entity.req;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.workflow.BulkWorkflowResultVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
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

public abstract class RequirementFactory
{
   private final static StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());

   public static Object[] getRequirementTypeDetails(Session session, Long reqVersionId)
   {
      // The result is an Object[] of type id, display name, plural name and workflowStrict, or
      // null if the version id does not exist.
      Query query = session.createQuery("select reqType.id, reqType.displayName, reqType.displayNamePlural, reqType.workflowStrict from com.tcs.stest.alm.entity.req.RequirementVersion rver join rver.requirement req join req.requirementType reqType where rver.id = :reqVersionId");
      query.setParameter("reqVersionId", reqVersionId);
      Object[] returnItem = (Object[])query.uniqueResult();
      return returnItem;
   }

   public static Object[] getRequirementTypeDetailsOfFolder(Session session, Long reqFolderId) throws HibernateException
   {
      // The columns are the same as getRequirementTypeDetails, keyed by folder id instead of by
      // version.
      Query query = session.createQuery("select reqType.id, reqType.displayName, reqType.displayNamePlural, reqType.workflowStrict from com.tcs.stest.alm.entity.req.RequirementsFolder reqFolder join reqFolder.requirementType reqType where reqFolder.id = :reqFolderId");
      query.setParameter("reqFolderId", reqFolderId);
      Object[] returnItem = (Object[])query.uniqueResult();
      return returnItem;
   }

   public static Object[] getRequirementTypeDetailsOfReqSet(Session session, Long reqFolderId) throws HibernateException
   {
      // Unlike the other type lookups, this inserts bkey.id at index 3 and moves workflowStrict to
      // index 4. The outer join leaves bkey.id null for a set without a business key.
      Query query = session.createQuery("select reqType.id, reqType.displayName, reqType.displayNamePlural, bkey.id, reqType.workflowStrict from com.tcs.stest.alm.entity.req.RequirementsFolder reqFolder join reqFolder.requirementType reqType left outer join reqFolder.businesskey bkey where reqFolder.id = :reqFolderId");
      query.setParameter("reqFolderId", reqFolderId);
      Object[] returnItem = (Object[])query.uniqueResult();
      return returnItem;
   }

   /**
    * The CSV, key and id values go, in this order, to the eight parameters of
    * proc_after_workflow_action_for_multiple_reqs. Every Long must be non-null, because setLong
    * takes a primitive and unboxing a null throws NullPointerException before the call runs.
    */
   public static List<BulkWorkflowResultVO> afterWorkflowActionForMultipleReqs(Session session, final String reqIdCSV, final Long businessKeyId, final Long prevWorkflowTxnId, final Long workflowTxnId, final Long statusPK, final boolean workflowStrict, final Long userPK, final Long projectId) throws SQLException
   {
      final GenericVO commonVO = new GenericVO();
      commonVO.setString1(reqIdCSV);
      commonVO.setLong1(businessKeyId);
      commonVO.setLong2(prevWorkflowTxnId);
      commonVO.setLong3(workflowTxnId);
      commonVO.setLong4(statusPK);
      commonVO.setBoolean1(workflowStrict);
      commonVO.setLong5(userPK);
      commonVO.setLong6(projectId);

      LOGGER.debug("reqIdCSV:"+reqIdCSV);
      LOGGER.debug("businessKeyId:"+businessKeyId);
      LOGGER.debug("prevWorkflowTxnId:"+prevWorkflowTxnId);
      LOGGER.debug("workflowTxnId:"+workflowTxnId);
      LOGGER.debug("statusPK:"+statusPK);
      LOGGER.debug("workflowStrict:"+workflowStrict);
      LOGGER.debug("userPK:"+userPK +" projectId "+projectId);

      // only the statement and result set are closed here, not the session's connection
      List<BulkWorkflowResultVO> actionForMultipleReqs = session.doReturningWork(new CustomReturningWork<List<BulkWorkflowResultVO>>(commonVO){
         @Override
         public List<BulkWorkflowResultVO> execute(Connection conn) throws SQLException {
            CallableStatement cs = null;
            ResultSet rs = null;

            try{
               // The "as (...)" column list names the three result columns the function returns.
               // getItemsSubmittedInWorkflow reads the rows by that shape, so both must change
               // together.
               cs = conn.prepareCall("select * from proc_after_workflow_action_for_multiple_reqs(?, ?, ?, ?, ?, ?, ?, ?) as (req_id character varying, prev_working_version_id bigint, working_version_id bigint)");
               cs.setString(1,getGenericVO().getString1());
               cs.setLong(2,getGenericVO().getLong1());
               cs.setLong(3,getGenericVO().getLong2());
               cs.setLong(4,getGenericVO().getLong3());
               cs.setLong(5,getGenericVO().getLong4());
               cs.setBoolean(6,getGenericVO().getBoolean1());
               cs.setLong(7,getGenericVO().getLong5());
               cs.setLong(8,getGenericVO().getLong6());
               rs = cs.executeQuery();
               List<BulkWorkflowResultVO> processedItems = ReqAndTestCaseServiceUtilities.getItemsSubmittedInWorkflow(rs);
               return processedItems;
            }
            catch(SQLException ex)
            {
               throw ex;
            }
            finally
            {
               if(rs != null)
               {
                    rs.close();
               }
               if(cs != null)
               {
                  cs.close();
               }
            }
           }
       });
       return actionForMultipleReqs;
   }

   /**
    * This works like afterWorkflowActionForMultipleReqs, but takes one requirement set id instead
    * of a CSV and has no project id. The procedure has seven parameters, and every Long must be
    * non-null because setLong unboxes it.
    */
   public static List<BulkWorkflowResultVO> afterWorkflowActionForReqSet(Session session, final Long reqSetId, final Long businessKeyId, final Long prevWorkflowTxnId, final Long workflowTxnId, final Long statusPK, final boolean workflowStrict, final Long userPK) throws SQLException
   {
      final GenericVO commonVO = new GenericVO();
      commonVO.setLong1(reqSetId);
      commonVO.setLong2(businessKeyId);
      commonVO.setLong3(prevWorkflowTxnId);
      commonVO.setLong4(workflowTxnId);
      commonVO.setLong5(statusPK);
      commonVO.setBoolean1(workflowStrict);
      commonVO.setLong6(userPK);

      // only the statement and result set are closed here, not the session's connection
      List<BulkWorkflowResultVO> actionForReqSet = session.doReturningWork(new CustomReturningWork<List<BulkWorkflowResultVO>>(commonVO){
         @Override
         public List<BulkWorkflowResultVO> execute(Connection conn) throws SQLException {
            CallableStatement cs = null;
            ResultSet rs = null;

            try{
               // The column list must match what getItemsSubmittedInWorkflow reads, just as in the
               // multiple-requirement call.
               cs = conn.prepareCall("select * from proc_after_workflow_action_for_req_set(?, ?, ?, ?, ?, ?, ?) as (req_id character varying, prev_working_version_id bigint, working_version_id bigint)");
               cs.setLong(1,getGenericVO().getLong1());
               cs.setLong(2,getGenericVO().getLong2());
               cs.setLong(3,getGenericVO().getLong3());
               cs.setLong(4,getGenericVO().getLong4());
               cs.setLong(5,getGenericVO().getLong5());
               cs.setBoolean(6,getGenericVO().getBoolean1());
               cs.setLong(7,getGenericVO().getLong6());

               rs = cs.executeQuery();
               List<BulkWorkflowResultVO> processedItems = ReqAndTestCaseServiceUtilities.getItemsSubmittedInWorkflow(rs);
               return processedItems;
            }
            catch(SQLException ex)
            {
               throw ex;
            }
            finally
            {
               if(rs != null)
               {
                    rs.close();
               }
               if(cs != null)
               {
                  cs.close();
               }
            }
           }
       });
       return actionForReqSet;
   }

   public static String findRequirementPath(Session session, String reqId, String projectId) throws HibernateException
   {
      // projectId is bound as a String here, while findParentFolderPath binds a Long for the same
      // property.
      Query query = session.createQuery("select map.path from com.tcs.stest.alm.entity.req.Requirement as req join req.pathMap map where req.reqId = :reqId and req.project.id = :projectId");
      query.setParameter("reqId", reqId);
      query.setParameter("projectId", projectId);
      return (String)query.uniqueResult();
   }

   public static List findAllBusinessKeysForRequirementSet(Session session, String reqSetId) throws HibernateException
   {
      // The ids are returned newest first, by descending id. key2 restricts them to folder-level
      // workflow keys, and key1 holds the set id as text.
      Query query = session.createQuery("select bk.id from com.tcs.stest.base.entity.workflow.BusinessKey bk where bk.key1 = :reqSetId and bk.key2 = :workflowItemType order by bk.id desc");
      query.setParameter("reqSetId", reqSetId);
      query.setParameter("workflowItemType", "WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER");
      return query.list();
   }

   //for this path, the top-level req. set is either the path itself or its ancestor
   public static Object[] findBusinessKeyOfRequirementSet(Session session, String reqPath) throws HibernateException
   {
      StringBuffer queryBuffer = new StringBuffer();
      queryBuffer.append("select rf.businesskey_fk, rf.requirement_type_fk, f.name, pm.path from requirements_folder rf ");
      queryBuffer.append("join folder f on rf.id = f.id join path_map pm on f.path_map_fk = pm.id ");
      // This matches the set's own path exactly, or any descendant. For example, "a/b/c" is like
      // "a/b" || '/%' = "a/b/%". The '/' keeps "a/bc" from matching "a/b".
      queryBuffer.append("where (:reqPath = pm.path or :reqPath like pm.path || '/%') ");
      queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
      // The slash count of the path must be exactly 1, so only top-level sets match. For example,
      // "a/b" has one slash and "a/b/c" has two. uniqueResult throws if more than one such row
      // qualifies.
      queryBuffer.append("and (char_length(pm.path)-char_length(replace(pm.path,'/',''))) = 1 ");
      queryBuffer.append("and rf.businesskey_fk is not null ");

      Query query = session.createSQLQuery(queryBuffer.toString());
      query.setParameter("reqPath", reqPath);
      query.setParameter("deleteFlag", "Y");
      return (Object[])query.uniqueResult();
   }

   public static Object[] findBusinessKeyOfRequirementSet(Session session, Long reqSetPathMapId) throws HibernateException
   {
      StringBuffer queryBuffer = new StringBuffer();

      // The set is identified by its path map id. Only folders that have a business key match.
      // uniqueResult returns null if none match and throws if more than one does.
      queryBuffer.append("select rf.businesskey_fk, f.name from requirements_folder rf ");
      queryBuffer.append("join folder f on rf.id = f.id where f.path_map_fk = :reqSetPathMapId ");
      queryBuffer.append("and rf.businesskey_fk is not null ");

      Query query = session.createSQLQuery(queryBuffer.toString());
      query.setParameter("reqSetPathMapId", reqSetPathMapId);
      return (Object[])query.uniqueResult();
   }

   //the version visible to the user (own uncommitted, working or own draft) of each requirement that is not deleted
   public static List findMultipleItemWorkflowReqVersionIds(Session session, Long businessKey, RequirementQueryVO queryVO) throws HibernateException
   {
      StringBuffer queryBuffer = new StringBuffer();

      queryBuffer.append("select rver.id as version_id,req.req_id ");
      queryBuffer.append("from requirement_version as rver ");
      queryBuffer.append("join requirement req on rver.requirement_fk = req.id ");
      // The outer parentheses group the three visibility cases before the delete and business-key
      // conditions. If the lock is held by this user, the uncommitted version is returned. If
      // another user holds it, the working version is returned. If the requirement is unlocked,
      // the working version is returned. An unversioned draft is returned only to its creator.
      queryBuffer.append("where (((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR (req.locked = :noFlag and req.working_version_fk = rver.id ) OR (rver.version_no is null and req.created_by_fk = :userPK )))");
      // A null delete flag counts as not deleted. "<> 'Y'" alone would drop such rows, because a
      // comparison with null is never true.
      queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
      queryBuffer.append("and rver.businesskey_fk = :businessKey ");

      Query query = session.createSQLQuery(queryBuffer.toString());
      query.setParameter("deleteFlag", "Y");
      query.setParameter("yesFlag", "Y");
      query.setParameter("noFlag", "N");
      query.setParameter("userPK", queryVO.getUserPK());
      query.setParameter("businessKey", businessKey);

      return query.list();
   }

   public static Object[] findParentFolderPath(Session session, String reqId, Long projectId) throws HibernateException
   {
      // The result holds the id and path of the path map of the folder containing the requirement.
      Query query = session.createQuery("select map.id, map.path from com.tcs.stest.alm.entity.req.Requirement req join req.folder rf join rf.pathMap map where req.reqId = :reqId and req.project.id = :projectId");
      query.setParameter("reqId", reqId);
      query.setParameter("projectId", projectId);
      return (Object[])query.uniqueResult();
   }

   public static String findRequirementTypeNameUsingFolderId(Session session, Long reqFolderId) throws HibernateException
   {
      Query query = session.createQuery("select reqType.displayName from com.tcs.stest.alm.entity.req.RequirementsFolder reqFolder join reqFolder.requirementType reqType where reqFolder.id = :reqFolderId");
      query.setParameter("reqFolderId", reqFolderId);
      return (String)query.uniqueResult();
   }

   public static List getRequirementsUnderWorkflow(Session session, String path)throws HibernateException
   {
      StringBuffer queryBuffer = new StringBuffer();
      // The distinct is needed because one requirement can join to several pending workflow
      // transactions.
      queryBuffer.append("select distinct req.req_id, reqType.display_name from ");
      queryBuffer.append("PATH_MAP map  ");
      queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id ");
      queryBuffer.append("join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id ");
      queryBuffer.append("join REQUIREMENT_VERSION rver on rver.id = req.working_version_fk ");
      queryBuffer.append("join BUSINESS_KEY bk on bk.id = rver.businesskey_fk ");
      queryBuffer.append("join WORKFLOW_TRANSACTION wt on wt.business_key_fk = bk.id ");
      // idxfti is a text-search column, so :path must be valid to_tsquery syntax. Only pending
      // ("P") transactions are counted. Keys of requirement folders are excluded, so set-level
      // workflows are not reported as requirements.
      queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) AND wt.status = :pendingStatus AND bk.key2 <> :itemType");
      Query query = session.createSQLQuery(queryBuffer.toString());
      query.setParameter("path", path);
      query.setParameter("pendingStatus", "P");
      query.setParameter("itemType", "WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER");
      return query.list();
   }

   public static String getNameByReqId(Session session, String reqId, Long userPK, Long projectId) throws HibernateException
   {
      StringBuffer queryBuffer = new StringBuffer();
      queryBuffer.append("select rver.name from requirement req join requirement_version rver on rver.requirement_fk = req.id ");
      // This uses the same visibility rule as findMultipleItemWorkflowReqVersionIds, limited to
      // one req id in one project. uniqueResult throws NonUniqueResultException if more than one
      // version is visible.
      queryBuffer.append("where req.req_id = :reqId and  req.project_fk = :projectId and((req.locked = :yesFlag and ((req.locked_by_fk = :userPk and req.uncommitted_version_fk = rver.id) OR  ");
      queryBuffer.append("(req.locked_by_fk != :userPk and req.working_version_fk = rver.id)))  OR (req.locked = :noFlag and req.working_version_fk = rver.id ) ");
      queryBuffer.append("OR (rver.version_no is null and req.created_by_fk = :userPk )) ");

      Query query = session.createSQLQuery(queryBuffer.toString());
      query.setParameter("userPk", userPK);
      query.setParameter("reqId", reqId);
      query.setParameter("projectId", projectId);
      query.setParameter("yesFlag", "Y");
      query.setParameter("noFlag", "N");
      return query.uniqueResult().toString();
   }

   // document tree  for help content
      public static List getHelpContentDocument(Session session, String path, int parentLevel)throws HibernateException
      {
         LOGGER.debug("parentLevel:"+parentLevel);
         LOGGER.debug("path "+path)  ;
         StringBuffer queryBuffer = new StringBuffer();
         queryBuffer.append("select distinct hc.id as contentId, hc.name as contentName,hc.description as description,  ");
         queryBuffer.append("hc.sequence as sequenceNo, map.path,  ");
         // The level is the path's slash count minus parentLevel. For example, with parentLevel 1
         // (path "3/5"), the path "3/5/2" gives 2 - 1 = 1 and "3/5/2/4" gives 2. Only levels above
         // 0 are kept, and rows are ordered by depth and then by sequence.
         queryBuffer.append( "((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel)as level   " );
         queryBuffer.append("from help_content_path_map as map  ");
         // The left join keeps path nodes that have no content. Their hc columns are null, which
         // the null branch of the delete check allows.
         queryBuffer.append("left outer join help_content as hc on hc.path_map_fk = map.id ");
         queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
         queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) > 0 ");
         queryBuffer.append("and  (hc.delete_flag <> :deleteFlag or hc.delete_flag is null ) ");
         queryBuffer.append(" order by level, sequenceNo ");

         Query query = session.createSQLQuery(queryBuffer.toString());
         query.setParameter("path", path);
         query.setParameter("parentLevel", new Integer(parentLevel));
         query.setParameter("deleteFlag", "Y");    
         return query.list();
      }

   /** 
    * For help content, displays the resultset of the path and level of directories
    * inside the selected directory.
    * 
    * To fetch the immediate childrens of the path selected on the left navigation tree, condition will be
    * ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1. Only the 
    * immediate childrens of the parent path will be fetched.
    * Example : Parent path = 3/5 and immediate child to be displayed level will be 3/5/2.
    */		
   public static List getHelpContentTree(Session session, String path, int parentLevel)throws HibernateException
   {
      LOGGER.debug("parentLevel:"+parentLevel);
      LOGGER.debug("path "+path)  ;
      StringBuffer queryBuffer = new StringBuffer();

      queryBuffer.append("select distinct hc.id as contentId, hc.name as contentName, ");
      queryBuffer.append("hc.sequence as sequenceNo, map.path, map.id ");
      queryBuffer.append("from help_content_path_map as map  ");
      queryBuffer.append("left outer join help_content as hc on hc.path_map_fk = map.id  ");
      queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
      // A depth of exactly 1 gives immediate children only, ordered by the sequence number of
      // their content.
      queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
      queryBuffer.append("and (hc.delete_flag <> :deleteFlag or hc.delete_flag is null) ");
      queryBuffer.append("order by sequenceNo ");
      Query query = session.createSQLQuery(queryBuffer.toString());
      query.setParameter("path", path);
      query.setParameter("parentLevel", new Integer(parentLevel));
      query.setParameter("deleteFlag", "Y");
      LOGGER.debug("help content tree query string : "+query.getQueryString());
      return query.list();
   }

      /** 
       * For search help content, displays the resultset of the path and level of directories
       * inside the selected directory as well as the documents present inside the directory,
       * filtered by the search keyword when one is given.
       * 
       * To fetch the immediate childrens of the path selected on the left navigation tree, condition will be
       * ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1. Only the 
       * immediate childrens of the parent path will be fetched.
       * Example : Parent path = 3/5 and immediate child to be displayed level will be 3/5/2.
       * 
       * using order by clause to sort the resultset by sequence number.
       */		
     public static List searchHelpContentTree(Session session, String parentPath, int parentLevel, String keyword)throws HibernateException
      {
         String path = parentPath;
         LOGGER.debug("keyword:"+keyword);
         LOGGER.debug("parentPath:"+parentPath);
         LOGGER.debug("parentLevel:"+parentLevel);
         StringBuffer queryBuffer = new StringBuffer();

         queryBuffer.append("select distinct ");
         // A filtered row one level below the parent is returned as itself. A deeper match is
         // reported through the dir row it lies under, so a hit in a subtree surfaces its
         // directory.
         queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.helpContentId ELSE dir.hc_id END, " );
         queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.helpContentName ELSE dir.hc_name END, ");
         queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as sequenceNo, ");
         queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path, " );
         queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as path_map_fk " );
         queryBuffer.append("from (select map.path, map.id as path_map_fk, map.idxfti, hc.id as hc_id, hc.name as hc_name, hc.sequence from HELP_CONTENT_PATH_MAP as map  join ");
         queryBuffer.append("HELP_CONTENT hc on hc.path_map_fk = map.id "); 
         queryBuffer.append("where (hc.delete_flag <> :deleteFlag or hc.delete_flag is null) ");
         // The dir subquery keeps content at the parent level (depth 0) and one level below (depth
         // 1) under the searched path.
         queryBuffer.append("and (map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) in (0, 1))) as dir ");
         queryBuffer.append("cross join ");
         queryBuffer.append("(select distinct map.path, map.id as path_map_fk, map.idxfti, hc.id as helpContentId, hc.name as helpContentName,hc.sequence as sequenceNo, ");
         queryBuffer.append( "( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level ");
         queryBuffer.append("from HELP_CONTENT_PATH_MAP as map left outer join ");
         queryBuffer.append(" HELP_CONTENT hc on hc.path_map_fk = map.id ");
         queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
         // The keyword clause and its parameter are added under the same non-blank test at 383.
         // They must stay in step, because Hibernate rejects a named parameter that is set but not
         // present, and a query whose parameter is left unset.
         if(null != keyword && !"".equals(keyword.trim())){
            queryBuffer.append(" and (lower(hc.name) like '%'||lower(:keyword)||'%' ) ");
         }
         queryBuffer.append("and (hc.delete_flag <> :deleteFlag or hc.delete_flag is null) ");

         queryBuffer.append(") as filter_res ");
         // A row is kept if it lies under a dir path other than the parent itself, or if it is a
         // direct child of the parent.
         queryBuffer.append("where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :parentPath) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
         queryBuffer.append("order by sequenceNo ");
         Query query = session.createSQLQuery(queryBuffer.toString());
         query.setParameter("path", path);
         query.setParameter("parentPath", parentPath);
         query.setParameter("parentLevel", new Integer(parentLevel));
         query.setParameter("deleteFlag", "Y");
         if(null != keyword && !"".equals(keyword.trim())){
            query.setParameter("keyword", keyword);
         }
                  LOGGER.debug("help content tree search query :"+queryBuffer.toString());
                  LOGGER.debug("ALL QRY PARAMS SET");
                  return query.list();
      }
      

      public static List getReqIdIfExistsOrDraftedByUser(Session session, String reqId, Long userPK, Long projectId, boolean ignoreCase)
      {
         LOGGER.debug("reqId:"+reqId);
         LOGGER.debug("userPK:"+userPK);
         LOGGER.debug("projectId:"+projectId);
         // The path pattern is "RQ" + projectId + "/%". For example, project 12 gives "RQ12/%", so
         // only requirements under that project's path match. projectId must be non-null, because
         // toString is called on it.
         String path = StestUtilities.stringConcat("RQ",projectId.toString(),"/","%");
         StringBuffer queryBuffer = new StringBuffer();
        // requirement id that exists with a committed version, or is a draft created by this user, under the project's path and not deleted
        queryBuffer.append("select req.req_id from requirement req ");
        queryBuffer.append("join requirement_version rver on rver.id = req.working_version_fk ");
        queryBuffer.append("join path_map pm on req.path_map_fk = pm.id ");
        // ignoreCase compares lower-cased ids on both sides, so "ab" and "AB" are treated as the
        // same id.
        if(! ignoreCase)
           queryBuffer.append("where req.req_id = :reqId ");
        else
           queryBuffer.append("where lower(req.req_id) = lower(:reqId) ");
        // A committed requirement matches for any user. An unversioned draft matches only for the
        // user who created it.
        queryBuffer.append("and ((rver.version_no is null and req.created_by_fk = :userPK) ");
        queryBuffer.append("or rver.version_no is not null) ");
        queryBuffer.append("and pm.path like :path and ");
        queryBuffer.append("req.DELETE_FLAG!=:deleteFlag");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("reqId", reqId);
        query.setParameter("userPK", userPK);
        query.setParameter("path", path);
        query.setParameter("deleteFlag", "Y");
        LOGGER.debug("get ReqId If Req Exists Or Drafted By User query :"+queryBuffer.toString());
        return query.list();
      }


}
