/*
 * Abstract, so never instantiated itself; supplies the name and team attribute keys as constants.
 */
package com.tcs.mc.bs.vo.req;

import com.tcs.mc.bs.vo.RequirementAttributeBase;

public abstract class RequirementAttribute extends RequirementAttributeBase {
	public static final String NAME = "name";
	public static final String TEAM = "team";
}
