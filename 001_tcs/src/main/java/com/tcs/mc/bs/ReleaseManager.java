/*
 * Gives callers a typed client for release planning kept on a remote service: releases, their
 * iterations (phases or sprints), activities (test cycles), test suites, the tests linked to
 * suites, and defects planned into a release. Each public method checks its arguments, packs them
 * into a map of value objects or trimmed strings, and sends that map to a URL built by
 * getReleaseManagerUrl. Retrieve methods parse the JSON reply with Jackson and copy selected
 * fields into caller-side beans. Change methods turn the reply into a Status. Exceptions from
 * these steps are rethrown as MasterCraftBSException carrying only the original message.
 */
package com.tcs.mc.bs;

import com.tcs.mc.bs.util.Log;
import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.Status;
import com.tcs.mc.bs.vo.defect.Defect;
import com.tcs.mc.bs.vo.exec.Configuration;
import com.tcs.mc.bs.vo.rplan.Activity;
import com.tcs.mc.bs.vo.rplan.Phase;
import com.tcs.mc.bs.vo.rplan.Release;
import com.tcs.mc.bs.vo.rplan.ReleaseIteration;
import com.tcs.mc.bs.vo.rplan.TSTest;
import com.tcs.mc.bs.vo.rplan.TestSuite;
import com.tcs.mc.bs.vo.tcase.Test;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Inherits connectionId, connectionUrl and the request helpers from ConnectionManager, so every
 * call here goes through the connection that the chosen constructor set up. The path strings are
 * assigned once at construction, and no method of this class reassigns them.
 */
public class ReleaseManager extends ConnectionManager {
	
	/**
	 * Segment placed between connectionUrl and every operation name, so all endpoints in this
	 * class sit under one releaseManager/ prefix on the server.
	 */
	private String releaseManagerRest = "releaseManager/";
	/**
	 * Operation names for the change calls. Each one is appended after releaseManager/ and must
	 * match the name the server exposes, because nothing here checks it before the request is
	 * sent.
	 */
	private String deletePhaseMethodPath = "deletePhase";
	private String deleteActivityMethodPath = "deleteActivity";
	private String updateActivityMethodPath = "updateActivity";
	private String deleteReleaseMethodPath = "deleteRelease";
	private String archiveReleaseMethodPath = "archiveRelease";
	private String updateReleaseMethodPath = "updateRelease";
	private String addReleaseMethodPath = "addRelease";
	private String addActivityMethodPath = "addActivity";
	private String addPhaseMethodPath = "addPhase";
	private String updatePhaseMethodPath = "updatePhase";
	/**
	 * One path serves both directions. Whether the phase starts or stops travels in the request
	 * body as a string flag, not in the URL.
	 */
	private String startAndStopPhaseMethodPath = "startStopPhase";
	private String startStopActivityMethodPath = "startStopActivity";

	
	/**
	 * Opens the connection from a server URL and credentials through the parent constructor. Any
	 * failure there propagates as a plain Exception, not as MasterCraftBSException.
	 */
	public ReleaseManager(String serverUrl, String userId, String pwd)
			throws Exception {
		super(serverUrl, userId, pwd);
	}
	
	/**
	 * Attaches to a connection that already has an id, so no credentials are passed.
	 */
	public ReleaseManager(String connectionId, String serverUrl) throws Exception {
		super(connectionId, serverUrl);
	}
	
	/**
	 * Reuses another manager's connection id and server URL instead of credentials, so a caller
	 * holding any ConnectionManager can switch to release operations on the same connection.
	 */
	public ReleaseManager(ConnectionManager connectionManager) throws Exception {
		super(connectionManager.getConnectionId(), connectionManager.getServerUrl());
	}
	
	/**
	 * The retrieve, link, plan and update paths are protected rather than private, so a subclass
	 * can reassign them before calling the methods that read them.
	 */
	protected String retrieveReleasesPath = "retrieveReleases";
	protected String retrieveReleaseIterationsPath = "retrieveReleaseIterations";
	protected String retrieveActivitiesPath = "retrieveActivities";
	protected String retrieveTestSuitesPath = "retrieveTestSuites";
	protected String retrieveTSuiteTestsPath = "retrieveTSuiteTests";
	/**
	 * Shared by linkTestToTestSuite only. updateTests has its own path below, although it sends a
	 * request of the same shape.
	 */
	protected String linkTestToTestSuitePath = "linkTestToTestSuite";
	protected String planDefectsToReleasePath = "planDefectsToRelease";
	
	protected String updateTestSuitePath = "updateTestSuite";
	protected String updateTestsPath = "updateTests";
	
	/**
	 * Joins the three parts by plain concatenation and inserts no separator. With a connectionUrl
	 * of base/ and the method addRelease, the result is base/releaseManager/addRelease, so
	 * connectionUrl is expected to end with a slash.
	 */
	private String getReleaseManagerUrl(String methodName) {
		return connectionUrl + releaseManagerRest + methodName;
	}
	
	/**
	 * Lists the releases of one team in one workspace and copies name, description, dates,
	 * version, estimate and status into Release beans. The activeOnly and archive flags narrow the
	 * list on the server side, and at most one of them may be true.
	 */
	public List<Release> retrieveReleases(String workspacename, String teamName, boolean activeOnly, boolean archive)
			throws MasterCraftBSException {
		List<Release> releaseListForProject = null;
		try {
			// The argument checks run before any request is built, so a rejection from them ends
			// the call without contacting the server.
			throwErrorIfConnIdProNameNull(connectionId, workspacename);
			throwErrorIfNull(teamName, "Team Name");
			ReleaseVO releaseVO = new ReleaseVO();
			releaseVO.setProjectName(workspacename);
			releaseVO.setActiveOnly(activeOnly);
			releaseVO.setArchive(archive);
			releaseVO.setTeamName(teamName);
			// The combined-flag check runs after the VO is filled but before the request, so
			// nothing is sent for an invalid pair. activeOnly=true with archive=false passes; true
			// with true throws, and the catch below rethrows it as MasterCraftBSException.
			if (archive && activeOnly) {
				throw new Exception("You can not provide both archive and activeOnly as true.Either of the one should be false");
			}
			// The key releaseVO is the name under which the request body carries the query object,
			// so it has to stay in step with what the server reads.
			Map map = new HashMap();
			map.put("releaseVO", releaseVO);
			String connectUrl = getReleaseManagerUrl(retrieveReleasesPath);
			String output = clientRequestForRestService(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			String key = null;
			// Jackson reads a JSON array as a Collection whose elements are maps, one per JSON
			// object. A reply of JSON null yields null here, and that case is handled by the
			// branch below.
			Collection releaseListForProjectFromServer = mapper.readValue(
					output, Collection.class);
			// An empty or null reply returns null, not an empty list, so callers must test for
			// null before iterating.
			if (releaseListForProjectFromServer == null
					|| releaseListForProjectFromServer.isEmpty()) {
				return releaseListForProject;
			} else {
				releaseListForProject = new ArrayList<Release>();
				Iterator itr = releaseListForProjectFromServer.iterator();
				ReleaseVO releaseVOs = null;
				Release release = null;
				while (itr.hasNext()) {
					// Each element must be a JSON object. Any other element type causes a
					// ClassCastException, which the catch turns into MasterCraftBSException, and
					// the partially built list is discarded.
					Map imap = (Map) itr.next();
					releaseVOs = mapper.convertValue(imap, ReleaseVO.class);
					release = new Release();
					release.setName(releaseVOs.getName());
					release.setDescription(releaseVOs.getDescription());
					// Dates are copied as the string forms the VO provides. No parsing or
					// reformatting happens on this side.
					release.setStartDate(releaseVOs.getStartDateString());
					release.setEndDate(releaseVOs.getEndDateString());
					release.setVersionNo(releaseVOs.getVersionNo());
					release.setEstimate(releaseVOs.getEstimate());
					release.setStatusDomainValue(releaseVOs.getStatus());
					releaseListForProject.add(release);
				}
				return releaseListForProject;
			}
		} catch (Exception e) {
			// The stack trace is printed before wrapping because the new exception carries only
			// the message, not the cause. A null message therefore reaches the caller as a null
			// message.
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * Lists the iterations of one named release. It follows the same request, parse and copy path
	 * as retrieveReleases, but converts each reply element to PhaseVO and fills ReleaseIteration
	 * beans.
	 */
	public List<ReleaseIteration> retrieveReleaseIterations(String workspacename, String releaseName,  String teamName, boolean activeOnly,
			boolean archive) throws MasterCraftBSException {
		List<ReleaseIteration> releaseIterationListForRelease = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspacename);
			throwErrorIfNull(releaseName, "Release Name");
			throwErrorIfNull(teamName, "Team Name");
			ReleaseVO releaseVO = new ReleaseVO();
			releaseVO.setProjectName(workspacename);
			// Here the release name goes into the VO's name, so the server searches within that
			// release rather than for a release.
			releaseVO.setName(releaseName);
			releaseVO.setActiveOnly(activeOnly);
			releaseVO.setArchive(archive);
			releaseVO.setTeamName(teamName);
			if (archive && activeOnly) {
				throw new Exception("You can not provide both archive and activeOnly as true.Either of the one should be false");
			}
			Map map = new HashMap();
			map.put("releaseVO", releaseVO);
			String connectUrl = getReleaseManagerUrl(retrieveReleaseIterationsPath);
			String output = clientRequestForRestService(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			String key = null;
			Collection releaseIterationListForProjectFromServer = mapper.readValue(
					output, Collection.class);
			if (releaseIterationListForProjectFromServer == null
					|| releaseIterationListForProjectFromServer.isEmpty()) {
				return releaseIterationListForRelease;
			} else {
				releaseIterationListForRelease = new ArrayList<ReleaseIteration>();
				Iterator itr = releaseIterationListForProjectFromServer.iterator();
				PhaseVO phaseVO = null;
				ReleaseIteration releaseIteration = null;
				while (itr.hasNext()) {
					Map imap = (Map) itr.next();
					// The almQueryVO entry is removed from each map before conversion, so it plays
					// no part in building the PhaseVO. The other keys are bound as they arrive.
					imap.remove("almQueryVO");
					phaseVO = mapper.convertValue(imap, PhaseVO.class);
					releaseIteration = new ReleaseIteration();
					releaseIteration.setName(phaseVO.getName());
					releaseIteration.setDescription(phaseVO.getDescription());
					// Iterations take their planned start and end dates, whereas activities below
					// take their actual dates, so the two lists are not directly comparable.
					releaseIteration.setStartDate(phaseVO.getPlannedStartDateString());
					releaseIteration.setEndDate(phaseVO.getPlannedEndDateString());
					releaseIteration.setStatusDomainValue(phaseVO.getStatus());
					releaseIterationListForRelease.add(releaseIteration);
				}
				return releaseIterationListForRelease;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * Lists the activities under one release iteration. The iteration name travels in
	 * iterationPhase, and the same one-true-flag rule as for releases applies.
	 */
	public List<Activity> retrieveActivities(String workspacename, String teamName, String releaseName, String releaseIterationName,boolean activeOnly,
			boolean archive) throws MasterCraftBSException {
		List<Activity> activityList = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspacename);
			throwErrorIfNull(releaseName, "Release Name");
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(releaseIterationName,"Release Iteration Name");
			ReleaseVO releaseVO = new ReleaseVO();
			releaseVO.setProjectName(workspacename);
			releaseVO.setName(releaseName);
			releaseVO.setIterationPhase(releaseIterationName);
			releaseVO.setActiveOnly(activeOnly);
			releaseVO.setArchive(archive);
			releaseVO.setTeamName(teamName);
			if (archive && activeOnly) {
				throw new Exception("You can not provide both archive and activeOnly as true.Either of the one should be false");
			}
			Map map = new HashMap();
			map.put("releaseVO", releaseVO);
			String connectUrl = getReleaseManagerUrl(retrieveActivitiesPath);
			String output = clientRequestForRestService(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			String key = null;
			Collection activityListFromServer = mapper.readValue(
					output, Collection.class);
			if (activityListFromServer == null
					|| activityListFromServer.isEmpty()) {
				return activityList;
			} else {
				activityList = new ArrayList<Activity>();
				Iterator itr = activityListFromServer.iterator();
				Activity activity = null;
				ActivityVO activityVO = null;
				while (itr.hasNext()) {
					Map imap = (Map) itr.next();
					activityVO = mapper.convertValue(imap, ActivityVO.class);
					activity = new Activity();
					activity.setName(activityVO.getName());
					activity.setDescription(activityVO.getDescription());
					// Actual rather than planned dates are copied, so an activity that has not
					// started may carry whatever the VO returns for an absent actual date.
					activity.setStartDate(activityVO.getActualStartDateString());
					activity.setEndDate(activityVO.getActualEndDateString());
					activity.setStatusDomainValue(activityVO.getStatus());
					activityList.add(activity);
				}
				return activityList;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * Lists the test suites under one activity. This call takes only the archive flag and sends no
	 * activeOnly value. Each suite keeps just its name and description.
	 */
	public List<TestSuite> retrieveTestSuites(String workspacename, String teamName,  String releaseName, String releaseIterationName, String activityName,
			boolean archive) throws MasterCraftBSException {
		List<TestSuite> testSuiteList = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspacename);
			throwErrorIfNull(releaseName, "Release Name");
			throwErrorIfNull(releaseIterationName, "Release Iteration Name");
			throwErrorIfNull(activityName, "Activity Name");
			throwErrorIfNull(teamName, "Team Name");
			ReleaseVO releaseVO = new ReleaseVO();
			releaseVO.setProjectName(workspacename);
			releaseVO.setName(releaseName);
			releaseVO.setIterationPhase(releaseIterationName);
			releaseVO.setActivityName(activityName);
			releaseVO.setArchive(archive);
			releaseVO.setTeamName(teamName);
			Map map = new HashMap();
			map.put("releaseVO", releaseVO);
			String connectUrl = getReleaseManagerUrl(retrieveTestSuitesPath);
			String output = clientRequestForRestService(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			String key = null;
			Collection testSuiteListFromServer = mapper.readValue(
					output, Collection.class);
			// This condition is tested after the request has already been sent. An activity name
			// of empty text that gets past the checks above therefore still costs a round trip,
			// then returns null.
			if (activityName == null || "".equals(activityName) || testSuiteListFromServer == null
					|| testSuiteListFromServer.isEmpty()) {
				return testSuiteList;
			} else {
				testSuiteList = new ArrayList<TestSuite>();
				Iterator itr = testSuiteListFromServer.iterator();
				TestSuite tSuite = null;
				TestSetVO testSuiteVO = null;
				while (itr.hasNext()) {
					Map imap = (Map) itr.next();
					testSuiteVO = mapper.convertValue(imap, TestSetVO.class);
					tSuite = new TestSuite();
					tSuite.setName(testSuiteVO.getName());
					tSuite.setDescription(testSuiteVO.getDescription());
					testSuiteList.add(tSuite);
					
				}
				return testSuiteList;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	/**
	 * Lists the tests inside one test suite and copies case id, name, revision number, first
	 * baseline and configuration into TSTest beans.
	 */
	public List<TSTest> retrieveTSuiteTests(String workspacename, String teamName,  String releaseName,String releaseIterationName, String testCycleName,
			String testSuiteName)
			throws MasterCraftBSException {
		List<TSTest> tsTestList = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspacename);
			throwErrorIfNull(releaseName, "Release Name");
			throwErrorIfNull(releaseIterationName, "Release Iteration Name");
			throwErrorIfNull(testCycleName, "Test Cycle Name");
			throwErrorIfNull(testSuiteName, "Test Suite Name");
			throwErrorIfNull(teamName, "Team Name");
			ReleaseVO releaseVO = new ReleaseVO();
			releaseVO.setProjectName(workspacename);
			releaseVO.setName(releaseName);
			releaseVO.setIterationPhase(releaseIterationName);
			// The test cycle name is sent in the activity-name slot, so for the server a test
			// cycle and an activity are the same level.
			releaseVO.setActivityName(testCycleName);
			releaseVO.setTestSuiteName(testSuiteName);
			// Fixed query type telling the server to return the suite's tests as a list of test
			// cases.
			releaseVO.setQueryType("TestCaseList");
			releaseVO.setTeamName(teamName);
			Map map = new HashMap();
			map.put("releaseVO", releaseVO);
			String connectUrl = getReleaseManagerUrl(retrieveTSuiteTestsPath);
			String output = clientRequestForRestService(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			String key = null;
			Collection tsTestListFromServer = mapper.readValue(
					output, Collection.class);
			if (tsTestListFromServer == null || tsTestListFromServer.isEmpty()) {
				return tsTestList;
			} else {
				Iterator itr = tsTestListFromServer.iterator();
				tsTestList = new ArrayList<TSTest>();
				TestCaseVO caseVO = null;
				TSTest tsTest = null;
				while (itr.hasNext()) {
					Map imap = (Map) itr.next();
					caseVO = mapper.convertValue(imap, TestCaseVO.class);
					tsTest = new TSTest();
					tsTest.setCaseId(caseVO.getCaseId());
					tsTest.setTestName(caseVO.getName());
					tsTest.setRevisionNo(caseVO.getVersionNo());
					// Only the first baseline name is kept, even when a test carries several. A
					// present but empty baseline list throws on get(0), and the whole call then
					// fails as MasterCraftBSException.
					if (caseVO.getTestCaseBaseLines() != null) {
						tsTest.setBaseline(caseVO.getTestCaseBaseLines().get(0).getName());
					}
					// Each returned test case is read as carrying a config object. Its id, name
					// and version are copied into a new Configuration, so a test case without one
					// ends the call through the catch.
					Configuration configuration = new Configuration();
					configuration.setConfigId(caseVO.getConfigVO().getTestConfigId());
					configuration.setName(caseVO.getConfigVO().getName());
					configuration.setVersionNo(caseVO.getConfigVO().getVersionNo());
					tsTest.setConfiguration(configuration);
					tsTestList.add(tsTest);
				}
				return tsTestList;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * Creates a release from the caller's field map. Each Field is converted to a
	 * CustomFieldDataVO under its original key and sent together with the trimmed workspace and
	 * team names.
	 */
	public Status addRelease(String workspaceName, Release releaseVO, String teamName ) throws MasterCraftBSException {
		
		Status status = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(releaseVO, "releaseVO");
			// The field map carries every value of the new release. An empty map passes the null
			// check and is sent as an empty customFieldDataVOMap.
			Map<String, Field> fieldValues =  releaseVO.getFieldValues();
			throwErrorIfNull(fieldValues,"Release Field Values");
			String key = null;
			Field releaseField = null;
			CustomFieldDataVO customFieldDataVO = null;
			Set keySet = fieldValues.keySet();
			Iterator itr = keySet.iterator();
			Map customFieldDataVOMap = new HashMap();
			// Keys are copied unchanged, so the server sees the same field keys the caller used.
			// For example, keys a and b give a map with entries a and b, each holding the
			// converted Field.
			while(itr.hasNext()) {
				key = itr.next().toString();
				releaseField = fieldValues.get(key);
				customFieldDataVO = formCustomFieldDataVO(releaseField);
				customFieldDataVOMap.put(key,customFieldDataVO);
			}
			String connectUrl = getReleaseManagerUrl(addReleaseMethodPath);
			Map map = new HashMap();
			// Names are trimmed before sending, so the server never sees leading or trailing
			// spaces from the caller.
			map.put("workspaceName",workspaceName.trim());
			map.put("customFieldDataVOMap", customFieldDataVOMap);
			map.put("teamName", teamName.trim());
			Log.logger("before calling request");
			// The inherited helper sends the map and returns the reply already parsed as
			// ALMStatusVO, unlike the test-suite calls, which parse the reply themselves.
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status =  new Status();
			// The entity id from the reply becomes the Status id, so the caller learns the
			// server's id for the new release.
			status.setId(statusVO.getEntityId());
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			// The message is fixed text and is set whatever success flag the server returned, so
			// callers should read the success flag rather than the message.
			msgs.add("Release added successfully.");
			status.setMessages(msgs);
			return status;
		} catch(Exception e) {
			// Unlike the retrieve methods, this catch prints no stack trace, so only the message
			// survives.
			throw new MasterCraftBSException(e.getMessage());
		}
	
	}
	/**
	 * Creates a phase or sprint inside a named release. It uses the same field conversion as
	 * addRelease and adds the trimmed release name to the body.
	 */
	public Status addPhase(String workspaceName,String releaseName, Phase phaseVO, String teamName ) throws MasterCraftBSException {
		
		Status status = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(releaseName, "Release Name");
			throwErrorIfNull(phaseVO, "phaseVO");
			Map<String, Field> fieldValues =  phaseVO.getFieldValues();
			throwErrorIfNull(fieldValues,"Phase/Sprint Field Values");
			String key = null;
			Field phaseField = null;
			CustomFieldDataVO customFieldDataVO = null;
			Set keySet = fieldValues.keySet();
			Iterator itr = keySet.iterator();
			Map customFieldDataVOMap = new HashMap();
			while(itr.hasNext()) {
				key = itr.next().toString();
				phaseField = fieldValues.get(key);
				customFieldDataVO = formCustomFieldDataVO(phaseField);
				customFieldDataVOMap.put(key,customFieldDataVO);
			}
			String connectUrl = getReleaseManagerUrl(addPhaseMethodPath);
			Map map = new HashMap();
			map.put("workspaceName",workspaceName.trim());
			map.put("releaseName", releaseName.trim());
			map.put("customFieldDataVOMap", customFieldDataVOMap);
			map.put("teamName", teamName.trim());
			Log.logger("before calling request");
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status =  new Status();
			status.setId(statusVO.getEntityId());
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Phase/Sprint added successfully.");
			status.setMessages(msgs);
			return status;
		} catch(Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	
	}
	
	
	/**
	 * Changes a phase that the server finds by previousPhaseName within the named release. The new
	 * values, which may include a new name, travel in the converted field map.
	 */
	public Status updatePhase(String workspaceName, String releaseName,String previousPhaseName, Phase phaseVO, String teamName ) throws MasterCraftBSException {
		
		Status status = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(releaseName, "Release Name");
			throwErrorIfNull(previousPhaseName, "Previous Phase Name");
			throwErrorIfNull(phaseVO, "phaseVO");
			Map<String, Field> fieldValues =  phaseVO.getFieldValues();
			throwErrorIfNull(fieldValues,"Phase/Sprint Field Values");
			String key = null;
			Field phaseField = null;
			CustomFieldDataVO customFieldDataVO = null;
			Set keySet = fieldValues.keySet();
			Iterator itr = keySet.iterator();
			Map customFieldDataVOMap = new HashMap();
			while(itr.hasNext()) {
				key = itr.next().toString();
				phaseField = fieldValues.get(key);
				customFieldDataVO = formCustomFieldDataVO(phaseField);
				customFieldDataVOMap.put(key,customFieldDataVO);
			}
			String connectUrl = getReleaseManagerUrl(updatePhaseMethodPath);
			Map map = new HashMap();
			map.put("workspaceName",workspaceName.trim());
			map.put("releaseName", releaseName.trim());
			// The previous name is the lookup key on the server, so it is sent trimmed, separately
			// from the field values.
			map.put("previousPhaseName", previousPhaseName.trim());
			map.put("customFieldDataVOMap", customFieldDataVOMap);
			map.put("teamName", teamName.trim());
			Log.logger("before calling request");
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status =  new Status();
			status.setId(statusVO.getEntityId());
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Phase/Sprint updated successfully.");
			status.setMessages(msgs);
			return status;
		} catch(Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	
	}
	
	/**
	 * Creates an activity under a phase of a release. The release and phase names together locate
	 * where it is added, and the fields are converted as in addRelease.
	 */
	public Status addActivity(String workspaceName, String releaseName,String phaseName, Activity activityVO, String teamName ) throws MasterCraftBSException {
		  
		Status status = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(releaseName, "Release Name");
			throwErrorIfNull(phaseName, "Phase Name");
			throwErrorIfNull(activityVO, "activityVO");
			Map<String, Field> fieldValues =  activityVO.getFieldValues();
			throwErrorIfNull(fieldValues,"Release Field Values");
			String key = null;
			Field activityField = null;
			CustomFieldDataVO customFieldDataVO = null;
			Set keySet = fieldValues.keySet();
			Iterator itr = keySet.iterator();
			Map customFieldDataVOMap = new HashMap();
			while(itr.hasNext()) {
				key = itr.next().toString();
				activityField = fieldValues.get(key);
				customFieldDataVO = formCustomFieldDataVO(activityField);
				customFieldDataVOMap.put(key,customFieldDataVO);
			}
			String connectUrl = getReleaseManagerUrl(addActivityMethodPath);
			Map map = new HashMap();
			map.put("workspaceName",workspaceName.trim());
			map.put("customFieldDataVOMap", customFieldDataVOMap);
			map.put("releaseName", releaseName.trim());
			// Phase and release names are sent as flat strings, not inside a ReleaseVO, which is
			// how all the field-map based calls address their parent.
			map.put("phaseName", phaseName.trim());
			map.put("teamName", teamName.trim());
			Log.logger("before calling request");
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status =  new Status();
			status.setId(statusVO.getEntityId());
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Activity added successfully.");
			status.setMessages(msgs);
			return status;
		} catch(Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	
	}
	
	/**
	 * Creates a test suite by nesting three VOs: the TestSetVO points to an ActivityVO for the
	 * test cycle, which points to a ReleaseVO holding release, iteration and workspace. Only the
	 * suite and its name are checked here; release, iteration and cycle names are passed as given,
	 * and the team goes on the test set itself.
	 */
	public Status addTestSuite(String workspacename, String teamname, String releaseName, String releaseIterationName, String testCycleName,TestSuite testSuite)
			throws MasterCraftBSException {
		Status status = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspacename);
			throwErrorIfNull(testSuite, "testSuite");
			TestSetVO testSetVO = new TestSetVO();
			ActivityVO testCycleVO = new ActivityVO();
			ReleaseVO releaseVO = new ReleaseVO();
			DomainValueVO typeVO = new DomainValueVO();
			throwErrorIfNull(testSuite.getName(), "TestSuite Name");
			testSetVO.setName(testSuite.getName());
			testSetVO.setDescription(testSuite.getDescription());
			releaseVO.setName(releaseName);
			releaseVO.setIterationPhase(releaseIterationName);
			releaseVO.setProjectName(workspacename);
			testCycleVO.setName(testCycleName);
			testCycleVO.setReleaseVO(releaseVO);
			// Every suite created here has the set type Test Set.
			typeVO.setDomainValue("Test Set");
			testSetVO.setTestSetType(typeVO);
			testSetVO.setActivityVO(testCycleVO);
			testSetVO.setTeamName(teamname);
			ObjectMapper mapper = new ObjectMapper();
			// The path is a literal here rather than one of the fields above, so renaming the
			// fields does not move this endpoint.
			String connectUrl = getReleaseManagerUrl("addTestSuite");
			Map map = new HashMap();
			map.put("testSetVO", testSetVO);
			String output = clientRequestForRestService(connectUrl, map);
			// The reply is parsed directly into ALMStatusVO, and its success flag and server
			// message fill the Status.
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List messageList = new ArrayList();
			messageList.add(statusVO.getMessage());
			status.setMessages(messageList);
			return status;
		}catch(Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

    /**
     * Links tests to a suite located by release, iteration, test cycle and suite name. Each Test
     * becomes a TestCaseVO carrying its case id, plus a one-entry baseline list when the test
     * names a baseline id.
     */
    public Status linkTestToTestSuite(String workspacename, String releaseName, String releaseIterationName,String testCycleName,String testSuiteName,List<Test> tCaseList)
    		throws MasterCraftBSException {
    	Status status =  null;
    	List testCaseLists = null;
    	try {
    		throwErrorIfConnIdProNameNull(connectionId, workspacename);
			throwErrorIfNull(releaseName, "Release Name");
			throwErrorIfNull(releaseIterationName, "Release Iteration Name");
			throwErrorIfNull(testSuiteName, "Test Suite Name");
			throwErrorIfNull(tCaseList, "Test Case List");
			ReleaseVO releaseVO = new ReleaseVO();
			releaseVO.setProjectName(workspacename);
			releaseVO.setName(releaseName);
			releaseVO.setIterationPhase(releaseIterationName);
			releaseVO.setActivityName(testCycleName);
			releaseVO.setTestSuiteName(testSuiteName);
			// If the list is empty, testCaseLists stays null, and null is sent under
			// testCaseLists.
			if(tCaseList != null && !tCaseList.isEmpty()) {
				Iterator itr = tCaseList.iterator();
				TestCaseVO testCaseVO = null;
			    BaseLineVO baseLineVO = null;
				testCaseLists = new ArrayList();
				while(itr.hasNext()) {
					Test tcase = (Test)itr.next();
					testCaseVO = new TestCaseVO();
					baseLineVO = new BaseLineVO();
					// The case id is checked per test while the list is built, so a rejection on
					// any test stops the whole batch before the request is sent.
					throwErrorIfNull(tcase.getCaseId(), "Case Id");
					testCaseVO.setCaseId(tcase.getCaseId());
					// The baseline list is set only when a baseline id exists. Given two tests
					// where only the first has a baseline id, the first VO gets a one-element list
					// and the second keeps none.
					if(tcase.getTestCaseBaselineId()!= null) {
						baseLineVO.setBaselineId(tcase.getTestCaseBaselineId());
					    List<BaseLineVO> testCaseBaseLines = new ArrayList();
					    testCaseBaseLines.add(baseLineVO);
					    testCaseVO.setTestCaseBaseLines(testCaseBaseLines);
					}
					testCaseLists.add(testCaseVO);
				}
			}
    		Map map = new HashMap();
			map.put("releaseVO", releaseVO);
			map.put("testCaseLists", testCaseLists);
			String connectUrl = getReleaseManagerUrl(linkTestToTestSuitePath);
			String output = clientRequestForRestService(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);
			status = new Status();
			// Success is read through isSuccessful here, while the field-map calls read
			// getSuccess. Both come from the same ALMStatusVO reply.
			status.setSuccess(statusVO.isSuccessful());
			List messageList = new ArrayList();
			messageList.add(statusVO.getMessage());
			status.setMessages(messageList);
			return status;
    	} catch(Exception e) {
    		e.printStackTrace();
    		throw new MasterCraftBSException(e.getMessage());
    	}
    }
    
    /**
     * Plans defects into a named release by sending each defect's id as a DefectPopulateVO. The
     * workspace and release names are sent twice, inside releaseVO and as separate trimmed
     * strings.
     */
    public Status planDefectsToRelease(String workspacename, String releaseName, List<Defect> defectList,  String teamName) throws MasterCraftBSException{
    	Status status =  null;
    	List defectListVOList = null;
    	try {
    		throwErrorIfConnIdProNameNull(connectionId, workspacename);
			throwErrorIfNull(releaseName, "Release Name");
			throwErrorIfNull(defectList, "Defects List");
			String connectUrl = getReleaseManagerUrl(planDefectsToReleasePath);
			ReleaseVO releaseVO = new ReleaseVO();
			releaseVO.setProjectName(workspacename);
			// Team name is not checked and is put into the VO as given, so a null team travels to
			// the server as null.
			releaseVO.setTeamName(teamName);
			releaseVO.setName(releaseName);
			Log.logger("releaseVO.setProjectName: " + releaseVO.getProjectName());
			Log.logger("releaseVO.setTeamname: " +releaseVO.getTeamName());
			if(defectList != null && !defectList.isEmpty()) {
				Iterator itr = defectList.iterator();
				DefectPopulateVO defectPopulateVO = null;
				defectListVOList = new ArrayList();			
						
				while(itr.hasNext()) {
					Defect defect = (Defect)itr.next();
					defectPopulateVO = new DefectPopulateVO();
					
					throwErrorIfNull(defect.getDefectId(), "Defect Id");
					// The defect id is passed on as a string. No numeric conversion takes place on
					// this side.
					defectPopulateVO.setDefectIdString(defect.getDefectId());

					
					defectListVOList.add(defectPopulateVO);
					
				}
			}
			Map map = new HashMap();
			map.put("workspaceName",workspacename.trim());
			map.put("releaseVO", releaseVO);
			map.put("releaseName", releaseName.trim());
			map.put("defectListVOList", defectListVOList);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status =  new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> messageList=new ArrayList<String>();
			// The local message is added whatever the server replies; the server message follows
			// it.
			messageList.add("Defect "+defectList+ "linked successfully.");
			messageList.add(statusVO.getMessage());
			status.setMessages(messageList);
			return status;
    		
    	} catch(Exception e) {
    		e.printStackTrace();
    		throw new MasterCraftBSException(e.getMessage());
    	}
    }
   
    /**
     * Changes an existing release, which the server finds by the release's previous name. The new
     * values travel as converted fields, and this is the one field-map call that rejects an empty
     * map.
     */
    public Status updateRelease(Release releaseVO,String workspaceName,String teamName) throws MasterCraftBSException {
		
		Status status = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(releaseVO, "releaseVO");
			String name = releaseVO.getName();//gets the updated release name
			String previousReleaseName = releaseVO.getPreviousReleaseName();//gets the previous release name
			// The previous name is required because it is the only key the request gives the
			// server for finding the release.
			throwErrorIfNull(previousReleaseName, "previousReleaseName");
			Map<String, Field> fieldValues =  releaseVO.getFieldValues();
			throwErrorIfNull(fieldValues,"Release Field Values");
			// An empty map is refused before any request, since an update with no fields would
			// change nothing. For example, a Release with zero field entries throws
			// IllegalArgumentException, which is rewrapped as MasterCraftBSException.
			if (fieldValues.size() == 0) {
				throw new IllegalArgumentException("Release filed values map is empty.");
			}			
			String key = null;
			Field releaseField = null;
			CustomFieldDataVO customFieldDataVO = null;
			Set keySet = fieldValues.keySet();
			Iterator itr = keySet.iterator();
			Map customFieldDataVOMap = new HashMap();
			while(itr.hasNext()) {
				key = itr.next().toString();
				releaseField = fieldValues.get(key);
				customFieldDataVO = formCustomFieldDataVO(releaseField);				
				customFieldDataVOMap.put(key,customFieldDataVO);
			}
			String connectUrl = getReleaseManagerUrl(updateReleaseMethodPath);
			Map map = new HashMap();
			// Only the previous name is sent as a separate key. Any new name has to be inside the
			// field map to reach the server.
			map.put("previousReleaseName", previousReleaseName.trim() );
			map.put("customFieldDataVOMap", customFieldDataVOMap);
			map.put("workspaceName", workspaceName.trim());
			map.put("teamName", teamName.trim());
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status =  new Status();
			status.setId(statusVO.getEntityId());
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Release updated successfully.");
			status.setMessages(msgs);
			return status;
		} catch(Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}
    
    /**
     * Renames or redescribes a suite. testSuiteName is the suite's current name used for lookup,
     * and testSuite holds the new name and description.
     */
    public Status updateTestSuite(String workspacename, String releaseName, String releaseIterationName,String testCycleName,String testSuiteName, TestSuite testSuite) 
    		throws MasterCraftBSException {
    	try {	
    		throwErrorIfConnIdProNameNull(connectionId, workspacename);
			throwErrorIfNull(testSuite, "testSuite");
			ReleaseVO releaseVO = new ReleaseVO();
			ActivityVO testCycleVO = new ActivityVO();
			TestSetVO testSetVO = new TestSetVO();
			DomainValueVO typeVO = new DomainValueVO();
			throwErrorIfNull(releaseName, "Release Name");
			releaseVO.setName(releaseName);		
			throwErrorIfNull(releaseIterationName, "ReleaseIteration Name");
			releaseVO.setIterationPhase(releaseIterationName);
			releaseVO.setProjectName(workspacename);	
			testCycleVO.setName(testCycleName);
			testCycleVO.setReleaseVO(releaseVO);
			throwErrorIfNull(testSuite.getName(), "TestSuite Name");
			testSetVO.setName(testSuite.getName());
			testSetVO.setDescription(testSuite.getDescription());
			throwErrorIfNull(testSuiteName, "Previous TestSuite Name");
			// The previous name goes into previousTestSetName, while setName above carries the new
			// one, so passing the same value in both keeps the name unchanged.
			testSetVO.setPreviousTestSetName(testSuiteName);
			testSetVO.setActivityVO(testCycleVO);
			typeVO.setDomainValue("Test Set");			
			testSetVO.setTestSetType(typeVO);
			Map map = new HashMap();
			map.put("testSetVO", testSetVO);
			String connectUrl = getReleaseManagerUrl(updateTestSuitePath);
			String output = clientRequestForRestService(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			String key = null;
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);
			Status status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> messageList = new ArrayList();
			messageList.add(statusVO.getMessage());
			status.setMessages(messageList);
			return status;
    	} catch(Exception e) { 
    		e.printStackTrace();
    		throw new MasterCraftBSException(e.getMessage());
    	}		    	 	
    }
    
    /**
     * Sends a suite's tests to the updateTests endpoint, using the same addressing as
     * linkTestToTestSuite but carrying only case ids.
     */
    public Status updateTests(String workspacename, String releaseName, String releaseIterationName,String testCycleName,String testSuiteName,List<Test> tCaseList) 
    		throws MasterCraftBSException {
    	List testCaseLists = null;
    	Status status =  null;
    	try {
    		throwErrorIfConnIdProNameNull(connectionId, workspacename);
			throwErrorIfNull(releaseName, "Release Name");
			throwErrorIfNull(releaseIterationName, "Release Iteration Name");
			throwErrorIfNull(testSuiteName, "Test Suite Name");
			throwErrorIfNull(tCaseList, "Test Case List");
			ReleaseVO releaseVO = new ReleaseVO();
			releaseVO.setProjectName(workspacename);
			releaseVO.setName(releaseName);
			releaseVO.setIterationPhase(releaseIterationName);
			releaseVO.setActivityName(testCycleName);
			releaseVO.setTestSuiteName(testSuiteName);
			if(tCaseList != null && !tCaseList.isEmpty()) {
				Iterator itr = tCaseList.iterator();
				TestCaseVO testCaseVO = null;
			    BaseLineVO baseLineVO = null;
				testCaseLists = new ArrayList();
				while(itr.hasNext()) {
					Test tcase = (Test)itr.next();
					testCaseVO = new TestCaseVO();
					baseLineVO = new BaseLineVO();
					throwErrorIfNull(tcase.getCaseId(), "Case Id");
					// Only the case id is set on each VO. Baselines are not sent by this call,
					// even when the Test has one.
					testCaseVO.setCaseId(tcase.getCaseId());
					testCaseLists.add(testCaseVO);
				}
			}
    		Map map = new HashMap();
			map.put("releaseVO", releaseVO);
			map.put("testCaseLists", testCaseLists);
			String connectUrl = getReleaseManagerUrl(updateTestsPath);
			String output = clientRequestForRestService(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			String key = null;
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List messageList = new ArrayList();
			messageList.add(statusVO.getMessage());
			status.setMessages(messageList);
			return status;
    	} catch(Exception e) {
    		e.printStackTrace();
    		throw new MasterCraftBSException(e.getMessage());
    	}
    }
   
   
    /**
     * Deletes one release of a team in a workspace. The three names are trimmed and sent as flat
     * strings.
     */
    public Status deleteRelease(String workspaceName,String releaseName,String teamName) 
	throws MasterCraftBSException {
    	Status status = null;
		try {
		    
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(releaseName, "Release Name");
			throwErrorIfNull(teamName, "Team Name");
			Log.logger("ReleaseManager -- deleteRelease");
			String connectUrl = getReleaseManagerUrl(deleteReleaseMethodPath);
			Map map = new HashMap();
			map.put("releaseName",releaseName.trim());
		    map.put("workspaceName",workspaceName.trim());
			map.put("teamName",teamName.trim());
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			Log.logger("ReleaseManager -- deleteRelease --- after request");
			status =  new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> messageList=new ArrayList<String>();
			// The message list holds only the server's message, so its wording and language are
			// the server's.
			messageList.add(statusVO.getMessage());
			status.setMessages(messageList);
			return status;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}
	}
    
	/**
	 * Deletes a phase found by its name inside a named release. The parameter order puts phase
	 * before release.
	 */
	public Status deletePhase(String workspaceName,String teamName,String phaseName, String releaseName) throws MasterCraftBSException {
		  
		Status status = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(phaseName, "Phase Name");
			throwErrorIfNull(releaseName, "Release Name");
			String connectUrl = getReleaseManagerUrl(deletePhaseMethodPath);
			Map map = new HashMap();
			map.put("workspaceName",workspaceName.trim());
			map.put("teamName", teamName.trim());
			map.put("phaseName", phaseName.trim());
			map.put("releaseName", releaseName.trim());
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl,map);
			status=new Status();
			List<String> messageList=new ArrayList<String>();
			// The local confirmation text is added first and the server's message second, both
			// whatever success flag comes back.
			messageList.add("Phase " +phaseName+"'"+ " deleted successfully.");
			status.setSuccess(statusVO.isSuccessful());
			messageList.add(statusVO.getMessage());
			status.setMessages(messageList);
			return status;
		} catch(Exception e) { 
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * Deletes an activity located by activity, phase and release names within a team and
	 * workspace. Messages follow the same local-then-server order as deletePhase.
	 */
	public Status deleteActivity(String workspaceName,String teamName,String activityName, String phaseName, String releaseName) throws MasterCraftBSException {
		  
		Status status = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(activityName, "Activity Name");
			throwErrorIfNull(phaseName, "Phase Name");
			throwErrorIfNull(releaseName, "Release Name");
			String connectUrl = getReleaseManagerUrl(deleteActivityMethodPath);
			Map map = new HashMap();
			map.put("workspaceName",workspaceName.trim());
			map.put("teamName", teamName.trim());
			map.put("activityName", activityName.trim());
			map.put("phaseName", phaseName.trim());
			map.put("releaseName", releaseName.trim());
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl,map);
			status=new Status();
			List<String> messageList=new ArrayList<String>();
			messageList.add("Activity " +activityName+"'"+ " deleted successfully.");
			status.setSuccess(statusVO.isSuccessful());
			messageList.add(statusVO.getMessage());
			status.setMessages(messageList);
			return status;
		} catch(Exception e) { 
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * Changes an activity that the server finds by previousActivityName under the given release
	 * and phase. New values come from the converted field map, which may be empty.
	 */
	public Status updateActivity(String workspaceName, String releaseName,String phaseName, String previousActivityName, Activity activityVO, String teamName ) throws MasterCraftBSException {
		  
		Status status = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(releaseName, "Release Name");
			throwErrorIfNull(phaseName, "Phase Name");
			throwErrorIfNull(previousActivityName, "Previous Activity Name");
			throwErrorIfNull(activityVO, "activityVO");
			Map<String, Field> fieldValues =  activityVO.getFieldValues();
			throwErrorIfNull(fieldValues,"Release Field Values");
			String key = null;
			Field activityField = null;
			CustomFieldDataVO customFieldDataVO = null;
			Set keySet = fieldValues.keySet();
			Iterator itr = keySet.iterator();
			Map customFieldDataVOMap = new HashMap();
			while(itr.hasNext()) {
				key = itr.next().toString();
				activityField = fieldValues.get(key);
				customFieldDataVO = formCustomFieldDataVO(activityField);
				customFieldDataVOMap.put(key,customFieldDataVO);
			}
			String connectUrl = getReleaseManagerUrl(updateActivityMethodPath);
			Map map = new HashMap();
			map.put("workspaceName",workspaceName.trim());
			map.put("customFieldDataVOMap", customFieldDataVOMap);
			map.put("releaseName", releaseName.trim());
			map.put("phaseName", phaseName.trim());
			map.put("teamName", teamName.trim());
			map.put("previousActivityName", previousActivityName.trim());
			Log.logger("before calling request");
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status =  new Status();
			status.setId(statusVO.getEntityId());
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Activity updated successfully.");
			status.setMessages(msgs);
			return status;
		} catch(Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	
	}
    
    /**
     * Deletes a suite found by name under the release, iteration and test cycle chain. The test
     * cycle name is not checked and goes into the ActivityVO as given.
     */
    public Status deleteTestSuite(String workspacename, String releaseName, String releaseIterationName,String testCycleName,String testSuiteName)
    		throws MasterCraftBSException {
    	
    	try {	
    		throwErrorIfConnIdProNameNull(connectionId, workspacename);
			throwErrorIfNull(releaseName, "Release");
			throwErrorIfNull(releaseIterationName, "ReleaseIterationName");
			throwErrorIfNull(testSuiteName, "TestSuiteName");
			ReleaseVO releaseVO = new ReleaseVO();
			ActivityVO testCycleVO = new ActivityVO();
			TestSetVO testSetVO = new TestSetVO();			
			releaseVO.setName(releaseName);		
			releaseVO.setIterationPhase(releaseIterationName);
			releaseVO.setProjectName(workspacename);	
			testCycleVO.setName(testCycleName);
			testCycleVO.setReleaseVO(releaseVO);
			// Only the suite name is set on the test set, since deletion needs no description or
			// type.
			testSetVO.setName(testSuiteName);
			testSetVO.setActivityVO(testCycleVO);
			ObjectMapper mapper = new ObjectMapper();
			String connectUrl = getReleaseManagerUrl("deleteTestSuite");
			Map map = new HashMap();
			map.put("testSetVO", testSetVO);
			String output = clientRequestForRestService(connectUrl, map);			
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);
			Status status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> messageList = new ArrayList();
			messageList.add(statusVO.getMessage());
			status.setMessages(messageList);
			return status;
    	} catch(Exception e) {
    		e.printStackTrace();
    		throw new MasterCraftBSException(e.getMessage());
    	}		    	 	
    }
    
    
    /**
     * Archives a release, which is then expected under the archive flag of retrieveReleases rather
     * than among active ones. It sends the same three trimmed names as deleteRelease to a
     * different path.
     */
    public Status archiveRelease(String workspaceName, String releaseName,String teamName)
    		throws MasterCraftBSException {
    	Status status =  null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(releaseName, "Release Name");
			throwErrorIfNull(teamName, "Team Name");
			Log.logger("ReleaseManager -- archiveRelease");
			String connectUrl = getReleaseManagerUrl(archiveReleaseMethodPath);
			Map map = new HashMap();
			map.put("releaseName",releaseName.trim());
		    map.put("workspaceName",workspaceName.trim());
			map.put("teamName",teamName.trim());
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			Log.logger("ReleaseManager -- afterRelease --- after request");
			status =  new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> messageList=new ArrayList<String>();
			messageList.add(statusVO.getMessage());
			status.setMessages(messageList);
			return status;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MasterCraftBSException(e.getMessage());
		}
		
	}
    
    /**
     * Starts the phase when isStartPhaseBoolean is true and stops it otherwise, through one
     * endpoint. The flag goes into the request as a string.
     */
    public Status startStopPhase(String workspaceName,String teamName,String phaseName, String releaseName, boolean isStartPhaseBoolean) throws MasterCraftBSException {
		  
		Status status = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(workspaceName, "workspaceName");
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(phaseName, "Phase Name");
			
			throwErrorIfNull(releaseName, "Release Name");
			throwErrorIfNull(isStartPhaseBoolean, "isStartPhaseBoolean");
			Log.logger(" inside startStopPhase in releasemanger" +" isStartPhaseBoolean" +isStartPhaseBoolean);
			// Boolean.toString gives exactly true or false, so the trim applied when the flag is
			// put into the map leaves it unchanged.
			String isStartPhaseString=Boolean.toString(isStartPhaseBoolean);
			Log.logger(" inside startStopPhase in releasemanger" +" isStartPhaseString" +isStartPhaseString);
			String connectUrl = getReleaseManagerUrl(startAndStopPhaseMethodPath);
			ReleaseVO releaseVO=new ReleaseVO();
			Map map = new HashMap();
			map.put("workspaceName",workspaceName.trim());
			map.put("teamName", teamName.trim());
			map.put("phaseName", phaseName.trim());
			map.put("releaseName", releaseName.trim());
			map.put("isStartPhaseString", isStartPhaseString.trim());
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl,map);
			status=new Status();
			List<String> messageList=new ArrayList<String>();
			// The local message is chosen by the flag, not by the reply. For a phase named P with
			// the flag true, it reads as a started message for P even if the server reports
			// failure.
			if(isStartPhaseBoolean){
			messageList.add("Phase " +phaseName+"'"+ " started successfully.");}
			else{
				messageList.add("Phase " +phaseName+"'"+ " stopped successfully.");
			}
			status.setSuccess(statusVO.isSuccessful());
			messageList.add(statusVO.getMessage());
			status.setMessages(messageList);
			return status;
		} catch(Exception e) { 
			throw new MasterCraftBSException(e.getMessage());
		}
	}
    
    /**
     * Starts or stops an activity under a phase and release. It mirrors startStopPhase and adds
     * the activity name to the body.
     */
    public Status startStopActivity(String workspaceName,String teamName,String activityName, 
			String phaseName, String releaseName, boolean isStartActivityBoolean) throws MasterCraftBSException {
		  
		Status status = null;
		try {
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(activityName, "Activity Name");
			throwErrorIfNull(phaseName, "Phase Name");
			throwErrorIfNull(releaseName, "Release Name");
			throwErrorIfNull(isStartActivityBoolean, "isStartActivityBoolean");
			// The flag is sent as the text true or false under isStartActivityString.
			String isStartActivityString=Boolean.toString(isStartActivityBoolean);
			String connectUrl = getReleaseManagerUrl(startStopActivityMethodPath);
			Map map = new HashMap();
			map.put("workspaceName",workspaceName.trim());
			map.put("teamName", teamName.trim());
			map.put("activityName", activityName.trim());
			map.put("phaseName", phaseName.trim());
			map.put("releaseName", releaseName.trim());
			map.put("isStartActivityString", isStartActivityString.trim());
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl,map);
			status=new Status();
			List<String> messageList=new ArrayList<String>();
			// The started or stopped wording depends only on the flag passed in. The server's own
			// message follows it in the list.
			if(isStartActivityBoolean){
			messageList.add("Activity " +activityName+"'"+ " started successfully.");
			}
			else{
				messageList.add("Activity " +activityName+"'"+ " stopped successfully.");
			}
			status.setSuccess(statusVO.isSuccessful());
			messageList.add(statusVO.getMessage());
			status.setMessages(messageList);
			return status;
		} catch(Exception e) { 
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	

}
