package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.Folder;
import com.tcs.stest.alm.entity.FolderFactory;
import com.tcs.stest.alm.entity.PathMapFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFactory;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFolder;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFolderImpl;
import com.tcs.stest.alm.entity.tcase.BLTestCasePathMap;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseBaseline;
import com.tcs.stest.alm.entity.tcase.TestCaseBaselineFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseBaselineImpl;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.FolderNameExistsException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.EntityCopyNodeVO;
import com.tcs.stest.alm.vo.EntityLabelsVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.FolderVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.req.EntityComparisonVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseBaselineFilterDetailsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCompareItemVO;
import com.tcs.stest.alm.vo.tcase.TestCaseComparisonResultVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * The protected handle* methods are the service entry points. Each wraps its body in start/end
 * method instrumentation in a finally block and converts unexpected throwables into
 * StestSystemException. Most of them pass StestException through unchanged.
 */
public class TestCaseBaselineServiceBeanImpl extends TestCaseBaselineServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseBaselineServiceBeanImpl.class.getName());

	/**
	 * Creates a user or system baseline of the set named by folderCrudVO.getFolderId(). It stores
	 * the filters used as a JSON string, copies either the filtered tree or the whole tree, and
	 * then records a TC_ACT_BASELINE activity for the project. When nothing matches and the query
	 * is not system-created, the tree builders throw "No items found to Baseline." and no activity
	 * is saved.
	 */
	protected ALMStatusVO handleCreateBaseline(Session session, TenantVO tenantVO, TestCaseQueryVO testCaseQueryVO, FolderCrudVO folderCrudVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCreateBaseline");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			UserSettings userSettings=tenantVO.getUserDateTimeSettings();
			String filterString = null;
			Long setId = folderCrudVO.getFolderId();
			String baseLineName = folderCrudVO.getName();
			String description = folderCrudVO.getDescription();
			String userIdStr = folderCrudVO.getUserId();
			Long projectId = folderCrudVO.getProjectId();
			String roleIdCsv = folderCrudVO.getRoleIdCsv();
			String groupIdCsv = folderCrudVO.getGroupIdCsv();
			Long teamId = folderCrudVO.getTeamId();
			LOGGER.debug("teamid in service:" + teamId);

			// Three filter sources are read here: a single filter map, a list of filter maps and a
			// free-text keyword. They decide both the stored filterString and which tree builder
			// runs.
			Map filterMap = testCaseQueryVO.getFilterMap();
			ArrayList<Map> filterMapsList = testCaseQueryVO.getFilterMapsList();
			String keyword = testCaseQueryVO.getKeyword();
			Boolean isApproved = testCaseQueryVO.getIsApproved();

			testCaseQueryVO.setProjectId(projectId);
			Map baselineKeyMap = new HashMap();
			// A null or empty keyword is left out of the stored filter, so a baseline with no
			// filter at all keeps a null filterString.
			if (keyword != null && !"".equals(keyword)) {
				baselineKeyMap.put("keyword", keyword);
			}

			// isApproved is a Boolean unboxed here, so callers must set it.
			// handleRollbackToBaseline sets it to false explicitly.
			if (isApproved) {
				baselineKeyMap.put("lastApproved", true);
			}

			// The filter map takes precedence over the filter map list. Its entries are merged
			// with keyword and lastApproved, and baselineVOsList is removed. For example, keyword
			// "pay", approved, and a status filter give one JSON object with keys keyword,
			// lastApproved and status.
			if (filterMap != null && !filterMap.isEmpty()) {
				baselineKeyMap.putAll(filterMap);
				baselineKeyMap.remove("baselineVOsList");

				// If the filter map held nothing but baselineVOsList and there is no keyword or
				// approval, the merged map is empty and filterString stays null.
				if (!baselineKeyMap.isEmpty()) {
					filterString = new JSONSerializer().deepSerialize(baselineKeyMap);
				}
			} else if (filterMapsList != null && !filterMapsList.isEmpty()) {

				// A filter map list is stored as a JSON array. getBaselineFilterVO is only given
				// map-shaped filters, so such baselines show no filter description.
				filterString = new JSONSerializer().deepSerialize(filterMapsList);
			} else if (!baselineKeyMap.isEmpty()) {
				filterString = new JSONSerializer().deepSerialize(baselineKeyMap);
			}

			LOGGER.debug("filterString:" + filterString);

			// folderCrudVO.getUserId() carries the numeric user primary key as text. A non-numeric
			// value throws NumberFormatException, which the Throwable catch wraps.
			AppUser appUser = AppUserFactory.findByPrimaryKey(session, new Long(userIdStr));

			TestCaseFolder set = TestCaseFolderFactory.findByPrimaryKey(session, setId);

			Team team = TeamFactory.findByPrimaryKey(session, teamId);

			// The baseline entity is built only in memory here. saveBaselineEntities saves it
			// inside the tree builders, and only after rows to copy have been found.
			TestCaseBaseline tcaseBaseline = new TestCaseBaselineImpl();
			tcaseBaseline.setName(folderCrudVO.getName());
			tcaseBaseline.setDescription(folderCrudVO.getDescription());
			tcaseBaseline.setCreatedBy(appUser);
			tcaseBaseline.setCreatedOn(new Timestamp(System.currentTimeMillis()));
			tcaseBaseline.setLastUpdatedBy(appUser);
			tcaseBaseline.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			tcaseBaseline.setTestCaseSet(set);
			tcaseBaseline.setTeam(team);

			// Two ids are assigned. baselineId is the display id from the per-project baseline
			// sequence, and setId below takes the primary key from the shared Hibernate sequence.
			String baselineId = generateBaselineId(session, projectId);
			tcaseBaseline.setBaselineId(baselineId);
			tcaseBaseline.setFilterString(filterString);

			// The primary key must be set before any tree is copied, because
			// baselineCopyTCaseFolder builds the root's parent path as "BL" plus this id.
			tcaseBaseline.setId(generatePK(session));

			// systemCreated controls what happens when nothing matches. A true value lets an empty
			// set pass without an exception, which rollback relies on.
			tcaseBaseline.setSystemCreated(testCaseQueryVO.getSystemCreated());

			// A null baseline parent tells the tree builders that the set itself becomes the
			// copied root.
			Long createdBLTcaseFolderId = null;
			// The tree builders read the start folder and user primary key from the query VO, not
			// from folderCrudVO, so both are copied over here.
			testCaseQueryVO.setFolderId(setId);
			testCaseQueryVO.setUserPK(new Long(userIdStr));
			// The filtered builder is chosen when any filter or keyword is present. Approval alone
			// keeps the plain builder, which has its own approved-only query.
			if ((filterMapsList != null && !filterMapsList.isEmpty())
					|| (filterMap != null && !filterMap.isEmpty())
					|| (keyword != null && !"".equals(keyword))) {
				// Custom field configuration for "TestCase" in this project is loaded once. It is
				// handed through every recursive call of createBaseLineTreeOnFilter, which feeds
				// it to transformQuery.
				CustomFieldServiceBeanImpl service = new CustomFieldServiceBeanImpl();
				Map customFieldConfigVOMap = service.handleFormKeyMapForCustomField(session, null, "TestCase", projectId, null, false, null, false,
						testCaseQueryVO.isExcludeDependency(), userSettings,null);
				createBaseLineTreeOnFilter(session, createdBLTcaseFolderId, tcaseBaseline, testCaseQueryVO, projectId, customFieldConfigVOMap, true,
						testCaseQueryVO.getKeyword());
			} else {
				createBaseLineTree(session, createdBLTcaseFolderId, tcaseBaseline, testCaseQueryVO);
			}

			// The activity is recorded after the tree copy succeeds, keyed by the display baseline
			// id, with the set name and baseline name as its two keys.
			ActivityDetailVO activityDetailVO = new ActivityDetailVO();
			ActivityVO activityVO = new ActivityVO();
			activityVO.setCode("TC_ACT_BASELINE");
			String userId = appUser.getUserId();
			activityDetailVO.setKey1(set.getName());
			activityDetailVO.setKey2(baseLineName);
			activityDetailVO.setEntityId(baselineId);
			activityDetailVO.setActivityVO(activityVO);

			LOGGER.debug("UserId : " + userId + "\n Set Name: " + activityDetailVO.getKey1() + "\n BaseLine Name : " + activityDetailVO.getKey2()
					+ "\n Baseline Id: " + baselineId);

			com.tcs.stest.alm.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.alm.service.CollaborationServiceBeanImpl();
			collaborationService.handleSaveActivity(session, activityDetailVO, projectId, userId);

			statusVO.setMessage("Baseline Created Successfully");

		} catch (StestException se) {
			// StestException, such as the "No items found" case, reaches the caller unchanged. Any
			// other failure is wrapped below.
			LOGGER.error("Stest Exception Occured");
			throw se;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCreateBaseline");
		}
		return statusVO;
	}

	/**
	 * Copies the folders and test cases beneath the folder of the query into the baseline.
	 */
	private void createBaseLineTree(Session session, Long blParentId, TestCaseBaseline tcaseBL, TestCaseQueryVO tcaseQueryVO) throws Exception {
		// blFolderMaps maps a source folder id to its copied baseline folder id. The start
		// folder's entry is replaced with the copied root's id once saveBaselineEntities has run.
		HashMap<Long, Long> blFolderMaps = new HashMap<Long, Long>();

		String parentPath = null;
		Long parentFolderId = tcaseQueryVO.getFolderId();
		blFolderMaps.put(parentFolderId, blParentId);
		Boolean isApproved = tcaseQueryVO.getIsApproved();
		// parentLevel counts "/" separators in the start folder's path. For example "TC5/101" has
		// length 7, or 6 without separators, which gives level 1. With no start folder the path is
		// null and the level stays -1.
		int parentLevel = -1;
		try {
			if (parentFolderId != null) {
				TestCaseFolder folder = TestCaseFolderFactory.findByPrimaryKey(session, parentFolderId);
				parentPath = folder.getPathMap().getPath();
				int length = parentPath.length();
				String pathWithoutSeparator = parentPath.replaceAll("/", "");
				parentLevel = length - pathWithoutSeparator.length();
			}

			LOGGER.debug("parentLevel:" + parentLevel);
			LOGGER.debug("parentPath:" + parentPath);
			LOGGER.debug("userPK:" + tcaseQueryVO.getUserPK());

			List results = null;

			// Not-approved baselines take every case's version row. Approved baselines use the
			// active-version query, which returns rows of a different shape.
			if (!isApproved) {
				LOGGER.debug("Normal Baseline tree");
				results = TestCaseFactory.getTestCasesToCreateBaseline(session, parentPath, parentLevel);
			} else {
				LOGGER.debug("Normal Baseline tree with approved");
				results = TestCaseFactory.getActiveTestCasesTreeToCreateBaseline(session, parentPath, parentLevel);
			}

			// The baseline and its root copy are saved only when rows exist. An empty result
			// leaves the database untouched.
			if (results != null && !results.isEmpty()) {
				blParentId = saveBaselineEntities(session, parentFolderId, tcaseBL);
				LOGGER.debug("##blParentId " + blParentId);
				blFolderMaps.put(parentFolderId, blParentId);

				Object[] row = null;
				Long folderId = null;
				Long tcaseId = null;
				Long tcaseVerId = null;
				Long blParentFolderId = null;
				Long tcaseFolderId = null;
				Long blTcaseFolderId = null;

				String path = null;
				int size = results.size();
				// A folder row is copied only when its parent's copy is already in blFolderMaps,
				// so rows must arrive parent before child. A folder whose parent is not mapped is
				// skipped, together with every case inside it.
				for (int i = 0; i < size; i++) {
					row = (Object[]) results.get(i);

					Object tcaseIdObj = null;
					Object tcaseVerIdObj = null;
					// Plain rows are [folderId, parentFolderId, caseId, caseFolderId, versionId].
					// A folder row has column 0 set; a case row has column 0 null and column 2
					// set.
					if (!isApproved) {

						Object folderIdOb = null;
						folderIdOb = row[0];
						Object parentFolderIdObj = row[1];

						tcaseIdObj = row[2];
						Object tcaseFolderObj = row[3];
						tcaseVerIdObj = row[4];

						if (folderIdOb != null) {
							LOGGER.debug("is a folder " + folderIdOb);
							folderId = new Long(folderIdOb.toString());
							parentFolderId = new Long(parentFolderIdObj.toString());
							blParentFolderId = blFolderMaps.get(parentFolderId);
							if (blParentFolderId != null) {
								Long createdBlFolderId = baselineCopyTCaseFolder(session, folderId, blParentFolderId, null);
								blFolderMaps.put(folderId, createdBlFolderId);
							}

						} else if (tcaseIdObj != null) {
							LOGGER.debug("is a test case " + tcaseIdObj);
							tcaseId = new Long(tcaseIdObj.toString());
							tcaseFolderId = new Long(tcaseFolderObj.toString());
							blTcaseFolderId = blFolderMaps.get(tcaseFolderId);
							// A case is copied only when it has a version and its folder was
							// copied. Cases in skipped folders are dropped silently.
							if (tcaseVerIdObj != null && blTcaseFolderId != null) {
								tcaseVerId = new Long(tcaseVerIdObj.toString());
								baselineCopyTestCase(session, tcaseId, blTcaseFolderId, tcaseVerId, tcaseBL);
							}
						}
						continue;
					} else {
						// Approved rows are [path, caseId, versionId, caseFolderId]. They contain
						// no folder rows, so the enclosing folders are rebuilt from the path's
						// segments.
						path = row[0].toString();
						tcaseIdObj = row[1];
						Object tcaseFolderObj = row[3];
						tcaseVerIdObj = row[2];
						String[] folderIds = path.split("/");
						// Segments from index 2 up to the one before last are treated as folder
						// ids. Each unmapped one is copied under the copy of the segment before
						// it. For example, "TC5/101/230/231/900" copies 230 under the copy of 101
						// and then 231 under the copy of 230, and leaves out the last segment. The
						// chain grows only from a segment that is already mapped, such as the
						// start folder.
						for (int j = 2; j < folderIds.length - 1; j++) {
							folderId = new Long(folderIds[j].toString());

							if (blFolderMaps.get(folderId) == null) {
								parentFolderId = new Long(folderIds[j - 1].toString());
								blParentFolderId = blFolderMaps.get(parentFolderId);

								if (blParentFolderId != null) {
									Long createdBlFolderId = baselineCopyTCaseFolder(session, folderId, blParentFolderId, null);
									blFolderMaps.put(folderId, createdBlFolderId);
								}
							}
						}

						tcaseId = new Long(tcaseIdObj.toString());
						tcaseFolderId = new Long(tcaseFolderObj.toString());
						blTcaseFolderId = blFolderMaps.get(tcaseFolderId);
						if (tcaseVerIdObj != null && blTcaseFolderId != null) {
							tcaseVerId = new Long(tcaseVerIdObj.toString());
							baselineCopyTestCase(session, tcaseId, blTcaseFolderId, tcaseVerId, tcaseBL);
						}
					}
				}

			} else {
				// A null systemCreated counts as false. A user baseline with nothing to copy
				// fails, while a system rollback point with nothing to copy only logs, and no
				// baseline is saved.
				boolean systemCreated = tcaseQueryVO.getSystemCreated() != null ? tcaseQueryVO.getSystemCreated().booleanValue() : false;
				if (!systemCreated) {
					throw new StestException("No items found to Baseline.");
				} else {
					LOGGER.debug("No items to create Rollback Point");
				}

			}

		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Copies the filtered folders and test cases beneath the folder of the query into the baseline,
	 * recursing into each copied folder.
	 */
	private void createBaseLineTreeOnFilter(Session session, Long blParentId, TestCaseBaseline tcaseBL, TestCaseQueryVO tcaseQueryVO, Long projectId,
			Map customFieldConfigVOMap, boolean isFirstCall, String searchKeyword) throws Exception {

		// Each call has its own folder map, seeded with the folder being walked mapped to its
		// copy. That copy is blParentId, which is null on the first call until the set is copied.
		HashMap<Long, Long> blFolderMaps = new HashMap<Long, Long>();
		String parentPath = null;
		Long parentFolderId = tcaseQueryVO.getFolderId();
		blFolderMaps.put(parentFolderId, blParentId);
		Boolean isApproved = tcaseQueryVO.getIsApproved();
		String keyword = tcaseQueryVO.getKeyword();
		// useKeyword is taken from the VO's current keyword. An outer call may have cleared it
		// before recursing into a folder whose name already matched.
		boolean useKeyword = (keyword != null && !"".equals(keyword));
		int parentLevel = -1;

		try {
			if (parentFolderId != null) {
				TestCaseFolder folder = TestCaseFolderFactory.findByPrimaryKey(session, parentFolderId);
				parentPath = folder.getPathMap().getPath();
				int length = parentPath.length();
				String pathWithoutSeparator = parentPath.replaceAll("/", "");
				parentLevel = length - pathWithoutSeparator.length();
			}
			TestCaseServiceBeanImpl testCaseServiceBeanImpl = new TestCaseServiceBeanImpl();
			// transformQuery runs on every call against the same shared VO, so the filter criteria
			// are rebuilt for each folder level.
			testCaseServiceBeanImpl.transformQuery(tcaseQueryVO, customFieldConfigVOMap);
			LOGGER.debug("parentLevel:" + parentLevel);
			LOGGER.debug("parentPath:" + parentPath);
			LOGGER.debug("userPK:" + tcaseQueryVO.getUserPK());

			List results = null;

			// isApproved is unboxed and picks between the filtered all-versions query and the
			// filtered active-versions query.
			if (!isApproved) {
				LOGGER.debug("Baseline tree with filters");
				results = TestCaseFactory.getFilteredTestCasesToCreateBaseline(session, parentPath, parentLevel, keyword, tcaseQueryVO);
			} else {
				LOGGER.debug("Baseline tree with approved and with filters");
				results = TestCaseFactory.getFilteredActiveTestCasesToCreateBaseline(session, parentPath, parentLevel, keyword, tcaseQueryVO);
			}

			// The set stops a folder that appears on several rows of one result from being copied
			// or recursed into more than once per call.
			Set<Long> folderIds = new HashSet<Long>();

			if (results != null && !results.isEmpty()) {

				LOGGER.debug("Results size: " + results.size());
				// Only the outermost call saves the baseline and the set copy. Recursive calls
				// reuse the folder copy passed in as blParentId.
				if (isFirstCall) {
					blParentId = saveBaselineEntities(session, parentFolderId, tcaseBL);
					LOGGER.debug("##blParentId " + blParentId);
					blFolderMaps.put(parentFolderId, blParentId);
				}

				Object[] row = null;
				Object folderIdOb = null;
				Long folderId = null;
				Long tcaseId = null;
				Long tcaseVerId = null;
				Long blParentFolderId = null;
				Long tcaseFolderId = null;
				Long blTcaseFolderId = null;
				String folderName = null;

				int size = results.size();
				// Rows are [folderId, folderName, parentFolderId, caseId, caseFolderId,
				// versionId], with column 0 null for case rows.
				for (int i = 0; i < size; i++) {
					folderIdOb = null;
					row = (Object[]) results.get(i);
					folderIdOb = row[0];
					Object parentFolderIdObj = row[2];

					Object tcaseIdObj = null;
					Object tcaseVerIdObj = null;
					tcaseIdObj = row[3];
					Object tcaseFolderObj = row[4];
					tcaseVerIdObj = row[5];

					if (folderIdOb != null) {
						LOGGER.debug("is a folder " + folderIdOb);
						folderId = new Long(folderIdOb.toString());
						if (folderIds == null || folderIds.add(folderId)) {
							folderName = row[1].toString();
							parentFolderId = new Long(parentFolderIdObj.toString());
							// The folder's parent is expected to be the folder this call walks,
							// which was mapped at entry. The copy is placed under that parent's
							// copy.
							blParentFolderId = blFolderMaps.get(parentFolderId);
							Long createdBlFolderId = baselineCopyTCaseFolder(session, folderId, blParentFolderId, null);
							blFolderMaps.put(folderId, createdBlFolderId);
							// tcaseQueryVO is shared with the recursion. Its folder id, and
							// possibly its keyword, are overwritten before each recursive call and
							// are not restored afterwards.
							tcaseQueryVO.setFolderId(folderId);
							// If the folder name contains the keyword, ignoring case, the keyword
							// is cleared and null is passed down, so everything beneath the folder
							// is copied unfiltered. For example, keyword "pay" matches "Payments".
							// Otherwise the original search keyword is put back before recursing,
							// which undoes a clear left by an earlier sibling.
							if (useKeyword && keyword != null && folderName.toLowerCase().indexOf(keyword.toLowerCase()) != -1) {
								tcaseQueryVO.setKeyword(null);
								createBaseLineTreeOnFilter(session, createdBlFolderId, tcaseBL, tcaseQueryVO, projectId, customFieldConfigVOMap, false, null);
							}
							else{
								if(searchKeyword!=null){
									tcaseQueryVO.setKeyword(searchKeyword);
								}
								createBaseLineTreeOnFilter(session, createdBlFolderId, tcaseBL, tcaseQueryVO, projectId, customFieldConfigVOMap, false, searchKeyword);
							}
						}
					} else if (tcaseIdObj != null) {
						LOGGER.debug("is a test case " + tcaseIdObj);
						tcaseId = new Long(tcaseIdObj.toString());
						tcaseFolderId = new Long(tcaseFolderObj.toString());
						blTcaseFolderId = blFolderMaps.get(tcaseFolderId);
						// A case row is copied only with a version id, into the copy of its folder
						// as taken from this call's map.
						if (tcaseVerIdObj != null) {
							tcaseVerId = new Long(tcaseVerIdObj.toString());
							baselineCopyTestCase(session, tcaseId, blTcaseFolderId, tcaseVerId, tcaseBL);
						}
					}
				}

			} else if (isFirstCall) {
				// Only the outermost call treats an empty result as an error. A recursive call
				// with no rows leaves its copied folder empty.
				throw new StestException("No items found to Baseline.");
			}

		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Copies the set into the baseline and saves the baseline entity.
	 * 
	 * @return the id of the copied baseline set
	 */
	private Long saveBaselineEntities(Session session, Long setId, TestCaseBaseline tcaseBaseline) throws Exception {

		LOGGER.debug("save Baseline entities");
		// Passing the baseline's primary key with no parent makes the set copy the baseline root,
		// whose path starts from "BL" plus that key.
		Long createdBLTcaseFolderId = baselineCopyTCaseFolder(session, setId, null, tcaseBaseline.getId());
		BLTestCaseFolder blTestCaseSet = BLTestCaseFolderFactory.findByPrimaryKey(session, createdBLTcaseFolderId);

		// The root folder and its path map are flushed before the baseline that references the
		// root is saved and flushed.
		session.flush();

		tcaseBaseline.setBlTestCaseSet(blTestCaseSet);
		session.save(tcaseBaseline);
		session.flush();
		return createdBLTcaseFolderId;
	}

	/**
	 * This method copies the tcase version to bl tc base tables
	 * 
	 * @param session
	 * @param testCaseId
	 * @param blParentFolderId
	 * @param testCaseVerId
	 * @param tcaseBL
	 * @throws SQLException
	 */
	private Long baselineCopyTestCase(Session session, Long testCaseId, Long blParentFolderId, Long testCaseVerId, TestCaseBaseline tcaseBL)
			throws SQLException {
		LOGGER.debug("baselineCopyTestCase Service: blParentFolderId " + blParentFolderId);

		// Delegates to BLTestCaseFactory, which links the copied case to the baseline through
		// tcaseBL.getId(). Callers ignore the returned id.
		Long createdBLTestCaseId = BLTestCaseFactory.baselineCopyTestCase(session, testCaseId, blParentFolderId, testCaseVerId, tcaseBL.getId());

		return createdBLTestCaseId;
	}

	/**
	 * Copies a test case folder into the baseline under the given baseline folder, or as the
	 * baseline root when no parent is given.
	 * 
	 * @return the id of the copied baseline folder
	 */
	private Long baselineCopyTCaseFolder(Session session, Long tcaseFolderId, Long blParentFolderId, Long baselineId) {
		String parentPath = null;
		BLTestCaseFolder blParentFolder = null;
		BLTestCasePathMap blPathMap = null;
		// The source folder must exist. Its name, delete flag, type, sequence, project and
		// timestamps are copied, and its last updater is used as both creator and last updater of
		// the copy.
		TestCaseFolder tcaseFolder = TestCaseFolderFactory.findByPrimaryKey(session, tcaseFolderId);
		BLTestCaseFolder blTCaseFolder = new BLTestCaseFolderImpl();
		blTCaseFolder.setName(tcaseFolder.getName());
		blTCaseFolder.setDeleteFlag(tcaseFolder.getDeleteFlag());
		blTCaseFolder.setFolderType(tcaseFolder.getFolderType());
		blTCaseFolder.setSequence(tcaseFolder.getSequence());
		blTCaseFolder.setLastUpdatedBy(tcaseFolder.getLastUpdatedBy());
		blTCaseFolder.setCreatedBy(tcaseFolder.getLastUpdatedBy());
		blTCaseFolder.setProject(tcaseFolder.getProject());

		// With a parent, the copy becomes that baseline folder's child and its path hangs under
		// the parent's path. Without one, baselineId must be non-null, and "BL" plus it, for
		// example "BL77", is the parent path.
		if (blParentFolderId != null) {
			blParentFolder = BLTestCaseFolderFactory.findByPrimaryKey(session, blParentFolderId);
			blTCaseFolder.setParentDir(blParentFolder);
			parentPath = blParentFolder.getPathMap().getPath();
		} else {
			parentPath = "BL" + baselineId.toString();
		}

		// Baseline folders take their keys from the same Hibernate sequence as baselines.
		blTCaseFolder.setId(generatePK(session));
		blTCaseFolder.setCreatedOn(tcaseFolder.getCreatedOn());
		blTCaseFolder.setLastUpdatedOn(tcaseFolder.getLastUpdatedOn());

		// Create PathMap Entity
		blPathMap = ReqAndTestCaseServiceUtilities.createTestCaseBaselinePathMap(session, parentPath, blTCaseFolder.getId());
		// The path map is built from the parent path and the new folder id, and it is flushed
		// before the folder that points to it is saved.
		session.flush();

		blTCaseFolder.setPathMap(blPathMap);

		session.save(blTCaseFolder);
		session.flush();
		return blTCaseFolder.getId();
	}

	/**
	 * Returns one of three list shapes. With master tree set and no folder, baseline or set, it
	 * returns FolderVOs for every set that has baselines. With a set id, it returns that set's
	 * BaseLineVOs. Otherwise it returns the folder and case nodes one level under a baseline
	 * folder or a baseline root. projectId is required.
	 */
	protected List handleGetBaselinesTree(Session session, TenantVO tenantVO, TestCaseQueryVO queryVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetBaselinesTree");
		List tcaseBaselinesTree = null;
		try {
			UserSettings userSettings=tenantVO.getUserDateTimeSettings();
			Long baselineId = queryVO.getBaselineId();
			Map filterMap = queryVO.getFilterMap();
			Long folderId = queryVO.getFolderId();
			Long setId = queryVO.getSetId();
			Boolean isMasterTree = queryVO.isMasterTree();
			Long projectId = queryVO.getProjectId();
			String keyword = queryVO.getKeyword();
			Long teamId = queryVO.getTeamId();
			Long projectTeamId = queryVO.getProjectTeamId();
			Boolean isTeamWorkspace = queryVO.isTeamWorkspace();

			LOGGER.debug("teamId:" + teamId);
			LOGGER.debug("projectTeamId:" + projectTeamId);
			LOGGER.debug("isTeamWorkspace:" + isTeamWorkspace);

			// For the release plan tree, only cases whose status matches the project's
			// TCASE_STATUS domain value for "B" are meant to be listed. The domain id is passed to
			// both tree queries.
			Boolean isReleasePlanBlTree = queryVO.isActiveTestCasesTree();

			boolean hasLabelFilter = queryVO.hasLabelFilter();
			LOGGER.debug(":@hasLabelFilter : " + hasLabelFilter);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			TestCaseServiceBeanImpl testCaseServiceBeanImpl = new TestCaseServiceBeanImpl();

			LOGGER.debug("baselineId:" + baselineId);
			LOGGER.debug("folderId:" + folderId);
			LOGGER.debug("isMasterTree:" + isMasterTree);
			LOGGER.debug("projectId:" + projectId);
			LOGGER.debug("keyword:" + keyword);
			LOGGER.debug("isReleasePlanBlTree:" + isReleasePlanBlTree);

			// isMasterTree is unboxed here, so it must be set.
			if (isMasterTree && folderId == null && baselineId == null && setId == null) {
				LOGGER.debug("fetching master tree");

				tcaseBaselinesTree = new ArrayList();
				TestCaseFolder testCaseFolder = null;
				FolderVO folderVO = null;
				Collection children = null;
				List baseLinedSets = TestCaseBaselineFactory.getBaselinedTestSetsForProject(session, projectId, teamId, projectTeamId, isTeamWorkspace);
				Iterator itr = baseLinedSets.iterator();
				int i = 0;

				while (itr.hasNext()) {
					// Only the first set (i == 1) gets its baselines and the project's test case
					// master data filled in. Later sets are returned without children.
					i++;

					testCaseFolder = (TestCaseFolder) itr.next();

					folderVO = getFolderVO(testCaseFolder);
					if (i == 1) {
						children = getBaselineListForSet(session, testCaseFolder.getId(), queryVO.getUserPK(),userSettings);
						folderVO.setChildren(children);

						TestCaseMasterDataVO testCaseMasterDataVO = null;

						MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();

						masterDataQueryVO.setProjectId(projectId);
						masterDataQueryVO.setFullLoad(true);
						masterDataQueryVO.setExcludeDependency(queryVO.isExcludeDependency());
						masterDataQueryVO.setAddGenericTypes(queryVO.isAddGenericTypes());
						testCaseMasterDataVO = testCaseServiceBeanImpl.handleGetMasterData(session,tenantVO, masterDataQueryVO);

						folderVO.setTestCaseMasterDataVO(testCaseMasterDataVO);

					}
					tcaseBaselinesTree.add(folderVO);
				}

			} else if (setId != null) {
				// The set branch returns the same list as handleGetRollbackListForSet, with
				// system-created entries numbered.
				tcaseBaselinesTree = new ArrayList();
				LOGGER.debug("fetching beneath set :" + setId);
				Collection children = getBaselineListForSet(session, setId, queryVO.getUserPK(),userSettings);

				tcaseBaselinesTree.addAll(children);
			} else {
				List results = null;

				String path = null;
				String parentPath = null;
				int parentLevel = -1;
				// useKeyword is computed from the keyword before any auto-expansion below clears
				// it on the shared VO.
				boolean useKeyword = (keyword != null && !"".equals(keyword));
				Long testCaseEndStateDomainId = null;
				if (isReleasePlanBlTree != null && isReleasePlanBlTree) {
					testCaseEndStateDomainId = DomainValuesFactory.findDomainIdByStatusAndCategoryIdAndProjectId(session, projectId,
							"TCASE_STATUS", "B");
					LOGGER.debug("testCaseEndStateDomainId for coverageBLTree:" + testCaseEndStateDomainId);
				}

				// A folder id wins over a baseline id. Its path comes from the baseline folder
				// table, and its level is its "/" count.
				if (folderId != null) {
					LOGGER.debug("fetching beneath folder :" + folderId);

					parentPath = BLTestCaseFolderFactory.getPathForFolder(session, folderId);

					int length = parentPath.length();
					String pathWithoutSeparator = parentPath.replaceAll("/", "");
					parentLevel = length - pathWithoutSeparator.length();

				} else if (baselineId != null) {
					LOGGER.debug("fetching beneath baseline :" + baselineId);

					// The baseline root path is assembled as "BL" + baselineId + "/" + the set
					// segment read from the baseline's root, so for baseline 77 with segment 9001
					// it is "BL77/9001". Its level is fixed at 1 to match.
					String testSetId = TestCaseBaselineFactory.getBLTestCaseSetPath(session, baselineId);

					parentPath = "BL" + baselineId + "/" + testSetId;

					parentLevel = 1;
				}

				path = parentPath + "/" + "%";

				// Custom field configuration is loaded and the query transformed only when a
				// keyword or filter map is present. A label filter alone reaches the search query
				// untransformed.
				if (useKeyword || (filterMap != null && !filterMap.isEmpty())) {
					CustomFieldServiceBeanImpl service = new CustomFieldServiceBeanImpl();
					Map customFieldConfigVOMap = service.handleFormKeyMapForCustomField(session, null, "TestCase", projectId, null, false, null, false,
							queryVO.isExcludeDependency(), userSettings,null);
					testCaseServiceBeanImpl.transformQuery(queryVO, customFieldConfigVOMap);

				}

				LOGGER.debug("getBaselinesTree#path: " + parentPath);
				LOGGER.debug("parentLevel: " + parentLevel);

				results = null;
				Set<Long> folderIds = new HashSet<Long>();

				// The plain tree query is used only when there is no keyword, no filter map and no
				// label filter. Anything else goes through the search query with the
				// column-to-type map attached.
				if (!useKeyword && (filterMap == null || filterMap.isEmpty()) && !hasLabelFilter) {
					LOGGER.debug("before fetching tree");
					results = TestCaseBaselineFactory.getBaselinesTree(session, parentPath, parentLevel, testCaseEndStateDomainId, teamId, isTeamWorkspace); //Team Filter
				} else {
					queryVO.setColumnToTypeMap(TestCaseServiceBeanImpl.TC_DB_COL_ALIAS_TO_TYPE_MAP);

					results = TestCaseBaselineFactory.searchBaselinesTree(session, parentPath, parentLevel, keyword, queryVO, testCaseEndStateDomainId, teamId, isTeamWorkspace); //Team Filter
				}

				LOGGER.debug("Results : " + results);
				if (results != null && !results.isEmpty()) {
					tcaseBaselinesTree = new ArrayList();

					Object[] row = null;
					folderId = null;
					String folderName = null;
					String caseId = null;
					Long versionId = null;
					String versionNo = null;
					String caseName = null;
					String autoEngineTypeDomainId = null;
					String caseType = null;
					Integer sequence = null;
					String nodePath = null;
					Long pathMapFk = null;
					Long blTCasePk = null;
					String casePriority=null;
					String executableFlag = null;
					String statusType=null;
					Long tcaseTeamId=null;
					String type=null;
					FolderVO folderVO = null;
					TestCaseDetailsCrudVO testCaseDetailsCrudVO = null;
					Object folderIdOb = null;
					int size = results.size();
					LOGGER.debug("returned " + size); 

					List firstLevelChildren = null;

					// Rows hold 19 columns: 0 folderId, 1 folderName, 2 caseId, 3 versionId, 4
					// versionNo, 5 caseName, 6 caseType, 7 sequence, 8 nodePath, 9 pathMapFk, 10
					// folderType, 11 type, 12 autoEngineTypeDomainId, 13 baseline case pk, 14
					// priority, 15 executable flag, 16 status type, 17 comments, 18 team id.
					for (int i = 0; i < size; i++) {
						folderIdOb = null;
						row = (Object[]) results.get(i);
						LOGGER.debug("row " + i + ":" + Arrays.toString(row));
						folderIdOb = row[0];
						
						tcaseTeamId = (row[18]!=null)?new Long(row[18].toString()):null;
						if (folderIdOb != null) {
							folderVO = new FolderVO();
							LOGGER.debug("is a folder " + folderIdOb);
							folderId = new Long(folderIdOb.toString());

							// A folder that appears on several rows is added once. Case rows are
							// not deduplicated.
							if (folderIds == null || folderIds.add(folderId)) {
								folderName = (String) row[1];
								// For folder rows the sequence is parsed from its text, while case
								// rows below cast column 7 straight to Integer, so the case query
								// must return it as an Integer.
								sequence = new Integer(row[7].toString());
								folderVO = testCaseServiceBeanImpl.getVO(new Long(folderIdOb.toString()), folderName, sequence);
								nodePath = (String) row[8];
								pathMapFk = new Long(row[9].toString());
								String folderType = (String) row[10];
								folderVO.setNodePath(nodePath);
								folderVO.setPathMapFk(pathMapFk);
								folderVO.setFolderType(folderType);

								boolean nodeAutoExpandFlag = StestUtilities.isNodeAutoExpand(session);

								// Auto-expansion applies only when the first row is a folder and
								// the setting is on. This method then calls itself with the shared
								// queryVO's folder id set to that folder, so the recursion takes
								// the folder branch and the result becomes the folder's children.
								if (i == 0 && nodeAutoExpandFlag) {
									queryVO.setFolderId(folderId);
									if (useKeyword) {
										if (keyword != null && folderName.toLowerCase().indexOf(keyword.toLowerCase()) != -1) {
											// A folder whose name contains the keyword has its
											// whole content listed, so the keyword is cleared on
											// the shared VO before recursing.
											queryVO.setKeyword(null);
										} 
									}
 
									firstLevelChildren = handleGetBaselinesTree(session, tenantVO, queryVO);
									folderVO.setChildren(firstLevelChildren);
								}
								tcaseBaselinesTree.add(folderVO);

							}
						} else {
							// These two values are reset for each case row so that a null column
							// does not keep the previous row's value.
							autoEngineTypeDomainId = null;
							statusType=null;
							caseId = (String) row[2];
							LOGGER.debug("is a test case " + caseId);
							versionId = new Long(row[3].toString());
							versionNo = (String) row[4];
							caseName = (String) row[5];
							caseType = (String) row[6];
							sequence = (Integer) row[7];
							type = (String) row[11];
							
							if (row[12] != null) {
								autoEngineTypeDomainId = row[12].toString();
							}
							blTCasePk = new Long(row[13].toString());
							casePriority = (String) row[14];
							executableFlag = (String) row[15];
							LOGGER.debug("executableFlag"+executableFlag);
							
							
							if(row[16]!=null)
							{
							statusType =  (String) row[16];
							LOGGER.debug("statusType"+statusType);
							}
							
							LOGGER.debug("blTCasePk in get baseline tree is  " + blTCasePk);
							LOGGER.debug("handleGetBaselinesTree#AutoTypeId: " + autoEngineTypeDomainId);

							testCaseDetailsCrudVO = testCaseServiceBeanImpl.getMinimalDetailsForTestCase(caseId, versionId, versionNo, caseName, caseType,
									casePriority, null,type,sequence,executableFlag);

							LOGGER.debug("testCaseDetailsCrudVO.getType:"+testCaseDetailsCrudVO.getType().getDomainId());
							testCaseDetailsCrudVO.setBlCasePk(blTCasePk);
							
							if (row[17] != null) {
								LOGGER.debug("comments" + (String) row[17]);
								testCaseDetailsCrudVO.setComments((String) row[17]);
							}
							
							
							// The automation script type is attached only for "Automatic" cases
							// with an engine type id present.
							if (autoEngineTypeDomainId != null && caseType.equals("Automatic")) {
								DomainValueVO domainValueVO = new DomainValueVO();
								domainValueVO.setDomainId(autoEngineTypeDomainId);
								testCaseDetailsCrudVO.setAutoScriptType(domainValueVO);
							}
							
							testCaseDetailsCrudVO.setStatusType(statusType);
							
							/*Get node path*/
							nodePath = (String) row[8];
							testCaseDetailsCrudVO.setNodePath(nodePath);
							pathMapFk = new Long(row[9].toString());
							testCaseDetailsCrudVO.setPathMapFk(pathMapFk);
							testCaseDetailsCrudVO.setTeamId(tcaseTeamId);

							tcaseBaselinesTree.add(testCaseDetailsCrudVO);

						}
					}

				}
			}
		} catch (Throwable th) {
			// Every failure, including StestException, reaches the caller wrapped in
			// StestSystemException.
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetBaselinesTree");
		}
		return tcaseBaselinesTree;
	}

	/**
	 * Generates the next display id of a baseline from the project's baseline sequence.
	 */
	private String generateBaselineId(Session session, Long projectId) {

		// Each project has its own baseline sequence, named by the configured prefix, "_" and the
		// project id. For project 5 that is the prefix followed by "_5".
		String baselineSeq = StestUtilities.stringConcat(ALMApplicationProperties.tCaseBaselineSequence, "_", projectId.toString());
		LOGGER.debug("baselineSeq::" + baselineSeq);
		Long nextValOfSeq = RequirementFactory.findNextValForSequence(session, baselineSeq);
		// The display id is "BL", the configured end character and the sequence value. A next
		// value of 12 gives "BL", that character and then "12".
		String tcaseId = StestUtilities.stringConcat("BL", ALMApplicationProperties.REQ_REQID_PREFIX_ENDCHAR, nextValOfSeq.toString());

		return tcaseId;
	}

	private Long generatePK(Session session) {
		Long id = RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.HIBERNATE_SEQ_NAME);
		return id;
	}

	/**
	 * Rows are [name, id, createdOn, creator name, creator user id, display baseline id,
	 * description, systemCreated, team id]. Creator is shown as "name (userId)" and createdOn is
	 * formatted with the user's date-time settings.
	 */
	private List getBaselineListForSet(Session session, Long setId, Long userPk,UserSettings userSettings) throws ParseException {
        List blList = TestCaseBaselineFactory.findBySetId(session, setId);
		List blVOList = new ArrayList();
		Object[] row = null;
		Iterator itr = blList.iterator();
		int key = 1;
		while (itr.hasNext()) {
			row = (Object[]) itr.next();
			BaseLineVO baseLineVO = new BaseLineVO();
			baseLineVO.setName(row[0].toString());
			baseLineVO.setId(new Long(row[1].toString()));
			baseLineVO.setCreatedOn((Timestamp) row[2]);
			baseLineVO.setCreatedOnFormattedStr(DateTimeUtilities.formatDateTimeForUser(userSettings, (Timestamp)row[2]));
			String userName = row[3].toString();
			String userId = row[4].toString();
			String createdBy = StestUtilities.stringConcat(userName, " (", userId, ")");
			baseLineVO.setCreatedBy(createdBy);
			baseLineVO.setBaselineId(row[5].toString());
			if(row[6]!=null)
			{
			baseLineVO.setDescription(row[6].toString());
			}
			LOGGER.debug("df:"+row[7]);
			if(row[7]!=null)
			{
				LOGGER.debug("df:"+row[7].toString());
				LOGGER.debug("df:"+new Boolean(row[7].toString()));
				// new Boolean(String) yields true only for "true", ignoring case, so any other
				// stored text marks the baseline as user-created.
				baseLineVO.setSystemCreated(new Boolean(row[7].toString()));
			}
			
			if(row[8]!=null)
			{
				LOGGER.debug("teamid:"+row[8].toString());
				LOGGER.debug("teamid long:"+new Long(row[8].toString()));
				baseLineVO.setTeamId(new Long(row[8].toString()));
			}
			// System-created baselines get a running number in the order findBySetId returns them,
			// and user baselines do not advance it. Three rollback points become "Rollback Point
			// 1", "Rollback Point 2" and "Rollback Point 3".
			if (baseLineVO.isSystemCreated()) {
				baseLineVO.setName(baseLineVO.getName() + " " + key);
				key++;
			}
			blVOList.add(baseLineVO);
		}

		return blVOList;
	}

	private FolderVO getFolderVO(TestCaseFolder testCaseFolder) {
		FolderVO folderVO = new FolderVO();
		// The folder id is passed on as text, and the folder type is given as its domain value
		// string.
		folderVO.setId(testCaseFolder.getId().toString());
		folderVO.setName(testCaseFolder.getName());
		folderVO.setSequence(testCaseFolder.getSequence());
		folderVO.setFolderType(testCaseFolder.getFolderType().getDomainValue());
		folderVO.setFolderType(testCaseFolder.getFolderType().getDomainValue());
		// The team id stays null when the set has no team.
		folderVO.setTeamId(testCaseFolder.getTeam() != null ? testCaseFolder.getTeam().getId() : null);

		return folderVO;
	}

	/**
	 * Returns the header of one baseline, loaded by primary key. It includes creator, formatted
	 * creation time, whether the current user may edit it, a readable form of its filters, and a
	 * display name. Rollback points get a running number appended to that name.
	 */
	protected BaseLineVO handleGetTcaseBaselineBasicDetails(Session session, TenantVO tenantVO,Long baselineId, ALMQueryVO queryVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetTcaseBaselineBasicDetails");
		BaseLineVO baselineVO = new BaseLineVO();
		try {
			UserSettings userSettings=tenantVO.getUserDateTimeSettings();
			TestCaseBaseline tcaseBL = TestCaseBaselineFactory.findByPrimaryKey(session, baselineId);

			baselineVO.setId(baselineId);
			baselineVO.setBaselineId(tcaseBL.getBaselineId());
			baselineVO.setDescription(tcaseBL.getDescription());
			AppUser user = tcaseBL.getCreatedBy();
			String userName = user.getName();
			String userId = user.getUserId();
			String createdBy = StestUtilities.stringConcat(userName, " (", userId, ")");
			baselineVO.setCreatedBy(createdBy);
			Timestamp blCreatedOn = tcaseBL.getCreatedOn();
			baselineVO.setCreatedOn(blCreatedOn);
			baselineVO.setCreatedOnFormattedStr(DateTimeUtilities.formatDateTimeForUser(userSettings, blCreatedOn));

			String filterStr = tcaseBL.getFilterString();

			TestCaseFolder testSet = tcaseBL.getTestCaseSet();
			boolean editable = false;
			Long blCreatedByUserPK = user.getId();
			Long loggedInUserPK = queryVO.getUserPK();
			LOGGER.debug("blCreatedByUserPK: " + blCreatedByUserPK);
			LOGGER.debug("loggedInUserPK: " + loggedInUserPK);

			// A null systemCreated is treated as a user baseline.
			boolean isSystemCreated = (tcaseBL.getSystemCreated() != null) ? tcaseBL.getSystemCreated().booleanValue() : false;
			// System-created baselines, and any request flagged read-only, are never editable.
			// Otherwise isBaselineEditable decides.
			if (!queryVO.isReadOnly() && !isSystemCreated) {
				editable = isBaselineEditable(session, testSet, blCreatedByUserPK, loggedInUserPK, queryVO);
			}

			baselineVO.setEditable(editable);

			if (filterStr != null) {
				// The stored filter string is the JSON from creation. A filter-map list
				// deserialises to a list and is not described here.
				Object baselineFilterObj = new JSONDeserializer().deserialize(filterStr);
				// Only a map-shaped filter is described. A null result from getBaselineFilterVO
				// leaves the filter field unset.
				if (baselineFilterObj instanceof Map) {
					Map baselineFilterMap = (Map) baselineFilterObj;
					TestCaseBaselineFilterDetailsVO baselineFilterVO = this.getBaselineFilterVO(session, baselineFilterMap, tcaseBL.getTestCaseSet().getProject()
							.getId());
					if (baselineFilterVO != null) {
						baselineVO.setTcaseBaselineFilter(baselineFilterVO);
					}
				}
			}

			// set the rollback point name
			if (isSystemCreated) {
				// The factory counts rollback points for this set against this baseline's creation
				// time, passed as text. Adding one gives the display number, so a count of 2 names
				// it "Rollback Point 3". A null count would fail on unboxing.
				Integer rollBackCount = TestCaseBaselineFactory.getRollBackCount(session, testSet.getId(), blCreatedOn.toString());
				LOGGER.debug("###rollBackCount " + rollBackCount);
				rollBackCount += 1;
				baselineVO.setName(tcaseBL.getName() + " " + rollBackCount);
			} else {
				baselineVO.setName(tcaseBL.getName());
			}

		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetTcaseBaselineBasicDetails");
		}
		return baselineVO;
	}

	/**
	 * Returns one page of the test cases held in a baseline, together with the total count for
	 * paging. The baseline's primary key arrives in the query's folder id field.
	 */
	protected TestCaseListVO handleGetTcaseBaselineDetails(Session session,TenantVO tenantVO, TestCaseQueryVO queryVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetTcaseBaselineDetails");
		TestCaseListVO testCaseListVO = new TestCaseListVO();
		List testCaseList = null;
		String path = null;
		try {
				Long baselineId = queryVO.getFolderId();
				String sortBy = queryVO.getSortBy();

				Integer startIndex = queryVO.getStartIndex();
				Integer pageSize = queryVO.getPageSize();
				String dir = queryVO.getDirection();
				boolean hasLabelFilter = queryVO.hasLabelFilter();
				LOGGER.debug("GetTcaseBaselineDetails hasLabelFilter:" + hasLabelFilter);
				
				UserSettings userSettings=tenantVO.getUserDateTimeSettings();
				// Missing paging values default to start 0 and page size 10.
				startIndex = (startIndex == null) ? new Integer(0) : startIndex;
				pageSize = (pageSize == null) ? new Integer(10) : pageSize;

				// With no sort column, rows sort by "levelAndId" ascending. If a sort column is
				// given without a direction, the direction becomes DESC. For example, sortBy
				// "name" with no direction sorts by name descending.
				if (sortBy == null || "".equals(sortBy.trim())) {
					LOGGER.debug("sortBy is null and pageSizeStr is " + pageSize);
					sortBy = "levelAndId";
					dir = "ASC";
				}

				dir = (dir == null || "".equals(dir.trim())) ? "DESC" : dir;

				queryVO.setStartIndex(startIndex);
				queryVO.setPageSize(pageSize);
				queryVO.setSortBy(sortBy);
				queryVO.setDirection(dir);

				CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
				// Custom field columns are joined through the test case version's customfields_fk,
				// so that alias must match the factory queries.
				customFieldQueryVO.setJoinColumnName("tver.customfields_fk");
				CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(session, customFieldQueryVO, "TestCase", queryVO.getProjectId(),userSettings,null);

				TestCaseServiceBeanImpl testCaseServiceBeanImpl = new TestCaseServiceBeanImpl();
				testCaseServiceBeanImpl.transformQuery(queryVO, customQuery.getCustomFieldConfigVOMap());
				testCaseList = new ArrayList();
				// Cases are selected by the baseline path prefix, so baseline 77 reads every node
				// under "BL77/".
				path = "BL" + baselineId + "/";

				LOGGER.debug("path to get the baseline is " + path);

				// The total count and the page rows come from two separate queries built from the
				// same transformed queryVO.
				Integer totalCount = BLTestCaseFactory.findTestCasesCount(session, path, queryVO, customFieldQueryVO);

				LOGGER.debug("total count of baseline tcase is "+ totalCount);
				testCaseListVO.setTotalCount(totalCount);

				List results = BLTestCaseFactory.findAllTestCasesForBaselineDetails(session, path, queryVO);

				if (results != null && !results.isEmpty()) {
					Iterator itr = results.iterator();
					TestCaseVO testcaseVO = null;
					Object[] row = null;
					String caseId = null;
					String versionId = null;
					String baselineVersionNo = null;
					String caseName = null;
					String casePriority="";
					String status="";
					String workingVersionNo=null;
					String caseType = null;
					String testType = null;
					Long blTCasePK = null;
					String autoTypeDV = null;
					Long tcasePk=null;
					String teamName=null;
					Long teamPk=null;
					String priorityColor=null;
					String statusColor=null;
					String caseTypeColor=null;
					DomainValueVO autoTypeVO=null;
					
					while (itr.hasNext()) {
						testcaseVO = new TestCaseVO();
						row = (Object[]) itr.next();
						autoTypeDV = null;
						teamName = null;
						teamPk = null;
						// Rows are 0 caseId, 1 versionId, 2 baseline version no, 3 name, 4
						// priority, 5 status, 6 working version no, 7 test type, 8 run mode, 9
						// baseline case pk, 11–13 status, priority and run mode colours, 14
						// automation type, 15 team name, 16 team id. Column 10 is not read.
						caseId = (String) row[0];
						versionId = row[1].toString();
						baselineVersionNo = (String) row[2];
						caseName = (String) row[3];
						casePriority=(String) row[4];
						status=(String) row[5];
						workingVersionNo=(String) row[6];
						testType = (String) row[7];
						caseType = (String) row[8];

						blTCasePK = new Long(row[9].toString());
						statusColor = (String) row[11];
						priorityColor = (String) row[12];
						caseTypeColor=(String) row[13];
						if (row[14] != null){
							autoTypeDV = row[14].toString();
						}
						if (row[15] != null){
							teamName=row[15].toString();
							LOGGER.debug("the test case teamName inside "+teamName);
						}
							
						if (row[16] != null){
							teamPk=new Long(row[16].toString());
							LOGGER.debug("the test case teamPk inside "+teamPk);
						}
							
						LOGGER.debug("the test case pk inside "+tcasePk);

						testcaseVO.setCaseId(caseId);
						testcaseVO.setVersionId(new Long(versionId));
						testcaseVO.setVersionNo(baselineVersionNo);
						testcaseVO.setWorkingVersion(workingVersionNo);
						testcaseVO.setName(caseName);
						testcaseVO.setBlCasePK(blTCasePK);
						testcaseVO.setTeamName(teamName);
						testcaseVO.setTeamId(teamPk);

						//Priority
						DomainValueVO domainValueVO =testCaseServiceBeanImpl.getVO(casePriority);
						domainValueVO.setColorCode(priorityColor);
						testcaseVO.setCasePriority(domainValueVO);

						//Status
						domainValueVO =testCaseServiceBeanImpl.getVO(status);
						domainValueVO.setColorCode(statusColor);
						testcaseVO.setStatus(domainValueVO);

						//Run Mode
						domainValueVO =testCaseServiceBeanImpl.getVO(caseType);
						domainValueVO.setColorCode(caseTypeColor);
						testcaseVO.setCaseType(domainValueVO);

						domainValueVO =testCaseServiceBeanImpl.getVO(testType);
						testcaseVO.setTestCaseEntityType(domainValueVO);
						
						// Every row gets an automation type object, even an empty one, when the
						// column is null.
						autoTypeVO=new DomainValueVO();
						if (autoTypeDV!=null){
							autoTypeVO.setDomainValue(autoTypeDV);
						}
						testcaseVO.setAutomationTypeBaseline(autoTypeVO);

						//Tag a labels array 
						SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
						
						// Labels are fetched by the baseline case key, which means one extra
						// lookup per row on the page.
						EntityLabelsVO entityLabelsVO =  sharedService.fetchTaggedLabelsAndIdsforBL(session, blTCasePK);
						testcaseVO.setTaggedLabelsArr(entityLabelsVO.getTaggedLabelsArr());
						LOGGER.debug("the tagged label is "+entityLabelsVO.getTaggedLabelsArr() );
						
						testCaseList.add(testcaseVO);

					}

					// When the page is empty the list is not set on the result and only the total
					// count is filled.
					testCaseListVO.setTestCaseList(testCaseList);

				}

			}catch (Throwable th) {
				throw new StestSystemException(th);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetTcaseBaselineDetails");
			}
			return testCaseListVO;
		}

	/**
	 * Renames a baseline or changes its description after the same permission check used for
	 * editability. It throws StestException code ERR_REQ_TC_100 when the user may not edit it.
	 * Unlike the read method, it does not refuse system-created baselines.
	 */
	protected ALMStatusVO handleUpdateTcaseBaselineBasicDetails(Session session, BaseLineVO baselineVO, ALMQueryVO queryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateTcaseBaselineBasicDetails");

		String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_BASELINE;
		ALMStatusVO statusVO = new ALMStatusVO();
		try {

			TestCaseBaseline tcaseBL = TestCaseBaselineFactory.findByPrimaryKey(session, baselineVO.getId());
			AppUser appUser = tcaseBL.getCreatedBy();

			TestCaseFolder tcaseSet = tcaseBL.getTestCaseSet();

			Long blCreatedByUserPK = appUser.getId();
			// queryVO.getUserPK() must be non-null.
			Long loggedInUserPK = new Long(queryVO.getUserPK().longValue());

			LOGGER.debug("Baseline created by user: " + blCreatedByUserPK);
			LOGGER.debug("Logged in user: " + loggedInUserPK);

			boolean editable = isBaselineEditable(session, tcaseSet, blCreatedByUserPK, loggedInUserPK, queryVO);

			LOGGER.debug("Is editable: " + editable);

			if (!editable) {
				String msg = ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_UPDATE_NODE;
				// The message template is filled with the baseline entity label.
				msg = String.format(msg, entityTypeLabel);

				throw new StestException(msg, "ERR_REQ_TC_100");
			}

			// No explicit save is issued. The baseline was loaded through this session, so
			// Hibernate writes the changed fields when the session is flushed.
			tcaseBL.setName(baselineVO.getName());
			tcaseBL.setDescription(baselineVO.getDescription());
			AppUser lastUpdatedBy = AppUserFactory.findByPrimaryKey(session, baselineVO.getLastUpdatedBy());
			tcaseBL.setLastUpdatedBy(lastUpdatedBy);
			tcaseBL.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));

			LOGGER.debug("Baseline Details saved successfully");
			statusVO.setSuccessful(true);
			statusVO.setMessage("Baseline Details Saved Successfully");
		} catch (StestException se) {
			LOGGER.debug("In catch StestException");
			throw se;
		} catch (Throwable th) {
			LOGGER.debug("In catch Throwable: ");
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateTcaseBaselineBasicDetails");
		}
		return statusVO;
	}

	/**
	 * Builds the readable description of the filters a baseline was created with.
	 */
	private TestCaseBaselineFilterDetailsVO getBaselineFilterVO(Session session, Map baselineFilterMap, Long projectId) throws Exception {
		// Turns the stored filter map into display text. Plain keys (keyword, lastApproved,
		// caseId, name, label, taggedLabelsArr) are copied over. Other keys have their values
		// resolved to names and are assigned to fixed fields or, failing that, to a custom-field
		// label map.
		StestLogger.startMethodInstrument(this.getClass().getName(), "getBaselineFilterVO");
		TestCaseBaselineFilterDetailsVO baselineFilterVO = new TestCaseBaselineFilterDetailsVO();
		String[] priorityValueArr = null;
		String[] statusValueArr = null;

		String[] filterkeysArr = null;
		String[] keysArr = new String[200];
		HashMap customFieldsMap = new HashMap();
		HashMap baselineInnerFilterMap = new HashMap();
		try {

			String priorityFilterValue = null;
			String statusFilterValue = null;

			// Builds a map from custom field column name to label for the project's "TestCase"
			// fields, used to name filters that match none of the built-in keys.
			Collection results = CustomFieldInfoFactory.findByEntityAndProject(session, "TestCase", projectId, "N");
			if (results != null && !results.isEmpty()) {
				Iterator itr = results.iterator();
				CustomFieldInfo customFieldInfo = null;
				while (itr.hasNext()) {
					customFieldInfo = (CustomFieldInfo) itr.next();
					String colName = customFieldInfo.getColumnName();

					String label = customFieldInfo.getLabel();
					LOGGER.debug("customfield map " + colName + " label " + label);
					customFieldsMap.put(colName, label);
				}
			}

			Iterator itr = baselineFilterMap.keySet().iterator();
			String filterLabel = null;
			String filterValue = null;
			String[] filterkeyArr = null;
			String customFieldLabel = null;

			String customFilterValue = null;
			while (itr.hasNext()) {
				filterLabel = (String) itr.next();
				// keyword and lastApproved are stored as plain values, and empty text is shown as
				// null.
				if (filterLabel.equalsIgnoreCase("keyword")) {
					String keyword = (baselineFilterMap.get("keyword") != null && !"".equals(baselineFilterMap.get("keyword"))) ? baselineFilterMap.get(
							"keyword").toString() : null;
					baselineFilterVO.setKeyword(keyword);
				} else if (filterLabel.equalsIgnoreCase("lastApproved")) {
					String lastApproved = (baselineFilterMap.get("lastApproved") != null && !"".equals(baselineFilterMap.get("lastApproved"))) ? baselineFilterMap.get(
							"lastApproved").toString() : null;
					baselineFilterVO.setLastApproved(lastApproved);
				}

				else if (filterLabel.equalsIgnoreCase("caseId")) {
					Map filterInnerMap = (HashMap) baselineFilterMap.get(filterLabel);
					// caseId, name and label filters are taken only when their inner map has type
					// "string". Any other type leaves them unset.
					if (filterInnerMap != null && filterInnerMap.get("type").toString().equalsIgnoreCase("string")) {
						filterValue = filterInnerMap.get("value").toString();
						baselineFilterVO.setCaseIdFilter(filterValue);
					}
				}

				else if (filterLabel.equalsIgnoreCase("name")) {
					Map filterInnerMap = (HashMap) baselineFilterMap.get(filterLabel);
					if (filterInnerMap != null && filterInnerMap.get("type").toString().equalsIgnoreCase("string")) {
						filterValue = filterInnerMap.get("value").toString();
						baselineFilterVO.setTestCaseNameFilter(filterValue);
					}
				}
				else if (filterLabel.equalsIgnoreCase("label") || filterLabel.equalsIgnoreCase("taggedLabelsArr")) {
					Map filterInnerMap = (HashMap) baselineFilterMap.get(filterLabel);
					if (filterInnerMap != null && filterInnerMap.get("type").toString().equalsIgnoreCase("string")) {
						filterValue = filterInnerMap.get("value").toString();
						baselineFilterVO.setTestLabelFilter(filterValue);
					}
				}
				else if (!filterLabel.equalsIgnoreCase("caseId") && !filterLabel.equalsIgnoreCase("casePriority")
						&& !filterLabel.equalsIgnoreCase("status") && !filterLabel.equalsIgnoreCase("caseType")
						&& !filterLabel.equalsIgnoreCase("entityType") && !filterLabel.equalsIgnoreCase("name")) {
					// custom field columns are keyed with only the first letter capitalised
					String findKeyMatch = filterLabel.substring(0, 1).toUpperCase() + filterLabel.substring(1).toLowerCase();
					// Custom column names are matched with only the first letter upper case, so a
					// key "customField3" is looked up as "Customfield3".
					customFieldLabel = (String) customFieldsMap.get(findKeyMatch);
				}

				// Keys already handled above skip the generic value resolution below.
				if (filterLabel.equalsIgnoreCase("keyword") || filterLabel.equalsIgnoreCase("lastApproved") || filterLabel.equalsIgnoreCase("caseId")
						|| filterLabel.equalsIgnoreCase("name") || filterLabel.equalsIgnoreCase("label") || filterLabel.equalsIgnoreCase("taggedLabelsArr"))
					continue;
				else {

					Map filterInnerMap = (HashMap) baselineFilterMap.get(filterLabel);
					// A "string" filter is shown as its raw value.
					if (filterInnerMap != null && filterInnerMap.get("type").toString().equalsIgnoreCase("string")) {
						filterValue = filterInnerMap.get("value").toString();

					} else if (filterInnerMap != null && filterInnerMap.get("type").toString().equalsIgnoreCase("list")) {
						// A "list" filter holds ids joined by "~!@". Each id is turned into a name
						// and the names are joined with ", ".
						String filterKeyStr = filterInnerMap.get("value").toString();
						filterkeyArr = filterKeyStr.split("~!@");
						if (filterkeyArr.length > 0) {
							Long filterId = null;
							for (int i = 0; i < filterkeyArr.length; i++) {
								if (filterkeyArr[i] != null) {
									// The token "isNull" stands for an empty-value choice and is
									// shown as "-".
									if ("isNull".equals(filterkeyArr[i])) {

										// The first token starts the text and later tokens are
										// appended after ", ". For example, a domain value "High"
										// followed by "isNull" gives "High, -".
										if (i == 0) {
											filterValue = "-";
										} else {
											filterValue = filterValue + ", " + "-";
										}

									} else {
										filterId = new Long(filterkeyArr[i]);

										// Each id is tried first as a domain value, then as a
										// team, and finally as a user whose name is shown.
										String filterDV = com.tcs.stest.base.entity.DomainValuesFactory.getValueByPrimaryKey(session, filterId);
										String teamName = TeamFactory.getNameByPrimaryKey(session, filterId);
										LOGGER.debug("teamName:"+teamName);
										if (filterDV != null) {

											if (i == 0) {
												filterValue = filterDV;
											} else {
												filterValue = filterValue + ", " + filterDV;
											}

										} else if (teamName != null) {
											if (i == 0) {
												filterValue = teamName;
											} else {
												filterValue = filterValue + ", " + teamName;
											}
											LOGGER.debug("inside team:"+filterValue);
										}
										else {
											AppUser filterUserDV = com.tcs.stest.base.entity.AppUserFactory.findByPrimaryKey(session, filterId);

											if (i == 0) {
												filterValue = filterUserDV.getName();
											} else {
												filterValue = filterValue + ", " + filterUserDV.getName();
											}
										}

									}
								}
							}
						}
					}

				LOGGER.debug("filterLabel:"+filterLabel+">>>>"+filterValue+">>>"+"teamName");
					
					// The resolved text goes to the field for its key. Unknown keys are stored
					// under their custom field label, which is null when no custom column matched.
					if (filterLabel.equalsIgnoreCase("casePriority")) {
						baselineFilterVO.setPriority(filterValue);
					} else if (filterLabel.equalsIgnoreCase("status")) {
						baselineFilterVO.setStatus(filterValue);
					} else if (filterLabel.equalsIgnoreCase("caseType")) {
						baselineFilterVO.setRunMode(filterValue);
					} else if (filterLabel.equalsIgnoreCase("entityType")) {
						baselineFilterVO.setTestType(filterValue);
					} else if (filterLabel.equalsIgnoreCase("autoScriptType")) {
						baselineFilterVO.setAutoType(filterValue);
					}
					else if (filterLabel.equalsIgnoreCase("teamName")){
						LOGGER.debug("inside team compare");
							baselineFilterVO.setTeam(filterValue);
					}
					else {
						baselineInnerFilterMap.put(customFieldLabel, filterValue);
						baselineFilterVO.setBaselineFilterMap(baselineInnerFilterMap);
					}

				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "getBaselineFilterVO");
		}
		LOGGER.debug("baselineFiletrVO " + baselineFilterVO);
		return baselineFilterVO;
	}

	/**
	 * Creates a baseline from nodes picked by hand rather than by a query. The baseline and its
	 * root are saved before any node is copied, so an empty but non-null selection map still
	 * yields a baseline holding only the set. The method ends by recording the same activity as
	 * handleCreateBaseline.
	 */
	protected ALMStatusVO handleSelectForBaseline(Session session, TenantVO tenantVO, TestCaseCopyParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleSelectForBaseline");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
				UserSettings userSettings=tenantVO.getUserDateTimeSettings();
				// The map is keyed by node id, which is a folder primary key or a case id. Each
				// value carries node type, parent id, version and deep-copy flag.
				Map<String, EntityCopyNodeVO> tcaseMap = params.getTestCaseMap();
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(tcaseMap, "testCaseMap");

				Set<String> nodeIdSet = tcaseMap.keySet();
				Iterator<String> itr = nodeIdSet.iterator();
				
				boolean hasLabelFilter = params.hasLabelFilter();
				LOGGER.debug(":@hasLabelFilter : " + hasLabelFilter);
				
				Long projectId = params.getFromProjectId();

				Long setId = params.getSetId();
				// Here the user is looked up by login id, whereas handleCreateBaseline uses the
				// numeric primary key.
				AppUser appUser = AppUserFactory.findByUserId(session, params.getUserId());
				TestCaseFolder set = TestCaseFolderFactory.findByPrimaryKey(session, setId);
				LOGGER.debug("baseline appuser :" + appUser + ":" + set);
				
				Long teamId = params.getTeamId();
				LOGGER.debug("teamId>>"+teamId);

				TestCaseBaseline baseline = new TestCaseBaselineImpl();
				baseline.setName(params.getBaselineName());
				baseline.setDescription(params.getBaselineDescription());
				baseline.setCreatedBy(appUser);
				baseline.setCreatedOn(new Timestamp(System.currentTimeMillis()));
				baseline.setLastUpdatedBy(appUser);
				baseline.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
				baseline.setTestCaseSet(set);

				String baselineId = generateBaselineId(session, projectId);

				baseline.setBaselineId(baselineId);
				baseline.setId(generatePK(session));
				
				Team teamEntity = TeamFactory.findByPrimaryKey(session, teamId);
				baseline.setTeam(teamEntity);


				// These steps match saveBaselineEntities: copy the set as root, flush, link the
				// baseline to the root, save and flush.
				Long createdBLTcaseFolderId = baselineCopyTCaseFolder(session, setId, null, baseline.getId());
				BLTestCaseFolder blTestCaseSet = BLTestCaseFolderFactory.findByPrimaryKey(session, createdBLTcaseFolderId);

				session.flush();

				baseline.setBlTestCaseSet(blTestCaseSet);
				session.save(baseline);
				session.flush();

				// Holds node id → copied baseline folder id. It is shared by every
				// baselineCopyNode call, so a parent already copied through recursion is reused
				// and not copied twice.
				HashMap<String, Long> createdFoldersMap = new HashMap<String, Long>();

				// This query VO carries only the project, filter map and label flag. Deep copies
				// use it to filter the children they fetch.
				TestCaseQueryVO queryVO = new TestCaseQueryVO();
				Map filterMap = params.getFilterMap();
				queryVO.setFilterMap(filterMap);
				queryVO.setProjectId(params.getFromProjectId());
				queryVO.setHasLabelFilter(hasLabelFilter);
				
				CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
				customFieldQueryVO.setJoinColumnName("tver.customfields_fk ");
				CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(session, customFieldQueryVO, "TestCase", projectId,userSettings,null);
				queryVO.setCustomFieldQuery(customFieldQueryVO);
				TestCaseServiceBeanImpl testCaseServiceBeanImpl = new TestCaseServiceBeanImpl();
				testCaseServiceBeanImpl.transformQuery(queryVO, customQuery.getCustomFieldConfigVOMap());
				

				while (itr.hasNext()) {
					String nodeId = itr.next();
					// Nodes already copied as someone's parent are skipped. Case nodes are not
					// recorded in the map, and each key is visited once anyway.
					if (createdFoldersMap.get(nodeId) == null) {
						baselineCopyNode(session, nodeId, params, tcaseMap, createdFoldersMap, baseline, queryVO);
					}
				}
				session.flush();
				
				ActivityDetailVO activityDetailVO = new ActivityDetailVO();
				ActivityVO activityVO = new ActivityVO();
				activityVO.setCode("TC_ACT_BASELINE");
				String userId = appUser.getUserId();
				activityDetailVO.setKey1(set.getName());
				activityDetailVO.setKey2(params.getBaselineName());
				activityDetailVO.setEntityId(baselineId);
				activityDetailVO.setActivityVO(activityVO);
				
				LOGGER.debug("UserId : " + userId+"\n Set Name: "+activityDetailVO.getKey1()+"\n BaseLine Name : "+activityDetailVO.getKey2()+"\n Baseline Id: "+baselineId);
				
				com.tcs.stest.alm.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.alm.service.CollaborationServiceBeanImpl();
				collaborationService.handleSaveActivity(session, activityDetailVO, projectId,userId);

				statusVO.setMessage("Baseline created successfully");

		} catch (Throwable th) {
			LOGGER.debug("StestSystemException ");
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSelectForBaseline");
		}
		return statusVO;
	}

	/**
	 * Copies a selected node into the baseline, copying its selected parents first.
	 * 
	 * @return the id of the copied baseline folder, or null for a test case
	 * @throws Throwable
	 */
	private Long baselineCopyNode(Session session, String nodeId, TestCaseCopyParamsVO params, Map<String, EntityCopyNodeVO> tcaseMap,
			HashMap<String, Long> createdFoldersMap, TestCaseBaseline baseline, TestCaseQueryVO queryVO) throws Throwable {
		StestLogger.startMethodInstrument(this.getClass().getName(), "baselineCopyNode");
		Long createdEntityId = null;
		try {
		
			// The node must be present in the selection map.
			EntityCopyNodeVO copyNodeVO = tcaseMap.get(nodeId);
			String customNodeType = copyNodeVO.getCustomNodeType();
			String parentDirIdParam = copyNodeVO.getParentDirId();

			createdEntityId = null;

			// A parent is copied first only when the parent was itself selected. A node whose
			// parent was not selected goes straight under the baseline root.
			if (parentDirIdParam != null && tcaseMap.get(parentDirIdParam) != null) {
				Long blParentId = createdFoldersMap.get(parentDirIdParam);
				if (blParentId == null) {
					blParentId = baselineCopyNode(session, parentDirIdParam, params, tcaseMap, createdFoldersMap, baseline, queryVO);
					createdFoldersMap.put(parentDirIdParam, blParentId);
				} 
			}

			BLTestCaseFolder parentSet = baseline.getBlTestCaseSet();

			// Example: parent "230" selected and copied as 5012 puts the node under 5012. Parent
			// "101" not selected puts it under the root set copy.
			Long blParentId = (createdFoldersMap.get(parentDirIdParam) != null) ? createdFoldersMap.get(parentDirIdParam) : parentSet.getId();

			if ("testcase".equals(customNodeType)) {
				Long caseVersionId = copyNodeVO.getVersionId();
				// Case nodes are keyed by case id, so the case is resolved within the query's
				// project and its selected version is copied.
				TestCase testCase = TestCaseFactory.findByCaseId(session, nodeId, queryVO.getProjectId());
				baselineCopyTestCase(session, testCase.getId(), blParentId, caseVersionId, baseline);
			} else {
				Long folderPK = null;
				try {
					// Folder node ids are expected to be numeric. A non-numeric id gives a null
					// key and no deep copy.
					folderPK = new Long(nodeId);
				} catch (NumberFormatException e) {
					folderPK = null;
				}

				createdEntityId = baselineCopyTCaseFolder(session, folderPK, blParentId, null);

				createdFoldersMap.put(nodeId, createdEntityId);

				boolean deepSave = copyNodeVO.isDeepSave();

				// With deep save on, every folder and case beneath the folder is copied as well.
				// deepSaveEntityMap maps source folder ids to their copies, starting with the
				// selected folder.
				if (folderPK != null && deepSave) {

					HashMap<Long, Long> deepSaveEntityMap = new HashMap<Long, Long>();
					deepSaveEntityMap.put(folderPK, createdEntityId);

					TestCaseFolder folder = TestCaseFolderFactory.findByPrimaryKey(session, folderPK);
					String path = folder.getPathMap().getPath();

					List<Object[]> children = null;

					// The working tree request copies working versions. Otherwise the
					// active-version children are used. Both are ordered by level so parents are
					// copied before children.
					if (params.isWorkingTcasesTree()) {
						children = TestCaseFactory.findWorkingChildrenOrderedByLevel(session, folder.getPathMap().getId(), path, queryVO);
					} else {
						children = TestCaseFactory.findActiveChildrenOrderedByLevel(session, folder.getPathMap().getId(), path, queryVO);
					}

					int noOfChildren = children.size();

					Object[] row = null;
					Object subFolderPKOb = null;

					Object casePKOb = null;

					Long subFolderPK = null;
					Long parentFolderPK = null;
					Long createdParentId = null;

					Long caseVersionPK = null;
					Long casePK = null;

					for (int i = 0; i < noOfChildren; i++) {
						row = children.get(i);
						subFolderPKOb = row[0];
						casePKOb = row[2];

						if (subFolderPKOb != null || casePKOb != null) {
							// Child rows are [subFolderId, versionId, caseId, parentFolderId]. A
							// row with neither a folder nor a case is ignored.
							parentFolderPK = (row[3] != null) ? new Long(row[3].toString()) : parentSet.getId();

							createdParentId = deepSaveEntityMap.get(parentFolderPK);

							if (subFolderPKOb != null) {
								subFolderPK = new Long(subFolderPKOb.toString());

								createdEntityId = baselineCopyTCaseFolder(session, subFolderPK, createdParentId, null);

								deepSaveEntityMap.put(subFolderPK, createdEntityId);

							} else {

								caseVersionPK = new Long(row[1].toString());
								if (casePKOb != null) {
									casePK = new Long(casePKOb.toString());
								}

								baselineCopyTestCase(session, casePK, createdParentId, caseVersionPK, baseline);
							}
						}
					}
				}
			}

		} catch (Throwable th) {
			throw th;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "baselineCopyNode");
		}
		return createdEntityId;
	}

	/**
	 * @param session
	 * @param testSet
	 * @param blCreatedByUserPK
	 * @param loggedInUserPK
	 * @param queryVO
	 * @return true if editable; false otherwise
	 */
	private boolean isBaselineEditable(Session session, TestCaseFolder testSet, Long blCreatedByUserPK, Long loggedInUserPK, ALMQueryVO queryVO) {
		boolean editable = false;
		// For a deleted set only the baseline's creator may edit it. For a live set, the user
		// needs admin permission on the set's node in the folder permission tree.
		if (testSet.getDeleteFlag().equalsIgnoreCase("Y")) {
			editable = blCreatedByUserPK.equals(loggedInUserPK);
		} else {
			PathMap pathMap = testSet.getPathMap();
			PermissionVO permissionVO = RbacFolderTreeHandler.findNodePermissions(session, "ENTITY_TYPE_TESTCASE_FOLDER", pathMap
					.getId(), pathMap.getPath(), queryVO);
			editable = permissionVO.isAdmin();
		}

		return editable;
	}

	/**
	 * Lists the baselines of a set, with rollback points numbered, through getBaselineListForSet.
	 */
	protected List handleGetRollbackListForSet(Session session, TenantVO tenantVO,Long setId, Long userPk) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRollbackListForSet");
		List baselineVOs = null;
		try {
			UserSettings userSettings=tenantVO.getUserDateTimeSettings();
			// get rollback points for set from database
			baselineVOs = getBaselineListForSet(session, setId, userPk,userSettings);
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRollbackListForSet");
		}
		return baselineVOs;
	}

	/**
	 * Restores a set to the state held in a baseline. A live set first needs create permission and
	 * gets a "Rollback Point" system baseline of its current state. A deleted set needs create
	 * permission at the project root, is undeleted and resequenced. The baseline tree is then
	 * written into the set, and current folders and cases the baseline does not hold are deleted
	 * after per-item delete checks.
	 */
	protected ALMStatusVO handleRollbackToBaseline(Session session, TenantVO tenantVO,FolderCrudVO folderCrudVO, Long baselineId) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleRollbackToBaseline");
		ALMStatusVO statusVO = new ALMStatusVO();

		TestCaseServiceBeanImpl testCaseServiceBeanImpl = new TestCaseServiceBeanImpl();
		

		try {
			TestCaseBaseline tcaseBaseline = TestCaseBaselineFactory.findByPrimaryKey(session, baselineId);
			TestCaseFolder set = tcaseBaseline.getTestCaseSet();
			Long setId = set.getId();
			String deleteFlag = set.getDeleteFlag();

			Long projectId = folderCrudVO.getProjectId();
			String roleIdCsv = folderCrudVO.getRoleIdCsv();
			String groupIdCsv = folderCrudVO.getGroupIdCsv();
			// The user primary key arrives as text in folderCrudVO and must be numeric.
			Long userPK = new Long(folderCrudVO.getUserId());
			AppUser appuser = AppUserFactory.findByPrimaryKey(session, userPK);
			ProjectUserDetailsVO userDetails = new ProjectUserDetailsVO();
			String userId = appuser.getUserId();
			userDetails.setUserId(userId);
			userDetails.setUserPK(userPK);
			userDetails.setProjectId(projectId);
			userDetails.setGroupIdCsv(groupIdCsv);
			userDetails.setRoleIdCsv(roleIdCsv);

			TestCaseQueryVO queryVO = new TestCaseQueryVO();
			queryVO.setProjectId(projectId);
			queryVO.setUserId(userId);
			queryVO.setUserPK(userPK);
			queryVO.setRoleIdCsv(roleIdCsv);
			queryVO.setGroupIdCsv(groupIdCsv);
			
			
			// folderCrudVO is reused as the input to handleCreateBaseline, so its name and folder
			// id are overwritten here.
			folderCrudVO.setName("Rollback Point");
			folderCrudVO.setFolderId(setId);
			String entityType = "ENTITY_TYPE_TESTCASE_FOLDER";

			LOGGER.debug("set deleteflag " + deleteFlag);

			// "N" marks a live set. Any other flag is handled as a deleted set.
			if ("N".equals(deleteFlag)) {
				String entityTypeLabel = set.getFolderType().getDomainValue();
				PathMap pathMap = set.getPathMap();
				String path = pathMap.getPath();
				Long pathMapId = pathMap.getId();
				try {
					RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO, entityType, pathMapId, path, queryVO);
				} catch (AuthorizationFailedException ex) {
					String msg = ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_RESTORE;
					msg = String.format(msg, entityTypeLabel, set.getName());
					throw new AuthorizationFailedException(msg, ex);
				}

				// systemCreated true lets an empty set be captured without the "No items found"
				// error. isApproved must be set because handleCreateBaseline unboxes it.
				TestCaseQueryVO tcaseQueryVO = new TestCaseQueryVO();
				tcaseQueryVO.setSystemCreated(true);
				tcaseQueryVO.setIsApproved(false);
				statusVO = handleCreateBaseline(session, tenantVO, tcaseQueryVO, folderCrudVO);
			} else {// set deleted

				String entityTypeLabel = set.getFolderType().getDomainValue();
				// A deleted set is restored at the project root, whose path is "TC" plus the
				// project id, for example "TC5".
				String parentPath = "TC" + projectId;
				try {
					RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO, entityType, null, parentPath, queryVO);
				} catch (AuthorizationFailedException ex) {
					String msg = ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_CREATE_SET;
					msg = String.format(msg, entityTypeLabel, set.getName());
					throw new AuthorizationFailedException(msg, ex);
				}

				LOGGER.debug(" deleted set id " + setId);
				// The set is undeleted and placed at the sequence generated for the project root,
				// then updated and flushed before its contents are restored.
				set.setDeleteFlag("N");
				projectId = folderCrudVO.getProjectId();

				Integer sequenceNo = testCaseServiceBeanImpl.generateSequence(session, parentPath);
				LOGGER.debug("New Sequence no of the restored set is " + sequenceNo);
				set.setSequence(sequenceNo);

				session.update(set);
				session.flush();
				statusVO.setSuccessful(true);
			}

			// Get baseline tree details

			List baselineTreeDetails = getBlDirectoryTree(session, tcaseBaseline);
			// The baseline's first top-level node is the copied set, which must have children; its
			// children are what gets restored.
			FolderVO folderVO = (FolderVO) baselineTreeDetails.get(0);
			List baselineChildren = new ArrayList();
			baselineChildren.addAll(folderVO.getChildren());

			// The two maps built here list every current folder and case in the set.
			// saveToTestCaseSet removes each one the baseline also holds.
			Object[] testCaseTreeDetails = getTestCaseDirectoryTree(session, setId, userPK);
			// Restoring starts with a null name path, so the set's direct children are matched by
			// bare name, and they are numbered from 1.
			saveToTestCaseSet(session, tenantVO, testCaseTreeDetails, baselineChildren, 0, null, userDetails, set.getId());
			session.flush();
			LOGGER.debug("After Saving test case Set  --------------------- ");

			PathMap pathMap = null;
			Long pathMapId = null;
			String path = null;
			entityType = null;
			String obsoleteItem = null;
			String obsoleteItemEntityLabel = null;
			try {

				// After restoring, these maps hold only nodes the baseline does not contain, so
				// everything left in them is deleted.
				HashMap<String, Long> folderNamePathToIdMap = (HashMap<String, Long>) testCaseTreeDetails[0];
				HashMap<String, Long> caseIdToVersionMap = (HashMap<String, Long>) testCaseTreeDetails[1];

				// Delete folders

				Set<String> obsoleteFolders = folderNamePathToIdMap.keySet();

				if (obsoleteFolders != null && !obsoleteFolders.isEmpty()) {

					Iterator<String> itr = obsoleteFolders.iterator();
					StringBuffer folderIdCsv = new StringBuffer();
					String folderIdCsvString = null;
					Long folderId = null;
					TestCaseFolder tcaseFolder = null;
					entityType = "ENTITY_TYPE_TESTCASE_FOLDER";
					String folderType = null;

					while (itr.hasNext()) {

						// A comma is written before every id except the first, because folderId is
						// still null on the first pass. Ids 40 and 41 give "40,41".
						if (folderId != null)
							folderIdCsv.append(",");

						obsoleteItem = itr.next();
						folderId = folderNamePathToIdMap.get(obsoleteItem);
						folderIdCsv.append(folderId);
						tcaseFolder = TestCaseFolderFactory.findByPrimaryKey(session, folderId);

						pathMap = tcaseFolder.getPathMap();
						path = pathMap.getPath();
						pathMapId = pathMap.getId();

						obsoleteItem = tcaseFolder.getName();
						obsoleteItemEntityLabel = tcaseFolder.getFolderType().getDomainValue();

						queryVO.setFolderId(folderId);
						queryVO.setUserPK(userPK);

						// Every folder is authorised before the single bulk delete, so one refusal
						// stops all deletions, and the catch below reports the refused item.
						RbacFolderTreeHandler.authorizeDeleteAction(session, tenantVO, entityType, pathMapId, path, queryVO);

					}

					LOGGER.debug("Folders to be deleted : " + folderIdCsv);
					TestCaseFolderFactory.bulkDeleteTestCaseFolders(session, folderIdCsv.toString(), userPK);

				}

				// The secured object id set during folder checks is cleared before the case
				// checks.
				queryVO.setItemSecuredObjId(null);

				// Delete test cases

				Set<String> obsoleteCaseIds = caseIdToVersionMap.keySet();

				if (obsoleteCaseIds != null && !obsoleteCaseIds.isEmpty()) {

					Iterator<String> itr = obsoleteCaseIds.iterator();
					StringBuffer caseIdCsv = new StringBuffer();
					String caseId = null;
					TestCase tcase = null;
					entityType = "ENTITY_TYPE_TESTCASE";
					obsoleteItemEntityLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;

					while (itr.hasNext()) {

						if (caseId != null)
							caseIdCsv.append(",");

						caseId = itr.next();

						caseIdCsv.append(caseId);

						obsoleteItem = caseId;

						// Obsolete cases are resolved by case id within the project to find their
						// path for the delete check.
						tcase = TestCaseFactory.findByCaseId(session, caseId, projectId);

						pathMap = tcase.getPathMap();
						path = pathMap.getPath();
						pathMapId = pathMap.getId();

						queryVO.setUserPK(userPK);
						queryVO.setCaseId(caseId);
						LOGGER.debug("test  entityType: " + entityType);

						RbacFolderTreeHandler.authorizeDeleteAction(session, tenantVO, entityType, pathMapId, path, queryVO);

					}

					LOGGER.debug("test cases to be deleted : " + caseIdCsv);
					TestCaseFactory.bulkDeleteTestCases(session, caseIdCsv.toString(), userPK, projectId);
				}
			} catch (AuthorizationFailedException ex) {
				// The message names the entity label and item of the last check attempted, which
				// is the refused one.
				String msg = ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_DELETE_NODE;
				msg = String.format(msg, obsoleteItemEntityLabel, obsoleteItem);

				throw new AuthorizationFailedException(msg, ex);
			} catch (StestException ex) {
				LOGGER.error("Stest Exception occured");
				throw ex;
			} catch (Throwable th) {
				LOGGER.error("Stest System Exception occured");
				throw new StestSystemException(th);
			}

		} catch (StestException se) {
			LOGGER.error("Stest Exception occured");
			// The status is marked failed, but the exception is rethrown, so callers see the
			// exception and not this status.
			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
			throw se;
		} catch (Throwable th) {
			LOGGER.error("Stest System Exception occured");
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleRollbackToBaseline");
		}
		return statusVO;
	}

	// User Defined Restore methods
	private List getBlDirectoryTree(Session session, TestCaseBaseline tcaseBaseline) {
		// Builds the baseline's nested tree of FolderVOs and TestCaseDetailsCrudVOs keyed by node
		// path, for use as the source of a rollback.
		List baselineTree = null;

		BLTestCaseFolder blTcaseSet = tcaseBaseline.getBlTestCaseSet();

		BLTestCasePathMap blPathMap = blTcaseSet.getPathMap();
		String path = blPathMap.getPath();

		// Rows are [0 folderId, 1 folderName, 2 caseId, 3 versionId, 4 caseName, 5 casePk, 6
		// parentFolderId, 7 sequence, 9 nodePath], ordered by level so parents come first.
		List<Object[]> children = TestCaseBaselineFactory.findAllBaselineChildrenOrderedByLevel(session, path);

		TestCaseServiceBeanImpl testCaseServiceBeanImpl = new TestCaseServiceBeanImpl();
		int noOfChildren = children.size();
		Object[] row = null;
		Object folderPKOb = null;
		Long folderId = null;
		Object tcasePKOb = null;
		Long parentFolderPK = null;

		Long tcaseVersionPK = null;
		Long casePK = null;

		String nodePath = null;

		// nodeMap maps path to node, and pathList keeps the row order, so formTree meets every
		// parent path before its children.
		HashMap nodeMap = new HashMap();
		List pathList = new ArrayList();
		FolderVO folderVO = null;
		TestCaseDetailsCrudVO tcaseVO = null;
		Integer sequence = null;
		String folderName = null;
		String testCaseName = null;
		String caseIdStr = null;

		for (int i = 0; i < noOfChildren; i++) {
			// Column 9 is read before the null checks, so every row must carry a node path.
			row = children.get(i);
			folderPKOb = row[0];

			tcasePKOb = row[5];

			nodePath = row[9].toString();

			if (folderPKOb != null || tcasePKOb != null) {
				parentFolderPK = (row[6] != null) ? new Long(row[6].toString()) : blTcaseSet.getId();
				sequence = new Integer(row[7].toString());

				pathList.add(nodePath);

				if (folderPKOb != null) {
					LOGGER.debug("is a folder " + folderPKOb);
					folderId = new Long(folderPKOb.toString());
					folderName = (String) row[1];

					folderVO = testCaseServiceBeanImpl.getVO(folderId, folderName, null);

					nodeMap.put(nodePath, folderVO);
				} else {
					tcaseVersionPK = new Long(row[3].toString());
					testCaseName = row[4].toString();
					casePK = new Long(row[5].toString());
					caseIdStr = row[2].toString();

					tcaseVO = new TestCaseDetailsCrudVO();
					tcaseVO.setVersionId(tcaseVersionPK);
					tcaseVO.setName(testCaseName);
					tcaseVO.setId(casePK);
					tcaseVO.setCaseId(caseIdStr);
					nodeMap.put(nodePath, tcaseVO);

					LOGGER.debug("is a test case " + testCaseName);
				}

			}
		}

		baselineTree = formTree(nodeMap, pathList);
		LOGGER.debug("baselineTree# : " + baselineTree);

		return baselineTree;
	}

	/**
	 * Nests nodes by path. A path with at most one "/" is a top-level node and gets its node path
	 * set. A deeper path is added to the children of the node at the path minus its last segment,
	 * which must be a FolderVO already in nodeMap.
	 */
	private List formTree(HashMap nodeMap, List pathList) {
		List baselineTree = new ArrayList();

		Iterator itr = pathList.iterator();
		Object nodeOb = null;
		FolderVO folderVO = null;
		TestCaseDetailsCrudVO tcaseVO = null;
		Collection children = null;
		String path = null;
		String parentNodePath = null;
		String pathWithoutSeparator = null;
		
		while (itr.hasNext()) {
			path = (String) itr.next();

			int length = path.length();
			pathWithoutSeparator = path.replaceAll("/", "");
			// The level is the number of "/" characters. "BL77/9001" is level 1 and top level,
			// while "BL77/9001/9002" is level 2 and becomes a child of "BL77/9001".
			int level = length - pathWithoutSeparator.length();
			nodeOb = nodeMap.get(path);
			LOGGER.debug(">>>>>>>>>>>>>> Adding PATH " + path + " - " + nodeOb);
			if (level > 1) {
				parentNodePath = path.substring(0, path.lastIndexOf("/"));
				folderVO = (FolderVO) nodeMap.get(parentNodePath);
				LOGGER.debug("parentNodePath " + parentNodePath + " - " + folderVO);
				if (folderVO.getChildren() == null) {
					folderVO.setChildren(new ArrayList());
				}
				children = folderVO.getChildren();
				children.add(nodeOb);
				LOGGER.debug(">>>>>>>>>>>>>> Adding Child path " + path + " - " + nodeOb);
				continue;
			} else {

				if (nodeOb instanceof FolderVO) {
					folderVO = (FolderVO) nodeOb;
					folderVO.setNodePath(path);
					baselineTree.add(folderVO);
				} else {
					tcaseVO = (TestCaseDetailsCrudVO) nodeOb;
					tcaseVO.setNodePath(path);
					baselineTree.add(tcaseVO);
				}

			}
		}

		return baselineTree;
	}

	/**
	 * Describes the set's current content as two maps in a two-element array. Slot 0 maps folder
	 * name paths such as "Login/Valid" to folder ids, and slot 1 maps case ids to version ids.
	 * saveToTestCaseSet then matches baseline nodes against these maps by name path and case id.
	 */
	private Object[] getTestCaseDirectoryTree(Session session, Long folderId, Long userPK) {
		Object[] testCaseTreeDetails = new Object[2];

		HashMap<String, Long> folderNamePathToIdMap = new HashMap<String, Long>();
		HashMap<String, Long> tcaseIdToVersionMap = new HashMap<String, Long>();

		testCaseTreeDetails[0] = folderNamePathToIdMap;
		testCaseTreeDetails[1] = tcaseIdToVersionMap;

		TestCaseFolder folder = TestCaseFolderFactory.findByPrimaryKey(session, folderId);
		String path = folder.getPathMap().getPath();

		// Rows are [0 folderId, 1 folderName, 2 caseId, 3 versionId, 4 caseName, 5 nodePath], and
		// parents must come before children for the name paths to chain.
		List<Object[]> results = TestCaseFactory.findAllFoldersAndTestsInSet(session, folderId, path, userPK);

		// Maps a folder's id path to its name path, so a child can extend its parent's name path.
		HashMap<String, String> folderPathMap = new HashMap<String, String>();

		if (results != null && !results.isEmpty()) {

			LOGGER.debug("No of Nodes in tree:" + results.size());

			Iterator<Object[]> itr = results.iterator();

			Object[] row = null;
			String caseId = null;
			Long caseVersionId = null;
			String name = null;
			String nodePath = null;

			String namePath = null;
			String parentPath = null;

			while (itr.hasNext()) {
				row = itr.next();

				folderId = (row[0] != null) ? new Long(row[0].toString()) : null;
				name = (folderId != null) ? (String) row[1] : (String) row[4];

				nodePath = (String) row[5];
				parentPath = nodePath.substring(0, nodePath.lastIndexOf("/"));

				namePath = folderPathMap.get(parentPath);
				// A row whose parent has no name path yet starts a new one with its own name.
				// Folder "Login" at ".../230" becomes "Login", and its child "Valid" at
				// ".../230/231" becomes "Login/Valid".
				namePath = (namePath == null || "".equals(namePath.trim())) ? name : (namePath + "/" + name);

				if (folderId != null) {
					folderPathMap.put(nodePath, namePath);
					folderNamePathToIdMap.put(namePath, folderId);
				} else {
					caseId = (String) row[2];
					LOGGER.debug("caseId:" + caseId);
					caseVersionId = new Long(row[3].toString());
					tcaseIdToVersionMap.put(caseId, caseVersionId);
				}
			}

		}
		LOGGER.debug("folderNamePathToIdMap:" + folderNamePathToIdMap);
		LOGGER.debug("tcaseIdToVersionMap:" + tcaseIdToVersionMap);

		return testCaseTreeDetails;
	}

	/**
	 * Writes one level of the baseline tree into the live set under parentId, then calls itself
	 * for each folder's children. Matched entries are removed from the two maps of
	 * folderTreeDetails, so after the outer call only nodes the baseline does not hold remain in
	 * them.
	 */
	private void saveToTestCaseSet(Session session, TenantVO tenantVO, Object[] folderTreeDetails, List baselineTreeDetails, int startSequence,
			String parentNamePath, ProjectUserDetailsVO userDetails, Long parentId) throws Exception {
		TestCaseServiceBeanImpl testCaseServiceBeanImpl = new TestCaseServiceBeanImpl();

		LOGGER.debug("Recursion ------------- parentNamePath :" + parentNamePath);

		Long createdFolderPK = null;

		Object nodeVO = null;
		Integer sequence = null;
		TestCaseVO testCaseVO = null;
		TestCaseDetailsCrudVO tcaseVO = null;
		String name = null;
		String caseId = null;
		FolderCrudVO folderCrudVO = null;
		FolderVO folderVO = null;

		String namePath = null;

		Long caseVersionId = null;
		CheckOutParamsVO params = null;

		boolean update = false;
		ALMStatusVO statusVO = null;

		String userId = userDetails.getUserId();
		String roleIdCsv = userDetails.getRoleIdCsv();
		String groupIdCsv = userDetails.getGroupIdCsv();
		Long projectId = userDetails.getProjectId();
		Long userPk = userDetails.getUserPK();

		int size = baselineTreeDetails.size();
		for (int i = 0; i < size; i++) {
			LOGGER.debug("Iteration begins------------- parentNamePath :" + parentNamePath);

			nodeVO = baselineTreeDetails.get(i);

			// Nodes are renumbered from startSequence + 1 by their position. With startSequence 0,
			// the third node gets sequence 3.
			sequence = new Integer(startSequence + i + 1);
			LOGGER.debug("sequence in saveToTestCaseSet " + sequence);

			if (nodeVO instanceof TestCaseDetailsCrudVO) {
				tcaseVO = (TestCaseDetailsCrudVO) nodeVO;
				namePath = (parentNamePath != null && !"".equals(parentNamePath.trim())) ? (parentNamePath
						+ "/" + tcaseVO.getName()) : tcaseVO.getName();
			} else {
				folderVO = (FolderVO) nodeVO;
				namePath = (parentNamePath != null && !"".equals(parentNamePath.trim())) ? (parentNamePath
						+ "/" + folderVO.getName()) : folderVO.getName();

			}

			LOGGER.debug("namePath:" + namePath);

			if (nodeVO instanceof TestCaseDetailsCrudVO) {

				if (tcaseVO != null) {
					name = tcaseVO.getName();
				}

				HashMap<String, Long> tcaseIdToVersionMap = (HashMap<String, Long>) folderTreeDetails[1];

				if (tcaseVO != null) {
					caseId = tcaseVO.getCaseId();
				}

				LOGGER.debug("from bl tree - caseId:" + caseId + "; + case Name :" + name);
				params = new CheckOutParamsVO();
				params.setProjectId(projectId);
				params.setRoleIdCsv(roleIdCsv);
				params.setGroupIdCsv(groupIdCsv);
				params.setUserId(userId);
				Long[] roleIds = StestUtilities.convertToLong(roleIdCsv);
				params.setRoleIds(roleIds);

				// A baseline case without a case id is skipped.
				if (caseId != null && !"".equals(caseId)) {
					// A case id missing from the current map means the case is no longer in the
					// live set, so it is restored as an added case. Otherwise it is rolled back
					// from its current version.
					if (!tcaseIdToVersionMap.containsKey(caseId)) {
						LOGGER.debug("Adding test case :" + caseId);
						testCaseVO = addTestCaseOrRestoreVersion(session, tenantVO, tcaseVO, params, true, userDetails, parentId, sequence, userPk);

					} else {
						caseVersionId = tcaseIdToVersionMap.get(caseId);
						LOGGER.debug("Restoring test case :" + caseId + "current versio id:" + caseVersionId);
						params.setVersionId(caseVersionId);
						testCaseVO = addTestCaseOrRestoreVersion(session, tenantVO, tcaseVO, params, false, userDetails, parentId, sequence, userPk);
					}
					// Removing the id marks the case as kept, so the rollback's delete pass leaves
					// it alone.
					tcaseIdToVersionMap.remove(caseId);

					update = true;
				}

				if (testCaseVO != null) {
					caseId = testCaseVO.getCaseId();
					caseVersionId = testCaseVO.getVersionId();
				}
				createdFolderPK = null;
			} else {
				folderVO = (FolderVO) nodeVO;
				folderCrudVO = new FolderCrudVO();
				folderCrudVO.setUserId(userId);
				folderCrudVO.setParentDirId(parentId);
				folderCrudVO.setProjectId(projectId);
				name = folderVO.getName();
				folderCrudVO.setName(name);
				folderCrudVO.setRoleIdCsv(roleIdCsv);
				folderCrudVO.setGroupIdCsv(groupIdCsv);
				folderCrudVO.setSequence(sequence);
				folderCrudVO.setFolderType("TCASE-FOLDER-TYPE-FOLDER");

				HashMap<String, Long> folderNamePathToIdMap = (HashMap<String, Long>) folderTreeDetails[0];

				// Folders are matched by name path, so a renamed or moved live folder counts as a
				// new folder and the old one is later deleted.
				Long existingNodeId = folderNamePathToIdMap.get(namePath);
				LOGGER.debug("Checking for existing:" + namePath + "; existingNodeId:" + existingNodeId);

				update = (existingNodeId == null) ? false : true;

				if (update) {
					folderCrudVO.setFolderId(existingNodeId);
					folderNamePathToIdMap.remove(namePath);
				}

				try {
					// An unmatched folder is created. A matched one goes through
					// handleRenameFolder with the same name, parent and sequence, which moves it
					// into place.
					if (!update) {
						LOGGER.debug("adding folder :" + folderCrudVO.getName());
						statusVO = testCaseServiceBeanImpl.handleAddFolder(session, tenantVO, folderCrudVO);
					} else {
						LOGGER.debug("updating folder :" + folderCrudVO.getName());
						statusVO = testCaseServiceBeanImpl.handleRenameFolder(session, tenantVO, folderCrudVO);
					}

					// A failed status aborts the restore with its message.
					if (!statusVO.isSuccessful()) {
						ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), "System Error Occurred. Please contact Administrator.");
					}

					// The entity id in the status becomes the parent for this folder's children.
					createdFolderPK = new Long(statusVO.getEntityId());
				} catch (FolderNameExistsException ex) {
					String msg = String.format(ALMApplicationProperties.REQ_DOCIMPORT_DUPLICATE_FOLDER_NAME_ERROR_MSG, namePath);
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "System Error Occurred. Please contact Administrator.");
				}

			}

			LOGGER.debug("createdFolderPK" + createdFolderPK);
			LOGGER.debug("caseId" + caseId);

			// The children are copied into a new list before the recursion starts, and an empty
			// list is not recursed into.
			if (nodeVO instanceof FolderVO && folderVO != null && folderVO.getChildren() != null) {
				List children = new ArrayList();
				StestUtilities.throwErrorIfNull(children, "children");
				children.addAll(folderVO.getChildren());

				if (!children.isEmpty()) {
					LOGGER.debug("Processing children of " + createdFolderPK);
					saveToTestCaseSet(session, tenantVO, folderTreeDetails, children, 0, namePath, userDetails, createdFolderPK);
				}

			}

		}
	}

	/**
	 * Restores a deleted test case or rolls an existing one back to the version held in the baseline,
	 * and moves it under the given folder.
	 */
	private TestCaseVO addTestCaseOrRestoreVersion(Session session, TenantVO tenantVO, TestCaseDetailsCrudVO tcaseVO, CheckOutParamsVO params,
			boolean isAddTestCase, ProjectUserDetailsVO userDetails, Long parentId, Integer seqNoOfReqToBeAdded, Long userPK) throws StestException {
		TestCaseServiceBeanImpl testCaseServiceBeanImpl = new TestCaseServiceBeanImpl();

		TestCaseVO testCaseVO = new TestCaseVO();

		String caseId = null;
		Long tcaseVersionId = null;

		TestCaseVersion uncommittedVersion = null;
		TestCaseVersion workingVersion = null;

		Long workingVersionId = null;

		String locked = null;
		AppUser lockedBy = null;

		String userId = null;

		try {
			String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
			LOGGER.debug("addTestCaseOrRestoreVersion ; " + isAddTestCase);

			caseId = tcaseVO.getCaseId();

			// The case must exist in the project, including when it is deleted, and it must have a
			// working version.
			TestCase tcase = TestCaseFactory.findByCaseId(session, caseId, params.getProjectId());
			PathMap pathMap = null;

			workingVersion = tcase.getWorkingVersion();
			uncommittedVersion = tcase.getUncommittedVersion();
			workingVersionId = workingVersion.getId();

			locked = tcase.getLocked();
			lockedBy = tcase.getLockedBy();
			tcaseVersionId = tcaseVO.getVersionId();
			
			userId = params.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

			LOGGER.debug("tcase locked " + locked + " userId " + userId);
			boolean doRestore = false;
			boolean isLocked = false;
			boolean validateRestore = false;
			boolean lockedByMe = false;

			// A case locked by the current user has its checkout undone first, and the restore is
			// then validated. A lock by someone else is handled below.
			if ("Y".equals(locked)) {
				isLocked = true;
				if (lockedBy.getId().longValue() == userPK.longValue()) {
					validateRestore = true;
					lockedByMe = true;

					CheckOutParamsVO undoCheckOutParams = new CheckOutParamsVO();
					undoCheckOutParams.setUserId(userId);
					undoCheckOutParams.setVersionId(tcase.getUncommittedVersion().getId());
					String[] versionIdsArray = { tcase.getUncommittedVersion().getId().toString() };
					undoCheckOutParams.setVersionIdsArray(versionIdsArray);

					testCaseServiceBeanImpl.handleUndoCheckOut(session, undoCheckOutParams, tenantVO);
				}
			}

			LOGGER.debug("isLOcked " + isLocked);

			// For a case being added back, its delete flag is cleared. A restore runs only when
			// the working version differs from the baseline's version or the case was locked.
			if (isAddTestCase) {
				LOGGER.debug("Adding test case : " + caseId + "was deleted");
				if (tcase != null) {
					tcase.setDeleteFlag("N");
					LOGGER.debug("working version :" + workingVersionId.longValue() + " test case version in baseline : " + tcaseVersionId);
					// Example: working version 501 against baseline version 498 triggers a
					// restore. Equal ids on an unlocked case mean the case is only undeleted and
					// moved.
					if (workingVersionId.longValue() != tcaseVersionId.longValue() || isLocked) {

						if (isLocked) {
							validateRestore = true;
							if (uncommittedVersion != null) {
								uncommittedVersion.setDeleteFlag("Y");
								tcase.setUncommittedVersion(null);
							}
						}

						// For re-added cases the current version passed to the restore is the
						// working version. The caller sets it for rolled-back cases.
						params.setVersionId(workingVersionId);

						doRestore = true;
					}
				}
			} else {

				// Rolling back a case locked by another user throws ERR_REQ_TC_002 and names who
				// holds the lock. A case locked by the current user is always restored after its
				// uncommitted version is marked deleted.
				if (isLocked) {

					if (lockedByMe) {

						doRestore = true;
						if (uncommittedVersion != null) {
							uncommittedVersion.setDeleteFlag("Y");
							tcase.setUncommittedVersion(null);
						}

					} else {
						LOGGER.debug("Locked by others detected while rollback " + caseId);
						String msg = String.format(ALMApplicationProperties.ENTITY_ID_ALREADY_CHECKED_OUT, entityTypeLabel, caseId, lockedBy.getName(),
								lockedBy.getUserId());

						ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_002");
					}
				} else {
					if (workingVersionId.longValue() != tcaseVersionId.longValue()) {
						LOGGER.debug("  restore --" + workingVersion.getId() + " to :" + tcaseVersionId);
						doRestore = true;
					}
				}
			}

			LOGGER.debug("doRestore " + doRestore);

			if (doRestore) {
				LOGGER.debug("lockedByMe " + lockedByMe + " delete flag " + tcase.getDeleteFlag() + "working version id:" + params.getVersionId());

				params.setValidateRestore(validateRestore);
				// Only when a restore ran does the returned VO carry the case id and new version
				// id. Otherwise both stay null.
				ALMStatusVO statusVO = testCaseServiceBeanImpl.handleRestoreTestCaseVersion(session, tenantVO, tcaseVersionId, params);
				testCaseVO.setVersionId(statusVO.getVersionId());
				testCaseVO.setCaseId(caseId);

			}

			if (isAddTestCase) {
				tcase.setDeleteFlag("N");
			}

			Folder folder = FolderFactory.findByPrimaryKey(session, parentId);
			String parentPath = folder.getPathMap().getPath();

			Long casePk = tcase.getId();

			// The case's path is the parent folder's path plus the case primary key. For example
			// "TC5/101/230" and case 900 give "TC5/101/230/900".
			String path = StestUtilities.stringConcat(parentPath, "/", casePk.toString());

			// An existing path map for that path is reused, and a new one is created only when
			// none exists.
			Long pathId = PathMapFactory.findByPath(session, path);

			if (pathId == null) {
				LOGGER.debug("pathId  null");
				pathMap = ReqAndTestCaseServiceUtilities.createPathMap(session, parentPath, casePk);
				tcase.setPathMap(pathMap);
			} else {
				LOGGER.debug("pathId :" + pathId);
				pathMap = PathMapFactory.findByPrimaryKey(session, pathId);
				tcase.setPathMap(pathMap);
			}

			TestCaseFolder testCaseFolder = TestCaseFolderFactory.findByPrimaryKey(session, parentId);

			LOGGER.debug("add or restore tcase version sequnce " + seqNoOfReqToBeAdded);
			// The case takes the sequence given by the caller and is put in the parent folder,
			// which places it at its baseline position.
			tcase.setSequence(seqNoOfReqToBeAdded);
			tcase.setFolder(testCaseFolder);
			session.update(tcase);

		} catch (StestException ex) {

			throw ex;
		} catch (Throwable e) {
			LOGGER.error("Exception occured");
			throw new StestSystemException(e);
		} finally {

			StestLogger.endMethodInstrument(this.getClass().getName(), "addTestCaseOrRestoreVersion");

		}

		return testCaseVO;
	}

	/**
	 * Compares two baselines of the same project side by side and returns two aligned item lists.
	 * Each list is built by getBLTestCasesOrderByHierarchyNumberForTreeCompare and paired by
	 * compareTreeData.
	 */
	protected TestCaseComparisonResultVO handleCompareBaselineTrees(Session session, EntityComparisonVO entityComparisonVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCompareBaselineTrees");

		TestCaseComparisonResultVO comparisonResultVO = null;

		try {

			Long firstBaselineId = entityComparisonVO.getFirstBaselineId();
			Long secondBaselineId = entityComparisonVO.getSecondBaselineId();

			LOGGER.debug("firstBaselineId: " + firstBaselineId);
			LOGGER.debug("secondBaselineId: " + secondBaselineId);

			RequirementQueryVO queryVO = null;

			queryVO = entityComparisonVO.getReqQueryVO();

			TestCaseBaseline firstBaseline = TestCaseBaselineFactory.findByPrimaryKey(session, firstBaselineId);
			TestCaseBaseline secondBaseline = TestCaseBaselineFactory.findByPrimaryKey(session, secondBaselineId);

			// Find out which is the olderbaseline

			boolean isFirstBLOlder = firstBaseline.getCreatedOn().before(secondBaseline.getCreatedOn());
			LOGGER.debug("isFirstBLOlder: " + isFirstBLOlder);
			TestCaseBaseline leftBaseline = null;
			TestCaseBaseline rightBaseline = null;

			// The older baseline by creation time goes on the left. Equal times put the second
			// baseline on the left because before() is false.
			if (isFirstBLOlder) {
				leftBaseline = firstBaseline;
				rightBaseline = secondBaseline;
			} else {
				leftBaseline = secondBaseline;
				rightBaseline = firstBaseline;
			}

			LOGGER.debug("leftBaselineId: " + leftBaseline.getId());
			LOGGER.debug("rightBaselineId: " + rightBaseline.getId());

			// Get the left baseline tree detail for comparison
			List leftBaselineTreeDetails = getBLTestCasesOrderByHierarchyNumberForTreeCompare(session, leftBaseline);

			// Get the right baseline tree detail for comparison

			List rightBaselineTreeDetails = getBLTestCasesOrderByHierarchyNumberForTreeCompare(session, rightBaseline);

			// The tree data is fetched for both baseline. Do the comparision of the data here.
			comparisonResultVO = compareTreeData(session, leftBaselineTreeDetails, rightBaselineTreeDetails, queryVO.getProjectId());

		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {

			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCompareBaselineTrees");
		}
		return comparisonResultVO;
	}

	/**
	 * Compares a baseline, shown on the left, with the live tree of a set, shown on the right. The
	 * set must not be deleted and the user needs read permission on it. A refused read is turned
	 * into a StestException with the read-not-authorised message.
	 */
	protected TestCaseComparisonResultVO handleCompareBaselineTreeWithCurrentTests(Session session, EntityComparisonVO entityComparisonVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCompareBaselineTreeWithCurrentTests");

		TestCaseComparisonResultVO comparisonResultVO = new TestCaseComparisonResultVO();
		try {

			TestCaseServiceBeanImpl testCaseServiceBeanImpl = new TestCaseServiceBeanImpl();
			Long baselineId = entityComparisonVO.getFirstBaselineId();
			Long setId = entityComparisonVO.getSetId();

			LOGGER.debug("BaselineId: " + baselineId);
			LOGGER.debug("setId: " + setId);

			RequirementQueryVO queryVO = null;

			queryVO = entityComparisonVO.getReqQueryVO();

			// Authorization for the test case set
			TestCaseFolder testCaseFolder = TestCaseFolderFactory.findByPrimaryKey(session, setId);

			// A deleted set is refused before any tree is loaded.
			if (testCaseFolder.getDeleteFlag().equals("Y")) {
				String msg = ALMApplicationProperties.COMPARE_BL_TREE_REQUIREMENT_SET_DELETED;
				msg = String.format(msg, "Set");

				throw new StestException(msg);
			}

			RbacFolderTreeHandler.authorizeReadAction(session, "ENTITY_TYPE_TESTCASE_FOLDER", testCaseFolder.getPathMap().getId(),
					testCaseFolder.getPathMap().getPath(), queryVO);

			TestCaseBaseline baseline = TestCaseBaselineFactory.findByPrimaryKey(session, baselineId);
			// Get the baseline tree detail for comparison
			List leftBaselineTreeDetails = getBLTestCasesOrderByHierarchyNumberForTreeCompare(session, baseline);

			// Get the working test case tree detail for comparison

			List rightTestCasesTreeDetails = testCaseServiceBeanImpl.getTestCasesOrderByHierarchyNumberForTreeCompare(session, testCaseFolder, queryVO);

			// Compare the baseline tree with the working tree
			comparisonResultVO = compareTreeData(session, leftBaselineTreeDetails, rightTestCasesTreeDetails, queryVO.getProjectId());

		} catch (AuthorizationFailedException afEx) {
			LOGGER.printStackTrace(afEx);
			String msg = ALMApplicationProperties.READ_ACTION_NOT_AUTHORIZED;
			msg = String.format(msg, "Set");
			throw new StestException(msg);
		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			throw ex;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {

			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCompareBaselineTreeWithCurrentTests");
		}
		return comparisonResultVO;
	}

	/*
	 * Builds the compare items of a baseline tree, sorted by hierarchy number.
	 */
	private List getBLTestCasesOrderByHierarchyNumberForTreeCompare(Session session, TestCaseBaseline tcaseBaseline) {
		// Produces flat compare items with hierarchy numbers. The set's root item is used only as
		// the parent of top-level items and is not added to the result.
		StestLogger.startMethodInstrument(this.getClass().getName(), "getBLTestCasesOrderByHierarchyNumberForTreeCompare");
		List data = new ArrayList();

		try {

			BLTestCaseFolder setEntity = tcaseBaseline.getBlTestCaseSet();

			BLTestCasePathMap blPathMap = setEntity.getPathMap();
			String path = blPathMap.getPath();

			List<Object[]> results = TestCaseBaselineFactory.findAllBaselineChildrenOrderedByLevelForCompare(session, path);

			TestCaseServiceBeanImpl testCaseServiceBeanImpl = new TestCaseServiceBeanImpl();
			Set<Long> folderIds = new HashSet<Long>();

			TestCaseCompareItemVO testCaseCompareItemVO = null;

			// The root has no hierarchy number, so its direct children are numbered by their
			// sequence alone.
			TestCaseCompareItemVO setCompareItemVO = new TestCaseCompareItemVO();
			setCompareItemVO.setId(setEntity.getId().toString());
			setCompareItemVO.setText(setEntity.getName());
			setCompareItemVO.setCustomNodeType("folder");
			setCompareItemVO.setFolderType("TCASE-FOLDER-TYPE-SET");
			setCompareItemVO.setSequenceNo(setEntity.getSequence().toString());

			// pathVOMap maps node path to item and is used to find each row's parent. Parents must
			// therefore be processed before their children.
			HashMap pathVOMap = new HashMap();
			HashMap finalResultsMap = new HashMap();

			pathVOMap.put(setEntity.getPathMap().getPath(), setCompareItemVO);

			String hierarchyNo = null;
			String parentHierarchyNo = null;

			if (results != null && !results.isEmpty()) {

				LOGGER.debug("Results: " + results);

				Object[] row = null;
				Long folderId = null;
				String folderName = null;
				// Fetching testcase fields
				String caseId = null;
				Long versionId = null;
				String versionNo = null;
				String caseName = null;
				String testType = null;
				String runMode = null;

				String folderType = null;
				Integer sequence = null;
				String nodePath = null;

				Object folderIdOb = null;

				Object caseIdOb = null;

				int size = results.size();

				List firstLevelChildren = null;
				FolderVO folderVO = null;

				TestCaseDetailsCrudVO testCaseDetailsCrudVO = null;

				for (int i = 0; i < size; i++) {
					testCaseCompareItemVO = new TestCaseCompareItemVO();
					folderIdOb = null;
					row = results.get(i);
					LOGGER.debug("row(" + i + "):" + row);
					// Rows are [0 folderId, 1 folderName, 2 caseId, 3 versionId, 4 versionNo, 5
					// caseName, 6 folderType, 7 sequence, 8 nodePath, 10 testType, 11 runMode].
					folderIdOb = row[0];
					caseIdOb = row[2];

					if (folderIdOb != null) {
						LOGGER.debug("is a folder " + folderIdOb);
						folderId = new Long(folderIdOb.toString());

						if (folderIds == null || folderIds.add(folderId)) {
							folderName = (String) row[1];
							sequence = (Integer) row[7];

							folderVO = testCaseServiceBeanImpl.getVO(folderId, folderName, sequence);
							nodePath = (String) row[8];
							folderVO.setNodePath(nodePath);

							folderType = (String) row[6];

							folderVO.setFolderType(folderType);

							testCaseCompareItemVO.setId(folderVO.getId());
							testCaseCompareItemVO.setNodePath(nodePath);
							testCaseCompareItemVO.setText(folderVO.getName());
							testCaseCompareItemVO.setCustomNodeType("folder");
							testCaseCompareItemVO.setFolderType(folderType);
							testCaseCompareItemVO.setSequenceNo(folderVO.getSequence().toString());

							String parentFolderPath = nodePath.substring(0, nodePath.lastIndexOf("/"));
							LOGGER.debug("parentFolderPath: " + parentFolderPath);

							TestCaseCompareItemVO parentCompareItemVO = (TestCaseCompareItemVO) pathVOMap.get(parentFolderPath);
							parentHierarchyNo = parentCompareItemVO.getHierarchyNo();

							LOGGER.debug("Parent Folder Hierarchy No: " + parentHierarchyNo);

							// The hierarchy number is the parent's number, ".", and own sequence.
							// Folder sequence 2 under the root gives "2", and case sequence 3 in
							// it gives "2.3".
							hierarchyNo = (parentHierarchyNo != null) ? parentHierarchyNo + "." + folderVO.getSequence().toString() : folderVO.getSequence()
									.toString();

							LOGGER.debug("Folder Hierarchy No: " + hierarchyNo);

							testCaseCompareItemVO.setHierarchyNo(hierarchyNo);
							testCaseCompareItemVO.setParentItemId(parentCompareItemVO.getId());

							pathVOMap.put(nodePath, testCaseCompareItemVO);

							LOGGER.debug("Adding folder item: " + testCaseCompareItemVO.getText() + " hierarchyNo: " + testCaseCompareItemVO.getHierarchyNo());
							data.add(testCaseCompareItemVO);

							finalResultsMap.put(nodePath, testCaseCompareItemVO);

						}
					} else if (caseIdOb != null) {

						caseId = (String) caseIdOb;
						nodePath = (String) row[8];

						LOGGER.debug("is a test item" + caseId);

						// A case path already added is skipped, so each case node appears once.
						if (pathVOMap.get(nodePath) != null && finalResultsMap.get(nodePath) != null) {
							continue;
						} else {

							LOGGER.debug("is a test");

							versionId = new Long(row[3].toString());
							versionNo = (String) row[4];
							caseName = (String) row[5];

							sequence = (Integer) row[7];

							testType = (String) row[10];
							runMode = (String) row[11];

							// The run mode is passed where getMinimalDetailsForTestCase expects
							// the case type, and the test type in the type slot.
							testCaseDetailsCrudVO = testCaseServiceBeanImpl.getMinimalDetailsForTestCase(caseId, versionId, versionNo, caseName, runMode, null,
									null, testType, sequence, null);

							testCaseDetailsCrudVO.setNodePath(nodePath);

							testCaseCompareItemVO.setId(testCaseDetailsCrudVO.getCaseId());
							testCaseCompareItemVO.setNodePath(nodePath);
							testCaseCompareItemVO.setText(testCaseDetailsCrudVO.getName());
							testCaseCompareItemVO.setCustomNodeType("testcase");
							testCaseCompareItemVO.setSequenceNo(testCaseDetailsCrudVO.getSequence().toString());
							testCaseCompareItemVO.setVersionNo(testCaseDetailsCrudVO.getVersionNo());
							testCaseCompareItemVO.setCaseId(testCaseDetailsCrudVO.getCaseId());
							testCaseCompareItemVO.setTCaseVersionId(versionId.toString());
							testCaseCompareItemVO.setTestType(testType);

							String parentFolderPath = nodePath.substring(0, nodePath.lastIndexOf("/"));

							LOGGER.debug("parentFolderPath: " + parentFolderPath);

							TestCaseCompareItemVO parentCompareItemVO = (TestCaseCompareItemVO) pathVOMap.get(parentFolderPath);
							parentHierarchyNo = parentCompareItemVO.getHierarchyNo();

							LOGGER.debug("Parent Folder Hierarchy No: " + parentHierarchyNo);

							hierarchyNo = (parentHierarchyNo != null) ? parentHierarchyNo + "." + testCaseDetailsCrudVO.getSequence().toString()
									: testCaseDetailsCrudVO.getSequence().toString();

							LOGGER.debug("Case Hierarchy No: " + hierarchyNo);

							testCaseCompareItemVO.setHierarchyNo(hierarchyNo);
							testCaseCompareItemVO.setParentItemId(parentCompareItemVO.getId());

							pathVOMap.put(nodePath, testCaseCompareItemVO);

							LOGGER.debug("Adding test item: " + testCaseCompareItemVO.getText());
							data.add(testCaseCompareItemVO);

							finalResultsMap.put(nodePath, testCaseCompareItemVO);

						}
					}

				}

				LOGGER.debug("Before Sort: ");

				for (Iterator iterator = data.iterator(); iterator.hasNext();) {
					TestCaseCompareItemVO compareItemVO = (TestCaseCompareItemVO) iterator.next();
					LOGGER.debug(compareItemVO.getHierarchyNo());

				}

				// The items are sorted by TestCaseCompareItemVO's own ordering, which
				// compareTreeData also uses to align rows.
				Collections.sort(data);

				LOGGER.debug("After Sort: ");

				for (Iterator iterator = data.iterator(); iterator.hasNext();) {
					TestCaseCompareItemVO compareItemVO = (TestCaseCompareItemVO) iterator.next();
					LOGGER.debug(compareItemVO.getHierarchyNo());

				}
			}
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {

			StestLogger.endMethodInstrument(this.getClass().getName(), "getBLTestCasesOrderByHierarchyNumberForTreeCompare");
		}
		return data;
	}

	/*
	 * Function to compare two test case trees
	 */
	private TestCaseComparisonResultVO compareTreeData(Session session, List leftTreeData, List rightTreeData, Long projectId) {

		// Walks both sorted lists with two cursors and produces two lists of equal length in which
		// row i on the left and on the right describe the same position. Matching rows are white
		// "no change" or yellow "change". An item found only on the left is red "missing", and
		// only on the right is green "new". Each unmatched item is paired with a grey "blank"
		// placeholder on the other side.
		TestCaseComparisonResultVO comparisonResultVO = new TestCaseComparisonResultVO();
		String leftPath = null;
		String rightPath = null;

		int leftTreeDataItemsSize = leftTreeData.size();
		int rightTreeDataItemsSize = rightTreeData.size();
		LOGGER.debug("leftTreeDataItemsSize: " + leftTreeDataItemsSize);
		LOGGER.debug("rightTreeDataItemsSize: " + rightTreeDataItemsSize);

		TestCaseCompareItemVO leftTestCaseCompareItemVO = null;
		TestCaseCompareItemVO rightTestCaseCompareItemVO = null;

		// These output lists always grow in pairs through updateDataLists or paired adds, so their
		// sizes stay equal.
		List<TestCaseCompareItemVO> comparedLeftTreeData = new ArrayList<TestCaseCompareItemVO>();
		List<TestCaseCompareItemVO> comparedRightTreeData = new ArrayList<TestCaseCompareItemVO>();

		int leftCount = 0;
		int rightCount = 0;

		// Initializations
		TestCaseCompareItemVO dummyCompareItemVO = new TestCaseCompareItemVO();
		dummyCompareItemVO.setChangeIndicator("grey");
		dummyCompareItemVO.setComparisonResult("blank");

		// Each map links a parent id on one side to the parent id that column uses on the other
		// side. This lets a placeholder row take the counterpart's parent.
		Map leftParentIdsMap = new HashMap();
		Map rightParentIdsMap = new HashMap();
		String leftParentId = "";
		String rightParentId = "";

		// Placeholder ids are "LNULL_" or "RNULL_" with a running number, giving "LNULL_1",
		// "LNULL_2" and so on for each side.
		long leftNullRowIdCount = 1;
		long rightNullRowIdCount = 1;
		String leftNullRowIdPrefix = "LNULL_";
		String rightNullRowIdPrefix = "RNULL_";
		String leftRowId = "";
		String rightRowId = "";
		String leftRootId = "";
		String rightRootId = "";

		String leftCustomNodeType = null;
		String rightCustomNodeType = null;

		while (leftCount < leftTreeDataItemsSize || rightCount < rightTreeDataItemsSize) {

			LOGGER.debug("leftCount: " + leftCount);
			LOGGER.debug("rightCount: " + rightCount);

			// Once the right list is used up, every remaining left item becomes a missing row
			// opposite a placeholder.
			if (rightCount == rightTreeDataItemsSize) {
				LOGGER.debug("rightCount == rightTreeDataItemsSize");
				leftTestCaseCompareItemVO = (TestCaseCompareItemVO) leftTreeData.get(leftCount);

				leftTestCaseCompareItemVO.setChangeIndicator("red");
				leftTestCaseCompareItemVO.setComparisonResult("missing");

				leftRowId = leftTestCaseCompareItemVO.getId();
				leftParentId = leftTestCaseCompareItemVO.getParentItemId();

				if (rightParentIdsMap.containsKey(leftParentId)) {
					if (rightParentIdsMap.get(leftParentId) != null) {
						rightParentId = (String) rightParentIdsMap.get(leftParentId);
					} else {
						rightParentId = null;
					}
				} else {
					// If no parent link is known, the last right-hand row id is used as the
					// placeholder's parent and recorded in both maps.
					if (!"".equals(rightRowId)) {
						rightParentId = rightRowId.toString();
						rightParentIdsMap.put(leftParentId, rightParentId);
						leftParentIdsMap.put(rightParentId, leftParentId);
					}
				}

				LOGGER.debug("rightParentId: " + rightParentId);

				rightRowId = (rightNullRowIdPrefix + rightNullRowIdCount);
				LOGGER.debug("rightRowId: " + rightRowId);

				updateDataLists(comparedLeftTreeData, comparedRightTreeData, leftTestCaseCompareItemVO, rightRowId, rightParentId, false);

				rightNullRowIdCount++;

				leftCount++;

			} else if (leftCount == leftTreeDataItemsSize) {

				// Once the left list is used up, every remaining right item becomes a new row
				// opposite a placeholder.
				LOGGER.debug("leftCount == leftTreeDataItemsSize");
				rightTestCaseCompareItemVO = (TestCaseCompareItemVO) rightTreeData.get(rightCount);

				rightTestCaseCompareItemVO.setChangeIndicator("green");
				rightTestCaseCompareItemVO.setComparisonResult("new");

				rightRowId = rightTestCaseCompareItemVO.getId();
				rightParentId = rightTestCaseCompareItemVO.getParentItemId();

				if (leftParentIdsMap.containsKey(rightParentId)) {
					if (leftParentIdsMap.get(rightParentId) != null) {
						leftParentId = (String) leftParentIdsMap.get(rightParentId);
					} else {
						leftParentId = null;
					}
				} else {
					if (!"".equals(leftRowId)) {
						leftParentId = leftRowId.toString();
						leftParentIdsMap.put(rightParentId, leftParentId);
						rightParentIdsMap.put(leftParentId, rightParentId);
					}
				}

				LOGGER.debug("leftParentId: " + leftParentId);
				leftRowId = (leftNullRowIdPrefix + leftNullRowIdCount);
				LOGGER.debug("leftRowId: " + leftRowId);
				updateDataLists(comparedLeftTreeData, comparedRightTreeData, rightTestCaseCompareItemVO, leftRowId, leftParentId, true);

				leftNullRowIdCount++;
				rightCount++;

			} else {

				LOGGER.debug("Both left and right counts are not equal to left and right data sizes resp.");
				leftTestCaseCompareItemVO = (TestCaseCompareItemVO) leftTreeData.get(leftCount);
				rightTestCaseCompareItemVO = (TestCaseCompareItemVO) rightTreeData.get(rightCount);

				// On the first paired step the two roots' ids are linked, and the left root is
				// kept to detect top-level rows later.
				if (leftCount == 0 && rightCount == 0) {
					leftRootId = leftTestCaseCompareItemVO.getParentItemId();
					rightRootId = rightTestCaseCompareItemVO.getParentItemId();

					leftParentIdsMap.put(rightTestCaseCompareItemVO.getParentItemId(), leftTestCaseCompareItemVO.getParentItemId());
					rightParentIdsMap.put(leftTestCaseCompareItemVO.getParentItemId(), rightTestCaseCompareItemVO.getParentItemId());

				}

				// A trailing "/" is added so the descendant checks below match only true
				// sub-paths, not siblings whose names share a prefix.
				leftPath = (leftTestCaseCompareItemVO.getNodePath()) + "/";
				rightPath = (rightTestCaseCompareItemVO.getNodePath()) + "/";

				leftCustomNodeType = leftTestCaseCompareItemVO.getCustomNodeType();
				rightCustomNodeType = rightTestCaseCompareItemVO.getCustomNodeType();

				@SuppressWarnings("unused")
				String leftFolderType = leftTestCaseCompareItemVO.getFolderType();

				@SuppressWarnings("unused")
				String rightFolderType = rightTestCaseCompareItemVO.getFolderType();

				int heirarchyCompare = 0;
				boolean bothFolderCustNodeType = false;
				boolean bothTestCase = false;
				boolean bothTestCaseSame = false;
				boolean isleftCaseOlder = false;

				// heirarchyCompare is negative when the left item sorts first, positive when the
				// right one does, and zero when both sit at the same position.
				heirarchyCompare = leftTestCaseCompareItemVO.compareTo(rightTestCaseCompareItemVO);

				LOGGER.debug("heirarchyCompare:" + heirarchyCompare);

				bothFolderCustNodeType = (leftCustomNodeType.equals(rightCustomNodeType) && leftCustomNodeType.equals("folder")) ? true : false;
				bothTestCase = (leftCustomNodeType.equals(rightCustomNodeType) && leftCustomNodeType.equals("testcase")) ? true : false;

				if (heirarchyCompare == 0) {

					if (bothFolderCustNodeType || bothTestCase) {

						LOGGER.debug("If Custom Node types are equal. Node type:" + leftTestCaseCompareItemVO.getCustomNodeType() + " Folder Type:"
								+ leftTestCaseCompareItemVO.getFolderType());

						if (bothTestCase) {

							String leftCaseId = leftTestCaseCompareItemVO.getCaseId();
							String rightCaseId = rightTestCaseCompareItemVO.getCaseId();

							LOGGER.debug("leftCaseId:" + leftCaseId);
							LOGGER.debug("rightCaseId:" + rightCaseId);

							LOGGER.debug("Comparing Case IDs.");

							// Two cases at the same position match only when their case ids are
							// equal. Then the display text alone decides between "change" and "no
							// change".
							bothTestCaseSame = leftCaseId.equals(rightCaseId) ? true : false;

							if (bothTestCaseSame) {

								LOGGER.debug("If Req IDs are equal. Then Name check.");
								boolean isNameEqual = (leftTestCaseCompareItemVO.getText().equals(rightTestCaseCompareItemVO.getText())) ? true : false;

								LOGGER.debug("isNameEqual:" + isNameEqual);

								if (!isNameEqual) {

									leftTestCaseCompareItemVO.setChangeIndicator("yellow");
									rightTestCaseCompareItemVO.setChangeIndicator("yellow");

									leftTestCaseCompareItemVO.setComparisonResult("change");
									rightTestCaseCompareItemVO.setComparisonResult("change");

								} else {
									leftTestCaseCompareItemVO.setChangeIndicator("white");
									rightTestCaseCompareItemVO.setChangeIndicator("white");

									leftTestCaseCompareItemVO.setComparisonResult("no change");
									rightTestCaseCompareItemVO.setComparisonResult("no change");
								}

								leftRowId = leftTestCaseCompareItemVO.getId();
								rightRowId = rightTestCaseCompareItemVO.getId();

								leftParentId = leftTestCaseCompareItemVO.getParentItemId();
								rightParentId = rightTestCaseCompareItemVO.getParentItemId();

								if (!rightParentIdsMap.containsKey(leftParentId)) {
									rightParentIdsMap.put(leftParentId, rightParentId);
								}

								if (!leftParentIdsMap.containsKey(rightParentId)) {
									leftParentIdsMap.put(rightParentId, leftParentId);
								}

								comparedLeftTreeData.add(leftTestCaseCompareItemVO);
								comparedRightTreeData.add(rightTestCaseCompareItemVO);

								leftCount++;
								rightCount++;

							} else {
								LOGGER.debug("If Case IDs are not equal");

								// For different case ids, the one created earlier is emitted first
								// as an unmatched row, and the other follows as unmatched too.
								TestCase leftCase = TestCaseFactory.findByCaseId(session, leftCaseId, projectId);
								TestCase rightCase = TestCaseFactory.findByCaseId(session, rightCaseId, projectId);

								isleftCaseOlder = leftCase.getCreatedOn().before(rightCase.getCreatedOn());

								LOGGER.debug("isleftReqOlder: " + isleftCaseOlder);
							}

						} else {

							// Two folders at the same position are matched on text alone.
							LOGGER.debug("Custom Node Type is not a requirement type. Then name check");

							boolean isNameEqual = (leftTestCaseCompareItemVO.getText().equals(rightTestCaseCompareItemVO.getText())) ? true : false;
							LOGGER.debug("isNameEqual: " + isNameEqual);

							if (!isNameEqual) {

								leftTestCaseCompareItemVO.setChangeIndicator("yellow");
								rightTestCaseCompareItemVO.setChangeIndicator("yellow");

								leftTestCaseCompareItemVO.setComparisonResult("change");
								rightTestCaseCompareItemVO.setComparisonResult("change");

							} else {
								leftTestCaseCompareItemVO.setChangeIndicator("white");
								rightTestCaseCompareItemVO.setChangeIndicator("white");

								leftTestCaseCompareItemVO.setComparisonResult("no change");
								rightTestCaseCompareItemVO.setComparisonResult("no change");
							}

							leftRowId = leftTestCaseCompareItemVO.getId();
							rightRowId = rightTestCaseCompareItemVO.getId();

							leftParentId = leftTestCaseCompareItemVO.getParentItemId();
							rightParentId = rightTestCaseCompareItemVO.getParentItemId();

							if (!rightParentIdsMap.containsKey(leftParentId)) {
								rightParentIdsMap.put(leftParentId, rightParentId);
							}

							if (!leftParentIdsMap.containsKey(rightParentId)) {
								leftParentIdsMap.put(rightParentId, leftParentId);
							}

							comparedLeftTreeData.add(leftTestCaseCompareItemVO);
							comparedRightTreeData.add(rightTestCaseCompareItemVO);

							leftCount++;
							rightCount++;

						}
					} else {
						LOGGER.debug("If Custom Node types are not equal");
					}

				} else {

					LOGGER.debug("heirarchy is not same.");
					LOGGER.debug("heirarchyCompare:" + heirarchyCompare);
				}

				// The left item is missing when it sorts first, when it is the older of two
				// different cases, or when the node types differ. Its descendants are consumed
				// with it below.
				if (heirarchyCompare < 0 || ((heirarchyCompare == 0) && bothTestCase && !bothTestCaseSame && isleftCaseOlder)
						|| ((heirarchyCompare == 0) && !bothFolderCustNodeType && !bothTestCase)) {
					leftTestCaseCompareItemVO.setChangeIndicator("red");
					leftTestCaseCompareItemVO.setComparisonResult("missing");

					leftRowId = leftTestCaseCompareItemVO.getId();
					leftParentId = leftTestCaseCompareItemVO.getParentItemId();

					if (rightParentIdsMap.containsKey(leftParentId)) {
						if (rightParentIdsMap.get(leftParentId) != null) {
							rightParentId = (String) rightParentIdsMap.get(leftParentId);
						} else {
							rightParentId = null;
						}
					} else {
						if (!"".equals(rightRowId)) {
							rightParentId = rightRowId;
							rightParentIdsMap.put(leftParentId, rightParentId);
							leftParentIdsMap.put(rightParentId, leftParentId);
						}
					}

					LOGGER.debug("rightParentId: " + rightParentId);

					rightRowId = (rightNullRowIdPrefix + rightNullRowIdCount);
					LOGGER.debug("rightRowId: " + rightRowId);
					updateDataLists(comparedLeftTreeData, comparedRightTreeData, leftTestCaseCompareItemVO, rightRowId, rightParentId, false);

					rightNullRowIdCount++;

					// Moving the cursor past the end on the last index ends the left side for the
					// outer loop.
					if (leftCount == leftTreeDataItemsSize - 1) {
						leftCount = leftTreeDataItemsSize;
					}

					// Following left items whose node path contains the missing node's path are
					// its descendants and are emitted as missing too. The loop stops at the first
					// non-descendant and leaves the cursor on it. For example, after missing "2",
					// item "2.1" is consumed and the cursor stops on "3".
					for (int m = leftCount + 1; m < leftTreeDataItemsSize; m++) {

						leftTestCaseCompareItemVO = (TestCaseCompareItemVO) leftTreeData.get(m);

						leftTestCaseCompareItemVO.setChangeIndicator("red");
						leftTestCaseCompareItemVO.setComparisonResult("missing");

						if (!(leftTestCaseCompareItemVO.getNodePath()).contains(leftPath)) {
							leftCount = m;
							LOGGER.debug("Just before break leftCount: " + leftCount);

							break;
						}

						leftRowId = leftTestCaseCompareItemVO.getId();

						leftParentId = leftTestCaseCompareItemVO.getParentItemId();

						if (rightParentIdsMap.containsKey(leftParentId)) {
							if (rightParentIdsMap.get(leftParentId) != null) {
								rightParentId = (String) rightParentIdsMap.get(leftParentId);
							} else {
								rightParentId = null;
							}
						} else {
							if (!"".equals(rightRowId)) {
								rightParentId = rightRowId.toString();
								rightParentIdsMap.put(leftParentId, rightParentId);
								leftParentIdsMap.put(rightParentId, leftParentId);
							}
						}

						LOGGER.debug("rightParentId: " + rightParentId);

						rightRowId = (rightNullRowIdPrefix + rightNullRowIdCount);
						LOGGER.debug("rightRowId: " + rightRowId);
						updateDataLists(comparedLeftTreeData, comparedRightTreeData, leftTestCaseCompareItemVO, rightRowId, rightParentId, false);

						rightNullRowIdCount++;

						leftCount = m;
						LOGGER.debug("In for loop leftCount: " + leftCount);
						if (leftCount == leftTreeDataItemsSize - 1) {
							leftCount = leftTreeDataItemsSize;
						}
						LOGGER.debug("After loop leftCount: " + leftCount);

					}

				}

				// The right item is new when it sorts first, when the two case ids differ
				// (whichever case is older), or when the node types differ. Its descendants are
				// consumed the same way.
				if (heirarchyCompare > 0 || ((heirarchyCompare == 0) && bothTestCase && !bothTestCaseSame && isleftCaseOlder)
						|| ((heirarchyCompare == 0) && bothTestCase && !bothTestCaseSame && !isleftCaseOlder)
						|| ((heirarchyCompare == 0) && !bothFolderCustNodeType && !bothTestCase)) {
					rightTestCaseCompareItemVO.setChangeIndicator("green");
					rightTestCaseCompareItemVO.setComparisonResult("new");

					rightRowId = rightTestCaseCompareItemVO.getId();
					rightParentId = rightTestCaseCompareItemVO.getParentItemId();

					if (leftParentIdsMap.containsKey(rightParentId)) {
						if (leftParentIdsMap.get(rightParentId) != null) {
							leftParentId = (String) leftParentIdsMap.get(rightParentId);
						} else {
							leftParentId = null;
						}
					} else {
						if (!"".equals(leftRowId)) {
							leftParentId = leftRowId.toString();
							leftParentIdsMap.put(rightParentId, leftParentId);
							rightParentIdsMap.put(leftParentId, rightParentId);
						}
					}

					LOGGER.debug("leftParentId: " + leftParentId);

					leftRowId = (leftNullRowIdPrefix + leftNullRowIdCount);
					LOGGER.debug("leftRowId: " + leftRowId);
					updateDataLists(comparedLeftTreeData, comparedRightTreeData, rightTestCaseCompareItemVO, leftRowId, leftParentId, true);

					leftNullRowIdCount++;

					if (rightCount == rightTreeDataItemsSize - 1) {
						rightCount = rightTreeDataItemsSize;
					}

					for (int n = rightCount + 1; n < rightTreeDataItemsSize; n++) {

						rightTestCaseCompareItemVO = (TestCaseCompareItemVO) rightTreeData.get(n);
						rightTestCaseCompareItemVO.setChangeIndicator("green");
						rightTestCaseCompareItemVO.setComparisonResult("new");

						if (!(rightTestCaseCompareItemVO.getNodePath()).contains(rightPath)) {

							rightCount = n;
							LOGGER.debug("Just before break rightCount: " + rightCount);

							break;
						}

						rightRowId = rightTestCaseCompareItemVO.getId();
						rightParentId = rightTestCaseCompareItemVO.getParentItemId();

						if (leftParentIdsMap.containsKey(rightParentId)) {
							if (leftParentIdsMap.get(rightParentId) != null) {
								leftParentId = (String) leftParentIdsMap.get(rightParentId);
							} else {
								leftParentId = null;
							}
						} else {
							if (!"".equals(leftRowId)) {
								leftParentId = leftRowId.toString();

								leftParentIdsMap.put(rightParentId, leftParentId);
								rightParentIdsMap.put(leftParentId, rightParentId);

							}
						}

						LOGGER.debug("leftParentId: " + leftParentId);

						leftRowId = (leftNullRowIdPrefix + leftNullRowIdCount);

						LOGGER.debug("leftRowId: " + leftRowId);
						updateDataLists(comparedLeftTreeData, comparedRightTreeData, rightTestCaseCompareItemVO, leftRowId, leftParentId, true);

						leftNullRowIdCount++;

						rightCount = n;
						LOGGER.debug("In for loop rightCount: " + rightCount);
						if (rightCount == rightTreeDataItemsSize - 1) {
							rightCount = rightTreeDataItemsSize;
						}
						LOGGER.debug("After loop rightCount: " + rightCount);
					}

				}
				// When the right case is the older one, the right case was emitted first above,
				// and the left case and its descendants are now emitted as missing.
				if (heirarchyCompare == 0 && bothTestCase && !bothTestCaseSame && !isleftCaseOlder) {
					leftTestCaseCompareItemVO.setChangeIndicator("red");
					leftTestCaseCompareItemVO.setComparisonResult("missing");

					leftRowId = leftTestCaseCompareItemVO.getId();
					leftParentId = leftTestCaseCompareItemVO.getParentItemId();

					if (rightParentIdsMap.containsKey(leftParentId)) {
						if (rightParentIdsMap.get(leftParentId) != null) {
							rightParentId = (String) rightParentIdsMap.get(leftParentId);
						} else {
							rightParentId = null;
						}
					} else {
						if (!"".equals(rightRowId)) {
							rightParentId = rightRowId;
							rightParentIdsMap.put(leftParentId, rightParentId);
							leftParentIdsMap.put(rightParentId, leftParentId);
						}
					}

					LOGGER.debug("rightParentId: " + rightParentId);

					rightRowId = (rightNullRowIdPrefix + rightNullRowIdCount);

					LOGGER.debug("rightRowId: " + rightRowId);
					updateDataLists(comparedLeftTreeData, comparedRightTreeData, leftTestCaseCompareItemVO, rightRowId, rightParentId, false);

					rightNullRowIdCount++;

					if (leftCount == leftTreeDataItemsSize - 1) {
						leftCount = leftTreeDataItemsSize;
					}

					for (int m = leftCount + 1; m < leftTreeDataItemsSize; m++) {

						leftTestCaseCompareItemVO = (TestCaseCompareItemVO) leftTreeData.get(m);
						leftTestCaseCompareItemVO.setChangeIndicator("red");
						leftTestCaseCompareItemVO.setComparisonResult("missing");

						if (!(leftTestCaseCompareItemVO.getNodePath()).contains(leftPath)) {
							leftCount = m;
							LOGGER.debug("Just before break leftCount: " + leftCount);

							break;
						}

						leftRowId = leftTestCaseCompareItemVO.getId();
						leftParentId = leftTestCaseCompareItemVO.getParentItemId();

						if (rightParentIdsMap.containsKey(leftParentId)) {
							if (rightParentIdsMap.get(leftParentId) != null) {
								rightParentId = (String) rightParentIdsMap.get(leftParentId);
							} else {
								rightParentId = null;
							}
						} else {
							if (!"".equals(rightRowId)) {
								rightParentId = rightRowId.toString();
								rightParentIdsMap.put(leftParentId, rightParentId);
								leftParentIdsMap.put(rightParentId, leftParentId);
							}
						}

						LOGGER.debug("rightParentId: " + rightParentId);

						rightRowId = (rightNullRowIdPrefix + rightNullRowIdCount);
						LOGGER.debug("rightRowId: " + rightRowId);
						updateDataLists(comparedLeftTreeData, comparedRightTreeData, leftTestCaseCompareItemVO, rightRowId, rightParentId, false);

						rightNullRowIdCount++;

						leftCount = m;
						LOGGER.debug("In for loop leftCount: " + leftCount);
						if (leftCount == leftTreeDataItemsSize - 1) {
							leftCount = leftTreeDataItemsSize;
						}

						LOGGER.debug("After loop leftCount: " + leftCount);

					}

				}

			}
		}

		// Second pass: every row pair gets the same numeric _id, its index plus one, and a numeric
		// _parent taken from the left row's parent item id.
		Map nodeIdMaps = new HashMap();
		Map parentIdMaps = new HashMap();

		ArrayList<Long> leftParentId_NonNullChildren = new ArrayList<Long>();
		ArrayList<Long> rightParentId_NonNullChildren = new ArrayList<Long>();

		for (int i = 0; i < comparedLeftTreeData.size(); i++) {
			TestCaseCompareItemVO leftCompareItemVO = comparedLeftTreeData.get(i);
			TestCaseCompareItemVO rightCompareItemVO = comparedRightTreeData.get(i);

			long newId = i + 1;
			Long newNodeId = new Long(newId);
			Long parentId = null;

			nodeIdMaps.put(leftCompareItemVO.getId(), newNodeId);

			// Rows whose left parent is the left root are top level, with level 0 and no parent.
			// Other rows look up their parent's new id, which exists only if the parent row came
			// earlier.
			if (leftCompareItemVO.getParentItemId().equals(leftRootId)) {
				parentId = null;
				int nodeLevel = 0;
				leftCompareItemVO.set_level(nodeLevel);
				rightCompareItemVO.set_level(nodeLevel);
			} else {
				parentId = (Long) nodeIdMaps.get(leftCompareItemVO.getParentItemId());
			}

			if (parentId != null) {

				LOGGER.debug("leftCompareItemVO.getText():" + leftCompareItemVO.getText());
				LOGGER.debug("rightCompareItemVO.getText():" + rightCompareItemVO.getText());

				// Placeholder rows have no text, so only real rows mark their parent as having
				// children with data on that side.
				if (leftCompareItemVO.getText() != null) {
					leftParentId_NonNullChildren.add(parentId);
				}

				if (rightCompareItemVO.getText() != null) {
					rightParentId_NonNullChildren.add(parentId);
				}

			}

			leftCompareItemVO.set_id(newNodeId);
			leftCompareItemVO.set_parent(parentId);

			rightCompareItemVO.set_id(newNodeId);
			rightCompareItemVO.set_parent(parentId);

		}

		// A row is a leaf when no left row names it as parent. Both columns share the left
		// column's structure, so the same flag is used for both.
		for (int i = 0; i < comparedLeftTreeData.size(); i++) {
			TestCaseCompareItemVO leftCompareItemVO = comparedLeftTreeData.get(i);
			TestCaseCompareItemVO rightCompareItemVO = comparedRightTreeData.get(i);

			boolean isLeaf = false;

			isLeaf = (hasChildren(comparedLeftTreeData, leftCompareItemVO.get_id())) ? false : true;

			leftCompareItemVO.set_is_leaf(isLeaf);
			rightCompareItemVO.set_is_leaf(isLeaf);

			leftCompareItemVO.setIsExpandable(true);
			rightCompareItemVO.setIsExpandable(true);

		}

		// This pass runs backwards so that a row's next sibling already has its own flags set. A
		// blank sibling then passes on whether real data follows it.
		for (int i = (comparedLeftTreeData.size() - 1); i >= 0; i--) {
			LOGGER.debug("Index:" + i);
			TestCaseCompareItemVO leftCompareItemVO = comparedLeftTreeData.get(i);
			TestCaseCompareItemVO rightCompareItemVO = comparedRightTreeData.get(i);

			if (hasNextSibling(comparedLeftTreeData, leftCompareItemVO)) {

				LOGGER.debug("Left Index:" + i + " hasNextSibling");

				TestCaseCompareItemVO siblingCompateItemVO = getNextSibling(comparedLeftTreeData, leftCompareItemVO);

				// A next sibling with text means real data follows at this level. A blank sibling
				// passes on its own flag.
				if (siblingCompateItemVO.getText() != null) {
					leftCompareItemVO.setHasNextSibling(true);
					leftCompareItemVO.setHasNextSiblingsWithData(true);

					LOGGER.debug("Left Index:" + i + " hasNextSibling with data");
				} else {
					leftCompareItemVO.setHasNextSibling(true);
					leftCompareItemVO.setHasNextSiblingsWithData(siblingCompateItemVO.isHasNextSiblingsWithData());

					LOGGER.debug("Right Index:" + i + " hasNextSibling with" + (siblingCompateItemVO.isHasNextSiblingsWithData() ? "" : "out") + " data");
				}

			} else {
				LOGGER.debug("Left Index:" + i + "doesnot have NextSibling");

				leftCompareItemVO.setHasNextSibling(false);
				leftCompareItemVO.setHasNextSiblingsWithData(false);
			}

			// hasChildrenWithData comes from the parent ids recorded for this side in the second
			// pass.
			if (leftParentId_NonNullChildren.contains(leftCompareItemVO.get_id())) {
				LOGGER.debug("Left Index:" + i + "has children with data.");
				leftCompareItemVO.setHasChildrenWithData(true);
			} else {
				LOGGER.debug("Left Index:" + i + "has no children with data.");
				leftCompareItemVO.setHasChildrenWithData(false);
			}

			if (hasNextSibling(comparedRightTreeData, rightCompareItemVO)) {

				LOGGER.debug("Right Index:" + i + " hasNextSibling");

				TestCaseCompareItemVO siblingCompateItemVO = getNextSibling(comparedRightTreeData, rightCompareItemVO);

				if (siblingCompateItemVO.getText() != null) {
					rightCompareItemVO.setHasNextSibling(true);
					rightCompareItemVO.setHasNextSiblingsWithData(true);

					LOGGER.debug("Right Index:" + i + " hasNextSibling with data");
				} else {
					rightCompareItemVO.setHasNextSibling(true);
					rightCompareItemVO.setHasNextSiblingsWithData(siblingCompateItemVO.isHasNextSiblingsWithData());
					LOGGER.debug("Right Index:" + i + " hasNextSibling with" + (siblingCompateItemVO.isHasNextSiblingsWithData() ? "" : "out") + " data");

				}

			} else {
				LOGGER.debug("Right Index:" + i + "doesnot have NextSibling");

				rightCompareItemVO.setHasNextSibling(false);
				rightCompareItemVO.setHasNextSiblingsWithData(false);
			}

			if (rightParentId_NonNullChildren.contains(rightCompareItemVO.get_id())) {
				LOGGER.debug("Right Index:" + i + "has children with data.");
				rightCompareItemVO.setHasChildrenWithData(true);
			} else {
				LOGGER.debug("Right Index:" + i + "has no children with data.");
				rightCompareItemVO.setHasChildrenWithData(false);
			}

		}

		comparisonResultVO.setLeftCompareItemList(comparedLeftTreeData);
		comparisonResultVO.setRightCompareItemList(comparedRightTreeData);

		return comparisonResultVO;
	}

	// Function to update Node lists
	private void updateDataLists(List<TestCaseCompareItemVO> leftList, List<TestCaseCompareItemVO> rightList, TestCaseCompareItemVO compareVO, String id,
			String parentId, boolean isLeftVODummy) {

		// Appends one row pair: the given item on one side, and on the other a new grey "blank"
		// placeholder with the given id and parent. isLeftVODummy true puts the placeholder on the
		// left.
		try {
			TestCaseCompareItemVO dummyCompareItemVO = new TestCaseCompareItemVO();
			dummyCompareItemVO.setChangeIndicator("grey");
			dummyCompareItemVO.setComparisonResult("blank");

			dummyCompareItemVO.setParentItemId(parentId);
			LOGGER.debug((isLeftVODummy) ? "leftRowId: " : ("leftRowId: " + id));
			dummyCompareItemVO.setId(id);

			if (isLeftVODummy) {
				leftList.add(dummyCompareItemVO);
				rightList.add(compareVO);
			} else {
				rightList.add(dummyCompareItemVO);
				leftList.add(compareVO);
			}
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {

			StestLogger.endMethodInstrument(this.getClass().getName(), "updateDataLists");
		}

	}

	/**
	 * Collects the records whose _parent equals nodeId by scanning the whole list. Top-level
	 * records, whose parent is null, never match.
	 */
	private List getChildren(List<TestCaseCompareItemVO> records, Long nodeId)

	{
		List<TestCaseCompareItemVO> children = new ArrayList<TestCaseCompareItemVO>();
		try {
			for (int i = 0; i < records.size(); i++) {
				TestCaseCompareItemVO pTestCaseCompateItemVO = records.get(i);
				Long parentId = pTestCaseCompateItemVO.get_parent();

				if ((parentId != null) && (parentId.equals(nodeId))) {
					children.add(pTestCaseCompateItemVO);
				}

			}
			return children;

		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}

	}

	/**
	 * Each call scans the whole list, so the leaf pass in compareTreeData grows with the square of
	 * the row count.
	 */
	private boolean hasChildren(List<TestCaseCompareItemVO> records, Long nodeId) {
		boolean hasChildren = false;
		try {
			hasChildren = (getChildren(records, nodeId).size() > 0);
			return hasChildren;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}

	}

	private boolean hasNextSibling(List<TestCaseCompareItemVO> records, TestCaseCompareItemVO record) {
		boolean hasNextSibling = false;
		try {
			hasNextSibling = (getNextSibling(records, record) != null);
			return hasNextSibling;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}

	}

	/**
	 * Returns the first record, in list order, that has the same _parent and a larger _id, or null
	 * if there is none. Two null parents count as the same parent, so top-level rows are siblings
	 * of one another.
	 */
	private TestCaseCompareItemVO getNextSibling(List<TestCaseCompareItemVO> records, TestCaseCompareItemVO record) {
		TestCaseCompareItemVO pTestCaseCompareItemVO = new TestCaseCompareItemVO();
		boolean hasNextSibling = false;
		Long siblingParentId = null;
		Long parentId = record.get_parent();

		try {
			for (int i = 0; i < records.size(); i++) {
				pTestCaseCompareItemVO = records.get(i);
				siblingParentId = pTestCaseCompareItemVO.get_parent();

				// In compareTreeData _id equals list position plus one, so the first match found
				// is the nearest following sibling.
				if (((parentId == null && siblingParentId == null) || ((parentId != null && siblingParentId != null) && siblingParentId.equals(parentId)))
						&& (pTestCaseCompareItemVO.get_id().longValue() > record.get_id().longValue())) {
					hasNextSibling = true;
					break;
				}

			}
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		if (!hasNextSibling) {
			pTestCaseCompareItemVO = null;
		}

		return pTestCaseCompareItemVO;
	}

}
