/*
 * Holds one shared OkHttpClient whose interceptor rewrites marked requests so they carry device
 * and app parameters. initClient must run before client is used, and requests must be built from
 * newRequestBuilder to carry the x-with-args marker. The interceptor reads screen size, ids, user
 * agent and version once, when it is built. For each request it also reads carrier, IMEI, locale,
 * network type and app id. It then swaps in the server host if one is set and strips the marker
 * header before sending.
 */
package ad.policy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.velnovex.ap.XManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class AdHttpClient {
  /**
   * Stays null until initClient runs and is read without a lock, so every user depends on
   * initClient having completed first.
   */
  public static OkHttpClient client;
  /**
   * Base URL of the policy and stats server (e.g. "http://127.0.0.1:8080"); null keeps the hosts
   * named in the code.
   */
  public static volatile String server;

  /**
   * Create the singleton http client.
   */
  public synchronized static void initClient() {
    // The null check under the class lock makes repeated calls keep the first client. Building the
    // interceptor needs XManager.getInstance().context to be set already.
    if (client == null) {
      client = new OkHttpClient.Builder()
        .addInterceptor(new CommonParamsInterceptor())
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build();
    }
  }

  public static Request.Builder newRequestBuilder() {
    // The interceptor acts only on this exact header value, so requests built any other way go out
    // without the extra parameters.
    return new Request.Builder().header("x-with-args", "true");
  }

  /**
   * Adds a fixed set of device and app query parameters to every request marked with x-with-args,
   * and leaves all other requests untouched.
   */
  static final class CommonParamsInterceptor implements Interceptor {
    private String screenHeight;
    private String screenWidth;
    private String dpi;
    private String androidId;
    private String userAgent;
    private String packageName;
    private String versionName;
    private String versionCode;

    /**
     * The values read here are captured once and reused for every request, so later changes to
     * display metrics are not reflected.
     */
    public CommonParamsInterceptor() {
      Context context = XManager.getInstance().context;

      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      DisplayMetrics metrics = new DisplayMetrics();
      display.getMetrics(metrics);
      screenHeight = String.valueOf(metrics.heightPixels);
      screenWidth = String.valueOf(metrics.widthPixels);
      dpi = Integer.toString(metrics.densityDpi);
      androidId = DeviceInfo.getAndroidId(context);
      userAgent = DeviceInfo.getUserAgent(context);
      this.packageName = context.getPackageName();
      try {
        PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
        versionName = pi.versionName;
        versionCode = String.valueOf(pi.versionCode);
      } catch (PackageManager.NameNotFoundException e) {
        versionName = "unknown";
        versionCode = "unknown";
      }
    }

    @Override
    public final Response intercept(@NonNull Chain chain) throws IOException {
      Request origin = chain.request();
      if (!"true".equals(origin.header("x-with-args"))) {
        return chain.proceed(origin);
      }

      Context context = XManager.getInstance().context;

      // A set server replaces the scheme, host and port the code names.
      HttpUrl base = server == null ? null : HttpUrl.parse(server);
      // HttpUrl.parse returns null for a malformed server string, and then the request keeps its
      // own scheme, host and port. Path and query always come from the original request.
      HttpUrl url = base == null ? origin.url() : base;
      HttpUrl.Builder urlBuilder = origin.url().newBuilder()
        .scheme(url.scheme())
        .host(url.host())
        .port(url.port());
      // addQueryParameter appends, so if the request already has one of these names it ends up
      // with two values.
      urlBuilder.addQueryParameter("h", screenHeight);
      urlBuilder.addQueryParameter("w", screenWidth);
      urlBuilder.addQueryParameter("model", Build.MODEL);
      urlBuilder.addQueryParameter("vendor", Build.MANUFACTURER);
      urlBuilder.addQueryParameter("sdk", String.valueOf(Build.VERSION.SDK_INT));
      urlBuilder.addQueryParameter("dpi", dpi);
      urlBuilder.addQueryParameter("sv", "2");
      urlBuilder.addQueryParameter("svn", "1.0.1");
      urlBuilder.addQueryParameter("pkg", packageName);
      urlBuilder.addQueryParameter("v", versionCode);
      urlBuilder.addQueryParameter("vn", versionName);
      urlBuilder.addQueryParameter("os", "android");
      String carrier = DeviceInfo.getCarrier(context);
      // Carrier and IMEI are left out when null or empty, unlike the other parameters, which are
      // added unconditionally.
      if (!TextUtils.isEmpty(carrier)) {
        urlBuilder.addQueryParameter("op", carrier);
      }
      String imei = DeviceInfo.getImei(context);
      if (!TextUtils.isEmpty(imei)) {
        urlBuilder.addQueryParameter("imei", imei);
      }
      urlBuilder.addQueryParameter("locale", DeviceInfo.getLocale(context));
      urlBuilder.addQueryParameter("ntt", DeviceInfo.getNetworkType(context));
      urlBuilder.addQueryParameter("aid", androidId);
      urlBuilder.addQueryParameter("ls", PolicyPrefs.getAppId());

      // The rebuilt request keeps the method, body and other headers, replaces User-Agent, and
      // drops the marker so the server never sees it.
      Request sysParamsReq = origin.newBuilder()
        .method(origin.method(), origin.body())
        .url(urlBuilder.build())
        .header("User-Agent", userAgent)
        .removeHeader("x-with-args")
        .build();

      return chain.proceed(sysParamsReq);
    }
  }
}
