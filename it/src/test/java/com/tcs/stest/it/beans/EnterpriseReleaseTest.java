/*
 * Tests enterprise releases of the portfolio workspace in one ordered test. Status and type keys
 * come from the workspace's master data. Saves report only success, so the ids of new rows are
 * looked up by name with SQL through InServer.id. The id of the first release is then reused to
 * read it back, to hold a new phase, and in the gate query, so each step depends on the one
 * before. The test ends by adding a gate to that phase, listing it and updating it.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.EnterPriseReleaseService;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelMasterDataVO;
import com.tcs.stest.alm.vo.rplan.GateQueryVO;
import com.tcs.stest.alm.vo.rplan.GateVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterprisePhaseVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelVO;
import com.tcs.stest.base.vo.DomainValueVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/** EnterPriseReleaseService: two enterprise releases of the portfolio workspace saved (one without a description, then given a RAG status), one read back, both listed; a gate added to a phase of one is listed with its release. */
public class EnterpriseReleaseTest extends TestCase {

	public void testSaveEnterpriseRelease() throws Exception {
		EnterPriseReleaseService releases = ServiceLocator.instance().getEnterPriseReleaseService();
		Long portfolio = InServer.workspace("PORTFOLIO_PROFILE");
		EnterpriseRelMasterDataVO masterData = releases.fetchEnterpriseRelMasterData(InServer.tenant(), portfolio, null,
				InServer.userPk());
		List<String> saved = new ArrayList<String>();
		for (int i = 1; i <= 2; i++) {
			EnterpriseRelVO release = new EnterpriseRelVO();
			release.setName("ER " + InServer.RUN + " " + i);
			release.setDescription(i == 1 ? "Yearly release" : null);
			release.setProjectId(portfolio);
			release.setUserId(InServer.USER);
			release.setIsUpdate(Boolean.FALSE);
			// id() reads column 0 of the first status row and of the first type row of the master
			// data.
			release.setStatusFk(id(masterData.getStatus().get(0)));
			release.setTypeFk(id(masterData.getType().get(0)));
			release.setPlannedStartDate(Timestamp.valueOf("2030-01-01 00:00:00"));
			release.setPlannedEndDate(Timestamp.valueOf("2030-12-31 00:00:00"));
			assertTrue(releases.saveEnterpriseRelease(InServer.tenant(), release).isSuccessful());
			saved.add(release.getName());
			if (i == 2) {
				// The save result carries no key, so the id is read back by the run-unique name.
				// With isUpdate TRUE, the second save changes that row instead of adding another.
				release.setEnterpriseRelId(InServer.id("select id from enterprise_release where name = ?", release.getName()));
				release.setIsUpdate(Boolean.TRUE);
				release.setRagStatusFk(InServer.value(portfolio, "PORTFOLIO-REL-RAG-STATUS-", "Green"));
				assertTrue(releases.saveEnterpriseRelease(InServer.tenant(), release).isSuccessful());
				// The RAG status is checked against the table column itself, not against a service
				// read.
				assertEquals(release.getRagStatusFk(), InServer.id("select rag_status_fk from enterprise_release where id = ?",
						release.getEnterpriseRelId()));
			}
		}
		// This key of the first release is used for the read-back, the phase and both gate
		// queries.
		Long pk = InServer.id("select id from enterprise_release where name = ?", saved.get(0));
		assertEquals(saved.get(0), releases.fetchEnterpriseRelData(InServer.tenant(), pk, portfolio).getName());
		EnterpriseRelVO query = new EnterpriseRelVO();
		query.setProjectId(portfolio);
		query.setPageSize(100);
		List<?> rows = (List<?>) releases.fetchEnterpriseRelease(InServer.tenant(), query).get("enterpriseReleaseDataList");
		assertNotNull("nothing listed", rows);
		List<String> listed = new ArrayList<String>();
		for (Object row : rows) {
			listed.add(((EnterpriseRelVO) row).getName());
		}
		// containsAll, not equality, lets the listing hold other releases of the workspace besides
		// the two saved here.
		assertTrue(listed.toString(), listed.containsAll(saved));

		EnterprisePhaseVO phase = new EnterprisePhaseVO();
		phase.setName("Phase " + InServer.RUN);
		phase.setEnterpriseReleaseId(pk);
		phase.setProjectId(portfolio);
		phase.setUserId(InServer.USER);
		// Dates are day/month/year, as 30/01/2030 shows, so the phase runs from 2 to 30 January
		// 2030, inside the release's planned 2030 range.
		phase.setPlannedStartDateString("02/01/2030");
		phase.setPlannedEndDateString("30/01/2030");
		assertTrue(releases.addEnterprisePhase(InServer.tenant(), phase).isSuccessful());
		// The gate needs the phase's id, which the add call does not return, so it is looked up by
		// name.
		phase.setId(InServer.id("select id from enterprise_phase where name = ?", phase.getName()));
		GateVO gate = new GateVO();
		gate.setName("Gate " + InServer.RUN);
		gate.setEnterprisePhase(phase);
		gate.setTargetDateString("30/01/2030");
		DomainValueVO status = new DomainValueVO();
		// The status is taken from the values of the PORTFOLIO-REL-GATE-STATUS category, ordered
		// by id.
		status.setId(InServer.id("select v.id from domain_values v join domain_values_category k on k.id = v.category_fk "
				+ "where k.domain_category_id = ? order by v.id", "PORTFOLIO-REL-GATE-STATUS"));
		gate.setStatus(status);
		GateQueryVO gateQuery = new GateQueryVO();
		gateQuery.setUserId(InServer.USER);
		gateQuery.setEnterpriseRelId(pk);
		gate.setGateQueryVO(gateQuery);
		assertTrue(releases.addEnterpriseGate(InServer.tenant(), gate).isSuccessful());
		// The release was made in this test and has only this one gate, so the first item listed
		// is taken as that gate.
		GateVO gateListed = (GateVO) releases.fetchEnterpriseGateList(gateQuery, InServer.tenant()).iterator().next();
		assertEquals(gate.getName(), gateListed.getName());
		gateQuery.setGateId(gateListed.getId());
		gateQuery.setEnterpriseReleaseId(pk);
		// The update is keyed by the listed gate's id and the release id. The phase name it
		// returns proves the gate stayed linked to the phase set above.
		assertEquals(phase.getName(), releases.updateEnterpriseGate(InServer.tenant(), gateQuery).getEnterprisePhase().getName());
	}

	/** The id of a row of master data (id, value, ...). */
	private static Long id(Object row) {
		// Going through toString lets any numeric type the id column returns become a Long. A
		// value that is not numeric throws NumberFormatException.
		return Long.valueOf(((Object[]) row)[0].toString());
	}
}
