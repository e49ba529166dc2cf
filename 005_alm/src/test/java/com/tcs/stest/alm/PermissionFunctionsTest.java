package com.tcs.stest.alm;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import junit.framework.TestCase;

/**
 * Applies /sql/schema.sql (tables and functions) to a new scratch database on the local PostgreSQL,
 * inserts roles, groups and grants, and checks what the permission functions grant and refuse.
 */
public class PermissionFunctionsTest extends TestCase {

	/**
	 * Needs a PostgreSQL server on the local default port that accepts user postgres with an empty
	 * password.
	 */
	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";
	private static final String USER = "postgres";
	/**
	 * Column definition list for the functions' record results; names and types must match what
	 * the function returns or the query fails.
	 */
	private static final String GLOBAL_COLUMNS = " as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, "
			+ "can_create boolean, can_update boolean, can_delete boolean, is_admin boolean)";
	private static final String INSTANCE_COLUMNS = " as res(path_map_fk bigint, path character varying, "
			+ "instance_id character varying, can_read boolean, can_create boolean, can_update boolean, "
			+ "can_delete boolean, is_admin boolean)";

	/**
	 * Several statements in one string, sent together in a single execute and run in order.
	 */
	private static final String DATA = "insert into project (id, name) values (5, 'P5');"
			+ "insert into app_user (id, user_id) values (100, 'dev'), (101, 'guest');"
			+ "insert into role (id, name, project_fk) values (7, 'Developer', 5), (8, 'Tester', 5);"
			+ "insert into security_group (id, name, project_fk) values (9, 'Team', 5);"
			+ "insert into secured_object (id, name) values (1, 'Requirement'), (2, 'Requirement Folder'), (3, 'Test Case');"
			// everyone else: read requirements, nothing on folders, everything on test cases
			+ "insert into object_permission (id, secured_object_fk, client_id, delete_flag, everyone_else, can_read, "
			+ "can_create, can_update, can_delete, is_admin) values (10, 1, '5', 'N', true, true, false, false, false, false),"
			+ "(11, 2, '5', 'N', true, false, false, false, false, false), (12, 3, '5', 'N', true, true, true, true, true, false);"
			// roles: Developer creates and updates requirements, Tester deletes them
			+ "insert into object_permission (id, secured_object_fk, client_id, delete_flag, role_fk, can_read, can_create, "
			+ "can_update, can_delete, is_admin) values (13, 1, '5', 'N', 7, true, true, true, false, false),"
			+ "(14, 1, '5', 'N', 8, true, false, false, true, false);"
			// the dev user is refused test cases; a deleted row of the guest counts for nothing
			+ "insert into object_permission (id, secured_object_fk, client_id, delete_flag, appuser_fk, can_read, "
			+ "can_create, can_update, can_delete, is_admin) values (15, 3, '5', 'N', 100, false, false, false, false, false),"
			+ "(16, 3, '5', 'Y', 101, false, false, false, false, false);"
			+ "insert into path_map (id, path) values (50, 'RQ5'), (51, 'RQ5/60'), (52, 'RQ5/60/61'), (53, 'RQ5/70');"
			// folder 60: hidden from everyone else, readable and creatable by the group
			+ "insert into instance_permission (id, instance_id, client_id, delete_flag, path_map_fk, secured_object_fk, "
			+ "everyone_else, group_fk, can_read, can_create, can_update, can_delete, is_admin) values "
			+ "(20, '60', '5', 'N', 51, 2, true, null, false, false, false, false, false),"
			+ "(21, '60', '5', 'N', 51, 2, null, 9, true, true, false, false, false);";

	public void testPermissionFunctions() throws Exception {
		// The time and a random suffix keep the name unique, so repeated or parallel runs do not
		// collide.
		String db = "permission_check_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 1000);
		// Run while connected to the postgres database, because the new one does not exist yet.
		execute("postgres", "create database " + db);
		try {
			// Schema before data: the inserts need the tables and the checks need the functions.
			execute(db, read("/sql/schema.sql"));
			execute(db, DATA);

			// roles 7 and 8 together: each flag granted by either role
			assertEquals("[1, Requirement, true, true, true, true, false]"
					+ "[2, Requirement Folder, false, false, false, false, false]"
					+ "[3, Test Case, false, false, false, false, false]",
					rows(db, "select * from proc_get_global_perms(5, 100, '7,8', '', '1,2,3')" + GLOBAL_COLUMNS));
			// only role 7: no delete; the user's own row refuses test cases
			assertEquals("[1, Requirement, true, true, true, false, false]",
					rows(db, "select * from proc_get_global_perms(5, 100, '7', 'null', '1')" + GLOBAL_COLUMNS));
			// no role: everyone else; the deleted user row is ignored; a single id as bigint
			assertEquals("[1, Requirement, true, false, false, false, false]",
					rows(db, "select * from proc_get_global_perms(5, 101, 'null', '', 1::bigint)" + GLOBAL_COLUMNS));
			// An empty role string acts like 'null' here: with no role, the everyone else row for
			// test cases grants every flag except admin.
			assertEquals("[3, Test Case, true, true, true, true, false]",
					rows(db, "select * from proc_get_global_perms(5, 101, '', '', '3')" + GLOBAL_COLUMNS));
			// another project has no grants
			assertEquals("[1, Requirement, false, false, false, false, false]",
					rows(db, "select * from proc_get_global_perms(6, 100, '7,8', '', '1')" + GLOBAL_COLUMNS));

			// instance grants on folder 60: the group member reads and creates, others are refused
			assertEquals("[51, RQ5/60, 60, true, true, false, false, false]",
					rows(db, "select * from proc_get_all_instance_perms(5, 100, '7', '9')" + INSTANCE_COLUMNS));
			// User 101 still gets the folder row, but with every flag refused by the everyone else
			// grant.
			assertEquals("[51, RQ5/60, 60, false, false, false, false, false]",
					rows(db, "select * from proc_get_all_instance_perms(5, 101, '', '')" + INSTANCE_COLUMNS));
			// The tsvector comes back in its text form, lowercased by the default configuration.
			assertEquals("[51, RQ5/60, 'rq5' 'rq5/60', 60, true]",
					rows(db, "select * from proc_get_all_read_allowed_instance_perms(5, 100, '7', '9') as res(path_map_fk bigint, "
							+ "path character varying, idxfti tsvector, instance_id character varying, can_read boolean)"));
			// An empty string means no rows: without the group nothing is readable.
			assertEquals("", rows(db, "select * from proc_get_all_read_allowed_instance_perms(5, 101, '', '') as res("
					+ "path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean)"));
			// below folder 60 the folder's grant is inherited; folder 70 inherits nothing
			assertEquals("[52, RQ5/60/61, RQ5/60, true]", rows(db, "select * from proc_get_all_parent_perms('RQ5', 'RQ5', 5, "
					+ "100, '7', '9') as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean)"));
			assertEquals("[52, RQ5/60/61, RQ5/60, false]", rows(db, "select * from proc_get_all_parent_perms('RQ5/60', 'RQ5', "
					+ "5, 101, '', '') as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean)"));
			// the tree queries find a path's subtree through idxfti
			assertEquals("[RQ5/60][RQ5/60/61]", rows(db,
					"select path from path_map where idxfti @@ to_tsquery('default', 'RQ5/60') order by path"));
		} finally {
			// Runs even when a check fails; force ends any open sessions so the drop does not
			// fail.
			execute("postgres", "drop database if exists " + db + " with (force)");
		}
	}

	/**
	 * Each row is appended as a List's text in brackets with no separator, so an empty result
	 * gives an empty string.
	 */
	private static String rows(String db, String sql) throws Exception {
		Connection connection = DriverManager.getConnection(SERVER + db, USER, "");
		try {
			ResultSet rs = connection.createStatement().executeQuery(sql);
			StringBuilder text = new StringBuilder();
			while (rs.next()) {
				List row = new ArrayList();
				// JDBC columns are numbered from 1.
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.add(rs.getObject(i));
				}
				text.append(row);
			}
			return text.toString();
		} finally {
			connection.close();
		}
	}

	private static String read(String resource) throws Exception {
		InputStream in = PermissionFunctionsTest.class.getResourceAsStream(resource);
		// Fails with the resource name when it is not on the classpath.
		assertNotNull(resource, in);
		try {
			// The \A delimiter matches only at the start of the input, so next() returns the whole
			// file; an empty file throws NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	private static void execute(String db, String sql) throws Exception {
		// A new connection in autocommit mode for every call, so each call's work is committed on
		// return; create database cannot run inside a transaction block.
		Connection connection = DriverManager.getConnection(SERVER + db, USER, "");
		try {
			Statement statement = connection.createStatement();
			statement.execute(sql);
			statement.close();
		} finally {
			connection.close();
		}
	}
}
