package com.tcs.stest.alm.service;

import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogTypeVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestSystemException;
import java.sql.Timestamp;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogImpl;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStream;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStreamFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.NotificationServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.AttachmentsParamsVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import org.hibernate.Session;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioMasterDataVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamQueryVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.Arrays;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.DomainValuesCategoryFactory;
import com.tcs.stest.base.entity.DomainValuesCategory;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.datetime.InvalidDateTimeInstantException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import flexjson.JSONSerializer;
import com.tcs.stest.base.entity.AppUserImpl;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.vo.BookmarksVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogQueryVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStreamImpl;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamVO;
import java.util.Date;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamListVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamMasterDataVO;
import com.tcs.stest.base.vo.ProjectVO;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import java.lang.reflect.Method;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import java.io.IOException;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.base.vo.StatusVO;

/**
 * The four lookup maps and the timestamp list are filled in the static block below. All of them
 * are public static, so every instance and caller shares one copy.
 */
public class PortfolioBlogServiceBeanImpl extends PortfolioBlogServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(PortfolioBlogServiceBeanImpl.class.getName());

    /*
     * Static lookup maps that translate sort and filter keys for portfolio blogs and value
     * streams into database column expressions.
     */
    public static final Map masterSortMapForPortfolioBlog = new HashMap();
    
    /**
     * Same key naming as the sort map, but the values are the columns that filter conditions are
     * applied to. A few keys map to a different column than in the sort map.
     */
    public static final Map masterFilterMapForPortfolioBlog = new HashMap();

    public static final Map masterSortMapForValueStream = new HashMap();

    public static final Map masterFilterMapForValueStream = new HashMap();

    /**
     * Holds the filter columns that are timestamps. After class initialisation it holds
     * "pb.created_on".
     */
    public static final List<String> filterTimestampFields = new ArrayList<String>();

    public static final Map masterFilterMapForPortfolioBlogRoadmap = new HashMap();

    /**
     * Equals the plain "createdOn" key used in both portfolio-blog maps, which maps to
     * pb.created_on.
     */
    public static final String PORTFOLIO_BLOG_FILTER_COL_BACKLOG_CREATEDON = "createdOn";

    static {
        populateSortMapForPortfolioBlog();
        populateFilterMapForPortfolioBlog();
        populateSortMapForValueStream();
        populateFilterMapForValueStream();
    }

    public static void populateSortMapForPortfolioBlog() {
        masterSortMapForPortfolioBlog.put("id", "pb.id");
        // "id" and "portfolioBacklogId" both sort on pb.id. For filtering, "portfolioBacklogId"
        // maps to pb.portfolio_backlog_id instead.
        masterSortMapForPortfolioBlog.put("portfolioBacklogId", "pb.id");
        masterSortMapForPortfolioBlog.put("summary", "pb.summary");
        // Domain-value keys such as type, estimate and status sort on the id of the joined domain
        // row, not on its display text.
        masterSortMapForPortfolioBlog.put("portfolioType", "pbType.id");
        masterSortMapForPortfolioBlog.put("estimateDomainValue", "pbEstimate.id");
        masterSortMapForPortfolioBlog.put("estimateDouble", "pb.estimate");
        masterSortMapForPortfolioBlog.put("statusDomainValue", "pbStatus.id");
        masterSortMapForPortfolioBlog.put("categoryDomainValue", "pbCategory.id");
        masterSortMapForPortfolioBlog.put("businessValDomainValue", "pbBusinessVal.id");
        masterSortMapForPortfolioBlog.put("businessValueDouble", "pb.business_value");
        masterSortMapForPortfolioBlog.put("riskScoreDomainValue", "pbRiskScore.id");
        masterSortMapForPortfolioBlog.put("riskScoreDouble", "pb.risk_score");
        masterSortMapForPortfolioBlog.put("rank", "pb.rank");
        masterSortMapForPortfolioBlog.put("createdOn", "pb.created_on");
        masterSortMapForPortfolioBlog.put("createdByUserId", "pbCreatedBy.user_id");
        masterSortMapForPortfolioBlog.put("description", "pb.description");
        masterSortMapForPortfolioBlog.put("successCriteria", "pb.success_criteria");
        masterSortMapForPortfolioBlog.put("acceptanceCriteria", "pb.acceptance_criteria");
        masterSortMapForPortfolioBlog.put("benefits", "pb.benefits");
        masterSortMapForPortfolioBlog.put("enterpriseReleaseName", "pb.enterprise_release_fk");
        masterSortMapForPortfolioBlog.put("startDate", "pb.planned_start_date");
        masterSortMapForPortfolioBlog.put("endDate", "pb.planned_end_date");
        masterSortMapForPortfolioBlog.put("businessSponsorUserId", "pbBusinessSponsor.user_id");
        masterSortMapForPortfolioBlog.put("ownerUserId", "pbOwner.user_id");
        masterSortMapForPortfolioBlog.put("inScope", "pb.in_scope");
        masterSortMapForPortfolioBlog.put("outOfScope", "pb.out_of_scope");
        masterSortMapForPortfolioBlog.put("nonFunctionalReq", "pb.non_functional_requirements");
        masterSortMapForPortfolioBlog.put("timeCriticalityDouble", "pb.time_criticality");
        masterSortMapForPortfolioBlog.put("timeCriticalityDomainValue", "pbTimeCriticality.id");
        masterSortMapForPortfolioBlog.put("wsjfValue", "pb.wsjf");
        masterSortMapForPortfolioBlog.put("valueStreamName", "valueStream.id");
        masterSortMapForPortfolioBlog.put("parentPortfolioBlogId", "ppb.portfolio_backlog_id");
        masterSortMapForPortfolioBlog.put("themePortfolioBlogId", "themeBlog.portfolio_backlog_id");
        // "programName" sorts on programWs.name, but the filter map sends the same key to
        // programWs.id.
        masterSortMapForPortfolioBlog.put("programName", "programWs.name");




        // The "backlog_" keys repeat the plain keys above with the same columns. One exception is
        // "backlog_createdBy", which matches "createdByUserId". The "backlog_" set has no entries
        // for wsjfValue, themePortfolioBlogId or programName.
        masterSortMapForPortfolioBlog.put("backlog_id", "pb.id");
        masterSortMapForPortfolioBlog.put("backlog_portfolioBacklogId", "pb.id");
        masterSortMapForPortfolioBlog.put("backlog_summary", "pb.summary");
        masterSortMapForPortfolioBlog.put("backlog_portfolioType", "pbType.id");
        masterSortMapForPortfolioBlog.put("backlog_estimateDomainValue", "pbEstimate.id");
        masterSortMapForPortfolioBlog.put("backlog_estimateDouble", "pb.estimate");
        masterSortMapForPortfolioBlog.put("backlog_statusDomainValue", "pbStatus.id");
        masterSortMapForPortfolioBlog.put("backlog_categoryDomainValue", "pbCategory.id");
        masterSortMapForPortfolioBlog.put("backlog_businessValDomainValue", "pbBusinessVal.id");
        masterSortMapForPortfolioBlog.put("backlog_businessValueDouble", "pb.business_value");
        masterSortMapForPortfolioBlog.put("backlog_riskScoreDomainValue", "pbRiskScore.id");
        masterSortMapForPortfolioBlog.put("backlog_riskScoreDouble", "pb.risk_score");
        masterSortMapForPortfolioBlog.put("backlog_rank", "pb.rank");
        masterSortMapForPortfolioBlog.put("backlog_createdOn", "pb.created_on");
        masterSortMapForPortfolioBlog.put("backlog_createdBy", "pbCreatedBy.user_id");
        masterSortMapForPortfolioBlog.put("backlog_description", "pb.description");
        masterSortMapForPortfolioBlog.put("backlog_successCriteria", "pb.success_criteria");
        masterSortMapForPortfolioBlog.put("backlog_acceptanceCriteria", "pb.acceptance_criteria");
        masterSortMapForPortfolioBlog.put("backlog_benefits", "pb.benefits");
        masterSortMapForPortfolioBlog.put("backlog_enterpriseReleaseName", "pb.enterprise_release_fk");
        masterSortMapForPortfolioBlog.put("backlog_startDate", "pb.planned_start_date");
        masterSortMapForPortfolioBlog.put("backlog_endDate", "pb.planned_end_date");
        masterSortMapForPortfolioBlog.put("backlog_businessSponsorUserId", "pbBusinessSponsor.user_id");
        masterSortMapForPortfolioBlog.put("backlog_ownerUserId", "pbOwner.user_id");
        masterSortMapForPortfolioBlog.put("backlog_inScope", "pb.in_scope");
        masterSortMapForPortfolioBlog.put("backlog_outOfScope", "pb.out_of_scope");
        masterSortMapForPortfolioBlog.put("backlog_nonFunctionalReq", "pb.non_functional_requirements");
        masterSortMapForPortfolioBlog.put("backlog_timeCriticalityDouble", "pb.time_criticality");
        masterSortMapForPortfolioBlog.put("backlog_timeCriticalityDomainValue", "pbTimeCriticality.id");
        masterSortMapForPortfolioBlog.put("backlog_valueStreamName", "valueStream.id");
        masterSortMapForPortfolioBlog.put("backlog_parentPortfolioBlogId", "ppb.portfolio_backlog_id");

        // Custom-field keys "key1" to "key100" map to same-numbered columns of the csf alias, so
        // "key7" gives "csf.key7". A key above 100, or "key0", has no entry.
        for (int i = 1; i <= 100; i++) {
            masterSortMapForPortfolioBlog.put("key" + i, "csf.key" + i);
        }
    }

    public static void populateFilterMapForPortfolioBlog() {
        // The filter map has no "id" key; "portfolioBacklogId" is the identifier filter here.
        masterFilterMapForPortfolioBlog.put("portfolioBacklogId", "pb.portfolio_backlog_id");
        masterFilterMapForPortfolioBlog.put("summary", "pb.summary");
        masterFilterMapForPortfolioBlog.put("portfolioType", "pbType.id");
        masterFilterMapForPortfolioBlog.put("estimateDomainValue", " pbEstimate.id");
        masterFilterMapForPortfolioBlog.put("estimateDouble", "pb.estimate");
        masterFilterMapForPortfolioBlog.put("statusDomainValue", "pbStatus.id");
        masterFilterMapForPortfolioBlog.put("categoryDomainValue", "pbCategory.id");
        masterFilterMapForPortfolioBlog.put("businessValDomainValue", "pbBusinessVal.id");
        masterFilterMapForPortfolioBlog.put("businessValueDouble", "pb.business_value");
        masterFilterMapForPortfolioBlog.put("riskScoreDomainValue", "pbRiskScore.id");
        masterFilterMapForPortfolioBlog.put("riskScoreDouble", "pb.risk_score");
        masterSortMapForPortfolioBlog.put("rank", "pb.rank");
        masterFilterMapForPortfolioBlog.put("createdOn", "pb.created_on");
        masterFilterMapForPortfolioBlog.put("createdByUserId", "pbCreatedBy.user_id");
        masterFilterMapForPortfolioBlog.put("description", "pb.description");
        masterFilterMapForPortfolioBlog.put("successCriteria", "pb.success_criteria");
        masterFilterMapForPortfolioBlog.put("acceptanceCriteria", "pb.acceptance_criteria");
        masterFilterMapForPortfolioBlog.put("benefits", "pb.benefits");
        masterFilterMapForPortfolioBlog.put("enterpriseReleaseName", "pb.enterprise_release_fk");
        masterFilterMapForPortfolioBlog.put("startDate", "pb.planned_start_date");
        masterFilterMapForPortfolioBlog.put("endDate", "pb.planned_end_date");
        masterFilterMapForPortfolioBlog.put("businessSponsorUserId", "pbBusinessSponsor.user_id");
        masterFilterMapForPortfolioBlog.put("ownerUserId", "pbOwner.user_id");
        masterFilterMapForPortfolioBlog.put("inScope", "pb.in_scope");
        masterFilterMapForPortfolioBlog.put("outOfScope", "pb.out_of_scope");
        masterFilterMapForPortfolioBlog.put("nonFunctionalReq", "pb.non_functional_requirements");
        masterFilterMapForPortfolioBlog.put("timeCriticalityDouble", "pb.time_criticality");
        masterFilterMapForPortfolioBlog.put("wsjfValue", "pb.wsjf");
        masterFilterMapForPortfolioBlog.put("timeCriticalityDomainValue", "pbTimeCriticality.id");
        masterFilterMapForPortfolioBlog.put("valueStreamName", "valueStream.id");
        masterFilterMapForPortfolioBlog.put("parentPortfolioBlogId", "ppb.portfolio_backlog_id");
        masterFilterMapForPortfolioBlog.put("themePortfolioBlogId", "themeBlog.portfolio_backlog_id");
        masterFilterMapForPortfolioBlog.put("programName", "programWs.id");






        // This prefixed set mirrors the plain filter keys, with "backlog_createdBy" again standing
        // for "createdByUserId". The set has no "backlog_id" key.
        masterFilterMapForPortfolioBlog.put("backlog_portfolioBacklogId", "pb.portfolio_backlog_id");
        masterFilterMapForPortfolioBlog.put("backlog_summary", "pb.summary");
        masterFilterMapForPortfolioBlog.put("backlog_portfolioType", "pbType.id");
        masterFilterMapForPortfolioBlog.put("backlog_estimateDomainValue", " pbEstimate.id");
        masterFilterMapForPortfolioBlog.put("backlog_estimateDouble", "pb.estimate");
        masterFilterMapForPortfolioBlog.put("backlog_statusDomainValue", "pbStatus.id");
        masterFilterMapForPortfolioBlog.put("backlog_categoryDomainValue", "pbCategory.id");
        masterFilterMapForPortfolioBlog.put("backlog_businessValDomainValue", "pbBusinessVal.id");
        masterFilterMapForPortfolioBlog.put("backlog_businessValueDouble", "pb.business_value");
        masterFilterMapForPortfolioBlog.put("backlog_riskScoreDomainValue", "pbRiskScore.id");
        masterFilterMapForPortfolioBlog.put("backlog_riskScoreDouble", "pb.risk_score");
        masterSortMapForPortfolioBlog.put("backlog_rank", "pb.rank");
        masterFilterMapForPortfolioBlog.put("backlog_createdOn", "pb.created_on");
        masterFilterMapForPortfolioBlog.put("backlog_createdBy", "pbCreatedBy.user_id");
        masterFilterMapForPortfolioBlog.put("backlog_description", "pb.description");
        masterFilterMapForPortfolioBlog.put("backlog_successCriteria", "pb.success_criteria");
        masterFilterMapForPortfolioBlog.put("backlog_acceptanceCriteria", "pb.acceptance_criteria");
        masterFilterMapForPortfolioBlog.put("backlog_benefits", "pb.benefits");
        masterFilterMapForPortfolioBlog.put("backlog_enterpriseReleaseName", "pb.enterprise_release_fk");
        masterFilterMapForPortfolioBlog.put("backlog_startDate", "pb.planned_start_date");
        masterFilterMapForPortfolioBlog.put("backlog_endDate", "pb.planned_end_date");
        masterFilterMapForPortfolioBlog.put("backlog_businessSponsorUserId", "pbBusinessSponsor.user_id");
        masterFilterMapForPortfolioBlog.put("backlog_ownerUserId", "pbOwner.user_id");
        masterFilterMapForPortfolioBlog.put("backlog_inScope", "pb.in_scope");
        masterFilterMapForPortfolioBlog.put("backlog_outOfScope", "pb.out_of_scope");
        masterFilterMapForPortfolioBlog.put("backlog_nonFunctionalReq", "pb.non_functional_requirements");
        masterFilterMapForPortfolioBlog.put("backlog_timeCriticalityDouble", "pb.time_criticality");
        masterFilterMapForPortfolioBlog.put("backlog_timeCriticalityDomainValue", "pbTimeCriticality.id");
        masterFilterMapForPortfolioBlog.put("backlog_valueStreamName", "valueStream.id");
        masterFilterMapForPortfolioBlog.put("backlog_parentPortfolioBlogId", "ppb.portfolio_backlog_id");

        // The same "key1" to "key100" to "csf.keyN" range as the sort map, so custom fields sort
        // and filter on the same column.
        for (int i = 1; i <= 100; i++) {
            masterFilterMapForPortfolioBlog.put("key" + i, "csf.key" + i);
        }
        // The list gets one entry for each call of this method. The map puts only overwrite equal
        // values, but calling this public method a second time leaves "pb.created_on" in the list
        // twice.
        filterTimestampFields.add("pb.created_on");
    }

    /**
     * Value-stream sort keys use the vs alias, and "projectCSV" uses the vs2p alias, so a
     * value-stream query must join both.
     */
    public static void populateSortMapForValueStream() {
        masterSortMapForValueStream.put("valueStreamPk", "vs.id");
        masterSortMapForValueStream.put("name", "vs.name");
        masterSortMapForValueStream.put("description", "vs.description");
        masterSortMapForValueStream.put("projectCSV", "vs2p.project_fk");

        // The value-stream maps share the "csf.keyN" pattern for keys 1 to 100, so that alias has
        // to be present in value-stream queries as well.
        for (int i = 1; i <= 100; i++) {
            masterSortMapForValueStream.put("key" + i, "csf.key" + i);
        }
    }

    /**
     * Filter keys for value streams; the keys match those of the value-stream sort map.
     */
    public static void populateFilterMapForValueStream() {
        masterFilterMapForValueStream.put("valueStreamPk", "vs.id");
        masterFilterMapForValueStream.put("name", "vs.name");
        masterFilterMapForValueStream.put("description", "vs.description");
        masterFilterMapForValueStream.put("projectCSV", " vs2p.project_fk");

        for (int i = 1; i <= 100; i++) {
            masterFilterMapForValueStream.put("key" + i, "csf.key" + i);
        }
    }

         /* (non-Javadoc)
          * @see com.tcs.stest.alm.service.PortfolioBlogServiceBean#handleAddPortfolioBlogType(org.hibernate.Session, com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogTypeVO)
          */
         @SuppressWarnings("null")
         @Override
         protected ALMStatusVO handleAddPortfolioBlogType(org.hibernate.Session session, PortfolioBlogTypeVO portfolioblogTypeVO) throws StestException
         {

            StestLogger.startMethodInstrument("PortfolioBlogServiceBeanImpl","handleAddPortfolioBlogType");
            LOGGER.debug(">Inside service bean impl");
           ALMStatusVO statusVO = new ALMStatusVO();
           Long projectId=portfolioblogTypeVO.getPortfolioProject();
           Long childBlogTypeId = portfolioblogTypeVO.getChildPortfolioBacklogtype();
           LOGGER.debug("childBlogTypeId "+childBlogTypeId);

            LOGGER.debug("In add name check");

           // Name, display name and plural are trimmed before both lookup and storage, so " Epic"
           // and "Epic" count as the same value; a null name throws here, outside the try block,
           // so it does not become a StestSystemException.
           PortfolioBacklogType nameList = PortfolioBacklogTypeFactory.findByName(session,portfolioblogTypeVO.getName().trim(),projectId);
           LOGGER.debug("after query");
           if(nameList != null)
           {
            LOGGER.debug("checking for the duplilcate names");
           LOGGER.debug("returning to controller");
            statusVO.setSuccessful(false);
            String message = "alm.backlog.errors.duplicateBlogTypeName";
            statusVO.setMessage(message);
             return statusVO;
           }

            LOGGER.debug("In add displayName check");



           // Unlike the name check, the display name and plural checks use the "active types"
           // lookups.
           PortfolioBacklogType displayNameList = PortfolioBacklogTypeFactory.findActiveTypesByDisplayName(session,portfolioblogTypeVO.getDisplayName().trim(),projectId);
           LOGGER.debug("after query");
           if(displayNameList != null)
           {
            LOGGER.debug("checking for the duplilcate displaynames");

           LOGGER.debug("returning to controller");
            statusVO.setSuccessful(false);
            String message = "alm.backlog.errors.duplicateBlogTypeDisplayName";
            statusVO.setMessage(message);
             return statusVO;

           }
            LOGGER.debug("In add displayNamePlural check");

           PortfolioBacklogType displayNamePluralList = PortfolioBacklogTypeFactory.findActiveTypesByDisplayNamePlural(session,portfolioblogTypeVO.getDisplayNamePlural().trim(),projectId);
           LOGGER.debug("after query");
           if(displayNamePluralList != null)
           {
            LOGGER.debug("checking for the duplilcate displaynameplurals");
           LOGGER.debug("returning to controller");
               statusVO.setSuccessful(false);
           String message = "alm.backlog.errors.duplicateBlogTypeDisplayNamePlural";
           statusVO.setMessage(message);
              return statusVO;

           }
           // Any failure from here on, including one from the lookups or the status checks, is
           // logged and rethrown as a StestSystemException carrying no cause or message.
           try {


           Project project = ProjectFactory.findByPrimaryKey(session, projectId);
           AppUser appUser = AppUserFactory.findByPrimaryKey(session, portfolioblogTypeVO.getCreatedBy());

           PortfolioBacklogType portfolioBacklogType = new PortfolioBacklogTypeImpl();

           if(childBlogTypeId != null){




               LOGGER.debug("Stale Data Check ");



               // A child type may be linked under only one parent per project; a non-null result
               // is the type that already holds this child.
               PortfolioBacklogType parentBlogType=PortfolioBacklogTypeFactory.checkIfChildBlogTypeLinkedAlready(session, projectId,childBlogTypeId);

               // Loaded before the parent check because the error message needs the child's
               // display name.
               PortfolioBacklogType childBacklogType=PortfolioBacklogTypeFactory.findByPrimaryKey(session, childBlogTypeId);

               if(parentBlogType != null ){
                   LOGGER.debug("returning to controller");

                   statusVO.setSuccessful(false);
               // The format string takes the child's display name first and the parent's second.
               String message  = String.format(ALMApplicationProperties.BACKLOG_MSG_CHILD_BLOG_TYPE_ALREADY_EXISTS,childBacklogType.getDisplayName(),parentBlogType.getDisplayName());

               statusVO.setMessage(message);

                return statusVO;
               }
           LOGGER.debug("gng to add childblogtype in entity "+childBacklogType);
           portfolioBacklogType.setChildPortfolioBacklogtype(childBacklogType);

             }
           portfolioBacklogType.setCreatedOn(new Timestamp(System.currentTimeMillis()));
           portfolioBacklogType.setDescription(portfolioblogTypeVO.getDescription());
           portfolioBacklogType.setName(portfolioblogTypeVO.getName().trim());
           portfolioBacklogType.setDisplayNamePlural(portfolioblogTypeVO.getDisplayNamePlural().trim());
           portfolioBacklogType.setDisplayName(portfolioblogTypeVO.getDisplayName().trim());
           portfolioBacklogType.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
           // A new type starts as not deleted and not a leaf.
           portfolioBacklogType.setDeleteFlag("N");
           portfolioBacklogType.setSequence(portfolioblogTypeVO.getSequence());
           portfolioBacklogType.setProject(project);

           portfolioBacklogType.setCreatedBy(appUser);
           portfolioBacklogType.setLastUpdatedBy(appUser);
           portfolioBacklogType.setIsLeaf(new Boolean("False"));
           portfolioBacklogType.setIcon(portfolioblogTypeVO.getIcon());
           String estimateInputType = portfolioblogTypeVO.getEstimateInputType();
           String estimateUnits = portfolioblogTypeVO.getEstimateUnits();
           String estimateType = portfolioblogTypeVO.getEstimateType();
           // Each estimate group (units, type, input type) is stored only when its type is
           // non-null; a null type leaves all three fields unset, even if units or input type were
           // supplied. The same rule applies to time criticality, business value and risk score.
           if(estimateType != null)
           {
               portfolioBacklogType.setEstimateUnits(estimateUnits);
               portfolioBacklogType.setEstimateType(estimateType);
               portfolioBacklogType.setEstimateInputType(estimateInputType);
           }
           String timeCriticalityInputType = portfolioblogTypeVO.getTimeCriticalityInputType();
           String timeCriticalityUnits = portfolioblogTypeVO.getTimeCriticalityUnits();
           String timeCriticalityType = portfolioblogTypeVO.getTimeCriticalityType();
           if(timeCriticalityType != null)
           {
               portfolioBacklogType.setTimeCriticalityUnits(timeCriticalityUnits);
               portfolioBacklogType.setTimeCriticalityType(timeCriticalityType);
               portfolioBacklogType.setTimeCriticalityInputType(timeCriticalityInputType);
           }

           String businessValInputType = portfolioblogTypeVO.getBusinessValueInputType();
           String businessValUnits = portfolioblogTypeVO.getBusinessValueUnits();
           String businessValType = portfolioblogTypeVO.getBusinessValueType();
           if(businessValType != null)
           {
               portfolioBacklogType.setBusinessValueUnits(businessValUnits);
               portfolioBacklogType.setBusinessValueType(businessValType);
               portfolioBacklogType.setBusinessValueInputType(businessValInputType);
           }
           String RiskScoreInputType = portfolioblogTypeVO.getRiskScoreInputType();
           String RiskScoreUnits = portfolioblogTypeVO.getRiskScoreUnits();
           String RiskScoreType = portfolioblogTypeVO.getRiskScoreType();
           if(RiskScoreType != null)
           {
               portfolioBacklogType.setRiskScoreUnits(RiskScoreUnits);
               portfolioBacklogType.setRiskScoreType(RiskScoreType);
               portfolioBacklogType.setRiskScoreInputType(RiskScoreInputType);
           }
            LOGGER.debug(">beforeSaving Entity");

           session.save(portfolioBacklogType);
           // The flush runs the insert now, so the id is assigned before it is read for the status
           // and for the follow-up calls below.
           session.flush();
           statusVO.setEntityId(portfolioBacklogType.getId().toString());


           // These rows depend on the new id, so they must come after the flush; they share the
           // session, and if they fail the whole call ends in a StestSystemException.
           DomainValuesFactory.createDefaultconfigForNewPortfolioBlogType(session, portfolioBacklogType.getId(), projectId);
           DomainValuesFactory.createSequencesForNewPortfolioTypes(session,projectId,portfolioBacklogType.getId());


         } catch (Exception e) {
           LOGGER.printStackTrace(e);
           throw new StestSystemException();
         }
         // The end instrument and the success flag are reached only on the full save path; the
         // early duplicate returns skip the end instrument.
         StestLogger.endMethodInstrument("PortfolioBlogServiceBeanImpl","handleAddPortfolioBlogType");

         statusVO.setSuccessful(true);

           return statusVO;

         }

	/**
	 * Saves a portfolio backlog item: publishes a drafted item, changes the status of an
	 * existing item, updates an existing item or creates a new one.
	 */
	@Override
	protected ALMStatusVO handleSavePortfolioBacklog(Session session,TenantVO tenantVO, PortfolioBlogVO PortfolioBacklogVO)
			throws StestException {
		
		ALMStatusVO statusVO = new ALMStatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(), "savePortfolioBacklog ");
		try {
			
			Boolean isUpdate = PortfolioBacklogVO.getIsUpdate();
			Boolean isBulkUpdate = PortfolioBacklogVO.isBulkUpdate();
			Boolean isStatusChange = PortfolioBacklogVO.getIsStatusChange();
			Long projectId = PortfolioBacklogVO.getProjectId();
			String summary = PortfolioBacklogVO.getSummary();
			String description = PortfolioBacklogVO.getDescription();
			String acceptanceCriteria = PortfolioBacklogVO.getAcceptanceCriteria();
			String benefits = PortfolioBacklogVO.getBenefits();
			
			Long typeFk = PortfolioBacklogVO.getItemTypeFk();
			LOGGER.debug("typeFk@@##    "+typeFk);
			Long statusFk = PortfolioBacklogVO.getStatusFk();
			LOGGER.debug("statusFk@@##    "+statusFk);
			Double estimateDouble = (PortfolioBacklogVO.getEstimateDouble()!=0.0)? PortfolioBacklogVO.getEstimateDouble():null;
			Long estimateFk = (PortfolioBacklogVO.getEstimateValueFk()!=null)? PortfolioBacklogVO.getEstimateValueFk():null;
			Double businessValueDouble = (PortfolioBacklogVO.getBusinessValueDouble()!=0.0)?PortfolioBacklogVO.getBusinessValueDouble():null;
			Long businessValueFk = (PortfolioBacklogVO.getBusinessValueFk()!=null)? PortfolioBacklogVO.getBusinessValueFk():null;
			Double riskScoreDouble = (PortfolioBacklogVO.getRiskScoreDouble()!=0.0)?PortfolioBacklogVO.getRiskScoreDouble():null;
			Long riskScoreFk = (PortfolioBacklogVO.getRiskScoreValueFk()!=null)?PortfolioBacklogVO.getRiskScoreValueFk():null;
			Double timeCriticalityDouble = (PortfolioBacklogVO.getTimeCriticalityDouble()!=0.0)?PortfolioBacklogVO.getTimeCriticalityDouble():null;
			Double wsjfValue = (PortfolioBacklogVO.getWsjfValue()!=0.0)?PortfolioBacklogVO.getWsjfValue():null;
			Long timeCriticalityFk = (PortfolioBacklogVO.getTimeCriticalityFk()!=null)? PortfolioBacklogVO.getTimeCriticalityFk():null;
			Long valueStreamFk = (PortfolioBacklogVO.getValueStreamFk() != null) ? PortfolioBacklogVO.getValueStreamFk() : null;
			Long programFk = (PortfolioBacklogVO.getProgramFk() != null) ? PortfolioBacklogVO.getProgramFk():null;
			boolean updateStatus = PortfolioBacklogVO.isUpdateStatus();
			boolean updateOwner = PortfolioBacklogVO.isUpdateOwner();
			boolean updateSponsor = PortfolioBacklogVO.isUpdateSponsor();
			boolean updateEstimate = PortfolioBacklogVO.isUpdateEstimate();
			boolean updateBusinessValue = PortfolioBacklogVO.isUpdateBusinessValue();
			boolean updateRiskScore = PortfolioBacklogVO.isUpdateRiskScore();
			boolean updateTimeCriticality = PortfolioBacklogVO.isUpdateTimeCriticality();
			boolean updateParent = PortfolioBacklogVO.isUpdateParent();
			boolean updateProgram = PortfolioBacklogVO.isUpdateProgram();
			boolean updateValueStream = PortfolioBacklogVO.isUpdateValueStream();
			PortfolioBacklogVO.isUpdateRelease();
			boolean updateTheme = PortfolioBacklogVO.isUpdateTheme();
			
			LOGGER.debug("programFk  !!!  "+programFk);
			if(programFk!=null){
				projectId = programFk;
			}
			LOGGER.debug("projectId!!!@@@   "+projectId);
			boolean isDraftedBacklog = PortfolioBacklogVO.isDraftedBacklog();
			LOGGER.debug("isDraftedBacklog@@@    "+isDraftedBacklog);
			Long portfolioBlogTypeId = PortfolioBacklogVO.getPortfolioBacklogTypeFk()!=null? PortfolioBacklogVO.getPortfolioBacklogTypeFk():null;
			String businessSponsorId = PortfolioBacklogVO.getBusinessSponsor();
			LOGGER.debug("businessSponsorId##!!!   "+businessSponsorId);
			String ownerId = PortfolioBacklogVO.getOwner();
			Timestamp createdOn =new Timestamp(System.currentTimeMillis());
			Timestamp lastUpdatedOn =new Timestamp(System.currentTimeMillis());
			
			String inScope = PortfolioBacklogVO.getInScope();
			String outOfScope = PortfolioBacklogVO.getoutOfScope();
			String nonFunctionalReq = PortfolioBacklogVO.getNonFunctionalReq();
			
			Long parentBacklogId = PortfolioBacklogVO.getParentBacklogId()!=null? PortfolioBacklogVO.getParentBacklogId():null;
			LOGGER.debug("parentBacklogId &&&  "+parentBacklogId);
			Long themePortfolioBacklogFk = PortfolioBacklogVO.getThemePortfolioBacklogFk()!=null? PortfolioBacklogVO.getThemePortfolioBacklogFk():null;
			LOGGER.debug("themePortfolioBacklogFk &&&  "+themePortfolioBacklogFk);
			Timestamp plannedStartDate= PortfolioBacklogVO.getPlannedStartDate();						
			Timestamp plannedEndDate= PortfolioBacklogVO.getPlannedEndDate();
			String successCriteria=PortfolioBacklogVO.getSuccessCriteria();
			LOGGER.debug("successCriteria   "+successCriteria);
			
			boolean changeDraftPortfolioBlog = PortfolioBacklogVO.isChangeDraftPortfolioBlog();
			LOGGER.debug("changeDraftPortfolioBlog@@####   "+changeDraftPortfolioBlog);
			if(changeDraftPortfolioBlog){
				Long portfolioBlogId = (PortfolioBacklogVO.getPortfolioBacklogFk()!=null)? PortfolioBacklogVO.getPortfolioBacklogFk():null;
				PortfolioBacklog portfolioBacklogEntity = PortfolioBacklogFactory.findByPrimaryKey(session,portfolioBlogId);
				String userId = PortfolioBacklogVO.getUserId();
				AppUser lastUpdatedBy = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session,userId);
				portfolioBacklogEntity.setLastUpdatedBy(lastUpdatedBy);
				

				Integer rank = null;
				// calculate the current rank
				Integer maxRank = PortfolioBacklogFactory.getSequenceForPortfolioBlog(session, portfolioBlogTypeId,projectId,PortfolioBacklogVO.getEpicLevel(),PortfolioBacklogVO.getProgramFk());
				LOGGER.debug("maxRank from db  &&  "+maxRank);
				rank = new Integer(maxRank.intValue()+1);
				portfolioBacklogEntity.setRank(rank);
				portfolioBacklogEntity.setDraftFlag("N");
				session.update(portfolioBacklogEntity);
			}
			
			if(!changeDraftPortfolioBlog && isStatusChange){
				Long portfolioBlogId = (PortfolioBacklogVO.getPortfolioBacklogFk()!=null)? PortfolioBacklogVO.getPortfolioBacklogFk():null;
				PortfolioBacklog portfolioBacklogEntity = PortfolioBacklogFactory.findByPrimaryKey(session,portfolioBlogId);
				String userId = PortfolioBacklogVO.getUserId();
				AppUser lastUpdatedBy = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session,userId);
				portfolioBacklogEntity.setLastUpdatedBy(lastUpdatedBy);
			
				String backlogEntityTypeDV = (StestUtilities.stringConcat("PORTFOLIO-BLOG-ENTITY-TYPE-",portfolioBacklogEntity.getPortfolioBacklogType().getId().toString()));
				Long oldStatusFk = portfolioBacklogEntity.getStatus().getId();
				String oldStatusDomainValue = portfolioBacklogEntity.getStatus()!=null? portfolioBacklogEntity.getStatus().getDomainValue():null;
				AuditDataManager adm = new AuditDataManager(session,lastUpdatedBy,lastUpdatedOn);
				adm.setEntityId(portfolioBacklogEntity.getId());
				LOGGER.debug("oldStatusFk&   "+oldStatusFk);
				LOGGER.debug("statusFk&   "+statusFk);
				DomainValues statusDV =null;
				if(oldStatusFk!=null && !oldStatusFk.equals(statusFk)){
					statusDV =  DomainValuesFactory.findByPrimaryKey(session,statusFk);
					adm.addOldDomainValue("Status", portfolioBacklogEntity.getStatus());
					adm.addNewDomainValueId("Status", statusDV.getId());
					portfolioBacklogEntity.setStatus(statusDV);
					String entityTypeDomainVal = "PORTFOLIO-BLOG-ENTITY-TYPE-"+portfolioBacklogEntity.getPortfolioBacklogType().getId();
					Map portfolioWorkSpaceMap= BaseUtilities.getPortfolioWorkspaceDetails(session);
					Long projectIdPortfolio = (Long) portfolioWorkSpaceMap.get("projectId");
					Map attMap = getAttMapForMail(session,projectId,portfolioBacklogEntity.getPortfolioBacklogId(),portfolioBacklogEntity.getCreatedBy(),entityTypeDomainVal,projectIdPortfolio,portfolioBacklogEntity.getId());
					LOGGER.debug("projectIdPortfolio%%%   "+projectIdPortfolio );
					attMap.put("$fromStatusId",oldStatusFk);
					attMap.put("$fromStatus", oldStatusDomainValue);
					attMap.put("$toStatusId", statusDV.getId());
					attMap.put("$toStatus", statusDV.getDomainValue());
					attMap.put("$entityType", entityTypeDomainVal);
					attMap.put("$actionUserId",portfolioBacklogEntity.getCreatedBy().getId());
					attMap.put("$portfolioBlogId",portfolioBacklogEntity.getId());
					attMap.put("$projectId",projectId);
					LOGGER.debug("attMap>>"+attMap);
					LOGGER.debug("Size"+attMap.size());
					if(!isDraftedBacklog){
						LOGGER.debug("inside if isDraftedBacklog"+isDraftedBacklog);
						NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
						notificationService.handleTriggerNotification(session,attMap,tenantVO);
					}
				}
				adm.setProjectId(PortfolioBacklogVO.getProjectId());
				adm.setAuditType("AUDIT-TYPE-MODIFY");
				adm.setEntityType(backlogEntityTypeDV);
				adm.commit();
				session.update(portfolioBacklogEntity);
				if(oldStatusFk!=null && !oldStatusFk.equals(statusFk)){
					DomainValues oldStatusDV = DomainValuesFactory.findByPrimaryKey(session,oldStatusFk);
					ActivityDetailVO activityDetailVO = new ActivityDetailVO();
					ActivityVO activityVO = new ActivityVO();
					activityVO.setCode("BACKLOG_ACT_STATUS");
					activityDetailVO.setEntityId(portfolioBacklogEntity.getPortfolioBacklogId());
					activityDetailVO.setKey1(statusDV.getDomainValue());
					activityDetailVO.setKey2(oldStatusDV.getDomainValue());
					activityDetailVO.setActivityVO(activityVO);
					activityDetailVO.setKey3(portfolioBacklogEntity.getPortfolioBacklogType().getDisplayName().toLowerCase());
					com.tcs.stest.alm.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.alm.service.CollaborationServiceBeanImpl();
					LOGGER.debug("## calls handleSaveActivity ");
					collaborationService.handleSaveActivity(session,activityDetailVO,PortfolioBacklogVO.getProjectId(),userId);
					LOGGER.debug("## saves handleSaveActivity ");
				}
				statusVO = new ALMStatusVO();
				statusVO.setSuccessful(true);
				statusVO.setMessage("Portfolio Backlog status changed");
				statusVO.setEntityId(portfolioBacklogEntity.getPortfolioBacklogId().toString());
			
				HandlerOutput initialInput = new HandlerOutput();
				initialInput.putData("backlogId", portfolioBlogId);
				initialInput.putData("backlogType","portfolio");
				initialInput.putData("projectId", projectId);
				initialInput.putData("userId",userId);
				EventInput eventInput = new EventInput(session,projectId);
				eventInput.addHandlerOutput("initial-data", initialInput);
			
				EventProcessor eventProcessor = null;
			
				eventProcessor = EventProcessorFactory.getEventProcessor("updateCportalStatusOnEditBacklog", eventInput);
				eventProcessor.invokeBeforeMethod();
				ALMStatusVO almStatusVO = (ALMStatusVO) eventInput.getInputData("cportalStatusOnEditBacklog-before","almStatusVO");
				LOGGER.debug("Status Updated For Cportal Entities!!!!!!");
			}
			
			if(!changeDraftPortfolioBlog && (isUpdate || isBulkUpdate) && !isStatusChange){
				PortfolioBacklog portfolioParentBacklog = null;
				if(parentBacklogId!=null){
					portfolioParentBacklog = PortfolioBacklogFactory.findByPrimaryKey(session,parentBacklogId);
				}
				Long portfolioBlogId = (PortfolioBacklogVO.getPortfolioBacklogFk()!=null)? PortfolioBacklogVO.getPortfolioBacklogFk():null;
				PortfolioBacklog portfolioBacklogEntity = PortfolioBacklogFactory.findByPrimaryKey(session,portfolioBlogId);
				String backlogEntityTypeDV = (StestUtilities.stringConcat("PORTFOLIO-BLOG-ENTITY-TYPE-",portfolioBacklogEntity.getPortfolioBacklogType().getId().toString()));
				  
				//get user
				String userId = PortfolioBacklogVO.getUserId();
				AppUser lastUpdatedBy = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session,userId);
				
				
				String oldSummary = portfolioBacklogEntity.getSummary();
				String oldDescription = portfolioBacklogEntity.getDescription();
				String oldAcceptanceCriteria =  portfolioBacklogEntity.getAcceptanceCriteria();
				String oldBenefits = portfolioBacklogEntity.getBenefits();
				String oldSuccessCriteria = portfolioBacklogEntity.getSuccessCriteria();
				Long oldStatusFk = portfolioBacklogEntity.getStatus().getId();
				String oldStatusDomainValue = portfolioBacklogEntity.getStatus()!=null? portfolioBacklogEntity.getStatus().getDomainValue():null;
				LOGGER.debug("oldStatusFk ^^   "+oldStatusFk);
				LOGGER.debug("oldSuccessCriteria ^^   "+oldSuccessCriteria);
				Long oldItemTypeFk = null;
				Long oldEstimateFk = null;
				Long oldBusinessValFk = null;
				Long oldriskScoreFk = null;
				Long oldTimeCriticalityFk = null;
				String oldValueStreamName = null;
			  
				if(portfolioBacklogEntity.getItemType()!=null){
					oldItemTypeFk = portfolioBacklogEntity.getItemType().getId();
					LOGGER.debug("oldItemTypeFk ^^   "+oldItemTypeFk);
				}
			   
				String oldInScope = portfolioBacklogEntity.getInScope();
				String oldOutOfScope = portfolioBacklogEntity.getOutOfScope();
				String oldNonFunctionalReq=portfolioBacklogEntity.getNonFunctionalRequirements();
			   
				if(portfolioBacklogEntity.getEstimateDomainValue()!=null){
					oldEstimateFk = portfolioBacklogEntity.getEstimateDomainValue().getId();
					LOGGER.debug("oldEstimateFk ^^   "+oldEstimateFk);
				}
				if(portfolioBacklogEntity.getBusinessDomainValue()!=null){
					oldBusinessValFk = portfolioBacklogEntity.getBusinessDomainValue().getId();
					LOGGER.debug("oldBusinessValFk ^^   "+oldBusinessValFk);
				}
				if(portfolioBacklogEntity.getRiskScoreDomainValue()!=null){
					oldriskScoreFk = portfolioBacklogEntity.getRiskScoreDomainValue().getId();
					LOGGER.debug("oldriskScoreFk ^^   "+oldriskScoreFk);
				}
				if(portfolioBacklogEntity.getTimeCriticalityDomainValue()!=null){
					oldTimeCriticalityFk = portfolioBacklogEntity.getTimeCriticalityDomainValue().getId();
					LOGGER.debug("oldTimeCriticalityFk ^^   "+oldTimeCriticalityFk);
				}
			   
				Double oldEstimateDouble = portfolioBacklogEntity.getEstimate();
				Double oldBusinessValDouble= portfolioBacklogEntity.getBusinessValue();
				Double oldRiskScoreDouble= portfolioBacklogEntity.getRiskScore();
				Double oldTimeCriticalityDouble = portfolioBacklogEntity.getTimeCriticality();
				Double oldWsjfValue = portfolioBacklogEntity.getWsjf();
			   
				String oldBusinessSponsorId = null;
				if(portfolioBacklogEntity.getBusinessSponsor() != null){
					oldBusinessSponsorId = portfolioBacklogEntity.getBusinessSponsor().getUserId();
				}
				String oldOwnerId = null;
				if(portfolioBacklogEntity.getOwner() != null){
					oldOwnerId = portfolioBacklogEntity.getOwner().getUserId();
				}
				boolean isSubmitBacklog = PortfolioBacklogVO.isSubmitBacklog();
				if(isSubmitBacklog){
					
					Integer rank = null;
					// calculate the current rank
					Integer maxRank = PortfolioBacklogFactory.getSequenceForPortfolioBlog(session, portfolioBlogTypeId,projectId,PortfolioBacklogVO.getEpicLevel(),PortfolioBacklogVO.getProgramFk());
					LOGGER.debug("maxRank from db  &&  "+maxRank);
					rank = new Integer(maxRank.intValue()+1);
					portfolioBacklogEntity.setRank(rank);
					portfolioBacklogEntity.setDraftFlag("N");
				 
				}
				
				AuditDataManager adm = new AuditDataManager(session,lastUpdatedBy,lastUpdatedOn);
				adm.setEntityId(portfolioBacklogEntity.getId());
				  
				if(!oldSummary.equals(summary)){
					adm.addOldTextValue("Summary", portfolioBacklogEntity.getSummary());
					adm.addNewTextValue("Summary", summary);
					portfolioBacklogEntity.setSummary(summary);
				}
				  
				if(description!=null && !description.isEmpty()){
				
					if(oldDescription==null || (oldDescription!=null && !oldDescription.equals(description))){
						adm.addOldTextValue("Description", portfolioBacklogEntity.getDescription());
						adm.addNewTextValue("Description", description);
						portfolioBacklogEntity.setDescription(description);
					}
				}else{
					if(((description==null) || ("".equals(description.toString())))&& oldDescription!=null){
						adm.addOldTextValue("Description", portfolioBacklogEntity.getDescription());
						adm.addNewTextValue("Description", description);
						portfolioBacklogEntity.setDescription(description);
					}
				}
			
				if(acceptanceCriteria!=null && !acceptanceCriteria.isEmpty()){
					if(oldAcceptanceCriteria==null || (oldAcceptanceCriteria!=null && !oldAcceptanceCriteria.equals(acceptanceCriteria))){
						adm.addOldTextValue("Acceptance Criteria", portfolioBacklogEntity.getAcceptanceCriteria());
						adm.addNewTextValue("acceptanceCriteria", acceptanceCriteria);
						portfolioBacklogEntity.setAcceptanceCriteria(acceptanceCriteria);
					}
				
				}else{
					if(((acceptanceCriteria==null) || ("".equals(acceptanceCriteria.toString())))&& oldAcceptanceCriteria!=null){
						adm.addOldTextValue("Acceptance Criteria", portfolioBacklogEntity.getAcceptanceCriteria());
						adm.addNewTextValue("acceptanceCriteria", acceptanceCriteria);
						portfolioBacklogEntity.setAcceptanceCriteria(acceptanceCriteria);
					}
				}
				if(benefits!=null && !benefits.isEmpty()){
					if(oldBenefits==null || (oldBenefits!=null && !oldBenefits.equals(benefits))){
						adm.addOldTextValue("Benefits", portfolioBacklogEntity.getBenefits());
						adm.addNewTextValue("Benefits", benefits);
						portfolioBacklogEntity.setBenefits(benefits);
					}
				}else{
					if(((benefits==null) || ("".equals(benefits.toString())))&& oldBenefits!=null){
						adm.addOldTextValue("Benefits", portfolioBacklogEntity.getBenefits());
						adm.addNewTextValue("Benefits", benefits);
						portfolioBacklogEntity.setBenefits(benefits);
					}
				}
				
				if((PortfolioBacklogVO.getEnterpriseReleaseId()!=null && PortfolioBacklogVO.getEnterpriseReleaseId()!=-1) || portfolioBacklogEntity.getEnterpriseRelease()!=null){
					if(PortfolioBacklogVO.getEnterpriseReleaseId()!=null && PortfolioBacklogVO.getEnterpriseReleaseId() == (-1))
						PortfolioBacklogVO.setEnterpriseReleaseId(null);
			
					planBacklogsForEnterpriseRel(session, PortfolioBacklogVO, portfolioBacklogEntity, true);
				}else if(PortfolioBacklogVO.getEnterpriseReleaseId() == null || PortfolioBacklogVO.getEnterpriseReleaseId() == (-1)){
					portfolioBacklogEntity.setEnterpriseRelease(null);
				}
				
				LOGGER.debug("valueStreamFk &&&  " + valueStreamFk);
				LOGGER.debug("PortfolioBacklogVO.getPortfolioBlogTypeName &&&  " + PortfolioBacklogVO.getPortfolioBlogTypeName());
				LOGGER.debug("PortfolioBacklogVO.getIsPortfolioWorkspace() &&&  " + PortfolioBacklogVO.getIsPortfolioWorkspace());
		
				if(PortfolioBacklogVO.getIsPortfolioWorkspace() && valueStreamFk!=null && updateValueStream){
					
					if((portfolioBacklogEntity.getValueStream()) != null){
						oldValueStreamName = portfolioBacklogEntity.getValueStream().getName();
						LOGGER.debug("oldValueStreamFk ^^   "+oldValueStreamName);
					}
					
					Long totalChildCount = (long) 0;
					ValueStream valueStream = ValueStreamFactory.findByPrimaryKey(session, valueStreamFk);
					if(oldValueStreamName!=null && !oldValueStreamName.equals(valueStream.getName())){
						if( PortfolioBacklogVO.getPortfolioBlogTypeName()!=null && PortfolioBacklogVO.getPortfolioBlogTypeName().equals("Initiative")){
							totalChildCount = BacklogFactory.getTotalNoOfFeatures(session,portfolioBlogId );
							LOGGER.debug("totalChildCount---> Initiative****  "+totalChildCount);
						}
						if( PortfolioBacklogVO.getPortfolioBlogTypeName()!=null && PortfolioBacklogVO.getPortfolioBlogTypeName().equals("Capability")){
							totalChildCount = BacklogFactory.getTotalNoOfFeaturesForCapability(session,portfolioBlogId );
							LOGGER.debug("totalChildCount---> capability****  "+totalChildCount);
						}
						if( totalChildCount > 0 ){
							HashMap<String, String> labelMap = new HashMap<String, String>();
							labelMap.put("portfolioBlogTypeIdOrName", portfolioBacklogEntity.getPortfolioBacklogId());
							String msg = "alm.portfolio.errors.cannotChangeValueStreamSinceChildBlogExists";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
							throw new StestException(msg);
						}
					
						adm.addOldTextValue("Old Value Stream", oldValueStreamName);
						adm.addNewTextValue("New Value Stream", valueStream.getName());
					}
					portfolioBacklogEntity.setValueStream(valueStream);
				}
				
				
				if(successCriteria!=null && !successCriteria.isEmpty()){
					if(oldSuccessCriteria==null || (oldSuccessCriteria!=null && !oldSuccessCriteria.equals(successCriteria))){
						adm.addOldTextValue("Success Criteria", portfolioBacklogEntity.getSuccessCriteria());
						adm.addNewTextValue("Success Criteria", successCriteria);
						portfolioBacklogEntity.setSuccessCriteria(successCriteria);
					}
					
				}else{
					if(((successCriteria==null) || ("".equals(successCriteria.toString())))&& oldSuccessCriteria!=null){
						adm.addOldTextValue("Success Criteria", portfolioBacklogEntity.getSuccessCriteria());
						adm.addNewTextValue("Success Criteria", successCriteria);
						portfolioBacklogEntity.setSuccessCriteria(successCriteria);
					}
				}
				
				if(inScope!=null && !inScope.isEmpty()){
					if(oldInScope==null || (oldInScope!=null && !oldInScope.equals(inScope))){
						adm.addOldTextValue("In Scope", portfolioBacklogEntity.getInScope());
						adm.addNewTextValue("In Scope", inScope);
						portfolioBacklogEntity.setInScope(inScope);
					}
					  
				}else{
					if(((inScope==null) || ("".equals(inScope.toString())))&& oldInScope!=null){
						adm.addOldTextValue("In Scope", portfolioBacklogEntity.getInScope());
						adm.addNewTextValue("In Scope", inScope);
						portfolioBacklogEntity.setInScope(inScope);
					}
				}
				  
				if(outOfScope!=null && !outOfScope.isEmpty()){
					if(oldOutOfScope==null || (oldOutOfScope!=null && !oldOutOfScope.equals(outOfScope))){
						adm.addOldTextValue("Out Of Scope", portfolioBacklogEntity.getOutOfScope());
						adm.addNewTextValue("Out Of Scope", outOfScope);
						portfolioBacklogEntity.setOutOfScope(outOfScope);
					}
						  
				}else{
					if(((outOfScope==null) || ("".equals(outOfScope.toString())))&& oldOutOfScope!=null){
						adm.addOldTextValue("Out Of Scope", portfolioBacklogEntity.getOutOfScope());
						adm.addNewTextValue("Out Of Scope", outOfScope);
						portfolioBacklogEntity.setOutOfScope(outOfScope);
					}
				}
				if(nonFunctionalReq!=null && !nonFunctionalReq.isEmpty()){
					if(oldNonFunctionalReq==null || (oldNonFunctionalReq!=null && !oldNonFunctionalReq.equals(nonFunctionalReq))){
						adm.addOldTextValue("Non Functional Requirements", portfolioBacklogEntity.getNonFunctionalRequirements());
						adm.addNewTextValue("Non Functional Requirements", nonFunctionalReq);
						portfolioBacklogEntity.setNonFunctionalRequirements(nonFunctionalReq);
					}
						  
				}else{
					if(((nonFunctionalReq==null) || ("".equals(nonFunctionalReq.toString())))&& oldNonFunctionalReq!=null){
						adm.addOldTextValue("Non Functional Requirements", portfolioBacklogEntity.getNonFunctionalRequirements());
						adm.addNewTextValue("Non Functional Requirements", nonFunctionalReq);
						portfolioBacklogEntity.setNonFunctionalRequirements(nonFunctionalReq);
					}
				}
				
				portfolioBacklogEntity.setLastUpdatedOn(lastUpdatedOn);
				portfolioBacklogEntity.setPlannedStartDate(plannedStartDate);
				portfolioBacklogEntity.setPlannedEndDate(plannedEndDate);
				
				if(updateTheme){
					if(themePortfolioBacklogFk!=null){
						PortfolioBacklog themePortfolioBacklog = PortfolioBacklogFactory.findByPrimaryKey(session,themePortfolioBacklogFk);
						if(themePortfolioBacklog == null){
							throw new IllegalStateException("Theme portfolio backlog "+ themePortfolioBacklogFk +" does not exist");
						}
					
						List childBlogIdList = PortfolioBacklogFactory.getChildPortfolioBlogs(session, portfolioBacklogEntity.getId());
						Iterator childBlogIdListItr = childBlogIdList.iterator();
						Long taggedThemeId = null;
						while(childBlogIdListItr.hasNext()){
							Object[] row = (Object[]) childBlogIdListItr.next();
							Long childBlogId = Long.parseLong(row[0].toString());
							if(row[1]!=null){
								taggedThemeId = Long.parseLong(row[1].toString());
							}
							if(!themePortfolioBacklogFk.equals(taggedThemeId)){
								LOGGER.debug("error in child epics@@@@");
								String errmsg = "Child Epic(s) are tagged to a different Theme."; 
								throw new StestException(errmsg);
							}
							LOGGER.debug("childBlogId######    "+childBlogId);
							PortfolioBacklog childPortfolioBlogEntity = PortfolioBacklogFactory.findByPrimaryKey(session,childBlogId);
							LOGGER.debug("childPortfolioBlogEntity@@@@   "+childPortfolioBlogEntity.getId());
							childPortfolioBlogEntity.setTheme(themePortfolioBacklog);
						}
					
					
						portfolioBacklogEntity.setTheme(themePortfolioBacklog);
					}else if(themePortfolioBacklogFk==null){
						//remove the tag to epic
						portfolioBacklogEntity.setTheme(null);
					}
				
				
				}
				
				if(portfolioParentBacklog!=null){
				
					portfolioBacklogEntity.setParentPortfolioBacklog(portfolioParentBacklog);
				}
				String parentBlogPath = null;
				PathMap pathMap = null;
				String portfolioBacklogPath =null;
				if(updateParent){
					
				
					if(parentBacklogId!=null){
						if(portfolioParentBacklog != null){
							parentBlogPath = portfolioParentBacklog.getPathmap().getPath();
							pathMap = portfolioBacklogEntity.getPathmap();
							portfolioBacklogPath = StestUtilities.stringConcat(parentBlogPath,"/",portfolioBacklogEntity.getId().toString());
							LOGGER.debug("OldBacklogPathMap :" + pathMap);
							if (pathMap == null){
								pathMap = new PathMapImpl();
							}
							String backlogOldPath = pathMap.getPath();
							if (portfolioBacklogEntity.getPathmap()!=null){					
								pathMap.setPath(portfolioBacklogPath);
				
							}
							session.update(pathMap);
							session.flush();				
							LOGGER.debug("OldBacklogPathMap :" + backlogOldPath);
							LOGGER.debug("NewBacklogPathMap :" + portfolioBacklogPath);	
							BacklogFactory.changePathMapOfBacklogChildren(session, backlogOldPath, portfolioBacklogPath);
							session.flush();	
						}
					}else if(parentBacklogId== null){
					
						pathMap = portfolioBacklogEntity.getPathmap();
						String backlogOldPath = pathMap.getPath();
						String backlogNewPath = StestUtilities.stringConcat("PBL",portfolioBacklogEntity.getProject().getId().toString(),"/", portfolioBacklogEntity.getId().toString());
						pathMap.setPath(backlogNewPath);
						session.update(pathMap);
						session.flush();
						LOGGER.debug("OldBacklogPathMap :" + backlogOldPath);
						LOGGER.debug("NewBacklogPathMap :" + backlogNewPath);		
						BacklogFactory.changePathMapOfBacklogChildren(session, backlogOldPath, backlogNewPath );
						portfolioBacklogEntity.setParentPortfolioBacklog(portfolioParentBacklog);
					}
				}
				String estimateInputType= portfolioBacklogEntity.getPortfolioBacklogType().getEstimateInputType();
				LOGGER.debug("estimateInputType :" + estimateInputType);
				LOGGER.debug("updateEstimate : " + updateEstimate);
				if(updateEstimate){
					if(estimateInputType!=null && !"".equals(estimateInputType.trim())){
						if(estimateInputType.equals("List Of Values")){
							Long newEstimateDomainValuePK = estimateFk;
							Long oldEstimateDomainValuePK = (portfolioBacklogEntity.getEstimateDomainValue()!=null)?portfolioBacklogEntity.getEstimateDomainValue().getId():null;
							adm.addOldDomainValueId("Estimate", oldEstimateDomainValuePK);
							adm.addNewDomainValueId("Estimate", newEstimateDomainValuePK);

							if(newEstimateDomainValuePK!=null && !"".equals(newEstimateDomainValuePK)){
								if(oldEstimateDomainValuePK==null || (oldEstimateDomainValuePK!=null && !oldEstimateDomainValuePK.equals(newEstimateDomainValuePK))){
									DomainValues blogEstimateDV = DomainValuesFactory.findByPrimaryKey(session,estimateFk);
									if(blogEstimateDV == null){
										throw new IllegalStateException("Blog "+ newEstimateDomainValuePK +" does not exist");
									}
							
									portfolioBacklogEntity.setEstimateDomainValue(blogEstimateDV);
								}
							}else if((newEstimateDomainValuePK==null) || ("".equals(newEstimateDomainValuePK)) ){
								if((oldEstimateDomainValuePK!=null)){
									portfolioBacklogEntity.setEstimateDomainValue(null);
								}
							}
					
						}else{
							Double newEstimate = estimateDouble;
							Double oldEstimate = oldEstimateDouble;
							adm.addOldDoubleValue("Estimate", oldEstimate);
							adm.addNewDoubleValue("Estimate", newEstimate);

							if (newEstimate != null) {
								if (oldEstimate == null) {
									portfolioBacklogEntity.setEstimate(newEstimate);
								} else if (oldEstimate!=null && !estimateDouble.equals(oldEstimateDouble)) {
									portfolioBacklogEntity.setEstimate(newEstimate);
								}
							}else if ((newEstimate == null) || (("").equals(newEstimate))){
								if(oldEstimateDouble!=null){
									LOGGER.debug("newEstimate is reset" + newEstimate);
									portfolioBacklogEntity.setEstimate(null);
								}
							}
						}
					}
				
				}
				String businessValueInputType= portfolioBacklogEntity.getPortfolioBacklogType().getBusinessValueInputType();
				LOGGER.debug("businessValueInputType :" + businessValueInputType);
				LOGGER.debug("updateBusinessValue : " + updateBusinessValue);
				if(updateBusinessValue){
					if(businessValueInputType!=null && !"".equals(businessValueInputType.trim())){	
						if(businessValueInputType.equals("List Of Values")){
							Long newBusinessValuePK = businessValueFk;
							Long oldBusinessValuePK = (portfolioBacklogEntity.getBusinessDomainValue()!=null)? portfolioBacklogEntity.getBusinessDomainValue().getId():null;
							adm.addOldDomainValueId("Business Value", oldBusinessValuePK);
							adm.addNewDomainValueId("Business Value", newBusinessValuePK);

							if(newBusinessValuePK!=null && !"".equals(newBusinessValuePK)){
								if(oldBusinessValuePK==null || (oldBusinessValuePK!=null && !oldBusinessValuePK.equals(newBusinessValuePK))){
									DomainValues businessValueDV = DomainValuesFactory.findByPrimaryKey(session,businessValueFk);
									if(businessValueDV == null){
										throw new IllegalStateException("Blog "+ newBusinessValuePK +" does not exist");
									}
								
									portfolioBacklogEntity.setBusinessDomainValue(businessValueDV);
								}
							}else if((newBusinessValuePK==null) || ("".equals(newBusinessValuePK)) ){
								if((oldBusinessValuePK!=null)){
									portfolioBacklogEntity.setBusinessDomainValue(null);
								}
							}
						
						}else{
							adm.addOldDoubleValue("Business Value", oldBusinessValDouble);
							adm.addNewDoubleValue("Business Value", businessValueDouble);
							if (businessValueDouble!= null) {
								if (oldBusinessValDouble == null) {
									portfolioBacklogEntity.setBusinessValue(businessValueDouble);
								} else if (oldBusinessValDouble!=null && !businessValueDouble.equals(oldBusinessValDouble)) {
									portfolioBacklogEntity.setBusinessValue(businessValueDouble);
								}
							}else if ((businessValueDouble == null) || (("").equals(businessValueDouble))){
								if(oldBusinessValDouble!=null){
									LOGGER.debug("businessValueDouble is reset" + businessValueDouble);
									portfolioBacklogEntity.setBusinessValue(null);
								}
							}
						}
					}
				}
				String riskScoreInputType= portfolioBacklogEntity.getPortfolioBacklogType().getRiskScoreInputType();
				LOGGER.debug("riskScoreInputType :" + riskScoreInputType);
				LOGGER.debug("updateRiskScore :" + updateRiskScore);
				if(updateRiskScore){
					if(riskScoreInputType!=null && !"".equals(riskScoreInputType.trim())){
						if(riskScoreInputType.equals("List Of Values")){
							Long newRiskScorePK = riskScoreFk;
							adm.addOldDomainValueId("Risk Score", oldriskScoreFk);
							adm.addNewDomainValueId("Risk Score", newRiskScorePK);

							if(newRiskScorePK!=null && !"".equals(newRiskScorePK)){
								if(oldriskScoreFk==null || (oldriskScoreFk!=null && !oldriskScoreFk.equals(newRiskScorePK))){
									DomainValues riskScoreDV = DomainValuesFactory.findByPrimaryKey(session,riskScoreFk);
									if(riskScoreDV == null){
										throw new IllegalStateException("Blog "+ newRiskScorePK +" does not exist");
									}
							
									portfolioBacklogEntity.setRiskScoreDomainValue(riskScoreDV);
								}
							}else if((newRiskScorePK==null) || ("".equals(newRiskScorePK)) ){
								if((oldriskScoreFk!=null)){
									portfolioBacklogEntity.setRiskScoreDomainValue(null);
								}
							}
					
						}else{
							adm.addOldDoubleValue("Risk Score", oldRiskScoreDouble);
							adm.addNewDoubleValue("Risk Score", riskScoreDouble);
							if (riskScoreDouble!= null) {
								if (oldRiskScoreDouble == null) {
									portfolioBacklogEntity.setRiskScore(riskScoreDouble);
								} else if (oldRiskScoreDouble!=null && !riskScoreDouble.equals(oldRiskScoreDouble)) {
									portfolioBacklogEntity.setRiskScore(riskScoreDouble);
								}
							}else if ((riskScoreDouble == null) || (("").equals(riskScoreDouble))){
								if(oldRiskScoreDouble!=null){
									LOGGER.debug("riskScoreDouble is reset" + riskScoreDouble);
									portfolioBacklogEntity.setRiskScore(null);
								}
							}
						}
					}
				}
				String timeCriticalityInputType= portfolioBacklogEntity.getPortfolioBacklogType().getTimeCriticalityInputType();
				LOGGER.debug("timeCriticalityInputType :" + timeCriticalityInputType);
				LOGGER.debug("updateTimeCriticality :" + updateTimeCriticality);
				if(updateTimeCriticality){
					if(timeCriticalityInputType!=null && !"".equals(timeCriticalityInputType.trim())){
						if(timeCriticalityInputType.equals("List Of Values")){
							adm.addOldDomainValueId("Time Criticality", oldTimeCriticalityFk);
							adm.addNewDomainValueId("Time Criticality", timeCriticalityFk);

							if(timeCriticalityFk!=null && !"".equals(timeCriticalityFk)){
								if(oldTimeCriticalityFk==null || (oldTimeCriticalityFk!=null && !oldTimeCriticalityFk.equals(timeCriticalityFk))){
									DomainValues timeCriticalityDV = DomainValuesFactory.findByPrimaryKey(session,timeCriticalityFk);
									if(timeCriticalityDV == null){
										throw new IllegalStateException("Blog "+ timeCriticalityFk +" does not exist");
									}
							
									portfolioBacklogEntity.setTimeCriticalityDomainValue(timeCriticalityDV);
								}
							}else if((timeCriticalityFk==null) || ("".equals(timeCriticalityFk)) ){
								if((oldTimeCriticalityFk!=null)){
									portfolioBacklogEntity.setTimeCriticalityDomainValue(null);
								}
							}
					
						}else{
							adm.addOldDoubleValue("Time Criticality", oldTimeCriticalityDouble);
							adm.addNewDoubleValue("Time Criticality", timeCriticalityDouble);
							if (timeCriticalityDouble!= null) {
								if (oldTimeCriticalityDouble == null) {
									portfolioBacklogEntity.setTimeCriticality(timeCriticalityDouble);
								} else if (oldTimeCriticalityDouble!=null && !timeCriticalityDouble.equals(oldTimeCriticalityDouble)) {
									portfolioBacklogEntity.setTimeCriticality(timeCriticalityDouble);
								}
							}else if ((timeCriticalityDouble == null) || (("").equals(timeCriticalityDouble))){
								if(oldTimeCriticalityDouble!=null){
									LOGGER.debug("timeCriticalityDouble is reset" + timeCriticalityDouble);
									portfolioBacklogEntity.setTimeCriticality(null);
								}
							}
						}
					}
				}
			
				LOGGER.debug("oldWsjfValue :"+oldWsjfValue+" wsjfValue "+wsjfValue);
				if(wsjfValue!=null && (oldWsjfValue==null || (oldWsjfValue!=null && !wsjfValue.equals(oldWsjfValue)))){
					adm.addOldDoubleValue("WSJF", oldWsjfValue);
					adm.addNewDoubleValue("WSJF", wsjfValue);
					portfolioBacklogEntity.setWsjf(wsjfValue);
				
				}else{
					if(((wsjfValue==null) || ("".equals(wsjfValue.toString())))&& oldWsjfValue!=null){
						adm.addOldDoubleValue("WSJF", oldWsjfValue);
						adm.addNewDoubleValue("WSJF", wsjfValue);
						LOGGER.debug("wsjfValue is reset" + wsjfValue);
						portfolioBacklogEntity.setWsjf(wsjfValue);
					}
				}
				
				// update status
				DomainValues statusDV =null;
				LOGGER.debug("updateStatus : " + updateStatus);
				if(updateStatus ){	   
					if((oldStatusFk!=null && !oldStatusFk.equals(statusFk))){
			   
						statusDV = DomainValuesFactory.findByPrimaryKey(session,statusFk);
						adm.addOldDomainValue("Status", portfolioBacklogEntity.getStatus());
						adm.addNewDomainValueId("Status", statusDV.getId());
						portfolioBacklogEntity.setStatus(statusDV);
						String entityTypeDomainVal = "PORTFOLIO-BLOG-ENTITY-TYPE-"+portfolioBacklogEntity.getPortfolioBacklogType().getId();
						Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
						Long projectIdPortfolio = (Long) portfolioWorkSpaceMap.get("projectId");
						Map attMap;
				      
						attMap = getAttMapForMail(session,projectId,portfolioBacklogEntity.getPortfolioBacklogId(),portfolioBacklogEntity.getCreatedBy(),entityTypeDomainVal,projectIdPortfolio,portfolioBacklogEntity.getId());
						LOGGER.debug("projectIdPortfolio%%%   "+projectIdPortfolio );
						attMap.put("$fromStatusId",oldStatusFk);
						attMap.put("$fromStatus", oldStatusDomainValue);
						attMap.put("$toStatusId", statusDV.getId());
						attMap.put("$toStatus", statusDV.getDomainValue());
						attMap.put("$entityType", entityTypeDomainVal);
						attMap.put("$actionUserId",portfolioBacklogEntity.getCreatedBy().getId());
						attMap.put("$portfolioBlogId",portfolioBacklogEntity.getId());
						attMap.put("$projectId",projectId);
						LOGGER.debug("attMap>>"+attMap);
						LOGGER.debug("Size"+attMap.size());
						if(!isDraftedBacklog){
							LOGGER.debug("inside if isDraftedBacklog"+isDraftedBacklog);
							NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
							notificationService.handleTriggerNotification(session,attMap,tenantVO);
						}
			 		 
					}
				}
			 
				portfolioBacklogEntity.setLastUpdatedBy(lastUpdatedBy);
				// update sponsor
				LOGGER.debug("updateSponsor : " + updateSponsor);
				if(updateSponsor){
					if(businessSponsorId != null && !businessSponsorId.isEmpty()){
					   
						if(!businessSponsorId.equals(oldBusinessSponsorId)){
							AppUser businessSponsor = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, businessSponsorId);
						
							if(businessSponsor == null){
								throw new IllegalStateException("No AppUser found for userId: "+businessSponsorId);
							}
							adm.addOldUser("Business Sponsor", portfolioBacklogEntity.getBusinessSponsor());
							adm.addNewUserId("Business Sponsor", businessSponsor.getId());
							portfolioBacklogEntity.setBusinessSponsor(businessSponsor);
						}
					   
						// nothing else to do as the business sponsor values have not changed
					}else if(businessSponsorId == null){
						adm.addOldUser("Business Sponsor", portfolioBacklogEntity.getBusinessSponsor());
						adm.addNewUser("Business Sponsor", null);
						portfolioBacklogEntity.setBusinessSponsor(null);	  
					}
				}
			   
				// update owner
				LOGGER.debug("updateOwner : " + updateOwner);
				if(updateOwner){
					if(ownerId != null && !ownerId.isEmpty()){
						if(!ownerId.equals(oldOwnerId)){
							AppUser owner = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, ownerId);
							if(owner == null){
								throw new IllegalStateException("No AppUser found for userId: "+ownerId);
							}
							adm.addOldUser("Owner", portfolioBacklogEntity.getOwner());
							adm.addNewUserId("Owner", owner.getId());
							portfolioBacklogEntity.setOwner(owner);
						}
					   
						// nothing else to do as the owner values have not changed                    
					}else if(ownerId == null){
						adm.addOldUser("Owner", portfolioBacklogEntity.getOwner());
						adm.addNewUserId("Owner", null);
						portfolioBacklogEntity.setOwner(null);
					}
				}
				
				//copy custom field

				
				Long projectIdPortfolio = null;
				Map portfolioWorkSpaceMap= BaseUtilities.getPortfolioWorkspaceDetails(session);
				projectIdPortfolio = (Long) portfolioWorkSpaceMap.get("projectId");
				LOGGER.debug("projectIdPortfolio &&&&   " + projectIdPortfolio);
				
				
				CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
				LOGGER.debug("backlogEntityTypeDV "+backlogEntityTypeDV);
				LOGGER.debug("projectIdPortfolio "+projectIdPortfolio);
				boolean customInfoExists = customService.handleGetCustomFieldConf(session,backlogEntityTypeDV,projectIdPortfolio);
				if(customInfoExists){
					CustomFields customField = null;
					EntityCustomFieldVO entityCustomFieldVO = PortfolioBacklogVO.getEntityCustomFieldVO();
					if(entityCustomFieldVO != null){
						entityCustomFieldVO.setProjectId(projectIdPortfolio);
						entityCustomFieldVO.setEntityType(backlogEntityTypeDV);
						entityCustomFieldVO.setUserPk(lastUpdatedBy.getId());
						// set the pk of this entity, if it is an update
						if (portfolioBacklogEntity.getId() != null) {
							entityCustomFieldVO.setEntityFk(portfolioBacklogEntity.getId());
						}
						CustomFields customFieldInstance = portfolioBacklogEntity.getCustomfields();
						LOGGER.debug("custom fields are >>> " + customFieldInstance);
						customField = customService.handleSaveCustomFieldForEntity(session,entityCustomFieldVO,tenantVO.getUserDateTimeSettings(),customFieldInstance);
						LOGGER.debug("customField id is: " + customField.getId());
						portfolioBacklogEntity.setCustomfields(customField);
					}
				}
				
				// update program
				if(programFk != null && updateProgram){
					if(portfolioBacklogEntity.getProject()!= null){
						Long portfolioProjectFk = portfolioBacklogEntity.getProject().getId();
						LOGGER.debug(" epicId : " + portfolioBacklogEntity.getId() + " programFk : " + programFk);
						Integer childFeatureCount = PortfolioBacklogFactory.getChildFeatureCountForEpic( session, portfolioProjectFk, portfolioBacklogEntity.getId());
						LOGGER.debug("childFeatureCount : " + childFeatureCount);
					 
						if(childFeatureCount!= null && childFeatureCount>0 && !programFk.equals(portfolioProjectFk)){
							LOGGER.debug("childFeatureCount : " + childFeatureCount);
							HashMap<String, String> labelMap = new HashMap<String, String>();
							labelMap.put("blogId", portfolioBacklogEntity.getPortfolioBacklogId());
							String msg = "alm.backlog.errors.cannotChangeTaggedProgramAsChildBlogTagged";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
							throw new StestException(msg);
						}
					}
					Project project = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session,programFk);
					portfolioBacklogEntity.setProject(project);
					
				}
				
				
				
				//audit manager update
				adm.setProjectId(PortfolioBacklogVO.getProjectId());
				adm.setAuditType("AUDIT-TYPE-MODIFY");
				adm.setEntityType(backlogEntityTypeDV);
				adm.commit();
				
				if (PortfolioBacklogVO.isImport()||isBulkUpdate) {
					estimateFk = portfolioBacklogEntity.getEstimateDomainValue()!=null? portfolioBacklogEntity.getEstimateDomainValue().getId():null;
					Double estimateForWsjf=0.0;
					if (portfolioBacklogEntity.getPortfolioBacklogType().getName().equalsIgnoreCase("Initiative")) {
						PortfolioBacklogType pbt = portfolioBacklogEntity.getPortfolioBacklogType();
						if (estimateFk != null) {
							DomainValues estimateDV = DomainValuesFactory.findByPrimaryKey(session, estimateFk);
							if ("List Of Values".equals(pbt.getEstimateInputType()) && "Text".equals(pbt.getEstimateType())) {
								estimateForWsjf = new Double(estimateDV.getNumber1() != null ? estimateDV.getNumber1().longValue() : 0.0);
							} else {
								estimateForWsjf = new Double(estimateDV.getDomainValue());

							}
						} else {
							estimateForWsjf = portfolioBacklogEntity.getEstimate() != null ? portfolioBacklogEntity.getEstimate().doubleValue():0.0;
						}
						businessValueFk = portfolioBacklogEntity.getBusinessDomainValue()!=null? portfolioBacklogEntity.getBusinessDomainValue().getId():null;
						Double businessValueForWsjf=0.0;
						if (businessValueFk != null) {
							DomainValues businessValueDV = DomainValuesFactory.findByPrimaryKey(session, businessValueFk);
							if ("List Of Values".equals(pbt.getBusinessValueInputType()) && "Text".equals(pbt.getBusinessValueType())) {
								businessValueForWsjf = new Double(businessValueDV.getNumber1() != null ? businessValueDV.getNumber1().longValue() : 0.0);
							} else {
								businessValueForWsjf = new Double(businessValueDV.getDomainValue());

							}
						} else {
							businessValueForWsjf = portfolioBacklogEntity.getBusinessValue() != null ? portfolioBacklogEntity.getBusinessValue().doubleValue():0.0;
						}
						riskScoreFk = portfolioBacklogEntity.getRiskScoreDomainValue()!=null? portfolioBacklogEntity.getRiskScoreDomainValue().getId():null;
						Double riskScoreForWsjf=0.0;
						if (riskScoreFk != null) {
							DomainValues riskScoreDV = DomainValuesFactory.findByPrimaryKey(session, riskScoreFk);
							if ("List Of Values".equals(pbt.getRiskScoreInputType()) && "Text".equals(pbt.getRiskScoreType())) {
								riskScoreForWsjf = new Double(riskScoreDV.getNumber1() != null ? riskScoreDV.getNumber1().longValue() : 0.0);
							} else {
								riskScoreForWsjf = new Double(riskScoreDV.getDomainValue());
							}
						} else {
							riskScoreForWsjf = portfolioBacklogEntity.getRiskScore()!=null? portfolioBacklogEntity.getRiskScore().doubleValue():0.0;
						}

						timeCriticalityFk = portfolioBacklogEntity.getTimeCriticalityDomainValue()!=null? portfolioBacklogEntity.getTimeCriticalityDomainValue().getId():null;
						Double timeCriticalityForWsjf=0.0;
						if (timeCriticalityFk != null) {
							DomainValues timeCriticalityDV = DomainValuesFactory.findByPrimaryKey(session,
									timeCriticalityFk);
							if ("List Of Values".equals(pbt.getTimeCriticalityInputType()) && "Text".equals(pbt.getTimeCriticalityType())) {

								timeCriticalityForWsjf = new Double(timeCriticalityDV.getNumber1() != null ? timeCriticalityDV.getNumber1().longValue() : 0.0);
							} else {
								timeCriticalityForWsjf = new Double(timeCriticalityDV.getDomainValue());

							}
						} else {
							timeCriticalityForWsjf =  portfolioBacklogEntity.getTimeCriticality()!=null? portfolioBacklogEntity.getTimeCriticality().doubleValue():0.0;
						}

						LOGGER.debug("businessValueForWsjf!!     " + businessValueForWsjf);
						LOGGER.debug("riskScoreForWsjf!!     " + riskScoreForWsjf);
						LOGGER.debug("timeCriticalityForWsjf!!     " + timeCriticalityForWsjf);
						LOGGER.debug("estimateForWsjf!!     " + estimateForWsjf);
						if(businessValueForWsjf==null)
							businessValueForWsjf =0.0;
						if(riskScoreForWsjf==null)
							riskScoreForWsjf =0.0;
						if(timeCriticalityForWsjf==null)
							timeCriticalityForWsjf =0.0;
						if (estimateForWsjf!= null && estimateForWsjf != 0.0) {
							wsjfValue = (businessValueForWsjf + riskScoreForWsjf + timeCriticalityForWsjf) / estimateForWsjf;
							LOGGER.debug("wsjfValue!!@@@ before "+wsjfValue);
							DecimalFormat twoDForm = new DecimalFormat("#.##");
							twoDForm.format(wsjfValue);
							wsjfValue = Math.round(wsjfValue * 100.0) / 100.0;
							LOGGER.debug("wsjfValue!!@@@ after   "+wsjfValue);
						} else
							wsjfValue = null;
						LOGGER.debug("wsjfValue###   " + wsjfValue);
						LOGGER.debug("wsjfValue  &&  " + wsjfValue);
						portfolioBacklogEntity.setWsjf(wsjfValue);
					}
					
				}	
				
				session.update(portfolioBacklogEntity);
				
				if(updateStatus){
					if(oldStatusFk!=null && !oldStatusFk.equals(statusFk)){
						DomainValues oldStatusDV = DomainValuesFactory.findByPrimaryKey(session,oldStatusFk);
						ActivityDetailVO activityDetailVO = new ActivityDetailVO();
						ActivityVO activityVO = new ActivityVO();
						activityVO.setCode("BACKLOG_ACT_STATUS");
						activityDetailVO.setEntityId(portfolioBacklogEntity.getPortfolioBacklogId());
						activityDetailVO.setKey1(statusDV.getDomainValue());
						activityDetailVO.setKey2(oldStatusDV.getDomainValue());
						activityDetailVO.setActivityVO(activityVO);
						activityDetailVO.setKey3(portfolioBacklogEntity.getPortfolioBacklogType().getDisplayName().toLowerCase());
					
						com.tcs.stest.alm.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.alm.service.CollaborationServiceBeanImpl();
						LOGGER.debug("## calls handleSaveActivity ");
						collaborationService.handleSaveActivity(session,activityDetailVO,PortfolioBacklogVO.getProjectId(),userId);
						LOGGER.debug("## saves handleSaveActivity ");
					}
				}
				
				statusVO = new ALMStatusVO();
				statusVO.setSuccessful(true);
				statusVO.setMessage("Portfolio Backlog updated");
				statusVO.setEntityId(portfolioBacklogEntity.getPortfolioBacklogId().toString());
			
				if(oldStatusFk!=null && !oldStatusFk.equals(statusFk)){
					LOGGER.info("Status Changed For Backlog!Updating Cportal Service");
					HandlerOutput initialInput = new HandlerOutput();
					initialInput.putData("backlogId", portfolioBlogId);
					initialInput.putData("backlogType","portfolio");
					initialInput.putData("projectId", projectId);
					initialInput.putData("userId",userId);
					EventInput eventInput = new EventInput(session,projectId);
					eventInput.addHandlerOutput("initial-data", initialInput);
			
					EventProcessor eventProcessor = null;
			
					eventProcessor = EventProcessorFactory.getEventProcessor("updateCportalStatusOnEditBacklog", eventInput);
					eventProcessor.invokeBeforeMethod();
					ALMStatusVO almStatusVO = (ALMStatusVO) eventInput.getInputData("cportalStatusOnEditBacklog-before","almStatusVO");
					LOGGER.debug("Status Updated For Cportal Entities!!!!!!");
				}
			
			}else if (!changeDraftPortfolioBlog && isUpdate==false && !isStatusChange){
				
				Integer rank = null;
				PortfolioBacklog portfoliobacklog=new PortfolioBacklogImpl();
				DomainValues portfolioBlogItemTypeDV = DomainValuesFactory.findByPrimaryKey(session,typeFk);
				PortfolioBacklogType portfolioBacklogTypeEntity = PortfolioBacklogTypeFactory.findByPrimaryKey(session,portfolioBlogTypeId);
				if(portfolioBlogItemTypeDV == null){
					throw new IllegalStateException("Blog Item type "+ portfolioBlogTypeId +" does not exist");
				}
				PortfolioBacklog portfolioParentBacklog = null;
				if(parentBacklogId!=null){
					portfolioParentBacklog = PortfolioBacklogFactory.findByPrimaryKey(session,parentBacklogId);
				}
				
				String portfolioBlogItemTypePrefix = portfolioBlogItemTypeDV.getText1();
				
				String portfolioBacklogId = null;
				Long projectIdPortfolio = null;
				if(PortfolioBacklogVO.getIsPortfolioWorkspace() && programFk==null){
					portfolioBacklogId = generatePortfolioBacklogId(session,portfolioBlogItemTypePrefix,projectId,portfolioBlogTypeId);
				}else{
					Map portfolioWorkSpaceMap= BaseUtilities.getPortfolioWorkspaceDetails(session);
					projectIdPortfolio = (Long) portfolioWorkSpaceMap.get("projectId");
					LOGGER.debug("projectIdPortfolio &&&&   " + projectIdPortfolio);
					portfolioBacklogId = generatePortfolioBacklogId(session,portfolioBlogItemTypePrefix,projectIdPortfolio,portfolioBlogTypeId);
				}
				
				
				Long backlogPK = generatePK(session);
				portfoliobacklog.setId(backlogPK);
				portfoliobacklog.setPortfolioBacklogId(portfolioBacklogId);
				portfoliobacklog.setSummary(summary);
				portfoliobacklog.setSuccessCriteria(successCriteria);
				portfoliobacklog.setDescription(description);
				portfoliobacklog.setCreatedOn(createdOn);
				portfoliobacklog.setAcceptanceCriteria(acceptanceCriteria);
				portfoliobacklog.setBenefits(benefits);
				LOGGER.debug("acceptanceCriteria  &&  " + portfoliobacklog.getAcceptanceCriteria());
				LOGGER.debug("benefits  &&  " + portfoliobacklog.getBenefits());
				LOGGER.debug("enterpriseRel  &&  " + portfoliobacklog.getEnterpriseRelease());
				portfoliobacklog.setInScope(inScope);
				portfoliobacklog.setOutOfScope(outOfScope);
				portfoliobacklog.setNonFunctionalRequirements(nonFunctionalReq);
				portfoliobacklog.setLastUpdatedOn(lastUpdatedOn);
				portfoliobacklog.setDeleteFlag("N");
				portfoliobacklog.setPlannedStartDate(plannedStartDate);
				portfoliobacklog.setPlannedEndDate(plannedEndDate);
				PathMap pathMap = new PathMapImpl();
				String portfolioBacklogPath = StestUtilities.stringConcat("PBL",projectId.toString(),"/", backlogPK.toString());
				pathMap.setPath(portfolioBacklogPath);
				session.save(pathMap);
				portfoliobacklog.setPathmap(pathMap);
					
				if(isDraftedBacklog){
					portfoliobacklog.setDraftFlag("Y");
				}else{
					portfoliobacklog.setDraftFlag("N");
				}
				String parentBlogPath = null;
				if(parentBacklogId!=null){
					if( portfolioParentBacklog != null){
						parentBlogPath = portfolioParentBacklog.getPathmap().getPath();
						pathMap = portfoliobacklog.getPathmap();
						portfolioBacklogPath = StestUtilities.stringConcat(parentBlogPath,"/",portfoliobacklog.getId().toString());
						if (portfoliobacklog.getPathmap()!=null){					
							pathMap.setPath(portfolioBacklogPath);
					
						}
						session.update(pathMap);
						session.flush();
							
					}
				}	
					
				if(PortfolioBacklogVO.getIsPortfolioWorkspace() && valueStreamFk!=null){	
					ValueStream valueStream = ValueStreamFactory.findByPrimaryKey(session, valueStreamFk);
					if(valueStream == null){
						throw new IllegalStateException("No ValueStream Found for valueStreamFk: "+ valueStreamFk);
					}
					
					portfoliobacklog.setValueStream(valueStream);
				}
				Double estimateForWsjf=0.0;
				if(estimateFk!=null){
					DomainValues estimateDV = DomainValuesFactory.findByPrimaryKey(session,estimateFk);
					portfoliobacklog.setEstimateDomainValue(estimateDV);
					if (PortfolioBacklogVO.isFromImport() && portfolioBacklogTypeEntity.getName().equals("Initiative")) {
						estimateForWsjf = new Double(estimateDV.getDomainValue());
					}
				}else{
					portfoliobacklog.setEstimate(estimateDouble);
					estimateForWsjf = estimateDouble;
				}
				Double businessValueForWsjf=0.0;
				if(businessValueFk!=null){
					DomainValues businessValueDV = DomainValuesFactory.findByPrimaryKey(session,businessValueFk);
					portfoliobacklog.setBusinessDomainValue(businessValueDV);
					if (PortfolioBacklogVO.isFromImport() && portfolioBacklogTypeEntity.getName().equals("Initiative")) {
						businessValueForWsjf = new Double(businessValueDV.getDomainValue());
					}
				}else{
					portfoliobacklog.setBusinessValue(businessValueDouble);
					businessValueForWsjf = businessValueDouble;
				}
				 
				Double riskScoreForWsjf=0.0;
				if(riskScoreFk!=null){
					DomainValues riskScoreDV = DomainValuesFactory.findByPrimaryKey(session, riskScoreFk);
					portfoliobacklog.setRiskScoreDomainValue(riskScoreDV);
					if (PortfolioBacklogVO.isFromImport() && portfolioBacklogTypeEntity.getName().equals("Initiative")) {
						riskScoreForWsjf = new Double(riskScoreDV.getDomainValue());
					}
				}else{
					portfoliobacklog.setRiskScore(riskScoreDouble);
					riskScoreForWsjf = riskScoreDouble;
				}
				
				Double timeCriticalityForWsjf=0.0;
				if(timeCriticalityFk!=null){
					DomainValues timeCriticalityDV = DomainValuesFactory.findByPrimaryKey(session,timeCriticalityFk);
					portfoliobacklog.setTimeCriticalityDomainValue(timeCriticalityDV);
					if (PortfolioBacklogVO.isFromImport() && portfolioBacklogTypeEntity.getName().equals("Initiative")) {
						timeCriticalityForWsjf = new Double(timeCriticalityDV.getDomainValue());
					}
				}else{
					portfoliobacklog.setTimeCriticality(timeCriticalityDouble);
					timeCriticalityForWsjf = timeCriticalityDouble;
				}

				if (PortfolioBacklogVO.isFromImport() && portfolioBacklogTypeEntity.getName().equals("Initiative")) {
					  
					LOGGER.debug("businessValueForWsjf!!     " + businessValueForWsjf);
					LOGGER.debug("riskScoreForWsjf!!     " + riskScoreForWsjf);
					LOGGER.debug("timeCriticalityForWsjf!!     " + timeCriticalityForWsjf);
					LOGGER.debug("estimateForWsjf!!     " + estimateForWsjf);
					
					if(businessValueForWsjf==null)
						businessValueForWsjf =0.0;
				       
					if(riskScoreForWsjf==null)
						riskScoreForWsjf =0.0;
					if(timeCriticalityForWsjf==null)
						timeCriticalityForWsjf =0.0;
					if (estimateForWsjf!= null && estimateForWsjf != 0.0) {
					
						wsjfValue = (businessValueForWsjf+riskScoreForWsjf +timeCriticalityForWsjf)/estimateForWsjf;
						LOGGER.debug("wsjfValue!!@@@ before "+wsjfValue);
						wsjfValue = Math.round(wsjfValue * 100.0) / 100.0;
						LOGGER.debug("wsjfValue!!@@@ after   "+wsjfValue);
					} else
						wsjfValue = null;
					LOGGER.debug("wsjfValue###   "+wsjfValue);
				}
				LOGGER.debug("wsjfValue  &&  " + wsjfValue);
				portfoliobacklog.setWsjf(wsjfValue);
				if (!isDraftedBacklog) {
					Integer maxRank = PortfolioBacklogFactory.getSequenceForPortfolioBlog(session, portfolioBlogTypeId,projectId,PortfolioBacklogVO.getEpicLevel(),PortfolioBacklogVO.getProgramFk());
					LOGGER.debug("maxRank from db  &&  "+maxRank);
					rank = new Integer(maxRank.intValue()+1);
					portfoliobacklog.setRank(rank);
				}
				// set initiative flag
				if(portfolioBacklogTypeEntity.getName().equals("Initiative")){
					portfoliobacklog.setIsInitiative(true);
				}else{
					portfoliobacklog.setIsInitiative(false);
				}
				if(portfolioParentBacklog!=null){
					portfoliobacklog.setParentPortfolioBacklog(portfolioParentBacklog);
				}
				  
				if(themePortfolioBacklogFk!=null){
					PortfolioBacklog themePortfolioBacklog = PortfolioBacklogFactory.findByPrimaryKey(session,themePortfolioBacklogFk);
					if(themePortfolioBacklog == null){
						throw new IllegalStateException("Theme portfolio backlog "+ themePortfolioBacklogFk +" does not exist");
					}
						
					portfoliobacklog.setTheme(themePortfolioBacklog);
				}
				  
				DomainValues statusDV = DomainValuesFactory.findByPrimaryKey(session,statusFk);
				portfoliobacklog.setStatus(statusDV);
				String userId = PortfolioBacklogVO.getUserId();
				LOGGER.debug("userId@@@$$$   " + userId);
				AppUser lastUpdatedBy = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session,userId);
				portfoliobacklog.setLastUpdatedBy(lastUpdatedBy);
				portfoliobacklog.setCreatedBy(lastUpdatedBy);
				portfoliobacklog.setItemType(portfolioBlogItemTypeDV); 
				portfoliobacklog.setPortfolioBacklogType(portfolioBacklogTypeEntity);
				// set the project for this
				LOGGER.debug("projectId@@!!!   "+projectId);
				Project project = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session,projectId);
		
				portfoliobacklog.setProject(project);
				// copy custom fields we need a custom service bean
				
				CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
				String backlogEntityTypeDV = StestUtilities.stringConcat("PORTFOLIO-BLOG-ENTITY-TYPE-",portfoliobacklog.getPortfolioBacklogType().getId().toString());
				boolean customInfoExists = false;
				if(!PortfolioBacklogVO.getIsPortfolioWorkspace()){
					LOGGER.debug("projectIdPortfolio &&&&11   " + projectIdPortfolio);
					customInfoExists = customService.handleGetCustomFieldConf(session,backlogEntityTypeDV,projectIdPortfolio );
				}else{
					customInfoExists = customService.handleGetCustomFieldConf(session,backlogEntityTypeDV, PortfolioBacklogVO.getProjectId());
				}
				
				if(customInfoExists){
					CustomFields customField = null;
					EntityCustomFieldVO entityCustomFieldVO = PortfolioBacklogVO.getEntityCustomFieldVO();
					if(entityCustomFieldVO != null){
						if(!PortfolioBacklogVO.getIsPortfolioWorkspace()){
							entityCustomFieldVO.setProjectId(projectIdPortfolio);
						}else
							entityCustomFieldVO.setProjectId(PortfolioBacklogVO.getProjectId());
						entityCustomFieldVO.setEntityType(backlogEntityTypeDV);
						entityCustomFieldVO.setUserPk(lastUpdatedBy.getId());
						// set the pk of this entity
						if (portfoliobacklog.getId() != null) {
							entityCustomFieldVO.setEntityFk(portfoliobacklog.getId());
						}
						CustomFields customFieldInstance = portfoliobacklog.getCustomfields();
						LOGGER.debug("custom fields are >>> " + customFieldInstance);
						customField = customService.handleSaveCustomFieldForEntity(session,entityCustomFieldVO,tenantVO.getUserDateTimeSettings(),customFieldInstance);
						LOGGER.debug("customField id is: " + customField.getId());
						portfoliobacklog.setCustomfields(customField);
					}
				}
				// set the business sponsor
				LOGGER.debug("businessSponsorId  &&  " + businessSponsorId);
				LOGGER.debug("ownerId  &&  " + ownerId);
				if(businessSponsorId != null && !businessSponsorId.isEmpty()){
					   
					AppUser businessSponsor = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, businessSponsorId);
					if(businessSponsor == null){
						throw new IllegalStateException("No AppUser found for userId: "+businessSponsorId);
					}
					portfoliobacklog.setBusinessSponsor(businessSponsor);
				}else {
					portfoliobacklog.setBusinessSponsor(null);
				}
				   
				// set the owner
				if(ownerId != null && !ownerId.isEmpty()){
					AppUser owner = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, ownerId);
					if(owner == null){
						throw new IllegalStateException("No AppUser found for userId: "+ownerId);
					}
					portfoliobacklog.setOwner(owner);
				}else{
					portfoliobacklog.setOwner(null);
				}
			  	
				if(PortfolioBacklogVO.getEnterpriseReleaseId()!=null && PortfolioBacklogVO.getEnterpriseReleaseId()!=-1)
					planBacklogsForEnterpriseRel(session, PortfolioBacklogVO, portfoliobacklog, false);
				else{
					session.save(portfoliobacklog);
					session.flush();
				}
				 
				ActivityDetailVO activityDetailVO = new ActivityDetailVO();
				ActivityVO activityVO = new ActivityVO();
				activityVO.setCode("BACKLOG_ACT_CREATE");
					
				activityDetailVO.setEntityId(portfolioBacklogId);
				LOGGER.debug("portfoliobacklog.getPortfolioBacklogType().getDisplayName().toLowerCase()   " + portfoliobacklog.getPortfolioBacklogType().getDisplayName().toLowerCase());
				activityDetailVO.setKey1(portfoliobacklog.getPortfolioBacklogType().getDisplayName().toLowerCase());
				activityDetailVO.setActivityVO(activityVO);
					
				com.tcs.stest.alm.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.alm.service.CollaborationServiceBeanImpl();
				collaborationService.handleSaveActivity(session,activityDetailVO,projectId,userId);
				
				
				if(PortfolioBacklogVO.getDemandType()!=null){
						
					ArrayList entityLinkList = new ArrayList();
					entityLinkList.add(portfoliobacklog.getId());
					ArrayList entityUnLinkList = new ArrayList();
						
					Long demandId = PortfolioBacklogVO.getDemandId();
					String demandType=PortfolioBacklogVO.getDemandType();
					String entityType=portfolioBacklogTypeEntity.getName();
					Long appUserId =PortfolioBacklogVO.getUserPk();
						
					HandlerOutput initialInput = new HandlerOutput();
					initialInput.putData("demandId", demandId);
					initialInput.putData("demandType", demandType);
					initialInput.putData("entityType", entityType);
					initialInput.putData("appUserId", appUserId);
					initialInput.putData("projectId", projectId);
					initialInput.putData("entityLinkList", entityLinkList);
					initialInput.putData("entityUnLinkList", entityUnLinkList);
					initialInput.putData("backlogType","portfolio");
					EventInput eventInput = new EventInput(session,projectId);
					eventInput.addHandlerOutput("initial-data", initialInput);
					EventProcessor eventProcessor = null;
						
					eventProcessor = EventProcessorFactory.getEventProcessor("getDemandEntityMapping", eventInput);
					eventProcessor.invokeBeforeMethod();
						
					ALMStatusVO almStatusVO = (ALMStatusVO) eventInput.getInputData("demandEntityMapping-before","almStatusVO");
							
					LOGGER.debug("Values before cportal save---------->PortfolioBacklogVO.getDemandId"+PortfolioBacklogVO.getDemandId()+"PortfolioBacklogVO.getDemandType"+PortfolioBacklogVO.getDemandType()+" backlogPK"+portfoliobacklog.getId()+"portfolioBacklogTypeEntity.getName()"+portfolioBacklogTypeEntity.getName());
					LOGGER.debug("Returned from cportal after save!!!!!!");
				}
				
					
				/***********For insertion of PortfolioBlog before or after any other backlog****/
				// fetch PortfolioBlogId before or after which new blog is inserted
				Long insertAfterPortfolioBlogId = PortfolioBacklogVO.getInsertAfterPortfolioBlogId();
				Long insertBeforePortfolioBlogId = PortfolioBacklogVO.getInsertBeforePortfolioBlogId();
				Long beforeOrAfterPortfolioBlogId = (insertAfterPortfolioBlogId!=null) ? insertAfterPortfolioBlogId 
																	: ((insertBeforePortfolioBlogId!=null)? insertBeforePortfolioBlogId : null);
				Boolean isInsertBefore = (insertBeforePortfolioBlogId!=null) ? true : false;
				LOGGER.debug("insertAfterPortfolioBlogId in service>>>>> "+insertAfterPortfolioBlogId);
				LOGGER.debug("insertBeforePortfolioBlogId in service>>>> "+insertBeforePortfolioBlogId);
				LOGGER.debug("beforeOrAfterPortfolioBlogId in service>>> "+beforeOrAfterPortfolioBlogId);
				LOGGER.debug("isInsertBefore in service>>>>>>>>>>>>>>>>> "+isInsertBefore);
				LOGGER.debug("portfoliobacklog.getId()"+portfoliobacklog.getId());
				LOGGER.debug("backlogPK"+backlogPK);
					
				// save attachments
				Collection attachments = PortfolioBacklogVO.getAttachments();
				LOGGER.debug("attachments $$$$$$$   "+attachments);
				if(attachments!=null){
		            	
					String masterDir = com.tcs.stest.base.util.StestUtilities.getAttachmentPath(session,ApplicationProperties.ATTACHMENT_UPLOAD_PATH_PORTFOLIO_BACKLOG+"/");
					LOGGER.debug("masterDir  &$$$$$$$   "+masterDir);
					String path = masterDir+"/" + PortfolioBacklogVO.getFolderName();
					LOGGER.debug("path  &$$$$$$$   "+path);
					String location="";
					StestUtilities.checkIfValidPath(path);
					File folder = new File(path);
					if (attachments.size()!=0 && folder != null && folder.exists() && folder.isDirectory()) {
						Iterator iter =  attachments.iterator();
						AttachmentVO attachmentVO= null;
						new HashSet<>();
						location = backlogPK+ "/";
						while (iter.hasNext()) {
							attachmentVO = (AttachmentVO)iter.next();
							attachmentVO.setEntityId(backlogPK);
							LOGGER.error("backlogPK: "+ backlogPK);
							attachmentVO.setInitialAttachmentFlag(true);
							LOGGER.error("Setting initialAttachment field as true ");
							attachmentVO.setLocation(location);
							attachmentVO.setUploadedBy(userId);
							AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
							AttachmentsParamsVO attachmentsParamsVO = null;
							attachmentService.handleAddAttachments(session,tenantVO,attachmentsParamsVO,attachmentVO);
						}
						StestUtilities.checkIfValidPath(masterDir);
						File newFolderName = new File(masterDir+"/"+backlogPK);
						LOGGER.error("New Folder Name " +newFolderName.getName()+ " path :: "+ masterDir+"/"+backlogPK);
						if (! folder.renameTo(newFolderName)) {
							throw new StestException(
									"Attachment file with this name already exists.");
						}
					}
				}
				if(beforeOrAfterPortfolioBlogId!=null){
						
					// find the pbl before or new pbl to be inserted
					PortfolioBacklog beforeOrAfterPortfolioBlog = PortfolioBacklogFactory.findByPrimaryKey(session,beforeOrAfterPortfolioBlogId);
					Integer refPortfolioBlogRank = new Integer(beforeOrAfterPortfolioBlog.getRank());
					// rank calculation for new pbl
					Integer insertedBlogrank = null;
					Boolean isInsertAfter =false;
					Long portfolioBlogPkToIgnore = null;
					if(isInsertBefore){
						insertedBlogrank = refPortfolioBlogRank;
						portfolioBlogPkToIgnore = backlogPK; 
					}else{
						insertedBlogrank = refPortfolioBlogRank + (new Integer(1));
						isInsertAfter = true;
						portfolioBlogPkToIgnore = backlogPK; 
					}
					portfoliobacklog.setRank(insertedBlogrank);
					session.save(portfoliobacklog);
					session.flush();
					
					// reordering
					Boolean isIncrement = true;	
					PortfolioBacklogFactory.reorderPortfolioBlogOnIsertBeforeAfter(session, portfolioBlogTypeId,insertedBlogrank ,
																				   null, isIncrement, isInsertAfter, portfolioBlogPkToIgnore );
				}
				statusVO = new ALMStatusVO();
				statusVO.setSuccessful(true);
				statusVO.setMessage("Portfolio Backlog Saved");
				statusVO.setEntityId(portfoliobacklog.getPortfolioBacklogId().toString());
			}
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSavePortfolioBacklog");
		}
		
		return statusVO;
	}

	

    @Override
    protected void handleUpdatePortfolioBacklog(
            Session session,
            PortfolioBlogVO PortfolioBacklogVO)
            {
        // Update is not supported here. Every call fails with this exception.
        throw new UnsupportedOperationException(
                "com.tcs.stest.alm.service.PortfolioBlogService.updatePortfolioBacklog(com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO PortfolioBacklogVO) Not implemented!");
    }

    /**
     * Soft-deletes one portfolio backlog once its type-specific child check finds no children,
     * closes the rank gap it leaves, and records a delete activity for the project and user. Every
     * failure reaches the caller as a StestException carrying only the message text.
     */
    @Override
    @SuppressWarnings("unchecked")protected ALMStatusVO handleDeletePortfolioBacklog(
            Session session, TenantVO tenantVO,
            Long portfolioBlogId, Long projectId, String userId, String epicGridLevel) 
        throws StestException{
        
        ALMStatusVO statusVO = new ALMStatusVO();
        HashMap<String, String> labelMap = new HashMap<String, String>();
        try {
            PortfolioBacklog portfolioBacklogEntity = PortfolioBacklogFactory.findByPrimaryKey(session, portfolioBlogId);
            // An id that matches no backlog ends the call with a message key and the id as its
            // label parameter, so the caller can name the missing item.
            if (portfolioBacklogEntity == null) {
                String msg = "alm.portfolio.errors.masterDataNotConigured";
                labelMap.put("portfolioBlogTypeIdOrName", String.valueOf(portfolioBlogId));
                msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                throw new StestException(msg);
            }
            
            // Rank and type id are read before the soft delete because the rank reorder further
            // down needs the position this backlog held within its type.
            Integer rank = portfolioBacklogEntity.getRank();
            Long portfolioBlogTypeId=portfolioBacklogEntity.getPortfolioBacklogType().getId();
            LOGGER.debug("portfolioBacklogEntity.getId()@@@  "+portfolioBacklogEntity.getId());
            LOGGER.debug("portfolioBlogId^^^   "+portfolioBlogId);
            
            
            //Validate if it has Any children then throw error 
            if(portfolioBacklogEntity.getPortfolioBacklogType().getName().equalsIgnoreCase("Initiative")){
                List childBlogIdList = null;
                Long noOfchildPortfolioBlogs=null;         
                childBlogIdList = PortfolioBacklogFactory.fetchChildBacklogs(session,portfolioBacklogEntity.getId());
                noOfchildPortfolioBlogs=PortfolioBacklogFactory.
                getNoOfChildsUnderPortfolioBlog(session,portfolioBacklogEntity.getId());
                LOGGER.debug("noOfchildPortfolioBlogs : "+noOfchildPortfolioBlogs);
                // Reaching this throw needs at least one non-empty count, so an Initiative with
                // any child found by either the list lookup or the count lookup cannot be deleted.
                if ((childBlogIdList != null && !childBlogIdList.isEmpty() && childBlogIdList.size() > 0) || (noOfchildPortfolioBlogs != null && noOfchildPortfolioBlogs > 0)) {
                    LOGGER.debug(">>childBlogList size : " + childBlogIdList.size());
                    
                    String errorMsg = "alm.portfolio.errors.PortfolioBlogHasChildrenDeleteErrorMsg";
                    errorMsg = BaseUtilities.getJSONMsgWithLabelParams(errorMsg);
                    throw new StestException(errorMsg);
                }
            }
            else if(portfolioBacklogEntity.getPortfolioBacklogType().getName().equalsIgnoreCase("Capability")){
                List childBlogIdList = null;
                childBlogIdList = PortfolioBacklogFactory.fetchChildBacklogsOfCapability(session,portfolioBacklogEntity.getId());
                if ((childBlogIdList != null && !childBlogIdList.isEmpty() && childBlogIdList.size() > 0) ) {
                    LOGGER.debug(">>childBlogList size : " + childBlogIdList.size());                  
                    String errorMsg = "alm.portfolio.errors.PortfolioBlogHasChildrenDeleteErrorMsg";
                    errorMsg = BaseUtilities.getJSONMsgWithLabelParams(errorMsg);
                    throw new StestException(errorMsg);
                }
            }else if(portfolioBacklogEntity.getPortfolioBacklogType().getName().equalsIgnoreCase("Theme")){
                Long childsCountUnderBlog=0l;
                // For Theme the lookup returns a count rather than a list, and a null result is
                // treated as no children.
                childsCountUnderBlog=PortfolioBacklogFactory.fetchChildBacklogsOfTheme(session, portfolioBlogId);
                LOGGER.debug("childsCountUnderBlog &&   "+childsCountUnderBlog);
                if(childsCountUnderBlog!=null &&(childsCountUnderBlog != 0)){
                    LOGGER.debug("before exception");
                    labelMap.put("portfolioBacklogId", portfolioBacklogEntity.getPortfolioBacklogId());
                    String msg = "alm.portfolio.errors.PortfolioBlogHasLinkedChildren";
                    msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                    throw new StestException(msg);
                }
            }
            else {
                Long childsCountUnderBlog=0l;
                childsCountUnderBlog=PortfolioBacklogFactory.getNoOfChildsUnderPortfolioBlog(session, portfolioBlogId);
                LOGGER.debug("childsCountUnderBlog &&   "+childsCountUnderBlog);
                if(childsCountUnderBlog!=null &&(childsCountUnderBlog != 0)){
                    LOGGER.debug("before exception");
                    labelMap.put("portfolioBacklogId", portfolioBacklogEntity.getPortfolioBacklogId());
                    String msg = "alm.portfolio.errors.PortfolioBlogHasLinkedChildren";
                    msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                    throw new StestException(msg);
                }
            }
            
            // soft delete
            portfolioBacklogEntity.setDeleteFlag("Y");
            session.update(portfolioBacklogEntity);
            
            
            LOGGER.debug("epicGridLevel##@@in delete   "+epicGridLevel);
            LOGGER.debug("rank @@@   "+rank);
            // A backlog without a rank skips reordering. When epicGridLevel is given, the
            // grid-level reorder runs, otherwise the project-wide one, both using the removed
            // rank.
            if (rank != null){
                if(epicGridLevel!=null){
                    PortfolioBacklogFactory.reorderRankForPortfolioBacklogs(session, portfolioBlogTypeId, rank, projectId,epicGridLevel);
                }else
                    PortfolioBacklogFactory.reorderRankForExistingBacklogs(session, portfolioBlogTypeId, rank, projectId);
            }
          //Activity Code start
            ActivityDetailVO activityDetailVO=new ActivityDetailVO();
            ActivityVO activityVO = new ActivityVO();
            activityVO.setCode("BACKLOG_ACT_DELETE");
            activityDetailVO.setEntityId(portfolioBacklogEntity.getPortfolioBacklogId());
            // The activity's first key is the type's display name in lower case, which is used to
            // describe the deleted item.
            activityDetailVO.setKey1(portfolioBacklogEntity.getPortfolioBacklogType().getDisplayName().toLowerCase());
            activityDetailVO.setActivityVO(activityVO);
            com.tcs.stest.alm.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.alm.service.CollaborationServiceBeanImpl();
            collaborationService.handleSaveActivity(session,activityDetailVO, projectId, userId);
            //Activity Code end
            statusVO.setSuccessful(true);
            statusVO.setMessage("PortfiloBacklog deleted successfully");

        } catch (StestException se) {
            LOGGER.printStackTrace(se);
            throw new StestException(se.getMessage());
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestException(th.getMessage());
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleDeletePortfolioBacklog");
        }
        return statusVO;
    }

	/**
	 * Builds one PortfolioMasterDataVO for the type in the query. Any StestException is rethrown
	 * as is; any other Throwable, including the IllegalArgumentException for an unknown type id,
	 * reaches the caller wrapped in StestSystemException. The instrument end call always runs.
	 */
	@Override
	protected  PortfolioMasterDataVO handleFetchPortfolioMasterData(org.hibernate.Session session, com.tcs.stest.base.vo.TenantVO tenantVO,com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogQueryVO masterDataQueryVO) throws StestException
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleFetchPortfolioMasterData");
		PortfolioMasterDataVO portfolioMasterDataVO = new PortfolioMasterDataVO();
		PortfolioBacklogType portfolioBacklogTypeEntity = null;
		AppUser appUserEntity = null;
		EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();;
		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		PortfolioBacklog portfolioBacklogEntity = null;

		Long typeId = masterDataQueryVO.getPortfolioBlogTypeId();
		Long projectId =  masterDataQueryVO.getProjectId();
		String roleIdCsv = masterDataQueryVO.getRoleIdCsv();
		Long teamId =  masterDataQueryVO.getTeamId();
		String timeStampFolderName = masterDataQueryVO.getFolderName();

		try {
			List list= null;
			List statusList= null;
			List categoryList= null;
			List businessValList=null;
			List riskScoreList=null;
			List valueStreamList = null;
			List releaseList = null;
			// Everything below depends on this type entity, so a missing id fails before any other
			// lookup runs.
			portfolioBacklogTypeEntity = PortfolioBacklogTypeFactory.findByPrimaryKey(session, typeId);
			
			if(portfolioBacklogTypeEntity == null){
				throw new IllegalArgumentException("Portfolio Backlog Type with id "+typeId+" does not exist");
			}
			LOGGER.debug("portfolioBacklogTypeEntity.getEstimateUnits()  "+portfolioBacklogTypeEntity.getEstimateUnits());	
			LOGGER.debug("portfolioBacklogTypeEntity.getBusinessValueType()  "+portfolioBacklogTypeEntity.getBusinessValueType());
			LOGGER.debug("portfolioBacklogTypeEntity.getRiskScoreInputType()  "+portfolioBacklogTypeEntity.getRiskScoreInputType());
			LOGGER.debug("portfolioBacklogTypeEntity.getTimeCriticalityInputType()  "+portfolioBacklogTypeEntity.getTimeCriticalityInputType());
			LOGGER.debug("portfolioBacklogTypeEntity.getChildPortfolioBacklogtype()  "+portfolioBacklogTypeEntity.getChildPortfolioBacklogtype());
			LOGGER.debug("portfolioBacklogTypeEntity.getName()  ***  "+portfolioBacklogTypeEntity.getName());
			PortfolioBlogTypeVO portfoliBlogTypeVO = new PortfolioBlogTypeVO();
			portfoliBlogTypeVO.setId(portfolioBacklogTypeEntity.getId());
			portfoliBlogTypeVO.setName(portfolioBacklogTypeEntity.getName());
			portfoliBlogTypeVO.setDisplayName(portfolioBacklogTypeEntity.getDisplayName());
			portfoliBlogTypeVO.setDisplayNamePlural(portfolioBacklogTypeEntity.getDisplayNamePlural());
			portfoliBlogTypeVO.setIsLeaf(portfolioBacklogTypeEntity.getIsLeaf());
			portfoliBlogTypeVO.setEstimateUnits(portfolioBacklogTypeEntity.getEstimateUnits());
			portfoliBlogTypeVO.setEstimateType(portfolioBacklogTypeEntity.getEstimateType());
			portfoliBlogTypeVO.setEstimateInputType(portfolioBacklogTypeEntity.getEstimateInputType());
			portfoliBlogTypeVO.setBusinessValueUnits(portfolioBacklogTypeEntity.getBusinessValueUnits());
			portfoliBlogTypeVO.setBusinessValueType(portfolioBacklogTypeEntity.getBusinessValueType());
			portfoliBlogTypeVO.setBusinessValueInputType(portfolioBacklogTypeEntity.getBusinessValueInputType());
			portfoliBlogTypeVO.setRiskScoreUnits(portfolioBacklogTypeEntity.getRiskScoreUnits());
			portfoliBlogTypeVO.setRiskScoreType(portfolioBacklogTypeEntity.getRiskScoreType());
			portfoliBlogTypeVO.setRiskScoreInputType(portfolioBacklogTypeEntity.getRiskScoreInputType());

			portfoliBlogTypeVO.setTimeCriticalityUnits(portfolioBacklogTypeEntity.getTimeCriticalityUnits());
			portfoliBlogTypeVO.setTimeCriticalityType(portfolioBacklogTypeEntity.getTimeCriticalityType());
			portfoliBlogTypeVO.setTimeCriticalityInputType(portfolioBacklogTypeEntity.getTimeCriticalityInputType());
			portfoliBlogTypeVO.setIcon(portfolioBacklogTypeEntity.getIcon());

			portfolioMasterDataVO.setPortfolioBlogType(portfoliBlogTypeVO);
			portfolioMasterDataVO.setPortfolioBlogTypeName(portfolioBacklogTypeEntity.getName());
			// The type named "Capability" always gets the fixed child labels "Feature"/"Features"
			// and no child type id, even when a child type is configured; other types take name,
			// plural and id from their child type if one exists.
			if(portfolioBacklogTypeEntity.getName().equals("Capability")){
				portfolioMasterDataVO.setChildPortfolioBlogName("Feature");
				portfolioMasterDataVO.setChildPortfolioBlogNamePlural("Features");
			}else if(portfolioBacklogTypeEntity.getChildPortfolioBacklogtype() !=null){
				String childPortfolioBlogName = portfolioBacklogTypeEntity.getChildPortfolioBacklogtype().getName();				
				String childPortfolioBlogNamePlural = portfolioBacklogTypeEntity.getChildPortfolioBacklogtype().getDisplayNamePlural();
				LOGGER.debug("childPortfolioBlogNamePlural &&&   "+childPortfolioBlogNamePlural);
				portfolioMasterDataVO.setChildPortfolioBlogName(childPortfolioBlogName);
				portfolioMasterDataVO.setChildPortfolioBlogNamePlural(childPortfolioBlogNamePlural);
				portfolioMasterDataVO.setChildPortfolioBlogTypeId(portfolioBacklogTypeEntity.getChildPortfolioBacklogtype().getId());
			}
			
			LOGGER.debug("Icon &&&   "+portfolioBacklogTypeEntity.getIcon());
			portfolioMasterDataVO.setIcon(portfolioBacklogTypeEntity.getIcon());
			
			portfolioMasterDataVO.setEstimateUnits(portfolioBacklogTypeEntity.getEstimateUnits());
			portfolioMasterDataVO.setEstimateType(portfolioBacklogTypeEntity.getEstimateType());
			portfolioMasterDataVO.setEstimateInputType(portfolioBacklogTypeEntity.getEstimateInputType());
			
			portfolioMasterDataVO.setBusinessValueUnits(portfolioBacklogTypeEntity.getBusinessValueUnits());
			portfolioMasterDataVO.setBusinessValueType(portfolioBacklogTypeEntity.getBusinessValueType());
			portfolioMasterDataVO.setBusinessValueInputType(portfolioBacklogTypeEntity.getBusinessValueInputType());
					
			portfolioMasterDataVO.setRiskScoreUnits(portfolioBacklogTypeEntity.getRiskScoreUnits());
			portfolioMasterDataVO.setRiskScoreType(portfolioBacklogTypeEntity.getRiskScoreType());
			portfolioMasterDataVO.setRiskScoreInputType(portfolioBacklogTypeEntity.getRiskScoreInputType());
			
			portfolioMasterDataVO.setTimeCriticalityUnits(portfolioBacklogTypeEntity.getTimeCriticalityUnits());
			portfolioMasterDataVO.setTimeCriticalityType(portfolioBacklogTypeEntity.getTimeCriticalityType());
			portfolioMasterDataVO.setTimeCriticalityInputType(portfolioBacklogTypeEntity.getTimeCriticalityInputType());

			List userList= null;
			// Each row is expected as an Object array with the login id at index 0 and the name
			// details at index 1; a null in either slot fails with a NullPointerException.
			userList = (ArrayList) AppUser2ProjectMapFactory.findUsersByProjectId(session, projectId, BaseConstants.C_NO_FLAG.charAt(0));
			if (userList != null && !userList.isEmpty()) {
				LOGGER.debug("projectId " + projectId + " userLis " + userList.size());
				// Builds a two-column array per user: column 0 is the login id, column 1 is the
				// display text, e.g. row {"jdoe", "John Doe"} gives {"jdoe", "John Doe(jdoe)"}.
				// The users fields on the VO stay unset when the project has no users.
				String[][] appUserArray = new String[userList.size()][2];
				Iterator itr = userList.iterator();
				Object[] row = null;
				int i = 0;
				while (itr.hasNext()) {
					row = (Object[]) itr.next();
					appUserArray[i][0] = row[0].toString();
					appUserArray[i][1] = row[1].toString() + "(" + row[0].toString() + ")";// name details followed by loginId
					i++;
				}
				LOGGER.debug("appUserArray--" + appUserArray);
				portfolioMasterDataVO.setProjectUsersList(appUserArray);
				portfolioMasterDataVO.setProjectUsers(userList);
			}

			Long portfolioBlogTypeIdForCategory = typeId;
			list = new ArrayList();
			// From here on projectId is replaced by the portfolio workspace project when the
			// requested project is not a portfolio project. The status, domain value, initiative
			// and parent type lookups below therefore read the portfolio workspace configuration.
			// The value stream query still uses the id from the request.
			Project project = ProjectFactory.findByPrimaryKey(session, projectId);
			if(!project.getPortfolioProject()){
				Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
				Long portfolioProjectId = (Long)portfolioWorkSpaceMap.get("projectId");
				projectId =portfolioProjectId;
			}

			/********** Start for Category/Value Stream *********/
			list = new ArrayList();
			ValueStreamQueryVO valueStreamQueryVO = new ValueStreamQueryVO();
			// When several secured objects are named "Value Stream", the last match wins.
			List<SecuredObjectVO>	secObjVOList=RbacFolderTreeHandler.getSecuredObjectIds(session,"Value Stream");
			SecuredObjectVO securedObjectVO = null;
			LOGGER.debug("secObjVOList.size()&&&&   "+secObjVOList.size());
			int noOfSecuredObjects = secObjVOList.size();
			for (int i = 0; i < noOfSecuredObjects; i++) {
				securedObjectVO = secObjVOList.get(i);
				if("Value Stream".equals(securedObjectVO.getName())){
					LOGGER.debug(" securedObjectVO.getId() "+ securedObjectVO.getId());
					valueStreamQueryVO.setValueStreamSecuredObjId(securedObjectVO.getId());
				}
			}
			valueStreamQueryVO.setUserPk(masterDataQueryVO.getUserPk());
			valueStreamQueryVO.setRoleIdCsv(masterDataQueryVO.getRoleIdCsv());
			valueStreamQueryVO.setGroupIdCsv(masterDataQueryVO.getGroupIdCsv());
			valueStreamQueryVO.setProjectId(masterDataQueryVO.getProjectId());
			valueStreamQueryVO.setUserPk(masterDataQueryVO.getUserPk());
			// A null result is tolerated only when filling the list; the iterator call below needs
			// a non-null list.
			valueStreamList = com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory.getAllPortfolioValueStreams(session,valueStreamQueryVO);
			if(valueStreamList != null){
				list.addAll(valueStreamList);
			}
			portfolioMasterDataVO.setValueStreamList(list);
			Map valueStreamToReleaseMap = new HashMap();
			Iterator valueStreamItr = valueStreamList.iterator();
			Object[] row = null;
			while(valueStreamItr.hasNext()) {
				row = (Object[])valueStreamItr.next();
				Long valueStreamId = Long.parseLong(row[0].toString());
				List valueStreamToReleaseList = (ArrayList)com.tcs.stest.alm.entity.rplan.ReleaseFactory.getAllEnterpriseReleaseByValueStream(session, valueStreamId);
				LOGGER.debug("valueStreamToReleaseList****  "+  valueStreamToReleaseList);
				// The first list seen for a value stream id is kept, so a duplicate row in the
				// result does not replace it. The release query still runs once per row.
				if (!valueStreamToReleaseMap.containsKey(valueStreamId)) {
					valueStreamToReleaseMap.put(valueStreamId, valueStreamToReleaseList);
				}
			}
			portfolioMasterDataVO.setValueStreamToReleaseMap(valueStreamToReleaseMap);
			List allValueStreamList = (ArrayList)valueStreamList;
			Map valueStreamToWorkspaceMap = new HashMap();
			for (Iterator iterator = allValueStreamList.iterator(); iterator.hasNext();) {
				Object[] valueStreamDetails = (Object[]) iterator.next();
				Long valueStreamPk = Long.parseLong(valueStreamDetails[0].toString());
				List<Long> valueStreamToWorkspaceList = com.tcs.stest.alm.entity.backlog.BacklogFactory.getProjectByValueStreamId(session, valueStreamPk);
				valueStreamToWorkspaceMap.put(valueStreamPk, valueStreamToWorkspaceList);
			}
			portfolioMasterDataVO.setValueStreamToWorkspaceMap(valueStreamToWorkspaceMap);
			Map valueStreamToInitiativeMap = new HashMap();
			Iterator valueStreamItr1 = valueStreamList.iterator();
			while(valueStreamItr1.hasNext()) {
				row =(Object[])valueStreamItr1.next();
				Long valueStreamId = Long.parseLong(row[0].toString());
				List valueStreamToInitiativeList = (ArrayList)PortfolioBacklogFactory.getAllInitiativesByValueStream(session, valueStreamId);
				LOGGER.debug("valueStreamToInitiativeList****  "+  valueStreamToInitiativeList);
				if (!valueStreamToInitiativeMap.containsKey(valueStreamId)) {
					valueStreamToInitiativeMap.put(valueStreamId, valueStreamToInitiativeList);
				}
			}
			portfolioMasterDataVO.setValueStreamToInitiativeMap(valueStreamToInitiativeMap);
			/********* End for Category/Value Stream *****************/


			/****Start for Enterprise Release Plan View**************************/
			list = new ArrayList();
			releaseList = com.tcs.stest.alm.entity.rplan.ReleaseFactory.getAllEnterpriseRelease(session);
			if(releaseList != null){
				list.addAll(releaseList);
			}
			portfolioMasterDataVO.setEnterpriseReleaseDataList(list);
			/************** End for Enterprise Release Plan View**********************/

			Long portfolioBlogTypeIdForStatus = typeId;
			/********** Start: For getting allowed status based on the role and/or user ****************/
			list = new ArrayList();
			// The role CSV is split on commas, e.g. "3,7" gives {3L, 7L}; a null CSV passes a null
			// role array to the status lookup.
			Long[] roleArrayLong = null;
			if(roleIdCsv != null){
				String[] roleIdArr = roleIdCsv.split(",");
				roleArrayLong = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdArr);
			}
			LOGGER.debug("roleArrayLong&&    "+roleArrayLong);

			if(masterDataQueryVO.getPortfolioBlogId() != null){
				portfolioBacklogEntity = PortfolioBacklogFactory.findByPrimaryKey(session,masterDataQueryVO.getPortfolioBlogId());
			}
			// The backlog's current status is passed to the status lookup only when editing an
			// existing backlog; a new one passes null.
			Long backlogCurrentStatusPk = (portfolioBacklogEntity != null) ? portfolioBacklogEntity.getStatus().getId() : null;
			// The status category key is the type id appended to a fixed prefix, e.g. type 12
			// gives "PORTFOLIO-BLOG-STATUS-12".
			statusList = DomainValuesFactory.findAllAuthorizedStatus(session, "PORTFOLIO-BLOG-STATUS-"+portfolioBlogTypeIdForStatus,
					projectId,roleArrayLong, false, backlogCurrentStatusPk);
			// No authorized status means the type's master data is incomplete, so the whole fetch
			// fails with a labelled message and no partial VO is returned.
			if(statusList == null || statusList.isEmpty()){
				String portfolioBlogTypeDisplayName = portfolioBacklogTypeEntity.getDisplayName();
				HashMap labelMap = new HashMap();
				labelMap.put("portfolioBlogTypeIdOrName", portfolioBlogTypeDisplayName);
				String msg = "alm.portfolio.errors.masterDataNotConigured";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
				throw new StestException(msg);
			}
			ArrayList portfolioBlogStatusList = null;
			Long blogStatusId = null;
			String blogStatusValue = null;
			LOGGER.debug("Status list is :"+statusList);
			if(statusList != null ){
				Iterator statusListItr = statusList.iterator();
				if(statusListItr != null){
					while(statusListItr.hasNext()){	
						portfolioBlogStatusList = new ArrayList();
						Object[] blogStatus=(Object[])statusListItr.next();
						blogStatusId = (blogStatus[0] != null) ? new Long(blogStatus[0].toString()) : null;
						blogStatusValue = (blogStatus[1] != null) ? blogStatus[1].toString() : null;
						LOGGER.debug("Status id :"+blogStatusId);
						LOGGER.debug("blogStatusValue is :"+blogStatusValue);
					}			
				}
				list.addAll(statusList);
			}
			/********** End: For getting allowed status based on the role and/or user ****************/
			portfolioMasterDataVO.setStatus(list);

			LOGGER.debug("typeId---"+typeId);
			LOGGER.debug("projectId---"+projectId);
			// Item types are mandatory for every portfolio type; an empty result aborts with the
			// same not-configured message.
			list = DomainValuesFactory.loadAllValuesBasedOnCategory(session,"PORTFOLIO-BLOG-ITEM-TYPE-"+typeId,projectId);
			/******** Checking user has config the portfolio master data or not starts******************/
			if(list == null || list.isEmpty()){
				String portfolioBlogTypeDisplayName = portfolioBacklogTypeEntity.getDisplayName();
				HashMap labelMap = new HashMap();
				labelMap.put("portfolioBlogTypeIdOrName", portfolioBlogTypeDisplayName);
				String msg = "alm.portfolio.errors.masterDataNotConigured";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
				throw new StestException(msg);
			}
			/******** Checking user has config the portfolio master data or not ends ******************/
			LOGGER.debug("Item Types "+ list.size());
			portfolioMasterDataVO.setPortfolioBlogItemTypesList(list);
			LOGGER.debug("Item Types list:"+list);

			LOGGER.debug("portfolioBacklogTypeEntity.getEstimateInputType() "+portfolioBacklogTypeEntity.getEstimateInputType());
			if(portfolioBacklogTypeEntity.getEstimateInputType() != null && "List Of Values".equals(portfolioBacklogTypeEntity.getEstimateInputType())){
				LOGGER.debug("true "+portfolioBacklogTypeEntity.getEstimateInputType());
			}else{
				LOGGER.debug("false "+portfolioBacklogTypeEntity.getEstimateInputType());
			}

			// Estimate values are loaded only when the input type is "List Of Values", and an
			// empty list is then an error for every type.
			if(portfolioBacklogTypeEntity.getEstimateInputType() != null && "List Of Values".equals(portfolioBacklogTypeEntity.getEstimateInputType())){
				String estimateInputTypeDVC = StestUtilities.stringConcat("PORTFOLIO-BLOG-ESTIMATE-", typeId.toString());
				LOGGER.debug("estimateInputTypeDVC "+estimateInputTypeDVC);
				list = DomainValuesFactory.loadAllValuesBasedOnCategory(session,estimateInputTypeDVC,projectId);
				/******** Checking user has config the portfolio master data or not starts******************/
				if(list == null || list.isEmpty()){
					String portfolioBlogTypeDisplayName = portfolioBacklogTypeEntity.getDisplayName();
					HashMap labelMap = new HashMap();
					labelMap.put("portfolioBlogTypeIdOrName", portfolioBlogTypeDisplayName);
					String msg = "alm.portfolio.errors.masterDataNotConigured";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
					throw new StestException(msg);
				}
				/*********** Checking user has config the portfolio master data or not ends *************/
				portfolioMasterDataVO.setEstimateDomainValue(list);
			}


			if(portfolioBacklogTypeEntity.getBusinessValueInputType() != null && "List Of Values".equals(portfolioBacklogTypeEntity.getBusinessValueInputType())){
				String businessValueInputTypeDVC = StestUtilities.stringConcat("PORTFOLIO-BLOG-BUSINESS-VALUE-", typeId.toString());
				LOGGER.debug("businessValueInputTypeDVC "+businessValueInputTypeDVC);
				list = DomainValuesFactory.loadAllValuesBasedOnCategory(session,businessValueInputTypeDVC,projectId);
				/******** Checking user has config the portfolio master data or not starts******************/
				if(portfolioBacklogTypeEntity.getName().equals("Initiative")){
					if(list == null || list.isEmpty()){
						String portfolioBlogTypeDisplayName = portfolioBacklogTypeEntity.getDisplayName();
						HashMap labelMap = new HashMap();
						labelMap.put("portfolioBlogTypeIdOrName", portfolioBlogTypeDisplayName);
						String msg = "alm.portfolio.errors.masterDataNotConigured";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
						throw new StestException(msg);
					}
				}
				/*********** Checking user has config the portfolio master data or not ends *************/
				portfolioMasterDataVO.setBusinessValue(list);
			}


			if(portfolioBacklogTypeEntity.getRiskScoreInputType() != null && "List Of Values".equals(portfolioBacklogTypeEntity.getRiskScoreInputType())){
				String riskScoreInputTypeDVC = StestUtilities.stringConcat("PORTFOLIO-BLOG-RISKSCORE-VALUE-", typeId.toString());
				LOGGER.debug("riskScoreInputTypeDVC "+riskScoreInputTypeDVC);
				list = DomainValuesFactory.loadAllValuesBasedOnCategory(session,riskScoreInputTypeDVC,projectId);
				/******** Checking user has config the portfolio master data or not starts******************/
				if(portfolioBacklogTypeEntity.getName().equals("Initiative")){
					if(list == null || list.isEmpty()){
						String portfolioBlogTypeDisplayName = portfolioBacklogTypeEntity.getDisplayName();
						HashMap labelMap = new HashMap();
						labelMap.put("portfolioBlogTypeIdOrName", portfolioBlogTypeDisplayName);
						String msg = "alm.portfolio.errors.masterDataNotConigured";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
						throw new StestException(msg);
					}
				}
				/*********** Checking user has config the portfolio master data or not ends *************/
				portfolioMasterDataVO.setRiskScore(list);
			}
			if(portfolioBacklogTypeEntity.getTimeCriticalityInputType() != null && "List Of Values".equals(portfolioBacklogTypeEntity.getTimeCriticalityInputType())){
				String timeCriticalityInputTypeDVC = StestUtilities.stringConcat("PORTFOLIO-BLOG-TIME-CRITICALITY-", typeId.toString());
				LOGGER.debug("timeCriticalityInputTypeDVC "+timeCriticalityInputTypeDVC);
				list = DomainValuesFactory.loadAllValuesBasedOnCategory(session,timeCriticalityInputTypeDVC,projectId);
				/******** Checking user has config the portfolio master data or not starts******************/
				if(portfolioBacklogTypeEntity.getName().equals("Initiative")){
					if(list == null || list.isEmpty()){
						String portfolioBlogTypeDisplayName = portfolioBacklogTypeEntity.getDisplayName();
						HashMap labelMap = new HashMap();
						labelMap.put("portfolioBlogTypeIdOrName", portfolioBlogTypeDisplayName);
						String msg = "alm.portfolio.errors.masterDataNotConigured";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
						throw new StestException(msg);
					}
				}
				/*********** Checking user has config the portfolio master data or not ends *************/
				portfolioMasterDataVO.setTimeCriticality(list);
			}
			
			/************ Start for Manage Value Stream Page *********************/
			List valueStreamsList = PortfolioBacklogFactory.getAllPortfolioValueStreams(session, valueStreamQueryVO);
			LOGGER.debug("valueStreamList--->" + valueStreamsList);
			// size() is called before the null check, so a null result fails here rather than
			// being skipped below.
			LOGGER.debug("valueStreamListSize--> " + valueStreamsList.size());
			if (valueStreamsList != null) {
				portfolioMasterDataVO.setValueStreamList(valueStreamsList);
			}
			List initiativeList = PortfolioBacklogFactory.getInitiativesByprojIdForPlanView(session, projectId);
			// As above, size() runs before the null check.
			LOGGER.debug("initiativeList--> " + initiativeList.size());
			if (initiativeList != null) {
				portfolioMasterDataVO.setInitiativeList(initiativeList);
			}
			List programsList = com.tcs.stest.base.entity.ProjectFactory.getAllProgramList(session);
			LOGGER.debug("programsList$$$   "+programsList);
			if (programsList != null) {
				portfolioMasterDataVO.setProgramsList(programsList);
			}
			// Each element is expected as an Object array whose first slot holds a Project; a
			// project with no profile fails with a NullPointerException.
			java.util.Collection allProjectFromDB = com.tcs.stest.base.entity.ProjectFactory.getAllProjects(session,null,false,null);
			if (allProjectFromDB != null) {
				Object[] obj = null;
				List allProjectsList = new ArrayList(allProjectFromDB.size());
				Iterator it = allProjectFromDB.iterator();
				Map valueStreamToProgramMap = new HashMap();
				while (it.hasNext()) {
					
						ArrayList projectDetails = new ArrayList();
						obj = (Object[]) it.next();
						
						
							Project pro = (Project) obj[0];
							// Project rows are built in a fixed positional order: 0 is the primary
							// key, 1 the name, 2 the project id, 3 the profile domain value.
							projectDetails.add(pro.getId());
							projectDetails.add(pro.getName());
							projectDetails.add(pro.getProjectId());
							projectDetails.add(pro.getProfile().getDomainValue());
							allProjectsList.add(projectDetails);
							List<Long> valueStreamToProgramList = PortfolioBacklogFactory.valueStreamByPorgramId(session, pro.getId());
							
							valueStreamToProgramMap.put(pro.getId(),valueStreamToProgramList);
							
						
				}
				portfolioMasterDataVO.setProjectList(allProjectsList);
				portfolioMasterDataVO.setValueStreamToProgramMap(valueStreamToProgramMap);
			}
			
			List allValueStreamsList = (ArrayList)valueStreamsList;
			Map valueStreamToEnterpriseReleaseMap = new HashMap();
			// The enterprise release map is set only when at least one value stream exists;
			// otherwise that field stays unset.
			if(allValueStreamsList != null && !allValueStreamsList.isEmpty()){
				for (Iterator iterator = allValueStreamsList.iterator(); iterator.hasNext();) {
					Object[] valueStreamDetails = (Object[]) iterator.next();
					Long valueStreamPk = Long.parseLong(valueStreamDetails[0].toString());
					List<Long> valueStreamToEnterpriseReleaseList = PortfolioBacklogFactory.getEnterpriseReleaseByValueStreamId(session, valueStreamPk);
					valueStreamToEnterpriseReleaseMap.put(valueStreamPk, valueStreamToEnterpriseReleaseList);
				}
				portfolioMasterDataVO.setValueStreamToEnterpriseReleaseMap(valueStreamToEnterpriseReleaseMap);
			}
			/****************** End for Manage Value Stream *****************************/
			
			PortfolioBacklogType portfolioParentBacklogType = PortfolioBacklogTypeFactory.getPortfolioParentBacklogType(session,typeId,projectId);
			if(portfolioParentBacklogType != null){
				LOGGER.debug("Parent Backlog Type is :"+portfolioParentBacklogType+"portfolioParentBacklogType Id is  :"+portfolioParentBacklogType.getId());
				PortfolioBlogTypeVO portfolioParentBlogTypeVO = new PortfolioBlogTypeVO();
				portfolioParentBlogTypeVO.setId(portfolioParentBacklogType.getId());
				portfolioParentBlogTypeVO.setName(portfolioParentBacklogType.getName());
				portfolioParentBlogTypeVO.setDisplayName(portfolioParentBacklogType.getDisplayName());
				portfolioParentBlogTypeVO.setDisplayNamePlural(portfolioParentBacklogType.getDisplayNamePlural());
				portfolioParentBlogTypeVO.setIsLeaf(portfolioParentBacklogType.getIsLeaf());
				portfolioParentBlogTypeVO.setEstimateUnits(portfolioParentBacklogType.getEstimateUnits());
				portfolioParentBlogTypeVO.setEstimateType(portfolioParentBacklogType.getEstimateType());
				portfolioParentBlogTypeVO.setEstimateInputType(portfolioParentBacklogType.getEstimateInputType());
				portfolioParentBlogTypeVO.setIcon(portfolioParentBacklogType.getIcon());
				portfolioMasterDataVO.setParentBacklogType(portfolioParentBlogTypeVO);
			}
			
			/* get PortfolioParentEpicBacklogType for Create-Capability/Initiative and set in the VO */
			if(portfolioBacklogTypeEntity.getName().equals("Capability") || portfolioBacklogTypeEntity.getName().equals("Initiative")){
				PortfolioBacklogType portfolioParentEpicBacklogType = PortfolioBacklogTypeFactory.getInitiativePortfolioBacklogTypeForPortfolioWorkspace(session,projectId);
				if(portfolioParentEpicBacklogType != null){
					LOGGER.debug("Parent Backlog Type is :"+portfolioParentEpicBacklogType+"portfolioParentBacklogType Id is  :"+portfolioParentEpicBacklogType.getId());
					PortfolioBlogTypeVO portfolioParentEpicBlogTypeVO = new PortfolioBlogTypeVO();
					LOGGER.debug("portfolioParentEpicBacklogType.getId()$$$$   "+portfolioParentEpicBacklogType.getId());
					portfolioParentEpicBlogTypeVO.setId(portfolioParentEpicBacklogType.getId());
					portfolioParentEpicBlogTypeVO.setName(portfolioParentEpicBacklogType.getName());
					portfolioParentEpicBlogTypeVO.setDisplayName(portfolioParentEpicBacklogType.getDisplayName());
					portfolioParentEpicBlogTypeVO.setDisplayNamePlural(portfolioParentEpicBacklogType.getDisplayNamePlural());
					portfolioParentEpicBlogTypeVO.setIsLeaf(portfolioParentEpicBacklogType.getIsLeaf());
					portfolioParentEpicBlogTypeVO.setEstimateUnits(portfolioParentEpicBacklogType.getEstimateUnits());
					portfolioParentEpicBlogTypeVO.setEstimateType(portfolioParentEpicBacklogType.getEstimateType());
					portfolioParentEpicBlogTypeVO.setEstimateInputType(portfolioParentEpicBacklogType.getEstimateInputType());
					portfolioParentEpicBlogTypeVO.setIcon(portfolioParentEpicBacklogType.getIcon());
					portfolioMasterDataVO.setParentEpicBacklogType(portfolioParentEpicBlogTypeVO);
				}
			}
			
			/* get theme backlog type entity */
			if(portfolioBacklogTypeEntity.getName().equals("Initiative")){
				PortfolioBacklogType themeBacklogType = PortfolioBacklogTypeFactory.getThemePortfolioBacklogTypeForEpic(session,projectId);
				if(themeBacklogType != null){
					LOGGER.debug("Parent Backlog Type is :"+themeBacklogType+"portfolioParentBacklogType Id is  :"+themeBacklogType.getId());
					PortfolioBlogTypeVO themeBacklogTypeVO = new PortfolioBlogTypeVO();
					LOGGER.debug("themeBacklogType.getId()$$$$   "+themeBacklogType.getId());
					themeBacklogTypeVO.setId(themeBacklogType.getId());
					themeBacklogTypeVO.setName(themeBacklogType.getName());
					themeBacklogTypeVO.setDisplayName(themeBacklogType.getDisplayName());
					themeBacklogTypeVO.setDisplayNamePlural(themeBacklogType.getDisplayNamePlural());
					themeBacklogTypeVO.setIsLeaf(themeBacklogType.getIsLeaf());
					themeBacklogTypeVO.setEstimateUnits(themeBacklogType.getEstimateUnits());
					themeBacklogTypeVO.setEstimateType(themeBacklogType.getEstimateType());
					themeBacklogTypeVO.setEstimateInputType(themeBacklogType.getEstimateInputType());
					themeBacklogTypeVO.setIcon(themeBacklogType.getIcon());
					portfolioMasterDataVO.setThemeBacklogType(themeBacklogTypeVO);
				}
			}
			
			List enterpriseRelEntityList = com.tcs.stest.alm.entity.rplan.ReleaseFactory.getAllEnterpriseRelease(session);
			LOGGER.debug("enterpriseRelEntityList");
			
			portfolioMasterDataVO.setAllEnterpriseReleaseDataList((ArrayList) enterpriseRelEntityList);
			
			// When building for import settings, the list set at 226 is kept instead of the
			// formatted rows below.
			if (enterpriseRelEntityList != null && !enterpriseRelEntityList.isEmpty() && !masterDataQueryVO.isForImportSettings()) {
				LOGGER.debug("enterPriseRelListList--> " + enterpriseRelEntityList.size());
				Long enterpriseReleaseId = null;
				String name = null;
				java.sql.Timestamp enterpriseRelPlannedStartDate = null;
				String enterpriseRelPlannedStartDateString = null;
				java.sql.Timestamp enterpriseRelPlannedEndDate = null;
				String enterpriseRelPlannedEndDateString = null;

				Iterator enterpriseRelEntityListIter  = enterpriseRelEntityList.iterator();
				List enterpriseReleaseDataList = new ArrayList();
				UserSettings userSettings = tenantVO.getUserDateTimeSettings();
				Long valueStreamId = null;
				while(enterpriseRelEntityListIter.hasNext()) {
					// Each output row holds 0 the id, 1 the name, 2 the formatted planned start, 3
					// the formatted planned end and 4 the value stream id. This relies on query
					// columns 0 to 4 in that order.
					List enterpriseRelList = new ArrayList();
					Object[] obj = null;
					obj = (Object[])enterpriseRelEntityListIter.next();

					enterpriseReleaseId = new Long(obj[0].toString());
					name = (String)obj[1];
					LOGGER.debug("id and name "+enterpriseReleaseId +" and "+name);

					enterpriseRelList.add(enterpriseReleaseId);
					enterpriseRelList.add(name);

					enterpriseRelPlannedStartDate = (java.sql.Timestamp)obj[2];
					// The date strings are not reset for each row, so a null date repeats the
					// previous row's formatted value.
					if (enterpriseRelPlannedStartDate != null ) {
						LOGGER.debug("enterpriseRelPlannedStartDate  "+ enterpriseRelPlannedStartDate);
						enterpriseRelPlannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings, enterpriseRelPlannedStartDate);      
					}
					LOGGER.debug("enterpriseRelPlannedStartDateString"+enterpriseRelPlannedStartDateString);
					enterpriseRelList.add(enterpriseRelPlannedStartDateString);

					enterpriseRelPlannedEndDate = (java.sql.Timestamp)obj[3];
					if (enterpriseRelPlannedEndDate != null ) {
						LOGGER.debug("enterpriseRelPlannedEndDate  "+ enterpriseRelPlannedEndDate);
						enterpriseRelPlannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings, enterpriseRelPlannedEndDate);      
					}
					LOGGER.debug("enterpriseRelPlannedEndDateString"+enterpriseRelPlannedEndDateString);
					enterpriseRelList.add(enterpriseRelPlannedEndDateString);
					// A null value stream id in column 4 fails here.
					valueStreamId = new Long(obj[4].toString());
					LOGGER.debug("valueStreamId  "+ valueStreamId);
					enterpriseRelList.add(valueStreamId);
					enterpriseReleaseDataList.add(enterpriseRelList);
				}
				portfolioMasterDataVO.setEnterpriseReleaseDataList(enterpriseReleaseDataList);
			}

			/*************** calling custom field service *********************/

			appUserEntity = portfolioBacklogTypeEntity.getCreatedBy();
			if(appUserEntity == null){
				throw new IllegalStateException("No AppUser found for userId: ");
			}
			entityCustomFieldVO.setUserPk(appUserEntity.getId());

			Long projectIdPortfolio = null;
			Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
			projectIdPortfolio = (Long)portfolioWorkSpaceMap.get("projectId");
			LOGGER.debug("projectIdPortfolio &&&&11   "+projectIdPortfolio);
			entityCustomFieldVO.setProjectId(projectIdPortfolio);


			// The custom field entity type key is the type id appended to a fixed prefix, e.g.
			// type 12 gives "PORTFOLIO-BLOG-ENTITY-TYPE-12".
			String backlogEntityTypeDV = StestUtilities.stringConcat("PORTFOLIO-BLOG-ENTITY-TYPE-", typeId.toString()); 
			entityCustomFieldVO.setEntityType(backlogEntityTypeDV);
			// An existing backlog's custom field id is passed so that its stored values are
			// populated; a new backlog gets only the field definitions.
			if(portfolioBacklogEntity != null && portfolioBacklogEntity.getCustomfields() != null ){
				entityCustomFieldVO.setCustomFieldId(portfolioBacklogEntity.getCustomfields().getId());
			}
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, tenantVO.getUserDateTimeSettings());
			portfolioMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
			// Without a folder name from the caller, a new one is made from the current epoch
			// milliseconds, e.g. "1700000000000". A supplied name is passed back unchanged.
			if( timeStampFolderName == null ){
				String folderName = "" + System.currentTimeMillis();
				portfolioMasterDataVO.setFolderName(folderName);
			} else {
				portfolioMasterDataVO.setFolderName(timeStampFolderName);	
			}

			/** Story Board: WIP limit and max wait time per status **/
			List blogStatusPkList = new ArrayList();
			// statusList is known to be non-empty here because an empty result threw earlier.
			Iterator statusIter = statusList.iterator();
			Long backlogStatusPk = null;
			while(statusIter.hasNext()) {
				row = (Object[])statusIter.next();
				backlogStatusPk = new Long(row[0].toString());
				LOGGER.debug("backlogStatusPk "+ backlogStatusPk);
				blogStatusPkList.add(backlogStatusPk);
			}
			List storyBoardStageList = BacklogFactory.getStoryBoardStageListForBoard(session, blogStatusPkList, false, teamId);
			Iterator storyBoardStageListIter = (storyBoardStageList != null) ? storyBoardStageList.iterator() : null;
			Long statusId = null;
			Long stageId = null;
			Integer wipLimit = null;
			Double maxWaitTime = null;

			if (storyBoardStageList != null && !storyBoardStageList.isEmpty()) {
				Map statusToWIPLimitMap = new HashMap();
				Map statusToMaxWaitTimeMap = new HashMap();
				// Each stage row holds the status id, the WIP limit and the max wait time. Null
				// limits are stored as null values under their status key, and a repeated status
				// keeps its last row's values.
				while(storyBoardStageListIter.hasNext()) {
					row = (Object[])storyBoardStageListIter.next();
					statusId = Long.parseLong(row[0].toString());
					wipLimit = row[1] != null ? Integer.parseInt(row[1].toString()) : null;
					maxWaitTime = row[2] != null ? Double.parseDouble(row[2].toString()): null;
					statusToWIPLimitMap.put(statusId,wipLimit);
					statusToMaxWaitTimeMap.put(statusId,maxWaitTime);
				}
				portfolioMasterDataVO.setStatusToWIPLimitMap(statusToWIPLimitMap);	
				portfolioMasterDataVO.setStatusToMaxWaitTimeMap(statusToMaxWaitTimeMap);
			}

			/** End for Story Board **/
		}
		catch (StestException se) {
			LOGGER.printStackTrace(se);
			throw se;
		}catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchPortfolioMasterData");
		}
		return portfolioMasterDataVO;
	}

	
	/**
	 * Returns a map with "totalRows" (the count query result, or 0 when the data query returns
	 * nothing) and "portfolioBlogDataList" (null when no rows come back). Any failure is rethrown
	 * as a StestException that carries only the original message.
	 */
	@Override
	protected HashMap handleFetchPortfolioBacklog(Session session,TenantVO tenantVO,PortfolioBlogVO portfolioBlogVO)throws StestException
	{
		List portfolioBlogDataList=null;
		HashMap countAndValues = new HashMap();
		
		
		try 
		{
			
			Long projectId = portfolioBlogVO.getProjectId();
			Long blogTypeId = portfolioBlogVO.getPortfolioBacklogTypeFk();
			LOGGER.debug(":@handleFetchPortfolioBacklog#blogTypeId : "+blogTypeId);
			LOGGER.debug(":@handleFetchPortfolioBacklog#projectId : "+projectId);
			
			// projectId is required. The call throws before any lookup is made when it is missing.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,"projectId"); 
			Project project = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session,projectId);
			Boolean isPortfolioWorkspace  =project.getPortfolioProject();
			 
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			String blogTypeName=null;
			// A blank or whitespace-only type name is treated like null, so none of the
			// type-specific branches below run for it.
			if(portfolioBlogVO.getBlogTypeName()!=null && !("".equals(portfolioBlogVO.getBlogTypeName().trim())))
			{
				blogTypeName=portfolioBlogVO.getBlogTypeName();
			}
			
			Long projectIdPortfolio=null;
			// Custom field configuration and the custom field query both use the portfolio
			// workspace's project id, not the caller's project.
			Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
			projectIdPortfolio = (Long)portfolioWorkSpaceMap.get("projectId");
			
			LOGGER.debug("projectIdPortfolio &&&&11   " +projectIdPortfolio);
			
		    DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
		    // Retrieve portfolio backlog custom fields config
		    Map customFieldConfigVOMap = defService.formKeyMapForCustomField(session, null, "PortfolioBacklog", projectIdPortfolio, null, false, null,false,false,userSettings);
		    LOGGER.debug("customFieldConfigVOMap ****  "+customFieldConfigVOMap );
		    CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
		    customFieldQueryVO.setJoinColumnName("pb.customfields_fk");
		    // The domain key is built from the type id, for example type id 3 gives
		    // "PORTFOLIO-BLOG-ENTITY-TYPE-3". blogTypeId must therefore be non-null at this point.
		    String backlogEntityTypeDV = StestUtilities.stringConcat("PORTFOLIO-BLOG-ENTITY-TYPE-",blogTypeId.toString());
		    CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(session, customFieldQueryVO,   backlogEntityTypeDV, projectIdPortfolio, tenantVO.getUserDateTimeSettings(),null);
		    LOGGER.debug("customFieldQueryVO.getSelectClause() while fetching "+customFieldQueryVO.getSelectClause());
			LOGGER.debug("customFieldQueryVO.getJoinClause() while fetching "+customFieldQueryVO.getJoinClause());
			LOGGER.debug("befor transform query portfolioBlogVO.getQueryVO().getSortBy() : "+portfolioBlogVO.getQueryVO().getSortBy());
			// The query VO is rewritten here, before the count and data queries below read it.
			// Sorting and filtering on custom fields depend on this running first.
			transformQueryForPortfolioBlog(portfolioBlogVO.getQueryVO(),customQuery.getCustomFieldConfigVOMap(),userSettings);
			
			boolean isHierarchyView =portfolioBlogVO.isHierarchyView();
			LOGGER.debug("isHierarchyView*** "+isHierarchyView);
			
			String parentPath =null;
			Boolean isFirstNodeLoad = false;
			Long parentBlogFk = null;
			String rootNodePath = null;
			
			
				parentBlogFk = portfolioBlogVO.getParentPortfolioBacklogFk();
				// Default parent path used by the flat view, for example project 42 gives "PBL42".
				// The hierarchy branches below replace it when a parent is given.
				parentPath =  "PBL"+projectId;
			
				int parentLevel =0;
				
				
			LOGGER.debug("parentBlogFk*** "+parentBlogFk);
			LOGGER.debug("parentPath*** "+parentPath);
			
			if(isHierarchyView)
			{
				parentBlogFk = portfolioBlogVO.getParentPortfolioBacklogFk();
				isFirstNodeLoad = portfolioBlogVO.isFirstNodeLoad();
				Long hierarchyRootNodePk = portfolioBlogVO.getHierarchyRootNodePk();
				
			    
				// In a non-portfolio workspace, a Feature parent or root is looked up as a Backlog
				// with getPathMap(). The branch at the next if handles every other named type
				// through PortfolioBacklog with getPathmap(). The two conditions exclude each
				// other, so at most one of them runs.
				if(blogTypeName!=null && !("".equals(blogTypeName))  && blogTypeName.equals("Feature") && !( portfolioBlogVO.getIsPortfolioWorkspace() )){
					
					    LOGGER.debug("In Program Workspace &&&&&&& "+parentBlogFk);
						if(parentBlogFk != null){
							Backlog parentBacklog = BacklogFactory.findByPrimaryKey(session, parentBlogFk);
							parentPath = parentBacklog.getPathMap().getPath();
							// On the first node load the exact parent path is kept, so the parent
							// itself matches. Otherwise "/%" is appended as a LIKE pattern that
							// matches only descendants, for example "P/12" becomes "P/12/%".
							if(!isFirstNodeLoad)
							{
								parentPath = StestUtilities.stringConcat(parentPath,"/","%");
							}
							LOGGER.debug("parentPath " + parentPath);
						} 
							
						if(hierarchyRootNodePk != null)
						{
							Backlog rootBacklog = BacklogFactory.findByPrimaryKey(session, hierarchyRootNodePk);
							rootNodePath = rootBacklog.getPathMap().getPath();
							// The root path is widened to match everything under the root. A null
							// path is left null rather than becoming the literal "null/%".
							if(rootNodePath != null)
								rootNodePath = StestUtilities.stringConcat(rootNodePath,"/","%");
							LOGGER.debug("featureRootNodePath " + rootNodePath);
							portfolioBlogVO.setHierarchyRootNodePath(rootNodePath);
						}
						
						LOGGER.debug("parentBlogPK in service "+parentBlogFk);
						// On the first load the parent id is copied into the request's id, so the
						// query can return the parent node itself.
						if(isFirstNodeLoad && parentBlogFk != null)
						{
							portfolioBlogVO.setId(parentBlogFk);
							
						}
					}
				if(blogTypeName!=null && !("".equals(blogTypeName))  && !blogTypeName.equals("Feature")){
						 
							if(parentBlogFk != null){
								PortfolioBacklog parentBacklog = PortfolioBacklogFactory.findByPrimaryKey(session, parentBlogFk);
								parentPath = parentBacklog.getPathmap().getPath();
								if(!isFirstNodeLoad)
								{
									parentPath = StestUtilities.stringConcat(parentPath,"/","%");
								}
								// Only this branch stores the parent path on the VO. The Feature
								// branch above changes only the local parentPath.
								portfolioBlogVO.setParentPortfolioPath(parentPath);
								LOGGER.debug("parentPath " + parentPath);
							} 
								
							if(hierarchyRootNodePk != null)
							{
								PortfolioBacklog rootBacklog = PortfolioBacklogFactory.findByPrimaryKey(session, hierarchyRootNodePk);
								rootNodePath = rootBacklog.getPathmap().getPath();
								if(rootNodePath != null)
									rootNodePath = StestUtilities.stringConcat(rootNodePath,"/","%");
								LOGGER.debug("rootNodePath " + rootNodePath);
								portfolioBlogVO.setHierarchyRootNodePath(rootNodePath);
							}
							
							LOGGER.debug("parentBlogPK in service "+parentBlogFk);
							if(isFirstNodeLoad && parentBlogFk != null)
							{
								portfolioBlogVO.setId(parentBlogFk);
								
							}
						}
				
				
				
				}
			
			
			LOGGER.debug("After Transform*******");
			List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds(session,"Backlog");
			SecuredObjectVO securedObjectVO = null;
			LOGGER.debug("secObjVOList.size()&&&&   "+secObjVOList.size());
			int noOfSecuredObjects = secObjVOList.size();
			// If more than one secured object is named "Backlog", the last one in the list sets
			// the id.
			for(int i=0; i<noOfSecuredObjects; i++)
			{
				securedObjectVO = secObjVOList.get(i);
				if("Backlog".equals(securedObjectVO.getName()))
				{
					LOGGER.debug(" securedObjectVO.getId() "+securedObjectVO.getId());
					portfolioBlogVO.setPortfolioBlogSecuredObjId(securedObjectVO.getId());
				}
				
			}
			// Value stream ids tagged to the selected program, to all projects, or to the current project
			
			List valueStreamFksList =new ArrayList();
			
			// In the portfolio workspace the value streams come from the selected program, or from
			// all projects when no program is selected. Otherwise they come from the current
			// project.
			if(isPortfolioWorkspace)
			{
				 LOGGER.debug("@@portfolioBlogVO.getProgramId()    "+portfolioBlogVO.getProgramId());
				 if(portfolioBlogVO.getProgramId() !=null)
				 {
					 valueStreamFksList = (ArrayList) PortfolioBacklogFactory.getAllValueStreamIdsProjectTagged(session,portfolioBlogVO.getProgramId());
				 }else
				 {
					 valueStreamFksList = (ArrayList) PortfolioBacklogFactory.getAllValueStreamIdsProjectTagged(session,null);
				 }
					
			}
			else
			{
				LOGGER.debug("#####!!!!    ");
				valueStreamFksList = (ArrayList) PortfolioBacklogFactory.getAllValueStreamIdsProjectTagged(session,projectId);
			}
			LOGGER.debug("valueStreamFksList##@@   "+valueStreamFksList);
			
			// The value stream filter is set only when there is at least one id. An empty result
			// leaves the VO's existing list untouched.
			if(valueStreamFksList!=null && !valueStreamFksList.isEmpty())
			{
				portfolioBlogVO.setValueStreamFksList(valueStreamFksList);
			}
			
			List results =null;
			Object[] row= null;
			Long count = new Long(0);
			// Pre-seeds totalRows as 0, so the map has a count even when no rows come back. The
			// real count is stored only once results are non-empty.
			countAndValues.put("totalRows", count);
			LOGGER.debug("portfolioBlogVO.getQueryVO().getSortBy() : "+portfolioBlogVO.getQueryVO().getSortBy());
			count = PortfolioBacklogFactory.getPortfolioBlogDataCount(session, portfolioBlogVO, true,customFieldQueryVO);
			LOGGER.debug("count &&&  "+count);
			// The hierarchy and flat queries return different column layouts. Each layout is read
			// by its own loop below.
			if(isHierarchyView)
			{
				results = PortfolioBacklogFactory.getPortfolioBlogDataForViewHierarchy(session, portfolioBlogVO,customFieldQueryVO,false);
			}else
			{
				 LOGGER.debug("portfolioBlogVO.getQueryVO().getSortBy() : "+portfolioBlogVO.getQueryVO().getSortBy());
				 results = PortfolioBacklogFactory.getPortfolioBlogData(session, parentPath, parentLevel,portfolioBlogVO,customFieldQueryVO,false);
			}
			LOGGER.debug(":@portfolioBlogVO : "+portfolioBlogVO);
			if(results!=null && !results.isEmpty()){
				countAndValues.put("totalRows", count);
				int size = results.size();
				LOGGER.debug(":@Size results : "+size);
				
			portfolioBlogDataList = new ArrayList();
			row= null;
			Long pathMapFk = null;
			String pathMapPath = null;
			Long portfolioBlogFk = null;
			String portfolioBlogId = null;
			String successCriteria = null;
			String summary = null;
			String description = null;
			Double estimateDouble=null;
			Double businessValueDouble=null;
			Double riskScoreDouble=null;
			Double timeCriticalityDouble=null;
			Double wsjfValue=null;
			Long rank = null;
			String businessSponsorUserId = null;
			String businessSponsorUserName = null;
			String ownerUserId = null;
			String ownerUserName = null;
			Long portfolioTypeId = null;
			String portfolioType = null;
			Long statusPk = null;
			String statusDomainValue=null;
			String statusColorCode=null;
			String stateType=null;
			Long estimatePk = null;
			String estimateDomainValue = null;
			Long estimateNumberVal=null;
			String estimateColorCode=null;
			Long categoryPk = null;
			String categoryDomainValue = null;
			String categoryColorCode=null;
			Long businessValPk = null;
			String businessDomainValue = null;
			Long businessValNumber=null;
			String businessValColorCode=null;
			Long riskScorePk = null;
			String riskScoreDomainValue = null;
			Long riskScoreNumberVal=null;
			String riskScoreColorCode=null;
			Long timeCriticalityPk = null;
			String timeCriticalityDomainValue = null;
			Long timeCriticalityNumberVal=null;
			String timeCriticalityColorCode=null;
			Long itemTypeId=null;
			String itemType=null;
			String itemTypeIcon=null;
			String itemTypeColor=null;
			String inScope=null;
			String outOfScope=null;
			String nonFunctionalReq =null;
			String parentBlogId =null;
			String parentBlogSummary =null;
			Long parentBlogTypeId = null;
			Long parentBlogPk=null;
		    boolean isDraftedBacklog = false;
		    Long childPortfolioBlogFk=null;
		    Long totalStoryPointCount=null;
		    Long doneStoryPointCount=null;
		    Timestamp plannedStartDate =null;
			Timestamp plannedEndDate =null;
			String plannedStartDateString =null;
			String plannedEndDateString =null;
			Timestamp createdOn =null;
			String createdOnString =null;
			String createdByUserId=null;
			String createdByUserName=null;
			String acceptanceCriteria =null;
			String benefits =null;
			String enterpriseReleaseName =null;
			Long enterpriseReleaseId=null;
			String valueStreamName=null;
			Long valueStreamId=null;
			boolean hasBookMark=false;
			String featureProjectName=null;
			Long featurePortfolioProjectId=null;
			Boolean isPortfolioProject=false;
			Long programId=null;
			String programName=null;
			Long themeBlogPk=null;
			Long themeBlogTypeId=null;
			String themeBlogId=null;
			String themeBlogSummary=null;
			Long totalChildCount=0L;
			Long CompletedChildCount=0L;
			Timestamp lastUpdatedOn = null;
			String lastUpdatedOnString = null;
			// The parent permission is captured before the request VO reference is dropped on the
			// next line. After that, portfolioBlogVO names only the per-row output object.
			PermissionVO parentPermission = portfolioBlogVO.getParentPermission();
			PermissionVO rbacPermission =null;
			int index=0;
		
			portfolioBlogVO = null;
			DomainValueVO statusVO = null;
			DomainValueVO estimateVO=null;
			DomainValueVO categoryVO=null; 
			DomainValueVO businessValVO=null;
			DomainValueVO  riskScoreVO=null;
			DomainValueVO timeCriticalityVO=null;
			
			if(!isHierarchyView)
			{
				// Every per-row variable is reset at the top of each iteration, so a null column
				// in one row can never keep a value left over from the previous row.
				for(int i=0;i<size;i++){
				row =(Object[]) results.get(i);
				pathMapFk= null;
				pathMapPath = null;
				portfolioBlogFk = null;
				portfolioBlogId = null;
				successCriteria = null;
				summary = null;
				description = null;
				estimateDouble=null;
				businessValueDouble=null;
				riskScoreDouble=null;
				timeCriticalityDouble=null;
				wsjfValue=null;
				rank = null;
				businessSponsorUserId = null;
				businessSponsorUserName = null;
				ownerUserId = null;
				ownerUserName = null;
				portfolioTypeId = null;
				portfolioType = null;
				statusPk = null;
				statusDomainValue=null;
				statusColorCode=null;
				stateType=null;
				estimatePk = null;
				estimateDomainValue = null;
				estimateColorCode=null;
				categoryPk = null;
				categoryDomainValue = null;
				categoryColorCode=null;
				businessValPk = null;
				businessDomainValue = null;
				businessValColorCode=null;
				riskScorePk = null;
				riskScoreDomainValue = null;
				riskScoreColorCode=null;
				timeCriticalityPk = null;
				timeCriticalityDomainValue = null;
				timeCriticalityColorCode=null;
				estimateNumberVal=null;
				businessValNumber=null;
				riskScoreNumberVal=null;
				timeCriticalityNumberVal=null;
				 statusVO = null;
				 estimateVO=null;
				 businessValVO=null;
				riskScoreVO=null;
				timeCriticalityVO=null;
				itemTypeId=null;
				itemType=null;
				itemTypeIcon=null;
				itemTypeColor=null;
				inScope=null;
				outOfScope=null;
				nonFunctionalReq=null;
				parentBlogId=null;
				parentBlogSummary=null;
				parentBlogTypeId = null;
			    childPortfolioBlogFk=null;
				portfolioBlogVO = null;
				plannedStartDate =null;
				plannedEndDate =null;
				plannedStartDateString =null;
				plannedEndDateString =null;
				createdOn =null;
				createdOnString =null;
				createdByUserId=null;
				createdByUserName=null;
				acceptanceCriteria =null;
				benefits =null;
				enterpriseReleaseName =null;
				enterpriseReleaseId=null;
				valueStreamName=null;
				valueStreamId=null;
				rbacPermission =null;
				totalStoryPointCount=null;
				doneStoryPointCount=null;
				programId=null;
				programName=null;
				themeBlogId=null;
				themeBlogPk=null;
				themeBlogSummary=null;
				themeBlogTypeId=null;
				totalChildCount=0L;
				CompletedChildCount=0L;
				isDraftedBacklog = false;
				lastUpdatedOn = null;
				lastUpdatedOnString = null;
				
				// Flat-view column layout starts with path map fk at 0 and path at 1. The
				// permission is built from the same row, and reading of item data resumes at
				// column 7. The positions below must match the query's select order exactly,
				// because inserting or removing a column shifts every later read.
				pathMapFk = new Long(row[0].toString());
				pathMapPath = (row[1]).toString();
				
				rbacPermission = populateRbacPermission(row, parentPermission);
				
				index=7;
				LOGGER.debug(":@row "+i+" : "+Arrays.toString(row));
				// Id, business id, summary and status id and name are read without a null guard,
				// so the query must always return them.
				portfolioBlogFk = new Long(row[index].toString());
				portfolioBlogId = (row[++index]).toString();
				LOGGER.debug("portfolioBlogId**  "+portfolioBlogId);
				summary = (row[++index]).toString();
				LOGGER.debug("summary**  "+summary);
				description = row[++index]!=null?(row[index]).toString():null;
				successCriteria = row[++index]!=null?(row[index]).toString():null;
				estimateDouble= row[++index]!=null?new Double((row[index]).toString()):null;
				businessValueDouble= row[++index]!=null?new Double((row[index]).toString()):null;
				riskScoreDouble= row[++index]!=null?new Double((row[index]).toString()):null;
				timeCriticalityDouble= row[++index]!=null?new Double((row[index]).toString()):null;
				rank = row[++index]!=null?new Long((row[index]).toString()):null;
				wsjfValue= row[++index]!=null? new Double((row[index]).toString()):null;
				// Reads that use ++index leave index on the column just read. The trailing index++
				// moves it to the first column of the next group, which is then read with
				// row[index].
				index++;
				statusPk=new Long(row[index++].toString());
				 statusDomainValue=(row[index++]).toString();
				 statusColorCode=row[index]!=null ? ((row[index]).toString()):null;
				
				 stateType=row[++index]!=null ? ((row[index]).toString()):null;
				index++;
				 statusVO = new DomainValueVO();
				statusVO.setId(statusPk);
				statusVO.setDomainValue(statusDomainValue);
				statusVO.setColorCode(statusColorCode);
				statusVO.setStateType(stateType);
				
				portfolioBlogVO = new PortfolioBlogVO();
				estimatePk=row[index]!=null ?new Long(row[index].toString()):null;
				estimateDomainValue=row[++index]!=null ?row[index].toString():null;
				estimateNumberVal= row[++index]!=null? new Long(row[index].toString()):null;
				estimateColorCode=row[++index]!=null?row[index].toString():null;index++;
				estimateVO = new DomainValueVO();
				estimateVO.setId(estimatePk);
				estimateVO.setDomainValue(estimateDomainValue);
				estimateVO.setNumber1(estimateNumberVal);
				estimateVO.setColorCode(estimateColorCode);
				// The *Lov flags record whether the field holds a domain value (pk present) rather
				// than only a plain numeric value.
				if(estimatePk!=null)
				{
					portfolioBlogVO.setIsEstimateLov(true);
				}
				else{
					portfolioBlogVO.setIsEstimateLov(false);
				}
				
				businessValPk=row[index]!=null ?new Long(row[index].toString()):null;
				businessDomainValue=row[++index]!=null ?row[index].toString():null;
				businessValNumber= row[++index]!=null? new Long(row[index].toString()):null;
				businessValColorCode=row[++index]!=null ?row[index].toString():null;index++;

				businessValVO = new DomainValueVO();
				businessValVO.setId(businessValPk);
				businessValVO.setDomainValue(businessDomainValue);
				businessValVO.setNumber1(businessValNumber);
				businessValVO.setColorCode(businessValColorCode);
				if(businessValPk!=null)
				{
					portfolioBlogVO.setIsBusinessValLov(true);
				}
				else{
					portfolioBlogVO.setIsBusinessValLov(false);
				}
				
				
				riskScorePk=row[index]!=null ?new Long(row[index].toString()):null;
				riskScoreDomainValue=row[++index]!=null ?row[index].toString():null;
				riskScoreNumberVal= row[++index]!=null? new Long(row[index].toString()):null;
				riskScoreColorCode=row[++index]!=null?row[index].toString():null;index++;
				riskScoreVO = new DomainValueVO();
				riskScoreVO.setId(riskScorePk);
				riskScoreVO.setDomainValue(riskScoreDomainValue);
				riskScoreVO.setNumber1(riskScoreNumberVal);
				riskScoreVO.setColorCode(riskScoreColorCode);
				if(riskScorePk!=null)
				{
					portfolioBlogVO.setIsRiskScoreLov(true);
				}
				else{
					portfolioBlogVO.setIsRiskScoreLov(false);
				}
				
				timeCriticalityPk=row[index]!=null ?new Long(row[index].toString()):null;
				timeCriticalityDomainValue=row[++index]!=null ?row[index].toString():null;
				timeCriticalityNumberVal= row[++index]!=null? new Long(row[index].toString()):null;
				timeCriticalityColorCode=row[++index]!=null?row[index].toString():null;index++;
				timeCriticalityVO = new DomainValueVO();
				timeCriticalityVO.setId(timeCriticalityPk);
				timeCriticalityVO.setDomainValue(timeCriticalityDomainValue);
				timeCriticalityVO.setNumber1(timeCriticalityNumberVal);
				timeCriticalityVO.setColorCode(timeCriticalityColorCode);
				if(timeCriticalityPk!=null)
				{
					portfolioBlogVO.setIsTimeCriticalityLov(true);
				}
				else{
					portfolioBlogVO.setIsTimeCriticalityLov(false);
				}
			
				businessSponsorUserId = row[index]!=null ? (row[index].toString()):null;
				businessSponsorUserName = row[++index]!=null ? (row[index].toString()):null;
				ownerUserId = row[++index]!=null ? (row[index].toString()):null;
				ownerUserName = row[++index]!=null ? (row[index].toString()):null;
			 itemTypeId=row[++index]!=null ? new Long(row[index].toString()):null;
			 itemType=row[++index]!=null ? (row[index].toString()):null;
			 portfolioTypeId=row[++index]!=null ? (new Long(row[index].toString())):null;
			 portfolioType=(row[++index]!=null ? (row[index].toString()):null);
			 itemTypeIcon=row[++index]!=null ? (row[index].toString()):null;
			 itemTypeColor=row[++index]!=null ? row[index].toString():null;
			 index++;
			 LOGGER.debug("itemType11 "+itemType+ " itemTypeIcon22 "+itemTypeIcon +" itemTypeColor "+itemTypeColor);
			 valueStreamId=row[index] != null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
			 valueStreamName=row[++index] != null ? (row[index]).toString():null;
			 index++;
			 LOGGER.debug("valueStreamId "+valueStreamId+" valueStreamName "+valueStreamName);
			 // Only the presence of a bookmark column value matters. Any non-null value counts as
			 // bookmarked.
			 hasBookMark=(row[index++]!=null);
			 LOGGER.debug("hasBookMark ^^^   "+hasBookMark);
				 inScope=row[index]!=null ?row[index].toString():null;
				 outOfScope=row[++index]!=null ?row[index].toString():null;
				 nonFunctionalReq=row[++index]!=null ?row[index].toString():null;
				 parentBlogId=row[++index]!=null ?row[index].toString():null;
				 parentBlogSummary=row[++index]!=null ? (row[index].toString()):null;
				 parentBlogTypeId = (row[++index]!=null ? Long.valueOf(Long.parseLong((row[index].toString()))):null);
				 childPortfolioBlogFk=row[++index]!=null ? (new Long (row[index].toString())):null;
				 index++;
				  // Date columns are cast directly, so the query must return them as Timestamp or
				  // null. Each date is formatted with the user's date settings only when present.
				  plannedStartDate =(Timestamp) row[index++];
				 LOGGER.debug("plannedStartDate ^^^^  "+plannedStartDate);
					if(plannedStartDate!=null)
					{
						plannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings,plannedStartDate);
					}
					LOGGER.debug("plannedStartDateString ^^^^  "+plannedStartDateString);
					plannedEndDate = (Timestamp) row[index++];
					if(plannedEndDate!=null)
					{
						plannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings,plannedEndDate);
					}
					createdOn =(Timestamp) row[index++];
					lastUpdatedOn=(Timestamp) row[index++];
					if(createdOn!=null)
					{
						 createdOnString = DateTimeUtilities.formatDateForUser(userSettings,createdOn);
					}
				createdByUserId=row[index]!=null ? ((row[index]).toString()):null;
				createdByUserName=row[++index]!=null ? ((row[index]).toString()):null;
				
				acceptanceCriteria=row[++index]!=null ? ((row[index]).toString()):null;
				benefits=row[++index]!=null ? ((row[index]).toString()):null;
				enterpriseReleaseId= row[++index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				enterpriseReleaseName=row[++index]!=null ? ((row[index]).toString()):null;index++;
				LOGGER.debug("enterpriseReleaseId "+enterpriseReleaseId+ " enterpriseReleaseName "+enterpriseReleaseName);
				parentBlogPk=row[index]!=null ?Long.valueOf(Long.parseLong((row[index]).toString())):null;
				// Only "Y", compared case-insensitively, marks a drafted backlog. Null and any
				// other value mean not drafted.
				isDraftedBacklog = row[++index]!=null ? ((row[index]).toString()).equalsIgnoreCase("Y") : false;
				index++;
				// Story point columns are present only for Capability and Initiative lists. For
				// other types they are not read, which keeps the custom field columns at the right
				// offset.
				if(blogTypeName!=null && !("".equals(blogTypeName)) && (blogTypeName.equals("Capability") || blogTypeName.equals("Initiative") )) {
					totalStoryPointCount = row[index]!=null? Long.parseLong((row[index].toString())):0L;index++;
					LOGGER.debug("totalStoryPointCount@@@   "+totalStoryPointCount);
					doneStoryPointCount =row[index]!=null? Long.parseLong((row[index].toString())):0L;index++;
					LOGGER.debug("doneStoryPointCount@@@   "+doneStoryPointCount);
				}
				/*
				 * For Custom Fields
				 */
				if(customQuery.getCustomFieldConfigVOMap() != null && !customQuery.getCustomFieldConfigVOMap().isEmpty())
				{

					// Custom field values start at the current index. The index then always
					// advances by the custom column count, even when the configuration map is
					// empty, so the program and theme columns that follow line up.
					portfolioBlogVO.setCustomFieldDataVOMap(customQuery.getCustomResultMap(row, index));
					LOGGER.debug("after setting "+portfolioBlogVO.getCustomFieldDataVOMap());
				}
				else
				{
					portfolioBlogVO.setCustomFieldDataVOMap(new HashMap());
				}

				index += customFieldQueryVO.getNoOfColumns().intValue();
				
				
			   /**		
			    * Constructing the Parent String from Parent Portfolio ID and Summary	
			    */
				 LOGGER.debug("parentBlogId &&&  "+parentBlogId);
				 LOGGER.debug("parentBlogSummary &&&  "+parentBlogSummary);
				 LOGGER.debug("parentBlogPk &&&  "+parentBlogPk);
				 String parentBlogStr = null;
			   	 // The parent label is "<parent id> <summary>", and is left null when the row has
			   	 // no parent id.
			   	 if(parentBlogId!=null)
			   	 {
			   		parentBlogStr =parentBlogId+" "+parentBlogSummary;
			   	 }
			   	 LOGGER.debug("parentBlogStr &&&  "+parentBlogStr);
				 // Program, theme and child count columns come after the custom field columns.
				 programId=row[index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				 programName=row[++index]!=null ? ((row[index]).toString()):null;
				 index++;
				 LOGGER.debug("programName$$$   "+programName);
				 themeBlogPk = row[index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				 themeBlogId = row[++index]!=null ? ((row[index]).toString()):null;
				 themeBlogSummary = row[++index]!=null ? ((row[index]).toString()):null;
				 themeBlogTypeId = row[++index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				 
				 totalChildCount = row[++index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				 CompletedChildCount = row[++index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				 index++;
				 LOGGER.debug("totalChildCount@@$$    "+totalChildCount);
				 LOGGER.debug("CompletedChildCount@@$$    "+CompletedChildCount);
				 
				 LOGGER.debug("lastUpdatedOn : "+lastUpdatedOn);
				 if(lastUpdatedOn!=null)
					{
						lastUpdatedOnString = DateTimeUtilities.formatDateForUser(userSettings,lastUpdatedOn);
						
					}
				 portfolioBlogVO.setLastUpdatedOn(lastUpdatedOn);
				 portfolioBlogVO.setLastUpdatedOnString(lastUpdatedOnString);
				 portfolioBlogVO.setId(portfolioBlogFk);
				 portfolioBlogVO.setPortfolioBacklogId(portfolioBlogId);
				 portfolioBlogVO.setSummary(summary);
	               portfolioBlogVO.setDescription(description);
				 portfolioBlogVO.setSuccessCriteria(successCriteria);
				 portfolioBlogVO.setTotalStoryPointCount(totalStoryPointCount);
				 portfolioBlogVO.setDoneStoryPointCount(doneStoryPointCount);
				 if(estimateDouble!=null)
				 {
				 portfolioBlogVO.setEstimateDouble(estimateDouble);
				 }
				 if(businessValueDouble!=null)
				 {
					 portfolioBlogVO.setBusinessValueDouble(businessValueDouble);
				 }
				 if(riskScoreDouble!=null)
				 {
					 portfolioBlogVO.setRiskScoreDouble(riskScoreDouble);
				 }
				 if(timeCriticalityDouble!=null)
				 {
				portfolioBlogVO.setTimeCriticalityDouble(timeCriticalityDouble);
				 }
				 LOGGER.debug("wsjfValue &&  "+wsjfValue+" timeCriticalityDouble "+timeCriticalityDouble);
				 if(wsjfValue!=null)
				 {
					 portfolioBlogVO.setWsjfValue(wsjfValue);
				 }
				 
				 // These two counts are never computed in this loop and are always sent as 0.
				 Long totalChildFeatureCountForInitiative =0L;
				 Long completedChildFeatureCountForInitiative =0L;
					
						 Integer percentageCompletionByCount=null;
						 Integer percentageCompletion=null;
						 LOGGER.debug("portfolioType &&  "+portfolioType);
						 LOGGER.debug("itemType &&  "+itemType);
						 // itemType is required on every row. A missing value aborts the whole
						 // fetch.
						 ReqAndTestCaseServiceUtilities.throwErrorIfNull(itemType,"itemType");
							 // An item in state type "B" with no children shows 100% for both
							 // measures. Otherwise each percentage is computed only when its total
							 // is non-zero, and stays null when there is nothing to measure.
							 if("B".equals(stateType) && (totalChildCount ==null ||  totalChildCount ==0L)         ) {
								 		percentageCompletion = 100;
								 		percentageCompletionByCount = 100;
							 }else {
						 
						 if( totalChildCount !=null && ( totalChildCount != 0L ))
						 {
							 if(CompletedChildCount!=null && CompletedChildCount !=0L) {
								 // Completed divided by total, as a percentage rounded to 2 places
								 // and then to a whole number, for example 3 of 8 gives 37.5,
								 // which becomes 38.
								 double rawPercent = 100 * (CompletedChildCount.doubleValue()/totalChildCount.doubleValue()); 
								 LOGGER.debug("rawPercent "+rawPercent);
									double displayPercent = StestUtilities.roundNumber(rawPercent,2); 
									percentageCompletionByCount = (int)Math.round(displayPercent); 
							 }else {
								 percentageCompletionByCount = 0;
							 }
							 LOGGER.debug("percentageCompletionByCount "+percentageCompletionByCount);
						 }
						 
							 
						 if( totalStoryPointCount!=null && (0L != totalStoryPointCount ))
						 {
							 if(doneStoryPointCount!=null && (0L != doneStoryPointCount ))
							 {
								 LOGGER.debug("totalStoryPointCount " +totalStoryPointCount );
								 LOGGER.debug("doneStoryPointCount " +doneStoryPointCount );
								 // Same rounding as for child counts, applied to story points. For
								 // example, 5 done of 12 gives 41.67, which becomes 42.
								 double rawPercent = 100 * (doneStoryPointCount.doubleValue()/totalStoryPointCount.doubleValue()); 
								 LOGGER.debug("rawPercent "+rawPercent);
								double displayPercent = StestUtilities.roundNumber(rawPercent,2); 
								percentageCompletion = (int)Math.round(displayPercent); 
							 }else
							 {
								 percentageCompletion = 0;
							 }
							 LOGGER.debug("percentageCompletion "+percentageCompletion);
						 }
						 else if( "B".equals(stateType) && (totalStoryPointCount ==null ||  totalStoryPointCount ==0L)         ) 
						 {
							 percentageCompletion = 100;
							 LOGGER.debug("percentageCompletion "+percentageCompletion);
						 }
						 
					 }
					 
				 portfolioBlogVO.setPathmapFk(pathMapFk);
				 portfolioBlogVO.setPath(pathMapPath);
				 // Every flag is copied from the permission built for this row. The row permission
				 // must be non-null.
				 portfolioBlogVO.setRead(rbacPermission.isRead());
				 portfolioBlogVO.setCreate(rbacPermission.isCreate());
				 portfolioBlogVO.setUpdate(rbacPermission.isUpdate());
				 portfolioBlogVO.setDelete(rbacPermission.isDelete());
				 portfolioBlogVO.setAdmin(rbacPermission.isAdmin());
				 portfolioBlogVO.setPermFlag(rbacPermission.getPermissionFlag());
				 portfolioBlogVO.setRbacPermission(rbacPermission);
				 portfolioBlogVO.setRank(rank);
				 portfolioBlogVO.setStatus(statusVO);
				 portfolioBlogVO.setEstimate(estimateVO);
				 portfolioBlogVO.setBusinessVal(businessValVO);
				 portfolioBlogVO.setRiskScoreVal(riskScoreVO);
				 portfolioBlogVO.setTimeCriticality(timeCriticalityVO);
				 portfolioBlogVO.setBusinessSponsorUserId(businessSponsorUserId);
				 portfolioBlogVO.setBusinessSponsorUserName(businessSponsorUserName);
				 portfolioBlogVO.setOwnerUserId(ownerUserId);
				 portfolioBlogVO.setOwnerUserName(ownerUserName);
				 portfolioBlogVO.setDraftedBacklog(isDraftedBacklog);
				 portfolioBlogVO.setItemTypeFk(itemTypeId);
				 portfolioBlogVO.setItemType(itemType);
				 portfolioBlogVO.setItemTypeIcon(itemTypeIcon);
				 portfolioBlogVO.setColorCode(itemTypeColor);
				 portfolioBlogVO.setPortfolioTypeId(portfolioTypeId);
				 portfolioBlogVO.setPortfolioType(portfolioType);
				 portfolioBlogVO.setBookMarked(hasBookMark);
				 portfolioBlogVO.setInScope(inScope);
				 portfolioBlogVO.setOutOfScope(outOfScope);
				 portfolioBlogVO.setNonFunctionalReq(nonFunctionalReq);
				 portfolioBlogVO.setParentPortfolioBlog(parentBlogStr);
				 portfolioBlogVO.setParentPortfolioBlogSummary(parentBlogSummary);
				 portfolioBlogVO.setParentPortfolioBacklogFk(parentBlogPk);
				 portfolioBlogVO.setParentBlogTypeId(parentBlogTypeId);
				 if(parentBlogId!=null)
				 {
					 portfolioBlogVO.setParentPortfolioBlogId(parentBlogId);
				 }
				 portfolioBlogVO.setTotalCount(totalChildCount);
				 portfolioBlogVO.setCompletedCount(CompletedChildCount);
				 portfolioBlogVO.setTotalChildFeatureCountForInitiative(totalChildFeatureCountForInitiative);
				 portfolioBlogVO.setCompletedChildFeatureCountForInitiative(completedChildFeatureCountForInitiative);
				 portfolioBlogVO.setPlannedStartDateString(plannedStartDateString);
				 portfolioBlogVO.setPlannedEndDateString(plannedEndDateString);
				 portfolioBlogVO.setCreatedOnString(createdOnString);
	 				portfolioBlogVO.setCreatedByUserId(createdByUserId);
	 				portfolioBlogVO.setCreatedByUserName(createdByUserName);
	 				portfolioBlogVO.setPercentageCompletion(percentageCompletion);
	 				portfolioBlogVO.setPercentageCompletionByCount(percentageCompletionByCount);
	 				portfolioBlogVO.setAcceptanceCriteria(acceptanceCriteria);
	 				portfolioBlogVO.setBenefits(benefits);
	 				portfolioBlogVO.setEnterpriseReleaseId(enterpriseReleaseId);
	 				portfolioBlogVO.setEnterpriseReleaseName(enterpriseReleaseName);
	 				// The value stream id and name are set only together, and only when the id is
	 				// present.
	 				if(valueStreamId!=null)
	 				{
	 					portfolioBlogVO.setValueStreamFk(valueStreamId);
		 				portfolioBlogVO.setValueStreamName(valueStreamName);
	 				}
	 				portfolioBlogVO.setProgramId(programId);
	 				portfolioBlogVO.setProgramName(programName);
	 				portfolioBlogVO.setThemePortfolioBacklogFk(themeBlogPk);
	 				portfolioBlogVO.setThemePortfolioBlogId(themeBlogId);
	 				portfolioBlogVO.setThemeBlogTypeName(themeBlogSummary);
	 				portfolioBlogVO.setThemeTypeId(themeBlogTypeId);
				 portfolioBlogDataList.add(portfolioBlogVO);
	 				
				}
			
			}
			if(isHierarchyView)
			{
				LOGGER.debug("hierarchy fetch");
				// Hierarchy-view column layout starts at index 0 and has no path or permission
				// columns. The order below must match the hierarchy query exactly.
				for(int i=0;i<size;i++){
					row =(Object[]) results.get(i);
					 portfolioBlogFk = null;
					 portfolioBlogId =null;
					 summary =null;
					 description =null;
					 statusPk =null;
					 statusDomainValue=null;
					 statusColorCode=null;
					 stateType=null;
					 portfolioTypeId =null;
					 portfolioType =null;
					 itemTypeId =null;
					 itemType =null;
					 itemTypeIcon =null;
					 itemTypeColor =null;
					 Long totalFeatures =0L;
					 Long completedFeatures =0L;
					 Long totalChildFeatureCountForInitiative =0L;
					 Long completedChildFeatureCountForInitiative =0L;
					 Integer percentageCompletion =null;
					 Integer percentageCompletionByCount =null;
					 Long featureProjectId=null;
					 String backlogProfileName =null;
					 featureProjectName=null;
					 featurePortfolioProjectId=null;
					 isPortfolioProject=false;
					 valueStreamName=null;
					valueStreamId=null;
					totalStoryPointCount=null;
					doneStoryPointCount=null;
					themeBlogPk=null;
					themeBlogId=null;
					themeBlogSummary=null;
					parentBlogId=null;
					 parentBlogPk= null;
					parentBlogSummary =null;
					parentBlogTypeId = null;
				 index=0;
					LOGGER.debug(":@row "+i+" : "+Arrays.toString(row));
					portfolioBlogFk = new Long(row[index].toString());
					portfolioBlogId = (row[++index]).toString();
					summary = (row[++index]).toString();
					description = row[++index]!=null?(row[index]).toString():null;
					statusPk=new Long(row[++index].toString());
					 statusDomainValue=(row[++index]).toString();
					 statusColorCode=row[++index]!=null ? ((row[index]).toString()):null;
					 stateType=row[++index]!=null ? ((row[index]).toString()):null;
					index++;
					 statusVO = new DomainValueVO();
					statusVO.setId(statusPk);
					statusVO.setDomainValue(statusDomainValue);
					statusVO.setColorCode(statusColorCode);
					statusVO.setStateType(stateType);
				 portfolioTypeId =row[index]!=null ? (new Long(row[index].toString())):null;
				 portfolioType =row[++index]!=null ? (row[index].toString()):null;
				 itemTypeId =row[++index]!=null ? (new Long(row[index].toString())):null;
				 itemType =row[++index]!=null ? (row[index].toString()):null;
				 itemTypeIcon =row[++index]!=null ? (row[index].toString()):null;
				 itemTypeColor =row[++index]!=null ? (row[index].toString()):null;
				 featureProjectId =row[++index]!=null ? (new Long(row[index].toString())):null;
				 featureProjectName =row[++index]!=null ? (row[index].toString()):null;
				 featurePortfolioProjectId =row[++index]!=null ? (new Long(row[index].toString())):null;
				 isPortfolioProject =row[++index]!=null ? (new Boolean(row[index].toString())):null;
				 valueStreamName =row[++index]!=null ? (row[index].toString()):null;
				 valueStreamId =row[++index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				parentBlogId =row[++index]!=null ? (row[index].toString()):null;
				parentBlogSummary =row[++index]!=null ? (row[index].toString()):null;
				parentBlogPk =row[++index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				themeBlogPk =row[++index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				 themeBlogId =row[++index]!=null ? (row[index].toString()):null;
				 themeBlogSummary =row[++index]!=null ? (row[index].toString()):null;
				 totalFeatures =row[++index]!=null ? (new Long(row[index].toString())):null;
				 completedFeatures=row[++index]!=null ? (new Long(row[index].toString())):null;
				 // Missing story point values become 0 here, unlike the count columns above, which
				 // stay null.
				 totalStoryPointCount=row[++index]!=null ?Long.parseLong((row[index].toString())):0L;
				 doneStoryPointCount = row[++index]!=null ? Long.parseLong((row[index].toString())):0L;
				index++;	
				LOGGER.debug("totalFeatures @@@   "+totalFeatures);
				 LOGGER.debug("completedFeatures @@@   "+completedFeatures);
				 LOGGER.debug("totalStoryPointCount @@@   "+totalStoryPointCount);
				 LOGGER.debug("doneStoryPointCount @@@   "+doneStoryPointCount);
				 LOGGER.debug("itemType "+itemType+ " itemTypeIcon "+itemTypeIcon +" itemTypeColor "+itemTypeColor);
				 LOGGER.debug("portfolioBlogFk"+portfolioBlogFk);
				 LOGGER.debug("portfolioBlogId"+portfolioBlogId);
				 LOGGER.debug("summary"+summary);
				 LOGGER.debug("description"+description);
				 LOGGER.debug("statusPk"+statusPk);
				 LOGGER.debug("statusDomainValue"+statusDomainValue);
				 LOGGER.debug("statusColorCode"+statusColorCode);
				 LOGGER.debug("stateType"+stateType);
				 LOGGER.debug("portfolioTypeId"+portfolioTypeId);
				 LOGGER.debug("portfolioType"+portfolioType);
				 LOGGER.debug("itemTypeId"+itemTypeId);
				 LOGGER.debug("itemType"+itemType);
					LOGGER.debug("featureProjectId"+featureProjectId);
				 LOGGER.debug("featureProjectName   "+featureProjectName);
				 // One project lookup runs per row, to get the backlog profile name. When no
				 // project is found, the name stays null.
				 Project featureProjectEntity = ProjectFactory.findByPrimaryKey(session, featureProjectId);
				 if(featureProjectEntity != null)
				 {
					 backlogProfileName= featureProjectEntity.getProfile().getDomainId();
					 LOGGER.debug("backlogProfileName"+backlogProfileName);
				 }
				 
				 // Same percentage rules as in the flat view, but based on the feature counts of
				 // the row. No story point fallback to 100% exists in this view.
				 if("B".equals(stateType) && (totalFeatures ==null ||  totalFeatures ==0L)         ) {
				 		percentageCompletion = 100;
				 		percentageCompletionByCount = 100;
				 }
				 else
				 {
				 
				 if( totalFeatures !=null && ( totalFeatures != 0L ))
				 {
					 if(completedFeatures!=null && completedFeatures !=0L) {
						 double rawPercent = 100 * (completedFeatures.doubleValue()/totalFeatures.doubleValue()); 
						 LOGGER.debug("rawPercent "+rawPercent);
							double displayPercent = StestUtilities.roundNumber(rawPercent,2); 
							percentageCompletionByCount = (int)Math.round(displayPercent); 
					 }else {
						 percentageCompletionByCount = 0;
					 }
					 LOGGER.debug("percentageCompletionByCount "+percentageCompletionByCount);
				 }
				 if( totalStoryPointCount!=null && (0L != totalStoryPointCount ))
				 {
					 if(doneStoryPointCount!=null && (0L != doneStoryPointCount ))
					 {
						 LOGGER.debug("totalStoryPointCount " +totalStoryPointCount );
						 LOGGER.debug("doneStoryPointCount " +doneStoryPointCount );
						 double rawPercent = 100 * (doneStoryPointCount.doubleValue()/totalStoryPointCount.doubleValue()); 
						 LOGGER.debug("rawPercent "+rawPercent);
						double displayPercent = StestUtilities.roundNumber(rawPercent,2); 
					
						percentageCompletion = (int)Math.round(displayPercent); 
					 }else
					 {
						 percentageCompletion = 0;
					 }
					 LOGGER.debug("percentageCompletion "+percentageCompletion);
				 }
				 }
				 
				 
				 Long childBlogCount =null;
				 // portfolioType is required here, because the child count and leaf rules below
				 // branch on it.
				 ReqAndTestCaseServiceUtilities.throwErrorIfNull(portfolioType,"portfolioType");
				 // The child count source depends on the type. A Feature in the portfolio
				 // workspace gets no count and stays null.
				 if( portfolioType.equals("Initiative")) {
					 LOGGER.debug("portfolioType is  Initiative****  "+portfolioType);
					 childBlogCount = PortfolioBacklogFactory.getTotalNoOfChildBlog(session, portfolioBlogFk);
				 }else if (portfolioType.equals("Capability"))
				 {
					 LOGGER.debug("portfolioType is  Capability****  "+portfolioType);
					 childBlogCount = BacklogFactory.getTotalNoOfFeaturesForCapability(session, portfolioBlogFk);
				 }else if (portfolioType.equals("Feature"))
				 {
					if(!isPortfolioWorkspace)
					{
						LOGGER.debug("BlogType is  Feature****  "+portfolioType);
						 childBlogCount = BacklogFactory.getTotalNoOfStoriesForFeatures(session, portfolioBlogFk);
					}
				 }
				 else
				 {
					 LOGGER.debug("portfolioType is Not an Initiative or Capability****  "+portfolioType);
					 childBlogCount = PortfolioBacklogFactory.getTotalNoOfFeatures(session,portfolioBlogFk);
				 }
				 LOGGER.debug("childBlogCount ****  "+childBlogCount);
				 portfolioBlogVO = new PortfolioBlogVO();
				 portfolioBlogVO.setId(portfolioBlogFk);
				 portfolioBlogVO.setPortfolioBacklogId(portfolioBlogId);
				 portfolioBlogVO.setSummary(summary);
				 portfolioBlogVO.setDescription(description);
				 portfolioBlogVO.setStatus(statusVO);
				 portfolioBlogVO.setItemTypeFk(itemTypeId);
				 portfolioBlogVO.setItemType(itemType);
				 portfolioBlogVO.setItemTypeIcon(itemTypeIcon);
				 portfolioBlogVO.setColorCode(itemTypeColor);
				 portfolioBlogVO.setPortfolioTypeId(portfolioTypeId);
				 portfolioBlogVO.setPortfolioType(portfolioType);
				 portfolioBlogVO.setThemePortfolioBacklogFk(themeBlogPk);
					portfolioBlogVO.setThemePortfolioBlogId(themeBlogId);
					portfolioBlogVO.setThemeBlogTypeName(themeBlogSummary);
				 portfolioBlogVO.setTotalFeatures(totalFeatures);
				 portfolioBlogVO.setCompletedFeatures(completedFeatures);
				 portfolioBlogVO.setTotalCount(childBlogCount);
				 portfolioBlogVO.setBacklogProfileName(backlogProfileName);
		 
				 // The feature's own project is shown as its program only for non-portfolio
				 // projects, or when a Feature belongs to a different project than its portfolio
				 // project.
				 if(!isPortfolioProject    || ( portfolioType.equalsIgnoreCase("Feature") 
						 					 && featurePortfolioProjectId != null && !(featurePortfolioProjectId.equals(featureProjectId)))) 
				 {
						 portfolioBlogVO.setFeatureProjectName(featureProjectName);
						 portfolioBlogVO.setProgramId(featureProjectId);
				 }
					
				 // Leaf rules: a Feature has children outside the portfolio workspace but is a
				 // leaf inside it. A Story is a leaf outside the portfolio workspace. Initiative
				 // and Capability always have children. Any other type leaves the flag at its
				 // default.
				 if(!isPortfolioWorkspace &&portfolioType.equalsIgnoreCase("Feature")) 
				 {
					 portfolioBlogVO.setLeaf(false);
				 }else if(( isPortfolioWorkspace && portfolioType.equalsIgnoreCase("Feature")) || (!isPortfolioWorkspace && portfolioType.equalsIgnoreCase("Story")) ) 
				 {
					 portfolioBlogVO.setLeaf(true);
				 }else if(portfolioType.equals("Initiative")  || portfolioType.equalsIgnoreCase("Capability")  ) 
				 {
					 portfolioBlogVO.setLeaf(false);
				 }
				 portfolioBlogVO.setPercentageCompletion(percentageCompletion);
					portfolioBlogVO.setPercentageCompletionByCount(percentageCompletionByCount);
					portfolioBlogVO.setTotalStoryPointCount(totalStoryPointCount);
					portfolioBlogVO.setDoneStoryPointCount(doneStoryPointCount);
					portfolioBlogVO.setValueStreamName(valueStreamName);
					portfolioBlogVO.setValueStreamFk(valueStreamId);
					portfolioBlogVO.setParentPortfolioBacklogFk(parentBlogPk);
					portfolioBlogVO.setParentPortfolioBlogId(parentBlogId);
					portfolioBlogVO.setParentPortfolioBlogSummary(parentBlogSummary);
				 
				 portfolioBlogDataList.add(portfolioBlogVO);
					
				}
				
				
			}
			
			
			
			}
			// The list is null when the data query returned no rows.
			countAndValues.put("portfolioBlogDataList", portfolioBlogDataList);

			
			
		   }catch(StestException se){
				// The exception is rebuilt from the message only, so callers receive a
				// StestException without the original cause or stack.
				LOGGER.printStackTrace(se);
				throw new StestException(se.getMessage());
			}
			catch(Throwable th){
				LOGGER.printStackTrace(th);
				throw new StestException(th.getMessage());
			}
			finally{
				// Ends the method's instrumentation on both the normal and the exception path.
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchPortfolioBacklog");
			}
		
		
		return countAndValues;
	}
	

	

	/**
	 * Method getPortfolioBlogTypes.
	 * Retrieves a collection of backlog types
	 * @return Collection
	 * @throws StestException throws StestException when an error is encountered.
	 */
	@Override
	public Collection handleGetPortfolioBlogTypes(Session session, Long projectId, boolean isManageTypeView, boolean isFromDomainSetup) throws StestException {
		// The instrument names use "handleGetBacklogTypes", and the end call must use the same
		// pair to match this start.
		StestLogger.startMethodInstrument("PortfolioBlogServiceBeanImpl", "handleGetBacklogTypes");

		// the project id of the portfolio workspace replaces the given one
		Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
		// The given projectId is always overwritten, so its value has no effect. All lookups below
		// use the portfolio workspace project.
		projectId = (Long) portfolioWorkSpaceMap.get("projectId");


		// Both lookups use the workspace project id, so types and Feature always come from the
		// same project.
		Collection portfolioBacklogTypes = PortfolioBacklogTypeFactory.getPortfolioBlogTypes(session, projectId);
		BacklogType featureBlogType = PortfolioBacklogTypeFactory.getFeatureTypeForPortFolioWorkspace(session, projectId);

		// Initiative and Capability are kept aside instead of added in the loop, so they can be
		// placed after all other types.
		PortfolioBlogTypeVO initiativeBlogTypeVO = null;
		PortfolioBlogTypeVO capabilityBlogTypeVO = null;
		Collection portfolioBacklogTypeVOs = new ArrayList();
		// A null or empty factory result skips the loop. Feature can still be returned on its own.
		if(portfolioBacklogTypes != null && !portfolioBacklogTypes.isEmpty()){
			for (Iterator iterator = portfolioBacklogTypes.iterator(); iterator.hasNext();) {
				PortfolioBacklogType portfolioBacklogType = (PortfolioBacklogType) iterator.next();
				// A new vo is made for each type but is used only in the non-Initiative branch. A
				// Theme skipped in the manage type view is never added.
				PortfolioBlogTypeVO blogTypeVO = new PortfolioBlogTypeVO();

				//handle Initiative Type
				if(portfolioBacklogType.getName().equalsIgnoreCase("Initiative")){
					initiativeBlogTypeVO = new PortfolioBlogTypeVO();
					initiativeBlogTypeVO.setId(portfolioBacklogType.getId());
					initiativeBlogTypeVO.setName(portfolioBacklogType.getName());
					initiativeBlogTypeVO.setDisplayName(portfolioBacklogType.getDisplayName());
					initiativeBlogTypeVO.setDisplayNamePlural(portfolioBacklogType.getDisplayNamePlural());
					initiativeBlogTypeVO.setDescription(portfolioBacklogType.getDescription());
					initiativeBlogTypeVO.setSequence(portfolioBacklogType.getSequence());
					initiativeBlogTypeVO.setDeleteFlag(portfolioBacklogType.getDeleteFlag());
					initiativeBlogTypeVO.setIsLeaf(portfolioBacklogType.getIsLeaf());
					// if child backlog Type is null and the type is Initiative,
					// then fill-in the Child with Feature
					if(portfolioBacklogType.getChildBacklogType() == null && portfolioBacklogType.getName().equalsIgnoreCase("Initiative")){
						LOGGER.debug(" setting ChildBacklogtype for Initiatives");
						if(featureBlogType != null){
							initiativeBlogTypeVO.setChildBacklogType(featureBlogType.getDisplayName());
							initiativeBlogTypeVO.setChildBlogTypeId(featureBlogType.getId());
						}
					}
					// fill-in the Child Portfolio Blogtypes
					if(portfolioBacklogType.getChildPortfolioBacklogtype() != null){
						LOGGER.debug(" inside getChildPortfolioBacklogtype");
						initiativeBlogTypeVO.setChildBacklogType(portfolioBacklogType.getChildPortfolioBacklogtype().getDisplayName());
						initiativeBlogTypeVO.setChildBlogTypeId(portfolioBacklogType.getChildPortfolioBacklogtype().getId());
					}

					initiativeBlogTypeVO.setIcon(portfolioBacklogType.getIcon());
					initiativeBlogTypeVO.setEstimateInputType(portfolioBacklogType.getEstimateInputType());
					initiativeBlogTypeVO.setEstimateType(portfolioBacklogType.getEstimateType());
					initiativeBlogTypeVO.setEstimateUnits(portfolioBacklogType.getEstimateUnits());
					initiativeBlogTypeVO.setRiskScoreInputType(portfolioBacklogType.getRiskScoreInputType());
					initiativeBlogTypeVO.setRiskScoreType(portfolioBacklogType.getRiskScoreType());
					initiativeBlogTypeVO.setRiskScoreUnits(portfolioBacklogType.getRiskScoreUnits());
					initiativeBlogTypeVO.setBusinessValueInputType(portfolioBacklogType.getBusinessValueInputType());
					initiativeBlogTypeVO.setBusinessValueType(portfolioBacklogType.getBusinessValueType());
					initiativeBlogTypeVO.setBusinessValueUnits(portfolioBacklogType.getBusinessValueUnits());
					initiativeBlogTypeVO.setTimeCriticalityUnits(portfolioBacklogType.getTimeCriticalityUnits());
					initiativeBlogTypeVO.setTimeCriticalityType(portfolioBacklogType.getTimeCriticalityType());
					initiativeBlogTypeVO.setTimeCriticalityInputType(portfolioBacklogType.getTimeCriticalityInputType());
					initiativeBlogTypeVO.setIcon(portfolioBacklogType.getIcon());
				} else {
					//handle Theme/Capability Type; Theme is left out in the manage type view
					if( (isManageTypeView && !portfolioBacklogType.getName().equalsIgnoreCase("Theme")) || !isManageTypeView) {
						blogTypeVO.setId(portfolioBacklogType.getId());
						blogTypeVO.setName(portfolioBacklogType.getName());
						blogTypeVO.setDisplayName(portfolioBacklogType.getDisplayName());
						blogTypeVO.setDisplayNamePlural(portfolioBacklogType.getDisplayNamePlural());
						blogTypeVO.setDescription(portfolioBacklogType.getDescription());
						blogTypeVO.setSequence(portfolioBacklogType.getSequence());
						blogTypeVO.setDeleteFlag(portfolioBacklogType.getDeleteFlag());
						blogTypeVO.setIsLeaf(portfolioBacklogType.getIsLeaf());
						// if child backlog Type is null and the type is Initiative,
						// then fill-in the Child with Feature
						if(portfolioBacklogType.getChildBacklogType() == null && portfolioBacklogType.getName().equalsIgnoreCase("Initiative")){
							LOGGER.debug(" setting ChildBacklogtype for Initiatives");
							blogTypeVO.setChildBacklogType(featureBlogType.getDisplayName());
							blogTypeVO.setChildBlogTypeId(featureBlogType.getId());
						}
						// fill-in the Child Portfolio Blogtypes
						LOGGER.debug(" getChildPortfolioBacklogtype "+portfolioBacklogType.getChildPortfolioBacklogtype());
						LOGGER.debug(" getChildBacklogtype "+portfolioBacklogType.getChildBacklogType());
						if(portfolioBacklogType.getChildPortfolioBacklogtype() != null){
							LOGGER.debug(" inside getChildPortfolioBacklogtype");
							blogTypeVO.setChildBacklogType(portfolioBacklogType.getChildPortfolioBacklogtype().getDisplayName());
							blogTypeVO.setChildBlogTypeId(portfolioBacklogType.getChildPortfolioBacklogtype().getId());
						}
						blogTypeVO.setIcon(portfolioBacklogType.getIcon());
						blogTypeVO.setEstimateInputType(portfolioBacklogType.getEstimateInputType());
						blogTypeVO.setEstimateType(portfolioBacklogType.getEstimateType());
						blogTypeVO.setEstimateUnits(portfolioBacklogType.getEstimateUnits());
						blogTypeVO.setRiskScoreInputType(portfolioBacklogType.getRiskScoreInputType());
						blogTypeVO.setRiskScoreType(portfolioBacklogType.getRiskScoreType());
						blogTypeVO.setRiskScoreUnits(portfolioBacklogType.getRiskScoreUnits());
						blogTypeVO.setBusinessValueInputType(portfolioBacklogType.getBusinessValueInputType());
						blogTypeVO.setBusinessValueType(portfolioBacklogType.getBusinessValueType());
						blogTypeVO.setBusinessValueUnits(portfolioBacklogType.getBusinessValueUnits());
						blogTypeVO.setTimeCriticalityUnits(portfolioBacklogType.getTimeCriticalityUnits());
						blogTypeVO.setTimeCriticalityType(portfolioBacklogType.getTimeCriticalityType());
						blogTypeVO.setTimeCriticalityInputType(portfolioBacklogType.getTimeCriticalityInputType());
						blogTypeVO.setIcon(portfolioBacklogType.getIcon());
						// Capability is added right after Initiative, so its vo is kept separately
						if(portfolioBacklogType.getName().equals("Capability"))
							capabilityBlogTypeVO = blogTypeVO;
						else
							portfolioBacklogTypeVOs.add(blogTypeVO);
					}
				}
			}
		}

		// add Initiative, then Capability unless called from the domain setup
		if(initiativeBlogTypeVO != null){
			portfolioBacklogTypeVOs.add(initiativeBlogTypeVO);
			// Capability is added only when an Initiative type exists, and it is left out when the
			// call comes from domain setup, so that view lists Initiative without Capability.
			if(!isFromDomainSetup) portfolioBacklogTypeVOs.add(capabilityBlogTypeVO);
		}

		// the Feature type of the portfolio workspace comes last
		if(featureBlogType != null){
			PortfolioBlogTypeVO blogTypeVO = new PortfolioBlogTypeVO();
			blogTypeVO.setId(featureBlogType.getId());
			blogTypeVO.setName(featureBlogType.getName());
			blogTypeVO.setDisplayName(featureBlogType.getDisplayName());
			blogTypeVO.setDisplayNamePlural(featureBlogType.getDisplayNamePlural());
			blogTypeVO.setDescription(featureBlogType.getDescription());
			blogTypeVO.setSequence(featureBlogType.getSequence());
			blogTypeVO.setDeleteFlag(featureBlogType.getDeleteFlag());
			blogTypeVO.setIsLeaf(featureBlogType.getIsLeaf());
			// Feature's child comes from its own child backlog type, not from a portfolio child.
			if(featureBlogType.getChildBacklogType() != null){
				blogTypeVO.setChildBacklogType(featureBlogType.getChildBacklogType().getDisplayName());
				blogTypeVO.setChildBlogTypeId(featureBlogType.getChildBacklogType().getId());
			}
			blogTypeVO.setIcon(featureBlogType.getIcon());
			blogTypeVO.setEstimateInputType(featureBlogType.getEstimateInputType());
			blogTypeVO.setEstimateType(featureBlogType.getEstimateType());
			blogTypeVO.setEstimateUnits(featureBlogType.getEstimateUnits());
			blogTypeVO.setIcon(featureBlogType.getIcon());

			portfolioBacklogTypeVOs.add(blogTypeVO);
		}

		// No try/finally is used, so an exception thrown above skips this end call.
		StestLogger.endMethodInstrument("PortfolioBlogServiceBeanImpl", "handleGetBacklogTypes");
		return portfolioBacklogTypeVOs;
	} // end handleGetPortfolioBlogTypes

	

	/**
	 * Updates a Portfolio Backlog Type
	 *
	 * @param session
	 * @param backlogTypeVO
	 * @return ALMStatusVO telling whether the update succeeded, with an error message key if not
	 * @throws StestException
	 */
	@Override
	protected ALMStatusVO handleUpdatePortfolioBlogType(Session session,
			PortfolioBlogTypeVO backlogTypeVO) throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleUpdatePortfolioBlogType");
		Long projectId = null;
		// A type edited from Domain Setup belongs to the portfolio workspace project, so the
		// project id comes from the workspace details. Otherwise it comes from the VO. Every
		// duplicate and link check below is scoped to this project id.
		if (backlogTypeVO.getIsFromDomainSetup())// from Domain Setup
		{
			Map portfolioWorkSpaceMap = BaseUtilities
					.getPortfolioWorkspaceDetails(session);
			projectId = (Long) portfolioWorkSpaceMap.get("projectId");
		} else// from project setup
		{
			projectId = (backlogTypeVO.getPortfolioProject());
		}

		// This project is written onto the entity near the end, so the type is re-attached to the
		// resolved project on every successful update.
		Project project = ProjectFactory.findByPrimaryKey(session, projectId);

		final ALMStatusVO statusVO = new ALMStatusVO();

		final String name = backlogTypeVO.getName();
		final String displayName = backlogTypeVO.getDisplayName();
		final String displayNamePlural = backlogTypeVO.getDisplayNamePlural();
		final Integer sequence = backlogTypeVO.getSequence();
		LOGGER.debug("sequence in service " + sequence);
		final Long childBlogTypeId = backlogTypeVO.getChildBlogTypeId();
		final String description = backlogTypeVO.getDescription();
		final String icon = backlogTypeVO.getIcon();

		// Portfolio Backlog type entity which will be updated and saved
		PortfolioBacklogType blogType = null;
		// The entity is loaded again inside the try block before it is modified.
		blogType = PortfolioBacklogTypeFactory.findByPrimaryKey(session,
				backlogTypeVO.getId());
		LOGGER.debug("In update name check");
		// A name is checked only when it is non-empty. Any type already found with this name in
		// the project fails the update before anything is written. An empty string skips the check
		// but is still assigned below, because the assignment only tests for null.
		if (name != null && !"".equals(name.toString())) {
			PortfolioBacklogType nameList = PortfolioBacklogTypeFactory
					.findByName(session, name, projectId);
			LOGGER.debug("after query");
			if (nameList != null) {
				LOGGER.debug("checking for the duplilcate names");
				LOGGER.debug("returning to controller");
				statusVO.setSuccessful(false);
				String message = "alm.backlog.errors.duplicateBlogTypeName";
				statusVO.setMessage(message);
				return statusVO;
			}
		}
		LOGGER.debug("In add displayName check");
		// Display names are matched only against active types in the project, unlike the name
		// check above.
		if (displayName != null && !"".equals(displayName.toString())) {
			PortfolioBacklogType displayNameList = PortfolioBacklogTypeFactory
					.findActiveTypesByDisplayName(session, displayName,
							projectId);
			LOGGER.debug("after query");
			if (displayNameList != null) {
				LOGGER.debug("checking for the duplilcate displaynames");
				LOGGER.debug("returning to controller");
				statusVO.setSuccessful(false);
				String message = "alm.backlog.errors.duplicateBlogTypeDisplayName";
				statusVO.setMessage(message);
				return statusVO;
			}
		}
		LOGGER.debug("In add displayNamePlural check");
		if (displayNamePlural != null && !"".equals(displayNamePlural.toString())) {
			PortfolioBacklogType displayNamePluralList = PortfolioBacklogTypeFactory
					.findActiveTypesByDisplayNamePlural(session,
							displayNamePlural, projectId);
			LOGGER.debug("after query");
			if (displayNamePluralList != null) {
				LOGGER.debug("checking for the duplilcate displaynameplurals");
				LOGGER.debug("returning to controller");
				statusVO.setSuccessful(false);
				String message = "alm.backlog.errors.duplicateBlogTypeDisplayNamePlural";
				statusVO.setMessage(message);
				return statusVO;
			}
		}

		try {

			final AppUser appUser = AppUserFactory.findByPrimaryKey(session,
					backlogTypeVO.getLastUpdatedBy());

			// 1. Update Backlog Type entity

			blogType = PortfolioBacklogTypeFactory.findByPrimaryKey(session,
					backlogTypeVO.getId());

			if (name != null) {
				blogType.setName(name);
			}

			if (displayName != null) {
				blogType.setDisplayName(displayName);
			}

			if (displayNamePlural != null) {
				blogType.setDisplayNamePlural(displayNamePlural);
			}

			// A null or zero sequence keeps the stored sequence, so zero can never be saved
			// through this path.
			if (sequence != null) {
				if (sequence != 0) {
					LOGGER.debug("inside seq  zero 0  check");
					blogType.setSequence(sequence);
				}
			}

			LOGGER.debug("blogtype.getSequence " + blogType.getSequence());

			// Updating icon
			if (icon != null) {

				blogType.setIcon(icon);
			}

			PortfolioBacklogType childBacklogType = null;

			LOGGER.debug("blogtype.getName " + blogType.getName());

			// Types named "Initiative" skip child linking entirely. Their child link is left
			// unchanged even when no child id is sent.
			if (!(blogType.getName().equals("Initiative") || blogType.getName()
					.equals("Initiative"))) {

				if (childBlogTypeId != null) {

					childBacklogType = PortfolioBacklogTypeFactory
							.findByPrimaryKey(session, childBlogTypeId);
					LOGGER.debug("Stale Data Check for childBacklogType");

					LOGGER.debug("childBacklogType " + childBacklogType);

					final PortfolioBacklogType parentBlogType = PortfolioBacklogTypeFactory
							.checkIfChildBlogTypeLinkedAlready(session,
									projectId, childBlogTypeId);
					// A child type may have only one parent per project. Finding the same type
					// being updated as the parent is allowed, so re-saving an unchanged link
					// passes.
					if (parentBlogType != null
							&& parentBlogType.getId().longValue() != backlogTypeVO
									.getId().longValue()) {

						LOGGER.debug("returning to controller");
						statusVO.setSuccessful(false);
						final String message = String
								.format(ALMApplicationProperties.BACKLOG_MSG_CHILD_BLOG_TYPE_ALREADY_EXISTS,
										childBacklogType.getDisplayName(),
										parentBlogType.getDisplayName());
						statusVO.setMessage(message);
						return statusVO;

					}

					LOGGER.debug(">CHILDTYPE does not exist");

					// The child type cannot be changed while backlogs of the
					// old child type still exist under this blogtype.
					final PortfolioBacklogType oldChildBlogType = blogType
							.getChildPortfolioBacklogtype();
					// The child type can be swapped only when no backlogs of the old child type
					// still hang under this type. Setting the same child id again skips this
					// query.
					if (oldChildBlogType != null) {
						if (childBlogTypeId.longValue() != oldChildBlogType.getId().longValue()) {

							final List blogTypesOfOldChildBlogTypeList = PortfolioBacklogTypeFactory
									.checkIfChildBacklogsWithParentBlogTypeExists(
											session, projectId, oldChildBlogType
													.getId(), blogType.getId());

							LOGGER.debug("blogTypesOfOldChildBlogTypeList length :"
									+ blogTypesOfOldChildBlogTypeList.size());
							if (blogTypesOfOldChildBlogTypeList.size() != 0) {

								LOGGER.debug("returning to controller");
								statusVO.setSuccessful(false);
								final String message = String
										.format(ALMApplicationProperties.BACKLOG_MSG_CHILD_BLOGS_WITH_PARENT_BLOG_TYPE_EXISTS,
												blogType.getDisplayName(),
												oldChildBlogType
														.getDisplayNamePlural(),
												blogType.getDisplayName());
								statusVO.setMessage(message);
								return statusVO;
							}

						}
					}

					{

						LOGGER
								.debug("before setting childPortfolioBacklogType");

						// The new child link is updated and flushed at once. It is therefore
						// written before the estimate and value checks below, which may still
						// return a failure.
						blogType.setChildPortfolioBacklogtype(childBacklogType);
						session.update(blogType);
						session.flush();

						LOGGER
								.debug("after setting childPortfolioBacklogType");
						LOGGER
								.debug("childPortfolioBacklogType id from entity "
										+ blogType
												.getChildPortfolioBacklogtype()
												.getId());
					}

				} else {
					// Sending no child id clears the existing link. This applies to non-Initiative
					// types only.
					blogType.setChildPortfolioBacklogtype(null);
				}
			}

			if (blogType.getDescription() == null ||

			(blogType.getDescription() != null && !description.equals(blogType
					.getDescription()))) {

				blogType.setDescription(description);

			}

			//Updating Estimate details			
			String estimateInputType = backlogTypeVO.getEstimateInputType();
			String estimateUnits = backlogTypeVO.getEstimateUnits();
			String estimateType = backlogTypeVO.getEstimateType();			
			
			LOGGER.debug("UP estimateType "+estimateType);			
			LOGGER.debug("UP estimateInputType "+estimateInputType);
			LOGGER.debug("UP estimateUnits "+estimateUnits);
			
			
			Boolean hasEstimateDetailsChanged = false;
			
			// Clearing units that were set counts as a change. A type or input type that is sent
			// and differs from the stored value also counts. A null type or input type is never
			// treated as a change by itself.
			if(blogType.getEstimateUnits()!=null && estimateUnits==null)
			{
				hasEstimateDetailsChanged=true;
			}
			
			if(!hasEstimateDetailsChanged)
			{
				if(((estimateType!=null && !(estimateType.equals(blogType.getEstimateType())))
					||(estimateInputType!=null && !(estimateInputType.equals(blogType.getEstimateInputType())))))															
				{
					hasEstimateDetailsChanged=true;
				}
			}
			
			Boolean isValidEstimateDetailsUpdate = false;			
			
			// Setting units where none existed before is always allowed, even when backlogs exist.
			// For example, with 3 backlogs, stored units null and new units "Points", a changed
			// estimate type still passes.
			if(blogType.getEstimateUnits() == null  && estimateUnits!=null)
			{
				isValidEstimateDetailsUpdate = true;				
			}
			
			// Backlogs are counted once, and the count gates all four sections: estimate, business
			// value, risk score and time criticality. With a count of 0, any change to these
			// details is accepted.
			final Integer backlogsCount = PortfolioBacklogTypeFactory.getBacklogsCountUnderBacklogType(session, blogType.getId());
			
			LOGGER.debug("backlogsCount "+backlogsCount);
			LOGGER.debug("hasEstimateDetailsChanged "+hasEstimateDetailsChanged);
			LOGGER.debug("isValidEstimateDetailsUpdate "+isValidEstimateDetailsUpdate);
			
			if(hasEstimateDetailsChanged && backlogsCount >0 && !isValidEstimateDetailsUpdate)
			{
				statusVO.setSuccessful(false);				
				final String message = "alm.backlog.errors.estimateDetailsCannotBeUpdatedForBacklogType";
								
				statusVO.setMessage(message);
				return statusVO;
			}
			
			String oldEstimateInputType = blogType.getEstimateInputType();
			final String oldEstimateType = blogType.getEstimateType();
			LOGGER.debug("oldEstimateInputType "+oldEstimateInputType);	
			
			// All three estimate fields are overwritten, including with null, once the change has
			// been accepted.
			blogType.setEstimateUnits(estimateUnits);
			blogType.setEstimateType(estimateType);			
			blogType.setEstimateInputType(estimateInputType);
			
			
			// Switching to "List Of Values" creates the estimate value category. A category is
			// also created when no estimate type was stored before, which covers first-time setup.
			if (estimateInputType != null
					&& estimateInputType.equals("List Of Values")
					&& ((oldEstimateInputType!=null && !oldEstimateInputType.equals("List Of Values")) || (oldEstimateType==null))) {
				PortfolioBacklogTypeFactory
						.insertDomainValueCategoryForPortfolioBacklogType(
								session, blogType.getId(), projectId,
								"Estimate");

				
			} else if (estimateInputType == null
							|| 	(estimateInputType != null && estimateInputType.equals("Number Field")	&& oldEstimateInputType!=null &&	oldEstimateInputType.equals("List Of Values"))) {
                                                        
								// The category id is built from a fixed prefix and the type id.
								// For id 42 it is "PORTFOLIO-BLOG-ESTIMATE-42", and this must
								// match the id used when the category is inserted.
								final String esimateInputTypeDVCId = StestUtilities
										.stringConcat("PORTFOLIO-BLOG-ESTIMATE-", blogType
												.getId().toString());
								final DomainValuesCategory oldEstimateDVC = DomainValuesCategoryFactory
										.findByDomainCategoryId(session,
												esimateInputTypeDVCId);
								LOGGER.debug("oldEstimateDVC " + oldEstimateDVC);								
					
					// The category is deleted only if it exists. Clearing the input type, or
					// moving from list values to "Number Field", can therefore run safely when no
					// category was ever made.
					if (oldEstimateDVC != null) {
					session.delete(oldEstimateDVC);
					session.flush();
				}

			}			

			
			
			
			//Updating Business Value details
			
			String businessValueInputType = backlogTypeVO.getBusinessValueInputType();
			String businessValueUnits = backlogTypeVO.getBusinessValueUnits();
			String businessValueType = backlogTypeVO.getBusinessValueType();
			
			LOGGER.debug("UP businessValueType "+businessValueType);			
			LOGGER.debug("UP businessValueInputType "+businessValueInputType);
			LOGGER.debug("UP businessValueUnits "+businessValueUnits);
			LOGGER.debug("entity businessValueType "+blogType.getBusinessValueType());			
			LOGGER.debug("entity businessValueInputType "+blogType.getBusinessValueInputType());
			LOGGER.debug("entity businessValueUnits "+blogType.getBusinessValueUnits());
			
			
			// The same change rules as the estimate section apply here. Units cleared, or a type
			// or input type that differs, count as a change, and newly set units make the update
			// valid.
			Boolean hasBusinessValueDetailsChanged = false;
			
			if(blogType.getBusinessValueUnits()!=null && businessValueUnits==null)
			{
				hasBusinessValueDetailsChanged=true;
			}
			
			if(!hasBusinessValueDetailsChanged)
			{
				if(((businessValueType!=null && !(businessValueType.equals(blogType.getBusinessValueType())))
					||(businessValueInputType!=null && !(businessValueInputType.equals(blogType.getBusinessValueInputType())))))															
				{
					hasBusinessValueDetailsChanged=true;
				}
			}
			
			Boolean isValidBusinessValueDetailsUpdate = false;			
			
			if(blogType.getBusinessValueUnits() == null  && businessValueUnits!=null)
			{
				isValidBusinessValueDetailsUpdate = true;				
			}
			
			if(hasBusinessValueDetailsChanged && backlogsCount >0 && !isValidBusinessValueDetailsUpdate)
			{
				statusVO.setSuccessful(false);				
				final String message = "alm.portfolio.errors.businessValueDetailsCannotBeUpdatedForBacklogType";
								
				statusVO.setMessage(message);
				return statusVO;
			}
			
			String oldBusinessValueInputType = blogType.getBusinessValueInputType();
			blogType.setBusinessValueUnits(businessValueUnits);
			blogType.setBusinessValueType(businessValueType);			
			blogType.setBusinessValueInputType(businessValueInputType);
			
			// Unlike the estimate section, the business value category is created when the old
			// input type was null, not when the old type was null.
			if (businessValueInputType != null
					&& businessValueInputType.equals("List Of Values")
					&& ((oldBusinessValueInputType!=null && !oldBusinessValueInputType.equals("List Of Values")) || (oldBusinessValueInputType==null))) {
				PortfolioBacklogTypeFactory
						.insertDomainValueCategoryForPortfolioBacklogType(
								session, blogType.getId(), projectId,
								"Business Value");

				
			} else if (businessValueInputType == null || 	(businessValueInputType != null && businessValueInputType.equals("Number Field")	&& oldBusinessValueInputType!=null &&	oldBusinessValueInputType.equals("List Of Values"))) {
                                                        
								// For id 42 this id is "PORTFOLIO-BLOG-BUSINESS-VALUE-42".
								final String businessValueInputTypeDVCId = StestUtilities
										.stringConcat("PORTFOLIO-BLOG-BUSINESS-VALUE-", blogType
												.getId().toString());
								final DomainValuesCategory oldBusinessValueDVC = DomainValuesCategoryFactory
										.findByDomainCategoryId(session,
												businessValueInputTypeDVCId);
																	
					
					if (oldBusinessValueDVC != null) {
					session.delete(oldBusinessValueDVC);
					session.flush();
				}

			}			
			
			
			// Update Risk Score details
			String riskScoreInputType = backlogTypeVO.getRiskScoreInputType();
			String riskScoreUnits = backlogTypeVO.getRiskScoreUnits();
			String riskScoreType = backlogTypeVO.getRiskScoreType();
			
			LOGGER.debug("UP riskScoreType "+riskScoreType);			
			LOGGER.debug("UP riskScoreInputType "+riskScoreInputType);
			LOGGER.debug("UP riskScoreUnits "+riskScoreUnits);
			
			// The same change and validity rules as the estimate section apply here, with their
			// own message key.
			Boolean hasRiskScoreDetailsChanged = false;
			
			if(blogType.getRiskScoreUnits()!=null && riskScoreUnits==null)
			{
				hasRiskScoreDetailsChanged=true;
			}
			
			if(!hasRiskScoreDetailsChanged)
			{
				if(((riskScoreType!=null && !(riskScoreType.equals(blogType.getRiskScoreType())))
					||(riskScoreInputType!=null && !(riskScoreInputType.equals(blogType.getRiskScoreInputType())))))															
				{
					hasRiskScoreDetailsChanged=true;
				}
			}
			
			Boolean isValidRiskScoreDetailsUpdate = false;			
			
			if(blogType.getRiskScoreUnits() == null  && riskScoreUnits!=null)
			{
				isValidRiskScoreDetailsUpdate = true;				
			}
			
			if(hasRiskScoreDetailsChanged && backlogsCount >0 && !isValidRiskScoreDetailsUpdate)
			{
				statusVO.setSuccessful(false);
				final String message = "alm.portfolio.errors.riskScoreDetailsCannotBeUpdatedForBacklogType";
								
				statusVO.setMessage(message);
				return statusVO;
			}
			
			String oldRiskScoreInputType = blogType.getRiskScoreInputType();		
			LOGGER.debug("oldRiskScoreInputType "+oldRiskScoreInputType);	
			blogType.setRiskScoreUnits(riskScoreUnits);
			blogType.setRiskScoreType(riskScoreType);			
			blogType.setRiskScoreInputType(riskScoreInputType);
			
			// The risk score category is passed the name "RiskScore" with no space, unlike the
			// other sections.
			if (riskScoreInputType != null
					&& riskScoreInputType.equals("List Of Values")
					&& ((oldRiskScoreInputType!=null && !oldRiskScoreInputType.equals("List Of Values")) || (oldRiskScoreInputType==null))) {
				PortfolioBacklogTypeFactory
						.insertDomainValueCategoryForPortfolioBacklogType(
								session, blogType.getId(), projectId,
								"RiskScore");

				
			} else if (riskScoreInputType == null || (riskScoreInputType != null && riskScoreInputType.equals("Number Field")	&& oldRiskScoreInputType!=null &&	oldRiskScoreInputType.equals("List Of Values"))) {
                                                        
								// For id 42 this id is "PORTFOLIO-BLOG-RISK-SCORE-42".
								final String riskScoreInputTypeDVCId = StestUtilities
										.stringConcat("PORTFOLIO-BLOG-RISK-SCORE-", blogType
												.getId().toString());
								final DomainValuesCategory oldRiskScoreDVC = DomainValuesCategoryFactory
										.findByDomainCategoryId(session,
                                                riskScoreInputTypeDVCId);


					
					if (oldRiskScoreDVC != null) {
					session.delete(oldRiskScoreDVC);
					session.flush();
				}

			}			
			
			
			//update Time Criticality details						
			String timeCriticalityUnits = backlogTypeVO.getTimeCriticalityUnits();
			String timeCriticalityType = backlogTypeVO.getTimeCriticalityType();
			String timeCriticalityInputType = backlogTypeVO.getTimeCriticalityInputType();
			
			LOGGER.debug("UP timeCriticalityInputType "+timeCriticalityInputType);
			LOGGER.debug("UP timeCriticalityType "+timeCriticalityType);
			LOGGER.debug("UP timeCriticalityUnits "+timeCriticalityUnits);
			
			// The same change and validity rules apply here for time criticality.
			Boolean hasTimeCriticalityDetailsChanged = false;
			
			if(blogType.getTimeCriticalityUnits()!=null && timeCriticalityUnits==null)
			{
				hasTimeCriticalityDetailsChanged=true;
			}
			
			if(!hasTimeCriticalityDetailsChanged)
			{
				if(((timeCriticalityType!=null && !(timeCriticalityType.equals(blogType.getTimeCriticalityType())))
					||(timeCriticalityInputType!=null && !(timeCriticalityInputType.equals(blogType.getTimeCriticalityInputType())))))															
				{
					hasTimeCriticalityDetailsChanged=true;
				}
			}
			
			Boolean isValidTimeCriticalityDetailsUpdate = false;			
			
			if(blogType.getTimeCriticalityUnits() == null  && timeCriticalityUnits!=null)
			{
				isValidTimeCriticalityDetailsUpdate = true;				
			}
						
			LOGGER.debug("backlogsCount "+backlogsCount);
			
			if(hasTimeCriticalityDetailsChanged && backlogsCount >0 && !isValidTimeCriticalityDetailsUpdate)
			{
				statusVO.setSuccessful(false);
				final String message = "alm.portfolio.errors.timeCriticalityDetailsCannotBeUpdatedForBacklogType";
								
				statusVO.setMessage(message);
				return statusVO;
			}						
			
			String oldTimeCriticalityInputType = blogType.getTimeCriticalityInputType();
			final String oldTimeCriticalityType = blogType.getTimeCriticalityType();
			LOGGER.debug("oldTimeCriticalityInputType "+oldTimeCriticalityInputType);	
			
			blogType.setTimeCriticalityUnits(timeCriticalityUnits);
			blogType.setTimeCriticalityType(timeCriticalityType);			
			blogType.setTimeCriticalityInputType(timeCriticalityInputType);
			
			// As in the estimate section, a missing old time criticality type also triggers
			// creation of the category.
			if (timeCriticalityInputType != null
					&& timeCriticalityInputType.equals("List Of Values")
					&& ((oldTimeCriticalityInputType!=null && !oldTimeCriticalityInputType.equals("List Of Values")) || (oldTimeCriticalityType==null))) {
				PortfolioBacklogTypeFactory
						.insertDomainValueCategoryForPortfolioBacklogType(
								session, blogType.getId(), projectId,
								"Time Criticality");

				
			} else if (timeCriticalityInputType == null || (timeCriticalityInputType != null && timeCriticalityInputType.equals("Number Field")	&& oldTimeCriticalityInputType!=null &&	oldTimeCriticalityInputType.equals("List Of Values"))) {
                                                        
								// For id 42 this id is "PORTFOLIO-BLOG-TIME-CRITICALITY-42".
								final String timeCriticalityInputTypeDVCId = StestUtilities
										.stringConcat("PORTFOLIO-BLOG-TIME-CRITICALITY-", blogType
												.getId().toString());
								final DomainValuesCategory oldTimeCriticalityDVC = DomainValuesCategoryFactory
										.findByDomainCategoryId(session,
                                                                                                timeCriticalityInputTypeDVCId);
								LOGGER.debug("oldTimeCriticalityDVC " + oldTimeCriticalityDVC);						
					
					if (oldTimeCriticalityDVC != null) {
					session.delete(oldTimeCriticalityDVC);
					session.flush();
				}

			}			
			
			
			// Every successful update marks the type as not deleted, even if it was flagged
			// before.
			blogType.setDeleteFlag("N");

			blogType.setProject(project);

			blogType.setLastUpdatedOn(new Timestamp(System
					.currentTimeMillis()));


			blogType.setLastUpdatedBy(appUser);

			LOGGER.debug(">before Updating Entity");

			// The final update and flush write all field changes together. The earlier flushes
			// covered only the child link and category deletions.
			session.update(blogType);
			session.flush();

		} catch (Exception exception) {
			LOGGER.debug("before throwing exception ");
			LOGGER.printStackTrace(exception);
			throw new StestSystemException(exception);
		}
		catch(Throwable t)
		{
			    
			LOGGER.debug("StestSystemException " + t.getMessage());
			statusVO.setSuccessful(false);			
			throw new StestSystemException(t);
		}
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleUpdatePortfolioBlogType");
		}

		// Success is set only after the final flush has completed without error.
		statusVO.setSuccessful(true);

		return statusVO;
	}

	protected ALMStatusVO handleDeletePortfolioBlogTypes(
			final org.hibernate.Session session,
			final PortfolioBlogTypeVO portfolioBlogTypeVO)
			throws com.tcs.stest.base.util.StestException {
		StestLogger
				.startMethodInstrument("PortfolioBlogServiceBeanImpl",
						"handleDeletePortfolioBlogTypes");
		LOGGER.debug("in the bean impl");

		Long deleteBlogTypeId = portfolioBlogTypeVO.getId();
		LOGGER.debug("deleteBlogTypeId:"
				+ (new JSONSerializer()).rootName("deleteBlogTypeId").deepSerialize(
						deleteBlogTypeId));
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,
					portfolioBlogTypeVO.getLastUpdatedBy());
			PortfolioBacklogType deleteBlogType = null;
			LOGGER.debug(">beforefetching Entity");
			deleteBlogType = PortfolioBacklogTypeFactory.findByPrimaryKey(
					session, deleteBlogTypeId);
			LOGGER.debug(">beforedeleting Entity");
			Long projectId = portfolioBlogTypeVO.getPortfolioProject();
			LOGGER.debug(">ProjectId : " + projectId);
			LOGGER.debug(">deleteBlogTypeId" + deleteBlogTypeId);
			List backlogsOfDeleteBlogTypeList = PortfolioBacklogTypeFactory
					.checkIfBacklogsofDeleteBlogTypeExists(session, projectId,
							deleteBlogTypeId);
			LOGGER.debug("backlogsOfDeleteBlogTypeList length :"
					+ backlogsOfDeleteBlogTypeList.size());

			// A blog type that is still used by backlogs in the project is not deleted. The
			// display name fills both placeholders in the message.
			if (backlogsOfDeleteBlogTypeList.size() != 0) {
				LOGGER.debug("returning to controller");
				statusVO.setSuccessful(false);

				String delBlogTypeDispName = deleteBlogType.getDisplayName();
				String message = String
						.format(
								ALMApplicationProperties.BACKLOG_MSG_BACKLOGS_WITH_DELETE_BLOG_TYPE_EXIST,
								delBlogTypeDispName, delBlogTypeDispName);

				statusVO.setMessage(message);

				return statusVO;

			}
			// no backlogs use this blog type, so it can be deleted;
			// reset children blog types of blog type
			PortfolioBacklogTypeFactory.resetChildBlogType(session,
					deleteBlogType.getId(), projectId);

			// This is a soft delete: the row stays and is only flagged "Y", then saved through
			// session.update.
			deleteBlogType.setDeleteFlag("Y");
			// setting child blog type to null
			deleteBlogType.setChildBacklogType(null);

			deleteBlogType.setLastUpdatedBy(appUser);
			deleteBlogType.setLastUpdatedOn(new Timestamp(System
					.currentTimeMillis()));
			session.update(deleteBlogType);
			statusVO.setSuccessful(true);
			LOGGER.debug("after update deleteflag");
		} catch (Exception e) {
			LOGGER.debug("before throwing exception ");
			LOGGER.printStackTrace(e);
			// Every failure, including a missing user or blog type, is rethrown as
			// StestSystemException. On that path endMethodInstrument is not reached.
			throw new StestSystemException(e);
		}
		StestLogger
				.endMethodInstrument("PortfolioBlogServiceBeanImpl",
						"handleDeletePortfolioBlogTypes");

		return statusVO;
	}

	protected Collection handleGetPortfolioBlogTypesWithoutParent(
			final org.hibernate.Session session,
			final Long updatedBlogTypeId, final Long projectId,
			final TenantVO tenantVo)
			throws com.tcs.stest.base.util.StestException {
		StestLogger
				.startMethodInstrument("PortfolioBlogServiceBeanImpl",
						"handleGetPortfolioBlogTypesWithoutParent");

		Map portfolioWorkSpaceMap = BaseUtilities
				.getPortfolioWorkspaceDetails(session);
		// portfolioProjectId is read but not used; the query uses the projectId parameter.
		Long portfolioProjectId = (Long) portfolioWorkSpaceMap.get("projectId");

		List childBlogTypes = PortfolioBacklogTypeFactory
                .getBacklogTypesWithoutParent(session, projectId,
                        updatedBlogTypeId);

LOGGER.debug("childBlogTypes size " + (childBlogTypes != null ? childBlogTypes
                        .size() : 0));

		StestLogger
				.endMethodInstrument("PortfolioBlogServiceBeanImpl",
						"handleGetPortfolioBlogTypesWithoutParent");

		return childBlogTypes;
	}

	private String generatePortfolioBacklogId(
			org.hibernate.Session session, String portfolioBlogItemTypePrefix,
			Long projectId, Long portfolioBlogTypeId) {
		// Each project and blog type pair has its own sequence, named prefix + projectId + "_" +
		// typeId, e.g. prefix + "12_7". The generated id is then the item prefix, "_" and the next
		// value, e.g. "EP_5".
		String backlogSeqName = StestUtilities.stringConcat(
				ALMApplicationProperties.PORTFOLIO_BACKLOG_SEQUENCE_PREFIX,
				projectId.toString(), "_", portfolioBlogTypeId.toString());
		LOGGER.debug("backlogSeqName " + backlogSeqName);
		Long nextValOfSeqjava = PortfolioBacklogFactory
				.findNextValForSequence(session, backlogSeqName);
		String portfolioBacklogId = portfolioBlogItemTypePrefix + "_"
				+ nextValOfSeqjava;
		LOGGER.debug("portfolioBacklogId " + portfolioBacklogId);
		return portfolioBacklogId;
	}

	private Long generatePK(org.hibernate.Session session) {
		String hibernateSeqName = ALMApplicationProperties.HIBERNATE_SEQ_NAME;
		Long id = BacklogFactory.findNextValForSequence(session,
				hibernateSeqName);
		return id;
	}

	
	public void transformQueryForPortfolioBlog(
            ALMQueryVO query, Map customFieldConfigVOMap,
            UserSettings userSettings) throws InvalidDateTimeInstantException {
		if (query != null) {
			Map masterFilterMap = new HashMap();
			Map masterSortMap = new HashMap();
			// The static master maps replace the new HashMaps, so the transform reads the shared
			// class-level maps.
			masterFilterMap = masterFilterMapForPortfolioBlog;
			masterSortMap = masterSortMapForPortfolioBlog;
			StestLogger.startMethodInstrument(this.getClass().getName(),
					"transformQuery");

			// handle filter
			Map filterBy = query.getFilterMap();
			ArrayList filterMapsList = query.getFilterMapsList();

			// A non-empty single filter map takes precedence, and filterMapsList is then left
			// untransformed. The null check on the next line can never be true.
			if (filterBy != null && !filterBy.isEmpty()) {
				filterBy = filterBy == null ? null : getTransformedFilterBy(
						filterBy, masterFilterMap, customFieldConfigVOMap,
						userSettings);
				query.setFilterMap(filterBy);
			} else if (filterMapsList != null) {
				LOGGER.debug(" transformQuery OR part start");
				ArrayList transformedFilterMapsList = new ArrayList();
				Iterator itr = filterMapsList.iterator();
                Map filterMap;
                while (itr.hasNext()) {
                    filterMap = (Map) itr.next();
					// Null entries stay in the list as null, so the transformed list keeps the
					// same positions as the original.
					filterMap = filterMap == null ? null : getTransformedFilterBy(
							filterMap, masterFilterMap, customFieldConfigVOMap,
							userSettings);
					transformedFilterMapsList.add(filterMap);
				}
				query.setFilterMapsList(transformedFilterMapsList);

				LOGGER.debug(" transformQuery OR part end");
			}

			// handle sort
			String sortBy = query.getSortBy();

			// An empty or blank sortBy becomes null, so no ORDER BY clause is produced; only
			// non-blank keys reach getTransformedSortBy.
			sortBy = sortBy == null || "".equals(sortBy.trim()) ? null
                    : getTransformedSortBy(sortBy, query, masterSortMap,
                            customFieldConfigVOMap);

			query.setSortBy(sortBy);
			LOGGER.debug("query sortBy: " + sortBy);
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"transformQuery");
		}
	}

	public Map getTransformedFilterBy(Map filterBy, Map masterFilterMap,
            Map customFieldConfigVOMap, UserSettings userSettings)
            throws InvalidDateTimeInstantException {
		LOGGER.debug(">>> IN getTransformedFilterBy");
		Iterator itr = filterBy.keySet().iterator();
		String oldKey = null;
		String newKey = null;
		Map transformedFilterBy = new HashMap();
		String[] filterValueArr = null;
		Map innerMap = null;
		String filterType = null;
		String filterValueStr = null;
        CustomFieldDataVO customFieldDataVO;
		String customKey = null;
		while (itr.hasNext()) {
			oldKey = (String) itr.next();
			LOGGER.debug(" oldKey " + oldKey);
			// Keys that are missing from masterFilterMap map to null, and all of them share the
			// single null key in the result, so a later one overwrites an earlier one.
			newKey = (String) masterFilterMap.get(oldKey);

			LOGGER.debug(" newKey " + newKey);
			innerMap = (Map) filterBy.get(oldKey);
			LOGGER.debug(" innerMap " + innerMap);
			// Every filter entry must have an inner map, or this line throws. Entries whose
			// "value" is null are dropped from the result.
			filterType = (String) innerMap.get("type");
			filterValueStr = (String) innerMap.get("value");

			LOGGER.debug(" filterValueStr " + filterValueStr);

			// mark multi-select custom fields
			if (customFieldConfigVOMap != null) {
				// This raises the first letter in the same way as getTransformedSortBy, so filter
				// keys and sort keys find the same custom field entry. An empty key would throw
				// here.
				customKey = oldKey.substring(0, 1).toUpperCase()
						+ oldKey.substring(1);
				customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
						.get(customKey);

				if (customFieldDataVO != null
						&& ("MultiSelect".equals(customFieldDataVO
                        .getFieldType()) || "UserMultiSelect"
						.equals(customFieldDataVO.getFieldType()))) {
					// The presence of the "multi" key marks a multi-select field; its empty value
					// carries no meaning.
					innerMap.put("multi", new String(""));
				}
			}

			// handle values delimited by "~!@"
			if (filterValueStr != null) {
				if ("list".equals(filterType)) {
					// A list value "a~!@b~!@c" becomes the array {a, b, c}, which replaces the
					// string in the caller's inner map as well.
					filterValueArr = filterValueStr.split("~!@");
					innerMap.put("value", filterValueArr);
					transformedFilterBy.put(newKey, innerMap);
				} else if ("date".equals(filterType)) {
					String filterComparison = (String) innerMap
							.get("comparison");
					if ("between".equalsIgnoreCase(filterComparison)) {
						// For "between", the value holds both bounds joined by "~!@", e.g.
						// "d1~!@d2" becomes {d1, d2}.
						filterValueArr = filterValueStr.split("~!@");

						LOGGER.debug(" filterValueArr " + filterValueArr);
						innerMap.put("value", filterValueArr);
					} else if ("eq".equalsIgnoreCase(filterComparison)) {

						LOGGER.debug("HerE in Date Filter");

						// An "eq" date widens to the whole day in the user's settings, from its
						// start to its end, giving a two-element range. Other comparisons keep the
						// raw string.
						String startTime = DateTimeUtilities
								.formatSQLTimestampForStartOfDayOnServer(
										userSettings, filterValueStr);
						String endTime = DateTimeUtilities
								.formatSQLTimestampForEndOfDayOnServer(
										userSettings, filterValueStr);
						filterValueArr = new String[] { startTime, endTime };
						innerMap.put("value", filterValueArr);
					}

					transformedFilterBy.put(newKey, innerMap);

				} else if ("numeric".equals(filterType)) {
					String filterComparison = (String) innerMap
							.get("comparison");
					if ("between".equalsIgnoreCase(filterComparison)) {
						filterValueArr = filterValueStr.split("~!@");

						LOGGER.debug(" filterValueArr " + filterValueArr);
						innerMap.put("value", filterValueArr);
					}
					transformedFilterBy.put(newKey, innerMap);
				} else {
					transformedFilterBy.put(newKey, innerMap);
				}

			}

		}

		LOGGER.debug("transformedFilterBy: " + transformedFilterBy);
		return transformedFilterBy;
	}

	public String getTransformedSortBy(String sortBy, ALMQueryVO query,
            Map masterSortMap, Map customFieldConfigVOMap) {
		String direction = query.getDirection();
		String sortByClause = (String) masterSortMap.get(sortBy);
		LOGGER.debug("direction @@@  " + direction);
		// A null or blank direction defaults to "desc". Any other word is also replaced by "desc"
		// below, so the clause never ends in free text.
		direction = direction == null || "".equals(direction.trim()) ? "desc"
				: direction;
		// only asc/desc may be appended to the sort clause
		if (!"asc".equalsIgnoreCase(direction.trim())
				&& !"desc".equalsIgnoreCase(direction.trim())) {
			direction = "desc";
		}

		// handle custom field
		if (customFieldConfigVOMap != null) {
			// Custom field keys start with an upper-case letter, so the first letter is raised
			// before the lookup, e.g. "estimate" becomes "Estimate". An empty sortBy never gets
			// here because blank keys are filtered out first.
			sortBy = sortBy.substring(0, 1).toUpperCase() + sortBy.substring(1);
            CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
					.get(sortBy);
			if (customFieldDataVO != null
					&& "Date".equals(customFieldDataVO.getFieldType())) {
				// Date custom fields are converted with to_date and DATE_FORMAT so they sort by
				// date rather than as text.
				sortByClause = " to_date(" + sortByClause + ","
						+ "'" + ALMApplicationProperties.DATE_FORMAT + "') ";
			}
		}
		query.setDirection(direction);
		LOGGER.debug("direction *****  " + direction);
		// The result is the clause from masterSortMap, wrapped for Date custom fields, followed by
		// one space and the direction, e.g. "x desc". An unknown sortBy gives a null lookup, so
		// the result becomes "null desc".
		sortByClause += " " + direction;
		LOGGER.debug("sortByClause: " + sortByClause);
		return sortByClause;
	}
	

	/**
	 * @see com.tcs.stest.alm.service.PortfolioBlogServiceBean#handleGetPortfolioBlogDetails(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO, java.lang.Long)
	 */
	@Override
	protected PortfolioBlogVO handleGetPortfolioBlogDetails(Session session,
			TenantVO tenantVO, Long portfolioBlogPk) throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetPortfolioBlogDetails");
		DomainValues domainValue = null;
		// These placeholder users are replaced by the entity's values below and are never read
		// before that.
		AppUser businessSponsorUser = new AppUserImpl();
		AppUser createdBy = new AppUserImpl();
		AppUser owner = new AppUserImpl();
		ValueStream valueStream = null;

		try {
			if (null == portfolioBlogPk) {
				throw new IllegalStateException(
						"portfolioBlogPk must not be null." + portfolioBlogPk);
			}

			PortfolioBacklog portfolioBacklogEntity = PortfolioBacklogFactory
					.findByPrimaryKey(session, portfolioBlogPk);
			LOGGER.debug("Backlog owner : : : : "
					+ portfolioBacklogEntity.getOwner());
			LOGGER.debug("Backlog sponser : : : : "
					+ portfolioBacklogEntity.getBusinessSponsor());
			PortfolioBlogVO portfolioBlogVO = new PortfolioBlogVO();
			if (null != portfolioBacklogEntity) {

				LOGGER.debug("Estimate domain Val ^^^  "
						+ portfolioBacklogEntity.getEstimateDomainValue());
				UserSettings userSettings = tenantVO.getUserDateTimeSettings();

				// Each Lov flag is true only when the field is held as a domain value; otherwise
				// only the plain numeric value further down is set, if present.
				if (portfolioBacklogEntity.getEstimateDomainValue() != null) {
					portfolioBlogVO.setIsEstimateLov(true);
					domainValue = portfolioBacklogEntity.getEstimateDomainValue();
					DomainValueVO estimateDomainValueVO = getDomainValueVO(domainValue);
					portfolioBlogVO.setEstimate(estimateDomainValueVO);
				} else {
					portfolioBlogVO.setIsEstimateLov(false);
				}

				LOGGER.debug("business domain val ^^^  "
						+ portfolioBacklogEntity.getBusinessDomainValue());
				if (portfolioBacklogEntity.getBusinessDomainValue() != null) {
					portfolioBlogVO.setIsBusinessValLov(true);
					domainValue = portfolioBacklogEntity
							.getBusinessDomainValue();
					DomainValueVO businessValDomainValueVO = getDomainValueVO(domainValue);
					portfolioBlogVO.setBusinessVal(businessValDomainValueVO);
				} else {
					portfolioBlogVO.setIsBusinessValLov(false);
				}

				LOGGER.debug("riskScore domain val ^^^  "
						+ portfolioBacklogEntity.getRiskScoreDomainValue());
				if (portfolioBacklogEntity.getRiskScoreDomainValue() != null) {
					portfolioBlogVO.setIsRiskScoreLov(true);
					domainValue = portfolioBacklogEntity
							.getRiskScoreDomainValue();
					DomainValueVO riskScoreDomainValueVO = getDomainValueVO(domainValue);
					portfolioBlogVO.setRiskScoreVal(riskScoreDomainValueVO);
				} else {
					portfolioBlogVO.setIsRiskScoreLov(false);
				}

				LOGGER.debug("TimeCriticality domain Val ^^^  "
						+ portfolioBacklogEntity.getTimeCriticalityDomainValue());
				if (portfolioBacklogEntity.getTimeCriticalityDomainValue() != null) {
					portfolioBlogVO.setIsTimeCriticalityLov(true);
					domainValue = portfolioBacklogEntity
							.getTimeCriticalityDomainValue();
					DomainValueVO timeCriticalityDomainValueVO = getDomainValueVO(domainValue);
					portfolioBlogVO.setTimeCriticality(timeCriticalityDomainValueVO);
				} else {
					portfolioBlogVO.setIsTimeCriticalityLov(false);
				}

				portfolioBlogVO.setId(portfolioBacklogEntity.getId());

				portfolioBlogVO.setPortfolioBacklogId(portfolioBacklogEntity.getPortfolioBacklogId());

				portfolioBlogVO.setSummary(portfolioBacklogEntity.getSummary());

				portfolioBlogVO.setDescription(portfolioBacklogEntity
						.getDescription());

				portfolioBlogVO.setBenefits(portfolioBacklogEntity.getBenefits());

				portfolioBlogVO.setAcceptanceCriteria(portfolioBacklogEntity
						.getAcceptanceCriteria());

				if (portfolioBacklogEntity.getEnterpriseRelease() != null
						&& !"".equals(portfolioBacklogEntity
								.getEnterpriseRelease())) {
					portfolioBlogVO.setEnterpriseReleaseId(portfolioBacklogEntity
							.getEnterpriseRelease().getId());
					portfolioBlogVO.setEnterpriseReleaseName(portfolioBacklogEntity
							.getEnterpriseRelease().getName());
					LOGGER.debug("setEnterpriseReleaseName ^^^  "
							+ portfolioBacklogEntity.getEnterpriseRelease()
									.getName());
					LOGGER.debug("setEnterpriseReleaseId ^^^  "
							+ portfolioBacklogEntity.getEnterpriseRelease()
									.getId());
				}

				portfolioBlogVO.setSuccessCriteria(portfolioBacklogEntity
						.getSuccessCriteria());

				portfolioBlogVO.setDraftedBacklog(portfolioBacklogEntity.getDraftFlag()
				        .equalsIgnoreCase("Y"));

				// Numeric scores are copied only when present, so the VO keeps its own defaults
				// for missing ones.
				if (portfolioBacklogEntity.getEstimate() != null) {
					portfolioBlogVO.setEstimateDouble(portfolioBacklogEntity
							.getEstimate());
				}
				if (portfolioBacklogEntity.getBusinessValue() != null) {
					portfolioBlogVO
							.setBusinessValueDouble(portfolioBacklogEntity
									.getBusinessValue());
				}

				if (portfolioBacklogEntity.getRiskScore() != null) {
					portfolioBlogVO.setRiskScoreDouble(portfolioBacklogEntity
							.getRiskScore());
				}

				LOGGER.debug("TimeCriticality double Val ^^^  "
						+ portfolioBacklogEntity.getTimeCriticality());
				if (portfolioBacklogEntity.getTimeCriticality() != null) {
					portfolioBlogVO.setTimeCriticalityDouble(portfolioBacklogEntity
							.getTimeCriticality());
				}

				LOGGER.debug("WSJF double Val ^^^  "
						+ portfolioBacklogEntity.getWsjf());
				if (portfolioBacklogEntity.getWsjf() != null) {
					portfolioBlogVO.setWsjfValue(portfolioBacklogEntity
							.getWsjf());
				}
				
				if (portfolioBacklogEntity.getRank() != null) {
					// The rank is narrowed with intValue before being boxed as a Long, so only the
					// int part of the value survives.
					portfolioBlogVO.setRank(new Long(portfolioBacklogEntity.getRank().intValue()));
				} else {
					portfolioBlogVO.setRank(null);
				}


				// Status and item type are passed to getDomainValueVO without a null check, so
				// both must be set on the entity.
				domainValue = portfolioBacklogEntity.getStatus();
				DomainValueVO statusDomainValueVO = getDomainValueVO(domainValue);
				portfolioBlogVO.setStatus(statusDomainValueVO);

				businessSponsorUser = portfolioBacklogEntity
						.getBusinessSponsor();
				LOGGER.debug("businessSponsorUser ^^^  " + businessSponsorUser);
				if (businessSponsorUser != null) {
					portfolioBlogVO.setBusinessSponsorUserId(businessSponsorUser
							.getUserId());
					portfolioBlogVO.setBusinessSponsorUserName(businessSponsorUser
							.getName());
				}

				owner = portfolioBacklogEntity.getOwner();
				LOGGER.debug("owner ^^^  " + owner);
				if (owner != null) {
					portfolioBlogVO.setOwnerUserId(owner.getUserId());
					portfolioBlogVO.setOwnerUserName(owner.getName());
				}

				valueStream = portfolioBacklogEntity.getValueStream();
				LOGGER.debug("valueStream ^^^  " + valueStream);
				if (valueStream != null) {
					LOGGER.debug("valueStreamId ^^^  " + valueStream.getId());
					portfolioBlogVO.setValueStreamFk(valueStream.getId());
					portfolioBlogVO.setValueStreamName(valueStream.getName());
				}

				Project programTagged = portfolioBacklogEntity.getProject();
				portfolioBlogVO.setProgramId(programTagged.getId());
				portfolioBlogVO.setProgramName(programTagged.getName());
				portfolioBlogVO.setPortfolioPorject(programTagged.getPortfolioProject());

				domainValue = portfolioBacklogEntity.getItemType();
				DomainValueVO itemTypeDomainValueVO = getDomainValueVO(domainValue);
				LOGGER.debug("item type ***   "
						+ itemTypeDomainValueVO.getDomainValue());
				portfolioBlogVO.setItemTypeFk(itemTypeDomainValueVO
						.getDomainValuePK());
				portfolioBlogVO.setItemType(itemTypeDomainValueVO
						.getDomainValue());
                    // The portfolio type fields are built from the same item type domain value;
                    // the type id here comes from getId on the VO, whereas the item type key above
                    // comes from getDomainValuePK.
                    domainValue = portfolioBacklogEntity.getItemType();
                    DomainValueVO portfolioTypeDomainValueVO = getDomainValueVO(domainValue);
                    LOGGER.debug("portfolioTypeDomainValueVO type ***   "
                            + portfolioTypeDomainValueVO.getDomainValue());
                    portfolioBlogVO.setPortfolioTypeId(portfolioTypeDomainValueVO
                            .getId());
                    portfolioBlogVO.setPortfolioType(portfolioTypeDomainValueVO
                            .getDomainValue());

                portfolioBlogVO.setInScope(portfolioBacklogEntity.getInScope());
                portfolioBlogVO.setOutOfScope(portfolioBacklogEntity
                        .getOutOfScope());
                portfolioBlogVO.setNonFunctionalReq(portfolioBacklogEntity
                        .getNonFunctionalRequirements());

				// Unit labels come from the backlog type, so every backlog must have a type for
				// this mapping to complete.
				portfolioBlogVO.setEstimateUnits(portfolioBacklogEntity
						.getPortfolioBacklogType().getEstimateUnits());
				portfolioBlogVO.setBusinessValueUnits(portfolioBacklogEntity
						.getPortfolioBacklogType().getBusinessValueUnits());
				portfolioBlogVO.setRiskScoreUnits(portfolioBacklogEntity
						.getPortfolioBacklogType().getRiskScoreUnits());
				portfolioBlogVO.setTimeCriticalityUnits(portfolioBacklogEntity
						.getPortfolioBacklogType().getTimeCriticalityUnits());

				PortfolioBacklog themePortfolioBacklog = portfolioBacklogEntity
						.getTheme();
				PortfolioBacklog parentPortfolioBacklog = portfolioBacklogEntity
						.getParentPortfolioBacklog();

				if (themePortfolioBacklog != null) {
					String themeBlogId = themePortfolioBacklog.getPortfolioBacklogId();
					LOGGER.debug("themeBlogId **  " + themeBlogId);
					portfolioBlogVO.setThemePortfolioBlogId(themeBlogId);

					String themeBlogSummary = themePortfolioBacklog.getSummary();
					LOGGER.debug("themeBlogSummary **  " + themeBlogSummary);

					// Id and summary are joined by one space; a null part is written as the text
					// "null".
					String themeBlogStr = themeBlogId + " " + themeBlogSummary;
					portfolioBlogVO.setThemePkSummaryString(themeBlogStr);

					LOGGER.debug("themeBlogFk **  "
							+ themePortfolioBacklog.getId());
					portfolioBlogVO.setThemePortfolioBacklogFk(themePortfolioBacklog
							.getId());
					portfolioBlogVO
							.setThemeBlogTypeName(themePortfolioBacklog
									.getPortfolioBacklogType().getName());
				}

				if (parentPortfolioBacklog != null) {
					String parentBlogId = parentPortfolioBacklog.getPortfolioBacklogId();
					portfolioBlogVO.setParentPortfolioBlogId(parentBlogId);
					LOGGER.debug("parentBlogId **  " + parentBlogId);

					String parentBlogSummary = parentPortfolioBacklog.getSummary();
					LOGGER.debug("parentBlogSummary **  " + parentBlogSummary);

					String parentBlogStr = parentBlogId + " " + parentBlogSummary;
					portfolioBlogVO.setParentPortfolioBlog(parentBlogStr);

					LOGGER.debug("parentBlogFk **  "
							+ parentPortfolioBacklog.getId());
					portfolioBlogVO.setParentPortfolioBacklogFk(parentPortfolioBacklog
							.getId());
					portfolioBlogVO
							.setParentBlogTypeName(parentPortfolioBacklog
									.getPortfolioBacklogType().getName());

					// The parent's value stream key is set only when the parent has a stream; no
					// name is copied for it.
					if (parentPortfolioBacklog.getValueStream() != null) {
						ValueStream parentValueStream = null;
						parentValueStream = parentPortfolioBacklog
								.getValueStream();
						if (parentValueStream != null) {
							LOGGER.debug("parentValueStreamFk ^^^  "
									+ parentValueStream.getId());
							portfolioBlogVO
									.setParentValueStreamFk(parentValueStream
											.getId());
						}
					}
				}

				// Dates are rendered as strings in the requesting user's date and time settings
				// taken from the tenant.
				String plannedStartDateString = DateTimeUtilities
						.formatDateForUser(userSettings,
								portfolioBacklogEntity.getPlannedStartDate());
				String plannedEndDateString = DateTimeUtilities
						.formatDateForUser(userSettings,
								portfolioBacklogEntity.getPlannedEndDate());
				portfolioBlogVO.setPlannedStartDateString(plannedStartDateString);
				portfolioBlogVO.setPlannedEndDateString(plannedEndDateString);

				String createdOnString = DateTimeUtilities.formatDateForUser(
						userSettings, portfolioBacklogEntity.getCreatedOn());
				portfolioBlogVO.setCreatedOnString(createdOnString);

				createdBy = portfolioBacklogEntity.getCreatedBy();
				if (createdBy != null) {
					portfolioBlogVO.setCreatedByUserId(createdBy.getUserId());
					portfolioBlogVO.setCreatedByUserName(createdBy.getName());
				}

				EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
				CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();

				// Custom field population needs the creator's primary key, so a backlog without a
				// creator fails here even though the earlier createdBy block tolerated null.
				AppUser appUserEntity = portfolioBacklogEntity.getCreatedBy();
				if (null == appUserEntity) {
					throw new IllegalStateException(
							"No AppUser found for userId: ");
				}

				entityCustomFieldVO.setUserPk(appUserEntity.getId());

				Project project = portfolioBacklogEntity.getProject();

				if (null == project) {
					throw new IllegalStateException(
							"No project found for the entity ");
				}

				Long projectIdPortfolio = null;
				// The project id used for custom fields comes from the portfolio workspace, not
				// from the backlog's own project; the backlog's project id is used only for the
				// master data export.
				Map portfolioWorkSpaceMap = BaseUtilities
						.getPortfolioWorkspaceDetails(session);
				projectIdPortfolio = (Long) portfolioWorkSpaceMap
						.get("projectId");
				LOGGER.debug("projectIdPortfolio &&&&11   " + projectIdPortfolio);
				entityCustomFieldVO.setProjectId(projectIdPortfolio);

				// Retrieve the custom field entity type based on the portfolio backlog type
				PortfolioBacklogType portfolioBlogType = portfolioBacklogEntity
						.getPortfolioBacklogType();
				// With no backlog type the entity type stays null: setEntityType is skipped, and
				// null is still passed to the master data export. For a type with id 7 the value
				// is "PORTFOLIO-BLOG-ENTITY-TYPE-7".
				String backlogEntityTypeDV = null;
				if (portfolioBlogType != null) {
					backlogEntityTypeDV = StestUtilities.stringConcat(
							"PORTFOLIO-BLOG-ENTITY-TYPE-",
							portfolioBlogType.getId().toString());

				entityCustomFieldVO.setEntityType(backlogEntityTypeDV);

				}
				Map customFieldMasterDataMap = null;

				customFieldMasterDataMap = customService
						.handleExportCustomFieldMasterData(session,
								backlogEntityTypeDV, project.getId());
				entityCustomFieldVO
						.setCustomFieldDataVOMap(customFieldMasterDataMap);

				// Compares primitive long values, so two distinct Long objects holding the same id
				// still count as equal. "Y" marks a backlog whose project is the portfolio
				// workspace project itself. If the workspace map has no "projectId" entry,
				// unboxing throws and the call fails through the catch below.
				if (projectIdPortfolio.longValue() != portfolioBacklogEntity.getProject()
						.getId().longValue()) {
					portfolioBlogVO.setIsPortfolioBacklog("N");
				} else {
					portfolioBlogVO.setIsPortfolioBacklog("Y");
				}

				// Condition to check if CustomField is given for entity
				if (portfolioBacklogEntity != null
						&& portfolioBacklogEntity.getCustomfields() != null) {
					entityCustomFieldVO.setCustomFieldId(portfolioBacklogEntity
							.getCustomfields().getId());
				}

				// The service returns the VO to keep; it is reassigned here rather than relying on
				// the one built above being filled in place.
				entityCustomFieldVO = customService
						.handlePopulateCustomFieldForEntity(session,
								entityCustomFieldVO, tenantVO.getUserDateTimeSettings());

				portfolioBlogVO.setEntityCustomFieldVO(entityCustomFieldVO);

				return portfolioBlogVO;

			} else {
				throw new IllegalArgumentException(
						"Portfolio Backlog  with id " + portfolioBlogPk
								+ " does not exist");
			}

		} catch (Throwable e) {
			LOGGER.error("Exception occured");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);

		} finally {
			// Runs on both the return and the throw path, so each startMethodInstrument call is
			// paired with an end call.
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetPortfolioBlogDetails");
		}
	}

	/**
	 * Copies one domain value into its VO form. The argument must not be null, since its getters
	 * are called without a check.
	 */
	private DomainValueVO getDomainValueVO(DomainValues domainValue) {

		DomainValueVO domainValueVO = new DomainValueVO();
		domainValueVO.setDomainValuePK(domainValue.getId());
		domainValueVO.setDomainValue(domainValue.getDomainValue());
		domainValueVO.setIcon(domainValue.getText2());//domainvalue text2 field contains icon path.

		// Number1 is carried over unchanged together with the key, text and icon.
		domainValueVO.setNumber1(domainValue.getNumber1());

		return domainValueVO;
	}

	/**
	 * Builds the single page detail view of a portfolio blog item: its attributes, linked
	 * releases and project, progress counts and bookmark state.
	 */
	@Override
	protected PortfolioBlogVO handleGetInitaiveSinglePageDetails(Session session,
			TenantVO tenantVO, PortfolioBlogQueryVO queryVO)
			throws StestException {
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		PortfolioBlogVO portfolioBlogVO = new PortfolioBlogVO();
		Long backlogPK = queryVO.getPortfolioBlogId();
		DomainValues domainValue = null;
		try {
			LOGGER.debug("Backlog Pk in handleGetInitaiveSinglePageDetails>>"+backlogPK);
			// A null id is rejected before any lookup. Like every exception in this method, it
			// reaches the caller wrapped in a StestSystemException.
			if (backlogPK == null) {
				throw new IllegalStateException("BacklogPK must not be null."+ backlogPK);
			}
			PortfolioBacklog portfolioBlog = PortfolioBacklogFactory
					.findByPrimaryKey(session, backlogPK);
			// An unknown id is reported here rather than failing later on a null entity.
			if (portfolioBlog == null) {
				throw new IllegalArgumentException("Backlog  with id "
						+ backlogPK + " does not exist");
			}

			portfolioBlogVO.setId(portfolioBlog.getId());
			portfolioBlogVO.setPortfolioBacklogId(portfolioBlog.getPortfolioBacklogId());
			portfolioBlogVO.setSummary(portfolioBlog.getSummary());
			
			portfolioBlogVO.setDescription(portfolioBlog.getDescription());
			portfolioBlogVO.setBenefits(portfolioBlog.getBenefits());
			portfolioBlogVO.setAcceptanceCriteria(portfolioBlog.getAcceptanceCriteria());
			// Release id and name are copied only when an enterprise release is linked to the
			// item.
			if(portfolioBlog.getEnterpriseRelease()!=null
					&& !"".equals(portfolioBlog.getEnterpriseRelease())){
				portfolioBlogVO.setEnterpriseReleaseId(portfolioBlog.getEnterpriseRelease().getId());
				portfolioBlogVO.setEnterpriseReleaseName(portfolioBlog.getEnterpriseRelease().getName());
				LOGGER.debug("setEnterpriseReleaseName ^^^  "
						+ portfolioBlog.getEnterpriseRelease().getName());
				LOGGER.debug("setEnterpriseReleaseId ^^^  "
						+ portfolioBlog.getEnterpriseRelease().getId());
			}


			portfolioBlogVO.setSuccessCriteria(portfolioBlog.getSuccessCriteria());
			
			portfolioBlogVO.setPortfolioBacklogId(portfolioBlog.getPortfolioBacklogId());
			
			//added to handle draft backlog
			portfolioBlogVO.setDraftedBacklog(portfolioBlog.getDraftFlag().equalsIgnoreCase("Y") ? true: false );
			
			//setting item type of this blog into blog VO
			domainValue = portfolioBlog.getItemType();
			DomainValueVO itemTypeDomainValueVO = this.getDomainValueVO(domainValue);			
			portfolioBlogVO.setType(itemTypeDomainValueVO);
	

			//set blog status to blogVO
			domainValue = portfolioBlog.getStatus();
			DomainValueVO statusDomainValueVO = this.getDomainValueVO(domainValue);
			// The status is dereferenced directly, so every item must have a status. Its state
			// type is carried onto the VO along with the domain value fields.
			statusDomainValueVO.setStateType(domainValue.getStateType());		
			portfolioBlogVO.setStatus(statusDomainValueVO);
			
			ValueStream valueStream = null;
			valueStream = portfolioBlog.getValueStream();
			
			if(valueStream != null){			
				LOGGER.debug("valueStreamId ^^^  " + valueStream.getId());				
				portfolioBlogVO.setValueStreamFk(valueStream.getId());				
				portfolioBlogVO.setValueStreamName(valueStream.getName());
			}
			Project programTagged = portfolioBlog.getProject();
			// The project is dereferenced without a check, so every item is expected to belong to
			// a project.
			portfolioBlogVO.setProgramId(programTagged.getId());
			LOGGER.debug("programName() ^^^  " + programTagged.getName());
			portfolioBlogVO.setProgramName(programTagged.getName());
			portfolioBlogVO.setPortfolioPorject(programTagged.getPortfolioProject());
			AppUser blogSponser = portfolioBlog.getBusinessSponsor();
			if(blogSponser!=null){				
				portfolioBlogVO.setBusinessSponsorUserName(blogSponser.getName());
			}
			AppUser portfolioBlogOwner = portfolioBlog.getOwner();
			if(portfolioBlogOwner!=null){				
				portfolioBlogVO.setOwnerUserName(portfolioBlogOwner.getName());
			}
			
			PortfolioBacklogType portfolioBlogType = null;
			String backlogTypeName = null;
			portfolioBlogType = portfolioBlog.getPortfolioBacklogType();
			if (portfolioBlogType != null) {
				portfolioBlogVO.setPortfolioBacklogTypeFk(portfolioBlog.getPortfolioBacklogType().getId());
				backlogTypeName = portfolioBlogType.getName();
				// The item's type id is written back into queryVO here because the master-data
				// fetch further down reads it from the same queryVO, so this step must stay ahead
				// of that call. When the item has no type, queryVO keeps whatever type id the
				// caller supplied.
				queryVO.setPortfolioBlogTypeId(portfolioBlogType.getId());
			}		
			Double estimateDouble = portfolioBlog.getEstimate();
			LOGGER.debug("businessValueDouble"+estimateDouble);			
			// A stored numeric estimate always wins. The list-of-values estimate is read only when
			// the number is null and the type's estimate input type is exactly "List Of Values";
			// any other input type leaves both estimate fields unset.
			if(estimateDouble!=null){
				portfolioBlogVO.setEstimateDouble(estimateDouble);
			}else {
				String estimateInputType = null;
				estimateInputType = portfolioBlogType!=null ? portfolioBlogType.getEstimateInputType():null;
				if(estimateInputType != null && !"".equals(estimateInputType.trim()) && estimateInputType.equals("List Of Values")){
					domainValue = portfolioBlog.getEstimateDomainValue();
					if(domainValue!=null){
						DomainValueVO estimateDomainValueVO = this.getDomainValueVO(domainValue);
						portfolioBlogVO.setEstimate(estimateDomainValueVO);
					}
				}
				
			}
			
			Double businessValueDouble = portfolioBlog.getBusinessValue();
			LOGGER.debug("businessValueDouble"+businessValueDouble);
			// Same rule as the estimate: the numeric business value wins, and the domain value is
			// used only for a "List Of Values" input type.
			if(businessValueDouble != null){
				portfolioBlogVO.setBusinessValueDouble(businessValueDouble);
			}else {
				String businessValueInputType = portfolioBlogType!=null ? portfolioBlogType.getBusinessValueInputType():null;
				LOGGER.debug("businessValueInputType"+domainValue);
				if(businessValueInputType != null && !"".equals(businessValueInputType.trim()) && businessValueInputType.equals("List Of Values")){
					domainValue = portfolioBlog.getBusinessDomainValue();
					LOGGER.debug("before calling handleFe"+domainValue);
					if(domainValue!=null){
						DomainValueVO businessDomainValueVO = this.getDomainValueVO(domainValue);
						portfolioBlogVO.setBusinessVal(businessDomainValueVO);
	
					}
				}
			}
			
			Double riskScoreDouble = portfolioBlog.getRiskScore();
			// Same precedence for the risk score: numeric first, then the domain value only for a
			// "List Of Values" input type.
			if(riskScoreDouble != null){
				portfolioBlogVO.setRiskScoreDouble(riskScoreDouble);
			}else {
				String riskScoreInputType = null;
				riskScoreInputType = portfolioBlogType!=null ? portfolioBlogType.getRiskScoreInputType():null;
				if(riskScoreInputType != null && !"".equals(riskScoreInputType.trim()) && riskScoreInputType.equals("List Of Values")){
					domainValue = portfolioBlog.getRiskScoreDomainValue();
					if(domainValue!=null){
						DomainValueVO riskScoreDomainValueVO = this.getDomainValueVO(domainValue);
						portfolioBlogVO.setRiskScoreVal(riskScoreDomainValueVO);
					}
				}
				
			}
			
			Double timeCriticalityDouble = portfolioBlog.getTimeCriticality();
			LOGGER.debug("timeCriticalityDouble"+timeCriticalityDouble);
			// Same precedence for time criticality: numeric first, then the domain value only for
			// a "List Of Values" input type.
			if(timeCriticalityDouble!=null){
				portfolioBlogVO.setTimeCriticalityDouble(timeCriticalityDouble);
			}else {
				String timeCriticalityInputType = null;
				timeCriticalityInputType = portfolioBlogType!=null ? portfolioBlogType.getTimeCriticalityInputType():null;
				if(timeCriticalityInputType != null && !"".equals(timeCriticalityInputType.trim()) && timeCriticalityInputType.equals("List Of Values")){
					domainValue = portfolioBlog.getTimeCriticalityDomainValue();
					if(domainValue!=null){
						DomainValueVO timeCriticalityDomainValueVO = this.getDomainValueVO(domainValue);
						portfolioBlogVO.setTimeCriticality(timeCriticalityDomainValueVO);
					}
				}
				
			}

			
			
			LOGGER.debug("before calling handleFetchPortfolioMasterData "+queryVO.getPortfolioBlogTypeId()+"projid"+queryVO.getProjectId());
			String roleIdCsv = queryVO.getRoleIdCsv();
			LOGGER.debug("roleIdCsv###"+roleIdCsv);
			
				// Master data is fetched with the queryVO as updated above, so its type id is the
				// item's own type whenever the item has one.
				portfolioBlogVO.setPortfolioBlogMasterData(handleFetchPortfolioMasterData(session, tenantVO, queryVO)) ;
			
				
			
			if(portfolioBlogVO.getPortfolioBlogMasterData()!=null){
				EntityCustomFieldVO entityCustomFieldVO = portfolioBlogVO.getPortfolioBlogMasterData().getEntityCustomFieldVO();
				portfolioBlogVO.setEntityCustomFieldVO(entityCustomFieldVO);
			}
			// These child features drive both the release list and the status counts below.
			Collection FeatureblogListByParent = PortfolioBacklogFactory
					.getFeatureblogListByParent(session, backlogPK);			
			/* collect the enterprise releases of the child features with their planned start and end dates */
			ArrayList<Object> enterPriseRelList = new ArrayList<Object>();
			Collection enterpriseRelVOs = new ArrayList<EnterpriseRelVO>();
			Timestamp plannedStartDate = null;
			String plannedStartDateString = null;
			Timestamp plannedEndDate = null;
			String plannedEndDateString = null;
			Map enterPriseRelMap = new HashMap();
			if((FeatureblogListByParent!=null && !FeatureblogListByParent.isEmpty())){	
				Iterator iterator = FeatureblogListByParent.iterator();
				while(iterator.hasNext()){
					Backlog blogEntity = (Backlog)iterator.next();
					if(blogEntity.getEnterpriseRelease()!=null){
						Long enterpriseRelId = blogEntity.getEnterpriseRelease().getId();
						// The release is reloaded by id so that its start and end dates can be
						// formatted with the caller's date settings.
						Release enterpriseRel = ReleaseFactory.findByPrimaryKey(session,enterpriseRelId);
						plannedStartDate = enterpriseRel.getStartDate();
						plannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedStartDate);
						plannedEndDate=enterpriseRel.getEndDate();
						plannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedEndDate);
						EnterpriseRelVO enterpriseRelVO = new EnterpriseRelVO();
						enterpriseRelVO.setId(enterpriseRel.getId());
						enterpriseRelVO.setName(enterpriseRel.getName());
						enterpriseRelVO.setPlannedStartDateString(plannedStartDateString);
						enterpriseRelVO.setPlannedEndDateString(plannedEndDateString);
						// Keyed by release id, so features sharing a release produce one entry.
						// For example, three child features in release 12 and one in release 15
						// give two EnterpriseRelVOs. Iteration order over this HashMap is not
						// defined.
						enterPriseRelMap.put(enterpriseRel.getId(), enterpriseRelVO);
					}								
				}
				if(enterPriseRelMap !=null){
					Iterator entries = enterPriseRelMap.entrySet().iterator();
					while (entries.hasNext()) {
						Map.Entry entry = (Map.Entry) entries.next();						
						EnterpriseRelVO relVO = (EnterpriseRelVO) entry.getValue();
						enterpriseRelVOs.add(relVO);
					}
				}

				Map featureStatusMap = new HashMap();
				Collection FeatureStatusCountByParent = PortfolioBacklogFactory
						.getFeaturesStatusCountByParent(session, backlogPK);
				if (FeatureStatusCountByParent!=null && !FeatureStatusCountByParent.isEmpty()) {
					Iterator statusitr= FeatureStatusCountByParent.iterator();
					while(statusitr.hasNext()){
						Object[] statusObj = (Object[])statusitr.next();
						String status = statusObj[0].toString();						
						// Counts are parsed from toString, so any numeric type the query returns
						// is accepted. A repeated status key would keep only the last count.
						Long count = new Long(statusObj[1].toString());
						featureStatusMap.put(status, count);		

					}	
				}	
				// The release list and status map are set only when the item has child features.
				// With no children, both stay as PortfolioBlogVO initialised them.
				portfolioBlogVO.setEnterPriseRelList(enterpriseRelVOs);
				portfolioBlogVO.setFeatureStatusMap(featureStatusMap);
			}
			List progressData = (ArrayList)PortfolioBacklogFactory.getEffortAndCountProgressData(session,portfolioBlog.getId());
			Long totalCount = 0L;
			Long completedCount = 0L; 
			Long totalStoryPointsCount = 0L;
			Long doneStoryPointsCount = 0L;
			// Only the first row is read, so the progress query must return at least one row. The
			// columns are total story points, done story points, total count and completed count,
			// in that order. A null column becomes 0: a row of (40, null, 8, 3) gives 40 total
			// points, 0 done, 8 items and 3 completed.
			Object[] obj = (Object[]) progressData.get(0);
			totalStoryPointsCount = obj[0] != null ? new Long(obj[0].toString()) : 0L;
			doneStoryPointsCount = obj[1] != null ? new Long(obj[1].toString()) : 0L;
			totalCount = obj[2] != null ? new Long(obj[2].toString()) : 0L;
			completedCount = obj[3] != null ? new Long(obj[3].toString()) : 0L;
			LOGGER.debug("totalStoryPointsCount : "+ totalStoryPointsCount +"  doneStoryPointsCount : "+ doneStoryPointsCount);
			LOGGER.debug("totalCount : "+ totalCount +"  completedCount : "+ completedCount);
			portfolioBlogVO.setTotalCount(totalCount);
			portfolioBlogVO.setCompletedCount(completedCount);
			portfolioBlogVO.setTotalStoryPointCount(totalStoryPointsCount);
			portfolioBlogVO.setDoneStoryPointCount(doneStoryPointsCount);




			Long bookmarkId = null;

			LOGGER.debug("user id "+ portfolioBlog.getCreatedBy().getId());
			LOGGER.debug("PortfolioBacklogId "+ portfolioBlog.getPortfolioBacklogId());
			SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
			LOGGER.debug("PortfolioBacklogId getValueStream %%% "+ portfolioBlog.getValueStream());
			Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
			// The portfolio workspace's project id is read from the "projectId" key and may be
			// null.
			Long portfolioProjectId = (Long)portfolioWorkSpaceMap.get("projectId");
			Long projectIdForBookmark = null;
			// items with a value stream are bookmarked under the portfolio workspace project
			if(portfolioBlog.getValueStream() != null
					&& portfolioProjectId !=null
						&& !portfolioProjectId.equals(queryVO.getProjectId())){
				projectIdForBookmark = portfolioProjectId;
			}else{
				projectIdForBookmark = queryVO.getProjectId();
			}

			// The lookup is keyed on the item's creator and its portfolio backlog id, under the
			// entity type prefix "PORTFOLIO-BLOG-ENTITY-TYPE-".
			BookmarksVO bookmarksVO = sharedService.handleCheckBookmarkExists(session, portfolioBlog.getCreatedBy().getId(), portfolioBlog.getPortfolioBacklogId(),
						projectIdForBookmark, "PORTFOLIO-BLOG-ENTITY-TYPE-");
			if(bookmarksVO != null && bookmarksVO.getId()!=null){
				LOGGER.debug("bookmark vo "+bookmarksVO);
				LOGGER.debug("Bookmark != null");
				bookmarkId = bookmarksVO.getId();
			}

			LOGGER.debug("bookmark id "+ bookmarkId);
			// The item counts as bookmarked only when the lookup returned a VO that has an id.
			if(bookmarkId==null){
				portfolioBlogVO.setBookMarked(false);
			}else{
				portfolioBlogVO.setBookMarked(true);
			}
			return portfolioBlogVO;
		}
		catch (Exception e) {
			LOGGER.debug("before throwing exception ");
			LOGGER.printStackTrace(e);
			// Every failure, including the argument checks above, is logged and rethrown as a
			// StestSystemException.
			throw new StestSystemException(e);
		}
	}

    /**
     * Loads the child items of an initiative, an enterprise release or a capability
     * as a collection of backlog VOs.
     */
    @Override
    protected Collection handleGetFeatureListByParam(Session session,
                                                     PortfolioBlogQueryVO queryVO)
        throws StestException {

        Collection blogVOs = new ArrayList();

        Collection blogListFromQuery = null;

        Long backlogPK = queryVO.getPortfolioBlogId();
        Long enterPriseRelId = queryVO.getEnterpriseRelId();
        boolean isFromBlogView = queryVO.getIsFromBlogView();
        boolean isFirstLevelLoad = queryVO.isFirstLevelLoad();

        try {
            // There are three load paths. A first-level load from the backlog view lists the
            // children of an initiative or capability by backlog pk. A first-level load from
            // elsewhere lists the children of an enterprise release by release id. A deeper load
            // lists the children of a capability. Each path checks that the parent exists before
            // querying, so an unknown id fails instead of returning an empty list.
            if( isFirstLevelLoad ) {
                if( isFromBlogView ) {
                    //for Initiative or Capability 

                    LOGGER.debug( "Backlog Pk>>" + backlogPK );
                    // A missing id is reported as IllegalStateException and an unknown id as
                    // IllegalArgumentException. Both are wrapped by the catch below.
                    if( null == backlogPK ) {
                        throw new IllegalStateException( "BacklogPK must not be null." + backlogPK );
                    }

                    PortfolioBacklog portfolioBlog = PortfolioBacklogFactory.findByPrimaryKey(
                        session,
                        backlogPK );

                    //If portfolioBlog is null that means ID is not valid. Throw an exception.
                    if( portfolioBlog == null ) {
                        throw new IllegalArgumentException( "Backlog  with id " + backlogPK
                            + " does not exist" );
                    }

                    // Passing the backlog pk with a null release id selects children of the
                    // backlog. The else branch passes the reverse pair for an enterprise release.
                    blogListFromQuery = PortfolioBacklogFactory
                        .getChildItemsForInitiativeOrEntRelease(
                            session,
                            backlogPK,
                            null );

                } else {
                    //For Enterprise Release

                    LOGGER.debug( "enterPriseRelId>>" + enterPriseRelId );
                    if( null == enterPriseRelId ) {
                        throw new IllegalStateException( "enterPriseRelId must not be null."
                            + enterPriseRelId );
                    }

                    Release enterpriseRel = ReleaseFactory.findByPrimaryKey(
                        session,
                        enterPriseRelId );

                    //If enterpriseRel is null that means ID is not valid. Throw an exception.
                    if( enterpriseRel == null ) {
                        throw new IllegalArgumentException( "EnterpriseRelease  with id "
                            + enterPriseRelId + " does not exist" );
                    }

                    blogListFromQuery = PortfolioBacklogFactory
                        .getChildItemsForInitiativeOrEntRelease(
                            session,
                            null,
                            enterPriseRelId );
                }

            } else {
                // For Features Level
                LOGGER.debug( "Backlog Pk>>" + backlogPK );
                if( null == backlogPK ) {
                    throw new IllegalStateException( "BacklogPK must not be null." + backlogPK );
                }

                PortfolioBacklog portfolioBlog = PortfolioBacklogFactory.findByPrimaryKey(
                    session,
                    backlogPK );
                // The id is logged before the null check, so the conditional keeps this logging
                // from throwing on a missing backlog.
                LOGGER.debug( "capabilityId>>" + (portfolioBlog != null ? portfolioBlog.getId() : null) );

                //If portfolioBlog is null that means ID is not valid. Throw an exception.
                if( portfolioBlog == null ) {
                    throw new IllegalArgumentException( "Backlog  with id " + backlogPK
                        + " does not exist" );
                }

                blogListFromQuery = PortfolioBacklogFactory.getChildItemsForCapability(
                    session,
                    backlogPK );
            }

            // A null or empty query result returns an empty collection, not null.
            if( (blogListFromQuery != null) && (!blogListFromQuery.isEmpty()) ) {

                //Will hold the fields to be listed using the data from the query.
                Long blogPk = null;
                String blogId = null;
                String summary = null;
                String ownerName = null;

                Long statusId = null;
                String statusDV = null;

                Long itemTypeId = null;
                String itemTypeDV = null;
                String icon = null;

                Long typeId = null;
                String typeName = null;
                String typeDispName = null;
                String typeDispNamePlural = null;

                String estimateUnits = null;
                String estimateInputType = null;
                Long estimate = null;
                Long estimateDVId = null;
                String estimateDV = null;

                Long initiativePk = null;
                String initiativeId = null;
                String initiativeSummary = null;

                Long entRelId = null;
                String entRelName = null;

                Long wspaceRelId = null;
                String wspaceRelName = null;

                Long wspaceId = null;
                String wspaceName = null;

                String statusColor = null;
                String itemTypeColor = null;
                String estimateColor = null;
                Long subTypeId = null;
                String subTypeDV = null;
                String subTypeColor = null;
                String statusStateType = null;

                //Total Child count e.g. Features count for Initiative.
                Long totalChildBlogCount = null;

                //Total Done child count e.g. Features where status = DONE for an Initiative. 
                Long doneChildBlogCount = null;

                //Total Estimated Units for Portfolio Backlog
                Long totalPoints = null;

                // Total Done estimated unit for the Portfolio backlog
                Long donePoints = null;

                //value stream
                String valueStreamName = null;

                Iterator iterator = blogListFromQuery.iterator();
                while( iterator.hasNext() ) {

                    Object[] row = (Object[]) iterator.next();

                    //Blog pk
                    blogPk = null;
                    // Blog ID
                    blogId = null;
                    // Summary
                    summary = null;
                    // owner name
                    ownerName = null;

                    // Status list value ID
                    statusId = null;
                    statusDV = null;

                    itemTypeId = null;
                    itemTypeDV = null;
                    icon = null;

                    // backlog type id 
                    typeId = null;
                    typeName = null;
                    typeDispName = null;
                    typeDispNamePlural = null;

                    estimateUnits = null;
                    estimateInputType = null;
                    estimate = null;
                    estimateDVId = null;
                    estimateDV = null;

                    initiativePk = null;
                    initiativeId = null;
                    initiativeSummary = null;

                    entRelId = null;
                    entRelName = null;

                    wspaceRelId = null;
                    wspaceRelName = null;

                    wspaceId = null;
                    wspaceName = null;

                    statusColor = null;

                    subTypeId = null;
                    subTypeDV = null;
                    subTypeColor = null;

                    itemTypeColor = null;
                    estimateColor = null;
                    statusStateType = null;
                    totalChildBlogCount = null;
                    doneChildBlogCount = null;
                    totalPoints = null;
                    donePoints = null;

                    //value stream
                    valueStreamName = null;

                    //Extracting the values returned by the query.

                    //blogpk
                    blogPk = new Long( row[0].toString() );
                    // backlog id
                    blogId = row[1].toString();
                    //backlog summary
                    summary = row[2].toString();

                    ownerName = row[3] != null ? row[3]
                        .toString()
                        : null;

                    //Domain value for backlog status
                    statusId = new Long( row[4]
                        .toString() );
                    statusDV = row[5]
                        .toString();

                    //Domain value for backlog item type
                    itemTypeId = new Long( row[6]
                        .toString() );
                    itemTypeDV = row[7]
                        .toString();
                    icon = row[8] != null ? row[8]
                        .toString()
                        : null;

                    typeId = new Long( row[9]
                        .toString() );
                    typeName = row[10].toString();

                    //Units description estimate
                    estimateUnits = row[11] != null ? row[11]
                        .toString()
                        : null;
                    //Input type for estimate field
                    estimateInputType = row[12] != null ? row[12]
                        .toString()
                        : null;

                    //if estimate input type is a Number field then extract and set the Long value of the Number field.
                    if( (estimateInputType != null) && (estimateInputType.equals( "Number Field" )) ) {
                        // Columns 13 and 14/15 hold alternative forms of the estimate. The plain
                        // number is read only when the input type is exactly "Number Field". For
                        // every other type, including a null type, the domain value pk and text
                        // are read instead. Only one of estimate and estimateDVId can end up
                        // non-null.
                        estimate = row[13] != null ? new Long( row[13]
                            .toString() )
                            : null;
                    } //if(estimateInputType != null && (estimateInputType.equals("Number Field")))
                    else {
                        // Else extract and set the domain value pk and domain value for estimate
                        estimateDVId = row[14] != null ? new Long( row[14]
                            .toString() )
                            : null;

                        if( estimateDVId != null ) {
                            // Column 15 is read only when column 14 has a pk, so its text is
                            // assumed non-null whenever the pk is present.
                            estimateDV = row[15]
                                .toString();
                        } //if(estimateDVId != null)
                    } //else

                    //Extract parent or initiative id and other details for this  backlog.
                    initiativePk = row[16] != null ? new Long( row[16]
                        .toString() )
                        : null;

                    if( initiativePk != null ) {
                        // Columns 17 and 18 are read, and so must be non-null, only when the
                        // initiative pk in column 16 is present. The same paired rule applies to
                        // columns 19/20, 21/22, 23/24 and 28/29.
                        initiativeId = row[17]
                            .toString();
                        initiativeSummary = row[18]
                            .toString();
                    } //if(initiativePk != null)

                    //Extract enterprise release details for this backlog item.
                    entRelId = row[19] != null ? new Long( row[19]
                        .toString() )
                        : null;

                    if( entRelId != null ) {
                        entRelName = row[20]
                            .toString();
                    } //if(entRelId != null)

                    //Extract workspace release details for this backlog item.
                    wspaceRelId = row[21] != null ? new Long( row[21]
                        .toString() )
                        : null;

                    if( wspaceRelId != null ) {
                        wspaceRelName = row[22]
                            .toString();
                    } //if(wspaceRelId != null)

                    //Extract tagged workspace details for this backlog item.
                    wspaceId = row[23] != null ? new Long( row[23]
                        .toString() )
                        : null;

                    if( wspaceId != null ) {
                        wspaceName = row[24]
                            .toString();
                    } //if(wspaceId != null)

                    //Extract the status color code for this backlog item.
                    statusColor = row[25] != null ? row[25]
                        .toString()
                        : null;

                    //Extract the item type color code for this backlog item.
                    itemTypeColor = row[26] != null ? row[26]
                        .toString()
                        : null;

                    //Extract the estimate color code for this backlog item.
                    estimateColor = row[27] != null ? row[27]
                        .toString()
                        : null;

                    //Extract the subtype domain value pk,domain value and color code for this backlog item.
                    subTypeId = row[28] != null ? new Long( row[28]
                        .toString() )
                        : null;
                    if( subTypeId != null ) {
                        subTypeDV = row[29]
                            .toString();
                        // The subtype color is optional even when a subtype exists, but the
                        // subtype text in column 29 is not.
                        subTypeColor = row[30] != null ? row[30]
                            .toString()
                            : null;
                    } //if(subTypeId != null)

                    //Backlog type display name
                    typeDispName = row[31]
                        .toString();
                    //Backlog type display name plural
                    typeDispNamePlural = row[32]
                        .toString();

                    //Status state type. value B means that this blog is in done state.
                    statusStateType = row[33] != null ? row[33]
                        .toString()
                        : null;

                    //Total child blog count e.g. Total features for initiative
                    totalChildBlogCount = row[34] != null ? new Long( row[34]
                        .toString() )
                        : null;

                    //Done child blog count e.g. Done features for initiative
                    doneChildBlogCount = row[35] != null ? new Long( row[35]
                        .toString() )
                        : null;

                    // Total Estimated Units for capability
                    totalPoints = row[36] != null ? new Long( row[36]
                        .toString() )
                        : null;

                    // Done Estimated Units for capability
                    donePoints = row[37] != null ? new Long( row[37]
                        .toString() )
                        : null;

                    //Extract the value stream name for this backlog item.
                    valueStreamName = row[38] != null ? row[38]
                        .toString()
                        : null;

                    //All the portfolio blog VO and associated tables are populated so create the VO.
                    BacklogVO blogVO = new BacklogVO();
                    //Blog PK
                    blogVO.setBlogPk( blogPk );
                    //Blog ID
                    blogVO.setBlogId( blogId );
                    //Blog Summary
                    blogVO.setSummary( summary );
                    // Owner name
                    blogVO.setOwnerName( ownerName );

                    DomainValueVO status = new DomainValueVO();
                    status.setDomainValuePK( statusId );
                    status.setDomainValue( statusDV );
                    status.setColorCode( statusColor );

                    blogVO.setStatus( status );

                    DomainValueVO itemType = new DomainValueVO();
                    itemType.setDomainValuePK( itemTypeId );
                    itemType.setDomainValue( itemTypeDV );
                    itemType.setIcon( icon );
                    itemType.setColorCode( itemTypeColor );

                    blogVO.setItemType( itemType );

                    DomainValueVO subType = new DomainValueVO();
                    subType.setDomainValuePK( subTypeId );
                    subType.setDomainValue( subTypeDV );
                    subType.setColorCode( subTypeColor );

                    blogVO.setSubType( subType );

                    blogVO.setBlogTypeId( typeId );
                    blogVO.setBlogTypeName( typeName );

                    blogVO.setBlogTypeDisplayName( typeDispName );
                    blogVO.setBlogTypeDisplayNamePlural( typeDispNamePlural );

                    // First-level loads group rows by their own type's plural display name.
                    if( isFirstLevelLoad ) {
                        blogVO.setGroupName( typeDispNamePlural );
                    } else {
                        // Only child loads under a capability reach here. The group name is the
                        // capability type's plural display name for the portfolio workspace, not
                        // the row's own type. The workspace map and type are looked up again for
                        // each row, and the map must contain a Long under "projectId".
                        Map portfolioWorkSpaceMap = BaseUtilities
                            .getPortfolioWorkspaceDetails( session );

                        Long portfolioProjectId = (Long) portfolioWorkSpaceMap
                            .get( "projectId" );

                        PortfolioBacklogType capability = PortfolioBacklogTypeFactory
                            .getCapabilityPortfolioBacklogTypeForPortfolioWorkspace(
                                session,
                                portfolioProjectId );

                        blogVO.setGroupName( capability.getDisplayNamePlural() );
                    }

                    //A feature is a leaf node; any other type is marked as a portfolio backlog.
                    if( !typeName.equals( "Feature" ) ) {
                        blogVO.setIsPortfolioBacklog( "Y" );
                    } else {
                        blogVO.setLeaf( true );
                    }

                    //Estimate might be a number field or domain value.
                    if( estimate != null ) {
                        blogVO.setEstimate( estimate );
                    } //if(estimate != null)
                    else if( estimateDVId != null ) {
                        DomainValueVO estimateDomVal = new DomainValueVO();
                        estimateDomVal.setDomainValuePK( estimateDVId );
                        estimateDomVal.setDomainValue( estimateDV );
                        estimateDomVal.setColorCode( estimateColor );
                        blogVO.setEstimateDomainValue( estimateDomVal );
                    } //else if(estimateDVId != null)

                    //Set parent blog details if exists.
                    if( initiativeId != null ) {
                        blogVO.setParentBlogPk( initiativePk );
                        blogVO.setParentBlogId( initiativeId );
                        blogVO.setParentBlogSummary( initiativeSummary );
                    } //if(initiativeId != null)
                    else {
                        blogVO.setParentBlogSummary( "No Initiative" );
                    }

                    //Set the enterprise release information if exists.
                    if( entRelId != null ) {
                        blogVO.setEnterpriseReleaseId( entRelId );
                        blogVO.setEnterpriseReleaseName( entRelName );
                    } //if(entRelId != null)

                    //Set the release information if exists.
                    if( wspaceRelId != null ) {
                        blogVO.setReleaseId( wspaceRelId );
                        blogVO.setReleaseName( wspaceRelName );
                    } //if(wspaceRelId != null)

                    //Set the name of tagged workspace (if exists) for the backlog item
                    blogVO.setTaggedWorkspaceName( wspaceName );

                    //Represents the total child blog count
                    blogVO.setTotalChildBlogCount( totalChildBlogCount );
                    //Represents the total done child blog count
                    blogVO.setDoneChildBlogCount( doneChildBlogCount );

                    LOGGER.debug( "totalChildBlogCount " + totalChildBlogCount );
                    LOGGER.debug( "doneChildBlogCount " + doneChildBlogCount );
                    //Represents the aggregated story points
                    blogVO.setAggregateStoryPoints( totalPoints );
                    //Represents the aggregated done story points
                    blogVO.setAggregateDoneStoryPoint( donePoints );

                    LOGGER.debug( "totalPoints " + totalPoints );
                    LOGGER.debug( "donePoints " + donePoints );

                    //Set the name of value stream for the backlog item
                    blogVO.setValueStreamName( valueStreamName );

                    /*
                       Percentage completion by features count is the ratio of 
                       completed features to total features * 100.  
                       */
                    int percentageCompletionByCount = 0;

                    /*
                       Percentage completion is ratio of done points to total points * 100.
                       */
                    int percentageCompletion = 0;

                    //Compute percentage completion using total features count and done features count 
                    if( totalChildBlogCount != null && doneChildBlogCount != null ) {
                        // Only runs when both counts came back non-null. Worked example: 1 done
                        // out of 3 gives 33.333..., which goes through roundNumber with 2 and then
                        // Math.round, giving 33. 2 out of 3 gives 66.666..., so 67.
                        double rawPercent = 100.0 * ((doneChildBlogCount.doubleValue() / totalChildBlogCount
                            .doubleValue()));
                        double displayPercent = StestUtilities.roundNumber(
                            rawPercent,
                            2 );
                        long roundPercent = Math.round( displayPercent );
                        percentageCompletionByCount = (int) roundPercent;
                    }

                    //Compute percentage completion using total estimates count and done estimates count
                    if( totalPoints != null && donePoints != null ) {
                        // Same steps as the count ratio, but over estimate units. Worked example:
                        // 5 done points out of 8 gives 62.5, which Math.round turns into 63.
                        double rawPercent = 100.0 * (donePoints.doubleValue() / totalPoints.doubleValue());
                        double displayPercent = StestUtilities.roundNumber(
                            rawPercent,
                            2 );
                        long roundPercent = Math.round( displayPercent );
                        percentageCompletion = (int) roundPercent;
                    }

                    /* 
                     * An item in done state without any child items counts as fully complete
                     * by count and by points.
                     * */
                    if( totalChildBlogCount == null || totalChildBlogCount == 0 ) {
                        // An item whose state type is "B" and that has no child count, or a count
                        // of zero, is shown as 100% complete by count and by points. This
                        // overrides whatever the two ratio blocks above produced.
                        if( "B"
                            .equals( statusStateType ) ) {
                            percentageCompletionByCount = 100;
                            percentageCompletion = 100;
                        }
                    }

                    LOGGER.debug( "percentageCompletionByCount " + percentageCompletionByCount );
                    LOGGER.debug( "percentageCompletion " + percentageCompletion );

                    //Set percent complete by count with above value.
                    blogVO.setPercentageCompletionByCount( percentageCompletionByCount );
                    //Set percent complete with above value.
                    blogVO.setPercentageCompletion( percentageCompletion );

                    //Finally Add the fully populate portfolio blog to the Collection.
                    blogVOs.add( blogVO );
                } //while(iterator.hasNext())
            } //if(blogListFromQuery != null && !blogListFromQuery.isEmpty())

        } catch (Exception ex) {
            LOGGER.debug( "before throwing exception " );
            LOGGER.printStackTrace( ex );
            throw new StestSystemException( ex );
        }

        return blogVOs;
    }

    /**
     * Updates the ranks of the given portfolio backlogs from the id and rank CSV lists.
     */
    @Override
    protected ALMStatusVO handleReorderPortfolioBacklogs(Session session,
                                                         ReorderVO reorderVO,
                                                         TenantVO tenantVO)
        throws StestException {
        // This call is paired with endMethodInstrument in the finally block, so that the end is
        // recorded on every exit path.
        StestLogger.startMethodInstrument(
            this.getClass().getName(),
            "handleReorderPortfolioBacklogs" );

        ALMStatusVO statusVO = new ALMStatusVO();
        boolean isUpdate = false;
        try {
            String portfolioBlogIdCsv = reorderVO.getPortfolioBlogIdCsv();
            String portfolioBlogIdsRankCsv = reorderVO.getPortfolioBlogIdsRankCsv();

            // Both CSV lists must be non-null and non-empty. Otherwise nothing is updated and the
            // status is unsuccessful rather than an error.
            if( (portfolioBlogIdCsv != null) && (!"".equals( portfolioBlogIdCsv )) &&
                (portfolioBlogIdsRankCsv != null) && (!"".equals( portfolioBlogIdsRankCsv )) ) {

                // Ids and ranks are paired by position after splitting on commas. The lists are
                // passed on only when their lengths match.
                String[] portfolioBlogIdArr = portfolioBlogIdCsv.split( "," );
                String[] portfolioBlogIdsRankArr = portfolioBlogIdsRankCsv
                    .split( "," );
                LOGGER.debug( "portfolioBlogIdArr : " + portfolioBlogIdArr );
                LOGGER.debug( "portfolioBlogIdsRankArr : " + portfolioBlogIdsRankArr );
                if( portfolioBlogIdArr.length == portfolioBlogIdsRankArr.length ) {
                    isUpdate = PortfolioBacklogFactory.updateRankForPortfolioBlogsReorder(
                        session,
                        portfolioBlogIdArr,
                        portfolioBlogIdsRankArr );
                } else {
                    //it contains invalid data.
                    new IllegalStateException(
                        "Portfolio Backlog Ids to ranks array length is not correct." );
                }
                // On a length mismatch isUpdate is still false, so the status reports failure and
                // no exception reaches the caller. Otherwise the status reflects what the factory
                // update returned.
                statusVO.setSuccessful( isUpdate );
            } else {
                statusVO.setSuccessful( false );
            }
        } catch (Throwable e) {
            LOGGER.error( "Exception occured" );
            LOGGER.printStackTrace( e );
            throw new StestSystemException( e );
        } finally {
            StestLogger.endMethodInstrument(
                this.getClass().getName(),
                "handleReorderPortfolioBacklogs" );
        }
        return statusVO;
    }

	
	private void planBacklogsForEnterpriseRel(Session session, PortfolioBlogVO portfolioBacklogVO, PortfolioBacklog portfolioBacklogEntity, boolean isUpdate) throws StestException 
	{
        ALMStatusVO statusVO = new ALMStatusVO();
        StestLogger.startMethodInstrument(getClass().getName(), "planBacklogsForEnterpriseRel");		
		try{
			
	    	Long newReleaseId = portfolioBacklogVO.getEnterpriseReleaseId();
	    	Long oldReleaseId = portfolioBacklogEntity.getEnterpriseRelease() != null ? portfolioBacklogEntity.getEnterpriseRelease().getId() : null;
	    	
	    	LOGGER.debug("newReleaseId &&&  "+newReleaseId );
	    	LOGGER.debug("oldReleaseId &&&  "+oldReleaseId);
	    	
	    	HashMap<String, String> labelMap = null;
	    	// The "" comparison on a Long is always false, so this branch runs only when a new
	    	// release id is given and it differs from the current one (or none is set); an
	    	// unchanged id skips all work.
	    	if(newReleaseId != null && !"".equals(newReleaseId) && (oldReleaseId == null || (oldReleaseId != null && !oldReleaseId.equals(newReleaseId))) ){
	    		String oldEnterpriseRel = "";
	    		if(portfolioBacklogEntity.getEnterpriseRelease() != null){
	    			oldEnterpriseRel = portfolioBacklogEntity.getEnterpriseRelease().getName();
	    		}
	    		Release enterpriseRel = ReleaseFactory.findByPrimaryKey(session, newReleaseId);
	    		if(enterpriseRel != null){
	    			if(isUpdate){
	    				boolean isChildBlogPlannedInAnotherEr = false;
	    				String childBlogId = null;
	    				String userId = portfolioBacklogVO.getUserId();
	    				AppUser lastUpdatedBy = AppUserFactory.findByUserId(session, portfolioBacklogVO.getUserId());
	    				userId = portfolioBacklogVO.getUserId();
	    				AuditDataManager adm = new AuditDataManager(session, lastUpdatedBy, new Timestamp(new java.util.Date().getTime()));
	    				
	    				adm.addOldTextValue("Portfolio Release", oldEnterpriseRel);
	    				adm.addNewTextValue("Portfolio Release", enterpriseRel.getName());
	    				
	    				Collection featureblogListByParent = PortfolioBacklogFactory.getFeatureblogListByParentCapability(session, portfolioBacklogEntity.getId());
	    				if(featureblogListByParent != null && !featureblogListByParent.isEmpty()){
	    					BacklogServiceBeanImpl backlogService = null;
	    					BacklogVO backlogVO = new BacklogVO();
	        				backlogVO.setProjectId(portfolioBacklogVO.getProjectId());
	        				backlogVO.setCreatedByUserId(portfolioBacklogVO.getUserId());
	        				backlogVO.setUserPk(portfolioBacklogVO.getUserPk());
	        				backlogVO.setLastReadOn(portfolioBacklogVO.getLastUpdatedOn());
	    					
	    					LOGGER.debug(">>isChildBlogPlannedInAnotherEr : "+isChildBlogPlannedInAnotherEr);
	    					
	    					// First pass only checks; nothing is changed until every child feature
	    					// is known to be compatible, so a conflict aborts before any child is
	    					// re-planned.
	    					for (Iterator iterator = featureblogListByParent.iterator(); iterator.hasNext();) {
	    						Backlog blogEntity = (Backlog) iterator.next();
	    						// A child whose parent already has an enterprise release conflicts
	    						// if that release is not the target one; the first such child
	    						// stops the scan.
	    						if (blogEntity.getPortfolioParentBacklog2().getEnterpriseRelease() != null) {
	    							LOGGER.debug("EnterPrise rele name : "+ blogEntity.getPortfolioParentBacklog2().getEnterpriseRelease().getName() + "   enterpriseRel.getName :  " +enterpriseRel.getName());
	    							
	    							if(blogEntity.getPortfolioParentBacklog2().getEnterpriseRelease() != null){
	    								if (!blogEntity.getPortfolioParentBacklog2().getEnterpriseRelease().equals(enterpriseRel)) {
	    									LOGGER.debug(">>>childBlogEnterprise Rel : "+ blogEntity.getPortfolioParentBacklog2().getEnterpriseRelease()+ ">>>enterpriseRel.getId()  : "+ enterpriseRel.getId());
	    									isChildBlogPlannedInAnotherEr = true;
            								childBlogId = blogEntity.getBacklogId();
	    									break;
	        							}
	    							}
	    				        }else if(blogEntity.getPortfolioParentBacklog2().getEnterpriseRelease() == null && blogEntity.getRelease() != null){
	    				        	if(blogEntity.getRelease().getEnterpriseRelease() == null || (blogEntity.getRelease().getEnterpriseRelease() != null && !blogEntity.getRelease().getEnterpriseRelease().equals(enterpriseRel))){
	    		        				isChildBlogPlannedInAnotherEr = true;
	    		        				break;
	    		    				}    
	    				        }
	    				        
	    			    	}
	    					LOGGER.debug(">>isChildBlogPlannedInAnotherEr : "+isChildBlogPlannedInAnotherEr);
	    					
	    					if(isChildBlogPlannedInAnotherEr){
	    						labelMap = new HashMap<String, String>();
	        			    	labelMap.put("releaseName", enterpriseRel.getName());
	        			    	labelMap.put("blogId", portfolioBacklogEntity.getPortfolioBacklogId());
	        			    	String msg = "alm.backlog.errors.childPortfolioBlogPlannedInAnotherRelease";
	        			    	msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
	        			    	throw new StestException(msg);
	    					}
	    					// Second pass re-plans only children whose project differs from this
	    					// portfolio backlog's project, clearing their release id; children in
	    					// the same project are left as they are.
	    					for (Iterator iterator = featureblogListByParent.iterator(); iterator.hasNext();) {
	    						Backlog blogEntity = (Backlog) iterator.next();
	    						
	    						if(blogEntity.getProject() != null){
	    							if(!blogEntity.getProject().equals(portfolioBacklogEntity.getProject())){
	    								
	    		    					// The same BacklogVO is reused for every child, so each
	    		    					// field the child call reads must be reset here on every
	    		    					// iteration.
	    		    					backlogVO.setBlogPk(blogEntity.getId());
		    							backlogVO.setEnterpriseReleaseId(enterpriseRel.getId());
		    							backlogVO.setReleaseId(null);
		    							backlogService = new BacklogServiceBeanImpl();
		    							backlogService.planBacklogsForEnterpriseRel(session, backlogVO, blogEntity, true);
	    							}
	    						}
	    			    	}
	    				}
	    				LOGGER.debug(">> update of portfolio BloogEntity");
	    				// The portfolio backlog itself is moved only after all children were
	    				// re-planned without error.
	    				portfolioBacklogEntity.setEnterpriseRelease(enterpriseRel);
	    				session.update(portfolioBacklogEntity);
	 	        		session.flush();
	    			}else{
	    				// On create, the enterprise release must belong to the same value stream
	    				// as the portfolio backlog; a mismatch throws with both value stream names
	    				// and the release name as message labels.
	    				if(enterpriseRel.getValueStream().equals(portfolioBacklogEntity.getValueStream())){
		        			portfolioBacklogEntity.setEnterpriseRelease(enterpriseRel);
		        			session.save(portfolioBacklogEntity);
		 	        		session.flush();
		        		}else{
		        			labelMap = new HashMap<String, String>();
		        			labelMap.put("blogVs", portfolioBacklogEntity.getValueStream().getName());
		        			labelMap.put("entRelVs", enterpriseRel.getValueStream().getName());
		        			labelMap.put("entRelName", enterpriseRel.getName());
		        			
		        			
		        			String msg = "alm.backlog.errors.cannotPlanIntoEnterpriseReleaseOfDifferentValueStream";
		        			msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
		        			
		        			throw new StestException(msg);
		        		}
	    			}
	    		}else{
	    			LOGGER.error("if block enterpriseRel "+enterpriseRel);
	        		throw new IllegalStateException("No release found for enterpriseRelease: "+ newReleaseId);
	        	}
	    	}else if(newReleaseId == null && oldReleaseId != null){
	    		
	    		portfolioBacklogEntity.setEnterpriseRelease(null);
	    		session.update(portfolioBacklogEntity);
	 	        session.flush();
	    	}
			
		}catch(StestException e){
			LOGGER.printStackTrace(e);
			throw e;		
		}catch(Throwable th){
			LOGGER.debug("BACKLOG SERVICE ThrowableException");
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		}finally{
			StestLogger.endMethodInstrument(getClass().getName(), "planBacklogsForEnterpriseRel");
		}
		
	}
	
	@Override
	protected ALMStatusVO handleSaveValueStream(Session session, TenantVO tenantVO, ValueStreamVO valueStreamVO) throws StestException 
	{
		StestLogger.startMethodInstrument(getClass().getName(), "handleSaveValueStream");
		ALMStatusVO statusVO = new  ALMStatusVO();
		try{
		    
			statusVO= new  ALMStatusVO();
			
			Long valueStreamPk = null ;
		    String name = null;
		    String description=null;
		    String projectCSV = null ;
		    String[] projectStrArr = null;
			String[] oldProjectStrArr = null;
			List projectLongArr = null;
		    ValueStream valueStream = null;
			Integer i = 0;
			Long projId = null;
			Collection<Project> projects = new HashSet<Project>();
			Project projectToLink = null;
		    Iterator projectIdIter = null;
		    Boolean isDelete = valueStreamVO.getIsDelete();
		    String appUserId = valueStreamVO.getUserId();
		    String oldValueStreamName=null;
		    String oldValueStreamDescription=null;
		    Collection oldValueStreamPrograms=null;
		    String  oldProgramsCSVString="";
			String  newProgramsCSVString="";
			List  oldProgramsList=null;
			Long newProgramEntity=null;
			String projectName=null;
			Project oldProjectEntity=null;
			Boolean areProgramsDifferent=false;
			AuditDataManager adm=null;
			CustomFields customField = null;
			CustomFieldServiceBeanImpl customFieldServiceBeanImpl = new CustomFieldServiceBeanImpl();
		    AppUser createdBy = ReqAndTestCaseServiceUtilities.getAppUser(session, valueStreamVO.getUserId());
		     
		    tenantVO.getUserDateTimeSettings();
			
		    if(!isDelete)
		    {	
		    	
		    	valueStreamPk = valueStreamVO.getValueStreamPk();
		    	
		    	name = valueStreamVO.getName() ;
		    	if(name == null)
		    	{
		    		throw new IllegalStateException("Name cannot be null");
		    	}
		    	// The lookup takes the primary key so that an update may keep its own name; only
		    	// another value stream with the same trimmed name counts as a duplicate.
		    	ValueStream duplicateValueStream = ValueStreamFactory.findByName(session, name.trim() , valueStreamPk);
				if(duplicateValueStream != null)
				{
					// A duplicate name is reported through the returned status rather than thrown,
					// so the caller must check isSuccessful.
					statusVO.setSuccessful(false);
					String message = "alm.portfolio.errors.duplicateValueStreamName";//We cannot add duplicate ValueStream Name.
					statusVO.setMessage(message);	
					return statusVO;
				}
		    	
		        projectCSV = valueStreamVO.getProjectCSV() ;
				// Every element must parse as a Long below; an empty CSV yields one empty element
				// and Long.parseLong fails, which surfaces as a system exception.
				projectStrArr = projectCSV.split(",");
			
				
				
				Timestamp lastUpdatedOn = null;
				
				// A non-null primary key means update: old values are captured first so the audit
				// can compare them with the new ones.
				if(valueStreamPk != null)
				{
					
					valueStream = ValueStreamFactory.findByPrimaryKey(session, valueStreamPk);
					oldValueStreamName = valueStream.getName();
					oldValueStreamDescription = valueStream.getDescription();
					oldValueStreamPrograms = valueStream.getProject();
					
					lastUpdatedOn = new Timestamp(System.currentTimeMillis());		
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(appUserId, "userId");
					
					AppUser appUserEntity = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, appUserId);
					if(appUserEntity == null)
						throw new IllegalStateException("No AppUser found for userId: "+appUserId);

					adm =  new AuditDataManager(session, appUserEntity, lastUpdatedOn);
					adm.setProjectId(valueStreamVO.getProjectId());
					String valueStreamEntityDV = "ValueStream";
					adm.setAuditType("AUDIT-TYPE-MODIFY");
					adm.setEntityType(valueStreamEntityDV);
					adm.setEntityId(valueStreamPk);
                    
				}
				else
				{
					
					valueStream = new ValueStreamImpl();
					
				}
				
			
				projectLongArr = new ArrayList();
			  	while(i < projectStrArr.length){
			  		projId = Long.parseLong(projectStrArr[i]);			  	    
			  		projectLongArr.add(projId);			  			  		
			  		i++;
			  	}
			  	
			  	if(projectLongArr.size() > 0){
			  		
					projectIdIter = projectLongArr.iterator();
					
					while(projectIdIter.hasNext()) {					
						projId = (Long)projectIdIter.next();					
						projectToLink = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session, projId);
						projects.add(projectToLink);		
						
						projectName= projectToLink.getName();
						
					  	// Builds the display list of program names for the audit, for example "A,
					  	// B" for two projects, using the same separator as the old list.
					  	if (newProgramsCSVString!= null && newProgramsCSVString.equals("")) {
					  		newProgramsCSVString= projectName;
					  	}
					  	else {
					  		newProgramsCSVString= StestUtilities.stringConcat(newProgramsCSVString, ",", " ", projectName);
					  	}
					}	
				}
				
				description = valueStreamVO.getDescription() != null ?	valueStreamVO.getDescription()	: null;
				
				valueStream.setName(name);
				valueStream.setDescription(description);
				
				if (valueStreamPk != null) {
									
					if(adm!=null) {
						if(!(oldValueStreamName.equals(name))) {
							adm.addOldTextValue("Name", oldValueStreamName);
							adm.addNewTextValue("Name", name);
						}
						
						
						// Description is audited when it changes in any direction: set from null,
						// cleared to null, or replaced with a different text.
						if ((oldValueStreamDescription == null && description != null)
								|| ( ((oldValueStreamDescription != null && !(oldValueStreamDescription.equals(description))) || (oldValueStreamDescription != null && description == null)) )) {
							adm.addOldTextValue("Description", oldValueStreamDescription);
							adm.addNewTextValue("Description", description);
						}
						
						for (Object obj : oldValueStreamPrograms) {
							oldProjectEntity = (Project) obj;
							projectName = oldProjectEntity.getName();

							if (oldProgramsCSVString != null && oldProgramsCSVString.equals("")) {
								oldProgramsCSVString = projectName;
							} else {
								oldProgramsCSVString = StestUtilities.stringConcat(oldProgramsCSVString, ",", " ", projectName);
							}
						}

						// This compares the submitted project id strings with old project names,
						// so the arrays differ almost whenever programs exist and the program set
						// is usually rewritten and audited.
						oldProjectStrArr = oldProgramsCSVString.split(",");
						if (!(Arrays.equals(projectStrArr, oldProjectStrArr)))
							areProgramsDifferent = true;

						if(areProgramsDifferent) {
							// On update the project links are replaced only when the programs are
							// judged different; otherwise the stored links remain.
							if(projects != null){
								valueStream.setProject(projects);		 
							
							}
							
							adm.addOldTextValue("Programs", oldProgramsCSVString);
							adm.addNewTextValue("Programs", newProgramsCSVString);
							
						}
				}
					valueStream = saveCustomFieldsForValueStream(session,valueStreamVO,valueStream,tenantVO,createdBy);	
					
					session.update(valueStream);					
					session.flush();
					// The audit is committed after the flush so that it is written only when the
					// update reached the session without error.
					adm.commit();
					
				}else{
					
					if(projects != null){
						valueStream.setProject(projects);
						
					}
					// A new value stream is saved without an audit entry.
					valueStream = saveCustomFieldsForValueStream(session, valueStreamVO, valueStream, tenantVO, createdBy);	

					session.save(valueStream);
					
				}
				
			
		    }
		    else 
		    {
		    	valueStreamPk = valueStreamVO.getDeleteValueStreamPk();
		    	valueStream = ValueStreamFactory.findByPrimaryKey(session, valueStreamPk);
		    	// Deleting an unknown primary key is a silent no-op that still reports success.
		    	if (valueStream != null)
		    	{	
		    		LOGGER.debug("inside valueStream Delete   " );
		    		List backlogsLinkedToValueStream = ValueStreamFactory.getBacklogsLinkedToValueStream(session,valueStreamPk);
		    		List portfoliioBlogsLinkedToValueStream = ValueStreamFactory.getPortfolioBlogsLinkedToValueStream(session,valueStreamPk);
		    		List releasesLinkedToValueStream = ValueStreamFactory.getReleasesLinkedToValueStream(session,valueStreamPk);
		    		
		    		// Deletion is refused while any backlog or portfolio backlog still links to
		    		// the value stream; release links are checked next with their own message.
		    		if(backlogsLinkedToValueStream.size() != 0 || portfoliioBlogsLinkedToValueStream.size() != 0)
					{
		    			LOGGER.debug("inside valueStream Delete backlog linked are present" );
		    			HashMap<String, String> labelMap = new HashMap<String, String>();
	    					
                        String msg = "alm.portfolio.errors.valueStreamCannotBeDeletedLinkedToBacklogs";
                        msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                             
                            throw new StestException(msg);	    			
					}
		    		
		    		if(releasesLinkedToValueStream.size() != 0 )
					{
		    			LOGGER.debug("inside valueStream Delete release linked are present" );
		    			HashMap<String, String> labelMap = new HashMap<String, String>();
	    					
                        String msg = "alm.portfolio.errors.valueStreamCannotBeDeletedLinkedToReleases";
                        msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                             
                            throw new StestException(msg);	    			
					}
		    		// References are cleared before the value stream row is deleted so that no
		    		// dependent row points at a removed key.
		    		ValueStreamFactory.resetValueStreamOfBacklog(session,valueStreamPk);
		    		ValueStreamFactory.resetValueStreamOfPortfolioBacklog(session,valueStreamPk);
		    		ValueStreamFactory.resetValueStreamOfRelease(session,valueStreamPk);
		    					    		
		    		ValueStreamFactory.deleteValueStreams(session,valueStreamPk);

		    	}
		    }			

			  statusVO.setSuccessful(true);	

		}catch(StestException se){
			statusVO.setSuccessful(false);
			// The business exception is rebuilt from its message only, so its original stack trace
			// is not kept.
			throw new StestException(se.getMessage());	
		}catch(Throwable th){
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		}finally{
			StestLogger.endMethodInstrument(getClass().getName(), "handleSaveValueStream");
		}
		
		return statusVO;
		
	}
	
	

	/* (non-Javadoc)
	 * @see com.tcs.stest.alm.service.PortfolioBlogServiceBean#handleFetchValueStreams(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamQueryVO)
	 */
	@Override
	protected ValueStreamListVO handleFetchValueStreams(Session session, TenantVO tenantVO, ValueStreamQueryVO valueStreamQueryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleFetchValueStreams");
		
		// [1] Initialize local variables                
                ValueStreamListVO valueStreamListVO = null;
                ValueStreamVO valueStreamVO = null;
                List<ValueStreamVO> valueStreamVOs = null;
                try
		{
                        Integer totalCount = null;
                        Collection<ProjectVO> projectVOs = null;
                        com.tcs.stest.base.entity.ProjectFactory.getAllProjects(session, null, false, null);
                        valueStreamListVO = new ValueStreamListVO();
                        CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
			customFieldQueryVO.setJoinColumnName("vs.customfields_fk");
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			// Populate the Value Stream custom field configuration and add its facets to the search query
			CustomFieldsQueryManager customFieldsQueryManager = new CustomFieldsQueryManager(session, customFieldQueryVO, "ValueStream", valueStreamQueryVO.getProjectId(), userSettings, null);
			valueStreamQueryVO.setCustomFieldQuery(customFieldQueryVO);

			// [5] Get list of Value Streams
                        List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds(session, "Value Stream");
                        SecuredObjectVO securedObjectVO = null;
                        LOGGER.debug("secObjVOList.size()&&&&   " +secObjVOList.size() );
                        int noOfSecuredObjects = secObjVOList.size();
                        for (int i=0;i<noOfSecuredObjects;i++)
                        {
                            securedObjectVO = secObjVOList.get(i);
                            if("Value Stream".equals(securedObjectVO.getName()))
                            {
                                LOGGER.debug(" securedObjectVO.getId() "+ securedObjectVO.getId());
                                valueStreamQueryVO.setValueStreamSecuredObjId(securedObjectVO.getId() );
                            }
                        }
            		// Must run after the custom field manager is built and the secured object id
            		// is set, because the rewrite uses the custom field config map and the query
            		// state set above it.
            		StestUtilities.transformQuery(session, valueStreamQueryVO, customFieldsQueryManager.getCustomFieldConfigVOMap(), userSettings, PortfolioBlogServiceBeanImpl.masterFilterMapForValueStream, PortfolioBlogServiceBeanImpl.masterSortMapForValueStream);
                        LOGGER.debug(" valueStreamQueryVO.getFilterMapsList() "+ valueStreamQueryVO.getFilterMapsList());
                        LOGGER.debug(" valueStreamQueryVO.getFilterMap() "+ valueStreamQueryVO.getFilterMap());
                        
                        // Each row is an Object[] laid out as pk, name, description, then any
                        // custom field columns. Both loops below read them in that order.
                        List valueStreamsList = PortfolioBacklogFactory.getAllPortfolioValueStreams(session, valueStreamQueryVO);
                        HashMap<Long,List> valueStreamToReleaseDataMap = null;
                        
                        // Get the latest release info for the valueStream:                        
                        if(valueStreamsList != null)
                        {
                            Long valueStreamPk = null;
                            Iterator valueStreamIterator = valueStreamsList.iterator();
                            Integer index = 0;
                            Object[] rec = null;
                            List releaseDataList = null;
                            
                            valueStreamToReleaseDataMap = new HashMap<Long,List>();
                            while(valueStreamIterator.hasNext())
                            {
                                // The index is reset for each row, because only column 0, the
                                // value stream pk, is read in this pass.
                                index = 0;
                                rec = (Object[]) valueStreamIterator.next();
                                valueStreamPk = new Long(rec[index++].toString());
                                LOGGER.debug(":@ before getting release valueStreamPk : "+valueStreamPk);
                                
                                // Fetch Enterprise Releases linked to the Value Stream                                
                               List enterpriseReleaseList = com.tcs.stest.alm.entity.rplan.ReleaseFactory.getLatestEnterpriseReleaseForValueStream(session, valueStreamPk);
                                Long enterpriseReleaseId = null;
                                Object[] enterpriseReleaserow = null;
                                // The first row is taken as the latest enterprise release. With no
                                // rows, the value stream gets no release data and its map entry
                                // stays absent.
                                if(enterpriseReleaseList.size() > 0 ){
                                    enterpriseReleaserow = (Object[])enterpriseReleaseList.get(0);                                    
                                    LOGGER.debug(":@row : "+Arrays.toString(enterpriseReleaserow));
                                    enterpriseReleaseId = new Long(enterpriseReleaserow[0].toString());
                                }
                                
                                // Fetch latest Product Releases linked to the Enterprise Release
                                if(enterpriseReleaseId != null){
                                    List latestReleaseList = com.tcs.stest.alm.entity.rplan.ReleaseFactory.getLatestReleasesForValueStream(session, enterpriseReleaseId);
                                    LOGGER.debug(":@latestReleasesList : "+latestReleaseList);
                                    Long releaseId = null;
                                    Long projectId1 = null;
                                    String releaseName = null;
                                    java.sql.Timestamp endDate = null;
                                    Object[] row = null;
                                    // Only the first product release row is used: column 0 is the
                                    // release id, column 4 the end timestamp and column 5 the
                                    // project id. The whole list, not just this row, is stored
                                    // later.
                                    if(latestReleaseList.size() > 0 ){
                                        row = (Object[])latestReleaseList.get(0);
                                        LOGGER.debug(":@row : "+Arrays.toString(row));
                                        releaseId = new Long(row[0].toString());
                                        endDate = (Timestamp) row[4];
                                        projectId1 = new Long(row[5].toString());
                                            releaseDataList = new ArrayList();
                                            
                                            // Check whether the project follows the agile methodology
                                            boolean isAgileMethodology = BaseUtilities.isAgileMethodology(session, projectId1);
                                                
                                                String pendingTime = "";
						DateTime scheduledEndDate;
                        DateTime currentTime;
						Period diffdate = null;
						String userTimeFormat = null;
						String toTZ =null;
						String endDateStr = null;
						
						toTZ = DateTimeUtilities.getTimeZoneId(userSettings);
						userTimeFormat = DateTimeUtilities.getDateTimeFormat(userSettings);
						DateTimeZone toZone = DateTimeZone.forID(toTZ);
						
						// The end date is formatted in the user's zone and format and then parsed
						// back, so scheduledEndDate carries the user's format precision. If that
						// format omits seconds, the seconds are dropped.
						endDateStr = DateTimeUtilities.convertToUserDate(toTZ, userTimeFormat,endDate);
						scheduledEndDate = DateTimeUtilities.convertStringToDateTimeFormat(userTimeFormat, toZone, endDateStr);
					                
						currentTime = DateTime.now(toZone);
						PeriodType periodType=DateTimeUtilities.getPeriodType();
                        Timestamp currentTimestamp = new Timestamp(currentTime.toDate().getTime());
                        Timestamp endDateTimestamp = new Timestamp(scheduledEndDate.toDate().getTime());
                        // The raw endDate is compared here, not endDateTimestamp, so "past" versus
                        // "left" follows the stored instant. The period is always taken from the
                        // earlier date to the later one, which keeps its fields non-negative.
                        if(currentTimestamp.compareTo(endDate)>0 ){
                       
                            diffdate=DateTimeUtilities.getPeriodBetweenTwoDates(scheduledEndDate,currentTime,periodType);
                        }
                        else {
                            diffdate=DateTimeUtilities.getPeriodBetweenTwoDates(currentTime,scheduledEndDate,periodType);
                        }
                        LOGGER.debug("@@pendingTime in ms : "+diffdate);
                       
                        // Only the fields of the period type are filled. For example, 2 days 5
                        // hours 10 minutes gives days=2, hours=5, minutes=10, which prints as "2
                        // days 5 hours  left". Minutes are dropped once days is non-zero, and
                        // seconds are never shown.
                        long diff_in_secs = diffdate.getSeconds();
                        long diff_in_mins = diffdate.getMinutes();
                        long diff_in_hours = diffdate.getHours();
                        long diff_in_days = diffdate.getDays();
                        String secStr = " seconds ";
						String minStr = " minutes ";
						String hourStr = " hours ";
						String dayStr = " days ";
                        if(diff_in_secs == 1){
                            secStr = " second ";
                            }
                        if(diff_in_mins == 1){
                            minStr = " minute ";
                            }
                        if(diff_in_hours == 1){
                            hourStr = " hour ";
                            }
                        if(diff_in_days == 1){
                            dayStr = " day ";
                            }

                        // With zero days and zero hours, only minutes are shown, so an interval
                        // under a minute prints as "0 minutes ".
                        if(diff_in_days==0){
                            if(diff_in_hours == 0)
                            {
                                 pendingTime = diff_in_mins + minStr ;
                            }
                            else{
                                pendingTime = diff_in_hours + hourStr ;
                                if(diff_in_mins != 0)
                                {
                                    pendingTime+= diff_in_mins + minStr ;
                                }
                            }
                        }else{
                            pendingTime = diff_in_days + dayStr;
                            if(diff_in_hours != 0)
                            {
                                pendingTime += diff_in_hours + hourStr ;
                            }
                        }
                                 // The same comparison as above decides the suffix. An end date
                                 // equal to now counts as "left".
                                 if(currentTimestamp.compareTo(endDate)>0)
                                    {
                                pendingTime += " past";
                                    }
                                    else
                                    {
                                        pendingTime += " left";
                                    }
                               		               
						LOGGER.debug("End getDefectPendingForCalendarTime : "+pendingTime);
                                                
                                            // Get the progress for the latest release linked to the Enterprise Release
                                                List latestReleaseProgressList = com.tcs.stest.alm.entity.rplan.ReleaseFactory.getProgressForLatestRelease(session, releaseId, isAgileMethodology);
                                                Double latestReleaseProgress = 0d;
                                                for (Iterator latestReleaseProgressListIter = latestReleaseProgressList.iterator();latestReleaseProgressListIter.hasNext();) 
                                                {
                                                    Object[] progressRow = (Object[])latestReleaseProgressListIter.next();
                                                    latestReleaseProgress = new Double(progressRow[1] != null ? progressRow[1].toString(): "0.00");     
                                                    LOGGER.debug(":@latestReleaseProgress : "+latestReleaseProgress);
                                                    break;                                                                                                         
                                                }

                                                // The release data list has a fixed positional
                                                // layout: [0] the full latest release rows, [1] the
                                                // pending time text, [2] the progress as a Double.
                                                // Readers of getLatestRelease depend on this order.
                                                releaseDataList.add(latestReleaseList); 
                                                releaseDataList.add(pendingTime);
                                                releaseDataList.add(latestReleaseProgress);
                                                
                                                valueStreamToReleaseDataMap.put(valueStreamPk, releaseDataList);
                                                
                                            }
                                        }

                                    }
                                }
                            
                            
                                                  
                        // The total count is the number of rows returned by the query, not a
                        // separate count query.
                        if(valueStreamsList != null && ( ! valueStreamsList.isEmpty()))
                        {
                                Long valueStreamPk = null;
                                String name = null;
                                String description = null;
                                totalCount = new Integer(valueStreamsList.size());
                                Collection<Project> linkedProjects = null;
                                Project project = null;
                                ValueStream valueStreamEntity = null;
                                
                                Iterator vsIterator = valueStreamsList.iterator();
                                Object[] row = null;
                                Integer index = 0;
                                Iterator projIter = null;
                                String projectCSV = ""; 
                                String projectName = null;
                                
                                valueStreamVOs = new ArrayList<ValueStreamVO>();
                                while(vsIterator.hasNext()) 
                                { 
					row = (Object[]) vsIterator.next();
                                        projectCSV = "";
                                        projectName = null;
					index = 0;
                                        valueStreamVO = new ValueStreamVO();
					valueStreamPk = new Long(row[index++].toString());
				        // The index has already been advanced, so index-1 reads the same column
				        // that was null-checked.
				        name = row[index++]!=null?row[index-1].toString():null;
				        description = row[index++]!=null?row[index-1].toString():null;
					// Show the latest release info for the corresponding Value Stream
                                        valueStreamVO.setLatestRelease(valueStreamToReleaseDataMap.get(valueStreamPk));
                                                      
					if(customFieldsQueryManager.getCustomFieldConfigVOMap() != null && ! customFieldsQueryManager.getCustomFieldConfigVOMap().isEmpty())
				        {
                                                // The custom field columns start at index 3, right
                                                // after pk, name and description.
                                                valueStreamVO.setCustomFieldDataVOMap(customFieldsQueryManager.getCustomResultMap(row, index));
				        }
				        else
				        {
				            valueStreamVO.setCustomFieldDataVOMap(new HashMap());
				        }           
                                        // Set the Value Stream pk, name and description.
                                        valueStreamVO.setValueStreamPk(valueStreamPk);
                                        valueStreamVO.setName(name);
                                        valueStreamVO.setDescription(description);
                                        
                                        // Fetch the Projects linked to the Value Stream
                                        valueStreamEntity = ValueStreamFactory.findByPrimaryKey(session, valueStreamPk);
                                        linkedProjects = valueStreamEntity.getProject();
                                        // A null project collection is treated as a data error and
                                        // aborts the whole fetch. An empty collection yields an
                                        // empty project CSV.
                                        if(linkedProjects==null)
					{
					    throw new IllegalStateException("Linked Projects cannot be null for Value Stream");
					}
                     
					projIter = linkedProjects.iterator();
                                    projectVOs = new HashSet<ProjectVO>();
					while(projIter.hasNext())
					{
						project = (Project)projIter.next();
						projectName = project.getName();
                                                // The first name is stored without a separator, and
                                                // later names are joined with a comma and a space. A
                                                // null project name is passed through as-is.
                                                if(projectCSV!=null && projectCSV.equals(""))
                                                            {
                                                    projectCSV = projectName;
                                                }
                                                else
                                                {
                                                    projectCSV = StestUtilities.stringConcat(projectCSV, ",", " ", projectName);
							}
							}
                                        valueStreamVO.setProjectCSV(projectCSV);
                                        valueStreamVOs.add(valueStreamVO);
                                }
                               
                        }
			else
			{
                            totalCount = 0;
                        }
                        valueStreamListVO.setTotalCount(totalCount);
                        valueStreamListVO.setValueStreamVOs(valueStreamVOs);
                      
		}catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchValueStreams");
		}
                
		return valueStreamListVO;
	}

	/* (non-Javadoc)
	 * @see com.tcs.stest.alm.service.PortfolioBlogServiceBean#handleGetBasicDetailsOfValueStream(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamQueryVO)
	 * 
	 */       
        @Override
        protected ValueStreamVO handleGetBasicDetailsOfValueStream(Session session, TenantVO tenantVO, ValueStreamQueryVO valueStreamQueryVO) 
        {
            StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetBasicDetailsOfValueStream");
		
	    // [1] Initialize local variables
            ValueStreamVO valueStreamVO = null;
            ValueStream valueStream = null;
            List linkedProjectIdList = null;
            Collection<ProjectVO> projectVOs = null;
            Collection<Project> linkedProjects = null;
            Project project = null;
	    ValueStreamMasterDataVO valueStreamMasterDataVO = null;
                
            try
            {
            	valueStreamVO = new ValueStreamVO();
    	    	if(! valueStreamQueryVO.getIsAddWindow())
		{
			Long valueStreamPk = valueStreamQueryVO.getValueStreamPk();
			if(valueStreamPk==null)
			{
				throw new IllegalStateException("ValueStream Pk cannot be null");
			}
			valueStream = ValueStreamFactory.findByPrimaryKey(session, valueStreamPk);
			if(valueStream == null){
				throw new IllegalStateException("Value Stream not found for the give valueStreamPk");
			}
			valueStreamVO.setValueStreamPk(valueStream.getId());
			valueStreamVO.setName(valueStream.getName());
				valueStreamVO.setDescription(valueStream.getDescription());
                                
				// Fetch the Projects linked to the Value Stream
				linkedProjects = valueStream.getProject();
				if(linkedProjects==null)
				{
				    throw new IllegalStateException("Linked Projects cannot be null for Value Stream");
				}
					
				java.util.Iterator projIter = linkedProjects.iterator();
				projectVOs = new java.util.HashSet<ProjectVO>();
                    linkedProjectIdList = new java.util.ArrayList();
                while(projIter.hasNext())
                        {
					project = (Project)projIter.next();
                    linkedProjectIdList.add(project.getId());
                }
                valueStreamVO.setLinkedProjectIdList(linkedProjectIdList);                 
		}

                // Master data is loaded in both add and edit modes.
                valueStreamMasterDataVO = handleGetValueStreamMasterData(session, tenantVO, valueStreamQueryVO);
                valueStreamVO.setValueStreamMasterData(valueStreamMasterDataVO);
                                
            }catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetBasicDetailsOfValueStream");
		}
                
		return valueStreamVO;                
        }
        
        /**
     * Implementation of service logic for Plan Backlog To Enterprise Release.
     * 
     * @param session
     * @param tenantVO
     * @param portfolioBacklogVO
     * @return statusVO
     * @throws StestException
     */
    @Override
    protected ALMStatusVO handlePlanBacklogToEnterpriseRelease(Session session, TenantVO tenantVO ,PortfolioBlogVO portfolioBacklogVO) throws StestException 
    {
    	
        ALMStatusVO statusVO               = new ALMStatusVO();
    	PortfolioBacklog portfolioBlog = null;
        StestLogger.startMethodInstrument(this.getClass().getName(), "handlePlanBacklog");
        
        try
        {    
			    String backlogPlanningIdCSV = portfolioBacklogVO.getBacklogIdCSV();
			    // An empty CSV splits into one empty string, so parseLong fails and the call ends
			    // in StestSystemException. A non-numeric id fails the same way.
			    String backlogPlanningIdStringArray[] = backlogPlanningIdCSV.split(",");
			    if(backlogPlanningIdStringArray!=null && backlogPlanningIdStringArray.length>0)
			    {
				for(int i=0; i< backlogPlanningIdStringArray.length; i++)
				{
				    
				    Long portfolioBlogPK = java.lang.Long.parseLong(backlogPlanningIdStringArray[i]);
				    LOGGER.debug("portfolioBlogPK&&&   "+portfolioBlogPK );
				    ReqAndTestCaseServiceUtilities.throwErrorIfNull(portfolioBlogPK, "portfolioBlogPK");
				    // The VO is overwritten for each id, so planBacklogsForEnterpriseRel sees the
				    // backlog currently being processed.
				    portfolioBacklogVO.setPortfolioBackogFk(portfolioBlogPK);
				    portfolioBlog = PortfolioBacklogFactory.findByPrimaryKey(session, portfolioBlogPK);
				    if(portfolioBlog== null){
				    	 throw new IllegalArgumentException("Portfolio backlog must not empty while updating it");
				    }
				    
				    	// Plan the backlog for the Enterprise Release
				    	if(portfolioBacklogVO.getEnterpriseReleaseId() != null || portfolioBlog.getEnterpriseRelease()!= null)
				    	{                    
				    		planBacklogsForEnterpriseRel(session, portfolioBacklogVO, portfolioBlog,true);
				    	}
				    }   
			    }		    
        }
        catch(StestException se){
        	// Setting the status here has no effect on the caller, because an exception is always
        	// thrown afterwards. The rethrow keeps only the message.
        	statusVO.setSuccessful(false);
        	throw new StestException(se.getMessage());
		}
        catch(Throwable th) {
        	statusVO.setSuccessful(false);
        	throw new StestSystemException(th);
		}

		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handlePlanBacklog");
		}
        return statusVO;
    }
    
     /**
     * This method is used to construct PermissionVO object for the current row 
     * being considered on the entity list level
     * 
     * @param row Current row from the result set
     * @return permissionVO PermissionVO object constructed for the current row
     */
    private PermissionVO populateRbacPermission(Object row[], PermissionVO parentPermission)   {
        
        PermissionVO rbacPermission = new PermissionVO();
        
        // Initialize the permission flags
        Boolean create    = null;
        Boolean update    = null;
        Boolean delete    = null;
        Boolean admin     = null;
      
        // securedInstanceId - To determine if override exists on the current instance 
        String securedInstanceId = (row[2]!=null?row[2].toString():null);        
        boolean parentOverride = parentPermission!=null?parentPermission.isInstanceOverride():false;
        
        // Handle override scenarios
        if(securedInstanceId==null && parentOverride)
        {
            if(parentPermission!=null)
            {
                create = parentPermission.isCreate();
                update = parentPermission.isUpdate();
                delete = parentPermission.isDelete();
                admin  = parentPermission.isAdmin();
            }
        }
        else
        {
            // new Boolean(String) yields true only for "true", ignoring case. Any other text gives
            // false, and a null column throws.
            create = new Boolean(row[3].toString());
            update = new Boolean(row[4].toString());
            delete = new Boolean(row[5].toString());
            admin  = new Boolean(row[6].toString());
        }
        
        // Read is always granted at this level.
        rbacPermission.setRead(new Boolean(true));
        rbacPermission.setCreate(create);
        rbacPermission.setUpdate(update);
        rbacPermission.setDelete(delete);
        rbacPermission.setAdmin(admin);
        
        // Set the instanceOverride flag on the Permission object
        boolean instanceOverride = (securedInstanceId!=null || parentOverride);                                      
        rbacPermission.setInstanceOverride(instanceOverride);
        
        LOGGER.debug(":@securedInstanceId : "+securedInstanceId);
        LOGGER.debug(":@parentOverride : "+parentOverride);
        LOGGER.debug(":@instanceOverride : "+instanceOverride);
        
        // Determine the Permission Flag
        String permissionFlag = securedInstanceId!=null?"I":(parentOverride?"P":"G");
        rbacPermission.setPermissionFlag(permissionFlag);
        
        return rbacPermission;
    }  
        

	@Override
	protected ValueStreamMasterDataVO handleGetValueStreamMasterData(
			Session session, TenantVO tenantVO,
			ValueStreamQueryVO valueStreamQueryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetValueStreamMasterData");
		ValueStreamMasterDataVO valueStreamMasterDataVO = null;
		EntityCustomFieldVO entityCustomFieldVO = null;
		AppUser appUser = null;
		String userId = null;
		Long valueStreamPk = null;
		List allProjectsList = null;
		ValueStream valueStream = null;
		CustomFieldServiceBeanImpl customService = null;
		Project project = null;
		try {
			valueStreamMasterDataVO = new ValueStreamMasterDataVO();
			Map portfolioWorkSpaceMap = BaseUtilities
					.getPortfolioWorkspaceDetails(session);

			// Set Projects
			Collection allProjectFromDB = com.tcs.stest.base.entity.ProjectFactory.getAllProjects(
					session, null, false, null);
			if (allProjectFromDB != null) {
				Object[] obj = null;
				allProjectsList = new ArrayList(allProjectFromDB.size());
				LOGGER.debug("allProjectFromDB " + allProjectFromDB.size());
				LOGGER.debug("allProjectFromDB.size() "
						+ allProjectFromDB.size());

				for (Iterator it = allProjectFromDB.iterator(); it.hasNext();) {
					ArrayList projectDetails = new ArrayList();
					// Each row from getAllProjects is an Object[] whose first element is the
					// Project. Each list entry holds key, name, projectId and profile domain
					// value, in that order. A project without a profile throws
					// NullPointerException.
					obj = (Object[]) it.next();
					project = (Project) obj[0];
					projectDetails.add(project.getId());
					projectDetails.add(project.getName());
					projectDetails.add(project.getProjectId());
					projectDetails.add(project.getProfile().getDomainValue());
					allProjectsList.add(projectDetails);
				}
			} else {
				allProjectsList = new ArrayList();
			}
			valueStreamMasterDataVO.setProjectList(allProjectsList);
			// Set Value Stream Entity & Object Values
			Long portfolioProjectId = (Long) portfolioWorkSpaceMap.get("projectId");

			userId = valueStreamQueryVO.getUserId();
			entityCustomFieldVO = new EntityCustomFieldVO();
			// A blank or null userId is allowed and simply leaves userPk unset. A non-blank id
			// that matches no user fails the whole call.
			if (userId != null && !"".equals(userId.trim())) {
				appUser = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, userId);
				if (appUser == null) {
					throw new IllegalStateException(
							"No AppUser found for userId: " + userId);
				}

				entityCustomFieldVO.setUserPk(appUser.getId());
			}
			valueStreamPk = valueStreamQueryVO.getValueStreamPk();
			// Getting values for Custom Fields for Value Stream
			customService = new CustomFieldServiceBeanImpl();
			entityCustomFieldVO.setEntityType("ValueStream");

			// Without a value stream key, the custom fields are populated for a new entity with no
			// customFieldId, giving the empty form.
			if (valueStreamPk != null) {
				valueStream = ValueStreamFactory.findByPrimaryKey(session,
						valueStreamPk);
				if (valueStream == null) {
					throw new IllegalStateException(
							"No Value Stream found for the given Value StreamPk");
				}
				if (valueStream.getCustomfields() != null) {
					entityCustomFieldVO.setCustomFieldId(valueStream
							.getCustomfields().getId());
				}
			}

			// Custom fields are resolved against the portfolio workspace project, not against any
			// project in the query.
			entityCustomFieldVO.setProjectId(portfolioProjectId);
			entityCustomFieldVO = customService
					.handlePopulateCustomFieldForEntity(session,
							entityCustomFieldVO,
							tenantVO.getUserDateTimeSettings());

			valueStreamMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
			PortfolioBacklogType capability= PortfolioBacklogTypeFactory.getCapabilityPortfolioBacklogTypeForPortfolioWorkspace(session,portfolioProjectId);
			// A workspace without a Capability backlog type throws NullPointerException here,
			// which is wrapped as StestSystemException.
			valueStreamMasterDataVO.setBacklogCapabilityTypeId(capability.getId());
		} catch (StestException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetValueStreamMasterData");
		}
		return valueStreamMasterDataVO;
	}

	/**
	 * saveCustomFieldsForValueStream
	 * 
	 * @param session
	 * @param valueStreamVO
	 * @param valueStream
	 * @param tenantVO
	 * @param appUser
	 * @return ValueStream
	 * @throws StestException
	 * @throws Exception
	 */
	private ValueStream saveCustomFieldsForValueStream(Session session,
			ValueStreamVO valueStreamVO, ValueStream valueStream,
			TenantVO tenantVO, AppUser appUser) throws StestException,
			Exception {
		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		boolean customInfoExists = customService
				.handleGetCustomFieldConf(
						session,
						"ValueStream",
						valueStreamVO.getProjectId());
		LOGGER.debug("customInfoExists " + customInfoExists);
		LOGGER.debug("issuesVO.getProjectfk() " + valueStreamVO.getProjectId());

		// Custom field values are saved only when custom fields are configured for the
		// "ValueStream" entity type in the value stream's project. Otherwise the entity is
		// returned untouched.
		if (customInfoExists) {
			CustomFields customField = null;
			EntityCustomFieldVO entityCustomFieldVO = valueStreamVO.getEntityCustomFieldVO();
			entityCustomFieldVO.setProjectId(valueStreamVO.getProjectId());
			entityCustomFieldVO
					.setEntityType("ValueStream");
			entityCustomFieldVO.setUserPk(appUser.getId());

			// A new value stream without a key yet leaves entityFk unset on the VO.
			if (valueStream.getId() != null) {
				entityCustomFieldVO.setEntityFk(valueStream.getId());
			}
			CustomFields customFieldInstance = valueStream.getCustomfields();
			LOGGER.debug("custom fields are >>> " + customFieldInstance);

			// Passing the existing CustomFields instance lets the custom field service update it
			// instead of creating a second row. The returned instance is then attached to the
			// value stream.
			customField = customService.handleSaveCustomFieldForEntity(session,
					entityCustomFieldVO, tenantVO.getUserDateTimeSettings(),
					customFieldInstance);
			LOGGER.debug("customField id is: " + customField.getId());
			valueStream.setCustomfields(customField);

		}
		return valueStream;
	}

	/**
	 * Remove Portfolio Backlog from Portfolio Enterprise Release
	 * 
	 * @param session
	 * @param tenantVO
	 * @param portfolioBlogVO
	 * @return ALMStatusVO
	 */
	@Override
	protected ALMStatusVO handleUnplanPortfolioBacklog(Session session,
			TenantVO tenantVO, PortfolioBlogVO portfolioBlogVO){
		ALMStatusVO statusVO=new ALMStatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleUnplanPortfolioBacklog");
		try{
			String backlogIdCSV=portfolioBlogVO.getBacklogIdCSV();
		    // Each comma-separated element must parse as a long, because Long.parseLong throws on
		    // blanks and spaces. For example, "5, 6" fails on " 6". A failure on any element
		    // aborts the loop, but earlier elements have already been flushed.
		    String[] backlogIdStringArray = backlogIdCSV.split(",");		// split the backlog IDs to an array
			if (null != backlogIdStringArray && backlogIdStringArray.length > 0) {
				for (int i = 0; i < backlogIdStringArray.length; i = i + 1) {
					Long portfolioblogPK=Long.parseLong(backlogIdStringArray[i]);
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(portfolioblogPK, "portfolioblogPK");
					PortfolioBacklog portfolioBlog = PortfolioBacklogFactory.findByPrimaryKey(session, portfolioblogPK);
					if(portfolioBlog==null){
						throw new IllegalArgumentException("Portfolio Backlog must not empty while updating backlog");
					}
					portfolioBlog.setEnterpriseRelease(null);
					String appUserId=portfolioBlogVO.getCreatedByUserId();
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(appUserId, "userId");
					AppUser appUserEntity=com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, appUserId);
					if(appUserEntity==null){
						throw new IllegalStateException("No AppUser found for userId: "+appUserId);
					}
					portfolioBlog.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					portfolioBlog.setLastUpdatedBy(appUserEntity);
					LOGGER.debug(">>RELEASE "+portfolioBlog.getEnterpriseRelease());
					// Flushing inside the loop writes each unplanned backlog before the next key
					// is looked up. Whether earlier rows survive a later failure depends on the
					// enclosing transaction.
					session.update(portfolioBlog);
					session.flush();
				}
			}
			statusVO.setSuccessful(true);
		}catch(Throwable th){
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleUnplanPortfolioBacklog");
		}
		return statusVO;
	}

	/**
	 * Update the Initiative portfolio backlog type business case template when
	 * called from setup, otherwise update the portfolio backlog business case.
	 * 
	 * @param session
	 * @param tenantVO
	 * @param PortfolioBacklogVO
	 * @return ALMStatusVO
	 */
	@Override
	protected ALMStatusVO handleSaveBusinessCase(Session session,
			TenantVO tenantVO, PortfolioBlogVO PortfolioBacklogVO) throws StestException{
		ALMStatusVO statusVO=new ALMStatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"saveBusinessCase ");
		try {
			Boolean isFromSetup = PortfolioBacklogVO.getIsFromSetup();
			
			String businessCaseTemplate = PortfolioBacklogVO.getBusinessCaseTemplate();
			LOGGER.debug("saveBusinessTemplate : " + businessCaseTemplate);
			Long projectId = PortfolioBacklogVO.getProjectId();
			
			
				// A null isFromSetup unboxes to a NullPointerException. Setup edits the shared
				// Initiative type template of the given project, while a normal call writes only
				// this backlog's business case.
				if(isFromSetup){
					PortfolioBacklogType portfolioBacklogType = PortfolioBacklogTypeFactory.getInitiativePortfolioBacklogTypeForPortfolioWorkspace(session, projectId);
					if(portfolioBacklogType==null){
						throw new IllegalStateException("portfolio backlog Type does not exist");
					}
					portfolioBacklogType.setBusinessCaseTemplate(businessCaseTemplate);
					// The last-updated user is looked up by primary key. When no such user exists,
					// null is stored as last updated by, with no error.
					AppUser appUser = AppUserFactory.findByPrimaryKey(session, PortfolioBacklogVO.getLastUpdatedBy());
					portfolioBacklogType.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					portfolioBacklogType.setLastUpdatedBy(appUser);
					session.update(portfolioBacklogType);
				}
				else{
					//Update Business Case for Portfolio Backlog
					Long portfolioBlogPk = PortfolioBacklogVO.getPortfolioBacklogFk();
					PortfolioBacklog portfolioBacklog = PortfolioBacklogFactory.findByPrimaryKey(session, portfolioBlogPk);
					if(portfolioBacklog==null){
						throw new IllegalStateException("portfolio backlog does not exist");
					}
					portfolioBacklog.setBusinessCase(businessCaseTemplate);
					AppUser appUser = AppUserFactory.findByPrimaryKey(session, PortfolioBacklogVO.getLastUpdatedBy());
					portfolioBacklog.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					portfolioBacklog.setLastUpdatedBy(appUser);
					session.update(portfolioBacklog);
				}
				statusVO=new ALMStatusVO();
				statusVO.setSuccessful(true);
				statusVO.setMessage("Portfolio Backlog Type Updated");
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleSaveBusinessCase");

		}
		return statusVO;
	
	}


	/**
	 * 
	 * Getting Business Case Details
	 * 
	 * @param session
	 * @param tenantVO
	 * @param portfolioBlogVO
	 * @return PortfolioBlogVO
	 * @throws StestException
	 */
	@Override
	protected PortfolioBlogVO handleGetBusinessCase(Session session,
			TenantVO tenantVO, PortfolioBlogVO portfolioBlogVO) throws StestException{
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetBusinessCase");
		try {
			try{
				Boolean isFromSetup = portfolioBlogVO.getIsFromSetup();
				portfolioBlogVO.getProjectId();
				PortfolioBacklog portfolioBacklogEntity=null;
				// isFromSetup is a Boolean and is auto-unboxed here, so a null flag throws
				// NullPointerException, which is wrapped in StestSystemException.
				if(!isFromSetup){
				Long portfolioBlogPk=portfolioBlogVO.getPortfolioBacklogFk();
				if(portfolioBlogPk==null){
					throw new IllegalStateException("portfolioBlogPk must not be null."+portfolioBlogPk);
				}
				portfolioBacklogEntity=PortfolioBacklogFactory.findByPrimaryKey(session, portfolioBlogPk);
				}
				
				// The template comes from the Initiative type of the portfolio workspace when
				// called from setup, or when the backlog has no business case of its own yet.
				// Otherwise the backlog's own text is returned. If the backlog key is not found
				// and isFromSetup is false, neither branch runs and the VO comes back unchanged.
				if((portfolioBacklogEntity!=null && ("".equals(portfolioBacklogEntity.getBusinessCase()) || portfolioBacklogEntity.getBusinessCase() ==null)) || isFromSetup){
					//get portfolio workspace project
					Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
					Long portfolioProjectId = (Long) portfolioWorkSpaceMap.get("projectId");
					LOGGER.debug("portfolioProjectId$$$$   "+portfolioProjectId);
					PortfolioBacklogType portfolioBacklogType = PortfolioBacklogTypeFactory.getInitiativePortfolioBacklogTypeForPortfolioWorkspace(session, portfolioProjectId);
					if(portfolioBacklogType == null){
						throw new IllegalStateException("portfolio backlog Type does not exist");
					}
					portfolioBlogVO.setBusinessCaseTemplate(portfolioBacklogType.getBusinessCaseTemplate());
					portfolioBlogVO.setPortfolioBacklogTypeFk(portfolioBacklogType.getId());
				}
				else if(portfolioBacklogEntity!=null){
					portfolioBlogVO.setBusinessCaseTemplate(portfolioBacklogEntity.getBusinessCase());
				}
				
			}catch (Throwable e) {
				LOGGER.error("Exception occured");
				LOGGER.printStackTrace(e);
				throw new StestSystemException(e);
			}
	 	
			return portfolioBlogVO;
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetBusinessCase");
			
		}
	}

	/**
	 * Builds the placeholder map used in mails for a portfolio backlog.
	 * 
	 * @param session
	 * @param projectId
	 * @param entityId
	 * @param toUser
	 * @param entityTypeDomainValue
	 * @param projectIdPortfolio
	 * @param portfolioBlogFk
	 * @return keyMap
	 * @throws Exception
	 */
	public Map getAttMapForMail(Session session, Long projectId,
			String entityId,AppUser toUser, String entityTypeDomainValue,Long projectIdPortfolio,
			Long portfolioBlogFk) throws Exception {

		Map keyMap = new HashMap();
		Long customEntityFk = null;
		String val = null;
		
		// A missing backlog leaves portfolioBacklog null, and the next line throws
		// NullPointerException. No empty map is returned in that case.
		PortfolioBacklog portfolioBacklog = PortfolioBacklogFactory.findByPrimaryKey(session, portfolioBlogFk);
		customEntityFk = portfolioBacklog.getId();
		// Placeholders for a missing user, status, owner or sponsor map to "" rather than null.
		// Summary, description and success criteria are put as stored and may be null.
		String userStr = toUser != null ? toUser.getName() : "";
		keyMap.put("$User",userStr);
		keyMap.put("$Id",portfolioBacklog.getPortfolioBacklogId());
		keyMap.put("$Summary",portfolioBacklog.getSummary());
		keyMap.put("$Description", portfolioBacklog.getDescription());
		keyMap.put("$Status", getValue(portfolioBacklog.getStatus()));
		keyMap.put("$SuccessCriteria", portfolioBacklog.getSuccessCriteria());
		keyMap.put("$Owner", getValue(portfolioBacklog.getOwner()));
		keyMap.put("$Sponsor", getValue(portfolioBacklog.getBusinessSponsor()));
		
		Map customFieldConfigMap = formCustomFieldConfigMapForFilter(session, entityTypeDomainValue, projectId, projectIdPortfolio);
		CustomFields instance = null;	
		
		if (customEntityFk != null) {
			
			LOGGER.debug("customEntityFk ###   "+customEntityFk);
			LOGGER.debug("entityTypeDomainValue ###   "+entityTypeDomainValue);
			// Custom field rows for a backlog are looked up by the fixed prefix
			// "PORTFOLIO-BLOG-ENTITY-TYPE-" plus the backlog key, not by the caller's
			// entityTypeDomainValue. That value only selects the field configuration.
			instance = CustomFieldsFactory.findByEntityId(session,
					"PORTFOLIO-BLOG-ENTITY-TYPE-", customEntityFk);
			if (instance != null) {
				LOGGER.debug("instance "+instance.getKey1());
				Class custFieldClass = Class.forName("com.tcs.stest.base.entity.CustomFields");

				String key = null;
				String methodToInvoke = null;
				Method meth = null;
				Iterator it = null;
				String value = null;
				// dynamically form the column_values
				it = customFieldConfigMap.keySet().iterator();
				while (it.hasNext()) {
					key = (String) it.next();
					methodToInvoke = "get" + key;
					// Each key of the config map is a column name such as "Key1", so "get" + key
					// must name a public no-argument getter on CustomFields, and a column name
					// with no matching getter throws NoSuchMethodException. The cast assumes every
					// such getter returns a String.
					meth = custFieldClass.getMethod(methodToInvoke);
					value = (String) meth.invoke(instance);
					LOGGER.debug("value "+value);
					getValueForKeyForMail(session, key, value, keyMap,customFieldConfigMap);
				}
			}
		}

		
		LOGGER.debug("keyMap>>"+keyMap);
		LOGGER.debug("Size"+keyMap.size());
		return keyMap;
	}


	/**
	 * getValueForKeyForMail
	 * 
	 * @param session
	 * @param columnName
	 * @param columnValue
	 * @param keyMap
	 * @param customFieldConfigMap
	 * @throws Exception
	 */
	private void getValueForKeyForMail(Session session, String columnName,
			String columnValue, Map keyMap,Map customFieldConfigMap) throws Exception {
		LOGGER.debug("::::::: "+columnName + ">>" + columnValue);
		//get the Custom Field config info for the "columnName" from "customFieldConfigMap"
		CustomFieldDataVO customFieldDataVO=(CustomFieldDataVO)customFieldConfigMap.get(columnName);

		// if column value is not null and not empty and field type is not null
		if (customFieldDataVO != null && (columnValue != null) && (columnValue.trim().length() != 0)
				&& (customFieldDataVO.getFieldType() != null)) {
			if (customFieldDataVO.getFieldType().trim().equals("LOV".trim())
					|| customFieldDataVO.getFieldType().trim().equals(
							"MultiSelect".trim())) {

				// A stored LOV or MultiSelect value is a comma-separated list of DomainValues
				// keys, so "12,15" becomes "Red, Blue". A blank or non-numeric element makes new
				// Long throw NumberFormatException, and an unknown key aborts the whole mail map.
				String[] coloumnIndividualValues = columnValue.split(",");
				columnValue = "";
				for (int i = 0; i < coloumnIndividualValues.length; i++) {
					String eachColoumnValue = coloumnIndividualValues[i];
					DomainValues dv = com.tcs.stest.base.entity.DomainValuesFactory.findByPrimaryKey(
							session, new Long(eachColoumnValue));
					if (dv == null) {
						throw new Exception("Domain Value not found>>"
								+ columnValue);
					}
					if (columnValue.equals("")) {
						columnValue = dv.getDomainValue();
					} else {// if not empty,then append
						columnValue = columnValue + ", " + dv.getDomainValue();
					}
				}
			}
			if (customFieldDataVO.getFieldType().trim().equals("UserSelect".trim())
					|| customFieldDataVO.getFieldType().trim().equals(
							"UserMultiSelect".trim())) {

				// A user field stores AppUser keys the same way, and each one becomes
				// "Name(userId)", joined with ", ". This matches the format getValue(AppUser) uses
				// for owner and sponsor.
				String[] coloumnIndividualValues = columnValue.split(",");
				columnValue = "";
				for (int i = 0; i < coloumnIndividualValues.length; i++) {
					String eachColoumnValue = coloumnIndividualValues[i];
					AppUser user = com.tcs.stest.base.entity.AppUserFactory.findByPrimaryKey(
							session, new Long(eachColoumnValue));
					if (user == null) {
						throw new Exception("user Value not found>>"
								+ columnValue);
					}
					if (columnValue.equals("")) {
						columnValue = user.getName()+"("+user.getUserId()+")";
					} else {// if not empty,then append
						columnValue = columnValue + ", " + user.getName()+"("+user.getUserId()+")";
					}
				}
			}
		
	}
		LOGGER.error(":::::::coloumnValue=>" + columnValue);
		// The key is always put, even when the field has no config or the value is null or blank,
		// so the mail placeholder "$" + column then holds the raw stored value.
		keyMap.put("$"+columnName, columnValue);
	}

	/**
	 * getValue
	 * 
	 * @param dv
	 *            {@link DomainValues}
	 * @return String
	 */
	private String getValue(DomainValues dv) {
		String value = "";
		if (dv != null) {
			value = dv.getDomainValue();
		}
		return value;
	}

	/**
	 * getValue
	 * 
	 * @param user
	 *            {@link AppUser}
	 * @return String
	 */
	private String getValue(AppUser user) {
		String value = "";
		if (user != null) {
			value = user.getName()+"("+user.getUserId()+")";
		}
		return value;
	}
	
	/**
	 * Builds a map of custom field column name to its configuration.
	 * 
	 * @param session
	 * @param entityTypeDomainValue
	 * @param projectId
	 * @param projectIdPortfolio
	 * @return the map, or null when no custom fields are configured
	 */
	private Map formCustomFieldConfigMapForFilter(Session session,String entityTypeDomainValue,
			  Long projectId,Long projectIdPortfolio) throws Exception
			    {
			        LOGGER.debug(">>formCustomFieldConfigMapForFilter>>START");
			        	
			    	DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
			        /* this part is to provide allowed values for select*/
			        
			        
			        Map customFieldMap=new HashMap();
			        Collection data = CustomFieldInfoFactory.findByEntityAndProject(
			                session,
			                entityTypeDomainValue,
			                projectIdPortfolio, "N");
			             LOGGER.debug("data ####   "+data);
			        if (data == null || data.isEmpty()) {
			            return null;
			        }
			        Iterator it = data.iterator();
			        CustomFieldInfo customFieldInfo = null;
			        CustomFieldDataVO customFieldDataVO = null;
			        ArrayList values=null;
			        
			     
			        while(it.hasNext())
			        {
			            customFieldInfo = (CustomFieldInfo)it.next();
			            customFieldDataVO = new CustomFieldDataVO();
			            customFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getId());
			            customFieldDataVO.setFieldType(customFieldInfo.getColumnType());
			            // Only LOV fields get their allowed domain values loaded. MultiSelect and
			            // user fields keep the type alone.
			            if("LOV".equals(customFieldInfo.getColumnType()) && customFieldInfo.getColumnValues()!=null)
			            {
			                customFieldDataVO.setDomainCategoryId(customFieldInfo.getColumnValues().getDomainCategoryId());
			                values = defService.handleGetDomainValuesAsVOBasedOnCategory(session, customFieldInfo.getColumnValues().getDomainCategoryId(), projectIdPortfolio);
			                customFieldDataVO.setValues(values);
			            }
			            // A column name that appears twice keeps only the last CustomFieldInfo
			            // read.
			            customFieldMap.put(customFieldInfo.getColumnName(), customFieldDataVO);
			        }
			        LOGGER.debug(">>formCustomFieldConfigMapForFilter>>END>>SIZE"+customFieldMap.size());

			        return customFieldMap;
			    }

    /**
     * Bulk upload is not supported for portfolio backlogs; every call throws.
     */
    @Override
    protected com.tcs.stest.alm.vo.BulkUploadStatusVO handleBulkUpload(org.hibernate.Session hibernateSession, com.tcs.stest.base.vo.TenantVO tenantVO, com.tcs.stest.alm.vo.BulkUploadParamsVO params) throws com.tcs.stest.base.util.StestException {
        // TODO implement protected BulkUploadStatusVO handleBulkUpload(org.hibernate.Session
        // hibernateSession, com.tcs.stest.base.vo.TenantVO tenantVO, BulkUploadParamsVO params) 
        throw new java.lang.UnsupportedOperationException("com.tcs.stest.alm.service.PortfolioBlogService.bulkUpload(java.lang.Long id) Not implemented!");       
    }   

    @Override
    protected ALMStatusVO handleExportPortfolioBacklogs(Session session, TenantVO tenantVO, ExportParamsVO params) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleExportPortfolioBacklogs");
        WritableWorkbook outputWorkbook = null;
        ALMStatusVO statusVO = new ALMStatusVO();
        int noOfBacklogsExported = 0;
        LOGGER.debug("In PortfolioServiceBeanImpl ---> handleExport");
        Boolean isFromBacklogModule = true;
        Long portfolioProjectFk=null;
		try {

            UserSettings userSettings = tenantVO.getUserDateTimeSettings();

            // params, the workbook, the user and the project id are all required, and each is
            // checked before first use.
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(params, "params");
			outputWorkbook = params.getOutputWorkbook();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(outputWorkbook, "outputWorkbook");
			Long userPK = params.getUserPK();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");
            Long projectId = params.getProjectId();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");

            // The project must exist; its name is stored on params for the sheet header prepared
            // later.
            Project project = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session, projectId);
            params.setProjectName(project.getName());

            new CustomFieldServiceBeanImpl();
			Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
            // The portfolio workspace project, not the requested project, scopes the custom field
            // definitions used below.
            portfolioProjectFk = (Long) portfolioWorkSpaceMap.get("projectId");
            LOGGER.debug("projectIdPortfolio &&&&11   " + portfolioProjectFk);
			String mainFolderPathName = "";
            String path = null;
            Long blogTypeId = params.getBlogTypeId();
            LOGGER.debug("******Path:" + path);
			PortfolioBlogVO portfolioBlogVO = params.getPortfolioBlogVO();
            String release =portfolioBlogVO.getEnterpriseReleaseName();
            portfolioBlogVO.setProjectId(projectId);
            portfolioBlogVO.setUserPk(userPK);
            portfolioBlogVO.setRoleIdCsv(params.getRoleIdCsv());
            portfolioBlogVO.setGroupIdCsv(params.getGroupIdCsv());
            portfolioBlogVO.setParentBlogTypeId(blogTypeId);
            LOGGER.debug("programId : "+portfolioBlogVO.getProgramId());
			List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds(session, "Backlog");

			SecuredObjectVO securedObjectVO = null;

			LOGGER.debug("secObjVOList.size()&&&&   " + secObjVOList.size());

			int noOfSecuredObjects = secObjVOList.size();
			for (int i = 0; i < noOfSecuredObjects; i++) {
				securedObjectVO = secObjVOList.get(i);
				// When several secured objects are named "Backlog", the last one in the list wins.
				if ("Backlog".equals(securedObjectVO.getName())) {
					LOGGER.debug(" securedObjectVO.getId() " + securedObjectVO.getId());
					portfolioBlogVO.setPortfolioBlogSecuredObjId(securedObjectVO.getId());
				}
			}
			String keyword = null;
			Map filterMap = null;
			ALMQueryVO queryVO;
			// Set query params

			queryVO = portfolioBlogVO.getQueryVO();
			String sortBy = queryVO.getSortBy();
			Integer startIndex = queryVO.getStartIndex();
			Integer pageSize = queryVO.getPageSize();
			String dir = queryVO.getDirection();

			LOGGER.debug("Qery params before modifications");
			LOGGER.debug("sortBy " + sortBy);
			LOGGER.debug("startIndex " + startIndex);
			LOGGER.debug("pageSize " + pageSize);
			LOGGER.debug("dir " + dir);
				// With no sort column the export sorts by creation date ascending, overriding any
				// direction that was given.
				if (sortBy == null || "".equals(sortBy.trim())) {
					LOGGER.debug("sortBy is null");
					sortBy = "createdOn";
					LOGGER.debug("########@@@@Sort By: " + sortBy);
					dir = "ASC";
				}
					// A sort column given without a direction defaults to descending.
					dir = (dir == null || "".equals(dir.trim())) ? "DESC" : dir;
					queryVO.setStartIndex(startIndex);
					queryVO.setPageSize(pageSize);

					queryVO.setSortBy(sortBy);
					queryVO.setDirection(dir);

			CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
			customFieldQueryVO.setJoinColumnName("pb.customfields_fk");
			// Custom fields are keyed per backlog type, for example "PORTFOLIO-BLOG-ENTITY-TYPE-"
			// followed by the type id; blogTypeId must be non-null or this fails.
			String backlogEntityTypeDV = StestUtilities.stringConcat("PORTFOLIO-BLOG-ENTITY-TYPE-", blogTypeId.toString());
            CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(session, customFieldQueryVO, backlogEntityTypeDV, portfolioProjectFk,
					tenantVO.getUserDateTimeSettings(), null);

			LOGGER.debug("customFieldQueryVO.getSelectClause() while fetching " + customFieldQueryVO.getSelectClause());
			LOGGER.debug("customFieldQueryVO.getJoinClause() while fetching " + customFieldQueryVO.getJoinClause());

			filterMap = queryVO.getFilterMap();

			PortfolioBacklogType portfolioBlogType = PortfolioBacklogTypeFactory.findByPrimaryKey(session, blogTypeId);
			backlogEntityTypeDV = StestUtilities.stringConcat("PORTFOLIO-BLOG-ENTITY-TYPE-", blogTypeId.toString());

			List dbResults = null;

			LOGGER.debug("projectId in handleExportPortfolioBacklogs " + projectId);
            String epicLevel=portfolioBlogVO.getEpicLevel();
            Long portfolioProjectId;
            Map portfolioProjectDetailsMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
            portfolioProjectId = (Long) portfolioProjectDetailsMap.get("projectId");
            PortfolioBacklogType parentPortfolioBlogType = null;
            if(portfolioBlogType != null && portfolioBlogType.getName().equalsIgnoreCase("Initiative") && !"portfolio".equalsIgnoreCase(epicLevel))
                parentPortfolioBlogType = portfolioBlogType ;
            else if(portfolioBlogType != null && portfolioBlogType.getName().equalsIgnoreCase("Capability") ) {
                parentPortfolioBlogType = PortfolioBacklogTypeFactory.getInitiativePortfolioBacklogTypeForPortfolioWorkspace(session,portfolioProjectId);
            }

			// The estimate, risk, value and criticality settings for the export are copied only
			// when the backlog type exists; otherwise they stay as received.
			if (portfolioBlogType != null) {
				portfolioBlogVO.setBlogTypeName(portfolioBlogType.getName());
                Boolean hasChildBlogType=false;
                if(portfolioBlogType.getChildBacklogType()!=null) {
                    hasChildBlogType = true;
                }
				params.setBlogTypeEstimateUnits(portfolioBlogType.getEstimateUnits());
				params.setBlogTypeEstimateInputType(portfolioBlogType.getEstimateInputType());
                params.setBlogRiskScoreUnits(portfolioBlogType.getRiskScoreUnits());
                params.setBlogRiskScoreInputType(portfolioBlogType.getRiskScoreInputType());
                params.setBlogBusinessValueUnits(portfolioBlogType.getBusinessValueUnits());
                params.setBlogBusinessValueInputType(portfolioBlogType.getBusinessValueInputType());
                params.setBlogTimeCriticalityUnits(portfolioBlogType.getTimeCriticalityUnits());
                params.setBlogTimeCriticalityInputType(portfolioBlogType.getTimeCriticalityInputType());
				params.setBlogTypeName(portfolioBlogType.getName());
				params.setPortfolioProject(project.getPortfolioProject());
			}

			Integer totalRecordsInDB = 0;
			totalRecordsInDB = 0;

            // Both the query and the VO are marked as export before the fetch so the fetch can
            // behave differently for export than for paging.
            queryVO.setIsExport(true);

            String parentPath = "PBL" + projectId;
            int parentLevel = 0;
		
        portfolioBlogVO.setExport(true);

            LOGGER.debug("sort By before : " + portfolioBlogVO.getQueryVO().getSortBy());

            LOGGER.debug("sort By after : " + portfolioBlogVO.getQueryVO().getSortBy());
			HashMap portfolioBlogData;
			List portfolioBlogDataList;

            // The fetch reads the sort, paging and filter values set on queryVO above, so those
            // must be settled before this call.
            portfolioBlogData = handleFetchPortfolioBacklog(session, tenantVO, portfolioBlogVO);
			portfolioBlogDataList = (ArrayList) portfolioBlogData.get("portfolioBlogDataList");

			LOGGER.debug("portfofolioBlogData " + portfolioBlogData.get("portfolioBlogDataList"));

			HashMap dataMap = new HashMap();

			// An empty or missing result aborts the export with a StestException, so no sheet is
			// created for it and the finally block does not write the workbook.
			if (portfolioBlogDataList == null || portfolioBlogDataList.isEmpty()) {
				// Nothing to export
				String msg = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_NOTHING_TO_EXPORT;
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_003");
			}

			WritableSheet outputSheet = null;
			ReqTestCaseOutputXLWriter outputXLWriter = null;

			outputSheet = outputWorkbook.createSheet(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUTPUT_SHEET_NAME,
					ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_SHEET_NO);

			LOGGER.debug("output Sheet : " + outputSheet.getName());

			outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_INDEX,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_CHECK_IN_COMMENT_INDEX,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_STM_ID_INDEX, isFromBacklogModule);

			// ---Prepare output excel
            int startRowNumber = prepareOuputXLForPortfolioBacklogExport(outputSheet, outputXLWriter,
					path, mainFolderPathName, parentPath, release, params, customQuery);

            // The count returned here is what controls whether the finally block writes the
            // workbook.
            noOfBacklogsExported = exportPortfolioBacklogsToXL(session, outputXLWriter, userSettings, portfolioBlogDataList, params, portfolioBlogVO, customQuery);

			statusVO.setSuccessful(true);

		} catch (StestException se) {
            LOGGER.debug(se.getMessage());
            // Rethrows with the message only, so the cause and stack of the original
            // StestException are not carried forward.
            throw new StestException(se.getMessage());

		} catch (Throwable th) {
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		} finally {
			try {
				// The workbook is written and closed only when at least one row was exported;
				// after an empty result or any thrown error it is left for the caller to handle.
				if (outputWorkbook != null && noOfBacklogsExported > 0) {
					outputWorkbook.write();
					outputWorkbook.close();
				}
			} catch (WriteException wex) {
				LOGGER.printStackTrace(wex);
			} catch (IOException ioex) {
				LOGGER.printStackTrace(ioex);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleExportPortfolioBacklogs");
			}
		}
		// The method always returns null, so callers cannot read the success flag set on statusVO;
		// success is signalled by the absence of an exception.
		return null;
	}

    /**
     * Writes one row per backlog item and returns the number of rows written; any failure is
     * wrapped as a StestSystemException.
     */
    private int exportPortfolioBacklogsToXL(final Session session, final ReqTestCaseOutputXLWriter outputXLWriter, final UserSettings userSettings,
            final List portfolioBlogDataList, final ExportParamsVO params, final PortfolioBlogVO portfolioBlogVO, CustomFieldsQueryManager customFieldsQueryManager)
            throws WriteException {
        LOGGER.debug("exportTasksToXL ");
        int serialNo = 1;
        try {
            PortfolioBlogVO blogVO = null;

			Long projectId = params.getProjectId();
			Map customFieldConfigVOMap = customFieldsQueryManager.getCustomFieldConfigVOMap();
			LOGGER.debug(":@CustomFieldMasterDataKeys : " + new JSONSerializer().deepSerialize(customFieldConfigVOMap.keySet()));
			CustomFieldDataVO customFieldDataVO = null;

			List<String> dataIndexList = params.getPortfolioBlogVO().getDataIndexList();
			LOGGER.debug("headerList in write@#" + dataIndexList);

			Iterator<PortfolioBlogVO> itr = portfolioBlogDataList.iterator();
			int rowNo = ALMApplicationProperties.EXPORT_TASKS_OUT_XL_MAIN_HEADER_ROW_NO;
			int colNo = 0;
			String dataIndex = null;
			Map customFieldDataVOMap = null;

			while (itr.hasNext()) {// For all backlog items
				LOGGER.debug("inserting data ");
				blogVO = itr.next();

				// Write each backlog

				customFieldDataVOMap = blogVO.getCustomFieldDataVOMap();
				// An item without custom field values gets an empty map, so its custom columns are
				// written with null values instead of failing.
				customFieldDataVOMap = (customFieldDataVOMap != null) ? customFieldDataVOMap : new HashMap();

				// Rows are incremented before writing, so the first item lands one row below the
				// main header row.
				rowNo++;
				// Each row starts at the rank column; the backlog id goes one column to its left,
				// so the rank index must be at least 1.
				colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_RANK_INDEX;
				serialNo ++;
                outputXLWriter.writeExportCell(colNo - 1, rowNo, blogVO.getPortfolioBacklogId());

				// Columns follow the order of dataIndexList, and colNo moves only when a known
				// index matches, so an unknown or null index leaves no gap in the row.
				for (int i = 0; i < dataIndexList.size(); i++) {
					dataIndex = dataIndexList.get(i);
					LOGGER.debug("dataIndex : " + dataIndex);

					if (dataIndex != null) {
						if ("rank".equals(dataIndex)) {

							// Rank is written as text and left empty when it is null.
							outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getRank() != null ? "" + blogVO.getRank() : "");
                        }  else if ("summary".equals(dataIndex)) {
							outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getSummary());
						} else if ("description".equals(dataIndex)) {
							outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getDescription());

                        } else if ("portfolioType".equals(dataIndex)) {
                            LOGGER.debug("blog.getItemType : " + blogVO.getItemType());
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getPortfolioType());

						} else if ("statusDomainValue".equals(dataIndex)) {
							// Status is read without a null check, so every exported item needs a
							// status when this column is requested.
							outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getStatus().getDomainValue());

                        } else if ("wsjfValue".equals(dataIndex)) {
                            // String concatenation turns a null value into the text "null" in the
                            // cell; the same applies to the other concatenated numeric columns.
                            outputXLWriter.writeExportCell(colNo++, rowNo, "" + blogVO.getWsjfValue());

                        } else if ("valueStreamName".equals(dataIndex)) {

                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getValueStreamName());
                        } else if ("programName".equals(dataIndex)) {

                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getProgramName());
                        } else if ("estimateDomainValue".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo,
                                    blogVO.getEstimate() != null ? blogVO.getEstimate().getDomainValue() : "");
                        } else if ("estimateDouble".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, "" + blogVO.getEstimateDouble());
                        } else if ("businessValDomainValue".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo,
                                    blogVO.getBusinessVal() != null ? blogVO.getBusinessVal().getDomainValue() : "");
                        } else if ("businessValueDouble".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, "" + blogVO.getBusinessValueDouble());
                        } else if ("riskScoreDomainValue".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo,
                                    blogVO.getRiskScore() != null ? blogVO.getRiskScore().getDomainValue() : "");
                        } else if ("riskScoreDouble".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, "" + blogVO.getRiskScoreDouble());
                        } else if ("timeCriticalityDomainValue".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo,
                                    blogVO.getTimeCriticality() != null ? blogVO.getTimeCriticality().getDomainValue() : "");
                        } else if ("timeCriticalityDouble".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, "" + blogVO.getTimeCriticalityDouble());
                        } else if ("businessSponsorUserId".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getBusinessSponsorUserName());
                        } else if ("enterpriseReleaseName".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getEnterpriseReleaseName());
                        } else if ("acceptanceCriteria".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getAcceptanceCriteria());
                        } else if ("benefits".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getBenefits());
                        } else if ("ownerUserId".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getOwnerUserName());
                        } else if ("percentageCompletion".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, "" + blogVO.getPercentageCompletion());
                        } else if ("themePortfolioBlogId".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getThemePortfolioBlogId());
                        } else if ("parentPortfolioBlogId".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getParentPortfolioBlogId());
                        } else if ("successCriteria".equals(dataIndex)) {
                            LOGGER.debug("sucessCriteria colNpo : "+colNo);
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getSuccessCriteria());



                        } else if ("createdByUserId".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getCreatedByUserName());
                        } else if ("createdOn".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getCreatedOnString());
                        } else if ("inScope".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getInScope());
                        } else if ("outOfScope".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getoutOfScope());
                        } else if ("nonFunctionalReq".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getNonFunctionalReq());
                        } else if (dataIndex.toLowerCase().indexOf("key") != -1) {
							// if dataIndex is custom field, get its value from custom fields map
							dataIndex = dataIndex.replace("key", "Key");
							customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap.get(dataIndex);

							// The config lookup must find the key; a missing entry raises an
							// exception here that is wrapped as a system error and stops the
							// export.
							if ("Date".equalsIgnoreCase(customFieldDataVO.getFieldType())) {
								// Date fields go through the date writer with the user's settings
								// so the stored string is shown in the user's date format.
								outputXLWriter.writeExportDateCell(colNo++, rowNo, (String) customFieldDataVOMap.get(dataIndex), userSettings);
							} else {
								outputXLWriter.writeExportCell(colNo++, rowNo, (String) customFieldDataVOMap.get(dataIndex));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
        // serialNo starts at 1 and gains one per item, so after this step it equals the number of
        // rows written; for three backlog items it goes 1, 2, 3, 4 and returns 3.
        serialNo--;
        return serialNo;
	}

    private Integer prepareOuputXLForPortfolioBacklogExport(
            WritableSheet outputSheet, ReqTestCaseOutputXLWriter outputXLWriter,
            String path, String mainFolderPathName, String parentPath,
            String release, ExportParamsVO exportParamsVO,
            CustomFieldsQueryManager customFieldsQueryManager)
            throws IOException, WriteException {

        LOGGER.debug("prepareOuputXLForPortfolioBacklogExport inserting column headers");

        Map customFieldConfigVOMap = customFieldsQueryManager.getCustomFieldConfigVOMap();
        CustomFieldDataVO customFieldDataVO = null;
        int headerColumnNumber = 0;

        String key = null;
        String value = null;

        PortfolioBlogVO portfolioBlogVO = exportParamsVO.getPortfolioBlogVO();

        int mainHeaderRowNo = ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO;

        String projectName = exportParamsVO.getProjectName();
        exportParamsVO.getPortfolioBlogVO().getEpicLevel();
        if (exportParamsVO.getProjectName() != null
                && !exportParamsVO.getProjectName().trim().isEmpty()) {
            projectName = exportParamsVO.getProjectName();
        } else {
            projectName = "Backlog Items";
        }

        BulkUploadUtilities
                .insertOutputColumns(
                        outputSheet,
                        outputSheet,
                        mainHeaderRowNo,
                        ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_LABEL,
                        StestUtilities.stringConcat("Exported from ", projectName),
                        true);

        LOGGER.debug("outSheetName : " + outputSheet.getName());

        int colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_RANK_INDEX;

        Map dataIndexToColumnMap = portfolioBlogVO.getDataIndexToColumnMap();
        List dataIndexList = portfolioBlogVO.getDataIndexList();
        LOGGER.debug("headerList@#" + dataIndexList + "@dataIndexToColumnMap"
                + dataIndexToColumnMap);
        Iterator dataIndexIter = dataIndexList.iterator();
        String taskId = null;
        while (dataIndexIter.hasNext()) {
            String dataIndex = (String) dataIndexIter.next();

            LOGGER.debug("dataIndex ; " + dataIndex);
            if (dataIndex == null) {
                continue;
            }
            if ("rank".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BACKLOG_RANK);
            } else if ("summary".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_REQ_NAME);
            } else if ("portfolioType".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_ITEMTYPE);
            } else if ("statusDomainValue".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BACKLOG_STATUS);
            } else if ("wsjfValue".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_WSJF_SCORE);
            } else if ("description".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_DESCRIPTION);
            } else if ("valueStreamName".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_VALUE_STREAM);
            } else if ("programName".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_PROGRAM);
            } else if ("estimateDomainValue".equals(dataIndex)) {
                String estimateUnitsLabel = StestUtilities
                        .stringConcat(
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_ESTIMATE,
                                "(", exportParamsVO.getBlogTypeEstimateUnits(), ")");
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        estimateUnitsLabel);
            } else if ("estimateDouble".equals(dataIndex)) {
                String estimateUnitsLabel = StestUtilities
                        .stringConcat(
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_ESTIMATE,
                                "(", exportParamsVO.getBlogTypeEstimateUnits(), ")");
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        estimateUnitsLabel);
            } else if ("businessValDomainValue".equals(dataIndex)) {
                String businessValueUnitsLabel = StestUtilities
                        .stringConcat(
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BUSINESS_VALUE,
                                "(", exportParamsVO.getBlogTypeEstimateUnits(), ")");
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        businessValueUnitsLabel);
            } else if ("businessValueDouble".equals(dataIndex)) {
                String businessValueUnitsLabel = StestUtilities
                        .stringConcat(
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BUSINESS_VALUE,
                                "(", exportParamsVO.getBlogTypeEstimateUnits(), ")");
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        businessValueUnitsLabel);
            } else if ("riskScoreDomainValue".equals(dataIndex)) {
                String riskScoreLabel = StestUtilities
                        .stringConcat(
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_RISK_SCORE,
                                "(", exportParamsVO.getBlogTypeEstimateUnits(), ")");
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        riskScoreLabel);
            } else if ("riskScoreDouble".equals(dataIndex)) {
                String riskScoreLabel = StestUtilities
                        .stringConcat(
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_RISK_SCORE,
                                "(", exportParamsVO.getBlogTypeEstimateUnits(), ")");
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        riskScoreLabel);
            } else if ("timeCriticalityDomainValue".equals(dataIndex)) {
                String timeCriticalityLabel = StestUtilities
                        .stringConcat(
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_TIME_CRITICALITY,
                                "(", exportParamsVO.getBlogTypeEstimateUnits(), ")");
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        timeCriticalityLabel);
            } else if ("timeCriticalityDouble".equals(dataIndex)) {
                String timeCriticalityLabel = StestUtilities
                        .stringConcat(
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_TIME_CRITICALITY,
                                "(", exportParamsVO.getBlogTypeEstimateUnits(), ")");
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        timeCriticalityLabel);
            } else if ("businessSponsorUserId".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_SPONSOR);
            } else if ("enterpriseReleaseName".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_RELEASE);
            } else if ("acceptanceCriteria".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_ACCEPTANCE_CRITERIA);
            } else if ("benefits".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_BENEFITS);
            } else if ("ownerUserId".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_OWNER);
            } else if ("percentageCompletion".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_PROGRESS);
            } else if ("themePortfolioBlogId".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_THEME);
            } else if ("parentPortfolioBlogId".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_PARENT_EPIC);
            } else if ("successCriteria".equals(dataIndex)) {
                LOGGER.debug("sucessCriteria colNpo label : " + colNo);
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_SUCCESS_CRITERIA);
            } else if ("createdByUserId".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_CREATED_BY);
            } else if ("createdOn".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_CREATED_ON);
            } else if ("inScope".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_IN_SCOPE);
            } else if ("outOfScope".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_OUT_OF_SCOPE);
            } else if ("nonFunctionalReq".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_NON_FUNCTIONAL_REQ);
            } else if (dataIndex.toLowerCase().indexOf("key") != -1) {

                dataIndex = dataIndex.replace("key", "Key");
                customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
                        .get(dataIndex);
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        customFieldDataVO.getFieldName());
            } else {
                if (!"rank".equals(dataIndex)) {
                    String columnName = (String) dataIndexToColumnMap
                            .get(dataIndex);
                    outputXLWriter.writeExportHeaderCell(colNo++,
                            mainHeaderRowNo, columnName);
                    LOGGER.debug("headerIter.next()@#" + dataIndex
                            + "@(String)header" + columnName);
                }
            }
        }

        return colNo;
    }

	@Override
	protected StatusVO handleBulkUpdate(Session session, TenantVO tenantVO,
			PortfolioBlogVO portfolioBlogVO) throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleBulkUpdate");

		Long blogPk = null;
		Timestamp lastReadOn = null;
		String blogPkCsv = null;
		String[] blogPkTolastUpdatedOnArr = null;
		String[] blogPkToDefectPkArr = null;

		StatusVO statusVO = new ALMStatusVO();
		boolean isEpic = portfolioBlogVO.getPortfolioBlogTypeName() != null ? "Initiative"
				.equalsIgnoreCase(portfolioBlogVO.getPortfolioBlogTypeName())
				: false;

		Long projectId = portfolioBlogVO.getProjectId();

		try {

			boolean isAllBacklogUpdate = portfolioBlogVO.getBacklogIdCSV() == null ? true
					: false;

			Long releaseId = portfolioBlogVO.getEnterpriseReleaseId() != null ? portfolioBlogVO
					.getEnterpriseReleaseId() : null;

			portfolioBlogVO.setBulkUpdate(true);

			if (isAllBacklogUpdate) {
				Project project = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session,
						projectId);

				boolean isPortfolioWorkspace = project.getPortfolioProject();
				portfolioBlogVO.setIsPortfolioWorkspace(isPortfolioWorkspace);

				HashMap resultMap = handleFetchPortfolioBacklog(session,
						tenantVO, portfolioBlogVO);

				List backlogs = (List) resultMap.get("portfolioBlogDataList");

				int count = 0;

				if (backlogs != null && !backlogs.isEmpty()) {
					LOGGER.debug("No of backlogs : " + backlogs.size());
					blogPkTolastUpdatedOnArr = new String[backlogs.size()];

					Iterator<PortfolioBlogVO> itr = backlogs.iterator();

					while (itr.hasNext()) {
						PortfolioBlogVO blogVO = itr.next();
						Long backlogPk = blogVO.getId();
						Timestamp lastUpdatedOn = blogVO.getLastUpdatedOn();

						if (backlogPk != null && lastUpdatedOn != null) {
							String blogPkTolastUpdatedOn = backlogPk.toString()
									+ ":" + lastUpdatedOn.getTime();
							LOGGER.debug("blogPkTolastUpdatedOn : ->>"
									+ blogPkTolastUpdatedOn);
							blogPkTolastUpdatedOnArr[count] = blogPkTolastUpdatedOn;
							count++;
						}
					}
				}

			} else {
				blogPkCsv = portfolioBlogVO.getBacklogIdCSV();
				blogPkTolastUpdatedOnArr = blogPkCsv != null ? blogPkCsv
						.split(",") : null;
				LOGGER.debug(">>>blogPkTolastUpdatedOnArr : "
						+ blogPkTolastUpdatedOnArr);
			}

			int totalCount = 0;

			if (blogPkTolastUpdatedOnArr != null) {

				// each entry has the form "<backlog id>:<last updated time in millis>"
				for (String blogPkTolastUpdatedOn : blogPkTolastUpdatedOnArr) {
					if (blogPkTolastUpdatedOn != null
							&& !blogPkTolastUpdatedOn.equals("")) {
						LOGGER.debug("blogPkTolastUpdatedOn : "
								+ blogPkTolastUpdatedOn);
						blogPk = new Long(blogPkTolastUpdatedOn.split(":")[0]);
						LOGGER.debug("blogPk : " + blogPk);
						LOGGER.debug("blogPkTolastUpdatedOn.split(:)[1]  "
								+ blogPkTolastUpdatedOn.split(":")[1]);
						lastReadOn = new Timestamp(new Long(
								blogPkTolastUpdatedOn.split(":")[1])
								.longValue());

						LOGGER.debug("@Portfolio backlog Service :>>>> blogPk >>>>>"
								+ blogPk);
						PortfolioBacklog blog = null;
						blog = PortfolioBacklogFactory.findByPrimaryKey(
								session, blogPk);

						if (blog == null) {
							throw new IllegalArgumentException(
									"No backlog found for blogPk : " + blogPk);
						}

						portfolioBlogVO.setPortfolioBackogFk(blogPk);
						portfolioBlogVO.setLastUpdatedOn(lastReadOn);
						LOGGER.debug("releaseId "
								+ releaseId
								+ " portfolioBlogVO.getReleaseId() "
								+ portfolioBlogVO.getEnterpriseReleaseId());

						portfolioBlogVO.setAcceptanceCriteria(blog
								.getAcceptanceCriteria());
						portfolioBlogVO.setDescription(blog
								.getDescription());
						portfolioBlogVO.setBenefits(blog
								.getBenefits());
						portfolioBlogVO.setSuccessCriteria(blog
								.getSuccessCriteria());

						portfolioBlogVO.setItemTypeFk(blog
								.getItemType().getId());
						
						portfolioBlogVO.setSummary(blog
								.getSummary());

						if (isEpic) {

							if (portfolioBlogVO.isUpdateEstimate()) {

							}

							if (portfolioBlogVO.isUpdateBusinessValue()) {

							}

							if (portfolioBlogVO.isUpdateRiskScore()) {
							}

							if (portfolioBlogVO.isUpdateTimeCriticality()) {
							}

						}

					}
					handleSavePortfolioBacklog(session, tenantVO,
							portfolioBlogVO);
					totalCount++;

				}

				ActivityDetailVO activityDetailVO = new ActivityDetailVO();
				ActivityVO activityVO = new ActivityVO();

				activityVO.setCode("BACKLOG_ACT_BULK_UPDATE");

				activityDetailVO.setActivityVO(activityVO);

			}
			statusVO.setSuccessful(true);

		} catch (StestException se) {
			LOGGER.debug("StestException Exception caught>>>");
			LOGGER.printStackTrace(se);
			statusVO.setSuccessful(false);
			throw new StestException(se.getMessage());
		} catch (Throwable th) {
			LOGGER.debug("Throwable Exception caught>>>");
			LOGGER.printStackTrace(th);
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		} finally {
			
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleBulkUpdate");
		}

		return statusVO;
	}
}
