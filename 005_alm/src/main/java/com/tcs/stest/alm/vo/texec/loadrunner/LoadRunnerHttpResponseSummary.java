/*
 * Holds one HTTP response type with its total count and per-second rate as doubles, set through
 * the only constructor and readable or replaceable through accessors. It does not implement
 * Serializable.
 */
package com.tcs.stest.alm.vo.texec.loadrunner;

public class LoadRunnerHttpResponseSummary {
	private String httpResponseType;
	private double totalHttpResponse;
	private double httpResponsePerSecond;
	public LoadRunnerHttpResponseSummary(String httpResponseType,
			double totalHttpResponse, double httpResponsePerSecond) {
		super();
		this.httpResponseType = httpResponseType;
		this.totalHttpResponse = totalHttpResponse;
		this.httpResponsePerSecond = httpResponsePerSecond;
	}
	public String getHttpResponseType() {
		return httpResponseType;
	}
	public void setHttpResponseType(String httpResponseType) {
		this.httpResponseType = httpResponseType;
	}
	public double getTotalHttpResponse() {
		return totalHttpResponse;
	}
	public void setTotalHttpResponse(double totalHttpResponse) {
		this.totalHttpResponse = totalHttpResponse;
	}
	public double getHttpResponsePerSecond() {
		return httpResponsePerSecond;
	}
	public void setHttpResponsePerSecond(double httpResponsePerSecond) {
		this.httpResponsePerSecond = httpResponsePerSecond;
	}
	/**
	 * For example, ("200", 1500, 25.0) renders as HttpResponseSummary [httpResponseType=200,
	 * totalHttpResponse=1500.0, httpResponsePerSecond=25.0].
	 */
	@Override
	public String toString() {
		return "HttpResponseSummary [httpResponseType=" + httpResponseType
				+ ", totalHttpResponse=" + totalHttpResponse
				+ ", httpResponsePerSecond=" + httpResponsePerSecond + "]";
	}


}
