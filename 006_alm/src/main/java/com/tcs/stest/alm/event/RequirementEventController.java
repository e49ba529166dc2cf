/*
 * Extends the setup navigation tree before it loads, editing the node lists it receives through
 * the event in place and returning the same top-level list. beforeSetupTreeLoad first finds the
 * workspace setup children and the requirement configuration node. It then adds one configuration
 * node per requirement type fetched from ReqConfigurationServiceBeanImpl, an optional source-code
 * issue branch, and, for non-enterprise editions with the feature module, a backlog branch built
 * by getManageBacklogNode and handed to BacklogEventController. Insert positions come from indices
 * found during the scans, so the order of these steps decides where later nodes land.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.service.ReqConfigurationServiceBeanImpl;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.req.RequirementTypeVO;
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

import org.hibernate.Session;

public class RequirementEventController {

	private static final StestLogger LOGGER = StestLogger.getLogger(RequirementEventController.class.getName());

	/**
	 * Reads all inputs from the initial-data section of the event. isEnterpriseEdition and
	 * isFeatureModule are unboxed on every call, and isBacklog whenever a requirement type is
	 * processed, so a null in any of them throws NullPointerException. A null ProjectId skips both
	 * the requirement-type and the issue branches. Any Throwable is logged and rethrown, and the
	 * instrumentation end is recorded in finally on both paths.
	 */
	public static HandlerOutput beforeSetupTreeLoad(EventInput ei) throws StestException, Throwable {
		StestLogger.startMethodInstrument("RequirementEventController", "beforeSetupTreeLoad");

		HandlerOutput handlerOutput = new HandlerOutput();

		try {
			ArrayList<SetupTreeNodeVO> treeNodeVOs = null;
			Session session = ei.getSession();
			// This list is modified in place and the same reference is put into the output, so
			// callers holding it see the added nodes.
			treeNodeVOs = (ArrayList) ei.getInputData("initial-data", "treeNodeVOs");
			Long ProjectId = (Long) ei.getInputData("initial-data", "ProjectId");

			Boolean isBacklog = (Boolean) ei.getInputData("initial-data", "isBacklog");
			Boolean isDefectModuleAvailable = (Boolean) ei.getInputData("initial-data", "isDefectModuleAvailable");
			Boolean isFeatureModule = (Boolean) ei.getInputData("initial-data", "isFeatureModule");
			Boolean isEnterpriseEdition = (Boolean) ei.getInputData("initial-data", "isEnterpriseEdition");
			LOGGER.debug("isEnterpriseEdition " + isEnterpriseEdition + " isBacklog " + isBacklog + " isFeatureModule " + isFeatureModule);
			SetupTreeNodeVO manageRequirementNode = null;
			SetupTreeNodeVO manageMainType = null;
			SetupTreeNodeVO manageSubType = null;
			LOGGER.debug("treeNodeVOs.size(): " + treeNodeVOs.size());
			// Stays 0 when no ws-mng-defect node is seen before the scan stops, which later puts
			// the issue node at index 2.
			int manageDefectNodeIndex = 0;
			// Later holds the workspace setup child list itself, not a copy, so the add calls
			// below change the tree. If no workspace node is found, it stays this empty local
			// list.
			List<SetupTreeNodeVO> childTreeNodeVOs = new ArrayList<>();
			for (int i = 0; i < treeNodeVOs.size(); i++) {
				SetupTreeNodeVO treeNodeVO = treeNodeVOs.get(i);
				LOGGER.debug("Node Text: " + treeNodeVO.getText());
				// Only a workspace node that has children is scanned; if several match, the
				// children of the last one are kept.
				if (treeNodeVO.getId().equals("worspace_setup") && treeNodeVO.getChildren() != null) {
					childTreeNodeVOs = treeNodeVO.getChildren();
					for (int j = 0; j < childTreeNodeVOs.size(); j++) {
						SetupTreeNodeVO childTreeNodeVO = childTreeNodeVOs.get(j);
						LOGGER.debug(" child id===" + childTreeNodeVO.getId());
						LOGGER.debug("child text======" + childTreeNodeVO.getText());
						// The defect index is recorded only for children up to and including the
						// Manage Requirement node, because the break below ends the scan there.
						if (childTreeNodeVO.getId().equals("ws-mng-defect")) {
							manageDefectNodeIndex = j;
						}
						if (childTreeNodeVO.getText().equals("Manage Requirement")) {
							manageRequirementNode = childTreeNodeVO;
							break;
						}
					}

				}
			}
			LOGGER.debug("manageRequirementNode: " + manageRequirementNode);
			// Both values are needed: the project scopes the type lookup, and the requirement node
			// supplies the two type containers.
			if (ProjectId != null && manageRequirementNode != null) {
				LOGGER.debug("Came here.. ");
				List<SetupTreeNodeVO> subTreeNodeVOs = manageRequirementNode.getChildren();

				LOGGER.debug("Size of ManageReqNode" + subTreeNodeVOs.size());
				for (int j = 0; j < subTreeNodeVOs.size(); j++) {
					SetupTreeNodeVO subTreeNodeVO = subTreeNodeVOs.get(j);
					if (subTreeNodeVO.getText().equals("Manage Requirement Type")) {
						// Made expandable so the type nodes added below can be opened. The size
						// log requires this node's children list to be non-null, and main types
						// are later added to that same list.
						subTreeNodeVO.setExpandable(true);
						manageMainType = subTreeNodeVO;
						LOGGER.debug("Size of ManageMainReqTypeNode" + manageMainType.getChildren().size());
						break;
					}
				}

				for (int k = 0; k < subTreeNodeVOs.size(); k++) {
					SetupTreeNodeVO subTreeNodeVO = subTreeNodeVOs.get(k);
					LOGGER.debug("Node Names are " + subTreeNodeVO.getText());
					// Stays null if absent, in which case subtype nodes are not attached under any
					// container.
					if (subTreeNodeVO.getText().equals("Manage Child Requirement Type")) {
						manageSubType = subTreeNodeVO;
						LOGGER.debug("Size of ManageSubReqTypeNode" + manageSubType.getChildren().size());
						break;
					}

				}
				RequirementQueryVO reqQueryVO = new RequirementQueryVO();

				// Only element 0 of the returned list is used, as the collection of requirement
				// types; the false flag and the empty query object are passed to the service as
				// given.
				List RequirememtsData = (List) new ReqConfigurationServiceBeanImpl().handleGetRequirementTypes(session, ProjectId, false, reqQueryVO, null);
				Collection<RequirementTypeVO> reqTypeVOs = (Collection<RequirementTypeVO>) RequirememtsData.get(0);
				LOGGER.debug("reqTypeVOs: " + reqTypeVOs);

				if (reqTypeVOs != null && !reqTypeVOs.isEmpty()) {
					LOGGER.debug("No of reqTypes: " + reqTypeVOs.size());
					Iterator iterator = reqTypeVOs.iterator();
					while (iterator.hasNext()) {
						RequirementTypeVO requirementTypeVO = (RequirementTypeVO) iterator.next();
						// One map per type, shared by reference among all leaf nodes of that type,
						// so each leaf carries the type's id, names, id key and icon.
						HashMap reqTypeDetailsMap = new HashMap();
						reqTypeDetailsMap.put("id", requirementTypeVO.getId());
						reqTypeDetailsMap.put("displayName", requirementTypeVO.getDisplayName());
						reqTypeDetailsMap.put("displayNamePlural", requirementTypeVO.getDisplayNamePlural());
						reqTypeDetailsMap.put("reqIdKey", requirementTypeVO.getReqIdKey());
						reqTypeDetailsMap.put("icon", requirementTypeVO.getIcon());
						LOGGER.debug("Value of subTypeFlag of each node" + requirementTypeVO.getIsSubType());
						SetupTreeNodeVO manageReqTypeNode = new SetupTreeNodeVO();
						manageReqTypeNode.setText("Manage " + requirementTypeVO.getDisplayName());

						manageReqTypeNode.setDraggable(false);
						manageReqTypeNode.setIconCls("user_add");
						manageReqTypeNode.setLeaf(false);
						manageReqTypeNode.setExpanded(false);
						manageReqTypeNode.setExpandable(true);

						// Children are built in a fixed order: Priority, Status for top-level
						// types only, Custom Fields, then either the backlog set or the
						// non-backlog set. For example, a top-level type in a non-backlog project
						// gets six leaves, and a subtype in the same project gets three.
						List<SetupTreeNodeVO> manageReqTypeNodeChildren = new ArrayList<SetupTreeNodeVO>();
						SetupTreeNodeVO managePriorityNode = new SetupTreeNodeVO();
						// Leaf ids join the type's name and a fixed suffix. For example, a type
						// named Story gives Story_mr_mp, so each type's leaves get distinct ids.
						managePriorityNode.setId(requirementTypeVO.getName() + "_" + "mr_mp");
						managePriorityNode.setText("Manage Priority");
						managePriorityNode.setDraggable(false);
						managePriorityNode.setIconCls("tm_pm_priority");
						managePriorityNode.setLeaf(true);
						managePriorityNode.setReqTypeDetaisMap(reqTypeDetailsMap);
						manageReqTypeNodeChildren.add(managePriorityNode);

						// As sub requirements dont have status
						if (!requirementTypeVO.getIsSubType()) {
							SetupTreeNodeVO manageStatusNode = new SetupTreeNodeVO();
							manageStatusNode.setId(requirementTypeVO.getName() + "_" + "mr_ms");
							manageStatusNode.setText("Manage Status");
							manageStatusNode.setDraggable(false);
							manageStatusNode.setIconCls("tm_pm_state");
							manageStatusNode.setLeaf(true);
							manageStatusNode.setReqTypeDetaisMap(reqTypeDetailsMap);
							manageReqTypeNodeChildren.add(manageStatusNode);
						}
						SetupTreeNodeVO manageCFNode = new SetupTreeNodeVO();
						manageCFNode.setId(requirementTypeVO.getName() + "_" + "mr_mcf");
						manageCFNode.setText("Manage Custom Fields");
						manageCFNode.setDraggable(false);
						manageCFNode.setIconCls("defect-custom-icon");
						manageCFNode.setLeaf(true);
						manageCFNode.setReqTypeDetaisMap(reqTypeDetailsMap);
						manageReqTypeNodeChildren.add(manageCFNode);

						// In backlog mode no template or filter leaves are offered. The mapping
						// leaf is added only when the defect module is present, and its id is the
						// same for every type.
						if (isBacklog) {
							if (isDefectModuleAvailable) {
								SetupTreeNodeVO defectStoryNode = new SetupTreeNodeVO();
								defectStoryNode.setId("defectFieldMappingId");
								defectStoryNode.setText("Manage Field Mappings");
								defectStoryNode.setDraggable(false);
								defectStoryNode.setIconCls("defect_field_mapping");
								defectStoryNode.setLeaf(true);
								defectStoryNode.setReqTypeDetaisMap(reqTypeDetailsMap);
								manageReqTypeNodeChildren.add(defectStoryNode);
							}
						} else {
							SetupTreeNodeVO manageTemplateNode = new SetupTreeNodeVO();
							manageTemplateNode.setId(requirementTypeVO.getName() + "_" + "mr_mt");
							manageTemplateNode.setText("Manage Template");
							manageTemplateNode.setDraggable(false);
							manageTemplateNode.setIconCls("tm_pm_template");
							manageTemplateNode.setLeaf(true);
							manageTemplateNode.setReqTypeDetaisMap(reqTypeDetailsMap);
							manageReqTypeNodeChildren.add(manageTemplateNode);

							if (!requirementTypeVO.getIsSubType()) {
								SetupTreeNodeVO manageUFNode = new SetupTreeNodeVO();
								manageUFNode.setId(requirementTypeVO.getName() + "_" + "mr_muf");
								manageUFNode.setText("Manage User Filters");
								manageUFNode.setDraggable(false);
								manageUFNode.setIconCls("tm_user_filter");
								manageUFNode.setLeaf(true);
								manageUFNode.setReqTypeDetaisMap(reqTypeDetailsMap);
								manageReqTypeNodeChildren.add(manageUFNode);

								SetupTreeNodeVO manageGFNode = new SetupTreeNodeVO();
								manageGFNode.setId(requirementTypeVO.getName() + "_" + "mr_mgf");
								manageGFNode.setText("Manage Group Filters");
								manageGFNode.setDraggable(false);
								manageGFNode.setIconCls("review-icon");
								manageGFNode.setLeaf(true);
								manageGFNode.setReqTypeDetaisMap(reqTypeDetailsMap);
								manageReqTypeNodeChildren.add(manageGFNode);
							}
						}
						manageReqTypeNode.setChildren(manageReqTypeNodeChildren);

						// In backlog mode the same node object is placed among the workspace
						// children as well as under its type container below, so it appears in two
						// places.
						if (isBacklog) {
							LOGGER.debug("Adding Manage Backlog Node.. ");
							// Insert right after the collaboration node (or at the end if absent)
							int i;
							for (i = 0; i < childTreeNodeVOs.size(); i++) {
								SetupTreeNodeVO treeNodeVO = childTreeNodeVOs.get(i);
								if (treeNodeVO.getId().equals("ws-mng-collaboration")) {
									break;
								}
							}
							// If the collaboration node is absent, i ends equal to size and min
							// keeps the index at size, which appends. If the node sits at index 3,
							// the new node goes to index 4. Each type goes right after the
							// collaboration node, so later types end up ahead of earlier ones.
							childTreeNodeVOs.add(Math.min(i + 1, childTreeNodeVOs.size()), manageReqTypeNode);
						}
						// Top-level types go under Manage Requirement Type and subtypes under
						// Manage Child Requirement Type; when the matching container is missing,
						// the node is not added to that branch.
						if (!requirementTypeVO.getIsSubType()) {
							if (manageMainType != null) {
								manageMainType.getChildren().add(manageReqTypeNode);
							}
						} else {
							if (manageSubType != null) {
								manageSubType.getChildren().add(manageReqTypeNode);
							}
						}

					}
				}
			}
			LOGGER.debug("Adding Manage Issue node after defect index .. " + manageDefectNodeIndex);

			// Built on every call, but inserted only when a project is given and the source code
			// module is available.
			SetupTreeNodeVO manageIssueNode = new SetupTreeNodeVO();
			manageIssueNode.setText("Manage Issue");
			manageIssueNode.setId("ws-mng-issue");
			manageIssueNode.setDraggable(false);
			manageIssueNode.setIconCls("user_add");
			manageIssueNode.setExpanded(false);
			manageIssueNode.setExpandable(true);
			manageIssueNode.setLeaf(false);

			List<SetupTreeNodeVO> subTreeNodeVOs = new ArrayList<SetupTreeNodeVO>();
			manageIssueNode.setChildren(subTreeNodeVOs);
			
			if (ProjectId != null && manageIssueNode != null) {
				boolean isCodeModule = BaseUtilities.isSourcecodeModuleAvailable(session, ProjectId);
				// The issue node goes in at the defect index plus 2, counted in the workspace list
				// as it stands after any backlog inserts; for example, a defect node at 3 gives
				// index 5. With no workspace node found, the list is empty and this insert throws
				// IndexOutOfBoundsException.
				if(isCodeModule){
					
					// Adding manage issue nodes
					childTreeNodeVOs.add(manageDefectNodeIndex + 2, manageIssueNode);
					
					SetupTreeNodeVO manageIssueTypeNode = new SetupTreeNodeVO();
					manageIssueTypeNode.setText("Manage Sourcecode Issue");
					manageIssueTypeNode.setDraggable(false);
					manageIssueTypeNode.setIconCls("user_add");
					manageIssueTypeNode.setLeaf(false);
					manageIssueTypeNode.setExpanded(false);
					manageIssueTypeNode.setExpandable(true);

					List<SetupTreeNodeVO> manageIssueNodeChildren = new ArrayList<SetupTreeNodeVO>();

					// The five leaves use fixed ids with a -2 suffix, so they are the same for
					// every project.
					SetupTreeNodeVO manageIssueStatusNode = new SetupTreeNodeVO();
					manageIssueStatusNode.setText("Manage Status");
					manageIssueStatusNode.setId("mi_ms" + "-2");
					manageIssueStatusNode.setDraggable(false);
					manageIssueStatusNode.setIconCls("tm_pm_state");
					manageIssueStatusNode.setLeaf(true);
					manageIssueNodeChildren.add(manageIssueStatusNode);

					SetupTreeNodeVO manageIssuePriorityNode = new SetupTreeNodeVO();
					manageIssuePriorityNode.setText("Manage Priority");
					manageIssuePriorityNode.setId("mi_mp" + "-2");
					manageIssuePriorityNode.setDraggable(false);
					manageIssuePriorityNode.setIconCls("tm_pm_priority");
					manageIssuePriorityNode.setLeaf(true);
					manageIssueNodeChildren.add(manageIssuePriorityNode);

					SetupTreeNodeVO manageIssueSeverityNode = new SetupTreeNodeVO();
					manageIssueSeverityNode.setText("Manage Severity");
					manageIssueSeverityNode.setId("mi_msv" + "-2");
					manageIssueSeverityNode.setDraggable(false);
					manageIssueSeverityNode.setIconCls("tm_pm_severity");
					manageIssueSeverityNode.setLeaf(true);
					manageIssueNodeChildren.add(manageIssueSeverityNode);

					SetupTreeNodeVO manageIssueTypesNode = new SetupTreeNodeVO();
					manageIssueTypesNode.setText("Manage Type");
					manageIssueTypesNode.setId("mi_mt" + "-2");
					manageIssueTypesNode.setDraggable(false);
					manageIssueTypesNode.setIconCls("tm_pm_type");
					manageIssueTypesNode.setLeaf(true);
					manageIssueNodeChildren.add(manageIssueTypesNode);

					SetupTreeNodeVO manageIssueCustomFieldsNode = new SetupTreeNodeVO();
					manageIssueCustomFieldsNode.setText("Manage Custom Fields");
					manageIssueCustomFieldsNode.setId("mi_mcf" + "-2");
					manageIssueCustomFieldsNode.setDraggable(false);
					manageIssueCustomFieldsNode.setIconCls("defect-custom-icon");
					manageIssueCustomFieldsNode.setLeaf(true);
					manageIssueNodeChildren.add(manageIssueCustomFieldsNode);

					manageIssueTypeNode.setChildren(manageIssueNodeChildren);
					
					manageIssueNode.getChildren().add(manageIssueTypeNode);
					
				}
			}
			
			// Manage Backlog node for non-enterprise editions with the feature module
			if ( !isEnterpriseEdition && isFeatureModule) {
				// Stays 0 when mw_mcf is missing or sits at index 0, and in either case the
				// backlog node goes in at index 1. The break fires only once a nonzero index has
				// been found.
				Integer manageWorkspaceCustomFieldsNodeIndex =0;
				for (int j = 0; j < treeNodeVOs.size(); j++) {
					SetupTreeNodeVO treeNodeVO = treeNodeVOs.get(j);
					LOGGER.debug("Node Text: " + treeNodeVO.getText());
					if (treeNodeVO.getId().equals("global_setup") && treeNodeVO.getChildren() != null) {
						// Reassigned here, so the insertion below targets the global setup
						// children when that node exists; otherwise it still targets the workspace
						// list found earlier.
						childTreeNodeVOs = treeNodeVO.getChildren();
						LOGGER.debug("childTreeNodeVOs.size(): " + childTreeNodeVOs.size());
						for (int i = 0; i < childTreeNodeVOs.size(); i++) {
							SetupTreeNodeVO childTreeNodeVO = childTreeNodeVOs.get(i);
							if (childTreeNodeVO.getId().equals("mw_mcf")) {
								manageWorkspaceCustomFieldsNodeIndex = i;
							}
							if (manageWorkspaceCustomFieldsNodeIndex!=0) {
								break;
							}
						}

					}
				}
				
				SetupTreeNodeVO manageBacklogNode = getManageBacklogNode();
				// For example, mw_mcf at index 4 places the backlog node at 5, directly after it;
				// the insert needs at least one existing child.
				childTreeNodeVOs.add(manageWorkspaceCustomFieldsNodeIndex+1, manageBacklogNode);
				boolean isForDomainSetup = true;

				// The node is already in the tree when handed over, so anything added to it there
				// shows in the output without another insert; isForDomainSetup is passed as true.
				BacklogEventController.addBacklogTypeNodesToManageBacklogTypeNode(session, manageBacklogNode, isEnterpriseEdition, isDefectModuleAvailable, ProjectId, isForDomainSetup);

			}

			handlerOutput.putData("treeNodeVOs", treeNodeVOs);
		} catch (Throwable th) {
			LOGGER.debug("exception occured in beforeSetupTreeLoad");
			LOGGER.printStackTrace(th);
			throw th;
		} finally {
			StestLogger.endMethodInstrument("RequirementEventController", "beforeSetupTreeLoad");
		}

		return handlerOutput;
	}
	/**
	 * Returns a new collapsed, expandable branch node, setting no id and no children; callers
	 * insert it and fill it.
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
	 * The on phase does no work and returns an empty output.
	 */
	public static HandlerOutput onSetupTreeLoad(EventInput ei) throws StestException {
		HandlerOutput handlerOutput = new HandlerOutput();
		return handlerOutput;

	}

	/**
	 * The after phase also does no work and returns an empty output.
	 */
	public static HandlerOutput afterSetupTreeLoad(EventInput ei) throws StestException {
		HandlerOutput handlerOutput = new HandlerOutput();
		return handlerOutput;

	}
}
