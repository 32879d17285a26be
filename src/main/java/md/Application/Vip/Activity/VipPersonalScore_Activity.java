/*
 * Sets up a member's personal score screen: onCreate inflates the layout, finds the title, name,
 * score and list views, and sets only the title text.
 */
package md.Application.Vip.Activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import md.Application.R;
import md.FormActivity.MDkejiActivity;

/**
 * 会员个人积分记录
 */
public class VipPersonalScore_Activity extends MDkejiActivity{

	private Button btnBack;
	private TextView tvTitle;
	private TextView tvName;
	private TextView tvScore;
	private ListView lvScore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_personal_score_);
		
		tvTitle = (TextView) findViewById(R.id.text_title_TopBarAll);
		tvName = (TextView) findViewById(R.id.text_name_PS);
		tvScore = (TextView) findViewById(R.id.text_score_PS);
		lvScore = (ListView) findViewById(R.id.lv_score_PS);
		
		tvTitle.setText("会员个人积分");
	}
}
