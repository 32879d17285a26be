/*
 * Turns numbers into display strings with a chosen number of decimal places. The DecimalFormat
 * methods rebuild a pattern on every call from the static digit counts through setNumberFormat, so
 * changing a field affects all later calls. The BySysValue methods get the digit count from
 * SystemValueUtil and round HALF_UP with BigDecimal. String input that fails to parse is caught
 * and treated as zero or returned as "0" instead of being thrown.
 */
package Bussiness;

import android.content.Context;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import utils.SystemValueUtil;

public class FormatMoney {
	/**
	 * Digit counts read on each call: Discount and PriceSum give the pattern "0.##", SinglePrice
	 * gives "0.####", and count 0 gives "#", which has no decimals.
	 */
	public static int Discount = 2;// 折扣显示位数
	public static int SinglePrice = 4;// 单价显示位数
	public static int PriceSum = 2;
	public static int count=0;

	// 设置单价价格格式
	public static String setPrice(Double price) {
		DecimalFormat df = null;
		String priceString = null;
		// DecimalFormat rounds with its default HALF_EVEN mode and drops trailing zeros, so with
		// "0.####" 3.14159 gives "3.1416" and 2.50 gives "2.5".
		df = new DecimalFormat(setNumberFormat(SinglePrice));

		priceString = df.format(price);
		
		if (priceString.equals(".0"))
			priceString = "0";
		return priceString;
	}

	public static String setPrice(String priceString) {
		// Null or empty text and text that parseDouble rejects all leave priceDouble at 0, so they
		// format the same as setPrice(0.0).
		if (priceString == null || priceString.equals(""))
			priceString = "0";
		double priceDouble = 0;
		try {
			priceDouble = Double.parseDouble(priceString);
		} catch (Exception e) {
			
		}
		String price = setPrice(priceDouble);
		if (price.equals(".0"))
			price = "0";
		return price;
	}

	// 设置折扣格式
	public static String setDiscount(Double price) {
		DecimalFormat df = null;
		String priceString = null;
		df = new DecimalFormat(setNumberFormat(Discount));

		priceString = df.format(price);
		return priceString;
	}

	// 设置合计输入位数
	public static String setSum(Double price) {
		DecimalFormat df = null;
		String priceString = null;
		df = new DecimalFormat(setNumberFormat(PriceSum));

		priceString = df.format(price);
		if (priceString.equals(".0"))
			priceString = "0";
		return priceString;
	}

	public static String setCount(Double price) {
		DecimalFormat df = null;
		String priceString = null;
		// With count at 0 the pattern "#" rounds to a whole number under HALF_EVEN, e.g. 2.5 gives
		// "2" and 3.5 gives "4".
		df = new DecimalFormat(setNumberFormat(count));

		priceString = df.format(price);
		if (priceString.equals(".0"))
			priceString = "0";
		return priceString;
	}
	 public static String setCount(String priceString) {
			if (priceString == null || priceString.equals(""))
				priceString = "0";
			double priceDouble = 0;
			try {
				priceDouble = Double.parseDouble(priceString);
			} catch (Exception e) {
				
			}
			DecimalFormat df = null;
			String priceStrings = null;
			df = new DecimalFormat(setNumberFormat(count));
			priceStrings = df.format(priceDouble);
			if (priceStrings.equals(".0"))
				priceStrings = "0";
			return priceStrings;
	 }

	// 生成 "0.##..." 形式的格式串，小数位数为 format
	private static String setNumberFormat(int format) {
		String numberFormat = "";
		// i=0 gives "#", i=1 replaces it with "0.#", and each later pass appends "#", so format=2
		// ends as "0.##" and format=0 stays "#".
		for (int i = 0; i <= format; i++) {
			if (i == 1) {
				numberFormat = "0.#";
			} else {
				numberFormat = numberFormat + "#";
			}
		}
		return numberFormat;
	}

	/**
	 * Null or unparsable d is caught and returns 0, so a bad value looks the same as a real zero.
	 */
	public static double Double(String d) {
		double s = 0.00000;
		try {
			s = Double.parseDouble(d);
		} catch (Exception e) {
			
		}
		return s;
	}
	
	public static double formatePrice(double price) {
		// new BigDecimal(double) keeps the exact binary value, so 2.675, which is stored just
		// below 2.675, rounds to 2.67. The String overloads use BigDecimal.valueOf, which goes
		// through the double's decimal text and gives 2.68.
		BigDecimal value = new BigDecimal(price);
		return value.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	//根据系统参数中金额小数位数格式化数字
	public static String formateAmoBySysValue(double value,Context context){
		String returnValue="0";
		try{
			int dotNum=SystemValueUtil.getAmoPoint(context);
			// A NaN or infinite value makes new BigDecimal throw, which leaves "0". String.valueOf
			// keeps the zeros that setScale pads, so 1.5 at two digits gives "1.50".
			returnValue=String.valueOf(new BigDecimal(value).setScale(dotNum,BigDecimal.ROUND_HALF_UP));						
		}catch(Exception e){
			e.printStackTrace();
		}		
		return returnValue;
	}
	public static String formateAmoBySysValue(String str,Context context){
		String returnValue="0";
		try{
			double value=Double.parseDouble(str);
			int dotNum=SystemValueUtil.getAmoPoint(context);
			returnValue=String.valueOf(BigDecimal.valueOf(value).setScale(dotNum,BigDecimal.ROUND_HALF_UP));						
		}catch(Exception e){
			e.printStackTrace();
		}		
		return returnValue;		
	}
	
	public static String formatePrice(double price, int scale) {
		String priceValue = "0";
		try {
			BigDecimal value = new BigDecimal(price);
			priceValue = String.valueOf(value.setScale(scale, BigDecimal.ROUND_HALF_UP));

		} catch (Exception e) {

		}
		return priceValue;
	}
	//根据系统参数中数量小数位数格式化数字
	public static String formateQuaBySysValue(double value,Context context){
		String returnValue="0";
		try{
			int dotNum=SystemValueUtil.getQuaPoint(context);
			returnValue=String.valueOf(new BigDecimal(value).setScale(dotNum,BigDecimal.ROUND_HALF_UP));						
		}catch(Exception e){
			e.printStackTrace();
		}		
		return returnValue;
	}	
	public static String formateQuaBySysValue(String str,Context context){
		String returnValue="0";
		try{
			double value=Double.parseDouble(str);
			int dotNum=SystemValueUtil.getQuaPoint(context);
			returnValue=String.valueOf(BigDecimal.valueOf(value).setScale(dotNum,BigDecimal.ROUND_HALF_UP));						
		}catch(Exception e){
			e.printStackTrace();
		}		
		return returnValue;		
	}	
	//根据系统参数中价格小数位数格式化数字
	public static String formatePriceBySysValue(double value,Context context){
		String returnValue="0";
		try{
			int dotNum=SystemValueUtil.getPricePoint(context);
			returnValue=String.valueOf(new BigDecimal(value).setScale(dotNum,BigDecimal.ROUND_HALF_UP));						
		}catch(Exception e){
			e.printStackTrace();
		}		
		return returnValue;
	}
	public static String formatePriceBySysValue(String str,Context context){
		String returnValue="0";
		try{
			double value=Double.parseDouble(str);
			int dotNum=SystemValueUtil.getPricePoint(context);
			returnValue=String.valueOf(BigDecimal.valueOf(value).setScale(dotNum,BigDecimal.ROUND_HALF_UP));						
		}catch(Exception e){
			e.printStackTrace();
		}		
		return returnValue;		
	}
	//根据系统参数中折扣小数位数格式化数字
	public static String formateDiscountBySysValue(double value,Context context){
		// On failure this overload returns "1", while its String twin returns "0".
		String returnValue="1";
		try{
			int dotNum=SystemValueUtil.getDiscountPoint(context);
			returnValue=String.valueOf(new BigDecimal(value).setScale(dotNum,BigDecimal.ROUND_HALF_UP));						
		}catch(Exception e){
			e.printStackTrace();
		}		
		return returnValue;
	}
	public static String formateDiscountBySysValue(String str,Context context){
		String returnValue="0";
		try{
			double value=Double.parseDouble(str);
			int dotNum=SystemValueUtil.getDiscountPoint(context);
			returnValue=String.valueOf(BigDecimal.valueOf(value).setScale(dotNum,BigDecimal.ROUND_HALF_UP));						
		}catch(Exception e){
			e.printStackTrace();
		}		
		return returnValue;		
	}
	public static double multiply(String str1, String str2){
		double returnValue=0;
		try{
			// The product is exact in decimal before it becomes a double, so "0.1" times "3" gives
			// 0.3, not the 0.30000000000000004 of double arithmetic. Null or non-numeric input
			// returns 0.
			BigDecimal factor1 = new BigDecimal(str1);
			BigDecimal factor2 = new BigDecimal(str2);
			returnValue=factor1.multiply(factor2).doubleValue();				
		}catch(Exception e){
			e.printStackTrace();
		}		
		return returnValue;		
	}
}
