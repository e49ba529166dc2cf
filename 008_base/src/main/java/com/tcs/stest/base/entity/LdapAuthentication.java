/*
 * Stores string and Boolean settings, namely search criteria and principal, an enable flag, a
 * tree-search flag, a secure code, a matching string, base domain name and host name, behind
 * getters and setters. The class is abstract, so the nested Factory supplies
 * LdapAuthenticationImpl objects. Identity rests on id alone through equals and hashCode.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;

public abstract class LdapAuthentication implements Serializable {

	private static final long serialVersionUID = -5162765321271210654L;

	private String searchCriteria;

	private String searchPrincipal;

	/**
	 * The Boolean wrapper fields may hold null as well as true or false, so unboxing them without
	 * a check throws NullPointerException.
	 */
	private Boolean isLdapAuthentication;

	private Boolean searchTree;

	private String secureCode;

	private String matchingString;

	private String baseDomainName;

	private String hostName;

	private Long id;

	public String getSearchCriteria() {
		return this.searchCriteria;
	}

	public void setSearchCriteria(String searchCriteria) {
		this.searchCriteria = searchCriteria;
	}

	public String getSearchPrincipal() {
		return this.searchPrincipal;
	}

	public void setSearchPrincipal(String searchPrincipal) {
		this.searchPrincipal = searchPrincipal;
	}

	public Boolean getIsLdapAuthentication() {
		return this.isLdapAuthentication;
	}

	public void setIsLdapAuthentication(Boolean isLdapAuthentication) {
		this.isLdapAuthentication = isLdapAuthentication;
	}

	public Boolean getSearchTree() {
		return this.searchTree;
	}

	public void setSearchTree(Boolean searchTree) {
		this.searchTree = searchTree;
	}

	public String getSecureCode() {
		return this.secureCode;
	}

	public void setSecureCode(String secureCode) {
		this.secureCode = secureCode;
	}

	public String getMatchingString() {
		return this.matchingString;
	}

	public void setMatchingString(String matchingString) {
		this.matchingString = matchingString;
	}

	public String getBaseDomainName() {
		return this.baseDomainName;
	}

	public void setBaseDomainName(String baseDomainName) {
		this.baseDomainName = baseDomainName;
	}

	public String getHostName() {
		return this.hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof LdapAuthentication)) {
			return false;
		}
		// Any subclass instance can match. The result is true only when both ids are non-null and
		// equal, so two objects with null ids differ unless they are the same reference.
		LdapAuthentication that = (LdapAuthentication) object;
		if (this.id != null && that.getId() != null) {
			return (this.id.equals(that.getId()));
		}
		return false;

	}

	/**
	 * Equals id.hashCode(), since 29 times the zero seed adds nothing: id 3L yields 3, and a null
	 * id yields 0.
	 */
	@Override
	public int hashCode() {
		int hashCode = 0;
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());

		return hashCode;
	}

	/**
	 * The only creators hide LdapAuthenticationImpl behind the abstract type.
	 */
	public static final class Factory {

		/**
		 * Factory method for creating new instances of the <code>LdapAuthentication</code> entity bean.
		 *
		 * @return new <code>LdapAuthentication</code> instance.
		 */
		public static LdapAuthentication newInstance() {

			return new LdapAuthenticationImpl();
		}

		/**
		 * Factory method for creating new instances of the <code>LdapAuthentication</code> entity bean from the
		 * specified parameters.
		 *
		 * @return LdapAuthentication new <code>LdapAuthentication</code> instance.
		 */
		public static LdapAuthentication newInstance(String searchCriteria, String searchPrincipal,
				Boolean isLdapAuthentication, String secureCode, String matchingString, String baseDomainName,
				String hostName) {

			// searchTree and id are not parameters, so both start as null on the returned object
			// until set separately.
			final LdapAuthentication entity = (new LdapAuthenticationImpl());
			entity.setSearchCriteria(searchCriteria);
			entity.setSearchPrincipal(searchPrincipal);
			entity.setIsLdapAuthentication(isLdapAuthentication);
			entity.setSecureCode(secureCode);
			entity.setMatchingString(matchingString);
			entity.setBaseDomainName(baseDomainName);
			entity.setHostName(hostName);

			return entity;
		}

	}

}
