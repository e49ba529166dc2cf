package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.DependencyFactory;
import com.tcs.stest.alm.entity.backlog.DependencyToLinkedBacklog;
import com.tcs.stest.alm.entity.backlog.DependencyToLinkedBacklogFactory;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.DependencyToLinkedBacklogVO;
import com.tcs.stest.alm.vo.defect.DefectCommentsHistoryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CommentsHistory;
import com.tcs.stest.base.entity.CommentsHistoryFactory;
import com.tcs.stest.base.entity.CommentsHistoryImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session bean implementation of the backlog service.
 */
public class BacklogServiceBeanImpl
	extends com.tcs.stest.alm.service.BacklogServiceBean
	implements javax.ejb.SessionBean
{

	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());


	/**
	 * Removes the links between a backlog and a dependency.
	 */
	@Override
	protected ALMStatusVO handleUnlinkBacklogFromDependency(Session session
			, DependencyToLinkedBacklogVO dependencyToLinkedBacklogVO, TenantVO tenantVO )
			throws com.tcs.stest.base.util.StestException {

		StestLogger.startMethodInstrument(getClass().getName(), "handleUnLinkBacklogToDependency");
	
		ALMStatusVO statusVO  = null;

		try {
			LOGGER.debug("Inside ServicebeanImpl handleunLinkBacklogToDependency  ");
			Long statusId = null;
			ALMQueryVO almQueryVO = new ALMQueryVO();
			almQueryVO.setProjectId(dependencyToLinkedBacklogVO.getProjectId());
			almQueryVO.setUserPK(dependencyToLinkedBacklogVO.getUserPK());
			almQueryVO.setRoleIdCsv(dependencyToLinkedBacklogVO.getRoleIdCsv());
			almQueryVO.setGroupIdCsv(dependencyToLinkedBacklogVO.getGroupIdCsv());
			String blogEntityType = "ENTITY_TYPE_BACKLOG";		
			RbacFolderTreeHandler.authorizeUpdateAction(session
																		, tenantVO, blogEntityType, null, null, almQueryVO );
			
			dependencyToLinkedBacklogVO.getBacklogId();
			LOGGER.debug("dependencyToLinkedBacklogVO.getBacklogId() : " + dependencyToLinkedBacklogVO.getBacklogId() );
			dependencyToLinkedBacklogVO.getDependencyId();
			LOGGER.debug("dependencyToLinkedBacklogVO.getDependencyId() : " + dependencyToLinkedBacklogVO.getDependencyId() );
			Backlog backlog = BacklogFactory.findByPrimaryKey(session, dependencyToLinkedBacklogVO.getBacklogId());	
			LOGGER.debug("backlog : " +backlog);
			LOGGER.debug("Deleting linked backlog");
			statusVO = new ALMStatusVO();
			DependencyToLinkedBacklog dependencyToLinkedBacklog  = null;
			Long dependencyToLinkedBacklogId = null;
			//Do unlinking from dependency2LinkedBacklog table
			if(backlog.getBacklogType().getName().equalsIgnoreCase("Story"))
			{
				
				if(backlog.getParentBacklog() != null)
				{
					LOGGER.debug(" backlog.getParentBacklog()" +backlog.getParentBacklog());
					Long parentBacklogId = null;
					parentBacklogId  = backlog.getParentBacklog().getId();
					LOGGER.debug("backlog.getParentBacklog().getBacklogId()" +backlog.getParentBacklog().getBacklogId());
					List parentBlogPK = BacklogFactory.fetchParentBacklogPKs(session,dependencyToLinkedBacklogVO.getDependencyId(), parentBacklogId);
					LOGGER.debug("parentBlogPKList in servicebean: "+parentBlogPK);					
					if(parentBlogPK.size() != 0)
					{
						LOGGER.debug("inside parentBlogPK != null" );
						throw new StestException("alm.backlog.errors.ChooseBacklogHavingNoParentBacklog");	
					}
					else if(parentBlogPK.size() == 0)
					{		
						List dependencyToLinkedStoryList = DependencyFactory.unlinkFromDependencyToLinkedBacklog(session, dependencyToLinkedBacklogVO.getBacklogId(),dependencyToLinkedBacklogVO.getDependencyId());
						Iterator dependency2AlllinkedbacklogListIter = dependencyToLinkedStoryList.iterator();
					    while (dependency2AlllinkedbacklogListIter.hasNext()) {
					    	Object[] row = (Object[]) dependency2AlllinkedbacklogListIter.next();
						    dependencyToLinkedBacklogId = row[0] != null ? new Long(row[0].toString()) : null;
						    dependencyToLinkedBacklog = DependencyToLinkedBacklogFactory.findByPrimaryKey( session,dependencyToLinkedBacklogId);
					    }	
					    session.delete(dependencyToLinkedBacklog);
					}
				}
				else
				{
					List dependencyToLinkedStoryList = DependencyFactory.unlinkFromDependencyToLinkedBacklog(session, dependencyToLinkedBacklogVO.getBacklogId(),dependencyToLinkedBacklogVO.getDependencyId());	
					Iterator dependency2AlllinkedbacklogListIter = dependencyToLinkedStoryList.iterator();
				    while (dependency2AlllinkedbacklogListIter.hasNext()) {
				    	Object[] row = (Object[]) dependency2AlllinkedbacklogListIter.next();
					    dependencyToLinkedBacklogId = row[0] != null ? new Long(row[0].toString()) : null;
					    dependencyToLinkedBacklog = DependencyToLinkedBacklogFactory.findByPrimaryKey( session,dependencyToLinkedBacklogId);
					    session.delete(dependencyToLinkedBacklog);
				    }						
				}
			
			}
			else
			{
				List dependencyToLinkedFeatureList = DependencyFactory.unlinkFromDependencyToLinkedBacklog(session, dependencyToLinkedBacklogVO.getBacklogId(),dependencyToLinkedBacklogVO.getDependencyId());
				Iterator dependency2AlllinkedbacklogListIter = dependencyToLinkedFeatureList.iterator();
			    while (dependency2AlllinkedbacklogListIter.hasNext()) {
			    	Object[] row = (Object[]) dependency2AlllinkedbacklogListIter.next();
				    dependencyToLinkedBacklogId = row[0] != null ? new Long(row[0].toString()) : null;
				    dependencyToLinkedBacklog = DependencyToLinkedBacklogFactory.findByPrimaryKey( session,dependencyToLinkedBacklogId);
				    session.delete(dependencyToLinkedBacklog);
			    }	
			}

			statusVO.setSuccessful(true);

		} catch (AuthorizationFailedException ex) {
			String msg = null;

			String errormsg = "alm.backlog.errors.backlogUnlinkFromDependencyNotAuthorized";
			msg    = BaseUtilities.getJSONMsgWithLabelParams(errormsg);

			throw new AuthorizationFailedException(msg, ex);
		}catch (StestException se) {
			LOGGER.debug(" Error in BacklogServiceBeanImpl->handleunLinkBacklogToDependency");
			throw se;
		} catch (Throwable th) {
			LOGGER.debug(" Throwable in BacklogServiceBeanImpl->handleunLinkBacklogToDependency");
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(), "handleunLinkBacklogToDependency");
		}
		return statusVO;

	}	

	@Override
	protected Collection handleLoadCommentsHistory(Session session, BacklogQueryVO blogQueryVO, TenantVO tenantVO) {
		
		StestLogger.startMethodInstrument(getClass().getName(), "handleLoadCommentsHistory");
		
		Collection commentsHistoryDetails = new ArrayList();
		try {
			blogQueryVO.getUserPK();
			Long backlogPk = blogQueryVO.getBlogPk();
		
			LOGGER.debug("CommentsHistory for backlogPk : "+backlogPk);
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			
			
			AppUser appUser = null;
			DefectCommentsHistoryVO commentsHisVO =  null;
			DefectCommentsHistoryVO innerCommentsHisVO = null;
		
			
			Collection commentsHistoryList =  CommentsHistoryFactory.getCommentsHistoryByEntityId(session, backlogPk);
			
			String dummyString = "-1jUnkVal";
			
			Collection innerCommentsColl = new ArrayList();
			if(commentsHistoryList != null && !commentsHistoryList.isEmpty())
			{
				LOGGER.debug( "@@commentsHistoryList.size() : "+commentsHistoryList.size());
				CommentsHistory commentsHistory = null;
				
				
				for (Iterator commentsHisListIterator = commentsHistoryList
						.iterator(); commentsHisListIterator.hasNext();) {
					commentsHistory = (CommentsHistory) commentsHisListIterator.next();
					appUser = commentsHistory.getModifiedBy();
					if(commentsHistory.getPropertyKey().equalsIgnoreCase("Comments"))
					{
						LOGGER.debug("Loop Comments");
						LOGGER.debug(">>>Coll>>"+innerCommentsColl.size());
						innerCommentsHisVO = new DefectCommentsHistoryVO();
						appUser = commentsHistory.getModifiedBy();
						innerCommentsHisVO.setComments(commentsHistory.getNewValue());
						innerCommentsHisVO.setUserId(appUser.getName()+"("+appUser.getUserId()+")");
						innerCommentsHisVO.setTimeStr(DateTimeUtilities.formatDateTimeForUser(userSettings, commentsHistory.getModifiedOn()));
						LOGGER.debug("commented on: "+innerCommentsHisVO.getTimeStr());
						commentsHistoryDetails.add(innerCommentsHisVO);
					}

				}
			}

			


		}catch(Exception  e) {
			
			LOGGER.printStackTrace( e);

			throw new StestSystemException();

		} finally {
			StestLogger.endMethodInstrument(getClass().getName(), "handleLoadCommentsHistory");
		}
		
		return commentsHistoryDetails;
	}
	
	public void saveCommentsHistory(
			Session session,
			String propertyKey,
			String oldValue,
			String newValue,
			Timestamp modifiedOn,
			AppUser modifiedBy,
			Long entityId,
			DomainValues entityType
		) throws Exception{
		
		try{
			
			StestLogger.startMethodInstrument(getClass().getName(), "saveCommentsHistory");
			LOGGER.debug("saveCommentsHistory :"+propertyKey+"entityType.."+entityType);
			CommentsHistory commentsHistory = new CommentsHistoryImpl();
			commentsHistory.setPropertyKey(propertyKey);
			commentsHistory.setOldValue(oldValue);
			commentsHistory.setNewValue(newValue); 
			commentsHistory.setModifiedOn(modifiedOn);
			commentsHistory.setModifiedBy(modifiedBy);
			commentsHistory.setEntityId(entityId);
			commentsHistory.setEntityType(entityType);
			session.save(commentsHistory);
		}catch(Exception e){
			LOGGER.printStackTrace(e);
			throw e;
		}finally{
			StestLogger.endMethodInstrument(getClass().getName(), "saveCommentsHistory");
		}
	}

}
