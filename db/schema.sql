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

-- mst_prefecture
create table mst_prefecture (
    prefecture_code varchar(2) primary key,
    prefecture_name varchar(10) not null
);

-- mst_postal_code: code is the local government code (prefecture code + 3 digits); kana in half-width katakana
create table mst_postal_code (
    code varchar(5) not null,
    postal_code varchar(7) not null,
    prefecture_name varchar(10) not null,
    city_name varchar(60),
    city_kana varchar(120) collate "C",
    town_name varchar(120),
    town_kana varchar(240) collate "C"
);

-- mst_shift
create table mst_shift (
    shop_id integer not null,
    shift_id integer not null,
    shift_name varchar(10) not null,
    start_time varchar(4),
    end_time varchar(4),
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, shift_id)
);

-- mst_work_time_password: the administrator password of a shop (出退勤パスワード); null = none
create table mst_work_time_password (
    shop_id integer primary key,
    password varchar(8),
    update_date timestamp not null default current_timestamp
);

-- data_staff_work_time
create table data_staff_work_time (
    staff_id integer not null,
    working_date date not null,
    working_start_time timestamp,
    working_finish_time timestamp,
    recess_start_time1 timestamp,
    recess_finish_time1 timestamp,
    recess_start_time2 timestamp,
    recess_finish_time2 timestamp,
    recess_start_time3 timestamp,
    recess_finish_time3 timestamp,
    recess_start_time4 timestamp,
    recess_finish_time4 timestamp,
    recess_start_time5 timestamp,
    recess_finish_time5 timestamp,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    primary key (staff_id, working_date)
);
