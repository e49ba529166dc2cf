/*
 * Declares no fields or methods beyond a fixed serialVersionUID.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class SvnBranchTagVO  implements Serializable{
	
	
	private static final long serialVersionUID = -4682070064894731667L;

}
