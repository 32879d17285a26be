/*
 * Lets the user edit one card field, chosen by the int code in the "Type" extra, and returns the
 * text to the caller. onCreate reads "Type" and "MsgLength", then initView binds the views and
 * RefreshViewWithType sets the title, notice, hint and, for numeric fields, a key filter. When OK
 * is tapped, onClick checks the input for that type and either shows tipMsg or calls
 * BackWithResult, which returns the field text as "ResultMsg" with RESULT_OK. For any code not in
 * the list, the labels come from the "title", "notice" and "tip" extras, and the text is limited
 * to MsgLength bytes in GBK.
 */
package md.Application.WeChatCard.Activity;

import Bussiness.FormatMoney;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import md.Application.R;
import md.FormActivity.MDkejiActivity;

public class CardMsgDetailActivity extends MDkejiActivity implements View.OnClickListener{
	
	// 卡券标题
	public  final static int CARDTITLE = 1 ;
	// 卡券副标题
	public  final static int CARDSECONDTITLE = 2 ;
	// 折扣券折扣
	public  final static int DISCOUNT = 3 ;
	// 卡券库存数量
	public  final static int BALANCE = 4 ;
	// 领取数量限制
	public  final static int LIMITNUM = 5 ;
	// 减免金额
	public  final static int REDUCECOST = 6 ;
	// 起用金额
	public  final static int LEASTCOST = 7 ;
	// 修改库存
	public  final static int MODIFYSTOCK = 8 ;
	
	// 页面标题
	public  final static int PAGETITLE = 10 ;
	// 页面副标题
	public  final static int PAGESECONDTITLE = 11 ;
	
	// 卡券标题长度
	public  final static int CARDLENGTH = 18 ;
	// 卡券副标题长度
	public  final static int CARDSECONDLENGTH = 36 ;
	// 折扣券折扣
	public  final static int DISCOUNTLENGTH = 3 ;
	// 卡券库存数量
	public  final static int BALANCELENGTH = 100 ;
	// 领取数量限制
	public  final static int LIMITNUMLENGTH = 100 ;
	// 减免金额
	public  final static int REDUCECOSTLENGTH = 100 ;
	// 起用金额
	public  final static int LeastCOSTLENGTH = 100 ;
	// 修改库存
	public  final static int MODIFYSTOCKLENGTH = 100 ;

	// 标题个数
	public  final static int titleNum = 12 ;
	// 副标题个数
	public  final static int subTitleNum = 14 ;
	private EditText edit_msg;
	private Button imgBtn_OK;
	private ImageButton imgBtn_back;
	private TextView title;
	private TextView tv_notice;
	private InputMethodManager inputManager;
	
	/**
	 * Holds the field code from the "Type" extra; -1 is only its value before onCreate runs.
	 */
	private int Type = -1 ;
	/**
	 * Byte limit that is used only by the free-text branch of onClick. Bundle.getInt returns 0
	 * when the extra is missing, and then any non-empty text is trimmed down to the empty string.
	 */
	private int MsgLength = 0;
	/**
	 * Used both as the hint and as the toast shown for rejected input. In the free-text branch it
	 * comes from bundle.getString and may be null, which is why each toast checks it first.
	 */
	private String tipMsg = "" ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_msg_detail);
		inputManager=(InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
		// getExtras() is dereferenced directly, so the caller must always put extras on the
		// Intent.
		Type = getIntent().getExtras().getInt("Type");
		MsgLength = getIntent().getExtras().getInt("MsgLength");
		initView();
	}
	
	/**
	 * 初始化
	 */
	private void initView(){
		imgBtn_back = (ImageButton)findViewById(R.id.im_back_Remark);
		title = (TextView)findViewById(R.id.title);
		tv_notice = (TextView)findViewById(R.id.tv_notice);
		edit_msg = (EditText)findViewById(R.id.edit_msg);
		imgBtn_OK = (Button)findViewById(R.id.imgBtn_OK);
		imgBtn_back.setOnClickListener(this);
		imgBtn_OK.setOnClickListener(this);
		// Runs after every view is bound, because each branch writes to title, tv_notice and
		// edit_msg.
		RefreshViewWithType();
		
	}
	
	/**
	 * 根据传递的类型适配标题
	 */
	private void RefreshViewWithType(){
		if(Type == CARDTITLE){
			// 卡券标题
			title.setText("卡券标题设置");
			tv_notice.setText("请输入卡券标题");
			tipMsg = "输入不超过9个汉字或18个英文字母";
			edit_msg.setHint(tipMsg);
		}else if(Type == CARDSECONDTITLE){
			// 卡券副标题
			title.setText("卡券副标题设置");
			tv_notice.setText("请输入卡券副标题");
			tipMsg = "输入不超过18个汉字或36个英文字母";
			edit_msg.setHint(tipMsg);
		}else if(Type == DISCOUNT){
			title.setText("折扣券折扣");
			tv_notice.setText("请输入折扣额度");
			tipMsg = "请填写1-9.9之间的数字，精确到小数点后1位" ;
			edit_msg.setHint(tipMsg);
			setKeyListenerForEdit();
		}else if(Type == BALANCE){
			title.setText("卡券库存数量");
			tv_notice.setText("请输入卡券数量");
			tipMsg = "请输入整数" ;
			edit_msg.setHint(tipMsg);
			setKeyListenerForEdit();
		}else if(Type == LIMITNUM){
			title.setText("领取数量限制");
			tv_notice.setText("请输入每个用户领券上限");
			tipMsg = "请输入整数" ;
			edit_msg.setHint(tipMsg);
			setKeyListenerForEdit();
		}else if(Type == REDUCECOST){
			title.setText("减免金额");
			tv_notice.setText("请输入减免金额");
			tipMsg = "减免金额必须大于0.01，如果没有请输入0" ;
			edit_msg.setHint(tipMsg);
			setKeyListenerForEdit();
		}else if(Type == LEASTCOST){
			title.setText("起用金额");
			tv_notice.setText("请输入起用金额");
			tipMsg = "起用金额必须大于0.01，如果没有限制请输入0" ;
			edit_msg.setHint(tipMsg);
			setKeyListenerForEdit();
		}else if(Type == MODIFYSTOCK){
			// The caller passes the current stock in "balance". It is prefilled so the user edits
			// the number rather than retyping it.
			int balance = getIntent().getExtras().getInt("balance");
			title.setText("修改库存数量");
			tv_notice.setText("请输入新的库存数量");
			tipMsg = "请输入整数，库存需大于0" ;
			edit_msg.setHint(tipMsg);
			edit_msg.setText(String.valueOf(balance));
			setKeyListenerForEdit();
		}else{
			Bundle bundle = getIntent().getExtras();
			String titleText = bundle.getString("title");
			String notice = bundle.getString("notice");
			tipMsg = bundle.getString("tip");
			title.setText(titleText);
			tv_notice.setText(notice);
			edit_msg.setHint(tipMsg);
		}
	}
	
	/**
	 * 根据用户输入的类型设置键盘
	 */
	private void setKeyListenerForEdit(){
		edit_msg.setKeyListener(new NumberKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				// This is checked on every call, so it follows the current Type. Only discount and
				// money amounts accept '.', and no type accepts '-', so negative values cannot be
				// typed.
				if(Type == DISCOUNT || Type == REDUCECOST || Type == LEASTCOST){
					char[] numberChars = new char[]{ '0', '1', '2', '3','4', '5', '6', '7','8', '9','.'};
					return numberChars;
				}else{
					char[] numberChars = new char[]{ '0', '1', '2', '3','4', '5', '6', '7','8', '9'};
					return numberChars;
				}
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_TEXT ;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back_Remark:
			// The soft keyboard is hidden before closing, so it does not stay on screen over the
			// previous page.
			inputManager.hideSoftInputFromWindow(imgBtn_OK.getWindowToken(),0);  
			finishMD();
			break ;
		case R.id.imgBtn_OK:
			try {
				inputManager.hideSoftInputFromWindow(imgBtn_OK.getWindowToken(),0);
				String ResultMsg = edit_msg.getText().toString();
				if(Type == CardMsgDetailActivity.DISCOUNT){
					// Empty text or text like "1.2.3" throws here. The catch below logs it and
					// shows the hint, and the screen stays open.
					double discount = Double.parseDouble(edit_msg.getText().toString());
					// 精确到1位小数
					discount = Double.parseDouble(FormatMoney.formatePrice(discount, 1));
					// The 1–9.9 range is checked on the rounded value, and the rounded value is
					// put back in the field before BackWithResult returns it.
					if(discount > 9.9 || discount < 1){
						// 提示输入的不对,需要清空
						Toast.makeText(this, tipMsg, Toast.LENGTH_SHORT).show();
						edit_msg.setText("");
					}else{
						edit_msg.setText(String.valueOf(discount));
						BackWithResult();
					}
				}else if(Type == CardMsgDetailActivity.REDUCECOST){
					// 减免金额
					double price = Double.parseDouble(edit_msg.getText().toString());
					// This accepts exactly 0 or any value of at least 0.01. For 0.005, !(false) &&
					// true rejects it; for 0, true && false accepts it.
					if(!(price >= 0.01) && price != 0){
						// 提示输入的不对,需要清空
						Toast.makeText(this, tipMsg, Toast.LENGTH_SHORT).show();
						edit_msg.setText("");
					}else{
						BackWithResult();
					}
				}else if(Type == CardMsgDetailActivity.LEASTCOST){
					double price = Double.parseDouble(edit_msg.getText().toString());
					if(!(price >= 0.01) && price != 0){
						// 提示输入的不对,需要清空
						Toast.makeText(this, tipMsg, Toast.LENGTH_SHORT).show();
						edit_msg.setText("");
					}else{
						BackWithResult();
					}
				}else if(Type == CardMsgDetailActivity.MODIFYSTOCK){
					// Empty text, or a number outside the int range, makes parseInt throw. The
					// catch below then shows tipMsg and leaves the text in place.
					int stock = Integer.parseInt(ResultMsg);
					if(stock <= 0){
						// 提示输入的不对,需要清空
						Toast.makeText(this, tipMsg, Toast.LENGTH_SHORT).show();
						edit_msg.setText("");
					}else{
						BackWithResult();
					}
				}else{
					byte[] btResult = null ;
					// In GBK a Chinese character takes 2 bytes and an ASCII letter takes 1. So a
					// limit of 18 allows 9 Chinese characters or 18 letters, which matches the
					// hints; for example "卡券ab" is 6 bytes. If the charset is missing, the
					// exception goes to the catch below.
					btResult = ResultMsg.getBytes("gbk") ;
					if(btResult==null || btResult.length <= MsgLength){
						BackWithResult();
					}else{
						// Text that is too long is trimmed and left in the field, not returned, so
						// the user must tap OK again to confirm it.
						subResultMsg(ResultMsg) ;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(tipMsg!=null&&!"".equals(tipMsg)){
					Toast.makeText(this, tipMsg, Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 截取用户输入的信息
	 * @param _Msg
	 * @throws Exception
	 */
	private void subResultMsg(String _Msg) throws Exception {
		try {
			byte[] btResult = null ;
			btResult = _Msg.getBytes("gbk") ;
			// Drops one char from the end until the text fits. With MsgLength 4, "卡券ab" (6 bytes)
			// becomes "卡券a" (5 bytes) and then "卡券" (4 bytes), where it stops.
			while(btResult.length>MsgLength){
				_Msg = _Msg.substring(0, _Msg.length() - 1 ) ;
				btResult = _Msg.getBytes("gbk") ;
			}
			// 提示内容为空则不再提示
			if(tipMsg!=null&&!"".equals(tipMsg)){
				Toast.makeText(this, tipMsg, Toast.LENGTH_SHORT).show();
			}
			edit_msg.setText(_Msg);
		} catch (Exception e) {
			// Rethrown so that onClick's catch logs it and shows tipMsg.
			throw new Exception(e.getMessage());
		}
	}
	
	
	/**
	 * 输入内容合法，传递到前一个页面并关闭当前页面
	 */
	private void BackWithResult(){
		// Reads the field, not the raw input, so the DISCOUNT value that was rounded and written
		// back is the one returned.
		String str_result = edit_msg.getText().toString();
		if(str_result==null){str_result="";}
		Intent intent = new Intent(CardMsgDetailActivity.this , getIntent().getClass());
		Bundle bundle = new Bundle();
		bundle.putString("ResultMsg", str_result);
		intent.putExtras(bundle);
		// The caller reads the value under the key "ResultMsg" when the result code is RESULT_OK.
		CardMsgDetailActivity.this.setResult(RESULT_OK, intent);
		CardMsgDetailActivity.this.finishMD();
	}
	
}
