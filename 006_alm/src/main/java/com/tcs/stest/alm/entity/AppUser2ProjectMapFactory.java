/*
 * Builds and runs Hibernate queries over the user-to-project mapping entity: it creates unsaved
 * mapping instances, looks mappings up by key, user, project or flags, and lists project members
 * with optional role, activity, default-flag, user-set and grid-filter conditions plus sorting and
 * paging. findCountOfActiveUsers and loadUsersBasedOnPagination assemble the same HQL conditions.
 * They call formQueryStringForFilterBy to append grid-filter clauses and
 * setParameterListToQueryForFilter to bind their values. The two helpers derive parameter names
 * from the same ALMQueryVO state, so they must walk the filter maps in the same order with the
 * same "ExtOr_" segment numbering. The other methods each run one self-contained HQL, Criteria or
 * native SQL query on the open Session passed in, and the class keeps no state beyond its logger.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.service.ProjectServiceBeanImpl;
import com.tcs.stest.alm.service.UserServiceBeanImpl;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.AppUserToProjectSearchVO;
import com.tcs.stest.base.entity.AppUser2ProjectMap;
import com.tcs.stest.base.entity.AppUser2ProjectMapImpl;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StringType;

/**
 * Abstract and made only of static methods, so callers use it as a holder of query helpers and
 * never instantiate it.
 */
public abstract class AppUser2ProjectMapFactory {
	
    /**
     * Shared by every method for debug output and for the start/end instrumentation calls that
     * bracket several of the queries.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger (AppUser2ProjectMapFactory.class.getName());
    
    // This method takes all the required parameters for the object and returns it.
	public static AppUser2ProjectMap create(Character deleteFlag, Character isDefault, String defaultDefectView,String defaultBacklogView
			) {
		// Only the four flag and view properties are set here; the user and project associations
		// stay unset, and no Session is involved, so the caller must link and persist the object
		// itself.
		AppUser2ProjectMap object = new AppUser2ProjectMapImpl();
		object.setDeleteFlag(deleteFlag);
		object.setIsDefault(isDefault);
		object.setDefaultDefectView(defaultDefectView);
		object.setDefaultBacklogView(defaultBacklogView);
		return object;
	}

	public static AppUser2ProjectMap findByPrimaryKey(Session session, Long id) throws HibernateException {
		// session.load may return an uninitialised proxy; if no row has this id, Hibernate raises
		// ObjectNotFoundException when the proxy is first used, not here, and never returns null.
		AppUser2ProjectMap object = (AppUser2ProjectMap) session.load(AppUser2ProjectMapImpl.class, id);
		return object;
	}

	/**
	 * Counts the mapping rows of a project that match the search VO by building the same
	 * conditions as loadUsersBasedOnPagination, without sort or paging. It fetches the whole
	 * result list and returns its size; for example, 3 matching rows give 3.
	 */
	public static Long findCountOfActiveUsers(Session session, AppUserToProjectSearchVO appUser2ProjectSearchVO)
	throws HibernateException {
		
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory","findCountOfActiveUsers");
		
		Collection appUserToProductLineList = null;
		// paginationVO must not be null, because hasRolesFilter and both filter helpers
		// dereference it.
		ALMQueryVO paginationVO = appUser2ProjectSearchVO.getQueryVO();
		Long appUserId =  appUser2ProjectSearchVO.getAppUserId(); 
		Long projectId = appUser2ProjectSearchVO.getProjectId();
		String deleteFlag = appUser2ProjectSearchVO.getDeleteFlag();
		String isDefault = appUser2ProjectSearchVO.getIsDefault();
		
		String[] roleShortName  = appUser2ProjectSearchVO.getRoleShortName();
		boolean activeUsers  = appUser2ProjectSearchVO.isActiveUsers();
		boolean onlyTesters  = appUser2ProjectSearchVO.isOnlyTesters();
		
		Long []userPKList = appUser2ProjectSearchVO.getUserPKList();

		Long blogTeamId = appUser2ProjectSearchVO.getBlogTeamId();
		LOGGER.debug("activeUsers "+ activeUsers + " onlyTesters "+ onlyTesters + " blogTeamId "+blogTeamId );
		
		StringBuffer queryBuffer = new StringBuffer();
		
		LOGGER.debug("roleShortName: " + roleShortName);		
		LOGGER.debug("projectId: " + projectId);
		LOGGER.debug("appUserId: " + appUserId);
		
		// With a roles filter, the query selects distinct mappings and always joins role, so extra
		// rows from the role join collapse and each mapping is counted once. Without it there is
		// no select clause and each row is a tuple of the joined entities, which is harmless here
		// because only the row count is used.
		if(paginationVO.hasRolesFilter()){
			queryBuffer.append("select distinct map from com.tcs.stest.base.entity.AppUser2ProjectMap map ");
			queryBuffer.append("left outer join map.project project ");
			queryBuffer.append("left outer join map.appUser appUser ");
			queryBuffer.append("left outer join appUser.role role ");
		}else{
			queryBuffer.append("from com.tcs.stest.base.entity.AppUser2ProjectMap map ");
			queryBuffer.append("left outer join map.project project ");
			queryBuffer.append("left outer join map.appUser appUser ");
			// The role alias is joined only when a role array is given, because the "role.id in"
			// condition below is the only clause that needs it in this branch.
			if( roleShortName != null && roleShortName.length != 0){
				queryBuffer.append("left outer join map.appUser.role role ");
			}
		}
		
		// The project condition is unconditional, which is why projectId is bound without a guard
		// further down.
		queryBuffer.append("where project.id = :projectId ");
		
		// An appUserId of 0 is treated as absent, like null; the binding below repeats this exact
		// test so that the clause and the parameter always appear together.
		if(appUserId != null && appUserId.intValue() != 0)
			queryBuffer.append("and appUser.id = :appUserId ");
		if( roleShortName != null && roleShortName.length != 0)
			queryBuffer.append("and role.id in :roleShortName ");
		// Active means the mapping's deleteFlag differs from the first character of
		// BaseConstants.C_YES_FLAG, bound as a Character.
		if(activeUsers){
			queryBuffer.append("and map.deleteFlag <> :yesFlag "); 
		}
	    // The user-id set restricts rows only when onlyTesters is set or a blogTeamId is given,
	    // and only if the array has elements; a null or empty array means no user restriction
	    // rather than no rows.
	    if((onlyTesters || blogTeamId != null) && userPKList != null && userPKList.length != 0){
			queryBuffer.append("and appUser.id in (:userPKList) ");
		}
		// Matched case-insensitively as a substring: isDefault "y" is bound as "%Y%" and compared
		// with upper(map.isDefault).
		if(isDefault != null && !"".equalsIgnoreCase(isDefault)){
			queryBuffer.append(" and upper(map.isDefault) like :isDefault ");
		}
		// Grid-filter clauses take precedence: when formQueryStringForFilterBy returns text, the
		// VO's deleteFlag criterion is dropped entirely, and the test before binding :deleteFlag
		// mirrors this choice.
		String filterByQuery = AppUser2ProjectMapFactory.formQueryStringForFilterBy(paginationVO);
		if(filterByQuery != null && !"".equals(filterByQuery)){
			queryBuffer.append(filterByQuery);
		}else if(deleteFlag != null && !"".equalsIgnoreCase(deleteFlag)){
			queryBuffer.append(" and upper(map.deleteFlag) like :deleteFlag ");
		}
		
		LOGGER.debug("findCountOfActiveUsers final Query: " + queryBuffer.toString());
		// Every guard on a setParameter call below must match the guard on its clause above,
		// because Hibernate fails both on binding a name absent from the query text and on running
		// a query with an unbound named parameter.
		Query query = session.createQuery(queryBuffer.toString());
		if(isDefault != null && !"".equalsIgnoreCase(isDefault)){
			query.setParameter("isDefault", "%".concat(isDefault.toUpperCase()).concat("%"), StringType.INSTANCE);
		}
		if((filterByQuery == null || "".equals(filterByQuery)) && deleteFlag != null && !"".equalsIgnoreCase(deleteFlag)){
			query.setParameter("deleteFlag", "%".concat(deleteFlag.toUpperCase()).concat("%"), StringType.INSTANCE);
		}

		// Binds the "ExtOr_"-prefixed names that formQueryStringForFilterBy wrote, reading the
		// same paginationVO so that names and indexes line up.
		setParameterListToQueryForFilter(query,paginationVO);

		if(appUserId != null && appUserId.intValue() != 0)
			query.setParameter("appUserId", appUserId);
		query.setParameter("projectId", projectId);
		
		if(activeUsers){
			query.setParameter("yesFlag", BaseConstants.C_YES_FLAG.charAt(0));
		}
	    if((onlyTesters || blogTeamId!=null) && userPKList != null && userPKList.length != 0){
			LOGGER.debug("userPKList "+userPKList);
			query.setParameterList("userPKList", userPKList);
		}
		
		if( roleShortName != null && roleShortName.length != 0)
		{
			// The string array is bound as a list against role.id, matching the "in
			// :roleShortName" clause added under the same condition.
			query.setParameterList("roleShortName",roleShortName);
		}
		LOGGER.debug(query.getQueryString());
		
		// The full list is materialised only so its size can be taken.
		appUserToProductLineList = query.list();
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory","findCountOfActiveUsers");
		
		// An empty or null result yields 0, never null.
		if (appUserToProductLineList == null || appUserToProductLineList.isEmpty() )  {
			return new Long(0);
		}
		else {
			return new Long (appUserToProductLineList.size());
		}
	}
	
	/**
	 * Returns one page of a project's mappings, using the same conditions as
	 * findCountOfActiveUsers plus an optional order by and first/max results; both methods must
	 * change together or the count will not match the paged rows. With a roles filter each element
	 * is an Object[] of mapping and user, otherwise each element is a mapping.
	 */
	public static Collection loadUsersBasedOnPagination(Session session, AppUserToProjectSearchVO appUser2ProjectSearchVO)
	throws HibernateException {
		
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory","loadUsersBasedOnPagination");
		
		Collection appUserToProductLineList = null;

		ALMQueryVO paginationVO = appUser2ProjectSearchVO.getQueryVO();
		Long appUserId =  appUser2ProjectSearchVO.getAppUserId();
		
		Long projectId =  appUser2ProjectSearchVO.getProjectId();
		String deleteFlag = appUser2ProjectSearchVO.getDeleteFlag();
		String isDefault = appUser2ProjectSearchVO.getIsDefault();

		String[] roleShortName  = appUser2ProjectSearchVO.getRoleShortName();
		boolean activeUsers  = appUser2ProjectSearchVO.isActiveUsers();
		
		boolean onlyTesters  = appUser2ProjectSearchVO.isOnlyTesters();
		
		Long []userPKList = appUser2ProjectSearchVO.getUserPKList();
		
		Long blogTeamId = appUser2ProjectSearchVO.getBlogTeamId();
		
		LOGGER.debug("In loadUsersBasedOnPagination appUserId "+appUserId+" activeUsers "+ activeUsers + " onlyTesters "+ onlyTesters);
		
		String sort 		 = paginationVO.getSortBy();
		String dir  		 = paginationVO.getDirection();
		Integer startIndex   = paginationVO.getStartIndex();
		Integer pageSize     = paginationVO.getPageSize();
		
		LOGGER.debug("roleShortName: " + roleShortName);		
		LOGGER.debug("appUserId: " + appUserId);
		LOGGER.debug("projectId: " + projectId);

		StringBuffer queryBuffer = new StringBuffer();
		
		
		if(paginationVO.hasRolesFilter()){
			// Distinctness applies to the mapping and user pair, so each row here is an Object[]
			// rather than a single entity.
			queryBuffer.append("select distinct map, appUser from com.tcs.stest.base.entity.AppUser2ProjectMap map ");
			queryBuffer.append("left outer join map.appUser appUser ");
			queryBuffer.append("left outer join map.project project ");
			queryBuffer.append("left outer join appUser.role role ");
		}else{
			// The explicit "select map" makes each row a mapping entity, unlike the tuple rows of
			// the count query's unselected form.
			queryBuffer.append("select map from com.tcs.stest.base.entity.AppUser2ProjectMap map ");
			queryBuffer.append("left outer join map.appUser appUser ");
			queryBuffer.append("left outer join map.project project ");
			if( roleShortName != null && roleShortName.length != 0){
				queryBuffer.append("left outer join map.appUser.role role ");
			}
		}
		
		queryBuffer.append("where project.id = :projectId ");
		
		if(appUserId != null && appUserId.intValue() != 0)
			queryBuffer.append("and appUser.id = :appUserId ");
		if( roleShortName != null && roleShortName.length != 0)
			queryBuffer.append("and role.id in :roleShortName ");
		if(activeUsers){
			queryBuffer.append("and map.deleteFlag <> :yesFlag "); 
		}
	    // This and the following clause guards repeat those in findCountOfActiveUsers; keep both
	    // methods in step.
	    if((onlyTesters || blogTeamId != null) && userPKList != null && userPKList.length != 0){
			queryBuffer.append("and appUser.id in (:userPKList) ");
		}
		if(isDefault != null && !"".equalsIgnoreCase(isDefault)){
			queryBuffer.append("and upper(map.isDefault) like :isDefault ");
		}
		String filterByQuery = AppUser2ProjectMapFactory.formQueryStringForFilterBy(paginationVO);
		if(filterByQuery != null && !"".equals(filterByQuery)){
			queryBuffer.append(filterByQuery);
		}else if(deleteFlag != null && !"".equalsIgnoreCase(deleteFlag)){
			queryBuffer.append(" and upper(map.deleteFlag) like :deleteFlag ");
		}
		
		LOGGER.debug("Sort Params: " + sort);
		// The sort text becomes part of the HQL, so it is used only when every character is a word
		// character, dot, parenthesis or comma; any other value leaves the query unsorted.
		if (sort != null && !"".equalsIgnoreCase(sort) && sort.matches("[\\w.(),]+")) {
			queryBuffer.append(" order by ");
			
			// With exactly two comma-separated keys, the first is always ascending and the
			// direction applies to the second; for example "role.name,appUser.name" with dir
			// "desc" gives "order by role.name ASC, appUser.name DESC". One key is used whole, and
			// three or more keys go in unchanged with the direction after the last.
			String[] sortList = sort.split(",");
		    if (sortList.length == 2) {
		      queryBuffer.append(sortList[0]).append(" ASC, ");
		      sort = sortList[1];
		    }
		    LOGGER.debug("Sort Params(sort): " + sort);
		    
			queryBuffer.append(sort).append(" ");
			// Any direction other than "desc" in any case, including null, sorts ascending.
			queryBuffer.append("desc".equalsIgnoreCase(dir) ? "DESC" : "ASC").append(" ");
        }
		
		
		LOGGER.debug("Load Project Users Query: "+queryBuffer.toString());
		Query query = session.createQuery(queryBuffer.toString());
		if(isDefault != null && !"".equalsIgnoreCase(isDefault)){
			query.setParameter("isDefault", "%".concat(isDefault.toUpperCase()).concat("%"), StringType.INSTANCE);
		}
		if((filterByQuery == null || "".equals(filterByQuery)) && deleteFlag != null && !"".equalsIgnoreCase(deleteFlag)){
			query.setParameter("deleteFlag", "%".concat(deleteFlag.toUpperCase()).concat("%"), StringType.INSTANCE);
		}

		// A null startIndex or pageSize leaves the query without an offset or limit, so a VO
		// without paging returns every matching row.
		if(startIndex != null)
			query.setFirstResult(paginationVO.getStartIndex());
		if(pageSize != null)
			query.setMaxResults(paginationVO.getPageSize());

		// Called after the string is fixed so that the filter names it binds already exist in the
		// query.
		setParameterListToQueryForFilter(query,paginationVO);

		if(appUserId != null && appUserId.intValue() != 0)
			query.setParameter("appUserId", appUserId);
		if(activeUsers){
			query.setParameter("yesFlag", BaseConstants.C_YES_FLAG.charAt(0));
		}
	    if((onlyTesters || blogTeamId != null) && userPKList != null && userPKList.length != 0){
			query.setParameterList("userPKList", userPKList);
		}
		// Bound unconditionally because the project clause is always present.
		query.setParameter("projectId", projectId);

		if( roleShortName != null && roleShortName.length != 0)
		{
			query.setParameterList("roleShortName",roleShortName);
		}		
		appUserToProductLineList = query.list();
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory","loadUsersBasedOnPagination");
		return appUserToProductLineList;
	}
	
	/**
	 * Turns the VO's grid filters into an HQL fragment of the form " and (( ... ) or ( ... ) )",
	 * or returns "" when there are none. Each filter map is one OR segment, and within a segment
	 * the conditions for each key are joined with and. Each key maps to an inner map with "type",
	 * "value" and "comparison" entries, and UserServiceBeanImpl.dataParamsMapForUsers4Pl turns the
	 * key into the HQL path that is compared.
	 */
	private static String formQueryStringForFilterBy(ALMQueryVO paginationVO){
		StringBuffer queryStringBuffer = new StringBuffer();
		Map filterMap =  paginationVO.getFilterMap();
		ArrayList<Map> filterMapsList = paginationVO.getFilterMapsList();
	  
		if((filterMap != null && !filterMap.isEmpty() ) || ( filterMapsList!=null && !filterMapsList.isEmpty() )){
	
			// Create filter Maps List from the OR filterValues array. This would help in keeping code generic for all        
			// type of filtering scenarios.
			filterMapsList = new ArrayList<Map> ();
			// A non-empty single filterMap wins and the list is ignored;
			// setParameterListToQueryForFilter applies the same precedence, which keeps segment
			// numbers equal in both.
			if(paginationVO.getFilterMap()!=null && !paginationVO.getFilterMap().isEmpty()){
				filterMapsList.add(paginationVO.getFilterMap());
			}else{
				filterMapsList = paginationVO.getFilterMapsList();
			}
	      
			if(filterMapsList != null) {
				Iterator<Map> itrMapsList = filterMapsList.iterator();
				// The segment number advances for every list entry, including null or empty maps
				// that write nothing, so numbering follows list position exactly as in the binder.
				int filterSegmentNo = 0;
				boolean isSegmentAppended = false;
				while (itrMapsList.hasNext()){
					Map filterBy = itrMapsList.next();
					// Example: a key mapped to "appUser.name" in the second map yields the
					// parameter name "ExtOr_1appUsername"; the dots are removed because a named
					// parameter cannot contain them.
					String segmentORPrefix = "ExtOr_"+filterSegmentNo;

					if(filterBy != null && !filterBy.isEmpty()){

						// The first non-empty segment opens both the outer and its own
						// parenthesis; each later one adds " or (", so two segments A and B give "
						// and (( A ) or ( B ) )".
						if(!isSegmentAppended){
							//Start a new Constraint block with the OR segments specified
							queryStringBuffer.append(" and ((");
						}else{
							//add OR
							queryStringBuffer.append(" or ("); //Start a new Constraint block
						}

						Iterator keySetIterator = filterBy.keySet().iterator();
						boolean isFirstCondition = true;
						while(keySetIterator.hasNext()) {
							String keyName = (String) keySetIterator.next();
							// Every key must have an inner map, and for string and list types it
							// must also appear in the path table, since replace is called on the
							// looked-up path.
							Map keyMap = (Map) filterBy.get(keyName);
							String filterType = (String) keyMap.get("type");
							String filterValue = (String) keyMap.get("value");
							String filterComparison = (String) keyMap.get("comparison");

							LOGGER.debug("Key Name :" + keyName + ", filterType :" + filterType + " , filterValue : " + filterValue + " , filterComparison : " + filterComparison);
							String dataParamName =  (String) UserServiceBeanImpl.dataParamsMapForUsers4Pl.get(keyName);
							// A string filter with a non-empty value becomes a case-insensitive
							// like on the path, with wildcards added later by the binder from the
							// comparison; an empty or null value with comparison "eq" becomes an
							// is-null test, and any other combination adds nothing.
							if("string".equalsIgnoreCase(filterType)){
								String queryParamName = segmentORPrefix + dataParamName.replace(".", "");
								if(filterValue != null && !"".equals(filterValue)){
									if(! isFirstCondition){
										queryStringBuffer.append(" and ");
									}
									queryStringBuffer.append(" lower("+dataParamName+") like lower(:"+ queryParamName + ") ");
									isFirstCondition=false;
								}else if(filterComparison != null && filterComparison.equals("eq")){
									if(! isFirstCondition){
										queryStringBuffer.append(" and ");
									}
									queryStringBuffer.append(" lower("+dataParamName+") is null");
									isFirstCondition=false;
								}
							}else if("list".equalsIgnoreCase(filterType)){
								// A list value holds several items separated by "~!@", and they
								// are written in one parenthesised group, joined by or, or by and
								// when the comparison is "ne". An item equal to "isNull" becomes
								// an is-null or is-not-null test; any other item compares the path
								// wrapped in commas with a parameter the binder sets to
								// "%,item,%". Example: value "A~!@isNull" on path "x" in segment 0
								// gives " ( ','||x||',' like :ExtOr_0xList0 or x is null ) ".
								if(filterValue != null){
									String[] filterValueArr = filterValue.split("~!@");
									int length = filterValueArr.length;
									for(int i=0;i<length ;i++){
										if(i==0){
											if(! isFirstCondition){
												queryStringBuffer.append(" and ");
											}
											queryStringBuffer.append(" ( ");
										}
										// here all filtered values are in filterValueArr array
										LOGGER.debug(" filterValueArr[" + i + "] = " + filterValueArr[i]);
										if(filterValueArr[i].equals("isNull")){
											if("ne".equalsIgnoreCase(filterComparison)){
												queryStringBuffer.append(dataParamName+" is not null");
											}else{
												queryStringBuffer.append(dataParamName+" is null");
											}
										}else{
											// The item index keeps names unique within the key;
											// the binder splits the same value and uses the same
											// indexes, so an "isNull" item uses up an index but
											// gets no parameter.
											String listParamName = segmentORPrefix + dataParamName.replace(".", "") + "List" + i;
											if("ne".equalsIgnoreCase(filterComparison)){
												queryStringBuffer.append("\',\'||"+dataParamName+"||\',\' not like :" + listParamName);
											}else{
												queryStringBuffer.append("\',\'||"+dataParamName+"||\',\' like :" + listParamName);
											}
										}										
										if(i != length-1 ) {
											if("ne".equalsIgnoreCase(filterComparison)){
												queryStringBuffer.append(" and ");
											}else{
												queryStringBuffer.append(" or ");
											}
										}
										if(i==length-1){
											queryStringBuffer.append(" ) ");
										}
									}
								}
								isFirstCondition=false;
							}
						}
					}
					filterSegmentNo++;
					//Close the segment constraint block
					if(filterBy != null && !filterBy.isEmpty()){
						queryStringBuffer.append(" )");
						isSegmentAppended = true;
					}
				}
				// Closes the outer parenthesis opened by the first segment; if every map was null
				// or empty, nothing was written and "" is returned, so the callers fall back to
				// the deleteFlag clause.
				if(isSegmentAppended){
					queryStringBuffer.append(" )");
				}
	        }
			return queryStringBuffer.toString();
	    }else{
			return queryStringBuffer.toString();
	    }
	  }
	
	/**
	 * Binds values for the names that formQueryStringForFilterBy wrote, walking the maps with the
	 * same precedence and numbering. For string filters the comparison sets the wildcards: "eq"
	 * gives the value unchanged, "starts" gives "ab%" for "ab", "ends" gives "%ab", and any other
	 * comparison gives "%ab%". Because the clause wraps both sides in lower, the match ignores
	 * case.
	 */
	private static void setParameterListToQueryForFilter(Query query, ALMQueryVO paginationVO) {
		
		//Set Filter map param
		ArrayList<Map> filterMapsList = paginationVO.getFilterMapsList();
		if((paginationVO.getFilterMap() != null && !paginationVO.getFilterMap().isEmpty() ) || ( filterMapsList!=null && !filterMapsList.isEmpty() )){
	      
			// Create filter Maps List from the OR filterValues array. This would help in keeping code generic for all        
			// type of filtering scenarios.
			filterMapsList = new ArrayList<Map>();
			if(paginationVO.getFilterMap()!=null && !paginationVO.getFilterMap().isEmpty()){
				filterMapsList.add(paginationVO.getFilterMap());
			}else{
				filterMapsList = paginationVO.getFilterMapsList();
			}
	      
			if(filterMapsList != null) {
				Iterator<Map> itrMapsList = filterMapsList.iterator();
				LOGGER.debug("setting query params; filterMapsList Size:" + filterMapsList.size());
				int filterSegmentNo = 0;
				while (itrMapsList.hasNext()){
					Map filterMap = itrMapsList.next();
					String segmentORPrefix = "ExtOr_"+filterSegmentNo;
					LOGGER.debug("setting query params; segmentORPrefix: " + segmentORPrefix);
				
					if(filterMap != null && !filterMap.isEmpty()) { 
						
						Iterator keySetIterator = filterMap.keySet().iterator();
						
						while(keySetIterator.hasNext()) {
							String keyName = (String) keySetIterator.next();
							Map keyMap = (Map) filterMap.get(keyName);
							String filterType = (String) keyMap.get("type");
							String filterValue = (String) keyMap.get("value");
							String filterComparison = (String) keyMap.get("comparison");
							
							LOGGER.debug("Key Name :" + keyName + ", filterType :" + filterType + " , filterValue : " + filterValue + " , filterComparison : " + filterComparison);
							
							if("string".equalsIgnoreCase(filterType)){
								String dataParamName =  (String) UserServiceBeanImpl.dataParamsMapForUsers4Pl.get(keyName);
								String filterParamName = segmentORPrefix + dataParamName.replace(".", "");
								// Blank or null values are not bound; the is-null form that the
								// builder writes for "eq" with no value has no parameter to bind.
								if(filterValue != null && filterValue.trim().length() != 0) {
									if("eq".equals(filterComparison)){
										query.setParameter(filterParamName,filterValue);
									}else if("starts".equals(filterComparison)){
										query.setParameter(filterParamName,filterValue+"%");
									}else if("ends".equals(filterComparison)){
										query.setParameter(filterParamName,"%"+filterValue);
									}else{
										query.setParameter(filterParamName,"%"+filterValue+"%");
									}
								}
							}else if("list".equalsIgnoreCase(filterType)){
								if(filterValue != null){
									String[] filterValueArr = filterValue.split("~!@");
									for(int i=0;i<filterValueArr.length;i++){
										if(!filterValueArr[i].equals("isNull")){
											String dataParamName =  (String) UserServiceBeanImpl.dataParamsMapForUsers4Pl.get(keyName);
											String listParamName = segmentORPrefix + dataParamName.replace(".", "") + "List" + i;
											// Each non-"isNull" item is bound as a string
											// "%,item,%", which is paired with the comma-wrapped
											// path. For example, item "B" matches a path value
											// "A,B,C" through ",A,B,C," but does not match "A,BC".
											query.setParameter(listParamName, "%," + filterValueArr[i] + ",%", StringType.INSTANCE);
										}
									}
								}
							}
							
						}
					
					}
					filterSegmentNo++;
				}
			}
			return;
	    }
	}

	// Returns the mapping present in the table for the given project and user id, or null if there is none
	public static AppUser2ProjectMap getAppUser2PlMapByUserAndPl(Session session, Long  appUserId, Long projectId) throws HibernateException {
		
		// Returns the one mapping of this user in this project, or null; uniqueResult throws if
		// more than one row matches. The query runs once for the null test, again for the debug
		// count, and once more to fetch the entity.
		AppUser2ProjectMap appuser2projectmap = null;
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory","getAppUser2PlMapByUserAndPl");
		Query query = session.createQuery("from com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap "
		    								+"where appUser2ProjectMap.project.id = :projectId "
		    								+"and appUser2ProjectMap.appUser.id = :appUserId");
		query.setParameter("projectId",projectId);
	    query.setParameter("appUserId",appUserId);
	    if(query.uniqueResult() != null) {
	    	LOGGER.debug("there is already a user "+query.list().size());
	    	appuser2projectmap = (AppUser2ProjectMap) query.uniqueResult();
	    } else {
	    	LOGGER.debug("first time adding user");
	    }
	    
	    LOGGER.endMethodInstrument("AppUser2ProjectMapFactory","getAppUser2PlMapByUserAndPl");
	    return appuser2projectmap;
	  }
	
	//get list of projects for a user given it's user id
	public static Collection getProjectListByUserId(Session session, Long userId,String deleteFlag, String defaultFlag,Long currentProjId) throws HibernateException
	{
		// Each row is an Object[] of the Project and its lower-cased name, ordered by that name.
		// Deleted projects, portfolio projects and archived projects are excluded, and optionally
		// so is currentProjId. userId and currentProjId are written into the text, while the two
		// flags are bound as strings.
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory","getProjectListByUserId");
		StringBuffer queryStr = new StringBuffer("select p,lower(p.name) from com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap ");
		queryStr.append("join appUser2ProjectMap.project p where appUser2ProjectMap.appUser.id =");
		queryStr.append(userId+" and appUser2ProjectMap.project.deleteFlag='N' and p.portfolioProject <> true");
		if(deleteFlag != null && !("".equalsIgnoreCase(deleteFlag))){
			queryStr.append(" and appUser2ProjectMap.deleteFlag=:deleteFlag");
		}
		if(defaultFlag != null && !("".equalsIgnoreCase(defaultFlag))){
			queryStr.append(" and appUser2ProjectMap.isDefault=:defaultFlag");
		}
		if(currentProjId != null){
			queryStr.append(" and p.id !="+currentProjId+" ");
		}
		
		// A null archivedProject is treated like 'N', that is, not archived.
		queryStr.append(" and (p.archivedProject IS  NULL or p.archivedProject='N') ");
		
		queryStr.append(" order by lower(p.name) ");
		Query query = session.createQuery(queryStr.toString());
		if(deleteFlag != null && !("".equalsIgnoreCase(deleteFlag))){
			query.setParameter("deleteFlag", deleteFlag, StringType.INSTANCE);
		}
		if(defaultFlag != null && !("".equalsIgnoreCase(defaultFlag))){
			query.setParameter("defaultFlag", defaultFlag, StringType.INSTANCE);
		}
	    LOGGER.debug(query.getQueryString());
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory","getProjectListByUserId");
		return query.list();
	}
	
	
	//get list of projects for a user given it's user id and profile(s) in a CSV
	public static Collection getProjectListByUserIdAndProfileModules(Session session, Long userId,String deleteFlag, String defaultFlag,Long currentProjId, String profileIdCSV) throws HibernateException
	{
		// Works like getProjectListByUserId, but each row is an Object[] of project id, name and
		// lower-cased name, and projects are limited to the profile ids in profileIdCSV. The CSV
		// is written verbatim inside "in (...)", so it must be a non-empty comma-separated id
		// list; no archived-project condition is applied here.
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory","getProjectListByUserIdAndProfileModules");

		StringBuffer queryStr = new StringBuffer("select p.id, p.name, lower(p.name) from com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap ");
		queryStr.append("join appUser2ProjectMap.project p where appUser2ProjectMap.appUser.id =");
		queryStr.append(userId+" and appUser2ProjectMap.project.deleteFlag='N' and p.portfolioProject <> true");
		queryStr.append(" and p.profile.id in ("+profileIdCSV+") ");
		
		if(deleteFlag != null && !("".equalsIgnoreCase(deleteFlag))){
			queryStr.append(" and appUser2ProjectMap.deleteFlag=:deleteFlag");
		}
		if(defaultFlag != null && !("".equalsIgnoreCase(defaultFlag))){
			queryStr.append(" and appUser2ProjectMap.isDefault=:defaultFlag");
		}
		if(currentProjId != null){
			queryStr.append(" and p.id !="+currentProjId+" ");
		}
		queryStr.append(" order by lower(p.name) ");
		Query query = session.createQuery(queryStr.toString());
		if(deleteFlag != null && !("".equalsIgnoreCase(deleteFlag))){
			query.setParameter("deleteFlag", deleteFlag, StringType.INSTANCE);
		}
		if(defaultFlag != null && !("".equalsIgnoreCase(defaultFlag))){
			query.setParameter("defaultFlag", defaultFlag, StringType.INSTANCE);
		}
	    LOGGER.debug(query.getQueryString());
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory","getProjectListByUserIdAndProfileModules");
		return query.list();
	}
	
	public static Collection getDefaultActiveProjectByUserId(Session session, String userId) throws HibernateException
	{
		// Matches on the user's login userId string, not the user's primary key, and returns every
		// non-deleted project whose non-deleted mapping is marked default, so the list may hold
		// several projects.
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory","getDefaultActiveProjectByUserId");
		StringBuffer queryStr = new StringBuffer("select p from com.tcs.stest.base.entity.AppUser2ProjectMap as map ");
   		queryStr.append("join map.project p join  map.appUser au where au.userId = :userId");
   		queryStr.append(" and p.deleteFlag='N'");
   		queryStr.append(" and map.deleteFlag='N'");
   		queryStr.append(" and map.isDefault='Y'");
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("userId", userId);
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory","getDefaultActiveProjectByUserId");
		return query.list();
	}
	
	public static Collection getAppUser2ProjectMappingDetail( Session session, AppUserToProjectSearchVO appUserToProjectSearchVO)throws HibernateException
	{
		Collection appUserToProjectList = null;
		
		// Uses Criteria instead of HQL: appUserId and project id of 0 or null mean no restriction,
		// and results are ordered by user name ignoring case.
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory","getAppUser2ProjectMappingDetail");
		
		Criteria mappingSearchCriteria = session.createCriteria(AppUser2ProjectMap.class);
		
		Long appUserId =  appUserToProjectSearchVO.getAppUserId();
		Long productLineId = appUserToProjectSearchVO.getProjectId();
		String deleteFlag = appUserToProjectSearchVO.getDeleteFlag();
		String isDefault = appUserToProjectSearchVO.getIsDefault();
		
		// createCriteria on an association is an inner join in Hibernate, so mappings without a
		// user are left out.
		Criteria userCriteria = mappingSearchCriteria.createCriteria("appUser");
		userCriteria.addOrder(Order.asc("name").ignoreCase());
		
		if(appUserId != null && appUserId.intValue() != 0)
			userCriteria.add(Expression.eq("id",appUserId ));
		if(productLineId != null && productLineId.intValue() != 0)
   		{
      		mappingSearchCriteria.createCriteria("project").add(Expression.eq("id", productLineId));
   		}
   		if(deleteFlag != null && !"".equalsIgnoreCase(deleteFlag)) {
      		// The flag filters use raw SQL on the root table's DELETE_FLAG and IS_DEFAULT columns
      		// through {alias}, matched as uppercase substrings; for example, isDefault "y" gives
      		// upper(IS_DEFAULT) like '%Y%'.
      		mappingSearchCriteria.add(Restrictions.sqlRestriction("upper({alias}.DELETE_FLAG) like(?)","%".concat(deleteFlag.toUpperCase()) .concat("%"), StringType.INSTANCE));
   		}
   		if(isDefault != null && !"".equalsIgnoreCase(isDefault)) {
      		mappingSearchCriteria.add(Restrictions.sqlRestriction("upper({alias}.IS_DEFAULT) like(?)","%".concat(isDefault.toUpperCase()) .concat("%"), StringType.INSTANCE));
   		}
   		
   		
   		appUserToProjectList = mappingSearchCriteria.list();
   		// A null list is turned into an empty ArrayList, so callers always get a collection.
   		if (appUserToProjectList == null) {
   			{
   				return new ArrayList(0);
   			}
   		}
   		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory","getAppUser2ProjectMappingDetail");
   		
		
		return appUserToProjectList;
	}
	
	
	 public static AppUser2ProjectMap getNextProject(Session session, Long  appUserId) throws HibernateException {
	 
		// Picks the user's non-default, non-deleted, non-portfolio mapping with the highest
		// project id. Limiting to one row lets uniqueResult return that row, or null when none
		// exists.
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory","getAppUser2PlMapByUserAndPl");
		Query query = session.createQuery("from com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap "
		    								+"where appUser2ProjectMap.appUser.id = :appUserId and appUser2ProjectMap.isDefault='N' " 
														  +"and appUser2ProjectMap.deleteFlag='N' and appUser2ProjectMap.project.portfolioProject <> true order by appUser2ProjectMap.project.id desc");												  
	    
	    LOGGER.debug(query);
	    query.setParameter("appUserId",appUserId);
	    query.setMaxResults(1);
	    LOGGER.endMethodInstrument("AppUser2ProjectMapFactory","getAppUser2PlMapByUserAndPl");
	    return (AppUser2ProjectMap) query.uniqueResult();
	  }

		public static Collection loadAllUserForProject(Session session, Long projectId)
				throws HibernateException {
					
			// No delete-flag condition, so deleted mappings are included.
			Query query = session.createQuery("from com.tcs.stest.base.entity.AppUser2ProjectMap a where a.project.id = :projectId ");
			query.setParameter("projectId",projectId);
			
			java.util.List list= query.list();
			
			return list;
		}
		public static Collection getProjectAdminForProject(Session session, Long projectId)throws HibernateException{
			
			// Returns the project's non-deleted mappings whose admin flag is 'Y'; setCacheable
			// lets the results go into Hibernate's query cache when it is enabled.
			Query query = session.createQuery("from com.tcs.stest.base.entity.AppUser2ProjectMap a where a.project.id = :projectId and a.projectAdminFlag='Y' and a.deleteFlag='N'");
			query.setCacheable(true);
			query.setParameter("projectId",projectId);
			java.util.List list= query.list();
			
			return list;
				
		}
		public static boolean isAdminForProject(Session session, Long projectId,String userId)throws HibernateException{
			
			// The login id is lower-cased on both sides, so the match ignores case; any single
			// matching row makes the method return true.
			Query query = session.createQuery("select a.id from com.tcs.stest.base.entity.AppUser2ProjectMap a where a.project.id = :projectId and lower(a.appUser.userId) = lower(:userId) and a.projectAdminFlag='Y' and a.deleteFlag='N'");
			query.setCacheable(true);
			query.setParameter("projectId",projectId);
			query.setParameter("userId",userId);
			java.util.List list= query.list();
			if(list!=null && !list.isEmpty()){
				return true;
			}else{
				return false;
			}
				
		}
		
		public static AppUser2ProjectMap getProjectByUserIdAndProjectId(Session session, Long userId, Long projectId,String defaultFlag) throws HibernateException
		{	
			// The user key and project id are written into the text, and the default flag is bound
			// only when given; uniqueResult returns null when no row matches and throws when
			// several do.
			LOGGER.startMethodInstrument("AppUser2ProjectMapFactory","getProjectByUserIdAndProjectId");
			StringBuffer queryStr = new StringBuffer("select appUser2ProjectMap from com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap ");
			queryStr.append("join appUser2ProjectMap.project p where appUser2ProjectMap.appUser.id =");
			queryStr.append(userId);
			queryStr.append(" and appUser2ProjectMap.project.id="+projectId);
			if(defaultFlag != null && !("".equalsIgnoreCase(defaultFlag))){
				queryStr.append(" and appUser2ProjectMap.isDefault=:defaultFlag");
			}
			
			Query query = session.createQuery(queryStr.toString());
			if(defaultFlag != null && !("".equalsIgnoreCase(defaultFlag))){
				query.setParameter("defaultFlag", defaultFlag, StringType.INSTANCE);
			}
			LOGGER.debug("MYQUERY>>"+query.getQueryString());
			LOGGER.endMethodInstrument("AppUser2ProjectMapFactory","getProjectByUserIdAndProjectId");
			return (AppUser2ProjectMap) query.uniqueResult();
		}
		
		
		public static List getProjectByUserId(Session session,Long userId,String defaultFlag)throws HibernateException{
			// Returns all mappings of the user key, deleted ones included, optionally limited to
			// one isDefault value; the join on project drops mappings that have no project.
			LOGGER.startMethodInstrument("AppUser2ProjectMapFactory","getProjectByUserIdAndProjectId");
			StringBuffer queryStr = new StringBuffer("select appUser2ProjectMap from com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap ");
			queryStr.append("join appUser2ProjectMap.project p where appUser2ProjectMap.appUser.id =");
			queryStr.append(userId);
			if(defaultFlag != null && !("".equalsIgnoreCase(defaultFlag))){
				queryStr.append(" and appUser2ProjectMap.isDefault=:defaultFlag");
			}
			
			Query query = session.createQuery(queryStr.toString());
			if(defaultFlag != null && !("".equalsIgnoreCase(defaultFlag))){
				query.setParameter("defaultFlag", defaultFlag, StringType.INSTANCE);
			}
			LOGGER.debug("MYQUERY>>"+query.getQueryString());
			LOGGER.endMethodInstrument("AppUser2ProjectMapFactory","getProjectByUserIdAndProjectId");
			return query.list();
			
		}
		public static Collection findActiveUsersByProjectId(Session session, Long projectId,Character deleteFlag) throws HibernateException
		{
			// The delete flag is compared exactly as a Character, so passing 'N' yields the
			// non-deleted mappings; the result is cacheable.
			Query query = session.createQuery("from  com.tcs.stest.base.entity.AppUser2ProjectMap u where u.project.id =:projectId and u.deleteFlag = :deleteFlag ");
			query.setParameter("projectId", projectId);
			query.setParameter("deleteFlag", deleteFlag);
			query.setCacheable(true);
			return query.list();
		}
		public static Collection findUserDetailsByProjectId(Session session, Long projectId,Character deleteFlag) throws HibernateException
		{
			// Each row is an Object[] of user id, login userId and name; a null deleteFlag leaves
			// out the flag clause and returns the users of every mapping.
			StringBuffer queryStr = new StringBuffer("select a.id,a.userId,a.name from com.tcs.stest.base.entity.AppUser2ProjectMap as map join map.appUser a where map.project.id =:projectId ");
			if(deleteFlag != null){
				queryStr.append("and map.deleteFlag = :deleteFlag ");
			}
			Query query = session.createQuery(queryStr.toString());
			query.setParameter("projectId", projectId);
			if(deleteFlag != null){
				query.setParameter("deleteFlag", deleteFlag);
			}
			query.setCacheable(true);
			return query.list();
		}
		
		
		public static Collection findNotificationUserByProjectId(Session session, Long projectId) 
		{
		   LOGGER.startMethodInstrument("AppUser2ProjectMapFactory","findNotificationUserByProjectId");
		   // Native SQL returning Object[] rows of user id and name: the user whose user_id is
		   // "0", plus the users mapped to the project. The delete_flag test sits inside the
		   // subquery but refers to the outer user, so it limits only the mapped users, not the
		   // "0" user, and the distinct avoids listing that user twice.
		   String queryStr = "select distinct(appuser.id),appuser.name from app_user appuser where appuser.user_id = :systemUserId or  appuser.id  IN (Select appuser2project.app_user_fk from app_user2_project_map appuser2project where appuser2project.project_fk="+projectId+" and appuser.delete_flag='N' )";
		   Query query=session.createSQLQuery(queryStr.toString());
		   LOGGER.debug("systemUserId0");
		   query.setParameter("systemUserId","0");
		   LOGGER.endMethodInstrument("AppUser2ProjectMapFactory","findNotificationUserByProjectId");
				return query.list();
		}
		
		public static Collection findActiveGroupsByProjectId(Session session, Long projectId,Character deleteFlag) throws HibernateException
		{
			// Security groups of the project with the given delete flag whose workspace-team flag
			// is 'N', bound as a Character.
			Query query = session.createQuery("from  com.tcs.stest.base.entity.SecurityGroup securityGroup where securityGroup.project.id =:projectId and securityGroup.deleteFlag = :deleteFlag  and securityGroup.isWorkspaceTeam =:isWorkspaceTeam");
			query.setParameter("projectId", projectId);
			query.setParameter("deleteFlag", deleteFlag);
			query.setParameter("isWorkspaceTeam", 'N');
			return query.list();
		}
		public static Object[] getUserForIdAndProject(Session session, Long id, Long projectId) throws HibernateException
		{
			LOGGER.startMethodInstrument("AppUser2ProjectMapFactory","getProjectByUserIdAndProjectId");
			// Returns one Object[] of user id, login userId, name and the mapping's deleteFlag, or
			// null when the user is not mapped to the project.
			StringBuffer queryStr = new StringBuffer("select a.id,a.userId,a.name,map.deleteFlag from com.tcs.stest.base.entity.AppUser2ProjectMap as map ");
			queryStr.append("join map.project p join map.appUser a where a.id =:id and p.id =:projectId");
			Query query = session.createQuery(queryStr.toString());
			query.setParameter("id", id);
			query.setParameter("projectId", projectId);
			
			LOGGER.debug("MYQUERY>>"+query.getQueryString());
			LOGGER.endMethodInstrument("AppUser2ProjectMapFactory","getProjectByUserIdAndProjectId");
			return (Object[]) query.uniqueResult();
		}	
		
		public static List getUsersInProjectList(Session session,	String projectIds, Long projectsCount, ALMQueryVO queryVO)
		throws HibernateException {
			if (projectIds != null) {
				 StestUtilities.convertToLong(projectIds);
			}
			
			String SQLQuery = "";
			// Native SQL that keeps product users with an active mapping in every listed project:
			// rows are grouped per user, and the count must equal projectsCount. Example: for
			// projectIds "5,7" and a count of 2, a user mapped to both has a count of 2 and is
			// kept, while a user mapped only to 5 has 1 and is dropped. This relies on one active
			// mapping per user and project.
			String SQLQuery1 = ("select user1.id,user1.user_id,user1.name, count(*) from app_user user1 join app_user2_project_map map on user1.id=map.app_user_fk "
					+ "where map.delete_flag='N' and map.project_fk  in(" + projectIds + ")");
			String SQLQuery2 = " group by user1.id,user1.user_id,user1.name having count(*)=" + projectsCount + " and user1.product_user is true ;";
			// bound to the :filterValue placeholder when a string filter is applied
			String likeFilterValue = null;

			if (queryVO != null) {	
				LOGGER.debug("Filtermap is not null");
				Map filterMap =  queryVO.getFilterMap();
				// Only keys of type "string" with a non-blank value add a condition, and each such
				// key replaces SQLQuery and the bound value, so only the last qualifying key
				// filters. Its column, looked up in
				// ProjectServiceBeanImpl.dataParamsMapForProjectsBulkUsers, is placed before the
				// group by so that it filters user rows.
				if((filterMap != null && !filterMap.isEmpty() )){
		        	Iterator keySetIterator = filterMap.keySet().iterator();
 					while(keySetIterator.hasNext()) {
 						String keyName = (String) keySetIterator.next();
						Map keyMap = (Map) filterMap.get(keyName);
						String filterType = (String) keyMap.get("type");
						String filterValue = (String) keyMap.get("value");
						LOGGER.debug("Key Name :" + keyName + ", filterType :" + filterType + " , filterValue : " + filterValue);
						if(filterValue != null && filterValue.trim().length() != 0){
							String dataParamName =  (String) ProjectServiceBeanImpl.dataParamsMapForProjectsBulkUsers.get(keyName);
							if("string".equalsIgnoreCase(filterType)){
								SQLQuery = SQLQuery1 + " and lower(user1."+dataParamName+") like lower(:filterValue)" + SQLQuery2;
								likeFilterValue = "%" + filterValue + "%";
							}
						}
					}
				}
				else{
					SQLQuery =  SQLQuery1 +SQLQuery2;	
				}
			}
			else{
				SQLQuery =  SQLQuery1 +SQLQuery2;	
			}
			
			// A non-empty filter map in which no key produced a condition leaves SQLQuery empty,
			// and this falls back to the unfiltered query.
			if( SQLQuery == null || SQLQuery.trim().equals("")){
				SQLQuery =  SQLQuery1 +SQLQuery2;	
			}
			
			Query query = session.createSQLQuery(SQLQuery);
			// Bound only when a filter clause was written; the value is wrapped in "%" on both
			// sides, and lower() in the clause makes the match ignore case.
			if (likeFilterValue != null) {
				query.setParameter("filterValue", likeFilterValue);
			}
			return query.list();
		}
		
		
		public static List getUsersNotInProjectList(Session session,	String projectIds, Long projectsCount, ALMQueryVO queryVO)
		throws HibernateException {
			if (projectIds != null) {
				 StestUtilities.convertToLong(projectIds);
			}
			String SQLQuery = "";
			// The complement of getUsersInProjectList: non-deleted product users whose user_id is
			// not among the users mapped to all the listed projects. Example: for "5,7" with a
			// count of 2, a user mapped only to 5 is returned and a user mapped to both is not.
			// Rows are Object[] of id, user_id and name.
			String SQLQuery1 = ("select user2.id,user2.user_id,user2.name from app_user user2 where user2.delete_flag='N' and user2.user_id not in (select user1.user_id from app_user user1 join app_user2_project_map map on user1.id=map.app_user_fk "
					+ "where map.delete_flag='N' and map.project_fk  in(" +  projectIds + ")");
			String SQLQuery2 = " group by user1.user_id,user1.name having count(*)=" + projectsCount + ") and user2.product_user is true" ;
			// bound to the :filterValue placeholder when a string filter is applied
			String likeFilterValue = null;
			
			if (queryVO != null) {	
				LOGGER.debug("Filtermap is not null");
				Map filterMap =  queryVO.getFilterMap();
				if((filterMap != null && !filterMap.isEmpty() )){
		        	Iterator keySetIterator = filterMap.keySet().iterator();
 					while(keySetIterator.hasNext()) {
 						String keyName = (String) keySetIterator.next();
						Map keyMap = (Map) filterMap.get(keyName);
						String filterType = (String) keyMap.get("type");
						String filterValue = (String) keyMap.get("value");
						LOGGER.debug("Key Name :" + keyName + ", filterType :" + filterType + " , filterValue : " + filterValue);
						if(filterValue != null && filterValue.trim().length() != 0){
							String dataParamName =  (String) ProjectServiceBeanImpl.dataParamsMapForProjectsBulkUsers.get(keyName);
							if("string".equalsIgnoreCase(filterType)){
								// The filter is added after the subquery closes, so it tests the
								// outer user2 row; the statement ends with the semicolon added
								// here or in the fallbacks.
								SQLQuery = SQLQuery1 + SQLQuery2 + " and lower(user2."+dataParamName+") like lower(:filterValue);";
								likeFilterValue = "%" + filterValue + "%";
							}
						}
					}
				}
				else{
					SQLQuery =  SQLQuery1 +SQLQuery2+ ";";	
				}
			}
			else{
				SQLQuery =  SQLQuery1 +SQLQuery2+ ";";	
			}
			
			if( SQLQuery == null || SQLQuery.trim().equals("")){
				SQLQuery =  SQLQuery1 +SQLQuery2+ ";";	
			}
			Query query = session.createSQLQuery(SQLQuery);
			if (likeFilterValue != null) {
				query.setParameter("filterValue", likeFilterValue);
			}
			return query.list();
		}
		
		
	// Returns the mapping id and delete flag present in the table for the given project and user id
	public static Object[] getAppUser2PlMapAndDeleteFlagByUserAndPl(Session
			session, String userId, Long projectId) throws HibernateException {
		// The login id is lower-cased on both sides, and the result is an Object[] of mapping id
		// and deleteFlag; uniqueResult gives null when there is no mapping and throws when there
		// are several.
		LOGGER.debug(":@projectId : "+projectId+" :@userId : "+userId);
		 
			Query query = session.createQuery("select appUser2ProjectMap.id,appUser2ProjectMap.deleteFlag"
		    							+" from com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap "
		    							+"where appUser2ProjectMap.project.id = :projectId "
		    							+"and lower(appUser2ProjectMap.appUser.userId) = lower(:userId)");
	    query.setParameter("projectId",projectId);
	    query.setParameter("userId",userId);
	 	return (Object []) query.uniqueResult();
	}
	
	public static List<AppUser2ProjectMap> getAppUser2ProjectMapListByStateId(Session session,
			Long projectId,String stateId,String entityType)throws HibernateException{
		
		LOGGER.debug(":@projectId : "+projectId+" :@stateId : "+stateId+" :@entityType : "+entityType);
		// entityType, compared ignoring case, chooses the column matched against stateId: "Defect"
		// uses defaultDefectView and "Backlog" uses defaultBacklogView.
		StringBuffer queryString = new StringBuffer("from com.tcs.stest.base.entity.AppUser2ProjectMap ");
  			 
		queryString.append( "as appUser2ProjectMap where appUser2ProjectMap.project.id = :projectId ");
		
		  if( "Defect".equalsIgnoreCase(entityType)  )
			  queryString.append( "and appUser2ProjectMap.defaultDefectView = :stateId ");
		  else if( "Backlog".equalsIgnoreCase(entityType) )
			  queryString.append( "and appUser2ProjectMap.defaultBacklogView = :stateId ");
		  
		  
		Query query = session.createQuery(queryString.toString());
	    query.setParameter("projectId",projectId);
	    query.setParameter("stateId",stateId);
	    return query.list();
		
	}
	
	/**
	 * This method retrieves all the users linked to the project for discussions
	 */
	public static List getUsersInProjectForDiscussions(	Session session, Long projectId) throws HibernateException {
		// Rows are Object[] in the order userPK, userId, userName, userProfileID and
		// photoLocation, since no result transformer is applied to the aliases. The outer join
		// keeps users without a profile, with null profile values. A null deleteFlag counts as not
		// deleted.
		LOGGER.debug(":@projectId : "+projectId);
		StringBuffer queryString = new StringBuffer();
		
		queryString.append("select au.id as userPK, au.userId as userId, au.name as userName, ");
		queryString.append("up.id as userProfileID, up.photoLocation as photoLocation ");
		queryString.append("from com.tcs.stest.base.entity.AppUser2ProjectMap a2pm ");
		queryString.append("join a2pm.appUser au ");
		queryString.append("left outer join au.userProfile up ");
		queryString.append("where a2pm.project.id = :projectId ");
		queryString.append("and (a2pm.deleteFlag IS NULL or a2pm.deleteFlag <> :yesFlag) ");
		queryString.append("order by lower(au.name) ");
		
		Query query = session.createQuery(queryString.toString());
		query.setCacheable(true);
		query.setParameter("projectId", projectId);			
		query.setParameter("yesFlag", BaseConstants.C_YES_FLAG.charAt(0));				
		return query.list();
	}	
	
	public static Integer getUserProjDefault (Session session, Long appUserId) throws HibernateException{
		
		
		// Counts the user's default mappings, deleted ones included; the count comes back as a
		// number and goes through its string form to an int, so 2 default mappings give 2.
		Query query = session.createQuery("select count(p.id) from com.tcs.stest.base.entity.AppUser2ProjectMap p where p.isDefault = 'Y' and p.appUser.id= :appUserId");
		query.setParameter("appUserId", appUserId);
		return new Long(query.uniqueResult().toString()).intValue();
		
	}	
	
	public static AppUser2ProjectMap repoUserExists(Session session, Long projectId,String repoUserId)
			throws HibernateException {
		
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory","repoUserExists");
		
		// Exact match on the code repository user id within the project; uniqueResult gives null
		// when there is no match and throws when several mappings share the id.
		Query query = session.createQuery("from com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap "
				+"where appUser2ProjectMap.project.id = :projectId "
    			+"and appUser2ProjectMap.codeRepoUserId=:repoUserId ");	
		LOGGER.debug(query);
		query.setParameter("projectId",projectId);
		query.setParameter("repoUserId",repoUserId);
	    LOGGER.endMethodInstrument("AppUser2ProjectMapFactory","repoUserExists");
		return (AppUser2ProjectMap) query.uniqueResult();
	}
	
	
	public static Collection findUsersByProjectId(Session session, Long projectId,Character deleteFlag) throws HibernateException
	{
		// Same rows as findUserDetailsByProjectId, but the columns come in the order userId, name,
		// id, so callers must read them in that order.
		StringBuffer queryStr = new StringBuffer("select a.userId,a.name,a.id from com.tcs.stest.base.entity.AppUser2ProjectMap as map join map.appUser a where map.project.id =:projectId ");
		if(deleteFlag != null){
			queryStr.append("and map.deleteFlag = :deleteFlag ");
		}
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("projectId", projectId);
		if(deleteFlag != null){
			query.setParameter("deleteFlag", deleteFlag);
		}
		query.setCacheable(true);
		return query.list();
	}
	
	//get the mappings of a user that have a code repository user id
	public static List<AppUser2ProjectMap> getAppUser2ProjectMapListByUserId(Session session, Long appUserId) throws HibernateException
	{
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory","getAppUser2ProjectMapListByUserId");
		// There is no delete-flag or project condition, so deleted mappings and mappings in every
		// project are included.
		Query query = session.createQuery("from com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap "
	    		+" where appUser2ProjectMap.appUser.id = :appUserId"
	    		+" and appUser2ProjectMap.codeRepoUserId IS NOT NULL");	
	    query.setParameter("appUserId",appUserId);
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory","getAppUser2ProjectMapListByUserId");
		return query.list();
	}
	
}
