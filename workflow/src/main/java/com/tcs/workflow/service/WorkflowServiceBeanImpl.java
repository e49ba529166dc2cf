/*
 * Implements the workflow engine's handle methods on the session the base class opens. Initiating
 * or routing first finds a routing definition that leaves a step. createWorkItems then saves one
 * pending WorkflowTransaction per target step and target, with allocate choosing a user by
 * direction or round robin when no target is given; routing closes the source item first. Claim,
 * release and delegate act on items that pendingItem fetches under a row lock, and release and
 * delegate reissue a fresh pending item for the same step instead of editing the old one;
 * terminate closes every open item of a business key. Worklists are built as native SQL over
 * WORKLIST_QUERY and history in HQL, with appendKeyFilter and bind shared by both.
 */
package com.tcs.workflow.service;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.workflow.BusinessKey;
import com.tcs.stest.base.entity.workflow.BusinessKeyImpl;
import com.tcs.stest.base.entity.workflow.ForwardUserStepMappingFactory;
import com.tcs.stest.base.entity.workflow.RoutingDefinition;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.entity.workflow.Transaction;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransaction;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.workflow.vo.BusinessKeyVO;
import com.tcs.workflow.vo.InboxItemVO;
import com.tcs.workflow.vo.InstanceHistoryVO;
import com.tcs.workflow.vo.TransactionInstanceDetailsVO;
import com.tcs.workflow.vo.UserVO;
import com.tcs.workflow.vo.WorkflowStatusVO;
import com.tcs.workflow.vo.WorkflowTransactionVO;
import com.tcs.workflow.vo.WorklistSearchVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import org.hibernate.LockOptions;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * The workflow engine over the routing definitions the setup stores (Transaction, TransactionStep,
 * RoutingDefinition): each work item is a WorkflowTransaction row, pending (P) on its pending step
 * until it is completed (C), released (R), closed (O), delegated (DG) or reassigned (RE).
 */
public class WorkflowServiceBeanImpl extends WorkflowServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(WorkflowServiceBeanImpl.class.getName());

	/**
	 * Status codes stored on each item: only PENDING items can be routed, claimed, released or
	 * delegated, and PENDING or ON_HOLD count as open for terminate and for reuse of a business
	 * key.
	 */
	private static final String PENDING = "P";
	private static final String ON_HOLD = "H";
	private static final String COMPLETED = "C";
	private static final String RELEASED = "R";
	private static final String CLOSED = "O";
	private static final String DELEGATED = "DG";
	private static final String REASSIGNED = "RE";

	/** Tables are named as such, so that callers' where and order by clauses can name their columns. */
	private static final String WORKLIST_QUERY = "select workflow_transaction.id as wt_id, workflow_transaction.entry_time,"
			+ " business_key.id as bk_id, business_key.key1, business_key.key2, business_key.key3, business_key.key4,"
			+ " business_key.key5, business_key.key6, business_key.key7, business_key.key8,"
			+ " transaction_step.name as step_name, source_user.name as source_user_name, target_user.user_id as target_user_id"
			+ " from workflow_transaction join business_key on business_key.id = workflow_transaction.business_key_fk"
			+ " join transaction_step on transaction_step.id = workflow_transaction.pending_txn_step_fk"
			+ " left join app_user source_user on source_user.id = workflow_transaction.source_user_fk"
			+ " left join app_user target_user on target_user.id = workflow_transaction.target_user_fk"
			+ " where workflow_transaction.status = :status";

	/**
	 * With no completed step in the VO, routing starts from the transaction's first step,
	 * otherwise from the named step. A missing transaction or route yields an unsuccessful status
	 * instead of an exception, and nothing is written in that case.
	 */
	@Override
	protected WorkflowStatusVO handleInitiateWorkflow(Session session, WorkflowTransactionVO workflowTransactionVO,
			Date initiationDate) {
		BusinessKeyVO keyVO = workflowTransactionVO.getBusinessKey();
		String txnName = workflowTransactionVO.getTransactionName();
		// A non-numeric key4 makes findTransaction throw NumberFormatException from Long.valueOf,
		// which the base class wraps.
		Transaction txn = findTransaction(session, txnName, keyVO == null ? null : keyVO.getKey4());
		if (txn == null) {
			return status(false, "No workflow transaction named " + txnName, null);
		}
		TransactionStep fromStep = workflowTransactionVO.getCompletedStepVO() == null
				? TransactionStepFactory.findFirstStepInTransaction(session, txn.getId())
				: findStep(session, txn.getId(), workflowTransactionVO.getCompletedStepVO().getStepName());
		String routingCriterion = workflowTransactionVO.getRoutingCriterion();
		// fromStep is null when the named step is not in the transaction; rd then stays null and
		// the failure message shows the step as (none).
		RoutingDefinition rd = fromStep == null ? null
				: RoutingDefinitionFactory.loadRoutingDefinition(session, fromStep.getId(), routingCriterion);
		if (rd == null) {
			return status(false, noRoute(txnName, fromStep, routingCriterion), null);
		}
		// The business key is saved only once a route has been found.
		BusinessKey businessKey = findOrCreateBusinessKey(session, keyVO);
		// The new items take the given initiation date as entry time, not the current clock.
		Collection ids = createWorkItems(session, txn, businessKey, fromStep, rd, workflowTransactionVO,
				new Timestamp(initiationDate.getTime()));
		LOGGER.debug("Initiated " + txnName + " for business key " + businessKey.getId() + ": " + ids);
		return status(true, "Workflow initiated", ids);
	}

	@Override
	protected WorkflowStatusVO handleRouteWorkflow(Session session, WorkflowTransactionVO workflowTransactionVO) {
		Long workflowTxnId = workflowTransactionVO.getWorkflowTransactionId();
		// pendingItem locks the row, so two concurrent routes of one item run one after the other;
		// the second then finds status C and returns an unsuccessful status.
		WorkflowTransaction item = pendingItem(session, workflowTxnId);
		if (item == null) {
			return status(false, "The work item " + workflowTxnId + " is no longer pending", null);
		}
		String routingCriterion = workflowTransactionVO.getRoutingCriterion();
		// The route is looked up by the item's id and the routing criterion, not by a step named
		// in the VO.
		RoutingDefinition rd = RoutingDefinitionFactory.getRoutingDefinitionForRouteWorkflow(session, workflowTxnId,
				routingCriterion);
		if (rd == null) {
			return status(false, noRoute(item.getTransaction().getName(), item.getPendingTxnStep(), routingCriterion),
					null);
		}
		Timestamp now = new Timestamp(System.currentTimeMillis());
		UserVO sourceUser = workflowTransactionVO.getSourceUser();
		// The item is closed as COMPLETED before any successor is created; the source user is
		// recorded as its target only when nobody had claimed it, because close never replaces a
		// target.
		close(item, COMPLETED, workflowTransactionVO.getComments(),
				findUser(session, sourceUser == null ? null : sourceUser.getUserId()), now);
		// Non-null keys in the VO overwrite those of the shared business key, so later items and
		// worklists see the new values; null keys leave stored values alone.
		copyKeys(workflowTransactionVO.getBusinessKey(), item.getBusinessKey());
		// The closed item's pending step becomes the completed step of each new item.
		Collection ids = createWorkItems(session, item.getTransaction(), item.getBusinessKey(),
				item.getPendingTxnStep(), rd, workflowTransactionVO, now);
		LOGGER.debug("Routed " + workflowTxnId + " by " + routingCriterion + ": " + ids);
		return status(true, "Workflow routed", ids);
	}

	/**
	 * Takes an unassigned pending item for the user, who must hold one of its claimable roles unless
	 * isAdmin. True also when the user holds it already.
	 */
	@Override
	protected boolean handleClaimWorkItem(Session session, Long workflowTxnId, String toUserId, boolean isAdmin) {
		// The user is looked up through AppUserFactory directly, unlike findUser, so a null result
		// returns false rather than throwing.
		WorkflowTransaction item = pendingItem(session, workflowTxnId);
		AppUser user = AppUserFactory.findByUserId(session, toUserId);
		if (item == null || user == null) {
			return false;
		}
		// A claimed item is never taken over: the call reports true only to its current holder.
		if (item.getTargetUser() != null) {
			return user.equals(item.getTargetUser());
		}
		// An item with no claimable roles can be claimed by anyone; otherwise the user needs a
		// role in common with it. Example: claimable roles {Reviewer} and user roles {Tester} give
		// false unless isAdmin.
		if (!isAdmin && !item.getClaimableRoles().isEmpty()
				&& Collections.disjoint(item.getClaimableRoles(), user.getRole())) {
			return false;
		}
		// The item is attached and locked, so the new target is written by the base class's flush
		// when the session closes.
		item.setTargetUser(user);
		return true;
	}

	@Override
	protected Collection handleGetWorklist(Session session, WorklistSearchVO worklistSearchVO) {
		// Only items assigned to the search's userId, and they are marked not claimable.
		return findWorklist(session, worklistSearchVO, " and target_user.user_id = :userId", false);
	}

	/**
	 * Unassigned pending items whose claimable roles include one of the user's roles.
	 */
	@Override
	protected Collection handleGetUserRoleWorklist(Session session, WorklistSearchVO worklistSearchVO) {
		// The exists subquery keeps an item in the result once, however many of the user's roles
		// it shares.
		return findWorklist(session, worklistSearchVO, " and workflow_transaction.target_user_fk is null and exists"
				+ " (select 1 from claimable_roles2workflow_trans claimable"
				+ " join appuser2role user_role on user_role.role_fk = claimable.claimable_roles_fk"
				+ " join app_user on app_user.id = user_role.appuser_fk"
				+ " where claimable.workflow_transactions_fk = workflow_transaction.id and app_user.user_id = :userId)",
				true);
	}

	/**
	 * Every work item of the business key (given, or that of workflowTxnId), oldest first.
	 */
	@Override
	protected InstanceHistoryVO handleGetInstanceHistory(Session session, Long workflowTxnId,
			BusinessKeyVO businessKeyVO) {
		// An empty history, not null, is returned when nothing matches.
		InstanceHistoryVO historyVO = new InstanceHistoryVO();
		Collection details = new ArrayList();
		historyVO.setTxnInstanceVOs(details);
		Map params = new HashMap();
		StringBuffer hql = new StringBuffer("from com.tcs.stest.base.entity.workflow.WorkflowTransaction wt where 1 = 1");
		if (workflowTxnId != null) {
			hql.append(" and wt.businessKey.id = (select w.businessKey.id from com.tcs.stest.base.entity.workflow.WorkflowTransaction w where w.id = :workflowTxnId)");
			params.put("workflowTxnId", workflowTxnId);
		}
		appendKeyFilter(hql, "wt.businessKey.", businessKeyVO, params);
		// With neither an item id nor any key value the query would match every item, so an empty
		// history is returned instead.
		if (params.isEmpty()) {
			return historyVO;
		}
		hql.append(" order by wt.id");
		for (Iterator it = bind(session.createQuery(hql.toString()), params).list().iterator(); it.hasNext();) {
			WorkflowTransaction item = (WorkflowTransaction) it.next();
			TransactionInstanceDetailsVO detail = new TransactionInstanceDetailsVO();
			detail.setWorkflowTransactionId(item.getId());
			detail.setTransactionStep(item.getPendingTxnStep().getName());
			detail.setCompletedTransactionStep(
					item.getCompletedTxnStep() == null ? null : item.getCompletedTxnStep().getName());
			detail.setSourceUser(item.getSourceUser() == null ? null : item.getSourceUser().getName());
			detail.setTargetUser(item.getTargetUser() == null ? null : item.getTargetUser().getName());
			StringBuffer roles = new StringBuffer();
			for (Iterator r = item.getClaimableRoles().iterator(); r.hasNext();) {
				// Claimable roles are joined into one string such as Reviewer, Approver, in the
				// collection's iteration order.
				roles.append(roles.length() == 0 ? "" : ", ").append(((Role) r.next()).getName());
			}
			detail.setTargetUserRole(roles.toString());
			detail.setStatus(item.getStatus());
			detail.setComments(item.getComments());
			detail.setEntryTime(item.getEntryTime());
			detail.setCompletionTime(item.getCompletionTime());
			details.add(detail);
		}
		return historyVO;
	}

	/**
	 * Gives a claimed pending item back: to toUserId when given, else to the roles of its step.
	 */
	@Override
	protected boolean handleReleaseWorkItem(Session session, Long workflowTxnId, String toUserId) {
		WorkflowTransaction item = pendingItem(session, workflowTxnId);
		// Only a claimed pending item can be released; an unclaimed one returns false.
		if (item == null || item.getTargetUser() == null) {
			return false;
		}
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// The old row keeps its holder as target and gets status R; the replacement goes to
		// toUserId, or to the step's roles when toUserId is null or blank. An unknown, non-blank
		// toUserId throws from findUser.
		close(item, RELEASED, null, null, now);
		reissue(session, item, findUser(session, toUserId), now);
		return true;
	}

	@Override
	protected boolean handleDelegateWorkItem(Session session, Long workflowTxnId, String toUserId, String comments,
			boolean delegation) {
		// Unlike release, the item need not be claimed, and an unknown toUserId returns false
		// instead of throwing.
		WorkflowTransaction item = pendingItem(session, workflowTxnId);
		AppUser toUser = AppUserFactory.findByUserId(session, toUserId);
		if (item == null || toUser == null) {
			return false;
		}
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// Delegation and reassignment differ only in the status stored on the old row, DG or RE;
		// the comments stay on the closed row and the replacement for toUser starts without any.
		close(item, delegation ? DELEGATED : REASSIGNED, comments, null, now);
		reissue(session, item, toUser, now);
		return true;
	}

	/**
	 * False when the forward routes of the transaction (all but the backward ones, B and C) form a
	 * cycle.
	 */
	@Override
	protected boolean handleValidateTransaction(Session session, Long transactionId) {
		// Maps each completed step id to the pending step ids that its forward routes reach;
		// several routes from one step add to the same list.
		Map next = new HashMap();
		for (Iterator it = RoutingDefinitionFactory.findByTransactionId(session, transactionId).iterator(); it
				.hasNext();) {
			RoutingDefinition rd = (RoutingDefinition) it.next();
			if ("B".equals(rd.getTransitionDirection()) || "C".equals(rd.getTransitionDirection())) {
				continue;
			}
			Collection toSteps = (Collection) next.get(rd.getCompletedTxnStep().getId());
			if (toSteps == null) {
				toSteps = new ArrayList();
				next.put(rd.getCompletedTxnStep().getId(), toSteps);
			}
			for (Iterator steps = rd.getPendingTxnStep().iterator(); steps.hasNext();) {
				toSteps.add(((TransactionStep) steps.next()).getId());
			}
		}
		// done is shared across all start steps, so each step is explored once; path is new for
		// each start and holds only the current chain.
		Set done = new HashSet();
		for (Iterator it = next.keySet().iterator(); it.hasNext();) {
			if (reachesItself(it.next(), next, new HashSet(), done)) {
				LOGGER.debug("The routing definitions of transaction " + transactionId + " form a cycle");
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks that the tenant's database answers through the engine's Hibernate configuration.
	 */
	@Override
	protected void handleLoadHibernateConfiguration(Session session) {
		// Any failure to reach the database propagates and is wrapped by the base class; a
		// returned row means the session works.
		session.createSQLQuery("select 1").uniqueResult();
	}

	/**
	 * Closes every pending or held item of the business key of the given item.
	 */
	@Override
	protected boolean handleTerminateWorkflow(Session session, Long workflowTransactionId, String userId,
			String comments) {
		WorkflowTransaction item = WorkflowTransactionFactory.findById(session, workflowTransactionId);
		if (item == null) {
			return false;
		}
		Query query = session.createQuery("from com.tcs.stest.base.entity.workflow.WorkflowTransaction wt"
				+ " where wt.businessKey.id = :businessKeyId and wt.status in (:openStatus)");
		query.setParameter("businessKeyId", item.getBusinessKey().getId());
		// Open means PENDING or ON_HOLD; completed, released and closed rows are left unchanged.
		query.setParameterList("openStatus", new String[] { PENDING, ON_HOLD });
		List open = query.list();
		AppUser user = findUser(session, userId);
		Timestamp now = new Timestamp(System.currentTimeMillis());
		for (Iterator it = open.iterator(); it.hasNext();) {
			// Each open item is closed as O with the same comments and time; the user becomes its
			// target only where none was set.
			close((WorkflowTransaction) it.next(), CLOSED, comments, user, now);
		}
		// False when the business key had no open item, even though the given item exists.
		return !open.isEmpty();
	}

	/**
	 * Depth-first search that returns true when following forward routes from stepId comes back to
	 * a step on the current path. Example: routes 1→2, 2→3, 3→1 build path {1,2,3} and then meet 1
	 * again, so true. A step already in done but not on the path was fully explored without a
	 * cycle and is skipped.
	 */
	private boolean reachesItself(Object stepId, Map next, Set path, Set done) {
		if (path.contains(stepId)) {
			return true;
		}
		if (!done.add(stepId)) {
			return false;
		}
		path.add(stepId);
		Collection toSteps = (Collection) next.get(stepId);
		if (toSteps != null) {
			for (Iterator it = toSteps.iterator(); it.hasNext();) {
				if (reachesItself(it.next(), next, path, done)) {
					return true;
				}
			}
		}
		path.remove(stepId);
		return false;
	}

	/**
	 * The newest transaction of that name, in the project when given (business key 4).
	 */
	private Transaction findTransaction(Session session, String txnName, String projectId) {
		Query query = session.createQuery("from com.tcs.stest.base.entity.workflow.Transaction t where t.name = :txnName"
				+ (projectId == null ? "" : " and t.workflowEntity.project.id = :projectId") + " order by t.id desc");
		query.setParameter("txnName", txnName);
		if (projectId != null) {
			query.setParameter("projectId", Long.valueOf(projectId));
		}
		// Only the newest match is loaded, by descending id, so older transactions of the same
		// name are ignored.
		List txns = query.setMaxResults(1).list();
		return txns.isEmpty() ? null : (Transaction) txns.get(0);
	}

	private TransactionStep findStep(Session session, Long txnId, String stepName) {
		Query query = session.createQuery("from com.tcs.stest.base.entity.workflow.TransactionStep ts"
				+ " where ts.transaction.id = :txnId and lower(ts.name) = lower(:stepName)");
		query.setParameter("txnId", txnId);
		query.setParameter("stepName", stepName);
		// Step names match case-insensitively, so two steps that differ only in case make
		// uniqueResult throw NonUniqueResultException.
		return (TransactionStep) query.uniqueResult();
	}

	/**
	 * The entity's business key (keys 1, 2 and 4) when none of its items is open, else a new one.
	 */
	private BusinessKey findOrCreateBusinessKey(Session session, BusinessKeyVO keyVO) {
		BusinessKey businessKey = null;
		// Reuse is tried only when keys 1, 2 and 4 are all present; otherwise a new key is always
		// created.
		if (keyVO != null && keyVO.getKey1() != null && keyVO.getKey2() != null && keyVO.getKey4() != null) {
			Query query = session.createQuery("from com.tcs.stest.base.entity.workflow.BusinessKey bk"
					+ " where bk.key1 = :key1 and bk.key2 = :key2 and bk.key4 = :key4 and not exists"
					+ " (from com.tcs.stest.base.entity.workflow.WorkflowTransaction wt where wt.businessKey = bk"
					+ " and wt.status in (:openStatus)) order by bk.id desc");
			query.setParameter("key1", keyVO.getKey1());
			query.setParameter("key2", keyVO.getKey2());
			query.setParameter("key4", keyVO.getKey4());
			query.setParameterList("openStatus", new String[] { PENDING, ON_HOLD });
			// Among matching keys with no open item, the newest id wins. Example: keys 11 (all
			// items C) and 14 (one item P) match the values; 14 is excluded by the subquery, so 11
			// is reused.
			List keys = query.setMaxResults(1).list();
			businessKey = keys.isEmpty() ? null : (BusinessKey) keys.get(0);
		}
		if (businessKey == null) {
			businessKey = new BusinessKeyImpl();
		}
		// The VO's other keys are copied onto a reused key as well, overwriting the stored values.
		copyKeys(keyVO, businessKey);
		session.saveOrUpdate(businessKey);
		return businessKey;
	}

	private void copyKeys(BusinessKeyVO keyVO, BusinessKey businessKey) {
		if (keyVO == null) {
			return;
		}
		// Each key is copied only when non-null, so a VO can set a key but never clear one.
		if (keyVO.getKey1() != null) businessKey.setKey1(keyVO.getKey1());
		if (keyVO.getKey2() != null) businessKey.setKey2(keyVO.getKey2());
		if (keyVO.getKey3() != null) businessKey.setKey3(keyVO.getKey3());
		if (keyVO.getKey4() != null) businessKey.setKey4(keyVO.getKey4());
		if (keyVO.getKey5() != null) businessKey.setKey5(keyVO.getKey5());
		if (keyVO.getKey6() != null) businessKey.setKey6(keyVO.getKey6());
		if (keyVO.getKey7() != null) businessKey.setKey7(keyVO.getKey7());
		if (keyVO.getKey8() != null) businessKey.setKey8(keyVO.getKey8());
	}

	/**
	 * One pending item per pending step of the routing definition and per target: the given target
	 * users, else the roles of the step when toRole, else the user the allocation picks (or the
	 * roles when it picks none).
	 */
	private Collection createWorkItems(Session session, Transaction txn, BusinessKey businessKey,
			TransactionStep fromStep, RoutingDefinition rd, WorkflowTransactionVO workflowTransactionVO,
			Timestamp entryTime) {
		UserVO sourceUserVO = workflowTransactionVO.getSourceUser();
		// An unknown source userId throws, while a blank one leaves the source empty.
		AppUser sourceUser = findUser(session, sourceUserVO == null ? null : sourceUserVO.getUserId());
		Collection ids = new ArrayList();
		for (Iterator steps = rd.getPendingTxnStep().iterator(); steps.hasNext();) {
			TransactionStep toStep = (TransactionStep) steps.next();
			Collection targets = new ArrayList();
			// Given target users replace allocation entirely. Example: two pending steps and three
			// target users save six items, with each step getting all three.
			if (workflowTransactionVO.getTargetUsers() != null) {
				for (Iterator it = workflowTransactionVO.getTargetUsers().iterator(); it.hasNext();) {
					targets.add(findUser(session, ((UserVO) it.next()).getUserId()));
				}
			}
			if (targets.isEmpty()) {
				// A null target makes an unassigned item claimable by the step's roles; isToRole
				// forces that and skips allocate.
				targets.add(workflowTransactionVO.isToRole() ? null : allocate(session, businessKey, toStep, rd));
			}
			for (Iterator it = targets.iterator(); it.hasNext();) {
				// session.save returns each generated id, and these are the ids reported in the
				// status.
				ids.add(session.save(newWorkItem(txn, businessKey, fromStep, toStep, sourceUser, (AppUser) it.next(),
						entryTime)));
			}
		}
		return ids;
	}

	/**
	 * Back to the same user (B): whoever completed the step last for this business key; forward
	 * with options (S): whoever completed the step mapped to this route; round robin (A): the next
	 * user of the step's roles after the one who got the step last. Null: the roles of the step.
	 */
	private AppUser allocate(Session session, BusinessKey businessKey, TransactionStep toStep, RoutingDefinition rd) {
		String direction = rd.getTransitionDirection();
		if ("B".equals(direction) || "S".equals(direction)) {
			TransactionStep userStep = "S".equals(direction)
					? ForwardUserStepMappingFactory.findUserTxnStepFromPendingStepAndRC(session, rd.getId(), toStep.getId())
					: toStep;
			Query query = session.createQuery("select wt.targetUser from com.tcs.stest.base.entity.workflow.WorkflowTransaction wt"
					+ " where wt.pendingTxnStep.id = :stepId and wt.businessKey.id = :businessKeyId and wt.status = :status"
					+ " order by wt.id desc");
			// With direction S and no mapped step, the target step itself is searched.
			query.setParameter("stepId", (userStep == null ? toStep : userStep).getId());
			query.setParameter("businessKeyId", businessKey.getId());
			query.setParameter("status", COMPLETED);
			// Only COMPLETED items of the same business key count; when there are none, allocation
			// falls through to the round-robin check.
			List users = query.setMaxResults(1).list();
			if (!users.isEmpty()) {
				return (AppUser) users.get(0);
			}
		}
		// Round robin applies only when the step's flag is A and the step has roles; otherwise the
		// item stays unassigned for its roles.
		if (!"A".equals(toStep.getIsRoundRobin()) || toStep.getRole().isEmpty()) {
			return null;
		}
		// Candidates are the distinct users who hold any role of the step and are not flagged
		// deleted, in id order.
		Query query = session.createQuery("select distinct u from com.tcs.stest.base.entity.AppUser u join u.role r"
				+ " where r in (:roles) and (u.deleteFlag is null or u.deleteFlag <> 'Y') order by u.id");
		query.setParameterList("roles", toStep.getRole());
		List users = query.list();
		// The last assignee is looked up across all business keys, so the rotation runs per step,
		// not per key.
		Query last = session.createQuery("select wt.targetUser.id from com.tcs.stest.base.entity.workflow.WorkflowTransaction wt"
				+ " where wt.pendingTxnStep.id = :stepId and wt.targetUser is not null order by wt.id desc");
		last.setParameter("stepId", toStep.getId());
		List lastIds = last.setMaxResults(1).list();
		for (Iterator it = users.iterator(); it.hasNext();) {
			AppUser user = (AppUser) it.next();
			// Picks the first candidate whose id is above the last assignee's. Example: candidates
			// 3, 7, 9 with last assignee 7 give 9; with last assignee 9 none is above, so the loop
			// ends and 3 is chosen.
			if (lastIds.isEmpty() || user.getId().longValue() > ((Long) lastIds.get(0)).longValue()) {
				return user;
			}
		}
		// With no candidates at all, the item stays unassigned.
		return users.isEmpty() ? null : (AppUser) users.get(0);
	}

	private WorkflowTransaction newWorkItem(Transaction txn, BusinessKey businessKey, TransactionStep fromStep,
			TransactionStep toStep, AppUser sourceUser, AppUser targetUser, Timestamp entryTime) {
		// Created as PENDING with entryTime passed twice; the other factory arguments are null.
		WorkflowTransaction item = WorkflowTransactionFactory.create(entryTime, null, null, PENDING, null, null, null,
				entryTime, null);
		item.setTransaction(txn);
		item.setBusinessKey(businessKey);
		item.setCompletedTxnStep(fromStep);
		item.setPendingTxnStep(toStep);
		item.setSourceUser(sourceUser);
		item.setTargetUser(targetUser);
		// Claimable roles are attached only to an unassigned item, so claim checks never apply to
		// an assigned one.
		if (targetUser == null) {
			item.getClaimableRoles().addAll(toStep.getRole());
		}
		return item;
	}

	/**
	 * A new pending item in place of one just closed, for targetUser or (null) the roles of the step.
	 */
	private void reissue(Session session, WorkflowTransaction item, AppUser targetUser, Timestamp now) {
		// The replacement keeps the old item's transaction, business key, both steps and source
		// user; only the target and entry time change.
		WorkflowTransaction next = newWorkItem(item.getTransaction(), item.getBusinessKey(), item.getCompletedTxnStep(),
				item.getPendingTxnStep(), item.getSourceUser(), targetUser, now);
		// The team id is copied here, since newWorkItem does not set it.
		next.setTeamId(item.getTeamId());
		session.save(next);
	}

	private void close(WorkflowTransaction item, String status, String comments, AppUser actor, Timestamp now) {
		// Comments are overwritten even when null, as release passes.
		item.setStatus(status);
		item.setComments(comments);
		item.setCompletionTime(now);
		// An existing target is kept, so for a claimed item the holder stays on record rather than
		// the actor.
		if (item.getTargetUser() == null) {
			item.setTargetUser(actor);
		}
	}

	/**
	 * The item, locked for this transaction, or null when it is missing or no longer pending.
	 */
	private WorkflowTransaction pendingItem(Session session, Long workflowTxnId) {
		// LockOptions.UPGRADE loads the row with a pessimistic lock (select for update on most
		// databases) that is held until the transaction ends, so concurrent claims, routes,
		// releases and delegations of one item run one after another.
		WorkflowTransaction item = workflowTxnId == null ? null
				: (WorkflowTransaction) session.get(WorkflowTransactionImpl.class, workflowTxnId, LockOptions.UPGRADE);
		// A row that is not pending stays locked but is reported as null, so callers treat it as
		// gone.
		return item != null && PENDING.equals(item.getStatus()) ? item : null;
	}

	private AppUser findUser(Session session, String userId) {
		// A null or blank id means no user; a non-blank id that matches nobody throws
		// IllegalArgumentException.
		if (userId == null || userId.trim().length() == 0) {
			return null;
		}
		AppUser user = AppUserFactory.findByUserId(session, userId);
		if (user == null) {
			throw new IllegalArgumentException("No user with userId " + userId);
		}
		return user;
	}

	private ArrayList findWorklist(Session session, WorklistSearchVO worklistSearchVO, String userClause,
			boolean claimable) {
		Map params = new HashMap();
		// Status defaults to P, and userId is always bound because both user clauses name :userId.
		params.put("status", worklistSearchVO.getStatus() == null ? PENDING : worklistSearchVO.getStatus());
		params.put("userId", worklistSearchVO.getUserId());
		StringBuffer sql = new StringBuffer(WORKLIST_QUERY).append(userClause);
		// Key filters use the column prefix business_key here, while history filters use the HQL
		// path wt.businessKey.
		appendKeyFilter(sql, "business_key.", worklistSearchVO.getBusinessKeyVO(), params);
		if (worklistSearchVO.getQueryWhereClause() != null) {
			// The caller's where and order by clauses are inserted as given, so they must name
			// columns through the table names in WORKLIST_QUERY.
			sql.append(" and (").append(worklistSearchVO.getQueryWhereClause()).append(')');
		}
		sql.append(" order by ").append(worklistSearchVO.getQueryOrderByClause() != null
				? worklistSearchVO.getQueryOrderByClause() : "workflow_transaction.id");
		ArrayList items = new ArrayList();
		for (Iterator it = bind(session.createSQLQuery(sql.toString()), params).list().iterator(); it.hasNext();) {
			// Indexes follow the select list of WORKLIST_QUERY: 0 item id, 1 entry time, 2 key id,
			// 3 to 10 keys 1 to 8, 11 step name, 12 source user name and 13 target user id;
			// reordering the query shifts all of them.
			Object[] row = (Object[]) it.next();
			BusinessKeyVO keyVO = new BusinessKeyVO();
			// Numeric ids go through toString, because a native query may return them as a
			// different Number type depending on the driver.
			keyVO.setId(Long.valueOf(row[2].toString()));
			keyVO.setKey1((String) row[3]);
			keyVO.setKey2((String) row[4]);
			keyVO.setKey3((String) row[5]);
			keyVO.setKey4((String) row[6]);
			keyVO.setKey5((String) row[7]);
			keyVO.setKey6((String) row[8]);
			keyVO.setKey7((String) row[9]);
			keyVO.setKey8((String) row[10]);
			InboxItemVO item = new InboxItemVO();
			item.setWorkflowTxnId(Long.valueOf(row[0].toString()));
			item.setEntryTime((Timestamp) row[1]);
			item.setBusinessKeyVO(keyVO);
			item.setPendingTransactionStep((String) row[11]);
			item.setSourceUserName((String) row[12]);
			item.setTargetUserId((String) row[13]);
			// Only the role worklist marks items claimable; items in the user's own list are
			// already assigned.
			item.setIsClaimable(claimable);
			items.add(item);
		}
		return items;
	}

	/**
	 * Adds "and <prefix>id = :id", "and <prefix>key1 = :key1", ... for each value the key VO holds.
	 */
	private void appendKeyFilter(StringBuffer query, String prefix, BusinessKeyVO keyVO, Map params) {
		if (keyVO == null) {
			return;
		}
		// Position i in this array stands for key i, with 0 standing for id. Example: id 5 and
		// key2 X append and business_key.id = :id and business_key.key2 = :key2.
		Object[] values = { keyVO.getId(), keyVO.getKey1(), keyVO.getKey2(), keyVO.getKey3(), keyVO.getKey4(),
				keyVO.getKey5(), keyVO.getKey6(), keyVO.getKey7(), keyVO.getKey8() };
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				String name = i == 0 ? "id" : "key" + i;
				query.append(" and ").append(prefix).append(name).append(" = :").append(name);
				params.put(name, values[i]);
			}
		}
	}

	private Query bind(Query query, Map params) {
		// Serves both the HQL and the native SQL queries, since both are Hibernate Query objects
		// bound by parameter name.
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry param = (Map.Entry) it.next();
			query.setParameter((String) param.getKey(), param.getValue());
		}
		return query;
	}

	private String noRoute(String txnName, TransactionStep fromStep, String routingCriterion) {
		// Used both when the start step is missing and when no route leaves it; a null fromStep
		// prints as (none).
		return "No routing definition '" + routingCriterion + "' leaves step "
				+ (fromStep == null ? "(none)" : fromStep.getName()) + " of workflow " + txnName;
	}

	/**
	 * The id collection is null on failure and holds the created item ids on success.
	 */
	private WorkflowStatusVO status(boolean successful, String message, Collection workflowTxnIds) {
		WorkflowStatusVO statusVO = new WorkflowStatusVO();
		statusVO.setSuccessful(successful);
		statusVO.setMessage(message);
		statusVO.setWorkflowTxnIds(workflowTxnIds);
		return statusVO;
	}
}
