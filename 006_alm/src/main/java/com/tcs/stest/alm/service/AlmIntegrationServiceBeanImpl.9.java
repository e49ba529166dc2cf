package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.BaselineFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.BuildToReqMap;
import com.tcs.stest.alm.entity.rplan.BuildToReqMapFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogListVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends com.tcs.stest.alm.service.AlmIntegrationServiceBean
   implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Doubles backslashes and single quotes so a value can sit inside a single-quoted literal,
	 * e.g. O'Brien becomes O''Brien. Throws NullPointerException on a null value.
	 */
	private static String quoteLiteral(String value)
	{
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	
	@Override
	protected ALMStatusVO handleLinkDefectsToBuild(Session session,TenantVO tenantVO,Long connectionId,String projectName,
													String releaseName, String releaseIterationName, String buildName,
													List<String> defectIdsList) throws Exception
	{
		
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleLinkDefectsToBuild");
		ALMStatusVO statusVO = new ALMStatusVO();
		String defectIdsCSV = null;
		String linkedDefectIdsCSV = null;
		String defectPkIdsCSV = null;
		String unlinkedDefectIdsCSV = null;
		
		try
		{
			LOGGER.debug("ALMIntegrationServiceBeanImpl->handleLinkDefectsToBuild ");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId,"Connection Id");
			ALMQueryVO queryVO = this.validateConnectionAndProject(session,connectionId,projectName);
			boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, queryVO.getProjectId());
			String profileTypeDomainId = queryVO.getProfileDomainId();
			// throw new exception If the entity is not applicable for the selected work space
			if(isFromBacklogModule || "AUTOMATION_PROFILE".equals(profileTypeDomainId))
			{
				throw new StestException(String.format(ALMApplicationProperties.API_ERROR_MSG_ENTITIES_ARE_NOT_APPLICABLE_IN_THE_WORKSPACE, "Link Defects To Build",projectName));
			}
			
			
			BuildVO buildVO = new BuildVO();
			ReleaseVO releaseVO = new ReleaseVO();
			PhaseVO phaseVO = new PhaseVO();
			phaseVO.setName(releaseIterationName);
			releaseVO.setName(releaseName);
			releaseVO.setIterationPhase(releaseIterationName);
			buildVO.setPhaseVO(phaseVO);
			buildVO = this.getReleaseIdByName(session, buildVO, queryVO);
			
			// Initially the relase state should not be in baseline!
			Release release = ReleaseFactory.findByPrimaryKey(session, buildVO.getReleaseVO().getId());
			// A release in state type "B" is baselined, and nothing may be linked to it. The check
			// runs before the permission check and before any defect is touched.
			if("B".equals(release.getStatus().getStateType()))
			{
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REL_BASELINE_STATE,release.getReleaseHierarchy().getName(),release.getName(),release.getReleaseHierarchy().getName()));				
			}
			// Authorize the admin action to check whether the user has permission to link defects to the build.
			String pathMap = release.getPathMap().getPath();
			Long pathMapId = release.getPathMap().getId();
			RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, "ENTITY_TYPE_RELEASE", pathMapId, pathMap, queryVO);

			// The build is looked up by name only, not by release or phase.
			Build bId = BuildFactory.findByBuildName(session,buildName);
			throwErrorIfNull(bId,"Build",buildName);
			
			linkedDefectIdsCSV = "";
			defectIdsCSV = "";
			defectPkIdsCSV="";
			unlinkedDefectIdsCSV = "";

			// Used only to put commas between ids, so the CSV has no leading comma.
			Boolean firstLinkDefect = true;
			String errorMsg =null;
			String finalErrorMsg = "";
			Integer noOfRequirementExits=0;
			if(defectIdsList != null  )
			{
			Iterator itr = defectIdsList.iterator();
			while(itr.hasNext())
			{
				errorMsg="";
				String defectId = (String) itr.next();
				Defect defect = DefectFactory.findByDefId(session, defectId,queryVO.getProjectId());
				if(defect == null){
					 
					// The counter numbers every problem across the whole request, so messages read
					// "1.…2.…". It is shared by both error kinds and keeps counting across
					// defects.
					errorMsg += ++noOfRequirementExits+"."+ String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECTS_DOES_NOT_EXITS_IN_THE_PROJECT, defectId);
				}
				// A defect that already has a fixed-in build is reported and left out of the CSV,
				// so an earlier link is never overwritten.
				if(defect != null && defect.getFixedInBuild() != null ){
			
					errorMsg += ++noOfRequirementExits+"."+ String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECTS_HAS_ALREADY_LINKED, defectId);
				}else if(defect != null){
					if(!firstLinkDefect)
					{
						defectIdsCSV +=",";
					}
					if(firstLinkDefect)
					{
						firstLinkDefect=false;
					}
					// Only defects that exist and have no fixed-in build reach this list. Each id
					// is lower-cased, and backslashes and single quotes are escaped by
					// quoteLiteral before quoting, so the CSV can be embedded as a quoted string
					// list, e.g. ab'1 becomes 'ab''1'.
					defectIdsCSV += ("'"+quoteLiteral(defectId.toLowerCase())+"'");
				}
				
				finalErrorMsg += errorMsg;
				
			}
			}
			
			if(!"".equals(defectIdsCSV)){
				// The lookup filters again by fixed state, so a defect accepted above may still be
				// missing from the result. Only the returned defects are linked and reported as
				// linked.
				Collection defectList = DefectFactory.getFixedDefectsForProjectByDefectIds(session, queryVO.getProjectId(), defectIdsCSV);
				
				if ( defectList != null)
				{
					Iterator itr = defectList.iterator();
					while (itr.hasNext())
					{
						Defect defect = (Defect) itr.next();
						defectPkIdsCSV += defect.getId();
						linkedDefectIdsCSV += defect.getDefectId();
						if(itr.hasNext())
						{
													
							defectPkIdsCSV+=",";
							linkedDefectIdsCSV+=",";
						}
					}
				}
				// An empty primary-key list means none of the requested defects is in fixed state,
				// so nothing is saved and the status explains why.
				if(!"".equals(defectPkIdsCSV))
				{
					buildVO.setDefectCSV(defectPkIdsCSV);
					buildVO.setQueryVO(queryVO);
					ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
					releaseServiceBeanImpl.handleSaveFixedDefects(session, buildVO);
				
				}else
				{
					LOGGER.debug("No need to link the Defects");
				statusVO.setMessage("Defect(s) has not been linked since it is not in fixed state");

				}
			}
						
			statusVO.setSuccessful(true);
			
			// The message combines the linked ids and the numbered errors. When both are empty no
			// message is set, but the call still counts as successful.
			if (!"".equals(linkedDefectIdsCSV) && !"".equals(finalErrorMsg) )
			{
				statusVO.setMessage(String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECTS_HAS_LINKED,
						linkedDefectIdsCSV,buildName)+finalErrorMsg);
			}
			else if ( !"".equals(linkedDefectIdsCSV) && "".equals(finalErrorMsg) )
			{
				statusVO.setMessage(String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECTS_HAS_LINKED,
						linkedDefectIdsCSV,buildName));
			}
			else if ( "".equals(linkedDefectIdsCSV) && !"".equals(finalErrorMsg) )
			{
				statusVO.setMessage(finalErrorMsg);
			}
			
		}catch(Exception e){
			
			// The status is marked failed, but the exception is rethrown, so callers get the
			// exception rather than this status object.
			statusVO.setSuccessful(false);
			statusVO.setMessage("Unable to link Defects to the Build "+buildName);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleLinkDefectsToBuild "+e);
			LOGGER.printStackTrace(e);
			throw e;
		}
		
		finally{
			// The end marker is written on both the success and the failure path, so every start
			// instrument has a matching end.
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleLinkDefectsToBuild");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleLinkRequirementsToBuild(Session session,TenantVO tenantVO,Long connectionId,String projectName,
			String releaseName, String releaseIterationName, String buildName,List<RequirementVO> reqIdsList) throws Exception
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleLinkRequirementsToBuild");
		ALMStatusVO statusVO = new ALMStatusVO();
		String requirementVersionIdsCSV = null;
		String linkedReqIdsCSV = null;
		String errorMsg =null;
		String finalErrorMsg=null;
		String formatMsg=null;
		
		try
		{
			LOGGER.debug("ALMIntegrationServiceBeanImpl->handleLinkRequirementsToBuild ");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId,"Connection Id");
			ALMQueryVO queryVO = this.validateConnectionAndProject(session,connectionId,projectName);
			String profileTypeDomainId = queryVO.getProfileDomainId();
			// throw new exception If the entity is not applicable for the selected work space
			if("AUTOMATION_PROFILE".equals(profileTypeDomainId))
			{
				throw new StestException(String.format(ALMApplicationProperties.API_ERROR_MSG_ENTITIES_ARE_NOT_APPLICABLE_IN_THE_WORKSPACE, "Linking Requirments/Backlogs to build",projectName));
			}
			BuildVO buildVO = new BuildVO();
			PhaseVO phaseVO = new PhaseVO();
			ReleaseVO releaseVO =new ReleaseVO();
			phaseVO.setName(releaseIterationName);
			releaseVO.setName(releaseName);
			releaseVO.setIterationPhase(releaseIterationName);
			buildVO.setReleaseVO(releaseVO);
			buildVO.setPhaseVO(phaseVO);
			
			buildVO = this.getReleaseIdByName(session, buildVO, queryVO);

			// Initially the relase state should not be in baseline!
			Release release = ReleaseFactory.findByPrimaryKey(session, buildVO.getReleaseVO().getId());
			if("B".equals(release.getStatus().getStateType()))
			{
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REL_BASELINE_STATE,release.getReleaseHierarchy().getName(),release.getName(),release.getReleaseHierarchy().getName()));				
			}
			// Authorize the admin action to check whether the user has permission to link the build to requirements.
			String pathMap = release.getPathMap().getPath();
			Long pathMapId = release.getPathMap().getId();
			RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, "ENTITY_TYPE_RELEASE", pathMapId, pathMap, queryVO);

			// Unlike the defect path, the build is resolved within the phase found by
			// getReleaseIdByName. The same build name in another phase does not match.
			Long buildId = BuildFactory.getBuildIdByNameAndPhaseId(session,buildName,null,buildVO.getPhaseVO().getId());
			throwErrorIfNull(buildId,"Build",buildName);	
			buildVO.setId(buildId);
				
			// Validate for the Agile management.
			BacklogListVO backlistVo = null;
			// Holds the ids of completed backlogs, filled only for agile and scrum profiles. It
			// stays empty for other profiles, so the completed-backlog branch is never taken
			// there.
			List b = new ArrayList();
			if ( "AGILE_ALM_PROFILE".equals(profileTypeDomainId) || 
					   "SCRUM_MANAGER_PROFILE".equals(profileTypeDomainId) )
			{
				// Get the backlog vo object.
				
				BacklogServiceBeanImpl BacklogServiceImpl = new BacklogServiceBeanImpl();
				BacklogQueryVO backlogQueryVo = new BacklogQueryVO();
				backlogQueryVo.setProjectId(queryVO.getProjectId());
				backlogQueryVo.setUserPK(queryVO.getUserPK());
				backlogQueryVo.setCompletedBacklogs(true);
				backlogQueryVo.setFromSession(false);
				backlogQueryVo.setFetchParents(false);
				
				backlistVo = BacklogServiceImpl.handleFetchBacklogs(session, tenantVO, backlogQueryVo);
				List backlogVOs = backlistVo.getBacklogVOs();
							
				
				Iterator backlogListIter = null;
				BacklogVO backlogVO;
				if(backlogVOs!=null)
				{
					backlogListIter = backlogVOs.iterator();
					while(backlogListIter.hasNext())
					{
						backlogVO = (BacklogVO)backlogListIter.next();
						b.add(backlogVO.getBlogId());
					}
				}
				 
			}
			
			Map<String,String> reqBaseLineMap = new HashMap<String,String>();
			 
			
			
			requirementVersionIdsCSV="";
			linkedReqIdsCSV="";
			finalErrorMsg = "";
			Integer noOfRequirementExits=0;
			if ( reqIdsList != null )
			{
				Iterator itr = reqIdsList.iterator();
				while (itr.hasNext())
				{
					errorMsg="";
					RequirementVO req = (RequirementVO) itr.next();
					LOGGER.debug("Requirement Id "+req.getReqId());
					List reqBaseLineList = req.getBaseLineVOList();
					Requirement requirement = RequirementFactory.findByReqIdAndProjectId(session, req.getReqId(), queryVO.getProjectId());
					// Verify that whether requirement is existed in current project.
					if( requirement != null )
					{
						if( !"AGILE_ALM_PROFILE".equals(profileTypeDomainId) && !"SCRUM_MANAGER_PROFILE".equals(profileTypeDomainId))
						{
							ReleaseVO releaseVOnew = new ReleaseVO();
							// The found release id is replaced by an empty ReleaseVO before the
							// save call, so handleSaveRequirements sees no release id on this
							// path.
							buildVO.setReleaseVO(releaseVOnew);
							if ( requirement.getActiveVersion() == null ){
								formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_HAS_NO_BASELINE_VERSION,requirement.getReqId());
								errorMsg += ++noOfRequirementExits+"."+ formatMsg;
							
								
							}else
							{
							BuildToReqMap build2reqMap = BuildToReqMapFactory.findBuildToReqMap(session, requirement.getId(), buildId);
							boolean deleteFlag=false;
							// A mapping flagged "Y" for delete counts as unlinked, so the
							// requirement may be linked again. Any other flag value, or null,
							// counts as still linked.
							if(build2reqMap != null && build2reqMap.getDeleteFlag() != null && build2reqMap.getDeleteFlag().equals("Y")){
								
								deleteFlag=true;
							}
							if( build2reqMap != null && !deleteFlag )
							{
								 
								formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_HAS_ALREADY_LINKED,requirement.getReqId());
								errorMsg += ++noOfRequirementExits+"."+ formatMsg;
								
								 
								 
							}
							else if( !requirement.getRequirementType().getTestable() )
							{
								 
								formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_NOT_TESTABLE_REQUIREMENT,requirement.getReqId());
								errorMsg += ++noOfRequirementExits+"."+ formatMsg;
								
							}
													
							}
						}
						else
						{
							
							BuildToReqMap build2reqMap = BuildToReqMapFactory.findBuildToReqMap(session,requirement.getId(),buildId);
							if(build2reqMap != null ){
								
								formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_HAS_ALREADY_LINKED,requirement.getReqId());
								errorMsg += ++noOfRequirementExits+"."+ formatMsg;
							 
							}else if( b.contains(req.getReqId()))
							{
								 LOGGER.debug("completed backlog");				
							}
							else{
								// Otherwise the working version must already be mapped to this
								// release, meaning it came in through a sprint. A null or empty
								// result rejects it.
								List fromSprintList =  BuildToReqMapFactory.findByReleaseIdAndReqId(session, buildVO.getReleaseVO().getId(), requirement.getWorkingVersion().getId());
								
								if( fromSprintList == null || fromSprintList.size() == 0 ){
								 
									formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_NOT_COMPLETED_OR_FROM_SPRINT,requirement.getReqId());
									errorMsg += ++noOfRequirementExits+"."+ formatMsg;
								}
							}
						}
						
						// A requirement is added only if no check above produced an error. Both
						// CSVs grow in step, so their entries pair up by position.
						if("".equals(errorMsg)){
							
							// Separate from the requirements linked before
							if(!"".equals(linkedReqIdsCSV))
							{
								requirementVersionIdsCSV+=",";
								linkedReqIdsCSV+=",";
							}
							
                     //store active version 
							
							if(!"AGILE_ALM_PROFILE".equals(profileTypeDomainId) && !"SCRUM_MANAGER_PROFILE".equals(profileTypeDomainId)  ){
							// Non-agile profiles link the active (baselined) version, and agile
							// profiles link the working version. The other path never checks for a
							// null working version.
							requirementVersionIdsCSV+=requirement.getActiveVersion().getId().toString();
							}
							else{
							requirementVersionIdsCSV+=requirement.getWorkingVersion().getId().toString();
							}
                     //store requirement Ids for showing the linked requirements.
							linkedReqIdsCSV+=requirement.getReqId();

						// Only the first baseline entry is used, and it is keyed by the active
						// version id, even for agile profiles. An unknown baseline id aborts the
						// whole request.
						if( reqBaseLineList != null ) {
							BaseLineVO baseLineVO = (BaseLineVO) reqBaseLineList.get(0);
							// It will verify that whether baseline id exisits or not 						
							 Long baselineId = BaselineFactory.findByBaseLinedIdForReq(session, baseLineVO.getBaselineId(),queryVO.getProjectId());
							 throwErrorIfNull(baselineId,"Baseline",baseLineVO.getBaselineId());
							reqBaseLineMap.put(requirement.getActiveVersion().getId().toString(),baselineId.toString());
							}
						}else
						{
							finalErrorMsg+=errorMsg;
						}
					}else{
						// A missing requirement adds straight to finalErrorMsg, because errorMsg
						// is merged only for requirements that exist.
						formatMsg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DOES_NOT_EXITS_IN_THE_PROJECT,req.getReqId());
						finalErrorMsg += ++noOfRequirementExits+"."+formatMsg;
					}
				}
				LOGGER.debug("requirementVersionIdsCSV"+requirementVersionIdsCSV);
				// The save runs whenever the input list is non-null, even when the CSV is empty
				// because every requirement was rejected.
				buildVO.setNewRequirementsCSV(requirementVersionIdsCSV);
				buildVO.setRequirementBaselineMap(reqBaseLineMap);
				buildVO.setQueryVO(queryVO);
				ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
				releaseServiceBeanImpl.handleSaveRequirements(session, tenantVO, buildVO);
			}
			
			// Rejections alone still report success. Only exceptions mark the status failed.
			if(!"".equals(finalErrorMsg) && "".equals(linkedReqIdsCSV))
			{
			
			statusVO.setSuccessful(true);
			statusVO.setMessage(finalErrorMsg);
			}else if("".equals(finalErrorMsg) && !"".equals(linkedReqIdsCSV))
			{
				statusVO.setSuccessful(true);
				statusVO.setMessage(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_LINKED,linkedReqIdsCSV,buildName));
			}else if(!"".equals(finalErrorMsg) && !"".equals(linkedReqIdsCSV))
			{
				statusVO.setSuccessful(true);
				// The success message gets the next number in the sequence, so it reads as the
				// last numbered item after the errors.
				statusVO.setMessage(finalErrorMsg+(++noOfRequirementExits)+"."+
										String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_LINKED,linkedReqIdsCSV,buildName));
			}
			
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleLinkRequirementsToBuild "+e);
			statusVO.setSuccessful(false);
			statusVO.setMessage("Unable to link Requirements to the Build "+buildName);
			LOGGER.printStackTrace(e);
			throw e;
		}finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleLinkRequirementsToBuild");
		}
		return statusVO;
	}
}
