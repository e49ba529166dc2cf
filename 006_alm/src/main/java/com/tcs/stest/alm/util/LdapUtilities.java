/*
 * Authenticates a user against LDAP in two stages and reports the outcome as a message key, where
 * null means success. The search method binds with the service account held in the map and
 * searches below baseDomainName for entries matching the configured filter, with {0} replaced by
 * the escaped user name. It passes each entry's full name to the direct method, which binds as
 * that entry with the user's secret and can also require a match for searchCriteria beneath it.
 * Both methods map JNDI exception types to keys and close their context in finally.
 */
package com.tcs.stest.alm.util;

import com.tcs.stest.base.util.StestLogger;

import java.util.HashMap;
import java.util.Properties;

import javax.naming.AuthenticationException;
import javax.naming.AuthenticationNotSupportedException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * LDAP Helper class
 *
 */
public class LdapUtilities {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(LdapUtilities.class.getName());

	/**
	 * 
	 * Authenticate ldap by search method
	 * 
	 * @param user
	 * @param secureCode
	 * @param ldapMap
	 * @return error message key, or null when authentication succeeded
	 * 
	 */

	public static String authenticateLDAPBySearchMethod(String user,
			String secureCode, HashMap ldapMap) {

		LOGGER.debug("inside authenticate ldap by sercah method");
		InitialDirContext ctx = null;
		String errorMsg = null;
		String nameSpace = null;
		String url = null;
		String baseDN = null;
		String newMatchingString = null;
		Properties props = new Properties();
		try {
			url = ldapMap.get("hostName").toString().trim();
			baseDN = ldapMap.get("baseDomainName").toString().trim();
			LOGGER.debug("queryattribute" + baseDN);
			// String.replace substitutes every {0}, so for the user a*b the filter (uid={0})
			// becomes (uid=a\2ab) and a wildcard in the name cannot widen the search. A null user
			// makes the escape return null, replace then throws, and the catch below sets
			// LDAPConfigFailure.
			newMatchingString = ldapMap.get("matchingString").toString()
					.replace("{0}", escapeLdapFilterValue(user));
			LOGGER.debug("matching string" + newMatchingString);
			props.put(Context.INITIAL_CONTEXT_FACTORY,
					ALMApplicationProperties.LDAP_CONTEXT_FACTORY);
			props.put(Context.SECURITY_AUTHENTICATION,
					ALMApplicationProperties.LDAP_AUTHENTICATION_TYPE);
			props.put(Context.PROVIDER_URL, url);
			// This first bind uses the search account and its secret from the map, not the user's
			// secret, so it only finds candidate entries.
			props.put(Context.SECURITY_PRINCIPAL, ldapMap.get("searchPrincipal")
					.toString().trim());
			props.put(Context.SECURITY_CREDENTIALS, ldapMap.get("secureCode")
					.toString().trim());

		} catch (Exception e) {
			LOGGER.debug("Exception>>" + e.getMessage());
			LOGGER.printStackTrace(e);
			// The bind attempt below still runs after this, so a key it sets replaces this one.
			errorMsg = "LDAPConfigFailure";
		}

		try {
			// A bad host surfaces here as CommunicationException, and a rejected service account
			// as AuthenticationException. Subclasses are caught before NamingException, so each
			// gets its own key.
			ctx = new InitialDirContext(props); // initial the context.
			SearchControls ctrls = new SearchControls();
			// Search the whole subtree below the base DN.
			ctrls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			NamingEnumeration<SearchResult> answers = ctx.search(baseDN,
					newMatchingString, ctrls);
			SearchResult result = null;
			// Try each matching entry until one authenticates.
			while (answers.hasMoreElements()) {
				result = answers.nextElement();
				// The full distinguished name is needed because the direct method binds with it as
				// the principal.
				nameSpace = result.getNameInNamespace();
				LOGGER.debug(">>>" + nameSpace);
				// errorMsg is overwritten on each pass, so if no entry authenticates, the key from
				// the last entry tried is returned.
				errorMsg = authenticateLDAPByDirectMethod(nameSpace,
						secureCode, ldapMap.get("hostName").toString(),
						ldapMap.get("searchCriteria").toString());
				LOGGER.debug("answers.hasMoreElements()>>>"
						+ answers.hasMoreElements());
				if (errorMsg == null) {
					break;
				}

			}
			// nameSpace stays null only when the search returned no entries. The user is then
			// rejected even though the service bind succeeded.
			if (nameSpace == null || nameSpace.trim().length() == 0) {
				LOGGER.debug("NO MATCH>>");
				errorMsg = "invalidCredentials";
			}
			ctx.close();
		} catch (CommunicationException e) {
			LOGGER.debug("LDAP_EXCEPTION_COMMUNICATION_FAILURE>>"
					+ e.getMessage());
			LOGGER.printStackTrace(e);
			errorMsg = "unableToConnectLDAP";

		} catch (AuthenticationException e) {
			LOGGER.debug("AuthenticationException>>" + e.getMessage());
			LOGGER.printStackTrace(e);
			errorMsg = "invalidCredentials";
		} catch (AuthenticationNotSupportedException e) {
			LOGGER.debug("AuthenticationNotSupportedException>>"
					+ e.getMessage());
			LOGGER.printStackTrace(e);
			errorMsg = "ldapNotSupported";
		} catch (NamingException e) {
			LOGGER.debug("NamingException>>" + e.getMessage());
			LOGGER.printStackTrace(e);
			errorMsg = "connectionURLisInvalid";
		} catch (Exception e) {
			LOGGER.debug("Exception>>" + e.getMessage());
			LOGGER.printStackTrace(e);
			errorMsg = "unabletoPerformLDAP";
		} finally {
			try {
				// A failure while closing replaces whatever key was set, including a null success.
				if (ctx != null)
					ctx.close();
			} catch (NamingException e) {
				LOGGER.debug("Finally NamingException>>" + e.getMessage());
				LOGGER.printStackTrace(e);
				errorMsg = "connectionURLisInvalid";
			} catch (Exception e) {
				LOGGER.debug("Finally Exception>>" + e.getMessage());
				LOGGER.printStackTrace(e);
				errorMsg = "unabletoPerformLDAP";
			}
		}
		return errorMsg;

	}

	/**
	 * Authenticate LDAP by direct method
	 * 
	 * @param principal
	 * @param secureCode
	 * @param hostName
	 * @param ldapFilter
	 * @return error message key, or null when authentication succeeded
	 * 
	 */

	public static String authenticateLDAPByDirectMethod(String principal,
			String secureCode, String hostName, String ldapFilter) {
		DirContext ctx = null;

		String errorMsg = null;
		String url = null;

		String nameSpace = null;
		LOGGER.debug("url>>" + url);
		LOGGER.debug("principal>>" + principal);

		// The empty check runs before any bind because an LDAP bind with an empty password is
		// commonly treated as an unauthenticated bind that succeeds, which would let any known
		// name through.
		if (secureCode == null || secureCode.length() == 0) {
			LOGGER.debug("EMPTY CREDENTIALS>>");
			return "invalidCredentials";
		}

		Properties props = new Properties();
		try {
			// A null hostName throws here, and the catch sets LDAPConfigFailure before the bind
			// attempt runs.
			url = hostName.trim();

			props.put(Context.INITIAL_CONTEXT_FACTORY,
					ALMApplicationProperties.LDAP_CONTEXT_FACTORY);
			props.put(Context.SECURITY_AUTHENTICATION,
					ALMApplicationProperties.LDAP_AUTHENTICATION_TYPE);
			props.put(Context.SECURITY_PRINCIPAL, principal);
			props.put(Context.PROVIDER_URL, url);
			props.put(Context.SECURITY_CREDENTIALS, secureCode);

		} catch (Exception e) {
			LOGGER.debug("Exception>>" + e.getMessage());
			LOGGER.printStackTrace(e);
			errorMsg = "LDAPConfigFailure";
		}

		try {
			// Constructing the context performs the bind, so a wrong secret fails here with
			// AuthenticationException and the key invalidCredentials.
			ctx = new InitialDirContext(props);
			LOGGER.debug("ldapFilter" + ldapFilter);
			// With no filter, a successful bind alone counts as success and null is returned.
			if (ldapFilter != null && ldapFilter.length() > 0) {
				SearchControls ctrls = new SearchControls();
				// Search the whole subtree below the principal.
				ctrls.setSearchScope(SearchControls.SUBTREE_SCOPE);
				// The principal's own name is the search base, so the filter must match the entry
				// itself or something beneath it.
				NamingEnumeration<SearchResult> answers = ctx.search(principal,
						ldapFilter, ctrls);
				LOGGER.debug("SearchResult" + answers);

				SearchResult result = null;
				// Only whether any result exists matters, since nameSpace ends up holding the last
				// entry and is checked only for emptiness.
				while (answers.hasMoreElements()) {
					result = answers.next();
					LOGGER.debug("ldap ids context " + result.toString());
					nameSpace = result.getNameInNamespace();
					LOGGER.debug(">>>" + nameSpace);

				}
				if (nameSpace == null || nameSpace.trim().length() == 0) {
					LOGGER.debug("NO SEARCH RESULT>>");
					errorMsg = "invalidCredentials";
				}
				ctx.close();
			}
		} catch (CommunicationException e) {
			LOGGER.debug("LDAP_EXCEPTION_COMMUNICATION_FAILURE>>"
					+ e.getMessage());
			LOGGER.printStackTrace(e);
			errorMsg = "unableToConnectLDAP";

		} catch (AuthenticationException e) {
			LOGGER.debug("AuthenticationException>>" + e.getMessage());
			LOGGER.printStackTrace(e);
			errorMsg = "invalidCredentials";
		} catch (AuthenticationNotSupportedException e) {
			LOGGER.debug("AuthenticationNotSupportedException>>"
					+ e.getMessage());
			LOGGER.printStackTrace(e);
			errorMsg = "ldapNotSupported";
		} catch (NamingException e) {
			LOGGER.debug("NamingException>>" + e.getMessage());
			LOGGER.printStackTrace(e);
			errorMsg = "connectionURLisInvalid";
		} catch (Exception e) {
			LOGGER.debug("Exception>>" + e.getMessage());
			LOGGER.printStackTrace(e);
			errorMsg = "unabletoPerformLDAP";
		} finally {
			try {
				// As in the search method, a close failure overrides the earlier outcome.
				if (ctx != null)
					ctx.close();
			} catch (NamingException e) {
				LOGGER.debug("Finally NamingException>>" + e.getMessage());
				LOGGER.printStackTrace(e);
				errorMsg = "connectionURLisInvalid";
			} catch (Exception e) {
				LOGGER.debug("Finally Exception>>" + e.getMessage());
				LOGGER.printStackTrace(e);
				errorMsg = "unabletoPerformLDAP";
			}
		}
		return errorMsg;
	}

	/**
	 * Escapes the special characters of an LDAP search filter value.
	 * 
	 * @param value
	 * @return the escaped value, or null when value is null
	 */
	private static String escapeLdapFilterValue(String value) {
		if (value == null) {
			return null;
		}
		// The backslash is escaped too, so an escape sequence typed into the name is matched
		// literally instead of being decoded by the server. For example, (x) becomes \28x\29.
		StringBuilder escaped = new StringBuilder();
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\':
				escaped.append("\\5c");
				break;
			case '*':
				escaped.append("\\2a");
				break;
			case '(':
				escaped.append("\\28");
				break;
			case ')':
				escaped.append("\\29");
				break;
			// A NUL character would otherwise end up in the filter raw, so it is written as \00.
			case '\0':
				escaped.append("\\00");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
