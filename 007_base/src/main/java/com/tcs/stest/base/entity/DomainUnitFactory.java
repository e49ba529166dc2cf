package com.tcs.stest.base.entity;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/*
 * This class is used to find the details of Domain Units
 */
public abstract class DomainUnitFactory{

		/**
		 * Reads of DomainUnit, plus request-type and sequence helpers that share this class.
		 */
		private static final StestLogger LOGGER = StestLogger.getLogger(DomainUnitFactory.class.getName());
  	
  	public static  DomainUnit findByPrimaryKey(Session session , Long  id) throws HibernateException  {
         DomainUnit  object  = (DomainUnit) session.load(DomainUnitImpl.class , id);
         return object ;
    }
  	
  	/*
	 * Method name:  getAllUnitDetails
	 * Purpose        : Gets all the Domain Units
	 * Arguments   : Session object
	 * Output         : Array List
	 */
  	public static  ArrayList getAllUnitDetails(Session session) throws HibernateException {
        Query  query  =  session.createQuery("from com.tcs.stest.base.entity.DomainUnit DU");
        // The cast relies on Hibernate returning an ArrayList from list().
        return (ArrayList)query.list() ;
    }
  	
  	/*
  	 * Method name: findDomainUnitExists
  	 * Purpose : Verifies the existence of unit name in the DOMAIN_UNIT table 
  	 * 			 during creation time.
  	 * arguments: Session ,String
  	 * output:boolean
  	 */
  	public static boolean findDomainUnitExists(Session session, String domainUnitName) {
  		// Matches names without case. uniqueResult throws if more than one unit has the same name
  		// in different case.
  		boolean ifUnitNameExists = false;
  		Query query = session
  				.createQuery("from com.tcs.stest.base.entity.DomainUnit as DU "
  						+ "where  lower(DU.name)=lower(:domainUnitName)");
  	    query.setCacheable(true);
  	    query.setParameter("domainUnitName", domainUnitName);
  		Object unitEntity = query.uniqueResult();
  		// Unit name exists
  		if (unitEntity != null) {
  			ifUnitNameExists = true;
  		}
  		return ifUnitNameExists;
  	}
  	/*
  	 * Method name: findDomainUnitExistsOnEdit
  	 * Purpose : Verifies the existence of unit name in the DOMAIN_UNIT table 
  	 * 			 during edit time.
  	 * arguments: Session ,String
  	 * output:List of matching units
  	 */
  	public static List findDomainUnitExistsOnEdit(Session session, String domainUnitName) {
	  		// Returns every match, so the caller can judge whether the unit being edited is the
	  		// only one that has the name.
	  		Query query = session.createQuery("from com.tcs.stest.base.entity.DomainUnit as DU "
						+ "where  lower(DU.name)=lower(:domainUnitName)" );
		    query.setCacheable(true);
		    query.setParameter("domainUnitName", domainUnitName);
			List domainUnitList = query.list();
			LOGGER.debug("domainUnitList size========"+domainUnitList.size());
			return domainUnitList;
}
  	
  	/***	 
  	 * Method name	:	getAllActiveRequestTypes
  	 * Purpose		:	Retrieves all active request types
  	 * Arguments	:	Session object
  	 * Output		:	Array List
  	 ***/
  	public static ArrayList getAllActiveRequestTypes(Session session) throws HibernateException {
        Query  query  =  session.createQuery("from com.tcs.stest.cportal.entity.CPortalRequestType RT " +
        		"where RT.isDeleted=false");
        return (ArrayList)query.list() ;
    }
  	/*
  	 * 	Method name : findNextValForSequence
  	 *  Purpose : To get next value for a specified sequence
  	 * 	@parameters : Object of Session, name of the sequence
  	 * 	@return : Long
  	 */
  	public static Long findNextValForSequence(Session session, String sequenceName) throws HibernateException  {
  		// The sequence name is bound as a value rather than written into the SQL, and nextval is a
  		// PostgreSQL function. The trailing semicolon stays inside the native query.
  		Query query = session.createSQLQuery("select nextval(:sequenceName);");
  		query.setParameter("sequenceName", sequenceName);
        // nextval moves the sequence forward even if the transaction later rolls back.
        return new Long(query.uniqueResult().toString());
  	}
}
