package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.base.vo.CustomFieldDataVO;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

/** Backlogs (AlmIntegrationService, as the SDK's BacklogManager adds them): a story of an Agile workspace. */
public class BacklogTest extends TestCase {

	public void testAddStory() throws Exception {
		// Only makes sure the Agile workspace exists; the id is not needed.
		InServer.workspace("AGILE_ALM_PROFILE");
		assertTrue(ServiceLocator.instance().getAlmIntegrationService().addBacklog(InServer.tenant(), connection(),
				fields("summary", "Sign in " + InServer.RUN, "description", "A user signs in.", "team", "Agile"), "Agile", "Agile",
				"Story").isSuccessful());
	}

	/** The administrator's connection (the SDK's connection id). */
	static Long connection() throws Exception {
		// Highest id, so the newest EXTERNAL-TOOL adapter of the administrator when there are
		// several.
		return InServer.id("select max(t.id) from test_adapter t join domain_values v on v.id = t.type_fk "
				+ "join app_user u on u.id = t.appuser_fk where v.domain_id = 'EXTERNAL-TOOL' and u.user_id = ?", InServer.USER);
	}

	/** The fields of an SDK request: each name with its value. */
	static Map fields(String... namesAndValues) {
		Map fields = new HashMap();
		// Names and values alternate; an odd count throws at the last name, which has no value.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			CustomFieldDataVO field = new CustomFieldDataVO();
			field.setDomainValue(namesAndValues[i + 1]);
			fields.put(namesAndValues[i], field);
		}
		return fields;
	}
}
