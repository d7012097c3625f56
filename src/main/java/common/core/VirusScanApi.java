package common.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bs.antivirus.model.bean.antivirus.Scans;
import com.bs.antivirus.model.bean.antivirus.VirusResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the virus-report service for the report of a file hash. The service's base address is
 * the system property "virus.api.base" (default: the public service).
 */
public class VirusScanApi {

    public static final String BASE_URL_PROPERTY = "virus.api.base";
    public static final String DEFAULT_BASE_URL = "https://www.virustotal.com/vtapi/v2/";

    public static final int MSG_FILE_REPORT = 900;

    /**
     * Per handler, one entry per request whose answer is on its way (files with equal content
     * share a hash, so a hash can be asked several times at once). Only touched on the main thread.
     */
    private static final Map<Handler, List<String>> OPEN = new WeakHashMap<>();

    /** Per handler, the hashes last answered with a partial report (3), which the caller asks again. */
    private static final Map<Handler, Set<String>> PARTIAL = new WeakHashMap<>();

    /**
     * Posts the report to handler as what 900 with obj the VirusResponse, or null when the
     * request or its answer failed. Call it on the main thread. The last argument is unused; every
     * caller passes null.
     */
    public static void queryFileReport(Context context, final Handler handler, final String md5, Object unused) {
        openHashes(handler).add(md5);
        partialHashes(handler).remove(md5);
        HttpUrl url = HttpUrl.parse(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL) + "file/report");
        if (url == null) {
            deliver(handler, md5, null);
            return;
        }
        Request request = new Request.Builder()
                .url(url.newBuilder().addQueryParameter("resource", md5).build())
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, md5, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                VirusResponse virusResponse = null;
                try {
                    if (response.isSuccessful()) {
                        virusResponse = parse(response.body().string());
                    }
                } catch (IOException | JSONException e) {
                    virusResponse = null;
                } finally {
                    response.close();
                }
                deliver(handler, md5, virusResponse);
            }
        });
    }

    /**
     * True while a hash asked about through handler has no final report yet: its answer is on
     * its way, or the service answered with a partial report (3), which the caller asks again.
     */
    public static boolean isQuerying(Handler handler) {
        return !openHashes(handler).isEmpty() || !partialHashes(handler).isEmpty();
    }

    private static List<String> openHashes(Handler handler) {
        List<String> hashes = OPEN.get(handler);
        if (hashes == null) {
            hashes = new ArrayList<>();
            OPEN.put(handler, hashes);
        }
        return hashes;
    }

    private static Set<String> partialHashes(Handler handler) {
        Set<String> hashes = PARTIAL.get(handler);
        if (hashes == null) {
            hashes = new HashSet<>();
            PARTIAL.put(handler, hashes);
        }
        return hashes;
    }

    /**
     * Updates the open hashes and hands the message over in one main-thread step, so that
     * isQuerying never reports a final answer that the handler has not seen yet.
     */
    private static void deliver(final Handler handler, final String md5, final VirusResponse response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                openHashes(handler).remove(md5);
                if (response != null && response.getResponse_code() == 3) {
                    partialHashes(handler).add(md5);
                }
                handler.dispatchMessage(Message.obtain(handler, MSG_FILE_REPORT, response));
            }
        });
    }

    static VirusResponse parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        VirusResponse response = new VirusResponse();
        response.setResponse_code(json.optInt("response_code", -1));
        response.setMd5(optString(json, "md5"));
        response.setResource(optString(json, "resource"));
        response.setPositives(json.optInt("positives"));
        response.setTotal(json.optInt("total"));
        JSONObject scans = json.optJSONObject("scans");
        if (scans != null) {
            HashMap<String, Scans> scansMap = new HashMap<>();
            Iterator<String> engines = scans.keys();
            while (engines.hasNext()) {
                String engine = engines.next();
                JSONObject verdict = scans.getJSONObject(engine);
                Scans scan = new Scans();
                // An engine that found nothing may leave its result null; that is its "safe".
                String result = optString(verdict, "result");
                scan.setResult(result == null ? "safe" : result);
                scansMap.put(engine, scan);
            }
            response.setScans(scansMap);
        }
        return response;
    }

    private static String optString(JSONObject json, String name) {
        return json.isNull(name) ? null : json.optString(name);
    }
}
