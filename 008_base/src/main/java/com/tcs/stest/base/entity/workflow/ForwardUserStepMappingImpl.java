/*
 * Concrete ForwardUserStepMapping built by its Factory; reuses the parent's serialVersionUID
 * value.
 */
package com.tcs.stest.base.entity.workflow;

public class ForwardUserStepMappingImpl extends ForwardUserStepMapping {
	private static final long serialVersionUID = -2931974702593798043L;

}
