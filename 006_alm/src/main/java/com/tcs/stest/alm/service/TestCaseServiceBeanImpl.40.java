package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.BLRequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.BLTestCase;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFactory;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFolder;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseBaseline;
import com.tcs.stest.alm.entity.tcase.TestCaseBaselineFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import jxl.CellView;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;

/**
 * Session bean that exports a requirement-to-test-case coverage matrix into a jxl workbook
 * supplied by the caller.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Writes one or more sheets with requirements as columns and test cases as rows, marking each
	 * link with "x". Throws when params, the workbook, userPK or projectId is null, and when no
	 * test case is exported.
	 */
	@Override
	protected ALMStatusVO handleExportReqCoverageMatrix(Session session,TenantVO tenantVO,ExportParamsVO params)throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleExportReqCoverageMatrix");

		WritableWorkbook outputWorkbook = null;

		ALMStatusVO statusVO = new ALMStatusVO();
		int noOfTcasesExported = 0;
		
		try {

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params, "params");

			outputWorkbook = params.getOutputWorkbook();

			ReqAndTestCaseServiceUtilities.throwErrorIfNull(outputWorkbook,
					"outputWorkbook");

			Long userPK = params.getUserPK();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");

			Long projectId = params.getProjectId();

			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,
					"projectId");

			Long folderId = params.getFolderId();

			String caseId = params.getCaseId();

			String nodeText = null ;

		String baselineName = null;
		
			// The query VO must be a TestCaseQueryVO. Its blTraceability flag chooses between
			// baseline paths and project paths.
			TestCaseQueryVO queryVO = (TestCaseQueryVO) params.getQueryVO() ;
			
			boolean isBLCoverage = queryVO.getBlTraceability();
				
			Long baselineId = queryVO.getBaselineId() ;			
			String separator = "/";

			//format %s/
			String req_path = "%s" + separator;
			
			String case_path = "%s" + separator;
			
			String folderIdsCSV = null;
			
			
		StringBuffer sheetHeading = new StringBuffer();
			
		if(isBLCoverage){
		String testCaseId = null;
				
				LOGGER.debug("BL COVERAGE");
			
			if (caseId != null && !"".equals(caseId)){
					LOGGER.debug("caseId " + caseId);
				
				BLTestCase blTestCase = BLTestCaseFactory.findByPrimaryKey(session, new Long(caseId));
				
				String testCasePath = blTestCase.getPathMap().getPath();
				
	               
					// case_path becomes "<test case path>/" and then loses its trailing separator,
					// leaving exactly the test case path.
					case_path = String.format(case_path , testCasePath);
               
					// Drop the trailing separator
				
                   int len = case_path.length() - 1;

                   case_path = case_path.substring(0,len);
				
				String[] folderIds = case_path.split(separator);
				
				// The first path segment, with "BL" removed, is the baseline primary key: a path
				// "BL12/5/7/8/99" gives baseline 12.
				String tcaseBLPK = folderIds[0].replace("BL","");
				
				nodeText = BLTestCaseFactory.getNameByBLCaseId(session, new Long(caseId), new Long(tcaseBLPK));
				
				TestCaseBaseline testCaseBaseline = TestCaseBaselineFactory.findByPrimaryKey(session, new Long(tcaseBLPK));
				
				baselineName = testCaseBaseline.getName();
				
				// Folder ids are the segments after the second separator and before the last.
				// "BL12/5/7/8/99" gives "7/8", then the CSV "7,8". When the second separator is
				// also the last, there are no folder ids.
				int indexOfFirstSeparator = testCasePath.indexOf(separator);
				
				indexOfFirstSeparator++;
				
				int indexOfSecondSeparator = testCasePath.indexOf(separator,indexOfFirstSeparator);
				
			    int indexOfLastSeparator = testCasePath.lastIndexOf(separator);
			    
			    if(indexOfSecondSeparator != indexOfLastSeparator){
				
				indexOfSecondSeparator++;
				
				String folderIdsPath = testCasePath.substring(indexOfSecondSeparator , indexOfLastSeparator);
				
				if(folderIdsPath != null && !"".equals(folderIdsPath))
					folderIdsCSV = folderIdsPath.replace(separator, ",");
			}
				
				testCaseId = BLTestCaseFactory.findByPrimaryKey(session, new Long(caseId)).getTestCaseVersion().getTestCase().getCaseId();
			}
			else if (folderId != null) {
				
				BLTestCaseFolder blTestCaseFolder = BLTestCaseFolderFactory.findByPrimaryKey(session, folderId);

				String folderPath = blTestCaseFolder.getPathMap().getPath();
				
				// For a folder the pattern becomes "<folder path>/%". The "%" also ends up as the
				// last element of folderIds, but only element 0 is read.
				case_path = String.format(case_path , folderPath);
				
				case_path = case_path + "%";
				
				String[] folderIds = case_path.split(separator);
				
				nodeText = blTestCaseFolder.getName();
				
				String tcaseBLPK = folderIds[0].replace("BL","");
				
				TestCaseBaseline testCaseBaseline = TestCaseBaselineFactory.findByPrimaryKey(session, new Long(tcaseBLPK));
				
				baselineName = testCaseBaseline.getName();
				
				// Skips the first two segments: "BL12/5/7/8" gives folder ids "7/8".
				int indexOfFirstSeparator = folderPath.indexOf(separator);
				
				indexOfFirstSeparator++;
				
				int indexOfSecondSeparator = folderPath.indexOf(separator,indexOfFirstSeparator);
				
				indexOfSecondSeparator++;
				
				String folderIdsPath = folderPath.substring(indexOfSecondSeparator);
				
				if(folderIdsPath != null && !"".equals(folderIdsPath))
					folderIdsCSV = folderIdsPath.replace(separator, ",");
			}
					
			else if(baselineId != null) {
					TestCaseBaseline testCaseBaseline = TestCaseBaselineFactory.findByPrimaryKey(session, baselineId);
					baselineName = testCaseBaseline.getName();
	
				nodeText = baselineName;
				
					case_path = String.format(case_path , testCaseBaseline.getBlTestCaseSet().getPathMap().getPath());
				
				case_path = case_path + "%";
			}
					
			else {
					// Reached when none of caseId, folderId or baselineId selects a node.
					throw new IllegalArgumentException("Either 'folderId' or 'entityNodeId' or 'baselineId' must be passed") ;
				}
				
				sheetHeading.append(String.format(ALMApplicationProperties.EXPORT_REQ_COVERAGE_MATRIX_OUT_XL_OUTPUT_SHEET_HEADER_FOR_BASELINE,baselineName));
				
				if(folderIdsCSV != null && !"".equals(folderIdsCSV)){
				
				List folderNames = BLTestCaseFolderFactory.getFolderNames(session , folderIdsCSV);
				
				HashMap folderNamesMap = new HashMap();
				
				if ((folderNames != null) && !folderNames.isEmpty()) {																		
											
					int size = folderNames.size();						
					
					for(int i=0;i<size;i++){
						
						Object row[] = (Object[]) folderNames.get(i);

						// Rows are [folder id, folder name]. A repeated id keeps the last name
						// read.
						folderNamesMap.put(row[0].toString(), row[1].toString());
					}
				}
				
				// Folder names go into the heading only when the selected node is not the baseline
				// itself.
				if(!nodeText.equalsIgnoreCase(baselineName)){					
					
				   if(folderNamesMap.size() > 0){
					   
					String[] folderIds = folderIdsCSV.split(",");
	                  
					// Names are appended in path order, parent first, not in query-result order.
					// Ids with no name found are skipped.
					for(int i=0;i<folderIds.length;i++){
						
						if(folderNamesMap.get(folderIds[i]) != null)
							sheetHeading.append(separator).append(folderNamesMap.get(folderIds[i]).toString());
				  }
				}
				}
				}
				
				// testCaseId is set only in the baseline case branch, which has this same
				// condition.
				if (caseId != null && !"".equals(caseId))
				{
					
					sheetHeading.append(separator).append(nodeText)
						.append(" ").append("(")
						.append(testCaseId).append(")") ;
			
	}
		}
		else{
				if (projectId != null) {
					
					// With projectId 42, req_path becomes "RQ42/%".
					req_path = String.format(req_path,
							("RQ"+projectId)) ;
				}
							
					//format /%
					
				req_path = req_path + "%";

			    String itemPath = null;
				
				if( (caseId != null) && !caseId.equals("")) { /* Selected Node is a case */
				
					LOGGER.debug("***********caseId Not Null:");
						
					nodeText = TestCaseFactory.getNameByCaseId(session, caseId, userPK, projectId) ;
					
					// Drops the first segment and the case's own last segment: "P/3/4/77" keeps
					// "3/4".
					itemPath = TestCaseFactory.findByCaseId(session, caseId, projectId).getPathMap().getPath();

					int indexOfFirstSeparator = itemPath.indexOf(separator);

					int indexOfLastSeparator = itemPath.lastIndexOf(separator);
					
					
					// Keep only the folder ids between the first and last separator

			        indexOfFirstSeparator++;												        
			        
					itemPath = itemPath.substring(indexOfFirstSeparator, indexOfLastSeparator);							
				}
				else if ((folderId != null) && !"".equals(folderId)) {
					
					LOGGER.debug("***********folderId Not Null:");
					TestCaseFolder folder = TestCaseFolderFactory.findByPrimaryKey(session, new Long(folderId));
					nodeText = folder.getName() ;	
					itemPath = folder.getPathMap().getPath();
					int indexOfFirstSeparator = itemPath.indexOf(separator);
										
					// A folder path drops only its first segment: "P/3/4" keeps "3/4".
					indexOfFirstSeparator++;												        

					itemPath = itemPath.substring(indexOfFirstSeparator);					
				}				
				else if (projectId != null) { 
					LOGGER.debug("***********Root:");
					nodeText = "Root" ;
					sheetHeading.append(ALMApplicationProperties.EXPORT_REQ_COVERAGE_MATRIX_OUT_XL_OUTPUT_SHEET_HEADER).append(nodeText);
				}
				
				if(!"Root".equals(nodeText)){
				
				   // With no item path the CSV is "", and split yields a single empty id that
				   // matches no name.
				   folderIdsCSV = (itemPath != null ? itemPath.replace(separator, ",") : "");
					
				   List folderNames = TestCaseFolderFactory.getFolderNames(session , folderIdsCSV);
					
				   HashMap folderNamesMap = new HashMap();
					
					if ((folderNames != null) && !folderNames.isEmpty()) {																		
												
						int size = folderNames.size();						
						
						for(int i=0;i<size;i++){
							
							Object row[] = (Object[]) folderNames.get(i);
					
							folderNamesMap.put(row[0].toString(), row[1].toString());
						}
					}
					
					String[] folderIds = folderIdsCSV.split(",") ;
					
					sheetHeading.append(ALMApplicationProperties.EXPORT_REQ_COVERAGE_MATRIX_OUT_XL_OUTPUT_SHEET_HEADER);
					
					// The first folder name is appended with no leading separator. Later ones are
					// each prefixed with "/".
					if(folderNamesMap.get(folderIds[0]) != null){
						
						sheetHeading.append(folderNamesMap.get(folderIds[0]).toString());
				  }
					
					for(int i=1;i<folderIds.length;i++){
						
							if(folderNamesMap.get(folderIds[i]) != null)
							sheetHeading.append(separator).append(folderNamesMap.get(folderIds[i]).toString());
					  }
						
					if (caseId != null && !caseId.equals(""))
					{					
						sheetHeading.append(separator).append(nodeText)
							.append(" ").append("(")
							.append(caseId).append(")") ;
					
		}
				}
			}
			
			// Get the list of columns (requirements)
			ALMQueryVO colQuery = new ALMQueryVO();			
			colQuery.setPageSize(null);
			colQuery.setStartIndex(null);
			colQuery.setUserPK(userPK);
			colQuery.setFilterMap(params.getQueryVO().getColumnFilterMap());
			colQuery.setReqTraceabilityColumndata(false);
			colQuery.setProjectId(projectId);

			colQuery.setTeamId(params.getTeamId());
			colQuery.setProjectTeamId(params.getProjectTeamId());
			colQuery.setTeamWorkspace(params.isTeamWorkspace());
			
			// The requirement column query is adjusted here before it is run.
			RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
            reqService.transformQueryByReqType(session, colQuery, projectId);

			List allColumnDataResults = null ;
			if(queryVO.getBlTraceability()){
				allColumnDataResults = BLRequirementFactory.findAllReqsforBLCoverage(session, case_path, colQuery);
			}
			else{
				allColumnDataResults = RequirementFactory.findAllReqsforTraceability(session, req_path, colQuery);
			}
		
			// The number of sheets we expect to need to contain all the results.
			int noOfSheets = 0;
			int columnListSize = 0;
			if (allColumnDataResults != null) {
				columnListSize = allColumnDataResults.size();
				LOGGER.debug("columnDataResults.size = " + allColumnDataResults.size());
				// Requirements are split into sheets of at most 250 columns each, rounded up: 600
				// requirements give 600 / 250 = 2 with 100 left over, so 3 sheets, while exactly
				// 500 give 2. An empty list gives 0 sheets, so nothing is written and the export
				// ends with ERR_REQ_TC_003.
				int maxRowsPerSheet = 250;
				int mod = allColumnDataResults.size() % maxRowsPerSheet;
				// First set the no of sheets based on the number of rows returned and the maximum number of rows per sheet.
				noOfSheets = allColumnDataResults.size() / maxRowsPerSheet;
				// Add an extra sheet if necessary.
				if (mod > 0) {
					noOfSheets++;
				}				
				LOGGER.debug("noOfSheets = " + noOfSheets);
			}
			LOGGER.debug("columnListSize = " + columnListSize);
			
			// Get the list of rows (test cases)
			ALMQueryVO rowQuery = new ALMQueryVO();			
			rowQuery.setPageSize(null);
			rowQuery.setStartIndex(null);
			rowQuery.setUserPK(userPK);
			rowQuery.setFilterMap(params.getQueryVO().getRowFilterMap()) ;
			rowQuery.setProjectId(projectId);
			rowQuery.setHasLabelFilter(queryVO.hasLabelFilter());
			
			rowQuery.setTeamId(params.getTeamId());
			rowQuery.setProjectTeamId(params.getProjectTeamId());
			rowQuery.setTeamWorkspace(params.isTeamWorkspace());
			
			List coverageData = getAllRequirementsForTestCasesForExport(session, projectId, folderId, caseId, rowQuery, baselineId, queryVO.getBlTraceability(), userSettings);

			// Checked after the sheet count because a null result leaves noOfSheets at 0.
			StestUtilities.throwErrorIfNull(allColumnDataResults, "allColumnDataResults");
			// Foreach sheet, set the matrix header, the row, column headings, then the matrix data.
			
			for (int sheetCount = 0; sheetCount < noOfSheets; sheetCount++) {
				
				List columnDataResults = new ArrayList();
				
				LOGGER.debug("sheetCount = " + sheetCount);
				// Create an ordered new list containing max 250 items from the total list.
				// j is the total row counter, k is the limit counter.
				int j = sheetCount * 250, k = 0;
				// Takes this sheet's slice of the requirements: sheet 2 of 600 takes indices 500
				// to 599. The last sheet stops early at columnListSize.
				while (j < (sheetCount * 250) + 250 && j < columnListSize   ) {
					LOGGER.debug("j = " + j);
					columnDataResults.add(allColumnDataResults.get(j));
					j++;
					k++;
				}
								
				// Spaces in the node name become underscores in the sheet name. A null name gives
				// an empty sheet name.
				String outputSheetName = (nodeText != null ? nodeText.replace(" ","_") : "");
				
				WritableSheet outputSheet = null;
				ReqTestCaseOutputXLWriter outputXLWriter = null;
				// Prepare output sheet to receive data
				outputSheet = outputWorkbook.createSheet(outputSheetName, sheetCount);
				outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet,
						ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_INDEX,
						ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_STM_ID_INDEX);
				outputXLWriter.writeMatrixHeading(0, 0, "\t\t" + sheetHeading.toString());
				// Set the width of the row header column
				CellView cv = new CellView();
				// jxl column widths are in 1/256 of a character: 7680 is 30 characters and 1280 is
				// 5.
				cv.setSize(7680);
				outputSheet.setColumnView(ALMApplicationProperties.EXPORT_COVERAGE_MATRIX_OUT_XL_ROW_HEADER_COL_INDEX, cv);
				// The heading in row 0 is merged across columns 0 to 100.
				outputSheet.mergeCells(0, 0, 100, 0);
				// Write the row/column heading values
				outputXLWriter.writeRowHeaderCellBold(
						ALMApplicationProperties.EXPORT_COVERAGE_MATRIX_OUT_XL_ROW_HEADER_COL_INDEX,
						ALMApplicationProperties.EXPORT_COVERAGE_MATRIX_OUT_XL_HEADERS_ROW_INDEX,
						"Tests");
				outputXLWriter.writeColHeaderCellBold(
						ALMApplicationProperties.EXPORT_COVERAGE_MATRIX_OUT_XL_ROW_HEADER_COL_INDEX + 1,
						ALMApplicationProperties.EXPORT_COVERAGE_MATRIX_OUT_XL_HEADERS_ROW_INDEX,
						"Requirements");
				// Write column headings (requirement names) and index them

				CellView rowCellview = new CellView();
				rowCellview.setSize(5120);
				int i = 0;
				String reqId = "";
				for (Iterator iterator = columnDataResults.iterator(); iterator
						.hasNext();) {

					Object[] array = (Object[]) iterator.next();

					reqId = array[0].toString();

					

					// Narrow column for each requirement
					CellView colCellview = new CellView();
					colCellview.setSize(1280);
					outputSheet.setColumnView(ALMApplicationProperties.EXPORT_COVERAGE_MATRIX_OUT_XL_COLUMN_HEADERS_COL_START_INDEX + i, colCellview);

					outputXLWriter.writeColHeaderCell(
						ALMApplicationProperties.EXPORT_COVERAGE_MATRIX_OUT_XL_COLUMN_HEADERS_COL_START_INDEX + i,
						ALMApplicationProperties.EXPORT_COVERAGE_MATRIX_OUT_XL_HEADERS_ROW_INDEX,					
						reqId +  " " + array[1].toString());					
					
					i++;

				}

				// Retrieve & write test case data
				if (coverageData != null) {
					LOGGER.debug("coverageData.size=" + coverageData.size());
					
					String entityId = null;
					String entityName = null;
					// Get all the test cases
					int rowCounter = ALMApplicationProperties.EXPORT_COVERAGE_MATRIX_OUT_XL_HEADERS_ROW_INDEX + 1;
					for (Iterator iterator1 = coverageData.iterator(); 
					     iterator1.hasNext();) {
						
						Map coverageDataMap = (Map) iterator1.next();	

						entityId = coverageDataMap.get("entityOid").toString(); 

						entityName = coverageDataMap.get("entityName").toString();
						
						CellView rowCellview2 = new CellView();
						rowCellview2.setSize(512);
						outputXLWriter.writeRowHeaderCell(
								ALMApplicationProperties.EXPORT_COVERAGE_MATRIX_OUT_XL_ROW_HEADER_COL_INDEX,
								rowCounter,
								entityId +  " " +  entityName);
								// Need to create a merged cell, pad the length to the full requirement decription column to make the matrix output look nice.
								outputSheet.mergeCells(ALMApplicationProperties.EXPORT_COVERAGE_MATRIX_OUT_XL_ROW_HEADER_COL_INDEX, 
								rowCounter, 
								ALMApplicationProperties.EXPORT_COVERAGE_MATRIX_OUT_XL_ROW_HEADER_COL_INDEX + 1, 
								rowCounter);
						
						Set keySet = coverageDataMap.keySet();
						
						String keyValue = "";
						
						for(Iterator keySetIterator = keySet.iterator();keySetIterator.hasNext();){
							
							keyValue = keySetIterator.next().toString();
							
						if(keyValue.equals("entityOid") && keyValue.equals("entityName"))
							continue;

					    // Note that column counter is in the reqId loop, whereas rowCounter is in the coverageData loop.
						int colCounter = ALMApplicationProperties.EXPORT_COVERAGE_MATRIX_OUT_XL_COLUMN_HEADERS_COL_START_INDEX + 0;
						// colCounter advances once per column until the first matching requirement
						// id.
						for (Iterator iteratorTCases = columnDataResults.iterator(); iteratorTCases.hasNext();) {

							Object[] array = (Object[]) iteratorTCases.next();	
							
						 reqId = array[0].toString();
						 
						// A key of the coverage map that equals a requirement id on this sheet
						// marks that requirement's column with "x". Keys for requirements on other
						// sheets find no column here.
						if (reqId.equals(keyValue)) {
							outputXLWriter.writeTracebilityLink(colCounter, rowCounter, "x");
							break;
						}
						colCounter++;
						}
							
						}

						rowCounter++;
						noOfTcasesExported++ ;
					}
				}

				LOGGER.debug("noOfTcases WhoseTracebilityExported : " + noOfTcasesExported);
			}
			
			if (noOfTcasesExported == 0) {
				String msg = ALMApplicationProperties.EXPORT_COVERAGE_NOTHING_TO_EXPORT ;
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"ERR_REQ_TC_003");
			}
						
			// Reached only when at least one test case row was written.
			statusVO.setSuccessful(true);
		}
		catch (StestException ex) {
			// StestException passes through unchanged so its error code, such as ERR_REQ_TC_003,
			// reaches the caller. Any other Throwable is wrapped at line 547.
			throw ex;
		} 
		catch (Throwable th) {
			throw new StestSystemException(th);
		} 
		finally {

			try {
			// The workbook is written and closed only after at least one test case was exported.
			// When nothing was exported, the exception from line 537 leaves it unwritten.
			if (outputWorkbook != null && noOfTcasesExported > 0) {

				outputWorkbook.write();

				outputWorkbook.close();
			}
			
			} catch (WriteException wex) {
				throw new StestSystemException(wex);
			} catch (IOException ioex) {
				throw new StestSystemException(ioex);
		}
			finally
			{
				StestLogger.endMethodInstrument(this.getClass().getName(),
				"handleExportRequirementCoverageMatrix");
			}
		} //finally end

		return statusVO;
	}

	
	// Concatenate folder path names from parent to current
	private String getFolderPathName(String folderPath, String nodeName,HashMap<String, String> folderPathNamesMap)
	{
		// Builds a template of the form "%s/%s".
		String template = StestUtilities.stringConcat("%s", "/", "%s");
		
		// Strip the child out
		String parentFolderPath = folderPath.substring(0, folderPath.lastIndexOf("/"));
		// Grab the parent path name
		String parentFolderPathName = (String)folderPathNamesMap.get(parentFolderPath);
		// Append the current folder to its parent path name if we found a parent
		return (parentFolderPathName != null ? (nodeName != null ? String.format(template, parentFolderPathName, nodeName) : parentFolderPathName) : nodeName);
	}
}
