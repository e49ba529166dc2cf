package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.vo.tcase.DatasetDetailsListVO;
import com.tcs.stest.alm.vo.tcase.DatasetElementVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean handlers that turn Object[] query rows from DatasetFactory into dataset value
 * objects. Each handler wraps any Throwable in StestSystemException and always ends its method
 * instrumentation in finally.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean
{

	/**
     * Logger for this class
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    /**
     * Builds the dataset master configuration of a test case version: the step
     * parameters, the called steps with their datasets and the non-linked
     * input parameters.
     * 
     * @param session
     *        Hibernate session object.
     * @param datasetVO
     *        holds the test case version id and the case type
     * @return DatasetVO with the dataset elements, or null if no test case version id is given
     * @throws StestException
     *         Throws the exception.
     */
    @Override
    protected DatasetVO handleGetDatasetMasterConfig(final org.hibernate.Session session, final DatasetVO datasetVO)
            throws StestException
    {
        StestLogger.startMethodInstrument(getClass().getName(), "handleGetDatasetMasterConfig");
        DatasetVO dsVO = null;
        Long caseId = null;
        try
        {

            // Without a version id nothing is queried and null is returned, not an empty
            // DatasetVO.
            if (datasetVO != null && datasetVO.getTestCaseVersionId() != null)
            {
                caseId =(Long.valueOf(datasetVO.getTestCaseVersionId()));
                Collection config = null;

                LOGGER.debug("testCaseVersionId >>" + caseId);
                // The case type's domain id is looked up through the autoCase key and passed to
                // the query together with that key.
                DomainValues caseTypeDomainValue = DomainValuesFactory.findByPrimaryKey(session, datasetVO
                        .getAutoCase());
                config = DatasetFactory.getDatasetParams(session, caseId, datasetVO.getAutoCase(), caseTypeDomainValue
                        .getDomainId());

                // params stays null when getDatasetParams returns null. If
                // getNonLinkedDatasetParams also returns null, the result carries null elements
                // rather than an empty list.
                ArrayList params = null;
                if (config != null)
                {
                    LOGGER.debug("Config SIZE >>" + config.size());
                    params = new ArrayList();
                    LOGGER.debug("params SIZE >>" + params.size());
                    Object[] row = null;

                    Iterator itr = config.iterator();
                    Boolean addFlag = null;

                    DatasetElementVO datasetElementVO = null;
                    while (itr.hasNext())
                    {
                        // Column layout of getDatasetParams rows: 0 param name, 1 param type, 2
                        // param id, 3 step number, 4 step name, 5 called step id, 6 called step
                        // name. Column 3 is cast to Integer, so the query must return that type
                        // there.
                        row = (Object[]) itr.next();
                        datasetElementVO = new DatasetElementVO();
                        List listOfParams = null;

                        addFlag = true;
                        String paramName = null;
                        String paramType = null;
                        Long paramId = null;

                        Integer stepNo = null;
                        String stepName = null;

                        Long calledStepId = null;
                        String calledStepName = null;
                        if (row[0] != null)
                        {
                            paramName = (String) row[0];
                        }
                        if (row[1] != null)
                        {
                            paramType = (String) row[1];
                        }
                        if (row[2] != null)
                        {
                            paramId = new Long(row[2].toString());
                        }
                        if (row[3] != null)
                        {
                            stepNo = (Integer) row[3];
                        }
                        if (row[4] != null)
                        {
                            stepName = (String) row[4];
                        }
                        if (row[5] != null)
                        {
                            calledStepId = new Long(row[5].toString());
                        }
                        if (row[6] != null)
                        {
                            calledStepName = (String) row[6];
                        }

                        LOGGER.debug("row[0] >>" + paramName);
                        LOGGER.debug("row[1] >>" + paramType);
                        LOGGER.debug("row[2] >>" + paramId);
                        LOGGER.debug("row[3] >>" + stepNo);
                        LOGGER.debug("row[4] >>" + stepName);
                        LOGGER.debug("row[5] >>" + calledStepId);
                        LOGGER.debug("row[6] >>" + calledStepName);

                        // Each row is one of three kinds: a parameter (param id set), a called
                        // step (no param id but a non-blank called step id), or neither. The third
                        // kind is still added, carrying only the step number and name.
                        if (paramId != null)
                        {
                            datasetElementVO.setParamId(paramId);
                            datasetElementVO.setParamName(paramName);
                            datasetElementVO.setParamType(paramType);
                            datasetElementVO.setIsCalledStep(false);

                            // a parameter already collected is not added again
                            for (int i = 0; i < params.size(); i++)
                            {
                                LOGGER.debug("Inside for loop1");
                                DatasetElementVO dEl = (DatasetElementVO) params.get(i);
                                LOGGER.debug("Inside for loop2");
                                if (dEl.getParamId() != null && dEl.getParamId().equals(paramId))
                                {
                                    addFlag = false;
                                }
                            }
                        }
                        else if (row[5] != null && !(row[5].toString().trim().equals("")))
                        {
                            LOGGER.debug("Called step Id >>" + row[5]);
                            listOfParams = new ArrayList();
                            datasetElementVO.setIsCalledStep(true);
                            datasetElementVO.setCalledStepId(calledStepId);
                            datasetElementVO.setParamName(calledStepName);
                            // The called step's datasets are those of the test case version it
                            // calls, reduced to id and name. An unknown step yields an empty list.
                            listOfParams.addAll(getAllDatasetsForTestCase(session, datasetElementVO.getCalledStepId(),
                                    datasetVO.getAutoCase()));
                            datasetElementVO.setCalledStepDatasets(listOfParams);
                        }
                        // Step number and name are set for every kind of row, called steps
                        // included.
                        if (row[3] != null)
                        {
                            datasetElementVO.setStepNo(stepNo);
                        }
                        if (row[4] != null)
                        {
                            datasetElementVO.setStepName(stepName);
                        }

                        LOGGER.debug("Called step Id >>" + row[5]);
                        LOGGER.debug("Parameter/Called step ADDED >>");

                        // addFlag is false only for a repeated param id. The first occurrence is
                        // kept with its step number and name, while called-step rows and step-only
                        // rows are always added.
                        if (addFlag)
                        {
                            params.add(datasetElementVO);
                        }

                    }
                }
                // Queried even when the step-based config was null. Its elements are appended
                // after the step-based ones and are not checked against them for duplicates.
                Collection nonLinkedInpParams = null;
                nonLinkedInpParams = DatasetFactory
                        .getNonLinkedDatasetParams(session, caseId,
                                datasetVO.getAutoCase());
                if (nonLinkedInpParams != null)
                {
                    if (params == null)
                    {
                        params = new ArrayList();
                    }
                    LOGGER.debug("nonLinkedInpParams SIZE >>" + nonLinkedInpParams.size());
                    Object[] row = null;

                    Iterator itr = nonLinkedInpParams.iterator();

                    DatasetElementVO datasetElementVO = null;
                    while (itr.hasNext())
                    {
                        // Column layout: 0 param name, 1 param type, 2 param id, 3 linked step id.
                        row = (Object[]) itr.next();
                        String paramName = null;
                        String paramType = null;
                        Long paramId = null;
                        Long linkedStepId = null;
                        if (row[0] != null)
                        {
                            paramName = (String) row[0];
                        }
                        if (row[1] != null)
                        {
                            paramType = (String) row[1];
                        }
                        if (row[2] != null)
                        {
                            paramId = new Long(row[2].toString());
                        }
                        if (row[3] != null)
                        {
                            linkedStepId = new Long(row[3].toString());
                        }

                        LOGGER.debug("row[0] >>" + paramName);
                        LOGGER.debug("row[1] >>" + paramType);
                        LOGGER.debug("row[2] >>" + paramId);
                        LOGGER.debug("row[3] >>" + linkedStepId);

                        // Only parameters with an id and no linked step become elements, and they
                        // get no step number or name.
                        if (paramId != null && linkedStepId == null)
                        {
                            datasetElementVO = new DatasetElementVO();
                            datasetElementVO.setParamId(paramId);
                            datasetElementVO.setParamName(paramName);
                            datasetElementVO.setParamType(paramType);
                            datasetElementVO.setIsCalledStep(false);
                            params.add(datasetElementVO);
                        }
                    }
                }
                dsVO = new DatasetVO();
                dsVO.setDatasetElements(params);
            }

        }
        catch (Throwable th)
        {
            // Catching Throwable also takes Errors. Every failure, including casts on unexpected
            // column types and number parsing, reaches the caller as StestSystemException.
            throw new StestSystemException(th);
        }
        finally
        {
            StestLogger.endMethodInstrument(getClass().getName(), "handleGetDatasetMasterConfig");
        }

        return dsVO;
    }

    /**
     * Lists the datasets of the test case version called by the given step, filtered by typeId, as
     * DatasetVOs holding only id and name. Never returns null: an unknown step id gives an empty
     * list.
     */
    private Collection getAllDatasetsForTestCase(final org.hibernate.Session session, Long calledStepId, Long typeId)
    {
        Collection datasetDetailsList = new ArrayList();
        Dataset dataSet = null;
        Collection tcDatasetList = null;

        TestStep calledTestStep = com.tcs.stest.alm.entity.tcase.TestStepFactory.findByPrimaryKey(session,calledStepId);
        if (calledTestStep != null)
        {
            tcDatasetList = com.tcs.stest.alm.entity.tcase.TestStepFactory.findAllDatasets(session, calledTestStep.getCallTestCaseVersion()
                    .getId(),typeId);
            LOGGER.debug("DatasetList size for calledsteptestcaseversion "
                    + calledTestStep.getCallTestCaseVersion().getId() + " :" + tcDatasetList.size());

            Iterator itr = tcDatasetList.iterator();
            DatasetVO dsVO = null;

            while (itr.hasNext())
            {
                dataSet = (Dataset) itr.next();
                dsVO = new DatasetVO();
                dsVO.setId(dataSet.getId());
                dsVO.setName(dataSet.getName());
                datasetDetailsList.add(dsVO);
            }
        }
        return datasetDetailsList;
    }

    /**
     * Mehtod to check whether duplicate dataset name exists or not
     * @param testCaseId
     * @param dataSetName
     * @return true or false
     */
    private boolean isDuplicatedataSetName(final org.hibernate.Session session, Long testCaseId, String dataSetName,
            Long caseType)
    {
        Collection dsVoList = TestStepFactory.findAllDatasets(session, testCaseId,caseType);
        Iterator itr = dsVoList.iterator();
        while (itr.hasNext())
        {
            Dataset ds = (Dataset) itr.next();
            // The match is exact and case-sensitive, and the first match ends the scan.
            if (ds.getName().equals(dataSetName))
            {
                return true; // duplicate name exists
            }
        }
        return false; // name doesn't exists
    }

    /**
     * Builds one map per dataset of a test case version. Each map holds the String keys
     * "datasetId", "datasetName", "datasetDesc" and "datasetFileName", plus one Long key per
     * parameter id (String value) or called step id (Long value).
     */
    @Override
    protected com.tcs.stest.alm.vo.tcase.DatasetDetailsListVO handleFetchAllDatasets(final org.hibernate.Session session, final TenantVO tenantVO,
            final DatasetDetailsListVO datasetList)
    {
        StestLogger.startMethodInstrument(getClass().getName(), "handleFetchAllDatasets");
        DatasetDetailsListVO dL = null;
        new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        try
        {
            // Read before any query, so a null tenantVO fails before the database is touched.
            // These settings format the date parameter values below.
            final UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            DomainValues caseTypeDomainValue = DomainValuesFactory.findByPrimaryKey(session, datasetList.getAutoCase());
            Collection datasetValues = DatasetFactory.getAllDatasetsValues(
            		session
                    , new Long(datasetList.getTestCaseVersionId())
                    , datasetList.getAutoCase(), caseTypeDomainValue.getDomainId());

            ArrayList listOfMaps = new ArrayList();
            // LinkedHashMap keeps the datasets in the order their first row appears, so the
            // returned list follows the query order.
            LinkedHashMap datasetParamMap = new LinkedHashMap();

            if (datasetValues != null && !datasetValues.isEmpty())
            {
                LOGGER.debug("datasetValues SIZE >>" + datasetValues.size());
                Object[] row = null;

                Iterator itr = datasetValues.iterator();

                while (itr.hasNext())
                {
                    // Column layout of getAllDatasetsValues rows: 0 dataset id, 1 name, 2
                    // description, 3 param id, 4 param name, 5 param type, 6 value, 7 called step
                    // id, 8 called step name, 9 called step value, 10 file name. One dataset spans
                    // several rows, one per parameter or called step.
                    row = (Object[]) itr.next();

                    Long datasetId = null;
                    String datasetName = null;
                    String paramName = null;
                    String paramType = null;
                    Long paramId = null;
                    String value = null;
                    Long calledStepId = null;
                    String calledStepName = null;
                    Long calledStepValue = null;
                    String datasetDescription = null;
                    String datasetFileName = null;
                    Map ParamValueMap = null;
                    if (row[0] != null)
                    {
                        datasetId = new Long(row[0].toString());
                    }
                    if (row[1] != null)
                    {
                        datasetName = (String) row[1];
                    }
                    if (row[2] != null)
                    {
                        datasetDescription = (String) row[2];
                    }
                    if (row[3] != null)
                    {
                        paramId = new Long(row[3].toString());
                    }
                    if (row[4] != null)
                    {
                        paramName = (String) row[4];
                    }
                    if (row[5] != null)
                    {
                        paramType = (String) row[5];
                    }
                    if (row[6] != null)
                    {
                        value = (String) row[6];
                    }
                    if (row[7] != null)
                    {
                        calledStepId = new Long(row[7].toString());
                    }
                    if (row[8] != null)
                    {
                        calledStepName = (String) row[8];
                    }
                    if (row[9] != null)
                    {
                        calledStepValue = new Long(row[9].toString());
                    }
                    if (row[10] != null)
                    {
                    	datasetFileName = (row[10]).toString();
                    }

                    LOGGER.debug("row[0] datasetId>>" + datasetId);
                    LOGGER.debug("row[1] datasetName>>" + datasetName);
                    LOGGER.debug("row[2] datasetDescription>>" + datasetDescription);
                    LOGGER.debug("row[3] paramId>>" + paramId);
                    LOGGER.debug("row[4] paramName>>" + paramName);
                    LOGGER.debug("row[5] paramType>>" + paramType);
                    LOGGER.debug("row[6] value>>" + value);

                    LOGGER.debug("row[7] calledStepId>>" + calledStepId);
                    LOGGER.debug("row[8] calledStepName>>" + calledStepName);
                    LOGGER.debug("row[9] calledStepValue>>" + calledStepValue);
                    LOGGER.debug("row[10] datasetFileName>>" +datasetFileName);
                    // Rows without a dataset id are dropped. Name, description and file name come
                    // only from the first row of each dataset; later rows add or overwrite the
                    // id-keyed values.
                    if (datasetId != null)
                    {
                        if (datasetParamMap.get(datasetId) != null)
                        {
                            ParamValueMap = (HashMap) datasetParamMap.get(datasetId);

                            if (paramId != null)
                            {
                                // Only non-null values of type PARAM_TYPE_DATE are reformatted for
                                // the user's date settings; all other values are stored as read.
                                if ("PARAM_TYPE_DATE".equals(paramType) && value != null)
                                {
                                    LOGGER.debug("2****is date:" + value);
                                    value = DateTimeUtilities.formatAsUserDate(userSettings,value);
                                    LOGGER.debug("2****is date:" + value);
                                }

                                // Param ids and called step ids are used directly as keys in the
                                // same map. The same number from both kinds lands on one entry and
                                // the later row wins. For example, param 17 followed by called
                                // step 17 leaves only the called step value.
                                ParamValueMap.put(paramId, value);

                            }
                            else if (calledStepId != null)
                            {
                                ParamValueMap.put(calledStepId, calledStepValue);
                            }

                            // The map was changed in place; this put stores the same instance
                            // again.
                            datasetParamMap.put(datasetId, ParamValueMap);
                        }
                        else
                        {

                            ParamValueMap = new HashMap();
                            ParamValueMap.put("datasetId", datasetId);
                            ParamValueMap.put("datasetName", datasetName);
                            ParamValueMap.put("datasetDesc", datasetDescription);
                            ParamValueMap.put("datasetFileName", datasetFileName);

                            if (paramId != null)
                            {
                                if ("PARAM_TYPE_DATE".equals(paramType) && value != null)
                                {
                                    LOGGER.debug("2****is dateelse:" + value);
                                    value = DateTimeUtilities.formatAsUserDate(userSettings,value);
                                    LOGGER.debug("2****is date:" + value);
                                }

                                ParamValueMap.put(paramId, value);
                            }
                            else if (calledStepId != null)
                            {
                                ParamValueMap.put(calledStepId, calledStepValue);
                            }
                            datasetParamMap.put(datasetId, ParamValueMap);
                        }

                    }
                }
            }
            // With no rows the dataset list is empty, not null, and the returned VO still echoes
            // the version id and autoCase.
            if (datasetParamMap.size() > 0)
            {
                Map datasetDetailsMap = null;

                LOGGER.debug("datasetParamMap SIZE >>" + datasetParamMap.size());
                Long datasetId = null;
                Set set = datasetParamMap.keySet();
                Iterator datasetParamMapItr = set.iterator();
                while (datasetParamMapItr.hasNext())
                {
                    datasetId = (Long) datasetParamMapItr.next();
                    datasetDetailsMap = (HashMap) (datasetParamMap.get(datasetId));
                    listOfMaps.add(datasetDetailsMap);
                }
            }
            LOGGER.debug("listOfMaps SIZE >>" + listOfMaps.size());
            dL = new DatasetDetailsListVO();

            dL.setTestCaseVersionId(datasetList.getTestCaseVersionId());
            dL.setAutoCase(datasetList.getAutoCase());

            dL.setDatasetList(listOfMaps);
        }
        catch (Throwable th)
        {
            throw new StestSystemException(th);
        }
        finally
        {
            StestLogger.endMethodInstrument(getClass().getName(), "handleFetchAllDatasets");
        }
        return dL;
    }

    /**
     * Same mapping as handleFetchAllDatasets, limited to the given dataset ids and using the
     * passed-in date settings. The maps carry no "datasetFileName" key, and column 10 is not read.
     */
    private DatasetDetailsListVO fetchDatasets(final org.hibernate.Session session, final DatasetDetailsListVO datasetList,
            final String datasetIdArray[], final UserSettings userSettings)
    {
        StestLogger.startMethodInstrument(getClass().getName(), "fetchDatasets");
        DatasetDetailsListVO dL = null;
        new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        try
        {
            Long[] datasetIds = null;

            if (datasetIdArray != null)
            {

                LOGGER.debug("datasetIdArray.length  " + datasetIdArray.length);

                datasetIds = new Long[datasetIdArray.length];
                for (int i = 0; i < datasetIdArray.length; i++)
                {
                    LOGGER.debug(i + "  " + datasetIdArray[i]);
                    // Each id must parse as a long, so "42" becomes 42L. A non-numeric entry
                    // throws NumberFormatException, which reaches the caller as
                    // StestSystemException.
                    datasetIds[i] = new Long(datasetIdArray[i]);
                    LOGGER.debug(i + "  " + datasetIds[i]);
                }

            }
            DomainValues caseTypeDomainValue = DomainValuesFactory.findByPrimaryKey(session, datasetList.getAutoCase());

            Collection datasetValues = DatasetFactory.getDatasetsValues(
            		session
                    , new Long(datasetList.getTestCaseVersionId())
                    , datasetList.getAutoCase(), caseTypeDomainValue.getDomainId(), datasetIds);

            ArrayList listOfMaps = new ArrayList();
            // HashMap gives no ordering, so the result list need not follow the query order,
            // unlike handleFetchAllDatasets.
            Map datasetParamMap = new HashMap();

            if (datasetValues != null && !datasetValues.isEmpty())
            {
                LOGGER.debug("datasetValues SIZE >>" + datasetValues.size());
                Object[] row = null;

                Iterator itr = datasetValues.iterator();

                while (itr.hasNext())
                {
                    // Same column layout as handleFetchAllDatasets for columns 0 to 9.
                    row = (Object[]) itr.next();

                    Long datasetId = null;
                    String datasetName = null;
                    String paramName = null;
                    String paramType = null;
                    Long paramId = null;
                    String value = null;
                    Long calledStepId = null;
                    String calledStepName = null;
                    Long calledStepValue = null;
                    String datasetDescription = null;
                    Map ParamValueMap = null;
                    if (row[0] != null)
                    {
                        datasetId = new Long(row[0].toString());
                    }
                    if (row[1] != null)
                    {
                        datasetName = (String) row[1];
                    }
                    if (row[2] != null)
                    {
                        datasetDescription = (String) row[2];
                    }
                    if (row[3] != null)
                    {
                        paramId = new Long(row[3].toString());
                    }
                    if (row[4] != null)
                    {
                        paramName = (String) row[4];
                    }
                    if (row[5] != null)
                    {
                        paramType = (String) row[5];
                    }
                    if (row[6] != null)
                    {
                        value = (String) row[6];
                    }
                    if (row[7] != null)
                    {
                        calledStepId = new Long(row[7].toString());
                    }
                    if (row[8] != null)
                    {
                        calledStepName = (String) row[8];
                    }
                    if (row[9] != null)
                    {
                        calledStepValue = new Long(row[9].toString());
                    }

                    LOGGER.debug("row[0] datasetId>>" + datasetId);
                    LOGGER.debug("row[1] datasetName>>" + datasetName);
                    LOGGER.debug("row[2] datasetDescription>>" + datasetDescription);
                    LOGGER.debug("row[3] paramId>>" + paramId);
                    LOGGER.debug("row[4] paramName>>" + paramName);
                    LOGGER.debug("row[5] paramType>>" + paramType);
                    LOGGER.debug("row[6] value>>" + value);

                    LOGGER.debug("row[7] calledStepId>>" + calledStepId);
                    LOGGER.debug("row[8] calledStepName>>" + calledStepName);
                    LOGGER.debug("row[9] calledStepValue>>" + calledStepValue);

                    if (datasetId != null)
                    {
                        if (datasetParamMap.get(datasetId) != null)
                        {
                            ParamValueMap = (HashMap) datasetParamMap.get(datasetId);

                            if (paramId != null)
                            {
                                if ("PARAM_TYPE_DATE".equals(paramType) && value != null)
                                {
                                    LOGGER.debug("2****is dateelse:" + value);
                                    value = DateTimeUtilities.formatAsUserDate(userSettings,value);
                                    LOGGER.debug("2****is date:" + value);
                                }

                                ParamValueMap.put(paramId, value);

                            }
                            else if (calledStepId != null)
                            {
                                ParamValueMap.put(calledStepId, calledStepValue);
                            }

                            datasetParamMap.put(datasetId, ParamValueMap);
                        }
                        else
                        {

                            ParamValueMap = new HashMap();
                            ParamValueMap.put("datasetId", datasetId);
                            ParamValueMap.put("datasetName", datasetName);
                            ParamValueMap.put("datasetDesc", datasetDescription);

                            if (paramId != null)
                            {
                                if ("PARAM_TYPE_DATE".equals(paramType) && value != null)
                                {
                                    LOGGER.debug("2****is dateelse:" + value);
                                    value = DateTimeUtilities.formatAsUserDate(userSettings,value);
                                    LOGGER.debug("2****is date:" + value);
                                }

                                ParamValueMap.put(paramId, value);
                            }
                            else if (calledStepId != null)
                            {
                                ParamValueMap.put(calledStepId, calledStepValue);
                            }
                            datasetParamMap.put(datasetId, ParamValueMap);
                        }

                    }
                }
            }
            if (datasetParamMap.size() > 0)
            {
                Map datasetDetailsMap = null;

                LOGGER.debug("datasetParamMap SIZE >>" + datasetParamMap.size());
                Long datasetId = null;
                Set set = datasetParamMap.keySet();
                Iterator datasetParamMapItr = set.iterator();
                while (datasetParamMapItr.hasNext())
                {
                    datasetId = (Long) datasetParamMapItr.next();
                    datasetDetailsMap = (HashMap) (datasetParamMap.get(datasetId));
                    listOfMaps.add(datasetDetailsMap);
                }
            }
            LOGGER.debug("listOfMaps SIZE >>" + listOfMaps.size());
            dL = new DatasetDetailsListVO();

            dL.setTestCaseVersionId(datasetList.getTestCaseVersionId());
            dL.setAutoCase(datasetList.getAutoCase());

            dL.setDatasetList(listOfMaps);
        }
        catch (Throwable th)
        {
            throw new StestSystemException(th);
        }
        finally
        {
            StestLogger.endMethodInstrument(getClass().getName(), "fetchDatasets");
        }
        return dL;
    }

}
