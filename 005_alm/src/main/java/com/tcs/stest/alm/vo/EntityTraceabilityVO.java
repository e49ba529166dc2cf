package com.tcs.stest.alm.vo;

/**
 * Traceability entry named by oid and name, both null by default; subTypeFlag defaults to false.
 */
public class EntityTraceabilityVO {
	
	private String oid = null;
	
	private String name = null;
	
	/**
	 * Primitive, so unset reads as false.
	 */
	private boolean subTypeFlag;

	/**
	 * Wrapper types, so both primary keys stay null until set.
	 */
	private Long teamPk;
	
	private Long reqTypePk;
	
	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSubTypeFlag() {
		return subTypeFlag;
	}

	public void setSubTypeFlag(boolean subTypeFlag) {
		this.subTypeFlag = subTypeFlag;
	}

	/**
	 * @return the teamPk
	 */
	public Long getTeamPk() {
		return teamPk;
	}

	/**
	 * @param teamPk the teamPk to set
	 */
	public void setTeamPk(Long teamPk) {
		this.teamPk = teamPk;
	}

	/**
	 * @return the reqTypePk
	 */
	public Long getReqTypePk() {
		return reqTypePk;
	}

	/**
	 * @param reqTypePk the reqTypePk to set
	 */
	public void setReqTypePk(Long reqTypePk) {
		this.reqTypePk = reqTypePk;
	}
	
}
