/*
 * Authenticates a user against an LDAP directory and reports the outcome as a string key, where
 * null means success. The search method first binds with a service account taken from the
 * configuration map. It then finds entries that match a filter built from the escaped user name
 * and hands each entry's full DN to the direct method. The direct method binds as that DN with the
 * supplied password and can also confirm the entry against a second filter. Both methods map JNDI
 * failures onto the same set of keys, so callers see one set of keys whichever path failed.
 */
package com.tcs.stest.base.util;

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
 * Only static helpers; the logger is the only shared state.
 */
public class LdapUtilities {

    /**
     * Used for debug tracing of each step and for stack traces of caught exceptions.
     */
    private static final StestLogger LOGGER = StestLogger
            .getLogger(LdapUtilities.class.getName());

    /**
     * Returns null once some entry found by the search binds with secureCode, otherwise an error
     * key. The ldapMap must hold hostName, baseDomainName, matchingString, searchPrincipal and
     * secureCode, plus searchCriteria, which is passed on as the direct method's filter. The map's
     * secureCode is the service account's password, while the parameter secureCode is the user's.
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
            // Any absent key makes toString throw NullPointerException, which the catch below
            // reports as LDAPConfigFailure.
            url = ldapMap.get("hostName").toString().trim();
            baseDN = ldapMap.get("baseDomainName").toString().trim();
            LOGGER.debug("queryattribute" + baseDN);
            // Example: a matchingString of "(uid={0})" with user "a*" yields "(uid=a\2a)", so the
            // user cannot turn the filter into a wildcard. A null user makes replace throw and
            // lands in the catch below.
            newMatchingString = ldapMap.get("matchingString").toString()
                    .replace("{0}", escapeFilterValue(user));
            LOGGER.debug("matching string" + newMatchingString);
            props.put(Context.INITIAL_CONTEXT_FACTORY,
                    ApplicationProperties.LDAP_CONTEXT_FACTORY);
            props.put(Context.SECURITY_AUTHENTICATION,
                    ApplicationProperties.LDAP_AUTHENTICATION_TYPE);
            props.put(Context.PROVIDER_URL, url);
            props.put(Context.SECURITY_PRINCIPAL,
                    ldapMap.get("searchPrincipal").toString().trim());
            props.put(Context.SECURITY_CREDENTIALS,
                    ldapMap.get("secureCode").toString().trim());
        } catch (Exception e) {
            LOGGER.debug("Exception>>" + e.getMessage());
            LOGGER.printStackTrace(e);
            errorMsg = "LDAPConfigFailure";
        }
        try {
            // Create initial context
            ctx = new InitialDirContext(props);
            // SUBTREE_SCOPE finds matching entries at any depth below baseDN, not only its direct
            // children.
            SearchControls ctrls = new SearchControls();
            ctrls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            NamingEnumeration<SearchResult> answers = ctx.search(baseDN,
                    newMatchingString, ctrls);
            SearchResult result = null;
            // Try each matching entry until one binds with the given password
            while (answers.hasMoreElements()) {
                result = answers.nextElement();
                nameSpace = result.getNameInNamespace();
                LOGGER.debug(">>>" + nameSpace);
                // The entry's full DN becomes the bind principal. If no entry binds, errorMsg
                // keeps the code from the last entry tried.
                errorMsg = authenticateLDAPByDirectMethod(nameSpace,
                        secureCode, ldapMap.get("hostName").toString(), ldapMap
                                .get("searchCriteria").toString());
                LOGGER.debug("answers.hasMoreElements()>>>"
                        + answers.hasMoreElements());
                if (errorMsg == null) {
                    break;
                }
            }
            // nameSpace stays null only when the search returned no entries, which is reported as
            // invalidCredentials rather than as a directory error.
            if (nameSpace == null || nameSpace.trim().length() == 0) {
                LOGGER.debug("NO MATCH>>");
                errorMsg = "invalidCredentials";
            }
            // Close the context when we're done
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
            // Reached for any other NamingException, because the more specific subclasses above
            // are caught first. They must stay above this catch, or the compiler rejects them as
            // unreachable.
            LOGGER.debug("NamingException>>" + e.getMessage());
            LOGGER.printStackTrace(e);
            errorMsg = "connectionURLisInvalid";

        } catch (Exception e) {
            LOGGER.debug("Exception>>" + e.getMessage());
            LOGGER.printStackTrace(e);
            errorMsg = "unabletoPerformLDAP";
        } finally {
            try {
                // ctx is null when the constructor threw, so there is nothing to close. A failure
                // while closing overwrites any earlier code.
                if (ctx != null) {
                    ctx.close();
                }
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
        // null signals success; any other value is one of the keys set above.
        return errorMsg;
    }

    /**
     * Binds as principal with secureCode and returns null on success. When ldapFilter is non-empty
     * the bind alone is not enough: a subtree search rooted at the principal's own entry must also
     * return at least one match.
     */
    public static String authenticateLDAPByDirectMethod(String principal,
            String secureCode, String hostName, String ldapFilter) {
        DirContext ctx = null;
        String errorMsg = null;
        String url = null;
        String nameSpace = null;
        LOGGER.debug("url>>" + url);
        LOGGER.debug("principal>>" + principal);
        // An empty password is refused before the server is contacted. LDAP treats a simple bind
        // with a DN and no password as an unauthenticated bind, which a server may accept as
        // success.
        if (secureCode == null || secureCode.length() == 0) {
            LOGGER.debug("EMPTY CREDENTIALS>>");
            return "invalidCredentials";
        }
        Properties props = new Properties();
        try {
            url = hostName.trim();
            props.put(Context.INITIAL_CONTEXT_FACTORY,
                    ApplicationProperties.LDAP_CONTEXT_FACTORY);
            props.put(Context.SECURITY_AUTHENTICATION,
                    ApplicationProperties.LDAP_AUTHENTICATION_TYPE);
            props.put(Context.SECURITY_PRINCIPAL, principal);
            props.put(Context.PROVIDER_URL, url);
            props.put(Context.SECURITY_CREDENTIALS, secureCode);
        } catch (Exception e) {
            LOGGER.debug("Exception>>" + e.getMessage());
            LOGGER.printStackTrace(e);
            errorMsg = "LDAPConfigFailure";
        }
        try {
            // The constructor performs the bind, so a wrong password raises
            // AuthenticationException here and the filter check is skipped.
            ctx = new InitialDirContext(props);
            LOGGER.debug("ldapFilter" + ldapFilter);
            if (ldapFilter != null && ldapFilter.length() > 0) {
                SearchControls ctrls = new SearchControls();
                ctrls.setSearchScope(SearchControls.SUBTREE_SCOPE);
                // Using principal as the search base confines matches to that entry and the
                // entries below it.
                NamingEnumeration<SearchResult> answers = ctx.search(principal,
                        ldapFilter, ctrls);
                LOGGER.debug("SearchResult" + answers);
                SearchResult result = null;
                // Only whether any result exists matters; nameSpace ends up holding the DN of the
                // last match.
                while (answers.hasMoreElements()) {
                    result = answers.next();
                    LOGGER.debug("ldap ids context "
                            + result.toString());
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
                if (ctx != null) {
                    ctx.close();
                }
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

    // Escapes the characters that have a special meaning in an LDAP search filter
    private static String escapeFilterValue(String value) {
        // A null value is returned unchanged, so null stays null and the caller decides how to
        // handle it.
        if (value == null) {
            return null;
        }
        // Each special character becomes a backslash and two hex digits, for example "a(b)"
        // becomes "a\28b\29". All other characters are copied as they are.
        StringBuilder escaped = new StringBuilder();
        for (char c : value.toCharArray()) {
            switch (c) {
            // The backslash itself must be escaped; otherwise a user value containing a hex escape
            // would be read by the server as an encoded character instead of matched literally.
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
