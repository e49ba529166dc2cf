/*
 * Builds per-row parameter values of a dataset sheet and reads and rewrites them through a
 * Hibernate Session that the caller supplies. create only fills a new in-memory object. The
 * finders run HQL or native SQL over dataset_parameter_values joined to dataset_parameter. The two
 * write operations run inside session.doWork or doReturningWork, so they use the session's own
 * JDBC connection and transaction. Their arguments reach the anonymous work classes through a
 * GenericVO handed to the work object's constructor.
 */
package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory class used to construct entity {@link DatasetParameterValues} and common persistence functions
 * 
 */
public abstract class DatasetParameterValuesFactory {

	/**
	 * Shared static logger; only debug lines are written through it: one marking entry to each
	 * query or write method, and the updated row count.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(DatasetFactory.class.getName());

	// Private constructor for the factory is not there, since the implicit default constructor has the same access

	public static DatasetParameterValues create(String value, Integer rowNo) {
		// Nothing here saves the object, so it stays transient until the caller persists it.
		DatasetParameterValues object = new DatasetParameterValuesImpl() ;

		object.setValue(value) ;
		object.setRowNo(rowNo) ;

		return object ;
	}

	public static DatasetParameterValues findByPrimaryKey(Session session, Long id) throws HibernateException {
		// load may return an uninitialised proxy without querying, so an unknown id shows up as an
		// ObjectNotFoundException on first access rather than as null.
		DatasetParameterValues object = (DatasetParameterValues) session.load(DatasetParameterValuesImpl.class, id) ;

		return object ;
	}

	public static List getAllDatasetsValuesByDatasetId(Session session , Long dataSheetId){
		LOGGER.debug("@getAllDatasetsValuesByDatasetId");
		// Each element is a raw Object[] of parameter id, value and row number for every parameter
		// of the given dataset version. Ordering only by row_no keeps one row's cells together,
		// but the parameter order inside a row is not fixed.
		Query query = session.createSQLQuery("select param.id, dpval.value, dpval.row_no from dataset_parameter_values dpval join dataset_parameter param on dpval.dataset_parameter_fk = param.id where param.dataset_version_fk = :dataSheetId order by dpval.row_no");
		query.setParameter("dataSheetId", dataSheetId);
		return query.list() ;
	}

	public static DatasetParameterValues getByDatasetIdAndParamId(Session session, int rowNo, Long paramId) {
		LOGGER.debug("@getByDatasetIdAndParamId");
		
		// uniqueResult returns null when the parameter has no value in that row, and throws if
		// more than one value matches.
		Query query = session.createQuery("select dpval from com.tcs.stest.alm.entity.tcase.DatasetParameterValues dpval where dpval.rowNo = :rowNo " +
				"and dpval.datasetParameter.id = :paramId");
		query.setParameter("paramId", paramId);
		query.setParameter("rowNo", rowNo);
		return (DatasetParameterValues) query.uniqueResult();
	}

	public static void updateDatasetParamValuesRowNo(Session session, int oldRowNo, int newRowNo, Long sheetId) throws SQLException {

		LOGGER.debug("@updateDatasetParamValuesRowNo");

		// Create the VO to pass
		GenericVO commonVO = new GenericVO();
		commonVO.setInt1(oldRowNo);
		commonVO.setInt2(newRowNo);
		commonVO.setLong1(sheetId);		

		session.doWork(
				new CustomWork(commonVO) {
					public void execute(Connection conn) throws SQLException {
						PreparedStatement ps = null;
						try {
							// Moves every value of the sheet's parameters from oldRowNo to
							// newRowNo. For example, old 5, new 4 on sheet 12 rewrites all row_no
							// 5 values of sheet 12 to 4. Values already at row 4 are not touched,
							// so both sets then share row 4.
							ps = conn.prepareStatement(
									"UPDATE dataset_parameter_values dpval SET row_no = ? where row_no = ? " +
									"and dpval.dataset_parameter_fk in (select id from dataset_parameter dparam " +
									"where dparam.dataset_version_fk = ?)");

							ps.setInt(1, getGenericVO().getInt2());		// New row becomes the row no to be set
							ps.setInt(2, getGenericVO().getInt1());		// Old row to be looked for
							ps.setLong(3, getGenericVO().getLong1());	// Sheet Id in which old and new rows are present

							int rowCount = ps.executeUpdate();
							LOGGER.debug("No.of rows affected " + rowCount);
						} finally {
							// Closing in finally releases the statement even when executeUpdate
							// throws.
							if (ps != null) ps.close();
						}
					}
				}
				);

	}
	
	public static Boolean deleteTestDataValues(Session session ,String rowNosCSV ,Long datasetId)throws SQLException {
		LOGGER.debug("deleteTestDataValues");
		 GenericVO commonVO = new GenericVO();
		 commonVO.setString1(rowNosCSV);
		 commonVO.setLong1(datasetId);
		 
	     Boolean deleteTDValues = session.doReturningWork(
			  new CustomReturningWork<Boolean>(commonVO) {
				  
			  @Override
	          public Boolean execute(Connection conn) throws SQLException {
	              CallableStatement cs = null;
	              ResultSet rs = null;
	               try {	            	   
	            	   // The row numbers are passed unparsed, as one string, to the database
	            	   // function proc_delete_test_data_values together with the dataset id.
	            	   cs  = conn.prepareCall("select proc_delete_test_data_values(?, ?)");
	            	   cs.setString(1, getGenericVO().getString1());
	            	   cs.setLong(2, getGenericVO().getLong1());
	            	   rs = cs.executeQuery();
	               } finally {
	                   if (rs != null) rs.close();
	                   if (cs != null) cs.close();
	               }
	               // The result set is never read. True is returned whenever the call finishes,
	               // and an SQLException propagates to the caller instead.
	               return new Boolean(true);
	          }
	      });
		  return deleteTDValues;
	} 
}
