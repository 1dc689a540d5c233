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

-- mst_customer (the columns the cross analyses and their customer list read; the customers issue has the full table)
create table mst_customer (
    customer_id serial primary key,
    shop_id integer not null default 0,
    customer_no varchar(15) not null,
    customer_name1 varchar(20) not null default '',
    customer_name2 varchar(20) not null default '',
    sex integer,
    postal_code varchar(7) not null default '',
    address1 varchar(60) not null default '',
    address2 varchar(60) not null default '',
    address3 varchar(60) not null default '',
    address4 varchar(60) not null default '',
    pc_mail_address varchar(64) not null default '',
    cellular_mail_address varchar(64) not null default '',
    introducer_id integer,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- data_sales (the slip columns the cross analyses read; the slip issue has the full table)
create table data_sales (
    shop_id integer not null,
    slip_no integer not null,
    sales_date date,
    customer_id integer,
    staff_id integer,
    designated_flag boolean not null default false,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, slip_no)
);

-- data_sales_detail (the slip lines the cross analyses read; the slip issue has the full table)
create table data_sales_detail (
    shop_id integer not null,
    slip_no integer not null,
    slip_detail_no integer not null,
    product_division integer not null,
    product_id integer,
    product_num integer not null default 1,
    product_value numeric not null default 0,
    discount_value numeric not null default 0,
    staff_id integer,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, slip_no, slip_detail_no)
);

-- view_data_sales_detail_valid: the lines of slips not deleted, with the line's value after discount (prices include tax)
create view view_data_sales_detail_valid as
    select ds.shop_id, ds.slip_no, ds.sales_date, ds.customer_id, ds.designated_flag,
           dsd.slip_detail_no, dsd.product_division, dsd.product_id, dsd.product_num, dsd.product_value, dsd.discount_value,
           coalesce(dsd.staff_id, ds.staff_id) as staff_id,
           dsd.product_value * dsd.product_num - dsd.discount_value as discount_detail_value_in_tax,
           round((dsd.product_value * dsd.product_num - dsd.discount_value) / (1 + get_tax_rate(ds.sales_date))) as discount_detail_value_no_tax
      from data_sales ds
      join data_sales_detail dsd on dsd.shop_id = ds.shop_id and dsd.slip_no = ds.slip_no
     where ds.delete_date is null and dsd.delete_date is null;

-- mst_shop_setting
create table mst_shop_setting (
    shop_id integer primary key,
    valid_customer_period1 integer not null default 4,
    valid_customer_period2 integer not null default 6
);

-- mst_cross_analysis_setting
create table mst_cross_analysis_setting (
    shop_id integer primary key,
    f1value bigint, f2value bigint, f3value bigint,
    m1value bigint, m2value bigint, m3value bigint
);

-- mst_cross_analysis5_setting
create table mst_cross_analysis5_setting (
    shop_id integer primary key,
    f1value bigint, f2value bigint, f3value bigint, f4value bigint, f5value bigint,
    m1value bigint, m2value bigint, m3value bigint, m4value bigint, m5value bigint,
    i1value bigint, i2value bigint, i3value bigint, i4value bigint, i5value bigint,
    a1value bigint, a2value bigint, a3value bigint, a4value bigint, a5value bigint,
    f1m1name varchar(20), f1m2name varchar(20), f1m3name varchar(20), f1m4name varchar(20), f1m5name varchar(20),
    f2m1name varchar(20), f2m2name varchar(20), f2m3name varchar(20), f2m4name varchar(20), f2m5name varchar(20),
    f3m1name varchar(20), f3m2name varchar(20), f3m3name varchar(20), f3m4name varchar(20), f3m5name varchar(20),
    f4m1name varchar(20), f4m2name varchar(20), f4m3name varchar(20), f4m4name varchar(20), f4m5name varchar(20),
    f5m1name varchar(20), f5m2name varchar(20), f5m3name varchar(20), f5m4name varchar(20), f5m5name varchar(20)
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
