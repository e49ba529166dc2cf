package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogQueryVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class PortfolioBlogServiceBeanImpl
    extends com.tcs.stest.alm.service.PortfolioBlogServiceBean
    implements SessionBean
{
    private static final StestLogger LOGGER = StestLogger
        .getLogger(PortfolioBlogServiceBeanImpl.class.getName());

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

}
