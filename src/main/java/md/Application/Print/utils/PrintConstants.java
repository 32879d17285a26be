/*
 * Holds the fixed values for receipt printing. The integer codes report why a print did or did not
 * happen. Each sheet type in PrintDataType pairs with the network key of the same suffix in
 * NetKeyNames, and PrintDataUtil.getKeyNameByType depends on that pairing.
 */
package md.Application.Print.utils;

/**
 * 类描述：打印工具类
 */
public class PrintConstants {
	
	/**
	 * 错误信息类
	 */
	public interface ErrCode{
		public static final int PRINT_ERROR = -1;//异常
		public static final int PRINT_SUCCESS = 0;//成功
		public static final int SYS_PRINT_NOT_OPEN = 1;//系统没有启用小票
		public static final int SALE_BILL_PRINT_NOT_OPEN = 2;//销售小票开关没有启用
		public static final int PRINTER_NOT_SET_UP = 3;//小票设置菜单中没有选中打印设备
		public static final int PRINT_MODEL_NOT_SET_UP = 4;//打印模板没有设置
		public static final int Net_ERROR = 5;//网络异常
	}
	
	/**
	 * 网络调用关键字
	 */
	public interface NetKeyNames{
        public static final String SALE_DATA = "PosEx_SheetPrintBySmallticket_Select";

        public static final String EX_SALE_DATA = "Ex_SheetPrintBySmallticket_Select";

        public static final String EO_SALE_DATA = "Eo_SheetPrintBySmallticket_Select";
    }

    /**
     * 打印单据类型
     */
    public interface PrintDataType{
        /**
         * These values are used as switch case labels in PrintDataUtil, so the three strings must
         * stay distinct from one another or that switch stops compiling.
         */
        public static final String SALE = "ExPosSheet";

        public static final String EX_SALE = "PosSheet";

        public static final String EO_SALE = "EoSheet";
    }

	
}
