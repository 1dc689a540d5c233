-- mst_group
insert into mst_group (group_id, group_name, postal_code, address1, address2, address3, address4, phone_number, fax_number, mail_address)
values (1, '本部', '', '', '', '', '', '', '', '');

-- mst_shop
insert into mst_shop (shop_id, group_id, shop_name, postal_code, open_hour, open_minute, close_hour, close_minute, cutoff_day, course_flag, use_shop_category, proportionally)
values (0, 1, '本部', '', 10, 0, 20, 0, 31, 1, 0, false),
       (1, 1, '店舗1', '', 10, 0, 20, 0, 31, 1, 0, false);

-- mst_staff
insert into mst_staff (shop_id, staff_no, staff_name1, staff_name2, display_seq)
values (1, '1', 'スタッフ', '一', 1);

-- mst_account_setting
insert into mst_account_setting (display_price_type, discount_type, rounding, accounting_unit, cutoff_day, report_price_type, prev_sales_update, display_switch_technic)
values (0, 0, 0, 0, 31, 0, 0, 2);

-- mst_tax
insert into mst_tax (apply_date, tax_rate) values ('1989-04-01', 0.03), ('1997-04-01', 0.05), ('2014-04-01', 0.08), ('2019-10-01', 0.10);

-- mst_payment_class
insert into mst_payment_class (payment_class_id, payment_class_name)
values (1, '現金'), (2, 'カード'), (3, '電子マネー'), (4, '商品券・その他');
-- mst_cash_class, mst_cash_menu (小口項目と小口詳細。詳細を登録する画面はないので、選べる詳細をここで入れる)
insert into mst_cash_class (cash_class_name, display_seq) values ('交通費', 1), ('消耗品費', 2);
insert into mst_cash_menu (cash_class_id, cash_menu_name, display_seq)
select cash_class_id, m.name, m.seq from mst_cash_class
join (values ('交通費', '電車・バス', 1), ('交通費', 'タクシー', 2), ('消耗品費', '事務用品', 1), ('消耗品費', '清掃用品', 2)) as m(class_name, name, seq)
on m.class_name = cash_class_name;
-- mst_technic_integration
insert into mst_technic_integration (technic_integration_id, technic_integration_name, display_seq)
values (1, 'カット', 1), (2, 'パーマ', 2), (3, 'カラー', 3), (4, 'スパ', 4), (5, 'トリートメント', 5);

-- mst_technic_class
insert into mst_technic_class (technic_class_name, technic_class_contracted_name, technic_integration_id, display_seq)
values ('カット', 'C', 1, 1), ('パーマ', 'P', 2, 2), ('カラー', 'CL', 3, 3), ('スパ', 'S', 4, 4), ('トリートメント', 'TR', 5, 5);

-- mst_customer: 非会員（顧客No. 0。伝票入力で 0 を入れると使う）
insert into mst_customer (customer_id, shop_id, customer_no, customer_name1, customer_name2) values (0, 0, '0', '非会員', '');

-- mst_payment_method: 現金（現金の支払区分の支払方法。伝票の現金支払に使う）
insert into mst_payment_method (payment_class_id, payment_method_name) values (1, '現金');
