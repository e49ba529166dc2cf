/*
 * A serializable type with no fields or methods, so it carries no data.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class ScmRepositoryPermission implements Serializable {	
}
