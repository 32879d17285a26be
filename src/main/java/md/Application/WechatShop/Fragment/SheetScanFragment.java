/*
 * Takes an order number, typed into the field or read by the barcode scanner, and opens the
 * matching sheet detail fragment inside the host activity. The "From" argument picks one of two
 * flows, store self-pickup or after-sale verification. It decides how the host activity is cast,
 * which title and button texts are shown, and which detail fragment is created. The fragment works
 * through fields shared on OrderSheetControllActivity: tv_title, sheetScanFragment,
 * currentShowFragment and the two detail fragment slots, and the host's switchContent does the
 * swap. onCreateView must run before onActivityCreated, because onActivityCreated sets the text of
 * btn_write_off.
 */
package md.Application.WechatShop.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ellalin.barcode.app.Capture;

import md.Application.R;
import md.Application.WechatShop.Activity.CancelAfterVerificationActivity;
import md.Application.WechatShop.Activity.OrderSheetControllActivity;
import md.Application.WechatShop.Activity.PickUpGoodsSelfActivity;
import md.ControlView.CleanableEditText;

import utils.Toastor;

/**
 * description：自提-扫码确认发货
 */
public class SheetScanFragment extends Fragment implements View.OnClickListener{

    /**
     * Set in onActivityCreated only when From names one of the two known activities; for any other
     * value it stays null.
     */
    private OrderSheetControllActivity mActivity;
    /**显示扫描到的单号*/
    private CleanableEditText edit_code;
    /**核销按钮*/
    private Button btn_write_off;
    /**扫码按钮*/
    private ImageButton btn_scan;
    /**
     * Checked in onActivityCreated to open the scanner at once, and only in the verification flow;
     * ToScan sets it back to false.
     */
    private boolean isFirstScan = false;
    /**
     * Fetched on the first confirm click and kept for later clicks.
     */
    private InputMethodManager imm = null;
    /**自提：PickUpGoodsSelfActivity；核销售后：CancelAfterVerificationActivity*/
    private String From ="";

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, which the InflateParams suppression covers,
        // so the root's XML layout params are not resolved against the container.
        View view = inflater.inflate(R.layout.sheet_scan_fragment,null);
        // Needs arguments that carry "From"; the value is compared as an exact string against the
        // two activity class names.
        From = getArguments().getString("From");

        initView(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Picks the host type and texts from From; any other value leaves mActivity unset and the
        // texts as they are in the layout.
        if ("PickUpGoodsSelfActivity".equals(From)){
            mActivity = (PickUpGoodsSelfActivity) getActivity();
            mActivity.tv_title.setText("门店自提");
            btn_write_off.setText("提货");
        }else if ("CancelAfterVerificationActivity".equals(From)){
            mActivity = (CancelAfterVerificationActivity) getActivity();
            mActivity.tv_title.setText("收货确认");
            btn_write_off.setText("下一步");
        }

        // Auto-scan applies only to the after-sale verification flow, even when isFirstScan is
        // true.
        if (isFirstScan && "CancelAfterVerificationActivity".equals(From)){
            ToScan();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // onResume also runs while this fragment is hidden behind another one; the isVisible check
        // stops a hidden scan page from claiming currentShowFragment and the title.
        if (mActivity.sheetScanFragment.isVisible()){
            mActivity.currentShowFragment = mActivity.sheetScanFragment;
            if ("PickUpGoodsSelfActivity".equals(From)){
                mActivity.tv_title.setText("门店自提");
                btn_write_off.setText("提货");
            }else if ("CancelAfterVerificationActivity".equals(From)){
                mActivity.tv_title.setText("订单核销");
                btn_write_off.setText("下一步");
            }
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide transactions do not call onResume, so the title and button are reset here
        // when the page is shown again. Marking it as currentShowFragment makes it the "from" side
        // of the next switchContent.
        if (!hidden){
            mActivity.currentShowFragment = mActivity.sheetScanFragment;
            if ("PickUpGoodsSelfActivity".equals(From)){
                mActivity.tv_title.setText("门店自提");
                btn_write_off.setText("自提");
            }else if ("CancelAfterVerificationActivity".equals(From)){
                mActivity.tv_title.setText("订单核销");
                btn_write_off.setText("下一步");
            }
        }
    }

    private void initView(View view) {
        edit_code = (CleanableEditText) view.findViewById(R.id.edit_code);

        btn_write_off = (Button) view.findViewById(R.id.btn_write_off);
        btn_write_off.setOnClickListener(this);

        btn_scan = (ImageButton) view.findViewById(R.id.btn_scan);
        btn_scan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_write_off:    //核销(自提)
                if (imm==null){
                    imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                // The keyboard is hidden before the fragment switch, so it does not stay over the
                // detail page.
                imm.hideSoftInputFromWindow(edit_code.getWindowToken(), 0);

                String sheetID = edit_code.getText().toString();
                // An empty field shows a prompt; any other text, including text that is only
                // spaces, is used as the sheet ID as it stands.
                if (sheetID==null || "".equals(sheetID)){
                    Toast.makeText(mActivity,"请输入单据号",Toast.LENGTH_SHORT).show();
                }else {
                    toSheetDetailFragment(sheetID);
                }

                break;
            case R.id.btn_scan:
                    ToScan();
                break;
        }
    }


    /**
     * 跳转到SheetDetailFragment
     * @param sheetId
     */
    private void toSheetDetailFragment(String sheetId){
        /**自提：PickUpGoodsSelfActivity；核销售后：CancelAfterVerificationActivity **/
        try{
            // Each call creates a new detail fragment with the ID under "SheetID" and stores it in
            // the host field for that flow. It then swaps from whatever fragment is current to the
            // new one; other From values do nothing except clear the field.
            if ("CancelAfterVerificationActivity".equals(From)){

                mActivity.sheetDetailFragment = new CancelAfterVerifiSheetDetailFrg();
                Bundle bundle = new Bundle();
                bundle.putString("SheetID",sheetId);
                mActivity.sheetDetailFragment.setArguments(bundle);

                mActivity.switchContent(mActivity.currentShowFragment,mActivity.sheetDetailFragment);
            }else if ("PickUpGoodsSelfActivity".equals(From)){
                mActivity.pickUpSelfSheetDetailFragment = new SheetDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SheetID", sheetId);
                mActivity.pickUpSelfSheetDetailFragment.setArguments(bundle);

                mActivity.switchContent(mActivity.currentShowFragment, mActivity.pickUpSelfSheetDetailFragment);
            }

            // The field is cleared only after the switch succeeds; if anything in the block
            // throws, the stack trace is printed and the typed number stays.
            edit_code.setText("");

        }catch (Exception e){e.printStackTrace();}

    }


    /**
     * 开始扫码
     */
    public void ToScan(){
        isFirstScan = false;
        // 1 is the scan feature; the request goes out under Capture.REQUEST_CODE, and the result
        // comes back to this fragment's onActivityResult.
        Capture.startScanWithFeatureForFragment(this, 1);
    }

    /**
     * 扫码结果回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // scanForResult turns the activity result into the scanned text. That text is shown in a
        // toast even when it is null or empty, and only non-empty text opens a detail fragment.
        String result = Capture.scanForResult(requestCode, resultCode, data);

        Toastor.showShort(mActivity,result);

        if (result!=null && !"".equals(result)){
            toSheetDetailFragment(result);
        }
    }

}
