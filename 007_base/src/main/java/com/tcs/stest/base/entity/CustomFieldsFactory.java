/*
 * Builds CustomFields entities in memory and runs HQL and native SQL queries against the
 * custom_fields table, whose rows hold up to 100 value columns key1 to key100, and against the
 * entity tables that point at it through a customfields foreign key. Most lookups choose a query
 * text by comparing an entity-type string with fixed names or prefixes, bind parameters on the
 * caller's Hibernate session and return the raw result rows, so callers must know each method's
 * column order. Apart from the logger no state is shared between calls, and no method opens,
 * commits or rolls back a transaction. getCustomFieldLabelsAndVals joins the custom_field_info
 * definitions, whose column names run from 'Key1' to 'Key100', to the stored values and to their
 * domain_values display text.
 */
package com.tcs.stest.base.entity;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Helper methods for creating instances of the CustomFields entity and for
 * loading custom field records and values from the database.
 * 
 */
public abstract class CustomFieldsFactory {
	/**
	 * The only shared member is this logger, and it is used only for debug output; the class is
	 * abstract and every member is static, so it is used without creating instances.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(CustomFieldsFactory.class.getName());

	/**
	 * Creates a new instance of the CustomFields Entity that has the specified
	 * key values.
	 * 
	 * 
	 * @see findByPrimaryKey
	 */
	public static CustomFields create(String key100, String key99,
			String key98, String key97, String key96, String key95,
			String key94, String key93, String key92, String key91,
			String key90, String key89, String key88, String key87,
			String key86, String key85, String key84, String key83,
			String key82, String key81, String key80, String key79,
			String key78, String key77, String key76, String key75,
			String key74, String key73, String key72, String key71,
			String key70, String key69, String key68, String key67,
			String key66, String key65, String key64, String key63,
			String key62, String key61, String key60, String key59,
			String key58, String key57, String key56, String key55,
			String key54, String key53, String key52, String key51,
			String key50, String key49, String key48, String key47,
			String key46, String key45, String key44, String key43,
			String key42, String key41, String key40, String key39,
			String key38, String key37, String key36, String key35,
			String key34, String key33, String key32, String key31,
			String key30, String key29, String key28, String key27,
			String key26, String key25, String key24, String key23,
			String key22, String key21, String key20, String key19,
			String key18, String key17, String key16, String key15,
			String key14, String key13, String key12, String key11,
			String key10, String key9, String key8, String key7, String key6,
			String key5, String key4, String key3, String key2, String key1) {

		// The implementation class is created directly and is not attached to any session, so the
		// caller must save it before anything is persisted. The arguments run from key100 down to
		// key1, and each one, null included, goes to the setter with the same number, so values
		// passed in ascending order would land in the reversed columns.
		CustomFields object = new CustomFieldsImpl();

		object.setKey100(key100);
		object.setKey99(key99);
		object.setKey98(key98);
		object.setKey97(key97);
		object.setKey96(key96);
		object.setKey95(key95);
		object.setKey94(key94);
		object.setKey93(key93);
		object.setKey92(key92);
		object.setKey91(key91);
		object.setKey90(key90);
		object.setKey89(key89);
		object.setKey88(key88);
		object.setKey87(key87);
		object.setKey86(key86);
		object.setKey85(key85);
		object.setKey84(key84);
		object.setKey83(key83);
		object.setKey82(key82);
		object.setKey81(key81);
		object.setKey80(key80);
		object.setKey79(key79);
		object.setKey78(key78);
		object.setKey77(key77);
		object.setKey76(key76);
		object.setKey75(key75);
		object.setKey74(key74);
		object.setKey73(key73);
		object.setKey72(key72);
		object.setKey71(key71);
		object.setKey70(key70);
		object.setKey69(key69);
		object.setKey68(key68);
		object.setKey67(key67);
		object.setKey66(key66);
		object.setKey65(key65);
		object.setKey64(key64);
		object.setKey63(key63);
		object.setKey62(key62);
		object.setKey61(key61);
		object.setKey60(key60);
		object.setKey59(key59);
		object.setKey58(key58);
		object.setKey57(key57);
		object.setKey56(key56);
		object.setKey55(key55);
		object.setKey54(key54);
		object.setKey53(key53);
		object.setKey52(key52);
		object.setKey51(key51);
		object.setKey50(key50);
		object.setKey49(key49);
		object.setKey48(key48);
		object.setKey47(key47);
		object.setKey46(key46);
		object.setKey45(key45);
		object.setKey44(key44);
		object.setKey43(key43);
		object.setKey42(key42);
		object.setKey41(key41);
		object.setKey40(key40);
		object.setKey39(key39);
		object.setKey38(key38);
		object.setKey37(key37);
		object.setKey36(key36);
		object.setKey35(key35);
		object.setKey34(key34);
		object.setKey33(key33);
		object.setKey32(key32);
		object.setKey31(key31);
		object.setKey30(key30);
		object.setKey29(key29);
		object.setKey28(key28);
		object.setKey27(key27);
		object.setKey26(key26);
		object.setKey25(key25);
		object.setKey24(key24);
		object.setKey23(key23);
		object.setKey22(key22);
		object.setKey21(key21);
		object.setKey20(key20);
		object.setKey19(key19);
		object.setKey18(key18);
		object.setKey17(key17);
		object.setKey16(key16);
		object.setKey15(key15);
		object.setKey14(key14);
		object.setKey13(key13);
		object.setKey12(key12);
		object.setKey11(key11);
		object.setKey10(key10);
		object.setKey9(key9);
		object.setKey8(key8);
		object.setKey7(key7);
		object.setKey6(key6);
		object.setKey5(key5);
		object.setKey4(key4);
		object.setKey3(key3);
		object.setKey2(key2);
		object.setKey1(key1);

		return object;
	}

	/**
	 * Loads the CustomFields entity with the given primary key.
	 * 
	 * 
	 */
	public static CustomFields findByPrimaryKey(Session session, Long id)
			throws HibernateException {

		// session.load can return an uninitialised proxy without querying the database; if no row
		// has this id, the ObjectNotFoundException appears only when the proxy is first accessed,
		// not at this call.
		CustomFields object = (CustomFields) session.load(CustomFieldsImpl.class,
				id);
		return object;
	}

	/**
	 * Returns the custom field records of the given entity type for the
	 * project (or with no project) whose given column is not null.
	 */
	@SuppressWarnings({ "unchecked" })
	public static Collection fetchAllRecsForEntityTypeAndColumnName(
			Session session, String entityType, Long projectId,
			String columnName) throws HibernateException {
		// columnName is placed in the SQL text as is, so it must name an existing custom_fields
		// column such as key5, and only the project and entity type are bound. No entity is
		// registered on the native query, so each result row is an Object[] of all custom_fields
		// columns in table order, not a CustomFields object.
		Query query = session
				.createSQLQuery("select * from custom_fields cf where (cf.project_id = :projectId OR cf.project_id IS NULL) and cf.entity_type = :entityType and cf."
						+ columnName + " is not null");

		// Rows with a null project_id belong to no single project and match every projectId. When
		// projectId itself is null, "cf.project_id = null" is never true in SQL, so only those
		// projectless rows come back.
		query.setParameter("projectId", projectId);

		query.setParameter("entityType", entityType);

		return query.list();
	}

	/**
	 * The purpose of this method is to fetch the 'domainId' stored in the
	 * column specified by the parameter cf_info_key.
	 * 
	 * @param session
	 *            - the hibernate session object
	 * @param cf_info_key
	 *            - column name of the field.
	 * @param entityTypeName
	 *            - entity type name.
	 * @param projectId
	 *            - the project id that defined the entity.
	 * @param cloneDefId
	 *            - the entity id.
	 * @return null or the 'domain id'.
	 */
	@SuppressWarnings({ "unused" })
	public static String getDomainIdByKeyAndEntityName(Session session,
			String cf_info_key, String entityTypeName, Long projectId,
			Long cloneDefId) {
		final StringBuffer queryBuffer = new StringBuffer();

		// The column name is lower-cased before it goes into the SQL, so "Key12" selects cf.key12.
		// The join always runs through defect.customfields_fk, so cloneDefId is a defect id, and
		// entityTypeName only filters cf.entity_type.
		queryBuffer
				.append("select cf."
						+ cf_info_key.toLowerCase()
						+ " from custom_fields cf  join defect d on d.customfields_fk = cf.id ");
		queryBuffer
				.append("where  cf.entity_type = :entityType and (cf.project_id = :projectId OR cf.project_id IS NULL) and d.id = :cloneDefId ");

		LOGGER.debug("def field id is.." + cloneDefId);

		final Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("entityType", entityTypeName);
		query.setParameter("projectId", projectId);
		query.setParameter("cloneDefId", cloneDefId);

		// uniqueResult returns null when no row matches or when the selected column is null, and
		// throws NonUniqueResultException if more than one row matches. A non-null value is
		// returned in its string form, so a numeric 17 becomes "17".
		if (query.uniqueResult() == null) {
			return null;
		}
		return query.uniqueResult().toString();
	}

	/**
	 * Returns the custom fields of the entities with the given ids.
	 * 
	 * @param session
	 *            Hibernate session
	 * @param entityType
	 *            the entity type
	 * @param entityIdCSV
	 *            comma separated list of entity ids
	 * 
	 * @return the query results
	 * @exception HibernateException
	 *                Hibernate error occurred
	 * 
	 * @see findByEntityId
	 */
	@SuppressWarnings({ "unchecked" })
	public static List findByEntityIds(Session session, String entityType,
			String entityIdCSV) throws HibernateException {

		String queryStr = null;

		LOGGER.debug("entityIdCSV...in customFactory .." + entityIdCSV);
		if (null != entityIdCSV)
			StestUtilities.convertToLong(entityIdCSV);

		// For each recognised type the default CustomFields prefix is replaced by an empty buffer,
		// so the whole HQL comes from queryStr. entityIdCSV is pasted into the IN list rather than
		// bound, so it must be a non-empty, comma-separated list of numeric ids such as "3,8,15".
		StringBuffer queryBuffer = new StringBuffer(
				"select customFields from com.tcs.stest.base.entity.CustomFields as customFields ");
		// Defect, TestCase, TestCaseStep, TestExecution and Document must match exactly. Any type
		// that contains "REQ-ENTITY-TYPE-" anywhere, for example "REQ-ENTITY-TYPE-12", selects
		// requirement versions. entityType must not be null, because every value other than Defect
		// reaches the indexOf test.
		if ("Defect".equals(entityType)) {
			queryBuffer = new StringBuffer("");
			// The property is spelled customfields on Defect and DocumentVersion and customFields
			// on the other entities. HQL property names are case sensitive, so each spelling must
			// match its own entity mapping. For the versioned types the ids are version ids, not
			// the ids of the parent test case, requirement or document.
			queryStr = "select defect.customfields from com.tcs.stest.alm.entity.defect.Defect defect WHERE defect.id in ("
					+ entityIdCSV + ")";
		} else if ((entityType.indexOf("REQ-ENTITY-TYPE-") != -1)) {
			queryBuffer = new StringBuffer("");
			queryStr = "select rver.customFields from com.tcs.stest.alm.entity.req.RequirementVersion rver WHERE rver.id in ("
					+ entityIdCSV + ")";
		} else if ("TestCase".equals(entityType)) {
			queryBuffer = new StringBuffer("");
			queryStr = "select tcasever.customFields from com.tcs.stest.alm.entity.tcase.TestCaseVersion tcasever WHERE  tcasever.id in ("
					+ entityIdCSV + ")";
		} else if ("TestCaseStep".equals(entityType)) {
			queryBuffer = new StringBuffer("");
			queryStr = "select ts.customFields from com.tcs.stest.alm.entity.tcase.TestStep ts WHERE  ts.id in ("
					+ entityIdCSV + ")";
		} else if ("TestExecution".equals(entityType)) {
			queryBuffer = new StringBuffer("");
			queryStr = "select trun.customFields from com.tcs.stest.alm.entity.texec.TestRun trun  WHERE  trun.id in ("
					+ entityIdCSV + ")";
		} else if ("Document".equals(entityType)) {
			queryBuffer = new StringBuffer("");
			queryStr = "select docver.customfields from com.tcs.stest.alm.entity.document.DocumentVersion docver WHERE  docver.id in ("
					+ entityIdCSV + ")";
		}

		queryBuffer.append(queryStr);
		final Query query = session.createQuery(queryBuffer.toString());

		// The order of the returned CustomFields follows the database, not the order of ids in the
		// CSV, so callers cannot pair results with ids by position; findByEntityIdList returns the
		// ids alongside the fields.
		return query.list();
	}

	/**
	 * Returns the custom fields of the entity with the given id.
	 * 
	 * @param session
	 *            Hibernate session
	 * @param entityType
	 *            the entity type
	 * @param entityId
	 *            the entity id
	 * 
	 * @return the query results
	 * @exception HibernateException
	 *                Hibernate error occurred
	 * 
	 * @see findByEntityIds
	 */
	public static CustomFields findByEntityId(Session session,
			String entityType, Long entityId) throws HibernateException {
		// Unlike findByEntityIds, this looks up a single id, and the id is bound as a parameter
		// instead of being pasted into the text.
		String queryStr = "";
		StringBuffer queryBuffer = new StringBuffer("");

		// Wiki resolves to DocumentVersion exactly as Document does. The portfolio type has to
		// equal the string PORTFOLIO-BLOG-ENTITY-TYPE- in full, whereas a requirement type only
		// has to contain REQ-ENTITY-TYPE-.
		if ("Defect".equals(entityType)) {

			queryStr = "select defect.customfields from com.tcs.stest.alm.entity.defect.Defect defect where defect.id = :entityId";
		} else if ((entityType.indexOf("REQ-ENTITY-TYPE-") != -1)) {
			queryBuffer = new StringBuffer("");
			queryStr = " select reqver.customFields from com.tcs.stest.alm.entity.req.RequirementVersion reqver where reqver.id  = :entityId";
		} else if ("TestCase".equals(entityType)) {
			queryBuffer = new StringBuffer("");
			queryStr = " select tcv.customFields from com.tcs.stest.alm.entity.tcase.TestCaseVersion tcv where tcv.id  = :entityId ";
		} else if ("TestCaseStep".equals(entityType)) {
			queryBuffer = new StringBuffer("");
			queryStr = " select ts.customFields from com.tcs.stest.alm.entity.tcase.TestStep ts where ts.id  = :entityId ";
		} else if ("TestExecution".equals(entityType)) {
			queryBuffer = new StringBuffer("");
			queryStr = " select trun.customFields from com.tcs.stest.alm.entity.texec.TestRun trun where trun.id  = :entityId";
		} else if ("Document".equals(entityType)) {
			queryBuffer = new StringBuffer("");
			queryStr = " select docver.customfields from com.tcs.stest.alm.entity.document.DocumentVersion docver where docver.id  = :entityId";
		} else if ("Wiki".equals(entityType)) {
			queryBuffer = new StringBuffer("");
			queryStr = " select docver.customfields from com.tcs.stest.alm.entity.document.DocumentVersion docver where docver.id  = :entityId";
		} else if ("PORTFOLIO-BLOG-ENTITY-TYPE-".equals(entityType)) {
			LOGGER.debug("entityid$$$$   ");
			queryStr = "select portfolioblog.customfields from com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog portfolioblog where portfolioblog.id = :entityId";
		} else if ("Backlog".equals(entityType)) {
			LOGGER.debug("entityid$$$$   ");
			queryStr = "select backlog.customfields from com.tcs.stest.alm.entity.backlog.Backlog backlog where backlog.id = :entityId";
		} else if ("Task".equals(entityType)) {
			LOGGER.debug("entityid$$$$   ");
			queryStr = "select task.customfields from com.tcs.stest.alm.entity.task.Task task where task.id = :entityId";
		}

		// Each branch's text is appended to an empty buffer, so the HQL is just queryStr.
		// setCacheable(true) lets Hibernate's query cache answer repeated lookups of the same type
		// and id when that cache is enabled.
		queryBuffer.append(queryStr);
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("entityId", entityId);
		query.setCacheable(true);

		// uniqueResult returns null when no row matches and throws if the query yields more than
		// one row; the cast assumes the selected property maps to CustomFields.
		return (CustomFields) query.uniqueResult();
	}

	/**
	 * Finds the id of the entity row that owns a given custom_fields row, the reverse of
	 * findByEntityId. entityTypeName takes the ENTITY_TYPE_ names, while the SQL filters on the
	 * entity_type values Defect, Document and TestCase; the requirement query does not filter on
	 * entity_type.
	 */
	public static Long getEntityIdByCustomField(Session session,
			Long customFieldID, String entityTypeName) {
		String queryStr = "";

		// The defect check is a separate if, yet its query survives the else-if chain below,
		// because "ENTITY_TYPE_DEFECT" matches none of the later tests. A null entityTypeName
		// fails with a NullPointerException at the indexOf test.
		if ("ENTITY_TYPE_DEFECT".equals(entityTypeName)) {

			queryStr = " select def.id from defect def join custom_fields bs on def.customfields_fk = bs.id where bs.entity_type = 'Defect' and bs.id =:customFieldID";
		}
		if ("ENTITY_TYPE_DOCUMENT".equals(entityTypeName)) {

			queryStr = " select dv.id from document_version dv join custom_fields bs on dv.customfields_fk = bs.id where bs.entity_type = 'Document' and bs.id =:customFieldID";
		} else if ("ENTITY_TYPE_TESTCASE".equals(entityTypeName)) {

			queryStr = " select tcv.id from test_case_version tcv join custom_fields bs on tcv.customfields_fk = bs.id where bs.entity_type = 'TestCase' and bs.id =:customFieldID";
		} else if ((entityTypeName.indexOf("REQ-ENTITY-TYPE-") != -1)) {
			queryStr = " select reqv.id from requirement_version reqv join custom_fields bs on reqv.customfields_fk = bs.id where bs.id =:customFieldID";

		}

		Query query = session.createSQLQuery(queryStr);
		query.setParameter("customFieldID", customFieldID);

		// The single result is converted to a Long through its string form, so a numeric 204 of
		// any numeric column type becomes 204L. When no owner row exists, uniqueResult returns
		// null and toString throws a NullPointerException.
		LOGGER.debug("query..." + query.uniqueResult().toString());
		return new Long(query.uniqueResult().toString());
	}

	/**
	 * Returns the labels and values of the custom fields defined for the
	 * project and entity type, together with the values set on the entity.
	 * 
	 * @param session
	 *            Hibernate session
	 * @param projectId
	 *            the project id
	 * @param entityType
	 *            the entity type
	 * @param entityId
	 *            the entity id
	 * 
	 * @return the query results
	 */

	@SuppressWarnings("unchecked")
	public static List getCustomFieldLabelsAndVals(Session session,
			Long projectId, String entityType, Long entityId) {

		// One native SQL query is built. Its outer part lists the field definitions
		// (custom_field_info rows) of the project and entity type. The key_val_pairs subquery
		// turns the entity's custom_fields row into one (column name, value) pair per filled
		// column, and those pairs are left-joined onto the definitions by column name.
		final StringBuffer queryBuffer = new StringBuffer();

		// The result columns, in order, are label, column_values_fk, delete_flag, column_name,
		// keyname, keyval, domain_value, id, column_type and custom_field_info_category_fk. Each
		// list element is an Object[] holding these ten values, and callers read them by position.
		queryBuffer
				.append("select distinct ci.label, ci.column_values_fk, ci.delete_flag, ci.column_name, ");
		queryBuffer
				.append("key_val_pairs.keyname, key_val_pairs.keyval, dv.domain_value, ci.id,ci.column_type,ci.custom_field_info_category_fk from custom_field_info ci ");
		// Each definition's entity_type_fk points at a domain_values row, and that row's domain_id
		// is compared with the entityType argument in the final where clause. entityType is
		// therefore a domain id such as ENTITY_TYPE_TESTCASE, not a name like TestCase.
		queryBuffer
				.append("join domain_values ent_type_dv on ci.entity_type_fk = ent_type_dv.id  ");
		queryBuffer.append("left outer join ( ");
		// The CASE maps a definition's column_name to the matching value column. A definition with
		// column_name 'Key7' yields key7 of the joined custom_fields row, and any name outside
		// 'Key1' to 'Key100' falls to the else branch and yields null.
		queryBuffer
				.append("select distinct cinfo.column_name as keyname, case when (cinfo.column_name = 'Key1') then key1 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key2') then key2 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key3') then key3 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key4') then key4 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key5') then key5 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key6') then key6 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key7') then key7 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key8') then key8 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key9') then key9 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key10') then key10 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key11') then key11 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key12') then key12 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key13') then key13 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key14') then key14 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key15') then key15 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key16') then key16 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key17') then key17 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key18') then key18 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key19') then key19 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key20') then key20 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key21') then key21 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key22') then key22 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key23') then key23 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key24') then key24 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key25') then key25 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key26') then key26 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key27') then key27 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key28') then key28 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key29') then key29 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key30') then key30 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key31') then key31 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key32') then key32 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key33') then key33 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key34') then key34 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key35') then key35 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key36') then key36 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key37') then key37 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key38') then key38 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key39') then key39 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key40') then key40 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key41') then key41 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key42') then key42 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key43') then key43 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key44') then key44 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key45') then key45 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key46') then key46 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key47') then key47 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key48') then key48 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key49') then key49 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key50') then key50 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key51') then key51 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key52') then key52 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key53') then key53 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key54') then key54 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key55') then key55 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key56') then key56 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key57') then key57 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key58') then key58 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key59') then key59 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key60') then key60 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key61') then key61 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key62') then key62 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key63') then key63 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key64') then key64 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key65') then key65 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key66') then key66 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key67') then key67 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key68') then key68 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key69') then key69 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key70') then key70 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key71') then key71 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key72') then key72 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key73') then key73 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key74') then key74 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key75') then key75 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key76') then key76 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key77') then key77 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key78') then key78 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key79') then key79 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key80') then key80 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key81') then key81 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key82') then key82 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key83') then key83 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key84') then key84 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key85') then key85 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key86') then key86 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key87') then key87 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key88') then key88 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key89') then key89 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key90') then key90 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key91') then key91 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key92') then key92 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key93') then key93 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key94') then key94 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key95') then key95 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key96') then key96 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key97') then key97 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key98') then key98 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key99') then key99 ");
		queryBuffer
				.append("when (cinfo.column_name = 'Key100') then key100 ");

		queryBuffer.append("else null end as keyval ");
		queryBuffer
				.append("from custom_field_info cinfo join ");
		// Definitions and custom_fields rows are first paired by project; the entity join below
		// then narrows the rows to the one linked to the requested entity.
		queryBuffer
				.append("custom_fields cvals on cinfo.project_fk = cvals.project_id ");
				
		
		// Only test case versions and document versions are joined here, and in both cases
		// entityId is compared with the version id. The two tests are separate ifs on different
		// constants, so at most one join is added.
		if ("ENTITY_TYPE_TESTCASE".equals(entityType)) {
			queryBuffer
			.append(" join test_case_version tcv on tcv.customfields_fk = cvals.id where tcv.id = :entityId ");

		}
		if ("ENTITY_TYPE_DOCUMENT".equals(entityType)) {

			queryBuffer
			.append("join document_version docv on docv.customfields_fk = cvals.id where docv.id = :entityId ");

		}
		
		
		
		// This OR chain keeps a pair only when the column it names holds a value; a definition for
		// 'Key3', for example, survives only if key3 is not null. Empty fields therefore produce
		// no pair, and their definitions receive nulls from the outer left join.
		queryBuffer
				.append("and ((cinfo.column_name = 'Key1' and cvals.key1 is not null) ");

		queryBuffer
				.append("OR (cinfo.column_name = 'Key2' and key2 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key3' and key3 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key4' and key4 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key5' and key5 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key6' and key6 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key7' and key7 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key8' and key8 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key9' and key9 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key10' and key10 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key11' and key11 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key12' and key12 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key13' and key13 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key14' and key14 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key15' and key15 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key16' and key16 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key17' and key17 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key18' and key18 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key19' and key19 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key20' and key20 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key21' and key21 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key22' and key22 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key23' and key23 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key24' and key24 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key25' and key25 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key26' and key26 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key27' and key27 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key28' and key28 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key29' and key29 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key30' and key30 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key31' and key31 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key32' and key32 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key33' and key33 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key34' and key34 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key35' and key35 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key36' and key36 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key37' and key37 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key38' and key38 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key39' and key39 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key40' and key40 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key41' and key41 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key42' and key42 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key43' and key43 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key44' and key44 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key45' and key45 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key46' and key46 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key47' and key47 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key48' and key48 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key49' and key49 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key50' and key50 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key51' and key51 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key52' and key52 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key53' and key53 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key54' and key54 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key55' and key55 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key56' and key56 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key57' and key57 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key58' and key58 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key59' and key59 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key60' and key60 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key61' and key61 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key62' and key62 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key63' and key63 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key64' and key64 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key65' and key65 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key66' and key66 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key67' and key67 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key68' and key68 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key69' and key69 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key70' and key70 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key71' and key71 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key72' and key72 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key73' and key73 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key74' and key74 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key75' and key75 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key76' and key76 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key77' and key77 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key78' and key78 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key79' and key79 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key80' and key80 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key81' and key81 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key82' and key82 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key83' and key83 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key84' and key84 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key85' and key85 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key86' and key86 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key87' and key87 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key88' and key88 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key89' and key89 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key90' and key90 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key91' and key91 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key92' and key92 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key93' and key93 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key94' and key94 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key95' and key95 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key96' and key96 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key97' and key97 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key98' and key98 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key99' and key99 is not null) ");
		queryBuffer
				.append("OR (cinfo.column_name = 'Key100' and key100 is not null) ");

		queryBuffer.append(") ");

		// Matching keyname to ci.column_name attaches to each definition the stored value for its
		// own column, or nulls when that column is empty.
		queryBuffer.append(") as key_val_pairs ");
		queryBuffer
				.append("on key_val_pairs.keyname = ci.column_name ");
		queryBuffer
				.append("left outer join domain_values dv ");
		// When a definition has column_values_fk, its stored value is matched as the id of a
		// domain_values row in that category. With column_values_fk 9 and keyval '42', the row
		// with category_fk 9 and id 42 supplies domain_value; the cast lets the text value be
		// compared with the numeric id. When no such row exists, domain_value is null.
		queryBuffer
				.append("on (ci.column_values_fk = dv.category_fk and key_val_pairs.keyval = cast(dv.id as varchar)) ");

		// Definitions flagged 'Y' as deleted still appear when the entity holds a value in their
		// column, and a null flag counts as not deleted. A deleted definition with no value for
		// this entity is dropped.
		queryBuffer
				.append("where ci.project_fk = :projectId and ent_type_dv.domain_id = :entityType ");
		queryBuffer
				.append("and ((ci.delete_flag <> :deleteFlag or ci.delete_flag is null) ");
		queryBuffer
				.append("OR  (key_val_pairs.keyval is not null OR dv.domain_value is not null) ) ");
		// Sorting by delete_flag and then by id groups the definitions by flag and keeps each
		// group in definition-id order; where null flags sort depends on the database.
		queryBuffer
				.append("order by ci.delete_flag, ci.id ");

		final Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("entityType", entityType);
		query.setParameter("entityId", entityId);
		query.setParameter("deleteFlag", "Y");

		return query.list();

	}

	/**
	 * Returns the ids and custom fields of the entities with the given ids.
	 * 
	 * @param session
	 *            Hibernate session
	 * @param entityType
	 *            the entity type
	 * @param entityIdList
	 *            <p>
	 *            a set of entity Ids
	 *            </p>
	 * 
	 * @return the query results
	 * @exception HibernateException
	 *                Hibernate error occurred
	 * 
	 */
	@SuppressWarnings("unchecked")
	public static List findByEntityIdList(Session session, String entityType,
			HashSet<Long> entityIdList) throws HibernateException {

		// entityIdList must not be null, because its size is read here before any query is built.
		LOGGER.debug("entityType" + entityType);
		LOGGER.debug("entityIdList size " + entityIdList.size());
		LOGGER.debug("entityIdList  " + entityIdList);
		StringBuffer queryBuffer = new StringBuffer();

		// Each supported type appends its select and from clauses. The tests are separate ifs, but
		// the exact names and prefixes are distinct and no prefix starts another, so at most one
		// block applies. "PORTFOLIO-BLOG-ENTITY-TYPE-3", for example, does not start with
		// "BLOG-ENTITY-TYPE-" and reaches only the portfolio block. RAFTTestCaseStep shares the
		// TestStep query.
		if (entityType.equals("TestCase")) {
			queryBuffer.append("select entity.id, entity.customFields  ");
			queryBuffer
					.append("from com.tcs.stest.alm.entity.tcase.TestCaseVersion entity ");
		}
		if (entityType
				.equals("TestCaseStep")
				|| entityType
						.equals("RAFTTestCaseStep")) {
			queryBuffer.append("select entity.id, entity.customFields  ");
			queryBuffer
					.append("from com.tcs.stest.alm.entity.tcase.TestStep entity ");
		}
		if (entityType.equals("Defect")) {
			queryBuffer.append("select entity.id, entity.customfields  ");
			queryBuffer.append("from com.tcs.stest.alm.entity.defect.Defect entity ");
		}
		if (entityType.equals("Task")) {
			queryBuffer.append("select entity.id, entity.customfields  ");
			queryBuffer.append("from com.tcs.stest.alm.entity.task.Task entity ");
		}
		if (entityType
				.startsWith("BLOG-ENTITY-TYPE-")) {
			queryBuffer.append("select entity.id, entity.customfields ");
			queryBuffer
					.append("from com.tcs.stest.alm.entity.backlog.Backlog entity ");
		}
		if (entityType
				.startsWith("PORTFOLIO-BLOG-ENTITY-TYPE-")) {
			queryBuffer.append("select entity.id, entity.customfields ");
			queryBuffer
					.append("from com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog entity ");
		}
		if (entityType
				.startsWith("REQ-ENTITY-TYPE-")) {
			queryBuffer.append("select entity.id, entity.customFields  ");
			queryBuffer
					.append("from com.tcs.stest.alm.entity.req.RequirementVersion entity ");
		}
		// The id set is bound as a parameter list, which expands to one placeholder per id. Each
		// result row is an Object[] of entity id and custom fields, so callers can map the fields
		// back to their entity.
		queryBuffer.append("where entity.id in (:entityIdSet) ");

		String whereClause = null;

		int subSetsSize = 0;
		HashSet subSet = null;
		List<HashSet> subSets = null;
		Query query = null;

		// large id sets are queried in chunks of 5000 ids
		if (entityIdList.size() > 5000) {
			// Sets larger than 5000 ids are split by StestUtilities.splitHashSet with a chunk size
			// of 5000; each chunk is queried separately and the rows are concatenated in chunk
			// order. A set of exactly 5000 ids still goes through the single query at the end.
			subSets = StestUtilities.splitHashSet(entityIdList, 5000);
			subSetsSize = subSets.size();

			List results = new ArrayList();
			List subResults = null;

			for (int i = 0; i < subSetsSize; i++) {
				subSet = subSets.get(i);
				// Null or empty subsets are skipped, so no query runs without ids, and empty
				// subset results add nothing to the list.
				if (subSet != null && !subSet.isEmpty()) {
					// A fresh Query is created from the same HQL text for every subset, so each
					// bound id list belongs to a single execution.
					query = session.createQuery(queryBuffer.toString());
					query.setParameterList("entityIdSet", subSet);

					subResults = query.list();
					if (subResults != null && !subResults.isEmpty()) {
						results.addAll(subResults);
					}
				}
			}

			return results;
		}
		query = session.createQuery(queryBuffer.toString());
		query.setParameterList("entityIdSet", entityIdList);
		return query.list();
	}

	/**
	 * @param session
	 * @param cf_info_column_name
	 * @param entity_type_fk
	 * @param value
	 * @param mainReqId
	 * @param userPK
	 * @param projectId
	 * @return
	 */
	public static List getReqByCFValue(Session session,
			String cf_info_column_name, Long entity_type_fk, String value,
			String mainReqId, Long userPK, Long projectId) {

		LOGGER.debug("In baseplatform getReqCFByValue ");

		LOGGER.debug("cf_info_column_name: "+cf_info_column_name);
		LOGGER.debug("entity_type_fk: "+entity_type_fk);
		LOGGER.debug("value: "+value);
		LOGGER.debug("mainReqId: "+mainReqId);
		LOGGER.debug("userPK: "+userPK);


		StringBuffer queryBuffer = new StringBuffer();

		// The query returns req_id values, not numeric primary keys, of requirements whose version
		// row stores exactly value in the custom_fields column named by cf_info_column_name. That
		// name is placed in the SQL as is, so it must be an existing custom_fields column.
		queryBuffer.append(
				"select req.req_id from custom_fields cf ");
		queryBuffer.append(
				"join requirement_version rver on rver.customfields_fk = cf.id ");
		queryBuffer.append(
				"join requirement req on req.id = rver.requirement_fk ");
		// cf.entity_type holds the type text; joining it to domain_values by domain_value lets the
		// caller identify the type by the numeric id of that domain value, passed as
		// entity_type_fk.
		queryBuffer.append(
				"join domain_values dVal on cf.entity_type = dVal.domain_value ");
		queryBuffer.append(
				"where cf." + cf_info_column_name  + "  = :value and ");
		queryBuffer.append("dVal.id = :entityTypeFk and ");
		// Only the working version of each requirement is compared, so a value held only by an
		// older version does not match.
		queryBuffer.append("req.working_version_fk=rver.id and ");
		queryBuffer.append("req.delete_flag <> :yesFlag ");

		// When mainReqId is given, that requirement is excluded, so the result lists other
		// requirements that already hold the same value. The same null test decides whether the
		// parameter is bound below, and the two must stay in step because Hibernate rejects
		// binding a name that is absent from the SQL.
		if(mainReqId!=null)
			queryBuffer.append("and req.req_id <> :mainReqId ");

					// The result is limited to one project. A requirement whose working version
					// has no version_no counts only when it was created by userPK; versions with a
					// version_no match whoever created them.
					queryBuffer.append("and req.project_fk = :projectId");
					queryBuffer.append(" and ((rver.version_no is null and req.created_by_fk = :userPK ) ");
					queryBuffer.append(" or rver.version_no is not null)");

					LOGGER.debug("final Query: "+queryBuffer.toString());

				    Query query = session.createSQLQuery(queryBuffer.toString());

				    query.setParameter("entityTypeFk", entity_type_fk);
				    query.setParameter("yesFlag", "Y");
				    query.setParameter("value", value);
				    if(mainReqId!=null)
				    	query.setParameter("mainReqId", mainReqId);

				    query.setParameter("projectId", projectId);
				    query.setParameter("userPK", userPK);
				    
				    // Returns a list of req_id values, or an empty list when nothing matches.
				    return query.list();

	}

	/**
	 * The purpose of this method is to fetch the custom field values of
	 * entities
	 * 
	 * @param session
	 *            - the hibernate session object
	 * @param queryProjections
	 *            - the value of the custom fields that need to be retrieved
	 * @param entityType
	 *            - entity table name.
	 * @param entityPks
	 *            - comma separated entity ids.
	 * @return the selected values and the entity id of each row.
	 */
	@SuppressWarnings("unchecked")
	public static Collection fetchAllCustomFieldsAndValuesByEntityPk(
			Session session, String queryProjections, String entityType,
			String entityPks) throws HibernateException {

		if (null != entityPks)
			StestUtilities.convertToLong(entityPks);

		LOGGER.debug("queryProjections: "+queryProjections);
		// queryProjections is inserted right before " entity.id" with no separator, so it must be
		// empty or end with a comma. For example, "csf.key1, csf.key4," gives "select csf.key1,
		// csf.key4, entity.id from custom_fields csf join test_case_version entity ...".
		// entityType is a table name with a customfields_fk column, and entityPks is a
		// comma-separated id list pasted into the IN clause.
		Query query = session.createSQLQuery("select " + queryProjections + " entity.id "
				+ " from custom_fields csf " + "join " + entityType
				+ "  entity on entity.customfields_fk = csf.id "
				+ "where entity.id in (" + entityPks + ") ");

		// With one or more projections each row is an Object[] with the entity id last; with empty
		// projections each element is the id value alone.
		return query.list();
	}

	/**
	 * 
	 * 
	 * @param session
	 * @param cf_info_column_name
	 * @param entity_type_fk
	 * @param value
	 * @param userPK
	 * @return
	 */

	public static List getTcaseByCFValue(Session session,
			String cf_info_column_name, Long entity_type_fk, String value,
			Long userPK) {

		LOGGER.debug("In getTcaseCFByValue ");

		LOGGER.debug("cf_info_column_name: "+cf_info_column_name);
		LOGGER.debug("entity_type_fk: "+entity_type_fk);
		LOGGER.debug("value: "+value);
		LOGGER.debug("userPK: "+userPK);


		StringBuffer queryBuffer = new StringBuffer();

		// Same shape as getReqByCFValue, but for test cases: it returns the case_id of test cases
		// whose working version holds value in the named column. There is no project filter and no
		// excluded record, so matches can come from any project.
		queryBuffer.append(
				"select tc.case_id from custom_fields cf ");
		queryBuffer.append(
				"join test_case_version tcver on tcver.customfields_fk = cf.id ");
		queryBuffer.append(
				"join domain_values dv on dv.domain_value = cf.entity_type ");
		queryBuffer.append(
				"join test_case tc on tc.id = tcver.test_case_fk ");
		queryBuffer.append(
				"where cf." + cf_info_column_name  + "  = :value and ");
		queryBuffer.append("dv.id = :entityTypeFk and ");
		queryBuffer.append("tc.working_version_fk=tcver.id and ");
		queryBuffer.append("tc.delete_flag <> :yesFlag ");
		
					// A test case whose working version has no version_no counts only when it was
					// created by userPK; versions with a version_no match regardless of creator.
					queryBuffer.append(" and ((tcver.version_no is null and tc.created_by_fk = :userPK ) ");
					queryBuffer.append(" or tcver.version_no is not null)");

					LOGGER.debug("final Query: "+queryBuffer.toString());

				    Query query = session.createSQLQuery(queryBuffer.toString());

				    query.setParameter("entityTypeFk", entity_type_fk);
				    query.setParameter("yesFlag", "Y");
				    query.setParameter("value", value);
				    query.setParameter("userPK", userPK);

				    return query.list();
	}

	// Clears all 100 key columns of the custom_fields row with the given id
	public static int setAllCustomFieldsValueToNull(Session session, Long id) {
		LOGGER.debug("Executing setAllCustomFieldsValueToNull for Id----->" + id);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("UPDATE custom_fields SET ");
		queryBuffer
				.append("key1 = null,  key2=null, key3=null, key4=null, key5=null, key6=null, key7=null, key8=null, key9=null, key10=null,");
		queryBuffer
				.append("key11 = null, key12=null,key13=null,key14=null,key15=null,key16=null,key17=null,key18=null,key19=null,key20=null,");
		queryBuffer
				.append("key21 = null, key22=null,key23=null,key24=null,key25=null,key26=null,key27=null,key28=null,key29=null,key30=null,");
		queryBuffer
				.append("key31 = null, key32=null,key33=null,key34=null,key35=null,key36=null,key37=null,key38=null,key39=null,key40=null,");
		queryBuffer
				.append("key41 = null, key42=null,key43=null,key44=null,key45=null,key46=null,key47=null,key48=null,key49=null,key50=null,");
		queryBuffer
				.append("key51 = null, key52=null,key53=null,key54=null,key55=null,key56=null,key57=null,key58=null,key59=null,key60=null,");
		queryBuffer
				.append("key61 = null, key62=null,key63=null,key64=null,key65=null,key66=null,key67=null,key68=null,key69=null,key70=null,");
		queryBuffer
				.append("key71 = null, key72=null,key73=null,key74=null,key75=null,key76=null,key77=null,key78=null,key79=null,key80=null,");
		queryBuffer
				.append("key81 = null, key82=null,key83=null,key84=null,key85=null,key86=null,key87=null,key88=null,key89=null,key90=null,");
		queryBuffer
				.append("key91 = null, key92=null,key93=null,key94=null,key95=null,key96=null,key97=null,key98=null,key99=null,key100=null WHERE id=:id");
		LOGGER.debug("final Query:----> " + queryBuffer.toString());

		// The native update bypasses the session, so CustomFields objects already loaded in this
		// session keep their old key values until they are refreshed. Columns other than key1 to
		// key100 are not touched.
		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("id", id);

		LOGGER.debug("queryquery ------>: " + query);
		// Returns the number of rows changed: 0 when no row has that id, otherwise the count of
		// rows whose id equals the given value.
		return query.executeUpdate();
	}

}
