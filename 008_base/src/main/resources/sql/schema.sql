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
