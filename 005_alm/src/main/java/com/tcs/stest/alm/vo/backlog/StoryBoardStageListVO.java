/*
 * Pairs a list of StoryBoardStageVO entries with a separately supplied total count. The count is
 * never derived from the list, so a list of 10 entries may carry a total of 250, or null.
 */
package com.tcs.stest.alm.vo.backlog;

import java.io.Serializable;
import java.util.List;

public class StoryBoardStageListVO implements Serializable {
	private static final long serialVersionUID = -6858982198892390914L;

	private List<StoryBoardStageVO> storyBoardStageVOs;
	private Integer totalCount;	
	
	public StoryBoardStageListVO() {
		storyBoardStageVOs = null;
		totalCount = null;
	}
	
	/**
	 * Takes a raw List, so elements are not type-checked on the way in; an element that is not a
	 * StoryBoardStageVO fails only when it is read as one.
	 */
	public StoryBoardStageListVO(List storyBoardStageVOs, Integer totalCount) {
		this.storyBoardStageVOs = storyBoardStageVOs;
		this.totalCount = totalCount;
	}
	
	/**
	 * otherBean must be non-null; the list reference is shared, not copied.
	 */
	public StoryBoardStageListVO(StoryBoardStageListVO otherBean) {
		this(otherBean.getStoryBoardStageVOs(), otherBean.getTotalCount());
	}
	
	public void copy(StoryBoardStageListVO otherBean) {
		if (otherBean != null) {
			setStoryBoardStageVOs(otherBean.getStoryBoardStageVOs());
			setTotalCount(otherBean.getTotalCount());
		}
	}

	/*
	 * Standard Getters for each of the properties....
	 */
	
	public List<StoryBoardStageVO> getStoryBoardStageVOs() { return storyBoardStageVOs; }
	public void setStoryBoardStageVOs(List<StoryBoardStageVO> inValue) { this.storyBoardStageVOs = inValue; }
	public Integer getTotalCount() { return totalCount; }
	public void setTotalCount(Integer inValue) { this.totalCount = inValue; }
}
