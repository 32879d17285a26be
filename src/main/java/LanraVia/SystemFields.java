/*
 * Holds SQL text for building a local relational store, plus a handful of mutable global settings.
 * Nothing here runs a statement, so callers execute these strings in whatever order they need.
 * Every Create_ string uses IF NOT EXISTS and every DROP_ string uses IF EXISTS, so a rebuild
 * means running a DROP_ and then the matching Create_, and either step does nothing when the table
 * is already in that state. Only ten tables have a DROP_ counterpart; the others, such as
 * InvSheet, SignIn and the stock, callout and receipt sheets, can be created through this class
 * but not removed. Header tables and their item tables share a SheetID column but declare no
 * foreign key, so code that writes them must keep headers and lines consistent.
 */
package LanraVia;

/**
 * Every member is static, so the class is only a shared holder of constants and settings; nothing
 * here needs an instance to reach them.
 */
public class SystemFields {
	/**
	 * Running this removes the EoSheet schema and every stored row. Because Create_EoSheet_Sql
	 * uses IF NOT EXISTS, a changed column list only reaches a device that already has the table
	 * if this drop runs first.
	 */
	public static final String DROP_EoSheet = "DROP TABLE IF EXISTS EoSheet";
	/**
	 * Pairs with Create_EoItems_Sql. Dropping EoItems does not touch EoSheet, so any header rows
	 * stay behind without their lines.
	 */
	public static final String DROP_EoItems = "DROP TABLE IF EXISTS EoItems";
	/**
	 * Despite the Ex name, this targets PosExItems, the table built by Create_PosExItems_Sql.
	 */
	public static final String DROP_ExItems = "DROP TABLE IF EXISTS PosExItems";
	/**
	 * Targets PosExSheet, the table built by Create_PosExSheet_Sql. It is separate from
	 * DROP_ExItems, so a full reset needs both.
	 */
	public static final String DROP_ExSheet = "DROP TABLE IF EXISTS PosExSheet";
	/**
	 * Pairs with Create_GdsBrand_Sql.
	 */
	public static final String DROP_GdsBrand = "DROP TABLE IF EXISTS GdsBrand";
	/**
	 * Pairs with Create_GdsClass_Sql. After the table is recreated, _id values are assigned again
	 * by that table's autoincrement key.
	 */
	public static final String DROP_GdsClass = "DROP TABLE IF EXISTS GdsClass";
	/**
	 * Pairs with Create_Goods_Sql. ShoppingCart repeats Goods' product columns, so cart rows
	 * survive this drop unless DROP_ShoppingCart also runs.
	 */
	public static final String DROP_Goods = "DROP TABLE IF EXISTS Goods";
	/**
	 * Pairs with Create_Shops_Sql.
	 */
	public static final String DROP_Shops = "DROP TABLE IF EXISTS Shops";
	/**
	 * Pairs with Create_User_Sql. It removes every stored user row at once, because that table has
	 * no key to select one row.
	 */
	public static final String DROP_User = "DROP TABLE IF EXISTS User";
	/**
	 * Pairs with Create_ShoppingCart_Sql.
	 */
	public static final String DROP_ShoppingCart = "DROP TABLE IF EXISTS ShoppingCart";


	/**
	 * A non-final int that starts at 0. Only its initial value is set here, so its meaning at any
	 * moment depends on whichever code last assigned it.
	 */
	public static int dataSize=0;

	/**
	 * No column is a key, so inserting the same SheetID twice yields two rows. Under SQLite
	 * affinity rules the (80) and (800) sizes are not enforced, and Qua and Amo take NUMERIC
	 * affinity. For example, text "12.50" written to Amo is stored as the real number 12.5.
	 */
	public static final String Create_EoSheet_Sql = "CREATE TABLE IF NOT EXISTS EoSheet ( "
			+ "[_id]  [varchar] (80) ,  [EntID]  [varchar] (80) , 	[SheetID] [nvarchar] (200)  , "
			+ "	[DeviceID] [nvarchar] (80)  , 	[CreateTime] [nvarchar] (80)  , 	[Operator] [nvarchar] (80)  , "
			+ "	[SheetDate] [nvarchar] (80)  , 	[BaseID] [nvarchar] (80)  , 	[RedBlue] [nvarchar] (80)  , "
			+ "	[EmployeeName] [nvarchar] (80)  , "
			+ "	[Qua] [decimal] (80)  , 	[Amo] [money] (80) , 	[Remark] [text] (800)  , "
			+ "	[VipID] [nvarchar] (80)  , 	[PlanArrDate] [nvarchar] (80)  ) ";

	/**
	 * Line rows for EoSheet, matched only by the shared SheetID and EntID text. No key is
	 * declared, so repeated inserts of one line duplicate it. Qua, Price, Amo and Discount are
	 * declared money, so they get NUMERIC affinity, while Unit and PUnit stay text.
	 */
	public static final String Create_EoItems_Sql = "CREATE TABLE IF NOT EXISTS EoItems ( "
			+ "[_id]  [varchar] (80) ,  [EntID]  [varchar] (80) , 	[ID] [nvarchar] (80)  , 	[SheetID] [nvarchar] (200)  , "
			+ "	[ItemsType] [nvarchar] (80)  , 	[ItemsID] [nvarchar] (80)  , 	[ItemsName] [nvarchar] (80)  , "
			+ "	[Unit] [nvarchar] (80)  , 	[SmallRef] [money] (80)  , 	[SmallPUnit] [nvarchar] (80)  , "
			+ "	[Ref] [money] (80) , 	[PUnit] [nvarchar] (80) , 	[Qua] [money] (80) , 	[Price] [money] (80) , "
			+ "	[Amo] [money] (80) , 	[Discount] [money] (80) , 	[Remark] [text] (800)  ) ";

	/**
	 * _id is the only key, so a second insert with the same _id fails unless the caller uses a
	 * replacing insert. The table repeats Goods' product columns next to line fields such as Qua,
	 * Amo, Discount and SalesManID. SmallPUnit and PUnit are declared money here, as in Goods, but
	 * nvarchar in the sheet item tables. Under SQLite affinity, numeric-looking text becomes a
	 * number here and stays text there.
	 */
	public static final String Create_ShoppingCart_Sql = "CREATE TABLE IF NOT EXISTS ShoppingCart ("
			+ "	[ItemsID] [nvarchar] (50) , 	[ItemsName] [nvarchar] (200)  , 	[_id] [varchar] (50)  primary key, "
			+ " [EntID]  [varchar] (50) , 	[BarCode] [nvarchar] (50)  , "
			+ "	[ItemsClassID] [nvarchar] (50)  , 	[ClassName] [nvarchar] (50)  , 	[Unit] [nvarchar] (50)  , "
			+ "	[SmallRef] [nvarchar] (50)  , 	[SmallPUnit] [money]   , 	[Ref] [money] (50)  , "
			+ "	[PUnit] [money] (50)  , 	[Price] [money] (50) , 	[SaleSPrice] [money] (50)  , "
			+ "	[MinSalePrice] [money] (50)  , 	[Price1] [money] (50) , 	[Price2] [money] (50) , "
			+ "	[Price3] [money] (50) , 	[Price4] [money] (50) , 	[BrandName] [nvarchar] (50)  , "
			+ "	[Remark] [text] (50)  , 	[Pic1Url] [nvarchar] (200)  , 	[Pic2Url] [nvarchar] (200)  , "
			+ "	[IsBarPrice] [tinyint ] (50)  , 	[OpTime] [datetime] (50)  , "
			+ "	[InsertTime] [datetime] (50)  , "
			+ "	[LastUpdateTime] [datetime] (50)  , 	[FirstInDate] [SmallDateTime] (50)  , "
			+ "	[LastInDate] [SmallDateTime] (50)  , "
			+ "	[FirstOutDate] [SmallDateTime] (50)  , " + "	[ID] [nvarchar] (50) , 	[SheetID] [nvarchar] (200) , "
			+ "	[ItemsNo] [nvarchar] (50) , 	[ItemsType] [nvarchar] (50)  , 	[PQua] [nvarchar] (50) , "
			+ "	[MQua] [nvarchar] (50) , 	[Qua] [decimal] (50)  , 	[Amo] [money] (50) , 	[RefPrice] [nvarchar] (50) , "
			+ "	[Discount] [money] (50) , 	[DiscountAmo] [money] (50) , 	[SalesManID] [nvarchar] (50) , "
			+ "	[SalesManName] [nvarchar] (50) , 	[IsPro] [nvarchar] (50) , 	[ProType] [nvarchar] (50) , "
			+ "	[ProCaseID] [nvarchar] (50) , 	[ProName] [nvarchar] (50) , 	[groupID] [nvarchar] (50) , "
			+ "	[SizeID] [nvarchar] (50) , 	[SizeName] [nvarchar] (50) , 	[SizeFieldName] [nvarchar] (50) , "
			+ "	[ColorID] [nvarchar] (50) , 	[ColorName] [nvarchar] (50) , 	[UserID] [nvarchar] (50) , "
			+ "	[UserName] [nvarchar] (200) , 	[BaseID] [nvarchar] (50) , 	[BaseName] [nvarchar] (200) , "
			+ "	[CountColor] [nvarchar] (50) , 	[LastOutDate] [SmallDateTime] (50)  ) ";

	/**
	 * No key is declared, so ShopID can repeat. ShopBeginHours and ShopEndHours are plain text, so
	 * any ordering on them compares strings rather than times.
	 */
	public static final String Create_Shops_Sql = "CREATE TABLE IF NOT EXISTS Shops ( "
			+ "[_id]  [varchar] (50) ,  [EntID]  [varchar] (50) , 	[ShopID] [nvarchar] (32)  , 	[ShopCode] [nvarchar] (50)  , "
			+ "	[ShopName] [nvarchar] (50)  , 	[Address] [nvarchar] (64)  , 	[ShopBeginHours] [nvarchar] (64)  , "
			+ "	[ShopEndHours] [nvarchar] (64)  )";

	/**
	 * Both SheetID and SheetIDTemp are stored, with no key on either, so duplicate headers are
	 * accepted. RedBlue and AccState are tinyint, which gives INTEGER affinity. Score, TotalScore,
	 * RealAmo, ExchangeScore and ExchangeAmo are nvarchar, so sorting them compares text. For
	 * example, "9" sorts after "10".
	 */
	public static final String Create_PosExSheet_Sql = "CREATE TABLE IF NOT EXISTS PosExSheet ( "
			+ "[_id]  [varchar] (80) ,  [EntID]  [varchar] (80) , 	[EnterpriseID] [nvarchar] (80)  , 	[SignInID] [nvarchar] (80)  , "
			+ "	[UserID] [nvarchar] (80)  , 	[UserName] [nvarchar] (80)  , 	[OpTime] [datetime] (80)  , 	[OpUserName] [nvarchar] (80)  , "
			+ "	[SheetID] [nvarchar] (200)  , 	[SheetCode] [nvarchar] (80)  , "
			+ "	[SheetIDTemp] [nvarchar] (200)  , 	[SheetDate] [SmallDateTime] (80)  , 	[ShopID] [nvarchar] (80),  "
			+ "	[ShopName] [nvarchar] (80)  , 	[SalesManID] [nvarchar] (80)  , "
			+ "	[SalesManName] [nvarchar] (80)  , 	[VipID] [nvarchar] (80)  , 	[VipName] [nvarchar] (80)  , 	[RedBlue] [tinyint] (80)  , "
			+ "	[AccState] [tinyint] (80)  , 	[Qua] [money] (80) , 	[Amo] [money] (80) , 	[Discount] [money] (80) , "
			+ "	[DiscountAmo] [money] (80)  , 	[Score] [nvarchar] (80)  , 	[TotalScore] [nvarchar] (80)  , 	[RealAmo] [nvarchar] (80)  , "
			+ "	[RuleID] [nvarchar] (80)  , "
			+ "	[ExchangeScore] [nvarchar] (80)  , "
			+ "	[ExchangeAmo] [nvarchar] (80)  , 	[BSN] [nvarchar] (200)  , 	[Remark] [nvarchar] (800)  )";

	/**
	 * _id is declared without a size and is the primary key. Because it is not INTEGER, it is an
	 * ordinary unique column rather than the rowid. ID is INTEGER but carries no key. Ref is
	 * nvarchar here, although most item tables declare it money.
	 */
	public static final String Create_PosExItems_Sql = "CREATE TABLE IF NOT EXISTS PosExItems ( "
			+ "[_id]  [varchar]  PRIMARY KEY  ,  [EntID]  [varchar] (50) ,  [ID]  [INTEGER] (50) ,"
			+ "	[SheetID] [nvarchar] (200) , 	[ItemsNo] [nvarchar]  (50) , "
			+ "	[ItemsType] [nvarchar] (50)  , 	[ItemsID] [nvarchar] (50)  , 	[ItemsName] [nvarchar] (50)  , "
			+ "	[BarCode] [nvarchar] (50) , 	[Unit] [nvarchar] (50) , 	[SmallRef] [money] (50) , "
			+ "	[SmallPUnit] [nvarchar] (50) , 	[Ref] [nvarchar] (50) , 	[PUnit] [nvarchar] (50)  , "
			+ "	[PQua] [nvarchar] (50) , 	[MQua] [nvarchar] (50) , 	[Qua] [decimal] (50)  , "
			+ "	[Price] [money] (50) , 	[Amo] [money] (50) , 	[RealAmo] [money] (50) , "
			+ "	[RefPrice] [nvarchar] (50) , 	[Discount] [money] (50) , 	[DiscountAmo] [money] (50) , "
			+ "	[SalesManID] [nvarchar] (50) , 	[SalesManName] [nvarchar] (200) , 	[IsPro] [nvarchar] (200) , "
			+ "	[ProType] [nvarchar] (50) , 	[ProCaseID] [nvarchar] (50) , 	[groupID] [nvarchar] (50) , 	[SizeID] [nvarchar] (50) , "
			+ "	[SizeName] [nvarchar] (50) , 	[SizeFieldName] [nvarchar] (50) , 	[ColorID] [nvarchar] (50) , "
			+ "	[ColorName] [nvarchar] (50) , 	[ProName] [nvarchar] (50) , 	[Remark] [text] (800)  ) ";

	/**
	 * Keyed on _id, so one SheetID can appear in several rows. Qua and AccState are nvarchar here,
	 * so totals read from this header are text until converted.
	 */
	public static final String Create_InvSheet_Sql = "CREATE TABLE IF NOT EXISTS InvSheet ("
			+ "	[_id] [varchar] (50) primary key," + "  [EntID]  [varchar] (50) ,"
			+ "  [EnterpriseID]	[nvarchar](50) , 	[UserID] [nvarchar] (50) , " + "	[UserName] [nvarchar] (50) , "
			+ "	[OpTime] [datetime] (50) , " + "	[OpUserName] [nvarchar] (50) , "
			+ "	[SheetDate] [SmallDateTime] (50) , 	[SheetID] [nvarchar] (200) , " + "	[ShopID] [nvarchar] (50) , "
			+ "	[ShopName] [nvarchar] (50) , " + "	[EmpolyeeName] [nvarchar] (50) , "
			+ "	[EmpolyeeID] [nvarchar] (50) , " + "	[AccState] [nvarchar] (50) , "
			+ "	[Qua] [nvarchar] (50) , " + "	[BSN] [nvarchar] (200) , " + "	[Remark] [nvarchar] (800)  ) ";

	/**
	 * The key is ItemsID, not _id, so the table holds at most one row per item across all sheets.
	 * For example, after item X is inserted for sheet A, a plain insert of X for sheet B is
	 * rejected.
	 */
	public static final String Create_InvItems_Sql = "CREATE TABLE IF NOT EXISTS InvItems (" + "	[_id] [varchar] (80) , "
			+ " [EntID]  [varchar] (80) , " + " [ID]	[nvarchar](80) , 	[SheetID] [nvarchar] (200) , "
			+ "	[ItemsID] [nvarchar] (80)  primary key , " + "	[ItemsName] [nvarchar] (80) , "
			+ "	[BarCode] [nvarchar] (80) , " + "	[Unit] [nvarchar] (80) , " + "	[SmallRef] [money] (80) , "
			+ "	[SmallPUnit] [nvarchar] (80) , " + "	[Ref] [money] (80) , " + "	[PUnit] [nvarchar] (80) , "
			+ "	[PQua] [money] (80) , " + "	[Qua] [money] (80) , " + "	[MQua] [money] (80) , "
			+ "	[Remark] [nvarchar] (800) ) ";

	/**
	 * Same columns in the same order as InvItems, but keyed on _id, so one ItemsID can appear on
	 * many sheets and many times per sheet.
	 */
	public static final String Create_InvSheetItems_Sql = "CREATE TABLE IF NOT EXISTS InvSheetItems ("
			+ "	[_id] [nvarchar] (80) primary key, " + " [EntID]  [varchar] (80) , " + " [ID]	[nvarchar](80) , "
			+ "	[SheetID] [nvarchar] (200)  , " + "	[ItemsID] [nvarchar] (80)  , "
			+ "	[ItemsName] [nvarchar] (80) , " + "	[BarCode] [nvarchar] (80) , " + "	[Unit] [nvarchar] (80) , "
			+ "	[SmallRef] [money] (80) , " + "	[SmallPUnit] [nvarchar] (80) , " + "	[Ref] [money] (80) , "
			+ "	[PUnit] [nvarchar] (80) , " + "	[PQua] [money] (80) , " + "	[Qua] [money] (80) , "
			+ "	[MQua] [money] (80) , " + "	[Remark] [nvarchar] (800) ) ";

	/**
	 * Its column list and order match InvSheetItems exactly. Rows can therefore move between the
	 * two with INSERT ... SELECT * without naming columns.
	 */
	public static final String Create_InvSheetItemsTemp_Sql = "CREATE TABLE IF NOT EXISTS InvSheetItemsTemp ("
			+ "	[_id] [nvarchar] (80) primary key, " + " [EntID]  [varchar] (80) , " + " [ID]	[nvarchar](80) , "
			+ "	[SheetID] [nvarchar] (200)  , " + "	[ItemsID] [nvarchar] (80)  , "
			+ "	[ItemsName] [nvarchar] (80) , " + "	[BarCode] [nvarchar] (80) , " + "	[Unit] [nvarchar] (80) , "
			+ "	[SmallRef] [money] (80) , " + "	[SmallPUnit] [nvarchar] (80) , " + "	[Ref] [money] (80) , "
			+ "	[PUnit] [nvarchar] (80) , " + "	[PQua] [money] (80) , " + "	[Qua] [money] (80) , "
			+ "	[MQua] [money] (80) , " + "	[Remark] [nvarchar] (800) ) ";

	/**
	 * Columns appear in the same order as InvSheet, so rows can be copied across positionally.
	 * Only the declared sizes differ (EnterpriseID 40 against 50, Remark 50 against 800), and
	 * SQLite does not enforce them.
	 */
	public static final String Create_InvSheetTemp_Sql = "CREATE TABLE IF NOT EXISTS InvSheetTemp ("
			+ "	[_id] [varchar] (50) primary key," + "  [EntID]  [varchar] (50) , " + " [EnterpriseID]	[nvarchar](40) , "
			+ "	[UserID] [nvarchar] (50) , " + "	[UserName] [nvarchar] (50) , "
			+ "	[OpTime] [datetime] (50) , " + "	[OpUserName] [nvarchar] (50) , "
			+ "	[SheetDate] [SmallDateTime] (50) , 	[SheetID] [nvarchar] (200) , "
			+ "	[ShopID] [nvarchar] (50) , " + "	[ShopName] [nvarchar] (50) , "
			+ "	[EmpolyeeName] [nvarchar] (50) , " + "	[EmpolyeeID] [nvarchar] (50) , "
			+ "	[AccState] [nvarchar] (50) , " + "	[Qua] [nvarchar] (50) , " + "	[BSN] [nvarchar] (200) , "
			+ "	[Remark] [nvarchar] (50)  ) ";

	/**
	 * No key is declared, so logging the same UserID in again appends a row. Code reading "the"
	 * user has to pick among the matching rows. LoginTime is text, not datetime.
	 */
	public static final String Create_User_Sql = "CREATE TABLE IF NOT EXISTS User ( "
			+ "[_id]  [varchar] (50) ,  [EntID]  [varchar] (50) , 	[UserID] [nvarchar] (50)  , "
			+ "	[UserName] [nvarchar] (50)  , 	[UserCode] [nvarchar] (50)  , "
			+ "	[BaseID] [nvarchar] (50)  , 	[LoginTime] [nvarchar] (50)  , 	[BaseName] [nvarchar] (500)  , "
			+ "	[BaseAddress] [nvarchar] (2000)  , "
			+ "	[GroupUserName] [nvarchar] (50)  , 	[PicUrl] [nvarchar] (50)  , 	[Sex] [nvarchar] (50)  , "
			+ "	[QQ] [nvarchar] (50)  , 	[WeChat] [nvarchar] (50)  , 	[PassWord] [nvarchar] (50)  )";

	/**
	 * The key is ItemsID, so each item has one row and _id is an ordinary unconstrained column.
	 * Price columns use money (NUMERIC affinity), while SmallRef is nvarchar and keeps text as
	 * written.
	 */
	public static final String Create_Goods_Sql = "CREATE TABLE IF NOT EXISTS Goods ( "
			+ "[_id]  [varchar] (50) ,  [EntID]  [varchar] (50) , 	[ItemsID] [nvarchar] (50)  primary key , "
			+ "	[ItemsName] [nvarchar] (128)  , "
			+ "	[BarCode] [nvarchar] (50)  , 	[ItemsClassID] [nvarchar] (50)  , 	[ClassName] [nvarchar] (50)  , "
			+ "	[Unit] [nvarchar] (50)  , "
			+ "	[SmallRef] [nvarchar] (50)  , 	[SmallPUnit] [money]   , 	[Ref] [money] (50)  , "
			+ "	[PUnit] [money] (50)  , 	[Price] [money] (50)  , "
			+ "	[SaleSPrice] [money] (50)  , 	[MinSalePrice] [money] (50)  , 	[Price1] [money] (50) , "
			+ "	[Price2] [money] (50) , 	[Price3] [money] (50) , "
			+ "	[Price4] [money] (50) , 	[BrandName] [nvarchar] (50)  , 	[Remark] [text] (50)  , "
			+ "	[Pic1Url] [nvarchar] (200)  , 	[Pic2Url] [nvarchar] (200)  , 	[IsBarPrice] [tinyint ] (50)  , "
			+ "	[OpTime] [datetime] (50)  , 	[LastUpdateTime] [datetime] (50)  , 	[FirstInDate] [SmallDateTime] (50)  , "
			+ "	[LastInDate] [SmallDateTime] (50)  , 	[FirstOutDate] [SmallDateTime] (50)  , "
			+ "	[LastOutDate] [SmallDateTime] (50)  ) ";

	/**
	 * No key is declared, so BrandID values can repeat.
	 */
	public static final String Create_GdsBrand_Sql = "CREATE TABLE IF NOT EXISTS GdsBrand ( "
			+ "[_id]  [varchar] (80) ,  [EntID]  [varchar] (80) , 	[BrandID] [nvarchar] (80)  , 	[BrandName] [nvarchar] (80)  ) ";

	/**
	 * _id is INTEGER PRIMARY KEY AUTOINCREMENT, so it is the rowid. When an insert omits it,
	 * SQLite assigns a value larger than any ever used. For example, after ids 1 to 3 exist and 3
	 * is deleted, the next insert gets 4, not 3.
	 */
	public static final String Create_GdsClass_Sql = "CREATE TABLE IF NOT EXISTS GdsClass ( "
			+ "[_id]  [integer] primary key autoincrement,  [EntID]  [varchar] (80) , 	[ClassID] [nvarchar] (80)  , 	[ClassName] [nvarchar] (80)  ) ";

	// 展示图片实体
	public static final String Create_SignPicture_Sql = "CREATE TABLE IF NOT EXISTS SignPicture ( "
			+ "[_id]  [varchar] PRIMARY KEY, [EntID]  [varchar] (50) , " + " [Name]  [nvarchar](300),"
			+ "	[Path] [nvarchar] (200) , " + " [Type]  [nvarchar](200), [SignTime]  [nvarchar](200),"
			+ "	[Content] [text]  ) ";

	/**
	 * The key is SignInTime, not _id or SignInID, so two records that carry the same SignInTime
	 * text conflict even if everything else differs. SignInLongitude is varchar and SignInLatitude
	 * is nvarchar, so both hold coordinates as text. The money totals at the end get NUMERIC
	 * affinity, and SheetCount gets INTEGER affinity.
	 */
	public static final String Create_SignIn_Sql = "CREATE TABLE IF NOT EXISTS SignIn ("
			+ "	[_id] [varchar] (50) , " + " [EntID]  [varchar] (50) , " + " [SignInID]	[nvarchar](40)  ,"
			+ "  [PicturePath1] [nvarchar] (256) ," + "  [PicturePath2] [nvarchar] (256) ,"
			+ "  [PicturePath3] [nvarchar] (256) ," + "  [EnterpriseID] [nvarchar] (64) ,"
			+ "  [ShopID]	[nvarchar](32)	," + "  [UserID]	[nvarchar](32)	,"
			+ "  [UserName]	[nvarchar](64)	," + "  [SignInState]	[nvarchar](40)	,"
			+ "  [SignInDate]	[SmallDateTime]	," + "  [SignInTime] [nvarchar](64)	primary key,"
			+ "  [SignInLongitude]	[varchar](30)	," + "  [SignInLatitude]	[nvarchar](30)	,"
			+ "  [SignInGpsAddress]	[nvarchar](64)	," + "  [SignInRemark]	[nvarchar](8000)		,"
			+ "  [SignOutDate]	[SmallDateTime]	," + "  [SignOutTime]	[nvarchar](64)	,"
			+ "  [SignOutLongitude]	[nvarchar](30)," + "  [SignOutLatitude]	[nvarchar](30),"
			+ "  [SignOutGpsAddress]	[nvarchar](64)	," + "  [SignOutRemark]	[nvarchar](8000)	,"
			+ "  [BSheetID]	[nvarchar](40)	," + "  [BOrderID]	[nvarchar](40)	,"
			+ "  [LSheetID]	[nvarchar](40)	," + "  [LOrderID]	[nvarchar](40)	," + "  [SheetCount]	[integer],"
			+ "  [Qua]	[money]	," + "  [PTAmo]	[money]	," + "  [BackQua]	[money]	,"
			+ "  [BackAmo]	[money]	," + "  [RecAmo]	[money]	," + "  [ChgAmo]	[money]	,"
			+ "  [RealAmo]	[money]	," + "  [DiscountAmo]	[money]	,  [LoadAmo]	[money]	,"
			+ "  [PBalAmo]	[money]	," + "  [BalAmo]	[money]	," + "  [CashAmo]	[money]	,"
			+ "  [OtherAmo]	[money]	" + ") ";

	// 盘点单短表
	public static final String Create_StockCartSheet_Sql = "CREATE TABLE IF NOT EXISTS StockCartSheet ( "
			+ "[_id]  [varchar] (80) ,  [EntID]  [varchar] (80) , 	[EnterpriseID] [nvarchar] (80)  , "
			+ "	[UserID] [nvarchar] (80)  , 	[UserName] [nvarchar] (80)  , 	[OpTime] [datetime] (80)  , "
			+ "	[OpUserName] [nvarchar] (80)  , 	[SheetID] [nvarchar] (200)  PRIMARY KEY, 	[SheetDate] [SmallDateTime] (80)  , "
			+ "	[ShopID] [nvarchar] (80),  	[ShopName] [nvarchar] (80)  , "
			+ "	[TShopID] [nvarchar] (80) , 	[TShopName] [nvarchar] (80) , 	[AccState] [tinyint] (80) , "
			+ "	[EmpolyeeName] [nvarchar] (80) , 	[signCode] [nvarchar] (80) , 	[BSN] [nvarchar] (200) , 	[Qua] [money] (80)  , "
			+ "	[Amo] [money] (80) , 	[Remark] [nvarchar] (800)  )";

	// 盘点单长表
	public static final String Create_StockSheetItems_Sql = "CREATE TABLE IF NOT EXISTS StockSheetItems ( "
			+ "[_id]  [varchar] (80) PRIMARY KEY  ,  [EntID]  [varchar] (80) ,  [ID]  [INTEGER] (80) ,"
			+ "	[SheetID] [nvarchar] (200) , 	[ItemsID] [nvarchar] (80) , "
			+ "	[ItemsName] [nvarchar](80) , 	[BarCode] [nvarchar] (80) , "
			+ "	[ShopID] [nvarchar] (80) , 	[ShopName] [nvarchar] (80) , 	[TShopID] [nvarchar] (80) , "
			+ "	[TShopName] [nvarchar] (80) , 	[Unit] [nvarchar] (80) , 	[SmallRef] [money] (80) , "
			+ "	[SmallPUnit] [nvarchar] (80) , 	[Ref] [money] (80) , 	[PUnit] [nvarchar] (80) , "
			+ "	[PQua] [money] (80) , 	[MQua] [money] (80) , 	[Qua] [money] (80) , "
			+ "	[Price] [money] (80) , 	[Purl] [nvarchar] (80) , 	[Amo] [money] (80) , 	[groupID] [nvarchar] (80) , "
			+ "	[SizeID] [nvarchar] (80) , 	[SizeName] [nvarchar] (80) , 	[SizeFieldName] [nvarchar] (80) , "
			+ "	[ColorID] [nvarchar] (80) , 	[ColorName] [nvarchar] (80) , 	[CountColor] [nvarchar] (80) , "
			+ "	[Remark] [text] (800)  ) ";

	// 调拔单短表
	public static final String Create_CalloutSheet_Sql = "CREATE TABLE IF NOT EXISTS CalloutSheet ( "
			+ "[_id]  [varchar] (80) ,  [EntID]  [varchar] (80) , 	[DtbSheetID] [nvarchar] (80) , "
			+ "	[EnterpriseID] [nvarchar] (80)  , 	[UserID] [nvarchar] (80)  , 	[UserName] [nvarchar] (80)  , "
			+ "	[OpTime] [datetime] (80)  , "
			+ "	[OpUserName] [nvarchar] (80)  , 	[SheetID] [nvarchar] (200)  PRIMARY KEY, 	[SheetDate] [SmallDateTime] (80)  , "
			+ "	[ShopID] [nvarchar] (80),  	[ShopName] [nvarchar] (80)  , 	[TShopID] [nvarchar] (80) , "
			+ "	[TShopName] [nvarchar] (80) , 	[AccState] [tinyint] (80)  , 	[SEmpolyeeName] [nvarchar] (80) , "
			+ "	[RedBlue] [nvarchar] (80) , 	[BSN] [nvarchar] (200) , 	[Qua] [money] (80)  , "
			+ "	[SaleAmo] [money] (80)  , 	[Remark] [nvarchar] (800)  )";

	// 调拔单长表
	public static final String Create_CalloutSheetItems_Sql = "CREATE TABLE IF NOT EXISTS CalloutSheetItems ( "
			+ "[_id]  [varchar] (80) PRIMARY KEY, [EntID]  [varchar] (80) ,  "
			+ "[ID]  [varchar] (80)," + "	[SheetID] [nvarchar] (200) , 	[ItemsID] [nvarchar] (80) , "
			+ "	[ItemsName] [nvarchar] (80)  , " + "	[BarCode] [nvarchar] (80) , 	[ShopID] [nvarchar]  (80) , "
			+ "	[ShopName] [nvarchar] (80)  , 	[TShopID] [nvarchar] (80) , 	[TShopName] [nvarchar] (80) , "
			+ "	[Unit] [nvarchar] (80) , 	[SmallRef] [money] (80) , "
			+ "	[SmallPUnit] [nvarchar] (80) , 	[Ref] [money] (80) , 	[InsertTime] [datetime] (80)  , "
			+ "	[PUnit] [nvarchar] (80)  , " + "	[PQua] [money] (80) , 	[MQua] [money]  , "
			+ "	[Qua] [money] (80) , " + "	[Price] [money] (80)  , 	[SPrice] [money] (80)  , "
			+ "	[Purl] [nvarchar] (80)  , " + "	[Amo] [money] (80)  , 	[groupID] [nvarchar] (80) , "
			+ "	[SizeID] [nvarchar] (80) , 	[SizeName] [nvarchar] (80) , 	[SizeFieldName] [nvarchar] (80) , "
			+ "	[ColorID] [nvarchar] (80) , 	[ColorName] [nvarchar] (80) , 	[CountColor] [nvarchar] (80) , "
			+ "	[SAmo] [money] (80)  , " + "	[Remark] [text] (800)  ) ";

	// 配送单短表
	public static final String Create_ReceiptSheet_Sql = "CREATE TABLE IF NOT EXISTS ReceiptSheet ( "
			+ "[_id]  [varchar] (80) ,  [EntID]  [varchar] (80) , 	[DtbSheetID] [nvarchar] (200) , "
			+ "	[EnterpriseID] [nvarchar] (80)  , 	[UserID] [nvarchar] (80)  , 	[UserName] [nvarchar] (80)  , "
			+ "	[OpTime] [datetime] (80)  , 	[OpUserName] [nvarchar] (80)  , 	[SheetID] [nvarchar] (200)  PRIMARY KEY, "
			+ "	[MovOutSheetID] [nvarchar] (200) , 	[OutSheetDate] [SmallDateTime] (80)  , "
			+ "	[SheetDate] [SmallDateTime] (80)  , 	[ShopID] [nvarchar] (80),  	[ShopName] [nvarchar] (80)  , "
			+ "	[TShopID] [nvarchar] (80) , 	[TShopName] [nvarchar] (80) , 	[AccState] [tinyint] (80)  , "
			+ "	[TAccState] [tinyint] (80)  , " + "	[SEmpolyeeName] [nvarchar] (80) , "
			+ "	[TEmpolyeeName] [nvarchar] (80) , " + "	[RedBlue] [nvarchar] (80) , "
			+ "	[BSN] [nvarchar] (200) , " + "	[Qua] [money] (80)  , " + "	[SaleAmo] [money] (80)  , "
			+ "	[Remark] [nvarchar] (800)  )";

	// 配送单长表
	public static final String Create_ReceiptSheetItems_Sql = "CREATE TABLE IF NOT EXISTS ReceiptSheetItems ( "
			+ "[_id]  [varchar] (80) PRIMARY KEY, [EntID]  [varchar] (80) ,  [ID]  [INTEGER] (80),"
			+ "	[SheetID] [nvarchar] (200) , 	[ItemsID] [nvarchar] (80) , "
			+ "	[ItemsName] [nvarchar] (80)  , " + "	[BarCode] [nvarchar] (80) , "
			+ "	[Unit] [nvarchar] (80) , " + "	[SmallRef] [money] (80) , "
			+ "	[SmallPUnit] [nvarchar] (80) , " + "	[Ref] [money] (80) , " + "	[PUnit] [nvarchar] (80)  , "
			+ "	[SPQua] [money] (80) , " + "	[SMQua] [money] (80) , " + "	[SQua] [money] (80) , "
			+ "	[PQua] [money] (80) , " + "	[MQua] [money] (80) , " + "	[Qua] [money] (80) , "
			+ "	[Price] [money] (80) , " + "	[Amo] [money] (80) , " + "	[SPrice] [money] (80) , "
			+ "	[PicUrl] [nvarchar] (80)  , " + " [Checked] [INTEGER] (80) , [Different]  [INTEGER] (80),"
			+ "	[TAmo] [money] (80) , " + "	[TPrice] [money] (80) , " + "	[SAmo] [money] (80) , "
			+ "	[groupID] [nvarchar] (80) , " + "	[SizeID] [nvarchar]  , " + "	[SizeName] [nvarchar]  , "
			+ "	[SizeFieldName] [nvarchar]  , " + "	[ColorID] [nvarchar] (80) , "
			+ "	[ColorName] [nvarchar] (80) , " + "	[Remark] [text] (800)  ) ";

	// 企业信息
	public static final String Create_Enterprise_Sql = "CREATE TABLE IF NOT EXISTS Enterprise ( "
			+ "[_id]  [varchar] (200) primary key,  [EntID]  [varchar] (200) , "
			+ "	[EnterpriseID] [nvarchar] (200)  , 	[EnterpriseName] [nvarchar] (200)  , "
			+ "	[ItemsPictureURL] [nvarchar] (200)  , 	[PictureURL] [nvarchar] (200)  , "
			+ "	[DataServicePath] [nvarchar] (200)  , 	[WeChatAppID] [nvarchar] (200)  , "
			+ "	[WeChatAppSecret] [nvarchar] (200)  , 	[WeChatPayKey] [nvarchar] (200)  , "
			+ "	[WeChatMchID] [nvarchar] (200)  , 	[AliPayPublicKey] [nvarchar] (200)  , "
			+ "	[AliPayPrivateKey] [nvarchar] (200)  , 	[AliPaySellerID] [nvarchar] (200)  , "
			+ "	[AliPayAppID] [nvarchar] (200)  , 	[ShareUrl] [nvarchar] (200)  , 	[Remark] [nvarchar] (800)  )";

	// 促销方案
	public static final String Create_PromotePlan_Sql = "CREATE TABLE IF NOT EXISTS PromotePlan ( "
			+ "[_id]  [varchar] (80) PRIMARY KEY, " + "[EntID]  [varchar] (80) , " + " [Pr_UseSaleAmo]  [money] (80) , "
			+ " [Pr_LimitUseSaleAmo]  [money](80)," + "	[Pd_Discount] [money] (80)  ) ";

	/**
	 * A non-final flag that starts false. Any class can flip it, and later readers see the new
	 * value.
	 */
	public static boolean isUpdateDatabase = false;

	/**
	 * A non-final namespace string shared by every reader. Reassigning it changes the value for
	 * all code that reads it afterwards.
	 */
	public static String NAMESPACE = "http://tempuri.org/";

	/**
	 * A non-final flag that starts true. Only the initial value is set here.
	 */
	public static boolean ImageSetting = true;

	/**
	 * A non-final string. Its value at any moment is whatever code last assigned it.
	 */
	public static String DATABASE_Enterprise = "";

	/**
	 * Kept as text, so the leading zeros survive. Parsing it with Integer.parseInt would give 1
	 * and lose them.
	 */
	public static String COMPUTERID = "001";

	/**
	 * A String, so tests against it need equals. The == operator compares references and only
	 * matches copies that are the same interned object.
	 */
	public static String SHEETCODINGMODE = "0";

}
