/*
 * Builds archive records and lists them for a backup drive configuration. create sets the creation
 * time, folder name, version and job id in memory without saving. The list query follows the
 * backupdriveconfig association and returns the newest archives first.
 */
package com.tcs.stest.base.entity;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

abstract public class ArchiveProjectDetailsFactory {
	public static ArchiveProjectDetails create(Timestamp createdOn,
			String folderName, String version, String job_id) {
		ArchiveProjectDetails object = new ArchiveProjectDetailsImpl();
		object.setCreatedOn(createdOn);
		object.setFolderName(folderName);
		object.setVersion(version);
		object.setJob_id(job_id);
		return object;
	}

	public static ArchiveProjectDetails findByPrimaryKey(Session session,
			Long id) throws HibernateException {
		ArchiveProjectDetails object = (ArchiveProjectDetails) session.load(
				ArchiveProjectDetailsImpl.class, id);
		return object;
	}

	public static Collection getArchivedProjectsByDriveConfigId(Session session,
			Long driveConfigId) {
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.ArchiveProjectDetails as arc  where arc.backupdriveconfig.id=:driveConfigId  order by arc.createdOn desc");
		query.setParameter("driveConfigId", driveConfigId);
		List archivedProjectDetailsList = query.list();
		return archivedProjectDetailsList;
	}

}
