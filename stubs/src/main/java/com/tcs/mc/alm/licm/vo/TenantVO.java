package com.tcs.mc.alm.licm.vo;

/**
 * Stand-in for the licence manager's tenant value object (not the real licence manager): the
 * application's own tenant fields.
 */
public class TenantVO extends com.tcs.stest.base.vo.TenantVO {

	private static final long serialVersionUID = 1L;
}
