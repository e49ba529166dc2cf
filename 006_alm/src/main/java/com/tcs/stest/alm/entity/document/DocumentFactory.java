/*
 * Builds and runs the document module's database queries. These list, search and count the folders
 * and documents under a path, fetch single documents, versions and links, and call stored
 * procedures that copy, soft-delete or lock entries. Most list queries are native SQL assembled in
 * a StringBuffer. They join the path map to folders, documents and versions and to permission
 * procedures whose results decide read access row by row, and then bind named parameters on the
 * Hibernate query. Client filters and sorts go through appendFilterAndSortClauses, which drops
 * unknown columns, writes list and date values as escaped literals and leaves text values as named
 * parameters. setQueryParametersORFilters later binds those parameters under the same
 * segment-prefixed names. getQuery links these steps in a fixed order: SQL text, query creation,
 * parameter binding, then paging.
 */
package com.tcs.stest.alm.entity.document;

import com.tcs.stest.alm.service.DocumentServiceBeanImpl;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Abstract and, in the code here, used through static members only, so callers reach every helper
 * through the class name and never through an instance.
 */
public abstract class DocumentFactory {
    private static final StestLogger logger = StestLogger.getLogger(DocumentFactory.class.getName());
    private Map        customFieldConfigVOMap = null;
    /**
     * Maps each custom field column name csf.key1 to csf.key100 to Key1 to Key100, 100 entries in
     * all, filled once by the static block. isKnownColumn uses its keys to accept custom columns,
     * and the date filter builder uses them to recognise a custom field. The map is public and
     * mutable, so an entry added or removed anywhere changes which columns the filters and sorts
     * accept.
     */
    public static final Map   masterCustomReverseMap = new HashMap();
    /*******************Code for custom Fields with 100 columns support*******************/
    static {
        // Runs once when the class is initialised, so the map is complete before any filter or
        // sort check reads it.
        populateCustomKeyMap();
    }
    private static void populateCustomKeyMap() {
        // The loop counts i from 1 up to 100 inclusive, so i = 7 stores csf.key7 → Key7 and i =
        // 100 stores csf.key100 → Key100.
        for(int i=1;i<101;i++) {
            String key = "csf.key"+i;
            String value = "Key"+i;
            masterCustomReverseMap.put(key, value);
        }
    }

    // Doubles single quotes so a value can be embedded in a SQL string literal.
    private static String escapeSqlLiteral(String value) {
        // Example: O'Brien becomes O''Brien, which the database reads back as O'Brien inside
        // quotes. A null value stays null, and string concatenation in the callers then writes it
        // as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    // Whether a filter or sort may name this column: a column of the document grid, a custom field column
    // (csf.key1 .. csf.key100) or a timestamp filter column. No other client text is put into the SQL.
    public static boolean isKnownColumn(String column) {
        // Example: the sort or filter column csf.key3 passes through the custom map, while a
        // column found in none of the three sets returns false and is dropped from filters or
        // replaced by the default sort.
        return DocumentServiceBeanImpl.GRID_COLUMNS.containsValue(column) || masterCustomReverseMap.containsKey(column)
                || DocumentServiceBeanImpl.filterTimestampFields.contains(column);
    }

    // An unknown property is taken out of the filter map, so neither the SQL nor the parameter binding after it sees it.
    private static void removeUnknownColumns(Map filterBy) {
        if (filterBy != null) {
            // Keys are removed through the iterator so the key set can change during the walk
            // without a ConcurrentModificationException. The caller's map is changed in place, so
            // any later code that binds parameters from the same map no longer sees the removed
            // keys.
            for (Iterator keys = filterBy.keySet().iterator(); keys.hasNext();) {
                if (!isKnownColumn((String) keys.next())) {
                    keys.remove();
                }
            }
        }
    }


    /**
     * Finishes a native query whose WHERE clause is already open in queryBuffer. It appends the
     * client filters and, for non-count queries, the sort, creates the SQL query, binds the filter
     * parameters and sets paging. The caller must still bind every other named parameter its own
     * SQL uses. On any failure the exception is handed to the logger and rethrown unchanged.
     */
    public static Query getQuery(Session session,  StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery) throws Exception {
    	Query query = null;
    	try {
        // This must run before the query is created. It finishes the SQL text and also removes
        // unknown filter columns from the maps, so the binding step below sees only columns whose
        // placeholders reached the SQL.
        appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery);
        query = session.createSQLQuery(queryBuffer.toString());
        
        logger.debug("final query(before setting params): "+queryBuffer.toString());
        if (queryVO != null) {
            // Binds the ExtOr_<n><column> text parameters and the shared :dateFormat parameter
            // that the appended filter clauses refer to.
            setQueryParametersORFilters(session, query, queryVO);
            //Pagination
            if (!isCountQuery && queryVO != null){
                    if (queryVO.getStartIndex()!= null) {
                        int startIndex = queryVO.getStartIndex();
                        // Hibernate applies paging through setFirstResult and setMaxResults, not
                        // through SQL text. Each bound is set only when its value is present. For
                        // example, startIndex 40 with pageSize 20 returns matching rows 41 to 60
                        // in sort order.
                        query.setFirstResult(startIndex);
                    }
                    if (queryVO.getPageSize()!= null) {
                        int pageSize = queryVO.getPageSize();
                        query.setMaxResults(pageSize);
                    }
                }
        
        logger.debug("final query " + query);
    }
        return query;
    	} catch(Exception e) {
    		logger.printStackTrace(e);
    		throw e;
    	}
    }

    /**
     * Binds the parameters that appendFilterAndSortClauses left in the SQL, walking the same
     * filter maps in the same order. A non-empty single filter map wins over the list of maps,
     * exactly as in the clause builder. Each map is OR segment n, and its text filters bind as
     * ExtOr_<n> followed by the column name. List values and the combined name expression are
     * written into the SQL directly, so they bind nothing.
     */
    public static void setQueryParametersORFilters(Session session, Query query, ALMQueryVO queryVO) {
    	ArrayList<Map> filterMapsList = new ArrayList<Map>();
    	if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
    		filterMapsList.add(queryVO.getFilterMap());
    	} else {
    		// When the single map is null or empty the list is used as it is. A null list binds
    		// nothing.
    		filterMapsList = queryVO.getFilterMapsList();
    	}
    	if (filterMapsList != null) {
    		Iterator<Map> itrMapsList = filterMapsList.iterator();
    		int filterSegmentNo = 0;
    		while (itrMapsList.hasNext()) {
    			Map filterBy = itrMapsList.next();
    			// The segment number advances for every list entry, including null and empty maps,
    			// just as in appendFilterAndSortClauses. If one loop skipped empty maps and the
    			// other did not, the prefixes would stop pairing up and a bound name would miss
    			// its placeholder.
    			String segmentORPrefix = "ExtOr_"+filterSegmentNo;
    			if (filterBy != null && !filterBy.isEmpty()) {
    				Iterator itr = filterBy.keySet().iterator();
    				logger.debug("filterBy: "+filterBy);
    				logger.debug("filterBy.keySet(): "+filterBy.keySet());
    				logger.debug("filterBy.keySet().iterator(): "+filterBy.keySet().iterator());
    				String filterByProperty = null;
    				Map innerMap = null;
    				String filterType = null;
    				String[] filterValueArr = null;
    				String filterValueStr = null;
    				while (itr.hasNext()) {
    					filterByProperty = (String)itr.next();
    					innerMap = (Map)filterBy.get(filterByProperty);
    					filterType = (String)innerMap.get("type");
    					logger.debug("filterByProperty in factory: "+filterByProperty);
    					// List values are inlined into the SQL as escaped literals by
    					// appendFilterByClause, so there is nothing to bind for them here.
    					if ("list".equals(filterType)) {

    					}
    					else if("date".equals(filterType)) {
    						String dateOrTimeFormat = null;
    						// Timestamp columns get the timestamp format and all others get the
    						// date format. Every to_date call in the query uses the one
    						// :dateFormat name, so each date filter sets that same parameter
    						// again.
    						if(DocumentServiceBeanImpl.filterTimestampFields.contains(filterByProperty))
    							dateOrTimeFormat = DateTimeUtilities.SQL_TIMESTAMP_FORMAT;
    						else
    							dateOrTimeFormat = DateTimeUtilities.SQL_DATE_FORMAT;
    						query.setParameter("dateFormat", dateOrTimeFormat);
    					}
    					else if ("dver.name||'.'||dver.doc_type".equals(filterByProperty)) {

    					}
    					else {
    						filterValueStr = (String)innerMap.get("value");
    						logger.debug("filterValueStr in factory: "+filterValueStr);
    						String filterParamName = segmentORPrefix+filterByProperty;
    						logger.debug("filterByProperty in factory: "+filterParamName);
    						// An empty or missing value binds nothing, which matches the builder.
    						// In that case the builder writes either an is null test (comparison
    						// eq) or no condition at all.
    						if (filterValueStr != null && !"".equals(filterValueStr)) {
    							String comparison=(String)innerMap.get("comparison");
    							// The LIKE pattern depends on the comparison. For the value spec,
    							// eq gives spec, starts gives spec%, ends gives %spec, and any
    							// other or missing comparison gives %spec%. Percent or underscore
    							// characters inside the value itself pass through as wildcards.
    							if (comparison!= null && comparison.equals("eq")) {
    								query.setParameter(filterParamName, filterValueStr);
    							} else if (comparison !=null && comparison.equals("starts")) {
    								query.setParameter(filterParamName, filterValueStr+"%");
    							} else if (comparison !=null && comparison.equals("ends")) {
    								query.setParameter(filterParamName, "%"+filterValueStr);
    							} else {
    								query.setParameter(filterParamName, "%"+filterValueStr+"%");
    							}
    						}
    					}
    				}
    			}
    			filterSegmentNo++;
    		}
    	}
    }
    
    /**
     * Binds the text filters of the single filter map for SQL built by the two-argument
     * appendFilterByClause, whose placeholders are the bare column name with no segment prefix.
     * Each text value is bound as the contains pattern %value%, whatever comparison it carries.
     * Date filters bind only :dateFormat, and list and combined-name filters bind nothing.
     */
    public static void setQueryParameters(Session session, Query query, ALMQueryVO queryVO) {
        Map filterBy = queryVO.getFilterMap();
        if (filterBy != null && !filterBy.isEmpty()) {
            Iterator itr = filterBy.keySet().iterator();
            logger.debug("filterBy: "+filterBy);
            logger.debug("filterBy.keySet(): "+filterBy.keySet());
            logger.debug("filterBy.keySet().iterator(): "+filterBy.keySet().iterator());
            String filterByProperty = null;
            Map innerMap = null;
            String filterType = null;
            String[] filterValueArr = null;
            String filterValueStr = null;
            while (itr.hasNext()) {
                filterByProperty = (String)itr.next();
                innerMap = (Map)filterBy.get(filterByProperty);
                filterType = (String)innerMap.get("type");
                logger.debug("filterByProperty in factory: "+filterByProperty);
                if ("list".equals(filterType)) {

                }
                else if("date".equals(filterType)) {
                    String dateOrTimeFormat = null;
                    if(DocumentServiceBeanImpl.filterTimestampFields.contains(filterByProperty))
                        dateOrTimeFormat = DateTimeUtilities.SQL_TIMESTAMP_FORMAT;
                    else
                        dateOrTimeFormat = DateTimeUtilities.SQL_DATE_FORMAT;
                    query.setParameter("dateFormat", dateOrTimeFormat);
                }
                else if ("dver.name||'.'||dver.doc_type".equals(filterByProperty)) {

                }
                else {
                    // The value is bound only when non-empty, matching the builder. For an empty
                    // value the builder writes lower(column) is null, which needs no parameter.
                    filterValueStr = (String)innerMap.get("value");
                    logger.debug("filterValueStr in factory: "+filterValueStr);
                    if (filterValueStr != null && !"".equals(filterValueStr)) {
                			query.setParameter(filterByProperty, "%"+filterValueStr+"%");
                    }
                }
            }
        }
    }
    /**
     * Appends the client filters as one AND group of OR segments, then the sort unless
     * isCountQuery is set. With two non-empty maps A and B the text becomes ' and ((' A ' ) or ('
     * B ' ) )', so a row passes when it meets every condition of A or every condition of B. When
     * no map is non-empty, no filter text is added. A null queryVO appends nothing, not even the
     * default sort.
     */
    private static void appendFilterAndSortClauses(StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery) {
        if (queryVO != null) {
        	ArrayList<Map> filterMapsList = new ArrayList<Map>();
        	if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
        		filterMapsList.add(queryVO.getFilterMap());
        	} else {
        		filterMapsList = queryVO.getFilterMapsList();
        	}
        	if (filterMapsList != null) {
        		Iterator<Map> itr = filterMapsList.iterator();
        		int filterSegmentNo = 0;
        		boolean isSegmentAppended = false;
        		while (itr.hasNext()) {
        			Map filterBy = itr.next();
        			// Unknown columns are dropped before any SQL is written. A map that this
        			// leaves empty counts as empty below and opens no segment.
        			removeUnknownColumns(filterBy);
        		    if (filterBy != null && !filterBy.isEmpty()) {
        		    	if (!isSegmentAppended) {
        		    		queryBuffer.append(" and ((");
        		    	} else {
        		    		queryBuffer.append(" or (");
        		    	}
        		    }
        			// Called for empty maps too; the builder returns at once for them, while the
        			// segment number still advances so the prefixes stay aligned with the binder.
        			appendFilterByClause(queryBuffer, filterBy,filterSegmentNo);
        		    filterSegmentNo++;
        		    if (filterBy != null && !filterBy.isEmpty()) {
        		    	queryBuffer.append(" )");
        		    	isSegmentAppended = true;
        		    }
        		}
        		// Closes the outer parenthesis opened in front of the first segment, and only when
        		// one was opened.
        		if (isSegmentAppended) {
        			queryBuffer.append(" )");
        		}
        	}
            // The sort is left out of count queries. It is also left out for callers that keep
            // appending WHERE conditions afterwards, such as searchDocumentsForBulkUpdate, because
            // an order by in the middle of the WHERE clause would make the SQL invalid.
            if (!isCountQuery) 
            	  appendSortByClause(queryBuffer, queryVO.getSortBy());
        }
    }
    
    
    /**
     * Writes the conditions of one filter segment joined by and. The first condition has no
     * leading and, so it fits straight after the parenthesis opened by appendFilterAndSortClauses.
     * Each map entry is a column mapped to an inner map with the keys type, value, comparison and,
     * for lists, multi. List and date values are inlined as escaped literals, while text values
     * become the named parameter ExtOr_<segment><column>, which setQueryParametersORFilters binds.
     */
    public static void appendFilterByClause(StringBuffer queryBuffer, Map filterBy,int filterSegmentNo) {
        logger.debug("IN appendFilterByClause");
        if (filterBy != null && !filterBy.isEmpty()) {
            Iterator itr = filterBy.keySet().iterator();
            String filterByProperty = null;
            String filterType = null;
            Map innerMap = null;
            String[] filterValueArr = null;
			String segmentORPrefix = "ExtOr_"+filterSegmentNo;
			// Tracks whether this segment has written a condition yet; each branch sets it to
			// false after writing, so later conditions start with and.
			boolean isFirstCondition = true;

            while (itr.hasNext()) {
                filterByProperty = (String)itr.next();
                logger.debug("IN appendFilterByClause filterByProperty "+filterByProperty);
                innerMap = (Map)filterBy.get(filterByProperty);
                filterType = (String)innerMap.get("type");
                logger.debug("IN appendFilterByClause filterType"+filterType);
                // Each list entry becomes one parenthesised group of its values, joined by or, or
                // by and when the comparison is ne. For values A and B on column c, the group is '
                // ( c = 'A' or c = 'B' ) '. With ne it is ' ( (c <> 'A' OR c IS NULL) and (c <>
                // 'B' OR c IS NULL) ) ', where the IS NULL arm keeps rows that hold no value at
                // all.
                if ("list".equals(filterType)) {
                	logger.debug(" type list");
                	String filterComparison = (innerMap.get("comparison") != null ) ? (String)innerMap.get("comparison"): null; 
                    filterValueArr = (String[])innerMap.get("value");
                    int length = filterValueArr.length;
                    for (int i=0; i < length; i++) {
                    	logger.debug(" filterValueArr["+i+"] = "+filterValueArr[i]);
                    	// Check for single value - append 1st            	
                    	if (i==0) {
                    		if(!isFirstCondition)
                    			queryBuffer.append(" and ");
                    		queryBuffer.append(" ( ");
                    	}
                    		
                    	// Without the multi key the column holds a single value and is compared
                    	// directly. The value isNull is a sentinel that becomes an is null test,
                    	// or is not null with ne.
                    	if (innerMap.get("multi") == null) {
                    		if(filterValueArr[i].equals("isNull")) {
                    			if("ne".equalsIgnoreCase(filterComparison))
                    				queryBuffer.append(filterByProperty + " is not null");	// IS NOT NULL       			
                    			else 
                    				queryBuffer.append(filterByProperty + " is null");	// IS NULL
                    		} else if ("ne".equalsIgnoreCase(filterComparison)) {
                    			queryBuffer.append("(" + filterByProperty + " <> '" + escapeSqlLiteral(filterValueArr[i]) +"' OR "+ filterByProperty + " IS NULL)");  
                    		}
                    		else   			
                    			queryBuffer.append(filterByProperty + " = '" + escapeSqlLiteral(filterValueArr[i]) +"'");  
                    	} else {
                    		if(filterValueArr[i].equals("isNull")) {
                    			if("ne".equalsIgnoreCase(filterComparison))
                    				queryBuffer.append(filterByProperty + " is not null");	// IS NOT NULL       			
                    			else 
                    				queryBuffer.append(filterByProperty + " is null");	// IS NULL
                    		} else if ("ne".equalsIgnoreCase(filterComparison)) {
                    			// Multi-select columns store a comma-separated list. Wrapping both
                    			// the column and the value in commas matches whole entries only:
                    			// the stored A,BC becomes ,A,BC, which contains ,A, but not ,B,.
                    			// With ne, and-joining means a row must contain none of the given
                    			// values.
                    			queryBuffer.append("','||"+filterByProperty + "||',' not like '%," + escapeSqlLiteral(filterValueArr[i]) +",%'"); // NOT LIKE (for multiselect)
                    		}
                    		else {
                    			queryBuffer.append("','||"+filterByProperty + "||',' like '%," + escapeSqlLiteral(filterValueArr[i]) +",%'"); // Like (for multiselect)
                    		}
                    	}
                    	// Check for multiple values
                    	if (i != (length - 1)) {
                    		// Between values, ne joins with and, so every exclusion must hold. Any
                    		// other comparison joins with or, so one match is enough.
                    		if("ne".equalsIgnoreCase(filterComparison)) 
                    			queryBuffer.append(" and ");
                    		else
                    			queryBuffer.append(" or ");
                    	}
                    	// Check for multiple values - append last
                    	if (i == (length - 1)) {
                    		// The closing parenthesis is written after the last value, so one
                    		// value gives ' ( c = 'A' ) '.
                    		queryBuffer.append(" ) ");
                    	}
                    }logger.debug(" queryBuffer is "+queryBuffer);
                    isFirstCondition = false;
                }
                else if ("date".equals(filterType)) {
        		    logger.debug(" type DATE");
            		// Date filters compare to_date(column, :dateFormat) with to_date('<value>',
            		// :dateFormat). The value is inlined and escaped, while the format comes from
            		// the parameter bound by setQueryParametersORFilters.
            		String filterComparison = (String)innerMap.get("comparison");
            		String filterValue = null;
            		// Custom field columns read the value differently from built-in columns. For
            		// custom fields, between reads a String array and every other comparison a
            		// plain String cast, so a value of another type fails with ClassCastException.
            		// Built-in columns call toString on the value, so it must be present for eq
            		// and for the default case.
            		if(masterCustomReverseMap.containsKey(filterByProperty)) {
            			if("between".equalsIgnoreCase(filterComparison)) {
            				filterValueArr = (String[])innerMap.get("value");
            			}
                		else {
                			filterValue = (String)innerMap.get("value");
                		}
            		} else if("eq".equalsIgnoreCase(filterComparison))
        		    	filterValue = innerMap.get("value").toString();
            		else if("between".equalsIgnoreCase(filterComparison))
            			filterValueArr = (String[])innerMap.get("value");
                	else
                		filterValue = innerMap.get("value").toString();
            		// lt picks <, gt picks >, and any other comparison, eq included, keeps =.
            		// Between writes its own >= and <= pair and ignores this operator.
            		String operator = " = ";
        		    if("lt".equalsIgnoreCase(filterComparison))
            			operator = " < ";
        		    else if("gt".equalsIgnoreCase(filterComparison))
        		    	operator = " > ";
        		    if(masterCustomReverseMap.containsKey(filterByProperty)) {
        		    	if("between".equalsIgnoreCase(filterComparison)) {
        		    		// A custom between filter without a value array is skipped entirely.
        		    		// isFirstCondition keeps its value, so the next condition still gets
        		    		// the correct joiner.
        		    		if(filterValueArr==null)
        		    			continue;
		        		    if(!isFirstCondition)
			     	    		 queryBuffer.append(" and ");
		     	    		 // Index 0 is the lower bound and index 1 the upper bound, both
		     	    		 // inclusive. An array shorter than two throws
		     	    		 // ArrayIndexOutOfBoundsException. For values v1 and v2 on column c
		     	    		 // the text is ( to_date(c,:dateFormat) >= to_date('v1',:dateFormat)
		     	    		 // and to_date(c,:dateFormat) <= to_date('v2',:dateFormat) ).
		     	    		 String afterTime = filterValueArr[0];
		     	    		 String beforeTime = filterValueArr[1]; 
		     	    		 queryBuffer.append(" (");
		     	    		 queryBuffer.append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(" >= ").append("  to_date('").append(escapeSqlLiteral(afterTime)).append("',:dateFormat)");
		     	    		 queryBuffer.append(" and ");
		     	    		 queryBuffer.append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(" <= ").append("  to_date('").append(escapeSqlLiteral(beforeTime)).append("',:dateFormat)");
		     	    		 queryBuffer.append(") ");
        		    	}		      
        		    	else {
		        		    if(!isFirstCondition)
			     	    		 queryBuffer.append(" and ");
			     		     // Single-value custom date comparison. For gt with value v on column
			     		     // c this writes to_date(c,:dateFormat) > to_date('v',:dateFormat).
			     		     queryBuffer.append("  to_date(").append(filterByProperty).append(",:dateFormat)").append(operator).append("  to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
        		    	}
        		    	logger.debug("Key had date filter");
            		}
        		    else if("eq".equalsIgnoreCase(filterComparison)) {
	        		    logger.debug("equal");
	        		    if(!isFirstCondition)
	        		    	queryBuffer.append(" and ");
		        	    // A built-in column with eq gets the same shape as a custom one, using the
		        	    // = operator chosen above.
		        	    queryBuffer.append("to_date(").append(filterByProperty).append(",:dateFormat)").append(operator).append("to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
	        	    }
        		    else if("between".equalsIgnoreCase(filterComparison)) {
        		    	if(!isFirstCondition)
        		    		queryBuffer.append(" and ");
	        		    queryBuffer.append(" (");
	        		    // The built-in between uses the same inclusive pair as the custom branch.
	        		    // Here filterValueArr must be non-null, because this branch has no null
	        		    // check.
	        		    queryBuffer.append("to_date(").append(filterByProperty).append(",:dateFormat)").append(" >= ").append("to_date('").append(escapeSqlLiteral(filterValueArr[0])).append("',:dateFormat)");
	        		    queryBuffer.append(" and ");
	        		    queryBuffer.append("to_date(").append(filterByProperty).append(",:dateFormat)").append(" <= ").append("to_date('").append(escapeSqlLiteral(filterValueArr[1])).append("',:dateFormat)");
	        		    queryBuffer.append(") ");
        		    }
        		    else {
        		    	if(!isFirstCondition)
        		    		queryBuffer.append(" and ");
		        	        queryBuffer.append("to_date(").append(filterByProperty).append(",:dateFormat)").append(operator).append("to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
	        	    }
	        	    isFirstCondition = false;
        		}
                else {
                    // name of the query parameter in the filter segment
                    String queryParamName = segmentORPrefix+filterByProperty;
                	logger.debug("queryParamName: "+queryParamName);
                    // A non-empty value becomes a case-insensitive LIKE. An empty or missing value
                    // adds lower(column) is null when the comparison is eq, and otherwise adds no
                    // condition and leaves isFirstCondition untouched.
                    String filterValue = (String)innerMap.get("value");
                    String comparison=(String)innerMap.get("comparison");
                    logger.debug("filterValue: "+filterValue);
                    if (filterValue != null && !"".equals(filterValue)) {
                        // This expression's value is inlined, escaped, as a contains pattern
                        // rather than passed through a parameter, which is why
                        // setQueryParametersORFilters skips it. For the value spec the text is
                        // lower(dver.name||'.'||dver.doc_type) like lower('%spec%').
                        if ("dver.name||'.'||dver.doc_type".equals(filterByProperty)) {
                            String filterValueStr = (String)innerMap.get("value");
                            logger.debug("dver.name||'.'||dver.doc_type value: "+filterValueStr);
     		    			if(!isFirstCondition)
	     	    				queryBuffer.append(" and ");	
                                queryBuffer.append(" lower("+filterByProperty + ") like lower('%" + escapeSqlLiteral(filterValueStr) +"%')");
     		    			isFirstCondition = false;
                        }
                        else {
    		    			if(!isFirstCondition)
    		    				queryBuffer.append(" and ");	
        		    	        // The placeholder must equal segmentORPrefix plus the column,
        		    	        // exactly as setQueryParametersORFilters builds it, so segment 0
        		    	        // uses ExtOr_0 followed by the column name. lower() on both sides
        		    	        // makes the match case-insensitive, and the wildcards come from
        		    	        // the bound value.
        		    	        queryBuffer.append(" lower("+filterByProperty + ") like lower(:"+queryParamName +") ");
         		    			isFirstCondition = false;
                        }
                    }
                    else if(comparison!= null && comparison.equals("eq")) {
		    			// With comparison eq and no value, the filter means 'field is empty',
		    			// expressed as an is null test, which needs no bound parameter.
		    			if(!isFirstCondition)
		    				queryBuffer.append(" and ");
        	    	        queryBuffer.append(" lower("+filterByProperty + ") is null");
         		    	isFirstCondition = false;
         		    }
        		}
            } 
            
        }
    }
    /*
     * method without segments
     */
    public static void appendFilterByClause(StringBuffer queryBuffer, Map filterBy) {
        // Writes the conditions of a single filter map with no segments, each one starting with '
        // and '. It must therefore follow SQL that already has a condition to extend, such as the
        // '( 1=1 ' group in the search queries. Text placeholders are the bare column name, which
        // setQueryParameters binds as %value%.
        logger.debug("IN appendFilterByClause");
        // Unknown columns are removed here as well, because this variant is called directly and
        // not through appendFilterAndSortClauses.
        removeUnknownColumns(filterBy);
        if (filterBy != null && !filterBy.isEmpty()) {
            Iterator itr = filterBy.keySet().iterator();
            String filterByProperty = null;
            String filterType = null;
            Map innerMap = null;
            String[] filterValueArr = null;

            while (itr.hasNext()) {
                filterByProperty = (String)itr.next();
                innerMap = (Map)filterBy.get(filterByProperty);
                filterType = (String)innerMap.get("type");
                if ("list".equals(filterType)) {
                	logger.debug(" type list");
                    filterValueArr = (String[])innerMap.get("value");
                    String filterComparison = (innerMap.get("comparison") != null ) ? (String)innerMap.get("comparison"): null; 
                    int length = filterValueArr.length;
                    for (int i=0; i < length; i++) {
                    	logger.debug(" filterValueArr["+i+"] = "+filterValueArr[i]);
                    	// Check for single value - append 1st            	
                    	if (i==0) {
                    		// Every list group opens with ' and ( ', since this variant keeps no
                    		// first-condition flag.
                    		queryBuffer.append(" and ( ");
                    	}                    		
                    	// Single-value and multi-select columns follow the same rules as in the
                    	// segmented builder, including the isNull sentinel and the comma wrapping
                    	// for multi-select columns.
                    	if (innerMap.get("multi") == null) {
                    		if(filterValueArr[i].equals("isNull")) {
                    			if("ne".equalsIgnoreCase(filterComparison))
                    				queryBuffer.append(filterByProperty + " is not null");	// IS NOT NULL       			
                    			else 
                    				queryBuffer.append(filterByProperty + " is null");	// IS NULL
                    		} else if ("ne".equalsIgnoreCase(filterComparison)) {
                    			queryBuffer.append("(" + filterByProperty + " <> '" + escapeSqlLiteral(filterValueArr[i]) +"' OR "+ filterByProperty + " IS NULL)");  
                    		}
                    		else   			
                    			queryBuffer.append(filterByProperty + " = '" + escapeSqlLiteral(filterValueArr[i]) +"'");  
                    	} else {
                    		if(filterValueArr[i].equals("isNull")) {
                    			if("ne".equalsIgnoreCase(filterComparison))
                    				queryBuffer.append(filterByProperty + " is not null");	// IS NOT NULL       			
                    			else 
                    				queryBuffer.append(filterByProperty + " is null");	// IS NULL
                    		} else if ("ne".equalsIgnoreCase(filterComparison)) {
                    			queryBuffer.append("','||"+filterByProperty + "||',' not like '%," + escapeSqlLiteral(filterValueArr[i]) +",%'"); // NOT LIKE (for multiselect)
                    		}
                    		else {
                    			queryBuffer.append("','||"+filterByProperty + "||',' like '%," + escapeSqlLiteral(filterValueArr[i]) +",%'"); // Like (for multiselect)
                    		}
                    	}
                    	// Check for multiple values
                    	if (i != (length - 1)) {
                    		if("ne".equalsIgnoreCase(filterComparison)) 
                    			queryBuffer.append(" and ");
                    		else
                    			queryBuffer.append(" or ");
                    	}
                    	// Check for multiple values - append last
                    	if (i == (length - 1)) {
                    		queryBuffer.append(" ) ");
                    	}
                    }
                }
                else if ("date".equals(filterType)) {
        		    logger.debug(" type DATE");
            		String filterComparison = (String)innerMap.get("comparison");
            		String filterValue = null;
            		// Both arms read the value through toString, so a date filter here must carry
            		// a value, otherwise a NullPointerException is thrown.
            		if("eq".equalsIgnoreCase(filterComparison) && (!masterCustomReverseMap.containsKey(filterByProperty)) ) {
        		    	filterValue = innerMap.get("value").toString();
			        }	
            		else {
                		filterValue = innerMap.get("value").toString();
                	}
            		// lt gives <, gt gives >, and any other comparison keeps =.
            		String operator = " = ";
        		    if("lt".equalsIgnoreCase(filterComparison))
            			operator = " < ";
        		    else if("gt".equalsIgnoreCase(filterComparison))
        		    	operator = " > ";
        		    
        		    // All three arms write the same comparison shape. For gt with value v on
        		    // column c the text is ' and to_date(c,:dateFormat) >
        		    // to_date('v',:dateFormat)', with a little more spacing in the custom-field
        		    // arm.
        		    if(masterCustomReverseMap.containsKey(filterByProperty)) {
			     		 queryBuffer.append(" and ").append("  to_date(").append(filterByProperty).append(",:dateFormat)").append(operator).append("  to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
			     		 logger.debug("Key had date filter");
        		    }
        		    else if("eq".equalsIgnoreCase(filterComparison)) {
	        		    logger.debug("equal");
	        		    queryBuffer.append(" and ").append("to_date(").append(filterByProperty).append(",:dateFormat)").append(operator).append("to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
	        	    }
        		    else {
		        	    queryBuffer.append(" and ").append("to_date(").append(filterByProperty).append(",:dateFormat)").append(operator).append("to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
	        	    }
        		}
                else {
                    String filterValue = (String)innerMap.get("value");
                    logger.debug("filterValue: "+filterValue);
                    // A non-empty value becomes a LIKE on the lowered column. An empty or missing
                    // value writes lower(column) is null whatever the comparison, so in this
                    // variant an empty text filter always restricts the rows.
                    if (filterValue != null && !"".equals(filterValue)) {
                        if ("dver.name||'.'||dver.doc_type".equals(filterByProperty)) {
                            String filterValueStr = (String)innerMap.get("value");
                            logger.debug("dver.name||'.'||dver.doc_type value: "+filterValueStr);
                            queryBuffer.append(" and lower("+filterByProperty + ") like lower('%" + escapeSqlLiteral(filterValueStr) +"%')");
                        }
                        else {
    		    				// The placeholder is the bare column name; setQueryParameters
    		    				// binds it under the same name as %value%.
    		    				queryBuffer.append(" and lower("+filterByProperty + ") like lower(:"+filterByProperty +") ");
                        }
                    }
                    else {
                        queryBuffer.append(" and lower("+filterByProperty + ") is null ");

                    }
                }
            } 
            
        }
    }

    // Sorts only by a known column, optionally followed by asc or desc; any other sort gets the default order.
    private static void appendSortByClause(StringBuffer queryBuffer, String sortBy) {
        // Example: 'doc.created_on desc' splits into two parts and is accepted if its column is
        // known. A null sort, a sort of three or more words, a direction other than asc or desc,
        // or an unknown column falls back to the default. The default names the alias doc, so
        // every query that reaches here must define doc.
        String[] parts = sortBy == null ? new String[0] : sortBy.trim().split("\\s+");
        if (parts.length > 0 && parts.length < 3 && isKnownColumn(parts[0]) && (parts.length == 1 || parts[1].matches("(?i)asc|desc"))) {
            queryBuffer.append(" order by "+ sortBy);
        }
        else {
            queryBuffer.append(" order by doc.last_updated_on desc");
        }
      logger.debug(" queryBuffer_my"+queryBuffer);
    }
    /**
     * Builds a new DocumentImpl in memory from the given values; nothing is saved, and the caller
     * has to persist it if needed.
     */
    public static Document create(java.lang.String docId, Timestamp createdOn, Timestamp lastUpdatedOn, String deleteFlag, Timestamp lockedOn, String lockedFlag, String checkedOutFlag) {

        Document object = new DocumentImpl();

        object.setDocId(docId);
        object.setCreatedOn(createdOn);
        object.setLastUpdatedOn(lastUpdatedOn);
        object.setDeleteFlag(deleteFlag);
        object.setLockedOn(lockedOn);
        object.setLockedFlag(lockedFlag);
        object.setCheckedOutFlag(checkedOutFlag);
        return object;
    }


    public static Document findByPrimaryKey(Session session, Long id) throws HibernateException {
        // session.load can return an uninitialised proxy without reading the database. A missing
        // id then shows up as an ObjectNotFoundException when the proxy is first used, not as a
        // null return.
        Document object = (Document) session.load(DocumentImpl.class,id);
        return object;
    }

    /**
     * Lists the folders and documents one level below path that the user may read. Each row is a
     * path map entry with its folder or document and version, the creator, updater and locker
     * users, the user's bookmark, status, type, custom field key and effective permission flags.
     * Rows are Object[] in select-list order and callers read them by position, so reordering or
     * inserting columns changes what every caller gets.
     */
    public static List getFoldersAndDocuments(Session session, String path, int parentLevel, ALMQueryVO queryVO) throws Exception {
        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        // A blank role or group CSV becomes null. Both CSVs are written into the SQL text inside
        // quotes rather than bound as parameters, so a null shows up there as the quoted text
        // null.
        roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
        if (roleIds != null)
            StestUtilities.convertToLong(roleIds);
        String groupIds = queryVO.getGroupIdCsv();
        groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim()))
            StestUtilities.convertToLong(groupIds);

        boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        Long projectTeamId = queryVO.getProjectTeamId();
        Long teamId = queryVO.getTeamId();
    	
    	logger.debug("isTeamWorkspace "+isTeamWorkspace);
    	logger.debug("projectTeamId "+projectTeamId);
    	logger.debug("teamId "+teamId);

    	logger.debug("Qry userPK:"+userPK);
        logger.debug("Qry roleIds:"+roleIds);
        logger.debug("Qry groupIds:"+groupIds);
        logger.debug("Qry projectId:"+projectId);
        logger.debug("path "+path);
        
        Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
        Long documentSecuredObjId = queryVO.getItemSecuredObjId();
        Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
        // The secured object ids are turned into one comma-separated string, which is bound as
        // :securedObjectIds for the global permission procedure.
        String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
        
        logger.debug("Qry secObjIds:"+Arrays.toString(securedObjectIdArray));        
        logger.debug("Qry securedObjectIdsStr:"+securedObjectIdsStr);        
        logger.debug("Qry documentSecuredObjId:"+documentSecuredObjId);        
        logger.debug("Qry folderSecuredObjId:"+folderSecuredObjId);        

        
        logger.debug("parentLevel:"+parentLevel);
        // The project root path is DC followed by the project id, so project 12 gives DC12. The
        // parent permission procedure receives it together with path.
        String projectPath = "DC"+projectId;
        logger.debug("projectPath "+projectPath);
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select distinct f.id as folderId, f.name as folderName, f.created_on as folderCreatedOn, ");
        queryBuffer.append("f.last_updated_on as folderUpdatedOn, fc.user_id as folderCreatedUID, fc.name as folderCreatedBy, fu.user_id as folderUpdatedUID, fu.name as folderUpdatedBy, ");
        queryBuffer.append("doc.id as docPk, doc.doc_id as docId, doc.locked_flag, doc.checked_out_flag, doc.created_on as docCreatedOn, ");
        queryBuffer.append("doc.last_updated_on as docUpdatedOn, dc.user_id as docCreatedID, dc.name as docCreatedBy, du.user_id as docUpdatedUID, du.name as docUpdatedBy,  dl.user_id as docLockedUID, dl.name as docLockedBy, ");
        queryBuffer.append("docver.name as name, docver.revision_no as revisionNo, docver.file_size as docSize, ");
        queryBuffer.append("map.id as nodeId, map.path as nodePath, ");
        queryBuffer.append("self_ins_perms.instance_id, ");
        // The create, update, delete and admin flags come from the user's own instance permission
        // on the entry when one exists, and otherwise fall back to the global permission for that
        // entry's kind.
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin_f, ");
        queryBuffer.append("bkm.id as bkm_id, docver.doc_type as docType , docver.id as actVerId, ");
        queryBuffer.append("f.parent_dir_fk as f_parent_folder_id, doc.folder_fk as d_parent_folder_id, ");
        queryBuffer.append("docver.title as title, status.domain_value as docStatus, status.color_code as docColorCode, ");
        queryBuffer.append("type.domain_value as documentType, type.color_code as docTypeColorCode,status.id as docStatusId,status.state_type as docStatusStateType, ");
        queryBuffer.append("doc.checked_out_by_fk,docver.customfields_fk as customFk, ");
        queryBuffer.append("folderTypeDV.domain_id as folder_type, ");
        queryBuffer.append("f.team_fk as teamId, ");
        queryBuffer.append("doc.team_fk as docTeamId ");
        queryBuffer.append("from Document_PATH_MAP as map  ");
        queryBuffer.append("left outer join DOCUMENTS_FOLDER f ");
        // In a team workspace, folders of the team, of the project team or with no team are kept,
        // while documents must belong to the team or to the project team. The team ids are bound
        // at the end under the same condition, so every placeholder gets a value.
        if(isTeamWorkspace) {
        	queryBuffer.append("on f.path_map_fk = map.id and (f.team_fk = :projectTeamId or f.team_fk = :teamId or f.team_fk is null) "); 
        	queryBuffer.append("left outer join DOCUMENT doc on doc.path_map_fk = map.id and ( ");
        	queryBuffer.append("doc.team_fk = :teamId  or doc.team_fk = :projectTeamId ) ");
        } else {
        	queryBuffer.append("on f.path_map_fk = map.id ");
        	queryBuffer.append("left outer join DOCUMENT doc on doc.path_map_fk = map.id ");
        }
        queryBuffer.append("left outer join document_version docver on docver.document_fk = doc.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");
        queryBuffer.append("left outer join app_user fc on fc.id = f.created_by_fk ");
        queryBuffer.append("left outer join app_user fu on fu.id = f.last_updated_by_fk ");
        queryBuffer.append("left outer join app_user dc on dc.id = doc.created_by_fk ");
        queryBuffer.append("left outer join app_user du on du.id = doc.last_updated_by_fk ");
        queryBuffer.append("left outer join app_user dl on dl.id = doc.locked_by_fk ");
        // The bookmark join is limited to the current user's bookmarks, so bkm_id is set only for
        // documents this user bookmarked.
        queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = doc.id and bkm.created_by_fk =:userPK  ");
        // The custom field row is joined only when it belongs to the same project, so a custom
        // field record of another project leaves customFk set but the csf columns null.
        queryBuffer.append("left outer join custom_fields csf on docver.customfields_fk = csf.id and csf.project_id = :projectId ");
        queryBuffer.append("left outer join DOMAIN_VALUES status on docver.status_fk = status.id  ");
        queryBuffer.append("left outer join DOMAIN_VALUES type on docver.type_fk = type.id  ");
        
        queryBuffer.append("left outer join ");
        queryBuffer.append("(  ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, " +
        																						"'"+roleIds+"', " +
        																						"'"+groupIds+"', " +
        																						":securedObjectIds)");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean,  ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        // Global permissions are matched to the folder secured object for folder rows and to the
        // item secured object for document rows.
        queryBuffer.append(") as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or ( doc.id is not null and global_perms.sec_obj_id = :documentSecuredObjId))");
        
        
        queryBuffer.append("left outer join ");
        queryBuffer.append("(  ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms_document(:projectId, :userPK, " +
        																									"'"+roleIds+"', " +
        																									"'"+groupIds+"')");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
        
        queryBuffer.append("left outer join ");
        queryBuffer.append("(  ");
        queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms_document(:projectId, :userPK, " +
        																											"'"+roleIds+"', " +
        																											"'"+groupIds+"') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean)");
        // A child permission attaches to an entry when its idxfti vector matches the entry's path
        // used as a text-search query.
        queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");

        queryBuffer.append("left outer join ");
        queryBuffer.append("(");
        queryBuffer.append("select res.* from proc_get_all_parent_perms_document(:path, :projectPath, :projectId, :userPK, " +
        																															"'"+roleIds+"', " + 
        																															"'"+groupIds+"') ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

        // Only entries whose idxfti matches path are considered. The level test keeps those with
        // exactly one more slash than parentLevel. With parentLevel 1, DC12/a/b has 2 slashes and
        // 2 - 1 = 1, so it is kept; DC12/a/b/c gives 3 - 1 = 2 and is dropped.
        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
        queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
        // Read access is decided in priority order. If the user has an instance permission on the
        // entry itself, the entry is readable when that permission or a matching child permission
        // grants read. Otherwise a granting child permission is enough, then an explicit parent
        // permission decides, and finally the global permission does. IS TRUE turns a null outcome
        // into not readable.
        queryBuffer.append("and (CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)");
        queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE       THEN TRUE ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL  THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read ");
        queryBuffer.append("END IS TRUE ) ");

        // Folder rows always pass this test. A document row passes for a single chosen version:
        // the uncommitted version when the current user has it checked out, the active version
        // when someone else has it checked out or it is not checked out, or a version with no
        // revision number that the user created.
        queryBuffer.append("and (f.id is not null OR ((doc.checked_out_flag = :yesFlag and ((doc.checked_out_by_fk = :userPK and ");
        queryBuffer.append("doc.un_committed_version_fk = docver.id) OR ");
        queryBuffer.append("(doc.checked_out_by_fk != :userPK and doc.active_version_fk = docver.id))) OR ");
        queryBuffer.append("(doc.checked_out_flag = :noFlag and doc.active_version_fk = docver.id ) OR ");
        queryBuffer.append("(docver.revision_no is null and doc.created_by_fk = :userPK ))) ");

        // Soft-deleted entries are hidden. The is null arm is needed because delete_flag <> 'Y'
        // yields null, not true, for a null flag, which would hide entries that were never
        // flagged.
        queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        queryBuffer.append("and (doc.delete_flag <> :deleteFlag or doc.delete_flag is null) ");
        //Pagination
        if (queryVO.getPageSize() != null && queryVO.getStartIndex() != null)
            queryBuffer.append("limit :pageSize offset :startIndex ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        // deleteFlag, yesFlag and noFlag supply the fixed flag values Y, Y and N that the
        // conditions above compare against.
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        query.setParameter("parentLevel", new Integer(parentLevel));
        
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("folderSecuredObjId", folderSecuredObjId);
        query.setParameter("documentSecuredObjId", documentSecuredObjId);
        
        //Pagination
        if ( queryVO.getPageSize() != null && queryVO.getStartIndex() != null) {
            query.setParameter("pageSize", queryVO.getPageSize());
            query.setParameter("startIndex", queryVO.getStartIndex());
        }
        if(isTeamWorkspace) {
        	query.setParameter("projectTeamId", projectTeamId);
        	query.setParameter("teamId", teamId);
        }
        // Runs the query and returns all rows. The list is empty when nothing at that level is
        // readable.
        return query.list();
    }
    
    /**
     * Searches under parentPath by keyword and filter map and reports each hit at the level
     * directly below parentPath. A hit on that level is returned as itself; a deeper hit is
     * returned through the folder one level below parentPath that contains it. Two derived tables
     * do this: dir holds non-deleted folders at relative levels 0 and 1, and filter_res holds
     * every readable, matching entry under parentPath with its relative level.
     */
    public static List searchFoldersAndDocuments(Session session, String parentPath, int parentLevel, ALMQueryVO queryVO) throws HibernateException {
        String keyword = queryVO.getKeyword();
        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
        if (roleIds != null)
            StestUtilities.convertToLong(roleIds);
        String groupIds = queryVO.getGroupIdCsv();
        groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim()))
            StestUtilities.convertToLong(groupIds);
        logger.debug("Qry userPK:"+userPK);
        logger.debug("Qry roleIds:"+roleIds);
        logger.debug("Qry groupIds:"+groupIds);
        logger.debug("Qry projectId:"+projectId);
        logger.debug("path "+parentPath);
        logger.debug("Qry keyword:"+keyword);

        boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        Long projectTeamId = queryVO.getProjectTeamId();
        Long teamId = queryVO.getTeamId();
    	
    	logger.debug("isTeamWorkspace "+isTeamWorkspace);
    	logger.debug("projectTeamId "+projectTeamId);
    	logger.debug("teamId "+teamId);

        
        Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
        Long documentSecuredObjId = queryVO.getItemSecuredObjId();
        Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
        String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
        
        logger.debug("Qry secObjIds:"+Arrays.toString(securedObjectIdArray));        
        logger.debug("Qry securedObjectIdsStr:"+securedObjectIdsStr);        
        logger.debug("Qry documentSecuredObjId:"+documentSecuredObjId);        
        logger.debug("Qry folderSecuredObjId:"+folderSecuredObjId);        
      
        String projectPath = "DC"+projectId;
        StringBuffer queryBuffer = new StringBuffer();
       queryBuffer.append("select distinct ");
       // The folder and path columns come from filter_res itself when the hit is at level 1, and
       // from the enclosing dir folder otherwise. The document columns always come from
       // filter_res, so a deep document hit is shown under its subfolder's name together with the
       // document's own values.
       queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
       queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
       queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderCreatedOn ELSE dir.f_createdOn END, ");
       queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderUpdatedOn ELSE dir.f_updatedOn END, ");
       queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderCreatedUID ELSE dir.f_createdUID END, ");
       queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderCreatedBy ELSE dir.f_createdBy END, ");
       queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderUpdatedUID ELSE dir.f_updatedUID END, ");
       queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderUpdatedBy ELSE dir.f_updatedBy END, ");
       queryBuffer.append("filter_res.docPk, filter_res.doc_id, filter_res.locked_flag, filter_res.checked_out_flag, ");
       queryBuffer.append("filter_res.docCreatedOn,  filter_res.docUpdatedOn, filter_res.docCreatedID, filter_res.docCreatedBy, ");
       queryBuffer.append("filter_res.docUpdatedUID, filter_res.docUpdatedBy, filter_res.docLockedUID, filter_res.docLockedBy, ");
       queryBuffer.append("filter_res.name, filter_res.revisionNo, filter_res.docSize,  ");

       queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as path_map_fk, ");
       queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path, ");

       // These permission columns use the self_ins_perms and global_perms joined on the outer
       // level further down, not the ones inside filter_res, so they belong to the entry being
       // reported.
       queryBuffer.append("self_ins_perms.instance_id, ");
       queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create, ");
       queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update, ");
       queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete, ");
       queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin, ");
       
       queryBuffer.append("bkm.id as bkm_id, filter_res.docType, filter_res.actVerId, ");     
       queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderParentId ELSE dir.f_parentId END, ");
       queryBuffer.append("filter_res.docParentId, filter_res.title, ");
       queryBuffer.append("filter_res.docStatus, filter_res.docColorCode,  ");
       queryBuffer.append("filter_res.documentType, filter_res.docTypeColorCode,  ");
       queryBuffer.append("filter_res.docStatusId, filter_res.docStatusStateType,  ");
       queryBuffer.append("filter_res.checked_out_by_fk  ");
       // dir uses inner joins, so a folder missing its creator or updater user row is left out.
       // Relative levels 0 and 1 keep parentPath's own folder and its direct subfolders. In a team
       // workspace only folders of the team or the project team qualify here, with no allowance
       // for folders without a team.
       queryBuffer.append("from (select map.path, map.id as path_map_fk, map.idxfti, f.id as f_id, f.name as f_name, ");
       queryBuffer.append("f.created_on as f_createdOn, f.last_updated_on as f_updatedOn, ");
       queryBuffer.append("fc.user_id as f_createdUID, fc.name as f_createdBy, ");
       queryBuffer.append("fu.user_id as f_updatedUID, fu.name as f_updatedBy, ");
       queryBuffer.append("f.parent_dir_fk as f_parentId ");
       queryBuffer.append("from DOCUMENT_PATH_MAP as map join DOCUMENTS_FOLDER f on f.path_map_fk = map.id ");
       if(isTeamWorkspace) {
    	   queryBuffer.append(" and (f.team_fk = :projectTeamId or f.team_fk = :teamId) "); 
       }
       queryBuffer.append("join app_user fc on fc.id = f.created_by_fk ");   
       queryBuffer.append("join app_user fu on fu.id = f.last_updated_by_fk ");
       queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) in (0, 1)) ");
       queryBuffer.append(") as dir ");
       // The cross join pairs every hit with every dir folder. The final WHERE keeps a pair when
       // the hit lies under a dir folder other than parentPath itself, or when the hit is itself
       // at level 1.
       queryBuffer.append("cross join ");
       queryBuffer.append("(select map.path, map.id as path_map_fk, map.idxfti, f.id as folderId, f.name as folderName, ");
       queryBuffer.append("f.created_on as folderCreatedOn, f.last_updated_on as folderUpdatedOn, ");   
       queryBuffer.append("fc.user_id as folderCreatedUID,fc.name as folderCreatedBy, ");
       queryBuffer.append("fu.user_id as folderUpdatedUID, fu.name as folderUpdatedBy, ");
       queryBuffer.append("doc.id as docPk, doc.doc_id as doc_id, doc.locked_flag, doc.checked_out_flag,  ");   
       queryBuffer.append("doc.created_on as docCreatedOn,  doc.last_updated_on as docUpdatedOn, "); 
       queryBuffer.append("dcr.user_id as docCreatedID, dcr.name as docCreatedBy, du.user_id as docUpdatedUID, du.name as docUpdatedBy, ");
       queryBuffer.append("dl.user_id as docLockedUID, dl.name as docLockedBy, ");   
       queryBuffer.append("dver.name as name, dver.revision_no as revisionNo, dver.file_size as docSize,  ");    
       queryBuffer.append("dver.doc_type as docType , dver.id as actVerId,  ");    
       queryBuffer.append("f.parent_dir_fk as folderParentId, doc.folder_fk as docParentId, dver.title as title, ");
       queryBuffer.append("status.domain_value as docStatus, status.color_code as docColorCode,  ");    
       queryBuffer.append("type.domain_value as documentType, type.color_code as docTypeColorCode,  ");
       queryBuffer.append("status.id as docStatusId,status.state_type as docStatusStateType,  ");
       queryBuffer.append("doc.checked_out_by_fk,  ");
       // The relative level is the path's slash count minus parentLevel, so parentLevel 1 and the
       // path DC12/a/b/c give 3 - 1 = 2.
       queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level ");
       queryBuffer.append("from DOCUMENT_PATH_MAP as map ");   
       queryBuffer.append("left outer join DOCUMENTS_FOLDER as f on f.path_map_fk = map.id ");   
       queryBuffer.append("left outer join DOCUMENT as doc on doc.path_map_fk = map.id ");
       queryBuffer.append("left outer join DOCUMENT_VERSION as dver on dver.document_fk = doc.id ");
       queryBuffer.append("left outer join app_user fc on fc.id = f.created_by_fk ");   
       queryBuffer.append("left outer join app_user fu on fu.id = f.last_updated_by_fk ");  
       queryBuffer.append("left outer join app_user dcr on dcr.id = doc.created_by_fk ");
       queryBuffer.append("left outer join app_user du on du.id = doc.last_updated_by_fk ");
       queryBuffer.append("left outer join app_user dl on dl.id = doc.locked_by_fk ");
       queryBuffer.append("left outer join DOMAIN_VALUES as type on dver.type_fk = type.id ");   
       queryBuffer.append("left outer join DOMAIN_VALUES as status on dver.status_fk = status.id ");
       // The custom field alias csf is defined inside filter_res so that filter columns such as
       // csf.key5 can be tested there.
       queryBuffer.append("left outer join custom_fields csf on dver.customfields_fk = csf.id and csf.project_id = :projectId ");   

       queryBuffer.append("left outer join ( select res.* from proc_get_global_perms(:projectId, :userPK, " +
       																																	"'"+roleIds+"', " +
       																																	"'"+groupIds+"', " +
       																																	":securedObjectIds) " +
       																									"as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ) ");
       queryBuffer.append("as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (doc.id is not null and global_perms.sec_obj_id = :documentSecuredObjId)) ");
       queryBuffer.append("left outer join ( select res.* from proc_get_all_instance_perms_document(:projectId, :userPK, " +
       																									   							"'"+roleIds+"', " +
       																									   							"'"+groupIds+"') " +
       																								  "as res(path_map_fk bigint, path character varying, instance_id character varying, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ) ");
       queryBuffer.append("as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
       
       queryBuffer.append("left outer join ( select res.* from proc_get_all_read_allowed_instance_perms_document(:projectId, :userPK, " +
       																									   							"'"+roleIds+"', " +
       																									   							"'"+groupIds+"') as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ) ");
       queryBuffer.append("as child_ins_perms \ton (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
       queryBuffer.append("left outer join (  select res.* from proc_get_all_parent_perms_document(:path, :projectPath, :projectId, :userPK, " +
       																																						"'"+roleIds+"', " + 
       																																						"'"+groupIds+"') as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean)  ) ");
       queryBuffer.append("as parent_ins_perms\ton map.id = parent_ins_perms.path_map_fk ");
       // The label tables are joined under the alias l only when the query object reports a label
       // filter, so a filter on a label column has an alias to refer to.
       if (queryVO.hasLabelFilter()) {
           queryBuffer.append("left outer join entity e on e.document_fk = doc.id ");
           queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
           queryBuffer.append("left outer join label l on l.id = el.label_fk ");
       }
       
       queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
       queryBuffer.append("and  (CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
       queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
       queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
       queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");  
       // With a keyword, the condition reads: folder name contains the keyword OR (title contains
       // the keyword and the filters and the version rule). A folder whose name matches therefore
       // passes without the document conditions. Without a keyword only the bracketed group
       // remains.
       queryBuffer.append("and ( ");
       if (keyword != null && !"".equals(keyword.trim())) {
           queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
       }
       // '1=1' opens the group with a condition that is always true, so every fragment that
       // follows, including the filter clauses, can begin with and.
       queryBuffer.append("( 1=1 ");
       if (keyword != null && !"".equals(keyword.trim())) {
        queryBuffer.append("and lower(dver.title) like '%'||lower(:keyword)||'%' ");
       }
      //  filterBy//
       if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
           // The two-argument builder joins its conditions with and and uses the bare column names
           // as placeholders; setQueryParameters binds them below.
           appendFilterByClause(queryBuffer, queryVO.getFilterMap());
       }
       queryBuffer.append("and ((doc.checked_out_flag = :yesFlag and ((doc.checked_out_by_fk = :userPK and ");     
       queryBuffer.append("doc.un_committed_version_fk = dver.id) OR ");    
       queryBuffer.append("(doc.checked_out_by_fk != :userPK and doc.active_version_fk = dver.id))) OR "); 
       queryBuffer.append("(doc.checked_out_flag = :noFlag and doc.active_version_fk = dver.id ) OR ");
       // The four closing parentheses end the version rule, the '( 1=1' group and the 'and ('
       // group opened above. Any fragment added in between must keep that balance.
       queryBuffer.append("(dver.revision_no is null and doc.created_by_fk = :userPK )))) "); 
       queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
       queryBuffer.append("and (doc.delete_flag <> :deleteFlag or doc.delete_flag is null) ");
       // Bookmarks, global permissions and own instance permissions are joined again outside
       // filter_res. The flags then describe the row actually shown: the hit itself at level 1, or
       // the dir folder for deeper hits, which uses the folder secured object.
       queryBuffer.append(") as filter_res ");
       //Bookmarks
       queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = filter_res.docPk and bkm.created_by_fk =:userPK ");
       //global_perms
       queryBuffer.append("left outer join ( select res.* from proc_get_global_perms(:projectId, :userPK, " +
               																																	"'"+roleIds+"', " +
       																																			"'"+groupIds+"', " +
       																																			":securedObjectIds) as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ) ");
       queryBuffer.append("as global_perms on ((filter_res.level = 1 and filter_res.folderId is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (filter_res.level = 1 and filter_res.doc_id is not null and global_perms.sec_obj_id = :documentSecuredObjId) or (filter_res.level != 1 and global_perms.sec_obj_id = :folderSecuredObjId)) ");
       //self_ins_perms 
       queryBuffer.append("left outer join ( select res.* from proc_get_all_instance_perms_document(:projectId, :userPK, " +
       																									   							"'"+roleIds+"', " +
       																									   							"'"+groupIds+"') " +
       																								  "as res(path_map_fk bigint, path character varying, instance_id character varying, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ) ");
       queryBuffer.append("as self_ins_perms on ((filter_res.level = 1 and self_ins_perms.path_map_fk = filter_res.path_map_fk) or (filter_res.level != 1 and self_ins_perms.path_map_fk = dir.path_map_fk)) "); 
 
       // dir.path <> :path stops parentPath's own folder from taking in every hit. The level test
       // lets direct children through even when no dir folder contains them, such as documents
       // lying directly in parentPath.
       queryBuffer.append("where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
       //Pagination
       if (queryVO.getPageSize() != null && queryVO.getStartIndex() != null) {
           // Limit and offset apply to the distinct reported rows, after the roll-up to direct
           // children.
           queryBuffer.append("limit :pageSize offset :startIndex ");
       }
        Query query = session.createSQLQuery(queryBuffer.toString());
        // Filter parameters are bound first and all other names afterwards. keyword, paging and
        // team ids are bound only under the same conditions that wrote their placeholders.
        setQueryParameters(session, query, queryVO);
        query.setParameter("path", parentPath);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("parentLevel", new Integer(parentLevel));
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        
        query.setParameter("securedObjectIds", securedObjectIdsStr);
		query.setParameter("folderSecuredObjId", folderSecuredObjId);
		query.setParameter("documentSecuredObjId", documentSecuredObjId);
        
        if (keyword != null && !"".equals(keyword.trim())) {
            query.setParameter("keyword", keyword);
        }
        //Pagination
        if (queryVO.getPageSize() != null && queryVO.getStartIndex() != null) {
            query.setParameter("pageSize", queryVO.getPageSize());
            query.setParameter("startIndex", queryVO.getStartIndex());
        }
        if(isTeamWorkspace) {
        	query.setParameter("projectTeamId", projectTeamId);
        	query.setParameter("teamId", teamId);
        }
        // Returns one Object[] per reported row, in the order of the select list above.
        return query.list();
    }

    /**
     * Counts the rows searchFoldersAndDocuments would report by repeating the same SQL with a
     * count in place of the select list and without paging. A change to the search query has to be
     * repeated here, otherwise the count and the listed pages disagree.
     */
    public static Long searchFoldersAndDocumentsCount(Session session, String parentPath, int parentLevel,ALMQueryVO queryVO) throws HibernateException {
        String keyword = queryVO.getKeyword();
        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
        if (roleIds != null)
            StestUtilities.convertToLong(roleIds);

        String groupIds = queryVO.getGroupIdCsv();
        groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim()))
            StestUtilities.convertToLong(groupIds);

        logger.debug("Qry userPK:"+userPK);
        logger.debug("Qry roleIds:"+roleIds);
        logger.debug("Qry groupIds:"+groupIds);
        logger.debug("Qry projectId:"+projectId);
        logger.debug("path "+parentPath);
        logger.debug("Qry keyword:"+keyword);

        boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        Long projectTeamId = queryVO.getProjectTeamId();
        Long teamId = queryVO.getTeamId();
    	
    	logger.debug("isTeamWorkspace "+isTeamWorkspace);
    	logger.debug("projectTeamId "+projectTeamId);
    	logger.debug("teamId "+teamId);

        
        Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
        Long documentSecuredObjId = queryVO.getItemSecuredObjId();
        Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
        String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
        
        logger.debug("Qry secObjIds:"+Arrays.toString(securedObjectIdArray));        
        logger.debug("Qry securedObjectIdsStr:"+securedObjectIdsStr);        
        logger.debug("Qry documentSecuredObjId:"+documentSecuredObjId);        
        logger.debug("Qry folderSecuredObjId:"+folderSecuredObjId);        

        String projectPath = "DC"+projectId;
        StringBuffer queryBuffer = new StringBuffer();
        // Counts the same path id the search shows: the hit's own id at level 1 and the enclosing
        // dir folder's id otherwise. Several deep hits under one subfolder therefore count once.
        queryBuffer.append("select count(distinct CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END ) ");
        queryBuffer.append("from (select map.path, map.id as path_map_fk, map.idxfti, f.id as f_id, f.name as f_name, ");
        queryBuffer.append("f.created_on as f_createdOn, f.last_updated_on as f_updatedOn, ");
        queryBuffer.append("fc.user_id as f_createdUID, fc.name as f_createdBy, ");
        queryBuffer.append("fu.user_id as f_updatedUID, fu.name as f_updatedBy, ");
        queryBuffer.append("f.parent_dir_fk as f_parentId ");
        queryBuffer.append("from DOCUMENT_PATH_MAP as map join DOCUMENTS_FOLDER f on f.path_map_fk = map.id ");
        if(isTeamWorkspace) {
        	queryBuffer.append(" and (f.team_fk = :projectTeamId or f.team_fk = :teamId) "); 
        }
        queryBuffer.append("join app_user fc on fc.id = f.created_by_fk ");   
        queryBuffer.append("join app_user fu on fu.id = f.last_updated_by_fk ");
        queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) in (0, 1)) ");
        queryBuffer.append(") as dir ");
        queryBuffer.append("cross join ");
        queryBuffer.append("(select map.path, map.id as path_map_fk, map.idxfti, f.id as folderId, f.name as folderName, ");
        queryBuffer.append("f.created_on as folderCreatedOn, f.last_updated_on as folderUpdatedOn, ");   
        queryBuffer.append("fc.user_id as folderCreatedUID,fc.name as folderCreatedBy, ");
        queryBuffer.append("fu.user_id as folderUpdatedUID, fu.name as folderUpdatedBy, ");
        queryBuffer.append("doc.id as docPk, doc.doc_id as doc_id, doc.locked_flag, doc.checked_out_flag,  ");   
        queryBuffer.append("doc.created_on as docCreatedOn,  doc.last_updated_on as docUpdatedOn, "); 
        queryBuffer.append("dcr.user_id as docCreatedID, dcr.name as docCreatedBy, du.user_id as docUpdatedUID, du.name as docUpdatedBy, ");
        queryBuffer.append("dl.user_id as docLockedUID, dl.name as docLockedBy, ");   
        queryBuffer.append("dver.name as name, dver.revision_no as revisionNo, dver.file_size as docSize,  ");    
        queryBuffer.append("dver.doc_type as docType , dver.id as actVerId,  ");    
        queryBuffer.append("f.parent_dir_fk as folderParentId, doc.folder_fk as docParentId, dver.title as title, ");
        queryBuffer.append("status.domain_value as docStatus, status.color_code as docColorCode,  ");    
        queryBuffer.append("type.domain_value as documentType, type.color_code as docTypeColorCode,  ");
        queryBuffer.append("status.id as docStatusId,status.state_type as docStatusStateType,  ");
        queryBuffer.append("doc.checked_out_by_fk,  ");
        queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level ");
        queryBuffer.append("from DOCUMENT_PATH_MAP as map ");   
        queryBuffer.append("left outer join DOCUMENTS_FOLDER as f on f.path_map_fk = map.id ");   
        queryBuffer.append("left outer join DOCUMENT as doc on doc.path_map_fk = map.id ");
        queryBuffer.append("left outer join DOCUMENT_VERSION as dver on dver.document_fk = doc.id ");
        queryBuffer.append("left outer join app_user fc on fc.id = f.created_by_fk ");   
        queryBuffer.append("left outer join app_user fu on fu.id = f.last_updated_by_fk ");  
        queryBuffer.append("left outer join app_user dcr on dcr.id = doc.created_by_fk ");
        queryBuffer.append("left outer join app_user du on du.id = doc.last_updated_by_fk ");
        queryBuffer.append("left outer join app_user dl on dl.id = doc.locked_by_fk ");
        queryBuffer.append("left outer join DOMAIN_VALUES as type on dver.type_fk = type.id ");   
        queryBuffer.append("left outer join DOMAIN_VALUES as status on dver.status_fk = status.id ");
        queryBuffer.append("left outer join custom_fields csf on dver.customfields_fk = csf.id and csf.project_id = :projectId ");   

        queryBuffer.append("left outer join ( select res.* from proc_get_global_perms(:projectId, :userPK, " +
       																																	"'"+roleIds+"', " +
       																																	"'"+groupIds+"', " +
	       																																":securedObjectIds) " +
       																									"as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ) ");
        queryBuffer.append("as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (doc.id is not null and global_perms.sec_obj_id = :documentSecuredObjId)) ");
       queryBuffer.append("left outer join ( select res.* from proc_get_all_instance_perms_document(:projectId, :userPK, " +
       																									   							"'"+roleIds+"', " +
       																									   							"'"+groupIds+"') " +
       																								  "as res(path_map_fk bigint, path character varying, instance_id character varying, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ) ");
       queryBuffer.append("as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
       
       queryBuffer.append("left outer join ( select res.* from proc_get_all_read_allowed_instance_perms_document(:projectId, :userPK, " +
       																									   							"'"+roleIds+"', " +
       																									   							"'"+groupIds+"') as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ) ");
       queryBuffer.append("as child_ins_perms \ton (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
       queryBuffer.append("left outer join (  select res.* from proc_get_all_parent_perms_document(:path, :projectPath, :projectId, :userPK, " +
       																																						"'"+roleIds+"', " + 
       																																						"'"+groupIds+"') as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean)  ) ");
       queryBuffer.append("as parent_ins_perms\ton map.id = parent_ins_perms.path_map_fk ");
       // Label tables are joined under the same condition as in the search, so the same filter
       // columns are valid in both queries.
       if (queryVO.hasLabelFilter()) {
 	      queryBuffer.append("left outer join entity e on e.document_fk = doc.id ");
 	      queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
 	      queryBuffer.append("left outer join label l on l.id = el.label_fk ");
      }
       queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
       queryBuffer.append("and  (CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
       queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
       queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
       queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");  
       // The keyword and filter grouping is identical to the search query; see the parenthesis
       // balance there.
       queryBuffer.append("and ( ");
       if (keyword != null && !"".equals(keyword.trim())) {
           queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
       }
       queryBuffer.append("( 1=1 ");
       if (keyword != null && !"".equals(keyword.trim())) {
        queryBuffer.append("and lower(dver.title) like '%'||lower(:keyword)||'%' ");
       }
      //  filterBy//
       if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
           // This is the same two-argument builder, bound by setQueryParameters below, so filtered
           // counts match filtered listings.
           appendFilterByClause(queryBuffer, queryVO.getFilterMap());
       }
       queryBuffer.append("and ((doc.checked_out_flag = :yesFlag and ((doc.checked_out_by_fk = :userPK and ");     
       queryBuffer.append("doc.un_committed_version_fk = dver.id) OR ");    
       queryBuffer.append("(doc.checked_out_by_fk != :userPK and doc.active_version_fk = dver.id))) OR "); 
       queryBuffer.append("(doc.checked_out_flag = :noFlag and doc.active_version_fk = dver.id ) OR ");
       queryBuffer.append("(dver.revision_no is null and doc.created_by_fk = :userPK )))) "); 
       queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
       queryBuffer.append("and (doc.delete_flag <> :deleteFlag or doc.delete_flag is null) ");
       queryBuffer.append(") as filter_res ");
       //Bookmarks
       queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = filter_res.docPk and bkm.created_by_fk =:userPK ");
       //global_perms
       queryBuffer.append("left outer join ( select res.* from proc_get_global_perms(:projectId, :userPK, " +
               																																	"'"+roleIds+"', " +
       																																			"'"+groupIds+"', " +
       																																			":securedObjectIds) as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ) ");
       queryBuffer.append("as global_perms on ((filter_res.level = 1 and filter_res.folderId is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (filter_res.level = 1 and filter_res.doc_id is not null and global_perms.sec_obj_id = :documentSecuredObjId) or (filter_res.level != 1 and global_perms.sec_obj_id = :folderSecuredObjId)) ");
       //self_ins_perms 
       queryBuffer.append("left outer join ( select res.* from proc_get_all_instance_perms_document(:projectId, :userPK, " +
       																									   							"'"+roleIds+"', " +
       																									   							"'"+groupIds+"') " +
       																								  "as res(path_map_fk bigint, path character varying, instance_id character varying, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ) ");
       queryBuffer.append("as self_ins_perms on ((filter_res.level = 1 and self_ins_perms.path_map_fk = filter_res.path_map_fk) or (filter_res.level != 1 and self_ins_perms.path_map_fk = dir.path_map_fk)) "); 
 
       // The same final pairing rule as the search, so the count covers exactly the rows the
       // search would return before paging.
       queryBuffer.append("where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
       Query query = session.createSQLQuery(queryBuffer.toString());
       // There are no paging placeholders here, so only the filter, keyword, team and fixed
       // parameters are bound.
       setQueryParameters(session, query, queryVO);
       query.setParameter("path", parentPath);
       query.setParameter("projectPath", projectPath);
       query.setParameter("userPK", userPK);
       query.setParameter("projectId", projectId);
       query.setParameter("parentLevel", new Integer(parentLevel));
       query.setParameter("deleteFlag", "Y");
       query.setParameter("yesFlag", "Y");
       query.setParameter("noFlag", "N");
       
       query.setParameter("securedObjectIds", securedObjectIdsStr);
       query.setParameter("folderSecuredObjId", folderSecuredObjId);
       query.setParameter("documentSecuredObjId", documentSecuredObjId);
       
       if (keyword != null && !"".equals(keyword.trim())) {
           query.setParameter("keyword", keyword);
       }
       if(isTeamWorkspace) {
       	query.setParameter("projectTeamId", projectTeamId);
       	query.setParameter("teamId", teamId);
       }

       // The count query always returns one row. Its numeric value is turned into a Long through
       // its text form.
       return new Long(query.uniqueResult().toString());
    }
    
    /**
     * Counts the entries getFoldersAndDocuments would list, as distinct path map ids, using the
     * same joins and conditions without paging. The two queries must be changed together for the
     * count to match the pages.
     */
    public static Long getFoldersAndDocumentsCount(Session session, String path, int parentLevel, ALMQueryVO queryVO) throws Exception {
        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
        if (roleIds != null)
            StestUtilities.convertToLong(roleIds);
        String groupIds = queryVO.getGroupIdCsv();
        groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim()))
            StestUtilities.convertToLong(groupIds);

        logger.debug("Qry userPK:"+userPK);
        logger.debug("Qry roleIds:"+roleIds);
        logger.debug("Qry groupIds:"+groupIds);
        logger.debug("Qry projectId:"+projectId);
        logger.debug("path "+path);
        
        boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        Long projectTeamId = queryVO.getProjectTeamId();
        Long teamId = queryVO.getTeamId();
    	
    	logger.debug("isTeamWorkspace "+isTeamWorkspace);
    	logger.debug("projectTeamId "+projectTeamId);
    	logger.debug("teamId "+teamId);
    	
        Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
        Long documentSecuredObjId = queryVO.getItemSecuredObjId();
        Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
        String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
        
        logger.debug("Qry secObjIds:"+Arrays.toString(securedObjectIdArray));        
        logger.debug("Qry securedObjectIdsStr:"+securedObjectIdsStr);        
        logger.debug("Qry documentSecuredObjId:"+documentSecuredObjId);        
        logger.debug("Qry folderSecuredObjId:"+folderSecuredObjId);        
        
        String projectPath = "DC"+projectId;
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select count(distinct map.id) ");
        queryBuffer.append("from Document_PATH_MAP as map  ");
        queryBuffer.append("left outer join DOCUMENTS_FOLDER f  ");
        // Uses the same team rules as the listing: folders of the team, the project team or no
        // team, and documents of the team or the project team only.
        if(isTeamWorkspace) {
        	queryBuffer.append("on f.path_map_fk = map.id and (f.team_fk = :projectTeamId or f.team_fk = :teamId or f.team_fk is null) "); 
        	queryBuffer.append("left outer join DOCUMENT doc on doc.path_map_fk = map.id and ( ");
        	queryBuffer.append("doc.team_fk = :teamId  or doc.team_fk = :projectTeamId ) ");
        } else {
        	queryBuffer.append("on f.path_map_fk = map.id ");
        	queryBuffer.append("left outer join DOCUMENT doc on doc.path_map_fk = map.id ");
        }
        queryBuffer.append("left outer join document_version docver on docver.document_fk = doc.id ");
        queryBuffer.append("left outer join app_user fc on fc.id = f.created_by_fk ");
        queryBuffer.append("left outer join app_user fu on fu.id = f.last_updated_by_fk ");
        queryBuffer.append("left outer join app_user dc on dc.id = doc.created_by_fk ");
        queryBuffer.append("left outer join app_user du on du.id = doc.last_updated_by_fk ");
        queryBuffer.append("left outer join app_user dl on dl.id = doc.locked_by_fk ");
        queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = doc.id and bkm.created_by_fk =:userPK  ");
        queryBuffer.append("left outer join custom_fields csf on docver.customfields_fk = csf.id and csf.project_id = :projectId ");
        queryBuffer.append("left outer join DOMAIN_VALUES status on docver.status_fk = status.id  ");
        queryBuffer.append("left outer join DOMAIN_VALUES type on docver.type_fk = type.id  ");
        
        queryBuffer.append("left outer join ");
        queryBuffer.append("(  ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, " +
                																										"'"+roleIds+"', " +
                																										"'"+groupIds+"', " +
                																										":securedObjectIds)");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean,  ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or ( doc.id is not null and global_perms.sec_obj_id = :documentSecuredObjId))");
        
        
        queryBuffer.append("left outer join ");
        queryBuffer.append("(  ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms_document(:projectId, :userPK, " +
        																								"'"+roleIds+"', " +
        																								"'"+groupIds+"')");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
        
        queryBuffer.append("left outer join ");
        queryBuffer.append("(  ");
        queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms_document(:projectId, :userPK, " +
        																											"'"+roleIds+"', " +
        																											"'"+groupIds+"') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean)");
        queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");

        queryBuffer.append("left outer join ");
        queryBuffer.append("(");
        queryBuffer.append("select res.* from proc_get_all_parent_perms_document(:path, :projectPath, :projectId, :userPK, " +
        																														"'"+roleIds+"', " +
        																														"'"+groupIds+"') ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
        // Keeps only entries one level below path, using the same slash-count rule as the listing.
        queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
        queryBuffer.append("and (CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)");
        queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE       THEN TRUE ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL  THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read ");
        queryBuffer.append("END IS TRUE ) ");

        queryBuffer.append("and (f.id is not null OR ((doc.checked_out_flag = :yesFlag and ((doc.checked_out_by_fk = :userPK and ");
        queryBuffer.append("doc.un_committed_version_fk = docver.id) OR ");
        queryBuffer.append("(doc.checked_out_by_fk != :userPK and doc.active_version_fk = docver.id))) OR ");
        queryBuffer.append("(doc.checked_out_flag = :noFlag and doc.active_version_fk = docver.id ) OR ");
        queryBuffer.append("(docver.revision_no is null and doc.created_by_fk = :userPK ))) ");

        queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        queryBuffer.append("and (doc.delete_flag <> :deleteFlag or doc.delete_flag is null) ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("parentLevel", new Integer(parentLevel));
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("folderSecuredObjId", folderSecuredObjId);
        query.setParameter("documentSecuredObjId", documentSecuredObjId);

        if(isTeamWorkspace) {
        	query.setParameter("projectTeamId", projectTeamId);
        	query.setParameter("teamId", teamId);
        }
        
        // The single count row is converted through its text form into a Long.
        return new Long(query.uniqueResult().toString());
    }
    
    /**
     * HQL lookup of a single folder's name. Returns null when no folder has that id.
     */
    public static String getFolderNameById(Session session, Long id) throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer = new StringBuffer("select df.name from com.tcs.stest.alm.entity.document.DocumentsFolder df where df.id=:id");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("id", id);
        return (String)query.uniqueResult();
    }
    /**
     * Finds the non-deleted folder named folderName exactly one level below path and returns
     * [folder id, path, path map id], or null when there is none. More than one match makes
     * uniqueResult throw NonUniqueResultException.
     */
    public static Object[] getFolderIdByPath(Session session, String folderName, String path, int parentLevel, Long projectId) throws HibernateException {
    	StringBuffer queryBuffer = new StringBuffer();
    	// The delete test is a plain <> 'Y', so a folder whose delete flag is null fails it and is
    	// not found.
    	queryBuffer = new StringBuffer("select df.id as fid, map.path, map.id as pid from documents_folder df "
    			+ "join document_path_map map on df.path_map_fk = map.id "
    			+ "where map.idxfti @@ to_tsquery('default', :path) and df.name=:folderName " 
    			+" and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 and df.delete_flag <> 'Y'");
    	Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter("folderName", folderName);
    	query.setParameter("path", path);
        query.setParameter("parentLevel", Integer.valueOf(parentLevel));
    	return (Object[])query.uniqueResult();
    }
    
    /*
     * Soft deletes a document.
     *
     * @param session
     *            the session
     *@param  docPK
     *        the document PK
     *@param  userPK
     *        the user PK    
     */
    public static Boolean softDeleteDocument(Session session,Long docPK,Long userPK) throws SQLException {
       	// Both ids are stored in a GenericVO so the anonymous work object can read them inside
       	// execute. longValue is called on each one, so neither may be null.
       	logger.debug("inside softDeleteDocument");
    	GenericVO commonVO = new GenericVO();
        commonVO.setLong1(docPK);
        commonVO.setLong2(userPK);
	   // doReturningWork runs the callback on the session's own JDBC connection, so the procedure
	   // call takes part in the session's current transaction.
	   Boolean deleteDocument = session.doReturningWork (new CustomReturningWork<Boolean>(commonVO){
	   		public Boolean execute (Connection conn) throws SQLException {
	   			CallableStatement cs = null;
                ResultSet rs = null;
	   	        try {
	   		        cs = conn.prepareCall("select proc_soft_delete_document(?, ?)");
	   			    cs.setLong(1, getGenericVO().getLong1().longValue());
	   		        cs.setLong(2, getGenericVO().getLong2().longValue());
	   		        // The procedure's result is not read. true is returned whenever the call
	   		        // finishes without an exception.
	   		        rs = cs.executeQuery();
	   	        }finally {
	   	        	// The result set and then the statement are closed in finally, so both are
	   	        	// released even when the call fails.
	   	        	if (rs != null) rs.close();
	   	        	if (cs != null) cs.close();
	   	        }
	   	        logger.debug("return softDeleteDocument");
	   	        return new Boolean(true);	
	   		}
	   	});
	   return deleteDocument;
     }  


    /*
     * Used To get the Document Details By document record id
     *
     * @param session
     *            the session
     *@param  documentId
     *        the document record id
     */

    
    public static Object[] getDocDetails(Session session,Long documentId) {
    	// HQL returning one row: [active version id, locked flag, locking user's login id, path
    	// map id, path, uncommitted version id]. The inner joins mean a document without a path
    	// map or active version gives null. The left joins leave the locker and uncommitted
    	// version null when they are absent.
    	Query query = session.createQuery(" select dv.id, " +
    			                                      " dc.lockedFlag, " +
    			                                      " lb.userId, map.id, map.path, udv.id " +
    			                                      " from com.tcs.stest.alm.entity.document.Document dc " +
    			                                      " join dc.pathMap map " +
    			                                      " join dc.activeVersion dv " +
    			                                      " left join dc.unCommittedVersion udv " +
    			                                      " left join dc.lockedBy lb where dc.id =:documentId ");
    	query.setParameter("documentId", documentId);
    	return (Object[])query.uniqueResult();

    }

    /**
     * Counts the distinct document ids under path that the user may read, after the client filters
     * are applied. Its joins and conditions match findAllDocuments, so the count equals the number
     * of rows the list would show before paging.
     */
    public static Integer findAllDocumentsCount(Session session, String path,ALMQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO) throws  Exception {
    	
    	StringBuffer queryBuffer = new StringBuffer();
    	StringBuffer selectClause = new StringBuffer();
    	StringBuffer joinClause = new StringBuffer();
    	StringBuffer whereClause = new StringBuffer();
    	
        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
        if (roleIds != null)
            StestUtilities.convertToLong(roleIds);
        String groupIds = queryVO.getGroupIdCsv();
        groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim()))
            StestUtilities.convertToLong(groupIds);

        logger.debug("Qry userPK:"+userPK);
        logger.debug("Qry roleIds:"+roleIds);
        logger.debug("Qry groupIds:"+groupIds);
        logger.debug("Qry projectId:"+projectId);
        logger.debug("path "+path);
        
        boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        Long projectTeamId = queryVO.getProjectTeamId();
        Long teamId = queryVO.getTeamId();
    	
    	logger.debug("isTeamWorkspace "+isTeamWorkspace);
    	logger.debug("projectTeamId "+projectTeamId);
    	logger.debug("teamId "+teamId);

        Long documentSecuredObjId = queryVO.getItemSecuredObjId();
        logger.debug("Qry documentSecuredObjId:"+documentSecuredObjId);        
        // Only the item secured object id is passed to the global permission procedure, as its
        // text. documentSecuredObjId must be non-null because toString is called on it.
        String securedObjectIdsStr = documentSecuredObjId.toString();
        
        String projectPath = "DC"+projectId;
        //select=
        selectClause.append("select count(DISTINCT doc.doc_id) ");
        selectClause.append("from Document_PATH_MAP as map ");
      
        //join=
        joinClause.append("join Document doc on doc.path_map_fk = map.id ");
        if(isTeamWorkspace) {
        	joinClause.append(" and ( doc.team_fk = :teamId  or doc.team_fk = :projectTeamId ) ");
        }
        joinClause.append("join Document_VERSION dver on dver.document_fk = doc.id ");
        joinClause.append("join DOMAIN_VALUES status on dver.status_fk = status.id  ");
        joinClause.append("join DOMAIN_VALUES type on dver.type_fk = type.id  ");
        joinClause.append("join APP_USER ac on ac.id = doc.created_by_fk ");
        joinClause.append("join APP_USER alu on alu.id = doc.last_updated_by_fk ");
        joinClause.append("left outer join APP_USER al on al.id = doc.locked_by_fk ");
        // The custom field join text comes from customFieldQueryVO and is pasted in unchanged. It
        // has to define any alias, such as csf, that filter and sort columns refer to.
        joinClause.append(customFieldQueryVO.getJoinClause());
        joinClause.append("left outer join BOOKMARKS bkm on bkm.entity_id = doc.id and bkm.created_by_fk =:userPK ");
        
        // Label tables are joined so label filters can refer to l. A document with several labels
        // gives several rows, which count(DISTINCT doc.doc_id) collapses.
        joinClause.append("left outer join entity e on e.document_fk = doc.id ");
		joinClause.append("left outer join entity2label el on el.entity_fk = e.id ");
		joinClause.append("left outer join label l on l.id = el.label_fk ");
        
        //Global perms
        joinClause.append("left outer join ");
        joinClause.append("(");
        joinClause.append("select res.* from proc_get_global_perms(:projectId, :userPK, " +
        													"'"+roleIds+"', " +
        													"'"+groupIds+"', " +
        													":securedObjectIds) ");
        joinClause.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        joinClause.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        // Global permissions are matched to the item secured object only, because every row here
        // is a document.
        joinClause.append(") as global_perms on global_perms.sec_obj_id = :documentSecuredObjId ");    
        //Self Instance Perms
        joinClause.append("left outer join ");
        joinClause.append("( ");
        joinClause.append("select res.* from proc_get_all_instance_perms_document(:projectId, :userPK, " +
	        																							"'"+roleIds+"', " +
	    																								"'"+groupIds+"') ");
        joinClause.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        joinClause.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        joinClause.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");     
        //Parent Instance Perms 
        joinClause.append("left outer join  ");
        joinClause.append("( ");
        joinClause.append("select res.* from proc_get_all_parent_perms_document(:path, :projectPath, :projectId, :userPK, " +
        																														"'"+roleIds+"', " + 
        																														"'"+groupIds+"') ");
        joinClause.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        joinClause.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        //where=
        whereClause.append("where map.idxfti @@ to_tsquery('default', :path) ");
        whereClause.append("and  ");
        // Unlike the folder listings, read access here ignores child permissions. It uses the own
        // instance permission first, then an explicit parent permission, then the global one.
        whereClause.append("(CASE ");
        whereClause.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
        whereClause.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        whereClause.append("ELSE global_perms.can_read  END IS TRUE ) ");
        whereClause.append("and (doc.delete_flag <> :deleteFlag or doc.delete_flag is null) ");
        whereClause.append(" and ((doc.checked_out_flag = :yesFlag and ((doc.checked_out_by_fk = :userPK and  ");
        whereClause.append("doc.un_committed_version_fk = dver.id) OR  ");
        whereClause.append("(doc.checked_out_by_fk != :userPK and doc.active_version_fk = dver.id))) OR  ");
        whereClause.append("(doc.checked_out_flag = :noFlag and doc.active_version_fk = dver.id ) OR  ");
        whereClause.append("(dver.revision_no is null and doc.created_by_fk = :userPK )) ");
      
        // The WHERE clause is left open at the end, so getQuery can append ' and ((' filter
        // segments directly.
        queryBuffer.append(selectClause).append(joinClause).append(whereClause);
        
        logger.debug(queryBuffer.toString());
        // With isCountQuery set to true, getQuery appends and binds the client filters but adds no
        // sort or paging. The remaining named parameters are bound after it returns.
        Query query = getQuery(session, queryBuffer, queryVO, true);
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        
        query.setParameter("documentSecuredObjId", documentSecuredObjId);
        query.setParameter("securedObjectIds", securedObjectIdsStr);

        if(isTeamWorkspace) {
        	query.setParameter("projectTeamId", projectTeamId);
        	query.setParameter("teamId", teamId);
        }
        
        // The count row is converted through its text form into an Integer.
        return new Integer(query.uniqueResult().toString());
    }
        
        
//  with pagination
    public static List findAllDocuments(Session session, String path, ALMQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO
    		) throws  Exception {
        // Lists the readable, non-deleted documents under path, one chosen version each. Each row
        // carries status, type, bookmark, custom field columns and the combined name with
        // extension. getQuery applies the client filters, the sort and the paging. The rows are
        // Object[] in select-list order, with the custom field columns appended after doc.team_fk.
        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
        if (roleIds != null)
            StestUtilities.convertToLong(roleIds);
        String groupIds = queryVO.getGroupIdCsv();
        groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim()))
            StestUtilities.convertToLong(groupIds);

        logger.debug("Qry userPK:"+userPK);
        logger.debug("Qry roleIds:"+roleIds);
        logger.debug("Qry groupIds:"+groupIds);
        logger.debug("Qry projectId:"+projectId);
        logger.debug("path "+path);
        
        boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        Long projectTeamId = queryVO.getProjectTeamId();
        Long teamId = queryVO.getTeamId();
    	
    	logger.debug("isTeamWorkspace "+isTeamWorkspace);
    	logger.debug("projectTeamId "+projectTeamId);
    	logger.debug("teamId "+teamId);
    	
        Long documentSecuredObjId = queryVO.getItemSecuredObjId();
        logger.debug("Qry documentSecuredObjId:"+documentSecuredObjId);        
        // As in the count, the item secured object id alone is passed as the secured object list
        // and must be non-null.
        String securedObjectIdsStr = documentSecuredObjId.toString();
        
        String projectPath = "DC"+projectId;
        StringBuffer queryBuffer = new StringBuffer();
        StringBuffer selectClause = new StringBuffer();
        StringBuffer joinClause = new StringBuffer();
        StringBuffer whereClause = new StringBuffer();
        
        
        selectClause.append("select DISTINCT doc.doc_id,dver.revision_no,dver.name,doc.created_by_fk,doc.created_on, ");
        selectClause.append("doc.last_updated_by_fk,doc.last_updated_on,doc.locked_by_fk,doc.locked_on,dver.id as versionId,dver.comments,bkm.id, ");
        selectClause.append("dver.doc_type,dver.title,dver.file_size,doc.checked_out_flag,doc.locked_flag, ");
        selectClause.append("status.domain_value as docStatus, status.color_code as docColorCode, ");
        selectClause.append("type.domain_value as documentType,type.color_code as docTypeColorCode, doc.id as docPk , ");
        // docNameWithExt is the same expression, dver.name||'.'||dver.doc_type, that the filter
        // builder matches with an inlined contains pattern.
        selectClause.append("dver.name||'.'||dver.doc_type as docNameWithExt,status.state_type as docStatusStateType, ");
        selectClause.append("doc.checked_out_by_fk,doc.team_fk ");
        // The custom field select text comes straight after doc.team_fk and just before from. When
        // it adds columns it must therefore begin with a comma.
        selectClause.append(customFieldQueryVO.getSelectClause());
        selectClause.append("from Document_PATH_MAP as map ");
        //join=
        joinClause.append("join Document doc on doc.path_map_fk = map.id ");
        if(isTeamWorkspace) {
        	joinClause.append(" and ( doc.team_fk = :teamId  or doc.team_fk = :projectTeamId ) ");
        }
        joinClause.append("join Document_VERSION dver on dver.document_fk = doc.id ");
        // The label subquery yields at least one row per document, with a null label when the
        // document has none, because its inner joins are outer. This inner join therefore drops no
        // document while still letting filters test l.label. Several labels give several rows,
        // which the outer DISTINCT merges when the other selected values agree.
        joinClause.append("join ");
        joinClause.append("( ");
        joinClause.append("select DISTINCT doc2.id as doc2id, doclabel.label ");
        joinClause.append("from  Document doc2 ");
        joinClause.append("left outer join entity e on e.document_fk = doc2.id ");
        joinClause.append("left outer join entity2label el on el.entity_fk = e.id ");
        joinClause.append("left outer join label doclabel on doclabel.id = el.label_fk ");
        joinClause.append(" ) as l on l.doc2id = doc.id ");
        joinClause.append("join DOMAIN_VALUES status on dver.status_fk = status.id  ");
        joinClause.append("join DOMAIN_VALUES type on dver.type_fk = type.id  ");      
        joinClause.append("join APP_USER ac on ac.id = doc.created_by_fk ");
        joinClause.append("join APP_USER alu on alu.id = doc.last_updated_by_fk ");
        joinClause.append("left outer join APP_USER al on al.id = doc.locked_by_fk ");
        joinClause.append(customFieldQueryVO.getJoinClause());
        joinClause.append("left outer join BOOKMARKS bkm on bkm.entity_id = doc.id and bkm.created_by_fk =:userPK ");
        
        //Global perms
        joinClause.append("left outer join ");
        joinClause.append("( ");
        joinClause.append("select res.* from proc_get_global_perms(:projectId, :userPK, " +
        															"'"+roleIds+"', " +
        															"'"+groupIds+"', " +
        															":securedObjectIds) ");
        joinClause.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        joinClause.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        // Global permissions are matched to the item secured object only, as in the count query.
        joinClause.append(") as global_perms on global_perms.sec_obj_id = :documentSecuredObjId ");    
        //Self Instance Perms
        joinClause.append("left outer join ");
        joinClause.append("( ");
        joinClause.append("select res.* from proc_get_all_instance_perms_document(:projectId, :userPK, " +
		        																					"'"+roleIds+"', " +
		        																					"'"+groupIds+"') ");
        joinClause.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        joinClause.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        joinClause.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
        //Parent Instance Perms 
        joinClause.append("left outer join ");
        joinClause.append("( ");
        joinClause.append("select res.* from proc_get_all_parent_perms_document(:path, :projectPath, :projectId, :userPK, " +
        																														"'"+roleIds+"', " + 
        																														"'"+groupIds+"') ");
        joinClause.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        joinClause.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        //where=
        whereClause.append("where map.idxfti @@ to_tsquery('default', :path) ");
        whereClause.append("and  ");
        whereClause.append("(CASE ");
        // Read access follows the same three-step order as findAllDocumentsCount, so the list and
        // the count agree on visibility.
        whereClause.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
        whereClause.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        whereClause.append("ELSE global_perms.can_read  END IS TRUE ) ");
        whereClause.append("and (doc.delete_flag <> :deleteFlag or doc.delete_flag is null) ");
        whereClause.append(" and ((doc.checked_out_flag = :yesFlag and ((doc.checked_out_by_fk = :userPK and  ");
        whereClause.append("doc.un_committed_version_fk = dver.id) OR  ");
        whereClause.append("(doc.checked_out_by_fk != :userPK and doc.active_version_fk = dver.id))) OR  ");
        whereClause.append("(doc.checked_out_flag = :noFlag and doc.active_version_fk = dver.id ) OR  ");
        whereClause.append("(dver.revision_no is null and doc.created_by_fk = :userPK )) ");

        queryBuffer.append(selectClause).append(joinClause).append(whereClause);
        
        logger.debug(queryBuffer.toString());
        // getQuery appends the filters and then the order by, and pages with setFirstResult and
        // setMaxResults. No SQL may be appended after this call, because the query has already
        // been created.
        Query query = getQuery(session, queryBuffer, queryVO, false);
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        
        query.setParameter("documentSecuredObjId", documentSecuredObjId);
        query.setParameter("securedObjectIds", securedObjectIdsStr);

        if(isTeamWorkspace) {
        	query.setParameter("projectTeamId", projectTeamId);
        	query.setParameter("teamId", teamId);
        }
        
        // Returns only the requested page when the start index or page size is set, otherwise all
        // matching rows.
        return query.list();
    }
     
    /*
     * Used To get the Document Details By document id
     *
     * @param session
     *            the session
     *@param  docId
     *        the document id
     *@param  projectId
     *        the project id
     */

    
    public static Document findByDocId(Session session,String docId, Long projectId) throws HibernateException {
    	// HQL lookup of the document with this docId in the project, deleted or not. Returns null
    	// when none exists, and throws NonUniqueResultException for more than one.
    	Query query = session.createQuery(" from com.tcs.stest.alm.entity.document.Document doc where doc.docId = :docId and doc.project.id =:projectId ");
    	query.setParameter("docId", docId);
    	query.setParameter("projectId", projectId);
    	return  (Document)query.uniqueResult();
    }
    
/**
 * Returns every readable, non-deleted folder and document below the entry pathMapId, leaving that
 * entry out. Rows are ordered by absolute depth, the slash count of the path, so a parent row
 * comes before its children. Each row gives the folder or document ids, the version and baseline
 * version ids, a parent folder id, the depth and the version description.
 */
public static List findAllChildrenOrderedByLevelForDocumentModule(Session session, Long pathMapId, String path,  ALMQueryVO queryVO) throws HibernateException {
    	logger.debug(" Function - > findAllChildrenOrderedByLevelForDocumentModule");
        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
        if (roleIds != null)
            StestUtilities.convertToLong(roleIds);
        String groupIds = queryVO.getGroupIdCsv();
        groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim()))
            StestUtilities.convertToLong(groupIds);

        logger.debug("Qry userPK:"+userPK);
        logger.debug("Qry roleIds:"+roleIds);
        logger.debug("Qry groupIds:"+groupIds);
        logger.debug("Qry projectId:"+projectId);
        logger.debug("path "+path);
        
        Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
        Long documentSecuredObjId = queryVO.getItemSecuredObjId();
        Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
        String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
        
        logger.debug("Qry secObjIds:"+Arrays.toString(securedObjectIdArray));        
        logger.debug("Qry securedObjectIdsStr:"+securedObjectIdsStr);        
        logger.debug("Qry documentSecuredObjId:"+documentSecuredObjId);        
        logger.debug("Qry folderSecuredObjId:"+folderSecuredObjId);        

        String projectPath = "DC"+projectId;
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select distinct f.id as folderId, f.name as folderName,  doc.doc_id as docId, ");
        queryBuffer.append("docver.id as versionId,doc.baseline_state_version_fk as baselineVersionId, docver.name as docName, doc.id as docPk,  ");
        // Folder rows report their parent directory, and document rows report the folder that
        // holds the document.
        queryBuffer.append("CASE WHEN f.id IS NOT NULL THEN f.parent_dir_fk ELSE doc.folder_fk END as parent_dir_fk,  ");
        // level here is the absolute slash count, not relative to any parent: DC12/a/b gives 2.
        queryBuffer.append("(char_length(map.path)-char_length(replace(map.path,'/',''))) as level,docver.description as description  ");
        queryBuffer.append("from Document_PATH_MAP as map "); 
        queryBuffer.append("left outer join DOCUMENTS_FOLDER f on f.path_map_fk = map.id  ");
        queryBuffer.append("left outer join document doc on doc.path_map_fk = map.id ");
        queryBuffer.append("left outer join document_version docver on docver.document_fk = doc.id  ");
        
        queryBuffer.append("left outer join ");
        queryBuffer.append("(  ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, " +
        																												"'"+roleIds+"', " +
        																												"'"+groupIds+"', " +
        																												":securedObjectIds)");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean,  ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on ((f.id is not null and global_perms.sec_obj_id = cast(:folderSecuredObjId as bigint)) or ( doc.id is not null and global_perms.sec_obj_id = cast(:documentSecuredObjId as bigint)))");
        
        queryBuffer.append("left outer join ");
        queryBuffer.append("(  ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms_document(:projectId, :userPK, " +
        																								"'"+roleIds+"', " +
        																								"'"+groupIds+"')");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
        
        queryBuffer.append("left outer join ");
        queryBuffer.append("(  ");
        queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms_document(:projectId, :userPK, " +
        																											"'"+roleIds+"', " +
        																											"'"+groupIds+"') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean)");
        queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");

        queryBuffer.append("left outer join ");
        queryBuffer.append("(");
        queryBuffer.append("select res.* from proc_get_all_parent_perms_document(:path, :projectPath, :projectId, :userPK, " +
        																														"'"+roleIds+"', " +
        																														"'"+groupIds+"') ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        
        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path)  ");
        // Removes the starting entry from the result, so only its descendants are returned.
        queryBuffer.append("and map.id != :pathMapId  "); 
        // Read access uses the same four-step order as the folder listings, including child
        // permissions.
        queryBuffer.append("and (CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE) ");
        queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL  THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read ");
        queryBuffer.append("END IS TRUE ) ");
        queryBuffer.append("and (f.id is not null OR ((doc.checked_out_flag = :yesFlag and ((doc.checked_out_by_fk = :userPK and ");
        queryBuffer.append("doc.un_committed_version_fk = docver.id) OR ");
        queryBuffer.append("(doc.checked_out_by_fk != :userPK and doc.active_version_fk = docver.id))) OR ");
        queryBuffer.append("(doc.checked_out_flag = :noFlag and doc.active_version_fk = docver.id ) OR ");
        queryBuffer.append("(docver.revision_no is null and doc.created_by_fk = :userPK ))) ");
        queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        queryBuffer.append("and (doc.delete_flag <> :deleteFlag or doc.delete_flag is null) ");
        // Only depth is sorted. Rows at the same depth come back in no fixed order.
        queryBuffer.append("order by level "); 
        Query query = session.createSQLQuery(queryBuffer.toString());
        
        query.setParameter("pathMapId", pathMapId);
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        
        query.setParameter("folderSecuredObjId", folderSecuredObjId);
        query.setParameter("documentSecuredObjId", documentSecuredObjId);
        
        return query.list();
    }

/**
 * Copies a document version through proc_copy_documents and returns the id the procedure gives in
 * its first column, or -1 when it returns no row. Every argument except customfieldsFk must be
 * non-null, because longValue is called on it; projectPK is already dereferenced in the first log
 * line. A null customfieldsFk is sent as SQL NULL.
 */
public static Long copyDocuments(Session session,Long documentVersionPK,Long userPK, Long projectPK,Long folderPK,String copyDocName,String copyVersionNo,Long copyDocPK,String copyDocId,Long copyPathMapPK,Long startStatusPK,Long customfieldsFk ) throws SQLException{
	logger.debug("HI:"+projectPK.longValue());
	logger.debug("inside copyDocuments");
	// The arguments go into numbered GenericVO slots that the callback reads back by the same slot
	// names. The statement positions 1 to 11 follow the order of the procedure's arguments, so
	// swapping a slot passes a value in the wrong position without any error.
	GenericVO commonVO = new GenericVO();
  commonVO.setLong1(documentVersionPK);
  commonVO.setLong2(userPK);
  commonVO.setLong3(projectPK);
  commonVO.setLong4(folderPK);
  commonVO.setString1(copyDocName);
  commonVO.setString2(copyVersionNo);
  commonVO.setLong5(copyDocPK);
  commonVO.setString3(copyDocId);
  commonVO.setLong6(copyPathMapPK);
  commonVO.setLong7(startStatusPK);
  commonVO.setLong8(customfieldsFk);
  Long copyDocumentsDoc = session.doReturningWork (new CustomReturningWork<Long>(commonVO){
	public Long execute (Connection conn) throws SQLException {
		CallableStatement  cs = null;
		ResultSet rs = null;
		// -1 marks the case where the procedure returned no row. It is returned as is, so callers
		// must check for it.
		long newVersionPK = -1;
	     try {
	       cs = conn.prepareCall("select proc_copy_documents(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		   cs.setLong(1, getGenericVO().getLong1().longValue());
		   cs.setLong(2, getGenericVO().getLong2().longValue());
		   cs.setLong(3, getGenericVO().getLong3().longValue());
		   cs.setLong(4, getGenericVO().getLong4().longValue());
		   cs.setString(5, getGenericVO().getString1());
		   cs.setString(6, getGenericVO().getString2());
		   cs.setLong(7, getGenericVO().getLong5().longValue());
		   cs.setString(8, getGenericVO().getString3());
		   cs.setLong(9, getGenericVO().getLong6().longValue());
		   cs.setLong(10, getGenericVO().getLong7().longValue());
		   // The 11th argument is sent as an SQL NULL typed INTEGER when there is no custom field
		   // record to copy.
		   if(getGenericVO().getLong8() != null)
		     cs.setLong(11, getGenericVO().getLong8().longValue());
		   else
			  cs.setNull(11, Types.INTEGER); 
		   rs = cs.executeQuery();
		   // Only the first row's first column is read. rs.getLong would give 0 if that value were
		   // SQL NULL.
		   if (rs.next()) {
			   newVersionPK = rs.getLong(1);
			   logger.debug("newVersionPK inside copyDocuments ->"+newVersionPK);
		   }
	     }finally {
	    	 if (rs != null) rs.close();
	    	 if (cs != null) cs.close();
	     }
   logger.debug("proc executed");	
   // The primitive result is boxed, so the caller always receives a non-null Long, possibly -1.
   return new Long(newVersionPK);	
		}
	});
	logger.debug("copyDocuments done ");
	return copyDocumentsDoc;
}

/*
 * Used To get the Document Type By passing document id
 *
 * @param session
 *            the session
 *@param  docId
 *        the document id
 *@param  projectId
 *        the project id
 */



public static String findDocTypeByDocId(Session session,String docId, Long projectId) throws HibernateException {
	// Returns the file type of the document's active version. With no matching document,
	// uniqueResult gives null and toString throws NullPointerException, so callers must pass a
	// docId that exists in the project.
	Query query = session.createSQLQuery("select docver.doc_type " +
										 "from document_version docver " +
										 "join document doc on doc.active_version_fk = docver.id " +
										 "where doc.doc_id =:docId and doc.project_fk =:projectId ");
	query.setParameter("docId", docId);
	query.setParameter("projectId", projectId);
	return  query.uniqueResult().toString();
}


/*
 * used to load all the values from domain according to state type
 * 
 */
public static List loadAllValuesBasedOnStateType(Session session,String domainCategoryId, Long projectId, String stateType)throws HibernateException {
	// Returns [id, domainValue, colorCode] rows of one domain category for the state type. The
	// category id is compared case-insensitively. Values with no project, which are shared by all
	// projects, and values of this project are both included. A null delete flag counts as not
	// deleted.
	Query query = session.createQuery("select d.id, d.domainValue,d.colorCode  from com.tcs.stest.base.entity.DomainValues d "
			+ "where lower(d.category.domainCategoryId) = lower(:domainCategoryId) and ( d.project is null or d.project.id=:projectId ) "
			+ " and d.stateType=:stateType and (d.deleteFlag <> 'Y' or d.deleteFlag is null)");
	query.setParameter("domainCategoryId", domainCategoryId);
	query.setParameter("projectId", projectId);
	query.setParameter("stateType", stateType);
	return query.list();
}


/**
 * Reads a document's checkout flag and checkout user while holding a row lock, and returns them as
 * a two-element array.
 */
public static Object[] getDocumentForLock(Session session, String docId, Long projectId) throws  SQLException {
		    logger.debug("getDocumentForLock");
			GenericVO commonVO = new GenericVO();
		    commonVO.setString1(docId);
		    commonVO.setLong1(projectId);
		    // This runs on the session's JDBC connection, so the row lock it takes lasts until
		    // that transaction ends.
		    Object[] DocumentForLock = session.doReturningWork (new CustomReturningWork<Object[]>(commonVO){
		    	public Object[] execute (Connection conn) throws SQLException {
		    		PreparedStatement ps = null;
		    		ResultSet rs = null;
		    		// The array always has two slots. Both stay null when no document matches.
		    		Object[] result = new Object[2];
		    		try {
		    	        StringBuffer queryBuffer = new StringBuffer();
				        // The doc id and project id are bound through the prepared statement's ?
				        // markers in positions 1 and 2.
				        queryBuffer.append("SELECT doc.checked_out_flag, doc.checked_out_by_fk FROM Document as doc WHERE doc.doc_id = ? and doc.project_fk = ?");
				        // FOR UPDATE NOWAIT locks the matching row. If another transaction already
				        // holds the lock, the database raises an error at once instead of waiting,
				        // and that error surfaces from this call.
				        queryBuffer.append(" FOR UPDATE NOWAIT ");
			    		ps = conn.prepareStatement(queryBuffer.toString());
			    		ps.setString(1, getGenericVO().getString1());
			    		ps.setLong(2, getGenericVO().getLong1());
				        rs = ps.executeQuery();
				        String locked = null;
				        Long lockedByPK = null; 
				        if (rs.next()) {
				        	locked = rs.getString(1);
				        	// rs.getLong returns 0 for SQL NULL, so a document with no checkout
				        	// user yields lockedByPK 0, not null.
				        	lockedByPK = new Long(rs.getLong(2));
				        }
				        result[0] = locked;
				        result[1] = lockedByPK;
		    		} finally {
		    	        if (rs != null)
		    	        	rs.close();
		    	        if (ps != null)
		    	        	ps.close();
		    		}
		    		return result;
		    	}
		    });
		    return DocumentForLock;
		}


/**
 * Returns the version ids of readable, non-deleted documents under path that match the keyword and
 * the filter segments, for bulk update. Each document is limited to its one chosen version by the
 * same checkout rule as the listings.
 */
public static List searchDocumentsForBulkUpdate(Session session, String path, ALMQueryVO queryVO) 
		throws HibernateException {
	String keyword = queryVO.getKeyword();
	Long projectId = queryVO.getProjectId();
    Long userPK = queryVO.getUserPK();
    String roleIds = queryVO.getRoleIdCsv();
    roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
    if (roleIds != null)
        StestUtilities.convertToLong(roleIds);

    String groupIds = queryVO.getGroupIdCsv();
    groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
    if (groupIds != null && !"".equals(groupIds.trim()))
        StestUtilities.convertToLong(groupIds);

    logger.debug("Qry userPK:"+userPK);
    logger.debug("Qry roleIds:"+roleIds);
    logger.debug("Qry groupIds:"+groupIds);
    logger.debug("Qry projectId:"+projectId);
    logger.debug("path "+path);
    
    Long docSecuredObjId = queryVO.getItemSecuredObjId();
    logger.debug("Qry docSecuredObjId:"+docSecuredObjId);  
    // The item secured object id alone is passed as the secured object list, as its text, so it
    // must be non-null.
    String securedObjectIdsStr = docSecuredObjId.toString();
    
    String projectPath = "DC"+projectId;
    StringBuffer queryBuffer = new StringBuffer();
    queryBuffer.append("select distinct dver.id as version_id ");
    queryBuffer.append("from DOCUMENT_PATH_MAP as map ");
    queryBuffer.append("join DOCUMENT doc on doc.path_map_fk = map.id join DOCUMENT_VERSION dver on ");
    queryBuffer.append("dver.document_fk = doc.id ");
    queryBuffer.append("join DOMAIN_VALUES type on dver.type_fk = type.id ");
    queryBuffer.append("join DOMAIN_VALUES status on dver.status_fk = status.id ");
    queryBuffer.append("left outer join custom_fields csf on dver.customfields_fk = csf.id and csf.project_id = :projectId ");
    
    // The label subquery yields at least one row per document, so joining it drops no document. It
    // exists only when a label filter is present, so l.label can be tested.
    if (queryVO.hasLabelFilter()) {
	    queryBuffer.append("join ");
	    queryBuffer.append("( ");
	    queryBuffer.append("select DISTINCT doc2.id as doc2id, doclabel.label ");
	    queryBuffer.append("from  Document doc2 ");
	    queryBuffer.append("left outer join entity e on e.document_fk = doc2.id ");
	    queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
	    queryBuffer.append("left outer join label doclabel on doclabel.id = el.label_fk ");
	    queryBuffer.append(" ) as l on l.doc2id = doc.id ");      
    }
    
    // With a keyword, folders below path whose name contains it are joined to every document lying
    // under them, by path prefix. For example, the folder path DC12/a/b matches a document at
    // DC12/a/b/x/d, because that path is like DC12/a/b/%.
    if (keyword != null && !"".equals(keyword.trim()) ) {
	    queryBuffer.append("left outer join "); 
	    // The folder name comes from the FOLDER table, and joining DOCUMENTS_FOLDER on the same id
	    // limits the match to document folders.
	    queryBuffer.append("(select m.path, f.id as f_id, f.name, f.sequence from DOCUMENT_PATH_MAP as m join "); 
	    queryBuffer.append("FOLDER f on f.path_map_fk = m.id join DOCUMENTS_FOLDER df on df.id = f.id ");
	    queryBuffer.append("where m.path like :path||'/%' and lower(f.name) like '%'||lower(:keyword)||'%') ");
	    queryBuffer.append("as dir_match on map.path like dir_match.path||'/%' ");
    }

    //Global perms
    queryBuffer.append("left outer join ");
    queryBuffer.append("( ");
    queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, " +
    																															"'"+roleIds+"', " +
    																															"'"+groupIds+"', " +
    																															":securedObjectIds) ");
    queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
    queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
    queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :docSecuredObjId ");
    //Self Instance Perms
    queryBuffer.append("left outer join ");
    queryBuffer.append("( ");
    queryBuffer.append("select res.* from proc_get_all_instance_perms_document(:projectId, :userPK, " +
																					"'"+roleIds+"', " +
																					"'"+groupIds+"') ");
    queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
    queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
    // The own instance permission is matched here by document id against instance_id, not by path
    // map id as in the folder listings.
    queryBuffer.append(") as self_ins_perms on self_ins_perms.instance_id = doc.doc_id ");     
    //Parent Instance Perms 
    queryBuffer.append("left outer join  ");
    queryBuffer.append("( ");
    queryBuffer.append(" ");
    queryBuffer.append("select res.* from proc_get_all_parent_perms_document(:path, :projectPath, :projectId, :userPK, " +
																									"'"+roleIds+"', " + 
																									"'"+groupIds+"') ");
    queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
    queryBuffer.append(" ");
    queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");	
    
    queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
    queryBuffer.append("and  ");
    queryBuffer.append("(CASE ");
    queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
    queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
    queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
    // A document passes the keyword when its version name, or the name of any enclosing folder
    // that matched, contains it. A row with no matched folder has a null dir_match.name and
    // depends on the version name alone.
    if (keyword != null && !"".equals(keyword.trim())) {
       queryBuffer.append("and (lower(dver.name) like '%'||lower(:keyword)||'%' ");
       queryBuffer.append("OR lower(dir_match.name) like '%'||lower(:keyword)||'%') ");
    }
    // isCountQuery is true here only to keep the order by out, because more WHERE conditions
    // follow. The filters use the OR segments of the filter map list.
    appendFilterAndSortClauses(queryBuffer, queryVO, true);
    // These conditions are appended after the filter group, which either ends in a closing
    // parenthesis or adds nothing, so they continue the same WHERE clause.
    queryBuffer.append("and (doc.delete_flag <> :deleteFlag or doc.delete_flag is null) ");
    queryBuffer.append("and ((doc.checked_out_flag = :yesFlag and ((doc.checked_out_by_fk = :userPK and  ");
    queryBuffer.append("doc.un_committed_version_fk = dver.id) OR  ");
    queryBuffer.append("(doc.checked_out_by_fk != :userPK and doc.active_version_fk = dver.id))) OR  ");
    queryBuffer.append("(doc.checked_out_flag = :noFlag and doc.active_version_fk = dver.id ) OR  ");
    queryBuffer.append("(dver.revision_no is null and doc.created_by_fk = :userPK )) ");	
    
    Query query = session.createSQLQuery(queryBuffer.toString());
    // This must follow appendFilterAndSortClauses, which has already removed unknown columns from
    // the same maps, so only placeholders present in the SQL are bound.
    setQueryParametersORFilters(session, query, queryVO);
    query.setParameter("path", path);
    query.setParameter("projectPath", projectPath);
    query.setParameter("userPK", userPK);
    query.setParameter("projectId", projectId);
    query.setParameter("deleteFlag", "Y");
    query.setParameter("yesFlag", "Y");
    query.setParameter("noFlag", "N");
    query.setParameter("docSecuredObjId", docSecuredObjId);
    query.setParameter("securedObjectIds", securedObjectIdsStr);
    logger.debug("$$$$ path = "+path);
    logger.debug("$$$$ projectPath = "+projectPath);
    logger.debug("$$$$ userPK = "+userPK);
    logger.debug("$$$$ projectId = "+projectId);
    logger.debug("$$$$ deleteFlag = Y");
    logger.debug("$$$$ yesFlag = Y");
    logger.debug("$$$$ noFlag = N");
    logger.debug("$$$$ docSecuredObjId = "+docSecuredObjId);
    logger.debug("$$$$ securedObjectIds = "+securedObjectIdsStr);
    if (keyword != null && !"".equals(keyword.trim())) {
        query.setParameter("keyword", keyword);
        logger.debug("$$$$ keyword = "+keyword);
    }    
    // select distinct folds the duplicates caused by several matched folders or labels into one
    // row per version id.
    return query.list();
}


/**
 * Returns the version ids of every readable, non-deleted document under path, with no keyword,
 * filters or paging. Permissions follow the same order as the bulk search: own instance permission
 * matched by document id, then the parent permission, then the global one.
 */
public static List findDocumentsForBulkUpdate(Session session, String path, ALMQueryVO queryVO) 
		throws HibernateException {
	Long projectId = queryVO.getProjectId();
    Long userPK = queryVO.getUserPK();
    String roleIds = queryVO.getRoleIdCsv();
    roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
    if (roleIds != null)
        StestUtilities.convertToLong(roleIds);

    String groupIds = queryVO.getGroupIdCsv();
    groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
    if (groupIds != null && !"".equals(groupIds.trim()))
        StestUtilities.convertToLong(groupIds);

    logger.debug("Qry userPK:"+userPK);
    logger.debug("Qry roleIds:"+roleIds);
    logger.debug("Qry groupIds:"+groupIds);
    logger.debug("Qry projectId:"+projectId);
    logger.debug("path "+path);
    Long docSecuredObjId = queryVO.getItemSecuredObjId();
    logger.debug("Qry docSecuredObjId:"+docSecuredObjId);  
    String securedObjectIdsStr = docSecuredObjId.toString();
    String projectPath = "DC"+projectId;
    StringBuffer queryBuffer = new StringBuffer();
    queryBuffer.append("select dver.id as version_id  ");
    queryBuffer.append("from DOCUMENT_PATH_MAP as map ");
    queryBuffer.append("join DOCUMENT doc on doc.path_map_fk = map.id  ");
    queryBuffer.append("join DOCUMENT_VERSION dver on dver.document_fk = doc.id ");
    
    //Global perms
    queryBuffer.append("left outer join ");
    queryBuffer.append("( ");
    queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, " +
																"'"+roleIds+"', " +
																"'"+groupIds+"', " +
																":securedObjectIds) ");
    queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
    queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
    queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :docSecuredObjId ");
    //Self Instance Perms
    queryBuffer.append("left outer join ");
    queryBuffer.append("( ");
    queryBuffer.append("select res.* from proc_get_all_instance_perms_document(:projectId, :userPK, " +
																					"'"+roleIds+"', " +
																					"'"+groupIds+"') ");
    queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
    queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
    // As in the bulk search, the own instance permission is looked up by document id.
    queryBuffer.append(") as self_ins_perms on self_ins_perms.instance_id = doc.doc_id ");     
    //Parent Instance Perms 
    queryBuffer.append("left outer join  ");
    queryBuffer.append("( ");
    queryBuffer.append(" ");
    queryBuffer.append("select res.* from proc_get_all_parent_perms_document(:path, :projectPath, :projectId, :userPK, " +
																									"'"+roleIds+"', " + 
																									"'"+groupIds+"') ");
    queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
    queryBuffer.append(" ");
    queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");	
     	    
    // There is no distinct here, so a document with several rows from the permission joins can
    // appear more than once.
    queryBuffer.append("where ");
    queryBuffer.append("(doc.delete_flag <> :deleteFlag or doc.delete_flag is null) ");
    queryBuffer.append("and (((doc.checked_out_flag = :yesFlag and (doc.checked_out_by_fk = :userPK and doc.un_committed_version_fk = dver.id) OR (doc.checked_out_by_fk != :userPK and doc.active_version_fk = dver.id))) OR (doc.checked_out_flag = :noFlag and doc.active_version_fk = dver.id ) OR (dver.revision_no is null and doc.created_by_fk = :userPK )) and ");
    queryBuffer.append("map.idxfti @@ to_tsquery('default', :path) ");
    queryBuffer.append("and  ");
    // Unlike the other queries, this CASE is not wrapped in parentheses. It is the last condition,
    // joined by and, so it reads the same.
    queryBuffer.append("CASE ");
    queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
    queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
    queryBuffer.append("ELSE global_perms.can_read END IS TRUE ");
    
    Query query = session.createSQLQuery(queryBuffer.toString());
    query.setParameter("path", path);
    query.setParameter("projectPath", projectPath);
    query.setParameter("userPK", userPK);
    query.setParameter("projectId", projectId);
    query.setParameter("deleteFlag", "Y");
    query.setParameter("yesFlag", "Y");
    query.setParameter("noFlag", "N");
    query.setParameter("docSecuredObjId", docSecuredObjId);
    query.setParameter("securedObjectIds", securedObjectIdsStr);
    
    return query.list();
}

public static List getWFBusinessKeysForDocuments(Session session, String docId,
		Long projectId) throws HibernateException  {
	// HQL returning the distinct business key ids attached to the document's non-deleted versions,
	// newest id first. A null version delete flag counts as not deleted.
	Query query = session.createQuery("select distinct bk.id from com.tcs.stest.alm.entity.document.Document doc "
			                       + "join doc.versions dver join dver.businesskey bk where doc.docId = :docId and doc.project.id = :projectId "
			                        + "and (dver.deleteFlag <> :deleteFlag or dver.deleteFlag is null) order by bk.id desc");
	query.setParameter("docId", docId);
	query.setParameter("projectId", projectId);
	query.setParameter("deleteFlag", "Y");
	return query.list();
}

public static List findDocumentStatusAtAllWorkflowTxnSteps(Session session, String docId,Long projectId) throws HibernateException {
	StringBuffer queryBuffer = new StringBuffer();
	// Lists, for each version of the document, the workflow transaction steps it is mapped to,
	// with revision number, status value and colour. Rows are ordered by business key and then by
	// version id, so the steps of one workflow run are grouped in version order.
	queryBuffer.append("select dver.businesskey_fk, ts.name as step_name, dver.revision_no, dstatus.domain_value, dstatus.color_code  ");
	queryBuffer.append("from document doc join document_version dver on dver.document_fk = doc.id  ");
	queryBuffer.append("join document_ver2txn_step step_map on step_map.document_versions_fk = dver.id  ");
	queryBuffer.append("join transaction_step ts on step_map.transaction_steps_fk = ts.id ");
	queryBuffer.append("join domain_values dstatus on dver.status_fk = dstatus.id  ");
	queryBuffer.append("where doc.doc_id = :docId  and doc.project_fk = :projectId order by dver.businesskey_fk, dver.id");
	Query query = session.createSQLQuery(queryBuffer.toString());
	query.setParameter("docId", docId);
	query.setParameter("projectId", projectId);
	return query.list();
}


	public static List getDocumentsUnderWorkflow(Session session, String path)
			throws HibernateException  {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select distinct doc.doc_id from  ");
		queryBuffer.append("DOCUMENT_PATH_MAP map ");
		queryBuffer.append("join DOCUMENT doc on doc.path_map_fk = map.id  ");
		// Only the active version is considered, so workflow runs on older versions are not
		// counted.
		queryBuffer.append("join DOCUMENT_VERSION dver on dver.id = doc.active_version_fk ");
		queryBuffer.append("join BUSINESS_KEY bk on bk.id = dver.businesskey_fk  ");
		queryBuffer.append("join WORKFLOW_TRANSACTION wt on wt.business_key_fk = bk.id  ");
		// P is the workflow transaction status this query treats as pending. distinct folds
		// several pending transactions on one document into a single doc id.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) AND wt.status = :pendingStatus ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("pendingStatus", "P");
		return query.list();
	}
	
	/**
	 * HQL lookup of the active version id of a document in a project. Returns null when the
	 * document does not exist.
	 */
	public static Long findActiveVersionId(Session session, String docId, Long projectId)  throws HibernateException {
		Query query = session.createQuery("select ver.id from com.tcs.stest.alm.entity.document.Document doc "
				+ "join doc.activeVersion ver where doc.docId = :docId and doc.project.id= :projectId");
		query.setParameter("docId", docId);
		query.setParameter("projectId", projectId);
		return (Long)query.uniqueResult();
	}
	
	/**
	 * Soft-deletes a single document version through proc_soft_delete_document_version. Both ids
	 * must be non-null, and true is returned whenever the call finishes without an exception.
	 */
	public static Boolean deleteDocumentVersion(Session session, Long versionId, Long userPK) throws SQLException {
		logger.debug("inside deleteDocumentVersion. versionId :"+versionId + " userPK :"+userPK);
		GenericVO commonVO = new GenericVO();
        commonVO.setLong1(versionId);
        commonVO.setLong2(userPK);
	   Boolean deleteDocVersion = session.doReturningWork (new CustomReturningWork<Boolean>(commonVO){
	   		public Boolean execute (Connection conn) throws SQLException {
	   			CallableStatement cs = null;
                ResultSet rs = null;
	   	        try {
	   		        cs = conn.prepareCall("select proc_soft_delete_document_version(?, ?)");
	   			    cs.setLong(1, getGenericVO().getLong1().longValue());
	   		        cs.setLong(2, getGenericVO().getLong2().longValue());
	   		        rs = cs.executeQuery();
	   	        }finally {
	   	        	if (rs != null) rs.close();
	   	        	if (cs != null) cs.close();
	   	        }
	   	        // The procedure's result set is closed without being read, so the returned value
	   	        // carries no outcome from the database.
	   	        return new Boolean(true);	
	   		}
	   	});
	   return deleteDocVersion;
     }  
	
	/**
	 * Finds a document by docId inside a project, limited by a path pattern. path is used with
	 * like, so the caller supplies any wildcard. Only documents whose delete flag is exactly N
	 * qualify, so a null flag excludes the document.
	 */
	public static Document findDocumentInProject(Session session, String docId, String path, Long projectId)  throws HibernateException {
		Query query = session.createQuery("select d from com.tcs.stest.alm.entity.document.Document d "
				+ "join d.pathMap map where d.docId = :docId and map.path like :path and "
				+ "d.deleteFlag='N' and d.project.id = :projectId");
		query.setParameter("docId", docId);
		query.setParameter("projectId", projectId);
		query.setParameter("path", path);
		return (Document)query.uniqueResult();
	}

	/**
	 * Same lookup as findDocumentInProject but without any delete-flag test, so soft-deleted
	 * documents are returned too. This overload takes an extra path pattern compared with the
	 * two-argument findByDocId.
	 */
	public static Document findByDocId(Session session, String docId, String path, Long projectId) throws HibernateException {
    	Query query = session.createQuery("select d from com.tcs.stest.alm.entity.document.Document d join d.pathMap map where d.docId = :docId and map.path like :path and d.project.id = :projectId");
    	query.setParameter("docId", docId);
    	query.setParameter("path", path);
    	query.setParameter("projectId", projectId);
    	return  (Document)query.uniqueResult();
    }

	/**
	 * Returns the document links that point to the given requirement version, as
	 * DocumentToReqTcase entities.
	 */
	public static List<DocumentToReqTcase> findLinkedDocByReqVerId(Session session, Long versionId) throws HibernateException {
		Query query = session.createQuery("select dtrt from com.tcs.stest.alm.entity.document.DocumentToReqTcase dtrt "
				+ "join dtrt.reqVersion rv where rv.id = :versionId ");
		query.setParameter("versionId", versionId);
		return query.list();
	}

	/**
	 * Returns the document links that point to the given test case version.
	 */
	public static List<DocumentToReqTcase> findLinkedDocByCaseVerId(Session session, Long versionId) throws HibernateException {
		Query query = session.createQuery("select dtrt from com.tcs.stest.alm.entity.document.DocumentToReqTcase dtrt "
				+ "join dtrt.tcVersion tv where tv.id = :versionId ");
		query.setParameter("versionId", versionId);
		return query.list();
	}
	
	/**
	 * Finds which version of the document is linked to the given test case version. Returns null
	 * when no link exists, and the id otherwise, converted through its text form.
	 */
	public static Long getDocVersionIdByTestVersionIdAndDocId(Session session, Long caseVersionId,String docId,Long projectId) throws HibernateException {
		StringBuffer  sb  = new StringBuffer("select dtrt.docVersion.id from com.tcs.stest.alm.entity.document.DocumentToReqTcase dtrt ");
		sb.append(" join dtrt.tcVersion tv ");
		sb.append(" join dtrt.docVersion dver ");
		sb.append(" join dver.document doc where tv.id = :caseVersionId and doc.docId = :docId and doc.project.id =:projectId ");
		Query query = session.createQuery(sb.toString());
		query.setParameter("caseVersionId", caseVersionId);
		query.setParameter("docId", docId);
		query.setParameter("projectId", projectId);
		Object obj = query.uniqueResult();
		return obj != null ? new Long(obj.toString()) : null;
	}
	public static Document findByDocIdAndProjectId(Session session, String docId, Long projectId) throws HibernateException {
    	// The pattern is built by StestUtilities.stringConcat from DC, the project id, a slash and
    	// %, so any document below that project's root path qualifies. The project is not
    	// otherwise compared.
    	String path = StestUtilities.stringConcat("DC", projectId.toString(),"/","%");
    	Query query = session.createQuery("select doc from com.tcs.stest.alm.entity.document.Document as doc  join doc.pathMap map " +
    			"where lower(doc.docId) = lower(:docId) and map.path like :path  ");
    	// docId is compared in lower case, so ids differing only in case match. Two such documents
    	// in one project would make uniqueResult throw NonUniqueResultException.
    	query.setParameter("docId", docId);
    	query.setParameter("path", path);
    	return  (Document)query.uniqueResult();
    }
	
	/**
	 * Counts the links between a backlog and one document version. Hibernate's count always
	 * returns a row, which is converted through its text form into an Integer.
	 */
	public static Integer blogAndDocumentCount(Session session,Long backlogId,Long docVersionId) throws HibernateException {
		Query query = session.createQuery("select count(btcm.id) from com.tcs.stest.alm.entity.document.DocumentToReqTcase btcm "
				+ "where btcm.backlog.id = :backlogId and btcm.docVersion.id = :docVersionId ");
		query.setParameter("backlogId", backlogId);
		query.setParameter("docVersionId", docVersionId);
		return new Integer(query.uniqueResult().toString());
	}
	
	/**
	 * Counts the links between a release and one document version, converted in the same way as
	 * the backlog count.
	 */
	public static Integer ReleaseAndDocumentCount(Session session,Long releaseId,Long docVersionId) throws HibernateException {
		Query query = session.createQuery("select count(btcm.id)from com.tcs.stest.alm.entity.document.DocumentToReqTcase btcm "
				+ "where btcm.release.id= :releaseId and btcm.docVersion.id = :docVersionId  ");
		query.setParameter("releaseId", releaseId);
		query.setParameter("docVersionId", docVersionId);
		return new Integer(query.uniqueResult().toString());
	}
	
	/**
	 * Deletes every document link of the backlog with native SQL. This runs straight in the
	 * database and bypasses the session, so DocumentToReqTcase objects already loaded in this
	 * session still show the removed links.
	 */
	public static void deleteDocumentLinkageWithBLog(Session session, Long backlogFk) throws HibernateException, SQLException{
		Query query = session.createSQLQuery(" delete from document_to_req_tcase where backlog_fk  = :backlogFk");
		query.setParameter("backlogFk", backlogFk);
		query.executeUpdate();
	}

	/**
	 * Deletes every document link of the release with native SQL, with the same session caveat as
	 * the backlog delete.
	 */
	public static void deleteDocumentLinkageWithRelease(Session session,Long releaseFk)  throws HibernateException, SQLException {
		Query query = session.createSQLQuery(" delete from document_to_req_tcase where release_fk  = :releaseFk");
		query.setParameter("releaseFk", releaseFk);
		query.executeUpdate();
	}
	
	/**
	 * Counts the links between a portfolio backlog and one document version.
	 */
	public static Integer portFlioblogAndDocumentCount(Session session,Long portFlioBacklogId, Long docVersionId) throws HibernateException {
		  Query query =  session.createQuery("select count(btcm.id) from com.tcs.stest.alm.entity.document.DocumentToReqTcase btcm "
							+ "where btcm.portFolioBacklog.id = :portFlioBacklogId and btcm.docVersion.id = :docVersionId ");
			query.setParameter("portFlioBacklogId", portFlioBacklogId);
		   	query.setParameter("docVersionId", docVersionId);
		return new Integer(query.uniqueResult().toString());
	}
	
	
	/**
	 * Deletes every document link of the portfolio backlog with native SQL, bypassing objects
	 * loaded in the session.
	 */
	public static void deleteDocumentLinkageWithPortFolioBLog(Session session, Long portFolioBacklogFk)  throws HibernateException, SQLException {
		Query query = session.createSQLQuery(" delete from document_to_req_tcase where portfolio_backlog_fk  = :portFolioBacklogFk");
		query.setParameter("portFolioBacklogFk", portFolioBacklogFk);
		query.executeUpdate();
	}
	

	/**
	 * Counts the links from the backlog to any version of the document, not just one version. The
	 * document_version row, aliased doc, supplies document_fk.
	 */
	public static Integer blogAndDocumentCountFromDocumentId(Session session,Long backlogId,Long docId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(drc.id) from document_to_req_tcase drc  ");
		// The WHERE test on doc.document_fk discards rows where the outer join found no version,
		// so a link without a version is not counted.
		queryBuffer.append("left outer join document_version doc on doc.id = drc.doc_version_fk ");
		queryBuffer.append("where doc.document_fk = :docId and drc.backlog_fk = :backlogId ");
		Query   query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("docId", docId);
		query.setParameter("backlogId", backlogId);
			
		return new Integer(query.uniqueResult().toString());
	}
	
	/**
	 * Counts the links from the release to any version of the document, using the same version
	 * join as the backlog variant.
	 */
	public static Integer releaseAndDocumentCountFromDocumentId(Session session,Long releaseId,Long docId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(drc.id) from document_to_req_tcase drc  ");
		queryBuffer.append("left outer join document_version doc on doc.id = drc.doc_version_fk ");
		queryBuffer.append("where doc.document_fk = :docId and drc.release_fk = :releaseId ");
		Query   query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("docId", docId);
		query.setParameter("releaseId", releaseId);
			
		return new Integer(query.uniqueResult().toString());
	}

	
	/**
	 * Counts the links from the portfolio backlog to any version of the document, using the same
	 * version join as the backlog variant.
	 */
	public static Integer portFlioblogAndDocumentCountFromDocumentId(Session session,Long portFliobcklogId,Long docId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(drc.id) from document_to_req_tcase drc  ");
		queryBuffer.append("left outer join document_version doc on doc.id = drc.doc_version_fk ");
		queryBuffer.append("where doc.document_fk = :docId and drc.portfolio_backlog_fk = :portFliobcklogId ");
		Query   query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("docId", docId);
		query.setParameter("portFliobcklogId", portFliobcklogId);
			
		return new Integer(query.uniqueResult().toString());
	}
}
