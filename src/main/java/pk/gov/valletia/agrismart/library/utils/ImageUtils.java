package pk.gov.valletia.agrismart.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Converts pictures between Bitmap, JPEG bytes and the base64 text the forms store and send.
 */
public class ImageUtils {

    private static ImageUtils instance;

    private ImageUtils() {
    }

    public static synchronized ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /**
     * Decodes base64 text; text that is not base64 throws IllegalArgumentException.
     */
    public byte[] convertToByteArray(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /**
     * Null when the bytes are not a picture.
     */
    public Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * The bitmap as JPEG bytes.
     */
    public byte[] getSimpleBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    /**
     * One line of base64 text, with no line breaks.
     */
    public String encodeToBase64String(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
