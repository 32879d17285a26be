/*
 * Displays one picture in an untitled dialog fragment. newInstance stores the file path in the
 * arguments, onCreateView loads a scaled drawable from it into an ImageView built in code, and
 * onDestroyView releases the image.
 */
package md.Application.TakePicture.Fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import md.Application.TakePicture.util.PictureUtils;

/**
 * 功能描述：展示图片
 */
public class ImageFragment extends DialogFragment {
    public static final String EXTRA_IMAGE_PATH = "Picture";

    private ImageView mImageView;

    public static ImageFragment newInstance(String picture_path) {
        Bundle args = new Bundle();
        // Keeping the path in the arguments lets the fragment manager restore it when the fragment
        // is recreated.
        args.putSerializable(EXTRA_IMAGE_PATH, picture_path);

        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        // Theme 0 keeps the default dialog theme; only the title bar is removed.
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mImageView = new ImageView(getActivity());
        String path = (String) getArguments().getSerializable(EXTRA_IMAGE_PATH);
        BitmapDrawable image = PictureUtils.getScaledDrawable(getActivity(), path);
        // A null drawable leaves the view empty rather than throwing.
        mImageView.setImageDrawable(image);
        return mImageView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PictureUtils.CleanImageView(mImageView);
    }
}
