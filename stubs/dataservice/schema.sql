-- Tables of the data-service stand-in (H2, names as written). Columns are the fields the app
-- reads and sends for each key (see keys.sql); values are kept as text, as the service sends them.
CREATE TABLE Enterprise (
  EnterpriseID VARCHAR(50) PRIMARY KEY, EnterpriseName VARCHAR(100), ItemsPictureURL VARCHAR(200),
  PictureURL VARCHAR(200), DataServicePath VARCHAR(200), WeChatAppID VARCHAR(100), WeChatAppSecret VARCHAR(100),
  WeChatPayKey VARCHAR(100), WeChatMchID VARCHAR(100), AliPayPublicKey VARCHAR(2000), AliPayPrivateKey VARCHAR(4000),
  AliPaySellerID VARCHAR(100), AliPayAppID VARCHAR(100), ShareUrl VARCHAR(200), Remark VARCHAR(800));

CREATE TABLE WebAppMenu (
  ID VARCHAR(50) PRIMARY KEY, EnterpriseID VARCHAR(50), FunctionType VARCHAR(50), AppVersion VARCHAR(50),
  MenuName VARCHAR(100), MenuText VARCHAR(100), MenuImagePath VARCHAR(200), MenuImagePathPress VARCHAR(200),
  MenuWebUrl VARCHAR(400), MenuHeight VARCHAR(20), MenuWidth VARCHAR(20));

CREATE TABLE AppUser (
  UserID VARCHAR(50) PRIMARY KEY, EnterpriseID VARCHAR(50), UserCode VARCHAR(50), UserName VARCHAR(50),
  PassWord VARCHAR(50), BaseID VARCHAR(50), BaseName VARCHAR(100), BaseAddress VARCHAR(200), Sex VARCHAR(10),
  QQ VARCHAR(50), WeChat VARCHAR(50), GroupUserName VARCHAR(50), PicUrl VARCHAR(200), ReferenceID VARCHAR(50),
  ReferenceName VARCHAR(50));

CREATE TABLE UserPermission (
  UserID VARCHAR(50), FormID VARCHAR(50), Edit VARCHAR(10), ReadOnly VARCHAR(10), PRIMARY KEY (UserID, FormID));

CREATE TABLE SystemParameters (
  ParmKey VARCHAR(50) PRIMARY KEY, ParmCName VARCHAR(100), Value VARCHAR(100));

CREATE TABLE Shop (
  ShopID VARCHAR(50) PRIMARY KEY, ShopCode VARCHAR(50), LogID VARCHAR(50), ShopName VARCHAR(100),
  Address VARCHAR(200), ShopBeginHours VARCHAR(20), ShopEndHours VARCHAR(20), Longitude VARCHAR(30),
  Latitude VARCHAR(30), Tel VARCHAR(50), Location VARCHAR(200), ShopImage VARCHAR(200), IsUsed VARCHAR(10),
  ManagerName VARCHAR(50), Fax VARCHAR(50), ShopBeginDate VARCHAR(30), IsEShopBase VARCHAR(10),
  ShopTypeID VARCHAR(50), ShopTypeName VARCHAR(50), Province VARCHAR(50), City VARCHAR(50), Area VARCHAR(50));

-- Which shops a user may work in.
CREATE TABLE UserShop (UserID VARCHAR(50), ShopID VARCHAR(50), PRIMARY KEY (UserID, ShopID));

-- UserLogin: the data service's log of sign-ins to a shop; UserOnline: the enterprise platform's
-- last sign-in of each user (one row a user).
CREATE TABLE UserLogin (
  LogNo IDENTITY PRIMARY KEY, ID VARCHAR(50), EnterpriseID VARCHAR(50), UserID VARCHAR(50), UserCode VARCHAR(50),
  UserName VARCHAR(50), ShopID VARCHAR(50), ShopName VARCHAR(100), LogTime VARCHAR(30), OperateType VARCHAR(50),
  OperateContent VARCHAR(400), OperateLongitude VARCHAR(30), OperateLatitude VARCHAR(30),
  OperateGpsAddress VARCHAR(200), AppVersionName VARCHAR(50), MobileManufacturer VARCHAR(50),
  MobileModel VARCHAR(50), MobileDevice VARCHAR(100), MobileVersion VARCHAR(50), XinGeID VARCHAR(100),
  MobileToken VARCHAR(200), AppName VARCHAR(50));

CREATE TABLE UserOnline (
  EnterpriseID VARCHAR(50), UserID VARCHAR(50), UserName VARCHAR(50), ShopID VARCHAR(50), ShopName VARCHAR(100),
  LogTime VARCHAR(30), MobileDevice VARCHAR(100), AppName VARCHAR(50), PRIMARY KEY (EnterpriseID, UserID));

-- Goods (stock part): one row a goods code (item, colour, size), as Items_List_Get
-- (getItemInformation) and Items_GoodsIDList_Get_V2 (GoodCodeItem) read them; A..Z are the
-- size-count columns.
CREATE TABLE IF NOT EXISTS Items (
  ItemsID VARCHAR(50), ColorID VARCHAR(50) DEFAULT '0', SizeID VARCHAR(50) DEFAULT '', BarCode VARCHAR(80),
  ItemsName VARCHAR(200) DEFAULT '', Remark VARCHAR(400) DEFAULT '', Pic1Url VARCHAR(200) DEFAULT '',
  Pic2Url VARCHAR(200) DEFAULT '', ItemsClassID VARCHAR(50) DEFAULT '', ClassName VARCHAR(100) DEFAULT '',
  Unit VARCHAR(20) DEFAULT '', SmallRef VARCHAR(20) DEFAULT '1', SmallPUnit VARCHAR(20) DEFAULT '',
  Ref VARCHAR(20) DEFAULT '1', PUnit VARCHAR(20) DEFAULT '', Price VARCHAR(30) DEFAULT '0',
  SaleSPrice VARCHAR(30) DEFAULT '0', Price1 VARCHAR(30) DEFAULT '0', Price2 VARCHAR(30) DEFAULT '0',
  Price3 VARCHAR(30) DEFAULT '0', Price4 VARCHAR(30) DEFAULT '0', MinSalePrice VARCHAR(30) DEFAULT '0',
  BrandName VARCHAR(100) DEFAULT '', IsBarPrice VARCHAR(10) DEFAULT '0', OpTime VARCHAR(30) DEFAULT '',
  LastUpdateTime VARCHAR(30) DEFAULT '', FirstInDate VARCHAR(30) DEFAULT '', LastInDate VARCHAR(30) DEFAULT '',
  FirstOutDate VARCHAR(30) DEFAULT '', LastOutDate VARCHAR(30) DEFAULT '', GroupID VARCHAR(50) DEFAULT '',
  ColorName VARCHAR(50) DEFAULT '', SizeName VARCHAR(50) DEFAULT '', SizeFieldName VARCHAR(50) DEFAULT '',
  GoodsTypeID VARCHAR(50) DEFAULT '', UniqueCode VARCHAR(80) DEFAULT '', CountColor VARCHAR(10) DEFAULT '1',
  A VARCHAR(10) DEFAULT '0', B VARCHAR(10) DEFAULT '0', C VARCHAR(10) DEFAULT '0', D VARCHAR(10) DEFAULT '0',
  E VARCHAR(10) DEFAULT '0', F VARCHAR(10) DEFAULT '0', G VARCHAR(10) DEFAULT '0', H VARCHAR(10) DEFAULT '0',
  I VARCHAR(10) DEFAULT '0', J VARCHAR(10) DEFAULT '0', K VARCHAR(10) DEFAULT '0', L VARCHAR(10) DEFAULT '0',
  M VARCHAR(10) DEFAULT '0', N VARCHAR(10) DEFAULT '0', O VARCHAR(10) DEFAULT '0', P VARCHAR(10) DEFAULT '0',
  Q VARCHAR(10) DEFAULT '0', R VARCHAR(10) DEFAULT '0', S VARCHAR(10) DEFAULT '0', T VARCHAR(10) DEFAULT '0',
  U VARCHAR(10) DEFAULT '0', V VARCHAR(10) DEFAULT '0', W VARCHAR(10) DEFAULT '0', X VARCHAR(10) DEFAULT '0',
  Y VARCHAR(10) DEFAULT '0', Z VARCHAR(10) DEFAULT '0', PRIMARY KEY (ItemsID, ColorID, SizeID));

-- App shell: app versions and the about page (enterprise platform), notices and their
-- readers, attendance sign-ins and their pictures, pictures of users and shops, the monthly sales
-- plan, experience sheets; the sales summaries read the sales sheets (PosExSheet).
CREATE TABLE IF NOT EXISTS AppVersion (
  EnterpriseID VARCHAR(50), AppVersion VARCHAR(20), ApkName VARCHAR(100), UpgradeNotes VARCHAR(800),
  UpgradeEndDate VARCHAR(20), PRIMARY KEY (EnterpriseID, AppVersion));
CREATE TABLE IF NOT EXISTS AppAbout (
  AppName VARCHAR(50) PRIMARY KEY, Title VARCHAR(100), Abstract VARCHAR(2000), Address VARCHAR(200),
  Telephone VARCHAR(50), URL VARCHAR(200), Wechat VARCHAR(50));
CREATE TABLE IF NOT EXISTS Notice (
  NoticeID VARCHAR(50) PRIMARY KEY, NoticeTitle VARCHAR(200), OpTime VARCHAR(30), SenderUserID VARCHAR(50),
  SenderUserName VARCHAR(50), MainText VARCHAR(4000), CoverPicUrl VARCHAR(200), Summary VARCHAR(400),
  SheetDate VARCHAR(30));
CREATE TABLE IF NOT EXISTS NoticeReader (
  NoticeID VARCHAR(50), ReaderUserID VARCHAR(50), ReaderUserName VARCHAR(50), ReadTime VARCHAR(30),
  PRIMARY KEY (NoticeID, ReaderUserID));
CREATE TABLE IF NOT EXISTS SignIn (
  SignInID VARCHAR(50) PRIMARY KEY, EnterpriseID VARCHAR(50), ShopID VARCHAR(50), UserID VARCHAR(50),
  UserName VARCHAR(50), SignInState VARCHAR(10), SignInDate VARCHAR(30), SignInTime VARCHAR(30),
  SignInLongitude VARCHAR(30), SignInLatitude VARCHAR(30), SignInGpsAddress VARCHAR(200), SignInRemark VARCHAR(800),
  SignInPicUrl1 VARCHAR(200), SignInPicUrl2 VARCHAR(200), SignInPicUrl3 VARCHAR(200), SignOutDate VARCHAR(30),
  SignOutTime VARCHAR(30), SignOutLongitude VARCHAR(30), SignOutLatitude VARCHAR(30), SignOutGpsAddress VARCHAR(200),
  SignOutRemark VARCHAR(800), SignOutPicUrl1 VARCHAR(200), SignOutPicUrl2 VARCHAR(200), SignOutPicUrl3 VARCHAR(200),
  BSheetID VARCHAR(50), BOrderID VARCHAR(50), LSheetID VARCHAR(50), LOrderID VARCHAR(50), SheetCount VARCHAR(20),
  Qua VARCHAR(30), PTAmo VARCHAR(30), BackQua VARCHAR(30), BackAmo VARCHAR(30));
-- A picture sent as Base64 (attendance, user head, shop logo), by its file name.
CREATE TABLE IF NOT EXISTS Picture (PicUrl VARCHAR(200) PRIMARY KEY, Content CLOB);
CREATE TABLE IF NOT EXISTS SalesPlan (
  ShopID VARCHAR(50), UserID VARCHAR(50), PlanMonth VARCHAR(7), PlanAmo VARCHAR(30),
  PRIMARY KEY (ShopID, UserID, PlanMonth));
CREATE TABLE IF NOT EXISTS PosExSheet (SheetID VARCHAR(50) PRIMARY KEY);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS SignInID VARCHAR(50);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS ShopID VARCHAR(50);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS UserID VARCHAR(50);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS SheetDate VARCHAR(30);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS SheetCode VARCHAR(50);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS Qua VARCHAR(30);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS Amo VARCHAR(30);
CREATE TABLE IF NOT EXISTS UExperienceSheet (
  SheetID VARCHAR(50) PRIMARY KEY, EnterpriseID VARCHAR(50), UserID VARCHAR(50), UserName VARCHAR(50),
  OpUserName VARCHAR(50), SheetDate VARCHAR(30), ShopID VARCHAR(50), EmpolyeeName VARCHAR(50), VipClass VARCHAR(50),
  VipID VARCHAR(50), VipName VARCHAR(50), HandPhone VARCHAR(50), ItemsID VARCHAR(50), ItemsName VARCHAR(200),
  BarCode VARCHAR(80), Demand VARCHAR(800), Remark VARCHAR(800),
  SignInID VARCHAR(50) NOT NULL REFERENCES SignIn (SignInID));

-- Stock part. Stock-count sheets of both flows and their lines.
CREATE TABLE IF NOT EXISTS InvSheet (
  SheetID VARCHAR(50) PRIMARY KEY, EnterpriseID VARCHAR(50), UserID VARCHAR(50), UserName VARCHAR(50),
  OpTime VARCHAR(30) DEFAULT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), OpUserName VARCHAR(50),
  BSN VARCHAR(50), SheetDate VARCHAR(30), ShopID VARCHAR(50), ShopName VARCHAR(100), EmpolyeeID VARCHAR(50),
  EmpolyeeName VARCHAR(50), AccState VARCHAR(10) DEFAULT '0', Qua VARCHAR(30), Remark VARCHAR(800),
  ShelfNumber VARCHAR(50));
CREATE TABLE IF NOT EXISTS InvItems (
  ID IDENTITY PRIMARY KEY, SheetID VARCHAR(50), ItemsID VARCHAR(50), ItemsName VARCHAR(200), BarCode VARCHAR(80),
  Unit VARCHAR(20), SmallRef VARCHAR(20), SmallPUnit VARCHAR(20), Ref VARCHAR(20), PUnit VARCHAR(20),
  PQua VARCHAR(30), MQua VARCHAR(30), Qua VARCHAR(30), Remark VARCHAR(400), ColorID VARCHAR(50),
  ColorName VARCHAR(50), GoodsTypeID VARCHAR(50), SizeID VARCHAR(50), SizeName VARCHAR(50),
  SizeFieldName VARCHAR(50), GroupID VARCHAR(50), SaleSPrice VARCHAR(30), Price1 VARCHAR(30), Pic1Url VARCHAR(200),
  Pic2Url VARCHAR(200), BrandName VARCHAR(100), Location VARCHAR(100), AddCount VARCHAR(30), UserID VARCHAR(50),
  BaseID VARCHAR(50), BSN VARCHAR(50));

-- Transfer-out sheets (MovEx; TAccState '0' = not yet received) and their lines, receipts of them
-- (MovIm; Fresh = 1 when the transfer-out was still waiting) and their lines.
CREATE TABLE IF NOT EXISTS MovExSheet (
  SheetID VARCHAR(50) PRIMARY KEY, EnterpriseID VARCHAR(50), UserID VARCHAR(50), UserName VARCHAR(50),
  OpTime VARCHAR(30) DEFAULT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), OpUserName VARCHAR(50),
  SheetDate VARCHAR(30), ShopID VARCHAR(50), ShopName VARCHAR(100), TShopID VARCHAR(50), TShopName VARCHAR(100),
  RedBlue VARCHAR(10) DEFAULT '1', AccState VARCHAR(10) DEFAULT '1', TAccState VARCHAR(10) DEFAULT '0',
  Qua VARCHAR(30), SaleAmo VARCHAR(30), Remark VARCHAR(800) DEFAULT '', SEmpolyeeName VARCHAR(50) DEFAULT '',
  DtbSheetID VARCHAR(50) DEFAULT '', BSN VARCHAR(50));
CREATE TABLE IF NOT EXISTS MovExItems (
  ID IDENTITY PRIMARY KEY, SheetID VARCHAR(50), ItemsID VARCHAR(50), ItemsName VARCHAR(200), BarCode VARCHAR(80),
  Unit VARCHAR(20), SalePrice VARCHAR(30), Ref VARCHAR(20), PUnit VARCHAR(20), PQua VARCHAR(30), MQua VARCHAR(30),
  Qua VARCHAR(30), SPrice VARCHAR(30), SAmo VARCHAR(30), SaleAmo VARCHAR(30), Remark VARCHAR(400) DEFAULT '',
  Pic1Url VARCHAR(200) DEFAULT '', GroupID VARCHAR(50) DEFAULT '', SizeID VARCHAR(50) DEFAULT '',
  SizeFieldName VARCHAR(50) DEFAULT '', SizeName VARCHAR(50) DEFAULT '', ColorID VARCHAR(50) DEFAULT '0',
  ColorName VARCHAR(50) DEFAULT '', DtbSheetID VARCHAR(50) DEFAULT '');
CREATE TABLE IF NOT EXISTS MovImSheet (
  SheetID VARCHAR(50) PRIMARY KEY, EnterpriseID VARCHAR(50), UserID VARCHAR(50), UserName VARCHAR(50),
  OpTime VARCHAR(30) DEFAULT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), OpUserName VARCHAR(50),
  SheetDate VARCHAR(30), ShopID VARCHAR(50), ShopName VARCHAR(100), TShopID VARCHAR(50), TShopName VARCHAR(100),
  RedBlue VARCHAR(10), AccState VARCHAR(10) DEFAULT '1', Qua VARCHAR(30), SaleAmo VARCHAR(30), Remark VARCHAR(800),
  SEmpolyeeName VARCHAR(50), TEmpolyeeName VARCHAR(50), DtbSheetID VARCHAR(50), MovOutSheetID VARCHAR(50),
  BSN VARCHAR(50), Fresh INT);
CREATE TABLE IF NOT EXISTS MovImItems (
  ID IDENTITY PRIMARY KEY, SheetID VARCHAR(50), ItemsID VARCHAR(50), SalePrice VARCHAR(30), SaleAmo VARCHAR(30),
  DtbSheetID VARCHAR(50), PQua VARCHAR(30), MQua VARCHAR(30), Qua VARCHAR(30), SQua VARCHAR(30), SPrice VARCHAR(30),
  SAmo VARCHAR(30), Remark VARCHAR(400), GroupID VARCHAR(50), ColorID VARCHAR(50), SizeFieldName VARCHAR(50));

-- Stock requests (Dtb): ShopID is the shop asked for goods, TShopID the requesting shop.
CREATE TABLE IF NOT EXISTS DtbSheet (
  SheetID VARCHAR(50) PRIMARY KEY, EnterpriseID VARCHAR(50), UserID VARCHAR(50), UserName VARCHAR(50),
  OpTime VARCHAR(30) DEFAULT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), OpUserName VARCHAR(50),
  SheetDate VARCHAR(30), ShopID VARCHAR(50), ShopName VARCHAR(100), TShopID VARCHAR(50), EmpolyeeName VARCHAR(50),
  BSN VARCHAR(50), Qua VARCHAR(30), Amo VARCHAR(30), Remark VARCHAR(800), SignInID VARCHAR(50));
CREATE TABLE IF NOT EXISTS DtbItems (
  ID IDENTITY PRIMARY KEY, SheetID VARCHAR(50), ItemsID VARCHAR(50), SizeFieldName VARCHAR(50), Amo VARCHAR(30),
  MQua VARCHAR(30), PQua VARCHAR(30), Price VARCHAR(30), Qua VARCHAR(30), Remark VARCHAR(400), ShopID VARCHAR(50),
  TShopID VARCHAR(50), GroupID VARCHAR(50), ColorID VARCHAR(50));

-- Sales part: goods classes (level 1 has ParentID '0'), colours, size groups and their
-- sizes (SizeFieldName is the letter of the size-count column A..Z), stock per shop, goods code
-- (Items) and size column, and single-piece codes (a code that names one piece of a goods).
CREATE TABLE IF NOT EXISTS ItemsClass (
  ItemsClassID VARCHAR(50) PRIMARY KEY, ItemsClassName VARCHAR(100), Code VARCHAR(50), ParentID VARCHAR(50));
CREATE TABLE IF NOT EXISTS GoodsColor (ColorID VARCHAR(50) PRIMARY KEY, ColorName VARCHAR(50));
CREATE TABLE IF NOT EXISTS GoodsSizeGroup (GroupID VARCHAR(50) PRIMARY KEY, GroupName VARCHAR(50));
CREATE TABLE IF NOT EXISTS GoodsSize (
  SizeID VARCHAR(50) PRIMARY KEY, GroupID VARCHAR(50), SizeFieldName VARCHAR(10), SizeName VARCHAR(50));
CREATE TABLE IF NOT EXISTS ItemsStock (
  ShopID VARCHAR(50), ItemsID VARCHAR(50), ColorID VARCHAR(50), SizeFieldName VARCHAR(10), BalQua DECIMAL(18, 2),
  PRIMARY KEY (ShopID, ItemsID, ColorID, SizeFieldName));
CREATE TABLE IF NOT EXISTS ItemsUniqueCode (
  UniqueCode VARCHAR(80) PRIMARY KEY, ItemsID VARCHAR(50), ColorID VARCHAR(50), SizeFieldName VARCHAR(10));

-- Sales sheets: header, item lines (Item1) and pay lines (Item2) as PosExSheet_Add_V12
-- sends them; HandUp '1' marks a sheet sent without payment (PosExSheet_HandUp_Add_V3).
CREATE TABLE IF NOT EXISTS PosExSheet (
  SheetID VARCHAR(50) PRIMARY KEY, EnterpriseID VARCHAR(50), SignInID VARCHAR(50), UserID VARCHAR(50),
  UserName VARCHAR(50), OpUserName VARCHAR(50), OpTime VARCHAR(30), SheetDate VARCHAR(30), ShopID VARCHAR(50),
  ShopName VARCHAR(100), SalesManID VARCHAR(50), SalesManName VARCHAR(50), VipID VARCHAR(50), VipName VARCHAR(50),
  RedBlue VARCHAR(10), AccState VARCHAR(10), Qua VARCHAR(30), Amo VARCHAR(30), Discount VARCHAR(30),
  DiscountAmo VARCHAR(30), Score VARCHAR(30), TotalScore VARCHAR(30), Remark VARCHAR(800), SheetCode VARCHAR(80),
  ExchangeAmo VARCHAR(30), RealAmo VARCHAR(30), ExchangeScore VARCHAR(30), RuleID VARCHAR(50), BSN VARCHAR(80),
  AllowID VARCHAR(50), HandUp VARCHAR(10));
CREATE TABLE IF NOT EXISTS PosExItems (
  ID IDENTITY PRIMARY KEY, SheetID VARCHAR(50), ItemsNo VARCHAR(20), ItemsType VARCHAR(10), ItemsID VARCHAR(50),
  ItemsName VARCHAR(200), BarCode VARCHAR(80), Unit VARCHAR(20), SmallRef VARCHAR(20), SmallPUnit VARCHAR(20),
  Ref VARCHAR(20), PUnit VARCHAR(20), PQua VARCHAR(30), MQua VARCHAR(30), Qua VARCHAR(30), Price VARCHAR(30),
  Amo VARCHAR(30), RefPrice VARCHAR(30), Discount VARCHAR(30), DiscountAmo VARCHAR(30), SalesManID VARCHAR(50),
  SalesManName VARCHAR(50), IsPro VARCHAR(10), ProType VARCHAR(10), ProCaseID VARCHAR(50), ProName VARCHAR(100),
  Remark VARCHAR(400), RealAmo VARCHAR(30), GroupID VARCHAR(50), SizeID VARCHAR(50), SizeName VARCHAR(50),
  SizeFieldName VARCHAR(10), ColorID VARCHAR(50), ColorName VARCHAR(50), UniqueCode VARCHAR(80));
CREATE TABLE IF NOT EXISTS PosExPay (
  ID IDENTITY PRIMARY KEY, SheetID VARCHAR(50), SettleID VARCHAR(50), SettleName VARCHAR(50), LogID VARCHAR(50),
  ItemsNo VARCHAR(20), Amo VARCHAR(30), OriAmo VARCHAR(30), RecAmo VARCHAR(30), ChgAmo VARCHAR(30),
  ForeignRate VARCHAR(30), BillNo VARCHAR(80));
-- Remark presets of the sales sheet (PosExSheet_InitData_Get table2) and promotion plans:
-- Pr_IsAll '1' = every goods, else Pr_GoodsID lists the goods (comma-separated); Pd_Discount is
-- the plan's discount (e.g. 0.9); Pr_UseSaleAmo the least sheet amount it needs.
CREATE TABLE IF NOT EXISTS PosExSheetRemark (RemarkCode VARCHAR(50) PRIMARY KEY, Remark VARCHAR(200));
CREATE TABLE IF NOT EXISTS PromotePlan (
  SheetID VARCHAR(50) PRIMARY KEY, BaseID VARCHAR(50), ProName VARCHAR(100), ProType VARCHAR(10),
  Pt_BeginDate VARCHAR(30), Pt_EndDate VARCHAR(30), Pr_UseSaleAmo VARCHAR(30), Pr_LimitUseSaleAmo VARCHAR(30),
  Pd_Discount VARCHAR(30), Pr_IsAll VARCHAR(10), Pr_GoodsID VARCHAR(400), Pr_NoGoodsID VARCHAR(400),
  Pd_GiftAmo VARCHAR(30), Pd_GoodsID VARCHAR(400));

-- Call-out (transfer-out) sheets, as MovExSheet_Add_V4 sends them.
CREATE TABLE IF NOT EXISTS MovExSheet (
  SheetID VARCHAR(50) PRIMARY KEY, EnterpriseID VARCHAR(50), UserID VARCHAR(50), UserName VARCHAR(50),
  OpUserName VARCHAR(50), OpTime VARCHAR(30), SheetDate VARCHAR(30), ShopID VARCHAR(50), TShopID VARCHAR(50),
  SEmpolyeeName VARCHAR(50), RedBlue VARCHAR(10), AccState VARCHAR(10), TAccState VARCHAR(10), Qua VARCHAR(30),
  DtbSheetID VARCHAR(50), SaleAmo VARCHAR(30), BSN VARCHAR(80), Remark VARCHAR(800));
CREATE TABLE IF NOT EXISTS MovExItems (
  ID IDENTITY PRIMARY KEY, SheetID VARCHAR(50), ItemsID VARCHAR(50), SalePrice VARCHAR(30), SaleAmo VARCHAR(30),
  DtbSheetID VARCHAR(50), PUnit VARCHAR(20), PQua VARCHAR(30), MQua VARCHAR(30), Qua VARCHAR(30),
  Remark VARCHAR(400), GroupID VARCHAR(50), ColorID VARCHAR(50), SizeFieldName VARCHAR(10));

-- Sales part: the columns of PosExSheet that PosExSheet_Add_V12 sends and the order screens read.
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS EnterpriseID VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS UserName VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS OpUserName VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS OpTime VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS ShopName VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS SalesManID VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS SalesManName VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS VipID VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS VipName VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS RedBlue VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS AccState VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS Discount VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS DiscountAmo VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS Score VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS TotalScore VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS Remark VARCHAR(800);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS ExchangeAmo VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS RealAmo VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS ExchangeScore VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS RuleID VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS BSN VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS AllowID VARCHAR(100);
ALTER TABLE PosExSheet ADD COLUMN IF NOT EXISTS HandUp VARCHAR(100);

-- VIP part: VIP classes, VIPs (UserID = the guide who follows the VIP up, '' for a
-- public VIP of the shop), score records, and VipView with each VIP's figures as the VIP keys
-- answer them, its sales taken from the sales sheets (PosExSheet; HandUp '1' unpaid).
CREATE TABLE IF NOT EXISTS VipClass (
  VipTypeID VARCHAR(50) PRIMARY KEY, VipTypeName VARCHAR(50), VipTypeDicount VARCHAR(20), VipTypeScore VARCHAR(20),
  Remark VARCHAR(200));

CREATE TABLE IF NOT EXISTS Vip (
  VipID VARCHAR(50) PRIMARY KEY, EnterpriseID VARCHAR(50), VipName VARCHAR(50), HandPhone VARCHAR(30), Sex VARCHAR(10),
  Birthday VARCHAR(30), DeliveryAddress VARCHAR(200), VipTypeID VARCHAR(50), PriceID VARCHAR(50), Discount VARCHAR(20),
  OpenID VARCHAR(100), Code VARCHAR(50), City VARCHAR(50), Province VARCHAR(50), Country VARCHAR(50),
  PicturePath VARCHAR(200), ShopID VARCHAR(50), UserID VARCHAR(50), UserName VARCHAR(50), OpTime VARCHAR(30),
  OpUserName VARCHAR(50), CardStartDate VARCHAR(30), CardEndDate VARCHAR(30), IsUsed VARCHAR(10), VipSource VARCHAR(50));

CREATE TABLE IF NOT EXISTS VipScoreItem (
  ID VARCHAR(50) PRIMARY KEY, VipID VARCHAR(50), ShopID VARCHAR(50), SheetDate VARCHAR(30), SheetID VARCHAR(50),
  Remark VARCHAR(200), AddScore DECIMAL(18, 2), ExchangeScore DECIMAL(18, 2), ExchangeAmo DECIMAL(18, 2),
  Type VARCHAR(20), TypeName VARCHAR(50), ObjectType VARCHAR(20), ExchangeObject VARCHAR(100), OpTime VARCHAR(30),
  OpUserName VARCHAR(50));

CREATE VIEW IF NOT EXISTS VipView AS
SELECT v.*, COALESCE(c.VipTypeName, '') AS VipTypeName, COALESCE(s.ShopName, '') AS ShopName,
  COALESCE(x.TotalAmo, 0) AS TotalAmo, COALESCE(x.TotalBuyTimes, 0) AS TotalBuyTimes,
  COALESCE(CAST(x.FirstBuyDate AS VARCHAR), '') AS FirstBuyDate, COALESCE(CAST(x.LastBuyDate AS VARCHAR), '') AS LastBuyDate,
  COALESCE(CAST(DATEDIFF('DAY', x.LastBuyDate, CURRENT_DATE) AS VARCHAR), '') AS LastBuyDay,
  COALESCE(sc.Score, 0) AS Score, COALESCE(sc.TotalScore, 0) AS TotalScore
FROM Vip v LEFT JOIN VipClass c ON c.VipTypeID = v.VipTypeID LEFT JOIN Shop s ON s.ShopID = v.ShopID
LEFT JOIN (SELECT VipID, SUM(CAST(Amo AS DECIMAL(18, 2))) AS TotalAmo, COUNT(*) AS TotalBuyTimes,
  MIN(CAST(PARSEDATETIME(REGEXP_SUBSTR(SheetDate, '^\d{4}-\d{1,2}-\d{1,2}'), 'yyyy-M-d') AS DATE)) AS FirstBuyDate,
  MAX(CAST(PARSEDATETIME(REGEXP_SUBSTR(SheetDate, '^\d{4}-\d{1,2}-\d{1,2}'), 'yyyy-M-d') AS DATE)) AS LastBuyDate
  FROM PosExSheet WHERE COALESCE(HandUp, '0') <> '1' GROUP BY VipID) x ON x.VipID = v.VipID
LEFT JOIN (SELECT VipID, SUM(AddScore) - SUM(ExchangeScore) AS Score, SUM(AddScore) AS TotalScore
  FROM VipScoreItem GROUP BY VipID) sc ON sc.VipID = v.VipID;

-- WeChat cards, beacons and web-shop orders (wechat part).
CREATE TABLE IF NOT EXISTS ECoupons (
  EID VARCHAR(100) PRIMARY KEY, ID VARCHAR(50), UserName VARCHAR(50), RecSettleType VARCHAR(10),
  ECouponsTitle VARCHAR(100), Value VARCHAR(30), BeginTime VARCHAR(30), EndTime VARCHAR(30), Count VARCHAR(20),
  ValidMoney VARCHAR(30), Remark VARCHAR(400), PerCount VARCHAR(20), PicUrl VARCHAR(400), Description VARCHAR(1000),
  BaseID VARCHAR(50), IsUsed VARCHAR(10) DEFAULT '1', OpTime VARCHAR(30));
CREATE TABLE IF NOT EXISTS VipECouponsItems (
  ID VARCHAR(50) PRIMARY KEY, UserName VARCHAR(50), VipECouponsItemsType VARCHAR(10), VipECouponsID VARCHAR(100),
  SheetID VARCHAR(50), BaseID VARCHAR(50), Amo VARCHAR(30), BalAmo VARCHAR(30), EID VARCHAR(100), OpTime VARCHAR(30));
CREATE TABLE IF NOT EXISTS IBeanconDevice (
  DeviceSN VARCHAR(100) PRIMARY KEY, EnterpriseID VARCHAR(50), DeviceID VARCHAR(50), DeviceUUID VARCHAR(100),
  DeviceMajor VARCHAR(20), DeviceMinor VARCHAR(20), UserID VARCHAR(50), UserName VARCHAR(50), ShopID VARCHAR(50),
  ShopName VARCHAR(100), OpTime VARCHAR(30));
CREATE TABLE IF NOT EXISTS IBeanconActivity (
  EnterpriseID VARCHAR(50), Page_ID VARCHAR(50), DeviceSN VARCHAR(100), UserID VARCHAR(50), UserName VARCHAR(50),
  ShopID VARCHAR(50), ShopName VARCHAR(100), Type VARCHAR(10), Title VARCHAR(100), Description VARCHAR(200),
  Page_Url VARCHAR(400), Comment VARCHAR(200), Icon_url VARCHAR(400), OpTime VARCHAR(30),
  PRIMARY KEY (EnterpriseID, Page_ID, DeviceSN));
CREATE TABLE IF NOT EXISTS WeChatAccessToken (EnterpriseID VARCHAR(50) PRIMARY KEY, AccessToken VARCHAR(200));
-- Web-shop orders: AccState 0 unpaid, 1 paid, 2 sent, 3 received; DistributionType 2 = store pick-up.
CREATE TABLE IF NOT EXISTS WeChatShopOrder (
  SheetID VARCHAR(50) PRIMARY KEY, OrderID VARCHAR(50), ShopID VARCHAR(50), ShopName VARCHAR(100), DepID VARCHAR(50),
  DepName VARCHAR(100), Qua VARCHAR(20), Amo VARCHAR(30), SalAmo VARCHAR(30), SheetAmo VARCHAR(30), Remark VARCHAR(400),
  SupplierName VARCHAR(100), SalesManName VARCHAR(50), SupplierID VARCHAR(50), OpTime VARCHAR(30),
  OpUserName VARCHAR(50), SheetTypeID VARCHAR(20), SheetTypeName VARCHAR(50), AccState VARCHAR(10),
  RedBlue VARCHAR(10), DistributionType VARCHAR(10), SheetDate VARCHAR(30), ConsigneeName VARCHAR(50),
  ConsigneePhone VARCHAR(30), ConsigneeAddress VARCHAR(200), PaymentMethod VARCHAR(50), SenderName VARCHAR(50),
  SenderPhone VARCHAR(30), SendAddress VARCHAR(200), logisticsCode VARCHAR(50), logisticsName VARCHAR(100),
  Longitude VARCHAR(30), Latitude VARCHAR(30), Location VARCHAR(200));
CREATE TABLE IF NOT EXISTS WeChatShopOrderItem (
  SheetID VARCHAR(50), ItemsID VARCHAR(50), GdsName VARCHAR(200), Qua VARCHAR(20), Amo VARCHAR(30),
  Discount VARCHAR(20), DiscountAmo VARCHAR(30), Ref VARCHAR(20), Unit VARCHAR(20), PUnit VARCHAR(20),
  Price1 VARCHAR(30), fstrPicturePath VARCHAR(200), fstrPicturePath2 VARCHAR(200), Remark VARCHAR(400),
  PRIMARY KEY (SheetID, ItemsID));

-- Sales part: the stock of each shop, goods and colour, with the size columns A..Z.
CREATE VIEW IF NOT EXISTS ItemsStockSizes AS
SELECT ShopID, ItemsID, ColorID, SUM(BalQua) AS BalQua,
  SUM(CASE WHEN SizeFieldName = 'A' THEN BalQua ELSE 0 END) AS A, SUM(CASE WHEN SizeFieldName = 'B' THEN BalQua ELSE 0 END) AS B, SUM(CASE WHEN SizeFieldName = 'C' THEN BalQua ELSE 0 END) AS C,
  SUM(CASE WHEN SizeFieldName = 'D' THEN BalQua ELSE 0 END) AS D, SUM(CASE WHEN SizeFieldName = 'E' THEN BalQua ELSE 0 END) AS E, SUM(CASE WHEN SizeFieldName = 'F' THEN BalQua ELSE 0 END) AS F,
  SUM(CASE WHEN SizeFieldName = 'G' THEN BalQua ELSE 0 END) AS G, SUM(CASE WHEN SizeFieldName = 'H' THEN BalQua ELSE 0 END) AS H, SUM(CASE WHEN SizeFieldName = 'I' THEN BalQua ELSE 0 END) AS I,
  SUM(CASE WHEN SizeFieldName = 'J' THEN BalQua ELSE 0 END) AS J, SUM(CASE WHEN SizeFieldName = 'K' THEN BalQua ELSE 0 END) AS K, SUM(CASE WHEN SizeFieldName = 'L' THEN BalQua ELSE 0 END) AS L,
  SUM(CASE WHEN SizeFieldName = 'M' THEN BalQua ELSE 0 END) AS M, SUM(CASE WHEN SizeFieldName = 'N' THEN BalQua ELSE 0 END) AS N, SUM(CASE WHEN SizeFieldName = 'O' THEN BalQua ELSE 0 END) AS O,
  SUM(CASE WHEN SizeFieldName = 'P' THEN BalQua ELSE 0 END) AS P, SUM(CASE WHEN SizeFieldName = 'Q' THEN BalQua ELSE 0 END) AS Q, SUM(CASE WHEN SizeFieldName = 'R' THEN BalQua ELSE 0 END) AS R,
  SUM(CASE WHEN SizeFieldName = 'S' THEN BalQua ELSE 0 END) AS S, SUM(CASE WHEN SizeFieldName = 'T' THEN BalQua ELSE 0 END) AS T, SUM(CASE WHEN SizeFieldName = 'U' THEN BalQua ELSE 0 END) AS U,
  SUM(CASE WHEN SizeFieldName = 'V' THEN BalQua ELSE 0 END) AS V, SUM(CASE WHEN SizeFieldName = 'W' THEN BalQua ELSE 0 END) AS W, SUM(CASE WHEN SizeFieldName = 'X' THEN BalQua ELSE 0 END) AS X,
  SUM(CASE WHEN SizeFieldName = 'Y' THEN BalQua ELSE 0 END) AS Y, SUM(CASE WHEN SizeFieldName = 'Z' THEN BalQua ELSE 0 END) AS Z
FROM ItemsStock GROUP BY ShopID, ItemsID, ColorID;

-- Printing and payment: receipt layouts (PageLayoutType 1 a line of the sheet, 2 the
-- goods header, 3 the goods line; ItemsFieldName "&FieldSheet<F>", "&FieldRecItems<F>" or
-- "&System<F>"), help-page addresses by tag, and the sale's payment methods (SettleType 4 WeChat
-- Pay, 5 Alipay, 6 cash).
CREATE TABLE IF NOT EXISTS PosPrintLayoutItems (
  PageLayoutItemsID VARCHAR(50) PRIMARY KEY, PageLayoutID VARCHAR(50), RptName VARCHAR(50),
  PageLayoutType VARCHAR(10), ItemsCaption VARCHAR(100), ItemsFieldName VARCHAR(100), ItemsWidth INT,
  ItemsFormat VARCHAR(50), ItemsAlignment VARCHAR(10), ItemsIsEnd VARCHAR(10), ItemsFontSet VARCHAR(50),
  SortNo INT);
CREATE TABLE IF NOT EXISTS PathUrl (TagName VARCHAR(50) PRIMARY KEY, Page VARCHAR(200));
CREATE TABLE IF NOT EXISTS SettleType (
  SettleID VARCHAR(50) PRIMARY KEY, SettleName VARCHAR(50), SettleType VARCHAR(10), SortNo INT);

-- Sales part: one row a goods (the goods codes of Items grouped), with its class, its
-- parent class and its number of colours; its prices are numbers.
CREATE VIEW IF NOT EXISTS ItemsGoods AS
SELECT i.ItemsID, MIN(i.BarCode) AS BarCode, MIN(i.ItemsName) AS ItemsName, MIN(i.Remark) AS Remark, MIN(i.Pic1Url) AS Pic1Url, MIN(i.Pic2Url) AS Pic2Url,
  MIN(i.Unit) AS Unit, MIN(i.SmallRef) AS SmallRef, MIN(i.SmallPUnit) AS SmallPUnit, MIN(i.Ref) AS Ref, MIN(i.PUnit) AS PUnit,
  MIN(CAST(i.Price AS DECIMAL(18, 2))) AS Price, MIN(CAST(i.SaleSPrice AS DECIMAL(18, 2))) AS SaleSPrice, MIN(CAST(i.Price1 AS DECIMAL(18, 2))) AS Price1, MIN(CAST(i.Price2 AS DECIMAL(18, 2))) AS Price2, MIN(CAST(i.Price3 AS DECIMAL(18, 2))) AS Price3,
  MIN(CAST(i.Price4 AS DECIMAL(18, 2))) AS Price4, MIN(CAST(i.MinSalePrice AS DECIMAL(18, 2))) AS MinSalePrice, MIN(i.BrandName) AS BrandName, MIN(i.IsBarPrice) AS IsBarPrice, MIN(i.OpTime) AS OpTime,
  MIN(i.LastUpdateTime) AS LastUpdateTime, MIN(i.FirstInDate) AS FirstInDate, MIN(i.LastInDate) AS LastInDate, MIN(i.FirstOutDate) AS FirstOutDate, MIN(i.LastOutDate) AS LastOutDate,
  MIN(i.GroupID) AS GroupID, MIN(i.GoodsTypeID) AS GoodsTypeID,
  MIN(i.ItemsClassID) AS ItemsClassID, COALESCE(MIN(c.ItemsClassName), MIN(i.ClassName)) AS ClassName,
  MIN(c.ParentID) AS ParentClassID, CAST(COUNT(DISTINCT i.ColorID) AS VARCHAR) AS CountColor
FROM Items i LEFT JOIN ItemsClass c ON c.ItemsClassID = i.ItemsClassID GROUP BY i.ItemsID;

-- VIP part: the paid sales sheets with their day as a DATE and amounts as numbers.
CREATE VIEW IF NOT EXISTS VipSaleView AS
SELECT SheetID, ShopID, UserID, COALESCE(VipID, '') AS VipID,
  CAST(PARSEDATETIME(REGEXP_SUBSTR(SheetDate, '^\d{4}-\d{1,2}-\d{1,2}'), 'yyyy-M-d') AS DATE) AS d,
  CAST(Qua AS DECIMAL(18, 2)) AS q, CAST(Amo AS DECIMAL(18, 2)) AS a
FROM PosExSheet WHERE COALESCE(HandUp, '0') <> '1';

-- Stock part: the app's serial numbers (BSN) run to some 60 characters.
ALTER TABLE InvSheet ALTER COLUMN BSN VARCHAR(200);
ALTER TABLE InvItems ALTER COLUMN BSN VARCHAR(200);
ALTER TABLE MovExSheet ALTER COLUMN BSN VARCHAR(200);
ALTER TABLE MovImSheet ALTER COLUMN BSN VARCHAR(200);
ALTER TABLE DtbSheet ALTER COLUMN BSN VARCHAR(200);

-- The score exchange rules of a VIP class (Vip_List_Get's table2).
CREATE TABLE IF NOT EXISTS VipExchangeRule (
  RuleID VARCHAR(50) PRIMARY KEY, RuleName VARCHAR(100), ObjectType VARCHAR(20), VipClass VARCHAR(50),
  ScoreMiniLimit VARCHAR(20), ExchangeRate VARCHAR(20), AccType VARCHAR(20), Remark VARCHAR(200));

-- Score exchange authorizations as Vip_VipScoreExChangeAllow_Add sends them (UnitID: the
-- VIP, UseScore: the score to exchange); the sale that uses the score carries the AllowID.
CREATE TABLE IF NOT EXISTS VipScoreExchangeAllow (
  AllowID VARCHAR(50) PRIMARY KEY, EntID VARCHAR(50), EntName VARCHAR(100), BaseID VARCHAR(50), UserID VARCHAR(50),
  UserName VARCHAR(50), UnitID VARCHAR(50), UseScore VARCHAR(30), OpTime VARCHAR(30));
