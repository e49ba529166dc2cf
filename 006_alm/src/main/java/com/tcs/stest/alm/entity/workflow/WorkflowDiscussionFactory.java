package com.tcs.stest.alm.entity.workflow;

import com.tcs.stest.alm.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static lookups for workflow discussions. Native SQL methods return raw Object[] rows whose
 * element order follows their select list, so callers depend on that order.
 */
public abstract class WorkflowDiscussionFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(AppUser2ProjectMapFactory.class.getName());	
	
	 /**
     * This is a factory method to create a new  object of type WorkflowDiscussion. 
     * 
     * @param message Object of type String is used 
     * @param subject Object of type String is used
     * @param discussionId Object of type String is used
     * @param createdOn Object of type Timestamp is used
     * @param lastUpdatedOn Object of type Timestamp is used
     * @param entityId Object of type String is used
     * @return WorkflowDiscussion  object.
     * @see WorkflowDiscussion object
     */		
	 public static WorkflowDiscussion create(String message ,String subject ,String discussionId ,Timestamp createdOn ,Timestamp lastUpdatedOn ,String entityId){
		 // No checks are made; null arguments are stored as given and the object is not saved
		 // here.
		 WorkflowDiscussion object = new WorkflowDiscussionImpl();
		 object.setMessage(message);
		 object.setSubject(subject);
		 object.setDiscussionId(discussionId);
		 object.setCreatedOn(createdOn);
		 object.setLastUpdatedOn(lastUpdatedOn);
		 object.setEntityId(entityId);
		 return object;
	 }
	 
	/**
	 * This is a factory method to find the  object of type WorkflowDiscussion based on the primary key.<br>
	 * If the record is not found, an exception is thrown. <br>
	 *
	 * @param session represents the Hibernate session object.
	 * @param id WorkflowDiscussion id to be searched.
	 * @return WorkflowDiscussion object.
	 * @see WorkflowDiscussion object
	 * @throws HibernateException Exception in Hibernate 
	 */ 
	 public static WorkflowDiscussion findByPrimaryKey(Session session, Long id) throws HibernateException
	 {
		WorkflowDiscussion object = null;
	 	// load may hand back a proxy without hitting the database, so a missing row can surface as
	 	// an exception only when the object is first used.
	 	object = (WorkflowDiscussion)session.load(com.tcs.stest.alm.entity.workflow.WorkflowDiscussionImpl.class,id);
		return object;
	 }
	 
	 	/**
	 	 * This is a factory method used to get the workflow discussion with the given discussion id in the given project.<br>
		 * If the record is not found, null is returned. <br>
		 * 
		 * @param session represents the Hibernate session object.
		 * @param discId discussion id to be searched.
		 * @param projectId long projectId
		 * @return WorkflowDiscussion represents the WorkflowDiscussion object 
		 * @throws HibernateException it throws when there is a exception related to hibernate.
		 */
		public static WorkflowDiscussion findByDiscId(Session session,String discId,Long projectId)  throws HibernateException { 
		    org.hibernate.Query query = session.createQuery("from com.tcs.stest.alm.entity.workflow.WorkflowDiscussion wd where wd.discussionId = :discId and wd.project.id = :projectId ");		    
		    query.setParameter("discId",discId);
		    query.setParameter("projectId",projectId);
		    // Returns null when nothing matches; more than one row with this discussion id in the
		    // project throws instead.
		    return (WorkflowDiscussion)query.uniqueResult();    
		}
	 	/** This is a factory method to find list of closed discussions for a business key.<br>
		 * @param session represents the Hibernate session object.
		 * @param businessKey Long business key id value.
		 * @return List.
		 * @see List
		 * @throws HibernateException Exception in Hibernate 
		 */ 
		 public static List findClosedDiscussionsByBusinessKey(Session session, Long businessKey) throws HibernateException
		 {
			 StringBuffer queryStr = new StringBuffer();
			 // Each row is discussion_id, subject, transactionId, discussionIdPk, only for
			 // discussions whose status domain_id is the closed value.
			 queryStr.append("select disc.discussion_id,disc.subject,wt.id as transactionId ,disc.id as discussionIdPk ");
			 queryStr.append("from workflow_discussion disc ");
			 queryStr.append("left outer join workflow_transaction wt on disc.workflow_transaction_fk = wt.id  ");
			 queryStr.append("left outer join domain_values dv on dv.id = disc.status_fk ");
			 queryStr.append("left outer join business_key bkey on wt.business_key_fk = bkey.id where bkey.id = :businessKey and dv.domain_id = :closedDiscussion");
		      Query query = session.createSQLQuery(queryStr.toString());
		      query.setParameter("businessKey", businessKey);
		      query.setParameter("closedDiscussion","WORKFLOW_DISC_STATUS_CLOSED");
		      return query.list();
					 
		 }
		 
	 	/** This is a factory method to get list of open discussions for a workflow transaction.<br>
		 * @param session represents the Hibernate session object.
		 * @param transactionId Long workflow transaction id value.
		 * @return List.
		 * @see List
		 * @throws HibernateException Exception in Hibernate 
		 */ 
		 public static List findDiscussionExist(Session session, Long transactionId) throws HibernateException
		 {
			 LOGGER.startMethodInstrument("WorkflowDiscussionFactory", "findDiscussionExist");
			 // Each row is id, entity_id, creator name, creator user_Id. The inner join on
			 // app_user keeps only discussions with a creator.
			 Query query=session.createSQLQuery("select wf.id,wf.entity_id,duser.name,duser.user_Id from workflow_discussion wf join domain_values dv on wf.status_fk= dv.id join app_user duser on duser.id =  wf.created_by_fk where  wf.workflow_transaction_fk =:transactionId and dv.domain_id=:status ");
			 query.setParameter("transactionId",transactionId);			
			 query.setParameter("status","WORKFLOW_DISC_STATUS_OPEN");
			 LOGGER.debug("MYQUERY>>"+ query.getQueryString());
			 LOGGER.endMethodInstrument("WorkflowDiscussionFactory", "getWorkflowDiscussionHost");
		      return query.list();
		 }
		 
		 /**
		  * This is a factory method to get the open discussion for a workflow transaction.<br>
		  * @param session represents the Hibernate session object.
		  * @param transactionId Long workflow transaction id value.
		  * @return WorkflowDiscussion, or null if there is none.
		  * @throws HibernateException Exception in Hibernate 
		  */ 
		  public static WorkflowDiscussion findByWorkflowTransactionId(Session session, Long transactionId) throws HibernateException
		  {
			  LOGGER.startMethodInstrument("WorkflowDiscussionFactory", "findByWorkflowTransactionId");
			  Query query=session.createQuery("from com.tcs.stest.alm.entity.workflow.WorkflowDiscussion wf where wf.workflowTransaction.id =:transactionId and wf.status.domainId = :status");
		  		  query.setParameter("transactionId",transactionId);			
				 query.setParameter("status","WORKFLOW_DISC_STATUS_OPEN");
				 LOGGER.debug("MYQUERY>>"+ query.getQueryString());
				 LOGGER.endMethodInstrument("WorkflowDiscussionFactory", "getWorkflowDiscussionHost");
	
				 // Returns the single open discussion or null; more than one open discussion for
				 // the transaction makes uniqueResult throw.
				 if(query.uniqueResult()!=null){
					  return  (WorkflowDiscussion)query.uniqueResult();
				 }
				 else
					 return null;
			  
		  }
		  
	 	/** This is a factory method to find the discussion author.<br>
		 * @param session represents the Hibernate session object.
		 * @param businessKeyId Long businessKeyId value.
		 * @return List.
		 * @see List
		 * @throws HibernateException Exception in Hibernate 
		 */ 
		 public static List getWorkflowDiscussionAuthor(Session session, Long businessKeyId) throws HibernateException
		 {
			 LOGGER.startMethodInstrument("WorkflowDiscussionFactory", "getWorkflowDiscussionAuthor");
			 StringBuffer queryStr = new StringBuffer();
			 queryStr.append("select auser.id,auser.user_id, auser.name from workflow_transaction wtrac ");
  		     queryStr.append("join transaction_step tstep on wtrac.completed_txn_step_fk = tstep.id ");
  		     queryStr.append("join app_user auser on wtrac.source_user_fk = auser.id ");
  		     queryStr.append("where tstep.step_number = 1 and wtrac.business_key_fk = :businessKeyId ");
  		     // Ordering by transaction id with limit 1 returns only the earliest transaction whose
  		     // completed step is step 1, so the list holds at most one row: id, user_id, name of
  		     // its source user.
  		     queryStr.append(" order by wtrac.id limit 1 ");
  		     Query query = session.createSQLQuery(queryStr.toString());
  		     query.setParameter("businessKeyId", businessKeyId);				
		     LOGGER.debug(query.getQueryString());
		     LOGGER.endMethodInstrument("WorkflowDiscussionFactory", "getWorkflowDiscussionAuthor");
		     return query.list();
		     
		 }
		 
		 /**
		  * This is a factory method to get list of discussions based on the userid and projectid.<br>
		  * 
		  * @param session represents the Hibernate session object.
		  * @param appUserId represents app user id to be searched.
		  * @param projectId represents projectid to be searched
		  * @param filterStr additional SQL condition appended to the where clause
		  * @return List represents the list of discussion rows
		  * @throws HibernateException it throws when there is a exception related to hibernate.
		  */
		 public static List getWorkflowDiscussionsByUserIdandProjectId(Session session, Long appUserId, Long projectId,String filterStr) throws HibernateException {
			  LOGGER.startMethodInstrument("WorkflowDiscussionFactory", "getWorkflowDiscussionsByUserIdandProjectId");
			  StringBuffer queryBuffer=new StringBuffer();
			 queryBuffer.append("select wdisc.id as discId ,discussion_id,");
			 // Picks the display name by entity type. Requirements and folders are matched with
			 // Like, so every REQ-ENTITY-TYPE- subtype counts; any other type yields null. The
			 // four CASE columns must keep the same branch order.
			 queryBuffer.append(" ( CASE WHEN entity.domain_id = :tcaseDomainId THEN tver.name ELSE (CASE WHEN entity.domain_id Like :reqDomainId THEN rver.name ELSE (CASE WHEN entity.domain_id = :reqListDomainId THEN bkey.key5||' '||reqListType.display_name_plural ELSE (CASE WHEN entity.domain_id Like :reqFolderDomainId THEN reqFolderType.display_name||' Document' END) END ) END ) END) as entity_name ,");
			 queryBuffer.append("subject,message,tstep.name,");
			 queryBuffer.append("( CASE WHEN entity.domain_id = :tcaseDomainId THEN entity.domain_Value  ");
			 queryBuffer.append(" ELSE (CASE WHEN entity.domain_id Like :reqDomainId THEN reqtype.display_name ");
			 queryBuffer.append(" ELSE (CASE WHEN entity.domain_id =:reqListDomainId THEN reqListType.display_name ");
			 queryBuffer.append("ELSE (CASE WHEN entity.domain_id Like  :reqFolderDomainId THEN reqFolderType.display_name END ) END ) END ) ");
			 queryBuffer.append(" END) as reqTypeName, ");
			 queryBuffer.append("( CASE WHEN entity.domain_id = :tcaseDomainId THEN   tcase.case_id ");
			 queryBuffer.append(" ELSE (CASE WHEN entity.domain_id Like :reqDomainId THEN req.req_id  ");
			 queryBuffer.append(" ELSE (CASE WHEN entity.domain_id = :reqListDomainId THEN bkey.key1||'...' ");
			 queryBuffer.append("ELSE (CASE WHEN entity.domain_id Like  :reqFolderDomainId THEN fold.name END ) END) END ) ");
			 queryBuffer.append(" END) as entityId,");
			 queryBuffer.append("(CASE WHEN entity.domain_id Like :reqDomainId THEN reqtype.id ");
			 queryBuffer.append(" ELSE (CASE WHEN entity.domain_id Like  :reqListDomainId THEN reqListType.id ");
			 queryBuffer.append("ELSE (CASE WHEN entity.domain_id Like  :reqFolderDomainId THEN reqFolderType.id END ) END ) ");
			 queryBuffer.append(" END) as reqTypeId, ");
			 queryBuffer.append(" dv.domain_id as workflowStatus,entity.domain_id as workflowItemType,bkey.id as businessKeyId,reqFold.id as setId,wdisc.workflow_transaction_fk as workflowTxnId,wdisc.created_on,wdisc.last_updated_on from workflow_disc_user duser ");
			 queryBuffer.append("join workflow_discussion wdisc on duser.workflow_discussion_fk=wdisc.id ");
			 queryBuffer.append("join workflow_transaction wtrans on wdisc.workflow_transaction_fk=wtrans.id ");
			 queryBuffer.append("join transaction_step tstep on tstep.transaction_fk=wtrans.transaction_fk and wtrans.pending_txn_step_fk=tstep.id ");
			 queryBuffer.append("join business_key bkey on wtrans.business_key_fk = bkey.id  ");
			 // Every row needs bkey.key3 to hold a numeric requirement type id. The inner join
			 // drops rows without a match, and a non-numeric value makes the cast fail for the
			 // whole query.
			 queryBuffer.append("join requirement_type reqListType on reqListType.id= cast(bkey.key3 as bigint) ");	
			 queryBuffer.append("join domain_values entity on entity.id=wdisc.entity_type_fk ");
			 queryBuffer.append("join domain_values dv on wdisc.status_fk = dv.id  ");
			 queryBuffer.append("left outer join requirement req on req.req_id= wdisc.entity_id ");
			 queryBuffer.append("left outer join requirement_type reqType on reqType.id= req.requirement_type_fk ");
			 queryBuffer.append("left outer join folder fold on fold.id= cast(wdisc.entity_id as bigint)");
			 queryBuffer.append("left outer join requirements_folder reqFold on reqFold.id= cast(fold.id as bigint) ");
			 queryBuffer.append("left outer join requirement_type reqFolderType on reqFolderType.id= reqFold.requirement_type_fk ");
			 queryBuffer.append("left outer join requirement_version rver on rver.id = req.working_version_fk ");
			 queryBuffer.append("left outer join test_case tcase on tcase.case_id= wdisc.entity_id and tcase.project_fk=:projectId ");
			 queryBuffer.append("left outer join test_case_version tver on tver.id = tcase.working_version_fk ");
			 // filterStr is appended as raw SQL after the fixed conditions, so it must be empty or
			 // start with its own connector such as "and". A null appends the word null.
			 queryBuffer.append("where duser.app_user_fk=cast(:appUserId as bigint) and wdisc.project_fk=:projectId  "+filterStr);
			 Query query = session.createSQLQuery(queryBuffer.toString());
			 query.setParameter("projectId", projectId);
			 // The SQL casts this to bigint, so the Long binds the same way as projectId.
			 query.setParameter("appUserId", appUserId); 
			 query.setParameter("tcaseDomainId", "ENTITY_TYPE_TESTCASE");
			 // The trailing % makes this a Like prefix match on the requirement entity subtypes.
			 query.setParameter("reqDomainId", "REQ-ENTITY-TYPE-%");
			 query.setParameter("reqListDomainId", "ENTITY_TYPE_REQUIREMENT_LIST");
			 query.setParameter("reqFolderDomainId", "ENTITY_TYPE_REQUIREMENT_FOLDER");
			 LOGGER.debug("MYQUERY>>#####"+query.getQueryString());
			 LOGGER.endMethodInstrument("WorkflowDiscussionFactory", "getWorkflowDiscussionsByUserIdandProjectId");
			 return query.list();

		 }		 
		 /**
		  * Gets the discussion participants.
		  *
		  * @param session the session
		  * @param discussionId the discussion id
		  * @return the discussion participants
		  * @throws HibernateException the hibernate exception
		  */
		 public static Collection getDiscussionParticipants(Session session, String discussionId) throws HibernateException
		 {
		     LOGGER.startMethodInstrument("WorkflowDiscussionFactory", "getDiscussionParticipants");
		     StringBuffer queryBuffer=new StringBuffer();
			 queryBuffer.append("select is_host,is_author,auser.name,auser.user_id from workflow_disc_user wdisc ");
			 queryBuffer.append("join app_user auser on auser.id=wdisc.app_user_fk ");
			 queryBuffer.append("where wdisc.workflow_discussion_fk=:discussionId ");
			 Query query = session.createSQLQuery(queryBuffer.toString());
			 // new Long throws NumberFormatException when discussionId is null or not a decimal
			 // number, before any SQL runs.
			 query.setParameter("discussionId", new Long(discussionId));
			 LOGGER.debug("MYQUERY>>"+query.getQueryString());
			 LOGGER.endMethodInstrument("WorkflowDiscussionFactory", "getDiscussionParticipants");
		     return query.list();
		 }
		 
		 public static Integer getDiscussionCommentsCount(Session session, String discussionId) throws HibernateException
		    {
		        LOGGER.startMethodInstrument("WorkflowDiscussionFactory", "getDiscussionCommentsCount");
		        LOGGER.debug("### discussionId "+discussionId);
		        // Topics keep the discussion id as varchar, so the parameter is bound as a String
		        // and cast rather than parsed with new Long.
		        String queryString = "select count(dTopic.id) from  discussion_topic dTopic where dTopic.entity_id=cast(:discussionId as varchar) ";
		        Query query = session.createSQLQuery(queryString);			
		        query.setParameter("discussionId", discussionId);
		        LOGGER.debug("MYQUERY>>"+query.getQueryString());
		        LOGGER.endMethodInstrument("WorkflowDiscussionFactory", "getDiscussionCommentsCount");
		        // count always yields one row, even when it is zero. The value goes through its
		        // string form because its Java type depends on the driver; more than
		        // Integer.MAX_VALUE rows raises NumberFormatException.
		        return new Integer(query.uniqueResult().toString());

		 }
		 public static Integer getDiscussionRepliesCount(Session session, String discussionId) throws HibernateException
		    {
		        LOGGER.startMethodInstrument("WorkflowDiscussionFactory", "getDiscussionRepliesCount");
		        LOGGER.debug("### discussionId "+discussionId);
		        String queryString = "select count(reply.id) from  discussion_topic_reply reply join discussion_topic dTopic "
		        							+ "on reply.topic_fk = dTopic.id join workflow_discussion disc on  dTopic.entity_id = cast(disc.id as varchar) where disc.id = :discussionId";
		        Query query = session.createSQLQuery(queryString);			
		        query.setParameter("discussionId", new Long(discussionId));
		        LOGGER.debug("MYQUERY>>"+query.getQueryString());
		        LOGGER.endMethodInstrument("WorkflowDiscussionFactory", "getDiscussionRepliesCount");
		        return new Integer(query.uniqueResult().toString());

		 }

   public static Long findNextValForSequence(Session session,String sequenceName) throws HibernateException {
	  	
	    // the sequence name is bound as a parameter instead of being concatenated into the SQL
	    org.hibernate.Query query = session.createSQLQuery("select nextval(cast(:sequenceName as regclass));");
	    query.setParameter("sequenceName", sequenceName);
	    
	    // nextval comes back as a driver-specific numeric type, so it is converted through its
	    // string form.
	    return new Long(query.uniqueResult().toString());
   	
   }

	public static List getWfDiscItemActionHistory(Session session,String itemId,Long discussionId) throws HibernateException {
		// Newest action first, limited to one item within one discussion.
		StringBuffer queryStr=new StringBuffer("from com.tcs.stest.alm.entity.workflow.WorkflowDiscItemAction d where  d.itemId =:itemId and d.discussion.id=:discussionId order by d.createdOn desc ");
		 org.hibernate.Query query = session.createQuery(queryStr.toString());
			 query.setParameter("itemId",itemId);
			 query.setParameter("discussionId", discussionId);
		 return query.list();
	}
	/**
	 * Finds the discussion id, subject, user name and user id for the open discussion for the given workflow transaction id
	 * @param session
	 * @param workflowTxnId
	 * @return
	 * @throws HibernateException
	 */
	public static Object[] findOpenDiscussionDetails(Session session,Long workflowTxnId) throws HibernateException {
    	 Query query = session.createQuery("select disc.discussionId, disc.subject,duser.name,duser.userId from com.tcs.stest.alm.entity.workflow.WorkflowDiscussion disc "
    	 								 + "join disc.workflowTransaction wt join disc.status st join disc.createdBy duser "
    	 								 + "where wt.id = :workflowTxnId and st.domainId = :status");
	     query.setParameter("workflowTxnId",workflowTxnId);
	     query.setParameter("status","WORKFLOW_DISC_STATUS_OPEN");
	     	     
	     // Row layout is discussionId, subject, creator name, creator userId. Null when the
	     // transaction has no open discussion; more than one throws.
	     return (Object[])(query.uniqueResult());
	    	
	}
	/**
	 * Finds the requirement set name from the discussion
	 * @param session
	 * @param discussionId
	 * @return
	 * @throws HibernateException
	 */
	public static String findRequirementSetName(Session session,Long discussionId) throws HibernateException {
    	Query query = session.createSQLQuery("select f.name from workflow_discussion disc "
				+ "join workflow_transaction wt on disc.workflow_transaction_fk = wt.id join business_key bk on wt.business_key_fk = bk.id "
				+ "join folder f on f.id = cast(bk.key1 as bigint) where disc.id = :discussionId");
		query.setParameter("discussionId", discussionId);
		     
		// Null when the discussion or its folder is not found.
		return (String)(query.uniqueResult());    	
	}
	/**
	 * Gets the discussion participants with their profile and reply count.
	 * @param session
	 * @param discussionId
	 * @return
	 * @throws HibernateException
	 */
	 public static Collection getDiscussionParticipantsForReviewAndSummary(Session session, String discussionId) throws HibernateException
	 {
	     LOGGER.startMethodInstrument("WorkflowDiscussionFactory", "getDiscussionParticipantsForReviewAndSummary");
	     StringBuffer queryBuffer=new StringBuffer();
		 queryBuffer.append("select is_host,is_author,auser.name,auser.user_id, prof.id, prof.photo_location, count(reply.id) ");
		 queryBuffer.append("from workflow_disc_user wdisc ");
		 // Topics store the discussion id as text in entity_id, so the numeric foreign key is cast
		 // to varchar to match.
		 queryBuffer.append("left outer join discussion_topic topic on topic.entity_id = cast(wdisc.workflow_discussion_fk as varchar) ");
		 queryBuffer.append("left outer join discussion_topic_reply reply ");
		 queryBuffer.append("on topic.id = reply.topic_fk and reply.created_by_fk = wdisc.app_user_fk ");
		 queryBuffer.append("join app_user auser on auser.id=wdisc.app_user_fk ");
		 queryBuffer.append("left outer join user_profile prof on auser.id=prof.appuser_fk ");
		 queryBuffer.append("where wdisc.workflow_discussion_fk = :discussionId ");
		 // The reply count is per participant: a reply is joined only when the participant wrote
		 // it, so someone with no replies still appears, with a count of 0.
		 queryBuffer.append("group by is_host,is_author,auser.name,auser.user_id, prof.id, prof.photo_location ");
		 queryBuffer.append("order by auser.name ");
		 Query query = session.createSQLQuery(queryBuffer.toString());
		 query.setParameter("discussionId", new Long(discussionId));
		 LOGGER.debug(":@getDiscussionParticipantsForReviewAndSummery : "+query.getQueryString());
		 LOGGER.endMethodInstrument("WorkflowDiscussionFactory", "getDiscussionParticipantsForReviewAndSummary");
	     return query.list();
	 }
	 
	 public static List getDiscussionReviewProgress(Session session, String discussionId) throws HibernateException{
		 
		LOGGER.startMethodInstrument("WorkflowDiscussionFactory", "getDiscussionReviewProgress");
		StringBuffer queryBuffer = new StringBuffer();
		// Each row is user_id, action domain_id, count; rows are grouped and ordered by user, then
		// action.
		queryBuffer.append("select au.user_id, dv.domain_id as Action, count(wdia.item_id) ");
		queryBuffer.append("from workflow_disc_user wdu ");
		queryBuffer.append("left outer join ( ");
		queryBuffer.append("select wd.* from workflow_disc_item_action wd join ");
		// Each user's latest action on each item is the row with the highest id in its (item,
		// user) group, so this relies on ids growing over time; earlier actions on the same item
		// are never counted.
		queryBuffer.append("(select item_id, created_by_fk, max(wdia_inner.id) as latest_wdia_fk from workflow_disc_item_action wdia_inner ");
		queryBuffer.append("where wdia_inner.discussion_fk = :discussionId ");			
		queryBuffer.append("group by wdia_inner.item_id, wdia_inner.created_by_fk) as wd_latest ");
		queryBuffer.append("on (wd.id = wd_latest.latest_wdia_fk)) wdia on wdu.app_user_fk = wdia.created_by_fk ");
		queryBuffer.append("left outer join workflow_discussion disc on disc.id = wdu.workflow_discussion_fk ");
		queryBuffer.append("left outer join app_user au on au.id = wdu.app_user_fk ");
		queryBuffer.append("left outer join domain_values dv on dv.id = wdia.action_type_fk ");
		queryBuffer.append("left outer join folder f on wdia.item_id = cast(f.id as varchar) ");
		queryBuffer.append("left outer join requirement req on wdia.item_id = cast(req.id as varchar) ");
		// Only items that are still a folder or requirement with delete_flag other than 'Y' are
		// counted; item_id is text, so it is matched against each id cast to varchar.
		queryBuffer.append("where ((f.id is not null and f.delete_flag <> 'Y') ");
		queryBuffer.append("or (req.id is not null and req.delete_flag <> 'Y')) ");
		queryBuffer.append("and disc.id = :discussionId ");
		queryBuffer.append("group by au.user_id, dv.domain_id ");
		queryBuffer.append("order by au.user_id, action ");
		Query query = session.createSQLQuery(queryBuffer.toString());			
	    query.setParameter("discussionId", new Long(discussionId));				
		LOGGER.debug(":@getReviewProgressQuery : "+query.getQueryString());
		LOGGER.endMethodInstrument("WorkflowDiscussionFactory", "getDiscussionReviewProgress");
		return query.list();

	 }
	 public static List getDiscussionSummary(Session session, String discussionId) throws HibernateException{
		 
		LOGGER.startMethodInstrument("WorkflowDiscussionFactory", "getDiscussionSummary");
		LOGGER.debug("discussionId "+discussionId);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select au.user_id, dv.domain_id as action, count(topic.id) ");
		queryBuffer.append("from workflow_disc_user wdu ");
		queryBuffer.append("left outer join discussion_topic topic ");
		// The topic filter sits in the join condition so each topic is matched to its creator. The
		// inner join on topic.type_fk below then drops participants without any topic.
		queryBuffer.append("on topic.created_by_fk = wdu.app_user_fk and topic.entity_id = cast (:discussionId as varchar) ");
		queryBuffer.append("join workflow_discussion disc on disc.id = wdu.workflow_discussion_fk ");
		queryBuffer.append("join app_user au on au.id = wdu.app_user_fk ");
		queryBuffer.append("join domain_values dv on dv.id = topic.type_fk ");
		queryBuffer.append("where disc.id = :discussionId ");
		// Each row is user_id, topic type domain_id and the number of that user's topics of that
		// type.
		queryBuffer.append("group by user_id, dv.domain_id ");
		queryBuffer.append("order by au.user_id ");
		Query query = session.createSQLQuery(queryBuffer.toString());			
	    query.setParameter("discussionId", new Long(discussionId));				
		LOGGER.debug(":@getDiscussionSummery : "+query.getQueryString());
		LOGGER.endMethodInstrument("WorkflowDiscussionFactory", "getDiscussionSummary");
		return query.list();

	 }
	 public static List getWorkflowDiscussionDocumentStatus(Session session, String discussionId) throws HibernateException
	 {
		 LOGGER.startMethodInstrument("WorkflowDiscussionFactory", "getWorkflowDiscussionDocumentStatus");
		 
		 StringBuffer queryBuffer=new StringBuffer();		
		 // Each row is action type id, action domain_id, and how many items currently stand at
		 // that action.
		 queryBuffer.append("select wdia.action_type_fk, dv.domain_id as Action, count(wdia.action_type_fk) ");
		 queryBuffer.append("from workflow_disc_item_action wdia  ");
		 queryBuffer.append("join domain_values dv on dv.id = wdia.action_type_fk ");
		 queryBuffer.append("left outer join folder f on wdia.item_id = cast(f.id as varchar) ");
		 queryBuffer.append("left outer join requirement req on wdia.item_id = cast(req.id as varchar) ");
		 queryBuffer.append("where ((f.id is not null and f.delete_flag <> 'Y')  ");
		 queryBuffer.append("or (req.id is not null and req.delete_flag <> 'Y'))  ");
		 queryBuffer.append("and wdia.discussion_fk = :discussionId ");
		 // Unlike the review progress, this keeps only the latest action per item across all users
		 // (grouped by item_id alone), so each item is counted once under its current action type.
		 queryBuffer.append("and wdia.id in (select max(wdia2.id) from workflow_disc_item_action wdia2 ");
		 queryBuffer.append("where wdia2.discussion_fk = :discussionId group by wdia2.item_id)  ");
		 queryBuffer.append("group by wdia.action_type_fk, dv.domain_id ");
		 Query query = session.createSQLQuery(queryBuffer.toString());			
	     query.setParameter("discussionId", new Long(discussionId));				
		 LOGGER.debug(":@getDiscussionSummery : "+query.getQueryString());
		 LOGGER.endMethodInstrument("WorkflowDiscussionFactory", "getWorkflowDiscussionDocumentStatus");
		return query.list();

	 }
	 

}
