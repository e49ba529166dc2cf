/*
 * Creates and looks up UI state rows kept per user and project: Hibernate loads single UiState
 * entities, and a native SQL query builds the list view, joining each state with its user and any
 * custom saved-view details.
 */
package com.tcs.stest.base.entity;

import com.tcs.stest.base.util.StestLogger;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class UiStateFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(UiStateFactory.class.getName());
    /**
     * Builds a transient UiState; nothing is stored until the caller persists it.
     */
    public static UiState create(Long userPk, Long projectId, String stateId, String stateData) {
        UiState object = new UiStateImpl();
        object.setUserPk(userPk);
        object.setProjectId(projectId);
        object.setStateId(stateId);
        object.setStateData(stateData);
        return object;
    }

    public static UiState findByPrimaryKey(Session session, Long id) throws HibernateException {
        UiState object = (UiState) session.load(UiStateImpl.class, id);
        return object;
    }

    /**
     * allOrViewable picks the join: "all" (any case) keeps plain states through a LEFT OUTER JOIN
     * with null view columns, while "viewable" keeps only states that have a custom_ui_state row.
     * Each row is an Object[] in select order: userPk, stateId, stateData, viewName, publicFlag,
     * userName, userId, teamPk.
     */
    public static List getAllOrViewableStateData(Session session, Long userPk, Long projectPk, String allOrViewable,Long teamPk) throws HibernateException {
        LOGGER.debug(":@userPk : "+userPk+" :@projectPk : "+projectPk+" :@yesFlag : "+"Y"+"  :@allOrViewable : "+allOrViewable);
    	String joinCondition = null;
    	if("all".equalsIgnoreCase(allOrViewable)) {
    		joinCondition = "LEFT OUTER JOIN";
    	}else if("viewable".equalsIgnoreCase(allOrViewable)) {
    		joinCondition = "JOIN";
    	}
        StringBuffer queryBuffer = new StringBuffer("SELECT ui.user_pk AS userPk, ui.state_id AS stateId, ");
        queryBuffer.append("ui.state_data AS stateData, cui.name AS viewName, cui.public_flag AS publicFlag, au.name AS userName, au.user_id AS userId, cui.team_fk AS teamPk ");
        queryBuffer.append("FROM ui_state ui ");
        queryBuffer.append("JOIN app_user au ON au.id = ui.user_pk ");
        queryBuffer.append(joinCondition + " custom_ui_state cui on cui.id = ui.id ");
        // A row passes if it is the user's own, is public ('Y') or, when teamPk is given, belongs
        // to that team; with the left join a plain state has a null public_flag and team_fk, so
        // only its owner sees it.
        queryBuffer.append("WHERE ui.project_id = :projectId AND (ui.user_pk = :userPk OR cui.public_flag = :yesFlag ");
        // The team clause sits inside the parenthesis closed below, so it is ORed with the other
        // two conditions while the project filter still applies.
        if(teamPk != null) {
        queryBuffer.append("OR cui.team_fk = :teamPk ");
        }
        queryBuffer.append(") ORDER BY ui.id ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("userPk", userPk);
        query.setParameter("projectId", projectPk);
        // teamPk is bound under the same condition that added its placeholder, so the bound
        // parameters always match the SQL text.
        if(teamPk != null) {
        query.setParameter("teamPk", teamPk);
        }
        query.setParameter("yesFlag", "Y");
        return query.list();
    }

    /**
     * Returns null when no state matches; two states with the same user, project and stateId make
     * uniqueResult throw.
     */
    public static UiState findState(Session session, Long userPk, Long projectId, String stateId) throws HibernateException {
        LOGGER.debug(":@userPk : "+userPk+" :@projectId : "+projectId+" :@stateId : "+stateId);
        Query query = session.createQuery("from com.tcs.stest.base.entity.UiState uis where uis.userPk = :userPk and uis.projectId = :projectId and uis.stateId = :stateId");
        query.setParameter("userPk", userPk);
        query.setParameter("projectId", projectId);
        query.setParameter("stateId", stateId);
        return (UiState) query.uniqueResult();
    }
}
