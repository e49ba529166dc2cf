-- First data, applied after schema.sql to the global database and to each domain's database.
-- Secrets are stored as base.util.PasswordService.encrypt writes them.

-- Master data: statuses, product and edition
insert into domain_values_category (id, domain_category_id, domain_category_name, created_on) values
    (1, 'DOMAIN_STATUS', 'Domain Status', now()),
    (2, 'DATABASE_SERVER_STATUS', 'Database Server Status', now()),
    (3, 'APP_SERVER_STATUS', 'Application Server Status', now()),
    (4, 'PRODUCT_TYPE', 'Product Type', now()),
    (5, 'EDITION_TYPE', 'Edition Type', now());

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
    (51, 5, 'EDITION_STANDARD', 'Standard', 1, 'N', now());

-- Users: the system user "0" and the administrator (user admin, password admin)
insert into app_user (id, user_id, name, email_id, password, admin_flag, delete_flag, login_flag, attempts,
        is_locked, forget_me, set_by_admin, show_privacy_policy, product_user, activationlink_flag,
        password_set_on, created_on) values
    (101, '0', 'System', null, null, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', false, false, now(), now()),
    (102, 'admin', 'Administrator', '9L4IQqyKTrUaIYE5gY7h6w', 'uol1YhUeEuRGEn85Yal_Gg', 'Y', 'N', 'N', 0,
        'N', 'N', 'N', 'N', true, false, now(), now());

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

-- This machine: the database server (the settings' owner almowner), the file server and the domains
insert into database_server (id, database_id, description, host_name, port, user_name, password,
        max_domain_limit, limit_reached, status_fk, created_on, created_by_fk) values
    (301, 'localhost', 'PostgreSQL on this machine', 'localhost', 5432, 'almowner', 'ByjzxiRi13d9E7BY3l2S7w',
        100, false, 21, now(), 102);

insert into file_server (id, server_id, description, folder_path, max_domain_limit, limit_reached,
        backup_file_server, created_on, created_by_fk) values
    (311, 'localhost', 'Data folder on this machine', '/var/lib/alm', 100, false, false, now(), 102);

insert into domain (id, name, domain_code, tenant_id, database_name, description, max_pool_size, min_pool_size,
        status_fk, product_type_fk, edition_type_fk, database_server_fk, file_server_fk, created_on, created_by_fk) values
    (321, 'global', 'global', 'global', 'global', 'Master domain', 20, 1, 11, 41, 51, 301, 311, now(), 102),
    (322, 'domain1', 'domain1', 'domain1', 'domain1', 'First domain', 20, 1, 11, 41, 51, 301, 311, now(), 102);

-- Settings read by the code; each database keeps its files under its own folder
insert into config_properties (id, key, value, user_description, editable, system_only) values
    (401, 'tenant.root.folder', '/var/lib/alm/' || current_database(), 'Root folder of this domain''s files', false, true),
    (402, 'backup.root.folder', '/var/lib/alm/' || current_database() || '/backup', 'Root folder of backups', false, true),
    (403, 'default.date.format', 'dd/MM/yyyy', 'Default date format', true, false),
    (404, 'default.time.format', 'HH:mm', 'Default time format', true, false),
    (405, 'default.user.time.zone', 'UTC', 'Default time zone of users', true, false),
    (406, 'product.type', '41', 'Product of this domain', false, true),
    (407, 'edition.type', '51', 'Edition of this domain', false, true),
    (408, 'mail.notification', 'N', 'Send notification mails', true, false),
    (409, 'mail.task.assignment', 'N', 'Send task assignment mails', true, false),
    (410, 'newuser.details.mail.flag', 'N', 'Mail new users their details', true, false),
    (411, 'newuser.activation.link.mail.flag', 'N', 'Mail new users an activation link', true, false),
    (412, 'mail.workflow.for.delegate.or.reassign', 'N', 'Send workflow delegation mails', true, false);

select setval('hibernate_sequence', 1000);
