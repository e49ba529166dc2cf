/*
 * Static helpers shared across the base layer: a stack-trace trimmer driven by a configured row
 * limit, tenant value-object builders, HTTP calls to a license server and to every running
 * application server, Hibernate lookups of configuration, projects, profiles, teams and saved
 * views, and small string, CSV, path and validation utilities. Every method is static, and the
 * only state they share is the logger and the values read from ApplicationProperties. Profile
 * module maps link several methods: getProfileModulesMap and
 * SharedServiceBeanImpl.getProfileModulesMap supply the flag maps that isFromBacklogModule,
 * isModuleAvailable and getProfileModulesString read. The two cluster-wide session methods each
 * get the running server list first, then post the same JSON parameters to each server in turn.
 */
package com.tcs.stest.base.util;

import com.tcs.stest.base.ServiceLocator;
import com.tcs.stest.base.entity.ConfigPropertiesFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.UiStateFactory;
import com.tcs.stest.base.service.SharedServiceBeanImpl;
import com.tcs.stest.base.vo.TeamVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.UiStateVO;
import com.tcs.stest.base.vo.global.AppServerVO;

import flexjson.JSONSerializer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.jboss.resteasy.client.ClientRequest;
import org.jboss.resteasy.client.ClientResponse;

public class BaseUtilities {
	
	/**
	 * Shared by every method here for debug output and for logging caught exceptions before they
	 * are rethrown or swallowed.
	 */
	private static final  StestLogger LOGGER=StestLogger.getLogger(BaseUtilities.class.getName());
	/**
	 * Uses the platform line separator because PrintWriter.println writes that separator, so
	 * splitting the printed trace on it yields one element per trace line.
	 */
	private static final String NEWLINER = System.getProperty("line.separator");
	

	/**
	 * Renders a throwable's stack trace as text. When the configured row limit is a positive
	 * number, only that many "at" frames are kept in each section (top-level trace or "Caused by:"
	 * block), and the dropped frames are folded into one "... N more" line. If the property is
	 * missing, blank or not a number, the limit stays 0 and the full trace is returned unchanged.
	 * Any failure is wrapped in StestSystemException.
	 */
	static String getStackTrace(Throwable th) {
		StringWriter sw = new StringWriter();
		StringWriter swForPW = new StringWriter();
		PrintWriter pw = null;

		try {

			pw = new PrintWriter(swForPW);
			th.printStackTrace(pw);

			// Splitting the printed text back into lines lets each line be classified as the
			// header, a frame, a "... N more" marker or a cause line.
			String[] stackTrace = swForPW.toString().split(NEWLINER);

			int maxLines = 0;
			if (ApplicationProperties.PARTIAL_EXCEPTION_STACK_TRACE_MAX_ROWS != null && !ApplicationProperties.PARTIAL_EXCEPTION_STACK_TRACE_MAX_ROWS.trim().isEmpty()) {
				try {
					// A parse failure is only logged, which leaves maxLines at 0 and selects the
					// untrimmed branch below.
					maxLines = Integer.parseInt(ApplicationProperties.PARTIAL_EXCEPTION_STACK_TRACE_MAX_ROWS.trim());
				} catch (Exception e) {
					LOGGER.debug("Either property for partial.exception.stack.trace.max.rows is not mentioned or is not a number!!!");
					LOGGER.printStackTrace(e);
				}
			}

			if (maxLines > 0) {

				// suppressedLines counts up from -maxLines: while it is negative a frame is still
				// within the limit and gets written, and once it is positive it holds how many
				// frames have been dropped. With maxLines 3 the first three "at" lines move it -3,
				// -2, -1, 0 and are written, and a fourth frame makes it 1 and is dropped.
				int suppressedLines = -maxLines;

				for (int i = 0; i < stackTrace.length; i++) {
					String stackTraceStr = null;

					if (stackTrace[i] != null)
						stackTraceStr = stackTrace[i].toString();
					else
						stackTraceStr = null;

					if (i == 0) {
						// The first line holds the exception class and message and is always
						// written, whatever the limit.
						sw.write(stackTraceStr + NEWLINER);
					} else if (stackTraceStr.trim().indexOf("at") == 0) {

						if (suppressedLines < 0)
							sw.write(stackTraceStr + NEWLINER);

						// Incremented for every frame, written or not, so after the limit is
						// reached the value equals the number of frames left out.
						suppressedLines++;

					} else if (stackTraceStr.trim().indexOf("...") == 0) {

						// A line such as "... 12 more" splits on spaces into "...", "12" and
						// "more", and the loop takes the first token that is neither of the two
						// markers as the count.
						String[] strArray = stackTraceStr.trim().split(" ");

						for (int j = 0; j < strArray.length; j++) {

							String partialStr = "";

							if (strArray[j] != null)
								partialStr = strArray[j].trim();

							if (!partialStr.isEmpty() && !partialStr.equalsIgnoreCase("...") && !partialStr.equalsIgnoreCase("more")) {

								int moreLines = 0;

								try {
									moreLines = Integer.parseInt(strArray[j].trim());

									// Frames that were written must not count against this
									// section's dropped total, so a negative counter is raised to
									// 0 before the marker's count is added. With 2 frames dropped
									// and "... 12 more" the counter becomes 14, and the marker
									// line itself is not written.
									if (suppressedLines < 0)
										suppressedLines = 0;

									suppressedLines = suppressedLines + moreLines;
									// Ends for-loop
									break;

								} catch (Exception e) {
									if (suppressedLines > 0) {
										// If the count token is not a number, any dropped frames
										// are flushed first, and then the marker line is written
										// as it stands.
										sw.write("	... " + suppressedLines + " more" + NEWLINER);
										suppressedLines = -maxLines;
									}

									sw.write(stackTraceStr + NEWLINER);

									LOGGER.printStackTrace(e);
									// Ends for-loop
									break;
								}

							}

						}
					} else if (stackTraceStr.trim().indexOf("Caused by:") == 0) {
						// A new "Caused by:" section first flushes the dropped count of the
						// previous section, then resets the counter so the new section gets its
						// own allowance of maxLines frames.
						if (suppressedLines > 0) {
							sw.write("	... " + suppressedLines + " more" + NEWLINER);
							suppressedLines = -maxLines;
						}

						sw.write(stackTraceStr + NEWLINER);

					} else {
						// Any other line, such as a "Suppressed:" block or a wrapped message line,
						// also closes the current section in the same way.
						if (suppressedLines > 0) {
							sw.write("	... " + suppressedLines + " more" + NEWLINER);
							suppressedLines = -maxLines;
						}

						sw.write(stackTraceStr + NEWLINER);
					}

					// After the last line, a pending dropped count is written as the closing "...
					// N more" line, because no later line will trigger the flush.
					if (i == stackTrace.length - 1) {
						if (suppressedLines > 0) {
							sw.write("	... " + suppressedLines + " more" + NEWLINER);
							suppressedLines = -maxLines;
						}
					}
				}
			} else {

				// A limit of zero or less keeps every line, rejoined with the platform separator.
				for (int i = 0; i < stackTrace.length; i++) {
					String stackTraceStr = null;

					if (stackTrace[i] != null)
						stackTraceStr = stackTrace[i].toString();
					else
						stackTraceStr = null;

					sw.write(stackTraceStr + NEWLINER);
				}
			}

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {

			// Closing is done in finally. StringWriter.close has no effect, so sw.toString still
			// returns the built text after sw is closed.
			try {
				if (swForPW != null) {
					swForPW.close();
				}
				if (pw != null) {
					pw.close();
				}
				if (sw != null) {
					sw.close();
				}

			} catch (IOException e) {
				LOGGER.debug( " Exception while closeing  the streams  "+ e.getMessage());
			}
		}

		return sw.toString();
	}
	/**
	 * Builds a new TenantVO each call that describes the global tenant: the global flag is set and
	 * the id, schema and code are the fixed value "global", with the display name "Global".
	 */
	public static TenantVO getGlobalTenantVO() {
		TenantVO tenantVO = new TenantVO();
		tenantVO.setGlobal(true);
		tenantVO.setTenantId("global");
		tenantVO.setSchema("global");
		tenantVO.setName("Global");
		tenantVO.setTenantCode("global");
		return tenantVO;
	}

	/**
	 * Copies schema, global flag, id, name and tenant id from the base tenant value object into
	 * the license manager's own TenantVO type. The source must be non-null, because its getters
	 * are called directly.
	 */
	public static com.tcs.mc.alm.licm.vo.TenantVO convertToLicenseManagerTenantVO(TenantVO tenantVO) {
		com.tcs.mc.alm.licm.vo.TenantVO licenceManagerTenantVO = new com.tcs.mc.alm.licm.vo.TenantVO();
		licenceManagerTenantVO.setSchema(tenantVO.getSchema());
		licenceManagerTenantVO.setGlobal(tenantVO.isGlobal());
		licenceManagerTenantVO.setId(tenantVO.getId());
		licenceManagerTenantVO.setName(tenantVO.getName());
		licenceManagerTenantVO.setTenantId(tenantVO.getTenantId());
		return licenceManagerTenantVO;
	}
	
	/**
	 * Asks the license master server whether the given MAC address matches, by posting the JSON
	 * object {"macAddress": value} to the configured server base URL plus the configured path.
	 */
	public static boolean macCheck(String macAddress) throws ConnectException,Exception {
		try {

			String connectUrl = ApplicationProperties.LICENSE_MASTER_SERVER.trim() + ApplicationProperties.LICENSE_GET_MAC_ADDRESS;
		    	
		    		ClientRequest Connectrequest = new ClientRequest(connectUrl);

		    		Connectrequest.accept("application/json");
		    	
		    		Map map = new HashMap();
		    		map.put("macAddress", macAddress);

				ObjectMapper mapper = new ObjectMapper();
				String requestStr = mapper.writeValueAsString(map);
		    		Connectrequest.body("application/json", requestStr);
	    	
		    		ClientResponse<String> clientResponse = Connectrequest.post(String.class);
		    		
		    		// 201 means the check ran, and the body is read as a boolean: only "true" in
		    		// any letter case gives true.
		    		if (clientResponse.getStatus() == 201) {
		    			String output = clientResponse.getEntity(String.class);
		    			boolean match = Boolean.parseBoolean(output);
	    				return match;
	    			} else if (clientResponse.getStatus() == 404) {
	    				LOGGER.debug("The requested resource is not available");
	    				// This StestException is thrown inside the try block, so the catch below
	    				// logs it and rethrows it unchanged.
	    				throw new StestException("The requested resource is not available : " + ApplicationProperties.LICENSE_MASTER_SERVER);
				} else if (clientResponse.getStatus() == 500) {
					// A 500 is read as a failed or non-matching check rather than an error, and
					// gives false. Statuses other than 201, 404 and 500 fall through to the false
					// at the end of the method.
					LOGGER.debug("error while gettin mac address or it doesnot match.");
					return false;
				}
		    } catch (Exception e) {
			StestLogger.getLogger().printStackTrace(e);
			throw e;
		}
		
		return false;
	}	
	

	/**
	 * Reads a configuration value by its system key through ConfigPropertiesFactory. A null or
	 * blank key is rejected first, and that rejection, like any lookup failure, reaches the caller
	 * wrapped in StestSystemException rather than as IllegalArgumentException.
	 */
	public static String getPropertyValue(Session session, String propertyKey) {		
		try {
			throwErrorIfNull(propertyKey, "propertyKey");
			
			String propertyValue = ConfigPropertiesFactory.findBySystemKey(session, propertyKey);
						
			return propertyValue;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
	}
	
	
	/**
	 * The String overload also rejects blank text: "  " fails here, while the Object overload
	 * would accept it. Java picks this overload whenever the argument's static type is String.
	 */
	public static void throwErrorIfNull(String obj, String objName) {		
		if (obj == null || "".equals(obj.trim())) {
			throw new IllegalArgumentException("'" + objName +"' must not be null or empty");
		}		
	}
	
	/**
	 * Rejects only null, so empty collections and empty strings passed as Object are accepted.
	 */
	public static void throwErrorIfNull(Object obj, String objName) {		
		if (obj == null) {
			throw new IllegalArgumentException("'" + objName +"' must not be null");
		} 
		
	}
	
	/**
	 * Rejects only a null array: an empty array, or one holding nulls, passes.
	 */
	public static void throwErrorIfNull(Object[] obj, String objName) {		
		if (obj == null) {
			throw new IllegalArgumentException("'" + objName +"' must not be null");
		} 
		
	}
	

	/** compare two dates, return 0 when equal, 1 when date1 is greater, -1 when date2 is greater 
	 *  
	 */
	public static int compareDate(Date date1, Date date2) {
	
		// Only the calendar day is compared, using the deprecated Date getters in the JVM's
		// default time zone, so two Date values on the same day with different times give 0. Both
		// arguments must be non-null.
		if (date1.getYear() == date2.getYear() && 
			date1.getMonth() == date2.getMonth() &&
			date1.getDate() == date2.getDate()) {
			return 0;
		}
		
		// Once equal days are ruled out, this returns 1 when date1's year is later, or the year is
		// the same and the month later, or year and month are the same and the day later.
		// Otherwise date2 is later and the method falls through to -1.
		if (date1.getYear() >= date2.getYear() && 
				(date1.getYear() != date2.getYear() || date1.getMonth() >= date2.getMonth()) &&
				(date1.getYear() != date2.getYear() || date1.getMonth() != date2.getMonth() || date1.getDate() >= date2.getDate())) {
			
				return 1; 
		}
		
		return -1;
		
	}

	// method to calculate the SHA-256 hex digest of the project and profile ids
	public static String getProjectEncryptedSignedData(Long projectId,Long profileId){
	
	// Both ids must be non-null because toString is called on them. Ids 12 and 3 give the input
	// text "12&#*3", and sha256Hex turns it into a 64-character lowercase hex string, so the same
	// pair always gives the same value.
	String signedData=stringConcat(projectId.toString(),"&#*",profileId.toString());
    	String encryptedData=DigestUtils.sha256Hex(signedData);
    	
    	return encryptedData;
}
	// Returns the module map for the given profile type, or null if the type is unknown
		public static Map getProfileModulesMap(String profileTypeDomainId) {
			
			
			// Matching ignores case, so "agile_alm_profile" finds the agile map. The argument must
			// be non-null, and "AUTOMATION_PROFILE" maps to the test automation map.
			if(profileTypeDomainId.equalsIgnoreCase("TEST_MANAGER_PROFILE")){
				return ProfileConstants.TEST_MANAGER_PROFILE_MODULE_MAP;
			}else if(profileTypeDomainId.equalsIgnoreCase("SCRUM_MANAGER_PROFILE")){
				return ProfileConstants.SCRUM_MANAGER_PROFILE_MODULE_MAP;	
			}else if(profileTypeDomainId.equalsIgnoreCase("AUTOMATION_PROFILE")){
				return ProfileConstants.TEST_AUTOMATION_PROFILE_MODULE_MAP;	
			}else if(profileTypeDomainId.equalsIgnoreCase("DEPLOY_AUTOMATION_PROFILE")){
				return ProfileConstants.DEPLOYMENT_AUTOMATION_PROFILE_MODULE_MAP;	
			}else if(profileTypeDomainId.equalsIgnoreCase("TRADITIONAL_ALM_PROFILE")){
				return ProfileConstants.TRADITIONAL_ALM_PROFILE_MODULE_MAP;	
			}else if(profileTypeDomainId.equalsIgnoreCase("AGILE_ALM_PROFILE")){
				return ProfileConstants.AGILE_ALM_PROFILE_MODULE_MAP;	
			}else if(profileTypeDomainId.equalsIgnoreCase("PORTFOLIO_PROFILE")){
				return ProfileConstants.PORTFOLIO_PROFILE_MODULE_MAP;	
			}
			return null;
		}
	/**
	 * Appends each argument in order to the project's own buffer class and returns its text.
	 * stringConcat("a", ",", "b") gives "a,b".
	 */
	public static String stringConcat(String... strings) {
		com.tcs.stest.base.util.stestbuffer.StringBuffer strBuf = new com.tcs.stest.base.util.stestbuffer.StringBuffer();

		for (String s : strings) {
			strBuf.append(s);
		}
		return strBuf.toString();
	}
	
	/**
	 * This method checks whether the Backlog module is enabled in the given project's profile
	 * @param session, projectId
	 * @return boolean
	 */
	public static boolean isFromBacklogModule(Session session, Long projectId) {
		// Looks up the project by primary key, takes its profile's domain id and reads the
		// PROFILE_MODULE_BACKLOG flag from the matching module map. The project must exist, its
		// profile type must be one of the types getProfileModulesMap knows, and the map must hold
		// that key, since each of these values is dereferenced directly.
		Map profilesMap = null;
		Project projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
		String profileType = projectEntity.getProfile().getDomainId();
		
		profilesMap = BaseUtilities.getProfileModulesMap(profileType);
		// The Boolean(String) constructor gives true only for "true" in any letter case, so a
		// stored value of "yes" or "1" counts as disabled.
		if (new Boolean(profilesMap.get("PROFILE_MODULE_BACKLOG").toString())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns teams details and mapped with TeamPk for the teams in which the user exists.
	 * @param userPk
	 * @return Map
	 */
	public static HashMap<Long, TeamVO> getAllUserExistenceTeams(Session session, Long userPk, Long projectPk, boolean activeTeamsOnly) {
		// Each row from Team2AppUserFactory is read by position as team id, name, description,
		// project-team flag and delete flag. The result is null, not an empty map, when the user
		// is in no matching team.
		List teamsDetails = Team2AppUserFactory.getAllUserExistenceTeamsDetails(session, userPk, projectPk, activeTeamsOnly);
		LOGGER.debug(":@teamsDetails : " + new JSONSerializer().deepSerialize(teamsDetails));
		HashMap<Long, TeamVO> teamIdToTeamVOMap = null;
		if (teamsDetails != null && !teamsDetails.isEmpty()) {
			teamIdToTeamVOMap = new HashMap<Long, TeamVO>(teamsDetails.size());
			Iterator iterator = teamsDetails.iterator();
			Object[] record = null;
			TeamVO teamVO = null;
			while (iterator.hasNext()) {
				record = (Object[]) iterator.next();
				teamVO = new TeamVO();
				teamVO.setId(record[0] != null ? new Long(record[0].toString()) : null);
				teamVO.setName(record[1] != null ? record[1].toString() : null);
				teamVO.setDescription(record[2] != null ? record[2].toString() : null);
				// Missing flags default to false, and present ones are parsed from their text, so
				// only "true" in any letter case is true.
				teamVO.setProjectTeam(record[3] != null ? new Boolean(record[3].toString()) : false);
				teamVO.setDeleteFlag(record[4] != null ? new Boolean(record[4].toString()) : false);
				// Keyed by team id, so a second row for the same team replaces the first.
				teamIdToTeamVOMap.put(teamVO.getId(), teamVO);
			}
		}
		
		return teamIdToTeamVOMap;
	} 
	
	/**
	 * Returns the user's teams if the user exists in the passed team pk, otherwise throws StestException.
	 * @param userPk
	 * @param teamId
	 * @return
	 */
	public static HashMap<Long, TeamVO> checkUserExistenceInTeam(Session session, Long userPk, Long teamId, Long projectPk, boolean activeTeamsOnly) throws StestException {
		
		// On success the whole team map from getAllUserExistenceTeams is returned, not just the
		// requested team, so callers can reuse it. A null map or a missing team id both throw the
		// same message key.
		HashMap<Long, TeamVO> teamIdToTeamVOMap = getAllUserExistenceTeams(session, userPk, projectPk, activeTeamsOnly);
		if (teamIdToTeamVOMap != null && !teamIdToTeamVOMap.isEmpty() && teamIdToTeamVOMap.containsKey(teamId)) {
			return teamIdToTeamVOMap;
		} else {
			throw new StestException("base.homepage.errors.USER_NOT_EXIST_IN_TEAM");
		}
	}
	
	/**
	 * This method returns the attachment path for storing/retrieving file.
	 * @param session
	 * @param relativeAttachmentPath
	 * @return String
	 */
	public static String getAttachmentPath(Session session, String relativeAttachmentPath) {
		// Prefixes the tenant root folder, read from configuration under "tenant.root.folder",
		// onto the relative path.
		String rootFolderPath = ConfigPropertiesFactory.findBySystemKey(session, "tenant.root.folder");
		String pathToReturn = rootFolderPath + relativeAttachmentPath;
		return pathToReturn;
	}
	
	/**
	 * This method returns the attachment path for storing/retrieving file.
	 * @param rootFolderPath
	 * @param relativeAttachmentPath
	 * @return String
	 */
	public static String getAttachmentPath(String rootFolderPath, String relativeAttachmentPath) {
		// Joins the two parts with no separator added, so "/data/" and "a/b.txt" give
		// "/data/a/b.txt", while "/data" and "a/b.txt" give "/dataa/b.txt".
		String pathToReturn = rootFolderPath + relativeAttachmentPath;
		return pathToReturn;
	}
	
	/**
	 * This method accepts comma separated string and returns the HashSet.
	 * @param tokensCSV
	 * @return HashSet<String>
	 */
	public static HashSet<String> convertToSetOfStringValues(String tokensCSV) {
		// Delegates with "," as the separator.
		return convertToSetOfStringValues(tokensCSV, ",");
	}
	
	/**
	 * This method accepts string of tokens separated by separator and returns the HashSet of string values.
	 * @param tokensCSV
	 * @param separator
	 * @return HashSet<String>
	 */
	public static HashSet<String> convertToSetOfStringValues(String tokensCSV, String separator) {
		
		// Returns null, not an empty set, for null or blank input. Tokens are trimmed, blank ones
		// are skipped and duplicates collapse, so " a, b,,a " gives {"a", "b"}.
		HashSet<String> listOfStringValues = null;
		
		if (tokensCSV != null && !tokensCSV.trim().isEmpty()) {
			// String.split reads the separator as a regular expression, so a character with regex
			// meaning, such as "|" or ".", must be escaped by the caller.
			String tokens[] = tokensCSV.split(separator);
			listOfStringValues = new HashSet<String>(tokens.length);
			for (int i = 0; i < tokens.length; i++) {
				if (tokens[i] != null && !tokens[i].trim().isEmpty()) {
					listOfStringValues.add(tokens[i].trim());
				}
			}
		}
		
		return listOfStringValues;
	}
	
	/**
	 * This method accepts string of tokens separated by separator and returns the HashSet of Long values.
	 * @param tokensCSV
	 * @param separator
	 * @return HashSet<Long>
	 */
	public static HashSet<Long> convertToSetOfLongValues(String tokensCSV, String separator) {
		
		HashSet<Long> listOfLongValues = null;
		
		// Same splitting and trimming rules as the String version, with null returned for null or
		// blank input. "1, 2,2" gives {1, 2}.
		if (tokensCSV != null && !tokensCSV.trim().isEmpty()) {
			String tokens[] = tokensCSV.split(separator);
			listOfLongValues = new HashSet<Long>(tokens.length);
			for (int i = 0; i < tokens.length; i++) {
				try {
					if (tokens[i] != null && !tokens[i].trim().isEmpty()) {
						listOfLongValues.add(new Long(tokens[i].trim()));
					}
				} catch (NumberFormatException nf) {
					// A token that is not an integer, or that overflows the long range, aborts the
					// whole conversion with this fixed message, so no partial set is returned.
					throw new IllegalArgumentException("'id' must be a valid number");
				}
			}
		}
		
		return listOfLongValues;
	}
	
	/**
	 * This method accepts comma separated string and returns the HashSet.
	 * @param tokensCSV
	 * @return HashSet<Long>
	 */
	public static HashSet<Long> convertToSetOfLongValues(String tokensCSV) {
		// Delegates with "," as the separator.
		return convertToSetOfLongValues(tokensCSV, ",");
	}
	
	/**
	 * This method returns the project views for the specified filters.
	 * @param session
	 * @param userPk
	 * @param projectId
	 * @param allOrViewable
	 * @param teamPk
	 * @return List<UiStateVO>
	 */
	public static List<UiStateVO> getUiOrCustomState(Session session, Long userPk, Long projectId, String allOrViewable, Long teamPk) {
		// Rows from UiStateFactory are read by position: creator pk, state id, state data, view
		// name, public flag, creator id, creator name and the view's team pk. Unlike the team
		// lookup, this returns an empty list, never null, when there are no rows.
		List<Object[]> result = UiStateFactory.getAllOrViewableStateData(session, userPk, projectId, allOrViewable, teamPk);
		List<UiStateVO> uiStates = new ArrayList<UiStateVO>();
		UiStateVO uiStateVO = null;
		Object[] row = null;
		String createdByUserPk = null, stateId = null, stateData = null, viewName = null, 
				publicFlag = null, createdByUserId = null, createdByUserName = null, viewsTeamPk = null;
		if (result != null && !result.isEmpty()) {
			int size = result.size();
			for(int index = 0; index < size; index++) {
				row = result.get(index);

				// Creator pk, creator id and creator name are dereferenced directly, so those
				// columns must be non-null. The team pk is optional.
				createdByUserPk = row[0].toString();
				stateId = (String) row[1];
				stateData = (String) row[2];
				viewName = (String) row[3];
				publicFlag = (String) row[4];
				createdByUserId = row[5].toString();
				createdByUserName = row[6].toString();
				viewsTeamPk = row[7] != null ? row[7].toString() : null;

				int[] viewNameUnicodeArray = null;
				if (viewName != null && !viewName.isEmpty()) {
					// The view name is handed on as one int per char index, taken with
					// codePointAt, so "AB" becomes [65, 66]. A null or empty name gives a null
					// array.
					viewNameUnicodeArray = new int[viewName.length()];
					for(int i = 0, len = viewName.length(); i < len; i++) {
						viewNameUnicodeArray[i] = viewName.codePointAt(i);
					}
				}
				
				uiStateVO = new UiStateVO(stateData, stateId, null, viewNameUnicodeArray, publicFlag, createdByUserPk, createdByUserId, createdByUserName, viewsTeamPk);
				uiStates.add(uiStateVO);
			}
		}

		return uiStates;
	}
	
	/**
	 * This method throws the SecurityEngineException
	 * @param String message, String errorCode, Throwable th
	 * @return void
	 */
	public static void throwSystemSecurityEngineException(String message, String errorCode, Throwable th) throws SecurityEngineException {
		// Always throws. The error code is set on the exception before it is thrown so handlers
		// can read it alongside the message and cause.
		SecurityEngineException st = new SecurityEngineException(message, th);
		st.setErrorCode(errorCode);
		throw st;
	}
	
	/**
	 * This method returns JSON string from given message.<br>
	 * Assumes the given message contains label code as well as content<br>
	 * e.g. String message value is stest.homepage.WRITE_ACCESS<br>
	 * then returning json string would be {"msgcode" : "stest.homepage.WRITE_ACCESS"}<br>
	 * @param String message, HashMap<String, String> labelParamsMap
	 * @return String
	 */
	public static String getJSONMsgWithLabelParams(String message, HashMap<String, String> labelParamsMap) {
		// The label map is deep-serialized to a JSON object and placed under "labelParams" next to
		// "msgcode". The message text is inserted verbatim between quotes.
		String labelscontent = new JSONSerializer().deepSerialize(labelParamsMap);
		return "{\"msgcode\" : \"" + message + "\",\"labelParams\" : " + labelscontent + "}"; 
	}
	
	/**
	 * This method returns JSON string from given message.<br>
	 * Assumes the given message contains label code as well as content<br>
	 * e.g. String message value is stest.homepage.WRITE_ACCESS<br>
	 * then returning json string would be {"msgcode" : "stest.homepage.WRITE_ACCESS"}<br>
	 * @param String message
	 * @return String
	 */
	public static String getJSONMsgWithLabelParams(String message) {
		// Same shape as the overload above without "labelParams", so {"msgcode" : "x"} is produced
		// for message x.
		return "{\"msgcode\" : \"" + message + "\"}"; 
	}

	/**
	 * This method returns next value of the given sequence
	 * @param String sequenceName, Session session
	 * @return Long
	 */
	public static Long findNextValForSequence(Session session,String sequenceName) throws HibernateException{
		// Runs PostgreSQL's nextval as a native query, so each call advances the named sequence.
		// The single result is converted through its text form to a Long.
		Query query = session.createSQLQuery("select nextval('"+sequenceName+"');");
	    return new Long(query.uniqueResult().toString());
	}
	 /**
	  * Builds a comma-separated list of enabled module labels from a profile module map. All 18
	  * keys read below must be present, because each value's toString is called, and each value
	  * counts as enabled only when its text is "true" in any letter case. Returns null when no
	  * module is enabled.
	  */
	 public static String getProfileModulesString(Map profilesMap){
		 String profileModulesStr = null;
		 boolean reqModule=new Boolean(profilesMap.get("PROFILE_MODULE_REQUIREMENTS").toString()).booleanValue();
		 boolean backlogModule=new Boolean(profilesMap.get("PROFILE_MODULE_BACKLOG").toString()).booleanValue();
		 boolean featureModule=new Boolean(profilesMap.get("PROFILE_MODULE_FEATURE").toString()).booleanValue();
		 boolean defModule=new Boolean(profilesMap.get("PROFILE_MODULE_DEFECTS").toString()).booleanValue();
		 boolean docModule=new Boolean(profilesMap.get("PROFILE_MODULE_DOCUMENTS").toString()).booleanValue();
		 boolean manualTests=new Boolean(profilesMap.get("PROFILE_MANUAL_TESTS").toString()).booleanValue();
		 boolean autoTests=new Boolean(profilesMap.get("PROFILE_AUTOMATIC_TESTS").toString()).booleanValue();
		 boolean codeModule=new Boolean(profilesMap.get("PROFILE_SOURCE_CODE_REPOSITORY").toString()).booleanValue();
		 boolean testModule=new Boolean(profilesMap.get("PROFILE_MODULE_TESTS").toString()).booleanValue();
		 boolean deployModule=new Boolean(profilesMap.get("PROFILE_MODULE_DEPLOYMENTS").toString()).booleanValue();
		 boolean buildModule=new Boolean(profilesMap.get("PROFILE_MODULE_BUILD").toString()).booleanValue();
		 boolean restrictedBuildModule=new Boolean(profilesMap.get("PROFILE_MODULE_RESTRICTED_BUILD").toString()).booleanValue();
		 boolean portfoliAllModule=new Boolean(profilesMap.get("PROFILE_MODULE_PORTFOLIO").toString()).booleanValue();
		 boolean demandModule=new Boolean(profilesMap.get("PROFILE_MODULE_DEMAND").toString()).booleanValue();
		 boolean environmentModule=new Boolean(profilesMap.get("PROFILE_MODULE_ENVIRONMENT").toString()).booleanValue();
		 boolean pullRequestModule=new Boolean(profilesMap.get("PROFILE_MODULE_PULL_REQUEST").toString()).booleanValue();
		 boolean issueModule=new Boolean(profilesMap.get("PROFILE_MODULE_ISSUE").toString()).booleanValue();
		 boolean repositoryModule=new Boolean(profilesMap.get("PROFILE_MODULE_REPOSITORY").toString()).booleanValue();
		 
		 // Labels are added in a fixed order and joined by commas without spaces. A map with
		 // requirements, tests and manual tests enabled gives "Requirement,Tests,Manual Tests".
		 if(reqModule){
		 profileModulesStr="Requirement";
		 }
		 if(backlogModule)
		 {
			 if(profileModulesStr==null){
				 profileModulesStr="Backlog"; 
			 }
			 else{
					 profileModulesStr=profileModulesStr + ',' + "Backlog";}
		 }
		 if(featureModule)
		 {
			 if(profileModulesStr==null){
				 profileModulesStr="Feature"; 
			 }
			 else{
					 profileModulesStr=profileModulesStr +  ',' + "Feature";}
		 }
		 if(defModule)
		 {
			 if(profileModulesStr==null){
				 profileModulesStr="Defect";	 
			 }
			 else{
					 profileModulesStr= profileModulesStr + ',' + "Defect";}
		 }
		 if(docModule)
		 {
			 if(profileModulesStr==null){
				 profileModulesStr="Document";	 
			 } 
			 else{
					 profileModulesStr=profileModulesStr + ',' + "Document";}
		 }
		 if(testModule)
		 {
			 if(profileModulesStr==null){
				 profileModulesStr="Tests";
			 }
			 else{
					 profileModulesStr=profileModulesStr + ',' + "Tests";}
				// Manual and automatic test flags are checked only inside the Tests block, so they
				// add nothing when the Tests module itself is off.
				if(manualTests){ 
					if(profileModulesStr==null){
						profileModulesStr="Manual Tests";
					}
					else{						
						profileModulesStr=profileModulesStr + ',' + "Manual Tests";}
				}
				if(autoTests){ 
					if(profileModulesStr==null){
						profileModulesStr="Automatic Tests";
					}
					else{
						profileModulesStr=profileModulesStr + ',' + "Automatic Tests";}
				}
		 }
		 if(codeModule)
		 {	
			 if(profileModulesStr==null){
				 profileModulesStr="SourceCode";
			 }
			 else{
					 profileModulesStr=profileModulesStr + ',' + "SourceCode";}
		 }
		 if(buildModule)
		 {
			 if(profileModulesStr==null){
				 profileModulesStr="Build";   
			 }
			 else{
					 profileModulesStr=profileModulesStr + ',' + "Build";}   
		 }
		 if(deployModule)
		 { 
			 if(profileModulesStr==null){
				 profileModulesStr="Deployment"; 
			 }
			 else{
					 profileModulesStr=profileModulesStr + ',' + "Deployment";} 
		 }
		 if(environmentModule){
			 if(profileModulesStr==null){
				 profileModulesStr="Environment"; 
			 }
			 else{
					 profileModulesStr=profileModulesStr + ',' + "Environment";} 
		 }
		 if(pullRequestModule){
			 if(profileModulesStr==null){
				 profileModulesStr="Pull Request"; 
			 }
			 else{
					 profileModulesStr=profileModulesStr + ',' + "Pull Request";} 
		 }
		 if(issueModule){
			 if(profileModulesStr==null){
				 profileModulesStr="Issue"; 
			 }
			 else{
					 profileModulesStr=profileModulesStr + ',' + "Issue";} 
		 }
		 if(repositoryModule){
			 if(profileModulesStr==null){
				 profileModulesStr="Repository"; 
			 }
			 else{
					 profileModulesStr=profileModulesStr + ',' + "Repository";} 
		 }
		 
		 // The PROFILE_MODULE_PORTFOLIO flag is shown with the label "Global Environment".
		 if(portfoliAllModule)
		 	{
			 if(profileModulesStr==null){
				 profileModulesStr="Global Environment"; 
			 }
			 else{
					 profileModulesStr=profileModulesStr + ',' + "Global Environment";} 
		 
		 	} 
		 if(demandModule){
			 if(profileModulesStr==null){
				 profileModulesStr="Demand"; 
			 }
			 else{
					 profileModulesStr=profileModulesStr + ',' + "Demand";}
		 } 
		 if(restrictedBuildModule){
			 if(profileModulesStr==null){
				 profileModulesStr="RestrictedBuild"; 
			 }
			 else{
					 profileModulesStr=profileModulesStr + ',' + "RestrictedBuild";}
		 } 
		 
		 return profileModulesStr;
	 }
	 
	 /**
	 	 * This method appends orderBy String in the Query passed 
	 	 * @param StringBuffer queryBuffer, String sortBy
	 	 * @return void
	 	 */
	 	public static void appendSortByClause(StringBuffer queryBuffer, String sortBy){
	 		   // Appends " order by " plus the given text as-is, leaving the buffer unchanged for
	 		   // a null or empty sort value.
	 		   if(sortBy!=null && !"".equals(sortBy) ){
	 			  queryBuffer.append(" order by "+sortBy);
	 			   }
	 		  }

	 	/**
	 	 * Joins the list's elements with commas, so ["a", "b", "c"] gives "a,b,c". Each element is
	 	 * cast to String, and null is returned for a null or empty list, unlike convertToCsv,
	 	 * which returns "".
	 	 */
	 	public static String convertToCSVString(List valuesList){
	 		  if(valuesList !=null && valuesList.size()>0){
	 	                String csvString = "";
	 	                String value = null;
	 	                for(Iterator it = valuesList.iterator();it.hasNext();){
	 	                           value = (String)it.next();
	 	                           if(csvString.equals("")) {
	 	                                      csvString = value;
	 	                                      continue;
	 	                           }
	 	                           // Routed through stringConcat, which appends the parts in
	 	                           // order.
	 	                           csvString = stringConcat(csvString, ",", value);
	 	                }
	 	                return csvString;
	 		  }
	 		  return null;
	 	}
	 	
	/**
	 * True only for the four listed workflow item types. Calling equals on the constants means a
	 * null itemType gives false.
	 */
	public static boolean isMultipleItemReview(String itemType){
		boolean multipleItemReview = "WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER".equals(itemType) || "WORKFLOW_ITEM_TYPE_REQUIREMENT_LIST".equals(itemType)||
				"WORKFLOW_ITEM_TYPE_TESTCASE_LIST".equals(itemType) || "WORKFLOW_ITEM_TYPE_TEXEC_LIST".equals(itemType);
		return multipleItemReview;
		}
	
	/**
	 * This method throws the StestException
	 * @param String message, String errorCode
	 * @return void
	 */
	
	public static void throwStestException(String message, String errorCode) throws StestException {
		// Always throws, attaching the error code to the new StestException first.
		StestException st = new StestException(message);
		st.setErrorCode(errorCode);
		throw st;
	}
	/**
	 * Description: returns JDBC Connection URL 
	 * @param String hostName, Integer port, String tenantId
	 * @return String
	 */
	public static String getConnectionUrl(String hostName, Integer port, String tenantId) {
		String connectionUrl =  stringConcat("jdbc:postgresql://" , hostName , ":" , port.toString() , "/" , tenantId);
		LOGGER.debug("connectionUrl : " + connectionUrl);
		return connectionUrl;
	}
	/**
	 * Returns the path unchanged when it passes, so calls can be inlined, and null passes through
	 * as null.
	 */
	public static String checkIfValidPath(String path) throws StestException {
		if (path != null) {
			// Matches ".." followed by a slash, a backslash or the end of the text, or any "*".
			// "a/../b", "a\..\b", "a/.." and "x*" are rejected, while "a..b" is accepted.
			Pattern pattern = Pattern.compile("([.][.]([/\\\\]|$))|([*])");
			Matcher matcher = pattern.matcher(path);
			if (matcher.find()) {
				LOGGER.error("Path cannot contain ../ or * : "+path);
			    throw new StestException("alm.shared.errors.invalidFolderPath");
			}
		}
		return path;
	}
	
	/**
	 * Takes the column at the given index from each Object[] row, trims it and joins the values
	 * with commas, with none after the last. Rows [1, "x"] and [2, "y"] with index 0 give "1,2",
	 * and a null or empty collection gives "".
	 */
	public static String convertToCsv(Collection idList, int index){
		String idCsv = "";
		String id = null;
		if(idList != null && !idList.isEmpty() && idList.size() > 0){
			LOGGER.debug("Size of List "+idList.size());
			Iterator it = idList.iterator();
			while(it.hasNext()){
				Object[] row = (Object[]) it.next();
				id = row[index].toString().trim();
				idCsv += id;
				if(it.hasNext()){
					idCsv += ",";
				}
			}
		}
		LOGGER.debug("idCsv: "+idCsv);
		return idCsv;
	}
	
	/**
	 * Loads the project and returns its portfolio flag, which the debug line unboxes, so the
	 * project must exist and the flag must be set.
	 */
	public static boolean isPortfolioWorkSpace(Session session,Long projectId) {
		Map profilesMap = null;
		Project projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
		Boolean isPortfolioWorkspace = projectEntity.getPortfolioProject();
		LOGGER.debug("isPortfolioWorkspace: "+isPortfolioWorkspace.booleanValue());
		return isPortfolioWorkspace;
	}
	
	/**
	 * Returns a map with the keys "projectId", "projectName" and "isPortfolioWorkspace" for the
	 * project that ProjectFactory.getPortfolioProject returns.
	 */
	public static Map getPortfolioWorkspaceDetails(Session session) {
		Map portFolioWorkSpaceMap = new HashMap();
		Project projectEntity = ProjectFactory.getPortfolioProject(session);
		portFolioWorkSpaceMap.put("projectId", projectEntity.getId());
		portFolioWorkSpaceMap.put("projectName", projectEntity.getName());
		portFolioWorkSpaceMap.put("isPortfolioWorkspace", projectEntity.getPortfolioProject());
		return portFolioWorkSpaceMap;
	}
	
	/* Method to generate the Error id for every exception */
	public static String generateRandomErrorId() {
		String errId = null;
		try {

			// A SHA1PRNG random long is multiplied by the nanosecond clock with silent long
			// overflow, and the absolute value's first eight decimal digits form the id, so
			// 123456789012 gives "12345678". If SHA1PRNG is unavailable the error is only logged
			// and null is returned.
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			long randomNum = Long.valueOf(random.nextLong());
			long curTime = System.nanoTime();
			long rNum = Math.abs(curTime * randomNum);
			errId = String.valueOf(rNum).substring(0, 8);
		} catch (NoSuchAlgorithmException ex) {

			LOGGER.debug( "No SHA1PRNG algorithm found ");
		}
		return errId;
	}
	
	/**
	 * Collects the active HTTP session data for the given session ids from every running
	 * application server, using the global tenant to list the servers and sending the domain
	 * tenant and ids to each one.
	 */
	public static Map getActiveSessionIdsInAllServers(TenantVO globalTenantVO,TenantVO domainTenantVO,List sessionIds) throws Exception {
		
		
		Map activeSessionInAllServers = new HashMap();
		
		
		try {
			
			List appServerList = ServiceLocator.instance().getSetupService().getAllRunningAppServers(globalTenantVO);
			// One parameter map is serialized again for each server, so every server receives the
			// same body with the keys "domainVO" and "sessionIds".
			Map paramsMap = new HashMap();
			paramsMap.put("domainVO", domainTenantVO);
			paramsMap.put("sessionIds", sessionIds);
			AppServerVO appServerVO = null;
			if(appServerList != null && !appServerList.isEmpty()){
				Iterator itr = appServerList.iterator();
				while(itr.hasNext()){
					
					appServerVO =(AppServerVO)itr.next();
					
					String connectUrl = "http://" + appServerVO.getHostName() + ":" + appServerVO.getHttpPort() + "/MasterCraftALM" +
							"/rest" + "/baseSetUpManager" + "/getActiveHttpSessionIds";
					LOGGER.debug("connectUrl:"+connectUrl);
		    	
		    		ClientRequest Connectrequest = new ClientRequest(connectUrl);

		    		Connectrequest.accept("application/json");
		    	

			    	
			    	ObjectMapper mapper = new ObjectMapper();
			        String requestStr = mapper.writeValueAsString(paramsMap);
			    	Connectrequest.body("application/json", requestStr);
			    	
			    	ClientResponse<String> clientResponse = Connectrequest.post(String.class);
	    			String output = null;
	    			Map outputMap = new HashMap();
	    			if (clientResponse.getStatus() == 201) {
		    			output = clientResponse.getEntity(String.class);
		    			
		    			// A 201 body is parsed as a JSON object and merged with putAll, so when
		    			// two servers return the same key the later server's value wins.
		    			outputMap = mapper.readValue(output, Map.class);
		    			activeSessionInAllServers.putAll(outputMap);
	    			} else if (clientResponse.getStatus() == 410) {
				    	output = clientResponse.getEntity(String.class);
			    		// Any status other than 201 throws, which stops the loop and goes to the
			    		// rethrowing catch below, so the servers after this one are not queried.
			    		throw new Exception(output);
			    	} else if (clientResponse.getStatus() == 404) {
				    	output = "A requested resource is not available.";
			    		throw new Exception(output);
					} else {
						output = clientResponse.getEntity(String.class);
						throw new Exception(output);
					}
			    
				}
			}
		} catch (java.net.ConnectException e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("@java.net.ConnectException");
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		
		
		finally {
			LOGGER.debug( " End of  getActiveSessionIds");
		}

		return activeSessionInAllServers;
	}
	
	/**
	 * Posts the same domain and session-id parameters to each running server's kill endpoint. It
	 * returns nothing, and success means every server that was reached answered 201.
	 */
	public static void killHttpSessionsInAllServers(TenantVO globalTenantVO, TenantVO domainTenantVO,List sessionIds ) throws Exception{
		
		Map activeSessionInAllServers = new HashMap<>();
		
		try {
			List appServerList = ServiceLocator.instance().getSetupService().getAllRunningAppServers(globalTenantVO);
			Map paramsMap = new HashMap();
			paramsMap.put("domainVO", domainTenantVO);
			paramsMap.put("sessionIds", sessionIds);
			if(appServerList != null && !appServerList.isEmpty()){
				Iterator itr = appServerList.iterator();
				AppServerVO appServerVO = null;
				while(itr.hasNext()){
					
					appServerVO =(AppServerVO)itr.next();
					

					
					String connectUrl = "http://" + appServerVO.getHostName() + ":" + appServerVO.getHttpPort() + "/MasterCraftALM" +
							"/rest" + "/baseSetUpManager" + "/killAllHttpSessions";		
					LOGGER.debug("connectUrl:"+connectUrl);
		    	
		    		ClientRequest Connectrequest = new ClientRequest(connectUrl);
	
		    		Connectrequest.accept("application/json");
			    	
					ObjectMapper mapper = new ObjectMapper();
					String requestStr =mapper.writeValueAsString(paramsMap);
		    		Connectrequest.body("application/json",requestStr);
		    	
			    	ClientResponse<String> clientResponse = null;
			    	try {
			    		clientResponse = Connectrequest.post(String.class);
			    	} catch (java.net.ConnectException e) {
			    		LOGGER.printStackTrace(e);
			    		LOGGER.debug("@java.net.ConnectException");
			    		continue;
			    	}
		    			
		    			String output = null;
		    			if (clientResponse.getStatus() == 201) {
			    			output = clientResponse.getEntity(String.class);
			    			
		    			} else if (clientResponse.getStatus() == 410) {
					    	output = clientResponse.getEntity(String.class);
				    		// Any non-201 reply throws and ends the loop, so the servers after
				    		// this one are not contacted.
				    		throw new Exception(output);
				    	} else if (clientResponse.getStatus() == 404) {
					    	output = "A requested resource is not available.";
				    		throw new Exception(output);
						} else {
							output = clientResponse.getEntity(String.class);
							throw new Exception(output);
						}
			    
				}
			}
		} catch (java.net.ConnectException e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("@java.net.ConnectException");
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		
		
		finally {
			LOGGER.debug( " End of  getActiveSessionIds");
		}

	}

	
	/**
	 * Returns the message key "LDAPInvalidUserId" when the id contains '=', '|', '*', '?' or a
	 * space, and null when it is acceptable or null. "ab cd" is rejected, while "ab.cd" passes.
	 */
	public static String isValidUserId(String userId){
		String errorMsg = null;
		if (userId != null) {
			Pattern pattern = Pattern.compile("([=])|([|])|([*])|([?])|([ ])");
			Matcher matcher = pattern.matcher(userId);
			if (matcher.find()) {
				LOGGER.debug("Path cannot contain .. or * : " + userId);
				errorMsg = "LDAPInvalidUserId";
			}
		}
		return errorMsg;
	}
	
	/**
	 * This method is to check whether the passed module is enabled in the given project's profile
	 * 
	 * */
	public static boolean isModuleAvailable(Session session, Long projectId, String profileModuleConstant) {
		// Gets the project's module map through SharedServiceBeanImpl. A missing map or key gives
		// false, and a present value is true only when its text is "true" in any letter case.
		Map profilesMap = SharedServiceBeanImpl.getProfileModulesMap(session, projectId);
		return (profilesMap != null && profilesMap.get(profileModuleConstant) != null) ? (new Boolean(profilesMap.get(profileModuleConstant).toString())).booleanValue() : false; 				
	}
	
	/**
	 * This method is to check whether Defects module is enabled in the given project's profile
	 * 
	 * */
	public static boolean isDefectModuleAvailable(Session session, Long projectId) {
		// Checks the PROFILE_MODULE_DEFECTS flag through isModuleAvailable.
		return isModuleAvailable(session, projectId, "PROFILE_MODULE_DEFECTS");
	}
	
	/**
	 * This method is to check whether Tests module is enabled in the given project's profile
	 * 
	 * */
	public static boolean isTestsModuleAvailable(Session session, Long projectId) {
		// Checks the PROFILE_MODULE_TESTS flag through isModuleAvailable.
		return isModuleAvailable(session, projectId, "PROFILE_MODULE_TESTS");
	}
	
	/**
	 * This method is to check whether Requirements module is enabled in the given project's profile
	 * 
	 * */
	public static boolean isRequirementsModuleAvailable(Session session, Long projectId) {
		// Checks the PROFILE_MODULE_REQUIREMENTS flag through isModuleAvailable.
		return isModuleAvailable(session, projectId, "PROFILE_MODULE_REQUIREMENTS");
	}
	
	/**
	 * This method is to check whether Features module is enabled in the given project's profile
	 * 
	 * */
	public static boolean isFeaturesModuleAvailable(Session session, Long projectId) {
		// Checks the PROFILE_MODULE_FEATURE flag through isModuleAvailable.
		return isModuleAvailable(session, projectId, "PROFILE_MODULE_FEATURE");
	}
	
	/**
	 * This method is to check whether Sourcecode module is enabled in the given project's profile
	 * 
	 * */
	public static boolean isSourcecodeModuleAvailable(Session session, Long projectId) {
		// Checks the PROFILE_SOURCE_CODE_REPOSITORY flag through isModuleAvailable.
		return isModuleAvailable(session, projectId, "PROFILE_SOURCE_CODE_REPOSITORY");
	}
	
	/**
	 * This method is to check whether the given project is Agile or traditional
	 * 
	 * */
	public static boolean isAgileMethodology(Session session, Long projectId) {
		Project projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
		
		// Exact, case-sensitive comparison, unlike getProfileModulesMap, which ignores case. Only
		// the agile ALM and scrum manager profiles count as agile.
		if (projectEntity.getProfile().getDomainId().equals("AGILE_ALM_PROFILE")
				|| projectEntity.getProfile().getDomainId()
						.equals("SCRUM_MANAGER_PROFILE")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * This method is to check whether the Team creation is allowed for the given project or not.
	 * 
	 * */
	public static boolean isTeamCreationAvailable(Session session, Long projectId) {
		Project projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
		
		// Team creation is allowed only for the agile ALM and traditional ALM profile types,
		// compared with case-sensitive equals.
		if (projectEntity.getProfile().getDomainId().equals("AGILE_ALM_PROFILE")
				|| projectEntity.getProfile().getDomainId().equals("TRADITIONAL_ALM_PROFILE")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Builds avatar initials and a colour for a user name. The name must contain at least one
	 * non-blank character. The first letter of the first word and of the last word are taken and
	 * upper-cased, so " alpha beta gamma " gives "AG", and a single word gives one letter.
	 */
	public static Map getUserText(String userName){
		Map userDetailsMap = new HashMap();
		StringBuilder userText = new StringBuilder();
		String bgColor = null;
		
		// Splitting on single spaces can leave empty middle tokens when words are separated by
		// several spaces, but only the first and last tokens are read, and trim keeps both of
		// those non-empty.
		String[] userTextArray = userName.trim().split(" ");
		LOGGER.debug("userName" + userName);
		LOGGER.debug("userTextArray[0]" + userTextArray[0]);
		if(userTextArray.length > 1){
			userText.append(userTextArray[0].substring(0,1));
			userText.append(userTextArray[userTextArray.length - 1].substring(0,1));
			
		}else{
			userText.append(userTextArray[0].substring(0,1));
		}
		userDetailsMap.put("userText", userText.toString().toUpperCase());
		// The colour is looked up from the upper-cased initials, so "ag" and "AG" get the same
		// colour.
		bgColor =  getColorCode(userText.toString().toUpperCase());
		 LOGGER.debug("userText " + userText + "bgColor" + bgColor);
		 userDetailsMap.put("textColor", bgColor);
		 
		 return userDetailsMap;
	}
	/**
	 * Maps the first character's code to one of ten colour keys, "UserColor0" to "UserColor9". For
	 * "AG", 'A' is 65, 65 % 10 is 5, and the key is "UserColor5". Both branches use the first
	 * character, so the text's length does not change the result.
	 */
	public static String getColorCode(String userText){
		String colorCode = null;
		int modulo = 0;
		
			if(userText != null && userText.length() > 1 ){

				char firstLetter = userText.charAt(0);
				int asciione = firstLetter;
				modulo = asciione % 10;
		
	    }else{
	    		char character = userText.charAt(0);
	    		int ascii = character;
	    		modulo = ascii % 10;
		
	    }    

	    String colorProp = "UserColor" + modulo;
	    
	    // The key must be present in ApplicationProperties.userProfileTextColorMap, because
	    // toString is called on the value it returns.
	    colorCode = ApplicationProperties.userProfileTextColorMap.get(colorProp).toString();
		
		return colorCode;
	}
}
