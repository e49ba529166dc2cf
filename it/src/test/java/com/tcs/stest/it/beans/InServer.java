package com.tcs.stest.it.beans;

import com.tcs.stest.alm.vo.defect.DefectCrudVO;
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
import java.sql.SQLException;
import java.util.Collections;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * What the in-server tests share, for the first domain (its code and the administrator's
 * connection come from the outer test, BeansIT, through RunServlet): its TenantVO as the REST front
 * makes it, with the date settings of that connection; the administrator; the test workspaces,
 * made by ProjectService.createProject, the SDK tests' too (Server.workspace).
 */
public class InServer {

	/** The first data's administrator, the user the tests work as. */
	public static final String USER = "admin";

	/** Tells the names of what one run of the tests makes from those of the runs before. */
	public static final String RUN = Long.toString(System.currentTimeMillis() % 100000000, 36);

	private static String domainCode;
	private static String connectionId;
	private static TenantVO tenant;

	/**
	 * The cached TenantVO is dropped only when the connection id changes; connection must not be
	 * null.
	 */
	static synchronized void connection(String domain, String connection) {
		if (!connection.equals(connectionId)) {
			domainCode = domain;
			connectionId = connection;
			tenant = null;
		}
	}

	/** A copy of the first domain's TenantVO (a bean may change the one it is given). */
	public static synchronized TenantVO tenant() throws Exception {
		// Built once per connection, under the class lock, from the domain found by its code.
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
			// The date settings are element 1 of the list getConnection returns.
			tenant.setUserDateTimeSettings((UserSettings) com.tcs.stest.alm.ServiceLocator.instance()
					.getAlmIntegrationService().getConnection(tenant, connectionId).get(1));
		}
		return new TenantVO(tenant);
	}

	/** The administrator's primary key. */
	public static Long userPk() throws Exception {
		return (Long) sql("select id from app_user where user_id = ?", USER);
	}

	/** The administrator as the beans take a user. */
	public static AppUserVO user() throws Exception {
		AppUserVO user = new AppUserVO();
		user.setId(userPk());
		user.setUserId(USER);
		return user;
	}

	/** The ids of the administrator's roles in the workspace, comma-separated, as a screen passes them. */
	public static String roles(Long workspace) throws Exception {
		return (String) sql("select string_agg(r.id::text, ',') from role r join appuser2role a on a.role_fk = r.id "
				+ "where r.project_fk = ? and a.appuser_fk = ?", workspace, userPk());
	}

	/** A defect logged in the workspace as the defect screen logs one; returns its id (e.g. Defect_12). */
	public static String defect(Long workspace, String summary) throws Exception {
		DefectCrudVO defect = new DefectCrudVO();
		defect.setProjectId(workspace);
		defect.setUserId(USER);
		// string_agg over no rows gives null, so a workspace where the administrator has no role
		// passes null.
		defect.setRoleIdCsv(roles(workspace));
		defect.setTeamId(team(workspace));
		defect.setUntaggedDefectsFlag(true);
		defect.setSummary(summary);
		defect.setDescription(summary);
		// The master data ids go to the VO as text.
		defect.setSeverityId(value(workspace, "DEF_SEVERITY", "Major").toString());
		defect.setPriorityId(value(workspace, "DEF_PRIORITY", "High").toString());
		return com.tcs.stest.alm.ServiceLocator.instance().getDefectService().addDefect(tenant(), defect).getEntityId();
	}

	/** The id of the workspace's own team, the one createProject makes. */
	public static Long team(Long workspace) throws Exception {
		return (Long) sql("select id from team where project_fk = ? and is_project_team", workspace);
	}

	/** The id of the workspace's value of the master data category (e.g. DEF_SEVERITY, Major). */
	public static Long value(Long workspace, String category, String value) throws Exception {
		return (Long) sql("select v.id from domain_values v join domain_values_category k on k.id = v.category_fk "
				+ "where k.domain_category_id = ? and v.domain_value = ? and v.project_fk = ?", category, value, workspace);
	}

	/** The id of the first column of the first row of the statement, or null (see sql). */
	public static Long id(String sql, Object... params) throws Exception {
		Object id = sql(sql, params);
		// Any Number is taken, so int and bigint columns both work.
		return id == null ? null : ((Number) id).longValue();
	}

	/** Runs one statement with its parameters on the domain's database; returns the first column of its first row, if any. */
	public static Object sql(String sql, Object... params) throws Exception {
		// The data source is named after the tenant id; each call opens its own connection and
		// closes it even when the statement fails.
		DataSource dataSource = (DataSource) new InitialContext().lookup("java:/jdbc/MasterCraftALM/" + tenant().getTenantId());
		Connection db = dataSource.getConnection();
		try {
			return sql(db, sql, params);
		} finally {
			db.close();
		}
	}

	/** Runs one statement with its parameters; returns the first column of its first row, if any. */
	public static Object sql(Connection db, String sql, Object... params) throws SQLException {
		PreparedStatement statement = db.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				// JDBC parameters are numbered from 1.
				statement.setObject(i + 1, params[i]);
			}
			// An insert or update gives no result set, so null is returned for it.
			if (!statement.execute()) {
				return null;
			}
			ResultSet result = statement.getResultSet();
			// Only the first column of the first row is read; further rows are ignored.
			return result.next() ? result.getObject(1) : null;
		} finally {
			statement.close();
		}
	}

	/** The name of the test workspace of the profile: Agile for AGILE_ALM_PROFILE. */
	public static String name(String profile) {
		// The first letter is kept, the rest up to the first '_' lower-cased: PORTFOLIO_PROFILE
		// gives Portfolio. A profile without '_' throws StringIndexOutOfBoundsException.
		return profile.substring(0, 1) + profile.substring(1, profile.indexOf('_')).toLowerCase();
	}

	/**
	 * The test workspace of the profile (a PROFILE-TYPE domain id such as AGILE_ALM_PROFILE), made
	 * once by createProject, then set up as a user would by hand: the administrator gets the Admin
	 * role in it; backlog types are named as the SDK's BacklogManager and the staging library name
	 * them, with the staging library's text fields (the portfolio workspace's Epic type becomes
	 * Feature, the others' leaf type Story). Backlogs need the domain's portfolio workspace: it is
	 * made with the first other one. Returns its id.
	 */
	public static synchronized Long workspace(String profile) throws Exception {
		// The name holds no run, so a workspace made by an earlier run is found and reused; the
		// setup below runs once per database.
		Long id = (Long) sql("select id from project where name = ?", name(profile));
		if (id != null) {
			return id;
		}
		boolean portfolio = "PORTFOLIO_PROFILE".equals(profile);
		if (!portfolio) {
			// The portfolio workspace must exist first; this call does not recurse further, since
			// the portfolio profile skips it.
			workspace("PORTFOLIO_PROFILE");
		}
		id = createWorkspace(name(profile), profile);
		// The Admin role is given by insert-select, so no row is added if the workspace has no
		// role named Admin.
		sql("insert into appuser2role (appuser_fk, role_fk) select ?, id from role where project_fk = ? and name = 'Admin'",
				userPk(), id);
		String type = portfolio ? "Feature" : "Story";
		String[] fields = portfolio ? new String[] {"Problem Request Number", "Is Minor Enhancement"} : new String[] {"Problem Request No"};
		for (int i = 0; i < fields.length; i++) {
			// One text field per name, in slots Key1, Key2, … and display order 1, 2, …, on the
			// backlog type of that name. If no such type exists, the select gives no row and
			// nothing is inserted.
			sql("insert into custom_field_info (id, label, column_name, column_type, mandatory, delete_flag, display_order, "
					+ "entity_type_fk, project_fk) select nextval('hibernate_sequence'), ?, ?, 'Text', 'No', 'N', ?, "
					+ "proc_add_domain_value(?, 'ENTITY_TYPE', 'Entity Type', null, 'BLOG-ENTITY-TYPE-' || id, 1, null, null), ? "
					+ "from backlog_type where project_fk = ? and name = ?", fields[i], "Key" + (i + 1), i + 1, id, id, id, type);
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
		// The new workspace's id; the administrator is its admin as well as the creator.
		return ServiceLocator.instance().getProjectService().createProject(tenant(), project, userPk());
	}
}
