package com.tcs.stest.alm.entity.task;
import com.tcs.stest.alm.service.TaskServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TaskFactory {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(TaskFactory.class.getName());
	
	//Doubles single quotes so that a value stays inside its quoted query literal
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	//This method appends filter by clause to the query string
	
	public static void appendFilterByClause(StringBuffer queryBuffer, Map filterMap,int filterSegmentNo) {
		    
		if(filterMap == null || filterMap.isEmpty()) {
			return; //Nothing to append
		}
		
		Iterator itr = filterMap.keySet().iterator();
		String filterByProperty = null;
		String filterType = null;
		Map innerMap = null;
		String[] filterValueArr = null;
		//named query parameters get a prefix per filter segment
		String segmentORPrefix = "ExtOr_"+filterSegmentNo;
		boolean isFirstCondition = true;
		while(itr.hasNext()) {
			filterByProperty = (String) itr.next();
			LOGGER.debug("IN appendFilterByClause filterByProperty "+filterByProperty);
			innerMap = (Map) filterMap.get(filterByProperty);
			filterType = (String) innerMap.get("type");
			LOGGER.debug("IN appendFilterByClause filterType"+filterType);
			if("list".equals(filterType))
			{
				LOGGER.debug(" type list");
				String  filterComparison = (innerMap.get("comparison")!=null)? (String) innerMap.get("comparison") : null;
				LOGGER.debug("filterComparison "+filterComparison);
				filterValueArr = (String[]) (String[]) innerMap.get("value");
				int length = filterValueArr.length;
				for(int i=0; i<length;i++)
				{
					LOGGER.debug(" filterValueArr["+i+"] = "+filterValueArr[i]);
					if(i==0)
					{
						if(!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						queryBuffer.append(" ( ");
					}
					if(filterValueArr[i].equals("isNull"))
					{
						if("ne".equalsIgnoreCase(filterComparison))
						{
							queryBuffer.append(filterByProperty+" is not null ");
						}
						else
						{
							queryBuffer.append(filterByProperty+" is null ");
						}
					}
					else if(filterByProperty.equals("team.id"))
					{
						LOGGER.debug("to fetch the tasks assigned to sub teams of filtered team. "+filterValueArr[i]);
						String subTeamsQuery = "select sgTeam.id from com.tcs.stest.base.entity.SecurityGroup sgTeam join sgTeam.pathMap teamPathMap "+
								" where sgTeam.deleteFlag <> 'Y' and (teamPathMap.path like ('%"+filterValueArr[i].replace("'", "''")+"%') )  ";
						
						if("ne".equalsIgnoreCase(filterComparison))
						{
							queryBuffer.append(filterByProperty+" NOT IN ( "+ subTeamsQuery+" )  ");
						}
						else
						{
						queryBuffer.append(filterByProperty+" IN ( "+ subTeamsQuery+" )  ");
						}
					}
					else
					{
						if("ne".equalsIgnoreCase(filterComparison))
						{
							queryBuffer.append("("+filterByProperty+" <> '"+filterValueArr[i].replace("'", "''")+"' OR "+filterByProperty+" IS NULL)");
						}else{
							queryBuffer.append(filterByProperty+" = '"+filterValueArr[i].replace("'", "''")+"'");
						}
						
					}
					if(i!=length-1)
					{
						if("ne".equalsIgnoreCase(filterComparison))
						{
							queryBuffer.append(" and ");
						}
						else
						{
							queryBuffer.append(" or ");
						}
					}
					if(i==length-1)
						queryBuffer.append(" ) ");
				}
				LOGGER.debug(" queryBuffer is "+queryBuffer);
				isFirstCondition = false;
				continue;
			}
			else if("date".equals(filterType))
			{
				String  filterComparison = (String) innerMap.get("comparison");
				String filterValue=null;
								
				if("eq".equalsIgnoreCase(filterComparison))
				  {
					if(TaskServiceBeanImpl.filterTimestampFields.contains(filterByProperty))
					{
						filterValueArr = (String[]) (String[]) innerMap.get("value");
					}
					else
					{
						filterValue = (String) innerMap.get("value");
					}
				  }
				else if("between".equalsIgnoreCase(filterComparison))
				{
					filterValueArr = (String[]) (String[]) innerMap.get("value");
				}
				else
				{
					filterValue = (String) innerMap.get("value");
				}
				String operator = " = ";
				if("lt".equalsIgnoreCase(filterComparison))
					operator = " < ";
				else if("gt".equalsIgnoreCase(filterComparison))
					operator = " > ";
				if(TaskServiceBeanImpl.filterTimestampFields.contains(filterByProperty))
				{
					if("eq".equalsIgnoreCase(filterComparison)) {
						if(filterValueArr == null) {
							continue;
						}			
						if(!isFirstCondition) {
							queryBuffer.append(" and ");
						}			
						String startTime = escapeLiteral(filterValueArr[0]);
						String endTime = escapeLiteral(filterValueArr[1]);
						queryBuffer.append(" (").append(filterByProperty).append(" >= ").append("to_timestamp('").append(startTime).append("',:dateFormat)");
						queryBuffer.append(" and ").append(filterByProperty).append(" <= ").append("to_timestamp('").append(endTime).append("',:dateFormat)");
						queryBuffer.append(")");
					}
					else if("between".equalsIgnoreCase(filterComparison))
					{
						if(filterValueArr == null) {
							continue;
						}			
						if(!isFirstCondition) {
							queryBuffer.append(" and ");
						}			
						String afterTime = escapeLiteral(filterValueArr[0]);
						String beforeTime = escapeLiteral(filterValueArr[1]);
						queryBuffer.append(" (").append(filterByProperty).append(" >= ").append("to_timestamp('").append(afterTime).append("',:dateFormat)");
						queryBuffer.append(" and ").append(filterByProperty).append(" <= ").append("to_timestamp('").append(beforeTime).append("',:dateFormat)");
						queryBuffer.append(")");
					}
					else
					{
						if(!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						queryBuffer.append(filterByProperty).append(operator).append("to_timestamp('").append(escapeLiteral(filterValue)).append("',:dateFormat)");
					}
				}else
				{
					if("between".equalsIgnoreCase(filterComparison))
					{
						if(filterValueArr == null) {
							continue;
						}			
						if(!isFirstCondition) {
							queryBuffer.append(" and ");
						}			
						String afterTime = escapeLiteral(filterValueArr[0]);
						String beforeTime = escapeLiteral(filterValueArr[1]);
						queryBuffer.append(" (");
						
						queryBuffer.append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(" >= ").
						append("  to_date('").append(afterTime).append("',:dateFormat)");						
						queryBuffer.append(" and ");
						queryBuffer.append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(" <= ").
						append("  to_date('").append(beforeTime).append("',:dateFormat)");
						
						queryBuffer.append(") ");
					}else{	
						if(!isFirstCondition) {
						queryBuffer.append(" and ");
						}
						queryBuffer.append("  to_date(").append(filterByProperty).append(",:dateFormat)").append(operator).
						append("  to_date('").append(escapeLiteral(filterValue)).append("',:dateFormat)");

					}
					LOGGER.debug("Key had date filter");
				}
				isFirstCondition = false;
				continue;
			}
			
			else if("numeric".equals(filterType))
			{
				LOGGER.debug(" type NUMERIC");
				
				String  filterComparison = (String) innerMap.get("comparison");
				String filterValue=null;
												
				if("between".equalsIgnoreCase(filterComparison))
				{
					filterValueArr = (String[]) (String[]) innerMap.get("value");
				}
				else
				{
					filterValue = (String) innerMap.get("value");
				}
				String operator = " = ";
				if("lt".equalsIgnoreCase(filterComparison))
					operator = " < ";
				else if("gt".equalsIgnoreCase(filterComparison))
					operator = " > ";
				else if("le".equalsIgnoreCase(filterComparison))
					operator = " <= ";
				else if("ge".equalsIgnoreCase(filterComparison))
					operator = " >= ";
				else if("ne".equalsIgnoreCase(filterComparison))
					operator = " != ";
				
				if("between".equalsIgnoreCase(filterComparison))
				{
					if(filterValueArr == null) {
						continue;
					}			
					if(!isFirstCondition) {
						queryBuffer.append(" and ");
					}			
					String afterVal = escapeLiteral(filterValueArr[0]);
					String beforeVal = escapeLiteral(filterValueArr[1]);
					queryBuffer.append(" CASE WHEN NULLIF( ");
					queryBuffer.append(filterByProperty).append(" , 'EMPTY') IS NOT NULL THEN (NULLIF(CAST ( ").append(filterByProperty).append(" ").
					append(" AS decimal) , -1)" +
							" >= CAST ( ").append("'"+afterVal+"'");						
					queryBuffer.append(" AS decimal) and NULLIF(CAST ( ").append(filterByProperty).append(" AS decimal) , -1) <= CAST ("+
					"'"+beforeVal+"'").append(" AS decimal) ) END");
				}else if("isnull".equalsIgnoreCase(filterComparison))
				{
					if(!isFirstCondition) {
						queryBuffer.append(" and ");
					}
					queryBuffer.append(filterByProperty).append(" is null ");
				}
				else{	
					if(!isFirstCondition) {
					queryBuffer.append(" and ");
					}
					LOGGER.debug(" filterValue here "+filterValue);
					LOGGER.debug(" filterByProperty here  "+filterByProperty);
					queryBuffer.append("coalesce(").append(filterByProperty).append(", '0')"
							).append(operator).
					append("'").append(escapeLiteral(filterValue)).append("'");

				}
				isFirstCondition = false;
				continue;
			}
			
			String queryParamName = segmentORPrefix+filterByProperty.replace(".", "");
			LOGGER.debug("filterByProperty :" +filterByProperty);
			LOGGER.debug("queryParamName :" +queryParamName);
			String filterValue = (String) innerMap.get("value");
			String  comparison = (String) innerMap.get("comparison");
			if(filterByProperty.equals("assignedTo.name")){
				if(!isFirstCondition) {queryBuffer.append(" and ");}
				queryBuffer.append(" (("+ "lower("+filterByProperty+") like lower(:"+queryParamName+")) or (lower(assignedTo.user_Id) like lower(:"+queryParamName+")))" );
				isFirstCondition = false;
				continue;
			}
			if(filterValue != null && !"".equals(filterValue)){
				if(!isFirstCondition) {queryBuffer.append(" and ");}
				queryBuffer.append(" "+ "lower("+filterByProperty+") like lower(:"+queryParamName+") ");
				isFirstCondition = false;
			}else if (comparison != null && comparison.equals("eq")){
					if(!isFirstCondition) {queryBuffer.append(" and ");}
					queryBuffer.append(" "+ "lower("+filterByProperty+") is null");
					isFirstCondition = false;
			}
			
		}//end of while
	}
	
	//This method appends filter by clause to the query string
	
	public static void appendFilterByClause(StringBuffer queryBuffer, Map filterMap) {
		    
		if(filterMap == null || filterMap.isEmpty()) {
			return; //Nothing to append
		}
		
		Iterator itr = filterMap.keySet().iterator();
		String filterByProperty = null;
		String filterType = null;
		Map innerMap = null;
		String[] filterValueArr = null;
		while(itr.hasNext()) {
			filterByProperty = (String) itr.next();
			innerMap = (Map) filterMap.get(filterByProperty);
			filterType = (String) innerMap.get("type");
			
			if("list".equals(filterType))
			{
				LOGGER.debug(" type list");
				String  filterComparison = (innerMap.get("comparison")!=null)? (String) innerMap.get("comparison") : null;
				LOGGER.debug("filterComparison "+filterComparison);
				filterValueArr = (String[]) (String[]) innerMap.get("value");
				int length = filterValueArr.length;
				for(int i=0; i<length;i++)
				{
					LOGGER.debug(" filterValueArr["+i+"] = "+filterValueArr[i]);
					if(i==0)
					{
						queryBuffer.append(" and ( ");
					}
					
					if("ne".equalsIgnoreCase(filterComparison))
					{
						queryBuffer.append("("+filterByProperty+" <> :"+(String) TaskServiceBeanImpl.TASK_NAME_TO_DB_COL_ALIAS_MAP.get(filterByProperty)+"_"+i);
						queryBuffer.append(" OR "+filterByProperty+ " IS NULL)");
					}
					else
					{
						queryBuffer.append(filterByProperty+" = :"+(String) TaskServiceBeanImpl.TASK_NAME_TO_DB_COL_ALIAS_MAP.get(filterByProperty)+"_"+i);
					}
					
					if(i!=length-1)
					{
						if("ne".equalsIgnoreCase(filterComparison))
						{
							queryBuffer.append(" and ");
						}
						else
						{
						queryBuffer.append(" or ");
						}
					}
					if(i==length-1)
					{
						queryBuffer.append(" ) ");						
					}
				}
				continue;
			}
			else if("date".equals(filterType))
			{
				String  filterComparison = (String) innerMap.get("comparison");
				String filterValue=null;
								
				if("eq".equalsIgnoreCase(filterComparison))
				  {
					filterValueArr = (String[]) (String[]) innerMap.get("value");	
				  }
				else
				{
					filterValue = (String) innerMap.get("value");
				}
				String operator = " = ";
				if("lt".equalsIgnoreCase(filterComparison))
					operator = " < ";
				else if("gt".equalsIgnoreCase(filterComparison))
					operator = " > ";
				if("eq".equalsIgnoreCase(filterComparison))
				{
					if(filterValueArr == null) {
						continue;
					}				
					String startTime = escapeLiteral(filterValueArr[0]);
					String endTime = escapeLiteral(filterValueArr[1]);
					queryBuffer.append(" and (").append(filterByProperty).append(" >= ").append("to_timestamp('").append(startTime).append("',:dateFormat)");
					queryBuffer.append(" and ").append(filterByProperty).append(" <= ").append("to_timestamp('").append(endTime).append("',:dateFormat)");
					queryBuffer.append(")");
				}
				else
				{				
			    queryBuffer.append(" and ").append(filterByProperty).append(operator).append("to_timestamp('").append(escapeLiteral(filterValue)).append("',:dateFormat)");
				}
				continue;
			}
			
			LOGGER.debug("filterByProperty :" +filterByProperty);
			if(filterByProperty.equals("assignedTo.name")){
				queryBuffer.append(" and (("+ "lower("+filterByProperty+") like lower(:"+filterByProperty+")) or (lower(assignedTo.userId) like lower(:"+filterByProperty+")))" );
			}else{
        	    queryBuffer.append(" and "+ "lower("+filterByProperty+") like lower(:"+filterByProperty+") " );
			}
		}//end of while
	}
	
	public static List getTaskStatusList(Session session, Long projectId){
		
		Query query = session.createQuery("select dval.id, dval.domainValue from com.tcs.stest.base.entity.DomainValues dval " +
							"join dval.category category where category.domainCategoryId=:category " +
							"and ((dval.project is null and dval.domainId =:taskOpenStatus) " +
							"or dval.project.id =:projectId) "+
							"and dval.deleteFlag <> :yesFlag ");
		query.setParameter("category", "TASK_STATUS");
		query.setParameter("projectId", projectId);
		query.setParameter("taskOpenStatus", "TASK_STATUS_OPEN");
		query.setParameter("yesFlag", "Y");
		query.setCacheable(true);
		return query.list();
		
	}
	//getting the task types of the activity's sdlcSubPhase if an activity, artifact group or artifact group mapping is provided,
	// else getting all possible taskTypes
	public static List getTaskTypesList(Session session, Long projectId, boolean fetchTestingTaskType,
			boolean fetchAllTypes,Long activityId,Long artifactGroupId,Long artifactGroup2ReqMapId,Long testSuiteId,
			Long setToCaseMapId,Long taskTypeId){
		StringBuffer queryString = new StringBuffer();
		queryString.append("select taskType.id, taskType.domainValue,taskType.defaultFlag, taskType.colorCode, taskType.domainId, taskType.stateType ");
		if(testSuiteId==null && setToCaseMapId==null){
			if(artifactGroup2ReqMapId!=null){
				queryString.append("from com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap ag2req join ag2req.artifactGroup ag join ag.activity  ");
			}
			else if(artifactGroupId!=null){
				queryString.append("from com.tcs.stest.alm.entity.rplan.ArtifactGroup ag join ag.activity ");
			}
			else if(activityId!=null){
				queryString.append("from com.tcs.stest.alm.entity.rplan.Activity ");
			} 
			else
			{
			queryString.append("from com.tcs.stest.base.entity.DomainValues taskType join taskType.category category ");
			}
			if(activityId!=null || artifactGroupId!=null || artifactGroup2ReqMapId!=null)
			{
				queryString.append("activity join activity.sdlcSubPhase sdlcSubPhase join sdlcSubPhase.taskType taskType  ");
			}
			if(artifactGroup2ReqMapId!=null){
				queryString.append("where ag2req.id = :artifactGroup2ReqMapId  ");				
			}
			else if(artifactGroupId!=null){
				queryString.append("where ag.id = :artifactGroupId ");				
			}
			else if(activityId!=null){
				queryString.append("where activity.id = :activityId ");				
			}
			else
			{
				if(!fetchTestingTaskType && !fetchAllTypes)
					queryString.append("where category.domainCategoryId=:category and (taskType.domainId <> :testingTask or taskType.domainId is null)");
				else
				
				queryString.append("where category.domainCategoryId=:category ");
			}
	
		queryString.append("and (taskType.deleteFlag <> :yesFlag or taskType.deleteFlag is null or taskType.id =:taskTypeId )  and (taskType.project.id =:projectId or taskType.project.id is null )  ");
		}
		else
		{
			queryString.append("from com.tcs.stest.base.entity.DomainValues taskType where taskType.domainId = :testingTask ");
		}
		Query query = session.createQuery(queryString.toString());
		if(testSuiteId==null && setToCaseMapId==null){
			if(artifactGroup2ReqMapId!=null){
				query.setParameter("artifactGroup2ReqMapId", artifactGroup2ReqMapId);
			}
			else if(artifactGroupId!=null){
				query.setParameter("artifactGroupId", artifactGroupId);
			}
			else if(activityId!=null){
				query.setParameter("activityId", activityId);
			}
			else
			{
				query.setParameter("category", "TASK_TYPE");
				if(!fetchTestingTaskType && !fetchAllTypes)
					query.setParameter("testingTask","TESTING_TASK");
			}
			query.setParameter("yesFlag", "Y");
			query.setParameter("taskTypeId", taskTypeId);
			query.setParameter("projectId", projectId);
		}
		else
		{
			query.setParameter("testingTask","TESTING_TASK");
		}
		query.setCacheable(true);
		LOGGER.debug("TASK TYPES QUERY : " + query.getQueryString());
		return query.list();
	}
}
