package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import jxl.write.WriteException;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean
{

	// Used for logging
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Export called testcases
	 * 
	 * @param session
	 * @param calledCaseIdList
	 * @param calledVerIdList
	 * @param initialVerIdList
	 * @param params
	 * @param tenantVO
	 * @param testCaseService
	 * @throws StestException
	 */
	private static void exportCalledCases(Session session, HashSet calledCaseIdList, HashSet calledVerIdList, HashSet initialVerIdList, ExportParamsVO params,
			TenantVO tenantVO, TestCaseServiceBeanImpl testCaseService) throws StestException
	{
		LOGGER.debug("@@@@@@ exportCalledCases");
		LOGGER.debug(" calledCaseIdList >>>> : " + calledCaseIdList);

		try
		{
			Map calledVersionMap = new HashMap();
			List verIdDuplicateChkList = new ArrayList();

			// Seed the duplicate check list with the initial version ids
			Iterator initialVerIdListItr = initialVerIdList.iterator();

			while (initialVerIdListItr.hasNext())
			{
				Object initialVerIdObj = initialVerIdListItr.next();
				verIdDuplicateChkList.add(initialVerIdObj);
			}
			LOGGER.debug(" initialVerIdListItr >>>> : " + initialVerIdListItr);
			LOGGER.debug(" verIdDuplicateChkList >>>> : " + verIdDuplicateChkList);

			Map calledVersionIdMap = processCalledCases(session, calledVerIdList, params, calledVersionMap, verIdDuplicateChkList);
			LOGGER.debug(" calledVersionIdMap >>>> : " + calledVersionIdMap + calledVersionIdMap.size());

			// Each map key is one call depth and becomes its own sheet: key 2 gives sheet number 2
			// named "2 degree Called TestCases".
			if (calledVersionIdMap != null && !calledVersionIdMap.isEmpty())
			{
				Set<Integer> keySet = calledVersionIdMap.keySet();
				Iterator<Integer> keySetItr = keySet.iterator();
				Integer key = null;
				String value = null;

				while (keySetItr.hasNext())
				{
					key = keySetItr.next();

					String exportSheetName = key.toString() + " degree Called TestCases";
					params.setExportSheetName(key.toString() + " degree Called TestCases");

					params.setExportSheetNo(key);

					LOGGER.debug("ExportSheetName >>>> : " + exportSheetName + "ExportSheetNo>>>>> : " + key);

					// Filters from the original export are cleared so that every called version in
					// the set is exported.
					params.getQueryVO().setFilterMap(null);
					params.getQueryVO().setHasLabelFilter(false);
					params.getQueryVO().setKeyword(null);

					HashSet verIdSet = (HashSet) calledVersionIdMap.get(key);
					LOGGER.debug("verIdSet >>>> : " + verIdSet);

					List caseIdList = TestCaseFactory.getCaseIdListForVersionIdList(session, verIdSet);
					LOGGER.debug("caseIdList >>>> : " + caseIdList);

					// Populating values for variables to export a called testcase
					params.setCaseId(null);
					params.setBaselineId(null);
					params.setBaselineTree(false);

					params.setCalledVerIdList(verIdSet);

					testCaseService.handleExportTestCases(session, tenantVO, params);
				}
			}
		}

		catch (Exception e)
		{
			throw new StestSystemException(e);

		}
		finally
		{
			// The workbook is written and closed even when the export fails. An exception thrown
			// here replaces any exception from the try block.
			try
			{
				if (params.getOutputWorkbook() != null)
				{
					params.getOutputWorkbook().write();
					params.getOutputWorkbook().close();
				}
			}
			catch (IOException ioex)
			{
				throw new StestSystemException(ioex);
			}
			catch (WriteException wex)
			{
				throw new StestSystemException(wex);
			}

			finally
			{
				LOGGER.debug("End exportCalledCases");
			}
		}

	}

	/**
	 * Process called testcases for levels
	 * 
	 * @param session
	 * @param calledVerIdList
	 * @param params
	 * @param calledVersionMap
	 * @param verIdDuplicateChkList
	 * @return
	 */
	private static Map processCalledCases(Session session, HashSet calledVerIdList, ExportParamsVO params, Map calledVersionMap, List verIdDuplicateChkList)
	{
		LOGGER.debug("@@@@@@ processCalledCases");

		// The export iteration must be set before the first call, since unboxing a null here
		// throws. Each recursive call raises it by one, so it numbers the call depth: the first
		// level is stored under the starting value plus one.
		Integer exportItr = params.getExportIteration();
		LOGGER.debug("exportItr >>>> : " + exportItr);

		exportItr = exportItr + 1;

		params.setExportIteration(exportItr);

		LOGGER.debug("params.getExportIteration() >>>> : " + params.getExportIteration());

		LOGGER.debug(" verIdDuplicateChkList >>>> : " + verIdDuplicateChkList);
		LOGGER.debug(" calledVerIdList>>>> : " + calledVerIdList);
		LOGGER.debug(" isEmpty>>>> : " + verIdDuplicateChkList.isEmpty() + verIdDuplicateChkList.size());

		// Checking for duplicates start
		if (!verIdDuplicateChkList.isEmpty())
		{
			Iterator calledVerIdListItr = calledVerIdList.iterator();

			while (calledVerIdListItr.hasNext())
			{
				Object verIdObj = calledVerIdListItr.next();
				LOGGER.debug("verId to be checked >>> : " + verIdObj);
				LOGGER.debug("contains>>> : " + verIdDuplicateChkList.contains(verIdObj));

				if (verIdDuplicateChkList.contains(verIdObj))
				{
					LOGGER.debug("in remove");
					calledVerIdListItr.remove();
				}
				else
				{
					LOGGER.debug("in add");
					verIdDuplicateChkList.add(verIdObj);
				}

			}
		}

		LOGGER.debug(" calledVerIdList after dulicate chk>>>> : " + calledVerIdList);
		LOGGER.debug(" verIdDuplicateChkList after duplicate chk>>>> : " + verIdDuplicateChkList);

		// Checking for duplicates end

		if (!calledVerIdList.isEmpty() && calledVerIdList.size() != 0)
		{
			// The same set object is stored, so the removals above are reflected in the map entry.
			calledVersionMap.put(params.getExportIteration(), calledVerIdList);

			List calledVersionList = TestCaseFactory.getCalledCaseList(session, calledVerIdList, params);
			LOGGER.debug("calledVersionList Size >>> : " + calledVersionList.size());

			if (!calledVersionList.isEmpty() && calledVersionList.size() != 0)
			{
				// child version ids for the next level
				HashSet calledVerIdHashSet = new HashSet(calledVersionList);

				// Recursion stops when a level has no new version ids or they call no further
				// cases.
				processCalledCases(session, calledVerIdHashSet, params, calledVersionMap, verIdDuplicateChkList);
			}

		}

		LOGGER.debug("calledVersionMap>>>>> " + calledVersionMap);

		return calledVersionMap;
	}

	/**
	 * Convert the list obtained from the result set for the validation list to be added to template
	 * 
	 * @param list
	 * @return
	 */
	private List getValidationListForExportTemplate(List list)
	{
		List newList = null;
		Object[] row = null;

		// Returns null, not an empty list, for null or empty input. Each row must be an Object
		// array with at least two entries, and only its second value is kept.
		if (list != null && !list.isEmpty())
		{
			newList = new ArrayList();
			for (int i = 0; i < list.size(); i++)
			{
				row = (Object[]) list.get(i);
				newList.add(row[1]);
			}
		}

		return newList;
	}
}
