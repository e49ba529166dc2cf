-- Database functions that the native SQL of the code calls, applied after schema.sql to the global
-- database and to each domain's database. Functions that return rows return "setof record": the
-- callers name the result columns in a column definition list.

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

create or replace function proc_get_global_perms(p_project_id bigint, p_user_id bigint, p_role_ids text,
        p_group_ids text, p_secured_object_ids text) returns setof record language sql stable as $$
    select so.id, so.name::varchar,
        coalesce(u.can_read, r.can_read, g.can_read, e.can_read, false),
        coalesce(u.can_create, r.can_create, g.can_create, e.can_create, false),
        coalesce(u.can_update, r.can_update, g.can_update, e.can_update, false),
        coalesce(u.can_delete, r.can_delete, g.can_delete, e.can_delete, false),
        coalesce(u.is_admin, r.is_admin, g.is_admin, e.is_admin, false)
    from secured_object so
    cross join lateral (select bool_or(op.can_read) can_read, bool_or(op.can_create) can_create,
            bool_or(op.can_update) can_update, bool_or(op.can_delete) can_delete, bool_or(op.is_admin) is_admin
        from object_permission op where op.secured_object_fk = so.id and op.client_id = p_project_id::varchar
            and coalesce(op.delete_flag, 'N') <> 'Y' and op.appuser_fk = p_user_id) u
    cross join lateral (select bool_or(op.can_read) can_read, bool_or(op.can_create) can_create,
            bool_or(op.can_update) can_update, bool_or(op.can_delete) can_delete, bool_or(op.is_admin) is_admin
        from object_permission op where op.secured_object_fk = so.id and op.client_id = p_project_id::varchar
            and coalesce(op.delete_flag, 'N') <> 'Y' and op.role_fk = any (proc_csv_ids(p_role_ids))) r
    cross join lateral (select bool_or(op.can_read) can_read, bool_or(op.can_create) can_create,
            bool_or(op.can_update) can_update, bool_or(op.can_delete) can_delete, bool_or(op.is_admin) is_admin
        from object_permission op where op.secured_object_fk = so.id and op.client_id = p_project_id::varchar
            and coalesce(op.delete_flag, 'N') <> 'Y' and op.group_fk = any (proc_csv_ids(p_group_ids))) g
    cross join lateral (select bool_or(op.can_read) can_read, bool_or(op.can_create) can_create,
            bool_or(op.can_update) can_update, bool_or(op.can_delete) can_delete, bool_or(op.is_admin) is_admin
        from object_permission op where op.secured_object_fk = so.id and op.client_id = p_project_id::varchar
            and coalesce(op.delete_flag, 'N') <> 'Y' and op.everyone_else is true) e
    where so.id = any (proc_csv_ids(p_secured_object_ids))
    order by so.id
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
            can_create boolean, can_update boolean, can_delete boolean, is_admin boolean)
        language sql stable as $$
    with ip as (select * from instance_permission ip where ip.client_id = p_project_id::varchar
            and coalesce(ip.delete_flag, 'N') <> 'Y'),
    maps as (select m.id, m.path, m.idxfti from path_map m where not p_document
        union all select m.id, m.path, m.idxfti from document_path_map m where p_document)
    select m.id, m.path::varchar, m.idxfti, e.instance_id::varchar,
        coalesce(u.can_read, r.can_read, g.can_read, e.can_read, false),
        coalesce(u.can_create, r.can_create, g.can_create, e.can_create, false),
        coalesce(u.can_update, r.can_update, g.can_update, e.can_update, false),
        coalesce(u.can_delete, r.can_delete, g.can_delete, e.can_delete, false),
        coalesce(u.is_admin, r.is_admin, g.is_admin, e.is_admin, false)
    from ip e
    join maps m on m.id = e.path_map_fk
    cross join lateral (select bool_or(x.can_read) can_read, bool_or(x.can_create) can_create,
            bool_or(x.can_update) can_update, bool_or(x.can_delete) can_delete, bool_or(x.is_admin) is_admin
        from ip x where x.instance_id = e.instance_id and x.appuser_fk = p_user_id) u
    cross join lateral (select bool_or(x.can_read) can_read, bool_or(x.can_create) can_create,
            bool_or(x.can_update) can_update, bool_or(x.can_delete) can_delete, bool_or(x.is_admin) is_admin
        from ip x where x.instance_id = e.instance_id and x.role_fk = any (proc_csv_ids(p_role_ids))) r
    cross join lateral (select bool_or(x.can_read) can_read, bool_or(x.can_create) can_create,
            bool_or(x.can_update) can_update, bool_or(x.can_delete) can_delete, bool_or(x.is_admin) is_admin
        from ip x where x.instance_id = e.instance_id and x.group_fk = any (proc_csv_ids(p_group_ids))) g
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
