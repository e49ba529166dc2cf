-- Tables, keys and sequences of the mapped entities, applied to the global database and to each
-- domain's database. Names follow the native SQL of the code; path_map.idxfti and the owner keys of
-- custom_fields are read by native SQL only.
create table app_server (
    id bigint not null primary key,
    host_name varchar(255),
    http_port integer,
    status_fk bigint
);
create table app_user (
    id bigint not null primary key,
    user_id varchar(255),
    name varchar(255),
    email_id varchar(255),
    password varchar(255),
    admin_flag varchar(255),
    delete_flag varchar(255),
    login_flag varchar(255),
    dashboard_user_flag varchar(255),
    ldap_user_value varchar(255),
    job_id varchar(255),
    attempts integer,
    is_locked char(1),
    forget_me char(1),
    set_by_admin char(1),
    show_privacy_policy char(1),
    product_user boolean,
    activationlink_flag boolean,
    password_set_on timestamp,
    privacy_policy_date timestamp,
    last_triggered_time timestamp,
    created_on timestamp,
    created_by_fk bigint,
    last_modified_on timestamp,
    last_modified_by_fk bigint,
    domain_unit_fk bigint
);
create table app_user2security_group (
    security_group_fk bigint not null,
    app_user_fk bigint not null,
    primary key (security_group_fk, app_user_fk)
);
create table appuser2role (
    appuser_fk bigint not null,
    role_fk bigint not null,
    primary key (appuser_fk, role_fk)
);
create table backup_drive_config (
    id bigint not null primary key,
    drive_path varchar(255),
    drive_type varchar(255)
);
create table backup_history (
    id bigint not null primary key,
    version varchar(255),
    end_time timestamp,
    start_time timestamp,
    job_id varchar(255),
    backup_file varchar(255),
    backupdriveconfig_fk bigint,
    status_fk bigint
);
create table base_attachment (
    id bigint not null primary key,
    doc_flag varchar(255),
    resource_flag varchar(255),
    entity_id bigint,
    image_flag varchar(255),
    video_flag varchar(255),
    uploaded_on timestamp,
    location varchar(255),
    uploaded_by_fk bigint,
    deleted_on timestamp,
    deleted_by_fk bigint,
    delete_flag varchar(255)
);
create table base_audit (
    id bigint not null primary key,
    entity_id bigint,
    entity_type varchar(255),
    property_key varchar(255),
    property_type varchar(255),
    old_value text,
    new_value text,
    audit_type_fk bigint,
    modified_by_fk bigint,
    modified_on timestamp,
    project_fk bigint
);
create table batchjobqueue (
    id bigint not null primary key,
    program_id bigint,
    recstate varchar(255),
    param1 text,
    param2 text,
    param3 text,
    param4 text,
    param5 text,
    param6 text,
    param7 text,
    param8 text,
    param9 text,
    param10 text,
    param11 text,
    param12 text,
    param13 text,
    param14 text,
    param15 text,
    param16 text,
    param17 text,
    param18 text,
    param19 text,
    param20 text,
    param21 text,
    param22 text,
    param23 text,
    param24 text,
    param25 text,
    param26 text,
    param27 text,
    param28 text,
    param29 text,
    param30 text,
    param31 text,
    param32 text,
    param33 text,
    param34 text,
    param35 text,
    param36 text,
    param37 text,
    param38 text,
    param39 text,
    param40 text
);
create table business_key (
    id bigint not null primary key,
    key1 text,
    key2 text,
    key3 text,
    key4 text,
    key5 text,
    key6 text,
    key7 text,
    key8 text,
    key9 text,
    key10 text,
    key11 text,
    key12 text,
    key13 text,
    key14 text,
    key15 text,
    key16 text,
    key17 text,
    key18 text,
    key19 text,
    key20 text,
    key21 text,
    key22 text,
    key23 text,
    key24 text,
    key25 text,
    key26 text,
    key27 text,
    key28 text,
    key29 text,
    key30 text
);
create table business_unit (
    id bigint not null primary key,
    business_unit_id varchar(255),
    name varchar(255),
    description text,
    address_line1 varchar(255),
    address_line2 varchar(255),
    address_line3 varchar(255),
    pin_code varchar(255),
    email_id varchar(255),
    telephone_no varchar(255),
    voip_phone_no varchar(255)
);
create table business_unit_category (
    id bigint not null primary key,
    name varchar(255),
    description text,
    parent_business_unit_category_ bigint
);
create table child_dependent_values2parent_ (
    parent_dependent_values_fk bigint not null,
    child_dependent_values_fk bigint not null,
    primary key (parent_dependent_values_fk, child_dependent_values_fk)
);
create table claimable_roles2workflow_trans (
    workflow_transactions_fk bigint not null,
    claimable_roles_fk bigint not null,
    primary key (workflow_transactions_fk, claimable_roles_fk)
);
create table comments_history (
    id bigint not null primary key,
    entity_id bigint,
    modified_on timestamp,
    new_value text,
    old_value text,
    property_key varchar(255),
    modified_by_fk bigint,
    entity_type_fk bigint
);
create table config_properties (
    id bigint not null primary key,
    key varchar(255),
    value text,
    user_description text,
    type varchar(255),
    validation_pattern text,
    value_list text,
    sequence integer,
    grouping_type varchar(255),
    editable boolean,
    system_only boolean
);
create table custom_field_info (
    id bigint not null primary key,
    label varchar(255),
    column_name varchar(255),
    column_type varchar(255),
    mandatory varchar(255),
    validator_pattern text,
    delete_flag varchar(255),
    display_order integer,
    entity_type_fk bigint,
    project_fk bigint,
    column_values_fk bigint,
    custom_field_info_category_fk bigint,
    grid_column_field varchar(255),
    logic_and_mail_field varchar(255),
    solr_search_field varchar(255),
    parent_custom_field_info_fk bigint,
    formula_flag varchar(255),
    formula_script text
);
create table custom_field_info2transaction_ (
    custom_field_info_fk bigint not null,
    transaction_step_fk bigint not null,
    primary key (custom_field_info_fk, transaction_step_fk)
);
create table custom_field_info_category (
    id bigint not null primary key,
    label varchar(255),
    delete_flag varchar(255),
    display_order integer,
    text_area_flag varchar(255),
    sub_entity_type_fk bigint,
    entity_type_fk bigint,
    project_fk bigint,
    custom_field_info_tab_fk bigint
);
create table custom_field_info_tab (
    id bigint not null primary key,
    label varchar(255),
    display_order integer,
    delete_flag varchar(255)
);
create table custom_field_rd_override (
    id bigint not null primary key,
    mandatory varchar(255),
    routing_definition_fk bigint,
    custom_field_info_fk bigint
);
create table custom_fields (
    id bigint not null primary key,
    entity_type varchar(255),
    project_id bigint,
    project_fk bigint,
    key1 text,
    key2 text,
    key3 text,
    key4 text,
    key5 text,
    key6 text,
    key7 text,
    key8 text,
    key9 text,
    key10 text,
    key11 text,
    key12 text,
    key13 text,
    key14 text,
    key15 text,
    key16 text,
    key17 text,
    key18 text,
    key19 text,
    key20 text,
    key21 text,
    key22 text,
    key23 text,
    key24 text,
    key25 text,
    key26 text,
    key27 text,
    key28 text,
    key29 text,
    key30 text,
    key31 text,
    key32 text,
    key33 text,
    key34 text,
    key35 text,
    key36 text,
    key37 text,
    key38 text,
    key39 text,
    key40 text,
    key41 text,
    key42 text,
    key43 text,
    key44 text,
    key45 text,
    key46 text,
    key47 text,
    key48 text,
    key49 text,
    key50 text,
    key51 text,
    key52 text,
    key53 text,
    key54 text,
    key55 text,
    key56 text,
    key57 text,
    key58 text,
    key59 text,
    key60 text,
    key61 text,
    key62 text,
    key63 text,
    key64 text,
    key65 text,
    key66 text,
    key67 text,
    key68 text,
    key69 text,
    key70 text,
    key71 text,
    key72 text,
    key73 text,
    key74 text,
    key75 text,
    key76 text,
    key77 text,
    key78 text,
    key79 text,
    key80 text,
    key81 text,
    key82 text,
    key83 text,
    key84 text,
    key85 text,
    key86 text,
    key87 text,
    key88 text,
    key89 text,
    key90 text,
    key91 text,
    key92 text,
    key93 text,
    key94 text,
    key95 text,
    key96 text,
    key97 text,
    key98 text,
    key99 text,
    key100 text,
    entity_type_fk bigint,
    defect_fk bigint,
    requirement_version_fk bigint,
    test_case_version_fk bigint,
    test_step_fk bigint,
    test_run_fk bigint,
    document_version_fk bigint,
    task_fk bigint,
    user_profile_fk bigint
);
create table custom_mailing_options (
    id bigint not null primary key,
    mailing_options_fk bigint,
    entity_type_fk bigint,
    domain_values_fk bigint
);
create table custom_ui_state (
    id bigint not null primary key,
    name varchar(255),
    state_id varchar(255),
    state_data text,
    public_flag varchar(255),
    user_pk bigint,
    project_id bigint,
    team_fk bigint
);
create table database_server (
    id bigint not null primary key,
    database_id varchar(255),
    description text,
    host_name varchar(255),
    port integer,
    user_name varchar(255),
    password varchar(255),
    comments text,
    message_to_user text,
    max_domain_limit integer,
    limit_reached boolean,
    status_fk bigint,
    created_on timestamp,
    created_by_fk bigint
);
create table date_format (
    id bigint not null primary key,
    date_format varchar(255)
);
create table date_time_settings (
    id bigint not null primary key,
    date_format varchar(255),
    time_zone_id varchar(255),
    app_user_fk bigint
);
create table dictionary (
    id bigint not null primary key,
    key varchar(255),
    value text,
    lang_code varchar(255)
);
create table domain (
    id bigint not null primary key,
    description text,
    product_type_fk bigint,
    max_pool_size integer,
    min_pool_size integer,
    database_name varchar(255),
    name varchar(255),
    domain_code varchar(255),
    tenant_id varchar(255),
    comments text,
    message_to_user text,
    created_on timestamp,
    created_by_fk bigint,
    status_fk bigint,
    database_server_fk bigint,
    file_server_fk bigint,
    backup_file_server_fk bigint,
    code_server_data_fk bigint,
    edition_type_fk bigint
);
create table domain_unit (
    id bigint not null primary key,
    name varchar(255),
    description text
);
create table domain_values (
    id bigint not null primary key,
    domain_value varchar(255),
    sequence integer,
    last_updated_on timestamp,
    domain_id varchar(255),
    created_on timestamp,
    state_type varchar(255),
    delete_flag varchar(255),
    default_flag varchar(255),
    number1 bigint,
    domain_values_ref_fk bigint,
    category_fk bigint,
    created_by_fk bigint,
    last_updated_by_fk bigint,
    project_fk bigint,
    color_code varchar(255),
    job_id varchar(255),
    text1 varchar(255),
    text4 varchar(255),
    flag4 char(1),
    text5 varchar(255),
    flag5 char(1),
    text6 varchar(255),
    text3 varchar(255),
    flag1 char(1),
    flag2 char(1),
    flag3 char(1),
    text2 varchar(255)
);
create table domain_values_category (
    id bigint not null primary key,
    domain_category_name varchar(255),
    last_updated_on timestamp,
    domain_category_id varchar(255),
    created_on timestamp,
    created_by_fk bigint,
    last_updated_by_fk bigint
);
create table file_server (
    id bigint not null primary key,
    server_id varchar(255),
    description text,
    folder_path varchar(255),
    max_domain_limit integer,
    limit_reached boolean,
    backup_file_server boolean,
    created_on timestamp,
    created_by_fk bigint
);
create table forward_user_step_mapping (
    id bigint not null primary key,
    routingdefinition_fk bigint,
    pending_txn_step_fk bigint,
    user_txn_step_fk bigint
);
create table fyi_roles2fyi_transaction_step (
    fyi_transaction_steps_fk bigint not null,
    fyi_roles_fk bigint not null,
    primary key (fyi_transaction_steps_fk, fyi_roles_fk)
);
create table global_audit (
    id bigint not null primary key,
    entity_id bigint,
    audit_type bigint,
    node_type_fk bigint,
    property_key varchar(255),
    old_value text,
    new_value text,
    modified_by_fk bigint,
    modified_on timestamp
);
create table language (
    id bigint not null primary key,
    name varchar(255),
    lang_code varchar(255),
    enabled boolean,
    installed boolean,
    is_default boolean,
    dict_last_modified_on timestamp
);
create table ldap_authentication (
    id bigint not null primary key,
    search_criteria text,
    search_principal varchar(255),
    is_ldap_authentication boolean,
    search_tree boolean,
    secure_code varchar(255),
    matching_string varchar(255),
    base_domain_name varchar(255),
    host_name varchar(255)
);
create table mailing_options (
    id bigint not null primary key,
    send_mails varchar(255),
    send_to_default_user varchar(255),
    send_to_default_roles varchar(255),
    to_users_c_s_v text,
    to_roles_c_s_v text,
    to_prev_steps_c_s_v text,
    cc_users_c_s_v text,
    cc_roles_c_s_v text,
    cc_prev_steps_c_s_v text,
    subject text,
    salutation text,
    msg_body text,
    signature text,
    routingdefinition_fk bigint
);
create table object_permission (
    id bigint not null primary key,
    last_updated_on timestamp,
    created_on timestamp,
    delete_flag char(1),
    last_updated_by varchar(255),
    created_by varchar(255),
    client_id varchar(255),
    can_create boolean,
    can_read boolean,
    can_update boolean,
    can_delete boolean,
    is_admin boolean,
    sequence bigint,
    secured_object_fk bigint,
    role_fk bigint,
    can_manage_defects boolean,
    everyone_else boolean,
    group_fk bigint,
    appuser_fk bigint
);
create table password_history (
    id bigint not null primary key,
    password varchar(255),
    created_on timestamp,
    appuser_fk bigint
);
create table password_policy (
    id bigint not null primary key,
    enable_length_check boolean,
    min_length integer,
    max_length integer,
    password_regex text,
    default_password varchar(255),
    attempts_allowed integer,
    prev_password_cnt integer,
    active_days integer,
    days_before_expiry integer,
    enable_expression_check boolean,
    enable_lock_account boolean,
    enable_prev_pwd_check boolean,
    enable_duration_check boolean,
    enable_reset_prompt boolean,
    enable_set_by_admin_check boolean,
    enable_pwd_reset_mail boolean,
    expression_check_failure_msg text
);
create table path_map (
    id bigint not null primary key,
    path text,
    idxfti tsvector
);
create table pending_txn_step2routing_defin (
    routing_definitions_fk bigint not null,
    pending_txn_step_fk bigint not null,
    primary key (routing_definitions_fk, pending_txn_step_fk)
);
create table points_owned (
    id bigint not null primary key,
    points bigint,
    app_user_fk bigint,
    project_fk bigint
);
create table project (
    id bigint not null primary key,
    name varchar(255),
    description text,
    tcase_workflow_strict boolean,
    def_workflow_strict boolean,
    doc_workflow_strict boolean,
    texec_workflow_strict boolean,
    automation_engine_fk bigint,
    profile_fk bigint,
    portfolio_project boolean,
    customfields_fk bigint,
    delete_flag varchar(255),
    created_on timestamp,
    last_updated_on timestamp,
    created_by varchar(255),
    last_updated_by varchar(255),
    project_id varchar(255),
    signed_data text,
    archived_project varchar(255),
    edition_fk bigint
);
create table role (
    id bigint not null primary key,
    name varchar(255),
    description text,
    is_admin varchar(255),
    project_fk bigint,
    client_id varchar(255)
);
create table role2security_group (
    security_group_fk bigint not null,
    role_fk bigint not null,
    primary key (security_group_fk, role_fk)
);
create table role2status (
    role_fk bigint not null,
    status_fk bigint not null,
    primary key (role_fk, status_fk)
);
create table role2transaction_steps (
    transaction_steps_fk bigint not null,
    role_fk bigint not null,
    primary key (transaction_steps_fk, role_fk)
);
create table routing_definition (
    id bigint not null primary key,
    routing_criterion text,
    previous_steps_required bigint,
    transition_direction varchar(255),
    delete_parallel_flow varchar(255),
    escalate_after integer,
    pending_steps_override text,
    button_name varchar(255),
    status bigint,
    transaction_fk bigint,
    completed_txn_step_fk bigint
);
create table secured_object (
    id bigint not null primary key,
    name varchar(255),
    description text,
    category varchar(255),
    delete_flag char(1),
    created_by varchar(255),
    created_on timestamp,
    last_updated_by varchar(255),
    last_updated_on timestamp
);
create table security_group (
    id bigint not null primary key,
    delete_flag char(1),
    team_id varchar(255),
    description text,
    name varchar(255),
    created_on timestamp,
    last_updated_on timestamp,
    project_fk bigint,
    last_updated_by_fk bigint,
    created_by_fk bigint,
    sequence integer,
    path_map_fk bigint,
    isworkspaceteam char(1)
);
create table status_notification (
    id bigint not null primary key,
    enable_flag varchar(255),
    msg_body text,
    subject text,
    cc_action_users_c_s_v text,
    to_action_users_c_s_v text,
    cc_roles_c_s_v text,
    to_roles_c_s_v text,
    cc_users_c_s_v text,
    to_users_c_s_v text,
    to_status bigint,
    from_status bigint,
    entity_type_id bigint,
    project_id bigint
);
create table team (
    id bigint not null primary key,
    name varchar(255),
    description text,
    delete_flag boolean,
    is_project_team boolean,
    velocity integer,
    project_fk bigint,
    customfields_fk bigint,
    created_on timestamp,
    created_by_fk bigint,
    last_modified_on timestamp,
    last_modified_by_fk bigint
);
create table team2app_user (
    id bigint not null primary key,
    is_default boolean,
    linked_on timestamp,
    linked_by_fk bigint,
    team_fk bigint,
    appuser_fk bigint
);
create table time_zone (
    id bigint not null primary key,
    time_zone_id varchar(255),
    display_name varchar(255),
    abbreviation varchar(255),
    time_zone_offset varchar(255)
);
create table transaction (
    id bigint not null primary key,
    name varchar(255),
    description text,
    start_date timestamp,
    end_date timestamp,
    can_initiator_edit varchar(255),
    can_initiator_terminate varchar(255),
    xml_model text,
    workflow_entity_fk bigint,
    role_fk bigint,
    owner_role_fk bigint
);
create table transaction_step (
    id bigint not null primary key,
    can_be_released varchar(255),
    sla integer,
    step_number integer,
    name varchar(255),
    description text,
    weightage integer,
    decision_logic text,
    is_round_robin varchar(255),
    is_delegatable varchar(255),
    is_to_bu varchar(255),
    to_do_list varchar(255),
    end_point_reference text,
    can_be_held varchar(255),
    allow_attributes_filter varchar(255),
    can_user_send_fyi varchar(255),
    fyi_message_template text,
    fyi_button_name varchar(255),
    cross_field_velocity_script text,
    transaction_fk bigint,
    def_status_edit_flag boolean,
    def_priority_edit_flag boolean,
    def_severity_edit_flag boolean,
    def_summary_edit_flag boolean,
    def_description_edit_flag boolean,
    def_release_build_edit_flag boolean
);
create table ui_state (
    id bigint not null primary key,
    state_id varchar(255),
    state_data text,
    import_data bytea,
    user_pk bigint,
    project_id bigint
);
create table user_cust_field_map (
    id bigint not null primary key,
    custom_field_info_fk bigint,
    app_user_fk bigint,
    securitygroup_fk bigint
);
create table user_cust_field_val (
    id bigint not null primary key,
    free_text text,
    user_cust_field_map_fk bigint,
    cust_field_value_fk bigint
);
create table user_profile (
    id bigint not null primary key,
    secret_quest_answer text,
    timezone varchar(255),
    photo_location varchar(255),
    office_phone_no varchar(255),
    home_phone_no varchar(255),
    mobile_no varchar(255),
    last_updated_on timestamp,
    disable_mails_flag varchar(255),
    proxy_host varchar(255),
    proxy_port bigint,
    secret_quest varchar(255),
    home_page varchar(255),
    appuser_fk bigint,
    security_notify boolean,
    custom_fields_fk bigint
);
create table viewable_roles2viewable_transa (
    viewable_transactions_fk bigint not null,
    viewable_roles_fk bigint not null,
    primary key (viewable_transactions_fk, viewable_roles_fk)
);
create table workflow_entity (
    id bigint not null primary key,
    name varchar(255),
    entity_type_fk bigint,
    is_valid varchar(255),
    is_active varchar(255),
    project_fk bigint
);
create table workflow_transaction (
    id bigint not null primary key,
    entry_time timestamp,
    completion_time timestamp,
    comments text,
    status varchar(255),
    escalate_flag varchar(255),
    escalate_after integer,
    weightage real,
    start_time timestamp,
    escalate_mail_flag varchar(255),
    business_key_fk bigint,
    transaction_fk bigint,
    completed_txn_step_fk bigint,
    target_user_fk bigint,
    source_role_fk bigint,
    source_user_fk bigint,
    target_role_fk bigint,
    pending_txn_step_fk bigint,
    team_id bigint
);
create table workflow_txn_param (
    id bigint not null primary key,
    key varchar(255),
    value text,
    instance_id bigint,
    workflow_transaction_fk bigint
);
alter table app_server add foreign key (status_fk) references domain_values;
alter table app_user add foreign key (created_by_fk) references app_user;
alter table app_user add foreign key (domain_unit_fk) references domain_unit;
alter table app_user add foreign key (last_modified_by_fk) references app_user;
alter table app_user2security_group add foreign key (app_user_fk) references app_user;
alter table app_user2security_group add foreign key (security_group_fk) references security_group;
alter table appuser2role add foreign key (appuser_fk) references app_user;
alter table appuser2role add foreign key (role_fk) references role;
alter table backup_history add foreign key (backupdriveconfig_fk) references backup_drive_config;
alter table backup_history add foreign key (status_fk) references domain_values;
alter table base_attachment add foreign key (deleted_by_fk) references app_user;
alter table base_attachment add foreign key (uploaded_by_fk) references app_user;
alter table base_audit add foreign key (audit_type_fk) references domain_values;
alter table base_audit add foreign key (modified_by_fk) references app_user;
alter table base_audit add foreign key (project_fk) references project;
alter table business_unit_category add foreign key (parent_business_unit_category_) references business_unit_category;
alter table child_dependent_values2parent_ add foreign key (child_dependent_values_fk) references domain_values;
alter table child_dependent_values2parent_ add foreign key (parent_dependent_values_fk) references domain_values;
alter table claimable_roles2workflow_trans add foreign key (claimable_roles_fk) references role;
alter table claimable_roles2workflow_trans add foreign key (workflow_transactions_fk) references workflow_transaction;
alter table comments_history add foreign key (entity_type_fk) references domain_values;
alter table comments_history add foreign key (modified_by_fk) references app_user;
alter table custom_field_info add foreign key (column_values_fk) references domain_values_category;
alter table custom_field_info add foreign key (custom_field_info_category_fk) references custom_field_info_category;
alter table custom_field_info add foreign key (entity_type_fk) references domain_values;
alter table custom_field_info add foreign key (parent_custom_field_info_fk) references custom_field_info;
alter table custom_field_info add foreign key (project_fk) references project;
alter table custom_field_info2transaction_ add foreign key (custom_field_info_fk) references custom_field_info;
alter table custom_field_info2transaction_ add foreign key (transaction_step_fk) references transaction_step;
alter table custom_field_info_category add foreign key (custom_field_info_tab_fk) references custom_field_info_tab;
alter table custom_field_info_category add foreign key (entity_type_fk) references domain_values;
alter table custom_field_info_category add foreign key (project_fk) references project;
alter table custom_field_info_category add foreign key (sub_entity_type_fk) references domain_values;
alter table custom_field_rd_override add foreign key (custom_field_info_fk) references custom_field_info;
alter table custom_field_rd_override add foreign key (routing_definition_fk) references routing_definition;
alter table custom_fields add foreign key (project_fk) references project;
alter table custom_mailing_options add foreign key (domain_values_fk) references domain_values;
alter table custom_mailing_options add foreign key (entity_type_fk) references domain_values;
alter table custom_mailing_options add foreign key (mailing_options_fk) references mailing_options;
alter table custom_ui_state add foreign key (team_fk) references team;
alter table database_server add foreign key (created_by_fk) references app_user;
alter table database_server add foreign key (status_fk) references domain_values;
alter table date_time_settings add foreign key (app_user_fk) references app_user;
alter table domain add foreign key (backup_file_server_fk) references file_server;
alter table domain add foreign key (created_by_fk) references app_user;
alter table domain add foreign key (database_server_fk) references database_server;
alter table domain add foreign key (edition_type_fk) references domain_values;
alter table domain add foreign key (file_server_fk) references file_server;
alter table domain add foreign key (product_type_fk) references domain_values;
alter table domain add foreign key (status_fk) references domain_values;
alter table domain_values add foreign key (category_fk) references domain_values_category;
alter table domain_values add foreign key (created_by_fk) references app_user;
alter table domain_values add foreign key (domain_values_ref_fk) references domain_values;
alter table domain_values add foreign key (last_updated_by_fk) references app_user;
alter table domain_values add foreign key (project_fk) references project;
alter table domain_values_category add foreign key (created_by_fk) references app_user;
alter table domain_values_category add foreign key (last_updated_by_fk) references app_user;
alter table file_server add foreign key (created_by_fk) references app_user;
alter table forward_user_step_mapping add foreign key (pending_txn_step_fk) references transaction_step;
alter table forward_user_step_mapping add foreign key (routingdefinition_fk) references routing_definition;
alter table forward_user_step_mapping add foreign key (user_txn_step_fk) references transaction_step;
alter table fyi_roles2fyi_transaction_step add foreign key (fyi_roles_fk) references role;
alter table fyi_roles2fyi_transaction_step add foreign key (fyi_transaction_steps_fk) references transaction_step;
alter table global_audit add foreign key (modified_by_fk) references app_user;
alter table global_audit add foreign key (node_type_fk) references domain_values;
alter table mailing_options add foreign key (routingdefinition_fk) references routing_definition;
alter table object_permission add foreign key (appuser_fk) references app_user;
alter table object_permission add foreign key (group_fk) references security_group;
alter table object_permission add foreign key (role_fk) references role;
alter table object_permission add foreign key (secured_object_fk) references secured_object;
alter table password_history add foreign key (appuser_fk) references app_user;
alter table pending_txn_step2routing_defin add foreign key (pending_txn_step_fk) references transaction_step;
alter table pending_txn_step2routing_defin add foreign key (routing_definitions_fk) references routing_definition;
alter table points_owned add foreign key (app_user_fk) references app_user;
alter table points_owned add foreign key (project_fk) references project;
alter table project add foreign key (automation_engine_fk) references domain_values;
alter table project add foreign key (customfields_fk) references custom_fields;
alter table project add foreign key (edition_fk) references domain_values;
alter table project add foreign key (profile_fk) references domain_values;
alter table role add foreign key (project_fk) references project;
alter table role2security_group add foreign key (role_fk) references role;
alter table role2security_group add foreign key (security_group_fk) references security_group;
alter table role2status add foreign key (role_fk) references role;
alter table role2status add foreign key (status_fk) references domain_values;
alter table role2transaction_steps add foreign key (role_fk) references role;
alter table role2transaction_steps add foreign key (transaction_steps_fk) references transaction_step;
alter table routing_definition add foreign key (completed_txn_step_fk) references transaction_step;
alter table routing_definition add foreign key (transaction_fk) references transaction;
alter table security_group add foreign key (created_by_fk) references app_user;
alter table security_group add foreign key (last_updated_by_fk) references app_user;
alter table security_group add foreign key (path_map_fk) references path_map;
alter table security_group add foreign key (project_fk) references project;
alter table team add foreign key (created_by_fk) references app_user;
alter table team add foreign key (customfields_fk) references custom_fields;
alter table team add foreign key (last_modified_by_fk) references app_user;
alter table team add foreign key (project_fk) references project;
alter table team2app_user add foreign key (appuser_fk) references app_user;
alter table team2app_user add foreign key (linked_by_fk) references app_user;
alter table team2app_user add foreign key (team_fk) references team;
alter table transaction add foreign key (owner_role_fk) references role;
alter table transaction add foreign key (role_fk) references role;
alter table transaction add foreign key (workflow_entity_fk) references workflow_entity;
alter table transaction_step add foreign key (transaction_fk) references transaction;
alter table user_cust_field_map add foreign key (app_user_fk) references app_user;
alter table user_cust_field_map add foreign key (custom_field_info_fk) references custom_field_info;
alter table user_cust_field_map add foreign key (securitygroup_fk) references security_group;
alter table user_cust_field_val add foreign key (cust_field_value_fk) references domain_values;
alter table user_cust_field_val add foreign key (user_cust_field_map_fk) references user_cust_field_map;
alter table user_profile add foreign key (appuser_fk) references app_user;
alter table user_profile add foreign key (custom_fields_fk) references custom_fields;
alter table viewable_roles2viewable_transa add foreign key (viewable_roles_fk) references role;
alter table viewable_roles2viewable_transa add foreign key (viewable_transactions_fk) references transaction;
alter table workflow_entity add foreign key (entity_type_fk) references domain_values;
alter table workflow_entity add foreign key (project_fk) references project;
alter table workflow_transaction add foreign key (business_key_fk) references business_key;
alter table workflow_transaction add foreign key (completed_txn_step_fk) references transaction_step;
alter table workflow_transaction add foreign key (pending_txn_step_fk) references transaction_step;
alter table workflow_transaction add foreign key (source_role_fk) references role;
alter table workflow_transaction add foreign key (source_user_fk) references app_user;
alter table workflow_transaction add foreign key (target_role_fk) references role;
alter table workflow_transaction add foreign key (target_user_fk) references app_user;
alter table workflow_transaction add foreign key (transaction_fk) references transaction;
alter table workflow_txn_param add foreign key (workflow_transaction_fk) references workflow_transaction;
create sequence hibernate_sequence;
create sequence project_sequence;
create sequence domain_unit_sequence;
create sequence job_db_backup_sequence;
-- Tables, keys and sequences of the alm entities (the mappings of 005_alm). Names follow the native
-- SQL of 006_alm; the columns that only native SQL reads (requirement.status_fk, requirement_version.req_type_fk, ...)
-- have no mapped property, and build.build_status_fk, selenium_step.command repeat a mapped column.
create table ac_to_tcase_mapping (
    id bigint not null primary key,
    criteria_fk bigint,
    linked_by_fk bigint,
    linked_on timestamp,
    req_to_tcase_fk bigint
);
create table acceptance_criteria (
    id bigint not null primary key,
    condition varchar(255),
    created_by_fk bigint,
    created_on timestamp,
    expected_result text,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    requirement_version_fk bigint,
    status varchar(255)
);
create table acceptance_test (
    id bigint not null primary key,
    acceptance_test_id varchar(255),
    actual_effort float8,
    actual_end_date timestamp,
    actual_result varchar(255),
    actual_start_date timestamp,
    assigned_to_fk bigint,
    backlog_fk bigint,
    blocked_flag varchar(255),
    closure_comments text,
    consumed_effort float8,
    created_by_fk bigint,
    created_on timestamp,
    customfields_fk bigint,
    delete_flag varchar(255),
    description text,
    expected_result text,
    is_claimed boolean,
    job_id varchar(255),
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    percentage_completion integer,
    planned_effort float8,
    planned_end_date timestamp,
    planned_start_date timestamp,
    project_fk bigint,
    remaining_effort float8,
    sprint_fk bigint,
    status_fk bigint,
    summary text,
    type_fk bigint
);
create table acceptance_test_to_tcase_mapping (
    id bigint not null primary key,
    acceptance_test_fk bigint,
    blog_tcase_mapping_fk bigint,
    linked_by_fk bigint,
    linked_on timestamp
);
create table activity (
    id bigint not null primary key,
    actual_end_date timestamp,
    actual_start_date timestamp,
    build_fk bigint,
    created_by_fk bigint,
    created_on timestamp,
    delete_flag boolean,
    description text,
    end_date timestamp,
    ended_by_fk bigint,
    last_modified_by_fk bigint,
    last_modified_on timestamp,
    name varchar(255),
    path_map_fk bigint,
    phase_fk bigint,
    sdlc_sub_phase_fk bigint,
    sequence integer,
    start_date timestamp,
    started_by_fk bigint,
    status_fk bigint
);
create table activity_audit (
    id bigint not null primary key
);
create table archive_project_config (
    id bigint not null primary key,
    delete_sequence bigint,
    file_name varchar(255),
    is_query boolean,
    query text,
    restore_sequence bigint,
    select_sequence bigint,
    table_name varchar(255)
);
create table artifact_group (
    id bigint not null primary key,
    activity_fk bigint,
    created_by_fk bigint,
    created_on timestamp,
    delete_flag boolean,
    description text,
    last_modified_by_fk bigint,
    last_modified_on timestamp,
    name varchar(255),
    path_map_fk bigint,
    sequence integer,
    team_fk bigint
);
create table artifact_group2req_map (
    id bigint not null primary key,
    artifact_group_fk bigint,
    delete_flag boolean,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    linked_by_fk bigint,
    linked_on timestamp,
    requirement_baseline_fk bigint,
    requirement_version_fk bigint,
    schedule_status_fk bigint,
    total_active_tasks integer,
    total_closed_tasks integer,
    total_tasks integer
);
create table audit (
    id bigint not null primary key,
    audit_type_fk bigint,
    entity_id bigint,
    modified_by_fk bigint,
    modified_on timestamp,
    new_value text,
    node_type bigint,
    old_value text,
    property_key varchar(255)
);
create table backlog (
    id bigint not null primary key,
    acceptance_criteria text,
    backlog_id varchar(255),
    backlog_type_fk bigint,
    benefits varchar(255),
    blocked_flag varchar(255),
    consumed_effort float8,
    created_by_fk bigint,
    created_on timestamp,
    customfields_fk bigint,
    defect_fk bigint,
    delete_flag varchar(255),
    description text,
    draft_flag varchar(255),
    enterprise_release_fk bigint,
    enterprise_sprint_fk bigint,
    estimate float8,
    estimate_domain_value_fk bigint,
    immediate_parent_blog_fk bigint,
    is_portfolio_backlog varchar(255),
    item_type_fk bigint,
    kanban_stage_fk bigint,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    owner_fk bigint,
    parent_blog_fk bigint,
    parent_flag varchar(255),
    path_map_fk bigint,
    planned_effort float8,
    portfolio_parent_blog_fk bigint,
    portfolio_parent_backlog2_fk bigint,
    portfolio_project_fk bigint,
    project_fk bigint,
    release_fk bigint,
    remaining_effort float8,
    sprint_fk bigint,
    status_fk bigint,
    sub_type_fk bigint,
    summary text,
    team_fk bigint,
    total_acceptance_test integer,
    total_closed_tasks integer,
    total_failed_test integer,
    total_passed_test integer,
    total_tasks integer,
    value_stream_fk bigint,
    rank integer
);
create table backlog_rank_to_level (
    id bigint not null primary key,
    backlog_fk bigint,
    level varchar(255),
    rank bigint
);
create table backlog_type (
    id bigint not null primary key,
    child_backlog_type_fk bigint,
    created_by_fk bigint,
    created_on timestamp,
    delete_flag varchar(255),
    description text,
    display_name varchar(255),
    display_name_plural varchar(255),
    estimate_input_type varchar(255),
    estimate_type varchar(255),
    estimate_units varchar(255),
    icon varchar(255),
    is_leaf boolean,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    name varchar(255),
    project_fk bigint,
    sequence integer,
    testable boolean
);
create table baseline (
    id bigint not null primary key,
    baseline_id varchar(255),
    created_by_fk bigint,
    created_on timestamp,
    description text,
    filter_string varchar(255),
    hidden_flag boolean,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    name varchar(255),
    system_created boolean,
    team_fk bigint
);
create table bl_defect_to_req_tcase (
    id bigint not null primary key,
    bl_requirement_fk bigint,
    bl_testcase_fk bigint,
    comments text,
    defect_fk bigint,
    linked_by_fk bigint,
    linked_on timestamp
);
create table bl_entity_to_label (
    id bigint not null primary key,
    bl_entity_id bigint,
    label varchar(255)
);
create table bl_req_tcase_mapping (
    id bigint not null primary key,
    bl_requirement_fk bigint,
    bl_test_case_fk bigint,
    created_by_fk bigint,
    created_on timestamp,
    requirement_version_fk bigint,
    test_case_version_fk bigint,
    requirement_fk bigint,
    test_case_fk bigint
);
create table bl_req_to_req_mapping (
    id bigint not null primary key,
    bl_requirement_fk bigint,
    created_by_fk bigint,
    created_on timestamp,
    from_req_fk bigint,
    req_type_to_req_type_mapping_fk bigint,
    requirement_version_fk bigint,
    to_req_fk bigint
);
create table bl_requirement (
    id bigint not null primary key,
    folder_fk bigint,
    path_map_fk bigint,
    requirement_baseline_fk bigint,
    requirement_version_fk bigint,
    sequence integer,
    team_fk bigint
);
create table bl_requirement_folder (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    delete_flag varchar(255),
    description text,
    folder_type_fk bigint,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    name varchar(255),
    parent_dir_fk bigint,
    path_map_fk bigint,
    project_fk bigint,
    requirement_type_fk bigint,
    sequence integer,
    src_folder_fk bigint
);
create table bl_requirement_path_map (
    id bigint not null primary key,
    bl_requirement_fk bigint,
    bl_requirement_folder_fk bigint,
    path text,
    idxfti tsvector
);
create table bl_tcase_to_tcase_mapping (
    id bigint not null primary key,
    bl_test_case_fk bigint,
    created_by_fk bigint,
    created_on timestamp,
    from_tcase_fk bigint,
    on_condition_fk bigint,
    test_case_version_fk bigint,
    to_tcase_fk bigint
);
create table bl_test_case (
    id bigint not null primary key,
    folder_fk bigint,
    path_map_fk bigint,
    sequence integer,
    team_fk bigint,
    test_case_baseline_fk bigint,
    test_case_version_fk bigint
);
create table bl_test_case_folder (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    delete_flag varchar(255),
    description text,
    folder_type_fk bigint,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    name varchar(255),
    parent_dir_fk bigint,
    path_map_fk bigint,
    project_fk bigint,
    sequence integer
);
create table bl_test_case_path_map (
    id bigint not null primary key,
    bl_test_case_fk bigint,
    path text,
    test_case_folder_fk bigint,
    idxfti tsvector
);
create table blog_tcase_mapping (
    id bigint not null primary key,
    backlog_fk bigint,
    created_by_fk bigint,
    created_on timestamp,
    is_from_acceptance_test varchar(255),
    test_case_fk bigint
);
create table blog_to_blog_mapping (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    from_backlog_fk bigint,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    mapping_type_fk bigint,
    status_condition_fk_csv varchar(255),
    to_backlog_fk bigint
);
create table board_to_item_json_order (
    id bigint not null primary key,
    board_name varchar(255),
    json_string text,
    last_updated_by_fk bigint,
    last_updated_on timestamp
);
create table bookmarks (
    id bigint not null primary key,
    created_by_fk bigint,
    entity_id bigint,
    entity_type varchar(255)
);
create table build (
    id bigint not null primary key,
    build_date timestamp,
    build_id varchar(255),
    created_by_fk bigint,
    created_on timestamp,
    description text,
    last_modified_by_fk bigint,
    last_modified_on timestamp,
    name varchar(255),
    path_map_fk bigint,
    phase_fk bigint,
    release_fk bigint,
    repo_revision_no varchar(255),
    repo_tag_url text,
    sequence_id integer,
    status_fk bigint,
    build_status_fk bigint generated always as (status_fk) stored
);
create table build_audit (
    id bigint not null primary key,
    build_fk bigint
);
create table build_to_req_map (
    id bigint not null primary key,
    build_fk bigint,
    defect_fk bigint,
    delete_flag varchar(255),
    linked_by_fk bigint,
    linked_on timestamp,
    published_time timestamp,
    release_fk bigint,
    requirementbaseline_fk bigint,
    requirementversion_fk bigint,
    schedule_status_fk bigint,
    total_active_tasks integer,
    total_closed_tasks integer,
    total_tasks integer
);
create table called_step_param_linkage (
    id bigint not null primary key,
    out_param_test_step_fk bigint,
    overridden_input_parameter_fk bigint,
    source_output_parameter_fk bigint,
    test_step_fk bigint
);
create table code_repo_user_to_app_user (
    id bigint not null primary key
);
create table code_repository (
    id bigint not null primary key,
    repository_url text,
    project_fk bigint
);
create table commit_history_data (
    id bigint not null primary key
);
create table commit_history_entity_mapping (
    id bigint not null primary key
);
create table commit_history_files_data (
    id bigint not null primary key
);
create table cucumber_result_feat (
    id bigint not null primary key,
    description text,
    keyword varchar(255),
    line bigint,
    name varchar(255),
    status varchar(255),
    testrun_fk bigint
);
create table cucumber_result_sce (
    id bigint not null primary key,
    cucumberresultfeat_fk bigint,
    description text,
    keyword varchar(255),
    line bigint,
    name varchar(255),
    status varchar(255),
    type varchar(255)
);
create table cucumber_result_sce_step (
    id bigint not null primary key,
    cucumberresultscenariosummary_ bigint,
    duration bigint,
    error varchar(255),
    keyword varchar(255),
    line bigint,
    name varchar(255),
    status varchar(255)
);
create table cucumber_result_scenario_occur (
    id bigint not null primary key,
    cucumberresultsce_fk bigint,
    description text,
    duration bigint,
    failed_steps bigint,
    keyword varchar(255),
    line bigint,
    name varchar(255),
    occurrence_no bigint,
    passed_steps bigint,
    pending_steps bigint,
    skipped_steps bigint,
    status varchar(255),
    total_steps bigint,
    type varchar(255),
    undefined_steps bigint
);
create table cucumber_run_config (
    id bigint not null primary key,
    adapter_id bigint,
    adapter_name varchar(255),
    run_success_flag varchar(255),
    testrun_fk bigint
);
create table dataset (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    data_set_id varchar(255),
    description text,
    file_name varchar(255),
    job_id varchar(255),
    locked varchar(255),
    locked_by_fk bigint,
    name varchar(255),
    private_flag varchar(255),
    project_fk bigint,
    scope_flag varchar(255),
    team_fk bigint,
    test_case_fk bigint,
    test_case_version_fk bigint,
    type_fk bigint,
    uncommitted_version_fk bigint,
    updated_by_fk bigint,
    updated_on timestamp,
    working_version_fk bigint
);
create table dataset_parameter (
    id bigint not null primary key,
    active_flag varchar(255),
    dataset_version_fk bigint,
    domain_flag varchar(255),
    name varchar(255),
    project_fk bigint,
    repository_flag varchar(255),
    sequence integer
);
create table dataset_parameter_values (
    id bigint not null primary key,
    dataset_parameter_fk bigint,
    row_no integer,
    value text
);
create table dataset_values (
    id bigint not null primary key,
    called_step_dataset_fk bigint,
    called_test_step_fk bigint,
    dataset_fk bigint,
    input_parameter_fk bigint,
    value text
);
create table dataset_version (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    dataset_fk bigint,
    description text,
    last_updated_on timestamp,
    name varchar(255),
    parent_dataset_version_fk bigint,
    sequence integer,
    version_no varchar(255)
);
create table defect (
    id bigint not null primary key,
    assigned_to_fk bigint,
    cause_fk bigint,
    comments text,
    created_by_fk bigint,
    created_for_step_exec_fk bigint,
    created_on timestamp,
    crossed_sla_esc_level_fk bigint,
    current_owner_fk bigint,
    customfields_fk bigint,
    defect_id varchar(255),
    delete_flag boolean,
    description text,
    draft_flag varchar(255),
    entity_fk bigint,
    fixed_by_fk bigint,
    fixed_in_build_fk bigint,
    fixed_on timestamp,
    found_in_build_fk bigint,
    found_in_phase_fk bigint,
    job_id varchar(255),
    last_comment varchar(255),
    last_commented_by_fk bigint,
    last_commented_on timestamp,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    next_sla_esc_level_fk bigint,
    priority_fk bigint,
    project_fk bigint,
    related_to_fk bigint,
    reopen_count bigint,
    route_flag varchar(255),
    severity_fk bigint,
    sla_remaining_time bigint,
    status_fk bigint,
    summary text,
    target_release_fk bigint,
    team_fk bigint,
    transaction_step_fk bigint,
    type_fk bigint,
    verified_by_fk bigint,
    verified_on timestamp
);
create table defect2step_execution (
    id bigint not null primary key,
    comments text,
    defect_fk bigint,
    linked_by_fk bigint,
    linked_on timestamp,
    step_execution_fk bigint
);
create table defect_attachment (
    id bigint not null primary key,
    defect_fk bigint
);
create table defect_audit (
    id bigint not null primary key,
    defect_fk bigint
);
create table defect_linkage (
    id bigint not null primary key,
    associated_defect_fk bigint,
    defect_fk bigint,
    comments text,
    linked_by_fk bigint,
    linked_on timestamp,
    type_fk bigint
);
create table defect_to_req_tcase (
    id bigint not null primary key,
    defect_fk bigint,
    comments text,
    linked_by_fk bigint,
    linked_on timestamp,
    requirement_fk bigint,
    testcase_fk bigint
);
create table dependency (
    id bigint not null primary key,
    backlog_fk bigint,
    comments text,
    created_by_fk bigint,
    created_on timestamp,
    customfields_fk bigint,
    delete_flag boolean,
    dependency_id varchar(255),
    description text,
    last_modified_by_fk bigint,
    last_modified_on timestamp,
    project_fk bigint,
    requested_team_fk bigint,
    status_fk bigint,
    summary text,
    target_sprint_fk bigint,
    target_team_fk bigint
);
create table dependency_to_linked_backlog (
    id bigint not null primary key,
    backlog_fk bigint,
    dependency_fk bigint,
    linked_by_fk bigint,
    linked_on timestamp
);
create table document (
    id bigint not null primary key,
    active_version_fk bigint,
    baseline_state_version_fk bigint,
    checked_out_by_fk bigint,
    checked_out_flag varchar(255),
    created_by_fk bigint,
    created_on timestamp,
    delete_flag varchar(255),
    doc_id varchar(255),
    entity_fk bigint,
    folder_fk bigint,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    locked_by_fk bigint,
    locked_flag varchar(255),
    locked_on timestamp,
    locked_reason varchar(255),
    path_map_fk bigint,
    project_fk bigint,
    team_fk bigint,
    un_committed_version_fk bigint
);
create table document_audit (
    id bigint not null primary key,
    document_path_map_fk bigint
);
create table document_connection_master (
    id bigint not null primary key,
    connection_name varchar(255),
    created_by_fk bigint,
    created_on timestamp,
    delete_flag varchar(255),
    description text,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    project_fk bigint,
    team_fk bigint
);
create table document_connections_mapping (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    delete_flag varchar(255),
    document_version_fk bigint,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    wiki_connection_fk bigint
);
create table document_download_history (
    id bigint not null primary key,
    document_version_fk bigint,
    downloaded_by_fk bigint,
    downloaded_on timestamp
);
create table document_path_map (
    id bigint not null primary key,
    path text,
    idxfti tsvector
);
create table document_to_req_tcase (
    id bigint not null primary key,
    backlog_fk bigint,
    doc_version_fk bigint,
    linked_by_fk bigint,
    linked_on timestamp,
    portfolio_backlog_fk bigint,
    release_fk bigint,
    req_version_fk bigint,
    tc_version_fk bigint
);
create table document_version (
    id bigint not null primary key,
    document_fk bigint,
    businesskey_fk bigint,
    comments text,
    created_by_fk bigint,
    created_on timestamp,
    customfields_fk bigint,
    delete_flag varchar(255),
    description text,
    doc_type varchar(255),
    file_size bigint,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    name varchar(255),
    revision_no varchar(255),
    status_fk bigint,
    title varchar(255),
    type_fk bigint
);
create table documents_folder (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    delete_flag varchar(255),
    folder_type_fk bigint,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    name varchar(255),
    parent_dir_fk bigint,
    path_map_fk bigint,
    project_fk bigint,
    team_fk bigint
);
create table e_signature_details (
    id bigint not null primary key,
    entity_reference bigint,
    entity_type_fk bigint,
    signed_by_fk bigint,
    signed_data text,
    signed_on timestamp
);
create table enterprise_phase (
    id bigint not null primary key,
    actual_end_date timestamp,
    actual_start_date timestamp,
    created_by_fk bigint,
    created_on timestamp,
    customfields_fk bigint,
    delete_flag varchar(255),
    description text,
    enterprise_release_fk bigint,
    last_modified_by_fk bigint,
    last_modified_on timestamp,
    name varchar(255),
    path_map_fk bigint,
    planned_end_date timestamp,
    planned_start_date timestamp
);
create table enterprise_release (
    id bigint not null primary key,
    actual_end_date timestamp,
    actual_start_date timestamp,
    created_by_fk bigint,
    created_on timestamp,
    current_stage_fk bigint,
    customfields_fk bigint,
    delete_flag varchar(255),
    description text,
    last_modified_by_fk bigint,
    last_modified_on timestamp,
    name varchar(255),
    path_map_fk bigint,
    planned_end_date timestamp,
    planned_start_date timestamp,
    rag_status_fk bigint,
    release_manager_fk bigint,
    status_fk bigint,
    type_fk bigint
);
create table entity (
    id bigint not null primary key,
    backlog_fk bigint,
    defect_fk bigint,
    document_fk bigint,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    requirement_fk bigint,
    test_fk bigint,
    project_fk bigint
);
create table entity_audit (
    id bigint not null primary key,
    path_map_fk bigint
);
create table entity_board_bg_color (
    id bigint not null primary key,
    color_code varchar(255),
    created_by_fk bigint,
    created_on timestamp,
    entity_id bigint,
    entity_type_fk bigint,
    project_fk bigint
);
create table field_mappings (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    from_cust_field_fk bigint,
    from_field_fk bigint,
    mapping_type_fk bigint,
    project_fk bigint,
    to_cust_field_fk bigint,
    to_field_fk bigint
);
create table folder (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    delete_flag varchar(255),
    hidden_flag boolean,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    name varchar(255),
    path_map_fk bigint,
    sequence integer,
    team_fk bigint
);
create table gate (
    id bigint not null primary key,
    closure_date timestamp,
    created_by_fk bigint,
    created_on timestamp,
    description text,
    enterprise_phase_fk bigint,
    group_fk bigint,
    last_modified_by_fk bigint,
    last_modified_on timestamp,
    name varchar(255),
    phase_fk bigint,
    role_fk bigint,
    status_fk bigint,
    target_date timestamp,
    type_fk bigint,
    user_fk bigint
);
create table help_content (
    id bigint not null primary key,
    parent_content_fk bigint,
    delete_flag varchar(255),
    description text,
    name varchar(255),
    path_map_fk bigint,
    sequence integer
);
create table help_content_path_map (
    id bigint not null primary key,
    helpcontent_fk bigint,
    path text,
    idxfti tsvector
);
create table input_parameter (
    id bigint not null primary key,
    case_type_fk bigint,
    name varchar(255),
    parameter_type_fk bigint,
    source_fk bigint,
    test_case_version_fk bigint
);
create table instance_permission (
    id bigint not null primary key,
    appuser_fk bigint,
    can_create boolean,
    can_delete boolean,
    can_manage_defects boolean,
    can_read boolean,
    can_update boolean,
    client_id varchar(255),
    created_by varchar(255),
    created_on timestamp,
    delete_flag char(1),
    everyone_else boolean,
    instance_id varchar(255),
    is_admin boolean,
    last_updated_by varchar(255),
    last_updated_on timestamp,
    path_map_fk bigint,
    role_fk bigint,
    secured_instance_fk bigint,
    secured_object_fk bigint,
    group_fk bigint,
    sequence bigint
);
create table issue (
    id bigint not null primary key,
    customfields_fk bigint,
    description text,
    issue_id varchar(255),
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    owner_fk bigint,
    project_fk bigint,
    reported_by_fk bigint,
    reported_on timestamp,
    resolution_comments text,
    resolved_by_fk bigint,
    resolved_on timestamp,
    severity_fk bigint,
    status_fk bigint,
    summary text
);
create table issue_common (
    id bigint not null primary key,
    actual_resolution_date timestamp,
    customfields_fk bigint,
    description text,
    entity_id varchar(255),
    is_closed varchar(255),
    is_deleted boolean,
    issue_id varchar(255),
    issue_type_fk bigint,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    line_no varchar(255),
    notes text,
    owner_fk bigint,
    priority_fk bigint,
    project_fk bigint,
    reported_by_fk bigint,
    reported_on timestamp,
    resolution_comments text,
    resolved_by_fk bigint,
    resolved_on timestamp,
    revision_no varchar(255),
    severity_fk bigint,
    status_fk bigint,
    summary text,
    target_resolution_date timestamp
);
create table issue_mapping (
    id bigint not null primary key,
    entity_id bigint,
    entity_type varchar(255),
    issue_entity_id bigint
);
create table issues (
    id bigint not null primary key,
    customfields_fk bigint,
    description text,
    issue_id varchar(255),
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    owner_fk bigint,
    project_fk bigint,
    reported_by_fk bigint,
    reported_on timestamp,
    resolution_comments text,
    resolved_by_fk bigint,
    resolved_on timestamp,
    severity_fk bigint,
    status_fk bigint,
    summary text
);
create table jmeter_bytes_throughput_time (
    id bigint not null primary key,
    bytes_recieved_per_second float8,
    bytes_sent_per_second float8,
    delete_flag char(1),
    elapsed_time bigint,
    test_run_fk bigint
);
create table jmeter_hits_per_second (
    id bigint not null primary key,
    delete_flag char(1),
    elapsed_time bigint,
    server_hits_per_second float8,
    test_run_fk bigint
);
create table jmeter_latencies_time_totals (
    id bigint not null primary key,
    delete_flag char(1),
    elapsed_time bigint,
    latency_value float8,
    test_run_fk bigint
);
create table jmeter_latencies_time_txn (
    id bigint not null primary key,
    delete_flag char(1),
    elapsed_time bigint,
    latency_value float8,
    sampler_label varchar(255),
    test_run_fk bigint
);
create table jmeter_load_injector (
    id bigint not null primary key,
    delete_flag char(1),
    ip_address varchar(255),
    load_injector_name varchar(255),
    port bigint,
    test_adapter_fk bigint
);
create table jmeter_overall_sla_domain_val (
    id bigint not null primary key,
    additional_name varchar(255),
    performance_index_name varchar(255),
    sla_operator varchar(255),
    sla_severity varchar(255),
    sla_unit varchar(255)
);
create table jmeter_resp_over_time_totals (
    id bigint not null primary key,
    delete_flag char(1),
    elapsed_time bigint,
    response_time_value float8,
    test_run_fk bigint
);
create table jmeter_resp_over_time_txn (
    id bigint not null primary key,
    delete_flag char(1),
    elapsed_time bigint,
    response_time_value float8,
    sampler_labek varchar(255),
    test_run_fk bigint
);
create table jmeter_resp_time_dist_totals (
    id bigint not null primary key,
    delete_flag char(1),
    elapsed_time bigint,
    response_time_value float8,
    test_run_fk bigint
);
create table jmeter_resp_time_dist_txn (
    id bigint not null primary key,
    delete_flag char(1),
    elapsed_time bigint,
    response_time_value float8,
    sampler_label varchar(255),
    test_run_fk bigint
);
create table jmeter_resp_vs_threads_totals (
    id bigint not null primary key,
    delete_flag char(1),
    number_of_threads float8,
    response_time_value float8,
    test_run_fk bigint
);
create table jmeter_resp_vs_threads_txn (
    id bigint not null primary key,
    delete_flag char(1),
    number_of_threads float8,
    response_time_value float8,
    sampler_label varchar(255),
    test_run_fk bigint
);
create table jmeter_response_codes_second (
    id bigint not null primary key,
    delete_flag char(1),
    elapsed_time bigint,
    response_code_category varchar(255),
    respose_code_count float8,
    test_run_fk bigint
);
create table jmeter_response_time_p_totals (
    id bigint not null primary key,
    delete_flag char(1),
    percentile_value float8,
    response_time_value float8,
    test_run_fk bigint
);
create table jmeter_response_time_p_txn (
    id bigint not null primary key,
    delete_flag char(1),
    percentile_value float8,
    response_time_value float8,
    sampler_label varchar(255),
    test_run_fk bigint
);
create table jmeter_run_config (
    id bigint not null primary key,
    delete_flag char(1),
    jmeter_adapter_id bigint,
    jmeter_adapter_name varchar(255),
    jmeter_dataset_list varchar(255),
    jmeter_run_success_flag varchar(255),
    jmeter_script_json text,
    jmeter_script_name varchar(255),
    jmeter_sla_profile varchar(255),
    jmeter_slave_list varchar(255),
    test_run_fk bigint
);
create table jmeter_script_details (
    id bigint not null primary key,
    delete_flag char(1),
    jmeter_script_json text,
    test_case_version_fk bigint
);
create table jmeter_sla_profile (
    id bigint not null primary key,
    delete_flag char(1),
    is_default boolean,
    overall_sla_count bigint,
    profile_description text,
    profile_name varchar(255),
    test_case_version_fk bigint,
    transactional_sla_count bigint
);
create table jmeter_synthesis_report (
    id bigint not null primary key,
    aggregate_report90p_line float8,
    aggregate_report_bandwidth float8,
    aggregate_report_count float8,
    aggregate_report_error90p float8,
    aggregate_report_max float8,
    aggregate_report_min float8,
    aggregate_report_rate float8,
    aggregate_report_stddev float8,
    average float8,
    average_bytes float8,
    delete_flag char(1),
    sampler_label varchar(255),
    test_run_fk bigint
);
create table jmeter_test_design_overall_sla (
    id bigint not null primary key,
    acceptance_criteria_flag varchar(255),
    additional_name varchar(255),
    additional_value float8,
    delete_flag char(1),
    is_applied_to_all_transaction boolean,
    jmeter_sla_profile_fk bigint,
    performance_index_name varchar(255),
    sla_severity varchar(255),
    sla_unit varchar(255),
    sla_value float8
);
create table jmeter_test_design_txn_sla (
    id bigint not null primary key,
    acceptance_criteria_flag varchar(255),
    additional_name varchar(255),
    additional_value float8,
    business_transaction_name varchar(255),
    delete_flag char(1),
    inherited_from_overall_sla boolean,
    jmeter_sla_profile_fk bigint,
    performance_index_name varchar(255),
    sla_severity varchar(255),
    sla_unit varchar(255),
    sla_value float8
);
create table jmeter_test_exec_overall_sla (
    id bigint not null primary key,
    acceptance_criteria_flag varchar(255),
    acceptance_status varchar(255),
    additional_name varchar(255),
    additional_value float8,
    compliance_status varchar(255),
    delete_flag char(1),
    deviation_p float8,
    is_applied_to_all_transaction boolean,
    performance_index_name varchar(255),
    result_value float8,
    sla_severity varchar(255),
    sla_unit varchar(255),
    sla_value float8,
    test_run_fk bigint
);
create table jmeter_test_exec_txn_sla (
    id bigint not null primary key,
    acceptance_criteria_flag varchar(255),
    acceptance_status varchar(255),
    additional_name varchar(255),
    additional_value float8,
    business_transaction_name varchar(255),
    compliance_status varchar(255),
    delete_flag char(1),
    deviation_p float8,
    inherited_from_overall_sla boolean,
    performance_index_name varchar(255),
    result_value float8,
    sla_severity varchar(255),
    sla_unit varchar(255),
    sla_value float8,
    test_run_fk bigint
);
create table jmeter_thread_over_time_totals (
    id bigint not null primary key,
    delete_flag char(1),
    elapsed_time bigint,
    test_run_fk bigint,
    thread_count float8
);
create table jmeter_thread_over_time_txn (
    id bigint not null primary key,
    delete_flag char(1),
    elapsed_time bigint,
    test_run_fk bigint,
    thread_count float8,
    thread_group_name varchar(255)
);
create table jmeter_throughput_vs_threads (
    id bigint not null primary key,
    delete_flag char(1),
    number_of_threads float8,
    sampler_label varchar(255),
    test_run_fk bigint,
    throughput_value float8
);
create table jmeter_txn_name_domain_val (
    id bigint not null primary key,
    business_transaction_name varchar(255),
    delete_flag char(1),
    test_case_version_fk bigint
);
create table jmeter_txns_per_sec_totals (
    id bigint not null primary key,
    delete_flag char(1),
    elapsed_time bigint,
    number_of_failure_transactions float8,
    number_of_successful_transacti float8,
    test_run_fk bigint
);
create table jmeter_txns_per_sec_txn (
    id bigint not null primary key,
    delete_flag char(1),
    elapsed_time bigint,
    exec_flag char(1),
    number_of_transactions float8,
    sampler_label varchar(255),
    test_run_fk bigint
);
create table job_history (
    id bigint not null primary key,
    entity_type_fk bigint,
    job_id varchar(255),
    project_fk bigint,
    uploaded_by_fk bigint
);
create table label (
    id bigint not null primary key,
    label varchar(255),
    project_fk bigint
);
create table lr_analysis_summary (
    id bigint not null primary key,
    delete_flag char(1),
    property_name varchar(255),
    property_value text,
    testrun_fk bigint
);
create table lr_avg_txn_resp_time (
    id bigint not null primary key,
    delete_flag char(1),
    relative_time time,
    response_time float8,
    testrun_fk bigint,
    transaction_name varchar(255)
);
create table lr_graph_tabular_data (
    id bigint not null primary key,
    average float8,
    delete_flag char(1),
    description text,
    maximum float8,
    measurement varchar(255),
    median float8,
    metric_name varchar(255),
    minimum float8,
    std_deviation float8,
    testrun_fk bigint
);
create table lr_hits_per_second (
    id bigint not null primary key,
    delete_flag char(1),
    hits float8,
    relative_time time,
    testrun_fk bigint
);
create table lr_http_response_summary (
    id bigint not null primary key,
    delete_flag char(1),
    http_response varchar(255),
    response_per_second float8,
    testrun_fk bigint,
    total_response float8
);
create table lr_lg_hosts_details (
    id bigint not null primary key,
    delete_flag char(1),
    host varchar(255),
    testcaseversion_fk bigint
);
create table lr_report_txn_summary (
    id bigint not null primary key,
    avg_value float8,
    delete_flag char(1),
    fail_count float8,
    max_value float8,
    min_value float8,
    p90value float8,
    pass_count float8,
    sla_status varchar(255),
    std_deviation float8,
    stop_count float8,
    testrun_fk bigint,
    transaction_name varchar(255)
);
create table lr_run_config (
    id bigint not null primary key,
    delete_flag char(1),
    lr_adapter_id bigint,
    lr_adapter_name varchar(255),
    lr_run_success_flag varchar(255),
    lr_script_name varchar(255),
    testrun_fk bigint
);
create table lr_running_vuser (
    id bigint not null primary key,
    delete_flag char(1),
    relative_time time,
    testrun_fk bigint,
    users float8
);
create table lr_scenario_details (
    id bigint not null primary key,
    delete_flag char(1),
    num_of_groups float8,
    num_of_hosts float8,
    num_of_scripts float8,
    num_of_vusers float8,
    scenario_name varchar(255),
    testcaseversion_fk bigint
);
create table lr_scenario_scheduler_details (
    id bigint not null primary key,
    delete_flag char(1),
    duration_run_for float8,
    ramp_down_all_count float8,
    ramp_down_all_interval float8,
    ramp_up_count float8,
    ramp_up_interval float8,
    run_until_complete_flag boolean,
    testcaseversion_fk bigint
);
create table lr_script_details (
    id bigint not null primary key,
    delete_falg char(1),
    script_name varchar(255),
    testcaseversion_fk bigint
);
create table lr_statistics_summary (
    id bigint not null primary key,
    delete_flag char(1),
    property_name varchar(255),
    property_value text,
    testrun_fk bigint
);
create table lr_throughput (
    id bigint not null primary key,
    delete_flag char(1),
    relative_time time,
    testrun_fk bigint,
    throughput float8
);
create table lr_total_txn_per_second (
    id bigint not null primary key,
    delete_flag char(1),
    fail float8,
    pass float8,
    relative_time time,
    stop float8,
    testrun_fk bigint
);
create table lr_txn_per_second (
    id bigint not null primary key,
    delete_flag char(1),
    exec_flag char(1),
    num_of_transactions float8,
    relative_time time,
    testrun_fk bigint,
    transaction_name varchar(255)
);
create table lr_txn_resp_time_dist (
    id bigint not null primary key,
    delete_flag char(1),
    testrun_fk bigint,
    transaction_count float8,
    transaction_name varchar(255),
    transaction_response_time float8
);
create table lr_txn_resp_time_load (
    id bigint not null primary key,
    delete_flag char(1),
    no_of_users float8,
    response_time float8,
    testrun_fk bigint,
    transaction_name varchar(255)
);
create table lr_txn_resp_time_p (
    id bigint not null primary key,
    delete_flag char(1),
    percent_of_transaction float8,
    response_time float8,
    testrun_fk bigint,
    transaction_name varchar(255)
);
create table lr_txn_summary (
    id bigint not null primary key,
    delete_flag char(1),
    no_of_transaction float8,
    testrun_fk bigint,
    transaction_name varchar(255)
);
create table model (
    id bigint not null primary key,
    location text,
    model_type_fk bigint,
    req_version_fk bigint,
    tool_type_fk bigint,
    uploaded_by_fk bigint,
    uploaded_on timestamp
);
create table notification (
    id bigint not null primary key,
    appuser_fk bigint,
    delete_flag varchar(255),
    entity_id bigint,
    project_fk bigint,
    sent_by_fk bigint,
    sent_delete_flag varchar(255),
    sent_on timestamp,
    sent_to_fk bigint,
    settocasemap_fk bigint,
    subject varchar(255),
    testrun_fk bigint,
    text text,
    type_fk bigint
);
create table output_parameter (
    id bigint not null primary key,
    case_type_fk bigint,
    name varchar(255),
    test_case_version_fk bigint
);
create table phase (
    id bigint not null primary key,
    actual_end_date timestamp,
    actual_start_date timestamp,
    blocked_flag varchar(255),
    closure_comments text,
    created_by_fk bigint,
    created_on timestamp,
    customfields_fk bigint,
    delete_flag boolean,
    description text,
    ended_by_fk bigint,
    enterprise_phase_fk bigint,
    is_enterprise_phase varchar(255),
    is_notified boolean,
    last_modified_by_fk bigint,
    last_modified_on timestamp,
    name varchar(255),
    path_map_fk bigint,
    planned_end_date timestamp,
    planned_start_date timestamp,
    release_fk bigint,
    sdlc_phase_fk bigint,
    sequence integer,
    started_by_fk bigint,
    status_fk bigint
);
create table portfolio_backlog (
    id bigint not null primary key,
    acceptance_criteria text,
    benefits varchar(255),
    business_case varchar(255),
    business_domain_value_fk bigint,
    business_sponsor_fk bigint,
    business_value float8,
    created_by_fk bigint,
    created_on timestamp,
    customfields_fk bigint,
    delete_flag varchar(255),
    description text,
    draft_flag varchar(255),
    enterprise_release_fk bigint,
    estimate float8,
    estimate_domain_value_fk bigint,
    in_scope varchar(255),
    is_initiative boolean,
    item_type_fk bigint,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    non_functional_requirements varchar(255),
    out_of_scope varchar(255),
    owner_fk bigint,
    parent_portfolio_backlog_fk bigint,
    pathmap_fk bigint,
    planned_end_date timestamp,
    planned_start_date timestamp,
    portfolio_backlog_id varchar(255),
    portfolio_backlog_type_fk bigint,
    portfolio_project_fk bigint,
    rank integer,
    risk_score float8,
    risk_score_domain_value_fk bigint,
    status_fk bigint,
    success_criteria varchar(255),
    summary text,
    theme_fk bigint,
    time_criticality float8,
    time_criticality_domain_value_ bigint,
    value_stream_fk bigint,
    wsjf float8
);
create table portfolio_backlog_type (
    id bigint not null primary key,
    business_case_template varchar(255),
    business_value_input_type varchar(255),
    business_value_type varchar(255),
    business_value_units varchar(255),
    category_fk bigint,
    child_backlog_type_fk bigint,
    child_portfolio_backlogtype_fk bigint,
    created_by_fk bigint,
    created_on timestamp,
    delete_flag varchar(255),
    description text,
    display_name varchar(255),
    display_name_plural varchar(255),
    estimate_input_type varchar(255),
    estimate_type varchar(255),
    estimate_units varchar(255),
    icon varchar(255),
    is_leaf boolean,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    name varchar(255),
    portfolio_project_fk bigint,
    risk_score_input_type varchar(255),
    risk_score_type varchar(255),
    risk_score_units varchar(255),
    sequence integer,
    time_criticality_input_type varchar(255),
    time_criticality_type varchar(255),
    time_criticality_units varchar(255)
);
create table project_calendar (
    id bigint not null primary key,
    end_time timestamp,
    no_of_hrs float4,
    project_fk bigint,
    start_time timestamp
);
create table project_holidays (
    id bigint not null primary key,
    description text,
    holiday_date timestamp,
    holiday_day varchar(255),
    is_weekend boolean,
    project_calendar_fk bigint
);
create table raft_action (
    id bigint not null primary key,
    description text,
    documentation varchar(255),
    name varchar(255),
    project_fk bigint
);
create table raft_action_to_tool (
    id bigint not null primary key,
    raft_action_fk bigint,
    tool_fk bigint,
    tool_function varchar(255)
);
create table raft_step (
    id bigint not null primary key,
    data_row_number varchar(255),
    execute varchar(255),
    loc varchar(255),
    local_data text,
    object varchar(255),
    raft_action_fk bigint,
    value text
);
create table release (
    id bigint not null primary key,
    code_repo_url text,
    code_tag_url text,
    created_by_fk bigint,
    created_on timestamp,
    customfields_fk bigint,
    delete_flag boolean,
    description text,
    end_date timestamp,
    enterprise_release_fk bigint,
    estimate bigint,
    is_archive boolean,
    is_enterprise_release varchar(255),
    last_modified_by_fk bigint,
    last_modified_on timestamp,
    name varchar(255),
    parent_release_fk bigint,
    path_map_fk bigint,
    project_fk bigint,
    release_hierarchy_fk bigint,
    releasetype_fk bigint,
    sequence integer,
    start_date timestamp,
    status_fk bigint,
    value_stream_fk bigint,
    version_no varchar(255)
);
create table release_audit (
    id bigint not null primary key,
    release_fk bigint
);
create table release_hierarchy (
    id bigint not null primary key,
    has_builds varchar(255),
    icon_cls varchar(255),
    name varchar(255),
    project_fk bigint,
    sequence integer
);
create table release_milestone (
    id bigint not null primary key,
    actual_date timestamp,
    created_by_fk bigint,
    created_on timestamp,
    description text,
    enterprise_release_fk bigint,
    last_modified_by_fk bigint,
    last_modified_on timestamp,
    name varchar(255),
    release_fk bigint,
    status_fk bigint,
    target_date timestamp
);
create table release_milestone_progress (
    id bigint not null primary key,
    actual_date timestamp,
    release_fk bigint,
    release_milestone_fk bigint,
    status_fk bigint
);
create table release_type (
    id bigint not null primary key,
    delete_flag varchar(255),
    description text,
    name varchar(255),
    project_fk bigint
);
create table repository_type (
    id bigint not null primary key
);
create table req_tcase_mapping (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    requirement_fk bigint,
    test_case_fk bigint
);
create table req_to_req_mapping (
    id bigint not null primary key,
    backlog_fk bigint,
    created_by_fk bigint,
    created_on timestamp,
    from_req_fk bigint,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    mapping_type_fk bigint,
    req_type_to_req_type_mapping_fk bigint,
    to_req_fk bigint
);
create table req_type_to_req_type_mapping (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    from_req_type_fk bigint,
    rel_type_fk bigint,
    to_req_type_fk bigint
);
create table requirement (
    id bigint not null primary key,
    active_version_fk bigint,
    blocked_flag varchar(255),
    consumed_effort float8,
    created_by_fk bigint,
    created_on timestamp,
    defect_fk bigint,
    delete_flag varchar(255),
    entity_fk bigint,
    folder_fk bigint,
    item_type_fk bigint,
    last_published_on timestamp,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    locked varchar(255),
    locked_by_fk bigint,
    locked_on timestamp,
    milestone_fk bigint,
    parent_flag varchar(255),
    path_map_fk bigint,
    planned_effort float8,
    project_fk bigint,
    rank bigint,
    remaining_effort float8,
    req_id varchar(255),
    requirement_type_fk bigint,
    sequence integer,
    team_fk bigint,
    template_errors_alert boolean,
    uncommitted_version_fk bigint,
    working_version_fk bigint,
    status_fk bigint
);
create table requirement_audit (
    id bigint not null primary key,
    requirement_folder_fk bigint
);
create table requirement_baseline (
    id bigint not null primary key,
    attachments boolean,
    bl_req_set_fk bigint,
    linked_defects boolean,
    linked_documents boolean,
    model boolean,
    requirement_set_fk bigint,
    screenshots boolean,
    testable boolean,
    traceability boolean
);
create table requirement_folder_audit (
    id bigint not null primary key,
    requirement_folder_fk bigint
);
create table requirement_template (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    delete_flag varchar(255),
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    req_description text,
    req_description_mandatory boolean,
    requirement_type_fk bigint,
    template_strict boolean
);
create table requirement_text_item (
    id bigint not null primary key,
    parent_text_item_fk bigint,
    linked_req_version_fk bigint,
    requirement_version_fk bigint,
    template_text_item_fk bigint
);
create table requirement_type (
    id bigint not null primary key,
    attachments boolean,
    code_commits boolean,
    color_code varchar(255),
    created_by_fk bigint,
    created_on timestamp,
    delete_flag varchar(255),
    description text,
    discussions boolean,
    display_name varchar(255),
    display_name_plural varchar(255),
    icon varchar(255),
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    has_linked_defects boolean,
    has_linked_documents boolean,
    linked_features boolean,
    has_models boolean,
    name varchar(255),
    project_fk bigint,
    req_id_key varchar(255),
    screenshots boolean,
    sequence integer,
    sub_type_flag boolean,
    template_fk bigint,
    testable boolean,
    has_traceability boolean,
    workflow_strict boolean
);
create table requirement_version (
    id bigint not null primary key,
    requirement_fk bigint,
    acceptance_criteria text,
    businesskey_fk bigint,
    comments text,
    created_by_fk bigint,
    created_on timestamp,
    customfields_fk bigint,
    delete_flag varchar(255),
    description text,
    estimate bigint,
    immediate_parent_version_fk bigint,
    job_id varchar(255),
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    name varchar(255),
    owner_fk bigint,
    parent_req_version_fk bigint,
    req_priority_fk bigint,
    status_fk bigint,
    sub_system_fk bigint,
    team_fk bigint,
    version_no varchar(255),
    req_type_fk bigint
);
create table requirements_folder (
    id bigint not null primary key,
    associated_set_fk bigint,
    businesskey_fk bigint,
    description text,
    folder_type_fk bigint,
    parent_dir_fk bigint,
    project_fk bigint,
    requirement_type_fk bigint
);
create table run_time_configuration (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    name varchar(255),
    test_configuration_version_fk bigint
);
create table scenario_step_execution (
    id bigint not null primary key,
    status_fk bigint,
    testrun_fk bigint,
    teststep_fk bigint
);
create table schedule (
    id bigint not null primary key,
    automation_engine_fk bigint,
    comments text,
    created_by_fk bigint,
    created_on timestamp,
    deploy_schedule_flag boolean,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    read_flag varchar(255),
    repeat_schedule boolean,
    schedule_id varchar(255),
    scheduled_on timestamp,
    status_fk bigint,
    test_adapter_fk bigint
);
create table schedule_import (
    id bigint not null primary key,
    comments text,
    created_by_fk bigint,
    end_time timestamp,
    entity_processed integer,
    entity_type_fk bigint,
    error_count integer,
    job_id varchar(255),
    project_fk bigint,
    read_flag varchar(255),
    result_data bytea,
    start_time timestamp,
    status_fk bigint
);
create table sdlc_phase (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    description text,
    is_sub_phase boolean,
    is_testing boolean,
    last_modified_by_fk bigint,
    last_modified_on timestamp,
    name varchar(255),
    project_fk bigint,
    sequence integer
);
create table secured_instance (
    id bigint not null primary key,
    client_id varchar(255),
    created_by varchar(255),
    created_on timestamp,
    delete_flag char(1),
    instance_id varchar(255),
    last_updated_by varchar(255),
    last_updated_on timestamp,
    secured_object_fk bigint
);
create table selenium_command (
    id bigint not null primary key,
    cmd_name varchar(255),
    description text,
    fn_name varchar(255),
    sequence integer
);
create table selenium_step (
    id bigint not null primary key,
    command_fk bigint,
    target varchar(255),
    value text,
    command bigint generated always as (command_fk) stored
);
create table set_to_case_map (
    id bigint not null primary key,
    assigned_tester_flag varchar(255),
    businesskey_fk bigint,
    data_row_no varchar(255),
    delete_flag char(1),
    job_id varchar(255),
    last_run_status_fk bigint,
    linked_by_fk bigint,
    linked_on timestamp,
    sequence integer,
    sign_off_comments text,
    sign_off_status_fk bigint,
    status_fk bigint,
    test_case_base_line_fk bigint,
    test_case_version_fk bigint,
    test_configuration_version_fk bigint,
    testset_fk bigint,
    total_closed_tasks integer,
    total_tasks integer
);
create table set_to_case_map2txn_step (
    id bigint not null primary key,
    set_to_case_map_fk bigint,
    sign_off_status_fk bigint,
    transaction_step_fk bigint
);
create table set_to_case_map_audit (
    id bigint not null primary key,
    settocasemap_fk bigint
);
create table sla_escalation_levels (
    id bigint not null primary key,
    color_code varchar(255),
    delete_flag char(1),
    escalation_time bigint,
    level integer,
    mailing_options_fk bigint,
    name varchar(255),
    sla_rule_fk bigint
);
create table sla_history (
    id bigint not null primary key,
    crossed_sla_esc_level_fk bigint,
    crossed_time timestamp,
    defect_fk bigint,
    defect_owner_fk bigint,
    defect_owner_roles varchar(255)
);
create table sla_rule (
    id bigint not null primary key,
    delete_flag char(1),
    entity_type_fk bigint,
    escalate_to_prev_level_users char(1),
    last_level_repeat_interval bigint,
    rule_id varchar(255),
    status_fk bigint
);
create table sprint_to_retrospective (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    customfields_fk bigint,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    retrospective_date timestamp,
    sprint_fk bigint,
    to_improve varchar(255),
    what_went_well varchar(255)
);
create table state_transition (
    id bigint not null primary key,
    entity_type_fk bigint,
    from_state_fk bigint,
    project_fk bigint,
    to_state_fk bigint
);
create table step_exec_param_values (
    id bigint not null primary key,
    input_parameter_fk bigint,
    output_parameter_fk bigint,
    step_execution_fk bigint,
    value text
);
create table step_execution (
    id bigint not null primary key,
    actual_result varchar(255),
    called_step_no varchar(255),
    description text,
    executed_by_fk bigint,
    executed_on timestamp,
    expected_result text,
    status_fk bigint,
    test_run_fk bigint,
    test_step_fk bigint,
    type_fk bigint
);
create table step_to_user_map (
    id bigint not null primary key,
    set_to_case_map_fk bigint,
    assigned_to_fk bigint,
    teststep_fk bigint
);
create table story_board_stage (
    id bigint not null primary key,
    color_code varchar(255),
    created_by_fk bigint,
    created_on timestamp,
    is_kanban_stage char(1),
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    max_wait_time float8,
    name varchar(255),
    sequence integer,
    state_type char(1),
    status_fk bigint,
    team_fk bigint,
    wip_limit integer
);
create table sub_system (
    id bigint not null primary key,
    name varchar(255),
    project_fk bigint
);
create table task (
    id bigint not null primary key,
    requirement_fk bigint,
    build_to_req_map_fk bigint,
    phase_fk bigint,
    release_fk bigint,
    set_to_case_map_fk bigint,
    active_flag varchar(255),
    activity_fk bigint,
    actual_effort float8,
    actual_end_date timestamp,
    actual_start_date timestamp,
    artifact_group2req_map_fk bigint,
    assigned_to_fk bigint,
    backlog_fk bigint,
    blocked_flag varchar(255),
    closure_comments text,
    consumed_effort float8,
    created_by_fk bigint,
    created_on timestamp,
    creator_comments text,
    customfields_fk bigint,
    delete_flag varchar(255),
    depends_on_fk bigint,
    is_claimed boolean,
    job_id varchar(255),
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    percentage_completion integer,
    planned_effort float8,
    planned_end_date timestamp,
    planned_start_date timestamp,
    project_fk bigint,
    ref_task_fk bigint,
    remaining_effort float8,
    status_fk bigint,
    summary text,
    task_id varchar(255),
    test_step_fk bigint,
    type_fk bigint
);
create table task_to_test_mapping (
    id bigint not null primary key,
    linked_by_fk bigint,
    linked_on timestamp,
    task_fk bigint,
    test_case_fk bigint
);
create table tcase_to_tcase_mapping (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    from_tcase_fk bigint,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    on_condition_fk bigint,
    to_tcase_fk bigint
);
create table team2app_user_phase (
    id bigint not null primary key,
    app_user_fk bigint,
    capacity bigint,
    phase_fk bigint,
    team_fk bigint
);
create table team2release_phase (
    id bigint not null primary key,
    phase_fk bigint,
    release_fk bigint,
    team_fk bigint,
    velocity integer
);
create table template_text_item (
    id bigint not null primary key,
    requirement_template_fk bigint,
    parent_text_item_fk bigint,
    mandatory boolean
);
create table test_adapter (
    id bigint not null primary key,
    appuser_fk bigint,
    display_name varchar(255),
    in_use_flag varchar(255),
    ip varchar(255),
    last_updated_on timestamp,
    name varchar(255),
    project_fk bigint,
    type_fk bigint,
    workspace varchar(255)
);
create table test_case (
    id bigint not null primary key,
    folder_fk bigint,
    active_version_fk bigint,
    case_id varchar(255),
    created_by_fk bigint,
    created_on timestamp,
    delete_flag varchar(255),
    entity_fk bigint,
    last_published_on timestamp,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    locked varchar(255),
    locked_by_fk bigint,
    locked_on timestamp,
    path_map_fk bigint,
    project_fk bigint,
    sequence integer,
    session_test varchar(255),
    team_fk bigint,
    type_fk bigint,
    uncommitted_version_fk bigint,
    working_version_fk bigint
);
create table test_case_audit (
    id bigint not null primary key,
    test_case_version_fk bigint
);
create table test_case_baseline (
    id bigint not null primary key,
    bl_test_case_set_fk bigint,
    test_case_set_fk bigint
);
create table test_case_folder (
    id bigint not null primary key,
    folder_type_fk bigint,
    parent_dir_fk bigint,
    project_fk bigint
);
create table test_case_folder_audit (
    id bigint not null primary key,
    testcasefolder_fk bigint
);
create table test_case_version (
    id bigint not null primary key,
    test_case_fk bigint,
    auto_script_type_fk bigint,
    auto_step_count integer,
    businesskey_fk bigint,
    case_priority_fk bigint,
    case_type_fk bigint,
    comments text,
    created_by_fk bigint,
    created_on timestamp,
    customfields_fk bigint,
    data_row_no varchar(255),
    data_source_fk bigint,
    delete_flag varchar(255),
    description text,
    executable_flag varchar(255),
    job_id varchar(255),
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    manual_step_count integer,
    name varchar(255),
    post_condition varchar(255),
    pre_requisites varchar(255),
    run_comments text,
    run_script_file_location varchar(255),
    script_location varchar(255),
    script_source_type varchar(255),
    status_fk bigint,
    sub_system_fk bigint,
    test_configuration_version_fk bigint,
    test_run_fk bigint,
    version_no varchar(255)
);
create table test_config_options (
    id bigint not null primary key,
    config_name varchar(255),
    run_time_configuration_fk bigint,
    run_time_extension_flag varchar(255),
    test_configuration_parameter_f bigint,
    test_configuration_version_fk bigint,
    value text
);
create table test_configuration (
    id bigint not null primary key,
    auto_type_fk bigint,
    config_id varchar(255),
    created_by_fk bigint,
    created_on timestamp,
    locked varchar(255),
    locked_by_fk bigint,
    private_flag varchar(255),
    project_fk bigint,
    scope_flag varchar(255),
    team_fk bigint,
    uncommitted_version_fk bigint,
    updated_by_fk bigint,
    updated_on timestamp,
    working_version_fk bigint
);
create table test_configuration_parameter (
    id bigint not null primary key,
    automation_type bigint,
    category_fk bigint,
    delete_flag varchar(255),
    is_editable varchar(255),
    mandatory varchar(255),
    name varchar(255),
    project_fk bigint,
    type varchar(255),
    validator_pattern varchar(255)
);
create table test_configuration_version (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    description text,
    last_updated_on timestamp,
    name varchar(255),
    test_configuration_fk bigint,
    version_no varchar(255)
);
create table test_resources (
    id bigint not null primary key,
    auto_type_fk bigint,
    created_by_fk bigint,
    created_on timestamp,
    locked varchar(255),
    locked_by_fk bigint,
    private_flag varchar(255),
    project_fk bigint,
    resource_id varchar(255),
    scope_flag varchar(255),
    team_fk bigint,
    text1 varchar(255),
    type_fk bigint,
    uncommitted_version_fk bigint,
    updated_by_fk bigint,
    updated_on timestamp,
    working_version_fk bigint
);
create table test_resources_version (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    description text,
    file_location varchar(255),
    last_updated_on timestamp,
    name varchar(255),
    test_resource_fk bigint,
    text1 varchar(255),
    version_no varchar(255)
);
create table test_run (
    id bigint not null primary key,
    browser varchar(255),
    build_fk bigint,
    capture_type_fk bigint,
    comments text,
    created_by_fk bigint,
    created_on timestamp,
    customfields_fk bigint,
    dataset_fk bigint,
    delete_flag varchar(255),
    deleted_by_fk bigint,
    deleted_on timestamp,
    direct_run_flag boolean,
    end_date timestamp,
    execution_comments text,
    execution_type_fk bigint,
    job_id varchar(255),
    last_modified_by_fk bigint,
    last_updated_on timestamp,
    paused_step_no varchar(255),
    run_time_configuration_fk bigint,
    run_type_fk bigint,
    schedule_fk bigint,
    schedule_status_fk bigint,
    set_to_case_map_fk bigint,
    start_date timestamp,
    status_fk bigint,
    target_app_url text,
    test_case_version_fk bigint,
    test_configuration_version_fk bigint,
    test_run_id varchar(255),
    tested_by_fk bigint
);
create table test_run_detail (
    id bigint not null primary key,
    data1 bytea,
    data2 bytea,
    test_adapter_fk bigint
);
create table test_set (
    id bigint not null primary key,
    activity_fk bigint,
    created_by_fk bigint,
    created_on timestamp,
    delete_flag boolean,
    description text,
    last_modified_by_fk bigint,
    last_modified_on timestamp,
    name varchar(255),
    path_map_fk bigint,
    project_fk bigint,
    sequence integer,
    team_fk bigint,
    test_configuration_version_fk bigint,
    test_set_type_fk bigint
);
create table test_set_audit (
    id bigint not null primary key
);
create table test_step (
    id bigint not null primary key,
    test_case_version_fk bigint,
    auto_type_fk bigint,
    call_test_case_version_fk bigint,
    check_param varchar(255),
    created_by_fk bigint,
    created_on timestamp,
    customfields_fk bigint,
    delete_flag varchar(255),
    description text,
    expected_result text,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    name varchar(255),
    on_fail_fk bigint,
    output_parameter_fk bigint,
    parent_flag boolean,
    parent_test_step_fk bigint,
    role_fk bigint,
    step_no integer
);
create table text_item (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    delete_flag varchar(255),
    description text,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    name varchar(255),
    path_map_fk bigint,
    sequence integer
);
create table traceability_browser_data (
    id bigint not null primary key,
    from_entity_name varchar(255),
    query_string varchar(255),
    rel_type_key varchar(255)
);
create table value_stream (
    id bigint not null primary key,
    customfields_fk bigint,
    description text,
    name varchar(255)
);
create table wiki_template (
    id bigint not null primary key,
    created_by_fk bigint,
    created_on timestamp,
    delete_flag varchar(255),
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    project_fk bigint,
    team_fk bigint,
    template_desc varchar(255),
    template_name varchar(255)
);
create table workflow_disc_item_action (
    id bigint not null primary key,
    action_type_fk bigint,
    created_by_fk bigint,
    created_on timestamp,
    discussion_fk bigint,
    item_id varchar(255),
    item_type_fk bigint,
    text text
);
create table workflow_disc_user (
    id bigint not null primary key,
    alerts_last_cleared_on timestamp,
    app_user_fk bigint,
    is_author boolean,
    is_host boolean,
    workflow_discussion_fk bigint
);
create table workflow_discussion (
    id bigint not null primary key,
    baseline_fk bigint,
    created_by_fk bigint,
    created_on timestamp,
    discussion_id varchar(255),
    entity_id varchar(255),
    entity_type_fk bigint,
    last_updated_by_fk bigint,
    last_updated_on timestamp,
    message text,
    project_fk bigint,
    status_fk bigint,
    subject varchar(255),
    workflow_transaction_fk bigint
);
create table worklog (
    id bigint not null primary key,
    acceptance_test_fk bigint,
    consumed_effort float8,
    deploy_task_id bigint,
    description text,
    logged_by_fk bigint,
    logged_on timestamp,
    remaining_effort float8,
    task_fk bigint
);
create table acceptance_test2issue (
    acceptance_test_fk bigint not null,
    issue_fk bigint not null,
    primary key (acceptance_test_fk, issue_fk)
);
create table backlog2issue (
    backlog_fk bigint not null,
    issue_fk bigint not null,
    primary key (backlog_fk, issue_fk)
);
create table dataset_ver2test_config_ver (
    test_configuration_versions_fk bigint not null,
    dataset_version_fk bigint not null,
    primary key (test_configuration_versions_fk, dataset_version_fk)
);
create table dataset_version2run_time_confi (
    run_time_configurations_fk bigint not null,
    dataset_version_fk bigint not null,
    primary key (run_time_configurations_fk, dataset_version_fk)
);
create table document_ver2txn_step (
    document_versions_fk bigint not null,
    transaction_steps_fk bigint not null,
    primary key (document_versions_fk, transaction_steps_fk)
);
create table entity2label (
    entity_fk bigint not null,
    label_fk bigint not null,
    primary key (entity_fk, label_fk)
);
create table input_parameter2test_step (
    input_parameter_fk bigint not null,
    test_step_fk bigint not null,
    primary key (input_parameter_fk, test_step_fk)
);
create table req_map2status_condn (
    req_map_fk bigint not null,
    status_condn_fk bigint not null,
    primary key (req_map_fk, status_condn_fk)
);
create table req_ver2txn_step (
    requirement_versions_fk bigint not null,
    transaction_steps_fk bigint not null,
    primary key (requirement_versions_fk, transaction_steps_fk)
);
create table req_version2tcase_version (
    req_version_fk bigint not null,
    tcase_version_fk bigint not null,
    primary key (req_version_fk, tcase_version_fk)
);
create table requirement2issue (
    requirement_fk bigint not null,
    issue_fk bigint not null,
    primary key (requirement_fk, issue_fk)
);
create table requirements2test_cases (
    requirements_fk bigint not null,
    test_cases_fk bigint not null,
    primary key (requirements_fk, test_cases_fk)
);
create table role2state_transition (
    state_transition_fk bigint not null,
    role_fk bigint not null,
    primary key (state_transition_fk, role_fk)
);
create table run_time_configurations2test_r (
    run_time_configurations_fk bigint not null,
    test_resources_version_fk bigint not null,
    primary key (run_time_configurations_fk, test_resources_version_fk)
);
create table sdlc_phase2sdlc_sub_phase (
    sdlc_sub_phase_fk bigint,
    sdlc_phase_fk bigint
);
create table sdlc_sub_phase2task_type (
    sdlc_sub_phase_fk bigint not null,
    task_type_fk bigint not null,
    primary key (sdlc_sub_phase_fk, task_type_fk)
);
create table sla_rule_to_other_fields (
    slarule_fk bigint,
    priority_fk bigint,
    severity_fk bigint,
    target_status_fk bigint,
    wait_status_fk bigint
);
create table sprint2issue (
    issue_fk bigint not null,
    sprint_fk bigint not null,
    primary key (issue_fk, sprint_fk)
);
create table task2issue (
    issue_fk bigint not null,
    task_fk bigint not null,
    primary key (issue_fk, task_fk)
);
create table test_case2test_resources_versi (
    test_case_fk bigint not null,
    test_resources_version_fk bigint not null,
    primary key (test_case_fk, test_resources_version_fk)
);
create table test_case_ver2txn_step (
    test_case_versions_fk bigint not null,
    transaction_steps_fk bigint not null,
    primary key (test_case_versions_fk, transaction_steps_fk)
);
create table test_config_ver2test_resou_ver (
    test_configuration_versions_fk bigint not null,
    test_resources_version_fk bigint not null,
    primary key (test_configuration_versions_fk, test_resources_version_fk)
);
create table value_stream2project (
    value_stream_fk bigint not null,
    project_fk bigint not null,
    primary key (value_stream_fk, project_fk)
);
alter table custom_fields add column entity_type_domain_id varchar(255);
alter table ac_to_tcase_mapping add foreign key (criteria_fk) references acceptance_criteria;
alter table ac_to_tcase_mapping add foreign key (linked_by_fk) references app_user;
alter table ac_to_tcase_mapping add foreign key (req_to_tcase_fk) references req_tcase_mapping;
alter table acceptance_criteria add foreign key (created_by_fk) references app_user;
alter table acceptance_criteria add foreign key (last_updated_by_fk) references app_user;
alter table acceptance_criteria add foreign key (requirement_version_fk) references requirement_version;
alter table acceptance_test add foreign key (assigned_to_fk) references app_user;
alter table acceptance_test add foreign key (backlog_fk) references backlog;
alter table acceptance_test add foreign key (created_by_fk) references app_user;
alter table acceptance_test add foreign key (customfields_fk) references custom_fields;
alter table acceptance_test add foreign key (last_updated_by_fk) references app_user;
alter table acceptance_test add foreign key (project_fk) references project;
alter table acceptance_test add foreign key (sprint_fk) references phase;
alter table acceptance_test add foreign key (status_fk) references domain_values;
alter table acceptance_test add foreign key (type_fk) references domain_values;
alter table acceptance_test2issue add foreign key (acceptance_test_fk) references acceptance_test;
alter table acceptance_test2issue add foreign key (issue_fk) references issue;
alter table acceptance_test_to_tcase_mapping add foreign key (acceptance_test_fk) references acceptance_test;
alter table acceptance_test_to_tcase_mapping add foreign key (blog_tcase_mapping_fk) references blog_tcase_mapping;
alter table acceptance_test_to_tcase_mapping add foreign key (linked_by_fk) references app_user;
alter table activity add foreign key (build_fk) references build;
alter table activity add foreign key (created_by_fk) references app_user;
alter table activity add foreign key (ended_by_fk) references app_user;
alter table activity add foreign key (last_modified_by_fk) references app_user;
alter table activity add foreign key (path_map_fk) references path_map;
alter table activity add foreign key (phase_fk) references phase;
alter table activity add foreign key (sdlc_sub_phase_fk) references sdlc_phase;
alter table activity add foreign key (started_by_fk) references app_user;
alter table activity add foreign key (status_fk) references domain_values;
alter table activity_audit add foreign key (id) references audit;
alter table artifact_group add foreign key (activity_fk) references activity;
alter table artifact_group add foreign key (created_by_fk) references app_user;
alter table artifact_group add foreign key (last_modified_by_fk) references app_user;
alter table artifact_group add foreign key (path_map_fk) references path_map;
alter table artifact_group add foreign key (team_fk) references team;
alter table artifact_group2req_map add foreign key (artifact_group_fk) references artifact_group;
alter table artifact_group2req_map add foreign key (last_updated_by_fk) references app_user;
alter table artifact_group2req_map add foreign key (linked_by_fk) references app_user;
alter table artifact_group2req_map add foreign key (requirement_baseline_fk) references requirement_baseline;
alter table artifact_group2req_map add foreign key (requirement_version_fk) references requirement_version;
alter table artifact_group2req_map add foreign key (schedule_status_fk) references domain_values;
alter table audit add foreign key (audit_type_fk) references domain_values;
alter table audit add foreign key (modified_by_fk) references app_user;
alter table backlog add foreign key (backlog_type_fk) references backlog_type;
alter table backlog add foreign key (created_by_fk) references app_user;
alter table backlog add foreign key (customfields_fk) references custom_fields;
alter table backlog add foreign key (defect_fk) references defect;
alter table backlog add foreign key (enterprise_release_fk) references release;
alter table backlog add foreign key (enterprise_sprint_fk) references phase;
alter table backlog add foreign key (estimate_domain_value_fk) references domain_values;
alter table backlog add foreign key (immediate_parent_blog_fk) references backlog;
alter table backlog add foreign key (item_type_fk) references domain_values;
alter table backlog add foreign key (kanban_stage_fk) references story_board_stage;
alter table backlog add foreign key (last_updated_by_fk) references app_user;
alter table backlog add foreign key (owner_fk) references app_user;
alter table backlog add foreign key (parent_blog_fk) references backlog;
alter table backlog add foreign key (path_map_fk) references path_map;
alter table backlog add foreign key (portfolio_parent_backlog2_fk) references portfolio_backlog;
alter table backlog add foreign key (portfolio_parent_blog_fk) references portfolio_backlog;
alter table backlog add foreign key (portfolio_project_fk) references project;
alter table backlog add foreign key (project_fk) references project;
alter table backlog add foreign key (release_fk) references release;
alter table backlog add foreign key (sprint_fk) references phase;
alter table backlog add foreign key (status_fk) references domain_values;
alter table backlog add foreign key (sub_type_fk) references domain_values;
alter table backlog add foreign key (team_fk) references team;
alter table backlog add foreign key (value_stream_fk) references value_stream;
alter table backlog2issue add foreign key (backlog_fk) references backlog;
alter table backlog2issue add foreign key (issue_fk) references issue;
alter table backlog_rank_to_level add foreign key (backlog_fk) references backlog;
alter table backlog_type add foreign key (child_backlog_type_fk) references backlog_type;
alter table backlog_type add foreign key (created_by_fk) references app_user;
alter table backlog_type add foreign key (last_updated_by_fk) references app_user;
alter table backlog_type add foreign key (project_fk) references project;
alter table baseline add foreign key (created_by_fk) references app_user;
alter table baseline add foreign key (last_updated_by_fk) references app_user;
alter table baseline add foreign key (team_fk) references team;
alter table bl_defect_to_req_tcase add foreign key (bl_requirement_fk) references bl_requirement;
alter table bl_defect_to_req_tcase add foreign key (bl_testcase_fk) references bl_test_case;
alter table bl_defect_to_req_tcase add foreign key (defect_fk) references defect;
alter table bl_defect_to_req_tcase add foreign key (linked_by_fk) references app_user;
alter table bl_req_tcase_mapping add foreign key (bl_requirement_fk) references bl_requirement;
alter table bl_req_tcase_mapping add foreign key (bl_test_case_fk) references bl_test_case;
alter table bl_req_tcase_mapping add foreign key (created_by_fk) references app_user;
alter table bl_req_tcase_mapping add foreign key (requirement_fk) references requirement;
alter table bl_req_tcase_mapping add foreign key (requirement_version_fk) references requirement_version;
alter table bl_req_tcase_mapping add foreign key (test_case_fk) references test_case;
alter table bl_req_tcase_mapping add foreign key (test_case_version_fk) references test_case_version;
alter table bl_req_to_req_mapping add foreign key (bl_requirement_fk) references bl_requirement;
alter table bl_req_to_req_mapping add foreign key (created_by_fk) references app_user;
alter table bl_req_to_req_mapping add foreign key (from_req_fk) references requirement;
alter table bl_req_to_req_mapping add foreign key (req_type_to_req_type_mapping_fk) references req_type_to_req_type_mapping;
alter table bl_req_to_req_mapping add foreign key (requirement_version_fk) references requirement_version;
alter table bl_req_to_req_mapping add foreign key (to_req_fk) references requirement;
alter table bl_requirement add foreign key (folder_fk) references bl_requirement_folder;
alter table bl_requirement add foreign key (path_map_fk) references bl_requirement_path_map;
alter table bl_requirement add foreign key (requirement_baseline_fk) references requirement_baseline;
alter table bl_requirement add foreign key (requirement_version_fk) references requirement_version;
alter table bl_requirement add foreign key (team_fk) references team;
alter table bl_requirement_folder add foreign key (created_by_fk) references app_user;
alter table bl_requirement_folder add foreign key (folder_type_fk) references domain_values;
alter table bl_requirement_folder add foreign key (last_updated_by_fk) references app_user;
alter table bl_requirement_folder add foreign key (parent_dir_fk) references bl_requirement_folder;
alter table bl_requirement_folder add foreign key (path_map_fk) references bl_requirement_path_map;
alter table bl_requirement_folder add foreign key (project_fk) references project;
alter table bl_requirement_folder add foreign key (requirement_type_fk) references requirement_type;
alter table bl_requirement_folder add foreign key (src_folder_fk) references requirements_folder;
alter table bl_requirement_path_map add foreign key (bl_requirement_fk) references bl_requirement;
alter table bl_requirement_path_map add foreign key (bl_requirement_folder_fk) references bl_requirement_folder;
alter table bl_tcase_to_tcase_mapping add foreign key (bl_test_case_fk) references bl_test_case;
alter table bl_tcase_to_tcase_mapping add foreign key (created_by_fk) references app_user;
alter table bl_tcase_to_tcase_mapping add foreign key (from_tcase_fk) references test_case;
alter table bl_tcase_to_tcase_mapping add foreign key (on_condition_fk) references domain_values;
alter table bl_tcase_to_tcase_mapping add foreign key (test_case_version_fk) references test_case_version;
alter table bl_tcase_to_tcase_mapping add foreign key (to_tcase_fk) references test_case;
alter table bl_test_case add foreign key (folder_fk) references bl_test_case_folder;
alter table bl_test_case add foreign key (path_map_fk) references bl_test_case_path_map;
alter table bl_test_case add foreign key (team_fk) references team;
alter table bl_test_case add foreign key (test_case_baseline_fk) references test_case_baseline;
alter table bl_test_case add foreign key (test_case_version_fk) references test_case_version;
alter table bl_test_case_folder add foreign key (created_by_fk) references app_user;
alter table bl_test_case_folder add foreign key (folder_type_fk) references domain_values;
alter table bl_test_case_folder add foreign key (last_updated_by_fk) references app_user;
alter table bl_test_case_folder add foreign key (parent_dir_fk) references bl_test_case_folder;
alter table bl_test_case_folder add foreign key (path_map_fk) references bl_test_case_path_map;
alter table bl_test_case_folder add foreign key (project_fk) references project;
alter table bl_test_case_path_map add foreign key (bl_test_case_fk) references bl_test_case;
alter table bl_test_case_path_map add foreign key (test_case_folder_fk) references bl_test_case_folder;
alter table blog_tcase_mapping add foreign key (backlog_fk) references backlog;
alter table blog_tcase_mapping add foreign key (created_by_fk) references app_user;
alter table blog_tcase_mapping add foreign key (test_case_fk) references test_case;
alter table blog_to_blog_mapping add foreign key (created_by_fk) references app_user;
alter table blog_to_blog_mapping add foreign key (from_backlog_fk) references backlog;
alter table blog_to_blog_mapping add foreign key (last_updated_by_fk) references app_user;
alter table blog_to_blog_mapping add foreign key (mapping_type_fk) references domain_values;
alter table blog_to_blog_mapping add foreign key (to_backlog_fk) references backlog;
alter table board_to_item_json_order add foreign key (last_updated_by_fk) references app_user;
alter table bookmarks add foreign key (created_by_fk) references app_user;
alter table build add foreign key (created_by_fk) references app_user;
alter table build add foreign key (last_modified_by_fk) references app_user;
alter table build add foreign key (path_map_fk) references path_map;
alter table build add foreign key (phase_fk) references phase;
alter table build add foreign key (release_fk) references release;
alter table build add foreign key (status_fk) references domain_values;
alter table build_audit add foreign key (build_fk) references build;
alter table build_audit add foreign key (id) references audit;
alter table build_to_req_map add foreign key (build_fk) references build;
alter table build_to_req_map add foreign key (defect_fk) references defect;
alter table build_to_req_map add foreign key (linked_by_fk) references app_user;
alter table build_to_req_map add foreign key (release_fk) references release;
alter table build_to_req_map add foreign key (requirementbaseline_fk) references requirement_baseline;
alter table build_to_req_map add foreign key (requirementversion_fk) references requirement_version;
alter table build_to_req_map add foreign key (schedule_status_fk) references domain_values;
alter table called_step_param_linkage add foreign key (out_param_test_step_fk) references test_step;
alter table called_step_param_linkage add foreign key (overridden_input_parameter_fk) references input_parameter;
alter table called_step_param_linkage add foreign key (source_output_parameter_fk) references output_parameter;
alter table called_step_param_linkage add foreign key (test_step_fk) references test_step;
alter table code_repository add foreign key (project_fk) references project;
alter table cucumber_result_feat add foreign key (testrun_fk) references test_run;
alter table cucumber_result_sce add foreign key (cucumberresultfeat_fk) references cucumber_result_feat;
alter table cucumber_result_sce_step add foreign key (cucumberresultscenariosummary_) references cucumber_result_scenario_occur;
alter table cucumber_result_scenario_occur add foreign key (cucumberresultsce_fk) references cucumber_result_sce;
alter table cucumber_run_config add foreign key (testrun_fk) references test_run;
alter table dataset add foreign key (created_by_fk) references app_user;
alter table dataset add foreign key (locked_by_fk) references app_user;
alter table dataset add foreign key (project_fk) references project;
alter table dataset add foreign key (team_fk) references team;
alter table dataset add foreign key (test_case_fk) references test_case;
alter table dataset add foreign key (test_case_version_fk) references test_case_version;
alter table dataset add foreign key (type_fk) references domain_values;
alter table dataset add foreign key (uncommitted_version_fk) references dataset_version;
alter table dataset add foreign key (updated_by_fk) references app_user;
alter table dataset add foreign key (working_version_fk) references dataset_version;
alter table dataset_parameter add foreign key (dataset_version_fk) references dataset_version;
alter table dataset_parameter add foreign key (project_fk) references project;
alter table dataset_parameter_values add foreign key (dataset_parameter_fk) references dataset_parameter;
alter table dataset_values add foreign key (called_step_dataset_fk) references dataset;
alter table dataset_values add foreign key (called_test_step_fk) references test_step;
alter table dataset_values add foreign key (dataset_fk) references dataset;
alter table dataset_values add foreign key (input_parameter_fk) references input_parameter;
alter table dataset_ver2test_config_ver add foreign key (dataset_version_fk) references dataset_version;
alter table dataset_ver2test_config_ver add foreign key (test_configuration_versions_fk) references test_configuration_version;
alter table dataset_version add foreign key (created_by_fk) references app_user;
alter table dataset_version add foreign key (dataset_fk) references dataset;
alter table dataset_version add foreign key (parent_dataset_version_fk) references dataset_version;
alter table dataset_version2run_time_confi add foreign key (dataset_version_fk) references dataset_version;
alter table dataset_version2run_time_confi add foreign key (run_time_configurations_fk) references run_time_configuration;
alter table defect add foreign key (assigned_to_fk) references app_user;
alter table defect add foreign key (cause_fk) references domain_values;
alter table defect add foreign key (created_by_fk) references app_user;
alter table defect add foreign key (created_for_step_exec_fk) references step_execution;
alter table defect add foreign key (crossed_sla_esc_level_fk) references sla_escalation_levels;
alter table defect add foreign key (current_owner_fk) references app_user;
alter table defect add foreign key (customfields_fk) references custom_fields;
alter table defect add foreign key (entity_fk) references entity;
alter table defect add foreign key (fixed_by_fk) references app_user;
alter table defect add foreign key (fixed_in_build_fk) references build;
alter table defect add foreign key (found_in_build_fk) references build;
alter table defect add foreign key (found_in_phase_fk) references phase;
alter table defect add foreign key (last_commented_by_fk) references app_user;
alter table defect add foreign key (last_updated_by_fk) references app_user;
alter table defect add foreign key (next_sla_esc_level_fk) references sla_escalation_levels;
alter table defect add foreign key (priority_fk) references domain_values;
alter table defect add foreign key (project_fk) references project;
alter table defect add foreign key (related_to_fk) references defect;
alter table defect add foreign key (severity_fk) references domain_values;
alter table defect add foreign key (status_fk) references domain_values;
alter table defect add foreign key (target_release_fk) references release;
alter table defect add foreign key (team_fk) references team;
alter table defect add foreign key (transaction_step_fk) references transaction_step;
alter table defect add foreign key (type_fk) references domain_values;
alter table defect add foreign key (verified_by_fk) references app_user;
alter table defect2step_execution add foreign key (defect_fk) references defect;
alter table defect2step_execution add foreign key (linked_by_fk) references app_user;
alter table defect2step_execution add foreign key (step_execution_fk) references step_execution;
alter table defect_attachment add foreign key (defect_fk) references defect;
alter table defect_audit add foreign key (defect_fk) references defect;
alter table defect_audit add foreign key (id) references audit;
alter table defect_linkage add foreign key (associated_defect_fk) references defect;
alter table defect_linkage add foreign key (defect_fk) references defect;
alter table defect_linkage add foreign key (linked_by_fk) references app_user;
alter table defect_linkage add foreign key (type_fk) references domain_values;
alter table defect_to_req_tcase add foreign key (defect_fk) references defect;
alter table defect_to_req_tcase add foreign key (linked_by_fk) references app_user;
alter table defect_to_req_tcase add foreign key (requirement_fk) references requirement;
alter table defect_to_req_tcase add foreign key (testcase_fk) references test_case;
alter table dependency add foreign key (backlog_fk) references backlog;
alter table dependency add foreign key (created_by_fk) references app_user;
alter table dependency add foreign key (customfields_fk) references custom_fields;
alter table dependency add foreign key (last_modified_by_fk) references app_user;
alter table dependency add foreign key (project_fk) references project;
alter table dependency add foreign key (requested_team_fk) references team;
alter table dependency add foreign key (status_fk) references domain_values;
alter table dependency add foreign key (target_sprint_fk) references phase;
alter table dependency add foreign key (target_team_fk) references team;
alter table dependency_to_linked_backlog add foreign key (backlog_fk) references backlog;
alter table dependency_to_linked_backlog add foreign key (dependency_fk) references dependency;
alter table dependency_to_linked_backlog add foreign key (linked_by_fk) references app_user;
alter table document add foreign key (active_version_fk) references document_version;
alter table document add foreign key (baseline_state_version_fk) references document_version;
alter table document add foreign key (checked_out_by_fk) references app_user;
alter table document add foreign key (created_by_fk) references app_user;
alter table document add foreign key (entity_fk) references entity;
alter table document add foreign key (folder_fk) references documents_folder;
alter table document add foreign key (last_updated_by_fk) references app_user;
alter table document add foreign key (locked_by_fk) references app_user;
alter table document add foreign key (path_map_fk) references document_path_map;
alter table document add foreign key (project_fk) references project;
alter table document add foreign key (team_fk) references team;
alter table document add foreign key (un_committed_version_fk) references document_version;
alter table document_audit add foreign key (document_path_map_fk) references document_path_map;
alter table document_audit add foreign key (id) references audit;
alter table document_connection_master add foreign key (created_by_fk) references app_user;
alter table document_connection_master add foreign key (last_updated_by_fk) references app_user;
alter table document_connection_master add foreign key (project_fk) references project;
alter table document_connection_master add foreign key (team_fk) references team;
alter table document_connections_mapping add foreign key (created_by_fk) references app_user;
alter table document_connections_mapping add foreign key (document_version_fk) references document_version;
alter table document_connections_mapping add foreign key (last_updated_by_fk) references app_user;
alter table document_connections_mapping add foreign key (wiki_connection_fk) references document_connection_master;
alter table document_download_history add foreign key (document_version_fk) references document_version;
alter table document_download_history add foreign key (downloaded_by_fk) references app_user;
alter table document_to_req_tcase add foreign key (backlog_fk) references backlog;
alter table document_to_req_tcase add foreign key (doc_version_fk) references document_version;
alter table document_to_req_tcase add foreign key (linked_by_fk) references app_user;
alter table document_to_req_tcase add foreign key (portfolio_backlog_fk) references portfolio_backlog;
alter table document_to_req_tcase add foreign key (release_fk) references release;
alter table document_to_req_tcase add foreign key (req_version_fk) references requirement_version;
alter table document_to_req_tcase add foreign key (tc_version_fk) references test_case_version;
alter table document_ver2txn_step add foreign key (document_versions_fk) references document_version;
alter table document_ver2txn_step add foreign key (transaction_steps_fk) references transaction_step;
alter table document_version add foreign key (businesskey_fk) references business_key;
alter table document_version add foreign key (created_by_fk) references app_user;
alter table document_version add foreign key (customfields_fk) references custom_fields;
alter table document_version add foreign key (document_fk) references document;
alter table document_version add foreign key (last_updated_by_fk) references app_user;
alter table document_version add foreign key (status_fk) references domain_values;
alter table document_version add foreign key (type_fk) references domain_values;
alter table documents_folder add foreign key (created_by_fk) references app_user;
alter table documents_folder add foreign key (folder_type_fk) references domain_values;
alter table documents_folder add foreign key (last_updated_by_fk) references app_user;
alter table documents_folder add foreign key (parent_dir_fk) references documents_folder;
alter table documents_folder add foreign key (path_map_fk) references document_path_map;
alter table documents_folder add foreign key (project_fk) references project;
alter table documents_folder add foreign key (team_fk) references team;
alter table e_signature_details add foreign key (entity_type_fk) references domain_values;
alter table e_signature_details add foreign key (signed_by_fk) references app_user;
alter table enterprise_phase add foreign key (created_by_fk) references app_user;
alter table enterprise_phase add foreign key (customfields_fk) references custom_fields;
alter table enterprise_phase add foreign key (enterprise_release_fk) references enterprise_release;
alter table enterprise_phase add foreign key (last_modified_by_fk) references app_user;
alter table enterprise_phase add foreign key (path_map_fk) references path_map;
alter table enterprise_release add foreign key (created_by_fk) references app_user;
alter table enterprise_release add foreign key (current_stage_fk) references enterprise_phase;
alter table enterprise_release add foreign key (customfields_fk) references custom_fields;
alter table enterprise_release add foreign key (last_modified_by_fk) references app_user;
alter table enterprise_release add foreign key (path_map_fk) references path_map;
alter table enterprise_release add foreign key (rag_status_fk) references domain_values;
alter table enterprise_release add foreign key (release_manager_fk) references app_user;
alter table enterprise_release add foreign key (status_fk) references domain_values;
alter table enterprise_release add foreign key (type_fk) references domain_values;
alter table entity add foreign key (backlog_fk) references backlog;
alter table entity add foreign key (defect_fk) references defect;
alter table entity add foreign key (document_fk) references document;
alter table entity add foreign key (last_updated_by_fk) references app_user;
alter table entity add foreign key (project_fk) references project;
alter table entity add foreign key (requirement_fk) references requirement;
alter table entity add foreign key (test_fk) references test_case;
alter table entity2label add foreign key (entity_fk) references entity;
alter table entity2label add foreign key (label_fk) references label;
alter table entity_audit add foreign key (id) references audit;
alter table entity_audit add foreign key (path_map_fk) references path_map;
alter table entity_board_bg_color add foreign key (created_by_fk) references app_user;
alter table entity_board_bg_color add foreign key (entity_type_fk) references domain_values;
alter table entity_board_bg_color add foreign key (project_fk) references project;
alter table field_mappings add foreign key (created_by_fk) references app_user;
alter table field_mappings add foreign key (from_cust_field_fk) references custom_field_info;
alter table field_mappings add foreign key (from_field_fk) references domain_values;
alter table field_mappings add foreign key (mapping_type_fk) references domain_values;
alter table field_mappings add foreign key (project_fk) references project;
alter table field_mappings add foreign key (to_cust_field_fk) references custom_field_info;
alter table field_mappings add foreign key (to_field_fk) references domain_values;
alter table folder add foreign key (created_by_fk) references app_user;
alter table folder add foreign key (last_updated_by_fk) references app_user;
alter table folder add foreign key (path_map_fk) references path_map;
alter table folder add foreign key (team_fk) references team;
alter table gate add foreign key (created_by_fk) references app_user;
alter table gate add foreign key (enterprise_phase_fk) references enterprise_phase;
alter table gate add foreign key (group_fk) references security_group;
alter table gate add foreign key (last_modified_by_fk) references app_user;
alter table gate add foreign key (phase_fk) references phase;
alter table gate add foreign key (role_fk) references role;
alter table gate add foreign key (status_fk) references domain_values;
alter table gate add foreign key (type_fk) references domain_values;
alter table gate add foreign key (user_fk) references app_user;
alter table help_content add foreign key (parent_content_fk) references help_content;
alter table help_content add foreign key (path_map_fk) references help_content_path_map;
alter table help_content_path_map add foreign key (helpcontent_fk) references help_content;
alter table input_parameter add foreign key (case_type_fk) references domain_values;
alter table input_parameter add foreign key (parameter_type_fk) references domain_values;
alter table input_parameter add foreign key (source_fk) references output_parameter;
alter table input_parameter add foreign key (test_case_version_fk) references test_case_version;
alter table input_parameter2test_step add foreign key (input_parameter_fk) references input_parameter;
alter table input_parameter2test_step add foreign key (test_step_fk) references test_step;
alter table instance_permission add foreign key (appuser_fk) references app_user;
alter table instance_permission add foreign key (group_fk) references security_group;
alter table instance_permission add foreign key (role_fk) references role;
alter table instance_permission add foreign key (secured_instance_fk) references secured_instance;
alter table instance_permission add foreign key (secured_object_fk) references secured_object;
alter table issue add foreign key (customfields_fk) references custom_fields;
alter table issue add foreign key (last_updated_by_fk) references app_user;
alter table issue add foreign key (owner_fk) references app_user;
alter table issue add foreign key (project_fk) references project;
alter table issue add foreign key (reported_by_fk) references app_user;
alter table issue add foreign key (resolved_by_fk) references app_user;
alter table issue add foreign key (severity_fk) references domain_values;
alter table issue add foreign key (status_fk) references domain_values;
alter table issue_common add foreign key (customfields_fk) references custom_fields;
alter table issue_common add foreign key (issue_type_fk) references domain_values;
alter table issue_common add foreign key (last_updated_by_fk) references app_user;
alter table issue_common add foreign key (owner_fk) references app_user;
alter table issue_common add foreign key (priority_fk) references domain_values;
alter table issue_common add foreign key (project_fk) references project;
alter table issue_common add foreign key (reported_by_fk) references app_user;
alter table issue_common add foreign key (resolved_by_fk) references app_user;
alter table issue_common add foreign key (severity_fk) references domain_values;
alter table issue_common add foreign key (status_fk) references domain_values;
alter table issues add foreign key (customfields_fk) references custom_fields;
alter table issues add foreign key (last_updated_by_fk) references app_user;
alter table issues add foreign key (owner_fk) references app_user;
alter table issues add foreign key (project_fk) references project;
alter table issues add foreign key (reported_by_fk) references app_user;
alter table issues add foreign key (resolved_by_fk) references app_user;
alter table issues add foreign key (severity_fk) references domain_values;
alter table issues add foreign key (status_fk) references domain_values;
alter table jmeter_bytes_throughput_time add foreign key (test_run_fk) references test_run;
alter table jmeter_hits_per_second add foreign key (test_run_fk) references test_run;
alter table jmeter_latencies_time_totals add foreign key (test_run_fk) references test_run;
alter table jmeter_latencies_time_txn add foreign key (test_run_fk) references test_run;
alter table jmeter_load_injector add foreign key (test_adapter_fk) references test_adapter;
alter table jmeter_resp_over_time_totals add foreign key (test_run_fk) references test_run;
alter table jmeter_resp_over_time_txn add foreign key (test_run_fk) references test_run;
alter table jmeter_resp_time_dist_totals add foreign key (test_run_fk) references test_run;
alter table jmeter_resp_time_dist_txn add foreign key (test_run_fk) references test_run;
alter table jmeter_resp_vs_threads_totals add foreign key (test_run_fk) references test_run;
alter table jmeter_resp_vs_threads_txn add foreign key (test_run_fk) references test_run;
alter table jmeter_response_codes_second add foreign key (test_run_fk) references test_run;
alter table jmeter_response_time_p_totals add foreign key (test_run_fk) references test_run;
alter table jmeter_response_time_p_txn add foreign key (test_run_fk) references test_run;
alter table jmeter_run_config add foreign key (test_run_fk) references test_run;
alter table jmeter_script_details add foreign key (test_case_version_fk) references test_case_version;
alter table jmeter_sla_profile add foreign key (test_case_version_fk) references test_case_version;
alter table jmeter_synthesis_report add foreign key (test_run_fk) references test_run;
alter table jmeter_test_design_overall_sla add foreign key (jmeter_sla_profile_fk) references jmeter_sla_profile;
alter table jmeter_test_design_txn_sla add foreign key (jmeter_sla_profile_fk) references jmeter_sla_profile;
alter table jmeter_test_exec_overall_sla add foreign key (test_run_fk) references test_run;
alter table jmeter_test_exec_txn_sla add foreign key (test_run_fk) references test_run;
alter table jmeter_thread_over_time_totals add foreign key (test_run_fk) references test_run;
alter table jmeter_thread_over_time_txn add foreign key (test_run_fk) references test_run;
alter table jmeter_throughput_vs_threads add foreign key (test_run_fk) references test_run;
alter table jmeter_txn_name_domain_val add foreign key (test_case_version_fk) references test_case_version;
alter table jmeter_txns_per_sec_totals add foreign key (test_run_fk) references test_run;
alter table jmeter_txns_per_sec_txn add foreign key (test_run_fk) references test_run;
alter table job_history add foreign key (entity_type_fk) references domain_values;
alter table job_history add foreign key (project_fk) references project;
alter table job_history add foreign key (uploaded_by_fk) references app_user;
alter table label add foreign key (project_fk) references project;
alter table lr_analysis_summary add foreign key (testrun_fk) references test_run;
alter table lr_avg_txn_resp_time add foreign key (testrun_fk) references test_run;
alter table lr_graph_tabular_data add foreign key (testrun_fk) references test_run;
alter table lr_hits_per_second add foreign key (testrun_fk) references test_run;
alter table lr_http_response_summary add foreign key (testrun_fk) references test_run;
alter table lr_lg_hosts_details add foreign key (testcaseversion_fk) references test_case_version;
alter table lr_report_txn_summary add foreign key (testrun_fk) references test_run;
alter table lr_run_config add foreign key (testrun_fk) references test_run;
alter table lr_running_vuser add foreign key (testrun_fk) references test_run;
alter table lr_scenario_details add foreign key (testcaseversion_fk) references test_case_version;
alter table lr_scenario_scheduler_details add foreign key (testcaseversion_fk) references test_case_version;
alter table lr_script_details add foreign key (testcaseversion_fk) references test_case_version;
alter table lr_statistics_summary add foreign key (testrun_fk) references test_run;
alter table lr_throughput add foreign key (testrun_fk) references test_run;
alter table lr_total_txn_per_second add foreign key (testrun_fk) references test_run;
alter table lr_txn_per_second add foreign key (testrun_fk) references test_run;
alter table lr_txn_resp_time_dist add foreign key (testrun_fk) references test_run;
alter table lr_txn_resp_time_load add foreign key (testrun_fk) references test_run;
alter table lr_txn_resp_time_p add foreign key (testrun_fk) references test_run;
alter table lr_txn_summary add foreign key (testrun_fk) references test_run;
alter table model add foreign key (model_type_fk) references domain_values;
alter table model add foreign key (req_version_fk) references requirement_version;
alter table model add foreign key (tool_type_fk) references domain_values;
alter table model add foreign key (uploaded_by_fk) references app_user;
alter table notification add foreign key (appuser_fk) references app_user;
alter table notification add foreign key (project_fk) references project;
alter table notification add foreign key (sent_by_fk) references app_user;
alter table notification add foreign key (sent_to_fk) references app_user;
alter table notification add foreign key (settocasemap_fk) references set_to_case_map;
alter table notification add foreign key (testrun_fk) references test_run;
alter table notification add foreign key (type_fk) references domain_values;
alter table output_parameter add foreign key (case_type_fk) references domain_values;
alter table output_parameter add foreign key (test_case_version_fk) references test_case_version;
alter table phase add foreign key (created_by_fk) references app_user;
alter table phase add foreign key (customfields_fk) references custom_fields;
alter table phase add foreign key (ended_by_fk) references app_user;
alter table phase add foreign key (enterprise_phase_fk) references phase;
alter table phase add foreign key (last_modified_by_fk) references app_user;
alter table phase add foreign key (path_map_fk) references path_map;
alter table phase add foreign key (release_fk) references release;
alter table phase add foreign key (sdlc_phase_fk) references sdlc_phase;
alter table phase add foreign key (started_by_fk) references app_user;
alter table phase add foreign key (status_fk) references domain_values;
alter table portfolio_backlog add foreign key (business_domain_value_fk) references domain_values;
alter table portfolio_backlog add foreign key (business_sponsor_fk) references app_user;
alter table portfolio_backlog add foreign key (created_by_fk) references app_user;
alter table portfolio_backlog add foreign key (customfields_fk) references custom_fields;
alter table portfolio_backlog add foreign key (enterprise_release_fk) references release;
alter table portfolio_backlog add foreign key (estimate_domain_value_fk) references domain_values;
alter table portfolio_backlog add foreign key (item_type_fk) references domain_values;
alter table portfolio_backlog add foreign key (last_updated_by_fk) references app_user;
alter table portfolio_backlog add foreign key (owner_fk) references app_user;
alter table portfolio_backlog add foreign key (parent_portfolio_backlog_fk) references portfolio_backlog;
alter table portfolio_backlog add foreign key (pathmap_fk) references path_map;
alter table portfolio_backlog add foreign key (portfolio_backlog_type_fk) references portfolio_backlog_type;
alter table portfolio_backlog add foreign key (portfolio_project_fk) references project;
alter table portfolio_backlog add foreign key (risk_score_domain_value_fk) references domain_values;
alter table portfolio_backlog add foreign key (status_fk) references domain_values;
alter table portfolio_backlog add foreign key (theme_fk) references portfolio_backlog;
alter table portfolio_backlog add foreign key (time_criticality_domain_value_) references domain_values;
alter table portfolio_backlog add foreign key (value_stream_fk) references value_stream;
alter table portfolio_backlog_type add foreign key (category_fk) references domain_values;
alter table portfolio_backlog_type add foreign key (child_backlog_type_fk) references portfolio_backlog_type;
alter table portfolio_backlog_type add foreign key (child_portfolio_backlogtype_fk) references portfolio_backlog_type;
alter table portfolio_backlog_type add foreign key (created_by_fk) references app_user;
alter table portfolio_backlog_type add foreign key (last_updated_by_fk) references app_user;
alter table portfolio_backlog_type add foreign key (portfolio_project_fk) references project;
alter table project_calendar add foreign key (project_fk) references project;
alter table project_holidays add foreign key (project_calendar_fk) references project_calendar;
alter table raft_action add foreign key (project_fk) references project;
alter table raft_action_to_tool add foreign key (raft_action_fk) references raft_action;
alter table raft_action_to_tool add foreign key (tool_fk) references domain_values;
alter table raft_step add foreign key (id) references test_step;
alter table raft_step add foreign key (raft_action_fk) references raft_action;
alter table release add foreign key (created_by_fk) references app_user;
alter table release add foreign key (customfields_fk) references custom_fields;
alter table release add foreign key (enterprise_release_fk) references release;
alter table release add foreign key (last_modified_by_fk) references app_user;
alter table release add foreign key (parent_release_fk) references release;
alter table release add foreign key (path_map_fk) references path_map;
alter table release add foreign key (project_fk) references project;
alter table release add foreign key (release_hierarchy_fk) references release_hierarchy;
alter table release add foreign key (releasetype_fk) references release_type;
alter table release add foreign key (status_fk) references domain_values;
alter table release add foreign key (value_stream_fk) references value_stream;
alter table release_audit add foreign key (id) references audit;
alter table release_audit add foreign key (release_fk) references release;
alter table release_hierarchy add foreign key (project_fk) references project;
alter table release_milestone add foreign key (created_by_fk) references app_user;
alter table release_milestone add foreign key (enterprise_release_fk) references release;
alter table release_milestone add foreign key (last_modified_by_fk) references app_user;
alter table release_milestone add foreign key (release_fk) references release;
alter table release_milestone add foreign key (status_fk) references domain_values;
alter table release_milestone_progress add foreign key (release_fk) references release;
alter table release_milestone_progress add foreign key (release_milestone_fk) references release_milestone;
alter table release_milestone_progress add foreign key (status_fk) references domain_values;
alter table release_type add foreign key (project_fk) references project;
alter table req_map2status_condn add foreign key (req_map_fk) references req_to_req_mapping;
alter table req_map2status_condn add foreign key (status_condn_fk) references domain_values;
alter table req_tcase_mapping add foreign key (created_by_fk) references app_user;
alter table req_tcase_mapping add foreign key (requirement_fk) references requirement;
alter table req_tcase_mapping add foreign key (test_case_fk) references test_case;
alter table req_to_req_mapping add foreign key (backlog_fk) references backlog;
alter table req_to_req_mapping add foreign key (created_by_fk) references app_user;
alter table req_to_req_mapping add foreign key (from_req_fk) references requirement;
alter table req_to_req_mapping add foreign key (last_updated_by_fk) references app_user;
alter table req_to_req_mapping add foreign key (mapping_type_fk) references domain_values;
alter table req_to_req_mapping add foreign key (req_type_to_req_type_mapping_fk) references req_type_to_req_type_mapping;
alter table req_to_req_mapping add foreign key (to_req_fk) references requirement;
alter table req_type_to_req_type_mapping add foreign key (created_by_fk) references app_user;
alter table req_type_to_req_type_mapping add foreign key (from_req_type_fk) references requirement_type;
alter table req_type_to_req_type_mapping add foreign key (rel_type_fk) references domain_values;
alter table req_type_to_req_type_mapping add foreign key (to_req_type_fk) references requirement_type;
alter table req_ver2txn_step add foreign key (requirement_versions_fk) references requirement_version;
alter table req_ver2txn_step add foreign key (transaction_steps_fk) references transaction_step;
alter table req_version2tcase_version add foreign key (req_version_fk) references requirement_version;
alter table req_version2tcase_version add foreign key (tcase_version_fk) references test_case_version;
alter table requirement add foreign key (active_version_fk) references requirement_version;
alter table requirement add foreign key (created_by_fk) references app_user;
alter table requirement add foreign key (defect_fk) references defect;
alter table requirement add foreign key (entity_fk) references entity;
alter table requirement add foreign key (folder_fk) references requirements_folder;
alter table requirement add foreign key (item_type_fk) references domain_values;
alter table requirement add foreign key (last_updated_by_fk) references app_user;
alter table requirement add foreign key (locked_by_fk) references app_user;
alter table requirement add foreign key (milestone_fk) references release_milestone;
alter table requirement add foreign key (path_map_fk) references path_map;
alter table requirement add foreign key (project_fk) references project;
alter table requirement add foreign key (requirement_type_fk) references requirement_type;
alter table requirement add foreign key (team_fk) references team;
alter table requirement add foreign key (uncommitted_version_fk) references requirement_version;
alter table requirement add foreign key (working_version_fk) references requirement_version;
alter table requirement2issue add foreign key (issue_fk) references issue;
alter table requirement2issue add foreign key (requirement_fk) references requirement;
alter table requirement_audit add foreign key (id) references audit;
alter table requirement_audit add foreign key (requirement_folder_fk) references requirements_folder;
alter table requirement_baseline add foreign key (bl_req_set_fk) references bl_requirement_folder;
alter table requirement_baseline add foreign key (id) references baseline;
alter table requirement_baseline add foreign key (requirement_set_fk) references requirements_folder;
alter table requirement_folder_audit add foreign key (id) references audit;
alter table requirement_folder_audit add foreign key (requirement_folder_fk) references requirements_folder;
alter table requirement_template add foreign key (created_by_fk) references app_user;
alter table requirement_template add foreign key (last_updated_by_fk) references app_user;
alter table requirement_template add foreign key (requirement_type_fk) references requirement_type;
alter table requirement_text_item add foreign key (id) references text_item;
alter table requirement_text_item add foreign key (linked_req_version_fk) references requirement_version;
alter table requirement_text_item add foreign key (parent_text_item_fk) references requirement_text_item;
alter table requirement_text_item add foreign key (requirement_version_fk) references requirement_version;
alter table requirement_text_item add foreign key (template_text_item_fk) references template_text_item;
alter table requirement_type add foreign key (created_by_fk) references app_user;
alter table requirement_type add foreign key (last_updated_by_fk) references app_user;
alter table requirement_type add foreign key (project_fk) references project;
alter table requirement_type add foreign key (template_fk) references requirement_template;
alter table requirement_version add foreign key (businesskey_fk) references business_key;
alter table requirement_version add foreign key (created_by_fk) references app_user;
alter table requirement_version add foreign key (customfields_fk) references custom_fields;
alter table requirement_version add foreign key (immediate_parent_version_fk) references requirement_version;
alter table requirement_version add foreign key (last_updated_by_fk) references app_user;
alter table requirement_version add foreign key (owner_fk) references app_user;
alter table requirement_version add foreign key (parent_req_version_fk) references requirement_version;
alter table requirement_version add foreign key (req_priority_fk) references domain_values;
alter table requirement_version add foreign key (requirement_fk) references requirement;
alter table requirement_version add foreign key (status_fk) references domain_values;
alter table requirement_version add foreign key (sub_system_fk) references sub_system;
alter table requirement_version add foreign key (team_fk) references security_group;
alter table requirements2test_cases add foreign key (requirements_fk) references requirement_version;
alter table requirements2test_cases add foreign key (test_cases_fk) references test_case_version;
alter table requirements_folder add foreign key (associated_set_fk) references requirements_folder;
alter table requirements_folder add foreign key (businesskey_fk) references business_key;
alter table requirements_folder add foreign key (folder_type_fk) references domain_values;
alter table requirements_folder add foreign key (id) references folder;
alter table requirements_folder add foreign key (parent_dir_fk) references requirements_folder;
alter table requirements_folder add foreign key (project_fk) references project;
alter table requirements_folder add foreign key (requirement_type_fk) references requirement_type;
alter table role2state_transition add foreign key (role_fk) references role;
alter table role2state_transition add foreign key (state_transition_fk) references state_transition;
alter table run_time_configuration add foreign key (created_by_fk) references app_user;
alter table run_time_configuration add foreign key (test_configuration_version_fk) references test_configuration_version;
alter table run_time_configurations2test_r add foreign key (run_time_configurations_fk) references run_time_configuration;
alter table run_time_configurations2test_r add foreign key (test_resources_version_fk) references test_resources_version;
alter table scenario_step_execution add foreign key (status_fk) references domain_values;
alter table scenario_step_execution add foreign key (testrun_fk) references test_run;
alter table scenario_step_execution add foreign key (teststep_fk) references test_step;
alter table schedule add foreign key (automation_engine_fk) references domain_values;
alter table schedule add foreign key (created_by_fk) references app_user;
alter table schedule add foreign key (last_updated_by_fk) references app_user;
alter table schedule add foreign key (status_fk) references domain_values;
alter table schedule add foreign key (test_adapter_fk) references test_adapter;
alter table schedule_import add foreign key (created_by_fk) references app_user;
alter table schedule_import add foreign key (entity_type_fk) references domain_values;
alter table schedule_import add foreign key (project_fk) references project;
alter table schedule_import add foreign key (status_fk) references domain_values;
alter table sdlc_phase add foreign key (created_by_fk) references app_user;
alter table sdlc_phase add foreign key (last_modified_by_fk) references app_user;
alter table sdlc_phase add foreign key (project_fk) references project;
alter table sdlc_phase2sdlc_sub_phase add foreign key (sdlc_phase_fk) references sdlc_phase;
alter table sdlc_phase2sdlc_sub_phase add foreign key (sdlc_sub_phase_fk) references sdlc_phase;
alter table sdlc_sub_phase2task_type add foreign key (sdlc_sub_phase_fk) references sdlc_phase;
alter table sdlc_sub_phase2task_type add foreign key (task_type_fk) references domain_values;
alter table secured_instance add foreign key (secured_object_fk) references secured_object;
alter table selenium_step add foreign key (command_fk) references selenium_command;
alter table selenium_step add foreign key (id) references test_step;
alter table set_to_case_map add foreign key (businesskey_fk) references business_key;
alter table set_to_case_map add foreign key (last_run_status_fk) references domain_values;
alter table set_to_case_map add foreign key (linked_by_fk) references app_user;
alter table set_to_case_map add foreign key (sign_off_status_fk) references domain_values;
alter table set_to_case_map add foreign key (status_fk) references domain_values;
alter table set_to_case_map add foreign key (test_case_base_line_fk) references test_case_baseline;
alter table set_to_case_map add foreign key (test_case_version_fk) references test_case_version;
alter table set_to_case_map add foreign key (test_configuration_version_fk) references test_configuration_version;
alter table set_to_case_map add foreign key (testset_fk) references test_set;
alter table set_to_case_map2txn_step add foreign key (set_to_case_map_fk) references set_to_case_map;
alter table set_to_case_map2txn_step add foreign key (sign_off_status_fk) references domain_values;
alter table set_to_case_map2txn_step add foreign key (transaction_step_fk) references transaction_step;
alter table set_to_case_map_audit add foreign key (id) references audit;
alter table set_to_case_map_audit add foreign key (settocasemap_fk) references set_to_case_map;
alter table sla_escalation_levels add foreign key (mailing_options_fk) references mailing_options;
alter table sla_escalation_levels add foreign key (sla_rule_fk) references sla_rule;
alter table sla_history add foreign key (crossed_sla_esc_level_fk) references sla_escalation_levels;
alter table sla_history add foreign key (defect_fk) references defect;
alter table sla_history add foreign key (defect_owner_fk) references app_user;
alter table sla_rule add foreign key (entity_type_fk) references domain_values;
alter table sla_rule add foreign key (status_fk) references domain_values;
alter table sla_rule_to_other_fields add foreign key (priority_fk) references domain_values;
alter table sla_rule_to_other_fields add foreign key (severity_fk) references domain_values;
alter table sla_rule_to_other_fields add foreign key (slarule_fk) references sla_rule;
alter table sla_rule_to_other_fields add foreign key (target_status_fk) references domain_values;
alter table sla_rule_to_other_fields add foreign key (wait_status_fk) references domain_values;
alter table sprint2issue add foreign key (issue_fk) references issue;
alter table sprint2issue add foreign key (sprint_fk) references phase;
alter table sprint_to_retrospective add foreign key (created_by_fk) references app_user;
alter table sprint_to_retrospective add foreign key (customfields_fk) references custom_fields;
alter table sprint_to_retrospective add foreign key (last_updated_by_fk) references app_user;
alter table state_transition add foreign key (entity_type_fk) references domain_values;
alter table state_transition add foreign key (from_state_fk) references domain_values;
alter table state_transition add foreign key (project_fk) references project;
alter table state_transition add foreign key (to_state_fk) references domain_values;
alter table step_exec_param_values add foreign key (input_parameter_fk) references input_parameter;
alter table step_exec_param_values add foreign key (output_parameter_fk) references output_parameter;
alter table step_exec_param_values add foreign key (step_execution_fk) references step_execution;
alter table step_execution add foreign key (executed_by_fk) references app_user;
alter table step_execution add foreign key (status_fk) references domain_values;
alter table step_execution add foreign key (test_run_fk) references test_run;
alter table step_execution add foreign key (test_step_fk) references test_step;
alter table step_execution add foreign key (type_fk) references domain_values;
alter table step_to_user_map add foreign key (assigned_to_fk) references app_user;
alter table step_to_user_map add foreign key (set_to_case_map_fk) references set_to_case_map;
alter table step_to_user_map add foreign key (teststep_fk) references test_step;
alter table story_board_stage add foreign key (created_by_fk) references app_user;
alter table story_board_stage add foreign key (last_updated_by_fk) references app_user;
alter table story_board_stage add foreign key (status_fk) references domain_values;
alter table story_board_stage add foreign key (team_fk) references team;
alter table sub_system add foreign key (project_fk) references project;
alter table task add foreign key (activity_fk) references activity;
alter table task add foreign key (artifact_group2req_map_fk) references artifact_group2req_map;
alter table task add foreign key (assigned_to_fk) references app_user;
alter table task add foreign key (backlog_fk) references backlog;
alter table task add foreign key (build_to_req_map_fk) references build_to_req_map;
alter table task add foreign key (created_by_fk) references app_user;
alter table task add foreign key (customfields_fk) references custom_fields;
alter table task add foreign key (depends_on_fk) references task;
alter table task add foreign key (last_updated_by_fk) references app_user;
alter table task add foreign key (phase_fk) references phase;
alter table task add foreign key (project_fk) references project;
alter table task add foreign key (ref_task_fk) references task;
alter table task add foreign key (release_fk) references release;
alter table task add foreign key (requirement_fk) references requirement;
alter table task add foreign key (set_to_case_map_fk) references set_to_case_map;
alter table task add foreign key (status_fk) references domain_values;
alter table task add foreign key (test_step_fk) references test_step;
alter table task add foreign key (type_fk) references domain_values;
alter table task2issue add foreign key (issue_fk) references issue;
alter table task2issue add foreign key (task_fk) references task;
alter table task_to_test_mapping add foreign key (linked_by_fk) references app_user;
alter table task_to_test_mapping add foreign key (task_fk) references task;
alter table task_to_test_mapping add foreign key (test_case_fk) references test_case;
alter table tcase_to_tcase_mapping add foreign key (created_by_fk) references app_user;
alter table tcase_to_tcase_mapping add foreign key (from_tcase_fk) references test_case;
alter table tcase_to_tcase_mapping add foreign key (last_updated_by_fk) references app_user;
alter table tcase_to_tcase_mapping add foreign key (on_condition_fk) references domain_values;
alter table tcase_to_tcase_mapping add foreign key (to_tcase_fk) references test_case;
alter table team2app_user_phase add foreign key (app_user_fk) references app_user;
alter table team2app_user_phase add foreign key (phase_fk) references phase;
alter table team2app_user_phase add foreign key (team_fk) references team;
alter table team2release_phase add foreign key (phase_fk) references phase;
alter table team2release_phase add foreign key (release_fk) references release;
alter table team2release_phase add foreign key (team_fk) references team;
alter table template_text_item add foreign key (id) references text_item;
alter table template_text_item add foreign key (parent_text_item_fk) references template_text_item;
alter table template_text_item add foreign key (requirement_template_fk) references requirement_template;
alter table test_adapter add foreign key (appuser_fk) references app_user;
alter table test_adapter add foreign key (project_fk) references project;
alter table test_adapter add foreign key (type_fk) references domain_values;
alter table test_case add foreign key (active_version_fk) references test_case_version;
alter table test_case add foreign key (created_by_fk) references app_user;
alter table test_case add foreign key (entity_fk) references entity;
alter table test_case add foreign key (folder_fk) references test_case_folder;
alter table test_case add foreign key (last_updated_by_fk) references app_user;
alter table test_case add foreign key (locked_by_fk) references app_user;
alter table test_case add foreign key (path_map_fk) references path_map;
alter table test_case add foreign key (project_fk) references project;
alter table test_case add foreign key (team_fk) references team;
alter table test_case add foreign key (type_fk) references domain_values;
alter table test_case add foreign key (uncommitted_version_fk) references test_case_version;
alter table test_case add foreign key (working_version_fk) references test_case_version;
alter table test_case2test_resources_versi add foreign key (test_case_fk) references test_case;
alter table test_case2test_resources_versi add foreign key (test_resources_version_fk) references test_resources_version;
alter table test_case_audit add foreign key (id) references audit;
alter table test_case_audit add foreign key (test_case_version_fk) references test_case_version;
alter table test_case_baseline add foreign key (bl_test_case_set_fk) references bl_test_case_folder;
alter table test_case_baseline add foreign key (id) references baseline;
alter table test_case_baseline add foreign key (test_case_set_fk) references test_case_folder;
alter table test_case_folder add foreign key (folder_type_fk) references domain_values;
alter table test_case_folder add foreign key (id) references folder;
alter table test_case_folder add foreign key (parent_dir_fk) references test_case_folder;
alter table test_case_folder add foreign key (project_fk) references project;
alter table test_case_folder_audit add foreign key (id) references audit;
alter table test_case_folder_audit add foreign key (testcasefolder_fk) references test_case_folder;
alter table test_case_ver2txn_step add foreign key (test_case_versions_fk) references test_case_version;
alter table test_case_ver2txn_step add foreign key (transaction_steps_fk) references transaction_step;
alter table test_case_version add foreign key (auto_script_type_fk) references domain_values;
alter table test_case_version add foreign key (businesskey_fk) references business_key;
alter table test_case_version add foreign key (case_priority_fk) references domain_values;
alter table test_case_version add foreign key (case_type_fk) references domain_values;
alter table test_case_version add foreign key (created_by_fk) references app_user;
alter table test_case_version add foreign key (customfields_fk) references custom_fields;
alter table test_case_version add foreign key (data_source_fk) references domain_values;
alter table test_case_version add foreign key (last_updated_by_fk) references app_user;
alter table test_case_version add foreign key (status_fk) references domain_values;
alter table test_case_version add foreign key (sub_system_fk) references sub_system;
alter table test_case_version add foreign key (test_case_fk) references test_case;
alter table test_case_version add foreign key (test_configuration_version_fk) references test_configuration_version;
alter table test_case_version add foreign key (test_run_fk) references test_run;
alter table test_config_options add foreign key (run_time_configuration_fk) references run_time_configuration;
alter table test_config_options add foreign key (test_configuration_parameter_f) references test_configuration_parameter;
alter table test_config_options add foreign key (test_configuration_version_fk) references test_configuration_version;
alter table test_config_ver2test_resou_ver add foreign key (test_configuration_versions_fk) references test_configuration_version;
alter table test_config_ver2test_resou_ver add foreign key (test_resources_version_fk) references test_resources_version;
alter table test_configuration add foreign key (auto_type_fk) references domain_values;
alter table test_configuration add foreign key (created_by_fk) references app_user;
alter table test_configuration add foreign key (locked_by_fk) references app_user;
alter table test_configuration add foreign key (project_fk) references project;
alter table test_configuration add foreign key (team_fk) references team;
alter table test_configuration add foreign key (uncommitted_version_fk) references test_configuration_version;
alter table test_configuration add foreign key (updated_by_fk) references app_user;
alter table test_configuration add foreign key (working_version_fk) references test_configuration_version;
alter table test_configuration_parameter add foreign key (automation_type) references domain_values;
alter table test_configuration_parameter add foreign key (category_fk) references domain_values_category;
alter table test_configuration_parameter add foreign key (project_fk) references project;
alter table test_configuration_version add foreign key (created_by_fk) references app_user;
alter table test_configuration_version add foreign key (test_configuration_fk) references test_configuration;
alter table test_resources add foreign key (auto_type_fk) references domain_values;
alter table test_resources add foreign key (created_by_fk) references app_user;
alter table test_resources add foreign key (locked_by_fk) references app_user;
alter table test_resources add foreign key (project_fk) references project;
alter table test_resources add foreign key (team_fk) references team;
alter table test_resources add foreign key (type_fk) references domain_values;
alter table test_resources add foreign key (uncommitted_version_fk) references test_resources_version;
alter table test_resources add foreign key (updated_by_fk) references app_user;
alter table test_resources add foreign key (working_version_fk) references test_resources_version;
alter table test_resources_version add foreign key (created_by_fk) references app_user;
alter table test_resources_version add foreign key (test_resource_fk) references test_resources;
alter table test_run add foreign key (build_fk) references build;
alter table test_run add foreign key (capture_type_fk) references domain_values;
alter table test_run add foreign key (created_by_fk) references app_user;
alter table test_run add foreign key (customfields_fk) references custom_fields;
alter table test_run add foreign key (dataset_fk) references dataset;
alter table test_run add foreign key (deleted_by_fk) references app_user;
alter table test_run add foreign key (execution_type_fk) references domain_values;
alter table test_run add foreign key (last_modified_by_fk) references app_user;
alter table test_run add foreign key (run_time_configuration_fk) references run_time_configuration;
alter table test_run add foreign key (run_type_fk) references domain_values;
alter table test_run add foreign key (schedule_fk) references schedule;
alter table test_run add foreign key (schedule_status_fk) references domain_values;
alter table test_run add foreign key (set_to_case_map_fk) references set_to_case_map;
alter table test_run add foreign key (status_fk) references domain_values;
alter table test_run add foreign key (test_case_version_fk) references test_case_version;
alter table test_run add foreign key (test_configuration_version_fk) references test_configuration_version;
alter table test_run add foreign key (tested_by_fk) references app_user;
alter table test_run_detail add foreign key (test_adapter_fk) references test_adapter;
alter table test_set add foreign key (activity_fk) references activity;
alter table test_set add foreign key (created_by_fk) references app_user;
alter table test_set add foreign key (last_modified_by_fk) references app_user;
alter table test_set add foreign key (path_map_fk) references path_map;
alter table test_set add foreign key (project_fk) references project;
alter table test_set add foreign key (team_fk) references team;
alter table test_set add foreign key (test_configuration_version_fk) references test_configuration_version;
alter table test_set add foreign key (test_set_type_fk) references domain_values;
alter table test_set_audit add foreign key (id) references audit;
alter table test_step add foreign key (auto_type_fk) references domain_values;
alter table test_step add foreign key (call_test_case_version_fk) references test_case_version;
alter table test_step add foreign key (created_by_fk) references app_user;
alter table test_step add foreign key (customfields_fk) references custom_fields;
alter table test_step add foreign key (last_updated_by_fk) references app_user;
alter table test_step add foreign key (on_fail_fk) references domain_values;
alter table test_step add foreign key (output_parameter_fk) references output_parameter;
alter table test_step add foreign key (parent_test_step_fk) references test_step;
alter table test_step add foreign key (role_fk) references role;
alter table test_step add foreign key (test_case_version_fk) references test_case_version;
alter table text_item add foreign key (created_by_fk) references app_user;
alter table text_item add foreign key (last_updated_by_fk) references app_user;
alter table text_item add foreign key (path_map_fk) references path_map;
alter table value_stream add foreign key (customfields_fk) references custom_fields;
alter table value_stream2project add foreign key (project_fk) references project;
alter table value_stream2project add foreign key (value_stream_fk) references value_stream;
alter table wiki_template add foreign key (created_by_fk) references app_user;
alter table wiki_template add foreign key (last_updated_by_fk) references app_user;
alter table wiki_template add foreign key (project_fk) references project;
alter table wiki_template add foreign key (team_fk) references team;
alter table workflow_disc_item_action add foreign key (action_type_fk) references domain_values;
alter table workflow_disc_item_action add foreign key (created_by_fk) references app_user;
alter table workflow_disc_item_action add foreign key (discussion_fk) references workflow_discussion;
alter table workflow_disc_item_action add foreign key (item_type_fk) references domain_values;
alter table workflow_disc_user add foreign key (app_user_fk) references app_user;
alter table workflow_disc_user add foreign key (workflow_discussion_fk) references workflow_discussion;
alter table workflow_discussion add foreign key (baseline_fk) references baseline;
alter table workflow_discussion add foreign key (created_by_fk) references app_user;
alter table workflow_discussion add foreign key (entity_type_fk) references domain_values;
alter table workflow_discussion add foreign key (last_updated_by_fk) references app_user;
alter table workflow_discussion add foreign key (project_fk) references project;
alter table workflow_discussion add foreign key (status_fk) references domain_values;
alter table workflow_discussion add foreign key (workflow_transaction_fk) references workflow_transaction;
alter table worklog add foreign key (acceptance_test_fk) references acceptance_test;
alter table worklog add foreign key (logged_by_fk) references app_user;
alter table worklog add foreign key (task_fk) references task;
create sequence job_backlog_bulk_upload_sequence;
create sequence job_dataset_bulk_upload_sequence;
create sequence job_defect_bulk_upload_sequence;
create sequence job_domain_values_bulk_upload_sequence;
create sequence job_tcase_bulk_upload_sequence;
create sequence job_portfolio_backlog_bulk_upload_sequence;
create sequence job_req_bulk_upload_sequence;
create sequence job_plan_bulk_upload_sequence;
create sequence job_task_bulk_upload_sequence;
create sequence job_texec_bulk_upload_sequence;
create sequence job_user_sequence;
create sequence job_project_archive_sequence;
create sequence folder_texec_sequence;
create sequence slarule_sequence;
create sequence database_server_sequence;
create sequence domain_sequence;
create sequence file_server_sequence;
