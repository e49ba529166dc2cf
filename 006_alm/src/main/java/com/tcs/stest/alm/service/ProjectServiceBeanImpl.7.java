package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfiguration;
import com.tcs.stest.alm.entity.TestResources;
import com.tcs.stest.alm.entity.TestResourcesFactory;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.TestResourcesVersionFactory;
import com.tcs.stest.alm.entity.TestResourcesVersionImpl;
import com.tcs.stest.alm.entity.global.DomainFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TestResourceVO;
import com.tcs.stest.alm.vo.TestResourcesVersionVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.entity.global.Domain;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 *
 * @see com.tcs.stest.alm.service.ProjectServiceBean
 */
public class ProjectServiceBeanImpl extends ProjectServiceBean
    implements SessionBean
{
    private static final StestLogger LOGGER = StestLogger
            .getLogger(ProjectServiceBeanImpl.class.getName());

    @Override
    protected ALMStatusVO handleDeleteTestResource(Session session,
                                                   String resourceIdCSV,
                                                   Long userPk)
    {
        LOGGER.startMethodInstrument(this.getClass().getName(), "handleDeleteTestResource");
        String msg = "";
        ALMStatusVO statusVO = new ALMStatusVO();
        List<TestConfiguration> tCaseVersionList =null;
        List<TestResourcesVersion> tResourceVersionList =null;
        ArrayList resourceList =  new ArrayList();
        ArrayList resourceFiles =  new ArrayList();

        Integer totalResourceCount =null;
        Integer notDeletedResourceCount =null;
        String masterDirLocn=null;
        String resourceFilePath=null;
        try
        {
            String resourceIdArray[] = resourceIdCSV.split(",");
            totalResourceCount = resourceIdArray.length;
            LOGGER.debug("totalResourceCount:"+totalResourceCount);
            int i = 0;

            for(i=0; i< resourceIdArray.length; i++)
            {
                LOGGER.debug("resourceIdArray[i]:"+ resourceIdArray[i]);
                Long resourcePK = Long.valueOf(resourceIdArray[i]);
                LOGGER.debug("resourcePK:"+ resourcePK);

                tCaseVersionList  = TestCaseVersionFactory.getAllTCaseVersionByResourceId(session,resourcePK);

                TestResources testResourceEntity = TestResourcesFactory.findByPrimaryKey(session, resourcePK);
                resourceList.add(testResourceEntity.getId());

                if(tCaseVersionList != null && tCaseVersionList.size() != 0)
                {
                    LOGGER.debug("tCaseVersionList.size()"+ tCaseVersionList.size());
                    notDeletedResourceCount = resourceList.size();
                    msg = String.format(ALMApplicationProperties.TEST_RESOURCE_ALREADY_LINKED_MSG,
                    notDeletedResourceCount,totalResourceCount);
                    LOGGER.debug("msg:"+msg);
                }
                else
                {
                    LOGGER.debug("userPk" +  userPk);
                    testResourceEntity.setUncommittedVersion(null);
                    testResourceEntity.setWorkingVersion(null);
                    session.update(testResourceEntity);
                    tResourceVersionList = TestResourcesVersionFactory.getTResourcesVersionsByResourceId(session, testResourceEntity.getId());
                    if(tResourceVersionList != null && tResourceVersionList.size() != 0)
                    {
                        Iterator iter   = tResourceVersionList.iterator();

                        while(iter.hasNext())
                        {
                            TestResourcesVersion testResourceVersionEntity = (TestResourcesVersion) iter.next();
                            session.delete(testResourceVersionEntity);

                            masterDirLocn = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_RESOURCE_LOCATION);
                            resourceFilePath = masterDirLocn +"//"+testResourceVersionEntity.getFileLocation();
                            File resourceFile = new File(resourceFilePath);
                            if(resourceFile.exists())
                            {
                                boolean isDeleted = resourceFile.delete();
                                LOGGER.debug("resource file deleted: "+ isDeleted);
                            }
                        }
                    }

                    session.delete(testResourceEntity);

                }

            }
            statusVO.setMessage(msg);
        }
        catch (Exception e) {

            LOGGER.printStackTrace(e);

        } catch (Throwable th) {

            LOGGER.printStackTrace(th);

        } finally {
            LOGGER.endMethodInstrument(this.getClass().getName(), "handleDeleteTestResource");
        }
        return statusVO;
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectServiceBean#handleGetAllTestResources(org.hibernate.Session,
     *      com.tcs.stest.base.vo.TenantVO, java.lang.String, java.lang.Long,
     *      java.lang.Long,
     *      com.tcs.stest.alm.vo.ALMQueryVO, java.lang.String)
     */
    @Override
    protected List handleGetAllTestResources(Session session, TenantVO tenantVO,
                                             String resourceType, Long projectId,
                                             Long userPk, ALMQueryVO queryVO,
                                             String scopeFlag)
    {
        LOGGER.startMethodInstrument(this.getClass().getName(), "handleGetAllTestResources");
        List<TestResourceVO> testResources = null;
        List resourceList = null;
        List resourceIdList = new ArrayList();
        Long count = null;
        TestResourceVO testResourceVO = null;
        Object[] row = null;
        UserSettings userSettings = null;
        try
        {
            userSettings = tenantVO.getUserDateTimeSettings();
            LOGGER.debug("scopeFlag:: " + scopeFlag);
            transformQuery(queryVO,null);

            resourceList = TestResourcesFactory.getTestResourcesByProjectIdAndResourceType( session,
                                                                                            projectId,
                                                                                            resourceType,
                                                                                            userPk,
                                                                                            queryVO,
                                                                                            scopeFlag);

           Iterator itr = resourceList.iterator();
           while(itr.hasNext())
           {
                row = (Object[]) itr.next();
                resourceIdList.add(new Long(row[0].toString()));
            }

            count = TestResourcesFactory.getCountOfTestResourcesByProjectIdAndResourceType( session, projectId,
                                                                                            resourceType, userPk,
                                                                                            queryVO, scopeFlag);

            LOGGER.debug("resourceList:"+ resourceList.size());

            // transform the ids to Test Resource VOs
            testResources = getTestResourcesVOList( session, resourceIdList, projectId,
                                                    resourceType,userPk, count, userSettings);

        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException( ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
        }finally
        {
            LOGGER.endMethodInstrument(this.getClass().getName(), "handleGetAllTestResources");
        }
        return testResources;
    }
    /**
     * Method to translate a collection of test resource ids into a list of VOs.
     * Resources without a working version are skipped unless locked by the given user.
     *
     * @param resourceList
     *            - Collection of test resource ids
     * @param userSettings
     *            - date time settings of the user
     * @return List of test resource VOs
     * @throws StestSystemException
     */
    private List<TestResourceVO> getTestResourcesVOList( Session session,
                                                         Collection resourceList,
                                                         Long projectId,
                                                         String resourceType,
                                                         Long userPk,
                                                         Long count,
                                                         UserSettings userSettings)
    {
        LOGGER.startMethodInstrument(this.getClass().getName(), "getTestResourcesVOList");
        LOGGER.debug("resourceType"+ resourceType);
        TestResourceVO testResourceVO= null;
        TestResourcesVersionVO testResourcesVersionVO = null;
        TestResourcesVersion testResourcesVersionEntity = new TestResourcesVersionImpl();
        List<TestResourceVO> testResources = new ArrayList<TestResourceVO>();

        try
        {
            Iterator itr = resourceList.iterator();

            while(itr.hasNext())
            {
                TestResources testResource = TestResourcesFactory.findByPrimaryKey( session, new Long(itr.next().toString()));

                if(testResource.getLockedBy() != null)
                {
                    LOGGER.debug("testResource.getLockedBy().getId()"+ testResource.getLockedBy().getId());
                }
                LOGGER.debug("userPk"+ userPk);
                LOGGER.debug("testResource.getId()"+testResource.getId());

                if(testResource.getWorkingVersion() != null || ( testResource.getLockedBy() != null &&  testResource.getLockedBy().getId() == userPk.longValue()) )
                {
                    testResourceVO = new TestResourceVO();
                    testResourcesVersionVO = new TestResourcesVersionVO();

                    LOGGER.debug("testResource.getId()"+testResource.getId());
                    testResourceVO.setId(testResource.getId());

                    if(testResource.getLocked().equalsIgnoreCase("Y") && testResource.getLockedBy().getId() == userPk.longValue() && testResource.getWorkingVersion() != null)
                    {
                        LOGGER.debug("checkedOutBYMe");
                        testResourceVO.setCheckedOutByMe(true);
                        testResourcesVersionEntity = testResource.getUncommittedVersion();
                        LOGGER.debug("testResourcesVersionEntity::::"+testResourcesVersionEntity.getId());
                    }
                    else if(testResource.getLocked().equalsIgnoreCase("Y") && testResource.getLockedBy().getId() == userPk.longValue())
                    {
                        LOGGER.debug("draftedBYMe");
                        testResourcesVersionEntity = testResource.getUncommittedVersion();
                        testResourceVO.setDraftedByMe(true);
                    }
                    else if(testResource.getLocked().equalsIgnoreCase("Y") && testResource.getLockedBy().getId() != userPk.longValue() && testResource.getWorkingVersion() != null)
                    {
                        LOGGER.debug("checkedOutByBYOthers");
                        testResourceVO.setCheckedOutByOthers(true);
                        testResourceVO.setCheckedOutByUserName(testResource.getLockedBy().getName());
                        testResourceVO.setCheckedOutByUserId(testResource.getLockedBy().getUserId());
                        testResourcesVersionEntity = testResource.getWorkingVersion();
                    }
                    else if(testResource.getLocked().equalsIgnoreCase("N") && testResource.getLockedBy() == null)
                    {
                        LOGGER.debug("checkedIn");
                        testResourceVO.setCheckedIn(true);
                        testResourcesVersionEntity = testResource.getWorkingVersion();
                    }

                    testResourcesVersionVO.setId(testResourcesVersionEntity.getId());
                    testResourcesVersionVO.setName(testResourcesVersionEntity.getName());
                    LOGGER.debug("testResourcesVersionEntity.getName()"+testResourcesVersionEntity.getName());
                    LOGGER.debug("testResourcesVersionEntity.getVersionNo()"+testResourcesVersionEntity.getVersionNo());
                    LOGGER.debug("testResourcesVersionEntity.getDescription()"+testResourcesVersionEntity.getDescription());
                    LOGGER.debug("testResourcesVersionEntity.getFileLocation()"+testResourcesVersionEntity.getFileLocation());

                    if (testResourcesVersionEntity.getVersionNo() != null && !testResourcesVersionEntity.getVersionNo().equals(""))
                    {
                        LOGGER.debug("VersionNo()"+testResourcesVersionEntity.getVersionNo());
                        testResourcesVersionVO.setVersionNo(testResourcesVersionEntity.getVersionNo());
                    }
                    else
                    {
                        testResourcesVersionVO.setVersionNo("");
                    }

                    if (testResourcesVersionEntity.getDescription() != null )
                    {
                        LOGGER.debug("Description "+testResourcesVersionEntity.getDescription());
                        testResourcesVersionVO.setDescription(testResourcesVersionEntity.getDescription());
                        LOGGER.debug("Description after set : "+testResourcesVersionVO.getDescription());
                    }

                    String createdBy = null;
                    if (testResourcesVersionEntity.getCreatedBy() != null)
                    {
                        createdBy = StestUtilities.stringConcat( testResourcesVersionEntity.getCreatedBy().getName(),
                                                                 "(", testResourcesVersionEntity.getCreatedBy().getUserId(), ")");
                        testResourcesVersionVO.setCreatedBy(createdBy);
                    }
                    if (testResourcesVersionEntity.getCreatedOn() != null)
                    {
                        String createdOn = DateTimeUtilities.formatDateTimeForUser(
                                                                                   userSettings,
                                                                                   testResourcesVersionEntity.getCreatedOn());
                        testResourcesVersionVO.setCreatedOn(createdOn);
                    }

                    LOGGER.debug("getFileLocation"+testResourcesVersionEntity.getFileLocation());
                    if (testResourcesVersionEntity.getFileLocation() != null)
                    {
                       String filePath = testResourcesVersionEntity.getFileLocation();

                       testResourcesVersionVO.setFilePath(filePath);
                       int pos = filePath.lastIndexOf("//");
                       LOGGER.debug("filePath"+filePath);
                       LOGGER.debug("pos"+pos);
                       String fileName = filePath.substring(pos+2, filePath.length());

                       LOGGER.debug("file\tName:" +fileName);

                       testResourcesVersionVO.setFileLocation(fileName);
                    }

                    if("TEST-RESOURCE-RECOVERY-SCENARIO".equalsIgnoreCase(resourceType))
                    {
                        testResourcesVersionVO.setText1(testResourcesVersionEntity.getText1());
                    }

                    testResourceVO.setWorkingVersion(testResourcesVersionVO);

                    DomainValueVO autoType = new DomainValueVO();
                    autoType.setId(testResource.getAutoType().getId());
                    autoType.setDomainValue(testResource.getAutoType().getDomainValue());
                    autoType.setDomainId(testResource.getAutoType().getDomainId());
                    testResourceVO.setAutomationType(autoType);

                    if(testResource.getResourceId() != null)
                    {
                        testResourceVO.setResourceId(testResource.getResourceId());
                    }

                    DomainValueVO resourceTypeVO = new DomainValueVO();
                    resourceTypeVO.setId(testResource.getType().getId());
                    LOGGER.debug("testResource.getType().getId():"+testResource.getType().getId());
                    resourceTypeVO.setDomainId(testResource.getType().getDomainId());
                    resourceTypeVO.setDomainValue(testResource.getType().getDomainValue());

                    testResourceVO.setResourceType(resourceTypeVO);

                    if(testResource.getTeam() != null)
                    {

                        testResourceVO.setTeamId(testResource.getTeam().getId());
                        testResourceVO.setTeamName(testResource.getTeam().getName());
                        LOGGER.debug("testResource.getTeam().getId():"+testResource.getTeam().getId());
                        LOGGER.debug("testResource.getTeam().getName():"+testResource.getTeam().getName());
                    }
                    testResourceVO.setCount(count);
                    testResourceVO.setScopeFlag(testResource.getScopeFlag());
                    LOGGER.debug("testResource.getScopeFlag()>>>>: "+testResource.getScopeFlag());
                    testResources.add(testResourceVO);
                }


            }
        }
        catch (Exception e)
        {
            LOGGER.printStackTrace(e);

             throw new StestSystemException( ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
        }
        catch (Throwable th)
        {
            LOGGER.printStackTrace(th);

            throw new StestSystemException(th);
        }finally
        {
            LOGGER.endMethodInstrument(this.getClass().getName(), "getTestResourcesVOList");
        }

        return testResources;
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectServiceBean#handleFetchProfileList(org.hibernate.Session,
     *      com.tcs.stest.base.vo.TenantVO, java.lang.String, java.lang.String)
     */
    @Override
    protected List handleFetchProfileList( Session session, TenantVO tenantVO,
                                           String productType, String tenantId)
    {
        LOGGER.startMethodInstrument(this.getClass().getName(), "handleFetchProfileList");
        ArrayList profileList = new ArrayList();
        String profieCSV = "Traditional ALM,Automation";;
        String profileIdArray[] = null;
        Domain domain =null;
        try
        {
            if(productType == null)
            {
                domain = DomainFactory.findByDomainId(session, tenantId);
                String productName = domain.getProductType().getDomainId();
                profieCSV = BaseConstants.profileToProductMap.get(productName).toString();
                if(profieCSV != null)
                {
                    LOGGER.debug("profileCSV:"+ profieCSV);

                    String profileArray[] = profieCSV.split(",");

                    for(int i=0; i< profileArray.length; i++)
                    {
                        LOGGER.debug("profileArray[i]:"+ profileArray[i]);
                        DomainValues domainValueEntity = new DomainValuesImpl();
                        domainValueEntity = DomainValuesFactory.findByDomainId(session, profileArray[i].trim());
                        if(null != domainValueEntity)
                        {
                            profileIdArray = new String[2];
                            profileIdArray[0] = profileArray[i];
                            profileIdArray[1] = domainValueEntity.getDomainValue();
                            profileList.add(profileIdArray);
                        }
                    }
                }
            }
            else {
                List innerList  = null;
                if("PRODUCT_APPLICATION_LIFECYCLE_MANAGER".equals(productType.trim()))
                {
                    List allProductList = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session, "PRODUCT_TYPE");
                    if(allProductList!=null && allProductList.size()!=0) {
                        for(int i=0; i< allProductList.size(); i++)
                        {
                            innerList = new ArrayList() ;
                            Object[] objProduct = (Object[]) allProductList.get(i);
                            innerList.add(objProduct[3].toString());
                            innerList.add(objProduct[1].toString());
                            profileList.add(innerList);
                        }
                    }

                }
                else {

                    DomainValues domainValueEntity = new DomainValuesImpl();
                    domainValueEntity = DomainValuesFactory.findByDomainId(session, productType.trim());
                    if(null != domainValueEntity)
                    {
                        innerList = new ArrayList() ;
                        innerList.add(domainValueEntity.getDomainId()); // profileId
                        innerList.add(domainValueEntity.getDomainValue()); // profileName
                        profileList.add(innerList);

                    }
                }
            }
        }
        catch (Exception e) {

            LOGGER.printStackTrace(e);
        } catch (Throwable th) {

            LOGGER.printStackTrace(th);
        } finally
        {
            LOGGER.endMethodInstrument(this.getClass().getName(), "handleFetchProfileList");
        }

        return profileList;
    }

}
