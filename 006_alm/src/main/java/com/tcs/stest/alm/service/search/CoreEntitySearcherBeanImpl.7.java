package com.tcs.stest.alm.service.search;
import com.tcs.stest.alm.entity.CustomFieldInfo;
import com.tcs.stest.alm.entity.CustomFieldInfoFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.search.SearchFactory;
import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.search.MightyUtilities;
import com.tcs.stest.alm.util.search.SolrSetupProperties;
import com.tcs.stest.alm.vo.CustomFieldCategoryDataVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.search.AdvancedSearchVO;
import com.tcs.stest.alm.vo.search.manageIndexScheduling.V_SearchVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.apache.solr.core.Config;
import org.apache.solr.core.SolrCore;
import org.apache.solr.update.DeleteUpdateCommand;
import org.apache.solr.update.UpdateHandler;
import org.hibernate.Session;

@SuppressWarnings(value = { "unchecked" })
public class CoreEntitySearcherBeanImpl extends CoreEntitySearcherBean
		implements SessionBean {

	/** The Constant LOGGER. */
	private final static StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Gets the filter query to filter the search results.
	 * 
	 * @param advancedSearchVO
	 *            the advanced search vo
	 * 
	 * @return the filter query
	 */
	private StringBuffer getFilterQuery(AdvancedSearchVO advancedSearchVO) {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"getFilterQuery");

		String startBracket = " ( ";
		String endBracket = " ) ";
		String yes = "Y";
		String userId = "000000";

		if (advancedSearchVO.getUserId() != null) {
			userId = escapeQueryChars(advancedSearchVO.getUserId());
		}
		/**
		 * First the entity types and version visibility go into the fq.
		 * Next, the rest of the search parameters are added from the
		 * search params map.
		 */
		StringBuffer filterQuery = new StringBuffer();

		if (advancedSearchVO.isSearch_reqPerm()) {
			filterQuery.append("(");
			filterQuery.append("entity_type:"
					+ SolrSetupProperties.Entity_Type_Req);
			if (advancedSearchVO.isSearch_tcasePerm()) {
				filterQuery.append(" OR entity_type:"
						+ SolrSetupProperties.Entity_Type_Testcase);
			}
			if (advancedSearchVO.isSearch_defectPerm()) {
				filterQuery.append(" OR entity_type:"
						+ SolrSetupProperties.Entity_Type_Defect);
			}
			filterQuery.append(") AND");
		} else if (advancedSearchVO.isSearch_tcasePerm()) {
			filterQuery.append("(");
			filterQuery.append("entity_type:"
					+ SolrSetupProperties.Entity_Type_Testcase);
			if (advancedSearchVO.isSearch_defectPerm()) {
				filterQuery.append(" OR entity_type:"
						+ SolrSetupProperties.Entity_Type_Defect);
			}
			filterQuery.append(") AND");
		} else if (advancedSearchVO.isSearch_defectPerm()) {
			filterQuery.append("(");
			filterQuery.append("entity_type:"
					+ SolrSetupProperties.Entity_Type_Defect);
			filterQuery.append(") AND");
		}

		// Visible versions: working/history versions, own uncommitted ones and non-draft or own defects
		if (advancedSearchVO.isSearch_reqPerm()
				|| advancedSearchVO.isSearch_tcasePerm()
				|| advancedSearchVO.isSearch_defectPerm()) {
			
			if (advancedSearchVO.getIsFromBacklogModule())
			{
				
				filterQuery
				.append(" ((requirement_working_version_flag:Y")
				.append(" OR (requirement_uncommitted_version_flag:Y AND requirement_locked_by_userid:"
						+ userId + ")")
				.append(" OR (requirement_uncommitted_version_flag:Y AND version_created_by_userid :" + userId + " AND -version_no:['' TO *] ))")
				
				.append("OR (testcase_working_version_flag:Y"
						+ " OR testcase_history_version_flag:Y"
						+ " OR (testcase_uncommitted_version_flag:Y AND testcase_locked_by_userid:"
						+ userId	+ ")"
						+ " OR (testcase_uncommitted_version_flag:Y AND version_created_by_userid :" + userId + " AND -version_no:['' TO *] ))")
				
				.append(" OR (entity_type:Defect AND (defect_draft_flag:N OR(defect_draft_flag:Y AND defect_created_by_userid:"+ userId + "))))");
				
			}
			else
			{
			filterQuery
					.append(" ((requirement_working_version_flag:Y")
					.append(
							" OR requirement_history_version_flag:Y")
					.append(
							" OR (requirement_uncommitted_version_flag:Y AND requirement_locked_by_userid:"
									+ userId + ")")
					.append(
							" OR (requirement_uncommitted_version_flag:Y AND version_created_by_userid :" + userId + " AND -version_no:['' TO *] ))")
					.append("OR (testcase_working_version_flag:Y"
					 + " OR testcase_history_version_flag:Y"
					 + " OR (testcase_uncommitted_version_flag:Y AND testcase_locked_by_userid:"
							+ userId	+ ")"
					 + " OR (testcase_uncommitted_version_flag:Y AND version_created_by_userid :" + userId + " AND -version_no:['' TO *] ))")
				
					.append(" OR (entity_type:Defect AND (defect_draft_flag:N OR(defect_draft_flag:Y AND defect_created_by_userid:"+ userId + "))))");
			}
		}

		LOGGER.debug("############Filter query for empty search" + filterQuery);

		try{
		 
			/**
			 * Traverse through the search params map
			 */
			final Map searchParamsMap = advancedSearchVO.getSearchParamsMap();
			String searchParamName = null;
			String solrFieldName = null;
			String searchParamValue = null;
			if (searchParamsMap == null || searchParamsMap.isEmpty()) {
				return filterQuery;
			}
			final Set searchParamKeys = searchParamsMap.keySet();
			final Iterator itr = searchParamKeys.iterator();

			while (itr.hasNext()) {
				searchParamName = (String) itr.next();
				searchParamValue = (String) searchParamsMap.get(searchParamName);

				// the Solr field name is the part of the parameter name before "CSV"
				final int i = searchParamName.indexOf("CSV");
				LOGGER.debug("Index of csv:  " + i);
				
				
				if (i != -1) {
					solrFieldName = searchParamName.substring(0, i);
				} else {
					solrFieldName = searchParamName;
				}

				/**
				 * Amend the fq with the values from the search parameter map
				 */
				modifyFilterQuery(filterQuery,escapeQueryChars(solrFieldName),searchParamValue);

			}
		}
		catch(Throwable th)
		{
			StestLogger.getLogger().printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally
		{
			StestLogger.endMethodInstrument(this.getClass()
					.getName(),"getFilterQuery");
		}	

		return filterQuery;
	}

	/**
	 * Escapes the characters of the Solr query syntax in a field name or term.
	 */
	private static String escapeQueryChars(final String s) {
		if (s == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			if ("\\+-!():^[]\"{}~*?|&;/".indexOf(c) != -1
					|| Character.isWhitespace(c)) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Escapes backslashes and double quotes in a value placed inside a quoted phrase.
	 */
	private static String escapePhraseChars(final String s) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			if (c == '\\' || c == '"') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
	/**
	 * Modify filter query.
	 * 
	 * @param filterQuery
	 *            the filter query to extend
	 * @param filterClause
	 *            the field name
	 * @param filterCSV
	 *            the field value
	 */
	private void modifyFilterQuery(final StringBuffer filterQuery,
			final String filterClause, final String filterCSV) {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"modifyFilterQuery");
		try
		{
		boolean enableFilter = false;
		LOGGER.debug("filterQuery :" + filterQuery);
		LOGGER.debug("filterClause :" + filterClause);
		LOGGER.debug("filterCSV :" + filterCSV);
		/**
		 * First, explode the CSV into tokens. Two tokens are taken as a
		 * date range, so a range query is built in that case.
		 */

		if (filterCSV == null || "".equals(filterCSV.trim())) {
			return;
		}
		final String[] vals = filterCSV.trim().split(",");

		if (vals == null || vals.length == 0) {
			return;
		}
		LOGGER.debug("&&&&&&vals[0]" + vals[0]);

		String token = null;
		final StringBuffer tempFq = new StringBuffer();

		String startBracket = " ( ";
		String endBracket = " ) ";

		if (filterClause != null) {
			// single value
			if (vals.length == 1) {
				LOGGER.debug("HITTING wsdate");
				enableFilter = true;
				tempFq.append(escapePhraseChars(vals[0]));
				LOGGER.debug("Temp Filter query:    "+tempFq.toString());
				}
			
			else if (vals.length == 2) {	// two values form a date range
					startBracket = " [ ";
					endBracket = " ] ";
					enableFilter = true;
					tempFq.append("\"");

					String solrDate = MightyUtilities
							.getSolrDateFormatFromDate(vals[0]);
					tempFq.append(solrDate);
					tempFq.append("\"");
					tempFq.append(" TO ");
					tempFq.append("\"");
					solrDate = MightyUtilities.getSolrDateFormatFromDate(vals[1]);
					tempFq.append(solrDate);
					tempFq.append("\"");
			}
		}

		/**
		 * No field name: every non-empty token is quoted
		 */
		else {
			for ( int i = 0; i < vals.length; i++) {
				token = vals[i];
				if (token == null || "".equals(token.trim())) {
					continue;
				}
				enableFilter = true;
				tempFq.append("\"");
				tempFq.append(escapePhraseChars(token.trim()));
				tempFq.append("\"");
				

			}
		}
		if (enableFilter) {
			if (filterQuery.toString().length() > 0) {
				LOGGER.debug("######################Filter query length > 0");
				filterQuery.append(" AND ");
			}
			filterQuery.append(filterClause + ":" + startBracket + "\"" + tempFq.toString() + "\"" + endBracket);
		}
		}catch(Throwable th)
		{
			throw new StestSystemException(th);
		}
		finally
		{
			StestLogger.endMethodInstrument(this.getClass()
					.getName(),"modifyFilterQuery");
		}
	}
	
	@Override
	protected CustomFieldDataVO handleGetCustomFieldDataVO(Session session,
			String keyName, String entity_type, String projID) {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetCustomFieldDataVO");
		try{
		Long projectID = Long.valueOf(projID);
		String entityTypeDomainId = null;
		CustomFieldDataVO customFieldDataVO = new CustomFieldDataVO();
		CustomFieldCategoryDataVO customFieldCategoryDataVO = new CustomFieldCategoryDataVO(); 
		if (entity_type
				.equalsIgnoreCase(SolrSetupProperties.Entity_Type_Testcase)) {

			entityTypeDomainId = "ENTITY_TYPE_TESTCASE";
		} else if (entity_type
				.equalsIgnoreCase(SolrSetupProperties.Entity_Type_Defect)) {
			entityTypeDomainId = "ENTITY_TYPE_DEFECT";
		} else if (entity_type.
				indexOf("REQ-ENTITY-TYPE-") != -1) {
			String reqTypeName = entity_type
					.substring("REQ-ENTITY-TYPE-"
							.length());

			LOGGER.debug("reqTypeName" + reqTypeName);
			
			Long reqTypeId = null;
			boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(
					session, projectID);
			
			/**
			 *  In the backlog module the requirement type is found by its name,
			 *  otherwise by its display name.
			 */
			if(isFromBacklogModule)  {
				RequirementType reqType = RequirementTypeFactory.findByName(session,reqTypeName,projectID,null);
				reqTypeId = reqType.getId();
			}
			else {
				
				reqTypeId = RequirementTypeFactory.findIdByDisplayName(
						session, reqTypeName, projectID);
			}
			entityTypeDomainId = entity_type.replaceFirst(reqTypeName,
					reqTypeId != null ? reqTypeId.toString()
							: "");

		}
		LOGGER.debug("#################handleGetCustomFieldDataVO Got keyName: "
				+ keyName
				+ " projectID: "
				+ projectID
				+ " entityTypeDomainId: " + entityTypeDomainId);

		CustomFieldInfo custField = CustomFieldInfoFactory
				.findCustomFieldForSearchByProjectIdEntityTypeAndKeyNo(session,
						entityTypeDomainId, projectID, keyName);

		if (custField != null) {
			LOGGER.debug("#################Got "
					+ custField.getLabel());
			customFieldDataVO.setFieldName(custField.getLabel());
			customFieldDataVO.setFieldType(custField.getColumnType());
			
			if(custField.getCustomFieldInfoCategory()!= null)
			{
				customFieldCategoryDataVO.setLabel(custField.getCustomFieldInfoCategory().getLabel());
				customFieldCategoryDataVO.setDisplayOrder(custField.getCustomFieldInfoCategory().getDisplayOrder());
				customFieldDataVO.setCustomFieldCategoryDataVO(customFieldCategoryDataVO);
			}
			return customFieldDataVO;
		} else {
			LOGGER
			.debug("################# Didn't Get it is inactive ");
			return null;	
		}
		}
		catch(Throwable th)
		{
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally
		{
			StestLogger.endMethodInstrument(this.getClass().getName(),
			"handleGetCustomFieldDataVO");
		}
	}
	
	@Override
	protected void handleGenerateIndex(Session session, String indexingType) throws Exception {	
		
		StestLogger.startMethodInstrument(this.getClass().getName(),
		"handleGenerateIndex");
		String qryDate = "";
		int totalCount=0,limit=0;
		V_SearchVO v_searchVO;
		String solrHome = StestUtilities.getAttachmentPath(session,
				ALMApplicationProperties.SOLR_HOME);
		StestLogger.getLogger().debug("Type of Indexing : " + indexingType);
		Config.setInstanceDir(solrHome);
		Integer count = 0;
		SolrCore solrCore = null;
		Date indexDate = new Date();
		Date dateOfPreviousIndexing = null;

		try {
			
			 dateOfPreviousIndexing = readIndexDateFromLog(solrHome);
			
			/**
			 * A delta index needs the date of the previous indexing from the
			 * index log file
			 */
			
			if ("UPDATE".equalsIgnoreCase(indexingType) && dateOfPreviousIndexing==null){
				throw new StestException(ALMApplicationProperties.SOLR_INDEXING_UPDATE_FAILED_MSG);
			}

			
			
		} catch (Throwable e) {
			throw new StestException(e.getMessage());
			
		}

		try {

			if ("FULL".equalsIgnoreCase(indexingType) || "UPDATE".equalsIgnoreCase(indexingType)) {
				int noOfRowsUpdated = 0;

				totalCount = SearchFactory.getRowsCountToIndex(session,
						indexingType, dateOfPreviousIndexing);

				v_searchVO = null;
				noOfRowsUpdated = 0;
				limit = 20000;
				
				for (int start = 0; start <= totalCount; start += limit) {
					
					count = SearchFactory.getRowsToIndex(session,
							start, limit,
							solrHome, indexingType);
					
					
					
					StestLogger.getLogger().debug("Result size : " + count);
					solrCore = new SolrCore(solrHome + "/data", null);

				}

				if ("UPDATE".equalsIgnoreCase(indexingType)) {
					List idsList = getIdsToDelete(session, dateOfPreviousIndexing);

					for (int cnt = 0; cnt < idsList.size(); cnt++) {
						StestLogger.getLogger().debug("Deleting the deleted record ..... "
										+ idsList.get(cnt));
						
						StestLogger.getLogger().debug("Deleting the deleted record ..... "
								+ idsList.get(cnt).toString());
						
				        deleteById(solrCore, idsList.get(cnt).toString());
				        

					}
				}

				if (noOfRowsUpdated == 0
						&& indexingType.equals("FULL")) {
					StestLogger.getLogger().debug(
							"Empty DB..Creating index Folder..");
					addDummyDocument(solrCore);
					StestLogger.getLogger().debug(
							"Indexing done for empty DB!No. of rows updated= = "
									+ noOfRowsUpdated);
					writeIndexDateToLog(indexDate, solrHome);
					writeIndexError(
							"Date :"
									+ new Date()
									+ "\nIndexing done for empty DB!No. of rows updated= = "
									+ noOfRowsUpdated, solrHome);
				} else {
					StestLogger.getLogger().debug(
							"Indexing done successfully!No. of Rows updated =  "
									+ noOfRowsUpdated);
					writeIndexDateToLog(indexDate, solrHome);
				}

			}
		}
		catch (Throwable th)
		{
			throw new StestSystemException(th);
		}		
		finally {
			try {
				if (solrCore != null) {
					solrCore.close();
				}
			} 
			catch (Throwable th) {
				throw new StestSystemException(th);
			}
			StestLogger.endMethodInstrument(this.getClass().getName(),
			"handleGenerateIndex(Session, String)");
		}
	}

	/**
	 * Writes the given text to the index error log.
	 * 
	 * @param s
	 *            the text to write
	 * @param solrHome
	 *            the Solr home directory
	 * @throws IOException
	 */
	private void writeIndexError(String s, String solrHome) throws IOException {

		FileOutputStream fos = null;
		try {
			File outputFile = new File(solrHome
					+ ALMApplicationProperties.SOLR_INDEX_ERROR_LOG_PATH);

			fos = new FileOutputStream(outputFile);
			byte indDate[] = s.getBytes();

			fos.write(indDate);
		} catch (FileNotFoundException e) {

			StestLogger.getLogger().error("FileStreamsTest: " + e);
		} catch (IOException e) {

			StestLogger.getLogger().error("FileStreamsTest: " + e);
		} finally {
			if (fos != null) {
				fos.close();
			}
		}

	}
	
	public static void deleteById(SolrCore solrCore,String id) throws IOException {
        
		DeleteUpdateCommand cmd = new DeleteUpdateCommand();
        cmd.id = id;
        cmd.fromPending = true;
        cmd.fromCommitted = true;
        UpdateHandler updateHandler =  solrCore.getUpdateHandler();
        
        updateHandler.delete(cmd);
        commit();
    }

	private void writeIndexDateToLog(Date dt, String solrHome)
			throws IOException {
		FileOutputStream fos = null;
		try {
			File outputFile = new File(solrHome
					+ ALMApplicationProperties.SOLR_INDEX_LOG_PATH);

			fos = new FileOutputStream(outputFile);
			DateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.sss");

			byte indDate[] = dateFormat.format(dt).toString().getBytes();

			fos.write(indDate);
		} catch (FileNotFoundException e) {

			StestLogger.getLogger().error("FileStreamsTest: " + e);
		} catch (IOException e) {

			StestLogger.getLogger().error("FileStreamsTest: " + e);
		} finally {
			if (fos != null) {
				fos.close();
			}
		}

	}


	private Date readIndexDateFromLog(String solrHome)
			throws StestException, IOException {
		
		String dateOfPreviousIndexGeneration = "";
		Date dt = null;
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");
		FileInputStream fis = null;
		DataInputStream in = null;
	
		try {
			File inputFile = new File(solrHome
					+ ALMApplicationProperties.SOLR_INDEX_LOG_PATH);
			
			fis = new FileInputStream(inputFile);
			in = new DataInputStream(fis);

			int intC;
			StringBuilder sb = new StringBuilder();
			StringBuilder sb1 = new StringBuilder();

			// only the first line of the log holds the date
			while ((intC = in.read()) != -1) {
				final char c = (char) intC;

				if ((c == '\n') || (c == '\r')) {
					dateOfPreviousIndexGeneration = sb1.toString();
					break;
				}

				if (sb.length() >= ALMApplicationProperties.SVN_PROCESS_INPUT_MAX_LENGTH) {
					throw new StestException(
							ALMApplicationProperties.FILE_TOO_LARGE);
				}

				sb.append(c);
				if (c != '\n' && c != '\r') {
					sb1.append(c);
				}

			}

			if (sb1.toString().length() > 0) {
				dateOfPreviousIndexGeneration = sb1.toString();
			}

		
			if (dateOfPreviousIndexGeneration!=null &&  (!dateOfPreviousIndexGeneration.equals(""))){
				dt = dateFormat.parse(dateOfPreviousIndexGeneration);
			}
			if (dt == null)
				StestLogger.getLogger().error(
						"index.log file has no dateOfPreviousIndexing");
			return dt;
		} catch (FileNotFoundException e) {

			StestLogger.getLogger().error("FileStreamsTest: " + e);
			return dt;
		} catch (IOException e) {

			StestLogger.getLogger().error("FileStreamsTest: " + e);
			return dt;
		}catch (ParseException e){
			StestLogger.getLogger().error("FileStreamsTest: " + e);
			return dt;
		}finally {
			if (in != null) {
				in.close();
			}
			if (fis != null) {
				fis.close();
			}
		}
		
	}
	

}
