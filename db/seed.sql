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

-- mst_shop_category
insert into mst_shop_category (shop_category_id, shop_class_name, display_seq) values (1, 'ヘア', 1), (2, 'エステ', 2)
on conflict do nothing;

-- mst_place
insert into mst_place (place_name, display_seq) values ('店頭', 1), ('倉庫', 2);

-- mst_postal_code (added only where absent)
insert into mst_postal_code (code, postal_code, prefecture_name, city_name, city_kana, town_name, town_kana)
select * from (values
('13101', '1000001', '東京都', '千代田区', 'ﾁﾖﾀﾞｸ', '千代田', 'ﾁﾖﾀﾞ'),
('13104', '1600022', '東京都', '新宿区', 'ｼﾝｼﾞｭｸｸ', '新宿', 'ｼﾝｼﾞｭｸ')) v
where not exists (select 1 from mst_postal_code p where p.postal_code = v.column2);

-- mst_karte_class
insert into mst_karte_class (karte_class_name, display_seq) values ('髪質', 1), ('頭皮', 2), ('スタイル', 3);

-- mst_technic_integration
insert into mst_technic_integration (technic_integration_id, technic_integration_name, display_seq)
values (1, 'カット', 1), (2, 'パーマ', 2), (3, 'カラー', 3), (4, 'スパ', 4), (5, 'トリートメント', 5);

-- mst_technic_class
insert into mst_technic_class (technic_class_name, technic_class_contracted_name, technic_integration_id, display_seq)
values ('カット', 'C', 1, 1), ('パーマ', 'P', 2, 2), ('カラー', 'CL', 3, 3), ('スパ', 'S', 4, 4), ('トリートメント', 'TR', 5, 5);

-- mst_prefecture
insert into mst_prefecture (prefecture_code, prefecture_name) values
('01', '北海道'), ('02', '青森県'), ('03', '岩手県'), ('04', '宮城県'), ('05', '秋田県'), ('06', '山形県'),
('07', '福島県'), ('08', '茨城県'), ('09', '栃木県'), ('10', '群馬県'), ('11', '埼玉県'), ('12', '千葉県'),
('13', '東京都'), ('14', '神奈川県'), ('15', '新潟県'), ('16', '富山県'), ('17', '石川県'), ('18', '福井県'),
('19', '山梨県'), ('20', '長野県'), ('21', '岐阜県'), ('22', '静岡県'), ('23', '愛知県'), ('24', '三重県'),
('25', '滋賀県'), ('26', '京都府'), ('27', '大阪府'), ('28', '兵庫県'), ('29', '奈良県'), ('30', '和歌山県'),
('31', '鳥取県'), ('32', '島根県'), ('33', '岡山県'), ('34', '広島県'), ('35', '山口県'), ('36', '徳島県'),
('37', '香川県'), ('38', '愛媛県'), ('39', '高知県'), ('40', '福岡県'), ('41', '佐賀県'), ('42', '長崎県'),
('43', '熊本県'), ('44', '大分県'), ('45', '宮崎県'), ('46', '鹿児島県'), ('47', '沖縄県')
on conflict do nothing;

-- mst_postal_code (住所検索で選べる郵便番号; rows seeded above are not added twice)
insert into mst_postal_code (code, postal_code, prefecture_name, city_name, city_kana, town_name, town_kana)
select * from (values
('13101', '1000001', '東京都', '千代田区', 'ﾁﾖﾀﾞｸ', '千代田', 'ﾁﾖﾀﾞ'),
('13101', '1000005', '東京都', '千代田区', 'ﾁﾖﾀﾞｸ', '丸の内（次のビルを除く）', 'ﾏﾙﾉｳﾁ(ﾂｷﾞﾉﾋﾞﾙｦﾉｿﾞｸ)'),
('13101', '1020083', '東京都', '千代田区', 'ﾁﾖﾀﾞｸ', '麹町', 'ｺｳｼﾞﾏﾁ'),
('13104', '1600022', '東京都', '新宿区', 'ｼﾝｼﾞｭｸｸ', '新宿', 'ｼﾝｼﾞｭｸ'),
('13104', '1600023', '東京都', '新宿区', 'ｼﾝｼﾞｭｸｸ', '西新宿（次のビルを除く）', 'ﾆｼｼﾝｼﾞｭｸ(ﾂｷﾞﾉﾋﾞﾙｦﾉｿﾞｸ)'),
('13113', '1500001', '東京都', '渋谷区', 'ｼﾌﾞﾔｸ', '神宮前', 'ｼﾞﾝｸﾞｳﾏｴ'),
('27127', '5300001', '大阪府', '大阪市北区', 'ｵｵｻｶｼｷﾀｸ', '梅田', 'ｳﾒﾀﾞ')) v
where not exists (select 1 from mst_postal_code p where p.postal_code = v.column2);

-- mst_authority: every master and menu authority (slots 0-199 and 290), no report password (200-289)
insert into mst_authority (group_id, shop_id, authority_id, authority)
select 1, s.shop_id, g, g < 200 or g = 290 from mst_shop s, generate_series(0, 290) g;

-- label sheets: two makers' A4 sheets
insert into mst_label_maker (label_maker_id, label_maker_name, display_seq) values (1, 'エーワン', 1), (2, 'コクヨ', 2);
insert into mst_label_sheet (sheet_id, sheet_name, sheet_width, sheet_height) values (1, 'A4', 210, 297);
insert into mst_label (label_maker_id, label_id, label_name, sheet_id, row_count, column_count, label_height, label_width,
                       vertical_spacing, horizontal_spacing, top_margin, left_margin, display_seq)
values (1, 1, '28315 (12面)', 1, 6, 2, 42.3, 86.4, 0, 0, 21.5, 18.6, 1),
       (1, 2, '28185 (24面)', 1, 8, 3, 33.9, 70.0, 0, 0, 12.9, 0, 2),
       (2, 1, 'LBP-F7160 (12面)', 1, 6, 2, 42.3, 83.8, 0, 2.4, 21.5, 20.0, 1);

-- mail signatures 1-3 for every shop (shop 0: the head office)
insert into mst_mail_signature (group_id, shop_id, mail_signature_id, mail_signature_body)
select 1, s.shop_id, n, '――――――――――' || chr(10) || s.shop_name || chr(10) || '署名' || n
  from mst_shop s,
       generate_series(1, 3) n;

-- mst_customer: 非会員（顧客No. 0。伝票入力で 0 を入れると使う）
insert into mst_customer (customer_id, shop_id, customer_no, customer_name1, customer_name2) values (0, 0, '0', '非会員', '');

-- mst_payment_method: 現金（現金の支払区分の支払方法。伝票の現金支払に使う）
insert into mst_payment_method (payment_class_id, payment_method_name) values (1, '現金');
