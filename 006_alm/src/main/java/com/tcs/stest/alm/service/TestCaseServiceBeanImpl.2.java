package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderImpl;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements javax.ejb.SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	public final static Map TC_DB_COL_ALIAS_TO_NAME_MAP = new HashMap();
	public final static Map TC_DB_COL_ALIAS_TO_TYPE_MAP = new HashMap();

	private static void populateDbColAliasToNameMap()
	{
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("tcase.case_id", "caseId");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("tver.name", "name");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("tver.tag", "tag");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("tver.id", "versionId");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("tver.version_no", "versionNo");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("caseTypeDV.id", "caseType");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("casePriorityDV.id", "casePriority");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("statusDV.id", "status");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("tver.created_on", "createdOn");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("tver.last_updated_on", "lastUpdatedOn");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("autoTypeDV.id", "autoScriptType");

		// Aliases repeat across these blocks and a HashMap keeps only the last value put for a
		// key, so block order decides the name: "tc.case_id" ends as "related_caseId" and
		// "autoTypeDV.id" as "automationTypeBaseline".
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("tc.case_id", "source_caseId");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("tv.name", "source_name");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("dv1.id", "source_status");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("dv.id", "source_casePriority");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("dv2.id", "source_entityType");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("dv3.id", "source_caseType");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("autoTypeDV.id", "source_autoScriptType");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("l.label", "source_label");


		TC_DB_COL_ALIAS_TO_NAME_MAP.put("tc.case_id", "related_caseId");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("tv.name", "related_name");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("dv1.id", "related_status");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("dv.id", "related_casePriority");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("dv3.id", "related_caseType");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("autoTypeDV.id", "related_autoScriptType");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("l.label", "related_label");


		TC_DB_COL_ALIAS_TO_NAME_MAP.put("autoEngineType.domain_id", "automationType");

		TC_DB_COL_ALIAS_TO_NAME_MAP.put("ds.team_fk", "teamId");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("dsv.description", "datasetDdescription");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("dsv.name", "datasetName");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("dsv.version_no", "revisionNo");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("ds.data_set_id", "datasetId");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("tver.name", "name");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("tver.description", "description");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("tc.team_fk", "configTeamName");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("autoTypeDV.id", "automationTypeBaseline");
		TC_DB_COL_ALIAS_TO_NAME_MAP.put("workver.version_no", "workingVersion");

		// Each "csf.keyN" for N from 1 to 100 is put twice, and the second put wins, so the map
		// holds "keyN".
		for(int i =1; i<=100 ;i++)
		{
			TC_DB_COL_ALIAS_TO_NAME_MAP.put("csf.key"+i, "source_key"+i);
			TC_DB_COL_ALIAS_TO_NAME_MAP.put("csf.key"+i, "key"+i);
		}
	}
	private static void populateColAliasTypeMap()
	{
		TC_DB_COL_ALIAS_TO_TYPE_MAP.put("tver.id", "long");
		TC_DB_COL_ALIAS_TO_TYPE_MAP.put("casePriorityDV.id", "long");
		TC_DB_COL_ALIAS_TO_TYPE_MAP.put("statusDV.id", "long");
		TC_DB_COL_ALIAS_TO_TYPE_MAP.put("caseTypeDV.id", "long");
		TC_DB_COL_ALIAS_TO_TYPE_MAP.put("level, tcase.folder_fk, tcase.id", "long");
		TC_DB_COL_ALIAS_TO_TYPE_MAP.put("tcase.id", "long");
		TC_DB_COL_ALIAS_TO_TYPE_MAP.put("tcase.type_fk", "long");
		TC_DB_COL_ALIAS_TO_TYPE_MAP.put("tcbl.id", "long");
		TC_DB_COL_ALIAS_TO_TYPE_MAP.put("autoTypeDV.id", "long");
	}

	

	/**
	 * Builds the step VO. The step's version, test case and type must be non-null, as must its
	 * input parameter collection.
	 */
	private TestStepCrudVO getVO(Session session, TestStep testStep, Long projectId, Long userPk, UserSettings userSettings)
																											throws StestException
	{
		TestStepCrudVO stepVO = new TestStepCrudVO();
		Long stepId = testStep.getId();
		stepVO.setId(stepId);
		stepVO.setName(testStep.getName());
		stepVO.setStepNo(testStep.getStepNo());
		stepVO.setDescription(testStep.getDescription());
		stepVO.setExpectedResult(testStep.getExpectedResult());

		//role and parent/child step info is set only for multi entity test cases and test scenarios
		if(testStep.getTestCaseVersion().getTestCase().getType().getDomainId().equalsIgnoreCase("MULTI_ENTITY_TEST_CASE")
			||	testStep.getTestCaseVersion().getTestCase().getType().getDomainId().equalsIgnoreCase("TEST_SCENARIO"))
		{
			if(testStep.getRole() != null)
			{
				stepVO.setRoleId(testStep.getRole().getId());
			}
			if(testStep.getOnFail() != null)
			{
				stepVO.setOnFailId(testStep.getOnFail().getId());
			}

			// A null parent flag is treated like false, so the step is reported as a child.
			if(testStep.getParentFlag() != null 
				&& testStep.getParentFlag() == true)
			{
				stepVO.setParentFlag(true);
				stepVO.setChildFlag(false);
			}
			else
			{
				stepVO.setParentFlag(false);
				stepVO.setChildFlag(true);
			}

			if(testStep.getParentTestStep() != null)
			{
				stepVO.setParentStepId(testStep.getParentTestStep().getId());
			}
		}
		
		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
		CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(session, customFieldQueryVO, "TestCaseStep", projectId, userSettings,null);
		
		// The custom field configuration VO is attached only when the project has custom fields
		// configured for "TestCaseStep".
		boolean customInfoExists = customService.handleGetCustomFieldConf(session, "TestCaseStep", projectId);
		if (customInfoExists){
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			entityCustomFieldVO.setEntityType("TestCaseStep");
			entityCustomFieldVO.setUserPk(userPk);
			entityCustomFieldVO.setProjectId(projectId);
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);
			stepVO.setEntityCustomFieldVO(entityCustomFieldVO);
LOGGER.debug("step get vo setEntityCustomFieldVO"+stepVO.getEntityCustomFieldVO());
		}
		// The custom field data map is never left null: it is empty when the step has no custom
		// fields or no configuration is loaded.
		if(testStep.getCustomFields() !=null)
		{
LOGGER.debug("teststep custom fields"+testStep.getCustomFields());
			if(customQuery.getCustomFieldConfigVOMap()!= null && !customQuery.getCustomFieldConfigVOMap().isEmpty())
			{
				stepVO.setCustomFieldDataVOMap(customService.handleGetCustomFieldsMapForGrid(session, customQuery.getCustomFieldConfigVOMap(), testStep.getCustomFields() , userSettings));
			}
			else 	
			{
				stepVO.setCustomFieldDataVOMap(new HashMap()) ;
			}
		}
		else
		{
			stepVO.setCustomFieldDataVOMap(new HashMap()) ;
		}
		LOGGER.debug("size of collection "+testStep.getInputParameter().size());
		Collection inputParameterVOs = new java.util.ArrayList();
		InputParamVO inputParamVO = null;
		InputParameter inputParameter = null;
		Iterator ite = testStep.getInputParameter().iterator();
		// Stays null when the step has no parameters. For ids 5, 7 and 9 it becomes "5,7,9".
		String paramIdsCSV = null;
		while(ite.hasNext())
		{
			inputParamVO = new InputParamVO();
			inputParameter =(InputParameter)ite.next();
			inputParamVO.setName(inputParameter.getName());
			inputParamVO.setId(inputParameter.getId());
			LOGGER.debug("Name in the entity "+inputParameter.getName());
			LOGGER.debug("Name in the VO "+inputParamVO.getName());
			inputParameterVOs.add(inputParamVO);

			
			if(paramIdsCSV == null)
			{
				paramIdsCSV = inputParameter.getId().toString();
			}
			else
			{
				
				paramIdsCSV =  paramIdsCSV + "," + inputParameter.getId();
			}

		}
		stepVO.setParameters(inputParameterVOs);
		stepVO.setParamIdsCSV(paramIdsCSV);

		return stepVO;
	}

	@Override
	protected ALMStatusVO handleAddFolder(Session session, TenantVO tenantVO, FolderCrudVO folderCrudVO)
																				throws StestException
	{
		LOGGER.debug("in add folder");
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddFolder");
		ALMStatusVO statusVO = new ALMStatusVO();
		String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE_FOLDER;
		try
		{
			String folderName = folderCrudVO.getName();
			Long parentDirId = folderCrudVO.getParentDirId();
			Long projectId = folderCrudVO.getProjectId();
			Long teamId = folderCrudVO.getTeamId();
			String userId = folderCrudVO.getUserId();
			String roleIdCsv = folderCrudVO.getRoleIdCsv();
			String groupIdCsv = folderCrudVO.getGroupIdCsv();
			String folderType = folderCrudVO.getFolderType();
			
			// These checks run before the trim below, which would fail on a null name.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(folderName, "folderName");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(folderType, "folderType");
			
			// The trimmed name is both stored and used in the duplicate check, so " A " and "A"
			// clash.
			folderName = folderName.trim();
			
			TestCaseFolder folder = new TestCaseFolderImpl();
			folder.setName(folderName);
			DomainValues folderTypeDV = DomainValuesFactory.findByDomainId(session, folderType);
			folder.setFolderType(folderTypeDV);
LOGGER.debug("folderTypeDV:"+folderTypeDV.getDomainId());			
			//Set the parent dir (if present) or project
			String parentPath = null;
			Long parentPathMapId = null;
			// A parent folder takes precedence over the project. Team lookup and the
			// "TC"+projectId root path apply only to top-level folders, which have no parent path
			// map id.
			if(parentDirId != null)
			{
				TestCaseFolder parentDir = TestCaseFolderFactory.findByPrimaryKey(session, parentDirId);
				folder.setParentDir(parentDir);
				parentPath = parentDir.getPathMap().getPath();
				parentPathMapId = parentDir.getPathMap().getId();
			}
			else if(projectId != null)
			{
				Project project = ProjectFactory.findByPrimaryKey(session, projectId);
				folder.setProject(project);
				
				Team team = TeamFactory.findByPrimaryKey(session, teamId);
				folder.setTeam(team);
				
				parentPath = "TC"+projectId;
			}
LOGGER.debug("parentPath " + parentPath + "; parentPathMapId: "+parentPathMapId);
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			
			ALMQueryVO queryVO = new ALMQueryVO();
					queryVO.setProjectId(projectId);
					queryVO.setUserPK(appUser.getId());
					queryVO.setRoleIdCsv(roleIdCsv);
					queryVO.setGroupIdCsv(groupIdCsv);
			
			String entityType = "ENTITY_TYPE_TESTCASE_FOLDER";
			// Authorization and the name check run before any sequence value is taken or any row
			// is saved, so a rejected request leaves nothing behind.
			RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO, entityType, parentPathMapId, parentPath,
																						queryVO);
			//check to see if another folder with same name exists under same parentDir
			String folderTypeLabel = folderTypeDV.getDomainValue();
			checkIfFolderNameExists(session, folderName, projectId, parentDirId, folderTypeLabel);
LOGGER.debug("check it is "+folderName);			
			Integer seqNoOfFolderToBeAdded = folderCrudVO.getSequence();
			// A sequence from the caller is kept as given. Otherwise it is generated from the
			// parent's path.
			if(seqNoOfFolderToBeAdded == null)
			{
				seqNoOfFolderToBeAdded = generateSequence(session, parentPath);
			}
			
			//everything set now save
			Long folderId = RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.HIBERNATE_SEQ_NAME);
			folder.setId(folderId);

			String path = StestUtilities.stringConcat(parentPath, "/", folderId.toString());
			PathMap pathMap = new PathMapImpl();
			pathMap.setPath(path);
			// The path map is saved before the folder so that the folder refers to a persisted
			// row.
			session.save(pathMap);
			folder.setPathMap(pathMap);
			folder.setCreatedBy(appUser);
			folder.setLastUpdatedBy(appUser);
			folder.setCreatedOn(new java.sql.Timestamp(System.currentTimeMillis()));
			folder.setLastUpdatedOn(new java.sql.Timestamp(System.currentTimeMillis()));
			folder.setSequence(seqNoOfFolderToBeAdded);
			session.save(folder);
			// Flushing here makes insert errors surface inside this try, so they are wrapped below
			// instead of at commit.
			session.flush();

			statusVO.setEntityId(folderId.toString());
			statusVO.setSequence(seqNoOfFolderToBeAdded);
			statusVO.setSuccessful(true);
		}
		catch(AuthorizationFailedException ex)
		{
			// Authorization failures are rethrown with the localized "not authorized to create"
			// message naming the entity type.
			HashMap<String, String> labelMap = new HashMap<String, String>();
			labelMap.put("entityName", entityTypeLabel);
			String msg = "alm.shared.errors.userNotAuthorizedToCreateNode";			
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
			throw new AuthorizationFailedException(msg, ex);
		}	
		catch(StestException se)
		{
			// Application exceptions pass through unchanged. Any other throwable is wrapped in a
			// StestSystemException.
			throw se;
		}
		catch(Throwable th)
		{
			StestSystemException stestSystemException = new StestSystemException(th);
			throw stestSystemException;
		}
		finally
		{
			// Runs on every exit, so each start of instrumentation is matched by an end.
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddFolder");
		}
		return statusVO;
	}

}
