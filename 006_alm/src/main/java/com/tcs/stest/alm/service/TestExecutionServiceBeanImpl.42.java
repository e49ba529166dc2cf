package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfigOptions;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.TestResourcesVersionFactory;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetParameterFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.RaftActionVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean{
	
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());
	
	
	/**
	 * method to fetch resouces from configuration based on type
	 * 
	 * @param session
	 * @return
	 */
	private Collection getResourcesFromConfiguraion(Session session, Long configId, boolean repoFlag, boolean libFlag, boolean rsFlag, String queryAppender){
		Collection tempResources = null;
		Collection resources = new ArrayList();
		
		// Each false flag adds a type condition joined with " or " to any caller-supplied
		// condition. Example: repoFlag false and libFlag false with an empty appender gives "
		// tr.type.domainId=:repository or tr.type.domainId=:library".
		if (!repoFlag) {
			if (queryAppender == null || "".equalsIgnoreCase(queryAppender)) {
				queryAppender = " tr.type.domainId=:repository";
			} else {
				queryAppender = queryAppender + " or tr.type.domainId=:repository";
			}
		}
		if (!libFlag) {
			if (queryAppender == null || "".equalsIgnoreCase(queryAppender)) {
				queryAppender = " tr.type.domainId=:library";
			} else {
				queryAppender = queryAppender + " or tr.type.domainId=:library";
			}
		}
		if (!rsFlag) {
			if (queryAppender == null || "".equalsIgnoreCase(queryAppender)) {
				queryAppender = " tr.type.domainId=:recoveryScenario";
			} else {
				queryAppender = queryAppender + " or tr.type.domainId=:recoveryScenario";
			}
		}
		
		LOGGER.debug("queryAppender: "+queryAppender);
		
		//get resources by type for loading resources
		tempResources = TestResourcesVersionFactory.findAllResourcesByTypeAndConfigVersionId(session, configId, queryAppender);
		// A null result from the query leaves an empty list, so callers never receive null.
		if(tempResources != null){
			LOGGER.debug("tempResources: "+tempResources.size());
			resources.addAll(tempResources);
		}
		
		return resources;
	}
	
	/**
	 * This method will return the ArrayList<ArrayList<String>> of configuration
	 * elements as (name, value) pairs, one inner list per configuration option.
	 * Run options are added only when hasRunOptions is set.
	 * @param session Session
	 * @param configurations List
	 * @param runConfigOptions List
	 * @param hasRunOptions Boolean
	 * @return ArrayList<ArrayList<String>>
	 * 
	 */
	private ArrayList<ArrayList<String>> getAllConfigOptions(Session session, List configurations, List runConfigOptions, Boolean hasRunOptions) {
		StestLogger.startMethodInstrument(getClass().getName(), "getAllConfigOptions");
		
		ArrayList<ArrayList<String>> configData = new ArrayList<ArrayList<String>>();
		List<String> runKeysArray = null;
		Iterator runConfigItr = null;
		
		// Configuration options come first in the result, then run options, and each option is one
		// (name, value) list.
		if(configurations != null && !configurations.isEmpty()){
			Iterator configItr = configurations.iterator();
			
			configData.addAll(getConfigKeyValueList(session, configItr));
		}
		
		//runtime parameters in the config options, only if run options exist
		if(hasRunOptions && runConfigOptions != null && !runConfigOptions.isEmpty()){
			runConfigItr = runConfigOptions.iterator();
			
			configData.addAll(getConfigKeyValueList(session, runConfigItr));
		}
		
		StestLogger.endMethodInstrument(getClass().getName(), "getAllConfigOptions");
		
		return configData;
	}
	
	/**
	 * method to get the key-value pair for configuration options
	 * 
	 * 
	 * @param session
	 * @param keyItr
	 * @return
	 */
	private ArrayList<ArrayList<String>> getConfigKeyValueList(Session session, Iterator keyItr)
	{
		ArrayList<String> propertyValuePair = null; // an array list of one (key,value) pair 
		ArrayList<ArrayList<String>> configData = new ArrayList<ArrayList<String>>();
		
		while (keyItr.hasNext()) {
			propertyValuePair = new ArrayList<String>();
			TestConfigOptions configOption = (TestConfigOptions) keyItr.next();			
			LOGGER.debug("configOption: "+configOption);
			
			if(configOption.getTestConfigurationParameter() != null){
				propertyValuePair.add(configOption.getTestConfigurationParameter().getName());
				//Text type values are used as they are, other types are resolved through domain values
				if(configOption.getTestConfigurationParameter().getType().equalsIgnoreCase("Text")){
					propertyValuePair.add(configOption.getValue());
				} else{
					String fixedConfigPks = configOption.getValue();
					//content should be like {pks of domain_Values seperated by commas}
					if(fixedConfigPks != null && !fixedConfigPks.isEmpty()){
						String [] fixedConfigPkArr = fixedConfigPks.split(",");
						String fixedConfigPk = "";
						String fixedParamValue = "";
						
						for(int t=0; t<fixedConfigPkArr.length;  t++){
							fixedConfigPk = fixedConfigPkArr[t].trim();
							
							if((fixedConfigPk != null) && (!fixedConfigPk.equals(""))){							
								DomainValues fixedConfigValueEntity = DomainValuesFactory.findByPrimaryKey(session, new Long(fixedConfigPk));
								//take care of first time value
								if (fixedParamValue.equals(""))
									fixedParamValue = fixedConfigValueEntity.getDomainValue();
								else //append values with comma operator
									fixedParamValue = fixedParamValue + "," + fixedConfigValueEntity.getDomainValue();
							}
						}
						
						propertyValuePair.add(fixedParamValue);
					}
				}
			} else{ //run time parameter
				propertyValuePair.add(configOption.getConfigName());
				propertyValuePair.add(configOption.getValue());
			}
			
			//Adding the (key,value) pair to the main array list
			configData.add(propertyValuePair);
		}

		return configData;		
	}
	
	
	/**
	 * THis method will return the ArrayList<ArrayList<String>> of test resource
	 * entries as (name, comma separated file names) pairs, depending on the automation type,
	 * followed by the test case names. The resources are copied to the run temp folder.
	 * @param testResouces Collection resource list for the name value pair
	 * @return ArrayList<ArrayList<String>>
	 */
	private ArrayList<ArrayList<String>> getTestResourcesDataForConfiguration(Session session, Collection testResouces, 
			String runTempPath, String testCasesCsv) throws IOException {
		StestLogger.startMethodInstrument(getClass().getName(), "getTestResourcesDataForConfiguration");
		ArrayList<ArrayList<String>> configData = new ArrayList<ArrayList<String>>();
		Iterator itr = null;
		ArrayList<String> resourceData = null;
		String autoType = null;
		
		try {
			if(testResouces != null)
			{
				itr=testResouces.iterator();
				// A flag only ever turns true and never resets, so each file list collects every
				// matching resource across the whole collection.
				Boolean xmlFlag = false, txtFlag=false, propertyFlag = false, rftxmapFlag = false, rftdefFlag = false, libraryFlag=false, 
						recoveryScenFlag = false;
				String xmlFiles = null, txtFiles = null, propertyFiles = null, rftxmapFiles = null, rftdefFiles = null, libraryFiles=null,
						recoveryScenStr = null;	
				
				TestResourcesVersion resource = null;
				
				while(itr.hasNext())
				{
					resource = (TestResourcesVersion)itr.next();
					// autoType is overwritten on every resource, so the automation type used below
					// is the one from the last resource. It stays null when the collection is
					// empty, and then only the library and test case entries are added.
					autoType = resource.getTestResource().getAutoType().getDomainId();
					String resourceType = resource.getTestResource().getType().getDomainId();
					
					/***copy resources from repositroy to run temp folder********/
					
					//get resource file name
					String fileName = new File(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_RESOURCE_LOCATION) + resource.getFileLocation()).getName();  
					
					if ("TEST-RESOURCE-OBJECT-REPOSITORY".equalsIgnoreCase(resourceType)) {
						// Extension checks use indexOf on the stored location and take the first
						// match in this order. A location containing both ".xml" and ".txt" counts
						// as xml. Resources with no matching extension are still copied.
						if (resource.getFileLocation().indexOf(".xml") != -1) {
							xmlFlag = true;
							//values separated with comma so that array(separates commas) get devided into elements
							xmlFiles = xmlFiles == null ? fileName : xmlFiles + ","+ fileName;
						} else if (resource.getFileLocation().indexOf(".txt") != -1) {
							txtFlag = true;
							txtFiles = txtFiles == null? fileName : txtFiles + ","+ fileName;
						}else if (resource.getFileLocation().indexOf(".properties") != -1 || resource.getFileLocation().indexOf(".PROPERTIES") != -1) {
							propertyFlag = true;
							propertyFiles = propertyFiles == null ? fileName : propertyFiles + ","+ fileName;
						}else if (resource.getFileLocation().indexOf(".rftxmap") != -1) {
							rftxmapFlag = true;
							rftxmapFiles = rftxmapFiles == null ? fileName : rftxmapFiles + ","+ fileName;
						}
						else if (resource.getFileLocation().indexOf(".rftdef") != -1) {
							rftdefFlag = true;
							rftdefFiles = rftdefFiles == null ? fileName : rftdefFiles + ","+ fileName;
						}
						
						copyRaftTestResources(session, resource, runTempPath);
					
					} else if ("TEST-RESOURCE-PROJECT-LIBRARY".equalsIgnoreCase(resourceType)) {
						libraryFlag = true;
						libraryFiles = libraryFiles == null ? fileName : libraryFiles + ","+ fileName;
						copyRaftTestResources(session, resource, runTempPath);
					
					} else if ("TEST-RESOURCE-RECOVERY-SCENARIO".equalsIgnoreCase(resourceType)) {
						recoveryScenFlag = true;
						//if text1 is exists, set fileName and text1 for raft as filename;text1
						String recoveryStr = resource.getText1()!= null && !"".equalsIgnoreCase(resource.getText1()) ? fileName + ";" + resource.getText1() : fileName;
						recoveryScenStr = recoveryScenStr == null ? recoveryStr :  recoveryScenStr +  ","+recoveryStr;
						copyRaftTestResources(session, resource, runTempPath);
					}
					
				}
				
				LOGGER.debug("xmlFlag: "+xmlFlag +" txtFlag: "+txtFlag+" libraryFlag: "+libraryFlag);
				LOGGER.debug("xmlFiles: "+xmlFiles+" txtFiles: "+txtFiles+" libraryFiles: "+libraryFiles);
				
				/***add to collection with respect selected automation type as requirement*********************/
				if  ("AUTO-TYPE-RAFT-QTP".equalsIgnoreCase(autoType)) {
					resourceData = new ArrayList<String>();
					resourceData.add("qtpObjectRep");//[0]
					//for raft execution get only name excluding relative path
					if (xmlFlag ) {
						resourceData.add(xmlFiles);
					} else 
						resourceData.add(null);						
					configData.add(resourceData);
					
					resourceData = new ArrayList<String>();
					resourceData.add("descObjectRep");//[0]
					if (txtFlag) {
						resourceData.add(txtFiles);//[1]
					} else
						resourceData.add(null);
					configData.add(resourceData);
					
					resourceData = new ArrayList<String>();
					resourceData.add("recoverScenarios");//[0]
					if(recoveryScenFlag)
					{
						resourceData.add(recoveryScenStr);//[1]
					}
					else resourceData.add(null);

					configData.add(resourceData);
				}
				
				if("AUTO-TYPE-RAFT-SELENIUM".equalsIgnoreCase(autoType)) {
					resourceData = new ArrayList<String>();
					resourceData.add("ObjectRep");
					if (propertyFlag) {
						resourceData.add(propertyFiles);
					} else
						resourceData.add(null);
					configData.add(resourceData);
				}
				
				if (("AUTO-TYPE-RAFT-RFT".equalsIgnoreCase(autoType))) {
					//if raft-rft automation type is selected, set rftxmap details to objectRepMap parameter and rftdef details to objectRepDef
					resourceData = new ArrayList<String>();
					resourceData.add("ObjectRepMap");
					if (rftxmapFlag) {
						resourceData.add(rftxmapFiles);
					} else
						resourceData.add(null);
					
					configData.add(resourceData);
					
					resourceData = new ArrayList<String>();
					resourceData.add("ObjectRepDef");
					if (rftdefFlag) {
						resourceData.add(rftdefFiles);
					} else
						resourceData.add(null);
					
					configData.add(resourceData);
				}
				
				resourceData = new ArrayList<String>();
				resourceData.add("Libraries");
				if (libraryFlag) {
					resourceData.add(libraryFiles);
				} else
					resourceData.add(null);
				configData.add(resourceData);
			} 
			// The test case names are added even when testResouces is null. Any exception is
			// logged and swallowed, so a partial list can be returned.
			resourceData = new ArrayList<String>();
			resourceData.add("TestCaseNames");
			resourceData.add(testCasesCsv);
			configData.add(resourceData);
		}catch (Exception e) {
			LOGGER.printStackTrace(e);
		}
		finally{
			StestLogger.endMethodInstrument(getClass().getName(), "getTestResourcesDataForConfiguration");
		}
		
		return configData;		
	}
	
	private void copyRaftTestResources(Session session,TestResourcesVersion resource, String runTempPath) throws IOException, StestException{
		StestLogger.startMethodInstrument(getClass().getName(), "copyRaftTestResources");
		String fileLocation = null, resouceFullPath = null, resourceFileName=null, destResoucePath=null;
		File sourceFile = null, destFile=null;
	
		fileLocation = resource.getFileLocation();
		// The path is checked before copying. The copy keeps only the file name, so resources with
		// the same name from different folders overwrite each other in runTempPath.
		resouceFullPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_RESOURCE_LOCATION) + fileLocation;
		StestUtilities.checkIfValidPath(resouceFullPath);
		sourceFile = new File(resouceFullPath);//get resource file
		resourceFileName = sourceFile.getName();
		LOGGER.debug("resourceFileName: "+resourceFileName);
		destResoucePath = runTempPath + "/" + resourceFileName;
		destFile = new File(destResoucePath);
		
		//copy file resource to desination runTemp
		AutomationUtilities.copy(sourceFile, destFile);

		StestLogger.endMethodInstrument(getClass().getName(), "copyRaftTestResources");
	}

	/**
	 * generic method to prepare raft data sheet file
	 * 
	 * @param session
	 * @param datasetVO
	 * @param runTempPath
	 * @param autoType
	 * @param count
	 * @return
	 */
	private String prepareRaftDataSheet(Session session, DatasetVO datasetVO, String runTempPath, String autoType, int count) {
		StestLogger.startMethodInstrument(getClass().getName(),
				"prepareRaftDataSheet");
		
		Object [] row = null;
		Iterator itr = null;
		ArrayList<ArrayList<String>> testData = new ArrayList<ArrayList<String>>();
		String dataFileNames = null;
		
		try {		
			List dataSheets = DatasetFactory.getTestDataSheetsByParentDatasetVersionId(session, datasetVO.getId());
			List parameters = null;
			List dataSetParamValues = null;
			TestCaseServiceBeanImpl tcaseService = null;
			int numberOfColumns = 0, maxNumberOfRows = 0;
			int sheetCount = 0;
			boolean dataRowHeaderAdded = false;
			Long dataSheetId = null;			
			
			// With no data sheets, numberOfColumns is 0 and testData is empty, but an empty file
			// is still written.
			if (dataSheets != null && !dataSheets.isEmpty()) {
				
				itr = dataSheets.iterator();
				Map<Long, Integer> rowParmMap = new HashMap<Long, Integer>();
				Integer column = 0;
				row = null;
				ArrayList<String> rowData = new ArrayList<String>();
				Map paramValueMap = null;
				Long paramId = null;
				String paramValue = null;

				while(itr.hasNext()){ //prepare first row in csv with Data sheet header row for all sheets
					row = (Object[]) itr.next();	
					//header format (Data Row No, Account.Number, Account.Name, Trans.Type,..)					
					dataSheetId = new Long(row[0].toString());
					// The datasetVO parameter is replaced here. Its id was only needed to look up
					// the sheets.
					datasetVO = new DatasetVO();
					datasetVO.setSheetId(dataSheetId);
					LOGGER.debug("prepareRaftDataSheet# dataSheetId: "+dataSheetId);
					
					tcaseService = new TestCaseServiceBeanImpl();
					dataSetParamValues = tcaseService.handleGetTestDataParamValues(session, datasetVO);
					// This keeps the largest number of value rows over all sheets, so that one
					// empty row per data row can be pre-created below.
					maxNumberOfRows = (maxNumberOfRows < dataSetParamValues.size()) ? dataSetParamValues.size() : maxNumberOfRows;
					
					parameters = DatasetParameterFactory.getParametersByDatasetSheetId(session, dataSheetId);
					if (parameters != null && !parameters.isEmpty()) {
						// "Data Row No" is added once, before the first sheet that has parameters.
						// It takes column 1, so parameter columns start at 2.
						if (!dataRowHeaderAdded){
							numberOfColumns++;
							rowData.add("Data Row No"); //first row name
							dataRowHeaderAdded = true;
						}
					
						//write parameter name in the row
						Iterator paramItr = parameters.iterator();
						Object[] paramRow = null;
						
						while (paramItr.hasNext()) {
							paramRow = (Object[]) paramItr.next();
							numberOfColumns++;
							
							LOGGER.debug("numberOfColumns: "+numberOfColumns+" => paramRow[0].toString(): "+paramRow[0]
							                                                                                         .toString()+" => paramRow[1].toString(): "+paramRow[1].toString());
							
							//add paramid # column
							rowParmMap.put(new Long(paramRow[0].toString()), numberOfColumns);
							rowData.add((String) paramRow[1]);
						}	
					}
				}
				
				LOGGER.debug("numberOfColumns: "+ numberOfColumns );
				LOGGER.debug("sheetCount: "+dataSheets.size());
				
				testData.add(rowData);
				//add empty rows
				for (int i = 0; i < maxNumberOfRows; i++) {
					rowData = new ArrayList<String>();					
					testData.add(rowData);
				}
				//end fix data sheets header row
				
				
				/***write data values for each of the parameters for each sheet******************************/
				for (sheetCount = 0; sheetCount < dataSheets.size(); sheetCount++) {
					row = (Object[]) dataSheets.get(sheetCount);
					datasetVO = new DatasetVO();
					datasetVO.setSheetId(new Long(row[0].toString()));
					
					tcaseService = new TestCaseServiceBeanImpl();
					dataSetParamValues = tcaseService.handleGetTestDataParamValues(session, datasetVO);
					if (dataSetParamValues != null && !dataSetParamValues.isEmpty()) {
						//write parameter values rows in csv sheet
						LOGGER.debug("dataSetParamValues.size(): "+dataSetParamValues.size());
						
						for (int i = 0; i < dataSetParamValues.size(); i++) {
							//first column holds the data row number
							int columnNo = 1;
							paramValueMap = (HashMap) dataSetParamValues.get(i);
							// Row i of values goes into testData row i+1, because row 0 is the
							// header. Each sheet fills the same data rows, so a sheet with more
							// value rows than the previous ones still fits: maxNumberOfRows was
							// taken as the largest row count over all sheets.
							ArrayList<String> tempArray = testData.get(i+1);
							
							// Each sheet appends numberOfColumns blank cells to the row before
							// filling it. Only the first numberOfColumns positions are addressed
							// by the column map, so later padding sits beyond them.
							for(int j = 0; j < numberOfColumns; j++)
								tempArray.add(new String());
							
							Iterator mapItr = paramValueMap.keySet().iterator();
							
							while (mapItr.hasNext()) {							//uses for adding data to respective columns only			
								// The first loop pass consumes no key from the iterator; it only
								// inserts the data row number at index 0 for the first sheet. That
								// insertion shifts the blank cells right by one, which lines up
								// 1-based column numbers with the header's "Data Row No" slot.
								if(columnNo == 1){//data row numbers goes to column 1
									if(sheetCount == 0)//this column (column 1) value added only when the first sheet is processed
										tempArray.add(0, String.valueOf(i + 1));
								}
								else {//other parametres added columnwise
									paramId = (Long)mapItr.next();
									paramValue = paramValueMap.get(paramId).toString();
									column = rowParmMap.get(paramId);//get column # against paramID
									
									LOGGER.debug("column: "+column+" => paramId: "+paramId + " => paramValue: "+paramValue);
									
									// Column numbers are 1-based counts from the header pass, so
									// column - 1 is the list index. Removing and then adding at
									// the same index replaces the cell and keeps the row length
									// unchanged.
									tempArray.remove(column - 1);//offset between col # and its index
									tempArray.add(column - 1, paramValue);	
								}
								
								columnNo++;
							}
							
							testData.remove(i+1);//replace updated tempArray
							testData.add(i+1, tempArray);					
						}
						//end write parameter values in data sheet
					}
				}		
			}
			
			// Example: with count 2 the file name is the configured data sheet base name followed
			// by "2." and the csv extension.
			dataFileNames = ALMApplicationProperties.RAFT_EXEC_DATA_SHEET_FILE_NAME + count + "." + ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_CSV;
			String dataSheetPath = runTempPath + Constants.FILE_SEPARATOR + dataFileNames;
			LOGGER.debug("dataSheetPath: "+dataSheetPath);
			
			//if raft-qtp automation and number of columns in datasheets exceed 255 then write data into multiple excel sheets else write into one sheet
			if ("AUTO-TYPE-RAFT-QTP".equalsIgnoreCase(autoType)) {
				// For QTP, more than 255 columns are split across several files by the utility,
				// and its returned names replace the single csv file name. Otherwise one csv named
				// with count is written.
				if (numberOfColumns > 255) {
					dataFileNames = AutomationUtilities.writeRaftQTPDataToFile(runTempPath, numberOfColumns,testData, null);
				} else {
					AutomationUtilities.writeRaftDataToFile(dataSheetPath, ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_CSV, numberOfColumns, testData, null);
				}
				
			} else {
				AutomationUtilities.writeRaftDataToFile(dataSheetPath, ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_CSV, numberOfColumns, testData, null);
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		finally{
			StestLogger.endMethodInstrument(getClass().getName(), "prepareRaftDataSheet");
		}
		
		return dataFileNames;
	}
	
	/**
	 * prepare action maps required for raft execution prepared in selected automation type extension
	 * 
	 * @param session
	 * @param projectId
	 * @param automationType
	 * @param runTempPath
	 * @throws IOException
	 */
	private void prepareRaftActionMaps(Session session, Long projectId, String automationType, String runTempPath) throws IOException {
		StestLogger.startMethodInstrument(getClass().getName(), "prepareRaftActionMaps");
		String actionMapPath = null;
		
		try {
			RaftActionVO raftActionVO = new RaftActionVO();
			RaftActionVO actionsVO = null;
			raftActionVO.setActiontype("CUSTOM_ACTION_TYPE");
			raftActionVO.setProjectId(projectId);
			actionMapPath = runTempPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.RAFT_EXEC_CUSTOM_ACTION_MAP_FILE_NAME 
									+ "." + ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_CSV;
			
			SetupServiceBeanImpl setupService = new SetupServiceBeanImpl();
			actionsVO = setupService.handleFetchRaftAction(session, raftActionVO);
			
			// A null actionsVO returned by the fetch would throw here. It is wrapped as
			// StestSystemException, like every other failure in this method.
			LOGGER.debug("actionsVO.getActionList(): "+actionsVO.getActionList());
			
			AutomationUtilities.writeRaftActionMapToFile(actionsVO.getActionList(), automationType, actionMapPath);
			
			// The same VO is reused with only the action type changed, so the custom map and the
			// default map are fetched for the same project.
			raftActionVO.setActiontype("DEFAULT_ACTION_TYPE");
			
			actionsVO = setupService.handleFetchRaftAction(session, raftActionVO);
			actionMapPath = runTempPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.RAFT_EXEC_DEFAULT_ACTION_MAP_FILE_NAME 
									+ "." + ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_CSV;
			
			LOGGER.debug("actionsVO.getActionList(): "+actionsVO.getActionList());
			
			AutomationUtilities.writeRaftActionMapToFile(actionsVO.getActionList(), automationType, actionMapPath);
		}catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		finally{
			StestLogger.endMethodInstrument(getClass().getName(), "prepareRaftActionMaps");
		}
		
		}	
}
