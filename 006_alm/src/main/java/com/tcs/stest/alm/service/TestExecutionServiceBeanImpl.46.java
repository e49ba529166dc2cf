package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTotals;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRespOverTimeTotalsFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReport;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterSynthesisReportFactory;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.texec.jmeter.JmeterTestResultVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.json.JSONArray;
import org.json.JSONObject;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean
{
  
  private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

  /**
   * Gathers the overall result data of a JMeter test run, such as throughput and response
   * time grids, the metric dropdown and the response-over-time chart values.
   */
  private JmeterTestResultVO getJmeterTestResultOverallData(Session session, JMeterTestRunVO jmeterTestRunVO)
  {
	// Paired with endMethodInstrument in the finally block so that timing closes on every exit
	// path.
	StestLogger.startMethodInstrument(this.getClass().getName(), "getJmeterTestResultOverallData");
	JmeterTestResultVO  jmeterTestResultVO = new JmeterTestResultVO();
    List testResultOverallDataList = new ArrayList();
    
    Long jmeterTestRunId = jmeterTestRunVO.getJmeterTestRunId();
    // Defaults to false so every failure path leaves the VO marked as unsuccessful.
    boolean isSucess  = false;
    // Empty-string defaults are never returned on their own, since the list is added only after
    // all values are built.
    String ovThroughputGridJson = "";
    String errorPercentageValue = "";
    String ovResponseTimeGridJson = "";
    String metricComboJson = "";
    String treandOverallLineChartMetricType = "";
    String treandOverallLineChartMetricName = "";
    String treandOverallLineChartMetricJson = "";
    String treandTxnLineChartMetricType ="";
    String treandTxnLineChartMetricName = "";
    String treandTxnLineChartMetricJson = "";
    
	// This formatter is not used below.
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    
    
    
    LOGGER.debug("in getJmeterTestResultOverallData,  jmeterTestRunId = " + jmeterTestRunId); 
    try{
    	// The report row is looked up with the "TOTAL" label; if the factory returns null, the
    	// first getter call throws and goes to the Exception handler.
    	JmeterSynthesisReport jmeterSynthesisReportObj = JmeterSynthesisReportFactory.getThroughputMetricDetailsInSummary(session, jmeterTestRunId, "TOTAL");
    	/// For Throughput
        LOGGER.debug("Throughput Data 1 === " + jmeterSynthesisReportObj.getAggregateReportCount());
        LOGGER.debug("Throughput Data 2 === " + jmeterSynthesisReportObj.getAggregateReportRate());
        LOGGER.debug("Throughput Data 3 === " + jmeterSynthesisReportObj.getAverageBytes());
        LOGGER.debug("Throughput Data 4 === " + jmeterSynthesisReportObj.getAggregateReportBandwidth());
        	   ///For Response Time
        LOGGER.debug("Response Time Data 1 === " + jmeterSynthesisReportObj.getAverage());
        LOGGER.debug("Response Time Data 2 === " + jmeterSynthesisReportObj.getAggregateReportStddev());
        LOGGER.debug("Response Time Data 3 === " + jmeterSynthesisReportObj.getAggregateReportMax());
        LOGGER.debug("Response Time Data 4 === " + jmeterSynthesisReportObj.getAggregateReport90pLine());
        
        
        JSONArray throughputJsonArray= new JSONArray();
        JSONObject throughputDetailsGridJsonObject = new JSONObject();
        // Each grid row pairs a display label, read from the domain values table by a fixed domain
        // id, with the matching report figure; a missing domain id makes getDomainValue fail on
        // null.
        throughputDetailsGridJsonObject.put("metricType", DomainValuesFactory.findByDomainId(session, "JMETER-TOTAL-TEST-COUNT").getDomainValue());
        throughputDetailsGridJsonObject.put("metricValue",jmeterSynthesisReportObj.getAggregateReportCount());
        throughputJsonArray.put(throughputDetailsGridJsonObject);
        // A fresh JSONObject is made for each row because JSONArray.put keeps the object
        // reference; reusing one object would leave every row showing the last metric.
        throughputDetailsGridJsonObject = null;
        throughputDetailsGridJsonObject = new JSONObject();
        throughputDetailsGridJsonObject.put("metricType", DomainValuesFactory.findByDomainId(session, "JMETER-TXN-PER-SECOND").getDomainValue());
        throughputDetailsGridJsonObject.put("metricValue",jmeterSynthesisReportObj.getAggregateReportRate());
        throughputJsonArray.put(throughputDetailsGridJsonObject);
        throughputDetailsGridJsonObject = null;
        throughputDetailsGridJsonObject = new JSONObject();
        throughputDetailsGridJsonObject.put("metricType", DomainValuesFactory.findByDomainId(session, "JMETER-AVG-BYTES-PER-SECOND").getDomainValue());
        throughputDetailsGridJsonObject.put("metricValue",jmeterSynthesisReportObj.getAverageBytes());
        throughputJsonArray.put(throughputDetailsGridJsonObject);
        throughputDetailsGridJsonObject = null;
        throughputDetailsGridJsonObject = new JSONObject();
        throughputDetailsGridJsonObject.put("metricType", DomainValuesFactory.findByDomainId(session, "JMETER-AVG-BANDWIDTH").getDomainValue());
        throughputDetailsGridJsonObject.put("metricValue",jmeterSynthesisReportObj.getAggregateReportBandwidth());
        throughputJsonArray.put(throughputDetailsGridJsonObject);
        
        LOGGER.debug("throughputJsonArray === "+throughputJsonArray.toString());
        
        
        JSONArray responseTimeJsonArray= new JSONArray();
        JSONObject responseTimeDetailsGridJsonObject = new JSONObject();
        responseTimeDetailsGridJsonObject.put("metricType", DomainValuesFactory.findByDomainId(session, "JMETER-MEAN-TEST-TIME-MS").getDomainValue());
        responseTimeDetailsGridJsonObject.put("metricValue",jmeterSynthesisReportObj.getAverage());
        responseTimeJsonArray.put(responseTimeDetailsGridJsonObject);
        responseTimeDetailsGridJsonObject = null;
        responseTimeDetailsGridJsonObject = new JSONObject();
        responseTimeDetailsGridJsonObject.put("metricType", DomainValuesFactory.findByDomainId(session, "JMETER-TEST-TIME-STANDARD-DEVIATION-MS").getDomainValue());
        responseTimeDetailsGridJsonObject.put("metricValue",jmeterSynthesisReportObj.getAggregateReportStddev());
        responseTimeJsonArray.put(responseTimeDetailsGridJsonObject);
        responseTimeDetailsGridJsonObject = null;
        responseTimeDetailsGridJsonObject = new JSONObject();
        responseTimeDetailsGridJsonObject.put("metricType", DomainValuesFactory.findByDomainId(session, "JMETER-MAXIMUM-RESPONSE-TIME-MS").getDomainValue());
        responseTimeDetailsGridJsonObject.put("metricValue",jmeterSynthesisReportObj.getAggregateReportMax());
        responseTimeJsonArray.put(responseTimeDetailsGridJsonObject);
        responseTimeDetailsGridJsonObject = null;
        responseTimeDetailsGridJsonObject = new JSONObject();
        responseTimeDetailsGridJsonObject.put("metricType", DomainValuesFactory.findByDomainId(session, "JMETER-90-PERCENTILE-MS").getDomainValue());
        responseTimeDetailsGridJsonObject.put("metricValue",jmeterSynthesisReportObj.getAggregateReport90pLine());
        responseTimeJsonArray.put(responseTimeDetailsGridJsonObject);
        LOGGER.debug("responseTimeJsonArray === "+responseTimeJsonArray.toString());
        
        
        
        
        ovThroughputGridJson = throughputJsonArray.toString();
        
        LOGGER.debug("errorPercentageValue === "+jmeterSynthesisReportObj.getAggregateReportError90p().toString());
        // toString() is called on the error value, so a null error percentage fails the whole
        // method rather than yielding an empty string.
        errorPercentageValue = jmeterSynthesisReportObj.getAggregateReportError90p().toString(); 
        
        ovResponseTimeGridJson = responseTimeJsonArray.toString();
        
        List<DomainValues> domainValueList = DomainValuesFactory.getJmeterValueListByDomainId(session,"JMETER-TEST-RESULT-OVERALL-METRIC-TYPE");
        LOGGER.debug("domainValueList.size() === " +domainValueList.size() );
        JSONArray jmeterMetricDropdownJsonArray = new JSONArray();
        for(int counter = 0; counter < domainValueList.size(); counter++)
        {
        	JSONObject jmeterMetricDropdownJsonObject = new JSONObject();
        	// Unlike the grids, the dropdown sends the domain id as metricType and the display
        	// text as metricValue, so the client can post the id back.
        	jmeterMetricDropdownJsonObject.put("metricType", domainValueList.get(counter).getDomainId());
        	jmeterMetricDropdownJsonObject.put("metricValue", domainValueList.get(counter).getDomainValue());
        	jmeterMetricDropdownJsonArray.put(jmeterMetricDropdownJsonObject);
        }
        LOGGER.debug("jmeterMetricDropdownJsonArray === "+jmeterMetricDropdownJsonArray.toString());
        metricComboJson = jmeterMetricDropdownJsonArray.toString();
        // The chart type is this fixed key, and the same key is used below to fetch its display
        // name, so both must change together.
        treandOverallLineChartMetricType = "JMETER_RESPONSE_TIME_OVER_TIME_METRIC_OV"; 
        LOGGER.debug("treandOverallLineChartMetricType === "+ treandOverallLineChartMetricType);
        
        DomainValues tempDomainValue = DomainValuesFactory.findByDomainId(session, "JMETER_RESPONSE_TIME_OVER_TIME_METRIC_OV");
        treandOverallLineChartMetricName = tempDomainValue.getDomainValue();
        LOGGER.debug("treandOverallLineChartMetricName === " + treandOverallLineChartMetricName);
        
        // Each point maps elapsed time to the x axis and response time to the y axis, kept in the
        // order the factory returns them; no rows give an empty array "[]", not an error.
        List<JmeterRespOverTimeTotals> valuesList = JmeterRespOverTimeTotalsFactory.getResponseOveraTimeList(session, jmeterTestRunId);
        JSONArray jmeterRespOverTimeOverallJsonArray = new JSONArray();
        for(int counter = 0; counter < valuesList.size(); counter++)
        {
        	JSONObject jmeterRespOverTimeJsonObject = new JSONObject();
        	jmeterRespOverTimeJsonObject.put("xaxis",  valuesList.get(counter).getElapsedTime());
        	jmeterRespOverTimeJsonObject.put("yaxis",  valuesList.get(counter).getResponseTimeValue());
        	jmeterRespOverTimeOverallJsonArray.put(jmeterRespOverTimeJsonObject);
        }
        treandOverallLineChartMetricJson = jmeterRespOverTimeOverallJsonArray.toString();
        
        // The list is read by position, so this order is the contract: throughput grid, error
        // percentage, response time grid, metric dropdown, chart metric type, chart JSON, chart
        // metric name. Note the chart name comes after the chart JSON, not next to the type.
        testResultOverallDataList.add(ovThroughputGridJson);
        testResultOverallDataList.add(errorPercentageValue);
        testResultOverallDataList.add(ovResponseTimeGridJson);
        testResultOverallDataList.add(metricComboJson);
        testResultOverallDataList.add(treandOverallLineChartMetricType);
        testResultOverallDataList.add(treandOverallLineChartMetricJson);
        testResultOverallDataList.add(treandOverallLineChartMetricName);
        
        jmeterTestResultVO.setTestResultOverallDataList(testResultOverallDataList);
        isSucess = true;
        
        
    }
    catch(Exception e){
      isSucess  = false;
      LOGGER.debug("Error in getJmeterTestResultOverallData For jmeterTestRunId = " + jmeterTestRunId);
      throw new StestSystemException(e);
    }
    catch(Throwable ex){
      isSucess  = false;
      LOGGER.debug("Error in getJmeterTestResultOverallData For jmeterTestRunId = " + jmeterTestRunId);
      LOGGER.printStackTrace(ex);
    }
    finally{
      StestLogger.endMethodInstrument(this.getClass().getName(), "getJmeterTestResultOverallData");
    }
    // isSucess is true only when every step above ran; a Throwable that is not an Exception is
    // logged and swallowed, so the caller gets a VO with isSucess false and no overall data list
    // set.
    jmeterTestResultVO.setIsSucess(isSucess);
    return jmeterTestResultVO;
  }
  
}
