package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.vo.MailDetailsVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.alm.vo.document.DocCrudVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunSearchVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.RoleVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * EJB session bean that assembles the data behind outgoing artifact mails, choosing the artifact
 * fetch by the mail type string and always adding the project's user and role lists.
 */
public class SharedServiceBeanImpl extends SharedServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(SharedServiceBeanImpl.class.getName());

	/**
	 * Gathers the artifact details for a mail of the given type and fills in
	 * the project's user and role lists.
	 */
	@Override
	protected MailDetailsVO handleGetMasterDataForMail(Session session,
			TenantVO tenantVO, MailDetailsVO entityVo) throws StestException {
		LOGGER
				.debug("inside shared service service bean impl --handleGetUserandRolesList");
		StestLogger.startMethodInstrument("SharedServiceBeanImpl",
				"handleGetUserandRolesList");
		HashMap detailsMap = new HashMap();
		MailDetailsVO mailDetailsVo = new MailDetailsVO();

		RequirementQueryVO reqQueryVO = new RequirementQueryVO();
		RequirementServiceBeanImpl reqService = null;

		TestCaseDetailsCrudVO detailsCrudVO = null;

		DocCrudVO docCrudVO = null;
		BacklogVO backlogVO = null;
		PortfolioBlogVO portfolioBlogVO = null;
		
		TestRunSearchVO texecRunSearchVO = null;
		TestRunVO testRunVO = null;
		try {
			String appUserArray[][] = null;
			String roleArray[][] = null;

			// A null or unrecognised type skips every branch, so the result carries no entity
			// data, only the user and role arrays built below.
			String type = entityVo.getType();
			LOGGER.debug("type --->" + type);
			if (type != null && type.equals("Req_Artifact_Mail")) {
				LOGGER.debug("gettig requirements details");
				reqService = new RequirementServiceBeanImpl();
				reqQueryVO = entityVo.getReqQueryVO();
				// The mail flag is set on the caller's query VO itself, so the caller sees the
				// change after this method returns.
				reqQueryVO.setReqMail(true);
				List reqDetails = reqService.getReqFullDetails(session,
						tenantVO, reqQueryVO.getReqVersionId(), reqQueryVO);
				LOGGER.debug("List reqDetails ---" + reqDetails);
				mailDetailsVo.setEntityData((List) reqDetails);
			} else if (type != null && type.equals("Blog_Artifact_Mail")) {
				LOGGER.debug("gettig backlog details");
				BacklogServiceBeanImpl blogService = new BacklogServiceBeanImpl();
				BacklogQueryVO blogQueryVO = new BacklogQueryVO();
				blogQueryVO = entityVo.getBlogQueryVO();
				backlogVO = blogService
						.handleGetBasicDetailsOfBacklogAndMasterData(session,
								blogQueryVO.getBlogPk(), blogQueryVO, tenantVO);
				LOGGER.debug("List backlogVO ---" + backlogVO);
				mailDetailsVo.setEntityData((BacklogVO) backlogVO);
			} else if (type != null && type.equals("Def_Artifact_Mail")) {
				LOGGER.debug("gettig defect details");
				DefectQueryVO defectQueryVO = entityVo.getDefectQueryVO();
				DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
				HashMap defectDetailsMap = defectService
						.handleGetDefectDetailsByDefectId(session, tenantVO,
								defectQueryVO);
				mailDetailsVo.setEntityData(defectDetailsMap
						.get("defectDetails"));
			} else if (type != null && type.equals("Test_Design_Artifact_Mail")) {
				LOGGER.debug("gettig testCase details details");
				TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();
				detailsCrudVO = testService
						.handleGetBasicDetailsAndMasterData(
								session,
								tenantVO,
								entityVo.getTestCaseDetailsCrudVO()
										.getVersionId(), entityVo
										.getMasterDataQueryVO());

				List testCaseSteps = testService.handleGetTestStepsForMail(
						session,
						entityVo.getTestCaseDetailsCrudVO().getVersionId(),
						entityVo.getMasterDataQueryVO().getProjectId(),
						entityVo.getMasterDataQueryVO().getUserPk());

				if (testCaseSteps != null) {
					LOGGER.debug("testCaseSteps--" + testCaseSteps);
					// Step, history and raft lists are copied into new ArrayLists because the crud
					// VO setters take ArrayList while the services return List; a null result
					// leaves that list unset.
					ArrayList testStepsList = new ArrayList(testCaseSteps);
					detailsCrudVO.setTestStepsList(testStepsList);
				}

				LOGGER
						.debug("entityVo.getTestCaseDetailsCrudVO().getCaseId()--> : "
								+ entityVo.getTestCaseDetailsCrudVO()
										.getCaseId());
				LOGGER
						.debug("entityVo.getMasterDataQueryVO().getUserPk()--> : "
								+ entityVo.getMasterDataQueryVO().getUserPk());
				LOGGER
						.debug("entityVo.getMasterDataQueryVO().getProjectId()--> : "
								+ entityVo.getMasterDataQueryVO().getProjectId());

				List revisionHistory = testService
						.handleGetTestCaseVersionHistory(session, tenantVO,
								entityVo.getTestCaseDetailsCrudVO().getCaseId(),
								false,
								entityVo.getMasterDataQueryVO().getUserPk(),
								(entityVo.getMasterDataQueryVO().getProjectId()));

				if (revisionHistory != null) {
					LOGGER.debug("revisionHistory--> : " + revisionHistory);
					ArrayList revisionHistoryList = new ArrayList(
							revisionHistory);
					detailsCrudVO.setRevisionHistoryList(revisionHistoryList);
				}

				List workflowHistory = testService.handleGetWorkflowHistory(
						session, tenantVO, entityVo.getTestCaseDetailsCrudVO()
								.getCaseId(),
						entityVo.getMasterDataQueryVO().getUserPk(),
						entityVo.getMasterDataQueryVO().getProjectId());

				LOGGER.debug("workflowHistory--> : " + workflowHistory);
				if (workflowHistory != null) {
					ArrayList workflowHistoryList = new ArrayList(
							workflowHistory);
					detailsCrudVO.setWorkflowHistoryList(workflowHistoryList);
				}

				TestStepCrudVO stepCrudVO = new TestStepCrudVO();
				stepCrudVO.setVersionId(entityVo.getTestCaseDetailsCrudVO()
						.getVersionId());
				// Calls toString on the user key without a null check, so a missing user key fails
				// here and surfaces as a StestSystemException.
				stepCrudVO.setUserId(entityVo.getMasterDataQueryVO()
						.getUserPk().toString());
				stepCrudVO.setProjectId(entityVo.getMasterDataQueryVO()
						.getProjectId());

				List raftTestSteps = testService.handleGetRaftTestSteps(
						session, tenantVO, stepCrudVO);

				if (raftTestSteps != null) {
					ArrayList raftTestStepsList = new ArrayList(raftTestSteps);
					detailsCrudVO.setRaftTestStepsList(raftTestStepsList);
				}

				LOGGER
						.debug("entityVo.getMasterDataQueryVO().getProjectId()--> :"
								+ entityVo.getMasterDataQueryVO().getProjectId());
				LOGGER
						.debug("\tentityVo.getTestCaseDetailsCrudVO().getVersionId()--> :"
								+ entityVo.getTestCaseDetailsCrudVO()
										.getVersionId());

				List soapUITestSteps = testService.handleGetSoapUITestSteps(
						session, entityVo.getMasterDataQueryVO()
								.getProjectId(), entityVo
								.getTestCaseDetailsCrudVO().getVersionId());

				LOGGER.debug("soapUITestSteps--> : " + soapUITestSteps);
				if (soapUITestSteps != null) {
					ArrayList soapUITestStepsList = new ArrayList(
							soapUITestSteps);
					detailsCrudVO.setSoapUITestStepsList(soapUITestStepsList);
				}

				// E-signing counts as enabled if any status row of the project carries the yes
				// flag; the loop stops at the first match. Null and empty entries are skipped, and
				// a non-null entry that is not a Character fails the cast.
				List eSignStatusList = TestCaseFactory.getEsignFlagForTestStatus(session, 
						entityVo.getMasterDataQueryVO().getProjectId());
				LOGGER.debug("eSignStatusList----> : " + eSignStatusList);
				Character eSignStatusListRec = null;
				boolean isEsignEnabled = false;

				for (int i = 0; i < eSignStatusList.size(); i++) {
					if (eSignStatusList.get(i) != null
							&& !"".equals(eSignStatusList.get(i))) {
						eSignStatusListRec = (Character) eSignStatusList.get(i);
						LOGGER.debug("eSignStatusListRec----> : "
								+ eSignStatusListRec + "isEsignEnabled ---> : "
								+ isEsignEnabled);
						if (eSignStatusListRec != null
								&& eSignStatusListRec
										.equals(Constants.C_YES_FLAG)) {
							isEsignEnabled = true;
							break;
						}
					}
				}

				LOGGER.debug("isEsignEnabled ---> : " + isEsignEnabled);
				detailsCrudVO.setEsignEnabledFlag(isEsignEnabled);

				List authorRoleList = null;
				List approverRoleList = null;
				ArrayList authorVOList = new ArrayList();
				ArrayList approverVOList = new ArrayList();
				LOGGER
						.debug("detailsCrudVO.getTestCaseCreatedBy().getId() ---> : "
								+ detailsCrudVO.getTestCaseCreatedBy().getId());
				LOGGER.debug("detailsCrudVO.getSignedById() ---> : "
						+ detailsCrudVO.getSignedById());
				// Each role row is an Object array holding the role id at index 0 and the role
				// name at index 1; the id is parsed from its string form, so a non-numeric id
				// throws NumberFormatException.
				authorRoleList = RoleFactory.findRoleDetailsByProjectIdUserId(
						session, detailsCrudVO.getTestCaseCreatedBy().getId(),
						entityVo.getMasterDataQueryVO().getProjectId());
				LOGGER.debug("authorRoleList ---> : " + authorRoleList);

				if (authorRoleList != null && !authorRoleList.isEmpty()) {
					Iterator itr = authorRoleList.iterator();
					Object roleObj[] = null;

					while (itr.hasNext()) {
						roleObj = (Object[]) itr.next();

						RoleVO authorRoleVO = new RoleVO();
						LOGGER.debug("roleId ---> : " + roleObj[0].toString()
								+ "roleName ----> : " + roleObj[1].toString());
						authorRoleVO.setId(new Long(roleObj[0].toString()));
						authorRoleVO.setRoleName(roleObj[1].toString());

						authorVOList.add(authorRoleVO);
					}
				}
				LOGGER.debug("authorVOList ---> : " + authorVOList);
				detailsCrudVO.setAuthorRoleList(authorVOList);

				// Approver roles are looked up only when the test case has a signer; otherwise the
				// approver list is set empty rather than null.
				if (detailsCrudVO.getSignedById() != null) {
					approverRoleList = RoleFactory
							.findRoleDetailsByProjectIdUserId(session,
									detailsCrudVO.getSignedById(), entityVo
											.getMasterDataQueryVO()
											.getProjectId());

					if (approverRoleList != null
							&& !approverRoleList.isEmpty()) {
						LOGGER.debug("approverRoleList ---> : "
								+ approverRoleList);
						Iterator itr = approverRoleList.iterator();

						Object roleObj[] = null;

						while (itr.hasNext()) {
							roleObj = (Object[]) itr.next();

							RoleVO aapproverRoleVO = new RoleVO();

							LOGGER.debug("roleId ---> : "
									+ roleObj[0].toString() + "roleName ----> : "
									+ roleObj[1].toString());
							aapproverRoleVO.setId(new Long(roleObj[0]
									.toString()));
							aapproverRoleVO.setRoleName(roleObj[1].toString());

							approverVOList.add(aapproverRoleVO);
						}
					}
				}
				LOGGER.debug("approverVOList ---> : " + approverVOList);
				detailsCrudVO.setApproverRoleList(approverVOList);

				mailDetailsVo.setEntityData((TestCaseDetailsCrudVO) detailsCrudVO);

			} else if (type != null && type.equals("Document_Artifact_Mail")) {
				LOGGER.debug("gettig document mailing details");
				DocumentServiceBeanImpl docService = new DocumentServiceBeanImpl();
				docCrudVO = docService.handleGetDocBasicDetailsAndMasterData(
						session, tenantVO, entityVo.getDocParamsVO());

				LOGGER.debug("DocVersionId "
						+ entityVo.getDocParamsVO().getDocVersionId());
				LOGGER.debug("entityVo.getDocParamsVO().isEmailFlag() "
						+ entityVo.getDocParamsVO().isEmailFlag());

				AttachmentVO attachmentVO = new AttachmentVO();
				AttachmentServiceBeanImpl attachmentService;

				attachmentVO.setEntityId(entityVo.getDocParamsVO()
						.getDocVersionId());
				attachmentVO.setEmailFlag(entityVo.getDocParamsVO()
						.isEmailFlag());
				// The same AttachmentVO is queried twice: first for plain attachments, then, after
				// the image flag is set to "Y", for screenshots. Setting the flag before the first
				// call would return screenshots for both lists.
				attachmentVO.setImportObjectFlag("N");
				attachmentVO
						.setEntityType("Document");
				LOGGER.debug("attachmentVO entityType "
						+ attachmentVO.getEntityType());

				attachmentService = new AttachmentServiceBeanImpl();

				List attachmentDetails = (List) attachmentService
						.handleGetAttachments(session, tenantVO, attachmentVO);

				attachmentVO.setImageFlag("Y");

				List screenshotDetails = (List) attachmentService
						.handleGetAttachments(session, tenantVO, attachmentVO);

				docCrudVO.setAttachmentLocation(attachmentDetails);
				docCrudVO.setScreenshotLocation(screenshotDetails);

				LOGGER.debug("docCrudVO attachmentDetails"
						+ docCrudVO.getAttachmentLocation());
				LOGGER.debug("docCrudVO screenshotDetails"
						+ docCrudVO.getScreenshotLocation());

				mailDetailsVo.setEntityData(docCrudVO);
			} else if (type != null && type.equals("SLA_Mail_Template")) {
				// The SLA template branch fills the message parts from fixed properties and sets
				// no entity data.
				mailDetailsVo.setMsgBody(ALMApplicationProperties.SLA_MAIL_TEMPLATE_MSG_BODY);
				mailDetailsVo.setSubject(ALMApplicationProperties.SLA_MAIL_TEMPLATE_SUBJECT);
				mailDetailsVo
						.setSignature(ALMApplicationProperties.GENERAL_SIGNATURE);
				mailDetailsVo
						.setSalutation(ALMApplicationProperties.SLA_MAIL_TEMPLATE_SALUTATION);
			} else if (type != null && type.equals("Portfolio_Blog_Artifact_Mail")) {
				LOGGER.debug("gettig Portfolio_Blog_Artifact_Mail details");
				PortfolioBlogServiceBeanImpl portfolioBlogService = new PortfolioBlogServiceBeanImpl();
				PortfolioBlogVO portfolioBlogQueryVO = new PortfolioBlogVO();
				portfolioBlogQueryVO = entityVo.getPortfolioBlogQueryVO();
				portfolioBlogVO = portfolioBlogService
						.handleGetPortfolioBlogDetails(session, tenantVO,
								portfolioBlogQueryVO.getportfolioBlogPk());

				LOGGER.debug(" portfolioBlogVO ---"
						+ portfolioBlogVO);

				AttachmentVO attachmentVO = new AttachmentVO();
				AttachmentServiceBeanImpl attachmentService;

				attachmentVO.setEntityId(portfolioBlogQueryVO.getportfolioBlogPk());
				attachmentVO.setEmailFlag(portfolioBlogQueryVO
						.isEmailFlag());
				attachmentVO.setImportObjectFlag("N");
				attachmentVO
						.setEntityType("PORTFOLIO-BLOG-ENTITY-TYPE-");

				attachmentService = new AttachmentServiceBeanImpl();

				List attachmentDetails = (List) attachmentService
						.handleGetAttachments(session, tenantVO, attachmentVO);

				// As in the document branch, the image flag is switched only after the attachment
				// query so the two lists differ.
				attachmentVO.setImageFlag("Y");

				List screenshotDetails = (List) attachmentService
						.handleGetAttachments(session, tenantVO, attachmentVO);

				portfolioBlogVO.setAttachmentLocation(attachmentDetails);
				portfolioBlogVO.setScreenshotLocation(screenshotDetails);

				LOGGER.debug("portfolioBlogVO attachmentDetails"
						+ portfolioBlogVO.getAttachmentLocation());
				LOGGER.debug("portfolioBlogVO screenshotDetails"
						+ portfolioBlogVO.getScreenshotLocation());

				mailDetailsVo.setEntityData(portfolioBlogVO);
			}
			else if (type != null && type.equals("Test_Execution_Artifact_Mail")) {
				TestExecutionServiceBeanImpl testExecService = new TestExecutionServiceBeanImpl();
				texecRunSearchVO = testExecService.handleGetBasicSetToCaseDetailsForPrint(
						session, tenantVO, entityVo.getRunSearchVO()
								.getTestSetTestCaseMapId(), entityVo
								.getMasterDataQueryVO());
				List testRuns = testExecService.handleGetTestRunsForPrint(session, tenantVO,
						entityVo.getRunSearchVO(), entityVo.getMasterDataQueryVO());
				
				// Details are taken from the latest run of the mapping
				if (testRuns != null && !testRuns.isEmpty()) {
					TestRunVO lastRunVo = (TestRunVO) testRuns.get(testRuns.size() - 1);
					// The run id of the latest run and the mapping id are resolved to the run's
					// primary key, which the print detail calls below expect.
					Long lastRunPk = TestRunFactory.findByTestRunIdAndMapId(session, lastRunVo.getTestRunId(), 
								entityVo.getRunSearchVO().getTestSetTestCaseMapId());
					 
					testRunVO = testExecService.handleGetBasicRunDetailsForPrint(session, tenantVO,
							lastRunPk, entityVo
							.getMasterDataQueryVO());
					StepExecutionVO stepExecutionVO = testExecService.handleGetTestRunDetailForPrint(session, tenantVO,
																			lastRunPk, entityVo.getMasterDataQueryVO());
					// A null step list leaves the run's step execution list unset rather than
					// empty.
					Collection stepExecutedList = stepExecutionVO.getStepExecutionVOList();
					if(stepExecutedList != null)
					{
						@SuppressWarnings("unchecked")
						ArrayList stepExecList = new ArrayList(stepExecutedList);
						testRunVO.setStepExecutionList(stepExecList);
					}
				}
				
				// When no runs exist, testRunVO stays null and the search VO is sent with a null
				// run detail.
				texecRunSearchVO.setTestRunDetail(testRunVO);
				mailDetailsVo.setEntityData((TestRunSearchVO) texecRunSearchVO);
			}

			else if (type != null && type.equals("Test_Run_Artifact_Mail")) {
				TestExecutionServiceBeanImpl testExecService = new TestExecutionServiceBeanImpl();
				testRunVO = testExecService.handleGetBasicRunDetailsForPrint(session, tenantVO, 
													  entityVo.getTestRunVO().getId(), entityVo.getMasterDataQueryVO());
				StepExecutionVO stepExecutionVO = testExecService.handleGetTestRunDetailForPrint(session, tenantVO,
									              new Long (entityVo.getTestRunVO().getId().longValue()), entityVo.getMasterDataQueryVO());
				Collection stepExecutedList = stepExecutionVO.getStepExecutionVOList();
				if(stepExecutedList != null)
				{
					@SuppressWarnings("unchecked")
					ArrayList stepExecList = new ArrayList(stepExecutedList);
					testRunVO.setStepExecutionList(stepExecList);
				}
				mailDetailsVo.setEntityData((TestRunVO) testRunVO);
			}
			// Users and roles are always loaded for the project id on the incoming VO, whatever
			// the mail type.
			ProjectServiceBeanImpl projectservice = new ProjectServiceBeanImpl();

			List userDetails = projectservice.handleGetUsersForProject(session,
					entityVo.getProjectId());

			List roleList = projectservice.handleGetRolesForProject(session,
					entityVo.getProjectId());
			// Example: three users give a 3x2 array whose rows hold the id and "name(userId)".
			// With no users the array stays null.
			int i = 0;
			if (userDetails != null && !userDetails.isEmpty()) {
				appUserArray = new String[userDetails.size()][2];

				Iterator it = userDetails.iterator();
				while (it.hasNext()) {
					AppUserVO appUserVO = (AppUserVO) it.next();
					appUserArray[i][0] = appUserVO.getId().toString();
					appUserArray[i][1] = appUserVO.getName() + "("
							+ appUserVO.getUserId() + ")";
					i++;
				}
			}

			LOGGER.debug("appUserArray--" + appUserArray);
			// Unlike the user array, an empty role list still yields a zero-length array, and only
			// a null list leaves roleArray null.
			if (roleList == null) {
				LOGGER.debug("No role exists");
			} else {
				roleArray = new String[roleList.size()][2];
				int j = 0;

				if (roleList != null && !roleList.isEmpty()) {
					Iterator it = roleList.iterator();
					while (it.hasNext()) {
						RoleVO roleVO = (RoleVO) it.next();
						roleArray[j][0] = roleVO.getId().toString();
						roleArray[j][1] = roleVO.getRoleName();
						j++;
					}
				}
			}
			LOGGER.debug("roleArray--" + roleArray);
			mailDetailsVo.setRoleArray(roleArray);
			mailDetailsVo.setUserList(appUserArray);
			LOGGER.debug("detailsMap----" + mailDetailsVo);
			LOGGER.debug("AFTER EXECUTING THE  "
					+ "handleGetUserandRolesList METHOD");
			return mailDetailsVo;
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Throwable e) {
			LOGGER.debug("inside error");
			LOGGER.debug(">EX - Exception:");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			// Runs on success and on failure, so each start instrument call above is paired with
			// an end.
			StestLogger.endMethodInstrument("SharedServiceBeanImpl",
					"handleGetUserandRolesList");
		}
	}

}
