package com.tcs.stest.alm.entity.document;

import com.tcs.stest.base.util.StestLogger;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * This dao performs database access logic for the wiki templates.
 */
public abstract class WikiTemplateFactory {

	// logger
	private static final StestLogger LOGGER = StestLogger
			.getLogger(WikiTemplateFactory.class.getName());

	/**
	 * This method is used to wrap the load() hibernate method.
	 * 
	 * @return obj
	 * @throws HibernateException
	 */
	public static WikiTemplate findByPrimaryKey(Session session, Long id)
			throws HibernateException {

		// load() may return an uninitialized proxy; a missing id fails on first access, not here.
		WikiTemplate object = (WikiTemplate) session.load(
				WikiTemplateImpl.class, id);

		return object;
	}

}
