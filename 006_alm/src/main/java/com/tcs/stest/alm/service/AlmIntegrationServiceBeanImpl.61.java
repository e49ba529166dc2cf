package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping;
import com.tcs.stest.alm.entity.tcase.TcaseToTcaseMappingFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDependencyVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean
 */
@SuppressWarnings("unchecked")
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());
	
	@Override
	protected ALMStatusVO handleDeleteManualStep(Session session, String projectName, String caseId, int stepNo, int parentStepNo, Long connectionId, String teamName) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleDeleteManualStep");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			final ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId.longValue()), projectName, teamName);
			final Long userPk = queryVO.getUserPK();
			final String userId = queryVO.getUserId();
			final Long projectId = queryVO.getProjectId();
			final String roleIdCsv = queryVO.getRoleIdCsv();
			final String groupIdCsv = queryVO.getGroupIdCsv();
			Long testCaseVersionId = null;
			Long parentStepId = null;
			Long stepId = null;
			List<TestStep> stepList = new ArrayList<TestStep>();
			TestCase tcase = validateTestForProjectIdAndTeamId(session, caseId, queryVO);
			String workingVersionNo = tcase.getWorkingVersion().getVersionNo();
			// An empty or blank version number on the working version marks the case as a draft.
			// Drafts are edited in place on the working version, while committed cases must have
			// an uncommitted (checked-out) version to delete from.
			boolean isDraft = workingVersionNo == null || "".equals(workingVersionNo.trim());
			// A case locked by another user is rejected before any step lookup. This happens even
			// for drafts.
			if(tcase.getLockedBy() != null && !Objects.equals(tcase.getLockedBy().getId(), userPk)) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED_TO_DELETE_STEP_CHECKED_OUT_BY_OTHERS,caseId,tcase.getLockedBy().getUserId()));
			}
			if((tcase.getUncommittedVersion() == null && !isDraft)) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED_TO_DELETE_STEP_NOT_CHECKED_OUT,caseId));
			}
			if(isDraft) {
				testCaseVersionId = tcase.getWorkingVersion().getId();
			}else {
				testCaseVersionId = tcase.getUncommittedVersion().getId();
			}
			
			LOGGER.debug("tcase.getLocked()"+tcase.getLocked());
			LOGGER.debug("tcase.getLocked()"+tcase.getId());
			// A locked flag of "N", or any non-empty flag without an uncommitted version, is
			// reported as checked in. A null or empty flag skips this check and the next one.
			if(tcase.getLocked() != null && !tcase.getLocked().isEmpty() && (tcase.getLocked().equals("N") || tcase.getUncommittedVersion() == null)) {
				throw new Exception(ALMApplicationProperties.API_TEST_CASE_CHECKED_IN);
			}
			if(tcase.getLocked() != null && !tcase.getLocked().isEmpty() && tcase.getLocked().equals("Y") && !Objects.equals(tcase.getLockedBy().getId(), userPk)){
				throw new Exception(String.format(ALMApplicationProperties.API_TEST_CASE_CHECKED_OUT,tcase.getLockedBy().getName()));
			}
			
			// A parentStepNo of 0 means the step is a top-level step. Any other value means stepNo
			// is a child position under that parent, and the parent has to be found first.
			if(parentStepNo != 0) {
				// Step numbers are passed to the factory as strings, for example 3 becomes "3".
				parentStepId = TestStepFactory.finParentStepIdByStepNoAndTestCaseVersionId(session, testCaseVersionId, new Integer(parentStepNo).toString());
				if(parentStepId == null) {
					throw new Exception(ALMApplicationProperties.API_PARENT_TEST_STEP_NOT_FOUND);
				}
				stepId = TestStepFactory.findChildtStepIdByStepNoAndTestCaseVersionIdAndParentId(session, testCaseVersionId, new Integer(stepNo).toString(),parentStepId);
				LOGGER.debug("stepId:::"+stepId);
				if(stepId == null) {
					throw new Exception(ALMApplicationProperties.API_TEST_STEP_NOT_FOUND);
				}
			}else {
				TestStep testStep = null;
				LOGGER.debug(tcase.getType().getDomainId());
				// For multi-entity test cases, stepNo is first resolved as a parent step id. If no
				// parent step with that number exists, the lookup falls back to an ordinary step
				// by number. Other case types use only the ordinary lookup.
				if(tcase.getType().getDomainId().equalsIgnoreCase("MULTI_ENTITY_TEST_CASE")) {
					stepId = TestStepFactory.finParentStepIdByStepNoAndTestCaseVersionId(session, testCaseVersionId, new Integer(stepNo).toString());
					if(stepId==null) {
						testStep = TestStepFactory.findStepIdByStepNumberAndVersionId(session, new Integer(stepNo), testCaseVersionId);
						if(testStep==null) {
							throw new Exception(ALMApplicationProperties.API_TEST_STEP_NOT_FOUND);
						}
						stepId = testStep.getId();
					}
				}else {
					testStep = TestStepFactory.findStepIdByStepNumberAndVersionId(session, new Integer(stepNo), testCaseVersionId);
					if(testStep==null) {
						throw new Exception(ALMApplicationProperties.API_TEST_STEP_NOT_FOUND);
					}
					stepId = testStep.getId();
				}
				
			}
			LOGGER.debug("stepId"+stepId);
			LOGGER.debug("testCaseVersionId"+testCaseVersionId);
			// Deletion is delegated with the resolved version and step id. The permission and lock
			// checks above are the only gate applied here.
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			statusVO = testCaseService.handleDeleteTestSteps(session, testCaseVersionId, stepId.toString(),userId);
		} catch(final Exception e) {
			LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleDeleteManualStep");
			LOGGER.printStackTrace(e);
			throw new Exception(e.getMessage());
			
		} finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleDeleteManualStep");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleAddTestCasePreconditions(Session session, TenantVO tenantVO, String caseId,
			List<TestCaseVO> preconditions, boolean reversePreCondition, String projectName, String teamName,
			Long connectionId) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleAddTestCasePreconditions");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			TestCaseDependencyVO tCase = null;
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			// To validate connection id, project name and team name
			final ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId,projectName, teamName);
			final Long userPk = queryVO.getUserPK();
			final String userId = queryVO.getUserId();
			final Long projectId = queryVO.getProjectId();
			final Long teamId = queryVO.getTeamId();
			final String roleIdCsv = queryVO.getRoleIdCsv();
			final String groupIdCsv = queryVO.getGroupIdCsv();
			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
			masterDataQueryVO.setUserId(userId);
			masterDataQueryVO.setProjectId(projectId);
			masterDataQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			masterDataQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
			AppUser appUser = AppUserFactory.findByUserId(session, userId);
			
			TcaseToTcaseMapping tcaseMap = null;
			String msg = "";
			StringBuffer caseNotFound = new StringBuffer();
			StringBuffer draftedTestCase = new StringBuffer();
			StringBuffer preConditionExists = new StringBuffer();
			StringBuffer reversePreConditionExists = new StringBuffer();
			StringBuffer deleteTestCase = new StringBuffer();
			StringBuffer selfLinked = new StringBuffer();
			StringBuffer errMsg = new StringBuffer();
			Boolean hasError = false;
			
			TestCase tcaseEntity = validateTestForProjectIdAndTeamId(session, caseId, queryVO);
			TestCaseVersion tcaseVersion = null;
			TestCaseVO tcaseVO = null;
			DomainValueVO domainValueVO = null;
			List<TestCaseVO> tcasePreconditions = new ArrayList<TestCaseVO>();
			List<TestCaseVO> tcaseReversePreconditions = new ArrayList<TestCaseVO>();
			String workingVersionNo = tcaseEntity.getWorkingVersion().getVersionNo();
			boolean isDraft = workingVersionNo == null || "".equals(workingVersionNo.trim());
			// A case counts as a draft when its working version has no version number. Only the
			// creator may add preconditions to a draft.
			if(!Objects.equals(tcaseEntity.getCreatedBy().getId(), userPk) && isDraft) {
				throw new Exception(String.format(ALMApplicationProperties.API_CANNOT_ADD_DRAFTED_TEST_CASE,caseId));
			}
			// When the case is checked out by the caller, permissions are evaluated against the
			// uncommitted version. Otherwise they are evaluated against the working version.
			if("Y".equals(tcaseEntity.getLocked())) {
				if(tcaseEntity.getLockedBy().getId().equals(userPk)) {
					tcaseVersion = tcaseEntity.getUncommittedVersion();
				} else {
					tcaseVersion = tcaseEntity.getWorkingVersion();
				}
			} else {
				tcaseVersion = tcaseEntity.getWorkingVersion();
			}
			PermissionVO permissionVO = null;
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			// The user's permissions are computed for the chosen version, and coverage edit rights
			// are required to change dependencies.
			permissionVO = testCaseService.authorizeUser(session, tenantVO, tcaseEntity, tcaseVersion, appUser,projectId, false, masterDataQueryVO);
			boolean isEditableForCoverageFlag = isEditableForCoverage(permissionVO);
			LOGGER.debug("isEditableForCoverageFlag"+isEditableForCoverageFlag);
			if(!isEditableForCoverageFlag) {
				throw new Exception(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_PERFORM_THIS_ACTION);
			}
			//Check if already exist preconditions in a DB
			Collection testCasesFromDb = TestCaseFactory.findPreConditionsMappedToTestCase(session,caseId,userPk,projectId);
			Collection reverseTestCasesFromDb = TestCaseFactory.findDerivedPreConditionsMappedToTestCase(session,caseId,userPk,projectId);
			if(testCasesFromDb != null) {
				Iterator it = testCasesFromDb.iterator();
				while(it.hasNext()){
					tcaseVO = new TestCaseVO();
					Object[] testCaseArray = (Object[]) it.next();
					tcaseVO.setCaseId(testCaseArray[1].toString());
					LOGGER.debug(tcaseVO.getCaseId());
					domainValueVO = new DomainValueVO();
					domainValueVO.setDomainId(testCaseArray[15].toString());
					domainValueVO.setDomainValue(testCaseArray[16].toString());
					tcaseVO.setOnCondition(domainValueVO);
					tcasePreconditions.add(tcaseVO);
				}
			}
			if(reverseTestCasesFromDb != null) {
				Iterator it = reverseTestCasesFromDb.iterator();
				while(it .hasNext()){
					tcaseVO = new TestCaseVO();
					Object[] testCaseArray = (Object[]) it.next();
					tcaseVO.setCaseId(testCaseArray[1].toString());
					LOGGER.debug(tcaseVO.getCaseId());
					domainValueVO = new DomainValueVO();
					domainValueVO.setDomainId(testCaseArray[15].toString());
					domainValueVO.setDomainValue(testCaseArray[16].toString());
					tcaseVO.setOnCondition(domainValueVO);
					tcaseReversePreconditions.add(tcaseVO);
				}
			}
			tCase = new TestCaseDependencyVO();
			tCase.setDependencyCaseId(caseId);
			tCase.setUserId(userId);
			ArrayList preConditionsCaseIDList = new ArrayList();
			ArrayList reversePreConditionsCaseIDList = new ArrayList();
			if(preconditions != null && preconditions.size() != 0) {
				for (Iterator iterator = preconditions.iterator(); iterator.hasNext();) {
					TestCaseVO testCaseVO = (TestCaseVO) iterator.next();
					String tcaseId = testCaseVO.getCaseId();
					LOGGER.debug("list caseId:"+tcaseId);
					TestCase tcase = TestCaseFactory.findByCaseIdAndprojectIdAndTeamId(session, tcaseId,queryVO.getProjectId(),teamId);
					
					if(tcase == null) {
						// Validation errors are collected per category rather than thrown at once.
						// Every candidate is checked, and one combined message listing all
						// offending case ids is raised after the loop.
						hasError = true;
						if("".equals(caseNotFound.toString().trim())) {
							caseNotFound.append(tcaseId);
						} else {
							caseNotFound.append(",");
							caseNotFound.append(tcaseId);
						}
					}
					// validate if its self linking
					if(tcase != null && tcaseId.equals(caseId)) {
						msg = String.format(ALMApplicationProperties.API_ERROR_MSG_SELF_LINKING, tcaseId,	((reversePreCondition) ? ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCY : ALMApplicationProperties.API_LABEL_DEPENDENCY));
						selfLinked.append(msg);
						hasError = true;
					}
					
					// A candidate whose delete flag is "Y", compared ignoring case and trailing
					// spaces, is reported as deleted. A null delete flag would throw here.
					if(tcase != null && "Y".equalsIgnoreCase(tcase.getDeleteFlag().trim())) {
						hasError = true;
						if("".equals(deleteTestCase.toString().trim())) {
							deleteTestCase.append(tcaseId);
						} else {
							deleteTestCase.append(",");
							deleteTestCase.append(tcaseId);
						}
					}
					// A test case with a null locked flag is reported as drafted and cannot be
					// linked as a precondition.
					if(tcase != null && tcase.getLocked() == null){
						hasError = true;
						if("".equals(draftedTestCase.toString().trim())) {
							draftedTestCase.append(tcaseId);
						} else {
							draftedTestCase.append(",");
							draftedTestCase.append(tcaseId);
						}
					}
					
					// This check runs inside the loop, so with an empty or null preconditions list
					// an empty caseId is never rejected here.
					if(caseId == null || (caseId != null && "".equals(caseId))) {
						throw new IllegalArgumentException("Pre Condition Case Id is null or empty.");
					}
					
					//*** Validation for Pre Condition existence in DB for the tests present in csv list ****.
					if(!reversePreCondition) {// meaning , User is adding PreConditions
						// The mapping is looked up with the candidate as the "from" case and
						// caseId as the "to" case, which is treated as an existing precondition.
						// The lookup at 284 swaps the arguments to detect the reverse link. Both
						// directions are checked so that one pair of cases never gets linked both
						// ways.
						tcaseMap = TcaseToTcaseMappingFactory.findByFromCaseIdAndToCaseId(session, tcaseId, caseId,projectId);//user->to->from
						if(tcaseMap != null) {
							hasError = true;
							if("".equals(preConditionExists.toString().trim())) {
								preConditionExists.append(tcaseId);
							} else {
								preConditionExists.append(",");
								preConditionExists.append(tcaseId);
							}
						}
						//validation for reverse precondition
						tcaseMap = TcaseToTcaseMappingFactory.findByFromCaseIdAndToCaseId(session, caseId, tcaseId,projectId);//user->from->to
						if(tcaseMap != null) {// means the mapping exists and it is reverse dependency
							hasError = true;
							if("".equals(reversePreConditionExists.toString().trim())) {
								reversePreConditionExists.append(tcaseId);
							} else {
								reversePreConditionExists.append(",");
								reversePreConditionExists.append(tcaseId);
							}
						}
						preConditionsCaseIDList.add(tcaseId);
						tcasePreconditions.add(testCaseVO);
						
					}else{ // meaning user is adding Reverse PreConditions
						//validation for reverse pre_condition exists
						tcaseMap = TcaseToTcaseMappingFactory.findByFromCaseIdAndToCaseId(session, caseId, tcaseId,projectId);//user->from->to
						if(tcaseMap != null) {
							hasError = true;
							if(reversePreConditionExists != null && !("".equals(reversePreConditionExists.toString().trim())) ) {
								reversePreConditionExists.append(",");
								reversePreConditionExists.append(tcaseId);
							}
							else {
								reversePreConditionExists.append(tcaseId);
							}
						}
						//validation for precondition exists
						tcaseMap = TcaseToTcaseMappingFactory.findByFromCaseIdAndToCaseId(session, tcaseId, caseId,projectId);//user->to->from
						if(tcaseMap != null) {// means the mapping exists and it is Normal dependency
							hasError = true;
							if("".equals(preConditionExists.toString().trim())) {
								preConditionExists.append(tcaseId);
							} else {
								preConditionExists.append(",");
								preConditionExists.append(tcaseId);
							}
						}
						
						reversePreConditionsCaseIDList.add(tcaseId);
						tcaseReversePreconditions.add(testCaseVO);
					}
					
					// This throws immediately instead of being collected, so a candidate without
					// an on-condition aborts the whole call even if earlier candidates produced
					// collected errors.
					DomainValueVO onConditionVO = testCaseVO.getOnCondition();
					if(onConditionVO == null){
						throw new IllegalArgumentException("On Condition is null.");
					}
					
				}
			}
			if(hasError){
				errMsg.append(selfLinked);
				// The split count picks the message form: "TC-1" splits to one entry and uses the
				// single-case message, while "TC-1,TC-2" splits to two and uses the multiple-case
				// message. An empty buffer also splits to length 1, so the isEmpty check keeps an
				// empty list from producing a message.
				if(!(caseNotFound.toString().isEmpty())&& caseNotFound.toString().split(",").length==1) {
				String message = String.format(ALMApplicationProperties.API_TEST_CASE_NOT_FOUND,caseNotFound);
				errMsg.append(message);
				}else if((caseNotFound.toString().split(",").length)>1) {
					String message = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_BACKLOG_MULTIPLE_NOT_EXIST,caseNotFound);
					errMsg.append(message);
				}
				if(!(deleteTestCase.toString().isEmpty())&& deleteTestCase.toString().split(",").length==1) {
					String message = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DELETED,ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_TCASE,deleteTestCase);
					errMsg.append(message);
					
				}else if((deleteTestCase.toString().split(",").length)>1) {
					String message = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_BACKLOG_MULTIPLE_DELETED,deleteTestCase);
					errMsg.append(message);
				}
				if(!(draftedTestCase.toString().isEmpty())&& draftedTestCase.toString().split(",").length==1) {
					String message = String.format(ALMApplicationProperties.API_CANNOT_ADD_DRAFTED_TEST_CASE,draftedTestCase);
					errMsg.append(message);
					
				}else if((draftedTestCase.toString().split(",").length)>1) {
					String message = String.format(ALMApplicationProperties.API_CANNOT_ADD_DRAFTED_TEST_CASE,draftedTestCase);
					errMsg.append(message);
				}
				if(!(preConditionExists.toString().isEmpty())&& preConditionExists.toString().split(",").length==1) {
					String message = String.format(ALMApplicationProperties.API_ERROR_MSG_UPDATE_WRONG_MAPPING,preConditionExists,preConditionExists,ALMApplicationProperties.API_LABEL_DEPENDENCY,caseId);
					errMsg.append(message);
					
				}else if((preConditionExists.toString().split(",").length)>1) {
					String message = String.format(ALMApplicationProperties.API_ERROR_MSG_UPDATE_WRONG_MAPPING_MULTIPLE,preConditionExists,preConditionExists,ALMApplicationProperties.API_LABEL_DEPENDENCIES,caseId);
					errMsg.append(message);
				}
				if(!(reversePreConditionExists.toString().isEmpty())&& reversePreConditionExists.toString().split(",").length==1) {
					String message = String.format(ALMApplicationProperties.API_ERROR_MSG_UPDATE_WRONG_MAPPING,reversePreConditionExists,reversePreConditionExists,ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCY,caseId);
					errMsg.append(message);
					
				}else if((reversePreConditionExists.toString().split(",").length)>1) {
					String message = String.format(ALMApplicationProperties.API_ERROR_MSG_UPDATE_WRONG_MAPPING_MULTIPLE,reversePreConditionExists,reversePreConditionExists,ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCIES,caseId);
					errMsg.append(message);
				}
				
			}
			// The VO is filled before the error check, but it is only saved when no validation
			// error was collected.
			tCase.settCasePreConditions(tcasePreconditions);
			tCase.setPreConditionsCaseIdList(preConditionsCaseIDList);
			tCase.setDerivedPreConditionsCaseIdList(reversePreConditionsCaseIDList);
			tCase.settCaseDerivedPreConditions(tcaseReversePreconditions);
			tCase.setProjectId(projectId);
			if(hasError){
				throw new Exception(errMsg.toString());
			}
			statusVO = testCaseService.handleSaveTestCaseDependencies(session,tCase);
		} catch(final Exception e) {
			LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleAddTestCasePreconditions");
			LOGGER.printStackTrace(e);
			throw new Exception(e.getMessage());
		} finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleAddTestCasePreconditions");
		}
		return statusVO;
	}

}
