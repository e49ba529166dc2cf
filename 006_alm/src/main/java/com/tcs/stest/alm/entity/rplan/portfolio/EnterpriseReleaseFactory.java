/*
 * Builds and runs Hibernate queries for enterprise releases. The filterable, paged release grid
 * and its count use native SQL, while related milestones, gates, phases and value streams use HQL,
 * and small count queries check name clashes and dependent records. Grid queries go through
 * getQuery, which appends filter and sort text to the caller's buffer, creates the SQL query, then
 * binds parameters. The writing pass and the binding pass walk the same filter maps in the same
 * order, so the "ExtOr_N" parameter names they each build match. The static
 * masterCustomReverseMap, filled once at class load, tells the date filter which aliases are
 * custom-field keys.
 */
package com.tcs.stest.alm.entity.rplan.portfolio;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Declared abstract and holding only static members, so callers use it through static calls and
 * never create an instance of it.
 */
public abstract class EnterpriseReleaseFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(EnterpriseReleaseFactory.class.getName());
	
	/**
	 * Maps "csf.key1" to "Key1" and so on up to "csf.key100" to "Key100". appendFilterByClause
	 * only calls containsKey on it, so date filters whose alias is one of these keys are handled
	 * as text converted with to_date.
	 */
	public static final Map masterCustomReverseMap = new HashMap();
	
	static {
		// Runs once when the class is loaded, so the map is full before any filter text is built.
		populateCustomKeyMap();
	}
	
	private static void populateCustomKeyMap() {
		// The bound is inclusive: i = 7 adds "csf.key7" -> "Key7", and the last entry is
		// "csf.key100".
		for (int i = 1; i <= 100; i++) {
			masterCustomReverseMap.put("csf.key" + i, "Key" + i);
		}
	}
	/**
	 * Returns a new, unsaved EnterpriseReleaseImpl with the eight arguments copied in as given,
	 * nulls included. The caller must save it through a session to persist it.
	 */
	public static EnterpriseRelease create(String name, Timestamp plannedStartDate, Timestamp plannedEndDate, Timestamp actualStartDate, Timestamp actualEndDate, Timestamp lastModifiedOn, Timestamp createdOn, String description) {
		EnterpriseRelease object = new EnterpriseReleaseImpl();
        object.setName( name );
        object.setPlannedStartDate( plannedStartDate );
        object.setPlannedEndDate( plannedEndDate );
        object.setActualStartDate( actualStartDate );
        object.setActualEndDate( actualEndDate );
        object.setLastModifiedOn( lastModifiedOn );
        object.setCreatedOn( createdOn );
        object.setDescription( description ); 
        return object;
	}

	/**
	 * Hibernate's load may hand back a proxy without reading the row, so an unknown id shows up as
	 * an exception when the proxy is first used, not as a null return.
	 */
	public static EnterpriseRelease findByPrimaryKey( Session session, Long id ) throws HibernateException {
		EnterpriseRelease object = (EnterpriseRelease) session.load( EnterpriseReleaseImpl.class, id );
        return object;
	}
	
	/**
	 * Each row comes back as an Object[] in the order of the select list. The custom-field select
	 * fragment is spliced after the fixed columns and its join fragment among the joins. When not
	 * empty, the select fragment must start with a comma and end with a space to fit between the
	 * last fixed column and "from".
	 */
	public static List getEnterpriseReleaseData( Session session, EnterpriseRelVO enterpriseRelVO, CustomFieldQueryVO customFieldQueryVO ) throws HibernateException, Exception {
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select er.id as erid, er.name as ername, er.planned_start_date as erStartDate, er.planned_end_date as erEndDate ");
		queryBuffer.append(", er.actual_start_date erActualStart, er.actual_end_date as erActualEnd, er.last_modified_on as erLastModified ");
		queryBuffer.append(", er.created_on erCreatedOn, er.description as erDescription ");
		queryBuffer.append(", erStatus.id as erStatusPk, erStatus.domain_value as erStatus, erStatus.color_code as erColorCode ");
		queryBuffer.append(", ragStatus.id as ragStatusPk, ragStatus.domain_value as ragStatus, ragStatus.color_code as ragColorCode ");
		queryBuffer.append(", cStage.id as cStagePk, cStage.name as cStage ");
		queryBuffer.append(", erType.id as erTypePk, erType.domain_value as erType, erType.color_code as erTypeColorCode ");
		queryBuffer.append(", erManager.user_id as erManagerId, erManager.name as erManagerName ");
		queryBuffer.append(", erCreatedBy.user_id as erCreatedById, erCreatedBy.name as erCreatedByName ");
		queryBuffer.append(", erLastModifiedBy.user_id as ererLastModifiedById, erLastModifiedBy.name as erLastModifiedByName ");
		queryBuffer.append( customFieldQueryVO.getSelectClause() );
		queryBuffer.append("from enterprise_release er ");
		
		queryBuffer.append("left outer join domain_values erStatus on er.status_fk = erStatus.id ");
		queryBuffer.append("left outer join domain_values ragStatus on er.rag_status_fk = ragStatus.id ");
		queryBuffer.append("left outer join enterprise_phase cStage on er.current_stage_fk = cStage.id ");
		queryBuffer.append("left outer join domain_values erType on er.type_fk = erType.id ");
		queryBuffer.append( customFieldQueryVO.getJoinClause() );
		queryBuffer.append("left outer join app_user erManager on er.release_manager_fk = erManager.id ");
		queryBuffer.append("left outer join app_user erCreatedBy on er.created_by_fk = erCreatedBy.id ");
		queryBuffer.append("left outer join app_user erLastModifiedBy on er.last_modified_by_fk = erLastModifiedBy.id ");
		// In SQL a null delete_flag fails the <> test, so only rows with a non-null flag other
		// than "Y" are returned. The clause ends with a condition so the " and ((" group written
		// by appendFilterAndSortClauses can follow it.
		queryBuffer.append("where er.delete_flag <> :yesFlag ");
		// Passing isCountQuery as false lets getQuery append the order by clause and apply start
		// index and page size.
		Query query = getQuery(session, queryBuffer, enterpriseRelVO.getQueryVO(), false, false, null, false);
		// Bound after getQuery returns, because the Query object only exists once getQuery has
		// created it from the finished text.
		query.setParameter( "yesFlag", "Y" );
		return query.list();
		
	}
	/**
	 * Runs HQL over the Release entity rather than the enterprise_release table. It returns
	 * Object[] rows of id, name and planned dates for releases flagged as enterprise, sorted by
	 * name ignoring case. IS NOT TRUE keeps rows whose deleteFlag is false or null.
	 */
	public static List getEnterpriseReleaseDataForRelease( Session session ) throws HibernateException, Exception {
		
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select ");
		queryBuffer.append("er.id as enterPriseReleaseId, er.name as enterPriseReleaseName, ");
		queryBuffer.append("er.startDate as enterPriseReleasePlannedStartDate, ");
		queryBuffer.append("er.endDate as enterPriseReleasePlannedEndDate ");
		queryBuffer.append("from ");
		queryBuffer.append("com.tcs.stest.alm.entity.rplan.Release er ");
		queryBuffer.append("where er.deleteFlag IS NOT TRUE  and er.isEnterpriseRelease = :yesFlag ");
		queryBuffer.append("order by lower(er.name) ");
		
		Query query = session.createQuery( queryBuffer.toString() );
		query.setParameter( "yesFlag", "Y" );
		return query.list();
		
	}
	
	/**
	 * Repeats the grid's joins but selects only count(er.id), so filters that name joined aliases
	 * such as erStatus still resolve.
	 */
	public static Long getEnterpriseReleaseDataCount( Session session, EnterpriseRelVO enterpriseRelVO, boolean isCountQuery, CustomFieldQueryVO customFieldQueryVO ) throws HibernateException, Exception {
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(er.id) ");
		queryBuffer.append("from enterprise_release er ");
		
		queryBuffer.append("left outer join domain_values erStatus on er.status_fk = erStatus.id ");
		queryBuffer.append("left outer join domain_values ragStatus on er.rag_status_fk = ragStatus.id ");
		queryBuffer.append("left outer join enterprise_phase cStage on er.current_stage_fk = cStage.id ");
		queryBuffer.append("left outer join domain_values erType on er.type_fk = erType.id ");
		queryBuffer.append( customFieldQueryVO.getJoinClause() );
		queryBuffer.append("left outer join app_user erManager on er.release_manager_fk = erManager.id ");
		queryBuffer.append("left outer join app_user erCreatedBy on er.created_by_fk = erCreatedBy.id ");
		queryBuffer.append("left outer join app_user erLastModifiedBy on er.last_modified_by_fk = erLastModifiedBy.id ");
		queryBuffer.append("where er.delete_flag <> :yesFlag ");
		
		Query query = getQuery(session, queryBuffer, enterpriseRelVO.getQueryVO(), true, false, null, false);
		query.setParameter( "yesFlag", "Y" );
		query.setMaxResults( enterpriseRelVO.getPageSize() );
		// The single count is turned into a Long through its string form, so the result works
		// whatever numeric class the driver returns.
		return new Long( query.uniqueResult().toString() );
		
	}
	
	/**
	 * Counts enterprise releases whose name matches ignoring case, soft-deleted ones included. For
	 * example "Q1 Plan" matches "q1 plan", and a non-zero result shows the name is already used.
	 */
	public static Long getEnterpriseRelIdByName( Session session, String name ) {
		Query query = null;
		query = session.createSQLQuery("select count(er.id) from enterprise_release er where lower(er.name) = lower(:name)" );
		query.setParameter( "name", name );
		return new Long( query.uniqueResult().toString() );
	}

	/**
	 * Same count as getEnterpriseRelIdByName, but it skips the row with the given id, so a release
	 * being renamed does not clash with its own current name.
	 */
	public static Long getEnterpriseRelByIdAndName( Session session, String name, Long id ) {
		Query query = null;
		query = session.createSQLQuery( "select count(er.id) from enterprise_release er where lower(er.name) = lower(:name) and er.id <> :id");
		query.setParameter( "name", name );
		query.setParameter( "id", id );
		return new Long( query.uniqueResult().toString() );
	}
	
	/**
	 * Returns milestones tied directly to the enterprise release, with no delete-flag filter.
	 */
	public static Collection getMilestoneListByRel( Session session, Long enterpriseRelId ) throws HibernateException{
		LOGGER.debug("getMilestoneListByRel "+enterpriseRelId);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.rplan.ReleaseMilestone milestone where ");
		queryBuffer.append(" milestone.enterpriseRelease.id= :enterpriseRelId");
		Query query = session.createQuery( queryBuffer.toString() );
		query.setParameter( "enterpriseRelId", enterpriseRelId );
		return query.list();
	}
	
	/**
	 * Gates hang off phases, so the path goes through gate.enterprisePhase to reach the release
	 * id.
	 */
	public static Collection getGateListByRelease( Session session, Long enterpriseRelId ) throws HibernateException{
		LOGGER.debug("getGateListByRelease "+enterpriseRelId);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.rplan.Gate gate where ");
		queryBuffer.append(" gate.enterprisePhase.enterpriseRelease.id= :enterpriseRelId");
		Query query = session.createQuery( queryBuffer.toString() );
		query.setParameter( "enterpriseRelId", enterpriseRelId );
		return query.list();
	}
	
	/**
	 * Uses HQL over the mapped entity, so deleteFlag is the property name, not the column name
	 * used in the native queries.
	 */
	public static Collection getAllEnterpriseReleases( Session session )throws HibernateException {
		LOGGER.debug( "getAllEnterpriseReleases" );
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append( "from com.tcs.stest.alm.entity.rplan.portfolio.EnterpriseRelease er where er.deleteFlag <> :yesFlag" );
		Query query = session.createQuery( queryBuffer.toString() );
		query.setParameter( "yesFlag", "Y" );
		return query.list();
	}
	
	/**
	 * The order of steps matters. Filter and sort text must be in the buffer before createSQLQuery
	 * fixes the query string, and parameters can only be bound once the Query exists. getQuery
	 * appends to the caller's buffer, so reusing one buffer for two calls would add the filters
	 * twice.
	 */
	public static Query getQuery(Session session, StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery, boolean skipLimit, String customFieldsQuery, boolean isDefectGridQuery) throws Exception {
		
		appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery);
		
		LOGGER.debug("formed query: " + queryBuffer);
		// The query is native SQL, so every filter key alias and sortBy value must be valid SQL
		// against the joined aliases, such as er.name or erStatus.domain_value.
		Query query = session.createSQLQuery( queryBuffer.toString() );
		
		setQueryParametersORFilters(session, query, queryVO, isCountQuery);
		return query;
	}

	/**
	 * A non-empty single filterMap takes precedence over filterMapsList. Each non-empty map
	 * becomes one bracketed group, the groups are OR-ed, and the whole set is AND-ed onto the
	 * existing where clause. For maps A and B the text is " and (( A ) or ( B ) )".
	 */
	public static void appendFilterAndSortClauses(StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery) {
		if(queryVO != null){

			ArrayList<Map> filterMapsList = new ArrayList<Map>();
			if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
				filterMapsList.add(queryVO.getFilterMap()); 
			}else{
				filterMapsList = queryVO.getFilterMapsList();				
			}
			if(filterMapsList != null){
				Iterator<Map> itr = filterMapsList.iterator();
				// The counter advances for every map, empty or null ones included, just as
				// setQueryParametersORFilters does, so group N's parameters are named
				// "ExtOr_N...".
				int filterSegmentNo = 0;
				boolean isSegmentOpen = false;
				while(itr.hasNext()){
					Map filterBy = itr.next();
					// Empty or null maps get no brackets, and appendFilterByClause writes nothing
					// for them either.
					if(filterBy != null && !filterBy.isEmpty()){
						if(!isSegmentOpen){
							queryBuffer.append(" and ((");	
						}else{
							queryBuffer.append(" or (");
						}
					}
					appendFilterByClause(queryBuffer, filterBy, masterCustomReverseMap, filterSegmentNo, queryVO);		
					++filterSegmentNo;
					if(filterBy != null && !filterBy.isEmpty()){
						isSegmentOpen = true;
						queryBuffer.append(" )");
					}
				}
				// The outer bracket opened with " and ((" is closed only if at least one group was
				// written.
				if(isSegmentOpen){
					queryBuffer.append(" )");
				}
			}

			// Sorting does not change a count, so count queries get no order by clause.
			if(!isCountQuery){
				String sortBy = queryVO.getSortBy();
				LOGGER.debug("sortBy 3: " + sortBy);
				appendSortByClause(queryBuffer, sortBy);
			}
		}
	}

	// Doubles single quotes so a value can sit inside an SQL string literal
	private static String escapeLiteral(String value) {
		// For example, O'Neil becomes O''Neil. A null value stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * For each key in one filter map, writes conditions joined by " and ". The text before "__" in
	 * the key is the SQL alias, and the whole key forms the parameter name, so one column can
	 * appear twice in a map. List, date and numeric values are written into the text as quoted
	 * literals. Other types use named parameters bound later by name, so the map's key order does
	 * not have to match between the two passes.
	 */
	public static StringBuffer appendFilterByClause(StringBuffer queryBuffer, Map filterBy, Map customfieldMap, int filterSegmentNo, ALMQueryVO queryVO) {
		Map columnToTypeMap = queryVO.getColumnToTypeMap();
		LOGGER.debug("IN appendFilterByClause "+filterBy);
		if(filterBy != null && !filterBy.isEmpty()){
			Iterator itr = filterBy.keySet().iterator();
			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String[] filterValueArr= null;
			String segmentORPrefix = "ExtOr_" + filterSegmentNo;
			String aliasName = null;
			String paramName= null;
			boolean isFirstCondition = true;
			while(itr.hasNext()){
				filterByProperty = (String) itr.next();			
				// For example, key "er.name__2" gives alias "er.name", while key "er.name" gives
				// the whole key.
				aliasName = filterByProperty.substring(0,(filterByProperty.indexOf("__") != -1)?filterByProperty.indexOf("__"):filterByProperty.length());
				paramName = filterByProperty;
				innerMap = (Map) filterBy.get(filterByProperty);
				// Each key's inner map must be non-null. A missing "type" falls through to the
				// final text branch.
				filterType = (String) innerMap.get("type");
				LOGGER.debug("IN appendFilterByClause filterByProperty " + filterByProperty);
				LOGGER.debug("IN appendFilterByClause filterType" + filterType);
				LOGGER.debug("ALIAS NAME :"+aliasName+"PARAM NAME :"+paramName);
				// Writes all values of one key inside one bracket. For ["A","B"] with no
				// comparison the text is " ( er.x = 'A' or er.x = 'B' ) ". The value "isNull" is a
				// marker that becomes an is null or is not null test. An empty array writes
				// nothing.
				if("list".equals(filterType)){
					LOGGER.debug(" type list");
					String filterComparison = (innerMap.get("comparison")!=null)?(String) innerMap.get("comparison"):null;
					LOGGER.debug("filterComparison "+filterComparison);
					LOGGER.debug("filterValueArr"+innerMap.get("value"));
					filterValueArr = (String[]) innerMap.get("value");
					int length = filterValueArr.length;
					for(int i=0;i<length;i++){
						LOGGER.debug(" filterValueArr["+i+"] = "+ filterValueArr[i]);
						if(i==0){
							if(!isFirstCondition){
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" ( ");
						}
						// Without "multi", the column holds one value per row. With "multi", it
						// holds a comma-separated list and is matched with like.
						if(innerMap.get("multi") == null){
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append( aliasName + " is not null" );	
								}else{
									queryBuffer.append( aliasName + " is null" );
								}
							}else{
								if("ne".equalsIgnoreCase(filterComparison)){
									// Adds OR IS NULL because `<>` against a null column gives
									// unknown in SQL, which would drop rows that have no value at
									// all.
									queryBuffer.append( "(" + aliasName + " <> '" + escapeLiteral(filterValueArr[i]) + "' OR "+aliasName+" IS NULL)" );
								}else{
									queryBuffer.append( aliasName + " = '" + escapeLiteral(filterValueArr[i]) + "'" );
								}
							}
						}else{
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append( aliasName + " is not null");
								}else{
									queryBuffer.append( aliasName + " is null");
								}
							}else{
								if("ne".equalsIgnoreCase(filterComparison)){
									// Wrapping both the column and the value in commas matches
									// whole items only. For column "3,12" and value "2", ',3,12,'
									// is tested against '%,2,%' and fails, where a plain substring
									// test would match the "2" in "12".
									queryBuffer.append("','"+"||"+aliasName+"||','"+ " not like '%,"+ escapeLiteral(filterValueArr[i]) +",%'");
								}else{
									queryBuffer.append("','"+"||"+aliasName+"||','"+ " like '%,"+ escapeLiteral(filterValueArr[i]) +",%'");
								}
							}
						}
						// With "ne" a row must avoid every value, so values are joined by and.
						// Otherwise matching any one value is enough, so they are joined by or.
						if(i!=length-1){
							if("ne".equalsIgnoreCase(filterComparison)){
								queryBuffer.append(" and ");
							}else{
								queryBuffer.append(" or ");
							}
						}
						if(i==length-1){
							queryBuffer.append(" ) ");
						}
					}
					isFirstCondition = false;
				} else if("date".equals(filterType)){
					LOGGER.debug(" type DATE");
					String filterComparison = (String) innerMap.get("comparison");
					String filterValue = null;
					if("between".equalsIgnoreCase(filterComparison)) {
						filterValueArr = (String[]) innerMap.get("value");
					} else {
						filterValue = (String) innerMap.get("value");
					}
					String operator = " = ";
					if("lt".equalsIgnoreCase(filterComparison)){
						operator = " < ";
					}
					else if("gt".equalsIgnoreCase(filterComparison)){
						operator = " > ";
					}
					// Custom-field aliases hold dates as text, so both sides go through to_date.
					// Other columns are compared directly against a converted literal.
					if(customfieldMap.containsKey(aliasName)){
						if("between".equalsIgnoreCase(filterComparison)) {
							if(filterValueArr == null) {
								// A "between" with no array skips the key entirely. The continue
								// also skips the isFirstCondition update, so the next condition is
								// not prefixed with " and ".
								continue;
							}
							if(!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							// Only the first two elements are read, and both bounds are inclusive.
							String afterTime = filterValueArr[0];
							String beforeTime = filterValueArr[1];
							queryBuffer.append(" (");
							queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").append(" >= ").append("  to_date('").append(escapeLiteral(afterTime)).append("',:dateFormat)");
							queryBuffer.append(" and ");
							queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").append(" <= ").append("  to_date('").append(escapeLiteral(beforeTime)).append("',:dateFormat)");
							queryBuffer.append(") ");
						} else {
							if(!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append("  to_date(").append(aliasName).append(",:dateFormat)").append(operator).append("  to_date('").append(escapeLiteral(filterValue)).append("',:dateFormat)");
						}
						LOGGER.debug("Key had date filter");	
					}else{
						// An "eq" comparison converts the literal with to_timestamp. lt and gt
						// convert it with to_date in the final else branch.
						if("eq".equalsIgnoreCase(filterComparison)){
							if(!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" ").append(aliasName).append(operator).append("to_timestamp('"+escapeLiteral(filterValue)+"',:dateFormat)" );
						} else if("between".equalsIgnoreCase(filterComparison)) {
							if(filterValueArr == null) {
								continue;
							}
							if(!isFirstCondition)
								queryBuffer.append(" and ");
							String afterTime = filterValueArr[0];
							String beforeTime = filterValueArr[1];
							queryBuffer.append(" (");
							queryBuffer.append(aliasName).append(" >= ").append("to_timestamp('"+escapeLiteral(afterTime)+"',:dateFormat)");
							queryBuffer.append(" and ");
							queryBuffer.append(aliasName).append(" <= ").append("to_timestamp('"+escapeLiteral(beforeTime)+"',:dateFormat)");
							queryBuffer.append(") ");
						} else {
							if(!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(aliasName).append(operator).append("to_date('").append(escapeLiteral(filterValue)).append("',:dateFormat)");
						}
					}
					isFirstCondition = false;
				} else if("numeric".equals(filterType)){
					LOGGER.debug(" type NUMERIC");
					String filterComparison = (String) innerMap.get("comparison");
					String filterValue = null;
					if("between".equalsIgnoreCase(filterComparison)) {
						filterValueArr = (String[]) innerMap.get("value");
					} else {
						filterValue = (String) innerMap.get("value");
					}
					String operator = " = ";
					if("lt".equalsIgnoreCase(filterComparison)){
						operator = " < ";
					} else if("gt".equalsIgnoreCase(filterComparison)) {
						operator = " > ";
					} else if("le".equalsIgnoreCase(filterComparison)) {
						operator = " <= ";
					} else if("ge".equalsIgnoreCase(filterComparison)) {
						operator = " >= ";
					} else if("ne".equalsIgnoreCase(filterComparison)) {
						operator = " != ";
					}
					if("between".equalsIgnoreCase(filterComparison)) {
						if(filterValueArr == null) {
							continue;
						}
						if(!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						String afterVal = filterValueArr[0];
						String beforeVal = filterValueArr[1];
						queryBuffer.append(" (coalesce(");
						queryBuffer.append(aliasName).append(", 0) >= ").append("'"+escapeLiteral(afterVal)+"'");
						queryBuffer.append(" and coalesce(");
						queryBuffer.append(aliasName).append(", 0) <= ").append("'"+escapeLiteral(beforeVal)+"'");
						queryBuffer.append(") ");
					} else if("isnull".equalsIgnoreCase(filterComparison)) {
						if(!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						queryBuffer.append(aliasName).append(" is null ");
					} else {
						if(!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						queryBuffer.append("coalesce(").append(aliasName).append(", 0)").append(operator).append("'").append(escapeLiteral(filterValue)).append("'");
					}
					isFirstCondition = false;
				} else {
					String queryParamName = segmentORPrefix + paramName;
					LOGGER.debug("queryParamName : " + queryParamName);
					String filterValue = (String) innerMap.get("value");
					String comparison = (String) innerMap.get("comparison");
					if( filterValue!=null && ! "".equals( filterValue ) ){
						if(!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						if(columnToTypeMap!=null){
							if( columnToTypeMap.get(aliasName) != null && ! columnToTypeMap.get(aliasName).toString().equals("")){
								LOGGER.debug(" columnToTypeMap.get(filterByProperty s" + columnToTypeMap.get(filterByProperty));
								if(columnToTypeMap.get(aliasName).toString().equals("long")){
									LOGGER.debug("queryParamName enter here ");
									queryBuffer.append( aliasName + "= :" + queryParamName);
									LOGGER.debug("queryParamName enter here "+queryBuffer.toString());

								}
							}else{
								// The wildcards are added at bind time. Here the text only lowers
								// both sides, so every like match ignores case.
								queryBuffer.append( " lower("+aliasName + ") like lower(:" + queryParamName + ") " );
								
							}
							
						}else{
							
							queryBuffer.append( " lower("+aliasName + ") like lower(:" + queryParamName + ") " );
							
						}
						
						isFirstCondition = false;
					} else if(comparison != null && comparison.equals("eq")){
						if(!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						if(columnToTypeMap!=null){
							if( columnToTypeMap.get(aliasName) != null && ! columnToTypeMap.get(aliasName).toString().equals("")){
								LOGGER.debug(" columnToTypeMap.get(filterByProperty s" + columnToTypeMap.get(filterByProperty));
								if(columnToTypeMap.get(aliasName).toString().equals("long")){
									queryBuffer.append( aliasName + " is null" );
								}
								
							}else{
								queryBuffer.append( " lower("+aliasName + ") is null" );
							}
							
						}else{
								queryBuffer.append( " lower("+aliasName + ") is null" );
						}
						isFirstCondition = false;
					}
				}
			}
		}
		return queryBuffer;
	}

	/**
	 * Appends sortBy exactly as given, for example "ername asc". A null or empty value leaves the
	 * result order to the database.
	 */
	public static void appendSortByClause(StringBuffer queryBuffer, String sortBy) {
		if(sortBy != null && ! "".equals(sortBy)){
			queryBuffer.append(" order by " + sortBy);
		}
	}

	/**
	 * Binds the parameters that appendFilterAndSortClauses wrote. It picks filterMap or
	 * filterMapsList the same way and numbers groups the same way. List and numeric values were
	 * written into the text, so nothing is bound for them.
	 */
	public static void setQueryParametersORFilters(Session session, Query query, ALMQueryVO queryVO, boolean isCountQuery) {
		if(queryVO != null){
			ArrayList<Map> filterMapsList = new ArrayList<Map>();
			Map columnToTypeMap =queryVO.getColumnToTypeMap();
			if(queryVO.getFilterMap()!=null && !queryVO.getFilterMap().isEmpty()){
				filterMapsList.add(queryVO.getFilterMap()); 
			}else{
				filterMapsList = queryVO.getFilterMapsList();	
			}
			if(filterMapsList != null){
				Iterator<Map> itrMapsList = filterMapsList.iterator();
				LOGGER.debug("setting query params; filterMapsList Size:" + filterMapsList.size());
				int filterSegmentNo = 0;
				while(itrMapsList.hasNext()){
					Map filterMap = itrMapsList.next();
					String segmentORPrefix = "ExtOr_" + filterSegmentNo;
					LOGGER.debug("setting query params; segmentORPrefix: " + segmentORPrefix);
					if(filterMap != null && ! filterMap.isEmpty() ){
						Iterator itr = filterMap.keySet().iterator();
						String filterByProperty = null;
						Map innerMap = null;
						String filterType = null;
						String[] filterValueArr = null;
						String filterValueStr = null;
						while(itr.hasNext()){
							filterByProperty = (String) itr.next();				
							innerMap = (Map) filterMap.get(filterByProperty);
							filterType = (String) innerMap.get("type");
							LOGGER.debug("FILTER BY PROPERTY: " + filterByProperty);
							LOGGER.debug(query.getQueryString());
							if("list".equals(filterType)){
							}else if("date".equals(filterType)){
								// Date text always uses :dateFormat, so it is bound for each date
								// filter. Later bindings overwrite it with the same value.
								query.setParameter("dateFormat",ALMApplicationProperties.DATE_FORMAT);
							} else if("numeric".equals(filterType)){
							} else{
								filterValueStr = (String) innerMap.get("value");
								// Builds the same name as the writing pass, for example "ExtOr_0"
								// + "ername".
								String filterParamName = segmentORPrefix + filterByProperty.trim();
								if( filterValueStr != null && ! "".equals(filterValueStr)){
									String comparison = (String) innerMap.get("comparison");
									// The text is "lower(col) like lower(:p)". Binding the bare
									// value for "eq" therefore gives an exact match ignoring case.
									// "starts" with "ab" binds "ab%" for a prefix match, and
									// "ends" binds "%ab".
									if("eq".equals(comparison)){
										query.setParameter( filterParamName, filterValueStr );
									}else if("starts".equals(comparison)){
										query.setParameter( filterParamName, filterValueStr + "%" );
									}else if("ends".equals(comparison)){
										query.setParameter( filterParamName, "%" + filterValueStr );
									}else{

										if(columnToTypeMap!=null){
											if( columnToTypeMap.get(filterByProperty) != null && ! columnToTypeMap.get(filterByProperty).toString().equals("")){
												LOGGER.debug(" columnToTypeMap.get(filterByProperty s" + columnToTypeMap.get(filterByProperty));
												if(columnToTypeMap.get(filterByProperty).toString().equals("long")){
													// A value that is not a number after trimming throws
													// NumberFormatException here.
													query.setParameter(filterParamName,new Long(filterValueStr.toString().trim()));
												}
												
											}else{
												// Untyped columns get a contains match. For example,
												// "rel" binds "%rel%".
												query.setParameter( filterParamName, "%" + filterValueStr + "%" );
											}
											
										}else{
											query.setParameter( filterParamName, "%" + filterValueStr + "%" );
										}
										
										
									}
								}
							}
						}
					}
					++filterSegmentNo;
				}
			}
			// Paging applies only to data queries. A null start index or page size leaves that
			// bound unset, so all matching rows can come back.
			if(!isCountQuery && queryVO != null){
				if(queryVO.getStartIndex() != null ){
					int startIndex = queryVO.getStartIndex();
					query.setFirstResult(startIndex);
				}
				if( queryVO.getPageSize() != null ){
					int pageSize = queryVO.getPageSize();
					query.setMaxResults(pageSize);
				}
			}
			LOGGER.debug("final query " + query);
		}
	}
	
	/**
	 * Counts backlog rows linked to the enterprise release that are not soft-deleted. A non-zero
	 * result shows the release still has backlogs.
	 */
	public static Long getNoOfRelUnderBlog( Session session, Long enterpriseRelId ) throws HibernateException{
		
		Query query = session.createSQLQuery("select count(b.id) from backlog b where b.enterprise_release_fk = :enterpriseRelId and b.delete_flag <> :yesFlag ");
		query.setParameter( "enterpriseRelId", enterpriseRelId );
		query.setParameter( "yesFlag", "Y" );
		return new Long( query.uniqueResult().toString() );
		
	}
	
	/**
	 * Same check as getNoOfRelUnderBlog, but against portfolio backlog rows.
	 */
	public static Long getNoOfRelUnderPortfolioBlog( Session session, Long enterpriseRelId ) throws HibernateException{
		
		Query query = session.createSQLQuery("select count(pb.id) from portfolio_backlog pb where pb.enterprise_release_fk = :enterpriseRelId and pb.delete_flag <> :yesFlag ");
		query.setParameter( "enterpriseRelId", enterpriseRelId );
		query.setParameter( "yesFlag", "Y" );
		return new Long( query.uniqueResult().toString() );
		
	}
	
	public static Long getNoOfRelUnderWorkspaceRel(Session session, Long enterpriseRelId ) throws HibernateException{
		
		// The release table's delete flag is tested with IS NOT TRUE, which keeps false and null
		// values, unlike the "Y" comparison used for the other tables.
		Query query = session.createSQLQuery("select count(r.id) from release r where r.enterprise_release_fk = :enterpriseRelId and r.delete_flag IS NOT TRUE ");
		query.setParameter( "enterpriseRelId", enterpriseRelId );
		return new Long( query.uniqueResult().toString() );
		
	}
	
	public static Collection getSortedPhaseByReleaseId( Session session, Long enterpriseRelId ){
		// Returns the release's phases that are not soft-deleted, highest id first.
		Query query = session.createQuery( "from com.tcs.stest.alm.entity.rplan.portfolio.EnterprisePhase ep where ep.enterpriseRelease.id=:enterpriseRelId AND ep.deleteFlag <> :yesFlag order by ep.id desc" );
		query.setParameter( "enterpriseRelId", enterpriseRelId );
		query.setParameter("yesFlag", "Y");
		return query.list();
	}
	
	/**
	 * Returns Object[] rows of id, name and description for every value stream, with no delete
	 * filter and no ordering.
	 */
	public static List getAllPortfolioValueStreams(Session session){
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select vs.id as valueStreamPk, vs.name as name, vs.description ");
		queryBuffer.append("from com.tcs.stest.alm.entity.backlog.portfolio.ValueStream vs");
		
		Query query = session.createQuery( queryBuffer.toString() );
		return query.list();
	}
	/**
	 * Returns the phase's gates, highest id first, with no delete filter.
	 */
	public static Collection getSortedGatesByPhaseId( Session session, Long enterprisePhaseId ){
		Query query = session.createQuery( "from com.tcs.stest.alm.entity.rplan.Gate g where g.enterprisePhase.id=:enterprisePhaseId order by g.id desc" );
		query.setParameter( "enterprisePhaseId", enterprisePhaseId );
		return query.list();
	}
	
	/**
	 * Returns the release's milestones, highest id first. Unlike getMilestoneListByRel, the order
	 * is fixed here.
	 */
	public static Collection getSortedMileStonesByReleaseId( Session session, Long enterpriseRelId ){
		Query query = session.createQuery( "from com.tcs.stest.alm.entity.rplan.ReleaseMilestone rm where rm.enterpriseRelease.id=:enterpriseRelId order by rm.id desc" );
		query.setParameter( "enterpriseRelId", enterpriseRelId );
		return query.list();
	}
}
