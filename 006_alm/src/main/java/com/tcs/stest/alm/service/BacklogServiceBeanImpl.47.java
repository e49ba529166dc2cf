package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.Dependency;
import com.tcs.stest.alm.entity.backlog.DependencyFactory;
import com.tcs.stest.alm.entity.backlog.DependencyToLinkedBacklog;
import com.tcs.stest.alm.entity.backlog.DependencyToLinkedBacklogFactory;
import com.tcs.stest.alm.entity.backlog.DependencyToLinkedBacklogImpl;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.DependencyMasterDataVO;
import com.tcs.stest.alm.vo.backlog.DependencyQueryVO;
import com.tcs.stest.alm.vo.backlog.DependencyToLinkedBacklogVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean
{
	private final static StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());



    @Override
    protected DependencyMasterDataVO handleGetDependencyMasterData(Session hibernateSession, TenantVO tenantVO,  DependencyQueryVO dependencyQueryVO) throws StestException
    {
    	DependencyMasterDataVO dependencyMasterDataVO = new DependencyMasterDataVO();
    	Long id = null;
        try
        {
        	LOGGER.debug("inside handleGetDependencyMasterData ");
        	StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetDependencyMasterData");
        	UserSettings userSettings = tenantVO.getUserDateTimeSettings();

        	Long projectId = dependencyQueryVO.getProjectId();
        	CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();

        	Set<Long> teamIdSet = dependencyQueryVO.getTeamIdSet();
        	boolean isNew = dependencyQueryVO.isNew();

        	List allReleasesList = (ArrayList) ReleaseFactory.getActiveReleases(hibernateSession,null,projectId,false,false);
        	dependencyMasterDataVO.setAllReleasesList(allReleasesList);

        	List allSprintsList = (ArrayList) PhaseFactory.loadActivePhasesByProjectId( hibernateSession, projectId );
        	dependencyMasterDataVO.setAllSprintsList(allSprintsList);

        	Map teamToNonArchivedReleaseToSprintMap = new HashMap();
        	Map tempMap = null;
        	Map tempMap1 = null;
        	Map teamToNonArchivedReleaseToSprintMap1 = new HashMap();
        	Map teamToNonArchivedReleaseListMap = new HashMap();
        	tempMap = null;
        	tempMap1 = null;
        	Iterator itr = null;
        	List teamToReleaseList = null;
        	for (Long projectTeamId : teamIdSet)
        	{
        		tempMap = new HashMap();
        		tempMap1 = new HashMap();
        		teamToReleaseList =  (ArrayList) ReleaseFactory.getNonArchivedAndNonBaselinedReleasesByTeamId(hibernateSession,
        				projectTeamId, projectId);
        		itr = teamToReleaseList.iterator();
        		while(itr.hasNext())
        		{
        			Object[] row = (Object[]) itr.next();
        			// Each row is an Object array whose first column is the release id and second
        			// the release name; the id is parsed from its string form, so a non-numeric
        			// value throws and ends in StestSystemException.
        			Long relId = Long.parseLong(row[0].toString() );
        			String relName = row[1].toString();
        			List releaseToSprintList = (ArrayList) PhaseFactory.getActivePhasesByTeamIdAndReleaseId(hibernateSession,projectTeamId,relId);
        			LOGGER.debug("releaseToSprintList size :"+releaseToSprintList.size());
        			if(!tempMap.containsKey(relName))
        			{
        				LOGGER.debug("relName :"+relName);
        				tempMap.put(relId,releaseToSprintList);
        			}
        		}
        		Set keySet = tempMap.keySet();
        		Iterator keyitr = keySet.iterator();
        		List tempList = new ArrayList();
        		String releaseId = null;
        		while(keyitr.hasNext())
        		{
        			releaseId = keyitr.next().toString();
        			LOGGER.debug("key :"+releaseId);
        			tempList.add(releaseId);
        		}
        		// The map keyed by release id also carries a "keySet" entry listing those ids as
        		// strings, so each team's map holds Long keys mapped to sprint lists plus this one
        		// String key; readers of the map must skip "keySet" when walking release entries.
        		tempMap.put("keySet", tempList);
        		// The teamIdSet has no duplicates, so this guard keeps only the first map built
        		// for a team.
        		if(!teamToNonArchivedReleaseToSprintMap.containsKey(projectTeamId))
        			teamToNonArchivedReleaseToSprintMap.put(projectTeamId, tempMap);

        		if(!teamToNonArchivedReleaseListMap.containsKey(projectTeamId))
        			teamToNonArchivedReleaseListMap.put(projectTeamId, teamToReleaseList);
        	}


        	dependencyMasterDataVO.setTeamToNonArchivedReleaseMap(teamToNonArchivedReleaseListMap);
        	dependencyMasterDataVO.setTeamToNonArchivedReleaseToSprintMap(teamToNonArchivedReleaseToSprintMap);



        	EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();

        	entityCustomFieldVO.setProjectId(projectId);

        	entityCustomFieldVO.setEntityType("Dependency");

        	entityCustomFieldVO.setExcludeDependency(true);

        	LOGGER.debug("dependencyQueryVO.getCustomFieldsId"+dependencyQueryVO.getCustomFieldsId());

        	  if(dependencyQueryVO.getCustomFieldsId() != null)
        	  {
        		  LOGGER.debug("dependencyQueryVO.getUserPK()"+dependencyQueryVO.getUserPK());
        		  entityCustomFieldVO.setUserPk(dependencyQueryVO.getUserPK());

        		  LOGGER.debug("dependencyQueryVO.getCustomFieldsId"+dependencyQueryVO.getCustomFieldsId());
        		  entityCustomFieldVO.setCustomFieldId(dependencyQueryVO.getCustomFieldsId());
        	  }

        	entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(hibernateSession, entityCustomFieldVO ,userSettings);
        	dependencyMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);


        	// The folder name is the current time in milliseconds as a decimal string, for example
        	// "1700000000000"; two calls in the same millisecond get the same name.
        	String folderName = System.currentTimeMillis()+"";
        	dependencyMasterDataVO.setFolderName(folderName);


        	List userList = (ArrayList) AppUser2ProjectMapFactory.findUsersByProjectId(hibernateSession, projectId,BaseConstants.C_NO_FLAG);

        	// When the project has no users, setProjectUsersList is never called and the result
        	// keeps whatever default the value object has.
        	if(userList != null &&  ! userList.isEmpty())
        	{
        		LOGGER.debug("projectId "+projectId+" userLis "+userList.size());
        		// Each user becomes a pair: column 0 holds the first query column, and column 1
        		// holds the second column followed by the first in parentheses, for example row
        		// {"u1", "Ann"} gives {"u1", "Ann(u1)"}.
        		String[][] appUserArray = new String[userList.size()][2];
        		int i =0;
        		itr =  userList.iterator();
        		while(itr.hasNext())
        		{
        			Object[] row = (Object[]) itr.next();
        			appUserArray[i][0]=row[0].toString();

        			appUserArray[i][1]=(row[1].toString())+"("+(row[0].toString())+")";
        			i=i+1;
        		}

        		LOGGER.debug("appUserArray--"+appUserArray);
            	dependencyMasterDataVO.setProjectUsersList(appUserArray);
        		}

        	// Statuses are loaded only for an existing dependency; a new one gets no status list.
        	if(!isNew)
        	{
        		List statusList = DependencyFactory.getAllStatusForDependency(hibernateSession);
        		DomainValueVO statusVO = null;
        		List dependencyStatusList = new ArrayList();
        		if(statusList != null && !statusList.isEmpty())
        		{
        			Object[] obj = null;
        			Long statusId = null;
        			String statusDomainValue = null;
        			String statusColorCode = null;
        			String statusStateType = null;
        			Iterator statusListIter = statusList.iterator();
        			int count = 0;
        			while(statusListIter.hasNext())
        			{
        				List statList = new ArrayList();
        				statusVO = null;
        				statusId = null;
        				statusDomainValue = null;
        				statusColorCode = null;
        				statusStateType = null;
        				// Each status row is read in fixed column order: id, domain value, color
        				// code, state type, so count restarts at 0 for every row.
        				count = 0; // reset the count to 0 and increment it
        				obj = (Object[]) statusListIter.next();
        				statusVO = new DomainValueVO();

        				// A null column stays null rather than failing; the id is rebuilt from its
        				// string form.
        				statusId = obj[count] != null ? new Long(obj[count].toString()) : null;
        				statusVO.setId(statusId);
        				LOGGER.debug("statusId  "+statusId);
        				count = count + 1;
        				statusDomainValue = obj[count]  != null ? (String) obj[count] : null;
        				statusVO.setDomainValue(statusDomainValue);
        				LOGGER.debug("statusDomainValue  "+statusDomainValue);
        				count = count + 1;
        				statusColorCode = obj[count]  != null ? (String) obj[count] : null;
        				statusVO.setColorCode(statusColorCode);
        				LOGGER.debug("statusColorCode  "+statusColorCode);
        				count = count + 1;
        				statusStateType = obj[count]  != null ? (String) obj[count] : null;
        				statusVO.setStateType(statusStateType);
        				LOGGER.debug("statusStateType  "+statusStateType);

        				// Only the id and domain value reach the result, as a two-element list per
        				// status; the DomainValueVO and its color and state type are built but not
        				// returned.
        				statList.add(statusId);
        				statList.add(statusDomainValue);
        				dependencyStatusList.add(statList);
        			}
        			dependencyMasterDataVO.setStatuses(dependencyStatusList);
        		}
        	}
        }
        catch (Throwable th)
        {
        	LOGGER.debug(" Error in BacklogServiceBeanImpl->handleGetDependencyMasterData");
            throw new StestSystemException(th);
        }
        finally{
        	StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetDependencyMasterData");

        }
        return dependencyMasterDataVO;
    }

    @Override
    protected ALMStatusVO handleLinkBacklogToDependency(Session session,DependencyToLinkedBacklogVO dependencyToLinkedBacklogVO,TenantVO tenantVO)throws StestException
    {
    	StestLogger.startMethodInstrument(this.getClass().getName(), "handleLinkBacklogToDependency");

    	DependencyToLinkedBacklog dependencyToLinkedBacklog = null;
    	ALMStatusVO statusVO = null;
    	try
    	{
    		LOGGER.debug("Inside ServicebeanImpl handleLinkBacklogToDependency  ");

    		Long statusId = null;

    		ALMQueryVO almQueryVO = new ALMQueryVO();

    		almQueryVO.setProjectId(dependencyToLinkedBacklogVO.getProjectId());
    		almQueryVO.setUserPK(dependencyToLinkedBacklogVO.getUserPK());

    		almQueryVO.setRoleIdCsv(dependencyToLinkedBacklogVO.getRoleIdCsv());
    		almQueryVO.setGroupIdCsv(dependencyToLinkedBacklogVO.getGroupIdCsv());

    		String blogEntityType = "ENTITY_TYPE_BACKLOG";

    		// Authorization runs before any lookup, so an unauthorized user gets the
    		// not-authorized message and no entity is read or written.
    		RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, blogEntityType, null, null, almQueryVO);

    		dependencyToLinkedBacklog = new DependencyToLinkedBacklogImpl();
    		Long backlogId = dependencyToLinkedBacklogVO.getBacklogId();
    		Long dependencyId = dependencyToLinkedBacklogVO.getDependencyId();
    		Long sourceFeaturePk = dependencyToLinkedBacklogVO.getSourceFeatureId();
    		Long sourceStoryPk = dependencyToLinkedBacklogVO.getSourceStoryId();
    		boolean isSourceStoryPk = false;
    		boolean isSourceFeaturePk = false;
    		boolean isSourceStoryPkNull = false;
    		boolean isSourceFeaturePkNull = false;
    		boolean isParentSourceFeature = false;

            LOGGER.debug(" dependencyToLinkedBacklogVO.getSourceFeatureId() : 123"+dependencyToLinkedBacklogVO.getSourceFeatureId());
            LOGGER.debug(" dependencyToLinkedBacklogVO.getSourceStoryId() : 123"+dependencyToLinkedBacklogVO.getSourceStoryId());


        	Backlog backlog = BacklogFactory.findByPrimaryKey(session,dependencyToLinkedBacklogVO.getBacklogId());
        	LOGGER.debug("backlog : "+backlog);
        	dependencyToLinkedBacklog.setBacklog(backlog);
        	Long parentBacklogId = null;

            if(backlog.getParentBacklog() != null){
            	LOGGER.debug(" inside backlog.getParentBacklog() != null backlog.getParentBacklog().getId()"+backlog.getParentBacklog().getId());
                parentBacklogId = backlog.getParentBacklog().getId();
            }



            //this will check whether same Source is selected or not.
            if(dependencyToLinkedBacklogVO.getSourceStoryId() != null){
                // A source story id equal to the backlog being linked means the item would depend
                // on itself as source; this flag triggers the SourceBacklogAlreadyExist error
                // below.
                if(backlogId.compareTo(sourceStoryPk) == 0){
                    isSourceStoryPk = true;
                }
            }else{
                // The null flag is set only when no source story was given; it is used with the
                // parent check to demand a source story.
                isSourceStoryPkNull = true;
            }
            if(dependencyToLinkedBacklogVO.getSourceFeatureId()!=null){
                if(backlogId.compareTo(sourceFeaturePk) == 0){
                    isSourceFeaturePk = true;
                }
            }


            //this condition will check whether source feature is parent or not
            if((dependencyToLinkedBacklogVO.getSourceFeatureId()!=null) && (backlog.getParentBacklog() != null))
              {
                parentBacklogId = backlog.getParentBacklog().getId();
                if(parentBacklogId.compareTo( sourceFeaturePk) == 0){
                    isParentSourceFeature = true;
                }
            }


            //this will check whether same Source is selected or not.
			if((isSourceStoryPk ) || ( isSourceFeaturePk))
			{
    			LOGGER.debug("inside source feature,source story check");
    			HashMap<String,String> labelMap = null;

    			labelMap = new HashMap<String, String>();
    			labelMap.put("blogId",backlog.getBacklogId());
    			labelMap.put("blogType",backlog.getBacklogType().getName());
    			LOGGER.debug("backlog.getBacklogId()"+backlog.getBacklogId());

    			String msg = "alm.backlog.errors.SourceBacklogAlreadyExist";

    			msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
    			LOGGER.debug("msg"+msg);

    			throw new StestException(msg);
			}


            //this check will make sure while selecting parent source feature, its series of stories should be mandotory ( source story will be mandotory)
            if((isParentSourceFeature) && ( isSourceStoryPkNull )){
                LOGGER.debug("inside parentBacklogId == sourceFeaturePk && isSourceStoryPkNull");

                HashMap labelMap = new HashMap();
                labelMap.put("blogId", backlog.getBacklogId());
                labelMap.put("parentBacklogId", parentBacklogId);
                LOGGER.debug("backlog.getBacklogId()"+backlog.getBacklogId());

                String msg = "alm.backlog.errors.ChildStoryOfSouceFeature";

                msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                LOGGER.debug("msg"+msg);

                throw new StestException(msg);
            }




        	LOGGER.debug("userId : "+dependencyToLinkedBacklogVO.getUserId());
        	LOGGER.debug("dependencyToLinkedBacklogVO.getBacklogId() : "+dependencyToLinkedBacklogVO.getBacklogId());
        	LOGGER.debug("dependencyToLinkedBacklogVO.getDependencyId() : "+dependencyToLinkedBacklogVO.getDependencyId());
        	LOGGER.debug(" dependencyToLinkedBacklogVO.getSourceFeatureId() : "+dependencyToLinkedBacklogVO.getSourceFeatureId());
        	LOGGER.debug(" dependencyToLinkedBacklogVO.getSourceStoryId() : "+dependencyToLinkedBacklogVO.getSourceStoryId());

        	AppUser linkedBy = com.tcs.stest.alm.entity.AppUserFactory.findByUserId(session,dependencyToLinkedBacklogVO.getUserId());
        	LOGGER.debug("linkedBy : "+linkedBy);
        	dependencyToLinkedBacklog.setLinkedBy(linkedBy);

        	Timestamp time = new Timestamp(System.currentTimeMillis());
        	LOGGER.debug("time : "+time);
        	dependencyToLinkedBacklog.setLinkedOn(time);
        	Dependency dependency = DependencyFactory.findByPrimaryKey(session,dependencyToLinkedBacklogVO.getDependencyId());
        	LOGGER.debug("dependency : "+dependency);

        	dependencyToLinkedBacklog.setDependancy(dependency);

        	List existingBacklogPkList = null;

        	statusVO = new ALMStatusVO();
        	// An empty result means this backlog is not yet linked to the dependency; any row
        	// means a duplicate link and the request is refused.
        	existingBacklogPkList = BacklogFactory.fetchexistingBacklogPk(session, dependencyToLinkedBacklogVO.getDependencyId(), dependencyToLinkedBacklogVO.getBacklogId());
        	LOGGER.debug("existingBacklogPk in servicebean: "+ existingBacklogPkList);
        	if(existingBacklogPkList.size() == 0)
        	{
            	LOGGER.debug(" inside existingBacklogPk.size() == 0");

            	// Type names are compared without regard to case, so "feature" and "Feature" take
            	// the same path.
            	if( backlog.getBacklogType().getName().equalsIgnoreCase("Feature")){
    				List childBlogList = null;
    				// Linking a feature replaces links its child backlogs already have to the same
    				// dependency: each child's link is deleted before the feature link is saved.
    				childBlogList = BacklogFactory.getAllChildBacklogs(session,dependencyToLinkedBacklogVO.getBacklogId());
    				if(childBlogList.size() >  0)
    				{
    					LOGGER.debug("childBlogList:"+childBlogList);

    			        Iterator itr = childBlogList.iterator();
    			        DependencyToLinkedBacklog dep2Backlog = null ;
    			        while (itr.hasNext())
    			        {
    			            Backlog childBlog = (Backlog) itr.next();
    			            LOGGER.debug("childBlog:"+childBlog.getId());
    			            LOGGER.debug("dep Id:"+dependency.getId());
    						dep2Backlog = DependencyToLinkedBacklogFactory.findByBlogAndDependency(session,childBlog.getId(),dependency.getId());
    						LOGGER.debug("dep2Backlog:"+dep2Backlog);

    						// Children without a link to this dependency are skipped.
    						if(dep2Backlog != null)
    							session.delete(dep2Backlog);
    			        }
    				}

                	LOGGER.debug("!childBlogList.contains(sourceStoryPk)"+!childBlogList.contains(sourceStoryPk));
                    session.save(dependencyToLinkedBacklog);
                	statusVO.setSuccessful(true);
            	}else if( backlog.getBacklogType().getName().equalsIgnoreCase("Story")){
                	LOGGER.debug(" inside BACKLOG_TYPE_NAME_STORY check");
            		if(backlog.getParentBacklog() != null)
            		{
                    	LOGGER.debug("backlog.getParentBacklog().getBacklogId() in link method"+backlog.getParentBacklog().getBacklogId());
            			parentBacklogId =  backlog.getParentBacklog().getId();
            			// For a story, a non-empty result means the parent feature already holds
            			// this dependency, and the story link is refused.
            			List parentBlogPKList = BacklogFactory.fetchParentBacklogPKForLinkingDependency(session, dependencyToLinkedBacklogVO.getDependencyId(), dependencyToLinkedBacklogVO.getBacklogId(), parentBacklogId);
                    	LOGGER.debug("parentBlogPKList in servicebean: "+ parentBlogPKList);

                      	if(parentBlogPKList.size() > 0)
                    	{
            		    	LOGGER.debug("inside parentBlogPK != null");

            		    	HashMap labelMap = new HashMap();
            		    	labelMap.put("blogId", backlog.getBacklogId());
                           	LOGGER.debug("backlog.getBacklogId()"+backlog.getBacklogId());

                           	String msg = "alm.backlog.errors.BacklogAlreadyExist";

                           	msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                           	LOGGER.debug("msg"+msg);

                           	throw new StestException(msg);

                    	}
            			session.save(dependencyToLinkedBacklog);
                    	statusVO.setSuccessful(true);
                    }
            		LOGGER.debug("inside parent backlog null...before  session.save ");
    				// A story with no parent is saved here directly.
    				session.save(dependencyToLinkedBacklog);
    				statusVO.setSuccessful(true);
    				LOGGER.debug("inside parent backlog null...before  session.save ");

            	}
    			}
            else if(existingBacklogPkList.size() != 0)
        	{
		    	LOGGER.debug("inside existingBacklogPk != null");

		    	HashMap labelMap = new HashMap();
		    	labelMap.put("blogId", backlog.getBacklogId());

                 	String msg = "alm.backlog.errors.BacklogAlreadyExist";

                 	msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);

                 	throw new StestException(msg);

        	}
    	}
    	catch(AuthorizationFailedException ex)
    	{
    		String msg = null;
    		String errormsg = "alm.backlog.errors.dependencyToBacklogLinkNotAuthorized";

    		msg = BaseUtilities.getJSONMsgWithLabelParams(errormsg);
    		throw new AuthorizationFailedException(msg,ex);
    	}
    	catch (StestException se)
		{
    		LOGGER.debug(" Error in BacklogServiceBeanImpl->handleLinkBacklogToDependency");

  			throw se;
		}
        catch (Throwable th)
        {
        	LOGGER.debug(" Throwable in BacklogServiceBeanImpl->handleLinkBacklogToDependency");
	        		throw new StestSystemException(th);
        }
    	finally {
    		StestLogger.endMethodInstrument(this.getClass().getName(), "handleLinkBacklogToDependency");
		}
        // Returns null only if no branch set the status, which happens when the backlog type is
        // neither Feature nor Story.
        return statusVO;
    }
}
