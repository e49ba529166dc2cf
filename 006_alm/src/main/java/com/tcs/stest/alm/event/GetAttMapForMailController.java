/*
 * Builds the map of mail placeholder keys (such as "$Id", "$Status" and "$URL") to display text
 * for a defect or workflow inbox item, and returns it under "keyMap" in a HandlerOutput.
 * beforeMailing reads ids from the "initial-data" input group and picks one branch by entity type
 * or inbox item type. It then loads the item through the factories on the event's Hibernate
 * session and fills the map, with the getValue overloads turning domain values, users and
 * timestamps into text. Defects also get SLA escalation details read from the tenant's Quartz
 * scheduler. When the item type is not a multiple-item review, custom field values found by
 * reflection are added last.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.SlaEscalationLevels;
import com.tcs.stest.alm.entity.SlaEscalationLevelsFactory;
import com.tcs.stest.alm.entity.SlaRule;
import com.tcs.stest.alm.entity.SlaRuleFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentVersion;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.workflow.BusinessKey;
import com.tcs.stest.base.entity.workflow.BusinessKeyFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.TenantVO;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.hibernate.Session;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

/**
 * This class is a controller for the mailing event. It builds the map of placeholder keys and
 * values used in mails for workflow items and defects.
 * 
 */
public class GetAttMapForMailController
{
    private static final StestLogger LOGGER = StestLogger.getLogger(GetAttMapForMailController.class.getName());
    
    /**
     * Returns the domain value's text, or an empty string when the value is null, so an unset
     * status or priority gives an empty placeholder instead of a null one.
     */
    private static String getValue(DomainValues dv)
    {
	String value = "";
	if (dv != null)
	{
	    value = dv.getDomainValue();
	}
	return value;
    }
    
    /**
     * Formats a user as name followed by user id in parentheses with no space, for example name
     * "QA Lead" and id "ql01" give "QA Lead(ql01)"; a null user gives an empty string.
     */
    private static String getValue(AppUser user)
    {
	String value = "";
	if (user != null)
	{
	    value = user.getName() + "(" + user.getUserId() + ")";
	}
	return value;
    }
    
    /**
     * Formats with ApplicationProperties.DATE_TIME_FORMAT, using a new SimpleDateFormat per call
     * so no formatter instance is shared between threads; a null timestamp gives an empty string.
     */
    private static String getValue(Timestamp time)
    {
	String value = "";
	SimpleDateFormat dbDateFormat = new SimpleDateFormat(ApplicationProperties.DATE_TIME_FORMAT);
	if (time != null)
	{
	    value = dbDateFormat.format(time);
	}
	return value;
    }
    
    /**
     * Fills keyMap in two steps: first the branch matching the item adds its fixed keys, then the
     * custom field step may add more. The order matters because that step needs
     * entityTypeDomainValue and customEntityFk set by the branch.
     */
    public static HandlerOutput beforeMailing(EventInput ei) throws StestException, Throwable
    {
	LOGGER.startMethodInstrument("GetAttMapForMailController", "beforeMailing");
	HandlerOutput handlerOutput = new HandlerOutput();
	
	try
	{
	    Session session = ei.getSession();
	    // All inputs come from the "initial-data" group; the casts throw ClassCastException if a
	    // caller stored another type under these names.
	    Long projectId = (Long) ei.getInputData("initial-data", "projectId");
	    
	    String entityId = (String) ei.getInputData("initial-data", "entityId");
	    String entityTypeDomainId = (String) ei.getInputData("initial-data", "entityTypeDomainId");
	    Long businessKeyId = (Long) ei.getInputData("initial-data", "businessKeyId");
	    String inboxItemType = (String) ei.getInputData("initial-data", "inboxItemType");
	    TenantVO tenantVO = (TenantVO) ei.getInputData("initial-data", "tenantVO");
	    
	    Map keyMap = new HashMap();
	    
	    // These stay null unless a branch sets them. The list and folder branches set neither, and
	    // the test execution branch sets no customEntityFk, which skips the custom field lookup.
	    String entityTypeDomainValue = null;
	    Long customEntityFk = null;
	    BusinessKey businessKey = null;
	    
	    String applicationURL = ApplicationProperties.APPLICATION_SERVER_URL
		    + ApplicationProperties.APPLICATION_CONTEXT_PATH;
	    // With tenant code "t1", domainId is "t1.domain/", so a $URL reads server URL + context
	    // path + "/ShowArtifact/t1.domain/" + project id + "/" + item id.
	    String domainId = tenantVO.getTenantCode() + ".domain/";
	    
	    // The entity type is tested before the inbox item type, so a defect always takes this
	    // branch whatever inboxItemType holds.
	    if ("ENTITY_TYPE_DEFECT".equals(entityTypeDomainId))
	    {
		entityTypeDomainValue = "Defect";
		Defect defect = DefectFactory.findByDefId(session, entityId, projectId);
		// A null custom field key here later skips the reflection step for the defect.
		customEntityFk = defect.getCustomfields() != null ? defect.getCustomfields().getId() : null;
		keyMap.put("$Id", defect.getDefectId());
		keyMap.put("$Summary", defect.getSummary());
		keyMap.put("$Status", getValue(defect.getStatus()));
		keyMap.put("$Priority", getValue(defect.getPriority()));
		keyMap.put("$Severity", getValue(defect.getSeverity()));
		keyMap.put("$ReportedBy", getValue(defect.getCreatedBy()));
		keyMap.put("$FixedBy", getValue(defect.getFixedBy()));
		keyMap.put("$VerifiedBy", getValue(defect.getVerifiedBy()));
		keyMap.put("$ReportedOn", getValue(defect.getCreatedOn()));
		keyMap.put("$FixedOn", getValue(defect.getFixedOn()));
		keyMap.put("$VerifiedOn", getValue(defect.getVerifiedOn()));
		keyMap.put("$Comments", defect.getComments());
		keyMap.put("$Description", defect.getDescription());
		keyMap.put("$URL", applicationURL + "/ShowArtifact/" + domainId
			+ defect.getProject().getProjectId() + "/" + defect.getDefectId());
		LOGGER.debug("$Desciption for mail >>>: " + defect.getDescription());
		// $Build, $Release and $Phase are left out of the map entirely, not set to empty, when the
		// defect has no build or phase, or the phase has no release.
		if (defect.getFoundInBuild() != null)
		    keyMap.put("$Build", defect.getFoundInBuild().getName());
		if (defect.getFoundInPhase() != null && defect.getFoundInPhase().getRelease() != null)
		    keyMap.put("$Release", defect.getFoundInPhase().getRelease().getName());
		if (defect.getFoundInPhase() != null)
		    keyMap.put("$Phase", defect.getFoundInPhase().getName());
		
		// Looks up a scheduler already registered under the tenant's schema name.
		// StdSchedulerFactory.getScheduler(String) does not create one.
		String scheduleName = tenantVO.getSchema();
		StdSchedulerFactory sf = new StdSchedulerFactory();
		Scheduler quartzScheduler = sf.getScheduler(scheduleName);
		// Trigger and job keys are the configured prefixes plus the defect's internal id (getId,
		// not the display defect id), both in group "SLA_JOB_GROUP". SLA keys are added only when
		// both exist and the rule they reference is found.
		Trigger trigger = quartzScheduler.getTrigger(TriggerKey.triggerKey(ApplicationProperties.SLA_TRIGGER_KEY_PREFIX
			+ defect.getId(), "SLA_JOB_GROUP"));
		JobDetail jd = quartzScheduler.getJobDetail(JobKey.jobKey(ApplicationProperties.SLA_MAIL_JOB_KEY_PREFIX
			+ defect.getId(), "SLA_JOB_GROUP"));
		
		if (null != trigger && null != jd)
		{
		    JobDataMap dataMap = jd.getJobDataMap();
		    // The rule's primary key travels in the job's data map under "slaRulePk"; the display
		    // rule id is read separately under "slaRuleId".
		    Long slaRulePk = dataMap.getLong("slaRulePk");
		    SlaRule slaRule = SlaRuleFactory.findByPrimaryKey(session, slaRulePk);
		    if (slaRule != null)
		    {
			// The escalation text is day-month-year, a comma, 24-hour time, then the JVM default
			// time zone id in "( )". Both the formatter and the new GregorianCalendar use that
			// default zone, so the label matches the printed time.
			SimpleDateFormat frmt = new SimpleDateFormat("dd-MM-yyyy,HH:mm");
			Calendar calendar = new GregorianCalendar();
			TimeZone timeZone = calendar.getTimeZone();
			String escalationDate = frmt.format(trigger.getNextFireTime());
			String escalationTime = escalationDate + "( " + timeZone.getID() + " )";
			Trigger.TriggerState triggerStatus = quartzScheduler.getTriggerState(TriggerKey.triggerKey(ApplicationProperties.SLA_TRIGGER_KEY_PREFIX
				+ defect.getId(), "SLA_JOB_GROUP"));
			// $IsSlaPaused is "true" only for trigger state PAUSED. Any other state, including
			// NORMAL or BLOCKED, gives "false", and only then is $EscalationTime added.
			String isSlaPaused = (Trigger.TriggerState.PAUSED == triggerStatus) ? "true" : "false";
			keyMap.put("$IsSlaPaused", isSlaPaused);
			if ("false".equals(isSlaPaused))
			{
			    keyMap.put("$EscalationTime", escalationTime);
			}
			LOGGER.debug("triggerStatus::" + triggerStatus + "escalationTime::" + escalationTime);
			LOGGER.debug("SlaRuleId:::" + dataMap.getString("slaRuleId"));
			keyMap.put("$SlaRuleId", dataMap.getString("slaRuleId"));
			// The level named in the mail is the next one to be reached. If the defect has crossed
			// no level yet it is the rule's first level; if it has crossed level 2 it is the level
			// the factory returns after level 2.
			SlaEscalationLevels prevSlaEscLevel = defect.getCrossedSlaEscLevel();
			SlaEscalationLevels currentSlaEscLevel = null;
			if (null == prevSlaEscLevel)
			{
			    LOGGER.debug("prevSlaLevel -> null");
			    currentSlaEscLevel = SlaEscalationLevelsFactory.findFirstLevelBySlaRule(session,
				    slaRule.getId());
			}
			else
			{
			    LOGGER.debug("prevSlaLevel -> " + prevSlaEscLevel.getLevel());
			    currentSlaEscLevel = SlaEscalationLevelsFactory.findNextLevelBySlaRuleAndCurrentLevel(session,
				    slaRule.getId(), prevSlaEscLevel.getLevel());
			}
			LOGGER.debug("SlaLevelName::" + currentSlaEscLevel.getName());
			keyMap.put("$SlaLevelName", currentSlaEscLevel.getName());
			LOGGER.debug("SlaLevelNo::" + currentSlaEscLevel.getLevel().toString());
			keyMap.put("$SlaLevelNo", currentSlaEscLevel.getLevel().toString());
			// Target statuses are joined with commas and no spaces, so statuses A and B give
			// "A,B". $TargetStatus is omitted when the rule has none.
			Collection targetStatusCollection = slaRule.getTargetStatus();
			String targetStatusList = null;
			if ((targetStatusCollection != null) && !targetStatusCollection.isEmpty())
			{
			    Iterator itr = targetStatusCollection.iterator();
			    DomainValues targetStatus = null;
			    while (itr.hasNext())
			    {
				targetStatus = (DomainValues) itr.next();
				if (targetStatusList != null)
				{
				    targetStatusList = targetStatusList + "," + targetStatus.getDomainValue();
				}
				else
				{
				    targetStatusList = targetStatus.getDomainValue();
				}
			    }
			    if (targetStatusList != null)
			    {
				keyMap.put("$TargetStatus", targetStatusList);
			    }
			    LOGGER.debug("TargetStatus::" + targetStatusList);
			}
		    }
		}
	    }
	    
	    else if ("WORKFLOW_ITEM_TYPE_REQUIREMENT".equals(inboxItemType))
	    {
		entityTypeDomainValue = entityTypeDomainId;
		Requirement req = RequirementFactory.findByReqId(session, entityId, projectId);
		RequirementVersion reqVer = req.getWorkingVersion();
		customEntityFk = reqVer.getCustomFields() != null ? reqVer.getCustomFields().getId() : null;
		keyMap.put("$Id", req.getReqId());
		keyMap.put("$Status", getValue(reqVer.getStatus()));
		keyMap.put("$Name", reqVer.getName());
		keyMap.put("$Priority", getValue(reqVer.getReqPriority()));
		keyMap.put("$Revision", reqVer.getVersionNo());
		keyMap.put("$LastModifiedBy", getValue(reqVer.getLastUpdatedBy()));
		keyMap.put("$LastModifiedOn", getValue(reqVer.getLastUpdatedOn()));
		keyMap.put("$Description", reqVer.getDescription());
		keyMap.put("$ReqType", req.getRequirementType().getDisplayName());
		keyMap.put("$URL", applicationURL + "/ShowArtifact/" + domainId
			+ req.getProject().getProjectId() + "/" + req.getReqId());
		businessKey = BusinessKeyFactory.findByPrimaryKey(session, businessKeyId);
		// Key3 of the business key holds the requirement type id as text. It is parsed to a Long,
		// so a non-numeric value throws NumberFormatException.
		Long reqTypeId = new Long(businessKey.getKey3().toString());
		Object[] reqTypeDetails = RequirementTypeFactory.getRequirementTypeDetails(session, reqTypeId);
		// The type's display name is the first element of the details array; it fills $Type, while
		// $ReqType above comes from the requirement itself.
		String displayName = (String) reqTypeDetails[0];
		keyMap.put("$Type", displayName);
	    }
	    else if ("WORKFLOW_ITEM_TYPE_REQUIREMENT_LIST".equals(inboxItemType))
	    {
		businessKey = BusinessKeyFactory.findByPrimaryKey(session, businessKeyId);
		Long reqTypeId = new Long(businessKey.getKey3().toString());
		Object[] reqTypeDetails = RequirementTypeFactory.getRequirementTypeDetails(session, reqTypeId);
		String displayName = (String) reqTypeDetails[0];
		keyMap.put("$Type", displayName);
		keyMap.put("$Number", businessKey.getKey5());
		keyMap.put("$Name", String.format(ApplicationProperties.WORKFLOW_INBOX_ITEM_TYPE_MULTIPLE_ITEM_NAME,
			businessKey.getKey1()));
	    }
	    else if ("WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER".equals(inboxItemType))
	    {
		businessKey = BusinessKeyFactory.findByPrimaryKey(session, businessKeyId);
		Long reqTypeId = new Long(businessKey.getKey3());
		Object[] reqTypeDetails = RequirementTypeFactory.getRequirementTypeDetails(session, reqTypeId);
		String displayName = (String) reqTypeDetails[0];
		keyMap.put("$Type", displayName);
		// For folder items key1 holds the folder's primary key, and the folder's name becomes
		// $Name.
		Long reqSetId = new Long(businessKey.getKey1());
		RequirementsFolder folder = RequirementsFolderFactory.findByPrimaryKey(session, reqSetId);
		String reqSetName = folder.getName();
		keyMap.put("$Name", reqSetName);
	    }
	    
	    else if ("WORKFLOW_ITEM_TYPE_TESTCASE".equals(inboxItemType))
	    {
		// Test cases read their fields from the working version, like requirements.
		entityTypeDomainValue = "TestCase";
		TestCase tcase = TestCaseFactory.findByCaseId(session, entityId, projectId);
		TestCaseVersion tcaseVer = tcase.getWorkingVersion();
		customEntityFk = tcaseVer.getCustomFields() != null ? tcaseVer.getCustomFields().getId() : null;
		keyMap.put("$Id", tcase.getCaseId());
		keyMap.put("$Status", getValue(tcaseVer.getStatus()));
		keyMap.put("$Name", tcaseVer.getName());
		keyMap.put("$Priority", getValue(tcaseVer.getCasePriority()));
		keyMap.put("$Type", getValue(tcaseVer.getCaseType()));
		keyMap.put("$Revision", tcaseVer.getVersionNo());
		keyMap.put("$LastModifiedBy", getValue(tcaseVer.getLastUpdatedBy()));
		keyMap.put("$LastModifiedOn", getValue(tcaseVer.getLastUpdatedOn()));
		keyMap.put("$Description", tcaseVer.getDescription());
		keyMap.put("$URL", applicationURL + "/ShowArtifact/" + domainId
			+ tcase.getProject().getProjectId() + "/" + tcase.getCaseId());
	    }
	    else if ("WORKFLOW_ITEM_TYPE_TEXEC".equals(inboxItemType))
	    {
		entityTypeDomainValue = "TestExecution";
		// A test execution item is found through its business key rather than entityId. It fills
		// only id, sign-off status, case name and set name.
		SetToCaseMap stcm = SetToCaseMapFactory.findByBusinessKey(session, new Long(businessKeyId));
		keyMap.put("$Id", stcm.getTestCaseVersion().getTestCase().getCaseId());
		keyMap.put("$SignOffStatus", stcm.getSignOffStatus().getDomainValue());
		keyMap.put("$Name", stcm.getTestCaseVersion().getName());
		keyMap.put("$SetName", stcm.getTestset().getName());
	    }
	    else if ("WORKFLOW_ITEM_TYPE_DOCUMENT".equals(inboxItemType))
	    {
		entityTypeDomainValue = "Document";
		Document document = DocumentFactory.findByDocId(session, entityId, projectId);
		// Documents read from the active version, not a working version.
		DocumentVersion documentVer = document.getActiveVersion();
		customEntityFk = documentVer.getCustomfields() != null ? documentVer.getCustomfields().getId() : null;
		keyMap.put("$Id", document.getDocId());
		keyMap.put("$Status", getValue(documentVer.getStatus()));
		keyMap.put("$Name", documentVer.getName());
		keyMap.put("$Type", getValue(documentVer.getType()));
		keyMap.put("$Revision", documentVer.getRevisionNo());
		keyMap.put("$LastModifiedBy", getValue(documentVer.getLastUpdatedBy()));
		keyMap.put("$LastModifiedOn", getValue(documentVer.getLastUpdatedOn()));
		keyMap.put("$$Description", documentVer.getDescription());
		keyMap.put("$Title", documentVer.getTitle());
		keyMap.put("$URL", applicationURL + "/ShowArtifact/" + domainId
			+ document.getProject().getProjectId() + "/" + document.getDocId());
	    }
	    else if ("WORKFLOW_ITEM_TYPE_TESTCASE_LIST".equals(inboxItemType))
	    {
		businessKey = BusinessKeyFactory.findByPrimaryKey(session, businessKeyId);
		keyMap.put("$Number", businessKey.getKey5());
		keyMap.put("$Name", String.format(ApplicationProperties.WORKFLOW_INBOX_ITEM_TYPE_MULTIPLE_ITEM_NAME,
			businessKey.getKey1()));
	    }
	    else if ("WORKFLOW_ITEM_TYPE_TEXEC_LIST".equals(inboxItemType))
	    {
		businessKey = BusinessKeyFactory.findByPrimaryKey(session, businessKeyId);
		// $SetName is the second column of the first row returned for the business key; an empty
		// result throws IndexOutOfBoundsException.
		List results = BusinessKeyFactory.getSetIdUsingBusinessKey(session, businessKeyId);
		keyMap.put("$Number", businessKey.getKey5());
		keyMap.put("$Name", String.format(ApplicationProperties.WORKFLOW_INBOX_ITEM_TYPE_MULTIPLE_ITEM_NAME,
			businessKey.getKey1()));
		keyMap.put("$SetName", ((Object[]) results.get(0))[1].toString());
	    }
	    // Custom fields are added only for single-item types; every list type above skips this
	    // step.
	    boolean multipleItemReview = StestUtilities.isMultipleItemReview(inboxItemType);
	    if (!multipleItemReview)
	    {
		WorkflowServiceBeanImpl service = new WorkflowServiceBeanImpl();
		// The config map's keys are custom field column names for the entity type and project.
		// Each key is later used to build a getter name.
		Map customFieldConfigMap = service.formCustomFieldConfigMapForFilter(session, entityTypeDomainValue,
			projectId);
		CustomFields instance = null;
		LOGGER.debug("customEntityFk :: " + customEntityFk);
		
		if (customEntityFk != null)
		{
		    instance = CustomFieldsFactory.findByPrimaryKey(session, customEntityFk);
		    if (instance != null)
		    {
			// Custom field values are read through their getters by reflection
			Class customFieldsClass = Class.forName("com.tcs.stest.base.entity.CustomFields");
			String methodToInvoke = null;
			Method meth = null;
			String columnValue = null;
			
			Iterator it = customFieldConfigMap.keySet().iterator();
			while (it.hasNext())
			{
			    String key = (String) it.next();
			    
			    methodToInvoke = "get" + key;
			    
			    meth = customFieldsClass.getMethod(methodToInvoke);
			    columnValue = (String) meth.invoke(instance);
			    
			    LOGGER.debug("columnValue :::: " + columnValue);
			    // The service turns the raw column value into its mail text and writes it into
			    // keyMap itself, using the config map for the key.
			    service.getValueForKeyForMail(session, key, columnValue, keyMap, customFieldConfigMap);
			}
		    }
		}
	    }
	    LOGGER.debug("keyMap>>" + keyMap);
	    LOGGER.debug("Size" + keyMap.size());
	    // Callers read the result under the name "keyMap".
	    handlerOutput.putData("keyMap", keyMap);
	}
	catch (Throwable th)
	{
	    // The throwable is logged and rethrown unchanged, and the finally block closes the
	    // instrumentation on both success and failure.
	    LOGGER.debug("exception occured in beforeMailing");
	    LOGGER.printStackTrace(th);
	    throw th;
	}
	finally
	{
	    LOGGER.endMethodInstrument("GetAttMapForMailController", "beforeMailing");
	}
	
	return handlerOutput;
    }
    
    /**
     * Returns an empty output; the mail map is built only in beforeMailing.
     */
    public static HandlerOutput onMailing(EventInput ei) throws StestException, Throwable
    {
	LOGGER.startMethodInstrument("GetAttMapForMailController", "onMailing");
	HandlerOutput handlerOutput = new HandlerOutput();
	LOGGER.endMethodInstrument("GetAttMapForMailController", "onMailing");
	return handlerOutput;
    }
    
    /**
     * Returns an output holding fixed values under "dmout5" and "dmout6"; no mail data is produced
     * here.
     */
    public static HandlerOutput afterMailing(EventInput ei) throws StestException
    {
	LOGGER.debug("");
	LOGGER.debug("inside DemandManager afterProjectCreation method");
	// inputs from previous handler
	ei.getInputData("agilemgr-before", "amout1");
	ei.getInputData("agilemgr-before", "amout2");
	ei.getInputData("agilemgr-on", "amout3");
	ei.getInputData("agilemgr-on", "amout4");
	
	// setting outputs
	HandlerOutput handlerOutput = new HandlerOutput();
	handlerOutput.putData("dmout5", "ABC");
	handlerOutput.putData("dmout6", 1221);
	
	return handlerOutput;
    }
    
}
