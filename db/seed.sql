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

-- mst_prefecture
insert into mst_prefecture (prefecture_code, prefecture_name) values
('01', '北海道'), ('02', '青森県'), ('03', '岩手県'), ('04', '宮城県'), ('05', '秋田県'), ('06', '山形県'),
('07', '福島県'), ('08', '茨城県'), ('09', '栃木県'), ('10', '群馬県'), ('11', '埼玉県'), ('12', '千葉県'),
('13', '東京都'), ('14', '神奈川県'), ('15', '新潟県'), ('16', '富山県'), ('17', '石川県'), ('18', '福井県'),
('19', '山梨県'), ('20', '長野県'), ('21', '岐阜県'), ('22', '静岡県'), ('23', '愛知県'), ('24', '三重県'),
('25', '滋賀県'), ('26', '京都府'), ('27', '大阪府'), ('28', '兵庫県'), ('29', '奈良県'), ('30', '和歌山県'),
('31', '鳥取県'), ('32', '島根県'), ('33', '岡山県'), ('34', '広島県'), ('35', '山口県'), ('36', '徳島県'),
('37', '香川県'), ('38', '愛媛県'), ('39', '高知県'), ('40', '福岡県'), ('41', '佐賀県'), ('42', '長崎県'),
('43', '熊本県'), ('44', '大分県'), ('45', '宮崎県'), ('46', '鹿児島県'), ('47', '沖縄県');

-- mst_postal_code
insert into mst_postal_code (code, postal_code, prefecture_name, city_name, city_kana, town_name, town_kana) values
('13101', '1000001', '東京都', '千代田区', 'ﾁﾖﾀﾞｸ', '千代田', 'ﾁﾖﾀﾞ'),
('13101', '1000005', '東京都', '千代田区', 'ﾁﾖﾀﾞｸ', '丸の内（次のビルを除く）', 'ﾏﾙﾉｳﾁ(ﾂｷﾞﾉﾋﾞﾙｦﾉｿﾞｸ)'),
('13101', '1020083', '東京都', '千代田区', 'ﾁﾖﾀﾞｸ', '麹町', 'ｺｳｼﾞﾏﾁ'),
('13104', '1600022', '東京都', '新宿区', 'ｼﾝｼﾞｭｸｸ', '新宿', 'ｼﾝｼﾞｭｸ'),
('13104', '1600023', '東京都', '新宿区', 'ｼﾝｼﾞｭｸｸ', '西新宿（次のビルを除く）', 'ﾆｼｼﾝｼﾞｭｸ(ﾂｷﾞﾉﾋﾞﾙｦﾉｿﾞｸ)'),
('13113', '1500001', '東京都', '渋谷区', 'ｼﾌﾞﾔｸ', '神宮前', 'ｼﾞﾝｸﾞｳﾏｴ'),
('27127', '5300001', '大阪府', '大阪市北区', 'ｵｵｻｶｼｷﾀｸ', '梅田', 'ｳﾒﾀﾞ');
