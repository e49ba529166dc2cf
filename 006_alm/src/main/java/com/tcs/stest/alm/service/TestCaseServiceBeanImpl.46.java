package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.req.BLRequirementFactory;
import com.tcs.stest.alm.entity.req.BLRequirementFolderFactory;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.EntityCopyNodeVO;
import com.tcs.stest.alm.vo.EntityTraceabilityListVO;
import com.tcs.stest.alm.vo.EntityTraceabilityVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.MatrixVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.postgresql.util.PSQLException;
import org.postgresql.util.ServerErrorMessage;

public class TestCaseServiceBeanImpl extends
		com.tcs.stest.alm.service.TestCaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());
	/**
	 * Copies one node of testCaseMap into the target project and returns the new folder id; for a
	 * test case node it returns null. A parent that is also in the map is copied first by
	 * recursion, and createdFoldersMap keeps any folder from being created twice.
	 */
	private Long copyNode(Session session, TenantVO tenantVO, String nodeId,
			TestCaseCopyParamsVO params, Map<String, EntityCopyNodeVO> testCaseMap,
			HashMap<String, Long> createdFoldersMap, HashMap<Long, Integer> lockedParentEntityMap)
			throws StestException, SQLException, IOException {
		LOGGER.debug("<<< folder>>>");
		LOGGER.debug("<<< CopyNode >>>");
		EntityCopyNodeVO copyNodeVO = null;
		String customNodeType = null;
		Long createdEntityId = null;
		Long versionPK = null;
		Long toProjectId =  params.getToProjectId();
		LOGGER.debug("toProjectId:" + toProjectId);
		Long fromProjectId = params.getFromProjectId();
		LOGGER.debug("fromProjectId:"+fromProjectId);
		String userId = params.getUserId();
		boolean masterDataCreateEnabled = params.isMasterDataCreateEnabled();
		copyNodeVO = testCaseMap.get(nodeId);
		customNodeType = copyNodeVO.getCustomNodeType();
		String parentDirIdParam = copyNodeVO.getParentDirId();
		Integer sequence = copyNodeVO.getSequence();
		Long teamId = copyNodeVO.getTeamId();
		LOGGER.debug("teamId"+teamId);
		Long parentDirId = null;
		LOGGER.debug("getParentDirId() "+copyNodeVO.getParentDirId());
		Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session,
				userId);
		Integer maxSequenceFromDB = null;
		String parentPath = null;
		LOGGER.debug("parentDirIdParam " + parentDirIdParam);
		Project toProjectEntity = ProjectFactory.findByPrimaryKey(session, toProjectId);
		TestCaseVersion tcaseVersion = new TestCaseVersionImpl();
		String roleIdCsv = params.getRoleIdCsv();
		String groupIdCsv = params.getGroupIdCsv();
		Map protectedProjectProfiles = StestUtilities.getProfileModulesMap(toProjectEntity.getProfile().
				getDomainId());
		if (parentDirIdParam != null) {
			// A parent inside testCaseMap is being copied in the same call. Otherwise
			// parentDirIdParam must be the numeric id of an existing target folder, or new Long
			// throws NumberFormatException.
			if (testCaseMap.get(parentDirIdParam) != null) {
				parentDirId = createdFoldersMap.get(parentDirIdParam);
				if (parentDirId == null) {
					parentDirId = copyNode(session, tenantVO,
							parentDirIdParam, params, testCaseMap,
							createdFoldersMap, lockedParentEntityMap);
					createdFoldersMap.put(parentDirIdParam, parentDirId);
				}
			} else {
				parentDirId = new Long(parentDirIdParam);
			}
			// The max sequence is read once per target parent and cached, so every node placed
			// under that parent is offset from the same base.
			maxSequenceFromDB = lockedParentEntityMap.get(parentDirId);
			if(maxSequenceFromDB == null) {
				parentPath = TestCaseFolderFactory.findTestCaseFolderPath(session,parentDirId);
				maxSequenceFromDB = getMaxSequence(session, parentPath);
				lockedParentEntityMap.put(parentDirId, maxSequenceFromDB);
			}
		} else {
			maxSequenceFromDB = lockedParentEntityMap.get(toProjectId);
			if(maxSequenceFromDB == null) {
				// A node with no parent goes to the project root, whose path is "TC" plus the
				// project id, e.g. project 42 gives "TC42".
				parentPath = "TC"+toProjectId;
				maxSequenceFromDB = getMaxSequence(session, parentPath);
				lockedParentEntityMap.put(toProjectId, maxSequenceFromDB);
			}
		}
		// The node's own sequence is an offset on the existing maximum: sequence 2 under a parent
		// whose max is 5 becomes 7.
		sequence = sequence + maxSequenceFromDB;
		ALMStatusVO statusVO = null;
		String entityName = copyNodeVO.getName();
		if ("testcase".equals(customNodeType)) {
			versionPK = copyNodeVO.getVersionId();
			tcaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, versionPK);
			// new Boolean(String) is true only for "true" in any case, so any other profile value
			// rejects the copy. A missing map entry throws NullPointerException.
			if(!(new Boolean(protectedProjectProfiles.get("PROFILE_MANUAL_TESTS")
					.toString())) && 
					tcaseVersion.getCaseType().getDomainId().equalsIgnoreCase
					("TCASE_TYPE_MANUAL")) {
				String msg = "alm.test.errors.cannotCopyManualTcaseToAutomaticProfile";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			}
			if(!(new Boolean(protectedProjectProfiles.get("PROFILE_AUTOMATIC_TESTS")
					.toString())) && tcaseVersion.getCaseType().getDomainId().equalsIgnoreCase
					("TCASE_TYPE_AUTO")) {
				LOGGER.debug("Profile :" +toProjectEntity.getProfile().getDomainValue());
				HashMap<String,String> labelMap = new HashMap<String,String>();
				labelMap.put("domainValue",toProjectEntity.getProfile().getDomainValue());
				String msg = "alm.test.errors.cannotCopyAutomaticTest";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
				throw new StestException(msg);
			}
			createTestCaseCopy(session, versionPK, entityName, parentDirId, sequence,
					userPK, toProjectId, masterDataCreateEnabled,fromProjectId,teamId);
		} else {
			DomainValues folderType = null;
			// A folder copied without a parent becomes a top-level set; any other folder is a
			// plain folder.
			if (parentDirIdParam != null) {
				folderType = DomainValuesFactory.findByDomainId(session,
						"TCASE-FOLDER-TYPE-FOLDER");
			} else {
				folderType = DomainValuesFactory.findByDomainId(session,
						"TCASE-FOLDER-TYPE-SET");
			}
			LOGGER.debug("parentDirPKey " + parentDirId);
			createdEntityId = createFolderCopy(session, tenantVO, entityName, parentDirId,
					sequence, userId, toProjectId,roleIdCsv,groupIdCsv, folderType,teamId);
			// Recorded before the deep save so later nodes whose parent is this folder reuse it
			// rather than copying it again.
			createdFoldersMap.put(nodeId, createdEntityId);
			Long folderPK = null;
			// Only a numeric node id is looked up as a source folder; any other id skips the deep
			// copy.
			try {
				folderPK = new Long(nodeId);
			} catch (NumberFormatException e) {
				folderPK = null;
			}
			boolean deepSave = copyNodeVO.isDeepSave();
			if (folderPK != null && deepSave) {
				// Maps each source folder id to its copy. This works only because children come
				// back ordered by level, so a parent's copy exists before its children are placed.
				HashMap<Long, Long> deepSaveEntityMap = new HashMap<Long, Long>();
				deepSaveEntityMap.put(folderPK, createdEntityId);
				TestCaseFolder folder = TestCaseFolderFactory.findByPrimaryKey(session,
						folderPK);
				PathMap pathMap = folder.getPathMap();
				String path = pathMap.getPath();
				ALMQueryVO queryVO = new ALMQueryVO();
				// Children are read from the source project under the caller's roles and groups.
				queryVO.setProjectId(params.getFromProjectId());
				queryVO.setUserPK(userPK);
				queryVO.setRoleIdCsv(roleIdCsv);
				queryVO.setGroupIdCsv(groupIdCsv);
				String category = "Test Design";
				List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds(session, category);
				SecuredObjectVO securedObjectVO = null;
				Long folderSecuredObjId = null;
				Long testCaseSecuredObjId = null;
				// Only the first two secured objects are read, and the list must hold at least
				// two. Whichever is not named "Test Case Folder" is taken as the test case object.
				int noOfSecuredObjects = 2;
				for(int i=0;i<noOfSecuredObjects;i++) {
					securedObjectVO = secObjVOList.get(i);
					if("Test Case Folder".equals(securedObjectVO.getName())) {
						folderSecuredObjId = securedObjectVO.getId();
					} else {
						testCaseSecuredObjId = securedObjectVO.getId();
					}
				}
				queryVO.setFolderSecuredObjId(folderSecuredObjId);
				queryVO.setItemSecuredObjId(testCaseSecuredObjId);
				if(params.isImportFromSrcProject()) {
					queryVO.setImportFromSrcProject(params.isImportFromSrcProject());
				}
				List<Object[]> children = TestCaseFactory
						.findAllChildrenOrderedByLevel(session, pathMap.getId(),
								path, queryVO);
				int noOfChildren = children.size();
				Object[] row = null;
				Object subFolderPKOb = null;
				Long subFolderPK = null;
				Long caseVersionPK = null;
				String childName = null;
				Long parentFolderPK = null;
				Long createdParentId = null;
				// Row layout: [0] subfolder id (null for a test case), [1] folder name, [3]
				// version id, [4] test case name, [6] source parent folder id, [7] sequence, [9]
				// folder type id.
				for (int i = 0; i < noOfChildren; i++) {
					row = children.get(i);
					subFolderPKOb = row[0];
					parentFolderPK = new Long(row[6].toString());
					// Descendants keep their source sequence; only the top node is offset by the
					// target maximum.
					sequence = new Integer(row[7].toString());
					createdParentId = deepSaveEntityMap.get(parentFolderPK);
					if (subFolderPKOb != null) {
						DomainValues folderTypeEntity = DomainValuesFactory.findByPrimaryKey(session,
								new Long(row[9].toString()));
						subFolderPK = new Long(subFolderPKOb.toString());
						childName = row[1].toString();
						createdEntityId = createFolderCopy(session, tenantVO, childName,
								createdParentId, sequence, userId, toProjectId,roleIdCsv,groupIdCsv,folderTypeEntity,teamId);
						deepSaveEntityMap.put(subFolderPK, createdEntityId);
					} else {
						caseVersionPK = new Long(row[3].toString());
						tcaseVersion = TestCaseVersionFactory.findByPrimaryKey(session,caseVersionPK);

						childName = row[4].toString();
						// test cases the target profile does not support are skipped
						if((new Boolean(protectedProjectProfiles.get("PROFILE_MANUAL_TESTS")
								.toString())) || (!tcaseVersion.getCaseType().getDomainId().
								equalsIgnoreCase
								("TCASE_TYPE_MANUAL"))) {
							// Unlike the top node, which throws, an unsupported descendant is
							// skipped without error.
							if((new Boolean(protectedProjectProfiles.get("PROFILE_AUTOMATIC_TESTS")
									.toString())) || (!tcaseVersion.getCaseType().getDomainId().
									equalsIgnoreCase
									("TCASE_TYPE_AUTO"))){
								createTestCaseCopy(session, caseVersionPK, childName,
										createdParentId, sequence, userPK, toProjectId, masterDataCreateEnabled,fromProjectId,teamId);
							}
						}
						
					}
				}
			}
		}
		return createdEntityId;
	}
	
	private Long createFolderCopy(Session session, TenantVO tenantVO,
			String name, Long parentDirId, Integer sequence, String userId,
			Long projectId,String roleIdCsv,String groupIdCsv, DomainValues folderType, Long teamId)
			throws StestException {
		ALMStatusVO statusVO;
		FolderCrudVO folderCrudVO = new FolderCrudVO();
		folderCrudVO.setName(name);
		folderCrudVO.setParentDirId(parentDirId);
		folderCrudVO.setUserId(userId);
		folderCrudVO.setProjectId(projectId);
		folderCrudVO.setSequence(sequence);
		folderCrudVO.setRoleIdCsv(roleIdCsv);
		folderCrudVO.setGroupIdCsv(groupIdCsv);
		folderCrudVO.setFolderType(folderType.getDomainId());
		folderCrudVO.setTeamId(teamId);
		statusVO = handleAddFolder(session, tenantVO, folderCrudVO);
		// The status carries the new folder id, which is parsed as a Long.
		Long createdEntityId = new Long(statusVO.getEntityId()); 
		return createdEntityId;
	}

	/**
	 * Creates one test case copy with version "0.1" in the project's start state, under a new path
	 * map below parentDirId. Returns the new version id.
	 */
	private Long createTestCaseCopy(Session session, Long versionId,
			String name, Long parentDirId, Integer sequence, Long userPK,
			Long projectId, boolean masterDataCreateEnabled,Long fromProjectId,Long teamId) throws StestException,
			SQLException, IOException {
		Long newVersionPK = null;
		String stepExcludeAsStr = null;
		String copyVersionNo = "0.1";
		List list = getStartState(session, projectId);
		// Uses the first column of the first row, so getStartState must return at least one row.
		Long startStatusPK = (Long) ((Object[]) (Object[]) list.get(0))[0];
		Long copyCasePK = generateTestCasePK(session);
		String copyCaseId = generateCaseId(session, projectId);
		TestCaseFolder folder = TestCaseFolderFactory.findByPrimaryKey(session, parentDirId);
		String parentPath = folder.getPathMap().getPath();
		PathMap pathMap = ReqAndTestCaseServiceUtilities.createPathMap(session,
				parentPath, copyCasePK);
		// Flushed so the new path map row is in the database before its id is handed to
		// copyTestCase.
		session.flush();
		Long copyPathMapPK = pathMap.getId();
		String masterDataCreateEnabledStr = (masterDataCreateEnabled) ? "Y"
				: "N";
		TestCaseVersion caseVersion = TestCaseVersionFactory.findByPrimaryKey(
				session, versionId);
		// The source case id is read before copying because attachments are copied from it to the
		// new case.
		String sourceCaseId = caseVersion.getTestCase().getCaseId();
		Long type = caseVersion.getTestCase().getType().getId();
		LOGGER.debug("Values to be passed as arguments---> " + versionId + ","
				+ userPK + "," + copyVersionNo + "," + projectId + ","
				+ masterDataCreateEnabledStr);

		try {
			newVersionPK = TestCaseFactory
					.copyTestCase(session, versionId, userPK, stepExcludeAsStr,
							projectId, parentDirId, startStatusPK, name,
							copyVersionNo, copyCasePK, copyCaseId,
							copyPathMapPK, sequence, masterDataCreateEnabledStr,type,fromProjectId,teamId);

			copyAttachmentsFromCase(session, sourceCaseId, copyCaseId,
					versionId, newVersionPK);
		} catch (PSQLException ex) {
			LOGGER.debug("org.postgresql.util.PSQLException");
			ServerErrorMessage errorMsg = ex.getServerErrorMessage();
			String stestErrCode = errorMsg.getMessage();
			LOGGER.debug("stestErrCode:" + stestErrCode);
			String msg = null;
			if (("ST_PROC_ERR_001").equals(stestErrCode)) {
				msg = ALMApplicationProperties.ENTITY_IMPORT_FROM_PROJECT_CUSTOM_FIELD_TYPE_MISMATCH;
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"System Error Occurred. Please contact Administrator.");
			} else if (("ST_PROC_ERR_002").equals(stestErrCode)) {
				String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
				msg = String
						.format(ALMApplicationProperties.ENTITY_IMPORT_FROM_PROJECT_NO_BKEYS_AVAILABLE,
								entityTypeLabel);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"System Error Occurred. Please contact Administrator.");
			} else if (("ST_PROC_ERR_003").equals(stestErrCode)) {
				String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
				msg = ALMApplicationProperties.ENTITY_IMPORT_FROM_PROJECT_MASTER_DATA_CONFIGURATION_INCOMPLETE;
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"System Error Occurred. Please contact Administrator.");
			} else if (("ST_PROC_ERR_004").equals(stestErrCode)) {
				String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
				msg = ALMApplicationProperties.ENTITY_IMPORT_FROM_PROJECT_RAFT_TESTS_CANT_COPY;
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"System Error Occurred. Please contact Administrator.");
			} else {
				throw ex;
			}
		}
		LOGGER.debug("Copied test case: " + newVersionPK);
		return newVersionPK;
	}

	/**
	 * Next free sequence in a folder: max 5 gives 6.
	 */
	public Integer generateSequence(Session session, String parentPath)
			throws SQLException {
		Integer maxSequenceNo = getMaxSequence(session, parentPath);
		Integer sequence = maxSequenceNo + new Integer(1);
		return sequence;

	}

	private Integer getMaxSequence(Session session, String parentPath) throws SQLException {
		Integer maxSequenceNo = TestCaseFolderFactory.findMaxSequenceNoInFolder(
				session, parentPath);
		return maxSequenceNo;
	}
	
	/**
	 * Returns one page of test cases for the coverage traceability matrix, with the total count.
	 * In BL mode results are limited to a requirement path; otherwise custom field filters apply.
	 */
	@Override
	protected com.tcs.stest.alm.vo.EntityTraceabilityListVO handleGetAllTcasesforCoverageTraceability(org.hibernate.Session session,
			com.tcs.stest.base.vo.TenantVO tenantVO, Long projectId, ALMQueryVO query,
			com.tcs.stest.alm.vo.MatrixVO matrixVO){
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetAllTcasesforCoverageTraceability");
		String path;
		List columnDataList=null;
		LOGGER.debug("handleGetAllTcasesforCoverageTraceability#projectId: "+projectId);
		
		if(query!=null) {
			query.setProjectId(projectId);
		}
		LOGGER.debug("handleGetAllTcasesforCoverageTraceability#entityNodeId: "+matrixVO.getEntityNodeId());
		
		com.tcs.stest.alm.vo.EntityTraceabilityListVO  entityTraceabilityListVO = new EntityTraceabilityListVO(); 	
		// In BL mode the path comes from entityNodeId if set, else from folderId. The trailing
		// slash added by the format is removed again, so "TC1/5" stays "TC1/5".
		path = "%s/";
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			if (query.getBlTraceability()) {
				if (matrixVO.getEntityNodeId() != null) {
					String reqId = matrixVO.getEntityNodeId();
					String reqIdPath = BLRequirementFactory.findSetBLPathByReqId(session,reqId);
					path = String.format(path,reqIdPath);
					int len = path.length() - 1;
					path = path.substring(0, len);
				} else if (matrixVO.getFolderId() != null) {
					Long folderId = matrixVO.getFolderId();
					String folderPath = BLRequirementFolderFactory.findByFolderId(session, folderId);
					path = String.format(path, folderPath);
					int len = path.length() - 1;
					path = path.substring(0, len);
				} else {
					throw new IllegalArgumentException(
							"Either 'folderId' or 'entityNodeId' must be passed");
				}
			} else {
				// A null path tells the count and list queries that no BL path applies.
				path = null;
			}

			// pagination defaults
			Integer startIndex = null;
			Integer pageSize = null;
			if (query != null) {
				startIndex = query.getStartIndex();
				pageSize = query.getPageSize();
			} else {
				query = new ALMQueryVO();
			}
			// Defaults are the first row and a page of 10.
			startIndex = (startIndex == null) ? new Integer(0) : startIndex;
			pageSize = (pageSize == null) ? new Integer(10) : pageSize;
			query.setStartIndex(startIndex);
			query.setPageSize(pageSize);
			LOGGER.debug("## startIndex in service: " + startIndex);
			LOGGER.debug("## pageSize in service: " + pageSize);
			LOGGER.debug("## userPK in service: " + query.getUserPK());

			
			LOGGER.debug("******path : "+path);

			CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
			CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(
					session, customFieldQueryVO, "TestCase", projectId,
					userSettings, null);
			// Custom field criteria are turned into query terms before the count and page queries
			// so both apply the same filters.
			transformQuery(query, customQuery.getCustomFieldConfigVOMap());
			int totalCount = 0;
			List columnDataResults=new ArrayList();
			if(query.getBlTraceability()){
				totalCount=BLTestCaseFactory.findAllTcasesforBLTraceabilityCount(session, path, query);
				
				LOGGER.debug("After count querry total Count :" + totalCount);
				columnDataResults=BLTestCaseFactory.findAllTcasesforBLTraceability(session, path, query);
			}else {			
			totalCount = TestCaseFactory.findAllTcasesforTraceabilityCount(session, query, customFieldQueryVO);

				columnDataResults=TestCaseFactory.findAllTcasesforTraceability(session, query, customFieldQueryVO);
}			
		    columnDataList = new ArrayList();
			if(columnDataResults !=null && !columnDataResults.isEmpty()){
				Iterator iterator = columnDataResults.iterator();
				while (iterator.hasNext()) {
					EntityTraceabilityVO entityTraceabilityVO = new EntityTraceabilityVO();
					// Row layout: [0] oid, [1] name, [3] team id.
					Object[] array = (Object[]) iterator.next();					
					entityTraceabilityVO.setOid(array[0].toString());
					entityTraceabilityVO.setName(array[1].toString());
					entityTraceabilityVO.setTeamPk(new Long(array[3].toString()));
					columnDataList.add(entityTraceabilityVO);
			    }
				LOGGER.debug("columnDataList Size: "+columnDataList.size());
			}
			
			entityTraceabilityListVO.setCoverageData(columnDataList);
			entityTraceabilityListVO.setTotalCount(totalCount);
		} catch (Throwable th) {
			throw new StestSystemException(th);

		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetAllTcasesforCoverageTraceability");

		}
		return entityTraceabilityListVO;
	}
	
}
