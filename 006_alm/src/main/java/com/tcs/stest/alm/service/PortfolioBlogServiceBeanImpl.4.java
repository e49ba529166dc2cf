package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import java.util.HashMap;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session bean implementation for portfolio backlogs. Only delete is supported, and update always
 * throws.
 */
public class PortfolioBlogServiceBeanImpl 
extends PortfolioBlogServiceBean implements
        SessionBean {
    private static final StestLogger LOGGER =  StestLogger.getLogger(PortfolioBlogServiceBeanImpl.class.getName());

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
            com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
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
}
