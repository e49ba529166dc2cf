/*
 * Static helpers that build an unsaved WorkflowDiscItemAction from an item id, text and creation
 * time, or load one by id through a caller-supplied Hibernate Session.
 */
package com.tcs.stest.alm.entity.workflow;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * <p>
 * Factory for WorkflowDiscItemAction
 * </p>
 * 
 */
public abstract class WorkflowDiscItemActionFactory {
	public static WorkflowDiscItemAction create(String itemId, String text,
			Timestamp createdOn) {
		WorkflowDiscItemAction object = new WorkflowDiscItemActionImpl();
		object.setItemId(itemId);
		object.setText(text);
		object.setCreatedOn(createdOn);
		return object;
	}

	public static WorkflowDiscItemAction findByPrimaryKey(Session session,
			Long id) throws HibernateException {
		// Like any session.load call, this may hand back a proxy; a missing id fails on first
		// access rather than returning null.
		WorkflowDiscItemAction object = (WorkflowDiscItemAction) session.load(
				WorkflowDiscItemActionImpl.class, id);
		return object;
	}
}
