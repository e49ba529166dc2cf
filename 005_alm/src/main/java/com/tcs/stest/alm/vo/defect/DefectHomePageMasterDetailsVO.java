package com.tcs.stest.alm.vo.defect;

import com.tcs.stest.base.vo.UiStateVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * This is the data object used to render the Defect home page data.
 * 
 */
public class DefectHomePageMasterDetailsVO implements Serializable {
	/**
	 * Changing this value makes instances serialized with the current value unreadable.
	 */
	private static final long serialVersionUID = -5828296701271806871L;
	
	/**
	 * Collection of DefectHomePageDataVO's
	 */
	private Collection homePageDataVOs;
	
	private Collection releaseData;
	
	private List<UiStateVO> uiStates;
	
	private boolean resetDefectSourceFlag;

	public DefectHomePageMasterDetailsVO() {

	}

	public DefectHomePageMasterDetailsVO(DefectHomePageMasterDetailsVO otherBean) {
		this();
	}

	public void copy(DefectHomePageMasterDetailsVO otherBean) {

	}

	/**
	 * @return Returns the homePageDataVOs.
	 */
	public Collection getHomePageDataVOs() {
		return homePageDataVOs;
	}

	/**
	 * @param homePageDataVOs
	 *            The homePageDataVOs to set.
	 */
	public void setHomePageDataVOs(Collection homePageDataVOs) {
		this.homePageDataVOs = homePageDataVOs;
	}

	/**
	 * @return Returns the releaseData.
	 */
	public Collection getReleaseData() {
		return releaseData;
	}

	/**
	 * @param releaseData
	 *            The releaseData to set.
	 */
	public void setReleaseData(Collection releaseData) {
		this.releaseData = releaseData;
	}
	
	public List<UiStateVO> getUiStates() {
		return uiStates;
	}

	public void setUiStates(List<UiStateVO> uiStates) {
		this.uiStates = uiStates;
	}

	/**
	 * A plain get prefix is used for this boolean, so bean tools that look only for is-prefixed
	 * getters will not see the property.
	 */
	public boolean getResetDefectSourceFlag() {
		return resetDefectSourceFlag;
	}

	public void setResetDefectSourceFlag(boolean resetDefectSourceFlag) {
		this.resetDefectSourceFlag = resetDefectSourceFlag;
	}
}
