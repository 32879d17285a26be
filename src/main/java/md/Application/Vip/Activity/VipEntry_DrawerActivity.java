/*
 * Hosts VipEntry_Fragment in the content frame beside a left drawer menu. onCreate sets up the
 * drawer list, then adds the fragment or reuses an existing one, giving it the drawer and list so
 * it can open the menu. It then starts this app's service with TaskCode.SendSignPicture. A tap on
 * a drawer row closes the drawer and opens a screen chosen by the row's position.
 */
package md.Application.Vip.Activity;

import Bussiness.DependentMethod;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import md.Application.Activity.AboutDXYActivity;
import md.Application.Activity.Home_more_Activity;
import md.Application.Activity.SettingsActivity;
import md.Application.Activity.UpDateProjectActivity;
import md.Application.Activity.UserInfoActivity;
import md.Application.Adapters.SlidingMenuAdapter;
import md.Application.R;
import md.FormActivity.MDkejiActivity;
import md.Service.TaskCode;

import utils.UserForMenu;

/**
 * VIP导航界面
 * 
 */
public class VipEntry_DrawerActivity extends MDkejiActivity {

	public DrawerLayout drawerLayout;
	private boolean flag = false;
	public ListView leftList;
	public ArrayAdapter<String> arrayAdapter;
	private String[] items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_homedrawer_);
		initViews();

		initFragments();
		// 开启服务
		Intent service = new Intent();
		// Setting the package makes the action-only intent explicit; Android 5.0 and later reject
		// implicit intents passed to startService.
		service.setPackage(getPackageName());
		service.setAction("midi.service"); // service的action
		service.putExtra("TaskCode", TaskCode.SendSignPicture);
		startService(service);
	}

	private void initViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		items = getResources().getStringArray(R.array.product);
		leftList = (ListView) findViewById(R.id.left_drawer);
		// The list uses the SlidingMenuAdapter from initData, not the arrayAdapter field.
		leftList.setAdapter(initData());
		leftList.setOnItemClickListener(itemListener);
	}

	private void initFragments() {
		FragmentManager fm = getSupportFragmentManager();
		// After recreation the fragment manager restores the fragment, so this step hands it the
		// new drawer references instead of adding a second copy.
		if (fm.findFragmentById(R.id.content_frame) instanceof VipEntry_Fragment) {
			((VipEntry_Fragment) fm.findFragmentById(R.id.content_frame)).setDrawerLayout(drawerLayout, leftList);
			return;
		}
		FragmentTransaction transaction = fm.beginTransaction();
		VipEntry_Fragment fragment = new VipEntry_Fragment();
		fragment.setDrawerLayout(drawerLayout, leftList);
		transaction.add(R.id.content_frame, fragment);
		transaction.commit();
	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			drawerLayout.closeDrawer(leftList);
			// Positions 1–6 follow the row order from DependentMethod.setSlidingMenuData; position
			// 0 and any higher position only close the drawer.
			if (position == 1) {// 个人信息
				Intent intent = new Intent(VipEntry_DrawerActivity.this,
						UserInfoActivity.class);
				startActivity(intent);
			} else if (position == 2) {
				Intent intent = new Intent(VipEntry_DrawerActivity.this,
						Home_more_Activity.class);
				intent.putExtra("From", 0);
				startActivity(intent);
			} else if (position == 3) {// 关于店小员
				Intent intent = new Intent(VipEntry_DrawerActivity.this,
						AboutDXYActivity.class);
				startActivity(intent);
			} else if (position == 4) {// 设置
				Intent intent = new Intent(VipEntry_DrawerActivity.this,
						SettingsActivity.class);
				startActivity(intent);
			} else if (position == 5) {// 更新
				Intent intent = new Intent(VipEntry_DrawerActivity.this,
						UpDateProjectActivity.class);
				startActivity(intent);
			} else if (position == 6) {
				DependentMethod.showDialog(VipEntry_DrawerActivity.this);
			}
		}
	};

	private SlidingMenuAdapter initData() {
		// Reordering these menu rows changes which screen each position in itemListener opens.
		List<UserForMenu> list = DependentMethod.setSlidingMenuData(this);
		return new SlidingMenuAdapter(this, list);
	}

}
