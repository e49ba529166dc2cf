/*
 * Holds one dictionary entry: an id, a key, the word as its value, and the language code it
 * belongs to.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;

/**
 * A dictionary word of a language.
 */
public class DictionaryVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String key;
	private String value;
	/**
	 * The code is stored just as it is given; no format is checked.
	 */
	private String langCode;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLangCode() {
		return langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}
}
