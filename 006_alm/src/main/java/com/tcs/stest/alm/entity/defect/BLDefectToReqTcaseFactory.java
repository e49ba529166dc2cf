package com.tcs.stest.alm.entity.defect;

import java.sql.Timestamp;
import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers for building and looking up BLDefectToReqTcase links.
 */
public abstract class BLDefectToReqTcaseFactory {

	/**
	 * Returns an instance of an implementation of the
	 * <code>com.tcs.stest.alm.entity.defect.BLDefectToReqTcase</code>
	 * interface that corresponds to the provided parameter values.
	 *
	 * @param linkedOn the time of linking.
	 * @param comments the comments value.
	 *
	 * @return an instance of an implementation of the
	 *         <code>BLDefectToReqTcase</code> interface.
	 */
	public static BLDefectToReqTcase create(Timestamp linkedOn,String comments) {
		BLDefectToReqTcase object = new BLDefectToReqTcaseImpl();
		object.setLinkedOn(linkedOn);
		object.setComments(comments);
		return object;
	}

	/**
	 * Returns a persistence instance that corresponds to the
	 * provided primary key value.
	 *
	 * @param sess a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation.
	 * @param id the primary key value.
	 *
	 * @return a persistent instance of an implementation of the
	 *          <code>BLDefectToReqTcase</code> interface.
	 */
	public static BLDefectToReqTcase findByPrimaryKey(Session sess,
						Long id)
			throws HibernateException {
		BLDefectToReqTcase object;

		// load may return a proxy. A missing id fails on first access rather than returning null.
		object = (BLDefectToReqTcase) sess.load(BLDefectToReqTcaseImpl.class,
                        id);
		return object;
	}


	/**
	 * Retrieves the <code>Collection</code> of links for the defect
	 * having the provided defect ID and project ID.
	 *
	 * @param session a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation
	 * @param defId the defect ID of the defect, for which links are to be retrieved
	 * @param projectId the project ID of the defect, for which links are to be retrieved
	 *
	 * @return the <code>Collection</code> containing persistent
	 *         <code>BLDefectToReqTcase</code> elements
	 */
	public static Collection findByDefIdandProjectId(Session session, String defId,
												Long projectId)
			throws HibernateException {
		// The defect ID is compared case-insensitively, so "def-1" matches "DEF-1". The project
		// condition keeps the same defect ID in other projects out. With no match the list is
		// empty, not null.
		Query query = session.createQuery("select linkedDefect from com.tcs.stest.alm.entity.defect.BLDefectToReqTcase linkedDefect"
				+" join linkedDefect.defect d join d.project p "
				+" where lower(d.defectId) = lower(:defId) "
				+" and p.id = :projectId ");
		query.setParameter("defId",defId);
		query.setParameter("projectId",projectId);
		return query.list();
	}
		
}
