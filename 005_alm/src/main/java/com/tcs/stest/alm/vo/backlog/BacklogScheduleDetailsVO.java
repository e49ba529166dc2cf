/*
 * Groups two release-level ids, a reqVersionId, an ALMQueryVO and an excel-import flag into one
 * serializable object that is filled through its setters.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.alm.vo.ALMQueryVO;

import java.io.Serializable;

public class BacklogScheduleDetailsVO implements Serializable {
	private static final long serialVersionUID = 1960738199932283080L;
	/**
	 * The four reference fields are package-private, so code in this package can bypass the
	 * setters; each starts as null.
	 */
	Long releaseLevel1Id;
	Long releaseLevel2Id;
	Long reqVersionId;
	ALMQueryVO queryVO;
	private boolean isExcelImport; // To differentiate whether the schedule has been triggered from excel import or not.

	public BacklogScheduleDetailsVO() {
	}

	/**
	 * Copy Constructor.
	 */

	public BacklogScheduleDetailsVO(BacklogScheduleDetailsVO otherBean) {
		this();
	}

	public void copy(BacklogScheduleDetailsVO otherBean) {

	}

	public Long getReleaseLevel1Id() {
		return releaseLevel1Id;
	}

	public void setReleaseLevel1Id(Long releaseLevel1Id) {
		this.releaseLevel1Id = releaseLevel1Id;
	}

	public Long getReleaseLevel2Id() {
		return releaseLevel2Id;
	}

	public void setReleaseLevel2Id(Long releaseLevel2Id) {
		this.releaseLevel2Id = releaseLevel2Id;
	}
	
	public Long getReqVersionId() {
		return reqVersionId;
	}

	public void setReqVersionId(Long reqVersionId) {
		this.reqVersionId = reqVersionId;
	}

	public ALMQueryVO getQueryVO() {
		return queryVO;
	}

	public void setQueryVO(ALMQueryVO queryVO) {
		this.queryVO = queryVO;
	}

	/**
	 * The accessors are isExcelImport/setExcelImport, so bean introspection names the property
	 * excelImport. The primitive field is false until set.
	 */
	public boolean isExcelImport() {
		return isExcelImport;
	}

	public void setExcelImport(boolean isExcelImport) {
		this.isExcelImport = isExcelImport;
	}

}
