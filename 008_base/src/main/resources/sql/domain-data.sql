-- Master data every database holds (the global one, the first domain's and each domain made at run
-- time), applied after schema.sql; a domain's own users and folders are added by the code that makes it.

-- Statuses, product and edition; the statuses of test runs and the entity types the default
-- workflows are set up for
insert into domain_values_category (id, domain_category_id, domain_category_name, created_on) values
    (1, 'DOMAIN_STATUS', 'Domain Status', now()),
    (2, 'DATABASE_SERVER_STATUS', 'Database Server Status', now()),
    (3, 'APP_SERVER_STATUS', 'Application Server Status', now()),
    (4, 'PRODUCT_TYPE', 'Product Type', now()),
    (461, 'EDITION_TYPE', 'Edition Type', now()),
    (6, 'TRUN_STATUS', 'Test Run Status', now()),
    (7, 'ENTITY_TYPE', 'Entity Type', now());

insert into domain_values (id, category_fk, domain_id, domain_value, sequence, delete_flag, created_on) values
    (11, 1, 'DOMAIN_STATUS_ACTIVE', 'Active', 1, 'N', now()),
    (12, 1, 'DOMAIN_STATUS_INACTIVE', 'Inactive', 2, 'N', now()),
    (13, 1, 'DOMAIN_STATUS_MAINTENANCE', 'Maintenance', 3, 'N', now()),
    (14, 1, 'DOMAIN_STATUS_ARCHIVE', 'Archived', 4, 'N', now()),
    (15, 1, 'DOMAIN_STATUS_DELETED', 'Deleted', 5, 'N', now()),
    (21, 2, 'DATABASE_SERVER_STATUS_ACTIVE', 'Active', 1, 'N', now()),
    (31, 3, 'APP_SERVER_STATUS_RUNNING', 'Running', 1, 'N', now()),
    (32, 3, 'APP_SERVER_STATUS_INACTIVE', 'Inactive', 2, 'N', now()),
    (41, 4, 'PRODUCT_APPLICATION_LIFECYCLE_MANAGER', 'Application Lifecycle Manager', 1, 'N', now()),
    (51, 461, 'EDITION_STANDARD', 'Standard', 1, 'N', now()),
    (61, 6, 'TRUN_STATUS_INCOMPLETE', 'Incomplete', 1, 'N', now()),
    (62, 6, 'TRUN_STATUS_COMPLETE', 'Complete', 2, 'N', now()),
    (63, 6, 'TRUN_STATUS_BLOCKED', 'Blocked', 3, 'N', now()),
    (64, 6, 'TRUN_STATUS_SKIPPED', 'Skipped', 4, 'N', now()),
    (65, 6, 'TRUN_STATUS_TERMINATE', 'Terminated', 5, 'N', now()),
    (66, 6, 'TRUN_STATUS_NEW_TERMINATE', 'Terminated Before Start', 6, 'N', now()),
    (67, 6, 'TRUN_STATUS_INVALIDATED', 'Invalidated', 7, 'N', now()),
    (71, 7, 'ENTITY_TYPE_TESTCASE', 'TestCase', 1, 'N', now()),
    (72, 7, 'ENTITY_TYPE_TESTEXECUTION', 'TestExecution', 2, 'N', now()),
    (73, 7, 'ENTITY_TYPE_DEFECT', 'Defect', 3, 'N', now()),
    (74, 7, 'ENTITY_TYPE_DOCUMENT', 'Wiki', 4, 'N', now());

insert into password_policy (id, enable_length_check, min_length, max_length, enable_expression_check,
        enable_lock_account, attempts_allowed, enable_prev_pwd_check, prev_password_cnt, enable_duration_check,
        active_days, days_before_expiry, enable_reset_prompt, enable_set_by_admin_check, enable_pwd_reset_mail) values
    (1, true, 6, 20, false, true, 5, false, 3, false, 90, 10, false, false, false);

insert into language (id, name, lang_code, enabled, installed, is_default) values
    (201, 'English', 'en', true, true, true);

insert into date_format (id, date_format) values
    (211, 'dd/MM/yyyy'), (212, 'MM/dd/yyyy'), (213, 'yyyy-MM-dd');

insert into time_zone (id, time_zone_id, display_name, abbreviation, time_zone_offset) values
    (221, 'UTC', 'Coordinated Universal Time', 'UTC', '+00:00');

insert into config_properties (id, key, value, user_description, editable, system_only) values
    (403, 'default.date.format', 'dd/MM/yyyy', 'Default date format', true, false),
    (404, 'default.time.format', 'HH:mm', 'Default time format', true, false),
    (405, 'default.user.time.zone', 'UTC', 'Default time zone of users', true, false),
    (406, 'product.type', '41', 'Product of this domain', false, true),
    (407, 'edition.type', '51', 'Edition of this domain', false, true),
    (408, 'mail.notification', 'N', 'Send notification mails', true, false),
    (409, 'mail.task.assignment', 'N', 'Send task assignment mails', true, false),
    (410, 'newuser.details.mail.flag', 'N', 'Mail new users their details', true, false),
    (411, 'newuser.activation.link.mail.flag', 'N', 'Mail new users an activation link', true, false),
    (412, 'mail.workflow.for.delegate.or.reassign', 'N', 'Send workflow delegation mails', true, false),
    (413, 'esignature.required.test.run', 'N', 'Sign completed test runs electronically', true, false);

-- The mailing option of licence expiry notices (ALMApplicationProperties.LICENSE_EXPIRY_MAILING_OPTION_ID)
insert into mailing_options (id, send_mails, subject) values (1, 'Y', 'Licence expiry');

select setval('hibernate_sequence', 1000);

-- The secured objects the permission checks name, in the categories the code lists them by
insert into secured_object (id, name, category, delete_flag, created_on)
select nextval('hibernate_sequence'), n, c, 'N', now()
from (values ('Requirement', 'Requirement'), ('Requirement Folder', 'Requirement'), ('Artifact Group', 'Release Plan'),
        ('Test Case Folder', 'Test Design'), ('Test Case', 'Test Design'), ('Test Group', null), ('Test', null),
        ('Test Suite', null), ('Test Run', null), ('Release', 'Release Plan'), ('Phase', 'Release Plan'),
        ('Activity', 'Release Plan'), ('Test Set', 'Release Plan'), ('Build', null), ('Backlog', 'Backlog'),
        ('Defect', 'Defect'), ('Document', 'Document'), ('Document Folder', 'Document'),
        ('Report', 'Reports'), ('Report Folder', 'Reports'), ('Dashboard', 'Reports'),
        ('Value Stream', 'Value Stream')) s (n, c);

-- Values the code finds by their domain id: folder types, workspace profiles, the connection type of
-- SDK clients, the states of a sprint's test cycles, audit kinds and the entity types of tasks,
-- builds, acceptance tests and backlogs
select proc_add_domain_value(null, c, cn, d, v, s, null, null) from (values
    ('TCASE-FOLDER-TYPE', 'Test Case Folder Type', 'TCASE-FOLDER-TYPE-SET', 'Set', 1),
    ('TCASE-FOLDER-TYPE', 'Test Case Folder Type', 'TCASE-FOLDER-TYPE-FOLDER', 'Folder', 2),
    ('REQ-FOLDER-TYPE', 'Requirement Folder Type', 'REQ-FOLDER-TYPE-SET', 'Set', 1),
    ('REQ-FOLDER-TYPE', 'Requirement Folder Type', 'REQ-FOLDER-TYPE-FOLDER', 'Folder', 2),
    ('REQ-FOLDER-TYPE', 'Requirement Folder Type', 'REQ-FOLDER-TYPE-SECTION', 'Section', 3),
    ('PROFILE-TYPE', 'Profile Type', 'TEST_MANAGER_PROFILE', 'TEST_MANAGER_PROFILE', 1),
    ('PROFILE-TYPE', 'Profile Type', 'SCRUM_MANAGER_PROFILE', 'SCRUM_MANAGER_PROFILE', 2),
    ('PROFILE-TYPE', 'Profile Type', 'AUTOMATION_PROFILE', 'AUTOMATION_PROFILE', 3),
    ('PROFILE-TYPE', 'Profile Type', 'DEPLOY_AUTOMATION_PROFILE', 'DEPLOY_AUTOMATION_PROFILE', 4),
    ('PROFILE-TYPE', 'Profile Type', 'TRADITIONAL_ALM_PROFILE', 'TRADITIONAL_ALM_PROFILE', 5),
    ('PROFILE-TYPE', 'Profile Type', 'AGILE_ALM_PROFILE', 'AGILE_ALM_PROFILE', 6),
    ('PROFILE-TYPE', 'Profile Type', 'PORTFOLIO_PROFILE', 'PORTFOLIO_PROFILE', 7),
    ('EXTERNAL-INTEGRATION-TYPE', 'External Integration Type', 'EXTERNAL-TOOL', 'External Tool', 1),
    ('ACTIVITY_STATUS', 'Test Cycle Status', 'ACTIVITY_ACTIVE', 'Active', 4),
    ('ACTIVITY_STATUS', 'Test Cycle Status', 'ACTIVITY_CLOSED', 'Closed', 5),
    ('AUDIT-TYPE', 'Audit Type', 'AUDIT-TYPE-ADD', 'Add', 1),
    ('AUDIT-TYPE', 'Audit Type', 'AUDIT-TYPE-MODIFY', 'Modify', 2),
    ('AUDIT-TYPE', 'Audit Type', 'AUDIT-TYPE-DELETE', 'Delete', 3),
    ('AUDIT-TYPE', 'Audit Type', 'AUDIT-TYPE-LINK', 'Link', 4),
    ('AUDIT-TYPE', 'Audit Type', 'AUDIT-TYPE-UNLINK', 'Unlink', 5),
    ('AUDIT-TYPE', 'Audit Type', 'AUDIT-TYPE-MOVED-FROM', 'Moved From', 6),
    ('AUDIT-TYPE', 'Audit Type', 'AUDIT-TYPE-MOVED-TO', 'Moved To', 7),
    ('ENTITY_TYPE', 'Entity Type', 'ENTITY_TYPE_TASK', 'Task', 5),
    ('ENTITY_TYPE', 'Entity Type', 'ENTITY_TYPE_BUILD', 'Build', 6),
    ('ENTITY_TYPE', 'Entity Type', 'ENTITY_TYPE_ACCEPTANCE_TEST', 'AcceptanceTest', 7),
    ('ENTITY_TYPE', 'Entity Type', 'ENTITY_TYPE_BACKLOG', 'Backlog', 8)) m (c, cn, d, v, s);
-- a closed test cycle is in its completed state
update domain_values set state_type = 'B' where domain_id = 'ACTIVITY_CLOSED';
-- the values shared by all projects (made again, when missing, with each new project)
select proc_shared_master_values();

-- Release types (the phase and activity types of a release are a workspace's own: proc_insert_sdlc_phases)
insert into release_type (id, name, description, delete_flag) values
    (501, 'Major', 'Major release', 'N'), (502, 'Minor', 'Minor release', 'N');

-- The states of an import job (schedule_import) that the bulk uploads set by their domain ids
select proc_add_domain_value(null, 'TEXEC_SCHEDULE_STATUS', 'Schedule Status', d, v, s, null, null) from (values
    ('TEXEC_SCHEDULE_STATUS_SCHEDULED', 'Scheduled', 1), ('TEXEC_SCHEDULE_STATUS_IN_PROGRESS', 'In Progress', 2),
    ('TEXEC_SCHEDULE_STATUS_COMPLETED', 'Completed', 3), ('TEXEC_SCHEDULE_STATUS_STOPPED', 'Stopped', 4)) m (d, v, s);
