package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.EntityFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation that builds impact-analysis grids for test cases from query result
 * rows.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    /**
     * Maps source-item filter keys to the column aliases used by the source query. A key missing
     * here stops the filter transformation.
     */
    private static final Map TC_NAME_TO_DB_COL_ALIAS_MAP = new HashMap<>();

    /**
     * Splits filterBy into source item and related item filters and sets them on the two queries.
     * Multi-select custom fields get the "multi" key in their inner map, and "list" filter values are
     * split into an array.
     * 
     * @param filterBy
     * @param customFieldConfigVOMap
     * @return always null
     */
    private Map getTransformedFilterByIA(Map filterBy, Map customFieldConfigVOMap ,TestCaseQueryVO source_query,TestCaseQueryVO related_query)
    {
    	String keyArr[]  = null;
    	String colName =null;
    	Iterator itr = filterBy.keySet().iterator();
    	String oldKey = null;
    	String newKey = null;
        Map source_transformedFilterBy = new HashMap<>();
        Map related_transformedFilterBy = new HashMap<>();
        String[] filterValueArr = null;
        Map source_innerMap = null;
        Map related_innerMap = null;
        String filterType = null;
        String filterValueStr = null;
        CustomFieldDataVO customFieldDataVO = null;
        String customKey = null;
    	
        while (itr.hasNext()) {
            
                    oldKey = (String)itr.next();
                    if (oldKey != null) {
    		            keyArr= oldKey.split("_");
                    }

    		    if (keyArr != null) {
                        colName = keyArr[keyArr.length-1];
                    }
                LOGGER.debug(" oldKey " +oldKey+ " Col Name :"+colName);
                // A key is tested for the source-item marker first. Keys with neither marker are
                // ignored.
                if(oldKey.contains(ALMApplicationProperties.REQ_IMPANA_SOURCE_ITEM))
                    {
                newKey = (String)TC_NAME_TO_DB_COL_ALIAS_MAP.get(oldKey);
                if (newKey != null) {
                    // we found a equivalent key, now transform & put it to new object.
					source_innerMap = (Map)filterBy.get(oldKey);
                    filterType = (String)source_innerMap.get("type"); // equality/ range / list.
                    filterValueStr = (String)source_innerMap.get("value");
                    if (customFieldConfigVOMap != null) {
                        if (colName != null) {
                            // The custom field config is looked up by the last "_" segment of the
                            // key with its first letter upper-cased. For example, a key ending in
                            // "_priority" is looked up as "Priority".
                            customKey = colName.substring(0, 1).toUpperCase() + colName.substring(1);
                        }
                        if (customKey != null) {
                            customFieldDataVO = (CustomFieldDataVO)customFieldConfigVOMap.get(customKey);
                            LOGGER.debug("customFieldDataVO :"+customFieldDataVO);
                        }
                        // The inner map is changed in place, so the caller's filterBy also gets
                        // the "multi" key and, for list filters, the array value.
                        if (customFieldDataVO != null && ("MultiSelect".equals(customFieldDataVO.getFieldType()) || "UserMultiSelect".equals(customFieldDataVO.getFieldType()))) {
                            //Set the multi key in the innermap.
                            source_innerMap.put("multi", new String(""));
                        }
                    }

                    // Entries with a null value are left out of the transformed map.
                    if (filterValueStr != null) {
                        if ("list".equals(filterType)) {
                            //Split the string and create array. hand over the array.
                            filterValueArr = filterValueStr.split("~!@");
			    source_innerMap.put("value", filterValueArr);
                            source_transformedFilterBy.put(newKey, source_innerMap);		    
                        } else {
                            source_transformedFilterBy.put(newKey, source_innerMap);
			}
		    }
                } else {
                    // An unmapped source-item key hands the whole untransformed filterBy to the
                    // source query and stops the loop, so any keys after it are never examined.
                    source_transformedFilterBy = filterBy; // So that we still pass the values.
					break;
                }
			}
			// IA related item
    			else if(oldKey.contains(ALMApplicationProperties.REQ_IMPANA_RELATED_ITEM))
                		{
	    	    		// Related-item keys keep their original name, so newKey is never null
	    	    		// here.
	    	    		newKey = oldKey;
		                if (newKey != null) {
		                    // we found a equivalent key, now transform & put it to new object.
		    				related_innerMap = (Map)filterBy.get(oldKey);
		                    filterType = (String)related_innerMap.get("type"); // equality/ range / list.
		                    filterValueStr = (String)related_innerMap.get("value");
			                    if (customFieldConfigVOMap != null) {
			                        if (colName != null) {
			                            customKey = colName.substring(0, 1).toUpperCase() + colName.substring(1);
			                        }
			                        if (customKey != null) {
			                            customFieldDataVO = (CustomFieldDataVO)customFieldConfigVOMap.get(customKey);
			                        }
			                        if (customFieldDataVO != null && ("MultiSelect".equals(customFieldDataVO.getFieldType()) || "UserMultiSelect".equals(customFieldDataVO.getFieldType()))) {
			                            //Set the multi key in the innermap.
			                            related_innerMap.put("multi", new String(""));
			                        }
			                    }
	
		                    if (filterValueStr != null) {
		                        if ("list".equals(filterType)) {
		                            //Split the string and create array. hand over the array.
		                            filterValueArr = filterValueStr.split("~!@");
		    			    related_innerMap.put("value", filterValueArr);
		                            related_transformedFilterBy.put(newKey, related_innerMap);		    
		                        } else {
		                            related_transformedFilterBy.put(newKey, related_innerMap);
		    			}
		    		    }
		                } else {
		                    related_transformedFilterBy = filterBy; // So that we still pass the values.
		    		break;
		    		}
    	    		// These two settings are overwritten by the final assignments after the loop.
    	    		source_query.setFilterMap(null);
    	    		related_query.setFilterMap(related_transformedFilterBy);
    			}
           
        }
        
        LOGGER.debug("transformedFilterBy in IA service bean list of maps source map: "+ source_transformedFilterBy + " " + source_transformedFilterBy.isEmpty());
        LOGGER.debug("transformedFilterBy in IA service bean list of maps related map: "+ related_transformedFilterBy + " " + related_transformedFilterBy.isEmpty());
        source_query.setFilterMap(source_transformedFilterBy);
        // An empty related map is passed as null. The source map is passed even when it is empty.
        related_query.setFilterMap(related_transformedFilterBy.isEmpty() ? null : related_transformedFilterBy);
        return null;
    }
    /**
     * Turns impact-analysis rows into one VO per distinct test case version. Each VO gets status,
     * priority, type, locks, labels, custom fields and the match flag.
     */
    private Collection<TestCaseDetailsCrudVO> getImpactAnalysisVOList(Session session, Collection impactAnalysisEntities, EntityCustomFieldVO entityCustomFieldVO, TestCaseQueryVO relatedQuery, Boolean isFiltered, Map customFieldConfigVOMap, UserSettings userSettings) {

    	ArrayList<TestCaseDetailsCrudVO> impactAnalysisVOList = new ArrayList<TestCaseDetailsCrudVO>();
    	int idProperty=0;
		String idPropertyStr="";
		
    	TestCaseDetailsCrudVO detailsVO = null;
    	try {
    	    // Filteration logic.
	    	Long viewOnlyTypeId = null;
		// A non-numeric view-only id makes new Long throw, which fails the whole call as a
		// StestSystemException.
		if(relatedQuery.getViewOnlyTestId()!=null && !relatedQuery.getViewOnlyTestId().equalsIgnoreCase(""))
		{
			viewOnlyTypeId = new Long(relatedQuery.getViewOnlyTestId());
		}

    	    if (impactAnalysisEntities != null && !impactAnalysisEntities.isEmpty()) {
        	    Iterator itr = impactAnalysisEntities.iterator();
        	    LOGGER.debug("entityCustomFieldVO.getProjectId()"+entityCustomFieldVO.getProjectId());
		    	// Labels for every case in the result are fetched in one call rather than once per
		    	// row.
		    	HashMap<String, String> entityLabelsMap = getLabelsForImpactAnalysisEntities(session, impactAnalysisEntities, entityCustomFieldVO.getProjectId());
        	    while (itr.hasNext()) {
		    		// The counter rises for every row, merged duplicates included, so the ids of
		    		// kept entries can skip numbers. For example, if row 2 merges into row 1, the
		    		// entries are TC_IA_REC_ID_1 and TC_IA_REC_ID_3.
		    		idProperty++;
                    detailsVO = new TestCaseDetailsCrudVO();
                    //----IA code starts here
                    idPropertyStr = "TC_IA_REC_ID_"+idProperty;
                    detailsVO.setIaIdProperty(idPropertyStr);
                    //----IA code ends here
					Boolean matchToQuery = true;

		    // Expected row layout: 0 id, 1 caseId, 2 sequence, 3 versionId, 4 name, 5 versionNo, 7
		    // path element, 8 to 13 status, priority and type values and domain ids, 14 and 15
		    // colour codes, 16 to 18 and 20 ids, 19 working version id, 21 to 23 lock flags, 24
		    // locking user pk, 25 to 27 automation engine. Columns read without a null check must
		    // be non-null.
		    Object[] row = ( Object [])itr.next();

                	Long id = new Long(row[0].toString());
			String caseId = row[1].toString();
			Integer sequence = new Integer(row[2].toString());	
			Long versionId = new Long(row[3].toString());	
			String name = row[4].toString();
			String versionNo = null; 
			Boolean workingVersionFlag = false;
			Long workingVersionId = null;
			Boolean lockedByMe = false;
			Boolean draftedByMe = false;
			Boolean lockedByOther = false;
			Long lockedByUserPk = null;
			String lockedByUser = null;
			String lockedByUserId = null;
			List testCasePreviousVersionsList = new ArrayList();
			
			LOGGER.debug("Test Case Name: "+name);

		    if(row[5]!=null)
                        versionNo = row[5].toString();
		    else
			versionNo = "";	     
		    String callVersionNo = null;    
                    if(row[6]!=null)
                    	callVersionNo = row[6].toString();
                    else
			callVersionNo = "";
                    Collection<String> path = new ArrayList<String>();
                    Boolean sameIdFlag = false;
                    if(row[7]!=null)
                    	path.add(row[7].toString());
                    DomainValueVO status = new DomainValueVO();
                   	status.setDomainValue(row[8].toString());
                   	if(row[15]!=null)
                   	{
                   		status.setColorCode(row[15].toString());
                   	}
                   	DomainValueVO casePriority = new DomainValueVO();
                   	casePriority.setDomainValue(row[9].toString());
                   	if(row[14]!=null)
                   	{
                   		casePriority.setColorCode(row[14].toString());
                   	}
                   	DomainValueVO type = new DomainValueVO();
                   	type.setDomainValue(row[10].toString());
                   	type.setDomainId(row[11].toString());
                   	DomainValueVO caseType = new DomainValueVO();
                   	caseType.setDomainId(row[12].toString());
                   	caseType.setDomainValue(row[13].toString());
                   	if(row[20]!=null) {
                   	    caseType.setId(new Long(row[20].toString()));
                   	}
                   	type.setId(new Long(row[16].toString()));
                   	casePriority.setId(new Long(row[17].toString()));
                   	status.setId(new Long(row[18].toString()));
                   	if(row[19]!=null)
                   	{
                   		workingVersionId = new Long(row[19].toString());
                   		// The flag marks rows whose version is the test case's working version.
                   		if(workingVersionId.equals(versionId))
                   			workingVersionFlag = true;
                   	}

			DomainValueVO automationEngine = new DomainValueVO();	
		if(row[25]!=null)
		{
			automationEngine.setDomainId(row[25].toString());
			automationEngine.setDomainValue(row[26].toString());
			automationEngine.setId(new Long(row[27].toString()));
			LOGGER.debug("inside autotype:"+row[25].toString()+">>"+row[26].toString()+">>"+row[27].toString());
		}				
                   	// new Boolean(String) is true only for "true", ignoring case. Any other text
                   	// gives false.
                   	lockedByMe = new Boolean(row[21].toString());
                   	draftedByMe = new Boolean(row[22].toString());
                   	lockedByOther = new Boolean(row[23].toString());
                   	LOGGER.debug("lockedByOther: "+lockedByOther);
                   	// The locking user is looked up only when another user holds the lock and the
                   	// row carries that user's key.
                   	if(lockedByOther && row[24]!=null)
                   	{
                   		lockedByUserPk = new Long(row[24].toString());
                   		LOGGER.debug("lockedByUserPk: "+lockedByUserPk);
                		AppUser appUser = AppUserFactory.findByPrimaryKey(session,lockedByUserPk);
                    	lockedByUser = appUser.getName();
                    	lockedByUserId = appUser.getUserId();
                   	}
                   	
                   	LOGGER.debug("type.getId(): "+type.getId());
                   	

					for(int i=0;i<impactAnalysisVOList.size();i++)
			        {
			        	TestCaseDetailsCrudVO testdetailsVO = impactAnalysisVOList.get(i);
			        	LOGGER.debug("sequence: "+sequence+"--->"+"testdetailsVO.getSequence(): "+testdetailsVO.getSequence());
						LOGGER.debug("caseId: "+caseId+"--->"+"testdetailsVO.getCaseId(): "+testdetailsVO.getCaseId());
				        if(testdetailsVO.getCaseId().equalsIgnoreCase(caseId) && testdetailsVO.getSequence().equals(sequence) && testdetailsVO.getVersionNo().equalsIgnoreCase(versionNo))
				        {
				        	LOGGER.debug("versionId: "+versionId+"--->"+"testdetailsVO.getVersionId(): "+testdetailsVO.getVersionId());
				        	// Rows that agree on caseId, sequence, versionNo and versionId are one
				        	// entry reached by another path. The new row's path element is put
				        	// first, then the existing path, and no new VO is added. For example,
				        	// existing path [A] plus a new row with B gives [B, A].
				        	if(versionId.longValue() == testdetailsVO.getVersionId().longValue())
				        	{
				        		sameIdFlag = true;
								if(path.size()==0)
									path = testdetailsVO.getImpactPath();
								else
									path.addAll(testdetailsVO.getImpactPath());
								testdetailsVO.setImpactPath(path);
								impactAnalysisVOList.set(i, testdetailsVO);
							}
		        		}			        	
			        }
                    	LOGGER.debug("Impact path: "+path);
			      
			    testCasePreviousVersionsList = TestCaseFactory.getTestCasePreviousVersionsList(session, id, versionId);              	
                    if(!sameIdFlag)
                    {
                        detailsVO.setId(id);
			detailsVO.setCaseId(caseId);
			detailsVO.setName(name);
			detailsVO.setVersionId(versionId);
			detailsVO.setVersionNo(versionNo);
			detailsVO.setSequence(sequence);
			detailsVO.setImpactPath(path);
			detailsVO.setStatus(status);
			detailsVO.setCasePriority(casePriority);
			detailsVO.setType(type);
			detailsVO.setCaseType(caseType);
                   	detailsVO.setWorkingVersionFlag(workingVersionFlag);
                   	detailsVO.setLockedByMe(lockedByMe);
                   	detailsVO.setDraftedByMe(draftedByMe);
                   	detailsVO.setLockedByOther(lockedByOther);
                   	detailsVO.setLockedByUserId(lockedByUserId);
                   	detailsVO.setLockedByUserName(lockedByUser);
                   	LOGGER.debug("imp analysis automationEngine:"+automationEngine);
					detailsVO.setAutoScriptType(automationEngine);
						LOGGER.debug("detailsVO aftre setting autoscript type:"+detailsVO.getAutoScriptType().getDomainId()+">>"+detailsVO.getAutoScriptType().getId()+">>"+detailsVO.getAutoScriptType().getDomainValue());
				  detailsVO.setTestCasePreviousVersionsList(testCasePreviousVersionsList);
					String labelCsv = entityLabelsMap.get(caseId);
				// Cases without labels get "" rather than null.
				detailsVO.setTaggedLabelsCsv(labelCsv != null && !labelCsv.isEmpty() ? labelCsv : "");
    	           
                   	new DefectServiceBeanImpl();
                    	CustomFields customFieldsInstance = CustomFieldsFactory.findByEntityId(session, "TestCase", versionId);
                    	if(customFieldsInstance!=null) {
                        LOGGER.debug("customFieldsInstance.getId():" + customFieldsInstance.getId());
			entityCustomFieldVO.setCustomFieldId(customFieldsInstance.getId());
                    	}
                    	CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			entityCustomFieldVO.setExcludeDependency(relatedQuery.isExcludeDependency());
			entityCustomFieldVO=customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);
				LOGGER.debug("detailsVO b4  autoscript type:"+detailsVO.getAutoScriptType().getDomainId()+">>"+detailsVO.getAutoScriptType().getId()+">>"+detailsVO.getAutoScriptType().getDomainValue());
			    detailsVO.setEntityCustomFieldVO(entityCustomFieldVO);
			    if (customFieldConfigVOMap != null && !customFieldConfigVOMap.isEmpty()) {
	            	LOGGER.debug("TESTCASE List Config map Keys>>"+customFieldConfigVOMap.keySet());
				detailsVO.setCustomFieldDataVOMap(customService.handleGetCustomFieldsMapForGrid(session, customFieldConfigVOMap, customFieldsInstance, userSettings));
			    }
			    else {
				detailsVO.setCustomFieldDataVOMap(new HashMap<>());
			    }
			    	LOGGER.debug("@sequence>>"+sequence);
			    	LOGGER.debug("@Filter Map>>"+relatedQuery.getFilterMap());
			    	LOGGER.debug("@isFiltered>>"+isFiltered);
				    	LOGGER.debug("detailsVO aftre autoscript type:"+detailsVO.getAutoScriptType().getDomainId()+">>"+detailsVO.getAutoScriptType().getId()+">>"+detailsVO.getAutoScriptType().getDomainValue());
			    // Apply filter.

			    // Items at sequence 0 always match.
			    if ((sequence.intValue() != 0) && isFiltered ) {
							LOGGER.debug("detailsVO autoscript type:"+detailsVO.getAutoScriptType().getDomainId()+">>"+detailsVO.getAutoScriptType().getId()+">>"+detailsVO.getAutoScriptType().getDomainValue());

                    matchToQuery = applyFilter(relatedQuery, detailsVO, userSettings);
					// Only a failed match is written here. A passing row keeps whatever
					// matchToQuery the VO already holds.
					if(!matchToQuery)
						detailsVO.setMatchToQuery(false);
			    } else if (sequence.intValue() == 0) {
					detailsVO.setMatchToQuery(true);
			    } else {
				getSelectedViewTypesFlag(relatedQuery,detailsVO);
			    }
				LOGGER.debug("matchToQuery: "+matchToQuery);
			   
			    // Filteration Ends
                    	impactAnalysisVOList.add(detailsVO);
			}
                }
            }
			LOGGER.debug("impactAnalysisVOList.size(): "+impactAnalysisVOList.size());
            return impactAnalysisVOList;
		} catch (StestException e) {
					LOGGER.printStackTrace(e);
					throw new StestSystemException(e);
		} catch (Throwable th) {
					LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
   	} 
	}
    
    /**
     * Returns a map from caseId (row index 1) to that case's labels joined with ", ". It is empty
     * when no labels are found.
     */
    private  HashMap getLabelsForImpactAnalysisEntities(Session session, Collection impactAnalysisEntities, Long projectId){
    	HashSet<String> testIdSet = new HashSet<String>();
    	Iterator iterator =  impactAnalysisEntities.iterator();
        while(iterator.hasNext()) {
        	Object[] rows = ( Object [])iterator.next();
        	testIdSet.add((String)rows[1]);
    	}
    
        LOGGER.debug(":@testIdSet : "+testIdSet);
        // Only test case ids are supplied, and the other entity id sets are empty.
        List entityLabelsList = EntityFactory.getLabelsForEntities(session, new HashSet<String>(), testIdSet, new HashSet<String>(),projectId);
        LOGGER.debug("@IsEntityLabelsListNull : "+(entityLabelsList == null)+"  :@entityLabelsList.size() : "+(entityLabelsList != null ? entityLabelsList.size() : 0) );
        HashMap<String, String> entityLabelsMap = new HashMap<String, String>();
        if (entityLabelsList != null && entityLabelsList.size() > 0 ){
			for(int i =0 ; i < entityLabelsList.size(); i++){
				Object[] obj = (Object [])entityLabelsList.get(i);
				String entityId = (String)obj[0];
				String label = (String)obj[1];
					String labelCsv = entityLabelsMap.get((String)obj[0]);
				// Labels are appended in the order the query returns them. For example, (TC1,
				// Smoke) then (TC1, UI) gives "Smoke, UI".
				if(labelCsv != null && !labelCsv.isEmpty()) {
						labelCsv = labelCsv + ", " + label;
						entityLabelsMap.put(entityId, labelCsv);
					} else {
						entityLabelsMap.put(entityId, label);
					}
			}
		}
    	LOGGER.debug(":@entityLabelsMap : "+entityLabelsMap+"  :@entityLabelsMap.size() : "+entityLabelsMap.size() );
        return entityLabelsMap;
    }
    
    /**
     * Sets matchToQuery when a view-only type id is given. It matches when that id equals the
     * case's type id or is "0", which matches every type. With no view-only id, the flag is left
     * unchanged.
     */
    private void getSelectedViewTypesFlag(TestCaseQueryVO relatedQuery,TestCaseDetailsCrudVO detailsVO)
    {
    	// The type id must be set, as it is from row column 16.
    	Long testTypeId =  new Long(detailsVO.getType().getId().toString());
    	LOGGER.debug("relatedQuery.getViewOnlyTestId(): "+relatedQuery.getViewOnlyTestId());
		if(relatedQuery.getViewOnlyTestId()!=null && !relatedQuery.getViewOnlyTestId().equalsIgnoreCase("") )
		{
			Long viewOnlyTypeId = new Long(relatedQuery.getViewOnlyTestId());
			LOGGER.debug("viewOnlyTestId: "+viewOnlyTypeId);
			LOGGER.debug("testTypeId: "+testTypeId);
			if(viewOnlyTypeId!=null)
			{
				if(viewOnlyTypeId.equals(testTypeId) || relatedQuery.getViewOnlyTestId().equalsIgnoreCase("0"))
				{
					LOGGER.debug("Query matches: ");
					detailsVO.setMatchToQuery(true);
				}
				else
				{
					detailsVO.setMatchToQuery(false);
				}
			}
		}		
    }

}
