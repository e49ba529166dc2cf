package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetImpl;
import com.tcs.stest.alm.entity.tcase.DatasetParameterFactory;
import com.tcs.stest.alm.entity.tcase.DatasetParameterValuesFactory;
import com.tcs.stest.alm.entity.tcase.DatasetVersion;
import com.tcs.stest.alm.entity.tcase.DatasetVersionFactory;
import com.tcs.stest.alm.entity.tcase.DatasetVersionImpl;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.DatasetParamVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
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
 * Service bean for test data: datasets, their versions and sheets, and sheet parameters and
 * values. The handle methods rethrow StestException unchanged and wrap any other failure in
 * StestSystemException. Each method's instrumentation is closed in finally.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean
        implements SessionBean {
    private static final StestLogger LOGGER = StestLogger
            .getLogger(TestCaseServiceBeanImpl.class.getName());


    /**
     * Creates or updates one dataset per DatasetVO in the list. Scope "G" uses the tenant and has
     * no project or team. Any other scope uses the user's project. scopeFlag must not be null,
     * since equals is called on it.
     */
    @Override
    protected ALMStatusVO handleSaveTestData(Session session,
            TenantVO tenantVO, List datasetList, AppUserVO appUserVO,
            String scopeFlag, Long srcVersionId) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleSaveTestData");
        ALMStatusVO statusVO = new ALMStatusVO();
        Iterator itr = datasetList.iterator();
        DatasetVersion datasetVersionEntity = null;
        Dataset datasetEntity = null;
        DatasetVersion dataSheetEntity = null;
        DatasetVO datasetVO = null;
        Project project = null;
        Long projectOrTenantId = null;
        LOGGER.debug("@Size VOList:" + datasetList.size());
        try {
            AppUser appUser = AppUserFactory.findByPrimaryKey(session,
                    appUserVO.getId());

            // The project is loaded once for the whole list.
            if (!scopeFlag.equals("G")) {
                project = ProjectFactory
                        .findByPrimaryKey(session,
                                new Long(appUserVO.getProjectId()));

            }
            DomainValues runMode = DomainValuesFactory.findByDomainId(session,
                    "TCASE_TYPE_AUTO");
            while (itr.hasNext()) {


                datasetVersionEntity = new DatasetVersionImpl();
                dataSheetEntity = new DatasetVersionImpl();

                datasetVO = (DatasetVO) itr.next();

                LOGGER.debug("@Name:" + datasetVO.getName());
                LOGGER.debug("@Id:" + datasetVO.getVersionId());
                LOGGER.debug("@Desc:" + datasetVO.getDescription());
                LOGGER.debug("@teamId:" + datasetVO.getTeamId());

                // A negative version id marks a new dataset. Zero or more updates the name and
                // description of an existing version.
                if (datasetVO.getVersionId() < 0) {

                    LOGGER.debug("@New");
                    datasetEntity = new DatasetImpl();
                    if (scopeFlag.equals("G")) {
                        projectOrTenantId = tenantVO.getId();
                    } else {
                        projectOrTenantId = new Long(appUserVO.getProjectId());
                    }
                    // Sequences are kept per project, or per tenant for global scope. For project
                    // id 42 the name is TESTDATA_SEQ_NAME followed by "_42".
                    String datasetSequence = StestUtilities.stringConcat(
                            ALMApplicationProperties.TESTDATA_SEQ_NAME, "_",
                            projectOrTenantId.toString());
                    LOGGER.debug("datasetSequence::" + datasetSequence);
                    Long dataSetId = RequirementFactory
                            .findNextValForSequence(session, datasetSequence);

                    // The readable dataset id is the prefix plus the next sequence value. Value 7
                    // gives DATASET_ID_PREFIX followed by "7".
                    datasetEntity
                            .setDataSetId(ALMApplicationProperties.DATASET_ID_PREFIX
                                    + dataSetId);
                    datasetEntity.setType(runMode);
                    datasetEntity.setCreatedBy(appUser);
                    datasetEntity.setCreatedOn(new Timestamp(System
                            .currentTimeMillis()));
                    // A new dataset starts locked by its creator.
                    datasetEntity.setLocked("Y");
                    datasetEntity.setLockedBy(appUser);
                    datasetEntity.setUpdatedBy(appUser);
                    datasetEntity.setUpdatedOn(new Timestamp(System
                            .currentTimeMillis()));
                    datasetEntity.setScopeFlag(scopeFlag);

                    // Only project scope with a given test case id links a test case.
                    if (scopeFlag.equals("P")
                            && datasetVO.getTestCaseId() != null) {
                        TestCase testCase = TestCaseFactory.findByCaseId(
                                session, datasetVO.getTestCaseId(), new Long(
                                        appUserVO.getProjectId()));
                        datasetEntity.setTestCase(testCase);
                    }
                    if (!scopeFlag.equals("G")) {
                        Team teamEntity = TeamFactory.findByPrimaryKey(session,
                                datasetVO.getTeamId());
                        datasetEntity.setProject(project);
                        datasetEntity.setTeam(teamEntity);
                    }
                    // The dataset is saved before its version so the version can point to it. The
                    // uncommitted version link is set afterwards and pushed with the update on the
                    // next lines.
                    session.save(datasetEntity);
                    datasetVersionEntity.setName(datasetVO.getName());
                    datasetVersionEntity.setDescription(datasetVO
                            .getDescription());
                    datasetVersionEntity.setCreatedBy(appUser);
                    datasetVersionEntity.setCreatedOn(new Timestamp(System
                            .currentTimeMillis()));
                    datasetVersionEntity.setDataset(datasetEntity);
                    datasetVersionEntity.setLastUpdatedOn(new Timestamp(System
                            .currentTimeMillis()));
                    session.save(datasetVersionEntity);
                    datasetEntity.setUncommittedVersion(datasetVersionEntity);
                    session.update(datasetEntity);
                    // Without a source version, the new dataset gets one empty sheet named
                    // "Sheet1" at sequence 1. Its id becomes the status entityPk, so after several
                    // new items it holds the last one's sheet.
                    if (srcVersionId == null) {
                        dataSheetEntity.setName("Sheet1");
                        dataSheetEntity
                                .setParentDatasetVersion(datasetVersionEntity);
                        dataSheetEntity.setCreatedBy(appUser);
                        dataSheetEntity.setCreatedOn(new Timestamp(System
                                .currentTimeMillis()));
                        dataSheetEntity.setLastUpdatedOn(new Timestamp(System
                                .currentTimeMillis()));
                        dataSheetEntity.setSequence(1);
                        session.save(dataSheetEntity);
                        statusVO.setEntityPk(dataSheetEntity.getId());
                    } else {
                        // Flush so the new dataset and version rows reach the database before the
                        // parameter count query and the clone run against it, since the clone is
                        // given the new version's id.
                        session.flush();
                        // A source version with no parameters stops the whole save with a message.
                        // This item's dataset and version are already flushed by then, and any
                        // earlier items in the list were saved before it.
                        Integer paramCount = DatasetParameterFactory
                                .getCountOfParamsInTestData(session,
                                        srcVersionId);
                        if (paramCount.intValue() == 0) {
                            String msg = "alm.shared.errors.noParamsInRAFTTestDataToClone";
                            msg = BaseUtilities
                                    .getJSONMsgWithLabelParams(msg);
                            throw new StestException(msg);
                        }
                        LOGGER.debug("@Clone");
                        DatasetFactory.cloneTestData(session,
                                datasetVersionEntity.getId(), srcVersionId,
                                appUserVO.getId());
                        // Only project scope ("P") leaves the clone as an uncommitted draft locked
                        // by the creator. Every other scope checks it in at once.
                        if (!scopeFlag.equals("P")) {
                            DatasetVO newDatasetVO = new DatasetVO();
                            newDatasetVO.setId(datasetEntity.getId());
                            newDatasetVO.setUserPk(appUserVO.getId());
                            this.handleCheckInTestData(session, newDatasetVO);
                        }
                    }
                } else {
                    LOGGER.debug("@Update");
                    datasetVersionEntity = DatasetVersionFactory
                            .findByDatasetVersionPk(session,
                                    datasetVO.getVersionId());

                    // A version that no longer exists is skipped without error.
                    if (datasetVersionEntity != null) {
                        datasetVersionEntity.setName(datasetVO.getName());
                        datasetVersionEntity.setDescription(datasetVO
                                .getDescription());
                        datasetVersionEntity.setLastUpdatedOn(new Timestamp(
                                System.currentTimeMillis()));
                        session.update(datasetVersionEntity);
                    }
                }
            }
            statusVO.setSuccessful(true);
            statusVO.setMessage("Successfully Saved");
        } catch (StestException se) {
            LOGGER.debug("StestException Exception occured");
            throw se;
        } catch (Exception e) {
            throw new StestSystemException(e);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleSaveTestData");
        }
        return statusVO;

    }

    /**
     * Adds a sheet when the sheet id is null, otherwise renames it. Returns the sheet id as both
     * entityId and entityPk.
     */
    @Override
    protected ALMStatusVO handleAddUpdateTestDataSheet(Session session,
            DatasetVO datasetVO) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleAddUpdateTestDataSheet");

        ALMStatusVO statusVO = new ALMStatusVO();
        DatasetVersion dataSheetEntity = null;
        DatasetVersion parentDatasetVersionEntity = null;
        try {
            // The duplicate check runs for both add and rename, before the parent is checked to
            // exist. The name is trimmed for the check but shown untrimmed in the message.
            Boolean isDuplicateDataSetName = DatasetFactory
                    .checkDuplicateName(session,
                            datasetVO.getParentDatasetVersionId(), datasetVO
                                    .getSheetName().trim());
            if (isDuplicateDataSetName) {
                HashMap<String, String> labelMap = new HashMap<String, String>();
                labelMap.put("sheetName", datasetVO.getSheetName());
                String msg = "alm.test.errors.dataSetDuplicateName1";
                msg = BaseUtilities.getJSONMsgWithLabelParams(msg,
                        labelMap);
                throw new StestException(msg);
            }
            AppUser appUser = AppUserFactory.findByPrimaryKey(session,
                    datasetVO.getUserPk());

            parentDatasetVersionEntity = DatasetVersionFactory
                    .findByDatasetVersionPk(session,
                            datasetVO.getParentDatasetVersionId());
            // The parent version may have been deleted by another user meanwhile.
            if (parentDatasetVersionEntity == null) {
                String msg = "alm.shared.errors.testDataDeletedByAnotherUser";
                msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                throw new StestException(msg);
            }
            dataSheetEntity = new DatasetVersionImpl();

            LOGGER.debug("@Name:" + datasetVO.getSheetName());
            LOGGER.debug("@getSheetId:" + datasetVO.getSheetId());
            // A null sheet id means a new sheet under the parent version. Its sequence is taken
            // from the request as given.
            if (datasetVO.getSheetId() == null) {
                LOGGER.debug("@New");
                dataSheetEntity.setName(datasetVO.getSheetName().trim());
                dataSheetEntity.setSequence(datasetVO.getSequence());
                LOGGER.debug("datasetVO.getSequence()"
                        + datasetVO.getSequence());
                dataSheetEntity.setCreatedBy(appUser);
                dataSheetEntity
                        .setParentDatasetVersion(parentDatasetVersionEntity);
                dataSheetEntity.setCreatedOn(new Timestamp(System
                        .currentTimeMillis()));
                dataSheetEntity.setLastUpdatedOn(new Timestamp(System
                        .currentTimeMillis()));
                session.save(dataSheetEntity);

            } else {
                LOGGER.debug("@Update");
                dataSheetEntity = DatasetVersionFactory
                        .findByDatasetVersionPk(session, datasetVO.getSheetId());
                // A sheet removed by someone else ends the rename with a message instead of a null
                // dereference.
                if (dataSheetEntity == null) {
                    String msg = "alm.shared.errors.testDataSheetDeletedByAnotherUser";
                    msg = BaseUtilities
                            .getJSONMsgWithLabelParams(msg);
                    throw new StestException(msg);
                }
                dataSheetEntity.setName(datasetVO.getSheetName().trim());
                session.update(dataSheetEntity);
            }
            statusVO.setSuccessful(true);
            statusVO.setMessage("Successfully Saved");
            // The id exists here because save assigns it on the add path, and the update path
            // loaded it.
            statusVO.setEntityId(dataSheetEntity.getId().toString());
            statusVO.setEntityPk(dataSheetEntity.getId());
        } catch (StestException se) {
            throw se;
        } catch (Exception e) {
            throw new StestSystemException(e);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleAddUpdateTestDataSheet");
        }
        return statusVO;
    }

    /**
     * Returns the dataset and the version the caller should see, with its sheets and lock state
     * for that caller.
     */
    @Override
    protected DatasetVO handleGetAllTestDataSheets(Session session,
            TenantVO tenantVO, DatasetVO datasetVO) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleGetAllTestDataSheets");
        DatasetVO parentDatasetVO = null;
        try {
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            parentDatasetVO = new DatasetVO();
            Dataset dataSet = null;
            DatasetVersion dataSetVersion = null;
            Long datasetId = datasetVO.getId();
            Long datasetVersionId = datasetVO.getVersionId();
            Long userPk = datasetVO.getUserPk();
            LOGGER.debug("@userPk:" + userPk);
            LOGGER.debug("@datasetId:" + datasetId);
            LOGGER.debug("@datasetVersionId:" + datasetVersionId);
            // A version id takes precedence over a dataset id and loads that exact version with
            // all lock flags false. If neither id is given, dataSetVersion stays null and
            // throwErrorIfNull below fails.
            if (datasetVersionId != null) {
                LOGGER.debug("@datasetVersionId:" + datasetVersionId);
                dataSetVersion = DatasetVersionFactory
                        .findByDatasetVersionPk(session, datasetVO.getVersionId());
                if (dataSetVersion == null) {
                    String msg =
                        "alm.shared.errors.testDataDeletedByAnotherUser";
                    msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                    throw new StestException(msg);
                }
                dataSet = dataSetVersion.getDataset();

                parentDatasetVO.setDraftedByMe(false);
                parentDatasetVO.setLockedByMe(false);
                parentDatasetVO.setLockedByOther(false);
            } else if (datasetId != null) {
                LOGGER.debug("@datasetId:" + datasetId);
                dataSet = DatasetFactory.findByDataSetPk(session, datasetVO
                        .getId());
                if (dataSet == null) {
                    String msg = "alm.shared.errors.testDataDeletedByAnotherUser";
                    msg = BaseUtilities
                            .getJSONMsgWithLabelParams(msg);
                    throw new StestException(msg);
                }
                LOGGER.debug("@getLockedBy:" + dataSet.getLockedBy());
                // If the caller holds the lock, it sees the uncommitted version. Otherwise it sees
                // the working version with the last update time and user.
                if ((dataSet.getLockedBy() != null)
                        && dataSet.getLockedBy().getId().equals(userPk)) {
                    LOGGER.debug("@locked by id:"
                            + dataSet.getLockedBy().getId());
                    dataSetVersion = dataSet.getUncommittedVersion();
                    LOGGER.debug("@dataSetVersion:" + dataSetVersion.getId());
                    parentDatasetVO.setLockedByMe(true);
                    parentDatasetVO.setLockedByOther(false);
                    // A version with no number yet is treated as the caller's own draft.
                    if (dataSetVersion.getVersionNo() == null) {
                        parentDatasetVO.setDraftedByMe(true);
                    }
                } else if (dataSet.getLockedBy() != null
                        && !dataSet.getLockedBy().getId().equals(userPk)) {
                    LOGGER.debug("@locked by id2:"
                            + dataSet.getLockedBy().getId());
                    dataSetVersion = dataSet.getWorkingVersion();
                    parentDatasetVO.setLockedByMe(false);
                    parentDatasetVO.setLockedByOther(true);
                    parentDatasetVO
                            .setLastUpdatedOnString(DateTimeUtilities
                                    .formatDateTimeForUser(userSettings,
                                            dataSet.getUpdatedOn()));
                    parentDatasetVO.setLastUpdatedByUserId(dataSet
                            .getUpdatedBy().getUserId());
                } else {
                    LOGGER.debug("@else " + dataSet.getLockedBy());
                    dataSetVersion = dataSet.getWorkingVersion();
                    parentDatasetVO.setLockedByMe(false);
                    parentDatasetVO.setLockedByOther(false);
                    parentDatasetVO
                            .setLastUpdatedOnString(DateTimeUtilities
                                    .formatDateTimeForUser(userSettings,
                                            dataSet.getUpdatedOn()));
                    parentDatasetVO.setLastUpdatedByUserId(dataSet
                            .getUpdatedBy().getUserId());
                }
            }

            List testSheetsList = new ArrayList();
            StestUtilities.throwErrorIfNull(dataSetVersion, "dataSetVersion");
            List results = DatasetFactory
                    .getTestDataSheetsByParentDatasetVersionId(session,
                            dataSetVersion.getId());
            if (results != null && !results.isEmpty()) {
                Iterator itr = results.iterator();
                Object[] row = null;

                while (itr.hasNext()) {
                    datasetVO = new DatasetVO();
                    row = (Object[]) itr.next();
                    // Columns are id, name, description and sequence. Numbers pass through
                    // toString, whatever numeric type the query returns.
                    datasetVO.setId(new Long(row[0].toString()));
                    datasetVO.setName((String) row[1]);
                    if (row[2] != null) {
                        datasetVO.setDescription((String) row[2]);
                    }
                    if (row[3] != null) {
                        datasetVO.setSequence(new Integer(row[3].toString()));
                    }
                    testSheetsList.add(datasetVO);
                }
            }

            // Setting the Sheets List
            parentDatasetVO.setSheets(testSheetsList);
            if (dataSet != null) {
                parentDatasetVO.setId(dataSet.getId());
                parentDatasetVO.setDatasetId(dataSet.getDataSetId());

                // setting the team name
                if (dataSet.getTeam() != null) {
                    LOGGER.debug("***teamName***" + dataSet.getTeam().getName());
                    parentDatasetVO.setTeamName(dataSet.getTeam().getName());
                }

            }
            // Setting the Parent DatasetVersion VO
            if (dataSetVersion != null) {
                parentDatasetVO.setName(dataSetVersion.getName());
                parentDatasetVO.setDescription(dataSetVersion.getDescription());
                parentDatasetVO.setVersionId(dataSetVersion.getId());
                parentDatasetVO.setVersionNo(dataSetVersion.getVersionNo());
            }
        } catch (StestException se) {
            LOGGER.debug("StestException Exception occured");
            throw se;
        } catch (Exception e) {
            throw new StestSystemException(e);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleGetAllTestDataSheets");
        }
        return parentDatasetVO;
    }

    /**
     * Returns the parameters of one sheet. Columns are id, name and sequence. An empty or null
     * result gives an empty list.
     */
    @Override
    protected List handleGetTestDataParameters(Session session,
            DatasetVO datasetVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleGetTestDataParameters");
        List paramsList = new ArrayList();
        DatasetParamVO datasetParamVO = null;
        try {
            List results = DatasetParameterFactory.
                getParametersByDatasetSheetId(session, datasetVO.getSheetId());
            if (results != null && !results.isEmpty()) {
                Iterator itr = results.iterator();
                Object[] row = null;

                while (itr.hasNext()) {
                    datasetParamVO = new DatasetParamVO();
                    row = (Object[]) itr.next();
                    datasetParamVO.setId(new Long(row[0].toString()));
                    datasetParamVO.setName((String) row[1]);
                    if (row[2] != null) {
                        datasetParamVO.setSequence(new Integer(row[2]
                                .toString()));
                    }
                    paramsList.add(datasetParamVO);
                }
            }
        } catch (Exception e) {
            throw new StestSystemException(e);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleGetTestDataParameters");
        }
        return paramsList;

    }
    /**
     * Returns one map per data row of a sheet, each mapping parameter id to value.
     */
    @Override
    protected List handleGetTestDataParamValues(Session session,
            DatasetVO dataSetVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleGetTestDataParamValues");
        ArrayList listOfMaps = new ArrayList();
        try {
            Collection datasetValues = DatasetParameterValuesFactory
                    .getAllDatasetsValuesByDatasetId(session,
                            dataSetVO.getSheetId());

            // Groups cell values by row number. The LinkedHashMap keeps rows in the order the
            // query first returns them. Rows (5,"a",1), (6,"b",1), (5,"c",2) give [{5=a, 6=b},
            // {5=c}].
            Map datasetParamMap = new LinkedHashMap();
            Map paramValueMap = null;
            Long paramId = null;
            String value = null;

            Integer rowNo = null;

            if (datasetValues != null && !datasetValues.isEmpty()) {
                LOGGER.debug("@datasetValues SIZE >>" + datasetValues.size());
                Object[] row = null;
                Iterator itr = datasetValues.iterator();

                while (itr.hasNext()) {
                    row = (Object[]) itr.next();
                    paramId = null;
                    value = null;
                    rowNo = null;
                    if (row[0] != null) {
                        paramId = new Long(row[0].toString());
                    }
                    if (row[1] != null) {
                        value = (String) row[1];
                    }
                    if (row[2] != null) {
                        rowNo = new Integer(row[2].toString());
                    }
                    // Values with no parameter id are dropped. A null row number groups its values
                    // under a null key, which the Integer cast below accepts.
                    if (paramId != null) {
                        if (datasetParamMap.get(rowNo) != null) {
                            paramValueMap = (HashMap) datasetParamMap.get(rowNo);
                            paramValueMap.put(paramId, value);
                            datasetParamMap.put(rowNo, paramValueMap);
                        } else {
                            paramValueMap = new HashMap();
                            paramValueMap.put(paramId, value);
                            datasetParamMap.put(rowNo, paramValueMap);
                        }
                    }
                }
            }
            if (datasetParamMap.size() > 0) {
                Map datasetDetailsMap = null;
                LOGGER.debug("@datasetParamMap SIZE >>" + datasetParamMap.size());
                Long rowId = null;
                Set set = datasetParamMap.keySet();
                Iterator datasetParamMapItr = set.iterator();
                while (datasetParamMapItr.hasNext()) {
                    rowNo = (Integer) datasetParamMapItr.next();
                    datasetDetailsMap = (HashMap) datasetParamMap.get(rowNo);
                    listOfMaps.add(datasetDetailsMap);
                }
            }
            LOGGER.debug("listOfMaps SIZE >>" + listOfMaps.size());
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleGetTestDataParamValues");
        }
        return listOfMaps;
    }

}
