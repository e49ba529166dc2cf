/*
 * Records field-level change history for an entity as audit rows through a Hibernate session, and
 * reads or deletes that history. Callers fill two parallel pairs of maps before an update and
 * after it, each holding a value and a data-type tag per property name. They set the entity id,
 * project, audit type and entity type, then call commit. commit resolves each old and new value
 * into a comparison string and a display string and saves one Audit row per property whose values
 * differ. The link methods reach entity classes of other modules by reflection and write one audit
 * row per side of a link at once. Static helpers query or delete audit rows by entity id.
 */
package com.tcs.stest.base.service.audit;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.Audit;
import com.tcs.stest.base.entity.AuditImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Audit Data Manager manages audit tracking for Assets Entities.
 */
public class AuditDataManager {

	/**
	 * Property name to the value captured before the change; commit walks only these keys, so a
	 * property with only a new value is never audited.
	 */
	private final transient Map<String, Object> oldValues = new HashMap<String, Object>();

	/**
	 * Property name to the value captured after the change; commit reads it for keys already in
	 * oldValues.
	 */
	private final transient Map<String, Object> newValues = new HashMap<String, Object>();

	/**
	 * Property name to the DATATYPE_* tag for the old value, filled in step with oldValues by
	 * addOldValue so the two maps share keys.
	 */
	private final transient Map<String, String> oldDataTypes = new HashMap<String, String>();

	/**
	 * Property name to the DATATYPE_* tag for the new value. The old and new tags may differ for
	 * one key, for example a Release object before and a ReleaseId after, since each side is
	 * resolved with its own tag.
	 */
	private final transient Map<String, String> newDataTypes = new HashMap<String, String>();

	/**
	 * Id of the audited entity, stamped on every attribute row written by writeAttributeToAudit
	 * and writeESignatureDefectStatusToAudit; it must be set before commit.
	 */
	private transient Long entityId;

	/**
	 * Modification time copied onto every audit row this instance writes, so all rows from one
	 * instance share one timestamp.
	 */
	private final transient Timestamp modifiedOn;

	/**
	 * Hibernate session used for every lookup, save and flush; the caller owns it and its
	 * transaction.
	 */
	private final transient Session session;

	/**
	 * User recorded as modifiedBy on every audit row this instance writes.
	 */
	private final transient AppUser userObj;

	/**
	 * Project stamped on every audit row, including link rows; left unchanged when setProjectId
	 * receives null.
	 */
	private transient Project project;

	/**
	 * Audit type stamped on attribute rows; the link methods look up their own audit type and do
	 * not use this field.
	 */
	private transient DomainValues auditType;

	/**
	 * Entity type tag stamped on attribute rows; link rows take their entity type from
	 * getEntityDetails instead.
	 */
	private transient String entityType;

	/**
	 * DATATYPE_* tags are stored per key in the type maps and matched case-insensitively in
	 * getValuesToCompareAndDisplay to choose how a value is resolved.
	 */
	public static final String DATATYPE_DOMAINVALUE = "DomainValue";

	public static final String DATATYPE_DOMAINVALUEID = "DomainValueId";
	
	public static final String DATATYPE_TESTCONFIGURATIONID = "TestConfigurationId";

	public static final String DATATYPE_DOMAINVALUEIDS = "DomainValueIds";

	public static final String DATATYPE_BUILD = "Build";

	public static final String DATATYPE_BUILDID = "BuildId";

	public static final String DATATYPE_USER = "User";

	public static final String DATATYPE_USERID = "UserId";

	public static final String DATATYPE_USERIDS = "UserIds";

	public static final String DATATYPE_TEXT = "Text";

	public static final String DATATYPE_DATE = "Date";

	public static final String DATATYPE_TIMESTAMP = "TimeStamp";

	/*
	 * Constants for audit of Team and Release
	 */

	public static final String REGEX_WHITESPACE = "\\s*";

	/**
	 * Team and release tags follow the same pattern: an object form, a single-id form and, for
	 * teams, a set-of-ids form.
	 */
	public static final String DATATYPE_TEAM = "Team";

	public static final String DATATYPE_TEAMID = "TeamId";

	public static final String DATATYPE_TEAMIDS = "TeamIds";

	public static final String DATATYPE_RELEASE = "Rlease";

	public static final String DATATYPE_RELEASEID = "RleaseId";

	public static final String DATATYPE_PHASE = "Phase";

	public static final String DATATYPE_PHASEID = "PhaseId";

	private static final StestLogger logger = StestLogger.getLogger(AuditDataManager.class.getName());

	/**
	 * The session, user and timestamp are fixed for the life of the instance; the other audit
	 * fields come from setters.
	 */
	public AuditDataManager(Session session, AppUser userObj, Timestamp modifiedOn) {
		this.session = session;
		this.userObj = userObj;
		this.modifiedOn = modifiedOn;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * Loads the project by primary key through ProjectFactory; a null id leaves the current
	 * project unchanged rather than clearing it.
	 */
	public void setProjectId(Long projectId) {
		if (projectId != null) {
			Project project = ProjectFactory.findByPrimaryKey(session, projectId);
			this.project = project;
		}
	}

	/**
	 * Resolves the audit type by its domain id string; a null argument leaves the previous audit
	 * type in place.
	 */
	public void setAuditType(String auditTypeDomainId) {
		if (auditTypeDomainId != null) {
			DomainValues auditType = DomainValuesFactory.findByDomainId(session, auditTypeDomainId);
			this.auditType = auditType;
		}
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	/**
	 * Text values are compared after trimming and without regard to case, so "Open " and "open"
	 * count as unchanged in commit.
	 */
	public void addOldTextValue(String key, String value) {
		addOldValue(key, value, DATATYPE_TEXT);
	}

	/**
	 * A null Long becomes the string "null", which writeAttributeToAudit stores as a null old
	 * value while still comparing it as "null" against the new text.
	 */
	public void addOldLongValue(String key, Long value) {
		addOldValue(key, String.valueOf(value), DATATYPE_TEXT);
	}

	public void addOldDoubleValue(String key, Double value) {
		addOldValue(key, String.valueOf(value), DATATYPE_TEXT);
	}

	public void addOldDomainValue(String key, DomainValues dvObj) {
		addOldValue(key, dvObj, DATATYPE_DOMAINVALUE);
	}

	/**
	 * The containsKey guard makes the first old id recorded for a key win; later calls for the
	 * same key are ignored, whereas the object and text adders overwrite.
	 */
	public void addOldDomainValueId(String key, Long domainValueId) {
		if (!oldValues.containsKey(key)) {
			addOldValue(key, domainValueId, DATATYPE_DOMAINVALUEID);
		}
	}
	
	public void addOldtestConfigurationId(String key, Long testConfigurationId) {
		if (!oldValues.containsKey(key)) {
			addOldValue(key, testConfigurationId, DATATYPE_TESTCONFIGURATIONID);
		}
	}

	/**
	 * The set is kept as given and resolved at commit time through one bulk lookup into
	 * comma-joined ids and names.
	 */
	public void addOldDomainValueIds(String key, HashSet<Long> domainValueIds) {
		if (!oldValues.containsKey(key)) {
			addOldValue(key, domainValueIds, DATATYPE_DOMAINVALUEIDS);
		}
	}

	public void addOldBuildValue(String key, Object buildObj) {
		addOldValue(key, buildObj, DATATYPE_BUILD);
	}

	public void addNewBuildValue(String key, Object buildObj) {
		addNewValue(key, buildObj, DATATYPE_BUILD);
	}

	public void addNewBuildId(String key, Long buildId) {
		if (!newValues.containsKey(key)) {
			addNewValue(key, buildId, DATATYPE_BUILDID);
		}
	}

	public void addOldBuildId(String key, Long buildId) {
		if (!oldValues.containsKey(key)) {
			addOldValue(key, buildId, DATATYPE_BUILDID);
		}
	}

	public void addOldUser(String key, AppUser userObj) {
		addOldValue(key, userObj, DATATYPE_USER);
	}

	public void addOldUserId(String key, Long userId) {
		if (!oldValues.containsKey(key)) {
			addOldValue(key, userId, DATATYPE_USERID);
		}
	}

	public void addOldUserIds(String key, HashSet<Long> userIds) {
		if (!oldValues.containsKey(key)) {
			addOldValue(key, userIds, DATATYPE_USERIDS);
		}
	}

	/**
	 * The string is stored as given, unlike the Timestamp overload, which formats through
	 * DateTimeUtilities first; old and new sides must use the same form to compare equal.
	 */
	public void addOldDateValue(String key, String strDate) throws ParseException {
		addOldValue(key, strDate, DATATYPE_DATE);
	}

	/**
	 * Formats the timestamp with formatServerDate so it compares as text against a new date
	 * formatted the same way.
	 */
	public void addOldDateValue(String key, Timestamp tsObj) throws ParseException {
		String datevalue = DateTimeUtilities.formatServerDate(tsObj);
		addOldValue(key, datevalue, DATATYPE_DATE);
	}

	public void addOldTimeStampValue(String key, Timestamp tsObj) throws ParseException {
		String timeStampValue = DateTimeUtilities.formatServerDate(tsObj);
		addOldValue(key, timeStampValue, DATATYPE_TIMESTAMP);
	}

	public void addOldTeam(String key, Team teamObj) {
		addOldValue(key, teamObj, DATATYPE_TEAM);
	}

	public void addOldTeamId(String key, Long teamId) {
		if (!oldValues.containsKey(key)) {
			addOldValue(key, teamId, DATATYPE_TEAMID);
		}
	}

	public void addOldTeamIds(String key, HashSet<Long> teamIds) {
		if (!oldValues.containsKey(key)) {
			addOldValue(key, teamIds, DATATYPE_TEAMIDS);
		}
	}

	public void addOldRelease(String key, Object releaseObj) {
		addOldValue(key, releaseObj, DATATYPE_RELEASE);
	}

	public void addOldReleaseId(String key, Long releaseId) {
		if (!oldValues.containsKey(key)) {
			addOldValue(key, releaseId, DATATYPE_RELEASEID);
		}
	}

	public void addOldPhase(String key, Object phaseObj) {
		addOldValue(key, phaseObj, DATATYPE_PHASE);
	}

	public void addOldPhaseId(String key, Long phaseId) {
		if (!oldValues.containsKey(key)) {
			addOldValue(key, phaseId, DATATYPE_PHASEID);
		}
	}

	/**
	 * Every old-value adder ends here, so oldValues and oldDataTypes always receive the same key
	 * together.
	 */
	private void addOldValue(String key, Object value, String dataType) {
		oldValues.put(key, value);
		oldDataTypes.put(key, dataType);
	}

	public void addNewTextValue(String key, String value) {
		addNewValue(key, value, DATATYPE_TEXT);
	}

	/**
	 * Stored as text, so comparison is string-based: 5 and 5 match, while the doubles 5.0 and 5.00
	 * both print as "5.0" and also match.
	 */
	public void addNewLongValue(String key, Long value) {
		addNewValue(key, String.valueOf(value), DATATYPE_TEXT);
	}

	public void addNewDoubleValue(String key, Double value) {
		addNewValue(key, String.valueOf(value), DATATYPE_TEXT);
	}

	public void addNewDomainValue(String key, DomainValues dvObj) {
		addNewValue(key, dvObj, DATATYPE_DOMAINVALUE);
	}

	public void addNewDomainValueId(String key, Long domainValueId) {
		if (!newValues.containsKey(key)) {
			addNewValue(key, domainValueId, DATATYPE_DOMAINVALUEID);
		}
	}
	
	public void addNewtestConfigurationId(String key, Long testConfigurationId) {
		if (!newValues.containsKey(key)) {
			addNewValue(key, testConfigurationId, DATATYPE_TESTCONFIGURATIONID);
		}
	}

	public void addNewDomainValueIds(String key, HashSet<Long> domainValueIds) {
		if (!newValues.containsKey(key)) {
			addNewValue(key, domainValueIds, DATATYPE_DOMAINVALUEIDS);
		}
	}

	public void addNewUser(String key, AppUser appuserObj) {
		addNewValue(key, appuserObj, DATATYPE_USER);
	}

	public void addNewUserId(String key, Long userId) {
		if (!newValues.containsKey(key)) {
			addNewValue(key, userId, DATATYPE_USERID);
		}
	}

	public void addNewUserIds(String key, HashSet<Long> userIds) {
		if (!newValues.containsKey(key)) {
			addNewValue(key, userIds, DATATYPE_USERIDS);
		}
	}

	public void addNewTeam(String key, Team teamObj) {
		addNewValue(key, teamObj, DATATYPE_TEAM);
	}

	public void addNewTeamId(String key, Long teamId) {
		if (!newValues.containsKey(key)) {
			addNewValue(key, teamId, DATATYPE_TEAMID);
		}
	}

	/**
	 * Unlike the other new-id adders there is no containsKey guard, so a later call replaces any
	 * earlier team id set for the key.
	 */
	public void addNewTeamIds(String key, HashSet<Long> teamIds) {
		addNewValue(key, teamIds, DATATYPE_TEAMIDS);
	}

	public void addNewRelease(String key, Object releaseObj) {
		addNewValue(key, releaseObj, DATATYPE_RELEASE);
	}

	public void addNewReleaseId(String key, Long releaseId) {
		if (!newValues.containsKey(key)) {
			addNewValue(key, releaseId, DATATYPE_RELEASEID);
		}
	}

	public void addNewPhase(String key, Object phaseObj) {
		addNewValue(key, phaseObj, DATATYPE_PHASE);
	}

	public void addNewPhaseId(String key, Long phaseId) {
		if (!newValues.containsKey(key)) {
			addNewValue(key, phaseId, DATATYPE_PHASEID);
		}
	}

	public void addNewBuildValue(String key, Long buildId) {
		addNewValue(key, String.valueOf(buildId));
	}

	/**
	 * Formats the timestamp with formatServerDate so it matches an old date captured by
	 * addOldDateValue with a Timestamp.
	 */
	public void addNewDateValue(String key, Timestamp tsObj) throws ParseException {
		String datevalue = DateTimeUtilities.formatServerDate(tsObj);
		addNewValue(key, datevalue, DATATYPE_DATE);
	}

	public void addNewTimeStampValue(String key, Timestamp tsObj) throws ParseException {
		String timeStampValue = DateTimeUtilities.formatServerDate(tsObj);
		addNewValue(key, timeStampValue, DATATYPE_TIMESTAMP);
	}

	public void addNewDateValue(String key, String strDate) throws ParseException {
		addNewValue(key, strDate, DATATYPE_DATE);
	}

	private void addNewValue(String key, String value) {
		newValues.put(key, value);
	}

	/**
	 * Every typed new-value adder ends here, keeping newValues and newDataTypes in step; commit
	 * needs both maps to hold a key before it audits it.
	 */
	private void addNewValue(String key, Object value, String dataType) {
		newValues.put(key, value);
		newDataTypes.put(key, dataType);
	}

	/**
	 * Builds a string map describing an entity for link rows: newValueDisplay, entityId,
	 * entityType and propertyKey, plus blogType for backlogs. Classes and getters are found by
	 * name through reflection, so reflection failures reach the caller as Exception. An
	 * unrecognised type returns an empty map, and the later entityId parse in
	 * writeLinkAttributesToAudit then fails on the string "null".
	 */
	private HashMap getEntityDetails(Object entityObj, String type) throws Exception {
		HashMap map = new HashMap();
		if (type.equals("Requirement")) {
			Class reqClass = Class.forName("com.tcs.stest.alm.entity.req.Requirement");
			Class reqVerClass = Class.forName("com.tcs.stest.alm.entity.req.RequirementVersion");
			Class reqtypeClass = Class.forName("com.tcs.stest.alm.entity.req.RequirementType");
			Object reqworkverObj = reqClass.getMethod("getWorkingVersion").invoke(entityObj);
			Object reqtypeObj = reqClass.getMethod("getRequirementType").invoke(entityObj);
			String reqId = String.valueOf(reqClass.getMethod("getReqId").invoke(entityObj));
			String reqName = String.valueOf(reqVerClass.getMethod("getName").invoke(reqworkverObj));
			String newValueDisplay = reqId + " (" + reqName + ")";
			// The requirement entity type embeds the requirement type id; for a type id of 4 it
			// reads "REQ-ENTITY-TYPE-4". The display reads "reqId (working version name)", for
			// example "12 (Login)".
			String entityType = "REQ-ENTITY-TYPE-" + String.valueOf(reqtypeClass.getMethod("getId").invoke(reqtypeObj));
			map.put("newValueDisplay", newValueDisplay);
			map.put("entityId", String.valueOf(reqClass.getMethod("getId").invoke(entityObj)));
			map.put("entityType", entityType);
			map.put("propertyKey", "Requirement");
		} else if (type.equals("TestCase")) {
			Class tcaseClass = Class.forName("com.tcs.stest.alm.entity.tcase.TestCase");
			Class tcaseVerClass = Class.forName("com.tcs.stest.alm.entity.tcase.TestCaseVersion");
			Object tcaseworkverObj = tcaseClass.getMethod("getWorkingVersion").invoke(entityObj);
			String tcaseId = String.valueOf(tcaseClass.getMethod("getCaseId").invoke(entityObj));
			String tcaseName = String.valueOf(tcaseVerClass.getMethod("getName").invoke(tcaseworkverObj));
			String newValueDisplay = tcaseId + " (" + tcaseName + ")";
			map.put("newValueDisplay", newValueDisplay);
			map.put("entityId", String.valueOf(tcaseClass.getMethod("getId").invoke(entityObj)));
			map.put("entityType", "TestCase");
			map.put("propertyKey", "TestCase");
		} else if (type.equals("Backlog")) {
			Class blogClass = Class.forName("com.tcs.stest.alm.entity.backlog.Backlog");
			Class blogTypeClass = Class.forName("com.tcs.stest.alm.entity.backlog.BacklogType");
			Object blogtypeObj = blogClass.getMethod("getBacklogType").invoke(entityObj);
			// Backlog entity types embed the backlog type id in the same way as requirements, and
			// the type's display name is kept as blogType for release and sprint link rows.
			String entityType = "BLOG-ENTITY-TYPE-" + String.valueOf(blogTypeClass.getMethod("getId").invoke(blogtypeObj));
			String blogId = String.valueOf(blogClass.getMethod("getBacklogId").invoke(entityObj));
			String blogSummary = String.valueOf(blogClass.getMethod("getSummary").invoke(entityObj));
			String newValueDisplay = blogId + " (" + blogSummary + ")";
			String blogType = String.valueOf(blogTypeClass.getMethod("getDisplayName").invoke(blogtypeObj));
			map.put("newValueDisplay", newValueDisplay);
			map.put("entityId", String.valueOf(blogClass.getMethod("getId").invoke(entityObj)));
			map.put("entityType", entityType);
			map.put("propertyKey", "Backlog");
			map.put("blogType", blogType);
		} else if (type.equals("Release")) {
			Class releaseClass = Class.forName("com.tcs.stest.alm.entity.rplan.Release");
			String newValueDisplay = String.valueOf(releaseClass.getMethod("getName").invoke(entityObj));
			map.put("newValueDisplay", newValueDisplay);
			map.put("entityId", String.valueOf(releaseClass.getMethod("getId").invoke(entityObj)));
			map.put("entityType", "Release");
			map.put("propertyKey", "Release");
		} else if (type.equals("Document")) {
			logger.debug("entityObj#$#" + entityObj);
			Class docVerClass = Class.forName("com.tcs.stest.alm.entity.document.DocumentVersion");
			Class docClass = Class.forName("com.tcs.stest.alm.entity.document.Document");
			Object docObj = docVerClass.getMethod("getDocument").invoke(entityObj);
			String docId = String.valueOf(docClass.getMethod("getDocId").invoke(docObj));
			String docName = String.valueOf(docVerClass.getMethod("getName").invoke(entityObj));
			String newValueDisplay = docId + " (" + docName + ")";
			map.put("newValueDisplay", newValueDisplay);
			map.put("entityId", String.valueOf(docClass.getMethod("getId").invoke(docObj)));
			map.put("entityType", "Document");
			map.put("propertyKey", "Document");
		} else if (type.equals("AcceptanceTest")) {
			Class accepTestClass = Class.forName("com.tcs.stest.alm.entity.backlog.AcceptanceTest");
			String newValueDisplay = String.valueOf(accepTestClass.getMethod("getAcceptanceTestId").invoke(entityObj));
			map.put("newValueDisplay", newValueDisplay);
			map.put("entityId", String.valueOf(accepTestClass.getMethod("getId").invoke(entityObj)));
			map.put("entityType", "AcceptanceTest");
			map.put("propertyKey", "AcceptanceTest");
		} else if (type.equals("ReleasePlan")) {
			Class releaseClass = Class.forName("com.tcs.stest.alm.entity.rplan.Release");
			String newValueDisplay = String.valueOf(releaseClass.getMethod("getName").invoke(entityObj));
			map.put("newValueDisplay", newValueDisplay);
			map.put("entityId", String.valueOf(releaseClass.getMethod("getId").invoke(entityObj)));
			map.put("entityType", "ReleasePlan");
			map.put("propertyKey", "ReleasePlan");
		} else if (type.equals("Phase")) {
			Class phaseClass = Class.forName("com.tcs.stest.alm.entity.rplan.Phase");
			String newValueDisplay = String.valueOf(phaseClass.getMethod("getName").invoke(entityObj));
			map.put("newValueDisplay", newValueDisplay);
			map.put("entityId", String.valueOf(phaseClass.getMethod("getId").invoke(entityObj)));
			map.put("entityType", "Phase");
			map.put("propertyKey", "Phase");
		} else if (type.equals("Test Suite")) {
			Class testsetClass = Class.forName("com.tcs.stest.alm.entity.rplan.TestSet");
			String newValueDisplay = String.valueOf(testsetClass.getMethod("getName").invoke(entityObj));
			map.put("newValueDisplay", newValueDisplay);
			map.put("entityId", String.valueOf(testsetClass.getMethod("getId").invoke(entityObj)));
			map.put("entityType", "Test Suite");
			map.put("propertyKey", "Test Suite");
		} else if (type.equals("Artifact group")) {
			Class arClass = Class.forName("com.tcs.stest.alm.entity.rplan.ArtifactGroup");
			String newValueDisplay = String.valueOf(arClass.getMethod("getName").invoke(entityObj));
			map.put("newValueDisplay", newValueDisplay);
			map.put("entityId", String.valueOf(arClass.getMethod("getId").invoke(entityObj)));
			map.put("entityType", "Artifact group");
			map.put("propertyKey", "Artifact group");
		} else if (type.equals("CPORTAL_IDEA_ENTITY_TYPE")) {
			Class ideaClass = Class.forName("com.tcs.stest.cportal.entity.CPortalIdea");
			String ideaId = String.valueOf(ideaClass.getMethod("getIdeaId").invoke(entityObj));
			String ideaTitle = String.valueOf(ideaClass.getMethod("getTitle").invoke(entityObj));
			String newValueDisplay = ideaId + " (" + ideaTitle + ")";
			map.put("newValueDisplay", newValueDisplay);
			map.put("entityId", String.valueOf(ideaClass.getMethod("getId").invoke(entityObj)));
			map.put("entityType", "CPORTAL_IDEA_ENTITY_TYPE");
			map.put("propertyKey", "Idea");
		} else if (type.equals("CPORTAL_REQUEST_ENTITY_TYPE")) {
			Class requestClass = Class.forName("com.tcs.stest.cportal.entity.CPortalRequest");
			String requestId = String.valueOf(requestClass.getMethod("getRequestId").invoke(entityObj));
			String requestSummary = String.valueOf(requestClass.getMethod("getSummary").invoke(entityObj));
			String newValueDisplay = requestId + " (" + requestSummary + ")";
			map.put("newValueDisplay", newValueDisplay);
			map.put("entityId", String.valueOf(requestClass.getMethod("getId").invoke(entityObj)));
			map.put("entityType", "CPORTAL_REQUEST_ENTITY_TYPE");
			map.put("propertyKey", "Request");
		}
		return map;
	}

	/**
	 * Loads both entities through their factories' static findByPrimaryKey by reflection, then
	 * delegates to the object overload; if either lookup yields null, nothing is written.
	 */
	public void addReqToTcaseMapValues(String auditTypeDomainId, Long reqPk, Long tcasePk) throws Exception {
		if (reqPk != null && tcasePk != null) {
			Class reqFactoryClass = Class.forName("com.tcs.stest.alm.entity.req.RequirementFactory");
			Object reqObject = reqFactoryClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(reqFactoryClass, session, reqPk);
			Class tcaseFactoryClass = Class.forName("com.tcs.stest.alm.entity.tcase.TestCaseFactory");
			Object tcaseObject = tcaseFactoryClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(reqFactoryClass, session, tcasePk);
			addReqToTcaseMapValues(auditTypeDomainId, reqObject, tcaseObject);
		}
	}

	/**
	 * Writes two rows, one on each side of the link. With requirement "12 (Login)" and test case
	 * "7 (Smoke)", the test case gets a row keyed Requirement with new value "12 (Login)", and the
	 * requirement gets a row keyed TestCase with new value "7 (Smoke)".
	 */
	public void addReqToTcaseMapValues(String auditTypeDomainId, Object reqObj, Object tcaseobj) throws Exception {
		if (reqObj != null && tcaseobj != null) {
			DomainValues auditType = DomainValuesFactory.findByDomainId(session, auditTypeDomainId);
			HashMap reqDetails = getEntityDetails(reqObj, "Requirement");
			HashMap tcaseDetails = getEntityDetails(tcaseobj, "TestCase");
			// Row stored against the test case: the key and display describe the requirement,
			// while the entity id and type are the test case's.
			writeLinkAttributesToAudit(reqDetails.get("propertyKey"), reqDetails.get("newValueDisplay"), tcaseDetails.get("entityId"), auditType, tcaseDetails.get("entityType"));
			// Mirror row stored against the requirement, carrying the test case's key and display.
			writeLinkAttributesToAudit(tcaseDetails.get("propertyKey"), tcaseDetails.get("newValueDisplay"), reqDetails.get("entityId"), auditType, reqDetails.get("entityType"));
		}
	}

	/**
	 * Same two-row pattern for a link between two test cases, each row keyed TestCase and showing
	 * the opposite case.
	 */
	public void addTcaseToTcaseMapValues(String auditTypeDomainId, Object fromTcaseObj, Object toTcaseObj) throws Exception {
		if (fromTcaseObj != null && toTcaseObj != null) {
			DomainValues auditType = DomainValuesFactory.findByDomainId(session, auditTypeDomainId);
			HashMap fromDetails = getEntityDetails(fromTcaseObj, "TestCase");
			HashMap toDetails = getEntityDetails(toTcaseObj, "TestCase");
			writeLinkAttributesToAudit(fromDetails.get("propertyKey"), fromDetails.get("newValueDisplay"), toDetails.get("entityId"), auditType, toDetails.get("entityType"));
			writeLinkAttributesToAudit(toDetails.get("propertyKey"), toDetails.get("newValueDisplay"), fromDetails.get("entityId"), auditType, fromDetails.get("entityType"));
		}
	}

	/**
	 * Both ids are resolved through TestCaseFactory by reflection before delegating; a null id
	 * skips the whole link.
	 */
	public void addTcaseToTcaseMapValues(String auditTypeDomainId, Long fromTcasePk, Long toTcasePk) throws Exception {
		if (fromTcasePk != null && toTcasePk != null) {
			Class tcaseFactoryClass = Class.forName("com.tcs.stest.alm.entity.tcase.TestCaseFactory");
			Object fromTcaseObject = tcaseFactoryClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(tcaseFactoryClass, session, fromTcasePk);
			Object toTcaseObject = tcaseFactoryClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(tcaseFactoryClass, session, toTcasePk);
			addTcaseToTcaseMapValues(auditTypeDomainId, fromTcaseObject, toTcaseObject);
		}
	}

	/**
	 * Two requirement rows, each keyed Requirement, one stored on each requirement and showing the
	 * other.
	 */
	public void addReqToReqMapValues(String auditTypeDomainId, Object fromReqObj, Object toReqObj) throws Exception {
		if (fromReqObj != null && toReqObj != null) {
			DomainValues auditType = DomainValuesFactory.findByDomainId(session, auditTypeDomainId);
			HashMap fromDetails = getEntityDetails(fromReqObj, "Requirement");
			HashMap toDetails = getEntityDetails(toReqObj, "Requirement");
			writeLinkAttributesToAudit(fromDetails.get("propertyKey"), fromDetails.get("newValueDisplay"), toDetails.get("entityId"), auditType, toDetails.get("entityType"));
			writeLinkAttributesToAudit(toDetails.get("propertyKey"), toDetails.get("newValueDisplay"), fromDetails.get("entityId"), auditType, fromDetails.get("entityType"));
		}
	}

	public void addReqToReqMapValues(String auditTypeDomainId, Long fromReqPk, Long toReqPk) throws Exception {
		if (fromReqPk != null && toReqPk != null) {
			Class reqFactoryClass = Class.forName("com.tcs.stest.alm.entity.req.RequirementFactory");
			Object fromReqObject = reqFactoryClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(reqFactoryClass, session, fromReqPk);
			Object toReqObject = reqFactoryClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(reqFactoryClass, session, toReqPk);
			addReqToReqMapValues(auditTypeDomainId, fromReqObject, toReqObject);
		}
	}

	/**
	 * Two backlog rows, each keyed Backlog, one per backlog, showing the other backlog's "id
	 * (summary)".
	 */
	public void addBlogToBlogMapValues(String auditTypeDomainId, Object fromBlogObj, Object toBlogObj) throws Exception {
		if (fromBlogObj != null && toBlogObj != null) {
			DomainValues auditType = DomainValuesFactory.findByDomainId(session, auditTypeDomainId);
			HashMap fromDetails = getEntityDetails(fromBlogObj, "Backlog");
			HashMap toDetails = getEntityDetails(toBlogObj, "Backlog");
			writeLinkAttributesToAudit(fromDetails.get("propertyKey"), fromDetails.get("newValueDisplay"), toDetails.get("entityId"), auditType, toDetails.get("entityType"));
			writeLinkAttributesToAudit(toDetails.get("propertyKey"), toDetails.get("newValueDisplay"), fromDetails.get("entityId"), auditType, fromDetails.get("entityType"));
		}
	}

	/**
	 * The test case gets a row keyed Test Suite showing the suite name, and the suite gets a row
	 * keyed TestCase.
	 */
	public void addTcaseToTestsetMapValues(String auditTypeDomainId, Object tcaseObj, Object testSetObj) throws Exception {
		if (testSetObj != null && tcaseObj != null) {
			DomainValues auditType = DomainValuesFactory.findByDomainId(session, auditTypeDomainId);
			HashMap setDetails = getEntityDetails(testSetObj, "Test Suite");
			HashMap tcaseDetails = getEntityDetails(tcaseObj, "TestCase");
			writeLinkAttributesToAudit(setDetails.get("propertyKey"), setDetails.get("newValueDisplay"), tcaseDetails.get("entityId"), auditType, tcaseDetails.get("entityType"));
			writeLinkAttributesToAudit(tcaseDetails.get("propertyKey"), tcaseDetails.get("newValueDisplay"), setDetails.get("entityId"), auditType, setDetails.get("entityType"));
		}
	}

	/**
	 * Writes a row on the artifact group showing the requirement and a row on the requirement
	 * showing the group name.
	 */
	public void addReqToArtifactGroupMapValues(String auditTypeDomainId, Object reqObj, Object artifactGrObj) throws Exception {
		if (reqObj != null && artifactGrObj != null) {
			DomainValues auditType = DomainValuesFactory.findByDomainId(session, auditTypeDomainId);
			HashMap reqDetails = getEntityDetails(reqObj, "Requirement");
			HashMap arDetails = getEntityDetails(artifactGrObj, "Artifact group");
			writeLinkAttributesToAudit(reqDetails.get("propertyKey"), reqDetails.get("newValueDisplay"), arDetails.get("entityId"), auditType, arDetails.get("entityType"));
			writeLinkAttributesToAudit(arDetails.get("propertyKey"), arDetails.get("newValueDisplay"), reqDetails.get("entityId"), auditType, reqDetails.get("entityType"));
		}
	}

	/**
	 * The test case receives a Backlog row and the backlog receives a TestCase row, each showing
	 * the other side's display.
	 */
	public void addBlogToTcaseMapValues(String auditTypeDomainId, Object fromBlogObj, Object tcaseObj) throws Exception {
		if (fromBlogObj != null && tcaseObj != null) {
			DomainValues auditType = DomainValuesFactory.findByDomainId(session, auditTypeDomainId);
			HashMap fromDetails = getEntityDetails(fromBlogObj, "Backlog");
			HashMap tcaseDetails = getEntityDetails(tcaseObj, "TestCase");
			writeLinkAttributesToAudit(fromDetails.get("propertyKey"), fromDetails.get("newValueDisplay"), tcaseDetails.get("entityId"), auditType, tcaseDetails.get("entityType"));
			writeLinkAttributesToAudit(tcaseDetails.get("propertyKey"), tcaseDetails.get("newValueDisplay"), fromDetails.get("entityId"), auditType, fromDetails.get("entityType"));
		}
	}

	/**
	 * The acceptance test is shown by its acceptance test id alone, without a name in parentheses.
	 */
	public void addAccpToTcaseMapValues(String auditTypeDomainId, Object acceptanceTest, Object tcaseObj) throws Exception {
		if (acceptanceTest != null && tcaseObj != null) {
			DomainValues auditType = DomainValuesFactory.findByDomainId(session, auditTypeDomainId);
			HashMap fromDetails = getEntityDetails(acceptanceTest, "AcceptanceTest");
			HashMap tcaseDetails = getEntityDetails(tcaseObj, "TestCase");
			writeLinkAttributesToAudit(fromDetails.get("propertyKey"), fromDetails.get("newValueDisplay"), tcaseDetails.get("entityId"), auditType, tcaseDetails.get("entityType"));
			writeLinkAttributesToAudit(tcaseDetails.get("propertyKey"), tcaseDetails.get("newValueDisplay"), fromDetails.get("entityId"), auditType, fromDetails.get("entityType"));
		}
	}

	/**
	 * Resolves the backlog and the idea through their factories by reflection, then delegates to
	 * the object overload.
	 */
	public void addBlogToIdeaMapValues(String auditTypeDomainId, Long fromBlogPk, Long toIdeaPk) throws Exception {
		if (fromBlogPk != null && toIdeaPk != null) {
			Class blogFactoryClass = Class.forName("com.tcs.stest.alm.entity.backlog.BacklogFactory");
			Class ideaFactoryClass = Class.forName("com.tcs.stest.cportal.entity.CPortalIdeaFactory");
			Object fromBlogObject = blogFactoryClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(blogFactoryClass, session, fromBlogPk);
			Object toIdeaObject = ideaFactoryClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(ideaFactoryClass, session, toIdeaPk);
			addBlogToIdeaMapValues(auditTypeDomainId, fromBlogObject, toIdeaObject);
		}
	}

	/**
	 * The idea side is keyed Idea and displayed as "ideaId (title)"; the backlog side is keyed
	 * Backlog.
	 */
	public void addBlogToIdeaMapValues(String auditTypeDomainId, Object fromBlogObj, Object ideaObj) throws Exception {
		if (fromBlogObj != null && ideaObj != null) {
			DomainValues auditType = DomainValuesFactory.findByDomainId(session, auditTypeDomainId);
			HashMap fromDetails = getEntityDetails(fromBlogObj, "Backlog");
			HashMap ideaDetails = getEntityDetails(ideaObj, "CPORTAL_IDEA_ENTITY_TYPE");
			writeLinkAttributesToAudit(fromDetails.get("propertyKey"), fromDetails.get("newValueDisplay"), ideaDetails.get("entityId"), auditType, ideaDetails.get("entityType"));
			writeLinkAttributesToAudit(ideaDetails.get("propertyKey"), ideaDetails.get("newValueDisplay"), fromDetails.get("entityId"), auditType, fromDetails.get("entityType"));
		}
	}

	/**
	 * Resolves the backlog and the request through their factories by reflection, then delegates
	 * to the object overload.
	 */
	public void addBlogToRequestMapValues(String auditTypeDomainId, Long fromBlogPk, Long toRequestPk) throws Exception {
		if (fromBlogPk != null && toRequestPk != null) {
			Class blogFactoryClass = Class.forName("com.tcs.stest.alm.entity.backlog.BacklogFactory");
			Class requestFactoryClass = Class.forName("com.tcs.stest.cportal.entity.CPortalRequestFactory");
			Object fromBlogObject = blogFactoryClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(blogFactoryClass, session, fromBlogPk);
			Object toRequestObject = requestFactoryClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(requestFactoryClass, session, toRequestPk);
			addBlogToRequestMapValues(auditTypeDomainId, fromBlogObject, toRequestObject);
		}
	}

	/**
	 * The request side is keyed Request and displayed as "requestId (summary)".
	 */
	public void addBlogToRequestMapValues(String auditTypeDomainId, Object fromBlogObj, Object requestObj) throws Exception {
		if (fromBlogObj != null && requestObj != null) {
			DomainValues auditType = DomainValuesFactory.findByDomainId(session, auditTypeDomainId);
			HashMap fromDetails = getEntityDetails(fromBlogObj, "Backlog");
			HashMap requestDetails = getEntityDetails(requestObj, "CPORTAL_REQUEST_ENTITY_TYPE");
			writeLinkAttributesToAudit(fromDetails.get("propertyKey"), fromDetails.get("newValueDisplay"), requestDetails.get("entityId"), auditType, requestDetails.get("entityType"));
			writeLinkAttributesToAudit(requestDetails.get("propertyKey"), requestDetails.get("newValueDisplay"), fromDetails.get("entityId"), auditType, fromDetails.get("entityType"));
		}
	}

	/**
	 * The row on the requirement uses the fixed key Feature instead of the backlog's Backlog
	 * property key; the row on the backlog is keyed Requirement.
	 */
	public void addBlogToReqMapValues(String auditTypeDomainId, Object fromBlogObj, Object toReqObj) throws Exception {
		if (fromBlogObj != null && toReqObj != null) {
			DomainValues auditType = DomainValuesFactory.findByDomainId(session, auditTypeDomainId);
			HashMap fromDetails = getEntityDetails(fromBlogObj, "Backlog");
			HashMap toDetails = getEntityDetails(toReqObj, "Requirement");
			writeLinkAttributesToAudit("Feature", fromDetails.get("newValueDisplay"), toDetails.get("entityId"), auditType, toDetails.get("entityType"));
			writeLinkAttributesToAudit(toDetails.get("propertyKey"), toDetails.get("newValueDisplay"), fromDetails.get("entityId"), auditType, fromDetails.get("entityType"));
		}
	}

	/**
	 * The row on the backlog uses the fixed key Wiki with the document display; the row on the
	 * document is keyed Backlog.
	 */
	public void addBlogToDocMapValues(String auditTypeDomainId, Object fromBlogObj, Object toDocObj) throws Exception {
		if (fromBlogObj != null && toDocObj != null) {
			DomainValues auditType = DomainValuesFactory.findByDomainId(session, auditTypeDomainId);
			HashMap fromDetails = getEntityDetails(fromBlogObj, "Backlog");
			HashMap toDetails = getEntityDetails(toDocObj, "Document");
			writeLinkAttributesToAudit(fromDetails.get("propertyKey"), fromDetails.get("newValueDisplay"), toDetails.get("entityId"), auditType, toDetails.get("entityType"));
			writeLinkAttributesToAudit("Wiki", toDetails.get("newValueDisplay"), fromDetails.get("entityId"), auditType, fromDetails.get("entityType"));
		}
	}

	/**
	 * As with backlogs, the release side receives a Wiki row showing the document, and the
	 * document receives a Release row showing the release name.
	 */
	public void addRelToDocMapValues(String auditTypeDomainId, Object fromRelObj, Object toDocObj) throws Exception {
		if (fromRelObj != null && toDocObj != null) {
			DomainValues auditType = DomainValuesFactory.findByDomainId(session, auditTypeDomainId);
			HashMap fromDetails = getEntityDetails(fromRelObj, "Release");
			HashMap toDetails = getEntityDetails(toDocObj, "Document");
			writeLinkAttributesToAudit(fromDetails.get("propertyKey"), fromDetails.get("newValueDisplay"), toDetails.get("entityId"), auditType, toDetails.get("entityType"));
			writeLinkAttributesToAudit("Wiki", toDetails.get("newValueDisplay"), fromDetails.get("entityId"), auditType, fromDetails.get("entityType"));
		}
	}

	/**
	 * Loads the release and the backlog by reflection before delegating; a null id writes nothing.
	 */
	public void addRelToBlogMapValues(String auditTypeDomainId, Long releaseId, Long blogId) throws Exception {
		if (releaseId != null && blogId != null) {
			Class releaseClass = Class.forName("com.tcs.stest.alm.entity.rplan.ReleaseFactory");
			Class blogFactoryClass = Class.forName("com.tcs.stest.alm.entity.backlog.BacklogFactory");
			Object relObj = releaseClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(releaseClass, session, releaseId);
			Object blogObj = blogFactoryClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(blogFactoryClass, session, blogId);
			addRelToBlogMapValues(auditTypeDomainId, relObj, blogObj);
		}
	}

	/**
	 * Writes one row only, on the release, keyed by the backlog type's display name; the backlog
	 * itself gets no row for this link.
	 */
	public void addRelToBlogMapValues(String auditTypeDomainId, Object relObj, Object blogObj) throws Exception {
		if (relObj != null && blogObj != null) {
			DomainValues auditType = DomainValuesFactory.findByDomainId(session, auditTypeDomainId);
			HashMap relDetails = getEntityDetails(relObj, "ReleasePlan");
			HashMap blogDetails = getEntityDetails(blogObj, "Backlog");
			writeLinkAttributesToAudit(blogDetails.get("blogType"), blogDetails.get("newValueDisplay"), relDetails.get("entityId"), auditType, relDetails.get("entityType"));
		}
	}

	public void addSprintToBlogMapValues(String auditTypeDomainId, Long phaseId, Long blogId) throws Exception {
		if (phaseId != null && blogId != null) {
			Class phaseClass = Class.forName("com.tcs.stest.alm.entity.rplan.PhaseFactory");
			Class blogFactoryClass = Class.forName("com.tcs.stest.alm.entity.backlog.BacklogFactory");
			Object phaseObj = phaseClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(phaseClass, session, phaseId);
			Object blogObj = blogFactoryClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(blogFactoryClass, session, blogId);
			addSprintToBlogMapValues(auditTypeDomainId, phaseObj, blogObj);
		}
	}

	/**
	 * Writes one row only, on the phase, keyed by the backlog type display name and showing the
	 * backlog's "id (summary)".
	 */
	public void addSprintToBlogMapValues(String auditTypeDomainId, Object phaseObj, Object blogObj) throws Exception {
		if (phaseObj != null && blogObj != null) {
			DomainValues auditType = DomainValuesFactory.findByDomainId(session, auditTypeDomainId);
			Map phaseDetails = getEntityDetails(phaseObj, "Phase");
			HashMap blogDetails = getEntityDetails(blogObj, "Backlog");
			writeLinkAttributesToAudit(blogDetails.get("blogType"), blogDetails.get("newValueDisplay"), phaseDetails.get("entityId"), auditType, phaseDetails.get("entityType"));
		}
	}

	/**
	 * Compares captured old and new values per property and saves an audit row for each
	 * difference. Only keys present in oldValues, newValues and both type maps are checked. Values
	 * are reduced to comparison strings, so an entity object and its id form compare equal when
	 * they name the same record. Each saved row is flushed at once; a failure midway leaves
	 * earlier rows saved in the session.
	 */
	public void commit() throws Exception {
		if (null != oldValues && !oldValues.isEmpty()) {
			final Set keys = oldValues.keySet();
			final Iterator keysItr = keys.iterator();
			while (keysItr.hasNext()) {
				boolean flag = false;
				final String propertyName = keysItr.next().toString();

				// Get Old value and Display type and Compare value
				final Object oldValue = oldValues.get(propertyName);
				// Needs both a new value and an old type for the key; without them the property is
				// skipped and writes no row.
				if (newValues.containsKey(propertyName) && oldDataTypes.containsKey(propertyName)) {

					String dataType = String.valueOf(oldDataTypes.get(propertyName));
					// This local array holds the old [compare, display] pair and hides the
					// oldValues map for the rest of the block.
					String[] oldValues = getValuesToCompareAndDisplay(propertyName, oldValue, dataType);

					String oldValueCompare = oldValues[0];
					String oldValueDisplay = oldValues[1];

					// Get New value and Display Type and Compare Value
					final Object newValue = newValues.get(propertyName);
					// The new side needs its own recorded type; a key stored in newValues without
					// a type is never audited.
					if (newValues.containsKey(propertyName) && newDataTypes.containsKey(propertyName)) {

						// dataType now holds the new side's tag, and that tag is what
						// writeAttributeToAudit receives for the Date and TimeStamp check.
						dataType = String.valueOf(newDataTypes.get(propertyName));
						String[] newValues = getValuesToCompareAndDisplay(propertyName, newValue, dataType);

						String newValueCompare = newValues[0];
						String newValueDisplay = newValues[1];

						// Case-insensitive: old "Open" and new "OPEN" produce no row, while ids
						// "42" and "43" do.
						if (!oldValueCompare.equalsIgnoreCase(newValueCompare)) {
							flag = true;
							logger.debug("Change in : " + propertyName);
							logger.debug("Old Value : " + oldValueCompare + " oldValueDisplay " + oldValueDisplay);
							logger.debug("New Value : " + newValueCompare + "newValueDisplay " + newValueDisplay);
						}

						if (flag) {
							writeAttributeToAudit(propertyName, oldValueDisplay, newValueDisplay, dataType);
						}
					}
				}

			} // while loop
		}
	}

	/**
	 * Returns [compare, display] for a value according to its data-type tag. Object forms read id
	 * and name from the object; id forms load the record and use its name for display. Set forms
	 * return comma-joined ids and names from one bulk query. A null value, a null tag, an
	 * unmatched tag or an empty set yields two empty strings.
	 */
	private String[] getValuesToCompareAndDisplay(String peropertyKey, Object value, String dataType) throws Exception {

		String[] values = new String[2];

		String valueToCompare = "";
		String valueToDisplay = "";

		if (value != null && dataType != null) {
			// Text, Date and TimeStamp values are trimmed and used unchanged for both comparison
			// and display.
			if (DATATYPE_TEXT.equalsIgnoreCase(dataType) || DATATYPE_DATE.equalsIgnoreCase(dataType) || DATATYPE_TIMESTAMP.equalsIgnoreCase(dataType)) {
				valueToDisplay = String.valueOf(value).trim();
				valueToCompare = valueToDisplay;
			} else if (DATATYPE_DOMAINVALUE.equalsIgnoreCase(dataType)) {
				DomainValues oldDomainValue = (DomainValues) value;
				valueToCompare = String.valueOf(oldDomainValue.getId());
				valueToDisplay = String.valueOf(oldDomainValue.getDomainValue());
			} else if (DATATYPE_DOMAINVALUEID.equalsIgnoreCase(dataType)) {
				valueToCompare = String.valueOf(value).trim();
				if (!isNewValueEmpty(valueToCompare)) {
					DomainValues domainValue = DomainValuesFactory.findByPrimaryKey(session, Long.valueOf(valueToCompare));
					valueToDisplay = domainValue.getDomainValue();
				}
			} else if (DATATYPE_DOMAINVALUEIDS.equalsIgnoreCase(dataType)) {
				// An empty set skips the lookup and returns two empty strings; a non-empty set
				// returns the CSV pair directly.
				HashSet<Long> domainIds = (HashSet) value;
				if (!domainIds.isEmpty()) {
					List domainIdAndValues = DomainValuesFactory.geDomainValuesByIdSet(session, domainIds);
					return getCSVValuesToCompare(domainIdAndValues);
				}
			} else if (DATATYPE_USER.equalsIgnoreCase(dataType)) {
				// Users compare by primary key and display as "name(userId)", for example
				// "Asha(ash01)".
				AppUser oldUser = (AppUser) value;
				valueToCompare = String.valueOf(oldUser.getId());
				valueToDisplay = oldUser.getName() + "(" + oldUser.getUserId() + ")";

			} else if (DATATYPE_USERID.equalsIgnoreCase(dataType)) {
				// Same rendering as the User case, after loading the user by the stored id.
				valueToCompare = String.valueOf(value).trim();
				if (!isNewValueEmpty(valueToCompare)) {
					AppUser newUser = AppUserFactory.findByPrimaryKey(session, Long.valueOf(valueToCompare));
					valueToDisplay = newUser.getName() + "(" + newUser.getUserId() + ")";
				}
			} else if (DATATYPE_USERIDS.equalsIgnoreCase(dataType)) {
				HashSet<Long> usersIds = (HashSet) value;
				if (!usersIds.isEmpty()) {
					List userIdAndNames = AppUserFactory.getUserNamesByUserIdSet(session, usersIds);
					return getCSVValuesToCompare(userIdAndNames);
				}
			}

			else if (DATATYPE_TEAM.equalsIgnoreCase(dataType)) {
				// Teams compare by id and display by name.
				Team oldTeam = (Team) value;
				valueToCompare = String.valueOf(oldTeam.getId());
				valueToDisplay = String.valueOf(oldTeam.getName());

			}

			else if (DATATYPE_TEAMID.equalsIgnoreCase(dataType)) {
				// Loads the team by id for its name; a blank or "null" id leaves the display
				// empty.
				valueToCompare = String.valueOf(value).trim();
				if (!isNewValueEmpty(valueToCompare)) {
					Team team = TeamFactory.findByPrimaryKey(session, Long.valueOf(valueToCompare));
					valueToDisplay = String.valueOf(team.getName());
				}
			}

			else if (DATATYPE_TEAMIDS.equalsIgnoreCase(dataType)) {
				// Team names for the ids come from one query and are joined in the order the query
				// returns them.
				HashSet<Long> teamIds = (HashSet) value;
				if (!teamIds.isEmpty()) {
					List teamIdAndNames = TeamFactory.getTeamNamesByTeamIdSet(session, teamIds);
					return getCSVValuesToCompare(teamIdAndNames);
				}

			}
			else if (DATATYPE_RELEASE.equalsIgnoreCase(dataType)) {
				// Release objects are read by reflection: the name is shown and the id is
				// compared.
				Object rleaseObject = value;

				Class releaseClass = Class.forName("com.tcs.stest.alm.entity.rplan.Release");
				valueToDisplay = String.valueOf(releaseClass.getMethod("getName").invoke(rleaseObject));
				valueToCompare = String.valueOf(releaseClass.getMethod("getId").invoke(rleaseObject));
			}

			else if (DATATYPE_RELEASEID.equalsIgnoreCase(dataType)) {
				// Unlike the domain-value and user id cases, the comparison here is the loaded
				// release's id, so a blank id leaves both strings empty.
				String releaseId = String.valueOf(value).trim();
				if (!isNewValueEmpty(releaseId)) {
					Class releaseFactoryClass = Class.forName("com.tcs.stest.alm.entity.rplan.ReleaseFactory");
					Object rleaseObject = releaseFactoryClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(releaseFactoryClass, session, Long.valueOf(releaseId.trim()));
					Class releaseClass = Class.forName("com.tcs.stest.alm.entity.rplan.Release");
					valueToDisplay = String.valueOf(releaseClass.getMethod("getName").invoke(rleaseObject));
					valueToCompare = String.valueOf(releaseClass.getMethod("getId").invoke(rleaseObject));
				}
			}

			else if (DATATYPE_PHASE.equalsIgnoreCase(dataType)) {
				// Phase objects are handled like releases, by reflection on name and id.
				Object phaseObject = value;

				Class phaseClass = Class.forName("com.tcs.stest.alm.entity.rplan.Phase");
				valueToDisplay = String.valueOf(phaseClass.getMethod("getName").invoke(phaseObject));
				valueToCompare = String.valueOf(phaseClass.getMethod("getId").invoke(phaseObject));
			}

			else if (DATATYPE_PHASEID.equalsIgnoreCase(dataType)) {
				// Loads the phase by id through PhaseFactory; a blank or "null" id leaves both
				// strings empty.
				String phaseId = String.valueOf(value).trim();
				if (!isNewValueEmpty(phaseId)) {
					Class phaseFactoryClass = Class.forName("com.tcs.stest.alm.entity.rplan.PhaseFactory");
					Object phaseObject = phaseFactoryClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(phaseFactoryClass, session, Long.valueOf(phaseId.trim()));
					Class phaseClass = Class.forName("com.tcs.stest.alm.entity.rplan.Phase");
					valueToDisplay = String.valueOf(phaseClass.getMethod("getName").invoke(phaseObject));
					valueToCompare = String.valueOf(phaseClass.getMethod("getId").invoke(phaseObject));
				}
			}

			else if (DATATYPE_BUILD.equalsIgnoreCase(dataType)) {
				// Builds are displayed by their build id and compared by their primary key.
				Object BuildObject = value;

				Class buildClass = Class.forName("com.tcs.stest.deploy.entity.Build");
				valueToDisplay = String.valueOf(buildClass.getMethod("getBuildId").invoke(BuildObject));
				valueToCompare = String.valueOf(buildClass.getMethod("getId").invoke(BuildObject));
			}

			else if (DATATYPE_BUILDID.equalsIgnoreCase(dataType)) {
				// Loads the build by primary key through BuildFactory before reading the same two
				// getters as the object form.
				String buildId = String.valueOf(value).trim();
				if (!isNewValueEmpty(buildId)) {
					Class buildFactoryClass = Class.forName("com.tcs.stest.deploy.entity.BuildFactory");
					Object BuildObject = buildFactoryClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(buildFactoryClass, session, Long.valueOf(buildId.trim()));
					Class buildClass = Class.forName("com.tcs.stest.deploy.entity.Build");
					valueToDisplay = String.valueOf(buildClass.getMethod("getBuildId").invoke(BuildObject));
					valueToCompare = String.valueOf(buildClass.getMethod("getId").invoke(BuildObject));
				}
			}

			else if (DATATYPE_TESTCONFIGURATIONID.equalsIgnoreCase(dataType)) {
				// Loads the test configuration version by id and shows its name while comparing
				// its id.
				String testsetId = String.valueOf(value).trim();
				if (!isNewValueEmpty(testsetId)) {
					Class  TestSetFactoryClass= Class.forName("com.tcs.stest.alm.entity.TestConfigurationVersionFactory");
					Object TsetObject = TestSetFactoryClass.getMethod("findByPrimaryKey", Session.class, Long.class).invoke(TestSetFactoryClass, session, Long.valueOf(testsetId.trim()));
					Class tSetClass = Class.forName("com.tcs.stest.alm.entity.TestConfigurationVersion");
					valueToDisplay = String.valueOf(tSetClass.getMethod("getName").invoke(TsetObject));
					valueToCompare = String.valueOf(tSetClass.getMethod("getId").invoke(TsetObject));
				}
			}
		}

		// Index 0 is always the comparison string and index 1 the display string; commit relies on
		// this order.
		values[0] = valueToCompare;
		values[1] = valueToDisplay;
		return values;
	}

	/**
	 * Joins rows of [id, name] into two comma-separated strings in list order. Rows (3, A) and (7,
	 * B) give "3,7" and "A,B". A null or empty list gives two empty strings.
	 */
	private String[] getCSVValuesToCompare(List dbValues) {
		String[] returnValues = new String[2];
		String valueCSVToCompare = "";
		String valueCSVToDisplay = "";
		if (dbValues != null && dbValues.size() > 0) {
			Iterator iterator = dbValues.iterator();
			// Counter that only tells the first row apart, so no leading comma is added.
			int first = 0;
			while (iterator.hasNext()) {
				// Each row is expected to be an Object array with the id at index 0 and the
				// display name at index 1.
				final Object[] result = (Object[]) iterator.next();
				if (first == 0) {
					valueCSVToCompare = String.valueOf(result[0]);
					valueCSVToDisplay = String.valueOf(result[1]);
				} else {
					valueCSVToCompare = valueCSVToCompare + "," + String.valueOf(result[0]);
					valueCSVToDisplay = valueCSVToDisplay + "," + String.valueOf(result[1]);
				}
				first++;
			}
		}
		returnValues[0] = valueCSVToCompare;
		returnValues[1] = valueCSVToDisplay;
		return returnValues;

	}

	/**
	 * True for null, for "null" in any letter case, and for a string that is empty or all
	 * whitespace, since matches needs the whole string to fit \s*; for example "  " counts as
	 * empty.
	 */
	private boolean isNewValueEmpty(final String newValueDisplay) {
		boolean flag = true;
		// REGEX_WHITESPACE matches the empty string too, so "" is treated as empty.
		if (null != newValueDisplay && !newValueDisplay.equalsIgnoreCase("null") && !newValueDisplay.matches(REGEX_WHITESPACE)) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Saves one change row built from this instance's entity, project, audit type, entity type,
	 * user and timestamp. Blank values are stored as null, so a value cleared to "" shows as null.
	 * The session is flushed after each save.
	 */
	private void writeAttributeToAudit(final String propertyKey, final String oldValue, final String newValue, final String propertyType) throws HibernateException {

		try {
			logger.debug("Audit Inserting : " + propertyKey);
			final Audit audit = new AuditImpl();
			audit.setPropertyKey(propertyKey);
			// A value that isNewValueEmpty rejects, such as "null" from a null Long, is stored as
			// null rather than as text.
			audit.setOldValue(isNewValueEmpty(oldValue) ? null : oldValue);
			audit.setNewValue(isNewValueEmpty(newValue) ? null : newValue);
			audit.setModifiedOn(modifiedOn);
			audit.setModifiedBy(userObj);
			audit.setEntityId(entityId);
			audit.setProject(project);
			audit.setAuditType(auditType);
			audit.setEntityType(entityType);
			// propertyType is set only for date and timestamp rows, so other rows keep whatever
			// default Audit gives them.
			if (propertyType.equals(DATATYPE_DATE) || propertyType.equals(DATATYPE_TIMESTAMP)) {
				audit.setPropertyType(propertyType);
			}
			// Saves through the caller's session; the row is written to the database only when the
			// session flushes.
			session.save(audit);

		} catch (HibernateException e) {
			logger.printStackTrace(e);
			throw e;
		} finally {
			// The flush runs in finally, after a failed save as well, so every attribute row is
			// sent to the database before commit moves on.
			session.flush();
		}
	}

	/**
	 * Saves one link row with only a new value. Entity id, entity type and audit type come from
	 * the arguments, not from this instance's fields; project, user and timestamp come from the
	 * instance. The session is not flushed here.
	 */
	private void writeLinkAttributesToAudit(Object propertyKeyObj, Object newValue, Object entityIdObj, DomainValues auditType, Object entityTypeObj) throws HibernateException {

		try {
			logger.debug("Audit Inserting : " + propertyKeyObj);
			String propertyKey = String.valueOf(propertyKeyObj);
			String newValuetoDispay = String.valueOf(newValue);
			// The entity id arrives as a string from getEntityDetails; a non-numeric value such as
			// "null" throws NumberFormatException, which the HibernateException catch does not
			// handle.
			Long entityId = new Long(String.valueOf(entityIdObj));
			String entityType = String.valueOf(entityTypeObj);
			final Audit audit = new AuditImpl();
			audit.setPropertyKey(propertyKey);
			// Link rows store no old value; a blank display becomes null.
			audit.setNewValue(isNewValueEmpty(newValuetoDispay) ? null : newValuetoDispay);
			audit.setModifiedOn(modifiedOn);
			audit.setModifiedBy(userObj);
			audit.setEntityId(entityId);
			audit.setProject(project);
			audit.setEntityType(entityType);
			audit.setAuditType(auditType);
			// Only HibernateException is caught, logged and rethrown; other exceptions pass
			// through unlogged.
			session.save(audit);

		} catch (HibernateException e) {
			logger.printStackTrace(e);
			throw e;
		}

	}

	/**
	 * Bulk HQL delete that removes every audit row whose entityId matches, whatever its entity
	 * type, and logs the count.
	 */
	public static void deleteAuditHistory(final Long entityId, final Session session) throws HibernateException {
		try {

			// A bulk delete bypasses the session cache, so Audit objects already loaded in this
			// session stay in memory.
			final Query query = session.createQuery("delete from com.tcs.stest.base.entity.Audit where entityId = :eId");
			query.setParameter("eId", entityId);
			final int result = query.executeUpdate();
			logger.debug("Rows Deleted : " + result);

		} catch (HibernateException e) {
			logger.printStackTrace(e);
			throw e;
		}
	}

	/**
	 * Native SQL returning Object arrays in the order property_key, old_value, new_value,
	 * modified_on, user_id, name, newest first.
	 */
	public static List getAudit(final Long id, final Session session) throws HibernateException {
		Query query = null;
		List list = null;
		try {
		  // The inner join on app_user drops audit rows whose modified_by_fk has no matching user.
		  query = session.createSQLQuery("select a.property_key, a.old_value, a.new_value, a.modified_on, modifiedby.user_id, modifiedby.name from audit a join app_user modifiedby on a.modified_by_fk = modifiedby.id where a.entity_id =:id order by a.modified_on desc");
			if (query != null) {
				query.setParameter("id", id);
				list = query.list();
			}
		} catch (HibernateException e) {
		logger.printStackTrace(e);
			throw e;
		}
		return list;
	}
	
	/**
	 * Returns defect audit rows, newest first with audit id breaking ties, excluding the Comments
	 * and Status properties. Each row holds eleven columns in select order.
	 */
	public static List getDefectAudit(final Long id, final Session session) throws HibernateException {
		Query query = null;
		List list = null;
		try {
			  // Left outer joins keep audit rows that have no e-signature; for those rows
			  // signed_on and the signer columns are null.
			  query = session.createSQLQuery("select a.id as auditId, a.property_key, a.new_value, a.old_value, a.modified_on, modifiedBy.name, modifiedBy.user_id, modifiedBy.id, esign.signed_on, signedBy.name as signedByName, signedBy.user_id as signedByUserId "
					+ "from defect da "
					+ "join audit a on da.id = a.entity_id "
					+ "join app_user modifiedBy on a.modified_by_fk = modifiedBy.id "
					+ "left outer join e_signature_details esign on entity_reference = a.id "
					+ "left outer join app_user signedBy on esign.signed_by_fk = signedBy.id "
					+ "where a.entity_id =:id and a.property_key not in ('Comments','Status') order by a.modified_on desc, a.id desc");
			
			if (query != null) {
				query.setParameter("id", id);
				list = query.list();
			}
		} catch (HibernateException e) {
		logger.printStackTrace(e);
			throw e;
		}
		return list;
	}
  
	/**
	 * Writes one status row like writeAttributeToAudit but without a property type and without
	 * flushing. It returns the generated audit id, which getDefectAudit uses to match
	 * e_signature_details rows through entity_reference.
	 */
	public Long writeESignatureDefectStatusToAudit(final String propertyKey, final String statusOldValue, final String statusNewValue) throws HibernateException {

		try {
			logger.debug("Audit writeESignatureDefectStatusToAudit : " + propertyKey);
			final Audit audit = new AuditImpl();
			audit.setPropertyKey(propertyKey);
			audit.setOldValue(isNewValueEmpty(statusOldValue) ? null : statusOldValue);
			audit.setNewValue(isNewValueEmpty(statusNewValue) ? null : statusNewValue);
			audit.setModifiedOn(modifiedOn);
			audit.setModifiedBy(userObj);
			audit.setEntityId(entityId);
			audit.setProject(project);
			audit.setEntityType(entityType);
			audit.setAuditType(auditType);
			// session.save returns the generated identifier, cast to Long here, so the Audit id
			// must map to a Long.
			Long auditId = (Long) session.save(audit);
		return auditId; 

		} catch (HibernateException e) {
			logger.printStackTrace(e);
			throw e;
		}
	}
	
}
