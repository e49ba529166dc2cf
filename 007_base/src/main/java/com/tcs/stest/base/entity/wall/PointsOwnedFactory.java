package com.tcs.stest.base.entity.wall;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory for entity PointsOwneds
 */
public abstract class PointsOwnedFactory {

	/**
	 * Method to create an object of type PointsOwned
	 * 
	 */
	public static PointsOwned create(final Long points) {
		PointsOwned object = new PointsOwnedImpl();
		object.setPoints(points);
		return object;
	}

	/**
	 * Load through generated finder method of this entity by id
	 * 
	 * @throws HibernateException
	 */
	public static PointsOwned findByPrimaryKey(final Session session,
			final Long id) throws HibernateException {
		// Session.load returns a proxy without hitting the database; a missing id surfaces as
		// ObjectNotFoundException only when the proxy is first initialised.
		PointsOwned object = (PointsOwned) session.load(PointsOwnedImpl.class,
				id);
		return object;
	}

	/**
	 * Method for getting a particular ownership point
	 * 
	 */
	public static Long getPointsOwnedByUser(final Session session,
			final Long projectId, final String userId)
			throws HibernateException, Exception {
		// Returns null when the user owns no points row in this project; more than one matching
		// row makes uniqueResult throw NonUniqueResultException.
		Query query = session
				.createQuery("select po.points from com.tcs.stest.base.entity.wall.PointsOwned as po join po.project as p  join po.appUser as a where p.id=:projectId and a.userId=:userId");
		query.setParameter("projectId", projectId);
		query.setParameter("userId", userId);
		return (Long) query.uniqueResult();
	}

	/**
	 * Method for getting a particualr PointsOwned entity object from Project Id
	 * and User id
	 * 
	 */
	public static PointsOwned getPointsOwnedEntityByUser(
			final Session session, final Long projectId, final String userId)
			throws HibernateException, Exception {
		// Same join as the points query but returns the whole entity, so callers can update it in
		// place; null when no row exists.
		Query query = session
				.createQuery("select po from com.tcs.stest.base.entity.wall.PointsOwned as po join po.project as p  join po.appUser as a where p.id=:projectId and a.userId=:userId");
		query.setParameter("projectId", projectId);
		query.setParameter("userId", userId);
		return (PointsOwned) query.uniqueResult();
	}

}
