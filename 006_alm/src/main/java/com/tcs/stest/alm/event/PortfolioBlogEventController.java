/*
 * Answers portfolio setup and home-page events by reading values from an EventInput, querying a
 * project's portfolio backlog types through the service bean or the type factory, and returning
 * results in a HandlerOutput. The before-home-page handler flattens each backlog type into a
 * positional row. The before-setup-tree handler edits the setup tree it is given, inserting a
 * Manage Value Stream group, any Theme type node and a rebuilt Manage Backlog group under the
 * portfolio setup node. getBacklogTypeNodeVO builds the per-type subtree that both tree paths
 * share. The lookup handlers return id and display-name rows, and the remaining handlers return
 * fixed or empty output.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.service.PortfolioBlogServiceBeanImpl;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogTypeVO;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.SetupTreeNodeVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;

/**
 * Every member is static, so handlers keep no state between calls; each takes its session and
 * input data from the EventInput it is passed.
 */
public class PortfolioBlogEventController {
	/**
	 * One logger shared by all handlers for debug text and stack traces.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(BacklogEventController.class.getName());

	/**
	 * Reads projectId from the "initial-data" group, loads that project's portfolio backlog types
	 * and puts one row per type under "portfolioBlogTypeList". Instrumentation is started before
	 * the try and ended in the finally block, so it is closed whether the body returns or throws;
	 * any Throwable is logged and rethrown unchanged.
	 */
	public static HandlerOutput beforeHomePageLoad(EventInput ei)
			throws StestException, Throwable {
		StestLogger.startMethodInstrument(
				"BacklogEventController", "beforeHomePageLoad");

		HandlerOutput handlerOutput = new HandlerOutput();

		try {
			Session session = ei.getSession();
			// Stays null when the service returns null or an empty collection, so in that case the
			// output key holds null rather than an empty list.
			List portfolioBlogTypeList = null;

			Long projectId = (Long) ei
					.getInputData("initial-data", "projectId");

			Collection backlogTypeVOs = new PortfolioBlogServiceBeanImpl()
					.handleGetPortfolioBlogTypes(session, projectId, false,
							false);

			if ((backlogTypeVOs != null) && (!backlogTypeVOs.isEmpty())) {
				LOGGER.debug(
						"No of backlogTypes: "
								+ backlogTypeVOs.size());
				portfolioBlogTypeList = new ArrayList(
						backlogTypeVOs.size());

				Iterator iterator = backlogTypeVOs.iterator();

				while (iterator.hasNext()) {
					PortfolioBlogTypeVO backlogTypeVO = (PortfolioBlogTypeVO) iterator
							.next();

					// Each row is an untyped list of nineteen values with no keys: index 0 is the
					// id, 4 the leaf flag, 17 the icon and 18 the child type id, with units, type
					// and input type for estimate, business value, risk score and time criticality
					// in between. Since position is the only thing that tells the values apart,
					// adding or reordering an entry shifts every later index.
					ArrayList backlogType = new ArrayList();

					backlogType.add(backlogTypeVO.getId());
					backlogType.add(backlogTypeVO.getName());
					backlogType.add(backlogTypeVO.getDisplayName());
					backlogType.add(backlogTypeVO.getDisplayNamePlural());
					backlogType.add(backlogTypeVO.getIsLeaf());
					backlogType.add(backlogTypeVO.getEstimateUnits());
					backlogType.add(backlogTypeVO.getEstimateType());
					backlogType.add(backlogTypeVO.getEstimateInputType());
					backlogType.add(backlogTypeVO.getBusinessValueUnits());
					backlogType.add(backlogTypeVO.getBusinessValueType());
					backlogType.add(backlogTypeVO.getBusinessValueInputType());
					backlogType.add(backlogTypeVO.getRiskScoreUnits());
					backlogType.add(backlogTypeVO.getRiskScoreType());
					backlogType.add(backlogTypeVO.getRiskScoreInputType());
					backlogType.add(backlogTypeVO.getTimeCriticalityUnits());
					backlogType.add(backlogTypeVO.getTimeCriticalityType());
					backlogType.add(backlogTypeVO
							.getTimeCriticalityInputType());
					backlogType.add(backlogTypeVO.getIcon());
					backlogType.add(backlogTypeVO.getChildBlogTypeId());

					LOGGER.debug(
							"add blogType: " + backlogTypeVO.getName());

					portfolioBlogTypeList.add(backlogType);
				}
			}

			handlerOutput.putData("portfolioBlogTypeList", portfolioBlogTypeList);
		} catch (Throwable th) {
			LOGGER.debug("exception occured in beforeHomePageLoad");
			LOGGER.printStackTrace(th);
			throw th;
		} finally {
			StestLogger.endMethodInstrument(
					"BacklogEventController",
					"beforeHomePageLoad");
		}

		return handlerOutput;
	}

	/**
	 * Does no work and returns an empty HandlerOutput.
	 */
	public static HandlerOutput onHomePageLoad(EventInput ei)
			throws StestException {
		LOGGER.debug("");

		HandlerOutput handlerOutput = new HandlerOutput();

		return handlerOutput;
	}

	/**
	 * Does no work and returns an empty HandlerOutput.
	 */
	public static HandlerOutput afterHomePageLoad(EventInput ei)
			throws StestException {
		LOGGER.debug("");

		HandlerOutput handlerOutput = new HandlerOutput();

		return handlerOutput;
	}

	/**
	 * Edits the setup tree passed in under "treeNodeVOs" and returns that same list under the same
	 * key. The project id is read here under "ProjectId", with a capital P, unlike the home-page
	 * handler. New nodes go into the children of the node whose id is "portfolio_setup", placed
	 * relative to its "ws-mng-demand" child: Manage Value Stream, then each Theme type, then
	 * Manage Backlog holding every other type.
	 */
	public static HandlerOutput beforeSetupTreeLoad(EventInput ei)
			throws StestException, Throwable {
		StestLogger.startMethodInstrument(
				"BacklogEventController", "beforeSetupTreeLoad");

		HandlerOutput handlerOutput = new HandlerOutput();

		try {
			ArrayList<SetupTreeNodeVO> treeNodeVOs = null;
			
			Session session = ei.getSession();

			treeNodeVOs = (ArrayList) ei.getInputData("initial-data",
					"treeNodeVOs");
			Long projectId = (Long) ei
					.getInputData("initial-data", "ProjectId");

			LOGGER.debug("treeNodeVOs.size(): "
					+ treeNodeVOs.size());

			// Replaced by the portfolio_setup node's child list when one is found; all later
			// inserts go into this list.
			List<SetupTreeNodeVO> childTreeNodeVOs = new ArrayList();
		

			int manageDemandNodeIndex = 0;
			
			SetupTreeNodeVO treeNodeVO;
			SetupTreeNodeVO childTreeNodeVO;

			for (int j = 0; j < treeNodeVOs.size(); j++) {
				treeNodeVO = treeNodeVOs.get(j);
				LOGGER.debug("Node Text: "
						+ treeNodeVO.getText());
				// The children null check keeps the inner loop from dereferencing a missing list;
				// nodes with other ids are only logged.
				if ((treeNodeVO.getId().equals("portfolio_setup")) && (treeNodeVO.getChildren() != null)) {
					childTreeNodeVOs = treeNodeVO.getChildren();
					LOGGER.debug("childTreeNodeVOs.size(): "
								+ childTreeNodeVOs.size());
					for (int i = 0; i < childTreeNodeVOs.size(); i++) {
						childTreeNodeVO = childTreeNodeVOs.get(i);
						if (childTreeNodeVO.getId().equals("ws-mng-demand")) {
							manageDemandNodeIndex = i;
						}
						// An existing child titled "Manage Backlog" is removed here because the
						// method adds a freshly built Manage Backlog node further down.
						if(childTreeNodeVO.getText().equals("Manage Backlog")) {
							childTreeNodeVOs.remove(childTreeNodeVO);
						}
						// The scan stops in the same iteration that records the demand node at a
						// non-zero index. A demand node at index 0, or no demand node at all,
						// leaves the index at 0, so the scan runs to the end and the value stream
						// node goes in at index 1.
						if (manageDemandNodeIndex != 0) {
							break;
						} 
					}
				}
			} 
		
		Integer manageValueStreamNodeIndex = 0;
	
		// Example: with "ws-mng-demand" at index 2, Manage Value Stream goes in at 3, Theme nodes
		// at 4, and Manage Backlog at 4 plus the number of Theme types.
		manageValueStreamNodeIndex = manageDemandNodeIndex + 1;
		
		// Parent group with a single leaf child for value stream custom fields; it is created
		// expandable but collapsed.
		SetupTreeNodeVO manageValueStreamParentNode = new SetupTreeNodeVO();
		manageValueStreamParentNode.setText("Manage Value Stream");
		manageValueStreamParentNode.setDraggable(false);
		manageValueStreamParentNode.setId("mw-mvs-p");
		manageValueStreamParentNode.setIconCls("user_add");
		manageValueStreamParentNode.setLeaf(false);
		manageValueStreamParentNode.setExpanded(false);
		manageValueStreamParentNode.setExpandable(true);
			
		List<SetupTreeNodeVO> manageValueStreamNodeChildren = new ArrayList<SetupTreeNodeVO>();
		
		SetupTreeNodeVO manageValueStreamCustFieldsNode = new SetupTreeNodeVO();
		manageValueStreamCustFieldsNode.setText("Manage Custom Fields");
		manageValueStreamCustFieldsNode.setDraggable(false);
		manageValueStreamCustFieldsNode.setId("mw-mvs-cf");
		manageValueStreamCustFieldsNode.setIconCls("defect-custom-icon");
		manageValueStreamCustFieldsNode.setLeaf(true);
		manageValueStreamCustFieldsNode.setExpanded(false);
		manageValueStreamCustFieldsNode.setExpandable(false);
		manageValueStreamNodeChildren.add(manageValueStreamCustFieldsNode);

		manageValueStreamParentNode.setChildren(manageValueStreamNodeChildren);
		childTreeNodeVOs.add(manageValueStreamNodeIndex.intValue(),
				manageValueStreamParentNode);
		
		// Both start one past the value stream node; only manageBacklogNodeIndex moves, so every
		// Theme node is inserted at the same index.
		Integer manageThemePortfolioBlogTypeNodeIndex = manageValueStreamNodeIndex.intValue() + 1;
		int manageBacklogNodeIndex = manageThemePortfolioBlogTypeNodeIndex.intValue();

			// Fetched once here and reused for both the Theme pass and the Manage Backlog children
			// pass.
			Collection backlogTypeVOs = new PortfolioBlogServiceBeanImpl()
					.handleGetPortfolioBlogTypes(session, projectId, false,
							false);

			PortfolioBlogTypeVO backlogTypeVO = null;
			Iterator iterator = null;

			if ((projectId != null) && (backlogTypeVOs != null)
					&& (!backlogTypeVOs.isEmpty())) {

				SetupTreeNodeVO manageThemePortfolioBlogTypeNode = null;
				iterator = backlogTypeVOs.iterator();
				while (iterator.hasNext()) {
					backlogTypeVO = (PortfolioBlogTypeVO) iterator.next();
					// Types are split by name: "Theme" gets its own node beside the other groups
					// here, and the later loop skips "Theme" so it is not listed twice. If several
					// types are named Theme, each is inserted at the same index, so the later one
					// ends up ahead of the earlier one. getName must be non-null, since equals is
					// called on it.
					if (backlogTypeVO.getName().equals("Theme")) {
						manageThemePortfolioBlogTypeNode = getBacklogTypeNodeVO(backlogTypeVO);
						childTreeNodeVOs.add(manageThemePortfolioBlogTypeNodeIndex.intValue(),
								manageThemePortfolioBlogTypeNode);
						manageBacklogNodeIndex++;
					}
				}
			}

			// This node gets no id, unlike its "Manage Type" child.
			SetupTreeNodeVO manageBacklogNode = new SetupTreeNodeVO();
			manageBacklogNode.setText("Manage Backlog");
			manageBacklogNode.setDraggable(false);
			manageBacklogNode.setIconCls("user_add");
			manageBacklogNode.setLeaf(false);
			manageBacklogNode.setExpanded(false);
			manageBacklogNode.setExpandable(true);

			LOGGER.debug("manageBacklogNode: "
					+ manageBacklogNode);

			// This node lands after Theme when Theme was inserted, and directly after Manage Value
			// Stream when it was not.
			childTreeNodeVOs.add(manageBacklogNodeIndex,
					manageBacklogNode);

			if ((projectId != null) && (manageBacklogNode != null)) {
				LOGGER.debug("Came here.. ");
				List<SetupTreeNodeVO> manageBacklogNodeChildren = new ArrayList<SetupTreeNodeVO>();

				// "Manage Type" comes first under Manage Backlog, ahead of the per-type subtrees
				// added below in the collection's iteration order.
				SetupTreeNodeVO manageBacklogTypeNode = new SetupTreeNodeVO();
				manageBacklogTypeNode.setText("Manage Type");
				manageBacklogTypeNode.setId("pf_mng_backlog_type");
				manageBacklogTypeNode.setDraggable(false);
				manageBacklogTypeNode.setIconCls("user_add");
				manageBacklogTypeNode.setLeaf(true);
				manageBacklogTypeNode.setExpanded(false);
				manageBacklogTypeNode.setExpandable(false);

				LOGGER.debug(
						"manageBacklogTypeNode: "
								+ manageBacklogTypeNode);
				manageBacklogNodeChildren.add(manageBacklogTypeNode);
				manageBacklogNode.setChildren(manageBacklogNodeChildren);
				// With no types, only the Manage Type leaf sits under Manage Backlog.
				if ((backlogTypeVOs != null) && (!backlogTypeVOs.isEmpty())) {
					LOGGER.debug(
							"No of backlogTypes: "
									+ backlogTypeVOs.size());

					SetupTreeNodeVO manageBlogTypeNode = null;

					iterator = backlogTypeVOs.iterator();

					while (iterator.hasNext()) {
						backlogTypeVO = (PortfolioBlogTypeVO) iterator.next();
						if (!backlogTypeVO.getName().equals("Theme")) {
							manageBlogTypeNode = getBacklogTypeNodeVO(backlogTypeVO);
							manageBacklogNodeChildren.add(manageBlogTypeNode);
						}
					}

				}
			}

			// Returns the list that was read as input; the additions were made through the child
			// list obtained from its portfolio_setup node.
			handlerOutput.putData("treeNodeVOs", treeNodeVOs);
		} catch (Throwable th) {
			LOGGER.debug(
					"exception occured in beforeSetupTreeLoad");
			LOGGER.printStackTrace(th);
			throw th;
		} finally {
			StestLogger.endMethodInstrument(
					"BacklogEventController", "beforeSetupTreeLoad");
		}

		return handlerOutput;
	}

	/**
	 * Builds a collapsed "Manage <displayName>" node whose leaf children are, in order, Manage
	 * Status, Manage Item Type, the optional value-list nodes, the Initiative-only business case
	 * node and Manage Custom Fields. Each child's id is the display name, an underscore and a
	 * suffix. Example: a type with display name "Feature" whose estimate input type is "List Of
	 * Values" and whose other input types differ yields Feature_pw_ms, Feature_pw_itm,
	 * Feature_pw_est and Feature_pw_cf.
	 */
	public static SetupTreeNodeVO getBacklogTypeNodeVO(
			PortfolioBlogTypeVO backlogTypeVO) {
		// The same map instance is passed to every child node built below.
		HashMap backlogTypeDetailsMap = new HashMap();

		backlogTypeDetailsMap.put("id", backlogTypeVO.getId());
		backlogTypeDetailsMap.put("name", backlogTypeVO.getName());
		backlogTypeDetailsMap
				.put("displayName", backlogTypeVO.getDisplayName());
		backlogTypeDetailsMap.put("displayNamePlural",
				backlogTypeVO.getDisplayNamePlural());
		backlogTypeDetailsMap.put("icon", backlogTypeVO.getIcon());
		backlogTypeDetailsMap.put("estimateType",
				backlogTypeVO.getEstimateType());
		backlogTypeDetailsMap.put("businessValueType",
				backlogTypeVO.getBusinessValueType());
		backlogTypeDetailsMap.put("riskScoreType",
				backlogTypeVO.getRiskScoreType());
		backlogTypeDetailsMap.put("timeCriticalityType",
				backlogTypeVO.getTimeCriticalityType());

		SetupTreeNodeVO manageBlogTypeNode = new SetupTreeNodeVO();
		manageBlogTypeNode.setText("Manage "
				+ backlogTypeVO.getDisplayName());
		manageBlogTypeNode.setDraggable(false);
		manageBlogTypeNode.setIconCls("user_add");
		manageBlogTypeNode.setLeaf(false);
		manageBlogTypeNode.setExpanded(false);
		manageBlogTypeNode.setExpandable(true);

		List<SetupTreeNodeVO> manageBlogTypeNodeChildren = new ArrayList<SetupTreeNodeVO>();

		SetupTreeNodeVO manageStatusNode = new SetupTreeNodeVO();

		manageStatusNode
				.setId(backlogTypeVO.getDisplayName() + "_" + "pw_ms");
		manageStatusNode.setText("Manage Status");
		manageStatusNode.setDraggable(false);
		manageStatusNode.setIconCls("tm_pm_state");
		manageStatusNode.setLeaf(true);
		manageStatusNode.setReqTypeDetaisMap(backlogTypeDetailsMap);

		manageBlogTypeNodeChildren.add(manageStatusNode);
		LOGGER.debug("manageStatusNode: "
				+ manageStatusNode);

		SetupTreeNodeVO manageItemTypeNode = new SetupTreeNodeVO();

		manageItemTypeNode.setId(backlogTypeVO.getDisplayName() + "_"
				+ "pw_itm");
		manageItemTypeNode.setText("Manage Item Type");
		manageItemTypeNode.setDraggable(false);
		manageItemTypeNode.setIconCls("tm_pm_type");
		manageItemTypeNode.setLeaf(true);
		manageItemTypeNode.setReqTypeDetaisMap(backlogTypeDetailsMap);

		manageBlogTypeNodeChildren.add(manageItemTypeNode);
		LOGGER.debug("manageItemTypeNode: "
				+ manageItemTypeNode);

		String estimateInputType = backlogTypeVO.getEstimateInputType();
		LOGGER.debug("backlogTypeVO.getName() "
				+ backlogTypeVO.getName());
		LOGGER.debug("estimateInputType "
				+ estimateInputType);
		// An optional child is added only when the input type is exactly "List Of Values". The
		// null check comes first so a missing input type skips the node instead of throwing, and
		// any other value, blank included, also skips it. The same test gates the business value
		// and risk score nodes below.
		if ((estimateInputType != null)
				&& (!"".equals(estimateInputType.trim()))
				&& (estimateInputType.equals("List Of Values"))) {
			SetupTreeNodeVO manageEstimateValuesNode = new SetupTreeNodeVO();

			manageEstimateValuesNode.setId(backlogTypeVO.getDisplayName() + "_"
					+ "pw_est");
			manageEstimateValuesNode
					.setText("Manage Estimate Values");
			manageEstimateValuesNode.setDraggable(false);
			manageEstimateValuesNode
					.setIconCls("manage-backlog-estimate-values-cls");
			manageEstimateValuesNode.setLeaf(true);
			manageEstimateValuesNode.setReqTypeDetaisMap(backlogTypeDetailsMap);

			manageBlogTypeNodeChildren.add(manageEstimateValuesNode);
			LOGGER.debug(
					"manageEstimateValuesNode: "
							+ manageEstimateValuesNode);
		}

		String businessValueInputType = backlogTypeVO
				.getBusinessValueInputType();
		LOGGER.debug("backlogTypeVO.getName() "
				+ backlogTypeVO.getName());
		LOGGER.debug("businessValueInputType "
				+ businessValueInputType);
		if ((businessValueInputType != null)
				&& (!"".equals(businessValueInputType.trim()))
				&& (businessValueInputType.equals("List Of Values"))) {
			SetupTreeNodeVO manageBusinessValuesNode = new SetupTreeNodeVO();

			manageBusinessValuesNode.setId(backlogTypeVO.getDisplayName() + "_"
					+ "pw_bv");
			manageBusinessValuesNode
					.setText("Manage Business Values");
			manageBusinessValuesNode.setDraggable(false);
			manageBusinessValuesNode.setIconCls("mng-business-value-cls");
			manageBusinessValuesNode.setLeaf(true);
			manageBusinessValuesNode
					.setReqTypeDetaisMap(backlogTypeDetailsMap);

			manageBlogTypeNodeChildren.add(manageBusinessValuesNode);
			LOGGER.debug(
					"manageBusinessValuesNode: "
							+ manageBusinessValuesNode);
		}

		String riskScoreInputType = backlogTypeVO.getRiskScoreInputType();
		LOGGER.debug("backlogTypeVO.getName() "
				+ backlogTypeVO.getName());
		LOGGER.debug("riskScoreInputType "
				+ riskScoreInputType);
		if ((riskScoreInputType != null)
				&& (!"".equals(riskScoreInputType.trim()))
				&& (riskScoreInputType.equals("List Of Values"))) {
			SetupTreeNodeVO manageRiskScoreValuesNode = new SetupTreeNodeVO();

			manageRiskScoreValuesNode.setId(backlogTypeVO.getDisplayName()
					+ "_" + "pw_rsc");
			manageRiskScoreValuesNode
					.setText("Manage RiskScore Values");
			manageRiskScoreValuesNode.setDraggable(false);
			manageRiskScoreValuesNode.setIconCls("mng-risk-score-cls");
			manageRiskScoreValuesNode.setLeaf(true);
			manageRiskScoreValuesNode
					.setReqTypeDetaisMap(backlogTypeDetailsMap);

			manageBlogTypeNodeChildren.add(manageRiskScoreValuesNode);
			LOGGER.debug(
					"manageRiskScoreValuesNode: "
							+ manageRiskScoreValuesNode);
		}

		String timeCriticalityInputType = backlogTypeVO
				.getTimeCriticalityInputType();
		LOGGER.debug("backlogTypeVO.getName() "
				+ backlogTypeVO.getName());
		LOGGER.debug("timeCriticalityInputType "
				+ timeCriticalityInputType);
		// Time criticality adds one more condition: types named "Story" get no such node, whatever
		// their input type.
		if ((!backlogTypeVO.getName().equals("Story"))
				&& (timeCriticalityInputType != null)
				&& (!"".equals(timeCriticalityInputType.trim()))
				&& (timeCriticalityInputType.equals("List Of Values"))) {
			SetupTreeNodeVO manageTimeCriticalityValuesNode = new SetupTreeNodeVO();

			manageTimeCriticalityValuesNode.setId(backlogTypeVO
					.getDisplayName() + "_" + "pw_tcr");
			manageTimeCriticalityValuesNode
					.setText("Manage Time Criticality Values");
			manageTimeCriticalityValuesNode.setDraggable(false);
			manageTimeCriticalityValuesNode
					.setIconCls("manage-backlog-time-criticality-values-cls");
			manageTimeCriticalityValuesNode.setLeaf(true);
			manageTimeCriticalityValuesNode
					.setReqTypeDetaisMap(backlogTypeDetailsMap);

			manageBlogTypeNodeChildren.add(manageTimeCriticalityValuesNode);
			LOGGER.debug(
					"manageTimeCriticalityValuesNode: "
							+ manageTimeCriticalityValuesNode);
		}

		// The business case template is tied to the type name "Initiative", while the node ids are
		// built from the display name.
		if (backlogTypeVO.getName().equals("Initiative")) {
			LOGGER.debug("adding business case template");
			SetupTreeNodeVO manageBusinessCaseNode = new SetupTreeNodeVO();

			manageBusinessCaseNode.setId(backlogTypeVO.getDisplayName() + "_"
					+ "pw_bus_cas");
			manageBusinessCaseNode
					.setText("Manage Business Case Template");
			manageBusinessCaseNode.setDraggable(false);
			manageBusinessCaseNode.setIconCls("tm_pm_template");
			manageBusinessCaseNode.setLeaf(true);
			manageBusinessCaseNode.setReqTypeDetaisMap(backlogTypeDetailsMap);

			manageBlogTypeNodeChildren.add(manageBusinessCaseNode);
			LOGGER.debug(
					"manageBusinessCaseNode: "
							+ manageBusinessCaseNode);
		}

		// Custom fields are added last for every type, after any optional nodes.
		SetupTreeNodeVO manageCFNode = new SetupTreeNodeVO();

		manageCFNode.setId(backlogTypeVO.getDisplayName() + "_" + "pw_cf");
		manageCFNode.setText("Manage Custom Fields");
		manageCFNode.setDraggable(false);
		manageCFNode.setIconCls("defect-custom-icon");
		manageCFNode.setLeaf(true);
		manageCFNode.setReqTypeDetaisMap(backlogTypeDetailsMap);

		manageBlogTypeNodeChildren.add(manageCFNode);
		LOGGER.debug("manageCFNode: "
				+ manageCFNode);

		manageBlogTypeNode.setChildren(manageBlogTypeNodeChildren);

		return manageBlogTypeNode;
	}

	/**
	 * Reads four values from the "demandmgr-before" and "agilemgr-before" groups without using
	 * them, and returns the fixed values "xyz" and 1234 under "dmout3" and "dmout4".
	 */
	public static HandlerOutput onSetupTreeLoad(EventInput ei)
			throws StestException {
		LOGGER.debug("");
		LOGGER.debug("inside DemandManager onProjectCreation method");

		// Reading the input values
		ei.getInputData("demandmgr-before", "dmout1");
		ei.getInputData("demandmgr-before", "dmout2");

		ei.getInputData("agilemgr-before", "amout1");
		ei.getInputData("agilemgr-before", "amout2");

		// Returning the output
		HandlerOutput handlerOutput = new HandlerOutput();

		handlerOutput.putData("dmout3", "xyz");
		handlerOutput.putData("dmout4", 1234);

		return handlerOutput;
	}

	/**
	 * Reads values from the "agilemgr-before" and "agilemgr-on" groups without using them and
	 * returns "ABC" and 1221 under "dmout5" and "dmout6".
	 */
	public static HandlerOutput afterSetupTreeLoad(EventInput ei)
			throws StestException {
		LOGGER.debug("");
		LOGGER.debug("inside DemandManager afterProjectCreation method");

		// Reading the input values
		ei.getInputData("agilemgr-before", "amout1");
		ei.getInputData("agilemgr-before", "amout2");

		ei.getInputData("agilemgr-on", "amout3");
		ei.getInputData("agilemgr-on", "amout4");

		// Returning the output
		HandlerOutput handlerOutput = new HandlerOutput();

		handlerOutput.putData("dmout5", "ABC");
		handlerOutput.putData("dmout6", 1221);

		return handlerOutput;
	}

	/**
	 * Looks up the project's Initiative, Theme and Capability types by name, in that order, and
	 * puts one [id, display name] row per type found under "entityList". Types not found are
	 * skipped, so the list holds zero to three rows in a fixed relative order; for example, with
	 * no Theme type the result is Initiative then Capability.
	 */
	public static HandlerOutput getPortfolioBacklogType(EventInput ei)
			throws StestException, Throwable {
		StestLogger.startMethodInstrument(
				"PortfolioBlogEventController",
				"getPortfolioBacklogType");

		HandlerOutput handlerOutput = new HandlerOutput();

		try {
			Session session = ei.getSession();
			List temp = new ArrayList();
			List entityList = new ArrayList();
			

			Long projectId = (Long) ei
					.getInputData("initial-data", "projectId");

			PortfolioBacklogType pType = PortfolioBacklogTypeFactory.getPortfolioBacklogTypeByName(session,projectId,"Initiative");
			
			if (pType !=null){
				temp.add(pType.getId());
				temp.add(pType.getDisplayName());
				entityList.add(temp);
			}
			pType=PortfolioBacklogTypeFactory.getPortfolioBacklogTypeByName(session,projectId,"Theme");
			
			// A new row list is made before the second and third lookups so a row already added is
			// not changed by later adds.
			temp = new ArrayList();
			if (pType !=null) {
				temp.add(pType.getId());
				temp.add(pType.getDisplayName());
				entityList.add(temp);
			}
			pType=PortfolioBacklogTypeFactory.getPortfolioBacklogTypeByName(session,projectId,"Capability");
			
			temp = new ArrayList();
			if (pType !=null) {
				temp.add(pType.getId());
				temp.add(pType.getDisplayName());
				entityList.add(temp);
			}
			
			handlerOutput.putData("entityList", entityList);
		} catch (Throwable th) {
			LOGGER.debug(
					"exception occured in getPortfolioBacklogType");
			LOGGER.printStackTrace(th);
			throw th;
		} finally {
			StestLogger.endMethodInstrument(
					"PortfolioBlogEventController",
					"getPortfolioBacklogType");
		}

		return handlerOutput;
	}
	/**
	 * Finds the type named "Initiative" through the factory's epic lookup, which takes no project
	 * id, and returns at most one row of [id, display name, owning project id] under "entityList".
	 * The type's project must be non-null, since its id is read directly.
	 */
	public static HandlerOutput getPortfolioBacklogTypeEpic(EventInput ei)
			throws StestException, Throwable {
		StestLogger.startMethodInstrument(
				"PortfolioBlogEventController",
				"getPortfolioBacklogType");

		HandlerOutput handlerOutput = new HandlerOutput();

		try {
			Session session = ei.getSession();
			List temp = new ArrayList();
			List entityList = new ArrayList();
			
			Long projectId = (Long) ei
					.getInputData("initial-data", "projectId");

			PortfolioBacklogType pType = PortfolioBacklogTypeFactory.getPortfolioBacklogTypeEpic(session, "Initiative");
			if (pType !=null){
				temp.add(pType.getId());
				temp.add(pType.getDisplayName());
				temp.add(pType.getProject().getId());
				entityList.add(temp);
			}
			
			
			handlerOutput.putData("entityList", entityList);
		} catch (Throwable th) {
			LOGGER.debug(
					"exception occured in getPortfolioBacklogType");
			LOGGER.printStackTrace(th);
			throw th;
		} finally {
			StestLogger.endMethodInstrument(
					"PortfolioBlogEventController",
					"getPortfolioBacklogType");
		}

		return handlerOutput;
	}
	/**
	 * Returns null rather than a HandlerOutput, so callers get no output object from this event.
	 */
	public static HandlerOutput afterType(EventInput ei)
			throws StestException {
		return null;
	}
	
}
