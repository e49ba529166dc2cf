/*
 * Creates unsaved LDAP settings objects and reads the primary key of the stored settings row
 * through the caller's Hibernate session.
 */
package com.tcs.stest.base.entity;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class LdapAuthenticationFactory {

	 public static  LdapAuthentication create(String  searchPrincipal , Boolean  isLdapAuthentication ,String  secureCode ,String  matchingString ,String  baseDomainName ,String  hostName ){
		 // The object is only built; the caller must save it.
		 LdapAuthentication  object =   new LdapAuthenticationImpl();
		 object.setSearchPrincipal( searchPrincipal );
		 object.setIsLdapAuthentication( isLdapAuthentication );
		 object.setSecureCode(secureCode);
		 object.setMatchingString( matchingString );
		 object.setBaseDomainName( baseDomainName );
		 object.setHostName( hostName );
		 return   object;
	 }

	 public static  LdapAuthentication findByPrimaryKey(Session session , Long  id) throws HibernateException   {
		 LdapAuthentication  object  = (LdapAuthentication)   session.load(LdapAuthenticationImpl.class , id);
		 return object ;
	 }
	 
	 /**
	  *  Method name	: getLdapAuthenticationDetails
	  *  Purpose	    : To get LdapAuthentication Details
	  *  @parameters    : Object of Hibernate Session
	  *  @return        : Primary key for Ldap Authentication Details
	  */	
	 public static  Long getLdapAuthenticationDetails(Session session) throws HibernateException   {
	        Query  query  =  session.createQuery("select ldapEntity.id from com.tcs.stest.base.entity.LdapAuthentication as ldapEntity");
	        // Marked cacheable, so the result may come from Hibernate's query cache when that
	        // cache is enabled.
	        query.setCacheable(true);

	        // Returns null when no settings row exists; uniqueResult throws if there is more than
	        // one, so a single row is expected. The id is turned into a Long by parsing its text
	        // form.
	        if(query.uniqueResult()!=null){
	        	return new Long(query.uniqueResult().toString());
	        }else{
	        	return null;
	        }
	        
	     }

}
