/*
 * Loads forward user step mappings and queries them by routing definition and pending transaction
 * step using HQL. One finder filters on the scalar properties routingDefinitionId and
 * pendingStepId. The other two navigate the routingdefinition association, and the last also
 * navigates pendingTxnStep, so both the scalar properties and the associations have to be mapped
 * on the entity.
 */
package com.tcs.stest.base.entity.workflow;

import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory for entity ForwardUserStepMappings
 */
public abstract class ForwardUserStepMappingFactory {

    /**
     * Load through generated finder method of this entity by id
     * 
     * @throws HibernateException
     */
    public static ForwardUserStepMapping findByPrimaryKey(final Session session, final Long id)
            throws HibernateException {
        // session.load may return a proxy, and a missing id only raises ObjectNotFoundException
        // when the proxy is first used.
        ForwardUserStepMapping object = (ForwardUserStepMapping) session.load(ForwardUserStepMappingImpl.class, id);
        return object;
    }

    /**
     * Find ForwardUserStepMappings using designed query.
     * 
     * @throws HibernateException
     */
    public static Collection findMappingsByRoutingDefinition(final Session session,
            final Long routingDefinitionId, final Long pendingStepId) throws HibernateException {

        // Compares the scalar id properties directly, without joins, and returns an empty list
        // when nothing matches.
        Query query = session
                .createQuery("from com.tcs.stest.base.entity.workflow.ForwardUserStepMapping as forwardUserStepMapping where forwardUserStepMapping.routingDefinitionId = :routingDefinitionId and forwardUserStepMapping.pendingStepId = :pendingStepId");
        query.setParameter("routingDefinitionId", routingDefinitionId);
        query.setParameter("pendingStepId", pendingStepId);

        return query.list();
    }

    /*
     * This method is used to get a collection object for ForwardUserStepMapping
     * based on the routing definition.
     */
    public static Collection findByRouDefnPendingStep(final Session session,
            final RoutingDefinition routingdefinition) throws HibernateException {
        // Binding an entity as the parameter makes Hibernate compare it by its identifier, so any
        // instance carrying the right id selects the same rows.
        Query query = session
                .createQuery("from com.tcs.stest.base.entity.workflow.ForwardUserStepMapping as forwardUserStepMapping where forwardUserStepMapping.routingdefinition = :routingdefinition");

        query.setParameter("routingdefinition", routingdefinition);

        return query.list();
    }

    /**
     * Returns null when no mapping exists and throws if several mappings share the pair.
     */
    public static TransactionStep findUserTxnStepFromPendingStepAndRC(final Session session,
            final Long routingDefinitionId, final Long pendingStepId) {
        StringBuffer queryBuffer = new StringBuffer();
        // Selects the userTxnStep association itself. The paths routingdefinition.id and
        // pendingTxnStep.id resolve to implicit joins.
        queryBuffer
                .append("SELECT fs.userTxnStep FROM com.tcs.stest.base.entity.workflow.ForwardUserStepMapping AS fs ");
        queryBuffer.append("WHERE fs.routingdefinition.id = :routingDefinitionId ");
        queryBuffer.append("AND fs.pendingTxnStep.id = :pendingStepId");

        // This is HQL, so every name in the query is an entity property and not a database column.
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("routingDefinitionId", routingDefinitionId);
        query.setParameter("pendingStepId", pendingStepId);

        return (TransactionStep) query.uniqueResult();

    }
}
