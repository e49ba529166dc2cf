/*
 * Concrete, otherwise empty subclass of WorkflowEntity that adds only its own serialVersionUID.
 */
package com.tcs.stest.base.entity.workflow;

public class WorkflowEntityImpl extends WorkflowEntity {

	private static final long serialVersionUID = -8630642194424772088L;

}
