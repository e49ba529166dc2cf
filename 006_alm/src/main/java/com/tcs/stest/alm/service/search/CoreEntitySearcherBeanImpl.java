/*
 * Runs keyword and filter searches over requirements, test cases and defects held in an embedded
 * Solr core, and builds and maintains that index. handleGetSearchResults checks that the Solr home
 * directory exists, stores the backlog flag and the type icons on the AdvancedSearchVO, and calls
 * search. search turns that VO into Solr parameters through formSearchParamMapFromVO,
 * getFilterQuery and modifyFilterQuery, opens a core for the call and runs solrSearch. It then
 * maps each hit, and afterwards its highlight fragments, onto requirement, test case or defect
 * detail VOs, and adds facets and a total count. The AdvancedSearchVO carries shared state through
 * the whole path, so the flag and icons must be set on it before results are mapped.
 * handleGenerateIndex drives full or delta indexing and keeps a date file under the Solr home as
 * the marker between runs; custom field values are resolved through handleGetCustomFieldDataVO and
 * getCustomFieldVOMap.
 */
package com.tcs.stest.alm.service.search;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.search.SolrSetupProperties;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.search.AdvancedSearchVO;
import com.tcs.stest.alm.vo.search.SearchVO;
import com.tcs.stest.alm.vo.search.SolrItemRecordVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.solr.core.Config;
import org.apache.solr.core.SolrCore;
import org.apache.solr.request.SolrQueryResponse;
import org.apache.solr.search.DocIterator;
import org.apache.solr.search.DocList;
import org.apache.solr.search.SolrIndexSearcher;
import org.apache.solr.util.RefCounted;
import org.apache.solr.common.util.NamedList;
import org.apache.solr.common.util.SimpleOrderedMap;
import org.hibernate.Session;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import java.sql.Timestamp;
import java.text.ParseException;
import com.tcs.stest.alm.util.search.Constants;
import com.tcs.stest.alm.util.search.MightyUtilities;
import com.tcs.stest.alm.vo.search.FilterVO;
import com.tcs.stest.alm.vo.search.SolrParamsVO;
import java.io.IOException;
import java.io.StringWriter;
import org.apache.solr.request.QueryResponseWriter;
import org.apache.solr.request.SolrQueryRequest;
import org.apache.solr.request.SolrRequestHandler;
import org.apache.solr.search.DocSlice;
import com.tcs.stest.alm.entity.CustomFieldInfo;
import com.tcs.stest.alm.entity.CustomFieldInfoFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.search.SearchFactory;
import com.tcs.stest.alm.vo.CustomFieldCategoryDataVO;
import com.tcs.stest.alm.vo.search.manageIndexScheduling.V_SearchVO;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.apache.solr.update.DeleteUpdateCommand;
import org.apache.solr.update.UpdateHandler;
import org.apache.solr.update.AddUpdateCommand;
import org.apache.solr.update.DocumentBuilder;
import com.tcs.stest.alm.entity.AuditFactory;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.vo.search.manageIndexScheduling.IndexScheduleVO;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;

/**
 * Session bean implementation of the searcher; it overrides the protected handle* hooks declared
 * by CoreEntitySearcherBean and keeps no per-request state in fields, since everything a request
 * needs travels in the Hibernate session, the AdvancedSearchVO and local variables.
 */
public class CoreEntitySearcherBeanImpl extends CoreEntitySearcherBean implements SessionBean {

	/**
	 * The logger is obtained under TestCaseServiceBeanImpl's class name, so debug output from this
	 * class is filed under that logger category and is switched on or off with it.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Service for getting search results .
	 * 
	 * @param session
	 *            Hibernate Session
	 * @param tenantVO
	 *            The users details.
	 * @param searchParamList
	 *            List of search parameters (listed as properties of
	 *            AdvancedSearchVO)
	 * @throws StestException
	 */
	@Override
	protected Collection handleGetSearchResults(Session session,
			TenantVO tenantVO, Collection searchParamList) throws StestException {
		// Paired with endMethodInstrument in the finally block, so the timing record is closed on
		// both the normal path and every exception path.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetSearchResults");
		
		// The caller receives a one-element list whose only entry, at index 0, is the SearchVO
		// built below.
		ArrayList resultCollection = new ArrayList();
		
		try{
			// Read once here and passed down, because custom fields of type Date are reformatted
			// into the user's date format while results are mapped.
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
						
			// Checked before any other work, so a missing Solr home directory surfaces as a
			// StestException carrying the configured message rather than as a failure from inside
			// Solr while the core is opened.
			boolean isSolrHomePresent = isSolrHomePresent(session);
			if (!isSolrHomePresent){
				throw new StestException(ALMApplicationProperties.TM_SCHEDULE_SOLRHOME_NOT_FOUND_MSG);
			}

			SearchVO searchVO = null;

			// Only the first element is read. The collection must be an ArrayList whose first
			// entry is an AdvancedSearchVO; an empty list or another type throws, and the
			// catch-all below wraps that in a StestSystemException.
			AdvancedSearchVO advancedSearchVO = (AdvancedSearchVO) ((ArrayList)searchParamList).get(0);
			
			//If all permissions are false, return Empty SearchVO
			if( !advancedSearchVO.isSearch_reqPerm() && 
				    !advancedSearchVO.isSearch_tcasePerm() && 
				    !advancedSearchVO.isSearch_defectPerm()){
				
				// When the user may search none of the three entity types, no Solr core is opened
				// at all and the caller gets an empty result list, an empty facet map and a count
				// of 0.
				searchVO = new SearchVO();
				searchVO.setCoreEntityMapList(new ArrayList());
				searchVO.setFacets(new HashMap());
				searchVO.setResultCount(0L);

			} else {
			
				// The project id is held as a String on the VO; a non-numeric value throws
				// NumberFormatException here, which the catch-all wraps as a StestSystemException.
				Long projectId = new Long(advancedSearchVO.getProjectId());
				// The flag is written onto the VO because populateIcons, setReqVODetails, the
				// facet builder and the filter query all read it from there later in the same
				// request.
				boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
				advancedSearchVO.setIsFromBacklogModule(isFromBacklogModule);
				
				// Must run before search, since getSearchResultsListFromSolrDocs reads the
				// requirement and test icon maps back from the VO while it builds result records.
				populateIcons(session, advancedSearchVO);
								
				searchVO = search(session, advancedSearchVO, userSettings);
			}
			LOGGER.debug("%%%%%%%%%%%%%%%%%%%%Searchvo in service%%%%%%%%%%%%%%%%%");
			
			// Added at index 0 of a new list, so the SearchVO is the only element the caller sees.
			resultCollection.add(0, searchVO);
		}catch (StestException e){
			StestLogger.getLogger().printStackTrace(e);
			throw e;
		}
		catch (Throwable th){
			StestLogger.getLogger().printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetSearchResults");
		}		
		
		return resultCollection;
	}

	/*
	 * Populates the AdvancedSearchVO with the Icons.
	 * */
	private void populateIcons(Session session, AdvancedSearchVO advancedSearchVO) {		
		// Same parsing as in handleGetSearchResults; the project id string must be numeric.
		Long projectId = new Long(advancedSearchVO.getProjectId());
		
		Collection reqTypeDetails = null;
		// Backlog projects take their type icons from domain values, other projects from the
		// requirement type table; both queries return rows of the same shape.
		if (advancedSearchVO.getIsFromBacklogModule()){
			reqTypeDetails = DomainValuesFactory.getBacklogTypeIconsForProject(session, projectId);
		} else {
			reqTypeDetails =  RequirementTypeFactory.getRequirementTypeIconsForProject(session, projectId);
		}
		
		// Each row is an Object[] with the type name at index 0 and the icon at index 1; when two
		// rows share a name, the later row's icon wins because put overwrites the earlier entry.
		Iterator iter = reqTypeDetails.iterator();
		Map<String, String> reqTypeIconMap = new HashMap<String, String>();
		
		while( iter.hasNext()){
			Object[] objArr = (Object[]) iter.next();
			String reqTypeName = (String)objArr[0];
			String icon = (String)objArr[1];
			reqTypeIconMap.put(reqTypeName, icon);
		}
		
		// Test icons are fixed and keyed by the test type's domain value. setTestcaseVODetails
		// looks them up with the stored type value, so a test type not listed here gets a null
		// icon.
		Map<String, String> testIconMap = new HashMap<String, String>();
		
		testIconMap.put("Test Case", "search-test-case-icon");
		testIconMap.put("Test Scenario", "search-test-scenario-icon");
		testIconMap.put("Test Case - Multi Entity", "search-metc-icon");
		
		// Both maps are stored on the VO rather than returned, because they are read later from
		// the VO inside getSearchResultsListFromSolrDocs.
		advancedSearchVO.setReqTypeIcons(reqTypeIconMap);
		advancedSearchVO.setTestIcons(testIconMap);
	} 
	
	/**
	 * Invokes Solr search
	 * 
	 * @param session
	 *            Hibernate Session
	 * @param advancedSearchVO
	 *            The search parameters
	 * @param userSettings
	 *            The user's date and time settings
	 */

	private SearchVO search(Session session, AdvancedSearchVO advancedSearchVO, UserSettings userSettings) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "search");
		SearchVO searchVO = new SearchVO();

		SolrCore solrCore = null;
		
		try {
			// Values in this map are String arrays, one per parameter value, because that is the
			// form handed to the Solr request; the one exception is solrQueryType, a plain String
			// that solrSearch removes before executing.
			Map params = formSearchParamMapFromVO(advancedSearchVO);

			// Populate params with the additional params for highlighting
			params.put("hl", new String[] { "true" });
			params.put("hl.fl", SolrSetupProperties.solrHighlightFields);
			params.put("hl.fragsize", new String[] { "0" });

			// Matched terms are wrapped in these tags. getCustomFieldVOMap strips exactly these
			// tags from date values before reformatting them, so the two must stay in step.
			params.put("hl.simple.pre", new String[] { "<stestmat>" });
			params.put("hl.simple.post", new String[] { "</stestmat>" });
			
			// Debug output only; iterating the parameters has no effect on the search.
			Set paramKeySet = params.keySet();
			Iterator keyIterator = paramKeySet.iterator();
			
			LOGGER.debug("#####################Params in search:");
			while(keyIterator.hasNext()){
				String key = keyIterator.next().toString();
				LOGGER.debug("Key: " + key);
				LOGGER.debug("Value: " + params.get(key));
			}
			
			// The Solr home path is resolved per call. The JVM-wide solr.solr.home property is set
			// before the core is constructed, so concurrent searches and indexing runs all write
			// the same property.
			String solrHome = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.SOLR_HOME);
			System.setProperty("solr.solr.home", solrHome);
			// A new core is opened on solrHome/data for every search and closed in the finally
			// block below, so no core outlives a single request.
			solrCore = new SolrCore(solrHome + "/data", null);

			// solrSearch executes the query and returns the filled response; it wraps its own
			// failures in StestSystemException.
			SolrQueryResponse solrQueryResponse = solrSearch(solrCore, params, solrHome);
			
			// Guard for an absent response; the empty SearchVO created above is returned with no
			// list, facets or count.
			if (solrQueryResponse == null) {
				return searchVO;
			}

			// Returns null instead of a list when the response has no "response" entry; that null
			// is then stored as the entity list by populateSearchVO.
			ArrayList searchResultsList = getSearchResultsListFromSolrDocs(session, solrQueryResponse, advancedSearchVO, userSettings, solrCore);
			// Returns null when the response has no facet_counts section; setFacetsInSearchVO then
			// leaves the facets of the new SearchVO unset.
			Map facets = getFacetsFromSolrQueryResponse(solrQueryResponse,advancedSearchVO);
			
			// populateSearchVO builds a new SearchVO, which replaces the one created at the top of
			// this method.
			searchVO = populateSearchVO(searchResultsList, facets);
			

			// The count is set after populateSearchVO because that method returns a fresh object;
			// setting it earlier would be lost.
			totalCount(searchVO, solrQueryResponse);

		} catch (Throwable th){
			StestLogger.getLogger().printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			try {
				if (solrCore != null)
					solrCore.close();
			} catch (Throwable th){
				throw new StestSystemException(th);
			}
			StestLogger.endMethodInstrument(this.getClass().getName(),"search");
		}
		return searchVO;
	}

	/**
	 * Works in two passes. The first reads the stored fields of every hit and turns each document
	 * into a requirement, defect or test case VO wrapped in a SolrItemRecordVO. The second walks
	 * the highlighting section and re-applies only the highlighted fields to the VO with the same
	 * id, so those properties end up holding the tagged text while all others keep their stored
	 * values.
	 */
	private ArrayList getSearchResultsListFromSolrDocs(Session session, SolrQueryResponse response, 
			AdvancedSearchVO advancedSearchVO, UserSettings userSettings, SolrCore solrCore) {
		
		StestLogger.startMethodInstrument(this.getClass().getName(), "getSearchResultsListFromSolrDocs");
		
		ArrayList searchResultsList = new ArrayList();
		
		String projectId = advancedSearchVO.getProjectId();
		RefCounted searcherRef = null;
		
		try {
			String attributeValue = null;
	
			// The "response" entry holds the page of matching documents; its absence means there
			// is nothing to map, and null is returned rather than an empty list.
			Object responseValue = response.getValues().get("response");
			if (responseValue == null) {
				// no documents found
				return null;
			}
	
			// The DocList holds internal Lucene document numbers, so stored fields have to be read
			// through an IndexReader of the same core.
			DocList docs = (DocList) responseValue;
			// getSearcher hands out a reference-counted searcher; the matching decref in the
			// finally block releases it, including when mapping fails part way.
			searcherRef = solrCore.getSearcher();
			SolrIndexSearcher solrIndexSearcher = (SolrIndexSearcher) searcherRef.get();
			IndexReader reader = solrIndexSearcher.getReader();
	
			LOGGER.debug("get response: " + docs);
			LOGGER.debug("GOT SolrIndexSearcher " + solrIndexSearcher);
			LOGGER.debug("GOT IndexReader " + reader);
			LOGGER.debug("response.size() = " + docs.size());
	
			Long userPk = advancedSearchVO.getUserPK();
			LOGGER.debug("userPk = " + userPk);
			DocIterator iter = docs.iterator();
	
			Map<String, String> reqTypeIconMap = advancedSearchVO.getReqTypeIcons();
			Map<String, String> testIconMap = advancedSearchVO.getTestIcons();
	
			ArrayList reqIdList = new ArrayList();
			
			while (iter.hasNext()) {
				// A fresh map per document. If a stored field occurs several times in one
				// document, only its last value survives because put overwrites.
				HashMap fieldsMap = new HashMap();
	
				int dId = iter.nextDoc();
	
				Document doc = reader.document(dId);
				
				// Every indexed document must store entity_type; if it is missing, the
				// equalsIgnoreCase calls below throw NullPointerException, which is wrapped as a
				// StestSystemException.
				String entity_type = doc.get(SolrSetupProperties.Entity_Type);
				
				LOGGER.debug(entity_type);
	
				List fields = doc.getFields();
	
				LOGGER.debug("##########starting Search results from solr");
				
				Iterator iterator = fields.iterator();
								
				while (iterator.hasNext()) {
					Field field = (Field) iterator.next();
					String name = field.name();
					String value = field.stringValue();
	
					LOGGER.debug("Field Name:" + name);
					LOGGER.debug("Field Value:" + value);
					
					fieldsMap.put(name, value);
				}
				
				// Documents whose entity_type matches none of the three constants are skipped and
				// do not appear in the results, although they were counted by Solr.
				if (entity_type.equalsIgnoreCase(SolrSetupProperties.Entity_Type_Req)) {
					LOGGER.debug("Its a requirement!!!!!!!");
					ReqDetailsCrudVO reqDetailsCrudVO = new ReqDetailsCrudVO();
					
					// The requirement type, backlog flag and icon map are passed so the setter can
					// strip type prefixes from values and pick the right custom-field definitions.
					setReqVODetails(session, reqDetailsCrudVO, fieldsMap, projectId, reqTypeIconMap, userPk, advancedSearchVO.getIsFromBacklogModule(), userSettings);					
					
					SolrItemRecordVO solrItemRecordVO = new SolrItemRecordVO(entity_type, reqDetailsCrudVO);
					
					searchResultsList.add(solrItemRecordVO);
					
				} else if (entity_type.equalsIgnoreCase(SolrSetupProperties.Entity_Type_Defect)) {
					
					LOGGER.debug("Its a defect!!!!!!!");
					
					LOGGER.debug("*********Defect set**********8");
					DefectDetailsVO defectDetailsCrudVO = new DefectDetailsVO();
					setDefectVODetails(session, defectDetailsCrudVO, fieldsMap, projectId, userSettings);
					SolrItemRecordVO solrItemRecordVO = new SolrItemRecordVO(entity_type, defectDetailsCrudVO);
					
					searchResultsList.add(solrItemRecordVO);
					
				} else if (entity_type.equalsIgnoreCase(SolrSetupProperties.Entity_Type_Testcase)) {
					
					LOGGER.debug("Its a testcase!!!!!!!");
					TestCaseDetailsCrudVO testcaseDetailsCrudVO = new TestCaseDetailsCrudVO();
					
					setTestcaseVODetails(session, testcaseDetailsCrudVO, fieldsMap, projectId, testIconMap, userSettings);
					
 					// Test steps come only from the stored step fields, which hold every step's
 					// values joined into a single string; setTestSteps splits them into one
 					// TestStepCrudVO per step.
 					ArrayList testSteps = new ArrayList();
					setTestSteps(testSteps, fieldsMap);
					
					testcaseDetailsCrudVO.setTestStepsList(testSteps);

					SolrItemRecordVO solrItemRecordVO = new SolrItemRecordVO(entity_type, testcaseDetailsCrudVO);						
									
					searchResultsList.add(solrItemRecordVO);					
				
				}			
			}
			
			LOGGER.debug("##########end of Search results from solr");
	
			// The highlighting section is keyed by each document's unique id; each value is a
			// NamedList from field name to an array of highlighted fragments.
			SimpleOrderedMap nl = (SimpleOrderedMap) response.getValues().get("highlighting");
			if (nl == null) {
				LOGGER.debug("No keyword!!!");
				return searchResultsList;
			}
			
			LOGGER.debug("##########starting highlight results from solr");
			
			// Each highlighted document is handled independently; a document with no highlighted
			// field has no entry here and keeps its stored values.
			for (int k = 0; k < nl.size(); k++) {
				String id = nl.getName(k);
				LOGGER.debug("###############hlMap:"+id);
	
				NamedList n1 = (NamedList) nl.getVal(k);
				LOGGER.debug("Size of n1#############:" + n1.size());
				
				HashMap fieldsMap = new HashMap();
				
				for (int j = 0; j < n1.size(); j++) {
					
					LOGGER.debug("#########n1 name:" + n1.getName(j));
					
					// Only the first fragment is used. With hl.fragsize 0 that fragment is the
					// whole field value with the matched terms tagged.
					String[] values = (String[]) n1.getVal(j);
					
					LOGGER.debug("#########n1 value:" + values[0]);
					
					fieldsMap.put(n1.getName(j), values[0]);
				}
				
				// Debug output only; the map is not modified while it is logged.
				Set fieldNames = fieldsMap.keySet();
				
				LOGGER.debug("########Highlighting field map fieldnames: " + fieldNames);
				
				Iterator itr = fieldNames.iterator();
				
				LOGGER.debug("###########Highlighting field map for id: " + id);
				
				while(itr.hasNext()){
					String name = itr.next().toString();
					String value = fieldsMap.get(name).toString();
					LOGGER.debug("Field name:" +name);
					LOGGER.debug("Field value:" +value);
				}					
				
				// Every highlight entry is compared with every result record, so the work grows
				// with highlights times results; a page of 10 hits with 10 highlight entries makes
				// 100 comparisons.
				int count = 0;
				for(count = 0; count < searchResultsList.size(); count++){
					
					SolrItemRecordVO solrItemRecordVO = (SolrItemRecordVO) searchResultsList.get(count);
					
					if (solrItemRecordVO.getEntity_type().equalsIgnoreCase(SolrSetupProperties.Entity_Type_Req)) {
						
						LOGGER.debug("Its a requirement!!!!!!!");
						
						ReqDetailsCrudVO reqDetailsCrudVO = solrItemRecordVO.getReqDetailsCrudVO();
						
						// Requirement and defect records are matched on getId, which their setters
						// fill from the stored ID field.
						if(id.equals(reqDetailsCrudVO.getId().toString())){
							// Called again with only the highlighted fields, so just those
							// properties are overwritten; the requirement type then comes from the
							// VO filled in the first pass when Req_Type itself was not
							// highlighted.
							setReqVODetails(session, reqDetailsCrudVO, fieldsMap, projectId, reqTypeIconMap, userPk, advancedSearchVO.getIsFromBacklogModule(), userSettings);
						}
						
					} else if (solrItemRecordVO.getEntity_type().equalsIgnoreCase(SolrSetupProperties.Entity_Type_Testcase)) {
						
						LOGGER.debug("Its a testcase!!!!!!!");
						
						TestCaseDetailsCrudVO testcaseDetailsCrudVO = solrItemRecordVO.getTestCaseDetailsCrudVO();
						// The step list built in the first pass; replaceTestSteps updates these
						// objects in place, by position.
						ArrayList testSteps = testcaseDetailsCrudVO.getTestStepsList();
						
						// Test cases are matched on getVersionId, because setTestcaseVODetails
						// stores the document's ID field as the version id rather than as the id.
						if(id.equals(testcaseDetailsCrudVO.getVersionId().toString())){							
							setTestcaseVODetails(session, testcaseDetailsCrudVO, fieldsMap, projectId, testIconMap, userSettings);
							
							// Runs after setTestcaseVODetails and reads the type set in the first
							// pass, so the test case's stored type must have been present.
							replaceTestSteps(testSteps, fieldsMap, testcaseDetailsCrudVO);
						}	
						
					} else if (solrItemRecordVO.getEntity_type().equalsIgnoreCase(SolrSetupProperties.Entity_Type_Defect)) {
						
						LOGGER.debug("Its a defect!!!!!!!");
						
						DefectDetailsVO defectDetailsCrudVO = solrItemRecordVO.getDefectDetailsVO();
						
						if(id.equals(defectDetailsCrudVO.getId().toString())){
							setDefectVODetails(session, defectDetailsCrudVO, fieldsMap, projectId, userSettings);
						}	
						
					}
					
				}				
			}
			LOGGER.debug("##########end of highlight results from solr");
		} catch (Throwable th){
			StestLogger.getLogger().printStackTrace(th);
			throw new StestSystemException(th);
		}finally {
			// Released in finally whether mapping succeeded, returned early or threw, so the
			// searcher reference count returns to its earlier value.
			if (searcherRef != null) {
				searcherRef.decref();
			}
			StestLogger.endMethodInstrument(this.getClass().getName(), "getSearchResultsListFromSolrDocs");
		}
				
		return searchResultsList;
	}

	/**
	 * Builds one TestStepCrudVO per entry of the step-name field. Each step property is indexed as
	 * a single string with the steps joined by "#@#", and entries are paired by position: a step
	 * number value "1#@#2" with a step name value "Login#@#Logout" gives step "1" named "Login"
	 * and step "2" named "Logout". Steps are appended to the list passed in.
	 */
	private void setTestSteps(ArrayList testSteps, HashMap fields) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"setTestSteps");
		
		// The test case type must be among the stored fields; it decides which optional step
		// fields are read, and its absence throws NullPointerException here.
		String testType = fields.get(SolrSetupProperties.Testcase_Type).toString();

		Set fieldNames = fields.keySet();

		Iterator itr = fieldNames.iterator();
		
		String[] testStepNameList = null;
		String[] testStepDescList = null;
		String[] testStepExpResList = null;
		String[] testStepLinkedTestList = null;
		String[] testStepNoList = null;
		String[] testStepRoleList = null;
		String[] testStepFailureList = null;
		
		while(itr.hasNext()){
			String name = itr.next().toString();
			String value = fields.get(name).toString();
			
			LOGGER.debug("Field name:" +name);
			LOGGER.debug("Field name:" +value);
			
			// Field names are compared ignoring case, and each matching field replaces the array
			// for its property.
			if(name.equalsIgnoreCase(SolrSetupProperties.Teststep_No)){
				testStepNoList = value.split("#@#");
			}
			else if(name.equalsIgnoreCase(SolrSetupProperties.Teststep_Name)){
				testStepNameList = value.split("#@#");
			}
			else if(name.equalsIgnoreCase(SolrSetupProperties.Teststep_Description)){
				testStepDescList = value.split("#@#");
			}
			else if(name.equalsIgnoreCase(SolrSetupProperties.Teststep_Expected_Result)){
				testStepExpResList = value.split("#@#");
			}
			else if (!"Test Case".equalsIgnoreCase(testType) && name.equalsIgnoreCase(SolrSetupProperties.Teststep_LinkedTest)){
				testStepLinkedTestList = value.split("#@#");
			}
			else if("Test Case - Multi Entity".equalsIgnoreCase(testType) && name.equalsIgnoreCase(SolrSetupProperties.Teststep_Role)){
				testStepRoleList = value.split("#@#");
			}
			else if("Test Case - Multi Entity".equalsIgnoreCase(testType) && name.equalsIgnoreCase(SolrSetupProperties.Teststep_Failure)){
				testStepFailureList = value.split("#@#");
			}			
			
		}
		
		// The number of steps is the number of name entries; when no step-name field is stored, no
		// steps are built even if other step fields exist.
		if(testStepNameList != null){
			// Every other list is read with the same index j, so each must have at least as many
			// entries as the name list. String.split drops trailing empty strings, so a value
			// ending with empty entries yields a shorter array and an
			// ArrayIndexOutOfBoundsException here.
			for (int j = 0; j < testStepNameList.length; j++) {
				TestStepCrudVO testStepCrudVO = new TestStepCrudVO();
				
				// The step-number list is passed to throwErrorIfNull before it is indexed, because
				// step numbers are read whenever names exist.
				StestUtilities.throwErrorIfNull(testStepNoList, "testStepNoList");
				testStepCrudVO.setStepNoStr(testStepNoList[j]);
				
				StestUtilities.throwErrorIfNull(testStepNameList, "testStepNameList");
				testStepCrudVO.setName(testStepNameList[j]);
				
				// Optional properties are set only when their field was stored, so a step without
				// a description keeps whatever default the VO has.
				if(testStepDescList != null){
					testStepCrudVO.setDescription(testStepDescList[j]);
				}
				if(testStepExpResList != null){
					testStepCrudVO.setExpectedResult(testStepExpResList[j]);
				}
				if(testStepLinkedTestList != null){
					testStepCrudVO.setLinkTestCaseName(testStepLinkedTestList[j]);
					LOGGER.debug("##########Linked Test" + testStepLinkedTestList[j]);
				}
				if(testStepRoleList != null){
					testStepCrudVO.setRoleStr(testStepRoleList[j]);
					LOGGER.debug("##########testStepRoleList Test" + testStepRoleList[j]);
				}
				if(testStepFailureList != null){
					testStepCrudVO.setOnFail(testStepFailureList[j]);
					LOGGER.debug("##########testStepFailureList Test" + testStepFailureList[j]);
				}
												
				// Steps are added in index order, which replaceTestSteps relies on when it later
				// looks steps up by position.
				testSteps.add(testStepCrudVO);
			}
		}
	
		StestLogger.endMethodInstrument(this.getClass().getName(),
				"setTestSteps");
	}

/**
	 * Method for replacing the teststep information with highlighted field
	 * values of teststeps
	 * @param testSteps
	 * @param fields
	 * @param testcaseDetailsCrudVO
	 */

	private void replaceTestSteps(ArrayList testSteps, HashMap fields,
			TestCaseDetailsCrudVO testcaseDetailsCrudVO) {
		// Applies highlighted step values onto the steps already built by setTestSteps, pairing
		// them by position; only properties whose highlighted field is present are overwritten.
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"replaceTestSteps");
		LOGGER.debug("##############Inside replaceTestSteps");
		// The type comes from the VO filled in the first pass; without a type there, getType()
		// returns null and this throws.
		String testType = testcaseDetailsCrudVO.getType().getDomainValue();
		Set fieldNames = fields.keySet();
		Iterator itr = fieldNames.iterator();
		String[] testStepNameList = null;
		String[] testStepDescList = null;
		String[] testStepExpResList = null;
		String[] testStepLinkedTestList = null;
		String[] testStepNoList = null;
		String[] testStepRoleList = null;
		String[] testStepFailureList = null;
		// noOfSteps takes the entry count of whichever highlighted step field is met last during
		// the map iteration, and that count drives the loop below.
		int noOfSteps = 0;
		while (itr.hasNext()) {
			String name = itr.next().toString();
			String value = fields.get(name).toString();
			LOGGER.debug("Field name:" + name);
			LOGGER.debug("Field value:" + value);
			// test step NO
			if (name.equalsIgnoreCase(SolrSetupProperties.Teststep_No)) {
				testStepNoList = value.split("#@#");
				noOfSteps = testStepNoList.length;
				LOGGER.debug("##############StepNo has highlighting" + noOfSteps);
				continue;
			}
			// test step name
			if (name.equalsIgnoreCase(SolrSetupProperties.Teststep_Name)) {
				testStepNameList = value.split("#@#");
				noOfSteps = testStepNameList.length;
				LOGGER.debug("##############StepName has highlighting" + noOfSteps);
				continue;
			}
			// test step description
			if (name.equalsIgnoreCase(SolrSetupProperties.Teststep_Description)) {
				testStepDescList = value.split("#@#");
				noOfSteps = testStepDescList.length;
				LOGGER.debug("##############StepDesc has highlighting" + noOfSteps);
				continue;
			}
			// test step expected result

			if (name.equalsIgnoreCase(SolrSetupProperties.Teststep_Expected_Result)) {
				testStepExpResList = value.split("#@#");
				noOfSteps = testStepExpResList.length;
				LOGGER.debug("##############StepExpRes has highlighting" + noOfSteps);
				continue;
			}
			// Same type rules as setTestSteps: linked tests for every type except "Test Case",
			// role and on-failure only for "Test Case - Multi Entity".
			if (!"Test Case".equalsIgnoreCase(testType)
					&& name.equalsIgnoreCase(SolrSetupProperties.Teststep_LinkedTest)) {
				testStepLinkedTestList = value.split("#@#");
				noOfSteps = testStepLinkedTestList.length;
				LOGGER.debug("##############StepLinkedTests has highlighting"
						+ noOfSteps);
				continue;

			}
			if ("Test Case - Multi Entity".equalsIgnoreCase(testType)
					&& name.equalsIgnoreCase(SolrSetupProperties.Teststep_Role)) {
				testStepRoleList = value.split("#@#");
				noOfSteps = testStepRoleList.length;
				LOGGER.debug("##############testStepRoleList has highlighting"
						+ noOfSteps);
				continue;

			}

			if ("Test Case - Multi Entity".equalsIgnoreCase(testType)
					&& name.equalsIgnoreCase(SolrSetupProperties.Teststep_Failure)) {
				testStepFailureList = value.split("#@#");
				noOfSteps = testStepFailureList.length;
				LOGGER.debug("##############testStepFailureList has highlighting"
						+ noOfSteps);


			}

		} // End of while
		// Declared outside the loop, these hold the value for the current step; a list that is
		// present reassigns its variable on every pass.
		String descr = null;
		String name = null;
		String expectedResult = null;
		String linkedTest = null;
		String roleTest = null;
		String failureTest = null;
		// For each position below noOfSteps, every list that is present must have an entry at i,
		// and the first-pass step list must hold at least noOfSteps steps, otherwise an index
		// exception is thrown.
		for (int i = 0; i < noOfSteps; i++) {
			if (testStepNameList != null) {
				name = (testStepNameList[i] != null) ? testStepNameList[i]
						: null;
			}

			if (testStepDescList != null) {
				descr = (testStepDescList[i] != null) ? testStepDescList[i]
						: null;
			}
			if (testStepExpResList != null) {
				expectedResult = (testStepExpResList[i] != null) ? testStepExpResList[i]
						: null;
			}
			if (testStepLinkedTestList != null) {
				linkedTest = (testStepLinkedTestList[i] != null) ? testStepLinkedTestList[i]
						: null;
			}

			if (testStepRoleList != null) {
				roleTest = (testStepRoleList[i] != null) ? testStepRoleList[i]
						: null;
			}

			if (testStepFailureList != null) {
				failureTest = (testStepFailureList[i] != null) ? testStepFailureList[i]
						: null;
			}

			// The step object is updated in place, so the change is visible through the test case
			// VO that holds this list.
			TestStepCrudVO testStepCrudVO = (TestStepCrudVO) testSteps.get(i);
			// Only non-null values overwrite; a step with no highlighted name keeps the name set
			// in the first pass.
			if (name != null) {
				testStepCrudVO.setName(name);
				LOGGER.debug("######Name replaced: " + name);
			}
			if (descr != null) {
				testStepCrudVO.setDescription(descr);
				LOGGER.debug("######descr replaced: " + descr);
			}
			if (expectedResult != null) {
				testStepCrudVO.setExpectedResult(expectedResult);
				LOGGER.debug("######expectedResult replaced: " + expectedResult);
			}
			if (linkedTest != null) {
				testStepCrudVO.setLinkTestCaseName(linkedTest);
				LOGGER.debug("######Linked Test replaced: " + linkedTest);
			}
			if (roleTest != null) {
				testStepCrudVO.setRoleStr(roleTest);
				LOGGER.debug("######roleTest Test replaced: " + roleTest);
			}
			if (failureTest != null) {
				testStepCrudVO.setOnFail(failureTest);
				LOGGER.debug("######failureTest Test replaced: " + failureTest);
			}

		}
		StestLogger.endMethodInstrument(this.getClass().getName(),
				"replaceTestSteps");
	}

    /**
     * Maps search result fields onto a request details object, including its owner and its custom field values.
     */
    private void setReqVODetails(Session session, ReqDetailsCrudVO reqDetailsCrudVO, HashMap fields, String projectId, Map<String, String> reqTypeIcons, Long userPk, boolean isFromBacklogModule, UserSettings userSettings) throws ParseException{
    	// Runs twice per requirement hit: first with all stored fields, then with only the
    	// highlighted ones. The type name is taken from the fields when present, otherwise from
    	// the VO filled in the first pass, which must then already carry a type.
    	LOGGER.startMethodInstrument(this.getClass().getName(), "setReqVODetails");
    	String reqTypeName = null;
    	if(fields.get(SolrSetupProperties.Req_Type) != null)
    		reqTypeName = fields.get(SolrSetupProperties.Req_Type).toString();
    	else
    		reqTypeName = reqDetailsCrudVO.getReqType().getDomainValue();
    	// Length of the request type prefix (type name plus delimiter) that type-scoped values carry
    	int reqTypeLen = reqTypeName.length() + SolrSetupProperties.SOLR_REQ_TYPE_DELIMITER.length();
    	// On the highlight pass the VO's existing custom-field map is reused, so entries not
    	// highlighted keep their stored values and highlighted ones replace them by key; the VO's
    	// map must be a HashMap for the cast.
    	HashMap customFieldDatatVOMap = new HashMap();
    	
    	if(reqDetailsCrudVO.getCustomFieldDataVOMap() != null && !reqDetailsCrudVO.getCustomFieldDataVOMap().isEmpty())
    		customFieldDatatVOMap = (HashMap)reqDetailsCrudVO.getCustomFieldDataVOMap(); 
    	
    	// The string has the "REQ-ENTITY-TYPE-" form that handleGetCustomFieldDataVO recognises;
    	// backlog projects use the fixed name "backlogItem" instead of the type name.
    	String entityTypeStr = "";
    	
    	if(isFromBacklogModule)
    		entityTypeStr = "REQ-ENTITY-TYPE-".concat("backlogItem");
    	else
    		entityTypeStr = "REQ-ENTITY-TYPE-".concat(reqTypeName);
    	
    	Set fieldNames = fields.keySet();
    	Iterator itr = fieldNames.iterator();
    	String name;
    	// A new owner object is built on each call and stored on the VO only if a user id arrived,
    	// so a highlight pass without an owner id leaves the first-pass owner in place.
    	AppUserVO owner = new AppUserVO();
    	while (itr.hasNext())
    	{
    		name = itr.next().toString();
    		String value = fields.get(name).toString();
    		LOGGER.debug("Field name:" + name);
    		LOGGER.debug("Field value:" + value);
    		// Set on every iteration with the same value; the icon is null when the type name is
    		// not in the icon map.
    		reqDetailsCrudVO.setReqTypeIcon(reqTypeIcons.get(reqTypeName));
    		
    		if (name.equalsIgnoreCase(SolrSetupProperties.ID)) {
    			// The stored id must be numeric; otherwise Long.parseLong throws
    			// NumberFormatException, which surfaces as a StestSystemException from the caller.
    			reqDetailsCrudVO.setId(Long.parseLong(value));
    			LOGGER.debug("ID is set");
    		}
    		else if (name.equalsIgnoreCase(SolrSetupProperties.Req_ID)) {
    			reqDetailsCrudVO.setReqId(value);
    			LOGGER.debug("Req_ID is set");
    		}
    		else
    			if (name.equalsIgnoreCase(SolrSetupProperties.Req_Name)) {
    				reqDetailsCrudVO.setName(value);
    				LOGGER.debug("Req_Name is set");
    			}
	    		else
	    			if (name.equalsIgnoreCase(SolrSetupProperties.Req_Desc)) {
	    				LOGGER.debug("Req_Desc is set" + value);
	    				reqDetailsCrudVO.setDescription(value);
	    				LOGGER.debug("Req_Desc is set" + reqDetailsCrudVO.getDescription());
	    			}
		    		else
		    			if (name.equalsIgnoreCase(SolrSetupProperties.Req_Type)) {
		    				DomainValueVO domainValueVO = new DomainValueVO();
		    				domainValueVO.setDomainValue(value);
		    				reqDetailsCrudVO.setReqType(domainValueVO);
		    				LOGGER.debug("Req_Typeis set");
		    			}
			    		else
			    			if (name.equalsIgnoreCase(SolrSetupProperties.Req_Priority)) {
			    				// Priority, status and requirement custom-field values may carry
			    				// the type name and delimiter as a prefix. The check looks for the
			    				// type name anywhere in the value but always cuts the first
			    				// reqTypeLen characters: for type "Story" and a delimiter of
			    				// length d, reqTypeLen is 5 + d, so "Story", the delimiter and
			    				// "High" become "High".
			    				if(value.indexOf(reqTypeName) != -1)
			    					value = value.substring(reqTypeLen);
			    				DomainValueVO domainValueVO = new DomainValueVO();
			    				domainValueVO.setDomainValue(value);
			    				reqDetailsCrudVO.setReqPriority(domainValueVO);
			    				LOGGER.debug("Req_Priority is set");
			    			}
				    		else
				    			if (name.equalsIgnoreCase(SolrSetupProperties.Req_Status)) {
				    				if(value.indexOf(reqTypeName) != -1)
				    					value = value.substring(reqTypeLen);
				    				DomainValueVO domainValueVO = new DomainValueVO();
				    				domainValueVO.setDomainValue(value);
				    				reqDetailsCrudVO.setStatus(domainValueVO);
				    				LOGGER.debug("Req_Status is set");
				    			}
					    		else
					    			if (name.equalsIgnoreCase(SolrSetupProperties.Version_No)) {
					    				reqDetailsCrudVO.setVersionNo(value);
					    				LOGGER.debug("Req_Versionno is set");
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Current_Owner_Userid)) {
					    				owner.setUserId(value);
					    				LOGGER.debug("Req_Owner_Id is set" + value);
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Current_Owner_Username)) {
					    				owner.setName(value);
					    				LOGGER.debug("Req_Owner_Name is set" + value);
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Label)) {
					    				reqDetailsCrudVO.setLabelCSV(value);
					    				LOGGER.debug("Req_Label is set");
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Version_Created_On)) {
					    				// Timestamp.valueOf accepts only the JDBC form
					    				// yyyy-[m]m-[d]d hh:mm:ss[.f...]; any other text throws
					    				// IllegalArgumentException.
					    				java.sql.Timestamp time = java.sql.Timestamp.valueOf(value);
					    				reqDetailsCrudVO.setCreatedOn(time);
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Version_Last_Updated_On)) {
					    				java.sql.Timestamp time = java.sql.Timestamp.valueOf(value);
					    				reqDetailsCrudVO.setLastUpdatedOn(time);
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Req_Locked_By_UserID)) {
					    				reqDetailsCrudVO.setLockedByUserId(value);
					    				LOGGER.debug("Req_Lockedbyuid is set");
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Req_Locked_By_Username)) {
					    				reqDetailsCrudVO.setLockedByUserName(value);
					    				LOGGER.debug("Req_LockedbyuName is set");
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Version_Created_By_Userid)) {
					    				reqDetailsCrudVO.setVersionCreatedByUserId(value);
					    				LOGGER.debug("Req_CreatedByUserId is set");
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Version_Created_By_Username)) {
					    				reqDetailsCrudVO.setVersionCreatedByUserName(value);
					    				LOGGER.debug("Req_CreatedByUsername is set");
					    			}
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.Version_Last_Updated_By_Userid)) {
					    				reqDetailsCrudVO.setVersionLastUpdatedByUserId(value);
					    				LOGGER.debug("Req_updatedByUserId is set");
					    			}
				    				else if (name.equalsIgnoreCase(SolrSetupProperties.Version_Last_Updated_By_Username)) {
					    				reqDetailsCrudVO.setVersionLastUpdatedByUserName(value);
					    				LOGGER.debug("Req_updatedByUsername is set");
					    			}
					    			//Handle custom fields
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key1) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key1)) 
					    			{
					    				LOGGER.debug("#########Custom field key1 found in search results");
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key1", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key1", customFieldDataVO);
				    					
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key2) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key2)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key2", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key2", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key3) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key3)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key3", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key3", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key4) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key4)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key4", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key4", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key5) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key5)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key5", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key5", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key6) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key6)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key6", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key6", customFieldDataVO);
				    					
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key7) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key7)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key7", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key7", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key8) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key8)) 
					    	    	{
					    	    		if(value.indexOf(reqTypeName) != -1)
					    					value = value.substring(reqTypeLen);
					    	    		CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key8", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key8", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key9) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key9)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key9", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key9", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key10) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key10)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
				    						value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key10", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key10", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key11) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key11)) 
					    			{
					    				LOGGER.debug("#########Custom field key11 found in search results");
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key11", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key11", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key12) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key12)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key12", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key12", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key13) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key13)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key13", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key13", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key14) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key14)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key14", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key14", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key15) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key15)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key15", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key15", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key16) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key16)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key16", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key16", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key17) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key17)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key17", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key17", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key18) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key18)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key18", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key18", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key19) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key19)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key19", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key19", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key20) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key20)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key20", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key20", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key21) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key21)) 
					    			{
					    				LOGGER.debug("#########Custom field key1 found in search results");
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key21", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key21", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key22) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key22)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key22", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key22", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key23) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key23)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key23", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key23", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key24) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key24)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key24", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key24", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key25) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key25)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key25", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key25", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key26) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key26)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key26", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key26", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key27) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key27)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key27", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key27", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key28) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key28)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key28", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key28", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key29) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key29)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key29", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key29", customFieldDataVO);
					    				
					    			} 
					    			else if (name.equalsIgnoreCase(SolrSetupProperties.key30) || name.equalsIgnoreCase(SolrSetupProperties.Req_Key30)) 
					    			{
					    				if(value.indexOf(reqTypeName) != -1)
											value = value.substring(reqTypeLen);
					    				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session, "Key30", entityTypeStr, projectId, value, userSettings);
				    					customFieldDatatVOMap.put("Key30", customFieldDataVO);
					    				
					    			}

    		}
    	
    	// Stored only when non-empty; on the highlight pass with a reused map the VO already holds
    	// this same map object.
    	if(customFieldDatatVOMap.size() > 0)
    		reqDetailsCrudVO.setCustomFieldDataVOMap(customFieldDatatVOMap);
    	
    	// A user id is required for the owner to be stored; a name alone is dropped.
    	if(owner.getUserId() != null)
    		reqDetailsCrudVO.setOwner(owner);
    	LOGGER.endMethodInstrument(this.getClass().getName(), "setReqVODetails");
    }
	
    

	/**
	 * Fills a test case VO from stored or highlighted fields, just like the requirement setter but
	 * without type prefixes. The document's ID field is stored as the version id, which
	 * getSearchResultsListFromSolrDocs uses to match highlight entries. Custom fields Key1 to
	 * Key30 are resolved with the test case entity type constant.
	 */
	private void setTestcaseVODetails(Session session,
			TestCaseDetailsCrudVO testcaseDetailsCrudVO, HashMap fields,
			final String projectId, Map<String,String> testIcons,UserSettings userSettings) throws ParseException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"setTestcaseVODetails");
		// The existing map is reused on the highlight pass so custom fields without highlighting
		// keep their first-pass entries.
		HashMap customFieldDatatVOMap = new HashMap();
		if (testcaseDetailsCrudVO.getCustomFieldDataVOMap() != null
				&& !testcaseDetailsCrudVO.getCustomFieldDataVOMap().isEmpty()) {
			customFieldDatatVOMap = (HashMap) testcaseDetailsCrudVO
					.getCustomFieldDataVOMap();
		}
		String name;
		String value;
		Set fieldNames = fields.keySet();
		Iterator itr = fieldNames.iterator();
		while (itr.hasNext()) {
			name = itr.next().toString();
			value = fields.get(name).toString();
			LOGGER.debug("Field name:" + name);
			LOGGER.debug("Field name:" + value);
			if (name.equalsIgnoreCase(SolrSetupProperties.ID)) {
				// A non-numeric stored id throws NumberFormatException from Long.valueOf.
				testcaseDetailsCrudVO.setVersionId(Long.valueOf(value));;
				LOGGER.debug("testcase version ID set!!!!!!!"
						+ testcaseDetailsCrudVO.getVersionId());
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Testcase_ID)) {
				testcaseDetailsCrudVO.setCaseId(value);
				LOGGER.debug("TcaseID set!!!!!!!");
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Testcase_Name)) {
				testcaseDetailsCrudVO.setName(value);
				LOGGER.debug("Testcase_Name set!!!!!!!");
			}else if (name.equalsIgnoreCase(SolrSetupProperties.Testcase_Desc)) {
				testcaseDetailsCrudVO.setDescription(value);
				LOGGER.debug("Testcase_Name set!!!!!!!");
			}
			else if (name.equalsIgnoreCase(SolrSetupProperties.Testcase_Type)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				testcaseDetailsCrudVO.setType(domainValueVO);
				// The icon is looked up with the raw type value, matching the keys set up in
				// populateIcons.
				testcaseDetailsCrudVO.setIcon(testIcons.get(value));
				LOGGER.debug("Testcase_Desc set!!!!!!!");
			}
			else if (name
					.equalsIgnoreCase(SolrSetupProperties.Testcase_Priority)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				testcaseDetailsCrudVO.setCasePriority(domainValueVO);
				LOGGER.debug("Testcase_Priority set!!!!!!!");
			}

			else if (name.equalsIgnoreCase(SolrSetupProperties.Testcase_Status)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				testcaseDetailsCrudVO.setStatus(domainValueVO);
				LOGGER.debug("Testcase_Status set!!!!!!!");
			}

			else if (name
					.equalsIgnoreCase(SolrSetupProperties.Testcase_RunMode)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				testcaseDetailsCrudVO.setCaseType(domainValueVO);
				LOGGER.debug("Testcase_Run Mode set!!!!!!!");
			}

			else if (name.equalsIgnoreCase(SolrSetupProperties.Testcase_AutoType)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				testcaseDetailsCrudVO.setAutomationType(domainValueVO);
				LOGGER.debug("Testcase_Auto Type set!!!!!!!");
			}

			else if(name.equalsIgnoreCase(SolrSetupProperties.Version_No))
			{
				testcaseDetailsCrudVO.setVersionNo(value);
				LOGGER.debug("Testcase_Versionno is set");
			}

			else if (name.equalsIgnoreCase(SolrSetupProperties.Label)) {
				testcaseDetailsCrudVO.setLabelCSV(value);
				LOGGER.debug("Testcase_Label is set");
			}

			else if (name
					.equalsIgnoreCase(SolrSetupProperties.Version_Created_On)) {
				// Same JDBC timestamp format rule as for requirements.
				Timestamp time = Timestamp.valueOf(value);
				testcaseDetailsCrudVO.setCreatedOn(time);
			}

			else if (name
					.equalsIgnoreCase(SolrSetupProperties.Version_Last_Updated_On)) {
				Timestamp time = Timestamp.valueOf(value);
				testcaseDetailsCrudVO.setLastUpdatedOn(time);
			} else if (name
					.equalsIgnoreCase(SolrSetupProperties.Testcase_Locked_By_UserID)) {
				testcaseDetailsCrudVO.setLockedByUserId(value);
				LOGGER.debug("Testcase_Lockedbyuid is set");
			} else if (name
					.equalsIgnoreCase(SolrSetupProperties.Testcase_Locked_By_Username)) {
				testcaseDetailsCrudVO.setLockedByUserName(value);
				LOGGER.debug("Testcase_Lockedbyuname is set");
			} else if (name
					.equalsIgnoreCase(SolrSetupProperties.Version_Created_By_Userid)) {
				testcaseDetailsCrudVO.setVersionCreatedByUserId(value);
				LOGGER.debug("Testcase_CreatedByUserId is set");
			} else if (name
					.equalsIgnoreCase(SolrSetupProperties.Version_Created_By_Username)) {
				testcaseDetailsCrudVO.setVersionCreatedByUserName(value);
				LOGGER.debug("Testcase_CreatedByUsername is set");
			} else if (name
					.equalsIgnoreCase(SolrSetupProperties.Version_Last_Updated_By_Userid)) {
				testcaseDetailsCrudVO.setVersionLastUpdatedByUserId(value);
				LOGGER.debug("Testcase_updatedByUserId is set");
			} else if (name
					.equalsIgnoreCase(SolrSetupProperties.Version_Last_Updated_By_Username)) {
				testcaseDetailsCrudVO.setVersionLastUpdatedByUserName(value);
				LOGGER.debug("Testcase_updatedByUsername is set");
			}  //Custom Field Fields	
			//Key 1
			else if (name.equalsIgnoreCase(SolrSetupProperties.key1) || name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key1)){
				LOGGER.debug("#########Custom field key1 found in search results");
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key1", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				
				customFieldDatatVOMap.put("Key1", customFieldDataVO);
			}
			//Key 2
			else if (name.equalsIgnoreCase(SolrSetupProperties.key2)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key2)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key2", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key2", customFieldDataVO);
			}
			//Key 3
			else if (name.equalsIgnoreCase(SolrSetupProperties.key3)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key3)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key3", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key3", customFieldDataVO);
			}
			//Key 4
			else if (name.equalsIgnoreCase(SolrSetupProperties.key4) || name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key4)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key4", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key4", customFieldDataVO);
			}
			//Key 5
			else if (name.equalsIgnoreCase(SolrSetupProperties.key5) || name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key5)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key5", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key5", customFieldDataVO);
			}
			//Key 6
			else if (name.equalsIgnoreCase(SolrSetupProperties.key6) || name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key6)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key6", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key6", customFieldDataVO);
			}
			//Key 7
			else if (name.equalsIgnoreCase(SolrSetupProperties.key7) || name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key7)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key7", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key7", customFieldDataVO);
			}
			//Key 8
			else if (name.equalsIgnoreCase(SolrSetupProperties.key8)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key8)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key8", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key8", customFieldDataVO);
			}
			//Key 9
			else if (name.equalsIgnoreCase(SolrSetupProperties.key9) || name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key9)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key9", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key9", customFieldDataVO);
			}
			//Key 10
			else if (name.equalsIgnoreCase(SolrSetupProperties.key10)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key10)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key10", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key10", customFieldDataVO);
			}
			//Key 11
			else if (name.equalsIgnoreCase(SolrSetupProperties.key11) || name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key11)){
				LOGGER.debug("#########Custom field key11 found in search results");
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key11", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key11", customFieldDataVO);
			}
			//Key 12
			else if (name.equalsIgnoreCase(SolrSetupProperties. key12)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key12)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key12", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key12", customFieldDataVO);
			}
			//Key 13
			else if (name.equalsIgnoreCase(SolrSetupProperties.key13)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key13)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key13", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key13", customFieldDataVO);
			}
			//Key 14
			else if (name.equalsIgnoreCase(SolrSetupProperties.key14)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key14)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key14", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key14", customFieldDataVO);
			}
			//Key 15
			else if (name.equalsIgnoreCase(SolrSetupProperties.key15)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key15)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key15", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key15", customFieldDataVO);
			}
			//Key 16
			else if (name.equalsIgnoreCase(SolrSetupProperties.key16)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key16)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key16", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key16", customFieldDataVO);
			}
			//Key 17
			else if (name.equalsIgnoreCase(SolrSetupProperties.key17)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key17)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key17", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key17", customFieldDataVO);
			}
			//Key 18
			else if (name.equalsIgnoreCase(SolrSetupProperties.key18)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key18)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key18", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key18", customFieldDataVO);
			}
			//Key 19
			else if (name.equalsIgnoreCase(SolrSetupProperties.key19)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key19)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key19", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key19", customFieldDataVO);
			}
			//Key 20
			else if (name.equalsIgnoreCase(SolrSetupProperties.key20)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key20)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key20", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key20", customFieldDataVO);
			}
			else if (name.equalsIgnoreCase(SolrSetupProperties.key21)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key21)){
				LOGGER.debug("#########Custom field key21 found in search results");
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key21", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key21", customFieldDataVO);
			}
			//Key 22
			else if (name.equalsIgnoreCase(SolrSetupProperties.key22)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key22)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key22", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key22", customFieldDataVO);
			}
			//Key 23
			else if (name.equalsIgnoreCase(SolrSetupProperties.key23)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key23)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key23", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key23", customFieldDataVO);
			}
			//Key 24
			else if (name.equalsIgnoreCase(SolrSetupProperties.key24)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key24)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key24", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key24", customFieldDataVO);
			}
			//Key 25
			else if (name.equalsIgnoreCase(SolrSetupProperties.key25)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key25)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key25", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key25", customFieldDataVO);
			}
			//Key 26
			else if (name.equalsIgnoreCase(SolrSetupProperties.key26)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key26)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key26", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key26", customFieldDataVO);
			}
			//Key 27
			else if (name.equalsIgnoreCase(SolrSetupProperties.key27)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key27)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key27", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key27", customFieldDataVO);
			}
			//Key 28
			else if (name.equalsIgnoreCase(SolrSetupProperties.key28)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key28)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key28", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key28", customFieldDataVO);
			}
			//Key 29
			else if (name.equalsIgnoreCase(SolrSetupProperties.key29)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key29)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key29", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key29", customFieldDataVO);
			}
			//Key 30
			else if (name.equalsIgnoreCase(SolrSetupProperties.key30)|| name.equalsIgnoreCase(SolrSetupProperties.Testcase_Key30)){
				CustomFieldDataVO customFieldDataVO = getCustomFieldVOMap(session,
						"Key30", SolrSetupProperties.Entity_Type_Testcase,
						projectId, value,userSettings);
				customFieldDatatVOMap.put("Key30", customFieldDataVO);
			}
		}
		// Only a non-empty map is set, so a test case without custom fields keeps the VO's
		// original map value.
		if (customFieldDatatVOMap.size() > 0) {
			testcaseDetailsCrudVO.setCustomFieldDataVOMap(customFieldDatatVOMap);
		}
		StestLogger.endMethodInstrument(this.getClass().getName(),
				"setTestcaseVODetails");
	}

	// Fills a defect's details, including its custom fields Key1..Key100, from a map of field names to values.
	private void setDefectVODetails(Session session, DefectDetailsVO defectDetailsCrudVO, HashMap fields, String projectId, UserSettings userSettings) throws ParseException {
		// Called once with stored fields and again with highlighted fields for the same defect.
		StestLogger.startMethodInstrument(this.getClass().getName(), "setDefectVODetails");
		Set fieldNames = fields.keySet();
		Iterator itr = fieldNames.iterator();
		// The three user objects start from the VO's existing ones on the highlight pass, so only
		// highlighted user fields change; they are always written back at the end, so the VO holds
		// non-null, possibly empty, user objects.
		AppUserVO fixedBy = defectDetailsCrudVO.getFixedBy() != null ? defectDetailsCrudVO.getFixedBy() : new AppUserVO();
		AppUserVO verifiedBy = defectDetailsCrudVO.getVerifiedBy() != null ? defectDetailsCrudVO.getVerifiedBy() : new AppUserVO();
		AppUserVO currentOwner = defectDetailsCrudVO.getCurrentOwner() != null ? defectDetailsCrudVO.getCurrentOwner() : new AppUserVO();
		HashMap customFieldDatatVOMap = new HashMap();
		if (defectDetailsCrudVO.getCustomFieldDataVOMap() != null && !defectDetailsCrudVO.getCustomFieldDataVOMap().isEmpty())
			customFieldDatatVOMap = (HashMap) defectDetailsCrudVO.getCustomFieldDataVOMap();
		// One variable is reused for each custom-field lookup; its value matters only within the
		// branch that sets it.
		CustomFieldDataVO customFieldDataVO = null;
		while (itr.hasNext()) {
			String name = itr.next().toString();
			String value = fields.get(name).toString();
			LOGGER.debug("Field name:" + name);
			LOGGER.debug("Field value:" + value);
			if (name.equalsIgnoreCase(SolrSetupProperties.ID)) {
				// The defect primary key must be numeric; new Long throws NumberFormatException
				// otherwise.
				defectDetailsCrudVO.setId(new Long(value));
				LOGGER.debug("defect primary Id is set");
				LOGGER.debug("primary Id:  " + defectDetailsCrudVO.getId());
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_ID)) {
				defectDetailsCrudVO.setDefectId(value);
				LOGGER.debug("defect_Id is set");
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Summary)) {
				defectDetailsCrudVO.setSummary(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Desc)) {
				defectDetailsCrudVO.setDescription(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Type)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				defectDetailsCrudVO.setDefectType(domainValueVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Priority)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				defectDetailsCrudVO.setPriority(domainValueVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Status)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				defectDetailsCrudVO.setStatus(domainValueVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Severity)) {
				DomainValueVO domainValueVO = new DomainValueVO();
				domainValueVO.setDomainValue(value);
				defectDetailsCrudVO.setSeverity(domainValueVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Current_Owner_Userid)) {
				currentOwner.setUserId(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Current_Owner_Username)) {
				currentOwner.setName(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Fixed_By_Userid)) {
				fixedBy.setUserId(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Fixed_By_Username)) {
				fixedBy.setName(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Verified_By_Userid)) {
				verifiedBy.setUserId(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Verified_By_Username)) {
				verifiedBy.setName(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Created_By_Userid)) {
				defectDetailsCrudVO.setCreatedByUserId(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Defect_Created_By_Username)) {
				defectDetailsCrudVO.setCreatedByUserName(value);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.Label)) {
				defectDetailsCrudVO.setLabelCSV(value);
				LOGGER.debug("Defect_Label is set");
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key1) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key1)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key1", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key1", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key2) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key2)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key2", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key2", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key3) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key3)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key3", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key3", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key4) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key4)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key4", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key4", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key5) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key5)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key5", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key5", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key6) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key6)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key6", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key6", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key7) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key7)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key7", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key7", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key8) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key8)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key8", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key8", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key9) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key9)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key9", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key9", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key10) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key10)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key10", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key10", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key11) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key11)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key11", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key11", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key12) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key12)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key12", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key12", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key13) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key13)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key13", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key13", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key14) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key14)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key14", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key14", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key15) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key15)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key15", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key15", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key16) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key16)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key16", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key16", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key17) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key17)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key17", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key17", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key18) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key18)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key18", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key18", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key19) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key19)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key19", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key19", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key20) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key20)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key20", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key20", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key21) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key21)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key21", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key21", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key22) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key22)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key22", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key22", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key23) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key23)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key23", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key23", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key24) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key24)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key24", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key24", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key25) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key25)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key25", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key25", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key26) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key26)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key26", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key26", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key27) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key27)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key27", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key27", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key28) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key28)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key28", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key28", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key29) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key29)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key29", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key29", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key30) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key30)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key30", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key30", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key31) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key31)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key31", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key31", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key32) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key32)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key32", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key32", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key33) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key33)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key33", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key33", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key34) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key34)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key34", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key34", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key35) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key35)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key35", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key35", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key36) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key36)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key36", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key36", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key37) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key37)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key37", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key37", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key38) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key38)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key38", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key38", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key39) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key39)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key39", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key39", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key40) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key40)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key40", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key40", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key41) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key41)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key41", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key41", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key42) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key42)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key42", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key42", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key43) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key43)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key43", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key43", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key44) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key44)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key44", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key44", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key45) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key45)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key45", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key45", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key46) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key46)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key46", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key46", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key47) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key47)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key47", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key47", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key48) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key48)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key48", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key48", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key49) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key49)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key49", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key49", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key50) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key50)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key50", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key50", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key51) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key51)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key51", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key51", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key52) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key52)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key52", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key52", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key53) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key53)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key53", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key53", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key54) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key54)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key54", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key54", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key55) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key55)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key55", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key55", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key56) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key56)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key56", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key56", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key57) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key57)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key57", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key57", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key58) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key58)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key58", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key58", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key59) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key59)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key59", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key59", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key60) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key60)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key60", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key60", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key61) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key61)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key61", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key61", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key62) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key62)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key62", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key62", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key63) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key63)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key63", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key63", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key64) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key64)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key64", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key64", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key65) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key65)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key65", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key65", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key66) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key66)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key66", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key66", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key67) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key67)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key67", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key67", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key68) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key68)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key68", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key68", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key69) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key69)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key69", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key69", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key70) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key70)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key70", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key70", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key71) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key71)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key71", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key71", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key72)  || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key72)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key72", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key72", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key73) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key73)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key73", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key73", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key74) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key74)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key74", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key74", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key75) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key75)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key75", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key75", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key76) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key76)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key76", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key76", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key77) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key77)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key77", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key77", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key78) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key78)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key78", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key78", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key79) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key79)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key79", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key79", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key80) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key80)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key80", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key80", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key81) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key81)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key81", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key81", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key82) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key82)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key82", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key82", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key83)  || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key83)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key83", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key83", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key84)  || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key84)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key84", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key84", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key85) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key85)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key85", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key85", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key86) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key86)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key86", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key86", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key87) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key87)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key87", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key87", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key88) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key88)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key88", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key88", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key89) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key89)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key89", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key89", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key90) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key90)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key90", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key90", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key91) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key91)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key91", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key91", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key92) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key92)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key92", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key92", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key93) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key93)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key93", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key93", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key94) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key94)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key94", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key94", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key95) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key95)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key95", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key95", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key96) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key96)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key96", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key96", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key97) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key97)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key97", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key97", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key98) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key98)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key98", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key98", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key99) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key99)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key99", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key99", customFieldDataVO);
			} else if (name.equalsIgnoreCase(SolrSetupProperties.key100) || name.equalsIgnoreCase(SolrSetupProperties.Defect_Key100)) {
				customFieldDataVO = getCustomFieldVOMap(session, "Key100", SolrSetupProperties.Entity_Type_Defect, projectId, value, userSettings);
				customFieldDatatVOMap.put("Key100", customFieldDataVO);
			}
		}
		// Only a non-empty map is set on the VO.
		if (customFieldDatatVOMap.size() > 0)
			defectDetailsCrudVO.setCustomFieldDataVOMap(customFieldDatatVOMap);
		// Written back unconditionally, so even a defect with no user fields ends with three empty
		// AppUserVO objects.
		defectDetailsCrudVO.setCurrentOwner(currentOwner);
		defectDetailsCrudVO.setVerifiedBy(verifiedBy);
		defectDetailsCrudVO.setFixedBy(fixedBy);
		StestLogger.endMethodInstrument(this.getClass().getName(), "setDefectVODetails");
	}

    
    /**
     * Builds a SearchVO from the core entity maps and the facets.
     * @param coreEntityMapList
     * @param facets
     * @return
     */
    private SearchVO populateSearchVO(Collection coreEntityMapList, Map facets)
    {
    	// Wraps the record list and facets into a new SearchVO; the result count is added
    	// afterwards by totalCount.
    	StestLogger.startMethodInstrument(this.getClass().getName(), "populateSearchVO");

    	SearchVO searchVO = new SearchVO();
    	try{
    		// The list may be null when the response had no documents section.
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
    	// Copies facet lists into a new HashMap, skipping null entries, and stores that map on the
    	// SearchVO.
    	StestLogger.startMethodInstrument(this.getClass().getName(), "setFacetsInSearchVO");
    	
    	
		try{
			// With null or empty facets, setFacets is never called and the SearchVO keeps its
			// default facets.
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
				// A null entry is skipped; every other value must be a Collection or the cast
				// throws.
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
    	// Sets the total number of matches on the SearchVO.
    	StestLogger.startMethodInstrument(this.getClass().getName(), "totalCount");
    	try{
    		Object ob = response.getValues().get("response");
            if( ob == null ) return;
            
            // matches() is the total number of documents that matched, not the size of the
            // returned page: with start 0, rows 10 and 57 hits, the count is 57 while the list
            // holds 10 records.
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
    	// Builds a map from facet field name to a list of FilterVO terms with counts.
    	// Requirement-scoped fields outside backlog mode are instead nested under the FilterVO of
    	// their requirement type, as type, then field, then term, with the field-level count
    	// summing its terms.
    	StestLogger.startMethodInstrument(this.getClass().getName(), "getFacetsFromSolrQueryResponse");
    	Map facets = new HashMap();

		try
		{
		    // Returns null when no facet_counts section exists, so search receives null facets.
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
		    // Starts at index 1: in Solr's facet_counts section index 0 holds facet_queries, so
		    // only facet_fields and the sections after it are read.
		    for( int j=1; j< nl.size(); j++){		    
		    	facetList = (NamedList)nl.getVal(j);		    			    
		    
			    // A null section ends processing, and the facets built so far are returned.
			    if( facetList == null ) return facets;
			    
			    // Each entry pairs a facet field name with a NamedList of term to count.
			    for ( int i = 0; i < facetList.size(); i++ ) {			        
			        facetListName = facetList.getName(i);
			        
			        LOGGER.debug("#############: facetList name"+facetListName);
			        filterList = null;
			        facetCountList = (NamedList)facetList.getVal( i );
			        // Fields with no terms are skipped entirely and get no entry in the map.
			        if( facetCountList==null || facetCountList.size()==0 ) continue;
			        
			        filterList = new ArrayList();
			        
			        LOGGER.debug("#############Size of facetCountList : "+facetCountList.size());
			        for ( int k = 0; k < facetCountList.size(); k++ ) {
			        	filterVO = new FilterVO();
			        	// The term text, which for requirement-scoped fields starts with the type
			        	// name and the delimiter.
			        	facetCountListName = facetCountList.getName(k);
			        		//advancedSearchVO.getIsFromBacklogModule() tells whether the search api is called from backlog
			        	    if( !advancedSearchVO.getIsFromBacklogModule() && (( facetListName.equals(SolrSetupProperties.Facet_Req_Priority)) || facetListName.equals(SolrSetupProperties.Facet_Req_Status) || facetListName.equals(SolrSetupProperties.Facet_Req_Key1) || facetListName.equals(SolrSetupProperties.Facet_Req_Key2) || facetListName.equals(SolrSetupProperties.Facet_Req_Key3)
			        	|| facetListName.equals(SolrSetupProperties.Facet_Req_Key4) || facetListName.equals(SolrSetupProperties.Facet_Req_Key5) || facetListName.equals(SolrSetupProperties.Facet_Req_Key6) || facetListName.equals(SolrSetupProperties.Facet_Req_Key7) || facetListName.equals(SolrSetupProperties.Facet_Req_Key8)
			        	|| facetListName.equals(SolrSetupProperties.Facet_Req_Key9) || facetListName.equals(SolrSetupProperties.Facet_Req_Key10) || facetListName.equals(SolrSetupProperties.Facet_Req_Key11)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key12)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key13)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key14)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key15)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key16)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key17)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key18)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key19)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key20)			        	|| facetListName.equals(SolrSetupProperties.Facet_Req_Key21)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key22)			        	|| facetListName.equals(SolrSetupProperties.Facet_Req_Key23)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key24)			        	|| facetListName.equals(SolrSetupProperties.Facet_Req_Key25)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key26)			        	|| facetListName.equals(SolrSetupProperties.Facet_Req_Key27)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key28)			        	|| facetListName.equals(SolrSetupProperties.Facet_Req_Key29)|| facetListName.equals(SolrSetupProperties.Facet_Req_Key30))) {			        			        		
				                // The requirement-type facet must already be in the map, i.e.
				                // handled in an earlier iteration; otherwise reqTypeFilterList is
				                // null and size() throws, which is wrapped as a
				                // StestSystemException.
				                reqTypeFilterList = (ArrayList)facets.get( SolrSetupProperties.Facet_Req_Type );
				                for (int rf=0; rf < reqTypeFilterList.size(); rf++) {
				                    	reqTypefilterVO = (FilterVO)reqTypeFilterList.get(rf);
				                    	reqTypeName = reqTypefilterVO.getName();					                	
				                    	reqTypeNameLength = reqTypeName.length()+SolrSetupProperties.SOLR_REQ_TYPE_DELIMITER.length();
				                    	
				                    	// Example: for type "Story", a priority term made of
				                    	// "Story", the delimiter and "High" with count 4 is added
				                    	// under the Story FilterVO, in the child for the priority
				                    	// field, as "High" with count 4, and that field child's
				                    	// count grows by 4.
				                    	if (facetCountListName.startsWith(reqTypeName + SolrSetupProperties.SOLR_REQ_TYPE_DELIMITER)) {				                    		
				                    		LOGGER.debug("Found reqtype "+ reqTypeName+facetCountListName);
				                    			                        	
				                        	if( reqTypefilterVO.getChildren() != null ){
				                        		LOGGER.debug("childFacetList already present");
				                        		reqTypeChildFacetList = (ArrayList) reqTypefilterVO.getChildren();

				                        		otherFilterVO = null;
				                                // Looks for an existing child for this field under
				                                // the type; if the loop ends without a match,
				                                // otherFilterVO is reset to null.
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
				                                	// Counts of several terms of the same field under
				                                	// one type are summed on the field-level child.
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
				                            // Cuts the type name and delimiter so only the plain
				                            // term value is shown.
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
				                            // Re-setting the same list is harmless when it already
				                            // existed and attaches it when it was new.
				                            otherFilterVO.setChildren(otherChildFacetList);
				                            
				                            reqTypefilterVO.setChildren(reqTypeChildFacetList);
				                    		// The first type whose name plus delimiter prefixes
				                    		// the term takes it; later types are not checked.
				                    		break;	                        			                    		
				                    	}		                    		
				                	}		                    					                    	
			        	} else {
			        	
			        		
			        		// Terms of the "uploadedOn" field are converted to the application
			        		// date format; the raw term text is passed to the formatter.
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
				    // For requirement-scoped fields the terms went under the type FilterVO, so the
				    // list stored here is empty; the first list stored for a name is kept if the
				    // name appears again.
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
    	// Executes the query on the given core with the "dismaxMighty" handler and returns the
    	// filled response; all failures, including IOException, come back wrapped as
    	// StestSystemException.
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
		    // When isNewSolrUpdate reports a change for this Solr home, getSearcher(true, false,
		    // null) forces a new searcher to be opened before the query runs.
		    if( MightyUtilities.isNewSolrUpdate( solrHome ) )
		        solrCore.getSearcher(true, false, null);
		    
		    // The request is built from the parameter map before solrQueryType is removed from it.
		    MightySolrRequest request = new MightySolrRequest( solrCore, params );
		    
		    // solrQueryType chosen by formSearchParamMapFromVO is read and discarded; the handler
		    // below is always "dismaxMighty".
		    params.get( "solrQueryType" );
		    params.remove( "solrQueryType" );
		    SolrRequestHandler handler = null;
		    
		        handler = solrCore.getRequestHandler("dismaxMighty");
		    // A core without a handler of that name fails the search, wrapped as a
		    // StestSystemException.
		    if( handler == null )
		        throw new Exception( "Unknown Request Handler" );
		    
		    // execute fills solrRsp with the result list, facets and highlighting that the mapping
		    // methods read.
		    solrCore.execute(handler, request, solrRsp);
		    
		    
		    // The response is rendered to a string only for the debug log; 32000 is just the
		    // initial buffer capacity.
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
	    	 // Closing a StringWriter has no effect, and the null check covers failures that
	    	 // happen before it is created.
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
    	// Builds the Solr parameter map from the AdvancedSearchVO: query text, paging, facets,
    	// filter query and sort.
    	StestLogger.startMethodInstrument(this.getClass().getName(), "formSearchParamMapFromVO");
    	
    	Map map = new HashMap();
    	
		try
		{
		    String keyword = advancedSearchVO.getKeyword();
		    SolrParamsVO solrParamsVO = advancedSearchVO.getSolrParamsVO();
		    
		    String vals[] = null;
		    // A null or blank keyword adds no q or q.alt parameter.
		    if( keyword != null && ! "".equals( keyword.trim() ) )
		    {
		        vals = new String[1];
		        vals[0] = keyword;
		        // "*:*" goes into q.alt because the dismax parser does not read Lucene syntax such
		        // as "*:*" in q, whereas q.alt is parsed as a standard query.
		        if( "*:*".equals(keyword.trim()) )    
		        	map.put("q.alt", vals);
		        else
		    	    map.put("q", vals);
		    }
		    
		    
		    Long facetLimit = null, noOfResultRows = null;
		    String facetNames[] = null , sortCriteria = null;
		    // Paging starts at 0 unless the VO supplies a start count.
		    Long startCount = new Long ("0");;
		    
		    String tfacetnames[]=null;
		    
		    if( solrParamsVO != null )
		    {
		        facetLimit = solrParamsVO.getFacetLimit();
		        noOfResultRows = solrParamsVO.getNoOfResultRows();
		        facetNames = solrParamsVO.getFacetNames();
		        LOGGER.debug("############Facet Limit   "+facetLimit);
		        LOGGER.debug("##############noOfResultRows:    "+noOfResultRows);
		        // Whenever a SolrParamsVO is present, its facet names array must be non-null,
		        // since its length is read here.
		        LOGGER.debug("###### facetnames length:   "+facetNames.length);
		        
		        // Explicit facet names are copied; an empty array selects every name in
		        // SolrSetupProperties.facetNamesArray. With no SolrParamsVO at all, no facets are
		        // requested.
		        if(facetNames.length>0){
		        	tfacetnames = new String[facetNames.length];
		        	for(int i = 0 ; i< tfacetnames.length; i++){
		        		LOGGER.debug("facetname inside:   "+facetNames[i]);
		        		tfacetnames[i] = facetNames[i];
		        	}
		        }
		        else{
		        	Collection alist= SolrSetupProperties.facetNamesArray;
		        	tfacetnames = new String[alist.size()];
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
		        // Ten rows are returned when the VO gives no row count.
		        vals[0] = "10";
		    }
		    map.put("rows", vals);
		    	    
		     		    
		    if( tfacetnames != null && tfacetnames.length != 0 )
		    {
		        map.put("facet.field", tfacetnames);
		        map.put("facet", new String[] {"true"});
		        
		        // A facet.limit of -1 asks Solr for every term.
		        if( facetLimit != null )
		            vals = new String[] {facetLimit.toString() };
		        else
		            vals = new String[] {"-1"};
		        
		        map.put("facet.limit", vals);
		        
		        // facet.mincount 1 drops terms with a zero count, and facet.sort false returns
		        // terms in index order rather than by count.
		        vals = new String [] {"1"};
		        map.put( "facet.mincount", vals );
		        
		        vals = new String [] {"false"};
		        map.put( "facet.sort", vals );
		        
		    }
		    
		    // getFilterQuery always returns a buffer, so the null check below never fires and only
		    // the blank check matters.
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
		    
		    // The "ORDER_BY_RELEVANCE" criteria selects "dismaxRel"; any other value, or none,
		    // selects "dismaxRelAndPop". A sort parameter is added only for a non-blank criteria.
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
		        // A blank criteria is treated the same as null.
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
    

	/**
	 * Gets the filter query to filter the search results.
	 * 
	 * @param advancedSearchVO
	 *            the advanced search vo
	 * 
	 * @return the filter query
	 */
	private StringBuffer getFilterQuery(AdvancedSearchVO advancedSearchVO) {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"getFilterQuery");

		String startBracket = " ( ";
		String endBracket = " ) ";
		String yes = "Y";
		String userId = "000000";

		// The user id is escaped because it is placed unquoted into field clauses; when the VO has
		// none, the default in userId is used.
		if (advancedSearchVO.getUserId() != null) {
			userId = escapeQueryChars(advancedSearchVO.getUserId());
		}
		/**
		 * First the entity types and version visibility go into the fq.
		 * Next, the rest of the search parameters are added from the
		 * search params map.
		 */
		StringBuffer filterQuery = new StringBuffer();

		// The entity-type clause ORs every permitted type and ends with ") AND" so the visibility
		// clause joins it; with requirement and defect permission it reads "(entity_type:<req> OR
		// entity_type:<defect>) AND".
		if (advancedSearchVO.isSearch_reqPerm()) {
			filterQuery.append("(");
			filterQuery.append("entity_type:"
					+ SolrSetupProperties.Entity_Type_Req);
			if (advancedSearchVO.isSearch_tcasePerm()) {
				filterQuery.append(" OR entity_type:"
						+ SolrSetupProperties.Entity_Type_Testcase);
			}
			if (advancedSearchVO.isSearch_defectPerm()) {
				filterQuery.append(" OR entity_type:"
						+ SolrSetupProperties.Entity_Type_Defect);
			}
			filterQuery.append(") AND");
		} else if (advancedSearchVO.isSearch_tcasePerm()) {
			filterQuery.append("(");
			filterQuery.append("entity_type:"
					+ SolrSetupProperties.Entity_Type_Testcase);
			if (advancedSearchVO.isSearch_defectPerm()) {
				filterQuery.append(" OR entity_type:"
						+ SolrSetupProperties.Entity_Type_Defect);
			}
			filterQuery.append(") AND");
		} else if (advancedSearchVO.isSearch_defectPerm()) {
			filterQuery.append("(");
			filterQuery.append("entity_type:"
					+ SolrSetupProperties.Entity_Type_Defect);
			filterQuery.append(") AND");
		}

		// Visible versions: working/history versions, own uncommitted ones and non-draft or own defects
		if (advancedSearchVO.isSearch_reqPerm()
				|| advancedSearchVO.isSearch_tcasePerm()
				|| advancedSearchVO.isSearch_defectPerm()) {
			
			// A version is visible when it is the working version, a history version, or an
			// uncommitted one locked by or created by this user and without a version_no value;
			// defects are visible when not drafts or when created by this user. The backlog
			// variant leaves out requirement history versions.
			if (advancedSearchVO.getIsFromBacklogModule())
			{
				
				filterQuery
				.append(" ((requirement_working_version_flag:Y")
				.append(" OR (requirement_uncommitted_version_flag:Y AND requirement_locked_by_userid:"
						+ userId + ")")
				.append(" OR (requirement_uncommitted_version_flag:Y AND version_created_by_userid :" + userId + " AND -version_no:['' TO *] ))")
				
				.append("OR (testcase_working_version_flag:Y"
						+ " OR testcase_history_version_flag:Y"
						+ " OR (testcase_uncommitted_version_flag:Y AND testcase_locked_by_userid:"
						+ userId	+ ")"
						+ " OR (testcase_uncommitted_version_flag:Y AND version_created_by_userid :" + userId + " AND -version_no:['' TO *] ))")
				
				.append(" OR (entity_type:Defect AND (defect_draft_flag:N OR(defect_draft_flag:Y AND defect_created_by_userid:"+ userId + "))))");
				
			}
			else
			{
			filterQuery
					.append(" ((requirement_working_version_flag:Y")
					.append(
							" OR requirement_history_version_flag:Y")
					.append(
							" OR (requirement_uncommitted_version_flag:Y AND requirement_locked_by_userid:"
									+ userId + ")")
					.append(
							" OR (requirement_uncommitted_version_flag:Y AND version_created_by_userid :" + userId + " AND -version_no:['' TO *] ))")
					.append("OR (testcase_working_version_flag:Y"
					 + " OR testcase_history_version_flag:Y"
					 + " OR (testcase_uncommitted_version_flag:Y AND testcase_locked_by_userid:"
							+ userId	+ ")"
					 + " OR (testcase_uncommitted_version_flag:Y AND version_created_by_userid :" + userId + " AND -version_no:['' TO *] ))")
				
					.append(" OR (entity_type:Defect AND (defect_draft_flag:N OR(defect_draft_flag:Y AND defect_created_by_userid:"+ userId + "))))");
			}
		}

		LOGGER.debug("############Filter query for empty search" + filterQuery);

		try{
		 
			/**
			 * Traverse through the search params map
			 */
			final Map searchParamsMap = advancedSearchVO.getSearchParamsMap();
			String searchParamName = null;
			String solrFieldName = null;
			String searchParamValue = null;
			// With no search parameters the query holds only the entity and visibility clauses.
			if (searchParamsMap == null || searchParamsMap.isEmpty()) {
				return filterQuery;
			}
			final Set searchParamKeys = searchParamsMap.keySet();
			final Iterator itr = searchParamKeys.iterator();

			while (itr.hasNext()) {
				searchParamName = (String) itr.next();
				searchParamValue = (String) searchParamsMap.get(searchParamName);

				// the Solr field name is the part of the parameter name before "CSV"
				final int i = searchParamName.indexOf("CSV");
				LOGGER.debug("Index of csv:  " + i);
				
				
				if (i != -1) {
					// Example: a parameter named "labelCSV" filters on the Solr field "label"; a
					// name without "CSV" is used whole. The field name is escaped here, while the
					// value is escaped inside modifyFilterQuery.
					solrFieldName = searchParamName.substring(0, i);
				} else {
					solrFieldName = searchParamName;
				}

				/**
				 * Amend the fq with the values from the search parameter map
				 */
				modifyFilterQuery(filterQuery,escapeQueryChars(solrFieldName),searchParamValue);

			}
		}
		catch(Throwable th)
		{
			StestLogger.getLogger().printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally
		{
			StestLogger.endMethodInstrument(this.getClass()
					.getName(),"getFilterQuery");
		}	

		return filterQuery;
	}

	/**
	 * Escapes the characters of the Solr query syntax in a field name or term.
	 */
	private static String escapeQueryChars(final String s) {
		// Null in gives null out, so callers can pass optional values through.
		if (s == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			// A backslash is put before each listed character and before whitespace: "x-y" becomes
			// "x\-y" and "a b" becomes "a\ b".
			if ("\\+-!():^[]\"{}~*?|&;/".indexOf(c) != -1
					|| Character.isWhitespace(c)) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Escapes backslashes and double quotes in a value placed inside a quoted phrase.
	 */
	private static String escapePhraseChars(final String s) {
		// The argument must be non-null. Only backslashes and double quotes are escaped, since
		// inside a quoted phrase only these end or alter the phrase: the text he said "hi" becomes
		// he said \"hi\".
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			if (c == '\\' || c == '"') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
	/**
	 * Modify filter query.
	 * 
	 * @param filterQuery
	 *            the filter query to extend
	 * @param filterClause
	 *            the field name
	 * @param filterCSV
	 *            the field value
	 */
	private void modifyFilterQuery(final StringBuffer filterQuery,
			final String filterClause, final String filterCSV) {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"modifyFilterQuery");
		try
		{
		boolean enableFilter = false;
		LOGGER.debug("filterQuery :" + filterQuery);
		LOGGER.debug("filterClause :" + filterClause);
		LOGGER.debug("filterCSV :" + filterCSV);
		/**
		 * First, explode the CSV into tokens. Two tokens are taken as a
		 * date range, so a range query is built in that case.
		 */

		if (filterCSV == null || "".equals(filterCSV.trim())) {
			// A null or blank value leaves the filter query unchanged.
			return;
		}
		// The value is split on commas; the number of pieces decides the clause form below.
		final String[] vals = filterCSV.trim().split(",");

		if (vals == null || vals.length == 0) {
			return;
		}
		LOGGER.debug("&&&&&&vals[0]" + vals[0]);

		String token = null;
		final StringBuffer tempFq = new StringBuffer();
		String quote = "\"";

		String startBracket = " ( ";
		String endBracket = " ) ";

		if (filterClause != null) {
			// single value
			if (vals.length == 1) {
				LOGGER.debug("HITTING wsdate");
				enableFilter = true;
				tempFq.append(escapePhraseChars(vals[0]));
				LOGGER.debug("Temp Filter query:    "+tempFq.toString());
				}
			
			else if (vals.length == 2) {	// two values form a date range
					// Two values are taken as dates and become a range, with the quotes placed
					// around each date so the outer quote is cleared: field: [ "<first>" TO
					// "<second>" ].
					startBracket = " [ ";
					quote = "";
					endBracket = " ] ";
					enableFilter = true;
					tempFq.append("\"");

					String solrDate = MightyUtilities
							.getSolrDateFormatFromDate(vals[0]);
					tempFq.append(solrDate);
					tempFq.append("\"");
					tempFq.append(" TO ");
					tempFq.append("\"");
					solrDate = MightyUtilities.getSolrDateFormatFromDate(vals[1]);
					tempFq.append(solrDate);
					tempFq.append("\"");
			}
		}

		/**
		 * No field name: every non-empty token is quoted
		 */
		else {
			// Without a field name every non-empty token is trimmed, escaped and quoted, and the
			// quoted tokens are joined with no separator.
			for ( int i = 0; i < vals.length; i++) {
				token = vals[i];
				if (token == null || "".equals(token.trim())) {
					continue;
				}
				enableFilter = true;
				tempFq.append("\"");
				tempFq.append(escapePhraseChars(token.trim()));
				tempFq.append("\"");
				

			}
		}
		// Three or more comma-separated values with a field name leave enableFilter false, so
		// nothing is appended.
		if (enableFilter) {
			// " AND " is added only when the buffer already holds text, so the new clause joins
			// the entity and visibility clauses.
			if (filterQuery.toString().length() > 0) {
				LOGGER.debug("######################Filter query length > 0");
				filterQuery.append(" AND ");
			}
			filterQuery.append(filterClause + ":" + startBracket + quote + tempFq.toString() + quote + endBracket);
		}
		}catch(Throwable th)
		{
			throw new StestSystemException(th);
		}
		finally
		{
			StestLogger.endMethodInstrument(this.getClass()
					.getName(),"modifyFilterQuery");
		}
	}
	
	/**
	 * Looks up the custom-field definition for a key number, entity type and project and returns
	 * its label, column type and category; when no definition is found it returns null.
	 */
	@Override
	protected CustomFieldDataVO handleGetCustomFieldDataVO(Session session,
			String keyName, String entity_type, String projID) {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetCustomFieldDataVO");
		try{
		Long projectID = Long.valueOf(projID);
		String entityTypeDomainId = null;
		CustomFieldDataVO customFieldDataVO = new CustomFieldDataVO();
		CustomFieldCategoryDataVO customFieldCategoryDataVO = new CustomFieldCategoryDataVO(); 
		// Test cases and defects map to fixed domain ids; requirements arrive as
		// "REQ-ENTITY-TYPE-" plus the type name. Any other entity type leaves the domain id null
		// for the lookup.
		if (entity_type
				.equalsIgnoreCase(SolrSetupProperties.Entity_Type_Testcase)) {

			entityTypeDomainId = "ENTITY_TYPE_TESTCASE";
		} else if (entity_type
				.equalsIgnoreCase(SolrSetupProperties.Entity_Type_Defect)) {
			entityTypeDomainId = "ENTITY_TYPE_DEFECT";
		} else if (entity_type.
				indexOf("REQ-ENTITY-TYPE-") != -1) {
			String reqTypeName = entity_type
					.substring("REQ-ENTITY-TYPE-"
							.length());

			LOGGER.debug("reqTypeName" + reqTypeName);
			
			Long reqTypeId = null;
			// The backlog check queries the database on every call, and so once per custom field
			// of each result.
			boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(
					session, projectID);
			
			/**
			 *  In the backlog module the requirement type is found by its name,
			 *  otherwise by its display name.
			 */
			if(isFromBacklogModule)  {
				// In backlog projects the name is the literal passed by setReqVODetails; if no
				// type is found, reqType is null and getId throws.
				RequirementType reqType = RequirementTypeFactory.findByName(session,reqTypeName,projectID,null);
				reqTypeId = reqType.getId();
			}
			else {
				
				reqTypeId = RequirementTypeFactory.findIdByDisplayName(
						session, reqTypeName, projectID);
			}
			// The type name is replaced by its id: "REQ-ENTITY-TYPE-Story" with id 12 becomes
			// "REQ-ENTITY-TYPE-12". When no id is found the name is replaced by an empty string.
			entityTypeDomainId = entity_type.replaceFirst(reqTypeName,
					reqTypeId != null ? reqTypeId.toString()
							: "");

		}
		LOGGER.debug("#################handleGetCustomFieldDataVO Got keyName: "
				+ keyName
				+ " projectID: "
				+ projectID
				+ " entityTypeDomainId: " + entityTypeDomainId);

		CustomFieldInfo custField = CustomFieldInfoFactory
				.findCustomFieldForSearchByProjectIdEntityTypeAndKeyNo(session,
						entityTypeDomainId, projectID, keyName);

		if (custField != null) {
			LOGGER.debug("#################Got "
					+ custField.getLabel());
			customFieldDataVO.setFieldName(custField.getLabel());
			customFieldDataVO.setFieldType(custField.getColumnType());
			
			// The category is attached only when the definition has one; otherwise the VO has no
			// category data.
			if(custField.getCustomFieldInfoCategory()!= null)
			{
				customFieldCategoryDataVO.setLabel(custField.getCustomFieldInfoCategory().getLabel());
				customFieldCategoryDataVO.setDisplayOrder(custField.getCustomFieldInfoCategory().getDisplayOrder());
				customFieldDataVO.setCustomFieldCategoryDataVO(customFieldCategoryDataVO);
			}
			return customFieldDataVO;
		} else {
			LOGGER
			.debug("################# Didn't Get it is inactive ");
			return null;	
		}
		}
		catch(Throwable th)
		{
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally
		{
			StestLogger.endMethodInstrument(this.getClass().getName(),
			"handleGetCustomFieldDataVO");
		}
	}
	
	/**
	 * Indexes for indexingType "FULL" or "UPDATE", compared ignoring case; any other value only
	 * reads the date log and returns.
	 */
	@Override
	protected void handleGenerateIndex(Session session, String indexingType) throws Exception {	
		
		StestLogger.startMethodInstrument(this.getClass().getName(),
		"handleGenerateIndex");
		String qryDate = "";
		int totalCount=0,limit=0;
		V_SearchVO v_searchVO;
		String solrHome = StestUtilities.getAttachmentPath(session,
				ALMApplicationProperties.SOLR_HOME);
		StestLogger.getLogger().debug("Type of Indexing : " + indexingType);
		System.setProperty("solr.solr.home", solrHome);
		Integer count = 0;
		SolrCore solrCore = null;
		// Taken before indexing starts and written to the log at the end, so the next UPDATE run
		// uses this run's start time as its lower bound.
		Date indexDate = new Date();
		Date dateOfPreviousIndexing = null;

		try {
			
			 // Read for both types; a FULL run accepts a missing date, while an UPDATE run needs
			 // one.
			 dateOfPreviousIndexing = readIndexDateFromLog(solrHome);
			
			/**
			 * A delta index needs the date of the previous indexing from the
			 * index log file
			 */
			
			if ("UPDATE".equalsIgnoreCase(indexingType) && dateOfPreviousIndexing==null){
				throw new StestException(ALMApplicationProperties.SOLR_INDEXING_UPDATE_FAILED_MSG);
			}

			
			
		} catch (Throwable e) {
			// Any failure here, including the StestException just above, is rethrown as a new
			// StestException that carries only the message.
			throw new StestException(e.getMessage());
			
		}

		try {

			if ("FULL".equalsIgnoreCase(indexingType) || "UPDATE".equalsIgnoreCase(indexingType)) {
				int noOfRowsUpdated = 0;

				// The number of rows to index decides how many pages the loop requests.
				totalCount = SearchFactory.getRowsCountToIndex(session,
						indexingType, dateOfPreviousIndexing);

				v_searchVO = null;
				noOfRowsUpdated = 0;
				limit = 20000;
				
				// Pages of 20000 rows are requested while start <= totalCount: 45000 rows give
				// starts 0, 20000 and 40000; 0 rows still give one call with start 0.
				for (int start = 0; start <= totalCount; start += limit) {
					
					count = SearchFactory.getRowsToIndex(session,
							start, limit,
							solrHome, indexingType);
					
					
					
					StestLogger.getLogger().debug("Result size : " + count);
					// After each page the previous core is closed and a new one opened on
					// solrHome/data; the core left open after the loop handles the deletions and
					// the placeholder document below.
					if (solrCore != null) {
						solrCore.close();
					}
					solrCore = new SolrCore(solrHome + "/data", null);

				}

				if ("UPDATE".equalsIgnoreCase(indexingType)) {
					// Only a delta run removes documents, by id, for requirement versions, test
					// case versions and defects deleted since the previous indexing.
					List idsList = getIdsToDelete(session, dateOfPreviousIndexing);

					for (int cnt = 0; cnt < idsList.size(); cnt++) {
						StestLogger.getLogger().debug("Deleting the deleted record ..... "
										+ idsList.get(cnt));
						
						StestLogger.getLogger().debug("Deleting the deleted record ..... "
								+ idsList.get(cnt).toString());
						
				        deleteById(solrCore, idsList.get(cnt).toString());
				        

					}
				}

				if (noOfRowsUpdated == 0
						&& indexingType.equals("FULL")) {
					StestLogger.getLogger().debug(
							"Empty DB..Creating index Folder..");
					// A FULL run here adds the placeholder document, records indexDate and writes
					// a summary line to the index error log.
					addDummyDocument(solrCore);
					StestLogger.getLogger().debug(
							"Indexing done for empty DB!No. of rows updated= = "
									+ noOfRowsUpdated);
					writeIndexDateToLog(indexDate, solrHome);
					writeIndexError(
							"Date :"
									+ new Date()
									+ "\nIndexing done for empty DB!No. of rows updated= = "
									+ noOfRowsUpdated, solrHome);
				} else {
					StestLogger.getLogger().debug(
							"Indexing done successfully!No. of Rows updated =  "
									+ noOfRowsUpdated);
					// This branch records indexDate without writing to the error log.
					writeIndexDateToLog(indexDate, solrHome);
				}

			}
		}
		catch (Throwable th)
		{
			throw new StestSystemException(th);
		}		
		finally {
			try {
				// The core is closed whatever happened; a failure while closing replaces any
				// earlier exception.
				if (solrCore != null) {
					solrCore.close();
				}
			} 
			catch (Throwable th) {
				throw new StestSystemException(th);
			}
			StestLogger.endMethodInstrument(this.getClass().getName(),
			"handleGenerateIndex(Session, String)");
		}
	}

	/**
	 * Writes the given text to the index error log.
	 * 
	 * @param s
	 *            the text to write
	 * @param solrHome
	 *            the Solr home directory
	 * @throws IOException
	 */
	private void writeIndexError(String s, String solrHome) throws IOException {

		// The error log is overwritten on each call, since the stream is not opened in append
		// mode, and the text is written in the platform's default charset.
		FileOutputStream fos = null;
		try {
			File outputFile = new File(solrHome
					+ ALMApplicationProperties.SOLR_INDEX_ERROR_LOG_PATH);

			fos = new FileOutputStream(outputFile);
			byte indDate[] = s.getBytes();

			fos.write(indDate);
		} catch (FileNotFoundException e) {

			// Open and write failures are only logged; a failure while closing the stream
			// propagates as IOException.
			StestLogger.getLogger().error("FileStreamsTest: " + e);
		} catch (IOException e) {

			StestLogger.getLogger().error("FileStreamsTest: " + e);
		} finally {
			if (fos != null) {
				fos.close();
			}
		}

	}
	
	public static void deleteById(SolrCore solrCore,String id) throws IOException {
        
		// The command removes the document with this unique id from both the committed and the
		// pending documents of the core.
		DeleteUpdateCommand cmd = new DeleteUpdateCommand();
        cmd.id = id;
        cmd.fromPending = true;
        cmd.fromCommitted = true;
        UpdateHandler updateHandler =  solrCore.getUpdateHandler();
        
        updateHandler.delete(cmd);
        commit();
    }

	private void writeIndexDateToLog(Date dt, String solrHome)
			throws IOException {
		// The file is overwritten with a single formatted date and no line break;
		// readIndexDateFromLog reads up to the first line break or the end of the file.
		FileOutputStream fos = null;
		try {
			File outputFile = new File(solrHome
					+ ALMApplicationProperties.SOLR_INDEX_LOG_PATH);

			fos = new FileOutputStream(outputFile);
			DateFormat dateFormat = new SimpleDateFormat(
					Constants.LAST_INDEX_DATE_FORMAT);

			byte indDate[] = dateFormat.format(dt).toString().getBytes();

			fos.write(indDate);
		} catch (FileNotFoundException e) {

			StestLogger.getLogger().error("FileStreamsTest: " + e);
		} catch (IOException e) {

			StestLogger.getLogger().error("FileStreamsTest: " + e);
		} finally {
			if (fos != null) {
				fos.close();
			}
		}

	}


	/**
	 * Returns null when the file is missing, unreadable, empty or its first line does not parse
	 * with LAST_INDEX_DATE_FORMAT; the caller decides whether null is acceptable.
	 */
	private Date readIndexDateFromLog(String solrHome)
			throws StestException, IOException {
		
		String dateOfPreviousIndexGeneration = "";
		Date dt = null;
		DateFormat dateFormat = new SimpleDateFormat(Constants.LAST_INDEX_DATE_FORMAT);
		FileInputStream fis = null;
		DataInputStream in = null;
	
		try {
			File inputFile = new File(solrHome
					+ ALMApplicationProperties.SOLR_INDEX_LOG_PATH);
			
			fis = new FileInputStream(inputFile);
			in = new DataInputStream(fis);

			int intC;
			StringBuilder sb = new StringBuilder();
			StringBuilder sb1 = new StringBuilder();

			// only the first line of the log holds the date
			while ((intC = in.read()) != -1) {
				final char c = (char) intC;

				if ((c == '\n') || (c == '\r')) {
					dateOfPreviousIndexGeneration = sb1.toString();
					break;
				}

				// Input longer than SVN_PROCESS_INPUT_MAX_LENGTH characters stops the read with a
				// StestException, which is not caught here and so propagates.
				if (sb.length() >= ALMApplicationProperties.SVN_PROCESS_INPUT_MAX_LENGTH) {
					throw new StestException(
							ALMApplicationProperties.FILE_TOO_LARGE);
				}

				sb.append(c);
				if (c != '\n' && c != '\r') {
					sb1.append(c);
				}

			}

			// When the file ends without a line break, its whole content is taken as the date.
			if (sb1.toString().length() > 0) {
				dateOfPreviousIndexGeneration = sb1.toString();
			}

		
			if (dateOfPreviousIndexGeneration!=null &&  (!dateOfPreviousIndexGeneration.equals(""))){
				// SimpleDateFormat.parse(String) reads from the start of the text and may leave
				// trailing characters unused, so extra text after a valid date is ignored.
				dt = dateFormat.parse(dateOfPreviousIndexGeneration);
			}
			if (dt == null)
				StestLogger.getLogger().error(
						"index.log file has no dateOfPreviousIndexing");
			return dt;
		} catch (FileNotFoundException e) {

			StestLogger.getLogger().error("FileStreamsTest: " + e);
			return dt;
		} catch (IOException e) {

			StestLogger.getLogger().error("FileStreamsTest: " + e);
			return dt;
		}catch (ParseException e){
			StestLogger.getLogger().error("FileStreamsTest: " + e);
			return dt;
		}finally {
			// The wrapping stream is closed before the file stream it wraps.
			if (in != null) {
				in.close();
			}
			if (fis != null) {
				fis.close();
			}
		}
		
	}
	

	// Builds a placeholder Solr document with a fixed set of fields, adds it through the
	// update handler, and then calls commit.
	private void addDummyDocument(SolrCore solrCore) throws IOException {
		// The document is built against the core's schema, so every field name below has to be
		// known to that schema, directly or through a dynamic field.
		UpdateHandler updateHandler=solrCore.getUpdateHandler();	
		AddUpdateCommand addUpdateCommand= new AddUpdateCommand();
		DocumentBuilder documentBuilder= new DocumentBuilder(solrCore.getSchema());
		documentBuilder.startDoc();
		documentBuilder.addField("id","1111");
		documentBuilder.addField("entity_type","dummy");
		documentBuilder.addField("project","1111");
		documentBuilder.addField("requirement_id", "111" );
		documentBuilder.addField("requirement_name", " ");
		documentBuilder.addField("requirement_status", " ");
		documentBuilder.addField("requirement_type", " " );	
		documentBuilder.addField("requirement_priority", " ");
		documentBuilder.addField("requirement_description", " " );
		documentBuilder.addField("requirement_working_version_flag", " " );
		documentBuilder.addField("requirement_uncommitted_version_flag", " " );	
		documentBuilder.addField("requirement_history_version_flag", " " );	
		documentBuilder.addField("requirement_locked_by_userid", " " );		
		documentBuilder.addField("requirement_locked_by_username", " " );		

		//test case
		documentBuilder.addField("testcase_id", " " );		
		documentBuilder.addField("testcase_name", " " );		
		documentBuilder.addField("testcase_status", " " );	
		documentBuilder.addField("testcase_type", " " );
		documentBuilder.addField("testcase_priority", " " );	
		documentBuilder.addField("testcase_run_mode", " ");
		documentBuilder.addField("testcase_auto_type", " " );
		documentBuilder.addField("testcase_description", " " );
		documentBuilder.addField("testcase_working_version_flag", " " );
		documentBuilder.addField("testcase_uncommitted_version_flag", " " );
		documentBuilder.addField("testcase_history_version_flag", " " );
		documentBuilder.addField("testcase_locked_by_userid", " " );		
		documentBuilder.addField("testcase_locked_by_username", " " );		

		//test case steps
		documentBuilder.addField("teststep_no", " " );		
		documentBuilder.addField("teststep_name", " " );		
		documentBuilder.addField("teststep_description", " " );	
		documentBuilder.addField("teststep_expected_result", " " );	
		documentBuilder.addField("teststep_linkedtest", " " );	
		documentBuilder.addField("teststep_role","");
		documentBuilder.addField("teststep_failure","");		
		documentBuilder.addField("version_no", " " );	
		documentBuilder.addField("label","");	
		documentBuilder.addField("version_created_by_userid", " " );		
		documentBuilder.addField("version_created_by_username", " " );		
		documentBuilder.addField("version_last_updated_by_userid", " " );		
		documentBuilder.addField("version_last_updated_by_username", " " );
		documentBuilder.addField("version_created_on", " ");
		documentBuilder.addField("version_last_updated_on", " ");

		//Defect
		documentBuilder.addField("defect_id", " " );		
		documentBuilder.addField("defect_summary", " " );				
		documentBuilder.addField("defect_status", " " );		
		documentBuilder.addField("defect_priority", " " );		
		documentBuilder.addField("defect_severity", " " );
		documentBuilder.addField("defect_description", " " );
		documentBuilder.addField("defect_last_updated_on", " ");		
		documentBuilder.addField("defect_created_by_userid", " " );		
		documentBuilder.addField("defect_created_by_username", " " );		
		documentBuilder.addField("defect_fixed_by_userid", " " );		
		documentBuilder.addField("defect_fixed_by_username", " " );		
		documentBuilder.addField("defect_verified_by_userid", " " );		
		documentBuilder.addField("defect_verified_by_username", " " );
		documentBuilder.addField("defect_current_owner_userid", " " );		
		documentBuilder.addField("defect_current_owner_username", " " );
		documentBuilder.addField("defect_draft_flag", " " );
		
		//Dynamic Fields

		documentBuilder.addField("key1_facetable_requirement", " " );
		documentBuilder.addField("key2_facetable_requirement", " " );
		documentBuilder.addField("key3_facetable_requirement", " " );
		documentBuilder.addField("key4_facetable_requirement", " " );
		documentBuilder.addField("key5_facetable_requirement", " " );
		documentBuilder.addField("key6_facetable_requirement", " " );
		documentBuilder.addField("key7_facetable_requirement", " " );
		documentBuilder.addField("key8_facetable_requirement", " " );
		documentBuilder.addField("key9_facetable_requirement", " " );
		documentBuilder.addField("key10_facetable_requirement", " " );
		documentBuilder.addField("key11_facetable_requirement", " " );
		documentBuilder.addField("key12_facetable_requirement", " " );
		documentBuilder.addField("key13_facetable_requirement", " " );
		documentBuilder.addField("key14_facetable_requirement", " " );
		documentBuilder.addField("key15_facetable_requirement", " " );
		documentBuilder.addField("key16_facetable_requirement", " " );
		documentBuilder.addField("key17_facetable_requirement", " " );
		documentBuilder.addField("key18_facetable_requirement", " " );
		documentBuilder.addField("key19_facetable_requirement", " " );
		documentBuilder.addField("key20_facetable_requirement", " " );
		documentBuilder.addField("key21_facetable_requirement", " " );
		documentBuilder.addField("key22_facetable_requirement", " " );
		documentBuilder.addField("key23_facetable_requirement", " " );
		documentBuilder.addField("key24_facetable_requirement", " " );
		documentBuilder.addField("key25_facetable_requirement", " " );
		documentBuilder.addField("key26_facetable_requirement", " " );
		documentBuilder.addField("key27_facetable_requirement", " " );
		documentBuilder.addField("key28_facetable_requirement", " " );
		documentBuilder.addField("key29_facetable_requirement", " " );
		documentBuilder.addField("key30_facetable_requirement", " " );

		documentBuilder.addField("key1_facetable_testcase", " " );
		documentBuilder.addField("key2_facetable_testcase", " " );
		documentBuilder.addField("key3_facetable_testcase", " " );
		documentBuilder.addField("key4_facetable_testcase", " " );
		documentBuilder.addField("key5_facetable_testcase", " " );
		documentBuilder.addField("key6_facetable_testcase", " " );
		documentBuilder.addField("key7_facetable_testcase", " " );
		documentBuilder.addField("key8_facetable_testcase", " " );
		documentBuilder.addField("key9_facetable_testcase", " " );
		documentBuilder.addField("key10_facetable_testcase", " " );
		documentBuilder.addField("key11_facetable_testcase", " " );
		documentBuilder.addField("key12_facetable_testcase", " " );
		documentBuilder.addField("key13_facetable_testcase", " " );
		documentBuilder.addField("key14_facetable_testcase", " " );
		documentBuilder.addField("key15_facetable_testcase", " " );
		documentBuilder.addField("key16_facetable_testcase", " " );
		documentBuilder.addField("key17_facetable_testcase", " " );
		documentBuilder.addField("key18_facetable_testcase", " " );
		documentBuilder.addField("key19_facetable_testcase", " " );
		documentBuilder.addField("key20_facetable_testcase", " " );
		documentBuilder.addField("key21_facetable_testcase", " " );
		documentBuilder.addField("key22_facetable_testcase", " " );
		documentBuilder.addField("key23_facetable_testcase", " " );
		documentBuilder.addField("key24_facetable_testcase", " " );
		documentBuilder.addField("key25_facetable_testcase", " " );
		documentBuilder.addField("key26_facetable_testcase", " " );
		documentBuilder.addField("key27_facetable_testcase", " " );
		documentBuilder.addField("key28_facetable_testcase", " " );
		documentBuilder.addField("key29_facetable_testcase", " " );
		documentBuilder.addField("key30_facetable_testcase", " " );

		documentBuilder.addField("key1_facetable_defect", " " );
		documentBuilder.addField("key2_facetable_defect", " " );
		documentBuilder.addField("key3_facetable_defect", " " );
		documentBuilder.addField("key4_facetable_defect", " " );
		documentBuilder.addField("key5_facetable_defect", " " );
		documentBuilder.addField("key6_facetable_defect", " " );
		documentBuilder.addField("key7_facetable_defect", " " );
		documentBuilder.addField("key8_facetable_defect", " " );
		documentBuilder.addField("key9_facetable_defect", " " );
		documentBuilder.addField("key10_facetable_defect", " " );
		documentBuilder.addField("key11_facetable_defect", " " );
		documentBuilder.addField("key12_facetable_defect", " " );
		documentBuilder.addField("key13_facetable_defect", " " );
		documentBuilder.addField("key14_facetable_defect", " " );
		documentBuilder.addField("key15_facetable_defect", " " );
		documentBuilder.addField("key16_facetable_defect", " " );
		documentBuilder.addField("key17_facetable_defect", " " );
		documentBuilder.addField("key18_facetable_defect", " " );
		documentBuilder.addField("key19_facetable_defect", " " );
		documentBuilder.addField("key20_facetable_defect", " " );
		documentBuilder.addField("key21_facetable_defect", " " );
		documentBuilder.addField("key22_facetable_defect", " " );
		documentBuilder.addField("key23_facetable_defect", " " );
		documentBuilder.addField("key24_facetable_defect", " " );
		documentBuilder.addField("key25_facetable_defect", " " );
		documentBuilder.addField("key26_facetable_defect", " " );
		documentBuilder.addField("key27_facetable_defect", " " );
		documentBuilder.addField("key28_facetable_defect", " " );
		documentBuilder.addField("key29_facetable_defect", " " );
		documentBuilder.addField("key30_facetable_defect", " " );
		documentBuilder.addField("key31_facetable_defect", " " );
		documentBuilder.addField("key32_facetable_defect", " " );
		documentBuilder.addField("key33_facetable_defect", " " );
		documentBuilder.addField("key34_facetable_defect", " " );
		documentBuilder.addField("key35_facetable_defect", " " );
		documentBuilder.addField("key36_facetable_defect", " " );
		documentBuilder.addField("key37_facetable_defect", " " );
		documentBuilder.addField("key38_facetable_defect", " " );
		documentBuilder.addField("key39_facetable_defect", " " );
		documentBuilder.addField("key40_facetable_defect", " " );
		documentBuilder.addField("key41_facetable_defect", " " );
		documentBuilder.addField("key42_facetable_defect", " " );
		documentBuilder.addField("key43_facetable_defect", " " );
		documentBuilder.addField("key44_facetable_defect", " " );
		documentBuilder.addField("key45_facetable_defect", " " );
		documentBuilder.addField("key46_facetable_defect", " " );
		documentBuilder.addField("key47_facetable_defect", " " );
		documentBuilder.addField("key48_facetable_defect", " " );
		documentBuilder.addField("key49_facetable_defect", " " );
		documentBuilder.addField("key50_facetable_defect", " " );
		documentBuilder.addField("key51_facetable_defect", " " );
		documentBuilder.addField("key52_facetable_defect", " " );
		documentBuilder.addField("key53_facetable_defect", " " );
		documentBuilder.addField("key54_facetable_defect", " " );
		documentBuilder.addField("key55_facetable_defect", " " );
		documentBuilder.addField("key56_facetable_defect", " " );
		documentBuilder.addField("key57_facetable_defect", " " );
		documentBuilder.addField("key58_facetable_defect", " " );
		documentBuilder.addField("key59_facetable_defect", " " );
		documentBuilder.addField("key60_facetable_defect", " " );
		documentBuilder.addField("key61_facetable_defect", " " );
		documentBuilder.addField("key62_facetable_defect", " " );
		documentBuilder.addField("key63_facetable_defect", " " );
		documentBuilder.addField("key64_facetable_defect", " " );
		documentBuilder.addField("key65_facetable_defect", " " );
		documentBuilder.addField("key66_facetable_defect", " " );
		documentBuilder.addField("key67_facetable_defect", " " );
		documentBuilder.addField("key68_facetable_defect", " " );
		documentBuilder.addField("key69_facetable_defect", " " );
		documentBuilder.addField("key70_facetable_defect", " " );
		documentBuilder.addField("key71_facetable_defect", " " );
		documentBuilder.addField("key72_facetable_defect", " " );
		documentBuilder.addField("key73_facetable_defect", " " );
		documentBuilder.addField("key74_facetable_defect", " " );
		documentBuilder.addField("key75_facetable_defect", " " );
		documentBuilder.addField("key76_facetable_defect", " " );
		documentBuilder.addField("key77_facetable_defect", " " );
		documentBuilder.addField("key78_facetable_defect", " " );
		documentBuilder.addField("key79_facetable_defect", " " );
		documentBuilder.addField("key80_facetable_defect", " " );
		documentBuilder.addField("key81_facetable_defect", " " );
		documentBuilder.addField("key82_facetable_defect", " " );
		documentBuilder.addField("key83_facetable_defect", " " );
		documentBuilder.addField("key84_facetable_defect", " " );
		documentBuilder.addField("key85_facetable_defect", " " );
		documentBuilder.addField("key86_facetable_defect", " " );
		documentBuilder.addField("key87_facetable_defect", " " );
		documentBuilder.addField("key88_facetable_defect", " " );
		documentBuilder.addField("key89_facetable_defect", " " );
		documentBuilder.addField("key90_facetable_defect", " " );
		documentBuilder.addField("key91_facetable_defect", " " );
		documentBuilder.addField("key92_facetable_defect", " " );
		documentBuilder.addField("key93_facetable_defect", " " );
		documentBuilder.addField("key94_facetable_defect", " " );
		documentBuilder.addField("key95_facetable_defect", " " );
		documentBuilder.addField("key96_facetable_defect", " " );
		documentBuilder.addField("key97_facetable_defect", " " );
		documentBuilder.addField("key98_facetable_defect", " " );
		documentBuilder.addField("key99_facetable_defect", " " );
		documentBuilder.addField("key100_facetable_defect", " " );

		//Full text dynamic fields

		documentBuilder.addField("key1_text", " " );
		documentBuilder.addField("key2_text", " " );
		documentBuilder.addField("key3_text", " " );
		documentBuilder.addField("key4_text", " " );
		documentBuilder.addField("key5_text", " " );
		documentBuilder.addField("key6_text", " " );
		documentBuilder.addField("key7_text", " " );
		documentBuilder.addField("key8_text", " " );
		documentBuilder.addField("key9_text", " " );
		documentBuilder.addField("key10_text", " " );
		documentBuilder.addField("key11_text", " " );
		documentBuilder.addField("key12_text", " " );
		documentBuilder.addField("key13_text", " " );
		documentBuilder.addField("key14_text", " " );
		documentBuilder.addField("key15_text", " " );
		documentBuilder.addField("key16_text", " " );
		documentBuilder.addField("key17_text", " " );
		documentBuilder.addField("key18_text", " " );
		documentBuilder.addField("key19_text", " " );
		documentBuilder.addField("key20_text", " " );
		documentBuilder.addField("key21_text", " " );
		documentBuilder.addField("key22_text", " " );
		documentBuilder.addField("key23_text", " " );
		documentBuilder.addField("key24_text", " " );
		documentBuilder.addField("key25_text", " " );
		documentBuilder.addField("key26_text", " " );
		documentBuilder.addField("key27_text", " " );
		documentBuilder.addField("key28_text", " " );
		documentBuilder.addField("key29_text", " " );
		documentBuilder.addField("key30_text", " " );
		documentBuilder.addField("key31_text", " " );
		documentBuilder.addField("key32_text", " " );
		documentBuilder.addField("key33_text", " " );
		documentBuilder.addField("key34_text", " " );
		documentBuilder.addField("key35_text", " " );
		documentBuilder.addField("key36_text", " " );
		documentBuilder.addField("key37_text", " " );
		documentBuilder.addField("key38_text", " " );
		documentBuilder.addField("key39_text", " " );
		documentBuilder.addField("key40_text", " " );
		documentBuilder.addField("key41_text", " " );
		documentBuilder.addField("key42_text", " " );
		documentBuilder.addField("key43_text", " " );
		documentBuilder.addField("key44_text", " " );
		documentBuilder.addField("key45_text", " " );
		documentBuilder.addField("key46_text", " " );
		documentBuilder.addField("key47_text", " " );
		documentBuilder.addField("key48_text", " " );
		documentBuilder.addField("key49_text", " " );
		documentBuilder.addField("key50_text", " " );
		documentBuilder.addField("key51_text", " " );
		documentBuilder.addField("key52_text", " " );
		documentBuilder.addField("key53_text", " " );
		documentBuilder.addField("key54_text", " " );
		documentBuilder.addField("key55_text", " " );
		documentBuilder.addField("key56_text", " " );
		documentBuilder.addField("key57_text", " " );
		documentBuilder.addField("key58_text", " " );
		documentBuilder.addField("key59_text", " " );
		documentBuilder.addField("key60_text", " " );
		documentBuilder.addField("key61_text", " " );
		documentBuilder.addField("key62_text", " " );
		documentBuilder.addField("key63_text", " " );
		documentBuilder.addField("key64_text", " " );
		documentBuilder.addField("key65_text", " " );
		documentBuilder.addField("key66_text", " " );
		documentBuilder.addField("key67_text", " " );
		documentBuilder.addField("key68_text", " " );
		documentBuilder.addField("key69_text", " " );
		documentBuilder.addField("key70_text", " " );
		documentBuilder.addField("key71_text", " " );
		documentBuilder.addField("key72_text", " " );
		documentBuilder.addField("key73_text", " " );
		documentBuilder.addField("key74_text", " " );
		documentBuilder.addField("key75_text", " " );
		documentBuilder.addField("key76_text", " " );
		documentBuilder.addField("key77_text", " " );
		documentBuilder.addField("key78_text", " " );
		documentBuilder.addField("key79_text", " " );
		documentBuilder.addField("key80_text", " " );
		documentBuilder.addField("key81_text", " " );
		documentBuilder.addField("key82_text", " " );
		documentBuilder.addField("key83_text", " " );
		documentBuilder.addField("key84_text", " " );
		documentBuilder.addField("key85_text", " " );
		documentBuilder.addField("key86_text", " " );
		documentBuilder.addField("key87_text", " " );
		documentBuilder.addField("key88_text", " " );
		documentBuilder.addField("key89_text", " " );
		documentBuilder.addField("key90_text", " " );
		documentBuilder.addField("key91_text", " " );
		documentBuilder.addField("key92_text", " " );
		documentBuilder.addField("key93_text", " " );
		documentBuilder.addField("key94_text", " " );
		documentBuilder.addField("key95_text", " " );
		documentBuilder.addField("key96_text", " " );
		documentBuilder.addField("key97_text", " " );
		documentBuilder.addField("key98_text", " " );
		documentBuilder.addField("key99_text", " " );
		documentBuilder.addField("key100_text", " " );

		addUpdateCommand.doc = documentBuilder.getDoc();
		// With duplicates disallowed and both overwrite flags set, a document with the same unique
		// id replaces an existing pending or committed one, so repeated FULL runs keep a single
		// placeholder.
		addUpdateCommand.allowDups=false;
		addUpdateCommand.overwritePending=true;
		addUpdateCommand.overwriteCommitted=true;
		updateHandler.addDoc(addUpdateCommand);
		commit();
	}
	
	// Does nothing.
	private static void commit() throws IOException
	{
	}

	/**
	 * Getting the index scheduling details already scheduled
	 */
	@Override
	protected IndexScheduleVO handleGetIndexSchedulingDetails(Session session, TenantVO tenantVO, Long userPK,
			String triggerName, String tenantId) throws StestException {

		// Returns the stored schedule details for a trigger; "MailTrigger" skips the Solr home
		// check, and every other trigger fails with a StestException when the directory is
		// missing.
		final String methodName = "handleGetIndexSchedulingDetails";
		StestLogger.startMethodInstrument(this.getClass().getName(), methodName);
		IndexScheduleVO indexScheduleVO = null;
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			if(!"MailTrigger".equals(triggerName)){
				if(!isSolrHomePresent(session)){
					throw new StestException(ALMApplicationProperties.TM_SCHEDULE_SOLRHOME_NOT_FOUND_MSG);
				}
			}
			// Lookup and date formatting with the user's settings are done by SearchFactory; a
			// StestException from it reaches the caller unchanged.
			indexScheduleVO = SearchFactory.getPreviouslyScheduledDetails(session, userPK, triggerName, tenantId, userSettings);
			return indexScheduleVO;
		} catch (StestException e) {
			StestLogger.getLogger().printStackTrace(e);
			throw e;
		} catch (Throwable e) {
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), methodName);
		}

	}
	/**
	 * Method to check whether solr Home is present. If solr_home directory is
	 * not there, return false.
	 *
	 * @param session
	 *            - DB session
	 * @return true if the Solr home directory exists
	 */
	private static boolean isSolrHomePresent(Session session) {

		// The attachment path is looked up twice, once for the log and once for the existence
		// check.
		StestLogger.getLogger().debug("Solr Home :  " + StestUtilities.getAttachmentPath(session, ALMApplicationProperties.SOLR_HOME));
		File file = new File(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.SOLR_HOME) + "");
		if (!file.exists()) {
			return false;
		} else {
			return true;
		}

	}


	/**
	 * Gets Ids to delete from solr
	 *
	 * @param session
	 *            - DB session
	 * @param lastUpdatedTime
	 *            - Last executed time
	 * @return list of deleted requirement version, test case version and
	 *         defect ids; can contain duplicate ids
	 */
	private List getIdsToDelete(Session session, Date lastUpdatedTime) {

		// Ids are appended in the order requirement versions, test case versions, defects;
		// duplicates are kept, and each is passed to deleteById as its toString value.
		List idsList = new ArrayList();
		/* Requirement */
		List reqVersionIds = RequirementVersionFactory.findDeletedReqVersions(session, lastUpdatedTime);
		idsList.addAll(reqVersionIds);

		/* TestCase */
		List caseVersionLst = TestCaseVersionFactory.findDeletedTestVersions(session, lastUpdatedTime);
		idsList.addAll(caseVersionLst);

		List defectIds = AuditFactory.findDeletedDefectIds(session, lastUpdatedTime);
		idsList.addAll(defectIds);

		LOGGER.debug("getIdsToDelete list size :" + idsList.size());

		return idsList;

	}

	/**
	 * Resolves the field definition, sets the key number and stores the value as a one-element
	 * list. Date-typed values are reformatted into the user's date format, with highlight tags
	 * removed before formatting and restored afterwards. Returns null when no definition is found.
	 */
	private CustomFieldDataVO getCustomFieldVOMap(Session session,String key, String entity_type, String projectId, String columnValue,UserSettings userSettings) throws ParseException
	{
		LOGGER.debug("#########Custom field"+key+" found in search results");
		CustomFieldDataVO cfVO= handleGetCustomFieldDataVO(session,key,entity_type,projectId);
		if(cfVO!=null)
		{
			String columnName= cfVO.getFieldName();
			String columnType= cfVO.getFieldType();
			LOGGER.debug("####Column type: "+columnType);
			LOGGER.debug("####Column name: "+columnName);
			LOGGER.debug("####Column value: "+columnValue);
			cfVO.setKeyNo(key);
			ArrayList list= new ArrayList<String>();
			boolean hasHightLight = false;
			// Only a column type exactly equal to "Date" is reformatted; every other type keeps
			// the value as indexed.
			if("Date".equals(columnType))
			{

				LOGGER.debug("####before date format change value: "+columnValue);
				// strip highlight tags before formatting the date, then re-wrap the result
				if(columnValue.contains("<stestmat>")){
				LOGGER.debug("true");
				hasHightLight = true;
				// The tags are removed so the date parses: "<stestmat>D</stestmat>" becomes "D"
				// before formatting and is re-wrapped with SOLR_HIGHLIGHT_TAG afterwards.
				columnValue = columnValue.replaceAll("</stestmat>", "").replaceAll("<stestmat>", "");
				}
				columnValue = DateTimeUtilities.formatAsUserDate(userSettings, columnValue);
				if(hasHightLight){
					columnValue = String.format(SolrSetupProperties.SOLR_HIGHLIGHT_TAG, columnValue);
				}

				LOGGER.debug("####after date format change value: "+columnValue);

			}
			LOGGER.debug("####Column value: "+columnValue);

			// The value list always holds exactly one entry, whether or not it was reformatted.
			list.add(columnValue);
			cfVO.setValues(list);
		}
		return cfVO;
	}
}
