/*
 * Saves one notification record per recipient for a status event, using the project, message,
 * sender, subject and type taken from the event's initial data. saveStatusNotification does all
 * the work, while onSave and afterSave return null.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.task.Notification;
import com.tcs.stest.alm.entity.task.NotificationImpl;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;

public class SaveStatusNotificationEventController {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(BacklogEventController.class.getName());

	/**
	 * sentToList must be a HashSet, because the value is cast to HashSet. A null or empty set
	 * saves nothing, yet the output still reports success as the string true.
	 */
	public static HandlerOutput saveStatusNotification(EventInput ei) throws StestException, Throwable {
		StestLogger.startMethodInstrument("SaveStatusNotificationEventController", "saveStatusNotification");

		HandlerOutput handlerOutput = new HandlerOutput();

		try {
			Session session = ei.getSession();

			List<String> userIds = new ArrayList<String>();
			List<Long> statusIds = new ArrayList<Long>();

			Project projectEntity = (Project) ei.getInputData("initial-data", "project");
			// A missing message becomes an empty string; the other fields are stored as given,
			// including null.
			String message = (ei.getInputData("initial-data", "message") != null) ? ei.getInputData("initial-data", "message").toString()  : "";
			HashSet<AppUser> users = (HashSet<AppUser>) ei.getInputData("initial-data", "sentToList");
			AppUser sentBy = (AppUser) ei.getInputData("initial-data", "sentBy");
			String subject = (String) ei.getInputData("initial-data", "subject");
			DomainValues type = (DomainValues) ei.getInputData("initial-data", "type");

			if (users != null && !users.isEmpty()) {
				Iterator userIterator = users.iterator();
				while(userIterator.hasNext()){					
					AppUser sentTo = (AppUser)userIterator.next();
					LOGGER.debug("sentTo -->" + sentTo);
					Notification notification = new NotificationImpl();
					notification.setText(message);
					notification.setDeleteFlag("N");
					// Each record gets its own time, taken when it is built inside the loop.
					notification.setSentOn(new Timestamp((new Date()).getTime()));
					notification.setSentTo(sentTo);
					notification.setSentBy(sentBy);
					notification.setProject(projectEntity);
					notification.setSubject(subject);
					notification.setType(type);
					session.save(notification);
					// Flushing after each save sends that insert to the database before the next
					// record is built, so a failure is raised at the recipient that caused it and
					// is rethrown by the catch below.
					session.flush();
					LOGGER.debug("Status Notification saved..");
				}
			}

			handlerOutput.putData("success", "true");
		} catch (Throwable th) {
			LOGGER.debug("exception occured in saveStatusNotification");
			LOGGER.printStackTrace(th);
			throw th;
		} finally {
			StestLogger.endMethodInstrument("SaveStatusNotificationEventController", "saveStatusNotification");
		}

		return handlerOutput;
	}

	/**
	 * Returns null rather than an output object, so callers of this phase receive null.
	 */
	public static HandlerOutput onSave(EventInput ei) throws StestException {
		return null;

	}

	/**
	 * Also returns null, so callers of the after phase must handle a missing output.
	 */
	public static HandlerOutput afterSave(EventInput ei) throws StestException {
		return null;

	}
}
