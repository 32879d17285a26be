/*
 * Edits a ComScreen filter made of colors plus a size group with its sizes, then hands it back to
 * the caller. The filter arrives in the "DATA" extra, or an empty one is created. The color and
 * size rows open picker screens for a result, and onActivityResult stores their picks into
 * comScreen. showFilterMsg then rewrites both row summaries. Search returns comScreen with
 * RESULT_OK, while clear swaps in an empty filter.
 */
package md.Application.SmallPart.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.common.entity.ComScreen;
import md.Application.goods.activity.GoodsColorSelectActivity;
import md.Application.goods.activity.GoodsSizeGroupSelectActivity;
import md.Application.goods.entity.GoodsColor;
import md.Application.goods.entity.GoodsSize;
import md.Application.goods.entity.GoodsSizeGroup;
import md.ControlView.CommonItemOption;
import md.ControlView.CommonTopBar;
import md.FormActivity.MDkejiActivity;

import utils.StringUtils;

public class GoodsSearchFilterActivity extends MDkejiActivity {
    /** 点击了颜色选择 */
    private final static int REQUEST_CODE_COLOR = 0x10;

    /** 点击了尺码选择 */
    private final static int REQUEST_CODE_SIZE = 0x11;

    protected CommonTopBar topBar;
    private CommonItemOption cioColor;
    private CommonItemOption cioSize;
    private TextView searchBtn;
    private RelativeLayout rlClearBtn;

    /**
     * The filter being edited. Handlers read it at click time, clear replaces it, and search sends
     * back whichever instance is current.
     */
    private ComScreen comScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search_filter);
        // The order matters: views must be found before initEvent attaches listeners, and
        // initActivityData must run after both because it writes into the views.
        initVariable();
        initActivityView();
        initEvent();
        initActivityData();
    }

    @Override
    protected void initVariable() {
        super.initVariable();
        // This may be null when the caller passes no filter; initActivityData replaces null with
        // an empty ComScreen before any click can reach it.
        comScreen = getIntent().getParcelableExtra("DATA");
    }
    @Override
    protected void initActivityView() {
        super.initActivityView();
        topBar = (CommonTopBar) getView(R.id.header);
        cioColor = (CommonItemOption) getView(R.id.cio_color);
        cioSize = (CommonItemOption) getView(R.id.cio_size);
        searchBtn = (TextView)getView(R.id.search_btn);
        rlClearBtn = (RelativeLayout) getView(R.id.rl_clear_btn);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        topBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishMD();
            }
        });

        cioColor.setOnItemOptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsSearchFilterActivity.this ,GoodsColorSelectActivity.class);
                // The current color list goes out under "DATA", and the picker's answer comes back
                // under the same key in onActivityResult.
                intent.putParcelableArrayListExtra("DATA" ,(ArrayList)comScreen.getColorList());
                startActivityForResult(intent ,REQUEST_CODE_COLOR);
            }
        });

        cioSize.setOnItemOptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsSearchFilterActivity.this ,GoodsSizeGroupSelectActivity.class);
                Bundle bundle = new Bundle();
                // The whole filter is sent to the size picker, which answers with the chosen group
                // under "DATA" and its sizes under "DATA_1".
                bundle.putParcelable("DATA" ,comScreen);
                intent.putExtras(bundle);
                startActivityForResult(intent ,REQUEST_CODE_SIZE);
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reusing the launching intent returns its other extras too, with the edited
                // filter put under "DATA".
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("DATA" ,comScreen);
                intent.putExtras(bundle);
                setResult(RESULT_OK ,intent);
                finish();
            }
        });

        rlClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilter();
            }
        });
    }

    @Override
    protected void initActivityData() {
        super.initActivityData();
        if(null == comScreen){
            comScreen = new ComScreen();
        }
        showFilterMsg();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as backing out of a picker, leaves the filter and labels
        // unchanged.
        if(RESULT_OK == resultCode){
            if(REQUEST_CODE_COLOR == requestCode){
                List<GoodsColor> colorList = data.getParcelableArrayListExtra("DATA");
                comScreen.setColorList(colorList);

                showFilterMsg();
            }else if(REQUEST_CODE_SIZE == requestCode){
                GoodsSizeGroup sizeGroup = data.getExtras().getParcelable("DATA");
                List<GoodsSize> sizeList = data.getExtras().getParcelableArrayList("DATA_1");

                // Group id, name and size list are replaced together, so sizes from a previously
                // chosen group do not linger.
                comScreen.setGroupID(sizeGroup.getGroupID());
                comScreen.setGroupName(sizeGroup.getGroupName());
                comScreen.setSizeList(sizeList);

                showFilterMsg();
            }
        }
    }

    /**
     * 重置筛选条件
     */
    protected void resetFilter(){
        // The old filter object is dropped rather than cleared, and both row labels are blanked
        // directly.
        comScreen = new ComScreen();

        cioColor.setItemOptionInfoTitle("");
        cioSize.setItemOptionInfoTitle("");
    }

    /**
     * 显示筛选的条件详情
     */
    protected void showFilterMsg(){
        // Both labels start empty, so a null filter or empty lists leave the rows blank.
        String colorStr = "";
        String sizeStr = "";
        if(null != comScreen){
            String groupID = comScreen.getGroupID();
            String groupName = comScreen.getGroupName();

            // 颜色
            List<GoodsColor> colorList = comScreen.getColorList();
            List<GoodsSize> sizeList = comScreen.getSizeList();
            if(null != colorList && colorList.size() > 0){
                List<String> colorTempList = new ArrayList<>();
                for(GoodsColor color : colorList){
                    colorTempList.add(color.getColorName());
                }
                // Color names are passed in list order to StringUtils with "," as separator; for
                // example, colors Red and Blue pass ["Red","Blue"].
                colorStr = StringUtils.conversionStringArray(colorTempList ,",");
            }
            if(null != sizeList && sizeList.size() > 0){
                List<String> sizeTempList = new ArrayList<>();
                for(GoodsSize size : sizeList){
                    sizeTempList.add(size.getSizeName());
                }
                sizeStr = StringUtils.conversionStringArray(sizeTempList ,",");
            }

            // The group name is shown only when a group id is set. For example, group "Tops" with
            // no sizes shows "Tops", and with size text "S,M" it shows "Tops:S,M".
            if(!TextUtils.isEmpty(groupID)){
                if(TextUtils.isEmpty(sizeStr)){
                    sizeStr = groupName;
                }else{
                    sizeStr = groupName + ":" + sizeStr;
                }
            }
        }

        cioColor.setItemOptionInfoTitle(colorStr);
        cioSize.setItemOptionInfoTitle(sizeStr);
    }
}
