package com.tcs.stest.it;

import com.tcs.stest.it.beans.InServer;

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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**
 * The running program as the tests see it (scripts/settings.conf): the first domain's server URL and
 * database, the connection the tests insert there over JDBC the way the server itself saves it, and
 * the in-server tests' servlet, which makes the test workspaces.
 */
public class Server {

	private static final Properties SETTINGS = new Properties();

	static {
		try {
			// The path is relative to the working directory, so the tests must run from the it
			// module.
			InputStream in = new FileInputStream("../scripts/settings.conf");
			try {
				SETTINGS.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing or unreadable settings file makes Server fail to load, and with it every
			// test that uses it.
			throw new IllegalStateException(e);
		}
	}

	public static final String TENANT = SETTINGS.getProperty("TENANT");

	/**
	 * This must stay below TENANT and the static block, since url reads both.
	 */
	public static final String URL = url(TENANT);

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
		// Inserted at most once per test JVM; the lock keeps two tests from inserting two rows.
		if (connectionId == null) {
			connectionId = connect(TENANT, USER);
		}
		return connectionId;
	}

	/**
	 * The answer of the tests' archive's servlet to the query, given with the first domain's code
	 * and the administrator's connection; fails with the servlet's trace where it fails.
	 */
	public static String beans(String query) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(BEANS + "?domain=" + TENANT + "&connection=" + connectionId()
				+ "&" + query).openConnection();
		boolean ok = http.getResponseCode() == 200;
		// A non-200 answer is read from the error stream so its text can go into the exception.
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

	/** The SDK's server URL of the domain. */
	public static String url(String domain) {
		return "http://localhost:" + (8080 + Integer.parseInt(SETTINGS.getProperty("PORT_OFFSET"))) + "/MasterCraftALM/" + domain
				+ ".domain";
	}

	public static Connection db() throws SQLException {
		return db(TENANT);
	}

	public static Connection db(String domain) throws SQLException {
		return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:" + SETTINGS.getProperty("DB_PORT") + "/" + domain,
				SETTINGS.getProperty("DB_OWNER"), SETTINGS.getProperty("DB_PASSWORD"));
	}

	/** Runs one statement with its parameters; returns the first column of its first row, if any. */
	public static Object sql(Connection db, String sql, Object... params) throws SQLException {
		return InServer.sql(db, sql, params);
	}

	/** Whether the text appears in the server's log after the offset within the seconds. */
	public static boolean awaitLog(long offset, String text, int seconds) throws Exception {
		// Polls once a second until the deadline; each pass reads from the offset to the log's
		// current end.
		for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(1000)) {
			RandomAccessFile log = new RandomAccessFile(LOG, "r");
			try {
				// A log shorter than the offset gives an empty read instead of a negative array
				// size.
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
		// Quotes are removed from the name before it is placed in the quoted identifier; "with
		// (force)" drops the database even while connections to it are open.
		sql(db, "drop database if exists \"" + tenant.replace("\"", "") + "\" with (force)");
		ResultSet folders = db.createStatement().executeQuery("select folder_path from file_server");
		while (folders.next()) {
			File folder = new File(folders.getString(1), tenant);
			if (folder.exists()) {
				// Deepest paths come first, so files and subfolders are deleted before the folder
				// holding them.
				Files.walk(folder.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		folders.close();
		sql(db, "delete from domain where tenant_id = ?", tenant);
	}

	/**
	 * The connection that AlmIntegrationService.connect saves once the licence allows it: a test
	 * adapter of type EXTERNAL-TOOL for the user of the domain. Returns its id, the connection id.
	 */
	public static String connect(String domain, String userId) throws SQLException {
		Connection db = db(domain);
		try {
			// The user must exist in that domain's app_user table, since the id comes only from
			// the inserted row.
			return sql(db, "insert into test_adapter (id, appuser_fk, name, display_name, ip, type_fk, last_updated_on) "
					+ "select nextval('hibernate_sequence'), u.id, '127.0.0.1', '127.0.0.1', '127.0.0.1', "
					+ "(select id from domain_values where domain_id = 'EXTERNAL-TOOL'), now() "
					+ "from app_user u where u.user_id = ? returning id", userId).toString();
		} finally {
			db.close();
		}
	}

	/** The test workspace of the profile, made in the server when missing (InServer.workspace); returns its name. */
	public static synchronized String workspace(String profile) throws Exception {
		if (!WORKSPACES.containsKey(profile)) {
			beans("workspace=" + profile);
			// The name is worked out here with the same rule InServer uses, not read from the
			// servlet's answer.
			WORKSPACES.put(profile, InServer.name(profile));
		}
		return WORKSPACES.get(profile);
	}
}
