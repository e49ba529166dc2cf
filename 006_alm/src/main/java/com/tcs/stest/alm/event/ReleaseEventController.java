/*
 * Supplies the home-page event handlers for release data. Each handler reads values from the
 * "initial-data" group of an EventInput and queries releases and phases through ReleaseFactory and
 * PhaseFactory using the event's Hibernate session. It returns the results in a HandlerOutput
 * under fixed keys. The before-load handler gathers current and non-archived releases and their
 * phases for one project, optionally narrowed to a team. The after-load handler builds, for each
 * listed project, its latest release, a readable time left or past, and a progress figure, while
 * the on-load handler returns empty output.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class ReleaseEventController {

	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseEventController.class.getName());
	
	
		
	/**
	 * Builds the release and phase lists for the project in initial-data. Release queries are
	 * narrowed to teamId only in a team workspace, and phase queries also require
	 * BaseUtilities.isFromBacklogModule to be true. The "currentPhases" and "nonArchivedPhases"
	 * keys are set only when the matching release list yields at least one non-null id, so they
	 * can be absent from the output.
	 */
	public static HandlerOutput beforeHomePageLoad(EventInput eventInput) throws StestException,Throwable{
		StestLogger.startMethodInstrument(ReleaseEventController.class.getName(), "beforeHomePageLoad");
		HandlerOutput handlerOutput = new HandlerOutput();
		try{
			
			//start code for fetching current ReleaseId and Phase(Sprint)Id nor.
			Session session = eventInput.getSession();
			Long projectId = (Long)eventInput.getInputData("initial-data", "projectId");
			// Unboxed directly, so a missing isPortfolioWorkspace value throws
			// NullPointerException. The team values are read only outside a portfolio workspace
			// and otherwise stay false and null.
			boolean isPortfolioWorkspace = (Boolean) eventInput.getInputData("initial-data", "isPortfolioWorkspace");
			boolean isTeamWorkspace = false;
			Long teamId = null;
			Long projectTeamId = null;
			if(!isPortfolioWorkspace){
				isTeamWorkspace = (Boolean) eventInput.getInputData("initial-data", "isTeamWorkspace");
				teamId = (Long) eventInput.getInputData("initial-data", "teamId");
				projectTeamId = (Long) eventInput.getInputData("initial-data", "projectTeamId");
			}
						
			// A portfolio workspace always wins: when isPortfolioWorkspace is true, the team id is
			// never passed, whatever the team flags are.
			boolean fetchTeamsReleases = !isPortfolioWorkspace && isTeamWorkspace;
			List currentReleasesList = ReleaseFactory.getCurrentReleases(session, projectId, (fetchTeamsReleases ? teamId : null));
			LOGGER.debug(":@currentReleasesList : "+currentReleasesList);
			handlerOutput.putData("currentReleases", currentReleasesList);
			
			List nonArchivedReleasesList = ReleaseFactory.getNonArchivedReleases(session, projectId, (fetchTeamsReleases ? teamId : null));
			LOGGER.debug(":@nonArchivedReleasesList : "+nonArchivedReleasesList);
			handlerOutput.putData("nonArchivedReleases", nonArchivedReleasesList);
			
			// Each release row is an Object[] whose first column is the release id. The id is
			// rebuilt from its string form, so whatever numeric type the query returns becomes a
			// Long, and rows with a null id are skipped.
			if(!currentReleasesList.isEmpty()){
				ArrayList<Long> currentReleaseIds = new ArrayList<Long>(currentReleasesList.size());
				Object row[] = null;
				for(int i=0;i<currentReleasesList.size();i++){
					row = (Object [])currentReleasesList.get(i);
					if(row[0] != null){
						currentReleaseIds.add( new Long(row[0].toString()) );
					}
				}
				
				if(!currentReleaseIds.isEmpty()){
					boolean isFromBacklogModule = BaseUtilities.isFromBacklogModule(session,projectId);
					boolean fetchTeamsPhases = !isPortfolioWorkspace && isTeamWorkspace && isFromBacklogModule;
					List currentPhasesList = PhaseFactory.getCurrentPhases(session, currentReleaseIds, (fetchTeamsPhases ? teamId : null) );
					LOGGER.debug(":@currentPhasesList : "+currentPhasesList);
					handlerOutput.putData("currentPhases", currentPhasesList);
				}
			}
			
			if(!nonArchivedReleasesList.isEmpty()){
				ArrayList<Long> nonArchivedReleaseIds = new ArrayList<Long>(nonArchivedReleasesList.size());
				Object row[] = null;
				for(int i=0;i<nonArchivedReleasesList.size();i++){
					row = (Object [])nonArchivedReleasesList.get(i);
					if(row[0] != null){
						nonArchivedReleaseIds.add( new Long(row[0].toString()) );
					}
				}
				
				// Repeats the phase lookup done for current releases, calling
				// PhaseFactory.getCurrentPhases with the non-archived ids instead.
				if(!nonArchivedReleaseIds.isEmpty()){
					boolean isFromBacklogModule = BaseUtilities.isFromBacklogModule(session,projectId);
					boolean fetchTeamsPhases = !isPortfolioWorkspace && isTeamWorkspace && isFromBacklogModule;
					List nonArchivedPhasesList = PhaseFactory.getCurrentPhases(session, nonArchivedReleaseIds, (fetchTeamsPhases ? teamId : null) );
					LOGGER.debug(":@nonArchivedPhasesList : "+nonArchivedPhasesList);
					handlerOutput.putData("nonArchivedPhases", nonArchivedPhasesList);
				}
			}
			//end code for fetching current ReleaseId and Phase(Sprint)Id nor.
			
			
		}catch(Throwable th){
			LOGGER.debug(":@Throwable occured in beforeHomePageLoad while fetching current ReleaseId and Phase(Sprint)Id....");
				LOGGER.printStackTrace(th);
				throw th;
		}finally{
				StestLogger.startMethodInstrument(ReleaseEventController.class.getName(), "beforeHomePageLoad");
		}
		
		return handlerOutput;
	}
	
	
	/**
	 * This method is executed On HomePage Load Event.
	 * It currently returns an empty output.
	 * 
	 * @param eventInput instance holding aggregated data from the underlying event.
	 * @throws StestException in case any checked exceptions are encountered while
	 * 						  processing the implemented method.
	 */
	public static HandlerOutput onHomePageLoad(EventInput eventInput)
			throws StestException {
		HandlerOutput handlerOutput = new HandlerOutput();
		
		return handlerOutput;
	}
	
	
	
	/**
	 * For each project row in initial-data "projectList" (an Object[] with the Project at index
	 * 0), takes the first row of ReleaseFactory.getLatestReleases. It stores under the project id
	 * a three-element list: the full latest-release list, a pending-time text and the progress as
	 * a Double. Projects with no latest release get no map entry. Needs tenantVO in initial-data
	 * for the user's time zone and format.
	 */
	public static HandlerOutput afterHomePageLoad(EventInput eventInput)throws StestException,Throwable{
		StestLogger.startMethodInstrument(ReleaseEventController.class.getName(), "afterHomePageLoad");
		HandlerOutput handlerOutput = new HandlerOutput();
				try{
					Session session = eventInput.getSession();
					Object[] obj= null;
					ProjectVO projectVO = null;
					List<Long> projectList = (List<Long>) eventInput
							.getInputData("initial-data", "projectList");
					if (!projectList.isEmpty()) {
						LOGGER.debug("@project1" + projectList.get(0));
					}
					Iterator projectListIterator = projectList.iterator();
					TenantVO tenantVO =(TenantVO) eventInput.getInputData("initial-data", "tenantVO");
					UserSettings userSettings = tenantVO.getUserDateTimeSettings();
						List releaseDataList = null;
					HashMap<Long,List> projectIdToReleaseDataMap = new HashMap<Long, List>();
					while (projectListIterator.hasNext()) {
				
						projectVO = new ProjectVO();
						obj = (Object[]) projectListIterator
						.next();						
						Project pro =(Project)(obj[0]);
						Long projectId = pro.getId();
						LOGGER.debug(":@ before getting release projectId : "
								+ projectId);
		
						List latestReleaseList = ReleaseFactory.getLatestReleases(session,
								projectId);
						LOGGER.debug(":@latestReleasesList : " + latestReleaseList);
						
						Long releaseId  = null;
						String releaseName  = null;
						Timestamp endDate = null;
						Object[] row = null;
						
						if(latestReleaseList.size()>0){
							row = (Object[]) latestReleaseList.get(0);
							LOGGER.debug(":@row : "+Arrays.toString(row));
							// Column 0 is read as the release id and column 4 as a Timestamp end
							// date; any other type in column 4 throws ClassCastException.
							releaseId = new Long(row[0].toString());
							endDate=(Timestamp)row[4];
							releaseDataList = new ArrayList();
							
							boolean isAgileMethodology=BaseUtilities.isAgileMethodology(session,projectId);
							
							String pendingTime = "";
							String toTZ = DateTimeUtilities.getTimeZoneId(userSettings);
							String userTimeFormat = DateTimeUtilities.getDateTimeFormat(userSettings);
							
							DateTimeZone toZone = DateTimeZone.forID(toTZ);
							// The end date is formatted in the user's zone and format and then
							// parsed back, so endDateTime carries that zone and only the precision
							// the format keeps.
							String endDateStr = DateTimeUtilities.convertToUserDate(toTZ,userTimeFormat,
									endDate);
							DateTime endDateTime = DateTimeUtilities.convertStringToDateTimeFormat(userTimeFormat, toZone, endDateStr);
							DateTime currentDateTime = DateTime.now(toZone);
							
							PeriodType periodType = DateTimeUtilities.getPeriodType();
							Timestamp currentTime=new Timestamp(currentDateTime.toDate().getTime());
							Timestamp endDateTimeStamp = new Timestamp(endDateTime.toDate().getTime());
							Period diffdate=null;
							// Whether the release is overdue is decided on the raw end date. The
							// period is then computed with the earlier instant passed first, and
							// the same test later picks the "past" or "left" suffix.
							if (currentTime.compareTo(endDate) > 0){
								diffdate = DateTimeUtilities.getPeriodBetweenTwoDates(endDateTime,currentDateTime,periodType);
							}else{
								diffdate = DateTimeUtilities.getPeriodBetweenTwoDates(currentDateTime,endDateTime,periodType);
							}
							LOGGER.debug("@@pendingTime in ms : "+diffdate);
									
							long diff_in_secs = diffdate.getSeconds();
							long diff_in_mins = diffdate.getMinutes();
							long diff_in_hours = diffdate.getHours();
							long diff_in_days = diffdate.getDays();
							
							String secStr = " seconds ";
							String minStr = " minutes ";
							String hourStr = " hours ";
							String dayStr = " days ";
							
							// A unit gets its singular label when its value is exactly 1; the
							// seconds label is never placed in the text.
							if(diff_in_secs==1){
								secStr = " second ";
							}
							if(diff_in_mins==1){
								minStr = " minute ";
							}
							if(diff_in_hours==1){
								hourStr = " hour ";
							}
							if(diff_in_days==1){
								dayStr = " day ";
							}
							
							// Only the two largest units are shown: days and hours when days is
							// nonzero, otherwise hours and minutes, or minutes alone when hours is
							// also zero. For example, 2 days, 1 hour and 30 minutes remaining
							// gives "2 days 1 hour  left", and 45 minutes overdue gives "45
							// minutes  past".
							if( diff_in_days==0 ){
								if(diff_in_hours==0){
									pendingTime = diff_in_mins+minStr;
								}else{
									pendingTime = diff_in_hours+hourStr;
									if(diff_in_mins!=0){
										pendingTime += diff_in_mins+minStr;
									}
								}
							}else{
								pendingTime = diff_in_days+dayStr;
								if(diff_in_hours!=0){
									pendingTime += diff_in_hours+hourStr;
								} 
							}
							
							  if (currentTime.compareTo(endDate) > 0){
								pendingTime += " past";
							}else{
								pendingTime += " left";
							}
							
							LOGGER.debug("End getDefectPendingForCalendarTime : "+pendingTime);
							
							//get progress for latest release
							List latestReleaseProgressList = ReleaseFactory.getProgressForLatestRelease(session,releaseId,isAgileMethodology);
							Double latestReleaseProgress = 0.00;
							Iterator latestReleaseProgressListIter = latestReleaseProgressList.iterator();
							// Only the first progress row is used, and its column 1 holds the
							// progress. A null there, or an empty list, leaves 0.00.
							if(latestReleaseProgressList.size()>0){
								Object [] progressRow = (Object[])latestReleaseProgressListIter.next();
								latestReleaseProgress = new Double(progressRow[1]!=null?progressRow[1].toString():"0.00");
								LOGGER.debug(":@latestReleaseProgress : "+latestReleaseProgress);
							}
							
							// The order of these three adds sets the list layout: index 0 is the
							// release rows, 1 the pending text and 2 the progress.
							releaseDataList.add(latestReleaseList);
							releaseDataList.add(pendingTime);
							releaseDataList.add(latestReleaseProgress);
							projectIdToReleaseDataMap.put(projectId, releaseDataList);
						}
						// For projects that had no latest release, this logs null because no entry
						// was stored.
						LOGGER.debug(":@projectIdToReleaseDataMap for key: "+projectIdToReleaseDataMap.get(projectId));
					}
					handlerOutput.putData("projectIdToReleaseDataMap", projectIdToReleaseDataMap);
					
				}catch(Throwable th){
					LOGGER.debug(":@Throwable occured in afterHomePageLoad while fetching actual ReleaseId and progress and time left....");
					LOGGER.printStackTrace(th);
					throw th;
				}finally{
					StestLogger.startMethodInstrument(ReleaseEventController.class.getName(), "beforeHomePageLoad");
				}
				return handlerOutput;
		}
	
	
}
