/*
 * Handles the before, on and after phases of two project workflow events, default setup and copy.
 * Each handler returns a new, empty HandlerOutput, and only the two before handlers do any work.
 * They read their inputs from the "initial-data" group of the EventInput and pass the event's
 * Hibernate session and tenant to WorkflowLoader. The default handler loads one JSON workflow file
 * for each enabled module, choosing the agile variants when the project comes from the backlog
 * module. Both working handlers log and rethrow any error, and they close the instrumentation in a
 * finally block.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.WorkflowLoader;
import com.tcs.stest.alm.vo.WorkFlowSubEntityTypeVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.Session;

/**
 * Holds only static handlers, so it keeps no state between events; the only shared member is the
 * logger.
 */
public class WorkflowEventController
{
    
    private static final StestLogger LOGGER = StestLogger
	    .getLogger(WorkflowEventController.class.getName());
    
    /**
     * Needs "tenantVO", "projectId" and "profilesMap" in the initial data. Requirements, defects
     * and documents are switched on by the profile map, while tests are switched on by a database
     * check. Each enabled module gets its own loadDefaultWorkflowConfig call on the same session.
     */
    public static HandlerOutput beforeDefaultWorkflowConfig(EventInput ei)
	    throws StestException, Throwable
    {
	
	StestLogger.startMethodInstrument(
		"WorkflowEventController", "beforeDefaultWorkflowConfig");
	
	HandlerOutput output = new HandlerOutput();
	try
	{
	    // Get the required objects from Context object
	    Session session = ei.getSession();
	    
	    // Get the data necessary for this event
	    TenantVO tenantVO = (TenantVO) ei.getInputData("initial-data",
		    "tenantVO");
	    Long projectId = (Long) ei.getInputData("initial-data", "projectId");
	    Map profilesMap = (Map) ei.getInputData("initial-data",
		    "profilesMap");
	    
	    // Turns the profile value into text and parses it with Boolean rules, so "TRUE" gives true
	    // and "yes" gives false. A missing key makes toString throw NullPointerException, which
	    // the catch below logs and rethrows.
	    boolean isRequirementsAvailable = new Boolean(profilesMap.get(
		    "PROFILE_MODULE_REQUIREMENTS").toString())
		    .booleanValue();
	    boolean isDefectsAvailable = new Boolean(profilesMap.get(
		    "PROFILE_MODULE_DEFECTS").toString()).booleanValue();
	    boolean isDocumentsAvailable = new Boolean(profilesMap.get(
		    "PROFILE_MODULE_DOCUMENTS").toString()).booleanValue();
	    boolean isTestsModuleAvailable = StestUtilities
		    .isTestsModuleAvailable(session, projectId);
	    
	    // This flag picks the agile config files for test cases, test executions, defects and
	    // wikis; requirements use the same file either way.
	    boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities
		    .isFromBacklogModule(session, projectId);
	    
	    // These two locals are reused by every module section below, and each section assigns them
	    // before it reads them.
	    String entityType;
	    String jsonFilePath;
	    
	    if (isRequirementsAvailable)
	    {
		RequirementQueryVO reqQueryVO = new RequirementQueryVO();
		reqQueryVO.setIsSubType(false);
		Collection reqTypes = RequirementTypeFactory
			.getRequirementTypesForProject(session, projectId, false,
				reqQueryVO);
		// A null or empty collection means no requirement workflow is loaded.
		if (reqTypes != null && !reqTypes.isEmpty())
		{
		    Iterator itr = reqTypes.iterator();
		    while (itr.hasNext())
		    {
			RequirementType reqType = (RequirementType) itr.next();
			// Gives each requirement type its own entity key, so a type with id 12 becomes
			// "REQ-ENTITY-TYPE-12" and gets a separate workflow.
			entityType = "REQ-ENTITY-TYPE-" + reqType.getId();
			// Only requirement types pass sub-type details to the loader; every other module
			// passes null.
			WorkFlowSubEntityTypeVO workFlowSubEntityTypeVO = new WorkFlowSubEntityTypeVO();
			workFlowSubEntityTypeVO.setName(reqType.getName());
			workFlowSubEntityTypeVO.setId(reqType.getId());
			workFlowSubEntityTypeVO.setDisplayName(reqType
				.getDisplayName());
			
			jsonFilePath = ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_REQ;
			LOGGER.debug("jsonFilePath: " + jsonFilePath);
			
			WorkflowLoader.loadDefaultWorkflowConfig(session,
				tenantVO, entityType, projectId, jsonFilePath,
				workFlowSubEntityTypeVO);
		    }
		}
	    }
	    
	    // Test cases and test executions are always loaded together, each from its own file.
	    if (isTestsModuleAvailable)
	    {
		entityType = "TestCase";
		if (isFromBacklogModule)
		{
		    jsonFilePath = ALMApplicationProperties.DEFAULT_AGILE_WORKFLOW_CONFIG_FILE_TESTCASE;
		}
		else
		{
		    jsonFilePath = ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_TESTCASE;
		}
		LOGGER.debug("jsonFilePath: " + jsonFilePath);
		WorkflowLoader.loadDefaultWorkflowConfig(session, tenantVO,
			entityType, projectId, jsonFilePath, null);
		
		entityType = "TestExecution";
		if (isFromBacklogModule)
		{
		    jsonFilePath = ALMApplicationProperties.DEFAULT_AGILE_WORKFLOW_CONFIG_FILE_TESTEXECUTION;
		}
		else
		{
		    jsonFilePath = ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_TESTEXECUTION;
		}
		LOGGER.debug("jsonFilePath: " + jsonFilePath);
		WorkflowLoader.loadDefaultWorkflowConfig(session, tenantVO,
			entityType, projectId, jsonFilePath, null);
	    }
	    
	    if (isDefectsAvailable)
	    {
		entityType = "Defect";
		
		LOGGER.debug(" isFromBacklogModule " + isFromBacklogModule);
		if (isFromBacklogModule)
		{
		    jsonFilePath = ALMApplicationProperties.DEFAULT_AGILE_WORKFLOW_CONFIG_FILE_DEFECT;
		}
		else
		{
		    jsonFilePath = ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_DEFECT;
		}
		LOGGER.debug("jsonFilePath: " + jsonFilePath);
		WorkflowLoader.loadDefaultWorkflowConfig(session, tenantVO,
			entityType, projectId, jsonFilePath, null);
	    }
	    if (isDocumentsAvailable)
	    {
		entityType = "Wiki";
		if (isFromBacklogModule)
		{
		    jsonFilePath = ALMApplicationProperties.DEFAULT_AGILE_WORKFLOW_CONFIG_FILE_DOCUMENT;
		}
		else
		{
		    jsonFilePath = ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_DOCUMENT;
		}
		LOGGER.debug("jsonFilePath: " + jsonFilePath);
		WorkflowLoader.loadDefaultWorkflowConfig(session, tenantVO,
			entityType, projectId, jsonFilePath, null);
	    }
	    
	}
	catch (Throwable th)
	{
	    // The stack trace is logged here, and the same throwable then goes back to the event
	    // caller, so the output below is returned only on success.
	    LOGGER.debug("exception occured in beforeDefaultWorkflowConfig");
	    LOGGER.printStackTrace(th);
	    throw th;
	}
	finally
	{
	    // Runs on both success and failure, so the instrumentation started at the top is always
	    // ended.
	    StestLogger.endMethodInstrument("RequirementEventController",
		    "beforeDefaultWorkflowConfig");
	}
	
	return output;
    }
    
    /**
     * Does no work and returns an empty output.
     */
    public static HandlerOutput onDefaultWorkflowConfig(EventInput ei)
	    throws StestException
    {
	HandlerOutput output = new HandlerOutput();
	
	return output;
    }
    
    public static HandlerOutput afterDefaultWorkflowConfig(EventInput ei)
	    throws StestException
    {
	HandlerOutput output = new HandlerOutput();
	return output;
    }
    
    /**
     * Needs "tenantVO", "projectId" and "sourceProjectId" in the initial data. The new project is
     * the target, and the source project id is handed to WorkflowLoader.copyWorkflowConfig first.
     */
    public static HandlerOutput beforeCopyWorkflowConfig(EventInput ei)
	    throws StestException, Throwable
    {
	
	StestLogger.startMethodInstrument("WorkflowEventController",
		"beforeCopyWorkflowConfig");
	
	HandlerOutput output = new HandlerOutput();
	try
	{
	    // Get the required objects from Context object
	    Session session = ei.getSession();
	    
	    // Get the data necessary for this event
	    TenantVO tenantVO = (TenantVO) ei.getInputData("initial-data",
		    "tenantVO");
	    Long projectId = (Long) ei.getInputData("initial-data", "projectId");
	    Long sourceProjectId = (Long) ei.getInputData("initial-data", "sourceProjectId");
	    
	    WorkflowLoader.copyWorkflowConfig(session, tenantVO, sourceProjectId, projectId);
	}
	catch (Throwable th)
	{
	    LOGGER.debug("exception occured in beforeCopyWorkflowConfig");
	    LOGGER.printStackTrace(th);
	    throw th;
	}
	finally
	{
	    StestLogger.endMethodInstrument("RequirementEventController",
		    "beforeCopyWorkflowConfig");
	}
	
	return output;
    }
    
    /**
     * Does no work and returns an empty output, as the after phase below does.
     */
    public static HandlerOutput onCopyWorkflowConfig(EventInput ei)
	    throws StestException
    {
	HandlerOutput output = new HandlerOutput();
	
	return output;
    }
    
    public static HandlerOutput afterCopyWorkflowConfig(EventInput ei)
	    throws StestException
    {
	HandlerOutput output = new HandlerOutput();
	return output;
    }
    
}
