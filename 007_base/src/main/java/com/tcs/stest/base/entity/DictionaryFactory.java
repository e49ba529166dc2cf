package com.tcs.stest.base.entity;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.QueryVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Lookups and paged, filtered reads of Dictionary entries; every read matches langCode without
 * case.
 */
public abstract class DictionaryFactory{
	
	private static final StestLogger LOGGER = StestLogger.getLogger(DictionaryFactory.class.getName());

	public static  Dictionary create(String  langCode , String  key , String  value ){
		Dictionary  object =   new DictionaryImpl();
		object.setLangCode( langCode );
		object.setKey( key );
		object.setValue( value );
		return   object;
	}
	
  	
  	public static  Dictionary findByPrimaryKey(Session session , Long  id) throws HibernateException   {
         Dictionary  object  = (Dictionary)   session.load(DictionaryImpl.class , id);
         return object ;
    }
  	
  	/*
	 * Method name:  getDictionary
	 * Purpose        : Gets the dictionary with language code as argument
	 * Arguments   : Session object,language code
	 * Output         : List
	 */
  	public static  List getDictionary(Session session,String langCode) throws HibernateException   {
        // Each row comes back as an Object[] holding key and value, not as a Dictionary entity.
        Query  query  =  session.createQuery("select dic.key, dic.value from com.tcs.stest.base.entity.Dictionary dic where lower(dic.langCode) = lower(:langCode) ");
        query.setParameter("langCode" , langCode);
		// setting to use secondary cache
        query.setCacheable(true);
        return query.list();
       
    }
  	
  	/*
  	 * Method     : getFullDictionaryCount
  	 * Purpose    : Gets the total count of Dictionary entries in a particular 
  	 * 				language selected by the user.
  	 * Parameters : Session session, QueryVO queryVO
  	 * Returns    : Long
  	 */
  	public static  Long getFullDictionaryCount(Session session,QueryVO queryVO) throws HibernateException   {
        // The filter clause and the parameter binding come from the same QueryVO, so this count
        // matches the filtered rows that getFullDictionary pages through.
        StringBuffer queryStr = new StringBuffer("select count(distinct dic) from com.tcs.stest.base.entity.Dictionary dic where lower(dic.langCode) = lower(:langCode) ");
        
        // construct query for filters and view details
        String filterByQuery = formQueryStringForFilterBy(queryVO);
        queryStr.append(filterByQuery);
        
        Query  query  =  session.createQuery(queryStr.toString());
        query.setParameter("langCode" , queryVO.getLangCode());
        // This has to run after createQuery on the full string, because every ExtOr_ parameter
        // named in the filter text must be bound here.
        setParameterListToQueryForFilter(query , queryVO);
        LOGGER.debug(query.getQueryString());
		// count returns a Long, and it is turned into text and back.
		return new Long(query.uniqueResult().toString());
    }
  	
  	/*
	 * Method     : getFullDictionary
	 * Purpose    : Gets the all the Dictionary entries in a particular 
	 * 				language selected by the user.
	 * Parameters : Session session, QueryVO queryVO
	 * Returns    : List
	 */
  	public static  List getFullDictionary(Session session,QueryVO queryVO) throws HibernateException   {
        com.tcs.stest.base.util.stestbuffer.StringBuffer queryStr = new com.tcs.stest.base.util.stestbuffer.StringBuffer("from com.tcs.stest.base.entity.Dictionary dic where lower(dic.langCode) = lower(:langCode) ");
        
        // construct query for filters and view details
        String filterByQuery = formQueryStringForFilterBy(queryVO);
        queryStr.append(filterByQuery);
        // The order by must come after the filter clause so the HQL stays valid.
        appendSortByClause(queryStr, queryVO);
        
        Query query = session.createQuery(queryStr.toString());
        query.setParameter("langCode" , queryVO.getLangCode());
        setParameterListToQueryForFilter(query , queryVO);
        // startIndex counts rows from zero; pageSize caps how many come back.
        query.setFirstResult(queryVO.getStartIndex());
		query.setMaxResults(queryVO.getPageSize());
		LOGGER.debug(query.getQueryString());
        return query.list();
    }
	
	/**
	 * A bulk HQL delete skips the session cache and any cascades, so Dictionary objects already
	 * loaded keep their old state. An empty id list gives "in ()", which many databases reject.
	 */
	public static  void  deleteByDictionaryId(Session session,List  dictionaryIds) throws HibernateException   {
         Query  query  =  session.createQuery("delete from com.tcs.stest.base.entity.Dictionary dic  where dic.id  in ( :dictionaryIds ) ");
         query.setParameterList("dictionaryIds" , dictionaryIds);
         query.executeUpdate();
    }
	
	/*
  	 * Method name: findByKeyAndLangCode
  	 * Purpose    : To find dictionary object for given key and lang code.
  	 * Arguments  : Hibernate session object, key , langCode 
  	 * Output     : Dictionary
  	 */
  	public static  Dictionary findByKeyAndLangCode(Session session,String key , String langCode) throws HibernateException{
  		LOGGER.debug(">>>>Key :: " + key);
  		LOGGER.debug(">>>>Lang code :: " + langCode);
  		
		Query query = session.createQuery("from com.tcs.stest.base.entity.Dictionary dic where dic.key = :key "
				+ " and lower(dic.langCode) = lower(:langCode)");
		query.setParameter("key", key);
        query.setParameter("langCode" , langCode);
		
        // Keys are matched exactly, with case; two rows sharing key and language make uniqueResult
        // throw.
        return (Dictionary) query.uniqueResult();
  	}
  	
  	/*
  	 * Method name: findByKeyListAndLangCode
  	 * Purpose    : To find Dictionary objects for given key list and lang code.
  	 * Arguments  : session, list of keys and userLang code
  	 * Output     : List of Dictionary
  	 */
  	public static  List findByKeyListAndLangCode(Session session,List keyList , String langCode) throws HibernateException{
  		LOGGER.debug(">>>>KeyCSV :: " + keyList);
  		LOGGER.debug(">>>>Lang code :: " + langCode);
  		
		// An empty keyList gives "in ()", which many databases reject.
		Query query = session.createQuery("select dic from com.tcs.stest.base.entity.Dictionary dic where dic.key in "
				+ "(:keyList) and lower(dic.langCode) = lower(:langCode)");
		query.setParameterList("keyList", keyList);
        query.setParameter("langCode" , langCode);
		
        return query.list();
  	}
  	
  	/*
	 * Method     : appendSortByClause
	 * Purpose    : Appends the Sortby clause to the StringBuffer
	 * Parameters : StringBuffer , QueryVO
	 * Returns    : void
	 */
  	public static void appendSortByClause(com.tcs.stest.base.util.stestbuffer.StringBuffer queryBuffer,QueryVO queryVO){
  		// sortBy goes straight into the HQL text, so only a plain identifier is let through;
  		// anything else falls back to ordering by key.
  		if(queryVO.getSortBy() != null && !"".equals(queryVO.getSortBy()) && isPropertyName(queryVO.getSortBy())){
  			queryBuffer.append(" order by lower(dic."+queryVO.getSortBy()+") ");
  			// valueOf turns a null direction into "null", which fails the check below and so
  			// leaves the database default order.
  			String direction = String.valueOf(queryVO.getDirection());
  			if("asc".equalsIgnoreCase(direction) || "desc".equalsIgnoreCase(direction)){
  				queryBuffer.append(direction).append(" ");
  			}
  		}else{
  			//by default sort by field will be key
  			queryBuffer.append(" order by lower(dic.key) ");
  		}
  	}
  	
  	/**
  	 * True only for a non-empty Java identifier, so a name such as "key" passes and "key desc" or
  	 * "a.b" does not. This is what lets field names be written into the HQL text.
  	 */
  	private static boolean isPropertyName(String name) {
  		if (name == null || name.length() == 0 || !Character.isJavaIdentifierStart(name.charAt(0))) {
  			return false;
  		}
  		for (int i = 1; i < name.length(); i++) {
  			if (!Character.isJavaIdentifierPart(name.charAt(i))) {
  				return false;
  			}
  		}
  		return true;
  	}
  	
  	/**
	 * Method     : setParameterListToQueryForFilter
	 * Purpose    : To set variable parameters to query,where the model name, field name 
	 * 				is  passed  in the filterMap
	 * Parameters : Query query (has named parameters for the filters),QueryVO
	 * Returns    : void
	 */
	private static void setParameterListToQueryForFilter(Query query, QueryVO queryVO) {
		// Either filterMap on its own or a list of maps joined by OR. When filterMap is non-empty,
		// filterMapsList is ignored.
		ArrayList<Map> filterMapsList = queryVO.getFilterMapsList();
		
		// checking for null condition
		if(!((queryVO.getFilterMap() == null || queryVO.getFilterMap().isEmpty()) 
				&& (filterMapsList == null || filterMapsList.isEmpty()))){
			filterMapsList = new ArrayList<Map>();
			
			if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
				filterMapsList.add(queryVO.getFilterMap());
			}else{
				filterMapsList = queryVO.getFilterMapsList();
			}
			
			if(filterMapsList != null){
				Iterator<Map> itrMapsList = filterMapsList.iterator();
				LOGGER.debug("setting query params; filterMapsList Size:"+filterMapsList.size());
				
				// to track which segment of extOr condition it is referring
				int filterSegmentNo=0; 
				while(itrMapsList.hasNext()){
					Map filterMap = itrMapsList.next();
					// Parameter names are this prefix plus the field name, for example
					// ExtOr_1value for field "value" in the second map. They must be built the
					// same way as in formQueryStringForFilterBy.
					String segmentORPrefix = "ExtOr_"+filterSegmentNo;
					LOGGER.debug("setting query params; segmentORPrefix: "+segmentORPrefix);					
					
					// checking the existence of filter in filterBy
					if (filterMap != null && !filterMap.isEmpty()) {
						 
						//filterby contains the list of filter applied to the particular session
						Iterator keySetIterator = filterMap.keySet().iterator(); 
						 
						//Looping out filters applied and setting their parameters
						while(keySetIterator.hasNext()){
							String keyName = (String)keySetIterator.next();
							// Keys are skipped by the same rule that formQueryStringForFilterBy
							// uses, so the set of bound parameters matches the text.
							if(!isPropertyName(keyName)){
								continue;
							}
							Map keyMap = (Map)filterMap.get(keyName); // to get particular key details(filter value,type)
							
							// Only string filters take parameters. List filters are written into
							// the query as literal text and bind nothing here.
							String filterType = (String)keyMap.get("type");
							String filterValue = (String)keyMap.get("value");
							String filterComparison = (String)keyMap.get("comparison");
							LOGGER.debug("Key Name :"+keyName+", filterType :"+filterType+" , filterValue : "+filterValue+" , filterComparison : "+filterComparison);
							
							if("string".equalsIgnoreCase(filterType)){
								
								String dataParamName = keyName;
								
								// specify the corresponding column name in query and it's variable
								String filterParamName = segmentORPrefix+dataParamName;
								
								// This blank check is the same as the one in the query builder,
								// so every LIKE clause written there gets its parameter bound.
								if(filterValue != null && filterValue.length() != 0){
									// eq binds the value as is. The text side always uses LIKE, so
									// % and _ inside the value still act as wildcards.
									if("eq".equals(filterComparison))
										query.setParameter(filterParamName, filterValue);
									else if("starts".equals(filterComparison))
										query.setParameter(filterParamName, filterValue+"%");
									else if("ends".equals(filterComparison))
										query.setParameter(filterParamName, "%"+filterValue);
									else
										query.setParameter(filterParamName, "%"+filterValue+"%");
								}
								
							}
						}
					}
					// The counter goes up even for empty maps so the prefixes match the ones in
					// formQueryStringForFilterBy.
					filterSegmentNo++;
				}
			}
		}
	}
	
	/**
	 * Method     : formQueryStringForFilterBy
	 * Purpose    : To form query condition for filters
	 * 				its has common impact because its function returns '' if filter is unavailable
	 * Parameters : QueryVO
	 * Returns    : String( complete query without from clause)
	 */
	private static String formQueryStringForFilterBy(QueryVO queryVO) {
		
		/*	
		 * filterMap is Map with list filters which are to be applied into the View;
		 * 	each key maps to the filter details (type, value, comparison)
		 */
		
		com.tcs.stest.base.util.stestbuffer.StringBuffer queryStringBuffer = new com.tcs.stest.base.util.stestbuffer.StringBuffer();
		Map filterMap = queryVO.getFilterMap();
		ArrayList<Map> filterMapsList = queryVO.getFilterMapsList();
		
		// checking for null condition
		if((filterMap != null && !filterMap.isEmpty())
				|| (filterMapsList != null && !filterMapsList.isEmpty())){
			
			// This builds the same list of maps as setParameterListToQueryForFilter, and the two
			// must stay the same.
			filterMapsList = new ArrayList<Map>();
			
			if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
				filterMapsList.add(queryVO.getFilterMap());
			}else{
				filterMapsList = queryVO.getFilterMapsList();
			}
			
			if(filterMapsList != null){
				
				Iterator<Map> itrMapsList = filterMapsList.iterator();
				int filterSegmentNo=0; // to track which segment of extOr condition it is referring
				boolean isSegmentAppended = false;
				while(itrMapsList.hasNext()){
					Map filterBy = itrMapsList.next();
					String segmentORPrefix = "ExtOr_"+filterSegmentNo;
					
					// checking for presence of the filter
					if (filterBy != null && !filterBy.isEmpty()) {
						
						// The opening brackets are added only for a non-empty map. The first
						// non-empty map opens " and ((" even if earlier maps are empty; later
						// ones open " or (".
						if(!isSegmentAppended)
							queryStringBuffer.append(" and (("); // after where clause "and ((ExtOr conditions)) ..."	
						else
							queryStringBuffer.append(" or ("); // use "or (..." for each further conditional segment
						
						//filterby contains the list of filter applied to the particular session
						Iterator keySetIterator = filterBy.keySet().iterator(); 
						// Set per map, so "and" joins conditions inside one segment while segments
						// are joined by "or".
						boolean isFirstCondition=true;// to track the first filter
						String[] filterValueArr = null;
						//Looping out filters applied and forming query
						while(keySetIterator.hasNext()){
							String keyName = (String)keySetIterator.next();
							if(!isPropertyName(keyName)){
								continue;
							}
							Map keyMap = (Map)filterBy.get(keyName); // to get particular key details(filter value,type)
							
							String filterType = (String)keyMap.get("type");
							String filterValue = (String)keyMap.get("value");
							String filterComparison = (String)keyMap.get("comparison");
							LOGGER.debug("Key Name :"+keyName+", filterType :"+filterType+" , filterValue : "+filterValue+" , filterComparison : "+filterComparison);
							String dataParamName = keyName;
							
							if("string".equalsIgnoreCase(filterType)){
								
								// to specify the parameter name in query
								String queryParamName = segmentORPrefix+dataParamName;
								
								// An empty value with comparison eq means "field is null". Other
								// comparisons on an empty value add nothing.
								if(filterValue != null && !"".equals(filterValue)){
									
									//except first filter 'and' is prefixed while appending into query
									if(!isFirstCondition){                            
										queryStringBuffer.append(" and ");
									}
									queryStringBuffer.append(" lower(dic."+dataParamName+") like lower(:"+ queryParamName+") ");
									isFirstCondition=false;
									
								}else{
									// if filter does not have any value
									if(filterComparison!=null&&filterComparison.equals("eq")){
										if(!isFirstCondition){                            
											queryStringBuffer.append(" and ");
										}
										queryStringBuffer.append(" lower(dic."+dataParamName+") is null");
										isFirstCondition=false;
									}
								}
							}else if("list".equalsIgnoreCase(filterType)){
								
								if(filterValue != null){
									
									// splitting values separated by '~!@'
									filterValueArr = filterValue.split("~!@");	
									int length = filterValueArr.length;
									for(int i=0;i < length ;i++){
										if(i==0){
											if(!isFirstCondition){                            
												queryStringBuffer.append(" and ");
												
											}
											queryStringBuffer.append(" ( ");
										}
										
										//constructing the query part for HQL
										LOGGER.debug(" filterValueArr["+i+"] = "+ filterValueArr[i]);
										
										// The marker "isNull" tests the column for null instead of
										// list membership.
										if((filterValueArr[i]).equals("isNull")){
											
											if("ne".equalsIgnoreCase(filterComparison)){
												queryStringBuffer.append(" dic.").append(dataParamName+" is not null");
											}else{
												queryStringBuffer.append(" dic.").append(dataParamName+" is null");
											}
										}else{
											
											// "ne" uses NOT LIKE, otherwise LIKE; quotes in the value are escaped
											String escapedValue = filterValueArr[i].replace("'", "''");
											if("ne".equalsIgnoreCase(filterComparison)){
												queryStringBuffer.append("','||dic."+dataParamName+"||',' not like '%,"+escapedValue+",%'");  
											}else{
												queryStringBuffer.append("','||dic."+dataParamName+"||',' like '%,"+escapedValue+",%'");
											}
											
										}
										
										// ne joins parts with and, so none may match; otherwise
										// they are joined with or, so any may match.
										if(i != (length-1)){ // condition to check the last index
											if("ne".equalsIgnoreCase(filterComparison)){
												queryStringBuffer.append(" and ");
											}else{
												queryStringBuffer.append(" or ");
											}
										}
										
										if(i==(length-1)){
											queryStringBuffer.append(" ) ");
										}
									}
								}
								// This is set even when filterValue is null and nothing was
								// written, which puts a stray " and " before the next condition.
								isFirstCondition=false;
							}
						}
					}
					
					filterSegmentNo++;
					if (filterBy != null && !filterBy.isEmpty()) {
					
						// Each segment closes its own bracket; the outer "((" bracket is closed
						// after the loop. A map with no usable conditions leaves "(( ) )", which
						// is not valid.
						queryStringBuffer.append(" )");
						isSegmentAppended = true;
					}
				}
				if(isSegmentAppended)
					queryStringBuffer.append(" )");
			}
			
			return queryStringBuffer.toString();
		}
		return queryStringBuffer.toString();
	}
}
