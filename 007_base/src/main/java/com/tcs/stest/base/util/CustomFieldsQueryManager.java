package com.tcs.stest.base.util;

import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.util.Map;

import org.hibernate.Session;

/**
 * <b>CustomFieldsQueryManager</b> builds the custom fields query to be used
 * for the list view grids.
 *
 */
public class CustomFieldsQueryManager {

    /**
     * The logger is registered under BaseUtilities' name, so this class's messages appear under
     * that category.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(
			BaseUtilities.class.getName());
	private Session session;
	private CustomFieldQueryVO customFieldQueryVO;
	private String docEntityType;
	private Long projectId;
	private UserSettings userSettings;
	private Map customFieldConfigVOMap;
	private Map customResultMap;
	private String[] visibleCols;


    public CustomFieldQueryVO getCustomFieldQueryVO() {
    	return customFieldQueryVO;
    }


    public void setCustomFieldQueryVO(CustomFieldQueryVO customFieldQueryVO) {
    	this.customFieldQueryVO = customFieldQueryVO;
    }


    public String getDocEntityType() {
    	return docEntityType;
    }


    public void setDocEntityType(String docEntityType) {
    	this.docEntityType = docEntityType;
    }


	public Map getCustomFieldConfigVOMap() {
		return customFieldConfigVOMap;
	}


	public void setCustomFieldConfigVOMap(Map customFieldConfigVOMap) {
		this.customFieldConfigVOMap = customFieldConfigVOMap;
	}


	public Map getCustomResultMap() {
		return customResultMap;
	}


	public void setCustomResultMap(Map customResultMap) {
		this.customResultMap = customResultMap;
	}


	public String[] getVisibleCols() {
		return visibleCols;
	}


	public void setVisibleCols(String[] visibleCols) {
		this.visibleCols = visibleCols;
	}




	/**
	 * Created per instance and used both in the constructor and in getCustomResultMap.
	 */
	CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();

    /**
     * Loads the custom field configuration and builds the grid query clauses.
     *
     * @param session
     * @param customFieldQueryVO
     * @param docEntityType
     * @param projectId
     * @param userSettings
     * @param visibleCols - columns to be visible in grid.
     */
	public CustomFieldsQueryManager(Session session,
			CustomFieldQueryVO customFieldQueryVO, String docEntityType,
			Long projectId, UserSettings userSettings, String[] visibleCols) {
		this.session = session;
		this.customFieldQueryVO = customFieldQueryVO;
		this.docEntityType = docEntityType;
		this.projectId = projectId;
		this.userSettings = userSettings;
		this.visibleCols = visibleCols;

		// Failures while loading the config map or building the clauses are only logged, so the
		// object is still created; customFieldQueryVO then keeps whatever state it had and
		// customFieldConfigVOMap may stay null.
		try{
			        this.customFieldConfigVOMap = customService.handleFormKeyMapForCustomField(this.session,  null,
								docEntityType, projectId, null, false, null, false,false, this.userSettings, visibleCols) ;

					LOGGER.debug("customFieldConfigVOMap >>" + this.customFieldConfigVOMap);
					// Must run after the config map is loaded, since the select and join clauses
					// are built from that map's keys.
					this.customFieldQueryVO = getCustomFieldQueryForGrid(this.customFieldConfigVOMap, this.customFieldQueryVO);

	   	     } catch (StestException e){
				LOGGER.printStackTrace(e);
	   	     } catch (Exception e){
				LOGGER.printStackTrace(e);
	   	     }


	}


	/**
	 * Default Constructor
	 */
	public CustomFieldsQueryManager(){

	}

	/**
	 * This method fills the given query VO with the CustomFields select clause,
	 * column list, join clause and column count.
	 * @param customFieldConfigVOMap
	 * @param customFieldQueryVO
	 * @return customFieldQueryVO
	 */
    public CustomFieldQueryVO getCustomFieldQueryForGrid(Map customFieldConfigVOMap, CustomFieldQueryVO customFieldQueryVO) {
		LOGGER.startMethodInstrument("CustomFieldsQueryManager", "getCustomFieldQueryForGrid");
	        	try {
	        			// A null VO is rethrown as StestSystemException by the catch below, not as
	        			// IllegalArgumentException.
	        			if(customFieldQueryVO==null){
	        				throw new IllegalArgumentException("CustomFieldQueryVO is null");
	        			}
	        			/**
	        			 * Select Query
	        			 */
			    		StringBuffer selectClause = new StringBuffer();
			    		StringBuffer joinClause = new StringBuffer();
			    		StringBuffer columnsCsv = new StringBuffer();
			    		String tableAliasName = "csf";
			    		int noOfColumns = 0;

				 		Object[] obj = null;

				    	if (customFieldConfigVOMap != null) {
				    	// Column order follows the map's key iteration order; the row index passed
				    	// to getCustomResultMap must match the same order.
				    	obj = customFieldConfigVOMap.keySet().toArray();
				    	String key = null;


				    	String customFieldsQuery = "";

				   		for (int i = 0; i < obj.length; i++) {

				   			key = (String)obj[i];
				   			// Keys are lower-cased and used both as column name and alias, e.g.
				   			// key "Priority" gives ",csf.priority as priority ".
				   			key = key.toLowerCase();
				   			// append to select clause
				   				selectClause.append("," + tableAliasName + "." + key + " as " + key + " ");

				   			// need to get a comma separated list of columns
				   				columnsCsv.append(", ").append(tableAliasName).append(".").append(key);

				   			// Counts one per map key; it stays 0 with an empty clause when the map
				   			// is null or empty.
				   			noOfColumns ++;
				    	} // end of loop
				   }
				    	/**
				    	 * JOIN QUERY
				    	 */
				    		joinClause.append(" left outer join custom_fields " + tableAliasName + " on " +  customFieldQueryVO.getJoinColumnName()  + " = " +  tableAliasName  + ".id ");
			    LOGGER.debug("select clause" + selectClause.toString());
			    LOGGER.debug("join clause" +  joinClause.toString());
			    LOGGER.debug("No of columns in the query: " + noOfColumns);
			    customFieldQueryVO.setSelectClause(selectClause.toString());
				customFieldQueryVO.setColumnsCsv(columnsCsv.toString());
				customFieldQueryVO.setJoinClause(joinClause.toString());
				customFieldQueryVO.setNoOfColumns(noOfColumns);

	         } catch (Exception e) {
	        	 LOGGER.error("Exception occured");
	             LOGGER.printStackTrace(e);
	             throw new StestSystemException(e);
	         }
	         // Not reached when an exception is thrown, so the end-instrument call is skipped on
	         // failure.
	         LOGGER.endMethodInstrument("CustomFieldsQueryManager","getCustomFieldQueryForGrid");
	         return customFieldQueryVO;
	}

    /**
     * This method returns the custom fields Map for each of the row being processed in the list view.
	 * @param row
	 * @param customStartIndex
	 * @return the custom fields Map of the row
	 */
	public Map getCustomResultMap(Object[] row, int customStartIndex) {
		try {
			LOGGER.debug("customFieldConfigVOMap >>>>" + customFieldConfigVOMap);
			LOGGER.debug("userSettings >>>>" + this.userSettings);
			// The result is also stored in customResultMap, so each call replaces the previous
			// row's map.
			customResultMap = customService.handleGetCustomFieldsMapForGrid(session, this.customFieldConfigVOMap, row, customStartIndex, this.userSettings);

        }

	        catch (Exception e) {
	          LOGGER.error("Exception occured");
	          LOGGER.printStackTrace(e);
	          throw new StestSystemException(e);
	        }

		return customResultMap;
	}

}
