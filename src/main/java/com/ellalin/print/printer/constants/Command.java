/*
 * Holds raw command byte sequences for writing to a printer: line ends, character mode switches,
 * initialisation, line spacing, image data and status queries.
 */
package com.ellalin.print.printer.constants;

public class Command {

	/**
	 * The carriage-return and line-feed pair, in that order.
	 */
	public final static byte[] ENTER = { 0x0D, 0x0A };
	public final static byte[] CHINESE = { 0x1C, 0x26 };
	public final static byte[] CANCEL_CHN = { 0x1C, 0x2E };
	public final static byte[] INIT = { 0x1B, 0x40 };
	public final static byte[] ENGLISH = { 0x1B, 0x6B };
	public final static byte[] LINE_SPACE_Ndiv360 = { 0x1B, 0x2B };// 设置行间距

	/* 图片命令 */
	public static final byte[] PICTURE = { 0x1B, 0x2A };

	/* 查询打印机状态 */
	public static final byte[] REQUEST_STATUS = { 0x1D, 0x61, 0x0F };
}
