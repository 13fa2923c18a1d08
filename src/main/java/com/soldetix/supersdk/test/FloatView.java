/*
 * Keeps one draggable floating button above the activity window through WindowManager. getInstance
 * creates it once, show adds it as an application panel at a given position, and remove takes it
 * off; the isShow and isExist flags turn repeated show or remove calls into no-ops. Dragging moves
 * the panel with the finger, while a press that barely moves is treated as a tap that starts the
 * SDK manager's switch-login flow.
 */
package com.soldetix.supersdk.test;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.soldetix.supersdk.CSSuperSDKManager;
import com.ly.sdk.log.Log;
import com.ly.sdk.utils.DimensionUtil;

import java.io.IOException;
import java.io.InputStream;

public class FloatView extends ImageButton {

	/**
	 * The first activity passed to getInstance is kept, and activities passed to later calls are
	 * ignored.
	 */
	private static FloatView instance = null;
	private WindowManager wm = null;
	private WindowManager.LayoutParams params = null;
	/**
	 * Touch point inside the view at press time, subtracted while dragging so that the same spot
	 * of the button stays under the finger.
	 */
	private int startX;
	private int startY;
	private int orignalX;
	private int orignalY;
	private Activity mActivity = null;

	private String parentId;
	private String gameName;
	private String channelName;

	private boolean isExist = false;
	private boolean isShow = false;

	private FloatView(final Activity activity) {
		super(activity);
		this.mActivity = activity;

		// 设置默认图片
		String imgName = "cmge_plug_sdk_kf.png";
		Bitmap bBitmap = getImageFromAssetsFile(imgName);
		BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bBitmap);
		this.setBackgroundDrawable(drawable);

		// 获取WindowManager
		wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

		params = new WindowManager.LayoutParams();

	}

	// 从Assets中读取图片
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		InputStream is;
		try {
			is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;

	}

	public static FloatView getInstance(Activity activity) {
		synchronized (FloatView.class) {
			if (instance == null) {
				instance = new FloatView(activity);
			}
			return instance;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;// 手机最上面信号条的高度 状态条的高度
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 获取相对view的坐标
			startX = (int) event.getX();
			startY = (int) event.getY();
			orignalX = (int) event.getRawX();
			orignalY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// 几乎未移动视为点击，否则按拖动处理
			if (Math.abs(this.orignalX - event.getRawX()) < 10 && Math.abs(this.orignalY - event.getRawY()) < 10) {
				CSSuperSDKManager.getInstance().switchLoginv2();
				return true;
			}
		// Releases that moved farther fall through here and apply the final position; with raw Y
		// 500, a status bar of 60 and an in-view offset of 20, params.y becomes 420.
		case MotionEvent.ACTION_MOVE:
			params.x = (int) (event.getRawX() - startX);
			params.y = (int) (event.getRawY() - statusBarHeight - startY);
			wm.updateViewLayout(this, params);
			break;
		}
		return true;
	}

	public synchronized void show(Activity activity, int x, int y) {
		if (!isShow) {
			params.x = x;
			params.y = y;

			params.width = DimensionUtil.dip2px(activity, 50);
			params.height = DimensionUtil.dip2px(activity, 50);

			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			params.gravity = Gravity.TOP | Gravity.LEFT;
			params.format = PixelFormat.RGBA_8888;

			params.token = activity.getWindow().getDecorView().getWindowToken();

			// Without a token the panel cannot be added, so this returns with isShow still false,
			// and a later call can retry.
			if (params.token == null) {
				Log.i("LYSDK", "showFloatView fail token is null");
				return;
			}

			try {
				wm.addView(this, params);
				isExist = true;
				isShow = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			Log.i("LYSDK", "showFloatView");
		}

	}

	public synchronized void remove(Context context) {
		if (isExist) {
			try {
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				wm.removeView(this);
			} catch (Exception e) {

			}

			// The flags are cleared even when removeView fails, so a later show will try to add
			// the view again.
			isExist = false;
			isShow = false;
		}
	}
}
