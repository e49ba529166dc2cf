/*
 * Reads and builds project archive and backup history records through the caller's Hibernate
 * session. The history listing and its count share one filter, choosing the action-type category
 * from the actionType string, so a paged view can call getProjectArchiveHistory for one page and
 * findCountOfAllProjectArchiveHistory for the total.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.ArchiveProjectDetails;
import com.tcs.stest.base.entity.ArchiveProjectDetailsImpl;
import com.tcs.stest.base.vo.QueryVO;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class ArchiveProjectDetailsFactory {

	public static ArchiveProjectDetails create(Timestamp createdOn, String folderName, String version, String job_id) {
		ArchiveProjectDetails object = new ArchiveProjectDetailsImpl();
		object.setCreatedOn(createdOn);
		object.setFolderName(folderName);
		object.setVersion(version);
		object.setJob_id(job_id);
		return object;
	}

	public static ArchiveProjectDetails findByPrimaryKey(Session session, Long id) throws HibernateException {
		ArchiveProjectDetails object = (ArchiveProjectDetails) session.load(ArchiveProjectDetailsImpl.class, id);
		return object;
	}

	/**
	 * The highest id for the project is taken as the last archive; max over no rows gives null,
	 * which is returned as null rather than zero.
	 */
	public static Long getLastArchivedProject(Session session, Long projectId) throws HibernateException {
		Query query = session.createQuery("select max(ad.id) from com.tcs.stest.base.entity.ArchiveProjectDetails ad "
				+ "where ad.project.id = :projectId");
		query.setParameter("projectId", projectId);

		if (query.uniqueResult() != null) {
			return new Long(query.uniqueResult().toString());
		} else {
			return null;
		}
	}
	
	
	public static Collection getProjectArchiveHistory(Session session,Long projectId, String actionType,QueryVO paginationVO) {

		Query query = session
				.createQuery("from com.tcs.stest.base.entity.ArchiveProjectDetails as arc "
						+ " where arc.project.id=:projectId "
						+ " and arc.actionType.category.domainCategoryId = :actionTypecategoryId "
						+ " order by arc.createdOn desc");

		query.setParameter("projectId", projectId);
		// Exactly "Archive" selects PROJECT_ACTION_TYPE; any other text, including a different
		// letter case, selects PROJECT_BACKUP_ACTION_TYPE, and a null actionType throws
		// NullPointerException.
		if (actionType.equals("Archive")) {
			query.setParameter("actionTypecategoryId", "PROJECT_ACTION_TYPE");

		} else {
			query.setParameter("actionTypecategoryId",
					"PROJECT_BACKUP_ACTION_TYPE");
		}
		// Rows come newest first, so startIndex 20 with pageSize 10 returns the 21st to 30th most
		// recent entries.
		query.setFirstResult(paginationVO.getStartIndex());
		query.setMaxResults(paginationVO.getPageSize());

		return query.list();
	}

	public static Long findCountOfAllProjectArchiveHistory(Session session,
			Long projectId, String actionType) {

		Long count = null;
		Query query = session
				.createQuery("select count(arc.id) from com.tcs.stest.base.entity.ArchiveProjectDetails as arc "
						+ " where arc.project.id=:projectId "
						+ " and arc.actionType.category.domainCategoryId = :actionTypecategoryId");
		query.setParameter("projectId", projectId);
		// The category must be picked the same way as in getProjectArchiveHistory so that this
		// count matches the pages.
		if (actionType.equals("Archive")) {
			query.setParameter("actionTypecategoryId", "PROJECT_ACTION_TYPE");

		} else {
			query.setParameter("actionTypecategoryId",
					"PROJECT_BACKUP_ACTION_TYPE");
		}
		List list = query.list();

		// A count query gives one row; the empty check only guards the list read, and the value is
		// parsed through toString to accept any numeric type.
		if (list == null || list.isEmpty())
			count = new Long(0);
		else
			count = new Long(list.iterator().next().toString());

		return count;
	}

	
	public static Collection getArchivedProjectsByDriveConfigId(Session session,Long driveConfigId)   {

		Query query = session
				.createQuery("from com.tcs.stest.base.entity.ArchiveProjectDetails as arc "
						+ " where arc.backupdriveconfig.id=:driveConfigId "
						+" order by arc.createdOn desc");

		query.setParameter("driveConfigId", driveConfigId);	
	List list = query.list();
		return list;
	}

}
