/*
 * Builds a crop screen from two stacked views, each filling the layout: a zoomable image and a
 * crop border over it. The five-argument constructor decodes the image at the given path,
 * shrinking it by powers of two until it fits the screen and rotating it if an angle is given. It
 * then turns the crop width from dp into pixels and gives both views the same side padding. clip()
 * hands off to the zoom view, and rotate() adds 90 degrees to the stored angle and reloads the
 * image from the path.
 */
package com.galvotec.view.cut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.galvotec.common.luban.LubanCompressor;
import com.galvotec.util.CamScreenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ClipImageLayout extends RelativeLayout {
	private Context context;
	private String jpegUrl;
	private int mCutViewWidth;
	private ClipZoomImageView mZoomImageView;
	private ClipImageBorderView mClipImageView;
	private double ratio;
	private int width,height;
	private int sampleSize = 1;
	private int mHorizontalPadding = 100;
	private int degree =0;
	//设置裁剪的图片url
	public ClipImageLayout setJpegUrl(String jpegUrl){
		this.jpegUrl = jpegUrl;
		return this;
	}
	//设置context
	public ClipImageLayout setContext(Context context){
		this.context = context;
		return this;
	}
	/**
	 * Only stores the arguments; the child views and padding are set up by the five-argument
	 * constructor.
	 */
	public ClipImageLayout(Context context,AttributeSet attrs,String jpegUrl,int cutViewWidth,double ratio,int degree){
		super(context, attrs);
		this.jpegUrl = jpegUrl;
		this.context = context;
		mCutViewWidth = cutViewWidth;
		this.ratio = ratio;
		this.degree = degree;
	}
	public ClipImageLayout(Context context,String jpegUrl,int cutViewWidth, double ratio,int degree)
	{
		this(context, null,jpegUrl,cutViewWidth,ratio,degree);
		mZoomImageView = new ClipZoomImageView(context, ratio);
		mClipImageView = new ClipImageBorderView(context, ratio);
 
		android.view.ViewGroup.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mZoomImageView.setImageBitmap(getBmp(jpegUrl,this.degree));
		this.addView(mZoomImageView, lp);
		this.addView(mClipImageView, lp);
 
		// 计算padding的px
		int screenWidth = CamScreenUtils.getScreenWidth(context);
		// The crop width is taken in dp: 300 dp at density 2 is 600 px, so on a 1080 px wide
		// screen the padding is (1080 - 600) / 2 = 240 px on each side.
		mCutViewWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mCutViewWidth, getResources()
						.getDisplayMetrics());
 
		// Padding is zero when no crop width is given or the crop is not narrower than the screen.
		if (screenWidth <= mCutViewWidth || mCutViewWidth <= 0) {
			mHorizontalPadding = 0;
		} else {
			mHorizontalPadding = (screenWidth - mCutViewWidth) / 2;
		}
 
		mZoomImageView.setHorizontalPadding(mHorizontalPadding);
		mClipImageView.setHorizontalPadding(mHorizontalPadding);
	}
	private InputStream getInputStream(Uri uri){
		InputStream inputStream = null;
		try {
			// Paths wrapped with Uri.fromFile carry the file scheme and are opened directly; other
			// URIs go through the content resolver. On failure the trace is printed and null is
			// returned.
			if(uri.getScheme().equals("file")){
				inputStream = new FileInputStream(uri.getPath());
			}else {
				inputStream = context.getContentResolver().openInputStream(uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}
	private void getBitmapSize(String path){
		File file_comp = new File(path);
		Uri uri_comp = Uri.fromFile(file_comp);
		if (uri_comp != null) {
			InputStream inputStream = null;
			try {
				inputStream = getInputStream(uri_comp);
				//获取原始图片文件的宽和高
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Reads only the dimensions into the width and height fields, which the sampling
				// loop in getBitMap relies on; a second stream is opened there for the pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(inputStream,null, options);
				width = options.outWidth;
				height = options.outHeight;
				}catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
		}
	}
	private Bitmap getBmp(String path,int degree){
		return getBitMap(path,degree);
	}
	//压缩图片并获取bitmap
	private Bitmap getBitMap(String path,int degree) {
		getBitmapSize(path);
		Bitmap comp_bitmap = null;
		InputStream inputStream = null;
		// 手机屏幕尺寸
		int screenWidth = CamScreenUtils.getScreenWidth(context);
		int screenHeight = CamScreenUtils.getScreenHeight(context);
		File file_comp = new File(path);
		Uri uri_comp = Uri.fromFile(file_comp);
		if (uri_comp != null) {
			try {
				inputStream = getInputStream(uri_comp);
				//分辨率等比压缩
				while ((width/sampleSize) > screenWidth ||(height/sampleSize) > screenHeight) {
					sampleSize*= 2;
				}
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				options1.inSampleSize = sampleSize;
				comp_bitmap = BitmapFactory.decodeStream(inputStream,null, options1);
				// Rotation is applied to the already downsampled bitmap.
				if (degree != 0){
					comp_bitmap = LubanCompressor.rotatingImage(degree, comp_bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return comp_bitmap;
	}
 
	/**
	 * Stores the value only; the child views keep the padding given in the constructor.
	 */
	public void setHorizontalPadding(int mHorizontalPadding)
	{
		this.mHorizontalPadding = mHorizontalPadding;
	}
 
	/**
	 * 裁切图片
	 */
	public Bitmap clip()
	{
		return mZoomImageView.clip();
	}
	public void rotate(){
		try {
			// From 0 the angle runs 90, 180, 270, 360, then wraps back to 90, so 360 is passed on
			// instead of 0.
			if (degree < 360){
				degree =degree+90;
			}else {
				degree = 90;
			}
			// The image is decoded again from the file with the total angle, not turned from the
			// current bitmap, and then recentred.
			mZoomImageView.setImageBitmap(getBmp(jpegUrl,degree));
			mZoomImageView.moveCenter();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
