/*
 * Static helpers that build new StateTransition objects and read existing ones through a
 * caller-supplied Hibernate Session with HQL queries. A transition links a from-state to a
 * to-state within a project. The lookups differ in scope: by project and entity type, by either
 * end state, by outgoing edge, or by the target states a set of roles may reach.
 */
package com.tcs.stest.alm.entity.workflow;

import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * <p>
 * Factory for StateTransition
 * </p>
 * 
 */
public abstract class StateTransitionFactory {
	/**
	 * The returned object is unsaved; it is only stored once the caller saves it through a
	 * Session.
	 */
	public static StateTransition create() {
		StateTransition object = new StateTransitionImpl();
		return object;
	}

	public static StateTransition findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		// session.load can return an uninitialised proxy without querying, so an unknown id does
		// not yield null here but fails with ObjectNotFoundException when the proxy is first used.
		StateTransition object = (StateTransition) session.load(
				StateTransitionImpl.class, id);
		return object;
	}

	public static Collection getTransitionsForEntity(Session session,
			Long projectId, String entityType) throws HibernateException {
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.workflow.StateTransition st where st.entityType.domainValue = :entityType and st.project.id=:projectId");
		query.setParameter("projectId", projectId);
		query.setParameter("entityType", entityType);
		return query.list();
	}

	public static Collection getTransitionsForState(Session session,
			Long stateId) throws HibernateException {
		Query query = session
				.createQuery(" from com.tcs.stest.alm.entity.workflow.StateTransition st where st.fromState.id = :stateId or st.toState.id =:stateId ");
		query.setParameter("stateId", stateId);
		return query.list();
	}

	/**
	 * Returns the ids of the transitions leaving the state, not target state ids, and ignores
	 * project and role.
	 */
	public static List getOutgoingTransitionIds(Session session, Long stateId)
			throws HibernateException {
		Query query = session
				.createQuery("select st.id from com.tcs.stest.alm.entity.workflow.StateTransition st where st.fromState.id = :stateId");
		query.setParameter("stateId", stateId);
		return query.list();
	}
	
	public static List getNextStates(Session session, Long projectId,Long stateId, Long[] roleIds)
			throws HibernateException {
		// Each row is an Object[] of the target state's id and domainValue, sorted by the
		// DomainValues sequence. A transition counts if any of its roles is in roleIds, so
		// transitions open to several of the caller's roles still give each target once.
		Query query = session
				.createQuery("select dv.id, dv.domainValue from com.tcs.stest.base.entity.DomainValues dv where dv.id in " +
								"(select distinct st.toState.id from com.tcs.stest.alm.entity.workflow.StateTransition st join st.role r where st.fromState.id= :stateId and r.id in (:roleIds) and st.project.id = :projectId) " +
								"order by dv.sequence ");
		query.setParameter("stateId", stateId);
		query.setParameterList("roleIds",roleIds); 
		query.setParameter("projectId",projectId);
		return query.list();
	}
	

}
