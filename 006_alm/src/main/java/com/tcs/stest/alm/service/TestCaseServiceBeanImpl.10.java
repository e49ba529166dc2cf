package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterOverallSlaDomainVal;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterOverallSlaDomainValFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfile;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfileFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfileImpl;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSla;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSlaFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSlaImpl;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.jmeter.JmeterSlaVO;
import com.tcs.stest.alm.vo.tcase.loadrunner.LoadRunnerTestCaseVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Session bean handlers for JMeter SLA profiles and their per-transaction SLAs in a test design.
 * Every handler works on the Hibernate Session it is given and wraps any Exception in
 * StestSystemException. Several handlers also catch other Throwables, log them, and return a
 * partial or unsuccessful response.
 */
public class TestCaseServiceBeanImpl
        extends TestCaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    @Override
    protected LoadRunnerTestCaseVO handleGetLrScenarioDetailsData(org.hibernate.Session session, LoadRunnerTestCaseVO loadRunnerTestCaseVO) {

        return null;
    }

    @Override
    protected JmeterSlaVO handleAddJmeterTxnSlaDetailsInTestDesign(Session session, JmeterSlaVO jmeterSlaVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddJmeterTxnSlaDetailsInTestDesign");
        JmeterSlaVO responeseJmeterSlaVO = new JmeterSlaVO();
        boolean isSuccess = false;

        Long testCaseVersionId = jmeterSlaVO.getTestCaseVersionId();
        LOGGER.debug("in handleAddJmeterTxnSlaDetailsInTestDesign,  testCaseVersionId = " + testCaseVersionId);
        Long jmeterSlaProfileId = jmeterSlaVO.getJmeterSlaProfileId();
        LOGGER.debug("in handleAddJmeterTxnSlaDetailsInTestDesign,  jmeterSlaProfileId = " + jmeterSlaProfileId);
        String jmeterMetricDomainId = jmeterSlaVO.getDomainId();
        LOGGER.debug("in handleAddJmeterTxnSlaDetailsInTestDesign,  jmeterMetricDomainId = " + jmeterMetricDomainId);

        try {
            // Get the SLA unit and additional name for the selected metric
            JmeterOverallSlaDomainVal jmeterOverallSlaDomainVal = JmeterOverallSlaDomainValFactory
                    .getJmeterPerformanceIndexDetails(session, jmeterMetricDomainId);

            // ############################ resolving selectedTransactions JSON Array #########################
            JSONArray jmeterSlaJsonArray = new JSONArray(jmeterSlaVO.getSelectedTransactions());

            // Each element must be a JSON object whose "severity", "slaValue", "transactionName"
            // and "acceptanceCriteria" values are read with getString. "additionalValue" is also
            // needed when the metric is the application performance index. A missing key or
            // non-numeric text throws and is rethrown as StestSystemException. An empty array
            // saves nothing, but the profile count is still recomputed.
            for (int i = 0; i < jmeterSlaJsonArray.length(); i++) {
                JSONObject explrObject = jmeterSlaJsonArray.getJSONObject(i);

                JmeterTestDesignTxnSla jmeterTestDesignTxnSla = new JmeterTestDesignTxnSlaImpl();
                // The profile is looked up by the same id for every element, and each new row is
                // linked to it.
                JmeterSlaProfile jmeterSlaProfile = JmeterSlaProfileFactory.findByPrimaryKey(session, jmeterSlaProfileId);

                jmeterTestDesignTxnSla.setDeleteFlag('N');
                jmeterTestDesignTxnSla.setInheritedFromOverallSla(false);
                jmeterTestDesignTxnSla.setSlaSeverity(explrObject.getString("severity"));
                jmeterTestDesignTxnSla.setSlaUnit(jmeterOverallSlaDomainVal.getSlaUnit());
                jmeterTestDesignTxnSla.setSlaValue(Double.parseDouble(explrObject.getString("slaValue")));
                jmeterTestDesignTxnSla.setBusinessTransactionName(explrObject.getString("transactionName"));
                jmeterTestDesignTxnSla.setPerformanceIndexName(jmeterSlaVO.getDomainId());
                jmeterTestDesignTxnSla.setAcceptanceCriteriaFlag(explrObject.getString("acceptanceCriteria"));

                jmeterTestDesignTxnSla.setJmeterSlaProfile(jmeterSlaProfile);

                // Saving Additional Columns only if for Application Performance Index
                if (jmeterSlaVO.getDomainId().equalsIgnoreCase("JMETER-APPLICATION-PERFORMANCE-INDEX")) {
                    jmeterTestDesignTxnSla.setAdditionalName(jmeterOverallSlaDomainVal.getAdditionalName());
                    jmeterTestDesignTxnSla.setAdditionalValue(Double.parseDouble(explrObject.getString("additionalValue")));
                }

                // Each row is flushed as it is saved, so the count query after the loop sees every
                // new row. If a later element fails, rows before it have already been flushed.
                session.save(jmeterTestDesignTxnSla);
                session.flush();
            }

            // The count comes back as an Object and is parsed from its text, so it must print as a
            // plain integer within int range. For example, "3" becomes 3L; "3.0" or a value above
            // 2147483647 throws NumberFormatException.
            Object jmeterTxnSla = JmeterTestDesignTxnSlaFactory.getTransactionalSlaCount(session, jmeterSlaProfileId);
            long txnSlaCount = Integer.parseInt(jmeterTxnSla.toString());

            // Set the count in the jmeter sla profile
            JmeterSlaProfile tempJmeterSlaProfile = JmeterSlaProfileFactory.findByPrimaryKey(session, jmeterSlaProfileId);
            tempJmeterSlaProfile.setTransactionalSlaCount(txnSlaCount);
            session.update(tempJmeterSlaProfile);
            session.flush();

            LOGGER.debug("in handleAddJmeterTxnSlaDetailsInTestDesign,  for jmeterSlaProfileId = " + jmeterSlaProfileId + " , txnSlaCount = " + txnSlaCount);

            isSuccess = true;

        } catch (Exception e) {
            LOGGER.debug("Error in handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite For testCaseVersionId = " + testCaseVersionId);
            LOGGER.debug("Error in handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite For jmeterSlaProfileId = " + jmeterSlaProfileId);
            throw new StestSystemException(e);
        } catch (Throwable ex) {
            isSuccess = false;
            LOGGER.debug("Error in handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite For testCaseVersionId = " + testCaseVersionId);
            LOGGER.debug("Error in handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite For jmeterSlaProfileId = " + jmeterSlaProfileId);
            LOGGER.printStackTrace(ex);

        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite");
        }

        responeseJmeterSlaVO.setSuccess(isSuccess);

        return responeseJmeterSlaVO;

    }

    @Override
    protected ALMStatusVO handleUpdateJmeterTxnSlaDetailsInTestDesign(org.hibernate.Session session, com.tcs.stest.alm.vo.tcase.jmeter.JmeterSlaVO jmeterSlaVO) {
        StestLogger.startMethodInstrument("TestCaseServiceBeanImpl", "handleUpdateJmeterTxnSlaDetailsInTestDesign");
        LOGGER.debug("*********Update Jmeter Txn SLA Profile - Service*********");
        ALMStatusVO almStatusVO = new ALMStatusVO();
        try {
            Long testCaseVersionId = jmeterSlaVO.getTestCaseVersionId();
            LOGGER.debug("Test Case Version ID in handleUpdateJmeterTxnSlaDetailsInTestDesign = " + testCaseVersionId);
            Long jmeterSlaProfileId = jmeterSlaVO.getJmeterSlaProfileId();
            LOGGER.debug("jmeterSlaProfileId in handleUpdateJmeterTxnSlaDetailsInTestDesign = " + jmeterSlaProfileId);

            String metricComboValue = jmeterSlaVO.getMetricType();
            LOGGER.debug("metricComboValue in handleUpdateJmeterTxnSlaDetailsInTestDesign = " + metricComboValue);
            String severityComboValue = jmeterSlaVO.getSeverity();
            LOGGER.debug("severityComboValue in handleUpdateJmeterTxnSlaDetailsInTestDesign = " + severityComboValue);

            String acceptanceCriteriaFlag = jmeterSlaVO.getAcceptanceStatus();
            LOGGER.debug("acceptanceCriteriaFlag in handleUpdateJmeterTxnSlaDetailsInTestDesign = " + acceptanceCriteriaFlag);

            String slaValue = jmeterSlaVO.getSlaValue();
            LOGGER.debug("slaValue in handleUpdateJmeterTxnSlaDetailsInTestDesign = " + slaValue);

            String transactionName = jmeterSlaVO.getTransactionName();
            LOGGER.debug("transactionName in handleUpdateJmeterTxnSlaDetailsInTestDesign = " + transactionName);

            long transactionId = jmeterSlaVO.getTransactionId();
            LOGGER.debug("transactionId in handleUpdateJmeterTxnSlaDetailsInTestDesign = " + transactionId);

            // The row to update is found by transactionId. Only severity, SLA value, acceptance
            // flag and, for the application performance index, the additional value are changed.
            JmeterTestDesignTxnSla jmeterTestDesignTxnSla = JmeterTestDesignTxnSlaFactory.findByPrimaryKey(session, transactionId);

            jmeterTestDesignTxnSla.setSlaSeverity(severityComboValue);
            // The SLA value arrives as text; null or non-numeric text throws and is rethrown as
            // StestSystemException.
            jmeterTestDesignTxnSla.setSlaValue(Double.parseDouble(slaValue));
            jmeterTestDesignTxnSla.setAcceptanceCriteriaFlag(acceptanceCriteriaFlag);

            // Saving Additional Value only if for Application Performance Index
            if (metricComboValue.equalsIgnoreCase("JMETER-APPLICATION-PERFORMANCE-INDEX")) {
                jmeterTestDesignTxnSla.setAdditionalValue(jmeterSlaVO.getAdditionalValue());
                LOGGER.debug("AdditionalValue in handleUpdateJmeterTxnSlaDetailsInTestDesign = " + jmeterSlaVO.getAdditionalValue());
            }

            session.update(jmeterTestDesignTxnSla);
            almStatusVO.setSuccessful(true);
        } catch (Exception e) {
            almStatusVO.setSuccessful(false);
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
            StestLogger.endMethodInstrument("TestCaseServiceBeanImpl", "handleUpdateJmeterTxnSlaDetailsInTestDesign");
        }

        return almStatusVO;

    }

    @Override
    protected ALMStatusVO handleRemoveJmeterTxnSlaDetailsInTestDesign(org.hibernate.Session session, com.tcs.stest.alm.vo.tcase.jmeter.JmeterSlaVO jmeterSlaVO) {
        StestLogger.startMethodInstrument("TestCaseServiceBeanImpl", "handleRemoveJmeterTxnSlaDetailsInTestDesign");
        LOGGER.debug("*********Delete Jmeter TXN SLA Profile - Service*********");
        ALMStatusVO almStatusVO = new ALMStatusVO();
        try {
            LOGGER.debug("In handleRemoveJmeterTxnSlaDetailsInTestDesign, transaction Id  = " + jmeterSlaVO.getTransactionId());
            JmeterTestDesignTxnSla jmeterTestDesignTxnSla = JmeterTestDesignTxnSlaFactory.findByPrimaryKey(session, jmeterSlaVO.getTransactionId());

            // The profile id is read before the delete, because the recount below needs it after
            // the row is gone.
            long jmeterSlaProfileId = jmeterTestDesignTxnSla.getJmeterSlaProfile().getId();
            session.delete(jmeterTestDesignTxnSla);
            // The flush makes the recount exclude the deleted row.
            session.flush();

            // The profile count is recomputed after removal, in the same way as after adding rows.
            Object jmeterTxnSla = JmeterTestDesignTxnSlaFactory.getTransactionalSlaCount(session, jmeterSlaProfileId);
            long txnSlaCount = Integer.parseInt(jmeterTxnSla.toString());

            // Set the count in the jmeter sla profile
            JmeterSlaProfile tempJmeterSlaProfile = JmeterSlaProfileFactory.findByPrimaryKey(session, jmeterSlaProfileId);
            tempJmeterSlaProfile.setTransactionalSlaCount(txnSlaCount);
            session.update(tempJmeterSlaProfile);

            LOGGER.debug("In handleRemoveJmeterTxnSlaDetailsInTestDesign, for jmeterSlaProfileId = " + jmeterSlaProfileId + " , txnSlaCount = " + txnSlaCount);

            almStatusVO.setSuccessful(true);
        } catch (Exception e) {
            almStatusVO.setSuccessful(false);
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
            StestLogger.endMethodInstrument("TestCaseServiceBeanImpl", "handleRemoveJmeterTxnSlaDetailsInTestDesign");
        }

        return almStatusVO;
    }

    @Override
    protected JmeterSlaVO handleEditJmeterTxnSlaDetailsInTestDesignPrerequisite(Session session, JmeterSlaVO jmeterSlaVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleEditJmeterTxnSlaDetailsInTestDesignPrerequisite");
        JmeterSlaVO responeseJmeterSlaVO = new JmeterSlaVO();

        // This list always holds two JSON array strings in a fixed order: index 0 is severity
        // options, index 1 is acceptance-criteria options. Readers rely on that position.
        ArrayList jmeterTxnSlaPrerequisiteList = new ArrayList();

        Long testCaseVersionId = jmeterSlaVO.getTestCaseVersionId();
        LOGGER.debug("in handleEditJmeterTxnSlaDetailsInTestDesignPrerequisite,  testCaseVersionId = " + testCaseVersionId);

        try {
            List<DomainValues> domainValueList;

            domainValueList = DomainValuesFactory.getJmeterValueListByDomainId(session, "JMETER-SLA-SEVERITY");

            JSONArray jmeterSlaSeverityDropdownJsonArray = new JSONArray();
            for (int counter = 0; counter < domainValueList.size(); counter++) {

                JSONObject jmeterSlaSeverityDropdownJsonObject = new JSONObject();

                // Both dropdown arrays use the keys "metricId" and "metricName" for the domain id
                // and the display value.
                jmeterSlaSeverityDropdownJsonObject.put("metricId", domainValueList.get(counter).getDomainId());
                jmeterSlaSeverityDropdownJsonObject.put("metricName", domainValueList.get(counter).getDomainValue());

                jmeterSlaSeverityDropdownJsonArray.put(jmeterSlaSeverityDropdownJsonObject);

            }

            //  Getting Acceptance drop-down values
            List<DomainValues> acceptanceDomainValueList;
            acceptanceDomainValueList = DomainValuesFactory.getJmeterValueListByDomainId(session, "JMETER-SLA-ACCEPTANCE-CRITERIA-TEXT-TYPE");

            LOGGER.debug("in handleEditJmeterTxnSlaDetailsInTestDesignPrerequisite,  acceptenceDomainValueList.size() === " + acceptanceDomainValueList.size());

            JSONArray jmeterSlaAcceptanceDropdownJsonArray = new JSONArray();
            for (int counter = 0; counter < acceptanceDomainValueList.size(); counter++) {

                JSONObject jmeterSlaSeverityDropdownJsonObject = new JSONObject();

                jmeterSlaSeverityDropdownJsonObject.put("metricId", acceptanceDomainValueList.get(counter).getDomainId());
                jmeterSlaSeverityDropdownJsonObject.put("metricName", acceptanceDomainValueList.get(counter).getDomainValue());

                jmeterSlaAcceptanceDropdownJsonArray.put(jmeterSlaSeverityDropdownJsonObject);
            }

            jmeterTxnSlaPrerequisiteList.add(jmeterSlaSeverityDropdownJsonArray.toString());
            jmeterTxnSlaPrerequisiteList.add(jmeterSlaAcceptanceDropdownJsonArray.toString());

            responeseJmeterSlaVO.setJmeterTransactionSlaList(jmeterTxnSlaPrerequisiteList);

        } catch (Exception e) {

            LOGGER.debug("Error in handleEditJmeterTxnSlaDetailsInTestDesignPrerequisite For testCaseVersionId = " + testCaseVersionId);
            throw new StestSystemException(e);

        } catch (Throwable ex) {

            LOGGER.debug("Error in handleEditJmeterTxnSlaDetailsInTestDesignPrerequisite For testCaseVersionId = " + testCaseVersionId);
            LOGGER.printStackTrace(ex);

        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleEditJmeterTxnSlaDetailsInTestDesignPrerequisite");
        }

        return responeseJmeterSlaVO;
    }

    @Override
    protected JmeterSlaVO handleUpdateJmeterSlaCountInTestDesign(Session session, JmeterSlaVO jmeterSlaVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateJmeterSlaCountInTestDesign");
        JmeterSlaVO responeseJmeterSlaVO = new JmeterSlaVO();

        ArrayList jmeterTxnSlaPrerequisiteList = new ArrayList();

        Long testCaseVersionId = jmeterSlaVO.getTestCaseVersionId();
        Long jmeterSlaProfileId = jmeterSlaVO.getJmeterSlaProfileId();
        // The count starts at 0 and stays 0 if a non-Exception Throwable is caught. The returned
        // list then still holds that single value.
        int txnSlaCount = 0;
        LOGGER.debug("in handleUpdateJmeterSlaCountInTestDesign,  testCaseVersionId = " + testCaseVersionId);
        LOGGER.debug("in handleUpdateJmeterSlaCountInTestDesign,  jmeterSlaProfileId = " + jmeterSlaProfileId);

        try {

            Object jmeterTxnSla = JmeterTestDesignTxnSlaFactory.getTransactionalSlaCount(session, jmeterSlaProfileId);
            txnSlaCount = Integer.parseInt(jmeterTxnSla.toString());

        } catch (Exception e) {

            LOGGER.debug("Error in handleUpdateJmeterSlaCountInTestDesign For testCaseVersionId = " + testCaseVersionId);
            LOGGER.debug("Error in handleUpdateJmeterSlaCountInTestDesign For jmeterSlaProfileId = " + jmeterSlaProfileId);
            throw new StestSystemException(e);

        } catch (Throwable ex) {

            LOGGER.debug("Error in handleUpdateJmeterSlaCountInTestDesign For testCaseVersionId = " + testCaseVersionId);
            LOGGER.debug("Error in handleUpdateJmeterSlaCountInTestDesign For jmeterSlaProfileId = " + jmeterSlaProfileId);
            LOGGER.printStackTrace(ex);

        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateJmeterSlaCountInTestDesign");
        }

        // The result list always holds exactly one Integer, the transactional SLA count for the
        // profile.
        jmeterTxnSlaPrerequisiteList.add(txnSlaCount);

        responeseJmeterSlaVO.setJmeterTransactionSlaList(jmeterTxnSlaPrerequisiteList);

        return responeseJmeterSlaVO;
    }

    @Override
    protected JmeterSlaVO handleGetJmeterSlaProfileDetails(Session session, JmeterSlaVO jmeterSlaVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetJmeterSlaProfileDetails");
        JmeterSlaVO responeseJmeterSlaVO = new JmeterSlaVO();
        JmeterSlaVO resultJmeterSlaVO = new JmeterSlaVO();
        ArrayList resultList = new ArrayList();

        // This placeholder instance is replaced by the lookup below.
        JmeterSlaProfile jmeterSlaProfile = new JmeterSlaProfileImpl();
        Long jmeterSlaProfileId = jmeterSlaVO.getJmeterSlaProfileId();
        LOGGER.debug("in handleGetJmeterSlaProfileDetails For jmeterSlaProfileId = " + jmeterSlaProfileId);

        try {

            jmeterSlaProfile = JmeterSlaProfileFactory.findByPrimaryKey(session, jmeterSlaProfileId);

            resultJmeterSlaVO.setJmeterSlaProfileId(jmeterSlaProfileId);
            resultJmeterSlaVO.setJmeterProfileName(jmeterSlaProfile.getProfileName());
            resultJmeterSlaVO.setJmeterProfileDescription(jmeterSlaProfile.getProfileDescription());
            // The default flag is returned as the text of getIsDefault(); a null value throws
            // here.
            resultJmeterSlaVO.setDefaultField(jmeterSlaProfile.getIsDefault().toString());

            LOGGER.debug("in handleGetJmeterSlaProfileDetails For jmeterSlaProfileId \t= " + jmeterSlaProfileId);
            LOGGER.debug("in handleGetJmeterSlaProfileDetails For getProfileName \t\t= " + jmeterSlaProfile.getProfileName());
            LOGGER.debug("in handleGetJmeterSlaProfileDetails For getProfileDescription = " + jmeterSlaProfile.getProfileDescription());
            LOGGER.debug("in handleGetJmeterSlaProfileDetails For getIsDefault = " + jmeterSlaProfile.getIsDefault());

        } catch (Exception e) {

            LOGGER.debug("Error in handleGetJmeterSlaProfileDetails For jmeterSlaProfileId = " + jmeterSlaProfileId);
            throw new StestSystemException(e);

        } catch (Throwable ex) {

            LOGGER.debug("Error in handleGetJmeterSlaProfileDetails For jmeterSlaProfileId = " + jmeterSlaProfileId);
            LOGGER.printStackTrace(ex);

        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetJmeterSlaProfileDetails");
        }

        // The result list always has one element. If a non-Exception Throwable was caught, that
        // element carries only the fields set before the failure.
        resultList.add(resultJmeterSlaVO);

        responeseJmeterSlaVO.setJmeterSlaProfileList(resultList);

        return responeseJmeterSlaVO;

    }

}
