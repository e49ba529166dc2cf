/*
 * Creates SLA rule objects and loads them through a Hibernate session, using HQL for entity
 * lookups and native SQL where rules are matched through their linked field rows. The native
 * queries return ids as BigInteger, which are converted to Long and passed to findByPrimaryKey or
 * findByPrimaryKeyList to get mapped entities. Rules whose delete flag is 'Y' are filtered out of
 * the list and domain-value lookups. getSlaRuleId builds a rule identifier from a database
 * sequence value and a configured prefix.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.util.ALMApplicationProperties;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class SlaRuleFactory {

	/**
	 * Returns a new, unsaved instance with only the rule id and delete flag set; the caller must
	 * save it through a session.
	 */
	public static SlaRule create(Character deleteFlag, String ruleId) {
		SlaRule object = new SlaRuleImpl();
		object.setRuleId(ruleId);
		object.setDeleteFlag(deleteFlag);
		return object;
	}

	public static SlaRule findByPrimaryKey(Session session, Long id) throws HibernateException {
		// session.load may hand back a proxy without reading the row, so a missing id only fails
		// when the object is first used.
		SlaRule object = (SlaRule) session.load(SlaRuleImpl.class, id);
		return object;
	}

	public static List findByPrimaryKeyList(Session session, List ruleIdList) throws HibernateException {
		// Soft-deleted rules (delete flag 'Y') are dropped, so the result can be shorter than the
		// id list, and no ordering is applied.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.SlaRule rule where rule.id in (:ruleIdList) and rule.deleteFlag <> :deleteFlag");
		query.setParameterList("ruleIdList", ruleIdList);
		query.setParameter("deleteFlag", Character.valueOf('Y'));
		return query.list();

	}

	public static SlaRule findByDomainValues(Session session, Long statusFk, Long priorityFk,Long severityFk,Long entityTypeFk) {
		// The rule is joined twice to its field rows so the severity and the priority can each
		// match on a different link row; max picks the highest rule id when several rules match.
		StringBuffer sb = new StringBuffer("select max(slarule.id) from sla_rule slarule ");
		sb.append(" join sla_rule_to_other_fields severityField on severityField.slarule_fk = slarule.id ");
		sb.append(" join sla_rule_to_other_fields priorityField on priorityField.slarule_fk = slarule.id ");
		sb.append(" where slarule.entity_type_fk =:entityTypeFk and severityField.severity_fk=:severityFk  ");
		sb.append(" and priorityField.priority_fk= :priorityFk and slarule.status_fk= :statusFk ");
		sb.append(" and slarule.delete_flag <> :deleteFlag ");
		Query query = session.createSQLQuery(sb.toString());
		query.setParameter("statusFk", statusFk);
		query.setParameter("priorityFk", priorityFk);
		query.setParameter("severityFk", severityFk);
		query.setParameter("entityTypeFk", entityTypeFk);
		query.setParameter("deleteFlag", "Y");

		// max() yields exactly one row, holding null when nothing matched, so null is returned in
		// that case; the cast relies on the native id column arriving as BigInteger.
		if (query.uniqueResult() != null) {
			return findByPrimaryKey(session, ((BigInteger) query.uniqueResult()).longValue());
		} else {
			return null;
		}

	}
	
	public static List getSlaRules(Session session, Long projectId, Long entityType) throws HibernateException {
		
		// DISTINCT is needed because a rule has several field rows; the project is reached through
		// the project of the priority's domain value, and only rules with delete flag 'N' are
		// kept.
		Query query = session.createSQLQuery("select DISTINCT (slaRule.id) from sla_rule slaRule  join sla_rule_to_other_fields otherField on otherField.slarule_fk = slaRule.id join  domain_values domain on domain.id =otherField.priority_fk join project prt on prt.id = domain.project_fk  where prt.id=:projectId and slaRule.entity_type_fk=:entityType and slaRule.delete_flag=:deleteFlag order by slaRule.id asc");
		query.setParameter("projectId", projectId);
		query.setParameter("entityType", entityType);
		query.setParameter("deleteFlag", Character.valueOf('N'));
		
		List idList = query.list();
		// Native ids arrive as BigInteger and are turned into Long for the HQL parameter list in
		// findByPrimaryKeyList.
		List idListInLongValues = new ArrayList();

		if (idList != null) {
			Iterator itr = idList.iterator();
			while (itr.hasNext()) {
				idListInLongValues.add(((BigInteger) itr.next()).longValue());
			}

		}
		// An empty id list yields null rather than an empty list, so callers must check for null.
		if (idList != null && idList.size() != 0) {
			return findByPrimaryKeyList(session, idListInLongValues);
		} else {
			return null;
		}
		
		
	}
	
	public static String getSlaRuleId(Session session) throws HibernateException
	{	
		
		 // Each call consumes one sequence value whether or not the resulting id is ever saved.
		 Query queryObj =	session.createSQLQuery("select nextval('slarule_sequence')");
		 List resultList = queryObj.list();
		 // For example, sequence value 42 becomes the configured prefix followed by "42".
		 String ruleSequence = ALMApplicationProperties.SLA_RULE_SEQUENCE_PREFIX+ resultList.iterator().next().toString();
		 return ruleSequence;
	
	}

}
