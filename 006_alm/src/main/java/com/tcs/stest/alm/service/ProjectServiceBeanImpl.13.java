package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectCalendar;
import com.tcs.stest.alm.entity.ProjectCalendarFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.ProjectHolidays;
import com.tcs.stest.alm.entity.ProjectHolidaysFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ProjectCalendarVO;
import com.tcs.stest.alm.vo.ProjectHolidayVO;
import com.tcs.stest.alm.vo.WorkFlowSubEntityTypeVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.entity.BackupHistoryFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.workflow.WorkflowEntityFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.joda.time.format.DateTimeFormat;

/**
 * Implementation of the project service bean.
 */
public class ProjectServiceBeanImpl extends ProjectServiceBean implements SessionBean {

	/** The logger object for this class. */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(ProjectServiceBeanImpl.class.getName());
	
	/**
	 * Lookups use the day index as a String key ("0" to "6"), so entries must be keyed the same
	 * way; an Integer key would never match.
	 */
	public static final Map PROJ_WEEKDAYS_MAP = new HashMap();

	/**
	 * @see com.tcs.stest.alm.service.ProjectServiceBean#handleFetchProjectCalendarDetails(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, ALMQueryVO)
	 */
	protected ProjectCalendarVO handleFetchProjectCalendarDetails(
			Session session, TenantVO tenantVO, ALMQueryVO queryVO)
			throws StestException {

		UserSettings userSettings = null;
		ProjectHolidayVO projectHolidayVO = new ProjectHolidayVO();
		ProjectCalendarVO projCalVO1 = new ProjectCalendarVO();
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleFetchProjectCalendarDetails");
		try {

			userSettings = tenantVO.getUserDateTimeSettings();

			new ALMStatusVO();

			Long projectId = queryVO.getProjectId();
			
			ProjectCalendar projectCalendar = ProjectCalendarFactory
					.getProjectCalendarByProjectId(session, projectId);
			LOGGER.debug("projectCalendar is " + projectCalendar);
			Long projectCalendarId = projectCalendar.getId();
			List projectWeekendList = ProjectHolidaysFactory
					.getProjectWeekendsByCalendarId(session, projectCalendarId);

			Iterator projectWeekendListItr = projectWeekendList.iterator();
			ProjectHolidays savedWeekend = null;
			ArrayList weekendList = new ArrayList();
			while (projectWeekendListItr.hasNext()) {
				savedWeekend = (ProjectHolidays) projectWeekendListItr.next();
				weekendList.add(savedWeekend.getHolidayDay());
			}
			LOGGER.debug("Weekend List :" + weekendList);
			LOGGER.debug("projCalId in handleFetch" + projectCalendarId);
			projectCalendar.getStartTime();
			StringBuilder sb = new StringBuilder("");

			// Collect the indices of the days that are not weekends
			for (int i = 0; i <= 6; i++) {
				LOGGER.debug("PROJ_WEEKDAYS_MAP.get(new Integer(i).toString()) "
						+ PROJ_WEEKDAYS_MAP.get(new Integer(i)
								.toString()));
				if ((weekendList.contains(PROJ_WEEKDAYS_MAP
						.get(new Integer(i).toString()))) == false) {
					// A comma is added only after the first index, so the list has no leading or
					// trailing separator. If every day is a weekend, the list is empty.
					if (!("".equals(sb.toString()))) {
						sb.append(",");
					}
					sb.append(i);
				}
			}

			String weekdaysCSV = new String(sb);
			LOGGER.debug("WeekdaysCSV : " + weekdaysCSV);

			Date sT = projectCalendar.getStartTime();
			LOGGER.debug("Start Time from DB " + sT);
			// Times are shifted into the configured default user time zone, not into the time zone
			// of the calling tenant's user settings.
			String defaultTimeZoneId = StestUtilities.getPropertyValue(session,
					"default.user.time.zone");
			sT = DateTimeUtilities.convertServerTimeToUserTime(sT,
					defaultTimeZoneId);
			// Only minutes are zero-padded, so 9:05 becomes "9:05" and 14:30 becomes "14:30".
			// Hours are never padded.
			String minPrefix = sT.getMinutes() < 10 ? "0" : "";
			String startTimeStr = sT.getHours() + ":" + minPrefix
					+ sT.getMinutes();
			projCalVO1.setStartTimeString(startTimeStr);

			Date endTime = projectCalendar.getEndTime();
			LOGGER.debug("end Time from DB " + endTime);
			endTime = DateTimeUtilities.convertServerTimeToUserTime(endTime,
					defaultTimeZoneId);
			minPrefix = endTime.getMinutes() < 10 ? "0" : "";
			String endTimeStr = endTime.getHours() + ":" + minPrefix
					+ endTime.getMinutes();
			projCalVO1.setEndTimeString(endTimeStr);

			LOGGER.debug(" startTimeStr  " + startTimeStr + "endTimeStr "
					+ endTimeStr);
			projCalVO1.setNoOFHrs(projectCalendar.getNoOfHrs());
			projCalVO1.setWeekdaysCSV(weekdaysCSV);
			queryVO.getUserPK();
			// Getting ProjectHolidaysList
			List savedHolidays = ProjectHolidaysFactory
					.getProjectHolidaysByCalendarId(session, projectCalendarId);
			Iterator iterator = savedHolidays.iterator();

			// ArrayList to store holidaysList
			ArrayList holidayArr = new ArrayList();

			// Looping through the savedHolidays
			while (iterator.hasNext()) {
				// A new VO is created for every holiday, so each list entry is a separate object.
				projectHolidayVO = new ProjectHolidayVO();
				ProjectHolidays holEntity = (ProjectHolidays) iterator.next();
				LOGGER.debug(holEntity.getHolidayDate());

				// Each holiday date is formatted with the tenant user's date format pattern. The
				// raw date and the formatted string are both kept on the VO.
				String format = userSettings.getDateFormat();
				DateTimeFormat.forPattern(format);
				SimpleDateFormat formatter = new SimpleDateFormat(format);

				String dateStr = formatter.format(holEntity.getHolidayDate());

				projectHolidayVO.setDate(holEntity.getHolidayDate());
				projectHolidayVO.setDateString(dateStr);
				LOGGER.debug(holEntity.getDescription());
				projectHolidayVO.setDescription(holEntity.getDescription());
				projectHolidayVO.setId(holEntity.getId());
				holidayArr.add(projectHolidayVO);
			}

			LOGGER.debug("Holiday Array List is :" + holidayArr);
			projCalVO1.setHolidaysList(holidayArr);
			String defaultUserTimeZoneId = StestUtilities.getPropertyValue(
					session, "default.user.time.zone");
			projCalVO1.setDefaultTimezone(defaultUserTimeZoneId);

		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleFetchProjectCalendarDetails");
		}
		return projCalVO1;
	}
	
	/**
	 * @see com.tcs.stest.alm.service.ProjectServiceBean#handleUpdateBackupHistoryEndTime(Session)
	 */
	@SuppressWarnings({ "rawtypes", "deprecation" })
	protected void handleUpdateBackupHistoryEndTime(Session session) {
		
		LOGGER.debug("Inside ProjectServiceBeanImpl - handleUpdateBackupHistoryEndTime");
		
		try {
			LOGGER.debug("In ProjectServiceBeanImpl->handleUpdateBackupHistoryEndTime");
			
			Collection entityList = BackupHistoryFactory.findAllBackUpHistoryByStatus(session, "BACKUP_RESTORE_STATUS_IN_PROGRESS");
			
			// A null or empty result only logs and changes nothing.
			if (entityList != null && entityList.size() > 0) {
				
				LOGGER.debug("No of  Backup Jobs without no EndTime : " + entityList.size());
				com.tcs.stest.base.entity.BackupHistory backupHistory = null;
								
				Iterator iter = entityList.iterator();

				while (iter.hasNext()) {
					backupHistory = (com.tcs.stest.base.entity.BackupHistory) iter.next();
					// Check if endTime is null
					if (backupHistory.getEndTime() == null) {

						LOGGER.debug("backupHistory Entity Jobid " +backupHistory.getJobId());
						
						backupHistory.setEndTime(new Timestamp(new Date().getTime()));
						backupHistory.setStatus(DomainValuesFactory.findByDomainId(session,
										"BACKUP_RESTORE_STATUS_FAIL"));
						backupHistory.setBackupFile("-");

						session.update(backupHistory);

						LOGGER.debug("updated backupHistoryEntity");
					}

				}
			} else {
				
				LOGGER.debug("no Backup Jobs are in progress ");
				
			}

		} catch (Exception e) {
			LOGGER.debug("Error in ProjectServiceBeanImpl->handleUpdateBackupHistoryEndTime " + e);
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		
	}
	
	/**
	 * @see com.tcs.stest.alm.service.ProjectServiceBean#handleUpgradeProject(Session, TenantVO, Long, Long, String)
	 */		
	protected ALMStatusVO handleUpgradeProject (Session session, TenantVO tenantVO, Long projectId, Long userPK, String licenseEdition) throws StestException
	{
		ALMStatusVO statusVO = new ALMStatusVO();
		try {

			Long profilePk = null;


			Project projEntity = ProjectFactory.findByPrimaryKey(session, projectId);

			DomainValues editonType = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainValue(session, licenseEdition);
		
			projEntity.setEdition(editonType);
			// Check if its from backlog module
			boolean isFromBacklogModule = com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
			
			LOGGER.debug("isFromBacklogModule: " + isFromBacklogModule);

			// Signed data uses the agile profile for backlog projects,
			// the traditional profile otherwise

			String encryptedData;
			// The signed data is computed once, before the profile changes. It uses the agile
			// profile id for backlog projects and the traditional one otherwise, and it is written
			// only in the legacy-profile branches below.
			if (isFromBacklogModule) {
				profilePk = DomainValuesFactory.getIdByDomainId(session, "AGILE_ALM_PROFILE");
				encryptedData = StestUtilities.getProjectEncryptedSignedData(projectId,
								profilePk);

			} else {
				profilePk = DomainValuesFactory.getIdByDomainId(session, "TRADITIONAL_ALM_PROFILE");
				encryptedData = StestUtilities.getProjectEncryptedSignedData(projectId,
								profilePk);
			}

			// Agile projects and standard-edition traditional projects are upgraded as
			// "EDITION_STANDARD" and keep an agile or traditional profile. Because this resets the
			// profile, none of the legacy-profile checks below can match for these projects
			// afterwards.
			if (projEntity.getProfile().getDomainId().equals(
					"AGILE_ALM_PROFILE")
					|| (projEntity.getProfile().getDomainId().equals(
							"TRADITIONAL_ALM_PROFILE") && projEntity
							.getEdition().getDomainId().equals(
									"EDITION_STANDARD"))) {
					ProjectFactory.upgradeProfile(session,projectId, userPK,  "EDITION_STANDARD",
							licenseEdition);

					if(isFromBacklogModule) {
						DomainValues dvEntity = DomainValuesFactory.findByDomainId(session,
								"AGILE_ALM_PROFILE");
						projEntity.setProfile(dvEntity);
						} else
						{
							DomainValues dvEntity = DomainValuesFactory.findByDomainId(session,
									"TRADITIONAL_ALM_PROFILE");
							projEntity.setProfile(dvEntity);
						}
					// The update is flushed so that the upgraded profile is persisted before any
					// later step reads it.
					session.update(projEntity);
					session.flush();
						
			}

			// Legacy profiles are checked only after the block above has run, so the order of
			// these two steps matters.
			if(projEntity.getProfile().getDomainId().equals("AUTOMATION_PROFILE")) {
					
				ProjectFactory.upgradeProfile(session,projectId, userPK, "AUTOMATION_PROFILE",
							licenseEdition);

					DomainValues dvEntity = DomainValuesFactory.findByDomainId(session,
								"TRADITIONAL_ALM_PROFILE");
					projEntity.setProfile(dvEntity);
					projEntity.setSignedData(encryptedData);

					// The profile change is flushed before workflows are loaded, because the
					// loaders work with the same session and project.
					session.update(projEntity);
					session.flush();
					
					// Workflow entries

					// REQ : Select all Entity Type of Requirement Type.
					// Load default workflow for Entity type (REQ) along with
					// type(sub) 					
					RequirementQueryVO reqQueryVO = new RequirementQueryVO();
					reqQueryVO.setIsSubType(false);
					Collection reqTypes = RequirementTypeFactory
							.getRequirementTypesForProject(session, projectId, false, reqQueryVO);
					
					LOGGER.debug("****************** reqTypes: " + reqTypes.size());
					if (reqTypes != null && (!reqTypes.isEmpty())){
					
						Iterator itr = reqTypes.iterator();
						while (itr.hasNext()) {
						
							RequirementType reqType = (RequirementType) itr
									.next();
							
							String reqTypeName = reqType.getName();
							
							LOGGER.debug("****************** reqTypeName: " + reqTypeName);
							
							String entityType = "REQ-ENTITY-TYPE-"
									+ reqType.getId();
							
							LOGGER.debug("****************** entityType: " + entityType);
							
							// create req workflow	
							// check if entity is available
							com.tcs.stest.base.entity.workflow.WorkflowEntity workFlowEntity = WorkflowEntityFactory.findByProjectAndEntityName(session,
									entityType, projectId);
							LOGGER.debug("workFlowEntity "
									+ workFlowEntity);
							// create default workflow if workflow entity
							// isnt present
							if (workFlowEntity == null) {

								// create workflow entity vo
								WorkFlowSubEntityTypeVO workFlowSubEntityTypeVO = new WorkFlowSubEntityTypeVO();
								workFlowSubEntityTypeVO.setName(reqType.getName());
								workFlowSubEntityTypeVO.setId(reqType.getId());
								workFlowSubEntityTypeVO
										.setDisplayName(reqType.getDisplayName());
								String jsonFilePath = ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_REQ;
								LOGGER.debug("jsonFilePath: " + jsonFilePath);

								com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
												projectId, jsonFilePath,
												workFlowSubEntityTypeVO);
							}

						}
					}
					//Defect Entity (Defect) persist default Defect work
					// flow
					String  entityType ="Defect";
					String  jsonFilePath = ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_DEFECT;
					LOGGER.debug("jsonFilePath: " + jsonFilePath);
					com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
									projectId, jsonFilePath,
									null);
					
					com.tcs.stest.base.entity.ProjectFactory.linkCustomFieldsToProcessStep(session, projectId);

					
					// Call Event class for folder creation of deployment
					// procedure

					java.util.Map profilesMap = BaseUtilities
							.getProfileModulesMap(projEntity.getProfile()
									.getDomainId());

					// create handler class Input object
					HandlerOutput initialInput = new HandlerOutput();
					initialInput.putData("tenantVO", tenantVO);
					initialInput.putData("projectId", projectId);
					initialInput.putData("profilesMap", profilesMap);
					LOGGER.debug("Creating Deploy procedure folder ");
					// first create eventInput object
					EventInput eventInput = new EventInput(session, projectId);
					// add the initial-input object to data holder of event
					// object
					eventInput.addHandlerOutput("initial-data", initialInput);
					// get the instance of event processor for this event
					EventProcessor eventProcessor = null;
					eventProcessor = EventProcessorFactory.getEventProcessor("createDeployProcedureFolder",
							eventInput);

					LOGGER.debug(" calling the  Event Class ");
					// Only the before method of the event processor is invoked here.
					eventProcessor.invokeBeforeMethod();
					
				
			} else if (projEntity.getProfile().getDomainId().equals("TEST_MANAGER_PROFILE")) {
				
					//Upgrade the test manager profile
					ProjectFactory.upgradeProfile(session,projectId, userPK,  projEntity.getProfile().getDomainId(),
							licenseEdition);
					//Now converting to  TRADITIONAL_ALM_PROFILE
					DomainValues dvEntity = DomainValuesFactory.findByDomainId(session,
							"TRADITIONAL_ALM_PROFILE");
					projEntity.setProfile(dvEntity);
					projEntity.setSignedData(encryptedData);
					session.update(projEntity);
					session.flush();

					
					// Call Event class for folder creation of deployment

					
					java.util.Map profilesMap = BaseUtilities
							.getProfileModulesMap(projEntity.getProfile()
									.getDomainId());

					// create handler class Input object
					HandlerOutput initialInput = new HandlerOutput();
					initialInput.putData("tenantVO", tenantVO);
					initialInput.putData("projectId", projectId);
					initialInput.putData("profilesMap", profilesMap);
					LOGGER.debug("Creating Deploy procedure folder ");
					// first create eventInput object
					EventInput eventInput = new EventInput(session, projectId);
					// add the initial-input object to data holder of event
					// object
					eventInput.addHandlerOutput("initial-data", initialInput);
					// get the instance of event processor for this event
					EventProcessor eventProcessor = null;
					eventProcessor = EventProcessorFactory.getEventProcessor("createDeployProcedureFolder",
							eventInput);

					LOGGER.debug(" calling the  Event Class ");
					eventProcessor.invokeBeforeMethod();
					
					
			} else if (projEntity.getProfile().getDomainId().equals("DEPLOY_AUTOMATION_PROFILE")) {
				
					// The upgrade runs with the deploy-automation profile id, and the profile is
					// then switched to traditional before any workflows are loaded.
					ProjectFactory.upgradeProfile(session,projectId, userPK,  "DEPLOY_AUTOMATION_PROFILE",
							licenseEdition);
					//Now converting to  TRADITIONAL_ALM_PROFILE
					DomainValues dvEntity = DomainValuesFactory.findByDomainId(session,
							"TRADITIONAL_ALM_PROFILE");
					projEntity.setProfile(dvEntity);
					projEntity.setSignedData(encryptedData);
					session.update(projEntity);
					session.flush();

					// call Workflow entries
					RequirementQueryVO reqQueryVO = new RequirementQueryVO();
					reqQueryVO.setIsSubType(false);
					Collection reqTypes = RequirementTypeFactory
							.getRequirementTypesForProject(session, projectId, false, reqQueryVO);
					// In this branch a default workflow is loaded for every requirement type, with
					// no check for an existing workflow entity.
					if (reqTypes != null && (!reqTypes.isEmpty())){

						Iterator itr = reqTypes.iterator();
						while (itr.hasNext()) {

							RequirementType reqType = (RequirementType) itr
									.next();
							
							reqType.getName();

							String entityType = "REQ-ENTITY-TYPE-"
									+ reqType.getId();
							// create req workflow	
							// Persist deafult workflow for the entity type(REQ)
							// along with the type
							// create workflow entity vo
							WorkFlowSubEntityTypeVO workFlowSubEntityTypeVO = new WorkFlowSubEntityTypeVO();
							workFlowSubEntityTypeVO.setName(reqType.getName());
							workFlowSubEntityTypeVO.setId(reqType.getId());
							workFlowSubEntityTypeVO
									.setDisplayName(reqType.getDisplayName());
							String jsonFilePath = ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_REQ;
							LOGGER.debug("jsonFilePath: " + jsonFilePath);
							com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
									projectId, jsonFilePath,
									workFlowSubEntityTypeVO);		
							
						}
					}


					
							
					// Load default workflow for Entity type (Defect)
					String entityType = "Defect";
					String jsonFilePath =ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_DEFECT;
					LOGGER.debug("jsonFilePath: " + jsonFilePath);
					com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
									projectId, jsonFilePath,
									null);
							
					// Load default workflow for Entity type (TestCase)
					entityType = "TestCase";
					jsonFilePath =ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_TESTCASE;
					LOGGER.debug("jsonFilePath: " + jsonFilePath);
					com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
									projectId, jsonFilePath,
									null);
							
					// Load default workflow for Entity type (TestExecution)
					entityType = "TestExecution";
					jsonFilePath =ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_TESTEXECUTION;
					LOGGER.debug("jsonFilePath: " + jsonFilePath);
					com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
									projectId, jsonFilePath,
									null);
					
					
					com.tcs.stest.base.entity.ProjectFactory.linkCustomFieldsToProcessStep(session, projectId);
					

					
			} else if (projEntity.getProfile().getDomainId().equals("SCRUM_MANAGER_PROFILE")) {
				
				    // Upgrade the scrum manager profile
					ProjectFactory.upgradeProfile(session,projectId, userPK,  projEntity.getProfile().getDomainId(),
							licenseEdition);
					//Now converting to  AGILE_ALM_PROFILE
					DomainValues dvEntity = DomainValuesFactory.findByDomainId(session,
							"AGILE_ALM_PROFILE");
					projEntity.setProfile(dvEntity);
					projEntity.setSignedData(encryptedData);
					session.update(projEntity);
					session.flush();
					
						String entityType = "TestCase";
						String jsonFilePath = ALMApplicationProperties.DEFAULT_AGILE_WORKFLOW_CONFIG_FILE_TESTCASE;
						LOGGER.debug("jsonFilePath: " + jsonFilePath);

						com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
										projectId, jsonFilePath,
										null);
						// Load default workflow for Entity type (TestExecution)
						 entityType = "TestExecution";
						 jsonFilePath = ALMApplicationProperties.DEFAULT_AGILE_WORKFLOW_CONFIG_FILE_TESTEXECUTION;
						LOGGER.debug("jsonFilePath: " + jsonFilePath);

						com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
										projectId, jsonFilePath,
										null);
						
						// Load default workflow for Entity type (Defect)
						 entityType = "Defect";
						 jsonFilePath = ALMApplicationProperties.DEFAULT_AGILE_WORKFLOW_CONFIG_FILE_DEFECT;
						LOGGER.debug("jsonFilePath: " + jsonFilePath);

						com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
										projectId, jsonFilePath,
										null);
						
						com.tcs.stest.base.entity.ProjectFactory.linkCustomFieldsToProcessStep(session, projectId);

						
						// Only the first role named "BA" for the project is renamed to "Product
						// Owner". If there is no such role, this step is skipped.
						List roleList = RoleFactory.findRoleIdForProjectAndRoleName(session, projectId, 
								"BA");

																
						if(roleList != null && (!roleList.isEmpty())) {

							Role role = (Role)roleList.get(0);
							role.setName("Product Owner");
							role.setDescription("Product Owner");

							session.update(role);
							session.flush();
						}
										
									
						// Call Event class for folder creation of deployment

						java.util.Map profilesMap = BaseUtilities
								.getProfileModulesMap(projEntity.getProfile()
										.getDomainId());

						// create handler class Input object
						HandlerOutput initialInput = new HandlerOutput();
						initialInput.putData("tenantVO", tenantVO);
						initialInput.putData("projectId", projectId);
						initialInput.putData("profilesMap", profilesMap);
						LOGGER.debug("Creating Deploy procedure folder ");
						// first create eventInput object
						EventInput eventInput = new EventInput(session, projectId);
						// add the initial-input object to data holder of event
						// object
						eventInput.addHandlerOutput("initial-data", initialInput);
						// get the instance of event processor for this event
						EventProcessor eventProcessor = null;
						eventProcessor = EventProcessorFactory.getEventProcessor("createDeployProcedureFolder",
								eventInput);
						
									
						LOGGER.debug(" calling the  Event Class ");
						eventProcessor.invokeBeforeMethod();
						
						
					
			
			} else {
					// Other profiles are updated only by the edition change above and any agile or
					// traditional upgrade. No workflows or folders are created for them.
					LOGGER.debug("not Tam  and not test manager");
				}




			statusVO.setSuccessful(true);
		} catch (Throwable th) {
			throw new StestException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleUpgradeProject");
		}
		return statusVO;
		
	}
	
}
