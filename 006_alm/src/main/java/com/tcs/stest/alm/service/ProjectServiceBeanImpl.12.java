package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectCalendar;
import com.tcs.stest.alm.entity.ProjectCalendarFactory;
import com.tcs.stest.alm.entity.ProjectHolidays;
import com.tcs.stest.alm.entity.ProjectHolidaysFactory;
import com.tcs.stest.alm.entity.ProjectHolidaysImpl;
import com.tcs.stest.alm.entity.SlaRule;
import com.tcs.stest.alm.entity.SlaRuleFactory;
import com.tcs.stest.alm.entity.TestResources;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.TestResourcesVersionFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ProjectHolidayVO;
import com.tcs.stest.alm.vo.SlaEscalationVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

public class ProjectServiceBeanImpl extends com.tcs.stest.alm.service.ProjectServiceBean implements javax.ejb.SessionBean {
    /**
	 * LOGGER
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(ProjectServiceBeanImpl.class.getName());
	
	/**
	 * Maps weekday keys, as found in the calendar's weekdays CSV, to the day names stored as project weekends
	 */
	public static final Map PROJ_WEEKDAYS_MAP = new HashMap();
	
	/**
	 * Handles undoChekOutResource request
	 * 
	 * @param session - hibernate session
	 * @param resourceVersionId - Primary key of the test resource version
	 * @param userId - user id of the user 
	 * @return ALMStatusVO
	 * @exception StestException
	 */
	@Override
	protected com.tcs.stest.alm.vo.ALMStatusVO handleUndoCheckOutResource(org.hibernate.Session session,java.lang.Long resourceVersionId, java.lang.String userId)
	throws com.tcs.stest.base.util.StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleUndoCheckOutResource");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(resourceVersionId,"resourceVersionId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId,"userId");

			// Load the test resource version given the version id
			TestResourcesVersion testResourceVersion = TestResourcesVersionFactory.findByPrimaryKey(session, resourceVersionId);
			// If the test resource version exists
			if (testResourceVersion != null) {
				//Obtain the test resource for the version
				TestResources testResource = testResourceVersion.getTestResource();	
				//Obtain the uncommited version of the test resource
				TestResourcesVersion uncommittedVersion = testResource.getUncommittedVersion();
				//Obtain the working version of the test resource
				TestResourcesVersion workingVersion = testResource.getWorkingVersion();
				// If working version is null, then resource was drafted and not checked-in
				// Cannot perform undo check out in this case
				if(workingVersion == null) {
					String message = "alm.test.errors.resourceDraftedCannotCheckedIn";
					LOGGER.debug("message:"+message);
					throw new com.tcs.stest.base.util.StestException(message);
				}
				// If no new versions were created, then uncommittedVersion would be null
				// Cannot perform undo check out in this case
				if(uncommittedVersion == null) {
					String message = "alm.test.errors.resourceAlreadyCheckedIn";
					LOGGER.debug("message:"+message);
					throw new com.tcs.stest.base.util.StestException(message);
				}
				Long uncommittedVersionId = uncommittedVersion.getId();
				LOGGER.debug("uncommittedVersionId"+uncommittedVersionId);
				// If uncommited version id is not same as the resourceVersionId passed in
				// then a newer version was created after the version being undone
				if ((uncommittedVersionId != null)	&& (!uncommittedVersionId.equals(resourceVersionId))) {
					String message = "alm.test.errors.testResourceNewVersionCreated";
					LOGGER.debug("message:"+message);
					throw new com.tcs.stest.base.util.StestException(message);
				}
				// If the test resource version is not checked out by the current user
				// then it cannot be undo checked-out
				if(!testResource.getLockedBy().getUserId().equals(userId)){
					String message = "alm.test.errors.userCannotPerformAction";
					LOGGER.debug("message:"+message);
					throw new com.tcs.stest.base.util.StestException(message);
				}
				//All validations passed; clear the uncommitted version
				testResource.setUncommittedVersion(null);
				//Set locked to N since this is not locked
				testResource.setLocked("N");
				//No one owns this resource as it is un-locked
				testResource.setLockedBy(null);
				//Also need to update the modified data
				AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
				testResource.setUpdatedBy(appUser);
				//Update the audit information for the resource container
				testResource.setUpdatedOn( new Timestamp(System.currentTimeMillis()) );
				//Persist the resource in the database
				session.update(testResource);
				//Delete the test resource version(which is associated with uncommittedVersionField)
				session.delete(testResourceVersion);
				LOGGER.debug("testResource"+testResource+testResource.getId());
				LOGGER.debug("getWorkingVersion()"+testResource.getWorkingVersion());
				LOGGER.debug("testResource.getWorkingVersion()"+testResource.getWorkingVersion().getId()+testResource.getWorkingVersion().getName());
				//Return the working version id
				statusVO.setVersionId(testResource.getWorkingVersion().getId());
				//set status to be successful
				statusVO.setSuccessful(true);
			}

		} catch (StestException st) {
			LOGGER.debug("stest exception");
			LOGGER.printStackTrace(st);
			statusVO.setSuccessful(false);
			statusVO.setMessage(st.getMessage());
			// Rethrow so that the message can be displayed to the user as is
			throw st;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleUndoCheckOutResource");
		}
		return statusVO;
	}
	
	/**
	 * Handles restoreTestResource request
	 * 
	 * @param session - hibernate session
	 * @param tenantVO - tenant in context
	 * @param params - check-out parameters holding the user id and the current version id
	 * @param resourceVersionIdToRestore - version to restore
	 * @return ALMStatusVO
	 * @exception StestException
	 * @throws IOException an input or output exception occurred
	 */
	@Override
	protected com.tcs.stest.alm.vo.ALMStatusVO handleRestoreTestResourceVersion(org.hibernate.Session session,com.tcs.stest.base.vo.TenantVO tenantVO,com.tcs.stest.alm.vo.tcase.CheckOutParamsVO params,java.lang.Long resourceVersionIdToRestore)
	throws com.tcs.stest.base.util.StestException, java.io.IOException {
		ALMStatusVO statusVO = new ALMStatusVO();
		String resourceFilePath = null;
		FileInputStream fis=null;
		String entityDirPath= " ";
        Long projectOrTenantId = null;
		
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(resourceVersionIdToRestore, "Resource VersionId To Restore");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params.getUserId(),"userId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params.getVersionId(), "Resource VersionId");
			
			/*
			 * Get the userid in context
			 * resourceVersionId
			 * resourceVersionIdToRestore
			 */
			String userIdStr = params.getUserId();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userIdStr);
			Long userId = appUser.getId();
			LOGGER.debug("userId"+userId);
			LOGGER.debug("resourceVersionIdToRestore"+resourceVersionIdToRestore);
			LOGGER.debug("params.getVersionId()"+params.getVersionId());
			
			String masterDirLocn=StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_RESOURCE_LOCATION);
			
			//Get the test resourceVersionEntity based using the versionId passed in
			Long resourceVersionId = params.getVersionId();
			TestResourcesVersion testResourceVersion = TestResourcesVersionFactory.findByPrimaryKey(session, resourceVersionId);
			TestResourcesVersion testResourceVersionToRestore =  TestResourcesVersionFactory.findByPrimaryKey(session, resourceVersionIdToRestore);
			 Long newVersionId=null;
			
			// If the test resource version exists
			if (testResourceVersion != null) {
					//Obtain the test resource for the version
					TestResources testResource = testResourceVersion.getTestResource();
					// A checked-out test resource cannot be restored
					if(testResource.getLocked().equals("Y")) {
						String message = "alm.test.errors.resourceAlreadyCheckedOut";
						LOGGER.debug("message:"+message);
						throw new com.tcs.stest.base.util.StestException(message);
					}
					
					newVersionId= TestResourcesVersionFactory.restoreTestResource(session, userId,resourceVersionIdToRestore);
					TestResourcesVersion newTestResourceVersion= TestResourcesVersionFactory.findByPrimaryKey(session, newVersionId);
					//To read the file location which stores the attachment
					StestUtilities.checkIfValidPath(masterDirLocn);
					File f1 = new File(masterDirLocn + testResourceVersionToRestore.getFileLocation());
					/*
					 * create a byte array the length of file and make that as much space in memory
					 * read all the bytes into the byte array
					 */
					byte[] data = new byte[(int) f1.length()];
					LOGGER.debug("(int)f1.length()"+f1.length());
					fis = new FileInputStream(f1);
					int dataBytes = fis.read(data);
					LOGGER.debug("dataBytes"+dataBytes);
					LOGGER.debug("newResourceVersionId"+newVersionId);
					if (testResource.getScopeFlag().equals("G")) {
	    				// Scope is Global
	    				projectOrTenantId = tenantVO.getId();
	    			} else if (testResource.getProject() != null) {
	    				// Scope is Project level
	    				projectOrTenantId = testResource.getProject().getId();
	    			}
	    			LOGGER.debug("projectOrTenantId>>>>: "+  projectOrTenantId);
	    			 if ("TEST-RESOURCE-OBJECT-REPOSITORY".equalsIgnoreCase(testResource.getType().getDomainId())) {
	 					// Create directory path : //typeId//projectOrTenantId//newVersionId
	 					entityDirPath = "//" + testResource.getType().getId() + "//" + projectOrTenantId + "//"+ newVersionId;
	 				} 
	 				else if ("TEST-RESOURCE-PROJECT-LIBRARY".equalsIgnoreCase(testResource.getType().getDomainId())) {
	 					// Create directory path : //typeId//projectOrTenantId//newVersionId
	 					entityDirPath = "//" + testResource.getType().getId() + "//" + projectOrTenantId + "//"+ newVersionId;
	 				}
	 				else {
	 					// Create directory path : //typeId//projectOrTenantId//newVersionId
	 					entityDirPath = "//" + testResource.getType().getId() + "//"+ projectOrTenantId + "//" + newVersionId;
	 				}
	    			
	    			// Get the fileLocation from the versionEntity
					String filePath = testResourceVersionToRestore.getFileLocation();
					// Get the file pos from the  filePath
					int pos = filePath.lastIndexOf("//"); 
					// Get the fileName from the file location
					String fileName = filePath.substring(pos+2, filePath.length());
					
					resourceFilePath = entityDirPath+"//"+fileName;
					if (resourceFilePath!=null) {
                        newTestResourceVersion.setFileLocation(resourceFilePath);
                    }
					session.update(newTestResourceVersion);
					
					/*
					 * Create the target directory structure now that the new version of the
					 * resource is created
					 */
					StestUtilities.checkIfValidPath(entityDirPath);
					if (resourceFilePath!=null) {
                        StestUtilities.checkIfValidPath(resourceFilePath);
                    }
					TestCaseServiceBeanImpl tcs = new TestCaseServiceBeanImpl();
					if (resourceFilePath!=null) {
                        tcs.saveAttachmentToDisk(masterDirLocn,entityDirPath,resourceFilePath,data);
                    }
					LOGGER.debug(" In service versionId:"+newVersionId+"UserPk:"+userId);
					
					
					//set status to be successful
					statusVO.setSuccessful(true);
					statusVO.setVersionId(newVersionId);
			}
		} catch (StestException st) {
			LOGGER.debug("stest exception");
			LOGGER.printStackTrace(st);
			statusVO.setSuccessful(false);
			statusVO.setMessage(st.getMessage());
			// Rethrow so that the message can be displayed to the user as is
			throw st;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			if (fis != null) {
				fis.close();
				fis = null;
			}
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleRestoreTestResourceVersion");
		}
		return statusVO;
	}
	
	@Override
	protected com.tcs.stest.alm.vo.ALMStatusVO handleSaveProjectCalendar(org.hibernate.Session session, com.tcs.stest.base.vo.TenantVO tenantVO,
			com.tcs.stest.alm.vo.ProjectCalendarVO projectCalendarVO)
	throws com.tcs.stest.base.util.StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(),"handleSaveProjectCalendar");
		ALMStatusVO statusVO = new ALMStatusVO();
		

		try{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            String defaultTimeZoneId = StestUtilities.getPropertyValue(session, "default.user.time.zone");
		    
			/*
			 * calculate the no of hrs based on the start and end times obtained
			 */
			Date endTime = projectCalendarVO.getEndTime();
			Date startTime = projectCalendarVO.getStartTime();
			String weekdays = projectCalendarVO.getWeekdaysCSV();
			LOGGER.debug(weekdays);
			Long projectId = projectCalendarVO.getProjectId();
			Float noOfHrs = null;
			long startTimeMilliSecs = startTime.getTime();
            long endTimeMilliSecs = endTime.getTime();
            if(startTimeMilliSecs > endTimeMilliSecs) {
                endTimeMilliSecs = endTimeMilliSecs + (1000*60*60*24);
            }
			noOfHrs = ((float)endTimeMilliSecs-(float)startTimeMilliSecs)/((float)1000*60*60);
			
			/*2. Get the project calendar based on the given project id
			 * if null 
			 * 	fail, the calendar must already exist
			 * else 
			 * 	update the calendar's start time, end time and no of hrs and persist
			 */
			ProjectCalendar projectCalendar = ProjectCalendarFactory.getProjectCalendarByProjectId(session, projectId);
			if(projectCalendar == null ){
				// Illegal State, the ProjectCalendar Object should NOT be null
				throw new IllegalStateException("Project Calendar Object should not be null");
			}
			projectCalendar.setStartTime(DateTimeUtilities.convertUserTimeToServerTime(defaultTimeZoneId,startTime));
			projectCalendar.setEndTime(DateTimeUtilities.convertUserTimeToServerTime(defaultTimeZoneId,endTime));
			projectCalendar.setNoOfHrs(noOfHrs);
			session.update(projectCalendar);
			/*
			 * 3. Based on the weekdays passed in, create holiday day entries in db
			 */
			ProjectHolidayVO projectHolidayVO = new com.tcs.stest.alm.vo.ProjectHolidayVO();
			String weekend = ALMApplicationProperties.HOLIDAYS_DESCRIPTION_WEEKEND;
			
			LOGGER.debug("weekdays keys are "+weekdays);
			
			ArrayList weekendNameList = new ArrayList();
			
			Iterator itr = PROJ_WEEKDAYS_MAP.keySet().iterator();
			LOGGER.debug("Getting weekend selected by user and saving them in weekendNameList");
			while(itr.hasNext()) {
				String key = (String)itr.next();
				LOGGER.debug("key: "+key+" flag: "+(weekdays.indexOf(key)==-1));
				if(weekdays.indexOf(key) == -1) {
					weekendNameList.add(PROJ_WEEKDAYS_MAP.get(key));
				}
			}
			
			LOGGER.debug("weekendNameList: "+weekendNameList);
			//Check whether the weekend exists for the project.
			List projectWeekends = ProjectHolidaysFactory.getProjectWeekendsByCalendarId(session,projectCalendar.getId());
			ArrayList weekendSavedNameList = new ArrayList();
			Iterator itrProjWeekend = projectWeekends.iterator();
			while(itrProjWeekend.hasNext()){
				ProjectHolidays savedWeekend = (ProjectHolidays)itrProjWeekend.next();
				String holidaySearch = savedWeekend.getHolidayDay();
				LOGGER.debug("holDay "+holidaySearch);
				if(!weekendNameList.contains(holidaySearch)){
					session.delete(savedWeekend);
				}
				else{
					weekendSavedNameList.add(holidaySearch);
				}
			}
			LOGGER.debug("Saving weekends which are not present in db. ");
			Iterator itrWeekendNameList = weekendNameList.iterator();
			while(itrWeekendNameList.hasNext()) {
				String weekendDay = (String)itrWeekendNameList.next();
				LOGGER.debug("weekendDay: "+weekendDay+(!(weekendSavedNameList.contains(weekendDay))));
				if(!(weekendSavedNameList.contains(weekendDay))) {
					//Save
					ProjectHolidays newWeekend = new ProjectHolidaysImpl();
					newWeekend.setDescription(ALMApplicationProperties.HOLIDAYS_DESCRIPTION_WEEKEND);
					newWeekend.setHolidayDay(weekendDay);
					newWeekend.setIsWeekend(true);
					newWeekend.setProjectCalendar(projectCalendar);
					session.save(newWeekend);
				}
			}
			
				/*
				 * 4. Based on the holiday list passed, create/update/delete holidays in db
				 */

				ArrayList holArray = new ArrayList();
				holArray = projectCalendarVO.getHolidaysList();
				LOGGER.debug(holArray);
				Iterator hIterator = holArray.iterator();
				ProjectHolidays saveHolEntity = null;
				String status = null;
				projectCalendarVO.getUserPK();
				
				//Holiday dates arrive in the user's date format
				String userFormat = DateTimeUtilities.getDateFormat(userSettings);
                DateTimeFormatter dateFormat = DateTimeFormat.forPattern(userFormat);
				while(hIterator.hasNext()){
					projectHolidayVO = (ProjectHolidayVO)hIterator.next();
					
					status = projectHolidayVO.getStatus();
					LOGGER.debug("Status is " + status);
                    String dateStr = projectHolidayVO.getDateString();
                    LOGGER.debug("dateStr is " + dateStr);
                    Date holidayDate = null;
                    if(dateStr != null && !dateStr.isEmpty()) {
                        holidayDate = dateFormat.parseDateTime(dateStr.trim()).toDate();
                        LOGGER.debug("Server Date after formatting " + holidayDate);
                    }
					
					if(status.equals("A")){
					
						//Save
						saveHolEntity = new ProjectHolidaysImpl();
						saveHolEntity.setHolidayDate(holidayDate);
						saveHolEntity.setDescription(projectHolidayVO.getDescription());
						saveHolEntity.setProjectCalendar(projectCalendar);
						saveHolEntity.setIsWeekend(false);
						session.save(saveHolEntity);
					
					}
					else if(status.equals("R")){
						//Remove
						Long projectHolidayIdToBeDel = projectHolidayVO.getId();
						ProjectHolidays projectHoliday = ProjectHolidaysFactory.getProjectHolidaysById(session,projectHolidayIdToBeDel);
						session.delete(projectHoliday);
					}
					else{
						//Update
						Long projectHolidayIdToBeUpd = projectHolidayVO.getId();
						ProjectHolidays projectHoliday = ProjectHolidaysFactory.getProjectHolidaysById(session,projectHolidayIdToBeUpd);
						
						projectHoliday.setHolidayDate(holidayDate);
						projectHoliday.setDescription(projectHolidayVO.getDescription());
						projectHoliday.setProjectCalendar(projectCalendar);
						
						session.update(projectHoliday);
					}
					
				}
			
			// If sla mail is scheduled, delete the scheduled SLA jobs of the project's defect
			// sla rules and clear the next escalation level of the affected defects
			if (projectCalendarVO.isSlaMailScheduled()) {
				DomainValues entityType = DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_DEFECT");
				List slaRuleList = SlaRuleFactory.getSlaRules(session, projectId,entityType.getId());
				LOGGER.debug("slaRuleList::"+slaRuleList);
				Collection slaRulesPkList = new ArrayList();
				if (slaRuleList!=null && !slaRuleList.isEmpty()) {
					Iterator slaRuleListItr = slaRuleList.iterator();
					while(slaRuleListItr.hasNext()) {
						SlaEscalationVO slaEscalation = new SlaEscalationVO();
						SlaRule slaRule = (SlaRule)slaRuleListItr.next();
						slaRulesPkList.add(slaRule.getId().toString());
					}
					String scheduleName = tenantVO.getSchema();
					StdSchedulerFactory sf = new StdSchedulerFactory();
			        Scheduler scheduler = sf.getScheduler(scheduleName);
			        	        
			        for(JobKey jobKey : scheduler.getJobKeys(GroupMatcher.jobGroupEquals("SLA_JOB_GROUP"))){
			        	JobDetail job = scheduler.getJobDetail(jobKey);
			        	String slaRulePk = job.getJobDataMap().get("slaRulePk").toString();
			        	
			        	if(slaRulesPkList.contains(slaRulePk)) {
			        		String defectId = job.getJobDataMap().get("entityId").toString();
			        		Long defProjectId = job.getJobDataMap().getLong("projectId");
			        		LOGGER.debug("Job is there...Deleting the Job... SLA RunId "+slaRulePk);
			        		
			        		Boolean isDeleted = scheduler.deleteJob(jobKey);
			        		if(isDeleted) {
			        			LOGGER.debug("Job deleted...");
			        			LOGGER.debug("Job is there...Deleting the Job... SLA defectId "+defectId+" projectId "+defProjectId);
					        	Defect slaDefect = DefectFactory.findByDefId(session,defectId,defProjectId);
					        	slaDefect.setNextSlaEscLevel(null);
					        	session.update(slaDefect);
			        		} else {
			        			LOGGER.debug("Unable to delete the job...");
			        		}
			        	
			        	} 
			        }
				}
			}
			statusVO.setSuccessful(true);
			statusVO.setEntityId(projectCalendar.getId().toString());
		}catch(Throwable th){
			throw new StestSystemException(th);
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleSaveProjectCalendar");
		}
		return statusVO;
	}
}
