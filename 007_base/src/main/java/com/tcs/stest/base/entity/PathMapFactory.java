/*
 * Creates unsaved path map objects holding one path and loads stored ones by primary key through
 * the caller's Hibernate session.
 */
package com.tcs.stest.base.entity;

import com.tcs.stest.base.util.StestLogger;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class PathMapFactory{
	
	private static final StestLogger LOGGER = StestLogger.getLogger(PathMapFactory.class.getName());

	public static  PathMap create(String  path ){
		PathMap  object =   new PathMapImpl();
		object.setPath( path );
		return   object;
	}
	
  	public static  PathMap findByPrimaryKey(Session session , Long  id) throws HibernateException   {
         // load may return a proxy, so an unknown id fails only on first use.
         PathMap  object  = (PathMap)   session.load(PathMapImpl.class , id);
         return object ;
    }

}
