/*
 * Groups shared constant values into nested interfaces by area. These cover local table names,
 * paging and entry-mode defaults, request error codes with their user-facing messages, network
 * load modes, image and SKU input limits, storage folder names, location request keys, web menu
 * names and permission form IDs, database operation names, settlement types, a member birthday
 * default and mobile sheet submit status codes. Each interface holds only constants, so values are
 * read as Constants.Group.NAME and nothing needs to be initialised.
 */
package utils;

public class Constants {

    public interface TableName{

        public static final String ShoppingCartTable =  "ShoppingCart";//购物车
        public static final String InvCheckSheetTable = "InvCheckSheet";
        public static final String InvCheckSheetItemTable = "InvCheckSheetItem";
        public static final String InvCheckItemLogTable = "InvCheckItemLog";
        public static final String GoodCodesTable = "GoodCodes";
        public static final String InvSearchRecordTable = "InvSearchRecord";
        public static final String VipTransfer = "VipTransfer";
    }

    //系统参数
    public interface SysParams {
        /**
         * Paging starts at page 1 with 20 rows per page.
         */
        public static final int defaultPageIndex = 1;
        public static final int defaultPageSize = 20;

        public static final int IsScan = 0;
        public static final int IsSearch = 1;
        public static final String NoneSheetID = "-1";//表示当前单据未曾生成，随意salesheetID的默认值为-1

        //判断was获取到的登陆状态判断参数
        public static final String IsSignInParamKey = "IsSignIn";
    }

    //网络异常信息
    public interface RequestERR{
        /**
         * RequestERR codes share their names with the RequestERRMsg texts, so each int code can be
         * paired with its message by name. ADD_DATA_REQUEST_SUCC is the string "0", the same as
         * NetLoadParams.Net_Request_Succ.
         */
        public static final int DATA_PARSER_ERR = 1;
        public static final int NET_REQUEST_ERR = 2;//调用接口失败
        public static final int NET_REQUEST_TIME_OUT = 3;
        public static final int NET_REQUEST_PARAMS_ERR = 4;
        public static final String ADD_DATA_REQUEST_SUCC = "0";
    }


    public interface RequestERRMsg{
        public static final String DATA_PARSER_ERR = "数据解析错误";
        public static final String NET_REQUEST_ERR = "网络异常";//调用接口失败
        public static final String NET_REQUEST_TIME_OUT = "网络请求超时";
        public static final String NET_REQUEST_PARAMS_ERR = "组装请求参数出现异常";
    }


    //网络加载参数
    public interface NetLoadParams{
        public static final String Net_Request_Succ = "0";
        public static final int Refresh = 0;
        public static final int Add = 1;
    }


    public interface Env{
        public static final int SINGLEPIXEL=720;//以该像素为基准达到一定压缩比例
        public static final int CAMPICMAXNUM = 9;//相册浏览时适配器中添加的图片容许的最大数量
        public static final int CAMPICMINSIZEKB = 500;//在SINGLEPIXEL像素下图片的最大大小
        public static final int CAMPICQUALITY = 80;     //保存质量0-100
        public static final String PUB_SERVICE_ENP_CODE = "md2014";   //服务器共用企业号
        public static final String LOGIN_STATUS_SAVE_NAME = "LoginStatus";
    /**
     * The SKU input limits are symmetric at plus or minus 999999, so negative quantities are
     * accepted.
     */
    public static final int MAX_SKU_NUM = 999999;   //sku扫描最大输入
    public static final int MIN_SKU_NUM = -999999;   //sku扫描最小输入
        //企业卡片logo收缩高度
        public static final int DEFAULT_LOGO_WIDTH=80;
        public static final int DEFAULT_LOGO_HEIGHT=80;
    }


    public interface Dir{
        //卡片
        public static final String DEFAULT_DEPART_DIR = "MDDepartLogo";
        public static final String DEFAULT_CARD_DIR = "MDCardLogo";
    }


    /**
     * Interface fields are implicitly public static final, so the Map and FormID members are
     * constants even though they omit the modifiers. Inside Constants, the name Map refers to this
     * interface rather than java.util.Map.
     */
    public interface Map{
        //定位请求码
        int Location_RequestCode=1;
        String Location="Location";
        String Result="Result";
    }

    //微平台管理权限
    public interface WebMenuName{
        public static final String CardCoupons = "CardCoupons";
        public static final String Lottery = "Lottery";
        public static final String LotteryJumpUrl = "LotteryJumpUrl";
        public static final String WebShop = "WebShop";
        public static final String WebShopOrderManage = "WebShopOrderManage";
        public static final String IntoVipEdit = "IntoVipEdit";
        public static final String GetWeChatToken = "GetWeChatToken";
    }

    //权限FormID
    public interface FormID{
        //询价收款权限id 保存到数据表里面的AGeneralCode中。
        String RECEIVABLES="30";
        //允许改价权限id
        String IS_ALLOW_EDIT_GOOD_PRICE="1011";
        //允许改折权限id
        String IS_ALLOW_EDIT_GOOD_DISCOUNT="1012";
        //整单改折权限id
        String IS_ALLOW_EDIT_SHEET_DISCOUNT="1013";
        //允许修改进货数量权限id
        String IS_ALLOW_EDIT_IM_QUA="9659";
        //是否允许读取盘点单据
        String IS_ALLOW_READ_INVENTORY = "230";
        //微平台跳转权限
        String IS_ALLOW_INTO_WECHAT_SHOP = "9646";
        //营销活动管理权限
        String ACTIVE_CONTROLL_PERMISSION = "9647";
        //微卡卷管理权限
        String CARD_CONTROLL_PERMISSION = "9649";
        //IBeacon权限管理权限
        String IBEACON_CONTROLL_PERMISSION = "9651";
    }

    //数据库操作方法类型
    public interface DataBaseHandlerType {
        public static final String DATABASE_INSERT = "insert";
        public static final String DATABASE_UPDATE = "update";
        public static final String DATABASE_DELETE = "delete";
    }

    /**
     *     结算方式
     */
    public interface SettleType{
        /**
         * Settlement type codes are strings, so they must be compared with equals: cash "0",
         * WeChat Pay "4", Alipay "5".
         */
        public static final String WeChatPay = "4";
        public static final String AliPay = "5";
        public static final String CashPay = "0";
    }

    /**
     * 会员提交信息
     */

    public interface VipMsg{
        /**
         * The default birthday is a date string without zero padding.
         */
        public static final String strRegionBirthday = "1900-1-1";
    }
    /**
     *  移动进货单和移动销售单，调货单提交状态参数
     */
    public interface MovImSheetSumitCode{
        /**
         * Submit status codes are strings, so they must be compared with equals: "1" is success,
         * "2" is failure and "0" means already submitted.
         */
        public static final String SUCCESS = "1";
        public static final String FAILED = "2";
        public static final String HAS_BEEN_SUBMITED = "0";
    }
}
