package com.tcs.stest.base.entity;

import java.io.Serializable;

import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.id.SequenceGenerator;
import org.hibernate.persister.entity.EntityPersister;

/**
 * Keeps an id the code set before saving; otherwise takes the next value of the sequence
 * (hibernate_sequence unless the mapping names another).
 */
public class SequenceOrAssignedGenerator extends SequenceGenerator {

	public Serializable generate(SessionImplementor session, Object obj) {
		// A null entity name lets the session find the persister from the object's own class.
		EntityPersister persister = session.getEntityPersister(null, obj);
		if (persister.hasIdentifierProperty()) {
			Serializable id = persister.getIdentifier(obj, session);
			// Any non-null id is kept as given, so it must not clash with a value the sequence
			// hands out later.
			if (id != null) {
				return id;
			}
		}
		return super.generate(session, obj);
	}
}
