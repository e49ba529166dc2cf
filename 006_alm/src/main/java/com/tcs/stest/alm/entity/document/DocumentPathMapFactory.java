package com.tcs.stest.alm.entity.document;

import com.tcs.stest.alm.entity.PathMapFactory;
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
 * DocumentPathMap factory provides methods to create transient instance of DocumentPathMap class.
 */
public abstract class DocumentPathMapFactory{
    
    private static final StestLogger LOGGER = StestLogger.getLogger( PathMapFactory.class.getName() );
    
    /**
     * <code>create</code> is the factory method to create an new object of type <code>DocumentPathMap</code>
     * @return Object representing <code>DocumentPathMap</code> which can be used in session operations like save/update
     */

    public static DocumentPathMap create( String path){
       DocumentPathMap object = null;

      
       object = new DocumentPathMapImpl();
       object.setPath(path);
       
       return object;
    }

    /**
     * <code>findByPrimaryKey</code> is the factory method  to fetch an already existing entry of type <code>DocumentPathMap</code>.
     * Throws HibernateException if the given key is not available,
     * @param session Session connecting to the database
     * @param id of the persisted entry
     * @return Object representing <code>DocumentPathMap</code> which can be used in session operations like update/delete
     * @throws HibernateException
     */
   public static DocumentPathMap findByPrimaryKey( Session session, Long id ) throws HibernateException{
       DocumentPathMap object = null;
       object = ( DocumentPathMap ) session.load( DocumentPathMapImpl.class, id );

       return object;
   }

   /**
    * Rewrites the stored paths of every descendant when a node moves. Example: moving node 7 from
    * "/1/7" under "/3" turns "/1/7/9" into "/3/7/9".
    */
   public static void replaceParentPathOfChildren( Session session,String parentPath, String newParentPath, Long parentId ) throws SQLException{
       GenericVO commonVO = new GenericVO();
       LOGGER.debug("beforeRearragment:parentPath "+ parentPath + " newParentPath " + newParentPath);
       // The trailing slash keeps a sibling such as "/1/70" from matching the prefix "/1/7".
       parentPath = parentPath + "/";
       // The new prefix is the new parent path plus this node's own id, because descendants keep
       // the moved node in their path.
       newParentPath = newParentPath + "/" + parentId + "/";
       LOGGER.debug("replaceParentPathOfChildren:parentPath "+ parentPath + " newParentPath " + newParentPath);
       commonVO.setString1(parentPath);
       commonVO.setString2(newParentPath);
       commonVO.setLong1(parentId);
       
       session.doWork(new CustomWork(commonVO){
           public void execute(Connection conn) throws SQLException{
               PreparedStatement ps = null;
               try{
                   ps = conn.prepareStatement(
                   "UPDATE DOCUMENT_PATH_MAP SET path = replace(path,?,?) WHERE path like ? " 
                   );
                   ps.setString(1,getGenericVO().getString1());
                   ps.setString(2,getGenericVO().getString2());
                   // This like pattern selects descendants only, not the node itself. A '%' or '_'
                   // in the path would act as a wildcard, and replace changes every occurrence of
                   // the text, not just the leading one.
                   ps.setString(3,getGenericVO().getString1()+"%");
                   
                   ps.executeUpdate();
               }finally{
                   if(ps!=null) ps.close();
               }
           }
       });     
    
}
   /**
    * Returns null when no row has the exact path; more than one match makes uniqueResult throw.
    */
   public static Long findByPath( Session session,  String path){
       
       StringBuffer queryBuffer = new StringBuffer();
       queryBuffer.append("select id from document_path_map where path = :path ");      
       
       Query query = session.createSQLQuery(queryBuffer.toString());
       query.setParameter("path",path);
      	
       if(query.uniqueResult() != null) {
           return new Long( query.uniqueResult().toString());
       } 
       return null;
      
   }
}
