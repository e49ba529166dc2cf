package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.TestConfigOptions;
import com.tcs.stest.alm.entity.TestConfigOptionsFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.CheckedTreeNodeVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.tcase.DatasetParamVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import javax.ejb.SessionBean;

import jxl.CellView;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends com.tcs.stest.alm.service.TestCaseServiceBean
	implements SessionBean
{

	/**
	 * Is the logger to be used for logging the function calls
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	
	/**
	 * Writes one worksheet per test data sheet into the workbook supplied in params. The workbook
	 * is written and closed here even when export fails, so the caller must not write it again.
	 */
	@Override
	protected ALMStatusVO handleExportRaftTestData(Session session,
			TenantVO tenantVO,ExportParamsVO params) {
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleExportRaftTestData");
		WritableWorkbook outputWorkbook = null;
		try {
			DatasetVO datasetVO = new DatasetVO();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(
					params, "params");

			outputWorkbook = params
					.getOutputWorkbook();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(
					outputWorkbook, "outputWorkbook");
			Long userPK = params.getUserPK();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK,
					"userPK");

			Long projectId = params.getProjectId();
			String tabType = params.getTabType();

			// A project id is required for every tab type except "Global".
			if (!tabType.equals("Global")
					&& projectId == null) {
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(
						projectId, "projectId");
			}

			Long testDataId = params.getId();
			LOGGER.debug("testDataId:" +testDataId);
			Long teamId = params.getTeamId();
			LOGGER.debug("teamId:" +teamId);

			datasetVO.setId(testDataId);
			datasetVO.setUserPk(userPK);
			datasetVO.setTabType(tabType);
			LOGGER.debug("@testDataId :" + datasetVO.getTabType());

			LOGGER.debug("@testDataId :" + testDataId);

			LOGGER.debug("@userPK :" + userPK);

			List testDataSheets = null;
			
			DatasetVO testDataSheetsVO = handleGetAllTestDataSheets(session,
					tenantVO, datasetVO);

			testDataSheets = testDataSheetsVO.getSheets();

			int noOfSheets = 0;
			String sheetHeading = "";

			// With no sheet list at all, one sheet is still produced, from a fresh DatasetVO.
			if (testDataSheets != null && !testDataSheets.isEmpty()) {
				noOfSheets = testDataSheets.size();
			} else {
				noOfSheets = 1;
			}
			DatasetVO testDataVO = null;
			DatasetParamVO datasetParamVO = null;
			for (int sheetCount = 0; sheetCount < noOfSheets; sheetCount++) {
				testDataVO = new DatasetVO();
				datasetParamVO = new DatasetParamVO();
				WritableSheet outputSheet = null;
				ReqTestCaseOutputXLWriter outputXLWriter = null;
				if (testDataSheets != null) {
					testDataVO = (DatasetVO) testDataSheets.get(sheetCount);
				}
				// The parameter and value lookups below receive this VO, so its id is copied into
				// the sheet id first.
				testDataVO.setSheetId(testDataVO.getId());
				sheetHeading = testDataVO.getName();
				LOGGER.debug("sheetHeading:" +  sheetHeading);
				// sheetCount doubles as the sheet's position in the workbook.
				outputSheet = outputWorkbook.createSheet(sheetHeading,
						sheetCount);

				outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet);

				LOGGER.debug("After creating sheet no :" + sheetCount);

				int mainHeaderRowNo = 1;
				int colNo = 0;

				CellView cv = new CellView();

				// JExcel column widths are in 1/256 of a character, so this is 15 characters wide.
				cv.setSize(15 * 256);

				outputSheet
						.setColumnView(
								ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_DATASET_ID_LABEL,
								cv);
				outputSheet
						.setColumnView(
								ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_DATASET_ID,
								cv);

				outputSheet
				.setColumnView(
						ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_REVISION_NO_LABEL,
						cv);
		       outputSheet
				.setColumnView(
						ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_REVISION_NO,
						cv);

				outputSheet
				.setColumnView(
						ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_NAME_LABEL,
						cv);
			outputSheet
				.setColumnView(
						ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_NAME,
						cv);

				outputSheet
				.setColumnView(
						ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_DESCRIPTION_LABEL,
						cv);
			outputSheet
				.setColumnView(
						ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_DESCRIPTION,
						cv);
			outputSheet
			.setColumnView(
					ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_TEAM_LABEL,
					cv);
		
		outputSheet
			.setColumnView(
					ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_TEAM,
					cv);
		
		outputSheet
		.setColumnView(
				ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_CHECK_IN_TIME_LABEL,
				cv);
	
	outputSheet
		.setColumnView(
				ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_CHECK_IN_TIME,
				cv);
	
		outputSheet
			.setColumnView(
					ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_CHECK_IN_BY_LABEL,
					cv);

		outputSheet
		.setColumnView(
				ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_CHECK_IN_BY,
				cv);
	
				String exportedFromString = null;
       
				// Row 0 holds label/value pairs for the dataset as a whole, so every sheet repeats
				// the same dataset header.
				outputXLWriter.writeRowHeaderCellForDatasets(ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_DATASET_ID_LABEL, (mainHeaderRowNo - 1), ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_DATASET_ID);
				outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_DATASET_ID, (mainHeaderRowNo - 1), testDataSheetsVO.getDatasetId());
			
				outputXLWriter.writeRowHeaderCellForDatasets(ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_REVISION_NO_LABEL, (mainHeaderRowNo - 1), ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_REVISION_NO);
				outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_REVISION_NO, (mainHeaderRowNo - 1), testDataSheetsVO.getVersionNo());
			
				outputXLWriter.writeRowHeaderCellForDatasets(ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_NAME_LABEL, (mainHeaderRowNo - 1), ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_NAME);
				outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_NAME, (mainHeaderRowNo - 1), testDataSheetsVO.getName());
			
				outputXLWriter.writeRowHeaderCellForDatasets(ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_DESCRIPTION_LABEL, (mainHeaderRowNo - 1), ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_DESCRIPTION);
				outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_DESCRIPTION, (mainHeaderRowNo - 1), testDataSheetsVO.getDescription());
			
				
				outputXLWriter.writeRowHeaderCellForDatasets(ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_TEAM_LABEL, (mainHeaderRowNo - 1), ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_TEAM);
				outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_TEAM, (mainHeaderRowNo - 1), testDataSheetsVO.getTeamName());
				
				
				outputXLWriter.writeRowHeaderCellForDatasets(ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_CHECK_IN_TIME_LABEL, (mainHeaderRowNo - 1), ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_CHECK_IN_TIME);
				outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_CHECK_IN_TIME, (mainHeaderRowNo - 1), testDataSheetsVO.getLastUpdatedOnString());
			
			
				outputXLWriter.writeRowHeaderCellForDatasets(ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_CHECK_IN_BY_LABEL, (mainHeaderRowNo - 1), ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_CHECK_IN_BY);
				outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_RAFT_TESTDATA_OUT_XL_WORKBOOK_COLUMN_INDEX_CHECK_IN_BY, (mainHeaderRowNo - 1), testDataSheetsVO.getLastUpdatedByUserId());
			
				
				
				// Each entry of the values list is one data row, a Map keyed by parameter id.
				List testDataParameters = handleGetTestDataParameters (session,testDataVO);
				List parameterValuesList = handleGetTestDataParamValues(session,testDataVO);
				

				if (testDataParameters != null
						&& !testDataParameters.isEmpty()) {
					LOGGER.debug("test data parameters size:" +testDataParameters.size() );

					for (int i = 0; i < testDataParameters.size(); i++) {
						// Reset per parameter so every parameter column starts its values at the
						// same row.
						mainHeaderRowNo = 1;
						datasetParamVO = (DatasetParamVO) testDataParameters
								.get(i);
						LOGGER.debug("parameter id:" + datasetParamVO.getId() );
						LOGGER.debug("Parameter name:" + datasetParamVO.getName() );

				// Parameter names go in row 2 (mainHeaderRowNo + 1), leaving row 1 blank below the
				// dataset header.
				outputXLWriter
								.writeParameterFromHeaderCellForRaftTestData(colNo,
										mainHeaderRowNo + 1, datasetParamVO
												.getName());
						LOGGER.debug("colNO:" +colNo);

						if (parameterValuesList!=null && !parameterValuesList.isEmpty())
						{
						LOGGER.debug("parameterValuesList size:" + parameterValuesList.size());
						for (int j = 0; j < parameterValuesList.size(); j++) {
								// Incremented before writing, so value j lands in row j + 3. The
								// first value goes in row 3, directly under the name.
								mainHeaderRowNo++;
								String paramValue = "";
								Map datasetDetailsMap = (Map) parameterValuesList
										.get(j);
								// A row without a value for this parameter gets an empty cell
								// rather than being skipped.
								if (datasetDetailsMap.get(datasetParamVO.getId()) != null)
								{
								paramValue = datasetDetailsMap.get(
										datasetParamVO.getId()).toString();
								}
								outputXLWriter.writeExportCell(colNo,
										mainHeaderRowNo + 1, paramValue);
						  }
						}
						// Each parameter gets its own column starting at 0 on every sheet. The
						// width is then set on the column the next parameter will use.
						colNo++;
						outputSheet.setColumnView(colNo, cv);
					}
				}
			  }

		} catch (StestSystemException e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			try {
				if (outputWorkbook != null) {
					outputWorkbook.write();
					outputWorkbook.close();
				}
				
			} 
			catch (WriteException wex) {
				throw new StestSystemException(wex);
			}
			catch (IOException ioex) {
				throw new StestSystemException(ioex);
			}
			finally {
				LOGGER.endMethodInstrument(this.getClass().getName(),
						"handleExportRaftTestData");
			}

		}

		// Results are delivered only through the workbook; this method always returns null.
		return null;
	}



	/**
	 * Builds a package/class tree from the test resource jar attached to the given configuration
	 * version, for display as a checkable tree.
	 */
	@Override
	protected List handleGetAllJUnitTestCases(
			Session session, com.tcs.stest.base.vo.TenantVO tenantVO, 
			java.lang.Long preferenceId)
			throws IOException {

		LOGGER.startMethodInstrument(this.getClass().getName(), "handleGetAllJUnitTestCases");
		Map<String, ArrayList> map = new LinkedHashMap<String, ArrayList>();
		CheckedTreeNodeVO testCaseCheckedNodeVO = null;
		String testCaseName = "";
		ArrayList<CheckedTreeNodeVO> treeList = new ArrayList<CheckedTreeNodeVO>();
		TestResourcesVersion testResourcesVersion = null;
		String junitLibraryPath = "";
		JarInputStream zipinputstream = null;
		try {
		
		LOGGER.debug("preferenceId in service:" + preferenceId);
		TestConfigurationVersion testConfigVersion = TestConfigurationVersionFactory
		.findByPrimaryKey(session, preferenceId);
		String configVersionName = testConfigVersion.getName();
		LOGGER.debug("configVersionName Name:" + configVersionName);
		Long projectID = null;
		if(testConfigVersion.getTestConfiguration().getProject()!=null){
         projectID = testConfigVersion.getTestConfiguration().getProject().getId(); 
		}
       
		LOGGER.debug("Project ID>>>>> : "+projectID);
		Long tenantId = null;
		tenantId = tenantVO.getId();
		LOGGER.debug("tenantId>>>>> : "+tenantId);

		// Resolves to the project id when the configuration belongs to a project, otherwise to the
		// tenant id.
		Long projectOrTenantID = (testConfigVersion.getTestConfiguration().getProject() != null?projectID:tenantId);
		LOGGER.debug("projectOrTenantID >>>> : "+ projectOrTenantID);
		
		Collection resourceList = testConfigVersion
		.getTestResourcesVersion();
		StestUtilities.throwErrorIfNull(resourceList, "resourceList");
		Iterator iter = resourceList.iterator();
		
		// Only the first resource version of the configuration is read; any others are ignored.
		if (!resourceList.isEmpty()) {
			testResourcesVersion = (TestResourcesVersion) iter.next();
		}
		
		String configJarName = null ;
		if(testResourcesVersion!=null)
		{
		 if(testResourcesVersion.getFileLocation()!=null)
		 {
	  // Keeps the text after the last "//" as the jar file name, e.g. "res//12//suite.jar" gives
	  // "suite.jar".
	  configJarName =  (testResourcesVersion.getFileLocation().substring(testResourcesVersion
				.getFileLocation().lastIndexOf("//") + 2, testResourcesVersion
				.getFileLocation().length()));
		 }
		}
	LOGGER.debug("configJarName::" + configJarName);
	List fixedParamsList = TestConfigOptionsFactory
	.getFixedConfigOptionsByConfigVersionId(session, testConfigVersion.getId());
	if (fixedParamsList != null && !fixedParamsList.isEmpty()) {
		TestConfigOptions fixedParam = (TestConfigOptions) fixedParamsList
				.get(0);
		if (fixedParam != null) {
			junitLibraryPath = fixedParam.getValue();
			LOGGER
					.debug("Library Path from config:"
							+ junitLibraryPath);
		}
	}
	Long attachementProjOrTenantId = null;
	if(testResourcesVersion!=null){
		if(testResourcesVersion.getTestResource()!=null){
	String testResScopeFlag = testResourcesVersion.getTestResource().getScopeFlag();
	LOGGER.debug("testResScopeFlag::" + testResScopeFlag);
	// Resources with scope "G" are stored under the tenant folder, all others under the project
	// folder.
	if (testResScopeFlag.equals("G")) {
		attachementProjOrTenantId = tenantId;
	} else {
		attachementProjOrTenantId = projectID;
	}
	LOGGER.debug("attachementProjOrTenantId::"
			+ attachementProjOrTenantId);

	// Attachment layout is root//resourceTypeId//projectOrTenantId//resourceVersionId//jarName.
	String jarPath = StestUtilities.stringConcat(StestUtilities
			.getAttachmentPath(session,
					ALMApplicationProperties.TEST_RESOURCE_LOCATION),
			"//", testResourcesVersion.getTestResource().getType()
					.getId().toString(), "//", attachementProjOrTenantId.toString(), 
					"//", testResourcesVersion.getId().toString(), "//", configJarName);
	LOGGER.debug("jarPath:" + jarPath);

	byte[] buf = new byte[1024];
	zipinputstream = new JarInputStream(
			new FileInputStream(jarPath));
	JarEntry zipentry = zipinputstream.getNextJarEntry();
	while (zipentry != null) {
		String entryName = zipentry.getName();
		LOGGER.debug("entryName:" + entryName);
		if (entryName.contains(".class")
				|| entryName.contains(".CLASS")) {
			LOGGER.debug("entryName with class:" + entryName);
			entryName = entryName.replace(".class", "");
			// Splits the entry path into segments and records each segment's distinct children,
			// e.g. "com/acme/FooTest.class" adds com→[acme] and acme→[FooTest]. Map keys are bare
			// segment names, so equal folder names at different depths share one child list.
			String[] dir = entryName.split("/");
			for (int i = 0; i < dir.length - 1; i++) {
				LOGGER.debug("dir[i]:" + dir[i]);
				if (map != null && map.get(dir[i]) == null) {
					ArrayList list = new ArrayList();
					list.add(dir[i + 1]);
					map.put(dir[i], list);

				} else {
					ArrayList list = map.get(dir[i]);
					boolean added = false;
					// Linear scan keeps each child list free of duplicates while preserving
					// first-seen order.
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j).toString().equals(
								dir[i + 1])) {
							added = true;
						}
					}
					if (!added) {
						list.add(dir[i + 1]);

					}
				}

			}

		}
		zipentry = zipinputstream.getNextJarEntry();
	}

	
	}
}
	// The map is a LinkedHashMap, so the first key is the first path segment of the first class
	// entry read. That segment becomes the only root of the returned tree.
	if (map != null && !map.isEmpty()) {
		Iterator itr = map.keySet().iterator();
		String parent = itr.next().toString();
		LOGGER.debug("parent::" + parent);
		CheckedTreeNodeVO parentNode = new CheckedTreeNodeVO();
		setChildren(parentNode, parent, map);

		treeList = new ArrayList();
		treeList.add(parentNode);

	}

		}
		catch (IOException ioe) {
			LOGGER.printStackTrace(ioe);
			throw new StestSystemException(ioe);
		}
		catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} 
		finally {
			// The jar stream is closed on every path; a failure while closing surfaces as the
			// declared IOException.
			if(zipinputstream!=null)
			zipinputstream.close();
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleGetAllJUnitTestCases");
		}
	
		
		// An empty list is returned when there is no resource version or the jar holds no class
		// entries.
		return treeList;
	}
	
	/**
	 * Fills the node for the given segment and recurses into the segments recorded under it. A
	 * segment with an entry in the map becomes a folder node, and any other segment becomes a leaf
	 * test case with an empty child list.
	 */
	private void setChildren (CheckedTreeNodeVO parentNode,String name, Map<String, ArrayList> map)
	{
		parentNode.setText(name);
		CheckedTreeNodeVO child = null;
		parentNode.setDraggable(true);
		parentNode.setAllowDrag(true);
		parentNode.setChecked(false);
		ArrayList<CheckedTreeNodeVO> children = new ArrayList<CheckedTreeNodeVO>();
		if(map.get(name)!=null)
		{
			LOGGER.debug("map if");
			parentNode.setLeaf(false);
			parentNode.setCustomNodeType("folder");
			parentNode.setIconCls("junit-tree-node-package");
		ArrayList list = map.get(name);
	for (int j = 0; j < list.size(); j++) {
		child = new CheckedTreeNodeVO();
		setChildren(child, list.get(j).toString(),map);
		children.add(child);
	}
	parentNode.setChildren(children);
		}
		else
		{
			LOGGER.debug("map else");
			children = new ArrayList<CheckedTreeNodeVO>();
			parentNode.setLeaf(true);
			parentNode.setCustomNodeType("testcase");
			parentNode.setIconCls("junit-tree-node-test-case");
			parentNode.setChildren(children);	
		}
	}
	
	

}
