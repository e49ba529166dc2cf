/*
 * Carries the settings for an LDAP lookup (host, base domain, principal, secure code, matching
 * string and two flags) as a serializable bean of getters and setters. The constructors and copy()
 * move six of the eight fields; searchCriteria and searchTree are set only through their own
 * setters.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class LdapVO implements Serializable
{
	/**
	 * Fixed serialization version; changing it makes previously serialized LdapVO instances fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 6420490010428134945L;
	private String 		searchCriteria;
	private String 		secureCode;
	private String 		matchingString;
	private String 		baseDomainValue;
	private String 		hostName;
	/**
	 * Boxed Booleans, so each flag can be null as well as true or false; callers that unbox them
	 * must check for null first or get a NullPointerException.
	 */
	private Boolean		authentication;
	private Boolean		searchTree;
	private String 		searchPrincipal;
	
	/**
	 * Nulls the six fields taken by the other constructors; searchCriteria and searchTree start
	 * null by default.
	 */
	public LdapVO()
	{
		this.secureCode 	= null;
		this.matchingString	= null;
		this.baseDomainValue= null;
		this.hostName		= null;
		this.authentication	= null;
		this.searchPrincipal = null;
	}
	
	public LdapVO(String secureCode, String matchingString, String baseDomainValue, String hostName, Boolean authentication, String searchPrincipal)
	{
		this.secureCode 	= secureCode;
		this.matchingString	= matchingString;
		this.baseDomainValue= baseDomainValue;
		this.hostName		= hostName;
		this.authentication	= authentication;
		this.searchPrincipal = searchPrincipal;
	}
	
	/**
	 * Dereferences otherBean directly, so passing null throws NullPointerException, unlike copy(),
	 * which ignores null.
	 */
	public LdapVO(LdapVO otherBean)
	{
		this(otherBean.getSecureCode(), otherBean.getMatchingString(), otherBean.getBaseDomainValue(), otherBean.getHostName(), otherBean.getAuthentication(), otherBean.getSearchPrincipal());
	}
	
	/**
	 * Overwrites in place the same six fields the constructors set, leaving searchCriteria and
	 * searchTree on this instance unchanged.
	 */
	public void copy(LdapVO otherBean)
	{
		if (otherBean != null)
		{
			this.setSecureCode(otherBean.getSecureCode());
			this.setMatchingString(otherBean.getMatchingString());
			this.setBaseDomainValue(otherBean.getBaseDomainValue());
			this.setHostName(otherBean.getHostName());
			this.setAuthentication(otherBean.getAuthentication());
			this.setSearchPrincipal(otherBean.getSearchPrincipal());
		}
	}

	public String getSearchCriteria()
	{
		return searchCriteria;
	}

	public void setSearchCriteria(String searchCriteria)
	{
		this.searchCriteria = searchCriteria;
	}

	public String getSecureCode()
	{
		return secureCode;
	}

	public void setSecureCode(String secureCode)
	{
		this.secureCode = secureCode;
	}

	public String getMatchingString()
	{
		return matchingString;
	}

	public void setMatchingString(String matchingString)
	{
		this.matchingString = matchingString;
	}

	public String getBaseDomainValue()
	{
		return baseDomainValue;
	}

	public void setBaseDomainValue(String baseDomainValue)
	{
		this.baseDomainValue = baseDomainValue;
	}

	public String getHostName()
	{
		return hostName;
	}

	public void setHostName(String hostName)
	{
		this.hostName = hostName;
	}

	public Boolean getAuthentication()
	{
		return authentication;
	}

	public void setAuthentication(Boolean authentication)
	{
		this.authentication = authentication;
	}
	
	public Boolean getSearchTree() 
	{
		return searchTree;
	}
	
	public void setSearchTree(Boolean searchTree) 
	{
		this.searchTree = searchTree;
	}
	
	public String getSearchPrincipal()
	{
		return searchPrincipal;
	}
	
	public void setSearchPrincipal(String searchPrincipal)
	{
		this.searchPrincipal = searchPrincipal;
	}
}
