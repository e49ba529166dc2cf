package com.tcs.stest.vo.backlog;

import com.tcs.stest.vo.QueryVO;

import java.io.Serializable;

/**
 * Carries the release level ids, the requirement version key, a query and an import flag used when
 * scheduling a backlog.
 */
public class BacklogScheduleDetailsVO implements Serializable {

	/**
	 * Member variable for holding Release Level 1 Id
	 */
	Long releaseLevel1Id;
	
	/**
	 * Member variable for holding Release Level 2 Id
	 */
	Long releaseLevel2Id;
	
	private static final long serialVersionUID = 1960738199932283080L;

	public BacklogScheduleDetailsVO() {
	}

	/**
	 * Takes another bean but copies nothing from it, so the result matches the no-argument
	 * constructor.
	 */
	public BacklogScheduleDetailsVO(BacklogScheduleDetailsVO otherBean) {
		this();
		
	}

	/**
	 * Does nothing; the state of this object is left as it was.
	 */
	public void copy(BacklogScheduleDetailsVO otherBean) {
	}
	
	
	/**
	 * Member variable for holding BacklogReqVersionVO key
	 */
	Long reqVersionId;
	QueryVO queryVO;
	
	/**
	 * This variable determines whether the data is generated or fetched from the import excel sheet. 
	 */
	private boolean isExcelImport;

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
		
	/**
	 * @return the reqVersionId
	 */
	public Long getReqVersionId() {
		return reqVersionId;
	}

	/**
	 * @param reqVersionId the reqVersionId to set
	 */
	public void setReqVersionId(Long reqVersionId) {
		this.reqVersionId = reqVersionId;
	}

	public QueryVO getQueryVO() {
		return queryVO;
	}

	public void setQueryVO(QueryVO queryVO) {
		this.queryVO = queryVO;
	}

	public boolean isExcelImport() {
		return isExcelImport;
	}

	public void setExcelImport(boolean isExcelImport) {
		this.isExcelImport = isExcelImport;
	}

}
