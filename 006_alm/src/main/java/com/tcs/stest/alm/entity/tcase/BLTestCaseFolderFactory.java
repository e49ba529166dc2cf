/*
 * Builds and looks up test-case folder entities through a caller-supplied Hibernate session.
 * create fills a new instance without saving it, and findByPrimaryKey returns a session proxy. Two
 * HQL queries read a folder's mapped path and the id/name pairs for a comma-separated list of
 * folder ids. All methods are static and share no state beyond the session passed in.
 */
package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.util.StestUtilities;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * An object factory for an entity.
 */
public abstract class BLTestCaseFolderFactory {

	/**
	 * Creates a new object with required fields
	 * 
	 * @return newly instantiated object
	 */
	public static BLTestCaseFolder create( String description, String name, Timestamp createdOn, Timestamp lastUpdatedOn, String deleteFlag, Integer sequence ) {
		BLTestCaseFolder object = new BLTestCaseFolderImpl();
		// set required fields
		object.setDescription( description);
		object.setName( name );
		object.setCreatedOn( createdOn );
		object.setLastUpdatedOn( lastUpdatedOn );
		object.setDeleteFlag( deleteFlag );
		object.setSequence( sequence );
		return object;
	}

	/**
	 * Finds an instance based on the primary key.
	 * 
	 * @return the found instance
	 */
	public static BLTestCaseFolder findByPrimaryKey( Session session, Long id )
			throws HibernateException {
		BLTestCaseFolder object = (BLTestCaseFolder) session.load( BLTestCaseFolderImpl.class, id );
		return object;
	}

/**
 * Joins the folder to its path map and returns the path as text; uniqueResult throws when more
 * than one path row matches the id.
 */
public static String getPathForFolder(Session session, Long id ) throws HibernateException {

	
	
	Query query = session.createQuery("select pm.path from com.tcs.stest.alm.entity.tcase.BLTestCaseFolder as folder join folder.pathMap as pm" +
									  " where" +
									  " folder.id = :id");
	
	query.setParameter("id", id) ;
	
	return query.uniqueResult().toString();
} 

public static List getFolderNames(Session session, String folderIdsCSV){
	
	
	if(folderIdsCSV != null) 
		StestUtilities.convertToLong(folderIdsCSV);
	
	
	// Rows are Object arrays of id and name; a null or blank id list returns an empty list before
	// any query, so no empty IN clause is sent.
	List<Long> folderIds = parseIds(folderIdsCSV);
	if(folderIds.isEmpty())
		return new ArrayList();
	
	Query query = session.createQuery("select bltcaseFolder.id,bltcaseFolder.name from com.tcs.stest.alm.entity.tcase.BLTestCaseFolder bltcaseFolder "
			    			   + "where bltcaseFolder.id IN (:folderIds)" );
	query.setParameterList("folderIds", folderIds);
       		       
	
	return query.list();
} 

/**
 * Splits on commas, trims each part and skips blanks, so " 3, ,7" gives [3, 7]; a non-numeric part
 * throws NumberFormatException.
 */
private static List<Long> parseIds(String idsCSV) {
	List<Long> ids = new ArrayList<Long>();
	if(idsCSV == null)
		return ids;
	for(String part : idsCSV.split(",")) {
		String trimmed = part.trim();
		if(trimmed.length() > 0)
			ids.add(Long.valueOf(trimmed));
	}
	return ids;
}

}
