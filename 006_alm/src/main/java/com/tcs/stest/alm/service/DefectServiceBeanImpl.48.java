package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.defect.DefectToReqTcaseFactory;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.defect.DefectLinkVO;
import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.alm.vo.defect.LinkedArtifactVO;
import com.tcs.stest.alm.vo.req.RequirementTypeVO;
import com.tcs.stest.base.service.WorkflowServiceDelegate;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	@Override
	protected DefectListVO handleLoadLinkedDefects(Session session,
			TenantVO tenantVO, DefectQueryVO defectQueryVO) {

		// Instrumentation
		StestLogger.startMethodInstrument(getClass().getName(),
				"handleLoadLinkedDefects");

		ALMStatusVO status = new ALMStatusVO();
		DefectListVO defectListVO = new DefectListVO();

		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			Defect defect = DefectFactory.findByDefId(session,
					defectQueryVO.getDefectId(), defectQueryVO.getProjectId());
			
			if(defect == null){
				throw new IllegalArgumentException(ALMApplicationProperties.INVALID_DEFECT_ID_MSG);
			}

			// The manageable phase ids are computed from the caller's roles, groups and team
			// settings and stored on the query VO, because getLinkedDefectsByDefId reads them from
			// there to restrict the rows it returns.
			List<Long> defectManageablePhaseIdList = DefectFactory.getDefectManageablePhaseIdList(
					session, defectQueryVO.getProjectId(),
					defectQueryVO.getUserPK(), defectQueryVO.getRoleIdCsv(),
					defectQueryVO.getGroupIdCsv(), defectQueryVO.isDefectAdmin(),defectQueryVO.getIsTeamWorkspace(),defectQueryVO.getTeamId(),defectQueryVO.getIsBacklogModuleAvailable());
			LOGGER.debug(":@defectManageablePhaseIdList : "+defectManageablePhaseIdList +" :@isDefectAdmin : "+defectQueryVO.isDefectAdmin() + " :@untaggedDefectsFlag : "+defectQueryVO.getUntaggedDefectsFlag());
			defectQueryVO.setDefectManageablePhaseIdList(defectManageablePhaseIdList);
			
			Collection defectList = DefectFactory
					.getLinkedDefectsByDefId(session, defectQueryVO);

			// to handle datatype unsafe handling
			ArrayList defectListTemp = new ArrayList();
			Object[] result;

			// Every column read here is converted with toString without a null check, so a null in
			// any of columns 0 to 4 or 6 to 12 fails the whole load with a wrapped exception.
			for (Iterator iterator = defectList.iterator(); iterator.hasNext();) {
				DefectLinkVO defectLinkVO = new DefectLinkVO();
				result = (Object[]) iterator.next();

				defectLinkVO.setDefectId(result[0].toString());
				defectLinkVO.setSummary(result[1].toString());
				defectLinkVO.setType(result[2].toString());
				// Linkage by is shown as column 3 followed by column 4 in brackets, for example
				// "name(id)".
				defectLinkVO.setLinkageBy(result[3].toString() + "("
						+ result[4].toString() + ")");
				defectLinkVO.setLinkedOn(DateTimeUtilities
						.formatDateTimeForUser(userSettings,
								(Timestamp) result[5]));
				defectLinkVO.setDescription(result[6].toString());
				defectLinkVO.setComments(result[7].toString());
				defectLinkVO.setPriority(result[8].toString());
				defectLinkVO.setSeverity(result[9].toString());
				defectLinkVO.setStatus(result[10].toString());
				defectLinkVO.setLinkageId(new Long(result[11].toString()));
				// Stored defect Pk id
				defectLinkVO.setDefId(new Long(result[12].toString()));
				defectListTemp.add(defectLinkVO);
			}

			defectListVO.setDefectList(defectListTemp);
			// The count is the number of rows returned, which always equals the number of VOs
			// built above.
			defectListVO.setDefectCount(new Long(defectList.size()));
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			// Instrumentation
			StestLogger.endMethodInstrument(getClass().getName(),
					"handleLoadLinkedDefects");
		}
		return defectListVO;

	}

	@Override
	protected DefectListVO handleLoadLinkedArtifacts(Session session,
			TenantVO tenantVO, String defId, Long userPk, Long projectId,boolean isDefectSinglePageView, boolean isTeamWorkspace) {

		// Instrumentation
		StestLogger.startMethodInstrument(getClass().getName(),
				"handleLoadLinkedArtifacts");

		ALMStatusVO status = new ALMStatusVO();
		DefectListVO defectListVO = new DefectListVO();

		try {
			LOGGER.debug("defId " +defId);
			// to check whether defId is valid id
			Defect defect = DefectFactory
					.findByDefId(session, defId, projectId);

			// The defect is looked up only to validate the id; an unknown id becomes an
			// IllegalArgumentException, which the catch below wraps in StestSystemException.
			if(defect == null){
				throw new IllegalArgumentException(ALMApplicationProperties.INVALID_DEFECT_ID_MSG);
			}

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			List defectList = DefectToReqTcaseFactory
					.getLinkedArtifactsByDefId(session, defId, userPk,
							projectId,isDefectSinglePageView, isTeamWorkspace);

			// to handle datatype unsafe handling
			ArrayList defectListTemp = new ArrayList();
			Object[] result = null;

			// An empty or null result still returns an empty list with a count of 0, so callers
			// never receive a null defect list from this path.
			if (null == defectList || defectList.isEmpty())
			{
				defectListVO.setDefectList(defectListTemp);
				defectListVO.setDefectCount(0L);
				LOGGER.debug("artifact list is null");
				return defectListVO;
			}
			
			HashSet<Long> testStepPks = new HashSet<Long>();
			for(int i = 0 ; i < defectList.size(); i++){
				result = (Object[]) defectList.get(i);
				// A step PK is collected only when both column 16 and column 17 are set; the same
				// pair of conditions gates step name lookup below, so these two checks must stay
				// in step.
				if(result[16] != null  && result[17] != null){
					testStepPks.add(new Long(result[17].toString()));
				}
			}
			
			HashMap<Long,String> testStepIdToNameMap = null;
			// The name lookup runs once for all rows rather than once per row, and only when at
			// least one row carries a test step; otherwise the map stays null and every step name
			// below resolves to null.
			if(testStepPks != null && !testStepPks.isEmpty()){
				testStepIdToNameMap = TestStepFactory.getTestStepNamesByTestStepPks(session, testStepPks);
			}
			
			Long reqTypeId = null;
			String linkedBy = null;
			String linkedByUserId =null;
			String comments = null;
			StringBuffer str = null;
			StringBuffer artifact = null;
			String testStepName =null;
			
			
			for (Iterator iterator = defectList.iterator(); iterator.hasNext();) {
				LinkedArtifactVO linkedArtifactVO = new LinkedArtifactVO();

				result = (Object[]) iterator.next();

				reqTypeId = (result[5] != null) ? new Long(result[5].toString()) : null;
				LOGGER.debug("###reqTypeId " +reqTypeId);
				linkedArtifactVO.setArtifactId(result[1].toString());
				linkedArtifactVO.setName(result[2].toString());
				linkedArtifactVO.setPriority(result[3].toString());
				linkedArtifactVO.setStatus(result[4].toString());
				// Column 8 being present is what marks the artifact as not a draft.
				linkedArtifactVO.setIsDraft((result[8] != null) ? "No" : "Yes");
				
				
				// A requirement type of null or 0 means the row is not a requirement, so column 6
				// is read as a test case type instead of a requirement type display name.
				if (reqTypeId != null
						&& !new Long(0).equals(reqTypeId)) {
					
					RequirementTypeVO requirementTypeVO = new RequirementTypeVO();
					requirementTypeVO.setId(reqTypeId);
					requirementTypeVO.setDisplayName(result[6].toString());
					requirementTypeVO.setIcon(result[7].toString());
					linkedArtifactVO.setRequirementType(requirementTypeVO);
					
				} else {
					linkedArtifactVO.setTcaseType(result[6].toString());
				}

				linkedBy = result[9]!=null ? result[9].toString() : null ;
				linkedByUserId = result[10] !=null ? result[10].toString() : null;
				// The user id is appended only when a linking user name exists; a null id with a
				// name present prints as "name(null)".
				if(linkedBy !=null){
					linkedArtifactVO.setLinkedBy(linkedBy+ "("
							+ linkedByUserId + ")");
				}
						
				if(result[11]!=null){	linkedArtifactVO.setLinkedOn(DateTimeUtilities
						.formatDateTimeForUser(userSettings,
								(Timestamp) result[11]));
				}
				
				comments = result[12] !=null ? result[12].toString() : null;
				linkedArtifactVO.setComments(comments);
				
				if(result[13]!=null){linkedArtifactVO.setLinkageId(new Long(result[13].toString()));}
				
				// A non-null column 16 marks the artifact as reached through a run. The artifact
				// id set from column 1 above is then replaced with a path built as column 16, then
				// the step name if known, then column 1.
				if(result[16] != null){
					LOGGER.debug("###Inside result[16]===>"+ result[16]);
					LOGGER.debug("###Inside result[17]===>"+ result[17]);
					LOGGER.debug("###Inside result[14]===>"+ result[14]);
					LOGGER.debug("###Inside result[15]===>"+ result[15]);
					LOGGER.debug("###Inside result[1]===>"+  result[1]);
					
					testStepName = (result[17] != null && testStepIdToNameMap != null) ? testStepIdToNameMap.get(new Long(result[17].toString())) : null;
					str = new StringBuffer();
					// Outside the single page view, the run details start with columns 14 and 15,
					// so a row reads as "col14 / col15 / col1 / col16 / step". The single page
					// view drops that prefix.
					if(!isDefectSinglePageView){
						str.append(result[14]);
						str.append(" / "+result[15]+" / ");
					}
					
					LOGGER.debug("###Inside testStepName===>"+  testStepName);
					str.append(result[1]);
					str.append(" / "+result[16]);
					if(testStepName != null){
						str.append(" / "+testStepName);
					}
					artifact = new StringBuffer();
					artifact.append(result[16]);
					if(testStepName != null){
						artifact.append("/"+testStepName);
					}
					artifact.append("/"+result[1]);
					
					linkedArtifactVO.setArtifactId(artifact.toString());
					LOGGER.debug("rundetails "+ str.toString()+" artifact " + artifact.toString());
					
					linkedArtifactVO.setRunDetails(str.toString());
				}
				
				defectListTemp.add(linkedArtifactVO);
			}

			defectListVO.setDefectList(defectListTemp);
			defectListVO.setDefectCount(new Long(defectList.size()));
			LOGGER.debug("### artifactList.size() " +defectList.size());

		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			// Instrumentation
			StestLogger.endMethodInstrument(getClass().getName(),
					"handleLoadLinkedArtifacts");
		}
		return defectListVO;

	}

	@Override
	protected Collection handleGetDefectMasterData(Session session,
			TenantVO tenantVO, DefectPopulateVO defectPopulateVO, String action) throws StestException {
		StestLogger.startMethodInstrument("DefectServiceBeanImpl",
		"handleGetDefectMasterData");

		Collection defectPopulateVOs = null;

		try {
			defectPopulateVOs = new ArrayList();
			Long projectId = defectPopulateVO.getProjectId();
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			String timeElapsed = null;
			LOGGER.debug(":@populateVO.getIsDefectSinglePageView() : "+defectPopulateVO.getIsDefectSinglePageView());
			Boolean workFlowStrict = com.tcs.stest.alm.entity.ProjectFactory.getDefWorkflowStrictByProjectId(session, projectId);

				// A blank or missing id string yields an empty collection rather than an error.
				if (defectPopulateVO.getDefectIdString()!= null && !"".equals(defectPopulateVO.getDefectIdString().trim())) {
						// Each comma separated entry must parse as a Long; an unparseable entry
						// raises NumberFormatException, which is rethrown as StestSystemException
						// and discards every VO built so far.
						String[] defectIds = defectPopulateVO.getDefectIdString().split(",");
						if (defectIds.length >= 1) {
							DefectPopulateVO defPopulateVO = null;
							for (int i = 0; i < defectIds.length; i++) {
								defPopulateVO = new DefectPopulateVO();
								// Each per-defect VO carries the full comma separated string, not
								// its own single id; the single id is set separately with
								// setDefId.
								defPopulateVO.setDefectIdString(defectPopulateVO
										.getDefectIdString());
								defPopulateVO.setAction(defectPopulateVO.getAction());
								defPopulateVO.setProjectId(defectPopulateVO.getProjectId());
								defPopulateVO.setRoleCSV(defectPopulateVO.getRoleCSV());
								defPopulateVO.setGroupIdCsv(defectPopulateVO.getGroupIdCsv());
								defPopulateVO.setUserId(defectPopulateVO.getUserId());
								defPopulateVO.setReadAuthorized(defectPopulateVO.isReadAuthorized());
								defPopulateVO.setDefectAdmin(defectPopulateVO.isDefectAdmin());
								defPopulateVO.setUntaggedDefectsFlag(defectPopulateVO.getUntaggedDefectsFlag());
								defPopulateVO.setUserPk(defectPopulateVO.getUserPk());
								defPopulateVO.setIsContextMenu(defectPopulateVO.getIsContextMenu());
								defPopulateVO.setSkipAuthorizeUserCheck(defectPopulateVO.getSkipAuthorizeUserCheck());
								defPopulateVO.setIsDefectSinglePageView(defectPopulateVO.getIsDefectSinglePageView());
								
								// workflow strict flag of the project
								defectPopulateVO.setWorkflowStrict(workFlowStrict);

								LOGGER.debug("defectIds[i] = " + defectIds[i]);
								defPopulateVO.setDefId(new Long(defectIds[i]));
								defPopulateVO = this.handlePopulateCombo(session, tenantVO,
										defPopulateVO);
								
								LOGGER.debug("defectPopulateVO.getDefId(): " + defPopulateVO.getDefId() );
								LOGGER.debug("defectPopulateVO.getDefectIdString(): " + defPopulateVO.getDefectIdString() );

								if (defPopulateVO.isWorkflowActive()) {
									LOGGER.debug("defectIds[" + i + "]"+ defPopulateVO.getWorkflowDetails().getWorkflowTxnId());
								}

							/** Pending-for time is not loaded for the context menu */
							if(!defPopulateVO.getIsContextMenu()){
								timeElapsed = getDefectPendingStepEntryTime(session, defPopulateVO.getDetailsVO().getDefectId(),
										userSettings, null, false,projectId);
								if (timeElapsed != null) {
									defPopulateVO.getDetailsVO().setPendingFor(timeElapsed);
								}
								}
							
							LOGGER.debug("defPopulateVO.getIsContextMenu() "+defPopulateVO.getIsContextMenu());
							
							/**Description : In context menu , not required to load audit , linked defects ,linked artifacts */
							if (!defPopulateVO.getIsContextMenu() && !defPopulateVO.isDefectMail()) {
										
								if (defectPopulateVO.getIsDefectSinglePageView()){
								// load audit and workflow history for the single page view
								DefectQueryVO defectQueryVO = new DefectQueryVO();
								List workflowHistory = null;
								defectQueryVO.setId(defPopulateVO.getDefId());
								defectQueryVO.setUserPK(defPopulateVO.getUserPk());
								defectQueryVO.setProjectId(defPopulateVO.getProjectId());
								DefectListVO defectListVO = handleGetDefectAudit(session, tenantVO, defectQueryVO);
								// Empty results are stored as null rather than as empty
								// collections, both for the audit list and for the linked items
								// below.
								if (defectListVO != null && ! defectListVO.getDefectList().isEmpty())
								{
									Collection defectAuditList = defectListVO.getDefectList();
									defPopulateVO.setAuditList(defectAuditList);
								}
											//setting workflow details to populateVO
											com.tcs.stest.base.vo.BusinessKeyVO bkeyVO = new com.tcs.stest.base.vo.BusinessKeyVO();
										    bkeyVO.setKey1(defPopulateVO.getDetailsVO().getDefectId());
										    bkeyVO.setKey2("ENTITY_TYPE_DEFECT");
										    bkeyVO.setKey3(null);
										    bkeyVO.setKey4(projectId.toString());
										    bkeyVO.setUserPK(defPopulateVO.getUserPk());
											
										    workflowHistory =  WorkflowServiceDelegate.getWorkflowHistory(session, tenantVO, bkeyVO);
										    defPopulateVO.setWorkflowHistory(workflowHistory);
								}
								Collection linkedDefects = null;
								/** linked defects */
								DefectQueryVO defectQueryVO = new DefectQueryVO();
								defectQueryVO.setId(defPopulateVO.getDefId());
								defectQueryVO.setUserPK(defPopulateVO.getUserPk());
								defectQueryVO.setDefectId(defPopulateVO.getDetailsVO().getDefectId());
								defectQueryVO.setProjectId(projectId);
								defectQueryVO.setUserId(defectPopulateVO.getUserId());
								defectQueryVO.setDefectAdmin(defectPopulateVO.isDefectAdmin());
								defectQueryVO.setUntaggedDefectsFlag(defectPopulateVO.getUntaggedDefectsFlag());
								defectQueryVO.setRoleIdCsv(defectPopulateVO.getRoleCSV());
								defectQueryVO.setGroupIdCsv(defectPopulateVO.getGroupIdCsv());
								DefectListVO defectListVO = this.handleLoadLinkedDefects(
										session, tenantVO, defectQueryVO);
								if (defectListVO != null && !defectListVO.getDefectList().isEmpty()) {

									linkedDefects = defectListVO.getDefectList();
								}
								defPopulateVO.setLinkedDefects(linkedDefects);
									
								/** linked artifacts */
								LOGGER.debug("getting Linked Artifacts of the defect");
								Collection linkedArtifacts = null;
								defectListVO = this.handleLoadLinkedArtifacts(session,
										tenantVO, defPopulateVO.getDetailsVO().getDefectId(),defPopulateVO.getUserPk(),projectId,defectPopulateVO.getIsDefectSinglePageView(), false);
								if (defectListVO != null && !defectListVO.getDefectList().isEmpty()) {
									linkedArtifacts = defectListVO.getDefectList();
									LOGGER.debug("linkedArtifacts size " +linkedArtifacts.size());
								}
								defPopulateVO.setLinkedArtifacts(linkedArtifacts);
								
								Collection discussionCount =  DefectFactory.getDiscussionCountForDefect(session,defPopulateVO.getDetailsVO().getDefectId(), projectId);
								defPopulateVO.setDetailsVO(getDiscussionCount(discussionCount,defPopulateVO.getDetailsVO()));
										
								if(defectPopulateVO.getIsDefectSinglePageView()){
										
								}
								/** temp attachment folder name for a defect added directly */
								if(action!= null && action.equals("ADD_DEFECT_DIRECT")){
									// The folder name is the current time in milliseconds, so two
									// direct adds within the same millisecond share a name.
									String folderName = System.currentTimeMillis()+"";
									LOGGER.debug("AttachmentFolderName set in session"+ folderName);
									defPopulateVO.setFolderName(folderName);
								}
								//setting folder name as System Current time milliseconds
								}
					/**ends here for skipping audit linked link for context menu*/
					defectPopulateVOs.add(defPopulateVO);
						}
				}
			}
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}finally{
			StestLogger.endMethodInstrument("DefectServiceBeanImpl",
			"handleGetDefectMasterData");
		}
		return defectPopulateVOs;
	}

}
