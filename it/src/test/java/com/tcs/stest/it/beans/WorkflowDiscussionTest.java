/*
 * Checks only that WorkflowDiscussionService returns a non-null result for the administrator's key
 * in the traditional workspace, with the flag set to Boolean.FALSE.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;

import junit.framework.TestCase;

/** WorkflowDiscussionService: the workflow discussions of a user in a workspace. */
public class WorkflowDiscussionTest extends TestCase {

	public void testGetWorkflowDiscussionsByUserIdandProjectId() throws Exception {
		assertNotNull(ServiceLocator.instance().getWorkflowDiscussionService().getWorkflowDiscussionsByUserIdandProjectId(
				InServer.tenant(), InServer.userPk(), InServer.workspace("TRADITIONAL_ALM_PROFILE"), Boolean.FALSE));
	}
}
