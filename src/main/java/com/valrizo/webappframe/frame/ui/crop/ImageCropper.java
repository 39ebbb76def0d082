package com.valrizo.webappframe.frame.ui.crop;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Collects the input and output URIs plus options into one Bundle, then starts targetClass with
 * them. withActivityClass must be called before getIntent or start, because targetClass is
 * otherwise null.
 */
public class ImageCropper {

    /**
     * Every extra key is this prefix plus a suffix, so the receiving activity must read its values
     * with these same constants.
     */
    private static final String EXTRA_PREFIX = "com.jiglu.dlzjk";

    /**
     * Default request code for starting the crop activity.
     */
    public static final int REQUEST_CROP = 69;

    /**
     * Used for getting error from result {@link Intent}
     */
    public static final int RESULT_ERROR = 96;

    @SuppressWarnings("WeakerAccess")
    public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    @SuppressWarnings("WeakerAccess")
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    public static final String EXTRA_CROP_ASPECT_RATIO = EXTRA_PREFIX + ".CropAspectRatio";
    public static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";

    @SuppressWarnings("WeakerAccess")
    public static final String EXTRA_ASPECT_RATIO_SET = EXTRA_PREFIX + ".AspectRatioSet";
    @SuppressWarnings("WeakerAccess")
    public static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + ".AspectRatioX";
    @SuppressWarnings("WeakerAccess")
    public static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + ".AspectRatioY";
    @SuppressWarnings("WeakerAccess")
    public static final String EXTRA_MAX_SIZE_SET = EXTRA_PREFIX + ".MaxSizeSet";
    @SuppressWarnings("WeakerAccess")
    public static final String EXTRA_MAX_SIZE_X = EXTRA_PREFIX + ".MaxSizeX";
    @SuppressWarnings("WeakerAccess")
    public static final String EXTRA_MAX_SIZE_Y = EXTRA_PREFIX + ".MaxSizeY";

    /**
     * A source-only marker for ints meant to be GESTURE_NONE through GESTURE_ALL. It lists no
     * allowed values, so any int compiles.
     */
    @Retention(RetentionPolicy.SOURCE)
    @SuppressWarnings("WeakerAccess")
    public @interface GestureTypes {
    }

    /**
     * {@code @GestureTypes} interface value.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int GESTURE_NONE = 0;
    @SuppressWarnings("WeakerAccess")
    public static final int GESTURE_SCALE = 1;
    @SuppressWarnings("WeakerAccess")
    public static final int GESTURE_ROTATE = 2;
    @SuppressWarnings("WeakerAccess")
    public static final int GESTURE_ALL = 3;

    private Class<?> targetClass;
    private Intent intent;
    private Bundle extras;

    public static ImageCropper of(@NonNull Uri inputUri, @NonNull Uri outputUri) {
        return new ImageCropper(inputUri, outputUri);
    }

    /**
     * All extras live in one Bundle, so a later call with the same key overwrites the earlier
     * value.
     */
    private ImageCropper(@NonNull Uri inputUri, @NonNull Uri outputUri) {
        intent = new Intent();
        extras = new Bundle();
        extras.putParcelable(EXTRA_INPUT_URI, inputUri);
        extras.putParcelable(EXTRA_OUTPUT_URI, outputUri);
    }

    /**
     * Set an aspect ratio for crop bounds.
     */
    public ImageCropper withAspectRatio(float x, float y) {
        extras.putBoolean(EXTRA_ASPECT_RATIO_SET, true);
        extras.putFloat(EXTRA_ASPECT_RATIO_X, x);
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    /**
     * Set the aspect ratio of the crop bounds to 0:0.
     */
    public ImageCropper withAspectRatioNone() {
        extras.putBoolean(EXTRA_ASPECT_RATIO_SET, true);
        extras.putFloat(EXTRA_ASPECT_RATIO_X, 0);
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, 0);
        return this;
    }


    /**
     * Set maximum size for result cropped image.
     */
    public ImageCropper withMaxResultSize(@IntRange(from = 100) int maxWidth, @IntRange(from = 100) int maxHeight) {
        extras.putBoolean(EXTRA_MAX_SIZE_SET, true);
        extras.putInt(EXTRA_MAX_SIZE_X, maxWidth);
        extras.putInt(EXTRA_MAX_SIZE_Y, maxHeight);
        return this;
    }

    /**
     * Pass {@link CropOptions} to {@link ImageCropper}
     */
    public ImageCropper withOptions(@NonNull CropOptions options) {
        // putAll copies the option entries present at this moment and overwrites any equal keys.
        // Options set on the CropOptions afterwards are not seen unless this is called again.
        extras.putAll(options.getOptions());
        return this;
    }

    @SuppressWarnings("unused")
    public void start(@NonNull Activity activity) {
        // Uses REQUEST_CROP, which is 69.
        start(activity, REQUEST_CROP);
    }

    @SuppressWarnings("WeakerAccess")
    public void start(@NonNull Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

    @SuppressWarnings("unused")
    public void start(@NonNull Context context, @NonNull Fragment fragment) {
        // The result is delivered to the framework fragment's onActivityResult, not to the
        // activity.
        start(context, fragment, REQUEST_CROP);
    }

    @SuppressWarnings("unused")
    public void start(@NonNull Context context, @NonNull android.support.v4.app.Fragment fragment) {
        // Same as above, but for support-library fragments.
        start(context, fragment, REQUEST_CROP);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings({"WeakerAccess", "unused"})
    public void start(@NonNull Context context, @NonNull Fragment fragment, int requestCode) {
        fragment.startActivityForResult(getIntent(context), requestCode);
    }

    @SuppressWarnings("WeakerAccess")
    public void start(@NonNull Context context, @NonNull android.support.v4.app.Fragment fragment, int requestCode) {
        fragment.startActivityForResult(getIntent(context), requestCode);
    }

    /**
     * Returns the same Intent instance on every call. putExtras merges into it, so keys stay once
     * they have been added.
     */
    public Intent getIntent(@NonNull Context context) {
        intent.setClass(context, targetClass);
        intent.putExtras(extras);
        return intent;
    }

    /**
     * Set the Activity class that the crop Intent targets.
     *
     * @param targetClass Activity class
     */
    public ImageCropper withActivityClass(Class targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    @SuppressWarnings("unused")
    @Nullable
    public static Uri getOutput(@NonNull Intent result) {
        // Null when the result has no output URI.
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Float getCropAspectRatio(@NonNull Intent result) {
        return result.getFloatExtra(EXTRA_CROP_ASPECT_RATIO, 0f);
    }

    @SuppressWarnings("unused")
    @Nullable
    public static Throwable getError(@NonNull Intent result) {
        // Null when the result carries no error.
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /**
     * Holds optional crop settings, one Bundle key per setter. Keys that were never set are absent
     * from the Bundle.
     */
    public static class CropOptions {

        /**
         * Name of the {@link Bitmap.CompressFormat} value used for the result bitmap.
         */
        public static final String COMPRESSION_FORMAT_NAME = EXTRA_PREFIX + ".CompressionFormatName";

        /**
         * Integer value of image compression quality.
         */
        public static final String COMPRESSION_QUALITY = EXTRA_PREFIX + ".CompressionQuality";

        /**
         * See {@link GestureTypes}. This sets what gestures
         * are allowed on the crop screen.
         */
        public static final String ALLOWED_GESTURES = EXTRA_PREFIX + ".AllowedGestures";

        /**
         * This sets the maximum size for the bitmap that will be decoded from
         * the source Uri.
         */
        public static final String MAX_BITMAP_SIZE = EXTRA_PREFIX + ".MaxBitmapSize";

        /**
         * This sets the initial max scale multiplier.
         */
        public static final String MAX_SCALE_MULTIPLIER = EXTRA_PREFIX + ".MaxScaleMultiplier";

        /**
         * This sets the image to crop view animation duration.
         */
        public static final String IMAGE_TO_CROP_BOUNDS_ANIM_DURATION = EXTRA_PREFIX + ".ImageToCropBoundsAnimDuration";

        /**
         * This sets the color of the dimmed area around
         * the crop bounds.
         */
        public static final String DIMMED_LAYER_COLOR = EXTRA_PREFIX + ".DimmedLayerColor";

        /**
         * This sets whether the dimmed layer is oval.
         */
        public static final String OVAL_DIMMED_LAYER = EXTRA_PREFIX + ".OvalDimmedLayer";

        /**
         * This sets whether the crop frame is shown.
         */
        public static final String SHOW_CROP_FRAME = EXTRA_PREFIX + ".ShowCropFrame";

        /**
         * This sets the color of the border surrounding the
         * cropping area.
         */
        public static final String CROP_FRAME_COLOR = EXTRA_PREFIX + ".CropFrameColor";

        /**
         * This is the width of the border around the crop area.
         */
        public static final String CROP_FRAME_STROKE_WIDTH = EXTRA_PREFIX + ".CropFrameStrokeWidth";

        /**
         * These set properties for the grid over the crop bounds.
         */
        public static final String SHOW_CROP_GRID = EXTRA_PREFIX + ".ShowCropGrid";

        /**
         * These set properties for the grid over the crop bounds.
         */
        public static final String CROP_GRID_ROW_COUNT = EXTRA_PREFIX + ".CropGridRowCount";

        /**
         * These set properties for the grid over the crop bounds.
         */
        public static final String CROP_GRID_COLUMN_COUNT = EXTRA_PREFIX + ".CropGridColumnCount";

        /**
         * These set properties for the grid over the crop bounds.
         */
        public static final String CROP_GRID_COLOR = EXTRA_PREFIX + ".CropGridColor";

        /**
         * This is the width for the grid.
         */
        public static final String CROP_GRID_STROKE_WIDTH = EXTRA_PREFIX + ".CropGridStrokeWidth";

        private final Bundle options = new Bundle();

        /**
         * Returns Bundle with values that were set.
         * Used internally by {@link ImageCropper}.
         */
        @SuppressWarnings("WeakerAccess")
        @NonNull
        public Bundle getOptions() {
            // Returns the live Bundle, not a copy, so changes to it reach later withOptions calls.
            return options;
        }

        public void setCompressionFormat(@NonNull Bitmap.CompressFormat format) {
            // Stores the enum name, e.g. CompressFormat.PNG is stored as "PNG". The reader has to
            // convert it back with valueOf.
            options.putString(COMPRESSION_FORMAT_NAME, format.name());
        }

        /**
         * @param value compression quality, not below 0.
         */
        public void setCompressionQuality(@IntRange(from = 0) int value) {
            // Only the lower bound of 0 exists, and lint checks it; no upper bound is enforced
            // here.
            options.putInt(COMPRESSION_QUALITY, value);
        }

        public void setAllowedGestures(@GestureTypes int tabScale, @GestureTypes int tabRotate, @GestureTypes int tabAll) {
            // Array order is scale, rotate, all. For example,
            // (GESTURE_SCALE, GESTURE_ROTATE, GESTURE_ALL) stores {1, 2, 3}, and the reader must use
            // the same order.
            options.putIntArray(ALLOWED_GESTURES, new int[]{tabScale, tabRotate, tabAll});
        }

        @SuppressWarnings("unused")
        public void setMaxScaleMultiplier(@FloatRange(from = 1, fromInclusive = false) float value) {
            // Per the annotation the value must be strictly greater than 1.
            options.putFloat(MAX_SCALE_MULTIPLIER, value);
        }

        /**
         * @param value in milliseconds.
         */
        @SuppressWarnings("WeakerAccess")
        public void setImageToCropBoundsAnimDuration(@IntRange(from = 100) int value) {
            // Duration in milliseconds, 100 or more.
            options.putInt(IMAGE_TO_CROP_BOUNDS_ANIM_DURATION, value);
        }

        @SuppressWarnings("unused")
        public void setMaxBitmapSize(@IntRange(from = 100) int value) {
            options.putInt(MAX_BITMAP_SIZE, value);
        }

        @SuppressWarnings("unused")
        public void setDimmedLayerColor(@ColorInt int color) {
            options.putInt(DIMMED_LAYER_COLOR, color);
        }

        @SuppressWarnings("unused")
        public void setOvalDimmedLayer(boolean isOval) {
            options.putBoolean(OVAL_DIMMED_LAYER, isOval);
        }

        @SuppressWarnings("unused")
        public void setShowCropFrame(boolean value) {
            options.putBoolean(SHOW_CROP_FRAME, value);
        }

        @SuppressWarnings("unused")
        public void setCropFrameColor(@ColorInt int value) {
            options.putInt(CROP_FRAME_COLOR, value);
        }

        /**
         * @param value width in pixels.
         */
        @SuppressWarnings("unused")
        public void setCropFrameStrokeWidth(@IntRange(from = 0) int value) {
            options.putInt(CROP_FRAME_STROKE_WIDTH, value);
        }

        @SuppressWarnings("unused")
        public void setShowCropGrid(boolean value) {
            options.putBoolean(SHOW_CROP_GRID, value);
        }

        @SuppressWarnings("unused")
        public void setCropGridRowCount(@IntRange(from = 0) int value) {
            // A count of 0 is allowed.
            options.putInt(CROP_GRID_ROW_COUNT, value);
        }

        @SuppressWarnings("unused")
        public void setCropGridColumnCount(@IntRange(from = 0) int value) {
            // A count of 0 is allowed.
            options.putInt(CROP_GRID_COLUMN_COUNT, value);
        }

        @SuppressWarnings("unused")
        public void setCropGridColor(@ColorInt int value) {
            options.putInt(CROP_GRID_COLOR, value);
        }

        /**
         * @param value width in pixels.
         */
        @SuppressWarnings("unused")
        public void setCropGridStrokeWidth(@IntRange(from = 0) int value) {
            options.putInt(CROP_GRID_STROKE_WIDTH, value);
        }
    }

}
