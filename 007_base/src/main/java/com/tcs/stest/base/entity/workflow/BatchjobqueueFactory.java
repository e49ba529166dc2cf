/*
 * Builds, loads and lists batch job queue entries through a Hibernate session. create only fills a
 * new in-memory entity and does not touch the session; findByPrimaryKey goes through session.load;
 * findByStatusAndProgramId reads one capped page of entries for a program. That page holds entries
 * in the requested state plus error entries that have param11 set.
 */
package com.tcs.stest.base.entity.workflow;

import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory for entity Batchjobqueues
 */
public abstract class BatchjobqueueFactory {

	/**
	 * Method to create an object of type Batchjobqueue
	 * 
	 */
	public static Batchjobqueue create(final Long programId,
			final String param1, final String param2, final String param3,
			final String param4, final String param5, final String param6,
			final String param7, final String param8, final String param9,
			final String param10, final String recstate, final String param11,
			final String param12, final String param13, final String param14,
			final String param15, final String param16, final String param17,
			final String param18, final String param19, final String param20,
			final String param21, final String param22, final String param23,
			final String param24, final String param25, final String param26,
			final String param27, final String param28, final String param29,
			final String param30, final String param31, final String param32,
			final String param33, final String param34, final String param35,
			final String param36, final String param37, final String param38,
			final String param39, final String param40) {
		// The new entity is not saved here; the caller has to pass it to the session to persist
		// it.
		Batchjobqueue object = new BatchjobqueueImpl();
		object.setProgramId(programId);
		object.setParam1(param1);
		object.setParam2(param2);
		object.setParam3(param3);
		object.setParam4(param4);
		object.setParam5(param5);
		object.setParam6(param6);
		object.setParam7(param7);
		object.setParam8(param8);
		object.setParam9(param9);
		object.setParam10(param10);
		// recstate comes between param10 and param11 in the argument list, so a positional caller
		// must put it eleventh, after programId and the first ten params.
		object.setRecstate(recstate);
		object.setParam11(param11);
		object.setParam12(param12);
		object.setParam13(param13);
		object.setParam14(param14);
		object.setParam15(param15);
		object.setParam16(param16);
		object.setParam17(param17);
		object.setParam18(param18);
		object.setParam19(param19);
		object.setParam20(param20);
		object.setParam21(param21);
		object.setParam22(param22);
		object.setParam23(param23);
		object.setParam24(param24);
		object.setParam25(param25);
		object.setParam26(param26);
		object.setParam27(param27);
		object.setParam28(param28);
		object.setParam29(param29);
		object.setParam30(param30);
		object.setParam31(param31);
		object.setParam32(param32);
		object.setParam33(param33);
		object.setParam34(param34);
		object.setParam35(param35);
		object.setParam36(param36);
		object.setParam37(param37);
		object.setParam38(param38);
		object.setParam39(param39);
		object.setParam40(param40);
		return object;
	}

	/**
	 * Load through generated finder method of this entity by id
	 * 
	 * @throws HibernateException
	 */
	public static Batchjobqueue findByPrimaryKey(final Session session,
			final Long id) throws HibernateException {
		// session.load may return an uninitialised proxy without querying the database, so a
		// missing id only shows up as an ObjectNotFoundException when the object is first used.
		Batchjobqueue object = (Batchjobqueue) session.load(
				BatchjobqueueImpl.class, id);
		return object;
	}

	/**
	 * Method which return the list of Batchjobqueue entity objs based on the
	 * status and programId.
	 * 
	 * @param Session
	 *            Session object
	 * @param String
	 *            status
	 * @param Long
	 *            programId
	 * @param int no of mails per batch
	 * @return Collection list of entity objects matching the condition
	 * @throws HibernateException
	 */
	public static Collection findByStatusAndProgramId(final Session session,
			final String recstate, final Long programId,
			final int noMailsPerBatch) throws HibernateException {
		// The parentheses make programId apply to both branches. A row matches if its recstate
		// equals the given state, or if its recstate is "E" and param11 is not null. Example with
		// state "N" and program 5: rows (id 3, N), (id 4, E, param11 null) and (id 7, E, param11
		// "x") give ids 3 and 7, in that order.
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.workflow.Batchjobqueue as batchjobqueue where ((batchjobqueue.recstate = :recstate )or (batchjobqueue.recstate = :error and batchjobqueue.param11 is not null)) and batchjobqueue.programId = :programId order by batchjobqueue.id ");
		query.setParameter("recstate", recstate);
		query.setParameter("programId", programId);
		// The error state literal "E" is bound as a parameter instead of being written into the
		// query text.
		query.setParameter("error", "E");
		// Every call starts at the first row, so repeated calls return the same entries unless
		// their recstate changes in between.
		query.setFirstResult(0);
		// Caps the page at noMailsPerBatch rows, taken from the lowest ids because of the order by
		// id.
		query.setMaxResults(noMailsPerBatch);

		// Returns the Hibernate result list, which is empty when nothing matches.
		return query.list();
	}

}
