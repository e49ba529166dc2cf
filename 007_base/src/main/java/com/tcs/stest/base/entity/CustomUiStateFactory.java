/*
 * Builds and looks up saved UI view states through the caller's Hibernate session: create fills an
 * unsaved object, findByPrimaryKey and findState fetch one, and checkViewNameExistsForSpecificGrid
 * uses native SQL to find views in a project whose name clashes within a grid.
 */
package com.tcs.stest.base.entity;

import com.tcs.stest.base.util.StestLogger;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class CustomUiStateFactory{
	
	private static final StestLogger LOGGER = StestLogger.getLogger(CustomUiStateFactory.class.getName());

	public static  CustomUiState create(String  name , String  publicFlag,Long  userPk , Long  projectId , String  stateId ,String  stateData ){
		// The object is only built, not saved; the caller must persist it through a session.
		CustomUiState  object =   new CustomUiStateImpl();
		object.setName( name );
		object.setPublicFlag( publicFlag );
		object.setStateData( stateData );
		object.setProjectId( projectId );
		object.setStateId( stateId );
		object.setUserPk( userPk );
		return   object;
	}
	
  	
  	public static  CustomUiState findByPrimaryKey(Session session , Long  id) throws HibernateException   {
         // load may return a proxy without querying, so a missing id fails only when a field is
         // first read.
         CustomUiState  object  = (CustomUiState)   session.load(CustomUiStateImpl.class , id);
         return object ;
    }	
  	
  	/*
  	 * Method name: findState
  	 * Purpose    : To fetch CustomUiState object for particular postState request.
  	 * Arguments  : Hibernate session
  	 * 				UserPk
  	 * 				ProjectId
  	 * 				StateId
  	 * Output     : CustomUiState
  	 */
  	public static  CustomUiState findState(Session session,Long  userPk ,Long  projectId ,String  stateId) throws HibernateException   {
  		LOGGER.debug(":@userPk : " +userPk +" :@projectId : " + projectId +" :@stateId : " + stateId );
  		
  		Query  query  =  session.createQuery("from com.tcs.stest.base.entity.CustomUiState cuis where cuis.userPk = :userPk "+
  				"and cuis.projectId = :projectId and cuis.stateId = :stateId");
        query.setParameter("userPk" , userPk);
        query.setParameter("projectId" , projectId);
        query.setParameter("stateId" , stateId);
        // Returns null when no row matches all three values, and Hibernate throws if more than one
        // does.
        return (CustomUiState) query.uniqueResult();
  	}
  	
  	/**
     * Purpose  : To check View Name Exists For Specific Grid
     */
    public static List checkViewNameExistsForSpecificGrid(Session session, Long projectId, String viewName, String specificGridId, Long uiPk) throws HibernateException{
    	LOGGER.debug(":@viewName : " + viewName + " :@projectId : " + projectId + " :@specificGridId : " + specificGridId + " :@uiStatePk : " + uiPk);
        StringBuffer buffer = new StringBuffer("select ui.id as uid ");
        buffer.append(" from ui_state ui ");
        buffer.append(" join custom_ui_state cui on cui.id = ui.id ");
        buffer.append(" where ui.project_id = :projectId and lower(cui.name) = lower(:viewName) ");
        buffer.append(" and lower(ui.state_id) like lower(:specificGridId) ");
        // For an edit, uiPk drops the view's own row so its current name is no clash; null
        // excludes nothing.
        if(uiPk != null){
            buffer.append(" and ui.id <> :uiPk");	
        }

        Query query = session.createSQLQuery(buffer.toString());
        query.setParameter("viewName", viewName);
        query.setParameter("projectId", projectId);
        // The grid id is wrapped in % on both sides, so it matches as a substring: "grid1" becomes
        // "%grid1%" and, after lowering, matches a state_id such as "MainGrid1View".
        query.setParameter("specificGridId", "%" + specificGridId + "%");
        if(uiPk != null){
            query.setParameter("uiPk", uiPk);	
        }
        // Each element is a matching ui_state id; an empty list means the name is free.
        return query.list();
    }
  	
}
