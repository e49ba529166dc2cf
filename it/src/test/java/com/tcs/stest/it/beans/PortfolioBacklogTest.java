/*
 * The portfolio workspace is shared across runs, so the new type's name carries the run tag. The
 * type's entity id, returned as text, is parsed to a Long. That id names the item type and status
 * categories the backlog needs. The backlog is then saved, and the types are listed again.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.PortfolioBlogService;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogTypeVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;

import junit.framework.TestCase;

/** PortfolioBlogService: a new portfolio backlog type of the portfolio workspace and a backlog of it. */
public class PortfolioBacklogTest extends TestCase {

	public void testSavePortfolioBacklog() throws Exception {
		PortfolioBlogService portfolio = ServiceLocator.instance().getPortfolioBlogService();
		Long workspace = InServer.workspace("PORTFOLIO_PROFILE");
		PortfolioBlogTypeVO type = new PortfolioBlogTypeVO();
		String name = "Epic" + InServer.RUN;
		type.setName(name);
		type.setDisplayName(name);
		type.setDisplayNamePlural(name + "s");
		type.setPortfolioProject(workspace);
		type.setCreatedBy(InServer.userPk());
		type.setSequence(1);
		// The entity id comes back as a string and is parsed here, since the categories below are
		// named after it.
		Long typeId = Long.valueOf(portfolio.addPortfolioBlogType(InServer.tenant(), type).getEntityId());
		PortfolioBlogVO backlog = new PortfolioBlogVO();
		backlog.setProjectId(workspace);
		backlog.setUserId(InServer.USER);
		backlog.setIsUpdate(Boolean.FALSE);
		backlog.setIsPortfolioWorkspace(Boolean.TRUE);
		backlog.setPortfolioBacklogTypeFk(typeId);
		backlog.setSummary("Online payments");
		// A type with id 512 gives the category "PORTFOLIO-BLOG-ITEM-TYPE-512"; the id helper
		// takes the first row only.
		backlog.setItemTypeFk(InServer.id("select v.id from domain_values v join domain_values_category c on c.id = v.category_fk "
				+ "where c.domain_category_id = ?", "PORTFOLIO-BLOG-ITEM-TYPE-" + typeId));
		// Only a status whose state_type is 'S' is picked.
		backlog.setStatusFk(InServer.id("select v.id from domain_values v join domain_values_category c on c.id = v.category_fk "
				+ "where c.domain_category_id = ? and v.state_type = 'S'", "PORTFOLIO-BLOG-STATUS-" + typeId));
		assertTrue(portfolio.savePortfolioBacklog(InServer.tenant(), backlog).isSuccessful());
		// Only that a list comes back is checked, not what is in it.
		assertNotNull(portfolio.getPortfolioBlogTypes(InServer.tenant(), workspace, false, false));
	}
}
