/*
 * Builds and looks up workflow transaction parameters, which are key/value records tied to a
 * workflow transaction, through a Hibernate session. The create method fills a new in-memory
 * instance without saving it, and the HQL queries filter parameters by the owning transaction's
 * id.
 */
package com.tcs.stest.base.entity.workflow;

import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * The <code>WorkflowTxnParamFactory</code> class .
 * 
 * 
 * 
 */
public abstract class WorkflowTxnParamFactory {

    public static WorkflowTxnParam create(String value, String key,
            Long instanceId) {
        WorkflowTxnParam object = new WorkflowTxnParamImpl();
        object.setValue(value);
        object.setKey(key);
        object.setInstanceId(instanceId);
        return object;
    }

    /**
     * session.load may hand back a proxy without querying, so a missing id only fails when the
     * object is first used.
     */
    public static WorkflowTxnParam findByPrimaryKey(final Session session,
            final Long id) throws HibernateException {
        final WorkflowTxnParam object = (WorkflowTxnParam) session.load(
                WorkflowTxnParamImpl.class, id);
        return object;
    }

    /**
     * Keys match without regard to case, so "status" finds a stored "STATUS". uniqueResult gives
     * null when nothing matches and throws when more than one row matches.
     */
    public static WorkflowTxnParam getWorkflowTxnParamForKey(
            final Session session, final Long workflowTxnId, final String key)
            throws HibernateException {
        final Query query = session
                .createQuery("from com.tcs.stest.base.entity.workflow.WorkflowTxnParam as wt where UPPER(wt.key) =UPPER(:key)" +
            		" and wt.workflowTransaction.id= :workflowTxnId");
        query.setParameter("workflowTxnId", workflowTxnId);
        query.setParameter("key", key);
        return (WorkflowTxnParam)query.uniqueResult();
    }

    /**
     * Yields an empty list when the transaction has no parameters.
     */
    public static Collection getAllWorkflowTxnParamForTxnId(
            final Session session, final Long workflowTxnId)
            throws HibernateException {
        final Query query = session
                .createQuery("from com.tcs.stest.base.entity.workflow.WorkflowTxnParam as wt where wt.workflowTransaction.id= :workflowTxnId");
        query.setParameter("workflowTxnId", workflowTxnId);
        return query.list();
    }

}
