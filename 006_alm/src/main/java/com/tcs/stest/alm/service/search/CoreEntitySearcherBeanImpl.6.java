package com.tcs.stest.alm.service.search;
import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.util.search.Constants;
import com.tcs.stest.alm.util.search.MightyUtilities;
import com.tcs.stest.alm.util.search.SolrSetupProperties;
import com.tcs.stest.alm.vo.search.AdvancedSearchVO;
import com.tcs.stest.alm.vo.search.FilterVO;
import com.tcs.stest.alm.vo.search.SearchVO;
import com.tcs.stest.alm.vo.search.SolrParamsVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.apache.solr.core.SolrCore;
import org.apache.solr.request.QueryResponseWriter;
import org.apache.solr.request.SolrQueryRequest;
import org.apache.solr.request.SolrQueryResponse;
import org.apache.solr.request.SolrRequestHandler;
import org.apache.solr.search.DocSlice;
import org.apache.solr.util.NamedList;

public class CoreEntitySearcherBeanImpl extends CoreEntitySearcherBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger( TestCaseServiceBeanImpl.class.getName() );
    
    /**
     * Builds a SearchVO from the core entity maps and the facets.
     * @param coreEntityMapList
     * @param facets
     * @return
     */
    private SearchVO populateSearchVO(Collection coreEntityMapList, Map facets)
    {
    	StestLogger.startMethodInstrument(this.getClass().getName(), "populateSearchVO");

    	SearchVO searchVO = new SearchVO();
    	try{
    		searchVO.setCoreEntityMapList(coreEntityMapList);
    		setFacetsInSearchVO(facets, searchVO);
		}
		catch (Throwable th) {
	    	StestLogger.getLogger().printStackTrace(th);
	        throw new StestSystemException(th);
		}
		finally{
	    	 StestLogger.endMethodInstrument(this.getClass().getName(), "populateSearchVO");
	    	 
	    }
    	return searchVO;
    }
    
    /**
     * This method populates the searchVO object with the map of facet name to collection of facet items.
     */
    private void setFacetsInSearchVO(Map facets, SearchVO searchVO)
    {
    	StestLogger.startMethodInstrument(this.getClass().getName(), "setFacetsInSearchVO");
    	
    	
		try{
			if( facets == null || facets.isEmpty() ) return;
			
			Set facetNames = facets.keySet();
			
			Iterator facetNamesItr = facetNames.iterator();
			
			String name = null;
			Object ob = null;
			Collection facetList = null;
			String displayName = null;
			
			HashMap facetsLocal = new HashMap();
			while( facetNamesItr.hasNext() )
			{
				name = (String) facetNamesItr.next();
				ob = facets.get( name );
				if( ob == null ) continue;
				facetList = (Collection) ob;
				facetsLocal.put(name, facetList );
			}
			
			searchVO.setFacets( facetsLocal );
		}
		catch (Throwable th) {
	    	StestLogger.getLogger().printStackTrace(th);
	        throw new StestSystemException(th);
		}
		finally{
	    	 StestLogger.endMethodInstrument(this.getClass().getName(), "setFacetsInSearchVO");
	    	 
	    }
    }
    
    /**
     * Populates the totalCount in the result.
     * @param searchVO
     * @param response
     */
    private void totalCount(SearchVO searchVO, SolrQueryResponse response)
    {
    	StestLogger.startMethodInstrument(this.getClass().getName(), "totalCount");
    	try{
    		Object ob = response.getValues().get("response");
            if( ob == null ) return;
            
            searchVO.setResultCount( new Long( ((DocSlice)ob).matches() ) );
    	}catch( Throwable th){
    		throw new StestSystemException(th);
    	}
    	 finally{
	    	 StestLogger.endMethodInstrument(this.getClass().getName(), "totalCount");
	    	 
	    }
    }
    
    /**
     * This method populates the facets in a Map with facetName as key and collection of FilterVO as value. 
     * @param solrRsp - SolrQueryResponse object
     * @param advancedSearchVO - tells whether the search was called from the backlog module
     * @return - Map containing facetName as key and Collection of FilterVO as value.
     */
    private Map getFacetsFromSolrQueryResponse (SolrQueryResponse solrRsp, AdvancedSearchVO advancedSearchVO) {
    	StestLogger.startMethodInstrument(this.getClass().getName(), "getFacetsFromSolrQueryResponse");
    	Map facets = new HashMap();

		try
		{
		    Object ob = solrRsp.getValues().get("facet_counts");
		    if( ob == null ) return null;
		    
		    NamedList nl = (NamedList)ob;
		    NamedList facetList = null, facetCountList = null;

		    FilterVO filterVO = null;
		    Collection filterList = null;
		    ArrayList reqTypeFilterList = null;
		    ArrayList reqTypeChildFacetList= null;
		    ArrayList otherChildFacetList= null;
		    String facetListName = null,
		           tempName = null, facetCountListName = null, reqTypeName = null
		           ;
		    int reqTypeNameLength = 0;
		    FilterVO reqTypefilterVO = null; //this refers to the parent request type facetfiltervo object
		    FilterVO otherFilterVO = null; // this refers to any other facetitems apart from reqtype
		    //prepare the map with facet name as key and Collection of FilterVO as value; request facets
		    //are nested under their request type and their counts are added up.
		    if( nl == null )    return facets;  

		    LOGGER.debug("#############Size of nl.size " + nl.size());
		    for( int j=1; j< nl.size(); j++){		    
		    	facetList = (NamedList)nl.getVal(j);		    			    
		    
			    if( facetList == null ) return facets;
			    
			    for ( int i = 0; i < facetList.size(); i++ ) {			        
			        facetListName = facetList.getName(i);
			        
			        LOGGER.debug("#############: facetList name"+facetListName);
			        filterList = null;
			        facetCountList = (NamedList)facetList.getVal( i );
			        if( facetCountList==null || facetCountList.size()==0 ) continue;
			        
			        filterList = new ArrayList();
			        
			        LOGGER.debug("#############Size of facetCountList : "+facetCountList.size());
			        for ( int k = 0; k < facetCountList.size(); k++ ) {
			        	filterVO = new FilterVO();
			        	facetCountListName = facetCountList.getName(k);
			        		//advancedSearchVO.getIsFromBacklogModule() tells whether the search api is called from backlog
			        	    if( !advancedSearchVO.getIsFromBacklogModule() && (( facetListName.equals(SolrSetupProperties.Facet_Req_Priority)) || facetListName.equals(SolrSetupProperties.Facet_Req_Status) || facetListName.equals(SolrSetupProperties.Facet_Req_Key1) || facetListName.equals(SolrSetupProperties.Facet_Req_Key2) || facetListName.equals(SolrSetupProperties.Facet_Req_Key3)
			        	|| facetListName.equals(SolrSetupProperties.Facet_Req_Key4) || facetListName.equals(SolrSetupProperties.Facet_Req_Key5) || facetListName.equals(SolrSetupProperties.Facet_Req_Key6) || facetListName.equals(SolrSetupProperties.Facet_Req_Key7) || facetListName.equals(SolrSetupProperties.Facet_Req_Key8)
			        	|| facetListName.equals(SolrSetupProperties.Facet_Req_Key9) || facetListName.equals(SolrSetupProperties.Facet_Req_Key10) || facetListName.equals(SolrSetupProperties.Facet_Req_Key11)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key12)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key13)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key14)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key15)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key16)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key17)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key18)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key19)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key20)			        	|| facetListName.equals(SolrSetupProperties.Facet_Req_Key21)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key22)			        	|| facetListName.equals(SolrSetupProperties.Facet_Req_Key23)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key24)			        	|| facetListName.equals(SolrSetupProperties.Facet_Req_Key25)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key26)			        	|| facetListName.equals(SolrSetupProperties.Facet_Req_Key27)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key28)			        	|| facetListName.equals(SolrSetupProperties.Facet_Req_Key29)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key30))) {			        			        		
				                reqTypeFilterList = (ArrayList)facets.get( SolrSetupProperties.Facet_Req_Type );
				                for (int rf=0; rf < reqTypeFilterList.size(); rf++) {
				                    	reqTypefilterVO = (FilterVO)reqTypeFilterList.get(rf);
				                    	reqTypeName = reqTypefilterVO.getName();					                	
				                    	reqTypeNameLength = reqTypeName.length()+SolrSetupProperties.SOLR_REQ_TYPE_DELIMITER.length();
				                    	
				                    	if (facetCountListName.startsWith(reqTypeName + SolrSetupProperties.SOLR_REQ_TYPE_DELIMITER)) {				                    		
				                    		LOGGER.debug("Found reqtype "+ reqTypeName+facetCountListName);
				                    			                        	
				                        	if( reqTypefilterVO.getChildren() != null ){
				                        		LOGGER.debug("childFacetList already present");
				                        		reqTypeChildFacetList = (ArrayList) reqTypefilterVO.getChildren();

				                        		otherFilterVO = null;
				                                for (int otc=0; otc < reqTypeChildFacetList.size(); otc++) {                 	
				                                          otherFilterVO = ( FilterVO ) reqTypeChildFacetList.get( otc );                  	                                                           
				                                          if (otherFilterVO.getName().equals(facetListName)) {                    		  
				                                        	  break;
				                                          } 
				                                          otherFilterVO = null;                                      	
				                                }
				                                if (otherFilterVO == null) {
				                                	otherFilterVO = new FilterVO();
				                                	otherFilterVO.setName( facetListName );
				                                	otherFilterVO.setParent( reqTypeName ); 
				                                	otherFilterVO.setCount(new Long(facetCountList.getVal( k ).toString()));
				                                	reqTypeChildFacetList.add(otherFilterVO);
				                                } else {
				                                	otherFilterVO.setCount(otherFilterVO.getCount()+new Long(facetCountList.getVal( k ).toString()));
				                                }			                                                     			                    
				                        		
				                        	} else {
				                        		
				                        		reqTypeChildFacetList = new ArrayList();

				                        		
				                        		otherFilterVO = new FilterVO();
				                        		otherFilterVO.setName( facetListName );
				                        		otherFilterVO.setParent( reqTypeName ); 
				                        		otherFilterVO.setCount(new Long(facetCountList.getVal( k ).toString()));
				                        		reqTypeChildFacetList.add(otherFilterVO);
				                        	}
				                        	
				                        	LOGGER.debug("otherFilterVO.getName() "+otherFilterVO.getName());
				                            facetCountListName = facetCountListName.substring(reqTypeNameLength, facetCountListName.length());    
				                            
				                            filterVO.setName( facetCountListName );
				
				                            filterVO.setParent( facetListName );                 
				                            filterVO.setCount(new Long(facetCountList.getVal( k ).toString()));
				                            
				                            if( otherFilterVO.getChildren() != null ){
				                            	otherChildFacetList = (ArrayList) otherFilterVO.getChildren();
				                            	otherChildFacetList.add(filterVO);
				                            } else {
				                            	otherChildFacetList = new ArrayList();
				                            	otherChildFacetList.add(filterVO);
				                            }
				                            otherFilterVO.setChildren(otherChildFacetList);
				                            
				                            reqTypefilterVO.setChildren(reqTypeChildFacetList);
				                    		break;	                        			                    		
				                    	}		                    		
				                	}		                    					                    	
			        	} else {
			        	
			        		
			        		if( facetListName.equals( "uploadedOn") )
			            	{                                                
			                     filterVO.setName( MightyUtilities.getApplicationDateFormatFromDate(facetCountList.getName( k )) );                                               
			            	} else {
			                     filterVO.setName( facetCountListName );
			            	}
			
			            	LOGGER.debug("#############: facetCountList name"+facetCountListName);
			            	filterVO.setParent( facetListName );                 
			            	filterVO.setCount(new Long(facetCountList.getVal( k ).toString()));
			                
			            	filterList.add( filterVO );
			        	}
			        }
				
				    LOGGER.debug("Last facetlistname:   "+facetListName);
				    if( facets.get( facetListName ) == null )                
				    facets.put( facetListName, filterList );                 
				}
		
		    }
		
		}
		catch (Throwable th) {
	    	StestLogger.getLogger().printStackTrace(th);
	        throw new StestSystemException(th);
		}
		finally{
	    	 StestLogger.endMethodInstrument(this.getClass().getName(), "getFacetsFromSolrQueryResponse");
	    	 
	    }
		return facets;
    }
    
    
    /**
     * This method will invoke the custom solr request handler (dismax) 
     * @param solrCore - solr SolrCore on for which the search to be processed.
     * @param params - Map containing params filled from advancedsearchvo
     * @param solrHome - String object containing path of the solr home.
     * @return - solr query response object.
     * @throws IOException
     */
    private SolrQueryResponse solrSearch( SolrCore solrCore, Map params, String solrHome ) throws IOException
    {
    	StestLogger.startMethodInstrument(this.getClass().getName(), "solrSearch");
    	SolrQueryResponse solrRsp = new SolrQueryResponse();
    	StringWriter sw = null;
		try
		{
		    Set set = params.keySet();
		    Iterator i = set.iterator();
		    LOGGER.debug("#####################Params in solrsearch 1:");
		    while (i.hasNext()) 
		    {String key = i.next().toString();
		    	LOGGER.debug("Key: "+key);
		    	LOGGER.debug("Value: "+params.get(key));
		    }
		    if( MightyUtilities.isNewSolrUpdate( solrHome ) )
		        solrCore.getSearcher(true, false, null);
		    
		    MightySolrRequest request = new MightySolrRequest( solrCore, params );
		    
		    params.get( "solrQueryType" );
		    params.remove( "solrQueryType" );
		    SolrRequestHandler handler = null;
		    
		        handler = solrCore.getRequestHandler("dismaxMighty");
		    if( handler == null )
		        throw new Exception( "Unknown Request Handler" );
		    
		    solrCore.execute(handler, request, solrRsp);
		    
		    
		    sw = new StringWriter(32000);
		    QueryResponseWriter responseWriter = solrCore.getQueryResponseWriter(request);
		    responseWriter.write(sw, request, solrRsp);
		    LOGGER.debug("Final:"+sw);
		    
		
		}
		catch( IOException e)
		{
			throw new StestSystemException(e);
		 
		}
		catch (Throwable th) {
	    	StestLogger.getLogger().printStackTrace(th);
	        throw new StestSystemException(th);
		}
		finally{
	    	 StestLogger.endMethodInstrument(this.getClass().getName(), "solrSearch");
	    	 if( sw!=null )sw.close();
	    	 
	    }
		
		return solrRsp;
    }
    
    /**
     * This method is used to populate the params map from the AdvancedSearchVO: the keyword becomes the
     * 'q' (or 'q.alt' for *:*) attribute, and the paging, facet, filter query and sort params are added.
     * @param advancedSearchVO- Advancedsearch object
     * @return - Map containing params for 'solr' to query
     */
    private Map formSearchParamMapFromVO( AdvancedSearchVO advancedSearchVO )
    {
    	StestLogger.startMethodInstrument(this.getClass().getName(), "formSearchParamMapFromVO");
    	
    	Map map = new HashMap();
    	
		try
		{
		    String keyword = advancedSearchVO.getKeyword();
		    SolrParamsVO solrParamsVO = advancedSearchVO.getSolrParamsVO();
		    
		    String vals[] = null;
		    if( keyword != null && ! "".equals( keyword.trim() ) )
		    {
		        vals = new String[1];
		        vals[0] = keyword;
		        if( "*:*".equals(keyword.trim()) )    
		        	map.put("q.alt", vals);
		        else
		    	    map.put("q", vals);
		    }
		    
		    
		    Long facetLimit = null, noOfResultRows = null;
		    String facetNames[] = null , sortCriteria = null;
		    Long startCount = new Long ("0");;
		    
		    String tfacetnames[]=null;
		    
		    if( solrParamsVO != null )
		    {
		        facetLimit = solrParamsVO.getFacetLimit();
		        noOfResultRows = solrParamsVO.getNoOfResultRows();
		        facetNames = solrParamsVO.getFacetNames();
		        LOGGER.debug("############Facet Limit   "+facetLimit);
		        LOGGER.debug("##############noOfResultRows:    "+noOfResultRows);
		        LOGGER.debug("###### facetnames length:   "+facetNames.length);
		        
		        if(facetNames.length>0){
		        	tfacetnames = new String[facetNames.length];
		        	for(int i = 0 ; i< tfacetnames.length; i++){
		        		LOGGER.debug("facetname inside:   "+facetNames[i]);
		        		tfacetnames[i] = facetNames[i];
		        	}
		        }
		        else{
		        	Collection alist= SolrSetupProperties.facetNamesArray;
		        	tfacetnames = new String[alist.size()+1];
		        	Iterator alistite = alist.iterator();
		        	int i=0;
		        	while(alistite.hasNext()){
		        		tfacetnames[i]=alistite.next().toString();
		        		i++;
		        	}
		        }
		        
		        sortCriteria = solrParamsVO.getSortCriteria();
		        LOGGER.debug( "@@@@@@@@@@@@@@@@@@@@@@Sort criteria in service@@@@@@@@@@@@@@@@@@@@@@2"+ sortCriteria  );
		        
		        
		        
		        if( solrParamsVO.getStartCount() != null )
		            startCount = solrParamsVO.getStartCount();
		        
		    }
		      
		    vals = new String[1];
		    vals[0] = startCount.toString();
		    map.put("start", vals);
		    
		    if( noOfResultRows != null )
		    {
		        vals = new String[1];                
		        vals[0] = noOfResultRows.toString();
		    }
		    else
		    {
		        vals = new String[1];
		        vals[0] = "10";
		    }
		    map.put("rows", vals);
		    	    
		     		    
		    if( tfacetnames != null && tfacetnames.length != 0 )
		    {
		        map.put("facet.field", tfacetnames);
		        map.put("facet", new String[] {"true"});
		        
		        if( facetLimit != null )
		            vals = new String[] {facetLimit.toString() };
		        else
		            vals = new String[] {"-1"};
		        
		        map.put("facet.limit", vals);
		        
		        vals = new String [] {"1"};
		        map.put( "facet.mincount", vals );
		        
		        vals = new String [] {"false"};
		        map.put( "facet.sort", vals );
		        
		    }
		    
		    String fq = getFilterQuery(advancedSearchVO).toString();
		    
		    if( fq != null && fq.trim().length() > 0 )
		    {
		        vals = new String[] { fq };
		        LOGGER.debug("");
		        
		        for (int i=0; i < vals.length; i++) {
		        	LOGGER.debug("vals[i]"+vals[i]);
		        }
		        map.put("fq", vals);
		    }
		    
		    if( sortCriteria != null && sortCriteria.equals(Constants.ORDER_BY_RELEVANCE_POPULARITY) )
		    {
		    	LOGGER.debug("################Inside outer else");
			    map.put( "solrQueryType", "dismaxRelAndPop" );
			    vals = new String[1];
	            vals[0] = sortCriteria;
	            map.put("sort", vals);
		    }
		    else
		    {
		        sortCriteria =  ( sortCriteria != null && sortCriteria.trim().length() > 0 ) ?  sortCriteria : null;
			    
			    if( sortCriteria != null && sortCriteria.trim().length() > 0 )
			    {   if (sortCriteria.trim().equals( Constants.ORDER_BY_RELEVANCE )) {
				    	map.put( "solrQueryType", "dismaxRel" );
			            vals = new String[1];
			            vals[0] = sortCriteria;
				        LOGGER.debug("################Inside if null");
			            map.put("sort", vals);
			    	} else {
			    		LOGGER.debug("################Inside inner else");
					    map.put( "solrQueryType", "dismaxRelAndPop" );
					    vals = new String[1];
			            vals[0] = sortCriteria;
			            map.put("sort", vals);
			    	}
			    }
			    else
			    {
			    	LOGGER.debug("################Inside else null");
			        map.put("solrQueryType", "dismaxRelAndPop" );
			        
			    }
			}
		    
		    Set set = map.keySet();
		    Iterator i = set.iterator();
		    LOGGER.debug("#####################Start of Params in formsearchparamsmap fron advance search VO:");
		    while (i.hasNext()) 
		    {String key = i.next().toString();
		    	LOGGER.debug("Key: "+key);
		    	LOGGER.debug("Value: "+map.get(key));
		    }
		    LOGGER.debug("#####################End of Params in formsearchparamsmap fron advance search VO");
		}catch (Throwable th) {
	    	StestLogger.getLogger().printStackTrace(th);
	        throw new StestSystemException(th);
		}
		finally{
	    	 StestLogger.endMethodInstrument(this.getClass().getName(), "formSearchParamMapFromVO");	    	 
	    }     
		
		return map;
    }
    
}
