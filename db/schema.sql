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

-- mst_customer
create table mst_customer (
    customer_id serial primary key,
    shop_id integer not null default 0,
    customer_no varchar(15) not null,
    customer_name1 varchar(20) not null default '',
    customer_name2 varchar(20) not null default '',
    customer_kana1 varchar(40) not null default '',
    customer_kana2 varchar(40) not null default '',
    sex integer,
    birthday date,
    postal_code varchar(7) not null default '',
    address1 varchar(60) not null default '',
    address2 varchar(60) not null default '',
    address3 varchar(60) not null default '',
    address4 varchar(60) not null default '',
    phone_number varchar(20) not null default '',
    cellular_number varchar(20) not null default '',
    pc_mail_address varchar(64) not null default '',
    cellular_mail_address varchar(64) not null default '',
    send_mail boolean not null default true,
    first_coming_motive_class_id integer,
    job_id integer,
    introducer_id integer,
    main_staff_id integer,
    before_visit_num integer not null default 0,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- data_sales (the slip's customer; the slip issue adds its other columns)
create table data_sales (
    shop_id integer not null,
    slip_no integer not null,
    sales_date date,
    customer_id integer,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, slip_no)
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
