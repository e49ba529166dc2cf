package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesCategory;
import com.tcs.stest.base.entity.DomainValuesCategoryFactory;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean logic for generic adapter types, each stored as a DomainValues row. Text3 holds the
 * icon file name, Text5 the generated zip name and Number1 the current adapter version.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean
implements SessionBean {

    private static final StestLogger LOGGER = StestLogger
    .getLogger(TestCaseServiceBeanImpl.class.getName());


    @Override
    protected StatusVO handleUploadCustomAdapterJar(Session session, TenantVO tenantVO, AttachmentVO attachmentVO) throws StestException {


        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        StatusVO statusVO = new StatusVO();
        String parentFilePath = null;
        String versionFolderPath = null; 
        Long versionNumber = new Long(0);
        Long newVersionNumber = new Long(0);
        try {
            StestLogger.startMethodInstrument(this.getClass().getName(),
            "handleUploadCustomAdapterJar");
            DomainValues adapterEntity = null;
            // The adapter is looked up only when an automation type is set. Otherwise
            // adapterEntity stays null and the caller gets the "No such adapter exists" status.
            if(attachmentVO.getAutomationType()!=null){
            	adapterEntity = DomainValuesFactory.findByPrimaryKey(session,attachmentVO.getId());
            }
            if(adapterEntity!=null){

                String genericAdapterZipFilePath =  StestUtilities.getAttachmentPath(session,ALMApplicationProperties.GENERIC_ADAPTER_ZIP_PATH+"//"+ALMApplicationProperties.GENERIC_ADAPTER_ZIP_NAME);
                LOGGER.debug("In handleUploadCustomAdapterJar genericAdapterZipFilePath==>"+genericAdapterZipFilePath);
                // The zip check runs only when a path was resolved. A null path skips the check
                // and the upload continues.
                if(genericAdapterZipFilePath!=null){
                    File genericAdapterZipFile  = new File(genericAdapterZipFilePath);
                    if (!genericAdapterZipFile.exists()) {
                        throw new IllegalStateException(
                                "Generic adapter zip file in the Path: "
                                + genericAdapterZipFilePath
                                + " does not exist.");
                    }
                }

                // Number1 is the last published version and the upload publishes the next one. For
                // example, Number1 = 3 gives V-4. A null Number1 leaves newVersionNumber at 0, so
                // the folder becomes V-0.
                versionNumber = adapterEntity.getNumber1();
                if(versionNumber!=null){
                    newVersionNumber =  versionNumber+1;
                }

                String customAdapterJarFilePath =  StestUtilities.getAttachmentPath(session,ALMApplicationProperties.CUSTOM_ADAPTER_JAR_UPLOAD_PATH+"//"+attachmentVO.getId());



                // parentFilePath is the per-adapter folder, not the version folder. The zip
                // builder below receives it together with newVersionNumber.
                parentFilePath = customAdapterJarFilePath;
                // Each upload gets its own folder, CUSTOM_ADAPTER_JAR_UPLOAD_PATH/<adapter
                // id>/V-<n>. An existing folder for the same n is reused and a jar of the same
                // name is overwritten.
                versionFolderPath =  StestUtilities.getAttachmentPath(session,ALMApplicationProperties.CUSTOM_ADAPTER_JAR_UPLOAD_PATH+"//"+attachmentVO.getId()+"/"+"V-"+newVersionNumber);

                File parentPath = new File(versionFolderPath);
                if (!parentPath.exists()) {
                    Boolean created = parentPath.mkdirs();
                    // mkdirs returns false when any part cannot be created. This is reported as a
                    // StestSystemException from the catch below.
                    if (!created) {
                        throw new StestSystemException();
                    }
                }
                String customAdapterJarName = null;
                File file = null;
                if (attachmentVO != null && attachmentVO.getAttachmentName() != null) {
                    customAdapterJarName =  attachmentVO.getAttachmentName();
                    customAdapterJarFilePath =  StestUtilities.stringConcat(
                            versionFolderPath, "/",customAdapterJarName);
                    // The jar name comes from the client, so it is resolved strictly inside the
                    // version folder.
                    file = resolveInFolder(versionFolderPath, customAdapterJarName);
                    fileOutputStream = new FileOutputStream(file);
                    bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                    bufferedOutputStream.write(attachmentVO.getFileByteStream());

                    // The jar must be fully written and closed before the zip is built from it.
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                    fileOutputStream.close();
                    // A null result means the zip was not produced. In that case the entity keeps
                    // its old version, state and zip name, and a failure status is returned.
                    String outpuZipFileName = AutomationUtilities.formCustomerAdapterZip(session,parentFilePath, customAdapterJarName,attachmentVO.getAdapterLabel(),attachmentVO.getId(),newVersionNumber);

                    if(outpuZipFileName!=null){
                        Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
                        AppUser appUser = null;
                        if (attachmentVO.getUserPk() != null) {
                            appUser = AppUserFactory.findByPrimaryKey(session,attachmentVO.getUserPk());
                        } 
                        adapterEntity.setText5(outpuZipFileName);
                        adapterEntity.setStateType("Active");
                        // The version is bumped only after the zip exists. A failed build
                        // therefore leaves Number1 pointing at the last good version.
                        adapterEntity.setNumber1(newVersionNumber);
                        adapterEntity.setLastUpdatedOn(lastUpdatedOn);
                        if (appUser != null){
                            adapterEntity.setLastUpdatedBy(appUser);
                        }
                        // Flushing pushes the new version to the database before the audit record
                        // for the same entity is written.
                        session.update(adapterEntity);
                        session.flush();
                        statusVO.setSuccessful(true);
                        statusVO.setEntityId(adapterEntity.getId().toString());
                        statusVO.setMessage(outpuZipFileName);
                        LOGGER.debug("Audit for Generic Adapter Update==Start");
                        AuditDataManager auditDataManager = new AuditDataManager(
                                session, appUser, lastUpdatedOn);
                        auditDataManager.setEntityId(adapterEntity.getId());
                        // Audit shows the version step, for example "V-3" to "V-4".
                        auditDataManager.addOldTextValue("Update Generic Adapter","V-"+versionNumber);
                        auditDataManager.addNewTextValue("Update Generic Adapter","V-"+newVersionNumber);
                        auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
                        auditDataManager.setEntityType("Test Adapter Generic");
                        auditDataManager.commit();

                        LOGGER.debug("Audit for Generic Adapter Update==End");
                    }else{
                        statusVO.setSuccessful(false);
                        statusVO.setMessage("Adapter creation failed. Please try again later.");
                    }
                }else{
                    statusVO.setSuccessful(false);
                    statusVO.setMessage("Please upload a valid jar file.");
                }

            }else{
                statusVO.setSuccessful(false);
                statusVO.setMessage("No such adapter exists. Please refresh and try again.");
            }
        } catch (Throwable th) {
            
            LOGGER.debug("Inside Throwable in handleUploadCustomAdapterJar==>");
            // The missing-zip IllegalStateException thrown above is recognised only by this
            // message fragment and turned into a failure status instead of a StestSystemException.
            // Changing the message text there without changing it here makes that case rethrow.
            if(th!=null &&th.getMessage() !=null && th.getMessage().contains("Generic adapter zip file in the Path")){
                LOGGER.debug("Message.."+th.getMessage());
                statusVO.setSuccessful(false);
                statusVO.setMessage("Generic adapter zip file doesnot exist. Please check and try again.");
                return statusVO;
            }else{
                throw new StestSystemException(th);
            }

        } finally {
            // Both streams are already closed on the success path. This block covers paths where
            // the write failed midway. A close failure here is rethrown, unlike in
            // handleAddGenericAdapterType.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException iex) {
                throw new StestSystemException(iex);
            }
            StestLogger.endMethodInstrument(this.getClass().getName(),
            "handleUploadCustomAdapterJar");
        }
        return statusVO;
    }

    @Override
    protected StatusVO handleAddGenericAdapterType(Session session,
            TenantVO tenantVO, DomainValueVO adapterTypeVO,
            AttachmentVO attachmentVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(),
        "handleAddGenericAdapterType");
        StatusVO statusVO = null;
        DomainValues entity = new DomainValuesImpl();
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            Long categoryId = adapterTypeVO.getDomainCategoryPK();
            // New adapter types are appended after the highest sequence in their category. For
            // example, a maximum of 7 gives 8.
            Integer sequence = TestCaseFactory.findMaxSequenceNumber(session,
                    categoryId);

            LOGGER.info("adapterTypeVO.getDomainValue()=========>" + adapterTypeVO.getDomainValue());
            LOGGER.info("adapterTypeVO.getDomainId() ===========>" + adapterTypeVO.getDomainId());


            // The same name check uses both the display value and the domain id.
            Boolean existAutomationTypes = TestCaseFactory.isGenericAdapterExists(session,
                    adapterTypeVO.getDomainValue(),
                    adapterTypeVO.getDomainId());
            LOGGER.info("existAutomationTypes ===========>" + existAutomationTypes);
            Boolean editFlag = false;
            if (adapterTypeVO.isChildFlag()) {
                editFlag = adapterTypeVO.isChildFlag();
                LOGGER.debug("edit icon flag in service"+editFlag);
            }

            LOGGER.debug("existAutomationTypes===>" + existAutomationTypes + "==edit flag=="+ editFlag);
            // With childFlag set the request is an edit, so an existing adapter of the same name
            // is expected and not rejected.
            if (existAutomationTypes && !editFlag) {
               
                statusVO = new StatusVO();
                statusVO.setSuccessful(false);
                statusVO.setMessage(" Adapter with same name already exists ");
                 LOGGER.debug("adapter already existed :");
            }
            else {
                AppUserVO appUserVO = new AppUserVO();
                appUserVO = adapterTypeVO.getCreatedBy();
                appUserVO.getUserId();
                Long adapterUserId = appUserVO.getId();
                String imageFileName = null;

                AppUser appUser = AppUserFactory.findByPrimaryKey(session, adapterUserId);
                // Without the edit flag a new DomainValues row is created. With it, only the icon
                // of an existing row is replaced.
                if (!editFlag) {
                    DomainValuesCategory categoryEntity = DomainValuesCategoryFactory.findByPrimaryKey(session,adapterTypeVO.getDomainCategoryPK());
                    // retrieve next value of the sequence
                    Long nextValOfSeq = RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.HIBERNATE_SEQ_NAME);

                    if (categoryEntity != null) {
                        if (attachmentVO != null
                                && attachmentVO.getAttachmentName() != null) {
                            imageFileName = attachmentVO.getAttachmentName();
                        }
                        entity.setDomainValue(adapterTypeVO.getDomainValue());
                        entity.setDomainId(adapterTypeVO.getDomainId());
                        entity.setCategory(categoryEntity);
                        entity.setSequence(sequence + 1);
                        entity.setCreatedOn(adapterTypeVO.getCreatedOn());
                        entity.setLastUpdatedOn(adapterTypeVO.getLastModifiedOn());
                        entity.setCreatedBy(appUser);
                        entity.setLastUpdatedBy(appUser);
                        entity.setText4(adapterTypeVO.getText4());
                        entity.setText6(adapterTypeVO.getText6());
                        entity.setText3(imageFileName);
                        entity.setFlag4('N');
                        entity.setDeleteFlag("N");
                        // A new adapter starts at version 0, so its first jar upload is stored
                        // under V-1.
                        entity.setNumber1(new Long(0)); // Adapter version
                        entity.setStateType(adapterTypeVO.getStateType());
                        entity.setId(nextValOfSeq);
                        session.save(entity);
                        statusVO = new StatusVO();
                        // The status reports success as soon as the row is saved. A later failure
                        // in the icon write throws and replaces it.
                        statusVO.setEntityId(entity.getId().toString());
                        statusVO.setSuccessful(true);
                        statusVO.setMessage("New adapter type added successfully");
                        LOGGER.debug("New GenericAdapterType added successfully :"+entity);
                        if (imageFileName != null) {
                            String customAdapterParentPath = StestUtilities
                            .getAttachmentPath(session,
                                    ALMApplicationProperties.CUSTOM_ADAPTER_JAR_UPLOAD_PATH);
                            File customAdapterParentPathFile = new File(
                                    customAdapterParentPath);
                            // Only the per-adapter folder is created here. The shared upload root
                            // must already exist, or the add fails with an exception.
                            if (!customAdapterParentPathFile.exists()) {
                                throw new IllegalStateException(
                                        "Custom adapter Attachment Upload Path: "
                                        + customAdapterParentPath
                                        + " does not exist.");
                            }
                            if (customAdapterParentPathFile.exists()) {
                                String imageUploadFolderPath = StestUtilities
                                .getAttachmentPath(
                                        session,
                                        ALMApplicationProperties.CUSTOM_ADAPTER_JAR_UPLOAD_PATH
                                        + "//" + entity.getId()
                                        + "//");
                                File imageUploadFolder = new File(
                                        imageUploadFolderPath);
                                // The icon shares the per-adapter folder with the version folders
                                // of uploaded jars.
                                if (!imageUploadFolder.exists()) {
                                    Boolean isCreated = imageUploadFolder
                                    .mkdirs();
                                    if (!isCreated) {
                                        throw new StestSystemException();
                                    }
                                }
                                String imageExtractPath = StestUtilities
                                .stringConcat(
                                        imageUploadFolderPath,
                                        imageFileName);
                                LOGGER.debug("image fiel path in handleAddGenericAdapterType :"+imageUploadFolderPath);
                                // The client-supplied icon name is kept inside the adapter folder.
                                File imagePath = resolveInFolder(imageUploadFolderPath, imageFileName);
                                LOGGER.debug("Custom Adapter folder exists..."+imageUploadFolder.exists());
                                if (imageUploadFolder.exists()) {
                                    fileOutputStream = new FileOutputStream(
                                            imagePath);
                                    bufferedOutputStream = new BufferedOutputStream(
                                            fileOutputStream);
                                    bufferedOutputStream
                                    .write(attachmentVO
                                            .getFileByteStream());
                                    bufferedOutputStream.flush();
                                    bufferedOutputStream.close();
                                    fileOutputStream.close();
                                }
                            }
                        }

                    } else {
                        statusVO = new StatusVO();
                        statusVO.setSuccessful(false);
                        statusVO.setMessage("Adapter category id is not valid");
                          LOGGER.debug("Addgeneric adapter type category id null...");
                    }
                }

                else {
                   LOGGER.debug("Inside handleAddGenericAdapterType for edit...");
                    // The edit path looks the adapter up by adapterTypeVO id rather than by name.
                    DomainValues adapterEntity = DomainValuesFactory.findByPrimaryKey(session,adapterTypeVO.getId());
                    if (adapterEntity !=null) {
                        if (attachmentVO != null && attachmentVO.getAttachmentName() != null) {
                            imageFileName = attachmentVO.getAttachmentName();
                        }
                        LOGGER.debug("image file name"+ imageFileName);
                        // An edit without an attachment name changes nothing and returns the
                        // "please upload a valid image" status.
                        if (imageFileName != null) {
                            String customAdapterParentPath = StestUtilities
                            .getAttachmentPath(session,
                                    ALMApplicationProperties.CUSTOM_ADAPTER_JAR_UPLOAD_PATH);
                            File customAdapterParentPathFile = new File(
                                    customAdapterParentPath);
                            if (!customAdapterParentPathFile.exists()) {
                                throw new IllegalStateException(
                                        "Custom adapter Attachment Upload Path: "
                                        + customAdapterParentPath
                                        + " does not exist.");
                            }
                            if (customAdapterParentPathFile.exists()) {
                                String imageUploadFolderPath = StestUtilities
                                .getAttachmentPath(
                                        session,
                                        ALMApplicationProperties.CUSTOM_ADAPTER_JAR_UPLOAD_PATH
                                        + "//" +adapterEntity.getId()
                                        + "//");
                                File imageUploadFolder = new File(
                                        imageUploadFolderPath);
                                if (!imageUploadFolder.exists()) {
                                    Boolean isCreated = imageUploadFolder
                                    .mkdirs();
                                    if (!isCreated) {
                                        throw new StestSystemException();
                                    }
                                }
                                String imageExtractPath = StestUtilities
                                .stringConcat(
                                        imageUploadFolderPath,
                                        imageFileName);
                                LOGGER.debug("image fiel path in handleAddGenericAdapterType :"+imageUploadFolderPath);
                                File imagePath = resolveInFolder(imageUploadFolderPath, imageFileName);
                                LOGGER.debug("Custom Adapter folder exists..."+imageUploadFolder.exists());
                                if (imageUploadFolder.exists()) {
                                    fileOutputStream = new FileOutputStream(
                                            imagePath);
                                    bufferedOutputStream = new BufferedOutputStream(
                                            fileOutputStream);
                                    bufferedOutputStream
                                    .write(attachmentVO
                                            .getFileByteStream());
                                    bufferedOutputStream.flush();
                                    bufferedOutputStream.close();
                                    fileOutputStream.close();

                                    // Text3 is set only after the icon file is written, so it
                                    // never names a file that failed to write.
                                    adapterEntity.setText3(imageFileName);
                                    adapterEntity.setLastUpdatedBy(appUser);
                                    
                                    // The update time comes from the caller's VO, not from the
                                    // server clock used for the audit entry below.
                                    adapterEntity.setLastUpdatedOn(adapterTypeVO.getLastModifiedOn());
                                    session.update(adapterEntity);
                                    session.flush();
                                    statusVO = new StatusVO();
                                    statusVO.setSuccessful(true);
                                    statusVO.setEntityId(adapterEntity.getId().toString());
                                    statusVO.setMessage("New icon uploaded successfully");
                                    Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
                                    LOGGER.debug("Audit for Generic Adapter update==Start");
                                    AuditDataManager auditDataManager = new AuditDataManager(
                                            session, appUser, lastUpdatedOn);
                                    auditDataManager.setEntityId(adapterEntity.getId());
                                    auditDataManager.addOldTextValue("Update Generic Adapter", adapterTypeVO.getDomainValue());
                                    auditDataManager.addNewTextValue("Update Generic Adapter", adapterTypeVO.getDomainValue());
                                    auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
                                    auditDataManager.setEntityType("Test Adapter Generic");
                                    auditDataManager.commit();
                                    LOGGER.debug("Audit for Generic Adapter update==End");
                                }
                            }

                        }else {
                            statusVO = new StatusVO();
                            statusVO.setSuccessful(false);
                            statusVO.setMessage("please upload a valid image ");
                            LOGGER.debug(" Icon edit failed.please upload a valid image..");
                        }

                    }else{
                        statusVO = new StatusVO();
                        statusVO.setSuccessful(false);
                        statusVO.setMessage("Not a valid adapter");
                         LOGGER.debug("Adapter enity null.. Not a valid adapter..");
                    }

                }
            }

        }

        catch (Throwable th) {
            statusVO = new StatusVO();
            statusVO.setSuccessful(false);
            statusVO.setMessage("Adapter not added. Please try again.");
             LOGGER.debug("adapter add exception in service impl==");
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            // Errors while closing are only logged here, so they never replace an earlier
            // exception or a successful status.
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

            }catch (IOException io) {
                LOGGER.debug("IO exception in handleAddGenericAdapterType.. In closing image reader streams..");
            }

            StestLogger.endMethodInstrument(this.getClass().getName(),
            "handleAddGenericAdapterType");
        }
        return statusVO;
    }

    @Override
    protected DomainValueVO handleGetGenericadapterPhoto(Session session,
            TenantVO tenantVO, DomainValueVO adapterTypeVO) {
        try {
            StestLogger.startMethodInstrument("TestCaseServiceBeanImpl",
            "handleGetGenericadapterPhoto");
            DomainValues entity = null;
            LOGGER.debug("IN SERVICE METHOD adapter ID--> "
                    + adapterTypeVO.getId());
            // An unknown id leads to a NullPointerException on the next line, which the catch
            // rethrows as StestSystemException.
            entity = DomainValuesFactory.findByPrimaryKey(session,
                    adapterTypeVO.getId());
            LOGGER.debug("Getting Values to GET generic adapter PHOTO");
            // Only the icon file name is copied into the VO. The caller's VO is returned with that
            // field set.
            adapterTypeVO.setText3(entity.getText3());
            LOGGER.debug("GET PHOTO " + adapterTypeVO.getText3());
            LOGGER.debug("GET generic ADAPTER ID " + adapterTypeVO.getId());
            LOGGER.debug("RETURN FROM CONTROLLER TO SERVICE");
        } catch (Exception ex) {
            LOGGER.printStackTrace(ex);
            throw new StestSystemException(ex);
        } finally {
            StestLogger.endMethodInstrument("TestCaseServiceBeanImpl",
            "handleGetGenericadapterPhoto");
        }
        return adapterTypeVO;
    }

    /**
     * Resolves fileName inside folderPath and requires the canonical parent of the result to be
     * exactly the canonical folder. Names that contain separators, "..", or a subfolder are
     * rejected with IllegalArgumentException, so every write lands directly in the given folder.
     */
    private static File resolveInFolder(String folderPath, String fileName) throws IOException {
        File folder = new File(folderPath).getCanonicalFile();
        File target = new File(folder, fileName).getCanonicalFile();
        // This compares canonical forms, so a folder reached through a symlink or a relative path
        // still matches its own children.
        if (!folder.equals(target.getParentFile())) {
            throw new IllegalArgumentException("Invalid file name: " + fileName);
        }
        return target;
    }

}
