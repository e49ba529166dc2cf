/*
 * Concrete DomainValuesCategory that the Factory instantiates, adding only a serialization
 * version.
 */
package com.tcs.stest.base.entity;

public class DomainValuesCategoryImpl extends DomainValuesCategory {

	private static final long serialVersionUID = -3939692484144501210L;
}
