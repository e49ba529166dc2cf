package com.tcs.stest.alm.vo.document;

import java.io.Serializable;

/**
 * Filter details of the document explorer.
 */
public class DocExplorerFilterDetailsVO implements Serializable {

	/**
	 * No fields are declared. Fixing the UID keeps older serialized instances readable after
	 * fields are added.
	 */
	private static final long serialVersionUID = -732950094403094643L;
}
