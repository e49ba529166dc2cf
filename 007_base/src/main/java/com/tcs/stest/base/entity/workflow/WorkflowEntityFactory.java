package com.tcs.stest.base.entity.workflow;

import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 *
 * The <code>WorkflowEntityFactory</code> class provides abstraction for
 * WorkflowEntity, a factory pattern utility
 */
public abstract class WorkflowEntityFactory {

    /**
     * Descr: A logger to log details for debugging purpose
     */
    private static final StestLogger LOGGER =
                                     StestLogger
                                             .getLogger(WorkflowEntityFactory.class
                                                                 .getName());

    /**
     * Builds a new, unsaved entity with only its name set; the caller must persist it.
     */
    public static WorkflowEntity create(String name) {

        WorkflowEntity object = new WorkflowEntityImpl();

        object.setName(name);

        return object;
    }

    /**
     * Hibernate load() may return an uninitialised proxy without hitting the database, so a
     * missing id only fails when the proxy is first used.
     */
    public static WorkflowEntity findByPrimaryKey(final Session session,
                                                  final Long id)
            throws HibernateException {
        final WorkflowEntity object =
                             (WorkflowEntity) session.load(WorkflowEntityImpl.class,
                                                           id);
        return object;
    }

    /**
     * Descr: This method returns name and id of the transaction for the
     * supplied project and entity type
     *
     * @param session
     * @param projectId
     * @param entityType
     * @return
     * @throws HibernateException
     */
    public static Object[] findTransaction(Session session, Long projectId,
                                           String entityType)
            throws HibernateException {

        // Logs the inputs before the query so a failed lookup can be traced to its project and
        // entity type.
        LOGGER.debug("entityType >> " + entityType + " projectId>> " + projectId);

        // Native SQL. Current time is formatted and parsed back with DATE_FORMAT, so it is
        // compared with the start and end dates only to that format's precision. A null end_date
        // counts as open-ended. Only valid workflow entities ('Y') are matched.
        Query query = session
                .createSQLQuery("select txn.id, txn.name from transaction txn join "
                        + "workflow_entity we on txn.workflow_entity_fk= we.id and "
                        + "we.project_fk=:projectId and we.entity_type_fk=(select id from domain_values where domain_id=:entityType) and we.is_valid = 'Y' and "
                        + "txn.start_date <= to_date(to_char(current_timestamp, '"+ApplicationProperties.DATE_FORMAT+"'),'"+ApplicationProperties.DATE_FORMAT+"') and (txn.end_date >= to_date(to_char(current_timestamp, '"+ApplicationProperties.DATE_FORMAT+"'),'"+ApplicationProperties.DATE_FORMAT+"') or txn.end_date is null)");

        // Both names must match the placeholders in the SQL text, or Hibernate rejects the query
        // when it runs.
        query.setParameter("projectId", projectId);
        query.setParameter("entityType", entityType);

        LOGGER.debug("query >> " + query);

        // Returns [id, name], or null if no transaction is active. uniqueResult() throws if more
        // than one active transaction matches.
        return (Object[])query.uniqueResult();

    }
    /**
     * Matches the entity type by its domain value, not its id. uniqueResult() throws if the
     * project has more than one workflow entity with that type.
     */
    public static WorkflowEntity findByProjectAndEntityName(
            final Session session, final String entityName, final Long projectId)
            throws HibernateException {

		final Query query = session
				.createQuery("from com.tcs.stest.base.entity.workflow.WorkflowEntity we "
						        + "where we.project.id = :projectId and we.entityType.domainValue = :entityName");

        query.setParameter("projectId", projectId);
        query.setParameter("entityName", entityName);
        return (WorkflowEntity) query.uniqueResult();
    }

    /**
     * Descr: Returns the id and name of the transaction steps of the
     * workflow entity, ordered by step number.
     *
     * @param session
     * @param entityName
     * @param projectId
     * @return
     * @throws HibernateException
     */
    public static List getStepsByProjectAndEntityName(final Session session,
                                                      final String entityName,
                                                      final Long projectId)
            throws HibernateException {

        // Each row is [step id, step name]. The order by step number gives callers the steps in
        // workflow sequence.
        final Query query = session
                .createQuery("select txnStep.id, txnStep.name "
		                + " from com.tcs.stest.base.entity.workflow.WorkflowEntity we join we.transaction.transactionStep txnStep"
		                + " where we.project.id = :projectId and we.entityType.domainValue = :entityName"
		                + " order by txnStep.stepNumber");

        query.setParameter("projectId", projectId);
        query.setParameter("entityName", entityName);
        // Marked cacheable, so a cached result may be returned instead of rerunning the query.
        // This only takes effect where the query cache is enabled.
        query.setCacheable(true);
        return query.list();
    }

    /**
     * Descr: Returns the id, round robin, decision logic and edit flags of
     * the named step.
     *
     * @param session
     * @param projectId
     * @param stepName
     * @param entityName
     * @return Object[]
     * @throws HibernateException
     */
    public static Object[] findIdAndRRAndDLByprojectIdAndstepName(
            final Session session, final Long projectId, final String stepName,
            final String entityName)
            throws HibernateException {

        // The order of the selected columns fixes the array indexes callers read: 0 id, 1 round
        // robin, 2 decision logic, 3 delegatable, 4 step number, then the description, priority,
        // release build, severity, status and summary edit flags (5 to 10).
        final Query query = session
                .createQuery("select ts.id, ts.isRoundRobin, ts.decisionLogic "
		                + ", ts.isDelegatable, ts.stepNumber,ts.defDescriptionEditFlag, ts.defPriorityEditFlag, ts.defReleaseBuildEditFlag"
				        + ", ts.defSeverityEditFlag, ts.defStatusEditFlag,ts.defSummaryEditFlag "
                        + " from com.tcs.stest.base.entity.workflow.WorkflowEntity we join we.transaction.transactionStep ts"
		                + " where we.project.id = :projectId and we.entityType.domainValue = :entityName and ts.name = :stepName");

        query.setParameter("projectId", projectId);
        query.setParameter("entityName", entityName);
        query.setParameter("stepName", stepName);
        // Returns null when no step of that name exists. A step name repeated within one project
        // and entity type makes uniqueResult() throw.
        return (Object[]) query.uniqueResult();
    }
    /**
     * Descr: Returns the id of the named step.
     *
     * @param session
     * @param projectId
     * @param stepName
     * @param entityName
     * @return Id
     * @throws HibernateException
     */
    public static Long findIdByprojectIdAndStepName(final Session session,
                                                    final Long projectId,
                                                    final String stepName,
                                                    final String entityName)
            throws HibernateException {

        // Same join and filter as the lookup above, but selects only the step id.
        final Query query = session
                .createQuery("select ts.id"
                        + " from com.tcs.stest.base.entity.workflow.WorkflowEntity we join we.transaction.transactionStep ts"
		                + " where we.project.id = :projectId and we.entityType.domainValue = :entityName and ts.name = :stepName");

        query.setParameter("projectId", projectId);
        query.setParameter("entityName", entityName);
        query.setParameter("stepName", stepName);
        return (Long) query.uniqueResult();
    }
    
    /**
     * Descr: This method return the step objects for the specified step name.
     * 
     * @param session
     * @param projectId
     * @param stepName
     * @param entityName
     * @return
     * @throws HibernateException
     */
    public static TransactionStep findStepByprojectIdAndStepName(
        final Session session, final Long projectId, final String stepName,
        final String entityName)
        throws HibernateException {

    // Returns the whole step entity rather than selected columns, so it is loaded into the
    // session.
    final Query query = session
            .createQuery("select ts"
                    + " from com.tcs.stest.base.entity.workflow.WorkflowEntity we join we.transaction.transactionStep ts"
                    + " where we.project.id = :projectId and we.entityType.domainValue = :entityName and ts.name = :stepName");

    query.setParameter("projectId", projectId);
    query.setParameter("entityName", entityName);
    query.setParameter("stepName", stepName);
    return (TransactionStep) query.uniqueResult();
}
    /**
     * Descr: Returns the id of the workflow entity for the project and
     * entity type.
     *
     * @param session
     * @param entityTypeId
     * @param projectId
     * @return
     * @throws HibernateException
     */
    public static Long findByProjectAndEntityTypeId(final Session session,
                                                    final Long entityTypeId,
                                                    final Long projectId)
            throws HibernateException {

        // Unlike the name-based lookups, this matches the entity type by id.
        final Query query = session
                .createQuery("select we.id"
		                + " from com.tcs.stest.base.entity.workflow.WorkflowEntity we "
		                + "where we.project.id = :projectId and we.entityType.id = :entityTypeId");

        query.setParameter("entityTypeId", entityTypeId);
        query.setParameter("projectId", projectId);
        return (Long) query.uniqueResult();
    }

    /**
     * Descr: Returns the name of the workflow entity for the project and
     * entity type.
     *
     * @param session
     * @param entityTypeId
     * @param projectId
     * @return
     * @throws HibernateException
     */
    public static String findNameByProjectAndEntityTypeId(final Session session,
                                                    final Long entityTypeId,
                                                    final Long projectId)
            throws HibernateException {

        // Returns null if no workflow entity exists for the project and entity type.
        final Query query = session
                .createQuery("select we.name"
		                + " from com.tcs.stest.base.entity.workflow.WorkflowEntity we "
		                + "  where we.project.id = :projectId and we.entityType.id = :entityTypeId");

        query.setParameter("entityTypeId", entityTypeId);
        query.setParameter("projectId", projectId);
        return (String) query.uniqueResult();
    }

    /**
     * Descr: This utility method gets the WorkflowEntity objects specified by project and entity types
     * @param session
     * @param projectId
     * @param entityTypeIdList
     * @return
     * @throws HibernateException
     */
    public static List findByProjectAndEntityTypeIdList(final Session session,
                                                        final Long projectId,
                                                        final List entityTypeIdList)
            throws HibernateException {
    	// The IN list is bound with setParameterList, so each id gets its own placeholder.
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("FROM com.tcs.stest.base.entity.workflow.WorkflowEntity we ");
        queryBuffer.append("WHERE we.project.id = :projectId ");
        queryBuffer.append("AND we.entityType.id IN (:entityTypeIdList)");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameterList("entityTypeIdList", entityTypeIdList);
        query.setParameter("projectId", projectId);
        return query.list();
    }
    
    
    /**
     * Uses update(), so the entity must already have a persistent id. Despite the method name, it
     * never inserts.
     */
    public static void saveWorkflowEntity(final Session session,
    		WorkflowEntity workflowEntity)
    throws HibernateException{
      session.update(workflowEntity);
    }
    
}
