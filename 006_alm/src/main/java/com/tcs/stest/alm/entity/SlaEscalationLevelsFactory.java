/*
 * Builds SLA escalation levels and looks them up through a Hibernate session that the caller owns;
 * no state is kept between calls. Lookups are always scoped to one SLA rule id and skip rows
 * flagged as deleted (HQL queries require the flag to equal 'N', native SQL queries require it to
 * differ from 'Y'). The first, next and previous finders use native SQL only to get a row id, then
 * load the entity through findByPrimaryKey. Level numbers give the order of steps: the smallest
 * number is the first level, and the nearest higher or lower number is the next or previous one.
 */
package com.tcs.stest.alm.entity;

import java.math.BigInteger;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class SlaEscalationLevelsFactory {
	/**
	 * Only fills a new, unsaved SlaEscalationLevelsImpl; no SLA rule or mailing options are
	 * attached here, so the caller must link and save it.
	 */
	public static SlaEscalationLevels create(final Integer level,
			final String name, final Long escalationTime,
			final String colorCode, final Character deleteFlag) {
		final SlaEscalationLevels object = new SlaEscalationLevelsImpl();
		object.setLevel(level);
		object.setName(name);
		object.setEscalationTime(escalationTime);
		object.setColorCode(colorCode);
		object.setDeleteFlag(deleteFlag);
		return object;
	}

	public static SlaEscalationLevels findByPrimaryKey(final Session session,
			final Long id) throws HibernateException {
		// load may hand back a proxy without querying; an id with no row then fails only when the
		// proxy is first used, not here.
		final SlaEscalationLevels object = (SlaEscalationLevels) session.load(
				SlaEscalationLevelsImpl.class, id);
		return object;
	}

	/**
	 * For a given SLA rule, find the sla_rule level escalation levels using the
	 * sla rule level
	 * 
	 * @param session
	 * @param slaRuleId
	 * @param level
	 * @return SlaEscalationLevels
	 */
	public static SlaEscalationLevels findBySlaRuleAndLevel(
			final Session session, final Long slaRuleId, final int level) {
		// uniqueResult gives null when no active row matches and throws if two active rows share
		// the same rule and level.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.SlaEscalationLevels slaEsclevel where slaEsclevel.slaRule.id = :slaRuleId and slaEsclevel.level = :level and slaEsclevel.deleteFlag=:deleteFlag");
		query.setParameter("slaRuleId", slaRuleId);
		query.setParameter("level", level);
		query.setParameter("deleteFlag", "N".charAt(0));
		return (SlaEscalationLevels) query.uniqueResult();
	}

	/**
	 * Finds the maximum level for a given SLA Rule.
	 * 
	 * @param session
	 * @param slaRuleId
	 * @return Integer
	 */
	public static Integer findMaxLevelForSlaRule(final Session session,
			final Long slaRuleId) {
		// max over zero rows is null, so a rule with no active levels yields null; check for it
		// before unboxing.
		Query query = session
				.createQuery("select max(slaEsclevel.level) from com.tcs.stest.alm.entity.SlaEscalationLevels slaEsclevel where slaEsclevel.slaRule.id = :slaRuleId and slaEsclevel.deleteFlag=:deleteFlag");
		query.setParameter("slaRuleId", slaRuleId);
		query.setParameter("deleteFlag", "N".charAt(0));
		return (Integer) query.uniqueResult();
	}

	/**
	 * A unique level name exists for a given SLA rule. Find the SLA Escalation
	 * levels for a given SLA rule and level name
	 * 
	 * @param session
	 * @param slaRuleId
	 * @param levelName
	 * @return SlaEscalationLevels
	 */
	public static SlaEscalationLevels findBySlaLevelNameAndRule(
			final Session session, final Long slaRuleId, final String levelName) {
		// lower() is applied to both sides, so "Level A" matches a stored "level a"; uniqueResult
		// throws if two active names differ only in case.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.SlaEscalationLevels slaEsclevel where slaEsclevel.slaRule.id = :slaRuleId and lower(slaEsclevel.name) = lower(:levelName) and slaEsclevel.deleteFlag=:deleteFlag");
		query.setParameter("slaRuleId", slaRuleId);
		query.setParameter("levelName", levelName);
		query.setParameter("deleteFlag", "N".charAt(0));
		return (SlaEscalationLevels) query.uniqueResult();
	}
	
	@SuppressWarnings("rawtypes")
	public static List getSlaLevelsByRuleId(final Session session,
			final Long slaRuleId) throws HibernateException {
		// Sorted by ascending level, so callers walk the levels from first to last.
		Query query = session
				.createQuery("select slaEsclevel from com.tcs.stest.alm.entity.SlaEscalationLevels slaEsclevel where slaEsclevel.slaRule.id = :slaRuleId and slaEsclevel.deleteFlag=:deleteFlag order by slaEsclevel.level asc");
		query.setParameter("slaRuleId", slaRuleId);
		query.setParameter("deleteFlag", "N".charAt(0));
		return query.list();
	}

	/**
	 * Finds the lowest SLA escalation level that is not deleted for a given
	 * SLA rule.
	 * 
	 * @param session
	 * @param slaRuleId
	 * @return SlaEscalationLevels
	 */
	public static SlaEscalationLevels findFirstLevelBySlaRule(
			final Session session, final Long slaRuleId) {
		// The inner select finds the lowest active level number and the outer select returns the
		// id of the row at that number. Example: level 1 deleted, levels 2 and 3 active gives
		// level 2. Two active rows at that number make uniqueResult throw.
		Query query = session
				.createSQLQuery("select id from sla_escalation_levels lev where lev.level = (select min(level) from sla_escalation_levels where sla_rule_fk = :slaRuleId and delete_flag <> 'Y') and lev.sla_rule_fk = :slaRuleId and lev.delete_flag <> :deleteFlag");
		query.setParameter("slaRuleId", slaRuleId);
		query.setParameter("deleteFlag", "Y");
		// Native queries give the id as a driver-mapped number, which this cast takes to be a
		// BigInteger; null means the rule has no active level.
		BigInteger levelId = (BigInteger) query.uniqueResult();
		if (levelId != null) {
			// A second round trip turns the id into a full entity.
			return SlaEscalationLevelsFactory.findByPrimaryKey(session, levelId
					.longValue());
		}
		return null;
	}

	/**
	 * Finds the next SLA escalation level for given SLA Rule and Level.
	 * 
	 * @param session
	 * @param slaRuleId
	 * @param currentLevel
	 * @return SlaEscalationLevels
	 */
	public static SlaEscalationLevels findNextLevelBySlaRuleAndCurrentLevel(
			final Session session, final Long slaRuleId, final int currentLevel) {
		// The inner select takes the smallest active level above currentLevel. Example: active
		// levels 1, 3 and 4 with currentLevel 1 give level 3; with currentLevel 4 the inner select
		// is null, no row matches and null is returned.
		Query query = session
				.createSQLQuery("select id from sla_escalation_levels lev where lev.level = (select min(level) from sla_escalation_levels where sla_rule_fk = :slaRuleId and level > :currentLevel and delete_flag <> 'Y') and lev.sla_rule_fk = :slaRuleId and lev.delete_flag <> :deleteFlag");
		query.setParameter("slaRuleId", slaRuleId);
		query.setParameter("currentLevel", currentLevel);
		query.setParameter("deleteFlag", "Y");
		BigInteger levelId = (BigInteger) query.uniqueResult();
		if (levelId != null) {
			return SlaEscalationLevelsFactory.findByPrimaryKey(session, levelId
					.longValue());
		}
		return null;
	}
	
	/**
	 * Finds the previous SLA escalation level for given SLA Rule and a certain Level.
	 * 
	 * @param session
	 * @param slaRuleId
	 * @param currentLevel
	 * @return SlaEscalationLevels
	 */
	public static SlaEscalationLevels findPrevLevelBySlaRuleAndCurrentLevel(
			final Session session, final Long slaRuleId, final int currentLevel) {
		// Mirror of the next-level lookup using max below currentLevel. Example: active levels 1,
		// 3 and 4 with currentLevel 3 give level 1; with currentLevel 1 nothing is found and null
		// is returned.
		Query query = session
				.createSQLQuery("select id from sla_escalation_levels lev where lev.level = (select max(level) from sla_escalation_levels where sla_rule_fk = :slaRuleId and level < :currentLevel and delete_flag <> 'Y') and lev.sla_rule_fk = :slaRuleId and lev.delete_flag <> :deleteFlag");
		query.setParameter("slaRuleId", slaRuleId);
		query.setParameter("currentLevel", currentLevel);
		query.setParameter("deleteFlag", "Y");
		BigInteger levelId = (BigInteger) query.uniqueResult();
		if (levelId != null) {
			return SlaEscalationLevelsFactory.findByPrimaryKey(session, levelId
					.longValue());
		}
		return null;
	}
	
	/**
	 * Finds the names and mailing recipients of all levels below the given
	 * level for an SLA Rule.
	 * 
	 * @param session
	 * @param slaRuleId
	 * @param currentLevel
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static List findPrevLevelUsersAndRoles(
			final Session session, final Long slaRuleId, final int currentLevel) {
		// Each row is an Object array of the level name and the four CSV columns. The inner join
		// drops levels without mailing options, and no order by is applied.
		Query query = session
				.createSQLQuery("select lev.name as levName, mo.to_users_C_s_v as toUsersCSV, mo.to_roles_c_s_v as toRolesCSV, mo.cc_users_C_s_v as ccUsersCSV, mo.cc_roles_c_s_v as ccRolesCSV from sla_escalation_levels lev join mailing_options mo on lev.mailing_options_fk = mo.id where lev.level < :currentLevel and lev.sla_rule_fk = :slaRuleId and lev.delete_flag <> :deleteFlag ");
		query.setParameter("slaRuleId", slaRuleId);
		query.setParameter("currentLevel", currentLevel);
		query.setParameter("deleteFlag", "Y");
		return query.list();
	}
	
	
	@SuppressWarnings("rawtypes")
	public static List getLowerLevelsByEscaltionTime(final Session session,
			final Long slaRuleId,final Long escalationTime,final int currentLevel,final int previousLevel) {
		// Keeps active levels below currentLevel whose escalation time is at least the given time,
		// leaving out previousLevel. Example: current 4, previous 2, time 30; levels 1 (40), 2
		// (50), 3 (20) return only level 1.
		Query query = session
			.createQuery("select slaEsclevel from com.tcs.stest.alm.entity.SlaEscalationLevels slaEsclevel where slaEsclevel.slaRule.id = :slaRuleId and slaEsclevel.deleteFlag=:deleteFlag and slaEsclevel.escalationTime >=:escalationTime and slaEsclevel.level < :currentLevel and slaEsclevel.level <>:previousLevel order by slaEsclevel.level asc");
		query.setParameter("slaRuleId", slaRuleId);
		query.setParameter("escalationTime", escalationTime);
		query.setParameter("currentLevel", currentLevel);
		query.setParameter("previousLevel", previousLevel);
		query.setParameter("deleteFlag", "N".charAt(0));
		return query.list();
	}
	
	@SuppressWarnings("rawtypes")
	public static List getHigherLevelsByEscaltionTime(final Session session,
			final Long slaRuleId,final Long escalationTime,final int currentLevel,final int previousLevel) {
		// Keeps active levels above currentLevel whose escalation time is at most the given time,
		// leaving out previousLevel. Example: current 1, previous 3, time 30; levels 2 (20), 3
		// (25), 4 (40) return only level 2.
		Query query = session
			.createQuery("select slaEsclevel from com.tcs.stest.alm.entity.SlaEscalationLevels slaEsclevel where slaEsclevel.slaRule.id = :slaRuleId and slaEsclevel.deleteFlag=:deleteFlag and slaEsclevel.escalationTime <=:escalationTime and slaEsclevel.level > :currentLevel and slaEsclevel.level <>:previousLevel order by slaEsclevel.level asc");
		query.setParameter("slaRuleId", slaRuleId);
		query.setParameter("escalationTime", escalationTime);
		query.setParameter("currentLevel", currentLevel);
		query.setParameter("previousLevel", previousLevel);
		query.setParameter("deleteFlag", "N".charAt(0));
		return query.list();
	}
	
}
