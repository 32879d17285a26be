/*
 * Gets the device location once through a Baidu map helper when the screen opens. On success it
 * builds an address string and stores the coordinates, the address and a date and time in static
 * UserStore fields, as sign-in or sign-out depending on the "HasSign" extra, then returns the
 * address under "address" with RESULT_OK. A failed lookup or an empty address shows a short toast
 * and closes the screen without setting a result.
 */
package md.Application.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Date;

import md.Application.BaiDuMap.Entity.LocationBean;
import md.Application.BaiDuMap.utils.BaiduMapUtils;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.TimeUtils;
import utils.Toastor;
import utils.UserStore;

public class LocationDialogActivity extends MDkejiActivity {


    private TextView tvTime;// 时间
    private TextView tvAddress;// 地址信息
    /**
     * True when the caller is already signed in, so the stored date and time count as sign-out
     * instead of sign-in.
     */
    private boolean hasSign;
    private final static int UPDATE_TIME = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_dialog);
        tvTime = (TextView) findViewById(R.id.text_lbsTime);
        tvAddress = (TextView) findViewById(R.id.text_lbsAddress);
        hasSign = getIntent().getBooleanExtra("HasSign", false);
        tvTime.setText("正在定位……");
        tvAddress.setText("正在定位……");

        BaiduMapUtils.locateByBaiduMap(mContext, new BaiduMapUtils.LocateListener() {
            @Override
            public void onLocateSucceed(LocationBean location) {
                // Empty defaults make a null location fall through to the failure branch below.
                String longitude = "", latitude = "", address = "";
                if (location != null) {
                    longitude = String.valueOf(location.getLongitude());
                    latitude = String.valueOf(location.getLatitude());
                    // Each part is turned into "" when empty, so the concatenation below never
                    // contains "null".
                    String province = TextUtils.isEmpty(location.getProvince()) ? "" : location.getProvince();
                    String city = TextUtils.isEmpty(location.getCity()) ? "" : location.getCity();
                    String district = TextUtils.isEmpty(location.getDistrict()) ? "" : location.getDistrict();
                    String street = TextUtils.isEmpty(location.getStreet()) ? "" : location.getStreet();
                    String streetNum = TextUtils.isEmpty(location.getStreetNum()) ? "" : location.getStreetNum();
                    address = TextUtils.isEmpty(location.getMainAddress()) ? "" : location.getMainAddress();
                    // Prefixes the parts when the main address names neither the province nor the
                    // city: with province "P", city "C" and main address "X路1号", the result is
                    // "PC" plus district, street and number, then "X路1号". An empty province or
                    // city always counts as contained, so no prefix is added then.
                    if (!(address.contains(province) || address.contains(city)))
                        address = province + city + district + street + streetNum + address;
                }

                // An empty address is treated like a failed lookup.
                if (TextUtils.isEmpty(address)) {
                    Toastor.showShort(mContext, R.string.location_failure);
                    finish();
                } else {
                    // The date comes from TimeUtils.today, and the time is a full timestamp down
                    // to seconds.
                    String date = TimeUtils.today();
                    String time = TimeUtils.format("yyyy-MM-dd HH:mm:ss", new Date());
                    UserStore.Longitude = longitude;
                    UserStore.Latitude = latitude;
                    UserStore.UserLocation = address;
                    if (hasSign) {
                        UserStore.SignOutDate = date;
                        UserStore.SignOutTime = time;
                    } else {
                        UserStore.SignInDate = date;
                        UserStore.SignInTime = time;
                    }

                    tvAddress.setText(address);
                    Intent myIntent = new Intent(LocationDialogActivity.this, getIntent().getClass());
                    myIntent.putExtra("address", address);
                    setResult(RESULT_OK, myIntent);
                    finish();

                }
            }

            @Override
            public void onLocateFiled() {
                Toastor.showShort(mContext, R.string.location_failure);
                finish();
            }

            @Override
            public void onLocating() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
