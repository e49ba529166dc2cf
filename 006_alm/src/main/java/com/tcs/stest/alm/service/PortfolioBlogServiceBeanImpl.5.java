package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogTypeVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioMasterDataVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamQueryVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

/**
 * Session-bean service that assembles everything a portfolio backlog screen needs for one backlog
 * type: type settings, project users, value streams and their releases, workspaces and
 * initiatives, allowed statuses, list-of-values domain data, parent types, enterprise releases,
 * custom fields and story board limits.
 */
public class PortfolioBlogServiceBeanImpl extends PortfolioBlogServiceBean implements SessionBean {

	private static final StestLogger LOGGER =StestLogger.getLogger(PortfolioBlogServiceBeanImpl.class.getName());

	/**
	 * Builds one PortfolioMasterDataVO for the type in the query. Any StestException is rethrown
	 * as is; any other Throwable, including the IllegalArgumentException for an unknown type id,
	 * reaches the caller wrapped in StestSystemException. The instrument end call always runs.
	 */
	@Override
	protected  PortfolioMasterDataVO handleFetchPortfolioMasterData(org.hibernate.Session session, com.tcs.stest.base.vo.TenantVO tenantVO,com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogQueryVO masterDataQueryVO) throws StestException
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleFetchPortfolioMasterData");
		PortfolioMasterDataVO portfolioMasterDataVO = new PortfolioMasterDataVO();
		PortfolioBacklogType portfolioBacklogTypeEntity = null;
		AppUser appUserEntity = null;
		EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();;
		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		PortfolioBacklog portfolioBacklogEntity = null;

		Long typeId = masterDataQueryVO.getPortfolioBlogTypeId();
		Long projectId =  masterDataQueryVO.getProjectId();
		String roleIdCsv = masterDataQueryVO.getRoleIdCsv();
		Long teamId =  masterDataQueryVO.getTeamId();
		String timeStampFolderName = masterDataQueryVO.getFolderName();

		try {
			List list= null;
			List statusList= null;
			List categoryList= null;
			List businessValList=null;
			List riskScoreList=null;
			List valueStreamList = null;
			List releaseList = null;
			// Everything below depends on this type entity, so a missing id fails before any other
			// lookup runs.
			portfolioBacklogTypeEntity = PortfolioBacklogTypeFactory.findByPrimaryKey(session, typeId);
			
			if(portfolioBacklogTypeEntity == null){
				throw new IllegalArgumentException("Portfolio Backlog Type with id "+typeId+" does not exist");
			}
			LOGGER.debug("portfolioBacklogTypeEntity.getEstimateUnits()  "+portfolioBacklogTypeEntity.getEstimateUnits());	
			LOGGER.debug("portfolioBacklogTypeEntity.getBusinessValueType()  "+portfolioBacklogTypeEntity.getBusinessValueType());
			LOGGER.debug("portfolioBacklogTypeEntity.getRiskScoreInputType()  "+portfolioBacklogTypeEntity.getRiskScoreInputType());
			LOGGER.debug("portfolioBacklogTypeEntity.getTimeCriticalityInputType()  "+portfolioBacklogTypeEntity.getTimeCriticalityInputType());
			LOGGER.debug("portfolioBacklogTypeEntity.getChildPortfolioBacklogtype()  "+portfolioBacklogTypeEntity.getChildPortfolioBacklogtype());
			LOGGER.debug("portfolioBacklogTypeEntity.getName()  ***  "+portfolioBacklogTypeEntity.getName());
			PortfolioBlogTypeVO portfoliBlogTypeVO = new PortfolioBlogTypeVO();
			portfoliBlogTypeVO.setId(portfolioBacklogTypeEntity.getId());
			portfoliBlogTypeVO.setName(portfolioBacklogTypeEntity.getName());
			portfoliBlogTypeVO.setDisplayName(portfolioBacklogTypeEntity.getDisplayName());
			portfoliBlogTypeVO.setDisplayNamePlural(portfolioBacklogTypeEntity.getDisplayNamePlural());
			portfoliBlogTypeVO.setIsLeaf(portfolioBacklogTypeEntity.getIsLeaf());
			portfoliBlogTypeVO.setEstimateUnits(portfolioBacklogTypeEntity.getEstimateUnits());
			portfoliBlogTypeVO.setEstimateType(portfolioBacklogTypeEntity.getEstimateType());
			portfoliBlogTypeVO.setEstimateInputType(portfolioBacklogTypeEntity.getEstimateInputType());
			portfoliBlogTypeVO.setBusinessValueUnits(portfolioBacklogTypeEntity.getBusinessValueUnits());
			portfoliBlogTypeVO.setBusinessValueType(portfolioBacklogTypeEntity.getBusinessValueType());
			portfoliBlogTypeVO.setBusinessValueInputType(portfolioBacklogTypeEntity.getBusinessValueInputType());
			portfoliBlogTypeVO.setRiskScoreUnits(portfolioBacklogTypeEntity.getRiskScoreUnits());
			portfoliBlogTypeVO.setRiskScoreType(portfolioBacklogTypeEntity.getRiskScoreType());
			portfoliBlogTypeVO.setRiskScoreInputType(portfolioBacklogTypeEntity.getRiskScoreInputType());

			portfoliBlogTypeVO.setTimeCriticalityUnits(portfolioBacklogTypeEntity.getTimeCriticalityUnits());
			portfoliBlogTypeVO.setTimeCriticalityType(portfolioBacklogTypeEntity.getTimeCriticalityType());
			portfoliBlogTypeVO.setTimeCriticalityInputType(portfolioBacklogTypeEntity.getTimeCriticalityInputType());
			portfoliBlogTypeVO.setIcon(portfolioBacklogTypeEntity.getIcon());

			portfolioMasterDataVO.setPortfolioBlogType(portfoliBlogTypeVO);
			portfolioMasterDataVO.setPortfolioBlogTypeName(portfolioBacklogTypeEntity.getName());
			// The type named "Capability" always gets the fixed child labels "Feature"/"Features"
			// and no child type id, even when a child type is configured; other types take name,
			// plural and id from their child type if one exists.
			if(portfolioBacklogTypeEntity.getName().equals("Capability")){
				portfolioMasterDataVO.setChildPortfolioBlogName("Feature");
				portfolioMasterDataVO.setChildPortfolioBlogNamePlural("Features");
			}else if(portfolioBacklogTypeEntity.getChildPortfolioBacklogtype() !=null){
				String childPortfolioBlogName = portfolioBacklogTypeEntity.getChildPortfolioBacklogtype().getName();				
				String childPortfolioBlogNamePlural = portfolioBacklogTypeEntity.getChildPortfolioBacklogtype().getDisplayNamePlural();
				LOGGER.debug("childPortfolioBlogNamePlural &&&   "+childPortfolioBlogNamePlural);
				portfolioMasterDataVO.setChildPortfolioBlogName(childPortfolioBlogName);
				portfolioMasterDataVO.setChildPortfolioBlogNamePlural(childPortfolioBlogNamePlural);
				portfolioMasterDataVO.setChildPortfolioBlogTypeId(portfolioBacklogTypeEntity.getChildPortfolioBacklogtype().getId());
			}
			
			LOGGER.debug("Icon &&&   "+portfolioBacklogTypeEntity.getIcon());
			portfolioMasterDataVO.setIcon(portfolioBacklogTypeEntity.getIcon());
			
			portfolioMasterDataVO.setEstimateUnits(portfolioBacklogTypeEntity.getEstimateUnits());
			portfolioMasterDataVO.setEstimateType(portfolioBacklogTypeEntity.getEstimateType());
			portfolioMasterDataVO.setEstimateInputType(portfolioBacklogTypeEntity.getEstimateInputType());
			
			portfolioMasterDataVO.setBusinessValueUnits(portfolioBacklogTypeEntity.getBusinessValueUnits());
			portfolioMasterDataVO.setBusinessValueType(portfolioBacklogTypeEntity.getBusinessValueType());
			portfolioMasterDataVO.setBusinessValueInputType(portfolioBacklogTypeEntity.getBusinessValueInputType());
					
			portfolioMasterDataVO.setRiskScoreUnits(portfolioBacklogTypeEntity.getRiskScoreUnits());
			portfolioMasterDataVO.setRiskScoreType(portfolioBacklogTypeEntity.getRiskScoreType());
			portfolioMasterDataVO.setRiskScoreInputType(portfolioBacklogTypeEntity.getRiskScoreInputType());
			
			portfolioMasterDataVO.setTimeCriticalityUnits(portfolioBacklogTypeEntity.getTimeCriticalityUnits());
			portfolioMasterDataVO.setTimeCriticalityType(portfolioBacklogTypeEntity.getTimeCriticalityType());
			portfolioMasterDataVO.setTimeCriticalityInputType(portfolioBacklogTypeEntity.getTimeCriticalityInputType());

			List userList= null;
			// Each row is expected as an Object array with the login id at index 0 and the name
			// details at index 1; a null in either slot fails with a NullPointerException.
			userList = (ArrayList) AppUser2ProjectMapFactory.findUsersByProjectId(session, projectId, BaseConstants.C_NO_FLAG);
			if (userList != null && !userList.isEmpty()) {
				LOGGER.debug("projectId " + projectId + " userLis " + userList.size());
				// Builds a two-column array per user: column 0 is the login id, column 1 is the
				// display text, e.g. row {"jdoe", "John Doe"} gives {"jdoe", "John Doe(jdoe)"}.
				// The users fields on the VO stay unset when the project has no users.
				String[][] appUserArray = new String[userList.size()][2];
				Iterator itr = userList.iterator();
				Object[] row = null;
				int i = 0;
				while (itr.hasNext()) {
					row = (Object[]) itr.next();
					appUserArray[i][0] = row[0].toString();
					appUserArray[i][1] = row[1].toString() + "(" + row[0].toString() + ")";// name details followed by loginId
					i++;
				}
				LOGGER.debug("appUserArray--" + appUserArray);
				portfolioMasterDataVO.setProjectUsersList(appUserArray);
				portfolioMasterDataVO.setProjectUsers(userList);
			}

			Long portfolioBlogTypeIdForCategory = typeId;
			list = new ArrayList();
			// From here on projectId is replaced by the portfolio workspace project when the
			// requested project is not a portfolio project. The status, domain value, initiative
			// and parent type lookups below therefore read the portfolio workspace configuration.
			// The value stream query still uses the id from the request.
			Project project = ProjectFactory.findByPrimaryKey(session, projectId);
			if(!project.getPortfolioProject()){
				Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
				Long portfolioProjectId = (Long)portfolioWorkSpaceMap.get("projectId");
				projectId =portfolioProjectId;
			}

			/********** Start for Category/Value Stream *********/
			list = new ArrayList();
			ValueStreamQueryVO valueStreamQueryVO = new ValueStreamQueryVO();
			// When several secured objects are named "Value Stream", the last match wins.
			List<SecuredObjectVO>	secObjVOList=RbacFolderTreeHandler.getSecuredObjectIds(session,"Value Stream");
			SecuredObjectVO securedObjectVO = null;
			LOGGER.debug("secObjVOList.size()&&&&   "+secObjVOList.size());
			int noOfSecuredObjects = secObjVOList.size();
			for (int i = 0; i < noOfSecuredObjects; i++) {
				securedObjectVO = (SecuredObjectVO) secObjVOList.get(i);
				if("Value Stream".equals(securedObjectVO.getName())){
					LOGGER.debug(" securedObjectVO.getId() "+ securedObjectVO.getId());
					valueStreamQueryVO.setValueStreamSecuredObjId(securedObjectVO.getId());
				}
			}
			valueStreamQueryVO.setUserPk(masterDataQueryVO.getUserPk());
			valueStreamQueryVO.setRoleIdCsv(masterDataQueryVO.getRoleIdCsv());
			valueStreamQueryVO.setGroupIdCsv(masterDataQueryVO.getGroupIdCsv());
			valueStreamQueryVO.setProjectId(masterDataQueryVO.getProjectId());
			valueStreamQueryVO.setUserPk(masterDataQueryVO.getUserPk());
			// A null result is tolerated only when filling the list; the iterator call below needs
			// a non-null list.
			valueStreamList = com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory.getAllPortfolioValueStreams(session,valueStreamQueryVO);
			if(valueStreamList != null){
				list.addAll(valueStreamList);
			}
			portfolioMasterDataVO.setValueStreamList(list);
			Map valueStreamToReleaseMap = new HashMap();
			Iterator valueStreamItr = valueStreamList.iterator();
			Object[] row = null;
			while(valueStreamItr.hasNext()) {
				row = (Object[])valueStreamItr.next();
				Long valueStreamId = Long.parseLong(row[0].toString());
				List valueStreamToReleaseList = (ArrayList)com.tcs.stest.alm.entity.rplan.ReleaseFactory.getAllEnterpriseReleaseByValueStream(session, valueStreamId);
				LOGGER.debug("valueStreamToReleaseList****  "+  valueStreamToReleaseList);
				// The first list seen for a value stream id is kept, so a duplicate row in the
				// result does not replace it. The release query still runs once per row.
				if (!valueStreamToReleaseMap.containsKey(valueStreamId)) {
					valueStreamToReleaseMap.put(valueStreamId, valueStreamToReleaseList);
				}
			}
			portfolioMasterDataVO.setValueStreamToReleaseMap(valueStreamToReleaseMap);
			List allValueStreamList = (ArrayList)valueStreamList;
			Map valueStreamToWorkspaceMap = new HashMap();
			for (Iterator iterator = allValueStreamList.iterator(); iterator.hasNext();) {
				Object[] valueStreamDetails = (Object[]) iterator.next();
				Long valueStreamPk = Long.parseLong(valueStreamDetails[0].toString());
				List<Long> valueStreamToWorkspaceList = com.tcs.stest.alm.entity.backlog.BacklogFactory.getProjectByValueStreamId(session, valueStreamPk);
				valueStreamToWorkspaceMap.put(valueStreamPk, valueStreamToWorkspaceList);
			}
			portfolioMasterDataVO.setValueStreamToWorkspaceMap(valueStreamToWorkspaceMap);
			Map valueStreamToInitiativeMap = new HashMap();
			Iterator valueStreamItr1 = valueStreamList.iterator();
			while(valueStreamItr1.hasNext()) {
				row =(Object[])valueStreamItr1.next();
				Long valueStreamId = Long.parseLong(row[0].toString());
				List valueStreamToInitiativeList = (ArrayList)PortfolioBacklogFactory.getAllInitiativesByValueStream(session, valueStreamId);
				LOGGER.debug("valueStreamToInitiativeList****  "+  valueStreamToInitiativeList);
				if (!valueStreamToInitiativeMap.containsKey(valueStreamId)) {
					valueStreamToInitiativeMap.put(valueStreamId, valueStreamToInitiativeList);
				}
			}
			portfolioMasterDataVO.setValueStreamToInitiativeMap(valueStreamToInitiativeMap);
			/********* End for Category/Value Stream *****************/


			/****Start for Enterprise Release Plan View**************************/
			list = new ArrayList();
			releaseList = com.tcs.stest.alm.entity.rplan.ReleaseFactory.getAllEnterpriseRelease(session);
			if(releaseList != null){
				list.addAll(releaseList);
			}
			portfolioMasterDataVO.setEnterpriseReleaseDataList(list);
			/************** End for Enterprise Release Plan View**********************/

			Long portfolioBlogTypeIdForStatus = typeId;
			/********** Start: For getting allowed status based on the role and/or user ****************/
			list = new ArrayList();
			// The role CSV is split on commas, e.g. "3,7" gives {3L, 7L}; a null CSV passes a null
			// role array to the status lookup.
			Long[] roleArrayLong = null;
			if(roleIdCsv != null){
				String[] roleIdArr = roleIdCsv.split(",");
				roleArrayLong = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdArr);
			}
			LOGGER.debug("roleArrayLong&&    "+roleArrayLong);

			if(masterDataQueryVO.getPortfolioBlogId() != null){
				portfolioBacklogEntity = PortfolioBacklogFactory.findByPrimaryKey(session,masterDataQueryVO.getPortfolioBlogId());
			}
			// The backlog's current status is passed to the status lookup only when editing an
			// existing backlog; a new one passes null.
			Long backlogCurrentStatusPk = (portfolioBacklogEntity != null) ? portfolioBacklogEntity.getStatus().getId() : null;
			// The status category key is the type id appended to a fixed prefix, e.g. type 12
			// gives "PORTFOLIO-BLOG-STATUS-12".
			statusList = DomainValuesFactory.findAllAuthorizedStatus(session, "PORTFOLIO-BLOG-STATUS-"+portfolioBlogTypeIdForStatus,
					projectId,roleArrayLong, false, backlogCurrentStatusPk);
			// No authorized status means the type's master data is incomplete, so the whole fetch
			// fails with a labelled message and no partial VO is returned.
			if(statusList == null || statusList.isEmpty()){
				String portfolioBlogTypeDisplayName = portfolioBacklogTypeEntity.getDisplayName();
				HashMap labelMap = new HashMap();
				labelMap.put("portfolioBlogTypeIdOrName", portfolioBlogTypeDisplayName);
				String msg = "alm.portfolio.errors.masterDataNotConigured";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
				throw new StestException(msg);
			}
			ArrayList portfolioBlogStatusList = null;
			Long blogStatusId = null;
			String blogStatusValue = null;
			LOGGER.debug("Status list is :"+statusList);
			if(statusList != null ){
				Iterator statusListItr = statusList.iterator();
				if(statusListItr != null){
					while(statusListItr.hasNext()){	
						portfolioBlogStatusList = new ArrayList();
						Object[] blogStatus=(Object[])statusListItr.next();
						blogStatusId = (blogStatus[0] != null) ? new Long(blogStatus[0].toString()) : null;
						blogStatusValue = (blogStatus[1] != null) ? blogStatus[1].toString() : null;
						LOGGER.debug("Status id :"+blogStatusId);
						LOGGER.debug("blogStatusValue is :"+blogStatusValue);
					}			
				}
				list.addAll(statusList);
			}
			/********** End: For getting allowed status based on the role and/or user ****************/
			portfolioMasterDataVO.setStatus(list);

			LOGGER.debug("typeId---"+typeId);
			LOGGER.debug("projectId---"+projectId);
			// Item types are mandatory for every portfolio type; an empty result aborts with the
			// same not-configured message.
			list = DomainValuesFactory.loadAllValuesBasedOnCategory(session,"PORTFOLIO-BLOG-ITEM-TYPE-"+typeId,projectId);
			/******** Checking user has config the portfolio master data or not starts******************/
			if(list == null || list.isEmpty()){
				String portfolioBlogTypeDisplayName = portfolioBacklogTypeEntity.getDisplayName();
				HashMap labelMap = new HashMap();
				labelMap.put("portfolioBlogTypeIdOrName", portfolioBlogTypeDisplayName);
				String msg = "alm.portfolio.errors.masterDataNotConigured";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
				throw new StestException(msg);
			}
			/******** Checking user has config the portfolio master data or not ends ******************/
			LOGGER.debug("Item Types "+ list.size());
			portfolioMasterDataVO.setPortfolioBlogItemTypesList(list);
			LOGGER.debug("Item Types list:"+list);

			LOGGER.debug("portfolioBacklogTypeEntity.getEstimateInputType() "+portfolioBacklogTypeEntity.getEstimateInputType());
			if(portfolioBacklogTypeEntity.getEstimateInputType() != null && "List Of Values".equals(portfolioBacklogTypeEntity.getEstimateInputType())){
				LOGGER.debug("true "+portfolioBacklogTypeEntity.getEstimateInputType());
			}else{
				LOGGER.debug("false "+portfolioBacklogTypeEntity.getEstimateInputType());
			}

			// Estimate values are loaded only when the input type is "List Of Values", and an
			// empty list is then an error for every type.
			if(portfolioBacklogTypeEntity.getEstimateInputType() != null && "List Of Values".equals(portfolioBacklogTypeEntity.getEstimateInputType())){
				String estimateInputTypeDVC = StestUtilities.stringConcat("PORTFOLIO-BLOG-ESTIMATE-", typeId.toString());
				LOGGER.debug("estimateInputTypeDVC "+estimateInputTypeDVC);
				list = DomainValuesFactory.loadAllValuesBasedOnCategory(session,estimateInputTypeDVC,projectId);
				/******** Checking user has config the portfolio master data or not starts******************/
				if(list == null || list.isEmpty()){
					String portfolioBlogTypeDisplayName = portfolioBacklogTypeEntity.getDisplayName();
					HashMap labelMap = new HashMap();
					labelMap.put("portfolioBlogTypeIdOrName", portfolioBlogTypeDisplayName);
					String msg = "alm.portfolio.errors.masterDataNotConigured";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
					throw new StestException(msg);
				}
				/*********** Checking user has config the portfolio master data or not ends *************/
				portfolioMasterDataVO.setEstimateDomainValue(list);
			}


			if(portfolioBacklogTypeEntity.getBusinessValueInputType() != null && "List Of Values".equals(portfolioBacklogTypeEntity.getBusinessValueInputType())){
				String businessValueInputTypeDVC = StestUtilities.stringConcat("PORTFOLIO-BLOG-BUSINESS-VALUE-", typeId.toString());
				LOGGER.debug("businessValueInputTypeDVC "+businessValueInputTypeDVC);
				list = DomainValuesFactory.loadAllValuesBasedOnCategory(session,businessValueInputTypeDVC,projectId);
				/******** Checking user has config the portfolio master data or not starts******************/
				if(portfolioBacklogTypeEntity.getName().equals("Initiative")){
					if(list == null || list.isEmpty()){
						String portfolioBlogTypeDisplayName = portfolioBacklogTypeEntity.getDisplayName();
						HashMap labelMap = new HashMap();
						labelMap.put("portfolioBlogTypeIdOrName", portfolioBlogTypeDisplayName);
						String msg = "alm.portfolio.errors.masterDataNotConigured";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
						throw new StestException(msg);
					}
				}
				/*********** Checking user has config the portfolio master data or not ends *************/
				portfolioMasterDataVO.setBusinessValue(list);
			}


			if(portfolioBacklogTypeEntity.getRiskScoreInputType() != null && "List Of Values".equals(portfolioBacklogTypeEntity.getRiskScoreInputType())){
				String riskScoreInputTypeDVC = StestUtilities.stringConcat("PORTFOLIO-BLOG-RISKSCORE-VALUE-", typeId.toString());
				LOGGER.debug("riskScoreInputTypeDVC "+riskScoreInputTypeDVC);
				list = DomainValuesFactory.loadAllValuesBasedOnCategory(session,riskScoreInputTypeDVC,projectId);
				/******** Checking user has config the portfolio master data or not starts******************/
				if(portfolioBacklogTypeEntity.getName().equals("Initiative")){
					if(list == null || list.isEmpty()){
						String portfolioBlogTypeDisplayName = portfolioBacklogTypeEntity.getDisplayName();
						HashMap labelMap = new HashMap();
						labelMap.put("portfolioBlogTypeIdOrName", portfolioBlogTypeDisplayName);
						String msg = "alm.portfolio.errors.masterDataNotConigured";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
						throw new StestException(msg);
					}
				}
				/*********** Checking user has config the portfolio master data or not ends *************/
				portfolioMasterDataVO.setRiskScore(list);
			}
			if(portfolioBacklogTypeEntity.getTimeCriticalityInputType() != null && "List Of Values".equals(portfolioBacklogTypeEntity.getTimeCriticalityInputType())){
				String timeCriticalityInputTypeDVC = StestUtilities.stringConcat("PORTFOLIO-BLOG-TIME-CRITICALITY-", typeId.toString());
				LOGGER.debug("timeCriticalityInputTypeDVC "+timeCriticalityInputTypeDVC);
				list = DomainValuesFactory.loadAllValuesBasedOnCategory(session,timeCriticalityInputTypeDVC,projectId);
				/******** Checking user has config the portfolio master data or not starts******************/
				if(portfolioBacklogTypeEntity.getName().equals("Initiative")){
					if(list == null || list.isEmpty()){
						String portfolioBlogTypeDisplayName = portfolioBacklogTypeEntity.getDisplayName();
						HashMap labelMap = new HashMap();
						labelMap.put("portfolioBlogTypeIdOrName", portfolioBlogTypeDisplayName);
						String msg = "alm.portfolio.errors.masterDataNotConigured";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
						throw new StestException(msg);
					}
				}
				/*********** Checking user has config the portfolio master data or not ends *************/
				portfolioMasterDataVO.setTimeCriticality(list);
			}
			
			/************ Start for Manage Value Stream Page *********************/
			List valueStreamsList = PortfolioBacklogFactory.getAllPortfolioValueStreams(session, valueStreamQueryVO);
			LOGGER.debug("valueStreamList--->" + valueStreamsList);
			// size() is called before the null check, so a null result fails here rather than
			// being skipped below.
			LOGGER.debug("valueStreamListSize--> " + valueStreamsList.size());
			if (valueStreamsList != null) {
				portfolioMasterDataVO.setValueStreamList(valueStreamsList);
			}
			List initiativeList = PortfolioBacklogFactory.getInitiativesByprojIdForPlanView(session, projectId);
			// As above, size() runs before the null check.
			LOGGER.debug("initiativeList--> " + initiativeList.size());
			if (initiativeList != null) {
				portfolioMasterDataVO.setInitiativeList(initiativeList);
			}
			List programsList = com.tcs.stest.base.entity.ProjectFactory.getAllProgramList(session);
			LOGGER.debug("programsList$$$   "+programsList);
			if (programsList != null) {
				portfolioMasterDataVO.setProgramsList(programsList);
			}
			// Each element is expected as an Object array whose first slot holds a Project; a
			// project with no profile fails with a NullPointerException.
			java.util.Collection allProjectFromDB = com.tcs.stest.base.entity.ProjectFactory.getAllProjects(session,null,false,null);
			if (allProjectFromDB != null) {
				Object[] obj = null;
				List allProjectsList = new ArrayList(allProjectFromDB.size());
				Iterator it = allProjectFromDB.iterator();
				Map valueStreamToProgramMap = new HashMap();
				while (it.hasNext()) {
					
						ArrayList projectDetails = new ArrayList();
						obj = (Object[]) it.next();
						
						
							Project pro = (Project) obj[0];
							// Project rows are built in a fixed positional order: 0 is the primary
							// key, 1 the name, 2 the project id, 3 the profile domain value.
							projectDetails.add(pro.getId());
							projectDetails.add(pro.getName());
							projectDetails.add(pro.getProjectId());
							projectDetails.add(pro.getProfile().getDomainValue());
							allProjectsList.add(projectDetails);
							List<Long> valueStreamToProgramList = PortfolioBacklogFactory.valueStreamByPorgramId(session, pro.getId());
							
							valueStreamToProgramMap.put(pro.getId(),valueStreamToProgramList);
							
						
				}
				portfolioMasterDataVO.setProjectList(allProjectsList);
				portfolioMasterDataVO.setValueStreamToProgramMap(valueStreamToProgramMap);
			}
			
			List allValueStreamsList = (ArrayList)valueStreamsList;
			Map valueStreamToEnterpriseReleaseMap = new HashMap();
			// The enterprise release map is set only when at least one value stream exists;
			// otherwise that field stays unset.
			if(allValueStreamsList != null && !allValueStreamsList.isEmpty()){
				for (Iterator iterator = allValueStreamsList.iterator(); iterator.hasNext();) {
					Object[] valueStreamDetails = (Object[]) iterator.next();
					Long valueStreamPk = Long.parseLong(valueStreamDetails[0].toString());
					List<Long> valueStreamToEnterpriseReleaseList = PortfolioBacklogFactory.getEnterpriseReleaseByValueStreamId(session, valueStreamPk);
					valueStreamToEnterpriseReleaseMap.put(valueStreamPk, valueStreamToEnterpriseReleaseList);
				}
				portfolioMasterDataVO.setValueStreamToEnterpriseReleaseMap(valueStreamToEnterpriseReleaseMap);
			}
			/****************** End for Manage Value Stream *****************************/
			
			PortfolioBacklogType portfolioParentBacklogType = PortfolioBacklogTypeFactory.getPortfolioParentBacklogType(session,typeId,projectId);
			if(portfolioParentBacklogType != null){
				LOGGER.debug("Parent Backlog Type is :"+portfolioParentBacklogType+"portfolioParentBacklogType Id is  :"+portfolioParentBacklogType.getId());
				PortfolioBlogTypeVO portfolioParentBlogTypeVO = new PortfolioBlogTypeVO();
				portfolioParentBlogTypeVO.setId(portfolioParentBacklogType.getId());
				portfolioParentBlogTypeVO.setName(portfolioParentBacklogType.getName());
				portfolioParentBlogTypeVO.setDisplayName(portfolioParentBacklogType.getDisplayName());
				portfolioParentBlogTypeVO.setDisplayNamePlural(portfolioParentBacklogType.getDisplayNamePlural());
				portfolioParentBlogTypeVO.setIsLeaf(portfolioParentBacklogType.getIsLeaf());
				portfolioParentBlogTypeVO.setEstimateUnits(portfolioParentBacklogType.getEstimateUnits());
				portfolioParentBlogTypeVO.setEstimateType(portfolioParentBacklogType.getEstimateType());
				portfolioParentBlogTypeVO.setEstimateInputType(portfolioParentBacklogType.getEstimateInputType());
				portfolioParentBlogTypeVO.setIcon(portfolioParentBacklogType.getIcon());
				portfolioMasterDataVO.setParentBacklogType(portfolioParentBlogTypeVO);
			}
			
			/* get PortfolioParentEpicBacklogType for Create-Capability/Initiative and set in the VO */
			if(portfolioBacklogTypeEntity.getName().equals("Capability") || portfolioBacklogTypeEntity.getName().equals("Initiative")){
				PortfolioBacklogType portfolioParentEpicBacklogType = PortfolioBacklogTypeFactory.getInitiativePortfolioBacklogTypeForPortfolioWorkspace(session,projectId);
				if(portfolioParentEpicBacklogType != null){
					LOGGER.debug("Parent Backlog Type is :"+portfolioParentEpicBacklogType+"portfolioParentBacklogType Id is  :"+portfolioParentEpicBacklogType.getId());
					PortfolioBlogTypeVO portfolioParentEpicBlogTypeVO = new PortfolioBlogTypeVO();
					LOGGER.debug("portfolioParentEpicBacklogType.getId()$$$$   "+portfolioParentEpicBacklogType.getId());
					portfolioParentEpicBlogTypeVO.setId(portfolioParentEpicBacklogType.getId());
					portfolioParentEpicBlogTypeVO.setName(portfolioParentEpicBacklogType.getName());
					portfolioParentEpicBlogTypeVO.setDisplayName(portfolioParentEpicBacklogType.getDisplayName());
					portfolioParentEpicBlogTypeVO.setDisplayNamePlural(portfolioParentEpicBacklogType.getDisplayNamePlural());
					portfolioParentEpicBlogTypeVO.setIsLeaf(portfolioParentEpicBacklogType.getIsLeaf());
					portfolioParentEpicBlogTypeVO.setEstimateUnits(portfolioParentEpicBacklogType.getEstimateUnits());
					portfolioParentEpicBlogTypeVO.setEstimateType(portfolioParentEpicBacklogType.getEstimateType());
					portfolioParentEpicBlogTypeVO.setEstimateInputType(portfolioParentEpicBacklogType.getEstimateInputType());
					portfolioParentEpicBlogTypeVO.setIcon(portfolioParentEpicBacklogType.getIcon());
					portfolioMasterDataVO.setParentEpicBacklogType(portfolioParentEpicBlogTypeVO);
				}
			}
			
			/* get theme backlog type entity */
			if(portfolioBacklogTypeEntity.getName().equals("Initiative")){
				PortfolioBacklogType themeBacklogType = PortfolioBacklogTypeFactory.getThemePortfolioBacklogTypeForEpic(session,projectId);
				if(themeBacklogType != null){
					LOGGER.debug("Parent Backlog Type is :"+themeBacklogType+"portfolioParentBacklogType Id is  :"+themeBacklogType.getId());
					PortfolioBlogTypeVO themeBacklogTypeVO = new PortfolioBlogTypeVO();
					LOGGER.debug("themeBacklogType.getId()$$$$   "+themeBacklogType.getId());
					themeBacklogTypeVO.setId(themeBacklogType.getId());
					themeBacklogTypeVO.setName(themeBacklogType.getName());
					themeBacklogTypeVO.setDisplayName(themeBacklogType.getDisplayName());
					themeBacklogTypeVO.setDisplayNamePlural(themeBacklogType.getDisplayNamePlural());
					themeBacklogTypeVO.setIsLeaf(themeBacklogType.getIsLeaf());
					themeBacklogTypeVO.setEstimateUnits(themeBacklogType.getEstimateUnits());
					themeBacklogTypeVO.setEstimateType(themeBacklogType.getEstimateType());
					themeBacklogTypeVO.setEstimateInputType(themeBacklogType.getEstimateInputType());
					themeBacklogTypeVO.setIcon(themeBacklogType.getIcon());
					portfolioMasterDataVO.setThemeBacklogType(themeBacklogTypeVO);
				}
			}
			
			List enterpriseRelEntityList = com.tcs.stest.alm.entity.rplan.ReleaseFactory.getAllEnterpriseRelease(session);
			LOGGER.debug("enterpriseRelEntityList");
			
			portfolioMasterDataVO.setAllEnterpriseReleaseDataList((ArrayList) enterpriseRelEntityList);
			
			// When building for import settings, the list set at 226 is kept instead of the
			// formatted rows below.
			if (enterpriseRelEntityList != null && !enterpriseRelEntityList.isEmpty() && !masterDataQueryVO.isForImportSettings()) {
				LOGGER.debug("enterPriseRelListList--> " + enterpriseRelEntityList.size());
				Long enterpriseReleaseId = null;
				String name = null;
				java.sql.Timestamp enterpriseRelPlannedStartDate = null;
				String enterpriseRelPlannedStartDateString = null;
				java.sql.Timestamp enterpriseRelPlannedEndDate = null;
				String enterpriseRelPlannedEndDateString = null;

				Iterator enterpriseRelEntityListIter  = enterpriseRelEntityList.iterator();
				List enterpriseReleaseDataList = new ArrayList();
				UserSettings userSettings = tenantVO.getUserDateTimeSettings();
				Long valueStreamId = null;
				while(enterpriseRelEntityListIter.hasNext()) {
					// Each output row holds 0 the id, 1 the name, 2 the formatted planned start, 3
					// the formatted planned end and 4 the value stream id. This relies on query
					// columns 0 to 4 in that order.
					List enterpriseRelList = new ArrayList();
					Object[] obj = null;
					obj = (Object[])enterpriseRelEntityListIter.next();

					enterpriseReleaseId = new Long(obj[0].toString());
					name = (String)obj[1];
					LOGGER.debug("id and name "+enterpriseReleaseId +" and "+name);

					enterpriseRelList.add(enterpriseReleaseId);
					enterpriseRelList.add(name);

					enterpriseRelPlannedStartDate = (java.sql.Timestamp)obj[2];
					// The date strings are not reset for each row, so a null date repeats the
					// previous row's formatted value.
					if (enterpriseRelPlannedStartDate != null ) {
						LOGGER.debug("enterpriseRelPlannedStartDate  "+ enterpriseRelPlannedStartDate);
						enterpriseRelPlannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings, enterpriseRelPlannedStartDate);      
					}
					LOGGER.debug("enterpriseRelPlannedStartDateString"+enterpriseRelPlannedStartDateString);
					enterpriseRelList.add(enterpriseRelPlannedStartDateString);

					enterpriseRelPlannedEndDate = (java.sql.Timestamp)obj[3];
					if (enterpriseRelPlannedEndDate != null ) {
						LOGGER.debug("enterpriseRelPlannedEndDate  "+ enterpriseRelPlannedEndDate);
						enterpriseRelPlannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings, enterpriseRelPlannedEndDate);      
					}
					LOGGER.debug("enterpriseRelPlannedEndDateString"+enterpriseRelPlannedEndDateString);
					enterpriseRelList.add(enterpriseRelPlannedEndDateString);
					// A null value stream id in column 4 fails here.
					valueStreamId = new Long(obj[4].toString());
					LOGGER.debug("valueStreamId  "+ valueStreamId);
					enterpriseRelList.add(valueStreamId);
					enterpriseReleaseDataList.add(enterpriseRelList);
				}
				portfolioMasterDataVO.setEnterpriseReleaseDataList(enterpriseReleaseDataList);
			}

			/*************** calling custom field service *********************/

			appUserEntity = portfolioBacklogTypeEntity.getCreatedBy();
			if(appUserEntity == null){
				throw new IllegalStateException("No AppUser found for userId: ");
			}
			entityCustomFieldVO.setUserPk(appUserEntity.getId());

			Long projectIdPortfolio = null;
			Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
			projectIdPortfolio = (Long)portfolioWorkSpaceMap.get("projectId");
			LOGGER.debug("projectIdPortfolio &&&&11   "+projectIdPortfolio);
			entityCustomFieldVO.setProjectId(projectIdPortfolio);


			// The custom field entity type key is the type id appended to a fixed prefix, e.g.
			// type 12 gives "PORTFOLIO-BLOG-ENTITY-TYPE-12".
			String backlogEntityTypeDV = StestUtilities.stringConcat("PORTFOLIO-BLOG-ENTITY-TYPE-", typeId.toString()); 
			entityCustomFieldVO.setEntityType(backlogEntityTypeDV);
			// An existing backlog's custom field id is passed so that its stored values are
			// populated; a new backlog gets only the field definitions.
			if(portfolioBacklogEntity != null && portfolioBacklogEntity.getCustomfields() != null ){
				entityCustomFieldVO.setCustomFieldId(portfolioBacklogEntity.getCustomfields().getId());
			}
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, tenantVO.getUserDateTimeSettings());
			portfolioMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
			// Without a folder name from the caller, a new one is made from the current epoch
			// milliseconds, e.g. "1700000000000". A supplied name is passed back unchanged.
			if( timeStampFolderName == null ){
				String folderName = "" + System.currentTimeMillis();
				portfolioMasterDataVO.setFolderName(folderName);
			} else {
				portfolioMasterDataVO.setFolderName(timeStampFolderName);	
			}

			/** Story Board: WIP limit and max wait time per status **/
			List blogStatusPkList = new ArrayList();
			// statusList is known to be non-empty here because an empty result threw earlier.
			Iterator statusIter = statusList.iterator();
			Long backlogStatusPk = null;
			while(statusIter.hasNext()) {
				row = (Object[])statusIter.next();
				backlogStatusPk = new Long(row[0].toString());
				LOGGER.debug("backlogStatusPk "+ backlogStatusPk);
				blogStatusPkList.add(backlogStatusPk);
			}
			List storyBoardStageList = BacklogFactory.getStoryBoardStageListForBoard(session, blogStatusPkList, false, teamId);
			Iterator storyBoardStageListIter = (storyBoardStageList != null) ? storyBoardStageList.iterator() : null;
			Long statusId = null;
			Long stageId = null;
			Integer wipLimit = null;
			Double maxWaitTime = null;

			if (storyBoardStageList != null && !storyBoardStageList.isEmpty()) {
				Map statusToWIPLimitMap = new HashMap();
				Map statusToMaxWaitTimeMap = new HashMap();
				// Each stage row holds the status id, the WIP limit and the max wait time. Null
				// limits are stored as null values under their status key, and a repeated status
				// keeps its last row's values.
				while(storyBoardStageListIter.hasNext()) {
					row = (Object[])storyBoardStageListIter.next();
					statusId = Long.parseLong(row[0].toString());
					wipLimit = row[1] != null ? Integer.parseInt(row[1].toString()) : null;
					maxWaitTime = row[2] != null ? Double.parseDouble(row[2].toString()): null;
					statusToWIPLimitMap.put(statusId,wipLimit);
					statusToMaxWaitTimeMap.put(statusId,maxWaitTime);
				}
				portfolioMasterDataVO.setStatusToWIPLimitMap(statusToWIPLimitMap);	
				portfolioMasterDataVO.setStatusToMaxWaitTimeMap(statusToMaxWaitTimeMap);
			}

			/** End for Story Board **/
		}
		catch (StestException se) {
			LOGGER.printStackTrace(se);
			throw se;
		}catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchPortfolioMasterData");
		}
		return portfolioMasterDataVO;
	}
}
