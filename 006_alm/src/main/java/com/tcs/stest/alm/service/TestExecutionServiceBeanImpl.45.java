package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRunConfig;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterRunConfigFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecOverallSla;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecOverallSlaFactory;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSla;
import com.tcs.stest.alm.entity.texec.jmeter.JmeterTestExecTxnSlaFactory;
import com.tcs.stest.alm.util.jmeter.resultParser.JmeterResultUtils;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.texec.jmeter.JmeterTestResultVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.json.JSONArray;

public class TestExecutionServiceBeanImpl
    extends TestExecutionServiceBean implements SessionBean
{

    private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

	@Override
    protected JmeterTestResultVO handleFetchJmeterTestResultPrerequisite(Session session,JMeterTestRunVO jmeterTestRunVO)
    {
		LOGGER.startMethodInstrument(getClass().getName(), "handleFetchJmeterTestResultPrerequisite");
		
		JmeterTestResultVO jmeterTestResultVO = new JmeterTestResultVO();
		List testResultPrerequisiteList = new ArrayList();
		Long jmeterTestRunId = jmeterTestRunVO.getJmeterTestRunId();
		boolean isRunStatus = false;
		boolean isResultTreeSucess = false;
		boolean isConfigDataSucess = false;
		boolean isOverallDataSucess = false;
		boolean isRequestInsightDataSucess = false;
		boolean isJmeterOverallSlaPresent = false;
		boolean isJmeterOverallSlaSucess = false;
		boolean isJmeterTxnSlaPresent = false;
		boolean isJmeterTxnSlaSucess = false;
		List jmeterOverallSlaList = new ArrayList();
		List jmeterTxnSlaList = new ArrayList();
        LOGGER.debug("in handleFetchJmeterTestResultPrerequisite,  jmeterTestRunId = "+jmeterTestRunId); 
        
        try
        {
        	TestRun run = TestRunFactory.findByPrimaryKey(session, jmeterTestRunId);
        	
        	// A run counts as ready for results when its status is either the analyzed or the
        	// complete domain value; any other status yields a list holding only false.
        	if(run.getStatus().equals(DomainValuesFactory.findByDomainId(session, "JMETER-ANALYZED")) || run.getStatus().equals(DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_COMPLETE")))
        		isRunStatus = true;
        	else
        		isRunStatus = false;
        	
        	if(isRunStatus)
        	{
        		// The list is positional: run status, tree JSON, configuration list, overall list,
        		// request insight list, overall SLA entry, transaction SLA entry. Each step runs
        		// only after the previous one succeeded, and any failed step throws, so the caller
        		// gets either all seven entries or, for an unfinished run, just the false status.
        		testResultPrerequisiteList.add(isRunStatus);
        		
        		JmeterTestResultVO resultTreeVO = handleFetchJmeterTestResultTree(session, jmeterTestRunVO);
		        isResultTreeSucess = resultTreeVO.getIsSucess();
		        LOGGER.debug("In handleFetchJmeterTestResultPrerequisite, isResultTreeSucess = "+isResultTreeSucess); 
		        // The SLA presence flags are only meaningful after a successful tree build,
		        // because the tree method sets them from whether any SLA summary rows exist for
		        // the run.
		        if(isResultTreeSucess)
		        {
		        	isJmeterOverallSlaPresent = resultTreeVO.getIsJmeterOverallSlaPresent();
		        	LOGGER.debug("In handleFetchJmeterTestResultPrerequisite, isJmeterOverallSlaPresent = "+isJmeterOverallSlaPresent); 
		        	isJmeterTxnSlaPresent = resultTreeVO.getIsJmeterTxnSlaPresent();
		        	LOGGER.debug("In handleFetchJmeterTestResultPrerequisite, isJmeterTxnSlaPresent = "+isJmeterTxnSlaPresent); 

		        	testResultPrerequisiteList.add(resultTreeVO.getJmeterResultTreeJson());
			        JmeterTestResultVO resultCinfigDataVO = getJmeterTestResultConfigurationData(session, jmeterTestRunVO);
			        isConfigDataSucess = resultCinfigDataVO.getIsSucess();
			        LOGGER.debug("In handleFetchJmeterTestResultPrerequisite, isConfigDataSucess = "+isConfigDataSucess); 
			        if(isConfigDataSucess)
			        {
			        	testResultPrerequisiteList.add(resultCinfigDataVO.getTestResultConfigDataList());
				        JmeterTestResultVO resultOverallDataVO = getJmeterTestResultOverallData(session, jmeterTestRunVO);		        
				        isOverallDataSucess = resultOverallDataVO.getIsSucess();
				        LOGGER.debug("In handleFetchJmeterTestResultPrerequisite, isOverallDataSucess = "+isOverallDataSucess); 
				        if(isOverallDataSucess)
				        {
				        	testResultPrerequisiteList.add(resultOverallDataVO.getTestResultOverallDataList());
					        JmeterTestResultVO resultRequestInsightDataVO = getJmeterTestResultRequestInsightData(session, jmeterTestRunVO);
					        isRequestInsightDataSucess = resultRequestInsightDataVO.getIsSucess();
					        LOGGER.debug("In handleFetchJmeterTestResultPrerequisite, isRequestInsightDataSucess = "+isRequestInsightDataSucess); 
					        if(isRequestInsightDataSucess)
					        {
					        	testResultPrerequisiteList.add(resultRequestInsightDataVO.getTestResultRequestInsightDataList());
					        	
					        	if(isJmeterOverallSlaPresent)
					        	{
					        		JmeterTestResultVO overallSlaDataVO = getJmeterTestResultOverallSlaData(session, jmeterTestRunVO);
							        isJmeterOverallSlaSucess = overallSlaDataVO.getIsSucess();
							        LOGGER.debug("In handleFetchJmeterTestResultPrerequisite, isJmeterOverallSlaSucess = "+isJmeterOverallSlaSucess); 
							        if(isJmeterOverallSlaSucess)
							        {
							        	// This takes the overall data list from the SLA result
							        	// object, so getJmeterTestResultOverallSlaData must put
							        	// its grid data there rather than in a separate SLA field.
							        	testResultPrerequisiteList.add(overallSlaDataVO.getTestResultOverallDataList());
							        	LOGGER.debug("In handleFetchJmeterTestResultPrerequisite, Overall SLA Grid Data = "+overallSlaDataVO.getTestResultOverallDataList());
							        }
					        		else
					        		{
					        			throw new StestSystemException("ERROR : Jmeter Result Overall SLA data is not populated for run id = "+ jmeterTestRunId);
					        		}
					        	}
					        	else
					        	{
					        		// When no overall SLA exists, the slot is still filled with
					        		// the text of an empty list ("[]") so later entries keep their
					        		// positions.
					        		testResultPrerequisiteList.add(jmeterOverallSlaList.toString());
					        	}
					        	LOGGER.debug("In handleFetchJmeterTestResultPrerequisite, jmeterOverallSlaList = "+jmeterOverallSlaList);
					        	// Set again after the transaction SLA step; both calls store the
					        	// same list object, so entries added later still appear in the
					        	// result.
					        	jmeterTestResultVO.setTestResultPrerequisiteList(testResultPrerequisiteList);
				        	
					        	if(isJmeterTxnSlaPresent)
					        	{
					        		JmeterTestResultVO txnSlaDataVO = getJmeterTestResultTxnSlaData(session, jmeterTestRunVO);
							        isJmeterTxnSlaSucess = txnSlaDataVO.getIsSucess();
							        LOGGER.debug("In handleFetchJmeterTestResultPrerequisite, isJmeterTxnSlaSucess = "+isJmeterTxnSlaSucess); 
							        if(isJmeterTxnSlaSucess)
							        {
							        	testResultPrerequisiteList.add(txnSlaDataVO.getTestResultTxnSlaDataList());
							        	LOGGER.debug("In handleFetchJmeterTestResultPrerequisite, Txn SLA List= "+txnSlaDataVO.getTestResultTxnSlaDataList());
							        }
					        		else
					        		{
					        			throw new StestSystemException("ERROR : Jmeter Result Txn SLA data is not populated for run id = "+ jmeterTestRunId);
					        		}
					        	}
					        	else
					        	{
					        		// Same placeholder as for the overall SLA slot, keeping the
					        		// transaction SLA entry in the last position.
					        		testResultPrerequisiteList.add(jmeterTxnSlaList.toString());
					        	}
					        	LOGGER.debug("In handleFetchJmeterTestResultPrerequisite, jmeterTxnSlaList = "+jmeterTxnSlaList);
					        	jmeterTestResultVO.setTestResultPrerequisiteList(testResultPrerequisiteList);
				        	}
					        else
					        {
					        	throw new StestSystemException("ERROR : Jmeter Result Request Insight data is not populated for run id = "+ jmeterTestRunId);
					        }
				        }
				        else
				        {
				        	throw new StestSystemException("ERROR : Jmeter Result Overall data is not populated for run id = "+ jmeterTestRunId);
				        }
			        }
			        else
			        {
			        	throw new StestSystemException("ERROR : Jmeter Result Configuration data is not populated for run id = "+ jmeterTestRunId);
			        }
		        }
		        else
		        {
		        	throw new StestSystemException("ERROR : Jmeter Result tree is not populated for run id = "+ jmeterTestRunId);
		        }
        	}
        	else
        	{
        		testResultPrerequisiteList.add(isRunStatus);
        		jmeterTestResultVO.setTestResultPrerequisiteList(testResultPrerequisiteList);
        	}
        }
        catch (Exception e)
		{
		    LOGGER.debug("Error in handleFetchJmeterTestResultPrerequisite For jmeterTestRunId = "+ jmeterTestRunId);
			throw new StestSystemException(e); 	
		}catch (Throwable ex)
		{
			LOGGER.debug("Error in handleFetchJmeterTestResultPrerequisite For jmeterTestRunId = "+ jmeterTestRunId);
			LOGGER.printStackTrace(ex);	
		}finally
		{
			LOGGER.endMethodInstrument(this.getClass().getName(),"handleFetchJmeterTestResultPrerequisite");
		}        
		
		return jmeterTestResultVO;
    }
	
	/*
	 * 1. Overall node 
	 * 		a. check for data then add overall SLA perspective node
	 * 2. Request Insight Node
	 * 		a. check for data then add txn SLA perspective node
	 */
	private JmeterTestResultVO handleFetchJmeterTestResultTree(Session session, JMeterTestRunVO jmeterTestRunVO)
	{
		LOGGER.startMethodInstrument(getClass().getName(), "handleFetchJmeterTestResultTree");	    
	    Long jmeterTestRunId = jmeterTestRunVO.getJmeterTestRunId();	    
	    boolean isSucess = false;
	    JmeterTestResultVO jmeterTestResultVO = new JmeterTestResultVO();
	    
		try
		{	
			List<JmeterTestExecOverallSla> overallList = JmeterTestExecOverallSlaFactory.getTestExecOverallSlaSummaryList(session, jmeterTestRunId);
			List<JmeterTestExecTxnSla> txnList =  JmeterTestExecTxnSlaFactory.getTestExecTxnSlaSummaryList(session, jmeterTestRunId);
			StringBuffer jmeterTestResultTreeJson = new StringBuffer();
			
			String runMetricsNodeText = DomainValuesFactory.findByDomainId(session, "JMETER-RUN-METRICS-NODE-TEXT").getDomainValue();
			String configurationNodeText = DomainValuesFactory.findByDomainId(session, "JMETER-CONFIGURATION-NODE-TEXT").getDomainValue();
			String metricsNodeText = DomainValuesFactory.findByDomainId(session, "JMETER-METRICS-NODE-TEXT").getDomainValue();
			String overallNodeText = DomainValuesFactory.findByDomainId(session, "JMETER-OVERALL-NODE-TEXT").getDomainValue();
			String overallSummaryNodeText = DomainValuesFactory.findByDomainId(session, "JMETER-OVERALL-SUMMARY-NODE-TEXT").getDomainValue();
			String slaPerspectiveNodeText = DomainValuesFactory.findByDomainId(session, "JMETER-SLA-PERSPECTIVE-NODE-TEXT").getDomainValue();
			String requestInsightNodeText = DomainValuesFactory.findByDomainId(session, "JMETER-REQUEST-INSIGHT-NODE-TEXT").getDomainValue();
			String txnSummarysNodeText = DomainValuesFactory.findByDomainId(session, "JMETER-TRANSACTION-SUMMARY-NODE-TEXT").getDomainValue();
			
			jmeterTestResultTreeJson.append("[{");
				// Node labels come from domain values and are inserted without JSON escaping, so a
				// label holding a quote or backslash would produce invalid JSON.
				jmeterTestResultTreeJson.append("\"text\": \""+							runMetricsNodeText+"\",");							
				jmeterTestResultTreeJson.append("\"expanded\": true,");
				jmeterTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/book-stack-16.png\",");				
				jmeterTestResultTreeJson.append("\"children\": [{");
					jmeterTestResultTreeJson.append("\"text\": \""+ 						configurationNodeText +"\",");
					jmeterTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/settings-12-16.png\",");
					jmeterTestResultTreeJson.append("\"expanded\": true,");
					jmeterTestResultTreeJson.append("\"nodeType\": \""+ 					"configuration" +"\",");
					jmeterTestResultTreeJson.append("\"children\": []");
				jmeterTestResultTreeJson.append("},{");
					jmeterTestResultTreeJson.append("\"text\": \""+ 						metricsNodeText +"\",");
					jmeterTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/combo-16.png\",");
					jmeterTestResultTreeJson.append("\"expanded\": true,");				
					jmeterTestResultTreeJson.append("\"children\": [");
						jmeterTestResultTreeJson.append("{");
							jmeterTestResultTreeJson.append("\"text\": \"" +		overallNodeText+"\",");									
							jmeterTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/phase.png\",");
							jmeterTestResultTreeJson.append("\"expanded\": true,");
							jmeterTestResultTreeJson.append("\"children\": [");
								jmeterTestResultTreeJson.append("{");
									jmeterTestResultTreeJson.append("\"text\": \"" + 	overallSummaryNodeText +"\",");
									jmeterTestResultTreeJson.append("\"nodeType\": \""+ 	"overallResultSummary" +"\",");
									jmeterTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/pie-chart-16.png\",");
									// The leaf flag is written as the string "true" here but as a
									// boolean for the request summary node; a client reading it
									// strictly must accept both forms.
									jmeterTestResultTreeJson.append("\"leaf\": \"true\",");
									jmeterTestResultTreeJson.append("\"children\": []");
								jmeterTestResultTreeJson.append("}");
								// The SLA perspective node is added only when overall SLA rows
								// exist, and the matching flag tells the caller whether to fetch
								// overall SLA data later.
								if(overallList.size() > 0)
					        	{
									jmeterTestResultTreeJson.append(",");
									jmeterTestResultTreeJson.append("{");
										jmeterTestResultTreeJson.append("\"text\": \"" + slaPerspectiveNodeText +"\",");
										jmeterTestResultTreeJson.append("\"nodeType\": \""+ "overallSlaResultSummary" +"\",");
										jmeterTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/pages-4-16.png\",");
										jmeterTestResultTreeJson.append("\"leaf\": \"true\",");
										jmeterTestResultTreeJson.append("\"children\": []");
									jmeterTestResultTreeJson.append("}");
									jmeterTestResultVO.setIsJmeterOverallSlaPresent(true);
									
					        	}
								else
					        	{
									jmeterTestResultVO.setIsJmeterOverallSlaPresent(false);
					        	}
						jmeterTestResultTreeJson.append("]");
					jmeterTestResultTreeJson.append("},");
					jmeterTestResultTreeJson.append("{");
						jmeterTestResultTreeJson.append("\"text\": \"" + 				requestInsightNodeText +"\",");
						jmeterTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/zoom-in-2-16.png\",");
						jmeterTestResultTreeJson.append("\"expanded\": true,");
						jmeterTestResultTreeJson.append("\"children\": [");
							jmeterTestResultTreeJson.append("{");
								jmeterTestResultTreeJson.append("\"text\": \"" + 		txnSummarysNodeText+"\",");						
								jmeterTestResultTreeJson.append("\"nodeType\": \""+		"requestResultSummary" +"\",");	
								jmeterTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/view-details-16.png\",");
								jmeterTestResultTreeJson.append("\"leaf\": true,");
								jmeterTestResultTreeJson.append("\"children\": []");
							jmeterTestResultTreeJson.append("}");
							
							// Same rule for transaction SLA rows; the flag set here decides
							// whether the transaction SLA data step runs.
							if(txnList.size() > 0)
				        	{
								jmeterTestResultTreeJson.append(",");
								jmeterTestResultTreeJson.append("{");
									jmeterTestResultTreeJson.append("\"text\": \"" +	slaPerspectiveNodeText +"\",");
									jmeterTestResultTreeJson.append("\"nodeType\": \"" +"txnSlaResultSummaryInTestResult" +"\",");
									jmeterTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/pages-4-16.png\",");
									jmeterTestResultTreeJson.append("\"leaf\": \"true\",");
									jmeterTestResultTreeJson.append("\"children\": []");
								jmeterTestResultTreeJson.append("}");
								jmeterTestResultVO.setIsJmeterTxnSlaPresent(true);
								
				        	}
							else
				        	{
								jmeterTestResultVO.setIsJmeterTxnSlaPresent(false);
				        	}
						// Closes, in order, the children of the request insight node, that node,
						// the metrics children, the metrics node, the run metrics children, the
						// run metrics node and the outer array. Nesting changes above must be
						// matched here.
						jmeterTestResultTreeJson.append("]}]}]}]");
			jmeterTestResultVO.setJmeterResultTreeJson(jmeterTestResultTreeJson.toString());
			isSucess = true;
			}
		catch (Exception e)
		{
		    LOGGER.debug("Error in handleFetchJmeterTestResultTree For jmeterTestRunId = "+ jmeterTestRunId);
		    isSucess = false;
		    throw new StestSystemException(e); 	
		}catch (Throwable ex)
		{
			LOGGER.debug("Error in handleFetchJmeterTestResultTree For jmeterTestRunId = "+ jmeterTestRunId);
			isSucess = false;
			LOGGER.printStackTrace(ex);	
		}finally
		{
			LOGGER.endMethodInstrument(this.getClass().getName(),"handleFetchJmeterTestResultTree");
		}
		jmeterTestResultVO.setIsSucess(isSucess);

		return jmeterTestResultVO;
	}
	
	
	/*
	 * 1. get Configuration data 
	 */
	private JmeterTestResultVO getJmeterTestResultConfigurationData(Session session, JMeterTestRunVO jmeterTestRunVO)
	{
		LOGGER.startMethodInstrument(getClass().getName(), "getJmeterTestResultConfigurationData");
		
		JmeterTestResultVO jmeterTestResultVO = new JmeterTestResultVO();
		List testResultConfigurationData = new ArrayList();
		Long jmeterTestRunId = jmeterTestRunVO.getJmeterTestRunId();
		boolean isSucess = false;
		LOGGER.debug("in getJmeterTestResultConfigurationData,  jmeterTestRunId = "+jmeterTestRunId); 
		
		try {
			JmeterRunConfig jmeterRunConfig = JmeterRunConfigFactory.getTestRunDetailsInShowResult(session, jmeterTestRunId.toString());
			TestRun testRunEntity = TestRunFactory.findByPrimaryKey(session, jmeterTestRunId);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");	
			
			// Positions in this list are fixed: start date, script name, adapter name, duration,
			// dataset file names, slave count, script JSON. Consumers read by index, so adding or
			// reordering entries shifts every later value.
			testResultConfigurationData.add(testRunEntity.getStartDate().toString());
			LOGGER.debug("testRunEntity.getStartDate() === " + testRunEntity.getStartDate());
			LOGGER.debug("dateFormat.parse(testRunEntity.getStartDate().toString()) === " + dateFormat.parse(testRunEntity.getStartDate().toString()));
			testResultConfigurationData.add(jmeterRunConfig.getJmeterScriptName());
			testResultConfigurationData.add(jmeterRunConfig.getJmeterAdapterName());
			
			// Start and end dates are turned into strings and parsed back with the pattern above,
			// so their toString form must match "yyyy-MM-dd HH:mm:ss.S" or parsing throws and the
			// whole configuration fetch fails.
			Date startTime = dateFormat.parse(testRunEntity.getStartDate().toString());
			Date stopTime = dateFormat.parse(testRunEntity.getEndDate().toString());	
			testResultConfigurationData.add(JmeterResultUtils.jmeterDiffTime(startTime , stopTime));
			
			String dataSetListString = jmeterRunConfig.getJmeterDatasetList();
			if(dataSetListString.contains(","))
			{
				// The dataset id list is expected to end with a trailing comma, so the last
				// character is dropped before splitting; "12,15," becomes ids 12 and 15. A string
				// with no comma at all, including a single id without a trailing comma, is
				// reported as "Not Applicable" rather than looked up.
				String[] datasetArray = dataSetListString.substring(0, dataSetListString.length() - 1).split(",");
				StringBuffer datasetListBuffer = new StringBuffer();
				
				for(int counter =0 ; counter< datasetArray.length ; counter++)
				{
					Dataset datasetEntity = DatasetFactory.findByPrimaryKey(session, Long.parseLong(datasetArray[counter]));
					datasetListBuffer.append(datasetEntity.getFileName());
					datasetListBuffer.append(",");
				}
				// Drops the comma appended after the last file name, so files a.csv and b.csv give
				// "a.csv,b.csv".
				testResultConfigurationData.add(datasetListBuffer.toString().substring(0, datasetListBuffer.length()-1));
				
			}
			else
			{
				testResultConfigurationData.add("Not Applicable");
			}
						
			
			String jmeterSlaveJson = jmeterRunConfig.getJmeterSlaveList();
			JSONArray jmeterSlaveJsonArray = null;
			jmeterSlaveJsonArray = new JSONArray(jmeterSlaveJson);
			// Only the number of slave entries is reported, not their content; a null or malformed
			// slave list makes the JSONArray constructor throw.
			testResultConfigurationData.add(jmeterSlaveJsonArray.length());			
			testResultConfigurationData.add(jmeterRunConfig.getJmeterScriptJson());	
			
		    jmeterTestResultVO.setTestResultConfigDataList(testResultConfigurationData);
		    isSucess = true;
		}
		catch (Exception e)
		{
		    isSucess = false;
		    LOGGER.debug("Error in getJmeterTestResultConfigurationData For jmeterTestRunId = "+ jmeterTestRunId);
		    throw new StestSystemException(e); 	
		}catch (Throwable ex)
		{
			isSucess = false;
			LOGGER.debug("Error in getJmeterTestResultConfigurationData For jmeterTestRunId = "+ jmeterTestRunId);
			LOGGER.printStackTrace(ex);	
		}finally
		{
			LOGGER.endMethodInstrument(this.getClass().getName(),"getJmeterTestResultConfigurationData");
		}
		jmeterTestResultVO.setIsSucess(isSucess);
		return jmeterTestResultVO;
		
	}	
	
}
