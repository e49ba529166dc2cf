package com.tcs.stest.alm.service;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.tcs.stest.alm.entity.ArchiveProjectDetailsFactory;
import com.tcs.stest.alm.entity.TestResources;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.TestResourcesVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.TestResourcesVersionVO;
import com.tcs.stest.alm.vo.search.ResultContainerVO;
import com.tcs.stest.base.entity.ArchiveProjectDetails;
import com.tcs.stest.base.entity.BackupDriveConfig;
import com.tcs.stest.base.entity.BackupDriveConfigFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.BackupHistory;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.Session;
import org.xml.sax.SAXException;

/**
 * This class is the Implementation class for the Project Service. It extends
 * {@link ProjectServiceBean}
 * 
 * @see ProjectServiceBean
 * 
 */
public class ProjectServiceBeanImpl extends ProjectServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ProjectServiceBeanImpl.class.getName());

	/**
	 * 
	 * 
	 * @param hibernateSession
	 *            {@link Session}
	 * @param projectPK
	 *            Long
	 * @param userPK
	 *            Long
	 * @param query
	 *            {@link QueryVO}
	 * @param tenantVO
	 *            {@link TenantVO}
	 * @return {@link ResultContainerVO}
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected ResultContainerVO handleGetProjectArchiveHistory(
			Session hibernateSession, TenantVO tenantVO, Long projectPK,
			Long userPK, String actionType, QueryVO query) {
		// Returns archive or backup history rows, the total count and the latest drive path for
		// the project.
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetProjectArchiveHistory");

		Collection backupHistoryResult = new ArrayList();
		ArrayList backupHistoryList = new ArrayList();

		ResultContainerVO resultContainerVO = new ResultContainerVO();

		try {

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					ALMApplicationProperties.DATE_TIME_FORMAT);

			// Returns one page of archive records for the project and action type, as limited by
			// the query.
			backupHistoryResult = ArchiveProjectDetailsFactory
					.getProjectArchiveHistory(hibernateSession, projectPK,
							actionType, query);
			BackupHistory backupHistoryVo = null;
			ArchiveProjectDetails archiveHistoryObj = null;
			com.tcs.stest.base.entity.BackupDriveConfig backupDriveConfigObj = null;
			com.tcs.stest.base.vo.BackupDriveConfig backupDriveConfigVo = null;
			DomainValues domainValuesObj = null;
			DomainValueVO domainValueVO = null;
			Long count = null;

			// The count comes from a separate query without the paging in the QueryVO, so it is
			// the total number of records and not the size of this page.
			count = ArchiveProjectDetailsFactory
					.findCountOfAllProjectArchiveHistory(hibernateSession,
							projectPK, actionType);
			resultContainerVO.setCount(count);

			Iterator iter = backupHistoryResult.iterator();
			while (iter.hasNext()) {
				archiveHistoryObj = (ArchiveProjectDetails) iter
						.next();
				backupHistoryVo = new BackupHistory();
				backupHistoryVo.setId(archiveHistoryObj.getId());
				backupDriveConfigObj = archiveHistoryObj
						.getBackupdriveconfig();

				backupDriveConfigVo = new com.tcs.stest.base.vo.BackupDriveConfig();

				File dir = new File(backupDriveConfigObj.getDrivePath());
                LOGGER.debug("DrivePath : from file"	+ dir.getPath());
				backupDriveConfigVo.setDrivePath( dir.getPath());

				backupHistoryVo.setBackupdriveconfig(backupDriveConfigVo);
				LOGGER.debug(". DrivePath :"
						+ backupDriveConfigObj.getDrivePath());
				backupHistoryVo.setBackupFile(archiveHistoryObj.getFolderName());
				LOGGER.debug(". ArchiveFile :"
						+ archiveHistoryObj.getFolderName());

				
				backupHistoryVo.setStartTime(DateTimeUtilities.formatDateTimeForUser(userSettings,
						archiveHistoryObj.getCreatedOn()));
				// The end time is set only when the record has one. Otherwise it is left unset on
				// the VO.
				if (archiveHistoryObj.getEndTime() != null)
				{
					backupHistoryVo.setEndTime(DateTimeUtilities.formatDateTimeForUser(userSettings, 
							archiveHistoryObj.getEndTime()));
				}
				backupHistoryVo.setJobId(archiveHistoryObj.getJob_id());
				LOGGER.debug(". JobId :" + archiveHistoryObj.getJob_id());

				// Status and action type are read without null checks, so each record is expected
				// to have both.
				domainValuesObj = archiveHistoryObj.getStatus();
				domainValueVO = new DomainValueVO();
				domainValueVO.setDomainId(domainValuesObj.getDomainId());
				domainValueVO.setDomainValue(domainValuesObj.getDomainValue());

				domainValuesObj = archiveHistoryObj.getActionType();

				backupHistoryVo.setActionType(domainValuesObj.getDomainValue());
				backupHistoryVo.setStatus(domainValueVO);
				backupHistoryVo.setAppVersion(archiveHistoryObj.getVersion());
				backupHistoryList.add(backupHistoryVo);

			}

			resultContainerVO.setResultsList(backupHistoryList);
			// Find latest drive conf path
			String driveId = "Archive";
			// Project backups use a per-project drive id such as "ProjectBackup_12". Every other
			// action type, including null, uses "Archive".
			if (actionType != null && actionType.equals("ProjectBackup")) {
				driveId = "ProjectBackup_" + projectPK;
			}
			BackupDriveConfig bdcfEntity = BackupDriveConfigFactory
					.findByMaxId(hibernateSession, driveId);
			String backupDrivePth = "";
			// When no drive config exists, the path is returned as an empty string, not null.
			if (bdcfEntity != null) {

				File dir = new File(bdcfEntity.getDrivePath());
                LOGGER.debug("latest drive conf path:"	+ dir.getPath());
                LOGGER.debug("latest drive conf id "+bdcfEntity.getId() );
                LOGGER.debug("latest drive conf path"+ bdcfEntity.getDrivePath());
				backupDrivePth =  dir.getPath();
			}

			resultContainerVO.setBackupDrivePth(backupDrivePth);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();

		} finally {
			StestLogger.endMethodInstrument("ProjectServiceBeanImpl",
					"handleGetProjectArchiveHistory");
		}

		return resultContainerVO;

	}

	/**
	 * Checks out a test resource by creating a new version and copying the current file into a
	 * directory for that version. Returns the new version id. Throws StestException when the
	 * resource is locked or missing.
	 */
	@Override
	protected Long handleCheckOutTestResource(Session hibernateSession,
			TenantVO tenantVO, Long userId, Long resourceVersionId)
			throws StestException, IOException {

		Long newResourceVersionId = null;
		Long projectOrTenantId = null;

		String entityDirPath = " ";
		String masterDirLocn = null;
		String resourceFilePath = null;
		FileInputStream fis = null;

		try {

			StestUtilities.checkIfValidPath(entityDirPath);
			TestResourcesVersion testResourceVersion = TestResourcesVersionFactory
					.findByPrimaryKey(hibernateSession, resourceVersionId);

			TestResources testResource = testResourceVersion.getTestResource();

			// A resource that is already locked is rejected before any version is created or any
			// file is touched. The flag is compared case-insensitively.
			if (testResource.getLocked().equalsIgnoreCase("Y")) {
				LOGGER.debug("handleCheckOutTestResource Inside if");
				String message = "alm.test.errors.resourceAlreadyCheckedOut";
				LOGGER.debug("message:" + message);
				throw new StestException(message);
			}

			masterDirLocn = StestUtilities.getAttachmentPath(hibernateSession,
					ALMApplicationProperties.TEST_RESOURCE_LOCATION);

			StestUtilities.checkIfValidPath(masterDirLocn);

			// The old version is loaded before checkOutTestResource runs because the file content
			// is read from the old version's location. The new version's location is rewritten
			// further down, so it cannot be used as the source.
			TestResourcesVersion OldtestResourcesVersion = TestResourcesVersionFactory
					.findByPrimaryKey(hibernateSession, resourceVersionId);

			newResourceVersionId = TestResourcesVersionFactory
					.checkOutTestResource(hibernateSession, userId,
							resourceVersionId);

			TestResourcesVersion testResourcesVersionEntity = TestResourcesVersionFactory
					.findByPrimaryKey(hibernateSession, newResourceVersionId);

            LOGGER.debug("masterDirLocn" + masterDirLocn);
            LOGGER.debug("testResourcesVersionEntity.getFileLocation()" + testResourcesVersionEntity
                    .getFileLocation());
			java.io.File f1 = new java.io.File(masterDirLocn
					+ OldtestResourcesVersion.getFileLocation());

			// The buffer is sized from the file length cast to int, and the whole content is
			// copied into the new version's location below.
			byte[] data = new byte[(int) f1.length()];
            LOGGER.debug("(int)f1.length()" + f1.length());

			fis = new FileInputStream(f1);

			int dataBytes = fis.read(data);

            LOGGER.debug("dataBytes" + dataBytes);
            LOGGER.debug("newResourceVersionId" + newResourceVersionId);

			// Resources with scope "G" are filed under the tenant id and the rest under their
			// project id. When neither applies, the id stays null.
			if (testResource.getScopeFlag().equals("G")) {
				projectOrTenantId = tenantVO.getId();
			} else if (testResource.getProject() != null) {
				projectOrTenantId = testResource.getProject().getId();
			}

            LOGGER.debug("projectOrTenantId>>>>: " + projectOrTenantId);


			if ("TEST-RESOURCE-OBJECT-REPOSITORY"
					.equalsIgnoreCase(testResource.getType().getDomainId())) {
				// All three branches build the same form
				// "//typeId//projectOrTenantId//newVersionId". With type 3, project 12 and version
				// 45 this gives "//3//12//45".
				entityDirPath = "//" + testResource.getType().getId() + "//"
						+ projectOrTenantId + "//" + newResourceVersionId;
			} else if ("TEST-RESOURCE-PROJECT-LIBRARY"
					.equalsIgnoreCase(testResource.getType().getDomainId())) {
				entityDirPath = "//" + testResource.getType().getId() + "//"
						+ projectOrTenantId + "//" + newResourceVersionId;
			} else {
				entityDirPath = "//" + testResource.getType().getId() + "//"
						+ projectOrTenantId + "//" + newResourceVersionId;
			}

			String filePath = testResourceVersion.getFileLocation();
			// Stored locations use "//" as the separator, so the file name is whatever follows the
			// last "//". For example "//3//12//45//a.xml" gives "a.xml". A path with no "//" gives
			// -1 here, and the name then starts from the second character.
			int pos = filePath.lastIndexOf("//");
			String fileName = filePath.substring(pos + 2, filePath.length());
			resourceFilePath = entityDirPath + "//" + fileName;

			if (resourceFilePath != null) {
				testResourcesVersionEntity.setFileLocation(resourceFilePath);
			}
			// The new location is saved on the new version entity before the file is written to
			// disk.
			hibernateSession.update(testResourcesVersionEntity);
			StestUtilities.checkIfValidPath(entityDirPath);

			if (resourceFilePath != null) {
				StestUtilities.checkIfValidPath(resourceFilePath);
			}

			TestCaseServiceBeanImpl tcs = new TestCaseServiceBeanImpl();
			if (resourceFilePath != null) {
				tcs.saveAttachmentToDisk(masterDirLocn, entityDirPath,
						resourceFilePath, data);
			}
            LOGGER.debug(" In service versionId:" + resourceVersionId + "UserPk:" + userId);
		} catch (IOException ioe) {
			LOGGER.printStackTrace(ioe);
			throw new StestSystemException(ioe);
		} catch (ObjectNotFoundException e) {

			throw new StestException("alm.test.errors.resourceDoesNotExist");
		} catch (StestException se) {
            LOGGER.debug(" Error in checking out test resource");
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
            LOGGER.debug("Throwable in service");
			throw new StestSystemException(th);
		} finally {
			// The source stream is closed on every path, including the thrown ones.
			if (fis != null) {
				fis.close();
				fis = null;
			}
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleCheckOutTestResource");
		}
		return newResourceVersionId;
	}

	/**
	 * Builds one VO per revision of a resource, with dates formatted for the user. When the lookup
	 * returns null, the list holds a single empty VO and is not empty.
	 */
	@Override
	protected List handleTestResourceRevisionHistory(Session session,
			TenantVO tenantVO, Long resourceId, Long userId, ALMQueryVO queryVO,
			Long versionId) {

		Collection testResourcesRevisions = new ArrayList();
		List revisions = new ArrayList();
		Long count = null;
		try {
            LOGGER.debug("resourceId in handleTestResourceRevisionHistory" + resourceId);


			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			testResourcesRevisions = TestResourcesVersionFactory
					.getAllTestRevisionsByResourceId(session, resourceId,
							queryVO, userId, versionId);
			count = TestResourcesVersionFactory
					.getCountOfTestRevisionsByResourceId(session, resourceId,
							userId);

			if (testResourcesRevisions != null) {
                LOGGER.debug("testResourcesRevisions" + testResourcesRevisions.size());

				Iterator revisionIter = testResourcesRevisions.iterator();
				while (revisionIter.hasNext()) {
					TestResourcesVersion testResourcesVersion = (TestResourcesVersion) revisionIter
							.next();
                    LOGGER.debug("testResourcesVersion " + testResourcesVersion);
					TestResourcesVersionVO testResourcesVersionVO = new TestResourcesVersionVO();
					testResourcesVersionVO.setId(testResourcesVersion.getId());
					testResourcesVersionVO.setName(testResourcesVersion
							.getName());

					testResourcesVersionVO.setVersionNo(testResourcesVersion
							.getVersionNo());

					if (testResourcesVersion.getDescription() != null) {
						testResourcesVersionVO
								.setDescription(testResourcesVersion
										.getDescription());
					}
					
					String filePath = testResourcesVersion
					.getFileLocation();

					testResourcesVersionVO.setFilePath(filePath);
					
					// The displayed file location is only the trailing name after the last "//",
					// while the full path is kept in filePath.
					int pos = filePath.lastIndexOf("//");
					
					String fileName =  filePath
							.substring(pos + 2, filePath
									.length());
                    LOGGER.debug("fileName:" + fileName);

					
					testResourcesVersionVO.setFileLocation(fileName);

					if (testResourcesVersion.getCreatedOn() != null) {
						testResourcesVersionVO.setCreatedOn(DateTimeUtilities.formatDateTimeForUser(userSettings,
								testResourcesVersion.getCreatedOn()));
					}

					if (testResourcesVersion.getCreatedBy() != null) {
						testResourcesVersionVO
								.setCreatedBy(testResourcesVersion
										.getCreatedBy().getName());
					}
					if (count != null) {
						// Every row carries the same value, the total revision count minus one.
						testResourcesVersionVO.setCount(count.longValue() - 1);
					}
					revisions.add(testResourcesVersionVO);
				}
			} else {
				// Callers always get at least one element when the lookup returns null.
				TestResourcesVersionVO testResourcesVersionVO = new TestResourcesVersionVO();
				revisions.add(testResourcesVersionVO);
			}
            LOGGER.debug("revisions" + revisions.size());
		}

		catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {

			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleTestResourceRevisionHistory");

		}
		return revisions;
	}

	/**
	 * 
	 * This method validates the ReadI ready soap ui project using native soap
	 * ui library.
	 * 
	 * @param attachmentVO
	 *            {@link AttachmentVO}
	 * @return {@link Map}
	 * @throws StestException
	 * @throws IOException
	 * 
	 */

	private Map validateSoapUIProject(AttachmentVO attachmentVO)
			throws StestException, IOException {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"validateSoapUIProject");

		// Map to store the path errors
		Map errorMap = new HashMap();

		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		InputStream isxml = null;
		DocumentBuilderFactory dBF = null;
		try {

			String sourceFileName = "";
			File tempSourceFile = null;
			// A null attachment skips all checks and returns an empty map.
			if (attachmentVO != null) {

				sourceFileName = attachmentVO.getAttachmentName();
                LOGGER.debug("source File Name: " + sourceFileName);
				String tmpDirStr = System
						.getProperty("java.io.tmpdir");

				ReqAndTestCaseServiceUtilities.throwErrorIfNull(tmpDirStr,
						"tmpDirStr");

				StestUtilities.checkIfValidPath(tmpDirStr + File.separator
						+ sourceFileName);

				tempSourceFile = new File(StestUtilities.stringConcat(
						tmpDirStr, File.separator, sourceFileName));

				String tmpDirCanonical = new File(tmpDirStr).getCanonicalPath();
				if (!tmpDirCanonical.endsWith(File.separator)) {
					tmpDirCanonical = tmpDirCanonical + File.separator;
				}
				// The canonical path of the temp file must stay inside the temp directory. A name
				// such as "../x.xml" resolves outside it and is rejected with an IOException,
				// which the catch below wraps as StestSystemException. The separator is appended
				// first so that a directory "/tmp" does not also accept "/tmpx/a.xml".
				if (!tempSourceFile.getCanonicalPath().startsWith(
						tmpDirCanonical)) {
					throw new IOException("Invalid file name: "
							+ sourceFileName);
				}

				byte fileByteStream[] = attachmentVO.getFileByteStream();

				fileOutputStream = new FileOutputStream(tempSourceFile);
				bufferedOutputStream = new BufferedOutputStream(
						fileOutputStream);
				bufferedOutputStream.write(fileByteStream);
				bufferedOutputStream.flush();

                LOGGER.debug(" Xml File created : "
						+ tempSourceFile.getAbsolutePath());
				dBF = DocumentBuilderFactory.newInstance();
				String FEATURE = null;

				// Harden the parser against external entities
				FEATURE = "http://javax.xml.XMLConstants/feature/secure-processing";
				dBF.setFeature(FEATURE, true);

				FEATURE = "http://xml.org/sax/features/external-general-entities";
				dBF.setFeature(FEATURE, false);

				FEATURE = "http://xml.org/sax/features/external-parameter-entities";
				dBF.setFeature(FEATURE, false);
				dBF.setValidating(true);

				DocumentBuilder builder = dBF
						.newDocumentBuilder();
				isxml = new FileInputStream(tempSourceFile.getAbsolutePath());
				// This parse runs before the project is loaded, so malformed XML fails here with a
				// SAXException before WsdlProject reads the file.
				builder.parse(isxml);

				// This will cause xmlbeans exception if xml has any error.
				WsdlProject wsdlProject = new WsdlProject(tempSourceFile
						.getAbsolutePath());
                LOGGER.debug("Sopa UI project " + wsdlProject);
				AbstractWsdlModelItem projectModel = (AbstractWsdlModelItem) wsdlProject
						.getModelItem();
				ResolveContext resolveContext = new ResolveContext(
						projectModel);
				wsdlProject.resolve(resolveContext);
                LOGGER.debug(" unreslove count "
						+ resolveContext.getUnresolvedCount());
				java.util.List resolveList = resolveContext.getPathsToResolve();

                LOGGER.debug(" getPathsToResolve " + resolveList);
				ArrayList errorList = new ArrayList();

				for (int re = 0; re < resolveList.size(); re++) {
					Object pathToResolve = resolveList.get(re);
					ResolveContext.PathToResolve path = (ResolveContext.PathToResolve) pathToResolve;
                    LOGGER.debug(" path " + path.getPath());
                    LOGGER.debug(" Description "
							+ path.getDescription());
					String error = StestUtilities.stringConcat(
							path.getDescription(), "   ",
							path.getPath());
					errorList.add(error);
				}

				// Resolve errors are reported only when the unresolved count is above zero, even
				// though the list is built in every case.
				if (resolveContext.getUnresolvedCount() > 0) {
					errorMap.put("pathErrors", errorList);
				}
			}
		} catch (IOException ioe) {
			LOGGER.printStackTrace(ioe);
			throw new StestSystemException(ioe);
		} catch (XmlException e) {
			LOGGER.printStackTrace(e);
			ArrayList errorList = new ArrayList();
			String error = e.getMessage();
			errorList.add(error);
			errorMap.put("pathErrors", errorList);
			return errorMap;
		} catch (ParserConfigurationException e) {
			LOGGER.printStackTrace(e);
			ArrayList errorList = new ArrayList();
			String error = e.getMessage();
			errorList.add(error);
			errorMap.put("pathErrors", errorList);
			return errorMap;
		} catch (SAXException e) {
			LOGGER.printStackTrace(e);
			ArrayList errorList = new ArrayList();
			String error = e.getMessage();
			errorList.add(error);
			errorMap.put("pathErrors", errorList);
			return errorMap;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// The buffered stream is closed before the underlying file stream it wraps.
			if (bufferedOutputStream != null) {
				bufferedOutputStream.close();

			}
			if (fileOutputStream != null) {
				fileOutputStream.close();

			}
			if (isxml != null) {
				isxml.close();
			}
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"validateSoapUIProject");
		}
		return errorMap;
	}

}
