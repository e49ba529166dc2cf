package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * @see com.tcs.stest.alm.service.ReleaseServiceBean
 */
public class ReleaseServiceBeanImpl
    extends ReleaseServiceBean
    implements SessionBean {

	 private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());
/**
 * @see com.tcs.stest.alm.service.ReleaseServiceBean#handleIncludeAutoAddedTestSet(Session, TenantVO, Long, ALMQueryVO)
 */
@Override
protected ALMStatusVO handleIncludeAutoAddedTestSet(org.hibernate.Session session, com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.Long id, com.tcs.stest.alm.vo.ALMQueryVO queryVO) throws com.tcs.stest.base.util.StestException 
	{
		LOGGER.debug("ReleaseServiceBeanImpl->handleIncludeAutoAddedTestSet");
		ALMStatusVO statusVO = new ALMStatusVO();
		String entityTypeLabel = null;
	    try
	    {       
			Set notBaselinedTestList = new HashSet();
			Set notExecutableTestList = new HashSet();
			BulkUpdateMessageVO bulkUpdateMessageVo = null;
			Map<String, String> caseIdMapForCount=new HashMap<String, String>();
			// A zero count means the activity was deleted, so this fails with ACTIVITY_DELETED
			// before the entity is loaded and dereferenced.
			if((ActivityFactory.findByActivityId(session, id)).longValue()==0)
			{
				String msg = "alm.rplan.errors.activityDeleted";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,"ACTIVITY_DELETED");
			}	

				Activity activity = ActivityFactory.findByPrimaryKey(session, id);
				
				Long parentPathMapId = null;
				
				String parentPath= activity.getPathMap().getPath();
		
				Long phaseId =  new Long(activity.getPhase().getId().longValue());
				Long releaseId = new Long(activity.getPhase().getRelease().getId().longValue());
				Long projectId = new Long(activity.getPhase().getRelease().getProject().getId().longValue());
			    String phaseName=activity.getPhase().getName(); 
			    LOGGER.debug("phaseName is "+phaseName);
				
				AppUser appuser = AppUserFactory.findByUserId(session,queryVO.getUserId());
				queryVO.setUserPK(appuser.getId());
				
				String entityType = "ENTITY_TYPE_TESTSET";
				
				// Set before authorization so the AuthorizationFailedException handler below can
				// format its message with this label.
				entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_SUITE;
				
				parentPathMapId = activity.getPathMap().getId();
				
				// Authorization runs before any test case is gathered or any suite is created, so
				// a refused user causes no writes.
				RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO, entityType, parentPathMapId, parentPath, queryVO);	

				LOGGER.debug("Fetching all test cases.");
				Collection testCaseVersionIdList = new ArrayList();
				Collection testCaseVersionIdListFromQuery = new ArrayList();
				Collection testCaseVersionIdBaselineList = new ArrayList();				
				Collection testCaseVersionIdListFromDefect = new ArrayList();
				Collection testCaseVersionIdBaselineListFromDefect = new ArrayList();
				Collection testCaseList=new ArrayList();
				
				
				// Stays empty on every path and is passed as the domain value of the new suite's
				// type.
				String testSetType = "";
				Build build = null;
				// The build named in the query is used only for a test-execution suite request
				// with isBuild "Y"; otherwise the activity's own build applies, which may be null.
				if(queryVO.getTexecSuite()!=null && queryVO.getIsBuild().equals("Y")){
					build = BuildFactory.findByPrimaryKey(session, queryVO.getBuildId());					
				}else{
					build = activity.getBuild();
				}

				// Expected to be "Y" or "N". Any other value skips both the build and the
				// release/phase branches, so no cases are gathered.
				String isBuild = queryVO.getIsBuild();
				
				LOGGER.debug("isBuild inside include auto added service bean impl"+isBuild);
				
				String testSetName = queryVO.getTestSetName();
				LOGGER.debug("testSetName inside include auto added service bean impl"+testSetName);
				String testSuitName = "";
				
				//Checking whether the selected team is the project team
				
				LOGGER.debug("queryVO.projectTeamId()"+queryVO.getProjectTeamId());
				boolean isProjectTeam;
				// Both ids must be non-null for this comparison. The flag tells every finder query
				// below whether the whole project team is selected.
				if (queryVO.getProjectTeamId().equals(queryVO.getTeamId())) {
					isProjectTeam = true;
				} else {
					isProjectTeam = false;
				}
				
				//checking that activity is linked to any build if isBuild is Y.
				if(build == null &&  isBuild.equals("Y")){
					String errorMessage = String.format(ALMApplicationProperties.ACTIVITY_NOT_LINKED_TO_ANY_BUILD, activity.getName());
					LOGGER.debug("errorMessage@@:"+errorMessage);
					HashMap<String,String> labelMap = new HashMap<String,String>();
					labelMap.put("activityName", activity.getName());
					String msg = "alm.texec.messages.activityNotLinkedToBuild";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
					ReqAndTestCaseServiceUtilities.throwStestException(msg,"ACTIVITY_NOT_LINKED_TO_ANY_BUILD");
				}
				if(build != null){

				Long buildId = build.getId();
				LOGGER.debug("buildId:: "+buildId);
				LOGGER.debug("isBuild:"+isBuild +"$$");
				Build buildEntity = BuildFactory.findByPrimaryKey(session, buildId);
 

				
				/**********************creating testSet on the basis of build***********************************/
				LOGGER.debug("the release Id is "+releaseId);
				if(isBuild.equals("Y")){
					    boolean isAgileWorkspace = BaseUtilities.isAgileMethodology(session, projectId);
						// Suite name is derived from the build, e.g. build "B12" gives "B12 -
						// Build Verification".
						testSuitName = buildEntity.getName()+ " - "+"Build Verification";
						// Agile workspaces link tests through backlogs, others through
						// requirements. Both return rows in the layout listed further down.
						if(isAgileWorkspace){
							testCaseVersionIdListFromQuery =  RequirementVersionFactory.getTestCaseDetailsForBacklogsInBuild(session, buildId, queryVO.getTeamId(),isProjectTeam);	
						}else{
							testCaseVersionIdListFromQuery = RequirementVersionFactory.getTestCaseDetailsForRequirementsInBuild(session, buildId, queryVO.getTeamId(),isProjectTeam);
						}
						LOGGER.debug("testCaseVersionIdList.size"+testCaseVersionIdListFromQuery.size());
						
						//populating testCaseVersionIdBaselineList
						testCaseVersionIdBaselineList = RequirementVersionFactory.getTestCaseDetailsForBaselineRequirementsInBuild(session, buildId, queryVO.getTeamId(),isProjectTeam);
						LOGGER.debug("testCaseVersionIdBaselineList.size"+testCaseVersionIdBaselineList.size());
						
						testCaseVersionIdBaselineListFromDefect = DefectFactory.getTestCasesDetailsForDefectVerificationTestSet(session, buildId, queryVO.getTeamId(),isProjectTeam);
						LOGGER.debug("testCaseVersionIdListFromDefect.size"+testCaseVersionIdListFromDefect.size());
						
						testCaseVersionIdListFromDefect = TestCaseVersionFactory.getAllLinkedTestForDefects(session, null, buildId, queryVO.getTeamId(),isProjectTeam);
						
						/// Adding All Test Cases into a single list

						testCaseList.addAll(testCaseVersionIdListFromQuery);
						LOGGER.debug("testCaseList1"+testCaseList.size());
						
						testCaseList.addAll(testCaseVersionIdBaselineList);
						LOGGER.debug("testCaseList2"+testCaseList.size());
						testCaseList.addAll(testCaseVersionIdListFromDefect);
						LOGGER.debug("testCaseList3"+testCaseList.size());
						// The four sources can overlap, so the merged list may hold several rows
						// for one case id. Duplicates are reduced by caseIdMap below and again by
						// the id-keyed testDetails map.
						testCaseList.addAll(testCaseVersionIdBaselineListFromDefect);
						LOGGER.debug("testCaseList4"+testCaseList.size());
						testCaseList.iterator();
						Iterator caseListItr = testCaseList.iterator();
						String caseIdForCount = null;
						Object[] row_tcase = null;
						Map<String, String> caseIdMap=new HashMap<String, String>();
						while (caseListItr.hasNext()) {
							
							if(caseIdMapForCount.get(caseIdForCount)==null)
							{
								caseIdMapForCount.put(caseIdForCount, caseIdForCount);
							
								String testCaseId = null;
								Long versionId = null;
								String executableFlag = null;
								String stateType = null;
								// Row layout: [0] version id, [1] case id, [2] state type, [3]
								// executable flag, [4] baseline id when present.
								row_tcase = (Object[]) (Object[]) caseListItr.next();
		
								//Test case id
								testCaseId = row_tcase[1].toString();
								LOGGER.debug("caseId is " + testCaseId);
		
								if (row_tcase[0] != null) {
									versionId = new Long(row_tcase[0].toString());
									LOGGER.debug("versionId is " + versionId);
								}
								if (row_tcase[3] != null) {
									executableFlag = row_tcase[3].toString();
									LOGGER.debug("executableFlag" + executableFlag);
								}
		 
								if (row_tcase[2] != null)
								{
									stateType = row_tcase[2].toString();
								}
								
								// A row with no version means the case has no usable version, so
								// it is reported as not baselined.
								if (row_tcase[0] == null) {
									bulkUpdateMessageVo = new BulkUpdateMessageVO();
									// Need to append color for test case in error message
									String entityId = StestUtilities.stringConcat(
											"<span style=\"color:rgb(204,0,0);\">",
											testCaseId,
											"</span>");
									LOGGER.debug("entityId is " + entityId);
									LOGGER.debug("versionId is null ");
									// caseIdMap keeps at most one message per case id. Whichever
									// category reports a case first wins, so a case is never
									// listed both as not baselined and not executable.
									if (caseIdMap.get(testCaseId) == null) {
										bulkUpdateMessageVo.setEntityId(entityId);
										LOGGER.debug("inside [0] null and"
												+ notBaselinedTestList.size());
										LOGGER.debug("nt present");
										notBaselinedTestList.add(bulkUpdateMessageVo);
										caseIdMap.put(testCaseId, testCaseId);
									}
		
								}
								// A version whose state type is not "B" is reported as not
								// baselined as well.
								if (row_tcase[0] != null
										&& stateType != null
										&& !stateType
												.equals("B")) {
									bulkUpdateMessageVo = new BulkUpdateMessageVO();
									// Need to append color for test case in error message
									String entityId =StestUtilities.stringConcat("<span style=\"color:rgb(204,0,0);\">",
											testCaseId, "</span>");

									if (caseIdMap.get(testCaseId) == null) {
										bulkUpdateMessageVo.setEntityId(entityId);
										LOGGER.debug("inside [0] null and"
												+ notBaselinedTestList.size());
										LOGGER.debug("nt present");
										notBaselinedTestList.add(bulkUpdateMessageVo);
										caseIdMap.put(testCaseId, testCaseId);
									}
								}
		
								/**
								 * adding checking for Executable flags for test case
								 * versions
								 */
		

								if (row_tcase[3] != null
										&& "N"
												.equals(row_tcase[3].toString())) {
									LOGGER.debug("executableFlag inside tVersion!null and Y flag"
											+ executableFlag);
									bulkUpdateMessageVo = new BulkUpdateMessageVO();
									// Need to append color for test case in error message
									String entityId =StestUtilities.stringConcat("<span style=\"color:rgb(204,0,0);\">",
											testCaseId, "</span>");

									if (caseIdMap.get(testCaseId) == null) {

										bulkUpdateMessageVo.setEntityId(entityId);
										notExecutableTestList.add(bulkUpdateMessageVo);
										caseIdMap.put(testCaseId, testCaseId);
									}
									LOGGER.debug("notExecutableTestList.size"
											+ notExecutableTestList.size());
		
								}
		
								// Only baselined ("B") and executable ("Y") versions become
								// candidates for the suite. Rows with a null state type or flag
								// are neither added nor reported here.
								if (row_tcase[0] != null
										&& stateType != null
										&& stateType
												.equals("B")) {
									if ("Y"
											.equals(executableFlag)) {
										LOGGER.debug("shd get added" + testCaseId);
										testCaseVersionIdList.add(row_tcase);
									}
								}
							}
						}
					}
				}
				/**********************creating testSets for release /phase**********************************/
				if(isBuild.equals("N")){					
				
					LOGGER.debug("testSetType inside else "+isBuild+">>tetsSEtName>>>>"+testSetName);
					// Names and the "Release" query use the parent release of the phase, while the
					// phase-level queries below use the activity's releaseId.
					Long parentReleaseId = ReleaseFactory.getParentReleaseId(session, phaseId);
					LOGGER.debug("releaseId of the parent "+parentReleaseId);
					Release releaseEntity = ReleaseFactory.findByPrimaryKey(session, parentReleaseId);
					String parentReleaseName = releaseEntity.getName();
					
					if(testSetName.equals("Release"))
					{
						// For example, parent release "R1" gives "R1 - Release Verification".
						testSuitName = parentReleaseName+ " - Release "+"Verification";
						testCaseVersionIdListFromQuery = RequirementVersionFactory.getAllTestCaseVersionDetailsForRequirementsInRelease(session, parentReleaseId, queryVO.getTeamId(),isProjectTeam,queryVO.getIsTeamWorkspace());
						LOGGER.debug("testCaseVersionIdList inside phase chk"+testCaseVersionIdList.size());
						//populating testCaseVersionIdBaselineList
						testCaseVersionIdBaselineList = RequirementVersionFactory.getTestCaseVersionDetailsForBaselineRequirementsInRelease(session, parentReleaseId, queryVO.getTeamId(),isProjectTeam,queryVO.getIsTeamWorkspace());
						LOGGER.debug("testCaseVersionIdBaselineList: "+testCaseVersionIdBaselineList.size());
					}else {					
						// Backlog projects label the phase a sprint and take the
						// Regression/Scope/Sprint queries. Other projects take Scope or
						// requirement queries. testSetName selects among them.
						boolean fromBacklogModule= ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, queryVO.getProjectId());

						String phaseNameKey = "Phase";

						if(fromBacklogModule)
							phaseNameKey = "Sprint";
						// Default name, e.g. "Sprint 3 - Sprint Verification" in a backlog
						// project. Scope and Regression override it with names based on the parent
						// release.
						testSuitName = phaseName+ " - "+ phaseNameKey +" "+"Verification";

						if(!fromBacklogModule){
							if(testSetName.equals("Scope"))
							{
								testSuitName = parentReleaseName + " - Scope Verification ";
								testCaseVersionIdListFromQuery = RequirementVersionFactory.getAllTestCaseVersionDetailsForFeaturesInRelease(session,  releaseId, queryVO.getTeamId(),isProjectTeam);
							}else	{
							testCaseVersionIdListFromQuery = RequirementVersionFactory.getAllTestCaseVersionDetailsForRequirementsInRelease(session,  releaseId, queryVO.getTeamId(),isProjectTeam,queryVO.getIsTeamWorkspace());
							}}
						else{

							if(testSetName.equals("Regression"))
							{
								testSuitName = parentReleaseName + " - Release Regression ";
								testCaseVersionIdListFromQuery = RequirementVersionFactory.getAllTestCaseVersionDetailsForBacklogsInRelease(session,  releaseId, queryVO.getTeamId(),isProjectTeam,false);
							}	
							else if(testSetName.equals("Scope"))
							{
								testSuitName = parentReleaseName + " - Scope Verification ";
								testCaseVersionIdListFromQuery = RequirementVersionFactory.getAllTestCaseVersionDetailsForBacklogsInRelease(session,  releaseId, queryVO.getTeamId(),isProjectTeam,true);
							}else
							testCaseVersionIdListFromQuery = RequirementVersionFactory.getAllTestCaseVersionDetailsForSprintInRelease(session,  releaseId, queryVO.getTeamId(),isProjectTeam);
						}
						LOGGER.debug("testCaseVersionIdListFromQuery inside phase "+testCaseVersionIdListFromQuery.size());
						// Baselined-requirement rows are added only outside the backlog module.
						if(!fromBacklogModule){
						testCaseVersionIdBaselineList = RequirementVersionFactory.getTestCaseVersionDetailsForBaselineRequirementsInRelease(session, releaseId, queryVO.getTeamId(),isProjectTeam,queryVO.getIsTeamWorkspace()) ;
					
						LOGGER.debug("testCaseVersionIdBaselineList@@@@ "+testCaseVersionIdBaselineList.size());
						}
					LOGGER.debug("testCaseVersionIdBaselineList inside phase "+testCaseVersionIdListFromQuery.size());
				}
				/// Adding All Test Cases into a single list

					testCaseList.addAll(testCaseVersionIdListFromQuery);
					LOGGER.debug("testCaseList1"+testCaseList.size());
					
					testCaseList.addAll(testCaseVersionIdBaselineList);
					LOGGER.debug("testCaseList2"+testCaseList.size());
					testCaseList.iterator();
					String caseIdForCount=null;
					Iterator caseListItr = testCaseList.iterator();
					Object[] row_tcase =null;
					
					String testCaseId = null;
					Long versionId =null;
					String executableFlag = null;
					String stateType = null;
					Map<String, String> caseIdMap=new HashMap<String, String>();


					
					// The rows are classified the same way as in the build branch, but as an
					// else-if chain, so each row falls into at most one category.
					while (caseListItr.hasNext())
					{
						if(caseIdMapForCount.get(caseIdForCount)==null)
						{
							caseIdMapForCount.put(caseIdForCount, caseIdForCount);			  

							row_tcase = (Object[]) (Object[])caseListItr.next();
							testCaseId = row_tcase[1].toString();
							LOGGER.debug("caseId is "+testCaseId);

							if(row_tcase[0] != null){
								versionId = new Long(row_tcase[0].toString());
								LOGGER.debug("versionId is "+versionId);
							}
							if(row_tcase[3] != null){
								executableFlag = row_tcase[3].toString();
								LOGGER.debug("executableFlag"+executableFlag);
							}

							if(row_tcase[2] != null){
								stateType = row_tcase[2].toString();
								LOGGER.debug("stateType"+stateType);
							}

							// Here the plain case id is used as the entity id, without the
							// coloured span used in the build branch.
							if(row_tcase[0] == null){
								bulkUpdateMessageVo = new BulkUpdateMessageVO();
								String entityId =testCaseId;
								LOGGER.debug("entityId is "+entityId);
								if(caseIdMap.get(testCaseId)==null  )
								{
								bulkUpdateMessageVo.setEntityId(entityId);
								notBaselinedTestList.add(bulkUpdateMessageVo);
								}

							} else if(row_tcase[0] != null && stateType != null && !stateType.equals("B")){
								bulkUpdateMessageVo = new BulkUpdateMessageVO();
								String entityId =testCaseId;
								if(caseIdMap.get(testCaseId)==null  ){

								bulkUpdateMessageVo.setEntityId(entityId);
								LOGGER.debug("inside [0] null and"+notBaselinedTestList.size());
								bulkUpdateMessageVo.setErrorMessage("");
								LOGGER.debug("nt present");
								notBaselinedTestList.add(bulkUpdateMessageVo);
								caseIdMap.put(testCaseId, testCaseId);
							}
							} else if(row_tcase[0] != null && "N".equals(executableFlag)){
								LOGGER.debug("executableFlag inside tVersion!null and  flag"+executableFlag);

								bulkUpdateMessageVo = new BulkUpdateMessageVO();
								String entityId =testCaseId;
								if(caseIdMap.get(testCaseId)==null  )
								{
								bulkUpdateMessageVo.setEntityId(entityId);				
								notExecutableTestList.add(bulkUpdateMessageVo);
								}
								LOGGER.debug("notExecutableTestList.size"+notExecutableTestList.size());
							}else if(row_tcase[0] != null && stateType != null && stateType.equals("B")){
								if("Y".equals(executableFlag)){
								testCaseVersionIdList.add(row_tcase);
							}
							}
						}

					}

				}

			LOGGER.debug("testCaseVersionIdList: "+testCaseVersionIdList);

			Object[] obj = null;

			// Map each test case id to its row
			String caseId = null;
			// Keyed by case id, so a later row for the same case replaces an earlier one.
			// caseIdsBefPreCondCheck keeps every id, including repeats, for the precondition
			// lookup.
			Map<String, Object[]> testDetails = new HashMap<String, Object[]>();
			ArrayList caseIdsBefPreCondCheck=new ArrayList();

			if(testCaseVersionIdList != null && !testCaseVersionIdList.isEmpty())
			{
				
				Iterator itr = testCaseVersionIdList.iterator();

				// 1st obj[0] - version Id
				// 2nd obj[1] - Case Id
				// 3rd obj[2] = state type
				// 4th obj[3] - executable flag
				// 5th obj[4] - baseline id

				while (itr.hasNext()) {
					Long testCaseBaselineId = null;
					obj = (Object[]) (Object[])itr.next();
					caseId = obj[1].toString();
					caseIdsBefPreCondCheck.add(caseId);
					testDetails.put(caseId, obj);
				}
				LOGGER.debug("testDetails "+testDetails);
			}

			/**
			 * Check the precondition links of each test case. Only the cases
			 * with no missing precondition are added to the test suite; the
			 * others are reported as errors.
			 */
			boolean preConditionMissing = false;

			List nonBaselinedCaseList = new ArrayList();
			ArrayList caseIdsAftPreCondCheck=new ArrayList(); 
			ArrayList<String> casesMissingPreConditions=new ArrayList<String>();
			ArrayList<String> currentTCMappedCaseIds=new ArrayList<String>();
			List missingPreConditionsTestList=new ArrayList();
			ArrayList<String> casePreConditionsMap=new ArrayList<String>();
			ArrayList<String> errorStrings=new ArrayList<String>();
			Long baselineTestId = null;
			
			Iterator testItr = testDetails.keySet().iterator();
			Map<String, String> caseIdMap=new HashMap<String, String>();
			while(testItr.hasNext()){
			 preConditionMissing = false;
			 caseId = (String)testItr.next();
			 LOGGER.debug("caseId for precondition"+caseId);
			 obj = (Object[])testDetails.get(caseId);
			 // The baseline id is read only from five-element rows.
			 if(obj.length==5 && obj[4]!=null){
				 baselineTestId = new Long(obj[4].toString());
			 }
			 // Returns true when the case has a precondition that is not satisfied. The message
			 // texts for such cases are collected in errorStrings.
			 preConditionMissing = checkIfPreConditionsMissing(session, caseId, currentTCMappedCaseIds, caseIdsBefPreCondCheck, casePreConditionsMap,errorStrings,casesMissingPreConditions,baselineTestId,false,queryVO.getProjectId());
			 
			 if(!preConditionMissing){
			 if(caseIdsAftPreCondCheck != null)
				 caseIdsAftPreCondCheck.add(caseId);
			 }else{
					 String errorDupoliacteString = "";
					 for(int i=0;i<errorStrings.size();i++){
						    LOGGER.debug("errorStrings.size"+ errorStrings.size());
							LOGGER.debug("in precondition error loop & caseId:" + caseId);
							LOGGER.debug("errorDupoliacteString"+ errorDupoliacteString);
							
								// errorStrings accumulates over all cases, so repeated texts are
								// filtered with a substring test against everything already
								// reported. Each text is added to the error list once.
								if(!errorDupoliacteString.contains(((String)errorStrings.get(i))))
								{
									errorDupoliacteString+=(String)errorStrings.get(i);
									bulkUpdateMessageVo = new BulkUpdateMessageVO();
									bulkUpdateMessageVo.setEntityId((String)errorStrings.get(i));
									missingPreConditionsTestList.add(bulkUpdateMessageVo);
								}
					}
			}	 
			 
		  }
			
			LOGGER.debug("caseIDMap after while loop:"+caseIdMap);
			Set mappedTestCasesList = new LinkedHashSet();

			
			 
			// A suite is created only if at least one case passed the precondition check.
			// Otherwise nothing is written and the result reports failure.
			if(caseIdsAftPreCondCheck!=null && !caseIdsAftPreCondCheck.isEmpty()){

			LOGGER.debug("Creating New Test Set "+testSetType);
			// Creating new testSet
			DomainValueVO setTypeVO=new DomainValueVO();
			setTypeVO.setDomainValue(testSetType);
			
			TestSetVO tsetVO = new TestSetVO();
			tsetVO.setName(testSuitName);
			tsetVO.setTestSetType(setTypeVO);
			tsetVO.setTeamId(queryVO.getTeamId());
			tsetVO.setDescription("");
			ActivityVO activityVO = new ActivityVO();
			activityVO.setId(id);
			tsetVO.setActivityVO(activityVO);
			
			// A suite with the same name under this activity is rejected with
			// RPLAN_DUPLICATE_TEST_SUITE_MSG instead of being created twice.
			TestSet duplicate = (TestSet) TestSetFactory.loadEntityByDetails(session,id,testSuitName);
			if(duplicate != null)
			{
				String msg = "alm.rplan.messages.createDuplicateTestSuite";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
			    ReqAndTestCaseServiceUtilities.throwStestException(msg,"RPLAN_DUPLICATE_TEST_SUITE_MSG");
			}else
			{			
			Long createdTestSetId = handleCreateTestSet(session,tenantVO,tsetVO,queryVO);
			 
	          LOGGER.debug("createdTestSetId: "+createdTestSetId);
			// Adding test cases to the testSet
			
			Long testCaseVersionId = null;
			 Long createdId =null;
			Integer sequence = 0;

			Long signOffStartState  =null;
			// New mappings start in the first sign-off status whose state type is "S". If the
			// project defines none, null is passed.
			List signOffStatusList=DomainValuesFactory.loadAllValuesBasedOnStateType(session, "SIGN-OFF-STATUS", queryVO.getProjectId(), "S");
			if(signOffStatusList!=null && signOffStatusList.size()!=0)
			{
				Object[] objectSignOff=(Object[])signOffStatusList.get(0);
				signOffStartState= new Long(objectSignOff[0].toString());
			}
			LOGGER.debug("caseIdsAftPreCondCheck "+caseIdsAftPreCondCheck);
			
			
			Iterator testToAddItr = caseIdsAftPreCondCheck.iterator();
			while(testToAddItr.hasNext()){
				// Reset for every case so that a case without a baseline id does not inherit the
				// previous case's id.
				baselineTestId = null;
				caseId = (String)testToAddItr.next();
				  obj = (Object[])testDetails.get(caseId);
				if(obj[0]!=null){
				 testCaseVersionId = new Long(obj[0].toString());
				}
				
				if(obj.length == 5){
					if(obj[4]!=null){
					 baselineTestId = new Long(obj[4].toString());
					}
					LOGGER.debug("baselineTestId "+baselineTestId);
				}
				
				// Sequence numbers start at 1 and follow caseIdsAftPreCondCheck order. The count
				// advances even when no mapping is made.
				sequence++;

				if(testCaseVersionId != null)
				createdId = handleMapTestCasesToTestSet(session,testCaseVersionId.toString(),createdTestSetId,queryVO.getUserId(),sequence,baselineTestId,signOffStartState,false,null,true);
				
				LOGGER.debug("createdMapId "+createdId);
				// Only cases whose mapping returned an id are reported as added.
				if(createdId != null){
					mappedTestCasesList.add(caseId);
				}
			}
			
			
			}
			}	
			
			
			String msgString="";

			// Success means at least one case was mapped. The error lists are attached either way.
			if(!mappedTestCasesList.isEmpty()){

			    msgString+=String.format(ALMApplicationProperties.SUCCESSFULLY_ADDED_TEST_SUIT, getCSV(mappedTestCasesList));
				statusVO.setSuccessful(true);	

			}else
				statusVO.setSuccessful(false);
			
			// Error lists are keyed by their message template. Only non-empty categories appear.
			Map errorMap = new HashMap();
			
			String msg = "";
			if (!notBaselinedTestList.isEmpty())
			{
				LOGGER.debug("inside !notBaselinedTestList.isEmpty()"+notBaselinedTestList.size());
				msg = ALMApplicationProperties.TEST_CASES_NOT_BASELINED;
				errorMap.put(msg, notBaselinedTestList);
			}
			

			if (!missingPreConditionsTestList.isEmpty())
			{
				msg = ALMApplicationProperties.MAP_TESTS_TESTSUITE_MISSING_PRECONDITIONS_ERROR_PREFIX;
				errorMap.put(msg, missingPreConditionsTestList);
			}
			
			if (!notExecutableTestList.isEmpty())
			{
				LOGGER.debug("inside !notExecutableTestList.isEmpty()");
				msg = ALMApplicationProperties.TEST_CASES_WITH_EXECUTABLE_FLAG_NO;
				errorMap.put(msg, notExecutableTestList);
			}
			
			LOGGER.debug("missingPreConditionsTestList size:"+missingPreConditionsTestList.size());
			LOGGER.debug("notBaselinedTestList.size():"+notBaselinedTestList.size());
			LOGGER.debug("notExecutableTestList.size():"+notExecutableTestList.size());
			
			if(testCaseVersionIdList!=null)
			errorMap.put("totalCount", notBaselinedTestList.size()+notExecutableTestList.size()+testCaseVersionIdList.size());
			errorMap.put("errorCount", notBaselinedTestList.size()+notExecutableTestList.size()+missingPreConditionsTestList.size());
			
			statusVO.setErrorMap(errorMap);

			LOGGER.debug("errorMap size"+errorMap.size());
			LOGGER.debug("errorMap"+errorMap);

	    }
	    
	   
	    
	    catch (AuthorizationFailedException ex) {
			// Any authorization failure is rethrown with the generic "not authorized to create"
			// message for the suite entity type, keeping the cause.
			String msg = ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_CREATE_NODE;			
			msg = String.format(msg, entityTypeLabel);
			throw new AuthorizationFailedException(msg, ex);
		}
	    catch (StestException ex) {
 			// Rethrown unchanged so that coded messages such as ACTIVITY_DELETED reach the caller
 			// intact.
 			throw ex;		
		} 
	    catch (Throwable th) {
	        LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleIncludeAutoAddedTestSet");
	        LOGGER.printStackTrace(th);
	        
	        // Every other failure, including runtime errors, is logged and wrapped as a system
	        // exception.
	        throw new StestSystemException(th);
	    } 
	    finally {
	        LOGGER.debug("ReleaseServiceBeanImpl->handleIncludeAutoAddedTestSet");
	    } 
	    
	    return statusVO;
		
	}


}
