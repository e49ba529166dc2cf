package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogImpl;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMapping;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMappingFactory;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMappingImpl;
import com.tcs.stest.alm.entity.req.AcToTcaseMappingFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.EntityCopyNodeVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BlogTcaseMappingListVO;
import com.tcs.stest.alm.vo.backlog.BlogTcaseMappingVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements
		SessionBean {

	/*
	 * Class Logger
	 * 
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(BacklogServiceBeanImpl.class.getName());

	/**
	 * Builds the list of test cases linked to a backlog, with status, run mode, priority and the
	 * acceptance test ids that cover each one.
	 */
	@Override
	protected BlogTcaseMappingListVO handleGetTcaseMappingsForBacklog(
			Session session, TenantVO tenantVO, BacklogQueryVO blogQryVO) {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetTcaseMappingsForBacklog");

		BlogTcaseMappingListVO blogTcaseMappingListVO = new BlogTcaseMappingListVO();

		List linkedTcasesList = new ArrayList();

		try {

			//validating parameters received
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(blogQryVO, "blogQryVO");
			
			String userId = blogQryVO.getUserId();
			Long projectId = blogQryVO.getProjectId();
			Long programId = blogQryVO.getProgramId();
			String backlogId = blogQryVO.getBacklogId();
			Long sprintFk = blogQryVO.getSprintId();

			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(backlogId, "backlogId");

			Project project = ProjectFactory.findByPrimaryKey(session, projectId);
			boolean isPortfolioWorkspace = project.getPortfolioProject();

			//finding logged in user
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);

			//finding the backlog on which the operation is called upon
			Backlog backlog = new BacklogImpl();
			//checking if workspace is portfolio project
			if(isPortfolioWorkspace) {
				// In a portfolio workspace the backlog is looked up under programId instead of
				// projectId, so programId must be set there.
				backlog = BacklogFactory.findByBacklogId(session, backlogId, programId);
			} else {
				backlog = BacklogFactory.findByBacklogId(session, backlogId,
						projectId);
			}


			Long userPk = appUser.getId();
			// The user pk, backlog pk and portfolio flag are written back into blogQryVO because
			// the factory queries below read them from it.
			blogQryVO.setUserPK(userPk);
			blogQryVO.setBlogPk(backlog.getId());
			blogQryVO.setIsPortfolioProject(isPortfolioWorkspace);

			//getting the list of linked acceptance tests for all the linked test cases of a backlog
			List acceptanceTestsofLinkedTcaseList = BlogTcaseMappingFactory.getAcceptanceTestIdOfLinkedTcase(session, blogQryVO);

			String tcaseId = null;
			String acceptanceTestId = null;
			String acceptanceTestIdCsv = null;
			Object[] objct = null;
			HashMap<String, String> tcaseToAcceptanceTestIdCSVMap = new HashMap<String, String>();

			//for iterating over the acceptance test-id and tcase-id 
			if(acceptanceTestsofLinkedTcaseList !=null && acceptanceTestsofLinkedTcaseList.size() >0){

				// Each row is [acceptance test id, tcase id]. Ids for one test case are joined
				// with ", ", so rows (AT-1, TC-5) and (AT-2, TC-5) give TC-5 -> "AT-1, AT-2" in
				// the order the rows arrive.
				for(int i=0; i< acceptanceTestsofLinkedTcaseList.size(); i++) {
					objct = (Object[]) acceptanceTestsofLinkedTcaseList.get(i);

					// objct[0] goes through toString() and throws on null; objct[1] must be a
					// String or the cast fails.
					acceptanceTestId = objct[0].toString();
					tcaseId = (String)objct[1];

					LOGGER.debug("tcaseId "+ tcaseId + " acceptanceTestId "+ acceptanceTestId);

					acceptanceTestIdCsv = tcaseToAcceptanceTestIdCSVMap.get(tcaseId);

					LOGGER.debug("acceptanceTestIdCsv " + acceptanceTestIdCsv);

					if(acceptanceTestIdCsv !=null && !acceptanceTestIdCsv.isEmpty()) {
						acceptanceTestIdCsv = acceptanceTestIdCsv + ", " + acceptanceTestId;
						tcaseToAcceptanceTestIdCSVMap.put(tcaseId, acceptanceTestIdCsv);
					} else {
						tcaseToAcceptanceTestIdCSVMap.put(tcaseId, acceptanceTestId);
					}

				}//end of for
			}//end of if
			
			//first getting the total count of linked test cases
			Integer totalCount = BlogTcaseMappingFactory.getLinkedTcasesCount(session, blogQryVO);
			// The total count comes from a separate query, so it can differ from the size of the
			// page returned by getLinkedTcases.
			blogTcaseMappingListVO.setTotalCount(totalCount);
			LOGGER.debug("totalCount " + totalCount);

			//now getting the actual linked test cases for the backlog
			List linkedTcasesFromDb = BlogTcaseMappingFactory.getLinkedTcases(session,blogQryVO);

			//iterating the list for populating the BlogTcaseMappingListVO 
			if(linkedTcasesFromDb!=null && !linkedTcasesFromDb.isEmpty()){

				LOGGER.debug(">>>linkedTcasesFromDb size : "+linkedTcasesFromDb.size());

				Iterator itr = linkedTcasesFromDb.iterator();

				String lastRunStatus = null;
				String caseId = null;
				String name = null;
				Long statusPK = null;
				String status = null;
				String statusColor = null;
				Long priorityPK = null;
				String priority = null;
				String priorityColor = null;
				Long runModePK = null;
				String runMode = null;
				String runModeColor = null;
				String acceptanceTestIdCSV = null;

				Object[] obj =null;

				while( itr.hasNext()){

					obj = (Object[])itr.next();

					caseId = (String)obj[0];
					lastRunStatus = (String)obj[1];
					name =(String)obj[2];
					// The row layout is positional: 0 case id, 1 last run status, 2 name, 3-5
					// status pk/name/color, 8-9 and 12 run mode pk/name/color, 13-14 and 17
					// priority pk/name/color. Columns 6, 7, 10, 11, 15 and 16 are skipped.
					statusPK = new Long(obj[3].toString());
					status = (String)obj[4];
					statusColor = (String)obj[5];
					runModePK = new Long(obj[8].toString());
					runMode = (String)obj[9];
					runModeColor = (String)obj[12];
					priorityPK = new Long(obj[13].toString());
					priority = (String)obj[14];
					priorityColor = (String)obj[17];

					//Setting Last run status to No Run if it is null and sprint is selected,
					//and to Not Covered if no sprint is selected
					if(sprintFk != null && lastRunStatus == null){
						// A null lastRunStatus with a sprint becomes "No Run"; without a sprint
						// every row becomes "Not Covered", even when the query returned a status.
						lastRunStatus = "No Run";
					}else if(sprintFk == null){
						lastRunStatus = "Not Covered";
					}

					BlogTcaseMappingVO blogTcaseMappingVO = new BlogTcaseMappingVO();
					blogTcaseMappingVO.setLastRunStatus(lastRunStatus);
					blogTcaseMappingVO.setCaseId(caseId);
					blogTcaseMappingVO.setName(name);
					
					DomainValueVO domainValueVO = getVO(status);
					domainValueVO.setDomainValuePK(statusPK);
					domainValueVO.setColorCode(statusColor);
					blogTcaseMappingVO.setStatus(domainValueVO);
					
					domainValueVO = getVO(runMode);
					domainValueVO.setDomainValuePK(runModePK);
					domainValueVO.setColorCode(runModeColor);
					blogTcaseMappingVO.setRunMode(domainValueVO);
					
					domainValueVO = getVO(priority);
					domainValueVO.setDomainValuePK(priorityPK);
					domainValueVO.setColorCode(priorityColor);
					blogTcaseMappingVO.setPriority(domainValueVO);
					
					LOGGER.debug("caseId " + caseId);
					acceptanceTestIdCSV = tcaseToAcceptanceTestIdCSVMap.get(caseId);
					LOGGER.debug("acceptanceTestIdCSV " + acceptanceTestIdCSV);

					blogTcaseMappingVO.setAcceptanceTestIdCSV(acceptanceTestIdCSV);
					linkedTcasesList.add(blogTcaseMappingVO);

				}//end of while

				// When no rows come back the mapping list is never set on the result, so callers
				// get its default rather than an empty list.
				blogTcaseMappingListVO.setBlogTcaseMappingVOs(linkedTcasesList);

			}//end of if
		} catch(Exception e){
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in BacklogServiceBeanImpl->handleGetTcaseMappingsForBacklog ");
			throw new StestSystemException(e);
		} finally {

			// Runs on the error path as well, so linkedTcasesList is created before the try to
			// keep it non-null here.
			LOGGER.debug(">>linkedTcasesList size : "+linkedTcasesList.size());
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetTcaseMappingsForBacklog");
		}

		return blogTcaseMappingListVO;
	}

	/**
	 * Links test cases to a backlog, either from a comma-separated case id list or from a tree of
	 * selected nodes, then records any comment in the history.
	 */
	@Override
	protected ALMStatusVO handleSaveTcaseMappingsForBacklog(Session session, TenantVO tenantVO, TestCaseCopyParamsVO paramsVO) throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveTcaseMappingsForBacklog");

		ALMStatusVO statusVO = new ALMStatusVO();

		try{
			String backlogId = paramsVO.getBacklogId();
			String userId = paramsVO.getUserId();

			Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, userId);
			AppUser createdBy = AppUserFactory.findByUserId(session, userId);

			//finding the backlog on which the operation is called upon
			Backlog backlog = BacklogFactory.findByBacklogId(session, backlogId, paramsVO.getToProjectId());
			
			BacklogType backlogType = backlog.getBacklogType();
			Boolean isBlogTypeTestable = backlogType.getTestable();
			boolean fromTestCoverageOfFeature = paramsVO.isFromTestCoverageOfFeature();
			
			TestCase testCase =null;
			String msg = null;
			
			// Linking is refused outright for a backlog whose type is not testable; the message
			// carries the backlog id and type name.
			if(!isBlogTypeTestable){
				msg = String.format(ALMApplicationProperties.TEST_CASE_CANNOT_BE_LINKED_BACKLOG_NOT_TESTABLE, backlog.getBacklogId(), backlogType.getDisplayName());
				throw new StestException(msg);
			}
			
			if(fromTestCoverageOfFeature){
				ArrayList tesCaseList = new ArrayList();
	    		String caseIdCsv = paramsVO.getCaseIdCsv();
				// Ids are split on "," without trimming, so "TC-1, TC-2" looks up " TC-2" with its
				// leading space.
				String[] caseIdsAsString = caseIdCsv.split(",");
				
				for(int i=0;i<caseIdsAsString.length;i++){
					if(tesCaseList != null){
						tesCaseList.add(caseIdsAsString[i]);
					}
				}
				if(tesCaseList != null && !tesCaseList.isEmpty()) {					
					Iterator tCaseItr = tesCaseList.iterator();
					while(tCaseItr.hasNext()) {
						String testCId = (String)tCaseItr.next();
						
						testCase = TestCaseFactory.findByCaseId(session, testCId, paramsVO.getToProjectId());
						LOGGER.debug("testCase    "+testCase);	
						
						saveTcaseMapping(session, backlog, testCase, createdBy, statusVO);
					}
				}
			}else{
				Map<String, EntityCopyNodeVO> tcaseMap = paramsVO.getTestCaseMap();

				ReqAndTestCaseServiceUtilities.throwErrorIfNull(tcaseMap, "testCaseMap");

				Set<String> nodeIdSet = tcaseMap.keySet();
				Iterator<String> itr = nodeIdSet.iterator();
				while(itr.hasNext()) {
					String nodeId = (String) itr.next();
					EntityCopyNodeVO copyNodeVO = (EntityCopyNodeVO) tcaseMap.get(nodeId);
					String customNodeType = copyNodeVO.getCustomNodeType();
					Boolean deepSave = copyNodeVO.isDeepSave();
	
					// A deep-saved node is a folder: its key is parsed as a folder pk and every
					// test case under it is linked. A non-numeric key throws
					// NumberFormatException.
					if(deepSave) {
						ALMQueryVO queryVO = new ALMQueryVO();
						LOGGER.debug("paramsVO.getToProjectId()   "+paramsVO.getToProjectId());
						queryVO.setProjectId(paramsVO.getToProjectId());
						queryVO.setUserPK(userPK);
	
						queryVO.setRoleIdCsv(paramsVO.getRoleIdCsv());
						queryVO.setGroupIdCsv(paramsVO.getGroupIdCsv());
	
						String category = "Test Design";
						List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds(session, category);
	
						SecuredObjectVO securedObjectVO = null;
						Long folderSecuredObjId = null;
						Long testCaseSecuredObjId = null;
						// Only the first two secured objects of the "Test Design" category are
						// read; the list must hold at least two, or get(i) throws. Any entry not
						// named "Test Case Folder" is taken as the test case object.
						int noOfSecuredObjects = 2;
						for(int i=0;i<noOfSecuredObjects; i++)
						{
							securedObjectVO = secObjVOList.get(i);
	
							if("Test Case Folder".equals(securedObjectVO.getName()))
								folderSecuredObjId = securedObjectVO.getId();
							else
								testCaseSecuredObjId = securedObjectVO.getId();
						}
						queryVO.setFolderSecuredObjId(folderSecuredObjId);
						queryVO.setItemSecuredObjId(testCaseSecuredObjId);	
	
						Long folderPK = new Long(nodeId);
	
						getTcasesInFolder(session, folderPK, queryVO, backlog, createdBy, statusVO);
					}
					//getting the test case using the case id and project id
					if(!deepSave) {
						// Non-deep nodes are linked only when their type is "testcase"; other node
						// types are skipped silently.
						if("testcase".equals(customNodeType)){
							testCase = TestCaseFactory.findByCaseId(session, nodeId,paramsVO.getToProjectId());
							LOGGER.debug("testCase    "+testCase);
	
							saveTcaseMapping(session, backlog, testCase, createdBy, statusVO);
						}
					}
					LOGGER.debug("after saveTcaseMapping");
					LOGGER.debug("statusVO   "+statusVO);
				}
			}

			if(paramsVO.getComments() != null) {
				String oldCommentValue = null;
	
				// The comment is recorded only when it is non-blank after trimming; the old value
				// is always null, so history shows it as newly added.
				String newCommentValue = paramsVO.getComments() == null ? null : paramsVO.getComments().trim();
				LOGGER.debug("newCommentValue "+newCommentValue);
				String backlogEntityTypeDV= StestUtilities.stringConcat("BLOG-ENTITY-TYPE-", backlog.getBacklogType().getId().toString());
				Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
				if(newCommentValue != null && !"".equals(newCommentValue.trim())){
					DomainValues domainVal = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainId(session, backlogEntityTypeDV);
					saveCommentsHistory(session, "Comments", oldCommentValue, newCommentValue,lastUpdatedOn, createdBy, backlog.getId(), domainVal);
				}
			}

		} catch(StestException se){
			throw new StestException(se.getMessage());
		} catch(Throwable th){
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveTcaseMappingsForBacklog");
		}

		return statusVO; 

	}

	/**
	 * Walks a folder depth-first: rows with a subfolder pk in column 0 recurse, and other rows are
	 * test case versions whose pk is in column 3.
	 */
	private void  getTcasesInFolder(Session session, Long folderPK, ALMQueryVO queryVO,Backlog backlog, AppUser createdBy, ALMStatusVO statusVO) throws Exception { 
		LOGGER.debug(" inside getTcasesInFolder");

		TestCaseFolder folder = TestCaseFolderFactory.findByPrimaryKey(session, folderPK);
		LOGGER.debug("folder !!!   "+folder);
		String path = folder.getPathMap().getPath();

		LOGGER.debug("path   "+path);
		List<Object[]> children = TestCaseFactory.findAllChildrenOrderedByLevel(session, folder.getPathMap().getId(), path, queryVO);

		LOGGER.debug("children    "+children);
		int noOfChildren = children.size();
		Object[] row = null;
		Object subFolderPKOb = null;
		Long subFolderPK = null;
		Long caseVersionPK = null;


		String childName = null;
		Long parentFolderPK = null;
		Long createdParentId = null;

		for(int i=0;i<noOfChildren; i++) {
			row = (Object[])children.get(i);
			//child is subfolder
			subFolderPKOb = row[0];
			if(subFolderPKOb != null) {
				subFolderPK = new Long(subFolderPKOb.toString());
				getTcasesInFolder(session, subFolderPK, queryVO, backlog,  createdBy, statusVO);
			}//child is test case version
			else {
				caseVersionPK = new Long(row[3].toString());
				TestCaseVersion testCaseVersion = AcToTcaseMappingFactory.getTestCaseVersion(session, caseVersionPK);
				TestCase testCase = TestCaseFactory.findById(session,testCaseVersion.getTestCase().getId());
				saveTcaseMapping(session,backlog,testCase, createdBy, statusVO);
			}

		}
	}
	/**
	 * Creates the backlog to test case link only when none exists yet. A duplicate is not an
	 * error: statusVO is still marked successful, with an "already linked" message.
	 */
	public void saveTcaseMapping(Session session, Backlog backlog, TestCase testCase, AppUser createdBy, ALMStatusVO statusVO) throws Exception {

		Long backlogId = new Long(backlog.getId().toString());
		Long tcaseId = new Long(testCase.getId().toString());

		AuditDataManager adm = new AuditDataManager(session, createdBy, new Timestamp(new Date().getTime()));
		adm.setProjectId(backlog.getProject().getId());

		// The existence check and the save are separate steps, so the same pair is linked at most
		// once only as long as two calls do not run at the same time.
		Integer blogTCaseCount = TestCaseFactory.blogAndTestCaseCount(session, backlogId, tcaseId);

		BlogTcaseMapping blogTCaseMapping = new BlogTcaseMappingImpl();
		if(blogTCaseCount == 0) {

			blogTCaseMapping.setCreatedOn(new Timestamp(System.currentTimeMillis()));
			blogTCaseMapping.setBacklog(backlog);
			blogTCaseMapping.setTestCase(testCase);
			blogTCaseMapping.setCreatedBy(createdBy);
			// "N" marks a link made directly here, as opposed to one that comes from an acceptance
			// test.
			blogTCaseMapping.setIsFromAcceptanceTest("N");
			session.save(blogTCaseMapping);
			adm.addBlogToTcaseMapValues("AUDIT-TYPE-LINK", backlog, testCase);
			// The flush writes the new row right away, so a later count for the same pair within
			// this session, for example the same case in two selected folders, sees it and does
			// not insert it twice.
			session.flush();
			// statusVO is shared across the whole batch, so after the loop it reflects only the
			// last test case processed.
			statusVO.setSuccessful(true);
			statusVO.setMessage("TestCase Linked Successfully");

		} else {
			statusVO.setSuccessful(true);
			statusVO.setMessage("TestCase already linked");
		}

	}





}
