package com.tcs.stest.alm.entity;

import java.util.Date;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * <p>
 * Factory to create, load project Holidays table details.
 */
public abstract class ProjectHolidaysFactory {

	/**
	 * Factory Method to create instance of ProjectHolidays .
	 * @param description
	 * @param holidayDate
	 * @param holidayDay
	 * @param isWeekend
	 * @return ProjectHolidays
	 */
	public static ProjectHolidays create(String description,Date holidayDate,String holidayDay,Boolean isWeekend) {

		//Initialize a new instance of ProjectHolidays
		ProjectHolidays object = new ProjectHolidaysImpl();

		//Set all details
		object.setDescription(description);
		// holidayDay is stored as given and is not derived from holidayDate.
		object.setHolidayDate(holidayDate);
		object.setHolidayDay(holidayDay);
		object.setIsWeekend(isWeekend);

		return object;

	}

	/**	
	 * Factory Method to load a single unique ProjectHolidays object corresponding to a primary key
	 * @param session
	 * @param id
	 * @return ProjectHolidays
	 * @throws HibernateException
	 */
	public static ProjectHolidays findByPrimaryKey(Session session, Long id) throws HibernateException {
		// An instance of ProjectHolidays is loaded using its id.
		ProjectHolidays object = (ProjectHolidays) session.load(ProjectHolidaysImpl.class, id);
		return object;
	}

	/**
	 * Returns ProjectHolidays for a particular id
	 * @param session
	 * @param id
	 * @return ProjectHolidays
	 * @throws HibernateException
	 */
	public static ProjectHolidays getProjectHolidaysById(Session session,Long id) throws HibernateException {
		// Returns null when no holiday has this id.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.ProjectHolidays p where p.id = :Id");
		query.setParameter("Id", id);
		return (ProjectHolidays) query.uniqueResult();
	}
	
	/**
	 * Returns list of weekends for a particular calendar id
	 * @param session,id
	 * @return Weekend List
	 * 
	 */
	public static List getProjectWeekendsByCalendarId(Session session,Long id) {
		// Rows with isWeekend true are the calendar's weekend days; the holiday query below takes
		// the false ones.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.ProjectHolidays p where p.projectCalendar.id = :Id and p.isWeekend is true");
		query.setParameter("Id", id);
		return query.list();
	}
	
	/**
	 * Returns list of holidays for a particular calendar id
	 * @param session,id
	 * @return
	 */
	public static List getProjectHolidaysByCalendarId(Session session,Long id) {
		// Rows whose isWeekend is null match neither this query nor the weekend one.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.ProjectHolidays p where p.projectCalendar.id = :Id and p.isWeekend is false");
		query.setParameter("Id", id);
		return query.list();
	}
}
