-- First data of this machine, applied after schema.sql and domain-data.sql to the global database and
-- to the first domain's database. Secrets are stored as base.util.PasswordService.encrypt writes them.

-- Users: the system user "0" and the administrator (user admin, password admin)
insert into app_user (id, user_id, name, email_id, password, admin_flag, delete_flag, login_flag, attempts,
        is_locked, forget_me, set_by_admin, show_privacy_policy, product_user, activationlink_flag,
        password_set_on, created_on) values
    (101, '0', 'System', null, null, 'N', 'N', 'N', 0, 'N', 'N', 'N', 'N', false, false, now(), now()),
    (102, 'admin', 'Administrator', '9L4IQqyKTrUaIYE5gY7h6w', 'uol1YhUeEuRGEn85Yal_Gg', 'Y', 'N', 'N', 0,
        'N', 'N', 'N', 'N', true, false, now(), now());

-- This machine: the database server (the settings' owner almowner), the file server and the domains
insert into database_server (id, database_id, description, host_name, port, user_name, password,
        max_domain_limit, limit_reached, status_fk, created_on, created_by_fk) values
    (301, 'localhost', 'PostgreSQL on this machine', 'localhost', 5432, 'almowner', 'ByjzxiRi13d9E7BY3l2S7w',
        100, false, 21, now(), 102);

insert into file_server (id, server_id, description, folder_path, max_domain_limit, limit_reached,
        backup_file_server, created_on, created_by_fk) values
    (311, 'localhost', 'Data folder on this machine', '/var/lib/alm', 100, false, false, now(), 102),
    (312, 'localhost-backup', 'Backup folder on this machine', '/var/lib/alm/backup', 100, false, true, now(), 102);

insert into domain (id, name, domain_code, tenant_id, database_name, description, max_pool_size, min_pool_size,
        status_fk, product_type_fk, edition_type_fk, database_server_fk, file_server_fk, created_on, created_by_fk) values
    (321, 'global', 'global', 'global', 'global', 'Master domain', 20, 1, 11, 41, 51, 301, 311, now(), 102),
    (322, 'domain1', 'domain1', 'domain1', 'domain1', 'First domain', 20, 1, 11, 41, 51, 301, 311, now(), 102);

-- Each database keeps its files under its own folder
insert into config_properties (id, key, value, user_description, editable, system_only) values
    (401, 'tenant.root.folder', '/var/lib/alm/' || current_database(), 'Root folder of this domain''s files', false, true),
    (402, 'backup.root.folder', '/var/lib/alm/' || current_database() || '/backup', 'Root folder of backups', false, true);
