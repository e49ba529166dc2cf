/*
 * Reads and writes build_to_req_map rows, which link requirement versions to builds or releases,
 * along with the tasks hanging off them and a defect's target release. Lookups run as HQL or
 * native SQL through the Hibernate Session. Writes and bulk changes run inside doWork or
 * doReturningWork: the arguments are packed into a GenericVO and read back by an anonymous work
 * class on the session's JDBC connection, and several of these call database functions. A row
 * counts as deleted when delete_flag is 'Y', so queries that want live rows test for a flag that
 * is not 'Y' or is null. Several writers take both a build and a release id and scope their
 * statement by one of them.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory class for :
 *   Entity : com.tcs.stest.alm.entity.rplan.BuildToReqMap
 */
public abstract class BuildToReqMapFactory
{
	/**
	 * Creates a BuildToReqMapImpl 
	 */
	public static BuildToReqMap create(Timestamp publishedTime,Integer totalActiveTasks)
	{		
		// The new object is not attached to any session, so the caller must save it before it is
		// stored. Only the task total and the published time are set; the requirement version,
		// build and release links stay unset.
		BuildToReqMap object = (BuildToReqMap)new BuildToReqMapImpl();
		object.setTotalActiveTasks(totalActiveTasks);
		object.setPublishedTime(publishedTime);
		return object;
	}
	
	/** stest static logger */
	private static final StestLogger		LOGGER	= StestLogger.getLogger(BuildToReqMapFactory.class.getName());
	
	/** Splits a CSV of numeric ids into a list of longs, skipping blank entries. */
	private static List<Long> toLongList(String csv)
	{
		// Tokens are trimmed before parsing, so "3, ,4" yields [3, 4]. A non-numeric token such as
		// "a" makes Long.valueOf throw NumberFormatException, and a null csv fails on split, so
		// callers check for null first.
		List<Long> ids = new ArrayList<Long>();
		for (String token : csv.split(",")) {
			if (!"".equals(token.trim())) {
				ids.add(Long.valueOf(token.trim()));
			}
		}
		return ids;
	}
	
	/** Find the object with the given primary key. If not found, it will throw an exception. */
	public static BuildToReqMap findByPrimaryKey(Session session, Long id) throws HibernateException
	{
		// session.load may return an uninitialized proxy without querying, so a missing row
		// surfaces only when a property of the proxy is first read, not on this line.
		BuildToReqMap object = (BuildToReqMap)session.load(com.tcs.stest.alm.entity.rplan.BuildToReqMapImpl.class, id);
		return object;
	}
	
	public static BuildToReqMap findBuildToReqMap(Session session, Long reqPK, Long buildId) throws HibernateException
	{ 			
		// Matches on the requirement's primary key rather than a version id, so whichever version
		// of the requirement is linked to the build is found.
		Query query = session.createQuery("select map from com.tcs.stest.alm.entity.rplan.BuildToReqMap map join map.requirementversion rver join rver.requirement req where req.id = :reqPK and map.build.id = :buildId ");
		query.setParameter("reqPK", reqPK);
		query.setParameter("buildId", buildId);
		
		// uniqueResult returns null when no row matches and throws when the requirement has more
		// than one mapping row in the build.
		return (BuildToReqMap)query.uniqueResult();
	}

	public static Long findBuildToReqMapByReqId(Session session, String reqId, Long releaseId, Long projectId) throws HibernateException
	{
		// reqId here is the requirement's string business key, which is matched within a project,
		// so the project filter is applied. Only the mapping id is selected, so no entity is
		// loaded.
		Query query = session.createQuery("select map.id from com.tcs.stest.alm.entity.rplan.BuildToReqMap map join map.requirementversion rver join rver.requirement req where req.reqId = :reqId and req.project.id = :projectId and map.release.id = :releaseId ");
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		query.setParameter("releaseId", releaseId);
		// Returns null when the requirement is not mapped to the release; more than one matching
		// row makes uniqueResult throw.
		return (Long)query.uniqueResult();
		
	}

	/** Load the object related to a certain unique constraint from the database. If not found, it will return null. */
	public static BuildToReqMap loadEntityByDetails(Session session, String reqId, String buildId, Timestamp publishedTime) throws HibernateException
	{
		// Despite its type, reqId is compared with the requirement version id; both reqId and
		// buildId are converted to long before binding.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.BuildToReqMap b where b.requirementversion.id = :reqId and b.build.id = :buildId and b.publishedTime= :publishedTime ");
		// A null or non-numeric reqId or buildId makes Long.valueOf throw NumberFormatException
		// before the query runs.
		query.setParameter("reqId", Long.valueOf(reqId));
		query.setParameter("buildId", Long.valueOf(buildId));
		// publishedTime is compared for equality, so it must match the stored timestamp exactly,
		// fractional seconds included.
		query.setParameter("publishedTime", publishedTime);
		
		return (BuildToReqMap)query.uniqueResult();
	}

	public static Collection getMappingDetailsForBuild(Session session, Long buildId, String mapIdCSVToRemove) throws HibernateException
	{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.rplan.BuildToReqMap b where b.build.id = :buildId ");
		// The exclusion clause is appended, and its parameter bound, under the same condition.
		// Binding a parameter the query text lacks, or leaving one unbound, makes Hibernate fail.
		// A null or blank CSV returns every mapping of the build.
		if(mapIdCSVToRemove!=null && !"".equals(mapIdCSVToRemove.trim())){
			queryBuffer.append("and b.id not in (:mapIdCSVToRemove)");
		}
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("buildId", buildId);
		if(mapIdCSVToRemove!=null && !"".equals(mapIdCSVToRemove.trim())){
			// The CSV is split into ids, so "1,2" is bound as a list of two ids.
			query.setParameterList("mapIdCSVToRemove", toLongList(mapIdCSVToRemove));
		}
		
		LOGGER.debug(query.getQueryString());
		// Rows flagged with delete_flag 'Y' are included, because no flag filter is applied.
		return query.list();
	}
	
	public static Boolean removeMappingDetails(Session session, String mapIdCSV) throws SQLException 
	{
		if(mapIdCSV != null){
			StestUtilities.convertToLong(mapIdCSV);
		}
		
		// A bulk HQL delete goes straight to the database and bypasses the session cache, so
		// mapping entities already loaded in this session stay in memory after their rows are
		// gone.
		Query query = session.createQuery("delete from com.tcs.stest.alm.entity.rplan.BuildToReqMap m where m.id in (" + mapIdCSV + ")");
		int rows = query.executeUpdate();
		LOGGER.debug("deleted rows: " + rows);
		
		// Returns true whenever the delete does not throw, even when zero rows matched; the row
		// count is only logged.
		return new Boolean(true);
	}
	
	public static List findByReleaseIdAndReqVerId(Session session, Long releaseId, Long reqVersionId, boolean fetchDeleteFlag) throws HibernateException {
		LOGGER.debug("@findByBuildIdAndReqVerId");
		LOGGER.debug("@fetchDeleteFlag" + fetchDeleteFlag);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.rplan.BuildToReqMap b where b.release.id = :releaseId and b.requirementversion.id = :reqVersionId ");
		// When fetchDeleteFlag is true, rows flagged 'Y' are left out. The is-null branch is
		// needed because an SQL comparison with null is never true, so rows with a null flag would
		// otherwise be dropped too.
		if(fetchDeleteFlag)
		{
			queryBuffer.append(" and (b.deleteFlag <> :deleteFlag or b.deleteFlag is null) ");
		}
		Query query = session.createQuery(queryBuffer.toString());
		
		query.setParameter("releaseId", releaseId);
		query.setParameter("reqVersionId", reqVersionId);
		
		// Bound under the same condition as the clause above, so the named parameter exists
		// exactly when the query text uses it.
		if(fetchDeleteFlag)
		{
			query.setParameter("deleteFlag", "Y");
		}

		LOGGER.debug(query.getQueryString());
		
		return query.list();
	}
	
	/**
	 * This method is to retrieve mapping details of the given Req in the given build.  
	 * @param session
	 * @param buildId
	 * @param reqId
	 * @return
	 * @throws HibernateException
	 */
	public static List findByBuildIdAndReqId(Session session, Long buildId, Long reqId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Navigates from the mapping through its version to the requirement, so rows for any
		// version of the requirement in the build are returned, flagged rows included.
		queryBuffer.append("from com.tcs.stest.alm.entity.rplan.BuildToReqMap b where b.build.id = :buildId and b.requirementversion.requirement.id = :reqId");
		Query query = session.createQuery(queryBuffer.toString());
		
		query.setParameter("buildId", buildId);
		query.setParameter("reqId", reqId);
		
		LOGGER.debug(query.getQueryString());
		
		return query.list();
	}

	/**
	 * Batch-inserts one mapping row for each entry in newRequirementsVersionIds, all tied to the
	 * same build and release. versionBaseLineMap maps a version id string to its baseline id
	 * string and may be null or empty.
	 */
	public static Boolean insertReqIds(Session session, final Long buildId, final Long releaseId, final String[] newRequirementsVersionIds, final Map<String,String>  versionBaseLineMap, final Long userPk) throws SQLException	{
		LOGGER.debug("insertReqIds");
		
		// The arguments reach the anonymous work class through the GenericVO given to its
		// constructor and are read back with getGenericVO(). Long1 is the build, Long2 the
		// release, Str1 the version ids, Map1 the baselines and Long3 the user.
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(buildId);
		commonVO.setLong2(releaseId);
		commonVO.setStr1(newRequirementsVersionIds);
		commonVO.setMap1(versionBaseLineMap);
		commonVO.setLong3(userPk);
	
		// doReturningWork runs execute on the session's own JDBC connection and returns its value,
		// so the inserts take part in the session's transaction.
		Boolean insertReq = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {

			public java.lang.Boolean execute(Connection conn) throws SQLException {
				
				String reqVersionId = null;
				Long reqversionIdLong = null;
				String requirementBaseLineId = null;
				PreparedStatement ps = null;
				try 
				{
					// Computed once, outside the loop. When the map is null or empty,
					// requirementBaseLineId keeps its initial null and every row gets a null
					// baseline.
					Boolean isEmptyMap = (getGenericVO().getMap1() == null || getGenericVO().getMap1().size() == 0);
					String batchStr = null;
					StringBuffer values = new StringBuffer();
					
					// The id comes from the database sequence hibernate_sequence, and
					// published_time and linked_on both take the database clock through now().
					// Each row binds five placeholders.
					ps = conn.prepareStatement("INSERT INTO build_to_req_map(id, requirementversion_fk, build_fk,  published_time,requirementbaseline_fk, release_fk,linked_on,linked_by_fk) VALUES (nextval('hibernate_sequence'),?,?,now(),?,?,now(),?);");
					
					for(int i=0;i<getGenericVO().getStr1().length;i++)
					{
						
					    reqVersionId =getGenericVO().getStr1()[i];
						// Each entry must be numeric: "12" becomes 12. A non-numeric entry throws
						// NumberFormatException before executeBatch is reached, so none of the
						// batched rows are sent.
						reqversionIdLong = Long.valueOf(reqVersionId);
					    
					    if(!isEmptyMap) 
					    {
						    // Looked up by the exact version id string, so "12" finds a baseline
						    // only if the map key is also "12". A missing key yields null, and the
						    // value is reassigned on every iteration.
						    requirementBaseLineId = (String)(getGenericVO().getMap1().containsKey(reqVersionId) ? getGenericVO().getMap1().get(reqVersionId):null);
						    LOGGER.debug(requirementBaseLineId);	
					    }											
					    
					    ps.setLong(1, reqversionIdLong);
					    
						// A null build id or release id is written as SQL NULL of type BIGINT
						// instead of failing on unboxing.
						if(getGenericVO().getLong1()!=null){
							ps.setLong(2, getGenericVO().getLong1());
						}else{
							ps.setNull(2,java.sql.Types.BIGINT);
						}
						
						if(requirementBaseLineId != null)
							ps.setLong(3, Long.valueOf(requirementBaseLineId));
						else
							ps.setNull(3,java.sql.Types.BIGINT);
						
						if(getGenericVO().getLong2()!=null){
							ps.setLong(4, getGenericVO().getLong2());
						}else{
							ps.setNull(4,java.sql.Types.BIGINT);
						}
						
						// Unlike the build and release ids, the user id is unboxed directly, so
						// userPk must not be null or a NullPointerException is thrown.
						ps.setLong(5, getGenericVO().getLong3());
						ps.addBatch();
					}										
					
					// The returned array has one entry per batched statement, one per version id,
					// so its length is the number of statements rather than a sum of inserted
					// rows.
					int rowCount[] = ps.executeBatch(); 		
					LOGGER.debug("Rows Updated while insertion: " + rowCount.length);
				}
				 finally
					{
					// The statement is closed even when parsing or the batch fails; the exception
					// then propagates out of doReturningWork.
					if(ps!=null){
						ps.close();
					}
				}
				
				return new java.lang.Boolean(true);
			}
		});
		
		return insertReq;
	}
	
	/**
	 * For each version id in modReqIdArr, points the existing mapping row of that version's
	 * requirement at the new version and refreshes published_time. The row is looked up in the
	 * build when buildId is given and otherwise in the release.
	 */
	public static Boolean updateReqIds(Session session, Long buildId, Long releaseId, String[] modReqIdArr) throws SQLException {
		LOGGER.debug("updateReqIds");
		
		GenericVO commonVO = new GenericVO();
		commonVO.setStr1(modReqIdArr);
		commonVO.setLong1(buildId);
		commonVO.setLong2(releaseId);
		
		Boolean updateReq = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO){	
			
			public java.lang.Boolean execute(Connection conn) throws SQLException {
				
				String batchStr = null;
				String modId = null;
				PreparedStatement ps = null;
				
				// The scope is chosen once for the whole batch: a non-null build id wins even when
				// a release id is also given.
				if(getGenericVO().getLong1()!=null)
				{	
					// The form where id = (subquery) needs the subquery to return at most one row,
					// so the requirement may have only one mapping row in the build. If it has
					// none, the update changes nothing.
					ps = conn.prepareStatement("update build_to_req_map set (requirementversion_fk,published_time) = (?,now() ) where id = (select br.id from build_to_req_map br join requirement_version rv on br.requirementversion_fk = rv.id  where rv.requirement_fk = (select requirement_fk from requirement_version where id = ?) and br.build_fk = ?);" );	
				} 
				else
				{
					ps = conn.prepareStatement("update build_to_req_map set (requirementversion_fk,published_time) = (?,now() ) where id = (select br.id from build_to_req_map br join requirement_version rv on br.requirementversion_fk = rv.id  where rv.requirement_fk = (select requirement_fk from requirement_version where id = ?) and br.release_fk = ?);" );
				}
				
				for(int i=0;i<getGenericVO().getStr1().length;i++)
				{	
					modId = getGenericVO().getStr1()[i];
			
					// The same id fills both placeholders: the first sets the new version and the
					// second finds the requirement it belongs to. For modId "57", whose
					// requirement has old version 50 mapped, the row pointing at 50 is changed to
					// point at 57.
					ps.setLong(1, Long.valueOf(modId));
					ps.setLong(2, Long.valueOf(modId));
					
					if(getGenericVO().getLong1()!=null) {			
						ps.setLong(3, getGenericVO().getLong1());
					} else {
						// If both the build id and the release id are null, unboxing here throws
						// NullPointerException.
						ps.setLong(3, getGenericVO().getLong2());
					}													
					
					ps.addBatch();
				}
				
				// The logged value is the number of batched statements, not the number of updated
				// rows.
				int row[] = ps.executeBatch(); 
				
				LOGGER.debug("Rows Updated: " + row.length);
				
				ps.close();

				return new java.lang.Boolean(true);
			}
		});
		
		return updateReq;
	}
	
	/*
	 * Update modification in releaseAndBuild
	 * */
	public static Boolean updateModificationInReleaseAndBuild(Session session, String removeRequirementCSV, final String path,final Long userPk) throws SQLException {
		LOGGER.debug("updateModificationInReleaseAndBuild");
		
		// Stamps last_modified_by_fk with the given user and last_modified_on with the database
		// time on every release and build that maps one of the listed requirement versions and
		// lies under a path that matches the given pattern.
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(removeRequirementCSV);
		commonVO.setString2(path);
		commonVO.setLong2(userPk);

		Boolean updateModification = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO){	
			
			public java.lang.Boolean execute(Connection conn) throws SQLException {
				
				String batchStr = null;
				PreparedStatement psr=null;
				PreparedStatement psb = null;
				
				if(getGenericVO().getString1() != null){
					StestUtilities.convertToLong(getGenericVO().getString1());
				}
				
				// path is bound to a LIKE, so % and _ inside it act as wildcards; for example,
				// "/A%" matches both "/A" and "/A/B".
				psr = conn.prepareStatement("update release set (last_modified_by_fk ,last_modified_on ) = (?,now() ) where id in (select release_fk  from build_to_req_map where requirementversion_fk in ("+ getGenericVO().getString1() +") and (release_fk in (select distinct r.id from release r join path_map pm on pm.id = r.path_map_fk join build_to_req_map brm on brm.release_fk = r.id where pm.path like ?)))");				
				psr.setLong(1,getGenericVO().getLong2());
				psr.setString(2, getGenericVO().getString2());
				
				// Builds qualify through their release: a build is updated when it maps one of the
				// versions and its release lies under the matching path, whatever the build's own
				// path is.
				psb = conn.prepareStatement("update build set (last_modified_by_fk ,last_modified_on ) = (?,now() ) where id in (select build_fk  from build_to_req_map where requirementversion_fk in ("+ getGenericVO().getString1() +") and build_fk in (select b.id from build b where b.release_fk in (select distinct r.id from release r join path_map pm on pm.id = r.path_map_fk join build_to_req_map brm on brm.release_fk = r.id where pm.path like ?))) ");
				psb.setLong(1,getGenericVO().getLong2());
				psb.setString(2, getGenericVO().getString2());
				
				// Releases are updated before builds. The two statements run independently, and
				// each count is only logged.
				int psrCount = psr.executeUpdate(); 
				int psbCount = psb.executeUpdate(); 
					
				LOGGER.debug("Rows Updated psrCount: " + psrCount +"psbCount:" + psbCount);
				
				psr.close();
				psb.close();

				return new java.lang.Boolean(true);
			}
		});
		
		return updateModification;
	}
	
	/**
	 * Deletes the mapping rows of every version of the requirements behind the given version ids.
	 * The delete is scoped to the build when buildId is set and otherwise to the release. Returns
	 * true only when the number of deleted rows equals the number of ids in the CSV.
	 */
	public static Boolean removeReqs(Session session, Long buildId, Long releaseId, String mapRemoveReqIdsCSV, final boolean fromBacklogModule) throws SQLException {
		LOGGER.debug("removeReqs");
		
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(buildId);
		commonVO.setLong2(releaseId);
		commonVO.setString1(mapRemoveReqIdsCSV);
		commonVO.setBoolean1(fromBacklogModule);

		Boolean removeReq = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO){	
			
			public java.lang.Boolean execute(Connection conn) throws SQLException {
				
				PreparedStatement ps = null;
				
				try {
					String query = null;	
										
					if(getGenericVO().getString1() != null){
						StestUtilities.convertToLong(getGenericVO().getString1());
					}
					
					if(getGenericVO().getLong1()!=null)
					{				    
						if(getGenericVO().getBoolean1()){
							// The nested subqueries widen the match: the listed version ids lead
							// to their requirements, and rows for every version of those
							// requirements are deleted. Passing an old version id therefore still
							// removes a row that now links a newer version.
							query = " delete from build_to_req_map where requirementversion_fk in (select newVers.id from requirement_version newVers where newVers.requirement_fk in (select oldVers.requirement_fk  from requirement_version oldVers  where oldVers.id in ("+getGenericVO().getString1()+")))and build_fk = ?";							
						}
						else{
							query = " delete from build_to_req_map where requirementversion_fk in (select newVers.id from requirement_version newVers where newVers.requirement_fk in (select oldVers.requirement_fk  from requirement_version oldVers  where oldVers.id in ("+getGenericVO().getString1()+")))and build_fk = ?";							
						}
					} 
					else
					{
						query = " delete from build_to_req_map where requirementversion_fk in (select newVers.id from requirement_version newVers where newVers.requirement_fk in (select oldVers.requirement_fk  from requirement_version oldVers  where oldVers.id in ("+getGenericVO().getString1()+")))and release_fk = ?";
					}
					
					LOGGER.debug("query: " + query);
					
					ps = conn.prepareStatement(query);
					
					if(getGenericVO().getLong1()!=null){				
						// The single placeholder is the scope id, with the build taking precedence
						// over the release. A null build id together with a null release id throws
						// NullPointerException on unboxing.
						ps.setLong(1, getGenericVO().getLong1());
					} else {
						ps.setLong(1, getGenericVO().getLong2());
					}
											
					int rows = ps.executeUpdate();
					
					LOGGER.debug("Number Of Rows Inserted: " + rows);
					
					String mapRemoveReqIds[] = getGenericVO().getString1().split(",");
					
					// Worked case: the CSV "5,7" splits into two ids. If 2 rows were deleted the
					// result is true; 1 or 3 rows give false, even though the deletions have
					// already happened.
					if(rows == mapRemoveReqIds.length)
					{
						return new java.lang.Boolean(true);
					}
					else
					{
						return new java.lang.Boolean(false);
					}
										
				} finally		{
					if(ps!=null)
					{
						ps.close();
					}
				}
			}
		});
		
		return removeReq;
	}
	
	
	
	/**
	 * Deletes the mapping rows of exactly the listed version ids, not other versions of their
	 * requirements, from every build of the release. Rows with no build are not matched, because
	 * build_fk must belong to a build of that release.
	 */
	public static Boolean removeReqsFromBuildByReleaseId(Session session, Long releaseId, String mapRemoveReqIdsCSV) throws SQLException {
		LOGGER.debug("@removeReqsFromBuildByReleaseId");
		
		GenericVO commonVO = new GenericVO();
		commonVO.setLong2(releaseId);
		commonVO.setString1(mapRemoveReqIdsCSV);
		
		Boolean removeReqsFromBuild = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO){	
			
			public java.lang.Boolean execute(Connection conn) throws SQLException {
				
				PreparedStatement ps = null;
				
				try {
										
					if(getGenericVO().getString1() != null){
						StestUtilities.convertToLong(getGenericVO().getString1());
					}
					
					String query = null;
					
					query = " delete from build_to_req_map where requirementversion_fk in ("+getGenericVO().getString1()+") and build_fk in (select b.id from build b where b.release_fk = ?)";
					
					LOGGER.debug("query: " + query);
					
					ps = conn.prepareStatement(query);	
					ps.setLong(1, getGenericVO().getLong2());
											
					int rows = ps.executeUpdate();
					
					LOGGER.debug("Number Of Rows Deleted: " + rows);					
					// Returns true whenever the statement runs, whatever the count.
					return new java.lang.Boolean(true);										
					
				} finally		{
					if(ps!=null)
					{
						ps.close();
					}
				}

			}
		});
		
		return removeReqsFromBuild;
	}
	
	/**
	 * Soft-deletes by setting delete_flag to 'Y' instead of removing rows. It covers every version
	 * of the listed requirements, in releases whose path matches the pattern or in builds whose
	 * own path matches it.
	 */
	public static Boolean removeReqsFromBuildAndChildReleaseByReleaseId(Session session, Long releaseId,
			String mapRemoveReqIdsCSV, final String path) throws SQLException {
		LOGGER.debug("@removeReqsFromBuildAndChildReleaseByReleaseId and path ===>"+path);
		
		LOGGER.debug("deleteMETCTestSteps");
		
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(releaseId);
		commonVO.setString1(mapRemoveReqIdsCSV);
		commonVO.setString2(path);
		
		
		Boolean removeReqs = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO){	
			
			public java.lang.Boolean execute(Connection conn) throws SQLException {
				
				PreparedStatement ps = null;
				
				try {
										
					if(getGenericVO().getString1() != null){
						StestUtilities.convertToLong(getGenericVO().getString1());
					}
					
					
					String query = null;
					
					// The placeholders, in order, are the flag value, the release path pattern and
					// the build path pattern; the same path string fills both patterns.
					query = new StringBuilder()					
							.append(" update  build_to_req_map set delete_flag = ?  where requirementversion_fk in (select newVers.id from requirement_version newVers where newVers.requirement_fk in (select oldVers.requirement_fk  from requirement_version oldVers  where oldVers.id in (")
							.append(getGenericVO().getString1()).append("))) and (release_fk in (")
							.append("select distinct r.id ")
							.append("from release r ")
							.append("join path_map pm on pm.id = r.path_map_fk ")							
							.append("join build_to_req_map brm on brm.release_fk = r.id ")
							.append("where pm.path like ?)")
									.append("or build_fk in (select b.id from build b where b.path_map_fk in (select distinct pm.id from path_map pm where pm.path like ?)))").toString();
					
					LOGGER.debug("query: " + query);
					
					ps = conn.prepareStatement(query);
					
					ps.setString(1, "Y");
					ps.setString(2, getGenericVO().getString2());
					ps.setString(3, getGenericVO().getString2());											
					
					int rows = ps.executeUpdate();
					
					LOGGER.debug("Number Of Rows Deleted: " + rows);					
					return new java.lang.Boolean(true);										
					
				} finally		{
					if(ps!=null)
					{
						ps.close();
					}
				}

			}
		});
		
		return removeReqs;
	}
	
	public static List getRequirementVersionIdBaselineIdForTestSet(Session session, Long testSetId, String reqId, Long projectId){
		StringBuffer queryBuffer = new StringBuffer();
		
		// Native SQL walks from the test set to its activity, then to that activity's build and
		// the build's mapping rows. It keeps the rows whose requirement has the given business id
		// in the project. Each result row is an Object array holding the version id and the
		// baseline id, which is null when unset.
		queryBuffer.append("select brm.requirementversion_fk as requirementVersion,brm.requirementbaseline_fk as requirementBaseline from test_set ts ");
		queryBuffer.append("join activity tc on tc.id = ts.activity_fk ");
		queryBuffer.append("join build_to_req_map brm on brm.build_fk = tc.build_fk ");
		queryBuffer.append("join requirement_version reqv on reqv.id = brm.requirementversion_fk "); 
		queryBuffer.append("join requirement req on req.id = reqv.requirement_fk ");
		queryBuffer.append("where req.req_id = :reqId and req.project_fk = :projectId and ts.id = :testSetId ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("reqId", reqId);
		query.setParameter("testSetId", testSetId);
		query.setParameter("projectId", projectId);
		LOGGER.debug("query: " + query);
		return query.list();
	}
	
	public static List findDefectsByDefectId(Session session, Long[] defectIdsAsLong, Long projectId) throws HibernateException {
		// Only defects of the given project are returned, so ids from other projects are dropped
		// without error. setParameterList accepts the array directly.
		Query query = session.createQuery("select d from com.tcs.stest.alm.entity.defect.Defect d where d.id in (:defectIdsAsLong) and d.project.id = :projectId");
		query.setParameterList("defectIdsAsLong", defectIdsAsLong);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	public static BuildToReqMap findByReleaseAndDefect(Session session, Long releaseId, Long defectId) throws HibernateException {
		// Mappings can also link a defect to a release. uniqueResult gives null when nothing
		// matches and throws when more than one row matches.
		Query query = session.createQuery("select b from com.tcs.stest.alm.entity.rplan.BuildToReqMap b where b.release.id = :releaseId and b.defect.id = :defectId");
		query.setParameter("releaseId", releaseId);
		query.setParameter("defectId", defectId);
		return (BuildToReqMap)query.uniqueResult();
	}
	
	/**
	 * Clears the defect's target release with direct SQL and leaves build_to_req_map untouched. A
	 * Defect entity already loaded in the session still holds its old value.
	 */
	public static Boolean removeTargetReleaseForDefects(Session session, Long defectIdToRemove) throws SQLException {
		LOGGER.debug("removeTargetReleaseForDefects");
		
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(defectIdToRemove);
		
		Boolean removeTargetRelease = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO){	
			
			public java.lang.Boolean execute(Connection conn) throws SQLException {
				
				PreparedStatement ps = null;
				
				try {
					
					String query = "update  defect set target_release_fk = null where id = ?";
					
					ps = conn.prepareStatement(query);
					
					// A null defect id throws NullPointerException on unboxing.
					ps.setLong(1, getGenericVO().getLong1());
					
					ps.executeUpdate();
										
				} finally		{
					if(ps!=null)
					{
						ps.close();
					}
				}

				return new java.lang.Boolean(true);
			}
		});
		
		return removeTargetRelease;
	}
	
	/**
	 * This method is to retrieve mapping details of the given release.  
	 * @param session
	 * @param releaseId
	 * @return
	 * @throws HibernateException
	 */
	public static Collection getMappingDetailsForRelease(Session session, Long releaseId) throws HibernateException
	{
		StringBuffer queryBuffer = new StringBuffer();
		// Returns every mapping of the release, rows flagged 'Y' included.
		queryBuffer.append("from com.tcs.stest.alm.entity.rplan.BuildToReqMap b where b.release.id = :releaseId ");
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("releaseId", releaseId);
		
		LOGGER.debug(query.getQueryString());
		return query.list();
	}
	
	
	
	/**
	 * This method is to retrieve the not deleted mapping details of the given Req 
	 * at the given release hierarchy level.  
	 * @param session
	 * @param reqPk
	 * @param releaseHierarchy
	 * @return
	 * @throws HibernateException
	 */
	public static List findSameLevelLinksToUpdateForReq(Session session, Long reqPk, Integer releaseHierarchy) throws HibernateException {
		LOGGER.debug("@findSameLevelLinksToUpdateForReq");
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.rplan.BuildToReqMap b ");
		// releaseHierarchy is matched against the sequence of the release's hierarchy level, and
		// rows for any version of the requirement are returned.
		queryBuffer.append("where b.requirementversion.requirement.id = :reqPk and b.release.releaseHierarchy.sequence = :releaseHierarchy ");
		queryBuffer.append("and (b.deleteFlag <> :deleteFlag or b.deleteFlag is null) ");
		Query query = session.createQuery(queryBuffer.toString());
		
		query.setParameter("releaseHierarchy", releaseHierarchy);
		query.setParameter("reqPk", reqPk);
		query.setParameter("deleteFlag", "Y");

		LOGGER.debug(query.getQueryString());
		return query.list();
	}
	
	/**
	 * This  method is to update requirements in backlog
	 * @param session
	 * @param releaseId
	 * @param modReqIdArr
	 * @param releaseHierarchy
	 * @throws SQLException
	 */
	
	public static Boolean updateBacklogIds(Session session, Long releaseId, String[] modReqIdArr, final Integer releaseHierarchy) throws SQLException {
		LOGGER.debug("@updateBacklogIds");
		
		// For each version id, moves the live mapping row that the version's requirement has at
		// the given hierarchy level into releaseId and points it at that version. The release id
		// and the level must not be null, because both are unboxed in the loop.
		GenericVO commonVO = new GenericVO();
		commonVO.setStr1(modReqIdArr);
		commonVO.setLong1(releaseId);
		commonVO.setInteger1(releaseHierarchy);
		
		Boolean updateBacklog = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO){	
			
			public java.lang.Boolean execute(Connection conn) throws SQLException {
				
				String batchStr = null;
				String modId = null;
				PreparedStatement ps = null;
				
				StringBuffer queryBuffer = new StringBuffer();
				queryBuffer.append("update build_to_req_map set (requirementversion_fk,published_time,release_fk) = (?,now(),? ) ");
				queryBuffer.append("where id = (select br.id from build_to_req_map br ");
				queryBuffer.append("join release r on r.id = br.release_fk  ");
				queryBuffer.append("join release_hierarchy rh on rh.id = r.release_hierarchy_fk ");
				queryBuffer.append("join requirement_version rv on br.requirementversion_fk = rv.id ");
				// The subquery finds the requirement's mapping at that level through its release's
				// hierarchy sequence and skips rows flagged 'Y'. Because of where id =, it must
				// find at most one row; when it finds none, nothing changes.
				queryBuffer.append("where rv.requirement_fk = (select requirement_fk from requirement_version where id = ?) and rh.sequence=? ");
				queryBuffer.append("and (br.delete_flag <> ? or br.delete_flag is null)); ");

				ps = conn.prepareStatement(queryBuffer.toString());
				
				for(int i=0;i<getGenericVO().getStr1().length;i++)
				{			
					modId = getGenericVO().getStr1()[i];
					// Placeholders: 1 is the new version, 2 the target release, 3 the same version
					// used to find its requirement, 4 the level sequence and 5 the flag. For modId
					// "57" at level 2 and release 8, the level-2 row of 57's requirement ends up
					// with version 57 and release 8.
					ps.setLong(1, Long.valueOf(modId));
					ps.setLong(2, getGenericVO().getLong1());
					ps.setLong(3, Long.valueOf(modId));					
					ps.setInt(4, getGenericVO().getInteger1());
					ps.setString(5, "Y");
									
					ps.addBatch();
				}
				
				int count[] = ps.executeBatch(); 
				
				LOGGER.debug("Rows Updated: " + count.length);
				
				ps.close();

				return new java.lang.Boolean(true);
			}
		});
		
		return updateBacklog;
	}
	
	public static List getTaskIdsToUpdateDate(Session session, Long releaseId, String[] modReqIdArr, String taskClosed) throws SQLException {
		LOGGER.debug("@updateTaskDates");
		
		String modReqIdCSV = "";
		
		// Joins the ids into a comma-separated string, adding a comma only once the string is
		// non-empty: ["4","9"] gives "4,9", and an empty array leaves the string empty.
		for(int i = 0; i < modReqIdArr.length; i++){
			modReqIdCSV += (!"".equals(modReqIdCSV)?"," : "") + modReqIdArr[i];
		}
				
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select task.id from task task ");
		queryBuffer.append("join domain_values status on status.id = task.status_fk ");
		queryBuffer.append("join build_to_req_map br on br.id = task.build_to_req_map_fk ");
		queryBuffer.append("join release r on r.id = br.release_fk  ");
		queryBuffer.append("join requirement_version rv on br.requirementversion_fk = rv.id ");
		// Matches tasks attached to this release's mappings for any version of the requirements
		// behind the given versions, and excludes tasks whose status domain id equals taskClosed.
		// The native query returns a list of task ids.
		queryBuffer.append("where rv.requirement_fk in (select requirement_fk from requirement_version where id in ( :modReqIdCSV )) and r.id= :releaseId ");
		queryBuffer.append("and status.domain_id <>  :taskClosed ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		
		// The CSV is split into ids and bound as a list, so the IN clause receives 4 and 9.
		query.setParameterList("modReqIdCSV", toLongList(modReqIdCSV));
		query.setParameter("releaseId", releaseId);
		query.setParameter("taskClosed", taskClosed);
		
		return query.list();	
	}
	
	/**
	 * This  method is to delete all the tasks of the requirements
	 * @param session
	 * @param reqIdCSV
	 * @throws SQLException
	 */
	public static void deleteTasksForReqs(Session session, String reqIdCSV) throws SQLException {
		LOGGER.debug("@deleteTasksForReqs");
		
		// The CSV holds requirement primary keys, since it is compared with requirement_fk. Every
		// task of every mapping of those requirements is deleted, across all builds and releases
		// and whatever the flag.
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(reqIdCSV);
		
		
		session.doWork(new CustomWork(commonVO){	
			
			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				try {

					if(getGenericVO().getString1() != null){
						StestUtilities.convertToLong(getGenericVO().getString1());
					}
					
					StringBuffer queryBuffer = new StringBuffer();
					queryBuffer.append("delete from task where build_to_req_map_fk in ");
					queryBuffer.append("(select map.id from build_to_req_map map  ");
					queryBuffer.append("join requirement_version rver on rver.id = map.requirementversion_fk  ");
					queryBuffer.append("where ");
					queryBuffer.append("rver.requirement_fk in (" + getGenericVO().getString1()+"))");
					LOGGER.debug("query: " + queryBuffer);

					ps = conn.prepareStatement(queryBuffer.toString());

					int rows = ps.executeUpdate();

					LOGGER.debug("deleted rows: " + rows);
				}			
				catch(SQLException ex){
					// A failure is rethrown unchecked and carries only the original message, so
					// callers see a RuntimeException rather than an SQLException.
					throw new RuntimeException(ex.getMessage());
				}

				finally{
					if(ps!=null)
					{
						ps.close();
					}
				}

			}
		});		
	}
	
	public static List getScheduleDetailsForReq(Session session, Long reqPk){
		
		// Each row is an Object array: release id and name, hierarchy sequence, mapping id, total
		// tasks, release state type, then start and end dates. Ordering by sequence puts the
		// lowest hierarchy sequence first.
		StringBuffer queryStr = new StringBuffer("select r.id as relId,r.name as relName,rh.sequence, map.id as mapId,map.total_tasks as totalTasks, relStatus.state_type as relStatus ");
		queryStr.append(" ,r.start_date, r.end_date from build_to_req_map map ");
		queryStr.append("join release r on r.id = map.release_fk ");
		queryStr.append("join release_hierarchy rh on r.release_hierarchy_fk = rh.id ");
		queryStr.append("join requirement_version rver on rver.id = map.requirementversion_fk ");
		queryStr.append("join domain_values relStatus on relStatus.id = r.status_fk ");
		queryStr.append("where rver.requirement_fk = :reqPk ");
		// Rows flagged 'Y' are skipped, while rows whose flag is null count as live.
		queryStr.append("and (map.delete_flag <> :deleteFlag or map.delete_flag is null) ");
		queryStr.append("order by sequence ");
		
		Query query= session.createSQLQuery(queryStr.toString());
		query.setParameter("reqPk", reqPk);
		query.setParameter("deleteFlag", "Y");
		
		return query.list();
	}

	public static List getMapIdToReleaseLev2ForReq(Session session, Long reqPk){
		
		StringBuffer queryStr = new StringBuffer("select map.id as mapId,rh.name as name,r.start_date as startDate ,r.end_date as endDate, relStatus.state_type as releaseStatus from build_to_req_map map ");
		queryStr.append("join release r on r.id = map.release_fk ");
		queryStr.append("join release_hierarchy rh on r.release_hierarchy_fk = rh.id ");
		queryStr.append("join requirement_version rver on rver.id = map.requirementversion_fk ");
		queryStr.append("join domain_values relStatus on relStatus.id = r.status_fk ");
		queryStr.append("where rver.requirement_fk = :reqPk ");
		// Only mappings at hierarchy sequence 2 are returned, and flagged rows are not filtered
		// out here.
		queryStr.append("and rh.sequence = 2 ");
		
		
		Query query= session.createSQLQuery(queryStr.toString());
		query.setParameter("reqPk", reqPk);
		
		return query.list();
	}
	
	/**
	 * This method removes mapping details for the given requirements 
	 * if 'releaseHierarchy' is not null, remove mapping details for the given level of requirement.
	 * If 'isFromBacklogModule' is true, the mapping details are only flagged as deleted.
	 * @param session
	 * @param reqIdCSV
	 * @param releaseHierarchy	can be null. if null, the mapping details of all levels will be deleted
	 * @param isFromBacklogModule
	 * @throws SQLException
	 */
	public static void removeMappingDetailsForReqs(Session session, String reqIdCSV, final Integer releaseHierarchy, final boolean isFromBacklogModule) throws SQLException {
		
		GenericVO commonVO = new GenericVO();
		
		commonVO.setString1(reqIdCSV);
		commonVO.setInteger1(releaseHierarchy);
		commonVO.setBoolean1(isFromBacklogModule);
		
		session.doWork(new CustomWork(commonVO){	
			
			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				
				if(getGenericVO().getString1() != null){
					StestUtilities.convertToLong(getGenericVO().getString1());
				}
				
				StringBuffer queryBuffer = new StringBuffer();
				
				// Backlog callers get a soft delete that sets delete_flag to 'Y'; other callers
				// remove the rows. In both cases only rows not yet flagged are targeted, because
				// of the flag condition in the subquery.
				if(getGenericVO().getBoolean1())
				{
					queryBuffer.append("UPDATE build_to_req_map SET delete_flag = '").append("Y").append("' where id in ");						
				} else{
					queryBuffer.append("delete from build_to_req_map where id in ");
				}
								
				queryBuffer.append("(select map.id from build_to_req_map map  ");
				queryBuffer.append("join requirement_version rver on rver.id = map.requirementversion_fk  ");
				// The release and hierarchy joins are added only when a level is given, since only
				// then does the rh.sequence filter refer to them.
				if(getGenericVO().getInteger1() != null) {
					queryBuffer.append("join release r on r.id = map.release_fk ");
					queryBuffer.append("join release_hierarchy rh on rh.id = r.release_hierarchy_fk ");
				}
				queryBuffer.append("where ");
				queryBuffer.append("rver.requirement_fk in (" + getGenericVO().getString1()+")");
				queryBuffer.append("and (map.delete_flag <> ? or map.delete_flag is null) ");
				if(getGenericVO().getInteger1() != null)
					queryBuffer.append("and rh.sequence = ? ");					
				queryBuffer.append(" )");

				try{

					LOGGER.debug("query: " + queryBuffer);

					ps = conn.prepareStatement(queryBuffer.toString());

					// Placeholder positions follow the text: 1 is always the flag, and 2 is the
					// level, which exists only when a level was given, matching the clause
					// appended above.
					ps.setString(1, "Y");
					if(getGenericVO().getInteger1() != null) {
						ps.setInt(2, getGenericVO().getInteger1());
					}
					
					int rows = ps.executeUpdate();

					LOGGER.debug("deleted rows: " + rows);
				}			
				finally{
					if(ps!=null)
					{
						ps.close();
					}
				}										

			}
		});		
	}
	
	@SuppressWarnings("unchecked")
	public static List getBuildToReqMapIfBacklogScheduled(Session session, Long reqPK) throws HibernateException {
		LOGGER.debug(":@reqPK : " + reqPK);
		// Returns every live mapping of the requirement across all releases and builds; an empty
		// list means it is scheduled nowhere.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.BuildToReqMap b where b.requirementversion.requirement.id = :reqPK and (b.deleteFlag <> :deleteFlag or b.deleteFlag is null)");
		query.setParameter("reqPK", reqPK);
		query.setParameter("deleteFlag", "Y");
		
		return query.list();
	}
	
	@SuppressWarnings({ "unchecked", "null", "static-access" })
	public static ArrayList<String> getReqVersionIdsWhereTasksExist(Session session,  String modReqVersionIdCSV, Long releaseId, int relHierarchy) throws HibernateException {
		LOGGER.debug(":@modReqVersionIdCSV : " + modReqVersionIdCSV + " :@releaseId : " + releaseId + " :@relHierarchy : " + relHierarchy);
		StringBuffer queryBuffer = new StringBuffer();
		if(modReqVersionIdCSV != null){
			StestUtilities.convertToLong(modReqVersionIdCSV);
		}
		queryBuffer.append("select rver.id from com.tcs.stest.alm.entity.rplan.BuildToReqMap b2rm ");
		queryBuffer.append("join b2rm.requirementversion rver join b2rm.release r join r.releaseHierarchy rh ");
		// Keeps the listed versions that have a live mapping with at least one task in a release
		// other than releaseId, at the same hierarchy level.
		queryBuffer.append("where rver.id in (" + modReqVersionIdCSV + ") ");
		queryBuffer.append("and r.id <> :releaseId ");
		queryBuffer.append("and rh.sequence = :relHierarchy ");
		queryBuffer.append("and b2rm.totalTasks > 0 ");
		queryBuffer.append("and (b2rm.deleteFlag <> :deleteFlag or b2rm.deleteFlag is null) ");
		
		Query query = session.createQuery(queryBuffer.toString());
		
		query.setParameter("releaseId", releaseId);
		query.setParameter("relHierarchy",  Integer.valueOf(relHierarchy));
		query.setParameter("deleteFlag", "Y");
		
		List list = query.list();
		// Each id is converted with toString, so the caller receives version ids such as "57" as
		// strings. An empty result yields an empty list, never null.
		ArrayList<String> tasksExistingReqVersionIds =  new ArrayList<String>();
		if (list!=null && !list.isEmpty()){
			for ( int i = 0; i < list.size(); i++ ) {
				tasksExistingReqVersionIds.add(list.get(i).toString());
			}
		}
		return tasksExistingReqVersionIds;
	}

	@SuppressWarnings("unused")
	public static void updateBuildToReqMapEntitiesToCurrentVersion(Session session,  Long versionId, Long reqPK) throws SQLException {
		LOGGER.debug(":@versionId : " + versionId + " :@reqPK " + reqPK);
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(versionId);
		commonVO.setLong2(reqPK);
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				try {
					// Every mapping whose version belongs to requirement reqPK is pointed at
					// versionId, in any build or release and whatever its flag, and its
					// published_time is set to the database time. With versions 50 and 53 mapped
					// and versionId 57, both rows end up on 57.
					ps = conn.prepareStatement("UPDATE build_to_req_map SET requirementversion_fk = ?, published_time = current_timestamp " +
							"WHERE requirementversion_fk in " +
							"(SELECT requirementversion_fk FROM build_to_req_map b2rm JOIN requirement_version rver ON rver.id = b2rm.requirementversion_fk " +
							"WHERE rver.requirement_fk = ?) ");						
					
					ps.setLong(1, getGenericVO().getLong1());
					ps.setLong(2, getGenericVO().getLong2());
					int rowCount = ps.executeUpdate();
					
					LOGGER.debug(":@No.of_rows_affected : " + rowCount);
				} 
				finally {
					if(ps!=null) {
						ps.close();
					}
				}						
				
			}
		});
	}

	public static List getReqPkAndBuildToReqMapPkForReqsWhereTasksExist(Session session,  HashSet<Long> reqPkSet, Integer releaseHierarchy) throws HibernateException {
		LOGGER.debug(":@reqPkSet : " + reqPkSet + " " + "  :@releaseHierarchy : " + releaseHierarchy + " :@deleteFlag : " + "Y" );
		final StringBuffer queryBuffer;

		// Rejects a null or empty set, or a null level, before any query is built.
		if( ( reqPkSet == null || reqPkSet.isEmpty() ) || releaseHierarchy == null){
			throw new IllegalArgumentException("'reqPkSet' must not be null or empty or 'releaseHierarchy' must not be null....");
		}
		queryBuffer = new StringBuffer();			
		// Each result is an Object array of requirement pk and mapping pk, for live mappings at
		// the level whose total task count is above zero. A requirement appears once for each such
		// mapping.
		queryBuffer.append("select req.id as reqPk, b2rm.id as buildToReqMapPk ");
		queryBuffer.append("from com.tcs.stest.alm.entity.rplan.BuildToReqMap b2rm ");
		queryBuffer.append("join b2rm.requirementversion rver ");
		queryBuffer.append("join b2rm.release r ");	
		queryBuffer.append("join r.releaseHierarchy rh ");
		queryBuffer.append("join rver.requirement req ");
		queryBuffer.append("where req.id in (:reqPkSet) ");
		queryBuffer.append("and rh.sequence = :releaseHierarchy ");
		queryBuffer.append("and b2rm.totalTasks > 0 ");
		queryBuffer.append("and (b2rm.deleteFlag <> :deleteFlag or b2rm.deleteFlag is null) ");		
		
		Query query = session.createQuery(queryBuffer.toString());
		
		query.setParameterList("reqPkSet", reqPkSet);
		query.setParameter("releaseHierarchy", releaseHierarchy);
		query.setParameter("deleteFlag", "Y");
		
		return query.list();
	}
	
	
	@SuppressWarnings("unchecked")
	public static List getReqPksForReqsWhereMovableTasksExist(Session session,  HashSet<Long> reqPkSet, Integer releaseHierarchy) throws HibernateException {
		LOGGER.debug(":@reqPkSet : " + reqPkSet + " " + "  :@releaseHierarchy : " + releaseHierarchy + " :@deleteFlag : " + "Y" );
		final StringBuffer queryBuffer;

		if( ( reqPkSet == null || reqPkSet.isEmpty() ) || releaseHierarchy == null){
			throw new IllegalArgumentException("'reqPkSet' must not be null or empty or 'releaseHierarchy' must not be null....");
		}
		queryBuffer = new StringBuffer();			
		queryBuffer.append("SELECT req.id AS reqPk, req.reqId AS reqId ");
		
		// Starts from tasks rather than mappings, so the HAVING count counts open tasks. A
		// requirement whose tasks are all closed, cancelled or deferred is left out.
		queryBuffer.append("FROM com.tcs.stest.alm.entity.task.Task t ");
		queryBuffer.append("JOIN t.buildToReqMap b2rm ");
		queryBuffer.append("JOIN b2rm.requirementversion rver ");
		queryBuffer.append("JOIN b2rm.release sprint ");	
		queryBuffer.append("JOIN sprint.releaseHierarchy rh ");
		queryBuffer.append("JOIN rver.requirement req ");
		queryBuffer.append("JOIN t.status statusDV ");
		
		queryBuffer.append("WHERE req.id IN (:reqPkSet) ");
		queryBuffer.append("AND rh.sequence = :releaseHierarchy ");
		queryBuffer.append("AND b2rm.totalTasks > 0 ");
		queryBuffer.append("AND (b2rm.deleteFlag <> :deleteFlag OR b2rm.deleteFlag IS NULL) ");
		//only tasks that are not closed, cancelled or deferred
		queryBuffer.append("AND (statusDV.domainId NOT IN (:taskStatusClosed, :taskStatusCancelled, :taskStatusDeferred) OR statusDV.domainId IS NULL) ");

		
		queryBuffer.append("GROUP BY req.id ");
	
		queryBuffer.append("HAVING COUNT(t.id) > 0 ");
		
		
		Query query = session.createQuery(queryBuffer.toString());
		
		query.setParameterList("reqPkSet", reqPkSet);
		query.setParameter("releaseHierarchy", releaseHierarchy);
		query.setParameter("deleteFlag", "Y");
		
		// Statuses are compared by their domain id strings. A task whose status has a null domain
		// id still counts as movable.
		query.setParameter("taskStatusClosed", "TASK_STATUS_CLOSED");
		query.setParameter("taskStatusCancelled", "TASK_STATUS_CANCELLED");
		query.setParameter("taskStatusDeferred", "TASK_STATUS_DEFERRED");
		
		return query.list();
	}
	
	public static boolean planBacklogsInRelease(Session session, String reqVersionPkCSV, Long releasePk, Integer releaseHierarchySequence, Long appUserPk,final boolean moveUnplannedBacklogTasksToSprint) throws SQLException {
		LOGGER.debug("planBacklogsInRelease");
		
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(reqVersionPkCSV);
		commonVO.setLong1(releasePk);
		commonVO.setInteger1(releaseHierarchySequence);
		commonVO.setLong2(appUserPk);
		commonVO.setBoolean1(moveUnplannedBacklogTasksToSprint);
		
		Boolean planBacklogs = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO){	
			
			public java.lang.Boolean execute(Connection conn) throws SQLException {
				
				CallableStatement cs = null;
				
				// Validation runs inside the work, so it fails only when the work executes. The
				// hierarchy sequence is not checked here, and a null value fails when setInt
				// unboxes it.
				if(getGenericVO().getString1() == null || getGenericVO().getString1().trim().isEmpty() || getGenericVO().getLong1() == null || getGenericVO().getLong2() == null)
				{
					throw new IllegalArgumentException("'reqVersionIdCSV or releasePk or appUserPk should not be null or empty....");				
				}					
				
				try {

					// The database function is invoked through a select. The CSV is passed as a
					// single string argument, followed by the release, the level, the user and
					// whether unplanned backlog tasks move to the sprint.
					cs = conn.prepareCall("select proc_plan_backlogs_in_release(?, ?, ?, ?, ?) ");

					cs.setString(1, getGenericVO().getString1());
					cs.setLong(2, getGenericVO().getLong1());
					cs.setInt(3, getGenericVO().getInteger1());
					cs.setLong(4, getGenericVO().getLong2());
					cs.setBoolean(5, getGenericVO().getBoolean1());
					
					cs.executeQuery();
				} catch (SQLException ex) {
					// Any SQLException from the call turns into a RuntimeException that keeps only
					// the message text.
					throw new RuntimeException(ex.getMessage());
				} finally {
					if (cs != null) {
						cs.close();
					}
				}
				return true;
			}
		});
		
		// The session is flushed after the function has run, which writes any changes pending in
		// the session. The result is true unless an exception was thrown.
		session.flush();
		
		return planBacklogs;
	}
	
	
	@SuppressWarnings("unchecked")
	public static List<Long> getBuildToReqMapPkForReqs(Session session, HashSet<Long> reqPkSet, Integer releaseHierarchy) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();			
		queryBuffer.append("select b.id as buildToReqMapPk from com.tcs.stest.alm.entity.rplan.BuildToReqMap b ");
		queryBuffer.append("join b.requirementversion rver ");
		queryBuffer.append("join rver.requirement req ");
		queryBuffer.append("join b.release rel ");	
		queryBuffer.append("join rel.releaseHierarchy rh ");
		// Returns the pks of the live mappings of the given requirements at the level, with the
		// set bound as a parameter list.
		queryBuffer.append("where req.id in (:reqPkSet) and rh.sequence = :releaseHierarchy ");
		queryBuffer.append("and (b.deleteFlag <> :deleteFlag or b.deleteFlag is null) ");	
		
		Query query = session.createQuery(queryBuffer.toString());
		
		query.setParameterList("reqPkSet", reqPkSet);
		query.setParameter("releaseHierarchy", releaseHierarchy);
		query.setParameter("deleteFlag", "Y");
		
		return query.list();	
	}
	
	
	public static void removeOlderReqFromRelease(Session session, Long buildId, Long releaseId, Long versionId) throws SQLException {					
		
		GenericVO commonVO = new GenericVO();
		
		commonVO.setLong1(buildId);
		commonVO.setLong2(releaseId);
		commonVO.setLong3(versionId);		
		
		session.doWork(new CustomWork(commonVO){							

			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				try {		
					String query = null;	
													
					if(getGenericVO().getLong1()!=null)
					{						
						// Deletes the older versions of the requirement that owns versionId,
						// meaning those whose numeric version_no is lower than the newest one
						// linked to the scope. This branch scopes by build and the other by release;
						// the scope id is bound below.
						query = " delete  from build_to_req_map where requirementversion_fk in (select oldVers.id from requirement_version oldVers where cast (oldVers.version_no as DECIMAL) < (select Max(cast(version.version_no as DECIMAL)) from  requirement_version version where  version.requirement_fk = (select currentVersion.requirement_fk from requirement_version currentVersion where currentVersion.id = ? ) and  version.id in(select buildversion.requirementversion_fk  from build_to_req_map  buildversion where buildversion.build_fk = ? )) and oldVers.requirement_fk = (select currentVersion.requirement_fk from requirement_version currentVersion where currentVersion.id = ? ) )and build_fk = ?";							
					} 
					else
					{						
						query = " delete  from build_to_req_map where requirementversion_fk in (select oldVers.id from requirement_version oldVers where cast (oldVers.version_no as DECIMAL) < (select Max(cast(version.version_no as DECIMAL)) from  requirement_version version where  version.requirement_fk = (select currentVersion.requirement_fk from requirement_version currentVersion where currentVersion.id = ? ) and  version.id in(select buildversion.requirementversion_fk  from build_to_req_map  buildversion where buildversion.release_fk = ?)) and oldVers.requirement_fk = (select currentVersion.requirement_fk from requirement_version currentVersion where currentVersion.id = ?) )and release_fk =?"; 
					}
					
					LOGGER.debug("query: " + query);
					
					ps = conn.prepareStatement(query);
					
					// Placeholders 1 and 3 both take versionId, to find its requirement;
					// placeholders 2 and 4 both take the scope id, build before release. With
					// versions numbered "1", "2" and "10", of which "1" and "10" are mapped in the
					// scope, the maximum is 10, so the row linking "1" is deleted. The DECIMAL
					// cast keeps "10" above "9".
					ps.setLong(1,  getGenericVO().getLong3());
					
					if(getGenericVO().getLong1() != null) {						
						ps.setLong(2, getGenericVO().getLong1());
					} else {
						ps.setLong(2, getGenericVO().getLong2());
					}
					
				    ps.setLong(3,  getGenericVO().getLong3());
				    
				    if(getGenericVO().getLong1() != null) {						
                    ps.setLong(4, getGenericVO().getLong1());
                    } else {
                    ps.setLong(4, getGenericVO().getLong2());
                    }

					int rows = ps.executeUpdate();
					
					LOGGER.debug("Number Of Rows Inserted: " + rows);
										
				} finally		{
					if(ps!=null)
					{
						ps.close();
					}
				}

			}
		});		 
		
	}
	
	public static List findByReleaseIdAndReqId(Session session, Long releaseId, Long reqVersionId) throws HibernateException {
		LOGGER.debug("@findByBuildIdAndReqVerId");
		StringBuffer queryBuffer = new StringBuffer();
		// reqVersionId only leads to its requirement, so mappings of any version of that
		// requirement in the release are returned, flagged rows included.
		queryBuffer.append("from com.tcs.stest.alm.entity.rplan.BuildToReqMap b where b.release.id = :releaseId and b.requirementversion.requirement.id in (select version.requirement.id from com.tcs.stest.alm.entity.req.RequirementVersion  version where version.id = :reqVersionId) ");
		Query query = session.createQuery(queryBuffer.toString());
		
		query.setParameter("releaseId", releaseId);
		query.setParameter("reqVersionId", reqVersionId);

		LOGGER.debug(query.getQueryString());
		return query.list();
	}
    
	
	public static Boolean updatescheduleStatus(Session session, Long releaseId, String reqIdArr, Long status_fk ) throws SQLException {
		LOGGER.debug("updatescheduleStatus");
		
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(releaseId);
		commonVO.setString1(reqIdArr);
		commonVO.setLong2(status_fk);

		Boolean updateschedule = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO){	
			
			public java.lang.Boolean execute(Connection conn) throws SQLException {
				
				String batchStr = null;
				String modId = null;
				PreparedStatement ps = null;
				
				// Calling longValue here means a null release id or a null status id throws
				// NullPointerException before the update runs.
				LOGGER.debug("releaseId==>"+getGenericVO().getLong1().longValue()+"reqIdArr==>"+getGenericVO().getString1()+"status_fk==>"+getGenericVO().getLong2().longValue());
				
				if(getGenericVO().getString1()!=null){
					StestUtilities.convertToLong(getGenericVO().getString1());
				}
				
				// Sets the schedule status on the release's mappings of exactly the listed
				// versions. The batch holds this single statement, so the logged count is 1.
				ps = conn.prepareStatement("update build_to_req_map set schedule_status_fk = ? where release_fk =  ? and requirementversion_fk in ("+ getGenericVO().getString1() +");" );				
				
				ps.setLong(1, getGenericVO().getLong2());
				ps.setLong(2, getGenericVO().getLong1());
				
				ps.addBatch();
				
				
				int row[] = ps.executeBatch(); 
				
				LOGGER.debug("Rows Updated: " + row.length);
				
				ps.close();

				return new java.lang.Boolean(true);
			}
		});
		
		return updateschedule;
	}
	
	@SuppressWarnings("unused")
	public static Boolean updateDeleteFlagOfReqIds(Session session, Long buildId, Long releaseId,
			String modReqVersionIdCSV) throws SQLException {
		LOGGER.debug("modReqVersionIdCSV : "+ modReqVersionIdCSV + "  releaseId : "+releaseId);

		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(buildId);
		commonVO.setLong2(releaseId);
		commonVO.setString1(modReqVersionIdCSV);

		Boolean updateDeleteFlagOfReqIds = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {

			public java.lang.Boolean execute(Connection conn) throws SQLException {

				CallableStatement cs = null;

				try {

					cs = conn.prepareCall("select proc_plan_removed_req_in_releaseOrBuild(?, ?, ?) ");

					cs.setString(1, getGenericVO().getString1());
					// The function receives exactly one scope. When a release id is present it is
					// passed and the build argument is NULL; otherwise the release argument is
					// NULL and the build id is passed, which must then be non-null.
					if (getGenericVO().getLong2() != null) {
						cs.setLong(2, getGenericVO().getLong2());
						cs.setNull(3, java.sql.Types.BIGINT);
					} else {
						cs.setNull(2, java.sql.Types.BIGINT);
						cs.setLong(3, getGenericVO().getLong1());
					}

					cs.executeQuery();
				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally {
					if (cs != null) {
						cs.close();
					}
				}
				return true;
			}
		});

		// Flushes the session after the function call; the method returns true unless the call
		// throws.
		session.flush();

		return updateDeleteFlagOfReqIds;
	}

	public static void updateReqsInBuildAndRelaseDeleteFlag(Session session, Long buildId, Long releaseId,
			String removeRequirementCSV) throws HibernateException, SQLException {

		LOGGER.debug("calling procedure proc_remove_requirements_in_relAndBuild");

		GenericVO commonVO = new GenericVO();

		commonVO.setLong1(buildId);
		commonVO.setLong2(releaseId);
		commonVO.setString1(removeRequirementCSV);

		session.doWork(new CustomWork(commonVO) {

			public void execute(Connection conn) throws SQLException {

				CallableStatement cs = null;

				try {

					cs = conn.prepareCall("select proc_remove_requirements_in_relAndBuild(?, ?, ?) ");

					cs.setString(1, getGenericVO().getString1());
					// Uses the same scope rule as the method above, but calls a different database
					// function. This method returns nothing and does not flush the session.
					if (getGenericVO().getLong2() != null) {
						cs.setLong(2, getGenericVO().getLong2());
						cs.setNull(3, java.sql.Types.BIGINT);
					} else {
						cs.setNull(2, java.sql.Types.BIGINT);
						cs.setLong(3, getGenericVO().getLong1());
					}

					cs.executeQuery();
				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally {
					if (cs != null) {
						cs.close();
					}
				}

			}
		});

	}
	
}
