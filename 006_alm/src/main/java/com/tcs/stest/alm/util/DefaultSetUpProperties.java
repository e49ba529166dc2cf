/*
 * Loads default-setup.properties from the classpath root once, during class initialization, and
 * exposes selected keys as string constants. The static block runs before the constant
 * initializers that follow it because Java runs static initializers in textual order, so every
 * constant reads from the loaded properties. A failed load throws ExceptionInInitializerError,
 * which makes the class unusable. A key absent from the file yields a null constant.
 */
package com.tcs.stest.alm.util;

import com.tcs.stest.base.util.StestLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class loads the properties defined in default-setup.properties.
 */
public class DefaultSetUpProperties {

	private static final StestLogger LOGGER = StestLogger.getLogger(DefaultSetUpProperties.class.getName());

	
	/**
	 * Public and mutable, but the constants below copy their values once, so later changes to
	 * props do not reach them.
	 */
	public static final Properties props = new Properties();

	static {
		InputStream inputStream = null;
		try {
			// When the resource is missing this returns null, and load then fails; the catch below
			// turns that into an initialization error.
			inputStream = DefaultSetUpProperties.class.getResourceAsStream("/default-setup.properties");
			props.load(inputStream);
		} catch (Throwable ex) {
			LOGGER.printStackTrace(ex);
			throw new ExceptionInInitializerError(ex);
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				// A failure to close is only logged, so a properties load that has already
				// succeeded still stands.
				LOGGER.printStackTrace(e);
			}
		}
	}

	/**
	 * This has to stay below the static block; placed above it, this constant would read the
	 * still-empty Properties and be null.
	 */
	public static final String DATE_FORMAT = props.getProperty("date.format");

	public static final String ENTITY_TYPE_LABEL_REQUIREMENT = props.getProperty("entity.type.label.requirement");
	public static final String ENTITY_TYPE_LABEL_TEST_CASE = props.getProperty("entity.type.label.test.case");
	public static final String ENTITY_TYPE_LABEL_DEFECT = props.getProperty("entity.type.label.defect");
	public static final String ENTITY_TYPE_LABEL_DOCUMENT = props.getProperty("entity.type.label.document");

	/**
	 * Validation messages for transactions and their steps, read by key; each is null if its key
	 * is missing from the file.
	 */
	public static final String TXN_NAME_MISSING = props.getProperty("txn.name.missing");
	public static final String TXN_DESCRIPTION_MISSING = props.getProperty("txn.description.missing");
	public static final String TXN_START_DATE_MISSING = props.getProperty("txn.start.date.missing");
	public static final String TXN_START_DATE_INVALID_FORMAT = props.getProperty("txn.start.date.invalid.format");
	public static final String TXN_END_DATE_INVALID_FORMAT = props.getProperty("txn.end.date.invalid.format");
	public static final String NO_TXN_STEPS_CONFIGURED = props.getProperty("no.txn.steps.configured");
	public static final String NO_ROUTING_DEFINITIONS_CONFIGURED = props.getProperty("no.routing.definitions.configured");
	public static final String TXN_STEPS_DUPLICATE_STEP_NO_FOUND = props.getProperty("txn.steps.duplicate.step.no.found");
	public static final String NO_ROLES_IN_PROJECT = props.getProperty("no.roles.in.project");
	public static final String NO_ROLES_SPECIFIED_FOR_TXN_STEP = props.getProperty("no.roles.specified.for.txn.step");
	public static final String TXN_STEP_NAME_MISSING = props.getProperty("txn.step.name.missing");
	public static final String TXN_STEP_DESCRIPTION_MISSING = props.getProperty("txn.step.description.missing");
	public static final String ROLE_NOT_FOUND_IN_PROJECT = props.getProperty("role.not.found.in.project");
	public static final String NO_STATUS_MASTER_DATA_IN_PROJECT = props.getProperty("no.status.master.data.in.project");
	public static final String ENTITY_STATUS_DOES_NOT_EXIST = props.getProperty("entity.status.does.not.exist");

}
