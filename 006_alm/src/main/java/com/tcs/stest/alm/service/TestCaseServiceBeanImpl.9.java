package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterOverallSlaDomainVal;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterOverallSlaDomainValFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSla;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignOverallSlaFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSla;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTestDesignTxnSlaFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTxnNameDomainVal;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterTxnNameDomainValFactory;
import com.tcs.stest.alm.vo.tcase.jmeter.JmeterSlaVO;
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
 * Session bean implementation that builds JMeter SLA combo and grid data for the UI from domain
 * values and SLA tables.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	/** Getting logger object for this class */
	private final static StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Builds a positional list for the overall SLA screen, in the order given below. Callers read
	 * it by index, so adding or reordering entries breaks them.
	 */
	protected JmeterSlaVO handleViewJmeterOverallSlaDetailsPrerequisite(Session session, JmeterSlaVO jmeterSlaVO) {

		LOGGER.startMethodInstrument(this.getClass().getName(), "handleViewJmeterOverallSlaDetailsPrerequisite");
		JmeterSlaVO responeseJmeterSlaVO = new JmeterSlaVO();

		List jmeterOverallSlaPrerequisiteList = new ArrayList();
		Long testCaseVersionId = jmeterSlaVO.getTestCaseVersionId();
		Long jmeterSlaProfileId = jmeterSlaVO.getJmeterSlaProfileId();
		String requestType = jmeterSlaVO.getRequestType();
		String metricComboJson = "";
		String severityComboJson = "";
		int listSize = 0;
		LOGGER.debug("in handleViewJmeterOverallSlaDetailsPrerequisite,  testCaseVersionId = " + testCaseVersionId);
		LOGGER.debug("in handleViewJmeterOverallSlaDetailsPrerequisite,  jmeterSlaProfileId = " + jmeterSlaProfileId);
		LOGGER.debug("in handleViewJmeterOverallSlaDetailsPrerequisite,  requestType = " + requestType);
		try {

			// Severity values are loaded for every request type. Only the metric dropdown depends
			// on requestType.
			List<DomainValues> domainValueList = DomainValuesFactory.getJmeterValueListByDomainId(session, "JMETER-SLA-SEVERITY");
			LOGGER.debug("domainValueList.size() === " + domainValueList.size());

			JSONArray jmeterSlaSeverityDropdownJsonArray = new JSONArray();
			for (int counter = 0; counter < domainValueList.size(); counter++) {
				JSONObject jmeterSlaSeverityDropdownJsonObject = new JSONObject();
				// Severity and acceptance entries reuse the metricId/metricName keys, so one combo
				// format serves all three dropdowns.
				jmeterSlaSeverityDropdownJsonObject.put("metricId", domainValueList.get(counter).getDomainId());
				jmeterSlaSeverityDropdownJsonObject.put("metricName", domainValueList.get(counter).getDomainValue());
				jmeterSlaSeverityDropdownJsonArray.put(jmeterSlaSeverityDropdownJsonObject);

			}

			JSONArray jmeterSlaMetricDropdownJsonArray = new JSONArray();
			// A null requestType throws here and surfaces as a StestSystemException. For any other
			// request type the metric dropdown stays "[]" and the count stays 0.
			if (requestType.equalsIgnoreCase("JMETER-SLA-ID-APPLICABLE")) {
				List<JmeterOverallSlaDomainVal> list = JmeterOverallSlaDomainValFactory.getJmeterOverallSlaSummaryList(session, jmeterSlaVO.getJmeterSlaProfileId());

				for (int counter = 0; counter < list.size(); counter++) {
					JSONObject jmeterSlaMetricDropdownJsonObject = new JSONObject();
					jmeterSlaMetricDropdownJsonObject.put("metricId", list.get(counter).getPerformanceIndexName());
					jmeterSlaMetricDropdownJsonObject.put("metricName",
							DomainValuesFactory.findByDomainId(session, list.get(counter).getPerformanceIndexName()).getDomainValue());
					jmeterSlaMetricDropdownJsonArray.put(jmeterSlaMetricDropdownJsonObject);

				}
				// Only this branch sets the count, so it always matches the number of metric
				// dropdown entries.
				listSize = list.size();

			}

			List<DomainValues> acceptanceDomainValueList = DomainValuesFactory.getJmeterValueListByDomainId(session, "JMETER-SLA-ACCEPTANCE-CRITERIA-TEXT-TYPE");
			LOGGER.debug("acceptenceDomainValueList.size() === " + acceptanceDomainValueList.size());

			JSONArray jmeterSlaAcceptanceDropdownJsonArray = new JSONArray();
			for (int counter = 0; counter < acceptanceDomainValueList.size(); counter++) {
				JSONObject jmeterSlaSeverityDropdownJsonObject = new JSONObject();
				jmeterSlaSeverityDropdownJsonObject.put("metricId", acceptanceDomainValueList.get(counter).getDomainId());
				jmeterSlaSeverityDropdownJsonObject.put("metricName", acceptanceDomainValueList.get(counter).getDomainValue());
				jmeterSlaAcceptanceDropdownJsonArray.put(jmeterSlaSeverityDropdownJsonObject);
			}

			// Order: metric count, metric dropdown, severity dropdown, acceptance dropdown
			jmeterOverallSlaPrerequisiteList.add(listSize);
			jmeterOverallSlaPrerequisiteList.add(jmeterSlaMetricDropdownJsonArray.toString());
			jmeterOverallSlaPrerequisiteList.add(jmeterSlaSeverityDropdownJsonArray.toString());
			jmeterOverallSlaPrerequisiteList.add(jmeterSlaAcceptanceDropdownJsonArray.toString());

			responeseJmeterSlaVO.setJmeterOverallSlaPrerequisiteList(jmeterOverallSlaPrerequisiteList);

		} catch (Exception e) {
			LOGGER.debug("Error in handleViewJmeterOverallSlaDetailsPrerequisite For testCaseVersionId = " + testCaseVersionId);
			LOGGER.debug("Error in handleViewJmeterOverallSlaDetailsPrerequisite For jmeterSlaProfileId = " + jmeterSlaProfileId);
			throw new StestSystemException(e);
		} catch (Throwable ex) {
			LOGGER.debug("Error in handleViewJmeterOverallSlaDetailsPrerequisite For testCaseVersionId = " + testCaseVersionId);
			LOGGER.debug("Error in handleViewJmeterOverallSlaDetailsPrerequisite For jmeterSlaProfileId = " + jmeterSlaProfileId);
			LOGGER.printStackTrace(ex);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleViewJmeterOverallSlaDetailsPrerequisite");
		}
		return responeseJmeterSlaVO;
	}

	/**
	 * Lists every metric usable in the transaction SLA combo. The query takes no profile or test
	 * case, so the ids read above are only logged.
	 */
	protected JmeterSlaVO handleGetJmeterTxnSlaMetricListCombo(Session session, JmeterSlaVO jmeterSlaVO) {

		LOGGER.startMethodInstrument(this.getClass().getName(), "handleGetJmeterTxnSlaMetricListCombo");
		JmeterSlaVO responseJmeterSlaVO = new JmeterSlaVO();

		List jmeterSlaProfileList = new ArrayList();
		Long testCaseVersionId = jmeterSlaVO.getTestCaseVersionId();
		Long jmeterSlaProfileId = jmeterSlaVO.getJmeterSlaProfileId();
		LOGGER.debug("in handleGetJmeterTxnSlaMetricListCombo,  testCaseVersionId = " + testCaseVersionId);
		LOGGER.debug("in handleGetJmeterTxnSlaMetricListCombo,  jmeterSlaProfileId = " + jmeterSlaProfileId);

		try {
			List<JmeterOverallSlaDomainVal> list = JmeterOverallSlaDomainValFactory.getJmeterOverallSlaSummaryListTxnCombo(session);

			// An empty query result leaves an empty profile list set on the response, not null.
			if (list.size() > 0) {

				for (int counter = 0; counter < list.size(); counter++) {
					JmeterSlaVO tempJmeterSlaVO = new JmeterSlaVO();
					JmeterOverallSlaDomainVal jmeterOverallSlaDomainVal = list.get(counter);

					// get required values from jmeterOverallSlaDomainVal for UI use
					tempJmeterSlaVO.setDomainId(jmeterOverallSlaDomainVal.getPerformanceIndexName());
					tempJmeterSlaVO
							.setJmeterProfileName(DomainValuesFactory.findByDomainId(session, jmeterOverallSlaDomainVal.getPerformanceIndexName()).getDomainValue());
					// The unit is passed through so the UI can label SLA values for the chosen
					// metric.
					tempJmeterSlaVO.setSlaUnit(jmeterOverallSlaDomainVal.getSlaUnit());
					jmeterSlaProfileList.add(tempJmeterSlaVO);
				}
			}

			responseJmeterSlaVO.setJmeterSlaProfileList(jmeterSlaProfileList);
		} catch (Exception e) {
			LOGGER.debug("Error in handleGetJmeterTxnSlaMetricListCombo For testCaseVersionId = " + testCaseVersionId);
			LOGGER.debug("Error in handleGetJmeterTxnSlaMetricListCombo For jmeterSlaProfileId = " + jmeterSlaProfileId);
			throw new StestSystemException(e);
		} catch (Throwable ex) {
			LOGGER.debug("Error in handleGetJmeterTxnSlaMetricListCombo For testCaseVersionId = " + testCaseVersionId);
			LOGGER.debug("Error in handleGetJmeterTxnSlaMetricListCombo For jmeterSlaProfileId = " + jmeterSlaProfileId);
			LOGGER.printStackTrace(ex);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleGetJmeterTxnSlaMetricListCombo");
		}
		return responseJmeterSlaVO;
	}

	/**
	 * Returns one page of transaction SLAs for a profile and metric type, plus the unpaged total
	 * for the pager.
	 */
	protected JmeterSlaVO handleViewJmeterTxnSlaDetailsInTestDesign(Session session, JmeterSlaVO jmeterSlaVO) {

		// A fixed class name is logged here, unlike the getClass() calls in the other methods.
		LOGGER.startMethodInstrument("TestCaseServiceBeanImpl", "handleViewJmeterTxnSlaDetailsInTestDesign");
		LOGGER.debug("*********Get Jmeter Txn SLA Profile Grid Details - Service*********");
		JmeterSlaVO responseJmeterSlaVO = new JmeterSlaVO();

		List jmeterSlaProfileList = new ArrayList();
		try {

			Long testCaseVersionId = jmeterSlaVO.getTestCaseVersionId();
			LOGGER.debug("Test Case Version ID in handleViewJmeterTxnSlaDetailsInTestDesign = " + testCaseVersionId);
			Long jmeterSlaProfileId = jmeterSlaVO.getJmeterSlaProfileId();
			LOGGER.debug("jmeterSlaProfileId in handleViewJmeterTxnSlaDetailsInTestDesign = " + jmeterSlaProfileId);

			long totalTxnSlaCount = 0;
			List<JmeterTestDesignTxnSla> list = JmeterTestDesignTxnSlaFactory.getTestDesignTxnSlaSummaryListOnPerformanceIndexWithPaging(session, jmeterSlaVO.getJmeterSlaProfileId(),
					jmeterSlaVO.getMetricType(), jmeterSlaVO.getQvo());

			if (list.size() > 0) {

				for (int counter = 0; counter < list.size(); counter++) {
					JmeterSlaVO tempJmeterSlaVO = new JmeterSlaVO();
					JmeterTestDesignTxnSla jmeterTestDesignTxnSlaEntity = list.get(counter);

					// get required values from jmeterTestDesignTxnSlaEntity for UI use
					tempJmeterSlaVO.setTransactionId(jmeterTestDesignTxnSlaEntity.getId());
					tempJmeterSlaVO.setTransactionName(jmeterTestDesignTxnSlaEntity.getBusinessTransactionName());
					tempJmeterSlaVO.setSlaValue(jmeterTestDesignTxnSlaEntity.getSlaValue().toString());
					tempJmeterSlaVO.setSeverity(DomainValuesFactory.findByDomainId(session, jmeterTestDesignTxnSlaEntity.getSlaSeverity()).getDomainValue());
					// Additional name and value apply only to the application performance index.
					// Rows for other metrics leave them unset.
					if (jmeterTestDesignTxnSlaEntity.getPerformanceIndexName().equalsIgnoreCase("JMETER-APPLICATION-PERFORMANCE-INDEX")) {
						tempJmeterSlaVO.setAdditionalName(DomainValuesFactory.findByDomainId(session, jmeterTestDesignTxnSlaEntity.getAdditionalName()).getDomainValue());
						tempJmeterSlaVO.setAdditionalValue(jmeterTestDesignTxnSlaEntity.getAdditionalValue());
					}
					// Severity and acceptance are stored as domain ids and turned into display
					// text here. A missing id fails the call.
					tempJmeterSlaVO.setAcceptanceStatus(DomainValuesFactory.findByDomainId(session, jmeterTestDesignTxnSlaEntity.getAcceptanceCriteriaFlag()).getDomainValue());
					jmeterSlaProfileList.add(tempJmeterSlaVO);
				}
			}
			// The total uses the same profile and metric type without the paging object, so it
			// counts all rows, not just this page.
			totalTxnSlaCount = JmeterTestDesignTxnSlaFactory.getJmeterTxnSlaCountForPerformanceIndex(session, jmeterSlaVO.getJmeterSlaProfileId(), jmeterSlaVO.getMetricType());
			LOGGER.debug("totalTxnSlaCount in handleViewJmeterTxnSlaDetailsInTestDesign = " + totalTxnSlaCount);
			responseJmeterSlaVO.setTotalSlaCount(totalTxnSlaCount);
			responseJmeterSlaVO.setJmeterSlaProfileList(jmeterSlaProfileList);

		} catch (Exception e) {
			// This method has no Throwable catch, so Errors propagate to the caller unlogged.
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument("TestCaseServiceBeanImpl", "handleViewJmeterTxnSlaDetailsInTestDesign");
		}
		return responseJmeterSlaVO;

	}

	/**
	 * Builds a positional list for the add-transaction-SLA screen. Index 0 is always the number of
	 * transactions returned by the exclusion query. When that number is 0, nothing else is added.
	 * Otherwise index 1 is the severity JSON, 2 the grid JSON, 3 the additional-name label or "",
	 * and 4 the acceptance JSON. This order differs from the overall prerequisite list, so readers
	 * must index by position.
	 */
	protected JmeterSlaVO handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite(Session session, JmeterSlaVO jmeterSlaVO) {

		LOGGER.startMethodInstrument(this.getClass().getName(), "handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite");
		JmeterSlaVO responeseJmeterSlaVO = new JmeterSlaVO();

		ArrayList jmeterTxnSlaPrerequisiteList = new ArrayList();
		Long testCaseVersionId = jmeterSlaVO.getTestCaseVersionId();
		Long jmeterSlaProfileId = jmeterSlaVO.getJmeterSlaProfileId();
		String performanceIndexName = jmeterSlaVO.getMetricType();

		LOGGER.debug("in handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite,  testCaseVersionId = " + testCaseVersionId);
		LOGGER.debug("in handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite,  jmeterSlaProfileId = " + jmeterSlaProfileId);
		LOGGER.debug("in handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite,  performanceIndexName = " + performanceIndexName);
		try {
			List<JmeterTxnNameDomainVal> list = JmeterTxnNameDomainValFactory.getTxnDetailsSummaryListExclusion(session, testCaseVersionId, jmeterSlaProfileId, performanceIndexName);
			// The count goes in before the branch, so index 0 exists even when the list is empty.
			jmeterTxnSlaPrerequisiteList.add(list.size());
			LOGGER.debug("list.size() ====== " + list.size());

			// The remaining entries are only added when there are transactions without an SLA
			if (list.size() > 0) {

				List<DomainValues> domainValueList = DomainValuesFactory.getJmeterValueListByDomainId(session, "JMETER-SLA-SEVERITY");
				JSONArray jmeterSlaSeverityDropdownJsonArray = new JSONArray();
				for (int counter = 0; counter < domainValueList.size(); counter++) {
					JSONObject jmeterSlaSeverityDropdownJsonObject = new JSONObject();
					jmeterSlaSeverityDropdownJsonObject.put("metricId", domainValueList.get(counter).getDomainId());
					jmeterSlaSeverityDropdownJsonObject.put("metricName", domainValueList.get(counter).getDomainValue());
					jmeterSlaSeverityDropdownJsonArray.put(jmeterSlaSeverityDropdownJsonObject);
				}
				jmeterTxnSlaPrerequisiteList.add(jmeterSlaSeverityDropdownJsonArray.toString());

				List<DomainValues> acceptanceDomainValueList = DomainValuesFactory.getJmeterValueListByDomainId(session, "JMETER-SLA-ACCEPTANCE-CRITERIA-TEXT-TYPE");
				LOGGER.debug("in handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite,  acceptenceDomainValueList.size() === " + acceptanceDomainValueList.size());

				JSONArray jmeterSlaAcceptanceDropdownJsonArray = new JSONArray();
				for (int counter = 0; counter < acceptanceDomainValueList.size(); counter++) {
					JSONObject jmeterSlaSeverityDropdownJsonObject = new JSONObject();
					jmeterSlaSeverityDropdownJsonObject.put("metricId", acceptanceDomainValueList.get(counter).getDomainId());
					jmeterSlaSeverityDropdownJsonObject.put("metricName", acceptanceDomainValueList.get(counter).getDomainValue());
					jmeterSlaAcceptanceDropdownJsonArray.put(jmeterSlaSeverityDropdownJsonObject);
				}

				// The overall SLA for this profile and metric supplies the per-transaction
				// defaults below.
				List<JmeterTestDesignOverallSla> listOverall = JmeterTestDesignOverallSlaFactory.getJmeterOverallSlaPerformanceIndexDetails(session, jmeterSlaProfileId, performanceIndexName);

				// Default each transaction's grid values from the overall SLA, or from the first dropdown entries
				JSONArray jmeterSlaTxnGridJsonArray = new JSONArray();
				for (int counter = 0; counter < list.size(); counter++) {
					JSONObject jmeterSlaTxnGridJsonObject = new JSONObject();
					JmeterTxnNameDomainVal jmeterTestDesignTxnSlaEntity = list.get(counter);

					// Only the first overall SLA row is used. Every new transaction gets the same
					// default values from it.
					if (listOverall.size() > 0) {
						jmeterSlaTxnGridJsonObject.put("slaValue", listOverall.get(0).getSlaValue().toString());
						jmeterSlaTxnGridJsonObject.put("severity", DomainValuesFactory.findByDomainId(session, listOverall.get(0).getSlaSeverity()).getDomainValue());
						jmeterSlaTxnGridJsonObject.put("acceptanceCriteria",DomainValuesFactory.findByDomainId(session, listOverall.get(0).getAcceptanceCriteriaFlag()).getDomainValue());
						if (performanceIndexName.equalsIgnoreCase("JMETER-APPLICATION-PERFORMANCE-INDEX"))
							jmeterSlaTxnGridJsonObject.put("additionalValue", listOverall.get(0).getAdditionalValue().toString());
					} else {
						jmeterSlaTxnGridJsonObject.put("slaValue", "0");
						// With no overall SLA, defaults come from the first severity and
						// acceptance entries. Both domain lists must therefore hold at least one
						// value, or get(0) throws and the call fails as a StestSystemException.
						jmeterSlaTxnGridJsonObject.put("severity", domainValueList.get(0).getDomainValue());
						jmeterSlaTxnGridJsonObject.put("acceptanceCriteria", acceptanceDomainValueList.get(0).getDomainValue());
						if (performanceIndexName.equalsIgnoreCase("JMETER-APPLICATION-PERFORMANCE-INDEX"))
							jmeterSlaTxnGridJsonObject.put("additionalValue", "1");
					}

					jmeterSlaTxnGridJsonObject.put("transactionId", jmeterTestDesignTxnSlaEntity.getId());
					jmeterSlaTxnGridJsonObject.put("transactionName", jmeterTestDesignTxnSlaEntity.getBusinessTransactionName());
					jmeterSlaTxnGridJsonArray.put(jmeterSlaTxnGridJsonObject);

				}
				jmeterTxnSlaPrerequisiteList.add(jmeterSlaTxnGridJsonArray.toString());

				if (performanceIndexName.equalsIgnoreCase("JMETER-APPLICATION-PERFORMANCE-INDEX")) {
					// This looks up the metric's own definition by performanceIndexName, not by
					// profile, to get the label for the additional value.
					JmeterOverallSlaDomainVal jmeterOverallSlaDomainVal = JmeterOverallSlaDomainValFactory.getJmeterPerformanceIndexDetails(session, performanceIndexName);
					jmeterTxnSlaPrerequisiteList
							.add(DomainValuesFactory.findByDomainId(session, jmeterOverallSlaDomainVal.getAdditionalName()).getDomainValue());
				} else {
					// An empty string keeps the slot at index 3, so the acceptance JSON stays at
					// index 4 for every metric type.
					jmeterTxnSlaPrerequisiteList.add("");
				}

				jmeterTxnSlaPrerequisiteList.add(jmeterSlaAcceptanceDropdownJsonArray.toString());

			}

			responeseJmeterSlaVO.setJmeterTransactionSlaList(jmeterTxnSlaPrerequisiteList);
		} catch (Exception e) {
			LOGGER.debug("Error in handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite For testCaseVersionId = " + testCaseVersionId);
			LOGGER.debug("Error in handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite For jmeterSlaProfileId = " + jmeterSlaProfileId);
			throw new StestSystemException(e);
		} catch (Throwable ex) {
			LOGGER.debug("Error in handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite For testCaseVersionId = " + testCaseVersionId);
			LOGGER.debug("Error in handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite For jmeterSlaProfileId = " + jmeterSlaProfileId);
			LOGGER.printStackTrace(ex);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite");
		}
		return responeseJmeterSlaVO;

	}

}
