/*
 * Plain bean carrying a permission type string plus the enablePublish and baseLineWithoutWF flags;
 * it does no validation, so unset fields read as null and false.
 */
package com.tcs.stest.alm.util;

public class ReqAndTestCasePermissionsVO {

	private String permissionType;
	private boolean enablePublish;
	private boolean baseLineWithoutWF;

	public String getPermissionType() {
		return permissionType;
	}
	public void setPermissionType(String permissionType) {
		this.permissionType = permissionType;
	}
	public boolean isEnablePublish() {
		return enablePublish;
	}
	public void setEnablePublish(boolean enablePublish) {
		this.enablePublish = enablePublish;
	}
	public boolean isBaseLineWithoutWF() {
		return baseLineWithoutWF;
	}
	public void setBaseLineWithoutWF(boolean baseLineWithoutWF) {
		this.baseLineWithoutWF = baseLineWithoutWF;
	}
}
