/*
 * Reads and writes rows of the field_mappings table, where each row pairs a source field or status
 * with a target one for a project and a mapping type. Creation and id lookup go through Hibernate,
 * and most lookups run native SQL joining domain_values and custom_field_info that returns raw row
 * lists. findDefectFields and findBacklogFields list the candidate fields and
 * findDefectToBacklogMappingFields lists the saved pairs. Changes go through the batch
 * insert/update and delete methods, which run JDBC batches on the session's own connection.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class FieldMappingsFactory {

	private static final StestLogger logger = StestLogger
			.getLogger(FieldMappingsFactory.class.getName());

	/**
	 * Builds an unsaved FieldMappingsImpl carrying only the creation time; nothing is written to
	 * the database here.
	 */
	public static FieldMappings create(Timestamp createdOn) {

		FieldMappings object = new FieldMappingsImpl();
		object.setCreatedOn(createdOn);
		return object;
	}

	/**
	 * session.load may return an uninitialized proxy without querying; a missing id raises
	 * ObjectNotFoundException on first property access rather than here.
	 */
	public static FieldMappings findByPrimaryKey(Session session, Long id)
			throws HibernateException {

		FieldMappings object = (FieldMappings) session.load(
				FieldMappingsImpl.class, id);
		return object;
	}

	/**
	 * Each row is Object[]{fromFieldId, toFieldId, fieldMappingPk}. A side is stored either in its
	 * basic column or in its custom column, so the CASE takes whichever is set: from_field_fk NULL
	 * with from_cust_field_fk 42 gives fromFieldId 42, and the row does not say which column it
	 * came from.
	 */
	public static List findDefectToBacklogMappingFields(Session session, Long projectId) throws HibernateException {
		
		logger.debug("projectId"+projectId);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT CASE WHEN d2bfm.from_field_fk IS NOT NULL THEN d2bfm.from_field_fk ELSE d2bfm.from_cust_field_fk END as fromFieldId, ");
		queryBuffer.append("CASE WHEN d2bfm.to_field_fk IS NOT NULL THEN d2bfm.to_field_fk ELSE d2bfm.to_cust_field_fk END as toFieldId, d2bfm.id as fieldMappingPk ");
		queryBuffer.append("FROM field_mappings d2bfm ");
		// The inner join keeps only mappings whose type points at the domain value with domain_id
		// DEFECT_TO_BACKLOG_FIELD_MAPPING.
		queryBuffer.append("JOIN  domain_values dv on  d2bfm.mapping_type_fk=dv.id ");
		queryBuffer.append("WHERE d2bfm.project_fk = :projectId and dv.domain_id=:defectToBacklogDomainId ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("projectId", projectId);
		query.setParameter("defectToBacklogDomainId","DEFECT_TO_BACKLOG_FIELD_MAPPING");
		return query.list();
	}
	
	/**
	 * Covers the same mappings as findDefectToBacklogMappingFields but returns display text as
	 * Object[]{toBlogFieldId, fromDefFieldId}, target first. Basic fields give
	 * domain_values.domain_value and custom fields give custom_field_info.label.
	 */
	public static List findBlogToDefectMappingFieldLabels(Session session, Long projectId) throws HibernateException {
		
		logger.debug("projectId"+projectId);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT CASE WHEN d2bfm.to_field_fk IS NOT NULL THEN blogFieldDV.domain_value ELSE toCustFieldDV.label END as toBlogFieldId, ");
		queryBuffer.append("CASE WHEN d2bfm.from_field_fk IS NOT NULL THEN defFieldDV.domain_value ELSE fromCustFieldDV.label END as fromDefFieldId ");
		queryBuffer.append("FROM field_mappings d2bfm ");
		queryBuffer.append("JOIN  domain_values dv on  d2bfm.mapping_type_fk=dv.id ");
		// Outer joins keep each mapping even though only one column of each basic/custom pair is
		// set; the unmatched join yields NULLs that the CASE passes over.
		queryBuffer.append("left outer join domain_values defFieldDV on  d2bfm.from_field_fk = defFieldDV.id ");
		queryBuffer.append("left outer join domain_values blogFieldDV on  d2bfm.to_field_fk = blogFieldDV.id ");
		queryBuffer.append("left outer join custom_field_info fromCustFieldDV on  d2bfm.from_cust_field_fk = fromCustFieldDV.id ");
		queryBuffer.append("left outer join custom_field_info toCustFieldDV on  d2bfm.to_cust_field_fk = toCustFieldDV.id ");
		queryBuffer.append("WHERE d2bfm.project_fk = :projectId and dv.domain_id=:defectToBacklogDomainId ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("projectId", projectId);
		query.setParameter("defectToBacklogDomainId","DEFECT_TO_BACKLOG_FIELD_MAPPING");
		return query.list();
	}

	/**
	 * Lists every field a defect side can use. Basic fields come from domain_values in category
	 * DEFECT_BASIC_FIELDS, and custom fields are the project's entries whose entity type is
	 * ENTITY_TYPE_DEFECT. Each row is Object[]{id, name, type}, where type is BASIC_TYPE or
	 * CUSTOM_TYPE, the same tag the insert/update method tests to choose columns.
	 */
	public static List findDefectFields(Session session, Long projectId) throws HibernateException{
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("(select dv.id,dv.domain_value,'"+ALMApplicationProperties.BASIC_TYPE+"' as type from domain_values dv join domain_values_category dvc on dv.category_fk = dvc.id ");
		queryBuffer.append("where dvc.domain_category_id =:defectBasic order by dv.sequence) ");
		queryBuffer.append(" union all");
		queryBuffer.append("(select cfi.id,cfi.label,'"+ALMApplicationProperties.CUSTOM_TYPE+"' as type from custom_field_info cfi  ");
		queryBuffer.append("join domain_values dv on cfi.entity_type_fk=dv.id ");
		// ltrim removes any leading 'k', 'e' or 'y' characters, so column key12 sorts as the text
		// 12, which puts 10 before 2. The like pattern has no wildcards of its own, so it behaves
		// as equality.
		queryBuffer.append("where cfi.project_fk=:projectId and dv.domain_id  like :entityType order by ltrim(cfi.column_name,'key')) ");
		// The outer order by groups rows by their type tag, so basic and custom rows are not
		// interleaved.
		queryBuffer.append("order by type");
		
		Query query=session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("entityType", "ENTITY_TYPE_DEFECT");
		query.setParameter("defectBasic","DEFECT_BASIC_FIELDS");
		
		return query.list();
	}
	
	/**
	 * Same shape as findDefectFields for backlog items, using category BACKLOG_BASIC_FIELDS.
	 * Custom fields match the entity type BLOG-ENTITY-TYPE- plus the story type id, so storyTypeId
	 * 7 matches BLOG-ENTITY-TYPE-7.
	 */
	public static List findBacklogFields(Session session, Long projectId, Long storyTypeId) throws HibernateException{
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("(select dv.id,dv.domain_value,'"+ALMApplicationProperties.BASIC_TYPE+"' as type from domain_values dv join domain_values_category dvc on dv.category_fk = dvc.id ");
		queryBuffer.append("where dvc.domain_category_id =:backlogBasic order by dv.sequence) ");
		queryBuffer.append(" union all");
		queryBuffer.append("(select cfi.id,cfi.label,'"+ALMApplicationProperties.CUSTOM_TYPE+"' as type from custom_field_info cfi  ");
		queryBuffer.append("join domain_values dv on cfi.entity_type_fk=dv.id ");
		queryBuffer.append("where cfi.project_fk=:projectId and dv.domain_id  like :entityType order by ltrim(cfi.column_name,'key')) ");
		queryBuffer.append("order by type");
		
		Query query=session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("entityType", "BLOG-ENTITY-TYPE-" + storyTypeId);
		logger.debug("com.tcs.stest.alm.util.Constants.BLOG_ENTITY_TYPE_ + storyTypeId----> BLOG-ENTITY-TYPE-" + storyTypeId);
		query.setParameter("backlogBasic","BACKLOG_BASIC_FIELDS");
		
		return query.list();
	}
	
	
	/**
	 * Writes defect-to-backlog pairs as one JDBC batch. Entry i of each list describes one row,
	 * and toFieldIdList's size sets the row count, so the other lists (fieldMappingPKList only
	 * when isUpdate) must be at least as long. The arguments are placed in a GenericVO for the
	 * anonymous work class to read.
	 */
	public static Boolean insertOrUpdateDefectToBacklogFieldMappings(Session session,
			final ArrayList<Long> toFieldIdList, final ArrayList<Long> fromFieldIdList,
			final ArrayList<String> toFieldIdTypeList, final ArrayList<String> fromFieldTypeList, 
			final Long projectPk, final Long userPk, final Long mapping_type,
			final ArrayList<Long> fieldMappingPKList, boolean isUpdate) throws SQLException{
		
		GenericVO commonVO = new GenericVO();
		commonVO.setList1(toFieldIdList);
		commonVO.setList2(fromFieldIdList);
		commonVO.setList3(toFieldIdTypeList);
		commonVO.setList4(fromFieldTypeList);
		commonVO.setList5(fieldMappingPKList);
		commonVO.setLong1(projectPk);
		commonVO.setLong2(userPk);
		commonVO.setLong3(mapping_type);
		commonVO.setBoolean1(isUpdate);
		
		Boolean insertOrUpdateDefectToBacklogFieldMappings = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
			
			@Override
			public Boolean execute(Connection conn) throws SQLException {

				StringBuffer batchStr = new StringBuffer();
				
				// isUpdate picks one statement for the whole batch. Update rewrites the four field
				// columns of an existing id. Insert draws the id from hibernate_sequence and takes
				// created_on from the database clock.
				if(getGenericVO().getBoolean1()){
					batchStr.append("update field_mappings set from_field_fk = ?, " +
								" to_field_fk = ?, from_cust_field_fk =?, to_cust_field_fk = ? where id = ? ;"
								);
				}else{
					batchStr.append("INSERT INTO field_mappings( id, from_field_fk, to_field_fk, from_cust_field_fk, to_cust_field_fk, ");
					batchStr.append("created_on, created_by_fk, mapping_type_fk, project_fk) VALUES (nextval ('hibernate_sequence'), ");
					batchStr.append("?, ?, ?, ?," +
							"current_timestamp, ?, ?, ?); ");				
				}
				
				// Both statements share parameters 1 to 4: from_field_fk, to_field_fk,
				// from_cust_field_fk and to_cust_field_fk. Update binds 5 to the id; insert binds
				// 5 created_by_fk, 6 mapping_type_fk and 7 project_fk.
				PreparedStatement ps=conn.prepareStatement(batchStr.toString());
				
				Long fromFieldId = null;
				String fromFieldType = null;
				Long toFieldId = null;
				String toFieldType = null;
				Long fieldMappingPK = null;
				
				for (int i=0;i<getGenericVO().getList1().size();i++){
					fromFieldId = (Long) getGenericVO().getList2().get(i);
					fromFieldType = (String) getGenericVO().getList4().get(i);
					toFieldId = (Long) getGenericVO().getList1().get(i);
					toFieldType = (String) getGenericVO().getList3().get(i);
					
					if(getGenericVO().getBoolean1()){
						fieldMappingPK = (Long) getGenericVO().getList5().get(i);
					}
					
					// Basic fields go into the *_field_fk columns, custom fields into the *_cust_field_fk columns
					if(ALMApplicationProperties.BASIC_TYPE.equalsIgnoreCase(fromFieldType)){
						ps.setLong(1, fromFieldId);
						ps.setNull(3, java.sql.Types.BIGINT);
					}else{
						ps.setNull(1, java.sql.Types.BIGINT);
						ps.setLong(3, fromFieldId);
					}
					
					if(ALMApplicationProperties.BASIC_TYPE.equalsIgnoreCase(toFieldType)){
						ps.setLong(2, toFieldId);
						ps.setNull(4, java.sql.Types.BIGINT);
					}else{
						ps.setNull(2, java.sql.Types.BIGINT);
						ps.setLong(4, toFieldId);
					}
					
					// Column order is created_by_fk, mapping_type_fk, project_fk, so indexes 5 to
					// 7 read long2 (userPk), long3 (mapping_type) and long1 (projectPk).
					if(getGenericVO().getBoolean1()){
						ps.setLong(5, fieldMappingPK);
					}else{
						ps.setLong(5, getGenericVO().getLong2());
						ps.setLong(6, getGenericVO().getLong3());
						ps.setLong(7, getGenericVO().getLong1());
					}
					ps.addBatch();
				}
				// An empty list skips executeBatch; the logged count is the number of batched
				// statements, not rows changed.
				if(getGenericVO().getList1().size() !=0) {
				    int[] count = ps.executeBatch();
	                logger.debug("Rows Updated: " + count.length);
				}
				ps.close();
				return new Boolean(true);
			}

		});
		return insertOrUpdateDefectToBacklogFieldMappings;
	}
	
	
	/**
	 * Deletes field_mappings rows by id in one JDBC batch; an id matching no row goes unreported,
	 * and an empty list executes nothing yet still returns true.
	 */
	public static Boolean deleteDefectToBacklogFieldMappings(Session session,
			final ArrayList<Long> deleteFieldMappingPkList) throws SQLException{
		
		GenericVO commonVO = new GenericVO();
		commonVO.setList1(deleteFieldMappingPkList);
		
		Boolean deleteDefectToBacklogFieldMappings = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
			
			@Override
			public Boolean execute(Connection conn) throws SQLException {

				PreparedStatement ps = null;
				ps = conn.prepareStatement("DELETE FROM field_mappings WHERE id = ? ;");
				
				for (int i=0;i<getGenericVO().getList1().size();i++){
					ps.setLong(1, (Long)getGenericVO().getList1().get(i));
					ps.addBatch();
				}
				if(getGenericVO().getList1().size() !=0) {
				    int[] count = ps.executeBatch();
	                logger.debug("Rows Updated: " + count.length);
				}
				ps.close();
				return new Boolean(true);
			}

		});
		return deleteDefectToBacklogFieldMappings;
	}

	/**
	 * HQL over the mapped entity by source field and project, with no mapping-type filter, so
	 * mappings of every type are returned.
	 */
	public static Collection findByFromStatusAndProjectId(Session session, Long FromStatusId, Long projectId) throws HibernateException {
		Query query = session.createQuery("from com.tcs.stest.alm.entity.FieldMappings fm where fm.fromField.id = :FromStatusId and fm.project.id = :projectId ");
		query.setParameter("FromStatusId", FromStatusId);
		query.setParameter("projectId", projectId);
		return query.list();		
	}
	
	/**
	 * Returns ids of mappings whose source is statusId and whose project is either the given one
	 * or the literal project_fk 1.
	 */
	public static List getMappingIdsByStatusAndProjectId(Session session, Long statusId, Long projectId) {
		Query query = session.createSQLQuery("select fm.id as id from field_mappings fm where fm.from_field_fk = :statusId and fm.project_fk in (:projectId,1) ");
		query.setParameter("statusId", statusId);
		query.setParameter("projectId", projectId);
		return query.list();
		
	}
	
	/**
	 * uniqueResult gives null when nothing matches and throws NonUniqueResultException when
	 * several mappings share source, project and target.
	 */
	public static FieldMappings findByFromStatusAndToStatusProjectId(Session session, Long FromStatusId, Long projectId, Long toFieldId) throws HibernateException {
		Query query = session.createQuery("from com.tcs.stest.alm.entity.FieldMappings fm where fm.fromField.id = :FromStatusId and fm.project.id = :projectId  and fm.toField.id=:toFieldId");
		query.setParameter("FromStatusId", FromStatusId);
		query.setParameter("projectId", projectId);
		query.setParameter("toFieldId", toFieldId);
		return (FieldMappings) query.uniqueResult();		
	}
	
	/**
	 * Each row is Object[]{fromBlogStatusId, toDefStatusId, toDefStatusValue, esignReqd,
	 * esignText, fromBacklogStatusValue} for DEFECT_TO_BACKLOG_STATUS_MAPPING rows. The esign
	 * columns are flag1 and text1 of the target status.
	 */
	public static List findDefectStatusesMappedToBlogStatus(Session session, Long projectId) throws HibernateException {
		
		logger.debug("@@@ findDefectStatusMappedToBlogStatus projectId "+projectId);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT blogStatusDV.id as fromBlogStatusId, defStatusDV.id as toDefStatusId, "); 
		queryBuffer.append("defStatusDV.domain_value as toDefStatusValue, defStatusDV.flag1 as esignReqd, defStatusDV.text1  as esignText, ");
		queryBuffer.append("blogStatusDV.domain_value as fromBacklogStatusValue ");
		queryBuffer.append("FROM field_mappings d2bfm ");
		queryBuffer.append("JOIN  domain_values dv on  d2bfm.mapping_type_fk=dv.id ");
		queryBuffer.append("left outer join domain_values defStatusDV on  d2bfm.to_field_fk = defStatusDV.id ");
		queryBuffer.append("left outer join domain_values blogStatusDV on  d2bfm.from_field_fk = blogStatusDV.id ");
		queryBuffer.append("WHERE d2bfm.project_fk = :projectId and dv.domain_id = :defStsToBlogStsDmnId ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("projectId", projectId);
		query.setParameter("defStsToBlogStsDmnId","DEFECT_TO_BACKLOG_STATUS_MAPPING");
		return query.list();
	}

	/**
	 * Keeps only mappings whose target status value is exactly Fixed and returns just the source
	 * ids. Testing defStatusDV in the where clause makes that outer join act as an inner one.
	 */
	public static List findBlogStatusIdsMappedToFixedDefectStatus(Session session, Long projectId) throws HibernateException {
		
		logger.debug("@@@ findBlogStatusesMappedToFixedDefectStatus projectId "+projectId);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT blogStatusDV.id as fromBlogStatusId "); 
		queryBuffer.append("FROM field_mappings d2bfm ");
		queryBuffer.append("JOIN  domain_values dv on  d2bfm.mapping_type_fk=dv.id ");
		queryBuffer.append("left outer join domain_values defStatusDV on  d2bfm.to_field_fk = defStatusDV.id ");
		queryBuffer.append("left outer join domain_values blogStatusDV on  d2bfm.from_field_fk = blogStatusDV.id ");
		queryBuffer.append("WHERE d2bfm.project_fk = :projectId and dv.domain_id = :defStsToBlogStsDmnId and defStatusDV.domain_value = :defectStatusFixed");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("projectId", projectId);
		query.setParameter("defStsToBlogStsDmnId","DEFECT_TO_BACKLOG_STATUS_MAPPING");
		query.setParameter("defectStatusFixed","Fixed");
		
		return query.list();
	}
	
	
	/**
	 * Raw to_field_fk values for a source statusId in exactly this project; no type filter and no
	 * project 1 rows.
	 */
	public static List findConstraintsListByStatusIdAndProjectId(Session session, Long statusId, Long projectId) {
		Query query = session.createSQLQuery("select fm.to_field_fk as constraintId from field_mappings fm where fm.from_field_fk = :statusId and fm.project_fk = :projectId ");
		query.setParameter("statusId", statusId);
		query.setParameter("projectId", projectId);
		return query.list();
		
	}
	
	/**
	 * Reverse lookup: source domain values that map to statusId. The project filter applies to the
	 * domain value, not the mapping, and admits project 1. delete_flag <> 'Y' also drops rows
	 * whose flag is NULL.
	 */
	public static List findSourceConstraintsListByStatusIdAndProjectId(Session session, Long statusId, Long projectId) {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select dm.id as domainId ,dm.domain_value as domainValue "); 
		queryBuffer.append("FROM domain_values dm  ");
		queryBuffer.append("JOIN field_mappings fm on dm.id = fm.from_field_fk  ");
		queryBuffer.append("WHERE dm.project_fk in (:projectId,1) and dm.delete_flag <>:yesFlag and fm.to_field_fk =:statusId");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("statusId", statusId);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		return query.list();
		
	}

	/**
	 * Like findConstraintsListByStatusIdAndProjectId, but also admits project 1 mappings and keeps
	 * only mapping types whose domain_id equals constraintMappingType.
	 */
	public static List findConstraintsListByStatusIdAndProjectIdForBacklog(Session session, Long statusId, Long projectId,String constraintMappingType) {
		logger.debug("constraintMappingType in findConstraintsListByStatusIdAndProjectIdForBacklog"+constraintMappingType);
		Query query = session.createSQLQuery("select fm.to_field_fk as constraintId from field_mappings fm where fm.from_field_fk = :statusId and fm.project_fk in (:projectId ,1) " +
				"and mapping_type_fk in (select dm.id from domain_values dm where dm.domain_id = :constraintMappingType)");
		query.setParameter("statusId", statusId);
		query.setParameter("projectId", projectId);
		query.setParameter("constraintMappingType", constraintMappingType);
		return query.list();
		
	}
	
}
