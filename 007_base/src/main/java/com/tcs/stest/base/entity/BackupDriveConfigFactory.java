/*
 * Builds and looks up backup drive configurations grouped by driveType. create sets only the drive
 * path and does not save. findByMaxId treats the row with the highest id for a type as the current
 * one, and getDriveConfigFolderDetails lists every row of that type.
 */
package com.tcs.stest.base.entity;

import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

abstract public class BackupDriveConfigFactory {
	public static BackupDriveConfig create(String drivePath) {
		BackupDriveConfig object = new BackupDriveConfigImpl();
		object.setDrivePath(drivePath);
		return object;
	}

	public static BackupDriveConfig findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		BackupDriveConfig object = (BackupDriveConfig) session.load(
				BackupDriveConfigImpl.class, id);
		return object;
	}

	public static BackupDriveConfig findByMaxId(Session session,String driveType) throws HibernateException {
		
		// The subquery takes the largest id within the given driveType, so ids 3 and 7 for one
		// type give row 7. When no row has that type, max is null, nothing matches and the method
		// returns null.
		Query query = session.createQuery("from com.tcs.stest.base.entity.BackupDriveConfig as bdcf where bdcf.id =(select max(bdcfb.id) from "
				+ " com.tcs.stest.base.entity.BackupDriveConfig as bdcfb where bdcfb.driveType  = :driveType) ");
		query.setParameter( "driveType", driveType);
		BackupDriveConfig backupDriveConfig =(BackupDriveConfig) query.uniqueResult();
		return backupDriveConfig;
        
	}

	public static Collection getDriveConfigFolderDetails(Session session,String driveType) throws HibernateException {
		Query query = session.createQuery(" from com.tcs.stest.base.entity.BackupDriveConfig as bdcf where bdcf.driveType  = :driveType ");
		query.setParameter( "driveType", driveType);
		List backUpDriveConfigList=query.list();
		return backUpDriveConfigList;
	}
}
