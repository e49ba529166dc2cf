/*
 * Static event handlers prepare the data that a setup tree and a home page receive for backlog
 * work: each reads named values from an EventInput and returns its results in a HandlerOutput.
 * beforeSetupTreeLoad edits the incoming tree node list in place, inserting backlog, acceptance
 * test and issue groups next to existing sibling nodes. It uses getManageBacklogNode and
 * addBacklogTypeNodesToManageBacklogTypeNode to build the backlog subtree from the portfolio
 * Initiative type and the project's backlog types. beforeHomePageLoad, getBacklogType and
 * getBacklogTypeFeature turn backlog types into lists of plain values under fixed output keys. The
 * remaining hooks return fixed values, an empty output or null, and each lookup is given the
 * Hibernate session taken from the event input.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BacklogTypeFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.service.BlogConfigurationServiceBeanImpl;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.backlog.BacklogTypeVO;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.SetupTreeNodeVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * Holds no instance state: every member is static, and the logger below is the only field.
 */
public class BacklogEventController
{
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogEventController.class.getName());
	
	/**
	 * Expects "initial-data" to hold the tree list and the ProjectId, isBacklog, isFeatureModule,
	 * isDefectModuleAvailable and isEnterpriseEdition entries. isBacklog and isEnterpriseEdition
	 * are unboxed by the if tests below, so both must be present. The list returned by
	 * getInputData is the one edited, and that same list is put into the output. When isBacklog is
	 * true and the non-enterprise feature-module case also holds, two Manage Backlog groups are
	 * built: one under the workspace setup with plain ids and one under the global setup with
	 * domain ids.
	 */
	public static HandlerOutput beforeSetupTreeLoad(EventInput ei) throws StestException, Throwable 
	{
		// Instrumentation starts before the try so that the finally block can close it on both the
		// normal path and the rethrow path.
		LOGGER.startMethodInstrument("BacklogEventController", "beforeSetupTreeLoad");
		HandlerOutput handlerOutput = new HandlerOutput();
		try
		{
			ArrayList<SetupTreeNodeVO> treeNodeVOs = null;
		
			Session session = ei.getSession();
			
			treeNodeVOs = (ArrayList<SetupTreeNodeVO>)ei.getInputData("initial-data", "treeNodeVOs");
			// Read with the key "ProjectId". When it is null, the workspace groups below get no
			// project-specific children.
			Long projectId = (Long)ei.getInputData("initial-data", "ProjectId");
			
			Boolean isBacklog = (Boolean)ei.getInputData("initial-data", "isBacklog");
			Boolean isFeatureModule = (Boolean)ei.getInputData("initial-data", "isFeatureModule");
			Boolean isDefectModuleAvailable = (Boolean)ei.getInputData("initial-data", "isDefectModuleAvailable");
			Boolean isEnterpriseEdition = (Boolean)ei.getInputData("initial-data", "isEnterpriseEdition");
			 
			LOGGER.debug("isEnterpriseEdition " + isEnterpriseEdition + " isBacklog "+isBacklog + " isFeatureModule "+isFeatureModule);
			
			// Calling size here means a missing tree list fails at once with a
			// NullPointerException.
			LOGGER.debug("treeNodeVOs.size(): " + treeNodeVOs.size());
			Boolean isForDomainSetup = false;
			 
			// Starts empty and is replaced by the children of the matched group; the inserts below
			// go into whichever list it holds at that point. If no workspace setup node with
			// children is found, it stays empty, and the insert at index one throws
			// IndexOutOfBoundsException.
			List<SetupTreeNodeVO> childTreeNodeVOs = new ArrayList<SetupTreeNodeVO>();
			// Zero means "not found" for these three indexes, so a target at position zero cannot
			// be told apart from an absent one, and the inserts are then placed as if it sat at
			// zero.
			int manageCollaborationNodeIndex = 0;
			int manageTaskNodeIndex = 0;
			int manageDefectNodeIndex = 0;
			
			LOGGER.debug("isBacklog "+isBacklog);
			if(isBacklog) {   	            
				for (int j = 0; j < treeNodeVOs.size(); j++) {
		            SetupTreeNodeVO treeNodeVO = treeNodeVOs.get(j);
		            LOGGER.debug("Node Text: " + treeNodeVO.getText());
		     		
		            if(treeNodeVO.getId().equals("worspace_setup")) {
		            	if(treeNodeVO.getChildren() != null) {
		            		childTreeNodeVOs = treeNodeVO.getChildren();
		            		LOGGER.debug("childTreeNodeVOs.size(): " + childTreeNodeVOs.size());
		            	} else {
		            		continue;
		            	}
		            	
		            	for(int i = 0; i < childTreeNodeVOs.size(); i++) {
		            		SetupTreeNodeVO childTreeNodeVO = childTreeNodeVOs.get(i);
		            		
		            		// Collaboration, defect and task are matched by id, while the
		            		// requirement node below is matched by its display text.
		            		if(childTreeNodeVO.getId().equals("ws-mng-collaboration")) {
		            			manageCollaborationNodeIndex = i;
		            		}
		            		
		            		if(childTreeNodeVO.getText().equals("Manage Requirement")) {
		            			childTreeNodeVOs.remove(childTreeNodeVO);
		            		}
		            		
		            		if(childTreeNodeVO.getId().equals("ws-mng-defect")) {
		            			manageDefectNodeIndex = i;
		            		}
		            		if(childTreeNodeVO.getId().equals("ws-mng-task")) {
		            			manageTaskNodeIndex = i;
		            		}
		            		
		            		// The scan stops once all three indexes are nonzero. With
		            		// collaboration at 1, task at 3 and defect at 5, it breaks at i = 5
		            		// and later children are not examined.
		            		if(manageCollaborationNodeIndex == 0 || manageTaskNodeIndex == 0 || manageDefectNodeIndex ==0 )
		            			continue;
		            		else
		            			break;
		            	}
		            }		
		        }
				
				LOGGER.debug("Adding Manage Backlog Node after manageCollaborationNodeIndex .. " +
						manageCollaborationNodeIndex + " manageTaskNodeIndex " + manageTaskNodeIndex);
				// Inserting Manage Backlog right after collaboration shifts every later sibling
				// one place to the right. The task and defect indexes recorded above still hold
				// their values from before this insert.
				SetupTreeNodeVO manageBacklogNode = getManageBacklogNode();	        	        
				childTreeNodeVOs.add(manageCollaborationNodeIndex + 1, manageBacklogNode);
				LOGGER.debug("after adding childTreeNodeVOs.size(): " + childTreeNodeVOs.size());
				isForDomainSetup = false;
				// The backlog children are filled only when a project id is present; otherwise
				// setChildren is never called on this group.
				if(projectId != null && manageBacklogNode != null)
					addBacklogTypeNodesToManageBacklogTypeNode(session, manageBacklogNode, isEnterpriseEdition,
							isDefectModuleAvailable, projectId, isForDomainSetup);
				
				LOGGER.debug("Adding Manage Acceptance Test node after manageTaskNodeIndex index .. " + manageTaskNodeIndex);
				SetupTreeNodeVO manageAcceptanceTestNode = new SetupTreeNodeVO();
				manageAcceptanceTestNode.setText("Manage Acceptance Test");
				manageAcceptanceTestNode.setId("ws-mng-acceptance-test");
				manageAcceptanceTestNode.setDraggable(false);
				manageAcceptanceTestNode.setIconCls("user_add");
				manageAcceptanceTestNode.setExpanded(false);
				manageAcceptanceTestNode.setExpandable(true);
				manageAcceptanceTestNode.setLeaf(false);
				// The offset of two uses the task index recorded before the backlog insert. With
				// collaboration at 1 and task at 3, Manage Backlog goes to 2, task moves to 4, and
				// this node lands at 5, directly after task.
				childTreeNodeVOs.add(manageTaskNodeIndex + 2, manageAcceptanceTestNode);
				// The three acceptance test leaves (status, type and custom fields) are attached
				// only with a project id; without one this node has no child list set.
				if(projectId != null && manageAcceptanceTestNode != null) {
					List<SetupTreeNodeVO> manageAcceptanceTestNodeChildren = new ArrayList<SetupTreeNodeVO>();
					
					SetupTreeNodeVO manageAcceptanceTestStatusNode = new SetupTreeNodeVO();
					manageAcceptanceTestStatusNode.setText("Manage Status");
					manageAcceptanceTestStatusNode.setId("mat_ms");
					manageAcceptanceTestStatusNode.setDraggable(false);
					manageAcceptanceTestStatusNode.setIconCls("tm_pm_state");
					manageAcceptanceTestStatusNode.setLeaf(true);
					manageAcceptanceTestNodeChildren.add(manageAcceptanceTestStatusNode);
					
					SetupTreeNodeVO manageAcceptanceTestTypeNode = new SetupTreeNodeVO();
					manageAcceptanceTestTypeNode.setText("Manage Type");
					manageAcceptanceTestTypeNode.setId("mat_mt");
					manageAcceptanceTestTypeNode.setDraggable(false);
					manageAcceptanceTestTypeNode.setIconCls("tm_pm_type");
					manageAcceptanceTestTypeNode.setLeaf(true);
					manageAcceptanceTestNodeChildren.add(manageAcceptanceTestTypeNode);
					
					SetupTreeNodeVO manageAcceptanceTestCustFieldsNode = new SetupTreeNodeVO();
				    manageAcceptanceTestCustFieldsNode.setText("Manage Custom Fields");
				    manageAcceptanceTestCustFieldsNode.setId("mat_mcf");
				    manageAcceptanceTestCustFieldsNode.setDraggable(false);
				    manageAcceptanceTestCustFieldsNode.setIconCls("defect-custom-icon");
				    manageAcceptanceTestCustFieldsNode.setLeaf(true);
				    manageAcceptanceTestNodeChildren.add(manageAcceptanceTestCustFieldsNode);
				    
				    manageAcceptanceTestNode.setChildren(manageAcceptanceTestNodeChildren);			    
				}
				
				LOGGER.debug("Adding Manage Issue node after defect index .. " + manageDefectNodeIndex);
				SetupTreeNodeVO manageIssueNode = new SetupTreeNodeVO();
				manageIssueNode.setText("Manage Issue");
				manageIssueNode.setId("ws-mng-issue");
				manageIssueNode.setDraggable(false);
				manageIssueNode.setIconCls("user_add");
				manageIssueNode.setExpanded(false);
				manageIssueNode.setExpandable(true);
				manageIssueNode.setLeaf(false);
				// Uses the defect index as recorded before either of the two inserts above.
				childTreeNodeVOs.add(manageDefectNodeIndex + 2, manageIssueNode);
				// The child list is attached before the project check, so the issue node always
				// carries a list: it is empty when no project id was given, and the issue groups
				// are appended to it in order.
				List<SetupTreeNodeVO> subTreeNodeVOs = new ArrayList<SetupTreeNodeVO>();
				manageIssueNode.setChildren(subTreeNodeVOs);
				
				if(projectId != null && manageIssueNode != null) {
					SetupTreeNodeVO manageIssueTypeNode = new SetupTreeNodeVO();
					manageIssueTypeNode.setText("Manage Backlog Issue");
					manageIssueTypeNode.setDraggable(false);
					manageIssueTypeNode.setIconCls("user_add");
					manageIssueTypeNode.setLeaf(false);
					manageIssueTypeNode.setExpanded(false);
					manageIssueTypeNode.setExpandable(true);
					List<SetupTreeNodeVO> manageIssueNodeChildren = new ArrayList<SetupTreeNodeVO>();
					
					SetupTreeNodeVO manageIssueStatusNode = new SetupTreeNodeVO();
					manageIssueStatusNode.setText("Manage Status");
					// The -1 suffix on these ids keeps them apart from the -2 ids of the
					// sourcecode issue group below, which reuses the same labels.
					manageIssueStatusNode.setId("mi_ms-1");
					manageIssueStatusNode.setDraggable(false);
					manageIssueStatusNode.setIconCls("tm_pm_state");
					manageIssueStatusNode.setLeaf(true);
					manageIssueNodeChildren.add(manageIssueStatusNode);

					SetupTreeNodeVO manageIssuePriorityNode = new SetupTreeNodeVO();
					manageIssuePriorityNode.setText("Manage Priority");
					manageIssuePriorityNode.setId("mi_mp-1");
					manageIssuePriorityNode.setDraggable(false);
					manageIssuePriorityNode.setIconCls("tm_pm_priority");
					manageIssuePriorityNode.setLeaf(true);
					manageIssueNodeChildren.add(manageIssuePriorityNode);

					SetupTreeNodeVO manageIssueTypesNode = new SetupTreeNodeVO();
					manageIssueTypesNode.setText("Manage Type");
					manageIssueTypesNode.setId("mi_mt-1");
					manageIssueTypesNode.setDraggable(false);
					manageIssueTypesNode.setIconCls("tm_pm_type");
					manageIssueTypesNode.setLeaf(true);
					manageIssueNodeChildren.add(manageIssueTypesNode);					

					SetupTreeNodeVO manageIssueSeverityNode = new SetupTreeNodeVO();
					manageIssueSeverityNode.setText("Manage Severity");
					manageIssueSeverityNode.setId("mi_msv-1");
					manageIssueSeverityNode.setDraggable(false);
					manageIssueSeverityNode.setIconCls("tm_pm_severity");
					manageIssueSeverityNode.setLeaf(true);
					manageIssueNodeChildren.add(manageIssueSeverityNode);

					SetupTreeNodeVO manageIssueCustomFieldsNode = new SetupTreeNodeVO();
					manageIssueCustomFieldsNode.setText("Manage Custom Fields");
					manageIssueCustomFieldsNode.setId("mi_mcf-1");
					manageIssueCustomFieldsNode.setDraggable(false);
					manageIssueCustomFieldsNode.setIconCls("defect-custom-icon");
					manageIssueCustomFieldsNode.setLeaf(true);
					manageIssueNodeChildren.add(manageIssueCustomFieldsNode);

					manageIssueTypeNode.setChildren(manageIssueNodeChildren);
					manageIssueNode.getChildren().add(manageIssueTypeNode);
					
					// The sourcecode issue group is added only when BaseUtilities reports the
					// sourcecode module available for this project, and it is appended after the
					// backlog issue group. Its leaves put severity before type, while the first
					// group puts type before severity.
					boolean isCodeModule = BaseUtilities.isSourcecodeModuleAvailable(session, projectId);
					if(isCodeModule) {
						SetupTreeNodeVO manageIssueTypeNode2 = new SetupTreeNodeVO();
						manageIssueTypeNode2.setText("Manage Sourcecode Issue");
						manageIssueTypeNode2.setDraggable(false);
						manageIssueTypeNode2.setIconCls("user_add");
						manageIssueTypeNode2.setLeaf(false);
						manageIssueTypeNode2.setExpanded(false);
						manageIssueTypeNode2.setExpandable(true);
						List<SetupTreeNodeVO> manageIssueNodeChildren2 = new ArrayList<SetupTreeNodeVO>();
						
						SetupTreeNodeVO manageIssueStatusNode2 = new SetupTreeNodeVO();
						manageIssueStatusNode2.setText("Manage Status");
						manageIssueStatusNode2.setId("mi_ms-2");
						manageIssueStatusNode2.setDraggable(false);
						manageIssueStatusNode2.setIconCls("tm_pm_state");
						manageIssueStatusNode2.setLeaf(true);
						manageIssueNodeChildren2.add(manageIssueStatusNode2);

						SetupTreeNodeVO manageIssuePriorityNode2 = new SetupTreeNodeVO();
						manageIssuePriorityNode2.setText("Manage Priority");
						manageIssuePriorityNode2.setId("mi_mp-2");
						manageIssuePriorityNode2.setDraggable(false);
						manageIssuePriorityNode2.setIconCls("tm_pm_priority");
						manageIssuePriorityNode2.setLeaf(true);
						manageIssueNodeChildren2.add(manageIssuePriorityNode2);

						SetupTreeNodeVO manageIssueSeverityNode2 = new SetupTreeNodeVO();
						manageIssueSeverityNode2.setText("Manage Severity");
						manageIssueSeverityNode2.setId("mi_msv-2");
						manageIssueSeverityNode2.setDraggable(false);
						manageIssueSeverityNode2.setIconCls("tm_pm_severity");
						manageIssueSeverityNode2.setLeaf(true);
						manageIssueNodeChildren2.add(manageIssueSeverityNode2);

						SetupTreeNodeVO manageIssueTypesNode2 = new SetupTreeNodeVO();
						manageIssueTypesNode2.setText("Manage Type");
						manageIssueTypesNode2.setId("mi_mt-2");
						manageIssueTypesNode2.setDraggable(false);
						manageIssueTypesNode2.setIconCls("tm_pm_type");
						manageIssueTypesNode2.setLeaf(true);
						manageIssueNodeChildren2.add(manageIssueTypesNode2);
						
						SetupTreeNodeVO manageIssueCustomFieldsNode2 = new SetupTreeNodeVO();
						manageIssueCustomFieldsNode2.setText("Manage Custom Fields");
						manageIssueCustomFieldsNode2.setId("mi_mcf-2");
						manageIssueCustomFieldsNode2.setDraggable(false);
						manageIssueCustomFieldsNode2.setIconCls("defect-custom-icon");
						manageIssueCustomFieldsNode2.setLeaf(true);
						manageIssueNodeChildren2.add(manageIssueCustomFieldsNode2);
						
						manageIssueTypeNode2.setChildren(manageIssueNodeChildren2);
						manageIssueNode.getChildren().add(manageIssueTypeNode2);
					}
				}				
        	}
			
			// Runs independently of the isBacklog block. Because of short-circuit evaluation,
			// isFeatureModule is unboxed only when the edition is not enterprise.
			if(!isEnterpriseEdition && isFeatureModule) {
				// Uses the same zero-as-not-found convention as the three indexes above.
				Integer manageWorkspaceCustomFieldsNodeIndex = 0;
				for (int j = 0; j < treeNodeVOs.size(); j++) {
		            SetupTreeNodeVO treeNodeVO = treeNodeVOs.get(j);
		            LOGGER.debug("Node Text: " + treeNodeVO.getText());
		     		
		            // If no global setup node with children exists, childTreeNodeVOs still holds
		            // what the first block left, either the empty start list or the workspace
		            // setup children, and the insert below goes there.
		            if(treeNodeVO.getId().equals("global_setup")) {
		            	if(treeNodeVO.getChildren() != null) {
		            		childTreeNodeVOs = treeNodeVO.getChildren();
		            		LOGGER.debug("childTreeNodeVOs.size(): " + childTreeNodeVOs.size());
		            	} else {
		            		continue;
		            	}
		            	
		            	for(int i = 0; i < childTreeNodeVOs.size(); i++) {
		            		SetupTreeNodeVO childTreeNodeVO = childTreeNodeVOs.get(i);
		            		
		            		if(childTreeNodeVO.getId().equals("mw_mcf")) {
		            			manageWorkspaceCustomFieldsNodeIndex = i;
		            		} 
		            		
		            		// The scan stops at the first nonzero match. A custom-fields node at
		            		// position zero is not recognised, and the backlog node then goes to
		            		// position one.
		            		if(manageWorkspaceCustomFieldsNodeIndex == 0)
		            			continue;
		            		else
		            			break;
		            	}
		            }		
		        }
				
				SetupTreeNodeVO manageBacklogNode = getManageBacklogNode();
				childTreeNodeVOs.add(manageWorkspaceCustomFieldsNodeIndex + 1, manageBacklogNode);
				// Domain setup mode switches the Manage Type id to its domain form, builds the
				// Initiative group and lets Feature types through the filter. This call has no
				// project id check, unlike the workspace call above.
				isForDomainSetup = true;
				addBacklogTypeNodesToManageBacklogTypeNode(session, manageBacklogNode, isEnterpriseEdition, isDefectModuleAvailable, projectId, isForDomainSetup);
			}
			
			// Puts back the same list object read from the input, now carrying the inserted nodes.
			handlerOutput.putData("treeNodeVOs", treeNodeVOs);
		}
		catch(Throwable th)
		{
			// Logs and then rethrows the original throwable unchanged; the finally block closes
			// the instrumentation on both paths.
			LOGGER.debug("exception occured in beforeSetupTreeLoad");
			LOGGER.printStackTrace(th);
			throw th;
		}
		finally
		{
			LOGGER.endMethodInstrument("BacklogEventController", "beforeSetupTreeLoad");
		}
		return handlerOutput;
	}

	/**
	 * Reads four values keyed by stage name and item name, then returns the fixed values "xyz" and
	 * 1234 under dmout3 and dmout4 whatever was read.
	 */
	public static HandlerOutput onSetupTreeLoad(EventInput ei) throws StestException 
	{
		LOGGER.debug("");
		LOGGER.debug("inside DemandManager onProjectCreation method");
		
		Object dmob4 = ei.getInputData("demandmgr-before", "dmout1");
		Object dmob5 = ei.getInputData("demandmgr-before", "dmout2");

		Object amob4 = ei.getInputData("agilemgr-before", "amout1");
		Object amob5 = ei.getInputData("agilemgr-before", "amout2");
		
		HandlerOutput handlerOutput = new HandlerOutput();
		
		handlerOutput.putData("dmout3", "xyz");
		handlerOutput.putData("dmout4", 1234);
		
		return handlerOutput;
	}
	
	/**
	 * Reads four values from two stage keys and returns the fixed values "ABC" and 1221 under
	 * dmout5 and dmout6.
	 */
	public static HandlerOutput afterSetupTreeLoad(EventInput ei) throws StestException 
	{
		LOGGER.debug("");
		LOGGER.debug("inside DemandManager afterProjectCreation method");
		
		Object amob1 = ei.getInputData("agilemgr-before", "amout1");
		Object amob2 = ei.getInputData("agilemgr-before", "amout2");
		
		Object amob3 = ei.getInputData("agilemgr-on", "amout3");
		Object amob4 = ei.getInputData("agilemgr-on", "amout4");
		
		HandlerOutput handlerOutput = new HandlerOutput();
		
		handlerOutput.putData("dmout5", "ABC");
		handlerOutput.putData("dmout6", 1221);
		
		return handlerOutput;
	}
	
	/**
	 * Reads projectId with a lower-case key, unlike the "ProjectId" key in beforeSetupTreeLoad. If
	 * BaseUtilities says the project comes from the backlog module, that project's own types are
	 * listed without Initiative. Otherwise the types of the project given by portfolioProjectId
	 * are listed, keeping only Feature. Both branches put backlogTypesList, which stays null when
	 * the service returns null or no types.
	 */
	public static HandlerOutput beforeHomePageLoad(EventInput ei) throws StestException, Throwable 
	{
		LOGGER.startMethodInstrument("BacklogEventController", "beforeHomePageLoad");
		HandlerOutput handlerOutput = new HandlerOutput();
		try
		{
			Session session = ei.getSession();
			List backlogTypesList = null;

			Long projectId = (Long)ei.getInputData("initial-data", "projectId");
			
			boolean isFromBacklogModule = BaseUtilities.isFromBacklogModule(session, projectId);
			if(isFromBacklogModule) {
			
			
				TeamFactory.getTeamsByProject(session, projectId);
				
				BlogConfigurationServiceBeanImpl blogConfigurationServiceBeanImpl = new BlogConfigurationServiceBeanImpl();
				Collection<BacklogTypeVO> backlogTypeVOs = blogConfigurationServiceBeanImpl.handleGetBacklogTypes(session, projectId);
				
				if(backlogTypeVOs != null && !backlogTypeVOs.isEmpty())
				{
					LOGGER.debug("No of backlogTypes: " + backlogTypeVOs.size());
					
					// Each type becomes an eleven-element list with no keys, so position alone
					// tells the values apart: 0 id, 1 name, 2 display name, 3 plural display name,
					// 4 leaf flag, 5 estimate units, 6 estimate type, 7 estimate input type, 8
					// icon, 9 child type id, 10 testable. Reordering or adding an entry here
					// shifts every later index.
					backlogTypesList = new ArrayList<Object>(backlogTypeVOs.size());
									
					for (Iterator<BacklogTypeVO> iterator = backlogTypeVOs.iterator(); iterator.hasNext();)
					{
						BacklogTypeVO backlogTypeVO = iterator.next();
						
						// The name match ignores case, so "initiative" in lower case is skipped as
						// well.
						if (backlogTypeVO.getName().equalsIgnoreCase("Initiative"))
						continue;
		
						ArrayList<Object> backlogType = new ArrayList<Object>();
		
						backlogType.add(backlogTypeVO.getId());
						backlogType.add(backlogTypeVO.getName());
						backlogType.add(backlogTypeVO.getDisplayName());
						backlogType.add(backlogTypeVO.getDisplayNamePlural());
						
						backlogType.add(backlogTypeVO.getIsLeaf());
						backlogType.add(backlogTypeVO.getEstimateUnits());
						backlogType.add(backlogTypeVO.getEstimateType());
						backlogType.add(backlogTypeVO.getEstimateInputType());
						
						backlogType.add(backlogTypeVO.getIcon());
						backlogType.add(backlogTypeVO.getChildBlogTypeId());						
						backlogType.add(backlogTypeVO.getTestable());
						
						LOGGER.debug("add blogType: " + backlogTypeVO.getName());
												
						backlogTypesList.add(backlogType);
					}
					
				}
				handlerOutput.putData("backlogTypesList", backlogTypesList);
           }
			else
			{
				// portfolioProjectId is read only on this branch, where the project does not count
				// as a backlog module project.
				Long portfolioProjectId = (Long)ei.getInputData("initial-data", "portfolioProjectId");
				
				BlogConfigurationServiceBeanImpl blogConfigurationServiceBeanImpl = new BlogConfigurationServiceBeanImpl();
				Collection<BacklogTypeVO> backlogTypeVOs = blogConfigurationServiceBeanImpl.handleGetBacklogTypes(session, portfolioProjectId);
				
				if(backlogTypeVOs != null && !backlogTypeVOs.isEmpty())
				{
					LOGGER.debug("No of backlogTypes: " + backlogTypeVOs.size());
					
					backlogTypesList = new ArrayList<Object>(backlogTypeVOs.size());
									
					for (Iterator<BacklogTypeVO> iterator = backlogTypeVOs.iterator(); iterator.hasNext();)
					{
						BacklogTypeVO backlogTypeVO = iterator.next();
						
						// Keeps only types named Feature, ignoring case. The element layout
						// matches the other branch element for element.
						if (!backlogTypeVO.getName().equalsIgnoreCase("Feature"))
						continue;
		
						ArrayList<Object> backlogType = new ArrayList<Object>();
		
						backlogType.add(backlogTypeVO.getId());
						backlogType.add(backlogTypeVO.getName());
						backlogType.add(backlogTypeVO.getDisplayName());
						backlogType.add(backlogTypeVO.getDisplayNamePlural());
						
						backlogType.add(backlogTypeVO.getIsLeaf());
						backlogType.add(backlogTypeVO.getEstimateUnits());
						backlogType.add(backlogTypeVO.getEstimateType());
						backlogType.add(backlogTypeVO.getEstimateInputType());
						
						backlogType.add(backlogTypeVO.getIcon());
						backlogType.add(backlogTypeVO.getChildBlogTypeId());
						
						backlogType.add(backlogTypeVO.getTestable());
						
						LOGGER.debug("add blogType: " + backlogTypeVO.getName());
												
						backlogTypesList.add(backlogType);
					}
					
				}
				handlerOutput.putData("backlogTypesList", backlogTypesList);
			}
		}
		catch(Throwable th)
		{
			LOGGER.debug("exception occured in beforeHomePageLoad");
			LOGGER.printStackTrace(th);
			throw th;
		}
		finally
		{
			LOGGER.endMethodInstrument("BacklogEventController", "beforeHomePageLoad");
		}
		return handlerOutput;
	}

	/**
	 * Returns an empty output and reads no input.
	 */
	public static HandlerOutput onHomePageLoad(EventInput ei) throws StestException 
	{
		LOGGER.debug("");
		
		HandlerOutput handlerOutput = new HandlerOutput();
		
		return handlerOutput;
	}
	
	/**
	 * Returns an empty output and reads no input.
	 */
	public static HandlerOutput afterHomePageLoad(EventInput ei) throws StestException 
	{
		LOGGER.debug("");
		
		HandlerOutput handlerOutput = new HandlerOutput();
		
		return handlerOutput;
	}

	/**
	 * Builds a new expandable, non-leaf group labelled Manage Backlog, with no id and no children.
	 * Both callers in this class insert it into a tree first and then fill it through
	 * addBacklogTypeNodesToManageBacklogTypeNode. Each call yields a distinct node, so the two
	 * setup trees never share one.
	 */
	public static SetupTreeNodeVO getManageBacklogNode() {
		SetupTreeNodeVO manageBacklogNode = new SetupTreeNodeVO();
		manageBacklogNode.setText("Manage Backlog");
		manageBacklogNode.setDraggable(false);
		manageBacklogNode.setIconCls("user_add");
		manageBacklogNode.setLeaf(false);
		manageBacklogNode.setExpanded(false);
		manageBacklogNode.setExpandable(true);
		
		LOGGER.debug("manageBacklogNode: " + manageBacklogNode);
		return manageBacklogNode;
	}

	/**
	 * Builds the full child list and sets it on manageBacklogNode at the end, replacing any
	 * children it had. The children come in this order: the Manage Type leaf, then the Initiative
	 * group when the edition is enterprise or this is domain setup, then one group per backlog
	 * type that passes the filter, in service order. isEnterpriseEdition and isForDomainSetup are
	 * unboxed, so both must be non-null; isDefectModuleAvailable is unboxed only when a Story
	 * group is built.
	 */
	public static void addBacklogTypeNodesToManageBacklogTypeNode(Session session, SetupTreeNodeVO manageBacklogNode, Boolean isEnterpriseEdition
			, Boolean isDefectModuleAvailable, Long projectId, Boolean isForDomainSetup) {
		LOGGER.debug("Came here.. ");
		List<SetupTreeNodeVO> manageBacklogNodeChildren = new ArrayList<SetupTreeNodeVO>();

		/////////////////////////Manage Backlog Children Nodes - Start/////////////////////////
		SetupTreeNodeVO manageBacklogTypeNode = new SetupTreeNodeVO();
		manageBacklogTypeNode.setText("Manage Type");
		// The id differs by mode, "mb-dm-mt" for domain setup and "mb-mt" otherwise, so the Manage
		// Type leaves stay distinct when both setup trees carry a backlog group.
		if(isForDomainSetup)
			manageBacklogTypeNode.setId("mb-dm-mt");
		else
			manageBacklogTypeNode.setId("mb-mt");
		manageBacklogTypeNode.setDraggable(false);
		manageBacklogTypeNode.setIconCls("tm_pm_type");
		manageBacklogTypeNode.setLeaf(true);
		manageBacklogTypeNode.setExpanded(false);
		manageBacklogTypeNode.setExpandable(false);

		LOGGER.debug("manageBacklogTypeNode: " + manageBacklogTypeNode);
		manageBacklogNodeChildren.add(manageBacklogTypeNode);
		
		// Raw map of type details handed to the leaf nodes. It is filled first for Initiative and
		// later replaced by a new map for each backlog type.
		HashMap backlogTypeDetailsMap = new HashMap();
		String estimateInputType = null;
		SetupTreeNodeVO manageCFNode = null;
		
		if(isEnterpriseEdition || isForDomainSetup) {
			//Manage Initiative Node
	    	Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
	    	Long portfolioProjectId = (Long) portfolioWorkSpaceMap.get("projectId");   	
	    	    	
	    	PortfolioBacklogType initiativePortfolioBlogType = PortfolioBacklogTypeFactory.findByName(session,"Initiative", portfolioProjectId);
	    	        	    	
	    	// Besides the six fields that the per-type maps below carry, this map also holds the
	    	// business value, risk score and time criticality types.
	    	backlogTypeDetailsMap.put("id", initiativePortfolioBlogType.getId());
	    	backlogTypeDetailsMap.put("name", initiativePortfolioBlogType.getName());
	    	backlogTypeDetailsMap.put("displayName", initiativePortfolioBlogType.getDisplayName());
	    	backlogTypeDetailsMap.put("displayNamePlural", initiativePortfolioBlogType.getDisplayNamePlural());
	    	backlogTypeDetailsMap.put("icon", initiativePortfolioBlogType.getIcon());
	    	backlogTypeDetailsMap.put("estimateType", initiativePortfolioBlogType.getEstimateType());
	    	backlogTypeDetailsMap.put("businessValueType", initiativePortfolioBlogType.getBusinessValueType());
	    	backlogTypeDetailsMap.put("riskScoreType", initiativePortfolioBlogType.getRiskScoreType());
	    	backlogTypeDetailsMap.put("timeCriticalityType", initiativePortfolioBlogType.getTimeCriticalityType());
	    	
	    	SetupTreeNodeVO manageInitiativeNode = new SetupTreeNodeVO();
	    	manageInitiativeNode.setText("Manage "+initiativePortfolioBlogType.getDisplayName());    	
	    	manageInitiativeNode.setDraggable(false);
	    	manageInitiativeNode.setIconCls("user_add");
	    	manageInitiativeNode.setLeaf(false);
	    	manageInitiativeNode.setExpanded(false);
	    	manageInitiativeNode.setExpandable(true);
			LOGGER.debug("manageInitiativeNode: " + manageInitiativeNode);
	    	
			List<SetupTreeNodeVO> manageInitiativeNodeChildren = new ArrayList<SetupTreeNodeVO>();
			SetupTreeNodeVO manageInitiativeStatusNode = new SetupTreeNodeVO();
			// Child ids are the type's display name plus a fixed suffix; a display name of
			// Initiative gives "Initiative_pw_ms". The ids are therefore unique only as long as
			// display names are.
			manageInitiativeStatusNode.setId(initiativePortfolioBlogType.getDisplayName() + "_" + "pw_ms");
			manageInitiativeStatusNode.setText("Manage Status");
			
			manageInitiativeStatusNode.setDraggable(false);
			manageInitiativeStatusNode.setIconCls("tm_pm_state");
			manageInitiativeStatusNode.setLeaf(true);
			manageInitiativeStatusNode.setReqTypeDetaisMap(backlogTypeDetailsMap);
			
			manageInitiativeNodeChildren.add(manageInitiativeStatusNode);
			
			SetupTreeNodeVO manageInitiativeItemTypeNode = new SetupTreeNodeVO();
			manageInitiativeItemTypeNode.setId(initiativePortfolioBlogType.getDisplayName() + "_" + "pw_itm");
			manageInitiativeItemTypeNode.setText("Manage Item Type");
			manageInitiativeItemTypeNode.setDraggable(false);
			manageInitiativeItemTypeNode.setIconCls("tm_pm_type");
			manageInitiativeItemTypeNode.setLeaf(true);
			manageInitiativeItemTypeNode.setReqTypeDetaisMap(backlogTypeDetailsMap);
			manageInitiativeNodeChildren.add(manageInitiativeItemTypeNode);

			LOGGER.debug("manageInitiativeItemTypeNode: " + manageInitiativeItemTypeNode);
			
			estimateInputType = initiativePortfolioBlogType.getEstimateInputType();
			LOGGER.debug(" initiativePortfolioBlogType estimateInputType "+estimateInputType);
			// An optional leaf is added only when the input type is non-blank and equals "List Of
			// Values" exactly. The trim applies to the blank test alone, so " List Of Values" with
			// a leading space passes that test but adds no node.
			if(estimateInputType != null && !"".equals(estimateInputType.trim())) {
				if(estimateInputType.equals("List Of Values")) {
					SetupTreeNodeVO manageEstimateValuesNode = new SetupTreeNodeVO();
					manageEstimateValuesNode.setId(initiativePortfolioBlogType.getDisplayName() + "_" + "pw_est");
					manageEstimateValuesNode.setText("Manage Estimate Values");
					manageEstimateValuesNode.setDraggable(false);
					manageEstimateValuesNode.setIconCls("manage-backlog-estimate-values-cls");
					manageEstimateValuesNode.setLeaf(true);
					manageEstimateValuesNode.setReqTypeDetaisMap(backlogTypeDetailsMap);
					manageInitiativeNodeChildren.add(manageEstimateValuesNode);
				}
			}

			String businessValueInputType = initiativePortfolioBlogType.getBusinessValueInputType();
			LOGGER.debug("businessValueInputType "+businessValueInputType);
			// The business value and risk score leaves also require the type's name to equal
			// "Initiative" exactly, and the time criticality leaf requires it not to equal
			// "Story". Leaves that pass are appended in the order estimate, business value, risk
			// score, time criticality, and custom fields always comes last.
			if(initiativePortfolioBlogType.getName().equals("Initiative")) {
				if(businessValueInputType != null && !"".equals(businessValueInputType.trim())) {
					if(businessValueInputType.equals("List Of Values")) {
						SetupTreeNodeVO manageBusinessValuesNode = new SetupTreeNodeVO();
						manageBusinessValuesNode.setId(initiativePortfolioBlogType.getDisplayName() + "_" + "pw_bv");
						manageBusinessValuesNode.setText("Manage Business Values");
						manageBusinessValuesNode.setDraggable(false);
						manageBusinessValuesNode.setIconCls("mng-business-value-cls");
						manageBusinessValuesNode.setLeaf(true);
						manageBusinessValuesNode.setReqTypeDetaisMap(backlogTypeDetailsMap);
						manageInitiativeNodeChildren.add(manageBusinessValuesNode);
						LOGGER.debug("manageEstimateValuesNode: " + manageBusinessValuesNode);
					}
				}
			}
			
			String riskScoreInputType = initiativePortfolioBlogType.getRiskScoreInputType();
			LOGGER.debug("riskScoreInputType "+riskScoreInputType);
			if(initiativePortfolioBlogType.getName().equals("Initiative")) {
				if(riskScoreInputType != null && !"".equals(riskScoreInputType.trim())) {
					if(riskScoreInputType.equals("List Of Values")) {
						SetupTreeNodeVO manageRiskScoreValuesNode = new SetupTreeNodeVO();
						manageRiskScoreValuesNode.setId(initiativePortfolioBlogType.getDisplayName() + "_" + "pw_rsc");
						manageRiskScoreValuesNode.setText("Manage RiskScore Values");
						manageRiskScoreValuesNode.setDraggable(false);
						manageRiskScoreValuesNode.setIconCls("mng-risk-score-cls");
						manageRiskScoreValuesNode.setLeaf(true);
						manageRiskScoreValuesNode.setReqTypeDetaisMap(backlogTypeDetailsMap);
						manageInitiativeNodeChildren.add(manageRiskScoreValuesNode);
						LOGGER.debug("manageEstimateValuesNode: " + manageRiskScoreValuesNode);
					}
				}
			}
			
			String timeCriticalityInputType = initiativePortfolioBlogType.getTimeCriticalityInputType();
			LOGGER.debug("backlogTypeVO.getName() "+initiativePortfolioBlogType.getName());
			LOGGER.debug("timeCriticalityInputType "+timeCriticalityInputType);
			if(!initiativePortfolioBlogType.getName().equals("Story")) {
				if(timeCriticalityInputType != null && !"".equals(timeCriticalityInputType.trim())) {
					if(timeCriticalityInputType.equals("List Of Values")) {
						SetupTreeNodeVO manageTimeCriticalityValuesNode = new SetupTreeNodeVO();
						manageTimeCriticalityValuesNode.setId(initiativePortfolioBlogType.getDisplayName() + "_" + "pw_tcr");
						manageTimeCriticalityValuesNode.setText("Manage Time Criticality Values");
						manageTimeCriticalityValuesNode.setDraggable(false);
						manageTimeCriticalityValuesNode.setIconCls("manage-backlog-time-criticality-values-cls");
						manageTimeCriticalityValuesNode.setLeaf(true);
						manageTimeCriticalityValuesNode.setReqTypeDetaisMap(backlogTypeDetailsMap);
						manageInitiativeNodeChildren.add(manageTimeCriticalityValuesNode);
						LOGGER.debug("manageTimeCriticalityValuesNode: " + manageTimeCriticalityValuesNode);
					}
				}
			}
			
    		// manageCFNode is declared outside this branch and reassigned for each group. Each
    		// assignment creates a new node, so earlier groups keep their own custom fields leaf.
    		manageCFNode = new SetupTreeNodeVO();
    		manageCFNode.setId(initiativePortfolioBlogType.getDisplayName() + "_" + "pw_cf");
    		manageCFNode.setText("Manage Custom Fields");
    		manageCFNode.setDraggable(false);
    		manageCFNode.setIconCls("defect-custom-icon");
    		manageCFNode.setLeaf(true);
    		manageCFNode.setReqTypeDetaisMap(backlogTypeDetailsMap);
    		
    		manageInitiativeNodeChildren.add(manageCFNode);
    		
			manageInitiativeNode.setChildren(manageInitiativeNodeChildren);
			manageBacklogNodeChildren.add(manageInitiativeNode);
		}
		
		// The backlog types are fetched for the projectId argument. A null or empty result leaves
		// only the nodes built so far.
		BlogConfigurationServiceBeanImpl blogConfigurationServiceBeanImpl = new BlogConfigurationServiceBeanImpl();
		Collection<BacklogTypeVO> backlogTypeVOs = blogConfigurationServiceBeanImpl.handleGetBacklogTypes(session,
				projectId);
		String nodeText = null;

		if (backlogTypeVOs != null && !backlogTypeVOs.isEmpty()) {
			LOGGER.debug("No of backlogTypes: " + backlogTypeVOs.size());

			for (Iterator<BacklogTypeVO> iterator = backlogTypeVOs.iterator(); iterator
					.hasNext();) {
				BacklogTypeVO backlogTypeVO = iterator.next();

				// Initiative is skipped, ignoring case, in every mode, including plain workspace
				// setup where no Initiative group was built above.
				if ("Initiative".equalsIgnoreCase(backlogTypeVO.getName())) {
					continue;
				}

				// Feature gets a node for enterprise or domain setup, Story for enterprise or plain workspace setup
				if (!(isEnterpriseEdition
						&& "Feature".equalsIgnoreCase(backlogTypeVO.getName())
						|| isForDomainSetup
						&& "Feature".equalsIgnoreCase(backlogTypeVO.getName())
						|| isEnterpriseEdition
						&& "Story".equalsIgnoreCase(backlogTypeVO.getName())
						|| !isEnterpriseEdition && !isForDomainSetup
						&& "Story".equalsIgnoreCase(backlogTypeVO.getName())))
					continue;

				// The filter above ignores case in its name tests, while the "Story" checks below
				// are exact. A type named "story" therefore gets a group without the field
				// mappings leaf, and gets an estimate values leaf if its input type qualifies. A
				// fresh map is made for each type, so no two type groups are handed the same map
				// instance.
				backlogTypeDetailsMap = new HashMap();
				backlogTypeDetailsMap.put("id", backlogTypeVO.getId());
				backlogTypeDetailsMap.put("name", backlogTypeVO.getName());
				backlogTypeDetailsMap.put("displayName",
						backlogTypeVO.getDisplayName());
				backlogTypeDetailsMap.put("displayNamePlural",
						backlogTypeVO.getDisplayNamePlural());
				backlogTypeDetailsMap.put("icon", backlogTypeVO.getIcon());
				backlogTypeDetailsMap.put("estimateType",
						backlogTypeVO.getEstimateType());

				SetupTreeNodeVO manageBlogTypeNode = new SetupTreeNodeVO();
				nodeText = StestUtilities.stringConcat("Manage", " ",
						backlogTypeVO.getDisplayName());
				manageBlogTypeNode
						.setText("Manage " + backlogTypeVO.getDisplayName());
				manageBlogTypeNode.setDraggable(false);
				manageBlogTypeNode.setIconCls("user_add");
				manageBlogTypeNode.setLeaf(false);
				manageBlogTypeNode.setExpanded(false);
				manageBlogTypeNode.setExpandable(true);
				LOGGER.debug("manageBlogTypeNode: " + manageBlogTypeNode);

				List<SetupTreeNodeVO> manageBlogTypeNodeChildren = new ArrayList<SetupTreeNodeVO>();

				SetupTreeNodeVO manageStatusNode = new SetupTreeNodeVO();
				// Leaf ids follow the same display-name-plus-suffix pattern as the Initiative
				// group, but with mb_ suffixes instead of pw_.
				manageStatusNode.setId(backlogTypeVO.getDisplayName() + "_"
						+ "mb_ms");
				manageStatusNode.setText("Manage Status");
				manageStatusNode.setDraggable(false);
				manageStatusNode.setIconCls("tm_pm_state");
				manageStatusNode.setLeaf(true);
				manageStatusNode.setReqTypeDetaisMap(backlogTypeDetailsMap);

				manageBlogTypeNodeChildren.add(manageStatusNode);

				LOGGER.debug("manageStatusNode: " + manageStatusNode);

				SetupTreeNodeVO manageItemTypeNode = new SetupTreeNodeVO();
				manageItemTypeNode.setId(backlogTypeVO.getDisplayName() + "_"
						+ "mb_mt");
				manageItemTypeNode.setText("Manage Item Type");
				manageItemTypeNode.setDraggable(false);
				manageItemTypeNode.setIconCls("tm_pm_type");
				manageItemTypeNode.setLeaf(true);
				manageItemTypeNode.setReqTypeDetaisMap(backlogTypeDetailsMap);
				manageBlogTypeNodeChildren.add(manageItemTypeNode);

				LOGGER.debug("manageItemTypeNode: " + manageItemTypeNode);

				estimateInputType = backlogTypeVO.getEstimateInputType();
				LOGGER.debug("backlogTypeVO.getName() "
						+ backlogTypeVO.getName());
				LOGGER.debug("estimateInputType " + estimateInputType);
				// A type named exactly Story never gets an estimate values leaf. Other types get
				// one under the same non-blank, exact "List Of Values" rule as the Initiative
				// group.
				if (!backlogTypeVO.getName().equals("Story")) {
					if (estimateInputType != null
							&& !"".equals(estimateInputType.trim())) {
						if (estimateInputType.equals("List Of Values")) {
							SetupTreeNodeVO manageEstimateValuesNode = new SetupTreeNodeVO();
							manageEstimateValuesNode
									.setId(backlogTypeVO.getDisplayName() + "_"
											+ "mb_mev");
							manageEstimateValuesNode
									.setText("Manage Estimate Values");
							manageEstimateValuesNode.setDraggable(false);
							manageEstimateValuesNode
									.setIconCls("manage-backlog-estimate-values-cls");
							manageEstimateValuesNode.setLeaf(true);
							manageEstimateValuesNode
									.setReqTypeDetaisMap(backlogTypeDetailsMap);
							manageBlogTypeNodeChildren
									.add(manageEstimateValuesNode);
							LOGGER.debug("manageEstimateValuesNode: "
									+ manageEstimateValuesNode);
						}
					}
				}

				manageCFNode = new SetupTreeNodeVO();
				manageCFNode.setId(backlogTypeVO.getDisplayName() + "_"
						+ "mb_mcf");
				manageCFNode.setText("Manage Custom Fields");
				manageCFNode.setDraggable(false);
				manageCFNode.setIconCls("defect-custom-icon");
				manageCFNode.setLeaf(true);
				manageCFNode.setReqTypeDetaisMap(backlogTypeDetailsMap);

				manageBlogTypeNodeChildren.add(manageCFNode);

				LOGGER.debug("manageCFNode: " + manageCFNode);

				// Only a type named exactly Story gets the field mappings leaf, and only when the
				// defect module flag is true. Its id is the fixed "defectFieldMappingId", without
				// the display-name prefix the other leaves use.
				if (backlogTypeVO.getName().equals("Story")) {
					if (isDefectModuleAvailable) {
						SetupTreeNodeVO defectStoryNode = new SetupTreeNodeVO();
						defectStoryNode.setId("defectFieldMappingId");
						defectStoryNode.setText("Manage Field Mappings");
						defectStoryNode.setDraggable(false);
						defectStoryNode.setIconCls("go-getsprint");
						defectStoryNode.setLeaf(true);
						defectStoryNode.setReqTypeDetaisMap(backlogTypeDetailsMap);
						manageBlogTypeNodeChildren.add(defectStoryNode);
						
						LOGGER.debug("defectStoryNode: " + defectStoryNode);
					}
				}

				LOGGER.debug("add blogType: " + backlogTypeVO.getName());

				// The child list is attached once it is complete, and the group is then appended
				// to the backlog node's child list.
				manageBlogTypeNode.setChildren(manageBlogTypeNodeChildren);

				manageBacklogNodeChildren.add(manageBlogTypeNode);
			}
		}
		/////////////////////////Manage Backlog Children Nodes - End/////////////////////////

		manageBacklogNode.setChildren(manageBacklogNodeChildren);
	}
	
	/**
	 * Returns, under "entityList", a list of two-element lists (id, then display name), one for
	 * each backlog type that BacklogTypeFactory returns for the project. When there are none, the
	 * result is an empty list rather than null, unlike backlogTypesList in beforeHomePageLoad.
	 */
	public static HandlerOutput getBacklogType(EventInput ei) throws StestException, Throwable 
	{
		LOGGER.startMethodInstrument("BacklogEventController", "getBacklogType");
		HandlerOutput handlerOutput = new HandlerOutput();
		try{
			Session session = ei.getSession();
			
			Long projectId = (Long)ei.getInputData("initial-data", "projectId");
			
			List list = new ArrayList();
			List tempList = new ArrayList();
			Collection entityList = BacklogTypeFactory.getProjectBacklogTypes(session, projectId);
			if(entityList != null && !entityList.isEmpty()){
				Iterator itr = entityList.iterator();
				BacklogType bType = null;
				while(itr.hasNext()){
					// Each element of the collection is cast to BacklogType, so any other element
					// type throws ClassCastException.
					bType = (BacklogType)itr.next();
					// A fresh inner list is needed for each type because the outer list stores
					// whatever tempList refers to; reusing one list would make every entry the
					// same object.
					tempList = new ArrayList();
					tempList.add(bType.getId());
					tempList.add(bType.getDisplayName());
					list.add(tempList);
				}
			}
			
			handlerOutput.putData("entityList", list);
			
		}
		catch(Throwable th)
		{
			LOGGER.debug("exception occured in getBacklogType");
			LOGGER.printStackTrace(th);
			throw th;
		}
		finally
		{
			LOGGER.endMethodInstrument("BacklogEventController", "getBacklogType");
		}
		
		return handlerOutput;
	}
	
	/**
	 * Looks up the backlog type named Feature through findFeatureByName, which is given only the
	 * session and the name. It returns, under "entityList", at most one three-element list: id,
	 * display name and the owning project's id. Its instrumentation and error messages carry the
	 * getBacklogType label, so log entries from the two methods look alike.
	 */
	public static HandlerOutput getBacklogTypeFeature(EventInput ei) throws StestException, Throwable 
	{
		LOGGER.startMethodInstrument("BacklogEventController", "getBacklogType");
		HandlerOutput handlerOutput = new HandlerOutput();
		try{
			Session session = ei.getSession();
			
			Long projectId = (Long)ei.getInputData("initial-data", "projectId");
			
			List list = new ArrayList();
			List tempList = new ArrayList();
			BacklogType bType = BacklogTypeFactory.findFeatureByName(session, "Feature");
			if(bType!=null){
				tempList.add(bType.getId());
				tempList.add(bType.getDisplayName());
				tempList.add(bType.getProject().getId());
				list.add(tempList);
			}
			
			handlerOutput.putData("entityList", list);
			
		}
		catch(Throwable th)
		{
			LOGGER.debug("exception occured in getBacklogType");
			LOGGER.printStackTrace(th);
			throw th;
		}
		finally
		{
			LOGGER.endMethodInstrument("BacklogEventController", "getBacklogType");
		}
		
		return handlerOutput;
	}
	
	/**
	 * Returns null instead of a HandlerOutput, so this hook gives its caller no output data.
	 */
	public static HandlerOutput afterType(EventInput ei) throws StestException {
	
		return null;
	}
}
