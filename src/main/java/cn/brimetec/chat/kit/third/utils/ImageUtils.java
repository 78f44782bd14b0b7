package cn.brimetec.chat.kit.third.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes the files an image message sends: a compressed copy of the picked image and a small
 * thumbnail, both JPEG files in the temporary directory (the app's cache directory on a device).
 */
public class ImageUtils {
    private static final int IMAGE_MAX_SIDE = 1280;
    private static final int THUMB_MAX_SIDE = 200;

    /**
     * The picked image scaled down to at most 1280 pixels a side, or null when the file is not a
     * readable image.
     */
    public static File compressImage(String path) {
        return scaledCopy(path, IMAGE_MAX_SIDE, 80, "img_");
    }

    /**
     * A thumbnail of at most 200 pixels a side, or null when the file is not a readable image.
     */
    public static File genThumbImgFile(String path) {
        return scaledCopy(path, THUMB_MAX_SIDE, 60, "thumb_");
    }

    private static File scaledCopy(String path, int maxSide, int quality, String prefix) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the width and height, without allocating pixels, so that a sample size can be
        // picked.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // A file that is not a readable image leaves the sizes at zero or below, and null is
        // returned.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Picks the largest power of two that keeps the longer side at or above maxSide. Example:
        // 4000×3000 with maxSide 1280 stops at 2 (4000/4 = 1000 is below 1280), so it decodes at
        // about 2000×1500.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Never above 1, so an image already within maxSide is not enlarged. In the example,
        // 1280/2000 = 0.64 gives 1280×960.
        float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            // Math.max(1, …) keeps a very thin image at least one pixel wide and high.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        // The timestamp keeps repeated picks of the same file apart. ".jpg" is appended after the
        // original name, extension included, e.g. "img_<time>_a.png.jpg".
        File out = new File(System.getProperty("java.io.tmpdir"), prefix + System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out;
    }
}
