package com.tcs.stest.alm.vo.req.bu;

import java.io.Serializable;

/**
 * Custom field columns of a requirement import.
 */
public class ReqImportCustomFieldsMappingVO implements Serializable {

	/**
	 * No fields are declared. Fixing the UID keeps older serialized instances readable after
	 * fields are added.
	 */
	private static final long serialVersionUID = -3190018448310997167L;
}
