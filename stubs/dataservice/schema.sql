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
