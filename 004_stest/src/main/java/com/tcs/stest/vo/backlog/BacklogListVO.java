package com.tcs.stest.vo.backlog;

import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.req.RequirementListVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BacklogListVO extends RequirementListVO implements Serializable {

	private static final long serialVersionUID = -1788870952709220894L;

	private List<BacklogVO> backlogVOs = null;
	
	
	/**
	 * Member variable for holding Releases Level 2 List Data For Backlogs
	 */
	Map level2ReleasesDataMap;
	
	/**
	 * This variable holds the total estimate of the backlogs.
	 */
	private Long totalEstimate;
	
	public BacklogListVO() {
	}

	/**
	 * Wraps the given lists without copying them, so the caller and this object share the same
	 * list instances.
	 */
	public BacklogListVO(List requirementVOs, Integer totalCount,List<BacklogVO> backlogVOs) {
		super(requirementVOs,totalCount);
		this.backlogVOs = backlogVOs;
	}

	/**
	 * The copy is shallow: both objects share the lists and the level 2 release map.
	 */
	public BacklogListVO(BacklogListVO otherBean) {
		this(otherBean.getRequirementVOs(),otherBean.getTotalCount(),otherBean.getBacklogVOs());
		this.totalEstimate = otherBean.getTotalEstimate();
		this.level2ReleasesDataMap = otherBean.getLevel2ReleasesDataMap();
	}

	/**
	 * A null argument leaves this object unchanged; otherwise the requirement list, total count,
	 * backlog list, total estimate and level 2 release map are replaced, by reference.
	 */
	public void copy(BacklogListVO otherBean) {

		if (otherBean != null) {
			this.setRequirementVOs(otherBean.getRequirementVOs());
			this.setTotalCount(otherBean.getTotalCount());
			this.setBacklogVOs(otherBean.getBacklogVOs());
			this.setTotalEstimate(otherBean.getTotalEstimate());
			this.setLevel2ReleasesDataMap(otherBean.getLevel2ReleasesDataMap());
		}
	}

	public List<BacklogVO> getBacklogVOs() {
		return this.backlogVOs;
	}

	public void setBacklogVOs(List<BacklogVO> backlogVOs) {
		this.backlogVOs = backlogVOs;
	}

	public Map getLevel2ReleasesDataMap() {
		return level2ReleasesDataMap;
	}

	public void setLevel2ReleasesDataMap(Map level2ReleasesDataMap) {
		this.level2ReleasesDataMap = level2ReleasesDataMap;
	}

	public Long getTotalEstimate() {
		return totalEstimate;
	}

	public void setTotalEstimate(Long totalEstimate) {
		this.totalEstimate = totalEstimate;
	}
	
}
