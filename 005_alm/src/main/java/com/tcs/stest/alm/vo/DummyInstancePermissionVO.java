package com.tcs.stest.alm.vo;

import com.tcs.stest.alm.vo.security.InstancePermissionVO;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Class information:</p>
 * 
 * <li>Name				: DummyInstancePermissionVO </li>
 * 
 */
public class DummyInstancePermissionVO implements Serializable {
  
 /**
 * serialVersionUID
 */
	private static final long serialVersionUID = 8460426976890982700L;
	
	/**
	* instancePermissions List collection.
	*/
	private List<InstancePermissionVO> instancePermissionVOList;
 
 /**
 * 
 * This is the default constructor.
 */
 public DummyInstancePermissionVO() {
  
	 // The list stays null until it is set, so callers of the getter must handle null.
	 this.instancePermissionVOList = null;
  }
 
 /**
 * 
 * This is the parameterized constructor.
 *
 * @param instancePermissionVOList
 * 
 */
 public DummyInstancePermissionVO(List<InstancePermissionVO> instancePermissionVOList) {
 
	 // The list is stored as given, so later changes the caller makes to it are visible here.
	 this.instancePermissionVOList = instancePermissionVOList;
 }

 /**
	 * Get the instancePermissionVOList.
	 * @return the instancePermissionVOList
	 */
	public List<InstancePermissionVO> getInstancePermissionVOList() {
		return instancePermissionVOList;
	}
	
	/**
	 * Set the instancePermissionVOList.
	 * @param instancePermissionVOList   // NOPMD
	 *            the instancePermissionVOList to set
	 */
	public void setinstancePermissionVOList(final List<InstancePermissionVO> instancePermissionVOList) {
		this.instancePermissionVOList = instancePermissionVOList;
	}
}
