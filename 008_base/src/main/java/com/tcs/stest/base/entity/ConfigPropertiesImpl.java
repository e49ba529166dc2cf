/*
 * Concrete subclass of ConfigProperties that adds only its own serialization version constant.
 */
package com.tcs.stest.base.entity;

public class ConfigPropertiesImpl extends com.tcs.stest.base.entity.ConfigProperties{

	private static final long serialVersionUID = 2091837527951822593L;
	
}
