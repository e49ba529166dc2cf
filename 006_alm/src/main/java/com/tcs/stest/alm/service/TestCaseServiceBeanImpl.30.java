package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.workflow.BulkWorkflowResultVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.NotificationServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean{

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	@Override
	protected List handleGetTestCaseVersionHistory(Session session, TenantVO tenantVO,String caseId, boolean onlyTaggedVersion,
				Long userId, Long projectId) 
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetTestCaseVersionHistory");
		// When the query returns nothing, the result is an empty list, not null.
		List versionHistory = new ArrayList();
		List results;
		Set<Long>tcaseVersionIds = new HashSet<Long>();
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(caseId, "caseId");
			LOGGER.debug("Getting version history for test case "+caseId); 
			LOGGER.debug("Getting version history for test case "+userId); 
			
			LOGGER.debug("before factory "); 
			
				results = TestCaseFactory.findTestCaseVersionHistory(session,caseId,onlyTaggedVersion,userId,projectId);
			
			LOGGER.debug("after factory "); 
			if (results != null && !results.isEmpty()) { 
				versionHistory = new ArrayList();
				Iterator itr = results.iterator();
				LOGGER.debug("Getting onlyTaggedVersion "+onlyTaggedVersion); 
				Object[] row = null;
				Object tcaseVersionIdOb=null;
				Long versionId=null;
				String versionNo=null;
				String caseName=null;
				String caseType=null;
				String casePriority=null;
				String autoTypeDV=null;
				Timestamp createdOn=null;
				Timestamp lastUpdatedOn=null;
				String baselineTag=null;
				String createdBy=null;
				String comments=null;
				Long createdById=null;
				Long bId=null;
				String baselineId=null;
				String baselineName=null;
				String priorityColor=null;
				String statusColor=null;
				String caseTypeColor=null;
				DomainValueVO statusVO=null;
				DomainValueVO autoTypeVO=null;
				ArrayList<BaseLineVO> baselineVOsList= new ArrayList<BaseLineVO>();
				TestCaseDetailsCrudVO testCaseDetailsCrudVO= new TestCaseDetailsCrudVO();
				BaseLineVO baseLineVO=null;
				String signedBy=null;
				String signedOn=null;
				String signedByUserId=null;
				int size = results.size();
				for (int i=0;i<size;i++) {
					LOGGER.debug("itr.hasNext()"); 
					boolean isSigned = false;
					//this row is for version minus baseline
					row = (Object[]) itr.next();
					tcaseVersionIdOb = null;
					autoTypeDV=null;
					tcaseVersionIdOb=row[0];
					LOGGER.debug(" tcaseVersionIdOb "+row.length); 
					for(int j=0;j<row.length;j++)
					LOGGER.debug(j+" j "+row[j]); 
					if(tcaseVersionIdOb!=null){
						LOGGER.debug("is a tcaseVersionIdOb "+tcaseVersionIdOb); 
						//adding the testcaseversiondetailsvo for each case id
						versionId = new Long(tcaseVersionIdOb.toString());
						// Rows for one version must arrive next to each other. Only the first row
						// of a version id fills a new VO; later rows with the same id only add
						// their baseline. For example, rows (v1,b1), (v1,b2), (v2,no baseline)
						// give v1 with [b1,b2] and v2 with []. A row whose id was seen earlier,
						// after another version, adds its baseline to the version currently being
						// built.
						if(tcaseVersionIds==null || tcaseVersionIds.add(versionId)){
							//if a tcase-version is being added , then need to add its earlier baseline also.
							if(i!=0){//the first row has no earlier version to add
								// The previous version's VO is complete only when a new version id
								// appears. It then gets the baselines collected so far and is
								// added to the history.
								testCaseDetailsCrudVO.setBaselineVOsList(baselineVOsList);
							versionHistory.add(testCaseDetailsCrudVO);
							}
							//this is for any tcaseVersion 
							baselineVOsList = new ArrayList<BaseLineVO>();
							versionNo=(String) row[1];
							caseName=(String) row[2];
							caseType=(String) row[3];
							casePriority=(String) row[4];
							createdOn=(Timestamp) row[5];
							lastUpdatedOn=(Timestamp) row[6];
							statusVO=new DomainValueVO();
							// Status value, state type, creator id and the signed flag columns
							// must be non-null. A null there fails the whole call as a
							// StestSystemException.
							statusVO.setDomainValue(row[7].toString());
							statusVO.setStateType(row[8].toString());
							createdBy=(String) row[9];
							comments=(String) row[10];
							createdById=Long.parseLong(row[11].toString());
							// The column layout depends on onlyTaggedVersion. With it false, 15 to
							// 17 are status, priority and case type colours, 18 is the automation
							// type, 19 the signed flag and 20 to 22 the signer. With it true,
							// there are no colour columns: 15 is the automation type, 16 the
							// signed flag and 17 to 19 the signer.
							if(!onlyTaggedVersion){
								statusColor=(String) row[15];
								statusVO.setColorCode(statusColor);
								priorityColor=(String) row[16];
								caseTypeColor=(String) row[17];
								if(row[18]!=null)
								autoTypeDV=(String) row[18];
								LOGGER.debug(" SIGNED db "+row[19].toString());
								isSigned = Boolean.parseBoolean(row[19].toString());
								LOGGER.debug(isSigned); 
							}else{
								if(row[15]!=null)
								autoTypeDV=(String) row[15];
								LOGGER.debug(" SIGNED db "+row[16].toString());
								isSigned = Boolean.parseBoolean(row[16].toString());
								LOGGER.debug(isSigned); 
							}
								LOGGER.debug("colors"+priorityColor); 
							LOGGER.debug("Getting version history for test case printing"+versionId+""+versionNo+""+caseName+""+caseType+""+casePriority+""+createdOn+""+lastUpdatedOn+""+lastUpdatedOn+""+lastUpdatedOn+""+comments+""+createdById); 
							
							testCaseDetailsCrudVO=getMinimalDetailsForTestCaseVersion(versionId,versionNo,caseName,caseType,casePriority,createdOn,lastUpdatedOn,
								baselineTag,createdBy,comments,createdById,userId,userSettings);
							// Signer name, sign time and signer id are read only when the signed
							// flag parses as "true". Otherwise the VO is marked unsigned.
							if (!onlyTaggedVersion) {
								
								if (isSigned) {

									signedBy = row[20].toString();
									signedOn = DateTimeUtilities.formatDateTimeForUser(userSettings, (Timestamp) row[21]);
									signedByUserId = row[22].toString();
									testCaseDetailsCrudVO.setIsSigned(isSigned);
									testCaseDetailsCrudVO.setSignedBy(signedBy);
									testCaseDetailsCrudVO.setSignedOn(signedOn);
									testCaseDetailsCrudVO.setSignedByUserId(signedByUserId);

								} else 
									testCaseDetailsCrudVO.setIsSigned(false);
							} else if (isSigned){
								
								signedBy = row[17].toString();
								signedOn = DateTimeUtilities.formatDateTimeForUser(userSettings, (Timestamp) row[18]);
								signedByUserId = row[19].toString();
								testCaseDetailsCrudVO.setIsSigned(isSigned);
								testCaseDetailsCrudVO.setSignedBy(signedBy);
								testCaseDetailsCrudVO.setSignedOn(signedOn);
								testCaseDetailsCrudVO.setSignedByUserId(signedByUserId);
							} else testCaseDetailsCrudVO.setIsSigned(false);
							
							// This relies on getMinimalDetailsForTestCaseVersion returning
							// non-null priority and case type VOs, which get the colours read
							// above.
							DomainValueVO priorityVO=testCaseDetailsCrudVO.getCasePriority();
							priorityVO.setColorCode(priorityColor);
							DomainValueVO caseTypeVO=testCaseDetailsCrudVO.getCaseType();
							caseTypeVO.setColorCode(caseTypeColor);
							autoTypeVO=new DomainValueVO();
							if(autoTypeDV!=null)
							autoTypeVO.setDomainValue(autoTypeDV);
							testCaseDetailsCrudVO.setCaseType(caseTypeVO);
							testCaseDetailsCrudVO.setCasePriority(priorityVO);
							testCaseDetailsCrudVO.setStatus(statusVO);

							testCaseDetailsCrudVO.setAutomationType(autoTypeVO);
							
						}
						//for baseline of this version
						if(row[12]!=null){
							LOGGER.debug("Getting onlyTaggedVersioninise loop "+onlyTaggedVersion); 
							// Columns 12 to 14 hold one baseline of the version. A row with null
							// at 12 adds no baseline entry.
							bId=new Long(row[12].toString());
							baselineId=(String) row[13];
							baselineName=(String) row[14];
							LOGGER.debug("Getting bId,baselineId,baselineName "+bId+""+baselineId+""+baselineName); 
							baseLineVO=getbaselineIdVoforTestCaseVersion(bId,baselineId,baselineName);
							baselineVOsList.add(baseLineVO);
							 for(int j=0;j<baselineVOsList.size();j++){
								 LOGGER.debug("baselineVOsList in service"+baselineVOsList.get(j));
							 }
						}
					}//the older tcasversion found ends here
					//baseslinelist of last tcase version is added here.
					if(i==size-1){
						// The last row closes the version being built, even when that row's own
						// version id column was null.
						testCaseDetailsCrudVO.setBaselineVOsList(baselineVOsList);
					versionHistory.add(testCaseDetailsCrudVO);
					}
				}
				
			} //if the total result set is not null ends here

			int count=0 ;
			for (int i=0;i<versionHistory.size();i++) {
				count++;
				TestCaseDetailsCrudVO testCaseDetailsCrudVO= (TestCaseDetailsCrudVO)versionHistory.get(i);
			 	testCaseDetailsCrudVO.getBaselineVOsList();
			 	LOGGER.debug("count="+count);
			}
			return versionHistory;
		} catch (Throwable th) {
			// Every failure here, including a null caseId, is wrapped in StestSystemException.
			throw new StestSystemException(th);
			 
		}
		finally
		{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetTestCaseVersionHistory");
		}
	}
	 
	public BaseLineVO getbaselineIdVoforTestCaseVersion(Long bId,
			String baselineId, String baselineName) {
		BaseLineVO baseLineVO=new BaseLineVO();
		baseLineVO.setId(bId);
		baseLineVO.setBaselineId(baselineId);
		baseLineVO.setName(baselineName);
		return baseLineVO;
	}
	@Override
	protected TestCaseDetailsCrudVO handleGetBasicDetailsAndMasterData(Session session, TenantVO tenantVO, String caseId,
																	   MasterDataQueryVO queryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetBasicDetailsAndMasterData");
		
		TestCaseDetailsCrudVO detailsCrudVO = null;
		TestCaseVersion testCaseVersion = null;
		LOGGER.debug("in service handleGetBasicDetailsAndMasterData,baseline pk"+queryVO.getBlCasePK()); 
		
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(caseId, "caseId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(queryVO, "queryVO");
			String userId = queryVO.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			
			TestCase testCase = TestCaseFactory.findByCaseId(session, caseId, queryVO.getProjectId());
			
			if (testCase == null) {
				throw new IllegalStateException("No test case found for caseId: " + caseId);
			}
			
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			Long userPK = appUser.getId();
			TestCaseVersion workingVersion = testCase.getWorkingVersion();
			String versionNo = workingVersion.getVersionNo();
			// A working version with a blank version number is shown as it is. Otherwise the
			// uncommitted version is shown only when the test case is locked ("Y") by this same
			// user. Every other user sees the working version.
			if (versionNo == null || "".equals(versionNo.trim())) {
				testCaseVersion = workingVersion;
			} else {
				String locked = testCase.getLocked(); 
				AppUser lockedBy = testCase.getLockedBy();
				Long lockedByUserPK = lockedBy != null ? lockedBy.getId() : null;
				testCaseVersion = "Y".equals(locked) && userPK.equals(lockedByUserPK)? 
								  testCase.getUncommittedVersion() : 	
								  workingVersion;
			
			}
			Long testCaseVersionId = testCaseVersion.getId();
			
			// The details are loaded by the overload that takes the chosen version's primary key.
			detailsCrudVO = this.handleGetBasicDetailsAndMasterData(session, tenantVO, testCaseVersionId, queryVO);
			// The folder name is the current time in milliseconds as text. Two calls in the same
			// millisecond get the same name.
			String folderName = System.currentTimeMillis()+"";
			LOGGER.debug("AttachmentFolderName set in session"+folderName);
			detailsCrudVO.setFolderName(folderName);
		}
		catch (StestException se) {
			// StestException passes through unchanged; anything else is wrapped as a system
			// exception.
			throw se;
		}
		catch(Throwable th) {
			throw new StestSystemException(th);
		}
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetBasicDetailsAndMasterData");
		}
		return detailsCrudVO;
	}
	
	public void afterWorkflowAction(Session session, TenantVO tenantVO, WorkflowVO workflowVO, Long businessKeyId,
									DomainValues status) throws SQLException, IOException, Exception {
		String inboxItemType = workflowVO.getKey2();
		LOGGER.debug(" tcase inboxItemType "+inboxItemType); 
		
		// Only these two inbox item types are handled; any other key2 value makes this a no-op.
		if ("WORKFLOW_ITEM_TYPE_TESTCASE".equals(inboxItemType)) {
			afterWorkflowActionForTestCase(session, tenantVO, workflowVO, businessKeyId, status);
		}
		else if ("WORKFLOW_ITEM_TYPE_TESTCASE_LIST".equals(inboxItemType)) {
			afterWorkflowActionForTestCaseList(session, workflowVO, businessKeyId, status, tenantVO);
		}
	}
	void afterWorkflowActionForTestCase(Session session, TenantVO tenantVO ,WorkflowVO workflowVO, Long businessKeyId,
										DomainValues status) throws SQLException, IOException, Exception {
		String caseId = workflowVO.getEntityId();
		Long projectId = workflowVO.getProjectId();
		Long prevWorkflowTxnId = workflowVO.getPreviousWorkflowTxnId();
		// Missing transaction ids and a missing status are passed to the factory as -1.
		prevWorkflowTxnId = prevWorkflowTxnId == null ? new Long(-1) : prevWorkflowTxnId; 
		Long workflowTxnId = workflowVO.getWorkflowTxnId();
		workflowTxnId = workflowTxnId == null ? new Long(-1) : workflowTxnId;
		Long statusPK = status != null ? status.getId() : new Long(-1);
		TestCase testCase = TestCaseFactory.findByCaseId(session, caseId, projectId);
		if (testCase == null) {
			throw new IllegalStateException("No test case found for caseId: " + caseId);
		}
				// Whether the project's test case workflow is strict decides the status mail, the
				// e-signature step and the call-step update below.
				boolean workflowStrict = ProjectFactory.getTcaseWorkflowStrictByProjectId(session, projectId);
				String sourceUserId = workflowVO.getSourceUserId();
				AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, sourceUserId);
				Long userPK = appUser.getId();
				List<BulkWorkflowResultVO> processedItems = TestCaseFactory.afterWorkflowActionForTestCase(session, caseId, businessKeyId, prevWorkflowTxnId, 
				workflowTxnId, statusPK, workflowStrict, userPK, projectId);
		LOGGER.debug("workflowStrict>>"+workflowStrict);
		if(workflowStrict){
		TestCaseVersion testCaseVersionOnScreen = TestCaseVersionFactory.findByPrimaryKey(session,workflowVO.getEntityVersionId());
	// Mail is sent only when the version shown on screen has a status and the target status
	// differs from it.
	if(testCaseVersionOnScreen!=null && testCaseVersionOnScreen.getStatus()!=null && status!=null && testCaseVersionOnScreen.getStatus().getId()!=status.getId()){ 
		LOGGER.debug("toStatusId>> :: "+status.getId()+" fromStatusId :: "+testCaseVersionOnScreen.getStatus().getId()); 
		
		//send mail
		String applicationURL = 
				ApplicationProperties.APPLICATION_SERVER_URL+
				ApplicationProperties.APPLICATION_CONTEXT_PATH;
		String domainId = tenantVO.getTenantCode()+".domain/";
		
		
		Map attMap = getAttMapForMail(session, projectId, testCaseVersionOnScreen);
		attMap.put("$fromStatusId", testCaseVersionOnScreen.getStatus().getId());
		attMap.put("$fromStatus", testCaseVersionOnScreen.getStatus().getDomainValue());
		attMap.put("$toStatusId", status.getId());
		attMap.put("$toStatus", status.getDomainValue());
		attMap.put("$entityName", "Test");
		attMap.put("$entityType", "TEST_CASE");
		// The action user sent with the mail is the creator of the version on screen.
		attMap.put("$actionUserId", testCaseVersionOnScreen.getCreatedBy().getId());
		attMap.put("$tcaseId", testCaseVersionOnScreen.getTestCase().getId());
		attMap.put("$projectId", projectId);
		attMap.put("$URL",applicationURL+"/ShowArtifact/"+domainId+testCaseVersionOnScreen.getTestCase().getProject().getProjectId()+"/"+testCaseVersionOnScreen.getTestCase().getCaseId());
		LOGGER.debug("attMap>>"+attMap);
		LOGGER.debug("Size"+ attMap.size());
		LOGGER.error("TN :: old status "+testCaseVersionOnScreen.getStatus().getId()+" and new is "+status.getDomainValue()+
				"   ::  "+"TEST_CASE"+" "+" ::  "+projectId+"  ::  "+testCaseVersionOnScreen.getTestCase().getCaseId());
		/****************** for Email ***********************************/
		NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
		notificationService.handleTriggerNotification(session, attMap,tenantVO);
		
		
		}
		
		}
			// Attachments are copied for every item the workflow step processed, whether or not
			// the workflow is strict.
			copyAttachmentsAfterWorkflowAction(session, processedItems);
		TestCaseVersion workingVersion = testCase.getWorkingVersion();
		String oldStatusCol=workingVersion.getStatus().getDomainValue();
		String type = testCase.getType().getDomainValue();
		String testCaseType = null;
		// The collaboration activity uses a lower-case type label, with the multi entity type
		// given its own wording.
		if(type.equals("Test Case - Multi Entity"))
			testCaseType = "multi entity test case";
		else
			testCaseType = type.toLowerCase();
		if(status!=null){
			String newStatusCol=status.getDomainValue();
			LOGGER.debug("old Status tcase workflow>> "+oldStatusCol+"\n"+" new Status tcase workflow>> "+status.getDomainValue()); 
			// A collaboration activity is recorded only when the status value actually changes.
			if(!oldStatusCol.equals(newStatusCol)){ 
				 DocumentServiceBeanImpl documentService = new DocumentServiceBeanImpl();
				 documentService.changeStatusActivityForCollaboration(session,caseId,sourceUserId,oldStatusCol,newStatusCol,workflowVO.getProjectId(),testCase.getTeam().getId(),"TC_ACT_STATUS",testCaseType);	
			}
		}

		// The request's e-sign flag applies unless decision logic in a strict workflow, with a
		// real target status, replaces it below.
		boolean eSignatureRequired =workflowVO.isESignRequired();
		boolean isDecisionLogic = workflowVO.isByDecisionLogic();
		if(isDecisionLogic){
		if(workflowStrict){
			// -1 means no target status was given, so status is non-null inside this block.
			if(statusPK!=null && !statusPK.equals(new Long(-1))){     ///Specifying action taken on item in inbox
				AppUserVO signedUserVO = workflowVO.getSignedUserVO();
				// Here e-signature is required exactly when the target status has flag1 equal to
				// "Y".
				eSignatureRequired = (status.getFlag1() == null ? false :status.getFlag1().toString().equals("Y") );
				LOGGER.debug (" change status eSignRequired "+" 1 "+eSignatureRequired);
					if(eSignatureRequired)
					{
						// A required signature with no signed user fails with a message that names
						// the target status. This check runs after the workflow step, mail and
						// activity above.
						if(signedUserVO == null)
						{
							String statDomVal = status.getDomainValue();
							HashMap<String, String> labelMap = new HashMap<String, String>();
							labelMap.put("statDomVal", statDomVal);
							String msg = "alm.shared.errors.reqTcaseBulkUpdateEsignReqired";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
							throw new StestException(msg);
						}
						else
						{
							SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
							sharedService.validateEsign(session, signedUserVO, sourceUserId);
						}
					}
			}
		}

		}
		if(workflowStrict && eSignatureRequired){
			LOGGER.debug("processed items size "+processedItems.size());
			AppUserVO appUserVO = workflowVO.getSignedUserVO();
			// The factory must have returned at least one processed item, since the first one's
			// working version is signed.
			Long wrkVerId = processedItems.get(0).getWorkingVersionId();
			TestCaseVersion tcaseVer = TestCaseVersionFactory.findByPrimaryKey(session, wrkVerId);
			LOGGER.debug(wrkVerId +" TRUE "+tcaseVer.getTestCase().getCaseId()); 
			processEsignForTcase(session, projectId, sourceUserId, userPK, tcaseVer, appUser, appUserVO, true);
		}
		LOGGER.debug(":@workflowStrict : "+workflowStrict+"  :@workflowVO.getUpdateCallStep() : "+workflowVO.getUpdateCallStep());
		if(workflowStrict && workflowVO.getUpdateCallStep()){
			Long latestVersionId = processedItems.get(0).getWorkingVersionId();
			TestCaseVersion latestVersion = TestCaseVersionFactory.findByPrimaryKey(session, latestVersionId);
			LOGGER.debug(":@testCase.getCaseId() : "+testCase.getCaseId()+"  :@testCase.getId() : "+testCase.getId()+"  :@latestVersion.getId() : "+
					latestVersion.getId()+"  :@latestVersion.getVersionNo() : "+latestVersion.getVersionNo()+"  :@projectId : "+
					projectId+"  :@appUser : "+appUser.getId()+"  :@workflowVO.getRoleIdCsv() : "+workflowVO.getRoleIdCsv()+
					"  :@workflowVO.getGroupIdCsv() : "+workflowVO.getGroupIdCsv());
			
			// Call-step errors are not thrown; they are handed back to the caller through the
			// workflow VO.
			Map errorMap = this.bulkUpdateCallStep(session, tenantVO, 
					testCase.getCaseId(), testCase.getId(), latestVersion.getId(),
					latestVersion.getVersionNo(), projectId, 
					appUser, workflowVO.getRoleIdCsv(), workflowVO.getGroupIdCsv());
			workflowVO.setErrorMap(errorMap);
			LOGGER.debug(":@errorMap : "+errorMap);
		}
	}
}
