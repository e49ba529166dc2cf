/*
 * Starts the defect workflow on two defects made by InServer.defect and finds each in the
 * administrator's worklist. The first is claimed through the base WorkflowService and the second
 * directly through the workflow engine bean found by JNDI. The first is then routed with "Fixed",
 * and its step and history are checked. A second test expects a task to be refused. workflow() and
 * inbox() both use the workspace set in setUp.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.base.service.WorkflowService;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.BusinessKeyVO;
import com.tcs.stest.base.vo.InboxVO;
import com.tcs.stest.base.vo.WorkflowParamsVO;
import com.tcs.stest.base.vo.WorkflowVO;
import com.tcs.workflow.service.WorkflowServiceHome;

import java.util.List;

import javax.naming.InitialContext;

import junit.framework.TestCase;

/**
 * The base WorkflowService and the workflow engine bean on the Traditional workspace's defect
 * workflow (Log, Fix, Verify, Close): started on a defect, seen in the inbox, claimed, routed.
 */
public class WorkflowTest extends TestCase {

	private WorkflowService workflows;
	private Long workspace;

	protected void setUp() throws Exception {
		workflows = com.tcs.stest.base.ServiceLocator.instance().getWorkflowServiceBase();
		workspace = InServer.workspace("TRADITIONAL_ALM_PROFILE");
	}

	/**
	 * The routing criterion picks the path out of the current step: started with "Assign", a
	 * defect stands at "Fix"; routed with "Fixed", it stands at "Verify".
	 */
	private WorkflowVO workflow(String entityType, String entityId, String routing) {
		WorkflowVO workflow = new WorkflowVO();
		workflow.setProjectId(workspace);
		workflow.setEntityType(entityType);
		workflow.setEntityId(entityId);
		workflow.setSourceUserId(InServer.USER);
		workflow.setRoutingCriterion(routing);
		return workflow;
	}

	/** The pending item of the entity in the administrator's inbox, or null. */
	private InboxVO inbox(String entityId) throws Exception {
		// Only defect items are requested, and an item matches when its key1 equals the defect id.
		for (Object item : workflows.getUserAndRoleWorklist(InServer.tenant(), workspace.toString(), InServer.USER, null,
				"ENTITY_TYPE_DEFECT", false, false, null, null, false, null)) {
			if (entityId.equals(((InboxVO) item).getKey1())) {
				return (InboxVO) item;
			}
		}
		return null;
	}

	public void testDefectWorkflowStartedClaimedAndRouted() throws Exception {
		String[] defects = new String[2];
		for (int i = 0; i < defects.length; i++) {
			// Titles differ by index, "Login fails 0" and "Login fails 1".
			defects[i] = InServer.defect(workspace, "Login fails " + i);
			assertTrue(workflows.initiateWorkflow(InServer.tenant(), workflow("ENTITY_TYPE_DEFECT", defects[i], "Assign"))
					.isSuccessful());
		}
		InboxVO item = inbox(defects[0]);
		assertEquals("Fix", item.getStepName());
		WorkflowParamsVO claim = new WorkflowParamsVO();
		claim.setProjectId(workspace);
		claim.setEntityId(defects[0]);
		claim.setWorkflowTxnId(item.getWorkflowTxnId());
		claim.setSourceUserId(InServer.USER);
		claim.setUserPK(InServer.userPk());
		claim.setRoleIdCsv(InServer.roles(workspace));
		claim.setTeamId(InServer.team(workspace));
		claim.setUntaggedDefectsFlag(true);
		workflows.claimWorkItem(InServer.tenant(), claim);
		// A claim through the service makes the administrator's key the defect's current owner.
		assertEquals(InServer.userPk(), InServer.id("select current_owner_fk from defect where defect_id = ? and project_fk = ?",
				defects[0], workspace));
		// The engine is reached under its global JNDI name, and it takes the tenant converted to
		// its own tenant object.
		WorkflowServiceHome engine = (WorkflowServiceHome) new InitialContext()
				.lookup("java:global/MasterCraftALM-1.0/Workflow-core-1.0/WorkflowService!" + WorkflowServiceHome.class.getName());
		assertTrue(engine.create().claimWorkItem(StestUtilities.convertToWorkflowTenantVO(InServer.tenant()),
				inbox(defects[1]).getWorkflowTxnId(), InServer.USER, false));
		WorkflowVO fixed = workflow("ENTITY_TYPE_DEFECT", defects[0], "Fixed");
		// Routing reuses the transaction id read before the claim.
		fixed.setWorkflowTxnId(item.getWorkflowTxnId());
		assertTrue(workflows.routeWorkflow(InServer.tenant(), fixed).isSuccessful());
		assertEquals("Verify", inbox(defects[0]).getStepName());
		BusinessKeyVO key = new BusinessKeyVO();
		key.setKey1(defects[0]);
		key.setKey2("ENTITY_TYPE_DEFECT");
		key.setKey4(workspace.toString());
		// The history is keyed by defect id, entity type and workspace in key1, key2 and key4, and
		// three entries are expected by this point.
		List history = workflows.getWorkflowHistory(InServer.tenant(), key);
		assertEquals(3, history.size());
	}

	public void testWorkflowOfAnEntityWithoutOneIsRefused() throws Exception {
		try {
			workflows.initiateWorkflow(InServer.tenant(), workflow("ENTITY_TYPE_TASK", "T1", null));
			fail("a workflow started on a task");
		} catch (StestException e) {
			// The exact refusal text is compared.
			assertEquals("No active workflow is defined for this item.", e.getMessage());
		}
	}
}
