/*
 * Declares the local EJB business interface of the release-planning service: reading, creating,
 * updating, deleting and reordering releases, builds, activities, test sets, phases, artifact
 * groups, gates, milestones and release types, plus defect, requirement and test-case mappings,
 * sprint velocity and team capacity. Callers get an instance through ReleaseServiceHome.create()
 * and call its methods directly. Every method takes a TenantVO, but its position varies: most take
 * it first, while the phase, gate, milestone, artifact-group and velocity methods take it last.
 * Results come back as value objects, status objects, Long values or raw collections and maps.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.PlanningBoardVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.alm.vo.board.BoardVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.alm.vo.req.RequirementListVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.ArtifactGroupVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.GateListVO;
import com.tcs.stest.alm.vo.rplan.GateMasterDataVO;
import com.tcs.stest.alm.vo.rplan.GateQueryVO;
import com.tcs.stest.alm.vo.rplan.GateVO;
import com.tcs.stest.alm.vo.rplan.MilestoneListVO;
import com.tcs.stest.alm.vo.rplan.MilestoneMasterDataVO;
import com.tcs.stest.alm.vo.rplan.MilestoneQueryVO;
import com.tcs.stest.alm.vo.rplan.MilestoneVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.ReleaseMasterDataVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleaseTypeVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.rplan.SdlcPhaseVO;
import com.tcs.stest.alm.vo.rplan.SprintRetrospectiveMasterDataVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Extending EJBLocalObject makes this the local component interface, so the container supplies the
 * implementation and callers never construct it.
 */
public interface ReleaseService extends EJBLocalObject
{
  	/**
  	 * The columns are chosen from the ALMQueryVO context and returned together in one
  	 * EntityCustomFieldVO rather than as a list.
  	 */
  	public EntityCustomFieldVO getCustomColumns(TenantVO tenantVO , ALMQueryVO almQueryVo) throws RemoteException, StestException;
	/**
	 * Takes only a project id and wraps the closed releases in a single ReleaseVO, not in a
	 * collection.
	 */
	public ReleaseVO  getClosedReleasesList(TenantVO tenantVO , Long projectId) throws RemoteException, StestException;
  	public ReleaseVO getReleaseTreeByReleaseId(TenantVO tenantVO, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	/**
	 * In these build-scoped lookups the BuildVO is both the input and the result type;
	 * getExistingRequirementsList also needs the release id.
	 */
	public BuildVO getFixedDefectsList(TenantVO tenantVO,BuildVO buildVo) throws RemoteException, StestException;
	public BuildVO getExistingRequirementsList(TenantVO tenantVO,BuildVO buildVo,Long releaseId) throws RemoteException, StestException;
	public BuildVO getUnfixedDefectsEastList(TenantVO tenantVO,BuildVO buildVo) throws RemoteException, StestException;
	public BuildVO getUnfixedDefectsMainList(TenantVO tenantVO,BuildVO buildVo) throws RemoteException, StestException;

	/**
	 * Returns nothing, so a failure shows up only as a StestException or RemoteException.
	 */
	public void saveFixedDefects(TenantVO tenantVO , BuildVO buildVo) throws RemoteException, StestException;
	/**
	 * Takes the defects in two forms, a String of ids and arrays of selected and removed ids,
	 * along with a target build and a default build, and reports the outcome in an ALMStatusVO.
	 */
	public ALMStatusVO saveUnfixedDefects(TenantVO tenantVO , Long targetBuildId ,String defectIds , Long defaultBuildId, Long[] selectedDefectIds, Long[] removedDefectIds) throws RemoteException, StestException;

	/**
	 * Overloaded by saveRequirements(ReleasePlanQueryVO, TenantVO), which returns a StatusVO
	 * instead, so the argument types decide which one runs.
	 */
	public ALMStatusVO saveRequirements(TenantVO tenantVO , BuildVO buildVo) throws RemoteException, StestException;
	public TestSetVO getTestCaseListForTestSet(TenantVO tenantVO , Long releaseId,ALMQueryVO almQueryVO ) throws RemoteException, StestException;
	public ActivityVO fetchTestSetsList(TenantVO tenantVO , String projectType, ActivityVO activityVO, Long activityId, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	public ActivityVO fetchActivity(TenantVO tenantVO , Long activityId) throws RemoteException, StestException;


	/**
	 * Takes the whole DefectCrudVO and returns a Long rather than a status object.
	 */
	public Long changeFixedInBuildForDefect(TenantVO tenantVO , DefectCrudVO defectCrudVo) throws RemoteException, StestException;

	/**
	 * This method and archiveRelease are the only ones that declare AuthorizationFailedException,
	 * so only their callers have to handle it.
	 */
	public void reorderReleasePlanTree(TenantVO tenantVO , ReorderVO reorderVo, ALMQueryVO almQueryVO) throws RemoteException, StestException,AuthorizationFailedException;
	public ALMStatusVO includeAutoAddedTestSet(TenantVO tenantVO , Long buildId, ALMQueryVO almQueryVO) throws RemoteException, StestException;

	/**
	 * updateRelease takes its String edit flag after the VO, while updateBuild takes it before, so
	 * callers must follow each signature exactly.
	 */
	public void updateRelease(TenantVO tenantVO, ReleaseVO releaseVO,String editRelease, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	public void updateBuild(TenantVO tenantVO, String editBuild, BuildVO buildVO, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	public void updateActivity(TenantVO tenantVO, ActivityVO activityVO, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	public void updateTestSet(TenantVO tenantVO, TestSetVO testSetVO, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	/**
	 * These lookups return raw Collections, so callers must cast the elements themselves. The two
	 * build lookups declare only RemoteException, not StestException.
	 */
	public Collection getReleaseComboByProjectId(TenantVO tenantVO, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	public Collection getBuildsForManageBuilds(TenantVO tenantVO,Long productId, Long releaseId,String project,ALMQueryVO almQueryVo) throws RemoteException;
	public Collection getAllBuildsForRelease(TenantVO tenantVO,Long releaseId) throws RemoteException;
	/**
	 * The create methods each return a Long and take the same trailing ALMQueryVO context as the
	 * update methods.
	 */
	public Long createRelease(TenantVO tenantVO , ReleaseVO releaseVO, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	public Long createBuild(TenantVO tenantVO, BuildVO buildVO, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	public Long createActivity(TenantVO tenantVO , ActivityVO activityVO, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	public Long createTestSet(TenantVO tenantVO , TestSetVO testSetVO, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	/**
	 * mapAllTestCasesToTestSet takes a TestCaseVO and returns a String. mapTestCasesToTestSet
	 * takes a String of case ids and every setting as a separate argument, including the Boolean
	 * addSync and autoLinkingOn flags.
	 */
	public String mapAllTestCasesToTestSet(TenantVO tenantVO , TestCaseVO testCaseVO,Long testSetId, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	public Long mapTestCasesToTestSet(TenantVO tenantVO , String testCaseIds,Long testSetId, String testSetName,Integer orderNumber, Long projectId, Long releaseId, Boolean addSync, String userName, Boolean autoLinkingOn) throws RemoteException, StestException;
	/**
	 * The test set has two delete forms: deleteTSet uses the ALMQueryVO context and returns an
	 * ALMStatusVO, and deleteTestSet uses a user name and returns a Boolean.
	 */
	public ALMStatusVO deleteTSet(TenantVO tenantVO ,Long testSetId, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	public Boolean deleteTestSet(TenantVO tenantVO ,Long testSetId, String userName) throws RemoteException, StestException;
	/**
	 * The activity and release deletes are addressed through a ReleasePlanQueryVO, while the build
	 * delete takes a bare build id.
	 */
	public ALMStatusVO deleteActivity(TenantVO tenantVO ,ReleasePlanQueryVO releasePlanQueryVO) throws RemoteException, StestException;
	public ALMStatusVO deleteBuild(TenantVO tenantVO ,Long buildId,ALMQueryVO almQueryVO) throws RemoteException, StestException;
	public ALMStatusVO deleteRelease(TenantVO tenantVO ,ReleasePlanQueryVO releasePlanQueryVO) throws RemoteException, StestException;
	/**
	 * These template and auto-add operations work through a TestSetVO plus names passed as
	 * Strings. carryOverReqMapping alone returns a primitive int.
	 */
	public ALMStatusVO includeAutoAddedTestCases(TenantVO tenantVO , String testCaseIds, TestSetVO testSetVO ,String buildName) throws RemoteException, StestException;
	public int carryOverReqMapping(TenantVO tenantVO , Boolean reqCouldapplied,Long defaultBuld, Long sourceBuild, Long projectId, String userId) throws RemoteException, StestException;
	public ALMStatusVO editAndRemapSetTemplate(TenantVO tenantVO , TestSetVO testSetVO,String oldName, String newName) throws RemoteException, StestException;
	public ALMStatusVO createActivityFromTestSetTemplate(TenantVO tenantVO, TestSetVO testSetVO, String setName) throws RemoteException, StestException;
	
	public TestSetVO fetchTestCasesListForAutoAdding(TenantVO tenantVO,TestSetVO testSetVO, String testSetName,Long projectId) throws RemoteException, StestException;
	public ALMStatusVO createAndMapTestSetTemplate(TenantVO tenantVO ,TestSetVO testSetVO,String setName,String list) throws RemoteException, StestException;

	/**
	 * The removal works by set name and set id together, and the Boolean removeSync flag mirrors
	 * addSync in mapTestCasesToTestSet.
	 */
	public String removeTestCasesFromTestSet(TenantVO tenantVO , String testCaseIds, String testSetName,Long testSetId, Boolean removeSync) throws RemoteException, StestException;
	/**
	 * Takes a raw Map of index to requirement, so the caller must supply keys and values of
	 * whatever types the implementation expects.
	 */
	public ALMStatusVO removeReqVersionFromBuild(TenantVO tenantVO , ALMQueryVO almQueryVO,String reqId, String depVersion ,Integer defaultReqNumber,Map indextoReqMap,Boolean removeSync, String mappingId, Boolean autoLinkingOn) throws RemoteException, StestException;
	public Long mapReqVersionToBuild(TenantVO tenantVO , String useCaseId, Long requirementVersionId,String mappingId, String buildId, String activityName) throws RemoteException, StestException;
	/**
	 * Declares only RemoteException, so checked StestException failures are not part of its
	 * contract.
	 */
	public Long makeThisActive(TenantVO tenantVO ,Long releaseId, String userName) throws RemoteException;
	/**
	 * isSystem is a primitive boolean and cannot be null, unlike the Boolean flags elsewhere in
	 * this interface.
	 */
	public Collection getMasterDataForTestCoverage(TenantVO tenantVO,Long releaseId,Long userRestrictionId,String FilterFlag, String lModule, boolean isSystem) throws RemoteException, StestException;
	public TestSetVO getMultiEntityTestcaseSteps(TenantVO tenantVO, Long testCaseId, Long testSetId,Long testCaseMapId, String useFutureVersions) throws RemoteException;
	public Collection getMapIdCaseIdList(TenantVO tenantVO, Long testSetId) throws RemoteException;

	/**
	 * Takes an array of script ids and returns a raw List. The declared exception order makes no
	 * difference to callers.
	 */
	public List upgradeLinkedTestCases(TenantVO tenantVO, Long[] tScriptIds, String userName) throws StestException, RemoteException;
	public Boolean reorderTestCasesOfTestSet(TenantVO tenantVO, String testCaseIds, String testSetName,Long testSetId,  String userName) throws RemoteException;
	public void upgradeAllMappedTestSets(TenantVO tenantVO, Long[] juTsMapId)throws RemoteException ;
	public List getReleasePlanTree(TenantVO tenantVO, ReleasePlanQueryVO releasePlanQueryVO) throws RemoteException, StestException;
	/**
	 * Archiving, like reordering, may throw AuthorizationFailedException in addition to the usual
	 * exceptions.
	 */
	public void archiveRelease(TenantVO tenantVO, ReleasePlanQueryVO releasePlanQueryVO) throws RemoteException, StestException, AuthorizationFailedException;
	public BoardVO getBoardDetails(TenantVO tenantVO, BoardParamsVO boardParamsVo) throws RemoteException, StestException;
	public ALMStatusVO bulkUpdateConfiguration(TenantVO tenantVO, Long projectId, String configuration) throws RemoteException;
	public void cloneTestSet(TenantVO tenantVO, Long sourceTsId, Long testSetId, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	public List getAgileSessionExecutionTree(TenantVO tenantVO, ReleasePlanQueryVO releasePlanQueryVO) throws RemoteException;
	public ALMStatusVO saveScheduleStatus(TenantVO tenantVO, BuildVO buildVO) throws RemoteException;
	public ALMStatusVO changeScheduleStatus(TenantVO tenantVO, ReleasePlanQueryVO releasePlanQueryVO) throws RemoteException;
	/**
	 * Takes a ReleaseMasterDataVO as input and returns the same type, so the request and the
	 * filled result share one structure.
	 */
	public ReleaseMasterDataVO getMasterData(TenantVO tenantVO, ReleaseMasterDataVO releaseMasterDataVO) throws RemoteException, StestException;
	public ALMStatusVO createSdlcPhase(TenantVO tenantVO, SdlcPhaseVO sdlcPhaseVO) throws RemoteException, StestException;
	public ALMStatusVO deleteSdlcPhase(TenantVO tenantVO, SdlcPhaseVO sdlcPhaseVO) throws RemoteException, StestException;
	/**
	 * getSdlcPhase and getReleaseData return raw HashMaps, so callers must know the key and value
	 * types.
	 */
	public HashMap getSdlcPhase(TenantVO tenantVO, SdlcPhaseVO sdlcPhaseVO) throws RemoteException;
	/**
	 * From here on several methods take the VO first and the TenantVO last, the reverse of the
	 * methods above.
	 */
	public ALMStatusVO savePhase(PhaseVO phaseVO, TenantVO tenantVO) throws RemoteException, StestException;
	public ALMStatusVO saveRetrospectiveNotesPhase(PhaseVO phaseVO, TenantVO tenantVO) throws RemoteException;
	public HashMap getReleaseData(TenantVO tenantVO, ReleasePlanQueryVO releasePlanQueryVO) throws RemoteException, StestException;
	public ALMStatusVO saveArtifactGroup(ArtifactGroupVO artifactGroupVO, TenantVO tenantVO) throws RemoteException;
	public ReleaseMasterDataVO getReleaseSystemMasterData(ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO) throws RemoteException, StestException;

	public List getReleasesForPlanningBoard(TenantVO tenantVO , ALMQueryVO almQueryVo) throws RemoteException;
	
	/**
	 * The second saveRequirements, told apart from the BuildVO one by its parameter types, and
	 * reporting through StatusVO rather than ALMStatusVO.
	 */
	public StatusVO saveRequirements(ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO) throws RemoteException, StestException;
	public RequirementListVO getRequirements(ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO) throws RemoteException, StestException;
	public GateMasterDataVO getGateMasterData(GateQueryVO gateQueryVO, TenantVO tenantVO) throws RemoteException, StestException;
	public StatusVO saveGate(GateVO gateVO, TenantVO tenantVO) throws RemoteException, StestException;
	public GateListVO getGates(GateQueryVO gateQueryVO, TenantVO tenantVO) throws RemoteException, StestException;
	public StatusVO deleteGates(GateQueryVO gateQueryVO, TenantVO tenantVO) throws RemoteException, StestException;
	/**
	 * saveSprintVelocity takes the release id as a String and the velocity as a JSON string, while
	 * getSprintVelocity takes Long ids.
	 */
	public StatusVO saveSprintVelocity(String releaseId, String velocityJSON, TenantVO tenantVO) throws RemoteException;
	public List getSprintVelocity(Long releaseId, Long projectId, Boolean releasePerfChart, Long sprintId, TenantVO tenantVO) throws RemoteException, StestException;

	public MilestoneMasterDataVO getMilestoneMasterData(MilestoneQueryVO milestoneQueryVO, TenantVO tenantVO) throws RemoteException, StestException;
	public StatusVO saveMilestone(MilestoneVO milestoneVO, TenantVO tenantVO) throws RemoteException, StestException;
	public MilestoneListVO getMilestones(MilestoneQueryVO milestoneQueryVO, TenantVO tenantVO) throws RemoteException, StestException;
	public StatusVO deleteMilestones(MilestoneQueryVO milestoneQueryVO, TenantVO tenantVO) throws RemoteException, StestException;
	public ReleaseVO getReleaseDetailsAndMasterData(TenantVO tenantVO, ReleasePlanQueryVO releasePlanQueryVO) throws RemoteException, StestException;
	public PhaseVO getPhaseDetailsAndMasterData(ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO) throws RemoteException, StestException;

	public ActivityVO getActivityDetailsAndMasterData(ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO) throws RemoteException, StestException;
	/**
	 * Capacity and resources arrive as JSON strings; getTeamCapacity returns a raw List and adds a
	 * sprint id and a releasePerfChart flag.
	 */
	public StatusVO saveTeamCapacity(String capacityJSON, String resourceJSON, Long projectId, Long releaseId, String userId, TenantVO tenantVO) throws RemoteException;
	public List getTeamCapacity(Long projectId, Long releasePlanId, Long sprintId, Boolean releasePerfChart, TenantVO tenantVO) throws RemoteException;
	/**
	 * Copies from sourceReleaseId to targetReleaseId using the given ArtifactGroupVO, and returns
	 * nothing.
	 */
	public void cloneArtifactGroup(TenantVO tenantVO, ArtifactGroupVO artifactGroupVO, Long sourceReleaseId,Long targetReleaseId) throws RemoteException, StestException;
	public ALMStatusVO deletePhase(ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO) throws RemoteException, StestException;
	public ALMStatusVO deleteArtifactGroup(ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO) throws RemoteException, StestException;

	public ALMStatusVO updateRequirements(ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO) throws RemoteException, StestException;
	public ALMStatusVO deleteRequirements(ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO) throws RemoteException, StestException;
	/**
	 * The start/stop calls return a StatusVO and declare only RemoteException.
	 */
	public StatusVO startStopActivity(ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO) throws RemoteException;
	public StatusVO startStopPhase(ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO) throws RemoteException;
	public MilestoneVO getMilestoneDetailsAndMasterData(TenantVO tenantVO, MilestoneQueryVO milestoneQueryVO) throws RemoteException, StestException;
	public PlanningBoardVO getPhaseDetailsForSprintClosure(ALMQueryVO almQueryVO, TenantVO tenantVO) throws RemoteException, StestException;
	public SprintRetrospectiveMasterDataVO getSprintRetrospectiveMasterData(ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO) throws RemoteException, StestException;
	public PhaseVO getBasicDetailsOfSprintRetrospectiveAndMasterData(PhaseVO phaseVO, TenantVO tenantVO) throws RemoteException, StestException;
	/**
	 * The release-type methods pass both a ReleaseTypeVO and the ALMQueryVO context;
	 * loadAllReleaseType returns a raw Map.
	 */
	public Long saveReleaseType(TenantVO tenantVO, ReleaseTypeVO releaseTypeVO, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	public Map loadAllReleaseType(TenantVO tenantVO, ReleaseTypeVO releaseTypeVO, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	public ReleaseTypeVO loadReleaseType(TenantVO tenantVO, ReleaseTypeVO releaseTypeVO, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	public ALMStatusVO deleteReleaseType(TenantVO tenantVO, ReleaseTypeVO releaseTypeVO) throws RemoteException, StestException;
	/**
	 * Looks up the teams from a ReleaseVO and returns them in a raw HashMap.
	 */
	public HashMap getTeamListForRelease(TenantVO tenantVO, ReleaseVO releaseVO) throws RemoteException, StestException;
}
