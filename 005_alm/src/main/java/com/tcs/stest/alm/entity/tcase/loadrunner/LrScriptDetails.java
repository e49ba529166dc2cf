/*
 * Holds one script name tied to a TestCaseVersion, with a delete marker and a Long id. Two
 * instances are equal only when both carry the same non-null id, and hashCode follows the same id.
 * Factory returns LrScriptDetailsImpl, either empty or filled with everything but the id.
 */
package com.tcs.stest.alm.entity.tcase.loadrunner;

import com.tcs.stest.alm.entity.tcase.TestCaseVersion;

import java.io.Serializable;

public abstract class LrScriptDetails implements Serializable {
	private static final long serialVersionUID = -7176015992053791734L;
	/**
	 * The field and its accessors are spelled deleteFalg, unlike deleteFlag in the sibling
	 * entities, so any code or mapping that refers to this property must use that spelling.
	 */
	private Character deleteFalg;
	private String scriptName;
	private Long id;
	private TestCaseVersion  testcaseversion;
	
	public Character getDeleteFalg() {
		return deleteFalg;
	}
	public void setDeleteFalg(Character deleteFalg) {
		this.deleteFalg = deleteFalg;
	}
	public String getScriptName() {
		return scriptName;
	}
	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public TestCaseVersion getTestcaseversion() {
		return testcaseversion;
	}
	public void setTestcaseversion(TestCaseVersion testcaseversion) {
		this.testcaseversion = testcaseversion;
	}

	 @Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof LrScriptDetails))
			return false;
		LrScriptDetails that = (LrScriptDetails) object;
		// Only matching non-null ids make two distinct objects equal, so two new scripts with the
		// same name are still unequal.
		if (this.id != null
				&& that.getId() != null
				&& this.id.equals(that.getId()))
			return true;
		return false;
	}
	 
	public int hashCode() {
		int hashCode = 0;
		// Yields id.hashCode(), or 0 when id is null, matching equals, which also compares only
		// id.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}
	 
	 public static final class Factory {
		 /**
			 * Create a new LrScriptDetailsImpl instance and return the new instance.
			 */
		 public static LrScriptDetails newInstance() {
				return new LrScriptDetailsImpl();
			}

			/**
			 * Create a new LrScriptDetailsImpl instance with the required properties and
			 * return the new entity instance.
			 */
		    public static LrScriptDetails newInstance(Character deleteFalg,String scriptName, 
		    		TestCaseVersion testcaseversion) {
						// Sets the delete marker, name and test case version as given; id stays
						// null until assigned elsewhere.
						LrScriptDetails entity = new LrScriptDetailsImpl();
						entity.setDeleteFalg(deleteFalg);
						entity.setScriptName(scriptName);
						entity.setTestcaseversion(testcaseversion);
						return entity;
					}
	 }
	 

}
