/*
 * Builds mirrored, fading cover images for a Gallery from the book entries in BookRegistry and
 * serves them as adapter views. The constructor sizes the image array to half the registered book
 * count, so books must be added before it runs. buildReflections then fills one image per pair of
 * books. getView reads those images, so buildReflections must finish before the Gallery asks for
 * views. hasLauncherActivity asks the PackageManager for launcher activities to decide which book
 * of each pair supplies the image.
 */
package com.fendavio.bodlebookmp3r1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fendavio.bodlebookmp3r1.libs.ScreenHelper;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import kr.co.sysavan.sspatcher.Patcher;

public class CoverAdapter extends BaseAdapter {

    int spacing;
    int columnCount;

    private PackageManager packageManager;
    private FileInputStream fileStream;
    private ArrayList<String> labels;
    private ViewHolder holder;

    private Context context;
    private Activity activity;
    /**
     * Number of book pairs; integer division drops an odd last book, so 5 books give 2 slots
     * covering entries 0 to 3.
     */
    private int halfCount;
    private LayoutInflater inflater;
    private ImageView[] reflections;

    public CoverAdapter(Activity a) {
        activity = a;
        context = activity.getBaseContext();
        halfCount = BookRegistry.getInstance().getBookCount() / 2;
        reflections = new ImageView[halfCount];
        inflater = activity.getLayoutInflater();
    }

    /**
     * This returns 2^-|distance|: 0 gives 1, ±1 gives 0.5, ±3 gives 0.125. The right flag has
     * no effect, and the max with 0 never changes the positive result.
     */
    public float falloff(boolean right, int distance) {
        return Math.max(0, 1/(float)Math.pow(2, Math.abs(distance)));
    }


    /**
     * For pair i, uses entry 2i unless its package has no launcher activity, and then uses entry
     * 2i+1 without checking it. The image file is resolved through Patcher.getFilePath and
     * decoded. The new bitmap is the original with its bottom quarter flipped below it. Both
     * source bitmaps are recycled, leaving only the combined one, which the ImageView holds.
     * Always returns true.
     */
    public boolean buildReflections() {

        Bitmap originalBmp;
        Bitmap reflectionBmp;
        Matrix matrix;
        Bitmap bitmapWithReflection;
        Canvas canvas;
        Paint bmpPaint;
        Paint shaderPaint;
        Shader shader;
        PorterDuffXfermode xfermode;
        ImageView reflectImage;

        for (int i = 0; i < halfCount; i++) {
            int offset = 0;

            // 설치된 런처 액티비티가 없으면 짝의 다음 항목을 사용한다.
            if (!hasLauncherActivity( BookRegistry.getInstance().getBooks().get( (i * 2) + offset).packageName )) {
            	offset = 1;
            }

            String imagePath = BookRegistry.getInstance().getBooks().get( (i * 2) + offset).fileName;

            originalBmp = BitmapFactory.decodeFile(Patcher.getInstance().getFilePath(imagePath));
            // Example: a 300x400 cover yields a 100-pixel reflection taken from rows 300 to 399
            // and a combined bitmap of 300x500.
            int originalWidth = originalBmp.getWidth();
            int originalHeight = originalBmp.getHeight();

            matrix = new Matrix();
            matrix.preScale(1, -1);

            // 원본 이미지 아래쪽 1/4 영역의 시작 위치
            int bottomQuarterStart = originalHeight - (originalHeight / 4);

            // Create the flipped bottom quarter of the original
            reflectionBmp = Bitmap.createBitmap(originalBmp, 0, bottomQuarterStart, originalWidth,
                    originalHeight / 4, matrix, false);

            // Create a new bitmap with same width but taller to fit reflection
            bitmapWithReflection = Bitmap.createBitmap(originalWidth,
                    (originalHeight + originalHeight / 4), Bitmap.Config.ARGB_8888);

            canvas = new Canvas(bitmapWithReflection);
            canvas.drawBitmap(originalBmp, 0, 0, null);

            // Draw in the gap
            bmpPaint = new Paint();
            canvas.drawRect(0, originalHeight, originalWidth,
                    originalHeight, bmpPaint);

            // Draw in the reflection
            canvas.drawBitmap(reflectionBmp, 0, originalHeight, null);

            // Create a shader that is a linear gradient that covers the reflection
            shaderPaint = new Paint();
            // The gradient runs from alpha 0x70 at the top of the reflection to 0 at its bottom.
            // With DST_IN, the rectangle keeps the pixels beneath it scaled by that alpha, so the
            // reflection fades out while the original above it is untouched.
            shader = new LinearGradient(0, originalBmp.getHeight(), 0,
                    bitmapWithReflection.getHeight(), 0x70ffffff, 0x00ffffff,
                    Shader.TileMode.CLAMP);
            shaderPaint.setShader(shader);

            // Set the Transfer mode to be porter duff and destination in
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            shaderPaint.setXfermode(xfermode);

            // Draw a rectangle using the paint with our linear gradient
            canvas.drawRect(0, originalHeight, originalWidth, bitmapWithReflection.getHeight(),
                    shaderPaint);

            reflectImage = new ImageView(context);
            reflectImage.setImageBitmap(bitmapWithReflection);
            // getView replaces these fixed 300x350 params and reuses only the drawable.
            reflectImage.setLayoutParams(new Gallery.LayoutParams(300, 350));
            reflectImage.setScaleType(ImageView.ScaleType.MATRIX);
            reflections[i] = reflectImage;

            reflectionBmp.recycle();
            originalBmp.recycle();
        }
        return true;
    }

    /**
     * 지정된 패키지 명이 이 앱의 패키지인지 확인한다.
     */
    public boolean isOwnPackage(String packageName) {
        return packageName.equals(activity.getPackageName());
    }

    private List<ResolveInfo> launcherActivities;

    /**
     * 지정된 패키지 명이 런처 액티비티를 갖고 있는지 확인한다.
     */
    public boolean hasLauncherActivity(String checkPackage) {
        // Queries the full list of launcher activities on every call, so buildReflections repeats
        // this query once per pair.
        packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        launcherActivities = packageManager.queryIntentActivities(intent, 0);
        for (int i = 0; i < launcherActivities.size(); i++) {
            String activityPackage = launcherActivities.get(i).activityInfo.packageName;
            if (activityPackage.equals(checkPackage)) {
                return true;
            }
        }
        return false;
    }

    public int getCount() {
        // One view per pair, matching halfCount rather than the number of books.
        return reflections.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cover_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.cover_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.image.setTag(position);
        // Reads the drawable built by buildReflections, so that method must have filled this slot
        // first.
        holder.image.setImageDrawable(reflections[position].getDrawable());
        // Width and height keep the 300:350 ratio, with both multiplied by ScreenHelper's width
        // scale.
        holder.image.setLayoutParams(new Gallery.LayoutParams(
                (int)(300.f * ScreenHelper.getWidthScale()),
                (int)(350.f * ScreenHelper.getWidthScale()) ));

        holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        //이미지가 선명해 진다.
        BitmapDrawable drawable = (BitmapDrawable) holder.image.getDrawable();
        drawable.setAntiAlias(true);

        return convertView;
    }

    class ViewHolder {
        ImageView image = null;
    }
}
