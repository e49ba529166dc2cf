/*
 * Concrete subclass of Batchjobqueue that adds only a serialVersionUID constant.
 */
package com.tcs.stest.base.entity.workflow;

public class BatchjobqueueImpl extends Batchjobqueue {
	private static final long serialVersionUID = 7004458186499557782L;

}
