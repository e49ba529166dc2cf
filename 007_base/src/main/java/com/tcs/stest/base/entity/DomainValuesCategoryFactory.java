/*
 * Creates unsaved domain value category objects and fetches stored ones, either by primary key or
 * by their string category id, through the caller's Hibernate session.
 */
package com.tcs.stest.base.entity;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class DomainValuesCategoryFactory{
  	
  	public static  DomainValuesCategory create(String  domainCategoryName , Timestamp  lastUpdatedOn , String  domainCategoryId ,Timestamp  createdOn ){
  		// Nothing is saved here; both timestamps are taken from the caller.
  		DomainValuesCategory  object =   new DomainValuesCategoryImpl();
  		object.setDomainCategoryName( domainCategoryName );
  		object.setLastUpdatedOn( lastUpdatedOn );
  		object.setDomainCategoryId( domainCategoryId );
  		object.setCreatedOn( createdOn );
  		return   object;
  	}
  	
  	
  	public static  DomainValuesCategory findByPrimaryKey(Session session , Long  id) throws HibernateException   {
         // load may return an uninitialised proxy, so an unknown id fails only when the object is
         // first used.
         DomainValuesCategory  object  = (DomainValuesCategory)   session.load(DomainValuesCategoryImpl.class , id);
         return object ;
    }
  	
  	/*
	 * Method name:  findByDomainCategoryId
	 * Purpose        :  Gets the Domain Categories details
	 * Arguments   : Session object, domain category id
	 * Output         : Domain Category with domain category id
	 */
 	public static  DomainValuesCategory findByDomainCategoryId(Session session ,String domainCategoryId) throws HibernateException   {
        Query  query  =  session.createQuery("from com.tcs.stest.base.entity.DomainValuesCategory dv where dv.domainCategoryId = :domainCategoryId");
        query.setParameter("domainCategoryId" , domainCategoryId);
        // Returns null when no category has this id; Hibernate throws if more than one does, so
        // the id is expected to be unique.
        return (DomainValuesCategory) query.uniqueResult();
    }
	
}
