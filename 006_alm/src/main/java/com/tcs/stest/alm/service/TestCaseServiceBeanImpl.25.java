package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.EntityFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseBaselineFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseListVO;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends
		TestCaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER 
		= StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Contains Mapping of UI Name to Db Col Alias Name used in filter clauses.
	 */
	private static final Map TC_NAME_TO_DB_COL_ALIAS_MAP = new HashMap();

	/**
	 * Contains Mapping of UI Name to Db Sort Col Alias Name.
	 */
	private static final Map TC_NAME_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();

	/*
	 * Lists the test cases of a folder, or of the whole project when no folder
	 * is given, together with their labels, baselines and custom fields.
	 * 
	 * (non-Javadoc)
	 * @see com.tcs.stest.alm.service.TestCaseServiceBean#handleGetOnlyTestCases(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, java.lang.Long, java.lang.Long, com.tcs.stest.alm.vo.ALMQueryVO)
	 */
	@Override
	protected TestCaseListVO handleGetOnlyTestCases(
			Session session, 
			TenantVO tenantVo, 
			Long projectId,
			Long folderId, 
			ALMQueryVO query) {
		
		StestLogger.startMethodInstrument(
			this.getClass().getName(), "handleGetOnlyTestCases");

		TestCaseListVO listVO = new TestCaseListVO();
		try {

			LOGGER.debug("try");
			// Get UserSettings from TenantVO
			UserSettings userSettings = tenantVo.getUserDateTimeSettings();

			// Validate and set query
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(query, "query");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			query.setProjectId(projectId);

			Long userPK = query.getUserPK();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");

			List testCases = null;

			// Get Path from folder or project id
			LOGGER.debug("handleGetOnlyTestCases#projectId: " + projectId);
			LOGGER.debug("handleGetOnlyTestCases#projectId: " + folderId);

			String path = null;

			// Either the folder path or the project root path is used
			if (folderId != null) {
				// Find folder and retrieve path
				TestCaseFolder folder = TestCaseFolderFactory
						.findByPrimaryKey(session, folderId);
				// The folder must exist, since its path map is read without a null check.
				path = folder.getPathMap().getPath();
			} else if (projectId != null) {
				// Without a folder the project root path is used, e.g. project 42 gives "TC42".
				path = "TC" + projectId;
			}

			String entityType = "ENTITY_TYPE_TESTCASE";
			// The secured object id is set on the query before both the count and the page query
			// read it.
			query.setItemSecuredObjId(RbacFolderTreeHandler
					.getSecuredObjectId(session, entityType));

			// Get pagination details from query parameters
			String sortBy = query.getSortBy();
			
			Integer startIndex = query.getStartIndex();
			
			Integer pageSize = query.getPageSize();
			
			String dir = query.getDirection();

			// With no paging given, the first page of 10 rows is returned.
			startIndex = (startIndex == null) ? new Integer(0) : startIndex;

			pageSize = (pageSize == null) ? new Integer(10) : pageSize;

			if (sortBy == null || "".equals(sortBy.trim())) {
				LOGGER.debug("sortBy is null");
				sortBy = "levelAndId";
				dir = "ASC";
			}

			// A blank sortBy falls back to levelAndId ascending; a given sortBy with no direction
			// sorts descending.
			dir = (dir == null || "".equals(dir.trim())) ? "DESC" : dir;

			// Defaults are written back before transformQuery, which replaces sortBy with an SQL
			// order clause that already includes the direction.
			query.setStartIndex(startIndex);
			query.setPageSize(pageSize);
			query.setSortBy(sortBy);
			query.setDirection(dir);

			new DefectServiceBeanImpl();

			/**
			 * User defined custom fields
			 */
			CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
			customFieldQueryVO.setJoinColumnName("tver.customfields_fk");
			
			// The custom field config map built here drives both the filter and sort
			// transformation and the reading of custom columns.
			CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(
					session, customFieldQueryVO,
					"TestCase",
					projectId,
					userSettings,
					null);

			// Now transform query
			transformQuery(query, customQuery.getCustomFieldConfigVOMap());

			// The count runs first, so the page query runs only when there is data. With a count
			// of zero or an empty page, the list set on listVO is null.
			Integer totalCount = TestCaseFactory.findAllTestCasesCount(
					session, path, query, customFieldQueryVO);
			LOGGER.debug("totalCount" + totalCount);
			// Data is found
			if (totalCount.intValue() > 0) {
				
				new SharedServiceBeanImpl();
				
				List results = TestCaseFactory.findAllTestCases(session,
						path, query, customFieldQueryVO);
				// Now set total count as well as data
				// if there are records for the given set
				if (results != null && !results.isEmpty()) {
					testCases = new ArrayList();

					Iterator itr = results.iterator();

					HashSet<String> tcaseIdSet = new HashSet<String>();
					HashSet<Long> tcaseVersionIdSet = new HashSet<Long>();
					Object[] row = null;
					String caseId = null;
					Long versionId = null;
					String versionNo = null;
					String caseName = null;
					String caseType = null;
					String casePriority = null;
					String status = null;
					Timestamp createdOn = null;
					Timestamp lastUpdatedOn = null;
					String baselineTag = null;
					String isLocked = null;
					String lockedBy = null;
					String lockedByUserId = null;
					String lockedByName = null;
					String createdBy = null;
					String stateType = null;
					String testType = null;
					String autoTypeDV = null;
					DomainValueVO autoTypeVO = null;
					String testTypeDomainValue = null;
					String teamName = null;
					Long teamId = null;
					TestCaseDetailsCrudVO testCaseDetailsCrudVO = null;
					ArrayList<BaseLineVO> baseLineVOsList = new ArrayList<BaseLineVO>();

					while (itr.hasNext()) {
						LOGGER.debug("itr.hasNext()");
						String typeColor = null;
						String priorityColor = null;
						String statusColor = null;
						Long tcasePk = null;
						autoTypeDV = null;
						// Row positions must match the select list of findAllTestCases. Columns
						// 16, 18 and 21 are read without null checks; 24 and 25 are read only when
						// 20 is set; 9 to 11 are not read.
						row = (Object[]) itr.next();

						caseId = (String) row[0];
						versionId = new Long(row[1].toString());
						// Ids are collected so labels and baselines can be loaded in one batch for
						// the whole page rather than once per row.
						tcaseIdSet.add(caseId);
						tcaseVersionIdSet.add(new Long(versionId.longValue()));
						versionNo = (String) row[2];
						caseName = (String) row[3];
						caseType = (String) row[4];
						casePriority = (String) row[5];
						status = (String) row[6];
						createdOn = (Timestamp) row[7];
						lastUpdatedOn = (Timestamp) row[8];
						

						
						// Now special ones
						if (row[12] != null) {
							typeColor = row[12].toString();
						}
						if (row[13] != null) {
							priorityColor = row[13].toString();
						}
						if (row[14] != null) {
							statusColor = row[14].toString();
						}
						Long bookmarkId = null;
						if (row[15] != null) {
							bookmarkId = new Long(row[15].toString());
						}
						tcasePk = new Long(row[16].toString());
						if (row[17] != null) {
							testTypeDomainValue = row[17].toString();
						}
						LOGGER.debug("test type domain value:" + testTypeDomainValue);
						createdBy = new Long(row[18].toString()).toString();
						if(row[19] != null) {
							isLocked = (String)row[19];
							
						}
						if(row[20] != null) {
							lockedBy = new Long(row[20].toString()).toString();
							lockedByUserId = row[24].toString();
							lockedByName = row[25].toString();
						}
						stateType = row[21].toString();
						LOGGER.debug(" createdBy " + createdBy + " isLocked "
								+ isLocked + " lockedBy " + lockedBy);
						if(row[22] != null) {
							testType = row[22].toString();
							
						}
						
						if(row[23]!=null){
							autoTypeDV = row[23].toString();
						}
						if(row[26]!=null){
							teamId = new Long(row[26].toString());
						}
						if(row[27]!=null){
							teamName = row[27].toString();
						}
						
						LOGGER.debug("test type domain id:" + testType);
						

						// Retrieve minimal info needed for test case vo
						testCaseDetailsCrudVO = 
							getMinimalDetailsForTestCase(caseId, versionId,
								 versionNo, caseName, caseType, casePriority,
								 status, testType, createdOn, lastUpdatedOn, 
								 baselineTag);
						
						// Columns 28 and 29 hold counts that become flags: any value above zero is
						// true, and null is false.
						boolean hasLinkedDefects = (row[28] != null) ? 
								new Integer(row[28].toString()).intValue() > 0 : false;
								
						boolean hasAttachments = (row[29] != null) ? 
							new Integer(row[29].toString()).intValue() > 0 : false;
							
						// Custom field data from the full result
						int customStartIndex = 30;
						if (customQuery.getCustomFieldConfigVOMap() != null
								&& !customQuery.getCustomFieldConfigVOMap()
										.isEmpty())
							testCaseDetailsCrudVO.setCustomFieldDataVOMap(customQuery
									.getCustomResultMap(row, customStartIndex));
						else
							testCaseDetailsCrudVO.setCustomFieldDataVOMap(new HashMap());
							// Only the line above is the else body; these setters run for every
							// row whether or not custom fields are configured.
							testCaseDetailsCrudVO.setHasAttachments(hasAttachments);
							testCaseDetailsCrudVO.setHasLinkedDefects(hasLinkedDefects);
							testCaseDetailsCrudVO.setTypeColor(typeColor);
							testCaseDetailsCrudVO.setPriorityColor(priorityColor);
							testCaseDetailsCrudVO.setStatusColor(statusColor);
							testCaseDetailsCrudVO
									.setBookmarked(bookmarkId != null);
							
							// Set test type domain value
							testCaseDetailsCrudVO.getType()
									.setDomainValue(testTypeDomainValue);
							
							//set testcase team properties
							testCaseDetailsCrudVO.setTeamId(teamId);
							testCaseDetailsCrudVO.setTeamName(teamName);
							
							LOGGER.debug("testCaseDetailsCrudVO_teamName" + testCaseDetailsCrudVO.getTeamName());
							
							
							LOGGER.debug("testCaseDetailsCrudVO_isHasAttachments" + testCaseDetailsCrudVO.isHasAttachments());
							LOGGER.debug("testCaseDetailsCrudVO_isHasLinkedDefects" + testCaseDetailsCrudVO.isHasLinkedDefects());

							//End test case team settings
							
							
							autoTypeVO = new DomainValueVO();
							//AutomationType auto
							if(autoTypeDV!=null){
							autoTypeVO.setDomainValue(autoTypeDV);
							}
							// Every test case gets an automation type object, with a null domain
							// value when column 23 is null.
							testCaseDetailsCrudVO.setAutomationType(autoTypeVO);
						
						
						LOGGER.debug("teamId"+teamId);
						
						LOGGER.debug("versionNo: "+versionNo);
						LOGGER.debug("createdBy: "+createdBy);
						LOGGER.debug("isLocked: "+isLocked);
						LOGGER.debug("lockedBy: "+lockedBy);
						LOGGER.debug("stateType: "+stateType);
						//Setting Case State
						if(versionNo==null && createdBy.equals(query.getUserPK().toString())){
							testCaseDetailsCrudVO.setDraftedByMe(true);
						}
						// Lock and baseline flags apply only to versioned cases with a lock flag.
						// Baseline state is set for stateType "B" unless the case is locked by the
						// requesting user.
						if(versionNo!=null && isLocked!=null){
							if("Y".equals(isLocked)){
								if(lockedBy!=null && lockedBy.equals(query.getUserPK().toString())){
									testCaseDetailsCrudVO.setLockedByMe(true);
								}else{
									testCaseDetailsCrudVO.setLockedByOther(true);
									testCaseDetailsCrudVO.setLockedByUserId(lockedByUserId);
									testCaseDetailsCrudVO.setLockedByUserName(lockedByName);
									
									if(stateType.equals("B"))
										testCaseDetailsCrudVO.setBaselineState(true);
								}
							}else if(stateType.equals("B"))
								testCaseDetailsCrudVO.setBaselineState(true);
							
						}
						
						LOGGER.debug("LockedByMe: "+testCaseDetailsCrudVO.getLockedByMe());
						LOGGER.debug("LockedByOther: "+testCaseDetailsCrudVO.getLockedByOther());
						LOGGER.debug("DraftedByMe: "+testCaseDetailsCrudVO.isDraftedByMe());
						LOGGER.debug("BaselineState: "+testCaseDetailsCrudVO.isBaselineState());
						
						// Data is added to the list
						testCases.add(testCaseDetailsCrudVO);
					}
					
					
					HashMap<String,String> entityLabelsMap = new HashMap<String,String>();
					HashMap<Long,ArrayList<BaseLineVO>> baselinesMap = new HashMap<Long,ArrayList<BaseLineVO>>();
					
					if(!tcaseIdSet.isEmpty()){
						// Entity labels for all test cases together
						List entityLabelsList = EntityFactory.getLabelsForEntities(
								session, 
								new HashSet<String>(), 
								tcaseIdSet,
								new HashSet<String>(), 
								projectId);
						
						LOGGER.debug("@IsEntityLabelsListNull : "+(entityLabelsList==null)
								+"  :@entityLabelsList.size() : "+((entityLabelsList!=null)?entityLabelsList.size():0));
						
						if(entityLabelsList!=null && entityLabelsList.size()>0){
							for(int i=0;i<entityLabelsList.size();i++){
								Object obj[] = (Object[]) entityLabelsList.get(i);
								String entityId = (String)obj[0];
								String label = (String)obj[1];
								// Several labels for one test case are joined with ", ", e.g.
								// "smoke" then "ui" gives "smoke, ui".
								String labelCsv = entityLabelsMap.get((String)obj[0]);
								if(labelCsv!=null && !labelCsv.isEmpty()){
									labelCsv += ", "+label;
									entityLabelsMap.put(entityId, labelCsv);
								}else{
									entityLabelsMap.put(entityId, label);
								}
							}
						}
						
						/*
						 * ##########################################################
						 * Get baseline names for all test case version ids together
						 */
						List baselinesList = 
							TestCaseBaselineFactory.getAllBaseLinesForVersionIds(session,tcaseVersionIdSet);
						LOGGER.debug("@baselinesList : "+(baselinesList==null)
								+"  :@baselinesList.size() : "+((baselinesList!=null)?baselinesList.size():0));

						if(baselinesList!=null && baselinesList.size()>0){
							Long blId = null;
							String baseLineId = null;
							String baseLineName = null;
							Long caseVersionId = null;
							BaseLineVO baseLineVO = null;
							
							baseLineVOsList = new ArrayList<BaseLineVO>();
							
							for(int i=0;i<baselinesList.size();i++){
								Object obj[] = (Object[])baselinesList.get(i);
								blId = new Long(obj[0].toString());
								baseLineId = (String)obj[1];
								baseLineName = (String)obj[2];
								caseVersionId = new Long(obj[3].toString());
								
								baseLineVO = new BaseLineVO();
								baseLineVO.setId(blId);
								baseLineVO.setBaselineId(baseLineId);
								baseLineVO.setName(baseLineName);
								
								// Baselines are grouped per test case version id in the order the
								// query returns them.
								if(baselinesMap.containsKey(caseVersionId)){
									baseLineVOsList = baselinesMap.get(caseVersionId);
								}else{
									baseLineVOsList = new ArrayList<BaseLineVO>();
								}
								baseLineVOsList.add(baseLineVO);
								baselinesMap.put(caseVersionId, baseLineVOsList);
								
							}
								
						}
						
						String tagsCSV = null;
						
						if(testCases!=null && !testCases.isEmpty()){
							for(int i=0;i<testCases.size();i++){
								testCaseDetailsCrudVO = (TestCaseDetailsCrudVO)testCases.get(i);
								tagsCSV = entityLabelsMap.get(testCaseDetailsCrudVO.getCaseId());
								// A test case version with no baselines gets a null list.
								baseLineVOsList = baselinesMap.get(testCaseDetailsCrudVO.getVersionId());
								
								if(tagsCSV!= null){
									// Splitting on "," keeps the space from the join, so "smoke,
									// ui" becomes ["smoke", " ui"].
									String[] taggedLabelsArr = tagsCSV.split(",");
									testCaseDetailsCrudVO.setTaggedLabelsArr(taggedLabelsArr);
								}
								testCaseDetailsCrudVO.setBaselineVOsList(baseLineVOsList);
							}
						}
					}
				}
			}

			LOGGER.debug("totalCount" + totalCount);
			listVO.setTotalCount(totalCount);
			listVO.setTestCaseList(testCases);
		} catch (Throwable th) {
			// Every failure, including Errors, is wrapped in StestSystemException; the finally
			// block always closes the method instrumentation.
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(
					this.getClass().getName(), "handleGetOnlyTestCases");
		}
		return listVO;
	}
	
	
	
	
	/**
	 * Bulk baseline name retrieval, as comma separated names per test case version id
	 */
	public static HashMap<Long,StringBuffer> getBaselineNameCsvForTestCaseVersionId(
			Session session,
			HashSet<Long> versionIdSet) throws Exception {
		
		// Returns null for a null or empty id set and also when no baselines are found, so callers
		// must check for null rather than for an empty map.
		if (versionIdSet == null || versionIdSet.isEmpty()) {
			return null;
		}
		

		// Need to get all baselines corresponding to all versions

		List baselinesList = TestCaseBaselineFactory.getAllBaseLinesForVersionIds(
				session, versionIdSet);

		HashMap<Long,StringBuffer> testCaseVesrionIdToBaselineNameCsv = null;

		if (baselinesList != null && !baselinesList.isEmpty()) {
			LOGGER.debug(":@baselinesList_size : "+baselinesList.size());

			testCaseVesrionIdToBaselineNameCsv 
				= new HashMap<Long,StringBuffer>(versionIdSet.size());

			StringBuffer baselineNameCsv = null;
			Object[] record = null;
			String baselineName = "";
			Long testCaseVersionId = null;

			for (int i = 0; i < baselinesList.size(); i++) {

				record = (Object[]) baselinesList.get(i);
				// Names are joined with "," and no space, e.g. "B1" and "B2" for one version give
				// "B1,B2". The name column must be non-null.
				baselineName = record[2].toString();
				testCaseVersionId = new Long(record[3].toString());

				// See whether version id exists
				baselineNameCsv = testCaseVesrionIdToBaselineNameCsv.get(testCaseVersionId);

				if (baselineNameCsv == null) {
					baselineNameCsv = new StringBuffer(baselineName);
					testCaseVesrionIdToBaselineNameCsv.put(testCaseVersionId, baselineNameCsv);
				} else {
					baselineNameCsv.append(",").append(baselineName);
				}

			}

		}

		return testCaseVesrionIdToBaselineNameCsv;
	}	

	/**
	 * Replaces UI filter and sort names in the query with their db column aliases.
	 *
	 * @param query
	 * @param customFieldConfigVOMap
	 */
	@SuppressWarnings("unchecked")
	protected void transformQuery(ALMQueryVO query, Map customFieldConfigVOMap) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"transformQuery");
		
		Map filterBy = query.getFilterMap();

        ArrayList<Map> filterMapsList = query.getFilterMapsList();

        // Without a single filter map, each of the OR filter maps is transformed
        if (filterBy == null || filterBy.isEmpty()) {

            if (filterMapsList != null) {
                LOGGER.debug(" transformQuery OR part start");
                ArrayList<Map> transformedFilterMapsList = new ArrayList();

                Iterator itr = filterMapsList.iterator();
                while (itr.hasNext()) {
                    Map filterMap = (Map) itr.next();
                    // Null entries stay null in the new list, so each OR map keeps its position.
                    filterMap = filterMap == null ? null : getTransformedFilterBy(filterMap, customFieldConfigVOMap);
                    transformedFilterMapsList.add(filterMap);

                }

                query.setFilterMapsList(transformedFilterMapsList);
                LOGGER.debug(" transformQuery OR part end");
            }

        }
		else{
			filterBy = filterBy == null ? null : getTransformedFilterBy(filterBy, customFieldConfigVOMap);

			query.setFilterMap(filterBy);
		}
		
		String sortBy = query.getSortBy();

		// An empty sortBy becomes null; anything else is replaced by an SQL order clause.
		sortBy = ((sortBy == null) 
				|| 
				("".equals(sortBy.trim()))) ? null : getTransformedSortBy(sortBy, query.getDirection(), customFieldConfigVOMap);

		query.setSortBy(sortBy);
		LOGGER.debug("query sortBy: " + sortBy);
	}

	/**
	 * 
	 * @param filterBy
	 * @param customFieldConfigVOMap
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private Map getTransformedFilterBy(Map filterBy, Map customFieldConfigVOMap) {
		Iterator itr = filterBy.keySet().iterator();
		String oldKey = null;
		String newKey = null;
		Map transformedFilterBy = new HashMap();
		String[] filterValueArr = null;
		Map innerMap = null;
		String filterType = null;
		String filterValueStr = null;
		CustomFieldDataVO customFieldDataVO = null;
		String customKey = null;
		// Take name from filter by keys
		while (itr.hasNext()) {
			oldKey = (String) itr.next();
			LOGGER.debug(" oldKey " + oldKey);
			newKey = (String) TC_NAME_TO_DB_COL_ALIAS_MAP.get(oldKey);
			
			LOGGER.debug("newKey" + newKey);
			if (newKey == null) {
				// As soon as one filter key has no alias, the loop stops and the untouched input
				// map is returned, discarding keys already transformed. Keys whose value string is
				// null are left out of the result.
				transformedFilterBy = filterBy;
				break;
			}
			
			// Get inner map
			innerMap = (Map) filterBy.get(oldKey);

			// Get type and value from map
			filterType = (String) innerMap.get("type");
			filterValueStr = (String) innerMap.get("value");
			LOGGER.debug("filterType + filterValueStr" + filterType + filterValueStr);

            //for custom fields multiselect start
			if (customFieldConfigVOMap != null) {
				// Custom field names are looked up with the first letter uppercased, e.g.
				// "priority" becomes "Priority". The key must be non-empty.
				customKey = oldKey.substring(0, 1).toUpperCase()
						+ oldKey.substring(1);
				customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
						.get(customKey);

				// Multi-select custom fields are marked with a "multi" entry holding an empty
				// string.
				if (customFieldDataVO != null
						&& ("MultiSelect"
								.equals(customFieldDataVO.getFieldType()) || "UserMultiSelect"
								.equals(customFieldDataVO.getFieldType())))
					innerMap.put("multi", new String(""));

            }
            //for custom fields multiselect end
			if (filterValueStr != null) {

				// Now replace value in place
				if ("list".equals(filterType)) {
					// Array of strings are given
					filterValueArr = filterValueStr
							.split("~!@");

					innerMap.put("value", filterValueArr);

					transformedFilterBy.put(newKey, innerMap);
				}else if("date".equals(filterType)){
					
				String filterComparison = (String) innerMap
							.get("comparison");
					
					// A between comparison carries both bounds in one string joined by "~!@".
					if ("between".equalsIgnoreCase(filterComparison)) {
						filterValueArr = filterValueStr
								.split("~!@");
						innerMap.put("value", filterValueArr);
					}
					transformedFilterBy.put(newKey, innerMap);
					
				}else {
					transformedFilterBy.put(newKey, innerMap);
				}

		}

		}
		LOGGER.debug("transformedFilterBy: " + transformedFilterBy);
		return transformedFilterBy;
	}
	
	private String getTransformedSortBy(
			String sortBy, 
			String direction,
			Map customFieldConfigVOMap) {
		
		// Only a plain sort direction goes into the SQL
		direction = "ASC".equalsIgnoreCase(direction) ? "ASC" : "DESC";
		
		String sortByClause = "";
		
		if(("versionNo").equals(sortBy)){
			// Version numbers sort numerically by the part before and after the '.', so "1.10"
			// comes after "1.9" rather than before it as text would.
			sortByClause="cast(substring (tver.version_no from 1 for (position('.' in tver.version_no)-1)) as int) "
		     + direction + " " 
             + ", cast (substring (tver.version_no from (position('.' in tver.version_no)+1) for (char_length(tver.version_no)- position('.' in tver.version_no))) as int)"
             + " "+ direction;
		}else{
		
		//First get basic one
		sortByClause = (String)TC_NAME_TO_DB_SORT_COL_ALIAS_MAP.get(sortBy);
		
		
			if (customFieldConfigVOMap != null) {
				// Custom field names are looked up with the first letter uppercased, as for
				// filters.
				sortBy = sortBy
						.substring(0, 1).toUpperCase()
						+ sortBy.substring(1);
				CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
						.get(sortBy);
				
				if (customFieldDataVO != null
						&& "Date"
								.equals(customFieldDataVO.getFieldType())) {
					// A Date custom field is wrapped in to_date with the application date format
					// so that it sorts as a date rather than by its text.
					sortByClause = " to_date(" + sortByClause + ","
							+"'"+ ALMApplicationProperties.DATE_FORMAT+"'"
							+ ") ";
				}
			}

			sortByClause = sortByClause + " " + direction;
		}
		LOGGER.debug("sortByClause: " + sortByClause);
		return sortByClause;
	}

}
