package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.rplan.BuildToReqMapFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.rplan.TestSetImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
	.getLogger(ReleaseServiceBeanImpl.class.getName());

	/**
	 * Joins the set's elements with commas and no trailing comma, in the set's iteration order.
	 * For example, {3, 7} gives "3,7", and an empty set gives "".
	 */
	private String getCSV(Set strSet) {
		int size = strSet.size();
		StringBuffer buffer = new StringBuffer();
		Iterator itr = strSet.iterator();
		int count = 0;
		while (itr.hasNext()) {
			buffer.append(itr.next());
			if (count != size - 1)
				buffer.append(",");
			count++;
		}
		return buffer.toString();
	}

	@Override
	protected ActivityVO handleFetchTestSetsList(Session session,TenantVO tenantVO,   String type,ActivityVO inputActivityVO,Long projId, ALMQueryVO queryVO)throws StestException{
		ActivityVO activityVO = null;
		String entityTypeLabel=null;
		try {
			LOGGER.debug("In ReleaseServiceBeanImpl->handleFetchTestSetsList");
			DomainValues templType = DomainValuesFactory.loadEntityByDomainId(session,"TSET_TYPE",
					"TSET_TYPE_TEMPLATE");
			LOGGER.debug("Template Type="+templType);
			String path_new = null;
			Long pathMapId = null;
			String entityType = null;
			LOGGER.debug("before app user entity call");
			// The user's PK is written into queryVO before the test-set query, which reads it.
			AppUser appuser = AppUserFactory.findByUserId(session, queryVO.getUserId());
			// set the user pk in to the  queryVO
			queryVO.setUserPK(appuser.getId()); 
			LOGGER.debug("appuser.getId()is"+appuser.getId());
			entityType = "ENTITY_TYPE_ACTIVITY";
			LOGGER.debug("entityType is " + entityType);
			entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_ACTIVITY;
			LOGGER.debug("queryVo keyword is  "+queryVO.getKeyword());
			LOGGER.debug("type id is"+templType.getId());
			// Admin authorization is checked only when the keyword equals the activity label.
			// Other keywords list test sets without that check.
			if(queryVO.getKeyword()!=null && queryVO.getKeyword().equalsIgnoreCase(ALMApplicationProperties.ENTITY_TYPE_LABEL_ACTIVITY))
			{
			RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, entityType, pathMapId,
					path_new, queryVO);
			}
			// teamList stays null when no team ids are given. That null is passed to the query
			// unchanged.
			List<Long> teamList=null;
			if(queryVO.getTeamIdSet()!=null){
				Set<Long> teamIdSet=queryVO.getTeamIdSet();
				teamList = new ArrayList<Long>(teamIdSet);
				LOGGER.debug("teamList:"+teamList);
			}
			// Only test sets of the template type are listed.
			Collection coll = TestSetFactory.getTestSetsListByTypeId(session,
					templType.getId(),projId,queryVO, teamList);
			Collection list = new ArrayList();
			Iterator ir = coll.iterator();
			TestSet testSet = null;
			while (ir.hasNext()) {
				testSet = new TestSetImpl();
				testSet = (TestSet) ir.next();
				TestSetVO testSetVo = new TestSetVO();
				LOGGER.debug("Test set id :" + testSet.getId());
				// The per-set case count is queried only when the flag is false. Otherwise
				// setCount is never called on the VO.
				if(!queryVO.getFlag()){
					Long count = new Long(SetToCaseMapFactory
						.getMappedTestSetForTemplateCountById(session, testSet
								.getId()).longValue());
					testSetVo.setCount(count);
					LOGGER.debug("Count :" + count);
				}
				testSetVo.setDescription(testSet.getDescription());
				testSetVo.setId(testSet.getId());
				testSetVo.setName(testSet.getName());	
				// Each test set is assumed to have a team.
				testSetVo.setTeamId(testSet.getTeam().getId());
				testSetVo.setTeamName(testSet.getTeam().getName());
				list.add(testSetVo);
			}
			activityVO = new ActivityVO();
			activityVO.setTestSets(list);
			return activityVO;
		}catch(AuthorizationFailedException ex)
		{
			String msg= "alm.rplan.messages.notAuthorizedToViewTsetLib";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
			throw new AuthorizationFailedException(msg , ex);
		}catch (StestException ex) {
			throw ex;
		}catch (Exception e) {
			LOGGER.debug("Error In ReleaseServiceBeanImpl->handleFetchTestSetsList");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
	}
	
	/**
	 * @see com.tcs.stest.alm.service.ReleaseServiceBean#handleMakeThisActive(org.hibernate.Session, java.lang.Long, java.lang.String)
	 */
	@Override
	protected Long handleMakeThisActive(Session session, Long entityId, String entityType){
		
		// Stays null for a Release, for an unknown entity type, or when no build in the phase was
		// active.
		Long prevActiveBuildId = null;
		try{
			// For a Release, the status is only set to active. Other releases are not changed.
			if(entityType.equals("Release")){
				Release thisRelease = ReleaseFactory.findByPrimaryKey(session, entityId);
				if(thisRelease!=null){
					DomainValues active = DomainValuesFactory.findByDomainId(session, "RPLAN_STATUS_ACTIVE");
					if(active !=null){
						thisRelease.setStatus(active);
					
					}
				}else{
					LOGGER.debug("Cannot find Release.");
				}
			}
			else if(entityType.equals("Build")){
				Build thisBuild= BuildFactory.findByPrimaryKey(session,entityId);
				if(thisBuild!=null){
					DomainValues closed = DomainValuesFactory.findByDomainId(session, "RPLAN_STATUS_CLOSED");
					if(closed !=null){
						// At most one active build per phase is assumed. The current one is closed
						// before this build is marked active. If the closed status value is
						// missing, the previous build stays active.
						Build activeBuild=BuildFactory.loadEntityByStatus(session,thisBuild.getPhase().getId(), "BUILD_STATUS_ACTIVE");
						if(activeBuild!=null){
							prevActiveBuildId = activeBuild.getId();
							activeBuild.setStatus(closed);
						}
					}
					// The build is marked active even when no closed status exists and the
					// previous active build could not be closed.
					DomainValues active = DomainValuesFactory.findByDomainId(session, "BUILD_STATUS_ACTIVE");
					if(active !=null){
						thisBuild.setStatus(active);
				
					}
				}else{
					LOGGER.debug("Cannot find Build.");
				}
			}
			
			// Returns the id of the build that was closed, so the caller can act on it.
			return prevActiveBuildId;
		}catch(Exception e) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleMakeThisActive");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}finally{
			LOGGER.debug("ReleaseServiceBeanImpl->handleMakeThisActive");
		}
		
	}
	
	/**
	 * @see com.tcs.stest.alm.service.ReleaseServiceBean#handleChangeFixedInBuildForDefect(org.hibernate.Session, com.tcs.stest.alm.vo.defect.DefectCrudVO)
	 */
	@Override
	protected Long handleChangeFixedInBuildForDefect(Session session, DefectCrudVO defectCrudVO){
		LOGGER.debug("ReleaseServiceBeanImpl->handleChangeFixedInBuildForDefect");
		Long defectId = new Long(defectCrudVO.getId());
		try{
			Defect def = null;
			def = DefectFactory.findByPrimaryKey(session, defectId);
			// A non-null build id always replaces the fixed-in build, whatever the defect status.
			Long buildId = defectCrudVO.getFixedInBuildId();
			if(buildId!=null){
				Build build = null;
				build = BuildFactory.findByPrimaryKey(session, buildId);
				def.setFixedInBuild(build);
			}else{
				// Clearing the fixed-in build is allowed only for defects in fixed status. For any
				// other status, nothing is updated and null is returned instead of the id.
				if(!"DEF_STATUS_FIXED".equalsIgnoreCase(def.getStatus().getDomainId())){
					return null;
				}
				def.setFixedInBuild(null);
			}
			
			session.update(def);
		}catch(Exception e) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleChangeFixedInBuildForDefect");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}finally{
			LOGGER.debug("ReleaseServiceBeanImpl->handleChangeFixedInBuildForDefect");
		}
		
		// Returns the defect id after a successful update.
		return defectId;
	}
	
	@Override
	protected BuildVO handleGetFixedDefectsList(Session session,TenantVO tenantVO,  BuildVO buildVO) throws StestException{
		LOGGER.debug("ReleaseServiceBeanImpl->handleGetFixedDefectsList");
		Collection defectsList = new ArrayList();
		Long totalCount = null;
		try{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings(); 
			// A zero count for the build id means the build was deleted. The caller gets a
			// BUILD_DELETED error rather than an empty list.
			if(BuildFactory.findByBuildId(session, buildVO.getId()).longValue() == 0L){
				String msg = "alm.rplan.messages.buildDeleted";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "BUILD_DELETED");
			}
			Long projectId = buildVO.getReleaseVO().getProjectVO().getId();
			
			//Get Fixed Defects
			DomainValues status = DomainValuesFactory.findByDomainId(session, "DEF_STATUS_FIXED");
			// Every query below filters on the fixed-status id, so it cannot go on without that
			// status.
			if(status == null){
				throw new IllegalArgumentException("Status must be NOT NULL");
			}
			
			DefectServiceBeanImpl defService=new DefectServiceBeanImpl();
			// The custom-field map must be built before transformQuery and formDefectList, because
			// both use it to read the query and the rows.
			Map customFieldConfigVOMap = defService.formKeyMapForCustomField(session,null,"Defect",projectId,null,false,buildVO.getQueryVO().getUserPK(),false,false,userSettings);
			ALMQueryVO qvo = buildVO.getQueryVO();
			Long userPk = qvo.getUserPK();
			// The query is transformed before the count and list queries, because both run with
			// qvo.
			defService.transformQuery(session, qvo, customFieldConfigVOMap,projectId,userSettings);
			String keyword=buildVO.getKeyword();	
			LOGGER.debug("handleGetFixedDefectsList#keyword: "+keyword);
			keyword=keyword!=null?keyword:null;
			Long buildId = buildVO.getId();
			Long statusId = status.getId();
			// With no build id, no query runs and the result is an empty list with a count of 0.
			if(buildId!=null){
				Build build = BuildFactory.findByPrimaryKey(session, buildId);
				DomainValues buildStatus = build.getStatus();
				String domainId = buildStatus.getDomainId();
				// A build that is not active lists only the fixed defects already added to it.
				if(!"RPLAN-STATUS-BUILD-ACTIVE".equals(domainId)){
					totalCount = DefectFactory.getFixedDefectsCountsAddedToBuild(session, projectId, statusId, buildId,qvo);
					LOGGER.debug("Total Count before query get executed:" + totalCount);
					defectsList = DefectFactory.getFixedDefectsAddedToBuild(session,
							projectId,statusId.toString(), buildId,qvo);
				}else{
					// For an active build, the flag picks between defects already added to this
					// build and fixed defects across the whole project.
					if(!buildVO.getNullFixedInBuild()){
						totalCount = DefectFactory.getFixedDefectsCountsAddedToBuild(session, projectId, statusId, buildId,qvo);
						LOGGER.debug("Total Count before query get executed:" + totalCount);
						if(totalCount != null || new Long(0L).equals(totalCount)){
							defectsList = DefectFactory.getFixedDefectsAddedToBuild(session,
								projectId,statusId.toString(), buildId,qvo);
						}
					}else{
							totalCount = DefectFactory.getFixedDefectsCountsForProject(session, projectId, qvo,keyword);
							LOGGER.debug("Total Count before query get executed:" + totalCount);
							if(totalCount != null || new Long(0L).equals(totalCount)){
								defectsList = DefectFactory.getFixedDefectsForProject(session,projectId,qvo,keyword);
						}
					}
				}
			}
			if(defectsList!=null && !defectsList.isEmpty()){
				LOGGER.debug("defectsList.size: "+defectsList.size());
			}
			buildVO.setFixedDefectsList(defService.formDefectList(session,customFieldConfigVOMap,defectsList,userPk, userSettings, tenantVO));
			// A missing count is reported as 0, so callers always get a number.
			totalCount = totalCount==null?new Long(0L):totalCount ;
			buildVO.setCount(totalCount);
		}catch (StestException se) {
			LOGGER.debug(" StestException in ReleaseServiceBeanImpl->handleGetFixedDefectsList");
			LOGGER.printStackTrace(se);
			throw se;
	}catch (Throwable th) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleGetFixedDefectsList");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}finally{
			LOGGER.debug("ReleaseServiceBeanImpl->handleGetFixedDefectsList");
		}
		return buildVO;
	}
	

	@Override
	protected ALMStatusVO handleRemoveReqVersionFromBuild(Session session,TenantVO tenantVO, ALMQueryVO queryVO,String mappingIdCSV, String reqIdCSV, Integer releaseHierarchy,Map errorMap,Boolean isBacklogPlanning, String deleteLevel2ReqVerIdCSV,Boolean isExcelImport) throws StestException {
		LOGGER.debug("ReleaseServiceBeanImpl->handleRemoveReqVersionFromBuild");
		try{
			ALMStatusVO statusVO = new ALMStatusVO();
			String modifierUserId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, modifierUserId);
			
			if(isFromBacklogModule && !isExcelImport && reqIdCSV!=null   && !reqIdCSV.isEmpty()){
				boolean notStaleData = true;
				boolean isLocked = false;
				boolean isClosed=false;
				boolean isAdmin=true;
				String[] reqIds = null;
				String[] reqVerIds = null;
				Long reqPK = null;
				Requirement req=null;
				int length = 0;
				reqIds = reqIdCSV.split(",");
				length = reqIds.length;
				if(deleteLevel2ReqVerIdCSV!=null){
					reqVerIds =  deleteLevel2ReqVerIdCSV.split(",");
				}
				// The list is rebuilt below to hold only requirements that pass the closed,
				// authorization and checkout checks. If none pass, it stays empty and the removal
				// at the end is skipped.
				reqIdCSV = "";
		        for (int i=0; i < length; i++){
		        	reqPK=  Long.valueOf((reqIds[i].trim()));
		        	req = RequirementFactory.findByPrimaryKey(session,reqPK);
		        	List <Object[]> scheduleDetailsList;
		   			scheduleDetailsList = (ArrayList<Object[]>)BuildToReqMapFactory.getScheduleDetailsForReq(session,reqPK);
		            // A requirement with no schedule rows is never added back to reqIdCSV, so its
		            // mappings are not removed.
		            if(scheduleDetailsList==null || scheduleDetailsList.size()==0){
		            	LOGGER.debug("No Schedule details found for " + reqPK);
		            	continue;
		            }
		            // Slot 0 holds the level-1 release and slot 1 the level-2 release. When the
		            // hierarchy is 2, the level-1 row is skipped, so slot 0 may hold the level-2
		            // id and slot 1 stays null.
		            Long[] relIdArray = new Long[2];
		            int cnt = 0;
		            int noOfRows = scheduleDetailsList.size();
		            LOGGER.debug("No of rows: " + noOfRows);
		            // The schedule query is expected to return at most a level-1 row and a level-2
		            // row, in that order.
		            if (noOfRows > 2) throw new IllegalStateException("More than 2 rows returned");
		            if (noOfRows > 0) {
		            	if(releaseHierarchy ==null || releaseHierarchy!=2){
		        			Object[] scheduleDetails = scheduleDetailsList.get(0);//Get the first row
		        			Long relLev1Id = new Long(scheduleDetails[0].toString());
		        			relIdArray[cnt] = relLev1Id;
		        			cnt++;
		            	}
		            }
		            if (noOfRows ==  2) {
		    			Object[] scheduleDetails = scheduleDetailsList.get(1);//Get the second row
		    			Long relLev2Id = new Long(scheduleDetails[0].toString());
		    			relIdArray[cnt] = relLev2Id;
		    			cnt++;
		            }
		            
		            // Each release is checked in turn. `continue` means the check passed. Reaching
		            // the `break` means the requirement is closed in that release, or the user
		            // lacks admin rights there. In that case isClosed or isAdmin keeps the failing
		            // value for the checks below.
		            for(int j=0;j<relIdArray.length;j++){
		            	if(relIdArray[j] == null){
					    			continue;
					    }
					    Release release = ReleaseFactory.findByPrimaryKey(session, relIdArray[j]);
						PathMap pathMap = release.getPathMap();
						String entityType = "ENTITY_TYPE_RELEASE";
						String path = pathMap.getPath();
						Long pathMapId = pathMap.getId();
						//For the check users permission
						queryVO.setUserPK(appUser.getId());
						if(reqVerIds!=null){
							// reqVerIds[i] assumes the version-id list lines up index-for-index
							// with the requirement-id list.
							isClosed = staleDataCheckForClosedStatus(session,queryVO, release,req.getReqId(),errorMap,reqVerIds[i],isBacklogPlanning);
						}else{
							isClosed = staleDataCheckForClosedStatus(session,queryVO, release,req.getReqId(),errorMap,null,isBacklogPlanning);
						}
						if(!isClosed){
							// Outside backlog planning, the authorization call is made and the
							// loop moves on. In backlog planning, a failed check is reported
							// through errorMap and ends the loop instead.
							if(!isBacklogPlanning){
								RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, entityType, pathMapId,
								path, queryVO);
								continue;
							}else{
								if(reqVerIds!=null){
									isAdmin = RbacFolderTreeHandler.authorizeAdminActionForBacklogPlanning(session, tenantVO, entityType, pathMapId,
											path, queryVO,release.getName(),req.getReqId(),errorMap,reqVerIds[i]);
								}else{
									isAdmin = RbacFolderTreeHandler.authorizeAdminActionForBacklogPlanning(session, tenantVO, entityType, pathMapId,
											path, queryVO,release.getName(),req.getReqId(),errorMap,null);
								}
								if(isAdmin){
									continue;
								}
							}
						}
						break;//stop checking further releases once the requirement is closed or not authorized
		            }//level2
		                		
					// The checkout check runs only for requirements still open and authorized in
					// every scheduled release. Otherwise isLocked keeps its value from the
					// previous requirement.
					if(!isClosed && isAdmin){
						// An uncommitted version takes precedence over the working version when
						// checking the lock.
						RequirementVersion currentVersion = req.getUncommittedVersion()!=null?req.getUncommittedVersion():req.getWorkingVersion();
						LOGGER.debug("currentVersion id "+currentVersion.getId());
						if(reqVerIds !=null){
						isLocked = staleDataCheckForCheckout(session, currentVersion, errorMap, reqVerIds[i],isBacklogPlanning,queryVO.getUserId(), isFromBacklogModule);
						}else{
							isLocked = staleDataCheckForCheckout(session, currentVersion, errorMap,null,isBacklogPlanning,queryVO.getUserId(), isFromBacklogModule);
						}
						
					}
					// Only requirements that are open, authorized and not locked are kept for
					// removal.
					notStaleData = ((!isClosed) && isAdmin) && ((!isLocked));
					if(notStaleData){
						if(reqIdCSV.isEmpty()){
							reqIdCSV = reqPK.toString();
						}else{
							reqIdCSV = reqIdCSV+","+reqPK;
						}
					}
		        }//level1
			}
			
			// When mapping ids are given, they alone decide what is removed, and the filtered
			// requirement list is not used.
			if(mappingIdCSV!=null){
				BuildToReqMapFactory.removeMappingDetails(session, mappingIdCSV);
			}else if(reqIdCSV!=null && !reqIdCSV.isEmpty()){
				if(isFromBacklogModule){
					// Requirements are looked up at level 2 to find those whose mappings have
					// tasks.
					HashSet<Long> reqPkSet = StestUtilities.convertToSetOfLongValues(reqIdCSV);
					List reqPkAndBuildToreqMapPkList = BuildToReqMapFactory.getReqPkAndBuildToReqMapPkForReqsWhereTasksExist(session, reqPkSet, 2 );
					if(reqPkAndBuildToreqMapPkList!=null && ! reqPkAndBuildToreqMapPkList.isEmpty()){
						String reqPkCsv="";
						String fromBuildToReqMapPkCsv="";
						Object[] row = (Object[])reqPkAndBuildToreqMapPkList.get(0);
						reqPkCsv = row[0]!=null?row[0].toString():"" ;
						fromBuildToReqMapPkCsv = row[1]!=null?row[1].toString():"" ;
						for(int i =1;i<reqPkAndBuildToreqMapPkList.size();i++){
							row = (Object[])reqPkAndBuildToreqMapPkList.get(i);
							reqPkCsv = reqPkCsv+","+row[0]!=null?row[0].toString():"" ;
							fromBuildToReqMapPkCsv = fromBuildToReqMapPkCsv+","+row[1]!=null?row[1].toString():"" ;
						}
					}
				}
				BuildToReqMapFactory.removeMappingDetailsForReqs(session, reqIdCSV, releaseHierarchy,isFromBacklogModule);
			}
			statusVO.setErrorMap(errorMap);
			return statusVO;
		}catch(StestException e) {
			LOGGER.printStackTrace(e);
			throw (StestException)e;
		}catch(Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}finally{
			LOGGER.debug("ReleaseServiceBeanImpl->handleRemoveReqVersionFromBuild");
		}
	}
}
