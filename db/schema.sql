-- mst_group
create table mst_group (
    group_id integer primary key,
    group_name varchar(60) not null default '',
    postal_code varchar(7),
    address1 varchar(60),
    address2 varchar(60),
    address3 varchar(60),
    address4 varchar(60),
    phone_number varchar(20),
    fax_number varchar(20),
    mail_address varchar(100),
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- mst_shop
create table mst_shop (
    shop_id integer primary key,
    group_id integer not null,
    shop_name varchar(60) not null default '',
    postal_code varchar(7),
    open_hour integer not null default 10,
    open_minute integer not null default 0,
    close_hour integer not null default 20,
    close_minute integer not null default 0,
    cutoff_day integer,
    course_flag integer,
    use_shop_category integer not null default 0,
    proportionally boolean not null default false,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- mst_staff
create table mst_staff (
    staff_id serial primary key,
    shop_id integer not null,
    staff_no varchar(20) not null,
    staff_name1 varchar(30),
    staff_name2 varchar(30),
    staff_class_id integer,
    display_seq integer,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- mst_account_setting
create table mst_account_setting (
    display_price_type integer not null default 0,
    discount_type integer not null default 0,
    rounding integer not null default 0,
    accounting_unit integer not null default 0,
    cutoff_day integer,
    report_price_type integer not null default 0,
    prev_sales_update integer not null default 0,
    display_switch_technic integer not null default 2,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp
);

-- mst_tax
create table mst_tax (
    apply_date date primary key,
    tax_rate numeric(5,4) not null
);

-- get_tax_rate(date): the rate in force on the date
create function get_tax_rate(date) returns numeric as $$
    select coalesce((select tax_rate from mst_tax where apply_date <= $1 order by apply_date desc limit 1), 0)
$$ language sql stable;

-- mst_cash_class
create table mst_cash_class (
    cash_class_id serial primary key,
    cash_class_name varchar(40) not null,
    display_seq integer not null
);

-- mst_cash_menu
create table mst_cash_menu (
    cash_menu_id serial primary key,
    cash_class_id integer not null,
    cash_menu_name varchar(40) not null,
    display_seq integer not null default 0
);

-- data_cash_management
create table data_cash_management (
    management_id serial primary key,
    shop_id integer not null,
    management_date date not null,
    is_in boolean not null,
    cash_value integer not null,
    staff_id integer,
    evidence_num varchar(20),
    use_for varchar(100),
    cash_class_id integer,
    cash_menu_id integer,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp
);

-- mst_shop: display order of the shops (表示店舗設定)
alter table mst_shop add column display_seq integer;

-- mst_authority
create table mst_authority (
    group_id integer not null,
    shop_id integer not null,
    authority_id integer not null,
    authority boolean not null default false,
    primary key (group_id, shop_id, authority_id)
);

-- mst_shop_category
create table mst_shop_category (
    shop_category_id integer primary key,
    shop_class_name varchar(40) not null,
    display_seq integer not null
);

-- mst_bed
create table mst_bed (
    bed_id serial primary key,
    shop_id integer not null,
    bed_name varchar(30) not null,
    bed_num integer not null default 1,
    display_seq integer not null
);

-- mst_bed_relation
create table mst_bed_relation (
    shop_id integer not null,
    bed_id integer not null,
    shop_category_id integer not null,
    primary key (shop_id, bed_id, shop_category_id)
);

-- mst_response
create table mst_response (
    response_id integer primary key,
    response_name varchar(40) not null,
    display_seq integer not null
);

-- mst_work_time_password: the administrator password (issue 6 creates it; here only if absent, for the report passwords)
create table if not exists mst_work_time_password (
    shop_id integer primary key,
    password varchar(8),
    update_date timestamp not null default current_timestamp
);
