package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BacklogTypeFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStreamFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.StoryBoardStageListVO;
import com.tcs.stest.alm.vo.backlog.StoryBoardStageQueryVO;
import com.tcs.stest.alm.vo.backlog.StoryBoardStageVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean
	implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger( BacklogServiceBeanImpl.class.getName() );
	
	
	/**
	 * Gets the story board stages for a given blog type pk
	 * 
	 * @param session
	 *            the Session instance to be used
	 * @param tenantVO
	 *            the TenantVO instance carrying the tenant information
	 * @param storyBoardStageQueryVO
	 *            the StoryBoardStageQueryVO instance which encapsulates search
	 *            criteria required for fetching story board stages
	 * @return StoryBoardStageListVO instance encapsulating list of story board
	 *         stages and total number of stages
	 * @throws StestException
	 */
	@Override
	protected StoryBoardStageListVO handleFetchStoryBoardStages(
			Session session, TenantVO tenantVO,
			StoryBoardStageQueryVO storyBoardStageQueryVO) throws StestException {
		StoryBoardStageListVO storyBoardStageListVO = null;
		try {			Long blogTypeId = storyBoardStageQueryVO.getBlogTypePk();
			List statusList = null;
			List storyBoardStageList = null;
			String statusDomainValueCategory = null;
			Integer totalCount = null;
			BacklogType backlogType = null;
			PortfolioBacklogType portfolioBacklogType = null;
			Long projectId = storyBoardStageQueryVO.getProjectId();
			Long[] roleIds = storyBoardStageQueryVO.getRoleIds();
			StoryBoardStageVO storyBoardStageVO = null;
			if (!storyBoardStageQueryVO.getIsFromPortfolioBoard()) {
				
				backlogType = (BacklogType) BacklogTypeFactory.findByPrimaryKey(
						session, blogTypeId);
				if (backlogType == null) {
					throw new IllegalArgumentException(
							"Backlog Type with id " + blogTypeId
									+ " does not exist");
				}
				blogTypeId = backlogType.getId();
				// The status domain category is the prefix plus the type id, so type 12 reads
				// "BLOG-STATUS-12".
				statusDomainValueCategory = StestUtilities.stringConcat(
						"BLOG-STATUS-",
						blogTypeId.toString());
				statusList = DomainValuesFactory.findAllAuthorizedStatus(
						session, statusDomainValueCategory, projectId, roleIds,
						false, null);
			}
			else
			{
				

				portfolioBacklogType = (PortfolioBacklogType) PortfolioBacklogTypeFactory
						.findByPrimaryKey(session, blogTypeId);
				if (portfolioBacklogType == null) {
					throw new IllegalArgumentException(
							"Portfolio Backlog Type with Id " + blogTypeId
									+ " does not exist");
				}
				blogTypeId = portfolioBacklogType.getId();
				// Portfolio types use their own prefix, so type 12 reads
				// "PORTFOLIO-BLOG-STATUS-12". This keeps them apart from ordinary backlog
				// statuses.
				statusDomainValueCategory = StestUtilities.stringConcat(
						"PORTFOLIO-BLOG-STATUS-",
						blogTypeId.toString());

				/* Fetching authorized status for the portfolio backlog type */
				statusList = DomainValuesFactory.findAllAuthorizedStatus(
						session, statusDomainValueCategory, projectId, roleIds,
						false, null);

			}
			// Only the backlog-type path rejects an empty status list. On the portfolio path a
			// null list fails at iterator(), and an empty one produces a board with no columns.
			if ((statusList == null || statusList.isEmpty())  && backlogType != null) {
				String backlogTypeDisplayName = backlogType.getDisplayName();				
				String msg = String.format(ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_BACKLOG,backlogTypeDisplayName);									                                                    
				throw new StestException(msg);
			}

			List<Long> backlogStatusPkList = new ArrayList<Long>();
			Iterator itr = statusList.iterator();
			Object[] row = null;
			Long backlogStatusPk = null;
			String backlogStatusValue = null;
			Integer backlogStatusSeq = null;
			Map<Long, List> blogStatusPkNotFoundInStageMap = new HashMap();
			List blogStatusValAndSeqList = new ArrayList<Long>();
			ArrayList<StoryBoardStageVO> storyBoardStageVOs = new ArrayList<StoryBoardStageVO>();
			// Non-Kanban boards make one empty placeholder for each authorized status, in the
			// order the statuses come back. Kanban boards only collect status pks, and a VO is
			// built for each stage row further down.
			if(!storyBoardStageQueryVO.getIsKanbanBoard())
			{
				while(itr.hasNext()){
					storyBoardStageVO = new StoryBoardStageVO();
					row = (Object[]) itr.next();
					// Status rows are read by position: pk at 0, value at 1, sequence at 2. A null
					// pk or sequence fails with a NullPointerException.
					backlogStatusPk = new Long(row[0].toString());
					backlogStatusValue = new String(row[1].toString());
					backlogStatusSeq = new Integer(row[2].toString());
					blogStatusValAndSeqList = new ArrayList<Long>();
					blogStatusValAndSeqList.add(0,backlogStatusValue);
					blogStatusValAndSeqList.add(1,backlogStatusSeq);
					backlogStatusPkList.add(backlogStatusPk);
					storyBoardStageVOs.add(storyBoardStageVO);
					blogStatusPkNotFoundInStageMap.put(backlogStatusPk,blogStatusValAndSeqList);
				}
			}
			else
			{
				while(itr.hasNext())
				{
					row = (Object[]) itr.next();
					backlogStatusPk = new Long(row[0].toString());
					backlogStatusPkList.add(backlogStatusPk);
				}
			}
			// The stage query filters on these status pks, so it must be set before
			// fetchStoryBoardStages runs.
			storyBoardStageQueryVO.setBacklogStatusPkList(backlogStatusPkList);
			/*
			 * Fetch the stages filtered by the status values set in the query criteria
			 */
			storyBoardStageList = BacklogFactory.fetchStoryBoardStages(
					session, storyBoardStageQueryVO);

			totalCount = null;
			if (storyBoardStageList != null && !storyBoardStageList.isEmpty()) {
				totalCount = new Integer(storyBoardStageList.size());
			}

			LOGGER.debug(":@totalCount - stages : " + totalCount);
			// A null count means no stage rows, so totals start from zero.
			totalCount = totalCount != null ? totalCount.intValue() : 0;
			storyBoardStageListVO = new StoryBoardStageListVO();
			int index = 0;
			
			Long sbsPK = null;
			String name = null;
			Integer sequence = null;
			String isKanbanStage = null;
			String colorCode = null;
			String stateType = null;
			Long teamPk = null;
			Long statusPk = null;
			String statusValue = null;
			Integer wipLimit = null;
			Double waitTime = null;
			Timestamp createdOn = null;
			String createdBy = null;
			String createdByName = null;
			String createdByUserId = null;
			String createdByUserName = null;
			Timestamp lastUpdatedOn = null;
			String lastUpdatedByName = null;
			String lastUpdatedByUserId = null;
			String lastUpdatedByUserName = null;
			List statusMapItem = null;
			if(storyBoardStageList != null && !storyBoardStageList.isEmpty())
			{
				Iterator sbsIter = storyBoardStageList.iterator();
				row = null;
				Integer blogStatusSequence = null;
				if (!storyBoardStageQueryVO.getIsKanbanBoard()) {
					while(sbsIter.hasNext())
					{
						// Stage columns are read by position, and the ++index steps skip some
						// columns. The index order has to match the select list of
						// fetchStoryBoardStages exactly. Team pk and the created and updated
						// timestamps are read with no null check.
						index = 0;
						row = (Object[]) sbsIter.next();
						sbsPK = new Long(row[index++].toString());
						name = (String) row[index++];
						sequence = (row[index] != null) ? new Integer(row[index].toString())
						        : null;
						isKanbanStage = (row[++index] != null) ? (String) row[index] : null;
						colorCode = (row[++index] != null) ? (String) row[index] : null;
						stateType = (row[++index] != null) ? (String) row[index] : null;
						index++;
						teamPk = new Long(row[index++].toString());
						statusPk = (row[index] != null) ? new Long(row[index].toString())
						        : null;
						statusValue = (row[++index] != null) ? (String) row[index] : null;
						wipLimit = (row[++index] != null) ? new Integer(row[index].toString())
						        : null;
						waitTime = (row[++index] != null) ? new Double(row[index].toString())
						        : null;
						index++;
						createdOn = (Timestamp) row[index++];
						createdByName = (row[index] != null) ? row[index].toString() : null;
						createdByUserId = (row[++index] != null) ? row[index].toString() : null;
						index++;
						// The user display takes the form "name (userId)". How null parts come out
						// depends on stringConcat.
						createdByUserName = StestUtilities.stringConcat(createdByName, " (",
							createdByUserId, ")");
						lastUpdatedOn = (Timestamp) row[index++];
						lastUpdatedByName = (row[index] != null) ? row[index].toString() : null;
						lastUpdatedByUserId = (row[++index] != null) ? row[index].toString() : null;
						index++;
						lastUpdatedByUserName = StestUtilities.stringConcat(lastUpdatedByName, " (",
							lastUpdatedByUserId, ")");
						// Every stage row's status pk must be among the authorized statuses loaded
						// above. Otherwise the map lookup returns null and the next line throws a
						// NullPointerException, which ends up wrapped in a StestSystemException.
						statusMapItem = blogStatusPkNotFoundInStageMap.get(statusPk);
						blogStatusSequence = (Integer) statusMapItem.get(1);
						// Non-Kanban boards place a stage at its status's sequence minus one, so
						// status sequences must run 1..n with no gaps. A sequence of 3 fills the
						// third placeholder, and a sequence above the status count throws
						// IndexOutOfBounds. Two stages on the same status both land in one slot,
						// and the later row wins.
						storyBoardStageVO = storyBoardStageVOs.get(blogStatusSequence.intValue() - 1);
						storyBoardStageVO.setStagePk(sbsPK);
						storyBoardStageVO.setStageName(name);
						storyBoardStageVO.setSequence(sequence);
						storyBoardStageVO.setIsKanbanStage(isKanbanStage);
						storyBoardStageVO.setColorCode(colorCode);
						storyBoardStageVO.setStateType(stateType);
						storyBoardStageVO.setTeamPk(teamPk);
						storyBoardStageVO.setBacklogStatusPk(statusPk);
						storyBoardStageVO.setBacklogStatusValue(statusValue);
						storyBoardStageVO.setWipLimit(wipLimit);
						storyBoardStageVO.setWaitTime(waitTime);
						storyBoardStageVO.setCreatedOn(createdOn);
						storyBoardStageVO.setCreatedByUserName(createdByUserName);
						storyBoardStageVO.setLastUpdatedOn(lastUpdatedOn);
						storyBoardStageVO.setLastUpdatedByUserName(lastUpdatedByUserName);
						// Removing the status leaves only statuses that no stage covers. These get
						// default placeholder stages after the loop.
						blogStatusPkNotFoundInStageMap.remove(statusPk);						
					}
				}
				else
				{									
					while(sbsIter.hasNext())
					{
						index = 0;
						storyBoardStageVO = new StoryBoardStageVO();
						row = (Object[]) sbsIter.next();
						
						sbsPK = new Long(row[index++].toString());
						name = (String) row[index++];
						sequence = (row[index] != null) ? new Integer(row[index].toString())
						        : null;
						isKanbanStage = (row[++index] != null) ? (String) row[index] : null;
						colorCode = (row[++index] != null) ? (String) row[index] : null;
						stateType = (row[++index] != null) ? (String) row[index] : null;
						index++;
						teamPk = new Long(row[index++].toString());
						statusPk = (row[index] != null) ? new Long(row[index].toString())
						        : null;
						statusValue = (row[++index] != null) ? (String) row[index] : null;
						wipLimit = (row[++index] != null) ? new Integer(row[index].toString())
						        : null;
						waitTime = (row[++index] != null) ? new Double(row[index].toString())
						        : null;
						index++;
						createdOn = (Timestamp) row[index++];
						createdByName = (row[index] != null) ? row[index].toString() : null;
						createdByUserId = (row[++index] != null) ? row[index].toString() : null;
						index++;
						createdByUserName = StestUtilities.stringConcat(createdByName, " (",
							createdByUserId, ")");
						lastUpdatedOn = (Timestamp) row[index++];
						lastUpdatedByName = (row[index] != null) ? row[index].toString() : null;
						lastUpdatedByUserId = (row[++index] != null) ? row[index].toString() : null;
						index++;
						lastUpdatedByUserName = StestUtilities.stringConcat(lastUpdatedByName, " (",
							lastUpdatedByUserId, ")");
						
						storyBoardStageVO.setStagePk(sbsPK);					
						storyBoardStageVO.setStageName(name);
						storyBoardStageVO.setSequence(sequence);
						storyBoardStageVO.setIsKanbanStage(isKanbanStage);
						storyBoardStageVO.setColorCode(colorCode);
						storyBoardStageVO.setStateType(stateType);
						storyBoardStageVO.setTeamPk(teamPk);
						storyBoardStageVO.setBacklogStatusPk(statusPk);
						storyBoardStageVO.setBacklogStatusValue(statusValue);
						storyBoardStageVO.setWipLimit(wipLimit);
						storyBoardStageVO.setWaitTime(waitTime);
						storyBoardStageVO.setCreatedOn(createdOn);
						storyBoardStageVO.setCreatedByUserName(createdByUserName);
						storyBoardStageVO.setLastUpdatedOn(lastUpdatedOn);
						storyBoardStageVO.setLastUpdatedByUserName(lastUpdatedByUserName);
						storyBoardStageVOs.add(storyBoardStageVO);	
					}
				}
			}
			
			// Only statuses with no stage reach this point. Each one still fills its slot, named
			// after the status value, so the board shows one column per authorized status.
			if (!storyBoardStageQueryVO.getIsKanbanBoard()) {			
				
				if (blogStatusPkNotFoundInStageMap != null && !blogStatusPkNotFoundInStageMap.isEmpty()) {
					Iterator statusPkIterator = blogStatusPkNotFoundInStageMap.keySet().iterator();
					while(statusPkIterator.hasNext())
					{
						statusPk = (Long)statusPkIterator.next();
						statusMapItem = blogStatusPkNotFoundInStageMap.get(statusPk);
						sequence = (Integer) statusMapItem.get(1);
						statusValue = (String) statusMapItem.get(0);
						storyBoardStageVO = storyBoardStageVOs.get(sequence.intValue()-1);
						storyBoardStageVO.setStagePk(null);
						storyBoardStageVO.setStageName(statusValue);
						storyBoardStageVO.setIsKanbanStage("N");
						storyBoardStageVO.setBacklogStatusPk(statusPk);
						storyBoardStageVO.setBacklogStatusValue(statusValue);
						storyBoardStageVO.setWipLimit(null);
						storyBoardStageVO.setWaitTime(null);								
					}					
					// totalCount covers both the stage rows and the placeholders. For example, 5
					// statuses with 3 stage rows gives 3 + 2 = 5. If two stage rows share a
					// status, the count is higher than the number of slots.
					totalCount += blogStatusPkNotFoundInStageMap.size();
				}
			}
			storyBoardStageListVO.setStoryBoardStageVOs(storyBoardStageVOs);
			storyBoardStageListVO.setTotalCount(totalCount);

		} 
		catch (Throwable th) {
			throw new StestSystemException(th);
		}
		finally {
			StestLogger.endMethodInstrument( getClass().getName(), "handleFetchStoryBoardStages" );
		}
		return storyBoardStageListVO;

	}
	/**
	 * This logic is used to get the list of programs tagged to a particular value stream
	 * It also contains the logic of checking the programId tagged to the current value stream is tagged to the
	 * current backlog workspace
	 * @param session the Session instance to be used
	 * @param enterpriseReleaseId the enterprise release whose value stream programs are checked
	 * @param projectId the backlog workspace id
	 * @return true if the backlog workspace is one of the value stream programs
	 */
	private Boolean checkERIsTaggedToBacklogWorkspace(Session session,Long enterpriseReleaseId,Long projectId) {
		Boolean isEnterpriseRelTaggedToBlogWs = false;
		List programWsDetails = ValueStreamFactory.getProgramsByValueStreamIdForEpRelId(session, enterpriseReleaseId);
        if(programWsDetails != null && !programWsDetails.isEmpty()) {
        Iterator itr = programWsDetails.iterator();
        Long programId = null;
		        while (itr.hasNext())
		        {
		        	// Each entry is parsed from its string form, so a non-numeric entry throws
		        	// NumberFormatException, and a null entry throws NullPointerException.
		        	programId = Long.parseLong(itr.next().toString());
		            if(programId != null && programId.equals(projectId))
		            {
		            	isEnterpriseRelTaggedToBlogWs = true;
		            	break;
		            }
		        }
        }
		return isEnterpriseRelTaggedToBlogWs;
	}
	
	/*This method is used for backlog to change Tagged Workspace,
	 *Changing to tagged workspace from Program to Portfolio or Portfolio to Program
	 */
	private ALMStatusVO changeTaggedWorkspaceToBacklog(Session session,Backlog backlog,BacklogVO backlogVO)  throws StestException{
		ALMStatusVO statusVO = new ALMStatusVO();    	    	
    	StestLogger.startMethodInstrument(getClass().getName(), "changeTaggedWorkspaceToBacklog");    	
    	try{
    		HashMap<String, String> labelMap = null;
    		Long oldTaggedWorkspaceId = backlog.getProject().getId();    	
	    	Long newTaggedWorkspaceId = backlogVO.getTaggedWorkspaceId();
	    	String lastUpdatedById = backlogVO.getCreatedByUserId();
	    	Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
	    	Timestamp backlogLastupdatedOn = backlog.getLastUpdatedOn();
			Timestamp backlogLastReadOn = backlogVO.getLastReadOn();
	    	Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
	    	// The portfolio workspace is resolved up front because a null target falls back to it.
	    	Long portfolioProjectId = (Long) portfolioWorkSpaceMap.get("projectId");
    		Project portfolioProject = (Project) ProjectFactory.findByPrimaryKey(session, portfolioProjectId);
	    	Long backlogPk = backlog.getId();
	    	// The updating user is looked up by the creator id on the VO.
	    	AppUser lastUpdatedBy = AppUserFactory.findByUserId(session,lastUpdatedById);
			//check that the updating user exists
			if(lastUpdatedBy == null){
				throw new IllegalStateException("No AppUser found for userId: "+lastUpdatedById);				
			}
		
			// The audit manager records the workspace name change under the updating user at the
			// current time.
			AuditDataManager adm = new AuditDataManager(session,lastUpdatedBy,lastUpdatedOn);
			adm.setEntityId(backlog.getId());
			// An optimistic lock: if the backlog was saved after the caller last read it, the move
			// is refused. A null read or update time throws a NullPointerException.
			if(backlogLastReadOn.compareTo(backlogLastupdatedOn) < 0)
			{
				String msg = "alm.backlog.errors.anotherUserUpdatingBacklog";
				throw new StestException(msg);              
           }
			// Guards before the move: the backlog must have no child backlogs, must not be planned
			// in a release, and must have no artifacts or test cases linked under the old
			// workspace.
			if(oldTaggedWorkspaceId != null && !oldTaggedWorkspaceId.equals(newTaggedWorkspaceId)) 
	    	{
	    		LOGGER.debug("oldWorkspaceId " + oldTaggedWorkspaceId);
	    		if(oldTaggedWorkspaceId != null){
					List childBlogs = (ArrayList) BacklogFactory.findAllChildBacklogs(session, backlogPk);
					if(childBlogs != null && !childBlogs.isEmpty()){
						LOGGER.debug("childBlogs.isEmpty() "+ childBlogs.isEmpty());
						String msg = String.format("alm.backlog.errors.cannotChangeTaggedWorkspaceAsChildBlogTagged",
		            			backlog.getBacklogId());									                                                    
		                throw new StestException(msg);
					}
					LOGGER.debug("backlog.getRelease() "+ backlog.getRelease());
					if(backlog.getRelease() != null){
						String msg = String.format("alm.backlog.errors.cannotChangeTaggedWorkspaceAsPlanndInRelease",
		            			backlog.getBacklogId());
		                throw new StestException(msg);
					}
					LOGGER.debug(">> checking the existance of any artifacts linked to this backlog before changing Program");
					Integer count = 0;
						
					count = BacklogFactory.findArtifactCountByProjectIdAndBacklogId(session, backlogPk, oldTaggedWorkspaceId);
					if(count != 0 || count > 0){
						String message = "alm.backlog.errors.artifactsTaggedToAnotherPorgram";
						
			            labelMap = new HashMap<String, String>();
			            labelMap.put("blogId", backlog.getBacklogId());
			            labelMap.put("oldProgramName", backlog.getProject().getName());
			     		message = BaseUtilities.getJSONMsgWithLabelParams(message, labelMap);
		                throw new StestException(message);	
					}
					
					count = BacklogFactory.findAllTestCasesLinkedToBacklogByProjectId(session, backlogPk, backlog.getProject().getId());
					if(count != 0 || count > 0){
						
						String message = "alm.backlog.errors.backlogLinkedTcasesTaggeToAnotherProgram";
			            labelMap = new HashMap<String, String>();
			            labelMap.put("blogId", backlog.getBacklogId());
			            labelMap.put("oldProgramName", backlog.getProject().getName());
			     		message = BaseUtilities.getJSONMsgWithLabelParams(message, labelMap);
		                throw new StestException(message);
					}
	    		}
				if(newTaggedWorkspaceId != null){
	    			Project newProgram = ProjectFactory.findByPrimaryKey(session, newTaggedWorkspaceId);

	    			if (newProgram == null) {
	    				throw new IllegalStateException("No Project with the given id exists: "
	    						+ newTaggedWorkspaceId);
	    			}
	    			String oldProgramName = backlog.getProject().getName();
	    			backlog.setProject(newProgram);
	    			// The backlog takes the default team of the new workspace so that team and
	    			// project stay consistent.
	    			Team workspaceTeam = TeamFactory.getDefaultTeamForProject(session, newTaggedWorkspaceId);
	    			backlog.setTeam(workspaceTeam);
	    			adm.addOldTextValue("Workspace", oldProgramName);
	    			adm.addNewTextValue("Workspace", newProgram.getName());
	    		}
	    		else{
	    			// Moving to the portfolio workspace changes neither the team nor the audit.
	    			backlog.setProject(portfolioProject);
	    		}
    			statusVO.setSuccessful(true);
				
	    	}
	    	
    	}catch(StestException se){
    		LOGGER.debug("BACKLOG SERVICE StestException");
    		statusVO.setSuccessful(false);
    		throw new StestException(se.getMessage());
    	}catch (Throwable th ){
    		LOGGER.debug("BACKLOG SERVICE ThrowableException");
    		statusVO.setSuccessful(false);throw new StestSystemException(th);
    	}
		finally {
			StestLogger.endMethodInstrument( getClass().getName(), "changeTaggedWorkspaceToBacklog" );
		}
		return statusVO;
	}
	
}
