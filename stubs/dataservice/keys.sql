-- The stand-in's keys: a line [KeyName] starts a key, its SQL statements follow, each ending with
-- ";" at a line end. :Name is bound (as a parameter) from the request's fields: ConditionField[0]
-- of a paged request, or each tableData row; a statement written "Item1: INSERT ..." runs once per
-- Item1 (or Item2) row, with the header's fields too. :NewID is a fresh ID of the request. Each
-- SELECT gives the next table (table1, table2, ...), table1 of a paged request cut to its page; a
-- key with no SELECT answers "0".

-- Enterprise platform: the enterprise and its web menus.
[Enterprise_ByEnterpriseID_Select_V2]
SELECT EnterpriseID, EnterpriseName, ItemsPictureURL, PictureURL, DataServicePath, WeChatAppID, WeChatAppSecret,
  WeChatPayKey, WeChatMchID, AliPayPublicKey, AliPayPrivateKey, AliPaySellerID, AliPayAppID, ShareUrl, Remark
FROM Enterprise WHERE EnterpriseID = :EnterpriseID;

[WebAppMenuConfig_Select_V2]
SELECT COUNT(*) AS MenuCount FROM WebAppMenu WHERE EnterpriseID = :EnterpriseID AND FunctionType = :FunctionType;
SELECT ID, AppVersion, MenuName, MenuText, MenuImagePath, MenuImagePathPress, MenuWebUrl, MenuHeight, MenuWidth,
  EnterpriseID
FROM WebAppMenu WHERE EnterpriseID = :EnterpriseID AND FunctionType = :FunctionType;

-- Sign-in: the user (by code or name, and password), permissions, system parameters, the user's open
-- sign-in (attendance) at the user's shop BaseID, the latest one.
[User_ByCodePassword_Select_V4]
SELECT UserID, UserCode, UserName, BaseID, BaseName, Sex, QQ, WeChat, PassWord, GroupUserName, PicUrl,
  FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss') AS LoginTime, BaseAddress, ReferenceID, ReferenceName
FROM AppUser WHERE (UserCode = :UserCode OR UserName = :UserName) AND PassWord = :Password;
SELECT p.UserID, u.UserName, p.FormID, p.Edit, p.ReadOnly
FROM UserPermission p JOIN AppUser u ON u.UserID = p.UserID
WHERE (u.UserCode = :UserCode OR u.UserName = :UserName) AND u.PassWord = :Password;
SELECT u.UserID, s.ParmKey, s.ParmCName, s.Value
FROM SystemParameters s JOIN AppUser u ON (u.UserCode = :UserCode OR u.UserName = :UserName) AND u.PassWord = :Password;
SELECT s.SignInID FROM SignIn s JOIN AppUser u ON u.UserID = s.UserID AND u.BaseID = s.ShopID
WHERE (u.UserCode = :UserCode OR u.UserName = :UserName) AND u.PassWord = :Password AND s.SignInState = '0'
ORDER BY s.SignInTime DESC, s.SignInID DESC LIMIT 1;

-- The shops the user may sign in to; LogID is the user's open sign-in there (the latest one), or ''.
[Shop_List_Get_V4]
SELECT s.Address, s.ShopBeginHours, s.ShopCode, s.ShopEndHours, s.ShopID, s.ShopName,
  COALESCE((SELECT i.SignInID FROM SignIn i WHERE i.ShopID = s.ShopID AND i.UserID = us.UserID AND i.SignInState = '0'
    ORDER BY i.SignInTime DESC, i.SignInID DESC LIMIT 1), '') AS LogID
FROM Shop s JOIN UserShop us ON us.ShopID = s.ShopID WHERE us.UserID = :UserID;

-- Enterprise platform: records the user as signed in to the shop and answers the user.
[UserLogin_Select]
MERGE INTO UserOnline (EnterpriseID, UserID, UserName, ShopID, ShopName, LogTime, MobileDevice, AppName)
  KEY (EnterpriseID, UserID)
  VALUES (:EnterpriseID, :UserID, :UserName, :ShopID, :ShopName, :LogTime, :MobileDevice, :AppName);
SELECT UserID, UserName, ShopID, ShopName, LogTime FROM UserOnline
WHERE EnterpriseID = :EnterpriseID AND UserID = :UserID;

[UserLogin_Add]
INSERT INTO UserLogin (ID, EnterpriseID, UserID, UserCode, UserName, ShopID, ShopName, LogTime, OperateType,
  OperateContent, OperateLongitude, OperateLatitude, OperateGpsAddress, AppVersionName, MobileManufacturer,
  MobileModel, MobileDevice, MobileVersion, XinGeID, MobileToken, AppName)
VALUES (:ID, :EnterpriseID, :UserID, :UserCode, :UserName, :ShopID, :ShopName, :LogTime, :OperateType,
  :OperateContent, :OperateLongitude, :OperateLatitude, :OperateGpsAddress, :AppVersionName, :MobileManufacturer,
  :MobileModel, :MobileDevice, :MobileVersion, :XinGeID, :MobileToken, :AppName);

-- Goods by item number or barcode (stock part; also the cart and receipt screens); a
-- condition not sent matches every row.
[Items_List_Get]
SELECT * FROM Items WHERE ItemsID = COALESCE(:ItemsID, ItemsID) AND BarCode = COALESCE(:BarCode, BarCode)
ORDER BY ItemsID, ColorID, SizeID;

-- Every goods code, page by page, for the offline code table (stock count).
[Items_GoodsIDList_Get_V2]
SELECT ItemsID, ItemsName, ColorID, ColorName, GoodsTypeID, BarCode, SaleSPrice, Price1, Pic1Url, Pic2Url,
  BrandName, OpTime, SizeID, SizeName, SizeFieldName, PUnit, Unit, Ref, Remark AS ReMark, GroupID,
  '0' AS CheckedCount
FROM Items ORDER BY BarCode;

-- Stock counts (stock part): the first flow's sheet (V2) and the new flow's (V3) get a
-- new SheetID of the service; lists of the user's sheets in the shop and of a sheet's lines.
[InvSheet_Add_V2]
INSERT INTO InvSheet (SheetID, EnterpriseID, UserID, UserName, OpUserName, BSN, SheetDate, ShopID, ShopName,
  EmpolyeeID, EmpolyeeName, Qua, Remark)
VALUES (:NewID, :EnterpriseID, :UserID, :UserName, :OpUserName, :BSN, :SheetDate, :ShopID, :ShopName, :EmpolyeeID,
  :EmpolyeeName, :Qua, :Remark);
Item1: INSERT INTO InvItems (SheetID, ItemsID, ItemsName, BarCode, Unit, Ref, PUnit, PQua, MQua, Qua, Remark)
VALUES (:NewID, :ItemsID, :ItemsName, :BarCode, :Unit, :Ref, :PUnit, :PQua, :MQua, :Qua, :Remark);
SELECT SheetID FROM InvSheet WHERE SheetID = :NewID;

[InvSheet_Add_V3]
INSERT INTO InvSheet (SheetID, EnterpriseID, UserID, UserName, OpUserName, BSN, SheetDate, ShopID, ShopName,
  EmpolyeeName, Qua, Remark, ShelfNumber)
VALUES (:NewID, :EnterpriseID, :UserID, :UserName, :OpUserName, :BSN, :SheetDate, :ShopID, :ShopName,
  :EmployeeName, :Qua, :Remark, :ShelfNumber);
Item1: INSERT INTO InvItems (SheetID, ItemsID, ItemsName, BarCode, Unit, Ref, PUnit, PQua, MQua, Qua, Remark,
  ColorID, ColorName, GoodsTypeID, SizeID, SizeName, SizeFieldName, GroupID, SaleSPrice, Price1, Pic1Url, Pic2Url,
  BrandName, Location, AddCount, UserID, BaseID, BSN)
VALUES (:NewID, :ItemsID, :ItemsName, :BarCode, :Unit, :Ref, :PUnit, :PQua, :MQua, :Qua, :ReMark, :ColorID,
  :ColorName, :GoodsTypeID, :SizeID, :SizeName, :SizeFieldName, :GroupID, :SaleSPrice, :Price1, :Pic1Url, :Pic2Url,
  :BrandName, :Location, :AddCount, :UserID, :BaseID, :BSN);
SELECT SheetID FROM InvSheet WHERE SheetID = :NewID;

[InvSheet_List_Get]
SELECT SheetID, EnterpriseID, UserID, UserName, OpTime, OpUserName, BSN, SheetDate, ShopID, ShopName, AccState, Qua,
  Remark, EmpolyeeName, EmpolyeeName AS EmployeeName, ShelfNumber
FROM InvSheet WHERE ShopID = :ShopID AND UserID = :UserID;

[InvItems_BySheetID_Get]
SELECT ID, SheetID, ItemsID, ItemsName, BarCode, Unit, SmallRef, SmallPUnit, Ref, PUnit, PQua, MQua, Qua, Remark
FROM InvItems WHERE SheetID = :SheetID;

[InvItems_BySheetID_Get_V2]
SELECT ID, SheetID, ItemsID, ItemsName, BarCode, Unit, Ref, PUnit, PQua, MQua, Qua, Remark AS ReMark, ColorID,
  ColorName, GoodsTypeID, SizeID, SizeName, SizeFieldName, GroupID, SaleSPrice, Price1, Pic1Url, Pic2Url, BrandName,
  Location, AddCount, UserID, BaseID, BSN
FROM InvItems WHERE SheetID = :SheetID;

-- The service's date and time.
[Sheet_GetDate_Select]
SELECT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd') AS "Date",
  FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss') AS DateTime;

-- App shell. Enterprise platform: the newest version of the app for the enterprise,
-- downloaded from the stand-in's own /files/ page; the about page.
[AppUpdate_Select]
SELECT v.AppVersion, REPLACE(e.DataServicePath, '/DataWebService.asmx', '/files/') || v.ApkName AS AppVersionUrl,
  v.UpgradeNotes, v.ApkName, v.UpgradeEndDate
FROM AppVersion v JOIN Enterprise e ON e.EnterpriseID = v.EnterpriseID
WHERE v.EnterpriseID = :EnterpriseID ORDER BY v.AppVersion DESC LIMIT 1;

[APPAbout_Select]
SELECT Title, AppName, Abstract, Address, Telephone, URL, Wechat FROM AppAbout WHERE AppName = :AppName;

-- The user's password: Code 0 changed, 1 wrong old password, 2 the new one is the old one.
[User_PasswordChange_Select]
SELECT CASE WHEN PassWord <> :Password THEN '1' WHEN :PasswordNew = PassWord THEN '2' ELSE '0' END AS Code
FROM AppUser WHERE UserID = :UserID;
UPDATE AppUser SET PassWord = :PasswordNew WHERE UserID = :UserID AND PassWord = :Password;

[User_Picture_Add]
MERGE INTO Picture (PicUrl, Content) KEY (PicUrl) VALUES (:PicUrl, :PicUrlContent1);
UPDATE AppUser SET PicUrl = :PicUrl WHERE UserID = :UserID;

-- A recommender by user ID or user code; binding one.
[User_InFoByUserCode_Select]
SELECT PicUrl, UserID, UserCode, UserName FROM AppUser WHERE UserID = :UserID OR UserCode = :UserID;

[Reference_TalentBankBind_Add]
UPDATE AppUser SET ReferenceID = :ReferenceID,
  ReferenceName = (SELECT r.UserName FROM AppUser r WHERE r.UserID = :ReferenceID)
WHERE UserID = :UserID AND EXISTS (SELECT 1 FROM AppUser r WHERE r.UserID = :ReferenceID);

-- Shop settings: the user's shop, its update (answers the ShopID), its logo.
[Shop_BySet_List_Get]
SELECT s.ShopID, s.ShopCode, s.LogID, s.ShopName, s.Address, s.ShopBeginHours, s.ShopEndHours, s.Longitude,
  s.Latitude, s.Tel, s.Location, s.ShopImage, s.IsUsed, s.ManagerName, s.Fax, s.ShopBeginDate, s.IsEShopBase,
  s.ShopTypeID, s.ShopTypeName, s.Province, s.City, s.Area
FROM Shop s JOIN UserShop us ON us.ShopID = s.ShopID WHERE us.UserID = :UserID AND s.ShopID = :ShopID;

[Shop_BySet_Update]
UPDATE Shop SET Address = :Address, Longitude = :Longitude, Latitude = :Latitude, ManagerName = :ManagerName,
  Province = :Province, City = :City, Area = :Area, ShopImage = :ShopImage WHERE ShopID = :ShopID;
SELECT ShopID FROM Shop WHERE ShopID = :ShopID;

[Shop_Picture_Add]
MERGE INTO Picture (PicUrl, Content) KEY (PicUrl) VALUES (:ShopImage, :ShopImageContent1);
UPDATE Shop SET ShopImage = :ShopImage WHERE ShopID = :ShopID;
SELECT ShopID FROM Shop WHERE ShopID = :ShopID;

-- Notices: all of them, those the user has not read, and the read receipt.
[Notice_List_Get]
SELECT NoticeID, NoticeTitle, OpTime, SenderUserName, MainText, CoverPicUrl, Summary, SenderUserID, SheetDate
FROM Notice;

[NoticeNotRead_ByUserID_Get]
SELECT n.NoticeID, n.NoticeTitle, n.OpTime, n.SenderUserName, n.MainText, n.CoverPicUrl, n.Summary, n.SenderUserID,
  n.SheetDate
FROM Notice n WHERE NOT EXISTS (SELECT 1 FROM NoticeReader r WHERE r.NoticeID = n.NoticeID AND r.ReaderUserID = :UserID);

[NoticeReader_Add]
MERGE INTO NoticeReader (NoticeID, ReaderUserID, ReaderUserName, ReadTime) KEY (NoticeID, ReaderUserID)
VALUES (:NoticeID, :ReaderUserID, :ReaderUserName, FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'));

-- Attendance: the open sign-in of the user at the shop, all sign-ins, signing in and out, the
-- pictures sent afterwards (by file name; "NULL" is no picture). Sign-in rows carry the fields of
-- getSignInList, the money ones the sign-out's sales summary.
[SignIn_Get]
SELECT s.*, '0' AS BalAmo, '0' AS CashAmo, '0' AS ChgAmo, '0' AS DiscountAmo, '0' AS LoadAmo, '0' AS OtherAmo,
  '0' AS PBalAmo, '0' AS RealAmo, '0' AS RecAmo, sh.ShopName
FROM SignIn s LEFT JOIN Shop sh ON sh.ShopID = s.ShopID
WHERE s.ShopID = :ShopID AND s.UserID = :UserID AND s.SignInState = '0';

[SignIn_list_Get]
SELECT s.*, '0' AS BalAmo, '0' AS CashAmo, '0' AS ChgAmo, '0' AS DiscountAmo, '0' AS LoadAmo, '0' AS OtherAmo,
  '0' AS PBalAmo, '0' AS RealAmo, '0' AS RecAmo, sh.ShopName
FROM SignIn s LEFT JOIN Shop sh ON sh.ShopID = s.ShopID WHERE s.ShopID = :ShopID AND s.UserID = :UserID;

[SignIn_Add_V2]
INSERT INTO SignIn (SignInID, EnterpriseID, ShopID, UserID, UserName, SignInState, SignInDate, SignInTime,
  SignInLongitude, SignInLatitude, SignInGpsAddress, SignInRemark, SignInPicUrl1, SignInPicUrl2, SignInPicUrl3)
VALUES (:NewID, :EnterpriseID, :ShopID, :UserID, :UserName, '0', :SignInDate, :SignInTime, :SignInLongitude,
  :SignInLatitude, :SignInGpsAddress, :SignInRemark, :SignInPicUrl1, :SignInPicUrl2, :SignInPicUrl3);
MERGE INTO Picture (PicUrl, Content) KEY (PicUrl)
SELECT :SignInPicUrl1, :SignInPicContent1 FROM DUAL WHERE :SignInPicContent1 <> 'NULL';

[SignOut_Add]
UPDATE SignIn SET SignInState = '1', SignOutDate = :SignOutDate, SignOutTime = :SignOutTime,
  SignOutLongitude = :SignOutLongitude, SignOutLatitude = :SignOutLatitude, SignOutGpsAddress = :SignOutGpsAddress,
  SignOutRemark = :SignOutRemark, SignOutPicUrl1 = :SignOutPicUrl1, SignOutPicUrl2 = :SignOutPicUrl2,
  SignOutPicUrl3 = :SignOutPicUrl3, BSheetID = :BSheetID, BOrderID = :BOrderID, LSheetID = :LSheetID,
  LOrderID = :LOrderID, SheetCount = :SheetCount, Qua = :Qua, PTAmo = :PTAmo, BackQua = :BackQua, BackAmo = :BackAmo
WHERE SignInID = :SignInID;
MERGE INTO Picture (PicUrl, Content) KEY (PicUrl)
SELECT :SignOutPicUrl1, :SignOutPicContent1 FROM DUAL WHERE :SignOutPicContent1 <> 'NULL';

[SignIn_PictureUpdate_Add]
MERGE INTO Picture (PicUrl, Content) KEY (PicUrl)
SELECT :SignInPicUrl1, :SignInPicContent1 FROM DUAL WHERE :SignInPicContent1 <> 'NULL';

-- Sales summaries from the sales sheets (PosExSheet; a negative quantity is a return). Of a
-- sign-in: table1 the sums, table2 the first and last sheet.
[PosEx_SalesSummaryReportBySignInID_Select]
SELECT COALESCE(SUM(CAST(Qua AS DECIMAL(18, 2))), 0) AS Qua, COALESCE(SUM(CAST(Amo AS DECIMAL(18, 2))), 0) AS PTAmo,
  COALESCE(-SUM(CASE WHEN CAST(Qua AS DECIMAL(18, 2)) < 0 THEN CAST(Qua AS DECIMAL(18, 2)) END), 0) AS BackQua,
  COALESCE(-SUM(CASE WHEN CAST(Qua AS DECIMAL(18, 2)) < 0 THEN CAST(Amo AS DECIMAL(18, 2)) END), 0) AS BackAmo
FROM PosExSheet WHERE SignInID = :SignInID;
SELECT COALESCE(MIN(SheetID), '') AS BSheetID, COALESCE(MIN(SheetCode), '') AS BOrderID,
  COALESCE(MAX(SheetID), '') AS LSheetID, COALESCE(MAX(SheetCode), '') AS LOrderID, COUNT(*) AS SheetCount
FROM PosExSheet WHERE SignInID = :SignInID;

-- The dashboard's month (SheetDate is today): table1 the user's sales today and this month at the
-- shop, table2 the month's plan, table3 the share of the shop's other users who sold less this month,
-- table4 the stock requests and transfers of the shop and the sales of the users the user recommended.
[PosEx_SalesSummaryReportByShopIDUserID_Select]
SELECT COALESCE(SUM(CASE WHEN d = t THEN q END), 0) AS QuaByToday, COALESCE(SUM(CASE WHEN d = t THEN a END), 0) AS PTAmoByToday,
  COALESCE(-SUM(CASE WHEN d = t AND q < 0 THEN q END), 0) AS BackQuaByToday,
  COALESCE(-SUM(CASE WHEN d = t AND q < 0 THEN a END), 0) AS BackAmoByToday,
  COUNT(CASE WHEN d = t THEN 1 END) AS SheetCountByToday, COALESCE(SUM(q), 0) AS QuaByMonth,
  COALESCE(SUM(a), 0) AS PTAmoByMonth, COALESCE(-SUM(CASE WHEN q < 0 THEN q END), 0) AS BackQuaByMonth,
  COALESCE(-SUM(CASE WHEN q < 0 THEN a END), 0) AS BackAmoByMonth, COUNT(*) AS SheetCountByMonth
FROM (SELECT CAST(PARSEDATETIME(REGEXP_SUBSTR(SheetDate, '^\d{4}-\d{1,2}-\d{1,2}'), 'yyyy-M-d') AS DATE) AS d,
    CAST(PARSEDATETIME(:SheetDate, 'yyyy-M-d') AS DATE) AS t, CAST(Qua AS DECIMAL(18, 2)) AS q, CAST(Amo AS DECIMAL(18, 2)) AS a
  FROM PosExSheet WHERE ShopID = :ShopID AND UserID = :UserID) s
WHERE FORMATDATETIME(d, 'yyyy-MM') = FORMATDATETIME(t, 'yyyy-MM');
SELECT COALESCE(MAX(PlanAmo), '0') AS PTAmoByMonthTarget FROM SalesPlan
WHERE ShopID = :ShopID AND UserID = :UserID AND PlanMonth = FORMATDATETIME(PARSEDATETIME(:SheetDate, 'yyyy-M-d'), 'yyyy-MM');
SELECT COALESCE(100 * COUNT(CASE WHEN o.m < me.m THEN 1 END) / NULLIF(COUNT(*), 0), 0) AS UserRankingPercentByMonth
FROM (SELECT us.UserID, (SELECT COALESCE(SUM(CAST(p.Amo AS DECIMAL(18, 2))), 0) FROM PosExSheet p
      WHERE p.ShopID = us.ShopID AND p.UserID = us.UserID
        AND REGEXP_SUBSTR(p.SheetDate, '^\d{4}-\d{1,2}') = FORMATDATETIME(PARSEDATETIME(:SheetDate, 'yyyy-M-d'), 'yyyy-MM')) AS m
    FROM UserShop us WHERE us.ShopID = :ShopID) o,
  (SELECT COALESCE(SUM(CAST(Amo AS DECIMAL(18, 2))), 0) AS m FROM PosExSheet WHERE ShopID = :ShopID AND UserID = :UserID
    AND REGEXP_SUBSTR(SheetDate, '^\d{4}-\d{1,2}') = FORMATDATETIME(PARSEDATETIME(:SheetDate, 'yyyy-M-d'), 'yyyy-MM')) me
WHERE o.UserID <> :UserID;
SELECT
  (SELECT COALESCE(SUM(CAST(Qua AS DECIMAL(18, 2))), 0) FROM DtbSheet WHERE TShopID = :ShopID AND UserID = :UserID AND LEFT(SheetDate, 10) = t.d) AS DtbQuaByToday,
  (SELECT COALESCE(SUM(CAST(Amo AS DECIMAL(18, 2))), 0) FROM DtbSheet WHERE TShopID = :ShopID AND UserID = :UserID AND LEFT(SheetDate, 10) = t.d) AS DtbAmoByToday,
  (SELECT COUNT(*) FROM DtbSheet WHERE TShopID = :ShopID AND UserID = :UserID AND LEFT(SheetDate, 10) = t.d) AS DtbSheetCountByToday,
  (SELECT COALESCE(SUM(CAST(Qua AS DECIMAL(18, 2))), 0) FROM DtbSheet WHERE TShopID = :ShopID AND UserID = :UserID AND LEFT(SheetDate, 7) = t.m) AS DtbQuaByMonth,
  (SELECT COUNT(*) FROM DtbSheet WHERE TShopID = :ShopID AND UserID = :UserID AND LEFT(SheetDate, 7) = t.m) AS DtbSheetCountByMonth,
  (SELECT COUNT(*) FROM MovImSheet WHERE ShopID = :ShopID AND LEFT(SheetDate, 10) = t.d) AS MovImSheetCountByToday,
  (SELECT COUNT(*) FROM MovExSheet WHERE ShopID = :ShopID AND LEFT(SheetDate, 10) = t.d) AS MovExSheetCountByToday,
  (SELECT COUNT(*) FROM MovExSheet WHERE TShopID = :ShopID AND TAccState = '0') AS MovExSheetNoImCountByMonth,
  (SELECT COALESCE(SUM(CAST(p.Amo AS DECIMAL(18, 2))), 0) FROM PosExSheet p JOIN AppUser u ON u.UserID = p.UserID
    WHERE u.ReferenceID = :UserID AND LEFT(p.SheetDate, 10) = t.y) AS ReferenceAmoByYesterday,
  (SELECT COALESCE(SUM(CAST(p.Amo AS DECIMAL(18, 2))), 0) FROM PosExSheet p JOIN AppUser u ON u.UserID = p.UserID
    WHERE u.ReferenceID = :UserID AND LEFT(p.SheetDate, 4) = LEFT(t.d, 4)) AS ReferenceTotalAmoByYear
FROM (SELECT FORMATDATETIME(PARSEDATETIME(:SheetDate, 'yyyy-M-d'), 'yyyy-MM-dd') AS d,
    FORMATDATETIME(PARSEDATETIME(:SheetDate, 'yyyy-M-d'), 'yyyy-MM') AS m,
    FORMATDATETIME(DATEADD('DAY', -1, PARSEDATETIME(:SheetDate, 'yyyy-M-d')), 'yyyy-MM-dd') AS y) t;

-- Monthly review (SheetDate is a day of the month): table1 the month, table2 a row a day with
-- sales or experience sheets; TurnOverRate is sales sheets per experience sheet in percent.
[PosEx_SalesDailyReportListByShopIDUserID_Select]
SELECT COALESCE(SUM(q), 0) AS QuaByMonth, COALESCE(SUM(a), 0) AS PTAmoByMonth,
  COALESCE(-SUM(CASE WHEN q < 0 THEN q END), 0) AS BackQuaByMonth, COALESCE(-SUM(CASE WHEN q < 0 THEN a END), 0) AS BackAmoByMonth,
  COUNT(q) AS SheetCountByMonth, COUNT(e) AS UExperienceSheetCountByMonth, COUNT(CASE WHEN e = 'NULL' THEN 1 END) AS UExperienceSheetCountNewByMonth,
  COUNT(CASE WHEN e <> 'NULL' THEN 1 END) AS UExperienceSheetCountOldByMonth,
  COALESCE(CAST(SUM(a) / NULLIF(SUM(q), 0) AS DECIMAL(18, 2)), 0) AS AveragePrice,
  COALESCE(CAST(SUM(a) / NULLIF(COUNT(q), 0) AS DECIMAL(18, 2)), 0) AS CustAveragePrice,
  COALESCE(CAST(100.0 * COUNT(q) / NULLIF(COUNT(e), 0) AS DECIMAL(18, 0)), 0) AS TurnOverRate
FROM (SELECT CAST(PARSEDATETIME(REGEXP_SUBSTR(SheetDate, '^\d{4}-\d{1,2}-\d{1,2}'), 'yyyy-M-d') AS DATE) AS d,
    CAST(Qua AS DECIMAL(18, 2)) AS q, CAST(Amo AS DECIMAL(18, 2)) AS a, CAST(NULL AS VARCHAR) AS e
  FROM PosExSheet WHERE ShopID = :ShopID AND UserID = :UserID
  UNION ALL SELECT CAST(PARSEDATETIME(REGEXP_SUBSTR(SheetDate, '^\d{4}-\d{1,2}-\d{1,2}'), 'yyyy-M-d') AS DATE), NULL, NULL, VipID
  FROM UExperienceSheet WHERE ShopID = :ShopID AND UserID = :UserID) s
WHERE FORMATDATETIME(d, 'yyyy-MM') = FORMATDATETIME(PARSEDATETIME(:SheetDate, 'yyyy-M-d'), 'yyyy-MM');
SELECT FORMATDATETIME(d, 'yyyy-MM-dd') AS SheetDate, FORMATDATETIME(d, 'EEEE') AS DateWeek, COALESCE(SUM(q), 0) AS QuaByToday,
  COALESCE(SUM(a), 0) AS PTAmoByToday, COALESCE(-SUM(CASE WHEN q < 0 THEN q END), 0) AS BackQuaByToday,
  COALESCE(-SUM(CASE WHEN q < 0 THEN a END), 0) AS BackAmoByToday, COUNT(q) AS SheetCountByToday,
  COUNT(e) AS UExperienceSheetCountByToday, COUNT(CASE WHEN e = 'NULL' THEN 1 END) AS UExperienceSheetCountNewByToday,
  COUNT(CASE WHEN e <> 'NULL' THEN 1 END) AS UExperienceSheetCountOldByToday,
  COALESCE(CAST(SUM(a) / NULLIF(SUM(q), 0) AS DECIMAL(18, 2)), 0) AS AveragePrice,
  COALESCE(CAST(SUM(a) / NULLIF(COUNT(q), 0) AS DECIMAL(18, 2)), 0) AS CustAveragePrice,
  COALESCE(CAST(100.0 * COUNT(q) / NULLIF(COUNT(e), 0) AS DECIMAL(18, 0)), 0) AS TurnOverRate
FROM (SELECT CAST(PARSEDATETIME(REGEXP_SUBSTR(SheetDate, '^\d{4}-\d{1,2}-\d{1,2}'), 'yyyy-M-d') AS DATE) AS d,
    CAST(Qua AS DECIMAL(18, 2)) AS q, CAST(Amo AS DECIMAL(18, 2)) AS a, CAST(NULL AS VARCHAR) AS e
  FROM PosExSheet WHERE ShopID = :ShopID AND UserID = :UserID
  UNION ALL SELECT CAST(PARSEDATETIME(REGEXP_SUBSTR(SheetDate, '^\d{4}-\d{1,2}-\d{1,2}'), 'yyyy-M-d') AS DATE), NULL, NULL, VipID
  FROM UExperienceSheet WHERE ShopID = :ShopID AND UserID = :UserID) s
WHERE FORMATDATETIME(d, 'yyyy-MM') = FORMATDATETIME(PARSEDATETIME(:SheetDate, 'yyyy-M-d'), 'yyyy-MM')
GROUP BY d ORDER BY d;

-- An experience sheet (an unset SheetID, "null", takes a new ID); it must belong to a sign-in (the
-- table's reference refuses "NULL").
[UExperienceSheet_Add]
INSERT INTO UExperienceSheet (SheetID, EnterpriseID, UserID, UserName, OpUserName, SheetDate, ShopID, EmpolyeeName,
  VipClass, VipID, VipName, HandPhone, ItemsID, ItemsName, BarCode, Demand, Remark, SignInID)
VALUES (COALESCE(NULLIF(CAST(:SheetID AS VARCHAR(50)), 'null'), :NewID), :EnterpriseID, :UserID, :UserName, :OpUserName, :SheetDate, :ShopID, :EmpolyeeName,
  :VipClass, :VipID, :VipName, :HandPhone, :ItemsID, :ItemsName, :BarCode, :Demand, :Remark, :SignInID);

-- WeChat cards (wechat part): the cards in use, newest first; add (also used as the edit's
-- upsert), stock, delete (kept, no longer in use); a card code used on a VIP.
[ECoupons_List_Get]
SELECT ID, EID, ECouponsTitle AS Name, Count, Description, Value, BeginTime, EndTime, ValidMoney, PerCount, PicUrl,
  Remark, RecSettleType, OpTime
FROM ECoupons WHERE IsUsed = COALESCE(:IsUsed, IsUsed);

[ECoupons_Add]
MERGE INTO ECoupons (EID, ID, UserName, RecSettleType, ECouponsTitle, Value, BeginTime, EndTime, Count, ValidMoney,
  Remark, PerCount, PicUrl, Description, BaseID, IsUsed, OpTime) KEY (EID)
VALUES (:EID, COALESCE((SELECT ID FROM ECoupons WHERE EID = :EID), :NewID), :UserName, :RecSettleType,
  :ECouponsTitle, :Value, :BeginTime, :EndTime, :Count, :ValidMoney, :Remark, :PerCount, :PicUrl, :Description,
  :BaseID, '1', FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss.SSS'));
SELECT EID FROM ECoupons WHERE EID = :EID;

[ECoupons_ByInventory_Update]
UPDATE ECoupons SET Count = :Count WHERE EID = :EID;
SELECT EID FROM ECoupons WHERE EID = :EID;

[ECoupons_Delete_Add]
UPDATE ECoupons SET IsUsed = '0' WHERE EID = :EID;

[VipECouponsItems_Add]
INSERT INTO VipECouponsItems (ID, UserName, VipECouponsItemsType, VipECouponsID, SheetID, BaseID, Amo, BalAmo, EID, OpTime)
VALUES (:NewID, :UserName, :VipECouponsItemsType, :VipECouponsID, :SheetID, :BaseID, :Amo, :BalAmo, :EID,
  FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'));
SELECT VipECouponsID, EID, Amo FROM VipECouponsItems WHERE ID = :NewID;

-- Beacons (enterprise platform): the enterprise's devices of a shop, or one device by its SN, with the
-- count of pages bound to it; add, move to a shop, delete; pages bound to a device, added or removed.
[IBeanconDevice_List_Get]
SELECT d.EnterpriseID, d.DeviceID, d.DeviceSN, d.DeviceUUID, d.DeviceMajor, d.DeviceMinor, d.UserID, d.UserName,
  d.ShopID, d.ShopName, d.OpTime,
  CAST((SELECT COUNT(*) FROM IBeanconActivity a WHERE a.DeviceSN = d.DeviceSN) AS VARCHAR) AS ActivityQua
FROM IBeanconDevice d WHERE d.EnterpriseID = :EnterpriseID AND d.ShopID = COALESCE(:ShopID, d.ShopID)
  AND d.DeviceSN = COALESCE(:DeviceSN, d.DeviceSN);

[IBeanconDevice_Add]
MERGE INTO IBeanconDevice (DeviceSN, EnterpriseID, DeviceID, DeviceUUID, DeviceMajor, DeviceMinor, UserID, UserName,
  ShopID, ShopName, OpTime) KEY (DeviceSN)
VALUES (:DeviceSN, :EnterpriseID, :DeviceID, :DeviceUUID, :DeviceMajor, :DeviceMinor, :UserID, :UserName, :ShopID,
  :ShopName, FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss.SSS'));
SELECT DeviceSN, DeviceID FROM IBeanconDevice WHERE DeviceSN = :DeviceSN;

[IBeanconDevice_ByShop_Update]
UPDATE IBeanconDevice SET ShopID = :ShopID, ShopName = :ShopName WHERE DeviceSN = :DeviceSN;
SELECT DeviceSN, ShopID, ShopName FROM IBeanconDevice WHERE DeviceSN = :DeviceSN;

[IBeanconDevice_Delete]
DELETE FROM IBeanconActivity WHERE DeviceSN = :DeviceSN;
DELETE FROM IBeanconDevice WHERE DeviceSN = :DeviceSN;

[IBeanconActivity_Add]
Item1: MERGE INTO IBeanconActivity (EnterpriseID, Page_ID, DeviceSN, UserID, UserName, ShopID, ShopName, Type, Title,
  Description, Page_Url, Comment, Icon_url, OpTime) KEY (EnterpriseID, Page_ID, DeviceSN)
VALUES (:EnterpriseID, :Page_ID, :DeviceSN, :UserID, :UserName, :ShopID, :ShopName, :Type, :Title, :Description,
  :Page_Url, :Comment, :Icon_url, FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'));

[IBeanconActivity_Delete]
Item1: DELETE FROM IBeanconActivity WHERE EnterpriseID = :EnterpriseID AND Page_ID = :Page_ID AND DeviceSN = :DeviceSN;

-- Web-shop orders: the order counts of a shop (unpaid, to send, to pick up, sent, received); an order's
-- head and its items; send (the sender's data; sent); receipt by the buyer or at the shop (received).
[PosEx_SheetOrderSellersByAccCount_Select_V2]
SELECT CAST(COUNT(*) AS VARCHAR) AS Unpaid FROM WeChatShopOrder WHERE ShopID = :ShopID AND AccState = '0';
SELECT CAST(COUNT(*) AS VARCHAR) AS Paid1 FROM WeChatShopOrder WHERE ShopID = :ShopID AND AccState = '1' AND DistributionType <> '2';
SELECT CAST(COUNT(*) AS VARCHAR) AS Paid2 FROM WeChatShopOrder WHERE ShopID = :ShopID AND AccState = '1' AND DistributionType = '2';
SELECT CAST(COUNT(*) AS VARCHAR) AS Delivered FROM WeChatShopOrder WHERE ShopID = :ShopID AND AccState = '2';
SELECT CAST(COUNT(*) AS VARCHAR) AS Received FROM WeChatShopOrder WHERE ShopID = :ShopID AND AccState = '3';

[PosEx_SheetItemsSellersByOrder_Get_V2]
SELECT ShopID, ShopName, OrderID, SheetID, DepID, DepName, Qua, Amo, SalAmo, SheetAmo, Remark, SupplierName,
  SalesManName, SupplierID, OpTime, OpUserName, SheetTypeID, SheetTypeName, AccState, RedBlue, DistributionType,
  SheetDate, ConsigneeName, ConsigneePhone, ConsigneeAddress, PaymentMethod, SenderName, SenderPhone, SendAddress,
  logisticsCode, logisticsName
FROM WeChatShopOrder WHERE SheetID = :SheetID;

[PosEx_SheetItemsDetailByOrder_Get]
SELECT i.SheetID, i.ItemsID, o.SheetDate AS AccDate, o.OpTime, i.GdsName, i.Qua, i.Amo, i.Discount, i.DiscountAmo,
  i.Ref, i.Unit, i.PUnit, i.Price1, i.fstrPicturePath, i.fstrPicturePath2, i.Remark, o.SheetAmo, o.ConsigneeName,
  o.ConsigneePhone, o.ConsigneeAddress, o.PaymentMethod, o.SenderName, o.SenderPhone, o.SendAddress, o.logisticsName
FROM WeChatShopOrderItem i JOIN WeChatShopOrder o ON o.SheetID = i.SheetID WHERE i.SheetID = :SheetID;

[PosExSheet_Send_Add_V2]
UPDATE WeChatShopOrder SET AccState = '2', ConsigneeName = :Name, ConsigneePhone = :Mobile,
  ConsigneeAddress = :ConsigneeAddress, PaymentMethod = :PaymentMethod, SenderName = :UserName, SenderPhone = :UserCode,
  SendAddress = :SendAddress, logisticsCode = :logisticsCode, logisticsName = :logisticsName
WHERE SheetID = :SheetID AND AccState = '1';

[PosExSheet_Receive_Add]
UPDATE WeChatShopOrder SET AccState = '3', Longitude = :Longitude, Latitude = :Latitude, Location = :Location,
  SenderName = COALESCE(:SenderName, SenderName), SenderPhone = COALESCE(:SenderPhone, SenderPhone),
  SendAddress = COALESCE(:SendAddress, SendAddress)
WHERE SheetID = :SheetID AND AccState IN ('1', '2');

-- Printing and payment. The receipt's fields are named in capitals, as the layout
-- reads them; table1 the sheet with its first pay line, table2 its goods, table3 the shop and time.
[PosPrintLayoutItems_List_Select]
SELECT PageLayoutID, PageLayoutItemsID, PageLayoutType, ItemsCaption, ItemsFieldName, ItemsWidth, ItemsFormat,
  ItemsAlignment, ItemsIsEnd, ItemsFontSet
FROM PosPrintLayoutItems WHERE PageLayoutID = :PageLayoutID OR RptName = :RptName ORDER BY SortNo;

[PosEx_SheetPrintBySmallticket_Select]
SELECT s.SheetID AS "SHEETID", s.SheetDate AS "SHEETDATE", s.Qua AS "QUA", s.Amo AS "AMO",
  p.SettleName AS "SETTLENAME", p.RecAmo AS "RECAMO", p.ChgAmo AS "CHGAMO"
FROM PosExSheet s LEFT JOIN PosExPay p ON p.ID = (SELECT MIN(ID) FROM PosExPay WHERE SheetID = s.SheetID)
WHERE s.SheetID = :SheetID;
SELECT ItemsName AS "GDSNAME", ItemsID AS "GOODSID", BarCode AS "BARCODEID", Qua AS "QUA", Price AS "PRICE",
  Amo AS "SALEAMO", RefPrice AS "REFPRICE", Discount AS "DISCOUNT"
FROM PosExItems WHERE SheetID = :SheetID ORDER BY ID;
SELECT ShopName AS "SHOPNAME", Address AS "SHOPADDRESS",
  FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss') AS "PRINTTIME"
FROM Shop WHERE ShopID = :BaseID;

[PathUrl_List_Select]
SELECT REPLACE(e.DataServicePath, 'DataWebService.asmx', 'files/' || p.Page) AS WebUrl
FROM PathUrl p CROSS JOIN (SELECT DataServicePath FROM Enterprise LIMIT 1) e WHERE p.TagName = :TagName;

[PosEx_Sale_Pay_Type_List_Select]
SELECT SettleID, SettleName, SettleType FROM SettleType ORDER BY SortNo;

-- Goods receipt (stock part). Transfer-out sheets, by sheet or shop (conditions not
-- sent match every row), those sent to the shop and not yet received, and their lines.
[MovExSheet_List_Get]
SELECT SheetID, EnterpriseID, UserID, UserName, OpTime, OpUserName, SheetDate, ShopID, ShopName, TShopID, TShopName,
  RedBlue, AccState, TAccState, Qua, SaleAmo, Remark, SEmpolyeeName, DtbSheetID
FROM MovExSheet WHERE SheetID = COALESCE(:SheetID, SheetID) AND ShopID = COALESCE(:ShopID, ShopID)
  AND TShopID = COALESCE(:TShopID, TShopID) AND UserID = COALESCE(:UserID, UserID);

[MovExSheetNoIm_List_Get]
SELECT SheetID, EnterpriseID, UserID, UserName, OpTime, OpUserName, SheetDate, ShopID, ShopName, TShopID, TShopName,
  RedBlue, AccState, TAccState, Qua, SaleAmo, Remark, SEmpolyeeName, DtbSheetID
FROM MovExSheet WHERE TShopID = :TShopID AND TAccState = '0';

[MovExItems_BySheetID_Select]
SELECT ID, SheetID, ItemsID, ItemsName, BarCode, Unit, SalePrice, Ref, PUnit, PQua, MQua, Qua, SPrice, SAmo, Remark,
  Pic1Url, GroupID, SizeID, SizeFieldName, SizeName, ColorID, ColorName
FROM MovExItems WHERE SheetID = :SheetID ORDER BY ID;

-- A receipt of a transfer-out: Code 1 when the transfer-out was waiting (it is then received),
-- else Code 0 and nothing is kept.
[MovImSheet_Add_V5]
INSERT INTO MovImSheet (SheetID, EnterpriseID, UserID, UserName, OpUserName, SheetDate, ShopID, ShopName, TShopID,
  TShopName, RedBlue, Qua, SaleAmo, Remark, SEmpolyeeName, TEmpolyeeName, DtbSheetID, MovOutSheetID, BSN, Fresh)
VALUES (:NewID, :EnterpriseID, :UserID, :UserName, :OpUserName, :SheetDate, :ShopID,
  (SELECT ShopName FROM Shop WHERE ShopID = :ShopID), :TShopID, (SELECT ShopName FROM Shop WHERE ShopID = :TShopID),
  :RedBlue, :Qua, :SaleAmo, :Remark, :SEmpolyeeName, :TEmpolyeeName, :DtbSheetID, :MovOutSheetID, :BSN,
  (SELECT COUNT(*) FROM MovExSheet WHERE SheetID = :MovOutSheetID AND TAccState = '0'));
Item1: INSERT INTO MovImItems (SheetID, ItemsID, SalePrice, SaleAmo, DtbSheetID, PQua, MQua, Qua, SQua, SPrice, SAmo,
  Remark, GroupID, ColorID, SizeFieldName)
VALUES (:NewID, :ItemsID, :SalePrice, :SaleAmo, :DtbSheetID, :PQua, :MQua, :Qua, :SQua, :SPrice, :SAmo, :Remark,
  :GroupID, :ColorID, :SizeFieldName);
UPDATE MovExSheet SET TAccState = '1' WHERE SheetID = :MovOutSheetID;
SELECT CASE WHEN Fresh > 0 THEN '1' ELSE '0' END AS Code,
  CASE WHEN Fresh > 0 THEN 'Received ' || SheetID ELSE 'Already received by another user' END AS Description
FROM MovImSheet WHERE SheetID = :NewID;
DELETE FROM MovImItems WHERE SheetID IN (SELECT SheetID FROM MovImSheet WHERE SheetID = :NewID AND Fresh = 0);
DELETE FROM MovImSheet WHERE SheetID = :NewID AND Fresh = 0;

[MovImSheet_List_Get]
SELECT SheetID, EnterpriseID, UserID, UserName, OpTime, OpUserName, SheetDate, ShopID, ShopName, TShopID, TShopName,
  RedBlue, AccState, Qua, SaleAmo, Remark, SEmpolyeeName, DtbSheetID
FROM MovImSheet WHERE SheetID = COALESCE(:SheetID, SheetID) AND ShopID = COALESCE(:ShopID, ShopID)
  AND TShopID = COALESCE(:TShopID, TShopID) AND UserID = COALESCE(:UserID, UserID);

[MovImItems_BySheetID_Select]
SELECT m.ID, m.SheetID, m.ItemsID, i.ItemsName, i.BarCode, i.Unit, m.SalePrice, i.Ref, i.PUnit, m.PQua, m.MQua, m.Qua,
  m.SQua, m.Remark, i.Pic1Url, m.GroupID, i.SizeID, i.SizeName, i.SizeFieldName, m.ColorID, i.ColorName
FROM MovImItems m LEFT JOIN Items i ON i.ItemsID = m.ItemsID AND i.ColorID = m.ColorID
  AND (i.SizeFieldName = m.SizeFieldName OR (m.SizeFieldName = 'Qua' AND i.SizeFieldName = ''))
WHERE m.SheetID = :SheetID ORDER BY m.ID;

-- Stock requests (stock part): a request of the shop TShopID for goods of ShopID, the
-- shop's requests by the user, and a request's lines.
[DtbSheet_Size_Add_V2]
INSERT INTO DtbSheet (SheetID, EnterpriseID, UserID, UserName, OpUserName, SheetDate, ShopID, ShopName, TShopID,
  EmpolyeeName, BSN, Qua, Amo, Remark)
VALUES (:NewID, :EnterpriseID, :UserID, :UserName, :OpUserName, :SheetDate, :ShopID, :ShopName, :TShopID,
  :EmpolyeeName, :BSN, :Qua, :Amo, :Remark);
Item1: INSERT INTO DtbItems (SheetID, ItemsID, SizeFieldName, Amo, MQua, PQua, Price, Qua, Remark, ShopID, TShopID,
  GroupID, ColorID)
VALUES (:NewID, :ItemsID, :SizeFieldName, :Amo, :MQua, :PQua, :Price, :Qua, :Remark, :ShopID, :TShopID, :GroupID,
  :ColorID);
SELECT SheetID FROM DtbSheet WHERE SheetID = :NewID;

[DtbSheet_List_Get]
SELECT d.EnterpriseID, d.UserID, d.UserName, d.OpTime, d.OpUserName, d.SheetID, d.SheetDate, d.ShopID, d.ShopName,
  d.TShopID, s.ShopName AS TShopName, d.EmpolyeeName, d.BSN, d.Qua, d.Amo, d.Remark
FROM DtbSheet d LEFT JOIN Shop s ON s.ShopID = d.TShopID WHERE d.TShopID = :TShopID AND d.UserID = :UserID;

[DtbItems_BySheetID_Select]
SELECT m.ID, m.SheetID, m.ItemsID, i.ItemsName, i.BarCode, m.ShopID, s.ShopName, m.TShopID, t.ShopName AS TShopName,
  i.Unit, i.SmallRef, i.SmallPUnit, i.Ref, i.PUnit, m.PQua, m.MQua, m.Qua, m.Price, m.Amo, m.Remark, d.UserID,
  d.UserName, i.CountColor, m.GroupID AS groupID, i.SizeID, i.SizeName, i.SizeFieldName, m.ColorID, i.ColorName
FROM DtbItems m JOIN DtbSheet d ON d.SheetID = m.SheetID
  LEFT JOIN Items i ON i.ItemsID = m.ItemsID AND i.ColorID = m.ColorID
    AND (i.SizeFieldName = m.SizeFieldName OR (m.SizeFieldName = 'Qua' AND i.SizeFieldName = ''))
  LEFT JOIN Shop s ON s.ShopID = m.ShopID LEFT JOIN Shop t ON t.ShopID = m.TShopID
WHERE m.SheetID = :SheetID ORDER BY m.ID;

-- Sales part. Goods of the shop's list, one row a goods with its stock in the shop
-- (BalQua and the size columns A..Z): ItemsID is searched as a part of the number, BarCode as a
-- goods code's bar code, a single-piece code (answered in UniqueCode) or the goods number;
-- GoodsTypeID '0' is every type; ItemsClassID is a class or its parent class. table2: the stock
-- and the number of goods of the whole list.
[Items_listByShopID_Get_V2]
SELECT g.*, COALESCE(s.BalQua, 0) AS BalQua, '0' AS PQua, '0' AS MQua, '' AS ColorID, '' AS ColorName, '' AS SizeID,
  '' AS SizeName, '' AS SizeFieldName, COALESCE(u.UniqueCode, '') AS UniqueCode,
  COALESCE(s.A, 0) AS A, COALESCE(s.B, 0) AS B, COALESCE(s.C, 0) AS C, COALESCE(s.D, 0) AS D, COALESCE(s.E, 0) AS E, COALESCE(s.F, 0) AS F, COALESCE(s.G, 0) AS G,
  COALESCE(s.H, 0) AS H, COALESCE(s.I, 0) AS I, COALESCE(s.J, 0) AS J, COALESCE(s.K, 0) AS K, COALESCE(s.L, 0) AS L, COALESCE(s.M, 0) AS M, COALESCE(s.N, 0) AS N,
  COALESCE(s.O, 0) AS O, COALESCE(s.P, 0) AS P, COALESCE(s.Q, 0) AS Q, COALESCE(s.R, 0) AS R, COALESCE(s.S, 0) AS S, COALESCE(s.T, 0) AS T, COALESCE(s.U, 0) AS U,
  COALESCE(s.V, 0) AS V, COALESCE(s.W, 0) AS W, COALESCE(s.X, 0) AS X, COALESCE(s.Y, 0) AS Y, COALESCE(s.Z, 0) AS Z
FROM ItemsGoods g
LEFT JOIN (SELECT ItemsID, SUM(BalQua) AS BalQua,
    SUM(A) AS A, SUM(B) AS B, SUM(C) AS C, SUM(D) AS D, SUM(E) AS E, SUM(F) AS F, SUM(G) AS G, SUM(H) AS H, SUM(I) AS I,
    SUM(J) AS J, SUM(K) AS K, SUM(L) AS L, SUM(M) AS M, SUM(N) AS N, SUM(O) AS O, SUM(P) AS P, SUM(Q) AS Q, SUM(R) AS R,
    SUM(S) AS S, SUM(T) AS T, SUM(U) AS U, SUM(V) AS V, SUM(W) AS W, SUM(X) AS X, SUM(Y) AS Y, SUM(Z) AS Z
  FROM ItemsStockSizes WHERE ShopID = :ShopID GROUP BY ItemsID) s ON s.ItemsID = g.ItemsID
LEFT JOIN ItemsUniqueCode u ON u.UniqueCode = :BarCode AND u.ItemsID = g.ItemsID
WHERE g.ItemsID LIKE CONCAT('%', COALESCE(:ItemsID, ''), '%')
  AND (CAST(:BarCode AS VARCHAR) IS NULL OR u.UniqueCode IS NOT NULL OR g.ItemsID = :BarCode
    OR EXISTS (SELECT 1 FROM Items b WHERE b.ItemsID = g.ItemsID AND b.BarCode = :BarCode))
  AND (COALESCE(:GoodsTypeID, '0') = '0' OR g.GoodsTypeID = :GoodsTypeID)
  AND (CAST(:ItemsClassID AS VARCHAR) IS NULL OR g.ItemsClassID = :ItemsClassID OR g.ParentClassID = :ItemsClassID);
SELECT COALESCE(SUM(s.BalQua), 0) AS BalQua, COUNT(*) AS GoodsQua
FROM ItemsGoods g
LEFT JOIN (SELECT ItemsID, SUM(BalQua) AS BalQua FROM ItemsStock WHERE ShopID = :ShopID GROUP BY ItemsID) s ON s.ItemsID = g.ItemsID
LEFT JOIN ItemsUniqueCode u ON u.UniqueCode = :BarCode AND u.ItemsID = g.ItemsID
WHERE g.ItemsID LIKE CONCAT('%', COALESCE(:ItemsID, ''), '%')
  AND (CAST(:BarCode AS VARCHAR) IS NULL OR u.UniqueCode IS NOT NULL OR g.ItemsID = :BarCode
    OR EXISTS (SELECT 1 FROM Items b WHERE b.ItemsID = g.ItemsID AND b.BarCode = :BarCode))
  AND (COALESCE(:GoodsTypeID, '0') = '0' OR g.GoodsTypeID = :GoodsTypeID)
  AND (CAST(:ItemsClassID AS VARCHAR) IS NULL OR g.ItemsClassID = :ItemsClassID OR g.ParentClassID = :ItemsClassID);

-- The goods codes (colour and size rows) of a bar code or a single-piece code (the cart's code
-- lookup), with the goods' number of colours.
[Items_List_Get_V2]
SELECT i.ItemsID, i.ColorID, i.SizeID, i.BarCode, i.ItemsName, i.Remark, i.Pic1Url, i.Pic2Url, i.ItemsClassID, i.ClassName,
  i.Unit, i.SmallRef, i.SmallPUnit, i.Ref, i.PUnit, i.Price, i.SaleSPrice, i.Price1, i.Price2, i.Price3,
  i.Price4, i.MinSalePrice, i.BrandName, i.IsBarPrice, i.OpTime, i.LastUpdateTime, i.FirstInDate, i.LastInDate, i.FirstOutDate, i.LastOutDate,
  i.GroupID, i.ColorName, i.SizeName, i.SizeFieldName, i.GoodsTypeID,
  COALESCE(u.UniqueCode, '') AS UniqueCode, g.CountColor, '0' AS BalQua, '0' AS PQua, '0' AS MQua,
  i.A, i.B, i.C, i.D, i.E, i.F, i.G, i.H, i.I, i.J, i.K, i.L, i.M,
  i.N, i.O, i.P, i.Q, i.R, i.S, i.T, i.U, i.V, i.W, i.X, i.Y, i.Z
FROM Items i JOIN ItemsGoods g ON g.ItemsID = i.ItemsID
LEFT JOIN ItemsUniqueCode u ON u.UniqueCode = :BarCode AND u.ItemsID = i.ItemsID AND u.ColorID = i.ColorID
  AND u.SizeFieldName = i.SizeFieldName
WHERE i.BarCode = :BarCode OR u.UniqueCode IS NOT NULL ORDER BY i.ItemsID, i.ColorID, i.SizeFieldName;

-- Goods classes: level 1 (ParentID '0'), level 2 by ParentID.
[ItemsClassLevel1_List_Get]
SELECT ItemsClassID, ItemsClassName, Code, ParentID FROM ItemsClass WHERE ParentID = '0' ORDER BY Code;

[ItemsClassLevel2_List_Get]
SELECT ItemsClassID, ItemsClassName, Code, ParentID FROM ItemsClass WHERE ParentID = :ParentID ORDER BY Code;

-- Every size of every size group, a group's sizes together.
[Size_List_Select]
SELECT GroupID, SizeFieldName, SizeName, SizeID FROM GoodsSize ORDER BY GroupID, SizeFieldName;

-- A goods' colours with their stock in the shop, in all and by size column.
[GoodsID_InventoryDetailByGoodsID_Select]
SELECT c.ColorID, c.ColorName, COALESCE(s.BalQua, 0) AS BalQua,
  COALESCE(s.A, 0) AS A, COALESCE(s.B, 0) AS B, COALESCE(s.C, 0) AS C, COALESCE(s.D, 0) AS D, COALESCE(s.E, 0) AS E, COALESCE(s.F, 0) AS F, COALESCE(s.G, 0) AS G,
  COALESCE(s.H, 0) AS H, COALESCE(s.I, 0) AS I, COALESCE(s.J, 0) AS J, COALESCE(s.K, 0) AS K, COALESCE(s.L, 0) AS L, COALESCE(s.M, 0) AS M, COALESCE(s.N, 0) AS N,
  COALESCE(s.O, 0) AS O, COALESCE(s.P, 0) AS P, COALESCE(s.Q, 0) AS Q, COALESCE(s.R, 0) AS R, COALESCE(s.S, 0) AS S, COALESCE(s.T, 0) AS T, COALESCE(s.U, 0) AS U,
  COALESCE(s.V, 0) AS V, COALESCE(s.W, 0) AS W, COALESCE(s.X, 0) AS X, COALESCE(s.Y, 0) AS Y, COALESCE(s.Z, 0) AS Z
FROM (SELECT ColorID, MIN(ColorName) AS ColorName FROM Items WHERE ItemsID = :ItemsID GROUP BY ColorID) c
LEFT JOIN ItemsStockSizes s ON s.ShopID = :ShopID AND s.ItemsID = :ItemsID AND s.ColorID = c.ColorID
ORDER BY c.ColorID;

-- VIP part. The VIP home (SheetDate today): table1/table2 the user's sales to VIPs at
-- the shop today and this month, table3 the shop's sales this month, table4 the user's rank by
-- VIP sales this month among the shop's users (percent: share of the others that sold less),
-- table5 the user's VIPs added this month, table6 all the user's VIPs, table7 the VIPs the user
-- sold to, table8 the shop's public VIPs (no guide).
[Vip_SalesSummaryReportByShopIDUserID_Select]
SELECT COUNT(CASE WHEN d = t THEN 1 END) AS Vip_QuaByToday, COALESCE(SUM(CASE WHEN d = t THEN a END), 0) AS Vip_PTAmoByToday,
  COUNT(CASE WHEN d = t AND q < 0 THEN 1 END) AS Vip_BackQuaByToday, COALESCE(-SUM(CASE WHEN d = t AND q < 0 THEN a END), 0) AS Vip_BackAmoByToday
FROM (SELECT s.*, CAST(PARSEDATETIME(:SheetDate, 'yyyy-M-d') AS DATE) AS t FROM VipSaleView s
  WHERE ShopID = :ShopID AND UserID = :UserID AND VipID <> '') x;
SELECT COUNT(*) AS Vip_QuaByMonth, COALESCE(SUM(a), 0) AS Vip_PTAmoByMonth, COUNT(CASE WHEN q < 0 THEN 1 END) AS Vip_BackQuaByMonth,
  COALESCE(-SUM(CASE WHEN q < 0 THEN a END), 0) AS Vip_BackAmoByMonth
FROM VipSaleView WHERE ShopID = :ShopID AND UserID = :UserID AND VipID <> ''
  AND FORMATDATETIME(d, 'yyyy-MM') = FORMATDATETIME(PARSEDATETIME(:SheetDate, 'yyyy-M-d'), 'yyyy-MM');
SELECT COUNT(*) AS QuaByMonth, COALESCE(SUM(a), 0) AS PTAmoByMonth, COUNT(CASE WHEN q < 0 THEN 1 END) AS BackQuaByMonth,
  COALESCE(-SUM(CASE WHEN q < 0 THEN a END), 0) AS BackAmoByMonth
FROM VipSaleView WHERE ShopID = :ShopID AND FORMATDATETIME(d, 'yyyy-MM') = FORMATDATETIME(PARSEDATETIME(:SheetDate, 'yyyy-M-d'), 'yyyy-MM');
SELECT 1 + COUNT(CASE WHEN o.m > me.m THEN 1 END) AS UserRankingByMonth, 1 + COUNT(*) AS UserTotalCountByMonth,
  COALESCE(100 * COUNT(CASE WHEN o.m < me.m THEN 1 END) / NULLIF(COUNT(*), 0), 0) AS UserRankingPercentByMonth
FROM (SELECT us.UserID, (SELECT COALESCE(SUM(s.a), 0) FROM VipSaleView s WHERE s.ShopID = us.ShopID AND s.UserID = us.UserID
      AND s.VipID <> '' AND FORMATDATETIME(s.d, 'yyyy-MM') = FORMATDATETIME(PARSEDATETIME(:SheetDate, 'yyyy-M-d'), 'yyyy-MM')) AS m
    FROM UserShop us WHERE us.ShopID = :ShopID AND us.UserID <> :UserID) o
  RIGHT JOIN (SELECT COALESCE(SUM(a), 0) AS m FROM VipSaleView WHERE ShopID = :ShopID AND UserID = :UserID AND VipID <> ''
    AND FORMATDATETIME(d, 'yyyy-MM') = FORMATDATETIME(PARSEDATETIME(:SheetDate, 'yyyy-M-d'), 'yyyy-MM')) me ON 1 = 1;
SELECT COUNT(*) AS VipCount_NewByMonth FROM Vip WHERE UserID = :UserID
  AND LEFT(OpTime, 7) = FORMATDATETIME(PARSEDATETIME(:SheetDate, 'yyyy-M-d'), 'yyyy-MM');
SELECT COUNT(*) AS VipCount_NewTotal FROM Vip WHERE UserID = :UserID;
SELECT COUNT(DISTINCT VipID) AS VipCount_Trans FROM VipSaleView WHERE UserID = :UserID AND VipID <> '';
SELECT COUNT(*) AS VipCount_Public FROM Vip WHERE ShopID = :ShopID AND COALESCE(UserID, '') = '';

-- The VIP list: ConditionField[0] holds the filters; one not sent matches every VIP. TradeUserID:
-- VIPs the user sold to; UserID / FollowUpUserID: the VIPs a guide follows up; PublicUserID (sent
-- as ''): VIPs with no guide; VipLevel: class IDs, comma-separated; RegDate*: the day added;
-- VipBirthyMonth: the month of birth; VipBirthyBegin/End: birthdays whose month and day fall from
-- Begin to End, on past 31 December when End's come first; PromotionID: VIPs who bought under that
-- promotion plan; UsedCardID: VIPs who used that WeChat card (card_id) on a sale.
[Vip_List_Search_Get]
SELECT v.* FROM VipView v
  LEFT JOIN (SELECT VipID, FORMATDATETIME(PARSEDATETIME(REGEXP_SUBSTR(Birthday, '^\d{4}-\d{1,2}-\d{1,2}'), 'yyyy-M-d'), 'MMdd') AS md
    FROM Vip) bd ON bd.VipID = v.VipID
  CROSS JOIN (SELECT FORMATDATETIME(PARSEDATETIME(:VipBirthyBegin, 'yyyy-M-d'), 'MMdd') AS b,
    FORMATDATETIME(PARSEDATETIME(:VipBirthyEnd, 'yyyy-M-d'), 'MMdd') AS e) w WHERE
  (COALESCE(:SearchCode, '') = '' OR v.VipID LIKE '%' || :SearchCode || '%' OR v.VipName LIKE '%' || :SearchCode || '%'
    OR v.HandPhone LIKE '%' || :SearchCode || '%')
  AND (:TradeUserID IS NULL OR EXISTS (SELECT 1 FROM VipSaleView s WHERE s.VipID = v.VipID AND s.UserID = :TradeUserID))
  AND (:UserID IS NULL OR v.UserID = :UserID) AND (:FollowUpUserID IS NULL OR v.UserID = :FollowUpUserID)
  AND (:PublicUserID IS NULL OR COALESCE(v.UserID, '') = :PublicUserID) AND (:ShopID IS NULL OR v.ShopID = :ShopID)
  AND (COALESCE(:VipLevel, '') = '' OR ',' || :VipLevel || ',' LIKE '%,' || v.VipTypeID || ',%')
  AND (COALESCE(:RegDateBegin, '') = '' OR LEFT(v.OpTime, 10) >= :RegDateBegin)
  AND (COALESCE(:RegDateEnd, '') = '' OR LEFT(v.OpTime, 10) <= :RegDateEnd)
  AND (COALESCE(:CostAmoMin, '') = '' OR v.TotalAmo >= CAST(:CostAmoMin AS DECIMAL(18, 2)))
  AND (COALESCE(:CostAmoMax, '') = '' OR v.TotalAmo <= CAST(:CostAmoMax AS DECIMAL(18, 2)))
  AND (COALESCE(:CostQuaMin, '') = '' OR v.TotalBuyTimes >= CAST(:CostQuaMin AS DECIMAL(18, 2)))
  AND (COALESCE(:CostQuaMax, '') = '' OR v.TotalBuyTimes <= CAST(:CostQuaMax AS DECIMAL(18, 2)))
  AND (COALESCE(:VipScoreMin, '') = '' OR v.Score >= CAST(:VipScoreMin AS DECIMAL(18, 2)))
  AND (COALESCE(:VipScoreMax, '') = '' OR v.Score <= CAST(:VipScoreMax AS DECIMAL(18, 2)))
  AND (COALESCE(:IsAttentionPub, '') = '' OR CASE WHEN COALESCE(v.OpenID, '') = '' THEN '0' ELSE '1' END = :IsAttentionPub)
  AND (COALESCE(:VipBirthyMonth, '') = '' OR CAST(LEFT(bd.md, 2) AS INT) = CAST(:VipBirthyMonth AS INT))
  AND (COALESCE(:VipBirthyBegin, '') = '' OR CASE WHEN w.b <= w.e THEN bd.md BETWEEN w.b AND w.e ELSE bd.md >= w.b OR bd.md <= w.e END)
  AND (COALESCE(:PromotionID, '') = '' OR EXISTS (SELECT 1 FROM PosExItems i JOIN VipSaleView s ON s.SheetID = i.SheetID
    WHERE s.VipID = v.VipID AND i.ProCaseID = :PromotionID))
  AND (COALESCE(:UsedCardID, '') = '' OR EXISTS (SELECT 1 FROM VipECouponsItems c JOIN VipSaleView s ON s.SheetID = c.SheetID
    WHERE s.VipID = v.VipID AND c.EID = :UsedCardID));

[VipClass_List_Get]
SELECT VipTypeID, VipTypeName, VipTypeDicount, VipTypeScore, Remark FROM VipClass ORDER BY VipTypeID;

-- A VIP by ID (VipUnitID or VipID) or by code or phone (VipCode).
[Vip_List_Get]
SELECT * FROM VipView WHERE VipID = COALESCE(:VipUnitID, :VipID, VipID) AND (Code = COALESCE(:VipCode, Code) OR HandPhone = :VipCode);
SELECT r.* FROM VipExchangeRule r JOIN Vip v ON v.VipTypeID = r.VipClass
WHERE v.VipID = COALESCE(:VipUnitID, :VipID, v.VipID) AND (v.Code = COALESCE(:VipCode, v.Code) OR v.HandPhone = :VipCode);

-- Adding a VIP: Code '1' when the ID or the phone is taken (then nothing is added), else '0'; the
-- new VIP takes the lowest class and is followed up by the user who adds it.
[Vip_Add_Select_V2]
SELECT CASE WHEN n > 0 THEN '1' ELSE '0' END AS Code, CASE WHEN n > 0 THEN 'VIP ID or phone already registered' ELSE '' END AS Description
FROM (SELECT COUNT(*) AS n FROM Vip WHERE VipID = :VipID OR HandPhone = :HandPhone) x;
INSERT INTO Vip (VipID, EnterpriseID, VipName, HandPhone, Sex, Birthday, DeliveryAddress, VipTypeID, PriceID, Discount, OpenID,
  Code, City, Province, Country, PicturePath, ShopID, UserID, UserName, OpTime, OpUserName, CardStartDate, CardEndDate, IsUsed,
  VipSource)
SELECT :VipID, :EnterpriseID, :VipName, :HandPhone, :Sex, :Birthday, :DeliveryAddress, (SELECT MIN(VipTypeID) FROM VipClass),
  :PriceID, :Discount, '', :VipID, '', '', '', '', :ShopID, :UserID, :UserName, FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'),
  :UserName, :CardStartDate, :CardEndDate, '1', 'App'
FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM Vip WHERE VipID = :VipID OR HandPhone = :HandPhone);

-- Updating a VIP by its ID: Code '0', or '1' when there is no such VIP or its phone is another's.
[Vip_Edit_Select]
SELECT CASE WHEN n = 0 THEN '1' ELSE '0' END AS Code, CASE WHEN n = 0 THEN 'No such VIP, or the phone is taken' ELSE '' END AS Description
FROM (SELECT COUNT(*) AS n FROM Vip WHERE VipID = :VipID
  AND NOT EXISTS (SELECT 1 FROM Vip o WHERE o.HandPhone = :HandPhone AND o.VipID <> :VipID)) x;
UPDATE Vip SET VipName = :VipName, HandPhone = :HandPhone, Sex = :Sex, Birthday = :Birthday, DeliveryAddress = :DeliveryAddress,
  PriceID = :PriceID, Discount = :Discount, CardStartDate = :CardStartDate, CardEndDate = :CardEndDate
WHERE VipID = :VipID AND NOT EXISTS (SELECT 1 FROM Vip o WHERE o.HandPhone = :HandPhone AND o.VipID <> :VipID);

[Vip_WeChatUnBind_Update]
UPDATE Vip SET OpenID = '' WHERE VipID = :VipID;
SELECT * FROM VipView WHERE VipID = :VipID;

-- A VIP's paid sales sheets and score records.
[Vip_PosExSheetListByVipID_Get]
SELECT SheetID, SheetCode, SheetDate, OpTime, ShopID, ShopName, UserID, UserName, SalesManName, VipID, VipName, Qua, Amo,
  COALESCE(NULLIF(Discount, ''), '1') AS Discount, COALESCE(NULLIF(DiscountAmo, ''), '0') AS DiscountAmo, Score, TotalScore,
  COALESCE(NULLIF(RealAmo, ''), Amo) AS RealAmo, Remark, RedBlue, AccState
FROM PosExSheet WHERE VipID = :VipID AND COALESCE(HandUp, '0') <> '1';

[Vip_ScoreItemsByVipID_Get]
SELECT s.*, v.VipName, v.HandPhone, COALESCE(sh.ShopName, '') AS ShopName
FROM VipScoreItem s LEFT JOIN Vip v ON v.VipID = s.VipID LEFT JOIN Shop sh ON sh.ShopID = s.ShopID WHERE s.VipID = :VipID;

-- Moving the VIPs of guide VipUserID to guide UserID: each Item1 row's VIP, or (IsAllTransfer '1')
-- every VIP of the guide that the sent filters match, less the NotTransferVipIDs (comma-separated).
[Vip_Transfer_Add]
UPDATE Vip SET UserID = :UserID, UserName = :UserName WHERE UserID = :VipUserID AND :IsAllTransfer = '1'
  AND (COALESCE(:NotTransferVipIDs, '') = '' OR ',' || :NotTransferVipIDs || ',' NOT LIKE '%,' || VipID || ',%')
  AND VipID IN (SELECT v.VipID FROM VipView v WHERE
  (COALESCE(:SearchCode, '') = '' OR v.VipID LIKE '%' || :SearchCode || '%' OR v.VipName LIKE '%' || :SearchCode || '%'
    OR v.HandPhone LIKE '%' || :SearchCode || '%')
  AND (COALESCE(:TradeUserID, '') = '' OR EXISTS (SELECT 1 FROM VipSaleView s WHERE s.VipID = v.VipID AND s.UserID = :TradeUserID))
  AND (COALESCE(:ShopID, '') = '' OR v.ShopID = :ShopID)
  AND (COALESCE(:VipLevel, '') = '' OR ',' || :VipLevel || ',' LIKE '%,' || v.VipTypeID || ',%')
  AND (COALESCE(:RegDateBegin, '') = '' OR LEFT(v.OpTime, 10) >= :RegDateBegin)
  AND (COALESCE(:RegDateEnd, '') = '' OR LEFT(v.OpTime, 10) <= :RegDateEnd)
  AND (COALESCE(:CostAmoMin, '') = '' OR v.TotalAmo >= CAST(:CostAmoMin AS DECIMAL(18, 2)))
  AND (COALESCE(:CostAmoMax, '') = '' OR v.TotalAmo <= CAST(:CostAmoMax AS DECIMAL(18, 2)))
  AND (COALESCE(:CostQuaMin, '') = '' OR v.TotalBuyTimes >= CAST(:CostQuaMin AS DECIMAL(18, 2)))
  AND (COALESCE(:CostQuaMax, '') = '' OR v.TotalBuyTimes <= CAST(:CostQuaMax AS DECIMAL(18, 2)))
  AND (COALESCE(:VipScoreMin, '') = '' OR v.Score >= CAST(:VipScoreMin AS DECIMAL(18, 2)))
  AND (COALESCE(:VipScoreMax, '') = '' OR v.Score <= CAST(:VipScoreMax AS DECIMAL(18, 2)))
  AND (COALESCE(:IsAttentionPub, '') = '' OR CASE WHEN COALESCE(v.OpenID, '') = '' THEN '0' ELSE '1' END = :IsAttentionPub));
Item1: UPDATE Vip SET UserID = :UserID, UserName = :UserName WHERE VipID = :VipID AND UserID = :VipUserID;

-- The users to hand VIPs to, by name or code.
[User_SearchListByPage_Get]
SELECT UserID, UserCode, UserName, BaseID, BaseName, Sex, PicUrl, GroupUserName FROM AppUser
WHERE COALESCE(:SearchCode, '') = '' OR UserName LIKE '%' || :SearchCode || '%' OR UserCode LIKE '%' || :SearchCode || '%'
ORDER BY UserCode;

-- Talent bank: the sales of the users whom UserID recommended (their ReferenceID). SheetDate is
-- yesterday; table2 has a row for each month of its year.
[PosEx_SalesSummaryByReference_Select]
SELECT COALESCE(SUM(CASE WHEN s.d = CAST(PARSEDATETIME(:SheetDate, 'yyyy-M-d') AS DATE) THEN s.a END), 0) AS ReferenceAmoByYesterday,
  COALESCE(SUM(CASE WHEN YEAR(s.d) = YEAR(PARSEDATETIME(:SheetDate, 'yyyy-M-d')) THEN s.a END), 0) AS ReferenceTotalAmoByYear
FROM VipSaleView s JOIN AppUser u ON u.UserID = s.UserID WHERE u.ReferenceID = :UserID;
SELECT m.X AS SheetMonth, (SELECT COALESCE(SUM(s.a), 0) FROM VipSaleView s JOIN AppUser u ON u.UserID = s.UserID
    WHERE u.ReferenceID = :UserID AND YEAR(s.d) = YEAR(PARSEDATETIME(:SheetDate, 'yyyy-M-d')) AND MONTH(s.d) = m.X) AS ReferencePTAmoByMonth
FROM SYSTEM_RANGE(1, 12) m ORDER BY m.X;

-- Each recommended user's sales yesterday, in its month and its year.
[PosEx_SalesByReferenceDetail_Select]
SELECT COUNT(*) AS ReferenceCount, COALESCE((SELECT SUM(s.a) FROM VipSaleView s JOIN AppUser r ON r.UserID = s.UserID
    WHERE r.ReferenceID = :UserID AND YEAR(s.d) = YEAR(PARSEDATETIME(:SheetDate, 'yyyy-M-d'))), 0) AS ReferenceTotalAmoByYear
FROM AppUser WHERE ReferenceID = :UserID;
SELECT u.UserID, u.UserName, COALESCE(u.PicUrl, '') AS PicUrl,
  COALESCE(SUM(CASE WHEN s.d = CAST(PARSEDATETIME(:SheetDate, 'yyyy-M-d') AS DATE) THEN s.a END), 0) AS RecommendedAmoByYesterday,
  COALESCE(SUM(CASE WHEN FORMATDATETIME(s.d, 'yyyy-MM') = FORMATDATETIME(PARSEDATETIME(:SheetDate, 'yyyy-M-d'), 'yyyy-MM') THEN s.a END), 0)
    AS RecommendedAmoByMonth,
  COALESCE(SUM(CASE WHEN YEAR(s.d) = YEAR(PARSEDATETIME(:SheetDate, 'yyyy-M-d')) THEN s.a END), 0) AS RecommendedAmoByYear
FROM AppUser u LEFT JOIN VipSaleView s ON s.UserID = u.UserID WHERE u.ReferenceID = :UserID
GROUP BY u.UserID, u.UserName, u.PicUrl ORDER BY u.UserID;

-- One recommended user's sales in the year SheetDate (yyyy): a row for each month, January first,
-- or none when the year had no sales.
[PosEx_SalesMonthlyByReferenceDetail_Select]
SELECT COALESCE(SUM(a), 0) AS RecommendedAmoByYear FROM VipSaleView WHERE UserID = :UserID AND YEAR(d) = CAST(:SheetDate AS INT);
SELECT :SheetDate || '-' || LPAD(m.X, 2, '0') AS SheetDate, (SELECT COALESCE(SUM(s.a), 0) FROM VipSaleView s
    WHERE s.UserID = :UserID AND YEAR(s.d) = CAST(:SheetDate AS INT) AND MONTH(s.d) = m.X) AS RecommendedPTAmoByMonth
FROM SYSTEM_RANGE(1, 12) m
WHERE EXISTS (SELECT 1 FROM VipSaleView s WHERE s.UserID = :UserID AND YEAR(s.d) = CAST(:SheetDate AS INT)) ORDER BY m.X;

-- Sales part. The sales sheet's start: the user's open sign-in in the shop (as
-- SignIn_Get answers it) and the remark presets.
[PosExSheet_InitData_Get]
SELECT s.*, '0' AS BalAmo, '0' AS CashAmo, '0' AS ChgAmo, '0' AS DiscountAmo, '0' AS LoadAmo, '0' AS OtherAmo,
  '0' AS PBalAmo, '0' AS RealAmo, '0' AS RecAmo, sh.ShopName
FROM SignIn s LEFT JOIN Shop sh ON sh.ShopID = s.ShopID
WHERE s.ShopID = :ShopID AND s.UserID = :UserID AND s.SignInState = '0';
SELECT RemarkCode, Remark FROM PosExSheetRemark ORDER BY RemarkCode;

-- Promotion plans that apply to a sheet: the shop's (or every shop's, BaseID ''), running on the
-- sheet date, whose least amount the sheet reaches, for every goods or for a goods of the sheet
-- (GoodItemsMsg: "ItemsID,Qua,...;..."). Get_IsAllow_ByDiscountAndDiscount is the enterprise's
-- setting IsAllow_ByDiscountAndDiscount ('0' when not set).
[PromotePlan_BySheetCount_Select_V3]
SELECT COALESCE(MAX(Value), '0') AS Get_IsAllow_ByDiscountAndDiscount FROM SystemParameters
WHERE ParmKey = 'IsAllow_ByDiscountAndDiscount';
SELECT CAST(COUNT(*) AS VARCHAR) AS PromoteSheetIDCount FROM PromotePlan p
WHERE p.BaseID IN (:BaseID, '') AND CAST(PARSEDATETIME(REGEXP_SUBSTR(:SheetDate, '[0-9]+-[0-9]+-[0-9]+'), 'yyyy-M-d') AS DATE)
  BETWEEN CAST(p.Pt_BeginDate AS DATE) AND CAST(p.Pt_EndDate AS DATE)
  AND CAST(COALESCE(NULLIF(:Amo, ''), '0') AS DECIMAL(18, 2)) >= CAST(p.Pr_UseSaleAmo AS DECIMAL(18, 2))
  AND (p.Pr_IsAll = '1' OR REGEXP_LIKE(COALESCE(:GoodItemsMsg, ''), CONCAT('(^|;)(', REPLACE(p.Pr_GoodsID, ',', '|'), '),')));

[PromotePlan_Screen_List_Select_V3]
SELECT p.SheetID, p.ProName, p.ProType, p.Pt_BeginDate, p.Pt_EndDate, p.Pr_UseSaleAmo, p.Pr_LimitUseSaleAmo,
  p.Pd_Discount, p.Pr_IsAll, p.Pr_GoodsID, p.Pr_NoGoodsID, p.Pd_GiftAmo, p.Pd_GoodsID
FROM PromotePlan p
WHERE p.BaseID IN (:BaseID, '') AND CAST(PARSEDATETIME(REGEXP_SUBSTR(:SheetDate, '[0-9]+-[0-9]+-[0-9]+'), 'yyyy-M-d') AS DATE)
  BETWEEN CAST(p.Pt_BeginDate AS DATE) AND CAST(p.Pt_EndDate AS DATE)
  AND CAST(COALESCE(NULLIF(:Amo, ''), '0') AS DECIMAL(18, 2)) >= CAST(p.Pr_UseSaleAmo AS DECIMAL(18, 2))
  AND (p.Pr_IsAll = '1' OR REGEXP_LIKE(COALESCE(:GoodItemsMsg, ''), CONCAT('(^|;)(', REPLACE(p.Pr_GoodsID, ',', '|'), '),')))
ORDER BY p.SheetID;

-- A score exchange authorized for a sale: recorded; answers its new AllowID, which the
-- sale then carries (PosExSheet_Add_V12).
[Vip_VipScoreExChangeAllow_Add]
INSERT INTO VipScoreExchangeAllow (AllowID, EntID, EntName, BaseID, UserID, UserName, UnitID, UseScore, OpTime)
VALUES (:NewID, :EntID, :EntName, :BaseID, :UserID, :UserName, :UnitID, :UseScore,
  FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'));
SELECT CAST(:NewID AS VARCHAR) AS AllowID;

-- A sale (RedBlue '0') or return ('1') with its lines and pay lines; a paid sheet is posted
-- (AccState '1'): each line takes its quantity off the shop's stock (a return puts it back);
-- the score a sheet exchanged (ExchangeScore not 0; the app exchanges none on a return) leaves its VIP.
[PosExSheet_Add_V12]
INSERT INTO PosExSheet (SheetID, EnterpriseID, SignInID, UserID, UserName, OpUserName, OpTime, SheetDate, ShopID,
  ShopName, SalesManID, SalesManName, VipID, VipName, RedBlue, AccState, Qua, Amo, Discount, DiscountAmo, Score,
  TotalScore, Remark, SheetCode, ExchangeAmo, RealAmo, ExchangeScore, RuleID, BSN, AllowID, HandUp)
VALUES (:NewID, :EnterpriseID, :SignInID, :UserID, :UserName, :OpUserName,
  FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), :SheetDate, :ShopID, :ShopName, :SalesManID,
  :SalesManName, :VipID, :VipName, :RedBlue, '1', :Qua, :Amo, :Discount, :DiscountAmo, :Score, :TotalScore, :Remark,
  :SheetCode, :ExchangeAmo, :RealAmo, :ExchangeScore, :RuleID, :BSN, :AllowID, '0');
INSERT INTO VipScoreItem (ID, VipID, ShopID, SheetDate, SheetID, Remark, AddScore, ExchangeScore, ExchangeAmo, Type,
  TypeName, ObjectType, ExchangeObject, OpTime, OpUserName)
SELECT :NewID, :VipID, :ShopID, :SheetDate, :NewID, 'Exchange', 0, CAST(:ExchangeScore AS DECIMAL(18, 2)),
  CAST(COALESCE(NULLIF(:ExchangeAmo, ''), '0') AS DECIMAL(18, 2)), '1', 'Score exchange', '', '',
  FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), :OpUserName
FROM DUAL WHERE CAST(COALESCE(NULLIF(:ExchangeScore, ''), '0') AS DECIMAL(18, 2)) <> 0;
Item1: INSERT INTO PosExItems (SheetID, ItemsNo, ItemsType, ItemsID, ItemsName, BarCode, Unit, Ref, PUnit, PQua, MQua,
  Qua, Price, Amo, RefPrice, Discount, DiscountAmo, SalesManID, SalesManName, IsPro, ProType, ProCaseID, ProName,
  Remark, RealAmo, GroupID, SizeID, SizeName, SizeFieldName, ColorID, ColorName, UniqueCode)
VALUES (:NewID, :ItemsNo, :ItemsType, :ItemsID, :ItemsName, :BarCode, :Unit, :Ref, :PUnit, :PQua, :MQua, :Qua,
  :Price, :Amo, :RefPrice, :Discount, :DiscountAmo, :SalesManID, :SalesManName, :IsPro, :ProType, :ProCaseID,
  :ProName, :Remark, :RealAmo, :GroupID, :SizeID, :SizeName, :SizeFileName, :ColorID, :ColorName, :UniqueCode);
Item1: MERGE INTO ItemsStock (ShopID, ItemsID, ColorID, SizeFieldName, BalQua) KEY (ShopID, ItemsID, ColorID, SizeFieldName)
SELECT CAST(:ShopID AS VARCHAR), CAST(:ItemsID AS VARCHAR), COALESCE(NULLIF(:ColorID, ''), '0'), COALESCE(:SizeFileName, ''),
  COALESCE((SELECT BalQua FROM ItemsStock WHERE ShopID = :ShopID AND ItemsID = :ItemsID
    AND ColorID = COALESCE(NULLIF(:ColorID, ''), '0') AND SizeFieldName = COALESCE(:SizeFileName, '')), 0)
  - CASE WHEN :RedBlue = '1' THEN -1 ELSE 1 END * CAST(COALESCE(NULLIF(:Qua, ''), '0') AS DECIMAL(18, 2));
Item2: INSERT INTO PosExPay (SheetID, SettleID, SettleName, LogID, ItemsNo, Amo, OriAmo, RecAmo, ChgAmo, ForeignRate, BillNo)
VALUES (:NewID, :SettleID, :SettleName, :LogID, :ItemsNo, :Amo, :OriAmo, :RecAmo, :ChgAmo, :ForeignRate, :BillNo);
SELECT CAST(:NewID AS VARCHAR) AS SheetID;

-- A sheet handed up unpaid (no pay lines, not posted: AccState '0').
[PosExSheet_HandUp_Add_V3]
INSERT INTO PosExSheet (SheetID, EnterpriseID, SignInID, UserID, UserName, OpUserName, OpTime, SheetDate, ShopID,
  ShopName, SalesManID, SalesManName, VipID, VipName, RedBlue, AccState, Qua, Amo, Discount, DiscountAmo, Score,
  TotalScore, Remark, SheetCode, ExchangeAmo, RealAmo, ExchangeScore, RuleID, BSN, AllowID, HandUp)
VALUES (:NewID, :EnterpriseID, :SignInID, :UserID, :UserName, :OpUserName,
  FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), :SheetDate, :ShopID, :ShopName, :SalesManID,
  :SalesManName, :VipID, :VipName, :RedBlue, '0', :Qua, :Amo, :Discount, :DiscountAmo, :Score, :TotalScore, :Remark,
  :SheetCode, :ExchangeAmo, :RealAmo, :ExchangeScore, :RuleID, :BSN, :AllowID, '1');
Item1: INSERT INTO PosExItems (SheetID, ItemsNo, ItemsType, ItemsID, ItemsName, BarCode, Unit, Ref, PUnit, PQua, MQua,
  Qua, Price, Amo, RefPrice, Discount, DiscountAmo, SalesManID, SalesManName, IsPro, ProType, ProCaseID, ProName,
  Remark, RealAmo, GroupID, SizeID, SizeName, SizeFieldName, ColorID, ColorName, UniqueCode)
VALUES (:NewID, :ItemsNo, :ItemsType, :ItemsID, :ItemsName, :BarCode, :Unit, :Ref, :PUnit, :PQua, :MQua, :Qua,
  :Price, :Amo, :RefPrice, :Discount, :DiscountAmo, :SalesManID, :SalesManName, :IsPro, :ProType, :ProCaseID,
  :ProName, :Remark, :RealAmo, :GroupID, :SizeID, :SizeName, :SizeFileName, :ColorID, :ColorName, :UniqueCode);
SELECT CAST(:NewID AS VARCHAR) AS SheetID;

-- The sales sheets of the user (in the shop when ShopID is sent), and a sheet's lines.
[PosExSheet_List_V2_Get]
SELECT EnterpriseID, SignInID, UserID, UserName, SheetID, OpTime, OpUserName, SheetDate, ShopID, ShopName, RedBlue,
  SalesManID, SalesManName, VipID, VipName, AccState, Qua, Amo, Discount, DiscountAmo, Score, TotalScore, Remark,
  ExchangeAmo, ExchangeScore, RealAmo
FROM PosExSheet WHERE UserID = :UserID AND ShopID = COALESCE(:ShopID, ShopID);

[PosExItems_BySheetID_Get]
SELECT * FROM PosExItems WHERE SheetID = :SheetID;

-- A promotion plan (SheetID) run over the sheet's lines (GoodItemsMsg: "No,ItemsID,BarCode,Qua,
-- RefPrice,Price,Discount,Amo,SaleFlag;..."): a line of a goods the plan covers is sold at its
-- price times the plan's discount (and the member's, when the member discount is used and
-- discounts may combine); the lines come back in their order.
[PromotePlan_ByAutoExecution_Items_List_V3]
SELECT m.ItemsID, m.BarCode, CAST(m.Qua AS VARCHAR) AS Qua, CAST(m.RefPrice AS VARCHAR) AS RefPrice,
  CAST(m.Price AS VARCHAR) AS Price, CAST(CASE WHEN m.RefPrice = 0 THEN 1 ELSE ROUND(m.Price / m.RefPrice, 4) END AS VARCHAR) AS Discount,
  CAST(ROUND((m.RefPrice - m.Price) * m.Qua, 2) AS VARCHAR) AS DiscountAmo, CAST(ROUND(m.Price * m.Qua, 2) AS VARCHAR) AS Amo,
  CAST(ROUND(m.Price * m.Qua, 2) AS VARCHAR) AS RealAmo, m.IsPro, m.ProType, m.ProCaseID, m.ProName, '1' AS IsGoods
FROM (SELECT l.No, l.ItemsID, l.BarCode, l.Qua, l.RefPrice,
    CASE WHEN p.SheetID IS NULL THEN l.Price ELSE ROUND(l.Price * CAST(p.Pd_Discount AS DECIMAL(18, 4))
      * CASE WHEN :IsUseVipDiscount = '1' AND :AllowDiscount_Discount = '1'
        THEN CAST(COALESCE(NULLIF(:VipDiscount, ''), '1') AS DECIMAL(18, 4)) ELSE 1 END, 2) END AS Price,
    CASE WHEN p.SheetID IS NULL THEN '0' ELSE '1' END AS IsPro, COALESCE(p.ProType, '') AS ProType,
    COALESCE(p.SheetID, '') AS ProCaseID, COALESCE(p.ProName, '') AS ProName
  FROM (SELECT s.No, REGEXP_REPLACE(s.L, '^(?:[^,]*,){1}([^,]*).*$', '$1') AS ItemsID,
      REGEXP_REPLACE(s.L, '^(?:[^,]*,){2}([^,]*).*$', '$1') AS BarCode,
      CAST(NULLIF(REGEXP_REPLACE(s.L, '^(?:[^,]*,){3}([^,]*).*$', '$1'), '') AS DECIMAL(18, 2)) AS Qua,
      CAST(NULLIF(REGEXP_REPLACE(s.L, '^(?:[^,]*,){4}([^,]*).*$', '$1'), '') AS DECIMAL(18, 2)) AS RefPrice,
      CAST(NULLIF(REGEXP_REPLACE(s.L, '^(?:[^,]*,){5}([^,]*).*$', '$1'), '') AS DECIMAL(18, 2)) AS Price
    FROM (SELECT X AS No, REGEXP_SUBSTR(:GoodItemsMsg, '[^;]+', 1, X) AS L
      FROM SYSTEM_RANGE(1, 1 + LENGTH(:GoodItemsMsg) - LENGTH(REPLACE(:GoodItemsMsg, ';', '')))) s) l
  LEFT JOIN PromotePlan p ON p.SheetID = :SheetID
    AND (p.Pr_IsAll = '1' OR CONCAT(',', p.Pr_GoodsID, ',') LIKE CONCAT('%,', l.ItemsID, ',%'))) m
ORDER BY m.No;

-- Sales part. A call-out (transfer out) to another shop: the sheet and its lines (names,
-- codes and sizes from the goods codes; SizeFieldName "Qua" is no size); the goods leave the
-- sending shop's stock.
[MovExSheet_Add_V4]
INSERT INTO MovExSheet (SheetID, EnterpriseID, UserID, UserName, OpUserName, SheetDate, ShopID, ShopName, TShopID,
  TShopName, SEmpolyeeName, RedBlue, Qua, DtbSheetID, SaleAmo, BSN, Remark)
VALUES (:NewID, :EnterpriseID, :UserID, :UserName, :OpUserName, :SheetDate, :ShopID,
  (SELECT ShopName FROM Shop WHERE ShopID = :ShopID), :TShopID, (SELECT ShopName FROM Shop WHERE ShopID = :TShopID),
  :SEmpolyeeName, COALESCE(:RedBlue, '1'), :Qua, COALESCE(:DtbSheetID, ''), :SaleAmo, :BSN, COALESCE(:Remark, ''));
Item1: INSERT INTO MovExItems (SheetID, ItemsID, ItemsName, BarCode, Unit, SalePrice, Ref, PUnit, PQua, MQua, Qua, SPrice,
  SAmo, SaleAmo, Remark, Pic1Url, GroupID, SizeID, SizeFieldName, SizeName, ColorID, ColorName, DtbSheetID)
SELECT CAST(:NewID AS VARCHAR), g.ItemsID, g.ItemsName, COALESCE(c.BarCode, g.BarCode), g.Unit, :SalePrice, g.Ref, :PUnit,
  :PQua, :MQua, :Qua, :SalePrice, :SaleAmo, :SaleAmo, COALESCE(:Remark, ''), g.Pic1Url, COALESCE(:GroupID, ''),
  COALESCE(c.SizeID, ''), COALESCE(NULLIF(:SizeFieldName, 'Qua'), ''), COALESCE(c.SizeName, ''), COALESCE(NULLIF(:ColorID, ''), '0'),
  COALESCE(c.ColorName, ''), COALESCE(:DtbSheetID, '')
FROM ItemsGoods g LEFT JOIN Items c ON c.ItemsID = g.ItemsID AND c.ColorID = COALESCE(NULLIF(:ColorID, ''), '0')
  AND c.SizeFieldName = COALESCE(NULLIF(:SizeFieldName, 'Qua'), '')
WHERE g.ItemsID = :ItemsID;
Item1: MERGE INTO ItemsStock (ShopID, ItemsID, ColorID, SizeFieldName, BalQua) KEY (ShopID, ItemsID, ColorID, SizeFieldName)
SELECT CAST(:ShopID AS VARCHAR), CAST(:ItemsID AS VARCHAR), COALESCE(NULLIF(:ColorID, ''), '0'), COALESCE(NULLIF(:SizeFieldName, 'Qua'), ''),
  COALESCE((SELECT BalQua FROM ItemsStock WHERE ShopID = :ShopID AND ItemsID = :ItemsID
    AND ColorID = COALESCE(NULLIF(:ColorID, ''), '0') AND SizeFieldName = COALESCE(NULLIF(:SizeFieldName, 'Qua'), '')), 0)
  - CAST(COALESCE(NULLIF(:Qua, ''), '0') AS DECIMAL(18, 2));
SELECT CAST(:NewID AS VARCHAR) AS SheetID;

-- Sales part. The user's sales in the shop by goods over a period (returns count
-- less), and their totals (table2).
[PosEx_SalesItemsDetailByShopIDUserID_Get_V2]
SELECT g.ItemsID, g.ItemsName, g.Remark, g.Pic1Url, g.BarCode, g.ClassName, g.Unit, g.PUnit, g.Ref, g.Price, g.SaleSPrice,
  g.Price1, g.FirstInDate, COALESCE((SELECT SUM(BalQua) FROM ItemsStock WHERE ShopID = :ShopID AND ItemsID = g.ItemsID), 0) AS BalQua,
  SUM(CASE WHEN h.RedBlue = '1' THEN -1 ELSE 1 END * CAST(COALESCE(NULLIF(i.Qua, ''), '0') AS DECIMAL(18, 2))) AS Qua, SUM(CASE WHEN h.RedBlue = '1' THEN -1 ELSE 1 END * CAST(COALESCE(NULLIF(i.Amo, ''), '0') AS DECIMAL(18, 2))) AS PTAmo,
  CASE WHEN SUM(CASE WHEN h.RedBlue = '1' THEN -1 ELSE 1 END * CAST(COALESCE(NULLIF(i.Qua, ''), '0') AS DECIMAL(18, 2))) = 0 THEN 0 ELSE ROUND(SUM(CASE WHEN h.RedBlue = '1' THEN -1 ELSE 1 END * CAST(COALESCE(NULLIF(i.Amo, ''), '0') AS DECIMAL(18, 2))) / SUM(CASE WHEN h.RedBlue = '1' THEN -1 ELSE 1 END * CAST(COALESCE(NULLIF(i.Qua, ''), '0') AS DECIMAL(18, 2))), 2) END AS AvgPrice
FROM PosExItems i JOIN PosExSheet h ON h.SheetID = i.SheetID AND COALESCE(h.HandUp, '0') <> '1'
  JOIN ItemsGoods g ON g.ItemsID = i.ItemsID
WHERE h.ShopID = :ShopID AND h.UserID = :UserID
  AND CAST(PARSEDATETIME(REGEXP_SUBSTR(h.SheetDate, '[0-9]+-[0-9]+-[0-9]+'), 'yyyy-M-d') AS DATE) BETWEEN CAST(PARSEDATETIME(REGEXP_SUBSTR(:SheetDateBegin, '[0-9]+-[0-9]+-[0-9]+'), 'yyyy-M-d') AS DATE) AND CAST(PARSEDATETIME(REGEXP_SUBSTR(:SheetDateEnd, '[0-9]+-[0-9]+-[0-9]+'), 'yyyy-M-d') AS DATE)
  AND (CAST(:ItemsClassID AS VARCHAR) IS NULL OR g.ItemsClassID = :ItemsClassID OR g.ParentClassID = :ItemsClassID)
  AND g.ItemsID LIKE CONCAT('%', COALESCE(:ItemsID, ''), '%')
  AND (CAST(:BarCode AS VARCHAR) IS NULL OR g.ItemsID = :BarCode OR i.BarCode = :BarCode)
GROUP BY g.ItemsID, g.ItemsName, g.Remark, g.Pic1Url, g.BarCode, g.ClassName, g.Unit, g.PUnit, g.Ref, g.Price,
  g.SaleSPrice, g.Price1, g.FirstInDate;
SELECT COALESCE(SUM(CASE WHEN h.RedBlue = '1' THEN -1 ELSE 1 END * CAST(COALESCE(NULLIF(i.Qua, ''), '0') AS DECIMAL(18, 2))), 0) AS SumQua, COALESCE(SUM(CASE WHEN h.RedBlue = '1' THEN -1 ELSE 1 END * CAST(COALESCE(NULLIF(i.Amo, ''), '0') AS DECIMAL(18, 2))), 0) AS SumPTAmo
FROM PosExItems i JOIN PosExSheet h ON h.SheetID = i.SheetID AND COALESCE(h.HandUp, '0') <> '1'
  JOIN ItemsGoods g ON g.ItemsID = i.ItemsID
WHERE h.ShopID = :ShopID AND h.UserID = :UserID
  AND CAST(PARSEDATETIME(REGEXP_SUBSTR(h.SheetDate, '[0-9]+-[0-9]+-[0-9]+'), 'yyyy-M-d') AS DATE) BETWEEN CAST(PARSEDATETIME(REGEXP_SUBSTR(:SheetDateBegin, '[0-9]+-[0-9]+-[0-9]+'), 'yyyy-M-d') AS DATE) AND CAST(PARSEDATETIME(REGEXP_SUBSTR(:SheetDateEnd, '[0-9]+-[0-9]+-[0-9]+'), 'yyyy-M-d') AS DATE)
  AND (CAST(:ItemsClassID AS VARCHAR) IS NULL OR g.ItemsClassID = :ItemsClassID OR g.ParentClassID = :ItemsClassID)
  AND g.ItemsID LIKE CONCAT('%', COALESCE(:ItemsID, ''), '%')
  AND (CAST(:BarCode AS VARCHAR) IS NULL OR g.ItemsID = :BarCode OR i.BarCode = :BarCode);

-- Goods with stock in the shops of the user (of the size group, colours and size columns chosen),
-- with their stock in all those shops.
[Items_BeUsedInventory_Get_V3]
SELECT g.ItemsID, g.ItemsName, g.Pic1Url, g.BarCode, g.PUnit, g.Unit, g.Ref, g.Price1, g.GroupID, g.FirstInDate,
  SUM(s.BalQua) AS BQuaSum, SUM(s.BalQua) AS BalQua, SUM(s.BalQua * CAST(g.Price1 AS DECIMAL(18, 2))) AS BalAmo
FROM ItemsGoods g JOIN ItemsStock s ON s.ItemsID = g.ItemsID AND s.ShopID IN (SELECT ShopID FROM UserShop WHERE UserID = :UserID)
WHERE (CAST(:GroupID AS VARCHAR) IS NULL OR g.GroupID = :GroupID)
  AND (CAST(:ItemsClassID AS VARCHAR) IS NULL OR g.ItemsClassID = :ItemsClassID OR g.ParentClassID = :ItemsClassID)
  AND g.ItemsID LIKE CONCAT('%', COALESCE(:ItemsID, ''), '%')
  AND (CAST(:BarCode AS VARCHAR) IS NULL OR g.ItemsID = :BarCode OR EXISTS (SELECT 1 FROM Items b WHERE b.ItemsID = g.ItemsID AND b.BarCode = :BarCode))
  AND (COALESCE(:ColorIDs, '') = '' OR CONCAT(',', :ColorIDs, ',') LIKE CONCAT('%,', s.ColorID, ',%'))
  AND (COALESCE(:SizeFieldNames, '') = '' OR CONCAT(',', :SizeFieldNames, ',') LIKE CONCAT('%,', s.SizeFieldName, ',%'))
GROUP BY g.ItemsID, g.ItemsName, g.Pic1Url, g.BarCode, g.PUnit, g.Unit, g.Ref, g.Price1, g.GroupID, g.FirstInDate;

-- A goods' stock by shop and colour, in all and by size column: in the shops of the user (V3) or in
-- one shop; BarCode is the goods number or a goods code's bar code.
[GoodsID_InventoryDetailByGoodsID_Get_V3]
SELECT s.ShopID AS BaseID, sh.ShopName AS BaseName, s.ColorID,
  COALESCE((SELECT MIN(c.ColorName) FROM Items c WHERE c.ItemsID = s.ItemsID AND c.ColorID = s.ColorID), '') AS ColorName, SUM(s.BalQua) AS BalQua,
  SUM(CASE WHEN s.SizeFieldName = 'A' THEN s.BalQua ELSE 0 END) AS A, SUM(CASE WHEN s.SizeFieldName = 'B' THEN s.BalQua ELSE 0 END) AS B, SUM(CASE WHEN s.SizeFieldName = 'C' THEN s.BalQua ELSE 0 END) AS C,
  SUM(CASE WHEN s.SizeFieldName = 'D' THEN s.BalQua ELSE 0 END) AS D, SUM(CASE WHEN s.SizeFieldName = 'E' THEN s.BalQua ELSE 0 END) AS E, SUM(CASE WHEN s.SizeFieldName = 'F' THEN s.BalQua ELSE 0 END) AS F,
  SUM(CASE WHEN s.SizeFieldName = 'G' THEN s.BalQua ELSE 0 END) AS G, SUM(CASE WHEN s.SizeFieldName = 'H' THEN s.BalQua ELSE 0 END) AS H, SUM(CASE WHEN s.SizeFieldName = 'I' THEN s.BalQua ELSE 0 END) AS I,
  SUM(CASE WHEN s.SizeFieldName = 'J' THEN s.BalQua ELSE 0 END) AS J, SUM(CASE WHEN s.SizeFieldName = 'K' THEN s.BalQua ELSE 0 END) AS K, SUM(CASE WHEN s.SizeFieldName = 'L' THEN s.BalQua ELSE 0 END) AS L,
  SUM(CASE WHEN s.SizeFieldName = 'M' THEN s.BalQua ELSE 0 END) AS M, SUM(CASE WHEN s.SizeFieldName = 'N' THEN s.BalQua ELSE 0 END) AS N, SUM(CASE WHEN s.SizeFieldName = 'O' THEN s.BalQua ELSE 0 END) AS O,
  SUM(CASE WHEN s.SizeFieldName = 'P' THEN s.BalQua ELSE 0 END) AS P, SUM(CASE WHEN s.SizeFieldName = 'Q' THEN s.BalQua ELSE 0 END) AS Q, SUM(CASE WHEN s.SizeFieldName = 'R' THEN s.BalQua ELSE 0 END) AS R,
  SUM(CASE WHEN s.SizeFieldName = 'S' THEN s.BalQua ELSE 0 END) AS S, SUM(CASE WHEN s.SizeFieldName = 'T' THEN s.BalQua ELSE 0 END) AS T, SUM(CASE WHEN s.SizeFieldName = 'U' THEN s.BalQua ELSE 0 END) AS U,
  SUM(CASE WHEN s.SizeFieldName = 'V' THEN s.BalQua ELSE 0 END) AS V, SUM(CASE WHEN s.SizeFieldName = 'W' THEN s.BalQua ELSE 0 END) AS W, SUM(CASE WHEN s.SizeFieldName = 'X' THEN s.BalQua ELSE 0 END) AS X,
  SUM(CASE WHEN s.SizeFieldName = 'Y' THEN s.BalQua ELSE 0 END) AS Y, SUM(CASE WHEN s.SizeFieldName = 'Z' THEN s.BalQua ELSE 0 END) AS Z
FROM ItemsStock s JOIN Shop sh ON sh.ShopID = s.ShopID
WHERE s.ShopID IN (SELECT ShopID FROM UserShop WHERE UserID = :UserID)
  AND s.ItemsID IN (SELECT ItemsID FROM Items WHERE ItemsID = :BarCode OR BarCode = :BarCode)
  AND (COALESCE(:ColorIDs, '') = '' OR CONCAT(',', :ColorIDs, ',') LIKE CONCAT('%,', s.ColorID, ',%'))
  AND (COALESCE(:SizeFieldNames, '') = '' OR CONCAT(',', :SizeFieldNames, ',') LIKE CONCAT('%,', s.SizeFieldName, ',%'))
GROUP BY s.ShopID, sh.ShopName, s.ItemsID, s.ColorID;

[GoodsID_InventoryDetailByGoodsID_Get]
SELECT s.ShopID AS BaseID, sh.ShopName AS BaseName, s.ColorID,
  COALESCE((SELECT MIN(c.ColorName) FROM Items c WHERE c.ItemsID = s.ItemsID AND c.ColorID = s.ColorID), '') AS ColorName, SUM(s.BalQua) AS BalQua,
  SUM(CASE WHEN s.SizeFieldName = 'A' THEN s.BalQua ELSE 0 END) AS A, SUM(CASE WHEN s.SizeFieldName = 'B' THEN s.BalQua ELSE 0 END) AS B, SUM(CASE WHEN s.SizeFieldName = 'C' THEN s.BalQua ELSE 0 END) AS C,
  SUM(CASE WHEN s.SizeFieldName = 'D' THEN s.BalQua ELSE 0 END) AS D, SUM(CASE WHEN s.SizeFieldName = 'E' THEN s.BalQua ELSE 0 END) AS E, SUM(CASE WHEN s.SizeFieldName = 'F' THEN s.BalQua ELSE 0 END) AS F,
  SUM(CASE WHEN s.SizeFieldName = 'G' THEN s.BalQua ELSE 0 END) AS G, SUM(CASE WHEN s.SizeFieldName = 'H' THEN s.BalQua ELSE 0 END) AS H, SUM(CASE WHEN s.SizeFieldName = 'I' THEN s.BalQua ELSE 0 END) AS I,
  SUM(CASE WHEN s.SizeFieldName = 'J' THEN s.BalQua ELSE 0 END) AS J, SUM(CASE WHEN s.SizeFieldName = 'K' THEN s.BalQua ELSE 0 END) AS K, SUM(CASE WHEN s.SizeFieldName = 'L' THEN s.BalQua ELSE 0 END) AS L,
  SUM(CASE WHEN s.SizeFieldName = 'M' THEN s.BalQua ELSE 0 END) AS M, SUM(CASE WHEN s.SizeFieldName = 'N' THEN s.BalQua ELSE 0 END) AS N, SUM(CASE WHEN s.SizeFieldName = 'O' THEN s.BalQua ELSE 0 END) AS O,
  SUM(CASE WHEN s.SizeFieldName = 'P' THEN s.BalQua ELSE 0 END) AS P, SUM(CASE WHEN s.SizeFieldName = 'Q' THEN s.BalQua ELSE 0 END) AS Q, SUM(CASE WHEN s.SizeFieldName = 'R' THEN s.BalQua ELSE 0 END) AS R,
  SUM(CASE WHEN s.SizeFieldName = 'S' THEN s.BalQua ELSE 0 END) AS S, SUM(CASE WHEN s.SizeFieldName = 'T' THEN s.BalQua ELSE 0 END) AS T, SUM(CASE WHEN s.SizeFieldName = 'U' THEN s.BalQua ELSE 0 END) AS U,
  SUM(CASE WHEN s.SizeFieldName = 'V' THEN s.BalQua ELSE 0 END) AS V, SUM(CASE WHEN s.SizeFieldName = 'W' THEN s.BalQua ELSE 0 END) AS W, SUM(CASE WHEN s.SizeFieldName = 'X' THEN s.BalQua ELSE 0 END) AS X,
  SUM(CASE WHEN s.SizeFieldName = 'Y' THEN s.BalQua ELSE 0 END) AS Y, SUM(CASE WHEN s.SizeFieldName = 'Z' THEN s.BalQua ELSE 0 END) AS Z
FROM ItemsStock s JOIN Shop sh ON sh.ShopID = s.ShopID
WHERE s.ShopID = :ShopID AND s.ItemsID IN (SELECT ItemsID FROM Items WHERE ItemsID = :BarCode OR BarCode = :BarCode)
  AND (COALESCE(:ColorIDs, '') = '' OR CONCAT(',', :ColorIDs, ',') LIKE CONCAT('%,', s.ColorID, ',%'))
  AND (COALESCE(:SizeFieldNames, '') = '' OR CONCAT(',', :SizeFieldNames, ',') LIKE CONCAT('%,', s.SizeFieldName, ',%'))
GROUP BY s.ShopID, sh.ShopName, s.ItemsID, s.ColorID;

-- The colours, size groups and sizes to filter by (a part of the name).
[Goods_GoodsColorList_Get]
SELECT ColorID, ColorName FROM GoodsColor WHERE ColorName LIKE CONCAT('%', COALESCE(:ColorName, ''), '%') ORDER BY ColorID;

[Goods_GoodsSizeGroupList_Get]
SELECT GroupID, GroupName FROM GoodsSizeGroup WHERE GroupName LIKE CONCAT('%', COALESCE(:SizeGroupName, ''), '%') ORDER BY GroupID;

[Goods_GoodsSizeList_Get]
SELECT SizeID, SizeName, SizeFieldName FROM GoodsSize
WHERE GroupID = :GroupID AND SizeName LIKE CONCAT('%', COALESCE(:SizeName, ''), '%') ORDER BY SizeFieldName;

-- Sales part. The lines of a sheet that its shop's stock does not cover (ItemsID:
-- "No,ItemsID,Qua,SizeID,SizeFieldName,ColorID,BaseID;..."), with the stock there.
[Goods_NotAllowNegativeInventory_Select_V2]
SELECT '' AS SheetID, CAST(l.Qua AS VARCHAR) AS Qua, l.No AS IDTmp, l.ItemsID, g.ItemsName, g.BarCode, l.ColorID,
  COALESCE((SELECT MIN(c.ColorName) FROM Items c WHERE c.ItemsID = l.ItemsID AND c.ColorID = l.ColorID), '') AS ColorName,
  l.BaseID, CAST(COALESCE(s.BalQua, 0) AS VARCHAR) AS BalQua,
  COALESCE((SELECT MIN(z.SizeName) FROM GoodsSize z WHERE z.SizeID = l.SizeID), '') AS SizeName, l.SizeFieldName
FROM (SELECT REGEXP_REPLACE(t.L, '^(?:[^,]*,){0}([^,]*).*$', '$1') AS No,
    REGEXP_REPLACE(t.L, '^(?:[^,]*,){1}([^,]*).*$', '$1') AS ItemsID,
    CAST(NULLIF(REGEXP_REPLACE(t.L, '^(?:[^,]*,){2}([^,]*).*$', '$1'), '') AS DECIMAL(18, 2)) AS Qua,
    REGEXP_REPLACE(t.L, '^(?:[^,]*,){3}([^,]*).*$', '$1') AS SizeID,
    REGEXP_REPLACE(t.L, '^(?:[^,]*,){4}([^,]*).*$', '$1') AS SizeFieldName,
    COALESCE(NULLIF(NULLIF(REGEXP_REPLACE(t.L, '^(?:[^,]*,){5}([^,]*).*$', '$1'), ''), 'null'), '0') AS ColorID,
    REGEXP_REPLACE(t.L, '^(?:[^,]*,){6}([^,]*).*$', '$1') AS BaseID
  FROM (SELECT REGEXP_SUBSTR(:ItemsID, '[^;]+', 1, X) AS L
    FROM SYSTEM_RANGE(1, 1 + LENGTH(:ItemsID) - LENGTH(REPLACE(:ItemsID, ';', '')))) t) l
JOIN ItemsGoods g ON g.ItemsID = l.ItemsID
LEFT JOIN ItemsStock s ON s.ShopID = l.BaseID AND s.ItemsID = l.ItemsID AND s.ColorID = l.ColorID
  AND s.SizeFieldName = CASE WHEN l.SizeFieldName = 'null' THEN '' ELSE l.SizeFieldName END
WHERE l.Qua > COALESCE(s.BalQua, 0);
