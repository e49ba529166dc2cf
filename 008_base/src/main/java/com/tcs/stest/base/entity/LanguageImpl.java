/*
 * Concrete subclass of Language that adds nothing except a serialization version.
 */
package com.tcs.stest.base.entity;

public class LanguageImpl extends Language {

	private static final long serialVersionUID = -8183894745017381491L;
}
