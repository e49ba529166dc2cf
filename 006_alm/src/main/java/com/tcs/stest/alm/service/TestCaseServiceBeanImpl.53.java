package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetImpl;
import com.tcs.stest.alm.entity.tcase.DatasetValues;
import com.tcs.stest.alm.entity.tcase.DatasetValuesFactory;
import com.tcs.stest.alm.entity.tcase.DatasetValuesImpl;
import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.InputParameterFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.DatasetElementVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation that creates and updates the datasets of a test case version.
 */
public class TestCaseServiceBeanImpl
    extends TestCaseServiceBean
    implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    /**
     * Adds a new dataset to a test case version, or updates an existing one, together with
     * its attachment (for QTP, JMeter and Cucumber automation) or its dataset values.
     * Handles the entry & exit tracking, and the exception encapsulations.
     * @param session the hibernate session.
     * @param tenantVO contains information about current tenant.
     * @param datasetVO the dataset to add or update.
     * @return the status of the operation.
     * @throws StestException
     */
    @Override
    protected ALMStatusVO handleAddDataset(
        Session session,
        TenantVO tenantVO, DatasetVO datasetVO)
        throws StestException {
        StestLogger.startMethodInstrument(getClass().getName(), "handleAddDataset");
        ALMStatusVO statusVO = new ALMStatusVO();

        try {
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            Dataset dataSet = null;
            // The user is resolved once and stamped as both creator and updater.
            AppUser appUser = AppUserFactory.findByPrimaryKey(session, datasetVO.getUserPk());
            if (datasetVO.getId() == null) {
                LOGGER.debug(" adding dataset to testcase version id >>" +
                    datasetVO.getTestCaseVersionId() + " & autocase : " + datasetVO.getAutoCase());
                // Duplicate names are checked per test case version, name and auto case, and only
                // when creating a dataset.
                boolean isDuplicatedataSetName =
                    isDuplicatedataSetName(session, new Long(datasetVO.getTestCaseVersionId()), datasetVO.getName(), datasetVO.getAutoCase());

                if (isDuplicatedataSetName) {
                    String msg = "alm.test.errors.dataSetDuplicateName";
                    msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                    throw new StestException(msg);
                }

                dataSet = new DatasetImpl();
                dataSet.setCreatedBy(appUser);
                // createdOn and updatedOn come from separate clock reads and can differ by a few
                // milliseconds.
                dataSet.setCreatedOn(new Timestamp(System.currentTimeMillis()));

                dataSet.setDescription(datasetVO.getDescription());
                dataSet.setName(datasetVO.getName());
                TestCaseVersion testCaseVersion =
                    TestCaseVersionFactory.findByPrimaryKey(session, new Long(datasetVO.getTestCaseVersionId()));
                dataSet.setTestCaseVersion(testCaseVersion);
                DomainValues caseType = DomainValuesFactory.findByPrimaryKey(session, datasetVO.getAutoCase());
                dataSet.setType(caseType);
                dataSet.setJobId(datasetVO.getJobId());
                dataSet.setUpdatedBy(appUser);
                dataSet.setUpdatedOn(new Timestamp(System.currentTimeMillis()));

                // The dataset must be saved before any attachment is written, because its
                // generated id forms part of the attachment directory.
                session.save(dataSet);

                // The automation type is compared after trimming and ignoring case. A null type,
                // or one matching none of the three, stores dataset values instead. With a
                // matching type but no attachment, the dataset is saved with no file and no
                // values.
                if(datasetVO.getAutomationType() != null && datasetVO.getAutomationType().trim().equalsIgnoreCase("AUTO-TYPE-QTP")){
                    if (datasetVO.getAttachmentVO() != null) {
                        String masterDirLocn = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION);
                        AttachmentVO attachmentVO = datasetVO.getAttachmentVO();
                        String fileName = attachmentFileName(attachmentVO.getAttachmentName());

                        LOGGER.debug("formatted attachment name: " + fileName);
                        ReqAndTestCaseServiceUtilities.throwErrorIfNull(fileName, "fileName");

                        byte[] data = attachmentVO.getFileByteStream();
                        ReqAndTestCaseServiceUtilities.throwErrorIfNull(data, "data");

                        TestCase testCase = testCaseVersion.getTestCase();
                        String caseId = testCase.getCaseId();

                        // Directory Naming Schema is followed here.
                        String entityDirPath = StestUtilities.stringConcat("//", caseId, "//", dataSet.getId().toString());

                        // Example: an entityDirPath of "//TC1//42" and a file name "data.xls" give
                        // "//TC1//42//data.xls". masterDirLocn is passed to saveAttachmentToDisk
                        // separately and is not part of this string.
                        String attachmentPath = entityDirPath + "//" + fileName;

                        // The file name is recorded on the entity before the bytes are written. If
                        // writing fails, the exception surfaces as a StestSystemException.
                        dataSet.setFileName(fileName);
                        session.update(dataSet);
                        saveAttachmentToDisk(masterDirLocn, entityDirPath, attachmentPath, data);
                    }
                } else if (datasetVO.getAutomationType() != null && datasetVO.getAutomationType().trim().equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER")) {
                    if (datasetVO.getAttachmentVO() != null) {
                        String masterDirLocn = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION);
                        AttachmentVO attachmentVO = datasetVO.getAttachmentVO();
                        String fileName = attachmentFileName(attachmentVO.getAttachmentName());

                        LOGGER.debug("formatted attachment name: " + fileName);
                        ReqAndTestCaseServiceUtilities.throwErrorIfNull(fileName, "fileName");

                        byte[] data = attachmentVO.getFileByteStream();
                        ReqAndTestCaseServiceUtilities.throwErrorIfNull(data, "data");

                        TestCase testCase = testCaseVersion.getTestCase();
                        String caseId = testCase.getCaseId();

                        // Directory Naming Schema is followed here.
                        String entityDirPath = StestUtilities.stringConcat("//", caseId, "//", dataSet.getId().toString());

                        String attachmentPath = entityDirPath + "//" + fileName;

                        dataSet.setFileName(fileName);
                        session.update(dataSet);
                        saveAttachmentToDisk(masterDirLocn, entityDirPath, attachmentPath, data);
                    }
                }else if (datasetVO.getAutomationType() != null && datasetVO.getAutomationType().trim().equalsIgnoreCase("AUTO-TYPE-CUCUMBER")) {
                    if (datasetVO.getAttachmentVO() != null) {
                        String masterDirLocn = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION);
                        AttachmentVO attachmentVO = datasetVO.getAttachmentVO();
                        String fileName = attachmentFileName(attachmentVO.getAttachmentName());

                        LOGGER.debug("formatted attachment name: " + fileName);
                        ReqAndTestCaseServiceUtilities.throwErrorIfNull(fileName, "fileName");

                        byte[] data = attachmentVO.getFileByteStream();
                        ReqAndTestCaseServiceUtilities.throwErrorIfNull(data, "data");

                        TestCase testCase = testCaseVersion.getTestCase();
                        String caseId = testCase.getCaseId();

                        // Directory Naming Schema is followed here.
                        String entityDirPath = StestUtilities.stringConcat("//", caseId, "//", dataSet.getId().toString());

                        String attachmentPath = entityDirPath + "//" + fileName;

                        dataSet.setFileName(fileName);
                        session.update(dataSet);
                        saveAttachmentToDisk(masterDirLocn, entityDirPath, attachmentPath, data);
                    }
                } else {
                    // Each element becomes a new value row. A null element collection ends in a
                    // StestSystemException.
                    Collection datasetElementsList = datasetVO.getDatasetElements();
                    DatasetValues dataSetValue = null;
                    LOGGER.debug(" datasetId  >>" + dataSet.getId());

                    for (Iterator datasetElementsItr = datasetElementsList.iterator(); datasetElementsItr.hasNext();) {
                        DatasetElementVO datasetElementVO = (DatasetElementVO) datasetElementsItr.next();

                        dataSetValue = new DatasetValuesImpl();

                        LOGGER.debug(" iscalledstep  >>" + datasetElementVO.getIsCalledStep());
                        LOGGER.debug(" value  >>" + datasetElementVO.getValue());
                        if (datasetElementVO.getIsCalledStep()) {
                            LOGGER.debug(" called Stepid  >>" + datasetElementVO.getCalledStepId());
                            LOGGER.debug("1****");
                            dataSetValue = new DatasetValuesImpl();
                            dataSetValue.setDataset(dataSet);

                            // For a called step, the element value carries the primary key of the
                            // called dataset, so it must be numeric text. Anything else ends in a
                            // NumberFormatException, wrapped as a StestSystemException.
                            Dataset calledStepDataset = DatasetFactory.findByPrimaryKey(session, new Long(datasetElementVO.getValue()));
                            dataSetValue.setCalledStepDataset(calledStepDataset);

                            TestStep calledTestStep =
                                TestStepFactory.findByPrimaryKey(session, datasetElementVO.getCalledStepId());
                            dataSetValue.setCalledTestStep(calledTestStep);

                            LOGGER.debug(" inserting new dataSetValue for called step");
                            session.save(dataSetValue);
                        } else {
                            LOGGER.debug(" paramId  >>" + datasetElementVO.getParamId());
                            LOGGER.debug("2****:" + datasetElementVO.getValue());
                            dataSetValue = new DatasetValuesImpl();
                            dataSetValue.setDataset(dataSet);

                            InputParameter inputParameter =
                                InputParameterFactory.findByPrimaryKey(session, datasetElementVO.getParamId());
                            // Date parameters are trimmed and converted from the user's date-time
                            // settings to the server date format before storing. The VO is changed
                            // in place, so its value stays in server format after this call.
                            if (inputParameter.getParameterType().getDomainId().equals("PARAM_TYPE_DATE") && datasetElementVO.getValue() != null) {
                                LOGGER.debug("is date:" + datasetElementVO.getValue());
                                datasetElementVO.setValue(DateTimeUtilities.formatAsServerDate(userSettings,
                                                                                                datasetElementVO.getValue().trim()));
                                LOGGER.debug("is date:" + datasetElementVO.getValue());
                            }
                            dataSetValue.setInputParameter(inputParameter);
                            dataSetValue.setValue(datasetElementVO.getValue());

                            LOGGER.debug(" inserting new dataSetValue for param");
                            session.save(dataSetValue);
                        }
                    }
                }
            } else {
                dataSet = DatasetFactory.findByPrimaryKey(session, datasetVO.getId());
                if (dataSet != null) {
                    TestCaseVersion testCaseVersion = dataSet.getTestCaseVersion();
                    TestCase testCase = testCaseVersion.getTestCase();
                    String locked = testCase.getLocked();
                    // Editing is refused only when locked holds a value other than "Y". A null
                    // lock flag lets the update proceed.
                    if (locked != null && !"Y".equals(locked)) {
                        String msg = "alm.test.errors.dataSetNotAuthorizedToUpdate";
                        msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                        throw new StestException(msg);
                    }

                    dataSet.setDescription(datasetVO.getDescription());
                    dataSet.setName(datasetVO.getName());
                    dataSet.setJobId(datasetVO.getJobId());
                    dataSet.setUpdatedBy(appUser);
                    dataSet.setUpdatedOn(new Timestamp(System.currentTimeMillis()));

                    // On update, only the QTP type replaces an attachment. Every other automation
                    // type, and a null one, is handled below as a parameter-value dataset.
                    if(datasetVO.getAutomationType() != null && datasetVO.getAutomationType().trim().equalsIgnoreCase("AUTO-TYPE-QTP")){
                        if (datasetVO.getAttachmentVO() != null) {
                            String masterDirLocn = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION);
                            AttachmentVO attachmentVO = datasetVO.getAttachmentVO();
                            String fileName = attachmentFileName(attachmentVO.getAttachmentName());

                            LOGGER.debug("formatted attachment name: " + fileName);
                            ReqAndTestCaseServiceUtilities.throwErrorIfNull(fileName, "fileName");

                            byte[] data = attachmentVO.getFileByteStream();
                            ReqAndTestCaseServiceUtilities.throwErrorIfNull(data, "data");

                            String caseId = testCase.getCaseId();

                            // Directory Naming Schema is followed here.
                            String entityDirPath = StestUtilities.stringConcat("//", caseId, "//", dataSet.getId().toString());
                            String attachmentPath = entityDirPath + "//" + fileName;

                            // The old path is rebuilt from the file name still stored on the
                            // entity, so it must be read before setFileName replaces it.
                            String oldAttachmentPath =
                                StestUtilities.stringConcat(masterDirLocn, entityDirPath, "//", dataSet.getFileName());

                            StestUtilities.checkIfValidPath(oldAttachmentPath);
                            File file = new File(oldAttachmentPath);
                            // A missing old file aborts the whole update with an
                            // IllegalStateException, which the outer catch turns into a
                            // StestSystemException. A failed delete, by contrast, is only logged.
                            if (!file.exists()) {
                                throw new IllegalStateException("Location does not exist " + oldAttachmentPath);
                            }
                            boolean isDeleted = file.delete();
                            LOGGER.debug("file deleted" + isDeleted);

                            dataSet.setFileName(fileName);
                            session.update(dataSet);
                            saveAttachmentToDisk(masterDirLocn, entityDirPath, attachmentPath, data);
                        }
                    } else {
                        session.update(dataSet);

                        Collection datasetElementsList = datasetVO.getDatasetElements();

                        LOGGER.debug(" datasetId  >>" + datasetVO.getId());
                        for (Iterator datasetElementsItr = datasetElementsList.iterator(); datasetElementsItr.hasNext();) {
                            DatasetValues dataSetValue = null;
                            DatasetElementVO datasetElementVO = (DatasetElementVO) datasetElementsItr.next();

                            LOGGER.debug(" iscalledstep  >>" + datasetElementVO.getIsCalledStep());
                            LOGGER.debug(" value  >>" + datasetElementVO.getValue());
                            if (datasetElementVO.getIsCalledStep()) {
                                LOGGER.debug(" called Stepid  >>" + datasetElementVO.getCalledStepId());
                                dataSetValue = DatasetValuesFactory.findByDataSetIdCalledStepId(session,
                                                                                                 datasetVO.getId(),
                                                                                                 datasetElementVO.getCalledStepId());
                                // An existing row is looked up by dataset id and called step id. A
                                // row is created only when none exists and a value was sent; with
                                // no row and a null value, nothing is stored.
                                if (dataSetValue == null && datasetElementVO.getValue() != null) {
                                    LOGGER.debug("1****");
                                    dataSetValue = new DatasetValuesImpl();
                                    dataSetValue.setDataset(dataSet);

                                    Dataset calledStepDataset =
                                        DatasetFactory.findByPrimaryKey(session, new Long(datasetElementVO.getValue()));
                                    dataSetValue.setCalledStepDataset(calledStepDataset);

                                    TestStep calledTestStep =
                                        TestStepFactory.findByPrimaryKey(session, datasetElementVO.getCalledStepId());
                                    dataSetValue.setCalledTestStep(calledTestStep);

                                    LOGGER.debug(" inserting new dataSetValue for called step");
                                    session.save(dataSetValue);
                                } else if (dataSetValue != null) {
                                    LOGGER.debug("2****");
                                    Dataset calledStepDataset =
                                        DatasetFactory.findByPrimaryKey(session, new Long(datasetElementVO.getValue()));
                                    dataSetValue.setCalledStepDataset(calledStepDataset);
                                    LOGGER.debug(" updating dataSetValue with id  >>" + dataSetValue.getId());
                                    session.update(dataSetValue);
                                }
                            } else {
                                LOGGER.debug(" paramId  >>" + datasetElementVO.getParamId());

                                dataSetValue = DatasetValuesFactory.findByDataSetIdParamId(session,
                                                                                            datasetVO.getId(),
                                                                                            datasetElementVO.getParamId());

                                // Same rule as for called steps: a row is inserted only when none
                                // exists for this dataset and parameter and a value was sent.
                                if (dataSetValue == null && datasetElementVO.getValue() != null) {
                                    LOGGER.debug("3****");
                                    dataSetValue = new DatasetValuesImpl();
                                    dataSetValue.setDataset(dataSet);

                                    InputParameter inputParameter =
                                        InputParameterFactory.findByPrimaryKey(session,
                                                                               datasetElementVO.getParamId());
                                    if (inputParameter.getParameterType().getDomainId().equals("PARAM_TYPE_DATE") &&
                                        datasetElementVO.getValue() != null) {
                                        LOGGER.debug("2****is date:" + datasetElementVO.getValue());
                                        datasetElementVO.setValue(DateTimeUtilities.formatAsServerDate(userSettings,
                                                                                                        datasetElementVO.getValue().trim()));
                                        LOGGER.debug("2****is date:" + datasetElementVO.getValue());
                                    }
                                    dataSetValue.setInputParameter(inputParameter);
                                    dataSetValue.setValue(datasetElementVO.getValue());

                                    LOGGER.debug(" inserting new dataSetValue for param");
                                    session.save(dataSetValue);
                                } else if (dataSetValue != null) {
                                    LOGGER.debug("4****");
                                    InputParameter inputParameter =
                                        InputParameterFactory.findByPrimaryKey(session,
                                                                               datasetElementVO.getParamId());
                                    if (inputParameter.getParameterType().getDomainId().equals("PARAM_TYPE_DATE") &&
                                        datasetElementVO.getValue() != null) {
                                        LOGGER.debug("is date else:" + datasetElementVO.getValue());
                                        datasetElementVO.setValue(DateTimeUtilities.formatAsServerDate(userSettings,
                                                                                                        datasetElementVO.getValue().trim()));
                                        LOGGER.debug("is date else:" + datasetElementVO.getValue());
                                    }

                                    dataSetValue.setValue(datasetElementVO.getValue());

                                    LOGGER.debug(" updating dataSetValue with id  >>" + dataSetValue.getId());
                                    session.update(dataSetValue);
                                }
                            }
                        }
                    }
                }
            }
            statusVO.setSuccessful(true);
        } catch (StestException se) {
            throw se;
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            // Runs on every exit, so each startMethodInstrument call is paired with an end call.
            StestLogger.endMethodInstrument(getClass().getName(), "handleAddDataset");
        }

        return statusVO;
    }

    /**
     * Returns the last path segment of an attachment name, or null for a null name.
     */
    private static String attachmentFileName(String name) {
        if (name == null) {
            return null;
        }
        // Keeps only the text after the last '/' or '\\', whichever comes later, so the stored
        // name holds no directory part. With no separator, lastIndexOf gives -1 and the whole name
        // stays. Example: "in/sub\\data.xls" gives "data.xls".
        String baseName = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        // A name ending in a separator leaves an empty base name, and "." or ".." would name a
        // directory, so all three are rejected. A null name passes through as null, and the
        // caller's null check then reports it as "fileName".
        if (baseName.isEmpty() || ".".equals(baseName) || "..".equals(baseName)) {
            throw new IllegalArgumentException("Invalid attachment name: " + name);
        }
        return baseName;
    }
}
