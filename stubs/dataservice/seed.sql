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
