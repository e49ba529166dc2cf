package com.tcs.stest.alm.service;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ReleaseHierarchy;
import com.tcs.stest.alm.entity.ReleaseHierarchyFactory;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.task.NotificationFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.InboxAlertMasterDataVO;
import com.tcs.stest.alm.vo.NotificationVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Task service implementation. Among its features are the notification ones:
 * fetching a user's notifications with their related users and project data,
 * deleting notifications by id, and loading the master data used by the inbox
 * alert screen. It also builds the column mapping used to filter notifications
 * by release hierarchy.
 */
public class TaskServiceBeanImpl extends com.tcs.stest.alm.service.TaskServiceBean 
	implements SessionBean 
{
	/**
	 * A logger to log statements
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger( TaskServiceBeanImpl.class.getName( ) );

	/**
	 * Hashmap which stores the Filter name and corresponding DB Column for Inbox Alerts
	 */	
	public static final Map INBOX_FILTER_DB_COL_MAPPING = new HashMap();

	/*
	 * (non-Javadoc)
	 * @see com.tcs.stest.alm.service.TaskServiceBean#handleFetchNotification(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, com.tcs.stest.alm.vo.GridVO)
	 */
	@Override
	protected HashMap handleFetchNotification(Session session, TenantVO tenantVO,GridVO gridVO) throws Exception
	{
		HashMap countAndValues=new HashMap();
		try
			{
				UserSettings userSettings = tenantVO.getUserDateTimeSettings();
				SimpleDateFormat dateTimeFormat=new SimpleDateFormat(ALMApplicationProperties.DATE_TIME_FORMAT);
				Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, gridVO.getUserId());
				//populate the INBOX_FILTER_DB_COL_MAPPING
				transformQueryForNotification(session,gridVO.getProjectId());
				Long count = NotificationFactory.getAllNotificationsCountOfUser(session,userPK,gridVO);
				LOGGER.debug(count + " count");
				countAndValues.put("totalRows",count);
								
				List notifications = NotificationFactory.getAllNotificationOfUser(session,userPK,gridVO);
				List notificationsVOs = new ArrayList();
				List rowList = new ArrayList();
				if (notifications != null && !notifications.isEmpty()) 
				{
					LOGGER.debug(notifications.size() + " notifications");
					Iterator itr = notifications.iterator();
					Object[] obj = null;
					String text = null;
					String deleteFlag = null;
					Long id = null;
					String sentOnString=null;
				    String subject=null;
				    Long sentByPk=null;
				    Long entityId = null;

					while (itr.hasNext()) 
					{
						obj = (Object[]) itr.next();
						text = (String) obj[0];
						Timestamp sentOn=(Timestamp)obj[1];
						deleteFlag = (String) obj[2];
						id = (Long) obj[3];
						subject= (String) obj[4];
						AppUser appuser = (AppUser) obj[5];
						DomainValues domainValue =(DomainValues) obj[6];
						AppUser appuser_sentTo = (AppUser) obj[7];
						entityId = (Long) obj[8];
						
						sentOnString= DateTimeUtilities.formatDateTimeForUser(userSettings, sentOn);
						NotificationVO notificationVO = new NotificationVO();
						AppUserVO appuserVO = new AppUserVO();
						notificationVO.setText(text);
						notificationVO.setDeleteFlag(deleteFlag);
						notificationVO.setSentOn(sentOnString);
						notificationVO.setId(id);
						notificationVO.setSubject(subject);
						notificationVO.setEntityId(entityId);
						
						
						LOGGER.debug(notificationVO.getSentBy()+" notificationVO.getSentBy()");
						
						
						if( appuser.getName() != null && !"".equals(appuser.getName()) && appuser.getUserId() != null && !"".equals(appuser.getUserId())){
							if(appuser.getUserId().equals("0")){
								String sentBy=appuser.getName();
								appuserVO.setSentByUserName(sentBy);
							}else{
								 String sentBy = com.tcs.stest.alm.util.StestUtilities.stringConcat(appuser.getName(),"(",appuser.getUserId(),")");
								appuserVO.setSentByUserName(sentBy);
							}
							
							appuserVO.setId(appuser.getId());
							
						}
						if( appuser_sentTo.getName() != null && !"".equals(appuser_sentTo.getName()) && appuser_sentTo.getUserId() != null && !"".equals(appuser_sentTo.getUserId())){
							if(appuser_sentTo.getUserId().equals("0")){
								String sentTo=appuser_sentTo.getName();
								appuserVO.setSentToUserName(sentTo);
							}else{
								String sentTo = com.tcs.stest.alm.util.StestUtilities.stringConcat(appuser_sentTo.getName(),"(",appuser_sentTo.getUserId(),")");
								appuserVO.setSentToUserName(sentTo);
							}
							
						}
						notificationVO.setSentBy(appuserVO);
						notificationVO.setType(domainValue.getDomainId());
						notificationsVOs.add(notificationVO);
					}
				}
				countAndValues.put("notificationsVOs", notificationsVOs);
				Collection usersListForProject=AppUser2ProjectMapFactory.getUsersInProjectForDiscussions(session, gridVO.getProjectId());
				countAndValues.put("ProjectUsersList", usersListForProject);
				
			}
		catch (Throwable th)
			{
				LOGGER.debug( "Error in TaskServiceBeanImpl->handleFetchNotification "+ th);
				LOGGER.printStackTrace( th);
				throw new StestSystemException( th);
			}
		return countAndValues;
	}
	
	/**
	 * populate the INBOX_FILTER_DB_COL_MAPPING
	 * @param session
	 * @param projectId
	 */
	private void transformQueryForNotification(Session session,Long projectId)
	{
		if(projectId != null)
		{
			Integer maxSeq=ReleaseHierarchyFactory.getLastLevelSequenceInReleaseHierarchy(session,projectId);
			List releaseHierarchy=ReleaseHierarchyFactory.getReleaseHierarchyForProject(session, projectId);
			if(!releaseHierarchy.isEmpty())
			{
				Iterator it= releaseHierarchy.iterator();
				while(it.hasNext())
				{
					ReleaseHierarchy object=(ReleaseHierarchy)it.next();
					if(maxSeq.intValue()== object.getSequence())
					{
						INBOX_FILTER_DB_COL_MAPPING.put("releaseHierarchyList_"+object.getName(),"r.id");
					}
					else
					{
						INBOX_FILTER_DB_COL_MAPPING.put("releaseHierarchyList_"+object.getName(),"r.parentRelease.id");
					}
				}
			}
		}

	}
	

	/*
	 * (non-Javadoc)
	 * @see com.tcs.stest.alm.service.TaskServiceBean#handleDeleteNotifications(org.hibernate.Session, java.lang.String)
	 */
	@Override
	protected Boolean handleDeleteNotifications( Session session,String notificationIDs) throws Exception 
	{
			Boolean deleteFlagUpdated = false;
			try
				{
					LOGGER.debug( "DeleteNotifications in service "+ notificationIDs);
					deleteFlagUpdated =  NotificationFactory.deleteNotificationById(session, notificationIDs);
				}
			catch (Throwable th)
				{
					LOGGER.debug( "Error in TaskServiceBeanImpl->handleDeleteNotifications "+ th);
					LOGGER.printStackTrace( th);
					throw new StestSystemException( th);
				}
		return deleteFlagUpdated;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.tcs.stest.alm.service.TaskServiceBean#handleGetMasterDataForNotification(org.hibernate.Session, java.lang.Long)
	 */
	@Override
	protected InboxAlertMasterDataVO handleGetMasterDataForNotification(Session session, Long projectId) throws Exception 
	{
		InboxAlertMasterDataVO inboxAlertMasterDataVO = new InboxAlertMasterDataVO( );
		try
			{
				
				ServiceLocator.instance( ).getProjectService( );
				List relHierarchyList = ReleaseHierarchyFactory.getReleaseHierarchyForProject(session,projectId);
				ArrayList releaseHierarchyList = new ArrayList(); 
				if(relHierarchyList != null && !relHierarchyList.isEmpty()){
					Iterator relHirerachyItr = relHierarchyList.iterator();					
					while(relHirerachyItr.hasNext()){
						Map releaseHierarchyLevelMap = new HashMap();
						ReleaseHierarchy releaseHierarchy = (ReleaseHierarchy)relHirerachyItr.next(); 
						releaseHierarchyLevelMap.put("name",releaseHierarchy.getName());
						List releaseHierarchyFilter = ReleaseFactory.getReleasesLevelList(session, releaseHierarchy.getId().longValue());						
						releaseHierarchyLevelMap.put("filters",releaseHierarchyFilter);
						releaseHierarchyList.add(releaseHierarchyLevelMap);
					}
				}
				
				inboxAlertMasterDataVO.setReleaseHierarchyList(releaseHierarchyList);
				
				List activityList = ( List) ActivityFactory.loadAllActivityByProject(session,projectId);
				List setList = ( List) TestSetFactory.loadAllTestSetsByProjectId(session,projectId);
				List userList = ( List) AppUser2ProjectMapFactory.findNotificationUserByProjectId(session, projectId);
				List notificationTypeList= ( List) DomainValuesFactory.getNotificationType(session, projectId);
				inboxAlertMasterDataVO.setActivityList(activityList);
				inboxAlertMasterDataVO.setTestSetList(setList);
				inboxAlertMasterDataVO.setUserList(userList);
				inboxAlertMasterDataVO.setNotificationTypeList(notificationTypeList);
				
			}
		catch (Throwable th)
			{
				LOGGER.debug( "Error in TaskServiceBeanImpl->InboxAlertMasterDataVO "+
						                            th);
				LOGGER.printStackTrace( th);
				throw new StestSystemException( th);
			}
		return inboxAlertMasterDataVO;
	}
}
