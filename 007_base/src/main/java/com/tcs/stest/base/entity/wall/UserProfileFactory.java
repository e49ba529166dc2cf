package com.tcs.stest.base.entity.wall;

import java.sql.Timestamp;
import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory for entity UserProfile
 */
public abstract class UserProfileFactory {

	/**
	 * Method to create an object of type UserProfile
	 * 
	 */
	public static UserProfile create(final String secretQuestAnswer,
			final String optionView, final String timezone,
			final String photoLocation, final String officePhoneNo,
			final String homePhoneNo, final String mobileNo,
			final Timestamp lastUpdatedOn) {
		UserProfile object = new UserProfileImpl();
		object.setSecretQuestAnswer(secretQuestAnswer);
		object.setTimezone(timezone);
		object.setOptionView(optionView);
		object.setPhotoLocation(photoLocation);
		object.setOfficePhoneNo(officePhoneNo);
		object.setHomePhoneNo(homePhoneNo);
		object.setMobileNo(mobileNo);
		object.setLastUpdatedOn(lastUpdatedOn);
		return object;
	}

	/**
	 * Load through generated finder method of this entity by id
	 * 
	 * @throws HibernateException
	 */
	public static UserProfile findByPrimaryKey(final Session session,
			final Long id) throws HibernateException {
		// Lazy proxy: an unknown id fails only on first property access, not here.
		UserProfile object = (UserProfile) session.load(UserProfileImpl.class,
				id);
		return object;
	}

	/**
	 * Method to get the points and user level details(level name and icon
	 * details)
	 * 
	 * 
	 */
	public static Collection getPointsUserLevelDetails(final Session session,
			final String userId, final Long projectId)
			throws HibernateException, Exception {
		// A user matches a level when their points fall inside the inclusive range
		// lower_point_limit..upper_point_limit, e.g. 50 points falls in a 0..99 level. Overlapping
		// ranges in one project return several rows; a gap returns an empty list.
		final Query query = session
				.createSQLQuery("select ul.level_name, ul.icon_details  from user_level ul join points_owned po on po.project_fk = ul.project_fk join app_user au on po.app_user_fk=au.id join project p on ul.project_fk = p.id where po.points >= ul.lower_point_limit and po.points <= ul.upper_point_limit and au.user_id=:userId and p.id=:projectId");
		query.setParameter("userId", userId);
		query.setParameter("projectId", projectId);

		return query.list();
	}

	/**
	 * Method for getting Points user level details(level name and icon details)
	 * where point is equal to 0.
	 * 
	 * 
	 */
	public static Collection getPointsUserLevelDetailsForPoints0(
			final Session session, final Long projectId, final Long lowerPoint)
			throws HibernateException, Exception {
		// Looks up the level purely by its lower limit, independent of any user's points, so it
		// works for users who have no points_owned row yet.
		final Query query = session
				.createSQLQuery("select ul.level_name, ul.icon_details  from user_level ul where ul.project_fk =:projectId and ul.lower_point_limit = :lowerPoint");
		query.setParameter("projectId", projectId);
		query.setParameter("lowerPoint", lowerPoint);
		return query.list();
	}

	/**
	 * Method to get the profile id and photo location details from app user and
	 * profile tables using userid details
	 * 
	 * 
	 */
	public static Object[] getProfileIDPhotoLocationDetails(
			final Session session, final String userId)
			throws HibernateException {
		// Each row is an Object[] of {profile id, photo location}; null when the user has no
		// profile, and uniqueResult throws if the user maps to several profiles.
		Query query = session
				.createSQLQuery("select p.id, p.photo_location from user_profile p join app_user a on a.id=p.appuser_fk where a.user_id=:userId");
		query.setParameter("userId", userId);
		return (Object[]) query.uniqueResult();
	}

	/**
	 * This method checks the no of profile details which are mapped to a
	 * secretQuestId.
	 * 
	 * @param session
	 * @param secretQuestId
	 */
	public static Long getCountOfProfileForSecretQuest(final Session session,
			final Long secretQuestId) {
		// count always yields one row, so uniqueResult is never null here; going through toString
		// copes with whatever numeric type the count arrives as.
		Query query = session
				.createQuery("select count(p.id) from com.tcs.stest.base.entity.wall.UserProfile p join p.secretQuest q where q.id = :secretQuestId");
		query.setParameter("secretQuestId", secretQuestId);
		return new Long(query.uniqueResult().toString());
	}

}
