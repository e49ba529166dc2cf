/*
 * Static helpers over the SDLC phase tables: one builds a new phase entity, two load a phase by
 * id, and the rest run HQL or native SQL through the caller's Hibernate Session. Phases and
 * sub-phases share the sdlc_phase table and are told apart by is_sub_phase. They are linked to
 * each other through sdlc_phase2sdlc_sub_phase, and sub-phases are linked to task types through
 * sdlc_sub_phase2task_type. The Is...Exists checks and the find...ToUnlink queries report which
 * links still have phases, activities or tasks using them. No method here opens, flushes or
 * commits, so the caller decides the transaction order.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.util.StestUtilities;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class SdlcPhaseFactory
{
	/**
	 * Sets only these seven fields from the arguments; the returned object stays transient until
	 * the caller saves it.
	 */
	public static SdlcPhase create(boolean isTesting,
			boolean isSubPhase, Integer sequence,
			Timestamp lastModifiedOn, String description, String name,
			Timestamp createdOn)
	{
		SdlcPhase object = new SdlcPhaseImpl();
		object.setIsTesting(isTesting);
		object.setIsSubPhase(isSubPhase);
		object.setSequence(sequence);
		object.setLastModifiedOn(lastModifiedOn);
		object.setDescription(description);
		object.setName(name);
		object.setCreatedOn(createdOn);
		return object;
	}

	/**
	 * session.load may return an uninitialized proxy without querying the database, so a missing
	 * id shows up as ObjectNotFoundException when the proxy is first used, not as null; use
	 * findByPrimaryKeyUsingGet when absence must be tested.
	 */
	public static SdlcPhase findByPrimaryKey(Session session, Long id) throws HibernateException
	{
		SdlcPhase object = (SdlcPhase) session.load(SdlcPhaseImpl.class, id);
		return object;
	}
	
	/**
	 * session.get queries at once and returns null for an unknown id.
	 */
	public static SdlcPhase findByPrimaryKeyUsingGet(Session session, Long id) throws HibernateException
	{
		SdlcPhase object = (SdlcPhase) session.get(SdlcPhaseImpl.class, id);
		return object;
	}
		
	/**
	 * Returns one Object[] row per phase (id, name, description, sequence, is_testing), covering
	 * the project's own phases plus those with no project, in sequence order. A null projectId or
	 * isSubPhase throws NullPointerException when unboxed for setLong or setBoolean.
	 */
	public static Collection getSdlcPhasesByProjectId(Session session,Long projectId, Boolean isSubPhase)
	{
		Query query = null;	
		query = session.createSQLQuery((" select sdlc.id AS sdlcPhaseId, sdlc.name AS sdlcPhaseName, sdlc.description AS sdlcPhaseDecription, sdlc.sequence AS sdlcPhaseSequence, sdlc.is_testing AS isTestingSdlcPhase " +
				"from sdlc_phase sdlc where (sdlc.project_fk =:projectId or sdlc.project_fk IS NULL) AND sdlc.is_sub_phase = :isSubPhase order by sdlc.sequence asc "));
		query.setLong("projectId", projectId);
    	query.setBoolean("isSubPhase", isSubPhase);
    	List list = query.list();
		return list;
	}
	
	/**
	 * The filter keeps phases whose isSubPhase differs from the argument, so passing true lists
	 * top-level phases and false lists sub-phases. Rows are Object[] (id, name, isTesting) ordered
	 * by id, and phases with no project are included.
	 */
	public static List getSdlcPhaseIdAndNamesByProjectId(Session session,Long projectId, Boolean isSubPhase)
	{
		Query query = null;	
		query = session.createQuery("select sdlcPhase.id, sdlcPhase.name, sdlcPhase.isTesting from com.tcs.stest.alm.entity.rplan.SdlcPhase sdlcPhase " +
				"where (sdlcPhase.project.id = :projectId OR sdlcPhase.project.id IS NULL) and sdlcPhase.isSubPhase <> :isSubPhase ORDER BY sdlcPhase.id ");
    	query.setParameter("projectId", projectId);
    	query.setBoolean("isSubPhase", isSubPhase);
		return query.list();
	}
	
	/**
	 * The link table pairs a phase with a sub-phase. With isSubPhase true the id is read as a
	 * sub-phase and its parent phases come back; with false it is read as a phase and its
	 * sub-phases come back. Each row is (linked id, name) ordered by id, and a null isSubPhase
	 * throws NullPointerException on unboxing.
	 */
	public static List findLinkedSdlcPhases(Session session, Long sdlcPhaseId, Boolean isSubPhase)
	{
		Query query = null;
		if(isSubPhase){
			query = session.createSQLQuery("select linkedsdlc.sdlc_phase_fk,sdlc.name from sdlc_phase2sdlc_sub_phase linkedsdlc join sdlc_phase sdlc on sdlc.id = linkedsdlc.sdlc_phase_fk " +
					"where linkedsdlc.sdlc_sub_phase_fk = :sdlcPhaseId order by sdlc.id asc ");
		}else{
			query = session.createSQLQuery("select linkedsdlc.sdlc_sub_phase_fk,sdlc.name from sdlc_phase2sdlc_sub_phase linkedsdlc join sdlc_phase sdlc on sdlc.id = linkedsdlc.sdlc_sub_phase_fk " +
					"where linkedsdlc.sdlc_phase_fk = :sdlcPhaseId order by sdlc.id asc ");
		}
    	query.setParameter("sdlcPhaseId", sdlcPhaseId);
		List list = query.list();	
		return list;
	}
	/**
	 * Walks from a release phase through its SDLC phase to that phase's sub-phases; rows are
	 * Object[] (id, name, isTesting) in sub-phase sequence order.
	 */
	public static List getSdlcSubPhasesByPhaseId(Session session, Long phaseId)
	{
		Query query = null;
		query = session.createQuery( "select sdlcSubPhase.id, sdlcSubPhase.name, sdlcSubPhase.isTesting " +
						"from com.tcs.stest.alm.entity.rplan.Phase phase " +
						"JOIN phase.sdlcPhase sdlcPhase " +
						"JOIN sdlcPhase.sdlcSubPhase sdlcSubPhase " +
						"where phase.id = :phaseId ORDER BY sdlcSubPhase.sequence " );
		query.setParameter("phaseId", phaseId);
		return query.list();
	}
	/**
	 * Because of the left outer join, a link whose task type has no domain_values row still passes
	 * the filter, since dv.project_fk is then null; such a row comes back with a null name. Task
	 * types owned by other projects are dropped.
	 */
	public static List findLinkedTaskTypes(Session session, Long sdlcPhaseId,Long projectFk)
	{
		Query query = null;
		query = session.createSQLQuery("select sdlc2task.task_type_fk,dv.domain_value from sdlc_sub_phase2task_type sdlc2task left outer join domain_values dv on dv.id = sdlc2task.task_type_fk " +
				"where sdlc2task.sdlc_sub_phase_fk = :sdlcPhaseId and (dv.project_fk = :projectFk or dv.project_fk is null) ");
    	query.setParameter("sdlcPhaseId", sdlcPhaseId);
    	query.setParameter("projectFk", projectFk);
		List list = query.list();
		return list;
	}
	
	/**
	 * Fetches every matching task id only to test for emptiness; the result is true when any task
	 * sits under an activity tied to this sub-phase.
	 */
	public static boolean IsTaskExists(Session session, Long sdlcPhaseId)
	{
		Query query = null;
		query = session.createSQLQuery("select t.id from task t join activity a on t.activity_fk = a.id and a.sdlc_sub_phase_fk =:sdlcPhaseId ");
		query.setParameter("sdlcPhaseId", sdlcPhaseId);
		List list = query.list();
		if(list != null && !list.isEmpty()){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean IsActivityExists(Session session, Long sdlcPhaseId)
	{
		Query query = null;
		query = session.createSQLQuery("select a.id from activity a where a.sdlc_sub_phase_fk = :sdlcPhaseId ");
		query.setParameter("sdlcPhaseId", sdlcPhaseId);
		List list = query.list();
		if(list != null && !list.isEmpty()){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * True when a phase built on this SDLC phase has an activity on any listed sub-phase. The test
	 * "delete_flag is not true" treats a null flag as not deleted, so only rows flagged true are
	 * skipped.
	 */
	public static boolean IsActivityPHaseLinkExists(Session session, Long sdlcPhaseId,List sdlcSubPhaseList)
	{
		Query query = null;
		query = session.createSQLQuery("select a.id from activity a join phase p on a.phase_fk = p.id where p.sdlc_phase_fk = :sdlcPhaseId and a.sdlc_sub_phase_fk in(:sdlcSubPhaseList) and p.delete_flag is not true and a.delete_flag is not true ");
		query.setParameter("sdlcPhaseId", sdlcPhaseId);
		query.setParameterList("sdlcSubPhaseList",sdlcSubPhaseList);
		List list = query.list();
		if(!list.isEmpty()){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Unlike the link checks, this ignores delete_flag, so soft-deleted phases still count.
	 */
	public static boolean IsPhaseExists(Session session, Long sdlcPhaseId)
	{
		Query query = null;
		query = session.createSQLQuery("select p.id from phase p where p.sdlc_phase_fk = :sdlcPhaseId ");
		query.setParameter("sdlcPhaseId", sdlcPhaseId);
		List list = query.list();
		if(list != null && !list.isEmpty()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Mirror of IsActivityPHaseLinkExists that checks one sub-phase against a list of SDLC phases,
	 * with the same delete_flag rule.
	 */
	public static boolean IsPhaseActivityLinkExists(Session session, Long sdlcSubPhaseId,List sdlcPhaseList)
	{
		Query query = null;
		query = session.createSQLQuery("select a.id from activity a join phase p on a.phase_fk = p.id where p.sdlc_phase_fk in(:sdlcPhaseList) and a.sdlc_sub_phase_fk = :sdlcSubPhaseId  and p.delete_flag is not true and a.delete_flag is not true ");
		query.setParameter("sdlcSubPhaseId", sdlcSubPhaseId);
		query.setParameterList("sdlcPhaseList",sdlcPhaseList);
		List list = query.list();
		if(list != null && !list.isEmpty()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Removes the sub-phase's links only to TASK_TYPE domain values that belong to projectFk or to
	 * no project; links to other projects' task types are left in place.
	 */
	public static void deleteLinksFromsdlc2taskType(Session session, Long sdlcSubPhaseId, Long projectFk)
	{
		Query query = null;
		query = session.createSQLQuery("delete from sdlc_sub_phase2task_type where sdlc_sub_phase_fk = :sdlcSubPhaseId and task_type_fk in " +
				"(select tt.id from domain_values tt join domain_values_category dvc on tt.category_fk = dvc.id where dvc.domain_category_id = 'TASK_TYPE' and (tt.project_fk = :projectFk or tt.project_fk is null ))");
		query.setParameter("sdlcSubPhaseId",sdlcSubPhaseId);
		query.setParameter("projectFk",projectFk);
		query.executeUpdate();
	}
	
	/**
	 * Inserts one link row per call and makes no check for an existing pair, so duplicates are
	 * stopped only by the table's own constraints.
	 */
	public static void createLinksForSdlc2TaskType(Session session, Long taskTypeId, Long sdlcSubPhaseId)
	{
		Query query = null;
		query = session.createSQLQuery("insert into sdlc_sub_phase2task_type (sdlc_sub_phase_fk, task_type_fk) values (:sdlcSubPhaseId , :taskTypeId)");
		query.setParameter("sdlcSubPhaseId",sdlcSubPhaseId);
		query.setParameter("taskTypeId",taskTypeId);
		query.executeUpdate();
	}
	
	public static List findTaskTypeIdsToUnlink(Session session, String taskTypeIdArray, Long sdlcPhaseId)
	{
		Query query = null;
		if(taskTypeIdArray != null)
		{
			StestUtilities.convertToLong(taskTypeIdArray);
		}
		// With a null list the filter becomes not in(null), which matches no row under SQL
		// three-valued logic, so the result is empty. Otherwise the ids bind as a Long list; for
		// example "2,5" returns the sub-phase's tasks whose type is neither 2 nor 5.
		String taskTypeIdFilter = (taskTypeIdArray != null) ? ":taskTypeIds" : "null";
		query = session.createSQLQuery("select t.id from task t join  activity a on t.activity_fk = a.id where t.type_fk not in("+taskTypeIdFilter+") and a.sdlc_sub_phase_fk =:sdlcPhaseId ");
		if(taskTypeIdArray != null)
		{
			query.setParameterList("taskTypeIds", toLongList(taskTypeIdArray));
		}
		query.setParameter("sdlcPhaseId",sdlcPhaseId);
				
		return query.list();
	}
	
	/**
	 * Finds links that would be dropped but are still in use. For a phase (isSubPhase false) it
	 * returns linked sub-phase ids outside the kept list that have activities. For a sub-phase it
	 * returns linked phase ids outside the kept list that are used by phases in releases of
	 * projectPk. An id repeats once per matching activity or phase. Example: a phase linked to
	 * sub-phases 4, 5 and 6, kept list "4,5", activities only on 6, gives [6].
	 */
	public static List findSdlcPhaseIdsToUnlink(Session session, String linkedSdlcPhaseIdArray, Long sdlcPhaseId,Boolean isSubPhase,Long projectPk)
	{
		Query query = null;
		if(linkedSdlcPhaseIdArray != null)
		{
			StestUtilities.convertToLong(linkedSdlcPhaseIdArray);
		}
		if (!isSubPhase)
		{
			if(linkedSdlcPhaseIdArray != null)
			{	
				query = session.createSQLQuery("select sdlc2subphase.sdlc_sub_phase_fk from sdlc_phase2sdlc_sub_phase sdlc2subphase " +
						" join activity a on a.sdlc_sub_phase_fk = sdlc2subphase.sdlc_sub_phase_fk where sdlc2subphase.sdlc_sub_phase_fk  not in(:linkedSdlcPhaseIds) and sdlc2subphase.sdlc_phase_fk =:sdlcPhaseId ");
				query.setParameterList("linkedSdlcPhaseIds", toLongList(linkedSdlcPhaseIdArray));
			}
			else
			{
				// Without a kept list, every linked sub-phase that has activities is returned.
				query = session.createSQLQuery("select sdlc2subphase.sdlc_sub_phase_fk from sdlc_phase2sdlc_sub_phase sdlc2subphase " +
						" join activity a on a.sdlc_sub_phase_fk = sdlc2subphase.sdlc_sub_phase_fk where sdlc2subphase.sdlc_phase_fk =:sdlcPhaseId ");
			}
		}
		else
		{
			// In this branch a null list yields not in(null), which matches nothing, so the result
			// is empty.
			String linkedSdlcPhaseIdFilter = (linkedSdlcPhaseIdArray != null) ? ":linkedSdlcPhaseIds" : "null";
			query = session.createSQLQuery("select sdlc2subphase.sdlc_phase_fk from sdlc_phase2sdlc_sub_phase sdlc2subphase join phase p on p.sdlc_phase_fk = sdlc2subphase.sdlc_phase_fk " +
					"join release r on r.id = p.release_fk " +
					"where sdlc2subphase.sdlc_phase_fk  not in("+linkedSdlcPhaseIdFilter+") and sdlc2subphase.sdlc_sub_phase_fk =:sdlcPhaseId and r.project_fk = :projectPk ");
			if(linkedSdlcPhaseIdArray != null)
			{
				query.setParameterList("linkedSdlcPhaseIds", toLongList(linkedSdlcPhaseIdArray));
			}
		}

		// projectPk is bound only in the sub-phase branch because only that query names it;
		// Hibernate rejects binding a parameter the query does not declare.
		if(isSubPhase)
		{
			query.setParameter("projectPk",projectPk);
		}
		query.setParameter("sdlcPhaseId",sdlcPhaseId);
		return query.list();
	}
	
	/**
	 * Returns the id of every sub-phase linked to the task type, whatever project the task type
	 * belongs to; the outer join adds no filter.
	 */
	public static List<Long> getLinkedSdlcSubPhasesForTaskType(Session session, Long taskTypeId)
	{
		Query query = null;
		
		query = session.createSQLQuery("select sdlc2task.sdlc_sub_phase_fk from sdlc_sub_phase2task_type sdlc2task left outer join domain_values dv on dv.id = sdlc2task.task_type_fk " +
				"where sdlc2task.task_type_fk = :taskTypeId ");
    	query.setParameter("taskTypeId", taskTypeId);
		return query.list();		
	}
	
	/**
	 * Returns (id, name) for sub-phases of the given phase, where both the sub-phase and the
	 * parent phase must have project_fk equal to projectId; unlike the other lookups, rows with no
	 * project are excluded. Inside the subquery the alias sdlcPhase is redeclared, so its
	 * conditions apply to the parent phase.
	 */
	public static List getSdlcSubPhasesIdAndNameForActivity(Session session, Long sdlcPhaseId,Long projectId)
	{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select sdlcPhase.id, sdlcPhase.name from sdlc_phase sdlcPhase ");
		queryBuffer.append("where sdlcPhase.is_sub_phase = 'true' and sdlcPhase.project_fk =:projectId ");
		queryBuffer.append("and sdlcPhase.id in (select sdlcSubPhase.sdlc_sub_phase_fk from sdlc_phase2sdlc_sub_phase sdlcSubPhase ");
		queryBuffer.append("join sdlc_phase sdlcPhase on sdlcPhase.id = sdlcSubPhase.sdlc_phase_fk ");
		queryBuffer.append("where sdlcPhase.is_sub_phase = 'false' and sdlcPhase.project_fk =:projectId and sdlcPhase.id =:sdlcPhaseId) ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("sdlcPhaseId", sdlcPhaseId);
		return query.list();
	}
	
	/**
	 * Splits on commas and trims each part, so " 3, 8 ,12" gives [3, 8, 12]. An empty part, as in
	 * "" or "1,,2", makes Long.valueOf throw NumberFormatException.
	 */
	private static List<Long> toLongList(String ids)
	{
		List<Long> values = new ArrayList<Long>();
		for (String id : ids.split(","))
		{
			values.add(Long.valueOf(id.trim()));
		}
		return values;
	}
	
}
