/*
 * Shows one picture, scaled from the file path passed in the launching Intent, with a back button
 * and a delete button. Delete opens a confirmation dialog built once in onCreate; confirming
 * removes the file through PictureUtils and finishes with RESULT_OK, while a failure keeps the
 * screen open and shows a toast. When the Intent marks the picture as a sign-off photo, the delete
 * button is hidden. onDestroy releases the image view's bitmap.
 */
package md.Application.TakePicture.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import md.Application.R;
import md.Application.TakePicture.util.PictureUtils;
import md.FormActivity.MDkejiActivity;

/**
 * @describe 功能描述：查看图片详情，可删除
 */
public class ImageActivity extends MDkejiActivity implements View.OnClickListener {

    private ImageView ivPicture;
    private Bitmap bitmap;
    private Button ibtnBack;
    private Button ibtnDelete;
    private String fileName;
    private boolean hasSign = false;//是否是签收照片   因为签收照片不可以删除
    private AlertDialog.Builder ad;//删除图片的对话框
    private int Rotate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        Rotate = 0;
        // 初始化变量
        ivPicture = (ImageView) findViewById(R.id.iv_picture);
        ibtnBack = (Button) findViewById(R.id.ibtn_back);
        ibtnDelete = (Button) findViewById(R.id.ibtn_delete);

        // Assumes the Intent carries extras; getExtras() returns null otherwise and this line
        // throws.
        fileName = getIntent().getExtras().getString("PicturePath");
        // A missing hasSign extra reads as false, so deletion is allowed by default.
        hasSign = getIntent().getExtras().getBoolean("hasSign");
        // 通过传入文件名获取缩放后的图片
        BitmapDrawable bd = PictureUtils.getScaledDrawable(this, fileName);
        // If the scaled drawable is null, bitmap stays null and setImageBitmap(null) shows an
        // empty view instead of failing.
        if (bd != null) {
            bitmap = bd.getBitmap();
        }
        ivPicture.setImageBitmap(bitmap);

        // The dialog builder must exist before the delete listener can fire, since onClick calls
        // ad.show().
        initAd();

        // 设置监听事件
        ibtnBack.setOnClickListener(this);
        ibtnDelete.setOnClickListener(this);

        if (hasSign) {//如果是签收照片的话不允许删除
            // INVISIBLE hides the button but keeps its layout space, so the back button does not
            // shift.
            ibtnDelete.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the picture held by the view; the gc call only requests a collection and does
        // not guarantee one.
        PictureUtils.CleanImageView(ivPicture);
        System.gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_delete:
                // Builder.show() creates a fresh dialog on each click, so the one builder can be
                // reused.
                ad.show();
                break;
        }
    }

    /**
     * 按 Rotate 将图片旋转 Rotate * 90 度后显示
     */
    @SuppressWarnings("unused")
    private void rotatePicture() {
        Matrix matrix = new Matrix();
        matrix.setRotate(Rotate * 90);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,
                true);
        ivPicture.setImageBitmap(resizedBitmap);
    }

    private void deletePicture() {
        if (PictureUtils.DeleteBitmap(fileName, this)) {
            // 删除图片成功
            System.out.println("删除照片" + fileName + "成功");
            Intent intent = new Intent();
            // An empty Intent with RESULT_OK tells a caller that used startActivityForResult that
            // the picture is gone.
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(ImageActivity.this, "照片删除失败，请稍后重试",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /** 设置确认是否删除图片的提示框 */
    private void initAd() {
        ad = new AlertDialog.Builder(this);
        ad.setTitle("确认删除");
        ad.setMessage("确定要删除该当前图片吗？");
        // Only the positive button deletes; the negative handler is empty because the dialog
        // dismisses itself after either button.
        ad.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePicture();
                    }
                });
        ad.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        // Cancelable lets Back dismiss the dialog without deleting.
        ad.setCancelable(true);
    }

}
