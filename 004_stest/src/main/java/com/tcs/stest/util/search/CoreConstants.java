/*
 * Shared string keys and defaults for building Solr requests and reading their responses: query
 * and filter parameter names, facet options, sort and row limits, date patterns, and the names of
 * three request handlers. Every member is a static final constant, so callers compile the values
 * in and must be rebuilt when one changes.
 */
package com.tcs.stest.util.search;

public class CoreConstants {

	public static final String RESPONSE = "response";
	public static final String FACET_COUNTS = "facet_counts";
	public static final String METADATA_DELIMITER = ",";
	
	// Solr constants
	
	public final static String SOLR_DATE_SUFFIX = "T00:00:00";
	public final static String SOLR_QUERY = "q";
	public final static String SOLR_QUERY_ALT = "q.alt";
	public final static String SOLR_FQ = "fq";
	public final static String FACET_FIELD = "facet.field";
	public final static String FACET_LIMIT = "facet.limit";
	public final static String FACET_SORT = "facet.sort";
	public final static String FACET = "facet";
	public final static String SOLR_ROWS_NUM = "rows";
	/**
	 * A String holding ten rather than an int, so code that needs the number must parse it.
	 */
	public final static String MAX_NUM_SEARCH_RESULTS = "10";
	public final static String FACET_MINCOUNT = "facet.mincount";
	public final static String SOLR_SORT = "sort";
	public final static String SOLR_QUERY_TYPE = "solrQueryType";
	public final static String SOLR_DATE_FORMAT = "dd/MM/yyyy";
	/**
	 * A java.text.DateFormat style code, unlike the dd/MM/yyyy pattern string above.
	 */
	public final static int DATE_FORMAT = java.text.DateFormat.MEDIUM;
	
	// Request handler constants
	public final static String SOLR_DISMAX_REQHANDLER = "dismaxMighty";
	public final static String SOLR_REL_REQHANDLER = "dismaxRel";
	public final static String SOLR_REL_POP_REQHANDLER = "dismaxRelAndPop";

}
