/*
 * Turns receipt field values into padded text and builds printer byte streams in a Vector<Byte>.
 * Field values are looked up in a row map by their upper-cased name, then number-formatted and
 * left-padded. The command methods append control bytes to a vector the caller owns and return
 * that same vector, so calls can be chained. formatVectoryData finally copies the bytes into a
 * byte array. No state is kept between calls.
 */
package md.Application.Print.utils;

import Bussiness.FormatMoney;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Vector;

import utils.EntityDataUtil;

/**
 * 类描述：进行byte数据转换
 */
@SuppressLint("DefaultLocale")
public class PrintDataChangeUtil {
	/**
	 * These text codes drive both the padding in FormatStringValue and the mode byte in
	 * setAlignLocation. Any other value, including null, is treated as left.
	 */
	public static final String ALIGN_AT_CENTER = "2";
	public static final String ALIGN_AT_RIGHT = "1";
	
	
	/**
	 * A null or empty array yields an empty vector, never null.
	 */
	public Vector<Byte> getVectorys(byte[] data){
		Vector<Byte> vectorys = new Vector<Byte>();
		if(data!=null&&data.length>0){
			for(int i=0;i<data.length;i++){
				vectorys.add(data[i]);
			}
		}
		return vectorys;
	}
	
	public String FormatStringValue(String value,String align,int fieldWidth,String format)throws Exception{
		try {
			if(format!=null&&!"".equals(format)){
				// "####%" multiplies by 100, rounds to no decimals and appends "%". Any other
				// non-empty format is reduced to an integer through FormatMoney.setCount and used
				// as the number of decimals.
				if("####%".equals(format)){
					value = FormatMoney.formatePrice(FormatMoney.Double(FormatMoney.setPrice(value))*100,0)+"%";
				}else{
					int doot = EntityDataUtil.changeStrToInt(FormatMoney.setCount(format));
					Double dValue = FormatMoney.Double(FormatMoney.setPrice(value));
					if(doot==0){//没有小数位，按整数处理
						value = FormatMoney.setCount(dValue);
					}else{
						value = FormatMoney.formatePrice(dValue, doot);
					}
				}
			}
			
			// Width is counted in GB2312 bytes, so a Chinese character takes two columns and an
			// ASCII character takes one. A null value fails here and is rethrown.
			int strWidth = value.getBytes("gb2312").length;
			// Only the gap is filled, and longer values are never cut. For example, with
			// fieldWidth 20 and "12.50" (width 5), right alignment adds 15/2 = 7 spaces and centre
			// alignment adds 15/4 = 3.
			if(strWidth<fieldWidth){//需要补位，补位方式（在左边）
				if(ALIGN_AT_RIGHT.equals(align)){//本行居右，需要补位
					value = addBlankSpace((fieldWidth - strWidth)/2,value);
				}else if(ALIGN_AT_CENTER.equals(align)){
					value = addBlankSpace((fieldWidth - strWidth)/4,value);
				}
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return value;
	}
	
	/**
	 * 函数描述：往左边补位blankCount空格
	 * 参数：@param blankCount 补位空格数量
	 * 参数：@param value
	 * 参数：@return
	 * 返回值类型：String
	 */
	public String addBlankSpace(int blankCount,String value){
		// A zero or negative count adds nothing and returns the value unchanged.
		StringBuffer buffer = new StringBuffer();
		for(int i=0;i<blankCount;i++){
			buffer.append(" ");
		}
		buffer.append(value);
		return buffer.toString();
	}
	
	public int[] formatWidth(Integer fieldWidth,String align,Integer pos,int devID)throws Exception{
		int[] width = new int[2];
		try {
			// The field width is scaled by 10 and then split into a remainder and a quotient by
			// 256. For example, width 30 gives 300, which becomes {44, 1}.
			double doubleWidth = ((double)fieldWidth)*1.25/0.125;
			// intValue truncates toward zero. A null fieldWidth fails on unboxing and comes out as
			// an Exception.
			int IntWidth = Double.valueOf(doubleWidth).intValue();

			// 宽度按256拆分为低位和高位
			int highByte = IntWidth/256;
			int lowByte = IntWidth%256;
			
			// The result is ordered low byte first, ready to be written as a two-byte position.
			width[0] = lowByte;
			width[1] = highByte;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return width;
	}
	
	/**
	 * 函数描述：获取字段（取<与>之间的内容）
	 * 参数：@param printFormat
	 * 参数：@return
	 * 参数：@throws Exception
	 * 返回值类型：String
	 */
	public String getFieldName(String printFormat)throws Exception{
		try {
			String fieldName = "";
			if(printFormat.contains("<")&&printFormat.contains(">")){
				// The text between the first '<' and the first '>' is taken, so "<ITEMNAME>x"
				// gives "ITEMNAME". If '>' comes before '<', substring throws.
				fieldName = printFormat.substring(printFormat.indexOf("<")+1, printFormat.indexOf(">"));
			}
			return fieldName;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	public boolean isItemEnd(String nextItemLine)throws Exception{
		try {
			boolean isLineNewStart = false;
			// Returns true only for the exact string "1". Null and every other value give false.
			if("1".equals(nextItemLine)){
				isLineNewStart = true;
			}else{
				isLineNewStart = false;
			}
			return isLineNewStart;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/** 居中打印，居左打印，居右打印*/
	
	public Vector<Byte> setAlignLocation(Vector<Byte> vectorsValue,String align) throws Exception{
		try {
			// The mode byte is written after this two-byte prefix. Text code "2" (centre) maps to
			// byte 1, "1" (right) to byte 2, and anything else to 0.
			vectorsValue.add((byte)0x1b);
			vectorsValue.add((byte)0x61);
			
			if(ALIGN_AT_CENTER.equals(align)){//居中打印
				vectorsValue.add((byte)0x01);
			}else if(ALIGN_AT_RIGHT.equals(align)){//居右打印
				vectorsValue.add((byte)0x02);
			}else{//居左打印
				vectorsValue.add((byte)0x00);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
		return vectorsValue;
	}
	
	/** 设置打印位置：按【,】拆分，每一项作为一个字节加入*/
	public Vector<Byte> SetPrintPos(Vector<Byte> vectorPos,String pos)throws Exception{
		try {
			String[] postionValues = pos.split(",");
			if(postionValues!=null&&postionValues.length>0){
				for(int i=0;i<postionValues.length;i++){
					// Each comma-separated number is cast to one byte, so only its low 8 bits are
					// kept. For example, "27,36,44,1" appends four bytes.
					vectorPos.add((byte)EntityDataUtil.changeStrToInt(postionValues[i]));
				}
			}
		} catch (Exception e) {
			System.out.println("设置失败");
			throw new Exception(e.getMessage());
		}
		return vectorPos;
	}
	
	/** 绝对位置打印：在vectorPos中写入位置指令后追加vectors的数据*/
	public Vector<Byte> absolutLocationPrint(Vector<Byte> vectorPos,Vector<Byte> vectors,int col,int pos)throws Exception{
		try {
			vectorPos.add((byte)0x1b);
			vectorPos.add((byte)0x24);
			
			// col and pos are each cut to their low 8 bits. A position such as 300 must therefore
			// be split first, for example by formatWidth into 44 and 1. The data bytes follow the
			// position.
			vectorPos.add((byte)col);
			vectorPos.add((byte)pos);
			
			vectorPos.addAll(vectors);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return vectorPos;
	}
	
	public Vector<Byte> PrintEnter(Vector<Byte> vectors)throws Exception{
		try {
			vectors.add((byte)0x0a);//常规的回车类型
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return vectors;
	}
	
	public String getStrPrintByFieldName(String fieldName, HashMap<String, String> mapData,int dataSize,String align,String format){
		String data = "";
		try {
			// mapData keys must be upper case. A missing entry or the text "null" is formatted as
			// an empty string. Any failure is printed and "" is returned.
			String value = mapData.get(fieldName.toUpperCase());//字段大小写需要转换
			if(value==null||"null".equals(value)){
				value = "";
			}
			data = this.FormatStringValue(value, align, dataSize,format);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	public String getSystemValue(
			String fieldName,HashMap<String, String> mapData,String align,String format){
		
		String value = "";
		try {
			// Uses the same lookup as getStrPrintByFieldName but returns the raw value without
			// formatting or padding.
			value = mapData.get(fieldName.toUpperCase());
			if(value==null||"null".equals(value)){
				value = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	
	
	/**
	 * 函数描述：打印条形码
	 * 参数：@param vectorPos
	 * 参数：@param vectors
	 * 参数：@param length
	 * 参数：@return
	 * 返回值类型：Vector<Byte>
	 */
	public Vector<Byte> printCode(Vector<Byte> vectorPos,Vector<Byte> vectors,int length){
		try {
			// Four command groups are appended before the data. Exceptions are only printed, so a
			// partly filled vectorPos can be returned.
			vectorPos.add((byte)0x1D);//GS
			vectorPos.add((byte)0x68);
			vectorPos.add((byte)162);
			
			vectorPos.add((byte)29);
			vectorPos.add((byte)119);
			vectorPos.add((byte)2);
			
			vectorPos.add((byte)0x1d);
			vectorPos.add((byte)0x48);
			vectorPos.add((byte)0x02);
			
			vectorPos.add((byte)29);
			vectorPos.add((byte)107);
			vectorPos.add((byte)73);
			// length is sent as a single byte, and nothing here checks it against vectors.size().
			vectorPos.add((byte)length);
			
			vectorPos.addAll(vectors);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return vectorPos;
	}
	/**
	 * 函数描述：将vector 转为byte
	 * 参数：@param vectors
	 * 参数：@return
	 * 参数：@throws Exception
	 * 返回值类型：byte[]
	 */
	public byte[] formatVectoryData(Vector<Byte> vectors)throws Exception{
		byte[] vectorDatas = null;
		// A null vector gives null, and an empty one gives a zero-length array.
		if(vectors!=null){
			try {
				vectorDatas = new byte[vectors.size()];
				for(int i=0;i<vectorDatas.length;i++){
					vectorDatas[i] = vectors.get(i);
				}
			} catch (Exception e) {
				throw new Exception(e.getMessage());
			}
		}
		return vectorDatas;
	}
	
	
	
}
