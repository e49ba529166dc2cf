package com.tcs.piranha.vo;

/**
 * Stand-in for the analytics engine's tenant value object (not the real analytics engine): the
 * application's own tenant fields.
 */
public class TenantVO extends com.tcs.stest.base.vo.TenantVO {

	private static final long serialVersionUID = 1L;
}
