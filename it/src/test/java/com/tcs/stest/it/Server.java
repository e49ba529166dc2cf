package com.tcs.stest.it;

import com.tcs.stest.base.util.BaseUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**
 * The running program as the tests see it (scripts/settings.conf): the first domain's server URL and
 * database, and the data the tests make there over JDBC the way the server itself saves it.
 */
public class Server {

	private static final Properties SETTINGS = new Properties();

	static {
		try {
			InputStream in = new FileInputStream("../scripts/settings.conf");
			try {
				SETTINGS.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static final String TENANT = SETTINGS.getProperty("TENANT");

	public static final String URL = "http://localhost:" + (8080 + Integer.parseInt(SETTINGS.getProperty("PORT_OFFSET")))
			+ "/MasterCraftALM/" + TENANT + ".domain";

	/** The servlet of the tests' archive that runs the in-server tests (com.tcs.stest.it.beans.RunServlet). */
	public static final String BEANS = "http://localhost:" + (8080 + Integer.parseInt(SETTINGS.getProperty("PORT_OFFSET")))
			+ "/beans-it/run";

	/** The user of the first data the tests work as, and its password. */
	public static final String USER = "admin";
	public static final String PASSWORD = "admin";

	/** Tells the names of what one run of the tests makes from those of the runs before. */
	public static final String RUN = Long.toString(System.currentTimeMillis() % 100000000, 36);

	private static final String WILDFLY = "../ear/target/wildfly-26.1.3.Final/standalone/";
	public static final File LOG = new File(WILDFLY + "log/server.log");

	private static final Map<String, String> WORKSPACES = new HashMap<String, String>();
	private static String connectionId;

	/** The test's connection for the first domain's administrator, inserted once (see connect). */
	public static synchronized String connectionId() throws SQLException {
		if (connectionId == null) {
			connectionId = connect(USER);
		}
		return connectionId;
	}

	/** The test's workspace of the profile for the administrator, made once (see workspace). */
	public static synchronized String workspace(String profile) throws SQLException {
		if (!WORKSPACES.containsKey(profile)) {
			WORKSPACES.put(profile, workspace(profile, USER));
		}
		return WORKSPACES.get(profile);
	}

	/**
	 * The answer of the tests' archive's servlet to the query, given with the first domain's code
	 * and the administrator's connection; fails with the servlet's trace where it fails.
	 */
	public static String beans(String query) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(BEANS + "?domain=" + TENANT + "&connection=" + connectionId()
				+ "&" + query).openConnection();
		boolean ok = http.getResponseCode() == 200;
		InputStream in = ok ? http.getInputStream() : http.getErrorStream();
		try {
			String answer = IOUtils.toString(in, "UTF-8");
			if (!ok) {
				throw new IllegalStateException("in-server: " + answer);
			}
			return answer;
		} finally {
			in.close();
		}
	}

	public static Connection db() throws SQLException {
		return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:" + SETTINGS.getProperty("DB_PORT") + "/" + TENANT,
				SETTINGS.getProperty("DB_OWNER"), SETTINGS.getProperty("DB_PASSWORD"));
	}

	/** Runs one statement with its parameters; returns the first column of its first row, if any. */
	public static Object sql(Connection db, String sql, Object... params) throws SQLException {
		PreparedStatement statement = db.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			if (!statement.execute()) {
				return null;
			}
			ResultSet result = statement.getResultSet();
			return result.next() ? result.getObject(1) : null;
		} finally {
			statement.close();
		}
	}

	/** Whether the text appears in the server's log after the offset within the seconds. */
	public static boolean awaitLog(long offset, String text, int seconds) throws Exception {
		for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(1000)) {
			RandomAccessFile log = new RandomAccessFile(LOG, "r");
			try {
				byte[] added = new byte[(int) Math.max(0, log.length() - offset)];
				log.seek(offset);
				log.readFully(added);
				if (new String(added, "UTF-8").contains(text)) {
					return true;
				}
			} finally {
				log.close();
			}
		}
		return false;
	}

	/** Undoes a domain made at run time: its data source file, database, folders and row. */
	public static void dropDomain(Connection db, String tenant) throws Exception {
		if (tenant == null) {
			return;
		}
		new File(WILDFLY + "deployments/" + tenant + "-ds.xml").delete();
		sql(db, "drop database if exists \"" + tenant.replace("\"", "") + "\" with (force)");
		ResultSet folders = db.createStatement().executeQuery("select folder_path from file_server");
		while (folders.next()) {
			File folder = new File(folders.getString(1), tenant);
			if (folder.exists()) {
				Files.walk(folder.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		folders.close();
		sql(db, "delete from domain where tenant_id = ?", tenant);
	}

	/**
	 * The connection that AlmIntegrationService.connect saves once the licence allows it: a test
	 * adapter of type EXTERNAL-TOOL for the user. Returns its id, the connection id.
	 */
	public static String connect(String userId) throws SQLException {
		Connection db = db();
		try {
			return sql(db, "insert into test_adapter (id, appuser_fk, name, display_name, ip, type_fk, last_updated_on) "
					+ "select nextval('hibernate_sequence'), u.id, '127.0.0.1', '127.0.0.1', '127.0.0.1', "
					+ "(select id from domain_values where domain_id = 'EXTERNAL-TOOL'), now() "
					+ "from app_user u where u.user_id = ? returning id", userId).toString();
		} finally {
			db.close();
		}
	}

	/**
	 * The rows WorkflowLoader stores for /workflow/default-defect-workflow.json when a workspace is
	 * made (parameter: the project's id, four times): the valid workflow entity and its transaction,
	 * the four steps allotted to the Admin role, the routing definitions with their statuses and the
	 * step each leads to.
	 */
	private static final String DEFECT_WORKFLOW = "with we as (insert into workflow_entity (id, name, entity_type_fk, is_valid, project_fk) "
			+ "select nextval('hibernate_sequence'), 'Defect Workflow', id, 'Y', ? from domain_values where domain_id = 'ENTITY_TYPE_DEFECT' returning id), "
			+ "txn as (insert into transaction (id, name, description, start_date, workflow_entity_fk) select nextval('hibernate_sequence'), "
			+ "? || '_Defect Workflow', 'Default workflow for defects', current_date, id from we returning id), "
			+ "step as (insert into transaction_step (id, step_number, name, description, sla, is_round_robin, is_delegatable, "
			+ "allow_attributes_filter, transaction_fk, def_status_edit_flag, def_priority_edit_flag, def_severity_edit_flag, "
			+ "def_summary_edit_flag, def_description_edit_flag, def_release_build_edit_flag) select nextval('hibernate_sequence'), n, s, d, 0, "
			+ "'R', 'N', 'N', txn.id, true, true, true, true, true, true from txn, (values (1, 'Log', 'Log the defect and assign it'), "
			+ "(2, 'Fix', 'Fix the defect'), (3, 'Verify', 'Verify the fix'), (4, 'Close', 'Close the defect')) s (n, s, d) "
			+ "returning id, step_number), "
			+ "roles as (insert into role2transaction_steps (transaction_steps_fk, role_fk) select step.id, r.id from step, role r "
			+ "where r.project_fk = ? and r.name = 'Admin'), "
			+ "r (c, p, dir, b, st) as (values (1, 2, 'F', 'Assign', 'Open'), (2, 3, 'F', 'Fixed', 'Fixed'), (3, 4, 'F', 'Verified', 'Verified'), "
			+ "(3, 2, 'B', 'Reopen', 'Reopen'), (4, null, 'F', 'Close', 'Closed')), "
			+ "rd as (insert into routing_definition (id, routing_criterion, previous_steps_required, transition_direction, "
			+ "delete_parallel_flow, button_name, status, transaction_fk, completed_txn_step_fk) select nextval('hibernate_sequence'), b, 1, "
			+ "dir, 'N', b, (select v.id from domain_values v join domain_values_category k on k.id = v.category_fk "
			+ "where k.domain_category_id = 'DEF_STATUS' and v.domain_value = st and (v.project_fk = ? or v.project_fk is null)), "
			+ "txn.id, step.id from txn, r join step on step.step_number = r.c returning id, button_name) "
			+ "insert into pending_txn_step2routing_defin (routing_definitions_fk, pending_txn_step_fk) "
			+ "select rd.id, step.id from rd join r on r.b = rd.button_name join step on step.step_number = r.p";

	/**
	 * The workspace of the profile (a PROFILE-TYPE domain id such as AGILE_ALM_PROFILE), named by
	 * the profile, with the user as its administrator in its own team of the same name: made, when
	 * missing, as ProjectService.createProject does with the default setup (roles, master data,
	 * permissions and trees from the database's functions). Backlogs need the domain's portfolio
	 * workspace (PORTFOLIO_PROFILE), made with the first other one. Backlog types are named as the
	 * SDK's BacklogManager and the staging library name them, with the staging library's text
	 * fields: the portfolio workspace's Epic type becomes Feature, the others' leaf type Story.
	 */
	public static String workspace(String profile, String userId) throws SQLException {
		String name = profile.substring(0, 1) + profile.substring(1, profile.indexOf('_')).toLowerCase();
		Connection db = db();
		try {
			if (sql(db, "select id from project where name = ?", name) != null) {
				return name;
			}
			boolean portfolio = "PORTFOLIO_PROFILE".equals(profile);
			String modules = BaseUtilities.getProfileModulesString(BaseUtilities.getProfileModulesMap(profile));
			Object userPk = sql(db, "select id from app_user where user_id = ?", userId);
			Object profilePk = sql(db, "select proc_add_domain_value(null, 'PROFILE-TYPE', 'Profile Type', ?, ?, 1, null, null)",
					profile, profile);
			Object projectPk = sql(db, "insert into project (id, name, description, profile_fk, delete_flag, archived_project, "
					+ "portfolio_project, project_id, def_workflow_strict, signed_data, created_by, created_on) "
					+ "values (nextval('hibernate_sequence'), ?, ?, ?, 'N', 'N', ?, 'PRJ' || nextval('project_sequence'), "
					+ "true, '', ?, now()) returning id", name, name, profilePk, portfolio, userPk.toString());
			Object teamPk = sql(db, "insert into team (id, name, description, delete_flag, is_project_team, project_fk, "
					+ "created_by_fk, created_on, last_modified_by_fk, last_modified_on) "
					+ "values (nextval('hibernate_sequence'), ?, ?, false, true, ?, ?, now(), ?, now()) returning id",
					name, name, projectPk, userPk, userPk);
			sql(db, "insert into app_user2_project_map (id, app_user_fk, project_fk, delete_flag, is_default, project_admin_flag) "
					+ "values (nextval('hibernate_sequence'), ?, ?, 'N', 'N', 'Y')", userPk, projectPk);
			sql(db, "insert into team2app_user (id, is_default, linked_on, linked_by_fk, team_fk, appuser_fk) "
					+ "values (nextval('hibernate_sequence'), false, now(), ?, ?, ?)", userPk, teamPk, userPk);
			sql(db, "select proc_insert_master(?, ?)", projectPk, modules);
			sql(db, "select proc_rbac_generate_global_permission_for_newprojects(?, ?)", projectPk, modules);
			sql(db, "select proc_create_root_path_map(?)", projectPk);
			sql(db, "insert into appuser2role (appuser_fk, role_fk) select ?, id from role where project_fk = ? and name = 'Admin'",
					userPk, projectPk);
			if (!portfolio) {
				workspace("PORTFOLIO_PROFILE");
			}
			if ("TRADITIONAL_ALM_PROFILE".equals(profile)) {
				sql(db, DEFECT_WORKFLOW, projectPk, projectPk, projectPk, projectPk);
			}
			String type = portfolio ? "Feature" : "Story";
			sql(db, "update backlog_type set name = ?, display_name = ? where project_fk = ? and is_leaf = ?", type, type,
					projectPk, !portfolio);
			Object itemType = sql(db, "select proc_add_domain_value(?, 'BLOG-ITEM-TYPE-' || id, 'Backlog Item Type', null, "
					+ "'New Feature', 1, null, null) from backlog_type where project_fk = ? and name = 'Feature'", projectPk, projectPk);
			sql(db, "update domain_values set text1 = 'FE' where id = ?", itemType);
			String[] fields = portfolio ? new String[] {"Problem Request Number", "Is Minor Enhancement"}
					: new String[] {"Problem Request No"};
			for (int i = 0; i < fields.length; i++) {
				sql(db, "insert into custom_field_info (id, label, column_name, column_type, mandatory, delete_flag, display_order, "
						+ "entity_type_fk, project_fk) select nextval('hibernate_sequence'), ?, ?, 'Text', 'No', 'N', ?, "
						+ "proc_add_domain_value(?, 'ENTITY_TYPE', 'Entity Type', null, 'BLOG-ENTITY-TYPE-' || id, 1, null, null), ? "
						+ "from backlog_type where project_fk = ? and name = ?", fields[i], "Key" + (i + 1), i + 1, projectPk,
						projectPk, projectPk, type);
			}
			return name;
		} finally {
			db.close();
		}
	}
}
