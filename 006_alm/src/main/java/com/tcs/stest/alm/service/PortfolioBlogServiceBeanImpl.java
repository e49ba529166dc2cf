package com.tcs.stest.alm.service;

import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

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
}
