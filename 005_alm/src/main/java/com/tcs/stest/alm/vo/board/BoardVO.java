/*
 * Holds the data for one board view as a serializable bean, so it can be passed or stored between
 * layers. The data includes master data, role and group id strings, release, sprint and backlog
 * maps keyed by Long primary keys, task lists, count lists, swimlanes, WIP limit and wait time
 * maps, and UI state. No method computes anything; each getter returns the stored reference and
 * each setter replaces it, so callers share and can change the same collections. Most fields start
 * null. The two nested maps start empty, so callers can fill them without calling their setters
 * first.
 */
package com.tcs.stest.alm.vo.board;

import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.backlog.BlogMasterDataVO;
import com.tcs.stest.alm.vo.backlog.BoardBacklogVO;
import com.tcs.stest.alm.vo.backlog.portfolio.BoardPortfolioVO;
import com.tcs.stest.alm.vo.rplan.BoardReleaseVO;
import com.tcs.stest.alm.vo.task.BoardTaskVO;
import com.tcs.stest.base.vo.UiStateVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BoardVO implements Serializable{	
	
	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize with InvalidClassException. Serializing an instance also needs every
	 * non-null field value to be serializable.
	 */
	private static final long serialVersionUID = -4647262602230315636L;
	private BlogMasterDataVO blogMasterDataVO = null;
	private String roleIdCsv = null;
	private String groupIdCsv = null;
	private TaskRegMasterDataVO taskMasterDataVO = null;
	/**
	 * A LinkedHashMap iterates in key insertion order, so readers see releases in the order they
	 * were added; replacing it with a plain HashMap would lose that order.
	 */
	private LinkedHashMap<Long,BoardReleaseVO> releasePkToReleaseVOMap = null;
	/**
	 * Keyed by sprint PK but reuses BoardReleaseVO as its value type, so sprint and release
	 * entries share one shape.
	 */
	private LinkedHashMap<Long,BoardReleaseVO> sprintPkToSprintVOMap = null;
	private LinkedHashMap<Long,BoardBacklogVO> buildToReqMapPkToBacklogVOMap = null;		
	/**
	 * A plain HashMap, so iteration order over the keys is not defined; each key maps to a whole
	 * list of tasks, not a single task.
	 */
	private HashMap<Long,ArrayList<BoardTaskVO>> buildToReqMapPkToTaskVOList = null;
	private HashMap<Long,ArrayList<BoardTaskVO>> releasePkToTaskVOList = null;
	/**
	 * Separate PK lists, so callers can keep their own order independent of the maps above.
	 */
	private ArrayList<Long> buildToReqMapPksForDataViews = null;
	private ArrayList<Long> releasePksForDataViews = null;
	/**
	 * Each list element is its own map from a String key to a Long value.
	 */
	private ArrayList<HashMap<String, Long>> data = null;
	private boolean success=false;
	/**
	 * Stays 0 until set; nothing here ties it to the size of any list or map.
	 */
	private int totalRows = 0;
	
	private ArrayList<BoardBacklogVO> backlogVOs;
	private List<Object> allStagesList;
	private List<Object> authorizedStatuses= null;
	/**
	 * Raw List types here and below carry no element type, so callers must cast what they read,
	 * and a wrong cast fails only at run time.
	 */
	private List blogStatusCounts;
	private List blogStagesCounts;
	private List programList;
	private List groupingCountList;
	/**
	 * Starts as an empty map, unlike most fields, so callers can put entries straight away; the
	 * outer and inner keys are both Long PKs and each inner value is a list of backlog VOs.
	 */
	private Map<Long,Map<Long,List<BoardBacklogVO>>> groupToStatusToBlog = new HashMap<Long,Map<Long,List<BoardBacklogVO>>>();
	/***
	 * Key is a Blog Status PK
	 * Value is a list of unique Defect Statuses.
	 */
	private Map<Long, List> blogStatusToDefectStatusesMap = null;
	
	/**
	 * Reassigns the same defaults the field initializers already gave; the two nested maps are not
	 * touched here, so a new instance still holds their empty HashMaps. Fields not named, such as
	 * allStagesList, stay null by Java default.
	 */
	public BoardVO() {
		blogMasterDataVO = null;
		roleIdCsv = null;
		groupIdCsv = null;
		taskMasterDataVO = null;
		releasePkToReleaseVOMap = null;
		sprintPkToSprintVOMap = null;
		buildToReqMapPkToBacklogVOMap = null;		
		buildToReqMapPkToTaskVOList = null;
		releasePkToTaskVOList = null;
		buildToReqMapPksForDataViews = null;
		releasePksForDataViews = null;
		data = null;
		success=false;
		totalRows = 0;
		
		backlogVOs = null;
		
		authorizedStatuses = null;
		/***
		 * Key is a Blog Status PK
		 * Value is a list of unique Defect Statuses.
		 */
		blogStatusToDefectStatusesMap = null;		
		// Although uiStateVO is declared further down, all field initializers run before this
		// body, so this assignment is the last one applied.
		uiStateVO = null;		
	}	
	public BlogMasterDataVO getBlogMasterDataVO() {
		return blogMasterDataVO;
	}
	public void setBlogMasterDataVO(BlogMasterDataVO blogMasterDataVO) {
		this.blogMasterDataVO = blogMasterDataVO;
	}	
	public String getRoleIdCsv() {
		return roleIdCsv;
	}
	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}
	public String getGroupIdCsv() {
		return groupIdCsv;
	}
	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}	
	public TaskRegMasterDataVO getTaskMasterDataVO() {
		return taskMasterDataVO;
	}
	public void setTaskMasterDataVO(TaskRegMasterDataVO taskMasterDataVO) {
		this.taskMasterDataVO = taskMasterDataVO;
	}
	/**
	 * Returns the live map, not a copy, so changes made by the caller are seen by every other
	 * holder of this object.
	 */
	public LinkedHashMap<Long,BoardReleaseVO> getReleasePkToReleaseVOMap() {
		return releasePkToReleaseVOMap;
	}
	/**
	 * Stores the caller's map by reference; later changes by the caller show through this object.
	 */
	public void setReleasePkToReleaseVOMap(LinkedHashMap<Long,BoardReleaseVO> releasePkToReleaseVOMap) {
		this.releasePkToReleaseVOMap = releasePkToReleaseVOMap;
	}
	public LinkedHashMap<Long,BoardReleaseVO> getSprintPkToSprintVOMap() {
		return sprintPkToSprintVOMap;
	}
	public void setSprintPkToSprintVOMap(
			LinkedHashMap<Long,BoardReleaseVO> sprintPkToSprintVOMap) {
		this.sprintPkToSprintVOMap = sprintPkToSprintVOMap;
	}
	public LinkedHashMap<Long,BoardBacklogVO> getBuildToReqMapPkToBacklogVOMap() {
		return buildToReqMapPkToBacklogVOMap;
	}
	public void setBuildToReqMapPkToBacklogVOMap(
			LinkedHashMap<Long,BoardBacklogVO> buildToReqMapPkToBacklogVOMap) {
		this.buildToReqMapPkToBacklogVOMap = buildToReqMapPkToBacklogVOMap;
	}
	
	public HashMap<Long,ArrayList<BoardTaskVO>> getBuildToReqMapPkToTaskVOList() {
		return buildToReqMapPkToTaskVOList;
	}
	public void setBuildToReqMapPkToTaskVOList(
			HashMap<Long,ArrayList<BoardTaskVO>> buildToReqMapPkToTaskVOList) {
		this.buildToReqMapPkToTaskVOList = buildToReqMapPkToTaskVOList;
	}
	public HashMap<Long,ArrayList<BoardTaskVO>> getReleasePkToTaskVOList() {
		return releasePkToTaskVOList;
	}
	public void setReleasePkToTaskVOList(
			HashMap<Long,ArrayList<BoardTaskVO>> releasePkToTaskVOList) {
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
	public ArrayList<HashMap<String, Long>> getData() {
		return data;
	}
	public void setData(ArrayList<HashMap<String, Long>> data) {
		this.data = data;
	}
	/**
	 * Returns false on a new instance until a caller sets it.
	 */
	public boolean getSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public int getTotalRows() {
		return totalRows;
	}
	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}	
	public ArrayList<BoardBacklogVO> getBacklogVOs() {
		return backlogVOs;
	}
	public void setBacklogVOs(ArrayList<BoardBacklogVO> backlogVOs) {
		this.backlogVOs = backlogVOs;
	}

	public List getGroupingCountList() {
		return groupingCountList;
	}
	public void setGroupingCountList(List groupingCountList) {
		this.groupingCountList = groupingCountList;
	}
	public List getProgramList() {
		return programList;
	}
	public void setProgramList(List programList) {
		this.programList = programList;
	}
	public List getBlogStagesCounts() {
		return blogStagesCounts;
	}
	public void setBlogStagesCounts(List blogStagesCounts) {
		this.blogStagesCounts = blogStagesCounts;
	}	
	/**
	 * Its setter is further down the class, after the count list accessors.
	 */
	public List<Object> getAuthorizedStatuses() {
		return authorizedStatuses;
	}	
	public List<Object> getAllStagesList() {
		return allStagesList;
	}
	public void setAllStagesList(List<Object> allStagesList) {
		this.allStagesList = allStagesList;
	}
	public List getBlogStatusCounts() {
		return blogStatusCounts;
	}
	public void setBlogStatusCounts(List blogStatusCounts) {
		this.blogStatusCounts = blogStatusCounts;
	}
	/**
	 * Setter for the getter declared above; can be set to null like any other field here.
	 */
	public void setAuthorizedStatuses(List<Object> authorizedStatuses) {
		this.authorizedStatuses = authorizedStatuses;
	}
	/**
	 * Never null on a new instance, but the setter below can replace it with null, after which
	 * callers must check before use.
	 */
	public Map<Long, Map<Long, List<BoardBacklogVO>>> getGroupToStatusToBlog() {
		return groupToStatusToBlog;
	}
	public void setGroupToStatusToBlog(
			Map<Long, Map<Long, List<BoardBacklogVO>>> groupToStatusToBlog) {
		this.groupToStatusToBlog = groupToStatusToBlog;
	}	
	/**
	 * Stays null until set, so callers must check for null before looking up a status PK.
	 */
	public Map<Long, List> getBlogStatusToDefectStatusesMap() {
		return blogStatusToDefectStatusesMap;
	}
	public void setBlogStatusToDefectStatusesMap(
			Map<Long, List> blogStatusToDefectStatusesMap) {
		this.blogStatusToDefectStatusesMap = blogStatusToDefectStatusesMap;
	}
	/**
	 * Declared after the constructor; its null initializer runs before the constructor body, which
	 * assigns null again.
	 */
	private UiStateVO uiStateVO = null;
	private List taskTypes;
	private List releaseList;
	/**
	 * A typed ArrayList, unlike the raw lists beside it.
	 */
	private ArrayList<BoardPortfolioVO> portfolioBlogVOs;
	private List enterpriseRelList;
	private List sprintList;
	private List teamList;
	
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
	public List getTaskTypes() {
		return taskTypes;
	}
	public void setTaskTypes(List taskTypes) {
		this.taskTypes = taskTypes;
	}
	public List getReleaseList() {
		return releaseList;
	}
	public void setReleaseList(List releaseList) {
		this.releaseList = releaseList;
	}
	public ArrayList<BoardPortfolioVO> getPortfolioBlogVOs() {
		return portfolioBlogVOs;
	}
	public void setPortfolioBlogVOs(ArrayList<BoardPortfolioVO> portfolioBlogVOs) {
		this.portfolioBlogVOs = portfolioBlogVOs;
	}
	public List getEnterpriseRelList() {
		return enterpriseRelList;
	}
	public void setEnterpriseRelList(List enterpriseRelList) {
		this.enterpriseRelList = enterpriseRelList;
	}
	public List getSprintList() {
		return sprintList;
	}
	public void setSprintList(List sprintList) {
		this.sprintList = sprintList;
	}
	public List getTeamList() {
		return teamList;
	}
	public void setTeamList(List teamList) {
		this.teamList = teamList;
	}
	
	/***
	 * Map of<Initiative PK,Map<ReleasePK,List<BoardBacklogVO>>>
	 */
	private Map<Long,Map<Long,List<BoardBacklogVO>>> initiativeToReleaseToBlog = new HashMap<Long,Map<Long,List<BoardBacklogVO>>>();
	/**
	 * Like the other raw lists, its element type is not checked at compile time.
	 */
	private List initiativeList;
	private List blogGroupByFieldCounts;
	private ArrayList<BoardSwimlaneVO> swimlanes;
	/**
	 * Kept as a plain string; nothing in this class parses or checks the JSON.
	 */
	private String boardReorderJsonStr;
	/**
	 * Timestamp is mutable and is stored by reference, so a caller changing it after set also
	 * changes the value seen here.
	 */
	private Timestamp lastReadOn;
	/**
	 * Raw Maps here and below: key and value types are unchecked, so lookups need casts by the
	 * caller.
	 */
	private Map statusToWIPLimitMap;
	private Map statusToMaxWaitTimeMap;
	private Map stageToWIPLimitMap;
	private Map stageToMaxWaitTimeMap;
	
	
	/**
	 * Starts empty like groupToStatusToBlog; the outer key is an initiative PK and the inner key a
	 * release PK.
	 */
	public Map<Long, Map<Long, List<BoardBacklogVO>>> getInitiativeToReleaseToBlog() {
		return initiativeToReleaseToBlog;
	}
	public void setInitiativeToReleaseToBlog(
			Map<Long, Map<Long, List<BoardBacklogVO>>> initiativeToReleaseToBlog) {
		this.initiativeToReleaseToBlog = initiativeToReleaseToBlog;
	}
	public List getInitiativeList() {
		return initiativeList;
	}
	public void setInitiativeList(List initiativeList) {
		this.initiativeList = initiativeList;
	}
	public List getBlogGroupByFieldCounts() {
		return blogGroupByFieldCounts;
	}
	public void setBlogGroupByFieldCounts(List blogGroupByFieldCounts) {
		this.blogGroupByFieldCounts = blogGroupByFieldCounts;
	}
	/**
	 * Returns the stored list itself; adding swimlanes to it changes this object.
	 */
	public ArrayList<BoardSwimlaneVO> getSwimlanes() {
		return swimlanes;
	}
	public void setSwimlanes(ArrayList<BoardSwimlaneVO> swimlanes) {
		this.swimlanes = swimlanes;
	}
	/**
	 * Returns exactly the string last set, or null if it was never set.
	 */
	public String getBoardReorderJsonStr() {
		return boardReorderJsonStr;
	}
	public void setBoardReorderJsonStr(String boardReorderJsonStr) {
		this.boardReorderJsonStr = boardReorderJsonStr;
	}
	public Timestamp getLastReadOn() {
		return lastReadOn;
	}
	public void setLastReadOn(Timestamp lastReadOn) {
		this.lastReadOn = lastReadOn;
	}
	/**
	 * Returns null until set; callers reading a limit for a status must check for null and cast
	 * the value.
	 */
	public Map getStatusToWIPLimitMap() {
		return statusToWIPLimitMap;
	}
	public void setStatusToWIPLimitMap(Map statusToWIPLimitMap) {
		this.statusToWIPLimitMap = statusToWIPLimitMap;
	}
	public Map getStatusToMaxWaitTimeMap() {
		return statusToMaxWaitTimeMap;
	}
	public void setStatusToMaxWaitTimeMap(Map statusToMaxWaitTimeMap) {
		this.statusToMaxWaitTimeMap = statusToMaxWaitTimeMap;
	}
	public Map getStageToWIPLimitMap() {
		return stageToWIPLimitMap;
	}
	public void setStageToWIPLimitMap(Map stageToWIPLimitMap) {
		this.stageToWIPLimitMap = stageToWIPLimitMap;
	}
	/**
	 * Null until set, like the other three limit and wait time maps.
	 */
	public Map getStageToMaxWaitTimeMap() {
		return stageToMaxWaitTimeMap;
	}
	public void setStageToMaxWaitTimeMap(Map stageToMaxWaitTimeMap) {
		this.stageToMaxWaitTimeMap = stageToMaxWaitTimeMap;
	}
}
