package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestListVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());
	public static final Map ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP = new HashMap();
	private static List<BacklogVO> backlogs = null;


	@Override
	protected StatusVO handleBulkUpdate(Session session, TenantVO tenantVO,	BacklogVO backlogVO,BacklogQueryVO backlogQueryVO) throws StestException
		{
		final String THIS_METHOD = "handleBulkUpdate";
	    StestLogger.startMethodInstrument(getClass().getName(), THIS_METHOD);
	    
	    Long blogPk=null;
	    Timestamp lastReadOn=null;
		String blogPkCsv=null;
		String[] blogPkTolastUpdatedOnArr=null;
		String[] blogPkToDefectPkArr=null;
		StatusVO statusVO = new ALMStatusVO();
		Long backlogTypeId=backlogQueryVO.getBlogTypeId();
		Long projectId=backlogQueryVO.getProjectId();	
		Long blogPkForDefect=null;
		Long defectPk=null;
		Map<String,Object> errorMap=new HashMap();
		try
	    {
		  backlogQueryVO.getFilterMap();
		  backlogQueryVO.getFilterMapsList();
		  boolean isAllBacklogUpdate=(backlogVO.getBacklogIdCSV()==null);
		  Long releaseId= (backlogVO.getReleaseId()!=null)?backlogVO.getReleaseId():null;
		  Long sprintId= (backlogVO.getSprintId()!=null)?backlogVO.getSprintId():null;
		  if(isAllBacklogUpdate){
			  CustomFieldQueryVO customFieldQueryVO=new CustomFieldQueryVO();
			  customFieldQueryVO.setJoinColumnName("blog.customfields_fk");
			  if(backlogTypeId==null){
				  String msg = "Backlog type id can not be null while updating all the backlogs.";
				  throw new IllegalArgumentException(msg);
			  }
		      String backlogEntityTypeDV=StestUtilities.stringConcat("BLOG-ENTITY-TYPE-",backlogTypeId.toString());
			  CustomFieldsQueryManager customQuery=new CustomFieldsQueryManager(session, customFieldQueryVO,backlogEntityTypeDV, projectId,tenantVO.getUserDateTimeSettings(),null);
			  LOGGER.debug("customFieldQueryVO.getSelectClause() while fetching " +customFieldQueryVO.getSelectClause());
			  transformQuery(backlogQueryVO, customQuery.getCustomFieldConfigVOMap(), tenantVO.getUserDateTimeSettings());
			  Project project=ProjectFactory.findByPrimaryKey(session,projectId) ;
			  boolean isPortfolioWorkspace= project.getPortfolioProject();
			  List backlogs=BacklogFactory.findBacklogsForBulkUpdate(session,backlogQueryVO,isPortfolioWorkspace);
			  int count = 0;
			  if(backlogs != null && !backlogs.isEmpty()){
				   LOGGER.debug("No of backlogs : "+ backlogs.size());
				    blogPkTolastUpdatedOnArr = new String[backlogs.size()];
				  for (Iterator iterator = backlogs.iterator(); iterator.hasNext();) {
						// In the all-backlogs path each row is an Object[] whose index 0 holds the
						// backlog pk and index 9 its last-updated timestamp; rows missing either
						// are dropped, so the array may end with null slots that the loop below
						// skips.
						Object backlog = (Object) iterator.next();
						Object[] row=(Object[])backlog;
			            Long backlogPk=row[0]!=null?new Long(row[0].toString()):null;
			            Timestamp lastUpdatedOn =row[9]!=null?(Timestamp)row[9]:null;
					    if(backlogPk!=null && lastUpdatedOn!=null){
					       // Entries take the form "pk:millis", for example "42:1700000000000",
					       // the same form the CSV path receives, so both paths share one parsing
					       // loop.
					       String blogPkTolastUpdatedOn = backlogPk.toString()+":"+lastUpdatedOn.getTime();
					       LOGGER.debug("blogPkTolastUpdatedOn : ->>"+blogPkTolastUpdatedOn);
					       blogPkTolastUpdatedOnArr[count] = blogPkTolastUpdatedOn;	
					       count ++;
					    }
				  }
			  }
		  }else{
				 blogPkCsv=backlogVO.getBacklogIdCSV();
				 blogPkTolastUpdatedOnArr = (blogPkCsv!=null)?blogPkCsv.split(","):null;
				 blogPkToDefectPkArr =	(backlogVO.getBlogPkToDefectPkCSV()!=null)?backlogVO.getBlogPkToDefectPkCSV().split(","):null;
				 LOGGER.debug(">>>blogPkToDefectPkArr : "+blogPkToDefectPkArr+" >>>backlogVO.getBlogPkToDefectPkCSV() : "+backlogVO.getBlogPkToDefectPkCSV());
		  }
		  int totalCount = 0;
			if (blogPkTolastUpdatedOnArr != null) {
				// Each entry is "pk:millis"; an entry without a colon throws
				// ArrayIndexOutOfBoundsException and a non-numeric part throws
				// NumberFormatException, and either one aborts the whole bulk update as a system
				// exception.
				for (String blogPkTolastUpdatedOn : blogPkTolastUpdatedOnArr) {
					
					if(blogPkTolastUpdatedOn!=null && !blogPkTolastUpdatedOn.equals("")){
					   blogPk= new Long(blogPkTolastUpdatedOn.split(":")[0]);
					   // The millis become lastReadOn on the shared backlogVO, which the update
					   // uses against the stored last-updated time of that backlog.
					   lastReadOn= new Timestamp(new Long(blogPkTolastUpdatedOn.split(":")[1]).longValue());
					  LOGGER.debug("@Backlog Service :>>>> blogPk >>>>>"+ blogPk);
					 	Backlog blog = BacklogFactory.findByPrimaryKey(session,blogPk);
						if (blog == null) {
							throw new IllegalArgumentException("No backlog found for blogPk : "+ blogPk);
						}
						
					// stories of a sprint in state type "B" are skipped and reported
					if(blog.getBacklogType().getName().equalsIgnoreCase("Story") && (blog.getSprint()!=null) && (blog.getSprint().getStatus()!=null) && blog.getSprint().getStatus().getStateType().equalsIgnoreCase("B")) {
						String errorMsg=ALMApplicationProperties.COMPLETED_SPRINT_BACKLOGS;
						BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
						bulkUpdateMessageVO.setEntityId(blog.getBacklogId());
						ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap,errorMsg, bulkUpdateMessageVO);
						continue;
					}
					  // backlogVO is one object reused for every backlog, so every per-backlog
					  // field must be set again each pass or the previous backlog's values leak
					  // into the next update.
					  backlogVO.setBlogPk(blogPk);
				      backlogVO.setLastReadOn(lastReadOn);
				      LOGGER.debug("blogPk : "+ blogPk+ "  lastReadOn :  "+ lastReadOn);
				      if(blogPkToDefectPkArr!=null){
				    	  for (String blogPkToDefectPk : blogPkToDefectPkArr) {
				    		  // The pairs are "blogPk:defectPk"; defectPk is reset first so a
				    		  // backlog with no matching pair gets no defect and mapped status
				    		  // change is switched off.
				    		  defectPk=null;
				    		  if(blogPkToDefectPk != null && !blogPkToDefectPk.equals("")){
				        		  blogPkForDefect=new Long (blogPkToDefectPk.split(":")[0]);
				        		  if(blogPk.longValue()==blogPkForDefect.longValue()){
				        			  defectPk= new Long (blogPkToDefectPk.split(":")[1]);
				        			  break;
				        		  } 
				        	 }
				    	  }
				      }
				     if(defectPk!=null){
						 backlogVO.setDefectPK(defectPk);
						 backlogVO.setMappedStatusChange(true);
					 }else{
					  backlogVO.setMappedStatusChange(false);
					 }
					  LOGGER.debug("releaseId "+ releaseId +"  sprintId "+ sprintId +" backlogVO.getReleaseId() "+ backlogVO.getReleaseId() + " backlogVO.getSprintId() " +backlogVO.getSprintId());
					 // A null releaseId from the request keeps the backlog's current release
					 // unless updateRelease is set, in which case the release is cleared; the same
					 // rule applies to the sprint below.
					 if(releaseId==null && !backlogVO.isUpdateRelease()){
					   backlogVO.setReleaseId((blog.getRelease()!=null)?blog.getRelease().getId():null);
					   }else if(releaseId==null && backlogVO.isUpdateRelease()){
					  	   backlogVO.setReleaseId(null);
					  	}
					 if(sprintId==null && !backlogVO.isUpdateSprint()){
					   backlogVO.setSprintId((blog.getSprint()!=null)?blog.getSprint().getId():null);
					   }else if(sprintId==null && backlogVO.isUpdateSprint()){
					   backlogVO.setSprintId(null);
					   }
					 backlogVO.setBulkUpdate(true);
					 backlogVO.setAcceptanceCriteria(blog.getAcceptanceCriteria());
					 backlogVO.setDescription(blog.getDescription());
			}
					// This call sits outside the empty-entry check, so a null or empty entry still
					// runs an update with whatever backlogVO holds from the previous pass, and it
					// is counted.
					this.handleUpdateBacklog(session, tenantVO, backlogVO);
					totalCount++;
					
		} 
			ActivityDetailVO activityDetailVO = new ActivityDetailVO();
			ActivityVO activityVO = new ActivityVO();
			activityVO.setCode("BACKLOG_ACT_BULK_UPDATE");
			activityDetailVO.setActivityVO(activityVO);
			// Only a nonzero count is posted as a BACKLOG_ACT_BULK_UPDATE activity; key1 holds the
			// count and key2 the backlog type name.
			if(totalCount != 0){	
				activityDetailVO.setKey1(totalCount+"");
				activityDetailVO.setKey2(backlogQueryVO.getBlogTypeName());
				CollaborationServiceBeanImpl collaborationService =new CollaborationServiceBeanImpl();
				collaborationService.handleSaveActivity(session, activityDetailVO, projectId, backlogQueryVO.getUserId().toString());
			}	
	}
		 statusVO.setSuccessful(true);
		} catch (StestException se) {
			LOGGER.debug("StestException Exception caught>>>");
		 	LOGGER.printStackTrace(se);
		 	statusVO.setSuccessful(false);
		 	// Rewrapping keeps only the message, so the original stack trace survives only in the
		 	// log line above.
		 	throw new StestException(se.getMessage());
		} catch (Throwable th) {
			LOGGER.debug("Throwable Exception caught>>>");
			LOGGER.printStackTrace(th);
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(), THIS_METHOD);
		}
			return statusVO;
	}
	
	@Override
	protected ALMStatusVO handleSaveTaskAndAcceptanceTestDetails(
			Session session, BacklogQueryVO backlogQueryVO,TenantVO tenantVO) throws StestException {
		final String THIS_METHOD = "handleSaveTaskAndAcceptanceTestDetails";
	     StestLogger.startMethodInstrument(getClass().getName(), THIS_METHOD);
	     ALMStatusVO statusVO = new ALMStatusVO();
	     try {
		    	 // Each map goes from a backlog pk to the task or test ids to move onto that
		    	 // backlog; a null map skips that part, and both are done in one session so a
		    	 // failure in either rethrows as a system exception.
		    	 Map<Long,List<Long>> blogIdToTaskIdsMap=backlogQueryVO.getBlogIdToTaskIdsMap();
		    	 Map<Long,List<Long>> blogIdToTestIdsMap=backlogQueryVO.getBlogIdToTestIdsMap();
		    	 //Tasks for backlogs
		    			if(blogIdToTaskIdsMap!=null){
		    				LOGGER.debug("@Backlog Service :>>>> updating tasks >>>>>");
		    				Set<Long> blogIdSetForTasks=blogIdToTaskIdsMap.keySet() ;
		    				LOGGER.debug("@Backlog Service :>>>> blogIdSetForTasks >>>>"+blogIdSetForTasks);
		    				for (Long backlogPk  : blogIdSetForTasks) {
		    					List<Long> taskList=blogIdToTaskIdsMap.get(backlogPk);
		    					LOGGER.debug("@Backlog Service :>>>> blogPk >>>>>"+backlogPk);
		    					LOGGER.debug("@Backlog Service :>>>> taskList >>>>>"+taskList);
		    					TaskFactory.moveBacklogTasks(session,backlogPk,taskList);
		    				}
		    			}
		    			
		    	//Tests for backlogs
		    			if(blogIdToTestIdsMap!=null){
		    				LOGGER.debug("@Backlog Service :>>>> updating tests >>>>>");
		    				Set<Long> blogIdSetForTests=blogIdToTestIdsMap.keySet() ;
		    				LOGGER.debug("@Backlog Service :>>>> blogIdSetForTests >>>>"+blogIdSetForTests);
		    				for (Long backlogPk  : blogIdSetForTests) {
		    					List<Long> testList=blogIdToTestIdsMap.get(backlogPk);
		    					LOGGER.debug("@Backlog Service :>>>> blogPk >>>>>"+backlogPk);
		    					LOGGER.debug("@Backlog Service :>>>> testList >>>>>"+testList);
		    					AcceptanceTestFactory.moveBacklogAcceptanceTests(session,backlogPk,testList);
		    				}
		    			}
			  
			  statusVO.setSuccessful(true);
		 } catch(Throwable th) {
			  LOGGER.printStackTrace(th);
			  statusVO.setSuccessful(false);
			  // Only the message is carried into the system exception; the cause is logged above
			  // but not chained.
			  throw new StestSystemException(th.getMessage());
	    } finally {
	    	StestLogger.endMethodInstrument(getClass().getName(), THIS_METHOD);
		}
			 return statusVO;
	}

	/**
	 * Claims each backlog listed in the "pk:millis" CSV, setting the owner to the creating user id
	 * held on backlogVO and carrying the backlog's existing text, release and sprint into the
	 * update.
	 */
	@Override
	protected ALMStatusVO handleClaimBacklog(Session session, BacklogVO backlogVO,TenantVO tenantVO) throws StestException {
		ALMStatusVO statusVO = new ALMStatusVO();
		StestLogger.startMethodInstrument(getClass().getName(), "handleClaimBacklog");
       try{
        String[] blogPkTolastUpdatedOnArr=null;
 		String blogPkCsv=null;
       	Long blogPk=null;
 		Timestamp lastReadOn=null;
 		backlogVO.getBacklogIdCSV();
 		backlogVO.getUserPk();
 		blogPkCsv=backlogVO.getBacklogIdCSV();
 		blogPkTolastUpdatedOnArr = (blogPkCsv!=null)?blogPkCsv.split(","):null;
 		if (blogPkTolastUpdatedOnArr != null) {
				for (String blogPkTolastUpdatedOn : blogPkTolastUpdatedOnArr) {
					
					if(blogPkTolastUpdatedOn!=null && !blogPkTolastUpdatedOn.equals("")){
					   blogPk= new Long(blogPkTolastUpdatedOn.split(":")[0]);
					   lastReadOn= new Timestamp(new Long(blogPkTolastUpdatedOn.split(":")[1]).longValue());
					  LOGGER.debug("@Backlog Service :>>>> blogPk >>>>>"+ blogPk);
					 	Backlog blog = BacklogFactory.findByPrimaryKey(session,blogPk);
						if (blog == null) {
							throw new IllegalArgumentException("No backlog found for blogPk : "+ blogPk);
						}
					  backlogVO.setBlogPk(blogPk);
				      backlogVO.setLastReadOn(lastReadOn);
				      // Owner comes from getCreatedByUserId on the request, not from the stored
				      // backlog, so every listed backlog is claimed by the same user.
				      backlogVO.setOwnerId(backlogVO.getCreatedByUserId());
					  backlogVO.setDescription((blog.getDescription()!=null)?blog.getDescription():null);
					  backlogVO.setAcceptanceCriteria((blog.getAcceptanceCriteria()!=null)?blog.getAcceptanceCriteria():null);
					  backlogVO.setBenefits((blog.getBenefits()!=null)?blog.getBenefits():null);
					  // Release and sprint are set only when present; when absent, the value left
					  // from an earlier backlog in the CSV remains on the shared backlogVO.
					  if(blog.getRelease()!=null){
					  backlogVO.setReleaseId(blog.getRelease().getId());
					  }
					  if(blog.getSprint()!=null){
					  backlogVO.setSprintId(blog.getSprint().getId());
					  }
					}
					// As in bulk update, this runs for empty entries too, reusing the previous
					// entry's values.
					this.handleUpdateBacklog(session, tenantVO, backlogVO);
					
		}
	}
 	    statusVO.setSuccessful(true);
   } catch (StestException se) {
	   statusVO.setSuccessful(false);
		throw new StestException(se.getMessage());
	} catch (Throwable th) {
		statusVO.setSuccessful(false);
		throw new StestSystemException(th);
	} finally {
		StestLogger.endMethodInstrument(getClass().getName(), "handleClaimBacklog");
	}
	 return statusVO;
	}
	@Override
	protected AcceptanceTestListVO handleGetAcceptanceTestInbox(Session session, 
			AcceptanceTestQueryVO acceptanceTestQueryVO, TenantVO tenantVO) {
		final String THIS_METHOD = "handleGetAcceptanceTestInbox";
	    StestLogger.startMethodInstrument(getClass().getName(), THIS_METHOD);
	      AcceptanceTestListVO acceptanceTestListVO = null;
	       try{
	    	   UserSettings userSettings=tenantVO.getUserDateTimeSettings();
	    	   CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
	    	   customFieldQueryVO.setJoinColumnName("acptTest.customfields_fk");
	    	   CustomFieldsQueryManager customFieldsQueryManager = new CustomFieldsQueryManager(session, customFieldQueryVO, "AcceptanceTest", acceptanceTestQueryVO.getProjectId(), userSettings, null);
	    	   acceptanceTestQueryVO.setCustomFieldQuery(customFieldQueryVO);
	    	   this.transformQuery(session, acceptanceTestQueryVO, customFieldsQueryManager.getCustomFieldConfigVOMap(), userSettings, ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP);
	    	   // The first query is run in count mode and its first row holds the total; the page
	    	   // of rows is fetched only when that total is above zero, saving the second query
	    	   // for empty inboxes.
	    	   List result=AcceptanceTestFactory.getAcceptanceTestInboxForUser(session,acceptanceTestQueryVO,true,false);
	    	   Integer totalCount=null;
	    	   if(result!=null && !result.isEmpty()){
	    		   totalCount=new Integer(result.get(0).toString());
	    	   }
	    	   LOGGER.debug(":@totalCount : "+ totalCount);
	    	   // A missing or empty count result is treated as zero, so the returned list VO
	    	   // always exists but holds no tests.
	    	   totalCount=(totalCount!=null)?totalCount:0;
	    	   acceptanceTestListVO = new AcceptanceTestListVO();
	    	   acceptanceTestListVO.setTotalCount(totalCount);
	    	   if(totalCount>0){
	    	   result = AcceptanceTestFactory.getAcceptanceTestInboxForUser(session,acceptanceTestQueryVO,false,false);
	    	   // The set is passed in empty for the helper to fill with the acceptance test pks it
	    	   // collects.
	    	   HashSet<Long> acceptanceTestPkSet=new HashSet();
	    	   ArrayList<AcceptanceTestVO> acceptanceTestVOList=getAcceptanceTestVOListForInbox(result,acceptanceTestQueryVO,customFieldsQueryManager,userSettings,acceptanceTestPkSet);
	    	   acceptanceTestListVO.setAcceptanceTests(acceptanceTestVOList); 
	    	   }
	    } catch(Throwable th) {
	    throw new StestSystemException(th);
        
	  } finally {
		StestLogger.endMethodInstrument(getClass().getName(), THIS_METHOD);
	}

	    return acceptanceTestListVO;
	
	}
	
}
