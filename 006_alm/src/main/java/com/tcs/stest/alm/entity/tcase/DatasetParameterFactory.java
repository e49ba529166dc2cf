/*
 * Creates, finds and queries dataset parameters and their values through a caller-supplied
 * Hibernate session. A parameter hangs off a dataset sheet (datasetVersion), off a project, or off
 * no project with domainFlag 'Y' (the global scope); most queries pick one of these scopes by flag
 * and project id. Several methods build HQL text conditionally and bind only the names whose
 * clauses were appended, so the string-building and binding branches must change together. Other
 * methods delete a parameter's values, count or list parameters under a parent dataset version,
 * and call a database function over the session's JDBC connection.
 */
package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * An object factory for an entity.
 */
public abstract class DatasetParameterFactory  {

	private static final StestLogger LOGGER = StestLogger.getLogger(DatasetFactory.class.getName());

	/**
	 * Creates a new object with required fields
	 *
	 * @return newly instantiated object
	 */
	public static DatasetParameter create( String name, Integer sequence ) {
		DatasetParameter object = new DatasetParameterImpl();
		// set required fields
		object.setName( name );
		object.setSequence( sequence );
		return object;
	}

	/**
	 * Finds an instance based on the primary key.
	 *
	 * @return the found instance
	 */
	public static DatasetParameter findByPrimaryKey(  Session session, Long id  )
			throws HibernateException {
		// load returns a proxy without reading the row; a missing id only fails, with
		// ObjectNotFoundException, when the proxy is first used.
		DatasetParameter object = (DatasetParameter) session.load( DatasetParameterImpl.class, id );
		return object;
	} 
	public static List getParametersByDatasetSheetId ( Session session, Long datasetSheetId){
		LOGGER.debug("@getParametersByDatasetId:" + datasetSheetId);
		// Each row is an Object array of id, name and sequence for the parameters of one sheet, in
		// ascending sequence.
		Query query = session.createQuery(
				"select dp.id, dp.name,dp.sequence from com.tcs.stest.alm.entity.tcase.DatasetParameter dp"
						+ " where dp.datasetVersion.id = :datasetSheetId and 1=1 order by  dp.sequence");

		query.setParameter("datasetSheetId", datasetSheetId);


		return query.list();
	}

	public static Boolean checkDuplicateName(Session session, Long datasetSheetId ,String name ){
		LOGGER.debug("@checkDuplicateName");		
		// Names are compared case-insensitively within one sheet, so "Url" clashes with "URL"; any
		// matching row gives true.
		Query query = session.createQuery("select dp.id from com.tcs.stest.alm.entity.tcase.DatasetParameter dp"
				+ " where dp.datasetVersion.id = :datasetSheetId and lower(dp.name) = lower(:name) ");		 

		query.setParameter("datasetSheetId", datasetSheetId);
		query.setParameter("name", name);

		List results=query.list();
		if(results!=null && !results.isEmpty()){
			return new Boolean(true);
		}
		return new Boolean(false);
	}

	public static Boolean checkDuplicateNameForParamRepo(Session session, Long projectId ,String name ){
		LOGGER.debug("checkDuplicateNameForParamRepo");		
		// A name clashes if it exists in the given project or as a global parameter (no project,
		// domainFlag Y); unlike checkDuplicateName the comparison here is case-sensitive.
		StringBuffer queryBuffer = new StringBuffer("select dp.id from com.tcs.stest.alm.entity.tcase.DatasetParameter dp ");
		queryBuffer.append(" where (dp.project.id = :projectId and dp.name = :name) ");
		queryBuffer.append(" or (dp.project.id IS NULL and dp.name = :name and dp.domainFlag =:domainflag ) ");
		Query query = session.createQuery(queryBuffer.toString());		 

		query.setParameter("projectId", projectId);
		query.setParameter("name", name);
		query.setParameter("domainflag", "Y");
		List results=query.list();
		if(results!=null && !results.isEmpty()){
			return new Boolean(true);
		}
		return new Boolean(false);
	}

	public static Boolean checkDuplicateNameForGlobalParamRepo(Session session, Collection projectList ,String name ){
		LOGGER.debug("checkDuplicateNameForGlobalParamRepo");		
		StringBuffer queryBuffer = new StringBuffer("select dp.id from com.tcs.stest.alm.entity.tcase.DatasetParameter dp where");
		// The project clause is added only for a non-empty list, because binding an empty list
		// would give an empty IN; with no projects only global names are checked.
		if(projectList.size() > 0){
			queryBuffer.append("  (dp.project.id in (:projectList) and dp.name = :name) or ");
		}
		queryBuffer.append("  (dp.project.id IS NULL and dp.name = :name and dp.domainFlag =:domainflag ) ");
		Query query = session.createQuery(queryBuffer.toString());		 

		query.setParameter("name", name);
		query.setParameter("domainflag", "Y");
		if(projectList.size() > 0){
			query.setParameterList("projectList", projectList);
		}
		List results=query.list();
		if(results!=null && !results.isEmpty()){
			return new Boolean(true);
		}
		return new Boolean(false);
	}

	/**
	 * Bulk HQL delete of every value row pointing at this parameter id; it runs straight against
	 * the database, skipping cascades and the state of entities already loaded in the session, and
	 * leaves the parameter row itself in place.
	 */
	public static void deleteByInParamId(Session session , Long inParamId) throws SQLException {		
		Query query = session.createQuery(" delete from com.tcs.stest.alm.entity.tcase.DatasetParameterValues dpv"
				+ " where dpv.datasetParameter.id = :inParamId ");
		query.setParameter("inParamId", inParamId);		
		query.executeUpdate();		
	}

	public static void updateRaftStepsTestData (Session session, final Long testCaseVersionId, final Long newTestConfigVersionId) throws SQLException{

		// The ids reach the work object through GenericVO long1 and long2 and are read back inside
		// execute.
		final GenericVO commonVO = new GenericVO();		

		commonVO.setLong1(testCaseVersionId);
		commonVO.setLong2(newTestConfigVersionId);	

		// Work is done through a work object; 
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				try {					

					// Calls the database function through a select on the session's own
					// connection; setLong unboxes both ids, so neither may be null.
					cs = conn.prepareCall("select proc_update_raft_steps_parameters(?, ?)"); // proc
					cs.setLong(1, this.getGenericVO().getLong1()); // testCaseVersionId
					cs.setLong(2, (this.getGenericVO().getLong2())); // newTestConfigVersionId


					cs.executeQuery();


				} finally {
					// Closing in finally releases the statement even when the call throws; the
					// connection belongs to the session and is left open.
					if(cs != null){
						cs.close();
					}
				}
			}
		});			

	}

	public static  Integer getCountOfParamsInTestData (Session session, Long parentDatasetVersionId){
		LOGGER.debug("getCountOfParamsInTestData:"+parentDatasetVersionId);
		// Counts parameters across all sheets whose parent dataset version is the given id; the
		// aggregate is turned into an Integer through its string form.
		Query query = session.createQuery("select count(dp.id) from com.tcs.stest.alm.entity.tcase.DatasetParameter dp"
				+ " left outer join dp.datasetVersion dsv where dsv.parentDatasetVersion.id = :parentDatasetVersionId ");		 

		query.setParameter("parentDatasetVersionId", parentDatasetVersionId);	
		return new Integer(query.uniqueResult().toString());
	}

	public static List fetchAllParamsByDatsetVersionIdAndProjectId (Session session, Long parentDatasetVersionId, Long projectId){
		LOGGER.debug("@fetchAllParamsByDatsetVersionIdAndProjectId:"+parentDatasetVersionId);
		// Rows are id and name of parameters either on sheets under the parent version or active
		// (activeFlag Y) in the project, ordered by sheet id.
		Query query = session.createQuery("select dp.id, dp.name from com.tcs.stest.alm.entity.tcase.DatasetParameter dp "
				+ "left outer join dp.datasetVersion dsv where dsv.parentDatasetVersion.id = :parentDatasetVersionId or (dp.project.id = :projectId and dp.activeFlag = :activeFlag) order by dsv.id");
		query.setParameter("parentDatasetVersionId", parentDatasetVersionId);
		query.setParameter("activeFlag", "Y");
		query.setParameter("projectId", projectId);

		return query.list();
	}   

	public static List fetchAllParamsByConfigVersionIdAndProjectId (Session session, Long configVersionId, Long projectId){
		LOGGER.debug("@fetchAllParamsByConfigVersionIdAndProjectId:"+configVersionId);
		// Native SQL walking parameter to sheet, sheet to parent dataset version, and that version
		// to its test-configuration links; each row repeats the distinct name twice, and a project
		// parameter counts as active when its flag is Y or null.
		StringBuffer sb = new StringBuffer("select distinct param.name, param.name as paramName from dataset_parameter param ");

		sb.append(" left outer join dataset_version sheet on sheet.id = param.dataset_version_fk ");
		sb.append(" left outer join dataset_version dsver on dsver.id = sheet.parent_dataset_version_fk ");
		sb.append(" left outer join dataset_ver2test_config_ver dv2tcv on dv2tcv.dataset_version_fk = dsver.id ");
		sb.append(" where dv2tcv.test_configuration_versions_fk = :configVersionId or (param.project_fk = :projectId and (param.active_flag = :activeFlag or param.active_flag is null))");

		Query query = session.createSQLQuery(sb.toString());
		query.setParameter("configVersionId", configVersionId);
		query.setParameter("activeFlag", "Y");
		query.setParameter("projectId", projectId);

		return query.list();
	}   

	public static List fetchAllGlobalParamsAndParamRepoProjectId (Session session, Long projectId){
		LOGGER.debug("@fetchAllGlobalParamsAndParamRepoProjectId:"+projectId);
		StringBuffer queryBuffer = new StringBuffer("select dp.id, dp.name from com.tcs.stest.alm.entity.tcase.DatasetParameter dp ");		
		// Keeps global parameters not attached to any sheet plus the project's workspace
		// parameters (domainFlag N), drops those with activeFlag N while a null flag passes, and
		// orders by repositoryFlag then newest id first.
		queryBuffer.append(" where ((dp.project.id IS NULL and dp.domainFlag = :globalDomainFlag and dp.datasetVersion IS NULL) or (dp.project.id = :projectId and dp.domainFlag = :workspaceDomainFlag)) ");
		queryBuffer.append(" and (dp.activeFlag <> :activeFlag or dp.activeFlag is null) ");
		queryBuffer.append(" order by dp.repositoryFlag, dp.id desc ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("activeFlag", "N");
		query.setParameter("workspaceDomainFlag", "N");
		query.setParameter("globalDomainFlag", "Y");
		query.setParameter("projectId", projectId);

		return query.list();
	}    

	public static List getGlobalDataByProjectId ( Session session , Long projectId, String tabType){
		LOGGER.debug("@getGlobalDataByProjectId:"+projectId);
		StringBuffer queryBuffer = new StringBuffer("select dpv.datasetParameter.id, dpv.datasetParameter.name, dpv.value, dpv.datasetParameter.activeFlag from com.tcs.stest.alm.entity.tcase.DatasetParameterValues dpv ");		
		queryBuffer.append(" where ");
		// "Global" selects values of project-less parameters with domainFlag Y and a set
		// activeFlag; "Workspace" selects the project's parameters with domainFlag N; a null or
		// empty tabType selects every value of the project regardless of flags.
		if(tabType !=null && !"".equals(tabType)){
			if(tabType.equals("Global")){
				queryBuffer.append(" dpv.datasetParameter.project.id IS NULL and dpv.datasetParameter.activeFlag IS NOT NULL and dpv.datasetParameter.domainFlag = :globalDomainFlag ");
			}else if(tabType.equals("Workspace")){
				queryBuffer.append(" dpv.datasetParameter.project.id = :projectId and dpv.datasetParameter.domainFlag = :workspaceDomainFlag ");				
			}
		}else{
			queryBuffer.append(" dpv.datasetParameter.project.id = :projectId ");
		}
		queryBuffer.append(" order by dpv.datasetParameter.id desc ");
		Query query = session.createQuery(queryBuffer.toString());
		// Binding mirrors the clause chosen above: Hibernate rejects a named parameter that does
		// not occur in the query, so each setParameter must match an appended clause.
		if(tabType !=null && !"".equals(tabType)){
			if(tabType.equals("Workspace")){
				query.setParameter("projectId", projectId);
				query.setParameter("workspaceDomainFlag", "N");
			}
			if(tabType.equals("Global")){
				query.setParameter("globalDomainFlag", "Y");
			}
		}else{
			query.setParameter("projectId", projectId);
		}
		return query.list();
	}    

	public static List getRepositoryParamsByProjectId ( Session session , Long projectId, String tabType, Boolean forParamRepoGrid){
		LOGGER.debug("getRepositoryParamsByProjectId:"+projectId);
		LOGGER.debug("forParamRepoGrid >>>> : "+forParamRepoGrid);
		StringBuffer queryBuffer = new StringBuffer("select dp.id, dp.name from com.tcs.stest.alm.entity.tcase.DatasetParameter dp ");		
		queryBuffer.append(" where dp.repositoryFlag = :repositoryFlag ");
		// Example: tabType "Workspace" with forParamRepoGrid true returns only the project's own
		// repository parameters, with false it adds the global ones; forParamRepoGrid is unboxed
		// only on this non-Global path, so it must be non-null there.
		if(tabType !=null && !"".equals(tabType)){
			if(tabType.equals("Global")){
				queryBuffer.append(" and dp.project.id IS NULL and dp.domainFlag = :globalDomainFlag ");
			}else{
				if(forParamRepoGrid){
					queryBuffer.append(" and dp.project.id = :projectId and dp.domainFlag = :workspaceDomainFlag ");
				}else{
					queryBuffer.append(" and ((dp.project.id IS NULL and dp.domainFlag = :globalDomainFlag) or (dp.project.id = :projectId and dp.domainFlag = :workspaceDomainFlag)) ");
				}
			}
		}else{
			queryBuffer.append(" and ((dp.project.id IS NULL and dp.domainFlag = :globalDomainFlag) or (dp.project.id = :projectId and dp.domainFlag = :workspaceDomainFlag)) ");
		}
		queryBuffer.append(" order by dp.id desc");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("repositoryFlag", "Y");
		if(tabType !=null && !"".equals(tabType)){
			if(tabType.equals("Global")){
				query.setParameter("globalDomainFlag", "Y");
			}else{
				// globalDomainFlag is bound only when the combined global-or-workspace clause was
				// appended, that is, outside the grid view.
				if(!forParamRepoGrid){
					query.setParameter("globalDomainFlag", "Y");
				}
				query.setParameter("projectId", projectId);
				query.setParameter("workspaceDomainFlag", "N");
			}
		}else{
			query.setParameter("projectId", projectId);
			query.setParameter("globalDomainFlag", "Y");
			query.setParameter("workspaceDomainFlag", "N");
		}
		return query.list();
	}  

	public static List getActiveGlobalDataByProjectId ( Session session , Long projectId ){

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select dpv.datasetParameter.id, dpv.datasetParameter.name, dpv.value from com.tcs.stest.alm.entity.tcase.DatasetParameterValues dpv where ");
		// A null projectId drops the project filter, returning active values from every project
		// and from global parameters alike.
		if(projectId != null) {
			queryBuffer.append("dpv.datasetParameter.project.id = :projectId and ");
		}
		queryBuffer.append("dpv.datasetParameter.activeFlag = :activeFlag order by dpv.datasetParameter.id desc");

		LOGGER.debug("@getGlobalDataByProjectId:"+projectId);
		Query query = session.createQuery(queryBuffer.toString());		 

		if(projectId != null) {
			query.setParameter("projectId", projectId);
		}
		query.setParameter("activeFlag", "Y");		

		return query.list();
	}

	public static String getGlobalDataIdByName ( Session session , Long projectId, String name ){		
		Query query = session.createQuery("select dpv.datasetParameter.id from com.tcs.stest.alm.entity.tcase.DatasetParameterValues dpv "
				+ "where dpv.datasetParameter.project.id = :projectId and dpv.datasetParameter.name = :name and dpv.datasetParameter.activeFlag = :activeFlag order by dpv.datasetParameter.id desc");		 

		query.setParameter("projectId", projectId);	
		query.setParameter("name", name);	
		query.setParameter("activeFlag", "Y");	
		// Returns the parameter id as text, or null when no active value matches; uniqueResult
		// throws if several rows match.
		return query.uniqueResult() != null ? query.uniqueResult().toString() : null;
	} 

	public static DatasetParameter findActiveParamByProjectIdAndParamName ( Session session , Long projectId, String paramName ){
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.tcase.DatasetParameter dp where ");
		// A null projectId switches to the global scope (no project, domainFlag Y); either way
		// only active parameters with the exact name count, and null comes back when none matches.
		if(projectId != null) {
			queryBuffer.append("dp.project.id = :projectId ");
		} else {
			queryBuffer.append("dp.project.id is NULL and dp.domainFlag=:yesFlag ");
		}
		queryBuffer.append("and dp.name = :paramName and dp.activeFlag = :activeFlag order by dp.id desc");		 
		Query query = session.createQuery(queryBuffer.toString());		 

		if(projectId != null) { 
			query.setParameter("projectId", projectId);
		} else {
			query.setParameter("yesFlag", "Y");
		}
		query.setParameter("paramName", paramName);	
		query.setParameter("activeFlag", "Y");	
		return (DatasetParameter)query.uniqueResult();
	}

	public static DatasetParameter findParamByProjectIdAndParamName ( Session session , Long projectId, String paramName ){		
		// Exact name match within one project with no flag filter, so inactive parameters are
		// found too; null when none matches.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.tcase.DatasetParameter dp "
				+ "where dp.project.id = :projectId and dp.name = :paramName");		 

		query.setParameter("projectId", projectId);	
		query.setParameter("paramName", paramName);	
		return (DatasetParameter)query.uniqueResult();
	}

	public static DatasetParameter findParamByProjectIdAndParamNameIncludingGlobalParam( Session session , Long projectId, String paramName ){	
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.tcase.DatasetParameter dp where ");
		// Same scope switch as findActiveParamByProjectIdAndParamName, but without the activeFlag
		// filter.
		if(projectId != null){
			queryBuffer.append("dp.project.id = :projectId ");
		} else {
			queryBuffer.append("dp.project.id is NULL and dp.domainFlag=:yesFlag ");
		}
		queryBuffer.append("and dp.name = :paramName");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("paramName", paramName);			
		if(projectId != null){
			query.setParameter("projectId", projectId);
		} else {
			query.setParameter("yesFlag", "Y");
		}

		return (DatasetParameter)query.uniqueResult();
	}

	public static DatasetParameter findParamByVersionFkAndSParamName( Session session , Long dataSetVersionFk, String paramName ){		
		// Looks up by sheet id and exact name; null when that sheet has no such parameter.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.tcase.DatasetParameter dp "
				+ "where dp.datasetVersion.id = :dataSetVersionFk and dp.name = :paramName");		 

		query.setParameter("dataSetVersionFk", dataSetVersionFk);	
		query.setParameter("paramName", paramName);		
		return (DatasetParameter)query.uniqueResult();
	}
}
