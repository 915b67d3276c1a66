/*
 * Static helpers that look up resource ids by reflection on the host app's R classes, convert,
 * download and scale images, and read and write whole files. Others post toasts to the UI handler
 * and send form POSTs that carry a TokenManager token. Most methods catch their failures and
 * return a fallback (0, null, false or the text "Null"). postDeviceInfo is the exception and
 * throws its client and I/O errors.
 */
package com.torteren.vip.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.torteren.vip.config.AdConfig;
import com.torteren.vip.main.GEInstance;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class MiscUtils
{
    /**
     * Reads the static field `name` from the class "<package>.R$<type>", such as R$id. The
     * argument passed to field.get is ignored because the field is static. Returns 0 if the class
     * or field cannot be found, for example when the R class lives in a different package from
     * context.getPackageName().
     */
    public static int getResourceId(Context context, String type, String name)
    {
      int id = 0;
      try
      {
        Field field = Class.forName(context.getPackageName() + ".R$" + type).getField(name);
        id = Integer.parseInt(field.get(field.getName()).toString());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return id;
    }
    
    /**
     * Only BitmapDrawable and NinePatchDrawable are handled; any other type returns null. A
     * BitmapDrawable returns its own backing bitmap. A nine-patch is drawn at its intrinsic size
     * into a new bitmap: ARGB_8888 unless it is opaque, otherwise RGB_565.
     */
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else if (drawable instanceof NinePatchDrawable)
        {
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap)
    {
        return new BitmapDrawable(bitmap);
    }

    // 從網路下載圖片
    public static Bitmap downloadBitmap(String url)
    {
        // Uses a 30 s connect timeout and a 50 s read timeout. An exception or an image that
        // cannot be decoded both give null. This is blocking network I/O, so call it off the main
        // thread.
        Bitmap bitmapData = null;
        try
        {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(50000);
            conn.connect();
            InputStream in = conn.getInputStream();
            bitmapData = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmapData;
    }

    // 從網路下載圖片
    public static Drawable downloadDrawable(String url)
    {
        // Same fetch as downloadBitmap, but decodes through Drawable.createFromStream using "Null"
        // as the source name.
        Drawable d = null;
        try
        {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(50000);
            conn.connect();
            InputStream in = conn.getInputStream();
            d = Drawable.createFromStream(in, "Null");
            in.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Scales against 480 px on the screen's shorter side, then stretches the bitmap to
     * densityWidth by densityHeight times that factor. Example: on a 720x1280 screen the factor is
     * 1.5, so a 100x50 request gives a 150x75 bitmap whatever the source size. The drawable must
     * be one that drawableToBitmap can convert.
     */
    public static Drawable scaleDrawable(Context context, Drawable drawable, int densityWidth, int densityHeight)
    {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        float density = 1.0F;
        if (width < height)
        {
            density = width / 480.0F;
        }
        else
        {
            density = height / 480.0F;
        }
        Bitmap bmData = drawableToBitmap(drawable);
        int w = bmData.getWidth();
        int h = bmData.getHeight();
        Matrix matrix = new Matrix();

        float scaleWidth = (density * densityWidth / w);
        float scaleHeight = (density * densityHeight / h);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bmData, 0, 0, w, h, matrix, true);
        return new BitmapDrawable(newbm);
    }
    
    /**
     * Posting to GEInstance.uiHandler lets callers on any thread use this; ScoreToastTask decides
     * whether anything is shown.
     */
    public static void showScoreToast(Context context, String text)
    {
        GEInstance.uiHandler.post(new ScoreToastTask(context, text));
    }

    /**
     * Writing an empty string first truncates the file. The bytes then go through a 5*4*1024 =
     * 20480 byte buffer. Returns false on any exception, such as a missing parent directory.
     */
    public static boolean writeBytes(byte[] bs, File file)
    {
        boolean result = true;
        try
        {
            FileWriter fw = new FileWriter(file);
            fw.write("");
            fw.close();

            FileOutputStream fos = new FileOutputStream(file);

            BufferedOutputStream bos = new BufferedOutputStream(fos, 5 * 4 * 1024);
            bos.write(bs, 0, bs.length);
            bos.flush();
            bos.close();
            fos.close();
        } catch (Exception e)
        {
            result = false;
        }
        return result;
    }

    /**
     * Reads the whole file in 1 KB chunks. Returns null if the file cannot be opened or read;
     * ScoreManager treats null as an empty value.
     */
    public static byte[] readBytes(File file)
    {
        byte[] bs = null;
        try
        {
            FileInputStream fis = new FileInputStream(file);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];

            int index = 0;
            while ((index = fis.read(buffer)) != -1)
            {
                bos.write(buffer, 0, index);
            }
            bos.flush();

            bs = bos.toByteArray();
            bos.close();
            fis.close();
        } catch (Exception e)
        {
        }
        return bs;
    }
    
    /**
     * Sends the token, version code, IMEI and Wi-Fi MAC as a UTF-8 form. Returns the response body
     * whatever the status code.
     */
    public static String postDeviceInfo(Context context, String url, String str_first, String str_two)
            throws ClientProtocolException, IOException
    {
        String result = null;
        // 创建HttpClient对象
        HttpClient httpclient = new DefaultHttpClient();
        // 创建HttpPost对象。
        HttpPost httppost = new HttpPost(url);
        HttpParams params = new BasicHttpParams();
        // 如果传递参数个数比较多的话可以对传递的参数进行封装
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // 添加参数
        String token = TokenManager.getInstance(context, "").getKey();
        String xversionnum = AdConfig.versionCode;
        String xdeviceid = AdConfig.imei;
        String xdevicemac = AdConfig.wifiMac;
        nvps.add(new BasicNameValuePair("token", token));
        nvps.add(new BasicNameValuePair("xversioncode", xversionnum));
        nvps.add(new BasicNameValuePair("ximei", xdeviceid));
        nvps.add(new BasicNameValuePair("xwifimac", xdevicemac));
        httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
        httppost.setParams(params);
        // 执行请求，获取服务器发还的相应对象
        HttpResponse response = httpclient.execute(httppost);
        if (response != null)
        {
            result = EntityUtils.toString(response.getEntity());
        }
        
        return result;
    }
    
    /**
     * Sends one caller-supplied pair plus the token. The name is str_first, and a blank name
     * becomes empty. The value is str_two, which is also emptied when the name is blank. Example:
     * ("a", null) sends "a=" and the token. Every failure, and any status other than 200, returns
     * the literal text "Null", not null.
     */
    @SuppressWarnings("deprecation")
    public static String postForm(Context context, String url, String str_first, String str_two)
    {
        String fieldA = "";
        String fieldB = "";
        if (str_first == null || str_first.trim().equals(""))
        {
            fieldA = "";
        } else
        {
            fieldA = str_first;
        }
        if (str_two == null || fieldA.trim().equals(""))
        {
            fieldB = "";
        } else
        {
            fieldB = str_two;
        }
        String token = TokenManager.getInstance(context, "").getKey();
        // 创建HttpPost对象。
        HttpPost httppost = new HttpPost(url);
        // 如果传递参数个数比较多的话可以对传递的参数进行封装
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // 添加参数
        nvps.add(new BasicNameValuePair(fieldA, fieldB));
        nvps.add(new BasicNameValuePair("token", token));
        try
        {
            httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            LogUtil.logError("GEInstance:", "postJson:UnsupportedEncodingException");
            return "Null";
        }
        HttpClient httpClient = new DefaultHttpClient();

        // 执行请求，获取服务器发还的相应对象
        HttpResponse response;
        try
        {
            response = httpClient.execute(httppost);
        } catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.logError("GEInstance:", "postJson:ClientProtocolException");
            return "Null";
        }
        // 检查响应状态是否正常，如果为200则正常。
        int statusCode = response.getStatusLine().getStatusCode();
        LogUtil.logWithClassTag(context, url + "      statusCode = " + statusCode);
        if (statusCode == HttpStatus.SC_OK)
        {
            try
            {
                String result = EntityUtils.toString(response.getEntity());
                LogUtil.logError("GEInstance:", result);
                return result;
            } catch (Exception e)
            {
                e.printStackTrace();
                LogUtil.logError("GEInstance:", "postJson:ParseException");
                return "Null";
            }
        }
        LogUtil.logError("GEInstance", url + "      statusCode = " + statusCode);
        return "Null";
    }
}
