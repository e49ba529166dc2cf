package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BacklogTypeFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestMasterDataVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BlogMasterDataVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogQueryVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioMasterDataVO;
import com.tcs.stest.alm.vo.board.BoardMasterDataVO;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.UiState;
import com.tcs.stest.base.entity.UiStateFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.UiStateVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class BoardServiceBeanImpl extends com.tcs.stest.alm.service.BoardServiceBean
    implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(BoardServiceBeanImpl.class
			.getName());

	/**
	 * Gathers the master data for the requested board view (portfolio,
	 * portfolio roadmap or backlog board, plus task and acceptance test
	 * boards) and the saved UI state, if any.
	 */
	 @Override
	 protected com.tcs.stest.alm.vo.board.BoardMasterDataVO handleFetchMasterDataForBoards(org.hibernate.Session session, com.tcs.stest.base.vo.TenantVO tenantVO, com.tcs.stest.alm.vo.board.BoardParamsVO boardParamsVO)
	        throws StestException, Exception
	    {
		 	StestLogger.startMethodInstrument(this.getClass().toString(), "handleFetchMasterDataForBoards");
			ALMQueryVO almQueryVO = boardParamsVO.getQueryVO();
			BoardMasterDataVO boardMasterDataVO = new BoardMasterDataVO();
			try {
				if (boardParamsVO.isPortfolioBoard()) {
					PortfolioBlogServiceBeanImpl portfolioBacklogService = new PortfolioBlogServiceBeanImpl();
					PortfolioBlogQueryVO queryVO = new PortfolioBlogQueryVO();
					queryVO.setPortfolioBlogTypeId(boardParamsVO.getPortfolioBlogTypePk());
					queryVO.setProjectId(almQueryVO.getProjectId());
					queryVO.setRoleIdCsv(almQueryVO.getRoleIdCsv());
					queryVO.setTeamId(almQueryVO.getTeamId());
					queryVO.setUserPk(boardParamsVO.getUserPk());
					PortfolioMasterDataVO portfolioMasterDataVO = portfolioBacklogService
							.handleFetchPortfolioMasterData(session, tenantVO, queryVO);
					LOGGER.debug("portfolioMasterDataVO   " + portfolioMasterDataVO);
					boardMasterDataVO.setPortfolioMasterDataVO(portfolioMasterDataVO);
				} else if (boardParamsVO.isPortfolioRoadMap()) {
					LOGGER.debug("isPortfolioRoadMap   " + boardParamsVO.isPortfolioRoadMap());
					Object[] obj = null;
					Long id = null;
					String name = null;
					List<String> roleIdsList = new ArrayList<String>();
					BlogMasterDataVO blogMasterData = new BlogMasterDataVO();
					BacklogType featureType = BacklogTypeFactory.findByName(session,
							"Feature");
					BacklogQueryVO masterQueryVO = new BacklogQueryVO();
					masterQueryVO.setForBacklogBoard(true);
					masterQueryVO.setProjectId(almQueryVO.getProjectId());
					masterQueryVO.setTeamId(almQueryVO.getTeamId());
					masterQueryVO.setBlogTypeId(featureType.getId());
					masterQueryVO.setPortfolioRoadMap(boardParamsVO.isPortfolioRoadMap());
					masterQueryVO.setParentBlogPk(boardParamsVO.getParentBlogPk());
					masterQueryVO.setValueStreamFk(boardParamsVO.getValueStreamId());
					masterQueryVO.setValueStreamGrid(boardParamsVO.isValueStreamGrid());
					masterQueryVO
							.setBacklogCapabilityTypeId(boardParamsVO.getBacklogCapabilityTypeId());
					masterQueryVO.setEpicLevel(boardParamsVO.getEpicLevel());
					BacklogServiceBeanImpl blogService = new BacklogServiceBeanImpl();
					blogMasterData = blogService.handleGetBlogMasterData(session, masterQueryVO, tenantVO,
							null);
					boardMasterDataVO.setBacklogMasterDataVO(blogMasterData);
					PortfolioBlogServiceBeanImpl portfolioBacklogService = new PortfolioBlogServiceBeanImpl();
					PortfolioBlogQueryVO queryVO = new PortfolioBlogQueryVO();
					queryVO.setPortfolioBlogTypeId(boardParamsVO.getBacklogCapabilityTypeId());
					queryVO.setProjectId(almQueryVO.getProjectId());
					queryVO.setRoleIdCsv((almQueryVO.getRoleIdCsv()));
					queryVO.setTeamId(almQueryVO.getTeamId());
					queryVO.setTeamId(almQueryVO.getTeamId());
					queryVO.setUserPk(boardParamsVO.getUserPk());

					PortfolioMasterDataVO portfolioMasterDataVO = portfolioBacklogService
							.handleFetchPortfolioMasterData(session, tenantVO, queryVO);
					LOGGER.debug("portfolioMasterDataVO   " + portfolioMasterDataVO);
					boardMasterDataVO.setPortfolioMasterDataVO(portfolioMasterDataVO);

				} else {
					BacklogQueryVO masterQueryVO = new BacklogQueryVO();
					masterQueryVO.setProjectId(almQueryVO.getProjectId());
					masterQueryVO.setBlogTypeId(boardParamsVO.getBlogTypePk());
					masterQueryVO.setRoleIdCsv(almQueryVO.getRoleIdCsv());
					masterQueryVO.setGroupIdCsv(almQueryVO.getGroupIdCsv());
					masterQueryVO.setUserPK(almQueryVO.getUserPK());
					masterQueryVO.setRoleIds(StestUtilities.convertToLong(almQueryVO.getRoleIdCsv()));
					masterQueryVO.setUserId(boardParamsVO.getUserId());
					masterQueryVO.setTeamIdSet(almQueryVO.getTeamIdSet());
					masterQueryVO.setTeamId(almQueryVO.getTeamId());
					masterQueryVO.setForBacklogBoard(true);
					masterQueryVO.setFullLoad(true);
					masterQueryVO.setProgramId(boardParamsVO.getProgramId());
					LOGGER.debug("program Id : " + masterQueryVO.getProgramId());
					masterQueryVO.setRoadmapBoard(boardParamsVO.isRoadmapBoard());
					masterQueryVO.setIsEnterPriseEdition(boardParamsVO.isEnterPriseEdition());

					if (boardParamsVO.isRoadmapBoard()) {
						masterQueryVO.setStoryBacklogTypeId(boardParamsVO.getStoryBacklogTypeId());
					}

					masterQueryVO.setIsEnterPriseEdition(boardParamsVO.isEnterPriseEdition());
					masterQueryVO.setIsFromKanbanBoard(boardParamsVO.getIsFromKanbanBoard());
					LOGGER.debug("isTaskBoard() "+boardParamsVO.isTaskBoard());
					LOGGER.debug("isAcceptanceTestBoard() "+boardParamsVO.isAcceptanceTestBoard());
					masterQueryVO.setFromTaskBoard(boardParamsVO.isTaskBoard()||boardParamsVO.isAcceptanceTestBoard());
					LOGGER.debug("boardParamsVO.getIsFromKanbanBoard()() "+boardParamsVO.getIsFromKanbanBoard());
					LOGGER.debug("masterQueryVO.setIsFromKanbanBoard() "+masterQueryVO.getIsFromKanbanBoard());
					masterQueryVO.setProgramBoard(boardParamsVO.isProgramBoard());
					LOGGER.debug("in board : "+boardParamsVO.isProgramBoard());
					BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
					BlogMasterDataVO blogMasterDataVO = null;
					blogMasterDataVO = backlogService.handleGetBlogMasterData(session, masterQueryVO,
							tenantVO, null);
					EntityCustomFieldVO entityCustomFieldVO = blogMasterDataVO.getEntityCustomFieldVO();
					if (boardParamsVO.isStoryBoard()&& entityCustomFieldVO!=null) {
						DefectServiceBeanImpl defectServiceBeanImpl = new DefectServiceBeanImpl();
						CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
						Map deletedCustomFieldDataVOMap = null;
						Collection data = CustomFieldInfoFactory.findByEntityAndProject(session,
								"BLOG-ENTITY-TYPE-" + boardParamsVO.getBlogTypePk(),
								boardParamsVO.getProjectPk(), "Y");

						if (data != null && !data.isEmpty()) {
							deletedCustomFieldDataVOMap = customService.handleFormCustomFieldDataVO(
									session, boardParamsVO.getProjectPk(), data, false);
						}else{
							deletedCustomFieldDataVOMap = new LinkedHashMap();
						}
						entityCustomFieldVO.setDeletedCustomFieldDataVOMap(deletedCustomFieldDataVOMap);
						entityCustomFieldVO.setDeletedCustomFieldDataVOMapKeys(new HashSet(deletedCustomFieldDataVOMap.keySet()));
						if(entityCustomFieldVO.getCustomFieldDataVOMap()!=null){
							entityCustomFieldVO.setCustomFieldDataVOMapKeys(new HashSet(entityCustomFieldVO.getCustomFieldDataVOMap().keySet()));
							// drop entries from the deleted map that are also in the current custom field map
							Iterator it = entityCustomFieldVO.getCustomFieldDataVOMap().keySet().iterator();
							Object obj = null;
							while(it.hasNext()){
								obj = it.next();
								if(deletedCustomFieldDataVOMap.containsKey(obj)){
									deletedCustomFieldDataVOMap.remove(obj);
								}
							}
						}
					}
					boardMasterDataVO.setBacklogMasterDataVO(blogMasterDataVO);
				}

				if (boardParamsVO.isTaskBoard()) {
					TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
					boolean isAgileWorkspace = ReqAndTestCaseServiceUtilities.isAgileModule(session,
							almQueryVO.getProjectId());
					LOGGER.debug("isAgileWorkspace " + isAgileWorkspace);
					TaskQueryVO taskQuery = new TaskQueryVO();
					taskQuery.setProjectId(almQueryVO.getProjectId());
					taskQuery.setFetchTestingTaskType(isAgileWorkspace);
					taskQuery.setExcludeCustomFieldsDependency(true);
					taskQuery.setPhaseId(boardParamsVO.getSprintPk());
					taskQuery.setFromTaskBoard(true);
					TaskRegMasterDataVO taskMasterDataVO = taskService.handleGetTaskRegMasterData(session,
							tenantVO, taskQuery);
					boardMasterDataVO.setTaskMasterDataVO(taskMasterDataVO);
				}
				if (boardParamsVO.isAcceptanceTestBoard()) {
					BacklogServiceBeanImpl testService = new BacklogServiceBeanImpl();
					boolean isAgileWorkspace = ReqAndTestCaseServiceUtilities.isAgileModule(session,
							almQueryVO.getProjectId());
					LOGGER.debug("isAgileWorkspace " + isAgileWorkspace);
					AcceptanceTestQueryVO acceptanceTestQueryVO = new AcceptanceTestQueryVO();
					acceptanceTestQueryVO.setProjectId(almQueryVO.getProjectId());
					acceptanceTestQueryVO.setBacklogPk(boardParamsVO.getBlogTypePk());
					acceptanceTestQueryVO.setExcludeCustomFieldsDependency(true);
					acceptanceTestQueryVO.setPhaseId(boardParamsVO.getSprintPk());
					acceptanceTestQueryVO.setFromTestBoard(true);

					AcceptanceTestMasterDataVO acceptanceTestMasterDataVO = testService
							.handleGetAcceptanceTestMasterData(session, tenantVO, acceptanceTestQueryVO);
					boardMasterDataVO.setAcceptanceTestMasterDataVO(acceptanceTestMasterDataVO);
				}

				LOGGER.debug("getting UI State --> " + boardParamsVO.getStateId());
				if (boardParamsVO.getStateId() != null && !boardParamsVO.getStateId().trim().isEmpty()) {
					LOGGER.debug("getting UI State " + boardParamsVO.getStateId());
					com.tcs.stest.base.entity.UiState uiState = com.tcs.stest.base.entity.UiStateFactory
							.findState(session, boardParamsVO.getUserPk(), boardParamsVO.getProjectPk(),
									boardParamsVO.getStateId());
					if (uiState != null) {
						UiStateVO uiStateVO = new UiStateVO(uiState.getStateData(), uiState.getStateId(),
								null, null, null, null, null, null, null);
						boardMasterDataVO.setUiStateVO(uiStateVO);
					}
				}
			}
			catch (com.tcs.stest.base.util.StestException se) {
				LOGGER.printStackTrace(se);
				throw se;
			}
			catch (Throwable th) {
				LOGGER.printStackTrace(th);
				throw new com.tcs.stest.base.util.StestSystemException(th);
			}
			finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchMasterDataForBoards");
			}
			return boardMasterDataVO;
    }

	public void transformQueryByBacklogAndTask(org.hibernate.Session session, com.tcs.stest.alm.vo.board.BoardParamsVO boardParamsVO, Map taskCustomFieldDataVOMap, com.tcs.stest.base.vo.datetime.UserSettings userSettings) throws Exception
	    {
		return;
	}

}
