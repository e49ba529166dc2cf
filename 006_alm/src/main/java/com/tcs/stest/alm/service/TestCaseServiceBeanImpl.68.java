package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;

/**
 * Session bean that exports impact analysis to a spreadsheet, lists child test steps, and links a
 * configuration version and script location to a test case version.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
	/**
	 * @see com.tcs.stest.alm.service.TestCaseServiceBean#handleExportAnalyzedImpacts(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, com.tcs.stest.alm.vo.ExportParamsVO)
	 */
	@Override
	protected ALMStatusVO handleExportAnalyzedImpacts(Session session, TenantVO tenantVO,ExportParamsVO params) throws StestException
	{
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleExportAnalyzedImpacts");
		ALMStatusVO statusVO = new ALMStatusVO();
		WritableWorkbook outputWorkbook = null;
		TestCaseQueryVO testCaseQueryVO = (TestCaseQueryVO)params.getQueryVO();
		String msg=null;
		String versionId =null;
		UserSettings userSettings;
		try
		{
			userSettings = tenantVO.getUserDateTimeSettings();
			if(testCaseQueryVO.getTestCaseVersionId()!=null){
			versionId =testCaseQueryVO.getTestCaseVersionId().toString();}
			List list = (List) this.handleGetImpactAnalysisGrid(session,tenantVO,testCaseQueryVO, versionId);
			if(list == null || list.isEmpty())
			{
				LOGGER.debug("no results");
				msg="alm.test.errors.noItemsToAnalyze";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				LOGGER.debug("@#messageInElseInExport : "+msg);
				// At this point the workbook has not been fetched yet, so the finally block writes
				// nothing for an empty result.
				throw new com.tcs.stest.base.util.StestException(msg);
			}
			else
			{
				String path=null;
				String folderIdsCSV = null;
				String pathMsg=null;
				List folderNames=null;
				HashMap folderNamesMap = new HashMap();
				String seperator="/";
				String caseId = testCaseQueryVO.getCaseId();
				String folderIdStr=null;
				if(testCaseQueryVO.getFolderId()!=null){
					folderIdStr =testCaseQueryVO.getFolderId().toString();
				}
				Long folderId=null;
				Boolean showWorkingVersionsFlag = testCaseQueryVO.isWorkingTestCasesTree();
				Boolean hideAnalyzedItems = testCaseQueryVO.getHideAnalyzedItems();
				try
				{
					
					// Long(String) throws NumberFormatException for a null string as well as for
					// non-numeric text, so a missing or unparsable folder id both leave folderId
					// null.
					folderId = new Long(folderIdStr);
				}
				catch(NumberFormatException nf)
				{
					folderId = null;
				}
				
				LOGGER.debug("caseId: "+caseId);
				if((caseId==null) || (caseId.equalsIgnoreCase("null")) || ("".equals(caseId.trim())))
				{
					//Case Id is empty
					path = TestCaseFactory.findFolderPath(session,folderId);
					// The first path segment is dropped, so "1/5/9" becomes "5/9". If there is no
					// separator, indexOf gives -1, the increment makes it 0, and the whole path is
					// kept.
					int indexOfFirstSeperator = path.indexOf(seperator);
					indexOfFirstSeperator ++;
					path = path.substring(indexOfFirstSeperator);
				}
				else
				{
					LOGGER.debug("Inside caseId: "+caseId);
					path = TestCaseFactory.findTestCasePath(session,caseId,testCaseQueryVO.getProjectId());
					// For a test case path the first segment and the last segment (the case
					// itself) are dropped, so "1/5/9/42" becomes "5/9" and only its containing
					// folders remain.
					int indexOfFirstSeperator = path.indexOf(seperator);
					int indexOfLastSeperator  = path.lastIndexOf(seperator);
					indexOfFirstSeperator ++;
					path = path.substring(indexOfFirstSeperator,indexOfLastSeperator);
				}
				// The remaining folder ids become a comma list for the name lookup, so "5/9"
				// becomes "5,9".
				folderIdsCSV = path.replace(seperator,",");
				
				folderNames = TestCaseFolderFactory.getFolderNames(session,folderIdsCSV);
				if((folderNames !=null) && (!folderNames.isEmpty()))
				{
					int size = folderNames.size();
					for(int i=0; i<size; i++)
					{
												
						Object[] row = (Object[]) folderNames.get(i);
						// The first column is the folder id and the second its name. Keys are
						// stored as strings so they match the ids split out of folderIdsCSV below.
						folderNamesMap.put(row[0].toString(),row[1].toString());
					}
				}
				String[] folderIds = folderIdsCSV.split(",");
				StringBuffer excelSheetHeaderMsg =new StringBuffer();
				excelSheetHeaderMsg.append(ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_SHEET_HEADER_MSG);
				// The header is the configured prefix followed by the folder names joined with
				// "/". Ids with no name found are skipped, with no separator added for them.
				if(folderNamesMap.get(folderIds[0])!=null)
					excelSheetHeaderMsg.append(folderNamesMap.get(folderIds[0]).toString());
				for(int i = 1; i<folderIds.length; i++)
				{
					
					if(folderNamesMap.get(folderIds[i]) !=null)
						excelSheetHeaderMsg.append(seperator).append(folderNamesMap.get(folderIds[i]).toString());
				}
				String nodeText = null;
				Long projectId = testCaseQueryVO.getProjectId();
				if((caseId==null) || (caseId.equalsIgnoreCase("null")) || ("".equals(caseId.trim())))
				{
					nodeText = folderNamesMap.get(folderIds[folderIds.length-1]).toString();
					
				}
				else
				{
					AppUser appUser = AppUserFactory.findByPrimaryKey(session, testCaseQueryVO.getUserPK());
					LOGGER.debug("@excelSheetHeaderMsg name:  "+appUser.getName());
					nodeText = TestCaseFactory.getNameByCaseId(session,caseId,appUser.getId(),projectId);
					// In case mode the header ends with the case name and its id in parentheses,
					// for example "/Login (TC_12)".
					excelSheetHeaderMsg.append(seperator).append(nodeText).append(" ").append("(").append(caseId).append(")");
					
				}
				LOGGER.debug("@excelSheetHeaderMsg :  "+excelSheetHeaderMsg);
				Iterator iterator = list.iterator();
				TestCaseDetailsCrudVO detailsVO;
					new DefectServiceBeanImpl();
		        	CustomFieldServiceBeanImpl customService=new CustomFieldServiceBeanImpl();
		        	
					Map customFieldConfigVOMap = new HashMap(); 
					customFieldConfigVOMap = customService.handleFormKeyMapForCustomField(session, null ,"TestCase" , 
							testCaseQueryVO.getProjectId(),null,false,testCaseQueryVO.getUserPK(),false,false,userSettings,null);
					
					LinkedHashMap customFiledsMap = new LinkedHashMap();
					Iterator cusotmFieldIterator = customFieldConfigVOMap.entrySet().iterator();
					CustomFieldDataVO customFieldConfigVO = null;
					while(cusotmFieldIterator.hasNext())
					{
						Map.Entry entry = (Map.Entry)cusotmFieldIterator.next();
						String key = (String)entry.getKey();
						customFieldConfigVO = (CustomFieldDataVO) customFieldConfigVOMap.get(key);
						
						if(customFieldConfigVO != null)
							customFiledsMap.put(key, customFieldConfigVO.getFieldName());
					}
					
					LOGGER.debug("customFiledsMap: "+customFiledsMap);
				outputWorkbook = params.getOutputWorkbook();
				
				LOGGER.debug("outputWorkbook: "+outputWorkbook);
				// Spaces in the node name become underscores in the sheet name.
				WritableSheet outputSheet = outputWorkbook.createSheet(nodeText.replace(" ", "_"), 
						                       ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_SHEET_NO);
				int mainHeaderRowNo = ALMApplicationProperties.EXPORT_TEST_CASE_IA_OUT_XL_MAIN_HEADER_ROW_NO;	
				
				ReqTestCaseOutputXLWriter outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet,null,customFiledsMap);
				
				LOGGER.debug("outputXLWriter: "+outputXLWriter);
				
				//write impact analysis main headers.
				outputXLWriter.writeTestImapctAnalysisColumnHeadersRow(mainHeaderRowNo);
				outputXLWriter.writeTestImapctAnalysisMainHeaderCell(mainHeaderRowNo,excelSheetHeaderMsg.toString());
				LOGGER.debug("showWorkingVersionsFlag: "+showWorkingVersionsFlag);
				// This map is shared by every data row write and then handed to the row headers
				// writer. The headers must therefore be written only after all rows.
				HashMap hashMap = new HashMap();
				// When analyzed items are hidden, rows with sequence 0 are not written. Row number
				// and count advance only for written rows, so the numbering stays contiguous.
				if(hideAnalyzedItems)
				{	
					iterator = list.iterator();
					int count =0;
					while(iterator.hasNext())
					{
						detailsVO = (TestCaseDetailsCrudVO) iterator.next();
						detailsVO.setCustomFieldMap(customFiledsMap);
						LOGGER.debug("detailsVO.isWorkingVersionFlag(): "+detailsVO.isWorkingVersionFlag());
						LOGGER.debug("@impactAnalyzedVO level : " +detailsVO.getSequence());
						
						if(0 != detailsVO.getSequence())
						{
							// A row that is not a working version is marked as not matching the
							// query unless the working-versions tree is being shown.
							if(!detailsVO.isWorkingVersionFlag() && !showWorkingVersionsFlag)
							{
								detailsVO.setMatchToQuery(false);
							}
							mainHeaderRowNo ++;
							count ++;
						
							
							outputXLWriter.writeTestImpactAnalysisDataRow(detailsVO,mainHeaderRowNo,count,hashMap,userSettings);
						}	
					}
				}	
				else
				{
					iterator = list.iterator();
					
					int count =0;
					while(iterator.hasNext())
					{
						
						detailsVO = (TestCaseDetailsCrudVO) iterator.next();
						detailsVO.setCustomFieldMap(customFiledsMap);
						LOGGER.debug("detailsVO.isWorkingVersionFlag(): "+detailsVO.isWorkingVersionFlag());
						
						
						if((0 != detailsVO.getSequence()) && (!detailsVO.isWorkingVersionFlag()) && (!showWorkingVersionsFlag))
						{
							detailsVO.setMatchToQuery(false);
							
						}
						LOGGER.debug("@impactAnalyzedVO level : " +detailsVO.getSequence());
						mainHeaderRowNo ++;
						count ++;
					//Write a row
					outputXLWriter.writeTestImpactAnalysisDataRow(detailsVO,mainHeaderRowNo,count,hashMap,userSettings);
					}	
				}
				LOGGER.debug("hashMap: "+hashMap);
				//Write trace and impact information.
				
				outputXLWriter.writeTestImpactAnalysisRowHeaders(hideAnalyzedItems,hashMap);
				statusVO.setSuccessful(true);

			}			
		}
		catch(com.tcs.stest.base.util.StestException ex)
		{
		
			// StestException is rethrown as it is, so its JSON message reaches the caller. Any
			// other Throwable is wrapped below.
			LOGGER.debug("@#messageInElseInExportCatch : "+ex.getMessage());
			throw ex;
		}
		catch(Throwable th)
		{
			LOGGER.debug("Throwable caught in TestCaseServiceBeanImpl....");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally
		{
			try
			{
				// The workbook is written and closed on every exit once it has been obtained,
				// including failures. An exception thrown here replaces any exception already
				// propagating.
				if(outputWorkbook != null)
				{
					outputWorkbook.write();
					outputWorkbook.close();
				}	
			}		
			catch(WriteException wex)
			{
				LOGGER.debug("WriteException caught in TestCaseServiceBeanImpl finally....");
				throw new StestSystemException(wex);			
			}
			catch(IOException ioex)
			{
				LOGGER.debug("IOException caught in TestCaseServiceBeanImpl finally....");
				throw new StestSystemException(ioex);			
			}
			finally
			{
				// The inner finally makes the end instrumentation run even when writing or closing
				// the workbook throws.
				StestLogger.endMethodInstrument(this.getClass().getName(),"handleExportAnalyzedImpacts");
			}	
		
		}
		
		return statusVO;
	}
	@Override
	protected List handleGetChildTestSteps(Session session, TenantVO tenantVO, TestStepCrudVO stepVO){
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleGetChildTestSteps");
		// Stays null when the parent step has no children, so callers get null rather than an
		// empty list.
		List testSteps=null;
		
		try
		{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Long parentStepId=stepVO.getId();
			Long projectId=stepVO.getProjectId();
			Long userPk=stepVO.getUserPk();
			Long testCaseVersionId=stepVO.getVersionId();
			// Parent step and project are required. The test case version id is passed on without
			// a check.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(parentStepId, "parentStepId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			CustomFieldServiceBeanImpl customService=new CustomFieldServiceBeanImpl();
			new CustomFieldQueryVO();
			List testStepEntities=TestStepFactory.findAllChildTestSteps(session, parentStepId,testCaseVersionId);
			TestStepCrudVO childStepVO=null;
			TestStep stepEntity=null;
			Map customFieldConfigVOMap=null;
			Map deletedCustomFieldConfigVOMap=null;
			Map<Long,Map> deletedCustomFieldsMap=null;
			Map<Long,Map> customFieldsMap=null;
			boolean customInfoExists = customService
					.handleGetCustomFieldConf(session,"TestCaseStep",projectId);
			EntityCustomFieldVO entityCustomFieldVO=new EntityCustomFieldVO();
			// Entity custom field data is populated only when the project has a step
			// configuration. Otherwise the same empty VO is attached to every step.
			if(customInfoExists){
				entityCustomFieldVO.setEntityType("TestCaseStep");
				entityCustomFieldVO.setUserPk(userPk);
				entityCustomFieldVO.setProjectId(projectId);
				entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO,userSettings);
			}
			if(testStepEntities != null && ! testStepEntities.isEmpty())
			{
				Iterator itr = testStepEntities.iterator();
				testSteps = new ArrayList();
				customFieldConfigVOMap = customService.handleFormKeyMapForCustomField(session, null, "TestCaseStep", projectId, null, false,null, false, false, userSettings,null);
				// Ids are collected first so that custom field data and attachment counts are
				// loaded once for all steps, not once per step.
				HashSet<Long> stepIdSet=new HashSet<Long>();
				while(itr.hasNext())
				{
					stepEntity = (TestStep) itr.next();
					stepIdSet.add(stepEntity.getId());
				}
				
				
				boolean isDeletedKey=false;
				customFieldsMap = this.findCustomFieldDataForAllTestSteps(session, stepIdSet, projectId,
						customFieldConfigVOMap,  isDeletedKey,userPk,userSettings,"TestCaseStep");
				
				Map<Long, Integer> attachmentsCountMap = this.getAttachmentsCountMap(session, stepIdSet);
				
				itr=testStepEntities.iterator();
				while(itr.hasNext())
				{
					stepEntity=(TestStep)itr.next();
					// Deleted custom field maps are passed as null, so only current fields are
					// filled in.
					childStepVO = this.getStepVO(session,stepEntity,projectId,customFieldConfigVOMap,deletedCustomFieldConfigVOMap,userPk,customFieldsMap,deletedCustomFieldsMap,attachmentsCountMap);
					
					
					LOGGER.debug("stepVO.getName() is "+childStepVO.getName());
				    childStepVO.setEntityCustomFieldVO(entityCustomFieldVO);
					testSteps.add(childStepVO);
				}
			}	
		}
		catch(Throwable th)
		{
			throw new StestSystemException(th);
		}	
		finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleGetChildTestSteps");
		}
		
		return testSteps;
	}
	
	@Override
	protected ALMStatusVO handleLinkPreferenceToTestCase(Session session,String scriptLocation,Long preferenceId,Long versionId){
		 StestLogger.startMethodInstrument(this.getClass().getName(),"handleLinkPreferenceToTestCase");
		 // Remains null unless every step succeeds. Any failure throws instead of returning.
		 ALMStatusVO statusVO=null;
		 TestCaseVersion testCaseVersionEntity=null;
		 TestConfigurationVersion testConfigVersion =null;
		 try{
				testCaseVersionEntity =TestCaseVersionFactory.findByPrimaryKey(session, versionId);
			    LOGGER.debug("testCaseVersionEntity.name::"+testCaseVersionEntity.getName());
			    testConfigVersion=TestConfigurationVersionFactory.findByPrimaryKey(session, preferenceId);
			    LOGGER.debug("testConfigVersion name::"+testConfigVersion.getName());
			    LOGGER.debug("scriptLoaction:"+scriptLocation);
			   
			    // The stored script location always gains a leading backslash, so "tests\run.vbs"
			    // is saved as "\tests\run.vbs".
			    scriptLocation = "\\"+scriptLocation;
			    testCaseVersionEntity.setTestConfigurationVersion(testConfigVersion);
			    testCaseVersionEntity.setScriptLocation(scriptLocation);
			    session.update(testCaseVersionEntity);
			    statusVO=new ALMStatusVO();
			    statusVO.setMessage("Success");
			    statusVO.setSuccessful(true);
			    statusVO.setVersionId(versionId);
					 
			 }
			 catch(Throwable th){
				 LOGGER.printStackTrace(th);
				 // The cause is only logged. The thrown exception does not carry it.
				 throw new StestSystemException();
			 }
			 
			 finally{
				 
				 StestLogger.endMethodInstrument(this.getClass().getName(),"handleLinkPreferenceToTestCase");
			 }
			 return statusVO;
		
	}
}
