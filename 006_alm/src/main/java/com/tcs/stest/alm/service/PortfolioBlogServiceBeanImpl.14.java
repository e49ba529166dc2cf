package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStream;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStreamFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamListVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamMasterDataVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamQueryVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Session bean implementing the portfolio backlog service hooks. Each handler wraps its work
 * between start/end method instrumentation and rethrows any Throwable as StestSystemException, so
 * callers see one exception type for unexpected failures.
 */
public class PortfolioBlogServiceBeanImpl extends
		com.tcs.stest.alm.service.PortfolioBlogServiceBean implements javax.ejb.SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(PortfolioBlogServiceBeanImpl.class.getName());
	
	/**
	 * Shared, mutable static maps handed to StestUtilities.transformQuery as the master sort
	 * definitions for value stream queries. Because they are static, every instance and thread
	 * sees the same contents.
	 */
	public static final Map masterSortMapForValueStream = new HashMap();
	/**
	 * Shared master filter definitions for value stream queries, passed alongside the sort map to
	 * transformQuery.
	 */
	public static final Map masterFilterMapForValueStream = new HashMap();

	/* (non-Javadoc)
	 * @see com.tcs.stest.alm.service.PortfolioBlogServiceBean#handleFetchValueStreams(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamQueryVO)
	 */
	@Override
	protected ValueStreamListVO handleFetchValueStreams(Session session, TenantVO tenantVO, ValueStreamQueryVO valueStreamQueryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleFetchValueStreams");
		
		// [1] Initialize local variables                
                ValueStreamListVO valueStreamListVO = null;
                ValueStreamVO valueStreamVO = null;
                List<ValueStreamVO> valueStreamVOs = null;
                try
		{
                        Integer totalCount = null;
                        Collection<ProjectVO> projectVOs = null;
                        com.tcs.stest.base.entity.ProjectFactory.getAllProjects(session, null, false, null);
                        valueStreamListVO = new ValueStreamListVO();
                        CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
			customFieldQueryVO.setJoinColumnName("vs.customfields_fk");
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			// Populate the Value Stream custom field configuration and add its facets to the search query
			CustomFieldsQueryManager customFieldsQueryManager = new CustomFieldsQueryManager(session, customFieldQueryVO, "ValueStream", valueStreamQueryVO.getProjectId(), userSettings, null);
			valueStreamQueryVO.setCustomFieldQuery(customFieldQueryVO);

			// [5] Get list of Value Streams
                        List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds(session, "Value Stream");
                        SecuredObjectVO securedObjectVO = null;
                        LOGGER.debug("secObjVOList.size()&&&&   " +secObjVOList.size() );
                        int noOfSecuredObjects = secObjVOList.size();
                        for (int i=0;i<noOfSecuredObjects;i++)
                        {
                            securedObjectVO = secObjVOList.get(i);
                            if("Value Stream".equals(securedObjectVO.getName()))
                            {
                                LOGGER.debug(" securedObjectVO.getId() "+ securedObjectVO.getId());
                                valueStreamQueryVO.setValueStreamSecuredObjId(securedObjectVO.getId() );
                            }
                        }
            		// Must run after the custom field manager is built and the secured object id
            		// is set, because the rewrite uses the custom field config map and the query
            		// state set above it.
            		StestUtilities.transformQuery(session, valueStreamQueryVO, customFieldsQueryManager.getCustomFieldConfigVOMap(), userSettings, PortfolioBlogServiceBeanImpl.masterFilterMapForValueStream, PortfolioBlogServiceBeanImpl.masterSortMapForValueStream);
                        LOGGER.debug(" valueStreamQueryVO.getFilterMapsList() "+ valueStreamQueryVO.getFilterMapsList());
                        LOGGER.debug(" valueStreamQueryVO.getFilterMap() "+ valueStreamQueryVO.getFilterMap());
                        
                        // Each row is an Object[] laid out as pk, name, description, then any
                        // custom field columns. Both loops below read them in that order.
                        List valueStreamsList = PortfolioBacklogFactory.getAllPortfolioValueStreams(session, valueStreamQueryVO);
                        HashMap<Long,List> valueStreamToReleaseDataMap = null;
                        
                        // Get the latest release info for the valueStream:                        
                        if(valueStreamsList != null)
                        {
                            Long valueStreamPk = null;
                            Iterator valueStreamIterator = valueStreamsList.iterator();
                            Integer index = 0;
                            Object[] rec = null;
                            List releaseDataList = null;
                            
                            valueStreamToReleaseDataMap = new HashMap<Long,List>();
                            while(valueStreamIterator.hasNext())
                            {
                                // The index is reset for each row, because only column 0, the
                                // value stream pk, is read in this pass.
                                index = 0;
                                rec = (Object[]) valueStreamIterator.next();
                                valueStreamPk = new Long(rec[index++].toString());
                                LOGGER.debug(":@ before getting release valueStreamPk : "+valueStreamPk);
                                
                                // Fetch Enterprise Releases linked to the Value Stream                                
                               List enterpriseReleaseList = com.tcs.stest.alm.entity.rplan.ReleaseFactory.getLatestEnterpriseReleaseForValueStream(session, valueStreamPk);
                                Long enterpriseReleaseId = null;
                                Object[] enterpriseReleaserow = null;
                                // The first row is taken as the latest enterprise release. With no
                                // rows, the value stream gets no release data and its map entry
                                // stays absent.
                                if(enterpriseReleaseList.size() > 0 ){
                                    enterpriseReleaserow = (Object[])enterpriseReleaseList.get(0);                                    
                                    LOGGER.debug(":@row : "+Arrays.toString(enterpriseReleaserow));
                                    enterpriseReleaseId = new Long(enterpriseReleaserow[0].toString());
                                }
                                
                                // Fetch latest Product Releases linked to the Enterprise Release
                                if(enterpriseReleaseId != null){
                                    List latestReleaseList = com.tcs.stest.alm.entity.rplan.ReleaseFactory.getLatestReleasesForValueStream(session, enterpriseReleaseId);
                                    LOGGER.debug(":@latestReleasesList : "+latestReleaseList);
                                    Long releaseId = null;
                                    Long projectId1 = null;
                                    String releaseName = null;
                                    java.sql.Timestamp endDate = null;
                                    Object[] row = null;
                                    // Only the first product release row is used: column 0 is the
                                    // release id, column 4 the end timestamp and column 5 the
                                    // project id. The whole list, not just this row, is stored
                                    // later.
                                    if(latestReleaseList.size() > 0 ){
                                        row = (Object[])latestReleaseList.get(0);
                                        LOGGER.debug(":@row : "+Arrays.toString(row));
                                        releaseId = new Long(row[0].toString());
                                        endDate = (Timestamp) row[4];
                                        projectId1 = new Long(row[5].toString());
                                            releaseDataList = new ArrayList();
                                            
                                            // Check whether the project follows the agile methodology
                                            boolean isAgileMethodology = BaseUtilities.isAgileMethodology(session, projectId1);
                                                
                                                String pendingTime = "";
						DateTime scheduledEndDate;
                        DateTime currentTime;
						Period diffdate = null;
						String userTimeFormat = null;
						String toTZ =null;
						String endDateStr = null;
						
						toTZ = DateTimeUtilities.getTimeZoneId(userSettings);
						userTimeFormat = DateTimeUtilities.getDateTimeFormat(userSettings);
						DateTimeZone toZone = DateTimeZone.forID(toTZ);
						
						// The end date is formatted in the user's zone and format and then parsed
						// back, so scheduledEndDate carries the user's format precision. If that
						// format omits seconds, the seconds are dropped.
						endDateStr = DateTimeUtilities.convertToUserDate(toTZ, userTimeFormat,((java.sql.Timestamp) endDate));
						scheduledEndDate = DateTimeUtilities.convertStringToDateTimeFormat(userTimeFormat, toZone, endDateStr);
					                
						currentTime = DateTime.now(toZone);
						PeriodType periodType=DateTimeUtilities.getPeriodType();
                        Timestamp currentTimestamp = new Timestamp(currentTime.toDate().getTime());
                        Timestamp endDateTimestamp = new Timestamp(scheduledEndDate.toDate().getTime());
                        // The raw endDate is compared here, not endDateTimestamp, so "past" versus
                        // "left" follows the stored instant. The period is always taken from the
                        // earlier date to the later one, which keeps its fields non-negative.
                        if(currentTimestamp.compareTo(endDate)>0 ){
                       
                            diffdate=DateTimeUtilities.getPeriodBetweenTwoDates(scheduledEndDate,currentTime,periodType);
                        }
                        else {
                            diffdate=DateTimeUtilities.getPeriodBetweenTwoDates(currentTime,scheduledEndDate,periodType);
                        }
                        LOGGER.debug("@@pendingTime in ms : "+diffdate);
                       
                        // Only the fields of the period type are filled. For example, 2 days 5
                        // hours 10 minutes gives days=2, hours=5, minutes=10, which prints as "2
                        // days 5 hours  left". Minutes are dropped once days is non-zero, and
                        // seconds are never shown.
                        long diff_in_secs = diffdate.getSeconds();
                        long diff_in_mins = diffdate.getMinutes();
                        long diff_in_hours = diffdate.getHours();
                        long diff_in_days = diffdate.getDays();
                        String secStr = " seconds ";
						String minStr = " minutes ";
						String hourStr = " hours ";
						String dayStr = " days ";
                        if(diff_in_secs == 1){
                            secStr = " second ";
                            }
                        if(diff_in_mins == 1){
                            minStr = " minute ";
                            }
                        if(diff_in_hours == 1){
                            hourStr = " hour ";
                            }
                        if(diff_in_days == 1){
                            dayStr = " day ";
                            }

                        // With zero days and zero hours, only minutes are shown, so an interval
                        // under a minute prints as "0 minutes ".
                        if(diff_in_days==0){
                            if(diff_in_hours == 0)
                            {
                                 pendingTime = diff_in_mins + minStr ;
                            }
                            else{
                                pendingTime = diff_in_hours + hourStr ;
                                if(diff_in_mins != 0)
                                {
                                    pendingTime+= diff_in_mins + minStr ;
                                }
                            }
                        }else{
                            pendingTime = diff_in_days + dayStr;
                            if(diff_in_hours != 0)
                            {
                                pendingTime += diff_in_hours + hourStr ;
                            }
                        }
                                 // The same comparison as above decides the suffix. An end date
                                 // equal to now counts as "left".
                                 if(currentTimestamp.compareTo(endDate)>0)
                                    {
                                pendingTime += " past";
                                    }
                                    else
                                    {
                                        pendingTime += " left";
                                    }
                               		               
						LOGGER.debug("End getDefectPendingForCalendarTime : "+pendingTime);
                                                
                                            // Get the progress for the latest release linked to the Enterprise Release
                                                List latestReleaseProgressList = com.tcs.stest.alm.entity.rplan.ReleaseFactory.getProgressForLatestRelease(session, releaseId, isAgileMethodology);
                                                Double latestReleaseProgress = 0d;
                                                for (Iterator latestReleaseProgressListIter = latestReleaseProgressList.iterator();latestReleaseProgressListIter.hasNext();) 
                                                {
                                                    Object[] progressRow = (Object[])latestReleaseProgressListIter.next();
                                                    latestReleaseProgress = new Double(progressRow[1] != null ? progressRow[1].toString(): "0.00");     
                                                    LOGGER.debug(":@latestReleaseProgress : "+latestReleaseProgress);
                                                    break;                                                                                                         
                                                }

                                                // The release data list has a fixed positional
                                                // layout: [0] the full latest release rows, [1] the
                                                // pending time text, [2] the progress as a Double.
                                                // Readers of getLatestRelease depend on this order.
                                                releaseDataList.add(latestReleaseList); 
                                                releaseDataList.add(pendingTime);
                                                releaseDataList.add(latestReleaseProgress);
                                                
                                                valueStreamToReleaseDataMap.put(valueStreamPk, releaseDataList);
                                                
                                            }
                                        }

                                    }
                                }
                            
                            
                                                  
                        // The total count is the number of rows returned by the query, not a
                        // separate count query.
                        if(valueStreamsList != null && ( ! valueStreamsList.isEmpty()))
                        {
                                Long valueStreamPk = null;
                                String name = null;
                                String description = null;
                                totalCount = new Integer(valueStreamsList.size());
                                Collection<Project> linkedProjects = null;
                                Project project = null;
                                ValueStream valueStreamEntity = null;
                                
                                Iterator vsIterator = valueStreamsList.iterator();
                                Object[] row = null;
                                Integer index = 0;
                                Iterator projIter = null;
                                String projectCSV = ""; 
                                String projectName = null;
                                
                                valueStreamVOs = new ArrayList<ValueStreamVO>();
                                while(vsIterator.hasNext()) 
                                { 
					row = (Object[]) vsIterator.next();
                                        projectCSV = "";
                                        projectName = null;
					index = 0;
                                        valueStreamVO = new ValueStreamVO();
					valueStreamPk = new Long(row[index++].toString());
				        // The index has already been advanced, so index-1 reads the same column
				        // that was null-checked.
				        name = row[index++]!=null?row[index-1].toString():null;
				        description = row[index++]!=null?row[index-1].toString():null;
					// Show the latest release info for the corresponding Value Stream
                                        valueStreamVO.setLatestRelease(valueStreamToReleaseDataMap.get(valueStreamPk));
                                                      
					if(customFieldsQueryManager.getCustomFieldConfigVOMap() != null && ! customFieldsQueryManager.getCustomFieldConfigVOMap().isEmpty())
				        {
                                                // The custom field columns start at index 3, right
                                                // after pk, name and description.
                                                valueStreamVO.setCustomFieldDataVOMap(customFieldsQueryManager.getCustomResultMap(row, index));
				        }
				        else
				        {
				            valueStreamVO.setCustomFieldDataVOMap(new HashMap());
				        }           
                                        // Set the Value Stream pk, name and description.
                                        valueStreamVO.setValueStreamPk(valueStreamPk);
                                        valueStreamVO.setName(name);
                                        valueStreamVO.setDescription(description);
                                        
                                        // Fetch the Projects linked to the Value Stream
                                        valueStreamEntity = ValueStreamFactory.findByPrimaryKey(session, valueStreamPk);
                                        linkedProjects = valueStreamEntity.getProject();
                                        // A null project collection is treated as a data error and
                                        // aborts the whole fetch. An empty collection yields an
                                        // empty project CSV.
                                        if(linkedProjects==null)
					{
					    throw new IllegalStateException("Linked Projects cannot be null for Value Stream");
					}
                     
					projIter = linkedProjects.iterator();
                                    projectVOs = new HashSet<ProjectVO>();
					while(projIter.hasNext())
					{
						project = (Project)projIter.next();
						projectName = project.getName();
                                                // The first name is stored without a separator, and
                                                // later names are joined with a comma and a space. A
                                                // null project name is passed through as-is.
                                                if(projectCSV!=null && projectCSV.equals(""))
                                                            {
                                                    projectCSV = projectName;
                                                }
                                                else
                                                {
                                                    projectCSV = StestUtilities.stringConcat(projectCSV, ",", " ", projectName);
							}
							}
                                        valueStreamVO.setProjectCSV(projectCSV);
                                        valueStreamVOs.add(valueStreamVO);
                                }
                               
                        }
			else
			{
                            totalCount = 0;
                        }
                        valueStreamListVO.setTotalCount(totalCount);
                        valueStreamListVO.setValueStreamVOs(valueStreamVOs);
                      
		}catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchValueStreams");
		}
                
		return valueStreamListVO;
	}

	/* (non-Javadoc)
	 * @see com.tcs.stest.alm.service.PortfolioBlogServiceBean#handleGetBasicDetailsOfValueStream(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamQueryVO)
	 * 
	 */       
        @Override
        protected ValueStreamVO handleGetBasicDetailsOfValueStream(Session session, TenantVO tenantVO, ValueStreamQueryVO valueStreamQueryVO) 
        {
            StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetBasicDetailsOfValueStream");
		
	    // [1] Initialize local variables
            ValueStreamVO valueStreamVO = null;
            ValueStream valueStream = null;
            List linkedProjectIdList = null;
            Collection<ProjectVO> projectVOs = null;
            Collection<Project> linkedProjects = null;
            Project project = null;
	    ValueStreamMasterDataVO valueStreamMasterDataVO = null;
                
            try
            {
            	valueStreamVO = new ValueStreamVO();
    	    	if(! valueStreamQueryVO.getIsAddWindow())
		{
			Long valueStreamPk = valueStreamQueryVO.getValueStreamPk();
			if(valueStreamPk==null)
			{
				throw new IllegalStateException("ValueStream Pk cannot be null");
			}
			valueStream = ValueStreamFactory.findByPrimaryKey(session, valueStreamPk);
			if(valueStream == null){
				throw new IllegalStateException("Value Stream not found for the give valueStreamPk");
			}
			valueStreamVO.setValueStreamPk(valueStream.getId());
			valueStreamVO.setName(valueStream.getName());
				valueStreamVO.setDescription(valueStream.getDescription());
                                
				// Fetch the Projects linked to the Value Stream
				linkedProjects = valueStream.getProject();
				if(linkedProjects==null)
				{
				    throw new IllegalStateException("Linked Projects cannot be null for Value Stream");
				}
					
				java.util.Iterator projIter = linkedProjects.iterator();
				projectVOs = new java.util.HashSet<ProjectVO>();
                    linkedProjectIdList = new java.util.ArrayList();
                while(projIter.hasNext())
                        {
					project = (Project)projIter.next();
                    linkedProjectIdList.add(project.getId());
                }
                valueStreamVO.setLinkedProjectIdList(linkedProjectIdList);                 
		}

                // Master data is loaded in both add and edit modes.
                valueStreamMasterDataVO = handleGetValueStreamMasterData(session, tenantVO, valueStreamQueryVO);
                valueStreamVO.setValueStreamMasterData(valueStreamMasterDataVO);
                                
            }catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetBasicDetailsOfValueStream");
		}
                
		return valueStreamVO;                
        }
        
        /**
     * Implementation of service logic for Plan Backlog To Enterprise Release.
     * 
     * @param session
     * @param tenantVO
     * @param portfolioBacklogVO
     * @return statusVO
     * @throws StestException
     */
    @Override
    protected ALMStatusVO handlePlanBacklogToEnterpriseRelease(Session session, TenantVO tenantVO ,PortfolioBlogVO portfolioBacklogVO) throws StestException 
    {
    	
        ALMStatusVO statusVO               = new ALMStatusVO();
    	PortfolioBacklog portfolioBlog = null;
        StestLogger.startMethodInstrument(this.getClass().getName(), "handlePlanBacklog");
        
        try
        {    
			    String backlogPlanningIdCSV = portfolioBacklogVO.getBacklogIdCSV();
			    // An empty CSV splits into one empty string, so parseLong fails and the call ends
			    // in StestSystemException. A non-numeric id fails the same way.
			    String backlogPlanningIdStringArray[] = backlogPlanningIdCSV.split(",");
			    if(backlogPlanningIdStringArray!=null && backlogPlanningIdStringArray.length>0)
			    {
				for(int i=0; i< backlogPlanningIdStringArray.length; i++)
				{
				    
				    Long portfolioBlogPK = java.lang.Long.parseLong(backlogPlanningIdStringArray[i]);
				    LOGGER.debug("portfolioBlogPK&&&   "+portfolioBlogPK );
				    ReqAndTestCaseServiceUtilities.throwErrorIfNull(portfolioBlogPK, "portfolioBlogPK");
				    // The VO is overwritten for each id, so planBacklogsForEnterpriseRel sees the
				    // backlog currently being processed.
				    portfolioBacklogVO.setPortfolioBackogFk(portfolioBlogPK);
				    portfolioBlog = PortfolioBacklogFactory.findByPrimaryKey(session, portfolioBlogPK);
				    if(portfolioBlog== null){
				    	 throw new IllegalArgumentException("Portfolio backlog must not empty while updating it");
				    }
				    
				    	// Plan the backlog for the Enterprise Release
				    	if(portfolioBacklogVO.getEnterpriseReleaseId() != null || portfolioBlog.getEnterpriseRelease()!= null)
				    	{                    
				    		planBacklogsForEnterpriseRel(session, portfolioBacklogVO, portfolioBlog,true);
				    	}
				    }   
			    }		    
        }
        catch(StestException se){
        	// Setting the status here has no effect on the caller, because an exception is always
        	// thrown afterwards. The rethrow keeps only the message.
        	statusVO.setSuccessful(false);
        	throw new StestException(se.getMessage());
		}
        catch(Throwable th) {
        	statusVO.setSuccessful(false);
        	throw new StestSystemException(th);
		}

		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handlePlanBacklog");
		}
        return statusVO;
    }
    
     /**
     * This method is used to construct PermissionVO object for the current row 
     * being considered on the entity list level
     * 
     * @param row Current row from the result set
     * @return permissionVO PermissionVO object constructed for the current row
     */
    private PermissionVO populateRbacPermission(Object row[], PermissionVO parentPermission)   {
        
        PermissionVO rbacPermission = new PermissionVO();
        
        // Initialize the permission flags
        Boolean create    = null;
        Boolean update    = null;
        Boolean delete    = null;
        Boolean admin     = null;
      
        // securedInstanceId - To determine if override exists on the current instance 
        String securedInstanceId = (row[2]!=null?row[2].toString():null);        
        boolean parentOverride = parentPermission!=null?parentPermission.isInstanceOverride():false;
        
        // Handle override scenarios
        if(securedInstanceId==null && parentOverride)
        {
            if(parentPermission!=null)
            {
                create = parentPermission.isCreate();
                update = parentPermission.isUpdate();
                delete = parentPermission.isDelete();
                admin  = parentPermission.isAdmin();
            }
        }
        else
        {
            // new Boolean(String) yields true only for "true", ignoring case. Any other text gives
            // false, and a null column throws.
            create = new Boolean(row[3].toString());
            update = new Boolean(row[4].toString());
            delete = new Boolean(row[5].toString());
            admin  = new Boolean(row[6].toString());
        }
        
        // Read is always granted at this level.
        rbacPermission.setRead(new Boolean(true));
        rbacPermission.setCreate(create);
        rbacPermission.setUpdate(update);
        rbacPermission.setDelete(delete);
        rbacPermission.setAdmin(admin);
        
        // Set the instanceOverride flag on the Permission object
        boolean instanceOverride = (securedInstanceId!=null || parentOverride);                                      
        rbacPermission.setInstanceOverride(instanceOverride);
        
        LOGGER.debug(":@securedInstanceId : "+securedInstanceId);
        LOGGER.debug(":@parentOverride : "+parentOverride);
        LOGGER.debug(":@instanceOverride : "+instanceOverride);
        
        // Determine the Permission Flag
        String permissionFlag = securedInstanceId!=null?"I":(parentOverride?"P":"G");
        rbacPermission.setPermissionFlag(permissionFlag);
        
        return rbacPermission;
    }  
        
}
