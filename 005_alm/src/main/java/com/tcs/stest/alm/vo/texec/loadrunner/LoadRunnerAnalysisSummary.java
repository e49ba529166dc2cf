/*
 * Holds three Strings, set together by the constructor and changeable later through the setters.
 */
package com.tcs.stest.alm.vo.texec.loadrunner;

/**
 * Period, scenario name and duration read from a LoadRunner analysis report, kept as text.
 */
public class LoadRunnerAnalysisSummary {

	private static final long serialVersionUID = 3390341017159590679L;

	/**
	 * All three values stay text; no date or time parsing happens here.
	 */
	private String period;
	private String scenarioName;
	private String duration;

	/**
	 * This is the only constructor, so every instance is created with all three values, although
	 * null is accepted for each.
	 */
	public LoadRunnerAnalysisSummary(String period, String scenarioName, String duration) {
		this.period = period;
		this.scenarioName = scenarioName;
		this.duration = duration;
	}

	public String getPeriod() {
		return this.period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getScenarioName() {
		return this.scenarioName;
	}

	public void setScenarioName(String scenarioName) {
		this.scenarioName = scenarioName;
	}

	public String getDuration() {
		return this.duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
