package pk.gov.valletia.agrismart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.library.utils.ImageUtils;

/**
 * A button that asks the camera for a photo and a strip of the photos taken, kept as the base64
 * text ImageUtils makes. The camera is started from the fragment that holds this view, so its
 * result comes to that fragment's onActivityResult, which must hand it on here.
 */
public class MultipleImageView extends LinearLayout {

    private static final int REQUEST_IMAGE_CAPTURE = 100;

    private LinearLayout linearLayoutImages;
    private ArrayList<String> images = new ArrayList<>();

    public MultipleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        Button buttonTakePhoto = new Button(context);
        buttonTakePhoto.setText("Take Picture");
        buttonTakePhoto.setOnClickListener(v -> takePhoto());
        addView(buttonTakePhoto);

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        linearLayoutImages = new LinearLayout(context);
        horizontalScrollView.addView(linearLayoutImages);
        addView(horizontalScrollView);
    }

    private void takePhoto() {
        Intent intentImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Context context = getContext();
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        FragmentActivity activity = (FragmentActivity) context;
        // The fragment whose view holds this one starts the camera, so the result reaches it.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
                if (parent == fragment.getView()) {
                    fragment.startActivityForResult(intentImage, REQUEST_IMAGE_CAPTURE);
                    return;
                }
            }
        }
        activity.startActivityForResult(intentImage, REQUEST_IMAGE_CAPTURE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            try {
                // Without an output file the camera returns only a small bitmap in "data".
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                String base64Image = ImageUtils.getInstance().encodeToBase64String(ImageUtils.getInstance().getSimpleBytes(bitmap));

                ImageView imageView = new ImageView(getContext());
                imageView.setImageBitmap(bitmap);
                int imageDimension = (int) getResources().getDimension(R.dimen.imageview_dimen);
                linearLayoutImages.addView(imageView, new LinearLayout.LayoutParams(imageDimension, imageDimension));
                images.add(base64Image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<String> getImages() {
        return images;
    }

    public boolean isValid() {
        return images.size() > 0;
    }

    public void clearImages() {
        images.clear();
        linearLayoutImages.removeAllViews();
    }
}
