package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.tcase.DatasetParameter;
import com.tcs.stest.alm.entity.tcase.DatasetParameterFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.alm.vo.tcase.DatasetParamVO;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import flexjson.JSONSerializer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * ALM integration handlers for test constants and defects.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean 
{
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());
	
	/**
	 *@Purpose - Add Raft Test Constants Data 
	 */
    @Override
    protected ALMStatusVO handleAddRaftTestConstants(Session session, Long connectionId, String workspaceName, Map paramMap, Boolean isGlobalParam) throws Exception
    {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddRaftTestConstants");
		
		try
		{	
		    String userId;
			Long projectId, userPk;
			Iterator existingParamListItr, newParamItr;
			Iterator newParamListItr = null;
			DatasetParamVO paramVO = null;
			DatasetParamVO existingParamVO = null;
			DatasetParamVO newlyAddedParamVO = null;
			
			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, workspaceName);
	    	userId = queryVO.getUserId();
	    	projectId = queryVO.getProjectId();
	    	userPk = queryVO.getUserPK();
	    	AppUserVO appUserVO = new AppUserVO();
	    	appUserVO.setId(userPk);
	    	appUserVO.setProjectId(projectId.toString());
			List paramList = new ArrayList();
			
        	List existingParamList = new ArrayList();
        	
        	if (isGlobalParam)
        	{
        		existingParamList = DatasetParameterFactory.getActiveGlobalDataByProjectId(session, null);            	
        	}else
        	{
        		existingParamList = DatasetParameterFactory.getActiveGlobalDataByProjectId(session, projectId);
        	}
        	
        	existingParamListItr = null;
        	newParamItr = paramMap.entrySet().iterator();
			
			while(newParamItr.hasNext())
			{
				Map.Entry newParamMap = (Map.Entry) newParamItr.next();
				String name = (String) newParamMap.getKey();
				
				// check if the name is duplicate or not in comparison to those existing in the database.
				existingParamListItr = existingParamList.iterator();
	    		while(existingParamListItr.hasNext())	    		  
	    		{    
	    			LOGGER.debug("existingParamListItr");
	    			Object[] array = (Object[])(Object[])existingParamListItr.next();
	    			LOGGER.debug("existingParamListItr:existingParamVO.getName():"+array[1].toString());

	    			if(array[1].toString().equalsIgnoreCase(name.trim()))
	    			{
	        			throw new IllegalArgumentException("Parameter name("+ name.trim() + ") should be unique.");
	    			}
	    		}
	    		
				String value = (String) newParamMap.getValue();
				LOGGER.debug("Key = " + name + ", Value = " + value);
				
				paramVO = new DatasetParamVO();
				paramVO.setId(new Long(-1));
				paramVO.setName(name.trim());
				paramVO.setValue( (value != null) ? value : "");
				paramVO.setActiveFlag("Y");
				paramList.add(paramVO);
				
				LOGGER.debug("paramList size:"+paramList.size());
				LOGGER.debug("paramList inside:"+new JSONSerializer().deepSerialize(paramList));

			}
			
			LOGGER.debug("paramList outside:"+new JSONSerializer().deepSerialize(paramList));
			ALMStatusVO statusVO = new ALMStatusVO();
			if(isGlobalParam)
		    {
			    statusVO = new TestCaseServiceBeanImpl().handleSaveRaftGlobalData(session, appUserVO, paramList, false, "Global");
		    }else
		    {
				statusVO = new TestCaseServiceBeanImpl().handleSaveRaftGlobalData(session, appUserVO, paramList, false, null);
		    }
			
			LOGGER.debug("statusVO:"+statusVO.getMessage());
			
        	return statusVO;
		}
		catch (Exception e)
		{
	    	LOGGER.printStackTrace(e);
			throw e;
		}
    	finally
    	{
    		StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddRaftTestConstants");
    	}
    }

	 /**
	 * @Purpose - Update Raft Test Constants Data
	 **/
    @Override
    protected ALMStatusVO handleUpdateRaftTestConstants(Session session, Long connectionId, String workspaceName, String oldparamName, String newParamName, String value, String activeFlag, Boolean isGlobalParam) throws Exception
    {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateRaftTestConstants");
		try
		{
		    String userId;
			Long projectId, userPk;
			
			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, workspaceName);
	    	userId = queryVO.getUserId();
	    	projectId = queryVO.getProjectId();
	    	userPk = queryVO.getUserPK();
	    	boolean isProjectAdmin = queryVO.isIsProjectAdmin();
	    	boolean isAdmin = queryVO.isIsAdmin();
	    	
	    	AppUserVO appUserVO = new AppUserVO();
	    	appUserVO.setId(userPk);
	    	appUserVO.setProjectId(projectId.toString());
	    	
	    	List paramList = new ArrayList();
	    	List existingParamList = DatasetParameterFactory.getActiveGlobalDataByProjectId(session, projectId);
	    	Iterator existingParamListItr = existingParamList.iterator();
	    	Iterator newParamListItr = null;
			DatasetParamVO paramVO = null;
			DatasetParameter datasetParameter = null;
			if(!isGlobalParam)
			{
				datasetParameter = DatasetParameterFactory.findParamByProjectIdAndParamNameIncludingGlobalParam(session, projectId, oldparamName);
			}else
			{
				datasetParameter = DatasetParameterFactory.findParamByProjectIdAndParamNameIncludingGlobalParam(session, null, oldparamName);
			}
			
			if( datasetParameter == null )
			{
				throw new IllegalArgumentException("Parameter name("+oldparamName+") does not exist.");
			}
			
			LOGGER.debug("datasetParameter:"+datasetParameter);
			LOGGER.debug("datasetParameter:"+datasetParameter.getId());
			
			paramVO = new DatasetParamVO();
	    	while(existingParamListItr.hasNext())	    		  
	    	{    
	    		LOGGER.debug("existingParamListItr");
	    		Object[] array = (Object[])(Object[])existingParamListItr.next();
	    		LOGGER.debug("existingParamListItr:existingParamVO.getName():"+array[1].toString());
	    			
	    		if(array[1].toString().equalsIgnoreCase(newParamName.trim()) && newParamName.trim().compareTo(oldparamName.trim()) != 0)
	    		{
	    			//duplicate entry tried.
	        		throw new IllegalArgumentException("Parameter name("+newParamName.trim()+") should be unique.");
	    		}
	    	}
			LOGGER.debug("Key = " + newParamName + ", Value = " + value);
			paramVO.setId(datasetParameter.getId());
			paramVO.setName(newParamName);
			paramVO.setValue( (value != null) ? value : "");
			
			if(activeFlag != null)
        	{
				if( ( !activeFlag.equals("Y") ) && ( !activeFlag.equals("N") ) )
				{
					throw new IllegalArgumentException("The value of active flag should be either \"Y\" or \"N\".");
				}
				if( ( !activeFlag.equals("") ) )
				{
					paramVO.setActiveFlag(activeFlag);
				}
        	}else
        	{
        		paramVO.setActiveFlag(datasetParameter.getActiveFlag());
        	}
			
			if(((!isProjectAdmin) && (!isAdmin)) && ("Y".equals(datasetParameter.getDomainFlag())))
			{
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_UPDATE_GLOBAL_TEST_CONSTANTS));
			}
			
			paramList.add(paramVO);
			
			LOGGER.debug("paramList size:"+paramList.size());
			LOGGER.debug("paramList outside:"+new JSONSerializer().deepSerialize(paramList));
			ALMStatusVO statusVO = new TestCaseServiceBeanImpl().handleSaveRaftGlobalData(session, appUserVO, paramList, false, null);

	    	LOGGER.debug("statusVO:"+statusVO.getMessage());
	    	return statusVO;
		}
		catch (Exception e)
		{
	    	LOGGER.printStackTrace(e);
			throw e;
		}
    	finally
    	{
    		StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateRaftTestConstants");
    	}
    }

    /**
	 * @Purpose - Get all Raft Test Constants for Project
	 **/
    @Override
    protected Map handleGetAllRaftTestConstants(Session session, Long connectionId, String workspaceName) throws Exception
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAllRaftTestConstants");
		try
		{
		    String userId;
			Long projectId, userPk;
			Iterator paramListItr;
			Object[] paramObj;
			
			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, workspaceName);
	    	userId = queryVO.getUserId();
	    	projectId = queryVO.getProjectId();
	    	userPk = queryVO.getUserPK();
			
	    	//Getting all parameters associated with project.
	    	List paramList = DatasetParameterFactory.getActiveGlobalDataByProjectId(session, projectId);
	    	Map<String, String> paramMap = new HashMap<String, String>();
	    	if( (paramList != null) && (!paramList.isEmpty()) )
	    	{
				for (paramListItr = paramList.iterator(); paramListItr.hasNext();)
				{
					paramObj=(Object[])(Object[])paramListItr.next();
					LOGGER.debug("paramObj name:"+paramObj[1].toString());
					LOGGER.debug("paramObj value:"+paramObj[2].toString());
					paramMap.put(paramObj[1].toString(), paramObj[2].toString());
					LOGGER.debug("paramMap.size:"+paramMap.size());
				}
	    	}
		    
		    LOGGER.debug("paramMap.size final:"+paramMap.size());
	    	return paramMap;
		}
		catch (Exception e)
		{
	    	LOGGER.printStackTrace(e);
			throw e;
		}
    	finally
    	{
    		StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAllRaftTestConstants");
    	}
	}

    @Override
	protected DefectListVO handleGetAllDefects(Session session, TenantVO tenantVO, Long connectionId, String workspaceName, Integer startIndex, Integer pageSize, String defectsModifiedAfterDate, String teamName) throws Exception
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAllDefects");
		
		try
		{
			List tempDefectStatusList = new ArrayList();
			DefectListVO defectListVO = null;
			DefectServiceBeanImpl defectServiceBeanImpl = null;
			ALMQueryVO almQueryVO;
			almQueryVO = validateConnectionAndProjectAndTeam(session, connectionId, workspaceName, teamName);
			
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			
	    	String userId = almQueryVO.getUserId();
	    	Long projectId = almQueryVO.getProjectId();
	    	Long userPk = almQueryVO.getUserPK();
	    	String roleIdCSV = almQueryVO.getRoleIdCsv();
	    	String groupIdCSV = almQueryVO.getGroupIdCsv();
	    	Long teamId = almQueryVO.getTeamId();
	    	boolean isTeamWorkspace = almQueryVO.getIsTeamWorkspace();
	    	boolean isBacklogModuleAvailable = almQueryVO.getIsBacklogModuleAvailable();
	    	
			LOGGER.debug("@@userPk: "+userPk);			
			LOGGER.debug("@@roleIdCSV: "+roleIdCSV);
			LOGGER.debug("@@groupIdCSV: "+groupIdCSV);
			LOGGER.debug("@@userSettings.getDateFormat(): "+userSettings.getDateFormat());
			LOGGER.debug("@@defectsModifiedAfterDate: "+defectsModifiedAfterDate);
			LOGGER.debug("@@userid: "+userId);
			LOGGER.debug("@@projectId: "+projectId);
			
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
			boolean isUserMappedToParentTeam = (getIsUserMappedTeamObj != null) ? true : false;
									
			if(!isTeamWorkspace)
			{
				if(!isUserMappedToParentTeam)
				{
					throw new Exception("User " + userId + " does not mapped to the team " + teamName);
				}
			}
			
			Map globalPermissions = findGlobalPermissionsModules(session, almQueryVO, "'Defect'");
		    boolean isDefectAdmin = false, untaggedDefectsFlag = false;
			if(globalPermissions != null)
			{
				Map defectPermMap = (Map) globalPermissions.get("Defect");
				isDefectAdmin = checkPermission("admin", defectPermMap);
				untaggedDefectsFlag = checkPermission("manageDefects", defectPermMap);
			}
			
			DefectQueryVO defectQueryVO = new DefectQueryVO();
			defectQueryVO.setProjectId(projectId);
			defectQueryVO.setUserPK(userPk);
			defectQueryVO.setRoleIdCsv(roleIdCSV);
			defectQueryVO.setGroupIdCsv(groupIdCSV);			
			defectQueryVO.setAllDefectsFlag(true);
			defectQueryVO.setStartIndex(startIndex);
			defectQueryVO.setPageSize(pageSize);
			defectQueryVO.setTeamId(teamId);
			defectQueryVO.setIsTeamWorkspace(isTeamWorkspace);
			defectQueryVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
			defectQueryVO.setDefectAdmin(isDefectAdmin);
			defectQueryVO.setUntaggedDefectsFlag(untaggedDefectsFlag);
			
			//set the defect last modified date in query vo
			if(defectsModifiedAfterDate != null && !defectsModifiedAfterDate.trim().equals(""))
        	{
				SimpleDateFormat sdf = new SimpleDateFormat(userSettings.getDateFormat() + " HH:mm");
				DateFormat dateFormatNeeded = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		         sdf.setLenient(false);  //Make the parsing not lenient, so it will throw exception if invalid
		         Date date = null;
		         try {
					date = sdf.parse(defectsModifiedAfterDate);
				} catch (ParseException e) {
					LOGGER.printStackTrace(e);
				}
				LOGGER.debug("defectsModifiedAfterDate :"+dateFormatNeeded.format(date));
				defectsModifiedAfterDate = dateFormatNeeded.format(date) + ":00.000";
				
				LOGGER.debug("defectsModifiedAfterDate appended:"+defectsModifiedAfterDate);
				
				defectsModifiedAfterDate=DateTimeUtilities.formatSQLTimestampForGivenTimeOnServer(userSettings, defectsModifiedAfterDate);
				defectQueryVO.setFilterByModifiedDate(defectsModifiedAfterDate);
				LOGGER.debug("defectsModifiedAfterDate get date:"+defectQueryVO.getFilterByModifiedDate());
        	}
			
			LOGGER.debug(":@roleIdCsv : "+almQueryVO.getRoleIdCsv() + " :@groupIdCsv "+almQueryVO.getGroupIdCsv()+" :@isDefectAdmin : "+defectQueryVO.isDefectAdmin());
			LOGGER.debug(":@untaggedDefectsFlag : "+defectQueryVO.getUntaggedDefectsFlag());
			
			defectServiceBeanImpl = new DefectServiceBeanImpl();
			defectListVO = defectServiceBeanImpl.handleGetDefectList(session, tenantVO, defectQueryVO);
			return defectListVO;
		}
		catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			throw e;
		}
    	finally
    	{
    		StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAllDefects");
    	}
	}

}
