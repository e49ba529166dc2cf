/*
 * Groups one LoadRunner report into an analysis summary, a statistics summary, a list of
 * transactions and a list of HTTP response summaries. Every field starts null and is filled only
 * through its setter, since only the implicit no-argument constructor exists.
 */
package com.tcs.stest.alm.vo.texec.loadrunner;

import java.util.List;

public class LoadRunnerReportSummary {
	private LoadRunnerAnalysisSummary analysisSummary;
	private LoadRunnerStatisticsSummary statisticsSummary;
	/**
	 * Setters store the given list reference and getters return that same reference, so changes to
	 * the list made through either side show up in this object.
	 */
	private List <LoadRunnerTransaction> transactionSummaries;
	private List <LoadRunnerHttpResponseSummary> httpResponseSummaries;
	public LoadRunnerAnalysisSummary getAnalysisSummary() {
		return analysisSummary;
	}
	public void setAnalysisSummary(LoadRunnerAnalysisSummary analysisSummary) {
		this.analysisSummary = analysisSummary;
	}
	public LoadRunnerStatisticsSummary getStatisticsSummary() {
		return statisticsSummary;
	}
	public void setStatisticsSummary(LoadRunnerStatisticsSummary statisticsSummary) {
		this.statisticsSummary = statisticsSummary;
	}
	public List <LoadRunnerTransaction> getTransactionSummaries() {
		return transactionSummaries;
	}
	public void setTransactionSummaries(
			List <LoadRunnerTransaction> transactionSummaries) {
		this.transactionSummaries = transactionSummaries;
	}
	public List <LoadRunnerHttpResponseSummary> getHttpResponseSummaries() {
		return httpResponseSummaries;
	}
	public void setHttpResponseSummaries(
			List <LoadRunnerHttpResponseSummary> httpResponseSummaries) {
		this.httpResponseSummaries = httpResponseSummaries;
	}


}
