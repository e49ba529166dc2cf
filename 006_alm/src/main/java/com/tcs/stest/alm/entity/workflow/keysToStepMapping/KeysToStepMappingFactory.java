/*
 * Reads and writes the links between custom fields and a workflow process step, using the mapping
 * table custom_field_info2transaction_. The read and the insert run raw JDBC through the Hibernate
 * session's connection. Each passes its string arguments to the work object through a GenericVO
 * and parses them to long ids there. The delete uses a native Hibernate SQL query on the same
 * table. A caller can replace a step's mappings by calling deleteByStepId and then insert once per
 * field on the same session.
 */
package com.tcs.stest.alm.entity.workflow.keysToStepMapping;

import com.tcs.stest.alm.entity.search.SearchFactory;
import com.tcs.stest.alm.vo.MappedCustomFieldVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.hibernate.Query;
import org.hibernate.Session;

public abstract class KeysToStepMappingFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(SearchFactory.class.getName());
	
	/**
	 * Returns every custom field of the entity type in the project whose delete_flag is 'N',
	 * ordered by column name. Each field carries a flag that is true only when it is mapped to the
	 * given step. The list is empty when no field matches.
	 */
	public static ArrayList<MappedCustomFieldVO> getCustomFieldsMappedToStep(final Session session, final String projectId, final String entityTypeId, final String processStepId) throws SQLException {
		StestLogger.startMethodInstrument("com.tcs.stest.alm.entity.workflow.keysToStepMapping", "getCustomFieldsMappedToStep");
		// The anonymous work object reads its inputs back from this VO: string1 is the project id,
		// string2 the entity type id and string3 the step id.
		final GenericVO genericVO = new GenericVO();
		genericVO.setString1(projectId);
		genericVO.setString2(entityTypeId);
		genericVO.setString3(processStepId);
		
		// Hibernate runs execute with the session's own JDBC connection and hands back the list
		// that execute returns.
		ArrayList<MappedCustomFieldVO> customFieldsMappedToStep = session.doReturningWork(new CustomReturningWork<ArrayList<MappedCustomFieldVO>>(genericVO) {
			@Override
			public ArrayList<MappedCustomFieldVO>  execute(Connection con) throws SQLException { 
				PreparedStatement pstatement = null; 
				ResultSet rs = null;
				
				MappedCustomFieldVO mappedCustomFieldVO = null;
				ArrayList<MappedCustomFieldVO> listOfMappedCustomFields = new ArrayList<MappedCustomFieldVO>();
			
				try{
					StestLogger.getLogger().debug( "projectId:"+this.getGenericVO().getString1()+"entityTypeId:"+this.getGenericVO().getString2() +" processStepId:"+this.getGenericVO().getString3());
					 // The left outer join keeps fields that have no mapping row for this step, so
					 // an unmapped field still appears with feature false. The step filter sits
					 // inside the subquery, not the outer where clause, because filtering there
					 // would drop those unmapped rows. Distinct removes repeated rows when a field
					 // is mapped to the step more than once.
					 StringBuffer selectQuery = new StringBuffer("select distinct cfi.id ,cfi.column_name,cfi.label , "
															+"case when cfi.id = maptable.custom_field_info_fk then true else false end as feature "
															+"\tfrom custom_field_info cfi left outer join "
															+"(select * from custom_field_info2transaction_ maptable where maptable.transaction_step_fk = ? ");
					 selectQuery.append(" )  as maptable"
												+"\t on cfi.id = maptable.custom_field_info_fk "
												+"\twhere (cfi.entity_type_fk= ? ");
					 selectQuery.append(" and cfi.project_fk=? ");
					 selectQuery.append(" and cfi.delete_flag ='N' )order by cfi.column_name ");
					 
					pstatement = con.prepareStatement(selectQuery.toString());
					// Bind order follows the placeholders, which is step, then entity type, then
					// project. A null or non-numeric id makes Long.valueOf throw, and the catch
					// below wraps that in StestSystemException.
					pstatement.setLong(1, Long.valueOf(this.getGenericVO().getString3()));
					pstatement.setLong(2, Long.valueOf(this.getGenericVO().getString2()));
					pstatement.setLong(3, Long.valueOf(this.getGenericVO().getString1()));
					
					rs = pstatement.executeQuery();
					LOGGER.debug("Select Query executed !!");
					
					while(rs.next()){
						mappedCustomFieldVO = new MappedCustomFieldVO();
						mappedCustomFieldVO.setId(rs.getLong("id"));
						mappedCustomFieldVO.setColumnNumber(rs.getString("column_name"));
						mappedCustomFieldVO.setColumnLabel(rs.getString("label"));
						mappedCustomFieldVO.setMapped(rs.getBoolean("feature"));
						listOfMappedCustomFields.add(mappedCustomFieldVO);
					}
					
				}catch(Throwable th){
					// Any failure, checked or not, leaves this method as a StestSystemException.
					throw new StestSystemException(th);
				}finally{
					// The result set is closed before its statement. A failure while closing is
					// also wrapped.
					try{
						if (rs!=null){
							rs.close();
						}
						if (pstatement!=null){
							pstatement.close();
						}
					}catch(Throwable th){
						throw new StestSystemException(th);
					}
					
					// Instrumentation for the outer method ends here, inside the work's finally,
					// so it ends on both success and failure.
					StestLogger.endMethodInstrument("com.tcs.stest.alm.entity.workflow.keysToStepMapping", "getCustomFieldsMappedToStep");
				}
				
				return listOfMappedCustomFields;
			}
		});
		
		return customFieldsMappedToStep;
	}
	
	/**
	 * Removes every mapping row for the step, whichever project or entity type the fields belong
	 * to, and logs how many rows went.
	 */
	public static void deleteByStepId(Session session, String processStepId) throws SQLException {
		StestLogger.startMethodInstrument("com.tcs.stest.alm.entity.workflow.keysToStepMapping", "deleteByStepId");
		
		Query query = session.createSQLQuery("delete from custom_field_info2transaction_ where transaction_step_fk = ? ");		
		// Hibernate's legacy positional parameters start at 0, unlike JDBC's 1-based indexes used
		// elsewhere in this class.
		query.setParameter(0, Long.valueOf(processStepId));
		int rows = query.executeUpdate();
		
		LOGGER.debug("deleted rows: "+rows);
		StestLogger.endMethodInstrument("com.tcs.stest.alm.entity.workflow.keysToStepMapping", "deleteByStepId");
	}
	
	/**
	 * Adds one mapping row linking the step to the custom field and logs the number of rows
	 * inserted.
	 */
	public static void insert(Session session, String processStepId, String customFieldId) throws SQLException {
		StestLogger.startMethodInstrument("com.tcs.stest.alm.entity.workflow.keysToStepMapping", "insert");
		final GenericVO genericVO = new GenericVO();
		genericVO.setString1(processStepId);
		genericVO.setString2(customFieldId);
		
		session.doWork(new CustomWork(genericVO){
		
			@Override
			public void execute(Connection conn) throws SQLException {
				PreparedStatement ps=null;
				int noOfRowsInserted = 0;
		
				try {
				LOGGER.debug("processStepId to be inserted="+this.getGenericVO().getString1());
				LOGGER.debug("customFieldId to be inserted="+this.getGenericVO().getString2());

					// With no column list, the values bind in the table's column order, which this
					// code expects to be the step first and then the custom field.
					String insertQuery = "insert into custom_field_info2transaction_ values (?,?)";
					
					ps = conn.prepareStatement(insertQuery);
					
					ps.setLong(1,Long.valueOf(this.getGenericVO().getString1()));
					ps.setLong(2,Long.valueOf(this.getGenericVO().getString2()));
				
					noOfRowsInserted = ps.executeUpdate();
					
					LOGGER.debug("Insert Query executed !!");
					LOGGER.debug("noOfRowsInserted :"+noOfRowsInserted);
					
				}catch(Throwable th) {
					throw new StestSystemException(th);
				}finally {
					try{
						if (ps!=null){
							ps.close();
						}
					}catch(Throwable th){
						throw new StestSystemException(th);
					}
					StestLogger.endMethodInstrument("com.tcs.stest.alm.entity.workflow.keysToStepMapping", "insert");
				}
			}
		});
	} 
}
