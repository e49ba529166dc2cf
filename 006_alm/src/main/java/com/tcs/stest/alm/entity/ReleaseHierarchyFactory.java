/*
 * Static helpers build, load and query release hierarchy levels of a project through a Hibernate
 * Session supplied by the caller, which also owns the transaction. Levels are ordered by an
 * integer sequence, and at most one level per project is expected to carry hasBuilds = "Y".
 * Several queries rely on that single level: the lookup of the build level, the list of levels up
 * to it, and the search for the ancestor release at that level. HQL queries go through the mapped
 * entities, and the ancestor search uses native SQL over path prefixes.
 */
package com.tcs.stest.alm.entity;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class ReleaseHierarchyFactory {

	public static ReleaseHierarchy create( String name, int sequence, String hasBuilds, String iconCls) {
		// Only a new unsaved instance is built here; the caller must attach a project and save it.
		ReleaseHierarchy object = new ReleaseHierarchyImpl();
		object.setName(name);
		object.setSequence(sequence);
		object.setHasBuilds(hasBuilds);
		object.setIconCls(iconCls);
		return object;
	}

	public static ReleaseHierarchy findByPrimaryKey(Session session,
			Long id) throws HibernateException {
		// load returns a proxy without querying, so an id with no row fails only when the proxy is
		// first used.
		ReleaseHierarchy object = (ReleaseHierarchy) session.load(ReleaseHierarchyImpl.class,
				id);
		return object;
	}
	
	/**
	 * @param session
	 * @return List
	 */
	public static List getReleaseHierarchyForProject(Session session, Long projectId) {
		
		// Caching the query lets repeated reads for the same project be served from the query
		// cache, in ascending sequence order.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.ReleaseHierarchy rh where rh.project.id = :projectId order by rh.sequence asc");
		query.setCacheable(true);
		query.setParameter("projectId",projectId);
		return query.list();
	}
	
	/**
	 * @param session
	 * @return ReleaseHierarchy
	 */
	public static ReleaseHierarchy getSequenceReleaseHierarchyHavingBuild(Session session, Long projectId) {
		
		Query query = session.createQuery("from com.tcs.stest.alm.entity.ReleaseHierarchy rh where rh.project.id = :projectId and rh.hasBuilds = :hasBuild ");
		query.setParameter("projectId",projectId);
		query.setParameter("hasBuild","Y");
		// uniqueResult gives null when no level is flagged and throws if two levels of the project
		// are flagged.
		Object obj = query.uniqueResult();
		if(obj != null){
			return (ReleaseHierarchy)obj;
		}
		return null;
	}
	/**
	 * @param session
	 * @return Integer
	 */
	public static Integer getLastLevelSequenceInReleaseHierarchy(Session session, Long projectId) {
		// max over no rows gives one null result, so a project with no levels yields null rather
		// than an exception.
		Query query = session.createQuery(" select max(rh.sequence) from com.tcs.stest.alm.entity.ReleaseHierarchy rh where rh.project.id = :projectId ");
		query.setParameter("projectId",projectId);
		Object obj = query.uniqueResult();
		if(obj != null){
			return (Integer)obj;
		}
		return null;
	}
	
	/**
	 * Returns name of the Release Hierarchy of the given release
	 * @param session
	 * @param releaseId
	 * @return String
	 */
	public static String getReleaseHierarchyNameByReleaseId(Session session, Long releaseId){
		
		Query query = session.createQuery(" select rh.name from com.tcs.stest.alm.entity.rplan.Release r join r.releaseHierarchy rh where r.id = :releaseId ");
		query.setParameter("releaseId",releaseId);
		query.setCacheable(true);
		Object obj = query.uniqueResult();
		if(obj != null){
			return obj.toString();
		}
		return null;
	}
	
	/**
	 * Returns name of the Release Hierarchy at the given sequence of the project
	 * @param session
	 * @param sequenceL
	 * @param projectId
	 * @return String
	 */
	public static String getReleaseHierarchyNameBySequence(Session session, Long sequenceL, Long projectId){
		
		// The Long is narrowed through its string form so the bound value is an Integer like the
		// sequence property; a value above Integer.MAX_VALUE throws NumberFormatException here.
		Integer sequence = new Integer(sequenceL.toString());
		
		Query query = session.createQuery(" select rh.name from com.tcs.stest.alm.entity.ReleaseHierarchy rh where rh.sequence = :sequence and rh.project.id = :projectId");
		query.setParameter("sequence", sequence);
		query.setParameter("projectId", projectId);
		Object obj = query.uniqueResult();
		if(obj != null){
			return obj.toString();
		}
		return null;
	}
	
	public static List getReleaseHierarchyUptoHasBuild(Session session, Long projectId) {
		
		// The subquery picks the sequence of the build level, so if it is 3 this returns the name
		// and sequence of levels 1, 2 and 3; with no build level the comparison is null and the
		// list is empty.
		Query query = session.createQuery("select rh.name,rh.sequence from com.tcs.stest.alm.entity.ReleaseHierarchy rh " +
				"where rh.project.id =:projectId " +
				" and rh.sequence <= (select r.sequence from com.tcs.stest.alm.entity.ReleaseHierarchy r " +
				" where  r.project.id =:projectId and r.hasBuilds ='Y') order by rh.sequence");
		query.setParameter("projectId", projectId);
		
		return query.list();
	}
	
		public static Long getReleaseHierarchyIdBySequence(Session session, Long sequence, Long projectId){
		// The sequence is bound as an int to match the property type.
		int sequenceId = sequence.intValue();	
		Query query = session.createQuery(" select rh.id from com.tcs.stest.alm.entity.ReleaseHierarchy rh where rh.sequence = :sequenceId and rh.project.id = :projectId");
		query.setParameter("sequenceId", sequenceId);
		query.setParameter("projectId", projectId);
			
		// With no matching level uniqueResult is null and toString throws NullPointerException.
		return new Long(query.uniqueResult().toString());
		}
		public static Long getHasBuildRelByChildRel(Session session, Long id) throws HibernateException {

			// A release qualifies when the child's path starts with its path: a child with path
			// "A/B/C" matches a release with path "A/B" because "A/B/C" like "A/B%". The child
			// matches itself too, so a child already at the build level returns its own id.
			StringBuffer queryBuffer = new StringBuffer("select r.id from release r join release_hierarchy rh on r.release_hierarchy_fk = rh.id ");

			queryBuffer.append("join path_map pm on pm.id = r.path_map_fk where(select rpm.path from release chr join path_map rpm on ");
			queryBuffer.append("rpm.id = chr.path_map_fk where chr.id = :relId)  like pm.path||'%' and rh.has_builds = 'Y'");

			Query query = session.createSQLQuery(queryBuffer.toString());
			query.setParameter("relId",id);

			// Exactly one ancestor at the build level must exist: none throws
			// NullPointerException, several throw from uniqueResult.
			return new Long(query.uniqueResult().toString());
		}
	
}
