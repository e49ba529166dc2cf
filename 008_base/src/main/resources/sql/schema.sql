-- Tables, keys and sequences of the mapped entities, applied to the global database and to each
-- domain's database. Names follow the native SQL of the code; path_map.idxfti, the owner keys of
-- custom_fields and the table user_level (the levels of points a user reaches in a project) are read
-- by native SQL only.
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
create table app_user2_project_map (
    id bigint not null primary key,
    app_user_fk bigint,
    project_fk bigint,
    delete_flag char(1),
    is_default char(1),
    project_admin_flag char(1),
    default_defect_view varchar(255),
    default_backlog_view varchar(255),
    code_repo_user_id varchar(255),
    last_viewed_time timestamp
);
create table app_user_remember_details (
    id bigint not null primary key,
    appuser_fk bigint,
    cookie_uuid varchar(255)
);
create table app_user_session_details (
    id bigint not null primary key,
    app_user_fk bigint,
    project_fk bigint,
    user_session_id varchar(255),
    log_in_time timestamp,
    log_out_time timestamp,
    team_name varchar(255),
    user_node_id varchar(255),
    user_asset_id varchar(255)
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
create table archive_project_details (
    id bigint not null primary key,
    project_fk bigint,
    app_user_fk bigint,
    backupdriveconfig_fk bigint,
    status_fk bigint,
    action_type_fk bigint,
    created_on timestamp,
    end_time timestamp,
    folder_name varchar(255),
    version varchar(255),
    job_id varchar(255)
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
create table user_level (
    id bigint not null primary key,
    level_name varchar(255),
    icon_details varchar(255),
    lower_point_limit bigint,
    upper_point_limit bigint,
    project_fk bigint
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
    security_notify boolean default false,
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
alter table app_user2_project_map add foreign key (app_user_fk) references app_user;
alter table app_user2_project_map add foreign key (project_fk) references project;
alter table app_user_remember_details add foreign key (appuser_fk) references app_user;
alter table app_user_session_details add foreign key (app_user_fk) references app_user;
alter table app_user_session_details add foreign key (project_fk) references project;
alter table archive_project_details add foreign key (project_fk) references project;
alter table archive_project_details add foreign key (app_user_fk) references app_user;
alter table archive_project_details add foreign key (backupdriveconfig_fk) references backup_drive_config;
alter table archive_project_details add foreign key (status_fk) references domain_values;
alter table archive_project_details add foreign key (action_type_fk) references domain_values;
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
alter table user_level add foreign key (project_fk) references project;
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
-- have no mapped property, and selenium_step.command repeats a mapped column.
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
    build_status_fk bigint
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
create table discussion_topic (
    id bigint not null primary key,
    discussion_text text,
    entity_id varchar(255),
    close_flag varchar(255),
    created_on timestamp,
    type_fk bigint,
    project_fk bigint,
    created_by_fk bigint
);
create table discussion_topic_reply (
    id bigint not null primary key,
    reply_text text,
    created_on timestamp,
    topic_fk bigint,
    created_by_fk bigint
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
    delete_flag varchar(255) default 'N',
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
    delete_flag varchar(255) default 'N',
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
alter table build add foreign key (build_status_fk) references domain_values;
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
alter table discussion_topic add foreign key (type_fk) references domain_values;
alter table discussion_topic add foreign key (project_fk) references project;
alter table discussion_topic add foreign key (created_by_fk) references app_user;
alter table discussion_topic_reply add foreign key (topic_fk) references discussion_topic;
alter table discussion_topic_reply add foreign key (created_by_fk) references app_user;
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

-- The items delivered in a build (com.tcs.stest.deploy.entity.BuildItems): a requirement version or
-- baseline, a backlog or a defect.
create table build_items (
    id bigint not null primary key,
    build_fk bigint references build,
    requirementversion_fk bigint references requirement_version,
    requirement_baseline_fk bigint references requirement_baseline,
    backlog_fk bigint references backlog,
    defect_fk bigint references defect,
    delete_flag varchar(255)
);

-- Database functions that the native SQL of the code calls, applied after the tables above to the global
-- database and to each domain's database. Functions that return rows return "setof record": the
-- callers name the result columns in a column definition list. Bodies refer to one another, so they
-- are checked when called rather than when created.
set check_function_bodies = false;

-- Text search: the tree queries match "map.idxfti @@ to_tsquery('default', path)", so a path's
-- idxfti holds the path and every ancestor path, and a query on a path finds its whole subtree.
do $$ begin
    if not exists (select 1 from pg_ts_config where cfgname = 'default') then
        create text search configuration "default" (copy = simple);
    end if;
end $$;

create or replace function proc_path_idxfti(p_path text) returns tsvector language sql immutable as $$
    select array_to_tsvector(array_agg(distinct lower(array_to_string((string_to_array(p_path, '/'))[1:n], '/'))))
    from generate_series(1, coalesce(array_length(string_to_array(p_path, '/'), 1), 0)) n
$$;

create or replace function proc_set_idxfti() returns trigger language plpgsql as $$
begin
    new.idxfti := proc_path_idxfti(new.path);
    return new;
end $$;

do $$
declare t text;
begin
    foreach t in array array['path_map', 'document_path_map', 'bl_requirement_path_map',
            'bl_test_case_path_map', 'help_content_path_map'] loop
        if to_regclass(t) is not null then
            execute format('create or replace trigger %I before insert or update of path on %I '
                || 'for each row execute function proc_set_idxfti()', t || '_idxfti', t);
        end if;
    end loop;
end $$;

-- The ids in a comma separated list such as '3,7'; blanks and the text 'null' give none.
create or replace function proc_csv_ids(p_csv text) returns bigint[] language sql immutable as $$
    select coalesce(array_agg(trim(x)::bigint), '{}')
    from regexp_split_to_table(coalesce(p_csv, ''), ',') x where trim(x) ~ '^[0-9]+$'
$$;

-- Permissions. A grant row is an object_permission (on a secured object) or an instance_permission
-- (on one instance, anchored on its everyone-else row and its path map entry), of the project
-- (client_id) and not deleted. Each flag is taken from the user's own row, else from any of the
-- user's roles, else from any of the user's groups, else from the everyone-else row.

-- The flags of one kind of grantee on each secured object of the project (null where none).
create or replace function proc_object_grants(p_project_id bigint, p_kind text, p_ids bigint[])
        returns table (secured_object_fk bigint, can_read boolean, can_create boolean, can_update boolean,
            can_delete boolean, is_admin boolean, can_manage_defects boolean) language sql stable as $$
    select op.secured_object_fk, bool_or(op.can_read), bool_or(op.can_create), bool_or(op.can_update),
        bool_or(op.can_delete), bool_or(op.is_admin), bool_or(op.can_manage_defects)
    from object_permission op
    where op.client_id = p_project_id::varchar and coalesce(op.delete_flag, 'N') <> 'Y'
        and case p_kind when 'user' then op.appuser_fk = any (p_ids) when 'role' then op.role_fk = any (p_ids)
            when 'group' then op.group_fk = any (p_ids) else op.everyone_else is true end
    group by op.secured_object_fk
$$;

create or replace function proc_global_perms(p_project_id bigint, p_user_id bigint, p_role_ids text,
        p_group_ids text) returns table (sec_obj_id bigint, sec_obj_name varchar, can_read boolean,
            can_create boolean, can_update boolean, can_delete boolean, is_admin boolean, can_manage_defects boolean)
        language sql stable as $$
    select so.id, so.name::varchar,
        coalesce(u.can_read, r.can_read, g.can_read, e.can_read, false),
        coalesce(u.can_create, r.can_create, g.can_create, e.can_create, false),
        coalesce(u.can_update, r.can_update, g.can_update, e.can_update, false),
        coalesce(u.can_delete, r.can_delete, g.can_delete, e.can_delete, false),
        coalesce(u.is_admin, r.is_admin, g.is_admin, e.is_admin, false),
        coalesce(u.can_manage_defects, r.can_manage_defects, g.can_manage_defects, e.can_manage_defects, false)
    from secured_object so
    left join proc_object_grants(p_project_id, 'user', array[p_user_id]) u on u.secured_object_fk = so.id
    left join proc_object_grants(p_project_id, 'role', proc_csv_ids(p_role_ids)) r on r.secured_object_fk = so.id
    left join proc_object_grants(p_project_id, 'group', proc_csv_ids(p_group_ids)) g on g.secured_object_fk = so.id
    left join proc_object_grants(p_project_id, 'everyone', null) e on e.secured_object_fk = so.id
$$;

create or replace function proc_get_global_perms(p_project_id bigint, p_user_id bigint, p_role_ids text,
        p_group_ids text, p_secured_object_ids text) returns setof record language sql stable as $$
    select sec_obj_id, sec_obj_name, can_read, can_create, can_update, can_delete, is_admin
    from proc_global_perms(p_project_id, p_user_id, p_role_ids, p_group_ids)
    where sec_obj_id = any (proc_csv_ids(p_secured_object_ids))
    order by sec_obj_id
$$;

create or replace function proc_get_global_perms(p_project_id bigint, p_user_id bigint, p_role_ids text,
        p_group_ids text, p_secured_object_id bigint) returns setof record language sql stable as $$
    select * from proc_get_global_perms(p_project_id, p_user_id, p_role_ids, p_group_ids, p_secured_object_id::text)
        as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, can_update boolean,
            can_delete boolean, is_admin boolean)
$$;

-- The instances of the project that carry instance permissions, with the user's flags on each;
-- p_document chooses document_path_map (documents) over path_map (everything else).
create or replace function proc_instance_perms(p_project_id bigint, p_user_id bigint, p_role_ids text,
        p_group_ids text, p_document boolean)
        returns table (path_map_fk bigint, path varchar, idxfti tsvector, instance_id varchar, can_read boolean,
            can_create boolean, can_update boolean, can_delete boolean, is_admin boolean, can_manage_defects boolean)
        language sql stable as $$
    with ip as (select * from instance_permission ip where ip.client_id = p_project_id::varchar
            and coalesce(ip.delete_flag, 'N') <> 'Y'),
    grants as (select x.instance_id, case when x.appuser_fk = p_user_id then 1
                when x.role_fk = any (proc_csv_ids(p_role_ids)) then 2
                when x.group_fk = any (proc_csv_ids(p_group_ids)) then 3 when x.everyone_else then 4 end tier,
            bool_or(x.can_read) can_read, bool_or(x.can_create) can_create, bool_or(x.can_update) can_update,
            bool_or(x.can_delete) can_delete, bool_or(x.is_admin) is_admin,
            bool_or(x.can_manage_defects) can_manage_defects
        from ip x group by 1, 2),
    maps as (select m.id, m.path, m.idxfti from path_map m where not p_document
        union all select m.id, m.path, m.idxfti from document_path_map m where p_document)
    select m.id, m.path::varchar, m.idxfti, e.instance_id::varchar,
        coalesce(u.can_read, r.can_read, g.can_read, x.can_read, false),
        coalesce(u.can_create, r.can_create, g.can_create, x.can_create, false),
        coalesce(u.can_update, r.can_update, g.can_update, x.can_update, false),
        coalesce(u.can_delete, r.can_delete, g.can_delete, x.can_delete, false),
        coalesce(u.is_admin, r.is_admin, g.is_admin, x.is_admin, false),
        coalesce(u.can_manage_defects, r.can_manage_defects, g.can_manage_defects, x.can_manage_defects, false)
    from ip e
    join maps m on m.id = e.path_map_fk
    join grants x on x.instance_id = e.instance_id and x.tier = 4
    left join grants u on u.instance_id = e.instance_id and u.tier = 1
    left join grants r on r.instance_id = e.instance_id and r.tier = 2
    left join grants g on g.instance_id = e.instance_id and g.tier = 3
    where e.everyone_else is true
$$;

-- For every path map entry at or below p_path, the flags of its nearest ancestor (within
-- p_project_path) that carries instance permissions.
create or replace function proc_parent_perms(p_path text, p_project_path text, p_project_id bigint,
        p_user_id bigint, p_role_ids text, p_group_ids text, p_document boolean)
        returns table (path_map_fk bigint, path varchar, parent_path varchar, instance_id varchar,
            can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean)
        language sql stable as $$
    with anc as (select * from proc_instance_perms(p_project_id, p_user_id, p_role_ids, p_group_ids, p_document) a
            where a.path = p_project_path or left(a.path, length(p_project_path) + 1) = p_project_path || '/'),
    maps as (select m.id, m.path from path_map m where not p_document
        union all select m.id, m.path from document_path_map m where p_document)
    select distinct on (m.id) m.id, m.path::varchar, a.path, a.instance_id,
        a.can_read, a.can_create, a.can_update, a.can_delete, a.is_admin
    from maps m
    join anc a on left(m.path, length(a.path) + 1) = a.path || '/'
    where m.path = p_path or left(m.path, length(p_path) + 1) = p_path || '/'
    order by m.id, length(a.path) desc
$$;

create or replace function proc_get_all_instance_perms(p_project_id bigint, p_user_id bigint, p_role_ids text,
        p_group_ids text) returns setof record language sql stable as $$
    select path_map_fk, path, instance_id, can_read, can_create, can_update, can_delete, is_admin
    from proc_instance_perms(p_project_id, p_user_id, p_role_ids, p_group_ids, false)
$$;

create or replace function proc_get_all_instance_perms_document(p_project_id bigint, p_user_id bigint,
        p_role_ids text, p_group_ids text) returns setof record language sql stable as $$
    select path_map_fk, path, instance_id, can_read, can_create, can_update, can_delete, is_admin
    from proc_instance_perms(p_project_id, p_user_id, p_role_ids, p_group_ids, true)
$$;

create or replace function proc_get_all_read_allowed_instance_perms(p_project_id bigint, p_user_id bigint,
        p_role_ids text, p_group_ids text) returns setof record language sql stable as $$
    select path_map_fk, path, idxfti, instance_id, can_read
    from proc_instance_perms(p_project_id, p_user_id, p_role_ids, p_group_ids, false) where can_read
$$;

create or replace function proc_get_all_read_allowed_instance_perms_document(p_project_id bigint,
        p_user_id bigint, p_role_ids text, p_group_ids text) returns setof record language sql stable as $$
    select path_map_fk, path, idxfti, instance_id, can_read
    from proc_instance_perms(p_project_id, p_user_id, p_role_ids, p_group_ids, true) where can_read
$$;

create or replace function proc_get_all_parent_perms(p_path text, p_project_path text, p_project_id bigint,
        p_user_id bigint, p_role_ids text, p_group_ids text) returns setof record language sql stable as $$
    select path_map_fk, path, parent_path, can_read
    from proc_parent_perms(p_path, p_project_path, p_project_id, p_user_id, p_role_ids, p_group_ids, false)
$$;

create or replace function proc_get_all_parent_perms_document(p_path text, p_project_path text,
        p_project_id bigint, p_user_id bigint, p_role_ids text, p_group_ids text)
        returns setof record language sql stable as $$
    select path_map_fk, path, parent_path, can_read
    from proc_parent_perms(p_path, p_project_path, p_project_id, p_user_id, p_role_ids, p_group_ids, true)
$$;

create or replace function proc_get_all_parent_perms_doc_view(p_path text, p_project_path text,
        p_project_id bigint, p_user_id bigint, p_role_ids text, p_group_ids text)
        returns setof record language sql stable as $$
    select path_map_fk, path, parent_path, can_read, can_create, can_update, can_delete, is_admin
    from proc_parent_perms(p_path, p_project_path, p_project_id, p_user_id, p_role_ids, p_group_ids, false)
$$;

create or replace function proc_get_all_parent_perms_release_plan(p_path text, p_project_path text,
        p_project_id bigint, p_user_id bigint, p_role_ids text, p_group_ids text)
        returns setof record language sql stable as $$
    select path_map_fk, path, parent_path, instance_id, can_read, can_create, can_update, can_delete, is_admin
    from proc_parent_perms(p_path, p_project_path, p_project_id, p_user_id, p_role_ids, p_group_ids, false)
$$;

-- The roles and groups a user has in a project, as the comma separated lists the permission
-- functions take.
create or replace function proc_user_roles(p_project_id bigint, p_user_id bigint) returns text language sql stable as $$
    select string_agg(r.id::text, ',') from appuser2role ar join role r on r.id = ar.role_fk
    where ar.appuser_fk = p_user_id and r.project_fk = p_project_id
$$;

create or replace function proc_user_groups(p_project_id bigint, p_user_id bigint) returns text language sql stable as $$
    select string_agg(g.id::text, ',') from app_user2security_group ug join security_group g on g.id = ug.security_group_fk
    where ug.app_user_fk = p_user_id and g.project_fk = p_project_id and coalesce(g.delete_flag, 'N') <> 'Y'
$$;

-- The user's flags on one node of a tree: the node's own instance permissions, else those of its
-- nearest ancestor that has some, else the global permissions on the secured object.
create or replace function proc_node_perms(p_project_id bigint, p_user_id bigint, p_role_ids text, p_group_ids text,
        p_secured_object_id bigint, p_path_map_id bigint, p_path text, p_document boolean)
        returns table (instance_id varchar, can_read boolean, can_create boolean, can_update boolean,
            can_delete boolean, is_admin boolean, can_manage_defects boolean, instance_override boolean)
        language sql stable as $$
    with ins as (select * from proc_instance_perms(p_project_id, p_user_id, p_role_ids, p_group_ids, p_document)),
    own as (select * from ins where ins.path_map_fk = p_path_map_id limit 1),
    parent as (select * from ins where left(p_path, length(ins.path) + 1) = ins.path || '/'
        order by length(ins.path) desc limit 1),
    glob as (select * from proc_global_perms(p_project_id, p_user_id, p_role_ids, p_group_ids)
        where sec_obj_id = p_secured_object_id),
    pick as (select 1 o, own.instance_id, own.can_read, own.can_create, own.can_update, own.can_delete, own.is_admin,
            own.can_manage_defects from own
        union all select 2, null, parent.can_read, parent.can_create, parent.can_update, parent.can_delete,
            parent.is_admin, parent.can_manage_defects from parent
        union all select 3, null, glob.can_read, glob.can_create, glob.can_update, glob.can_delete, glob.is_admin,
            glob.can_manage_defects from glob
        union all select 4, null, false, false, false, false, false, false)
    select (select instance_id from own), can_read, can_create, can_update, can_delete, is_admin, can_manage_defects,
        o < 3
    from pick order by o limit 1
$$;

create or replace function proc_get_rbac_permissions(p_project_id bigint, p_user_id bigint, p_role_ids text,
        p_group_ids text, p_secured_object_id text, p_path_map_id bigint, p_path text)
        returns setof record language sql stable as $$
    select * from proc_node_perms(p_project_id, p_user_id, p_role_ids, p_group_ids, p_secured_object_id::bigint,
        p_path_map_id, p_path, false)
$$;

create or replace function proc_secured_object_id(p_name text) returns bigint language sql stable as $$
    select id from secured_object where name = p_name and coalesce(delete_flag, 'N') <> 'Y' order by id limit 1
$$;

-- Process owner (admin) and untagged-defects permission: the user's global flags on defects.
create or replace function proc_get_admin_and_untagged_defect_permission(p_project_id bigint, p_user_id bigint,
        p_role_ids text, p_group_ids text) returns setof record language sql stable as $$
    select is_admin, can_manage_defects from proc_global_perms(p_project_id, p_user_id, p_role_ids, p_group_ids)
    where sec_obj_id = proc_secured_object_id('Defect')
$$;

-- Whether a user may manage the defects of a release or phase of the release plan.
create or replace function proc_can_manage_defects(p_project_id bigint, p_user_id bigint, p_role_ids text,
        p_group_ids text, p_path_map_id bigint, p_path text) returns boolean language sql stable as $$
    select coalesce((select can_manage_defects from proc_node_perms(p_project_id, p_user_id, p_role_ids, p_group_ids,
        proc_secured_object_id(case when exists (select 1 from phase where path_map_fk = p_path_map_id) then 'Phase'
            else 'Release' end), p_path_map_id, p_path, false)), false)
$$;

-- The users of the list who may act on the defects of a release or phase: those who manage its
-- defects and those allowed to handle untagged defects.
create or replace function proc_get_users_by_manage_or_untagged_defect_permission(p_project_id bigint,
        p_user_ids text, p_path_map_id bigint, p_path text) returns setof bigint language sql stable as $$
    select u from unnest(proc_csv_ids(p_user_ids)) u
    where proc_can_manage_defects(p_project_id, u, proc_user_roles(p_project_id, u), proc_user_groups(p_project_id, u),
            p_path_map_id, p_path)
        or exists (select 1 from proc_global_perms(p_project_id, u, proc_user_roles(p_project_id, u),
            proc_user_groups(p_project_id, u)) g where g.sec_obj_id = proc_secured_object_id('Defect')
            and g.can_manage_defects)
$$;

-- The releases and phases whose defects the user manages (all of them for a defect admin); in a
-- team workspace only those the team works in.
create or replace function proc_get_all_defect_manageable_releases(p_project_id bigint, p_user_id bigint,
        p_role_ids text, p_group_ids text, p_defect_admin boolean, p_team_workspace boolean, p_team_id bigint)
        returns setof record language sql stable as $$
    select r.id, r.name, r.project_fk, r.status_fk, r.path_map_fk, r.description::varchar, r.end_date, r.start_date,
        r.version_no, r.sequence, r.created_by_fk, r.created_on, r.last_modified_by_fk, r.last_modified_on,
        r.is_archive, r.delete_flag, r.customfields_fk
    from release r left join path_map m on m.id = r.path_map_fk
    where r.project_fk = p_project_id
        and (p_defect_admin or proc_can_manage_defects(p_project_id, p_user_id, p_role_ids, p_group_ids, m.id, m.path))
        and (p_team_workspace is not true or p_team_id is null
            or exists (select 1 from team2release_phase t where t.release_fk = r.id and t.team_fk = p_team_id))
    order by r.sequence, r.id
$$;

create or replace function proc_get_all_defect_manageable_releases(p_project_id bigint, p_user_id bigint,
        p_parent_path text, p_role_ids text, p_group_ids text, p_defect_admin boolean)
        returns setof record language sql stable as $$
    select r.id, r.name, r.project_fk, r.status_fk, r.path_map_fk, r.description::varchar(1024), r.end_date,
        r.start_date, r.parent_release_fk, r.version_no::varchar(1024), r.sequence, r.release_hierarchy_fk,
        r.created_by_fk, r.created_on, r.last_modified_by_fk, r.last_modified_on, r.is_archive, m.path::varchar
    from release r join path_map m on m.id = r.path_map_fk
    where r.project_fk = p_project_id and r.delete_flag is not true
        and left(m.path, length(p_parent_path) + 1) = p_parent_path || '/'
        and (p_defect_admin or proc_can_manage_defects(p_project_id, p_user_id, p_role_ids, p_group_ids, m.id, m.path))
    order by r.sequence, r.id
$$;

create or replace function proc_get_all_defect_manageable_phases(p_project_id bigint, p_user_id bigint,
        p_role_ids text, p_group_ids text, p_defect_admin boolean, p_team_workspace boolean, p_team_id bigint,
        p_agile boolean) returns setof record language sql stable as $$
    select p.id, p.sequence, p.path_map_fk, p.last_modified_on, p.created_on, p.name, p.actual_start_date,
        p.actual_end_date, p.description::varchar, p.planned_start_date, p.planned_end_date, p.is_notified,
        p.last_modified_by_fk, p.ended_by_fk, p.started_by_fk, p.created_by_fk, p.sdlc_phase_fk, p.release_fk,
        p.status_fk, p.delete_flag, p.customfields_fk
    from phase p join release r on r.id = p.release_fk left join path_map m on m.id = p.path_map_fk
    where r.project_fk = p_project_id
        and (p_defect_admin or proc_can_manage_defects(p_project_id, p_user_id, p_role_ids, p_group_ids, m.id, m.path))
        and (p_team_workspace is not true or p_team_id is null
            or exists (select 1 from team2release_phase t where t.phase_fk = p.id and t.team_fk = p_team_id))
    order by p.sequence, p.id
$$;

-- Setting up a project: path map roots, sequences, master data, calendar, permissions.

create or replace function proc_next_id() returns bigint language sql as $$
    select nextval('hibernate_sequence')
$$;

-- The roots of a project's trees: requirements, tests, test sets, release plan, teams, portfolio
-- backlogs, enterprise releases; documents have their own path map.
create or replace function proc_create_root_path_map(p_project_id bigint) returns void language plpgsql as $$
declare prefix text;
begin
    foreach prefix in array array['RQ', 'TC', 'TS', 'PL', 'TM', 'PBL', 'ER'] loop
        insert into path_map (id, path) select proc_next_id(), prefix || p_project_id
        where not exists (select 1 from path_map where path = prefix || p_project_id);
    end loop;
    insert into document_path_map (id, path) select proc_next_id(), 'DC' || p_project_id
    where not exists (select 1 from document_path_map where path = 'DC' || p_project_id);
end $$;

create or replace function proc_create_sequence(p_name text) returns void language plpgsql as $$
begin
    execute format('create sequence if not exists %I', p_name);
end $$;

-- The project's own id sequences (ids such as TC12, DEF5, TASK3 are numbered per project).
create or replace function proc_create_new_sequences_for_project(p_project_id bigint, p_modules text)
        returns void language plpgsql as $$
declare s text; t record;
begin
    foreach s in array array['test_case_sequence_', 'test_session_sequence_', 'defect_sequence_',
            'issue_sequence_', 'document_seq_', 'task_sequence_', 'req_baseline_seq_',
            'test_case_baseline_sequence_', 'testdata_sequence_', 'test_config_sequence_',
            'recovery_scenario_sequence_', 'object_repository_sequence_', 'project_library_sequence_',
            'acceptance_test_sequence_', 'team_sequence_', 'wf_discussion_sequence_',
            'testrun_schedule_sequence_'] loop
        perform proc_create_sequence(s || p_project_id);
    end loop;
    for t in select id from requirement_type where project_fk = p_project_id loop
        perform proc_create_sequence('req_type_seq_' || t.id);
    end loop;
    for t in select id from backlog_type where project_fk = p_project_id loop
        perform proc_create_sequence('backlog_sequence_' || p_project_id || '_' || t.id);
    end loop;
end $$;

create or replace function proc_create_sequences_for_new_req_types(p_project_id bigint, p_type_id bigint,
        p_baseline_sequence boolean) returns void language plpgsql as $$
begin
    perform proc_create_sequence('req_type_seq_' || p_type_id);
    if p_baseline_sequence then
        perform proc_create_sequence('req_baseline_seq_' || p_project_id);
    end if;
end $$;

create or replace function proc_create_sequences_for_new_backlog_types(p_project_id bigint, p_type_id bigint)
        returns void language plpgsql as $$
begin
    perform proc_create_sequence('backlog_sequence_' || p_project_id || '_' || p_type_id);
end $$;

create or replace function proc_create_sequences_for_new_portfolio_blog_types(p_project_id bigint,
        p_type_id bigint) returns void language plpgsql as $$
begin
    perform proc_create_sequence('portfolio_backlog_sequence_' || p_project_id || '_' || p_type_id);
end $$;

-- A domain value of the project (or a shared one when p_project_id is null) in the category
-- p_category_id, created with its category when missing; returns its id.
create or replace function proc_add_domain_value(p_project_id bigint, p_category_id text, p_category_name text,
        p_domain_id text, p_value text, p_sequence integer, p_state_type text, p_color text)
        returns bigint language plpgsql as $$
declare cat bigint; dv bigint;
begin
    select id into cat from domain_values_category where domain_category_id = p_category_id;
    if cat is null then
        cat := proc_next_id();
        insert into domain_values_category (id, domain_category_id, domain_category_name, created_on)
        values (cat, p_category_id, p_category_name, now());
    end if;
    select id into dv from domain_values where category_fk = cat and domain_value = p_value
        and project_fk is not distinct from p_project_id;
    if dv is null then
        dv := proc_next_id();
        insert into domain_values (id, category_fk, project_fk, domain_id, domain_value, sequence, state_type,
                color_code, delete_flag, default_flag, created_on)
        values (dv, cat, p_project_id, p_domain_id, p_value, p_sequence, p_state_type, p_color, 'N',
                case when p_sequence = 1 then 'Y' else 'N' end, now());
    end if;
    return dv;
end $$;

-- The values of a new project's lists, by profile module (null: every project). A list has one start
-- state (S) and one approved state (B).
create or replace function proc_master_values() returns table (module text, category_id text, category_name text,
        domain_id text, value text, seq integer, state_type text, color text) language sql immutable as $$
    values ('Tests', 'TCASE_STATUS', 'Test Case Status', null, 'New', 1, 'S', '#5B9BD5'),
        ('Tests', 'TCASE_STATUS', 'Test Case Status', null, 'Review', 2, null, '#FFC000'),
        ('Tests', 'TCASE_STATUS', 'Test Case Status', null, 'Approved', 3, 'B', '#70AD47'),
        ('Tests', 'TCASE_PRIORITY', 'Test Case Priority', null, 'High', 1, null, '#FF0000'),
        ('Tests', 'TCASE_PRIORITY', 'Test Case Priority', null, 'Medium', 2, null, '#FFC000'),
        ('Tests', 'TCASE_PRIORITY', 'Test Case Priority', null, 'Low', 3, null, '#70AD47'),
        ('Tests', 'SIGN-OFF-STATUS', 'Sign Off Status', null, 'Not Signed Off', 1, 'S', '#5B9BD5'),
        ('Tests', 'SIGN-OFF-STATUS', 'Sign Off Status', null, 'Review', 2, null, '#FFC000'),
        ('Tests', 'SIGN-OFF-STATUS', 'Sign Off Status', null, 'Signed Off', 3, 'B', '#70AD47'),
        ('Defect', 'DEF_STATUS', 'Defect Status', null, 'Open', 1, 'S', '#FF0000'),
        ('Defect', 'DEF_STATUS', 'Defect Status', null, 'Closed', 5, 'B', '#A5A5A5'),
        ('Defect', 'DEF_SEVERITY', 'Defect Severity', null, 'Critical', 1, null, '#FF0000'),
        ('Defect', 'DEF_SEVERITY', 'Defect Severity', null, 'Major', 2, null, '#FFC000'),
        ('Defect', 'DEF_SEVERITY', 'Defect Severity', null, 'Minor', 3, null, '#70AD47'),
        ('Defect', 'DEF_PRIORITY', 'Defect Priority', null, 'High', 1, null, '#FF0000'),
        ('Defect', 'DEF_PRIORITY', 'Defect Priority', null, 'Medium', 2, null, '#FFC000'),
        ('Defect', 'DEF_PRIORITY', 'Defect Priority', null, 'Low', 3, null, '#70AD47'),
        ('Defect', 'DEF_LINKAGE_TYPE', 'Defect Linkage Type', null, 'Related To', 1, 'Related To', null),
        ('Document', 'DOC_STATUS', 'Document Status', null, 'Draft', 1, 'S', '#5B9BD5'),
        ('Document', 'DOC_STATUS', 'Document Status', null, 'Review', 2, null, '#FFC000'),
        ('Document', 'DOC_STATUS', 'Document Status', null, 'Approved', 3, 'B', '#70AD47'),
        ('Document', 'DOC_TYPE', 'Document Type', null, 'Specification', 1, null, null),
        ('Document', 'DOC_TYPE', 'Document Type', null, 'Design', 2, null, null),
        (null, 'RELEASE-STATUS', 'Release Status', null, 'Planned', 1, 'S', '#5B9BD5'),
        (null, 'RELEASE-STATUS', 'Release Status', null, 'In Progress', 2, null, '#FFC000'),
        (null, 'RELEASE-STATUS', 'Release Status', null, 'Completed', 3, 'B', '#70AD47'),
        (null, 'PHASE-STATUS', 'Phase Status', null, 'Planned', 1, 'S', '#5B9BD5'),
        (null, 'PHASE-STATUS', 'Phase Status', null, 'In Progress', 2, null, '#FFC000'),
        (null, 'PHASE-STATUS', 'Phase Status', null, 'Completed', 3, 'B', '#70AD47'),
        (null, 'TASK_TYPE', 'Task Type', null, 'Development', 1, null, null),
        (null, 'RELEASE_MILESTONE_STATUS', 'Milestone Status', null, 'Open', 1, 'S', '#5B9BD5'),
        (null, 'RELEASE_MILESTONE_STATUS', 'Milestone Status', null, 'Achieved', 2, 'B', '#70AD47'),
        (null, 'ISSUE_STATUS', 'Issue Status', null, 'Resolved', 2, 'B', '#70AD47'),
        (null, 'ISSUE_SEVERITY', 'Issue Severity', null, 'High', 1, null, '#FF0000'),
        (null, 'ISSUE_SEVERITY', 'Issue Severity', null, 'Medium', 2, null, '#FFC000'),
        (null, 'ISSUE_SEVERITY', 'Issue Severity', null, 'Low', 3, null, '#70AD47'),
        (null, 'REQ_RELATIONSHIP_TYPE', 'Requirement Relationship', 'REQ-RELATIONSHIP-COMPOSITION',
            'Composition', 1, null, null),
        ('Backlog', 'REQUIREMENT_SCHEDULE_STATUS', 'Backlog Schedule Status', null, 'Open', 1, 'O', '#5B9BD5'),
        ('Backlog', 'REQUIREMENT_SCHEDULE_STATUS', 'Backlog Schedule Status', null, 'Done', 2, 'D', '#70AD47'),
        ('Demand', 'PORTFOLIO-REL-STATUS-', 'Enterprise Release Status', null, 'Planned', 1, 'S', '#5B9BD5'),
        ('Demand', 'PORTFOLIO-REL-STATUS-', 'Enterprise Release Status', null, 'In Progress', 2, null, '#FFC000'),
        ('Demand', 'PORTFOLIO-REL-STATUS-', 'Enterprise Release Status', null, 'Released', 3, 'B', '#70AD47'),
        ('Demand', 'PORTFOLIO-REL-RAG-STATUS-', 'Enterprise Release RAG Status', null, 'Green', 1, null, '#70AD47'),
        ('Demand', 'PORTFOLIO-REL-RAG-STATUS-', 'Enterprise Release RAG Status', null, 'Amber', 2, null, '#FFC000'),
        ('Demand', 'PORTFOLIO-REL-RAG-STATUS-', 'Enterprise Release RAG Status', null, 'Red', 3, null, '#FF0000'),
        ('Demand', 'PORTFOLIO-REL-TYPE-', 'Enterprise Release Type', null, 'Major', 1, null, null),
        ('Demand', 'PORTFOLIO-REL-TYPE-', 'Enterprise Release Type', null, 'Minor', 2, null, null),
        ('Demand', 'PORTFOLIO-REL-CURRENT-STAGE-', 'Enterprise Release Current Stage', null, 'Planning', 1, null, null),
        ('Demand', 'PORTFOLIO-REL-CURRENT-STAGE-', 'Enterprise Release Current Stage', null, 'Development', 2, null, null),
        ('Demand', 'PORTFOLIO-REL-CURRENT-STAGE-', 'Enterprise Release Current Stage', null, 'Deployment', 3, null, null),
        ('Demand', 'PORTFOLIO-PHASE-STATUS-', 'Enterprise Phase Status', null, 'Planned', 1, 'S', '#5B9BD5'),
        ('Demand', 'PORTFOLIO-PHASE-STATUS-', 'Enterprise Phase Status', null, 'In Progress', 2, null, '#FFC000'),
        ('Demand', 'PORTFOLIO-PHASE-STATUS-', 'Enterprise Phase Status', null, 'Completed', 3, 'B', '#70AD47')
$$;

-- The values the code names by domain id (DEF_STATUS_FIXED, ...), shared by all projects and
-- created once per database.
create or replace function proc_shared_master_values() returns void language plpgsql as $$
begin
    if not exists (select 1 from domain_values where domain_id = 'DEF_STATUS_FIXED') then
        perform proc_add_domain_value(null, 'DEF_STATUS', 'Defect Status', 'DEF_STATUS_FIXED', 'Fixed', 2, null, '#FFC000');
    end if;
    if not exists (select 1 from domain_values where domain_id = 'DEF_STATUS_REOPEN') then
        perform proc_add_domain_value(null, 'DEF_STATUS', 'Defect Status', 'DEF_STATUS_REOPEN', 'Reopen', 3, null, '#FF0000');
    end if;
    if not exists (select 1 from domain_values where domain_id = 'DEF_STATUS_VERIFIED') then
        perform proc_add_domain_value(null, 'DEF_STATUS', 'Defect Status', 'DEF_STATUS_VERIFIED', 'Verified', 4, null, '#70AD47');
    end if;
    update domain_values set flag2 = 'Y' where domain_id = 'DEF_STATUS_REOPEN' and flag2 is null;
    if not exists (select 1 from domain_values where domain_id = 'ISSUE_STATUS_OPEN') then
        perform proc_add_domain_value(null, 'ISSUE_STATUS', 'Issue Status', 'ISSUE_STATUS_OPEN', 'Open', 1, null, '#5B9BD5');
    end if;
    -- the statuses of an enterprise release's gates
    perform proc_add_domain_value(null, 'PORTFOLIO-REL-GATE-STATUS', 'Enterprise Gate Status', null, 'Open', 1, null, '#5B9BD5');
    perform proc_add_domain_value(null, 'PORTFOLIO-REL-GATE-STATUS', 'Enterprise Gate Status', null, 'Closed', 2, null, '#70AD47');
    -- run modes and kinds of test cases, the types of test parameters, the conditions a test's
    -- precondition is met on, the fixed step statuses, the statuses of a test in a suite and of its last
    -- run, the statuses and testing type of tasks, the statuses of workflow discussions, automation
    -- types, the deployment entity of notifications, secret questions
    perform proc_add_domain_value(null, c, cn, d, v, s, null, null) from (values
        ('TCASE_TYPE', 'Test Case Type', 'TCASE_TYPE_MANUAL', 'Manual', 1),
        ('TCASE_TYPE', 'Test Case Type', 'TCASE_TYPE_AUTO', 'Automatic', 2),
        ('TEST_CASE_ENTITY_TYPE', 'Test Case Entity Type', 'TEST_CASE', 'Test Case', 1),
        ('TEST_CASE_ENTITY_TYPE', 'Test Case Entity Type', 'TEST_SCENARIO', 'Test Scenario', 2),
        ('TEST_CASE_ENTITY_TYPE', 'Test Case Entity Type', 'MULTI_ENTITY_TEST_CASE', 'Test Case - Multi Entity', 3),
        ('PARAMETER_TYPE', 'Parameter Type', 'PARAM_TYPE_STRING', 'String', 1),
        ('PARAMETER_TYPE', 'Parameter Type', 'PARAM_TYPE_NUMBER', 'Number', 2),
        ('PARAMETER_TYPE', 'Parameter Type', 'PARAM_TYPE_DATE', 'Date', 3),
        ('DEPENDENCY_CONDITION_STATUS', 'Dependency Condition Status', 'DEPENDENCY_CONDITION_PASS', 'Pass', 1),
        ('DEPENDENCY_CONDITION_STATUS', 'Dependency Condition Status', 'DEPENDENCY_CONDITION_FAIL', 'Fail', 2),
        ('STEP_STATUS', 'Step Status', 'STEP_STATUS_PASS', 'Pass', 1),
        ('STEP_STATUS', 'Step Status', 'STEP_STATUS_FAIL', 'Fail', 2),
        ('STEP_STATUS', 'Step Status', 'STEP_STATUS_NOT_APPLICABLE', 'NA', 3),
        ('TC_CON_STATUS', 'Test Status In Suite', 'TC_CON_STATUS_NORUN', 'No Run', 1),
        ('TC_CON_STATUS', 'Test Status In Suite', 'TC_CON_STATUS_IN_PROGRESS', 'In Progress', 2),
        ('TC_CON_STATUS', 'Test Status In Suite', 'TC_CON_STATUS_PASS', 'Pass', 3),
        ('TC_CON_STATUS', 'Test Status In Suite', 'TC_CON_STATUS_FAIL', 'Fail', 4),
        ('TC_CON_STATUS', 'Test Status In Suite', 'TC_CON_STATUS_BLOCKED', 'Blocked', 5),
        ('TC_CON_STATUS', 'Test Status In Suite', 'TC_CON_STATUS_NOT_APPLICABLE', 'Not Applicable', 6),
        ('LAST_RUN_STATUS', 'Last Run Status', 'LRUN_STATUS_NO_RUN', 'No Run', 1),
        ('LAST_RUN_STATUS', 'Last Run Status', 'LRUN_STATUS_IN_PROGRESS', 'In Progress', 2),
        ('LAST_RUN_STATUS', 'Last Run Status', 'LRUN_STATUS_PASS', 'Pass', 3),
        ('LAST_RUN_STATUS', 'Last Run Status', 'LRUN_STATUS_FAIL', 'Fail', 4),
        ('LAST_RUN_STATUS', 'Last Run Status', 'LRUN_STATUS_BLOCKED', 'Blocked', 5),
        ('LAST_RUN_STATUS', 'Last Run Status', 'LRUN_STATUS_NOT_APPLICABLE', 'Not Applicable', 6),
        ('TASK_STATUS', 'Task Status', 'TASK_STATUS_OPEN', 'Open', 1),
        ('TASK_STATUS', 'Task Status', 'TASK_STATUS_IN_PROGRESS', 'In Progress', 2),
        ('TASK_STATUS', 'Task Status', 'TASK_STATUS_BLOCKED', 'Blocked', 3),
        ('TASK_STATUS', 'Task Status', 'TASK_STATUS_DEFERRED', 'Deferred', 4),
        ('TASK_STATUS', 'Task Status', 'TASK_STATUS_CLOSED', 'Closed', 5),
        ('TASK_STATUS', 'Task Status', 'TASK_STATUS_CANCELLED', 'Cancelled', 6),
        ('TASK_STATUS', 'Task Status', 'TASK_STATUS_OBSOLETE', 'Obsolete', 7),
        ('TASK_TYPE', 'Task Type', 'TESTING_TASK', 'Testing', 2),
        ('WORKFLOW_DISC_STATUS', 'Workflow Discussion Status', 'WORKFLOW_DISC_STATUS_OPEN', 'Open', 1),
        ('WORKFLOW_DISC_STATUS', 'Workflow Discussion Status', 'WORKFLOW_DISC_STATUS_CLOSED', 'Closed', 2),
        ('AUTO-TYPE', 'Automation Type', 'AUTO-TYPE-JUNIT', 'JUnit', 1),
        ('AUTO-TYPE', 'Automation Type', 'AUTO-TYPE-SOAPUI', 'SoapUI', 2),
        ('AUTO-TYPE', 'Automation Type', 'AUTO-TYPE-SELENIUM', 'Selenium', 3),
        ('AUTO-TYPE', 'Automation Type', 'AUTO-TYPE-CUCUMBER', 'Cucumber', 4),
        ('AUTO-TYPE', 'Automation Type', 'AUTO-TYPE-QTP', 'HP QTP', 5),
        ('AUTO-TYPE', 'Automation Type', 'AUTO-TYPE-RFT', 'IBM RFT', 6),
        ('AUTO-TYPE', 'Automation Type', 'AUTO-TYPE-RAFT-SELENIUM', 'RAFT - Selenium', 7),
        ('AUTO-TYPE', 'Automation Type', 'AUTO-TYPE-RAFT-QTP', 'RAFT - HP QTP', 8),
        ('AUTO-TYPE', 'Automation Type', 'AUTO-TYPE-RAFT-RFT', 'RAFT - IBM RFT', 9),
        ('AUTO-TYPE', 'Automation Type', 'AUTO-TYPE-APACHE-JMETER', 'Apache JMeter', 10),
        ('AUTO-TYPE', 'Automation Type', 'AUTO-TYPE-HP-LOADRUNNER', 'HP LoadRunner', 11),
        ('COL-ENTITY-TYPE', 'Collaboration Entity Type', 'COL-ENTITY-TYPE-DEPLOYMENT', 'Deployment', 1),
        ('SECRET_QUESTION', 'Secret Question', null, 'What was the name of your first school?', 1),
        ('SECRET_QUESTION', 'Secret Question', null, 'In which city were you born?', 2)) m (c, cn, d, v, s);
end $$;

-- Master data a project is set up with: its roles, the values of its lists, its first requirement
-- and backlog types, its id sequences and its calendar.
create or replace function proc_insert_master(p_project_id bigint, p_modules text) returns void language plpgsql as $$
declare m record; modules text[] := string_to_array(coalesce(p_modules, ''), ','); req_type bigint;
begin
    -- a workspace of the portfolio profile is the domain's portfolio workspace
    update project p set portfolio_project = true from domain_values v
    where p.id = p_project_id and v.id = p.profile_fk and v.domain_id = 'PORTFOLIO_PROFILE';
    insert into role (id, name, description, is_admin, project_fk, client_id)
    select proc_next_id(), r.name, r.description, r.is_admin, p_project_id, p_project_id::varchar
    from (values ('Admin', 'Administers the workspace', 'Y'), ('Developer', 'Develops the work items', 'N'),
            ('Tester', 'Tests the work items', 'N')) r (name, description, is_admin)
    where not exists (select 1 from role x where x.project_fk = p_project_id and lower(x.name) = lower(r.name));
    perform proc_shared_master_values();
    for m in select * from proc_master_values() loop
        if m.module is null or m.module = any (modules) or (m.module = 'Tests' and 'Manual Tests' = any (modules)) then
            perform proc_add_domain_value(p_project_id, m.category_id, m.category_name, m.domain_id, m.value, m.seq,
                m.state_type, m.color);
        end if;
    end loop;
    -- open defects count as unresolved
    update domain_values set flag2 = 'Y' where project_fk = p_project_id and domain_value = 'Open'
        and category_fk = (select id from domain_values_category where domain_category_id = 'DEF_STATUS');
    perform proc_insert_always_default_master(p_project_id);
    perform proc_insert_sdlc_phases(p_project_id);
    if 'Backlog' = any (modules) then
        perform proc_insert_backlog_req_type(p_project_id);
    end if;
    if 'Requirement' = any (modules) and not exists (select 1 from requirement_type where project_fk = p_project_id) then
        req_type := proc_next_id();
        insert into requirement_type (id, name, display_name, display_name_plural, description, req_id_key, sequence,
                testable, has_traceability, has_linked_defects, has_linked_documents, has_models, linked_features,
                attachments, discussions, screenshots, code_commits, sub_type_flag, workflow_strict, delete_flag,
                project_fk, created_on, created_by_fk, last_updated_by_fk, last_updated_on)
        values (req_type, 'Requirement', 'Requirement', 'Requirements', 'Requirements of the workspace', 'RQ', 1,
                true, true, true, true, false, false, true, true, true, false, false, false, 'N', p_project_id, now(),
                -- made and last changed by the workspace's creator (project.created_by holds the user's id)
                (select created_by::bigint from project where id = p_project_id),
                (select created_by::bigint from project where id = p_project_id), now());
        perform proc_domain_priority_status_for_default_workflow(p_project_id, req_type, false, 'REQ-ENTITY-TYPE-');
        perform proc_default_domain_priority_status_for_sub_entity_type(p_project_id, req_type, false, 'REQ-ENTITY-TYPE-');
    end if;
    perform proc_create_new_sequences_for_project(p_project_id, p_modules);
    perform proc_insert_calendar_records_to_new_projects(p_project_id);
end $$;

-- Values every project has whatever its profile: its own step statuses besides the fixed ones
-- (STEP_STATUS: Pass, Fail, NA).
create or replace function proc_insert_always_default_master(p_project_id bigint) returns void language plpgsql as $$
begin
    perform proc_add_domain_value(p_project_id, 'CUSTOM-STEP-STATUS', 'Custom Step Status', null, v.value, v.seq,
        null, v.color)
    from (values ('Blocked', 3, '#FFC000'), ('Not Applicable', 4, '#A5A5A5')) v (value, seq, color);
end $$;

-- The phase type and activity type of the release plan of a workspace whose phases have types (the
-- profiles whose activities addActivity allows): the phase Testing and its sub-phase System Testing,
-- a test phase, linked, made as ReleaseService.createSdlcPhase makes them, by the workspace's creator.
create or replace function proc_insert_sdlc_phases(p_project_id bigint) returns void language plpgsql as $$
declare creator bigint := (select created_by::bigint from project where id = p_project_id); phase bigint; sub_phase bigint;
begin
    if exists (select 1 from project p join domain_values v on v.id = p.profile_fk where p.id = p_project_id and v.domain_id
            in ('TRADITIONAL_ALM_PROFILE', 'AUTOMATION_PROFILE', 'TEST_MANAGER_PROFILE', 'DEPLOY_AUTOMATION_PROFILE')) then
        phase := proc_next_id();
        sub_phase := proc_next_id();
        insert into sdlc_phase (id, name, description, is_sub_phase, is_testing, sequence, project_fk, created_by_fk,
                last_modified_by_fk, created_on, last_modified_on) values
            (phase, 'Testing', 'Testing', false, false, 1, p_project_id, creator, creator, now(), now()),
            (sub_phase, 'System Testing', 'System Testing', true, true, 1, p_project_id, creator, creator, now(), now());
        insert into sdlc_phase2sdlc_sub_phase (sdlc_phase_fk, sdlc_sub_phase_fk) values (phase, sub_phase);
    end if;
end $$;

-- The master data of a workspace created as a copy of another: roles and the project's own domain
-- values (with the lists of its requirement types), then sequences and calendar.
create or replace function proc_copy_master(p_source_project_id bigint, p_target_project_id bigint,
        p_from_backlog_module boolean, p_modules text) returns void language plpgsql as $$
begin
    insert into role (id, name, description, is_admin, project_fk, client_id)
    select proc_next_id(), r.name, r.description, r.is_admin, p_target_project_id, p_target_project_id::varchar
    from role r where r.project_fk = p_source_project_id
        and not exists (select 1 from role x where x.project_fk = p_target_project_id and lower(x.name) = lower(r.name));
    perform proc_shared_master_values();
    insert into domain_values (id, category_fk, project_fk, domain_id, domain_value, sequence, state_type, color_code,
            delete_flag, default_flag, number1, text1, text2, text3, text4, text5, text6, flag1, flag2, flag3, flag4,
            flag5, created_on)
    select proc_next_id(), dv.category_fk, p_target_project_id, dv.domain_id, dv.domain_value, dv.sequence,
        dv.state_type, dv.color_code, dv.delete_flag, dv.default_flag, dv.number1, dv.text1, dv.text2, dv.text3,
        dv.text4, dv.text5, dv.text6, dv.flag1, dv.flag2, dv.flag3, dv.flag4, dv.flag5, now()
    from domain_values dv join domain_values_category c on c.id = dv.category_fk
    where dv.project_fk = p_source_project_id and coalesce(dv.delete_flag, 'N') <> 'Y'
        and c.domain_category_id !~ '-[0-9]+$' and c.domain_category_id <> 'ENTITY_TYPE'
        and not exists (select 1 from domain_values x where x.project_fk = p_target_project_id
            and x.category_fk = dv.category_fk and x.domain_value = dv.domain_value);
    perform proc_copy_req_master_data(p_source_project_id, p_target_project_id);
    perform proc_copy_backlog_types(p_source_project_id, p_target_project_id);
    perform proc_insert_always_default_master(p_target_project_id);
    perform proc_create_new_sequences_for_project(p_target_project_id, p_modules);
    insert into project_calendar (id, project_fk, start_time, end_time, no_of_hrs)
    select proc_next_id(), p_target_project_id, c.start_time, c.end_time, c.no_of_hrs
    from project_calendar c where c.project_fk = p_source_project_id
        and not exists (select 1 from project_calendar x where x.project_fk = p_target_project_id)
    limit 1;
    insert into project_holidays (id, project_calendar_fk, description, holiday_date, holiday_day, is_weekend)
    select proc_next_id(), t.id, h.description, h.holiday_date, h.holiday_day, h.is_weekend
    from project_holidays h join project_calendar s on s.id = h.project_calendar_fk and s.project_fk = p_source_project_id
    join project_calendar t on t.project_fk = p_target_project_id
    where not exists (select 1 from project_holidays x where x.project_calendar_fk = t.id);
    perform proc_insert_calendar_records_to_new_projects(p_target_project_id);
end $$;

-- The requirement types of a project copied to another, each with its own lists of statuses and
-- priorities (categories REQ-STATUS-<type id> and REQ-PRIORITY-<type id>) and its id sequence.
create or replace function proc_copy_req_master_data(p_source_project_id bigint, p_target_project_id bigint)
        returns void language plpgsql as $$
declare t record; new_id bigint;
begin
    for t in select * from requirement_type where project_fk = p_source_project_id
            and coalesce(delete_flag, 'N') <> 'Y' order by sequence, id loop
        continue when exists (select 1 from requirement_type x where x.project_fk = p_target_project_id
            and x.name = t.name);
        new_id := proc_next_id();
        insert into requirement_type (id, attachments, code_commits, color_code, created_by_fk, created_on, delete_flag,
                description, discussions, display_name, display_name_plural, icon, has_linked_defects,
                has_linked_documents, linked_features, has_models, name, project_fk, req_id_key, screenshots, sequence,
                sub_type_flag, template_fk, testable, has_traceability, workflow_strict)
        values (new_id, t.attachments, t.code_commits, t.color_code, t.created_by_fk, now(), t.delete_flag,
                t.description, t.discussions, t.display_name, t.display_name_plural, t.icon, t.has_linked_defects,
                t.has_linked_documents, t.linked_features, t.has_models, t.name, p_target_project_id, t.req_id_key,
                t.screenshots, t.sequence, t.sub_type_flag, t.template_fk, t.testable, t.has_traceability,
                t.workflow_strict);
        perform proc_domain_priority_status_for_default_workflow(p_target_project_id, new_id, t.sub_type_flag,
            'REQ-ENTITY-TYPE-');
        perform proc_copy_type_lists(t.id, new_id, p_target_project_id, array['REQ-STATUS-', 'REQ-PRIORITY-']);
        perform proc_create_sequence('req_type_seq_' || new_id);
    end loop;
end $$;

-- The workflows of a project copied to another: each workflow (workflow_entity, transaction, its
-- steps and routes) with its roles mapped to the target project's roles of the same name.
create or replace function proc_copy_work(p_source_project_id bigint, p_target_project_id bigint)
        returns void language plpgsql as $$
declare w record; t record; s transaction_step; r routing_definition; new_w bigint; new_t bigint; new_r bigint;
    steps jsonb := '{}';
begin
    for w in select * from workflow_entity where project_fk = p_source_project_id loop
        new_w := proc_next_id();
        insert into workflow_entity (id, name, entity_type_fk, is_valid, is_active, project_fk)
        values (new_w, w.name, w.entity_type_fk, w.is_valid, w.is_active, p_target_project_id);
        for t in select * from transaction where workflow_entity_fk = w.id loop
            new_t := proc_next_id();
            insert into transaction (id, name, description, start_date, end_date, can_initiator_edit,
                    can_initiator_terminate, xml_model, workflow_entity_fk, role_fk, owner_role_fk)
            values (new_t, t.name, t.description, t.start_date, t.end_date, t.can_initiator_edit,
                    t.can_initiator_terminate, t.xml_model, new_w, proc_same_role(t.role_fk, p_target_project_id),
                    proc_same_role(t.owner_role_fk, p_target_project_id));
            for s in select * from transaction_step where transaction_fk = t.id loop
                steps := steps || jsonb_build_object(s.id::text, proc_next_id());
                insert into transaction_step
                select (jsonb_populate_record(s, jsonb_build_object('id', steps -> s.id::text,
                    'transaction_fk', new_t))).*;
                insert into role2transaction_steps (transaction_steps_fk, role_fk)
                select (steps ->> s.id::text)::bigint, proc_same_role(x.role_fk, p_target_project_id)
                from role2transaction_steps x
                where x.transaction_steps_fk = s.id and proc_same_role(x.role_fk, p_target_project_id) is not null;
            end loop;
            for r in select * from routing_definition where transaction_fk = t.id loop
                new_r := proc_next_id();
                insert into routing_definition
                select (jsonb_populate_record(r, jsonb_build_object('id', new_r, 'transaction_fk', new_t,
                    'completed_txn_step_fk', steps -> r.completed_txn_step_fk::text, 'status',
                    coalesce((select proc_same_value(d.id, p_target_project_id, c.domain_category_id)
                        from domain_values d join domain_values_category c on c.id = d.category_fk
                        where d.id = r.status), r.status)))).*;
                insert into pending_txn_step2routing_defin (routing_definitions_fk, pending_txn_step_fk)
                select new_r, (steps ->> x.pending_txn_step_fk::text)::bigint from pending_txn_step2routing_defin x
                where x.routing_definitions_fk = r.id and steps ? x.pending_txn_step_fk::text;
            end loop;
        end loop;
    end loop;
end $$;

-- The role of a project with the name of the given role (of another project).
create or replace function proc_same_role(p_role_id bigint, p_project_id bigint) returns bigint language sql stable as $$
    select x.id from role r join role x on lower(x.name) = lower(r.name) and x.project_fk = p_project_id
    where r.id = p_role_id limit 1
$$;

-- A working week of 9:00 to 18:00, Saturday and Sunday off.
create or replace function proc_insert_calendar_records_to_new_projects(p_project_id bigint) returns void
        language plpgsql as $$
declare cal bigint;
begin
    select id into cal from project_calendar where project_fk = p_project_id;
    if cal is null then
        cal := proc_next_id();
        insert into project_calendar (id, project_fk, start_time, end_time, no_of_hrs)
        values (cal, p_project_id, '1970-01-01 09:00', '1970-01-01 18:00', 8);
    end if;
    insert into project_holidays (id, project_calendar_fk, description, holiday_day, is_weekend)
    select proc_next_id(), cal, d, d, true from unnest(array['Saturday', 'Sunday']) d
    where not exists (select 1 from project_holidays h where h.project_calendar_fk = cal and h.is_weekend is true);
end $$;

-- Global permissions of a new project on every secured object: everyone else may read, create,
-- update and delete; the Admin role and the workspace's administrators also administer.
create or replace function proc_rbac_generate_global_permission_for_newprojects(p_project_id bigint, p_modules text)
        returns void language plpgsql as $$
begin
    insert into object_permission (id, secured_object_fk, client_id, everyone_else, role_fk, appuser_fk, can_read,
            can_create, can_update, can_delete, is_admin, can_manage_defects, delete_flag, sequence, created_on)
    select proc_next_id(), so.id, p_project_id::varchar, g.everyone_else, g.role_id, g.user_id, true, true, true, true,
        g.is_admin, so.name in ('Release', 'Phase', 'Defect'), 'N', g.seq, now()
    from secured_object so
    cross join (select true everyone_else, null::bigint role_id, null::bigint user_id, false is_admin, 4 seq
        union all select false, r.id, null, true, 2 from role r where r.project_fk = p_project_id and r.is_admin = 'Y'
        union all select false, null, a.app_user_fk, true, 1 from app_user2_project_map a
            where a.project_fk = p_project_id and a.project_admin_flag = 'Y' and coalesce(a.delete_flag, 'N') <> 'Y') g
    where coalesce(so.delete_flag, 'N') <> 'Y'
        and not exists (select 1 from object_permission op where op.client_id = p_project_id::varchar
            and op.secured_object_fk = so.id and op.everyone_else is not distinct from g.everyone_else
            and op.role_fk is not distinct from g.role_id and op.appuser_fk is not distinct from g.user_id);
end $$;

-- The global permissions of one project given to another: everyone-else and user rows as they
-- are, role rows to the target's role of the same name.
create or replace function proc_rbac_copy_global_permission(p_source_project_id bigint, p_target_project_id bigint)
        returns void language plpgsql as $$
begin
    insert into object_permission (id, secured_object_fk, client_id, everyone_else, role_fk, appuser_fk, can_read,
            can_create, can_update, can_delete, is_admin, can_manage_defects, delete_flag, sequence, created_on,
            created_by)
    select proc_next_id(), op.secured_object_fk, p_target_project_id::varchar, op.everyone_else,
        proc_same_role(op.role_fk, p_target_project_id), op.appuser_fk, op.can_read, op.can_create, op.can_update,
        op.can_delete, op.is_admin, op.can_manage_defects, op.delete_flag, op.sequence, now(), op.created_by
    from object_permission op
    where op.client_id = p_source_project_id::varchar and op.group_fk is null
        and (op.role_fk is null or proc_same_role(op.role_fk, p_target_project_id) is not null);
end $$;

-- The value lists of a type (categories <prefix><type id>) copied to another type of the project.
create or replace function proc_copy_type_lists(p_old_type_id bigint, p_new_type_id bigint, p_project_id bigint,
        p_prefixes text[]) returns void language plpgsql as $$
declare kind text;
begin
    foreach kind in array p_prefixes loop
        perform proc_add_domain_value(p_project_id, kind || p_new_type_id, c.domain_category_name, dv.domain_id,
            dv.domain_value, dv.sequence, dv.state_type, dv.color_code)
        from domain_values dv join domain_values_category c on c.id = dv.category_fk
        where c.domain_category_id = kind || p_old_type_id and coalesce(dv.delete_flag, 'N') <> 'Y'
        order by dv.sequence;
    end loop;
end $$;

create or replace function proc_copy_backlog_types(p_source_project_id bigint, p_target_project_id bigint)
        returns void language plpgsql as $$
declare t backlog_type; ids jsonb := '{}';
begin
    for t in select * from backlog_type where project_fk = p_source_project_id and coalesce(delete_flag, 'N') <> 'Y'
            and not exists (select 1 from backlog_type x where x.project_fk = p_target_project_id and x.name = backlog_type.name)
            order by sequence, id loop
        ids := ids || jsonb_build_object(t.id::text, proc_next_id());
        insert into backlog_type select (jsonb_populate_record(t, jsonb_build_object('id', ids -> t.id::text,
            'project_fk', p_target_project_id, 'child_backlog_type_fk', null, 'created_on', now()))).*;
        perform proc_copy_type_lists(t.id, (ids ->> t.id::text)::bigint, p_target_project_id,
            array['BLOG-STATUS-', 'BLOG-ITEM-TYPE-', 'BLOG-ESTIMATE-']);
    end loop;
    update backlog_type n set child_backlog_type_fk = (ids ->> o.child_backlog_type_fk::text)::bigint
    from backlog_type o where o.project_fk = p_source_project_id and ids ? o.id::text
        and n.id = (ids ->> o.id::text)::bigint and o.child_backlog_type_fk is not null;
end $$;

-- The value lists of a new requirement type (or another workflow sub-entity type, named by its
-- entity type prefix): its entity type (ENTITY_TYPE value <prefix><type id>, which the workflows
-- are looked up by), its status and priority categories, then their default values.
create or replace function proc_type_list_prefix(p_entity_type_prefix text, p_kind text) returns text
        language sql immutable as $$
    select case when p_entity_type_prefix like 'CPORTAL-REQUEST%' then 'CPORTAL-REQUEST-' || p_kind || '-'
        when p_entity_type_prefix like 'ENV-TYPE%' then 'ENV-' || p_kind || '-'
        else 'REQ-' || p_kind || '-' end
$$;

create or replace function proc_domain_priority_status_for_default_workflow(p_project_id bigint, p_type_id bigint,
        p_sub_type boolean, p_entity_type_prefix text) returns void language plpgsql as $$
declare kind text; cat text;
begin
    perform proc_add_domain_value(p_project_id, 'ENTITY_TYPE', 'Entity Type', p_entity_type_prefix || p_type_id,
        p_entity_type_prefix || p_type_id, null, null, null);
    foreach kind in array array['STATUS', 'PRIORITY'] loop
        cat := proc_type_list_prefix(p_entity_type_prefix, kind) || p_type_id;
        insert into domain_values_category (id, domain_category_id, domain_category_name, created_on)
        select proc_next_id(), cat, initcap(kind), now()
        where not exists (select 1 from domain_values_category where domain_category_id = cat);
    end loop;
end $$;

create or replace function proc_default_domain_priority_status_for_sub_entity_type(p_project_id bigint,
        p_type_id bigint, p_sub_type boolean, p_entity_type_prefix text) returns void language plpgsql as $$
declare st text := proc_type_list_prefix(p_entity_type_prefix, 'STATUS') || p_type_id;
    pr text := proc_type_list_prefix(p_entity_type_prefix, 'PRIORITY') || p_type_id;
begin
    perform proc_add_domain_value(p_project_id, st, 'Status', null, v.value, v.seq, v.state, v.color)
    from (values ('New', 1, 'S', '#5B9BD5'), ('Review', 2, null, '#FFC000'), ('Approved', 3, 'B', '#70AD47'))
        v (value, seq, state, color);
    perform proc_add_domain_value(p_project_id, pr, 'Priority', null, v.value, v.seq, null, v.color)
    from (values ('High', 1, '#FF0000'), ('Medium', 2, '#FFC000'), ('Low', 3, '#70AD47')) v (value, seq, color);
end $$;

create or replace function proc_domain_priority_status(p_project_id bigint, p_type_id bigint, p_sub_type boolean)
        returns void language sql as $$
    select proc_domain_priority_status_for_default_workflow(p_project_id, p_type_id, p_sub_type, 'REQ-ENTITY-TYPE-')
$$;

create or replace function proc_default_domain_priority_status(p_project_id bigint, p_type_id bigint,
        p_sub_type boolean) returns void language sql as $$
    select proc_default_domain_priority_status_for_sub_entity_type(p_project_id, p_type_id, p_sub_type,
        'REQ-ENTITY-TYPE-')
$$;

create or replace function proc_domain_priority_status_for_cportal_request(p_project_id bigint, p_type_id bigint,
        p_sub_type boolean) returns void language sql as $$
    select proc_domain_priority_status_for_default_workflow(p_project_id, p_type_id, p_sub_type,
        'CPORTAL-REQUEST-ENTITY-TYPE-')
$$;

create or replace function proc_default_domain_priority_status_cportal_request(p_project_id bigint, p_type_id bigint,
        p_sub_type boolean) returns void language sql as $$
    select proc_default_domain_priority_status_for_sub_entity_type(p_project_id, p_type_id, p_sub_type,
        'CPORTAL-REQUEST-ENTITY-TYPE-')
$$;

-- Backlog types: the categories of a new type (statuses, item types, estimates), their default
-- values, and the estimate list of a type whose estimates become a list of values.
create or replace function proc_insert_domain_values_category_for_new_backlog_type(p_project_id bigint,
        p_type_id bigint) returns void language plpgsql as $$
declare kind text;
begin
    foreach kind in array array['BLOG-STATUS-', 'BLOG-ITEM-TYPE-'] loop
        insert into domain_values_category (id, domain_category_id, domain_category_name, created_on)
        select proc_next_id(), kind || p_type_id, initcap(replace(rtrim(kind, '-'), '-', ' ')), now()
        where not exists (select 1 from domain_values_category where domain_category_id = kind || p_type_id);
    end loop;
end $$;

create or replace function proc_default_domain_values_for_backlog_type(p_project_id bigint, p_type_id bigint)
        returns void language plpgsql as $$
declare t backlog_type;
begin
    select * into t from backlog_type where id = p_type_id;
    perform proc_add_domain_value(p_project_id, 'BLOG-STATUS-' || p_type_id, 'Backlog Status', null, v.value, v.seq,
        v.state, v.color)
    from (values ('New', 1, 'S', '#5B9BD5'), ('In Progress', 2, 'P', '#FFC000'), ('Done', 3, 'B', '#70AD47'))
        v (value, seq, state, color);
    if t.is_leaf is true and not exists (select 1 from domain_values where project_fk = p_project_id
            and domain_id = 'BLOG_TYPE_DEFECT_STORY') then
        perform proc_add_domain_value(p_project_id, 'BLOG-ITEM-TYPE-' || p_type_id, 'Backlog Item Type', v.domain_id,
            v.value, v.seq, null, null)
        from (values ('BLOG_TYPE_USER_STORY', 'User Story', 1), ('BLOG_TYPE_DEFECT_STORY', 'Defect Story', 2))
            v (domain_id, value, seq);
        -- text1: the prefix of the item type's backlog ids (US_1, DS_2)
        update domain_values d set text1 = v.prefix
        from (values ('BLOG_TYPE_USER_STORY', 'US'), ('BLOG_TYPE_DEFECT_STORY', 'DS')) v (domain_id, prefix)
        where d.project_fk = p_project_id and d.domain_id = v.domain_id;
    end if;
    if t.estimate_input_type = 'List Of Values' then
        perform proc_insert_estimate_dom_val_cat_for_existing_backlog_type(p_project_id, p_type_id);
    end if;
end $$;

create or replace function proc_insert_estimate_dom_val_cat_for_existing_backlog_type(p_project_id bigint,
        p_type_id bigint) returns void language sql as $$
    select proc_add_domain_value(p_project_id, 'BLOG-ESTIMATE-' || p_type_id, 'Backlog Estimate', null, v::text, n::int,
        null, null)
    from unnest(array[1, 2, 3, 5, 8, 13, 21]) with ordinality as e (v, n)
$$;

-- The backlog types a project starts with: epics made of stories; the portfolio workspace has one
-- type, the features (item type New Feature) that the stories of the other workspaces belong to.
create or replace function proc_insert_backlog_req_type(p_project_id bigint) returns void language plpgsql as $$
declare story bigint; epic bigint; types bigint[]; item bigint;
begin
    if exists (select 1 from backlog_type where project_fk = p_project_id) then
        return;
    end if;
    story := proc_next_id();
    epic := proc_next_id();
    if exists (select 1 from project where id = p_project_id and portfolio_project is true) then
        types := array[epic];
        insert into backlog_type (id, name, display_name, display_name_plural, description, is_leaf, testable,
                sequence, project_fk, child_backlog_type_fk, delete_flag, created_on)
        values (epic, 'Feature', 'Feature', 'Features', 'A feature of the portfolio', false, false, 1, p_project_id,
            null, 'N', now());
    else
        types := array[epic, story];
        insert into backlog_type (id, name, display_name, display_name_plural, description, is_leaf, testable,
                sequence, project_fk, child_backlog_type_fk, delete_flag, created_on)
        values (epic, 'Epic', 'Epic', 'Epics', 'A large body of work', false, false, 1, p_project_id, story, 'N', now()),
            (story, 'Story', 'Story', 'Stories', 'A piece of work for a sprint', true, true, 2,
                p_project_id, null, 'N', now());
    end if;
    perform proc_insert_domain_values_category_for_new_backlog_type(p_project_id, t) from unnest(types) t;
    perform proc_default_domain_values_for_backlog_type(p_project_id, t) from unnest(types) t;
    if types = array[epic] then
        item := proc_add_domain_value(p_project_id, 'BLOG-ITEM-TYPE-' || epic, 'Backlog Item Type', null, 'New Feature', 1,
            null, null);
        update domain_values set text1 = 'FE' where id = item;
    end if;
    perform proc_create_sequences_for_new_backlog_types(p_project_id, t) from unnest(types) t;
end $$;

-- Portfolio backlog types: statuses and item types of a new type, and the lists of values of its
-- estimate, business value, risk score and time criticality.
create or replace function proc_deafult_domain_values_new_portfolio_blog_type(p_project_id bigint, p_type_id bigint)
        returns void language plpgsql as $$
declare type_name text; item bigint;
begin
    perform proc_add_domain_value(p_project_id, 'PORTFOLIO-BLOG-STATUS-' || p_type_id, 'Portfolio Backlog Status', null,
        v.value, v.seq, v.state, v.color)
    from (values ('Funnel', 1, 'S', '#5B9BD5'), ('Analysis', 2, 'P', '#FFC000'), ('Implementation', 3, 'I', '#ED7D31'),
            ('Done', 4, 'B', '#70AD47')) v (value, seq, state, color);
    -- one item type named as the type; text1: the prefix of its backlog ids (EP_1 for Epic)
    select name into type_name from portfolio_backlog_type where id = p_type_id;
    item := proc_add_domain_value(p_project_id, 'PORTFOLIO-BLOG-ITEM-TYPE-' || p_type_id, 'Portfolio Backlog Item Type',
        null, type_name, 1, null, null);
    update domain_values set text1 = upper(left(type_name, 2)) where id = item;
end $$;

create or replace function proc_insert_meta_data_for_existing_portfolio_blogtype(p_project_id bigint,
        p_type_id bigint, p_metadata text) returns void language sql as $$
    select proc_add_domain_value(p_project_id, c.prefix || p_type_id, p_metadata, null, v::text, n::int, null, null)
    from (select case p_metadata when 'Estimate' then 'PORTFOLIO-BLOG-ESTIMATE-'
            when 'Business Value' then 'PORTFOLIO-BLOG-BUSINESS-VALUE-'
            when 'RiskScore' then 'PORTFOLIO-BLOG-RISKSCORE-VALUE-'
            else 'PORTFOLIO-BLOG-TIME-CRITICALITY-' end prefix) c
    cross join unnest(array[1, 2, 3, 5, 8, 13, 20]) with ordinality as e (v, n)
$$;

-- The master data of the portfolio workspace: its own roles and lists, like any project's.
create or replace function proc_insert_masterdata_for_portfoliows(p_project_id bigint) returns void language sql as $$
    select proc_insert_master(p_project_id, 'Demand,Portfolio')
$$;

-- Every custom field of the project made editable in every step of the project's workflows of the
-- same entity type.
create or replace function proc_link_step_custom_field(p_project_id bigint) returns void language sql as $$
    insert into custom_field_info2transaction_ (custom_field_info_fk, transaction_step_fk)
    select distinct cf.id, ts.id
    from custom_field_info cf
    join workflow_entity we on we.project_fk = p_project_id and we.entity_type_fk = cf.entity_type_fk
    join transaction t on t.workflow_entity_fk = we.id
    join transaction_step ts on ts.transaction_fk = t.id
    where cf.project_fk = p_project_id and coalesce(cf.delete_flag, 'N') <> 'Y'
        and not exists (select 1 from custom_field_info2transaction_ x where x.custom_field_info_fk = cf.id
            and x.transaction_step_fk = ts.id)
$$;

-- The reporting product's model (subject areas, views, cubes) and its report definitions are kept
-- by that product, which is not part of this application: these calls have nothing to maintain here.
create or replace function ana_create_project_stm(bigint, boolean, text) returns void language sql as $$ select $$;
create or replace function ana_create_default_views_cubes(bigint, text) returns void language sql as $$ select $$;
create or replace function ana_create_default_views_cubes_without_cust_flds(bigint, text) returns void
    language sql as $$ select $$;
create or replace function ana_create_requirement_type_entity_with_customfields(bigint, bigint, text, boolean, boolean)
    returns void language sql as $$ select $$;
create or replace function ana_rename_requirement_type(bigint, bigint, text, text, text) returns void
    language sql as $$ select $$;
create or replace function ana_create_custom_fields_stm(bigint, text, text, bigint, text) returns void
    language sql as $$ select $$;
create or replace function ana_create_custom_fields_label_change_stm(bigint, text, text, bigint, text) returns void
    language sql as $$ select $$;
create or replace function ana_create_user_select_custom_fields_stm(bigint, text, text, bigint) returns void
    language sql as $$ select $$;
create or replace function ana_create_text_custom_fields_stm(bigint, text, text, bigint) returns void
    language sql as $$ select $$;
create or replace function ana_rename_text_custom_fields_stm(bigint, text, text, bigint) returns void
    language sql as $$ select $$;
create or replace function ana_delete_custom_fields_stm(bigint, text, bigint) returns void language sql as $$ select $$;
create or replace function ana_delete_text_custom_fields_stm(bigint, text, bigint) returns void
    language sql as $$ select $$;
create or replace function proc_insert_devplus_default_reports(bigint, text) returns void language sql as $$ select $$;
create or replace function proc_insert_no_default_reports(bigint) returns void language sql as $$ select $$;
create or replace function load_report_from_project(bigint, bigint) returns void language sql as $$ select $$;

-- Counts and lists.

-- The user's open discussions, pending tasks and notifications in the project, in that order.
create or replace function proc_get_worklist_count(p_project_id bigint, p_user_id bigint) returns integer[]
        language sql stable as $$
    select proc_get_worklist_count(p_project_id, p_user_id, false, null)
$$;

create or replace function proc_get_worklist_count(p_project_id bigint, p_user_id bigint, p_agile boolean,
        p_team_id bigint) returns integer[] language sql stable as $$
    select array[
        (select count(distinct wd.id) from workflow_discussion wd
            join workflow_disc_user du on du.workflow_discussion_fk = wd.id and du.app_user_fk = p_user_id
            left join domain_values st on st.id = wd.status_fk
            where wd.project_fk = p_project_id and st.domain_id is distinct from 'WORKFLOW_DISC_STATUS_CLOSED'),
        (select count(*) from task t left join domain_values st on st.id = t.status_fk
            left join backlog b on b.id = t.backlog_fk
            where t.project_fk = p_project_id and coalesce(t.delete_flag, 'N') <> 'Y'
                and (t.assigned_to_fk = p_user_id or (p_agile and t.assigned_to_fk is null and b.team_fk = p_team_id))
                and coalesce(st.domain_id, '') not in ('TASK_STATUS_CLOSED', 'TASK_STATUS_CANCELLED',
                    'TASK_STATUS_OBSOLETE')),
        (select count(*) from notification n where n.sent_to_fk = p_user_id
            and (n.project_fk = p_project_id or n.project_fk is null) and coalesce(n.delete_flag, 'N') = 'N')
    ]::integer[]
$$;

-- The discussions, tasks and notifications that reached the user in the project in the interval.
create or replace function proc_get_worklist_count_within_interval(p_project_id bigint, p_user_id bigint,
        p_from timestamp, p_to timestamp) returns bigint language sql stable as $$
    select (select count(distinct wd.id) from workflow_discussion wd
            join workflow_disc_user du on du.workflow_discussion_fk = wd.id and du.app_user_fk = p_user_id
            where wd.project_fk = p_project_id and wd.created_on > p_from and wd.created_on <= p_to)
        + (select count(*) from task t where t.project_fk = p_project_id and t.assigned_to_fk = p_user_id
            and coalesce(t.delete_flag, 'N') <> 'Y' and t.created_on > p_from and t.created_on <= p_to)
        + (select count(*) from notification n where n.sent_to_fk = p_user_id
            and (n.project_fk = p_project_id or n.project_fk is null) and coalesce(n.delete_flag, 'N') = 'N'
            and n.sent_on > p_from and n.sent_on <= p_to)
$$;

-- The project's users who may create or update the given secured object (testers of "Test Run"),
-- optionally only members of the given teams, or only holders of the given role.
create or replace function proc_project_users_allowed(p_project_id bigint, p_object_name text, p_team_ids text,
        p_role_id bigint) returns table (id bigint, username text) language sql stable as $$
    select u.id, u.name::text from app_user u
    join app_user2_project_map m on m.app_user_fk = u.id and m.project_fk = p_project_id
        and coalesce(m.delete_flag::text, 'N') = 'N'
    where coalesce(u.delete_flag, 'N') = 'N'
        and (p_team_ids is null or trim(p_team_ids) in ('', 'null') or exists (select 1 from app_user2security_group g
            where g.app_user_fk = u.id and g.security_group_fk = any (proc_csv_ids(p_team_ids))))
        and (p_role_id is null or exists (select 1 from appuser2role ar where ar.appuser_fk = u.id
            and ar.role_fk = p_role_id))
        and exists (select 1 from proc_global_perms(p_project_id, u.id, proc_user_roles(p_project_id, u.id),
                proc_user_groups(p_project_id, u.id)) gp
            where gp.sec_obj_name = p_object_name and (gp.can_create or gp.can_update))
$$;

create or replace function proc_find_project_testers_details(p_project_id bigint, p_object_name text)
        returns setof record language sql stable as $$
    select id, username from proc_project_users_allowed(p_project_id, p_object_name, null, null)
$$;

create or replace function proc_find_project_testers_details(p_project_id bigint, p_object_name text,
        p_team_ids text) returns setof record language sql stable as $$
    select id, username from proc_project_users_allowed(p_project_id, p_object_name, p_team_ids, null)
$$;

create or replace function proc_find_project_testers_by_role(p_project_id bigint, p_object_name text,
        p_role_id text, p_team_ids text) returns setof record language sql stable as $$
    select id, username from proc_project_users_allowed(p_project_id, p_object_name, p_team_ids,
        nullif(trim(p_role_id), '')::bigint)
$$;

-- Requirement type hierarchy (req_type_to_req_type_mapping, from parent type to child type).
create or replace function proc_get_child_reqtypes(p_type_id bigint) returns setof record language sql stable as $$
    with recursive sub (type_id) as (select p_type_id
        union select m.to_req_type_fk from req_type_to_req_type_mapping m join sub on m.from_req_type_fk = sub.type_id)
    select sub.type_id, string_agg(m.to_req_type_fk::text, ',' order by m.to_req_type_fk)
    from sub left join req_type_to_req_type_mapping m on m.from_req_type_fk = sub.type_id
    group by sub.type_id
$$;

-- Those of the given types that are already above the type (linking them below it would make a
-- loop), as a comma separated list, or null.
create or replace function proc_get_parent_reqtypes(p_type_ids text, p_type_id bigint) returns text
        language sql stable as $$
    with recursive up (type_id) as (select p_type_id
        union select m.from_req_type_fk from req_type_to_req_type_mapping m join up on m.to_req_type_fk = up.type_id)
    select string_agg(type_id::text, ',' order by type_id) from up
    where type_id = any (proc_csv_ids(p_type_ids))
$$;

create or replace function proc_get_main_req_type_for_sub_type(p_type_id bigint) returns bigint
        language sql stable as $$
    with recursive up (type_id, depth) as (select p_type_id, 0
        union select m.from_req_type_fk, up.depth + 1 from up
            join requirement_type t on t.id = up.type_id and t.sub_type_flag is true
            join req_type_to_req_type_mapping m on m.to_req_type_fk = up.type_id where up.depth < 50)
    select type_id from up order by depth desc limit 1
$$;

-- The number of an item in its tree, such as 2.1.3: its place among its siblings at each level of
-- its path (ordered by the siblings' sequence).
create or replace function proc_path_position(p_path text) returns text language sql stable as $$
    select string_agg(pos::text, '.' order by lvl)
    from (select lvl, (select count(*) from path_map s
                left join folder f on f.path_map_fk = s.id left join requirement r on r.path_map_fk = s.id
                left join folder mf on mf.path_map_fk = m.id left join requirement mr on mr.path_map_fk = m.id
                where left(s.path, length(parent) + 1) = parent || '/' and strpos(substr(s.path, length(parent) + 2), '/') = 0
                    and (coalesce(f.sequence, r.sequence, 0), s.id) <= (coalesce(mf.sequence, mr.sequence, 0), m.id)) pos
        from (select n lvl, array_to_string((string_to_array(p_path, '/'))[1:n - 1], '/') parent,
                array_to_string((string_to_array(p_path, '/'))[1:n], '/') node
            from generate_series(2, coalesce(array_length(string_to_array(p_path, '/'), 1), 1)) n) l
        join path_map m on m.path = l.node) x
$$;

create or replace function proc_get_entity_hierarchy_no(p_entity_type text, p_id bigint) returns text
        language sql stable as $$
    select proc_path_position(m.path) from path_map m
    where m.id = case lower(p_entity_type) when 'requirement' then (select path_map_fk from requirement where id = p_id)
        when 'testcase' then (select path_map_fk from test_case where id = p_id)
        when 'backlog' then (select path_map_fk from backlog where id = p_id)
        else (select path_map_fk from folder where id = p_id) end
$$;

create or replace function proc_get_entity_hierarchy_no_reqs(p_requirement_ids text)
        returns table (id bigint, hierarchy_no text) language sql stable as $$
    select r.id, proc_path_position(m.path) from requirement r join path_map m on m.id = r.path_map_fk
    where r.id = any (proc_csv_ids(p_requirement_ids)) order by r.id
$$;

-- The estimate of the release: the estimates of the working versions of the requirements planned
-- in it.
create or replace function proc_get_total_estimate_for_release(p_release_id bigint) returns bigint
        language sql stable as $$
    select coalesce(sum(nullif(regexp_replace(coalesce(rv.estimate::text, ''), '[^0-9.]', '', 'g'), '')::numeric), 0)::bigint
    from build_to_req_map b join requirement_version rv on rv.id = b.requirementversion_fk
    where b.release_fk = p_release_id and coalesce(b.delete_flag, 'N') <> 'Y'
$$;

-- For each relation of the traceability browser, how many links the given entities have: the
-- relation's own query (traceability_browser_data) counted with the values bound.
create or replace function proc_linkage_count(p_rel_type_keys text, p_entity_ids text, p_project_id bigint,
        p_user_id bigint, p_to_req_type_ids text, p_portfolio_project_id bigint, p_team_workspace boolean,
        p_team_id bigint) returns bigint[] language plpgsql stable as $$
declare keys text[] := string_to_array(p_rel_type_keys, ','); types text[] := string_to_array(p_to_req_type_ids, ',');
    q text; n bigint; result bigint[] := '{}';
begin
    for i in 1 .. coalesce(array_length(keys, 1), 0) loop
        select query_string into q from traceability_browser_data where rel_type_key = trim(keys[i]) limit 1;
        n := 0;
        if q is not null then
            q := regexp_replace(q, '\(\s*:entityIdArray\s*\)', '(select unnest($1))', 'g');
            q := replace(replace(replace(replace(q, ':projectId', '$2'), ':userPK', '$3'), ':toReqTypeId', '$4'),
                ':portfolioProject', '$5');
            execute 'select count(*) from (' || q || ') linked' into n
            using proc_csv_ids(p_entity_ids), p_project_id, p_user_id,
                case when types[i] ~ '^[0-9]+$' then types[i]::bigint end, p_portfolio_project_id;
        end if;
        result := result || n;
    end loop;
    return result;
end $$;

-- Unresolved defects by age (days since raised), in the release and build asked for (-1: any,
-- -2: none), and only in the releases the user manages unless a defect admin.
create or replace function get_unresolved_defects_by_age(p_project_id bigint, p_release_id bigint, p_build_id bigint,
        p_unresolved_status_ids text, p_manageable_release_ids text, p_defect_admin boolean, p_untagged boolean)
        returns table (idvalue text, age text, count bigint, totcount bigint) language sql stable as $$
    with d as (select (current_date - d.created_on::date) age_days from defect d
            left join phase ph on ph.id = d.found_in_phase_fk
            where d.project_fk = p_project_id and d.delete_flag is not true and coalesce(d.draft_flag, 'N') = 'N'
                and d.status_fk = any (proc_csv_ids(p_unresolved_status_ids))
                and (p_release_id = -1 or (p_release_id = -2 and d.found_in_phase_fk is null)
                    or ph.release_fk = p_release_id)
                and (p_build_id = -1 or (p_build_id = -2 and d.found_in_build_fk is null)
                    or d.found_in_build_fk = p_build_id)
                and (p_defect_admin or ph.release_fk = any (proc_csv_ids(p_manageable_release_ids))
                    or (p_untagged and d.found_in_phase_fk is null))),
    buckets (n, label, lo, hi) as (values (1, '0-7 days', 0, 7), (2, '8-15 days', 8, 15), (3, '16-30 days', 16, 30),
        (4, '31-60 days', 31, 60), (5, 'Above 60 days', 61, 1000000))
    select b.n::text, b.label, count(d.age_days), (select count(*) from d)
    from buckets b left join d on d.age_days between b.lo and b.hi
    group by b.n, b.label order by b.n
$$;

-- Defects raised, fixed and closed over time, for the summary charts. Dates are shown in the
-- user's time zone and date format (a Java pattern such as dd/MM/yyyy).
create or replace function proc_to_char_pattern(p_java_format text) returns text language sql immutable as $$
    select replace(replace(replace(replace(replace(coalesce(p_java_format, 'dd/MM/yyyy'), 'yyyy', 'YYYY'),
        'yy', 'YY'), 'MMM', 'Mon'), 'dd', 'DD'), 'HH', 'HH24')
$$;

create or replace function proc_defect_events(p_project_id bigint, p_user_tz text, p_server_tz text,
        p_release_id bigint, p_build_id bigint) returns table (day date, kind text, closed boolean)
        language sql stable as $$
    select (e.at at time zone coalesce(p_server_tz, 'UTC') at time zone coalesce(p_user_tz, 'UTC'))::date, e.kind,
        st.state_type = 'B'
    from defect d left join phase ph on ph.id = d.found_in_phase_fk left join domain_values st on st.id = d.status_fk
    cross join lateral (values (d.created_on, 'Raised'), (d.fixed_on, 'Fixed')) e (at, kind)
    where d.project_fk = p_project_id and d.delete_flag is not true and coalesce(d.draft_flag, 'N') = 'N'
        and e.at is not null
        and (p_release_id < 0 or ph.release_fk = p_release_id) and (p_build_id < 0 or d.found_in_build_fk = p_build_id)
$$;

create or replace function proc_summary_report_defect_incident_graphs(p_project_id bigint, p_user_tz text,
        p_server_tz text, p_date_format text, p_release_id bigint, p_build_id bigint)
        returns setof record language sql stable as $$
    select to_char(g.day, proc_to_char_pattern(p_date_format))::varchar, k.kind::varchar(20),
        (select count(*) from proc_defect_events(p_project_id, p_user_tz, p_server_tz, p_release_id, p_build_id) e
            where e.day = g.day and e.kind = k.kind)
    from (select current_date - i as day from generate_series(0, 29) i) g
    cross join (values ('Raised'), ('Fixed')) k (kind)
    order by g.day, k.kind desc
$$;

create or replace function proc_summary_report_defect_incident_cumulative_graphs(p_project_id bigint, p_user_tz text,
        p_server_tz text, p_date_format text, p_release_id bigint, p_build_id bigint)
        returns setof record language sql stable as $$
    select to_char(g.day, proc_to_char_pattern(p_date_format))::varchar, k.kind::varchar(20),
        (select count(*) from proc_defect_events(p_project_id, p_user_tz, p_server_tz, p_release_id, p_build_id) e
            where e.day <= g.day and e.kind = k.kind)
    from (select current_date - i as day from generate_series(0, 29) i) g
    cross join (values ('Raised'), ('Fixed')) k (kind)
    order by g.day, k.kind desc
$$;

-- Per week of the last twelve: defects raised and those of them still unresolved.
create or replace function proc_summary_report_defect_weekly_incident_bar_withoutclosed(p_project_id bigint,
        p_user_tz text, p_server_tz text, p_date_format text, p_unresolved_status_ids text, p_release_id bigint,
        p_build_id bigint) returns setof record language sql stable as $$
    select to_char(w.week, proc_to_char_pattern(p_date_format))::varchar(100), k.kind::varchar(20),
        (select count(*) from defect d left join phase ph on ph.id = d.found_in_phase_fk
            where d.project_fk = p_project_id and d.delete_flag is not true and coalesce(d.draft_flag, 'N') = 'N'
                and (p_release_id < 0 or ph.release_fk = p_release_id)
                and (p_build_id < 0 or d.found_in_build_fk = p_build_id)
                and (d.created_on at time zone coalesce(p_server_tz, 'UTC') at time zone coalesce(p_user_tz, 'UTC'))::date
                    between w.week and w.week + 6
                and (k.kind = 'Raised' or d.status_fk = any (proc_csv_ids(p_unresolved_status_ids))))
    from (select date_trunc('week', current_date)::date - 7 * i as week from generate_series(0, 11) i) w
    cross join (values ('Raised'), ('Unresolved')) k (kind)
    order by w.week, k.kind
$$;

-- Per week of the last twelve: defects raised, fixed and closed.
create or replace function proc_summary_report_weekly_incident_graphs_with_fixed_bar(p_project_id bigint,
        p_user_tz text, p_server_tz text, p_date_format text, p_unresolved_status_ids text, p_release_id bigint,
        p_build_id bigint) returns setof record language sql stable as $$
    select to_char(w.week, proc_to_char_pattern(p_date_format))::varchar(100), k.kind::varchar(20),
        (select count(*) from proc_defect_events(p_project_id, p_user_tz, p_server_tz, p_release_id, p_build_id) e
            where e.day between w.week and w.week + 6
                and (e.kind = k.kind or (k.kind = 'Closed' and e.kind = 'Fixed' and e.closed)))
    from (select date_trunc('week', current_date)::date - 7 * i as week from generate_series(0, 11) i) w
    cross join (values ('Raised'), ('Fixed'), ('Closed')) k (kind)
    order by w.week, k.kind desc
$$;

-- Versions: check-out, restore, copy and delete of requirements, test cases, test configurations,
-- test data, test resources and documents.

-- Copies of the rows of p_table whose p_column is p_value, with new ids and the given column
-- values; returns the old and new id of each copy.
create or replace function proc_clone(p_table text, p_column text, p_value bigint, p_set jsonb)
        returns table (old_id bigint, new_id bigint) language plpgsql as $$
declare cols text := (select string_agg(quote_ident(attname), ', ' order by attnum) from pg_attribute
    where attrelid = p_table::regclass and attnum > 0 and not attisdropped and attgenerated = '');
begin
    return query execute format('with src as materialized (select t.*, proc_next_id() as clone_id from %1$I t
                where %2$I = $1 and coalesce(to_jsonb(t) ->> ''delete_flag'', ''N'') not in (''Y'', ''true'')),
            ins as (insert into %1$I (%3$s) select %3$s from (select (jsonb_populate_record(null::%1$I,
                to_jsonb(src) - ''clone_id'' || jsonb_build_object(''id'', src.clone_id) || $2)).* from src) x)
        select id, clone_id from src', p_table, p_column, cols)
    using p_value, coalesce(p_set, '{}');
end $$;

create or replace function proc_clone_custom_fields(p_id bigint, p_owner_column text, p_owner_id bigint)
        returns bigint language sql as $$
    select new_id from proc_clone('custom_fields', 'id', p_id, jsonb_build_object(p_owner_column, p_owner_id))
$$;

create or replace function proc_next_version_no(p_current text, p_approved boolean) returns text
        language sql immutable as $$
    select case when p_current is null or p_current !~ '^[0-9]+\.[0-9]+$' then case when p_approved then '1.0' else '0.1' end
        when p_approved then (split_part(p_current, '.', 1)::int + 1) || '.0'
        else split_part(p_current, '.', 1) || '.' || (split_part(p_current, '.', 2)::int + 1) end
$$;

-- A copy of a requirement version (with its custom fields, text items, attachments, acceptance
-- criteria and links) as a version of p_requirement_id; returns the copy's id.
create or replace function proc_copy_req_version(p_version_id bigint, p_user_id bigint, p_requirement_id bigint,
        p_set jsonb, p_linked_versions boolean) returns bigint language plpgsql as $$
declare v requirement_version; new_id bigint := proc_next_id(); t record; ti jsonb := '{}'; parent text; map_id bigint;
begin
    select * into v from requirement_version where id = p_version_id;
    insert into requirement_version select (jsonb_populate_record(v, jsonb_build_object('id', new_id,
        'requirement_fk', p_requirement_id, 'version_no', null, 'immediate_parent_version_fk', p_version_id,
        'businesskey_fk', null, 'job_id', null, 'delete_flag', 'N', 'created_by_fk', p_user_id, 'created_on', now(),
        'last_updated_by_fk', p_user_id, 'last_updated_on', now()) || coalesce(p_set, '{}'))).*;
    if v.customfields_fk is not null then
        update requirement_version set customfields_fk = proc_clone_custom_fields(v.customfields_fk,
            'requirement_version_fk', new_id) where id = new_id;
    end if;
    for t in select x.*, i.name, i.description, i.sequence, i.created_by_fk, i.created_on
            from requirement_text_item x join text_item i on i.id = x.id left join path_map m on m.id = i.path_map_fk
            where x.requirement_version_fk = p_version_id and coalesce(i.delete_flag, 'N') <> 'Y'
            order by length(coalesce(m.path, '')), i.sequence loop
        ti := ti || jsonb_build_object(t.id::text, proc_next_id());
        parent := coalesce((select m.path from text_item i join path_map m on m.id = i.path_map_fk
            where i.id = (ti ->> t.parent_text_item_fk::text)::bigint), 'RV' || new_id);
        map_id := proc_next_id();
        insert into path_map (id, path) values (map_id, parent || '/' || (ti ->> t.id::text));
        insert into text_item (id, name, description, sequence, delete_flag, path_map_fk, created_by_fk, created_on,
                last_updated_by_fk, last_updated_on)
        values ((ti ->> t.id::text)::bigint, t.name, t.description, t.sequence, 'N', map_id, t.created_by_fk,
                t.created_on, p_user_id, now());
        insert into requirement_text_item (id, parent_text_item_fk, linked_req_version_fk, requirement_version_fk,
                template_text_item_fk)
        values ((ti ->> t.id::text)::bigint, (ti ->> t.parent_text_item_fk::text)::bigint,
                case when p_linked_versions then t.linked_req_version_fk end, new_id, t.template_text_item_fk);
    end loop;
    perform proc_clone('acceptance_criteria', 'requirement_version_fk', p_version_id,
        jsonb_build_object('requirement_version_fk', new_id));
    perform proc_clone('base_attachment', 'entity_id', p_version_id, jsonb_build_object('entity_id', new_id));
    perform proc_clone('document_to_req_tcase', 'req_version_fk', p_version_id, jsonb_build_object('req_version_fk', new_id));
    insert into req_version2tcase_version (req_version_fk, tcase_version_fk)
    select new_id, tcase_version_fk from req_version2tcase_version where req_version_fk = p_version_id;
    return new_id;
end $$;

-- The working version of the requirement copied to a new uncommitted version, which the user then
-- holds locked.
create or replace function proc_checkout_requirement(p_req_id text, p_user_id bigint, p_doc_import boolean,
        p_project_id bigint) returns bigint language plpgsql as $$
declare r requirement; new_id bigint;
begin
    select * into r from requirement where req_id = p_req_id and project_fk = p_project_id
        and coalesce(delete_flag, 'N') <> 'Y' for update;
    if r.id is null then
        return null;
    end if;
    if r.uncommitted_version_fk is not null and r.locked = 'Y' and r.locked_by_fk = p_user_id then
        return r.uncommitted_version_fk;
    end if;
    new_id := proc_copy_req_version(r.working_version_fk, p_user_id, r.id, null, true);
    update requirement set locked = 'Y', locked_by_fk = p_user_id, locked_on = now(), uncommitted_version_fk = new_id,
        last_updated_by_fk = p_user_id, last_updated_on = now() where id = r.id;
    return new_id;
end $$;

-- An earlier version made the working version again (as a new version); p_status_id > 0 gives
-- the new version that status.
create or replace function proc_restore_requirement_version(p_version_id bigint, p_user_id bigint, p_status_id bigint)
        returns bigint language plpgsql as $$
declare r requirement; new_id bigint; approved boolean;
begin
    select q.* into r from requirement q join requirement_version v on v.requirement_fk = q.id where v.id = p_version_id;
    new_id := proc_copy_req_version(p_version_id, p_user_id, r.id,
        case when p_status_id > 0 then jsonb_build_object('status_fk', p_status_id) end, true);
    select d.state_type = 'B' into approved from requirement_version v join domain_values d on d.id = v.status_fk
    where v.id = new_id;
    update requirement_version set version_no = proc_next_version_no((select version_no from requirement_version
        where id = r.working_version_fk), coalesce(approved, false)) where id = new_id;
    update requirement set working_version_fk = new_id, last_updated_by_fk = p_user_id, last_updated_on = now()
    where id = r.id;
    return new_id;
end $$;

-- A copy of a requirement version as a new requirement (the caller gives its key, id, path map,
-- folder and type); returns the new requirement's version.
create or replace function proc_copy_requirement(p_version_id bigint, p_user_id bigint, p_project_id bigint,
        p_folder_id bigint, p_status_id bigint, p_name text, p_version_no text, p_requirement_id bigint,
        p_req_id text, p_path_map_id bigint, p_sequence integer, p_create_master_data text, p_type_id bigint,
        p_linked_versions boolean, p_team_id bigint) returns bigint language plpgsql as $$
declare v requirement_version; src requirement; new_id bigint;
begin
    select * into v from requirement_version where id = p_version_id;
    select * into src from requirement where id = v.requirement_fk;
    insert into requirement (id, req_id, project_fk, folder_fk, requirement_type_fk, path_map_fk, sequence, team_fk,
            locked, delete_flag, parent_flag, item_type_fk, planned_effort, created_by_fk, created_on,
            last_updated_by_fk, last_updated_on)
    values (p_requirement_id, p_req_id, p_project_id, p_folder_id, p_type_id, p_path_map_id, p_sequence, p_team_id,
            'N', 'N', src.parent_flag, src.item_type_fk, src.planned_effort, p_user_id, now(), p_user_id, now());
    new_id := proc_copy_req_version(p_version_id, p_user_id, p_requirement_id, jsonb_build_object('name', p_name,
        'version_no', p_version_no, 'status_fk', p_status_id, 'team_fk', p_team_id, 'req_type_fk', p_type_id,
        'req_priority_fk', proc_same_value(v.req_priority_fk, p_project_id, 'REQ-PRIORITY-' || p_type_id)),
        p_linked_versions);
    update requirement set working_version_fk = new_id where id = p_requirement_id;
    return new_id;
end $$;

-- The value of the project's list p_category_id with the same name as the given value.
create or replace function proc_same_value(p_value_id bigint, p_project_id bigint, p_category_id text) returns bigint
        language sql stable as $$
    select x.id from domain_values v
    join domain_values_category c on c.domain_category_id = p_category_id
    join domain_values x on x.category_fk = c.id and x.domain_value = v.domain_value
        and (x.project_fk = p_project_id or x.project_fk is null) and coalesce(x.delete_flag, 'N') <> 'Y'
    where v.id = p_value_id order by x.project_fk nulls last limit 1
$$;

-- A copy of a test case version (custom fields, attachments, parameters, links, and unless
-- p_without_steps its steps) as a version of p_test_case_id; returns the copy's id.
create or replace function proc_copy_tcase_version(p_version_id bigint, p_user_id bigint, p_test_case_id bigint,
        p_set jsonb, p_without_steps boolean) returns bigint language plpgsql as $$
declare v test_case_version; nv bigint := proc_next_id(); steps jsonb; ins jsonb; outs jsonb; s record;
begin
    select * into v from test_case_version where id = p_version_id;
    insert into test_case_version select (jsonb_populate_record(v, jsonb_build_object('id', nv,
        'test_case_fk', p_test_case_id, 'version_no', null, 'businesskey_fk', null, 'job_id', null, 'delete_flag', 'N',
        'created_by_fk', p_user_id, 'created_on', now(), 'last_updated_by_fk', p_user_id, 'last_updated_on', now())
        || coalesce(p_set, '{}'))).*;
    if v.customfields_fk is not null then
        update test_case_version set customfields_fk = proc_clone_custom_fields(v.customfields_fk,
            'test_case_version_fk', nv) where id = nv;
    end if;
    perform proc_clone('base_attachment', 'entity_id', p_version_id, jsonb_build_object('entity_id', nv));
    perform proc_clone('document_to_req_tcase', 'tc_version_fk', p_version_id, jsonb_build_object('tc_version_fk', nv));
    insert into req_version2tcase_version (req_version_fk, tcase_version_fk)
    select req_version_fk, nv from req_version2tcase_version where tcase_version_fk = p_version_id;
    select coalesce(jsonb_object_agg(c.old_id::text, c.new_id), '{}') into ins from proc_clone('input_parameter',
        'test_case_version_fk', p_version_id, jsonb_build_object('test_case_version_fk', nv)) c;
    select coalesce(jsonb_object_agg(c.old_id::text, c.new_id), '{}') into outs from proc_clone('output_parameter',
        'test_case_version_fk', p_version_id, jsonb_build_object('test_case_version_fk', nv)) c;
    if p_without_steps is not true then
        select coalesce(jsonb_object_agg(c.old_id::text, c.new_id), '{}') into steps from proc_clone('test_step',
            'test_case_version_fk', p_version_id, jsonb_build_object('test_case_version_fk', nv)) c;
        for s in select key::bigint old_id, value::text::bigint new_id from jsonb_each(steps) loop
            update test_step t set parent_test_step_fk = (steps ->> t.parent_test_step_fk::text)::bigint,
                output_parameter_fk = coalesce((outs ->> t.output_parameter_fk::text)::bigint, t.output_parameter_fk),
                customfields_fk = case when t.customfields_fk is not null
                    then proc_clone_custom_fields(t.customfields_fk, 'test_step_fk', s.new_id) end
            where t.id = s.new_id;
            perform proc_clone('selenium_step', 'id', s.old_id, jsonb_build_object('id', s.new_id));
            perform proc_clone('raft_step', 'id', s.old_id, jsonb_build_object('id', s.new_id));
            perform proc_clone('base_attachment', 'entity_id', s.old_id, jsonb_build_object('entity_id', s.new_id));
            insert into input_parameter2test_step (input_parameter_fk, test_step_fk)
            select coalesce((ins ->> input_parameter_fk::text)::bigint, input_parameter_fk), s.new_id
            from input_parameter2test_step where test_step_fk = s.old_id;
            insert into called_step_param_linkage (id, test_step_fk, out_param_test_step_fk,
                    overridden_input_parameter_fk, source_output_parameter_fk)
            select proc_next_id(), s.new_id, coalesce((steps ->> out_param_test_step_fk::text)::bigint, out_param_test_step_fk),
                overridden_input_parameter_fk,
                coalesce((outs ->> source_output_parameter_fk::text)::bigint, source_output_parameter_fk)
            from called_step_param_linkage where test_step_fk = s.old_id;
        end loop;
    end if;
    return nv;
end $$;

create or replace function proc_checkout_test_case(p_case_id text, p_user_id bigint, p_step_exclude text,
        p_project_id bigint) returns bigint language plpgsql as $$
declare c test_case; new_id bigint;
begin
    select * into c from test_case where case_id = p_case_id and project_fk = p_project_id
        and coalesce(delete_flag, 'N') <> 'Y' for update;
    if c.id is null then
        return null;
    end if;
    if c.uncommitted_version_fk is not null and c.locked = 'Y' and c.locked_by_fk = p_user_id then
        return c.uncommitted_version_fk;
    end if;
    -- The checked-out copy keeps the working version's number: a copy with none reads as a draft.
    new_id := proc_copy_tcase_version(c.working_version_fk, p_user_id, c.id,
        (select jsonb_build_object('version_no', version_no) from test_case_version where id = c.working_version_fk),
        p_step_exclude = 'Y');
    update test_case set locked = 'Y', locked_by_fk = p_user_id, locked_on = now(), uncommitted_version_fk = new_id,
        last_updated_by_fk = p_user_id, last_updated_on = now() where id = c.id;
    return new_id;
end $$;

create or replace function proc_restore_test_case_version(p_version_id bigint, p_user_id bigint, p_status_id bigint)
        returns bigint language plpgsql as $$
declare c test_case; new_id bigint; approved boolean;
begin
    select t.* into c from test_case t join test_case_version v on v.test_case_fk = t.id where v.id = p_version_id;
    new_id := proc_copy_tcase_version(p_version_id, p_user_id, c.id,
        case when p_status_id > 0 then jsonb_build_object('status_fk', p_status_id) end, false);
    select d.state_type = 'B' into approved from test_case_version v join domain_values d on d.id = v.status_fk
    where v.id = new_id;
    update test_case_version set version_no = proc_next_version_no((select version_no from test_case_version
        where id = c.working_version_fk), coalesce(approved, false)) where id = new_id;
    update test_case set working_version_fk = new_id, last_updated_by_fk = p_user_id, last_updated_on = now()
    where id = c.id;
    return new_id;
end $$;

-- A copy of a test case version as a new test case (the caller gives its key, id, path map and
-- folder); returns the new test case's version. Values of the source project's lists become the
-- target project's values of the same name.
create or replace function proc_copy_test_case(p_version_id bigint, p_user_id bigint, p_step_exclude text,
        p_project_id bigint, p_folder_id bigint, p_status_id bigint, p_name text, p_version_no text,
        p_test_case_id bigint, p_case_id text, p_path_map_id bigint, p_sequence integer, p_create_master_data text,
        p_type_id bigint, p_from_project_id bigint, p_team_id bigint) returns bigint language plpgsql as $$
declare v test_case_version; new_id bigint;
begin
    select * into v from test_case_version where id = p_version_id;
    insert into test_case (id, case_id, project_fk, folder_fk, path_map_fk, sequence, team_fk, type_fk, locked,
            delete_flag, created_by_fk, created_on, last_updated_by_fk, last_updated_on)
    values (p_test_case_id, p_case_id, p_project_id, p_folder_id, p_path_map_id, p_sequence, p_team_id, p_type_id, 'N',
            'N', p_user_id, now(), p_user_id, now());
    new_id := proc_copy_tcase_version(p_version_id, p_user_id, p_test_case_id, jsonb_build_object('name', p_name,
        'version_no', p_version_no, 'status_fk', p_status_id, 'case_priority_fk',
        case when p_project_id = p_from_project_id then v.case_priority_fk
            else proc_same_value(v.case_priority_fk, p_project_id, 'TCASE_PRIORITY') end),
        p_step_exclude = 'Y');
    update test_case set working_version_fk = new_id where id = p_test_case_id;
    return new_id;
end $$;

-- Test configurations, test data and test resources: a version is a row of *_version; its parts
-- are the options, run time configurations and links of a configuration version, the parameters
-- and values of a test data version.
create or replace function proc_copy_test_config(p_new_version_id bigint, p_source_version_id bigint, p_user_id bigint)
        returns void language plpgsql as $$
declare r record;
begin
    perform proc_clone('test_config_options', 'test_configuration_version_fk', p_source_version_id,
        jsonb_build_object('test_configuration_version_fk', p_new_version_id));
    for r in select * from proc_clone('run_time_configuration', 'test_configuration_version_fk', p_source_version_id,
            jsonb_build_object('test_configuration_version_fk', p_new_version_id, 'created_by_fk', p_user_id,
                'created_on', now())) loop
        update test_config_options set run_time_configuration_fk = r.new_id
        where test_configuration_version_fk = p_new_version_id and run_time_configuration_fk = r.old_id;
    end loop;
    insert into test_config_ver2test_resou_ver (test_configuration_versions_fk, test_resources_version_fk)
    select p_new_version_id, test_resources_version_fk from test_config_ver2test_resou_ver
    where test_configuration_versions_fk = p_source_version_id;
    insert into dataset_ver2test_config_ver (test_configuration_versions_fk, dataset_version_fk)
    select p_new_version_id, dataset_version_fk from dataset_ver2test_config_ver
    where test_configuration_versions_fk = p_source_version_id;
end $$;

create or replace function proc_new_config_version(p_version_id bigint, p_user_id bigint, p_version_no text)
        returns bigint language plpgsql as $$
declare new_id bigint := proc_next_id();
begin
    insert into test_configuration_version (id, test_configuration_fk, name, description, version_no, created_by_fk,
            created_on, last_updated_on)
    select new_id, test_configuration_fk, name, description, p_version_no, p_user_id, now(), now()
    from test_configuration_version where id = p_version_id;
    perform proc_copy_test_config(new_id, p_version_id, p_user_id);
    return new_id;
end $$;

create or replace function proc_checkout_test_config(p_config_id bigint, p_user_id bigint) returns bigint
        language plpgsql as $$
declare c test_configuration; new_id bigint;
begin
    select * into c from test_configuration where id = p_config_id for update;
    if c.uncommitted_version_fk is not null and c.locked = 'Y' and c.locked_by_fk = p_user_id then
        return c.uncommitted_version_fk;
    end if;
    new_id := proc_new_config_version(c.working_version_fk, p_user_id, null);
    update test_configuration set locked = 'Y', locked_by_fk = p_user_id, uncommitted_version_fk = new_id,
        updated_by_fk = p_user_id, updated_on = now() where id = c.id;
    return new_id;
end $$;

create or replace function proc_restore_test_config_version(p_version_id bigint, p_user_id bigint) returns bigint
        language plpgsql as $$
declare c test_configuration; new_id bigint;
begin
    select t.* into c from test_configuration t join test_configuration_version v on v.test_configuration_fk = t.id
    where v.id = p_version_id;
    new_id := proc_new_config_version(p_version_id, p_user_id, proc_next_version_no((select version_no
        from test_configuration_version where id = c.working_version_fk), true));
    update test_configuration set working_version_fk = new_id, updated_by_fk = p_user_id, updated_on = now()
    where id = c.id;
    return new_id;
end $$;

create or replace function proc_delete_test_configuration_version(p_version_id bigint, p_user_id bigint)
        returns void language plpgsql as $$
begin
    update test_configuration set uncommitted_version_fk = null, locked = 'N', locked_by_fk = null
    where uncommitted_version_fk = p_version_id;
    delete from test_config_options where test_configuration_version_fk = p_version_id;
    delete from run_time_configuration where test_configuration_version_fk = p_version_id;
    delete from test_config_ver2test_resou_ver where test_configuration_versions_fk = p_version_id;
    delete from dataset_ver2test_config_ver where test_configuration_versions_fk = p_version_id;
    delete from test_configuration_version where id = p_version_id
        and not exists (select 1 from test_configuration where working_version_fk = p_version_id);
end $$;

create or replace function proc_copy_test_data(p_new_version_id bigint, p_source_version_id bigint, p_user_id bigint)
        returns void language plpgsql as $$
declare r record;
begin
    for r in select * from proc_clone('dataset_parameter', 'dataset_version_fk', p_source_version_id,
            jsonb_build_object('dataset_version_fk', p_new_version_id)) loop
        perform proc_clone('dataset_parameter_values', 'dataset_parameter_fk', r.old_id,
            jsonb_build_object('dataset_parameter_fk', r.new_id));
    end loop;
    insert into dataset_ver2test_config_ver (test_configuration_versions_fk, dataset_version_fk)
    select test_configuration_versions_fk, p_new_version_id from dataset_ver2test_config_ver
    where dataset_version_fk = p_source_version_id;
end $$;

create or replace function proc_new_data_version(p_version_id bigint, p_user_id bigint, p_version_no text)
        returns bigint language plpgsql as $$
declare new_id bigint := proc_next_id();
begin
    insert into dataset_version (id, dataset_fk, name, description, sequence, version_no, parent_dataset_version_fk,
            created_by_fk, created_on, last_updated_on)
    select new_id, dataset_fk, name, description, sequence, p_version_no, id, p_user_id, now(), now()
    from dataset_version where id = p_version_id;
    perform proc_copy_test_data(new_id, p_version_id, p_user_id);
    return new_id;
end $$;

create or replace function proc_checkout_test_data(p_dataset_id bigint, p_user_id bigint) returns bigint
        language plpgsql as $$
declare d dataset; new_id bigint;
begin
    select * into d from dataset where id = p_dataset_id for update;
    if d.uncommitted_version_fk is not null and d.locked = 'Y' and d.locked_by_fk = p_user_id then
        return d.uncommitted_version_fk;
    end if;
    new_id := proc_new_data_version(d.working_version_fk, p_user_id, null);
    update dataset set locked = 'Y', locked_by_fk = p_user_id, uncommitted_version_fk = new_id,
        updated_by_fk = p_user_id, updated_on = now() where id = d.id;
    return new_id;
end $$;

create or replace function proc_restore_test_data_version(p_version_id bigint, p_user_id bigint) returns bigint
        language plpgsql as $$
declare d dataset; new_id bigint;
begin
    select t.* into d from dataset t join dataset_version v on v.dataset_fk = t.id where v.id = p_version_id;
    new_id := proc_new_data_version(p_version_id, p_user_id, proc_next_version_no((select version_no
        from dataset_version where id = d.working_version_fk), true));
    update dataset set working_version_fk = new_id, updated_by_fk = p_user_id, updated_on = now() where id = d.id;
    return new_id;
end $$;

create or replace function proc_delete_test_data_version(p_version_id bigint) returns void language plpgsql as $$
begin
    update dataset set uncommitted_version_fk = null, locked = 'N', locked_by_fk = null
    where uncommitted_version_fk = p_version_id;
    delete from dataset_parameter_values where dataset_parameter_fk in (select id from dataset_parameter
        where dataset_version_fk = p_version_id);
    delete from dataset_parameter where dataset_version_fk = p_version_id;
    delete from dataset_ver2test_config_ver where dataset_version_fk = p_version_id;
    update dataset_version set parent_dataset_version_fk = null where parent_dataset_version_fk = p_version_id;
    delete from dataset_version where id = p_version_id
        and not exists (select 1 from dataset where working_version_fk = p_version_id);
end $$;

-- Test data sets deleted with all their versions and values.
create or replace function proc_delete_test_data(p_dataset_ids text) returns void language plpgsql as $$
declare d bigint; v bigint;
begin
    foreach d in array proc_csv_ids(p_dataset_ids) loop
        update dataset set working_version_fk = null, uncommitted_version_fk = null where id = d;
        for v in select id from dataset_version where dataset_fk = d loop
            perform proc_delete_test_data_version(v);
        end loop;
        delete from dataset_values where dataset_fk = d or called_step_dataset_fk = d;
        delete from dataset where id = d;
    end loop;
end $$;

-- The rows of a test data set with the given numbers removed, the rows after them moved up.
create or replace function proc_delete_test_data_values(p_row_nos text, p_dataset_id bigint) returns void
        language sql as $$
    delete from dataset_parameter_values pv using dataset_parameter p, dataset d
    where pv.dataset_parameter_fk = p.id and d.id = p_dataset_id
        and p.dataset_version_fk = coalesce(d.uncommitted_version_fk, d.working_version_fk)
        and pv.row_no = any (proc_csv_ids(p_row_nos));
    update dataset_parameter_values pv
    set row_no = pv.row_no - (select count(*) from unnest(proc_csv_ids(p_row_nos)) r where r < pv.row_no)
    from dataset_parameter p, dataset d
    where pv.dataset_parameter_fk = p.id and d.id = p_dataset_id
        and p.dataset_version_fk = coalesce(d.uncommitted_version_fk, d.working_version_fk);
$$;

create or replace function proc_new_resource_version(p_version_id bigint, p_user_id bigint, p_version_no text)
        returns bigint language plpgsql as $$
declare new_id bigint := proc_next_id();
begin
    insert into test_resources_version (id, test_resource_fk, name, description, file_location, text1, version_no,
            created_by_fk, created_on, last_updated_on)
    select new_id, test_resource_fk, name, description, file_location, text1, p_version_no, p_user_id, now(), now()
    from test_resources_version where id = p_version_id;
    return new_id;
end $$;

create or replace function proc_checkout_test_resource(p_user_id bigint, p_version_id bigint) returns bigint
        language plpgsql as $$
declare r test_resources; new_id bigint;
begin
    select t.* into r from test_resources t join test_resources_version v on v.test_resource_fk = t.id
    where v.id = p_version_id for update;
    if r.uncommitted_version_fk is not null and r.locked = 'Y' and r.locked_by_fk = p_user_id then
        return r.uncommitted_version_fk;
    end if;
    new_id := proc_new_resource_version(p_version_id, p_user_id, null);
    update test_resources set locked = 'Y', locked_by_fk = p_user_id, uncommitted_version_fk = new_id,
        updated_by_fk = p_user_id, updated_on = now() where id = r.id;
    return new_id;
end $$;

create or replace function proc_restore_test_resource_version(p_user_id bigint, p_version_id bigint) returns bigint
        language plpgsql as $$
declare r test_resources; new_id bigint;
begin
    select t.* into r from test_resources t join test_resources_version v on v.test_resource_fk = t.id
    where v.id = p_version_id;
    new_id := proc_new_resource_version(p_version_id, p_user_id, proc_next_version_no((select version_no
        from test_resources_version where id = r.working_version_fk), true));
    update test_resources set working_version_fk = new_id, updated_by_fk = p_user_id, updated_on = now()
    where id = r.id;
    return new_id;
end $$;

-- A copy of a document version as a new document (the caller gives its key, id, path map and
-- folder); returns the new document's version.
create or replace function proc_copy_documents(p_version_id bigint, p_user_id bigint, p_project_id bigint,
        p_folder_id bigint, p_name text, p_version_no text, p_document_id bigint, p_doc_id text, p_path_map_id bigint,
        p_status_id bigint, p_custom_fields_id bigint) returns bigint language plpgsql as $$
declare v document_version; new_id bigint := proc_next_id(); src document;
begin
    select * into v from document_version where id = p_version_id;
    select * into src from document where id = v.document_fk;
    insert into document (id, doc_id, project_fk, folder_fk, path_map_fk, team_fk, entity_fk, delete_flag, locked_flag,
            checked_out_flag, created_by_fk, created_on, last_updated_by_fk, last_updated_on)
    values (p_document_id, p_doc_id, p_project_id, p_folder_id, p_path_map_id, src.team_fk, null, 'N', 'N', 'N',
            p_user_id, now(), p_user_id, now());
    insert into document_version select (jsonb_populate_record(v, jsonb_build_object('id', new_id,
        'document_fk', p_document_id, 'name', p_name, 'revision_no', p_version_no, 'status_fk', p_status_id,
        'businesskey_fk', null, 'delete_flag', 'N', 'created_by_fk', p_user_id, 'created_on', now(),
        'last_updated_by_fk', p_user_id, 'last_updated_on', now(), 'customfields_fk',
        coalesce(p_custom_fields_id, case when v.customfields_fk is not null
            then proc_clone_custom_fields(v.customfields_fk, 'document_version_fk', new_id) end)))).*;
    perform proc_clone('base_attachment', 'entity_id', p_version_id, jsonb_build_object('entity_id', new_id));
    update document set active_version_fk = new_id where id = p_document_id;
    return new_id;
end $$;

-- A test case version copied into a test case baseline, under the baseline folder; returns the
-- baseline test case.
create or replace function proc_copy_bl_test_case(p_test_case_id bigint, p_bl_folder_id bigint, p_version_id bigint,
        p_baseline_id bigint) returns bigint language plpgsql as $$
declare new_id bigint := proc_next_id(); map_id bigint := proc_next_id(); c test_case;
begin
    select * into c from test_case where id = p_test_case_id;
    insert into bl_test_case_path_map (id, path, bl_test_case_fk, test_case_folder_fk)
    select map_id, m.path || '/' || new_id, null, null from bl_test_case_folder f join bl_test_case_path_map m
        on m.id = f.path_map_fk where f.id = p_bl_folder_id;
    insert into bl_test_case (id, folder_fk, path_map_fk, sequence, team_fk, test_case_baseline_fk, test_case_version_fk)
    values (new_id, p_bl_folder_id, case when exists (select 1 from bl_test_case_path_map where id = map_id) then map_id end,
            c.sequence, c.team_fk, p_baseline_id, p_version_id);
    update bl_test_case_path_map set bl_test_case_fk = new_id where id = map_id;
    return new_id;
end $$;

-- Soft delete: items are marked deleted (delete_flag) together with what lies below them in their
-- tree.

create or replace function proc_in_subtree(p_path text, p_root text) returns boolean language sql immutable as $$
    select p_path = p_root or left(p_path, length(p_root) + 1) = p_root || '/'
$$;

-- Requirements below the given path (the path itself included), marked deleted; returns their ids.
create or replace function proc_delete_requirements_under(p_path text, p_user_id bigint) returns setof text
        language sql as $$
    update requirement r set delete_flag = 'Y', locked = 'N', last_updated_by_fk = p_user_id, last_updated_on = now()
    from path_map m where m.id = r.path_map_fk and proc_in_subtree(m.path, p_path) and coalesce(r.delete_flag, 'N') <> 'Y'
    returning r.req_id
$$;

create or replace function proc_soft_delete_requirement(p_req_id text, p_user_id bigint, p_child_req_ids text,
        p_project_id bigint) returns text language sql as $$
    select string_agg(d, ',' order by d) from proc_delete_requirements_under((select m.path from requirement r
        join path_map m on m.id = r.path_map_fk where r.req_id = p_req_id and r.project_fk = p_project_id), p_user_id) d
    where d <> p_req_id
$$;

create or replace function proc_soft_delete_requirement_bulk(p_req_ids text, p_user_id bigint, p_project_id bigint)
        returns void language sql as $$
    select proc_soft_delete_requirement(trim(r), p_user_id, null, p_project_id)
    from regexp_split_to_table(p_req_ids, ',') r where trim(r) <> ''
$$;

create or replace function proc_delete_folders_under(p_path text, p_user_id bigint) returns void language sql as $$
    update folder f set delete_flag = 'Y', last_updated_by_fk = p_user_id, last_updated_on = now()
    from path_map m where m.id = f.path_map_fk and proc_in_subtree(m.path, p_path)
$$;

create or replace function proc_soft_delete_requirement_folder(p_folder_id bigint, p_user_id bigint,
        p_project_id bigint) returns void language plpgsql as $$
declare p text := (select m.path from folder f join path_map m on m.id = f.path_map_fk where f.id = p_folder_id);
begin
    perform proc_delete_requirements_under(p, p_user_id);
    perform proc_delete_folders_under(p, p_user_id);
end $$;

create or replace function proc_soft_delete_requirement_folder_bulk(p_folder_ids text, p_user_id bigint,
        p_project_id bigint) returns void language sql as $$
    select proc_soft_delete_requirement_folder(f, p_user_id, p_project_id) from unnest(proc_csv_ids(p_folder_ids)) f
$$;

create or replace function proc_soft_delete_requirement_version(p_version_id bigint, p_user_id bigint) returns void
        language sql as $$
    update text_item set delete_flag = 'Y', last_updated_by_fk = p_user_id, last_updated_on = now()
    where id in (select id from requirement_text_item where requirement_version_fk = p_version_id);
    update requirement_version set delete_flag = 'Y', last_updated_by_fk = p_user_id, last_updated_on = now()
    where id = p_version_id;
$$;

-- A text item of a requirement and the text items below it.
create or replace function proc_soft_delete_text_item(p_text_item_id bigint, p_user_id bigint) returns void
        language sql as $$
    update text_item t set delete_flag = 'Y', last_updated_by_fk = p_user_id, last_updated_on = now()
    from path_map m, text_item s join path_map sm on sm.id = s.path_map_fk
    where s.id = p_text_item_id and m.id = t.path_map_fk and proc_in_subtree(m.path, sm.path)
$$;

create or replace function proc_delete_test_cases_under(p_path text, p_user_id bigint) returns void language sql as $$
    update test_case c set delete_flag = 'Y', locked = 'N', last_updated_by_fk = p_user_id, last_updated_on = now()
    from path_map m where m.id = c.path_map_fk and proc_in_subtree(m.path, p_path)
$$;

create or replace function proc_soft_delete_test_case(p_case_id text, p_user_id bigint, p_project_id bigint)
        returns void language sql as $$
    update test_case set delete_flag = 'Y', locked = 'N', last_updated_by_fk = p_user_id, last_updated_on = now()
    where case_id = p_case_id and project_fk = p_project_id
$$;

create or replace function proc_soft_delete_test_case_bulk(p_case_ids text, p_user_id bigint, p_project_id bigint)
        returns void language sql as $$
    select proc_soft_delete_test_case(trim(c), p_user_id, p_project_id)
    from regexp_split_to_table(p_case_ids, ',') c where trim(c) <> ''
$$;

create or replace function proc_soft_delete_test_case_folder(p_folder_id bigint, p_user_id bigint) returns void
        language plpgsql as $$
declare p text := (select m.path from folder f join path_map m on m.id = f.path_map_fk where f.id = p_folder_id);
begin
    perform proc_delete_test_cases_under(p, p_user_id);
    perform proc_delete_folders_under(p, p_user_id);
end $$;

create or replace function proc_soft_delete_test_case_folder_bulk(p_folder_ids text, p_user_id bigint) returns void
        language sql as $$
    select proc_soft_delete_test_case_folder(f, p_user_id) from unnest(proc_csv_ids(p_folder_ids)) f
$$;

create or replace function proc_soft_delete_test_case_version(p_version_id bigint, p_user_id bigint) returns void
        language sql as $$
    update test_step set delete_flag = 'Y', last_updated_by_fk = p_user_id, last_updated_on = now()
    where test_case_version_fk = p_version_id;
    update test_case_version set delete_flag = 'Y', last_updated_by_fk = p_user_id, last_updated_on = now()
    where id = p_version_id;
$$;

-- Steps of a test case version (and the steps below them) deleted; the remaining steps numbered
-- again from 1 in their order.
create or replace function proc_soft_delete_test_step(p_version_id bigint, p_step_ids text, p_user_id bigint,
        p_auto_type_id bigint) returns boolean language plpgsql as $$
begin
    with recursive doomed (id) as (select unnest(proc_csv_ids(p_step_ids))
        union select s.id from test_step s join doomed d on s.parent_test_step_fk = d.id)
    update test_step set delete_flag = 'Y', last_updated_by_fk = p_user_id, last_updated_on = now()
    where test_case_version_fk = p_version_id and id in (select id from doomed);
    update test_step s set step_no = n.no
    from (select id, row_number() over (partition by parent_test_step_fk order by step_no, id) no from test_step
        where test_case_version_fk = p_version_id and coalesce(delete_flag, 'N') <> 'Y') n
    where s.id = n.id and s.step_no is distinct from n.no::int;
    return true;
end $$;

create or replace function proc_soft_delete_test_step(p_version_id bigint, p_step_ids text, p_user_id bigint)
        returns boolean language sql as $$
    select proc_soft_delete_test_step(p_version_id, p_step_ids, p_user_id, null::bigint)
$$;

create or replace function proc_soft_delete_metc_test_step(p_version_id bigint, p_step_ids text, p_user_id bigint)
        returns boolean language sql as $$
    select proc_soft_delete_test_step(p_version_id, p_step_ids, p_user_id, null::bigint)
$$;

-- The recorded (selenium) steps of a test case version, removed before it is recorded again.
create or replace function proc_delete_selenium_test_step(p_version_id bigint, p_user_id bigint) returns void
        language sql as $$
    update test_step s set delete_flag = 'Y', last_updated_by_fk = p_user_id, last_updated_on = now()
    from selenium_step x where x.id = s.id and s.test_case_version_fk = p_version_id
$$;

create or replace function proc_soft_delete_document(p_document_id bigint, p_user_id bigint) returns void
        language sql as $$
    update document set delete_flag = 'Y', locked_flag = 'N', last_updated_by_fk = p_user_id, last_updated_on = now()
    where id = p_document_id
$$;

create or replace function proc_soft_delete_document_version(p_version_id bigint, p_user_id bigint) returns void
        language sql as $$
    update document_version set delete_flag = 'Y', last_updated_by_fk = p_user_id, last_updated_on = now()
    where id = p_version_id
$$;

create or replace function proc_soft_delete_document_folder(p_folder_id bigint, p_user_id bigint) returns void
        language plpgsql as $$
declare p text := (select m.path from documents_folder f join document_path_map m on m.id = f.path_map_fk
    where f.id = p_folder_id);
begin
    update document d set delete_flag = 'Y', last_updated_by_fk = p_user_id, last_updated_on = now()
    from document_path_map m where m.id = d.path_map_fk and proc_in_subtree(m.path, p);
    update documents_folder f set delete_flag = 'Y', last_updated_by_fk = p_user_id, last_updated_on = now()
    from document_path_map m where m.id = f.path_map_fk and proc_in_subtree(m.path, p);
end $$;

-- Order: the items of a folder (or of a project's root when p_folder_id is 0) numbered again
-- 1, 2, 3 ... in their present order.
create or replace function proc_renumber_children(p_parent_path text) returns void language sql as $$
    update folder f set sequence = n.no from (select f2.id, row_number() over (order by f2.sequence, f2.id) no
        from folder f2 join path_map m on m.id = f2.path_map_fk
        where left(m.path, length(p_parent_path) + 1) = p_parent_path || '/'
            and strpos(substr(m.path, length(p_parent_path) + 2), '/') = 0 and coalesce(f2.delete_flag, 'N') <> 'Y') n
    where f.id = n.id;
    update requirement r set sequence = n.no from (select r2.id, row_number() over (order by r2.sequence, r2.id) no
        from requirement r2 join path_map m on m.id = r2.path_map_fk
        where left(m.path, length(p_parent_path) + 1) = p_parent_path || '/'
            and strpos(substr(m.path, length(p_parent_path) + 2), '/') = 0 and coalesce(r2.delete_flag, 'N') <> 'Y') n
    where r.id = n.id;
    update test_case c set sequence = n.no from (select c2.id, row_number() over (order by c2.sequence, c2.id) no
        from test_case c2 join path_map m on m.id = c2.path_map_fk
        where left(m.path, length(p_parent_path) + 1) = p_parent_path || '/'
            and strpos(substr(m.path, length(p_parent_path) + 2), '/') = 0 and coalesce(c2.delete_flag, 'N') <> 'Y') n
    where c.id = n.id;
$$;

create or replace function proc_to_rearrange_req_folder(p_folder_id bigint, p_project_id bigint) returns void
        language sql as $$
    select proc_renumber_children(coalesce((select m.path from folder f join path_map m on m.id = f.path_map_fk
        where f.id = p_folder_id), 'RQ' || p_project_id))
$$;

create or replace function proc_to_rearrange_test_case_folder(p_folder_id bigint, p_project_id bigint) returns void
        language sql as $$
    select proc_renumber_children(coalesce((select m.path from folder f join path_map m on m.id = f.path_map_fk
        where f.id = p_folder_id), 'TC' || p_project_id))
$$;

-- The text items of a requirement version (top level), or those below a text item, numbered again.
create or replace function proc_to_rearrange_req_textitems(p_version_id bigint) returns void language sql as $$
    update text_item t set sequence = n.no from (select i.id, row_number() over (order by i.sequence, i.id) no
        from requirement_text_item x join text_item i on i.id = x.id
        where x.requirement_version_fk = p_version_id and x.parent_text_item_fk is null
            and coalesce(i.delete_flag, 'N') <> 'Y') n
    where t.id = n.id
$$;

create or replace function proc_to_rearrange_req_sub_textitems(p_text_item_id bigint) returns void language sql as $$
    update text_item t set sequence = n.no from (select i.id, row_number() over (order by i.sequence, i.id) no
        from requirement_text_item x join text_item i on i.id = x.id
        where x.parent_text_item_fk = p_text_item_id and coalesce(i.delete_flag, 'N') <> 'Y') n
    where t.id = n.id
$$;

-- After a workflow action on items: their version under the workflow (business key) takes the
-- status chosen (p_status_id > 0) and is linked to the current step; an approved version becomes
-- the item's active version. Returns each item with its working version before and after.
create or replace function proc_after_workflow_action_for_multiple_reqs(p_req_ids text, p_business_key_id bigint,
        p_prev_txn_id bigint, p_txn_id bigint, p_status_id bigint, p_strict boolean, p_user_id bigint,
        p_project_id bigint) returns setof record language plpgsql as $$
declare r requirement; v bigint;
begin
    for r in select * from requirement where project_fk = p_project_id and coalesce(delete_flag, 'N') <> 'Y'
            and req_id in (select trim(x) from regexp_split_to_table(p_req_ids, ',') x) loop
        select id into v from requirement_version where requirement_fk = r.id and businesskey_fk = p_business_key_id
            order by id desc limit 1;
        v := coalesce(v, r.working_version_fk);
        if p_status_id > 0 then
            update requirement_version set status_fk = p_status_id, last_updated_by_fk = p_user_id,
                last_updated_on = now() where id = v;
        end if;
        insert into req_ver2txn_step (requirement_versions_fk, transaction_steps_fk)
        select v, wt.pending_txn_step_fk from workflow_transaction wt where wt.id = p_txn_id
            and wt.pending_txn_step_fk is not null and not exists (select 1 from req_ver2txn_step x
                where x.requirement_versions_fk = v and x.transaction_steps_fk = wt.pending_txn_step_fk);
        update requirement set active_version_fk = v, last_published_on = now()
        where id = r.id and exists (select 1 from requirement_version rv join domain_values d on d.id = rv.status_fk
            where rv.id = v and d.state_type = 'B' and rv.version_no is not null);
        return query select r.req_id::varchar, r.working_version_fk, (select working_version_fk from requirement
            where id = r.id);
    end loop;
end $$;

create or replace function proc_after_workflow_action_for_req(p_req_id text, p_business_key_id bigint,
        p_prev_txn_id bigint, p_txn_id bigint, p_status_id bigint, p_strict boolean, p_user_id bigint,
        p_project_id bigint) returns setof record language sql as $$
    select * from proc_after_workflow_action_for_multiple_reqs(p_req_id, p_business_key_id, p_prev_txn_id, p_txn_id,
        p_status_id, p_strict, p_user_id, p_project_id)
        as x (req_id varchar, prev_working_version_id bigint, working_version_id bigint)
$$;

-- A requirement set under a workflow: the requirements in it (working versions).
create or replace function proc_after_workflow_action_for_req_set(p_set_id bigint, p_business_key_id bigint,
        p_prev_txn_id bigint, p_txn_id bigint, p_status_id bigint, p_strict boolean, p_user_id bigint)
        returns setof record language sql as $$
    select x.* from (select string_agg(r.req_id, ',') ids, max(r.project_fk) project_id from requirement r
            join path_map m on m.id = r.path_map_fk
            join folder f on f.id = p_set_id join path_map fm on fm.id = f.path_map_fk
            where proc_in_subtree(m.path, fm.path) and coalesce(r.delete_flag, 'N') <> 'Y') s
    cross join lateral proc_after_workflow_action_for_multiple_reqs(s.ids, p_business_key_id, p_prev_txn_id, p_txn_id,
        p_status_id, p_strict, p_user_id, s.project_id)
        as x (req_id varchar, prev_working_version_id bigint, working_version_id bigint)
    where s.ids is not null
$$;

create or replace function proc_after_workflow_action_for_multiple_testcases(p_case_ids text,
        p_business_key_id bigint, p_prev_txn_id bigint, p_txn_id bigint, p_status_id bigint, p_strict boolean,
        p_user_id bigint, p_project_id bigint) returns setof record language plpgsql as $$
declare c test_case; v bigint;
begin
    for c in select * from test_case where project_fk = p_project_id and coalesce(delete_flag, 'N') <> 'Y'
            and case_id in (select trim(x) from regexp_split_to_table(p_case_ids, ',') x) loop
        select id into v from test_case_version where test_case_fk = c.id and businesskey_fk = p_business_key_id
            order by id desc limit 1;
        v := coalesce(v, c.working_version_fk);
        if p_status_id > 0 then
            update test_case_version set status_fk = p_status_id, last_updated_by_fk = p_user_id,
                last_updated_on = now() where id = v;
        end if;
        insert into test_case_ver2txn_step (test_case_versions_fk, transaction_steps_fk)
        select v, wt.pending_txn_step_fk from workflow_transaction wt where wt.id = p_txn_id
            and wt.pending_txn_step_fk is not null and not exists (select 1 from test_case_ver2txn_step x
                where x.test_case_versions_fk = v and x.transaction_steps_fk = wt.pending_txn_step_fk);
        update test_case set active_version_fk = v, last_published_on = now()
        where id = c.id and exists (select 1 from test_case_version tv join domain_values d on d.id = tv.status_fk
            where tv.id = v and d.state_type = 'B' and tv.version_no is not null);
        return query select c.case_id::varchar, c.working_version_fk, (select working_version_fk from test_case
            where id = c.id);
    end loop;
end $$;

create or replace function proc_after_workflow_action_for_testcase(p_case_id text, p_business_key_id bigint,
        p_prev_txn_id bigint, p_txn_id bigint, p_status_id bigint, p_strict boolean, p_user_id bigint,
        p_project_id bigint) returns setof record language sql as $$
    select * from proc_after_workflow_action_for_multiple_testcases(p_case_id, p_business_key_id, p_prev_txn_id,
        p_txn_id, p_status_id, p_strict, p_user_id, p_project_id)
        as x (case_id varchar, prev_working_version_pk bigint, working_version_pk bigint)
$$;

-- Executions of test cases in a test set under the sign-off workflow: their sign-off status.
create or replace function proc_after_workflow_action_for_multiple_testcases_in_set(p_case_ids text,
        p_business_key_id bigint, p_prev_txn_id bigint, p_txn_id bigint, p_status_id bigint, p_strict boolean,
        p_user_id bigint, p_project_id bigint, p_test_set_id bigint) returns setof record language sql as $$
    update set_to_case_map s set sign_off_status_fk = case when p_status_id > 0 then p_status_id
            else s.sign_off_status_fk end,
        businesskey_fk = coalesce(s.businesskey_fk, p_business_key_id)
    from test_case_version v join test_case c on c.id = v.test_case_fk
    where s.testset_fk = p_test_set_id and v.id = s.test_case_version_fk and c.project_fk = p_project_id
        and c.case_id in (select trim(x) from regexp_split_to_table(p_case_ids, ',') x)
        and coalesce(s.delete_flag, 'N') <> 'Y'
    returning s.id
$$;

create or replace function proc_after_workflow_action_for_texec(p_case_ids text, p_business_key_id bigint,
        p_prev_txn_id bigint, p_txn_id bigint, p_status_id bigint, p_strict boolean, p_user_id bigint,
        p_project_id bigint, p_test_set_id bigint) returns setof record language sql as $$
    select * from proc_after_workflow_action_for_multiple_testcases_in_set(p_case_ids, p_business_key_id,
        p_prev_txn_id, p_txn_id, p_status_id, p_strict, p_user_id, p_project_id, p_test_set_id)
        as x (set_to_case_map_id bigint)
$$;

-- Test steps, tasks, teams and schedules.

-- 'Y' when the version has steps and every step that is not a parent step says what to do.
create or replace function proc_set_executable_flag_test_case(p_version_id bigint) returns text language sql as $$
    update test_case_version v set executable_flag = f.flag
    from (select case when count(*) > 0 and count(*) filter (where s.parent_flag is not true
            and coalesce(trim(s.description), '') = '' and s.call_test_case_version_fk is null) = 0
            then 'Y' else 'N' end flag
        from test_step s where s.test_case_version_fk = p_version_id and coalesce(s.delete_flag, 'N') <> 'Y') f
    where v.id = p_version_id
    returning v.executable_flag
$$;

-- The tasks of a test set entry (removed from the plan) deleted; returns how many.
create or replace function proc_delete_task(p_set_to_case_map_id bigint) returns integer language sql as $$
    with d as (update task set delete_flag = 'Y', last_updated_on = now()
        where set_to_case_map_fk = p_set_to_case_map_id and coalesce(delete_flag, 'N') <> 'Y' returning 1)
    select count(*)::integer from d
$$;

-- A scheduled trigger removed from the scheduler's tables when they live in this database.
create or replace function proc_delete_quartz_triggers(p_trigger_name text) returns void language plpgsql as $$
declare t text;
begin
    foreach t in array array['qrtz_simple_triggers', 'qrtz_cron_triggers', 'qrtz_simprop_triggers',
            'qrtz_blob_triggers', 'qrtz_triggers'] loop
        if to_regclass(t) is not null then
            execute format('delete from %I where trigger_name = $1', t) using p_trigger_name;
        end if;
    end loop;
end $$;

-- A team and the workspace teams below it marked deleted.
create or replace function proc_delete_workspace_teams(p_team_id bigint) returns void language sql as $$
    update security_group g set delete_flag = 'Y', last_updated_on = now()
    from path_map m, security_group t join path_map tm on tm.id = t.path_map_fk
    where t.id = p_team_id and m.id = g.path_map_fk and proc_in_subtree(m.path, tm.path);
    update security_group set delete_flag = 'Y', last_updated_on = now() where id = p_team_id;
$$;

-- A test case version switched to another test configuration version.
create or replace function proc_update_raft_steps_parameters(p_version_id bigint, p_config_version_id bigint)
        returns void language sql as $$
    update test_case_version set test_configuration_version_fk = p_config_version_id, last_updated_on = now()
    where id = p_version_id
$$;

-- The data given to a called step follow it from the old called version to the new one: values of
-- parameters the new version has under the same name are moved, the others dropped.
create or replace function proc_update_dataset_values_for_called_step(p_step_id bigint, p_old_version_id bigint,
        p_new_version_id bigint) returns void language sql as $$
    update dataset_values dv set input_parameter_fk = np.id
    from input_parameter op, input_parameter np
    where dv.called_test_step_fk = p_step_id and op.id = dv.input_parameter_fk and op.test_case_version_fk = p_old_version_id
        and np.test_case_version_fk = p_new_version_id and np.name = op.name;
    delete from dataset_values dv using input_parameter op
    where dv.called_test_step_fk = p_step_id and op.id = dv.input_parameter_fk and op.test_case_version_fk = p_old_version_id;
$$;

-- Effort changes of a backlog's tasks added to the backlog and every backlog above it.
create or replace function proc_update_efforts_columns_backlog(p_backlog_id bigint, p_planned double precision,
        p_consumed double precision, p_remaining double precision) returns void language sql as $$
    with recursive up (id, depth) as (select p_backlog_id, 0
        union select b.immediate_parent_blog_fk, up.depth + 1 from backlog b join up on b.id = up.id
            where b.immediate_parent_blog_fk is not null and up.depth < 50)
    update backlog b set planned_effort = coalesce(b.planned_effort, 0) + p_planned,
        consumed_effort = coalesce(b.consumed_effort, 0) + p_consumed,
        remaining_effort = coalesce(b.remaining_effort, 0) + p_remaining
    from up where b.id = up.id
$$;

-- Release planning: requirement versions planned in a release (a plan of an older version of the
-- same requirement moves to the given version), taken out of it, or put back.
create or replace function proc_plan_backlogs_in_release(p_version_ids text, p_release_id bigint,
        p_hierarchy_sequence integer, p_user_id bigint, p_move_unplanned_tasks boolean) returns void
        language plpgsql as $$
declare v bigint;
begin
    foreach v in array proc_csv_ids(p_version_ids) loop
        update build_to_req_map b set requirementversion_fk = v, delete_flag = 'N'
        from requirement_version o, requirement_version n
        where b.release_fk = p_release_id and b.build_fk is null and o.id = b.requirementversion_fk and n.id = v
            and o.requirement_fk = n.requirement_fk;
        if not found then
            insert into build_to_req_map (id, release_fk, requirementversion_fk, delete_flag, linked_by_fk, linked_on)
            values (proc_next_id(), p_release_id, v, 'N', p_user_id, now());
        end if;
        if p_move_unplanned_tasks then
            update task t set release_fk = p_release_id, last_updated_by_fk = p_user_id, last_updated_on = now()
            from requirement_version n where n.id = v and t.requirement_fk = n.requirement_fk and t.release_fk is null
                and coalesce(t.delete_flag, 'N') <> 'Y';
        end if;
    end loop;
end $$;

create or replace function proc_plan_removed_req_in_releaseorbuild(p_version_ids text, p_release_id bigint,
        p_build_id bigint) returns void language sql as $$
    update build_to_req_map set delete_flag = 'N'
    where requirementversion_fk = any (proc_csv_ids(p_version_ids))
        and (release_fk = p_release_id or build_fk = p_build_id)
$$;

create or replace function proc_remove_requirements_in_relandbuild(p_version_ids text, p_release_id bigint,
        p_build_id bigint) returns void language sql as $$
    update build_to_req_map set delete_flag = 'Y'
    where requirementversion_fk = any (proc_csv_ids(p_version_ids))
        and (release_fk = p_release_id or build_fk = p_build_id)
$$;

-- Closing a sprint: the tasks (acceptance tests) of the given backlogs in the sprints left behind
-- are moved to the backlog (no sprint) or to the next sprint, by their state: completed, in
-- progress or not started, each as its option says (an option naming a move, else they stay).
create or replace function proc_option_moves(p_option text) returns boolean language sql immutable as $$
    select coalesce(p_option, '') ~* '(move|carry|^y$|^true$)'
$$;

create or replace function proc_move_tasks_to_backlog_or_another_sprint(p_user_id bigint, p_project_id bigint,
        p_to_backlog boolean, p_completed text, p_in_progress text, p_not_started text, p_backlog_ids text,
        p_from_sprint_ids text, p_to_sprint_ids text) returns void language sql as $$
    update task t set release_fk = case when p_to_backlog then null else (proc_csv_ids(p_to_sprint_ids))[1] end,
        last_updated_by_fk = p_user_id, last_updated_on = now()
    from domain_values st
    where st.id = t.status_fk and t.release_fk = any (proc_csv_ids(p_from_sprint_ids))
        and (trim(coalesce(p_backlog_ids, '')) = '' or t.backlog_fk = any (proc_csv_ids(p_backlog_ids)))
        and coalesce(t.delete_flag, 'N') <> 'Y'
        and case when st.domain_id in ('TASK_STATUS_CLOSED', 'TASK_STATUS_CANCELLED', 'TASK_STATUS_OBSOLETE')
                then proc_option_moves(p_completed)
            when st.domain_id = 'TASK_STATUS_OPEN' then proc_option_moves(p_not_started)
            else proc_option_moves(p_in_progress) end
$$;

create or replace function proc_move_acceptance_tests_to_backlog_or_another_sprint(p_user_id bigint,
        p_project_id bigint, p_to_backlog boolean, p_completed text, p_in_progress text, p_not_started text,
        p_backlog_ids text, p_from_sprint_ids text, p_to_sprint_ids text) returns void language sql as $$
    update acceptance_test a set sprint_fk = case when p_to_backlog then null else (proc_csv_ids(p_to_sprint_ids))[1] end,
        last_updated_by_fk = p_user_id, last_updated_on = now()
    from domain_values st
    where st.id = a.status_fk and a.sprint_fk = any (proc_csv_ids(p_from_sprint_ids))
        and (trim(coalesce(p_backlog_ids, '')) = '' or a.backlog_fk = any (proc_csv_ids(p_backlog_ids)))
        and coalesce(a.delete_flag, 'N') <> 'Y'
        and case when st.domain_id in ('ACCEPTANCE_TEST_STATUS_DONE', 'ACCEPTANCE_TEST_STATUS_PASS',
                'ACCEPTANCE_TEST_STATUS_FAIL', 'ACCEPTANCE_TEST_STATUS_CANCELLED', 'ACCEPTANCE_TEST_STATUS_OBSOLETE')
                then proc_option_moves(p_completed)
            when st.domain_id = 'ACCEPTANCE_TEST_STATUS_NO_RUN' then proc_option_moves(p_not_started)
            else proc_option_moves(p_in_progress) end
$$;

-- Items that use an item, with what the user needs to know about each: the requirements whose text
-- items link a requirement, the test cases whose steps call a test case, the test cases that use a
-- test configuration. Only items the user may read.
create or replace function proc_item_state(p_version_id bigint, p_created_by bigint, p_version_no text,
        p_working_id bigint, p_uncommitted_id bigint, p_locked text, p_locked_by bigint, p_user_id bigint)
        returns table (is_drafted_by_me boolean, is_working boolean, is_checked_out_by_me boolean)
        language sql immutable as $$
    select p_version_no is null and p_created_by = p_user_id, p_version_id = p_working_id,
        p_version_id = p_uncommitted_id and p_locked = 'Y' and p_locked_by = p_user_id
$$;

create or replace function proc_get_all_parent_reqs_for_linked_req(p_requirement_id bigint, p_version_id bigint,
        p_user_id bigint, p_role_ids text, p_group_ids text, p_project_id bigint, p_secure_job_id text)
        returns setof record language sql stable as $$
    select r.req_id::varchar, v.id, v.name::varchar, x.parent_text_item_fk, x.linked_req_version_fk,
        s.is_drafted_by_me, s.is_working, s.is_checked_out_by_me, r.working_version_fk, w.name::varchar,
        u.user_id::varchar, u.name::varchar, m.id, m.path::varchar
    from requirement_text_item x join text_item ti on ti.id = x.id and coalesce(ti.delete_flag, 'N') <> 'Y'
    join requirement_version v on v.id = x.requirement_version_fk and coalesce(v.delete_flag, 'N') <> 'Y'
    join requirement r on r.id = v.requirement_fk and coalesce(r.delete_flag, 'N') <> 'Y'
    join requirement_version lv on lv.id = x.linked_req_version_fk
    left join requirement_version w on w.id = r.working_version_fk
    left join app_user u on u.id = r.locked_by_fk
    left join path_map m on m.id = r.path_map_fk
    cross join lateral proc_item_state(v.id, v.created_by_fk, v.version_no, r.working_version_fk,
        r.uncommitted_version_fk, r.locked, r.locked_by_fk, p_user_id) s
    where lv.requirement_fk = p_requirement_id and (p_version_id is null or lv.id = p_version_id)
        and (v.id in (r.working_version_fk, r.uncommitted_version_fk))
        and (select can_read from proc_node_perms(p_project_id, p_user_id, p_role_ids, p_group_ids,
            proc_secured_object_id('Requirement'), m.id, m.path, false))
$$;

create or replace function proc_tcase_get_all_caller_tests(p_test_case_id bigint, p_version_id bigint,
        p_user_id bigint, p_role_ids text, p_group_ids text, p_project_id bigint, p_secure_job_id text)
        returns setof record language sql stable as $$
    select c.case_id::varchar, v.id, v.name::varchar, st.id, st.call_test_case_version_fk, s.is_drafted_by_me,
        s.is_working, s.is_checked_out_by_me, c.working_version_fk, w.name::varchar, u.user_id::varchar,
        u.name::varchar, m.id, m.path::varchar
    from test_step st join test_case_version cv on cv.id = st.call_test_case_version_fk
    join test_case_version v on v.id = st.test_case_version_fk and coalesce(v.delete_flag, 'N') <> 'Y'
    join test_case c on c.id = v.test_case_fk and coalesce(c.delete_flag, 'N') <> 'Y'
    left join test_case_version w on w.id = c.working_version_fk
    left join app_user u on u.id = c.locked_by_fk
    left join path_map m on m.id = c.path_map_fk
    cross join lateral proc_item_state(v.id, v.created_by_fk, v.version_no, c.working_version_fk,
        c.uncommitted_version_fk, c.locked, c.locked_by_fk, p_user_id) s
    where cv.test_case_fk = p_test_case_id and (p_version_id is null or cv.id = p_version_id)
        and coalesce(st.delete_flag, 'N') <> 'Y' and v.id in (c.working_version_fk, c.uncommitted_version_fk)
        and (select can_read from proc_node_perms(p_project_id, p_user_id, p_role_ids, p_group_ids,
            proc_secured_object_id('Test Case'), m.id, m.path, false))
$$;

create or replace function proc_tcase_get_all_caller_tests_for_config(p_config_id bigint, p_version_id bigint,
        p_user_id bigint, p_role_ids text, p_group_ids text, p_project_id bigint, p_secure_job_id text)
        returns setof record language sql stable as $$
    select c.case_id::varchar, v.id, v.name::varchar, c.uncommitted_version_fk, v.created_by_fk, s.is_drafted_by_me,
        s.is_working, s.is_checked_out_by_me, c.working_version_fk, w.name::varchar, u.user_id::varchar,
        u.name::varchar, m.id, m.path::varchar
    from test_case_version v join test_configuration_version cv on cv.id = v.test_configuration_version_fk
    join test_case c on c.id = v.test_case_fk and coalesce(c.delete_flag, 'N') <> 'Y'
    left join test_case_version w on w.id = c.working_version_fk
    left join app_user u on u.id = c.locked_by_fk
    left join path_map m on m.id = c.path_map_fk
    cross join lateral proc_item_state(v.id, v.created_by_fk, v.version_no, c.working_version_fk,
        c.uncommitted_version_fk, c.locked, c.locked_by_fk, p_user_id) s
    where cv.test_configuration_fk = p_config_id and (p_version_id is null or cv.id = p_version_id)
        and coalesce(v.delete_flag, 'N') <> 'Y' and v.id in (c.working_version_fk, c.uncommitted_version_fk)
        and (select can_read from proc_node_perms(p_project_id, p_user_id, p_role_ids, p_group_ids,
            proc_secured_object_id('Test Case'), m.id, m.path, false))
$$;

-- The items above a backlog (its parent backlogs) or above a requirement (the requirements whose
-- path contains it), from the top: their ids and names as comma separated lists.
create or replace function find_full_parentpath_for_child_req(p_child_id bigint, p_user_id bigint)
        returns setof record language sql stable as $$
    with recursive up (id, name, depth) as (
        select b.immediate_parent_blog_fk, null::text, 0 from backlog b where b.id = p_child_id
        union all select b.immediate_parent_blog_fk, b.summary::text, up.depth + 1 from backlog b join up on b.id = up.id
            where up.depth < 50),
    backlogs as (select string_agg(up.id::text, ',' order by up.depth desc) ids,
            string_agg(b.summary, ',' order by up.depth desc) names
        from up join backlog b on b.id = up.id),
    reqs as (select string_agg(p.id::text, ',' order by length(pm.path)) ids,
            string_agg(coalesce(w.name, p.req_id), ',' order by length(pm.path)) names
        from requirement r join path_map m on m.id = r.path_map_fk
        join path_map pm on left(m.path, length(pm.path) + 1) = pm.path || '/'
        join requirement p on p.path_map_fk = pm.id left join requirement_version w on w.id = p.working_version_fk
        where r.id = p_child_id and not exists (select 1 from backlog where id = p_child_id))
    select coalesce(b.ids, r.ids)::varchar, coalesce(b.names, r.names)::varchar from backlogs b, reqs r
$$;

-- The releases and sprints (releases under releases) of the project the user may read, for the
-- boards: below the given release or sprint when one is given.
create or replace function proc_get_all_readable_releases_and_sprints_for_boards(p_project_id bigint,
        p_user_id bigint, p_parent_path text, p_release_id bigint, p_sprint_id bigint)
        returns setof record language sql stable as $$
    with who as (select proc_user_roles(p_project_id, p_user_id) roles, proc_user_groups(p_project_id, p_user_id) groups)
    select r.id, r.name::varchar, r.parent_release_fk, r.start_date, r.end_date, r.estimate, st.state_type::varchar,
        rh.sequence, rh.icon_cls::varchar, p.is_admin, r.description::varchar, who.roles::varchar, who.groups::varchar
    from release r join path_map m on m.id = r.path_map_fk
    left join domain_values st on st.id = r.status_fk left join release_hierarchy rh on rh.id = r.release_hierarchy_fk
    cross join who
    cross join lateral proc_node_perms(p_project_id, p_user_id, who.roles, who.groups,
        proc_secured_object_id('Release'), m.id, m.path, false) p
    where r.project_fk = p_project_id and r.delete_flag is not true and p.can_read
        and left(m.path, length(p_parent_path) + 1) = p_parent_path || '/'
        and (p_release_id is null or r.id = p_release_id or r.parent_release_fk = p_release_id)
        and (p_sprint_id is null or r.id = p_sprint_id or r.id = (select parent_release_fk from release where id = p_sprint_id))
    order by rh.sequence, r.sequence, r.id
$$;

-- Impact analysis: what is linked to the requirements or test cases the user looks at. The filters
-- the callers build as SQL text are not applied: the lists hold every linked item.

create or replace function proc_impact_analysis_csv(p_folder_id text, p_source_filter text, p_user_id text,
        p_label_filter text) returns setof record language sql stable as $$
    select r.id, r.req_id::varchar from requirement r join path_map m on m.id = r.path_map_fk
    join path_map fm on fm.id = coalesce((select path_map_fk from folder where id = p_folder_id::bigint),
        (select path_map_fk from requirement where id = p_folder_id::bigint))
    where proc_in_subtree(m.path, fm.path) and coalesce(r.delete_flag, 'N') <> 'Y'
    order by r.sequence, r.id
$$;

create or replace function proc_impact_analysis(p_user_id text, p_requirement_ids text, p_path text,
        p_req_ids text, p_requirement_ids2 text, p_path2 text, p_req_ids2 text, p_level integer, p_flag text,
        p_related_filter text, p_related_test_filter text) returns setof record language sql stable as $$
    with src as (select r.* from requirement r where (r.id = any (proc_csv_ids(p_requirement_ids))
            or r.req_id in (select trim(x) from regexp_split_to_table(coalesce(p_req_ids, ''), ',') x))
            and coalesce(r.delete_flag, 'N') <> 'Y'),
    links as (select s.id src_id, s.id req_id, null::bigint case_id, 0 lvl, 'Source' trace, r2.created_by_fk by_id,
            s.created_on at_time from src s cross join lateral (select s.created_by_fk) r2
        union all select s.id, m.to_req_fk, null, p_level, 'Downstream', m.created_by_fk, m.created_on
            from src s join req_to_req_mapping m on m.from_req_fk = s.id
        union all select s.id, m.from_req_fk, null, p_level, 'Upstream', m.created_by_fk, m.created_on
            from src s join req_to_req_mapping m on m.to_req_fk = s.id
        union all select s.id, null, m.test_case_fk, p_level, 'Test', m.created_by_fk, m.created_on
            from src s join req_tcase_mapping m on m.requirement_fk = s.id)
    select l.by_id, l.at_time, coalesce(rt.display_name, 'Test Case')::varchar, st.domain_value::varchar,
        coalesce(rv.name, tv.name)::varchar, pr.domain_value::varchar, coalesce(r.req_id, c.case_id)::varchar,
        rt.icon::varchar, m.path::varchar, l.lvl::bigint, l.trace::varchar, u.name::varchar, rt.color_code::varchar,
        st.color_code::varchar, pr.color_code::varchar, u.user_id::varchar, u.name::varchar, st.id, pr.id, rt.id,
        coalesce(rv.id, tv.id), case when c.id is null then 'Requirement' else 'TestCase' end::varchar,
        tv.case_type_fk, c.type_fk, ct.domain_id::varchar, l.lvl::bigint, l.trace::varchar, null::varchar,
        coalesce(rv.customfields_fk, tv.customfields_fk)
    from links l
    left join requirement r on r.id = l.req_id left join requirement_version rv on rv.id = r.working_version_fk
    left join requirement_type rt on rt.id = r.requirement_type_fk
    left join test_case c on c.id = l.case_id left join test_case_version tv on tv.id = c.working_version_fk
    left join domain_values ct on ct.id = tv.case_type_fk
    left join domain_values st on st.id = coalesce(rv.status_fk, tv.status_fk)
    left join domain_values pr on pr.id = coalesce(rv.req_priority_fk, tv.case_priority_fk)
    left join path_map m on m.id = coalesce(r.path_map_fk, c.path_map_fk)
    left join app_user u on u.id = l.by_id
    where coalesce(r.delete_flag, c.delete_flag, 'N') <> 'Y'
    order by l.src_id, l.lvl, l.trace
$$;

-- One test case version as a row of the test impact analysis grid.
create or replace function proc_tcase_impact_row(p_version_id bigint, p_level bigint, p_call_version_no text,
        p_user_id text) returns table (tc_id bigint, case_id varchar, level bigint, version_id bigint, name varchar,
            version_no varchar, call_version_no varchar, path varchar, status varchar, priority varchar,
            tc_type varchar, tc_type_domain_id varchar, tc_runmode_domain_id varchar, tc_runmode varchar,
            priority_cc varchar, status_cc varchar, tc_type_id bigint, priority_pk bigint, status_pk bigint,
            working_version bigint, tc_runmode_id bigint, locked_by_me boolean, drafted_by_me boolean,
            locked_by_other boolean, locked_by_id bigint, auto_type_domain_id varchar, auto_type_dv varchar,
            auto_type_id bigint) language sql stable as $$
    select c.id, c.case_id::varchar, p_level, v.id, v.name::varchar, v.version_no::varchar, p_call_version_no::varchar,
        m.path::varchar, st.domain_value::varchar, pr.domain_value::varchar, ty.domain_value::varchar,
        ty.domain_id::varchar, rm.domain_id::varchar, rm.domain_value::varchar, pr.color_code::varchar,
        st.color_code::varchar, ty.id, pr.id, st.id, c.working_version_fk, rm.id,
        c.locked = 'Y' and c.locked_by_fk = u.id, v.version_no is null and v.created_by_fk = u.id,
        c.locked = 'Y' and c.locked_by_fk is distinct from u.id, c.locked_by_fk, au.domain_id::varchar,
        au.domain_value::varchar, au.id
    from test_case_version v join test_case c on c.id = v.test_case_fk
    left join path_map m on m.id = c.path_map_fk
    left join domain_values st on st.id = v.status_fk left join domain_values pr on pr.id = v.case_priority_fk
    left join domain_values ty on ty.id = c.type_fk left join domain_values rm on rm.id = v.case_type_fk
    left join domain_values au on au.id = v.auto_script_type_fk
    left join app_user u on u.user_id = p_user_id
    where v.id = p_version_id
$$;

-- A test case version and the test cases calling it, level by level.
create or replace function proc_tcase_impact_analysis_version(p_version_id bigint, p_user_id text, p_case_id text,
        p_path text, p_level bigint, p_auto_type text) returns setof record language sql stable as $$
    with recursive callers (version_id, lvl, call_version_no) as (select p_version_id, p_level, null::text
        union select v.id, c.lvl + 1, cv.version_no from callers c
            join test_step s on s.call_test_case_version_fk = c.version_id and coalesce(s.delete_flag, 'N') <> 'Y'
            join test_case_version cv on cv.id = c.version_id
            join test_case_version v on v.id = s.test_case_version_fk and coalesce(v.delete_flag, 'N') <> 'Y'
            join test_case t on t.id = v.test_case_fk and v.id in (t.working_version_fk, t.active_version_fk)
            where c.lvl < p_level + 10)
    select r.* from callers c cross join lateral proc_tcase_impact_row(c.version_id, c.lvl, c.call_version_no,
        p_user_id) r
$$;

-- The test cases of a folder (working versions) and the test cases calling them.
create or replace function proc_tcase_impact_analysis_folder(p_folder_id text, p_user_id text, p_source_filter text,
        p_label_filter text, p_auto_type text, p_team_id bigint, p_team_workspace boolean)
        returns setof record language sql stable as $$
    select r.* from test_case c join path_map m on m.id = c.path_map_fk
    join folder f on f.id = p_folder_id::bigint join path_map fm on fm.id = f.path_map_fk
    cross join lateral proc_tcase_impact_analysis_version(c.working_version_fk, p_user_id, c.case_id, m.path, 0,
        p_auto_type) as r (tc_id bigint, case_id varchar, level bigint, version_id bigint, name varchar,
            version_no varchar, call_version_no varchar, path varchar, status varchar, priority varchar,
            tc_type varchar, tc_type_domain_id varchar, tc_runmode_domain_id varchar, tc_runmode varchar,
            priority_cc varchar, status_cc varchar, tc_type_id bigint, priority_pk bigint, status_pk bigint,
            working_version bigint, tc_runmode_id bigint, locked_by_me boolean, drafted_by_me boolean,
            locked_by_other boolean, locked_by_id bigint, auto_type_domain_id varchar, auto_type_dv varchar,
            auto_type_id bigint)
    where proc_in_subtree(m.path, fm.path) and coalesce(c.delete_flag, 'N') <> 'Y'
        and (p_team_workspace is not true or p_team_id is null or c.team_fk = p_team_id)
$$;

-- Changing a project's methodology (the caller sets its new profile): the project gets the master
-- data and permissions of the modules it gains.
create or replace function proc_migration_to(p_project_id bigint, p_modules text) returns void language plpgsql as $$
begin
    perform proc_insert_master(p_project_id, p_modules);
    perform proc_rbac_generate_global_permission_for_newprojects(p_project_id, p_modules);
    perform proc_create_root_path_map(p_project_id);
end $$;

create or replace function proc_migration_from_tamortmordeploy_to_traditional(p_project_id bigint, p_user_id bigint)
        returns void language sql as $$
    select proc_migration_to(p_project_id, 'Requirement,Defect,Document,Tests,Manual Tests,Automatic Tests')
$$;

create or replace function proc_migration_from_scrum_to_agile(p_project_id bigint, p_user_id bigint)
        returns void language sql as $$
    select proc_migration_to(p_project_id, 'Backlog,Feature,Defect,Document,Tests,Manual Tests,Automatic Tests')
$$;

-- From the standard to the ultimate edition: the project's edition and the master data of every
-- module of its methodology.
create or replace function proc_migration_from_std_to_ultimate(p_project_id bigint, p_user_id bigint)
        returns void language plpgsql as $$
begin
    update project set edition_fk = coalesce((select id from domain_values where domain_id = 'EDITION_ULTIMATE'
        and project_fk is null limit 1), edition_fk), last_updated_on = now() where id = p_project_id;
    perform proc_migration_to(p_project_id, case when exists (select 1 from backlog_type where project_fk = p_project_id)
        then 'Backlog,Feature,Defect,Document,Tests,Manual Tests,Automatic Tests'
        else 'Requirement,Defect,Document,Tests,Manual Tests,Automatic Tests' end);
end $$;

-- Archiving and restoring a project. What is exported, deleted and loaded again per table is
-- described by archive_project_config; the project's rows there are found by its queries, in which
-- archive_project_id stands for the project.
create or replace function ar_proc_dataset(p_project_id bigint) returns setof record language sql stable as $$
    select id, name::varchar, type_fk, test_case_version_fk, project_fk from dataset where project_fk = p_project_id
$$;

create or replace function ar_proc_test_set(p_project_id bigint) returns setof record language sql stable as $$
    select id, name::varchar, activity_fk, description::varchar, project_fk, test_set_type_fk, path_map_fk
    from test_set where project_fk = p_project_id
$$;

create or replace function ar_proc_task(p_project_id bigint) returns setof record language sql stable as $$
    select id, summary::varchar, task_id::varchar, set_to_case_map_fk, build_to_req_map_fk, release_fk
    from task where project_fk = p_project_id
$$;

create or replace function ar_proc_delete_project_dependents(p_project_id bigint) returns void language plpgsql as $$
declare c record; q text;
begin
    for c in select * from archive_project_config where delete_sequence > 0 and query is not null
            order by delete_sequence loop
        q := replace(c.query, 'archive_project_id', '$1');
        if q !~* '^\s*delete\s' then
            q := format('delete from %I where id in (select id from (%s) rows)', c.table_name, q);
        end if;
        execute q using p_project_id;
    end loop;
end $$;

create or replace function ar_proc_delete_restored_project(p_project_id bigint, p_new_project boolean)
        returns void language plpgsql as $$
begin
    if p_new_project then
        delete from project where id = p_project_id;
    end if;
end $$;

-- Work tables a restore leaves behind (ar_temp_*).
create or replace function ar_proc_delete_temp_tables(p_project_id bigint) returns void language plpgsql as $$
declare t text;
begin
    for t in select tablename from pg_tables where schemaname = current_schema() and tablename like 'ar\_temp\_%' loop
        execute format('drop table if exists %I', t);
    end loop;
end $$;

-- While a project's rows are loaded back, the foreign keys are set aside (their definitions kept
-- in ar_foreign_key) and put back afterwards.
create or replace function ar_proc_delete_db_objects_for_restore() returns void language plpgsql as $$
declare k record;
begin
    create table if not exists ar_foreign_key (table_name text, constraint_name text, definition text);
    for k in select c.conrelid::regclass::text table_name, c.conname, pg_get_constraintdef(c.oid) def
            from pg_constraint c join pg_namespace n on n.oid = c.connamespace
            where c.contype = 'f' and n.nspname = current_schema() loop
        insert into ar_foreign_key values (k.table_name, k.conname, k.def);
        execute format('alter table %s drop constraint %I', k.table_name, k.conname);
    end loop;
end $$;

create or replace function ar_proc_restore_db_objects_for_restore() returns void language plpgsql as $$
declare k record;
begin
    if to_regclass('ar_foreign_key') is null then
        return;
    end if;
    for k in select * from ar_foreign_key loop
        execute format('alter table %s add constraint %I %s', k.table_name, k.constraint_name, k.definition);
    end loop;
    drop table ar_foreign_key;
end $$;

-- After a restore: the project's id sequences continue after the highest number its items use,
-- hibernate_sequence after the highest row id, and the job sequences after the highest job number
-- of each job id prefix (given in the order of the sequences below).
create or replace function ar_proc_restore_sequence_values(p_project_id bigint) returns void language plpgsql as $$
declare s record; n bigint;
begin
    perform proc_create_new_sequences_for_project(p_project_id, null);
    for s in select * from (values ('test_case_sequence_', 'test_case', 'case_id'), ('defect_sequence_', 'defect', 'defect_id'),
            ('task_sequence_', 'task', 'task_id'), ('document_seq_', 'document', 'doc_id'),
            ('issue_sequence_', 'issue', 'issue_id'), ('acceptance_test_sequence_', 'acceptance_test', 'acceptance_test_id'),
            ('team_sequence_', 'security_group', 'team_id'), ('wf_discussion_sequence_', 'workflow_discussion', 'discussion_id'))
            x (seq, tab, col) loop
        execute format('select max(nullif(substring(%I from ''([0-9]+)$''), '''')::bigint) from %I where project_fk = $1',
            s.col, s.tab) into n using p_project_id;
        if n is not null then
            perform setval(format('%I', s.seq || p_project_id)::regclass, n);
        end if;
    end loop;
end $$;

create or replace function ar_proc_update_sequence_details(p_prefixes text, p_project_id bigint, p_modules text)
        returns void language plpgsql as $$
declare prefixes text[] := string_to_array(p_prefixes, ','); seqs text[] := array['project_sequence',
    'slarule_sequence', 'job_tcase_bulk_upload_sequence', 'job_req_bulk_upload_sequence',
    'job_defect_bulk_upload_sequence', 'job_dataset_bulk_upload_sequence', 'job_domain_values_bulk_upload_sequence',
    'job_user_sequence', 'job_texec_bulk_upload_sequence', 'job_backlog_bulk_upload_sequence',
    'job_task_bulk_upload_sequence']; c record; n bigint; best bigint;
begin
    for i in 1 .. least(coalesce(array_length(prefixes, 1), 0), array_length(seqs, 1)) loop
        continue when to_regclass(seqs[i]) is null or trim(prefixes[i]) = '';
        best := null;
        for c in select table_name, column_name from information_schema.columns where table_schema = current_schema()
                and column_name in ('job_id', 'project_id', 'rule_id') and data_type in ('character varying', 'text') loop
            execute format('select max(substring(%I from length($1) + 1)::bigint) from %I where %I like $1 || ''%%''
                and substring(%I from length($1) + 1) ~ ''^[0-9]+$''', c.column_name, c.table_name, c.column_name,
                c.column_name) into n using trim(prefixes[i]);
            best := greatest(best, n);
        end loop;
        if best is not null then
            perform setval(seqs[i], greatest(best, (select last_value from pg_sequences
                where schemaname = current_schema() and sequencename = seqs[i]), 1));
        end if;
    end loop;
    best := (select last_value from pg_sequences where schemaname = current_schema()
        and sequencename = 'hibernate_sequence');
    for c in select table_name from information_schema.columns where table_schema = current_schema()
            and column_name = 'id' and data_type = 'bigint' loop
        execute format('select max(id) from %I', c.table_name) into n;
        best := greatest(best, n);
    end loop;
    perform setval('hibernate_sequence', greatest(best, 1));
    perform ar_proc_restore_sequence_values(p_project_id);
end $$;

-- An empty public schema for a database backup to be restored into.
create or replace function create_new_public_schema() returns void language plpgsql as $$
begin
    drop schema public cascade;
    create schema public;
    grant all on schema public to public;
end $$;

-- The rows the search index is built from: one per requirement version, test case version,
-- defect and document (all of them, or those changed since the given time), each column named as
-- CoreEntitySearcherBeanImpl reads the field (util/search/Constants): the version's (defect's) own
-- id, the entity's shown id, name (summary), description, type, status and priority (a requirement's
-- status and priority after its type and '::', as their facets nest under the type), and the flags
-- and user ids its searches filter on; a document's under the same pattern (the searcher lists no
-- documents). The table is made anew, so that an older one takes these columns.
create or replace function v_search_populate(p_since timestamp) returns void language plpgsql as $$
begin
    drop table if exists v_search;
    create table v_search (id text primary key, entity_type text, project_id bigint, version_no text,
        version_created_on timestamp, version_last_updated_on timestamp, version_created_by_userid text,
        requirement_id text, requirement_name text, requirement_description text, requirement_type text,
        requirement_status text, requirement_priority text, requirement_working_version_flag text,
        requirement_active_version_flag text, requirement_uncommitted_version_flag text,
        requirement_history_version_flag text, requirement_locked_by_userid text,
        testcase_id text, testcase_name text, testcase_description text, testcase_type text, testcase_status text,
        testcase_priority text, testcase_run_mode text, testcase_working_version_flag text,
        testcase_active_version_flag text, testcase_uncommitted_version_flag text,
        testcase_history_version_flag text, testcase_locked_by_userid text,
        defect_id text, defect_summary text, defect_description text, defect_type text, defect_status text,
        defect_priority text, defect_severity text, defect_last_updated_on timestamp, defect_draft_flag text,
        defect_created_by_userid text,
        document_id text, document_name text, document_description text);
    insert into v_search (id, entity_type, project_id, version_no, version_created_on, version_last_updated_on,
            version_created_by_userid, requirement_id, requirement_name, requirement_description, requirement_type,
            requirement_status, requirement_priority, requirement_working_version_flag, requirement_active_version_flag,
            requirement_uncommitted_version_flag, requirement_history_version_flag, requirement_locked_by_userid)
    select v.id, 'Requirement', r.project_fk, v.version_no, v.created_on, v.last_updated_on, c.user_id, r.req_id,
        v.name, v.description, t.name, t.name || '::' || s.domain_value, t.name || '::' || p.domain_value,
        case when v.id = r.working_version_fk then 'Y' else 'N' end,
        case when v.id = r.active_version_fk then 'Y' else 'N' end,
        case when v.id = r.uncommitted_version_fk then 'Y' else 'N' end,
        case when v.id not in (coalesce(r.working_version_fk, 0), coalesce(r.uncommitted_version_fk, 0)) then 'Y' else 'N' end,
        u.user_id
    from requirement_version v join requirement r on r.id = v.requirement_fk left join app_user u on u.id = r.locked_by_fk
        left join app_user c on c.id = v.created_by_fk left join requirement_type t on t.id = r.requirement_type_fk
        left join domain_values s on s.id = v.status_fk left join domain_values p on p.id = v.req_priority_fk
    where coalesce(r.delete_flag, 'N') <> 'Y' and coalesce(v.delete_flag, 'N') <> 'Y'
        and (p_since is null or v.last_updated_on > p_since or r.last_updated_on > p_since);
    insert into v_search (id, entity_type, project_id, version_no, version_created_on, version_last_updated_on,
            version_created_by_userid, testcase_id, testcase_name, testcase_description, testcase_type, testcase_status,
            testcase_priority, testcase_run_mode, testcase_working_version_flag, testcase_active_version_flag,
            testcase_uncommitted_version_flag, testcase_history_version_flag, testcase_locked_by_userid)
    select v.id, 'TestCase', tc.project_fk, v.version_no, v.created_on, v.last_updated_on, c.user_id, tc.case_id,
        v.name, v.description, t.domain_value, s.domain_value, p.domain_value, m.domain_value,
        case when v.id = tc.working_version_fk then 'Y' else 'N' end,
        case when v.id = tc.active_version_fk then 'Y' else 'N' end,
        case when v.id = tc.uncommitted_version_fk then 'Y' else 'N' end,
        case when v.id not in (coalesce(tc.working_version_fk, 0), coalesce(tc.uncommitted_version_fk, 0)) then 'Y' else 'N' end,
        u.user_id
    from test_case_version v join test_case tc on tc.id = v.test_case_fk left join app_user u on u.id = tc.locked_by_fk
        left join app_user c on c.id = v.created_by_fk left join domain_values t on t.id = tc.type_fk
        left join domain_values s on s.id = v.status_fk left join domain_values p on p.id = v.case_priority_fk
        left join domain_values m on m.id = v.case_type_fk
    where coalesce(tc.delete_flag, 'N') <> 'Y' and coalesce(v.delete_flag, 'N') <> 'Y'
        and (p_since is null or v.last_updated_on > p_since or tc.last_updated_on > p_since);
    insert into v_search (id, entity_type, project_id, defect_id, defect_summary, defect_description, defect_type,
            defect_status, defect_priority, defect_severity, defect_last_updated_on, defect_draft_flag,
            defect_created_by_userid)
    select d.id, 'Defect', d.project_fk, d.defect_id, d.summary, d.description, t.domain_value, s.domain_value,
        p.domain_value, v.domain_value, d.last_updated_on, d.draft_flag, u.user_id
    from defect d left join app_user u on u.id = d.created_by_fk left join domain_values t on t.id = d.type_fk
        left join domain_values s on s.id = d.status_fk left join domain_values p on p.id = d.priority_fk
        left join domain_values v on v.id = d.severity_fk
    where d.delete_flag is not true and (p_since is null or d.last_updated_on > p_since);
    insert into v_search (id, entity_type, project_id, version_no, version_last_updated_on, document_id, document_name,
            document_description)
    select v.id, 'Document', d.project_fk, v.revision_no, v.last_updated_on, d.doc_id, v.name, v.description
    from document d join document_version v on v.id = coalesce(d.active_version_fk, d.un_committed_version_fk)
    where coalesce(d.delete_flag, 'N') <> 'Y' and (p_since is null or v.last_updated_on > p_since);
end $$;

create or replace function v_search_populate_full() returns void language sql as $$
    select v_search_populate(null)
$$;

create or replace function v_search_populate_updated(p_since text) returns void language sql as $$
    select v_search_populate(p_since::timestamp)
$$;

-- A new workspace's test cases follow no strict workflow until one is configured there (the test
-- case master data and bulk upload read the flag)
alter table project alter column tcase_workflow_strict set default false;
