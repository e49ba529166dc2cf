package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.entity.tcase.RunTimeConfiguration;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameter;

import java.io.Serializable;

/**
 * Test Options Object. This class is internally used by Hibernate and mapped to
 * <code>TC_config_option</code> table. Use factory method to create object
 * of this type within other classes.
 */
public abstract class TestConfigOptions implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 8141505704225578532L;

	private java.lang.String configName;

	private java.lang.String value;

	/**
	 * Held as a String, not a Character, unlike the single-character flags in the other entities.
	 */
	private java.lang.String runTimeExtensionFlag;

	private java.lang.Long id;

	private TestConfigurationVersion testConfigurationVersion;

	private RunTimeConfiguration runTimeConfiguration;

	private TestConfigurationParameter testConfigurationParameter;

	/**
	 * Convenience Get Method for property configName.
	 * 
	 * @return the value mapped to table field - name.
	 */
	public java.lang.String getConfigName() {
		return this.configName;
	}

	/**
	 * Convenience Set Method for Property configName.
	 * 
	 * @param configName
	 *            value to persist in field mapped to column - name.
	 */
	public void setConfigName(java.lang.String configName) {
		this.configName = configName;
	}

	/**
	 * Convenience Get Method for property value.
	 * 
	 * @return the value mapped to table field - value.
	 */
	public java.lang.String getValue() {
		return this.value;
	}

	/**
	 * Convenience Set Method for Property value.
	 * 
	 * @param value
	 *            value to persist in field mapped to column - value.
	 */
	public void setValue(java.lang.String value) {
		this.value = value;
	}

	/**
	 * Convenience Get Method for property runTimeExtensionFlag.
	 * 
	 * @return the value mapped to table field - runtime_ext_flag.
	 */
	public java.lang.String getRunTimeExtensionFlag() {
		return this.runTimeExtensionFlag;
	}

	/**
	 * Convenience Set Method for Property runTimeExtensionFlag.
	 * 
	 * @param runTimeExtensionFlag
	 *            value to persist in field mapped to column - runtime_ext_flag.
	 */
	public void setRunTimeExtensionFlag(java.lang.String runTimeExtensionFlag) {
		this.runTimeExtensionFlag = runTimeExtensionFlag;
	}

	/**
	 * Convenience Get Method for property id.
	 * 
	 * @return the value mapped to table field - id.
	 */
	public java.lang.Long getId() {
		return this.id;
	}

	/**
	 * Convenience Set Method for Property id.
	 * 
	 * @param id
	 *            value to persist in field mapped to column - id.
	 */
	public void setId(java.lang.Long id) {
		this.id = id;
	}

	/**
	 * Convenience Get Method for property testConfigurationVersion.
	 * 
	 * @return the value mapped to table field - version_id.
	 */
	public TestConfigurationVersion getTestConfigurationVersion() {
		return this.testConfigurationVersion;
	}

	/**
	 * Convenience Set Method for Property testConfigurationVersion.
	 * 
	 * @param testConfigurationVersion
	 *            value to persist in field mapped to column - version_id.
	 */
	public void setTestConfigurationVersion(
			TestConfigurationVersion testConfigurationVersion) {
		this.testConfigurationVersion = testConfigurationVersion;
	}

	/**
	 * Convenience Get Method for property runTimeConfiguration.
	 * 
	 * @return the value mapped to table field - run_time_configuration_id.
	 */
	public RunTimeConfiguration getRunTimeConfiguration() {
		return this.runTimeConfiguration;
	}

	/**
	 * Convenience Set Method for Property runTimeConfiguration.
	 * 
	 * @param runTimeConfiguration
	 *            value to persist in field mapped to column -
	 *            run_time_configuration_id.
	 */
	public void setRunTimeConfiguration(
			RunTimeConfiguration runTimeConfiguration) {
		this.runTimeConfiguration = runTimeConfiguration;
	}

	/**
	 * Convenience Get Method for property testConfigurationParameter.
	 * 
	 * @return the value mapped to table field - configuration_parameter_id.
	 */
	public TestConfigurationParameter getTestConfigurationParameter() {
		return this.testConfigurationParameter;
	}

	/**
	 * Convenience Set Method for Property testConfigurationParameter.
	 * 
	 * @param testConfigurationParameter
	 *            value to persist in field mapped to column -
	 *            configuration_parameter_id.
	 */
	public void setTestConfigurationParameter(
			TestConfigurationParameter testConfigurationParameter) {
		this.testConfigurationParameter = testConfigurationParameter;
	}

	@Override
	public boolean equals(Object object) {
		// The same reference is always equal.
		if (this == object)
			return true;
		else if (!(object instanceof TestConfigOptions))
			return false;
		else {
			// The other side is read through getId(), so a subclass that overrides the getter
			// still supplies its id.
			TestConfigOptions that = (TestConfigOptions) object;

			// Equality depends on the id alone. Two unsaved options with the same name and version
			// are never equal unless they are the same reference, so a hash set can hold both.
			if (this.id != null && that.getId() != null
					&& this.id.equals(that.getId()))
				return true;
			else
				return false;
		}
	}

	@Override
	public int hashCode() {
		int hashCode = 0;
		// A null id hashes to 0, and the hash changes once an id is assigned. Add options to
		// hash-based collections only after they have an id. For id 7 the result is 7.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	public final static class Factory {

		/**
		 * Returns the Impl subclass with every field null.
		 */
		public static TestConfigOptions newInstance() {
			return new TestConfigOptionsImpl();
		}

		/**
		 * Sets every field except the id, which stays null until one is assigned.
		 */
		public static TestConfigOptions newInstance(String configName,
				String value, String runTimeExtensionFlag,
				TestConfigurationVersion testConfigurationVersion,
				RunTimeConfiguration runTimeConfiguration,
				TestConfigurationParameter testConfigurationParameter) {
			TestConfigOptions entity = new TestConfigOptionsImpl();
			entity.setConfigName(configName);
			entity.setValue(value);
			entity.setRunTimeExtensionFlag(runTimeExtensionFlag);
			entity.setTestConfigurationVersion(testConfigurationVersion);
			entity.setRunTimeConfiguration(runTimeConfiguration);
			entity.setTestConfigurationParameter(testConfigurationParameter);

			return entity;
		}

	}
}
