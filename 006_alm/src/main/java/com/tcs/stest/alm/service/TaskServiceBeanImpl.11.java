package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.EffortTrackerVO;
import com.tcs.stest.alm.vo.SlippageVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueImpl;
import com.tcs.stest.base.entity.workflow.MailingOptions;
import com.tcs.stest.base.entity.workflow.MailingOptionsImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean {
	// create a global instance of the STestLogger wrapper for logging
	// information
	private static final StestLogger LOGGER = StestLogger.getLogger(TaskServiceBeanImpl.class.getName());



	@Override
	protected EffortTrackerVO handleGetEffortDetails(Session session,
			String buildId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetEffortDetails");

		EffortTrackerVO buildEffortTracker = new EffortTrackerVO();
		Integer totalTasksForBuild = 0;
		Integer totalClosedTasksForBuild = 0;
		try {
			List activityVOList = new ArrayList();
			Object[] row = null;
			Object[] rowSet = null;
			Long activityId = null;
			Long setId = null;
			SlippageVO slippage = null;
			List params = null;
			List activityIdList = TaskFactory.getActivityParamsForBuild(session, buildId);

			Iterator activityIdItr = activityIdList.iterator();
			while(activityIdItr.hasNext()){

				Integer totalTasksForActivity = 0;
				Integer totalClosedTasksForActivity = 0;
				SlippageVO activitySlippage = null;
				EffortTrackerVO activityEffortTracker = new EffortTrackerVO();
				List testSetVOList = new ArrayList();
				row = (Object[]) activityIdItr.next();

				activityEffortTracker.setNodeName((String) row[1]);
				activityEffortTracker.setPlannedStartDate(new Date(((Timestamp)row[2]).getTime()));
				activityEffortTracker.setPlannedEndDate(new Date(((Timestamp)row[3]).getTime()));

				List setIdList = TaskFactory.getSetParamsForActivity(session, row[0].toString());
				Iterator setItr = setIdList.iterator();

				while(setItr.hasNext()){

					SlippageVO setSlippage = new SlippageVO();
					EffortTrackerVO testSetEffortTracker = new EffortTrackerVO();
					rowSet = (Object[]) setItr.next();

					testSetEffortTracker.setNodeName((String) rowSet[1]);

					// A null count is skipped. It adds zero to the activity total and leaves the
					// set's own count at its default.
					if(rowSet[2] != null){
						testSetEffortTracker.setTotalTasks(Integer.valueOf(rowSet[2].toString()));
						totalTasksForActivity = totalTasksForActivity + testSetEffortTracker.getTotalTasks();
					}


					if(rowSet[3] != null){
						testSetEffortTracker.setTasksCompleted(Integer.valueOf(rowSet[3].toString()));
						totalClosedTasksForActivity = totalClosedTasksForActivity + testSetEffortTracker.getTasksCompleted();
					}

					//Logic for dates
					testSetEffortTracker.setPlannedStartDate(activityEffortTracker.getPlannedStartDate());
					testSetEffortTracker.setEffortTrackerVOList(null);

					Timestamp tsetEndDate = TaskFactory.getTaskMaxEndDate(session, rowSet[0].toString());
					if(tsetEndDate != null){
						testSetEffortTracker.setPlannedEndDate(new Date(tsetEndDate.getTime()));
					}
					//Logic for dates ends
					testSetEffortTracker.setSlippage(setSlippage);
					testSetVOList.add(testSetEffortTracker);
				}

				// Activity slippage is always null here, while each test set gets an empty
				// SlippageVO.
				activityEffortTracker.setSlippage(activitySlippage);
				activityEffortTracker.setTotalTasks(totalTasksForActivity);
				activityEffortTracker.setTasksCompleted(totalClosedTasksForActivity);
				totalTasksForBuild = totalTasksForBuild + totalTasksForActivity;
				totalClosedTasksForBuild = totalClosedTasksForBuild + totalClosedTasksForActivity;
				activityEffortTracker.setEffortTrackerVOList(testSetVOList);
				activityVOList.add(activityEffortTracker);
			}

			buildEffortTracker.setEffortTrackerVOList(activityVOList);
			params = TaskFactory.getDatesForBuild(session, buildId);
			//Logic for Build dates
			Iterator buildParamsItr = params.iterator();
			// If several build rows come back, the last one's name and dates win. With no rows
			// they stay unset.
			while(buildParamsItr.hasNext()){
				Object[] obj = (Object[])buildParamsItr.next();
				buildEffortTracker.setNodeName((String) obj[0]);
				buildEffortTracker.setPlannedStartDate(new Date(((Timestamp)obj[1]).getTime()));
				buildEffortTracker.setPlannedEndDate(new Date(((Timestamp)obj[2]).getTime()));
			}
			//Logic for Build dates ends

			buildEffortTracker.setTotalTasks(totalTasksForBuild);
			buildEffortTracker.setTasksCompleted(totalClosedTasksForBuild);
			buildEffortTracker.setEffortTrackerVOList(activityVOList);

		} catch (Throwable th) {

			LOGGER.printStackTrace(th);


			throw new StestSystemException(th);
		}

		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetEffortDetails");
		}

		return buildEffortTracker;
	}

	/*
	 * This Method Converts the frontEnd filter Keys to BusinessKeys and also checks value entered has multiple values or not
	 */
	public Map getTransformedFilterBy(Map filterBy,Map masterFilterMap,Map customFieldConfigVOMap) {

		LOGGER.debug(">>> IN getTransformedFilterBy");

		Iterator itr = filterBy.keySet().iterator();
		String oldKey = null;
		String newKey = null;
		Map transformedFilterBy = new HashMap();
		String[] filterValueArr = null;
		Map innerMap = null;
		String filterType = null;
		String filterValueStr = null;
		CustomFieldDataVO customFieldDataVO = null;
		String customKey = null;
		while (itr.hasNext()) {
			oldKey = (String) itr.next();
			LOGGER.debug(" oldKey "+oldKey);
			// A front-end key with no entry in masterFilterMap is stored under a null key. Two
			// keys mapping to the same business key overwrite each other in HashMap iteration
			// order.
			newKey = (String) masterFilterMap.get(oldKey);
			LOGGER.debug(" newKey "+newKey);
			innerMap = (Map) filterBy.get(oldKey);
			LOGGER.debug(" innerMap "+innerMap);
			filterType = (String) innerMap.get("type");
			filterValueStr = (String) innerMap.get("value");
			LOGGER.debug(" filterValueStr "+filterValueStr);
			if(customFieldConfigVOMap!=null){
				// Custom field config keys start with a capital, e.g. "priority" is looked up as
				// "Priority".
				customKey = oldKey.substring(0, 1).toUpperCase() + oldKey.substring(1);
				customFieldDataVO =(CustomFieldDataVO)customFieldConfigVOMap.get(customKey);
				if(customFieldDataVO!=null && ("MultiSelect".equals(customFieldDataVO.getFieldType()) || "UserMultiSelect".equals(customFieldDataVO.getFieldType()))){
					// The caller's inner map is changed in place. Both the multi marker and the
					// split value arrays end up in filterBy as well.
					innerMap.put("multi", new String(""));
				}
			}
			// Entries with no value are dropped from the result.
			if (filterValueStr != null) {
				if ("list".equals(filterType)) {
					// List values come joined by "~!@", e.g. "a~!@b" becomes ["a","b"].
					filterValueArr = filterValueStr.split("~!@");
					innerMap.put("value", filterValueArr);
					transformedFilterBy.put(newKey, innerMap);

				} else if("date".equals(filterType)) {
					String filterComparison = (String) innerMap.get("comparison");
					// Only a between comparison (any case) carries two dates to split; other date
					// filters keep one string.
					if("between".equalsIgnoreCase(filterComparison)){
						filterValueArr = filterValueStr.split("~!@");
						innerMap.put("value", filterValueArr);
					}
					transformedFilterBy.put(newKey, innerMap);
				}
				else{
					transformedFilterBy.put(newKey, innerMap);
				}
			}

		}
		LOGGER.debug("transformedFilterBy: " + transformedFilterBy);

		return transformedFilterBy;
	}

	/*
	 * This Method Converts the frontEnd SortBy Keys to BusinessKeys
	 */

	public String getTransformedSortBy(String sortBy,ALMQueryVO query,Map masterSortMap,Map customFieldConfigVOMap) {
		String direction = query.getDirection();
		String sortByClause = (String)masterSortMap.get(sortBy);

		// A null or blank direction defaults to descending, and the result is written back into
		// the query.
		direction = (direction == null || "".equals(direction.trim()))?"desc":direction;

		if(customFieldConfigVOMap!=null){
			sortBy = sortBy.substring(0, 1).toUpperCase()+sortBy.substring(1);
			CustomFieldDataVO customFieldDataVO =(CustomFieldDataVO)customFieldConfigVOMap.get(sortBy);
			// Date custom fields are wrapped in to_date with the application format, so they sort
			// by date rather than as text.
			if(customFieldDataVO!=null && "Date".equals(customFieldDataVO.getFieldType())){
				sortByClause =  " to_date("+sortByClause+",'"+ALMApplicationProperties.DATE_FORMAT+"') ";
			}
		}
		query.setDirection(direction);
		LOGGER.debug("sortByClause: " + sortByClause);
		return sortByClause;
	}

	/**
	 *Inserts a task assignment notification into mailBatchJobQueue;
	 *each time notification is sent, tasksCountForUser is set to 1
	 */

	private void insertForMailBatch(Session session, TaskVO taskVO) throws Exception {

		StestLogger.startMethodInstrument(this.getClass().getName(), "insertForMailBatch");
		try {

			if(taskVO.getAssignedToUserId() == null){
				return;
			}
			//Get the mail configuration for task assignment
			String mailTaskAssignment = com.tcs.stest.alm.util.StestUtilities.getPropertyValue(session, "mail.task.assignment");
			LOGGER.debug("mailTaskAssignment"+mailTaskAssignment);
			// This path always queues with a count of 1, while reassign or delegate mails take the
			// count from the caller.
			int tasksCountForUser = 1;



			// The check is case-sensitive, so only an exact "N" (after trimming) turns assignment
			// mails off.
			if("N".equals(mailTaskAssignment.trim())){
				return;
			}

			MailingOptions mailingOptions = new MailingOptionsImpl();
			mailingOptions.setSalutation(ALMApplicationProperties.TASK_SALUTATION);
			mailingOptions.setSubject(ALMApplicationProperties.TASK_SUBJECT);
			mailingOptions.setSignature(ALMApplicationProperties.GENERAL_SIGNATURE);
			mailingOptions.setSendMails("Y");
			AppUser toUser = AppUserFactory.findByUserId(session, taskVO.getAssignedToUserId());

			boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, taskVO.getProjectId());
			LOGGER.debug("isBacklogModuleAvailable :"+isBacklogModuleAvailable);

			// The body is chosen by the first id set. In backlog projects the backlog item comes
			// before the phase. Otherwise the order is requirement mapping, then set-to-case
			// mapping, then activity, then phase. If none is set, the body stays unset and no
			// substitution is done.
			if(isBacklogModuleAvailable){
				LOGGER.debug("BacklogPk :"+taskVO.getBacklogPk() + " PhaseId "+taskVO.getPhaseId());
				if(taskVO.getBacklogPk() !=  null){
					mailingOptions.setMsgBody(ALMApplicationProperties.BACKLOG_TASK_MSG_BODY);

				}
				else if(taskVO.getPhaseId() !=  null){
					mailingOptions.setMsgBody(ALMApplicationProperties.SPRINT_TASK_MSG_BODY);
				}
			}
			else{

				if(taskVO.getArtifactGroup2ReqMapId() != null){
					mailingOptions.setMsgBody(ALMApplicationProperties.REQUIREMENT_SINGLE_TASK_MSG_BODY);

				}


				else if(taskVO.getSetToCaseMapId() != null){
					mailingOptions.setMsgBody(ALMApplicationProperties.TEST_SINGLE_TASK_MSG_BODY);

				}


				else if(taskVO.getActivityId() != null){
					mailingOptions.setMsgBody(ALMApplicationProperties.ACTIVITY_TASK_MSG_BODY);

				}


				else if(taskVO.getPhaseId() != null){

					mailingOptions.setMsgBody(ALMApplicationProperties.PHASE_TASK_MSG_BODY);

				}
			}
			LOGGER.debug("MsgBody :"+mailingOptions.getMsgBody());
			LOGGER.debug("Salutation :"+mailingOptions.getSalutation());
			// This sets the flag on the caller's TaskVO as a side effect before queueing.
			taskVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
			saveInMailBatchjobqueue(session,mailingOptions,taskVO,tasksCountForUser,toUser);
		}
		catch (Throwable th) {

			LOGGER.printStackTrace(th);

			// rethrow the exception as a STesSystem exception
			throw new StestSystemException(th);
		}
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "insertForMailBatch");
		}
	}

	private void mailReassignOrDelegateTasks(Session session,TaskVO taskVO,int tasksCountForUser) throws Exception{
		StestLogger.startMethodInstrument(this.getClass().getName(), "mailReassignOrDelegateTasks");
		try {
			MailingOptions mailingOptions = new MailingOptionsImpl();
			mailingOptions.setMsgBody(ALMApplicationProperties.TASK_REASSIGN_OR_DELEGATE_MSG_BODY);
			mailingOptions.setSalutation(ALMApplicationProperties.TASK_SALUTATION);
			mailingOptions.setSubject(ALMApplicationProperties.TASK_SUBJECT);
			mailingOptions.setSignature(ALMApplicationProperties.GENERAL_SIGNATURE);
			mailingOptions.setSendMails("Y");

			// Unlike insertForMailBatch, this looks the user up by primary key, and exceptions are
			// rethrown as they are rather than wrapped.
			AppUser toUser = AppUserFactory.findByPrimaryKey(session,Long.valueOf(taskVO.getAssignedToUserId()));

			saveInMailBatchjobqueue(session,mailingOptions,taskVO,tasksCountForUser,toUser);

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "mailReassignOrDelegateTasks");
		}

	}
	private void saveInMailBatchjobqueue(Session session, MailingOptions mailingOptions, TaskVO taskVO, int tasksCountForUser, AppUser toUser) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(),
		"saveInBatchjobqueue");
		try {
			Batchjobqueue batchMail = new BatchjobqueueImpl();
			batchMail.setRecstate("P");
			batchMail.setProgramId(Constants.MAIL_BATCH_PROGRAM_ID);
			batchMail.setParam1("RouteMailBatch");
			SharedServiceBeanImpl sharedService =new SharedServiceBeanImpl();
			String userEmailId = sharedService.EmailIdByDisableMailsFlag(toUser);
			batchMail.setParam2(userEmailId);
			batchMail.setParam3("");
			batchMail.setParam5(mailingOptions.getSignature());

			// The attribute map is built even when the mail is not saved below.
			Map attMap = getAttMapForMail(session, taskVO, toUser, tasksCountForUser);

			batchMail.setParam6(mailingOptions.getSubject());

			String message = mailingOptions.getMsgBody();
			LOGGER.debug(">>>>before bodyMessage<<<<<"+message);
			// The salutation goes into param4 only when the body holds a '$' placeholder;
			// otherwise param4 is left unset.
			if(message!=null && !"".equalsIgnoreCase(message.trim()) && message.contains("$")){
				message = formTemplateMessage(message, attMap, "[$][a-zA-Z0-9]+");
				batchMail.setParam4(formTemplateMessage(mailingOptions.getSalutation(), attMap, "[$][a-zA-Z0-9]+"));
			}
			LOGGER.debug(">>>>after bodyMessage<<<<<"+message);
			// Replacing \n with <BR> before storing in DB
			if((message != null) && message.contains("\n"))
			{
				LOGGER.debug("message has new line charcter, replacing them with <BR>");
				// This runs after placeholder substitution, so newlines inside substituted values
				// also become <BR>.
				message = message.replace("\n","<BR>");
				LOGGER.debug(">>>>after replacing new line charcter in message<<<<<"+message);
			}

			batchMail.setParam7(message);
			// Param8 holds the queueing time as Timestamp text, e.g. "2020-01-02 03:04:05.0".
			batchMail.setParam8(new Timestamp((new Date()).getTime()).toString());

			// only queue the mail when the user has an e-mail address
			boolean isUserWithNoEmailAddress= (userEmailId==null || userEmailId.isEmpty());
			if(!isUserWithNoEmailAddress ){
				session.save(batchMail);

				LOGGER.debug("saved");

			}
		} catch (Throwable th) {

			LOGGER.printStackTrace(th);

			// rethrow the exception as a STesSystem exception
			throw new StestSystemException(th);
		}
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
			"saveInBatchjobqueue");
		}

	}

	protected String formTemplateMessage(String message, Map hashValues , String regex) {

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(message);
		// Each match is a token such as "$name", and the map key includes the '$'. Escaping that
		// '$' lets replaceAll treat it literally, and the rest of the token is only letters and
		// digits. A token missing from the map becomes empty text. For example, "Hi $name" with
		// {"$name"="Ann"} gives "Hi Ann". Every occurrence is replaced on the first find, so later
		// finds of the same token change nothing.
		while (m.find()) {
			String pattern = m.group();
			LOGGER.debug("pattern "+pattern);
			LOGGER.debug(" hashValues.get(pattern)>>:"+hashValues.get(pattern));
			String value = (String) hashValues.get(pattern);
			LOGGER.debug(pattern + ">>:"+value);
			if(value == null){
				value = "";
			}
			// values are inserted literally, so '$' and '\' in them are kept as text
			message = message.replaceAll("\\"+pattern, Matcher.quoteReplacement(value));
		}
		return message;
	}

}
