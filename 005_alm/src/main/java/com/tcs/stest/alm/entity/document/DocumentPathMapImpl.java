/*
 * Concrete subclass of DocumentPathMap; it adds only an empty public constructor.
 */
package com.tcs.stest.alm.entity.document;

public class DocumentPathMapImpl extends DocumentPathMap
{

	private static final long serialVersionUID = -7211493444432465477L;

	public DocumentPathMapImpl()
	{
	}

}
