package com.tcs.stest.alm.service;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.FolderVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.ejb.SessionBean;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	private PermissionVO populateRbacPermission(Object[] row,
			PermissionVO parentPermission) {
		PermissionVO rbacPermission = new PermissionVO();
		Boolean create = null;
		Boolean update = null;
		Boolean delete = null;
		Boolean admin = null;

		String securedInstanceId = row[14] != null ? row[14].toString() : null;

		boolean parentOverride = parentPermission != null ? parentPermission
				.isInstanceOverride() : false;
		// Without an own secured instance, an overriding parent's permissions are inherited
		if (securedInstanceId == null && parentOverride) {
			if (parentPermission != null) {
				create = parentPermission.isCreate();
				update = parentPermission.isUpdate();
				delete = parentPermission.isDelete();
				admin = parentPermission.isAdmin();

			}
		} else {
			// Reached whenever the row has its own secured instance or the parent does not
			// override, including when there is no parent; columns 15 to 18 must then be non-null.
			// new Boolean(String) gives true only for "true" in any case, so any other text
			// becomes false.
			create = new Boolean(row[15].toString());
			update = new Boolean(row[16].toString());
			delete = new Boolean(row[17].toString());
			admin = new Boolean(row[18].toString());
		}

		// Read is granted unconditionally; only create, update, delete and admin come from the row
		// or the parent.
		rbacPermission.setRead(new Boolean(true));
		rbacPermission.setCreate(create);
		rbacPermission.setUpdate(update);
		rbacPermission.setDelete(delete);
		rbacPermission.setAdmin(admin);

		// Override is inherited down the tree: a row without its own secured instance stays marked
		// as overriding while any ancestor overrides.
		boolean instanceOverride = (securedInstanceId != null || parentOverride);
		rbacPermission.setInstanceOverride(instanceOverride);
		return rbacPermission;
	}

	public FolderVO getVO(Long folderId, String folderName, Integer sequence) {
		FolderVO folderVO = new FolderVO();
		// folderId must not be null, since it is converted to a string.
		folderVO.setId(folderId.toString());
		folderVO.setName(folderName);
		folderVO.setSequence(sequence);
		return folderVO;
	}

	public TestCaseDetailsCrudVO getMinimalDetailsForTestCase(String caseId,
			Long versionId, String versionNo, String caseName, String caseType,
			String casePriority, String status, String type, Integer sequence,
			String executableFlag) {
		TestCaseDetailsCrudVO testCaseDetailsCrudVO = getMinimalDetailsForTestCaseVersion(
				versionId, versionNo, caseName, caseType, casePriority, type);

		testCaseDetailsCrudVO.setCaseId(caseId);
		DomainValueVO domainValueVO = getVO(status);
		testCaseDetailsCrudVO.setStatus(domainValueVO);
		testCaseDetailsCrudVO.setSequence(sequence);
		testCaseDetailsCrudVO.setExecutableFlag(executableFlag);
		LOGGER.debug("executable flag in getMinimalDetailsForTestCase: "
				+ testCaseDetailsCrudVO.getExecutableFlag());

		return testCaseDetailsCrudVO;
	}

	private TestCaseDetailsCrudVO getMinimalDetailsForTestCase(String caseId,
			Long versionId, String versionNo, String caseName, String caseType,
			String casePriority, String status, String type, String baselineTag) {
		TestCaseDetailsCrudVO testCaseDetailsCrudVO = getMinimalDetailsForTestCaseVersion(
				versionId, versionNo, caseName, caseType, casePriority, type);

		testCaseDetailsCrudVO.setCaseId(caseId);
		DomainValueVO domainValueVO = getVO(status);
		testCaseDetailsCrudVO.setStatus(domainValueVO);
		testCaseDetailsCrudVO.setTag(formatTag(baselineTag));

		return testCaseDetailsCrudVO;
	}

	private TestCaseDetailsCrudVO getMinimalDetailsForTestCaseVersion(
			Long versionId, String versionNo, String caseName, String caseType,
			String casePriority, String type) {
		TestCaseDetailsCrudVO testCaseDetailsCrudVO = new TestCaseDetailsCrudVO();
		testCaseDetailsCrudVO.setName(caseName);

		testCaseDetailsCrudVO.setVersionId(versionId);
		testCaseDetailsCrudVO.setVersionNo(versionNo);
		DomainValueVO domainValueVO = getVO(caseType);

		testCaseDetailsCrudVO.setCaseType(domainValueVO);
		domainValueVO = getVO(casePriority);

		testCaseDetailsCrudVO.setCasePriority(domainValueVO);
		LOGGER.debug("type before set:" + type);
		// The same type string is used as both the domain id and the display value.
		DomainValueVO entityType = new DomainValueVO();
		entityType.setDomainId(type);
		entityType.setDomainValue(type);
		testCaseDetailsCrudVO.setType(entityType);
		return testCaseDetailsCrudVO;
	}

	/**
	 * This variant sets no status or type, unlike the shorter overload.
	 */
	private TestCaseDetailsCrudVO getMinimalDetailsForTestCaseVersion(
			Long versionId, String versionNo, String caseName, String caseType,
			String casePriority, Timestamp createdOn, Timestamp lastUpdatedOn,
			String baselineTag, String createdBy, String comments,
			Long createdById,
			Long userPk, UserSettings userSettings) throws ParseException {

		SimpleDateFormat sdf = new SimpleDateFormat(
				ALMApplicationProperties.DATE_TIME_FORMAT);

		TestCaseDetailsCrudVO testCaseDetailsCrudVO = new TestCaseDetailsCrudVO();
		testCaseDetailsCrudVO.setName(caseName);

		testCaseDetailsCrudVO.setVersionId(versionId);
		testCaseDetailsCrudVO.setVersionNo(versionNo);
		DomainValueVO domainValueVO = getVO(caseType);

		testCaseDetailsCrudVO.setCaseType(domainValueVO);
		domainValueVO = getVO(casePriority);

		testCaseDetailsCrudVO.setCasePriority(domainValueVO);
		testCaseDetailsCrudVO.setCreatedOn(createdOn);
		testCaseDetailsCrudVO.setCreatedOnFormattedStr(DateTimeUtilities
				.formatDateTimeForUser(userSettings, createdOn));
		// lastUpdatedOn is kept only as a user-formatted string here, while createdOn is stored
		// both raw and formatted.
		testCaseDetailsCrudVO.setLastUpdatedOnString(DateTimeUtilities
				.formatDateTimeForUser(userSettings, lastUpdatedOn));
		testCaseDetailsCrudVO.setCreatedBy(createdBy);
		testCaseDetailsCrudVO.setComments(comments);
		testCaseDetailsCrudVO.setCreatedById(createdById);

		return testCaseDetailsCrudVO;

	}

	static String formatTag(String tag) {
		// Whitespace-only tags count as empty and yield null, but a non-blank tag is prefixed
		// untrimmed, so " v1 " becomes the prefix followed by " v1 ".
		return (tag != null && !"".equals(tag.trim())) ? ALMApplicationProperties.ENTITY_BASELINE_TAG_PREFIX
				+ tag
				: null;
	}

	static String formatRevisionNo(String revisionNo) {
		// Unlike formatTag there is no trim, so a whitespace-only revision still gets the prefix;
		// only null or "" yield null.
		return (revisionNo != null && !"".equals(revisionNo)) ? ALMApplicationProperties.ENTITY_BASELINE_REVISION_PREFIX
				+ revisionNo
				: null;
	}

	/**
	 * Tag goes through formatTag, so a blank baselineTag leaves the tag null.
	 */
	private TestCaseDetailsCrudVO getMinimalDetailsForTestCase(String caseId,
			Long versionId, String versionNo, String caseName, String caseType,
			String casePriority, String status, String type,
			Timestamp createdOn, Timestamp lastUpdatedOn, String baselineTag) {
		TestCaseDetailsCrudVO testCaseDetailsCrudVO = getMinimalDetailsForTestCase(
				caseId, versionId, versionNo, caseName, caseType, casePriority,
				status, type, baselineTag);
		testCaseDetailsCrudVO.setCreatedOn(createdOn);
		testCaseDetailsCrudVO.setLastUpdatedOn(lastUpdatedOn);
		return testCaseDetailsCrudVO;
	}

	/**
	 * Only the value is set; the domain id stays unset, so callers get a value-only wrapper.
	 */
	public DomainValueVO getVO(String domainValue) {
		DomainValueVO domainValueVO = new DomainValueVO();
		domainValueVO.setDomainValue(domainValue);
		return domainValueVO;
	}
}
