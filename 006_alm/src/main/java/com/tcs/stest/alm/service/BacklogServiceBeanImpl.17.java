package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.StoryBoardStage;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.vo.BookmarksVO;
import com.tcs.stest.alm.vo.EntityLabelsVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.DependencyMasterDataVO;
import com.tcs.stest.alm.vo.backlog.DependencyQueryVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Service bean that builds the full backlog detail view object, including master data, dependency
 * master data and, depending on flags in the query object, rank, child-story progress,
 * attachments, bookmarks and split-view tasks and tests.
 */
public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());

	/**
	 * Precondition is a non-null backlogPK that matches an existing backlog, plus a query object
	 * whose project id resolves to a project. Every exception other than StestException, including
	 * these checks, leaves wrapped in a StestSystemException. A StestException is rethrown as a
	 * new StestException that keeps only the message.
	 */
	@Override
	protected com.tcs.stest.alm.vo.backlog.BacklogVO handleGetBasicDetailsOfBacklogAndMasterData(Session session, Long backlogPK,
			com.tcs.stest.alm.vo.backlog.BacklogQueryVO queryVO, com.tcs.stest.base.vo.TenantVO tenantVO) throws StestException {

		// The instrumentation name passed here must match the one in the finally block so that
		// start and end pair up. It differs from the method's own name.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetBasicDetailsAndMasterData");

		BacklogVO backlogVO = new BacklogVO();
		DomainValues domainValue = null;
		StoryBoardStage storyBoardStage = null; // -- kanban stage
		AppUser owner = null; // owner
		Long backlogTypeId = null;
		String blogGridLevel = null;

		try {
			LOGGER.debug("Backlog Pk>>" + backlogPK);
			if (backlogPK == null) {
				// Appending backlogPK here always adds the text "null", because this branch is
				// taken only when it is null.
				throw new IllegalStateException(
						"BacklogPK must not be null." + backlogPK);
			}
			Backlog backlog = BacklogFactory.findByPrimaryKey(session, backlogPK);
			LOGGER.debug("Backlog Entity Id>>" + backlogPK);
			if (backlog == null) {

				throw new IllegalArgumentException("Backlog  with id " + backlogPK + " does not exist");
			}
			// queryVO.getProjectId() is the workspace being viewed, and it can differ from the
			// backlog's own project. In portfolio mode the backlog's own project is reported
			// separately as the tagged workspace.
			Project project = ProjectFactory.findByPrimaryKey(session,queryVO.getProjectId());
			String backlogId = backlog.getBacklogId();
			backlogVO.setBlogPk(backlogPK);
			backlogVO.setIsPortfolioBacklog(backlog.getIsPortfolioBacklog());
			// getDraftFlag() must not be null; only "Y", in any case, marks a draft.
			backlogVO.setDraftedBacklog(backlog.getDraftFlag().equalsIgnoreCase("Y") ? true : false);
			backlogVO.setSummary(backlog.getSummary());
			backlogVO.setBlogId(backlogId);
			backlogVO.setDescription(backlog.getDescription());
			backlogVO.setBenefits(backlog.getBenefits());
			backlogVO.setAcceptanceCriteria(backlog.getAcceptanceCriteria());
			boolean isPortfolioProject = project.getPortfolioProject();
			Team blogTeam = backlog.getTeam();
			// A backlog with no team is ranked at team level, the same as one whose team is not
			// the project team.
			boolean isblogTeamProjectTeam = blogTeam!=null?blogTeam.isIsProjectTeam():false;
			LOGGER.debug("isblogTeamProjectTeam >>" + isblogTeamProjectTeam);
			if(!isblogTeamProjectTeam){
				blogGridLevel= "Team_Backlog_Level";
			}else{
				blogGridLevel= "Product_Backlog_Level";
			}
			LOGGER.debug("blogGridLevel >>" + blogGridLevel);
			LOGGER.debug("isPortfolioProject >>" + isPortfolioProject);
			LOGGER.debug("queryVO.getBlogGridLevel() >>" + queryVO.getBlogGridLevel());
			// Rank is looked up only for non-portfolio projects, when the caller asked for a grid
			// level, and for non-draft backlogs. Otherwise rank stays unset. The level used comes
			// from the backlog's team, not from queryVO.getBlogGridLevel(), which serves only as
			// an on/off switch.
			if(!isPortfolioProject && queryVO.getBlogGridLevel()!=null && !backlog.getDraftFlag().equalsIgnoreCase("Y")){
				Long rank = BacklogFactory.findBacklogRankByLevel(session,backlogPK, blogGridLevel);
				backlogVO.setRank(rank);
			}
				
			if(isPortfolioProject){
				// In a portfolio project the backlog's own project is assumed non-null.
				Project backlogProject = backlog.getProject();
				backlogVO.setTaggedWorkspaceId(backlogProject.getId());
				backlogVO.setTaggedWorkspaceName(backlogProject.getName());
				if(backlog.getEnterpriseRelease()!= null){
					backlogVO.setEnterpriseReleaseId(backlog.getEnterpriseRelease().getId());
					backlogVO.setEnterpriseReleaseName(backlog.getEnterpriseRelease().getName());
				}
	
	    LOGGER.debug("TaggedWorkspaceName " + backlogVO.getTaggedWorkspaceName()
				+ " EnterpriseReleaseName " + backlogVO.getEnterpriseReleaseName()+"ValueStreamName "+backlogVO.getValueStreamName());
			}

			Team backlogTeam = backlog.getTeam();

			if (backlogTeam != null) {
				backlogVO.setBlogTeamId(backlogTeam.getId());
				backlogVO.setBlogTeamName(backlogTeam.getName());
			}
			// Initialize Backlog Type id
			BacklogType backlogType = backlog.getBacklogType();
			String backlogTypeName = null;
			String estimateInputType = backlogType != null ? backlogType.getEstimateInputType() : null;
			if (backlogType != null) {
				backlogTypeName = backlogType.getName();
				backlogVO.setBlogTypeId(backlogType.getId());
				backlogVO.setBlogTypeName(backlogTypeName);
				backlogVO.setBlogTypeDisplayNamePlural(backlogType
						.getDisplayNamePlural());
				// This writes the type id back into the caller's queryVO, and
				// handleGetBlogMasterData later reads that same queryVO. That is why the master
				// data reflects this backlog's type.
				queryVO.setBlogTypeId(backlogType.getId());
			}
			// Initialize Parent Backlog
			Backlog parentBacklog = null;
			// The program-level parent is loaded only outside portfolio projects. In portfolio
			// mode the parent fields stay unset even when a parent exists.
			if(!isPortfolioProject){
			 parentBacklog = backlog.getParentBacklog();

			if (parentBacklog != null) {
				LOGGER.debug("parentBacklog: " + parentBacklog.getBacklogId());
				backlogVO.setParentBlogPk(parentBacklog.getId());
				backlogVO.setParentBlogId(parentBacklog.getBacklogId());
				backlogVO.setParentBlogSummary(parentBacklog
						.getSummary());
				backlogVO.setParentBlogReleaseId(parentBacklog.getRelease() != null ? parentBacklog.getRelease().getId(): null);
				backlogVO.setParentBlogTeamId(parentBacklog.getTeam() != null ? parentBacklog.getTeam()
								.getId() : null);
			 }
		    }

			// Initialize Parent Portfolio Epic and its Valuestream
			PortfolioBacklog parentInitiative = backlog.getPortfolioParentBacklog();

			if (parentInitiative != null) {
				PortfolioBlogVO parentInitiativeVO = new PortfolioBlogVO();
				parentInitiativeVO.setId(parentInitiative.getId());
				parentInitiativeVO.setPortfolioBacklogId((parentInitiative.getPortfolioBacklogId()));
				parentInitiativeVO.setSummary((parentInitiative.getSummary()));
				if(parentInitiative.getValueStream() != null)
				parentInitiativeVO.setValueStreamFk(parentInitiative.getValueStream().getId());
				
				// A parent epic whose project is not a portfolio project is marked as program
				// level. Otherwise the epic level is left unset.
				if(!parentInitiative.getProject().getPortfolioProject()){
				parentInitiativeVO.setEpicLevel("program");
				LOGGER.debug("Parent initiative valuestream : " + parentInitiativeVO.getEpicLevel());
				}
				LOGGER.debug("parentInitiative: " + parentInitiative.getPortfolioBacklogId());
				backlogVO.setParentInitiative(parentInitiativeVO);
				

			}

						
			PortfolioBacklog parentCapability = backlog.getPortfolioParentBacklog2();

			if (parentCapability != null) {
				PortfolioBlogVO parentCapabilityVO = new PortfolioBlogVO();
				parentCapabilityVO.setId(parentCapability.getId());
				parentCapabilityVO.setPortfolioBacklogId(parentCapability.getPortfolioBacklogId());
				parentCapabilityVO.setSummary(parentCapability.getSummary());
				if(parentCapability.getValueStream()!= null){
				parentCapabilityVO.setValueStreamFk(parentCapability.getValueStream().getId());
				LOGGER.debug("Parent initiative valuestream : " + parentCapabilityVO.getValueStreamFk());
				}
				if(parentCapability.getEnterpriseRelease() != null){
					parentCapabilityVO.setEnterpriseReleaseId(parentCapability.getEnterpriseRelease().getId());
				}

				LOGGER.debug("parentCapability: " + parentCapability.getPortfolioBacklogId());
				backlogVO.setParentCapability(parentCapabilityVO);

			}
			// Initialize Item Type
			
			domainValue = backlog.getItemType();
			DomainValueVO itemTypeDomainValueVO = getDomainValueVO(domainValue);

			backlogVO.setItemType(itemTypeDomainValueVO);
						
			// Initialize Sub Type
			domainValue = backlog.getSubType();
			LOGGER.debug("benefits " + domainValue);
			// The comparison with "" can never be true for a DomainValues object, so only the null
			// check has any effect.
			if (domainValue != null && !"".equals((Object) domainValue)) {
				DomainValueVO subTypeDomainValueVO = getDomainValueVO(domainValue);

				backlogVO.setSubType(subTypeDomainValueVO);
			}

			// Initialize Status
			domainValue = backlog.getStatus();
			// Status is assumed non-null; getStateType() is read directly from it.
			DomainValueVO statusDomainValueVO = getDomainValueVO(domainValue);
			statusDomainValueVO.setStateType(domainValue.getStateType());
			backlogVO.setStatus(statusDomainValueVO);
			LOGGER.debug("backlogVO.getStatus().getId() @@ "+ backlogVO.getStatus().getId());
			LOGGER.debug("statusDomainValueVO.getStatusCount() @@"+ statusDomainValueVO.getStatusCount());
			// Initialize Kanban Stage only for Story type
			if (queryVO.getIsTeamWorkspace() && backlogTypeName != null
					&& backlogTypeName
							.equalsIgnoreCase("Story")) {
				if (backlog.getKanbanStage() != null) {
					storyBoardStage = backlog.getKanbanStage();
					if (storyBoardStage != null) {
						backlogVO.setKanbanStageFk(storyBoardStage.getId());
						backlogVO.setKanbanStageName(storyBoardStage.getName());
					}
				}
			}
			// The estimate domain value is exposed only when the type's estimate input is exactly
			// "List Of Values", compared with case.
			if (estimateInputType != null && !"".equals((Object) estimateInputType.trim()) && estimateInputType.equals("List Of Values")) { 
				domainValue = backlog.getEstimateDomainValue();
			if (domainValue != null) {

				DomainValueVO estimateDomainValueVO = getDomainValueVO(domainValue);

				backlogVO.setEstimateDomainValue(estimateDomainValueVO);
			}
		}

			owner = backlog.getOwner();

			if (owner != null) {

				backlogVO.setOwnerId(owner.getUserId());
				backlogVO.setOwnerName(owner.getName());
			}

			// Initialize Release

			Release release = backlog.getRelease();

			if (release != null) {
				backlogVO.setReleaseId(release.getId());
				backlogVO.setReleaseName(release.getName());
			}

	
			// sprint
			if ((backlogTypeName != null && backlogTypeName
					.equalsIgnoreCase("Story"))
					|| (estimateInputType != null && estimateInputType
							.equals("Number Field"))) {
				// Initialize Sprint
				Phase sprint = backlog.getSprint();

				if (sprint != null) {
					backlogVO.setSprintId(sprint.getId());
					backlogVO.setSprintName(sprint.getName());
					// A sprint is assumed to always have a status.
					backlogVO.setSprintStatus(sprint.getStatus()
							.getDomainValue());
					backlogVO.setSprintStatusStateType(sprint.getStatus()
							.getStateType());
				}
				
				Double estimate = backlog.getEstimate();
				
				if (estimate != null) 
					{
					// longValue() truncates toward zero, so an estimate of 2.7 is shown as 2.
					backlogVO.setEstimate(estimate.longValue());
				}
			}

			// Initialize Backlog CreatedBy , Createdon and lastReadOn
			AppUser blogCreatedBy = backlog.getCreatedBy();

			// The creator and the creation date are assumed to be always set.
			backlogVO.setCreatedByUserId(blogCreatedBy.getUserId());
			backlogVO.setCreatedByUserName(blogCreatedBy.getName());
			backlogVO.setCreatedOn(backlog.getCreatedOn().toString());
			backlogVO.setLastReadOn(backlog.getLastUpdatedOn());
			// MasterData
			backlogVO.setBacklogMasterData(this.handleGetBlogMasterData(session, queryVO, tenantVO, null));
			EntityCustomFieldVO entityCustomFieldVO = backlogVO.getBacklogMasterData()
					.getEntityCustomFieldVO();
			backlogVO.setEntityCustomFieldVO(entityCustomFieldVO);
			SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
			EntityLabelsVO entityLabelsVO = null;
			entityLabelsVO = sharedService.fetchTaggedLabelsAndIds(
					session, backlogPK,
					"BLOG-ENTITY-TYPE-");
			backlogVO.setTaggedLabelsArr(entityLabelsVO.getTaggedLabelsArr());
			backlogVO.setTotPlannedEffort(backlog.getPlannedEffort());
			backlogVO.setTotConsumedEffort(backlog.getConsumedEffort());
			backlogVO.setTotRemainingEffort(backlog.getRemainingEffort());
			backlogVO.setTotalTasksCount(backlog.getTotalTasks());
			backlogVO.setTotalAcceptanceTest(backlog.getTotalAcceptanceTest());
			backlogVO.setClosedTasksCount(backlog.getTotalClosedTasks());
			backlogVO.setTotalPassedTest(backlog.getTotalPassedTest());
			List progressData = null;
			int totalChildStoryPoints = 0;
			Long totalChildStoryCount = 0L;
			int doneChildStoryPoints = 0;
			Long doneChildStoryCount = 0L;
			if (queryVO.isFromSinglePageView()) {
				if ("Feature".equalsIgnoreCase(backlogTypeName)) {
					progressData = (ArrayList) BacklogFactory
							.getEffortAndCountProgressDataForFeature(session,
									backlog.getId());
					// Row 0 holds, in order, the total child story count, done count, total points
					// and done points, and a null column counts as 0. The query is expected to
					// return at least one row. For example, the row [5, 2, 21, 8] gives 2 of 5
					// stories and 8 of 21 points done.
					Object[] obj = (Object[]) progressData.get(0);
					totalChildStoryCount = obj[0] != null ? new Long(obj[0].toString())
							: 0;
					doneChildStoryCount = obj[1] != null ? new Long(obj[1].toString())
							: 0;
					totalChildStoryPoints = obj[2] != null ? Integer
							.parseInt(obj[2].toString()) : 0;
					doneChildStoryPoints = obj[3] != null ? Integer
							.parseInt(obj[3].toString()) : 0;
					LOGGER.debug("totalChildStoryCount : " + totalChildStoryCount
							+ "  doneChildStoryCount : " + doneChildStoryCount);
					LOGGER.debug("totalChildStoryPoints : " + totalChildStoryPoints
							+ "  doneChildStoryPoints : "
							+ doneChildStoryPoints);
					backlogVO.setTotalChildBlogCount(totalChildStoryCount);
					backlogVO.setDoneChildBlogCount(doneChildStoryCount);
					backlogVO.setTotalChildBlogPoints(totalChildStoryPoints);
					backlogVO.setDoneChildBlogPoints(doneChildStoryPoints);
				}
			}

			// Retrieve attachment name List and set it to Backlog VO
			if (queryVO.isEmailFlag()) 
			{
			LOGGER.debug("emailFlag" + queryVO.isEmailFlag());
			AttachmentVO attachmentVO = new AttachmentVO();
			attachmentVO.setEntityId(backlogPK);
			attachmentVO.setEmailFlag(queryVO.isEmailFlag());
			attachmentVO.setImportObjectFlag("N");
			attachmentVO.setEntityType("BLOG-ENTITY-TYPE-");
			AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
			// The same attachment VO is queried twice. The first call runs before the image flag
			// is set and the second after setting it to "Y", so the two calls differ only in that
			// flag.
			List attachmentDetails = (List) attachmentService.handleGetAttachments(session, tenantVO, attachmentVO);
			attachmentVO.setImageFlag("Y");
			List screenshotDetails = (List) attachmentService.handleGetAttachments(session, tenantVO, attachmentVO);
			backlogVO.setAttachmentLocation(attachmentDetails);
			backlogVO.setScreenshotLocation(screenshotDetails);
			LOGGER.debug("backlogVO attachmentDetails"
					+ backlogVO.getAttachmentLocation());
			LOGGER.debug("backlogVO screenshotDetails"
					+ backlogVO.getScreenshotLocation());
		}
			/* Get Associated Defect Details */
			if (backlog.getItemType() != null
					&& backlog.getItemType().getDomainValue()
							.equalsIgnoreCase("Defect Story")) {
				Defect defect = backlog.getDefect();
				if (defect != null) {
					LOGGER.debug(">> has associated defect with the defect story");
					backlogVO.setDefectId(defect.getDefectId());
					backlogVO.setDefectPK(defect.getId());
					backlogVO
							.setDefectStatus(defect.getStatus().getDomainValue());
					backlogVO
							.setDefectStatusPk(defect.getStatus().getId());
				}
			}
			backlogVO.setIsPortfolioBacklog(backlog.getIsPortfolioBacklog());
			/* Get Tasks and acceptance tests detail for split backlog details view */
			if (queryVO.isSplitBacklogView()) {
				List tasks = TaskFactory.getTasksDetailByBacklogPkForSplitBacklogView(session, backlogPK);
				
				List<TaskVO> taskList = new ArrayList<TaskVO>();
				if (tasks != null && !tasks.isEmpty()) {
					for (Object task : tasks) {
						TaskVO taskVO = new TaskVO();
						Task taskEntity = (Task) task;
						taskVO.setTaskIdPK(taskEntity.getId());
						taskVO.setTaskId(taskEntity.getTaskId());
						taskVO.setSummary(taskEntity.getSummary());
						taskVO.setPlannedEffort(taskEntity.getPlannedEffort());
						taskVO.setConsumedEffort(taskEntity.getConsumedEffort());
						taskVO.setRemainingEffort(taskEntity.getRemainingEffort());

						DomainValues taskStatusDomainValue = taskEntity.getStatus();
						DomainValueVO taskStatusDomainValueVO = new DomainValueVO();
						// Task and test statuses are assumed non-null. Only id, domain id, value
						// and colour are copied, not the state type.
						taskStatusDomainValueVO.setId(taskStatusDomainValue.getId());
						taskStatusDomainValueVO.setDomainId(taskStatusDomainValue.getDomainId());
						taskStatusDomainValueVO.setDomainValue(taskStatusDomainValue.getDomainValue());
						taskStatusDomainValueVO.setColorCode(taskStatusDomainValue.getColorCode());
						taskVO.setStatus(taskStatusDomainValueVO);
						taskList.add(taskVO);
					}
				}
				backlogVO.setTaskList(taskList);
				List<AcceptanceTestVO> testList = new ArrayList<AcceptanceTestVO>();
				List accTests = AcceptanceTestFactory.getAccTestDetailsByBacklogPkForSplitBacklogView(session, backlogPK);
				if(accTests!= null && !accTests.isEmpty()){
					for (Object test : accTests) {
						 
						AcceptanceTestVO accTestVO = new AcceptanceTestVO();
						AcceptanceTest testEntity = (AcceptanceTest) test;
						accTestVO.setAcceptanceTestPK(testEntity.getId());
						accTestVO.setAcceptanceTestId(testEntity.getAcceptanceTestId());
						accTestVO.setSummary(testEntity.getSummary());
						accTestVO.setPlannedEffort(testEntity.getPlannedEffort());
						accTestVO.setConsumedEffort(testEntity.getConsumedEffort());
						accTestVO.setRemainingEffort(testEntity.getRemainingEffort());
						
						DomainValues testStatusDomainValue = testEntity.getStatus();
						DomainValueVO testStatusDomainValueVO = new DomainValueVO();
						testStatusDomainValueVO.setId(testStatusDomainValue.getId());
						testStatusDomainValueVO.setDomainId(testStatusDomainValue.getDomainId());
						testStatusDomainValueVO.setDomainValue(testStatusDomainValue.getDomainValue());
						testStatusDomainValueVO.setColorCode(testStatusDomainValue.getColorCode());
						accTestVO.setStatus(testStatusDomainValueVO);
						testList.add(accTestVO);
						
					}
				}
				
				backlogVO.setTestList(testList);
			}

			/* Check whether bookmark exists. */
			LOGGER.error("backlog.getDeleteFlag() :: "+backlog.getDeleteFlag());
			// The delete flag must not be null. Bookmark state is checked only for backlogs not
			// marked deleted and only in single-page view. In other cases isBookMarked keeps the
			// VO's default.
			if (!backlog.getDeleteFlag().equals("Y")	&& queryVO.isFromSinglePageView()) {
				LOGGER.error("INSIDE BOOKMARK CHECK");
				Long bookmarkId = null;
				LOGGER.debug("user id " + blogCreatedBy.getId() + "queryVO.getUserPK() " + queryVO.getUserPK() );
				LOGGER.debug("backlogId " + backlogId );
				BookmarksVO bookmarksVO = null;
				// Bookmarks are scoped to the program in portfolio projects and to the project
				// otherwise. The key is the display backlog id, not the primary key.
				if(isPortfolioProject){
					bookmarksVO = sharedService.handleCheckBookmarkExists(session,queryVO.getUserPK(), backlogId,queryVO.getProgramId(), "ENTITY_TYPE_BACKLOG");
				}else{
					bookmarksVO = sharedService.handleCheckBookmarkExists(session,queryVO.getUserPK(), backlogId, queryVO.getProjectId(), "ENTITY_TYPE_BACKLOG");
				}
				if (bookmarksVO != null && bookmarksVO.getId() != null) {
					LOGGER.debug("bookmark vo " + bookmarksVO);
					LOGGER.debug("Bookmark != null");
					bookmarkId = bookmarksVO.getId();
				}
				LOGGER.debug("bookmark id " + bookmarkId);
				if (bookmarkId == null) {
					backlogVO.setBookMarked(false);
				} else {
					backlogVO.setBookMarked(true);
				}
			}
			// A backlog in a sprint whose state type is "B" is read-only
			boolean readOnly = false;
			// The sprint status and its state type must be non-null whenever a sprint is set.
			if (backlog.getSprint() != null
					&& backlog.getSprint().getStatus().getStateType()
							.equalsIgnoreCase("B")) {
				readOnly = true;
			}
			/* Get the Dependency details */

			DependencyQueryVO dependencyQueryVO = new DependencyQueryVO();
			// The dependency query copies the caller's team, project, user and role context and
			// includes dependencies rather than excluding them.
			dependencyQueryVO.setExcludeDependency(false);
			dependencyQueryVO.setTeamIdSet(queryVO.getTeamIdSet());
			dependencyQueryVO.setProjectId(queryVO.getProjectId());
			dependencyQueryVO.setUserPK(queryVO.getUserPK());
			dependencyQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			dependencyQueryVO.setUserId(queryVO.getUserId());
			DependencyMasterDataVO dependencyMasterData = this.handleGetDependencyMasterData(session,tenantVO,
					dependencyQueryVO);
			backlogVO.setDependencyMasterData(dependencyMasterData);
			backlogVO.setReadOnly(readOnly);
			return backlogVO;

		} catch (StestException se) {
			LOGGER.debug(se.getMessage());
			throw new StestException(se.getMessage());
		} catch (Throwable th) {
			// Any runtime failure, including the argument and state checks above and null
			// dereferences, surfaces as a StestSystemException.
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetBasicDetailsAndMasterData");

			}

	}
	
}
