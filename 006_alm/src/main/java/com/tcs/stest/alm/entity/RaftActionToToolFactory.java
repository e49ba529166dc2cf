package com.tcs.stest.alm.entity;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Creates and loads RaftActionToTool link entities.
 */
public abstract class RaftActionToToolFactory {

	/**
	 * 
	 * Factory Method to create instance of RaftActionToTool entity.
	 * 
	 */
	public static RaftActionToTool create(String toolFunction) {

		//Initialize a new instance of RaftActionToTool
		RaftActionToTool object = new RaftActionToToolImpl();

		//Set all details
		object.setToolFunction(toolFunction);

		// The action and tool are not set here and must be assigned before saving.
		return object;

	}

	/**
	 * 
	 * Factory Method to load a single unique RaftActionToTool object corresponding
	 * to a primary key
	 * 
	 */
	public static RaftActionToTool findByPrimaryKey(Session session, Long id)
			throws HibernateException {

		// An instance of RaftActionToTool is loaded using its id.
		RaftActionToTool object = (RaftActionToTool) session.load(RaftActionToToolImpl.class, id);

		// load may return an uninitialised proxy; a missing id fails only on first access.
		return object;

	}



}
