/*
 * Hands out EJB service objects by looking up each service's home interface over JNDI, keeping the
 * home in a static field and calling create() on it for every request. Each no-argument getter
 * looks up once with the default JNDI environment and reuses the cached home afterwards. Each
 * Hashtable overload always looks up again with the given environment and overwrites the same
 * cache, so later no-argument calls reuse that home. All lookups go through lookupHome, and every
 * failure reaches the caller as an unchecked EJBException.
 */
package com.tcs.stest.base;

import com.tcs.stest.base.service.AttachmentService;
import com.tcs.stest.base.service.AttachmentServiceHome;
import com.tcs.stest.base.service.AuditService;
import com.tcs.stest.base.service.AuditServiceHome;
import com.tcs.stest.base.service.AuthenticationService;
import com.tcs.stest.base.service.AuthenticationServiceHome;
import com.tcs.stest.base.service.AuthorizationService;
import com.tcs.stest.base.service.AuthorizationServiceHome;
import com.tcs.stest.base.service.CustomFieldService;
import com.tcs.stest.base.service.CustomFieldServiceHome;
import com.tcs.stest.base.service.HomePageService;
import com.tcs.stest.base.service.HomePageServiceHome;
import com.tcs.stest.base.service.LoginService;
import com.tcs.stest.base.service.LoginServiceHome;
import com.tcs.stest.base.service.NotificationService;
import com.tcs.stest.base.service.NotificationServiceHome;
import com.tcs.stest.base.service.ProfileService;
import com.tcs.stest.base.service.ProfileServiceHome;
import com.tcs.stest.base.service.ProjectService;
import com.tcs.stest.base.service.ProjectServiceHome;
import com.tcs.stest.base.service.SetupService;
import com.tcs.stest.base.service.SetupServiceHome;
import com.tcs.stest.base.service.SharedService;
import com.tcs.stest.base.service.SharedServiceHome;
import com.tcs.stest.base.service.TeamService;
import com.tcs.stest.base.service.TeamServiceHome;
import com.tcs.stest.base.service.UserService;
import com.tcs.stest.base.service.UserServiceHome;
import com.tcs.stest.base.service.WorkflowService;
import com.tcs.stest.base.service.WorkflowServiceHome;

import java.rmi.Remote;
import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * All cached homes are static, so every caller shares them whether or not it goes through the
 * singleton.
 */
public class ServiceLocator {

    /**
     * Holds the ServiceLocator class instance
     */
    private static ServiceLocator instance;

    /**
     * Private so that instance() is the only way to obtain an object. The object carries no state
     * of its own.
     */
    private ServiceLocator() {
    }

    /**
     * Static method to instantiate an object of this class
     *
     * @return an object of this class
     */
    public static final ServiceLocator instance() {
        // Created lazily on the first call. Later calls return that same object.
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    /**
     * This method does the actual JNDI look up
     */
    private static Object lookupHome(
            Hashtable props, String jndiName, Class narrowTo) throws NamingException {
        // A null props, as passed by every no-argument getter, makes InitialContext use the
        // default environment from system properties and any jndi.properties resource.
        InitialContext initialContext = new InitialContext(props);
        try {
            Object object = initialContext.lookup(jndiName);
            // Only homes whose class extends java.rmi.Remote are narrowed through RMI-IIOP. Local
            // homes are returned as looked up, and the caller's cast then checks their type.
            if (Remote.class.isAssignableFrom(narrowTo)) {
                object =
                        PortableRemoteObject.narrow(object, narrowTo);
            }
            return object;
        } finally {
            // Runs on success and on failure, so the context is closed whether the lookup or the
            // narrow throws.
            initialContext.close();
        }
    }
    /**
     * Used only by getAuthenticationService, which has no Hashtable overload, so this cache is set
     * only there.
     */
    private static AuthenticationServiceHome authenticationServiceHome = null;


    private static  LoginServiceHome loginServiceHome = null;

    /**
     * The JNDI name follows the portable java:global form: application, module, then bean name and
     * home interface after the '!'.
     */
    public final LoginService getLoginService() {

        try {
            // If the lookup or the cast throws, the field stays null, so the next call tries the
            // lookup again.
            if (loginServiceHome == null) {
                loginServiceHome =
                        (LoginServiceHome) lookupHome(null,
                        "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "LoginService!com.tcs.stest.base.service.LoginServiceHome",
                        LoginServiceHome.class);
            }
            // The home is reused, but create() runs on every call, so each call returns a new
            // service reference.
            return loginServiceHome.create();
        } catch (Exception ex) {
            // Catching Exception covers the NamingException from the lookup, a ClassCastException
            // if the bound object has another type, and whatever create() throws. EJBException is
            // unchecked, so callers are not forced to handle any of them.
            throw new EJBException(ex);
        }
    }

    /**
     * Useful for reaching the service through a different JNDI provider or with different
     * credentials than the defaults.
     */
    public final  LoginService getLoginService(Hashtable props) {

        try {
            // The assignment runs only after lookupHome returns and the cast succeeds. A failed
            // lookup therefore keeps the previously cached home. A successful one replaces it for
            // getLoginService() too.
            loginServiceHome =
                    (LoginServiceHome) lookupHome(props,
                    "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "LoginService!com.tcs.stest.base.service.LoginServiceHome",
                    LoginServiceHome.class);
            return loginServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }
    /**
     * Shared by both getUserService variants. Whichever call last looked up successfully decides
     * which home later no-argument calls use.
     */
    private static UserServiceHome userServiceHome = null;

    public final  UserService getUserService() {

        try {
            if (userServiceHome == null) {
                userServiceHome =
                        (UserServiceHome) lookupHome(null,
                        "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "UserService!com.tcs.stest.base.service.UserServiceHome",
                        UserServiceHome.class);
            }
            return userServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Like the other overloads it ignores the cache when looking up, but writes its result back
     * into it.
     */
    public final  UserService getUserService(Hashtable props) {

        try {
            userServiceHome =
                    (UserServiceHome) lookupHome(props,
                    "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "UserService!com.tcs.stest.base.service.UserServiceHome",
                    UserServiceHome.class);
            return userServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Shared by getSetupService() and getSetupService(Hashtable), in the same way as the login and
     * user caches.
     */
    private static SetupServiceHome setupServiceHome = null;

    public final SetupService getSetupService() {

        try {
            if (setupServiceHome == null) {
                setupServiceHome =
                        (SetupServiceHome) lookupHome(null,
                        "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "SetupService!com.tcs.stest.base.service.SetupServiceHome",
                        SetupServiceHome.class);
            }
            return setupServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * A props value of null behaves like the no-argument version, except that the lookup is
     * repeated on every call.
     */
    public final SetupService getSetupService(Hashtable props) {

        try {
            setupServiceHome = (SetupServiceHome) lookupHome(props,
                    "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "SetupService!com.tcs.stest.base.service.SetupServiceHome",
                    SetupServiceHome.class);
            return setupServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }


    /**
     * Cache for both getHomePageService variants. It stays null until the first successful lookup.
     */
    private static HomePageServiceHome homePageServiceHome = null;

    public final HomePageService getHomePageService() {

        try {
            if (homePageServiceHome == null) {
                homePageServiceHome =
                        (HomePageServiceHome) lookupHome(null,
                        "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "HomePageService!com.tcs.stest.base.service.HomePageServiceHome",
                        HomePageServiceHome.class);
            }
            return homePageServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Overwrites homePageServiceHome, so the environment given here also applies to later
     * getHomePageService() calls.
     */
    public final HomePageService getHomePageService(Hashtable props) {

        try {
            homePageServiceHome =
                    (HomePageServiceHome) lookupHome(props,
                    "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "HomePageService!com.tcs.stest.base.service.HomePageServiceHome",
                    HomePageServiceHome.class);
            return homePageServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Reference to the AuthorizationServiceHome interface
     */
    private static AuthorizationServiceHome authorizationServiceHome = null;

    /**
     * Gets the authorizationService
     *
     * @return an object of type authorizationService
     */
    public final AuthorizationService getAuthorizationService() {

        // Authorization has no Hashtable overload, so this home is always looked up with the
        // default environment.
        try {
            if (authorizationServiceHome == null) {
                authorizationServiceHome =
                        (AuthorizationServiceHome) lookupHome(null,
                        "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "AuthorizationService!com.tcs.stest.base.service.AuthorizationServiceHome",
                        AuthorizationServiceHome.class);
            }
            return authorizationServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }
    /**
     * Shared by getCustomFieldService() and getCustomFieldService(Hashtable).
     */
    private static CustomFieldServiceHome customFieldServiceHome = null;
    /**
     * Reference to the ProjectServiceHome interface
     */
    private static ProjectServiceHome projectServiceHome = null;

    /**
     * Looks up once with the default environment, then reuses the home.
     */
    public final  CustomFieldService getCustomFieldService() {

        try {
            if (customFieldServiceHome == null) {
                customFieldServiceHome =
                        (CustomFieldServiceHome) lookupHome(null,
                        "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "CustomFieldService!com.tcs.stest.base.service.CustomFieldServiceHome",
                        CustomFieldServiceHome.class);

            }
            return customFieldServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }
    /**
     * Reference to the TeamServiceHome interface
     */
    private static TeamServiceHome teamServiceHome = null;

    /**
     * There is no Hashtable variant. The team home is looked up only with the default environment
     * and kept for the life of the class.
     */
    public final  TeamService getTeamService() {

        try {
            if (teamServiceHome == null) {
                teamServiceHome =
                        (TeamServiceHome) lookupHome(null,
                        "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "TeamService!com.tcs.stest.base.service.TeamServiceHome",
                        TeamServiceHome.class);

            }
            return teamServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Uses the projectServiceHome cache declared above. No overload replaces it, so once set it
     * stays fixed.
     */
    public final  ProjectService getProjectService() {

        try {
            if (projectServiceHome == null) {
                projectServiceHome =
                        (ProjectServiceHome) lookupHome(null,
                        "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "ProjectService!com.tcs.stest.base.service.ProjectServiceHome",
                        ProjectServiceHome.class);
            }
            return projectServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Always looks up with props and replaces the cache used by getCustomFieldService().
     */
    public final  CustomFieldService getCustomFieldService(Hashtable props) {

        try {
            customFieldServiceHome = (CustomFieldServiceHome) lookupHome(props,
                    "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "CustomFieldService!com.tcs.stest.base.service.CustomFieldServiceHome",
                    CustomFieldServiceHome.class);
            return customFieldServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }
    /**
     * Reference to the SharedServiceHome interface
     */
    private static SharedServiceHome sharedServiceHome = null;

    /**
     * The cache shared by both SharedService getters. The overload below can overwrite it.
     */
    public final  SharedService getSharedService() {

        try {
            if (sharedServiceHome == null) {
                sharedServiceHome =
                        (SharedServiceHome) lookupHome(null,
                        "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "SharedService!com.tcs.stest.base.service.SharedServiceHome",
                        SharedServiceHome.class);
            }
            return sharedServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Always looks up again with props and replaces the cached home used by getSharedService().
     */
    public final SharedService getSharedService(Hashtable props) {

        try {
            sharedServiceHome =
                    (SharedServiceHome) lookupHome(props,
                    "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "SharedService!com.tcs.stest.base.service.SharedServiceHome",
                    SharedServiceHome.class);
            return sharedServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Uses the default environment only, with the cache declared near the top of the class.
     */
    public final  AuthenticationService getAuthenticationService() {

        try {
            if (authenticationServiceHome == null) {
                authenticationServiceHome =
                        (AuthenticationServiceHome) lookupHome(null,
                        "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "AuthenticationService!com.tcs.stest.base.service.AuthenticationServiceHome",
                        AuthenticationServiceHome.class);
            }
            return authenticationServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }
    private static AttachmentServiceHome attachmentServiceHome = null;

    /**
     * There is no Hashtable overload for attachments, so this home is looked up only once per
     * class load, on the first successful call.
     */
    public final AttachmentService getAttachmentService() {
        try {
            if (attachmentServiceHome == null) {
                attachmentServiceHome = (AttachmentServiceHome) lookupHome(null,
                        "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "AttachmentService!com.tcs.stest.base.service.AttachmentServiceHome",
                        AttachmentServiceHome.class);
            }
            return attachmentServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }
    /**
     * Reference to the ProfileServiceHome interface
     */
    private static ProfileServiceHome profileServiceHome = null;

    /**
     * Looks up with the default environment only while profileServiceHome is null.
     */
    public final ProfileService getProfileService() {

        try {
            if (profileServiceHome == null) {
                profileServiceHome =
                        (ProfileServiceHome) lookupHome(null,
                        "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "ProfileService!com.tcs.stest.base.service.ProfileServiceHome",
                        ProfileServiceHome.class);

            }
            return profileServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Replaces profileServiceHome on each call, even when a home is already cached.
     */
    public final  ProfileService getProfileService(Hashtable props) {

        try {
            profileServiceHome =
                    (ProfileServiceHome) lookupHome(props,
                    "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "ProfileService!com.tcs.stest.base.service.ProfileServiceHome",
                    ProfileServiceHome.class);
            return profileServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Reference to the AuditServiceHome interface
     */
    private static AuditServiceHome auditServiceHome = null;

    /**
     * Gets the AuditService
     *
     * @return an object of type AuditService
     */
    public final AuditService getAuditService() {

        try {
            if (auditServiceHome == null) {
                auditServiceHome =
                        (AuditServiceHome) lookupHome(null,
                        "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "AuditService!com.tcs.stest.base.service.AuditServiceHome",
                        AuditServiceHome.class);
            }
            return auditServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Always looks up with props and overwrites auditServiceHome, which getAuditService() then
     * reuses.
     */
    public final AuditService getAuditService(Hashtable props) {

        try {
            auditServiceHome =
                    (AuditServiceHome) lookupHome(props,
                    "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "AuditService!com.tcs.stest.base.service.AuditServiceHome",
                    AuditServiceHome.class);
            return auditServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Kept apart from workflowServiceHome because the two fields hold different
     * WorkflowServiceHome types from different packages.
     */
    private static WorkflowServiceHome workflowServiceHomeBase = null;

    /**
     * Returns the workflow service bean deployed in the same global module as the other services,
     * typed with this package's interfaces.
     */
    public final WorkflowService getWorkflowServiceBase() {
        try {
            if (workflowServiceHomeBase == null) {

                workflowServiceHomeBase =
                        (WorkflowServiceHome) lookupHome(null,
                        "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "WorkflowService!com.tcs.stest.base.service.WorkflowServiceHome",
                        WorkflowServiceHome.class);
            }
            return workflowServiceHomeBase.create();
        } catch (Exception ex) {
            throw new EJBException(ex);

        }
    }
    /**
     * Reference to the WorkflowServiceHome interface
     */
    private static com.tcs.workflow.service.WorkflowServiceHome workflowServiceHome = null;

    /**
     * Returns the workflow service from a separate module, typed with interfaces from
     * com.tcs.workflow.service. Fully qualified names keep these apart from the imported
     * base-package types.
     */
    public final com.tcs.workflow.service.WorkflowService getWorkflowService() {
        try {
            if (workflowServiceHome == null) {

                // java:app names resolve only within the caller's own application, so the module
                // name is given without an application segment.
                workflowServiceHome =
                        (com.tcs.workflow.service.WorkflowServiceHome) lookupHome(null,
                        "java:app/Workflow-core-1.0/" + "WorkflowService!com.tcs.workflow.service.WorkflowServiceHome",
                        com.tcs.workflow.service.WorkflowServiceHome.class);
            }
            return workflowServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);

        }
    }
    /**
     * Shared by both getNotificationService variants.
     */
    private static  NotificationServiceHome notificationServiceHome = null;

    public final  NotificationService getNotificationService() {

        try {
            if (notificationServiceHome == null) {
                notificationServiceHome =
                        (NotificationServiceHome) lookupHome(null,
                        "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "NotificationService!com.tcs.stest.base.service.NotificationServiceHome",
                        NotificationServiceHome.class);
            }
            return notificationServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Always looks up with props and replaces notificationServiceHome, even if the lookup repeats
     * one made earlier.
     */
    public final  NotificationService getNotificationService(Hashtable props) {

        try {
            notificationServiceHome =
                    (NotificationServiceHome) lookupHome(props,
                    "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/" + "NotificationService!com.tcs.stest.base.service.NotificationServiceHome",
                    NotificationServiceHome.class);
            return notificationServiceHome.create();
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }
}
