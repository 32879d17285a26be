/*
 * Checks and requests Android runtime permissions through the support library's ContextCompat and
 * ActivityCompat. The lists built here hold only permissions not yet granted, in a fixed order,
 * and are null rather than empty when nothing is missing, so callers test both null and length as
 * the request methods do. Each request passes code 1, so an activity's permission-result callback
 * sees that same code for every request made here. The one-argument requestPermissions takes its
 * list from LoginBaseDataUtil rather than from this class's getPermissionsNeedRequest.
 */
package utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import md.Application.login.util.LoginBaseDataUtil;

public class PermissionUtil {

	/**
	 * Created lazily by the first getInstance call and then reused; the class holds no other
	 * state.
	 */
	public static PermissionUtil permissionUtil;

	public static PermissionUtil getInstance(){
		if (permissionUtil==null){
			permissionUtil = new PermissionUtil();
		}
		return permissionUtil;
	}

	/**
	 * 请求运行时权限
	 *
	 * @param activity
	 */
	public void requestPermissions(Activity activity) {
		String[] permissions = LoginBaseDataUtil.getInstance().getPermissionsNeedRequest(activity);
		if (permissions != null && permissions.length > 0) {
			ActivityCompat.requestPermissions(activity, permissions, 1);
		}

	}
	/**
	 * 请求运行时权限
	 *
	 * @param activity
	 */
	public void requestPermissions(Activity activity,String[] permissions) {
		if (permissions != null && permissions.length > 0) {
			ActivityCompat.requestPermissions(activity, permissions, 1);
		}

	}
	/**
	 * 请求相机权限
	 *
	 * @param activity
	 */
	public void requestCameraPermission(Activity activity) {
		// Skips the dialog when camera access is already granted; otherwise requests only the
		// camera.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
		}

	}
	/**
	 * 获取尚未授予、需要请求的运行时权限
	 *
	 * @param context
	 */
	public String[] getPermissionsNeedRequest(Context context) {

		String[] permissions = null;

		try {
			List<String> permissionsList = new ArrayList<String>();

			//获取相机权限
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				permissionsList.add(Manifest.permission.CAMERA);
			}
			//获取定位权限
			if (ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			//获取定位权限
			if (ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}
			//获取访问外部存储权限
			if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
				permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);      	
			}
			//获取手机外部存储权限
			if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
				permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);     	
			}

			if (permissionsList.size() > 0) {
				permissions = new String[permissionsList.size()];
				for (int i = 0; i < permissionsList.size(); i++) {
					permissions[i] = permissionsList.get(i);
				}
			}

		} catch (Exception e) {
			// Failures are printed and the method returns whatever was assigned, normally null.
			e.printStackTrace();
		}
		return permissions;
	}

	/**
	 * 获取定位所需的权限
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public String[] getLocationPermission(Context context) throws Exception {

		String[] permissions = null;

		try {
			List<String> permissionsList = new ArrayList<String>();

			//获取定位权限
			if (ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			//获取定位权限
			if (ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}

			if (permissionsList.size() > 0) {
				permissions = new String[permissionsList.size()];
				for (int i = 0; i < permissionsList.size(); i++) {
					permissions[i] = permissionsList.get(i);
				}
			}

		} catch (Exception e) {
			// Unlike getPermissionsNeedRequest, errors are rethrown as a plain Exception carrying
			// only the message, so the original type and stack are lost.
			throw new Exception(e.getMessage());
		}
		return permissions;
	}

}
