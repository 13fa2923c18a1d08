/*
 * Static helpers that convert between dp and px, read screen size and density from the default
 * display of the context's WindowManager, guess tablet status, format sizes given in K, and encode
 * or rescale bitmaps. Every screen-dependent helper reads a fresh DisplayMetrics on each call.
 */
package com.torrevan.logic.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;

public class DimensionUtil
{
    /**
     * 将以K为单位的大小转成带单位的字符串
     *         1K 以内，返回K
     *        1M 以内，返回M，保留2位小数
     *        1G以内，返回G， 保留两位小数
     * @param size  [int]
     * @return String [返回类型说明]
     */
    public static String convertSize2String(int size)
    {
        DecimalFormat df = new DecimalFormat("#.##");  //提供十进制格式化功能
        
        //先粗略判断大小
        if ( (size / 1024) < 1)
        {
            return size + "K";
        }
        else if ( (size / (1024 * 1024)) < 1)
        {
            return df.format(size * 1.0 / 1024) + "M";
        }
        else if ( (size / (1024 * 1024 * 1024)) < 1)
        {
            return df.format(size * 1.0 / (1024 * 1024)) + "G";
        }
        else {
            return df.format(size*1.0*1024 / (1024 * 1024 * 1024)) + "G";
        }
    }
    
    /**
     *      * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *      */
    public static int dip2px(Context context, int dpValue)
    {
        final float scale = getDensityValue(context);
        // Adding 0.5 before the cast rounds positive results to the nearest pixel. For example, 50
        // dp at density 2.75 is 137.5 + 0.5, which becomes 138.
        return (int) (dpValue * scale + 0.5f);
    }
    
    /**
     * 获取屏幕的密度
     */
    public static float getDensityValue(Context context)
    {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        
        DisplayMetrics dm = new DisplayMetrics();
        
        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.density;
    }
    
    /**
     * 获取屏幕的详细信息
     */
    public static String getScreenDetails(Context context)
    {
        StringBuffer info = new StringBuffer();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        
        DisplayMetrics dm = new DisplayMetrics();
        
        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);
        // Diagonal in inches is the square root of (pixels/dpi)² per axis, summed. The x and y
        // values appended later are these squared inch lengths, not the lengths themselves.
        double x = Math.pow((dm.widthPixels + 0.01) / dm.xdpi, 2);
        double y = Math.pow((dm.heightPixels + 0.01) / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        info.append("screen size:").append(screenInches+" inches\n");
        info.append(" widthPixels:").append(dm.widthPixels+" xdpi:"+dm.xdpi).append("\n");
        info.append(" heightPixels:").append(dm.heightPixels+" ydpi:"+dm.ydpi).append("\n");
        info.append(" density=").append(dm.density).append("\n");
        info.append(" x(inches)=").append(x).append(" y(inches)=").append(y);
        return info.toString();
    }
    
    /**
     * Description: 将bitmap类转换成字节数组
     * @param bmp
     * @return byte[] [返回类型说明]
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle)
    {
        
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Encodes as WEBP at quality 100. When needRecycle is true the caller's bitmap can no
        // longer be drawn after this returns.
        bmp.compress(Bitmap.CompressFormat.WEBP, 100, output);
        if (needRecycle)
        {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try
        {
            // Closing a ByteArrayOutputStream has no effect on data already copied into result.
            output.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Description: 获取屏幕的高度
     * @param context
     * @return int [返回类型说明]
     */
    public static int getScreenHeight(Context context)
    {
        WindowManager wm =  (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        
        
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        
        return dm.heightPixels;
    }
    
    /**
     * Description: 获取屏幕宽度
     * @param context
     * @return int [返回类型说明]
     */
    public static int getScreenWidth(Context context)
    {
        WindowManager wm =  (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        
        
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        
        return dm.widthPixels;
    }
    
    /**
     * Uses the same diagonal formula as getScreenDetails, but without the 0.01 offset, and counts
     * 7 inches or more as a tablet.
     */
    private static boolean isTabletDevice1( Context activityContext) {
        
        WindowManager wm = (WindowManager) activityContext.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        double x = Math.pow(displayMetrics.widthPixels/displayMetrics.xdpi,2);

        double y = Math.pow(displayMetrics.heightPixels/displayMetrics.ydpi,2);

        double screenInches = Math.sqrt(x+y);
        Log.e("screen size:","screen size:"+screenInches+" inches");

        if(screenInches >= 7.0){
            return true;
        }

        return false;
    }
    
    public static boolean isTabletDevice2(Context context){
        Configuration configuration =  context.getResources().getConfiguration();
        // Masks out the screen-size bucket, so both the LARGE and XLARGE buckets count as a
        // tablet.
        int screenSize=configuration.screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK;
        if(screenSize>=Configuration.SCREENLAYOUT_SIZE_LARGE){
            return true;
        }
        return false;
    }
    public static int px2dip(Context context,int pxValue)
    {
        final float scale = getDensityValue(context);
        // Inverse of dip2px with the same rounding. For example, 138 px at density 2.75 gives
        // 50.18 + 0.5, which becomes 50.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * Width and height are scaled independently, so the aspect ratio can change. For example,
     * 200×100 scaled to 100×100 uses factors 0.5 and 1.0. The true flag asks for filtered,
     * smoother scaling.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {  
        // 获得图片的宽高  
        int width = bm.getWidth();  
        int height = bm.getHeight();  
        // 计算缩放比例  
        float scaleWidth = ((float) newWidth) / width;  
        float scaleHeight = ((float) newHeight) / height;  
        // 取得想要缩放的matrix参数  
        Matrix matrix = new Matrix();  
        matrix.postScale(scaleWidth, scaleHeight);  
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

}
