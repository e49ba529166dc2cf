package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean that turns names and slash-style folder paths from an integration call into folder
 * and test set ids. It then delegates the work to the test case service, adding API-specific
 * success or failure messages.
 */
public class AlmIntegrationServiceBeanImpl extends com.tcs.stest.alm.service.AlmIntegrationServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	@Override
	protected ALMStatusVO handleRenameTestSet(Session session, TenantVO tenantVO, String projectName, String testSetName, String newTestSetName,String teamName, Long connectionId)
			throws Exception {
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleRenameTestSet");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ALMQueryVO queryVO = null;
			// The connection id must be non-null before validation. Validation then resolves the
			// project and team and yields the user, role and group context copied into the request
			// below.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName,teamName);
			queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long teamId = queryVO.getTeamId();
			FolderCrudVO folderCrudVO = new FolderCrudVO();
			// A test set is found by name within the project and team resolved from the
			// connection. A name with no match stops here with a not-found error, before any
			// rename.
			Long setId = TestCaseFolderFactory.getSetIdByNameAndProjectIdandTeamId(session, projectId, testSetName,queryVO);
			if (setId == null) {
				throw new StestException("Test Set '" + testSetName + "' Not Found");
			}
			folderCrudVO.setFolderId(setId);
			folderCrudVO.setName(newTestSetName);
			folderCrudVO.setTeamId(teamId);
			folderCrudVO.setUserId(userId);
			folderCrudVO.setProjectId(projectId);
			folderCrudVO.setRoleIdCsv(roleIdCsv);
			folderCrudVO.setGroupIdCsv(groupIdCsv);

			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			// The returned status object replaces the one created above. Its success flag and
			// message are then overwritten, whatever the service set.
			statusVO = testCaseService.handleRenameFolder(session, tenantVO,folderCrudVO);
			statusVO.setSuccessful(true);
			statusVO.setMessage(ALMApplicationProperties.API_TESTSET_RENAME_SUCCESS_MSG);
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleRenameTestSet " + e);
			LOGGER.printStackTrace(e);// log it
			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.API_TESTSET_RENAME_FAILURE_MSG);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleRenameTestSet");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleDeleteTestSet(Session session, TenantVO tenantVO, String projectName, String testSetName, Long connectionId,String teamName)
			throws Exception {
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleDeleteTestSet");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ALMQueryVO queryVO = null;
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId), projectName,teamName);
			
			Long teamId = queryVO.getTeamId();
			Boolean teamWorkspace = queryVO.getIsTeamWorkspace();
			Long projectTeamId =queryVO.getProjectTeamId();
			
			LOGGER.debug("teamId >>> : " + teamId + "projectTeamId >>> : " +projectTeamId +
					"teamWorkspace >>>> : " +teamWorkspace);
			
			queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();			
			TestCaseQueryVO tcaseQueryVO = new TestCaseQueryVO();			
			// Test sets are deleted through the folder-delete service using the set's id as the
			// folder id, after the same name lookup scoped by project and team.
			Long folderId = TestCaseFolderFactory.getSetIdByNameAndProjectIdandTeamId(session, projectId, testSetName, queryVO);
			if (folderId == null) {
				throw new StestException("Test Set '" + testSetName + "' not found");
			}
			tcaseQueryVO.setFolderId(folderId);
			tcaseQueryVO.setProjectId(projectId);
			tcaseQueryVO.setUserId(userId);
			tcaseQueryVO.setRoleIdCsv(roleIdCsv);
			tcaseQueryVO.setGroupIdCsv(groupIdCsv);
		
			tcaseQueryVO.setTeamId(teamId);
			tcaseQueryVO.setIsTeamWorkspace(teamWorkspace);
			tcaseQueryVO.setProjectTeamId(projectTeamId);
			// The workspace flag is set through both setters on the query object; the delete path
			// may read either.
			tcaseQueryVO.setTeamWorkspace(teamWorkspace);
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			statusVO = testCaseService.handleDeleteTestCaseFolder(session, tenantVO, tcaseQueryVO);
			statusVO.setSuccessful(true);
			statusVO.setMessage(ALMApplicationProperties.API_TESTSET_DELETE_SUCCESS_MSG);
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteTestSet " + e);
			LOGGER.printStackTrace(e);// log it
			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.API_TESTSET_DELETE_FAILURE_MSG);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleDeleteTestSet");
		}
		return statusVO;

	}

	@Override
	protected ALMStatusVO handleAddTestCaseFolder(Session session, TenantVO tenantVO, String projectName, String folderPath, String folderName, Long connectionId)
			throws Exception {
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleAddFolder");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ALMQueryVO queryVO = null;
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			queryVO = validateConnectionAndProject(session, connectionId, projectName);
			queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			// Unlike the other operations, adding a folder resolves the parent path by project
			// only, without a team. The connection check here also skips the team.
			Long folderId = getFolderIdByFolderPath(session, folderPath, queryVO.getProjectId());
			FolderCrudVO folderCrudVO = new FolderCrudVO();
			folderCrudVO.setName(folderName);
			folderCrudVO.setParentDirId(folderId);
			folderCrudVO.setUserId(userId);
			folderCrudVO.setProjectId(projectId);
			folderCrudVO.setRoleIdCsv(roleIdCsv);
			folderCrudVO.setGroupIdCsv(groupIdCsv);
			// Marks the new node as a plain folder rather than a test set.
			folderCrudVO.setFolderType("TCASE-FOLDER-TYPE-FOLDER");

			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			statusVO = testCaseService.handleAddFolder(session, tenantVO, folderCrudVO);
			statusVO.setSuccessful(true);
			statusVO.setMessage(ALMApplicationProperties.API_FOLDER_SUCCESS_MSG);
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->handleAddFolder " + e);
			// A StestException message is treated as a language key. When it resolves, the
			// translated text is thrown as a plain Exception, which drops the StestException type
			// for callers. Otherwise the original exception is rethrown.
			String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
			if (errorMsg != null) {
				throw new Exception(errorMsg);
			}
			throw e;
		}finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleAddFolder");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleRenameTestCaseFolder(Session session, TenantVO tenantVO, String projectName, String folderPath, String folderName, String newFolderName,
			Long connectionId,String teamName) throws Exception {
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleRenameFolder");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ALMQueryVO queryVO = null;
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId), projectName,teamName);
		
			queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			/*
			 * Get the id of the given folder path i.e parent of the given folder name
			 */
			Long parentId = getFolderIdByFolderPathAndTeamId(session, folderPath, queryVO);
			List folderId = TestCaseFolderFactory.findTCFolderId(session, parentId, folderName);

			FolderCrudVO folderCrudVO = new FolderCrudVO();
			// A lookup by parent id and name may return several rows; only the first id is used.
			// An empty or null result fails with the not-found message before any rename happens.
			if (folderId != null && folderId.size() != 0) {
				folderCrudVO.setFolderId(new Long(folderId.get(0).toString()));
			} else {
				throw new Exception(ALMApplicationProperties.API_FOLDER_NOT_FOUND);
			}
			folderCrudVO.setName(newFolderName);
			folderCrudVO.setUserId(userId);
			folderCrudVO.setProjectId(projectId);
			folderCrudVO.setRoleIdCsv(roleIdCsv);
			folderCrudVO.setGroupIdCsv(groupIdCsv);

			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			
			statusVO = testCaseService.handleRenameFolder(session, tenantVO, folderCrudVO);
			statusVO.setSuccessful(true);
			statusVO.setMessage(ALMApplicationProperties.API_FOLDER_RENAME_SUCCESS_MSG);
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleRenameFolder " + e);
			LOGGER.printStackTrace(e);// log it
			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.API_FOLDER_RENAME_FAILURE_MSG);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleRenameFolder");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleDeleteTestCaseFolder(Session session, TenantVO tenantVO, String projectName, String folderPath, String folderName, Long connectionId,String teamName)
			throws Exception {
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleDeleteFolder");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ALMQueryVO queryVO = null;
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId), projectName,teamName);
			
			Long teamId = queryVO.getTeamId();
			Boolean teamWorkspace = queryVO.getIsTeamWorkspace();
			Long projectTeamId =queryVO.getProjectTeamId();
			
			LOGGER.debug("teamId >>> : " + teamId + "projectTeamId >>> : " +projectTeamId +
					"teamWorkspace >>>> : " +teamWorkspace);
			
			queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();			
			TestCaseQueryVO tcaseQueryVO = new TestCaseQueryVO();
			Long parentId = getFolderIdByFolderPathAndTeamId(session, folderPath, queryVO);
			List folderId = TestCaseFolderFactory.findTCFolderId(session, parentId, folderName);
			// Same first-match rule as rename: only the first folder id found under the parent is
			// deleted, and an empty result stops before the delete call.
			if (folderId != null && folderId.size() != 0) {
				tcaseQueryVO.setFolderId(new Long(folderId.get(0).toString()));
			} else {
				throw new Exception(ALMApplicationProperties.API_FOLDER_NOT_FOUND);
			}
			tcaseQueryVO.setUserId(userId);
			tcaseQueryVO.setProjectId(projectId);
			tcaseQueryVO.setRoleIdCsv(roleIdCsv);
			tcaseQueryVO.setGroupIdCsv(groupIdCsv);
			
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			statusVO = testCaseService.handleDeleteTestCaseFolder(session, tenantVO, tcaseQueryVO);
			statusVO.setSuccessful(true);
			statusVO.setMessage(ALMApplicationProperties.API_FOLDER_DELETE_SUCCESS_MSG);
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteFolder " + e);
			LOGGER.printStackTrace(e);// log it
			statusVO.setSuccessful(false);
			// The failure path reuses the delete success message text while marking the status
			// unsuccessful. The status object is not returned on this path anyway, because the
			// exception is rethrown.
			statusVO.setMessage(ALMApplicationProperties.API_FOLDER_DELETE_SUCCESS_MSG);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleDeleteFolder");
		}
		return statusVO;
	}

	@Override
	protected List<TestCaseDetailsCrudVO> handleGetAllTests(Session session, TenantVO tenantVO,String projectName, String folderPath, int startIndex, int pageSize,
			Long connectionId,String teamName) throws Exception {
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleGetAllTests");
		List<TestCaseDetailsCrudVO> tcaseList = null;
		try {
			ALMQueryVO queryVO = null;
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId), projectName,teamName);
			queryVO.getUserPK();
			queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			queryVO.getRoleIdCsv();
			queryVO.getGroupIdCsv();
			queryVO.getTeamId();
			queryVO.getProjectTeamId();
         
			// Copies the team workspace flag into the setter the test case query reads, before the
			// folder lookup and listing use this query object.
			queryVO.setTeamWorkspace(queryVO.getIsTeamWorkspace());
			
			
			Long folderId = getFolderIdByFolderPathAndTeamId(session, folderPath, queryVO);
			PathMap pathMap = null;
			// When the folder path resolves to null, no query runs and the method returns null,
			// not an empty list.
			if(folderId != null){
				TestCaseFolder folder = TestCaseFolderFactory.findByPrimaryKey(session, folderId);
				pathMap = folder.getPathMap();
				LOGGER.debug(pathMap.getPath());
				String entityType = "ENTITY_TYPE_TESTCASE";
				// The secured object id, "levelAndId" ascending sort and unlinked-artifact flag
				// are set on the shared query object before paging. The listing call reads them
				// from the same object.
				queryVO.setItemSecuredObjId(RbacFolderTreeHandler.getSecuredObjectId(session, entityType));
				queryVO.setSortBy("levelAndId");
				queryVO.setDirection("ASC");
				queryVO.setLinkedArtifact(false);
				CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
				customFieldQueryVO.setJoinColumnName("tver.customfields_fk");
				TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
				
				// Paging values are passed through unchanged. The start index and page size are
				// not checked here, so zero or negative values go straight to the listing call.
				queryVO.setPageSize(pageSize);
				queryVO.setStartIndex(startIndex);
				
				TestCaseListVO listVO = testCaseService.handleGetOnlyTestCases(session,tenantVO, projectId , folderId, queryVO);				
				tcaseList = listVO.getTestCaseList();
				DefectServiceBeanImpl service = new DefectServiceBeanImpl();
				Map customFieldConfigVOMap = service.formKeyMapForCustomField(session, null, "TestCase", queryVO.getProjectId(), null, false, null, false, false, userSettings);
				// A null or empty page from the service becomes a new empty list, so callers get
				// an empty list here. They get null only when the folder path resolves to no
				// folder.
				if(tcaseList==null || tcaseList.size()==0){
					tcaseList = new ArrayList<TestCaseDetailsCrudVO>();
				}else {
					TestCaseDetailsCrudVO tcaseCrud = null;
					Iterator iter = tcaseList.iterator();
					while (iter.hasNext()){
						tcaseCrud = (TestCaseDetailsCrudVO) iter.next();
						// An empty or null config map leaves every test case with an empty custom
						// field map rather than the raw data map it came with.
						if(customFieldConfigVOMap!=null && !customFieldConfigVOMap.isEmpty()){						
							LOGGER.debug("TESTCASE List Config map Keys>>" + customFieldConfigVOMap.keySet());					
							Map customFieldDataVOMap = tcaseCrud.getCustomFieldDataVOMap();					
							Map newCustomFieldDataVOMap = new HashMap();					
							com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = null;
							Object [] obj = customFieldConfigVOMap.keySet().toArray();
							String key = null;
							String columnValue = null;
							for(int j = 0 ; j<obj.length;j++){
								key = (String)obj[j];
								// Stored values are looked up by the config map's keys and stored
								// again under each config entry's field name, so only keys present
								// in the config map reach the result. A key missing from the test
								// case's own data map gives a null value under that field name.
								columnValue = (String)customFieldDataVOMap.get(key);
								customFieldDataVO = (com.tcs.stest.alm.vo.CustomFieldDataVO)customFieldConfigVOMap.get(key);							
								newCustomFieldDataVOMap.put(customFieldDataVO.getFieldName(), columnValue);
							}
							tcaseCrud.setCustomFieldDataVOMap(newCustomFieldDataVOMap);
						}else {
							tcaseCrud.setCustomFieldDataVOMap(new HashMap());
						}
						LOGGER.debug("tcaseCrud.getCustomFieldDataVOMap()"+tcaseCrud.getCustomFieldDataVOMap());
					}
				}
			}					
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleGetAllTests " + e);
			LOGGER.printStackTrace(e);// log it
			throw e;
		} finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleGetAllTests");
		}
		return tcaseList;
	}

}
