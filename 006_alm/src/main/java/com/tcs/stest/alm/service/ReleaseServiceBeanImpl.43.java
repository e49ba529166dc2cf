package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseMilestone;
import com.tcs.stest.alm.entity.rplan.ReleaseMilestoneFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.MilestoneListVO;
import com.tcs.stest.alm.vo.rplan.MilestoneMasterDataVO;
import com.tcs.stest.alm.vo.rplan.MilestoneQueryVO;
import com.tcs.stest.alm.vo.rplan.MilestoneVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean   {

	private final static StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

	/**(non-Javadoc)
	 * @see com.tcs.stest.alm.service.ReleaseServiceBean#handleGetMilestones
	 */
	protected MilestoneListVO handleGetMilestones(Session session, MilestoneQueryVO milestoneQueryVO, TenantVO tenantVO) throws StestException {
            StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetMilestones");
            final MilestoneListVO milestoneListVO = new MilestoneListVO();

            UserSettings userSettings=tenantVO.getUserDateTimeSettings();
            try {
                Long releaseId = milestoneQueryVO.getReleaseId();
                Release release = ReleaseFactory.findByPrimaryKey(session, releaseId);

                if (release == null || release.getDeleteFlag()) {
                    final String msg = "alm.rplan.errors.releaseDeleted";
                    ReqAndTestCaseServiceUtilities.throwStestException(msg, "RELEASE_DELETED");
                }
                LOGGER.debug("filters in handleGetMilestonesForManageMilestones ");

                Integer startIndex =  milestoneQueryVO.getStartIndex();
                startIndex = (startIndex == null ) ? new Integer(0) : startIndex;
                LOGGER.debug("filters startIndex"+ startIndex);
                milestoneQueryVO.setStartIndex(startIndex);


                final ArrayList<MilestoneVO> milestoneVoList = new ArrayList<MilestoneVO>();
                MilestoneVO milestoneVO = null;

                List milestones = null;

                Long enterpriseRelId=milestoneQueryVO.getEnterpriseRelId();
                LOGGER.debug("enterpriseRelId" +enterpriseRelId);
                boolean isFromProgramRelModule = milestoneQueryVO.getIsFromProgramRelModule();
                LOGGER.debug("isFromProgramRelModule&&&   " + isFromProgramRelModule);
                boolean isFromPortfolioWorkSpace = false;
                if (!isFromProgramRelModule) {
                    isFromPortfolioWorkSpace = milestoneQueryVO.isFromPortfolioWorkspace();
                     LOGGER.debug("isFromPortfolioWorkSpace&&&   " + isFromPortfolioWorkSpace);
                }
                milestones = ReleaseMilestoneFactory.getAllMilestonesBasedOnReleaseId(session, milestoneQueryVO, releaseId, enterpriseRelId, isFromPortfolioWorkSpace);

                if (milestones != null && !milestones.isEmpty()) {
                    Object[] obj = null;
                    Long milestoneId = null;
                    String milestoneName = null;
                    String description = null;
                    Timestamp targetDate = null;
                    String targetDateString = null;
                    Timestamp actualDate = null;
                    String actualDateString = null;
                    DomainValueVO statusVO = null;
                    Long enterpriseReleaseId = null;

                    Long statusId = null;
                    String status = null;
                    String statusDomainId = null;
                    String statusStateType = null;
                    String statusColorCode = null;
                    Long createdById = null;
                    String createdByUserId = null;
                    String createdByName = null;

                    Long userPk = null;
                    String userId = null;
                    String userName = null;
                    
                    Timestamp  enterpriseRelActualDate = null;
                    String enterpriseRelActualDateString = null;
                    DomainValueVO enterpriseRelStatusVO = null;
                    
                    Long enterpriseRelStatusId = null;
                    String enterpriseRelStatus = null;
                    String enterpriseRelStatusDomainId = null;
                    String enterpriseRelStatusStateType = null;
                    String enterpriseRelStatusColorCode = null;

                    Iterator milestoneIter = milestones.iterator();

                    int count = 0;
                    while (milestoneIter.hasNext()) {
                        milestoneVO = new MilestoneVO();

                        milestoneId = null;
                        milestoneName = null;
                        description = null;
                        targetDate = null;
                        targetDateString = null;
                        releaseId = null;
                        enterpriseReleaseId = null;

                        actualDate = null;
                        actualDateString = null;

                        statusVO = null;
                        statusId = null;
                        status = null;
                        statusDomainId = null;
                        statusStateType = null;
                        statusColorCode = null;
                        createdById = null;
                        createdByUserId = null;
                        createdByName = null;

                        userPk = null;
                        userId = null;
                        userName = null;
                        
                        enterpriseRelActualDate = null;
                        enterpriseRelActualDateString = null;
                        enterpriseRelStatusVO = null;

                        enterpriseRelStatusId = null;
                        enterpriseRelStatus = null;
                        enterpriseRelStatusDomainId = null;
                        enterpriseRelStatusStateType = null;
                        enterpriseRelStatusColorCode = null;

                        obj = (Object [])milestoneIter.next();

                        //index of obj
                        count = 0;
                        milestoneId =(obj[count] != null) ? new Long(obj[count].toString()) : null;
                        count++;
                        LOGGER.debug("milestoneId  "+milestoneId);
                          
                        //index of obj
                        milestoneName = (obj[count] != null) ? (String)obj[count] : null;
                        count++;
                        LOGGER.debug("milestoneName  "+milestoneName);
                        
                        //index of obj
                        description = (obj[count] != null) ? (String)obj[count] : null;
                        count++;
                        LOGGER.debug("description  "+description);

                        //index of obj
                        targetDate = (obj[count] != null) ? (Timestamp)obj[count] : null;
                        count++;
                        if(targetDate != null)
                        {
                             targetDateString = DateTimeUtilities.formatDateForUser(userSettings, targetDate);
                        }
                         LOGGER.debug("targetDateString" +targetDateString);

                        //index of obj
                        releaseId =(obj[count] != null) ? new Long(obj[count].toString()) : null;
                        count++;
                        LOGGER.debug("releaseId  "+releaseId);

                        //index of obj
                        enterpriseReleaseId =(obj[count] != null) ? new Long(obj[count].toString()) : null;
                        count++;
                        LOGGER.debug("enterpriseReleaseId  "+ enterpriseReleaseId);
                        
                        if(enterpriseRelId != null)
                        {
                              //index of obj
                              enterpriseRelActualDate = (obj[count] != null) ? (Timestamp)obj[count] : null;
                              count++;
                              if(enterpriseRelActualDate != null)
                              {
                                 enterpriseRelActualDateString = DateTimeUtilities.formatDateForUser(userSettings, enterpriseRelActualDate);
                              }
                        }
                         
                          //index of obj
                        actualDate = (obj[count] != null) ? (Timestamp)obj[count] : null;
                        count++;
                        if(actualDate != null)
                        {
                             actualDateString = DateTimeUtilities.formatDateForUser(userSettings, actualDate);
                        }
                        
                        //index of obj
                        Timestamp createdOn = (obj[count] != null) ? (Timestamp)obj[count] : null;
                        count++;
                        String createdOnString = DateTimeUtilities.formatDateForUser(userSettings, createdOn);
                        LOGGER.debug("actualDateString" +createdOnString);
 
                        if(enterpriseRelId != null)
                        {
                            enterpriseRelStatusVO = new DomainValueVO();
                            //index of obj
                            enterpriseRelStatusId =(obj[count] != null) ? new Long(obj[count].toString()): null;
                            count++;
                            enterpriseRelStatusVO.setId(enterpriseRelStatusId);
                            LOGGER.debug("enterpriseRelStatusId  "+ enterpriseRelStatusId);

                            //index of obj
                            enterpriseRelStatus =(obj[count] != null) ? (String)obj[count] : null;
                            count++;
                            enterpriseRelStatusVO.setDomainValue(enterpriseRelStatus);
                            LOGGER.debug("status  "+status);

                            //index of obj
                            enterpriseRelStatusDomainId =(obj[count] != null) ? (String)obj[count] : null;
                            count++;
                            enterpriseRelStatusVO.setDomainId(enterpriseRelStatusDomainId);
                            LOGGER.debug("enterpriseRelStatusDomainId  "+ enterpriseRelStatusDomainId);

                            //index of obj
                            enterpriseRelStatusStateType =(obj[count] != null) ? (String)obj[count] : null;
                            count++;
                            enterpriseRelStatusVO.setStateType(enterpriseRelStatusStateType);
                            LOGGER.debug("enterpriseRelStatusStateType  "+enterpriseRelStatusStateType);

                            //index of obj
                            enterpriseRelStatusColorCode =(obj[count] != null) ? (String)obj[count] : null;
                            count++;
                            enterpriseRelStatusVO.setColorCode(enterpriseRelStatusColorCode);
                            LOGGER.debug("enterpriseRelStatusColorCode  "+ enterpriseRelStatusColorCode);
                        }
                        
                        statusVO = new DomainValueVO();
                        //index of obj
                        statusId =(obj[count] != null) ? new Long(obj[count].toString()): null;
                        count++;
                        statusVO.setId(statusId);
                        LOGGER.debug("statusId  "+ statusId);

                        //index of obj
                        status =(obj[count] != null) ? (String)obj[count] : null;
                        count++;
                        statusVO.setDomainValue(status);
                        LOGGER.debug("status  "+status);

                        //index of obj
                        statusDomainId =(obj[count] != null) ? (String)obj[count] : null;
                        count++;
                        statusVO.setDomainId(statusDomainId);
                        LOGGER.debug("statusDomainId  "+ statusDomainId);

                        //index of obj
                        statusStateType =(obj[count] != null) ? (String)obj[count] : null;
                        count++;
                        statusVO.setStateType(statusStateType);
                        LOGGER.debug("statusStateType  "+statusStateType);

                        //index of obj
                        statusColorCode =(obj[count] != null) ? (String)obj[count] : null;
                        count++;
                        statusVO.setColorCode(statusColorCode);
                        LOGGER.debug("statusColorCode  "+ statusColorCode);

                        AppUserVO createdByUserVO = new AppUserVO();
                        AppUserVO userVO = new AppUserVO();

                        //index of obj
                         createdById = (obj[count] != null) ? new Long(obj[count].toString()) : null;
                        count++;
                        createdByUserVO.setId(createdById);
                        LOGGER.debug("createdById  "+ createdById);

                         //index of obj
                        createdByUserId = (obj[count] != null) ? (String)obj[count] : null;
                        count++;
                        createdByUserVO.setUserId(createdByUserId);
                        LOGGER.debug("createdByUserId  "+createdByUserId);

                        //index of obj
                        createdByName = (obj[count] != null) ? (String)obj[count] : null;
                        count++;
                        createdByUserVO.setUserStr(createdByName);
                        LOGGER.debug("createdByName  "+createdByName);

                        //index of obj
                        userPk = (obj[count] != null) ? new Long(obj[count].toString()) : null;
                        count++;
                        userVO.setId(userPk);

                        //index of obj
                        userId = (obj[count] != null) ? (String)obj[count] : null;
                        count++;
                        userVO.setUserId(userId);
                        LOGGER.debug("userId  "+userId);

                        //index of obj
                        userName = (obj[count] != null) ? (String)obj[count] : null;
                        count++;
                        userVO.setUserStr(userName);
                        LOGGER.debug("userName  "+userName);

                        milestoneVO.setId(milestoneId);
                        milestoneVO.setName(milestoneName);
                        if(enterpriseReleaseId !=null && enterpriseRelId != null)  
                        {
                            milestoneVO.setActualDate(enterpriseRelActualDate);
                        }else
                        {
                            milestoneVO.setActualDate(actualDate);
                        }
                        milestoneVO.setDescription(description);
                        if(enterpriseReleaseId !=null && enterpriseRelId !=null )
                        {
                            if (enterpriseRelStatusId !=null)
                            {
                                milestoneVO.setStatus(enterpriseRelStatusVO);
                            }else
                            {
                                milestoneVO.setStatus(statusVO);
                            }
                        }
                        else
                        {
                             milestoneVO.setStatus(statusVO);
                        }

                        milestoneVO.setTargetDate(targetDate);
                        milestoneVO.setTargetDateString(targetDateString);
                        if(enterpriseReleaseId !=null && enterpriseRelId != null)
                        {
                            milestoneVO.setActualDateString(enterpriseRelActualDateString);
                        }else
                        {
                            milestoneVO.setActualDateString(actualDateString);
                        }
                        milestoneVO.setCreatedOnString(createdOnString);
                        milestoneVO.setCreatedBy(createdByUserVO);
                        milestoneVO.setUser(userVO);
                        milestoneVO.setReleaseId(releaseId);
                        milestoneVO.setEnterpriseReleaseId(enterpriseReleaseId);

                        milestoneVoList.add(milestoneVO);
                    }
                }   
               milestoneListVO.setMilestoneList(milestoneVoList);
               milestoneListVO.setSuccess(true);
               milestoneListVO.setTotalCount(milestoneVoList.size());
               LOGGER.debug("getmilestones  "+ milestoneListVO.getMilestoneList());
            }
            catch (StestException se){
                LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleDeleteMilestones");
                throw se;
            }
            catch (Throwable th){
                LOGGER.debug(" Throwable in ReleaseServiceBeanImpl->handleGetMilestones");
                throw new StestSystemException(th);
            }
            finally {
                StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetMilestones");
            }
            return milestoneListVO;
	}

        /**(non-Javadoc)
         * @see com.tcs.stest.alm.service.ReleaseServiceBean#handleDeleteMilestones
         */
        
	protected StatusVO handleDeleteMilestones(Session session, MilestoneQueryVO milestoneQueryVO, TenantVO tenantVO) throws StestException {
            StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteMilestones");
            ALMStatusVO statusVO = new ALMStatusVO();
            String entityTypeLabel = null;
            String entityType =null;
            try{
                HashSet milestoneIds = milestoneQueryVO.getMilestoneIdSet();

                ReleaseMilestone milestone = null;

                ReqAndTestCaseServiceUtilities.throwErrorIfNull(milestoneQueryVO.getReleaseId(), "releaseId");
                
                Release release = ReleaseFactory.findByPrimaryKey(session, milestoneQueryVO.getReleaseId());
                 
                if(release != null && !release.getDeleteFlag())
                {
                    String path = null;
                    Long pathMapId = null;
                    String releaseName = release.getName();
                    LOGGER.debug("release name in delete milestones" + releaseName);
                    final PathMap pathMap = release.getPathMap();
                    path = pathMap.getPath();
                    pathMapId = pathMap.getId();
                    AppUser appUser = AppUserFactory.findByUserId(session, milestoneQueryVO.getUserId());
                    milestoneQueryVO.setUserPK(appUser.getId());
                    entityType = "ENTITY_TYPE_RELEASE";
                    entityTypeLabel = "Release";
                    //Authorize if skipAuthorizationCheck not set in the VO
                    if(!milestoneQueryVO.getSkipAuthorizationCheck()){
                        RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO,entityType, pathMapId, path,milestoneQueryVO);
                    }
                    List milestoneList = ReleaseMilestoneFactory.findByMilestoneIdSet(session, milestoneIds);

                    if(milestoneList != null && !milestoneList.isEmpty() )
                    {
                        LOGGER.debug("milestoneList size  "+ milestoneList.size());
                        LOGGER.debug("milestoneList "+ milestoneList.toString());

                        Iterator milestoneListIter = milestoneList.iterator();

                        while(milestoneListIter.hasNext())
                        {
                            milestone = (ReleaseMilestone) milestoneListIter.next();
                            session.delete(milestone);
                        }
                        statusVO.setSuccessful(true);
                        statusVO.setMessage("Deleted Milestones Successfully.");
                    }
                }
                else
                {
                    String msg="alm.rplan.errors.releaseDeleted";
                    ReqAndTestCaseServiceUtilities.throwStestException(msg,"RELEASE_DELETED");
                }
            }
            catch(AuthorizationFailedException ex)
            {
                String msg=ALMApplicationProperties.ADMIN_ACTION_NOT_AUTHORIZED;
                msg = String.format(msg, entityType);
                throw new AuthorizationFailedException(msg,ex);
            }
            catch (StestException se){
                LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleDeleteMilestones");
                throw se;
            }
            catch (Throwable th)
            {
                LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleDeleteMilestones");
                LOGGER.printStackTrace(th);
                throw new StestSystemException(th);
            }
            finally {
                StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteMilestones");
            }
            return statusVO;
	}

         /**(non-Javadoc)
         * @see com.tcs.stest.alm.service.ReleaseServiceBean#handleGetMilestoneDetailsAndMasterData
         */
        
	protected MilestoneVO handleGetMilestoneDetailsAndMasterData(Session session, TenantVO tenantVO, MilestoneQueryVO milestoneQueryVO) throws StestException {
             StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetMilestoneDetailsAndMasterData");
             UserSettings userSettings=tenantVO.getUserDateTimeSettings();
             final MilestoneVO milestoneVO = new MilestoneVO();
             Object[] obj;
             
             Long milestoneId = milestoneQueryVO.getMilestoneId();
             Long enterpriseReleaseId = milestoneQueryVO.getEnterpriseRelId(); 
             try {
                 obj = ReleaseMilestoneFactory.getMilestoneDetailsByMilestoneId(session, milestoneId, enterpriseReleaseId);
                 
                        int count = 0;
                        String actualDateString = null;
                        String targetDateString = null;
                
                        //index of obj
                        Long id = new Long(obj[count].toString());
                        count++;
                        LOGGER.debug("id"+ id);
                        
                        //index of obj
                        String name = (obj[count] != null) ? new String(obj[count].toString()) : null;
                        count++;
                        LOGGER.debug("name"+ name);
                        
                        //index of obj
                        String description = (obj[count] != null) ? new String(obj[count].toString()) : null;
                        count++;
                        LOGGER.debug("description"+ description);
                        //index of obj
                        Timestamp actualDate = (obj[count] != null) ? (Timestamp)obj[count] : null;
                        count++;
                        if(actualDate != null)
                        {
                            LOGGER.debug("actualDate  "+actualDate);
                            actualDateString = DateTimeUtilities.formatDateForUser(userSettings, actualDate);
                        }
                         LOGGER.debug("actualDateString" +actualDateString);

                         //index of obj
                        Timestamp targetDate = (obj[count] != null) ? (Timestamp)obj[count] : null;
                        count++;
                        if(targetDate != null)
                        {
                            LOGGER.debug("targetDate  "+targetDate);
                            targetDateString = DateTimeUtilities.formatDateForUser(userSettings, targetDate);
                        }
                         LOGGER.debug("targetDateString" +targetDateString);
                        
                        //index of obj
                        Long statusId = (obj[count] != null) ? new Long(obj[count].toString()) : null;
                        count++;
                        LOGGER.debug("statusId"+ statusId);
                        
                        //index of obj
                        String statusDomainValue = (obj[count] != null) ? new String(obj[count].toString()) : null;
                        count++;
                        LOGGER.debug("statusDomainValue"+ statusDomainValue);
                        
                        //index of obj
                        String statusDomainId = (obj[count] != null) ? new String(obj[count].toString()) : null;
                        count++;
                        LOGGER.debug("statusDomainId"+ statusDomainId);
                        
                        //index of obj
                        String statusStateType = (obj[count] != null) ? new String(obj[count].toString()) : null;
                        count++;
                        LOGGER.debug("statusStateType"+ statusStateType);

                        milestoneVO.setId(id);
                        milestoneVO.setName(name);
                        milestoneVO.setDescription(description);
                        milestoneVO.setActualDateString(actualDateString);
                        milestoneVO.setTargetDateString(targetDateString);
                        
                        DomainValueVO statusVO = new DomainValueVO();
                        statusVO.setId(statusId);
                        statusVO.setDomainId(statusDomainId);
                        statusVO.setDomainValue(statusDomainValue);
                        statusVO.setStateType(statusStateType);
                        milestoneVO.setStatus(statusVO);
                        
                        milestoneQueryVO.setPlannedStartDateString(actualDateString);
                        milestoneQueryVO.setPlannedEndDateString(targetDateString);
                        MilestoneMasterDataVO masterDataVO = new MilestoneMasterDataVO();
                        masterDataVO = handleGetMilestoneMasterData(session, milestoneQueryVO, tenantVO);
                        milestoneVO.setMasterData(masterDataVO);
                        
            }
            catch (StestException ste) 
            {
                LOGGER.debug("Error: " + ste.getMessage());
                LOGGER.printStackTrace(ste);
                throw ste;
            } 
            catch (Throwable th) 
            {
                LOGGER.printStackTrace(th);
                throw new StestSystemException(th);
            } 
            finally {
                StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetMilestoneDetailsAndMasterData");
            }
            return milestoneVO;
	}


}
