/*
 * Converts numeric strings to display text: delComma strips separators and symbols, then
 * numberFormat builds a grouped pattern with createDecimalDigits and formats through BigDecimal,
 * and formatQuantity feeds it the quantity decimal count from settings. Other helpers compute
 * ratios and percentages, insert thousands separators and find the minimum and maximum of amount
 * strings. calDivision and insertComma catch parse errors and return 0 or "", while numberFormat,
 * toPrice, float2Percent(String) and getMaxAndMin let malformed input throw.
 */
package utils;

import Bussiness.FormatMoney;

import android.content.Context;
import android.nfc.FormatException;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

/**
 * @Description 输出格式化  保留几位小数
 */
public class NumberUtils {

	private static final String INT= "#";
	private static final String quantity= "#";
	private static final String unitPrice = "#0.00";
	private static final String total = "#0.00";
	private static final String percent= "0%";

	private static final int NUMBER_DIGITS_LENGTH = 0;			// 数字展示精度
	private static final int PRICE_DIGITS_LENGTH = 2;			// 价格展示精度
	private static final int TOTAL_DIGITS_LENGTH = 2;			// 合计展示精度
	
	/**
	 * 输出格式化 --- 小数转换成整型（不保留小数）
	 * 
	 * @param input 输入数字
	 * @return
	 * @throws FormatException
	 */
	public static String formatINT (String input) throws FormatException{
		// Formats with grouping and no decimals, so "1234.56" becomes "1,235" under
		// DecimalFormat's default half-even rounding.
		return numberFormat(input, 0);
	}
	
	/**
	 * 输出格式化
	 * 
	 * @param str  输入的字符
	 * @param digits 保留几位小数
	 * @return
	 * @throws FormatException
	 */
	private static String numberFormat(String str,int digits)
			throws FormatException {
		// Null or empty input yields "0" without formatting. Separators are stripped first so
		// BigDecimal can parse "1,234.5"; with digits 2 the pattern is "###,##0.00" and the result
		// is "1,234.50".
		if(!TextUtils.isEmpty(str)) {
			str = delComma(str);//去掉分隔符
			DecimalFormat df = new DecimalFormat(createDecimalDigits(digits));
			return df.format(new BigDecimal(str));
		} else {
			return "0";
		}
	}

	/**
	 * 计算切分结果
	 * 
	 * @param suc 分完数量
	 * @param to 总数量
	 * @param dig 保留几位小数
	 * @return
	 */
	public static String accuracy(double suc, double to, int dig) {
		// Non-positive suc or to returns "0". The quotient is rounded half-even to dig places
		// before scaling by 100 and rounding to a whole number, so suc 2 and to 3 give 0.67 then
		// 67 with dig 2, but 0.7 then 70 with dig 1.
		BigDecimal result = new BigDecimal(0);
		if(suc>0 && to>0){
			result = new BigDecimal(suc).divide(new BigDecimal(to), dig, BigDecimal.ROUND_HALF_EVEN).multiply(new BigDecimal(100));
			result = result.divide(new BigDecimal(1), 0, BigDecimal.ROUND_HALF_EVEN);
		}
		return result.toPlainString();
	}
	/**
	 * @Title: toPrice 
	 * @Description: 数字保留2位小数
	 * @param str
	 * @return String
	 */
	public static String toPrice(String str) {
		// Empty input returns "0.00"; otherwise the text must parse as a double, and the Formatter
		// uses the default locale for the decimal separator.
		if(TextUtils.isEmpty(str)) return "0.00";
		Formatter fm = new Formatter();
		return fm.format("%.2f", Double.parseDouble(str)).toString();
	}
	/**
	 * @Title: formatQuantity 
	 * @Description: 数量格式化 含有逗号，小数位数按系统设置
	 * @param quantity
	 * @param context
	 * @return String
	 * @throws FormatException
	 */
	public static String formatQuantity (String quantity ,Context context) throws FormatException{
		// Quantity text is first reformatted by FormatMoney, then formatted with the quantity
		// decimals from SystemValueUtil; if reading that setting fails, no decimals are kept.
		quantity = FormatMoney.formateQuaBySysValue(quantity,context);
		int quaPoint = 0;
		try {
			quaPoint = SystemValueUtil.getQuaPoint(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return numberFormat(quantity, quaPoint);
	}
	/**
	 * 小数转换成百分数，保留digital位小数
	 *
	 * @param str_float
	 * @param digital
	 * @return
	 */
	public static String float2Percent(String str_float, int digital) {
		String result="0";
		// The BigDecimal is built outside the try, so malformed text throws instead of returning
		// "0". The percent format multiplies by 100 and follows the default locale, so "0.1234"
		// with digital 1 gives "12.3%" in an English locale.
		BigDecimal bd =  new   BigDecimal(str_float);

		try{
			NumberFormat percentFormat = NumberFormat.getPercentInstance();
			percentFormat.setMaximumFractionDigits(digital);
			result =  percentFormat.format(bd);
		}catch(Exception e){
			e.printStackTrace();
		}    
		return result;
	}
	/**
	 * 小数转换成百分数，保留digital位小数
	 *
	 * @param value
	 * @param digital
	 * @return
	 */
	public static String float2Percent(float value, int digital) {
		String result="0";
		try{
			NumberFormat percentFormat = NumberFormat.getPercentInstance();
			percentFormat.setMaximumFractionDigits(digital);
			result =  percentFormat.format(value);
		}catch(Exception e){
			e.printStackTrace();
		}    
		return result;
	}
	/**
	 * 相除得到小数
	 *
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static float calDivision(String str1, String str2) {
		float result = 0;

		try {
			double d1 = 0.0;
			double d2 = 0.0;

				// A zero numerator returns 0 first, so "0" over "0" gives 0, not 1. Other equal
				// strings give 1 without division, an empty or zero divisor gives 0, "3" over "4"
				// gives 0.75, and parse failures are caught and return 0.
				if (!TextUtils.isEmpty(str1) && (Double.parseDouble(str1) == 0)) {
                    result = 0;
                    return result;
                }

                if (str1 != null && str1.equals(str2)) {
                    result = 1;
                } else {
					if(!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str1)) {
						d1 = Double.parseDouble(str1);
						d2 = Double.parseDouble(str2);

						if (d2 == 0) {
							return 0;
						}

						result = (float) (d1 / d2);
					}
                }

		} catch (Exception e) {
            e.printStackTrace();
		}

		return result;
	}
	/** @Description：数字插入千分位 */
	public static String insertComma(String input, int digits) {

		String result = "";

		try {

			if (input == null || input.length() < 1) {
				return result;
			}
			double in = Double.parseDouble(input);

			NumberFormat formatter = null;

			// Decimal places use '#', so they are optional: with digits 2, 1234.5 gives "1,234.5"
			// and 1234 gives "1,234". Null, empty or unparsable input returns "".
			if (digits == 0) {

				formatter = new DecimalFormat("###,###");
			} else {
				StringBuilder buff = new StringBuilder();
				buff.append("###,###.");
				for (int i = 0; i < digits; i++) {
					buff.append("#");
				}
				formatter = new DecimalFormat(buff.toString());
			}

			result = formatter.format(in);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解除千位符
	 * @param input
	 * @return
	 */
	public static String delComma(String input) {
		String result = "";
		// Null or empty returns "", and a lone "." becomes "0" so BigDecimal can parse it. Commas,
		// percent signs and the full-width currency sign are removed, so "1,200%" becomes "1200".
		if ((input == null) || (input.length() < 1))
			return result;
		if(".".equals(input)){
			input = "0";
		}
			input = input.replaceAll(",", "");
			input = input.replace("%", "");
			input = input.replace("￥", "");
		return input;
	}
	/**
	 * @param list
	 *            金额数字List
	 * @return List.size()=2,first=[0],second=[1]. first是最小，second是最大
	 */
	public static List<String> getMaxAndMin(List<String> list) {
		// Null or empty lists give ["0","0"]. Every element, the first included, must parse as a
		// BigDecimal or a NumberFormatException escapes; the original strings are returned, so
		// ["5","2.50","9"] gives ["2.50","9"].
		List<String> dealList = new ArrayList<String>();
		dealList.add("0");// 最小金额
		dealList.add("0");// 最大金额
		if (list != null && list.size() > 0) {
			String max = "0";
			String min = "0";
			int n = list.size();
			if(!TextUtils.isEmpty(list.get(0))) {
				max = min = list.get(0);
			}
			for (int i = 0; i < n; i++) {
				BigDecimal temp = new BigDecimal(list.get(i));

				BigDecimal maxTemp = new BigDecimal(max);
				BigDecimal minTemp = new BigDecimal(min);

				if (temp.compareTo(maxTemp) == 1) {// 比Max大float f1 >
													// f2,返回1
					max = list.get(i);
				}
				if (temp.compareTo(minTemp) == -1) {// 比Min小，f1<f2,返回-1
					min = list.get(i);
				}

			}
			dealList.clear();
			dealList.add(min);
			dealList.add(max);
		}
		return dealList;
	}
	/**
	 * 创建数字小数位
	 * @param digitsLength
	 * @return
	 */
	private static String createDecimalDigits(int digitsLength) {
		String digits;
		// Zeros force digits: 0 gives "###,##0" and 3 gives "###,##0.000", so output shows at
		// least one integer digit and exactly that many decimals.
		if (digitsLength == 0) {
			digits = "###,##0";
		} else {
			StringBuilder buff = new StringBuilder();
			buff.append("###,##0.");
			for (int i = 0; i < digitsLength; i++) {
				buff.append("0");
			}
			digits = buff.toString();
		}
		return digits;
	}
}
