package com.tcs.stest.base.entity.workflow;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.workflow.vo.BusinessKeyVO;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static query helpers for WorkflowTransaction. Every method runs in the caller's session, and
 * transaction control is left to the caller.
 */
public abstract class WorkflowTransactionFactory {

	/**
	 * Builds an unsaved transaction. Every field is copied as given, including nulls.
	 */
	public static WorkflowTransaction create(Timestamp entryTime,
			Timestamp completionTime, String comments, String status,
			String escalateFlag, Integer escalateAfter, Float weightage,
			Timestamp startTime,String escalateMailFlag) {

		WorkflowTransaction object = new WorkflowTransactionImpl();

		object.setEntryTime(entryTime);
		object.setCompletionTime(completionTime);
		object.setComments(comments);
		object.setStatus(status);
		object.setEscalateFlag(escalateFlag);
		object.setEscalateAfter(escalateAfter);
		object.setWeightage(weightage);
		object.setStartTime(startTime);
		object.setEscalateMailFlag(escalateMailFlag);

		return object;
	}

	public static WorkflowTransaction findByPrimaryKey(final Session session,
			final Long id) throws HibernateException {
		final WorkflowTransaction object = (WorkflowTransaction) session.load(
				WorkflowTransactionImpl.class, id);
		return object;
	}

	public static Collection myProcessDetails(final Session session,
			final String stepNo, final String sourceUserId, final String status)
			throws HibernateException{
		final Query query = session.createQuery("from com.tcs.stest.base.entity.workflow.TransactionStep as ts where ts.name = :stepName " +
				"and ts.transaction.name=:transactionName");
		query.setParameter("stepNo", stepNo);
		query.setParameter("sourceUserId", sourceUserId);
		query.setParameter("status", status);
		return query.list();
	}

	
	/**
	 * Lists items the user has acted on (status C or R), oldest completion first.
	 */
	public static Collection getMyActedWorkListDetails(
	        final Session session, final String targetUserId)
        throws HibernateException {
        final Query query =
                                    session.createQuery(" from com.tcs.stest.base.entity.workflow.WorkflowTransaction t where t.targetUser.userId=:targetUserId and t.status in ('C','R') " +
                                                            "order by t.completionTime ");

        query.setParameter("targetUserId", targetUserId);

        return query.list();

    }

	public static Collection myProcessDetailsForAdminWorklist(
			final Session session, final String transactionIds)
			throws HibernateException {
		final Query query = session
				.createQuery("from com.tcs.stest.base.entity.workflow.TransactionStep as ts where ts.name = :stepName "
						+ "and ts.transaction.name=:transactionName");
		query.setParameter("transactionIds", transactionIds);
		return query.list();
	}


	/**
	 * Methods queries the workflow transaction for the specified pending step
	 * and business key
	 */

	public static Collection getPrevWorkitemsForMail(
			final Session session, final Long pendingStepId,
			final Long businessKeyId) throws HibernateException {

		// Newest first by id. Only rows with a target user and status C, R or O are returned.
		final StringBuffer queryStr = new StringBuffer(
				"from com.tcs.stest.base.entity.workflow.WorkflowTransaction t "
						+ "where t.pendingTxnStep.id=:pendingStepId ");
		queryStr.append(" and t.businessKey.id = :businessKeyId ");
		queryStr.append(" and t.status in ('C','R','O') and t.targetUser is not null order by t.id desc ");

		final Query query = session.createQuery(queryStr.toString());
		query.setParameter("pendingStepId", pendingStepId);
		query.setParameter("businessKeyId", businessKeyId);
		return query.list();

	}
	
	/**
	 * Methods queries the workflow transaction for the specified projectId and Defect No
	 */

	public static Collection getWorkFlowTransactionByBusinessKeyByKey(
			final Session session, final String key1,
			final Long projectId) throws HibernateException {

		// key4 holds the project id as text, so the id is bound as a string. A null projectId
		// throws NullPointerException.
		final StringBuffer queryStr = new StringBuffer(
				"from com.tcs.stest.base.entity.workflow.WorkflowTransaction t "
						+ "where  t.businessKey.key1=:key1 and t.businessKey.key4=:projectId ");
		
		final Query query = session.createQuery(queryStr.toString());
		query.setParameter("key1", key1);
		query.setParameter("projectId", projectId.toString());
		return query.list();

	}

	/**
	 * 
	 * Methods queries the workflow transaction for the specified Completed Step
	 * and business key
	 */

	public static Collection getPrevWorkitemsForFirstStepForMail(
			final Session session, final Long completedTxnStep,
			final Long businessKeyId) throws HibernateException {

		// Unlike the pending-step variant, this also includes status P and requires a source user
		// rather than a target user.
		final StringBuffer queryStr = new StringBuffer(
				"from com.tcs.stest.base.entity.workflow.WorkflowTransaction t "
						+ "where t.completedTxnStep.id=:completedTxnStep ");
		queryStr.append(" and t.businessKey.id = :businessKeyId ");
		queryStr.append(" and t.status in ('C','R','O','P') and t.sourceUser is not null order by t.id desc ");

		final Query query = session.createQuery(queryStr.toString());
		query.setParameter("completedTxnStep", completedTxnStep);
		query.setParameter("businessKeyId", businessKeyId);
		return query.list();
	}

	/**
	 * Descr: utility method to get the transaction detail from the workflow
	 * transaction
	 * 
	 * @param session
	 * @param workflowTxnId
	 * @return
	 * @throws HibernateException
	 */
	public static Object[] findTransaction(Session session, Long workflowTxnId)
			throws HibernateException {

		Query query = session
				.createQuery("select txn.id, txn.name from com.tcs.stest.base.entity.workflow.WorkflowTransaction wt join wt.transaction txn where wt.id = :workflowTxnId");
		query.setParameter("workflowTxnId", workflowTxnId);

		return (Object[]) query.uniqueResult();

	}

	/**
	 * Descr: Returns the id of the target user of the workflow transaction.
	 * 
	 * @param session
	 * @param workflowTxnId
	 * @return
	 * @throws HibernateException
	 */
	public static Long getTargetUserForWorkflowTxnId(Session session,
			Long workflowTxnId) throws HibernateException {

		// The left join means null is returned both when the transaction has no target user and
		// when the id matches nothing.
		Query query = session
				.createQuery("select tu.id from com.tcs.stest.base.entity.workflow.WorkflowTransaction as wt left join wt.targetUser tu where wt.id = :workflowTxnId");
		query.setParameter("workflowTxnId", workflowTxnId);

		return (Long) query.uniqueResult();
	}
	/**
	 * This method will give the AllowAttFilter of the pending step of the
	 * workflow transaction.
	 * 
	 * @param session
	 * @param workflowTxnId
	 * @return
	 * @throws HibernateException
	 */
	public static String getAllowAttFilterForPendingStep(Session session,
			Long workflowTxnId) throws HibernateException {

		Query query = session
				.createQuery("select ps.allowAttributesFilter from com.tcs.stest.base.entity.workflow.WorkflowTransaction wt join wt.pendingTxnStep ps where wt.id = :workflowTxnId");
		query.setParameter("workflowTxnId", workflowTxnId);

		return (String) query.uniqueResult();
	}
	/**Descr: Returns the user id of the target user of the workflow transaction.
	 * @param session
	 * @param workflowTxnId
	 * @return
	 * @throws HibernateException
	 */
	public static String getTargetUser_IdForWorkflowTxnId(Session session,
			Long workflowTxnId) throws HibernateException {

		// Left join as above: a missing target user yields null rather than no row.
		Query query = session
				.createQuery("select tu.userId "
						+ " from com.tcs.stest.base.entity.workflow.WorkflowTransaction as wt left join wt.targetUser tu where wt.id = :workflowTxnId");
		query.setParameter("workflowTxnId", workflowTxnId);

		return (String) query.uniqueResult();
	}

	/**
	 * Descr: Returns the status of the workflow transaction together with the
	 * id and user id of its target user
	 * 
	 * @param session
	 * @param workflowTxnId
	 * @return
	 * @throws HibernateException
	 */
	public static Object[] getTargetUserIdAndStatusForWorkflowTxnId(
			Session session, Long workflowTxnId) throws HibernateException {

		// Returns [status, target user id, target user userId]. Because of the left join, the last
		// two are null when no target user is set.
		Query query = session
				.createQuery("select  wt.status,tu.id,tu.userId "
						+ "from com.tcs.stest.base.entity.workflow.WorkflowTransaction as wt left  join wt.targetUser tu where wt.id = :workflowTxnId");
		query.setParameter("workflowTxnId", workflowTxnId);

		return (Object[]) query.uniqueResult();
	}

	/**
	 * Descr: This method gets the latest comments for a provided business key
	 * 
	 * @param session
	 * @param businessKeyId
	 * @return
	 * @throws HibernateException
	 */
	public static String getLatestCommentsForBusinessKey(Session session,
			Long businessKeyId) throws HibernateException {

		// Native SQL relying on "limit 1" with descending id to pick the most recent non-pending
		// comment. Without the limit, uniqueResult() would throw on a business key with several
		// transactions.
		Query query = session.createSQLQuery(
				"select  wt.comments "
				+" from WORKFLOW_TRANSACTION wt inner join BUSINESS_KEY bk on wt.business_key_fk=bk.id where bk.id=:businessKeyId" 
				+" and   wt.status<> :pendingStatus order by wt.id desc limit 1");
		query.setParameter("businessKeyId", businessKeyId);
		query.setParameter("pendingStatus","P");
			
		return (String) query.uniqueResult();
	}
	
	/**
	 * Descr: This utility method retrieves the id of workflow transaction which is pending
	 * for the provided defect number and project id
	 * 
	 * @param session
	 * @param key1 ie. defect number
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static Long getPendingWorkflowTxnIdForDefect(Session session,
			String key1,Long projectId) throws HibernateException {
		
		// key4 is compared as a string, so the project id is converted. uniqueResult() throws if
		// more than one pending transaction exists for the defect.
		Query query = session.createQuery("select wt.id from com.tcs.stest.base.entity.workflow.WorkflowTransaction as wt"
                + " join wt.businessKey as bk where bk.key1 = :key1 and bk.key4 = :projectId and wt.status = :pendingStatus");
		query.setParameter("key1", key1);
		query.setParameter("projectId", projectId.toString());
		query.setParameter("pendingStatus", "P");
		
		return (Long)query.uniqueResult();
	}
	
	/**
	 * Descr: This utility method retrieves the id of workflow transaction which is pending
	 * for the provided businesskeyId
	 * 
	 * @param session
	 * @param businessKeyId
	 * @return
	 * @throws HibernateException
	 */
	public static Long getPendingWorkflowTxnId(Session session,
			Long businessKeyId) throws HibernateException {
		
		// Assumes at most one pending (P) transaction per business key. uniqueResult() throws
		// otherwise.
		Query query = session.createQuery("select wt.id from com.tcs.stest.base.entity.workflow.WorkflowTransaction as wt"
                + " join wt.businessKey as bk where bk.id = :businessKeyId " +
                		" and wt.status = :pendingStatus");
		query.setParameter("businessKeyId", businessKeyId);
		query.setParameter("pendingStatus", "P");
		
		return (Long)query.uniqueResult();
	}

	public static Long findBusinessKeyOfWorkflowTxn(Session session, Long workflowTxnId) throws HibernateException
	{
	Query query = session.createQuery("select bk.id from com.tcs.stest.base.entity.workflow.WorkflowTransaction wt join wt.businessKey bk where wt.id = :workflowTxnId");
		query.setParameter("workflowTxnId", workflowTxnId);
		return (Long) query.uniqueResult();
	
		
	}
	/**
	 * Descr: This utility method returns the id of the workflow transaction
	 * if it is not in pending status
	 * 
	 * @param session
	 * @param wfTransactionId
	 * @return
	 * @throws HibernateException
	 */
	public static Long findPendingDiscussionWorkflowTxnId(Session session,
			Long wfTransactionId) throws HibernateException {

		// Returns the given id back only when its status is not P. Null means either pending or
		// not found.
		Query query = session
				.createQuery("select wt.id from com.tcs.stest.base.entity.workflow.WorkflowTransaction as wt"
				             + " where wt.id = :wfTransactionId  and wt.status != :pendingStatus");
		query.setParameter("wfTransactionId",wfTransactionId);
		query.setParameter("pendingStatus", "P");

		return (Long) query.uniqueResult();
	}
	
	
	/**
	 * Descr: This utility method retrieves the id of the completed txn step
	 * for the workflow txn id which is passed
	 * 
	 * @param session
	 * @param workflowTxnId
	 * @return
	 * @throws HibernateException
	 */
	public static Long getCompletedTxnStepIdByWorkflowTxnId(Session session,
			Long workflowTxnId) throws HibernateException {

		Query query = session
				.createQuery("select cts.id from com.tcs.stest.base.entity.workflow.WorkflowTransaction as wt"
						+ " join wt.completedTxnStep as cts where wt.id = :workflowTxnId");
		query.setParameter("workflowTxnId", workflowTxnId);

		return (Long) query.uniqueResult();
	}
	
	/**
	 * Descr: This utility method retrieves the id of txn step which was pending
	 * for the workflow txn id which is passed
	 * 
	 * @param session
	 * @param prevWorkflowTxnId
	 * @return
	 * @throws HibernateException
	 */
	public static Long getPendingTxnStepIdByPrevWorkflowTxnId(Session session,
			Long prevWorkflowTxnId) throws HibernateException {

		Query query = session
				.createQuery("select pts.id from com.tcs.stest.base.entity.workflow.WorkflowTransaction as wt"
						+ " join wt.pendingTxnStep as pts where wt.id = :prevWorkflowTxnId");
		query.setParameter("prevWorkflowTxnId", prevWorkflowTxnId);

		return (Long) query.uniqueResult();
	}
	/**
	 * Descr: This utility method, for the specified BusinessKey & pending status, finds the pending step 
	 * name from the workflow transaction
	 * 
	 * @param session
	 * @param businessKey
	 * @return
	 * @throws HibernateException
	 */
	public static String getPendingStepNameByBusinessKeyId(Session session,
			  Long businessKey) throws HibernateException {
		// Native SQL with status P hard-coded in the text. uniqueResult() throws if several
		// pending rows share the business key.
		Query query = session
				.createSQLQuery("select txnStep.name as pendingStepName from "
						+ " transaction_step txnStep join workflow_transaction wt on wt.pending_txn_step_fk=txnStep.id"
						+ " where wt.business_key_fk = :businessKey and wt.status='P'");
		query.setParameter("businessKey", businessKey);
		
		return (String)query.uniqueResult();
	}

	
/**
	 * Descr: This utility method retrieves the id of the workflow transaction in the given status for the provided business key
	 * 
	 * @param session
	 * @param businessKeyFk
	 * @param workflowPendingState
	 * @return
	 * @throws HibernateException
	 */
	public static Long getWorkflowStatusByBusinessKeyId(Session session,Long businessKeyFk,String workflowPendingState)throws HibernateException {
		Long workflowTransactionId = null;
		// The status is supplied by the caller, not fixed to P.
		Query query = session.createSQLQuery("select  wt.id  from WORKFLOW_TRANSACTION wt inner join BUSINESS_KEY bk on wt.business_key_fk=bk.id " +
								"where bk.id=:businessKeyId and   wt.status= :pendingStatus ");
		query.setParameter("businessKeyId",businessKeyFk);
		query.setParameter("pendingStatus",workflowPendingState);
		// The query runs twice, once for the null check and once for the value. The id is
		// converted through toString() because the numeric type a native query returns depends on
		// the driver.
		if(null!=query.uniqueResult()){
		workflowTransactionId=new Long(query.uniqueResult().toString());
		}
		return workflowTransactionId;
	}

	/**
	 * Find Method For Business Key VO Filter 
	 * 
	 * @param completedTxnStepId
	 * @param businessKeyVO
	 * @throws HibernateException
	 */
    public static Collection findByCompletedTxnStepAndBusinessKeys(final Session session
    		                                                     , final Long completedTxnStepId 
    		                                                     , final BusinessKeyVO businessKeyVO
    		                                                      )throws HibernateException 
    {
    	// The alias BUSINESS_KEY names the joined association, not the table.
    	final StringBuffer queryBuffer = new StringBuffer();
	    queryBuffer.append("SELECT wt from com.tcs.stest.base.entity.workflow.WorkflowTransaction wt ");
	    queryBuffer.append("JOIN wt.businessKey BUSINESS_KEY where wt.completedTxnStep.id = :completedTxnStepId ");
	    
	    // Both the business key clauses and their parameter bindings are guarded by the same null
	    // check. They must stay in step, or the query gets an unbound or unknown parameter.
	    if(businessKeyVO != null)
	    {
	      queryBuffer.append("AND BUSINESS_KEY.id = :businessKeyId ");
	      queryBuffer.append("AND BUSINESS_KEY.key1 = :businessKey_Key1 ");
	    }
	 
	    queryBuffer.append(" ORDER BY wt.id");
	    
	    final Query query = session.createQuery(queryBuffer.toString());
	    query.setParameter("completedTxnStepId",completedTxnStepId );
	    if(businessKeyVO != null)
	    {
	    query.setParameter("businessKeyId",businessKeyVO.getId() );
	    query.setParameter("businessKey_Key1",businessKeyVO.getKey1() );
	    }
	    
	    // The instrumentation calls bracket only list(), so they time the query itself.
	    StestLogger.getLogger().startMethodInstrument("WorkflowTransactionFactory", "findByCompletedTxnStepAndBusinessKeys");
	    final List result = query.list();
	    StestLogger.getLogger().endMethodInstrument("WorkflowTransactionFactory", "findByCompletedTxnStepAndBusinessKeys");
	    return result;
   }
    
    public static Collection findByTxnAndPendingStep(final Session session, final Long businessKey, 
    		final Long transactionId, final Long pendingStepId, final String status) throws HibernateException {
    	final StringBuffer strBuff = new StringBuffer();
    	
    	strBuff.append("from com.tcs.stest.base.entity.workflow.WorkflowTransaction wt where " + 
                       "wt.businessKey.id = :businessKey and wt.transaction.id = :transactionId and wt.pendingTxnStep.id = :pendingStepId");
    	
    	// The literal "Pending And Hold" switches to matching statuses P and H. Any other value is
    	// bound as an exact status.
    	final boolean pendingAndHold = "Pending And Hold".equals(status);
    	if (pendingAndHold) {
    		strBuff.append(" and wt.status in ( 'P','H')");
    	} else {
    		strBuff.append(" and wt.status = :status");
    	}

    	strBuff.append(" order by wt.entryTime desc");
    	
    	final Query query = session.createQuery(strBuff.toString());
        query.setParameter("businessKey",businessKey );
        query.setParameter("transactionId",transactionId );
        query.setParameter("pendingStepId",pendingStepId );
        // The status parameter is bound only when the clause above added it. String.valueOf turns
        // a null status into the text "null".
        if (!pendingAndHold) {
            query.setParameter("status", String.valueOf(status));
        }
        StestLogger.getLogger().startMethodInstrument("WorkflowTransactionFactory", "findByTxnAndPendingStep");
        final List result = query.list();
        StestLogger.getLogger().endMethodInstrument("WorkflowTransactionFactory", "findByTxnAndPendingStep");
        return result;
    }

    /**
	 * Descr: This method retrieves the WorkflowTransaction using createSQLQuery method
	 *
	 * @param session
	 * @param id
	 * @return
	 * @throws HibernateException
	 */
	public static Object getById(final Session session, final Long id) throws HibernateException {
		// Native SQL. Returns an Object[] of raw column values in the selected order: id,
		// completion time, comments, status, source user fk.
		final StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT wt.id, wt.completion_time, wt.comments, wt.status, wt.source_user_fk FROM workflow_transaction wt ");
		queryBuffer.append("WHERE id = :id ");
		final Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("id", id);
		return query.uniqueResult();
	}
	
	/**
	 * Descr: This method retrieves the WorkflowTransaction using the createQuery method
	 *
	 * @param session
	 * @param id
	 * @return
	 * @throws HibernateException
	 */
	public static WorkflowTransaction findById(final Session session, final Long id) throws HibernateException {
		// Unlike findByPrimaryKey, this queries at once and returns null for an unknown id instead
		// of a proxy.
		final StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("FROM com.tcs.stest.base.entity.workflow.WorkflowTransaction wt ");
		queryBuffer.append("WHERE id = :id ");
		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("id", id);
		return (WorkflowTransaction)query.uniqueResult();
	}
		
    /**
	 * Desc: Utility method to listout workflow transaction based on BusinessKey/EntryTime
	 * @param session
	 * @param businessKeyId
	 * @param entryTime
	 * @return
	 * @throws HibernateException
	 */
	public static Collection getWorkflowTxnsToUpdateTeamId(Session session,Long businessKeyId,Timestamp entryTime)throws HibernateException{
		// Selects transactions after the given entry time that are not pending and have no team
		// id, in id order.
		StringBuffer queryBuffer = new StringBuffer("");
        queryBuffer.append("FROM com.tcs.stest.base.entity.workflow.WorkflowTransaction t ");
        queryBuffer.append("WHERE t.businessKey.id = :businessKeyId ");
        queryBuffer.append("AND t.entryTime >:entryTime ");
        queryBuffer.append("AND status <> :status AND team_id IS NULL ");
        queryBuffer.append("ORDER BY t.id ");
        
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("businessKeyId", businessKeyId);
		query.setParameter("entryTime", entryTime);
		query.setParameter("status", "P");
		return query.list();
	}
}
