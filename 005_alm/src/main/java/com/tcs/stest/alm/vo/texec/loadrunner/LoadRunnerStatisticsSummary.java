/*
 * Carries the headline figures of a LoadRunner run: peak running virtual users, total and average
 * throughput, total hits and average hits per second, all held as strings exactly as passed to the
 * only constructor. No numeric parsing happens here, so values keep whatever formatting and units
 * the caller supplied.
 */
package com.tcs.stest.alm.vo.texec.loadrunner;

public class LoadRunnerStatisticsSummary {

	private String maxRunningVusers;
	private String totalThroughput;
	private String averageThroughput;
	private String totalsHits;
	private String averageHitsPerSeconds;

	/**
	 * All five parameters are strings, so swapping two, such as totalThroughput and totalsHits,
	 * compiles and is stored without any error.
	 */
	public LoadRunnerStatisticsSummary(String maxRunningVusers,
			String totalThroughput, String averageThroughput, String totalsHits,
			String averageHitsPerSeconds) {
		super();
		this.maxRunningVusers = maxRunningVusers;
		this.totalThroughput = totalThroughput;
		this.averageThroughput = averageThroughput;
		this.totalsHits = totalsHits;
		this.averageHitsPerSeconds = averageHitsPerSeconds;
	}
	public String getMaxRunningVusers() {
		return maxRunningVusers;
	}
	public void setMaxRunningVusers(String maxRunningVusers) {
		this.maxRunningVusers = maxRunningVusers;
	}
	public String getTotalThroughput() {
		return totalThroughput;
	}
	public void setTotalThroughput(String totalThroughput) {
		this.totalThroughput = totalThroughput;
	}
	public String getAverageThroughput() {
		return averageThroughput;
	}
	public void setAverageThroughput(String averageThroughput) {
		this.averageThroughput = averageThroughput;
	}
	public String getTotalsHits() {
		return totalsHits;
	}
	public void setTotalsHits(String totalsHits) {
		this.totalsHits = totalsHits;
	}
	public String getAverageHitsPerSeconds() {
		return averageHitsPerSeconds;
	}
	public void setAverageHitsPerSeconds(String averageHitsPerSeconds) {
		this.averageHitsPerSeconds = averageHitsPerSeconds;
	}
	/**
	 * Joins every field in declaration order; a null field appears as the text null, so a null
	 * maxRunningVusers gives StatisticsSummary [maxRunningVusers=null, followed by the other
	 * fields.
	 */
	@Override
	public String toString() {
		return "StatisticsSummary [maxRunningVusers=" + maxRunningVusers
				+ ", totalThroughput=" + totalThroughput
				+ ", averageThroughput=" + averageThroughput + ", totalsHits="
				+ totalsHits + ", averageHitsPerSeconds="
				+ averageHitsPerSeconds + "]";
	}




}
