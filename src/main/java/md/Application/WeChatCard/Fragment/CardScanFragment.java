/*
 * Takes a card code, typed or scanned, then uses a worker thread to ask WeiXinCardMethod whether
 * the code can be consumed and to fetch the card's details. The handler hides the activity's
 * loading bar and either shows a toast or replaces the body frame with a new CardMSGFragment. That
 * fragment gets the card plus the "From" and "Acount" arguments this fragment received, and the
 * transaction goes on the back stack, so popping it returns here. onActivityCreated must run
 * before any lookup, because it sets activity and the arguments.
 */
package md.Application.WeChatCard.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ellalin.barcode.app.Capture;

import md.Application.R;
import md.Application.WeChatCard.Activity.WriteOffActivity;
import md.Application.WeChatCard.Entity.CardMsgEntity;
import md.Application.WeChatCard.Entity.CardStatusEntity;
import md.Application.WeChatCard.WeChatCard.WeiXinCardMethod;
import md.ControlView.CleanableEditText;

@SuppressLint("InflateParams")
public class CardScanFragment extends Fragment implements android.view.View.OnClickListener{

    private CleanableEditText edit_code;
    private Button btn_write_off;
    private WriteOffActivity activity;
    private ImageButton btn_scan_write_off;
    private WeiXinCardMethod weiXinCard = null;
    private String Acount;
    private String From ="";
    /**
     * Nothing in this class sets it to true, so the automatic scan in onActivityCreated does not
     * start.
     */
    private boolean isFirstScan = false;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.card_scan_fragment, null);
        
        initView(rootView);
        
        return rootView;
    }


    @Override
    public void onResume() {
        activity.currentFragment = activity.cardScanFragment;
        super.onResume();
    }

    private void initView(View rootView) {
        edit_code = (CleanableEditText) rootView.findViewById(R.id.edit_code);
        
        btn_write_off = (Button) rootView.findViewById(R.id.btn_write_off);
        
        btn_write_off.setOnClickListener(this);
        
        btn_scan_write_off = (ImageButton) rootView.findViewById(R.id.btn_scan_write_off);
        
        btn_scan_write_off.setOnClickListener(this);
    }

    /**
     * Fetched from the activity on the first typed lookup, then reused.
     */
    private InputMethodManager imm = null;
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_scan_write_off://扫描核销
            
            WriteOffWithScan();

            break;

        case R.id.btn_write_off://输入核销
            
            if(imm == null) imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            
            // Hides the keyboard tied to the code field's window before the lookup starts.
            imm.hideSoftInputFromWindow( edit_code.getWindowToken(), 0); //强制隐藏键盘
            
            WriteOffWithInput();
            
            break;
        }
    }
    
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    
        activity = (WriteOffActivity) getActivity();
        
        Bundle arguments = getArguments();
        
        Acount =arguments.getString("Acount");
        
        From =arguments.getString("From");
        
        // Would start the scanner as soon as the activity exists, instead of waiting for a button
        // press.
        if(isFirstScan)WriteOffWithScan();
        
        super.onActivityCreated(savedInstanceState);
    }
    
    
    public void WriteOffWithInput() {
        String strCode = edit_code.getText().toString();
        
        // getText().toString() never yields null, so only an empty field is refused; a code made
        // only of spaces still goes to the lookup.
        if(strCode == null || "".equals(strCode)) {
            showTipMsg("请输入待核销的卡劵号");
        }else{
            
            getCardMsg(strCode);
        }
    }
    
    private void showTipMsg(String strMsg) {
        Toast.makeText(activity, strMsg, Toast.LENGTH_SHORT).show();
    }


    public void WriteOffWithScan() {
        // Cleared so that a later onActivityCreated does not launch the scanner again.
        isFirstScan = false;
        
        // The scanned code comes back through onActivityResult below.
        Capture.startScanForFragment(this);
    }
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String result = Capture.scanForResult(requestCode, resultCode, data);
        
        // Only a non-empty scan result starts a lookup; anything else is ignored without a
        // message.
        if(result != null && !"".equals(result)){
            getCardMsg(result);
        }
    }
    
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) 
        {   
            switch(msg.what)
            {
            case 0://卡券可以核销
                
                activity.loadingBar.setVisibility(View.GONE);
                
                CardMsgEntity cardItem = (CardMsgEntity) msg.obj;

                try {
                    
                    // A new instance each time, stored on the activity, because
                    // CardMSGFragment.onResume reads activity.cardMsgFragment.
                    activity.cardMsgFragment = new CardMSGFragment();
                    
                    Bundle bundle = new Bundle();
                    
                    bundle.putString("From", From);
                    
                    bundle.putString("Acount", Acount);
                    
                    bundle.putSerializable("cardItem", cardItem);//卡券信息
                    
                    activity.cardMsgFragment.setArguments(bundle);
                    
                    //显示卡券信息的Fragment
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
                    fragTransaction.replace(R.id.frame_card_body, activity.cardMsgFragment, "TAG_FRAG_CARD_MSG");
                    // Back-stack entry that CardMSGFragment's popBackStack undoes to come back to
                    // this screen.
                    fragTransaction.addToBackStack(null);
                    // The handler can run after the activity has saved its state; this commit
                    // avoids the exception in that case, but the change may be lost on restore.
                    fragTransaction.commitAllowingStateLoss();
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                
                break;
                
            case 1://卡券不能核销
                activity.loadingBar.setVisibility(View.GONE);
                showTipMsg("卡劵核销状态异常，不可使用");
                break;
                
            case 2://获取卡券信息失败
                activity.loadingBar.setVisibility(View.GONE);
                showTipMsg("获取卡券信息失败，请稍后重试");
                break;
            
            case 3://核销成功
                
                showTipMsg("卡券核销成功");
                
                break;
                
            case 4://核销失败
                showTipMsg("卡券核销失败，请稍后重试");
                
                break;
                
            }
        }
    };

    private void getCardMsg(final String strCode) {
               
        activity.loadingBar.setVisibility(View.VISIBLE);//显示等待框
        
        if(weiXinCard == null) weiXinCard = new WeiXinCardMethod();
        
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    
                    // check_consume is sent as true. The code is concatenated into the JSON
                    // without escaping.
                    String CardCode_json = "{\"code\":\""+strCode+"\",\"check_consume\":true}";
                    
                    CardStatusEntity cardStatusEntity = weiXinCard.isCanConsumeRetCardID(CardCode_json);
                    
                    boolean IsCanBeUsed = false;
                    
                    CardMsgEntity cardMsgEntity = null;
                    
                    // A null status leaves IsCanBeUsed false, so message 1 is posted with a null
                    // card.
                    if(cardStatusEntity != null){//核销卡券
                        
                        IsCanBeUsed = cardStatusEntity.isCan_consume();
                        
                        String card_Json = "{\"card_id\":\""+ cardStatusEntity.getCard_id() + "\"}";
                        
                        cardMsgEntity = weiXinCard.getCardMsg(card_Json);//获取卡券信息
                    }
                    
                    if(IsCanBeUsed){//卡券可以核销
                        
                        // The code is stored on the entity because CardMSGFragment uses
                        // getCard_code for the write-off and the usage record.
                        if(cardMsgEntity != null) cardMsgEntity.setCard_code(strCode);
                        
                        // The card can be null here if getCardMsg returned null, even though the
                        // code was reported as consumable.
                        handler.obtainMessage(0, cardMsgEntity).sendToTarget();
                        
                    }else{
                        handler.obtainMessage(1, cardMsgEntity).sendToTarget();
                    }
                            
                } catch (Exception e) {
                    // Any exception in the two calls above ends in message 2, which hides the
                    // loading bar.
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
