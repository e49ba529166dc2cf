/*
 * A serializable container that groups the home-page data blocks, the release data, a list of UI
 * states and a reset flag into one object. Every value is stored by reference and returned as is.
 */
package com.tcs.stest.vo.defect;

import com.tcs.stest.vo.UiStateVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * For serialization, the elements of both raw collections and each UiStateVO must be Serializable.
 */
public class DefectHomePageMasterDetailsVO implements Serializable {
  private static final long serialVersionUID = -5828296701271806871L;
  
  /**
   * homePageDataVOs is a raw Collection, so nothing here enforces what its elements are.
   */
  private Collection homePageDataVOs;
  
  private Collection releaseData;
  
  private List<UiStateVO> uiStates;
  
  private boolean resetDefectSourceFlag;
  
  public DefectHomePageMasterDetailsVO() {}
  
  public DefectHomePageMasterDetailsVO(DefectHomePageMasterDetailsVO otherBean) {}
  
  public void copy(DefectHomePageMasterDetailsVO otherBean) {}
  
  public Collection getHomePageDataVOs() {
    return this.homePageDataVOs;
  }
  
  public void setHomePageDataVOs(Collection homePageDataVOs) {
    this.homePageDataVOs = homePageDataVOs;
  }
  
  public Collection getReleaseData() {
    return this.releaseData;
  }
  
  public void setReleaseData(Collection releaseData) {
    this.releaseData = releaseData;
  }
  
  public List<UiStateVO> getUiStates() {
    return this.uiStates;
  }
  
  public void setUiStates(List<UiStateVO> uiStates) {
    this.uiStates = uiStates;
  }
  
  /**
   * The get-prefix on this boolean accessor still gives the bean property resetDefectSourceFlag,
   * since bean introspection accepts get for booleans.
   */
  public boolean getResetDefectSourceFlag() {
    return this.resetDefectSourceFlag;
  }
  
  public void setResetDefectSourceFlag(boolean resetDefectSourceFlag) {
    this.resetDefectSourceFlag = resetDefectSourceFlag;
  }
}
