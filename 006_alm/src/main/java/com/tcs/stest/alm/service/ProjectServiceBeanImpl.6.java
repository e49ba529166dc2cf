package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.ArchiveProjectConfigFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.TestResources;
import com.tcs.stest.alm.entity.TestResourcesFactory;
import com.tcs.stest.alm.entity.TestResourcesImpl;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.TestResourcesVersionFactory;
import com.tcs.stest.alm.entity.TestResourcesVersionImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TestResourceVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.TenantVO;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.Session;

/**
 * Session-bean service for test resources: creates, clones, updates and checks in a test resource
 * together with its version record and stored file.
 */
public class ProjectServiceBeanImpl extends ProjectServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(ProjectServiceBeanImpl.class.getName());

    /**
     * Accepts only a bare file name that cannot leave its folder. ".", "..", any '/' or '\\', or a
     * name that File.getName would shorten are rejected. Null is accepted because there is then no
     * name to check.
     */
    private static boolean isPlainFileName(String name) {
        if (name == null) {
            return true;
        }
        return !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.equals(new File(name).getName());
    }
    
	/**
	 * One entry point for four cases. With a resourceId and no clone flag, "checkIn" commits the
	 * given version and any other flag edits the uncommitted version. With no resourceId, or with
	 * the clone flag set, a new resource and version are created. A SOAPUI type that fails
	 * validation returns an unsuccessful status with the error map and writes nothing.
	 */
	@Override
	protected ALMStatusVO handleAddTestResource(Session session,TenantVO tenantVO, TestResourceVO testResourceVO, Long userPK)
			throws StestException, IOException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddTestResource");
		ALMStatusVO statusVO = new ALMStatusVO();
		
		// Declared outside the try so the finally block can close the stream opened while cloning.
		FileInputStream fis = null;
		try{
		//test resource vos values
		String uncommitedFlag = testResourceVO.getUncommitedFlag();
		    // The AttachmentVO instance
			AttachmentVO attachmentVO = null;
			// to get the app logged in user
			AppUser user = AppUserFactory.findByPrimaryKey(session, userPK);
			String resourceName = null;
			Long autoTypeLong = null;
			String autoType = null;
			String resourceType = null;
			Long projectID = null;
			Long teamId = null;
			String scenarioName = null;
			String desc = null;
			
			String testResourceId = null;
			String masterDirLocn = null;
			String resourceFilePath = null;
			Long versionId = null;
			Long resourceId = null;
			// Starts as a single space. The path checks below run on this value, and new or edited
			// resources with an attachment later replace it with the per-version folder.
			String entityDirPath =" ";
			String scopeFlag = null;
			Long tenantId = null;
			
			byte[] data = null;
			
			// Entities for persistence
			TestResources testResourcesEntity = new TestResourcesImpl();
			TestResourcesVersion testResourcesVersionEntity = new TestResourcesVersionImpl();
			TestResourcesVersion clonedVersion = new TestResourcesVersionImpl();
			TestResources resourceEntity = new TestResourcesImpl();
			TestResources origianlResourceEntity = new TestResourcesImpl();
			
			//Domain values Entities
			DomainValues autoTypeEntity = null;
			DomainValues resourceTypeEntity = null;
			Project projectEntity = null;
			Team teamEntity = null;
			
			// The automation type and resource type must be present; a null here is caught by the
			// Throwable handler and reported as an internal server error.
			autoTypeLong = testResourceVO.getAutomationType().getId();
			autoType = testResourceVO.getAutomationType().getDomainId();
			resourceId = testResourceVO.getId();
			desc = testResourceVO.getDescription();
			// Fetch the attachmentVO from the testResourceVO if present
			attachmentVO = testResourceVO.getAttachmentVO();
			resourceName = testResourceVO.getName();
			resourceType = testResourceVO.getResourceType().getDomainId();
			projectID = testResourceVO.getProjectID();
			teamId = testResourceVO.getTeamId();
			scenarioName = testResourceVO.getScenarioName();
			scopeFlag = testResourceVO.getScopeFlag();
			tenantId = tenantVO.getId();
			
			
			LOGGER.debug(tenantVO.getId()+"_"+tenantVO.getName()+"_"+tenantVO.getTenantCode()+"_"+tenantVO.getTenantId()+"_"+tenantVO.getSchema());
			
			LOGGER.debug("desc inside servie:"+desc);
			LOGGER.debug("uncommited inside servie:"+uncommitedFlag);
			
			LOGGER.debug("scenario name inside servie:"+scenarioName);
			LOGGER.debug("teamId inside servie:"+teamId);
			LOGGER.debug("user.getName():"+user.getName());
			LOGGER.debug("autoType"+autoType);
			// get the entities required for
			// relationship creation in test resource and test resource version
			if(projectID!=null){
				projectEntity = ProjectFactory.findByPrimaryKey(session,projectID);
			}
			if(teamId!=null){
				teamEntity = TeamFactory.findByPrimaryKey(session,teamId);
			}
			// Looked up by domain id, not by primary key, because the VO carries the domain codes.
			autoTypeEntity = DomainValuesFactory.findByDomainId(session, autoType);
			resourceTypeEntity = DomainValuesFactory.findByDomainId(session, resourceType);
			// To retrieve, update and ChckIn the resource.
			if(resourceId != null){
				resourceEntity = TestResourcesFactory.findByPrimaryKey(session, resourceId);
			}
			
			//in case of resource file creation
			if(attachmentVO!=null)
				{data = attachmentVO.getFileByteStream();}
			
			//fetch the base directory for test resource files
			masterDirLocn = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_RESOURCE_LOCATION);
			
			// The name is checked before it is joined into a path, so a name with separators or
			// ".." cannot point outside the resource folder.
			if(attachmentVO!=null){
				if(!isPlainFileName(attachmentVO.getAttachmentName())){
					throw new StestException("alm.shared.errors.internalServerError");
				}
				// This value is replaced in each branch that has an attachment, once the version
				// id and the folder are known.
				resourceFilePath = entityDirPath+"//"+ attachmentVO.getAttachmentName();
			}
			
			/**
			 * check for the null characters in app code base and uploade file name
			 */
			StestUtilities.checkIfValidPath(masterDirLocn);
			StestUtilities.checkIfValidPath(entityDirPath);
			if(resourceFilePath!=null)
			{StestUtilities.checkIfValidPath(resourceFilePath);}
			
			// Stays empty for types other than SOAPUI, so the condition below lets them through.
			Map errorMap =new HashMap();
			if(autoType.equals("AUTO-TYPE-SOAPUI")){
				 errorMap = this.validateSoapUIProject(attachmentVO);
			}
			if((!autoType.equals("AUTO-TYPE-SOAPUI")) ||(autoType.equals("AUTO-TYPE-SOAPUI") && errorMap.isEmpty()))
			{
				
			LOGGER.debug("testResourceVO.getCloneFlag()"+testResourceVO.getCloneFlag());
			// Scope "G" keys sequences and folders by tenant, any other scope by project.
			// scopeFlag must not be null.
			Long projectOrTenantID = scopeFlag.equals("G")?tenantId:projectID;
			LOGGER.debug("projectOrTenantID"+projectOrTenantID);
			
			// A set clone flag always goes to the create branch, even when resourceId is set,
			// because the id then names the source resource.
			if(resourceId != null && !testResourceVO.getCloneFlag()){
					if(uncommitedFlag.equals("checkIn")){
						versionId = testResourceVO.getVersionId();
						LOGGER.debug("versionId"+versionId);
						testResourcesVersionEntity = TestResourcesVersionFactory.findByPrimaryKey(session, versionId);
						testResourcesEntity = testResourcesVersionEntity.getTestResource();
						// A lock flag of "N" means nothing is checked out, so a second check-in is
						// refused.
						if(testResourcesEntity.getLocked().equalsIgnoreCase("N"))
						{
							//To check if resource is already checked in.
							LOGGER.debug("handleCheckInTestResource Inside if");
							String message = "alm.test.errors.resourceAlreadyCheckedIn";
							LOGGER.debug("message:"+message);
							throw new StestException(message);
						}
					
						//----- Code to change the version number-------
						Timestamp updatedOn = new Timestamp(System.currentTimeMillis());
						String versionNo ;
						String version = testResourcesVersionEntity.getVersionNo();
						LOGGER.debug("version"+testResourcesVersionEntity.getVersionNo());
						// An empty or missing version number is treated as "0.0", the same start
						// value used for a new resource.
						if(version != null && !version.isEmpty())
							{versionNo = ReqAndTestCaseServiceUtilities.getNextVersionNo(
								false, true, version);}
						else
							{versionNo = ReqAndTestCaseServiceUtilities.getNextVersionNo(
												false, true, "0.0");}
						LOGGER.debug("versionNo"+versionNo);
						LOGGER.debug("testResourcesVersionEntity"+ testResourcesVersionEntity.getId());
						testResourcesVersionEntity.setVersionNo(versionNo);
						testResourcesVersionEntity.setLastUpdatedOn(updatedOn);
						session.update(testResourcesVersionEntity);
						// Check-in releases the lock and promotes this version to the working
						// version, clearing the uncommitted slot.
						testResourcesEntity.setLocked("N");
						testResourcesEntity.setLockedBy(null);
						testResourcesEntity.setUpdatedOn(updatedOn);
						testResourcesEntity.setUpdatedBy(user);
						testResourcesEntity.setWorkingVersion(testResourcesVersionEntity);
						testResourcesEntity.setUncommittedVersion(null);
						testResourcesVersionEntity.setDescription(desc);
						testResourcesVersionEntity.setCreatedBy(user);
						session.update(testResourcesEntity);
				
						}
				else{
					LOGGER.debug("in update:"+resourceId);
					//Getting all other details from the DB and setting it to the entities
					Timestamp updatedOn = new Timestamp(System.currentTimeMillis());
					
					testResourcesEntity =  TestResourcesFactory.findByPrimaryKey(session, resourceId);
					// An edit always works on the uncommitted version. A resource with none fails
					// on the next line and is reported as an internal server error.
					testResourcesVersionEntity = testResourcesEntity.getUncommittedVersion();
					LOGGER.debug("testResourcesVersionEntity"+testResourcesVersionEntity.getId());
					LOGGER.debug("resourceName"+resourceName);
					LOGGER.debug("desc"+desc);
					LOGGER.debug("updatedOn"+updatedOn);
					LOGGER.debug("scenarioName"+scenarioName);
					LOGGER.debug(testResourcesEntity.getLocked());
					
					testResourcesVersionEntity.setName(resourceName);
					testResourcesVersionEntity.setDescription(desc);
					testResourcesVersionEntity.setLastUpdatedOn(updatedOn);
					LOGGER.debug("created By:"+user.getName()+user.getId());
					testResourcesVersionEntity.setCreatedBy(user);
					if("TEST-RESOURCE-RECOVERY-SCENARIO".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId())){
						LOGGER.debug("test Scenario");
						testResourcesVersionEntity.setText1(scenarioName);
					}
					session.update(testResourcesVersionEntity);
					
					LOGGER.debug("autoTypeEntity"+autoTypeEntity);
					testResourcesEntity.setType(resourceTypeEntity);
					testResourcesEntity.setUpdatedOn(updatedOn);
					testResourcesEntity.setUpdatedBy(user);
					// A global resource keeps no project or team, so they are only set for other
					// scopes.
					if(!scopeFlag.equals("G")){
						testResourcesEntity.setProject(projectEntity);
						testResourcesEntity.setTeam(teamEntity);
						}
					LOGGER.debug("b4 update");
					session.update(testResourcesEntity);
					LOGGER.debug("after update");
					
					// All three types build the same folder layout: resource type id / project or
					// tenant id / version id.
					if(attachmentVO!=null){
					if("TEST-RESOURCE-OBJECT-REPOSITORY".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
					{entityDirPath = "//"+resourceTypeEntity.getId()+"//"+projectOrTenantID+"//"+testResourcesVersionEntity.getId();}
					else if("TEST-RESOURCE-PROJECT-LIBRARY".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
					{entityDirPath = "//"+resourceTypeEntity.getId()+"//"+projectOrTenantID+"//"+testResourcesVersionEntity.getId();}
					
					else
					{entityDirPath = "//"+resourceTypeEntity.getId()+"//"+projectOrTenantID+"//"+testResourcesVersionEntity.getId();}
					
					if(attachmentVO!=null){
						resourceFilePath = entityDirPath+"//"+ attachmentVO.getAttachmentName();
					}
					
					LOGGER.debug("resourceFilePath Edit:"+resourceFilePath);
					
					String resourcePath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_RESOURCE_LOCATION);
					resourcePath = resourcePath+ entityDirPath;
					LOGGER.debug("resourcePath:"+resourcePath);
					StestUtilities.checkIfValidPath(resourcePath);
					File file = new File(resourcePath);
						// remove an earlier file with the same name as the new attachment
						File fileList[] = file.listFiles();
						if(fileList!=null){
						for(int i=0;i < fileList.length;i++)
						{
							LOGGER.debug("inside for:"+i);
							String filePathArr = fileList[i].toString();
							LOGGER.debug("filePath:"+filePathArr);
							int lastIndex = filePathArr.lastIndexOf(File.separator);
							String fileName = filePathArr.substring(lastIndex+1,filePathArr.length());
							LOGGER.debug("fileName:"+fileName);
							if((attachmentVO!=null) && fileName.equals(attachmentVO.getAttachmentName()))
							{
								LOGGER.debug("inside if@@");
								boolean isDeleted = new File(filePathArr).delete();
								LOGGER.debug("file Deleted"+isDeleted);
							}
							
						}
						}
					 if(resourceFilePath!=null)
					 {testResourcesVersionEntity.setFileLocation(resourceFilePath);}
					
					session.update(testResourcesVersionEntity);
					
					}
				}
				}	
	
			else
			{
				//For Adding of a new Test Resource.
				String testResourceSeq="";
				// Each resource type has its own sequence per project or tenant. For example, a
				// project library in project 12 uses PROJECT_LIBRARY_SEQUENCE + "_12".
				if("TEST-RESOURCE-RECOVERY-SCENARIO".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId())){
					testResourceSeq=
						ALMApplicationProperties.RECOVERY_SCENARIO_SEQUENCE+"_"+projectOrTenantID;
				} 
				else if("TEST-RESOURCE-PROJECT-LIBRARY".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
				{
					testResourceSeq=
						ALMApplicationProperties.PROJECT_LIBRARY_SEQUENCE + "_"+projectOrTenantID;
				}
				else if("TEST-RESOURCE-OBJECT-REPOSITORY".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
				{
					testResourceSeq=
						ALMApplicationProperties.OBJECT_REPOSITORY_SEQUENCE + "_"+projectOrTenantID;
				}
				
				LOGGER.debug("testResourceSeq::"+testResourceSeq);
				String nextSeqVal= 
					ArchiveProjectConfigFactory.findNextValForSequence(session, testResourceSeq).toString();
				LOGGER.debug("nextSeqVal"+nextSeqVal);
				LOGGER.debug(testResourceVO.getResourceType().getDomainId());
				// The visible id is a type prefix plus the next sequence value, e.g. "PL_7". Any
				// other type leaves the sequence name empty and testResourceId null.
				if("TEST-RESOURCE-RECOVERY-SCENARIO".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
				{testResourceId = "RS"+"_"+nextSeqVal;} 
				else if("TEST-RESOURCE-PROJECT-LIBRARY".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
				{testResourceId = "PL"+"_"+nextSeqVal;}
				else if("TEST-RESOURCE-OBJECT-REPOSITORY".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
				{testResourceId = "OR"+"_"+nextSeqVal;}
				
				LOGGER.debug("resourceTypeEntity.getId()"+resourceTypeEntity.getId());
				LOGGER.debug("projectID"+projectID);
				
				// get the current date time
				Timestamp createdOn = new Timestamp(System.currentTimeMillis());
				// A clone copies the type and automation type of the source. A copy of a global
				// source moves into the current project, while a project source keeps its own
				// project.
				if(testResourceVO.getCloneFlag()){
					//In case of cloning resource type is same as original resource
					testResourcesEntity.setAutoType(resourceEntity.getAutoType());
					testResourcesEntity.setType(resourceEntity.getType());
					if(!scopeFlag.equals("G")){
						if(resourceEntity.getScopeFlag().equals("G")){
							testResourcesEntity.setProject(projectEntity);
							testResourcesEntity.setTeam(teamEntity);
						}
						else{
						testResourcesEntity.setProject(resourceEntity.getProject());
						testResourcesEntity.setTeam(teamEntity);
						}
					}
						}
				else{
				// set the required values to the testResource entity
				testResourcesEntity.setAutoType(autoTypeEntity);
				testResourcesEntity.setType(resourceTypeEntity);
				if(!scopeFlag.equals("G")){
				testResourcesEntity.setProject(projectEntity);
				testResourcesEntity.setTeam(teamEntity);}
				}
				
				testResourcesEntity.setCreatedBy(user);
				testResourcesEntity.setCreatedOn(createdOn);
				testResourcesEntity.setResourceId(testResourceId);
				testResourcesEntity.setScopeFlag(scopeFlag);
				// "checkIn" creates the resource unlocked. "save" keeps it locked by the current
				// user. Any other flag leaves the lock unset.
				if(uncommitedFlag.equals("checkIn")){
					testResourcesEntity.setLocked("N");
				}
				else if(uncommitedFlag.equals("save")){
					testResourcesEntity.setLocked("Y");
					testResourcesEntity.setLockedBy(user);}
				
				// Saved first so the version below can point to a persisted resource.
				session.save(testResourcesEntity);
				
				//cloning changes
				if(testResourceVO.getCloneFlag()){
					LOGGER.debug("resourceEntity.getScopeFlag()"+resourceEntity.getScopeFlag());
					// The uncommitted version is copied for project-scoped sources or when the
					// current user holds the lock; otherwise the working version is copied. The ==
					// test compares object identity within this session.
					if((resourceEntity.getScopeFlag().equalsIgnoreCase("P")) || (resourceEntity.getLockedBy()!=null)&&(resourceEntity.getLockedBy()==user)){
					//In case of cloning resource type is same as original resource
					LOGGER.debug("resourceEntity.getUncommittedVersion().getId()"+resourceEntity.getUncommittedVersion().getId());
					clonedVersion = TestResourcesVersionFactory.findByPrimaryKey(session,resourceEntity.getUncommittedVersion().getId());
					}
					else{
					LOGGER.debug("resourceEntity.getWorkingVersion().getId()"+resourceEntity.getWorkingVersion().getId());	
					clonedVersion = TestResourcesVersionFactory.findByPrimaryKey(session,resourceEntity.getWorkingVersion().getId());
						}
				}
				
				testResourcesVersionEntity.setTestResource(testResourcesEntity);
				testResourcesVersionEntity.setName(resourceName);
				testResourcesVersionEntity.setDescription(desc);
				testResourcesVersionEntity.setCreatedOn(createdOn);
				testResourcesVersionEntity.setCreatedBy(user);
				// Starts empty and is filled in below, once the saved version has an id to place
				// the file under.
				testResourcesVersionEntity.setFileLocation("");
				LOGGER.debug(testResourcesEntity.getId());
				
				if("TEST-RESOURCE-RECOVERY-SCENARIO".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId())){
					
					testResourcesVersionEntity.setText1(scenarioName);
				}
				// Only a checked-in resource starts with a version number; a saved draft gets none
				// until check-in.
				if(uncommitedFlag.equals("checkIn")){
					LOGGER.debug("changing version No to 1.0");
					//---Update of version no---
					String versionNo = ReqAndTestCaseServiceUtilities.getNextVersionNo(
							false, true, "0.0");
					testResourcesVersionEntity.setVersionNo(versionNo);
					LOGGER.debug("versionNo"+versionNo);
					}
				
				// Must be saved before entityDirPath is built, since the folder uses the generated
				// version id.
				session.save(testResourcesVersionEntity);
				
				//Set the Vo to again store in the resources and version
				if("TEST-RESOURCE-OBJECT-REPOSITORY".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
				{entityDirPath = "//"+resourceTypeEntity.getId()+"//"+projectOrTenantID+"//"+testResourcesVersionEntity.getId();}
				else if("TEST-RESOURCE-PROJECT-LIBRARY".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
				{entityDirPath = "//"+resourceTypeEntity.getId()+"//"+projectOrTenantID+"//"+testResourcesVersionEntity.getId();}
				else
				{entityDirPath = "//"+resourceTypeEntity.getId()+"//"+projectOrTenantID+"//"+testResourcesVersionEntity.getId();}
				LOGGER.debug("entityDirPath"+entityDirPath);
				//File to folder
				
				if((attachmentVO==null) && (testResourceVO.getCloneFlag())){
					File f1 = new File(masterDirLocn+clonedVersion.getFileLocation());
					// Sized by the file length cast to int, and read in a single call. The count
					// of bytes read is only logged, not checked.
					data = new byte[(int) f1.length()];
					LOGGER.debug("(int)f1.length()"+f1.length());
					fis = new FileInputStream(f1);
					int dataBytes = fis.read(data);
					LOGGER.debug("dataBytes"+dataBytes);
					String fileArr[] = clonedVersion.getFileLocation().split("//");
					LOGGER.debug("fileArr"+fileArr+"fileArr.length"+fileArr.length);
					String fileName = fileArr[fileArr.length-1];
					resourceFilePath = entityDirPath+"//"+ fileName;
				}
				
				// An uploaded attachment takes priority over the file copied from the clone
				// source.
				if(attachmentVO!=null){
					resourceFilePath = entityDirPath+"//"+ attachmentVO.getAttachmentName();
				}
				LOGGER.debug("resourceFilePath"+resourceFilePath);
				if(resourceFilePath!=null)
					{testResourcesVersionEntity.setFileLocation(resourceFilePath);}
				
				// The new version fills the working slot on check-in, otherwise the uncommitted
				// slot.
				if(uncommitedFlag.equals("checkIn")){
					testResourcesEntity.setWorkingVersion(testResourcesVersionEntity);
				}
				else{
					testResourcesEntity.setUncommittedVersion(testResourcesVersionEntity);
				}
				
				session.update(testResourcesVersionEntity);
			
				}		
			//To save the app source into file location
			TestCaseServiceBeanImpl tcs = new TestCaseServiceBeanImpl();
			// Files are written only when a path was set. A check-in without an attachment writes
			// nothing.
			if(resourceFilePath!=null){
			tcs.saveAttachmentToDisk(masterDirLocn, entityDirPath, resourceFilePath, data);
			}
			LOGGER.debug("Status message:"+statusVO.getMessage());
			statusVO.setSuccessful(true);
		}
		else{
			 statusVO = new ALMStatusVO();
			 statusVO.setSuccessful(false);
			 statusVO.setErrorMap(errorMap);
		}
		} catch(ObjectNotFoundException e){
			throw new StestException("alm.test.errors.resourceDoesNotExist");
		}catch (StestException st) {
			LOGGER.debug("stest exception");
			LOGGER.printStackTrace(st);
			statusVO.setSuccessful(false);
			statusVO.setMessage(st.getMessage());
			throw st;
		} catch(Throwable th){
			LOGGER.printStackTrace(th);
			LOGGER.debug("throwable");
			statusVO.setSuccessful(false);
			statusVO.setMessage("alm.shared.errors.internalServerError");
			throw new StestSystemException("alm.shared.errors.internalServerError");
		} finally {
			if (fis != null) {
				fis.close();
				fis = null;
			}
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddTestResource");
		}
		return statusVO;
	}
	

}
