package com.tcs.stest.base.entity.workflow;

import java.util.Collection;
import java.util.Date;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This naive DAO pattern based Transaction Factory.
 * 
 * 
 */
public abstract class TransactionFactory {
	/**
	 * Creates a new instance of type <code>TransactionImpl</code>
	 * should be persisted to create the entity
	 * 
	 * @param name
	 * @param description
	 * @param startDate
	 * @param endDate
	 * @param canInitiatorEdit
	 * @param canInitiatorTerminate
	 * @param xmlModel
	 * @return the entity instance
	 */
	public static Transaction create(String name, String description,
			Date startDate, Date endDate, String canInitiatorEdit,
			String canInitiatorTerminate, String xmlModel) {
		// Builds a transient instance only; nothing is saved until the caller persists it through
		// a session.
		Transaction object = new TransactionImpl();
		object.setName(name);
		object.setDescription(description);
		object.setStartDate(startDate);
		object.setEndDate(endDate);
		object.setCanInitiatorEdit(canInitiatorEdit);
		object.setCanInitiatorTerminate(canInitiatorTerminate);
		object.setXmlModel(xmlModel);
		return object;
	}

	/**
	 * Finds the entity by its identifier
	 * 
	 * @param session
	 * @param id
	 * @return the entity instance
	 * @throws HibernateException
	 */
	public static Transaction findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		// Uses session.load, which may return an uninitialised proxy without hitting the database;
		// a missing id then fails only when a property is first read, not here.
		Transaction object = (Transaction) session
				.load(TransactionImpl.class, id);
		return object;
	}
	
	public static Collection findByClientId(Session session, Long clientId)
			throws HibernateException {
		// Each row is an Object[] of business entity id, transaction name, transaction id,
		// business entity display name and role name, in that order. Callers index into it by
		// position.
		Query query = session
				.createQuery("select be.id, t.name,t.id, be.displayName,t.role.name from com.tcs.stest.base.entity.workflow.Transaction t join t.businessEntity be where be.client.id = :clientId");
		query.setParameter("clientId", clientId);
		return query.list();
	}

	/**
	 * Get all the transactions for the roles mentionted in the CSV
	 * 
	 * @param session
	 * @param roleCSV
	 * @return the list of transactions
	 * @throws HibernateException
	 */
	public static Collection getTransactionByOwnerRole(Session session,
			String roleCSV) throws HibernateException {
		Query query = session
				.createQuery("select be.id, t.name,t.id, be.displayName,t.role.name from com.tcs.stest.base.entity.workflow.Transaction t join t.businessEntity be where t.ownerRole.name in (:roleCSV)");
		query.setParameterList("roleCSV", roleCSV.trim().split("\\s*,\\s*"));
		return query.list();
	}

	/**
	 * Finds all the Transaction, corresponding to the given Business Entity
	 * Identifier
	 * 
	 * @param session
	 * @param businessEntityId
	 * @return a <code>Collection</code> of <code>Transaction(s)</code>, or an
	 *         empty <code>Collection</code> if none found.
	 * @throws HibernateException
	 */
	public static Collection findByBusinessEntityId(Session session,
			Long businessEntityId) throws HibernateException {
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.workflow.Transaction ts where ts.businessEntity.id = :businessEntityId");
		query.setParameter("businessEntityId", businessEntityId);
		return query.list();
	}

	/**
	 * Finds by transaction name
	 * 
	 * @param session
	 * @param name
	 * @return Entity instance or null if not exists
	 * @throws HibernateException
	 */
	public static Transaction findByName(Session session, String name)
			throws HibernateException {
		// uniqueResult returns null when no row matches and throws when more than one transaction
		// shares the name.
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.workflow.Transaction ts where ts.name = :name");
		query.setParameter("name", name);
		return (Transaction) query.uniqueResult();
	}

	/**
	 * Finds All the transactions that the user is eligible for.
	 * 
	 * @param session
	 * @param clientId
	 * @param userRoles
	 * @return the list of transactions
	 * @throws HibernateException
	 */
	public static Collection findAllTransactionsForOwner(Session session,
			Long clientId, String[] userRoles) throws HibernateException {
		// Rows hold business entity id, transaction name, transaction id and display name, with no
		// role column. Only transactions whose owner role name is one of userRoles are returned.
		Query query = session
				.createQuery("select be.id, t.name,t.id, be.displayName from com.tcs.stest.base.entity.workflow.Transaction as t join t.businessEntity as be where be.client.id = :clientId and t.ownerRole.name in (:userRoles)");
		query.setParameter("clientId", clientId);
		query.setParameterList("userRoles", userRoles);
		return query.list();
	}
	
	
	/**
	 * Same columns and filter as findByClientId, but the rows come back ordered by transaction
	 * name.
	 */
	public static Collection findTransactionsByClientId(Session session, Long clientId)
		      throws HibernateException {
		    Query query = session
		      .createQuery(
		        "select be.id, t.name,t.id, be.displayName,t.role.name from com.tcs.stest.base.entity.workflow.Transaction t join t.businessEntity be where be.client.id = :clientId order by t.name");
		    query.setParameter("clientId", clientId);
		    return query.list();
		  }
	
	

/**
	 * Finds the transaction with the given Entity Type and Project.
	 * @param session
	 * @param projectId
	 * @param entityType
	 * @return the single Transaction instance; or NULL
	 * @throws HibernateException
	 */
	public static Transaction findTxnForProjectAndEntity(Session session,
			Long projectId, String entityType) throws HibernateException {
		// Returns null when none matches. uniqueResult throws if the project has more than one
		// transaction for this entity type.
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.workflow.Transaction t "
						+ "where t.workflowEntity.project.id = :projectId "
						+ "and t.workflowEntity.entityType.domainValue = :entityType");
		query.setParameter("entityType", entityType);
		query.setParameter("projectId", projectId);
		return (Transaction) query.uniqueResult();
	}
	/**
	 * Returns a collections of workflows and their entity types
	 * 
	 * @param session
	 * @param projectId
	 * @param reqEntityTypeDomainIdPrefix
	 * @return the list of transactions with entity type
	 * @throws HibernateException
	 */
	
	
	public static Collection getWorkflowsWithEntityType(Session session,
			Long projectId, String reqEntityTypeDomainIdPrefix)
			throws HibernateException {
		// This is native SQL against table names, not HQL, so column and table names must match
		// the schema. The column positions are transaction name, id, display label, start date,
		// end date, is_valid, entity_type_fk, entity type domain value and icon.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT txn.name, txn.id,");

		// The display label takes the first non-null value in this order: requirement type name,
		// environment type name plus " Deployment", request type name, provisioning type plus "
		// Provisioning", deprovisioning type plus " Deprovisioning", else the raw domain value.
		queryBuffer
				.append("CASE  WHEN rt.display_name IS not NULL THEN rt.display_name WHEN et.name is not null Then et.name||:envEntityTypeDeployDisplaySuffix ");
		queryBuffer.append("WHEN crt.name IS not NULL THEN crt.name ");
		queryBuffer
				.append("WHEN etp.name IS not NULL THEN etp.name||:envEntityTypeProvDisplaySuffix ");
		queryBuffer
				.append("WHEN etdp.name IS not NULL THEN etdp.name||:envEntityTypeDeprovDisplaySuffix ");
		queryBuffer
				.append("ELSE  dv.domain_value END, txn.start_date, txn.end_date,");
		queryBuffer
				.append(" we.is_valid, we.entity_type_fk, dv.domain_value AS entityType , rt.icon ");
		queryBuffer.append("FROM workflow_entity we ");
		queryBuffer
				.append("JOIN transaction txn ON we.id = txn.workflow_entity_fk ");
		queryBuffer
				.append("JOIN domain_values dv ON we.entity_type_fk = dv.id ");
		// Each outer join matches when domain_id equals a prefix concatenated with that table's
		// id. For example, with prefix "ENV-TYPE-ENTITY-TYPE-" and environment type id 7, it
		// matches domain_id "ENV-TYPE-ENTITY-TYPE-7".
		queryBuffer
				.append("LEFT OUTER JOIN requirement_type rt ON dv.domain_id = :reqEntityTypeDomainIdPrefix||rt.id ");
		queryBuffer
				.append("LEFT OUTER JOIN environment_type et ON dv.domain_id = :envEntityTypeDomainIdPrefix||et.id ");
		queryBuffer
				.append("LEFT OUTER JOIN environment_type etp ON dv.domain_id = :envEntityTypeProvDomainIdPrefix||etp.id ");
		queryBuffer
				.append("LEFT OUTER JOIN environment_type etdp ON dv.domain_id = :envEntityTypeDeprovDomainIdPrefix||etdp.id ");
		queryBuffer
				.append("LEFT OUTER JOIN cportal_request_type crt ON dv.domain_id = :requestEntityTypeDomainIdPrefix||crt.id ");
		queryBuffer.append("WHERE we.project_fk = :projectId ");
		// A null is_active counts as active, so rows that were never flagged are still listed.
		queryBuffer
		.append("AND (we.is_active IS NULL OR we.is_active = :activeFlag) ");
		// Rows without a requirement type have a null rt.delete_flag. The null check keeps those
		// rows, because the <> comparison alone would drop them.
		queryBuffer
		.append("and (rt.delete_flag<>:deleteFlag or rt.delete_flag is null)");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqEntityTypeDomainIdPrefix",
				reqEntityTypeDomainIdPrefix);
		query.setParameter("envEntityTypeDomainIdPrefix",
				"ENV-TYPE-ENTITY-TYPE-");
		query.setParameter("envEntityTypeProvDomainIdPrefix",
				"ENV-TYPE-PROV-ENTITY-TYPE-");
		query.setParameter("envEntityTypeDeprovDomainIdPrefix",
				"ENV-TYPE-DEPROV-ENTITY-TYPE-");
		query.setParameter("envEntityTypeDeployDisplaySuffix",
				" Deployment");
		query.setParameter("envEntityTypeProvDisplaySuffix",
				" Provisioning");
		query.setParameter("envEntityTypeDeprovDisplaySuffix",
				" Deprovisioning");
		query.setParameter("requestEntityTypeDomainIdPrefix",
				"CPORTAL-REQUEST-ENTITY-TYPE-");
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("activeFlag", "Y");
		
		return query.list();
	}

	/**
	 * Finds all the active transactions of the given Project.
	 * @param session
	 * @param projectId
	 * @return the list of transactions
	 * @throws HibernateException
	 */
	public static Collection findTxnForProject(Session session, Long projectId) throws HibernateException {
		// As in the SQL version, a null isActive on the workflow entity is treated as active.
		StringBuffer queryBuffer= new StringBuffer("from com.tcs.stest.base.entity.workflow.Transaction t ").
				append("where t.workflowEntity.project.id = :projectId ").
				append("AND (t.workflowEntity.isActive IS NULL OR t.workflowEntity.isActive = :activeFlag) ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("activeFlag", "Y");
		return query.list();
	}

	/**
	 * Find the Transaction associated with the given WorkflowEntityId
	 * @param session
	 * @param workflowEntityId
	 * @return the single Transaction instance; or NULL
	 * @throws HibernateException
	 */
	public static Transaction findByWorkflowEntityId(Session session,
			Long workflowEntityId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer(
				"FROM com.tcs.stest.base.entity.workflow.Transaction ts ");
		queryBuffer.append("WHERE ts.workflowEntity.id = :workflowEntityId ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("workflowEntityId", workflowEntityId);
		return (Transaction) query.uniqueResult();
	}
	
	/**
	 * To update Transaction
	 * 
	 * @param session
	 * @param transaction
	 * @throws HibernateException
	 */
	public static void saveTransaction(Session session, Transaction transaction) throws HibernateException {
		// update reattaches a detached instance. It fails if the session already holds another
		// instance with the same id.
		session.update(transaction);
	}
}
