/*
 * Singleton helper for ad views. It reads channel identifiers from a JSON entry inside the
 * installed APK, converts numbers and px/dp units, reports screen and status bar sizes, finds the
 * Activity behind a Context, renders HTML text, detaches views from their parent and checks
 * connectivity. Many methods catch their own exceptions and return a default (0, "0", empty text,
 * false) instead of throwing. Channel data is read once and cached, and display and network values
 * come from the App singleton.
 */
package com.gardaza.sprain.bravery.nativeview.adv.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.gardaza.sprain.bravery.App;
import com.gardaza.sprain.bravery.nativeview.adv.entity.ChannelData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdvUtils {

    private static final String TAG = "";

    private static volatile AdvUtils mInstance = null;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * volatile field makes a fully built instance visible to other threads.
     */
    public static AdvUtils getInstance(){
        if (mInstance == null){
            synchronized (AdvUtils.class){
                if (mInstance == null){
                    mInstance = new AdvUtils();
                }
            }
        }
        return mInstance;
    }

    private ChannelData mChannelData;

    public ChannelData getChannel() {
        if (mChannelData == null){
            // The empty placeholder is assigned first, so any failure below still leaves a
            // non-null result and the archive is not read again on later calls.
            mChannelData = new ChannelData();
            String result = null;
            // sourceDir is the path of the installed base APK, which is a zip archive and can be
            // opened with ZipFile.
            String apkPath = App.getInstance().getContext().getApplicationInfo().sourceDir;
            ZipFile zipfile = null;
            try {
                zipfile = new ZipFile(apkPath);
                ZipEntry ze = zipfile.getEntry("META-INF/channelconfig.json");
                // If the entry is absent, getEntry returns null and getInputStream throws. The
                // catch swallows that, so result stays null and parsing is skipped.
                result = readString(zipfile.getInputStream(ze));
            } catch (Exception e) {
            } finally {
                if (zipfile != null) {
                    try {
                        zipfile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Logger.d(TAG, "result:" + result);
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Fields are filled on a separate object and assigned only after both
                    // getString calls succeed, so a missing key keeps the empty placeholder rather
                    // than a half-filled one.
                    ChannelData channelData = new ChannelData();
                    channelData.setSite_id(jsonObject.getString("site_id"));
                    channelData.setSoft_id(jsonObject.getString("soft_id"));
                    mChannelData = channelData;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return mChannelData;
    }

    /**
     * Appends "\n" after every line, so the text always ends with a newline. Bytes are decoded
     * with the default charset, and any error yields "".
     */
    private String readString(InputStream is) {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                buffer.append(line + "\n");
            }
            String content = buffer.toString();
            is.close();
            br.close();
            return content;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

	/**
	 * Null or empty input gives 0, non-numeric input such as "12a" is logged and gives 0, and "42"
	 * gives 42.
	 */
	public int parseInt(String number) {
		if (TextUtils.isEmpty(number)) {
			return 0;
		} else {
			try {
				return Integer.valueOf(number);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return 0;
		}
	}

	public String parseString(int number) {
		try {
			return String.valueOf(number);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "0";
	}

	/**
	 * Null input throws inside the try and gives 0, while "3.5" gives 3.5.
	 */
	public double parseDouble(String num) {
		try {
			return Double.parseDouble(num);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getScreenWidth() {
		return App.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return App.getInstance().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Adding 0.5 before truncating rounds non-negative values to the nearest integer: at density
	 * 2.0, 300px becomes 150.5 and then 150, while 301px becomes 151.0 and then 151. A
	 * non-positive density is treated as 1.
	 */
	public int pxToDpInt(float pxValue) {
		final float scale = App.getInstance().getContext().getResources().getDisplayMetrics().density;
		if (scale <= 0) {
			return (int) (pxValue / 1.0f + 0.5f);
		}
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * For example, 25dp at density 2.75 gives 68.75 + 0.5 = 69.25, which truncates to 69.
	 */
	public int dpToPxInt(float dpValue) {
		final float scale = App.getInstance().getContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The float carries an already-rounded whole dp value.
	 */
	public float getScreenWidthDP() {
		int screenWidth = getScreenWidth();
		return pxToDpInt(screenWidth);
	}

	public int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// Looks up the platform dimension by name. An id of 0 means it was not found and the
			// height stays 0.
			int resourceId = context.getApplicationContext().getResources()
					.getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = context.getApplicationContext().getResources()
						.getDimensionPixelSize(resourceId);
			}
		} catch (Exception e) {
			e.printStackTrace();

			// 尝试用DPI计算状态栏高度
			statusBarHeight = dpToPxInt(25);
		}
		return statusBarHeight;
	}

	/**
	 * Activity is tested first because an Activity is itself a ContextThemeWrapper. Otherwise base
	 * contexts are unwrapped recursively, and other contexts such as the Application give null.
	 */
	public Activity getActivity(Context context) {
		if (context == null)
			return null;
		if (context instanceof Activity) {
			return (Activity) context;
		} else if (context instanceof ContextThemeWrapper) {
			return getActivity(((ContextThemeWrapper) context).getBaseContext());
		}
		return null;
	}

	public Spanned formatHtml(String str) {
		if (TextUtils.isEmpty(str)) {
			return new SpannableString("");
		}
		try {
			// If parsing throws, the raw string is returned unformatted.
			return Html.fromHtml(str);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return new SpannableString(str);
	}

	/**
	 * Detaches the view from its parent ViewGroup so it can be attached elsewhere. It does nothing
	 * for null or parentless views.
	 */
	public void removeViewByGroup(ViewGroup viewGroup) {
		try {
			if (viewGroup != null) {
				if (viewGroup.getParent() != null && viewGroup.getParent() instanceof ViewGroup) {
					((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void removeViewByGroup(View viewGroup) {
		try {
			if (viewGroup != null) {
				if (viewGroup.getParent() != null && viewGroup.getParent() instanceof ViewGroup) {
					((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static boolean isNetWorkAvailable() {
		ConnectivityManager conn = (ConnectivityManager) App.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// Returns true only when an active network exists and reports itself available. A null
			// manager throws here and yields false.
			NetworkInfo net = conn.getActiveNetworkInfo();
			if (net != null && net.isAvailable()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
}
