package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.alm.vo.board.BoardVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TeamVO;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.HibernateException;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {
   
	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

	/**
	 * Builds the execution tree for the release in queryVO. It returns null when the release does
	 * not exist. Only phases that have activities in phaseMap are included.
	 */
	private ReleaseVO getTestExecutionTreeRelease(Session session, ALMQueryVO queryVO, Map phaseMap) throws HibernateException, Exception {

		StestLogger.getLogger().debug("ReleaseServiceBeanImpl->getTestExecutionTreeRelease:Start ");

		DomainValueVO domainValueVO = new DomainValueVO();
		 
		ReleaseVO RelVO = new ReleaseVO();
		Release release;
		release = ReleaseFactory.getReleaseById(session,queryVO.getReleaseId());
		LOGGER.debug("queryVO.getReleaseId()@#@#:  "+queryVO.getReleaseId());
		// Everything below depends on the release; the else branch returns null instead of a
		// partial VO.
		if (release != null ){
			LOGGER.debug("release@#@#:  "+release);
			RelVO.setId(release.getId());
			RelVO.setName(release.getName());
			RelVO.setVersionNo(release.getVersionNo());
			
			if(release.getStatus()!=null){
				domainValueVO.setId(release.getStatus().getId());
				domainValueVO.setStateType(release.getStatus().getStateType());
				RelVO.setStatus(domainValueVO);
			}

			// The lookup takes a set of ids, so the single release id is wrapped in a set of one.
			HashSet<Long> releaseIdSet = new HashSet<Long>(1);
			releaseIdSet.add(queryVO.getReleaseId());
			HashMap<Long, ArrayList<TeamVO>> releaseIdToTeamVOList = getReleaseIdToTeamVOList(session,
					releaseIdSet, false);
			if (releaseIdToTeamVOList != null && !releaseIdToTeamVOList.isEmpty()){
				Iterator iterator = releaseIdSet.iterator();
				ArrayList<TeamVO> teamVOList = null;				
				Long releaseIdForTest = null;
				while (iterator.hasNext()) {
	
					releaseIdForTest = (Long) iterator.next();
					teamVOList = (ArrayList<TeamVO>) releaseIdToTeamVOList
							.get(releaseIdForTest);
				
					// The team list must be non-null for the loop. It is read only when the map is
					// non-empty, but it is not checked for the single key.
					Iterator tIterator = teamVOList.iterator();
					ArrayList<TeamVO> teamList = null;
					ArrayList<TeamVO> childTeamList = null;
					TeamVO teamVO = null;
					teamList = new ArrayList<TeamVO>();
					childTeamList = new ArrayList<TeamVO>();
					// project teams first, child teams after them
					while (tIterator.hasNext()) {
						teamVO = (TeamVO) tIterator.next();

						LOGGER.debug("teamVO in test module*  " + teamVO);
						boolean isParentTeam = teamVO.isProjectTeam();
						if (isParentTeam) {
							teamList.add(teamVO);
							LOGGER.debug("parentTeamName "
									+ " in test module*  "
									+ teamVO.getName());
						} else {
							childTeamList.add(teamVO);
							LOGGER.debug("childTeamName "
									+ " in test module*  "
									+ teamVO.getName());
						}
	
					}
					// Project teams come before child teams, and the original order within each
					// group is kept.
					teamList.addAll(childTeamList);
					LOGGER.debug("teamList  "
							+ " in test module*  " + teamList);
					RelVO.setTeams(teamList);
				}
			}

	    // Takes the id of the secured object named "Phase" under "Release Plan" for the
	    // permission-filtered phase query. If several share that name, the last one wins.
	    List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds(session,"Release Plan");
		SecuredObjectVO securedObjectVO = null;
		int noOfSecuredObjects = secObjVOList.size();
		for(int i=0;i<noOfSecuredObjects;i++){
			securedObjectVO = secObjVOList.get(i);
			if("Phase".equals(securedObjectVO.getName())){
				queryVO.setPhaseSecuredObjId(securedObjectVO.getId());
			}
			
		}
			//resolve the user's primary key
		Long userPk = ReqAndTestCaseServiceUtilities.getAppUserPK(session,queryVO.getUserId());	
		queryVO.setUserPK(userPk); 
		List phaseVOList = new ArrayList();
		List phaseList = null;
		
		// The phases come back as raw rows: index 0 is the id, 1 the name and 2 the optional
		// status id.
		phaseList = PhaseFactory.loadPhasesByReleaseIdWithPermission(session, queryVO,release.getId(), release.getPathMap().getPath());
		
		if (phaseList != null && !phaseList.isEmpty()) {

			Object[] row_phase = null;

			for (int i = 0; i < phaseList.size(); i++) {
				row_phase = (Object[]) phaseList.get(i);

				// Convert the result row to a PhaseVO
				PhaseVO childReleaseVO = new PhaseVO();
				childReleaseVO.setId(new Long(row_phase[0].toString()));
				childReleaseVO.setName((row_phase[1].toString()));
				if (row_phase[2] != null) {
					DomainValues childDomainValues = DomainValuesFactory
							.findByPrimaryKey(session, new Long(
									row_phase[2].toString()));
					DomainValueVO phaseStatusVO = new DomainValueVO();
					phaseStatusVO.setId(childDomainValues.getId());
					phaseStatusVO.setStateType(childDomainValues
							.getStateType());
					childReleaseVO.setStatus(phaseStatusVO);
				}

				// The phaseMap keys must be Long ids matching the phase ids of the rows.
				LinkedHashMap<Long, ActivityVO> activityVOMap = (LinkedHashMap<Long, ActivityVO>) phaseMap
						.get(new Long(row_phase[0].toString()));
				if (activityVOMap != null) {

					Collection<ActivityVO> activityVOListFromMap = activityVOMap
							.values();

					Collection<ActivityVO> activityVOList = new ArrayList<ActivityVO>();
					activityVOList.addAll(activityVOListFromMap);
					if (!activityVOList.isEmpty()) {
						childReleaseVO.setHasActivities(true);
						childReleaseVO.setActivities(activityVOList);
					}
					// A phase whose activity map exists but is empty never gets activities set, so
					// it is left out of the tree.
					if (childReleaseVO.getActivities() != null) {
						phaseVOList.add(childReleaseVO);
					}
				}
			}
		}
		LOGGER.debug("childReleaseVOList@#@#:  "+phaseVOList);
		// Phases are set only when at least one qualifies; otherwise the release's phases stay
		// unset.
		if (!phaseVOList.isEmpty()){
			RelVO.setPhases(phaseVOList);
		}
		LOGGER.debug("relVO.getPhases@#@#:  "+RelVO.getPhases());
		}
		else{
			RelVO = null;
			
		}
		
		return RelVO;
	}
	/**Sets the given configuration version on each of the given set-to-case maps.
	 * @param session
	 *  session - Session
	 * @param configVersionId
	 * 	configVersionId - Long
	 * @param setToCaseMapIds
	 * 	setToCaseMapIds - comma separated String
	 */
	@Override
	protected ALMStatusVO handleBulkUpdateConfiguration(Session session,Long configVersionId , String setToCaseMapIds) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleBulkUpdateConfiguration");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			LOGGER.debug("in handleBulkUpdateConfiguration service");
			LOGGER.debug("configVersionId in  handleBulkUpdateConfiguration::" + configVersionId);
			LOGGER.debug("setToCaseMapIds in  handleBulkUpdateConfiguration::" + setToCaseMapIds);
			
			// A null or empty id list does nothing and returns a status that was never marked
			// successful.
			if (setToCaseMapIds != null && !"".equals(setToCaseMapIds)) {
				String [] setToCaseMapIdArr = setToCaseMapIds.split(",");
				if(setToCaseMapIdArr != null && setToCaseMapIdArr.length > 0) {
					for(int i=0 ; i < setToCaseMapIdArr.length; i++) {
						// Each comma-separated part must parse as a Long. Spaces or an empty part
						// such as "1,,2" fail here, and the failure is wrapped as a system
						// exception.
						Long setToCaseMapId = new Long(setToCaseMapIdArr[i]);
						LOGGER.debug("setToCaseMapId::@@ "+ setToCaseMapId);
						SetToCaseMap setToCaseMapEntity = SetToCaseMapFactory.findByPrimaryKey(session, setToCaseMapId);
						
						// A soft-deleted mapping aborts the whole batch with an exception. Updates
						// issued earlier in the same session are not undone here.
						if (setToCaseMapEntity.getDeleteFlag().charValue() == 'Y') { 
							String msg = "alm.rplan.messages.CannotRunTestNotMapped"; 
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg); 
							ReqAndTestCaseServiceUtilities.throwStestException(msg,"SET_TO_CASE_MAP_NOT_LINKED");
						} else {
							// The configuration version is looked up again for every mapping, and
							// the same version is applied to all of them.
							setToCaseMapEntity.setTestConfigurationVersion(TestConfigurationVersionFactory.findByPrimaryKey(session, configVersionId));
							session.update(setToCaseMapEntity);
						}
						
					}
					// Success is set only after every id has been processed without an exception.
					statusVO.setSuccessful(true);
				}
			}
			
		} catch(Exception e) {
			LOGGER.printStackTrace(e);
			throw(new StestSystemException((Exception) e));
		} catch(Throwable th) {
			LOGGER.printStackTrace(th);
			throw(new StestSystemException(th));
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleBulkUpdateConfiguration");
		}

		return statusVO;
	}
	
	@Override
	protected BoardVO handleGetBoardDetails(Session session, TenantVO tenantVO, BoardParamsVO boardParamsVO) throws StestException {
		StestLogger.startMethodInstrument("ReleaseServiceBeanImpl", "handleGetBoardDetails");
		BoardVO boardVO = new BoardVO();
		return boardVO;
	}
	

	@Override
	protected void handleCloneTestSet(Session session, TenantVO tenantVO,Long testSetId,Long destinationActivityId, ALMQueryVO qvo) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCloneTestSet");

		try {
			Long setId = testSetId;
			Long desActivityId = destinationActivityId;
			
			// A count of zero means the source test set is gone, and the clone stops with a
			// labelled error before any entity is loaded.
			Long count = TestSetFactory.findByTestSuiteId(session, setId);						
			if(count==0) { 
				String msg = "alm.rplan.messages.testSetDeleted"; 
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg); 
				ReqAndTestCaseServiceUtilities.throwStestException(msg,"TEST_SET_DELETED"); 
			}
			
			TestSet testSetEntity = TestSetFactory.findByPrimaryKey(session, setId);
			Long sourceActivityId = testSetEntity.getActivity().getId();
			String testSetName=null;
			// Cloning into the same activity always prefixes "Copy of", so the clone never shares
			// a name with its source there.
			if(sourceActivityId.equals(desActivityId)){
				testSetName = "Copy of "+testSetEntity.getName();//prefix the name when cloning into the same activity
			}else{
				String oldSetName = testSetEntity.getName();
				// In another activity the original name is kept unless a test set with that name
				// already exists there. The check is done only once, so a second clone can produce
				// a second "Copy of" name.
				Long duplicate = TestSetFactory.getTestSetIdByNameAndActivityId(session, oldSetName, null, desActivityId);
				if(duplicate!=null){
					testSetName = "Copy of "+testSetEntity.getName();//prefix the name to keep it unique in the destination activity
				}else{
					testSetName = testSetEntity.getName();
				}
			}
			String description = testSetEntity.getDescription();	
			TestConfigurationVersion confId = testSetEntity.getTestConfigurationVersion();
			Long configId = null;
			if(confId!=null){
				configId = new Long(confId.getId().toString());
			}			
			DomainValues domainVal = testSetEntity.getTestSetType();
			String type = domainVal.getDomainValue();	
			Long teamId = testSetEntity.getTeam().getId();	
			
			TestSetVO tsetVO= new TestSetVO();
			ActivityVO activityVO = new ActivityVO();
			activityVO.setId(desActivityId);
			tsetVO.setActivityVO(activityVO);
			DomainValueVO typeVO = new DomainValueVO();
			typeVO.setDomainValue(type);
			tsetVO.setTestSetType(typeVO);
			tsetVO.setName(testSetName);
			tsetVO.setDescription(description);
			tsetVO.setConfigVersionId(configId);
			tsetVO.setTeamId(teamId);
		
			// The clone is created through the normal create path first, and its new id becomes
			// the target of the case mappings below.
			Long newSetId = handleCreateTestSet(session, tenantVO, tsetVO, qvo);
	
			Collection testcases = new ArrayList();
			testcases = SetToCaseMapFactory.getSetToCaseMapsBySetId(session,setId);
			if(testcases!=null && !testcases.isEmpty()){
				
				String[] finalTCaseVerIds = null;
				// Mapping sequence numbers for the cloned cases start at 2 and are passed to the
				// factory as the starting point.
				Long startSeq = new Long(2);
				ArrayList<String> finalTestCaseVersionIds = new ArrayList<String>();
				Map<String,String> versionDataRowMap = new HashMap<String,String>();  
    			Map<String,Long> versionConfigMap = new HashMap<String,Long>();  
    			List<String> testCaseIdList = new ArrayList<String>();

    			testCaseIdList = SetToCaseMapFactory.getCaseIdforSetInSetToCaseMap(session, setId);  
    			DomainValues setToCaseMapStatus = DomainValuesFactory.findByDomainId(session,"TC_CON_STATUS_NORUN");

				// The if has no braces, so it only guards the throw. The block that follows is an
				// unconditional scope and always runs once the status is found.
				if (setToCaseMapStatus == null) 
					throw new IllegalStateException("No setToCaseMapStatus status found for domainId: TC_CON_STATUS_NORUN"); {

					DomainValues lastRunStatus = DomainValuesFactory.findByDomainId(session,"LRUN_STATUS_NO_RUN");
					Long setToCaseMapStatusid = setToCaseMapStatus.getId();
					Long lastRunStatusid = lastRunStatus.getId();
					Timestamp linked_on = new Timestamp(System.currentTimeMillis()); 
     			
     			
					Long signOffStartState = null;
					// Only the first start-state value of the project's sign-off domain is used.
					// When there is none, the clone's mappings get a null sign-off state.
					List signOffStatusList = DomainValuesFactory.loadAllValuesBasedOnStateType(session,"SIGN-OFF-STATUS", qvo.getProjectId(),"S");

					if(signOffStatusList != null && signOffStatusList.size() != 0){
						Object [] objectSignOff = (Object[]) signOffStatusList.get(0);
						signOffStartState = new Long(objectSignOff[0].toString());
					}


					// The user who requested the clone is recorded as the linker of every copied
					// mapping.
					AppUser creator = AppUserFactory.findByUserId(session, qvo.getUserId());
					Long linked_by = creator.getId();
					SetToCaseMap tests=null;

					Iterator tcItr = testcases.iterator();
					while(tcItr.hasNext()){
						tests = (SetToCaseMap) tcItr.next();
						// The three collections are keyed by test case version id. If two maps
						// share a version id, the later map overwrites the data row and
						// configuration entries of the earlier one.
						finalTestCaseVersionIds.add(tests.getTestCaseVersion().getId().toString());
						versionDataRowMap.put(tests.getTestCaseVersion().getId().toString(),tests.getDataRowNo());					
						if(tests.getTestConfigurationVersion()==null){
							versionConfigMap.put(tests.getTestCaseVersion().getId().toString(),null);
						}else{
							versionConfigMap.put(tests.getTestCaseVersion().getId().toString(),tests.getTestConfigurationVersion().getId());
						}
						
					}
	    			finalTCaseVerIds = (String[]) finalTestCaseVersionIds.toArray(new String[finalTestCaseVersionIds.size()]);
	    			SetToCaseMapFactory.mapTestCasesToTestSet(session, finalTCaseVerIds, testCaseIdList, startSeq, newSetId, setToCaseMapStatusid, lastRunStatusid,
    					linked_on, null, signOffStartState, linked_by,versionDataRowMap,versionConfigMap,true);
				}
			}
		} catch (StestException se) {
			LOGGER.debug("StestException--Clone: "+ se.getMessage());
			throw se;
		} catch(Throwable th) {
			LOGGER.printStackTrace(th);
			throw(new StestSystemException(th));
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCloneTestSet");
		}

	}


}
