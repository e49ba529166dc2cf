package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BacklogTypeFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestListVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.alm.vo.backlog.BacklogListVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.alm.vo.board.BoardSwimlaneVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Board service implementation: loads the test items shown on a test board,
 * groups them into swimlanes and collects their statuses.
 */
public class BoardServiceBeanImpl
    extends BoardServiceBean
    implements SessionBean {

  private final static StestLogger LOGGER = StestLogger.getLogger(BoardServiceBeanImpl.class.getName());

  /**
   * <p>The concrete implementation of this (Session Facade) method.</p>
   *
   */
  @Override
protected
  com.tcs.stest.alm.vo.rplan.BoardVO handleLoadTestsInTestBoard(Session session, BoardParamsVO boardParamsVO, TenantVO tenantVO) throws
      StestException {
    com.tcs.stest.alm.vo.rplan.BoardVO boardVO = new com.tcs.stest.alm.vo.rplan.BoardVO();
    try {
      StestLogger.startMethodInstrument("BoardControllerImpl",
                                        "loadTestsInTestBoardInService");
      BacklogQueryVO blogQVO = new BacklogQueryVO();
      TaskQueryVO taskQueryVO = null;
      AcceptanceTestQueryVO acceptanceTestQueryVO = null;

      boolean hasBacklogFilters = false;
        acceptanceTestQueryVO = new AcceptanceTestQueryVO();
      String boardGroupByField = boardParamsVO.getGroupByField();
      LOGGER.debug("boardGroupByField$$$    " + boardGroupByField);

      boolean boardIsGroupBy = (boardGroupByField == null || "".equals(boardGroupByField)) ? false : true;
      LOGGER.debug("boardIsGroupBy$$$@@  " + boardIsGroupBy);
      ArrayList sprintVOs = new ArrayList();
      ArrayList sprintList = new ArrayList();
      DomainValueVO status = new DomainValueVO();
      Phase sprint = null;

      if (boardParamsVO.getSprintPk() != null) {
        sprint = PhaseFactory.findByPhaseId(session, boardParamsVO.getSprintPk());
        PhaseVO sprintVO = new PhaseVO();
        sprintVO.setId(((sprint.getId())));
        sprintVO.setName(sprint.getName());
        if (sprint.getStatus() != null) {
          status.setId(((sprint.getStatus().getId())));
          status.setStateType(sprint.getStatus().getStateType());
          sprintVO.setStatus(status);
        }
        sprintList.add(sprintVO);
        if (boardParamsVO.isAcceptanceTestBoard()) {
          acceptanceTestQueryVO.setPhaseId(boardParamsVO.getSprintPk());
        }
        else {
          if (taskQueryVO != null) {
            taskQueryVO.setPhaseId(boardParamsVO.getSprintPk());
          }
        }
      }
      List statusIdList = new ArrayList();
      List<DomainValues> statusList =
          (ArrayList) DomainValuesFactory.loadAllValuesBasedOnCategoryForTask(session, "TASK_STATUS", true,
          boardParamsVO.getProjectId(), true, true, null);
      Iterator taskStatusItr = statusList.iterator();
      DomainValues statusEntity = null;
      while (taskStatusItr.hasNext()) {
        statusEntity = (DomainValues) taskStatusItr.next();
        statusIdList.add(statusEntity.getId());
      }

      blogQVO.setTaskStatusList(statusIdList);
      blogQVO.setFilterMap(boardParamsVO.getBacklogFilterMap());
      LOGGER.debug("boardParamsVO.getBacklogFilterMap()" + boardParamsVO.getBacklogFilterMap());
      if (!boardParamsVO.getBacklogFilterMap().isEmpty()) {
        if (boardParamsVO.getBacklogFilterMap().size() == 1) {
          if (boardParamsVO.getBacklogFilterMap().get("blogId") != null) {
            String value = (String) ( (HashMap) boardParamsVO.getBacklogFilterMap().get("blogId")).get("value");
            LOGGER.debug("value --- " + value);
            if ( (value != null) && (!"".equalsIgnoreCase(value.trim()))) {
              hasBacklogFilters = true;
            }
          }
          else {
            hasBacklogFilters = true;
          }
        }
        else {
          hasBacklogFilters = true;
        }
      }
      LOGGER.debug("hasBacklogFilters --- " + hasBacklogFilters);
      blogQVO.setUserId(boardParamsVO.getUserId());
      blogQVO.setUserPK(boardParamsVO.getUserPK());
      blogQVO.setProjectId(boardParamsVO.getProjectId());

      if (boardParamsVO.getReleaseId() != null) {
        blogQVO.setReleaseId(boardParamsVO.getReleaseId());
      }
      else {
        if (sprint != null && sprint.getRelease() != null) {
          blogQVO.setReleaseId(sprint.getRelease().getId());
        }
      }
      if (boardParamsVO.getSprintPk() != null) {
        blogQVO.setSprintId(boardParamsVO.getSprintPk());
      }

      LOGGER.debug("blogQVO.getSprintId()" + blogQVO.getSprintId());
      LOGGER.debug("blogQVO.getReleaseId()" + blogQVO.getReleaseId());
      LOGGER.debug("boardParamsVO.getBlogGridLevel() " + boardParamsVO.getBlogGridLevel());
      blogQVO.setBlogGridLevel(boardParamsVO.getBlogGridLevel());
      blogQVO.setGroupIdCsv(boardParamsVO.getGroupIdCsv());
      blogQVO.setRoleIdCsv(boardParamsVO.getRoleIdCsv());
      blogQVO.setTeamId(boardParamsVO.getTeamId());
      blogQVO.setIsTeamWorkspace(boardParamsVO.getIsTeamWorkspace());
      blogQVO.setViewAllBacklogs(false);
      blogQVO.setIsLinkedDefectStory(false);
      blogQVO.setIsSelectDefectStory(false);
      blogQVO.setDirection(boardParamsVO.getDirection());
      blogQVO.setSortBy(boardParamsVO.getSortBy());
      blogQVO.setBacklogPlanning(true);
      blogQVO.setHierarchyView(false);
      blogQVO.setFirstNodeLoad(false);
      blogQVO.setStartIndex(boardParamsVO.getStartIndex());
      blogQVO.setPageSize(boardParamsVO.getPageSize());
      blogQVO.setFromTestBoard(true);
      acceptanceTestQueryVO.setGroupIdCsv(boardParamsVO.getGroupIdCsv());
      acceptanceTestQueryVO.setRoleIdCsv(boardParamsVO.getRoleIdCsv());
      if (acceptanceTestQueryVO != null) {
        acceptanceTestQueryVO.setIsAgileProfile(true);
        acceptanceTestQueryVO.setUserId(boardParamsVO.getUserId());
        acceptanceTestQueryVO.setUserPK(boardParamsVO.getUserPK());
        acceptanceTestQueryVO.setProjectId(boardParamsVO.getProjectId());
        acceptanceTestQueryVO.setFilterMap(boardParamsVO.getTestFilterMap());
        acceptanceTestQueryVO.setTeamId(boardParamsVO.getTeamId());
        acceptanceTestQueryVO.setIsTeamWorkspace(boardParamsVO.getIsTeamWorkspace());
      }

      BacklogType blogType = BacklogTypeFactory.findByName(session, "Story", boardParamsVO.getProjectId());
      LOGGER.debug("blogType.getId() " + blogType.getId());
      blogQVO.setBlogTypeId(blogType.getId());
      BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
      BacklogListVO blogListVO = backlogService.handleFetchBacklogs(session,tenantVO, blogQVO);
      if (!boardIsGroupBy) {
        boardVO.setBacklogListVO(blogListVO);
      }
      LOGGER.debug("----boardParamsVO.getStartIndex()--- " + boardParamsVO.getStartIndex());

      LOGGER.debug("blogListVO.getTotalCount() " + blogListVO.getTotalCount());
      LOGGER.debug("boardParamsVO.getPageSize() " + boardParamsVO.getPageSize());
      int backlogCount = 0;
      int startIndex = 0;
      if ( (blogListVO.getBacklogVOs() == null) || (blogListVO.getBacklogVOs().isEmpty())) {
        startIndex = boardParamsVO.getStartIndex().intValue() - blogListVO.getTotalCount().intValue();
      }
      else {
        backlogCount = blogListVO.getBacklogVOs().size();
        if (blogListVO.getBacklogVOs() != null) {
          startIndex = boardParamsVO.getStartIndex().intValue() - backlogCount;
        }
      }
      if (startIndex <= 0) {
        startIndex = 0;
      }
      LOGGER.debug("blogListVO.getBacklogVOs().size() " + backlogCount);
      int limitForSprint = boardParamsVO.getPageSize().intValue() - backlogCount;

      int totalSprintCount = 1;
      LOGGER.debug("startIndex--->" + startIndex + "----limit ---> " + limitForSprint);
      if (boardParamsVO.getSprintPk() == null && boardParamsVO.getReleaseId() != null) {
        Collection phaseList = PhaseFactory.loadPhasesByReleaseId(session, boardParamsVO.getReleaseId());
        totalSprintCount = phaseList.size();
        LOGGER.debug("totalSprintCount->" + totalSprintCount);
        if (limitForSprint > 0 && !hasBacklogFilters) {
          phaseList = PhaseFactory.loadLimitedPhasesByReleaseId(session, boardParamsVO.getReleaseId(), startIndex, limitForSprint);
          if (phaseList != null && !phaseList.isEmpty()) {
            Iterator itr_phase = phaseList.iterator();
            while (itr_phase.hasNext()) {
              sprint = (Phase) itr_phase.next();
              PhaseVO sprintVO = new PhaseVO();
              sprintVO.setId(((sprint.getId())));
              sprintVO.setName(sprint.getName());
              if (sprint.getStatus() != null) {
                // each sprint gets its own status object
                status = new DomainValueVO();
                status.setId(((sprint.getStatus().getId())));
                status.setStateType(sprint.getStatus().getStateType());
                sprintVO.setStatus(status);
              }
              sprintList.add(sprintVO);
            }
          }
        }
        acceptanceTestQueryVO.setReleaseId(boardParamsVO.getReleaseId());
      }
      if (limitForSprint > 0 && !hasBacklogFilters && !boardIsGroupBy) {
        boardVO.setSprintList(sprintList);
      }

      if ( (!hasBacklogFilters && !boardIsGroupBy)) {
        boardVO.setTotalRows(blogListVO.getTotalCount().intValue() + totalSprintCount);
      }
      else {
        if (!boardIsGroupBy) {
          boardVO.setTotalRows(blogListVO.getTotalCount());
        }
      }

      HashMap backlogToStatus = new HashMap();
      HashMap sprintToStatus = new HashMap();
      HashMap statusToTasks = null;
      List bList = blogListVO.getBacklogVOs();
      BacklogVO backlogVO = null;
      if (boardIsGroupBy) {
        boardVO.setSuccess(true);
      }
      List testLists = new ArrayList();
      if (bList != null && !bList.isEmpty()) {
        Iterator iter = bList.iterator();
        ArrayList backlogList = new ArrayList();
        while (iter.hasNext()) {
          backlogVO = (BacklogVO) iter.next();

            if (acceptanceTestQueryVO != null) {
              acceptanceTestQueryVO.setBacklogPk(backlogVO.getBlogPk());
              backlogList.add(backlogVO.getBlogPk());
            }
        }
          acceptanceTestQueryVO.setBacklogList(backlogList);
          acceptanceTestQueryVO.setIsFromBoard(true);
          AcceptanceTestListVO AcceptanceTest = getBacklogService().fetchAcceptanceTests(tenantVO, acceptanceTestQueryVO);
          testLists = AcceptanceTest.getAcceptanceTests();
      }
      AcceptanceTestVO testVO = null;
      Map<String, ArrayList> testGroupByFieldToTestVOsListMap = new LinkedHashMap<String, ArrayList>();
      ArrayList<AcceptanceTestVO> testVOs = null;
      String boardGroupByDispField = null;
      List categorylist = null;

      LOGGER.debug("boardParamsVO.getGroupByField()@@  " + boardParamsVO.getGroupByField() + " boardIsGroupBy " + boardIsGroupBy);
      /****************************Grouping in filter board *******************************************/

      if (boardIsGroupBy) {
        Long projectId = boardParamsVO.getProjectId();
        List listOfValues = null;

       if (boardGroupByField.equalsIgnoreCase("Owner")) {
          boardGroupByDispField = "Owner";
            List userList = (ArrayList) AppUser2ProjectMapFactory.findUsersByProjectId(session, projectId,
                BaseConstants.C_NO_FLAG);
            if (userList != null && !userList.isEmpty()) {
              LOGGER.debug("projectId " + projectId + " userLis " + userList.size());
              String[][] appUserArray = new String[userList.size()][2];
              Iterator itr = userList.iterator();
              int j = 0;
              while (itr.hasNext()) {
                listOfValues = new ArrayList();
                Object[] obj = (Object[]) itr.next();
                appUserArray[j][0] = obj[0].toString();
                appUserArray[j][1] = obj[1].toString() + "(" + obj[0].toString() + ")";
                j++;
                listOfValues.add(new Long(obj[2].toString()));
              }
              categorylist = userList; // for swimlane grouping in lables
              LOGGER.debug("appUserArray--" + appUserArray);

            }
         }
        else if (boardGroupByField.equals("itemTypeValue")) {
          boardGroupByDispField = "Type";
          List itemTypeList = DomainValuesFactory.loadAllValuesBasedOnCategory(session,
                                                   "ACCEPTANCE_TEST_TYPE", projectId);
          LOGGER.debug("Item Types " + itemTypeList.size());
          Iterator itr = itemTypeList.iterator();
          while (itr.hasNext()) {
            listOfValues = new ArrayList();
            Object[] obj = (Object[]) itr.next();
            Long itemTypeId = new Long(obj[0].toString());
            listOfValues.add(itemTypeId);
          }
          categorylist = itemTypeList; // for swimlane grouping in lables

        } else if(boardGroupByField.equals("backlog")) {
            boardGroupByDispField = "Backlog";
            List backlogList = BacklogFactory.findBacklogsWithTests(session, projectId);
          LOGGER.debug("backlogList@@ " + backlogList.size());
          Iterator itr = backlogList.iterator();
          while (itr.hasNext()) {
            listOfValues = new ArrayList();
            Object[] obj = (Object[]) itr.next();
            Long blogPk = new Long(obj[0].toString());
            listOfValues.add(blogPk);
          }
          categorylist = backlogList; // for swimlane grouping in lables
         } else if(boardParamsVO.isCustomField()){
        	 LOGGER.debug("####");
           boardGroupByDispField = boardParamsVO.getCustomFieldDisplayName();
           LOGGER.debug("boardGroupByDispField@@@   "+boardGroupByDispField);
           DomainValues domainCategory = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_ACCEPTANCE_TEST");
           LOGGER.debug("domainCategory.getId()@@@   "+domainCategory.getId());
            List customFieldValueList = DomainValuesFactory.loadCustomFieldValues(session, boardGroupByField , domainCategory.getId() ,projectId);
            LOGGER.debug("customFieldValueList!!! " + customFieldValueList.size());
            Iterator itr = customFieldValueList.iterator();
            while (itr.hasNext()) {
              listOfValues = new ArrayList();
              Object[] obj = (Object[]) itr.next();
              Long customFieldValueId = new Long(obj[0].toString());
              LOGGER.debug("customFieldValueId@@@@    "+customFieldValueId);
              listOfValues.add(customFieldValueId);
            }
            categorylist = customFieldValueList;
        }
        List blogGroupByFieldCounts = null;
      }

      if (testLists != null && !testLists.isEmpty()) {
        //For swim lanes if filter type is group By
        Iterator itr = testLists.iterator();
        while (itr.hasNext()) {
          String boardGroupByFieldValue = null;
          boardGroupByFieldValue = null;
          Long boardGroupByFieldId = null;

          testVO = (AcceptanceTestVO) itr.next();
          if (boardGroupByField != null) {
        	if(boardGroupByField.equalsIgnoreCase("Owner")) {
            boardGroupByFieldValue = (testVO.getAssignedToUserName() != null) ? testVO.getAssignedToUserName() : "No Owner";
        	}
            if (boardGroupByField.equals("itemTypeValue")) {
            boardGroupByFieldValue = testVO.getType().getDomainValue();
            boardGroupByFieldId = testVO.getType().getId();
            }
            if(boardGroupByField.equals("backlog")) {
              boardGroupByFieldValue = testVO.getBacklogId();
              boardGroupByFieldId = testVO.getBacklogPk();
            }
            if (boardParamsVO.isCustomField()) {
              String customFieldValue = null;
              LOGGER.debug("taskVO.getCustomFieldFk()##@@@    "+testVO.getCustomFieldFk());
              if(testVO.getCustomFieldFk() != null){
                customFieldValue = DomainValuesFactory.getKeyValue(session, boardGroupByField.toLowerCase(), testVO.getCustomFieldFk());
              }
              LOGGER.debug("customFieldValue@@   "+customFieldValue);
              boardGroupByFieldValue = (customFieldValue != null) ? customFieldValue : "No Value";
            }
          }
          LOGGER.debug("@@!!!@@");
          LOGGER.debug("boardGroupByField@@ " + boardGroupByField + " boardGroupByFieldValue@@ " + boardGroupByFieldValue);

          if (boardGroupByField != null && boardGroupByFieldValue != null) {
            LOGGER.debug("testGroupByFieldToTestVOsListMap.get(boardGroupByFieldValue)###   "+testGroupByFieldToTestVOsListMap.get(boardGroupByFieldValue));
            if (testGroupByFieldToTestVOsListMap.get(boardGroupByFieldValue) == null) {
              LOGGER.debug("testGroupByFieldToTestVOsListMap is null, so create a new backlogList vo n add in it");
              testVOs = new ArrayList();
              testVOs.add(testVO);
              testGroupByFieldToTestVOsListMap.put(boardGroupByFieldValue, testVOs);
            }
            else {
              LOGGER.debug("taskGroupByFieldToTaskVOsListMap present already");
              testVOs = testGroupByFieldToTestVOsListMap.get(boardGroupByFieldValue);
              testVOs.add(testVO);
              testGroupByFieldToTestVOsListMap.put(boardGroupByFieldValue, testVOs);
            }

          }
          else if (boardGroupByField == null) {
            if (testVOs == null) {
              testVOs = new ArrayList();
            }
            testVOs.add(testVO);
          }
        }
      }
      if (boardIsGroupBy) {
        ArrayList<BoardSwimlaneVO> swimlaneVOs = new ArrayList();
        if (categorylist != null) {
          Iterator categorylistItr = categorylist.iterator();
          while (categorylistItr.hasNext()) {
            Object[] obj = (Object[]) categorylistItr.next();
            Long id = boardGroupByField.equalsIgnoreCase("owner")?new Long(obj[2].toString()):new Long(obj[0].toString());
            String boardGroupByFieldValue = obj[1].toString();
            LOGGER.debug("id " + id + " boardGroupByFieldValue " + boardGroupByFieldValue);
            BoardSwimlaneVO swimlaneVO = new BoardSwimlaneVO();
            swimlaneVO.setCategory(boardGroupByDispField);
            swimlaneVO.setId(id);
            swimlaneVO.setValue(boardGroupByFieldValue);
            testVOs = testGroupByFieldToTestVOsListMap.get(boardGroupByFieldValue);
            LOGGER.debug("testVOs " + testVOs);
            if (testVOs == null) {
              LOGGER.debug("testVOs is null");
              testVOs = new ArrayList();
            }
            LOGGER.debug("testVOs " + (testVOs != null ? testVOs.size() : 0));
            swimlaneVO.setTestVOs(testVOs);
            swimlaneVOs.add(swimlaneVO);
          }
        }
     if( boardGroupByField.equalsIgnoreCase("owner") ) {
    		 BoardSwimlaneVO swimlaneVO = new BoardSwimlaneVO();
          String boardGroupByFieldValue = "No Owner";
          LOGGER.debug("###boardGroupByField " + boardGroupByField + " boardGroupByFieldValue " + boardGroupByFieldValue);
          swimlaneVO.setCategory("Owner");
          swimlaneVO.setId(new Long(-2));
          swimlaneVO.setValue(boardGroupByFieldValue);
          testVOs = testGroupByFieldToTestVOsListMap.get(boardGroupByFieldValue);
          LOGGER.debug("testVOs " + testVOs);
          if (testVOs == null) {
            LOGGER.debug("testVOs is null");
            testVOs = new ArrayList();
          }
          LOGGER.debug("testVOs " + (testVOs != null ? testVOs.size() : 0));
          swimlaneVO.setTestVOs(testVOs);
          swimlaneVOs.add(swimlaneVO);
     }
    if (boardParamsVO.isCustomField()) {
		BoardSwimlaneVO swimlaneVO = new BoardSwimlaneVO();
        String boardGroupByFieldValue = "No Value";
        LOGGER.debug("###@@@boardGroupByField " + boardGroupByField + " boardGroupByFieldValue " + boardGroupByFieldValue);
        swimlaneVO.setCategory(boardGroupByDispField);
        swimlaneVO.setId(new Long(-1));
        swimlaneVO.setValue(boardGroupByFieldValue);
        testVOs = testGroupByFieldToTestVOsListMap.get(boardGroupByFieldValue);
        LOGGER.debug("testVOs " + testVOs);
        if (testVOs == null) {
          LOGGER.debug("testVOs is null");
          testVOs = new ArrayList();
        }
        LOGGER.debug("testVOs " + (testVOs != null ? testVOs.size() : 0));
        swimlaneVO.setTestVOs(testVOs);
        swimlaneVOs.add(swimlaneVO);
      }

        LOGGER.debug(boardVO.getSuccess() + "   Before ");
        boardVO.setSuccess(true);
        LOGGER.debug(boardVO.getSuccess() + "   After ");
        boardVO.setSwimlanes(swimlaneVOs);
      }
      /******************************************************************************************/

      if (null != testLists && !testLists.isEmpty()) {
        List tempArrayList = null;

        testVO = null;
        Iterator iter = testLists.iterator();

        while (iter.hasNext()) {
          testVO = (AcceptanceTestVO) iter.next();

          if (testVO.getBacklogPk() != null) {

            statusToTasks = (HashMap) backlogToStatus.get(testVO.getBacklogPk());
            if ((Object) statusToTasks == null) {
              statusToTasks = new HashMap();
              backlogToStatus.put(testVO.getBacklogPk(), statusToTasks);
              LOGGER.debug("backlogToStatus Map Added for " + testVO.getBacklogPk());
            }

          }
          String statusStr = testVO.getStatus().getId().toString();
          if ((statusToTasks != null) && ( (statusToTasks.get(statusStr)) == null)) {
            List statusTaskList = new ArrayList();
            statusTaskList.add(testVO);
            statusToTasks.put(statusStr, statusTaskList);
            LOGGER.debug("statusToTasks Map Added for " + statusStr);

          }
          else if (statusToTasks != null) {
            tempArrayList = (List) statusToTasks.get(statusStr);
            tempArrayList.add(testVO);
            statusToTasks.put(statusStr, tempArrayList);
            LOGGER.debug("statusToTasks Map Added for " + statusStr);
          }
        }
      }

      boardVO.setSprintPkToStatusToTask(sprintToStatus);
      boardVO.setBacklogPkToStatusToTask(backlogToStatus);

      if (testLists != null && !testLists.isEmpty())
        boardVO.setTotalTest(testLists.size());
      else
        boardVO.setTotalTest(0);

      return boardVO;
    }
    catch (Exception e) {
      throw new StestSystemException(e);
    }
  }

}
