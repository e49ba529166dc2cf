package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.CustomFieldsFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestToTcaseMapping;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestToTcaseMappingFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestToTcaseMappingImpl;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMapping;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMappingFactory;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMappingImpl;
import com.tcs.stest.alm.entity.req.AcToTcaseMappingFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.EntityCopyNodeVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.TenantVO;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Backlog service: handles test case links for acceptance tests on backlog
 * items, and builds mail attribute maps for backlog entities, including custom fields.
 */
public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());
	
	
	/**
	 * This method will save the Test Case Mappings.
	 * @param session
	 * @param tenantVO
	 * @param paramsVO
	 * @return
	 */
	@Override
	protected ALMStatusVO handleSaveTcaseMappingForAccTest(Session session, TenantVO tenantVO, TestCaseCopyParamsVO paramsVO)
			throws StestException
	{
			StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveTcaseMappingsForBacklog");
			
			ALMStatusVO statusVO = new ALMStatusVO();
			try{
				Long acceptanceTestPk = paramsVO.getAcceptanceTestPk();
				
				String userId = paramsVO.getUserId();
				
				Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, userId);
				AppUser createdBy = AppUserFactory.findByUserId(session, userId);
				
				AcceptanceTest acceptanceTest = AcceptanceTestFactory.findByPrimaryKey(session, acceptanceTestPk);
				TestCase testCase = null;
				String msg=null;
				if(acceptanceTest==null){
					msg = "Test Case Cannot be Linked";
					throw new StestException(msg);
				}
				
				
				Map<String, EntityCopyNodeVO> tcaseMap = paramsVO.getTestCaseMap();
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(tcaseMap, "testCaseMap");
				
				Set<String> nodeIdSet = tcaseMap.keySet();
				Iterator<String> itr = nodeIdSet.iterator();
				String nodeId = null;
				EntityCopyNodeVO copyNodeVO = null;
				String customNodeType = null;
				Boolean deepSave = null;
				// All nodes share one status object, so its message reflects only the last test
				// case linked.
				while(itr.hasNext()){
					nodeId = itr.next();
					copyNodeVO = tcaseMap.get(nodeId);
					customNodeType = copyNodeVO.getCustomNodeType();
					deepSave = copyNodeVO.isDeepSave();
					
					
					/**
					 * Deep save: links every test case inside the folder
					 */
					if(deepSave){
						
						ALMQueryVO queryVO = new ALMQueryVO();
						LOGGER.debug("paramsVO.getToProjectId()   "+paramsVO.getToProjectId());
						queryVO.setProjectId(paramsVO.getToProjectId());
						queryVO.setUserPK(userPK);
						queryVO.setRoleIdCsv(paramsVO.getRoleIdCsv());
						queryVO.setGroupIdCsv(paramsVO.getGroupIdCsv());
						
						String category = "Test Design";
						List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds(session, category);
						
						SecuredObjectVO securedObjectVO = null;
						Long folderSecuredObjId = null;
						Long testCaseSecuredObjId = null;
						int noOfSecuredObjects = 2;
						
						// Reads exactly the first two secured objects of the category. Any entry
						// not named "Test Case Folder" is taken as the test case object, and fewer
						// than two entries fail with an index error.
						for(int i=0;i < noOfSecuredObjects;i++){
							securedObjectVO = secObjVOList.get(i);
							
							if("Test Case Folder".equals(securedObjectVO.getName())){
								folderSecuredObjId = securedObjectVO.getId();
							}else{
								testCaseSecuredObjId = securedObjectVO.getId();
							}
						}
						queryVO.setFolderSecuredObjId(folderSecuredObjId);
						queryVO.setItemSecuredObjId(testCaseSecuredObjId);
						
						// In a deep save the map key is the folder primary key, so it must be
						// numeric.
						Long folderPK = new Long(nodeId);
						
						getTcasesInFolderForAccTest(session, folderPK, queryVO, acceptanceTest, createdBy, statusVO, paramsVO.getToProjectId());
					}
					
					
					/**
					 * Processing individual TestCases
					 */
					if(!deepSave && "testcase".equals(customNodeType)){
				
						testCase = TestCaseFactory.findByCaseId(session, nodeId, paramsVO.getToProjectId());
						LOGGER.debug("testCase    "+testCase);
						
						saveTcaseMappingForAccTest(session, acceptanceTest, testCase, createdBy, statusVO, paramsVO.getToProjectId());
					}
					
					
					LOGGER.debug("after saveTcaseMapping");
				LOGGER.debug("statusVO   "+statusVO);
				}
				
				
			}catch(StestException se){
				throw new StestException(se.getMessage());
			}catch(Throwable th){
				LOGGER.printStackTrace(th);
				throw new StestSystemException(th);
			}finally{
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveTcaseMappingsForBacklog");
			}
			return statusVO;
	}
	@Override
	protected ALMStatusVO handleUnlinkTcaseMappingForAccTest(Session session, TenantVO tenantVO, Long fromBacklogId,
			String testCaseIdCSV, String userId, Long acceptanceTestPk) throws StestException {
		
		ALMStatusVO statusVO = new ALMStatusVO();
		BlogTcaseMapping blogTCaseMapping = null;
		AcceptanceTestToTcaseMapping acToTcaseMapping = null;
		
		String message = "";
		String errorMsg = "";

		Backlog fromBacklog = null;

		try {
			fromBacklog = BacklogFactory.findByPrimaryKey(session, fromBacklogId);
			Long projectId = fromBacklog.getProject().getId();
			AcceptanceTest acceptanceTest = AcceptanceTestFactory.findByPrimaryKey(session, acceptanceTestPk);

			//Code start for audit
			AppUser appUser = AppUserFactory.findByUserId(session, userId);	
			AuditDataManager adm = new AuditDataManager(session, appUser, new Timestamp(new Date().getTime()));
			adm.setProjectId(projectId);
			//Code end for audit	
			String[] testCaseIdArray = testCaseIdCSV.split(",");
			if (testCaseIdArray != null && testCaseIdArray.length > 0) {

				for (int i = 0; i < testCaseIdArray.length; i++) {
					LOGGER.debug(">>fromBacklogId : " + fromBacklogId);
					LOGGER.debug(">>testCaseIdArray[i] : " + testCaseIdArray[i]);

					TestCase testCase = TestCaseFactory.findByCaseId(session, testCaseIdArray[i], projectId);
					blogTCaseMapping = BlogTcaseMappingFactory.findblogToTcaseMappingId(session, fromBacklog, testCase);
					if(blogTCaseMapping == null){
						errorMsg = "Test case linkage doesn't exist";
						// The message holds no format specifier, so the case id passed here is not
						// included in the text.
						throw new StestException(String.format(errorMsg, testCaseIdArray[i]));
					}
					LOGGER.debug(">>BLOGTOBLOG MAPPING ID : " + blogTCaseMapping.getId());
					

					LOGGER.debug("testCase.getId() $$   "+testCase.getId());
					// Read before the delete below, so it still includes the mapping about to be
					// removed.
					Integer acToTcaseMappingCount = AcceptanceTestToTcaseMappingFactory.findacToTcaseMappingCount(session,blogTCaseMapping.getId());
					LOGGER.debug("acToTcaseMappingCount ^^^   "+acToTcaseMappingCount);
						
					acToTcaseMapping = AcceptanceTestToTcaseMappingFactory.findacToTcaseMapping(session,blogTCaseMapping.getId(), acceptanceTestPk);
					LOGGER.debug("acToTcaseMapping########   "+acToTcaseMapping.getId());
					
						session.delete(acToTcaseMapping);
						//Code for Audit Trails
						adm.addAccpToTcaseMapValues("AUDIT-TYPE-UNLINK", acceptanceTest, testCase);
						//End Code for Audit Trails
						session.flush();
						LOGGER.debug("acToTcaseMapping########after   "+acToTcaseMapping.getId());

						// The count was read before the delete, so a value below 2 means the
						// acceptance-test link just removed was the last one on this backlog link.
						// Only backlog links flagged "Y" (created by acceptance-test linking) are
						// removed then; links made directly on the backlog stay.
						if(acToTcaseMappingCount < 2){
							if("Y".equalsIgnoreCase(blogTCaseMapping.getIsFromAcceptanceTest())){
								LOGGER.debug("INSIDE %%%   ");
								
								session.delete(blogTCaseMapping);
								//Code for Audit Trails
								adm.addBlogToTcaseMapValues("AUDIT-TYPE-UNLINK", fromBacklog, testCase);
								//End Code for Audit Trails
							}
						}
					
				}

			}

			statusVO.setSuccessful(true);
			statusVO.setMessage("Test case linkage deleted Successfully"); 

		} catch (StestException e) {

			LOGGER.debug(" Error in BacklogServiceBeanImpl->STEST EXCEPTION");
			LOGGER.printStackTrace(e);

		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUnlinkTcaseMappingForAccTest");
		}
		return statusVO;

	}
	
	
	/**
	 * Iterates through the folder with given folderPK for fetching all the TestCases
	 * @param session
	 * @param folderPK
	 * @param queryVO
	 * @param acceptanceTest
	 * @param createdBy
	 * @param statusVO
	 * @param projectId
	 * @throws Exception
	 */
	
	
	private void getTcasesInFolderForAccTest(Session session, Long folderPK, ALMQueryVO queryVO, 
			AcceptanceTest acceptanceTest, AppUser createdBy, ALMStatusVO statusVO, Long projectId ) throws Exception{
		LOGGER.debug(" inside getTcasesInFolder");

		TestCaseFolder folder = TestCaseFolderFactory.findByPrimaryKey(session, folderPK);
        LOGGER.debug("folder !!!   "+folder);
		String path = folder.getPathMap().getPath();
		LOGGER.debug("path   "+path);
		
		// The query is restricted by the security settings in queryVO, so only children visible to
		// the caller's roles and groups are linked.
		List<Object[]> children = TestCaseFactory.findAllChildrenOrderedByLevel(session, folder.getPathMap().getId(), path,queryVO);
		LOGGER.debug("children    "+children);
		
		int noOfChildren = children.size();
		
		Object[] row = null;
		Object subFolderPKOb = null;
		Long subFolderPK = null;
		
		Long caseVersionPK = null;
		String childName = null;
		Long parentFolderPK = null;
		Long createdParentId = null;
		
		// Rows with a non-null first column are subfolders and are walked recursively; other rows
		// carry the test case version key in column 3, which is resolved to its test case and
		// linked.
		for(int i=0;i < noOfChildren;i++){
			row = children.get(i);
			
			subFolderPKOb = row[0];
			if(subFolderPKOb != null){
				subFolderPK = new Long(subFolderPKOb.toString());
				
				getTcasesInFolderForAccTest(session, subFolderPK, queryVO, acceptanceTest, createdBy, statusVO, projectId);
				
			}else{
				caseVersionPK = new Long(row[3].toString());
				TestCaseVersion testCaseVersion = AcToTcaseMappingFactory.getTestCaseVersion(session, caseVersionPK);
				
				TestCase testCase = TestCaseFactory.findById(session, testCaseVersion.getTestCase().getId());
				saveTcaseMappingForAccTest(session,acceptanceTest,testCase,createdBy, statusVO, projectId);
			}
		}
		
	}
	
	/**
	 * Links the test case to the acceptance test by creating an {@link AcceptanceTestToTcaseMapping},
	 * and first a {@link BlogTcaseMapping} when the backlog is not yet linked to the test case.
	 * @param session
	 * @param acceptanceTest
	 * @param testCase
	 * @param createdBy
	 * @param statusVO
	 * @param projectId
	 */
	 public void saveTcaseMappingForAccTest(Session session,AcceptanceTest acceptanceTest,TestCase testCase,AppUser createdBy, ALMStatusVO statusVO, Long projectId)throws Exception {

			// The identifiers are copied through toString into new Long values before use in the
			// lookups.
			Long acceptanceTestId = new Long(acceptanceTest.getId().toString());
			Long backlogId = new Long(acceptanceTest.getBacklog().getId().toString());
			Long tcaseId = new Long(testCase.getId().toString());
			
			
			//Code for Audit Trails
			AuditDataManager adm = new AuditDataManager(session, createdBy, new Timestamp(new Date().getTime()));
			adm.setProjectId(projectId);
			//End Code for Audit Trails
		
		//Acceptance TEst to TEstCase Mapping...
		BlogTcaseMapping blogTCaseMapping = BacklogFactory.findByBlogAndTcase(session, backlogId, tcaseId);
		Integer accpToTCaseCount = 0;
		if (blogTCaseMapping != null) {
			Long blogTCaseMappingId = new Long(blogTCaseMapping.getId().toString());
			LOGGER.debug("blogTCaseMapping is not null@@@  ");
			accpToTCaseCount = BacklogFactory.getAccToTcaseCount(session, blogTCaseMappingId,acceptanceTestId);
		}
		AcceptanceTestToTcaseMapping acToTcaseMapping = new AcceptanceTestToTcaseMappingImpl();
		
		// The acceptance-test link is created only when no link exists for this pair. With an
		// existing backlog link it is reused; without one, a new backlog link flagged "Y" is
		// created first so the unlink path can later remove it. A non-zero count leaves both links
		// untouched and reports "already linked" as success.
		if (accpToTCaseCount == 0 && blogTCaseMapping != null) {
			acToTcaseMapping.setLinkedOn(new Timestamp(System.currentTimeMillis()));
			acToTcaseMapping.setBlogTcaseMapping(blogTCaseMapping);
			acToTcaseMapping.setAcceptanceTest(acceptanceTest);
			acToTcaseMapping.setLinkedBy(createdBy);
			session.save(acToTcaseMapping);
			//Code for Audit Trails
			adm.addAccpToTcaseMapValues("AUDIT-TYPE-LINK", acceptanceTest, testCase);
			//End Code for Audit Trails
			session.flush();
			statusVO.setSuccessful(true);
			statusVO.setMessage("TestCase Linked Successfully");

		} else if (accpToTCaseCount == 0) {

			BlogTcaseMapping blogToTCaseMapping = new BlogTcaseMappingImpl();
			LOGGER.debug("backlogId %%%%%   "+backlogId);
			Backlog backlog = BacklogFactory.findByPrimaryKey(session,backlogId);
			blogToTCaseMapping.setCreatedOn(new Timestamp(System.currentTimeMillis()));
			blogToTCaseMapping.setBacklog(backlog);
			blogToTCaseMapping.setTestCase(testCase);
			blogToTCaseMapping.setCreatedBy(createdBy);
			blogToTCaseMapping.setIsFromAcceptanceTest("Y");
			session.save(blogToTCaseMapping);
			//Code for Audit Trails
			adm.addBlogToTcaseMapValues("AUDIT-TYPE-LINK", backlog, testCase);
			//End Code for Audit Trails
			session.flush();
			acToTcaseMapping = new AcceptanceTestToTcaseMappingImpl();
			acToTcaseMapping.setLinkedOn(new Timestamp(System.currentTimeMillis()));
			acToTcaseMapping.setBlogTcaseMapping(blogToTCaseMapping);
			acToTcaseMapping.setAcceptanceTest(acceptanceTest);
			acToTcaseMapping.setLinkedBy(createdBy);
			session.save(acToTcaseMapping);
			//Code for Audit Trails
			adm.addAccpToTcaseMapValues("AUDIT-TYPE-LINK", acceptanceTest, testCase);
			//End Code for Audit Trails
			session.flush();
			statusVO.setSuccessful(true);
			statusVO.setMessage("TestCase Linked Successfully");
		} else {
			statusVO.setSuccessful(true);
			statusVO.setMessage("TestCase already linked");
		}

	}
	
	/**
	 * Used to fetch the backlog fields and custom fields and prepare a map for the
	 * email template token replacement.
	 * @param session
	 * @param projectId
	 * @param entityId
	 * @param toUser
	 * @param entityTypeDomainValue
	 * @param projectIdPortfolio
	 * @param backlogPk
	 * @return
	 * @throws Exception
	 */
public Map getAttMapForMail(Session session,Long projectId,String entityId,AppUser toUser,String entityTypeDomainValue,Long projectIdPortfolio,Long backlogPk)throws Exception{
		
		Map keyMap = new HashMap();
		
		Long customEntityFk = null;
		String val=null;
			
		Backlog backlog = BacklogFactory.findByPrimaryKey(session, backlogPk);					
		customEntityFk = backlog.getId();
	
		
		String userStr = toUser!=null?toUser.getName():"";
		keyMap.put("$User", userStr);
		
		//Fetch all default values for ITEM and add to map
		keyMap.put("$Id", backlog.getBacklogId());
		keyMap.put("$Summary", backlog.getSummary());
		keyMap.put("$Description", backlog.getDescription());
		keyMap.put("$Status", getValue(backlog.getStatus()));
		keyMap.put("$AcceptanceCriteria", backlog.getAcceptanceCriteria());
		// This key has no "$" prefix, unlike the other template tokens.
		keyMap.put("Benefits",backlog.getBenefits());
		keyMap.put("$Owner", getValue(backlog.getOwner()));
		keyMap.put("$Type", getValue(backlog.getItemType()));
		keyMap.put("$SubType", getValue(backlog.getSubType()));
		
		Map customFieldConfigMap = formCustomFieldConfigMapForFilter(session,entityTypeDomainValue,projectId,projectIdPortfolio);
		CustomFields instance = null;
		if(customEntityFk!=null){
			LOGGER.debug("customEntityFk ###   "+customEntityFk);
			LOGGER.debug("entityTypeDomainValue ###   "+entityTypeDomainValue);
		   instance = com.tcs.stest.base.entity.CustomFieldsFactory.findByEntityId(session, "Backlog", customEntityFk);
			if(instance !=null){
				LOGGER.debug("instance "+instance.getKey1());
				Class custFieldClass = Class.forName("com.tcs.stest.base.entity.CustomFields");
				String key = null;
				String methodToInvoke = null;
				Method meth = null;		
				Iterator it = null;
				String value = null;
				if(customFieldConfigMap !=null && !customFieldConfigMap.isEmpty()){
					it = customFieldConfigMap.keySet().iterator();
					while(it.hasNext()){
						key = (String)it.next();
			    		// Each config key names a getter on CustomFields, for example key "Key1"
			    		// calls getKey1(); a key without a matching getter fails the whole map
			    		// build.
			    		methodToInvoke="get"+key;
			    		meth = custFieldClass.getMethod(methodToInvoke);
			    		value = (String)meth.invoke(instance);
			    		LOGGER.debug("value "+value);
			    		getValueForKeyForMail(session,key,value,keyMap, customFieldConfigMap);
					}
				}
				
			}
		}
		
		LOGGER.debug("keyMap>>"+keyMap);
		LOGGER.debug("Size"+keyMap.size());
		
	return keyMap;
		
	}

/**
 * Puts "$" plus the column name into the map. LOV and MultiSelect values are comma-separated
 * domain value keys turned into names joined by ", "; UserSelect and UserMultiSelect values are
 * user keys turned into "Name(userId)". Other types, blank values or columns without config are
 * stored unchanged.
 */
private void getValueForKeyForMail(Session session,String columnName,String columnValue,Map keyMap,Map customFieldConfigMap)throws Exception{
		
		
		LOGGER.debug("::::::: "+columnName+">>"+columnValue);
		
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)customFieldConfigMap.get(columnName);
		
		
		
	
		if(customFieldDataVO!=null){
			if(columnValue!=null && columnValue.trim().length()!=0){
				if(customFieldDataVO.getFieldType()!=null){
					if(customFieldDataVO.getFieldType().trim().equals("LOV".trim())||customFieldDataVO.getFieldType().trim().equals("MultiSelect".trim())){
						
						String [] coloumnIndividualValues = columnValue.split(",");
						columnValue ="";
						for(int i=0;i<coloumnIndividualValues.length;i++){
							String eachColoumnValue = coloumnIndividualValues[i];
							// Each part must parse as a number; a part with spaces or a trailing
							// empty element fails parsing.
							DomainValues dv = com.tcs.stest.base.entity.DomainValuesFactory.findByPrimaryKey(session, new Long(eachColoumnValue));
							if(dv==null){
								// columnValue was already reset, so this message shows only the
								// names resolved so far.
								throw new Exception("Domain Value not found>>"+columnValue);
							}
							if(columnValue.equals("")){
								columnValue =dv.getDomainValue();
							}else{
								columnValue =columnValue+", "+dv.getDomainValue();
							} 
						}
						
					}
					
					if(customFieldDataVO.getFieldType().trim().equals("UserSelect".trim())||customFieldDataVO.getFieldType().trim().equals("UserMultiSelect".trim())){
						
						String [] coloumnIndividualValues = columnValue.split(",");
						columnValue ="";
						for(int i=0;i<coloumnIndividualValues.length;i++){
							String eachColoumnValue = coloumnIndividualValues[i];
							AppUser user = AppUserFactory.findByPrimaryKey(session, new Long(eachColoumnValue));
							if(user==null){
								throw new Exception("user Value not found>>"+columnValue);
							}
							if(columnValue.equals("")){
								columnValue =user.getName()+"("+user.getUserId()+")";
							}else{
								columnValue =columnValue+", "+user.getName()+"("+user.getUserId()+")";
							} 
						}
						
					}
					
				}
			
			}
			
		}
		
		
		LOGGER.error(":::::::coloumnValue=>"+columnValue);
	
		keyMap.put("$"+columnName, columnValue);
				
	}
 
/**
 * A null domain value gives an empty string, so template tokens are never filled with null for
 * these fields.
 */
private String getValue(DomainValues dv){
		String value = "";
		if(dv!=null){
			value = dv.getDomainValue();
		}
		return value;
	}
	
/**
 * Formats a user as "Name(userId)", for example "Ann(ann01)"; a null user gives an empty string.
 */
private String getValue(AppUser user){
		String value = "";
		if(user!=null){
			value = user.getName()+"("+user.getUserId()+")";
		}
		return value;
	}
	
}
