package com.tcs.stest.alm.entity.workflow;

/**
 * Concrete type behind the factory. It adds no state, so equality and hashing come entirely from
 * WorkflowDiscussion.
 */
public class WorkflowDiscussionImpl extends WorkflowDiscussion {

	//==============================================================
    // Constant Code used to implement the Serializable interface.
    //==============================================================
	private static final long serialVersionUID = -9072407536417544407L;
} // end of main class
