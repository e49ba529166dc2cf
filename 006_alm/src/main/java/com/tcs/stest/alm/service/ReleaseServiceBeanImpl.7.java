package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMapFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ReleaseServiceBeanImpl.class.getName());

	/**
	 * Maps the baselined, executable test cases linked to the selected
	 * requirements and defects into the test set, checking for duplicates and
	 * missing pre-conditions, and reports the outcome.
	 */
	@Override
	protected ALMStatusVO handleIncludeAutoAddedTestCases(Session sess,
			String creatorId, TestSetVO testSetVO, String autoType)
			throws StestException {
		LOGGER.debug("ReleaseServiceBeanImpl->handleIncludeAutoAddedTestCases");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			Set notBaselinedTestList = new HashSet();
			Set notExecutableTestList = new HashSet();
			Map<String, String> caseIdMap = new HashMap<String, String>();
			BulkUpdateMessageVO bulkUpdateMessageVo = null;
			// Check that the test set still exists before loading it, so a set deleted meanwhile
			// is reported with the TEST_SET_DELETED code instead of failing inside
			// findByPrimaryKey.
			if (TestSetFactory.findByTestSuiteId(sess, testSetVO
					.getId()) == 0) {
				String msg = "alm.rplan.messages.testSetDeleted";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"TEST_SET_DELETED");
			}
			TestSet tSet = TestSetFactory.findByPrimaryKey(sess,
					testSetVO.getId());
			// A set owned by a non-project team is a team set; this flag goes to every test case
			// query so they are scoped to the team.
			boolean isTeamSet = !(tSet.getTeam().isIsProjectTeam());
			LOGGER.debug("@isTeamSet@ "+isTeamSet);
			Long testSetId = testSetVO.getId();
			String reqIdCsv = testSetVO.getReqIdCSV();
			LOGGER.debug("Selected Test Cases Version Id CSV: " + reqIdCsv);
			LOGGER.debug("Mapping Test Cases for " + autoType);
		
			String defectsIdCsv = testSetVO.getDefectIdCSV();
			LOGGER.debug("defectsIdCsv:"+defectsIdCsv);
			String[] idArr = null;
			if (reqIdCsv != null) {
				idArr = reqIdCsv.split(",");
			}
			String[] defectIdArr = null;
			if (defectsIdCsv != null) {
				defectIdArr = defectsIdCsv.split(",");
				LOGGER.debug("defectsIdCsv@@:"+defectsIdCsv+"#");
			}

			Long entityId  = null;
			String reqId  = null;
			Long activeTverId = null;
			Object[] obj = null;
			String caseId = null;
			List allTestCaseVerList = null;
			List activeTestCaseVerList = new ArrayList();
			List reqVerAndBaselineList = null;
			Long activeTestCaseVerId = null;
			List activeTestCaseVerListFromDef = new ArrayList();
			List finalActiveTestCaseVerListFromDef = new ArrayList();

			Long createdMapId = null;
			TestCaseVersion testCaseVersion = null;
			TestCase testCase = null;
			Set duplicateTestCasesList = new LinkedHashSet();
			Set mappedTestCasesList = new LinkedHashSet();

			Long requirementVersionId = null;
			Long requirementBaselineId = null;
			// Scope sets are always treated as backlog sets; otherwise the project setting decides
			// whether ids are backlog ids or requirement ids.
			boolean fromBacklogModule =(testSetVO.getIsScope()? true:ReqAndTestCaseServiceUtilities.isFromBacklogModule(sess, testSetVO.getProjectVO().getId()));
			Map<String, Object[]> testDetails = new HashMap<String, Object[]>();

			ArrayList caseIdsBefPreCondCheck = new ArrayList();
			ArrayList caseIdsAftPreCondCheck = new ArrayList();
			int seqCount = 0;

			// A null or empty requirement CSV skips the requirement pass, and only defects
			// contribute.
			if ((reqIdCsv != null) && (!"".equals(reqIdCsv))
					&& (idArr != null)) {
				for (int i = 0; i < idArr.length; i++) {
					reqId = idArr[i];
					// Reset for each requirement so a baseline found for one id cannot decide the
					// query used for the next.
					requirementVersionId = null;
					requirementBaselineId = null;
					LOGGER.debug("reqId@@" + reqId);
					reqVerAndBaselineList = ArtifactGroup2ReqMapFactory
							.getRequirementVersionIdBaselineIdForTestSet(sess,
									testSetVO.getId(), reqId, testSetVO
											.getProjectVO().getId());

					if (reqVerAndBaselineList != null
							&& (!reqVerAndBaselineList.isEmpty())) {

						// When several rows come back, the last row's version wins. The baseline
						// id is set only when a row carries one.
						Iterator results = reqVerAndBaselineList.iterator();
						obj = null;
						while (results.hasNext()) {

							obj = (Object[]) results.next();

							requirementVersionId = new Long(obj[0].toString());

							if (obj[1] != null)
								requirementBaselineId = new Long(obj[1]
										.toString());

						}

					}

					// if requirement is not baselined , then get active version
					if (requirementBaselineId == null) {
						if (!fromBacklogModule) {
							allTestCaseVerList = TestCaseVersionFactory
									.getAllCaseVersionIdfromReqId(sess, reqId,
											testSetVO.getProjectVO().getId(),
											testSetVO.getTeamId(),isTeamSet);
						} else {
							
							// for the product backlog the id is used as given
							String blogId = reqId;
							LOGGER.debug("blogId"+blogId);

							allTestCaseVerList = TestCaseVersionFactory
									.getAllCaseVersionIdfromBacklogId(sess,
											blogId,
											testSetVO.getProjectVO().getId(),
											testSetVO.getTeamId(),isTeamSet);
						}
						LOGGER.debug("allTestCaseVerList size"
								+ allTestCaseVerList.size());
					} else {
						allTestCaseVerList = TestCaseVersionFactory
								.getAllCaseVersionIdfromReqBaselineId(sess,
										requirementVersionId,
										requirementBaselineId);
						LOGGER.debug("allTestCaseVerList@#@#"
								+ allTestCaseVerList.size());
					}

					// Each row is laid out as version id, case id, state type, executable flag,
					// and, when five columns long, a baseline test id.
					if (allTestCaseVerList != null
							&& !allTestCaseVerList.isEmpty()) {
						Iterator iter = allTestCaseVerList.iterator();
						String stateType = null;
						String executableFlag = null;
						while (iter.hasNext()) {
							obj = (Object[]) iter.next();
							if(obj[0]!=null){
								activeTverId = new Long(obj[0].toString());
								LOGGER.debug("activeTverId"+activeTverId);
							}
							caseId = obj[1].toString();
							LOGGER.debug("caseId"+caseId);
								if(obj[2]!= null){
										stateType = obj[2].toString();
										LOGGER.debug("stateType is "+stateType);
										}
										if(obj[3]!= null){
										 executableFlag = obj[3].toString();
										LOGGER.debug("executableFlag is "+executableFlag);
										}
									// caseIdMap makes sure each case id is reported at most once
									// across the not-baselined and not-executable lists. The first
									// check that matches wins, so a case that is both unbaselined
									// and non-executable appears only as not baselined.
									if(obj[0]==null){
										
										bulkUpdateMessageVo = new BulkUpdateMessageVO();
										String entityIdForError = StestUtilities.stringConcat("<span style=\"color:rgb(204,0,0);\">", caseId, "</span>");
										LOGGER.debug("entityIdForError is "+entityIdForError);
										LOGGER.debug("versionId is null ");
	
										 if (caseIdMap.get(caseId) == null) {
													bulkUpdateMessageVo.setEntityId(entityIdForError);
													LOGGER.debug("inside [0] null and"+notBaselinedTestList.size());
													LOGGER.debug("nt present");
													notBaselinedTestList
															.add(bulkUpdateMessageVo);
													caseIdMap.put(caseId, caseId);
												}
									}
										
									// A version that exists but whose state is not "B" counts as
									// not baselined.
									if((obj[0]!=null) && (obj[2]!= null) && !(obj[2].toString().equals("B"))){
									
									    bulkUpdateMessageVo = new BulkUpdateMessageVO();
									    String entityIdForError =StestUtilities.stringConcat("<span style=\"color:rgb(204,0,0);\">", caseId, "</span>");
									
										if (caseIdMap.get(caseId) == null) 
										{
													bulkUpdateMessageVo.setEntityId(entityIdForError);
													LOGGER.debug("inside [0] null and"+notBaselinedTestList.size());
													LOGGER.debug("nt present");
													notBaselinedTestList.add(bulkUpdateMessageVo);
													caseIdMap.put(caseId, caseId);
										}
									}
									
									
									// An executable flag of "N" is reported separately, unless the
									// case was already reported above.
									if((obj[3]!= null) && ("N".equals(obj[3].toString()))){
									
										LOGGER.debug("executableFlag inside tVersion!null and exeflag"+executableFlag);
										bulkUpdateMessageVo = new BulkUpdateMessageVO();
										String entityIdForError =StestUtilities.stringConcat("<span style=\"color:rgb(204,0,0);\">", caseId, "</span>");
									
										if (caseIdMap.get(caseId) == null) 
										{
													bulkUpdateMessageVo.setEntityId(entityIdForError);
													notExecutableTestList.add(bulkUpdateMessageVo);
													caseIdMap.put(caseId, caseId);
										}
										LOGGER.debug("notExecutableTestList.size"+notExecutableTestList.size());
									}
									
									// only baselined, executable versions are added
									if((obj[0]!=null) && (obj[2]!= null) && (obj[2].toString().equals("B")) && (obj[3]!= null) && ("Y".equals(obj[3].toString())))
									{
									
										LOGGER.debug("shd get added"+caseId);
										activeTestCaseVerList.add(obj);
										}
								
								
								}
							}

					// activeTestCaseVerList is not cleared between requirements, so rows gathered
					// for earlier ids are walked again. testDetails is keyed by case id, so a
					// later row for the same case replaces the earlier one, while
					// caseIdsBefPreCondCheck can hold the same id more than once.
					if (activeTestCaseVerList != null
							&& (!activeTestCaseVerList.isEmpty())) {
						Iterator itr = activeTestCaseVerList.iterator();
						while (itr.hasNext()) {
							Long testCaseBaselineId = null;
							obj = (Object[]) itr.next();

							caseId = obj[1].toString();
							caseIdsBefPreCondCheck.add(caseId);
							testDetails.put(caseId, obj);
						}
					}
					
					
				}
			}

		
			// The defect pass runs only for a non-empty CSV, and each entry must parse as a
			// number. A non-numeric entry throws, and the catch below wraps it as a system
			// exception.
			if(defectsIdCsv != null && !(defectsIdCsv.isEmpty())){
				LOGGER.debug("inside defectsIdCsv:"+defectsIdCsv);
				for (int i = 0; i < defectIdArr.length; i++) {
					 entityId = new Long(defectIdArr[i]);
					
					// This list is replaced for every defect. The checked rows from
					// getAllLinkedTestForDefects accumulate in finalActiveTestCaseVerListFromDef
					// across defects and are appended on each pass.
					activeTestCaseVerList = TestCaseVersionFactory.getCaseVersionIdfromDefId(
							sess, entityId, testSetVO.getTeamId(),isTeamSet);
					activeTestCaseVerListFromDef = TestCaseVersionFactory
					.getAllLinkedTestForDefects(sess, entityId,null,testSetVO.getTeamId(),isTeamSet);
			
				// The direct defect lookup must return a list, even an empty one, or the whole
				// call fails.
				StestUtilities.throwErrorIfNull(
							activeTestCaseVerList, "activeTestCaseVerList");
			
					if (activeTestCaseVerListFromDef != null
							&& (!activeTestCaseVerListFromDef.isEmpty())){
					Iterator iterator = activeTestCaseVerListFromDef.iterator();
					String stateType = null;
					String executableFlag = null;
					while(iterator.hasNext())
					{
						obj = (Object[]) iterator.next();
						if(obj[0]!=null)
						{
						activeTverId = new Long(obj[0].toString());
						LOGGER.debug("activeTverId"+activeTverId);
						}
						caseId = obj[1].toString();
						LOGGER.debug("caseId is "+caseId);
							if(obj[2]!= null)
							{
									stateType = obj[2].toString();
									LOGGER.debug("stateType is "+stateType);
									}
									if(obj[3]!= null)
									{
									 executableFlag = obj[3].toString();
									LOGGER.debug("executableFlag is "+executableFlag);
									}
								// Same classification as the requirement pass, sharing caseIdMap,
								// so a case reported there is not reported again here.
								if(obj[0]==null)
								{
									
									bulkUpdateMessageVo = new BulkUpdateMessageVO();
									String entityIdForError = StestUtilities.stringConcat("<span style=\"color:rgb(204,0,0);\">", caseId, "</span>");
									LOGGER.debug("entityIdForError is "+entityIdForError);
									LOGGER.debug("versionId is null ");

										 if (caseIdMap.get(caseId) == null) 
										 {
												bulkUpdateMessageVo.setEntityId(entityIdForError);
												LOGGER.debug("inside [0] null and"+notBaselinedTestList.size());
												LOGGER.debug("nt present");
												notBaselinedTestList.add(bulkUpdateMessageVo);
												caseIdMap.put(caseId, caseId);
										}
								}
									
								if((obj[0]!=null) && (obj[2]!= null) && !(obj[2].toString().equals("B")))
								{
								
								    bulkUpdateMessageVo = new BulkUpdateMessageVO();
								    String entityIdForError =StestUtilities.stringConcat("<span style=\"color:rgb(204,0,0);\">", caseId, "</span>");
								
									if (caseIdMap.get(caseId) == null) 
									{
												bulkUpdateMessageVo.setEntityId(entityIdForError);
												LOGGER.debug("inside [0] null and"+notBaselinedTestList.size());
												LOGGER.debug("nt present");
												notBaselinedTestList.add(bulkUpdateMessageVo);
												caseIdMap.put(caseId, caseId);
									}
								}
								
								
								if((obj[3]!= null) && ("N".equals(obj[3].toString())))	
								{	
									LOGGER.debug("executableFlag inside tVersion!null and exeflag"+executableFlag);
									bulkUpdateMessageVo = new BulkUpdateMessageVO();
									String entityIdForError =StestUtilities.stringConcat("<span style=\"color:rgb(204,0,0);\">", caseId, "</span>");
								
									if (caseIdMap.get(caseId) == null) 
									{
												bulkUpdateMessageVo.setEntityId(entityIdForError);
												notExecutableTestList.add(bulkUpdateMessageVo);
												caseIdMap.put(caseId, caseId);
									}
								LOGGER.debug("notExecutableTestList.size"+notExecutableTestList.size());
								}
								
								// only baselined, executable versions are added
								if((obj[0]!=null) && (obj[2]!= null) && (obj[2].toString().equals("B")) && (obj[3]!= null) && ("Y".equals(obj[3].toString())))
								{
								
									LOGGER.debug("shd get added"+caseId);
									finalActiveTestCaseVerListFromDef.add(obj);
								}
							}
					}
					activeTestCaseVerList.addAll(finalActiveTestCaseVerListFromDef);
				if (activeTestCaseVerList != null
						&& (!activeTestCaseVerList.isEmpty())) 
					{
					Iterator itr = activeTestCaseVerList.iterator();
					while (itr.hasNext()) 
					{
						Long testCaseBaselineId = null;
						obj = (Object[]) itr.next();

						caseId = obj[1].toString();
						caseIdsBefPreCondCheck.add(caseId);
						testDetails.put(caseId, obj);
					}
				}
			}
			}
			
			boolean preConditionMissing = false;

			// chekcing for missing pre-conditons
			List<String> tSuiteMissingTestList = new ArrayList<String>();
			ArrayList<String> casesMissingPreConditions = new ArrayList<String>();

			// Case ids already mapped to the set. They are used both to flag duplicates and by the
			// pre-condition check.
			ArrayList<String> currentTCMappedCaseIds = new ArrayList<String>(SetToCaseMapFactory.getTCaseCaseIdsForTestSetBySetId(sess,testSetId));

			List missingPreConditionsTestList = new ArrayList();

			ArrayList<String> casePreConditionsMap = new ArrayList<String>();
			ArrayList<String> errorStrings = new ArrayList<String>();
			Long baselineTestId = null;
			// The iteration follows HashMap key order, not input order. That order becomes the
			// order of caseIdsAftPreCondCheck and so the sequence numbers given below.
			Iterator testItr = testDetails.keySet().iterator();
			while (testItr.hasNext()) {
				preConditionMissing = false;
				caseId = (String) testItr.next();
				obj = (Object[]) testDetails.get(caseId);
				if(obj.length == 5)
				{
				  LOGGER.debug("inside obj");
				  if(obj[4] != null)
				  baselineTestId = new Long(obj[4].toString());
				}
				// Duplicates are only recorded here and still go through the pre-condition check.
				// Whether a second map row is created is decided by handleMapTestCasesToTestSet
				// returning a map id.
				if (currentTCMappedCaseIds.contains(caseId)) {
					LOGGER.debug("inside duplication list chk & case id is"+caseId);
					bulkUpdateMessageVo = new BulkUpdateMessageVO();
					String entityIdForError =StestUtilities.stringConcat("<span style=\"color:rgb(204,0,0);\">", caseId, "</span>");
					bulkUpdateMessageVo.setEntityId(entityIdForError);
					duplicateTestCasesList.add(bulkUpdateMessageVo);
				}

				// The false flag and project id are passed through as given. The errorStrings and
				// casesMissingPreConditions lists are shared across all cases in this loop.
				preConditionMissing = checkIfPreConditionsMissing(sess, caseId,
						currentTCMappedCaseIds, caseIdsBefPreCondCheck,
						casePreConditionsMap, errorStrings,
						casesMissingPreConditions,baselineTestId,false,testSetVO.getProjectVO().getId());

				if (!preConditionMissing) {
					caseIdsAftPreCondCheck.add(caseId);
				} else {
					// collect the pre-condition errors, each one once
					String errorDupoliacteString = "";
					for (int i = 0; i < errorStrings.size(); i++) {
						LOGGER.debug("errorStrings.size"+errorStrings.size());
							LOGGER.debug("in precondition error loop & caseId:"+caseId);
							LOGGER.debug("errorDupoliacteString"+errorDupoliacteString);
  							if (!(errorDupoliacteString.contains(errorStrings
								.get(i)))) {
  								
								errorDupoliacteString += errorStrings.get(i);
								bulkUpdateMessageVo = new BulkUpdateMessageVO();
								bulkUpdateMessageVo.setEntityId(errorStrings.get(i));
								missingPreConditionsTestList.add(bulkUpdateMessageVo);
							}

						}

					}
				}

				LOGGER.debug("duplicateTestCasesList inside tset plan service"+duplicateTestCasesList.size());

			// New maps are numbered after the existing ones. For example, with 7 cases already in
			// the set, the first new case gets 8, then 9, and so on.
			Integer sequence = SetToCaseMapFactory.getTotalCountOfTestCasesForSet(sess, testSetId);
			LOGGER.debug("sequenceno after factory inside include auto add test case"+sequence);
			Long signOffStartState = null; 
			// The first sign-off status of state type "S" becomes the start state for new maps. If
			// none is defined it stays null.
			List signOffStatusList = DomainValuesFactory.loadAllValuesBasedOnStateType(sess,"SIGN-OFF-STATUS",testSetVO.getProjectVO().getId(),"S");
			if(signOffStatusList != null && signOffStatusList.size() != 0 )
			{
			Object[] objectSignOff = (Object[]) signOffStatusList.get(0);
			signOffStartState =  new Long(objectSignOff[0].toString()); 
			}
			Iterator testToAddItr = caseIdsAftPreCondCheck.iterator();
			while (testToAddItr.hasNext()) {
				baselineTestId = null;
				caseId = (String) testToAddItr.next();
				obj = (Object[]) testDetails.get(caseId);
				
				if(obj[0]!=null){
					activeTestCaseVerId = new Long(obj[0].toString());
				}
				if(obj.length == 5)
				{
				if(obj[4] != null)
				baselineTestId = new Long(obj[4].toString());
				}
				// Set only once, so numbering continues from the existing count. It advances only
				// when a map is actually created, which leaves no gaps for rejected cases.
				if (seqCount == 0)
				{
					seqCount = sequence + 1;
					LOGGER.debug("seqCount inside zero if bcheck"+seqCount);
				}
				
				// Only rows with a version id ever reach this list, since the classification above
				// requires obj[0] to be non-null.
				if(activeTestCaseVerId != null){
					
					createdMapId = handleMapTestCasesToTestSet(sess,
							activeTestCaseVerId.toString(), testSetId, creatorId,
							seqCount,baselineTestId,signOffStartState,false,null,true);
					}
				LOGGER.debug("createdMapId "+createdMapId);
				if (createdMapId != null) {
					mappedTestCasesList.add(caseId);
					seqCount++;

				}
			}

			String msgString = "";
			int errorSLNo = 1;

			// Message entries are numbered in the order they are added. For example, success plus
			// duplicates gives "1. ... 2. ...".
			if (!mappedTestCasesList.isEmpty()) {
				msgString += errorSLNo++ + ".";
				msgString += " ";
				msgString += String.format(ALMApplicationProperties.SUCCESSFULLY_ADDED_TESTS_IN_TEST_SUIT, getCSV(mappedTestCasesList));
				msgString += ALMApplicationProperties.MAP_TESTS_NEWLINE;
				statusVO.setSuccessful(true);
			}

			// Duplicates still leave the status successful; they are reported as information in
			// the message.
			if (!duplicateTestCasesList.isEmpty()) {
				msgString += errorSLNo++ + ".";
				msgString += " ";
				msgString += String.format(ALMApplicationProperties.ATTEMPTED_TO_ADD_DUPLICATE_TESTS_IN_TEST_SUIT,
				 getCSV(duplicateTestCasesList));
				msgString += ALMApplicationProperties.MAP_TESTS_NEWLINE;
				statusVO.setSuccessful(true);
			}

			// The error map is keyed by message property, with each value a set of
			// BulkUpdateMessageVO entries, plus the two counts below.
			Map errorMap = new HashMap();
			String msg = "";
			if (!notBaselinedTestList.isEmpty()) {
				LOGGER.debug("inside !notBaselinedTestList.isEmpty()"+notBaselinedTestList.size());
				msg = ALMApplicationProperties.TEST_CASES_NOT_BASELINED;
				errorMap.put(msg, notBaselinedTestList);

			}

			if (!missingPreConditionsTestList.isEmpty()) {
				msg = ALMApplicationProperties.MAP_TESTS_TESTSUITE_MISSING_PRECONDITIONS_ERROR_PREFIX;
				errorMap.put(msg, missingPreConditionsTestList);

			}
			if (!notExecutableTestList.isEmpty()) {
				LOGGER.debug("inside !notExecutableTestList.isEmpty()");
				msg = ALMApplicationProperties.TEST_CASES_WITH_EXECUTABLE_FLAG_NO;
				errorMap.put(msg, notExecutableTestList);

			}
			if (!duplicateTestCasesList.isEmpty()) {
				msg = ALMApplicationProperties.ATTEMPTED_TO_ADD_DUPLICATE_TESTS_IN_TEST_SUITE;
				errorMap.put(msg, duplicateTestCasesList);

			}
			LOGGER.debug("duplicateTestCasesList size:" + duplicateTestCasesList.size());
			LOGGER.debug("missingPreConditionsTestList size:" + missingPreConditionsTestList.size());
			LOGGER.debug("notBaselinedTestList.size():"+ notBaselinedTestList.size());
			LOGGER.debug("notExecutableTestList.size():"+ notExecutableTestList.size());
			LOGGER.debug("testDetails.size"+ testDetails.size());
			LOGGER.debug("testDetails"+ testDetails);
			// totalCount counts rejected cases plus eligible distinct cases. errorCount also
			// includes pre-condition errors and duplicates. For example, 2 not baselined, 1 not
			// executable, 5 eligible of which 1 is a duplicate, and no pre-condition errors give a
			// total of 8 and errors of 4.
			errorMap.put("totalCount",(notBaselinedTestList.size() + notExecutableTestList.size() + testDetails.size()));
			errorMap.put("errorCount",(notBaselinedTestList.size() + notExecutableTestList.size()+missingPreConditionsTestList.size()+duplicateTestCasesList.size()));
			LOGGER.debug("errorMap size"+errorMap.size());
			LOGGER.debug("errorMap"+errorMap);
			AppUser creator = AppUserFactory.findByUserId(sess, creatorId);
			// The set is stamped as modified by the creator even when nothing was mapped. The
			// flush runs inside the try, so a database failure is wrapped like any other error.
			tSet.setLastModifiedBy(creator);
			tSet.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
			sess.save(tSet);
			sess.flush();
			statusVO.setSuccessful(true);
			statusVO.setErrorMap(errorMap);
			// This holds the last version id seen in any row, not necessarily one that was mapped.
			statusVO.setVersionId(activeTverId);
			statusVO.setMessage(msgString);

		} catch (StestException ex) {
			// Business exceptions pass through unchanged so their codes reach the caller.
			// Everything else, including runtime errors, becomes a StestSystemException.
			throw ex;
		} catch (Throwable th) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleIncludeAutoAddedTestCases");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.debug("ReleaseServiceBeanImpl->handleIncludeAutoAddedTestCases");
		}
		return statusVO;
	}


		
}
