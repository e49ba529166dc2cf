package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.FolderVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.RoutingDefnVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation that builds the test case tree: folder nodes and test case nodes for
 * one level under a folder, or under the project root.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Returns null, not an empty list, when the query yields no rows or no tree flag is set. Every
	 * Throwable is rethrown wrapped in StestSystemException. When the first row is a folder and
	 * auto-expand is on, the method calls itself to load that folder's children.
	 */
	@Override
	protected List handleGetTestCasesTree(Session session, TenantVO tenantVO,
			TestCaseQueryVO queryVO) {

		StestLogger.startMethodInstrument(getClass().getName(),
				"handleGetTestCasesTree");

		List testCasesTree = null;

		try {

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			Long projectId = queryVO.getProjectId();
			LOGGER.debug("getTestCasesTree#projectId: " + projectId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,
					"projectId");

			boolean masterTree = queryVO.isMasterTree();

			Long parentFolderId = queryVO.getFolderId();
			LOGGER.debug("getTestCasesTree#parentFolderId: " + parentFolderId);

			String keyword = queryVO.getKeyword();
			LOGGER.debug("getTestCasesTree#keyword: " + keyword);

			boolean isWorkingTestCasesTree = queryVO.isWorkingTestCasesTree();
			LOGGER.debug("getTestCasesTree#isWorkingTestCasesTree: "
					+ isWorkingTestCasesTree);

			boolean isActiveTestCasesTree = queryVO.isActiveTestCasesTree();
			LOGGER.debug("getTestCasesTree#isActiveTestCasesTree: "
					+ isActiveTestCasesTree);

			boolean hasLabelFilter = queryVO.hasLabelFilter();
			LOGGER.debug(":@hasLabelFilter : "+hasLabelFilter);
			

			// variables used for adding test case folders
			String path = null;
			String parentPath = null;
			Boolean workflowStrict = null;
			int parentLevel = -1;

			boolean useKeyword = keyword != null && !"".equals(keyword);

			if (parentFolderId != null) {

				TestCaseFolder folder = TestCaseFolderFactory
						.findByPrimaryKey(session, parentFolderId);
				parentPath = folder.getPathMap().getPath();

				// For example, parent path "TC5/7/9" has length 7 and "TC579" has length 5, so
				// parentLevel is 2.
				int length = parentPath.length();

				String pathWithoutSeparator = parentPath.replaceAll("/", "");

				// level is the number of separators in the parent path
				parentLevel = length - pathWithoutSeparator.length();

			} else if (projectId != null) {

				// projectId was already checked for null, so this branch always runs when no
				// folder id is passed. For projectId 12 the root path is "TC12" at level 0.
				parentPath = "TC" + projectId;
				parentLevel = 0;

			}

			path = parentPath + "/" + "%";

			PermissionVO parentPermission = queryVO.getParentPermission();

			// Child RBAC permissions in the master tree are derived from the parent permission, so
			// a sub-folder request cannot go without one.
			if (masterTree && parentFolderId != null && parentPermission == null) {
				throw new IllegalArgumentException(
						"'parentPermission' must be NOT NULL if 'folderId' is passed");
			}

			/** Start: For custom fields **/
			new DefectServiceBeanImpl();
			CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
			customFieldQueryVO.setJoinColumnName("tver.customfields_fk");
			// Built before the tree query because transformQuery needs its custom field config
			// map, and the search queries join custom fields on tver.customfields_fk.
			CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(
					session, customFieldQueryVO, 
					"TestCase",
					projectId, userSettings,null);

			// Transform query
			transformQuery(queryVO, customQuery.getCustomFieldConfigVOMap());
			/** End: For custom fields **/

			LOGGER.debug("getTestCasesTree#path: " + path);
			LOGGER.debug("parentLevel: " + parentLevel);

			List results = null;
			Set<Long> folderIds = new HashSet<Long>();
			Set<String> caseIds = new HashSet<String>();

			Map filterMap = queryVO.getFilterMap();

			// Read once per call and copied onto every test case and every routing action of a
			// Test Set.
			workflowStrict=ProjectFactory.getTcaseWorkflowStrictByProjectId(session,projectId);

			/* START - Fetch baseline_state_id to get baseline status for TC */
			List list = DomainValuesFactory.getBaselineStateId(session,
					"TCASE_STATUS", projectId,
					"B");

			// Exactly one baseline state must exist for TCASE_STATUS. Zero or several raise
			// StestException, which the catch below wraps like any other error.
			if (list == null || list.isEmpty()) {
				String msg = "alm.test.errors.noBaselineState";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			}

			if (list.size() > 1) {
				String msg = "alm.test.errors.moreBaselineState";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			}

			Long baselineStatusId = (Long) list.get(0);

			/* END - Fetch baseline_state_id to get baseline status for TC */

			if (masterTree || isWorkingTestCasesTree) {
				String category = "Test Design";
				List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler
						.getSecuredObjectIds(session, category);
				SecuredObjectVO securedObjectVO = null;
				Long folderSecuredObjId = null;
				Long testCaseSecuredObjId = null;
				// Only the first two secured objects are read. The one named "Test Case Folder"
				// gives the folder id, and any other name is taken as the test case id. A list
				// with fewer than two entries throws and fails the whole call.
				int noOfSecuredObjects = 2;
				for (int i = 0; i < noOfSecuredObjects; i++) {
					securedObjectVO = secObjVOList.get(i);
					if ("Test Case Folder".equals(securedObjectVO
							.getName())) {
						folderSecuredObjId = securedObjectVO.getId();
					} else {
						testCaseSecuredObjId = securedObjectVO.getId();
					}
				}

				queryVO.setFolderSecuredObjId(folderSecuredObjId);
				queryVO.setItemSecuredObjId(testCaseSecuredObjId);
				queryVO.setWorkingVersionsQuery(isWorkingTestCasesTree);

				// The plain tree query is used only with no keyword, no filter map and no label
				// filter. Every other case goes through the search query, which needs the column
				// type map.
				if (!useKeyword
						&& (filterMap == null || filterMap.isEmpty())
						&& !hasLabelFilter) {
					results = TestCaseFactory.getTestCasesTree(session, parentPath,
							parentLevel, queryVO);
				} else {
	                queryVO.setColumnToTypeMap(TC_DB_COL_ALIAS_TO_TYPE_MAP);
					results = TestCaseFactory.searchTestCasesTree(session,
							parentPath, parentLevel, keyword, queryVO,
							customFieldQueryVO);
				}

			} else if (isActiveTestCasesTree) {
				
				if(!useKeyword && (filterMap == null || filterMap.isEmpty())&& !hasLabelFilter){
					LOGGER.debug("getActiveTestCasesTree@ handleGetTestCasesTree");
					 results = TestCaseFactory.getActiveTestCasesTree(session,
							 parentPath, parentLevel, queryVO);
				}
				else{
					LOGGER.debug("searchActiveTestCasesTree@ handleGetTestCasesTree");
					queryVO.setColumnToTypeMap(TC_DB_COL_ALIAS_TO_TYPE_MAP);
					results = TestCaseFactory.searchActiveTestCasesTree(session,
							parentPath, parentLevel, keyword, queryVO,
							customFieldQueryVO);
				}
				
				
			} else if (queryVO.isTestFolderSelectTree()) {

				String category = "Test Design";
				List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler
						.getSecuredObjectIds(session, category);
				SecuredObjectVO securedObjectVO = null;
				Long folderSecuredObjId = null;
				Long testCaseSecuredObjId = null;
				int noOfSecuredObjects = 2;
				for (int i = 0; i < noOfSecuredObjects; i++) {
					securedObjectVO = secObjVOList.get(i);
					if ("Test Case Folder".equals(securedObjectVO
							.getName())) {
						folderSecuredObjId = securedObjectVO.getId();
					} else {
						testCaseSecuredObjId = securedObjectVO.getId();
					}
				}

				queryVO.setFolderSecuredObjId(folderSecuredObjId);
				queryVO.setItemSecuredObjId(testCaseSecuredObjId);

				results = TestCaseFactory.getTestCasesTreeWithFolderOnly(
						session, parentPath, parentLevel, queryVO);
			}

			// Also reached when none of the tree flags matched, since results then stays null.
			if (results == null || results.isEmpty()) {
				return testCasesTree;
			}

			testCasesTree = new ArrayList();
			Object[] row = null;
			Long folderId = null;
			String folderName = null;
			String caseId = null;
			Long versionId = null;
			String versionNo = null;
			String caseName = null;
			Long autoEngineTypeId = null;
			String caseType = null;
			String caseTypeDomainId = null;
			String casePriority = null;
			String status = null;
			Integer sequence = null;
			String nodePath = null;
			Long pathMapFk = null;
			String executableFlag = null;
			String lockedBy = null;
			String isLocked = null;
			String createdBy = null;
			Long statusPK = null;
			String type = null;
			String autoEngineDomainId = null;
			String automEngineDomainValue = null;
			
			Long tsetTeamId=null;
			Long tcaseTeamId=null;
			Long tcasePk=null;
			String tcaseTeamName=null;
			String tsetTeamName=null;
			
			// test case association counts
			Long testToTestCount=null;
			Long testToPreCondCount=null;
			Long testToDefectCount=null;
			Long testToReqCount=null;
			
			// variables for creating and adding test case folders
			FolderVO folderVO = null;
			TestCaseDetailsCrudVO testCaseDetailsCrudVO = null;
			Object folderIdOb = null;
			int size = results.size();
			LOGGER.debug("returned " + size);

			List firstLevelChildren = null;
			PermissionVO rbacPermission = null;

			Long[] roleIds = StestUtilities.convertToLong(queryVO.getRoleIdCsv());
			
			/* fetch baseline state */ 
        	String domainCategoryId="TCASE_STATUS";
        	String stateType="B";
        	// Fetched once per call and attached to every Test Set folder node.
        	List baselineState= DomainValuesFactory.findBaselineStateWithAuthorizations(session, domainCategoryId, projectId, roleIds, stateType);
			LOGGER.debug("bASELINEsTATE "+baselineState);			
			
			// A non-null column 0 marks a folder row; otherwise the row is a test case. Active
			// tree rows carry team, case pk and counts in columns 19 to 25, other trees in 34 to
			// 40, so rows must be at least 26 or 41 wide.
			for (int i = 0; i < size; i++) {
				folderIdOb = null;
				row = (Object[]) results.get(i);
				
				// team, case pk and count columns sit at different indexes per tree type
				if (isActiveTestCasesTree) {
					tsetTeamId = row[19] != null ? new Long(row[19].toString()): null;
					tcaseTeamId = row[20] != null ? new Long(row[20].toString()): null;
					
					tcasePk = row[21] != null ? new Long(row[21].toString()): null;
					
					testToTestCount= row[22] != null ? new Long(row[22].toString()): null;
					testToPreCondCount=row[23] != null ? new Long(row[23].toString()): null;
					testToDefectCount=row[24] != null ? new Long(row[24].toString()): null;
					testToReqCount=row[25] != null ? new Long(row[25].toString()): null;
				    
				} else {
					tsetTeamId = row[34] != null ? new Long(row[34].toString()): null;
					tcaseTeamId = row[35] != null ? new Long(row[35].toString()): null;
					
					tcasePk = row[36] != null ? new Long(row[36].toString()): null;
					
					testToTestCount= row[37] != null ? new Long(row[37].toString()): null;
					testToPreCondCount=row[38] != null ? new Long(row[38].toString()): null;
					testToDefectCount=row[39] != null ? new Long(row[39].toString()): null;
					testToReqCount=row[40] != null ? new Long(row[40].toString()): null;
					
				}
				LOGGER.debug("@@ setTeamId : "+ tsetTeamId +" tcaseTeamId  :"+tcaseTeamId);
				
				// check if it is a folder
				folderIdOb = row[0];
				if (folderIdOb != null) {

					LOGGER.debug("is a folder " + folderIdOb);

					// A folder may come back in several rows. Only the first row per folder id
					// becomes a node, because the set add below returns false for repeats.
					folderId = new Long(folderIdOb.toString());

					// if folder is not added already
					if (folderIds == null || (folderIds.add(folderId))) {

						folderName = (String) row[1];
						sequence = new Integer(row[10].toString());

						folderVO = this.getVO(folderId, folderName, sequence);

						// This branch runs only for the active tree; the master, working and
						// folder-select trees use the wider layout in the else branch.
						if (!masterTree && !isWorkingTestCasesTree && !queryVO.isTestFolderSelectTree()) {
							String folderType = (String) row[12];
						
							folderVO.setFolderType(folderType);							
							folderVO.setTeamId(tsetTeamId);
							
							LOGGER.debug("else folderVO.setTeamId(tsetTeamId):"+folderVO.getTeamId());	
							
							if(tsetTeamId!=null){
								tsetTeamName=TeamFactory.getNameByPrimaryKey(session, tsetTeamId);
								folderVO.setTeamName(tsetTeamName);
								LOGGER.debug("tsetTeamName>>>> : " + tsetTeamName);	
							}
							   LOGGER.debug("folderType:::"+folderType);
						} else {
							nodePath = (String) row[11];
							pathMapFk = new Long(row[13].toString());
							// In the wide layout column 20 holds the folder type. In the active
							// layout the same index holds the test case team id.
							String folderType = (String) row[20];
							folderVO.setNodePath(nodePath);
							folderVO.setPathMapFk(pathMapFk);
							LOGGER.debug("folderType in master"+folderType);
							folderVO.setFolderType(folderType);

							// RBAC permission of the folder, built from the row and the parent permission
							rbacPermission = this.populateRbacPermission(row,
									parentPermission);

							folderVO.setRbacPermission(rbacPermission);
							
							// Test Set folders get list-level workflow actions: no entity id and
							// no business key are passed.
							if("Test Set".equals(folderType)){
								
								String entityId = null;
								String workflowEntityType = "ENTITY_TYPE_TESTCASE";
				    			String inboxItemType = "WORKFLOW_ITEM_TYPE_TESTCASE_LIST";
				    			String userId = queryVO.getUserId();
				    			Long businessKeyId = null;
				    			
				    			EntityWorkflowDetailsVO workflowActions=ReqAndTestCaseServiceUtilities.getWorkflowDetails(
				    					session, tenantVO, entityId, workflowEntityType, inboxItemType, businessKeyId,
				    					userId,roleIds, projectId,false,null);
				    			List userActionsList = workflowActions.getUserActions();
								
				    			if(userActionsList!=null){
								 Iterator itr =userActionsList.iterator();						         
								
								
								 while ( itr.hasNext() ) { 
							          RoutingDefnVO routingDefVO = (RoutingDefnVO)itr.next();
							          routingDefVO.setWorkflowStrict(workflowStrict);
							          					         	          
							     }
				    			}
								folderVO.setBaselineState(baselineState);
						    	folderVO.setWorkflowDetails(workflowActions);						    
						        LOGGER.debug("tsetTeamId:"+tsetTeamId);
						        
						        folderVO.setTeamId(tsetTeamId);
						        
						        if(tsetTeamId!=null){
						        	tsetTeamName=TeamFactory.getNameByPrimaryKey(session, tsetTeamId);
						        	folderVO.setTeamName(tsetTeamName);
						        	LOGGER.debug("tsetTeamName>>>> : " + tsetTeamName);	
						        }
						        LOGGER.debug("folderVO.setTeamId(tsetTeamId):"+folderVO.getTeamId());						
							}
							
						}

						 // Looked up again for every folder row.
						 boolean nodeAutoExpandFlag = StestUtilities.isNodeAutoExpand(session);
						 
						// auto-expand the first folder by loading its children
						if (i == 0 && nodeAutoExpandFlag) {

							// queryVO is the caller's object, so the folder id, keyword and parent
							// permission changed here stay changed after the recursive call. The
							// child call can auto-expand its own first folder again, going down
							// the chain of first folders.
							queryVO.setFolderId(folderId);

							// A case-insensitive match on the folder name clears the keyword, so
							// all of that folder's children are listed rather than only matching
							// ones.
							if (useKeyword
									&& keyword != null
									&& folderName.toLowerCase().indexOf(
											keyword.toLowerCase()) != -1) {
								queryVO.setKeyword(null);
							}

							// for RBAC Permissions
							queryVO.setParentPermission(rbacPermission);

							firstLevelChildren = this.handleGetTestCasesTree(
									session, tenantVO, queryVO);
							folderVO.setChildren(firstLevelChildren);
						}

						testCasesTree.add(folderVO);
					}

				} else {
					// Reset for each case so that a case without an automation engine does not
					// keep the previous row's values.
					autoEngineTypeId=null;
					autoEngineDomainId = null;
					automEngineDomainValue = null;
					// The case id is the duplicate key. When a case appears in several rows, only
					// the first row is used.
					caseId = (String) row[2];

					LOGGER.debug("is a test case " + caseId);

					// if test case is not added already
					if (!caseIds.add(caseId)) {
						LOGGER.debug("is a test case already added");
					} else {
						versionId = new Long(row[3].toString());
						versionNo = (String) row[4];
						caseName = (String) row[5];
						caseType = (String) row[6];
						casePriority = (String) row[7];
						status = (String) row[8];
						sequence = (Integer) row[10];

						if (!masterTree && !isWorkingTestCasesTree) {
							type = (String) row[11];
							caseTypeDomainId = (String) row[14];
							// Engine id and value are read only when the engine type column is
							// set, and they must then be non-null.
							if(row[13] != null) {							
								autoEngineTypeId = new Long(row[13].toString());
								autoEngineDomainId = row[17].toString();
							    automEngineDomainValue = row[18].toString();
							}
							

							// For active tree
							if (isActiveTestCasesTree) {
								executableFlag = (String) row[15];
								LOGGER.debug("executableFlag"+executableFlag);
							}
						} else {
							type = (String) row[19];
							caseTypeDomainId = (String) row[22];
							if(row[21] != null) {
								autoEngineTypeId = new Long(row[21].toString());
								autoEngineDomainId = row[32].toString();
							    automEngineDomainValue = row[33].toString();
							}
						}
						
						
				      LOGGER.debug("getTestCasesTree#caseTypeDomainId: " + caseTypeDomainId);
				      LOGGER.debug("getTestCasesTree#AutoTypeId: " + autoEngineTypeId);

						testCaseDetailsCrudVO = this
								.getMinimalDetailsForTestCase(caseId, versionId,
										versionNo, caseName, caseType,
										casePriority, status, type, sequence,
										executableFlag);

						LOGGER.debug("testCaseDetailsCrudVO.getType:"+testCaseDetailsCrudVO.getType());
						// The auto script type is attached only to cases of type TCASE_TYPE_AUTO
						// that have an engine.
						if(autoEngineTypeId!=null && caseTypeDomainId.equals("TCASE_TYPE_AUTO")){
							DomainValueVO domainValueVO = new DomainValueVO();
							domainValueVO.setId(autoEngineTypeId);
							domainValueVO.setDomainId(autoEngineDomainId);
							domainValueVO.setDomainValue(automEngineDomainValue);
							testCaseDetailsCrudVO.setAutoScriptType(domainValueVO);
						}

						if (!masterTree && !isWorkingTestCasesTree) {
							if (isActiveTestCasesTree) {
								if(row[16]!= null) {
								testCaseDetailsCrudVO.setComments(row[16]
										.toString());
								}
							}
						} else {
							nodePath = (String) row[11];
							testCaseDetailsCrudVO.setNodePath(nodePath);
							Long bookmarkId = null;

							isLocked = null;
							lockedBy = null;
							if (row[12] != null) {
								bookmarkId = new Long(row[12].toString());
							}

							if (row[24] != null) {
								isLocked = (String) row[24];
							}
							if (row[23] != null) {
								lockedBy = new Long(row[23].toString())
										.toString();
							}
							if (row[25] != null) {
								createdBy = new Long(row[25].toString())
										.toString();
							}

							// The status pk column must be non-null in the wide layout.
							statusPK = new Long(row[26].toString());

							if (row[27] != null) {
								testCaseDetailsCrudVO.setComments(row[27]
										.toString());
							}

							testCaseDetailsCrudVO.getStatus().setDomainValuePK(
									statusPK);
							Character eSignRequired = (row[28] != null) ? (Character) row[28]: null;
							// A missing e-signature text becomes an empty string, not null.
							String eSignText = (row[29] != null) ? row[29].toString(): "";
							Long bkey = (row[30] != null) ? Long.valueOf(Long.parseLong(row[30].toString())): null;
							String testStateType = row[31].toString();
							
							testCaseDetailsCrudVO.setWorkflowStrict(workflowStrict);
							testCaseDetailsCrudVO.setBkeyPK(bkey);
							testCaseDetailsCrudVO.setStateType(testStateType);
							testCaseDetailsCrudVO.getStatus().setEsignatureFlag(eSignRequired);
							testCaseDetailsCrudVO.getStatus().setEsignatureText(eSignText);
												

							LOGGER.debug("statusPK: " + statusPK);
							LOGGER.debug("lockedBy: " + lockedBy);
							LOGGER.debug("isLocked: " + isLocked);
							LOGGER.debug("createdBy: " + createdBy);

							// A committed, locked version counts as locked by me when lockedBy
							// matches the user pk, and as locked by another user otherwise. This
							// check is skipped for the working tree. A case with no version number
							// and no lock is created but not committed, and counts as locked by me
							// only for its creator.
							if (versionNo != null && isLocked != null) {
								if (!isWorkingTestCasesTree && "Y".equals(isLocked)) {

									if (lockedBy != null && lockedBy.equals(queryVO.getUserPK().toString())) {
										testCaseDetailsCrudVO.setLockedByMe(true);
									} else {
										testCaseDetailsCrudVO.setLockedByOther(true);
									}
								}
							} else if (versionNo == null && isLocked == null) {
								// Created but not committed yet
								if (createdBy != null && createdBy.equals(queryVO.getUserPK().toString())) {
									testCaseDetailsCrudVO.setLockedByMe(true);
								}

							}

							LOGGER.debug("bookmark id " + bookmarkId);
							// Bookmarked exactly when the bookmark column is non-null.
							testCaseDetailsCrudVO.setBookmarked(bookmarkId != null);

							pathMapFk = new Long(row[13].toString());
							testCaseDetailsCrudVO.setPathMapFk(pathMapFk);

							// RBAC permission of the test case, built from the row and the parent permission
							rbacPermission = this.populateRbacPermission(row,
									parentPermission);

							testCaseDetailsCrudVO.setRbacPermission(rbacPermission);
							testCaseDetailsCrudVO.setWorkflowStrict(workflowStrict);
						}
						LOGGER.debug("checkInComments:"+testCaseDetailsCrudVO.getComments());
						testCaseDetailsCrudVO.setBaselineStateId(baselineStatusId);
						
						testCaseDetailsCrudVO.setTeamId(tcaseTeamId);						
						testCaseDetailsCrudVO.setCasePk(tcasePk);
						
						 LOGGER.debug("testToTestCount: "+testToTestCount);
						 LOGGER.debug("testToPreCondCount: "+testToPreCondCount);
						 LOGGER.debug("testToDefectCount: "+testToDefectCount);
						 LOGGER.debug("testToReqCount: "+testToReqCount);
						
						testCaseDetailsCrudVO.setTestToTestCount(testToTestCount);
						testCaseDetailsCrudVO.setTestToPreCondCount(testToPreCondCount);
						testCaseDetailsCrudVO.setTestToDefectCount(testToDefectCount);
						testCaseDetailsCrudVO.setTestToReqCount(testToReqCount);
						
						// Causes one name lookup per test case row that has a team.
						if(tcaseTeamId!=null){
				        	tcaseTeamName=TeamFactory.getNameByPrimaryKey(session, tcaseTeamId);
				        	testCaseDetailsCrudVO.setTeamName(tcaseTeamName);
				        	LOGGER.debug("tcaseTeamName>>>> : " + tcaseTeamName);	
				        }
						

						testCasesTree.add(testCaseDetailsCrudVO);
					}
				}
			}

		} catch (Throwable th) {
			// Covers the IllegalArgumentException and StestException thrown above as well. The
			// finally block closes the instrumentation even on the early null return.
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
					"handleGetTestCasesTree");
		}

		return testCasesTree;

	}

	/**
	 * Set on queryVO before every search query. It is a single static map shared by all callers.
	 */
	public static final Map TC_DB_COL_ALIAS_TO_TYPE_MAP = new HashMap();
	

}
