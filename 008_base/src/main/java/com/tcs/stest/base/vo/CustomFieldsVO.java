package com.tcs.stest.base.vo;

import java.io.Serializable;

public class CustomFieldsVO implements Serializable {

	private static final long serialVersionUID = 1L;
}
