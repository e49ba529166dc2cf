package com.tcs.stest.base.util;

import java.io.File;
import java.util.HashMap;

/**
 * Constants of the base platform: flags, the mail batch program id and the licence product maps.
 */
public class BaseConstants {

	public static final String C_YES_FLAG = "Y";
	public static final String C_NO_FLAG = "N";
	public static final boolean ACTIVATION_LINK_FLAG_TRUE = true;
	/**
	 * "/" on Unix-like systems and "\" on Windows. The fixed paths in ApplicationProperties always
	 * use "/".
	 */
	public static final String FILE_SEPARATOR = File.separator;
	/**
	 * A separate Long object, so compare program ids with equals, not ==.
	 */
	public static final Long MAIL_BATCH_PROGRAM_ID = new Long(7);
	public static final String TYPE_QUERY_CONIG_PROPERTIES = "Query";
	public static final String KEY_DEFAULT_DATE_FORMAT = "default.date.format";

	/** product domain id -> CSV of the profile domain ids it offers */
	public static final HashMap profileToProductMap = new HashMap();
	/** edition domain id -> CSV of the editions it may replace (itself and lower ones) */
	public static final HashMap editionToSubEditionsMap = new HashMap();
	/** product domain id -> CSV of the products it may replace (itself and the ones it contains) */
	public static final HashMap productToSubProductsMap = new HashMap();
	/** edition domain id -> CSV of the product domain ids sold in it */
	public static final HashMap productToEditionMap = new HashMap();

	private static final String ALM = "PRODUCT_APPLICATION_LIFECYCLE_MANAGER";
	private static final String TM = "PRODUCT_TEST_MANAGER";
	private static final String TAM = "PRODUCT_TEST_AUTOMATION_MANAGER";
	private static final String SM = "PRODUCT_SCRUM_MANAGER";

	static {
		// Every value in these maps is a CSV without spaces, so splitting on "," gives the ids
		// directly. A profile may belong to several products, as AUTOMATION_PROFILE does here.
		profileToProductMap.put(ALM, "TRADITIONAL_ALM_PROFILE,AGILE_ALM_PROFILE,AUTOMATION_PROFILE,DEPLOY_AUTOMATION_PROFILE");
		profileToProductMap.put(TM, "TEST_MANAGER_PROFILE");
		profileToProductMap.put(TAM, "TEST_MANAGER_PROFILE,AUTOMATION_PROFILE");
		profileToProductMap.put(SM, "SCRUM_MANAGER_PROFILE");

		// Each edition's list includes the edition itself.
		editionToSubEditionsMap.put("EDITION_STANDARD", "EDITION_STANDARD");
		editionToSubEditionsMap.put("EDITION_ULTIMATE", "EDITION_STANDARD,EDITION_ULTIMATE");

		// Each product's list starts with that product. ALM covers all four.
		productToSubProductsMap.put(ALM, ALM + "," + TAM + "," + TM + "," + SM);
		productToSubProductsMap.put(TAM, TAM + "," + TM);
		productToSubProductsMap.put(TM, TM);
		productToSubProductsMap.put(SM, SM);

		productToEditionMap.put("EDITION_STANDARD", ALM + "," + TAM + "," + TM + "," + SM);
		productToEditionMap.put("EDITION_ULTIMATE", ALM);
	}
}
