/*
 * Declares the remote EJB component interface through which clients reach the ALM integration
 * bean. It covers connection handling, defects, release planning and builds, test cases and their
 * data, test runs, requirements, backlogs, tasks, users and domains. Because it extends EJBObject,
 * a client calls a container-generated stub, and each call crosses a remote boundary. Arguments
 * and results are therefore marshalled under RMI rules, and transport or container failures
 * surface as RemoteException. Every method takes a TenantVO as its first argument, so the tenant
 * is named on each call. Many writes report their outcome through an ALMStatusVO, while reads
 * return collections, maps or list VOs.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.base.vo.license.LicenseVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.AppUserToProjectVO;
import com.tcs.stest.alm.vo.FolderVO;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.alm.vo.ReleaseHierarchyVO;
import com.tcs.stest.alm.vo.TaskListVO;
import com.tcs.stest.alm.vo.backlog.BacklogListVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.alm.vo.req.ReqFolderVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.RequirementListVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.tcase.TestConfigurationVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.FilterOptionVO;
import com.tcs.stest.base.vo.LoginVO;
import com.tcs.stest.base.vo.RoutingDefnVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.global.DomainVO;
import com.tcs.stest.base.vo.license.LicenseDetailsVO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * EJB requires each business method of a remote interface to declare RemoteException or a
 * superclass of it. The few methods here that declare only Exception still meet that rule, because
 * RemoteException is a subclass of Exception. The bean class behind this interface has to provide
 * a method with the same name and parameter types for each declaration, so changing a signature
 * here means changing the bean to match.
 */
public interface AlmIntegrationService extends EJBObject {

	/**
	 * Takes the same three arguments as validate, which returns only a boolean. This method
	 * instead returns a raw List, so the compiler does not check its element type, and caller and
	 * bean must agree on it.
	 */
	public List connect(TenantVO tenant, LoginVO loginVo, String erpWebUrl)
			throws java.rmi.RemoteException, Exception;

	public Collection getProjects(TenantVO tenant, String userName)
			throws java.rmi.RemoteException, Exception;

	public Collection getTeamList(TenantVO tenant, String url,
			String projectName) throws java.rmi.RemoteException, Exception;

	/**
	 * Identifies the session by tenant and userName, the same pair that getCloudDetails and
	 * getConnection take, rather than by the LoginVO passed to connect.
	 */
	public boolean disconnect(TenantVO tenant, String userName)
			throws java.rmi.RemoteException, Exception;

	public boolean getCloudDetails(TenantVO tenant, String userName)
			throws java.rmi.RemoteException, Exception;

	public List getConnection(TenantVO tenant, String userName)
			throws java.rmi.RemoteException, Exception;

	public boolean validate(TenantVO tenant, LoginVO loginVo, String erpWebUrl)
			throws java.rmi.RemoteException, Exception;
	
	/**
	 * The three trailing parameters are all Strings. Swapping projectName, userName and domainName
	 * still compiles, so argument order has to be checked by hand.
	 */
	public Collection getInboxDefectList(TenantVO tenant, String projectName, String userName, String domainName) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Takes both a userName and a numeric userId, and returns a raw Map whose keys and values are
	 * not typed.
	 */
	public Map getDefectDetails(TenantVO tenant, String userName, Long userId, String projectName, String defectId)throws java.rmi.RemoteException, Exception;
	
	public Collection getDefectAuditList(TenantVO tenant, String userName, Long userId, String defectId, String locale, String startDate)throws java.rmi.RemoteException, Exception;
	
	/**
	 * pageSize and startIndex are boxed Integers, so a caller may pass null here, unlike
	 * getAllTests, which takes primitive ints. This method declares only Exception, which still
	 * covers RemoteException.
	 */
	public DefectListVO getAllDefects(TenantVO tenant, Long userId, String projectName, Integer pageSize, Integer startIndex, String filter, String sortBy)throws Exception;
	
	public Map getDefectMasterData(TenantVO tenant, Long userId, String projectName)throws java.rmi.RemoteException,Exception;
	
	/**
	 * Receives the whole DefectDetailsVO rather than a defect id, so the full object is marshalled
	 * to the bean on each call.
	 */
	public List getDefectWorkFlowActions(TenantVO tenant, DefectDetailsVO defect, Long userId, String projectName, String moduleId)throws java.rmi.RemoteException,Exception;
	
	/**
	 * All defect fields travel in one raw Map. The key names and value types are a contract
	 * between caller and bean that the compiler does not enforce.
	 */
	public ALMStatusVO addDefect(TenantVO tenant, Long userId, String projectName, Map defectDataMap, String moduleId)throws java.rmi.RemoteException,Exception;
	
	/**
	 * Unlike addDefect, this takes userName instead of projectName and names the defect in a
	 * separate defectId argument next to the data map.
	 */
	public ALMStatusVO updateDefect(TenantVO tenant, String userName, Long userId, Map defectDataMap, String moduleId, String defectId)throws java.rmi.RemoteException,Exception;
	
	/**
	 * Here adapterId is a String, as in the route, claim, release, delegate and reassign defect
	 * calls. updateAdapterStatus and addRaftTestData take a Long adapterId instead, so values may
	 * need converting between these calls.
	 */
	public ALMStatusVO deleteDefect(TenantVO tenant, Long userId, String projectName, String defectId, String adapterId)throws java.rmi.RemoteException,Exception; 
	
	/**
	 * Carries both userId and userName, plus a RoutingDefnVO and free-text routeComments. The five
	 * String parameters after userId are positional, and a swap among them would still compile.
	 */
	public ALMStatusVO routeDefect(TenantVO tenant, RoutingDefnVO routing,Long userId, String projectName, String userName, String defId, String adapterId,String routeComments)throws java.rmi.RemoteException,Exception; 
	
	public ALMStatusVO claimDefect(TenantVO tenant, Long userId, String projectName, String defectId, String adapterId)throws RemoteException,Exception;
	
	public ALMStatusVO releaseDefect(TenantVO tenant,Long userId, String projectName, String defectId, String adapterId)throws java.rmi.RemoteException,Exception;
	
	/**
	 * The target user is passed as the plain String delegatingUser. getUsersForDelegate takes the
	 * same tenant, userId, projectName, userName and defect-id arguments.
	 */
	public ALMStatusVO delegateDefect(TenantVO tenant, String userName, Long userId, String projectName, String defId, String adapterId, String delegatingUser)throws java.rmi.RemoteException,Exception;
	
	/**
	 * The target user is the String reassignUser. getUsersForReassign takes the same argument set
	 * as getUsersForDelegate.
	 */
	public ALMStatusVO reassignDefect(TenantVO tenant, Long userId, String projectName, String defectId, String adapterId, String reassignUser, String comments)throws java.rmi.RemoteException,Exception;
	
	/**
	 * The isDefectExist flag comes second here. getDefectAttachments takes the same flag after
	 * projectName, so the two calls order their arguments differently.
	 */
	public ALMStatusVO addDefectAttachments(TenantVO tenant,boolean isDefectExist, Map attachmentDataMap,Long userId, String projectName, String defectId)throws java.rmi.RemoteException,Exception;
	
	public Collection getDefectAttachments(TenantVO tenant, Long userId, String projectName, boolean isDefectExist, String defectId)throws java.rmi.RemoteException, Exception;
	
	/**
	 * One of the few methods with a typed result: the compiler guarantees the elements are
	 * ReleaseHierarchyVO, whereas getReleasePlanTree returns a raw Collection.
	 */
	public Collection<ReleaseHierarchyVO> getReleaseTreeLevelsToManageBuilds(TenantVO tenant, String userName, String projectName)throws java.rmi.RemoteException, Exception;
	
	public Collection getReleasePlanTree(TenantVO tenant,ReleaseVO release, String projectName)throws java.rmi.RemoteException, Exception;
	
	/**
	 * Returns a DomainVO rather than an ALMStatusVO, so the caller receives domain data instead of
	 * a status object.
	 */
	public DomainVO createDomain(TenantVO tenant,DomainVO domain, Long userId)throws java.rmi.RemoteException, Exception;
	
	/**
	 * Returns a boxed Boolean, which unlike the primitive boolean used by validate and
	 * adapterCheck can carry null.
	 */
	public Boolean isLdapAuthenticationEnable(TenantVO tenant)throws java.rmi.RemoteException, Exception;
	
	/**
	 * Declared void, so any failure is signalled only by an exception. The parameter is typed as a
	 * concrete HashMap, so callers must pass a HashMap or a subclass of it, not any Map.
	 */
	public void saveInMailBatchjobqueueForDomain(TenantVO tenant,HashMap emailListForDomain, MailingOptionsVO mailOptions)throws java.rmi.RemoteException, Exception;
	
	public DomainVO changeDomainStatus(TenantVO tenant, String domainName, String newStatus, String statusDescription, String locale, Long loggedInUser)throws java.rmi.RemoteException, Exception;
	
	/**
	 * licProduct and licAuth are separate String arguments alongside a LicenseDetailsVO, and all
	 * four trailing Strings or ids are positional.
	 */
	public ALMStatusVO licenseUpdate(TenantVO tenant,LicenseDetailsVO licenseDetails, Long userId, String projectName, String licProduct, String licAuth)throws java.rmi.RemoteException, Exception;
	
	public Collection getTestExecReleasePlanTree(TenantVO tenant, ReleaseVO release, String userName)throws RemoteException, Exception;
	
	/**
	 * Adds testSuiteId to the same tenant, release and userName arguments used by
	 * getTestExecReleasePlanTree.
	 */
	public Collection retrieveTestRuns(TenantVO tenant, ReleaseVO release, String userName, String testSuiteId)throws RemoteException, Exception;
	
	/**
	 * A single BuildVO carries all build data for both addBuild and updateBuild, and neither
	 * method takes a userId.
	 */
	public ALMStatusVO addBuild(TenantVO tenant, BuildVO build)throws RemoteException, Exception;
	
	public ALMStatusVO updateBuild(TenantVO tenant,BuildVO build)throws RemoteException, Exception;
	
	/**
	 * Addresses the release and iteration by name (releaseName, itrName). linkDefectsToBuild and
	 * linkRequirementsToBuild address them by releaseId and itrId instead.
	 */
	public Collection retrieveBuilds(TenantVO tenant, String projectName, String userName, String releaseName, String itrName)throws java.rmi.RemoteException, Exception;
	
	public Collection retrieveTSuiteTests(TenantVO tenant, ReleaseVO release, Long userId)throws java.rmi.RemoteException, Exception;
	
	/**
	 * The items to link arrive in a raw List, with the ReleaseVO naming the target.
	 * planRequirementsToRelease, planDefectsToRelease and updateTests share this shape.
	 */
	public ALMStatusVO linkTestToTestSuite(TenantVO tenant, ReleaseVO release, List testList, Long userId)throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO planRequirementsToRelease(TenantVO tenant, ReleaseVO release, List requirementList, Long userId)throws java.rmi.RemoteException, Exception;

	public ALMStatusVO planDefectsToRelease(TenantVO tenant, ReleaseVO release, List defectList, Long userId)throws java.rmi.RemoteException, Exception;
	
	/**
	 * Defects are given as a typed List<String> of ids, while linkRequirementsToBuild takes a
	 * List<RequirementVO> of full objects.
	 */
	public ALMStatusVO linkDefectsToBuild(TenantVO tenant,Long userId, String projectName, String userName, String releaseId, String itrId, List<String> defectIds)throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO linkRequirementsToBuild(TenantVO tenant,Long userId, String projectName, String userName, String releaseId, String itrId, List<RequirementVO> requirementsList)throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO updateTests(TenantVO tenant, ReleaseVO release , List testList, Long userId) throws java.rmi.RemoteException, Exception;
	
	public String getDateFormat(TenantVO tenant,Long userId) throws java.rmi.RemoteException, Exception;

	public List getUsersForDelegate(TenantVO tenant,Long userId, String projectName, String userName, String defId) throws java.rmi.RemoteException,Exception;
	
	public List getUsersForReassign(TenantVO tenant,Long userId, String projectName, String userName, String defId) throws java.rmi.RemoteException,Exception; 
	
	public List getAutomationTypes(TenantVO tenant,Long userId)throws java.rmi.RemoteException,Exception; 

	/**
	 * Returns a raw List. updateAdapterStatus takes a list of adapters back together with a Long
	 * adapterId and a Boolean status.
	 */
	public List getTestAdapters(TenantVO tenant, String projectName, Long userId, String moduleId) throws java.rmi.RemoteException,Exception; 
	
	/**
	 * Takes moduleName, whereas most other methods here identify the module by moduleId.
	 */
	public Map getCustomFields(TenantVO tenant, String projectName, Long userId, String moduleName) throws java.rmi.RemoteException,Exception;
	
	/**
	 * Release, phase and activity calls mix addressing styles. add and update calls take names
	 * (releaseName, itrName, phaseName, activityName), while delete and archive calls take ids
	 * (releaseId, itrId, phsId).
	 */
	public ALMStatusVO addRelease(TenantVO tenant, Long userId,String localeStr,Map releaseDataMap, String moduleId) throws java.rmi.RemoteException,Exception; 
	
	public ALMStatusVO addPhase(TenantVO tenant, Long userId, String localeStr, String releaseName, Map phaseDataMap, String moduleId) throws java.rmi.RemoteException,Exception; 
	
	public ALMStatusVO updatePhase(TenantVO tenant, Long userId, String localeStr, String releaseName,  String itrName, Map itrDataMap, String moduleId) throws java.rmi.RemoteException,Exception; 
	
	public Collection retrieveBuildsInDefectManagableReleaseItr(TenantVO tenant, String projectName,String userName,String releaseName, Long userId, String moduleId)throws java.rmi.RemoteException, Exception;
	
	public Collection retrieveDefectManagableReleaseItrs(TenantVO tenant, String projectName,String userName, Long userId, String releaseName)throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO addActivity(TenantVO tenant, Long userId, String localeStr, Map activityDataMap, String releaseName, String phaseName, String moduleId) throws java.rmi.RemoteException,Exception; 
	
	/**
	 * addTestSuite, deleteTestSuite and updateTestSuite share the same shape: a TestSetVO, userId
	 * and the isDupSuiteName flag.
	 */
	public ALMStatusVO addTestSuite(TenantVO tenant, TestSetVO  testSuite, Long userId, boolean isDupSuiteName)throws java.rmi.RemoteException, Exception;	

	public ALMStatusVO deleteRelease(TenantVO tenant, Long userId, String localeStr, String releaseId, String moduleId) throws java.rmi.RemoteException,Exception; 
	
	public ALMStatusVO deletePhase(TenantVO tenant, Long userId, String localeStr, String releaseId,  String itrId, String moduleId) throws java.rmi.RemoteException,Exception; 
	
	public ALMStatusVO deleteActivity(TenantVO tenant, Long userId, String localeStr, String releaseId,  String itrId, String phsId, String moduleId) throws java.rmi.RemoteException,Exception; 
	
	public ALMStatusVO deleteTestSuite(TenantVO tenant, TestSetVO  testSuite, Long userId, boolean isDupSuiteName) throws java.rmi.RemoteException, Exception;

	public ALMStatusVO archiveRelease(TenantVO tenant, Long userId, String localeStr, String releaseId, String moduleId) throws java.rmi.RemoteException,Exception; 
	
	/**
	 * Puts localeStr before userId, the reverse of addRelease, addPhase and the other neighbouring
	 * release calls. Both are boxed or String types, so a swap fails to compile only because Long
	 * and String differ.
	 */
	public ALMStatusVO updateRelease(TenantVO tenant, String localeStr, Long userId, Map releaseData,  String releaseName, String moduleId) throws java.rmi.RemoteException,Exception; 
	
	public ALMStatusVO updateActivity(TenantVO tenant, Long userId, String localeStr, Map activityData,String releaseName, String itrName,  String activityName, String moduleId) throws java.rmi.RemoteException,Exception; 
	
	public ALMStatusVO updateTestSuite(TenantVO tenant, TestSetVO  testSuite, Long userId, boolean isDupSuiteName) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Returns a TestRunVO rather than a status. createRunForManualTest has the same shape, with
	 * the map named parameterValMap instead of inputsMap.
	 */
	public TestRunVO createRunForAutomaticTest(TenantVO tenant, TestRunVO testRunVO, Long userId, Map inputsMap) throws java.rmi.RemoteException, Exception;
	
	public Map getAutomaticTestForTestSuite(TenantVO tenant, TestRunVO testRunVO, Long userId,String localeStr) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Takes the same tenant, TestRunVO, userId and locale as getAutomaticTestForTestSuite, but
	 * returns a raw List instead of a raw Map.
	 */
	public List prepareForAutomaticExecution(TenantVO tenant, TestRunVO testRunVO, Long userId, String localeStr) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Check-in sends a whole TestCaseCrudVO, while checkOutTest sends only a testId string.
	 * checkInRequirement and checkOutRequirement follow the same split.
	 */
	public ALMStatusVO checkInTest(TenantVO tenant, TestCaseCrudVO testCaseVO, String projectTenantName, Long userId, String moduleId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO checkOutTest(TenantVO tenant, String projectTenantName, String testId, Long userId, String moduleId) throws java.rmi.RemoteException, Exception;
	
	public Map getTestDetails(TenantVO tenant, String projectTenantName, Long userId, String locale, String testId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO deleteTest(TenantVO tenant, String projectTenantName, String testId, Long userId,String moduleId) throws java.rmi.RemoteException, Exception;
	
	/**
	 * The operation is chosen by the String sOperationFlag. Its accepted values are a contract
	 * with the bean that the compiler does not enforce.
	 */
	public ALMStatusVO changeTestStatus(TenantVO tenant, Long userId, String locale, String moduleId, TestCaseCrudVO testCaseCrudVO, String sOperationFlag) throws java.rmi.RemoteException, Exception;
	
	public Map getTestMasterData(TenantVO tenant, Long userId, String locale, String moduleId) throws java.rmi.RemoteException, Exception;
	
	public Map getTestStepMasterData(TenantVO tenant, Long userId, String locale) throws java.rmi.RemoteException, Exception;
	
	/**
	 * addManualTestStep and updateManualTestStep have identical parameter lists, so a call to the
	 * wrong one still compiles. deleteManualStep instead takes primitive int stepNo and
	 * totalStpNo.
	 */
	public ALMStatusVO addManualTestStep(TenantVO tenant, Long userId, String locale, String moduleId, String testId, Map dataMap) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Returns a typed List<DatasetVO>, the same type that addManualTestData and addRaftTestData
	 * accept as a single dataset.
	 */
	public List<DatasetVO> getManualTestData(TenantVO tenant, String locale, String moduleId, Long userId, String testId) throws java.rmi.RemoteException, Exception;
	
	/**
	 * addParameter takes only the InputParamVO. updateParameter and deleteParameter also take
	 * tenantSubId, and updateParameter passes paramValue separately from the parameter object.
	 */
	public ALMStatusVO addParameter(TenantVO tenant, Long userId, String locale, String moduleId, InputParamVO parameter) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO updateParameter(TenantVO tenant, Long userId, String locale, String moduleId, String paramValue, InputParamVO parameter, String tenantSubId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO deleteParameter(TenantVO tenant, Long userId, String locale, String moduleId, InputParamVO parameter, String tenantSubId) throws java.rmi.RemoteException, Exception;
	
	public List getParameters(TenantVO tenant, Long userId, String locale, String moduleId, String testId) throws java.rmi.RemoteException, Exception;
	
	/**
	 * A LicenseVO travels with the new AppUserVO, so license data is supplied in the same call
	 * that adds the user.
	 */
	public ALMStatusVO addUser(TenantVO tenant, Long userId, String locale, AppUserVO user, LicenseVO licenseVO) throws java.rmi.RemoteException, Exception;
	
	public ArrayList<AppUserToProjectVO> getWorkspaceUsers(TenantVO tenant, Long userId, String locale) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Takes both a Long userId and a String userId1, plus loggedInUser. The roles are passed as a
	 * String array.
	 */
	public ALMStatusVO tagRolesToUser(TenantVO tenant, Long userId, String loggedInUser, String userId1, String[] roles) throws java.rmi.RemoteException, Exception;
	
	/**
	 * A workspace user is named by the String userIdToBeSwitched. switchDomainUserStatus instead
	 * takes a second TenantVO after the leading tenant argument.
	 */
	public ALMStatusVO switchWorkspaceUserStatus(TenantVO tenant, Long userId, String locale, String userIdToBeSwitched) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO switchDomainUserStatus(TenantVO tenant, Long userId, String locale, TenantVO tenantVO) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO updateManualTestStep(TenantVO tenant, Long userId, String locale, String moduleId, String testId, Map dataMap) throws java.rmi.RemoteException, Exception;
	
	public List<FolderVO> getTestFolders(TenantVO tenant, Long userId, String locale, String testId, String moduleId) throws java.rmi.RemoteException, Exception;
	
	public TestCaseListVO getTests(TenantVO tenant, Long userId, String locale, String tenantSubId, String testId) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Takes a raw List of scripts with the TestRunVO and returns a raw List, so the element types
	 * on both sides are a contract with the bean.
	 */
	public List executeAndSaveAutomationResults(TenantVO tenant, TestRunVO testRunVO, List scriptsList, Long userId, String moduleId) throws java.rmi.RemoteException, Exception;;
	
	public List updateAdapterStatus(TenantVO tenant, Long userId, List adaptersList, Long adapterId, String moduleId, Boolean adapterActiveStatus) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Takes no userId or locale, only the tenant and a raw list of test runs.
	 */
	public List getRunStat(TenantVO tenant, List testRunsList)throws java.rmi.RemoteException,Exception;
	
	public String getAutomationType(TenantVO tenant, Long userId, String moduleId)throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO addTest(TenantVO tenant, Map testProperties, String locale, String moduleId, String folderId, Long userId)throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO addManualTestData(TenantVO tenant, DatasetVO dataset, Map testProperties, String locale, String moduleId, String testId, Long userId)throws java.rmi.RemoteException,Exception;
	
	/**
	 * Carries the Long userId together with the String pair sessionUserName and sessionUserId, and
	 * all test data in a raw Map.
	 */
	public ALMStatusVO updateTest(TenantVO tenant, String moduleId, Long userId, Map testDataMap, String sessionUserName, String sessionUserId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO addTestSet(TenantVO tenant, String locale, String moduleId, String testSet, Long userId) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Rename methods take the current name first and the new name second (testSet, then
	 * renameTestSet).
	 */
	public ALMStatusVO renameTestSet(TenantVO tenant, String locale, String moduleId, String testSet, String renameTestSet, Long userId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO deleteTestSet(TenantVO tenant, String locale, String moduleId, Long userId, String testSet) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO addTestCaseFolder(TenantVO tenant, String locale, String moduleId, String testFolderPath, Long userId) throws java.rmi.RemoteException, Exception;
	
	/**
	 * parentFolder comes after userId here and in deleteTestCaseFolder, unlike addTestCaseFolder,
	 * which takes a single testFolderPath.
	 */
	public ALMStatusVO renameTestCaseFolder(TenantVO tenant, String locale, String moduleId, String testFolderName, String renameTestFolder, Long userId, String parentFolder) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO deleteTestCaseFolder(TenantVO tenant, String locale, String moduleId, String testFolderName, Long userId, String parentFolder) throws java.rmi.RemoteException, Exception;
	
	/**
	 * pageSize and startIndex are primitive ints, so null cannot be passed, unlike the boxed
	 * Integers of getAllDefects.
	 */
	public List<TestCaseDetailsCrudVO> getAllTests(TenantVO tenant, String locale, String moduleId, int pageSize, int startIndex, Long userId, String filter)throws java.rmi.RemoteException, Exception;
	
	/**
	 * getReqMasterData and getBasicDetailsAndMasterData both take groupExists with a group name,
	 * but in different positions relative to moduleId and userId.
	 */
	public Map<String,Object> getReqMasterData(TenantVO tenant, String locale, boolean groupExists, String moduleId, Long userId ,String group) throws java.rmi.RemoteException, Exception;
	
	public Map<String,Object> getBasicDetailsAndMasterData(TenantVO tenant, String locale, String moduleId, boolean groupExists, Long userId, String group) throws java.rmi.RemoteException, Exception;
		
	public ALMStatusVO addRequirementSet(TenantVO tenant, String locale, String moduleId, String folderId, String setName, String setDesc, Long userId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO renameRequirementSet(TenantVO tenant, String locale, String moduleId, String setName, String renameReq, Long userId) throws java.rmi.RemoteException, Exception;	
	
	public ALMStatusVO deleteRequirementSet(TenantVO tenant, String locale, String moduleId, String setName, Long userId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO addRequirementFolder(TenantVO tenant, String locale, String moduleId, String folderName, String folderPath, Long userId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO renameRequirementFolder(TenantVO tenant, String locale, String moduleId, String folderPath, String folderName, String renameFolder, Long userId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO deleteRequirementFolder(TenantVO tenant, String locale, String moduleId, String folderPath, String folderName, Long userId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO addRequirementSection(TenantVO tenant, String locale, String moduleId, String sectionName, String parentPath, String sectionDesc, Long userId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO updateRequirementSection(TenantVO tenant, String locale, String moduleId, String sectionPath, String sectionName, String description, String userName, Long userId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO deleteRequirementSection(TenantVO tenant, String locale, String moduleId, String sectionName, String description, Long userId) throws java.rmi.RemoteException, Exception;
	
	/**
	 * addRequirement ends with formReference, and updateRequirement ends with reqId. Both take
	 * dupExists and the details in a raw Map.
	 */
	public ALMStatusVO addRequirement(TenantVO tenant, String locale, String moduleId, Map requirementDetails, boolean dupExists, Long userId, String formReference) throws java.rmi.RemoteException, Exception;	
	
	public ALMStatusVO updateRequirement(TenantVO tenant, String locale, String moduleId, Map requirementDetails, boolean dupExists, Long userId, String reqId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO deleteRequirement(TenantVO tenant, String locale, String moduleId, String requirementName, boolean dupExists, Long userId) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Carries both dupExists and isUpdate booleans. Adjacent boolean parameters can be swapped
	 * without any compile error.
	 */
	public Collection getAttachmentsForRequirement(TenantVO tenant,Long userId,  String locale, String moduleId,boolean dupExists,String reqId,boolean isUpdate) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO addAttachmentsForRequirement(TenantVO tenant, Long userId, String locale, String moduleId, Map attachmentDetails, boolean dupExists, String reqId,boolean isUpdate) throws java.rmi.RemoteException,Exception ;
	
	public Collection getRevisionHistoryForRequirement(TenantVO tenant, Long userId, String locale, String moduleId, String reqId,boolean isUpdate) throws java.rmi.RemoteException, Exception;
	
	/**
	 * pageIndex comes before pageSize here, the opposite order from getAllTests, and filter is a
	 * boolean rather than the String used by getAllTests and getAllDefects.
	 */
	public RequirementListVO getAllRequirements(TenantVO tenant, Long userId, String locale, String moduleId, int pageIndex, int pageSize, String allOrFolder, boolean filter) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Takes a String filter and also a typed filterMapList of HashMap<String, FilterOptionVO>.
	 * getFilterOptionsForBacklogs returns its options as a raw Map.
	 */
	public BacklogListVO getAllBacklogs(TenantVO tenant, Long userId, String locale, boolean isUpdated, boolean isUserChanged, int pageIndex, int pageSize, String allOrFolder, String filter, List<HashMap<String, FilterOptionVO>> filterMapList) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Returns a typed Map<String, CustomFieldDataVO>, whereas getCustomFields returns a raw Map.
	 */
	public Map<String,CustomFieldDataVO> getBlogMasterData(TenantVO tenant, String locale, String moduleId, Long userId) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Check-out names the requirement by requirementName with dupExists, while checkInRequirement
	 * passes a RequirementCrudVO.
	 */
	public ALMStatusVO checkOutRequirement(TenantVO tenant, String locale, String moduleId, String requirementName, boolean dupExists, Long userId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO checkInRequirement(TenantVO tenant, String locale, RequirementCrudVO requirementCrudVO, Long userId, String moduleId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO changeRequirementStatus(TenantVO tenant, String locale, RequirementCrudVO requirementCrudVO, Long userId, String moduleId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO addTextItem(TenantVO tenant, Long userId, String locale, String moduleId, String reqId, String parentName, String desc, String folderPath) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO updateTextItem(TenantVO tenant, Long userId, String locale, String moduleId, String textId, String textValue, String textName, String textDesc, String reqId) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Identifies the text item by both textItemPath and textItemName, with teamName last.
	 * updateTextItem uses textId instead.
	 */
	public ALMStatusVO deleteTextItem(TenantVO tenant, Long userId, String projectName, String reqId, String textItemPath, String textItemName, String teamName) throws java.rmi.RemoteException, Exception;
	
	/**
	 * showAllReqFlag is a boolean passed last. getTextItemsUnderRequirementOrTextItem takes a
	 * similar showAllReqs flag after textItemPath and teamName.
	 */
	public List getAllTextItems(TenantVO tenant, Long userId, String projectName, String reqId, String teamName, boolean showAllReqFlag)throws java.rmi.RemoteException, Exception;
	
	public List getTextItemsUnderRequirementOrTextItem(TenantVO tenant, Long userId, String projectName, String reqId, String textItemPath, String teamName, boolean showAllReqs) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO planBacklog(TenantVO tenant, String locale, String moduleId, String backlogId, String releaseId, Long userId)throws java.rmi.RemoteException,Exception; 
	
	/**
	 * Defects to link are a String array, and reqId follows moduleId.
	 * deleteLinkedDefectsForRequirement names its array parameter requirements.
	 */
	public ALMStatusVO linkDefectsForRequirement(TenantVO tenant, Long userId, String locale, String[] defects, String moduleId, String reqId, boolean dupExists) throws java.rmi.RemoteException,Exception;
	
	/**
	 * Takes no reqId. pageSize comes before startIndex, whereas getLinkedDefects takes startIndex
	 * first, so the boxed Integers can be swapped between the two without a compile error.
	 */
	public Collection getLinkedDefectsForRequirement(TenantVO tenant, Long userId, String locale, String moduleId, boolean dupExists, Integer pageSize, Integer startIndex, String sort) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO deleteLinkedDefectsForRequirement(TenantVO tenant, Long userId, String locale, String moduleId, String[] requirements , String reqId, boolean isUpdated) throws java.rmi.RemoteException,Exception;
	
	/**
	 * Dependencies are added and updated as a raw List but deleted by a String array of names.
	 */
	public ALMStatusVO addDependencies(TenantVO tenant, Long userId, String locale, String moduleId, List dep, boolean isUpdated) throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO updateDependencies(TenantVO tenant, Long userId, String locale, String moduleId, List dep, boolean isUpdated) throws java.rmi.RemoteException,Exception;
	
	public Collection getDependencies(TenantVO tenant, Long userId, String locale, String moduleId, boolean isUpdated) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO deleteDependencies(TenantVO tenant, Long userId, String locale, String moduleId, String[] depName, boolean isUpdated) throws java.rmi.RemoteException,Exception;
	
	/**
	 * One backlog field maps to one defect field, while the status mapping below maps each key to
	 * an ArrayList of several values.
	 */
	public HashMap<String, String> getBacklogFieldToDefectFieldMapping(TenantVO tenant, Long userId, String locale) throws java.rmi.RemoteException,Exception;
	
	public HashMap<String, ArrayList<String>> getBacklogStatusToDefectStatusMapping(TenantVO tenant, Long userId, String locale) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO changeDefectStatus(TenantVO tenant, String locale, String moduleId, String parentId, Long userId) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Takes the defect details in a raw Map together with the source backlogId.
	 */
	public ALMStatusVO convertToDefectStory(TenantVO tenant, String locale, String moduleId, Map defDetails,Long userId,String backlogId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO addAcceptanceCriteria(TenantVO tenant, Long userId, String locale, String moduleId, String projectTenantName) throws java.rmi.RemoteException, Exception;
	
	/**
	 * updateAcceptanceCriteria addresses the criterion by accpId and accpName. The add and delete
	 * calls take projectTenantName instead.
	 */
	public ALMStatusVO updateAcceptanceCriteria(TenantVO tenant, Long userId, String locale, String moduleId, String accpId, String accpName) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO deleteAcceptanceCriteria(TenantVO tenant, Long userId, String locale, String moduleId, String projectTenantName) throws java.rmi.RemoteException, Exception;
	
	public List getAllAcceptanceCriteria(TenantVO tenant, Long userId, String locale, String moduleId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO addTCaseMappingForAccpCriteria(TenantVO tenant, Long userId, String locale, String moduleId, String projectTenantName, String sdId)throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO deleteTestCoverageOfAcceptanceCriteria(TenantVO tenant, Long userId, String locale, String moduleId, String projectTenantName, String tcName)throws java.rmi.RemoteException, Exception;
	
	public List getAllTestCoverageOfAcceptanceCriteria(TenantVO tenant, Long userId, String locale, String moduleId, String reqId)throws java.rmi.RemoteException, Exception;
	
	/**
	 * A single method covers both directions, with isAddFlag passed alongside the typed ArrayList
	 * of tenantSubIds and the reqId.
	 */
	public ALMStatusVO addOrDeleteTestCoverage(TenantVO tenant, String locale, String moduleId, ArrayList<String> tenantSubIds, String reqId, boolean isAddFlag, boolean isUpdated, Long userId) throws java.rmi.RemoteException, Exception;
	
	public List getTestCoverage(TenantVO tenant, String locale, String moduleId, boolean dupExists, Long userId, String reqId,boolean isUpdated) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Returns a concrete typed ArrayList<ReqFolderVO>, so callers can rely on that list class and
	 * element type.
	 */
	public ArrayList<ReqFolderVO> getRequirementFolders(TenantVO tenant,String locale, String moduleId, Long userId, String userName, boolean dupExists) throws java.rmi.RemoteException, Exception;
	
	public RequirementListVO getRequirements(TenantVO tenant,String locale, String moduleId, Long userId, String requirementPath, boolean sortExtra) throws java.rmi.RemoteException,Exception;
	
	public Collection getRequirementTraceability(TenantVO tenant, Long userId, String locale, String moduleId, boolean isUpdated, String reqId,boolean getTop) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Traceability links are added as a List<RequirementVO> but removed by a String array with a
	 * submitAction string.
	 */
	public ALMStatusVO addRequirementTraceability(TenantVO tenant,Long userId, String locale, String moduleId, List<RequirementVO> reqTraceabilityObjArr, String reqId, boolean isUpdated) throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO deleteRequirementTraceability(TenantVO tenant,Long userId, String locale, String moduleId, String[] reqTraceabilityObjArr, boolean isUpdated, String submitAction) throws java.rmi.RemoteException,Exception;
	
	public Collection getAttachmentsForTestCase(TenantVO tenant,Long userId,  String locale,boolean isUpdated,String tstName,String sortAction) throws java.rmi.RemoteException, Exception ;
	
	public ALMStatusVO addAttachmentsForTestCase(TenantVO tenant,boolean isTestCaseExist, Map attachmentDataMap,Long userId, String locale, String moduleId, String tstName) throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO linkDefectsForTestCase(TenantVO tenant, Long userId, String locale, String[] defects, String moduleId, String testName) throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO deleteLinkedDefects(TenantVO tenant, Long userId, String locale, String moduleId, String[] defects , String testName) throws java.rmi.RemoteException,Exception;
	
	/**
	 * startIndex is taken before pageSize, the opposite of getLinkedDefectsForRequirement.
	 */
	public Collection getLinkedDefects(TenantVO tenant, Long userId, String locale, String moduleId, Integer startIndex, Integer pageSize, String sortAction) throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO addRequirementCoverage(TenantVO tenant, Long userId, String locale, String moduleId, String[] reqCov, String defName) throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO deleteRequirementCoverage(TenantVO tenant, Long userId, String locale, String moduleId, String [] reqCoverage, String defName) throws java.rmi.RemoteException,Exception;
	
	/**
	 * stepNo and totalStpNo are adjacent primitive ints, so passing them in the wrong order
	 * compiles and runs.
	 */
	public ALMStatusVO deleteManualStep(TenantVO tenant, String locale, String moduleId, int stepNo, int totalStpNo, Long userId, String dupName) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Preconditions are added as a List<TestCaseVO> but deleted by a String array of ids in
	 * deleteTestCasePreconditions.
	 */
	public ALMStatusVO addTestCasePreconditions(TenantVO tenant, String locale, List<TestCaseVO> testCases, boolean isModuleIdExists, String moduleId, String tstName, Long userId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO deleteTestCasePreconditions(TenantVO tenant, String locale, String moduleId, String[] preconditionIds, boolean dupExists, Long userId, String tstName) throws java.rmi.RemoteException, Exception;
	
	public TestRunVO createRunForManualTest(TenantVO tenant, TestRunVO testRunVO, Long userId, Map parameterValMap) throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO saveManualTestExecutionSteps(TenantVO tenant, TestRunVO testRunVO, Long userId, Map testRunDetails) throws java.rmi.RemoteException,Exception;
	
	/**
	 * Takes two raw Maps, manualTestStepFields and mapDefectProperties, so step fields and defect
	 * data travel separately in the same call.
	 */
	public ALMStatusVO executeManualTest(TenantVO tenant, TestRunVO testRunVO, Long userId, Map manualTestStepFields, Map mapDefectProperties) throws java.rmi.RemoteException,Exception;
	
	public Collection retrieveExecutionDetails(TenantVO tenant, TestRunVO testRun, Long userId) throws java.rmi.RemoteException, Exception;
	
	/**
	 * stepIndex is a primitive int and cannot be null.
	 */
	public Collection getManualSteps(TenantVO tenant,Long userId,  String locale, String moduleId,int stepIndex,String tstName) throws java.rmi.RemoteException, Exception;
	
	public Collection getAutomationSteps(TenantVO tenant,Long userId,  String locale, String moduleId, String tstName) throws java.rmi.RemoteException, Exception;
	
	public List getRequirementCoverage(TenantVO tenant, String locale, String moduleId, String sdName, Long userId) throws java.rmi.RemoteException, Exception;
	
	public List getPreconditions(TenantVO tenant, String locale, String moduleId, Long userId, boolean isModifyFlow, String preconditionId) throws java.rmi.RemoteException, Exception;
	
	public List getRevisionHistory(TenantVO tenant, String locale, String moduleId, Long userId, String tstName) throws java.rmi.RemoteException, Exception;

	/**
	 * The run is passed as a full TestRunVO named thisRun, the same form addTestRun uses.
	 */
	public ALMStatusVO addAttachmentsForTestRun(TenantVO tenant,boolean isTestCaseExist, Map attachmentDataMap,Long userId, TestRunVO thisRun) throws java.rmi.RemoteException,Exception;
	
	public TaskListVO getMyPendingTasks(TenantVO tenant,Long userId, String locale, String moduleId) throws java.rmi.RemoteException,Exception;
	
	public Map<String,Object> getTaskDetails(TenantVO tenant, String locale, String moduleId, Long userId)throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO updateTask(TenantVO tenant, Long userId,String locale, String moduleId, Map taskDetails)throws java.rmi.RemoteException,Exception;
	
	/**
	 * isTagged is passed with a String array rptArray and a projectId. A single call therefore
	 * carries a batch of entries for one project.
	 */
	public ALMStatusVO tagUserToProject(TenantVO tenant, Long userId, String locale, String sessionUserName, boolean isTagged, String [] rptArray, String projectId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO addRaftTestData(TenantVO tenant,Long userId, String locale, String sheetName, DatasetVO dataset, String testId, Long adapterId) throws java.rmi.RemoteException,Exception;
	
	/**
	 * Rows arrive as a LinkedList, keeping caller order, with each row a HashMap<String,String>.
	 * updateTestDataRows and getAllTestDataRows use HashMap<Integer,HashMap<String,String>>
	 * instead, so rows read from getAllTestDataRows have the shape updateTestDataRows accepts.
	 */
	public ALMStatusVO addTestDataRows(TenantVO tenant,String locale, String testDataFolder, String excelSheet, String testId, LinkedList<HashMap<String,String>> rows, Long userId, Boolean developerMode) throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO updateTestDataRows(TenantVO tenant,String locale, String testDataFolder, String excelSheet, String testId, HashMap<Integer,HashMap<String,String>> rows, Long userId, Boolean developerMode) throws java.rmi.RemoteException,Exception;
	
	public HashMap<Integer,HashMap<String,String>> getAllTestDataRows(TenantVO tenant,String locale, String testDataFolder, String excelSheet, String testId, Long userId, Boolean developerMode) throws java.rmi.RemoteException,Exception;

	public ALMStatusVO addTestDataParameters(TenantVO tenant,String locale, String testDataFolder, String excelSheet, String testId, LinkedList<String> rows, Long userId, Boolean developerMode) throws java.rmi.RemoteException,Exception;
	
	/**
	 * developerMode is a boxed Boolean across the test-data and Raft calls, so callers can pass
	 * null where a primitive would forbid it.
	 */
	public ALMStatusVO checkInRaftTestData(TenantVO tenant,String locale, String testDataFolder, Long userId, String testId, Boolean developerMode) throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO checkOutRaftTestData(TenantVO tenant,String locale, String testDataFolder, Long userId, String testId, Boolean developerMode) throws java.rmi.RemoteException,Exception;
	
	/**
	 * Unlike its neighbouring test-data calls, this takes no developerMode argument and returns a
	 * concrete ArrayList<TestConfigurationVO>.
	 */
	public ArrayList<TestConfigurationVO> getAllTestConfigurations(TenantVO tenant,String locale, String testDataFolder, String excelSheet, String testId, Long userId) throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO addTestDataSheet(TenantVO tenant,String locale, String testDataFolder, String excelSheet, String testId, Long userId, Boolean developerMode) throws java.rmi.RemoteException,Exception;
	
	public List getAllTestDataSheets(TenantVO tenant, String locale, String testDataFolder, Long userId, String testId, Boolean developerMode)throws java.rmi.RemoteException,Exception;
	
	public List getAllTestDataParameters(TenantVO tenant,String locale, String testDataFolder, String excelSheet, Long userId, String testId, Boolean developerMode)throws java.rmi.RemoteException,Exception;
	
	/**
	 * Declares only Exception, which still covers RemoteException, and receives both the TestRunVO
	 * and the TestCaseCrudVO.
	 */
	public ALMStatusVO addSessionTest(TenantVO tenant,TestRunVO testRun, TestCaseCrudVO testCase, Long userId)throws Exception;	
	
	public ALMStatusVO addTask(TenantVO tenant, Long userId, String locale, Map dataMap) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO deleteTask(TenantVO tenant, Long userId, String locale, String tstName) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO closeTask(TenantVO tenant, Long userId, String locale, String moduleId, String tenantSubId, Map defectData) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO cancelTask(TenantVO tenant, Long userId, String locale, String defName) throws java.rmi.RemoteException, Exception;
	
	/**
	 * One method covers both reassignment and delegation, with the boolean isDelegate passed after
	 * the target user name.
	 */
	public ALMStatusVO reassignOrDelegateTask(TenantVO tenant, Long userId, String locale, String defName, String userToTransfer, boolean isDelegate) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Five adjacent String parameters (testSuite, testPlanName, taskName, selectedUser,
	 * domainName) can be swapped without a compile error.
	 */
	public ALMStatusVO reassignTestSuiteTasks(TenantVO tenant,Long userId, String locale,String testSuite,String testPlanName, String taskName,String selectedUser, String domainName)throws java.rmi.RemoteException,Exception;	
	
	public ALMStatusVO claimTask(TenantVO tenant, Long userId, String locale, String moduleId, String tenantSubId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO releaseTask(TenantVO tenant, Long userId, String locale, String defName) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO addWorklogToTask(TenantVO tenant, Long userId, String locale, String defectId,Map dataMap) throws java.rmi.RemoteException, Exception;
	
	public Collection getUsersToDelegateTask(TenantVO tenant, Long userId, String locale, String moduleId, String tenantSubId) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Linkage is saved and deleted using a typed ArrayList<String> of backlogs.
	 * deleteBacklogLinkage adds a submitAction string.
	 */
	public ALMStatusVO saveBacklogLinkage(TenantVO tenant,Long userId, String locale, String moduleId, ArrayList<String> backlogList, boolean isModifyFlow) throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO deleteBacklogLinkage(TenantVO tenant,Long userId, String locale, String moduleId, ArrayList<String> backlogList, boolean isModifyFlow, String submitAction) throws java.rmi.RemoteException,Exception;
	
	public List fetchBacklogLinkage(TenantVO tenant,Long userId, String locale, String moduleId, boolean isModifyFlow) throws java.rmi.RemoteException,Exception;
	
	/**
	 * Returns a String rather than file bytes, given a file location and file name.
	 * downloadBacklogAttachment has the same signature.
	 */
	public String downloadDefectAttachment(TenantVO tenant,Long userId, String locale, String attachFileLocationValue, String attachFileName, Boolean developerMode) throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO addRaftTestConstants(TenantVO tenant,Long userId, String locale, Map workspaceConstantMap, Boolean developerMode) throws java.rmi.RemoteException,Exception;
	
	/**
	 * Declares only Exception, which still covers RemoteException. It takes testId where
	 * addRaftTestConstants takes a map of constants.
	 */
	public ALMStatusVO deleteRaftTestConstants(TenantVO tenant,Long userId, String locale, String testId, Boolean developerMode) throws Exception;
	
	public ALMStatusVO updateRaftTestConstants(TenantVO tenant,Long userId, String locale, String testDataFolder, String excelSheet, String testId, String constantValue, Boolean developerMode) throws java.rmi.RemoteException,Exception;
	
	public Map getAllRaftTestConstants(TenantVO tenant,Long userId, String locale) throws java.rmi.RemoteException,Exception;
	
	/**
	 * adapterCheck returns a primitive boolean and getAdapterIP a String, and both take only
	 * tenant, userId and locale.
	 */
	public boolean adapterCheck(TenantVO tenant,Long userId, String locale) throws java.rmi.RemoteException,Exception;
	
	public String getAdapterIP(TenantVO tenant,Long userId, String locale) throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO addTestRun(TenantVO tenant,Long userId, TestRunVO thisRun, Map paramMap)throws java.rmi.RemoteException,Exception;
	
	/**
	 * A single entry handles adding or updating a model, with isUpdated and reqId passed after the
	 * raw model Map.
	 */
	public ALMStatusVO addOrUpdateModelForRequirement(TenantVO tenant,Long userId, String locale, String moduleId, Map modelDataMap, boolean isUpdated, String reqId) throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO deleteModel(TenantVO tenant,String locale, String moduleId, Long userId, String modelName) throws java.rmi.RemoteException,Exception;
	
	public List getBacklogCoverage(TenantVO tenant, String locale, String moduleId, String backlogId, Long userId, String domainId) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO addBacklogCoverage(TenantVO tenant, Long userId, String locale, String moduleId, String[] testCases, String backlogId) throws java.rmi.RemoteException,Exception;
	
	/**
	 * The last argument is named testName here, while addBacklogCoverage ends with backlogId. Both
	 * take a String array of test cases.
	 */
	public ALMStatusVO deleteBacklogCoverage(TenantVO tenant, Long userId, String locale, String moduleId, String[] testCases , String testName) throws java.rmi.RemoteException,Exception;
	
	/**
	 * A read that returns an ALMStatusVO rather than a collection, with developerMode as a boxed
	 * Boolean before userId.
	 */
	public ALMStatusVO getTestRunStatus(TenantVO tenant,TestRunVO testRun, Boolean developerMode, Long userId) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Takes locale and projectName, whereas getTeamList takes a url and projectName.
	 */
	public Collection getTeamsByProject(TenantVO tenant, String locale, String projectName)throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO updateBacklog(TenantVO tenant, String locale, Long userId, Map backlogDetails, String moduleId, String backlogName) throws java.rmi.RemoteException,Exception;
	
	/**
	 * Takes userId, backlogDetails and locale in a different order from updateBacklog, which takes
	 * locale, userId and backlogDetails.
	 */
	public ALMStatusVO addBacklog(TenantVO tenant, Long userId, Map backlogDetails, String locale, String moduleId, String msgSubject) throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO addBacklogAttachments(TenantVO tenant,boolean isUpdated, Map attachmentDetails,Long userId, String locale, String defName) throws java.rmi.RemoteException,Exception;
	
	public Collection getBacklogAttachments(TenantVO tenant,Long userId, String locale, boolean isModifyFlow, String backlogName)throws java.rmi.RemoteException, Exception ;
	
	public String downloadBacklogAttachment(TenantVO tenant,Long userId, String locale, String attachFileLocationValue, String attachFileName, Boolean developerMode) throws java.rmi.RemoteException,Exception;
	
	public ALMStatusVO deleteBacklog(TenantVO tenant, Long userId, String locale, String moduleId, String backlogName) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO changeBacklogStatus(TenantVO tenant, Long userId, String locale, String moduleId, String backlogName, String statusValue) throws java.rmi.RemoteException, Exception;
	
	/**
	 * The boolean start selects starting or stopping in one method. startStopActivity follows the
	 * same pattern with acName added.
	 */
	public ALMStatusVO startStopPhase(TenantVO tenant, Long userId, String locale, String moduleId, String testReleaseName,String itrName, boolean start) throws java.rmi.RemoteException, Exception;
	
	public ALMStatusVO startStopActivity(TenantVO tenant, Long userId, String locale, String moduleId, String testReleaseName,String itrName, String acName,boolean start) throws java.rmi.RemoteException, Exception;
	
	public Map getFilterOptionsForBacklogs(TenantVO tenant, String locale, Long userId, String moduleId) throws java.rmi.RemoteException, Exception;
	
	/**
	 * Returns a typed Map<String,Object>, so values need casting by the caller according to each
	 * key.
	 */
	public Map<String,Object> getWorkspaceDetails(TenantVO tenant, String locale, Long userId)throws java.rmi.RemoteException, Exception;
	
}
