package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.LdapAuthentication;
import com.tcs.stest.base.entity.LdapAuthenticationImpl;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * <p>
 * Factory to create, load LdapAuthentication table details.
 */
public abstract class LdapAuthenticationFactory {

	/**
	 * 
	 * Factory Method to create instance of LdapAuthentication .
	 * @param searchPrincipal
	 * @param isLdapAuthentication
	 * @param secureCode
	 * @param matchingString
	 * @param baseDomainName
	 * @param hostName 
	 * 
	 */
	public static LdapAuthentication create(String searchPrincipal, Boolean isLdapAuthentication, String secureCode, String matchingString, String baseDomainName, String hostName) {

		//Initialize a new instance of  LdapAuthentication
		LdapAuthentication object = new LdapAuthenticationImpl();

		// Set searchPrincipal 
		object.setSearchPrincipal(searchPrincipal);

		// Set isLdapAuthentication 
		object.setIsLdapAuthentication(isLdapAuthentication);

		//Set secureCode
		object.setSecureCode(secureCode); 

		// Set matchingString
		object.setMatchingString(matchingString);

		// Set baseDomainName
		object.setBaseDomainName(baseDomainName);

		// Set host
		object.setHostName(hostName);

		return object;

	}

	/**
	 * 
	 * Factory Method to load a single unique LdapAuthentication object corresponding to a primary key
	 * 
	 */
	public static LdapAuthentication findByPrimaryKey(Session session, Long id) throws HibernateException {

		// An instance of LdapAuthentication is loaded using its id.
		LdapAuthentication object = (LdapAuthentication) session.load(LdapAuthenticationImpl.class, id);

		return object;

	}

	/**
	 * Finds the id of the LDAP configuration.
	 * @param session
	 * @return the id, or null if no configuration exists
	 * @throws HibernateException
	 */
	public static Long getLdapAuthenticationDetails(Session session) throws HibernateException {

		// Query to fetch the id from LdapAuthentication table.
		Query query = session.createQuery("select ldapEntity.id from com.tcs.stest.base.entity.LdapAuthentication as ldapEntity");
		// Cached query; with several configuration rows, uniqueResult throws.
		query.setCacheable(true);
		if(query.uniqueResult()!= null){
			// uniqueResult is called again, so the query runs twice unless served from cache.
			return new Long(query.uniqueResult().toString());
		}else{
			return null;
		}
	}
}
