package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.EnterPriseReleaseService;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelMasterDataVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelVO;

import java.sql.Timestamp;

import junit.framework.TestCase;

/** EnterPriseReleaseService: an enterprise release of the portfolio workspace, saved and read back. */
public class EnterpriseReleaseTest extends TestCase {

	public void testSaveEnterpriseRelease() throws Exception {
		EnterPriseReleaseService releases = ServiceLocator.instance().getEnterPriseReleaseService();
		Long portfolio = InServer.workspace("PORTFOLIO_PROFILE");
		EnterpriseRelMasterDataVO masterData = releases.fetchEnterpriseRelMasterData(InServer.tenant(), portfolio, null,
				InServer.userPk());
		EnterpriseRelVO release = new EnterpriseRelVO();
		release.setName("ER " + InServer.RUN);
		release.setDescription("Yearly release");
		release.setProjectId(portfolio);
		release.setUserId(InServer.USER);
		release.setIsUpdate(Boolean.FALSE);
		release.setStatusFk(id(masterData.getStatus().get(0)));
		release.setTypeFk(id(masterData.getType().get(0)));
		release.setPlannedStartDate(Timestamp.valueOf("2030-01-01 00:00:00"));
		release.setPlannedEndDate(Timestamp.valueOf("2030-12-31 00:00:00"));
		assertTrue(releases.saveEnterpriseRelease(InServer.tenant(), release).isSuccessful());
		Long pk = InServer.id("select id from enterprise_release where name = ?", release.getName());
		assertEquals(release.getName(), releases.fetchEnterpriseRelData(InServer.tenant(), pk, portfolio).getName());
	}

	/** The id of a row of master data (id, value, ...). */
	private static Long id(Object row) {
		return Long.valueOf(((Object[]) row)[0].toString());
	}
}
