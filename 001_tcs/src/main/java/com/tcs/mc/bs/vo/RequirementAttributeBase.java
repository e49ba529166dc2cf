package com.tcs.mc.bs.vo;

/**
 * Base of the attribute key holders.
 */
public abstract class RequirementAttributeBase {

}
