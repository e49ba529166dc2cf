/*
 * Gathers the filters taken by getWorklist and getUserRoleWorklist: a user id, a status, a
 * business key, and where-clause and order-by text. It is a Serializable bean with no checks.
 */
package com.tcs.workflow.vo;

import java.io.Serializable;

/**
 * Search criteria of a worklist.
 */
public class WorklistSearchVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String status;
	private BusinessKeyVO businessKeyVO;
	/**
	 * Both clause fields hold query text as plain strings, and this class does not parse or check
	 * them.
	 */
	private String queryWhereClause;
	private String queryOrderByClause;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public BusinessKeyVO getBusinessKeyVO() {
		return businessKeyVO;
	}

	public void setBusinessKeyVO(BusinessKeyVO businessKeyVO) {
		this.businessKeyVO = businessKeyVO;
	}

	public String getQueryWhereClause() {
		return queryWhereClause;
	}

	public void setQueryWhereClause(String queryWhereClause) {
		this.queryWhereClause = queryWhereClause;
	}

	public String getQueryOrderByClause() {
		return queryOrderByClause;
	}

	public void setQueryOrderByClause(String queryOrderByClause) {
		this.queryOrderByClause = queryOrderByClause;
	}
}
