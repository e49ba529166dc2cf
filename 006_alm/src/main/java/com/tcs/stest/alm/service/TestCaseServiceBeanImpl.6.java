package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.ConfigPropertiesFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.workflow.BusinessKey;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.FileAlreadyExistsException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementing the handle methods of TestCaseServiceBean, plus helpers that write
 * uploaded files under a master directory.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements
		SessionBean {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Writes the bytes to masterDirLocn + attachmentPath and replaces any file already there.
	 * Paths are joined by plain concatenation, so masterDirLocn "/data", entityDirPath "/TC" and
	 * attachmentPath "/TC/11111-TC-1.jpg" give "/data/TC/11111-TC-1.jpg".
	 */
	private void saveScriptToDisk(String masterDirLocn, String entityDirPath,
			String attachmentPath, byte[] fileByteStream)
			throws FileAlreadyExistsException, IOException, StestException {

		BufferedOutputStream bufferedOutputStream = null;
		try {
			// Check for invalid strings before creating directory path
			StestUtilities.checkIfValidPath(masterDirLocn);
			File masterDir = new File(masterDirLocn);
			
			// The master directory must already exist and is never created here, unlike the entity
			// directory. Its absence raises the unchecked IllegalStateException.
			if (!masterDir.exists()) {
				throw new IllegalStateException(
						"Attachment Upload Path: " + masterDirLocn
								+ " does not exist.");
			}
			// Check for invalid strings before creating directory path
			StestUtilities.checkIfValidPath(masterDirLocn+entityDirPath);
			File entityDir = new File(masterDirLocn+entityDirPath);
			// if directory does not exist, create it
			if(!entityDir.exists()){
				LOGGER.debug("creating new attachment folder "+masterDirLocn+entityDirPath);
				// mkdirs returns false when the folder could not be created, and that is reported
				// as a StestSystemException with no message.
				if (!entityDir.mkdirs()) {
					throw new StestSystemException();
				}
			}
			
			// Check for invalid strings before creating file path
			StestUtilities.checkIfValidPath(masterDirLocn+attachmentPath);
			File attachmentFile = new File(masterDirLocn+attachmentPath);
			// if the file already exists delete it
			if(attachmentFile.exists()){
				boolean isDeleted = attachmentFile.delete();
				LOGGER.debug("file deleted"+isDeleted);
			}
			// write data to disk
			FileOutputStream fileOutputStream = new FileOutputStream(attachmentFile);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			bufferedOutputStream.write(fileByteStream);
			
			bufferedOutputStream.flush();
			fileOutputStream.close();
			
		}
		catch(IOException iex){			
			// IOException from the body is wrapped in StestSystemException. The close in finally
			// can still throw a raw IOException.
			throw new StestSystemException(iex);
		}
		
		finally{
			if(bufferedOutputStream!=null){
				bufferedOutputStream.close();
			}
		}
	}
	/**
	 * This method is used to save scriipt file in the disk.
	 * @param masterDirLocn
	 * @param entityDirPath
	 * @param attachmentPath
	 * @param fileByteStream
	 * @return boolean
	 * @throws FileAlreadyExistsException
	 * @throws IOException
	 * @throws StestException
	 */
 
	private boolean saveJmeterScriptToDisk(String masterDirLocn, String entityDirPath,
			String attachmentPath, byte[] fileByteStream)
			throws FileAlreadyExistsException, IOException, StestException {

		BufferedOutputStream bufferedOutputStream = null;
		boolean isFileCopied = false;
  
		try {
			File masterDir = new File(masterDirLocn);
			
			// if directory does not exist, throw exception
			if (!masterDir.exists()) {
				throw new IllegalStateException(
						"Attachment Upload Path: " + masterDirLocn
								+ " does not exist.");
			}
			//Checking if the path is valid 
			StestUtilities.checkIfValidPath(masterDirLocn);
			StestUtilities.checkIfValidPath(masterDirLocn + entityDirPath);
			File entityDir = new File(masterDirLocn + entityDirPath);
			// if directory does not exist, create it
			if(!entityDir.exists()){
				LOGGER.debug("creating new attachment folder "+masterDirLocn+entityDirPath);
				if (!entityDir.mkdirs()) {
					throw new StestSystemException();
				}
			}
			StestUtilities.checkIfValidPath(masterDirLocn+attachmentPath);
			File attachmentFile = new File(masterDirLocn+attachmentPath);
			// if the file already exists delete it
			if(attachmentFile.exists()){
				boolean isDeleted = attachmentFile.delete();
				LOGGER.debug("file deleted"+isDeleted);
			}
			// write data to disk
			FileOutputStream fileOutputStream = new FileOutputStream(attachmentFile);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			bufferedOutputStream.write(fileByteStream);
			
			bufferedOutputStream.flush();
			fileOutputStream.close();
			// Set only after the bytes are flushed. Every failure throws instead, so this method
			// never returns false.
			isFileCopied = true; 
		}
		catch(IOException iex){
			isFileCopied = false;
			throw new StestSystemException(iex);
		}
		
		finally{
			if(bufferedOutputStream!=null){
				bufferedOutputStream.close();
			}
		}
		return isFileCopied;
	}
	
	/** This method is used to save scriipt file in the disk.
	 *
	 * @param masterDirLocn
	 *            directory location where file is to be uploaded
	 * @param entityDirPath
	 *            VC folder path name of vc folder to be created with entity name
	 * @param attachmentPath
	 *            file name of the file with complete path path should be
	 *            relative to masterDirLocn example : entityDirPath + '/' +
	 *            '11111-TC-1.jpg'
	 * @param fileByteStream
	 *            file byte array
	 * @throws FileAlreadyExistsException
	 * @throws IOException
	 * @throws StestException
	 * @return boolean
	 */
 
	private boolean saveLoadRunnerZipFileToDisk(String masterDirLocn, String entityDirPath,
			String attachmentPath, byte[] fileByteStream)
			throws FileAlreadyExistsException, IOException, StestException {

		BufferedOutputStream bufferedOutputStream = null;
		boolean isFileCopied = false;
		
		try {
			File masterDir = new File(masterDirLocn);
			// if directory does not exist, throw exception
			if (!masterDir.exists()) {
				throw new IllegalStateException(
						"Attachment Upload Path: " + masterDirLocn
								+ " does not exist.");
			}
			
			//Checking if the path is valid 
			StestUtilities.checkIfValidPath(masterDirLocn);
			StestUtilities.checkIfValidPath(masterDirLocn + entityDirPath);
			
			File entityDir = new File(masterDirLocn + entityDirPath);
			// if directory does not exist, create it
			if(!entityDir.exists()){
				LOGGER.debug("creating new attachment folder "+masterDirLocn+entityDirPath);
				if (!entityDir.mkdirs()) {
					throw new StestSystemException();
				}
			}
			StestUtilities.checkIfValidPath(masterDirLocn+attachmentPath);
			File attachmentFile = new File(masterDirLocn+attachmentPath);
			// if the file already exists delete it
			if(attachmentFile.exists()){
				boolean isDeleted = attachmentFile.delete();
				LOGGER.debug("file deleted"+isDeleted);
			}
			
			LOGGER.debug("In saveLoadRunnerZipFileToDisk, masterDirLocn == " + masterDirLocn);
			LOGGER.debug("In saveLoadRunnerZipFileToDisk, entityDirPath == " + entityDirPath);
			LOGGER.debug("In saveLoadRunnerZipFileToDisk, attachmentPath == " + attachmentPath);
				
			// write data to disk
			FileOutputStream fileOutputStream = new FileOutputStream(attachmentFile);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			bufferedOutputStream.write(fileByteStream);
			
			bufferedOutputStream.flush();
			fileOutputStream.close();
			isFileCopied = true; 
			
		}
		catch(IOException iex){
			isFileCopied = false;
			throw new StestSystemException(iex);
		}
		
		finally{
			if(bufferedOutputStream!=null){
				bufferedOutputStream.close();
			}
		}
		return isFileCopied;
	}
	 
	/**
	 * Unlike the script writers, this refuses to overwrite. An existing target file raises
	 * FileAlreadyExistsException carrying the localized fileAlreadyExist message.
	 */
	public void saveAttachmentToDisk(String masterDirLocn,
			String entityDirPath, String attachmentPath, byte[] fileByteStream)
			throws FileAlreadyExistsException, IOException, StestException {
		BufferedOutputStream bufferedOutputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			// Check for invalid strings before creating directory path
			StestUtilities.checkIfValidPath(masterDirLocn);
			File masterDir = new File(masterDirLocn);
			if (!masterDir.exists()) {
				throw new IllegalStateException(
						"Attachment Upload Path : " + masterDirLocn + " does not exist");
			}
			
			File entityDir = new File(masterDirLocn + entityDirPath);
			// if directory does not exist, create it
			if (!entityDir.exists()) {
				LOGGER.debug("creating new attachment folder "
						+ masterDirLocn + entityDirPath);
				if (!entityDir.mkdirs()) {
					throw new StestSystemException();
				}
			}
			LOGGER.debug("attachmentPath:" + attachmentPath);
			String path=masterDirLocn + attachmentPath;
			LOGGER.debug("file path===="+path);
			// validate the full file path before writing
			StestUtilities.checkIfValidPath(path);
			File attachmentFile = new File(path);
			
			LOGGER.debug("attachmentFile inside saveTODisk:" + attachmentFile);
			if (attachmentFile.exists()) {
				String msg="alm.test.errors.fileAlreadyExist";
				msg=BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new FileAlreadyExistsException(msg);
			} else {
				fileOutputStream = new FileOutputStream(attachmentFile);
				bufferedOutputStream = new BufferedOutputStream(
						fileOutputStream);
				bufferedOutputStream.write(fileByteStream);
				bufferedOutputStream.flush();
			}

		} catch (IOException iex) {
			LOGGER.printStackTrace(iex);
			throw new StestSystemException(iex);
		}

		finally {
			// Close failures are logged and swallowed here, so a write that already succeeded is
			// not reported as an error.
			try {
				if (bufferedOutputStream != null) {
					bufferedOutputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				LOGGER.printStackTrace(e);
			}
		}
	}

	/**
	 * Returns the domain value (DomainValues) for the passed in domain
	 * value PK
	 *
	 * @param domainValueVO
	 *            Domain Value VO
	 * @param session
	 *            Hibernate session
	 * @return Domain Values POJO
	 */
	private DomainValues findByDomainValuePK(final Session session,DomainValueVO domainValueVO) {
		// A null VO or a null primary key is rejected before the lookup. A missing row raises
		// IllegalStateException, so callers never receive null.
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(domainValueVO, "domainValueVO");
		Long domainValuePK = domainValueVO.getDomainValuePK();
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(domainValuePK, "domainValuePK");

		DomainValues domainValuesEntity = DomainValuesFactory.findByPrimaryKey(session, domainValuePK);
		if (domainValuesEntity == null) {
			throw new IllegalStateException("No domain value found for primary key: " + domainValuePK);
		}

		return domainValuesEntity;
	}
	/**
	 * Updates one test case version and its test case. Each part is updated when its indicator is
	 * null or true, so a request that sets neither indicator updates both. Returns the case id,
	 * version id and e-signature settings.
	 */
	@Override
	protected ALMStatusVO handleUpdateTestCase(Session session,TenantVO tenantVO, TestCaseCrudVO testCaseCrudVO)throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleUpdateTestCase");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			String esignatureText="";
			
			String domainCategoryId = null;

			String userId = testCaseCrudVO.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			Long[] roleIds = testCaseCrudVO.getRoleIds();
			Boolean workflowStrict = null;
			Long projectId = testCaseCrudVO.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			boolean eSignRequired = false;
			boolean skipEsignForStatus = false;
			// get the AppUser object for the userId
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,userId);

			TestCaseDetailsCrudVO testCaseDetails = testCaseCrudVO.getTestCaseDetails();
			Long testCaseVersionId = testCaseDetails.getVersionId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
			TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
			
			TestCase testCase = testCaseVersion.getTestCase();
			
			// update basic details only if the indicator is null or set
			if (testCaseCrudVO.isUpdateBasicDetails() == null || testCaseCrudVO.isUpdateBasicDetails()) {
				LOGGER.debug("testCaseVersionId:" + testCaseVersionId);
				LOGGER.debug("testCase.getId():" + testCase.getId());
				// When canUpdateTest denies the update for this version, the update is rejected
				// with ERR_REQ_TC_002 and the refresh-for-latest-details message.
				Boolean canUpdate = TestCaseFactory.canUpdateTest(session,testCase.getId(), testCaseVersionId);
				LOGGER.debug("canUpdate:" + canUpdate);

				if (!canUpdate) {
					LOGGER.debug("Cant update");
					String msg="alm.shared.errors.refreshForLatestDetails";
					msg=BaseUtilities.getJSONMsgWithLabelParams(msg);
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_002");
				}

				// set properties from testCaseVO on testCase
				String name = testCaseDetails.getName();
				String preRequisites = testCaseDetails.getPreRequisites();
				String postConditions = testCaseDetails.getPostConditions();
				String description = testCaseDetails.getDescription();

				workflowStrict = ProjectFactory.getTcaseWorkflowStrictByProjectId(session,projectId);
				DomainValueVO statusDVO = testCaseDetails.getStatus();
				Long status = statusDVO != null ? statusDVO.getDomainValuePK(): null;
				LOGGER.debug("status  @"+status);
				
				if (status != null) {
					
					testCaseVersion.getStatus();
					Long currentStatus=testCaseVersion.getStatus().getId();
					testCaseVersion.getStatus().getDomainValue();
					// Only a change of status is checked by authorizeChangeStatus against the role
					// ids and the workflow mode. Re-sending the current status skips that check.
					if(currentStatus.equals(status)){
						LOGGER.debug("1");
						DomainValues caseStatus = findByDomainValuePK(session, statusDVO);
						testCaseVersion.setStatus(caseStatus);
						// The e-signature is required only when Flag1 of the chosen status reads
						// "Y". A null Flag1 or any other value means it is not required. The
						// prompt text comes from Text1, or "" when Text1 is null.
						eSignRequired = caseStatus.getFlag1() == null? false : caseStatus.getFlag1().toString().equals("Y");
						esignatureText =  caseStatus.getText1() != null ? caseStatus.getText1() : "" ;
						LOGGER.debug(" test eSignRequired  1 "+eSignRequired );
					}else{
						DomainValues caseStatus = findByDomainValuePK(session, statusDVO);
						testCaseVersion.setStatus(caseStatus);
						LOGGER.debug("2");
						domainCategoryId = "TCASE_STATUS";
						ReqAndTestCaseServiceUtilities.authorizeChangeStatus(session,caseStatus, domainCategoryId, projectId, roleIds,workflowStrict, "Test");
						testCaseVersion.setStatus(caseStatus);
						eSignRequired = caseStatus.getFlag1() == null? false : caseStatus.getFlag1().toString().equals("Y");
						esignatureText =  caseStatus.getText1() != null ? caseStatus.getText1() : "" ;
						LOGGER.debug(" test eSignRequired  2 "+eSignRequired );
					}
				}
				else{
					// No status was sent, so both e-signature values are read from the status the
					// version already has.
					LOGGER.debug("STAT "+testCaseVersion.getStatus().getFlag1());
					eSignRequired = testCaseVersion.getStatus().getFlag1() == null? false : testCaseVersion.getStatus().getFlag1().toString().equals("Y");
					esignatureText =  testCaseVersion.getStatus().getText1() != null ? testCaseVersion.getStatus().getText1() : "" ;
					LOGGER.debug(" test eSignRequired  3 "+testCaseVersion.getStatus().getFlag1()) ;
				}
				LOGGER.debug(" test eSignRequired "+eSignRequired );
				BusinessKey bkey = testCaseVersion.getBusinesskey();

				// Rules for skipping the e-signature: a strict workflow with no business key skips
				// it. A non-strict workflow skips it only when these roles are granted no "B"
				// (baseline) TCASE_STATUS state and the current status is itself a "B" state. A
				// strict workflow that has a business key never skips it.
				if (bkey == null && workflowStrict) {
					skipEsignForStatus = true;
				} else if (!workflowStrict) {

					domainCategoryId = "TCASE_STATUS";
					String stateType = "B";
					List baselineState = DomainValuesFactory.findBaselineStateWithAuthorizations(session, domainCategoryId, projectId, roleIds, stateType);
					String testStateType = testCaseVersion.getStatus().getStateType();
					if ((baselineState == null || baselineState.isEmpty()) && "B".equals(testStateType)){
						skipEsignForStatus = true;
					}
				} else{
					skipEsignForStatus = false;
				}

				
				LOGGER.debug(" ## skipEsignForStatus "+skipEsignForStatus);
				
				// Priority changes only when one is supplied. A null priority leaves the current
				// one.
				DomainValueVO casePriorityDVO = testCaseDetails.getCasePriority();
				if (casePriorityDVO != null) {
					DomainValues casePriority = findByDomainValuePK(session, casePriorityDVO);
					testCaseVersion.setCasePriority(casePriority);
				}
				// set other properties
				if(testCaseVersion==null){
					throw new IllegalStateException("No test case version found for testCaseVersionId: "+testCaseVersionId);
				}
				LOGGER.debug("3");
				testCase.setLastUpdatedBy(appUser);
				testCase.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));

				// if dragged and dropped into another folder then this is to be handled
				// get job id
				String jobId = testCaseCrudVO.getJobId();
				// Only a non-blank job id leads to the job id being stored and a folder move being
				// checked. A null or blank one leaves the folder as it is.
				if (jobId == null || "".equals(jobId.trim())) {
				} else {
					// set job id in test case version and test
					testCaseVersion.setJobId(jobId);

					Long folderId = testCaseCrudVO.getFolderId();
					TestCaseFolder oldFolder = testCase.getFolder();
					Long oldFolderId = oldFolder.getId();
					//if the folder is same no need to perform these operations
					if(!oldFolderId.equals(folderId))
					{
						// Moving to another folder first closes the gap left in the old folder's
						// sequence. It then appends the test at the end of the new folder and
						// rebuilds its path as folderPath + "/" + test id. For example, folder
						// "/1/5" and id 42 give "/1/5/42".
						String oldFolderPath = oldFolder.getPathMap().getPath();
						Integer oldSequence = testCase.getSequence();
						//reorder sequence on the old folder
						LOGGER.debug("oldSequence " + oldSequence.toString());
						reorderSequenceOfDragParent(session,oldFolderPath,oldSequence);
						// assign new folder and sequence to test case
						TestCaseFolder folder = TestCaseFolderFactory.findByPrimaryKey(session, folderId);
						if(folder == null)
						{
							throw new IllegalStateException("Folder with Id"+folderId + " does not exist");

						}
						testCase.setFolder(folder);
						PathMap folderPathMap = folder.getPathMap();
						String folderPath = folderPathMap.getPath();
						String testCasePath = StestUtilities.stringConcat(folderPath,"/",testCase.getId().toString());
						PathMap tCasePathMap = testCase.getPathMap();
						tCasePathMap.setPath(testCasePath);
						testCase.setPathMap(tCasePathMap);
						// generateSequence gives the next sequence in the target folder, so the
						// moved test is placed last.
						Integer newSequence = generateSequence(session,folderPath);
						testCase.setSequence(newSequence);
						LOGGER.debug("newSequence " + newSequence);
					}
				}
				session.update(testCase);
				// A null or blank name keeps the stored name. Any other name is stored trimmed.
				name = (name == null || "".equals(name.trim())) ? testCaseVersion.getName() : name.trim();
				testCaseVersion.setName(name);
				testCaseVersion.setDescription(description);
				testCaseVersion.setPreRequisites(preRequisites);
				testCaseVersion.setPostCondition(postConditions);
				testCaseVersion.setLastUpdatedBy(appUser);
				testCaseVersion.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
				session.update(testCaseVersion);
			}
			
			// update additional details only if the indicator is null or set
			if (testCaseCrudVO.isUpdateAdditionalDetails() == null || testCaseCrudVO.isUpdateAdditionalDetails()) {
				CustomFields customField = null;
				CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
				// save custom field on testCase

				boolean customInfoExists = customService.handleGetCustomFieldConf(session, "TestCase", testCaseCrudVO.getProjectId());

				// Custom field values are saved only when the project has custom field
				// configuration for "TestCase". The version is updated below either way.
				if (customInfoExists) {
					EntityCustomFieldVO entityCustomFieldVO = testCaseCrudVO.getEntityCustomFieldVO();
					entityCustomFieldVO.setProjectId(testCaseCrudVO.getProjectId());
					entityCustomFieldVO.setEntityType("TestCase");
					entityCustomFieldVO.setUserPk(appUser.getId());
					CustomFields customFieldInstance=testCaseVersion.getCustomFields();
					LOGGER.debug("custom fields are >>> " + customFieldInstance);

					// Custom Field in Test workflow
					String enableWorkflowBasedCustomField=ConfigPropertiesFactory.findBySystemKey(session,"enable.process.step.linked.custom.fields.for.tests");
					// With the workflow-linked custom field key set to "Y", a version that already
					// has a business key uses its pending step name. A version without one is
					// treated as being on the first step.
					if(enableWorkflowBasedCustomField.equals("Y")){
						if(testCaseVersion.getBusinesskey()!=null){
							String stepName= WorkflowTransactionFactory.getPendingStepNameByBusinessKeyId(session, testCaseVersion.getBusinesskey().getId());
							LOGGER.debug("edit stepName:"+stepName);
							entityCustomFieldVO.setStepName(stepName);
						}else{
							entityCustomFieldVO.setFirstStep(true);
						}
					}
					customField = customService.handleSaveCustomFieldForEntity(session, entityCustomFieldVO, 
							userSettings,
							customFieldInstance);
					LOGGER.debug("customField id is: " + customField.getId());
					testCaseVersion.setCustomFields(customField);
				}
				session.update(testCaseVersion);

				// These audit values are set after session.update. Because the objects are
				// attached to the session, they are written when it flushes.
				testCase.setLastUpdatedBy(appUser);
				testCase.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
				testCaseVersion.setLastUpdatedBy(appUser);
				testCaseVersion.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			}

			// When the basic-details branch is skipped, esignatureText stays "" and both
			// e-signature flags stay false.
			statusVO.setEntityId(testCase.getCaseId());
			statusVO.setVersionId(testCaseVersionId);
			statusVO.setEsignatureText(esignatureText);
			statusVO.setSkipEsignForStatus(skipEsignForStatus);
			statusVO.setESignRequired(eSignRequired);
			
		} catch (StestException th) {
			throw th;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleUpdateTestCase");
		}
		
		return statusVO;
	}
}
