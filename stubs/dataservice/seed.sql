-- Seed data of the data-service stand-in: one enterprise (888888, the ID the app's test mode
-- asks for), two shops and a user who may sign in to both (code 1001, password 123456).
-- DataServicePath is set to the stand-in's own address when it starts.
INSERT INTO Enterprise VALUES ('888888', 'MD Demo Retail', '', '', '', '', '', '', '', '', '', '', '', '', '');

INSERT INTO WebAppMenu VALUES
  ('M1', '888888', 'DXY_Extend', '2.8.6', 'WebShop', 'Web shop', '', '', '', '80', '80');

INSERT INTO AppUser VALUES
  ('U1001', '888888', '1001', 'Li Ming', '123456', 'S01', 'Main Street Shop', '1 Main Street', 'M', '', '', 'Sales',
   '', 'U9000', 'Zhang Wei');

INSERT INTO UserPermission VALUES ('U1001', 'PosExSheet', '1', '0'), ('U1001', 'Vip', '1', '0');

INSERT INTO SystemParameters VALUES
  ('PosAmoPoint', 'Amount decimals', '2'), ('PosPricePoint', 'Price decimals', '2'), ('QuaPoint', 'Quantity decimals', '0'),
  ('DiscountPoint', 'Discount decimals', '2'), ('ColorOn', 'Colours on', '1'), ('IsSignIn', 'Sign-in required', '0'),
  ('IsAllowNoSignBySale', 'Sale without sign-in', '1'), ('IsAllowNegativeInventory', 'Negative stock allowed', '1'),
  ('IsAcc_ByMovExSheet', 'Post call-out sheets', '0'), ('IsAcc_ByPosExSheet', 'Post sales sheets', '0');

INSERT INTO Shop (ShopID, ShopCode, LogID, ShopName, Address, ShopBeginHours, ShopEndHours, Longitude, Latitude, Tel, IsUsed)
VALUES ('S01', '01', '', 'Main Street Shop', '1 Main Street', '09:00', '21:00', '121.47', '31.23', '021-5550101', '1'),
       ('S02', '02', '', 'Harbour Mall Shop', '8 Harbour Road', '10:00', '22:00', '121.50', '31.24', '021-5550102', '1');

INSERT INTO UserShop VALUES ('U1001', 'S01'), ('U1001', 'S02');

-- Goods (stock part): water sold by the bottle and by the case of 24, a notebook, and
-- a T-shirt in two colours of size M.
INSERT INTO Items (ItemsID, ColorID, SizeID, BarCode, ItemsName, Unit, PUnit, Ref, Price, SaleSPrice, Price1,
  ClassName, BrandName, GroupID, ColorName, SizeName, SizeFieldName)
VALUES ('ST001', '0', '', '6901234500011', 'Mineral Water 550ml', 'bottle', 'case', '24', '1.20', '2.00', '2.00',
   'Drinks', 'Spring', '', '', '', ''),
  ('ST002', '0', '', '6901234500028', 'Notebook A5', 'pc', '', '1', '3.00', '5.50', '5.50', 'Stationery', 'Paper Co',
   '', '', '', ''),
  ('ST003', 'C01', 'Z02', '6901234500035', 'Cotton T-shirt', 'pc', '', '1', '20.00', '39.00', '39.00', 'Clothes',
   'Cotton Co', 'G1', 'Red', 'M', 'B'),
  ('ST003', 'C02', 'Z02', '6901234500042', 'Cotton T-shirt', 'pc', '', '1', '20.00', '39.00', '39.00', 'Clothes',
   'Cotton Co', 'G1', 'Blue', 'M', 'B');

-- WeChat cards, beacons and web-shop orders (wechat part): the user's permissions for web-shop
-- orders (9646), shake pages (9647), cards (9649) and beacons (9651); the enterprise's WeChat access token;
-- web-shop orders: one to send, one for store pick-up, one sent (to confirm).
INSERT INTO UserPermission VALUES ('U1001', '9646', '1', '1'), ('U1001', '9647', '1', '1'), ('U1001', '9649', '1', '1'),
  ('U1001', '9651', '1', '1');
INSERT INTO WeChatAccessToken VALUES ('888888', 'WX-TOKEN-888888');
INSERT INTO WebAppMenu VALUES
  ('WX1', '888888', 'DXY_Extend', '2.8.6', 'WebShopOrderManage', 'Web-shop orders', '', '', '{self}/WebShop/Orders.htm', '80', '80');
INSERT INTO WeChatShopOrder (SheetID, OrderID, ShopID, ShopName, Qua, Amo, SalAmo, SheetAmo, Remark, OpTime, AccState,
  RedBlue, DistributionType, SheetDate, ConsigneeName, ConsigneePhone, ConsigneeAddress, PaymentMethod, SenderName,
  SenderPhone, SendAddress, logisticsCode, logisticsName)
VALUES ('WX0001', 'WO0001', 'S01', 'Main Street Shop', '3', '297.00', '297.00', '297.00', '', '2026-12-01 10:00:00', '1',
  '1', '1', '2026-12-01', 'Wang Fang', '13800000001', '5 River Road', 'WeChat Pay', '', '', '', '', ''),
 ('WX0002', 'WO0002', 'S01', 'Main Street Shop', '1', '59.00', '59.00', '59.00', '', '2026-12-02 11:00:00', '1',
  '1', '2', '2026-12-02', 'Chen Jie', '13800000002', '', 'WeChat Pay', '', '', '', '', ''),
 ('WX0003', 'WO0003', 'S01', 'Main Street Shop', '2', '120.00', '120.00', '120.00', '', '2026-12-03 12:00:00', '2',
  '1', '1', '2026-12-03', 'Zhao Lei', '13800000003', '9 Hill Street', 'WeChat Pay', 'Li Ming', '1001',
  '1 Main Street', '', '');
INSERT INTO WeChatShopOrderItem VALUES
  ('WX0001', 'WXI01', 'Cotton T-shirt', '2', '198.00', '1', '0', '1', 'pc', 'pc', '99.00', '', '', ''),
  ('WX0001', 'WXI02', 'Canvas bag', '1', '99.00', '1', '0', '1', 'pc', 'pc', '99.00', '', '', ''),
  ('WX0002', 'WXI03', 'Scarf', '1', '59.00', '1', '0', '1', 'pc', 'pc', '59.00', '', '', ''),
  ('WX0003', 'WXI01', 'Cotton T-shirt', '1', '99.00', '1', '0', '1', 'pc', 'pc', '99.00', '', '', ''),
  ('WX0003', 'WXI04', 'Socks', '1', '21.00', '1', '0', '1', 'pair', 'pair', '21.00', '', '', '');

-- App shell: version V2.9.0 of the app (its package in files/), the about page, the
-- recommender of user 1001 and another user to bind, twelve notices, a sales plan for this month and
-- two of today's sales sheets of user 1001 at shop S01.
INSERT INTO AppVersion VALUES ('888888', 'V2.9.0', 'MD_DXY_V2.9.0.apk', 'Faster sign-in; new monthly review.', '2099-12-31');
INSERT INTO AppAbout VALUES ('店销易', 'MD Retail', 'A shop assistant for sales, stock and members.', '1 Main Street',
  '021-5550100', 'http://127.0.0.1/', 'md-retail');
MERGE INTO AppUser (UserID, EnterpriseID, UserCode, UserName, PassWord, BaseID, BaseName, Sex, PicUrl) KEY (UserID)
VALUES ('U9000', '888888', '9000', 'Zhang Wei', '900000', 'S01', 'Main Street Shop', 'M', ''),
  ('SH-U2001', '888888', '2001', 'Wang Fang', '200100', 'S01', 'Main Street Shop', 'F', '');
INSERT INTO Notice (NoticeID, NoticeTitle, OpTime, SenderUserID, SenderUserName, MainText, CoverPicUrl, Summary, SheetDate)
SELECT 'SH-N' || LPAD(X, 2, '0'), 'Notice ' || X, '2026-01-' || LPAD(X, 2, '0') || ' 09:00:00', 'U9000', 'Zhang Wei',
  'Text of notice ' || X || '.', '', 'Summary of notice ' || X, '2026-01-' || LPAD(X, 2, '0')
FROM SYSTEM_RANGE(1, 12);
INSERT INTO SalesPlan VALUES ('S01', 'U1001', FORMATDATETIME(CURRENT_DATE, 'yyyy-MM'), '1000');
INSERT INTO PosExSheet (SheetID, SignInID, ShopID, ShopName, UserID, SheetDate, SheetCode, Qua, Amo, RedBlue)
VALUES ('SH-P1', '', 'S01', 'Main Street Shop', 'U1001', FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), 'SH-P1', '3', '150.00', '0'),
  ('SH-P2', '', 'S01', 'Main Street Shop', 'U1001', FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), 'SH-P2', '1', '100.00', '0');

-- Printing and payment: the sale receipt's layout, the print help pages, the payment
-- methods, and the enterprise's merchant settings for the pay gateways (the Alipay app key is a
-- test key made for the gateway stand-in, stubs/gateway/AlipayGateway; AliPayPublicKey is the public
-- half of the key that stand-in signs its replies with).
INSERT INTO PosPrintLayoutItems (PageLayoutItemsID, PageLayoutID, RptName, PageLayoutType, ItemsCaption,
  ItemsFieldName, ItemsWidth, ItemsFormat, ItemsAlignment, ItemsIsEnd, ItemsFontSet, SortNo) VALUES
  ('PP01', 'ExPosSheet', 'PosExSheet', '1', '', '&System<SHOPNAME>', 32, '', '1', '1', '', 1),
  ('PP02', 'ExPosSheet', 'PosExSheet', '1', '单号:', '&FieldSheet<SHEETID>', 26, '', '0', '1', '', 2),
  ('PP03', 'ExPosSheet', 'PosExSheet', '1', '日期:', '&FieldSheet<SHEETDATE>', 26, '', '0', '1', '', 3),
  ('PP04', 'ExPosSheet', 'PosExSheet', '2', '商品', '', 14, '', '0', '0', '', 4),
  ('PP05', 'ExPosSheet', 'PosExSheet', '2', '数量', '', 6, '', '2', '0', '', 5),
  ('PP06', 'ExPosSheet', 'PosExSheet', '2', '金额', '', 12, '', '2', '1', '', 6),
  ('PP07', 'ExPosSheet', 'PosExSheet', '3', '', '&FieldRecItems<GDSNAME>', 14, '', '0', '0', '', 7),
  ('PP08', 'ExPosSheet', 'PosExSheet', '3', '', '&FieldRecItems<QUA>', 6, '', '2', '0', '', 8),
  ('PP09', 'ExPosSheet', 'PosExSheet', '3', '', '&FieldRecItems<SALEAMO>', 12, '', '2', '1', '', 9),
  ('PP10', 'ExPosSheet', 'PosExSheet', '1', '合计:', '&FieldSheet<AMO>', 26, '', '0', '1', '', 10),
  ('PP11', 'ExPosSheet', 'PosExSheet', '1', '支付:', '&FieldSheet<SETTLENAME>', 26, '', '0', '1', '', 11),
  ('PP12', 'ExPosSheet', 'PosExSheet', '1', '打印:', '&System<PRINTTIME>', 26, '', '0', '1', '', 12);
INSERT INTO PathUrl VALUES ('10001', 'print-help.html'), ('10002', 'print-help.html');
INSERT INTO SettleType VALUES ('PY01', '现金', '6', 1), ('PY02', '支付宝', '5', 2), ('PY03', '微信支付', '4', 3);
UPDATE Enterprise SET WeChatPayKey = 'PYwxKey0123456789abcdef0123456789', WeChatMchID = 'PY1900000109',
  AliPayAppID = 'PY2016000000000001', AliPaySellerID = 'PY2088000000000001',
  AliPayPrivateKey = 'MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAKEtg9R6O4yG3ukNMzuk8sEvppyOz6+z2uTPHK5vgVZkPQeDuDgGgDubiS8r4cVpwUykV4oYtp5YlFHsKaEUd3Oa1kmh0B2Zf7qBdh/sF08lNtN00pIlLIA+PAkzA4A7cKOGIac5wr95ORA+G/vA3MX7ESnPz30QPgd4aKHpkUpDAgMBAAECgYEAgYVq7/9+BRKI5S0XY7HM5lPdhuf4m9BjcgXBnae7fuo0ZOqDynnm6H+3wTF5T8QJcwaJ1k6/ygWSwzaNyYUB650bzAnasAepZqYZuT110VQhDTw/u3d+3Pn19jGjf/qL+DYvJ3e90P0FhWKMVQqdv4bnSmKmAQEuVmrX4JzWLpECQQDOCypLDeU27LPR3owASlRn43d2CQ+3//0XhCJufNqkMHEcWoULC0RomMkKlumeqyifuhZZjy/FRL/2OLYDwTzpAkEAyEGXhZXOgMDuWsbuYb2ic3eRB/5ufuAvF6Kf3Qz+n4J8gyAxJ5RbaVXUzd6o0ndURlAOMqYIZfM9OhG6ZoGiSwJBALrXKxn2VsWQrZuBaIkW3iV7Aqg5nVRoQPSjMKnqdEXxW5CvkPer1vPWoHAG24CzitoU4BGEo3gKWNyJHpyXDYkCQDn1gf1P1my9aj8rxGLVl+cDfB5sLV7bU8Xrc4lu8WMJSTBKaO+jqLFb/jN3djU0BFg1Y2aVV2jqdZYQ+3ofmvECQAhtsFwunqRdvgNJD3BL0ds+IlukIWH3XF4AElimU91tKrqqSC1Ihaa6Q17WFbnnwVq7RDfpULGMre8ucFqZmvg=',
  AliPayPublicKey = 'MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAq06JP7qvzZxLtu9svKgzcxUExUwOh0ltPPiMMZiRTCc6unSq9o0OvjeqxoMF+oolHd3ljy1I+y6Uc+wtFAWtZiJvKGscX5HG4Kw/Yh+OCfXOc7VQBG9Nb+b3Hz2aIAtTfr8+2kKCq6V5XJ/I+/vavXWSkX4isrQn91z10jGyM++vaBEW481jThKe4TG4JiDkYSBuamd8yi3yFUIIgdI5dbSiOOsvhYBMkyp5amhthUiipufRya60pjctW9Etp+sjUclDqWmfgJka7CrD+Y4fHfBnqKaBQFDQ4Rt2bOFe1k7FJsL9fMMy7rw8LDBnFz89vjbeQtyfN2hWzJAYFXKnAwIDAQAB'
WHERE EnterpriseID = '888888';

-- Transfer-outs from Harbour Mall Shop (S02) to Main Street Shop (S01) waiting for receipt (stock
-- part).
INSERT INTO MovExSheet (SheetID, EnterpriseID, UserID, UserName, OpUserName, SheetDate, ShopID, ShopName, TShopID,
  TShopName, Qua, SaleAmo, Remark, SEmpolyeeName, BSN)
VALUES ('STMX001', '888888', 'U1001', 'Li Ming', 'Li Ming', '2026-12-10', 'S02', 'Harbour Mall Shop', 'S01',
   'Main Street Shop', '58', '151.00', 'Weekly top-up', 'Wang Fang', 'STBSN001'),
  ('STMX002', '888888', 'U1001', 'Li Ming', 'Li Ming', '2026-12-11', 'S02', 'Harbour Mall Shop', 'S01',
   'Main Street Shop', '3', '117.00', '', 'Wang Fang', 'STBSN002');
INSERT INTO MovExItems (SheetID, ItemsID, ItemsName, BarCode, Unit, SalePrice, Ref, PUnit, PQua, MQua, Qua, SPrice,
  SAmo, SaleAmo, GroupID, SizeID, SizeFieldName, SizeName, ColorID, ColorName)
VALUES ('STMX001', 'ST001', 'Mineral Water 550ml', '6901234500011', 'bottle', '2.00', '24', 'case', '2', '0', '48',
   '1.20', '57.60', '96.00', '', '', '', '', '0', ''),
  ('STMX001', 'ST002', 'Notebook A5', '6901234500028', 'pc', '5.50', '1', '', '0', '10', '10', '3.00', '30.00',
   '55.00', '', '', '', '', '0', ''),
  ('STMX002', 'ST003', 'Cotton T-shirt', '6901234500035', 'pc', '39.00', '1', '', '0', '3', '3', '20.00', '60.00',
   '117.00', 'G1', 'Z02', 'B', 'M', 'C01', 'Red');

-- Sales part: classes (Clothes with Tops and Trousers; Bags with no sub-class), colours,
-- one size group S/M/L, and four goods: a polo shirt in red and blue (sizes, on promotion), jeans
-- in blue (sizes), a canvas bag (no colour, no size, special price) and a silk scarf sold by the
-- piece with single-piece codes. Stock in both shops.
INSERT INTO ItemsClass VALUES ('SLC1', 'Clothes', '01', '0'), ('SLC11', 'Tops', '0101', 'SLC1'),
  ('SLC12', 'Trousers', '0102', 'SLC1'), ('SLC2', 'Bags', '02', '0');
INSERT INTO GoodsColor VALUES ('SLR', 'Red'), ('SLB', 'Blue');
INSERT INTO GoodsSizeGroup VALUES ('SLG1', 'Tops and trousers');
INSERT INTO GoodsSize VALUES ('SLZ1', 'SLG1', 'A', 'S'), ('SLZ2', 'SLG1', 'B', 'M'), ('SLZ3', 'SLG1', 'C', 'L');
INSERT INTO Items (ItemsID, ColorID, SizeID, BarCode, ItemsName, Remark, ItemsClassID, ClassName, Unit, Ref, Price,
  SaleSPrice, Price1, BrandName, FirstInDate, GroupID, ColorName, SizeName, SizeFieldName, GoodsTypeID)
VALUES ('SL001', 'SLR', 'SLZ1', '6920000100011', 'Polo Shirt', 'Cotton pique', 'SLC11', 'Tops', 'pc', '1', '60.00',
   '129.00', '99.00', 'Harbour', '2026-03-01', 'SLG1', 'Red', 'S', 'A', '1'),
  ('SL001', 'SLR', 'SLZ2', '6920000100028', 'Polo Shirt', 'Cotton pique', 'SLC11', 'Tops', 'pc', '1', '60.00',
   '129.00', '99.00', 'Harbour', '2026-03-01', 'SLG1', 'Red', 'M', 'B', '1'),
  ('SL001', 'SLB', 'SLZ1', '6920000100035', 'Polo Shirt', 'Cotton pique', 'SLC11', 'Tops', 'pc', '1', '60.00',
   '129.00', '99.00', 'Harbour', '2026-03-01', 'SLG1', 'Blue', 'S', 'A', '1'),
  ('SL001', 'SLB', 'SLZ2', '6920000100042', 'Polo Shirt', 'Cotton pique', 'SLC11', 'Tops', 'pc', '1', '60.00',
   '129.00', '99.00', 'Harbour', '2026-03-01', 'SLG1', 'Blue', 'M', 'B', '1'),
  ('SL002', 'SLB', 'SLZ2', '6920000200018', 'Slim Jeans', 'Stretch denim', 'SLC12', 'Trousers', 'pc', '1', '90.00',
   '199.00', '199.00', 'Harbour', '2026-04-01', 'SLG1', 'Blue', 'M', 'B', '0'),
  ('SL002', 'SLB', 'SLZ3', '6920000200025', 'Slim Jeans', 'Stretch denim', 'SLC12', 'Trousers', 'pc', '1', '90.00',
   '199.00', '199.00', 'Harbour', '2026-04-01', 'SLG1', 'Blue', 'L', 'C', '0'),
  ('SL003', '0', '', '6920000300015', 'Canvas Bag', 'Tote', 'SLC2', 'Bags', 'pc', '1', '20.00', '59.00', '45.00',
   'Harbour', '2026-05-01', '', '', '', '', '2'),
  ('SL004', '0', '', '6920000400012', 'Silk Scarf', 'Hand rolled', 'SLC2', 'Bags', 'pc', '1', '80.00', '150.00',
   '150.00', 'Harbour', '2026-06-01', '', '', '', '', '0');
INSERT INTO ItemsStock VALUES ('S01', 'SL001', 'SLR', 'A', 3), ('S01', 'SL001', 'SLR', 'B', 5),
  ('S01', 'SL001', 'SLB', 'A', 2), ('S01', 'SL001', 'SLB', 'B', 0), ('S01', 'SL002', 'SLB', 'B', 4),
  ('S01', 'SL002', 'SLB', 'C', 1), ('S01', 'SL003', '0', '', 12), ('S01', 'SL004', '0', '', 2),
  ('S02', 'SL001', 'SLR', 'A', 1), ('S02', 'SL002', 'SLB', 'C', 6), ('S02', 'SL003', '0', '', 3);
INSERT INTO ItemsUniqueCode VALUES ('SL004-0001', 'SL004', '0', ''), ('SL004-0002', 'SL004', '0', '');

-- VIP part: three VIP classes; 24 VIPs followed up by user 1001 (three added this
-- month; V14-0001 bound to WeChat), three public VIPs of shop S01 and two of user SH-U2001; sales
-- sheet SH-P1 made to V14-0001 and 26 older sheets of it at shop S02, 27 score records of it;
-- two users recommended by user 1001, with sales yesterday and a year ago.
INSERT INTO VipClass VALUES ('C1', 'Standard', '1', '1', ''), ('C2', 'Silver', '0.95', '1.5', ''), ('C3', 'Gold', '0.9', '2', '');
INSERT INTO Vip (VipID, EnterpriseID, VipName, HandPhone, Sex, Birthday, DeliveryAddress, VipTypeID, PriceID, Discount, OpenID,
  Code, City, Province, Country, PicturePath, ShopID, UserID, UserName, OpTime, OpUserName, CardStartDate, CardEndDate, IsUsed,
  VipSource)
SELECT 'V14-' || LPAD(X, 4, '0'), '888888', CASE WHEN X = 1 THEN 'Zhao Lei' ELSE 'Member ' || X END,
  '138000000' || LPAD(X, 2, '0'), CASE WHEN MOD(X, 2) = 0 THEN '女' ELSE '男' END, '1990-' || (MOD(X, 12) + 1) || '-' || X,
  X || ' Park Road', CASE WHEN X = 1 THEN 'C2' WHEN MOD(X, 5) = 0 THEN 'C3' ELSE 'C1' END, '0', '1',
  CASE WHEN X = 1 THEN 'oWX-V14-0001' ELSE '' END, 'V14-' || LPAD(X, 4, '0'), 'Shanghai', 'Shanghai', 'China', '', 'S01',
  'U1001', 'Li Ming', CASE WHEN X > 21 THEN FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd') || ' 09:00:00'
    ELSE '2025-01-' || LPAD(X, 2, '0') || ' 10:00:00' END, 'Li Ming', '2025-01-01', '2027-01-01', '1', 'Shop'
FROM SYSTEM_RANGE(1, 24);
INSERT INTO Vip (VipID, EnterpriseID, VipName, HandPhone, Sex, Birthday, DeliveryAddress, VipTypeID, PriceID, Discount, OpenID,
  Code, City, Province, Country, PicturePath, ShopID, UserID, UserName, OpTime, OpUserName, CardStartDate, CardEndDate, IsUsed,
  VipSource)
VALUES ('V14-0101', '888888', 'Sun Li', '13900000101', '女', '1985-5-1', '', 'C1', '0', '1', '', 'V14-0101', '', '', '', '', 'S01',
    '', '', '2024-06-01 10:00:00', 'Zhang Wei', '2024-06-01', '2026-06-01', '1', 'Shop'),
  ('V14-0102', '888888', 'Zhou Min', '13900000102', '男', '1979-8-9', '', 'C1', '0', '1', '', 'V14-0102', '', '', '', '', 'S01',
    '', '', '2024-06-02 10:00:00', 'Zhang Wei', '2024-06-02', '2026-06-02', '1', 'Shop'),
  ('V14-0103', '888888', 'Wu Hua', '13900000103', '女', '1992-2-2', '', 'C3', '0', '1', '', 'V14-0103', '', '', '', '', 'S01',
    '', '', '2024-06-03 10:00:00', 'Zhang Wei', '2024-06-03', '2026-06-03', '1', 'Shop'),
  ('V14-0201', '888888', 'Zheng Yu', '13900000201', '男', '1988-1-1', '', 'C1', '0', '1', '', 'V14-0201', '', '', '', '', 'S01',
    'SH-U2001', 'Wang Fang', '2024-07-01 10:00:00', 'Wang Fang', '2024-07-01', '2026-07-01', '1', 'Shop'),
  ('V14-0202', '888888', 'Feng Qi', '13900000202', '女', '1991-3-3', '', 'C2', '0', '1', '', 'V14-0202', '', '', '', '', 'S01',
    'SH-U2001', 'Wang Fang', '2024-07-02 10:00:00', 'Wang Fang', '2024-07-02', '2026-07-02', '1', 'Shop');
UPDATE PosExSheet SET VipID = 'V14-0001', VipName = 'Zhao Lei' WHERE SheetID = 'SH-P1';
INSERT INTO PosExSheet (SheetID, SignInID, ShopID, ShopName, UserID, UserName, SheetDate, OpTime, SheetCode, VipID, VipName, Qua,
  Amo, Score, RedBlue, AccState)
SELECT 'V14-P' || LPAD(X, 2, '0'), '', 'S02', 'Harbour Mall Shop', 'SH-U2001', 'Wang Fang', '2025-02-' || LPAD(X, 2, '0'),
  '2025-02-' || LPAD(X, 2, '0') || ' 15:00:00', 'V14-P' || LPAD(X, 2, '0'), 'V14-0001', 'Zhao Lei', '1', '10.00', '10', '0', '1'
FROM SYSTEM_RANGE(1, 26);
-- Of those, V14-P02 sold a polo shirt under promotion plan SLP1, and V14-P03 used the WeChat card
-- pWX16DISC01 (the marketing tab of the VIP filter).
INSERT INTO PosExItems (SheetID, ItemsNo, ItemsID, ItemsName, Qua, Price, Amo, IsPro, ProType, ProCaseID, ProName)
VALUES ('V14-P02', '1', 'SL001', 'Polo Shirt', '1', '10.00', '10.00', '1', '1', 'SLP1', 'Polo week');
INSERT INTO VipECouponsItems (ID, UserName, VipECouponsItemsType, VipECouponsID, SheetID, BaseID, Amo, BalAmo, EID, OpTime)
VALUES ('V14-E1', 'Wang Fang', '1', '880000000001', 'V14-P03', '888888', '0', '0', 'pWX16DISC01', '2025-02-03 15:00:00');
INSERT INTO VipScoreItem (ID, VipID, ShopID, SheetDate, SheetID, Remark, AddScore, ExchangeScore, ExchangeAmo, Type, TypeName,
  ObjectType, ExchangeObject, OpTime, OpUserName)
SELECT 'V14-S' || LPAD(X, 2, '0'), 'V14-0001', 'S02', '2025-02-' || LPAD(X, 2, '0'), 'V14-P' || LPAD(X, 2, '0'), 'Sale', 10, 0, 0,
  '0', 'Sale score', '', '', '2025-02-' || LPAD(X, 2, '0') || ' 15:00:00', 'Wang Fang'
FROM SYSTEM_RANGE(1, 27);
-- Points to pay a sale with: the public VIP V14-0103 (Gold, rule R3) has 120.
INSERT INTO VipScoreItem (ID, VipID, ShopID, SheetDate, SheetID, Remark, AddScore, ExchangeScore, ExchangeAmo, Type, TypeName,
  ObjectType, ExchangeObject, OpTime, OpUserName)
VALUES ('V23-S1', 'V14-0103', 'S01', '2025-03-01', '', 'Sale', 120, 0, 0, '0', 'Sale score', '', '', '2025-03-01 10:00:00', 'Zhang Wei');
MERGE INTO AppUser (UserID, EnterpriseID, UserCode, UserName, PassWord, BaseID, BaseName, Sex, PicUrl, ReferenceID, ReferenceName)
KEY (UserID) VALUES ('V14-U3001', '888888', '3001', 'Chen Jie', '300100', 'S02', 'Harbour Mall Shop', 'M', '', 'U1001', 'Li Ming'),
  ('V14-U3002', '888888', '3002', 'Liu Yang', '300200', 'S02', 'Harbour Mall Shop', 'F', '', 'U1001', 'Li Ming');
INSERT INTO PosExSheet (SheetID, SignInID, ShopID, ShopName, UserID, UserName, SheetDate, SheetCode, VipID, Qua, Amo)
VALUES ('V14-R1', '', 'S02', 'Harbour Mall Shop', 'V14-U3001', 'Chen Jie', FORMATDATETIME(DATEADD('DAY', -1, CURRENT_DATE), 'yyyy-MM-dd'),
    'V14-R1', '', '2', '80.00'),
  ('V14-R2', '', 'S02', 'Harbour Mall Shop', 'V14-U3002', 'Liu Yang', FORMATDATETIME(DATEADD('DAY', -1, CURRENT_DATE), 'yyyy-MM-dd'),
    'V14-R2', '', '1', '40.00'),
  ('V14-R3', '', 'S02', 'Harbour Mall Shop', 'V14-U3001', 'Chen Jie', FORMATDATETIME(DATEADD('YEAR', -1, DATEADD('DAY', -1, CURRENT_DATE)), 'yyyy-MM-dd'),
    'V14-R3', '', '5', '300.00');
-- The WeChat card that the WeChat API stand-in (stubs/wechatapi) starts with.
INSERT INTO ECoupons (EID, ID, UserName, RecSettleType, ECouponsTitle, Value, BeginTime, EndTime, Count, ValidMoney,
  Remark, PerCount, PicUrl, Description, BaseID, IsUsed, OpTime)
VALUES ('pWX16CASH01', 'WXE1', 'Li Ming', '1', '10 off 100', '1000', '2026-01-01 00:00:00', '2027-12-31 00:00:00', '100', '10000',
  'All shops', '1', '', 'One card a sale', 'S01', '1', '2026-01-01 09:00:00.000');
-- The pay keys are kept encoded, as EnterpriseSetActivity decodes them: cleared here,
-- set encoded below.
UPDATE Enterprise SET WeChatPayKey = '', WeChatMchID = '', AliPayAppID = '', AliPaySellerID = '', AliPayPrivateKey = '', AliPayPublicKey = ''
WHERE EnterpriseID = '888888';
UPDATE Enterprise SET WeChatPayKey = 'PYwxKey0123456789abcdef0123456789', WeChatMchID = 'PY1900000109',
  AliPayAppID = 'PY2016000000000001', AliPaySellerID = 'PY2088000000000001',
  AliPayPrivateKey = 'TUlJQ2R3SUJBREFOQmdrcWhraUc5dzBCQVFFRkFBU0NBbUV3Z2dKZEFnRUFBb0dCQUtFdGc5UjZPNHlHM3VrTk16dWs4c0V2cHB5T3o2K3oydVRQSEs1dmdWWmtQUWVEdURnR2dEdWJpUzhyNGNWcHdVeWtWNG9ZdHA1WWxGSHNLYUVVZDNPYTFrbWgwQjJaZjdxQmRoL3NGMDhsTnROMDBwSWxMSUErUEFrekE0QTdjS09HSWFjNXdyOTVPUkErRy92QTNNWDdFU25QejMwUVBnZDRhS0hwa1VwREFnTUJBQUVDZ1lFQWdZVnE3LzkrQlJLSTVTMFhZN0hNNWxQZGh1ZjRtOUJqY2dYQm5hZTdmdW8wWk9xRHlubm02SCszd1RGNVQ4UUpjd2FKMWs2L3lnV1N3emFOeVlVQjY1MGJ6QW5hc0FlcFpxWVp1VDExMFZRaERUdy91M2QrM1BuMTlqR2pmL3FMK0RZdkozZTkwUDBGaFdLTVZRcWR2NGJuU21LbUFRRXVWbXJYNEp6V0xwRUNRUURPQ3lwTERlVTI3TFBSM293QVNsUm40M2QyQ1ErMy8vMFhoQ0p1Zk5xa01IRWNXb1VMQzBSb21Na0tsdW1lcXlpZnVoWlpqeS9GUkwvMk9MWUR3VHpwQWtFQXlFR1hoWlhPZ01EdVdzYnVZYjJpYzNlUkIvNXVmdUF2RjZLZjNReituNEo4Z3lBeEo1UmJhVlhVemQ2bzBuZFVSbEFPTXFZSVpmTTlPaEc2Wm9HaVN3SkJBTHJYS3huMlZzV1FyWnVCYUlrVzNpVjdBcWc1blZSb1FQU2pNS25xZEVYeFc1Q3ZrUGVyMXZQV29IQUcyNEN6aXRvVTRCR0VvM2dLV055SkhweVhEWWtDUURuMWdmMVAxbXk5YWo4cnhHTFZsK2NEZkI1c0xWN2JVOFhyYzRsdThXTUpTVEJLYU8ranFMRmIvak4zZGpVMEJGZzFZMmFWVjJqcWRaWVErM29mbXZFQ1FBaHRzRnd1bnFSZHZnTkpEM0JMMGRzK0lsdWtJV0gzWEY0QUVsaW1VOTF0S3JxcVNDMUloYWE2UTE3V0Zibm53VnE3UkRmcFVMR01yZTh1Y0ZxWm12Zz0=',
  AliPayPublicKey = 'TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFxMDZKUDdxdnpaeEx0dTlzdktnemN4VUV4VXdPaDBsdFBQaU1NWmlSVENjNnVuU3E5bzBPdmplcXhvTUYrb29sSGQzbGp5MUkreTZVYyt3dEZBV3RaaUp2S0dzY1g1SEc0S3cvWWgrT0NmWE9jN1ZRQkc5TmIrYjNIejJhSUF0VGZyOCsya0tDcTZWNVhKL0krL3ZhdlhXU2tYNGlzclFuOTF6MTBqR3lNKyt2YUJFVzQ4MWpUaEtlNFRHNEppRGtZU0J1YW1kOHlpM3lGVUlJZ2RJNWRiU2lPT3N2aFlCTWt5cDVhbWh0aFVpaXB1ZlJ5YTYwcGpjdFc5RXRwK3NqVWNsRHFXbWZnSmthN0NyRCtZNGZIZkJucUthQlFGRFE0UnQyYk9GZTFrN0ZKc0w5Zk1NeTdydzhMREJuRno4OXZqYmVRdHlmTjJoV3pKQVlGWEtuQXdJREFRQUI='
WHERE EnterpriseID = '888888';

-- Sales part: the user may edit prices (1011), line discounts (1012) and the sheet
-- discount (1013) and read stock (230); sheet remark presets; two promotion plans in shop S01:
-- 10% off the polo shirt from 100.00, and 5% off everything from 500.00.
MERGE INTO UserPermission (UserID, FormID, Edit, ReadOnly) KEY (UserID, FormID)
VALUES ('U1001', '1011', '1', '1'), ('U1001', '1012', '1', '1'), ('U1001', '1013', '1', '1'), ('U1001', '230', '1', '1');
INSERT INTO PosExSheetRemark VALUES ('SLM1', 'Gift wrapped'), ('SLM2', 'Customer will collect');
INSERT INTO PromotePlan VALUES
  ('SLP1', 'S01', 'Polo week', '1', '2026-01-01', '2099-12-31', '100', '0', '0.9', '0', 'SL001', '', '0', ''),
  ('SLP2', 'S01', 'Big basket', '1', '2026-01-01', '2099-12-31', '500', '0', '0.95', '1', '', '', '0', '');

-- Start path: the trial account that the sign-in screen offers (md / 123 on enterprise
-- 888888, with user 1001's permissions and shops), and a user without permission rows.
MERGE INTO AppUser (UserID, EnterpriseID, UserCode, UserName, PassWord, BaseID, BaseName, Sex, PicUrl) KEY (UserID)
VALUES ('ST-UMD', '888888', 'md', 'Trial User', '123', 'S01', 'Main Street Shop', 'M', ''),
  ('ST-U4001', '888888', '4001', 'Zhao Lei', '400100', 'S01', 'Main Street Shop', 'M', '');
INSERT INTO UserPermission (UserID, FormID, Edit, ReadOnly) SELECT 'ST-UMD', FormID, Edit, ReadOnly FROM UserPermission WHERE UserID = 'U1001';
INSERT INTO UserShop VALUES ('ST-UMD', 'S01'), ('ST-UMD', 'S02');
INSERT INTO ECoupons (EID, ID, UserName, RecSettleType, ECouponsTitle, Value, BeginTime, EndTime, Count, ValidMoney,
  Remark, PerCount, PicUrl, Description, BaseID, IsUsed, OpTime)
VALUES ('pWX16DISC01', 'WXE2', 'Li Ming', '0', '15% off', '8.5', '2026-01-01 00:00:00', '2027-12-31 00:00:00', '100', '0',
  'All shops', '1', '', 'One card a sale', 'S01', '1', '2026-01-02 09:00:00.000');
-- Sales part: twenty kinds of socks (SL101..SL120), so that the goods list has a second page.
INSERT INTO ItemsClass VALUES ('SLC3', 'Socks', '03', '0');
INSERT INTO Items (ItemsID, ColorID, SizeID, BarCode, ItemsName, ItemsClassID, ClassName, Unit, Ref, Price, SaleSPrice,
  Price1, BrandName, FirstInDate, GoodsTypeID)
SELECT CONCAT('SL', 100 + X), '0', '', CONCAT('69200010', 100 + X), CONCAT('Socks No.', X), 'SLC3', 'Socks', 'pair', '1',
  '5.00', '12.00', '12.00', 'Harbour', '2026-02-01', '0' FROM SYSTEM_RANGE(1, 20);
INSERT INTO ItemsStock SELECT 'S01', CONCAT('SL', 100 + X), '0', '', 10 FROM SYSTEM_RANGE(1, 20);
-- The cards' logo, served by this stand-in (files/card-logo.png).
UPDATE ECoupons SET PicUrl = '{self}/files/card-logo.png' WHERE EID IN ('pWX16CASH01', 'pWX16DISC01');
-- The cards' share page (the link a shared card carries), on this stand-in.
UPDATE Enterprise SET ShareUrl = '{self}/HTML5_Dev/Application/WeChatCard/GetInfoPage/frmGetInfoPage.htm'
WHERE EnterpriseID = '888888';

-- VIP part: the web-shop share page (QR of the web-shop tile) and the VIP invite event page.
UPDATE WebAppMenu SET MenuWebUrl = '{self}/WebShop/Share.htm' WHERE ID = 'M1';
INSERT INTO WebAppMenu VALUES
  ('V14-M1', '888888', 'DXY_Extend', '2.8.6', 'IntoVipEdit', 'VIP invite', '', '', '{self}/WeChat/VipInvite.htm', '80', '80');

-- Stock part: the user may change received quantities (form 9659).
MERGE INTO UserPermission (UserID, FormID, Edit, ReadOnly) KEY (UserID, FormID) VALUES ('U1001', '9659', '1', '0');
-- A beacon of shop S01, registered with the WeChat API stand-in (device 9101).
INSERT INTO IBeanconDevice (DeviceSN, EnterpriseID, DeviceID, DeviceUUID, DeviceMajor, DeviceMinor, UserID, UserName,
  ShopID, ShopName, OpTime)
VALUES ('0117C5SEED01', '888888', '9101', 'FDA50693-A4E2-4FB1-AFCF-C6EB07647825', '10100', '9101', 'U1001', 'Li Ming',
  'S01', 'Main Street Shop', '2026-01-01 09:00:00.000');
-- Web-shop orders of shop S02 that the wechat part's tests send, hand over and confirm (S01's above stay as seeded).
INSERT INTO WeChatShopOrder (SheetID, OrderID, ShopID, ShopName, Qua, Amo, SalAmo, SheetAmo, Remark, OpTime, AccState,
  RedBlue, DistributionType, SheetDate, ConsigneeName, ConsigneePhone, ConsigneeAddress, PaymentMethod, SenderName,
  SenderPhone, SendAddress, logisticsCode, logisticsName)
VALUES ('WX0011', 'WO0011', 'S02', 'Harbour Mall Shop', '3', '297.00', '297.00', '297.00', '', '2026-12-04 10:00:00', '1',
  '1', '1', '2026-12-04', 'Wang Fang', '13800000001', '5 River Road', 'WeChat Pay', '', '', '', '', ''),
 ('WX0012', 'WO0012', 'S02', 'Harbour Mall Shop', '1', '59.00', '59.00', '59.00', '', '2026-12-05 11:00:00', '1',
  '1', '2', '2026-12-05', 'Chen Jie', '13800000002', '', 'WeChat Pay', '', '', '', '', ''),
 ('WX0013', 'WO0013', 'S02', 'Harbour Mall Shop', '2', '120.00', '120.00', '120.00', '', '2026-12-06 12:00:00', '2',
  '1', '1', '2026-12-06', 'Zhao Lei', '13800000003', '9 Hill Street', 'WeChat Pay', 'Li Ming', '1001',
  '1 Main Street', '', '');
INSERT INTO WeChatShopOrderItem VALUES
  ('WX0011', 'WXI01', 'Cotton T-shirt', '2', '198.00', '1', '0', '1', 'pc', 'pc', '99.00', '', '', ''),
  ('WX0011', 'WXI02', 'Canvas bag', '1', '99.00', '1', '0', '1', 'pc', 'pc', '99.00', '', '', ''),
  ('WX0012', 'WXI03', 'Scarf', '1', '59.00', '1', '0', '1', 'pc', 'pc', '59.00', '', '', ''),
  ('WX0013', 'WXI01', 'Cotton T-shirt', '1', '99.00', '1', '0', '1', 'pc', 'pc', '99.00', '', '', ''),
  ('WX0013', 'WXI04', 'Socks', '1', '21.00', '1', '0', '1', 'pair', 'pair', '21.00', '', '', '');

INSERT INTO VipExchangeRule VALUES ('R1', 'Score to cash', '1', 'C1', '100', '100', '1', ''),
  ('R2', 'Score to cash', '1', 'C2', '100', '80', '1', ''), ('R3', 'Score to cash', '1', 'C3', '100', '50', '1', '');
