package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * <p>
 * Factory to create, load PathMap object.
 * 
 */
public abstract class PathMapFactory {

	/**
	 * Shared logger for the path update and lookup methods.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(PathMapFactory.class
			.getName());

	/**
	 * 
	 * Creates a new instance of path map with the given path.
	 * 
	 */
	public static PathMap create(String path) {

		//Initialize a new instance of PathMap
		PathMap object = new PathMapImpl();
		//Set all details
		object.setPath(path);

		return object;

	}

	/**
	 * 
	 * Factory Method to load a single unique PathMap object corresponding to a
	 * primary key
	 * 
	 */
	public static PathMap findByPrimaryKey(Session session, Long id) throws HibernateException {

		// An instance of PathMap is loaded using its id.
		PathMap object = (PathMap) session.load(PathMapImpl.class, id);

		return object;

	}


	/**
	 * Sets the new parent path to all the children for that parent.
	 * 
	 * Every path starting with parentPath + "/" gets that prefix replaced by
	 * newParentPath + "/" + parentId + "/".
	 * 
	 * @param session
	 * @param parentPath
	 * @param newParentPath
	 * @param parentId
	 * @throws SQLException 
	 */
	public static void replaceParentPathOfChildren(Session session, String parentPath, String newParentPath, Long parentId) throws SQLException {
		// as the path include separator too, add separator at the end so that
		// the replace wont have any collision in replace string
		parentPath = parentPath + "/";
		// Example: parentPath "/1/5" with newParentPath "/2" and parentId 5 replaces "/1/5/" with
		// "/2/5/", so "/1/5/9" becomes "/2/5/9".
		newParentPath = newParentPath + "/" + parentId + "/";
		LOGGER.debug("replaceParentPathOfChildren:parentPath "+parentPath+" newParentPath "+newParentPath);
		
		GenericVO commonVO = new GenericVO();
		// create temporary vo and set the data.
		commonVO.setString1(parentPath);
		commonVO.setString2(newParentPath);
		commonVO.setLong1(parentId);
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				try{
					// replace() acts on every occurrence in the path, not just the prefix; the
					// LIKE filter limits rows to those that start with the old prefix.
					ps = conn.prepareStatement("UPDATE PATH_MAP SET path = replace(path,?,?) WHERE path like ? ");
					ps.setString(1, getGenericVO().getString1());
					ps.setString(2, getGenericVO().getString2());
					ps.setString(3, getGenericVO().getString1()+"%");
					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected "+rowCount);
				} finally{
					if(ps!=null){
						ps.close();
					}
				}
			}
		});
	}
	
	/**
	 * Finds the id of the path map with the given path.
	 * 
	 * @param session
	 * @param path
	 * @return the id, or null if none matches
	 */
	public static Long findByPath(Session session, String path){
		LOGGER.debug("path in factory:"+path);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select id from path_map where path = :path ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		
		// uniqueResult fails if more than one row has this path; the query is run a second time to
		// read the id.
		if(query.uniqueResult()!= null){
			return new Long(query.uniqueResult().toString());
		}else{
			return null;
		}
	}

}
