/*
 * Pairs a release level name with its sequence; the Integer sequence stays null until set, so
 * unboxing it early throws.
 */
package com.tcs.mc.bs.vo.rplan;

public class ReleaseHierarchy {

	private String levelName;
	private Integer levelSequence;

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public Integer getLevelSequence() {
		return levelSequence;
	}

	public void setLevelSequence(Integer levelSequence) {
		this.levelSequence = levelSequence;
	}
}
