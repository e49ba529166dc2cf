/*
 * Creates Selenium command entities and looks them up by id, by name, or as a sorted id/name list
 * through the caller's Session.
 */
package com.tcs.stest.alm.entity.tcase;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class SeleniumCommandFactory {

	/**
	 * Sequence is a primitive int, so it is always set and cannot be null.
	 */
	public static SeleniumCommand create(String description, String cmdName, String fnName,int sequence	) {

		SeleniumCommand object = new SeleniumCommandImpl();

		object.setDescription(description);

		object.setCmdName(cmdName);

		object.setFnName(fnName);

		object.setSequence(sequence);
		
		return object;
	}

	public static SeleniumCommand findByPrimaryKey(Session session, Long id) throws HibernateException {

		SeleniumCommand object = (SeleniumCommand) session.load(SeleniumCommandImpl.class, id);

		return object;
	}
	
	/**
	 *  get All The Selenium Commands
	 * @param session
	 * @return
	 * @throws HibernateException
	 */
	public static List getAllSeleniumCommands(Session session) throws HibernateException {
		
		// Rows are Object[] {id, cmdName}, sorted alphabetically by command name.
		Query query = session.createQuery("select seleniumCommand.id, seleniumCommand.cmdName from com.tcs.stest.alm.entity.tcase.SeleniumCommand seleniumCommand order by seleniumCommand.cmdName");
		
		return query.list();
	}
	
	public static Long getSeleniumCommandId(Session session, String commandName) throws HibernateException {
		
		// Returns null when no command has this exact name, and throws if several share it.
		Query query = session.createQuery("select seleniumCommand.id from com.tcs.stest.alm.entity.tcase.SeleniumCommand seleniumCommand where seleniumCommand.cmdName = :commandName");
		
		query.setParameter("commandName", commandName);

		return (Long) query.uniqueResult();
	}
}
