/*
 * Works out a display name for an entity type before a master-data configuration load. beforeLoad
 * reads a DomainValues entity type from the initial-data input. For typed domain values it looks
 * up the type by primary key and takes its display name, and it returns that name in an lbparams
 * map under entityname. onLoad and afterLoad return empty outputs.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BacklogTypeFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;

import java.util.HashMap;

import org.hibernate.Session;

public class MasterDataConfigurationEvaluationController
{

	private static final StestLogger LOGGER = StestLogger.getLogger(MasterDataConfigurationEvaluationController.class.getName());

	public static HandlerOutput beforeLoad(EventInput ei) throws StestException
	{
		LOGGER.startMethodInstrument("MasterDataConfigurationEvaluationController", "beforeLoad");
		final HandlerOutput handlerOutput = new HandlerOutput();
		HashMap lbparams = new HashMap();

		RequirementType reqTypeEntity;
		BacklogType blogTypeEntity;
		PortfolioBacklogType portfolioBlogTypeEntity;

		Session session = ei.getSession();
		DomainValues entityType = (DomainValues) ei.getInputData("initial-data", "entityType");
		// entityType must be present, or this line throws NullPointerException. Each matched
		// prefix is assumed to start the string, because substring cuts at the prefix length, and
		// the rest must parse as a long or Long.valueOf throws NumberFormatException.
		LOGGER.debug("Entity type is >>" + entityType.getDomainValue());

		// For Requirement
		if (entityType.getDomainValue().indexOf("REQ-ENTITY-TYPE-") != -1)
		{
			// For example, REQ-ENTITY-TYPE-12 yields 12, and the display name of requirement type
			// 12 becomes the entity name.
			Long reqTypeId = Long.valueOf(entityType.getDomainValue().substring(
					"REQ-ENTITY-TYPE-".length()));
			reqTypeEntity = RequirementTypeFactory.findByPrimaryKey(session, reqTypeId);
			lbparams.put("entityname", reqTypeEntity.getDisplayName());
		}
		else if (entityType.getDomainValue().indexOf("PORTFOLIO-BLOG-ENTITY-TYPE-") != -1)
		{
			// The portfolio check must come before the plain backlog check.
			// PORTFOLIO-BLOG-ENTITY-TYPE-5 also contains BLOG-ENTITY-TYPE-, so it would otherwise
			// be cut at the shorter prefix length of 17, leaving the non-numeric remainder
			// TITY-TYPE-5.
			Long portfolioTypeId = Long
					.valueOf(entityType.getDomainValue()
							.substring("PORTFOLIO-BLOG-ENTITY-TYPE-".length()));
			portfolioBlogTypeEntity = PortfolioBacklogTypeFactory.findByPrimaryKey(session, portfolioTypeId);
			lbparams.put("entityname", portfolioBlogTypeEntity.getDisplayName());
		}
		else if (entityType.getDomainValue().indexOf("BLOG-ENTITY-TYPE-") != -1)
		{
			Long backlogTypeId = Long.valueOf(entityType.getDomainValue().substring(
					"BLOG-ENTITY-TYPE-".length()));
			blogTypeEntity = BacklogTypeFactory.findByPrimaryKey(session, backlogTypeId);
			lbparams.put("entityname", blogTypeEntity.getDisplayName());
		}
		else
		{
			// Any other domain value, such as a plain type code, becomes the entity name
			// unchanged.
			lbparams.put("entityname", entityType.getDomainValue());
		}
		// lbparams always holds exactly one entry, entityname, because each branch puts it once.
		handlerOutput.putData("lbparams", lbparams);
		return handlerOutput;
	}

	public static HandlerOutput onLoad(EventInput ei) throws StestException
	{
		final HandlerOutput handlerOutput = new HandlerOutput();
		return handlerOutput;
	}

	public static HandlerOutput afterLoad(EventInput ei) throws StestException
	{
		final HandlerOutput handlerOutput = new HandlerOutput();
		return handlerOutput;
	}

}
