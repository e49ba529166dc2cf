package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.vo.RaftActionVO;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Creates, loads and queries RaftAction entities and their tool links.
 */
public abstract class RaftActionFactory {

	/**
	 * 
	 * Factory Method to create instance of RaftAction entity.
	 * 
	 */
	public static RaftAction create(String name,String documentation) {

		//Initialize a new instance of RaftAction
		RaftAction object = new RaftActionImpl();

		//Set all details
		object.setName(name);
		object.setDocumentation(documentation);

		return object;

	}

	/**
	 * 
	 * Factory Method to load a single unique RaftAction object corresponding
	 * to a primary key
	 * 
	 */
	public static RaftAction findByPrimaryKey(Session session, Long id)
			throws HibernateException {

		// An instance of RaftAction is loaded using its id.
		RaftAction object = (RaftAction) session.load(RaftActionImpl.class, id);

		return object;

	}

	/**
	 * 
	 * Finds list of raftAction based on the raftAction actionType.
	 * 
	 * @param session
	 * @param raftActionVO
	 * @return list of raftAction for the actionType.
	 * @throws HibernateException
	 */
	public static List getRaftAction(Session session, RaftActionVO raftActionVO)throws HibernateException {
		
		// A custom type returns the project's own actions; any other type returns the global
		// actions that have no project. A null action type throws.
		if(raftActionVO.getActiontype().equals("CUSTOM_ACTION_TYPE")){
			Query query = session.createQuery("select raftAction from com.tcs.stest.alm.entity.RaftAction raftAction where raftAction.project.id=:projectId order by raftAction.id asc");

			query.setParameter("projectId",raftActionVO.getProjectId() );
			return query.list();
		}else{
			Query query = session.createQuery("select raftAction from com.tcs.stest.alm.entity.RaftAction raftAction where raftAction.project.id is null order by raftAction.id asc");

			return query.list();
		}
	}
	
	/**
	 * Finds all the raft actions belonging to the same project id, or to no
	 * project, for the given tool. <br>
	 * 
	 * @param session
	 * @param projectId
	 * @param automationPK
	 * 
	 * @return list of raft action
	 * 
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getAllRaftActionsForProject(Session session, Long projectId, Long automationPK)throws HibernateException, Exception {
		
		// Project actions and global ones together for one tool; rows are Object[] of id, name,
		// description, documentation, sorted by name.
		Query query = session.createQuery("select raftActionTool.raftAction.id, raftActionTool.raftAction.name, raftActionTool.raftAction.description, raftActionTool.raftAction.documentation from com.tcs.stest.alm.entity.RaftActionToTool raftActionTool where (raftActionTool.raftAction.project.id=:projectId  or raftActionTool.raftAction.project.id is null) and raftActionTool.tool.id = :automationPK order by raftActionTool.raftAction.name asc");
		query.setParameter("projectId",projectId);
		query.setParameter("automationPK", automationPK);
		
		return query.list();
		
	}
	
	/**
	 * Finds all the raft actions belonging to the same project id/and the same tool type,
	 * together with the tool function. <br>
	 * 
	 * @param session
	 * @param projectId
	 * @param automationPK
	 * 
	 * @return list of raft action
	 * 
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getAllRaftActionsForRaftScript(Session session, Long projectId, Long automationPK)throws HibernateException, Exception {
		
		// As above, but the fourth column is the tool function instead of the description.
		Query query = session.createQuery("select raftActionTool.raftAction.id, raftActionTool.raftAction.name, raftActionTool.raftAction.documentation, raftActionTool.toolFunction from com.tcs.stest.alm.entity.RaftActionToTool raftActionTool where (raftActionTool.raftAction.project.id=:projectId  or raftActionTool.raftAction.project.id is null) and raftActionTool.tool.id = :automationPK order by raftActionTool.raftAction.name asc");
		query.setParameter("projectId",projectId);
		query.setParameter("automationPK", automationPK);
		
		return query.list();
		
	}
	
	public static List getRaftActionToTool(Session session, Long raftActionId)throws HibernateException {
		
		Query query = session.createQuery("select raftActionToTool from com.tcs.stest.alm.entity.RaftActionToTool raftActionToTool where raftActionToTool.raftAction.id=:raftActionId order by raftActionToTool.id asc");
		query.setParameter("raftActionId",raftActionId);
		return query.list();
	}
	
	/**
	 * Bulk delete that skips session cascades and the cache; returns the rows deleted.
	 */
	public static int deleteRaftActionToTool(Session session, Long raftActionId)throws HibernateException, SQLException {
		
		Query query = session.createQuery("delete  from com.tcs.stest.alm.entity.RaftActionToTool raftActionToTool where raftActionToTool.raftAction.id=:raftActionId ");
		query.setParameter("raftActionId",raftActionId);
		  int rowCount = query.executeUpdate(); 
		  return rowCount;

	}
	
	/**
	 * Detaches steps from the action by nulling their reference before the action is removed;
	 * returns the number of steps changed.
	 */
	public static int updateRaftStep(Session session, Long raftActionId)throws HibernateException, SQLException {
		
		Query query = session.createQuery("update com.tcs.stest.alm.entity.tcase.RaftStep raftStep set raftStep.raftAction.id = :id where raftStep.raftAction.id=:raftActionId");
		query.setParameter("raftActionId",raftActionId);
		query.setParameter("id",null);
		  int rowCount = query.executeUpdate(); 
		  return rowCount;

	}
	
	public static RaftAction findRaftActionByName(Session session, Long ProjectId, String actionName){
		// Name match ignores case and only looks in the given project; uniqueResult throws on
		// duplicates.
		Query query=session.createQuery("from com.tcs.stest.alm.entity.RaftAction raftAction where lower(raftAction.name)=lower(:name) and raftAction.project.id =:projectId");
		query.setParameter("name", actionName);
		query.setParameter("projectId", ProjectId);
		return (RaftAction) query.uniqueResult();
	}
	
	public static List getRaftActionWithTools(Session session, RaftActionVO raftActionVO)throws HibernateException {
		
		if(raftActionVO.getActiontype().equals("CUSTOM_ACTION_TYPE")){
			// Rows are Object[] of link id, action id, name, documentation, project id, tool
			// value, tool id, tool domain id, tool function, description.
			Query query = session.createQuery("select rat.id,ra.id,ra.name,ra.documentation, ra.project.id, rat.tool.domainValue,rat.tool.id,rat.tool.domainId ,rat.toolFunction,ra.description from com.tcs.stest.alm.entity.RaftActionToTool rat join rat.raftAction ra where ra.project.id=:projectId order by ra.id asc");
		query.setParameter("projectId",raftActionVO.getProjectId() );
		return query.list();
		}else{
			Query query = session.createQuery("select rat.id,ra.id,ra.name,ra.documentation, ra.project.id, rat.tool.domainValue,rat.tool.id,rat.tool.domainId,rat.toolFunction,ra.description from com.tcs.stest.alm.entity.RaftActionToTool rat join rat.raftAction ra where ra.project.id is null order by ra.id asc");
			return query.list();
			
		}
	}
}
