package com.tcs.stest.it.beans;

import com.tcs.stest.base.ServiceLocator;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.global.DomainVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * What the in-server tests share, for the first domain (its code and the administrator's
 * connection come from the outer test, BeansIT, through RunServlet): its TenantVO as the REST front
 * makes it, with the date settings of that connection; the administrator; the test workspaces,
 * made by ProjectService.createProject.
 */
public class InServer {

	/** The first data's administrator, the user the tests work as. */
	public static final String USER = "admin";

	/** Tells the names of what one run of the tests makes from those of the runs before. */
	public static final String RUN = Long.toString(System.currentTimeMillis() % 100000000, 36);

	private static String domainCode;
	private static String connectionId;
	private static TenantVO tenant;

	static synchronized void connection(String domain, String connection) {
		if (!connection.equals(connectionId)) {
			domainCode = domain;
			connectionId = connection;
			tenant = null;
		}
	}

	/** A copy of the first domain's TenantVO (a bean may change the one it is given). */
	public static synchronized TenantVO tenant() throws Exception {
		if (tenant == null) {
			DomainVO domainVO = ServiceLocator.instance().getSetupService()
					.validateDomain(BaseUtilities.getGlobalTenantVO(), domainCode);
			tenant = new TenantVO();
			tenant.setId(domainVO.getId());
			tenant.setName(domainVO.getName());
			tenant.setTenantCode(domainVO.getDomainCode());
			tenant.setTenantId(domainVO.getTenantId());
			tenant.setSchema(domainVO.getDatabaseName());
			tenant.setProductType(domainVO.getProductType());
			tenant.setUserDateTimeSettings((UserSettings) com.tcs.stest.alm.ServiceLocator.instance()
					.getAlmIntegrationService().getConnection(tenant, connectionId).get(1));
		}
		return new TenantVO(tenant);
	}

	/** The administrator's primary key. */
	public static Long userPk() throws Exception {
		return id("select id from app_user where user_id = ?", USER);
	}

	/** The administrator as the beans take a user. */
	public static AppUserVO user() throws Exception {
		AppUserVO user = new AppUserVO();
		user.setId(userPk());
		user.setUserId(USER);
		return user;
	}

	/** The id of the first column of the first row of the query on the domain's database, or null. */
	public static Long id(String sql, Object... params) throws Exception {
		DataSource dataSource = (DataSource) new InitialContext().lookup("java:/jdbc/MasterCraftALM/" + tenant().getTenantId());
		Connection db = dataSource.getConnection();
		try {
			PreparedStatement statement = db.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			ResultSet result = statement.executeQuery();
			return result.next() ? result.getLong(1) : null;
		} finally {
			db.close();
		}
	}

	/**
	 * The test workspace of the profile (a PROFILE-TYPE domain id such as AGILE_ALM_PROFILE), named
	 * by it (Agile), made once. Backlogs need the domain's portfolio workspace: it is made with the
	 * first other one. Returns its id.
	 */
	public static synchronized Long workspace(String profile) throws Exception {
		String name = profile.substring(0, 1) + profile.substring(1, profile.indexOf('_')).toLowerCase();
		Long id = id("select id from project where name = ?", name);
		if (id == null) {
			if (!"PORTFOLIO_PROFILE".equals(profile)) {
				workspace("PORTFOLIO_PROFILE");
			}
			id = createWorkspace(name, profile);
		}
		return id;
	}

	/** A workspace made as the setup screen makes one: the default setup, the administrator its admin. */
	public static Long createWorkspace(String name, String profile) throws Exception {
		ProjectVO project = new ProjectVO();
		project.setName(name);
		project.setDescription(name);
		project.setProfileId(profile);
		project.setEditionId("Standard");
		project.setDefaultSetup(true);
		project.setProjectAdmin(Collections.singletonList(user()));
		return ServiceLocator.instance().getProjectService().createProject(tenant(), project, userPk());
	}
}
