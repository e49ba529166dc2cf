package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapImpl;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderImpl;
import com.tcs.stest.alm.entity.tcase.TestCaseImpl;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.ConfigPropertiesFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.AttachmentsParamsVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;

import org.apache.commons.io.FileUtils;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * @see com.tcs.stest.alm.service.TestCaseServiceBean#handleAddTestCase(Session, TenantVO, TestCaseCrudVO)
	 */
	@Override
	protected ALMStatusVO handleAddTestCase(Session session, TenantVO tenantVO,
			TestCaseCrudVO testCaseCrudVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleAddTestCase");
		ALMStatusVO statusVO = new ALMStatusVO();
		String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			LOGGER.debug("ProjectId>>"+testCaseCrudVO.getProjectId());
			String folderName = null;
			Long folderId = testCaseCrudVO.getFolderId();
			LOGGER.debug("FolderId>>"+folderId);
			String userId = testCaseCrudVO.getUserId();
			LOGGER.debug("UserId>>"+userId);
			Long projectId = testCaseCrudVO.getProjectId();
			String roleIdCsv = testCaseCrudVO.getRoleIdCsv();
			String groupIdCsv = testCaseCrudVO.getGroupIdCsv();
			LOGGER.debug("roleIdCsv>>"+roleIdCsv);
			LOGGER.debug("GroupIdCsv>>"+groupIdCsv);
			String caseId = null;
			// validations!
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,
					"projectId");
			
			TestCaseDetailsCrudVO testCaseDetails = testCaseCrudVO
					.getTestCaseDetails();
			String name = testCaseDetails.getName();
			LOGGER.debug("Name>>"+name);
			TestCaseFolder folder = new TestCaseFolderImpl();
			if (folderId != null) {
				folder = TestCaseFolderFactory.findByPrimaryKey(session,
						folderId);
			} else {
				// no folder given: use the session temp folder
				folderName = "TestSessionFolder";
				
				folder = createSessionTempFolder(session, folderName, projectId,
						userId, roleIdCsv, groupIdCsv);

			}
			LOGGER.debug("Folder>>"+folder);
			// child folder's path is derived from parent folder's path
			String parentPath = folder.getPathMap().getPath();
			LOGGER.debug("ParentPath>>"+parentPath);
			Long parentPathMapId = folder.getPathMap().getId();
			LOGGER.debug("ParentPathMapId>>"+parentPathMapId);
			
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(
					session, userId);
			ALMQueryVO queryVO = new ALMQueryVO();
			queryVO.setProjectId(projectId);
			queryVO.setUserPK(appUser.getId());
			queryVO.setRoleIdCsv(roleIdCsv);
			queryVO.setGroupIdCsv(groupIdCsv);
			String entityType = "ENTITY_TYPE_TESTCASE";
			RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO,
					entityType, parentPathMapId, parentPath, queryVO);
	
			String preRequisites = testCaseDetails.getPreRequisites();
			String postConditions = testCaseDetails.getPostConditions();
			String description = testCaseDetails.getDescription();
			LOGGER.debug("PreRequisites>>"+preRequisites);
			LOGGER.debug("PostCondtions>>"+postConditions);
			LOGGER.debug("Description>>"+description);
			
			Long teamId = testCaseDetails.getTeamId();
			LOGGER.debug("teamId>>"+teamId);
			DomainValueVO casePriorityDVO = testCaseDetails.getCasePriority();
			DomainValues casePriority = findByDomainValuePK(session, casePriorityDVO);
			LOGGER.debug("Casepriority>>"+casePriority);
			DomainValues caseType = new DomainValuesImpl();
			LOGGER.debug("caseType>>"+caseType);
			DomainValueVO caseTypeDVO = testCaseDetails.getCaseType();
			LOGGER.debug("caseTypeDVO>>"+caseTypeDVO);
			LOGGER.debug("caseTypeDVO.domainId>>"+caseTypeDVO.getDomainId());
			
			if(caseTypeDVO.getDomainId() != null){
				caseType = DomainValuesFactory.findByDomainId(session, caseTypeDVO.getDomainId());
				LOGGER.debug("Inside If CaseType>>"+caseType);
			}
			else {
				caseType = findByDomainValuePK(session, caseTypeDVO);
				LOGGER.debug("Inside Else CaseType>>"+caseType);
			}
			LOGGER.debug("CaseType>>"+caseType);
			TestCase testCase = new TestCaseImpl();
			if(testCaseDetails.getIsSessionTestCase() !=null && testCaseDetails.getIsSessionTestCase()){
				caseId = generateSessionId(session, projectId);
				testCase.setSessionTest("Y");
			}else{
				caseId = generateCaseId(session, projectId);
			}
			LOGGER.debug("CaseId>>"+caseId);
			testCase.setCaseId(caseId);
			testCase.setFolder(folder);
	
			Integer seqNoOfTestCaseToBeAdded = generateSequence(session,
					parentPath);
	
			Long id = generateTestCasePK(session);
			
			LOGGER.debug("Id>>"+id);
			testCase.setId(id);
	
			// now create a pathmap for this test case
			PathMap pathMap = ReqAndTestCaseServiceUtilities.createPathMap(
					session, parentPath, id);
			testCase.setPathMap(pathMap);
			LOGGER.debug("pathmap"+pathMap);
			LOGGER.debug("pathmap path"+pathMap.getPath());
			if(testCaseDetails.getIsSessionTestCase() !=null && testCaseDetails.getIsSessionTestCase()){
				testCase.setLocked("Y");
				testCase.setLockedBy(appUser);
				testCase.setLockedOn(new Timestamp(System.currentTimeMillis()));
			}
			testCase.setCreatedBy(appUser);
			testCase.setLastUpdatedBy(appUser);
			testCase.setSequence(seqNoOfTestCaseToBeAdded);
			testCase.setCreatedOn(new Timestamp(System.currentTimeMillis()));
			testCase.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
	
			String typeString = testCaseDetails.getType().getDomainId();
			LOGGER.debug("typeString>>"+typeString);
			DomainValues typeDV =  DomainValuesFactory.findByDomainId(session, typeString);
			LOGGER.debug("typeDV>>"+typeDV);
			
			testCase.setType(typeDV);
			
			LOGGER.debug("testCase>>"+testCase);
			testCase.setProject(ProjectFactory.findByPrimaryKey(session,
					projectId));
			testCase.setTeam(TeamFactory.findByPrimaryKey(session, teamId));
			session.save(testCase);
			LOGGER.debug("TestCase saved");
			TestCaseVersion testCaseVer = new TestCaseVersionImpl();
			// if name is empty or null, use caseid as its name
			name = name == null || "".equals(name.trim()) ? testCase.getCaseId()
					: name.trim();
	
			// latest version name is maintained in test case version
			DomainValues caseStatus = new DomainValuesImpl();
			LOGGER.debug("caseStatus>>"+caseStatus);
			DomainValueVO statusDVO = testCaseDetails.getStatus();
			LOGGER.debug("status"+testCaseDetails.getStatus());
			LOGGER.debug("statusDVO>>"+statusDVO);
			LOGGER.debug(" caseStatus domain Id>>"+statusDVO.getDomainId());
			String domainCategoryId = "TCASE_STATUS";
			String stateType = "S";
			String domainId = null;
			if(statusDVO.getDomainId() != null){				
				caseStatus = DomainValuesFactory.findDomainValueByStateType(session, domainCategoryId, projectId, stateType);
				LOGGER.debug("Inside If caseStatus>>"+caseStatus);
			}else {
				caseStatus = findByDomainValuePK(session, statusDVO);
				LOGGER.debug("Inside Else caseStatus>>"+caseStatus);
			}

			LOGGER.debug("caseStatus>>"+caseStatus);
			LOGGER.debug("CaseStatus>>"+caseStatus);
			testCaseVer.setStatus(caseStatus);
			testCaseVer.setTestCase(testCase);
			testCaseVer.setName(name);
			testCaseVer.setDescription(description);
			testCaseVer.setPreRequisites(preRequisites);
			testCaseVer.setPostCondition(postConditions);
			testCaseVer.setCasePriority(casePriority);
			
			testCaseVer.setCaseType(caseType);
			String caseTypeDomainID = caseType.getDomainId();
			LOGGER.debug("CaseTypeDomainId>>" +caseTypeDomainID);
			if (caseType.getDomainId().equals("TCASE_TYPE_AUTO")){
				DomainValues autoScriptType = null;
				DomainValueVO automationEngineDVO = testCaseDetails.getAutoScriptType();
				if (testCaseDetails.getAutoScriptType().getDomainId() != null){
					autoScriptType = DomainValuesFactory.findByDomainId(session,testCaseDetails.getAutoScriptType().getDomainId());
				}
				else{					
					autoScriptType = findByDomainValuePK(session,automationEngineDVO);
				}
				testCaseVer.setAutoScriptType(autoScriptType);
			}
			TestConfigVO testConfigVO = testCaseDetails.getTestConfig();
			if (testConfigVO != null && testConfigVO.getId() != null) {
				TestConfigurationVersion testConfigVersion = TestConfigurationVersionFactory
						.findByPrimaryKey(session, testConfigVO.getId());
	
				testCaseVer.setTestConfigurationVersion(testConfigVersion);
			}
			testCaseVer.setCreatedBy(appUser);
			testCaseVer.setLastUpdatedBy(appUser);
			testCaseVer.setCreatedOn(new Timestamp(System.currentTimeMillis()));
			testCaseVer
					.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			
			// persist jobId for the test case
			String jobId = testCaseCrudVO.getJobId();
			LOGGER.debug("jobId>>"+jobId);
			if (jobId != null && !"".equals(jobId.trim())) {
				testCaseVer.setJobId(jobId);
			}
			session.save(testCaseVer);
			LOGGER.debug("TestCaseversion saved");
			testCase.setWorkingVersion(testCaseVer);
			
			session.update(testCase);
			LOGGER.debug("TestCase updated");
			Long setToCaseMapId = null;
			String setToCaseMapIdStr = null;
			if(testCaseDetails.getIsSessionTestCase() != null && testCaseDetails.getIsSessionTestCase()){
				new SetToCaseMapImpl();
				LOGGER.debug("Testsetid"+testCaseDetails.getTestSetId());
				LOGGER.debug("TestCaseversionId:"+testCaseVer.getId());
				Long signOffStartState = null;
				signOffStartState=DomainValuesFactory.getSignOffStartState(session,projectId).longValue();
				if (testCaseDetails.getTestSetId() != null) {
					setToCaseMapId=SetToCaseMapFactory.getStmEntityForTestCaseVersionId(session, testCaseVer.getId(),testCaseDetails.getTestSetId());
					LOGGER.debug("setToCaseMapId:"+setToCaseMapId);
					TestSet testset=TestSetFactory.findByPrimaryKey(session, testCaseDetails.getTestSetId());
					LOGGER.debug("testset:"+testset);
					Collection noOfTestCases=SetToCaseMapFactory.getSetToCaseMapsBySetId(session, testCaseDetails.getTestSetId());
					int sequence=noOfTestCases.size();
					LOGGER.debug("sequence:"+sequence);
					if(setToCaseMapId == null){
						ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
						setToCaseMapId = releaseServiceBeanImpl.handleMapTestCasesToTestSet(session, testCaseVer.getId().toString(), testCaseDetails.getTestSetId(), userId, ++sequence, null, signOffStartState, false,null, false);
					LOGGER.debug("inside if setToCaseMapId:"+setToCaseMapId);
					}				
					 setToCaseMapIdStr = setToCaseMapId.toString();
				}
			}
			
			
			if(testCaseDetails.getIsSessionTestCase() == null || !testCaseDetails.getIsSessionTestCase()){
				
			CustomFields customField = null;
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			boolean customInfoExists = customService.handleGetCustomFieldConf(session,"TestCase", testCaseCrudVO.getProjectId());
			
			if(customInfoExists){ //this condn. is added for optional custom fields
				EntityCustomFieldVO entityCustomFieldVO = testCaseCrudVO.getEntityCustomFieldVO();
				entityCustomFieldVO.setProjectId(testCaseCrudVO.getProjectId());
				entityCustomFieldVO.setEntityType("TestCase");
				entityCustomFieldVO.setUserPk(appUser.getId());
				
				// assign the first step value when workflow based custom fields are enabled
				String enableWorkflowBasedCustomField=ConfigPropertiesFactory.findBySystemKey(session,"enable.process.step.linked.custom.fields.for.tests");
				if(enableWorkflowBasedCustomField.equals("Y")){
					entityCustomFieldVO.setFirstStep(true);
				}
				
				CustomFields customFieldInstance = testCaseVer.getCustomFields();
				
				LOGGER.debug("custom fields are >>> " + customFieldInstance);
				
				customField = customService.handleSaveCustomFieldForEntity(session,entityCustomFieldVO,userSettings,customFieldInstance);
				
				LOGGER.debug("customField id is: " + customField.getId());
				
				testCaseVer.setCustomFields(customField);
			}
		}
			session.update(testCaseVer);
			session.flush();
			

			Collection attachments = testCaseCrudVO.getAttachments();
			// The attachments were uploaded to a temp folder before the test case
			// version id was known. They are moved here to the final location
			// <caseId>/<testCaseVersionId>.

			if (attachments != null) {
				String masterDir = com.tcs.stest.base.util.StestUtilities
						.getAttachmentPath(
								session,
								ApplicationProperties.ATTACHMENT_UPLOAD_PATH_TESTCASE
										+ "/");

				String path = masterDir + "/" + testCaseCrudVO.getFolderName() ; // pick up from temp folder
				String location ="";
				StestUtilities.checkIfValidPath(path);
				File attachFolder = new File(path);
				
				if (attachments.size() != 0) {
					if (attachFolder != null && attachFolder.exists()
							&& attachFolder.isDirectory()) {	

						Map attachmentDataMap = new HashMap();
						
						Iterator iter = attachments.iterator();
						AttachmentVO attachmentVO = null;
						new HashSet();
						location = caseId + "/" + testCaseVer.getId() + "/";
						while (iter.hasNext()) {
							attachmentVO = (AttachmentVO) iter.next();
							// add entity id
							attachmentVO.setEntityId(testCaseVer.getId());
							
							LOGGER.error("testCaseVerId: " + testCaseVer.getId() );
							attachmentVO.setInitialAttachmentFlag(true);
							LOGGER.error("Setting initialAttachment field as true ");
							attachmentVO.setLocation(location);
							attachmentVO.setUploadedBy(userId);
							AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
							AttachmentsParamsVO attachmentsParamsVO = null;

							attachmentService.handleAddAttachments(session,
									tenantVO, attachmentsParamsVO,
									attachmentVO);
							
							// read the uploaded file content
							String path1 = path + "/"
									+ attachmentVO.getAttachmentName();

							LOGGER.debug("file path===" + path1);
							StestUtilities.checkIfValidPath(path1);

							File oldFile = new File(path1);
							byte[] data = FileUtils.readFileToByteArray(oldFile);
							attachmentDataMap.put(attachmentVO.getAttachmentName(), data);
							
						}
						
						// create the testcase id folder and the testcase version id
						// folder inside it, then write all the files there
						String folderPart1 = masterDir + "/" + caseId  ;
						StestUtilities.checkIfValidPath(folderPart1);
						File newFolderNamePart1 = new File(folderPart1);
						LOGGER.error("New Folder Name Part1 " +newFolderNamePart1.getName() + " path :: "+ folderPart1);
						if (!newFolderNamePart1.exists()){
							if(!attachFolder.renameTo(newFolderNamePart1)){
								// file rename failed throws the exception
								throw new StestException("Attachment file with this name already exists.");
							}
						} else{
							// take the directory that was existing
							newFolderNamePart1 = attachFolder;
						}

						String folderPart2 = masterDir + "/" + caseId + "/" +testCaseVer.getId()   ;
						StestUtilities.checkIfValidPath(folderPart2);
						File newFolderNamePart2 = new File(folderPart2);
						LOGGER.error("New Folder Name Part1 " + newFolderNamePart2.getName() + " path :: "+ folderPart2);
						if (!newFolderNamePart2.exists()) {
							LOGGER.debug("creating new testcase version folder inside testcase folder for attachment " + newFolderNamePart2);
							if (!newFolderNamePart2.mkdirs()) {
								throw new StestSystemException();
							}


							String testCaseVerId = "" + testCaseVer.getId();
							String yPathArr[] = newFolderNamePart1.list();

							for(String xPathOld: yPathArr) {
								StestUtilities.checkIfValidPath(xPathOld);

								File sourceFile = new File(xPathOld); //folder path
								
								String folderSep = sourceFile.getName();
								if (!folderSep.equals(testCaseVerId)){
									//skip the testcase version id
									String temp = folderPart2 + "/" + folderSep;
									StestUtilities.checkIfValidPath(temp);
									File destFile = new File(temp);
									BufferedOutputStream bufferedOutputStream = null;
									FileOutputStream fileOutputStream = null;
									try {
										fileOutputStream = new FileOutputStream(
												destFile);
										bufferedOutputStream = new BufferedOutputStream(
												fileOutputStream);
																										
										byte[] data = (byte[]) attachmentDataMap.get(folderSep);
																									
										bufferedOutputStream.write(data);
										bufferedOutputStream.flush();
										
										// delete the file
										String delFile = folderPart1 + "/" + sourceFile.getName();
										LOGGER.error("File to be deleted: " + delFile);
										StestUtilities.checkIfValidPath(delFile);
										
										File fileToDel = new File(delFile);
										boolean isDeleted = fileToDel.delete();
										LOGGER.debug("file deleted" + isDeleted);
										
										
									} catch (Exception e) {
										
										LOGGER.debug("Exception:" + e.getMessage());
										LOGGER.printStackTrace(e);
										
									} finally {
										if (bufferedOutputStream != null) {
											bufferedOutputStream.close();
										}
										if (fileOutputStream != null) {
											fileOutputStream.close();
										}
										
									}
							
								}
							}

						}

					}

				}

			}
			
			Collection docAttachments = testCaseCrudVO.getDocAttachments();

			if (docAttachments != null) {
				String masterDir1 = com.tcs.stest.base.util.StestUtilities
						.getAttachmentPath(
								session,
								ApplicationProperties.TESTCASE_DOC_ATTACHMENT_LOCATION
										+ "/");

				String path1 = masterDir1 + "/" + testCaseCrudVO.getFolderName() ; // pick up from temp folder
				String location1 ="";
				StestUtilities.checkIfValidPath(path1);
				File attachFolder1 = new File(path1);
				
				String attId = "";
				
				if (docAttachments.size() != 0) {
					if (attachFolder1 != null && attachFolder1.exists()
							&& attachFolder1.isDirectory()) {	

						Map attachmentDataMap1 = new HashMap();
						
						Iterator iter1 = docAttachments.iterator();
						AttachmentVO docAttachmentVO = null;
						location1 = caseId + "/" + testCaseVer.getId() + "/";
						
						String attFolderName = testCaseCrudVO.getFolderName();	

						LOGGER.debug("folderName: "+ attFolderName);
					
						while (iter1.hasNext()) {
							StatusVO statusVOObj1 = null;
							docAttachmentVO = (AttachmentVO) iter1.next();
							// add entity id
							docAttachmentVO.setEntityId(testCaseVer.getId());
							
							LOGGER.error("testCaseVerId: " + testCaseVer.getId() );
							docAttachmentVO.setInitialAttachmentFlag(true);
							LOGGER.error("Setting initialAttachment field as true ");
							docAttachmentVO.setLocation(location1);
							docAttachmentVO.setUploadedBy(userId);
							AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
							AttachmentsParamsVO attachmentsParamsVO1 = null;

							statusVOObj1 = attachmentService.handleAddAttachments(session,
									tenantVO, attachmentsParamsVO1,
									docAttachmentVO);	

							attachmentDataMap1.put(docAttachmentVO.getAttachmentName(), docAttachmentVO.getFileByteStream());
							
							// replace the temp reference in the description with the attachment id
							String attName = docAttachmentVO.getAttachmentName(); 
							
							LOGGER.debug("attName: " + attName);
							
							attId = statusVOObj1.getEntityId().split("#")[1];
							LOGGER.debug("attId: " + attId);
							
							description = description.replace("folderName:"+attFolderName+";"+"attName:"+attName, "id:"+attId);
							
							LOGGER.debug("description: " + description);
						}
						
						LOGGER.debug("description final: " + description);
						testCaseVer.setDescription(description);
						session.save(testCaseVer);
						session.flush();
						
						// create the testcase id folder and the testcase version id
						// folder inside it, then write all the files there
						String folderPart1 = masterDir1 + "/" + caseId  ;
						StestUtilities.checkIfValidPath(folderPart1);
						File newFolderNamePart1 = new File(folderPart1);
						LOGGER.error("New Folder Name Part1 " +newFolderNamePart1.getName() + " path :: "+ folderPart1);
						if (!newFolderNamePart1.exists()){
							if(!attachFolder1.renameTo(newFolderNamePart1)){
								// file rename failed throws the exception
								throw new StestException("Attachment file with this name already exists.");
							}
						} else{
							// take the directory that was existing
							newFolderNamePart1 = attachFolder1;
						}

						String folderPart2 = masterDir1 + "/" + caseId + "/" +testCaseVer.getId()   ;
						StestUtilities.checkIfValidPath(folderPart2);
						File newFolderNamePart2 = new File(folderPart2);
						LOGGER.error("New Folder Name Part1 " + newFolderNamePart2.getName() + " path :: "+ folderPart2);
						if (!newFolderNamePart2.exists()) {
							LOGGER.debug("creating new testcase version folder inside testcase folder for attachment " + newFolderNamePart2);
							if (!newFolderNamePart2.mkdirs()) {
								throw new StestSystemException();
							}


							String testCaseVerId = "" + testCaseVer.getId();
							String yPathArr[] = newFolderNamePart1.list();

							for(String xPathOld: yPathArr) {
								File sourceFile = new File(xPathOld); //folder path
								
								String folderSep = sourceFile.getName();
								if (!folderSep.equals(testCaseVerId)){
									//skip the testcase version id
									String temp = folderPart2 + "/" + folderSep;
									StestUtilities.checkIfValidPath(temp);
									File destFile = new File(temp);
									BufferedOutputStream bufferedOutputStream = null;
									FileOutputStream fileOutputStream = null;
									try {
										fileOutputStream = new FileOutputStream(
												destFile);
										bufferedOutputStream = new BufferedOutputStream(
												fileOutputStream);
																									
										byte[] data1 = (byte[]) attachmentDataMap1.get(folderSep);
										
										bufferedOutputStream.write(data1);
										bufferedOutputStream.flush();
										
										String delFile = folderPart1 + "/" + sourceFile.getName();
										LOGGER.error("File to be deleted: " + delFile);
										StestUtilities.checkIfValidPath(delFile);
										
										File fileToDel = new File(delFile);
										boolean isDeleted = fileToDel.delete();
										LOGGER.debug("file deleted" + isDeleted);
										
										
									} catch (Exception e) {
																				
										LOGGER.debug("Exception:" + e.getMessage());
										LOGGER.printStackTrace(e);
										
									} finally {
										if (bufferedOutputStream != null) {
											bufferedOutputStream.close();
										}
										if (fileOutputStream != null) {
											fileOutputStream.close();
										}
										
									}
							
								}
							}

						}

					}

				}
			}
			
			 statusVO.setSuccessful(true);
			 statusVO.setEntityId(caseId);
			 statusVO.setSequence(seqNoOfTestCaseToBeAdded);
			 statusVO.setVersionId(testCaseVer.getId());
			 statusVO.setFolderId(setToCaseMapIdStr);
				
	
		} catch (AuthorizationFailedException ex) {
			//Adding the entity name to the AuthorizationFailedException
			HashMap<String, String> labelMap = new HashMap<String, String>();
			labelMap.put("entityName", entityTypeLabel);
			String msg = "alm.shared.errors.userNotAuthorizedToCreateNode";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
			throw new AuthorizationFailedException(msg, ex);
			
		} catch (StestException se) {
			throw se;
			
		} catch (Throwable th) {
			throw new StestSystemException(th);
			
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleAddTestCase");
		}
		return statusVO;
	}

}
