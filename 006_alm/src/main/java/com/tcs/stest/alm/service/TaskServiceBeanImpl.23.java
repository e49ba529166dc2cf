package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.bulkupload.TaskFieldRegister;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportConfigVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.QueryVO;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.Sheet;
import jxl.write.WritableSheet;

import org.hibernate.Session;

public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TaskServiceBeanImpl.class.getName());
	
	@Override
	protected Collection handleGetUsersForTaskReassign(Session session,
			TaskQueryVO taskQueryVO) throws Exception {

		com.tcs.stest.base.service.UserServiceBeanImpl userService = new com.tcs.stest.base.service.UserServiceBeanImpl();
		
		com.tcs.stest.base.vo.AppUserToProjectSearchVO appUser2PlSearchVO = new com.tcs.stest.base.vo.AppUserToProjectSearchVO();
		appUser2PlSearchVO.setOnlyTesters(taskQueryVO.isOnlyTesters());
		appUser2PlSearchVO.setProjectId(taskQueryVO.getProjectId());
		// The sort settings are copied onto a fresh QueryVO, so it has to exist before the two
		// setters below.
		appUser2PlSearchVO.setQueryVO(new QueryVO());
		appUser2PlSearchVO.getQueryVO().setSortBy(taskQueryVO.getSortBy());
		appUser2PlSearchVO.getQueryVO().setDirection(taskQueryVO.getDirection());	
		
		
		Task task = com.tcs.stest.alm.entity.task.TaskFactory.getByPrimaryKey(session,taskQueryVO.getTaskPK());
		boolean isTeamWorkspace = taskQueryVO.getIsTeamWorkspace();
		Long teamId = taskQueryVO.getTeamId();
		
		boolean isBacklogModuleAvailable = false;
		// Recorded on the query VO before it is passed to getTeams and getReleaseIdByPhaseId.
		isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, taskQueryVO.getProjectId());
		taskQueryVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
		// The task's own links decide the scope only when the caller gave no test suite, artifact
		// group or phase. In that case the task must exist, or the lookup fails with the
		// noTaskPresent message key.
		if(taskQueryVO.getTestSuiteId() == null && taskQueryVO.getArtifactGroupId() == null && taskQueryVO.getPhaseId() == null){
			if(task == null){
				String msg = "alm.task.errors.noTaskPresent";	//No task object is present
				throw new StestException(msg);
			}
			
			// Only the first link found is used, in this order: artifact group mapping,
			// set-to-case mapping, backlog, then phase. Phase counts here only when the backlog
			// module is on.
			if(task.getArtifactGroup2ReqMap() != null){
				taskQueryVO.setArtifactGroup2ReqMapId(task.getArtifactGroup2ReqMap().getId());
			}else if(task.getSetToCaseMap() != null){
				taskQueryVO.setSetToCaseMapId(task.getSetToCaseMap().getId());
			}else if(task.getBacklog() != null){
				taskQueryVO.setBacklogPk(task.getBacklog().getId());
			}else if(task.getPhase() != null && isBacklogModuleAvailable){
				taskQueryVO.setPhaseId(task.getPhase().getId());
			}
			// Without the backlog module, the release is found from the task's phase, or from its
			// activity if there is no phase. This runs even when an earlier branch already set a
			// mapping id.
			if(!isBacklogModuleAvailable && (task.getPhase() != null || task.getActivity() != null)){
				if(task.getPhase() != null){
					taskQueryVO.setPhaseId(task.getPhase().getId());
				}else if(task.getActivity() !=null){
					taskQueryVO.setActivityId(task.getActivity().getId());
				}
				Release release = com.tcs.stest.alm.entity.task.TaskFactory
						.getReleaseIdByPhaseId(session, taskQueryVO);
				taskQueryVO.setReleaseId(release.getId());
				LOGGER.debug(taskQueryVO.getReleaseId() + "--taskQuery.getReleaseId()");
			}
		}
		List teamsList = com.tcs.stest.alm.entity.task.TaskFactory.getTeams(session, taskQueryVO);
		Long teamIdOfProjectTeam = null;
		/*If the parent backlog is assigned to a team other than the project team, the project team
		 *of its sprint is included as well*/
		
		Backlog blog=null;
		if(task!=null){
		 blog = task.getBacklog();
		}

		// A backlog owned by a non-project team also pulls in the project team of its sprint. That
		// id is kept so the team-workspace branch below can place it in slot 1.
		if (blog != null && !blog.getTeam().isIsProjectTeam()){
			if (blog.getSprint() != null) {
				teamIdOfProjectTeam = TaskFactory.getProjectTeamForPhase(session,blog.getSprint().getId(),taskQueryVO.getProjectId());
				
				if (teamIdOfProjectTeam != null) {
					teamsList.add(teamIdOfProjectTeam);
				}
				
			} 
		}
		
		Iterator iter = teamsList.iterator();
		// Only as many slots as getTeams returned plus the optional project team. In a team
		// workspace, only slot 0 (the workspace team) and possibly slot 1 (the sprint's project
		// team) are filled, and any remaining slots stay null.
		String[] teams = new String[teamsList.size()];
		int i = 0;
		if(isTeamWorkspace){
			teams[0] = teamId.toString();
			if (teamIdOfProjectTeam != null) {
				teams[1] = teamIdOfProjectTeam.toString();
				LOGGER.debug("team["+1+"]---> : "+teams[1]);
			}
			LOGGER.debug("team["+0+"]---> : "+teams[0]);	
		}
		else
		{
			while(iter.hasNext()){
				teams[i] = iter.next().toString();
				LOGGER.debug("team---> : "+teams[i]);	
			i++;
			}	
		}
		
		appUser2PlSearchVO.setTeams(teams);
		LOGGER.debug("taskQueryVO.isFetchOnlyActiveUsers() : "+taskQueryVO.isFetchOnlyActiveUsers());
		appUser2PlSearchVO.setFetchOnlyActiveUsers(taskQueryVO.isFetchOnlyActiveUsers());
		appUser2PlSearchVO.setFetchTaskUsersForBothTeamAndParentTeam(taskQueryVO.isFetchTaskUsersForBothTeamAndParentTeam());
		
		// The current assignee is left out, so the reassign list offers only other users.
		if (task!= null && task.getAssignedTo() != null) {
			LOGGER.debug("task.getAssignedTo().getId()---> : "+task.getAssignedTo().getId());
			appUser2PlSearchVO.setExcludeUserPk(task.getAssignedTo().getId());
		}

		LOGGER.debug("teams : "+teams);
		Collection result=userService.handleGetUserListForProject(session, appUser2PlSearchVO);
	   
		return result;
	}
	/**
	 * Moves every task of the backlog into the backlog's sprint and release and resets its planned
	 * dates. The end date always takes the sprint's planned end. Nothing happens when the backlog
	 * has no tasks.
	 */
	public void planTask(Session session,Long backlogPk){
		Backlog backlog = BacklogFactory.findByPrimaryKey(session, backlogPk);
		List tasksList=TaskFactory.getTasksByBacklogPk(session,backlogPk);
		if(tasksList.size()>0){
			Task task = null;
			Iterator iter= tasksList.iterator();
			while(iter.hasNext()){
				task=(Task) iter.next();
				task.setPhase(backlog.getSprint());
				task.setRelease(backlog.getRelease());
				Timestamp sprintPlannedStartDate = backlog.getSprint().getPlannedStartDate();
				Timestamp currentTime = new Timestamp(System.currentTimeMillis());
				
				// A task is never planned to start in the past. If the sprint starts tomorrow the
				// task starts then; if the sprint started last week the task starts now.
				if(currentTime.compareTo(sprintPlannedStartDate) < 0){
					// If sprint planned date greater than current time
					task.setPlannedStartDate(sprintPlannedStartDate);
				}else{
					task.setPlannedStartDate(currentTime);
				}
				task.setPlannedEndDate(backlog.getSprint().getPlannedEndDate());
				task.setLastUpdatedOn(currentTime);
				task.setLastUpdatedBy(backlog.getLastUpdatedBy());
				session.update(task);
			}
		}
	}
	
	/**
	 * Holds the per-row state of a task bulk upload: the row number, input and output sheets,
	 * lookup maps from cell text to ids, and the import configuration.
	 */
	private class TaskRowUploadParams{
		private int rowNo;
		private BulkUploadParamsVO params;
		private Sheet inputSheet;
		private HashMap<String,Long> statusDVMap;
		private HashMap<String,String> projectUsersDVMap;
		private HashMap<String,Long> taskRegTypeDVMap;
		private Map customFieldDataVOMap;
		private WritableSheet outputSheet;
		private TaskImportConfigVO importConfig;
		private TaskFieldRegister fieldRegister;

		private TaskImportConfigVO getImportConfig() {
			return importConfig;
		}

		private void setImportConfig(TaskImportConfigVO importConfig) {
			this.importConfig = importConfig;
		}

		private Sheet getInputSheet() {
			return inputSheet;
		}

		private void setInputSheet(Sheet inputSheet) {
			this.inputSheet = inputSheet;
		}

		private void setOutputSheet(WritableSheet outputSheet) {
			this.outputSheet = outputSheet;
		}
		
		private BulkUploadParamsVO getParams() {
			return params;
		}

		private void setParams(BulkUploadParamsVO params) {
			this.params = params;
		}

		private int getRowNo() {
			return rowNo;
		}

		private void setRowNo(int rowNo) {
			this.rowNo = rowNo;
		}

		public TaskFieldRegister getFieldRegister() {
			return fieldRegister;
		}

		public void setFieldRegister(TaskFieldRegister fieldRegister) {
			this.fieldRegister = fieldRegister;
		}
		private Map getCustomFieldDataVOMap() {
			return customFieldDataVOMap;
		}

		private void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
			this.customFieldDataVOMap = customFieldDataVOMap;
		}

		private HashMap<String, Long> getStatusDVMap() {
			return statusDVMap;
		}

		private void setStatusDVMap(HashMap<String, Long> statusDVMap) {
			this.statusDVMap = statusDVMap;
		}
		
		private HashMap<String,String> getProjectUsersDVMap() {
			return projectUsersDVMap;
		}

		private void setProjectUsersDVMap(HashMap<String, String> projectUsersDVMap) {
			this.projectUsersDVMap = projectUsersDVMap;
		}

		private HashMap<String, Long> getTaskRegTypeDVMap() {
			return taskRegTypeDVMap;
		}

		private void setTaskRegTypeDVMap(HashMap<String, Long> taskRegTypeDVMap) {
			this.taskRegTypeDVMap = taskRegTypeDVMap;
		}
	}


	
	/**
	 * Builds the "$"-prefixed placeholder map used to fill task mail text. Standard task fields
	 * come first, then one entry per configured custom field of the task.
	 */
	public Map getAttMapForMailForTask(Session session,Long projectId,Task task,String entityTypeDomainValue)
		throws Exception {	
		Map keyMap = new HashMap();
		
		Long customEntityFk = null;
		String val = null;
		
			customEntityFk = task.getId();
			String userStr = task.getCreatedBy() != null ?task.getCreatedBy().getName() : "";
			keyMap.put("$User",userStr);
			keyMap.put("$Id",task.getTaskId());
			keyMap.put("$Summary",task.getSummary());
			keyMap.put("$Status",getValue(task.getStatus()));
			keyMap.put("AssignTo",getValue(task.getAssignedTo()));
			if(task.getBacklog() != null){
			keyMap.put("$backlogId",task.getBacklog().getBacklogId());
				}
			if(task.getRelease() != null) {
				keyMap.put("$ReleaseName",task.getRelease().getName());
			}
			keyMap.put("$Type",getValue(task.getType()));
		Map customFieldConfigMap=formCustomFieldConfigMapForFilter(session,entityTypeDomainValue,projectId);
		CustomFields instance = null;
		if(customEntityFk != null){
			LOGGER.debug("customEntityFk ###   "+customEntityFk);
			LOGGER.debug("entityTypeDomainValue ###   "+entityTypeDomainValue);
			instance = CustomFieldsFactory.findByEntityId(session,"Task",customEntityFk);
			if(instance != null){
				LOGGER.debug("instance "+instance.getKey1());
				// Custom field values are read through the getters named after the column keys
				Class custFieldClass = Class.forName("com.tcs.stest.base.entity.CustomFields");
				String key = null;
				String methodToInvoke = null;
				Method meth = null;
				Iterator it = null;
				String value = null;
				
				it = customFieldConfigMap.keySet().iterator();
				while(it.hasNext()){
					key = (String)it.next();
					// Each custom field column name maps to a CustomFields getter by prefixing
					// "get". For example, column "Key1" is read through getKey1(), which must
					// return a String.
					methodToInvoke = "get"+key;
					meth = custFieldClass.getMethod(methodToInvoke);
					value = (String)meth.invoke(instance);
					
					LOGGER.debug("value "+value);
					getValueForKeyForMail(session,key,value,keyMap,customFieldConfigMap);
					
				}
			}
		}		
		LOGGER.debug("keyMap>>"+keyMap);
		LOGGER.debug("Size" + keyMap.size());
		return keyMap;
	}
	/**
	 * Turns a stored custom field value into display text and stores it under "$" plus the column
	 * name. LOV and MultiSelect values are comma-separated domain value ids, and they become the
	 * domain value names joined by ", ". UserSelect and UserMultiSelect ids become "Name(userId)"
	 * entries. A null or blank value, or a column with no config, is stored unchanged. An id that
	 * is not a number, or that matches no row, throws.
	 */
	private void getValueForKeyForMail(Session session,String columnName,String columnValue,
			Map keyMap,Map customFieldConfigMap) throws Exception{
		LOGGER.debug("::::::: "+columnName+">>"+columnValue);
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)customFieldConfigMap.get(columnName);
		if(customFieldDataVO != null && columnValue != null && columnValue.trim().length() != 0){
			if(customFieldDataVO.getFieldType()!=null){
				if(customFieldDataVO.getFieldType().trim().equals("LOV".trim())||
						customFieldDataVO.getFieldType().trim().equals("MultiSelect".trim())){
					String[] coloumnIndividualValues = columnValue.split(",");
					columnValue="";
					for(int i=0;i<coloumnIndividualValues.length;i++)
					{
						String eachColoumnValue=coloumnIndividualValues[i];
						DomainValues dv=com.tcs.stest.base.entity.DomainValuesFactory.findByPrimaryKey(session,new Long(eachColoumnValue));
						if(dv==null)
							throw new Exception("Domain Value not found>>"+columnValue);
						
						if(columnValue.equals(""))
							columnValue=dv.getDomainValue();
						else
							columnValue=columnValue+", "+dv.getDomainValue();
					}
						
				}
				if(customFieldDataVO.getFieldType().trim().equals("UserSelect".trim())||customFieldDataVO.getFieldType().trim().equals("UserMultiSelect".trim()))
				{
					String[] coloumnIndividualValues = columnValue.split(",");
					columnValue="";
					for(int i=0;i<coloumnIndividualValues.length;i++)
					{
						String eachColoumnValue=coloumnIndividualValues[i];
						
						AppUser user=com.tcs.stest.base.entity.AppUserFactory.findByPrimaryKey(session,new Long(eachColoumnValue));
						if(user==null)
							throw new Exception("user Value not found>>"+columnValue);
						
						if(columnValue.equals(""))
							columnValue=user.getName() + "(" + user.getUserId() + ")";
						else
							columnValue=columnValue+", "+user.getName() + "(" + user.getUserId() + ")";
						
					}
						
				}	
			}	
		}
		LOGGER.error(":::::::coloumnValue=>"+columnValue);
		keyMap.put("$"+columnName,columnValue);	
	}
	/**
	 * Null gives an empty string, so the mail placeholder is blank rather than "null".
	 */
	private String getValue(DomainValues dv) {
		String value = "";
		if (dv != null) {
			value = dv.getDomainValue();
		}
		return value;
	}
	

	/**
	 * Same "Name(userId)" form as the user custom field text, with an empty string for no user.
	 */
	private String getValue(AppUser user) {
		String value = "";
		if (user != null) {
			value = user.getName() + "(" + user.getUserId() + ")";
		}
		return value;
	}


	 
    /**
     * Maps each custom field column name to its config. LOV fields also carry their selectable
     * domain values. Returns null, not an empty map, when the project has no fields for this
     * entity type.
     */
    private Map formCustomFieldConfigMapForFilter(Session sess, String entityTypeDomainValue,
    		Long projectId) throws Exception {
		
		LOGGER.debug(">>formCustomFieldConfigMapForFilter>>START");
        DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
		Map customFieldMap  = new HashMap();
		
		Collection data = CustomFieldInfoFactory.findByEntityAndProject(
				sess,entityTypeDomainValue,projectId,"N");
        
		if(data != null && !data.isEmpty()){
			Iterator it = data.iterator();
			CustomFieldInfo customFieldInfo = null;
			CustomFieldDataVO customFieldDataVO = null;
			ArrayList values = null;
			
			
			while(it.hasNext()){
				customFieldInfo = (CustomFieldInfo)it.next();
				customFieldDataVO = new CustomFieldDataVO();
				
				customFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getId());
			
				customFieldDataVO.setFieldType(customFieldInfo.getColumnType());
				if("LOV".equals(customFieldInfo.getColumnType()) && customFieldInfo.getColumnValues() != null){
					customFieldDataVO.setDomainCategoryId(customFieldInfo.getColumnValues().getDomainCategoryId()); 
					values = defService.handleGetDomainValuesAsVOBasedOnCategory(sess,
							customFieldInfo.getColumnValues().getDomainCategoryId(),projectId);
					
					customFieldDataVO.setValues(values);
				} 
				customFieldMap.put(customFieldInfo.getColumnName(),customFieldDataVO);
			}
			
			LOGGER.debug(">>formCustomFieldConfigMapForFilter>>END>>SIZE"+customFieldMap.size());
			
			return customFieldMap;
		}
		return null;
	}
	
    
	/**
	 * "&" must be replaced first, or the "&" inside the entities added afterwards would be escaped
	 * again. "&" and the double quote also gain surrounding spaces: "a&b" becomes "a &amp; b".
	 */
	private String replaceHTMLTags(String inputString) {	
		inputString=inputString.replace("&", " &amp; ");
		inputString=inputString.replace("<", "&lt;");
		inputString=inputString.replace(">", "&gt;");
		inputString=inputString.replace("\"", " &quot; ");
		return inputString;
	}

}
