/*
 * Creates secured object entities, loads them by id and lists the ids and names of objects in one
 * category. The category listing marks its query as cacheable, so repeated calls with the same
 * category can be answered from Hibernate's query cache.
 */
package com.tcs.stest.base.entity.security;

import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class SecuredObjectFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger( SecuredObjectFactory.class.getName() );

	/**
	 * Fills every field from the arguments, including the audit fields, with no defaults for the
	 * timestamps or the delete flag.
	 */
	public static SecuredObject create( String name, Timestamp lastUpdatedOn, Timestamp createdOn, Character deleteFlag, String description, String category, String lastUpdatedBy, String createdBy ) {

		SecuredObject object = new SecuredObjectImpl();

		object.setName( name );
		object.setLastUpdatedOn( lastUpdatedOn );
		object.setCreatedOn( createdOn );
		object.setDeleteFlag( deleteFlag );
		object.setDescription( description );
		object.setCategory( category );
		object.setLastUpdatedBy( lastUpdatedBy );
		object.setCreatedBy( createdBy );

		return object;
	}

	public static SecuredObject findByPrimaryKey( Session session, Long id ) throws HibernateException {
		// Hibernate load may return a proxy, so an unknown id fails only when the proxy is first
		// used.
		SecuredObject object = (SecuredObject) session.load( SecuredObjectImpl.class, id );
		return object;
	}

	public static List findByObjectCategory( Session session, String category ) throws HibernateException {

		// Each row is an Object array holding the id and then the name. Delete-flagged objects are
		// not filtered out.
		Query query = session.createQuery( "select obj.id, obj.name from com.tcs.stest.base.entity." + "security.SecuredObject obj where obj.category = :category " );

		query.setParameter( "category", category );

		// Caching takes effect only if the Hibernate query cache is enabled; cached results are
		// keyed by the query text and the category value.
		query.setCacheable( true );

		return query.list();
	}

}
