/*
 * Holds the business key that ties a workflow instance to application data: an id plus eight free
 * string slots, key1 to key8, any of which may be left null. It is Serializable so that it can
 * travel inside WorkflowTransactionVO, InboxItemVO and WorklistSearchVO.
 */
package com.tcs.workflow.vo;

import java.io.Serializable;

/**
 * The business key of a workflow instance: up to eight key values.
 */
public class BusinessKeyVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This id is separate from the eight key values and is not one of them.
	 */
	private Long id;
	private String key1;
	private String key2;
	private String key3;
	private String key4;
	private String key5;
	private String key6;
	private String key7;
	private String key8;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getKey1() {
		return key1;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public String getKey2() {
		return key2;
	}

	public void setKey2(String key2) {
		this.key2 = key2;
	}

	public String getKey3() {
		return key3;
	}

	public void setKey3(String key3) {
		this.key3 = key3;
	}

	public String getKey4() {
		return key4;
	}

	public void setKey4(String key4) {
		this.key4 = key4;
	}

	public String getKey5() {
		return key5;
	}

	public void setKey5(String key5) {
		this.key5 = key5;
	}

	public String getKey6() {
		return key6;
	}

	public void setKey6(String key6) {
		this.key6 = key6;
	}

	public String getKey7() {
		return key7;
	}

	public void setKey7(String key7) {
		this.key7 = key7;
	}

	public String getKey8() {
		return key8;
	}

	public void setKey8(String key8) {
		this.key8 = key8;
	}
}
