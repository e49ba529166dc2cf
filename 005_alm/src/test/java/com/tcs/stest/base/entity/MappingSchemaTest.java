/*
 * Checks that the Hibernate mappings and the SQL scripts agree. It creates a throwaway database,
 * loads the three scripts into it, builds one SessionFactory from every cfg file, runs a few HQL
 * queries and one save, and drops the database in a finally block whatever the outcome. execute
 * opens a new JDBC connection for each call, so the create and the drop go through the postgres
 * database while the scripts run against the new one.
 */
package com.tcs.stest.base.entity;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Scanner;

import junit.framework.TestCase;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

/**
 * Applies /sql/schema.sql, /sql/domain-data.sql and /sql/data.sql to a new scratch database on the
 * local PostgreSQL and builds the SessionFactory of the eight cfg files against it with schema validation on.
 */
public class MappingSchemaTest extends TestCase {

	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";
	private static final String USER = "postgres";
	private static final String[] CFG_FILES = { "/hibernate-base.cfg.xml", "/hibernate-alm.cfg.xml",
			"/hibernate_rep.cfg.xml", "/hibernate_document.cfg.xml", "/hibernate_collaboration.cfg.xml",
			"/hibernate_sourcecode.cfg.xml", "/hibernate_deploy.cfg.xml", "/hibernate_cportal.cfg.xml" };

	public void testMappingsMatchSchema() throws Exception {
		// The clock plus a random number from 0 to 999 keeps runs that start together from using
		// the same database name.
		String db = "mapping_check_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 1000);
		execute("postgres", "create database " + db);
		try {
			execute(db, read("/sql/schema.sql"));
			execute(db, read("/sql/domain-data.sql"));
			execute(db, read("/sql/data.sql"));
			Configuration cfg = new Configuration();
			for (String file : CFG_FILES) {
				// Each configure call adds the mappings and properties of one more file to the
				// same Configuration, so later files can override properties set by earlier ones.
				cfg.configure(MappingSchemaTest.class.getResource(file));
			}
			// Outside the container: one plain JDBC connection, no tenants, no JTA.
			cfg.getProperties().remove("hibernate.tenant_identifier_resolver");
			cfg.getProperties().remove("hibernate.multi_tenant_connection_provider");
			cfg.getProperties().remove("hibernate.transaction.factory_class");
			cfg.getProperties().remove("hibernate.transaction.jta.platform");
			cfg.setProperty("hibernate.multiTenancy", "NONE");
			cfg.setProperty("hibernate.connection.driver_class", "org.postgresql.Driver");
			cfg.setProperty("hibernate.connection.url", SERVER + db);
			cfg.setProperty("hibernate.connection.username", USER);
			// With validate, buildSessionFactory fails when a mapped table or column is missing
			// from the scripted schema, so building the factory is itself the main check.
			cfg.setProperty("hibernate.hbm2ddl.auto", "validate");
			SessionFactory sessionFactory = cfg.buildSessionFactory();
			try {
				Session session = sessionFactory.openSession();
				Long domainId = (Long) session.createQuery(
						"select d.id from com.tcs.stest.base.entity.global.Domain d where d.name = :name")
						.setParameter("name", "global").uniqueResult();
				assertNotNull(domainId);
				AppUser admin = (AppUser) session.createQuery(
						"from com.tcs.stest.base.entity.AppUser u where u.deleteFlag = 'N' and u.adminFlag = 'Y'")
						.setMaxResults(1).uniqueResult();
				assertNotNull(admin);
				// load returns an uninitialised instance by id; reading getUserId forces the row
				// to be fetched through the AppUserImpl mapping.
				assertNotNull(((AppUser) session.load(AppUserImpl.class, admin.getId())).getUserId());
				// alm HQL names the abstract supertypes; folders are a joined-subclass hierarchy.
				assertEquals(Long.valueOf(0), session.createQuery(
						"select count(f.id) from com.tcs.stest.alm.entity.Folder f where f.hiddenFlag is not true")
						.uniqueResult());
				assertEquals(Long.valueOf(0), session.createQuery(
						"select count(rv.id) from com.tcs.stest.alm.entity.req.RequirementVersion rv where rv.requirement.project.id = :id")
						.setParameter("id", domainId).uniqueResult());
				// An id the code set before saving is kept, and saveOrUpdate of such a new object inserts.
				Transaction tx = session.beginTransaction();
				Language language = new LanguageImpl();
				language.setId(Long.valueOf(999999));
				language.setName("Preset id");
				session.saveOrUpdate(language);
				session.flush();
				assertEquals(Long.valueOf(999999), language.getId());
				assertEquals(Long.valueOf(1), session.createQuery(
						"select count(l.id) from com.tcs.stest.base.entity.Language l where l.id = 999999").uniqueResult());
				// Rolling back keeps the inserted language out of the scratch database, although
				// the database is dropped anyway.
				tx.rollback();
				session.close();
			} finally {
				sessionFactory.close();
			}
		} finally {
			// with (force) ends any connection still open on the database so the drop can go
			// through.
			execute("postgres", "drop database if exists " + db + " with (force)");
		}
	}

	private static String read(String resource) throws Exception {
		InputStream in = MappingSchemaTest.class.getResourceAsStream(resource);
		assertNotNull(resource, in);
		try {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// resource as one string.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	private static void execute(String db, String sql) throws Exception {
		Connection connection = DriverManager.getConnection(SERVER + db, USER, "");
		try {
			Statement statement = connection.createStatement();
			// The whole script goes in as one string; the PostgreSQL driver runs its
			// semicolon-separated statements in turn.
			statement.execute(sql);
			statement.close();
		} finally {
			connection.close();
		}
	}
}
