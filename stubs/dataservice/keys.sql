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

-- Sign-in: the user (by code or name, and password), permissions, system parameters.
[User_ByCodePassword_Select_V4]
SELECT UserID, UserCode, UserName, BaseID, BaseName, Sex, QQ, WeChat, PassWord, GroupUserName, PicUrl,
  FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss') AS LoginTime, BaseAddress, ReferenceID, ReferenceName
FROM AppUser WHERE (UserCode = :UserCode OR UserName = :UserName) AND PassWord = :Password;
SELECT p.UserID, u.UserName, p.FormID, p.Edit, p.ReadOnly
FROM UserPermission p JOIN AppUser u ON u.UserID = p.UserID
WHERE (u.UserCode = :UserCode OR u.UserName = :UserName) AND u.PassWord = :Password;
SELECT u.UserID, s.ParmKey, s.ParmCName, s.Value
FROM SystemParameters s JOIN AppUser u ON (u.UserCode = :UserCode OR u.UserName = :UserName) AND u.PassWord = :Password;

-- The shops the user may sign in to.
[Shop_List_Get_V4]
SELECT s.Address, s.ShopBeginHours, s.ShopCode, s.ShopEndHours, s.ShopID, s.ShopName, s.LogID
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
