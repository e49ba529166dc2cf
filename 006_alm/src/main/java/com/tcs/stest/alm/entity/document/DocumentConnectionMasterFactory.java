package com.tcs.stest.alm.entity.document;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.document.DocCrudVO;
import com.tcs.stest.base.util.StestLogger;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * DocumentConnectionMaster factory provides methods to fetch and query DocumentConnectionMaster entries.
 */
public abstract class DocumentConnectionMasterFactory{

    private static final StestLogger LOGGER = StestLogger.getLogger( DocumentConnectionMasterFactory.class.getName() );
    
    /**
      * <code>findByPrimaryKey</code> is the factory method  to fetch an already existing entry of type <code>DocumentConnectionMaster</code>.
      * Throws HibernateException if the given key is not available,
      * @param session Session connecting to the database
      * @param id of the persisted entry
      * @return Object representing <code>DocumentConnectionMaster</code> which can be used in session operations like update/delete
      * @throws HibernateException
      */
    public static DocumentConnectionMaster findByPrimaryKey( Session session, Long id ) throws HibernateException{
        DocumentConnectionMaster object = null;
    	
        // load may return a proxy without querying; an unknown id fails with an exception on first
        // field access, not here.
        object = ( DocumentConnectionMaster ) session.load( DocumentConnectionMasterImpl.class, id );

        return object;
    }
    
    /**
     * 
     * This method will give list of connections in array of object format. 
     * Team Id needed for team workspace
     * Project Team Id will be used to get connections of other project team.
     * Project Id will be used to get connections.
     * 
     * @param session
     * @param teamId
     * @param projectId
     * @param isTeamWorkspace
     * @param projectTeamId
     * @return
     * @throws HibernateException
     */
    public static List getAllConnectionList( Session session,Long teamId, Long projectId,boolean isTeamWorkspace,Long projectTeamId ) throws HibernateException {
    	Query query = null;
    	LOGGER.debug("teamId getAllConnectionList " + teamId + " projectTeamId  " + projectTeamId);
 
        StringBuffer queryBuffer = new StringBuffer(
                "select d.id, d.connectionName " +
                " from com.tcs.stest.alm.entity.document.DocumentConnectionMaster d where ");
        // A null delete flag counts as live, so rows written before the flag was set still appear.
        queryBuffer.append(" (d.deleteFlag <> 'Y' or d.deleteFlag is null) ");
       
        queryBuffer.append(" and " +
                " d.project.id = :projectId  ");
        
        // The team filter applies in a team workspace, or when the project team differs from the
        // caller's team. When projectTeamId is null or equals teamId outside a team workspace,
        // every live connection in the project is returned.
        if( (projectTeamId != null && !projectTeamId.equals(teamId)) || isTeamWorkspace){
        	
        	queryBuffer.append(" and  (d.team.id = :teamId   or d.team.id = :projectTeamId)");
        }
        
        LOGGER.debug("queryBuffer getAllConnectionList " + queryBuffer.toString());
        
    	query = session.createQuery(queryBuffer.toString());
        query.setParameter("projectId",projectId); 
        
        // This condition must stay identical to the one that appended the team clause, or the
        // query fails on a missing or unknown named parameter.
        if( (projectTeamId != null && !projectTeamId.equals(teamId)) || isTeamWorkspace){
        	query.setParameter("teamId",teamId); 
        	query.setParameter("projectTeamId",projectTeamId); 
        }
       
     
        // Each row is an Object array of id and connection name.
        return	query.list();
       
     
    }
    
    
    
    /**
     * 
     * This method will give list of templates in array of object format. 
     * Team Id needed for team workspace
     * Project Team Id will be used to get templates of other project team.
     * Project Id will be used to get templates.
     * 
     * @param session
     * @param teamId
     * @param projectId
     * @param isTeamWorkspace
     * @param projectTeamId
     * @return
     * @throws HibernateException
     */
    public static List getAllTemplateList( Session session,Long teamId, Long projectId,boolean isTeamWorkspace,Long projectTeamId ) throws HibernateException {
    	LOGGER.debug("teamId getAllTemplateList " + teamId + " projectTeamId  " + projectTeamId);
          Query query = null;
 
        StringBuffer queryBuffer = new StringBuffer(
                "select d.id, d.templateName , d.templateDesc " +
                " from com.tcs.stest.alm.entity.document.WikiTemplate d where ");
        // A null delete flag counts as live, so only templates flagged 'Y' are excluded.
        queryBuffer.append(" (d.deleteFlag <> 'Y' or d.deleteFlag is null) ");
       
        queryBuffer.append(" and " +
                " d.project.id = :projectId  ");
        
        // Same rule as for connections: team filtering happens in a team workspace or when
        // projectTeamId differs from teamId.
        if( ( projectTeamId != null && !projectTeamId.equals(teamId)) || isTeamWorkspace){
        	
        	queryBuffer.append(" and  (d.team.id = :teamId   or d.team.id = :projectTeamId)");
        }
        
        LOGGER.debug("queryBuffer getAllTemplateList " + queryBuffer.toString());
        
    	query = session.createQuery(queryBuffer.toString());
        query.setParameter("projectId",projectId); 
        
        // Must match the condition above so the bound parameters line up with the named ones in
        // the query.
        if((projectTeamId != null && !projectTeamId.equals(teamId)) || isTeamWorkspace ){
        	query.setParameter("teamId",teamId); 
        	query.setParameter("projectTeamId",projectTeamId); 
        }
       
     
        // Each row is an Object array of id, template name and template description.
        return	query.list();
       
     
    }
    
    /**
     * 
     * This method will give list of templates in array of object format. 
     * Only Headings
     * Team Id needed for team workspace
     * Project Team Id will be used to get templates of other project team.
     * Project Id will be used to get templates.
     * 
     * @param session
     * @param teamId
     * @param projectId
     * @param isTeamWorkspace
     * @param projectTeamId
     * @return
     * @throws HibernateException
     */
   public static List getAllTemplateDescList( Session session,Long teamId, Long projectId,boolean isTeamWorkspace,Long projectTeamId ) throws HibernateException {
    	
      Query query = null;
 
        StringBuffer queryBuffer = new StringBuffer(
                "select d.id, d.templateDesc " +
                " from com.tcs.stest.alm.entity.document.WikiTemplate d where ");
        queryBuffer.append(" (d.deleteFlag <> 'Y' or d.deleteFlag is null) ");
       
        queryBuffer.append(" and " +
                " d.project.id = :projectId  ");
        
        // Same team filtering rule as the other template and connection lists.
        if( ( projectTeamId != null && !projectTeamId.equals(teamId)) || isTeamWorkspace){
        	
        	queryBuffer.append(" and  (d.team.id = :teamId   or d.team.id = :projectTeamId)");
        }
        
        
        
    	query = session.createQuery(queryBuffer.toString());
        query.setParameter("projectId",projectId); 
        
        // Keep this test in step with the one that built the clause, or parameter binding fails.
        if((projectTeamId != null && !projectTeamId.equals(teamId)) || isTeamWorkspace ){
        	query.setParameter("teamId",teamId); 
        	query.setParameter("projectTeamId",projectTeamId); 
        }
       
     
        // Each row is an Object array of id and template description.
        return	query.list();
     
    }
    
    
    /**
     * This method will return connection selected for document.
     * Table Name : DocumentConnectionMapping 
     * 
     * @param session
     * @param wikiId
     * @param teamId
     * @param isTeamWorkspace
     * @param projectTeamId
     * @return
     * @throws HibernateException
     */
   public static List getConnectionsOfWiki( Session session, Long wikiId, Long teamId, boolean isTeamWorkspace, Long projectTeamId) throws HibernateException {
	  
       Query query = null;
       StringBuffer queryBuffer = new StringBuffer(
       "select d.id,d.wikiConnection.id, d.wikiConnection.connectionName " +
                    " from com.tcs.stest.alm.entity.document.DocumentConnectionsMapping d " );
       queryBuffer.append(" join d.wikiConnection dc ");
       // The join already links dc to the mapping, so this condition is redundant but harmless.
       queryBuffer.append(" where dc.id = d.wikiConnection.id ");
       // Both the mapping and the connection it points to must be live; a deleted connection hides
       // its mappings.
       queryBuffer.append(" and d.documentVersion.id=:wikiId and (d.deleteFlag <> 'Y' or d.deleteFlag is null)  and (dc.deleteFlag <> 'Y' or dc.deleteFlag is null)");       
       
       // Unlike the list methods, only the workspace flag decides team filtering here;
       // projectTeamId alone never adds it.
       if(isTeamWorkspace){
          	
    	   queryBuffer.append(" and  (dc.team.id = :teamId   or dc.team.id = :projectTeamId)");
       }
       
       LOGGER.debug("queryBuffer getConnectionsOfWiki " + queryBuffer.toString());
       
       query = session.createQuery(queryBuffer.toString());
       query.setParameter("wikiId",wikiId);
       
       // Bound under exactly the same flag as the clause above so named parameters match.
       if(isTeamWorkspace){
	    	query.setParameter("teamId",teamId); 
	        query.setParameter("projectTeamId",projectTeamId); 	        
	    }
     
       // Each row is an Object array of mapping id, connection id and connection name.
       return query.list();
      
    }
   
   
   /**
    * This method will return list of all wiki connected with connection.
    * Only the active version of each document is returned.
    * 
    * @param session
    * @param connectionId
    * @param teamId
    * @param isTeamWorkspace
    * @param projectTeamId
    * @return
    * @throws HibernateException
    */
   public static List getAllConnectedWiki( Session session, Long connectionId, Long teamId, boolean isTeamWorkspace, Long projectTeamId) throws HibernateException {
	   Query query = null;
       StringBuffer queryBuffer = new StringBuffer(
       "select d.id,d.documentVersion.document.id, d.documentVersion.title,d.documentVersion.docType " +
                    " from com.tcs.stest.alm.entity.document.DocumentConnectionsMapping d ");
       
       queryBuffer.append(" join d.documentVersion dv ");
       queryBuffer.append(" join dv.document doc ");
       // Only mappings on the document's active version are returned; mappings on older versions
       // are skipped.
       queryBuffer.append(" where doc.activeVersion.id = d.documentVersion.id ");
       // The mapping, the document and the version must all be live.
       queryBuffer.append("and d.wikiConnection.id=:connectionId and (d.deleteFlag <> 'Y' or d.deleteFlag is null) and (doc.deleteFlag <> 'Y' or doc.deleteFlag is null) and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null)"); 
       
       if(isTeamWorkspace){
    	   // Team filtering uses the document's team, not the connection's.
    	   queryBuffer.append(" and  (doc.team.id = :teamId   or doc.team.id = :projectTeamId)");
       }
       query = session.createQuery(queryBuffer.toString());
       query.setParameter("connectionId",connectionId);  
       
       if(isTeamWorkspace){
    	   query.setParameter("teamId",teamId); 
    	   query.setParameter("projectTeamId",projectTeamId); 
       }
       
        
       
       // Each row is an Object array of mapping id, document id, version title and document type.
       return query.list();
      
   }
   
   
   /**
    * 
    * This method will return list of connections data
    * @param session
    * @param docCrudVO
    * @return
    * @throws Exception
    */
   
   public static List getWikiConnectionList(Session session,DocCrudVO  docCrudVO )throws Exception{
	   LOGGER.debug("getWikiConnectionList ");
	   ALMQueryVO queryVO = new ALMQueryVO();
	    queryVO.setTeamId(docCrudVO.getTeamId());
		// The project id is carried through the project-team field of the query value object and
		// read back as projectId below; the real project team id comes straight from docCrudVO.
		queryVO.setProjectTeamId(docCrudVO.getProjectId());
		
    	boolean isTeamWorkspace = docCrudVO.isTeamWorkspace();
    	Long projectId = queryVO.getProjectTeamId();
    	Long teamId = queryVO.getTeamId();
    	Long projectTeamId = docCrudVO.getProjectTeamId();
    	Query query = null;
        StringBuffer queryBuffer = new StringBuffer(
                "select d.connectionName,d.description,d.team,d.createdBy,d.createdOn,d.lastUpdatedOn,d.lastUpdatedBy,d.id" +
                " from com.tcs.stest.alm.entity.document.DocumentConnectionMaster d where ");
        queryBuffer.append(" (d.deleteFlag <> 'Y' or d.deleteFlag is null) ");
       
        queryBuffer.append(" and " +
                " d.project.id = :projectId  ");
        
        // Only the workspace flag decides team filtering here.
        if(isTeamWorkspace){
        	
        	queryBuffer.append(" and  (d.team.id = :teamId   or d.team.id = :projectTeamId)");
        }
        
        LOGGER.debug("queryBuffer getWikiConnectionList " + queryBuffer.toString());
        
    	query = session.createQuery(queryBuffer.toString());
        query.setParameter("projectId",projectId); 
        
        if(isTeamWorkspace){
        	query.setParameter("teamId",teamId); 
        	query.setParameter("projectTeamId",projectTeamId);
        	
        }
            
     
        // Each row is an Object array; the team element is the entity, not its id.
        return	query.list();
   }
   /**
    * 
    * This method will return List of templates 
    * @param session
    * @param docCrudVO
    * @return
    * @throws Exception
    */
   public static List getWikiTemplateList(Session session,DocCrudVO  docCrudVO )throws Exception{
	   ALMQueryVO queryVO = new ALMQueryVO();
	    queryVO.setTeamId(docCrudVO.getTeamId());
		// As in getWikiConnectionList, the project id travels through the project-team field and
		// is read back as projectId.
		queryVO.setProjectTeamId(docCrudVO.getProjectId());
		
    	Long projectTeamId = docCrudVO.getProjectTeamId();
    	Long projectId = queryVO.getProjectTeamId();
    	Long teamId = queryVO.getTeamId();
    	boolean isTeamWorkspace = docCrudVO.isTeamWorkspace();
    	
    	Query query = null;
        
        StringBuffer queryBuffer = new StringBuffer(
                "select d.team.id, d.templateName,d.templateDesc,d.createdBy,d.createdOn,d.lastUpdatedBy,d.lastUpdatedOn, d.id" +
                " from com.tcs.stest.alm.entity.document.WikiTemplate d where");
        queryBuffer.append(" (d.deleteFlag <> 'Y' or d.deleteFlag is null)");
       
        queryBuffer.append(" and " +
                " d.project.id = :projectId  ");
        
        if(isTeamWorkspace){
        	
        	queryBuffer.append(" and  (d.team.id = :teamId   or d.team.id = :projectTeamId)");
        }
        
        LOGGER.debug("queryBuffer getWikiTemplateList " + queryBuffer.toString());
        
    	query = session.createQuery(queryBuffer.toString());
        query.setParameter("projectId",projectId); 
        
        if(isTeamWorkspace){
        	query.setParameter("teamId",teamId); 
        	query.setParameter("projectTeamId",projectTeamId);
        	
        }
            
     
        // Each row is an Object array starting with the team id and ending with the template id.
        return	query.list();
   }
   
   
   
   /**
    * 
    * This method will return count of connections is exists
    * @param session
    * @param connectionId
    * @param docVersionId
    * @return
    * @throws HibernateException
    */
    public static Integer connectionMappingsCount( Session session,Long connectionId,Long docVersionId) throws HibernateException{
       Query query=null;
       Integer mappCount = 0;
       // count(*) gives a single row, so uniqueResult holds the count.
       query = session.createQuery("select count(*) "+
               " from com.tcs.stest.alm.entity.document.DocumentConnectionsMapping dcm where dcm.wikiConnection.id = :connectionId and dcm.documentVersion.id = :docVersionId and (dcm.deleteFlag <> 'Y' or dcm.deleteFlag is null)");
       query.setParameter("connectionId",connectionId);
       query.setParameter("docVersionId",docVersionId);
       
       
       // uniqueResult runs the query again for the conversion; going through toString handles
       // whichever numeric type Hibernate returns for count.
       if(query.uniqueResult() != null) {
    	   mappCount = new Integer((query.uniqueResult().toString()));
       }
       
       return mappCount;
       
    }
    
    /**
     * 
     * This method will return connection ids and mapping ids of the document version
     * @param session
     * @param docVerId
     * @return
     * @throws HibernateException
     */
    public static List getConnectionIdOfDocVersion( Session session,Long docVerId) throws HibernateException{
       Query query = session.createQuery("select d.wikiConnection.id,d.id " +
               " from com.tcs.stest.alm.entity.document.DocumentConnectionsMapping d where d.documentVersion.id=:docVerId and (d.deleteFlag <> 'Y' or d.deleteFlag is null)");
       query.setParameter("docVerId",docVerId);
       
       return query.list();
    }
    
    /**
     * 
     * This method will return count of connections with the given name in the project
     * @param session
     * @param connectionName
     * @param projectId
     * @return
     * @throws HibernateException
     */
    public static Integer connectionNameExistsCount( Session session,String connectionName,Long projectId) throws HibernateException{
       // Names match exactly and per project; deleted connections do not block reuse of a name.
       Query query = session.createQuery("select count(*) " +
               "from com.tcs.stest.alm.entity.document.DocumentConnectionMaster dcm where dcm.connectionName = :connectionName  and  dcm.project.id = :projectId  and (dcm.deleteFlag <> 'Y' or dcm.deleteFlag is null)");
       query.setParameter("projectId",projectId);
       query.setParameter("connectionName",connectionName);
       Integer connecCount = 0;
       
       if(query.uniqueResult() != null) {
    	   connecCount = new Integer((query.uniqueResult().toString()));
       }
       
       return connecCount;
    }
    
    /**
     * 
     * This method will return count of templates with the given name in the project
     * @param session
     * @param templateName
     * @param projectId
     * @return
     * @throws HibernateException
     */
    public static Integer templateNameExistsCount( Session session,String templateName,Long projectId) throws HibernateException{
       // Exact, per-project name match; a template flagged deleted does not count.
       Query query = session.createQuery("select count(*) " +
               "from com.tcs.stest.alm.entity.document.WikiTemplate dcm where dcm.templateName = :templateName and  dcm.project.id = :projectId   and (dcm.deleteFlag <> 'Y' or dcm.deleteFlag is null)");
       query.setParameter("projectId",projectId);
       query.setParameter("templateName",templateName);
       Integer connecCount = 0;
       
       if(query.uniqueResult() != null) {
    	   connecCount = new Integer((query.uniqueResult().toString()));
       }
       
       return connecCount;
    }
    
    /**
     * 
     * This method will return count of other templates with the given name in the project
     * @param session
     * @param templateName
     * @param projectId
     * @param templateId
     * @return
     * @throws HibernateException
     */
    public static Integer templateNameUpdateExistsCount( Session session,String templateName,Long projectId,Long templateId) throws HibernateException{
       // Excludes the template being edited so keeping its own name does not count as a clash.
       Query query = session.createQuery("select count(*) " +
               "from com.tcs.stest.alm.entity.document.WikiTemplate dcm where dcm.templateName = :templateName and dcm.id != :templateId and  dcm.project.id = :projectId   and (dcm.deleteFlag <> 'Y' or dcm.deleteFlag is null)");
       query.setParameter("projectId",projectId);
       query.setParameter("templateName",templateName);
       query.setParameter("templateId",templateId);
       Integer connecCount = 0;
       
       if(query.uniqueResult() != null) {
    	   connecCount = new Integer((query.uniqueResult().toString()));
       }
       
       return connecCount;
    }
    
    /**
     * 
     * This method will return count of other connections with the given name in the project
     * @param session
     * @param connectionName
     * @param projectId
     * @param connectionId
     * @return
     * @throws HibernateException
     */
    public static Integer connectionNameUpdateExistsCount( Session session,String connectionName,Long projectId,Long connectionId) throws HibernateException{
       // Excludes the connection being edited, so renaming it to its current name gives 0.
       Query query = session.createQuery("select count(*) " +
               "from com.tcs.stest.alm.entity.document.DocumentConnectionMaster dcm where dcm.connectionName = :connectionName and dcm.id != :connectionId  and  dcm.project.id = :projectId  and (dcm.deleteFlag <> 'Y' or dcm.deleteFlag is null)");
       query.setParameter("projectId",projectId);
       query.setParameter("connectionName",connectionName);
       query.setParameter("connectionId",connectionId);
       Integer connecCount = 0;
       
       if(query.uniqueResult() != null) {
    	   connecCount = new Integer((query.uniqueResult().toString()));
       }
       
       return connecCount;
    }
    
    /**
     * 
     * This method will return connections linked to the document version
     * @param session
     * @param projectId
     * @param docVersionId
     * @return
     * @throws Exception
     */
    public static List getSelectedLinks( Session session,Long projectId,Long docVersionId) throws Exception{
       LOGGER.debug("getSelectedLinks projectId " + projectId + " docVersionId " + docVersionId);
       StringBuffer queryBuffer = new StringBuffer();
       // Native SQL, so table and column names are physical ones, not entity properties.
       queryBuffer.append("select d.id,d.connection_name,dm.id mapId from document_connection_master d , document_connections_mapping dm ");
       // Unlike the HQL queries, this requires delete_flag to equal 'N' exactly, so rows with a
       // null flag are left out.
       queryBuffer.append("where dm.delete_flag = 'N' and d.delete_flag = 'N' and d.id = dm.wiki_connection_fk ");
       queryBuffer.append("and dm.doc_version_fk = :docVersionId and d.project_fk = :projectId ");
       
       LOGGER.debug("queryBuffer getSelectedLinks " + queryBuffer.toString());
       
       Query query = session.createSQLQuery(queryBuffer.toString());
       query.setParameter("projectId",projectId);
       query.setParameter("docVersionId",docVersionId);
       
       // Each row is an Object array of connection id, connection name and mapping id.
       return query.list();
    }
    
    /**
     * 
     * This method will mark the connection mapping of the document version as deleted
     * @param session
     * @param docActVerId
     * @param connectionId
     * @throws HibernateException
     */
    public static void deleteActiveVersionMapping( Session session,Long docActVerId,Long connectionId) throws HibernateException{
       LOGGER.debug("deleteActiveVersionMapping connectionId " + connectionId + " docActVerId " + docActVerId);
       int connecCount = 0;
       // Every mapping from that version to that connection is soft-deleted.
       Query query = session.createSQLQuery("UPDATE document_connections_mapping  SET delete_flag='Y' WHERE doc_version_fk = :docActVerId and wiki_connection_fk =:connectionId  ");
       query.setParameter("docActVerId",docActVerId);
       query.setParameter("connectionId",connectionId);
       
       // The update goes straight to the table, so mapping entities already loaded in this session
       // keep their old flag.
       query.executeUpdate();
    }
}
