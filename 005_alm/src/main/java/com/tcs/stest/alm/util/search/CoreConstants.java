/*
 * Holds the constants used to build search requests: Solr request parameter names such as q, fq,
 * rows and the facet options, response section keys, request handler names and date format pieces.
 * Nothing is computed here; callers read the static fields directly.
 */
package com.tcs.stest.alm.util.search;

public class CoreConstants {
	public static final String RESPONSE = "response";
	public static final String FACET_COUNTS = "facet_counts";
	
	public static final String METADATA_DELIMITER = ",";
	/**
	 * Appended to a date so that it reads as midnight in the Solr date form, for example
	 * 2020-01-31 becomes 2020-01-31T00:00:00.
	 */
	public static final String SOLR_DATE_SUFFIX= "T00:00:00";

	public static final String SOLR_QUERY = "q";
	public static final String SOLR_QUERY_ALT = "q.alt";
	public static final String SOLR_FQ = "fq";
	public static final String FACET_FIELD = "facet.field";
	public static final String FACET_LIMIT = "facet.limit";
	public static final String FACET_SORT = "facet.sort";
	public static final String FACET = "facet";
	public static final String SOLR_ROWS_NUM = "rows";
	/**
	 * A String, not an int, so it can be passed as a parameter value without conversion.
	 */
	public static final String MAX_NUM_SEARCH_RESULTS = "10";

	public static final String FACET_MINCOUNT = "facet.mincount";
	public static final String SOLR_SORT = "sort";
	public static final String SOLR_QUERY_TYPE = "solrQueryType";
	
	public static final String SOLR_DATE_FORMAT = "dd/MM/yyyy";
	public static final int DATE_FORMAT = 2;
	public static final String SOLR_DISMAX_REQHANDLER = "dismaxMighty";
	public static final String SOLR_REL_REQHANDLER = "dismaxRel";
	public static final String SOLR_REL_POP_REQHANDLER = "dismaxRelAndPop";
	
}
