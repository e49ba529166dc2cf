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
import org.apache.solr.util.NamedList;
import org.apache.solr.util.SimpleOrderedMap;
import org.hibernate.Session;

public class CoreEntitySearcherBeanImpl extends CoreEntitySearcherBean implements SessionBean {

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
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetSearchResults");
		
		ArrayList resultCollection = new ArrayList();
		
		try{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
						
			boolean isSolrHomePresent = isSolrHomePresent(session);
			if (!isSolrHomePresent){
				throw new StestException(ALMApplicationProperties.TM_SCHEDULE_SOLRHOME_NOT_FOUND_MSG);
			}

			SearchVO searchVO = null;

			AdvancedSearchVO advancedSearchVO = (AdvancedSearchVO) ((ArrayList)searchParamList).get(0);
			
			//If all permissions are false, return Empty SearchVO
			if( !advancedSearchVO.isSearch_reqPerm() && 
				    !advancedSearchVO.isSearch_tcasePerm() && 
				    !advancedSearchVO.isSearch_defectPerm()){
				
				searchVO = new SearchVO();
				searchVO.setCoreEntityMapList(new ArrayList());
				searchVO.setFacets(new HashMap());
				searchVO.setResultCount(0L);

			} else {
			
				Long projectId = new Long(advancedSearchVO.getProjectId());
				boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
				advancedSearchVO.setIsFromBacklogModule(isFromBacklogModule);
				
				populateIcons(session, advancedSearchVO);
								
				searchVO = search(session, advancedSearchVO, userSettings);
			}
			LOGGER.debug("%%%%%%%%%%%%%%%%%%%%Searchvo in service%%%%%%%%%%%%%%%%%");
			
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
		Long projectId = new Long(advancedSearchVO.getProjectId());
		
		Collection reqTypeDetails = null;
		if (advancedSearchVO.getIsFromBacklogModule()){
			reqTypeDetails = DomainValuesFactory.getBacklogTypeIconsForProject(session, projectId);
		} else {
			reqTypeDetails =  RequirementTypeFactory.getRequirementTypeIconsForProject(session, projectId);
		}
		
		Iterator iter = reqTypeDetails.iterator();
		Map<String, String> reqTypeIconMap = new HashMap<String, String>();
		
		while( iter.hasNext()){
			Object[] objArr = (Object[]) iter.next();
			String reqTypeName = (String)objArr[0];
			String icon = (String)objArr[1];
			reqTypeIconMap.put(reqTypeName, icon);
		}
		
		Map<String, String> testIconMap = new HashMap<String, String>();
		
		testIconMap.put("Test Case", "search-test-case-icon");
		testIconMap.put("Test Scenario", "search-test-scenario-icon");
		testIconMap.put("Test Case - Multi Entity", "search-metc-icon");
		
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
			Map params = formSearchParamMapFromVO(advancedSearchVO);

			// Populate params with the additional params for highlighting
			params.put("hl", new String[] { "true" });
			params.put("hl.fl", SolrSetupProperties.solrHighlightFields);
			params.put("hl.fragsize", new String[] { "0" });

			params.put("hl.simple.pre", new String[] { "<stestmat>" });
			params.put("hl.simple.post", new String[] { "</stestmat>" });
			
			Set paramKeySet = params.keySet();
			Iterator keyIterator = paramKeySet.iterator();
			
			LOGGER.debug("#####################Params in search:");
			while(keyIterator.hasNext()){
				String key = keyIterator.next().toString();
				LOGGER.debug("Key: " + key);
				LOGGER.debug("Value: " + params.get(key));
			}
			
			String solrHome = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.SOLR_HOME);
			Config.setInstanceDir(solrHome);
			solrCore = new SolrCore(solrHome + "/data", null);

			SolrQueryResponse solrQueryResponse = solrSearch(solrCore, params, solrHome);
			
			if (solrQueryResponse == null) {
				return searchVO;
			}

			ArrayList searchResultsList = getSearchResultsListFromSolrDocs(session, solrQueryResponse, advancedSearchVO, userSettings, solrCore);
			Map facets = getFacetsFromSolrQueryResponse(solrQueryResponse,advancedSearchVO);
			
			searchVO = populateSearchVO(searchResultsList, facets);
			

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

	private ArrayList getSearchResultsListFromSolrDocs(Session session, SolrQueryResponse response, 
			AdvancedSearchVO advancedSearchVO, UserSettings userSettings, SolrCore solrCore) {
		
		StestLogger.startMethodInstrument(this.getClass().getName(), "getSearchResultsListFromSolrDocs");
		
		ArrayList searchResultsList = new ArrayList();
		
		String projectId = advancedSearchVO.getProjectId();
		
		try {
			String attributeValue = null;
	
			Object responseValue = response.getValues().get("response");
			if (responseValue == null) {
				// no documents found
				return null;
			}
	
			DocList docs = (DocList) responseValue;
			SolrIndexSearcher solrIndexSearcher = (SolrIndexSearcher) solrCore.getSearcher().get();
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
				HashMap fieldsMap = new HashMap();
	
				int dId = iter.nextDoc();
	
				Document doc = reader.document(dId);
				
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
				
				if (entity_type.equalsIgnoreCase(SolrSetupProperties.Entity_Type_Req)) {
					LOGGER.debug("Its a requirement!!!!!!!");
					ReqDetailsCrudVO reqDetailsCrudVO = new ReqDetailsCrudVO();
					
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
					
 					ArrayList testSteps = new ArrayList();
					setTestSteps(testSteps, fieldsMap);
					
					testcaseDetailsCrudVO.setTestStepsList(testSteps);

					SolrItemRecordVO solrItemRecordVO = new SolrItemRecordVO(entity_type, testcaseDetailsCrudVO);						
									
					searchResultsList.add(solrItemRecordVO);					
				
				}			
			}
			
			LOGGER.debug("##########end of Search results from solr");
	
			SimpleOrderedMap nl = (SimpleOrderedMap) response.getValues().get("highlighting");
			if (nl == null) {
				LOGGER.debug("No keyword!!!");
				return searchResultsList;
			}
			
			LOGGER.debug("##########starting highlight results from solr");
			
			for (int k = 0; k < nl.size(); k++) {
				String id = nl.getName(k);
				LOGGER.debug("###############hlMap:"+id);
	
				NamedList n1 = (NamedList) nl.getVal(k);
				LOGGER.debug("Size of n1#############:" + n1.size());
				
				HashMap fieldsMap = new HashMap();
				
				for (int j = 0; j < n1.size(); j++) {
					
					LOGGER.debug("#########n1 name:" + n1.getName(j));
					
					String[] values = (String[]) n1.getVal(j);
					
					LOGGER.debug("#########n1 value:" + values[0]);
					
					fieldsMap.put(n1.getName(j), values[0]);
				}
				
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
				
				int count = 0;
				for(count = 0; count < searchResultsList.size(); count++){
					
					SolrItemRecordVO solrItemRecordVO = (SolrItemRecordVO) searchResultsList.get(count);
					
					if (solrItemRecordVO.getEntity_type().equalsIgnoreCase(SolrSetupProperties.Entity_Type_Req)) {
						
						LOGGER.debug("Its a requirement!!!!!!!");
						
						ReqDetailsCrudVO reqDetailsCrudVO = solrItemRecordVO.getReqDetailsCrudVO();
						
						if(id.equals(reqDetailsCrudVO.getId().toString())){
							setReqVODetails(session, reqDetailsCrudVO, fieldsMap, projectId, reqTypeIconMap, userPk, advancedSearchVO.getIsFromBacklogModule(), userSettings);
						}
						
					} else if (solrItemRecordVO.getEntity_type().equalsIgnoreCase(SolrSetupProperties.Entity_Type_Testcase)) {
						
						LOGGER.debug("Its a testcase!!!!!!!");
						
						TestCaseDetailsCrudVO testcaseDetailsCrudVO = solrItemRecordVO.getTestCaseDetailsCrudVO();
						ArrayList testSteps = testcaseDetailsCrudVO.getTestStepsList();
						
						if(id.equals(testcaseDetailsCrudVO.getVersionId().toString())){							
							setTestcaseVODetails(session, testcaseDetailsCrudVO, fieldsMap, projectId, testIconMap, userSettings);
							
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
			StestLogger.endMethodInstrument(this.getClass().getName(), "getSearchResultsListFromSolrDocs");
		}
				
		return searchResultsList;
	}

	private void setTestSteps(ArrayList testSteps, HashMap fields) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"setTestSteps");
		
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
		
		if(testStepNameList != null){
			for (int j = 0; j < testStepNameList.length; j++) {
				TestStepCrudVO testStepCrudVO = new TestStepCrudVO();
				
				StestUtilities.throwErrorIfNull(testStepNoList, "testStepNoList");
				testStepCrudVO.setStepNoStr(testStepNoList[j]);
				
				StestUtilities.throwErrorIfNull(testStepNameList, "testStepNameList");
				testStepCrudVO.setName(testStepNameList[j]);
				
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
												
				testSteps.add(testStepCrudVO);
			}
		}
	
		StestLogger.endMethodInstrument(this.getClass().getName(),
				"setTestSteps");
	}

	

}
