package com.tcs.stest.alm.service;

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
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.sql.Timestamp;

import javax.ejb.SessionBean;

/**
 * Session bean implementation that creates portfolio backlog types for a project, returning
 * validation failures in an ALMStatusVO instead of throwing.
 */
public class PortfolioBlogServiceBeanImpl extends PortfolioBlogServiceBean  implements SessionBean
{


    private static final StestLogger LOGGER = StestLogger.getLogger(PortfolioBlogServiceBeanImpl.class.getName());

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
}
