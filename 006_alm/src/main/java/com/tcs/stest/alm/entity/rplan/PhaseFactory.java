/*
 * Static Hibernate data-access helpers for Phase records, which several queries also call sprints.
 * They cover lookup, listing, counting, permission-filtered reads, team and backlog statistics,
 * and sequence reordering. Apart from create, each method receives the caller's Session, builds an
 * HQL or native SQL query, binds named parameters and returns an entity, a scalar or raw Object[]
 * rows whose column order callers read by position. The class keeps no state besides its logger,
 * so opening the session, the transaction and any flush or refresh stay with the caller. Most
 * reads skip soft-deleted phases through the delete flag, and many also skip phases whose status
 * state type is "B".
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * @see com.tcs.stest.alm.entity.rplan.Phase
 */
public abstract class PhaseFactory {
	/**
	 * Used only for debug messages about sizes, ids and affected row counts.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(PhaseFactory.class.getName());

	/**
	 * Creates a Phase
	 * @param sequence
	 * @param lastModifiedOn
	 * @param createdOn
	 * @param name
	 * @param actualStartDate
	 * @param actualEndDate
	 * @param description
	 * @param plannedStartDate
	 * @param plannedEndDate
	 * @param isNotified
	 * @return Phase
	 */
	public static Phase create(Integer sequence,Timestamp lastModifiedOn,Timestamp createdOn,String name,Timestamp actualStartDate,Timestamp actualEndDate,String description,Timestamp plannedStartDate,Timestamp plannedEndDate,boolean isNotified)
	{
		// Builds a transient PhaseImpl without touching any session, so nothing is stored until
		// the caller saves it; the release, status and path map associations are not set here and
		// are left for the caller to assign.
		Phase object =  new PhaseImpl();
		object.setSequence(sequence);
		object.setLastModifiedOn(lastModifiedOn);
		object.setCreatedOn(createdOn);
		object.setName(name);
		object.setActualStartDate(actualStartDate);
		object.setActualEndDate(actualEndDate);
		object.setDescription(description);
		object.setPlannedStartDate(plannedStartDate);
		object.setPlannedEndDate(plannedEndDate);
		object.setIsNotified(isNotified);
		return object;
	}

	/**
	 * Get a Phase entity using the id
	 * @param id
	 * @return Phase
	 * @throws HibernateException
	 */
	public static Phase findByPrimaryKey(Session session,Long id) throws HibernateException{
		// session.load may hand back an uninitialized proxy without querying the database, so an
		// unknown id surfaces as ObjectNotFoundException only when the proxy is first used; the
		// delete flag is not checked.
		Phase object = (Phase) session.load(PhaseImpl.class, id);
		return object;
	}

	/**
	 * Get a Phase entity using the id
	 * @param id
	 * @return Phase
	 * @throws HibernateException
	 */
	public static Phase findByPrimaryKeyUsingGetMethod(Session session,Long id) throws HibernateException{
		// session.get reads from the session or database at once and returns null for an unknown
		// id, so callers must check for null; soft-deleted phases are still returned.
		Phase object = (Phase) session.get(PhaseImpl.class, id);
		return object;
	}

	/**
	 * Get the Release entity for a Phase
	 * @param phaseId
	 * @return Release
	 * @throws HibernateException
	 * @see com.tcs.stest.alm.entity.rplan.Release
	 */
	public static Release getReleaseByPhaseId(Session session,Long phaseId)
	throws HibernateException{
		// The HQL navigates the association so only the Release is fetched; the result is null
		// when no phase has the id, and deleted phases still yield their release.
		Query query = session.createQuery("select p.release from com.tcs.stest.alm.entity.rplan.Phase p where p.id = :phaseId");
		query.setParameter("phaseId", phaseId);
		return (Release)query.uniqueResult();
	}

	/**
	 * Get the phases of a Project
	 * @param projectId
	 * @return Collection
	 * @throws HibernateException
	 */
	public static Collection getPhasesByProjectId(Session session,Long projectId)
	throws HibernateException{
		// Each row is Object[] {phaseId, phaseName, releaseId}, ordered so phases of one release
		// are adjacent; setCacheable lets Hibernate's query cache answer repeat calls when that
		// cache is enabled. Deleted phases are included.
		Query query = session.createQuery("select p.id as phaseId, p.name as phaseName, p.release.id as releaseId from com.tcs.stest.alm.entity.rplan.Phase p where p.release.project.id = :projectId order by p.release.id");
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		return query.list();
	}


	/**
	 * Get the List of Phase Ids for a Release Id
	 * @param releaseId
	 * @return List
	 * @throws HibernateException
	 */
	public static ArrayList getPhaseIdsByReleaseId(Session session,Long releaseId, List releaseList)
	throws HibernateException{
		// The WHERE clause is assembled from whichever of releaseId and releaseList is non-null,
		// then soft-deleted phases are dropped; each placeholder is appended under the same null
		// check used for binding below, because Hibernate throws when a bound name is missing from
		// the query text.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select p.id as phaseId from com.tcs.stest.alm.entity.rplan.Phase p where ");
		if(releaseId!=null){
			queryBuffer.append(" p.release.id = :releaseId ");
		}
		if(releaseList!=null){
			queryBuffer.append( " p.release.id IN :releaseList ");
		}
		queryBuffer.append("  AND p.deleteFlag  IS NOT TRUE  ");
		Query query = session.createQuery(queryBuffer.toString());
		if(releaseId!=null){
			query.setParameter("releaseId", releaseId);
		}

		if(releaseList!=null){
			// setParameterList expands the list into the IN clause, one bind value per element.
			query.setParameterList("releaseList", releaseList);
		}
		List list = query.list();

		int size = list.size();
		LOGGER.debug("phase size--"+size);
		ArrayList<Long> longArray = new ArrayList<Long>();
		for (int i = 0; i < size; i++)
		{
			// A single-column select yields scalar rows rather than arrays; converting through
			// toString turns whatever numeric type comes back into a Long.
			longArray.add(new Long(list.get(i).toString()));
		}
		return longArray;
	}

	/**
	 * Rows are Object[] {pathMapId, path, name, deleteFlag}; the inner join means a phase without
	 * a path map yields an empty list, and because deleted phases are filtered out the deleteFlag
	 * column is never TRUE.
	 */
	public static List getPhaseDetails(Session session, Long phasePk) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select ");
		queryBuffer.append("pm.id as pathMapId, pm.path as path, p.name, p.deleteFlag ");
		queryBuffer.append("from ");
		queryBuffer.append("com.tcs.stest.alm.entity.rplan.Phase p ");
		queryBuffer.append("join p.pathMap pm ");
		queryBuffer.append("where ");
		queryBuffer.append("p.id = :phasePk and p.deleteFlag IS NOT TRUE");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("phasePk", phasePk);

		return query.list();
	}

	/**
	 * Rows are Object[] {releaseName, phaseName}, at most one for a given id; no delete-flag
	 * filter is applied, so deleted phases still return their names.
	 */
	public static List getHierarchyNames(Session session, Long phasePk) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select ");
		queryBuffer.append("r.name, p.name ");		
		queryBuffer.append("from ");
		queryBuffer.append("com.tcs.stest.alm.entity.rplan.Phase p ");
		queryBuffer.append("join p.release r ");		
		queryBuffer.append("where ");
		queryBuffer.append("p.id = :phasePk");
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("phasePk", phasePk);
		return query.list();
	}

	/**
	 * Get Collection of Phases for a Release Id
	 * @param releaseId
	 * @return Collection
	 * @throws HibernateException
	 */
	public static Collection loadPhasesByReleaseId(Session session, Long releaseId)
	throws HibernateException{
		// Returns full Phase entities of the release in sequence order, deleted ones excluded; an
		// unknown release gives an empty list.
		Query query =  session.createQuery("from com.tcs.stest.alm.entity.rplan.Phase p where p.release.id=:releaseId and p.deleteFlag is not true order by p.sequence");
		query.setParameter("releaseId",releaseId);
		List list = query.list();
		return list;
	}

	/**
	 * Loads the phases of a release which the user may read through self or global permissions
	 */
	public static List loadPhasesByReleaseIdWithPermission(
			Session session, ALMQueryVO almQueryVO, Long releaseId, String parentPath)
					throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		// The project path is the prefix "PL" plus the project id, for example project 42 gives
		// "PL42", and is handed to the parent-permission procedure.
		String projectPath = "PL" + almQueryVO.getProjectId();
		String roleIdCsv = null;
		String groupIdCsv = null;
		roleIdCsv = almQueryVO.getRoleIdCsv();
		// A blank role CSV becomes null; for groups only a CSV that is empty after trimming
		// becomes null. Either null is later bound as text through String.valueOf.
		roleIdCsv = (roleIdCsv == null || roleIdCsv.trim().isEmpty()) ? null : roleIdCsv;
		groupIdCsv = almQueryVO.getGroupIdCsv();
		groupIdCsv = (groupIdCsv != null && "".equals(groupIdCsv.trim())) ? null : groupIdCsv;

		if(roleIdCsv != null){
			StestUtilities.convertToLong(roleIdCsv);
		}
		if(groupIdCsv != null){
			StestUtilities.convertToLong(groupIdCsv);
		}

		// Native SQL: each phase is joined to its path_map row, then the rows of three permission
		// stored procedures are outer-joined, so a phase row survives even when a procedure
		// returns nothing for it.
		queryBuffer.append("select p.id, p.name, p.status_fk from phase p ");
		queryBuffer.append("join path_map map on map.id = p.path_map_fk ");		
		
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		// The global procedure returns rows per secured object; the ON condition keeps only the
		// row for the phase secured object, so every phase shares the same global flags.
		queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :phaseSecuredObjIdStr) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean)) as global_perms on ( ");
		queryBuffer.append("(p.id is not null and global_perms.sec_obj_id = :phaseSecuredObjId)) ");				
		
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		// Instance-level permissions are matched to the phase through its path map id.
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
		
		queryBuffer.append("left outer join  ");
		queryBuffer.append("( ");
		// Parent permissions are fetched for the given parent path and project path and matched on
		// the path map id.
		queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

		queryBuffer.append("where p.release_fk = :releaseId and p.delete_flag is not true ");
		queryBuffer.append("and ");
		// Read rule: when an instance-level row with a non-null instance_id exists, its can_read
		// decides alone, even if global read is true; otherwise the global can_read applies. If
		// neither row exists the CASE yields NULL, and IS TRUE treats that as false, so the phase
		// is hidden.
		queryBuffer.append("(CASE ");
		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL then self_ins_perms.can_read ");
		queryBuffer.append("ELSE global_perms.can_read " );
		queryBuffer.append(" END IS TRUE ) ");

		queryBuffer.append("order by p.sequence asc ");

		// Rows are Object[] {id, name, status_fk} in ascending sequence order.
		Query query =  session.createSQLQuery(queryBuffer.toString());
		query.setParameter("releaseId",releaseId);
		query.setParameter("userPK", almQueryVO.getUserPK());
		query.setParameter("projectId", almQueryVO.getProjectId());
		// the procedures expect the text 'null' when no ids are given
		query.setParameter("roleIdCsv", String.valueOf(roleIdCsv));
		query.setParameter("groupIdCsv", String.valueOf(groupIdCsv));
		// The secured object id is bound twice, as text for the procedure argument and as its own
		// value for the join comparison; getPhaseSecuredObjId must be non-null because toString is
		// called on it.
		query.setParameter("phaseSecuredObjIdStr", almQueryVO.getPhaseSecuredObjId().toString());
		query.setParameter("phaseSecuredObjId", almQueryVO.getPhaseSecuredObjId());
		query.setParameter("path", parentPath);
		query.setParameter("projectPath", projectPath);

		List list = query.list();
		return list;
	}



	/**
	 * Method will be used to load given number of phases for a particular releaseId
	 */
	public static Collection loadLimitedPhasesByReleaseId(Session session,Long releaseId, int startIndex, int pageSize)
	throws HibernateException{
		// Paging by id: setFirstResult is a zero-based offset, so startIndex 20 with pageSize 10
		// returns the 21st to 30th non-deleted phases of the release.
		Query query =  session.createQuery("from com.tcs.stest.alm.entity.rplan.Phase p where p.release.id=:releaseId and p.deleteFlag is not true order by p.id");
		query.setParameter("releaseId",releaseId);
		query.setFirstResult(startIndex);
		query.setMaxResults(pageSize);
		List list = query.list();
		return list;
	}

	/**
	 * Gets a phase by Phase id
	 * @param phaseId
	 * @return
	 * @throws HibernateException
	 */
	public static Phase findByPhaseId(Session session,Long phaseId) throws HibernateException{
		// Returns null when the id is unknown or the phase is soft-deleted; uniqueResult throws
		// NonUniqueResultException if more than one row matches.
		Query query =  session.createQuery("from com.tcs.stest.alm.entity.rplan.Phase p where p.id = :phaseId and p.deleteFlag is not true ");
		query.setParameter("phaseId",phaseId);
		return (Phase)query.uniqueResult();
	}
	/**
	 * Counts the phases with the given id
	 * @param id
	 * @return Long
	 * @throws HibernateException
	 */
	public static Long findCountByPhaseId(Session session,Long id) throws HibernateException{
		// Native count with no delete-flag filter, so soft-deleted phases still count; the
		// driver's numeric result is converted through toString, giving 0 or 1 for a key column.
		Query query =  session.createSQLQuery("select count(id) from phase where id =:id");
		query.setParameter("id",id);
		return new Long(query.uniqueResult().toString());
	}

	public static List loadPhasesByProjectId(Session session,Long projectId) throws HibernateException{
		// Rows are Object[] {id, name, releaseId, description, status domainValue,
		// plannedStartDate, plannedEndDate, status stateType} in sequence order; the implicit join
		// through p.status drops phases without a status, and "is false" also drops phases whose
		// flag is null, unlike the IS NOT TRUE filters elsewhere.
		Query query = session.createQuery("select p.id,p.name,p.release.id,p.description,p.status.domainValue,p.plannedStartDate,p.plannedEndDate, p.status.stateType from com.tcs.stest.alm.entity.rplan.Phase p where p.release.project.id =:projectId and p.deleteFlag is false order by p.sequence");
		query.setParameter("projectId",projectId);
		List list = query.list();
		return list;
	}
	public static BigInteger getEnterprisePhaseIdByNameAndReleaseId(Session session,String enterprisePhaseName,Long releaseId) throws HibernateException{
		// Searches the release that the given release points to through enterprise_release_fk;
		// that subquery must give at most one row. Rows whose Is_enterprise_phase is 'N' or null
		// fail the <> test. The native scalar is cast to BigInteger, so a different column type
		// would fail the cast.
		Query query = session.createSQLQuery("select p.id FROM Phase p where  p.name = :enterprisePhaseName and p.delete_flag <> :true and p.Is_enterprise_phase <> :noFlag  and release_fk = (select r.enterprise_release_fk From release r where r.id = :releaseId )");
		query.setParameter("enterprisePhaseName",enterprisePhaseName);
		query.setParameter("noFlag","N");
		query.setParameter("true",Constants.BOOLEAN_TRUE);
		query.setParameter("releaseId",releaseId);
		return (BigInteger)query.uniqueResult();
	}
	public static List loadActivePhasesByProjectId(Session session,Long projectId) throws HibernateException{
		// Same rows and order as loadPhasesByProjectId, minus phases whose status state type is
		// "B".
		Query query = session.createQuery("select p.id,p.name,p.release.id,p.description,p.status.domainValue,p.plannedStartDate,p.plannedEndDate, p.status.stateType from com.tcs.stest.alm.entity.rplan.Phase p where p.release.project.id =:projectId and p.status.stateType not in (:baselineState) and p.deleteFlag is false order by p.sequence");
		query.setParameter("projectId",projectId);
		query.setParameter("baselineState","B");
		List list = query.list();
		return list;
	}

	public static List getPhasesByTeamIdAndReleaseId(Session session,Long teamId, Long releaseId) throws HibernateException{
		// Rows are Object[] {id, name} for phases of the release that the team is linked to
		// through team2release_phase; deleted phases and every state type are included.
		String queryString = "select p.id,p.name from phase p where id in (select t2r.phase_fk from team2release_phase t2r where team_fk = :teamId) and release_fk = :releaseId ";
		Query query = session.createSQLQuery(queryString);
		query.setParameter("teamId",teamId);
		query.setParameter("releaseId",releaseId);
		return query.list();
	}

	public static List getActivePhasesByTeamIdAndReleaseId(Session session,Long teamId, Long releaseId) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		// Like getPhasesByTeamIdAndReleaseId, but the inner join to domain_values drops phases
		// without a status, and state type "B" and deleted phases are excluded.
		queryBuffer.append("select p.id, p.name from phase p join domain_values status on status.id = p.status_fk ");
		queryBuffer.append("where p.id in (select t2r.phase_fk from team2release_phase t2r where t2r.team_fk = :teamId) ");
		queryBuffer.append("and p.release_fk = :releaseId and status.state_type not in (:baselineState) and p.delete_flag is false");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("teamId", teamId);
		query.setParameter("releaseId", releaseId);
		query.setParameter("baselineState", "B");
		return query.list();
	}

	public static List getPhasesByReleaseIdAndTeamId(Session session,Long teamId, Long releaseId) throws HibernateException{
		// Same query and parameter order as getPhasesByTeamIdAndReleaseId; teamId still comes
		// first despite the method name.
		String queryString = "select p.id,p.name from phase p where id in (select t2r.phase_fk from team2release_phase t2r where team_fk = :teamId) and p.release_fk= :releaseId";
		Query query = session.createSQLQuery(queryString);
		query.setParameter("teamId",teamId);
		query.setParameter("releaseId",releaseId);
		return query.list();
	}
	public static List loadFirstPhaseByProjectId(Session session,Long projectId) throws HibernateException{
		// setMaxResults(1) yields a list of zero or one id: the non-deleted phase with the lowest
		// sequence across every release of the project, with ties resolved by the database.
		Query query = session.createQuery("select p.id from com.tcs.stest.alm.entity.rplan.Phase p where p.release.project.id =:projectId and p.deleteFlag is false order by p.sequence");
		query.setParameter("projectId",projectId);
		query.setMaxResults(1);
		List list = query.list();
		return list;
	}
	/**
	 * Returns the maximum sequence no of the phases of a release
	 * @param session
	 * @param releaseId
	 */
	public static Integer getMaxSequenceNo(Session session,Long releaseId ) {
		Query query = null;
		// MAX over no rows is NULL, so a release without phases returns null; deleted phases are
		// counted because no flag filter is applied.
		query = session.createSQLQuery("select max(sequence) from phase where release_fk=:releaseId");
		query.setParameter("releaseId", releaseId);
		Object result = query.uniqueResult();
		if (result == null) {
			return null;
		} else {
			// Converting through toString accepts whatever numeric type the driver returns for
			// MAX.
			return new Integer(result.toString());
		}

	}
	/**
	 * Reorders the phase sequence in database after drag/drop
	 * @param session
	 * @param parentId
	 * @param dragSequence
	 * @param dropSequence
	 * @param maxSequence
	 * @return
	 * @throws SQLException
	 */
	public static boolean reorderSequenceOfSameParent(Session session, Long parentId,
			Integer dragSequence, Integer dropSequence, Integer maxSequence )
			throws SQLException {
		LOGGER.debug("reorderSequenceOfSameParent");
		// GenericVO carries the arguments into the JDBC callback: long1 is the release id,
		// integer1 the drag sequence, integer2 the drop sequence and integer3 the optional max
		// sequence.
		final GenericVO commonVO = new GenericVO();
		commonVO.setLong1(parentId);
		commonVO.setInteger1(dragSequence);
		commonVO.setInteger2(dropSequence);
		commonVO.setInteger3(maxSequence);

		// doReturningWork runs the callback on the session's own JDBC connection, inside its
		// transaction; the update bypasses the session, so Phase entities already loaded keep
		// their old sequence until refreshed.
		Boolean reorderSequence = session
		.doReturningWork(new CustomReturningWork<Boolean>(
				commonVO) {
			public Boolean execute(Connection conn)
			throws SQLException {
				PreparedStatement ps = null;
				boolean phaseFlag = true;				
				try {
					StringBuffer queryBuffer = new StringBuffer();
					// Without a max sequence, this is a move inside the release. integer1 and
					// integer2 are unboxed for the comparison, so both must be non-null.
					if (getGenericVO().getInteger3() == null) {
						if (getGenericVO().getInteger1() > getGenericVO()
								.getInteger2()) {
							// Moving up, for example drag 5 to drop 2: sequences 2..5 become 3..6,
							// the dragged row included (it becomes 6), and the method returns
							// true.
							queryBuffer
							.append("UPDATE phase SET sequence = (sequence+1) where sequence >= ? and sequence <= ? and ");
						} else {
							// Moving down, for example drag 2 to drop 5: sequences 2, 3 and 4
							// become 1, 2 and 3, the drop slot 5 is untouched, and the method
							// returns false. When drag equals drop the range is empty and no row
							// changes.
							queryBuffer
							.append("UPDATE phase SET sequence = (sequence-1) where sequence < ? and sequence >= ? and ");
							phaseFlag = false;
						}

							// Both move templates limit the update to phases of the release that
							// have a path_map row.
							queryBuffer
							.append(" id IN (select phase.id from phase phase "
									+ "join PATH_MAP map  on phase.path_map_fk = map.id where phase.release_fk = ? )");
							ps = conn.prepareStatement(queryBuffer.toString());
							// The drop value is bound first and the drag value second, matching
							// the placeholder order of both move templates.
							ps.setInt(1, getGenericVO().getInteger2());
							ps.setInt(2, getGenericVO().getInteger1());
							ps.setLong(3, getGenericVO().getLong1());

					} else { 
						// With a max sequence, the gap left above the dragged slot is closed: drag
						// 3 with max 7 turns sequences 4..7 into 3..6, and the method returns
						// true. This branch filters by release_fk only.
						queryBuffer
						.append("UPDATE phase SET sequence = (sequence-1) where sequence <= ? and sequence > ? and release_fk = ? ");						
						ps = conn.prepareStatement(queryBuffer
								.toString());						
						ps.setInt(1, getGenericVO().getInteger3());
						ps.setInt(2, getGenericVO().getInteger1());
						ps.setLong(3, getGenericVO().getLong1());
					}
					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected " + rowCount);
				} finally {
					if (ps != null)
						ps.close();
				}			
				return phaseFlag;
			}
		});

		// true means an upward move or a gap close; false means a downward move.
		return reorderSequence;
	}

	/**
	 * @param session
	 * @param phaseName
	 * @param releaseId
	 * @return
	 */
	public static Long getPhaseIdByNameAndReleaseId(Session session, String phaseName, Long releaseId){
		Query query = null;
		// Name matching ignores case and skips deleted phases; the result is null when nothing
		// matches, and uniqueResult throws if two live phases of the release differ only in case.
		query = session.createQuery("select p.id from com.tcs.stest.alm.entity.rplan.Phase p where lower(p.name) = lower(:phaseName) and p.release.id = :releaseId and p.deleteFlag is not true ");
		query.setParameter("phaseName", phaseName);
		query.setParameter("releaseId", releaseId);
		return (Long)query.uniqueResult();
	}

	public static Phase getPhaseByNameAndReleaseId(Session session, String phaseName, Long releaseId) throws HibernateException{
		// Unlike getPhaseIdByNameAndReleaseId, this name match is case-sensitive and returns the
		// entity.
		Query query =  session.createQuery("from com.tcs.stest.alm.entity.rplan.Phase ph where ph.release.id=:releaseId and ph.name=:phaseName and ph.deleteFlag is not true ");
		query.setParameter("phaseName",phaseName);
		query.setParameter("releaseId",releaseId);
		return (Phase)query.uniqueResult();
	}

	public static List getPhasesByRelIdAndTeamId(Session session, Long relId, Long teamId, Boolean isTeamWorkspace, Boolean isFromTeamBoard) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		// DISTINCT collapses the repeats the team joins produce when several teams share a phase.
		// Rows are Object[] {id, name, actual start, actual end, planned start, planned end},
		// limited to non-deleted teams and phases with state type other than "B".
		queryBuffer.append("select distinct p.id,p.name,p.actual_start_date,p.actual_end_date,p.planned_start_date,p.planned_end_date from phase p");
		queryBuffer.append(" join release r on p.release_fk = r.id");
		queryBuffer.append(" join team2release_phase t2r on p.id=t2r.phase_fk");
		queryBuffer.append(" join team t on t.id = t2r.team_fk");
		queryBuffer.append(" join domain_values statusDV on statusDV.id = p.status_fk ");
		queryBuffer.append(" where t.delete_flag IS FALSE and r.id=:releaseId and p.delete_flag is FALSE ");
		queryBuffer.append(" AND statusDV.state_type NOT IN (:baselineState)");

		// The team condition is added when isTeamWorkspace is true, or when it is false and
		// isFromTeamBoard is true; otherwise phases of the release for every non-deleted team are
		// returned. Both flags are unboxed, so a null isTeamWorkspace, or a null isFromTeamBoard
		// when isTeamWorkspace is false, throws NullPointerException.
		if (isTeamWorkspace) {
			queryBuffer.append(" and t.id=:teamId");
		}else if(!isTeamWorkspace && isFromTeamBoard){
			queryBuffer.append(" and t.id=:teamId");
		}
		queryBuffer.append(" order by p.id");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("releaseId", relId);
		query.setParameter("baselineState", "B");

		// This binding repeats the branch above so the :teamId placeholder and its value always
		// appear together; change both if the condition changes.
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		} else if (!isTeamWorkspace && isFromTeamBoard) {
			query.setParameter("teamId", teamId);
		}
		return query.list();
	}

	public static HashMap<Long,Long> getTotalStoryPointsBySprintIdSet(Session session,Set sprintIdSet, Long teamId, Boolean isTeamWorkspace) throws HibernateException {

		HashMap<Long,Long> sprintIdToTotalStoryPoints = null;

		StringBuffer queryBuffer = new StringBuffer();
		// Sums the velocity stored on each team-to-phase link, per phase, counting only links of
		// non-deleted teams.
		queryBuffer.append("select s.id as phaseId,sum(t2s.velocity) as totalVelocity from team2release_phase  t2s");
		queryBuffer.append(" join phase s on s.id = t2s.phase_fk");
		queryBuffer.append(" join team t on t.id = t2s.team_fk");
		queryBuffer.append(" where t.delete_flag is false");

		// In a team workspace only that team's velocity counts; the condition and the binding
		// below share the same test.
		if(isTeamWorkspace){
			queryBuffer.append(" and t.id=:teamId");
		}
		queryBuffer.append(" and s.id in (:sprintIdSet)");
		queryBuffer.append(" group by s.id");
		queryBuffer.append(" order by s.id");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("sprintIdSet",sprintIdSet);
		if(isTeamWorkspace){
			query.setParameter("teamId", teamId);
		}
		List result = query.list();

		// Each row becomes an entry mapping phase id to total velocity; a NULL sum, meaning no
		// non-null velocities, is stored as 0. Phases with no qualifying links are absent from the
		// map, so callers must handle a missing key.
		if(result != null){
			sprintIdToTotalStoryPoints = new HashMap<>();
			for(Object obj : result){
				Object row[] =(Object[])obj;
				Long sprintId = row[0]!=null?Long.parseLong(row[0].toString()):0;
				Long totalSotryPoints = row[1]!=null?Long.parseLong(row[1].toString()):0;
				sprintIdToTotalStoryPoints.put(sprintId, totalSotryPoints);
			}
		}
		return sprintIdToTotalStoryPoints;
	}

	/**
	 * This API returns the story count and estimates of stories for the given sprintIdSet
	 * @param session
	 * @param sprintIdSet
	 * @return : List
	 * @throws HibernateException
	 */
	public static List getTotalStoriesAndPlannedStoryPointsBySprintIdSet(Session session,Set sprintIdSet, Long teamId, Boolean isTeamWorkspace) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		// Rows are Object[] {sprintId, totalStories, sum of estimate} per phase; the sum is NULL
		// when every estimate in the group is null.
		queryBuffer.append("select p.id as sprintId,count(blog) as totalStories,sum(blog.estimate) from backlog blog");
		queryBuffer.append(" join phase p on p.id=blog.sprint_fk");
		queryBuffer.append(" join backlog_type bType on bType.id = blog.backlog_type_fk");
		queryBuffer.append(" join team t on t.id = blog.team_fk");
		queryBuffer.append(" where t.delete_flag is false");

		if(isTeamWorkspace){
			queryBuffer.append(" and t.id=:teamId");
		}
		// Only backlog items whose type is named "Story" count, and the <> 'Y' test also drops
		// items whose delete flag is null.
		queryBuffer.append(" and bType.name =:blogTypeNameStory and blog.delete_flag <> :yesFlag");
		queryBuffer.append(" and p.id in (:sprintIdSet)");
		queryBuffer.append(" group by p.id");
		queryBuffer.append(" order by p.id");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blogTypeNameStory", "Story");
		query.setParameterList("sprintIdSet",sprintIdSet);
		query.setParameter("yesFlag", "Y");

		if(isTeamWorkspace){
			query.setParameter("teamId", teamId);
		}
		return query.list();
	}

	public static List getAllTeamsForPhase(Session session, Long sprintId, Long projectId) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		// Rows are Object[] {id, name} for teams of the project linked to the sprint; deleted
		// teams are not filtered out.
		queryBuffer.append("SELECT t.id,t.name ");
		queryBuffer.append("FROM team t join team2release_phase t2rp on t2rp.team_fk = t.id ");
		queryBuffer.append("WHERE t2rp.phase_fk = :sprintId ");
		queryBuffer.append("AND t.project_fk =:projectId ");
		queryBuffer.append("ORDER BY t.id");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("sprintId", sprintId);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	public static Long getDoneStoriesBySprintId(Session session, Long sprintId, Long projectId)
	throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(backlog) as doneStories  from backlog ");
		queryBuffer.append("where ");
		queryBuffer.append("sprint_fk=:sprintId ");
		// Chain of lookups: find the project's "Story" backlog type id, say 17, build the category
		// name "BLOG-STATUS-17", take that category's status with state type "B", then count
		// non-deleted backlog items of the sprint in that status. The "=" subqueries raise an SQL
		// error if they return more than one row.
		queryBuffer.append("and status_fk = (select id from domain_values  where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomCatPrefix||(select id from backlog_type where name = :storyTypeName and project_fk =:projectId)) and state_type=:baselineState) and delete_flag <> :yesFlag ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("sprintId", sprintId);
		query.setParameter("blogStatusDomCatPrefix", "BLOG-STATUS-");
		query.setParameter("baselineState", "B");
		query.setParameter("storyTypeName", "Story");
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		// COUNT always yields a row with a number, so the result is never null and converts
		// directly to Long.
		return new Long(query.uniqueResult().toString());
	}

	public static List getAllUserForTeamIds(Session session, List teamIds) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		// There is no DISTINCT, so a user in several of the given teams appears once per team;
		// teamIds must hold at least one id for the IN list.
		queryBuffer.append("SELECT u.id,u.user_id,u.name ");
		queryBuffer.append("FROM app_user u join team2app_user t2ap on t2ap.appuser_fk = u.id ");
		queryBuffer.append("WHERE t2ap.team_fk in(:teamIds) ");
		queryBuffer.append("ORDER BY u.id");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("teamIds", teamIds);
		return query.list();
	}

	public static Object[] getPhaseByPhaseId(Session session,Long phaseId) throws HibernateException{
		LOGGER.debug("phase Id in factory "+phaseId);

		// Returns one Object[] of 28 columns in the select order below, read by position by
		// callers, or null for an unknown id; deleted phases are returned as well, with their flag
		// in the sixth column.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		queryBuffer.append("phase.id AS phaseId, phase.name AS phaseName, phase.planned_start_date as phasePlannedStartDate, ");
		queryBuffer.append("phase.planned_end_date as phasePlannedEndDate,phase.release_fk AS releaseId, ");
		queryBuffer.append("phase.delete_flag AS phaseDeleteFlag,phase.description AS phaseDescription, ");
		queryBuffer.append("phase.actual_start_date AS phaseActualStartDate, phase.actual_end_date AS phaseEndStartDate, ");
		queryBuffer.append("sdlcSubPhase.id AS sdlcSubPhaseId, sdlcSubPhase.name AS sdlcSubPhaseName, ");
		queryBuffer.append("phase.is_notified AS phaseIsNotified, statusDV.id AS statusId, ");
		queryBuffer.append("statusDV.domain_value AS statusDomainValue, statusDV.domain_id AS statusDomainId, ");
		queryBuffer.append("statusDV.state_type AS statusStateType, phase.is_enterprise_phase AS programPhaseFlag, ");
		queryBuffer.append("enterprisePhase.id AS enterprisePhaseId, enterprisePhase.name AS enterprisePhaseName, ");
		queryBuffer.append("enterprisePhase.planned_start_date AS enterprisePhasePlannedStartDate, ");
		queryBuffer.append("enterprisePhase.planned_end_date AS enterprisePhasePlannedEndDate, ");
		queryBuffer.append("pathMap.id AS pathMapPk, pathMap.path AS path , ");
		queryBuffer.append(" appUser.user_id AS startedByUserId,appUser.name AS startedByUserName,");
		queryBuffer.append(" release.start_date AS releaseStartDate,release.end_date AS releaseEndDate,");
		queryBuffer.append(" phase.customfields_fk AS customFieldsId ");
		queryBuffer.append(" FROM phase phase");

		// Release, status and path map are inner joins, so a phase missing any of them returns
		// null; starter, SDLC sub-phase and enterprise phase are outer joins and give null columns
		// when absent.
		queryBuffer.append(" JOIN Release release ON release.id = phase.release_fk");
		queryBuffer.append(" JOIN domain_values statusDV ON statusDV.id = phase.status_fk");
		queryBuffer.append(" JOIN path_map pathMap ON pathMap.id = phase.path_map_fk");

		queryBuffer.append(" LEFT OUTER JOIN app_user appUser ON appUser.id = phase.started_by_fk");
		queryBuffer.append(" LEFT OUTER JOIN sdlc_phase sdlcSubPhase ON sdlcSubPhase.id = phase.sdlc_phase_fk");		
		queryBuffer.append(" LEFT OUTER JOIN phase enterprisePhase ON enterprisePhase.id = phase.enterprise_phase_fk ");
		queryBuffer.append(" WHERE phase.id =:phaseId");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("phaseId", phaseId);		
		return (Object[])query.uniqueResult();
	}

	/**
	 * <BR>Returns all direct task(which are not linked to any activity or backlog) for the phase
	 * @param session
	 * @param phaseId
	 * @return
	 * @throws HibernateException
	 */
	public static Collection getDirectTaskIdStatusByPhaseId(Session session,Long phaseId) throws HibernateException{
		// Direct tasks are those with neither an activity nor a backlog; because the join is
		// inner, putting these tests in the ON clause filters the same as putting them in WHERE.
		// Rows are Object[] {task id, status domain_id}.
		Query query = session.createSQLQuery("SELECT t.id, taskStatusDV.domain_Id  FROM task t  JOIN domain_values taskStatusDV on taskStatusDV.id = t.status_fk AND t.activity_fk IS NULL AND t.backlog_fk IS NULL  WHERE t.phase_fk = :phaseId ");
		query.setParameter("phaseId",phaseId);
		List list = query.list();
		return list;
	}

	/**
	 * <BR>Return all the task and its TaskSTatusId which are associated with the phase(which includes task linked to all the activity and backlog in the module)
	 * @param session
	 * @param phaseId
	 * @return
	 * @throws HibernateException
	 */
	public static Collection getTaskIdStatusFromPhaseId(Session session, Long phaseId)throws HibernateException
	{
		// Same row shape as getDirectTaskIdStatusByPhaseId, but every task of the phase is
		// included, whatever it is linked to.
		Query query = session.createSQLQuery("SELECT t.id, taskStatusDV.domain_Id FROM task t JOIN domain_values taskStatusDV on taskStatusDV.id = t.status_fk WHERE t.phase_fk = :phaseId ");
		query.setParameter("phaseId",phaseId);
		List list = query.list();
		return list;
	}

	public static List getSprintsByReleaseId(Session session, Long releaseId, boolean isProgramBoard) throws HibernateException{
		LOGGER.debug("Program board : " + isProgramBoard);
		StringBuffer queryBuffer = new StringBuffer();
		// Rows are Object[] {id, name} of non-deleted phases of the release.
		queryBuffer.append("select s.id,s.name from com.tcs.stest.alm.entity.rplan.Phase s where s.release.id = :releaseId and s.deleteFlag is not true ");
		// For a program board every state type is kept and ordering is by planned end date;
		// otherwise state type "B" is excluded and ordering is by sequence. The baselineState
		// parameter is bound only in the branch that adds its placeholder.
		if(isProgramBoard){
			LOGGER.debug("Program board");
			queryBuffer.append("order by s.plannedEndDate");
		}
		else{
			queryBuffer.append("and s.status.stateType != :baselineState order by s.sequence");
		}
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("releaseId", releaseId);
		if(!isProgramBoard){
			query.setParameter("baselineState", "B");
		}
		return query.list();
	}

	public static List getNonArchivedSprintsByReleaseId(Session session, Long releaseId) throws HibernateException{
		// Returns nothing when the release itself is archived, since the archive test is on the
		// release, not on each phase.
		Query query = session.createQuery("select s.id,s.name from com.tcs.stest.alm.entity.rplan.Phase s where s.release.id = :releaseId and s.deleteFlag is not true and s.release.isArchive is false");
		query.setParameter("releaseId", releaseId);
		return query.list();
	}

	public static List getAllBacklogsUnderPhase(Session session, Long phaseId, List teamList) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		queryBuffer.append("p.id as sprintId, p.name As sprintName, ");
		queryBuffer.append("b.id AS backlogId, b.backlog_id AS backlogDisplayId ");
		queryBuffer.append("FROM backlog b ");
		// The WHERE tests on p.id and t2rp.team_fk discard rows without a match, so these outer
		// joins behave like inner joins. Only non-deleted backlog items of the phase whose team is
		// in teamList, and whose phase is linked to a listed team, are returned. teamList is bound
		// once and used in both IN lists.
		queryBuffer.append("LEFT OUTER JOIN Phase p ON p.id = b.sprint_fk  ");
		queryBuffer.append("LEFT OUTER JOIN team2Release_phase t2rp ON t2rp.phase_fk = p.id ");
		queryBuffer.append("WHERE p.id = :phaseId AND b.delete_flag <> :yesFlag AND b.team_fk IN (:teamList) ");
		queryBuffer.append("AND t2rp.team_fk IN (:teamList) ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("phaseId", phaseId);
		query.setParameter("yesFlag", "Y");
		query.setParameterList("teamList", teamList);
		return query.list();
	}

	public static Collection getSortedActivityByPhaseId(Session session, Long phaseId) {
		// Returns non-deleted Activity entities of the phase, newest id first.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.Activity a where a.phase.id=:phaseId AND a.deleteFlag IS NOT TRUE order by a.id desc");
		query.setParameter("phaseId", phaseId);
		return query.list();
	}

	/**
	 * <BR>Eliminate Backlog Links to Phase 
	 * @param session
	 * @param phaseId
	 */
	public static void eliminateBacklogLinks(Session session, Long phaseId) throws HibernateException {
		// Native bulk update that detaches every backlog item from the phase; it bypasses the
		// session, so Backlog entities already loaded still show the old sprint until refreshed.
		Query query = session.createSQLQuery("UPDATE backlog SET sprint_fk = null where sprint_fk = :phaseId ");
		query.setParameter("phaseId", phaseId);
		query.executeUpdate();
	}

	/**
	 * <BR>Delete Assosiated team mapped to phase
	 * @param session
	 * @param phaseId
	 * @param teamLists
	 */
	public static void deleteTeamsOfPhase(Session session, Long phaseId, List teamLists) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Removes only the links between this phase and the listed teams; other teams stay linked,
		// and teamLists must be non-empty for the IN list.
		queryBuffer.append("delete from team2Release_Phase t2R where t2R.team_fk IN (:teamLists) AND t2R.phase_fk = (:phaseId)");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("phaseId", phaseId);
		query.setParameterList("teamLists", teamLists);
		query.executeUpdate();
	}

	public static Phase findPhaseByReleaseAndPhaseNameAndProject(
			Session session, String releaseName, String phaseName,
			String project) throws HibernateException{
		Query query = null;
		// Phase name matching ignores case, while release and project names must match exactly;
		// uniqueResult returns null when nothing matches and throws if several phases match.
		query = session.createQuery("from com.tcs.stest.alm.entity.rplan.Phase p where lower(p.name) = lower(:phaseName) and p.release.name = :releaseName and p.release.project.name=:projectName and  p.deleteFlag is not true ");
		query.setParameter("phaseName", phaseName);
		query.setParameter("releaseName", releaseName);
		query.setParameter("projectName",project);
		return (Phase)query.uniqueResult();
	}

	public static List getTeamsByPhaseId(Session session, Long phaseId, Long projectId) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		// Rows are Object[] {id, name, is_project_team}; the phase and project tests sit in the ON
		// clause of the inner join, and project teams are listed before the others.
		queryBuffer.append("select t.id,t.name, t.is_project_team from team t ");
		queryBuffer.append("join team2release_phase t2r on t.id = t2r.team_fk and t2r.phase_fk =:phaseId and t.project_fk=:projectId ");
		queryBuffer.append("ORDER BY t.is_project_team DESC, t.id ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("phaseId",phaseId);
		query.setParameter("projectId", projectId);
		return query.list();
	}


	/**
	 * Loads the ids and names of the non-baselined phases of a release
	 */
	public static Collection getNonBaselinePhaseByReleaseId(Session session,Long releaseId) throws HibernateException{
		// Ordered by sequence; a phase with a status state type of "B" is left out.
		Query query =  session.createQuery("select p.id,p.name from com.tcs.stest.alm.entity.rplan.Phase p where p.release.id=:releaseId and p.deleteFlag is not true and p.status.stateType != :baselineStateType order by p.sequence");
		query.setParameter("releaseId",releaseId);
		query.setParameter("baselineStateType","B");
		List list = query.list();
		return list;
	}

	public static List getAllProgramPhaseByEnterpriseSprint(Session session,Long enterprisePhaseId) throws HibernateException{
		// Same query as getAllProgramPhasesByEnterprisePhase: ids of phases pointing to the given
		// enterprise phase whose delete flag differs from Constants.BOOLEAN_TRUE.
		Query query = session.createQuery("select p.id from com.tcs.stest.alm.entity.rplan.Phase p where (p.enterprisePhase is not null AND p.enterprisePhase.id = :enterprisePhaseId) and p.deleteFlag <> :true");
		query.setParameter("enterprisePhaseId",enterprisePhaseId);
		query.setParameter("true",Constants.BOOLEAN_TRUE);
		return query.list();
	}

	public static List getAllProgramReleaseByEnterpriseSprint(Session session,Long phaseId) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select r.id AS releaseId, r.name AS releaseName, r.project_fk AS projectId ");
		queryBuffer.append("FROM Phase p ");
		// Finds releases whose enterprise_release_fk is the release of the given phase; the
		// r.delete_flag test in WHERE removes the null row an unmatched outer join would produce.
		// Rows are Object[] {releaseId, releaseName, projectId}.
		queryBuffer.append("LEFT OUTER JOIN Release r ON r.enterprise_release_fk = p.release_fk ");
		queryBuffer.append("where p.id = :phaseId  AND p.delete_flag <> :true AND r.delete_flag <> :true ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("phaseId",phaseId);
		query.setParameter("true",Constants.BOOLEAN_TRUE);
		return query.list();
	}

	public static List getNonBaseLinedPhasesForEnterprisePhase(Session session,Long  phaseId)throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		// Rows are Object[] {phaseId, projectId, phaseName, releaseName, projectName} for phases
		// pointing to the given enterprise phase.
		queryBuffer.append("SELECT p.id AS phaseId, r.project_fk AS projectId, p.name AS phaseName, r.name AS releaseName, project.name AS projectName ");
		queryBuffer.append("FROM Phase p ");
		queryBuffer.append("JOIN domain_values statusDv ON statusDV.id = p.status_fk ");
		queryBuffer.append("JOIN release r ON r.id = p.release_fk ");
		queryBuffer.append("JOIN Project project ON project.id = r.project_fk ");
		queryBuffer.append("where p.enterprise_phase_fk = :phaseId AND statusDV.state_type <> :baselineStateType ");
		// Excludes state type "B", deleted projects (flag 'Y') and deleted phases and releases;
		// the <> comparisons also drop rows whose flag is null.
		queryBuffer.append("AND project.delete_flag <> :yesFlag AND p.delete_flag <> :true AND r.delete_flag <> :true ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("phaseId",phaseId);
		query.setParameter("baselineStateType","B");
		query.setParameter("yesFlag","Y");
		query.setParameter("true",Constants.BOOLEAN_TRUE);
		return query.list();
	}

	public static List getAllProgramPhasesByEnterprisePhase(Session session, Long enterprisePhaseId)throws HibernateException{
		Query query = session.createQuery("select p.id from com.tcs.stest.alm.entity.rplan.Phase p where (p.enterprisePhase is not null AND p.enterprisePhase.id = :enterprisePhaseId) and p.deleteFlag <> :true");
		query.setParameter("enterprisePhaseId",enterprisePhaseId);
		query.setParameter("true",Constants.BOOLEAN_TRUE);
		return query.list();
	}

	public static List getAllActivePhasesByEnterprisePhase(Session session, Long enterprisePhaseId)throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		// Same filters as getNonBaseLinedPhasesForEnterprisePhase, but the columns are ordered
		// projectId, projectName, releaseId, releaseName, phaseId, phaseName.
		queryBuffer.append("project.id AS projectId, project.name AS projectName, ");
		queryBuffer.append("r.id AS releaseId, r.name AS releaseName, ");
		queryBuffer.append("p.id AS phaseId, p.name AS phaseName ");
		queryBuffer.append("FROM Phase p ");
		queryBuffer.append("JOIN Release r ON r.id= p.release_fk ");
		queryBuffer.append("JOIN domain_values statusDV ON  statusDV.id = p.status_fk  ");
		queryBuffer.append("JOIN Project project ON project.id = r.project_fk ");
		queryBuffer.append("WHERE p.enterprise_phase_fk = :enterprisePhaseId AND statusDV.state_type <> :baselineStateType ");
		queryBuffer.append("AND project.delete_flag <> :yesFlag AND p.delete_flag <> :true AND r.delete_flag <> :true ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("enterprisePhaseId", enterprisePhaseId);
		query.setParameter("baselineStateType","B");
		query.setParameter("yesFlag","Y");
		query.setParameter("true",Constants.BOOLEAN_TRUE);
		return query.list();
		
	}

	public static List getCurrentPhases(Session session, List currentReleaseIds, Long teamId) throws HibernateException,Exception{
		LOGGER.debug(":@currentReleaseIds : "+currentReleaseIds+"  :@teamId : "+teamId);

		StringBuffer queryBuffer = new StringBuffer();
		// Rows are Object[] {phasePk, phase, releasePk, sequence, isCurrentPhase, isBaselined};
		// isCurrentPhase is true when the current time lies inside the inclusive planned window,
		// for example planned from the 1st to the 14th with the current time on the 5th.
		queryBuffer.append("SELECT p.id AS phasePk, p.name AS phase, p.release_fk AS releasePk, p.sequence AS sequence ");		
		queryBuffer.append(", (p.planned_start_date <= current_timestamp AND current_timestamp <= p.planned_end_date) AS isCurrentPhase ");
		queryBuffer.append(", statusDV.state_type = :baselineStateType AS isBaselined ");					
		queryBuffer.append("FROM phase p ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = p.status_fk ");
		// With a team id, the extra join keeps only phases linked to that team; the matching
		// binding below uses the same null test.
		if(teamId != null){
			queryBuffer.append("JOIN team2release_phase t2p ON t2p.phase_fk = p.id AND t2p.team_fk = :teamId ");
		}
		queryBuffer.append("WHERE ");
		queryBuffer.append("p.release_fk IN (:currentReleaseIds) ");
		queryBuffer.append("AND p.delete_flag IS NOT TRUE ");

		// Phases whose planned window is current come first, then those not in state "B" before
		// those in state "B", then by sequence; callers can take the first row as the preferred
		// phase.
		queryBuffer.append("ORDER BY ");
		queryBuffer.append("isCurrentPhase DESC ");
		queryBuffer.append(", isBaselined ASC ");
		queryBuffer.append(", p.sequence ASC ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		if(teamId != null){
			query.setParameter("teamId", teamId);
		}
		// currentReleaseIds must hold at least one id for the IN list.
		query.setParameterList("currentReleaseIds", currentReleaseIds);
		query.setParameter("baselineStateType","B");
		return query.list();
	}
	
	public static List getPhasesByTeamId(Session session,Long teamId,Long projectId) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		// Rows are Object[] {id, name} of non-deleted phases linked to the team, in releases that
		// are not archived; the release test in WHERE drops phases without a release.
		queryBuffer.append("select p.id,p.name from phase p join domain_values statusDV on statusDV.id = p.status_fk  ");
		queryBuffer.append("left outer join release r on r.id = p.release_fk ");
		queryBuffer.append(" where p.id in (select t2r.phase_fk from team2release_phase t2r where team_fk = :teamId) and r.is_archive is false and p.delete_flag is false");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("teamId",teamId);
		return query.list();
	}
}
