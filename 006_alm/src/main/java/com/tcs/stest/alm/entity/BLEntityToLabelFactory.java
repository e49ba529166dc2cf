/*
 * Builds label-mapping entities and reads the labels stored in bl_entity_to_label with native SQL,
 * either for one entity id or for a set of ids.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.service.SharedServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;

import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * The logger is registered under SharedServiceBeanImpl's name, so debug lines from these queries
 * appear under that logger.
 */
public abstract class BLEntityToLabelFactory {

	/** Initialize Logger. */
	private static final StestLogger LOGGER = StestLogger
	.getLogger(SharedServiceBeanImpl.class.getName());
	
	public static BLEntityToLabel create(Long blEntityId) {
		BLEntityToLabel object = new BLEntityToLabelImpl();
		object.setBlEntityId(blEntityId);
		return object;
	}

	public static BLEntityToLabel findByPrimaryKey(Session session, Long id) throws HibernateException {
		BLEntityToLabel object = (BLEntityToLabel)session.load(BLEntityToLabelImpl.class, id);		
		return object;
	}
	public static List getAllEntityLabelsForBl(Session session, Long entityPK){
		Query query = session.createSQLQuery("select  el.label as labelName from bl_entity_to_label el where el.bl_entity_Id = :entityPK order by el.label");
		query.setParameter("entityPK", entityPK);
		LOGGER.debug("inside getAllEntityLabelsForBl"+entityPK);
		// Each element is a single label string, sorted alphabetically.
		return query.list();
	}
	public static List getLabelsForEntities(Session session,
			HashSet<Long> entityIdSet) {
		LOGGER.debug("inside getLabelsForEntities" +entityIdSet);
		// Each element is an Object[] of entity id and label; rows are sorted by label, not
		// grouped by entity, so callers group them themselves.
		Query query = session.createSQLQuery("select el.bl_entity_Id, el.label as labelName from bl_entity_to_label el where el.bl_entity_Id in (:entityIdSet) order by el.label");
		query.setParameterList("entityIdSet", entityIdSet);
		return query.list();
	}
}
