package com.tcs.mighty.report.vo;

/**
 * Stand-in for the report engine's tenant value object (not the real report engine): the
 * application's own tenant fields.
 */
public class TenantVO extends com.tcs.stest.base.vo.TenantVO {

	private static final long serialVersionUID = 1L;
}
