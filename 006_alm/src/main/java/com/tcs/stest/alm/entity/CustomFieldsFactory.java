/*
 * Builds and runs Hibernate lookups for custom-field records, which hold per-entity values in
 * numbered key columns (key1, key2 and so on). Each entity they attach to, such as a defect,
 * requirement version, test case version, test step, test run, document version, task, user
 * profile or workspace, is reached through its own association. Every method is static and works
 * on a Session the caller opens and closes, so transactions and flushing belong to the caller. A
 * private helper turns an entity-type name into the association path used by the single-id and
 * id-set lookups. The native SQL methods return raw rows or scalars, not mapped objects.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Holds only static methods and the shared logger, so it keeps no per-call state and is never
 * instantiated.
 */
public abstract class CustomFieldsFactory {
    /**
     * The one static member shared by all methods, used only for debug tracing of inputs and the
     * built query text.
     */
    private static final StestLogger logger = StestLogger.getLogger(CustomFieldsFactory.class.getName());
    //~  Methods --------------------------------------------------------------------------------------------------------

    /**Creates a new CustomFields holding the given key values.
    * @return CustomFields - CustomFields object.
    */
    public static CustomFields create(
        String key1,
        String key2,
        String key4,
        String key3,
        String key5,
        String key6,
        String key7,
        String key8,
        String key9,
        String key10 )
    {
        // The arguments are positional, and the fourth-key value is the third parameter, before
        // key3, so callers must pass values in that exact order. Nothing is saved here; the new
        // object stays transient until the caller persists it through a session.
        CustomFields object = new CustomFieldsImpl();
        object.setKey1( key1 );
        object.setKey2( key2 );
        object.setKey4( key4 );
        object.setKey3( key3 );
        object.setKey5( key5 );
        object.setKey6( key6 );
        object.setKey7( key7 );
        object.setKey8( key8 );
        object.setKey9( key9 );
        object.setKey10( key10 );

        return (object);
    }

    /**Loads an CustomFields by it primary.
    * @param id Object identifier.
    * @return CustomFields - CustomFields object.
    */
    public static CustomFields findByPrimaryKey( Session session, Long id )
        throws HibernateException
    {
        // Session.load may hand back an uninitialised proxy without reading the database. A
        // missing id then surfaces as an ObjectNotFoundException on first access, not as a null
        // return.
        CustomFields object = (CustomFields) session.load( CustomFieldsImpl.class, id );

        return (object);
    }

    /**Fetches all the CustomFields --> defect/test case/test execution etc for the given project and entity type.
    * @return Collection - the matching CustomFields.
    */
    public static Collection fetchAllRecsForProjectAndEntity( Session session, Long entityId, Long projectId )
        throws HibernateException
    {
        //To fetch all the Column Values for the given Project and entity type
        Query query =
            session.createQuery(
                "from com.tcs.stest.alm.entity.CustomFields cf where cf.project.id = :projectId and cf.entityType.id = :entityId" );
        //Set the ProjectId
        query.setParameter( "projectId", projectId );
        //Set the entityId
        query.setParameter( "entityId", entityId );

        // Only rows bound to the given project match; rows whose project is null are left out. An
        // unknown project or entity type gives an empty list, not null.
        return (query.list());
    }

    /**Fetches all the CustomFields --> defect/test case/test execution etc under the specified Entity Type whose given column is set.
    * @return Collection - the matching CustomFields.
    */
    public static Collection fetchAllRecsForEntityTypeAndColumnName( Session session, Long entityId, Long projectId, String columnName )
        throws HibernateException
    {
        //To fetch all the Column Values for the given Project (or no project) and entity type
        Query query =
            session.createQuery(
                "from com.tcs.stest.alm.entity.CustomFields cf where (cf.project.id = :projectId OR cf.project.id IS NULL) and cf.entityType.id = :entityId and cf."+columnName+" is not null" );
        //Set the ProjectId
        query.setParameter( "projectId", projectId );
        //Set the entityType
        query.setParameter( "entityId", entityId );

        // columnName is pasted in as a property path, so it must name a CustomFields property, for
        // example "key3", giving "cf.key3 is not null". Unlike the project-only lookup, this one
        // also returns global rows whose project is null.
        return (query.list());
    }

    /**
     * Matches on the stored entity-type domain id string, not on the entity-type association id,
     * and limits the result to one project; rows with a null project never match.
     */
    public static Collection findByEntityType(
        Session session,
        String entityTypeDomainId,
        Long projectId )
        throws HibernateException
    {
        // The HQL text is fixed and both values are bound as named parameters, so the query only
        // varies by parameter values.
        Query query =
            session.createQuery(
                "from com.tcs.stest.alm.entity.CustomFields as customFields where customFields.entityTypeDomainId = :entityTypeDomainId and customFields.project.id=:projectId" );

		//Set the entityType
        query.setParameter( "entityTypeDomainId", entityTypeDomainId );
        // A null projectId compares with "=" and so matches no row; it does not fall back to
        // global rows.
        query.setParameter( "projectId", projectId );

        // Each element is a CustomFields instance; an empty list means no match.
        return (query.list());
    }

    //get the specific entity column by entity-type...
    private static String getSpecificEntityColumnByEntityType(String entityType) {
         // Stays null unless one branch below matches, which drives the exception further down.
         String queryStr = null;

            // Requirement types are found by substring, so any type name containing the
            // requirement prefix maps here. This test runs first, so such a name never reaches the
            // exact-name checks. A null entityType throws NullPointerException at this call.
            if(entityType.indexOf("REQ-ENTITY-TYPE-") != -1) {
                //requirement entity types
                queryStr =    "customFields.requirementVersion.id";
            } else if ("Defect".equals(entityType)) {
                // Each exact name maps to the association whose id identifies the owning entity.
                // For example "Defect" gives "customFields.defect.id", which callers append to a
                // where clause.
                queryStr =    "customFields.defect.id";

            }else if ("TestCase".equals(entityType)) {
                queryStr =    "customFields.testCaseVersion.id";

            }else if ("TestCaseStep".equals(entityType)) {
                queryStr =    "customFields.testStep.id";

            }else if ("TestExecution".equals(entityType)) {
                queryStr =    "customFields.testRun.id";

            }else if ("Wiki".equals(entityType)) {
                queryStr =    "customFields.documentVersion.id";

            }else if ("Task".equals(entityType)) {
                queryStr =    "customFields.task.id";

            }else if("UserCustomFields".equals(entityType)){
            	// User-level custom fields hang off the user profile, not a project entity.
            	queryStr= "customFields.userProfile.id";
            }
            else if ("Workspace".equals(entityType)) {
                // Workspace fields are keyed by the project itself. Callers must add an
                // entity-type filter, because other custom-field rows also carry a project.
                queryStr =    "customFields.project.id";

            }

            // Any name not matched above, for example "testcase" with different case, is rejected
            // here. The method therefore never returns null.
            if(queryStr == null) {
            throw new IllegalArgumentException(
                "entityType must be of either defect or document or requirement or task or test or test stpe or test execution type....");
            }
            logger.debug(":@queryStr : "+queryStr+"  :@entityType : "+entityType);

            return queryStr;

    }

    //find custom fields by specific entity id
    public static CustomFields findByEntityId(Session session,
        String entityType, Long entityId) throws HibernateException {
            // Throws IllegalArgumentException for unrecognised types before any query text is
            // built.
            String queryStr = getSpecificEntityColumnByEntityType(entityType);
            if(queryStr == null) {
                throw new IllegalArgumentException(
                    "entityType must be of either defect or document or requirement or task or test or test stpe or test execution type....");
                }
                // Builds "select customFields from ... as customFields where <path> = :entityId".
                // For "Defect" the path is customFields.defect.id.
                StringBuffer queryBuffer = new StringBuffer("select customFields from com.tcs.stest.alm.entity.CustomFields as customFields ");
                // For workspaces the path is project.id, which other entity types' rows share. The
                // join keeps only rows whose entity type has the workspace domain id.
                if ("Workspace".equals(entityType)) {
                    queryBuffer.append("join customFields.entityType as workspaceEntityType ");
                    queryBuffer.append("where workspaceEntityType.domainId = '")
                        .append("ENTITY_TYPE_WORK_SPACE")
                        .append("' and ");
                } else {
                    queryBuffer.append("where ");
                }
                // The path is appended after either "where " or the workspace filter's trailing
                // "and ", so both branches yield a complete condition.
                queryBuffer.append(queryStr).append(" = :entityId");


                Query query = session.createQuery(queryBuffer.toString());
                query.setParameter("entityId", entityId);
                // Lets Hibernate's query cache serve repeated lookups for the same id when that
                // cache is enabled.
                query.setCacheable(true);
                // Returns null when no row matches. Hibernate throws NonUniqueResultException if
                // more than one row does.
                return (CustomFields) query.uniqueResult();
    }

    //find custom fields by specific entity id set; large sets are queried in chunks of 5000
    public static List findByEntityIdList(Session session,
        String entityType, HashSet<Long> entityIdList) throws HibernateException{
            // Same mapping and the same rejection of unknown types as the single-id lookup.
            String queryStr = getSpecificEntityColumnByEntityType(entityType);
            if(queryStr == null) {
                throw new IllegalArgumentException(
                "entityType must be of either defect or document or requirement or task or test or test stpe or test execution type....");
            }
            logger.debug(":@entityType : "+entityType+"  :@entityIdList : "+entityIdList);
            // Selects the entity id alongside the object, so each list element is an Object[] of
            // {entity id, CustomFields}. This lets callers match results back to ids without
            // loading the owning entity.
            StringBuffer queryBuffer = new StringBuffer("select "+queryStr+", customFields from com.tcs.stest.alm.entity.CustomFields as customFields ");
            // Same workspace entity-type filter as the single-id lookup, for the same reason.
            if ("Workspace".equals(entityType)) {
                queryBuffer.append("join customFields.entityType as workspaceEntityType ");
                queryBuffer.append("where workspaceEntityType.domainId = '")
                    .append("ENTITY_TYPE_WORK_SPACE")
                    .append("' and ");
                } else {
                    queryBuffer.append("where ");
                }
            // The id set is bound as a list parameter, expanded by Hibernate into an IN list of
            // that many bind values.
            queryBuffer.append(queryStr).append(" in (:subSet)");
            String whereClause = null;
            int subSetsSize = 0;
            HashSet subSet = null;
            List<HashSet> subSets = null;
            Query query = null;
            // Sets of more than 5000 ids are queried in separate chunks. Exactly 5000 or fewer
            // take the single-query path below. For 12000 ids this branch runs one query per
            // non-empty subset returned by the splitter.
            if(entityIdList.size() > 5000){
                subSets = StestUtilities.splitHashSet(entityIdList, 5000);
                subSetsSize = subSets.size();
                List results = new ArrayList();
                List subResults = null;
                for (int i = 0; i < subSetsSize; i++) {
                    subSet = subSets.get(i);
                    // Empty or null subsets are skipped, since binding an empty list would produce
                    // an invalid "in ()" clause.
                    if ((subSet == null) || subSet.isEmpty()) {
                        continue;
                    }
                    // A fresh Query is created per chunk from the same text, so each call rebinds
                    // only its own subset.
                    query = session.createQuery(queryBuffer.toString());
                    query.setParameterList("subSet", subSet);
                    subResults = query.list();
                    if(subResults != null && !subResults.isEmpty()){
                        // Rows are appended in subset order. Ordering across chunks follows the
                        // splitter and the database, not the input set.
                        results.addAll(subResults);
                    }
                }
                return results;
            }
            // Small sets run as one query. An empty input set reaches here unchecked, so callers
            // should pass at least one id.
            query = session.createQuery(queryBuffer.toString());
            query.setParameterList("subSet", entityIdList);
            return query.list();
    }

    //find custom fields by specific entity ids separated by comma
    public static List findByEntityIds(
    Session session,
    String entityType,
    String entityIdCSV ) throws HibernateException {
        String queryStr = null;
        //convert the CSV ids to Long values
        List<Long> entityIds = parseIdList(entityIdCSV);
        // Returns early with a new empty list when the CSV is null, blank or only commas, so no
        // query with an empty IN list is run.
        if (entityIds.isEmpty()) {
            return new ArrayList();
        }

           // Builds the complete IN condition per type. Only defects, requirement types, test
           // cases, test steps, test runs and documents are handled here; tasks, users and
           // workspaces have no branch.
           if ("Defect".equals(entityType)) {
                queryStr = "customFields.defect.id in (:entityIds)";
            }
            else if (entityType.indexOf("REQ-ENTITY-TYPE-") != -1) {
                queryStr = "customFields.requirementVersion.id in (:entityIds)";
            }
            else if ("TestCase".equals(entityType)) {
                queryStr = "customFields.testCaseVersion.id in (:entityIds)";
            }
            else if ("TestCaseStep".equals(entityType)) {
                queryStr = "customFields.testStep.id in (:entityIds)";
            }
            else if ("TestExecution".equals(entityType)) {
                queryStr = "customFields.testRun.id in (:entityIds)";
            }
            else if ("Wiki".equals(entityType)) {
                queryStr = "customFields.documentVersion.id in (:entityIds)";
            }

            Query query =
                session.createQuery(
                    "from com.tcs.stest.alm.entity.CustomFields as customFields where " +
                    queryStr );
            // The parsed ids are bound as one list parameter. Duplicates from the CSV stay in the
            // list and do not add rows.
            query.setParameterList("entityIds", entityIds);
            return (query.list());

        }

    /**
     * Splits on commas, trims each token and skips empty ones. For example "12, 7,,9 " gives [12,
     * 7, 9].
     */
    private static List<Long> parseIdList(String csv) {
        List<Long> ids = new ArrayList<Long>();
        if (csv == null) {
            return ids;
        }
        // A null csv returned above, so split is never called on null.
        for (String token : csv.split(",")) {
            String trimmed = token.trim();
            if (trimmed.length() > 0) {
                // A token that is not a whole number, for example "7a", makes Long.valueOf throw
                // NumberFormatException and aborts the whole parse.
                ids.add(Long.valueOf(trimmed));
            }
        }
        return ids;
    }

    //fetch the custom field labels and values of the given entity in the given project
        public static List getCustomFieldLabelsAndVals(Session session,
        Long projectId, String entityType, Long entityId) {
        // Native SQL over the physical tables. Each result row is an Object[] in the select order:
        // label, value-category fk, delete flag, column name, key name, key value, domain display
        // value, field-info id, column type and category fk.
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer
            .append("select distinct ci.label, ci.column_values_fk, ci.delete_flag, ");
        queryBuffer
            .append("ci.column_name, key_val_pairs.keyname, key_val_pairs.keyval, ");
        queryBuffer
            .append("dv.domain_value, ci.id,ci.column_type,ci.custom_field_info_category_fk from custom_field_info ci ");
        queryBuffer
            .append("join domain_values ent_type_dv on ci.entity_type_fk = ent_type_dv.id  ");
        // The derived table key_val_pairs pairs each defined field's column name with the value
        // stored in the matching key column of the entity's custom_fields row.
        queryBuffer.append("left outer join ( ");
        // The CASE picks the physical column named by column_name, covering Key1 through Key30. A
        // name outside that range yields null.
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
        queryBuffer.append("else null end as keyval ");
        queryBuffer
            .append("from custom_field_info cinfo join ");
        queryBuffer
            .append("custom_fields cvals on cinfo.project_fk = cvals.project_fk ");
        // Only test-case and document entity types add the where clause that ties the values row
        // to entityId. The later "and" conditions follow it.
        if ("ENTITY_TYPE_TESTCASE".equals(entityType)) {
            queryBuffer.append("where cvals.test_case_version_fk = :entityId ");
        }
        if ("ENTITY_TYPE_DOCUMENT".equals(entityType)) {
            queryBuffer.append("where cvals.document_version_fk = :entityId ");
        }
        // Field definitions and value rows must share both project and entity type, so a
        // definition only reads values stored for its own kind of entity.
        queryBuffer.append("and cinfo.entity_type_fk = cvals.entity_type_fk ");
        // Keeps only pairs whose referenced key column actually holds a value, so fields left
        // empty for this entity produce no key_val_pairs row.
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
        queryBuffer.append(") ");
        queryBuffer.append(") as key_val_pairs ");
        // The left join keeps every field definition even when the entity has no value for it;
        // those rows return null key name and value.
        queryBuffer.append("on key_val_pairs.keyname = ci.column_name ");
        queryBuffer.append(
        		"left outer join domain_values dv ");
        // For list-type fields the stored key value is a domain_values id held as text. Casting
        // dv.id to varchar lets it match, so domain_value gives the display text. For example
        // keyval '42' resolves to the domain value whose id is 42 in the field's category.
        queryBuffer.append(
            "on (ci.column_values_fk = dv.category_fk and key_val_pairs.keyval = cast(dv.id as varchar)) ");
        queryBuffer.append("where ci.project_fk = :projectId " +
                "and ent_type_dv.domain_id = :entityType ");
        // Fields marked deleted ('Y') are still returned when this entity holds a value for them,
        // so old data stays visible. Deleted fields with no value are dropped.
        queryBuffer.append("and ((ci.delete_flag <> :deleteFlag or ci.delete_flag is null) ");
        queryBuffer.append("OR "+
        		" (key_val_pairs.keyval is not null OR dv.domain_value is not null) ) ");
        // Orders by delete flag and then by definition id, which gives a stable field order.
        queryBuffer.append("order by ci.delete_flag, ci.id ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("projectId", projectId);
        query.setParameter("entityType", entityType);
        query.setParameter("entityId", entityId);
        // The "Y" literal is bound as a parameter and compared with "<>" alongside an explicit
        // null check, because a null flag would fail the inequality.
        query.setParameter("deleteFlag", "Y");

        return query.list();
    }

        /**
         * Returns the req_id values of requirements whose working version stores the given value
         * in the named key column. Rows of other entity types and deleted requirements are
         * excluded.
         */
        public static List getReqByCFValue(Session session,
        String cf_info_column_name, Long entity_type_fk, String value, String mainReqId, Long userPK, Long projectId){
            logger.debug("In getReqCFByValue ");
            logger.debug("cf_info_column_name: "+cf_info_column_name);
            logger.debug("entity_type_fk: "+entity_type_fk);
            logger.debug("value: "+value);
            logger.debug("mainReqId: "+mainReqId);
            logger.debug("userPK: "+userPK);
            StringBuffer queryBuffer = new StringBuffer();
            queryBuffer.append("select req.req_id from custom_fields cf ");
            queryBuffer.append("join requirement_version rver on rver.id = cf.requirement_version_fk ");
            queryBuffer.append("join requirement req on req.id = rver.requirement_fk ");
            // The column name is concatenated as a physical column, for example "key5", giving
            // "cf.key5 = :value". The value itself is bound.
            queryBuffer.append("where cf."+cf_info_column_name+"  = :value and ");
            queryBuffer.append("cf.entity_type_fk = :entityTypeFk and ");
            // Restricting to the working version stops older versions that share the value from
            // being reported.
            queryBuffer.append("req.working_version_fk=rver.id and ");
            queryBuffer.append("req.delete_flag <> :yesFlag ");
            // The exclusion clause and its parameter binding below must stay paired. Hibernate
            // rejects a bound parameter that does not appear in the query text.
            if(mainReqId != null){
                queryBuffer.append("and req.req_id <> :mainReqId ");
            }
            queryBuffer.append("and req.project_fk = :projectId");
            // Versions without a version number are matched only when created by userPK. Numbered
            // versions match for any user.
            queryBuffer.append(" and ((rver.version_no is null and req.created_by_fk = :userPK ) ");
            queryBuffer.append(" or rver.version_no is not null)");
            logger.debug("final Query: "+queryBuffer.toString());
            Query query = session.createSQLQuery(queryBuffer.toString());
            query.setParameter("entityTypeFk", entity_type_fk);
            query.setParameter("yesFlag", "Y");
            query.setParameter("value", value);
            if(mainReqId != null){
                query.setParameter("mainReqId", mainReqId);
                }
            query.setParameter("projectId", projectId);
            query.setParameter("userPK", userPK);

        // The result is a list of raw req_id values as the driver returns them, empty when nothing
        // matches.
        return query.list();
        }
         /**
          * Test-case counterpart of the requirement lookup. It returns case_id values and, unlike
          * the requirement lookup, has no project filter and no self-exclusion.
          */
         public static List getTcaseByCFValue(Session session,
                 String cf_info_column_name, Long entity_type_fk, String value, Long userPK){
                logger.debug("In getTcaseCFByValue ");
                logger.debug("cf_info_column_name: "+cf_info_column_name);
                logger.debug("entity_type_fk: "+entity_type_fk);
                logger.debug("value: "+value);
                logger.debug("userPK: "+userPK);
                StringBuffer queryBuffer = new StringBuffer();
                queryBuffer.append("select tc.case_id from custom_fields cf ");
                queryBuffer.append("join test_case_version tcver on tcver.id = cf.test_case_version_fk ");
                queryBuffer.append("join test_case tc on tc.id = tcver.test_case_fk ");
                // The same rule as the requirement lookup applies: the column name is inserted as
                // text, while the value is bound.
                queryBuffer.append("where cf."+cf_info_column_name+"  = :value and ");
                queryBuffer.append("cf.entity_type_fk = :entityTypeFk and ");
                queryBuffer.append("tc.working_version_fk=tcver.id and ");
                queryBuffer.append("tc.delete_flag <> :yesFlag ");
                // Unnumbered versions count only for their creator, so one user's unsaved-number
                // test case does not block another's.
                queryBuffer.append(" and ((tcver.version_no is null and tc.created_by_fk = :userPK ) ");
                queryBuffer.append(" or tcver.version_no is not null)");
                logger.debug("final Query: "+queryBuffer.toString());
                Query query = session.createSQLQuery(queryBuffer.toString());
                query.setParameter("entityTypeFk", entity_type_fk);
                query.setParameter("yesFlag", "Y");
                query.setParameter("value", value);
                query.setParameter("userPK", userPK);

            return query.list();
          }
         
         
         /**
          * Returns the active version id of the single test case whose working version holds the
          * value, or null when none matches or the match has no active version.
          */
         public static Long getApprovedTcaseVersionByCFValue(Session session,
                 String cf_info_column_name, Long entity_type_fk, String value, Long userPK){
                logger.debug("In getTcaseCFByValue ");
                logger.debug("cf_info_column_name: "+cf_info_column_name);
                logger.debug("entity_type_fk: "+entity_type_fk);
                logger.debug("value: "+value);
                logger.debug("userPK: "+userPK);
                StringBuffer queryBuffer = new StringBuffer();
                queryBuffer.append("select tc.active_version_fk from custom_fields cf ");
                queryBuffer.append("join test_case_version tcver on tcver.id = cf.test_case_version_fk ");
                queryBuffer.append("join test_case tc on tc.id = tcver.test_case_fk ");
                queryBuffer.append("where cf."+cf_info_column_name+"  = :value and ");
                queryBuffer.append("cf.entity_type_fk = :entityTypeFk and ");
                queryBuffer.append("tc.working_version_fk=tcver.id and ");
                queryBuffer.append("tc.delete_flag <> :yesFlag ");
                queryBuffer.append(" and ((tcver.version_no is null and tc.created_by_fk = :userPK ) ");
                // The extra not-null test on active_version_fk keeps test cases with no active
                // version out of the result.
                queryBuffer.append(" or tcver.version_no is not null) and tc.active_version_fk is not null");
                logger.debug("final Query: "+queryBuffer.toString());
                Query query = session.createSQLQuery(queryBuffer.toString());
                query.setParameter("entityTypeFk", entity_type_fk);
                query.setParameter("yesFlag", "Y");
                query.setParameter("value", value);
                query.setParameter("userPK", userPK);
                // uniqueResult throws NonUniqueResultException if more than one test case matches.
                // So the value is expected to identify one test case.
                if(query.uniqueResult() == null) {
                    return null;
                } 
                // Converting through toString accepts whatever numeric type the driver returns for
                // the column, for example a BigInteger or BigDecimal.
                return new Long(query.uniqueResult().toString());
              }
         
         /**
          * Returns the defect_id of the one defect whose custom-field row has the value in the
          * named column, or null when none does. There is no project or delete filter here.
          */
         public static String getDefectByCFValue(Session session,
                 String cf_info_column_name, Long entity_type_fk, String value){
                logger.debug("In getDefectByCFValue ");
                logger.debug("cf_info_column_name: "+cf_info_column_name);
                logger.debug("entity_type_fk: "+entity_type_fk);
                logger.debug("value: "+value);
                StringBuffer queryBuffer = new StringBuffer();
                queryBuffer.append("select d.defect_id from custom_fields cf ");
                queryBuffer.append("join defect d on d.id = cf.defect_fk ");
                queryBuffer.append("where cf."+cf_info_column_name+"  = :value and ");
                queryBuffer.append("cf.entity_type_fk = :entityTypeFk ");
                logger.debug("final Query: "+queryBuffer.toString());
                Query query = session.createSQLQuery(queryBuffer.toString());
                query.setParameter("entityTypeFk", entity_type_fk);
                query.setParameter("value", value);

                if(query.uniqueResult() == null) {
                	return null;
                }
            // The scalar is returned as text whatever its database type. More than one match
            // throws NonUniqueResultException.
            return query.uniqueResult().toString();
          }

         /**
          * Reads one key column from the custom_fields row owned by a given entity. Both names are
          * lowercased and inserted as identifiers. For example key "Key3" with type "Defect" gives
          * "select cf.key3 from custom_fields cf where cf.defect_fk = :value".
          */
         public static String getDomainIdByKeyAndDefectOrBackLogId(Session session,String cf_info_key,Long defectOrBackLogId,String entityTypeName){
                logger.debug("In getDomainIdByKeyAndDefectOrBackLogId ");
                logger.debug("cf_info_key: "+cf_info_key);
                logger.debug("defectOrBackLogId: "+defectOrBackLogId);
                StringBuffer queryBuffer = new StringBuffer();
                // entityTypeName must match a custom_fields foreign-key column once lowercased and
                // given the "_fk" suffix, or the database rejects the statement.
                queryBuffer.append("select cf."+cf_info_key.toLowerCase()+" from custom_fields cf where cf."+
                		entityTypeName.toLowerCase()+"_fk = :value");
                logger.debug("final Query: "+queryBuffer.toString());
                Query query = session.createSQLQuery(queryBuffer.toString());
                query.setParameter("value", defectOrBackLogId);

                if(query.uniqueResult() == null) {
                	return null;
                }
            // Returns the stored key value as text, or null when there is no row or the column is
            // empty.
            return query.uniqueResult().toString();
          }

         /**
          * Reads the requirement column named by versionName for one requirement id and returns it
          * as text. The name is inserted unchanged, so it must be an existing column of the
          * requirement table.
          */
         public static String getVersionIdByBackLogId(Session session, Long backLogId, String versionName) {
        	 logger.debug("In getVersionIdByBackLogId ");
        	 logger.debug("versionName: "+versionName);
        	 logger.debug("backLogId: "+backLogId);
        	 StringBuffer queryBuffer = new StringBuffer();
        	 queryBuffer.append("select rq."+versionName+" from requirement rq where rq.id=:value");
        	 logger.debug("final Query: "+queryBuffer.toString());
        	 Query query = session.createSQLQuery(queryBuffer.toString());
        	 query.setParameter("value", backLogId);

        	 // Null covers both a missing requirement and an empty column; callers cannot tell
        	 // them apart.
        	 if(query.uniqueResult() == null) {
        		 return null;
        	 }
        	 return query.uniqueResult().toString();
         }

         /**
          * Returns the requirement's locked column as text, so callers compare strings and not
          * booleans. A null result covers both a missing requirement and an unset flag.
          */
         public static String getLockedByBackLogId(Session session, Long backLogId) {
        	 logger.debug("In getVersionIdByBackLogId ");
        	 logger.debug("backLogId: "+backLogId);
        	 StringBuffer queryBuffer = new StringBuffer();
        	 queryBuffer.append("select rq.locked from requirement rq where rq.id=:value");
        	 logger.debug("final Query: "+queryBuffer.toString());
        	 Query query = session.createSQLQuery(queryBuffer.toString());
        	 query.setParameter("value", backLogId);

        	 if(query.uniqueResult() == null) {
        		 return null;
        	 }
        	 return query.uniqueResult().toString();
         }

}
