/*
 * Wraps a JSON-over-HTTP session with a remote connection service: a constructor either logs in
 * with a user id and password or re-attaches to an existing connection id, and the instance then
 * serves lookups of workspaces, teams, automation types, test adapters, custom fields and the
 * server date format. Both constructors first split the server URL into a REST base
 * (connectionUrl) and a domain code, run an LDAP check, then store the connection id and tenant
 * returned by the server. Instance requests go through clientRequestForRestService, which adds
 * connectionId and tenantVO to the posted map, sends it through an HttpClient that getHttpClient
 * builds from IntegrationAPI.properties, and turns any non-201 reply into the package's checked
 * exception. Static helpers convert between server VOs and the public Field and FilterOption
 * types, and check arguments before a request is built.
 */
package com.tcs.mc.bs;

import com.tcs.mc.bs.util.Log;
import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.FilterOption;
import com.tcs.mc.bs.vo.Project;
import com.tcs.mc.bs.vo.Team;
import com.tcs.stest.alm.util.ErrorConstants;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TestAdapterVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.FilterOptionVO;
import com.tcs.stest.base.vo.LoginVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.TeamVO;
import com.tcs.stest.base.vo.TenantVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.ws.rs.core.MediaType;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.NTCredentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.jboss.resteasy.client.ClientExecutor;
import org.jboss.resteasy.client.ClientRequest;
import org.jboss.resteasy.client.ClientResponse;
import org.jboss.resteasy.client.core.executors.ApacheHttpClient4Executor;

/**
 * Each instance keeps one session's state in the fields below, filled in by its constructor and
 * read by the instance request methods; nothing here synchronizes access to them.
 */
public class ConnectionManager {

	/**
	 * Session id issued by the server; it is sent in the body of each instance request and checked
	 * for null or blank before most calls. It is left null when re-attaching finds no live
	 * connection.
	 */
	protected String connectionId = null;
	/**
	 * REST base ending in "rest/", derived from serverUrl by validateServerUrl;
	 * getConnectionManagerUrl appends to it, so it must be set before any request URL is built.
	 */
	protected String connectionUrl = null;
	/**
	 * Server URL as passed in, including the trailing segment ending in ".domain".
	 */
	protected String serverUrl = null;
	/**
	 * Path segment between the REST base and each operation name, e.g. "rest/" + "connectManager/"
	 * + "getTeamList".
	 */
	protected static String connectManagerRest = "connectManager/";
	/**
	 * Last path segment before ".domain" in the server URL; it is sent with login and re-attach
	 * requests and is required by most lookups.
	 */
	protected String domainCode = null;
	/**
	 * Tenant returned as the second element of the connect or re-attach reply; it is echoed back
	 * in every instance request body and stays null until then.
	 */
	protected TenantVO tenantVO = null;
	/**
	 * Date pattern cached after the first server lookup by getDateFormat, getDate or getDateStr;
	 * once it is set, none of these methods fetch it again.
	 */
	protected String dateFormat = null;

	/**
	 * The constructor to create a new connection using the specified <code>serverUrl</code>, <code>userName</code> and
	 * <code>password</code> which will be used for communication. A new sessionId (connectionId) is generated and
	 * should be used for all subsequent interactions with the service.
	 * 
	 * @serverUrl The serverUrl where the integration API should connect to. E.g:
	 *            http://<IP_ADDRESS>:<PORT>/MasterCraft/domainCode.domain (domain name is a mandatory value)
	 * @userName The userName for the specified serverUrl.
	 * @password The password for to the specified user.
	 */
	public ConnectionManager(String serverUrl, String userId, String pwd) throws MasterCraftBSException {
		// Any failure, including a null or blank argument or a malformed URL, reaches the caller
		// as the checked exception, because connect wraps everything it catches.
		connect(serverUrl, userId, pwd);
	}

	/**
	 * The constructor to validate an already created connection with the given <code>connectionId</code> which will be
	 * used for communication.
	 * @param connectionId The Connection Id of the already created connection.
	 * @param serverUrl The serverUrl where the integration API should connect to. E.g:
	 *            http://<IP_ADDRESS>:<PORT>/MasterCraft/domainCode.domain (domain name is a mandatory value)
	 */
	public ConnectionManager(String connectionId, String serverUrl) throws MasterCraftBSException {
		// Unlike the login constructor, this one does not fail when the server no longer knows the
		// id: validate then leaves connectionId and tenantVO null, and later calls fail their
		// 'Connection Id' check instead.
		validate(connectionId, serverUrl);
	}

	/**
	 * This method is used to get the Connection ID. If a Connection already exist, it returns the existing Connection
	 * Id.
	 * @return connectionId The connection Id
	 */
	public String getConnectionId() {
		return connectionId;
	}

	/**
	 * This method is used to get the Server URL as provided during connect or validate.
	 * @return serverUrl The Server Url
	 */
	public String getServerUrl() {
		return serverUrl;
	}

	/**
	 * This method returns the date format applicable for the connection.
	 * @return dateFormat
	 * @throws MasterCraftBSException
	 */
	public String getDateFormat() throws MasterCraftBSException {
		try {
			// Lazy load: the first call asks the server and later calls reuse the cached pattern.
			// A failed lookup leaves the cache null, so the next call retries.
			if (dateFormat == null) {
				dateFormat = getDateFormatRest();
			}
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		return dateFormat;
	}

	/**
	 * Rejects only null; a non-null object of any kind passes. Overload resolution picks this
	 * version when the argument's static type is not String, Collection or Object[], e.g. a Date.
	 */
	protected static void throwErrorIfNull(Object obj, String objName) {
		if (obj == null) {
			throw new IllegalArgumentException(new StringBuilder("'").append(objName).append("' must not be null")
					.toString());
		}
	}

	/**
	 * Also rejects an empty collection, although the message mentions only null.
	 */
	protected static void throwErrorIfNull(Collection obj, String objName) {
		if (obj == null || obj.isEmpty()) {
			throw new IllegalArgumentException(new StringBuilder("'").append(objName).append("' must not be null")
					.toString());
		}
	}

	/**
	 * Blank text counts as empty: "  " trims to "" and is rejected just like null. Because the ids
	 * and names here are declared String, this is the overload that checks the connection id,
	 * domain code and names.
	 */
	protected static void throwErrorIfNull(String obj, String objName) {
		if (obj == null || "".equals(obj.trim())) {
			throw new IllegalArgumentException(new StringBuilder("'").append(objName).append(
					"' must not be null or empty").toString());
		}
	}

	/**
	 * Checks the connection id before the workspace name, so when both are missing the message
	 * names the connection id.
	 */
	protected static void throwErrorIfConnIdProNameNull(String connectionId, String projectName) {
		throwErrorIfNull(connectionId, "Connection Id");
		throwErrorIfNull(projectName, "Workspace Name");
	}

	/**
	 * Arrays must hold at least one element; a zero-length array fails just like null.
	 */
	protected static void throwErrorIfNull(Object[] obj, String objName) {
		if (obj == null || obj.length == 0) {
			throw new IllegalArgumentException(new StringBuilder("'").append(objName).append(
					"' must not be null or empty.").toString());
		}
	}

	/**
	 * Builds a request-side custom field that carries only the field's value; name, type and the
	 * other attributes keep the VO's defaults.
	 */
	protected CustomFieldDataVO formCustomFieldDataVO(Field defectField) {
		CustomFieldDataVO customFieldDataVO = new CustomFieldDataVO();
		customFieldDataVO.setDomainValue(defectField.getFieldValue());
		return customFieldDataVO;
	}

	/**
	 * Same as formCustomFieldDataVO, but for the CustomFieldDataVO class of the alm vo package,
	 * which is a different type from the base one.
	 */
	protected com.tcs.stest.alm.vo.CustomFieldDataVO formCustomFieldDataVOForAlm(Field defectField) {
		com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = new com.tcs.stest.alm.vo.CustomFieldDataVO();
		customFieldDataVO.setDomainValue(defectField.getFieldValue());
		return customFieldDataVO;
	}

	/**
	 * This method is used to form the <code>Field</code> object with specified <code>CustomFieldDataVO</code>
	 * 
	 * @param fieldDataVO This represents the <code>CustomFieldDataVO</code>
	 * @return field This represents the <code>Field</code>
	 * @throws MasterCraftBSException
	 */
	protected static Field formField(CustomFieldDataVO fieldDataVO) throws MasterCraftBSException {
		Field field = null;
		try {
			boolean isMandatory = false;
			if (fieldDataVO == null) {
				return null;
			}
			// Only the exact string "Yes" marks a field mandatory; "yes", "Y" and null all give
			// false.
			if ("Yes".equals(fieldDataVO.getMandatory())) {
				isMandatory = true;
			} else {
				isMandatory = false;
			}
			// The first element of each row in values becomes one allowed value, e.g. rows ["A",
			// 1] and ["B", 2] give ["A", "B"]. A null values list stays null in the Field rather
			// than becoming empty, and an empty row or a null first element throws and is
			// rewrapped.
			ArrayList<Object[]> values = fieldDataVO.getValues();
			Collection<String> modifiedList = null;
			Object[] objArray = null;
			if (values != null) {
				modifiedList = new ArrayList<String>();
				for (int i = 0; i < values.size(); i++) {
					objArray = values.get(i);
					modifiedList.add(objArray[0].toString());
				}
			}

			field = new Field(fieldDataVO.getFieldName(), fieldDataVO.getDomainValue(), fieldDataVO.getFieldType(),
					isMandatory, fieldDataVO.getDefaultValue(), modifiedList, fieldDataVO.isDeleted(),
					fieldDataVO.getKeyNo());
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		return field;
	}

	/**
	 * This method is used to connect with specified <code>serverUrl</code>, <code>userName</code> and
	 * <code>password</code>. And <code>connectionId</code> is returned.
	 * 
	 * @serverUrl The serverUrl where the integration API should connect to. E.g:
	 *            http://<IP_ADDRESS>:<PORT>/MasterCraft/domainCode.domain (domain name is a mandatory value)
	 * @userName The userName for the specified serverUrl.
	 * @password The password for to the specified user.
	 */

	private String connect(String serverUrl, String userId, String pwd) throws MasterCraftBSException {
		try {
			// The blank checks throw IllegalArgumentException inside the try, so the catch below
			// turns them into the checked exception with the same message.
			throwErrorIfNull(serverUrl, "Server Url");
			throwErrorIfNull(userId, "User Id");
			throwErrorIfNull(pwd, "Password");

			LoginVO loginVO = new LoginVO();
			AppUserVO appUserVO = new AppUserVO();
			appUserVO.setUserId(userId);
			appUserVO.setPassword(pwd);
			loginVO.setAppUserVO(appUserVO);
			// The local host's IP address goes into the login request as the client address; if
			// that lookup fails, connect aborts.
			loginVO.setClientIp(InetAddress.getLocalHost().getHostAddress());
			this.serverUrl = serverUrl;

			// This must run before getConnectionManagerUrl, which needs connectionUrl, and before
			// the map is filled, which needs domainCode.
			validateServerUrl(serverUrl);

			String connectUrl = getConnectionManagerUrl("connect");

			ObjectMapper mapper = new ObjectMapper();
			Map map = new HashMap();
			map.put("loginVO", loginVO);
			map.put("domainCode", domainCode);
			// The LDAP check goes first and uses the same map as the login. Because the map
			// contains loginVO, clientRequestForRestService does not log its body. That call also
			// adds connectionId and tenantVO, both still null at this point.
			String ldapAuthenticationUrl = connectionUrl + "aut/ldapAuthenticationCheck";
			String ldapMsg = clientRequestForRestService(ldapAuthenticationUrl, map);
			// The reply must be a JSON status object; its message, if any, is logged whether or
			// not the check passes.
			ALMStatusVO statusVO = mapper.readValue(ldapMsg, ALMStatusVO.class);
			if (statusVO.getMessage() != null) {
				Log.logger(statusVO.getMessage());
			}
			boolean ldapAuthenticationEnabled = statusVO.getLdapAuthenticationEnabled();
			boolean isLdapAuthentication = statusVO.getIsLdapAuthentication();

			// When LDAP is disabled the result is ignored. When it is enabled, only
			// isLdapAuthentication decides: if the user did not pass LDAP authentication, connect
			// stops with the server's message.
			if (ldapAuthenticationEnabled) {
				if (ldapAuthenticationEnabled == true && isLdapAuthentication == true) {
					/* Do Nothing */
				} else {
					throw new MasterCraftBSException(statusVO.getMessage());
				}
			}

			// Reuses the same map, so the login request carries loginVO, domainCode and the
			// connectionId and tenantVO keys put there by the first call.
			String output = clientRequestForRestService(connectUrl, map);
			mapper = new ObjectMapper();
			// The reply is a JSON array read as [connectionId, tenant object]: the first element
			// becomes the session id and the second, a JSON object, is mapped to TenantVO. A reply
			// with fewer than two elements makes itr.next() throw, which is rewrapped below.
			List connectIdAndTenantVO = mapper.readValue(output, List.class);

			Iterator itr = connectIdAndTenantVO.iterator();

			this.connectionId = mapper.convertValue(itr.next(), String.class);
			Map imapTenantVO = (Map) itr.next();

			tenantVO = mapper.convertValue(imapTenantVO, TenantVO.class);
		} catch (MasterCraftBSException e) {
			// Rethrown unchanged so it keeps its own message instead of passing through the
			// generic wrapper.
			throw e;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		return connectionId;
	}

	// Splits "<base>/<domainCode>.domain" into the REST base url and the domain code
	private void validateServerUrl(String serverUrl) throws MasterCraftBSException {
		String domainCode = null;
		String url = null;

		try {
			// Worked example: for "x/app/dev.domain", domainUrl is "x/app/dev" and its last
			// segment "dev" is the domain code. url is everything before "dev.domain", i.e.
			// "x/app/", which gives connectionUrl "x/app/rest/". Without ".domain", indexOf
			// returns -1, substring throws and the catch takes over.
			String domainUrl = serverUrl.substring(0, serverUrl.indexOf(".domain"));
			String[] tempArray = domainUrl.split("/");
			domainCode = tempArray[tempArray.length - 1];
			url = serverUrl.substring(0, serverUrl.indexOf(domainCode + ".domain"));
		} catch (Exception e) {
			String errorMsg = "Please enter valid ServerUrl .It shud be in the format http://ip:8080/MasterCraftALM/domainCode.domain.";
			// Thrown as IllegalArgumentException; connect and validate catch it and rethrow it as
			// the checked exception with this text.
			throw new IllegalArgumentException(errorMsg);
		}
		// The fields are assigned only after parsing succeeds, so a rejected URL leaves
		// connectionUrl and domainCode as they were.
		this.connectionUrl = url + "rest/";
		this.domainCode = domainCode;
	}

	/**
	 * This method is used to disconnect the existing connection.
	 * @return status
	 * @throws MasterCraftBSException
	 */
	public boolean disconnect() throws MasterCraftBSException {
		try {
			// The request sends only connectionId and tenantVO, which clientRequestForRestService
			// adds to the empty map.
			throwErrorIfNull(connectionId, "Connection Id");
			boolean disconnect = false;
			String connectUrl = getConnectionManagerUrl("disconnect");
			Map map = new HashMap();
			String output = clientRequestForRestService(connectUrl, map);
			// Boolean.parseBoolean gives true only for "true" in any letter case; any other body,
			// including an empty one, reports false. The instance fields are not cleared, so
			// connectionId still holds the old id.
			disconnect = Boolean.parseBoolean(output);

			return disconnect;
		} catch (MasterCraftBSException e) {
			throw e;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	private String validate(String connectionId, String serverUrl) throws MasterCraftBSException {
		try {
			throwErrorIfNull(serverUrl, "Server Url");
			throwErrorIfNull(connectionId, "Connection Id");
			// Both fields are set before any request because clientRequestForRestService reads
			// connectionId from the field, so the id being checked travels in every body sent
			// here.
			this.serverUrl = serverUrl;
			this.connectionId = connectionId;

			validateServerUrl(serverUrl);

			String connectUrl = getConnectionManagerUrl("getConnection");
			Map map = new HashMap();
			// No loginVO is added, so both request bodies sent here, connection id included, are
			// written to the log.
			map.put("domainCode", domainCode);
			ObjectMapper mapper = new ObjectMapper();

			String ldapAuthenticationUrl = connectionUrl + "aut/ldapAuthenticationCheck";
			String ldapMsg = clientRequestForRestService(ldapAuthenticationUrl, map);
			ALMStatusVO statusVO = mapper.readValue(ldapMsg, ALMStatusVO.class);
			if (statusVO.getMessage() != null) {
				Log.logger(statusVO.getMessage());
			}
			boolean ldapAuthenticationEnabled = statusVO.getLdapAuthenticationEnabled();
			boolean isLdapAuthentication = statusVO.getIsLdapAuthentication();

			if (ldapAuthenticationEnabled) {
				if (ldapAuthenticationEnabled == true && isLdapAuthentication == true) {
					/* Do Nothing */
				} else {
					throw new MasterCraftBSException(statusVO.getMessage());
				}
			}

			// Same map again; it now also holds the connectionId and tenantVO keys added by the
			// LDAP check.
			String output = clientRequestForRestService(connectUrl, map);

			mapper = new ObjectMapper();
			List connectIdAndTenantVO = mapper.readValue(output, List.class);
			// An empty array means the server does not recognise the id, and the fields are
			// cleared instead of raising an error. A non-empty reply is read like the connect
			// reply: first the id, then the tenant.
			if (connectIdAndTenantVO.size() != 0) {
				Iterator itr = connectIdAndTenantVO.iterator();
				this.connectionId = mapper.convertValue(itr.next(), String.class);
				// Keeps the parameter in step with the field, so the method returns the id the
				// server reported.
				connectionId = this.connectionId;
				Map imapTenantVO = (Map) itr.next();

				tenantVO = mapper.convertValue(imapTenantVO, TenantVO.class);
			} else {
				this.connectionId = null;
				connectionId = this.connectionId;
				tenantVO = null;
			}
		} catch (MasterCraftBSException e) {
			throw e;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		return connectionId;
	}

	/**
	 * This method is used to validate an existing user credentials using the specified <code>serverUrl</code>,
	 * <code>userName</code> and <code>password</code>.
	 * 
	 * @param serverUrl The server url where the integration API should connect to. E.g:
	 *            http://<IP_ADDRESS>:<PORT>/MasterCraft/domainCode.domain (domain name is a mandatory value)
	 * @userName The userName for the specified serverUrl.
	 * @password The password for to the specified user.
	 * @return true or false (boolean value)
	 */
	public static boolean validate(String serverUrl, String userId, String pwd) throws MasterCraftBSException {
		try {
			throwErrorIfNull(serverUrl, "Server Url");
			throwErrorIfNull(userId, "User Id");
			throwErrorIfNull(pwd, "Password");
			boolean isValid = false;
			LoginVO loginVO = new LoginVO();
			AppUserVO appUserVO = new AppUserVO();
			appUserVO.setUserId(userId);
			appUserVO.setPassword(pwd);
			loginVO.setAppUserVO(appUserVO);
			loginVO.setClientIp(InetAddress.getLocalHost().getHostAddress());

			String domainCode = null;
			String url = null;

			try {
				// Repeats validateServerUrl's parsing locally because this static method has no
				// instance fields to write; see that method for a worked example.
				String domainUrl = serverUrl.substring(0, serverUrl.indexOf(".domain"));
				String[] tempArray = domainUrl.split("/");
				domainCode = tempArray[tempArray.length - 1];
				url = serverUrl.substring(0, serverUrl.indexOf(domainCode + ".domain"));
			} catch (Exception e) {
				String errorMsg = "Please enter valid ServerUrl .It shud be in the format http://ip:8080/MasterCraftALM/domainCode.domain.";
				throw new IllegalArgumentException(errorMsg);
			}
			// Builds base + "rest/" + "connectManager/" + "validate"; getConnectionManagerUrl
			// cannot be used without an instance.
			String connectUrl = url + "rest/" + connectManagerRest + "validate";

			Map map = new HashMap();
			map.put("loginVO", loginVO);
			map.put("domainCode", domainCode);
			// Uses the static request variant, which sends null connectionId and tenantVO and does
			// not log the body.
			String output = clientRequestForRestServiceToValidateDetails(connectUrl, map);
			// Any reply other than "true" (ignoring case) counts as invalid credentials; a non-201
			// status throws instead.
			isValid = Boolean.parseBoolean(output);

			return isValid;
		} catch (MasterCraftBSException e) {
			throw e;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}

	}

	/**
	 * This method retrieves the workspace list of the specified connection id
	 * 
	 * @return projectList
	 * @exception MasterCraftBSException
	 */
	public Collection<Project> getProjectList() throws MasterCraftBSException {
		try {
			// Both checks throw IllegalArgumentException, which the catch below rewraps.
			// connectionId is null after a re-attach that found no connection.
			throwErrorIfNull(connectionId, "Connection Id");
			throwErrorIfNull(domainCode, "Domain Code");
			String connectUrl = getConnectionManagerUrl("getProjectList");
			Map map = new HashMap();
			String output = clientRequestForRestService(connectUrl, map);

			ObjectMapper mapper = new ObjectMapper();
			// Unknown JSON properties are ignored, so server-side fields that ProjectVO lacks do
			// not break convertValue.
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

			// Untyped read: despite the declared type, the elements are Jackson maps, not
			// ProjectVO objects, and each one is converted below.
			Collection<ProjectVO> projectsListFromServer = mapper.readValue(output, Collection.class);
			Project project = null;
			Collection<Project> projectsList = new ArrayList<Project>();
			Iterator itr = projectsListFromServer.iterator();
			ProjectVO projectVO = null;
			while (itr.hasNext()) {
				Map imap = (Map) itr.next();
				projectVO = mapper.convertValue(imap, ProjectVO.class);
				project = new Project();
				project.setName(projectVO.getName());
				// Only the name and proId survive into the public Project; the rest of the
				// ProjectVO data is dropped.
				project.setProjectId(projectVO.getProId());
				projectsList.add(project);
			}
			return projectsList;
		} catch (MasterCraftBSException e) {
			throw e;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	/**
	 * This method retrieves the team list of the specified workspace.
	 * 
	 * @param projectName
	 * @return teamList
	 * @exception MasterCraftBSException
	 */
	public Collection<Team> getTeamList(String projectName) throws MasterCraftBSException {
		try {			
			throwErrorIfNull(connectionId, "Connection Id");
			throwErrorIfNull(domainCode, "Domain Code");
			throwErrorIfNull(projectName, "Project Name");
			String connectUrl = getConnectionManagerUrl("getTeamList");
			Map map = new HashMap();
			map.put("projectName", projectName);

			String output = clientRequestForRestService(connectUrl, map);

			ObjectMapper mapper = new ObjectMapper();
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			// Read like getProjectList: each map is converted to TeamVO with unknown properties
			// ignored, only name and id are kept, and the server's order is preserved.
			Collection<TeamVO> projectsListFromServer = mapper.readValue(output, Collection.class);
			Team team = null;
			Collection<Team> teamList = new ArrayList<Team>();
			Iterator itr = projectsListFromServer.iterator();
			TeamVO teamVO = null;
			while (itr.hasNext()) {
				Map imap = (Map) itr.next();
				teamVO = mapper.convertValue(imap, TeamVO.class);
				team = new Team();
				team.setName(teamVO.getName());
				team.setId(teamVO.getId());
				teamList.add(team);
			}
			return teamList;
		} catch (MasterCraftBSException e) {
			throw e;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	/**
	 * This method converts String date to java date format
	 * 
	 * @return Date
	 */
	public Date getDate(String dateStr) throws MasterCraftBSException {
		try {
			throwErrorIfNull(connectionId, "Connection Id");
			throwErrorIfNull(dateStr, "date String");
			// Fills the shared cache on first use, the same way getDateFormat does.
			if (this.dateFormat == null) {
				this.dateFormat = getDateFormatRest();
			}
			// A new formatter is built on each call, with the US locale, so month and day names
			// parse the same whatever the default locale is.
			SimpleDateFormat dateFormat = new SimpleDateFormat(this.dateFormat, Locale.US);
			Date date = dateFormat.parse(dateStr);
			return date;
		} catch (ParseException e) {
			// The try's local formatter is out of scope in this catch, so dateFormat here is the
			// cached pattern string, e.g. "Date abc must be in the format dd-MM-yyyy".
			throw new MasterCraftBSException("Date " + dateStr + " must be in the format " + dateFormat);
		} catch (MasterCraftBSException e) {
			throw e;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	/**
	 * This method converts java date to a String date with dateformat
	 * 
	 * @return String
	 */
	public String getDateStr(Date date) throws MasterCraftBSException {
		try {
			throwErrorIfNull(connectionId, "Connection Id");
			throwErrorIfNull(date, "Date");
			if (this.dateFormat == null) {
				this.dateFormat = getDateFormatRest();
			}
			// Uses the same pattern and locale that getDate parses with, so getDate accepts a
			// string produced here.
			SimpleDateFormat dateFormat = new SimpleDateFormat(this.dateFormat, Locale.US);
			String dateStr = dateFormat.format(date);
			return dateStr;
		} catch (MasterCraftBSException e) {
			throw e;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	private String getDateFormatRest() throws MasterCraftBSException {
		try {
			throwErrorIfNull(domainCode, "Domain Code");
			throwErrorIfNull(connectionId, "ConnectionId");
			String dateFormat = null;
			String connectUrl = getConnectionManagerUrl("getDateFormat");
			Map map = new HashMap();
			// The raw response body is taken as the pattern, with no JSON decoding or check; an
			// invalid pattern only shows up later, when a SimpleDateFormat is built from it.
			dateFormat = clientRequestForRestService(connectUrl, map);
			return dateFormat;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	/**
	 * This method retrieves all the automation types.
	 * 
	 * @return automationTypes
	 * @throws MasterCraftBSException
	 */

	public List<String> getAutomationTypes() throws MasterCraftBSException {
		try {
			throwErrorIfNull(connectionId, "Connection Id");
			throwErrorIfNull(domainCode, "Domain Code");
			String connectUrl = getConnectionManagerUrl("getAutomationTypes");
			Map map = new HashMap();
			String output = clientRequestForRestService(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			List<String> automationTypes = new ArrayList<String>();
			// The reply is an array of arrays, and element 1 of each inner array is the type name
			// returned. An inner array with fewer than two elements throws and is rewrapped.
			List autoTypesFromServer = mapper.readValue(output, List.class);
			Iterator itr = autoTypesFromServer.iterator();
			while (itr.hasNext()) {
				List list = (List) itr.next();
				automationTypes.add((String) list.get(1));
			}
			return automationTypes;
		} catch (MasterCraftBSException e) {
			throw e;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	/**
	 * This method retrieves all test Adapters of the specified <code>automationType</code> from the configuration
	 * settings.
	 * 
	 * @param automationType
	 * @return adaptersList
	 * @throws MasterCraftBSException
	 */
	public List<String> getTestAdapters(String automationType) throws MasterCraftBSException {
		try {
			throwErrorIfNull(connectionId, "Connection Id");
			throwErrorIfNull(automationType, "Automation Type");
			throwErrorIfNull(domainCode, "Domain Code");
			String connectUrl = getConnectionManagerUrl("getTestAdapters");
			Map map = new HashMap();
			map.put("automationType", automationType);
			String output = clientRequestForRestService(connectUrl, map);

			// Default mapper: unlike the project and team lookups, an unknown property in an
			// adapter object makes convertValue fail.
			ObjectMapper mapper = new ObjectMapper();

			List<String> adaptersList = new ArrayList<String>();
			// Each adapter object is reduced to its adapterName, in the server's order.
			List adapterVoList = mapper.readValue(output, List.class);
			Iterator itr = adapterVoList.iterator();
			TestAdapterVO testAdapterVO = null;
			while (itr.hasNext()) {
				Map imap = (Map) itr.next();
				testAdapterVO = mapper.convertValue(imap, TestAdapterVO.class);
				adaptersList.add(testAdapterVO.getAdapterName());
			}
			return adaptersList;
		} catch (MasterCraftBSException e) {
			throw e;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	/**
	 * This method is used to retrieve the custom fields information about the specified <code>entityType</code> for the
	 * specified <code>projectName</code>
	 * 
	 * @param entityType
	 * @param projectName
	 * @return fieldsMap
	 * @throws MasterCraftBSException
	 */
	public Map<String, Field> getCustomFields(String entityType, String projectName) throws MasterCraftBSException {
		try {
			throwErrorIfConnIdProNameNull(connectionId, projectName);
			throwErrorIfNull(entityType, "Entity Type");
			throwErrorIfNull(domainCode, "Domain Code");
			String connectUrl = getConnectionManagerUrl("getCustomFields");
			Map map = new HashMap();
			map.put("entityType", entityType);
			map.put("projectName", projectName);
			String output = clientRequestForRestService(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			
			// The reply is a JSON object of field objects; a literal null body gives a null map,
			// which yields an empty result.
			Map customFieldsMap = mapper.readValue(output, Map.class);

			Map<String, Field> fieldsMap = new HashMap<String, Field>();

			if (customFieldsMap != null && !customFieldsMap.isEmpty()) {
				Iterator itr = customFieldsMap.keySet().iterator();
				CustomFieldDataVO customFieldDataVO = null;
				Field field = null;
				while (itr.hasNext()) {
					// The reply's keys are only used to look up values. The result is keyed by
					// each VO's fieldName instead, so when two entries share a fieldName only the
					// later one is kept.
					Map imap = (Map) customFieldsMap.get(itr.next().toString());
					customFieldDataVO = mapper.convertValue(imap, CustomFieldDataVO.class);

					field = formField(customFieldDataVO);
					fieldsMap.put(customFieldDataVO.getFieldName(), field);
				}

				return fieldsMap;
			}

			return fieldsMap;
		} catch (MasterCraftBSException e) {
			throw e;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	/**
	 * Zero is a valid start index and one is the smallest page size. These are plain
	 * IllegalArgumentExceptions and are not wrapped here.
	 */
	protected static void validateStartIndexAndPageSize(int startIndex, int pageSize) {
		if (startIndex < 0) {
			throw new IllegalArgumentException("'startIndex' must not be a negative number.");
		}
		if (pageSize <= 0) {
			throw new IllegalArgumentException("'pageSize' must be a positive number.");
		}
	}

	/**
	 * Plain concatenation: if validateServerUrl has not run yet, connectionUrl is null and the URL
	 * starts with "null".
	 */
	private String getConnectionManagerUrl(String methodName) {
		return connectionUrl + connectManagerRest + methodName;
	}

	protected static String clientRequestForRestServiceToValidateDetails(String connectUrl, Map map)
			throws MasterCraftBSException {
		try {
			// Overwrites whatever the caller put there: this variant always sends both session
			// keys as JSON null.
			map.put("connectionId", null);
			map.put("tenantVO", null);

			HttpClient httpClient = getHttpClient(connectUrl);
			ClientExecutor executor = null;
			ClientRequest Connectrequest = null;
			try {
				// If creating the executor fails under the thread's current context class loader,
				// the error is only logged and the block below retries.
				executor = new ApacheHttpClient4Executor(httpClient);
				Connectrequest = new ClientRequest(connectUrl, executor);
			} catch (Exception e) {
				Log.logger(e.getMessage());
			}

			if (executor == null) {
				// The retry runs with this class's loader as the context loader, and the finally
				// restores the previous loader even if construction fails again.
				ClassLoader old = Thread.currentThread().getContextClassLoader();
				try {
					Thread.currentThread().setContextClassLoader(ConnectionManager.class.getClassLoader());

					executor = new ApacheHttpClient4Executor(httpClient);
					Connectrequest = new ClientRequest(connectUrl, executor);
				} finally {
					Thread.currentThread().setContextClassLoader(old);
				}
			}

			Connectrequest.accept(MediaType.APPLICATION_JSON);
			ObjectMapper mapper = new ObjectMapper();
			String requestStr = mapper.writeValueAsString(map);
			Connectrequest.body(MediaType.APPLICATION_JSON, requestStr);
			ClientResponse<String> clientResponse = Connectrequest.post(String.class);
			String output = null;

			// Only 201 counts as success. The server's application-error code and other statuses
			// use the response body as the message, while 404 gets a fixed text. Each of these
			// throws is caught just below and rewrapped with the original as its cause.
			if (clientResponse.getStatus() != 201) {
				if (clientResponse.getStatus() == ErrorConstants.APP_EXCEPTION_RESPONSE_CODE) {
					output = clientResponse.getEntity(String.class);
					throw new MasterCraftBSException(output);
				} else if (clientResponse.getStatus() == 404) {
					output = "A requested resource is not available.";
					throw new MasterCraftBSException(output);
				} else {
					output = clientResponse.getEntity(String.class);
					throw new MasterCraftBSException(output);
				}
			}
			output = clientResponse.getEntity(String.class);

			return output;
		} catch (Exception e) {
			throw new MasterCraftBSException(e);
		}
	}

	protected String clientRequestForRestService(String connectUrl, Map map) throws MasterCraftBSException {
		try {
			// Mutates the caller's map: the current connectionId and tenantVO replace whatever was
			// there, so a reused map is refreshed on each call.
			map.put("connectionId", connectionId);
			map.put("tenantVO", tenantVO);

			HttpClient httpClient = getHttpClient(connectUrl);
			ClientExecutor executor = null;
			ClientRequest Connectrequest = null;
			try {
				executor = new ApacheHttpClient4Executor(httpClient);
				Connectrequest = new ClientRequest(connectUrl, executor);
			} catch (Exception e) {
				Log.logger(e.getMessage());
			}

			if (executor == null) {
				ClassLoader old = Thread.currentThread().getContextClassLoader();
				try {
					Thread.currentThread().setContextClassLoader(ConnectionManager.class.getClassLoader());

					executor = new ApacheHttpClient4Executor(httpClient);
					Connectrequest = new ClientRequest(connectUrl, executor);
				} finally {
					Thread.currentThread().setContextClassLoader(old);
				}
			}

			Connectrequest.accept(MediaType.APPLICATION_JSON);
			ObjectMapper mapper = new ObjectMapper();
			// Jackson serialises the map, nested VOs and null values included, into the request
			// body.
			String requestStr = mapper.writeValueAsString(map);
			Log.logger("************************");
			// The login request carries the user's password and must not be logged
			if (!map.containsKey("loginVO")) {
				Log.logger(requestStr);
			}
			Log.logger("************************");
			Connectrequest.body(MediaType.APPLICATION_JSON, requestStr);
			ClientResponse<String> clientResponse = Connectrequest.post(String.class);
			String output = null;

			// Same status rules as the static variant, but here the catch keeps only the message,
			// so the server's text reaches the caller as the new exception's message.
			if (clientResponse.getStatus() != 201) {
				if (clientResponse.getStatus() == ErrorConstants.APP_EXCEPTION_RESPONSE_CODE) {
					output = clientResponse.getEntity(String.class);
					throw new MasterCraftBSException(output);
				} else if (clientResponse.getStatus() == 404) {
					output = "A requested resource is not available.";
					throw new MasterCraftBSException(output);
				} else {
					output = clientResponse.getEntity(String.class);
					throw new MasterCraftBSException(output);
				}
			}
			output = clientResponse.getEntity(String.class);

			return output;
		} catch (Exception e) {
			// Prints the stack trace to standard error before wrapping, for every failure,
			// including the non-201 replies above.
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	protected Map requestServiceAndGetResultMap(String connectUrl, Map map) throws MasterCraftBSException {
		try {
			String result = clientRequestForRestService(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			// A JSON null body gives a null map; a body that is not a JSON object fails and is
			// rewrapped.
			return mapper.readValue(result, Map.class);
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	protected ArrayList requestServiceAndGetList(String connectUrl, Map map) throws MasterCraftBSException {
		try {
			String result = clientRequestForRestService(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			// An empty or null body becomes an empty list instead of a parse error.
			if (result == null || result.isEmpty()) {
				return new ArrayList();
			}
			
			return mapper.readValue(result, ArrayList.class);
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	protected ALMStatusVO requestServiceAndGetStatusVO(String connectUrl, Map map) throws MasterCraftBSException {
		try {
			String result = clientRequestForRestService(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			Log.logger("************************");
			// Logs the raw reply between marker lines before decoding it.
			Log.logger(result);
			Log.logger("************************");
			return mapper.readValue(result, ALMStatusVO.class);
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	private static HttpClient getHttpClient(String url) throws Exception {
		DefaultHttpClient httpClient = null;
		try {
			// A URL with no explicit port makes getPort return -1, so the scheme's default port is
			// used: 443 for https and 80 for http.
			URL urlObject = new URL(url);
			int port = urlObject.getPort();
			if (port == -1) {
				port = urlObject.getDefaultPort();
			}
			
			// A fresh client is built for each request; nothing is pooled or reused between calls.
			httpClient = new DefaultHttpClient();
			
			// For https, a TLS context initialised with nulls uses the JVM's default key managers,
			// trust store and random source. The scheme is registered on the URL's port with a
			// browser-compatible hostname check.
			if ("https".equalsIgnoreCase(urlObject.getProtocol())) {
				SSLContext sslcontext = SSLContext.getInstance("TLS");
				sslcontext.init(null, null, null);
				SSLSocketFactory socketFactory = new SSLSocketFactory(sslcontext,
						SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				Scheme sch = new Scheme("https", port, socketFactory);
				httpClient.getConnectionManager().getSchemeRegistry().register(sch);
			}
			
			// Proxy settings are read from IntegrationAPI.properties on every call, first from the
			// classpath root and then from the current working directory; if neither exists, the
			// request fails before anything is sent.
			InputStream fis = ConnectionManager.class.getResourceAsStream("/IntegrationAPI.properties");
			
			// Falls back to the working directory when the file is not on the classpath
			if(fis == null){
				File propsFile = new File("IntegrationAPI.properties");
				
				if(!propsFile.exists()){
					throw new MasterCraftBSException("Unable to locate 'IntegrationAPI.properties' file");
				}
				
				fis = new FileInputStream(propsFile); 
			}
			
			Properties configProps = new Properties();
			try {
				// The stream is closed in the finally even if loading fails.
				configProps.load(fis);
			} finally {
				fis.close();
			}
			String proxyEnabled = configProps.getProperty("proxy.enable");
			// proxy.enable must be "true" in any letter case, with surrounding spaces allowed; a
			// missing or different value disables the proxy.
			boolean isProxyEnabled = proxyEnabled != null ? "true".equalsIgnoreCase(proxyEnabled.trim()) : false;

			if (isProxyEnabled) {
				String proxyAddress = configProps.getProperty("proxy.server.address");
				int proxyPort = 0;
				// An enabled proxy with a blank address is skipped without error, and the client
				// connects directly. A present address requires a port, and a non-numeric port
				// throws NumberFormatException, which is rewrapped below.
				if (proxyAddress != null && !proxyAddress.trim().isEmpty()) {
					proxyAddress = proxyAddress.trim();
					String proxyPortStr = configProps.getProperty("proxy.server.port");
					if (proxyPortStr == null || proxyPortStr.trim().isEmpty()) {
						throw new MasterCraftBSException("Proxy port is null or empty");
					}
					proxyPort = Integer.parseInt(proxyPortStr.trim());
					String proxyUsername = configProps.getProperty("proxy.username");
					String proxyPassword = configProps.getProperty("proxy.password");
					String proxyDomain = configProps.getProperty("proxy.domain");
					String proxyAuthScheme = configProps.getProperty("proxy.auth.scheme");
					Credentials creds = null;
					// "ntlm" in any letter case selects NT credentials, with the proxy address as
					// the workstation name and proxy.domain as the domain. Any other scheme value,
					// or none, uses plain user name and password credentials.
					if ("ntlm".equalsIgnoreCase(proxyAuthScheme)) {
						creds = new NTCredentials(proxyUsername, proxyPassword, proxyAddress, proxyDomain);
					} else {
						creds = new UsernamePasswordCredentials(proxyUsername, proxyPassword);
					}
					// The credentials are scoped to the proxy host and port only, and the same
					// host and port become the default route.
					httpClient.getCredentialsProvider().setCredentials(new AuthScope(proxyAddress, proxyPort), creds);
					HttpHost proxy = new HttpHost(proxyAddress, proxyPort);
					httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);	
				}										
			}		
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		return httpClient;
	}
	
	/**
	 * Mirror of formField for filter options: the first element of each value-option row and each
	 * condition row becomes a string, and a null list on the VO stays null.
	 */
	protected static FilterOption formFilterOption(FilterOptionVO filterOptionVO) throws MasterCraftBSException {
		FilterOption filterOption = null;
		try {
			if (filterOptionVO == null) {
				return null;
			}
			ArrayList<Object[]> valueOptions = filterOptionVO.getValueOptions();
			Collection<String> modifiedList = null;
			Object[] objArray = null;
			if (valueOptions != null) {
				modifiedList = new ArrayList<String>();
				for (int i = 0; i < valueOptions.size(); i++) {
					objArray = valueOptions.get(i);
					modifiedList.add(objArray[0].toString());
				}
			}
			
			ArrayList<Object[]> conditions = filterOptionVO.getConditions();
			Collection<String> conditionList = null;
			objArray = null;
			if (conditions != null) {
				conditionList = new ArrayList<String>();
				for (int i = 0; i < conditions.size(); i++) {
					objArray = conditions.get(i);
					conditionList.add(objArray[0].toString());
				}
			}
			
			// getValues and getCondition are passed through unchanged; only the two row lists are
			// flattened.
			filterOption = new FilterOption(filterOptionVO.getName(), filterOptionVO.getValues(), filterOptionVO.getType(), filterOptionVO.getCondition(), conditionList, modifiedList);
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		return filterOption;
	}
	
	protected static FilterOptionVO formFilterOptionVO(FilterOption filterOption) throws MasterCraftBSException {
		FilterOptionVO filterOptionVO = null;
		try {
			if (filterOption == null) {
				return null;
			}
			// The reverse mapping copies only name, type, condition and values; the condition and
			// value-option lists are not carried back.
			filterOptionVO = new FilterOptionVO();
			filterOptionVO.setName(filterOption.getName());
			filterOptionVO.setType(filterOption.getType());
			filterOptionVO.setCondition(filterOption.getCondition());
			filterOptionVO.setValues(filterOption.getValues());
			
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
		return filterOptionVO;
	}
}
