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
    delete_date timestamp,
    display_seq integer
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

-- mst_discount
create table mst_discount (
    discount_id serial primary key,
    discount_name varchar(20) not null,
    display_seq integer not null,
    discount_division integer not null default 0,
    discount_method integer not null default 1,
    discount_value bigint not null default 0,
    discount_rate numeric(6,4) not null default 0,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- mst_use_discount
create table mst_use_discount (
    shop_id integer not null,
    discount_id integer not null,
    primary key (shop_id, discount_id)
);

-- mst_payment_class
create table mst_payment_class (
    payment_class_id integer primary key,
    payment_class_name varchar(20) not null,
    delete_date timestamp
);

-- mst_payment_method
create table mst_payment_method (
    payment_method_id serial primary key,
    payment_class_id integer not null,
    payment_method_name varchar(32) not null,
    cutoff_day integer,
    receipt_class integer,
    receipt_day integer,
    prepaid integer not null default 0,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- mst_receipt_setting
create table mst_receipt_setting (
    shop_id integer primary key,
    printer_name varchar(255),
    logo_image bytea,
    message text,
    footer_image bytea,
    print_receipt boolean not null default false,
    receipt_size integer not null default 0,
    print_counseling_sheet boolean not null default false,
    counseling_menu1 varchar(40),
    counseling_menu2 varchar(40),
    counseling_menu3 varchar(40),
    counseling_menu4 varchar(40),
    print_next_info boolean not null default false,
    update_date timestamp not null default current_timestamp
);

-- mst_receipt_template
create table mst_receipt_template (
    template_id serial primary key,
    shop_id integer not null,
    from_date date not null,
    to_date date not null,
    message text not null,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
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

-- mst_item_integration: 商品の統合分類（SimpleMasterDialog で登録）
create table mst_item_integration (
    item_integration_id serial primary key,
    item_integration_name varchar(40) not null,
    display_seq integer not null
);

-- mst_shop_category: 業態
create table mst_shop_category (
    shop_category_id integer primary key,
    shop_class_name varchar(40) not null,
    display_seq integer not null
);

-- mst_item_class
create table mst_item_class (
    item_class_id serial primary key,
    item_class_name varchar(40) not null,
    item_class_contracted_name varchar(10) not null,
    display_seq integer not null,
    item_integration_id integer,
    shop_category_id integer,
    prepa_class_id integer not null default 0,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- mst_place: 置場
create table mst_place (
    place_id serial primary key,
    place_name varchar(40) not null,
    display_seq integer not null,
    delete_date timestamp
);

-- mst_item
create table mst_item (
    item_id serial primary key,
    item_class_id integer not null,
    item_no varchar(15) not null,
    jan_code varchar(13),
    item_name varchar(60) not null,
    price bigint not null default 0,
    use_proper_stock integer not null default 0,
    sell_proper_stock integer not null default 0,
    display_seq integer not null,
    place_id integer,
    item_use_division integer,
    prepaid_id integer not null default 0,
    prepaid_price integer not null default 0,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- mst_use_product: 店舗ごとの価格（product_division 1: 技術、2: 商品、3: コース）
create table mst_use_product (
    shop_id integer not null,
    product_division integer not null,
    product_id integer not null,
    price bigint not null default 0,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    sell_proper_stock integer,
    use_proper_stock integer,
    primary key (shop_id, product_division, product_id)
);

-- mst_supplier
create table mst_supplier (
    supplier_id serial primary key,
    supplier_no integer not null,
    supplier_name varchar(60) not null,
    purchase_division integer not null default 0,
    postal_code varchar(7),
    address1 varchar(16),
    address2 varchar(64),
    address3 varchar(128),
    address4 varchar(128),
    phone_number varchar(20),
    fax_number varchar(20),
    mail_address varchar(64),
    supplier_staff varchar(40),
    cutoff_day integer,
    payment_class integer,
    payment_day integer,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- mst_supplier_item: 仕入先の取扱商品と仕入価格（仕入先登録・仕入商品登録）
create table mst_supplier_item (
    supplier_id integer not null,
    item_id integer not null,
    cost_price integer,
    primary key (supplier_id, item_id)
);

-- mst_prefecture
create table mst_prefecture (
    prefecture_code varchar(2) primary key,
    prefecture_name varchar(10) not null
);

-- mst_postal_code: code is the local government code; kana in half-width katakana
create table mst_postal_code (
    code varchar(5) not null,
    postal_code varchar(7) not null,
    prefecture_name varchar(10) not null,
    city_name varchar(60),
    city_kana varchar(120) collate "C",
    town_name varchar(120),
    town_kana varchar(240) collate "C"
);

-- mst_karte_class: カルテ分類（データのみ）
create table mst_karte_class (
    karte_class_id serial primary key,
    karte_class_name varchar(40) not null,
    display_seq integer not null,
    delete_date timestamp
);

-- mst_karte_detail
create table mst_karte_detail (
    karte_detail_id serial primary key,
    karte_class_id integer not null,
    karte_detail_name varchar(60) not null,
    display_seq integer not null,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- mst_technic_integration
create table mst_technic_integration (
    technic_integration_id serial primary key,
    technic_integration_name varchar(40) not null,
    display_seq integer,
    delete_date timestamp
);

-- mst_technic_class
create table mst_technic_class (
    technic_class_id serial primary key,
    technic_class_name varchar(40) not null,
    technic_class_contracted_name varchar(10),
    technic_integration_id integer,
    display_seq integer,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    prepaid integer not null default 0
);

-- mst_technic
create table mst_technic (
    technic_id serial primary key,
    technic_class_id integer not null,
    technic_no varchar(20) not null,
    technic_name varchar(60) not null,
    price bigint not null default 0,
    operation_time integer not null default 0,
    display_seq integer,
    praise_time boolean not null default false,
    praise_time_limit integer,
    mobile_flag integer not null default 0,
    mobile_technic_no varchar(20),
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);


-- data_proportionally
create table data_proportionally (
    data_proportionally_id serial primary key,
    technic_id integer not null,
    proportionally_id integer not null,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- mst_proportionally_integration
create table mst_proportionally_integration (
    proportionally_integration_id serial primary key,
    proportionally_integration_name varchar(40) not null,
    display_seq integer,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- mst_proportionally
create table mst_proportionally (
    proportionally_id serial primary key,
    proportionally_name varchar(40) not null,
    proportionally_point integer not null default 0,
    proportionally_technic_time integer not null default 0,
    proportionally_integration_id integer,
    shop_category_id integer,
    display_seq integer,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);


-- mst_course_integration
create table mst_course_integration (
    course_integration_id serial primary key,
    course_integration_name varchar(40) not null,
    display_seq integer,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- mst_course_class
create table mst_course_class (
    course_class_id serial primary key,
    course_class_name varchar(40) not null,
    course_class_contracted_name varchar(10),
    shop_category_id integer,
    course_integration_id integer,
    display_seq integer,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- mst_course
create table mst_course (
    course_id serial primary key,
    course_class_id integer not null,
    course_name varchar(60) not null,
    num integer not null default 1,
    price bigint not null default 0,
    operation_time integer not null default 0,
    display_seq integer,
    praise_time boolean not null default false,
    praise_time_limit integer,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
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
    delete_date timestamp,
    shop_id integer,
    primary key (staff_id, working_date)
);

-- data_inventory: 棚卸（inventory_division 1: 店販、2: 業務; fixed 0: 一時保存、1: 登録済）
create table data_inventory (
    inventory_id integer primary key,
    shop_id integer not null,
    inventory_date date not null,
    inventory_division integer not null,
    fixed integer not null default 0,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- data_inventory_detail
create table data_inventory_detail (
    inventory_id integer not null,
    item_id integer not null,
    inventory_division integer not null,
    initial_stock integer,
    real_stock integer,
    cost_price bigint,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (inventory_id, item_id, inventory_division)
);

-- data_slip_store: 入庫伝票
create table data_slip_store (
    shop_id integer not null,
    slip_no integer not null,
    store_date date not null,
    supplier_id integer,
    staff_id integer,
    discount integer not null default 0,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, slip_no)
);

-- data_slip_store_detail (item_use_division 1: 店販、2: 業務)
create table data_slip_store_detail (
    shop_id integer not null,
    slip_no integer not null,
    slip_detail_no integer not null,
    item_id integer not null,
    cost_price integer,
    in_num integer not null default 0,
    attach_num integer not null default 0,
    in_class integer not null default 0,
    item_use_division integer not null,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, slip_no, slip_detail_no)
);

-- data_slip_ship: 出庫伝票
create table data_slip_ship (
    shop_id integer not null,
    slip_no integer not null,
    ship_date date not null,
    staff_id integer,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, slip_no)
);

-- data_slip_ship_detail
create table data_slip_ship_detail (
    shop_id integer not null,
    slip_no integer not null,
    slip_detail_no integer not null,
    item_id integer not null,
    out_num integer not null default 0,
    item_use_division integer not null,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, slip_no, slip_detail_no)
);

-- data_staff_sales: スタッフ販売
create table data_staff_sales (
    shop_id integer not null,
    slip_no integer not null,
    sales_date date not null,
    staff_id integer,
    confirm_staff_id integer,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, slip_no)
);

-- data_staff_sales_detail (discount_rate: 0 < rate < 1 の割引率、discount_value: 割引額)
create table data_staff_sales_detail (
    shop_id integer not null,
    slip_no integer not null,
    slip_detail_no integer not null,
    item_id integer not null,
    item_value bigint not null default 0,
    item_num integer not null default 0,
    discount_rate numeric(5,4) not null default 0,
    discount_value bigint not null default 0,
    item_use_division integer,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, slip_no, slip_detail_no)
);

-- data_sales
create table data_sales (
    shop_id integer not null,
    slip_no integer not null,
    sales_date date not null,
    customer_id integer,
    staff_id integer,
    designated_flag boolean not null default false,
    visit_num integer not null default 1,
    reservation_no integer,
    discount_value bigint not null default 0,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, slip_no)
);

-- data_sales_detail
create table data_sales_detail (
    shop_id integer not null,
    slip_no integer not null,
    slip_detail_no integer not null,
    product_division integer not null,
    product_id integer,
    product_num integer not null default 1,
    product_value bigint not null default 0,
    discount_value bigint not null default 0,
    staff_id integer,
    designated_flag boolean not null default false,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    approached_flag boolean not null default false,
    primary key (shop_id, slip_no, slip_detail_no)
);

-- mst_authority
create table mst_authority (
    group_id integer not null,
    shop_id integer not null,
    authority_id integer not null,
    authority boolean not null default false,
    primary key (group_id, shop_id, authority_id)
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
    first_coming_motive_class_id integer,
    job_id integer,
    introducer_id integer,
    main_staff_id integer,
    before_visit_num integer not null default 0,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);


-- view_data_sales_detail_valid: the lines of slips not deleted, with the line's value after discount (prices include tax),
-- its own staff, designation and questionnaire flag
create view view_data_sales_detail_valid as
    select ds.shop_id, ds.slip_no, ds.sales_date, ds.customer_id, ds.designated_flag,
           dsd.slip_detail_no, dsd.product_division, dsd.product_id, dsd.product_num, dsd.product_value, dsd.discount_value,
           coalesce(dsd.staff_id, ds.staff_id) as staff_id,
           dsd.product_value * dsd.product_num - dsd.discount_value as discount_detail_value_in_tax,
           round((dsd.product_value * dsd.product_num - dsd.discount_value) / (1 + get_tax_rate(ds.sales_date))) as discount_detail_value_no_tax,
           dsd.staff_id as detail_staff_id, dsd.designated_flag as detail_designated_flag, dsd.approached_flag as detail_approached_flag
      from data_sales ds
      join data_sales_detail dsd on dsd.shop_id = ds.shop_id and dsd.slip_no = ds.slip_no
     where ds.delete_date is null and dsd.delete_date is null;

-- mst_shop_setting
create table mst_shop_setting (
    shop_id integer primary key,
    valid_customer_period1 integer not null default 4,
    valid_customer_period2 integer not null default 6,
    ito_staff_count1 integer not null default 0,
    ito_staff_count2 integer not null default 0,
    ito_prev_staff_count1 integer not null default 0,
    ito_prev_staff_count2 integer not null default 0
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

-- mst_label_maker (label sheet makers, in the base database)
create table mst_label_maker (
    label_maker_id integer primary key,
    label_maker_name varchar(40) not null,
    display_seq integer not null default 0
);

-- mst_label_sheet (paper sizes in mm)
create table mst_label_sheet (
    sheet_id integer primary key,
    sheet_name varchar(20) not null,
    sheet_width numeric(6,1) not null,
    sheet_height numeric(6,1) not null
);

-- mst_label (a maker's label product: rows, columns, label size, spacing and margins in mm)
create table mst_label (
    label_maker_id integer not null,
    label_id integer not null,
    label_name varchar(40) not null,
    sheet_id integer not null,
    row_count integer not null,
    column_count integer not null,
    label_height numeric(6,1) not null,
    label_width numeric(6,1) not null,
    vertical_spacing numeric(6,1) not null default 0,
    horizontal_spacing numeric(6,1) not null default 0,
    top_margin numeric(6,1) not null default 0,
    left_margin numeric(6,1) not null default 0,
    display_seq integer not null default 0,
    primary key (label_maker_id, label_id)
);

-- data_dm_history (a DM sent to a customer: title, kind 1 ハガキ / 2 宛名ラベル / 3 メール)
create table data_dm_history (
    dm_history_id serial primary key,
    shop_id integer not null,
    customer_id integer not null,
    dm_type integer not null,
    dm_title varchar(50) not null,
    make_date date not null default current_date,
    insert_date timestamp not null default current_timestamp
);

-- mst_mail_signature (signatures 1-3 per group and shop; shop 0: the head office)
create table mst_mail_signature (
    group_id integer not null,
    shop_id integer not null,
    mail_signature_id integer not null,
    mail_signature_body varchar(1000) not null default '',
    primary key (group_id, shop_id, mail_signature_id)
);

-- mst_job
create table mst_job (
    job_id serial primary key,
    job_name varchar(40) not null,
    display_seq integer,
    delete_date timestamp
);

-- mst_shop_relation
create table mst_shop_relation (
    shop_id integer not null,
    shop_category_id integer not null,
    primary key (shop_id, shop_category_id)
);

-- view_data_sales_valid: the valid slips with their totals, and the sales after the detail and slip discounts (カルテ分析)
create view view_data_sales_valid as
select ds.shop_id, ds.slip_no, ds.sales_date, ds.customer_id, ds.staff_id, ds.designated_flag,
       coalesce((select sum(discount_detail_value_in_tax) from view_data_sales_detail_valid v
                 where v.shop_id = ds.shop_id and v.slip_no = ds.slip_no), 0) as discount_value_in_tax,
       coalesce((select sum(discount_detail_value_no_tax) from view_data_sales_detail_valid v
                 where v.shop_id = ds.shop_id and v.slip_no = ds.slip_no), 0) as discount_value_no_tax,
       coalesce((select sum(discount_detail_value_in_tax) from view_data_sales_detail_valid v
                 where v.shop_id = ds.shop_id and v.slip_no = ds.slip_no), 0) as discount_sales_value_in_tax,
       coalesce((select sum(discount_detail_value_no_tax) from view_data_sales_detail_valid v
                 where v.shop_id = ds.shop_id and v.slip_no = ds.slip_no), 0) as discount_sales_value_no_tax,
       ds.discount_value
from data_sales ds
where ds.delete_date is null;

-- get_visit_count(customer, shop, date): which visit to the shop the slip of that date is (1 = first)
create function get_visit_count(integer, integer, date) returns integer as $$
    select count(distinct sales_date)::integer from data_sales
    where delete_date is null and customer_id = $1 and shop_id = $2 and sales_date <= $3
$$ language sql stable;

-- data_register
create table data_register (
    shop_id integer not null,
    manage_date date not null,
    staff_count integer not null default 0,
    delete_date timestamp,
    money_1 integer not null default 0,
    money_5 integer not null default 0,
    money_10 integer not null default 0,
    money_50 integer not null default 0,
    money_100 integer not null default 0,
    money_500 integer not null default 0,
    money_1000 integer not null default 0,
    money_2000 integer not null default 0,
    money_5000 integer not null default 0,
    money_10000 integer not null default 0,
    base_value bigint not null default 0,
    primary key (shop_id, manage_date)
);

-- data_reservation
create table data_reservation (
    shop_id integer not null,
    reservation_no serial,
    customer_id integer,
    staff_id integer,
    status integer not null default 0,
    next_flag integer not null default 0,
    insert_date timestamp not null default current_timestamp,
    delete_date timestamp,
    mobile_flag integer,
    preorder_flag integer not null default 0,
    primary key (shop_id, reservation_no)
);

-- data_bizreport_log: the entered fields of a shop's daily business report (業務日報), one row per shop and day
create table data_bizreport_log (
    shop_id integer not null,
    output_date date not null,
    staff_id integer not null,
    weather varchar(40),
    memo text,
    exit_time timestamp,
    close_time timestamp,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, output_date)
);

-- data_contract (コースの明細の契約。contract_no は伝票No.、contract_detail_no は明細No.)
create table data_contract (
    shop_id integer not null,
    contract_no integer not null,
    contract_detail_no integer not null,
    slip_no integer not null,
    customer_id integer,
    product_id integer not null,
    product_num integer not null default 0,
    product_value bigint not null default 0,
    staff_id integer,
    contract_status integer not null default 0,
    valid_date date,
    limit_date date,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, contract_no, contract_detail_no)
);

-- data_contract_digestion (契約の消化)
create table data_contract_digestion (
    shop_id integer not null,
    slip_no integer not null,
    contract_shop_id integer not null,
    contract_no integer not null,
    contract_detail_no integer not null,
    product_id integer,
    product_num integer not null default 0,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- data_payment (payment_no 0: 売上時の支払、1 から: 売掛の回収。bill_value: その支払のあとの売掛残)
create table data_payment (
    shop_id integer not null,
    slip_no integer not null,
    payment_no integer not null,
    customer_id integer,
    payment_date date not null,
    staff_id integer,
    bill_value bigint not null default 0,
    change_value bigint not null default 0,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, slip_no, payment_no)
);

-- data_payment_detail
create table data_payment_detail (
    shop_id integer not null,
    slip_no integer not null,
    payment_no integer not null,
    payment_detail_no integer not null,
    payment_method_id integer,
    payment_value bigint not null default 0,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, slip_no, payment_no, payment_detail_no)
);

-- data_target_day_ox: daily targets of a shop (目標設定 spreads the month's technic and item targets over its days)
create table data_target_day_ox (
    shop_id integer not null,
    day date not null,
    technic integer not null default 0,
    item integer not null default 0,
    cota integer not null default 0,
    cut_num integer not null default 0,
    cut_sale integer not null default 0,
    perm_num integer not null default 0,
    perm_sale integer not null default 0,
    col_num integer not null default 0,
    col_sale integer not null default 0,
    spa_num integer not null default 0,
    spa_sale integer not null default 0,
    treat_num integer not null default 0,
    treat_sale integer not null default 0,
    item_num integer not null default 0,
    y_num integer not null default 0,
    o_num integer not null default 0,
    new_num integer not null default 0,
    new_repert_num integer not null default 0,
    total_num integer not null default 0,
    intro_num integer not null default 0,
    nominat_num integer not null default 0,
    open_day integer not null default 0,
    e_stylist integer not null default 0,
    e_assistant integer not null default 0,
    ar_stylist integer not null default 0,
    ar_assistant integer not null default 0,
    ar_other integer not null default 0,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    primary key (shop_id, day)
);

-- data_target_ox: monthly targets of a shop (目標設定 writes technic, item, course, digestion; 売上分析表 reads them all)
create table data_target_ox (
    shop_id integer not null,
    year integer not null,
    month integer not null,
    technic integer not null default 0,
    item integer not null default 0,
    course integer not null default 0,
    digestion integer not null default 0,
    cota integer not null default 0,
    cut_num integer not null default 0,
    cut_sale integer not null default 0,
    perm_num integer not null default 0,
    perm_sale integer not null default 0,
    col_num integer not null default 0,
    col_sale integer not null default 0,
    spa_num integer not null default 0,
    spa_sale integer not null default 0,
    treat_num integer not null default 0,
    treat_sale integer not null default 0,
    item_num integer not null default 0,
    y_num integer not null default 0,
    o_num integer not null default 0,
    new_num integer not null default 0,
    new_repert_num integer not null default 0,
    total_num integer not null default 0,
    intro_num integer not null default 0,
    nominat_num integer not null default 0,
    open_day integer not null default 0,
    e_stylist integer not null default 0,
    e_assistant integer not null default 0,
    ar_stylist integer not null default 0,
    ar_assistant integer not null default 0,
    ar_other integer not null default 0,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    primary key (shop_id, year, month)
);

-- mst_time_setting: the 13 time patterns (A–M) of a shop, start and end hour as 'HH'
create table mst_time_setting (
    time_id serial primary key,
    shop_id integer not null,
    time_name varchar(1) not null,
    start_time varchar(2),
    end_time varchar(2),
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- view_data_sales_detail_valid_with_prepaid: 同じ明細（前払いの明細は別に持たない）
create view view_data_sales_detail_valid_with_prepaid as
select * from view_data_sales_detail_valid;

-- mst_first_coming_motive: 来店動機
create table mst_first_coming_motive (
    first_coming_motive_class_id serial primary key,
    first_coming_motive_name varchar(40) not null,
    display_seq integer not null default 0,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp
);

-- mst_ito3d_setting: カルテ分析の金額の区切り（万円）
create table mst_ito3d_setting (
    shop_id integer primary key,
    price1 integer not null default 1,
    price2 integer not null default 3,
    price3 integer not null default 5
);

-- mst_ito_menu_setting: 売上構成分析のメニュー区分（menu_setting_id 1: カラー、2: トリートメント、3: パーマ、4: ストレート）
create table mst_ito_menu_setting (
    technic_class_id integer primary key,
    menu_setting_id integer not null
);

-- data_cash_io: レジの入出金（in_out true: 入金、false: 出金）
create table data_cash_io (
    shop_id integer not null,
    io_no integer not null,
    io_date date not null,
    io_time timestamp,
    in_out boolean not null,
    io_value bigint not null default 0,
    staff_id integer,
    use_for varchar(128),
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, io_no)
);

-- data_response_effect: 伝票ごとの反響
create table data_response_effect (
    shop_id integer not null,
    slip_no integer not null,
    response_id integer not null,
    primary key (shop_id, slip_no, response_id)
);


-- get_tax_rate(timestamptz): the rate in force on the day (顧客契約履歴 passes the slip's insert_date, a timestamp;
-- timestamptz, not timestamp, so that an untyped parameter still resolves without ambiguity)
create function get_tax_rate(timestamptz) returns numeric as $$
    select get_tax_rate($1::date)
$$ language sql stable;

-- data_sales_delivery (販売した商品明細の配送。status 1: 未配送、2: 配送済。pick_num: 店頭で渡した数)
create table data_sales_delivery (
    shop_id integer not null,
    slip_no integer not null,
    slip_detail_no integer not null,
    postal_code varchar(7),
    address1 varchar(16),
    address2 varchar(64),
    address3 varchar(128),
    address4 varchar(128),
    deliver_date timestamp,
    deliver_num integer not null default 0,
    pick_num integer not null default 0,
    status integer not null default 1,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    primary key (shop_id, slip_no, slip_detail_no)
);

-- data_sales_detail_proportionally (商品明細のシェア: 担当者ごとの割合)
create table data_sales_detail_proportionally (
    shop_id integer not null,
    slip_no integer not null,
    slip_detail_no integer not null,
    seq_num integer not null,
    staff_id integer,
    ratio integer not null default 0,
    approached_flag boolean not null default false,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, slip_no, slip_detail_no, seq_num)
);

-- data_sales_karte (伝票のカルテ: カルテ分類ごとに選んだカルテ詳細)
create table data_sales_karte (
    shop_id integer not null,
    slip_no integer not null,
    karte_class_id integer not null,
    karte_detail_id integer not null,
    primary key (shop_id, slip_no, karte_class_id)
);

-- data_sales_karte_memo (伝票のカルテのメモ)
create table data_sales_karte_memo (
    shop_id integer not null,
    slip_no integer not null,
    memo text not null,
    primary key (shop_id, slip_no)
);

-- data_sales_proportionally (技術明細の按分: 按分ごとの担当者・割合・指名)
create table data_sales_proportionally (
    shop_id integer not null,
    slip_no integer not null,
    slip_detail_no integer not null,
    data_proportionally_id integer not null,
    seq_num integer not null,
    designated_flag boolean not null default false,
    staff_id integer,
    point integer,
    ratio integer not null default 0,
    insert_date timestamp not null default current_timestamp,
    update_date timestamp not null default current_timestamp,
    delete_date timestamp,
    primary key (shop_id, slip_no, slip_detail_no, data_proportionally_id, seq_num)
);
