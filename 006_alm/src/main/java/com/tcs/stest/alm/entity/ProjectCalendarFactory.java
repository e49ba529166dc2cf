package com.tcs.stest.alm.entity;

import java.util.Date;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * <p>
 * Factory to create, load project Calendar table details.
 */
public abstract class ProjectCalendarFactory {

	/**
	 * 
	 * Factory Method to create instance of ProjectCalendar .
	 * @param startTime
	 * @param endTime
	 * @param noOfHrs
	 * @return 
	 * 
	 */
	public static ProjectCalendar create(Date startTime,Date endTime,Float noOfHrs) {

		//Initialize a new instance of ProjectCalendar
		ProjectCalendar object = new ProjectCalendarImpl();

		//Set all details
		object.setStartTime(startTime);
		// No check is made here that endTime follows startTime or that noOfHrs matches the span.
		object.setEndTime(endTime);
		object.setNoOfHrs(noOfHrs);

		return object;

	}

	/**
	 * 
	 * Factory Method to load a single unique ProjectCalendar object corresponding to a primary key
	 * 
	 */
	public static ProjectCalendar findByPrimaryKey(Session session, Long id) throws HibernateException {
		// An instance of ProjectCalendar is loaded using its id.
		ProjectCalendar object = (ProjectCalendar) session.load(ProjectCalendarImpl.class, id);
		return object;
	}

	/**
	 * @param session
	 * @param id
	 * @return
	 * @throws HibernateException
	 */
	public static ProjectCalendar getProjectCalendarByProjectId(Session session,Long id) throws HibernateException {
		// uniqueResult throws if a project has more than one calendar; null means none.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.ProjectCalendar p where p.project.id = :id");
		query.setParameter("id", id);
		return (ProjectCalendar) query.uniqueResult();
	}
	/**
	 * @param session
	 * @param id
	 * @return
	 * @throws HibernateException
	 */
	public static ProjectCalendar getProjectCalendarByCalendarId(Session session,Long id) throws HibernateException {
		// Unlike findByPrimaryKey, this queries the row and returns null when it is absent.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.ProjectCalendar p where p.id = :id");
		query.setParameter("id", id);
		return (ProjectCalendar) query.uniqueResult();
	}
}
