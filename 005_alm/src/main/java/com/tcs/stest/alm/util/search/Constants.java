/*
 * Gathers the values that other classes share: Solr field and schema names, request-parameter
 * prefixes, attribute-type codes, HTML link templates with angle-bracket placeholders, report
 * parameter keys and date patterns. Most values are literal String constants. The lists are
 * created empty in their declarations and filled once by static initializer blocks, which Java
 * runs in text order when the class is first initialized. The grouping lists of attribute-type
 * codes are built from the single codes defined further up, so one code can sit in several lists.
 * A few Strings come from a concatenation helper in the parent util package, so they are computed
 * at initialization rather than fixed at compile time.
 */
package com.tcs.stest.alm.util.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every static final String given a literal, or a concatenation of literals, is a compile-time
 * constant that javac copies into each class that reads it. Changing such a value therefore needs
 * those classes recompiled as well. The values built through stringConcat are not constants in
 * that sense and are read at run time.
 */
public class Constants {

	public static final int SEVERITY_ONE = 1;
	public static final String SEVERITY = "Severity";

	/**
	 * final fixes only the reference. Each of these lists is a shared mutable ArrayList that stays
	 * empty until the static block near the end of the class adds its codes, and any add or remove
	 * by a caller changes it for every other user in the JVM.
	 */
	public static final List ATTRIBUTE_TYPES_PREDEFINED = new ArrayList();
	public static final List ATTRIBUTE_TYPES_NON_PREDEFINED = new ArrayList();

	public static final List ATTRIBUTE_TYPES_SINGLE_VALUED = new ArrayList();
	public static final List ATTRIBUTE_TYPES_MULTI_VALUED = new ArrayList();
	public static final List ATTRIBUTE_TYPES_AUTO_GENERATED = new ArrayList();

	public static final List ATTRIBUTE_TYPES_ATTACHMENTS = new ArrayList();

	public static final List ATTRIBUTE_TYPES_REFERENCED = new ArrayList();

	public static final List ATTRIBUTE_TYPES_MIGHTY = new ArrayList();

	/**
	 * Holds lowercased built-in field names, not the camelCase constants themselves; see
	 * addDefaultSolrFields.
	 */
	public static final List DEFAULT_SOLR_FIELDS = new ArrayList();

	public static final List ATTRIBUTE_TYPES_FOR_DEPENDENT_COMBOS = new ArrayList();

	public static final List VELOCITY_ENGINE_DATA_TYPES = new ArrayList();

	/**
	 * These flags are the one-letter strings Y and N. YES, NO, KEY_CATEGORY_*, STATE_TRANSITION_*,
	 * KEY_CAT_FLAG, ENTITY_INFO_FLAG and ADMIN_FLAG_SET hold the same letters, so any of them
	 * compares equal to another with the same letter.
	 */
	public static final String FOLLOW_UP_SET = "Y";
	public static final String FOLLOW_UP_RESET = "N";

	public static final String DELETE_FLAG_SET = "Y";
	public static final String DELETE_FLAG_RESET = "N";

	public static final String DIRECTION_UP = "UP";
	public static final String DIRECTION_DOWN = "DOWN";

	public static final String ADMIN_ROLE_NAME = "Admin";

	/**
	 * REQUEST_CORE_ENTITY_ID further down holds the same text, coreEntityId, so both constants
	 * name the same key.
	 */
	public static final String CORE_ENTITY_ID = "coreEntityId";
	public static final String CORE_ENTITY_NAME = "coreEntityName";
	public static final String CORE_ENTITY_DISPLAY_NAME = "coreEntityDisplayName";
	public static final String CORE_ENTITY_SORT_PARAM = "coreEntitySortParam";


	public static final String SEARCH_VIEW_FORWARD_MAPPING_DEFAULT = "Default";
	public static final String SEARCH_VIEW_FORWARD_MAPPING_TABULAR = "Tabular";
	public static final String SEARCH_VIEW_FORWARD_MAPPING_TEMPLATE = "Template";

	/**
	 * Nothing in this class puts entries into these two raw HashMaps. They are shared and
	 * unsynchronized, so code that fills them while other threads read them needs its own locking.
	 */
	public static final HashMap reqParamToBCrumbMap = new HashMap();
	public static final HashMap solrFieldsAttrTypeMap = new HashMap();

	public static final String ID_SOLR_FIELD = "id";

	/**
	 * The full-document name is a base name plus the extension defined next, so an endsWith check
	 * for that extension also matches it.
	 */
	public static final String COMPLETE_DJVU_FILE = "full.djvu";
	public static final String DJVU_FILE_ETXN = ".djvu";

	public static final String DJVU_CRETAE_COMMAND = "c44.exe";
	/**
	 * The merge command ends with a space, so arguments appended straight after it stay separate
	 * words on the command line.
	 */
	public static final String DJVU_MERGE_COMMAND = "djvm.exe -c ";

    public static final String TESTDATA_FOR_EXPRESSION = "1";
    public static final String INVALID_FORMULA_EXCEPTION_MESSAGE = "operand expected";

	public static final String REQUEST_CORE_ENTITY_ID = "coreEntityId";
	/**
	 * These request-parameter prefixes overlap. input_attach_add_type_5, for instance, starts with
	 * input_, input_attach_add_ and input_attach_add_type_ alike, so any dispatch by startsWith
	 * must test the longest prefix first or the parameter lands in the wrong branch. The modify
	 * prefixes nest the same way inside input_.
	 */
	public static final String REQUEST_DUMMY_ELEMENT = "dummy_";
	public static final String REQUEST_INPUT_PARMETER = "input_";
	public static final String REQUEST_VALIDATION_ELEMENT = "validator_";
	public static final String REQUEST_ATTACHMENT_SUBMIT_ELEMENT = "input_attach_add_";
	public static final String REQUEST_ATTACHMENT_DELETE_ELEMENT = "input_attach_delete_";
	public static final String REQUEST_ATTACHMENT_MODIFY_ELEMENT = "input_attach_modify_";
	public static final String REQUEST_ATTACHMENT_TYPE_ELEMENT = "input_attach_add_type_";
	public static final String REQUEST_ATTACHMENT_TYPE_MODIFY_ELEMENT = "input_attach_modify_type_";
	public static final String REGEX_PATTERN_FOR_ATRRIBUTE_NAME_IN_VSTL = "[^[\\$]][a-zA-Z_0-9]+";

	public static final String REGEX_PATTERN_FOR_ATRRIBUTE_NAME_IN_FORMULA = "@[a-zA-Z_0-9]+";
	public static final String REGEX_PATTERN_FOR_ATRRIBUTE_ID_IN_FORMULA = "@[0-9]*#";

	public static final String REQUEST_ROWINDEX_REF_ELEMENT = "input_rowIndexRef_";

	//For Popularity
	public static final String REGEX_PATTERN_FOR_ATRRIBUTE_NAME_IN_POPULARITY = "[\\$][a-zA-Z]+";

	/**
	 * Each attribute type is a short code string compared by value. The codes are not always
	 * initials of their names: RADIO_DIFFERENT_LINE is M, SELECT is O and MULTI_SELECT is MS. The
	 * grouping lists filled at the end of the class are built from these constants.
	 */
	public static final String FREE_TEXT_AREA = "F";
	public static final String INPUT_TEXT = "T";
	public static final String DATE_FIELD = "D";
	public static final String RADIO_DIFFERENT_LINE = "M";
	public static final String RADIO_SAME_LINE = "R";
	public static final String CHECK_BOX = "C";
	public static final String SELECT = "O";
	public static final String FIELD_TO_BE_DETERMINED = "S";
	public static final String MULTI_SELECT = "MS";
	public static final String DEFAULT_SELECT_INPUT_OPTION = "";
	public static final String ATTACHMENT = "AT";
	public static final String IMG_REFRENCE_NUMBER = "IMG";
	public static final String AUTO_GEN = "AUTO";
	public static final String CURRENT_DATE = "CD";
	public static final String CURRENT_TIMESTAMP = "CT";
	public static final String ENTITY_REFERENCE_SINGLE_SELECT = "ER_S";
	public static final String ENTITY_REFERENCE_MULTI_SELECT = "ER_MS";
	public static final String CALCULATABLE_FIELD = "CF";
	public static final String TABLE = "TAB";
	public static final String SINGLE_USER_FIELD = "UF_S";
	public static final String MULTI_USER_FIELD = "UF_MS";
	public static final String TAG_FIELD = "TF";
	public static final String RATING_FIELD = "RF";
	public static final String CODESNIPPET_FIELD = "CSF";

	/**
	 * Wraps fourteen type codes in commas, giving
	 * ,TAB,AT,IMG,M,AUTO,S,ER_S,ER_MS,CF,UF_S,UF_MS,TF,RF,CSF, so that a lookup of a comma, the
	 * code and a comma hits whole codes only. For example, ,MS, is not found even though MS occurs
	 * inside ER_MS and UF_MS, whereas ,S, is found.
	 */
	public static final String EXCLUSION_ATT_TYPES_TABLE_COLUMN = ","+TABLE+","+ATTACHMENT+","+IMG_REFRENCE_NUMBER+","+RADIO_DIFFERENT_LINE+","+AUTO_GEN+","+FIELD_TO_BE_DETERMINED+","+ENTITY_REFERENCE_SINGLE_SELECT+","+ENTITY_REFERENCE_MULTI_SELECT+","+CALCULATABLE_FIELD+","+SINGLE_USER_FIELD+","+MULTI_USER_FIELD+","+TAG_FIELD+","+RATING_FIELD+","+CODESNIPPET_FIELD+",";

	public static final String FULL_INDEX = "FULL";
	public static final String UPDATE_INDEX = "UPDATE";
	/**
	 * In SimpleDateFormat, uppercase "SSS" means milliseconds, while lowercase "sss" would mean
	 * seconds again. Formatting 10:20:05.123 therefore yields "10:20:05.123". Parsing also reads
	 * the trailing field as milliseconds.
	 */
	public static final String LAST_INDEX_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * Appended to a yyyy-MM-dd date, this gives the ISO 8601 midnight-UTC form that Solr date
	 * fields take. TIME_FORMAT_START and TIME_FORMAT_END are the T and Z pieces of the same form,
	 * for building it around a time part.
	 */
	public static final String DATE_FIELD_APPENEDER = "T00:00:00Z";
	public static final String TIME_FORMAT_START = "T";
	public static final String TIME_FORMAT_END = "Z";

	public static final String ATTRIBUTE_ARRAY_DELIMITER = "-1";
	/**
	 * In Solr query syntax *:* matches every document; the tag and search link templates below
	 * pair it with the keyword parameter.
	 */
	public static final String SOLR_QUERY_ALT_VALUE = "*:*";
	/**
	 * A field's request parameter is its Solr field name with this suffix, so STATUS_REQUEST_PARAM
	 * and STATUS_SEARCH_PARAM both evaluate to statusCSV. The link templates below build
	 * <reqParam>CSV the same way.
	 */
	public static final String SOLR_REQUEST_PARAMETER_SUBSTRING = "CSV";
	public static final String IMAGE_PATH = "/layout/images/close-x.png";

	public static final String ALL_TYPES_REQPARAM = "allTypes";
	public static final String ALL_TYPES_REQPARAM_VALUE = "All";
	public static final String START_COUNT = "0";

	public static final String NUM_FOUND = "numFound";
	public static final String SOLR_START_COUNT = "start";

	public static final String STATUS_SOLR_FIELD = "status";
	public static final String STATUS_REQUEST_PARAM = (STATUS_SOLR_FIELD + SOLR_REQUEST_PARAMETER_SUBSTRING);
	public static final String STATUS_SEARCH_PARAM = STATUS_SOLR_FIELD + SOLR_REQUEST_PARAMETER_SUBSTRING ;
    public static final String STATUS_FACET_LABEL = "State";
    /**
     * Evaluates to the facet label followed by a colon and a space, State: , ready for the value
     * to be appended.
     */
    public static final String STATUS_BCRUMB_LABEL = STATUS_FACET_LABEL + ": ";
    public static final String STATUS_DISPLAY_NAME = "State";
    public static final String SOLR_SORT_ASCENDING = "asc";
    public static final String SOLR_SORT_DESCENDING = "desc";
    public static final String SOLR_SORT_ASCENDING_DISPLAY = "Ascending";
    public static final String SOLR_SORT_DESCENDING_DISPLAY = "Descending";

    public static final String NO_OF_VIEWS_SOLR_FIELD = "noofViews";
    public static final String UPLOADED_BY_SOLR_FIELD = "uploadedBy";
    public static final String UPLOADED_ON_SOLR_FIELD = "uploadedOn";
    public static final String POPULARITY_SOLR_FIELD = "popularity";
    public static final String RELEVANCE_SOLR_FIELD = "relevance";
    public static final String RELEVANCE_POPULARITY_SOLR_FIELD = "relevance and popularity";
    /**
     * Built at class initialization through the helper in the parent util package. Unlike the
     * literal constants, it is not inlined into callers, and the call initializes that helper
     * class first.
     */
    public static final String POPULARITY_SOLR_FIELD_DESC = com.tcs.stest.alm.util.Constants.stringConcat(POPULARITY_SOLR_FIELD,
															" ",
															SOLR_SORT_DESCENDING);

    public static final String ATTRIBUTE_NAME_ID = "id";
    public static final String ATTRIBUTE_NAME_STATUS = "status";
    public static final String SOLR_NAME_FOR_INSTANCE_ID_CSV = "InstanceIdCSV";
    public static final String SOLR_NAME_ID_CSV = "IdCSV";



    /**
     * Each built-in Solr field gets its own negative id, -1 to -7, paired with the field names
     * through the constant names. new Long yields a separate object for each id, so compare these
     * ids with equals, not ==.
     */
    public static final Long STATUS_SOLR_FIELD_ID = new Long( "-1" );
    public static final Long UPLOADED_BY_SOLR_FIELD_ID = new Long( "-2" );
    public static final Long UPLOADED_ON_SOLR_FIELD_ID = new Long( "-3" );
    public static final Long NO_OF_VIEWS_SOLR_FIELD_ID = new Long( "-4" );
    public static final Long POPULARITY_SOLR_FIELD_ID = new Long( "-5" );
    public static final Long RELEVANCE_SOLR_FIELD_ID = new Long( "-6" );
    public static final Long RELEVANCE_POPULARITY_SOLR_FIELD_ID = new Long( "-7" );


    /**
     * These sort strings combine a field name with the desc direction through the same helper as
     * POPULARITY_SOLR_FIELD_DESC, so they too are read at run time rather than inlined.
     */
    public static final String UPLOADED_ON_DSC = com.tcs.stest.alm.util.Constants.stringConcat(UPLOADED_ON_SOLR_FIELD, " ", SOLR_SORT_DESCENDING);
    public static final String RELEVANCE_POPULARITY_DISPLAY_FIELD = "Relevance And Popularity";
    public static final String RELEVANCE_DISPLAY_FIELD = "Relevance";
    public static final String ORDER_BY_RELEVANCE = com.tcs.stest.alm.util.Constants.stringConcat(RELEVANCE_SOLR_FIELD, " ", SOLR_SORT_DESCENDING);
	public static final String ORDER_BY_RELEVANCE_POPULARITY = com.tcs.stest.alm.util.Constants.stringConcat(RELEVANCE_POPULARITY_SOLR_FIELD, " ", SOLR_SORT_DESCENDING);
    public static final String POPULARITY_DISPLAY_FIELD = "Popularity";
    public static final String UPLOADED_BY_DISPLAY_FIELD = "Uploaded By";
    public static final String UPLOADED_ON_DISPLAY_FIELD = "Uploaded On";
    public static final String NO_OF_VIEWS_DISPLAY_FIELD = "No of Views";


    public static final String YES = "Y";

    public static final String NO = "N";

    /**
     * These are names of Solr field types; the schema in use must define a field type under each
     * exact name before any field can refer to it.
     */
    public static final String DATE_FIELD_TYPE = "date";

    public static final String SPECIAL_FACET_FIELD_TYPE = "specialFacet";

    public static final String ALPHA_ONLY_SORT_FACET_FIELD_TYPE = "alphaOnlySortFacet";

    public static final String SPECIAL_TEXT_FIELD_TYPE = "specialtext";

    public static final String TEXT_FIELD_TYPE = "text";

    public static final String ALPHA_ONLY_SORT_FIELD_TYPE = "alphaOnlySort";

    public static final String FLOAT_FIELD_TYPE = "float";

    /**
     * Schema attribute values are written as the strings true and false.
     */
    public static final String SOLR_TRUE = "true";

    public static final String SOLR_FALSE = "false";

    /**
     * These are the element and attribute names of a Solr schema document: the fields element
     * holds field elements carrying name, type, indexed and stored attributes, and copyField
     * elements carry source and dest.
     */
    public static final String FIELDS_NODE = "fields";

    public static final String FIELD_NODE = "field";

    public static final String COPY_FIELD_NODE = "copyField";

    public static final String NAME_ATTR = "name";

    public static final String TYPE_ATTR = "type";

    public static final String INDEXED_ATTR = "indexed";

    public static final String STORED_ATTR = "stored";

    public static final String SOURCE_ATTR = "source";

    public static final String DEST_ATTR = "dest";

    public static final String SEARCH_ATTR_VALUE = "Search";

    public static final String SORT_ATTR_VALUE = "Sort";

    /**
     * The day comes first in both input patterns. HH is the 24-hour clock and mm is minutes, while
     * MM is the month, so changing the letter case changes which field is read.
     */
    public static final String INPUT_DATE_FORMAT = "dd/MM/yyyy";

    public static final String SUBMITTED_DATE_FORMAT = "dd/MM/yyyy HH:mm";

    public static final String SYSTEM_ROLE = "System";

    public static final String SYSTEM_USER_ID = "system";

    public static final String DUMMY_STEP_USED_FOR_DL_RC = "DUMMY_STEP_USED_FOR_DL_RC";

    public static final String DUMMY_START_STEP = "Dummy_Start_Step";

    public static final String KEY_CATEGORY_YES = "Y";

    public static final String KEY_CATEGORY_NO = "N";

    public static final String COMPLETE_PACKAGE = "Complete Package";

    /**
     * Holds the same code as ATTACHMENT, so the two compare equal.
     */
    public static final String ATTACHMENT_TYPE = "AT";

    public static final String ATTACHMENT_INDEX = "/";

    /**
     * Permission names include spaces and mixed case, and they are matched as whole exact strings.
     */
    public static final String PERMISSION_EDIT = "Edit";

	public static final String PERMISSION_EDIT_BY_SUBMITTER = "Edit by Submitter";

	public static final String PERMISSION_SUBMIT = "Submit";

	public static final String PERMISSION_VIEW = "View";

	public static final String PERMISSION_DELETE = "Delete";

	public static final String PERMISSION_DELETE_BY_SUBMITTER = "Delete by Submitter";

	/**
	 * Each transition direction has a display word and a one-letter id, F or B.
	 */
	public static final String TRANSITION_DIRECTION_FORWARD = "Forward";

	public static final String TRANSITION_DIRECTION_BACKWARD = "Backward";

	public static final String TRANSITION_DIRECTION_FORWARD_ID = "F";

	public static final String TRANSITION_DIRECTION_BACKWARD_ID = "B";

	public static final String STATE_TRANSITION_N0 = "N";

	public static final String STATE_TRANSITION_YES = "Y";

	/**
	 * The text of each validation or import error key equals its constant name.
	 */
	public static final String MANDATORY_ATTRIBUTE = "MANDATORY_ATTRIBUTE";

	public static final String VALIDATOR_PATTERN_FAILED = "VALIDATOR_PATTERN_FAILED";

	public static final String DATE_PATTERN_FAILED = "DATE_PATTERN_FAILED";

	public static final String UNIQUE_ATTRIBUTE = "UNIQUE_ATTRIBUTE";

	public static final String ATTRIBUTE_VALUE_NOT_IN_MASTER_LIST = "ATTRIBUTE_VALUE_NOT_IN_MASTER_LIST";

	public static final String ENTITY_VALUE_NOT_IN_MASTER_LIST = "ENTITY_VALUE_NOT_IN_MASTER_LIST";

	public static final String USER_ID_NOT_IN_MASTER_LIST = "USER_ID_NOT_IN_MASTER_LIST";

	public static final String ERROR_IN_SAVING = "ERROR_IN_SAVING";
	public static final String INSTANCE_NOT_IN_DATABASE = "INSTANCE_NOT_IN_DATABASE";
	public static final String NOT_VALID_STATE_TRANSITION = "NOT_VALID_STATE_TRANSITION";
	/**
	 * Import mode 2 column positions count from zero. The instance name at index 1 is spreadsheet
	 * column B, the second column, and the comments and action name sit at indexes 5 and 6, which
	 * are columns F and G.
	 */
	public static final int IMPORT_MODE_2_INSTANCE_NAME_INDEX = 1;
	public static final int IMPORT_MODE_2_COMMENTS_INDEX = 5;
	public static final int IMPORT_MODE_2_ACTION_NAME_INDEX = 6;
	public static final String IMPORT_MODE_2_INSTANCE_NAME_COLUMN = "B";

	public static final String IMPORT_MODE_1 = "IMPORT_MODE_1";
	public static final String IMPORT_MODE_2 = "IMPORT_MODE_2";

	public static final String ACTION_EXPORT = "EXPORT";
	public static final String ACTION_IMPORT = "IMPORT";

	public static final String EXPORT_CSV_DELIMETER = ",";

	public static final String CART_ACTION_INSERT = "INSERT";
	public static final String CART_ACTION_DELETE = "DELETE";

	public static final String KEY_CAT_FLAG = "Y";
	public static final String ENTITY_INFO_FLAG = "Y";

	public static final String ADMIN_FLAG_SET = "Y";

	/**
	 * MMM gives the month's abbreviated name in the formatter's locale, so the formatted text
	 * differs between locales.
	 */
	public static final String DISCUSSION_POSTED_ON_FORMAT = "dd MMM yyyy";

	public static final String COMMENT_POSTED_ON_FORMAT = "dd MMM yyyy";

	/**
	 * Mail record states are single letters. F here shares its letter with FREE_TEXT_AREA and
	 * TRANSITION_DIRECTION_FORWARD_ID, so a state should be compared only with the other state
	 * constants.
	 */
	public static final String MAIL_RECSTATE_PENDING = "P";
	public static final String MAIL_RECSTATE_COMPLETE = "C";
	public static final String MAIL_RECSTATE_FAILED = "F";
	/**
	 * Long.equals matches only another Long, so compare this id with equals against Long values,
	 * not against an int.
	 */
	public static final Long MAIL_BATCH_PROGRAM_ID = new Long(7);
    public static final String MAIL_FOR_ROUTE_PARAM1 = "RouteMailBatch";
    /**
     * The route mail placeholders open with the dollar sign of FORMULA_PREFIX and close with a
     * hash, so $nextStep# cannot be mistaken for the start of $nextApproverUserId#. A replacement
     * must use the full token, including the closing hash.
     */
    public static final String NEXT_STEP = "$nextStep#";
	public static final String PREV_STEP = "$prevStep#";
	public static final String NEXT_APPROVER_USER_ID = "$nextApproverUserId#";
	public static final String NEXT_APPROVER_USER_NAME = "$nextApproverUserName#";
	public static final String SUBMITTER_USER_ID = "$submitterUserId#";
	public static final String SUBMITTER_USER_NAME = "$submitterUserName#";

	public static final String FORMULA_PREFIX = "$";

	/**
	 * These are details-link templates for an onclick attribute; the tokens <encodedURL> and
	 * <instanceId> are placeholders to be replaced before output. The search-page variant adds the
	 * fromSearchPage=true argument, which the homepage variant lacks.
	 */
	public static final String LINK_TO_DETAILS_VALUE = "onclick = \"sendURL('<encodedURL>','id=<instanceId>&&fromSearchPage=true')\"";
	public static final String LINK_TO_DETAILS_VALUE_HOMEPAGE = "onclick = \"sendURL('<encodedURL>','id=<instanceId>')\"";
	public static final String LINK_TO_DETAILS_PARAM = "linkToDetails";
	/**
	 * The URL ends at breakCache=, so a value appended directly becomes that parameter's value.
	 */
	public static final String LINK_TO_DETAILS_URL = "/CatalogBuilder/GetDetails/GetDetails.do?breakCache=";

	/**
	 * Shows the user name with the id in parentheses once <userName> and <userId> are replaced.
	 */
	public static final String DISPLAY_USER_DETAILS = "<userName> ( <userId> )" ;

	public static final String USER_RATING_DETAILS = "userRatingDetails";

	/**
	 * Template keys come in pairs: a template and its style.
	 */
	public static final String SEARCH_TEMPLATE = "SEARCH_TEMPLATE";
	public static final String SEARCH_TEMPLATE_STYLE = "SEARCH_TEMPLATE_STYLE";

	public static final String DETAILS_TEMPLATE = "DETAILS_TEMPLATE";
	public static final String DETAILS_TEMPLATE_STYLE = "DETAILS_TEMPLATE_STYLE";


	public static final String PROFILE_TEMPLATE = "PROFILE_TEMPLATE";
	public static final String PROFILE_TEMPLATE_STYLE = "PROFILE_TEMPLATE_STYLE";

	public static final String POPULARITY_FORMULA = "POPULARITY_FORMULA";

	/**
	 * Joined at initialization into one fragment: an img with a placeholder star image, followed
	 * by a script that then sets its src through getSmallRatingImage. <ratingImageId> and
	 * <ratingValue> each appear twice, so every occurrence must be replaced, or the script looks
	 * up an id that the img does not carry.
	 */
	public static final String LINK_TO_RATING_VALUE = com.tcs.stest.alm.util.Constants.stringConcat("<img id=\"<ratingImageId>\" title=\"(<ratingValue> ratings )\" src=\"/CatalogBuilder/layout/rating/stars/2/star0.gif\" style=\"display:inline;\" />"
		, "<script type=\"text/javascript\" language=\"Javascript1.1\">"
		,"\tdocument.getElementById(\"<ratingImageId>\").src=getSmallRatingImage(<ratingValue>)"
		,"</script>");
	public static final String LINK_TO_RATING_PARAM = "$ratingImage";
	/**
	 * This is the element id for that img, built per instance and per attribute, so several
	 * ratings on one page get different ids.
	 */
	public static final String LINK_TO_RATING_HTML_ID = "ratingImage_<instanceId>_<attributeName>";

	/**
	 * Both rating-list links call seeAllRatings with the instance and attribute ids. The third
	 * argument, false or true, is the only difference between the my-rating and all-rating forms.
	 */
	public static final String LINK_TO_MY_RATING_VALUE = "onclick=\"seeAllRatings(<instanceId>,<attributeId>,false)\"";
	public static final String LINK_TO_MY_RATING_PARAM = "$showMyRating";
	public static final String LINK_TO_ALL_RATING_VALUE = "onclick=\"seeAllRatings(<instanceId>,<attributeId>,true)\"";
	public static final String LINK_TO_ALL_RATING_PARAM = "$showAllRating";
	public static final String LINK_TO_RATE_IT_VALUE = "onclick=\"rateIt(<instanceId>,<attributeId>)\"";
	public static final String LINK_TO_RATE_IT_PARAM = "$rateIt";

	/**
	 * A download link; <attachmentPath> and <attachmentId> go into the query string that is passed
	 * to sendURL.
	 */
	public static final String LINK_TO_ATTACHMENT_VALUE = "onclick=\"sendURL('/CatalogBuilder/GetDetails/DetailsDownload.do', 'attachmentLocation=<attachmentPath>&&id=<attachmentId>')\"";
	public static final String LINK_TO_ATTACHMENT_PARAM = "$attachmentLink";

	/**
	 * The two arguments are parallel pipe-separated lists: keyword pairs with *:*, and
	 * <reqParam>CSV pairs with <reqParamValue>, so a tag value filters on its own field while the
	 * keyword matches everything. The homepage, profile and LINK_TO_SEARCH_VALUE templates hold
	 * identical text.
	 */
	public static final String LINK_TO_TAG_VALUE_FOR_HOMEPAGE = "onclick = \"sendRequestForFiltering('keyword|<reqParam>CSV','*:*|<reqParamValue>')\"";
    public static final String LINK_TAG_FROM_HOMEPAGE = "homepage";
    public static final String LINK_TO_TAG_VALUE_FOR_PROFILE = "onclick = \"sendRequestForFiltering('keyword|<reqParam>CSV','*:*|<reqParamValue>')\"";
    public static final String LINK_TAG_FROM_PROFILE = "profile";

    public static final String LINK_TO_ENTITY_REF_SELECT_VALUE = "onclick = \"sendURL('<encodedURL>','id=<instanceId>')\"";
	public static final String LINK_TO_ENTITY_REF_SELECT_PARAM = "$linkToInstance";
	public static final String LINK_TO_ENTITY_REF_SELECT_VALUE_FOR_SEARCH = "onclick = \"sendURL('<encodedURL>','id=<instanceId>&&fromSearchPage=true')\"";

    public static final String DEFAULT_SEARCH_VIEW = "DEFAULT_SEARCH_VIEW";
    public static final String DEFAULT_DETAILS_VIEW = "DEFAULT_DETAILS_VIEW";
    public static final String DEFAULT_PROFILE_VIEW = "DEFAULT_PROFILE_VIEW";

    /**
     * The view-type strings are display texts and repeat across the search, details and profile
     * views, so Template View, for one, compares equal whichever view set it came from.
     */
    public static final String SEARCH_VIEW_TYPE_DEFAULT = "Default View";
    public static final String SEARCH_VIEW_TYPE_TABLE = "Table View";
    public static final String SEARCH_VIEW_TYPE_TEMPLATE = "Template View";

    public static final String DETAILS_VIEW_TYPE_DEFAULT = "Default View";
    public static final String DETAILS_VIEW_TYPE_TEMPLATE = "Template View";

    public static final String PROFILE_VIEW_TYPE_TABLE = "Table View";
    public static final String PROFILE_VIEW_TYPE_TEMPLATE = "Template View";

    public static final String LINK_TO_USER_SELECT_VALUE = "onclick = \"sendURL('<encodedURL>','userId=<userId>')\"";
	public static final String LINK_TO_USER_SELECT_PARAM = "$linkToUser";
	public static final String LINK_TO_PROFILE_URL = "/CatalogBuilder/MyProfile/MyProfile.do?breakCache=";

	public static final int NO_OF_ROWS_PER_CATEGORY_HOMEPAGE = 3;

	/**
	 * The cloud size classes run opposite to their numbers: the very big class is category1 and
	 * the very small one is category5.
	 */
	public static final String CLOUD_VERYSMALL = "category5";
	public static final String CLOUD_SMALL = "category4";
	public static final String CLOUD_MEDIUM = "category3";
	public static final String CLOUD_BIG = "category2";
	public static final String CLOUD_VERYBIG = "category1";

	public static final String APPLICATION_MODE_DEPLOY = "deploy";
	public static final String APPLICATION_MODE_RUN = "run";

	public static final String LINK_TO_SEARCH_VALUE = "onclick = \"sendRequestForFiltering('keyword|<reqParam>CSV','*:*|<reqParamValue>')\"";
	public static final String LINK_TO_SEARCH_PARAM = "$linkToSearch";

	/**
	 * Joined at initialization into a hidden textarea whose class is the <highlightClass> token
	 * and whose body is the <codeSnippet> token.
	 */
	public static final String LINK_TO_HIGHLIGHT_VALUE = com.tcs.stest.alm.util.Constants.stringConcat("<textarea name=\"code\" class=\"<highlightClass>\" id=\"code\" style=\"visibility:hidden\" >",
																"<codeSnippet>",
															"</textarea>");
	public static final String LINK_TO_HIGHLIGHT_PARAM = "$highlight";

	/**
	 * The report keys below are strings equal to their own constant names; the four REPORTS_TYPE
	 * values name report kinds, and the keys ending in _PARAM name their parameter groups.
	 */
	public static final String REPORTS_TYPE = "REPORTS_TYPE";
	public static final String REPORTS_TYPE_QUADRANT_PARAM = "REPORTS_TYPE_QUADRANT_PARAM";
	public static final String REPORTS_TYPE_BUBBLE_PARAM = "REPORTS_TYPE_BUBBLE_PARAM";
	public static final String REPORTS_TYPE_TABULAR_PARAM = "REPORTS_TYPE_TABULAR_PARAM";
	public static final String REPORTS_TYPE_CALC_PARAM = "REPORTS_TYPE_CALC_PARAM";
	public static final String REPORTS_TYPE_CALC_OPERATORS = "REPORTS_TYPE_CALC_OPERATORS";

	public static final String GENERAL_REPORTS_PARAM = "GENERAL_REPORTS_PARAM";

	public static final String REPORTS_TYPE_QUADRANT = "REPORTS_TYPE_QUADRANT";
	public static final String REPORTS_TYPE_BUBBLE = "REPORTS_TYPE_BUBBLE";
	public static final String REPORTS_TYPE_TABULAR = "REPORTS_TYPE_TABULAR";
	public static final String REPORTS_TYPE_CALC = "REPORTS_TYPE_CALC";

	public static final String R_WIDTH = "R_WIDTH";
	public static final String R_HEIGHT = "R_HEIGHT";

	public static final String R_Q_PARAM_X_AXIS = "R_Q_PARAM_X_AXIS";
	public static final String R_Q_PARAM_Y_AXIS = "R_Q_PARAM_Y_AXIS";
	public static final String R_Q_PARAM_BUBBLE = "R_Q_PARAM_BUBBLE";
	public static final String R_Q_PARAM_BUBBLE_SCALE = "R_Q_PARAM_BUBBLE_SCALE";

	public static final String R_Q_PARAM_FILTER_ATTR = "R_Q_PARAM_FILTER_ATTR";
	/**
	 * There is one filter-value key for each of Q1 to Q4.
	 */
	public static final String R_Q_PARAM_FILTER_ATTR_VAL_Q1 = "R_Q_PARAM_FILTER_ATTR_VAL_Q1";
	public static final String R_Q_PARAM_FILTER_ATTR_VAL_Q2 = "R_Q_PARAM_FILTER_ATTR_VAL_Q2";
	public static final String R_Q_PARAM_FILTER_ATTR_VAL_Q3 = "R_Q_PARAM_FILTER_ATTR_VAL_Q3";
	public static final String R_Q_PARAM_FILTER_ATTR_VAL_Q4 = "R_Q_PARAM_FILTER_ATTR_VAL_Q4";

	public static final String R_B_PARAM_X_AXIS = "R_B_PARAM_X_AXIS";
	public static final String R_B_PARAM_Y_AXIS = "R_B_PARAM_Y_AXIS";
	public static final String R_B_PARAM_BUBBLE = "R_B_PARAM_BUBBLE";
	public static final String R_B_PARAM_BUBBLE_SCALE = "R_B_PARAM_BUBBLE_SCALE";
	public static final String R_B_PARAM_FILTER_ATTR = "R_B_PARAM_FILTER_ATTR";
	public static final String R_B_PARAM_FILTER_ATTR_VAL = "R_B_PARAM_FILTER_ATTR_VAL";

	public static final String R_T_PARAM_COLS = "R_T_PARAM_COLS";
	public static final String R_T_PARAM_ROWS = "R_T_PARAM_ROWS";
	public static final String R_T_PARAM_COLS_FILTER_ATTR = "R_T_PARAM_COLS_FILTER_ATTR";
	public static final String R_T_PARAM_COLS_FILTER_ATTR_VAL = "R_T_PARAM_COLS_FILTER_ATTR_VAL";
	public static final String R_T_PARAM_ROWS_FILTER_ATTR = "R_T_PARAM_ROWS_FILTER_ATTR";
	public static final String R_T_PARAM_ROWS_FILTER_ATTR_VAL = "R_T_PARAM_ROWS_FILTER_ATTR_VAL";

	public static final String R_C_PARAM_GROUP_ATTRIBUTE = "R_C_PARAM_GROUP_ATTRIBUTE";
	public static final String R_C_PARAM_CALC_ATTRIBUTE = "R_C_PARAM_CALC_ATTRIBUTE";
	public static final String R_C_PARAM_OPERATOR = "R_C_PARAM_OPERATOR";

	/**
	 * Only two calculation operators exist: sum and average.
	 */
	public static final String R_C_PARAM_OPERATOR_SUM = "R_C_PARAM_OPERATOR_SUM";
	public static final String R_C_PARAM_OPERATOR_AVG = "R_C_PARAM_OPERATOR_AVG";

	public static final String ATTR_DELETED = "Attribute Deleted";
	public static final String ATTR_VALUE_DELETED = "Attribute Value Deleted";

	public static final String REPORT_REFERENCE_ID = "reportReferenceId";
	public static final String REPORT_REFERENCE_PREFIX = "A";
	/**
	 * Filled by the static block near the end with A, B, C and D in that order, so
	 * REPORT_REFERENCE_PREFIX is its first entry. The list is empty until that block has run.
	 */
	public static final List REPORT_REFERENCE_PREFIX_LIST = new ArrayList();

	/**
	 * These are keys for chart data. The x and y axes have origin, values and display-name keys,
	 * while z has only a display-name key and a values-array key.
	 */
	public static final String X_AXIS_ORIGIN = "xAxisOrigin";
	public static final String Y_AXIS_ORIGIN = "yAxisOrigin";

	public static final String X_AXIS_VALUES = "xAxisValues";
	public static final String Y_AXIS_VALUES = "yAxisValues";
	
	public static final String X_AXIS_DISPLAY_NAME = "xAxisDisplayName";
	public static final String Y_AXIS_DISPLAY_NAME = "yAxisDisplayName";
	public static final String Z_AXIS_DISPLAY_NAME = "zAxisDisplayName";

	public static final String X_VALUES_ARRAY = "xValuesArray";
	public static final String Y_VALUES_ARRAY = "yValuesArray";
	public static final String Z_VALUES_ARRAY = "zValuesArray";
	public static final String NAMES_LIST = "namesList";
	public static final String IDS_LIST = "idsList";

	public static final String SERIES_NAME = "seriesName";
	public static final String SERIES_LIST = "seriesList";

	public static final String REPORT_NAME = "reportname";
	public static final String CHART_WIDTH = "chartWidth";
	public static final String CHART_HEIGHT = "chartHeight";
	
	public static final String BUBBLE_SCALE = "bubbleScale";
	
	

	/**
	 * Header name and display name are equal for Id and Sno but differ for entry time, so code
	 * must pick the right one of each pair.
	 */
	public static final String HEADER_ID_NAME = "Id";
	public static final String HEADER_ID_DISPLAY_NAME = "Id";
	public static final String HEADER_SNO_NAME = "Sno";
	public static final String HEADER_SNO_DISPLAY_NAME = "Sno";
	public static final String HEADER_ENTRY_TIME_NAME = "entryTime";
	public static final String HEADER_ENTRY_TIME_DISPLAY_NAME = "Entry Time";
	/**
	 * new Long gives a separate object, so compare this id with equals rather than ==.
	 */
	public static final Long BUSINESS_UNIT_ID = new Long(1);
	
	public static final String DELIMITER_COMMA = ",";
	public static final String INSTANCE_NAME_INVALID = "Instance Name Does Not Exist In Database.";
    public static final String INSTANCE_NAME_TITLE = "Instance Name";
    public static final String COLUMN_ATRIBUTE_NAME_INVALID = "Invalid Column Name.";
    public static final String COLUMN_ATRIBUTE_COUNT_INVALID = "The Number of Column Attributes Do Not Match";
    
    public static final String HEADER_UPLOADED_ON_DISPLAY_NAME = "Uploaded On";
    public static final String HEADER_UPLOADED_ON_NAME = "uploadedOn";
    public static final String HEADER_UPLOADED_BY_DISPLAY_NAME = "Uploaded By";
    public static final String HEADER_UPLOADED_BY_NAME = "uploadedBy";
    
    public static final String INSTANCE_DRAFT = "D";
    public static final String INSTANCE_PUBLISH = "P";
    
    /**
     * Facet field names, filled by the static block below when the class is initialized:
     * entity_type first, then type, priority and status for requirements, test cases and defects,
     * then defect_severity, then four version-flag facets each for requirements and test cases.
     * That makes nineteen entries in all, with no version-flag entries for defects.
     */
    public static final ArrayList facetNamesArray;
    static {
    	facetNamesArray = new ArrayList();
    	facetNamesArray.add("entity_type");
    	
    	facetNamesArray.add("requirement_type");
    	facetNamesArray.add("requirement_priority");
    	facetNamesArray.add("requirement_status");
    	
    	facetNamesArray.add("testcase_type");
    	facetNamesArray.add("testcase_priority");
    	facetNamesArray.add("testcase_status");

    	facetNamesArray.add("defect_type");
    	facetNamesArray.add("defect_priority");
    	facetNamesArray.add("defect_status");
        facetNamesArray.add("defect_severity");
        
//        Version Flag Facets
        facetNamesArray.add("requirement_working_version_flag");
        facetNamesArray.add("requirement_active_version_flag");
        facetNamesArray.add("requirement_history_version_flag");
        facetNamesArray.add("requirement_uncommitted_version_flag");
        
        facetNamesArray.add("testcase_working_version_flag");
        facetNamesArray.add("testcase_active_version_flag");
        facetNamesArray.add("testcase_history_version_flag");
        facetNamesArray.add("testcase_uncommitted_version_flag");
        
        
    }
    
    
    /**
     * These are Solr field names; the highlight array below is built from these constants.
     */
    public static final String ID = "id";
    public static final String Entity_Type = "entity_type";
    public static final String Version_No = "version_no";
    public static final String Tag_No = "tag_no";
	
//	Version related
    public static final String Version_Created_By_Userid = "version_created_by_userid";
    public static final String Version_Created_By_Username = "version_created_by_username";
	public static final String Version_Last_Updated_By_Userid = "version_last_updated_by_userid";
	public static final String Version_Last_Updated_By_Username = "version_last_updated_by_username";
	public static final String Version_Created_On = "version_created_on";
	public static final String Version_Last_Updated_On = "version_last_updated_on";

    
//    Requirement related
    public static final String Req_ID = "requirement_id";
    public static final String Req_Name = "requirement_name";
    public static final String Req_Desc = "requirement_description";
    public static final String Req_Status = "requirement_status";
    public static final String Req_Type = "requirement_type";
    public static final String Req_Priority = "requirement_priority";
	public static final String Req_Locked_By_UserID = "requirement_locked_by_userid";
	public static final String Req_Locked_By_Username = "requirement_locked_by_username";
    
//	Testcase related
	public static final String Testcase_ID = "testcase_id";
    public static final String Testcase_Name = "testcase_name";
    public static final String Testcase_Desc = "testcase_description";
    public static final String Testcase_Status = "testcase_status";
    public static final String Testcase_Type = "testcase_type";
    public static final String Testcase_Priority = "testcase_priority";
    public static final String Testcase_Locked_By_UserID = "testcase_locked_by_userid";
    public static final String Testcase_Locked_By_Username = "testcase_locked_by_username";
    
//    Teststep related
	public static final String Teststep_Name = "teststep_name";
	public static final String Teststep_Description = "teststep_description";
	public static final String Teststep_Expected_Result = "teststep_expected_result";
	public static final String Teststep_Role = "teststep_role";
	public static final String Teststep_Failure = "teststep_failure";
	
//	Defect related
	public static final String Defect_ID = "defect_id";
	public static final String Defect_Summary = "defect_summary";
	public static final String Defect_Desc = "defect_description";
	public static final String Defect_Status = "defect_status";
	public static final String Defect_Type = "defect_type";
	public static final String Defect_Priority = "defect_priority";
	public static final String Defect_Severity = "defect_severity";
	public static final String Defect_Last_Updated_on = "defect_last_updated_on";
	public static final String Defect_Created_By_Userid = "defect_created_by_userid";
	public static final String Defect_Created_By_Username = "defect_created_by_username";
	
	public static final String Defect_Fixed_By_Userid = "defect_fixed_by_userid";
	public static final String Defect_Fixed_By_Username = "defect_fixed_by_username";
	public static final String Defect_Verified_By_Userid = "defect_verified_by_userid";
	public static final String Defect_Verified_By_Username = "defect_verified_by_username";
	public static final String Defect_Current_Owner_Userid = "defect_current_owner_userid";
	public static final String Defect_Current_Owner_Username = "defect_current_owner_username";
	
    /**
     * Lists 46 of the field names above by hand, so a new field constant must be added here as
     * well. Defect_Last_Updated_on is not among them.
     */
    public static final String[] solrHighlightFields = {ID, Entity_Type, Version_No, Tag_No, Version_Created_By_Userid, Version_Created_By_Username,
														Version_Last_Updated_By_Userid, Version_Last_Updated_By_Username, Version_Created_On, Version_Last_Updated_On,
														Req_ID, Req_Name, Req_Desc, Req_Status, Req_Type, Req_Priority, Req_Locked_By_UserID, Req_Locked_By_Username, 
														Testcase_ID, Testcase_Name, Testcase_Desc, Testcase_Status, Testcase_Type, 
														Testcase_Priority, Testcase_Locked_By_UserID, Testcase_Locked_By_Username, 
														Teststep_Name, Teststep_Description, Teststep_Expected_Result, Teststep_Role, 
														Teststep_Failure, Defect_ID, Defect_Summary, Defect_Desc, Defect_Status, Defect_Type, Defect_Priority, Defect_Severity, 
													Defect_Created_By_Userid, Defect_Created_By_Username, Defect_Fixed_By_Userid, Defect_Fixed_By_Username, 
													Defect_Verified_By_Userid, Defect_Verified_By_Username, Defect_Current_Owner_Userid, Defect_Current_Owner_Username};

    /**
     * The per-entity field lists use string literals rather than the constants above, so renaming
     * a constant does not change them. The requirement and test case lists hold four names each,
     * and the defect list holds five.
     */
    public static final ArrayList requirementFieldsArray;
    static {
    	requirementFieldsArray = new ArrayList();
    	requirementFieldsArray.add("requirement_name");
    	requirementFieldsArray.add("requirement_status");
    	requirementFieldsArray.add("requirement_type");
    	requirementFieldsArray.add("requirement_priority");
    }
    
    public static final ArrayList testcaseFieldsArray;
    static {
    	testcaseFieldsArray = new ArrayList();
    	testcaseFieldsArray.add("testcase_name");
    	testcaseFieldsArray.add("testcase_status");
    	testcaseFieldsArray.add("testcase_type");
    	testcaseFieldsArray.add("testcase_priority");
    }
    
    public static final ArrayList defectFieldsArray;
    static {
    	defectFieldsArray = new ArrayList();
    	defectFieldsArray.add("defect_name");
    	defectFieldsArray.add("defect_status");
    	defectFieldsArray.add("defect_type");
    	defectFieldsArray.add("defect_priority");
    	defectFieldsArray.add("defect_severity");
    }
    
    
    /**
     * Adds the four data type names integer, float, double and long. Like the other helpers, its
     * parameter shadows the static field of the same name, so the body adds to whatever list is
     * passed in.
     */
    private static void addVelocityEngineDataTypes(List VELOCITY_ENGINE_DATA_TYPES) {
		VELOCITY_ENGINE_DATA_TYPES.add("integer");
		VELOCITY_ENGINE_DATA_TYPES.add("float");
		VELOCITY_ENGINE_DATA_TYPES.add("double");
		VELOCITY_ENGINE_DATA_TYPES.add("long");
	}

	static{
    	// Java runs static initializers in text order, so this block sees the lists already
    	// created in their declarations above. It fills each list once through the helper methods
    	// below, passing the field itself as the argument.
    	addPredefinedAttributeTypes(ATTRIBUTE_TYPES_PREDEFINED);
    	addNonPredefinedAttributeTypes(ATTRIBUTE_TYPES_NON_PREDEFINED);
    	addSingleValuedtttributeTypes(ATTRIBUTE_TYPES_SINGLE_VALUED);
    	addMultiValuedAttributeTypes(ATTRIBUTE_TYPES_MULTI_VALUED);
		addAutoGeneratedAttributeTypes(ATTRIBUTE_TYPES_AUTO_GENERATED);
		addAttachmentAttributeTypes(ATTRIBUTE_TYPES_ATTACHMENTS);
		addReferencedAttributeTypes(ATTRIBUTE_TYPES_REFERENCED);
		addMightyAttributeTypes(ATTRIBUTE_TYPES_MIGHTY);
		addDefaultSolrFields(DEFAULT_SOLR_FIELDS);
		addAttributeTypesForDependentCombos(ATTRIBUTE_TYPES_FOR_DEPENDENT_COMBOS);
		addVelocityEngineDataTypes(VELOCITY_ENGINE_DATA_TYPES);

		// Adds the report reference prefixes in order, starting with A.
		REPORT_REFERENCE_PREFIX_LIST.add("A");
		REPORT_REFERENCE_PREFIX_LIST.add("B");
		REPORT_REFERENCE_PREFIX_LIST.add("C");
		REPORT_REFERENCE_PREFIX_LIST.add("D");
    };

/**
 * Adds the built-in field names in lowercase: noofViews becomes noofviews, uploadedBy becomes
 * uploadedby and uploadedOn becomes uploadedon, while popularity is unchanged. A camelCase name
 * must therefore be lowercased to be found in this list.
 */
private static void addDefaultSolrFields(List DEFAULT_SOLR_FIELDS){
		DEFAULT_SOLR_FIELDS.add(NO_OF_VIEWS_SOLR_FIELD.toLowerCase());
		DEFAULT_SOLR_FIELDS.add(UPLOADED_BY_SOLR_FIELD.toLowerCase());
		DEFAULT_SOLR_FIELDS.add(UPLOADED_ON_SOLR_FIELD.toLowerCase());
		DEFAULT_SOLR_FIELDS.add(POPULARITY_SOLR_FIELD.toLowerCase());
	}

	/**
	 * Adds seven codes: M, R, C, O, MS, TF and RF. Together with the eleven non-predefined codes,
	 * this leaves S, TAB, UF_S, UF_MS and CSF in neither list.
	 */
	private static void addPredefinedAttributeTypes(List ATTRIBUTE_TYPES_PREDEFINED) {
		ATTRIBUTE_TYPES_PREDEFINED.add(RADIO_DIFFERENT_LINE);
	    ATTRIBUTE_TYPES_PREDEFINED.add(RADIO_SAME_LINE);
	    ATTRIBUTE_TYPES_PREDEFINED.add(CHECK_BOX);
	    ATTRIBUTE_TYPES_PREDEFINED.add(SELECT);
	    ATTRIBUTE_TYPES_PREDEFINED.add(MULTI_SELECT);
	    ATTRIBUTE_TYPES_PREDEFINED.add(TAG_FIELD);
	    ATTRIBUTE_TYPES_PREDEFINED.add(RATING_FIELD);
		}

	private static void addNonPredefinedAttributeTypes(List ATTRIBUTE_TYPES_NON_PREDEFINED) {
		ATTRIBUTE_TYPES_NON_PREDEFINED.add(FREE_TEXT_AREA);
		ATTRIBUTE_TYPES_NON_PREDEFINED.add(INPUT_TEXT);
		ATTRIBUTE_TYPES_NON_PREDEFINED.add(DATE_FIELD);
		ATTRIBUTE_TYPES_NON_PREDEFINED.add(ATTACHMENT);
		ATTRIBUTE_TYPES_NON_PREDEFINED.add(AUTO_GEN);
		ATTRIBUTE_TYPES_NON_PREDEFINED.add(IMG_REFRENCE_NUMBER);
		ATTRIBUTE_TYPES_NON_PREDEFINED.add(CURRENT_DATE);
		ATTRIBUTE_TYPES_NON_PREDEFINED.add(CURRENT_TIMESTAMP);
		ATTRIBUTE_TYPES_NON_PREDEFINED.add(ENTITY_REFERENCE_SINGLE_SELECT);
		ATTRIBUTE_TYPES_NON_PREDEFINED.add(ENTITY_REFERENCE_MULTI_SELECT);
		ATTRIBUTE_TYPES_NON_PREDEFINED.add(CALCULATABLE_FIELD);
		}
	/**
	 * The single-valued codes M, R and O, together with the multi-valued C and MS, make up the
	 * predefined list except for TF and RF.
	 */
	private static void addSingleValuedtttributeTypes(List ATTRIBUTE_TYPES_SINGLE_VALUED) {
		ATTRIBUTE_TYPES_SINGLE_VALUED.add(RADIO_DIFFERENT_LINE);
		ATTRIBUTE_TYPES_SINGLE_VALUED.add(RADIO_SAME_LINE);
		ATTRIBUTE_TYPES_SINGLE_VALUED.add(SELECT);
	}
	private static void addMultiValuedAttributeTypes(List ATTRIBUTE_TYPES_MULTI_VALUED){
		ATTRIBUTE_TYPES_MULTI_VALUED.add(CHECK_BOX);
		ATTRIBUTE_TYPES_MULTI_VALUED.add(MULTI_SELECT);
	}
	/**
	 * Adds a subset of the non-predefined codes: AUTO, CD and CT.
	 */
	private static void addAutoGeneratedAttributeTypes(List ATTRIBUTE_TYPES_AUTO_GENERATED){
		ATTRIBUTE_TYPES_AUTO_GENERATED.add(AUTO_GEN);
		ATTRIBUTE_TYPES_AUTO_GENERATED.add(CURRENT_DATE);
		ATTRIBUTE_TYPES_AUTO_GENERATED.add(CURRENT_TIMESTAMP);
	}
	/**
	 * Adds AT and IMG, both of which are also in the non-predefined list.
	 */
	private static void addAttachmentAttributeTypes(List ATTRIBUTE_TYPES_ATTACHMENTS){
		ATTRIBUTE_TYPES_ATTACHMENTS.add(ATTACHMENT);
		ATTRIBUTE_TYPES_ATTACHMENTS.add(IMG_REFRENCE_NUMBER);
	}
	/**
	 * Adds ER_S, ER_MS and CF, so CF is grouped with the entity references here.
	 */
	private static void addReferencedAttributeTypes(List ATTRIBUTE_TYPES_REFERENCED){
		ATTRIBUTE_TYPES_REFERENCED.add(ENTITY_REFERENCE_SINGLE_SELECT);
		ATTRIBUTE_TYPES_REFERENCED.add(ENTITY_REFERENCE_MULTI_SELECT);
		ATTRIBUTE_TYPES_REFERENCED.add(CALCULATABLE_FIELD);
	}
	/**
	 * Adds UF_S, UF_MS, TF, CSF and RF. TF and RF are also in the predefined list, so a code can
	 * belong to both.
	 */
	private static void addMightyAttributeTypes(List ATTRIBUTE_TYPES_MIGHTY){
		ATTRIBUTE_TYPES_MIGHTY.add(SINGLE_USER_FIELD);
		ATTRIBUTE_TYPES_MIGHTY.add(MULTI_USER_FIELD);
		ATTRIBUTE_TYPES_MIGHTY.add(TAG_FIELD);
		ATTRIBUTE_TYPES_MIGHTY.add(CODESNIPPET_FIELD);
		ATTRIBUTE_TYPES_MIGHTY.add(RATING_FIELD);
	}
	/**
	 * Adds only O and MS, the single-select and multi-select codes.
	 */
	private static void addAttributeTypesForDependentCombos(List ATTRIBUTE_TYPES_FOR_DEPENDENT_COMBOS){
		ATTRIBUTE_TYPES_FOR_DEPENDENT_COMBOS.add(SELECT);
		ATTRIBUTE_TYPES_FOR_DEPENDENT_COMBOS.add(MULTI_SELECT);
	}

}
