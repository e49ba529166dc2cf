/*
 * Builds and reads workflow routing definitions, each tying a completed transaction step and a
 * routing criterion to a status and, through a link table, to the pending step that follows. Every
 * method is static and works inside the Hibernate Session passed in, so transaction scope and
 * flushing belong to the caller. Queries that return one definition use uniqueResult, which gives
 * null when nothing matches and throws when several different definitions match. The others return
 * lists, some of entities and some of Object[] rows of chosen columns.
 */
package com.tcs.stest.base.entity.workflow;

import com.tcs.stest.base.util.StestLogger;

import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract 
class RoutingDefinitionFactory 
{

	public static RoutingDefinition create( String routingCriterion, Long previousStepsRequired, String transitionDirection, String deleteParallelFlow, Integer escalateAfter, String pendingStepsOverride, String buttonName )
	{
		// Only builds the object in memory; it has no id and is not stored until the caller saves
		// it through a session.
		RoutingDefinition object = new RoutingDefinitionImpl();
		object.setRoutingCriterion( routingCriterion );
		object.setPreviousStepsRequired( previousStepsRequired );
		object.setTransitionDirection( transitionDirection );
		object.setDeleteParallelFlow( deleteParallelFlow );
		object.setEscalateAfter( escalateAfter );
		object.setPendingStepsOverride( pendingStepsOverride );
		object.setButtonName(buttonName);
		return object;
	}

  public static RoutingDefinition findByPrimaryKey( Session session, Long id ) throws HibernateException
  {
      // load may hand back an uninitialized proxy without reading the database; a missing id then
      // surfaces as ObjectNotFoundException on first access instead of null.
      RoutingDefinition object = ( RoutingDefinition )( session.load( RoutingDefinitionImpl.class, id ) );
      return object;
  }

  public static Collection findByTransactionId( Session session, Long txnId ) throws HibernateException
  {
      // Ordering by the completed step's id keeps definitions leaving the same step together, for
      // example all of step 7's routes before those of step 9.
      Query query = session.createQuery( "from com.tcs.stest.base.entity.workflow.RoutingDefinition rd where rd.transaction.id = :txnId order by rd.completedTxnStep.id" );
      query.setParameter( "txnId", txnId );
      return query.list();
  }
  
  public static Collection findByAttributeId( Session session, Long attributeId ) throws HibernateException
  {
      // Walks from the definition's completed step to its transaction, business entity, attribute
      // categories and their attributes; with no distinct, a definition comes back once per
      // matching joined row.
      Query query = session.createQuery( "select rd from com.tcs.stest.base.entity.workflow.RoutingDefinition rd join rd.completedTxnStep.transaction.businessEntity.attributeCategories atc join atc.attributes at where at.id = :attributeId" );
      query.setParameter( "attributeId", attributeId );
      return query.list();
  }
  
  public static Collection findByCategoryId( Session session, Long categoryId ) throws HibernateException
  {
      // Follows the same path as findByAttributeId but stops at the category, returning
      // definitions whose business entity owns that category.
      Query query = session.createQuery( "select rd from com.tcs.stest.base.entity.workflow.RoutingDefinition rd join rd.completedTxnStep.transaction.businessEntity.attributeCategories atc where atc.id = :categoryId" );
      query.setParameter( "categoryId", categoryId );
      return query.list();
  }

  public static Collection getRoutingDefForCompletedStep( Session session, String completedTxnStep, String transactionName, Long clientId )
    throws HibernateException
  {
      // Both names go through upper on each side, so "review" matches "Review"; the client id must
      // match exactly, which keeps other clients' workflows out.
      Query query = session.createQuery("from com.tcs.stest.base.entity.workflow.RoutingDefinition eiv where upper(eiv.completedTxnStep.name) = upper(:completedTxnStep) and upper(eiv.completedTxnStep.transaction.name) = upper(:transactionName) and eiv.completedTxnStep.transaction.businessEntity.client.id = :clientId");
      query.setParameter("completedTxnStep", completedTxnStep);
      query.setParameter("transactionName", transactionName);
      query.setParameter("clientId", clientId);
      return query.list();
  }
  
  public static RoutingDefinition getPendingTxnStepsForRoutingDefinition( Session session, String routingCriterion, String completedTxnStep, String transactionName, Long clientId )
  throws HibernateException
{
    // Returns the single definition for the criterion leaving the named step, with criterion and
    // names compared case-insensitively; no match gives null and two matching definitions make
    // uniqueResult throw.
    Query query = session.createQuery(" from com.tcs.stest.base.entity.workflow.RoutingDefinition eiv where upper(eiv.routingCriterion) = upper(:routingCriterion) and upper(eiv.completedTxnStep.name) = upper(:completedTxnStep) and upper(eiv.completedTxnStep.transaction.name) = upper(:transactionName) and eiv.completedTxnStep.transaction.businessEntity.client.id = :clientId ");
    query.setParameter("routingCriterion", routingCriterion);
    query.setParameter("completedTxnStep", completedTxnStep);
    query.setParameter("transactionName", transactionName);
    query.setParameter("clientId", clientId);
    return (RoutingDefinition)query.uniqueResult();
}  

    public static RoutingDefinition getRoutingDefinitionForStartWorkflow( Session session, String transactionName, String routingCriterion )
     	throws HibernateException {
		 // Theta-joins transaction, definition and step to find the route out of step number 1 of
		 // the named transaction; names are compared exactly here, and the tab characters separate
		 // the concatenated HQL tokens.
		 Query query = session.createQuery(
		"select rd" +
		"\tfrom com.tcs.stest.base.entity.workflow.Transaction t, com.tcs.stest.base.entity.workflow.RoutingDefinition rd , com.tcs.stest.base.entity.workflow.TransactionStep ts" +
		"\t  where t.name = :transactionName " +
		"and rd.transaction.id = t.id " +
		"and rd.completedTxnStep.id = ts.id " +
		"and ts.stepNumber = 1 " +
		"and rd.routingCriterion = :routingCriterion" );

		query.setParameter( "transactionName", transactionName );
		query.setParameter( "routingCriterion", routingCriterion );

		return (RoutingDefinition)query.uniqueResult();
     }

    public static RoutingDefinition getRoutingDefinitionForRouteWorkflow( Session session, Long wTxnId, String routingCriterion )
     	throws HibernateException {
		 // Treats the workflow transaction's current pending step as the step just completed, so
		 // the result is the definition that routes it onward for the criterion, or null if that
		 // step has none.
		 Query query = session.createQuery(
		"select rd " +
		"from com.tcs.stest.base.entity.workflow.WorkflowTransaction wt, com.tcs.stest.base.entity.workflow.RoutingDefinition rd " +
		"where wt.id = :wTxnId " +
		"and wt.pendingTxnStep.id = rd.completedTxnStep.id " +
		"and rd.routingCriterion = :routingCriterion" 
		);

		query.setParameter( "wTxnId", wTxnId );
		query.setParameter( "routingCriterion", routingCriterion );

		return (RoutingDefinition)query.uniqueResult();
     }

     public static Collection getRoutingDefinitionForPendingStep( Session session, Long pendingStepId )
     	throws HibernateException {
		 // Returns the definitions that lead into the given step, that is, those whose pending
		 // step is it.
		 Query query = session.createQuery( "from com.tcs.stest.base.entity.workflow.RoutingDefinition rd where rd.pendingTxnStep.id=:pendingStepId" );
		query.setParameter( "pendingStepId", pendingStepId );
		return query.list();
	}
	
	public static List findRoutingDefinitions( Session session, Long fromStepId )
     	throws HibernateException {
     	
 		// Native SQL, so each row is an Object[] in select order: id, button name, criterion,
 		// round-robin flag, direction, target step id, filter flag, then status flag, text, value,
 		// id and state type.
 		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append( "select rd.id as id, rd.button_name as button_name, rd.routing_criterion as routingCriterion, toStep.is_round_robin as isRoundRobin,  " );
		queryBuffer.append ("rd.transition_direction as txnDir, toStep.id as toStepId, toStep.allow_attributes_filter as allowAttributesFilter, ");
		queryBuffer.append ("statusDV.flag1 as eSignFlag, statusDV.text1 as eSignText,statusDV.domain_value as domVal, statusDV.id as domValPK, statusDV.state_type as stateType ");
		queryBuffer.append( "from routing_definition rd " );
		queryBuffer.append("join transaction_step fromStep on fromStep.id = rd.completed_txn_step_fk ");
		// The left outer joins keep definitions with no linked target step or no status, whose
		// columns then come back null; a definition linked to two target steps yields two rows.
		queryBuffer.append("left outer join pending_txn_step2routing_defin ptstord on ptstord.routing_definitions_fk = rd.id " );
		queryBuffer.append( "left outer join transaction_step toStep on toStep.id = ptstord.pending_txn_step_fk  " );
		queryBuffer.append( "left outer join domain_values statusDV on statusDV.id = rd.status ");
		// Definitions without a button name are left out, and ordering by id keeps the rows stable
		// between calls.
		queryBuffer.append( "where fromStep.id = :fromStepId and rd.button_name is not null " );	
		queryBuffer.append( "order by rd.id ");

		Query query = session.createSQLQuery( queryBuffer.toString());
		query.setParameter( "fromStepId", fromStepId );
		return query.list();
	}

		public static List findRoutingDefinitionsWithGivenStepAsCompleted( Session session, Long completedStepId )
		throws HibernateException {
		// Entity form of the completed-step filter in findRoutingDefinitions, without the
		// button-name restriction.
		Query query = session.createQuery( "from com.tcs.stest.base.entity.workflow.RoutingDefinition rd where rd.completedTxnStep.id = :completedStepId" );
		query.setParameter( "completedStepId", completedStepId );
		return query.list();
	}

	public static RoutingDefinition loadRoutingDefinition( Session session, Long fromStepId, String routingCriterion )
     	throws HibernateException {
		 // The criterion is compared exactly, unlike getPendingTxnStepsForRoutingDefinition; a
		 // second definition for the same step and criterion makes uniqueResult throw.
		 Query query = session.createQuery( "select rd from com.tcs.stest.base.entity.workflow.RoutingDefinition rd join rd.completedTxnStep fromStep where fromStep.id = :fromStepId and rd.routingCriterion = :routingCriterion" );
		query.setParameter( "fromStepId", fromStepId );
		query.setParameter( "routingCriterion", routingCriterion );
		
		return (RoutingDefinition)query.uniqueResult();
	}

	public static List loadRoutingDefinitionForStatus( Session session, Long statusId )
     	throws HibernateException {
		 // Selects ids only, so no definition entities are loaded into the session.
		 Query query = session.createQuery( "select rd.id from com.tcs.stest.base.entity.workflow.RoutingDefinition rd where rd.status = :statusId" );
		query.setParameter( "statusId", statusId );
		
		return query.list();
	}

	public static List loadPendingStepForRD( Session session, Long rdId )
     	throws HibernateException {
		 // Each row is an Object[] of the pending step id and its filter flag; because of the
		 // inner join, a definition without a pending step gives an empty list.
		 Query query = session.createQuery( "select ps.id,ps.allowAttributesFilter from com.tcs.stest.base.entity.workflow.RoutingDefinition rd join rd.pendingTxnStep ps where rd.id = :rdId " );
		query.setParameter( "rdId", rdId );
		
		return query.list();
	}

	public static List getAllStatus( Session session, Long projectId, String entityType )
     	throws HibernateException {
		 // distinct collapses a status shared by several definitions into one value; the entity
		 // type is matched on its domain id string, not its primary key.
		 Query query = session.createQuery( "select distinct rd.status from com.tcs.stest.base.entity.workflow.RoutingDefinition rd join rd.completedTxnStep step join step.transaction txn join txn.workflowEntity we where we.project.id = :projectId and we.entityType.domainId = :entityType"  );
		 query.setParameter( "projectId", projectId );
		 query.setParameter( "entityType", entityType );
		
		return query.list();
	}

	public static List getRDbyStatus( Session session, Long projectId, Long status )
     	throws HibernateException {
		 // Each row holds seven values in select order; the left outer join leaves the three
		 // toStep values null for definitions that have no pending step.
		 Query query = session.createQuery( 
		 		"select   rd.id,  rd.routingCriterion, toStep.isRoundRobin,  toStep.id, toStep.allowAttributesFilter, fromStep.name, fromStep.id " +
		 		" from com.tcs.stest.base.entity.workflow.RoutingDefinition rd " +
		 		" join rd.completedTxnStep fromStep" +
		 		" left outer join rd.pendingTxnStep toStep" +
		 		" join fromStep.transaction txn join txn.workflowEntity we " +
		 		"where we.project.id = :projectId and rd.status=:status" );

		 query.setParameter( "projectId", projectId );
		 query.setParameter( "status", status );
		
		return query.list();
	}

		public static List getRDbyStatusFromStepAndRD( Session session, Long projectId, Long status, String fromStep, String routingCriterion  )
     	throws HibernateException {
		 // Returns the same columns as getRDbyStatus, narrowed by an exact from-step name and
		 // criterion.
		 Query query = session.createQuery( 
		 		"select   rd.id,  rd.routingCriterion, toStep.isRoundRobin, toStep.id, toStep.allowAttributesFilter,  fromStep.name, fromStep.id " +
		 		" from com.tcs.stest.base.entity.workflow.RoutingDefinition rd " +
		 		" join rd.completedTxnStep fromStep" +
		 		" left outer join rd.pendingTxnStep toStep" +
		 		" join fromStep.transaction txn join txn.workflowEntity we " +
		 		"where we.project.id = :projectId and rd.status=:status and rd.routingCriterion=:routingCriterion and fromStep.name=:fromStep"   );

		 query.setParameter( "projectId", projectId );
		 query.setParameter( "status", status );
		 query.setParameter( "fromStep", fromStep );
		 query.setParameter( "routingCriterion", routingCriterion );
		
		return query.list();
	}
	
	public static List getRDbyStepAndRD( Session session, Long projectId,  String fromStep, String routingCriterion, String entityType  )
     	throws HibernateException {
		 // Drops the status filter and restricts by the entity type's domain id instead; the named
		 // parameters can be bound in any order.
		 Query query = session.createQuery( 
		 		"select   rd.id,  rd.routingCriterion, toStep.isRoundRobin, toStep.id, toStep.allowAttributesFilter,  fromStep.name, fromStep.id " +
		 		" from com.tcs.stest.base.entity.workflow.RoutingDefinition rd " +
		 		" join rd.completedTxnStep fromStep" +
		 		" left outer join rd.pendingTxnStep toStep" +
		 		" join fromStep.transaction txn join txn.workflowEntity we " +
		 		"where we.project.id = :projectId and rd.routingCriterion=:routingCriterion and fromStep.name=:fromStep  and we.entityType.domainId = :entityType");

		 query.setParameter( "projectId", projectId );
		 query.setParameter( "fromStep", fromStep );
		 query.setParameter( "entityType", entityType );

		 query.setParameter( "routingCriterion", routingCriterion );
		
		return query.list();
	}

	public static Integer getCountbyStatus( Session session,  Long status )
     	throws HibernateException {
		 // count always yields one row, even when nothing matches; going through its string turns
		 // a count of 3 into Integer 3, and no matches into 0.
		 Query query = session.createQuery( "select  count(rd.id)  from com.tcs.stest.base.entity.workflow.RoutingDefinition rd where rd.status=:status" );

		 query.setParameter( "status", status );
		return new Integer( query.uniqueResult().toString());
	}

	public static RoutingDefinition getRDbyStatusType( Session session, Long projectId, Long status )
     	throws HibernateException {
		 // The left join to the pending step does not change what is selected; two different
		 // definitions with this status in the project make uniqueResult throw.
		 Query query = session.createQuery( "select  rd from com.tcs.stest.base.entity.workflow.RoutingDefinition rd " +
		 " join rd.completedTxnStep fromStep" +
 		" left outer join rd.pendingTxnStep toStep" +
		 " join fromStep.transaction txn join txn.workflowEntity we " +
		  "where we.project.id = :projectId and rd.status=:status" );

		 query.setParameter( "projectId", projectId );
		 query.setParameter( "status", status );
		return (RoutingDefinition)( query.uniqueResult());
	}
	
	/**
	 * Gets the status ids of the routing definitions that end a defect workflow
	 * (no pending step) in the given project.
	 */
	public static List getEndStepStatusOfDefWorkflowRD(Session session, Long projectId)
	throws HibernateException {
	
	// The left join together with pending_txn_step_fk is null keeps only definitions with no
	// linked pending step; without distinct, a status used by several such definitions appears
	// once per definition.
	StringBuffer queryBuffer = new StringBuffer();
	queryBuffer.append(" select statusDV.id FROM Routing_Definition rd ");
	queryBuffer.append(" left outer join pending_txn_step2routing_defin p2rd on rd.id = p2rd.routing_definitions_fk ");
	queryBuffer.append(" JOIN transaction txn ON rd.transaction_fk = txn.id ");
	queryBuffer.append(" join workflow_entity we on txn.workflow_entity_fk = we.id ");
	queryBuffer.append(" JOIN domain_values dv ON we.entity_type_fk = dv.id ");
	queryBuffer.append(" JOIN domain_values statusDV ON rd.status = statusDV.id ");
	queryBuffer.append(" WHERE we.project_fk =:projectId and dv.domain_id = :entityTypeDefect and p2rd.pending_txn_step_fk is null ");
	Query query = session.createSQLQuery(queryBuffer.toString());	
	query.setParameter("projectId", projectId);
	query.setParameter("entityTypeDefect", "ENTITY_TYPE_DEFECT");
	return query.list();

}
	
	public static RoutingDefinition findByCriterionAndCompletedStep(Session session, String routingCriterion, Long completedStep)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("FROM com.tcs.stest.base.entity.workflow.RoutingDefinition rd ");
		queryBuffer.append("WHERE rd.routingCriterion = :routingCriterion ");
		queryBuffer.append("AND rd.completedTxnStep.id = :completedStep");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("routingCriterion", routingCriterion);
		query.setParameter("completedStep", completedStep);
		// Timing wraps only the query execution; if uniqueResult throws, endMethodInstrument is
		// not reached.
		StestLogger.getLogger().startMethodInstrument("RoutingDefinitionFactory", "findByCriterionAndCompletedStep");
		RoutingDefinition result = (RoutingDefinition)query.uniqueResult();
		StestLogger.getLogger().endMethodInstrument("RoutingDefinitionFactory", "findByCriterionAndCompletedStep");
		return result;
	}

	public static List findByTransactionIdCompletedStepAndPendingStep(Session session, Long transactionId,
			Long completedStep, Long pendingStepFk) throws HibernateException {
		// Filtering on the link table's column in WHERE removes the null rows the left join would
		// keep, so only definitions linked to that pending step return their ids.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select rd.id FROM Routing_Definition rd ");
		queryBuffer.append(" left outer join pending_txn_step2routing_defin p2rd on rd.id = p2rd.routing_definitions_fk ");
		queryBuffer.append(" WHERE rd.transaction_fk = :transactionId ");
		queryBuffer.append(" AND rd.completed_txn_step_fk = :completedStep ");
		queryBuffer.append(" AND p2rd.pending_txn_step_fk = :pendingStepFk");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("transactionId", transactionId);
		query.setParameter("completedStep", completedStep);
		query.setParameter("pendingStepFk", pendingStepFk);
		return query.list(); 
	}
}
