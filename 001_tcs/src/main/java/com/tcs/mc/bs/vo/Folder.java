/*
 * Holder for a folder's name and for the team it belongs to, which is given both as a boxed Long
 * id and as a name. Each field is null until set.
 */
package com.tcs.mc.bs.vo;

/**
 * A folder of items.
 */
public class Folder {

	private String name;
	private Long teamId;
	private String teamName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
}
