package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.texec.loadrunner.LrReportTxnSummaryFactory;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean 
{
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

	
	
	/**
	 * Builds the JSON tree of LoadRunner result chart nodes, with node texts and
	 * descriptions read from the domain values.
	 */
	private LoadRunnerTestExecVO handleFetchLrTestResultTree( final Session session 
																 , LoadRunnerTestExecVO lrTestExecVO){
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleFetchLrTestResultTree");
		final Long lrTestRunId = lrTestExecVO.getLrTestRunId();		

		boolean isSuccess=false;		
		LoadRunnerTestExecVO loadRunnerTestExecVO=new LoadRunnerTestExecVO();
		try{

			String lrRunMetricsNodeText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-RUN-METRICS-TEXT").getDomainValue();
			
			String lrOverallGraphsNodeText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-OVERALL-METRICS-TEXT").getDomainValue();
			
			String lrTransactionGraphsNodeText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-TRANSACTION-METRICS-TEXT").getDomainValue();
			
			String lrSummaryNodeText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-SUMMARY-TEXT").getDomainValue();
			
			String lrRunningVuserNodeText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-RUNNING-VUSER-TEXT").getDomainValue();

			String lrHitsPerSecondNodeText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-HITS-PER-SECOND-TEXT").getDomainValue();

			DomainValuesFactory
					.findByDomainId(session, "LR-CHART-TRANSACTION-SUMMARY-TEXT").getDomainValue();

			String lrAverageTransactionResponseTimeNodeText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-AVG-TRANSACTION-RESPONSE-TIME-TEXT").getDomainValue();
			String lrTransactionResponseTimeDistributionNodeText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-TRANSACTION-RESPONSE-TIME-DISTRIBUTION-TEXT").getDomainValue();
			String lrThroughputNodeText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-THROUGHPUT-TEXT").getDomainValue();

			String lrTransactionResponseTimeUnderLoadNodeText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-TRANSACTION-RESPONSE-TIME-LOAD-TEXT").getDomainValue();
			
			String lrTransactionPerSecondNodeText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-TRANSACTION-PER-SECOND-TEXT").getDomainValue();
			
			String lrTotalTransactionPerSecondNodeText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-TOTAL-TRANSACTION-PER-SECOND-TEXT").getDomainValue();
			
			String lrTransactionResponseTimePercentileNodeText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-TRANSACTION-RESPONSE-TIME-PERCENTILE-TEXT").getDomainValue();
			
			//===========DECRIPTION TEXT=============			
			String lrAnalysisSummaryText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-ANALYSIS-SUMMARY-DESCRIPTION-TEXT").getDomainValue();
			
			String lrRunninVuserText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-RUNNING-VUSER-DESCRIPTION-TEXT").getDomainValue();
			
			String lrHitsPerSecondText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-HITS-PER-SECOND-DESCRIPTION-TEXT").getDomainValue();
			
			DomainValuesFactory
					.findByDomainId(session, "LR-CHART-TRANSACTION-SUMMARY-DESCRIPTION-TEXT").getDomainValue();
			
			String lrAvgTxnRespTimeText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-AVG-TRANSACTION-RESPONSE-TIME-DESCRIPTION-TEXT").getDomainValue();
			
			String lrTxnResponseTimeDistText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-TRANSACTION-RESPONSE-TIME-DISTRIBUTION-DESCRIPTION-TEXT").getDomainValue();
			
			String lrThroughputText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-THROUGHPUT-DESCRIPTION-TEXT").getDomainValue();
			
			String lrTransactionRespTimeUnderLoadText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-TRANSACTION-RESPONSE-TIME-LOAD-DESCRIPTION-TEXT").getDomainValue();
			
			String lrTransactionPerSecondText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-TRANSACTION-PER-SECOND-DESCRIPTION-TEXT").getDomainValue();
			
			String lrTotalTxnPerSecondText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-TOTAL-TRANSACTION-PER-SECOND-DESCRIPTION-TEXT").getDomainValue();
			
			String lrTransactionRespTimePText = DomainValuesFactory
					.findByDomainId(session, "LR-CHART-TRANSACTION-RESPONSE-TIME-PERCENTILE-DESCRIPTION-TEXT").getDomainValue();
			
			StringBuffer lrTestResultTreeJson = new StringBuffer();
			lrTestResultTreeJson.append ("[{");		
			lrTestResultTreeJson.append("\"text\": \"" + lrRunMetricsNodeText + "\",");
			lrTestResultTreeJson.append("\"nodeType\": \"LR-CHART-RUN-METRICS-TEXT\",");
			lrTestResultTreeJson.append("\"expanded\": true,");

			lrTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/pages-4-16.png\",");
			lrTestResultTreeJson.append("\"rootVisible\": true,");
			lrTestResultTreeJson.append("\"children\": ");
			lrTestResultTreeJson.append("[{");
			lrTestResultTreeJson.append("\"text\": \"" + lrSummaryNodeText + "\",");
			lrTestResultTreeJson.append("\"description\": \"" +lrAnalysisSummaryText+ "\",");
			lrTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/pages-4-16.png\",");
			lrTestResultTreeJson.append("\"id\": \"1\",");
			lrTestResultTreeJson.append("\"leaf\": \"true\",");
			lrTestResultTreeJson.append("\"nodeType\": \"LR-CHART-SUMMARY-TEXT\"");
			lrTestResultTreeJson.append("},{");

			lrTestResultTreeJson.append("\"text\": \"" + lrOverallGraphsNodeText + "\",");
			lrTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/pages-4-16.png\",");
			lrTestResultTreeJson.append("\"nodeType\": \"LR-CHART-OVERALL-METRICS-TEXT\",");
			lrTestResultTreeJson.append("\"expanded\": true,");
			lrTestResultTreeJson.append("\"children\": ");
			lrTestResultTreeJson.append("[{");

			lrTestResultTreeJson.append("\"text\": \"" + lrRunningVuserNodeText + "\",");
			lrTestResultTreeJson.append("\"description\": \"" + lrRunninVuserText + "\",");
			lrTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/pages-4-16.png\",");
			lrTestResultTreeJson.append("\"leaf\": \"true\",");
			lrTestResultTreeJson.append("\"nodeType\": \"LR-CHART-RUNNING-VUSER-TEXT\"");
			lrTestResultTreeJson.append("},{");
			lrTestResultTreeJson.append("\"text\": \"" + lrHitsPerSecondNodeText + "\",");
			lrTestResultTreeJson.append("\"description\": \"" + lrHitsPerSecondText + "\",");
			lrTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/pages-4-16.png\",");
			lrTestResultTreeJson.append("\"leaf\": \"true\",");
			lrTestResultTreeJson.append("\"nodeType\": \"LR-CHART-HITS-PER-SECOND-TEXT\"");
			lrTestResultTreeJson.append("},{");
			lrTestResultTreeJson.append("\"text\": \"" + lrTotalTransactionPerSecondNodeText + "\",");
			lrTestResultTreeJson.append("\"description\": \"" + lrTotalTxnPerSecondText + "\",");
			lrTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/pages-4-16.png\",");
			lrTestResultTreeJson.append("\"leaf\": \"true\",");
			lrTestResultTreeJson.append("\"nodeType\": \"LR-CHART-TOTAL-TRANSACTION-PER-SECOND-TEXT\"");
			lrTestResultTreeJson.append("},{");
			lrTestResultTreeJson.append("\"text\": \"" + lrThroughputNodeText + "\",");
			lrTestResultTreeJson.append("\"description\": \"" + lrThroughputText + "\",");
			lrTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/pages-4-16.png\",");
			lrTestResultTreeJson.append("\"leaf\": \"true\",");
			lrTestResultTreeJson.append("\"nodeType\": \"LR-CHART-THROUGHPUT-TEXT\"");
			lrTestResultTreeJson.append("}]");
			lrTestResultTreeJson.append("},{");
			lrTestResultTreeJson.append("\"text\": \"" + lrTransactionGraphsNodeText + "\",");
			lrTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/pages-4-16.png\",");
			lrTestResultTreeJson.append("\"nodeType\": \"LR-CHART-TRANSACTION-METRICS-TEXT\",");
			lrTestResultTreeJson.append("\"expanded\": true,");
			lrTestResultTreeJson.append("\"children\": ");
			lrTestResultTreeJson.append("[{");
			lrTestResultTreeJson.append("\"text\": \"" + lrAverageTransactionResponseTimeNodeText + "\",");
			lrTestResultTreeJson.append("\"description\": \"" + lrAvgTxnRespTimeText + "\",");
			lrTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/pages-4-16.png\",");
			lrTestResultTreeJson.append("\"leaf\": \"true\",");
			lrTestResultTreeJson.append("\"nodeType\": \"LR-CHART-AVG-TRANSACTION-RESPONSE-TIME-TEXT\"");
			lrTestResultTreeJson.append("},{");
			lrTestResultTreeJson.append("\"text\": \"" + lrTransactionResponseTimeDistributionNodeText + "\",");
			lrTestResultTreeJson.append("\"description\": \"" + lrTxnResponseTimeDistText + "\",");
			lrTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/pages-4-16.png\",");
			lrTestResultTreeJson.append("\"leaf\": \"true\",");
			lrTestResultTreeJson.append("\"nodeType\": \"LR-CHART-TRANSACTION-RESPONSE-TIME-DISTRIBUTION-TEXT\"");
			lrTestResultTreeJson.append("},{");
			lrTestResultTreeJson.append("\"text\": \"" + lrTransactionResponseTimeUnderLoadNodeText + "\",");
			lrTestResultTreeJson.append("\"description\": \"" + lrTransactionRespTimeUnderLoadText + "\",");
			lrTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/pages-4-16.png\",");
			lrTestResultTreeJson.append("\"leaf\": \"true\",");
			lrTestResultTreeJson.append("\"nodeType\": \"LR-CHART-TRANSACTION-RESPONSE-TIME-LOAD-TEXT\"");
			lrTestResultTreeJson.append("},{");
			lrTestResultTreeJson.append("\"text\": \"" + lrTransactionPerSecondNodeText + "\",");
			lrTestResultTreeJson.append("\"description\": \"" + lrTransactionPerSecondText + "\",");
			lrTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/pages-4-16.png\",");
			lrTestResultTreeJson.append("\"leaf\": \"true\",");
			lrTestResultTreeJson.append("\"nodeType\": \"LR-CHART-TRANSACTION-PER-SECOND-TEXT\"");
			lrTestResultTreeJson.append("},{");
			lrTestResultTreeJson.append("\"text\": \"" + lrTransactionResponseTimePercentileNodeText + "\",");
			lrTestResultTreeJson.append("\"description\": \"" + lrTransactionRespTimePText + "\",");
			lrTestResultTreeJson.append("\"icon\": \"/MasterCraftALM/resources/images/pages-4-16.png\",");
			lrTestResultTreeJson.append("\"leaf\": \"true\",");
			lrTestResultTreeJson.append("\"nodeType\": \"LR-CHART-TRANSACTION-RESPONSE-TIME-PERCENTILE-TEXT\"");
			lrTestResultTreeJson.append("}]");
			lrTestResultTreeJson.append("}]");
			lrTestResultTreeJson.append("}]");
			
			
			loadRunnerTestExecVO.setLrResultTreeJson(lrTestResultTreeJson.toString());
			
			
			isSuccess=true;

		} catch(Exception e){
			LOGGER.debug("Error in handleFetchLrTestResultTree For lrTestRunId = " + lrTestRunId);
			isSuccess=false; 
			throw new StestSystemException(e);
		}catch(Throwable ex){
			LOGGER.debug("Error in handleFetchLrTestResultTree For lrTestRunId = " + lrTestRunId);
			isSuccess=false;  
			LOGGER.printStackTrace(ex);
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchLrTestResultTree");
		}
		
		
		loadRunnerTestExecVO.setIsSuccess(isSuccess);
		return loadRunnerTestExecVO;
	
	}



	/**
	 * Collects the analysis summary and the transaction status chart data of a
	 * LoadRunner run; succeeds only if the run has transaction summary records.
	 */
	private LoadRunnerTestExecVO getLrTestResultSummaryData(final Session session 
																 , LoadRunnerTestExecVO loadRunnerTestExecVO){
		StestLogger.startMethodInstrument(this.getClass().getName(), "getLrTestResultSummaryData");
		LoadRunnerTestExecVO respLoadRunnerTestExecVO=new LoadRunnerTestExecVO();
		List testResultData =new ArrayList();
		final Long lrTestRunId = loadRunnerTestExecVO.getLrTestRunId();
		
		
		
		
		boolean isSuccess=false;
		boolean isHtmlSucess=false;
		boolean isPieSucess=false;
		
		LOGGER.debug("in getLrTestResultSummaryData,  lrTestRunId = " + lrTestRunId);

		try{
			
			LoadRunnerTestExecVO htmlLoadRunnerTestExecVO = getLrTestResultSummaryAnalysisSummary (session, loadRunnerTestExecVO);
			isHtmlSucess = htmlLoadRunnerTestExecVO.getIsSuccess();
			LOGGER.debug("In getLrTestResultSummaryData, isHtmlSucess = " + isHtmlSucess );
			
			if(!isHtmlSucess){
				throw new StestSystemException("ERROR : get Lr Test Result Summary Analysis Summary is not populated for run id = " + lrTestRunId);
			}
			testResultData.add(htmlLoadRunnerTestExecVO.getTestResultData());
			
			
			LoadRunnerTestExecVO pieLoadRunnerTestExecVO = getLrTestResultSummaryTxnStatusChart (session, loadRunnerTestExecVO);
			isPieSucess = pieLoadRunnerTestExecVO.getIsSuccess();
			LOGGER.debug("In getLrTestResultSummaryData, isPieSucess = " + isPieSucess );
			
			if(!isPieSucess){
				throw new StestSystemException("ERROR : get Lr Test Result Summary Txn Status Pie Chart is not populated for run id = " + lrTestRunId);
			}
			
			testResultData.add(pieLoadRunnerTestExecVO.getTestResultData().get(0));
			
			
		     long totalCount = LrReportTxnSummaryFactory.getLrReportTxnSummaryTotalCount(session, lrTestRunId);
		     LOGGER.debug("totaRecordCount in getLrTestResultSummaryData = " + totalCount );
		      if(totalCount > 0){
		    	  isSuccess = true;
		      }else{
		    	  isSuccess = false;
		      }
			
		    respLoadRunnerTestExecVO.setTestResultData(testResultData);
		} catch(Exception e){
			isSuccess=false;
			LOGGER.debug("Error in getLrTestResultSummaryData For lrTestRunId = " + lrTestRunId);
			throw new StestSystemException(e);
		}catch(Throwable ex){
			isSuccess=false;
			LOGGER.debug("Error in getLrTestResultSummaryData For lrTestRunId = " + lrTestRunId);
			LOGGER.printStackTrace(ex);
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "getLrTestResultSummaryData");
		}
		
		
		respLoadRunnerTestExecVO.setIsSuccess(isSuccess);
		return respLoadRunnerTestExecVO;
	
	}








    
}
