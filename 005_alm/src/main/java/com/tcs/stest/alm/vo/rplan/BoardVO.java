package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.alm.vo.TaskListVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.backlog.BacklogListVO;
import com.tcs.stest.alm.vo.backlog.BoardBacklogVO;
import com.tcs.stest.alm.vo.board.BoardSwimlaneVO;
import com.tcs.stest.alm.vo.req.ReqMasterDataVO;
import com.tcs.stest.alm.vo.task.BoardTaskVO;
import com.tcs.stest.base.vo.UiStateVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable carrier for one board view. Every field is reached only through a plain getter and
 * setter, with no checks, copies or derived values. Getters return the stored map or list itself,
 * so a caller that edits it edits this object's state.
 */
public class BoardVO implements Serializable {

	/**
	 * Changing this value makes streams written under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -4647262602230315636L;
	
	/**
	 * Reference fields set to null here, and those left without an initializer, stay null until a
	 * setter runs, so readers must handle null.
	 */
	private ReqMasterDataVO reqMasterDataVO = null;
	/**
	 * Raw HashMap. Its key and value types are not checked, so every reader casts on retrieval.
	 */
	private HashMap sprintPkToStatusToTask;
	private HashMap backlogPkToStatusToTask;
	private BacklogListVO backlogListVO;

	/**
	 * Raw ArrayList. Element types are not checked here.
	 */
	private ArrayList sprintList;
	private String roleIdCsv = null;
	private String groupIdCsv = null;
	private TaskRegMasterDataVO taskMasterDataVO = null;
	
	
	/**
	 * LinkedHashMap keeps insertion order, so iteration follows the order in which the filler put
	 * releases in. Swapping in a plain HashMap would lose that order.
	 */
	private LinkedHashMap<Long, BoardReleaseVO> releasePkToReleaseVOMap = null;
	/**
	 * The values are BoardReleaseVO, the same type used for releases, keyed by sprint pk.
	 */
	private LinkedHashMap<Long, BoardReleaseVO> sprintPkToSprintVOMap = null;
	/**
	 * LinkedHashMap, so the backlog items come back in the order they were inserted.
	 */
	private LinkedHashMap<Long, BoardBacklogVO> buildToReqMapPkToBacklogVOMap = null;
	/**
	 * Plain HashMap, so iteration order over the keys is not defined.
	 */
	private HashMap<Long, ArrayList<BoardTaskVO>> buildToReqMapPkToTaskVOList = null;
	private HashMap<Long, ArrayList<BoardTaskVO>> releasePkToTaskVOList= null;
	
	private ArrayList<Long> buildToReqMapPksForDataViews = null;
	private ArrayList<Long> releasePksForDataViews = null;
	
	/**
	 * Each row is a map from a String key to a Long value.
	 */
	private ArrayList<HashMap<String, Long>> data = null;
	/**
	 * The default false and 0 hold until a setter runs. totalTest has no initializer and also
	 * defaults to 0.
	 */
	private boolean success = false;
	private int totalRows = 0;
	private int totalTest;
	private ArrayList<BoardBacklogVO> backlogVOs = null;
	/**
	 * Elements are typed as Object, so their concrete type is set only by whoever fills the list.
	 */
	private List<Object> authorizedStatuses = null;
	/**
	 * The value lists are raw List, so the element type is unchecked.
	 */
	private Map<Long,List> blogStatusToDefectStatusesMap = null;
	private UiStateVO uiStateVO = null;
	private List taskTypes;
	private TaskListVO taskListVO;
	

	private ArrayList<BoardSwimlaneVO> swimlanes;
	/**
	 * Held as an unparsed String. This class never validates it as JSON.
	 */
	private String boardReorderJsonStr;
	private Timestamp lastReadOn;

	/**
	 * @return the reqMasterDataVO
	 */
	public ReqMasterDataVO getReqMasterDataVO() {
		return reqMasterDataVO;
	}

	/**
	 * @param reqMasterDataVO the reqMasterDataVO to set
	 */
	public void setReqMasterDataVO(ReqMasterDataVO reqMasterDataVO) {
		this.reqMasterDataVO = reqMasterDataVO;
	}

	/**
	 * @return the roleIdCsv
	 */
	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	/**
	 * @param roleIdCsv the roleIdCsv to set
	 */
	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	/**
	 * @return the groupIdCsv
	 */
	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	/**
	 * @param groupIdCsv the groupIdCsv to set
	 */
	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	/**
	 * @return the taskMasterDataVO
	 */
	public TaskRegMasterDataVO getTaskMasterDataVO() {
		return taskMasterDataVO;
	}

	/**
	 * @param taskMasterDataVO the taskMasterDataVO to set
	 */
	public void setTaskMasterDataVO(TaskRegMasterDataVO taskMasterDataVO) {
		this.taskMasterDataVO = taskMasterDataVO;
	}

	/**
	 * @return the releasePkToReleaseVOMap
	 */
	public LinkedHashMap<Long, BoardReleaseVO> getReleasePkToReleaseVOMap() {
		return releasePkToReleaseVOMap;
	}

	/**
	 * @param releasePkToReleaseVOMap the releasePkToReleaseVOMap to set
	 */
	public void setReleasePkToReleaseVOMap(
			LinkedHashMap<Long, BoardReleaseVO> releasePkToReleaseVOMap) {
		this.releasePkToReleaseVOMap = releasePkToReleaseVOMap;
	}

	/**
	 * @return the sprintPkToSprintVOMap
	 */
	public LinkedHashMap<Long, BoardReleaseVO> getSprintPkToSprintVOMap() {
		return sprintPkToSprintVOMap;
	}

	/**
	 * @param sprintPkToSprintVOMap the sprintPkToSprintVOMap to set
	 */
	public void setSprintPkToSprintVOMap(LinkedHashMap<Long, BoardReleaseVO> sprintPkToSprintVOMap) {
		this.sprintPkToSprintVOMap = sprintPkToSprintVOMap;
	}

	/**
	 * @return the buildToReqMapPkToBacklogVOMap
	 */
	public LinkedHashMap<Long, BoardBacklogVO> getBuildToReqMapPkToBacklogVOMap() {
		return buildToReqMapPkToBacklogVOMap;
	}

	/**
	 * @param buildToReqMapPkToBacklogVOMap the buildToReqMapPkToBacklogVOMap to set
	 */
	public void setBuildToReqMapPkToBacklogVOMap(
			LinkedHashMap<Long, BoardBacklogVO> buildToReqMapPkToBacklogVOMap) {
		this.buildToReqMapPkToBacklogVOMap = buildToReqMapPkToBacklogVOMap;
	}

	/**
	 * @return the buildToReqMapPkToTaskVOList
	 */
	public HashMap<Long, ArrayList<BoardTaskVO>> getBuildToReqMapPkToTaskVOList() {
		return buildToReqMapPkToTaskVOList;
	}

	/**
	 * @param buildToReqMapPkToTaskVOList the buildToReqMapPkToTaskVOList to set
	 */
	public void setBuildToReqMapPkToTaskVOList(
			HashMap<Long, ArrayList<BoardTaskVO>> buildToReqMapPkToTaskVOList) {
		this.buildToReqMapPkToTaskVOList = buildToReqMapPkToTaskVOList;
	}

	/**
	 * @return the releasePkToTaskVOList
	 */
	public HashMap<Long, ArrayList<BoardTaskVO>> getReleasePkToTaskVOList() {
		return releasePkToTaskVOList;
	}

	/**
	 * @param releasePkToTaskVOList the releasePkToTaskVOList to set
	 */
	public void setReleasePkToTaskVOList(
			HashMap<Long, ArrayList<BoardTaskVO>> releasePkToTaskVOList) {
		this.releasePkToTaskVOList = releasePkToTaskVOList;
	}

	/**
	 * @return the buildToReqMapPksForDataViews
	 */
	public ArrayList<Long> getBuildToReqMapPksForDataViews() {
		return buildToReqMapPksForDataViews;
	}

	/**
	 * @param buildToReqMapPksForDataViews the buildToReqMapPksForDataViews to set
	 */
	public void setBuildToReqMapPksForDataViews(
			ArrayList<Long> buildToReqMapPksForDataViews) {
		this.buildToReqMapPksForDataViews = buildToReqMapPksForDataViews;
	}

	/**
	 * @return the releasePksForDataViews
	 */
	public ArrayList<Long> getReleasePksForDataViews() {
		return releasePksForDataViews;
	}

	/**
	 * @param releasePksForDataViews the releasePksForDataViews to set
	 */
	public void setReleasePksForDataViews(ArrayList<Long> releasePksForDataViews) {
		this.releasePksForDataViews = releasePksForDataViews;
	}

	/**
	 * @return the data
	 */
	public ArrayList<HashMap<String, Long>> getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(ArrayList<HashMap<String, Long>> data) {
		this.data = data;
	}

	/**
	 * @return the success
	 */
	public boolean getSuccess() {
		return success;
	}

	/**
	 * @param success the success to set
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}

	

	/**
	 * @return the totalTest
	 */
	public int getTotalTest() {
		return totalTest;
	}

	/**
	 * @param totalTest the totalTest to set
	 */
	public void setTotalTest(int totalTest) {
		this.totalTest = totalTest;
	}

	/**
	 * @return the totalRows
	 */
	public int getTotalRows() {
		return totalRows;
	}

	/**
	 * @param totalRows the totalRows to set
	 */
	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}

	/**
	 * @return the backlogVOs
	 */
	public ArrayList<BoardBacklogVO> getBacklogVOs() {
		return backlogVOs;
	}

	/**
	 * @param backlogVOs the backlogVOs to set
	 */
	public void setBacklogVOs(ArrayList<BoardBacklogVO> backlogVOs) {
		this.backlogVOs = backlogVOs;
	}

	/**
	 * @return the authorizedStatuses
	 */
	public List<Object> getAuthorizedStatuses() {
		return authorizedStatuses;
	}

	/**
	 * @param authorizedStatuses the authorizedStatuses to set
	 */
	public void setAuthorizedStatuses(List<Object> authorizedStatuses) {
		this.authorizedStatuses = authorizedStatuses;
	}

	/**
	 * @return the blogStatusToDefectStatusesMap
	 */
	public Map<Long, List> getBlogStatusToDefectStatusesMap() {
		return blogStatusToDefectStatusesMap;
	}

	/**
	 * @param blogStatusToDefectStatusesMap the blogStatusToDefectStatusesMap to set
	 */
	public void setBlogStatusToDefectStatusesMap(Map<Long, List> blogStatusToDefectStatusesMap) {
		this.blogStatusToDefectStatusesMap = blogStatusToDefectStatusesMap;
	}

	/**
	 * @return the uiStateVO
	 */
	public UiStateVO getUiStateVO() {
		return uiStateVO;
	}

	/**
	 * @param uiStateVO the uiStateVO to set
	 */
	public void setUiStateVO(UiStateVO uiStateVO) {
		this.uiStateVO = uiStateVO;
	}

	/**
	 * Raw List. The type of each element is not checked.
	 */
	public List getTaskTypes() {
		return taskTypes;
	}

	public void setTaskTypes(List taskTypes) {
		this.taskTypes = taskTypes;
	}

	/**
	 * @return the backlogListVO
	 */
	public BacklogListVO getBacklogListVO() {
		return backlogListVO;
	}

	/**
	 * @param backlogListVO the backlogListVO to set
	 */
	public void setBacklogListVO(BacklogListVO backlogListVO) {
		this.backlogListVO = backlogListVO;
	}

	/**
	 * @return the sprintList
	 */
	public ArrayList getSprintList() {
		return sprintList;
	}

	/**
	 * @param sprintList the sprintList to set
	 */
	public void setSprintList(ArrayList sprintList) {
		this.sprintList = sprintList;
	}

	/**
	 * @return the taskListVO
	 */
	public TaskListVO getTaskListVO() {
		return taskListVO;
	}

	/**
	 * @param taskListVO the taskListVO to set
	 */
	public void setTaskListVO(TaskListVO taskListVO) {
		this.taskListVO = taskListVO;
	}

	/**
	 * @return the sprintPkToStatusToTask
	 */
	public HashMap getSprintPkToStatusToTask() {
		return sprintPkToStatusToTask;
	}

	/**
	 * @param sprintPkToStatusToTask the sprintPkToStatusToTask to set
	 */
	public void setSprintPkToStatusToTask(HashMap sprintPkToStatusToTask) {
		this.sprintPkToStatusToTask = sprintPkToStatusToTask;
	}

	/**
	 * @return the backlogPkToStatusToTask
	 */
	public HashMap getBacklogPkToStatusToTask() {
		return backlogPkToStatusToTask;
	}

	/**
	 * @param backlogPkToStatusToTask the backlogPkToStatusToTask to set
	 */
	public void setBacklogPkToStatusToTask(HashMap backlogPkToStatusToTask) {
		this.backlogPkToStatusToTask = backlogPkToStatusToTask;
	}

	/**
	 * @return the swimlanes
	 */
	public ArrayList<BoardSwimlaneVO> getSwimlanes() {
		return swimlanes;
	}

	/**
	 * @param swimlanes the swimlanes to set
	 */
	public void setSwimlanes(ArrayList<BoardSwimlaneVO> swimlanes) {
		this.swimlanes = swimlanes;
	}

	/**
	 * @return the boardReorderJsonStr
	 */
	public String getBoardReorderJsonStr() {
		return boardReorderJsonStr;
	}

	/**
	 * @param boardReorderJsonStr the boardReorderJsonStr to set
	 */
	public void setBoardReorderJsonStr(String boardReorderJsonStr) {
		this.boardReorderJsonStr = boardReorderJsonStr;
	}

	/**
	 * @return the lastReadOn
	 */
	public Timestamp getLastReadOn() {
		return lastReadOn;
	}

	/**
	 * @param lastReadOn the lastReadOn to set
	 */
	public void setLastReadOn(Timestamp lastReadOn) {
		this.lastReadOn = lastReadOn;
	}

}
