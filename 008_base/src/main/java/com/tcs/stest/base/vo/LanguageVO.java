package com.tcs.stest.base.vo;

import java.io.Serializable;

/**
 * 
 * Provides language related details.
 *
 */
public class LanguageVO implements Serializable{
	
	private static final long serialVersionUID = -802944464049092314L;
	private String name = null;								//	Name of language
	private String langCode = null;   						//	Standard language code describing a locale. E.g: en_US for US English.
	private Long id = null;          							// Unique ID for language
	private String dictLastModifiedOn = null;
	private boolean isDefault = false;        					// If the language is default language
	private boolean enabled = false;							// If the language is enabled
	private boolean installed = false;							// If the language is installed
	
	/**
	 * Default Constructor
	 */
	public LanguageVO() {
		name = null;
		langCode = null;
		id = null;
		dictLastModifiedOn = null;
		isDefault = false;
		installed = false;
		// These assignments repeat the field initializers; the default state is all null and
		// false.
		enabled = false;
	}
	
	/**
	 * 
	 * @param name
	 * @param langCode
	 * @param id
	 * @param dictLastModifiedOn
	 * @param isDefault
	 * @param installed
	 */
	public LanguageVO(String name, 
			String langCode, 
			Long id, 
			String dictLastModifiedOn, 
			boolean isDefault,
			boolean installed) {
		// The enabled flag is not a parameter here and stays false until setEnabled is called.
		super();
		this.name = name;
		this.langCode = langCode;
		this.id = id;
		this.dictLastModifiedOn = dictLastModifiedOn;
		this.isDefault = isDefault;
		this.installed = installed;
	}

	/**
	 * 
	 * @param otherBean
	 */
	public LanguageVO(LanguageVO otherBean) {
		// A null otherBean throws NullPointerException.
		this(otherBean.getName(), otherBean.getLangCode(), otherBean.getId(), otherBean.getDictLastModifiedOn(), otherBean.isIsDefault(), otherBean.isInstalled());
		this.enabled = otherBean.isEnabled();
	}
	
	/**
	 * 
	 * @param otherBean
	 */
	public void copy(LanguageVO otherBean) {
		// A null argument leaves this object unchanged.
		if (otherBean != null) {
			this.setName(otherBean.getName());
			this.setLangCode(otherBean.getLangCode());
			this.setId(otherBean.getId());
			this.setDictLastModifiedOn(otherBean.getDictLastModifiedOn());
			this.setIsDefault(otherBean.isIsDefault());
			this.setInstalled(otherBean.isInstalled());
			this.setEnabled(otherBean.isEnabled());
		}
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the langCode
	 */
	public String getLangCode() {
		return langCode;
	}

	/**
	 * @param langCode the langCode to set
	 */
	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the dictLastModifiedOn
	 */
	public String getDictLastModifiedOn() {
		return dictLastModifiedOn;
	}

	/**
	 * @param dictLastModifiedOn the dictLastModifiedOn to set
	 */
	public void setDictLastModifiedOn(String dictLastModifiedOn) {
		this.dictLastModifiedOn = dictLastModifiedOn;
	}

	/**
	 * @return the isDefault
	 */
	public boolean isIsDefault() {
		return isDefault;
	}

	/**
	 * @param isDefault the isDefault to set
	 */
	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * @return the installed
	 */
	public boolean isInstalled() {
		return installed;
	}

	/**
	 * @param installed the installed to set
	 */
	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
}
