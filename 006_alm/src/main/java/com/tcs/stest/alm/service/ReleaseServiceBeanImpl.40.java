package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.req.RequirementBaseline;
import com.tcs.stest.alm.entity.req.RequirementBaselineFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup;
import com.tcs.stest.alm.entity.rplan.ArtifactGroupFactory;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.req.RequirementListVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Release service bean implementation. This method builds the requirement
 * list for a release plan: it reads the query, pages and sorts the
 * requirements of an artifact group, and fills each requirement view object
 * with its task counts, status values, progress and baseline details.
 */
public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean 
{
	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());
	


	/**
	 * Gets all Requirement under given ArtifactGroup 
	 * @param Session session
	 * @param ReleasePlanQueryVO releasePlanQueryVO
	 * @param TenantVO tenantvo
	 * @return RequirementListVO
	 */
	@Override
	protected RequirementListVO handleGetRequirements(Session session, ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO) throws StestException 
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRequirements");
		RequirementListVO reqListVO = new RequirementListVO();
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		try
		{
			//get request values from RelPlanQuery
			Long artifactGroupId = releasePlanQueryVO.getArtifactGroupId();
			releasePlanQueryVO.getPhaseId();
			ArtifactGroup artifactGroup = null; 
			boolean isManageScopeForPhase = releasePlanQueryVO.isManageScopeForPhase();
			LOGGER.debug("isManageScopeForPhase inside service" + isManageScopeForPhase);
			if(!isManageScopeForPhase)
			{
				// checking whether the requested artifact group is exists or not
				 artifactGroup = ArtifactGroupFactory.findArtifactGroupByGetMethod(session, artifactGroupId);
			}
			// The group lookup and this deleted check apply only outside manage-scope-for-phase
			// mode. In that mode artifactGroup stays null and is never checked.
			if(!isManageScopeForPhase  && (artifactGroup == null || artifactGroup.getDeleteFlag()))
			{
				throw new StestException("alm.rplan.errors.artifactGroupDeleted");
			}
			RequirementVO reqVO = null;
			ArrayList<RequirementVO> reqListVoList = new ArrayList<RequirementVO>();
			
			Integer startIndex=null;
		    Integer pageSize=null;
		    String sortBy=null;
		    String dir=null;
		    if(releasePlanQueryVO != null)
		    {
			    sortBy = releasePlanQueryVO.getSortBy();
			    startIndex = releasePlanQueryVO.getStartIndex();
			    pageSize = releasePlanQueryVO.getPageSize();
			    dir = releasePlanQueryVO.getDirection();  
		    }
		    // Without a start index or page size, the first page of 20 rows is returned.
		    startIndex=(startIndex == null) ? new Integer(0) : startIndex;
		    pageSize=(pageSize == null) ? new Integer(20) : pageSize;
		    // A blank or missing sort field resets both the field and the direction, so a
		    // direction sent without a sort field is replaced by ascending levelAndId.
		    if(sortBy == null || "".equals(sortBy.trim()))
		    {
		    	LOGGER.debug("sortBy is null");
		    	sortBy = "levelAndId";
		    	dir = "ASC";
		    }
		    // Reached only when a sort field was given. A blank direction then falls back to
		    // descending, unlike the ascending default above.
		    dir = (dir == null || "".equals(dir.trim())) ? "DESC" : dir;
		    
		    
		    // The defaults are written back into the query object because the requirement query
		    // reads paging and sorting from it, not from these locals.
		    releasePlanQueryVO.setStartIndex(startIndex);
		    releasePlanQueryVO.setPageSize(pageSize);
		    releasePlanQueryVO.setSortBy(sortBy);
		    releasePlanQueryVO.setDirection(dir);
		    
		    LOGGER.debug("## startIndex in service: " +startIndex);
		    LOGGER.debug("## pageSize in service: " +pageSize);
		    LOGGER.debug("## sort in service: " +sortBy);
		    LOGGER.debug("## dir in service: " +dir);
			
			
			List requirementsList=null;
			Integer totalCount = 0;
			this.transformQueryByReqType(session, releasePlanQueryVO, releasePlanQueryVO.getProjectId());
			//Method to get all requirements under a given artifactgroup which matches passed parameters 
			requirementsList = ArtifactGroupFactory.getAllRequirementsBasedOnArtifactGroupId(session, releasePlanQueryVO, artifactGroupId, true);
			// if getCount method return zero there is no requirements else we will get positive values
			if((requirementsList != null) && !requirementsList.isEmpty())
			{
				// With the last argument true, the query returns a single count value in the first
				// element. The rows themselves are fetched only in the second call, when this
				// count is above zero.
				totalCount = new Integer(requirementsList.get(0).toString());
			}
			LOGGER.debug(":@totalCount : " + totalCount);
			totalCount = (totalCount != null) ? totalCount : 0;
			//adding total count of requirement into listvq
			reqListVO.setTotalCount(totalCount);
			// Success is marked before the rows are read. An exception later in the method still
			// escapes through the catch blocks below rather than returning this object.
			reqListVO.setSuccess(true);
			//checking count value for further processing 
			if(totalCount > 0)
			{
			//if count is greater than zero 
				requirementsList = ArtifactGroupFactory.getAllRequirementsBasedOnArtifactGroupId(session, releasePlanQueryVO, artifactGroupId, false);
				
				if(requirementsList != null && !requirementsList.isEmpty())
				{
					//if we are getting list of requirement which is what we want then we iterate and process
					//retrieved data from them
					Object[] obj = null;
					Long artifactGroup2ReqMapId = null;
					int totalActiveTasks = 0;
					int totalClosedTasks = 0;
					int totalTasks = 0;
					String reqId = null;
					Long reqPk = null;
					Long versionId = null;
					String versionNumber = null;
					String reqVersionName = null;
					Long reqTypeId = null;
					String reqTypeName = null;
					String reqTypeDisplayName = null;
					String deleteFlag = null;
					Long currentActiveVersionId = null;
					Long reqBaselinePk = null;
					Timestamp linkedRequirementOn = null;
					String linkedRequirementOnString = null; 
					Timestamp reqPublishedTime = null;
					String reqPublishedTimeString = null;
					String reqTypeIcon = null; 
					DomainValueVO priority = null;
					Long priorityDomainValueId=null;
					String reqPriorityDomainValue=null;
					String reqPriorityColorCode=null;
					DomainValueVO status = null;
					Long statusDomainValueId=null;
					String reqStatusDomainValue=null;
					String reqStatusColorCode=null;
					DomainValueVO scheduleStatus = null;
					Long scheduleStatusDomainValueId=null;
					String reqScheduleStatusDomainValue=null;
					String reqScheduleStatusColorCode=null;
					Integer percentageCompleted = null;
					// Declared outside the loop. It is still set on every row, because
					// percentageCompleted is never null at 379.
					Double totalProgress = 0.0;
					boolean isUpdateAvailable=false;
					
			    	Iterator reqListIter = requirementsList.iterator();
				    int count = 0;
					while (reqListIter.hasNext()) 
					{
						// A new view object is created for each row, and every per-row variable is
						// reset below, so no value from an earlier row carries into this one.
						reqVO = new RequirementVO();
						artifactGroup2ReqMapId = null;
						totalActiveTasks = 0;
						totalClosedTasks = 0;
						totalTasks = 0;
						reqId = null;
						reqPk = null;
						versionId = null;
						versionNumber = null;
						reqVersionName = null;
						reqTypeId = null;
						reqTypeName = null;
						reqTypeDisplayName = null;
						deleteFlag = null;
						currentActiveVersionId = null;
						reqBaselinePk = null;
						linkedRequirementOn = null;
						linkedRequirementOnString = null; 
						reqPublishedTime = null;
						reqPublishedTimeString = null;
						reqTypeIcon = null; 
						priority = null;
						priorityDomainValueId=null;
						reqPriorityDomainValue=null;
						reqPriorityColorCode=null;
						status = null;
						statusDomainValueId=null;
						reqStatusDomainValue=null;
						reqStatusColorCode=null;
						scheduleStatus = null;
						scheduleStatusDomainValueId=null;
						reqScheduleStatusDomainValue=null;
						reqScheduleStatusColorCode=null;
						percentageCompleted = null;
						isUpdateAvailable=false;
						
						// Each row is an Object array read strictly by position through count. The
						// order is: map id, active, closed and total task counts, req id, req pk,
						// version id, version number, version name, type id, type name, type
						// display name, delete flag, current active version id, baseline pk,
						// published time, linked-on time, type icon, then id, value and color for
						// each of priority, status and schedule status, and last the percentage
						// completed. Any change to the query's column order must be matched here.
						obj = (Object[]) reqListIter.next();
						count = 0;
						//get required values from object array into its own variable
						artifactGroup2ReqMapId = (obj[count] != null) ? new Long(obj[count].toString()): null;
						count++;
						LOGGER.debug("artifactGroup2ReqMapId  "+ artifactGroup2ReqMapId );
						totalActiveTasks = (obj[count] != null) ? new Integer(obj[count].toString()): null;
						count++;
						LOGGER.debug("totalActiveTasks  "+ totalActiveTasks );
						totalClosedTasks = (obj[count] != null) ? new Integer(obj[count].toString()): null;
						count++;
						LOGGER.debug("totalClosedTasks  "+ totalClosedTasks );
						totalTasks = (obj[count] != null) ? new Integer(obj[count].toString()): null;
						count++;
						LOGGER.debug("totalTasks  "+ totalTasks );
						reqId = (obj[count] != null) ? new String (obj[count].toString()): null;
						count++;
						LOGGER.debug("reqId  "+ reqId );
						reqPk=(obj[count] != null) ? new Long (obj[count].toString()): null;
						count++;
						LOGGER.debug("reqPk  "+ reqPk );
						versionId = (obj[count] != null) ? new Long(obj[count].toString()): null;
						count++;
						LOGGER.debug("versionId  "+ versionId);
						versionNumber = (obj[count] != null) ? new String (obj[count].toString()): null;
						count++;
						LOGGER.debug("versionNumber  "+ versionNumber);
						
						reqVersionName = (obj[count] != null) ? new String (obj[count].toString()): null;
						count++;
						LOGGER.debug("reqVersionName  "+ reqVersionName);
						
						reqTypeId = (obj[count] != null) ? new Long (obj[count].toString()): null;
						count++;
						LOGGER.debug("reqTypeId  "+ reqTypeId);
						
						reqTypeName = (obj[count] != null) ? new String (obj[count].toString()): null;
						count++;
						LOGGER.debug("reqTypeName  "+ reqTypeName);
						
						reqTypeDisplayName = (obj[count] != null) ? new String (obj[count].toString()): null;
						count++;
						LOGGER.debug("reqTypeDisplayName  "+ reqTypeDisplayName);
	
						deleteFlag = (obj[count] != null) ? new String (obj[count].toString()): null;
						count++;
						LOGGER.debug("deleteFlag  "+ deleteFlag);
	
						currentActiveVersionId = (obj[count] != null) ? new Long (obj[count].toString()): null;
						count++;
						LOGGER.debug("currentActiveVersionId  "+ currentActiveVersionId);
	
						reqBaselinePk = (obj[count] != null) ? new Long (obj[count].toString()): null;
						count++;
						LOGGER.debug("reqBaselinePk  "+ reqBaselinePk);
	
						reqPublishedTime = (obj[count] != null) ? (Timestamp)obj[count] : null;
						count++;
						
						if(reqPublishedTime != null)
						{
							reqPublishedTimeString = DateTimeUtilities.formatDateForUser(userSettings, reqPublishedTime);
						}
	
						LOGGER.debug("reqPublishedTimeString"+ reqPublishedTimeString);
						linkedRequirementOn = (obj[count] != null) ? (Timestamp) obj[count]: null;
						count++;
						
						if(linkedRequirementOn != null)
						{
							linkedRequirementOnString = DateTimeUtilities.formatDateForUser(userSettings, linkedRequirementOn);
						}
						
						reqTypeIcon = (obj[count] != null) ? new String (obj[count].toString()): null;
						count++;
						LOGGER.debug("reqTypeIcon  "+ reqTypeIcon);
						
						priority = new DomainValueVO();
	                    priorityDomainValueId = (obj[count] != null) ? new Long (obj[count].toString()): null;	                   
	                    count++;
	                    priority.setId(priorityDomainValueId);
	                    LOGGER.debug("priorityDomainValueId  "+ priorityDomainValueId);
	                    
	                    reqPriorityDomainValue = (obj[count] != null) ? new String (obj[count].toString()): null;
	                    count++;
	                    priority.setDomainValue(reqPriorityDomainValue);
	                    LOGGER.debug("reqPriorityDomainValue  "+ reqPriorityDomainValue);
	                    
	                    reqPriorityColorCode = (obj[count] != null) ? new String (obj[count].toString()): null;
	                    count++;
	                    priority.setColorCode(reqPriorityColorCode);
	                    LOGGER.debug("reqPriorityColorCode  "+ reqPriorityColorCode);
	                    
	                    
						status = new DomainValueVO();
	                    statusDomainValueId = (obj[count] != null) ? new Long (obj[count].toString()): null;	                    
	                    count++;
	                    status.setId(statusDomainValueId);
	                    LOGGER.debug("statusDomainValueId  "+ statusDomainValueId);
	                    
	                    reqStatusDomainValue = (obj[count] != null) ? new String (obj[count].toString()): null;
	                    count++;
	                    status.setDomainValue(reqStatusDomainValue);
	                    LOGGER.debug("reqStatusDomainValue  "+ reqStatusDomainValue);
                    
	                    reqStatusColorCode = (obj[count] != null) ? new String (obj[count].toString()): null;
	                    count++;
	                    status.setColorCode(reqStatusColorCode);
	                    LOGGER.debug("reqStatusColorCode  "+ reqStatusColorCode);
	                    
	                    
	                    scheduleStatus = new DomainValueVO();
	                    scheduleStatusDomainValueId = (obj[count] != null) ? new Long (obj[count].toString()): null;	                   
	                    count++;
	                    scheduleStatus.setId(scheduleStatusDomainValueId);
	                    LOGGER.debug("scheduleStatusDomainValueId  "+ scheduleStatusDomainValueId);
	                    
	                    reqScheduleStatusDomainValue = (obj[count] != null) ? new String (obj[count].toString()): null;
	                    count++;
	                    scheduleStatus.setDomainValue(reqScheduleStatusDomainValue);
	                    LOGGER.debug("reqScheduleStatusDomainValue  "+ reqScheduleStatusDomainValue);
	                   
	                    reqScheduleStatusColorCode = (obj[count] != null) ? new String (obj[count].toString()): null;
	                    count++;
	                    scheduleStatus.setColorCode(reqScheduleStatusColorCode);
	                    LOGGER.debug("reqScheduleStatusColorCode  "+ reqScheduleStatusColorCode);
	                    
	                    
	                    // A missing percentage becomes 0, so percentageCompleted is never null
	                    // after this line and the check at 379 always passes.
	                    percentageCompleted = (obj[count] != null) ? new Integer(obj[count].toString()).intValue(): 0;
	                    count++;
	                    LOGGER.debug("percentageCompleted  "+ percentageCompleted);
	                  
						//Checking whether baseline is added to this requirement
						if(reqBaselinePk != null)
						{
							isUpdateAvailable=false;
						}
						else //checking whether update available based on version Id's
						{
							if((versionId != null) && (currentActiveVersionId != null) && (versionId.longValue() != currentActiveVersionId.longValue()))
							{
								isUpdateAvailable=true;
							}
							else
							{
								isUpdateAvailable=false;
							}
						}
						
						//to get list of all available schedule status
						List statusList=DomainValuesFactory.findAllDomainIdsAndValuesByCategoryIdAndProjectId(session, "REQUIREMENT_SCHEDULE_STATUS", releasePlanQueryVO.getProjectId());
						//if status list is present we add them to requirementvo
						if(statusList != null && !statusList.isEmpty())
						{
							Iterator statusListIterator=statusList.iterator();
							ArrayList statusReturnList=new ArrayList();
							while(statusListIterator.hasNext())
							{
								Object domainValueDetails[]=(Object[])statusListIterator.next();
								ArrayList statusArray=new ArrayList();
								// Only the first two columns of each domain value row are kept,
								// and each becomes a two-element list.
								statusArray.add(domainValueDetails[0]);
								statusArray.add(domainValueDetails[1]);
								statusReturnList.add(statusArray);
							}
							LOGGER.debug("statusReturnList%%%%%%     "+statusReturnList);
							reqVO.setScheduleStatusList(statusReturnList);
						}
						if(percentageCompleted != null)
						{
							if(totalActiveTasks != 0)
							{
								// The integer division runs before the division by 100.0. For
								// example, 150 and 4 give 37, then 0.37. With 150 and 2 the result
								// is 0.75. A zero task count gives 0.0 instead of dividing.
								totalProgress = percentageCompleted.intValue()/totalActiveTasks/100.0;
							}
							else
							{
								totalProgress=0.0;
							}

						}
						
						// A new empty map is made for each row and passed into
						// addCustomFieldDetails.
						Map<String, EntityCustomFieldVO> customFieldMaps=new HashMap<String, EntityCustomFieldVO>();
						
						LOGGER.debug("percentageCompleted  "+ percentageCompleted );
						LOGGER.debug("totalActiveTasks  "+ totalActiveTasks);
						LOGGER.debug("percentageCompleted after calculation "+ totalProgress );
						
						//setting values to required parameter in requirementvo
						reqVO.setArtifactGroup2ReqMapId(artifactGroup2ReqMapId);
						reqVO.setReqId(reqId);
						reqVO.setReqPk(reqPk);
						reqVO.setReqTypeId(reqTypeId);
						reqVO.setReqTypeName(reqTypeName);
						reqVO.setReqTypeDisplayName(reqTypeDisplayName);
						reqVO.setDeleteFlag(deleteFlag);
						reqVO.setPublishedDateString(reqPublishedTimeString);
						reqVO.setCreatedOnStr(linkedRequirementOnString);	
						
						reqVO.setReqTypeIcon(reqTypeIcon);
						reqVO.setTotalActiveTasks(totalActiveTasks);
						reqVO.setTotalClosedTasks(totalClosedTasks);
						reqVO.setTotalTasks(totalTasks);
						reqVO.setReqVersionId(versionId);
						reqVO.setVersionNo(versionNumber);
						reqVO.setName(reqVersionName);
						reqVO.setStatus(status);
						reqVO.setReqPriority(priority);
						reqVO.setScheduleStatus(scheduleStatus);
						reqVO.setTotalProgress(totalProgress);
						// The current time is formatted with the user's date settings, the same as
						// the published and linked dates.
						reqVO.setCurrentDate(DateTimeUtilities.formatDateForUser(userSettings, new Timestamp(new Date().getTime())));
						//if custom field is attach to requirementvo we need to pass it 
						this.addCustomFieldDetails(session, reqVO, releasePlanQueryVO.getProjectId(), customFieldMaps, releasePlanQueryVO.getUserPK(),
								userSettings);
	
						reqVO.setPercentageCompleted(percentageCompleted);
						reqVO.setUpdateAvailable(isUpdateAvailable);
						
						// add baseline details to requirement VO 
						if(reqBaselinePk != null)
						{
							// The baseline is loaded by its key only when the row carries one. The
							// result is wrapped in a one-element list.
							RequirementBaseline reqBaseline = RequirementBaselineFactory.findByPrimaryKey(session, reqBaselinePk);
							Long blId = reqBaseline.getId();
							String baselineId = reqBaseline.getBaselineId();
							String baselineName = reqBaseline.getName();
							BaseLineVO baselineVO = new BaseLineVO();
							baselineVO.setId(blId);
							baselineVO.setBaselineId(baselineId);
							baselineVO.setName(baselineName);
							ArrayList<BaseLineVO> baseLineVOList = new ArrayList<BaseLineVO>();
							baseLineVOList.add(baselineVO);
							reqVO.setBaseLineVOList(baseLineVOList);
							LOGGER.debug("baseLinePk  "+blId+" BaselineId  "+baselineId+"baselineName "+baselineName);
						}
						
						reqListVoList.add(reqVO);
					}
				}
				//prepared requirement vo is added to list and set it to listvo
				reqListVO.setRequirementVOs(reqListVoList);
			}
		LOGGER.debug("getRequirements  "+reqListVO.getRequirementVOs());
		}
		catch (StestException ste)
		{
			LOGGER.debug("Error: " +ste.getMessage());
			LOGGER.printStackTrace(ste);
			// Application exceptions are logged and rethrown unchanged so callers still receive
			// their message key.
			throw ste;
		}
		catch(Throwable th)
		{
			LOGGER.debug(" Throwable in releaseservicebeanimpl->handleGetRequirements");
			// Any other failure, including runtime errors and Errors, is wrapped in
			// StestSystemException.
			throw new StestSystemException(th);
		}
		
		finally
		{
			// Runs on every exit, so the instrumentation that was started is always ended, even
			// when an exception is thrown.
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRequirements");	
		}
		return reqListVO;		
	}


}
