/*
 * Screen for one scanned item taken from the "entity" Intent extra. It shows an icon chosen by the
 * "type" extra, a display name, the md5 and each engine result that is not "safe". The RESULT_OK
 * sent after Remove reaches only a caller that used startActivityForResult.
 */
package com.bs.antivirus.ui.antivirus.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bs.antivirus.R;
import com.bs.antivirus.base.SimpleActivity;
import com.bs.antivirus.model.bean.antivirus.MD5Entity;
import com.bs.antivirus.model.bean.antivirus.Scans;
import com.bs.antivirus.model.bean.antivirus.VirusResponse;
import com.bs.antivirus.util.AppsManager;

import app.common.StatusBarUtils;
import app.common.ToolbarUtils;

import java.io.File;
import java.util.Map;

/**
 * One scanned item and its report. Remove deletes the file (or uninstalls the app when the entity
 * has no file) and returns RESULT_OK with the same "entity", so the list drops it.
 */
public class MD5ResultActivity extends SimpleActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_md5_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_md5_name)
    TextView mTvName;
    @BindView(R.id.tv_md5_value)
    TextView mTvMd5;
    @BindView(R.id.tv_md5_results)
    TextView mTvResults;

    private MD5Entity mEntity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_md5_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.recur_anti_red));
        ToolbarUtils.setupToolbar(getResources().getString(R.string.scan_result), mToolbar, this);
        // Without an entity there is nothing to show or remove, so the screen closes before
        // filling any view; onViewClicked relies on mEntity being set.
        mEntity = getIntent().getParcelableExtra("entity");
        if (mEntity == null) {
            finish();
            return;
        }
        mIvIcon.setImageResource(iconOf(getIntent().getStringExtra("type")));
        mTvName.setText(nameOf(mEntity));
        mTvMd5.setText(mEntity.getMD5());
        mTvResults.setText(resultsOf(mEntity.getResponse()));
    }

    /**
     * The "type" extra names the file kind; without it the item is an app.
     */
    private static int iconOf(String type) {
        // Only exact matches count; any other value, null included, gets the APK icon, for example
        // ".pdf".
        if (".com".equals(type)) {
            return R.mipmap.icon_file;
        } else if (".txt".equals(type)) {
            return R.mipmap.icon_txt;
        } else if (".zip".equals(type)) {
            return R.mipmap.icon_zip;
        }
        return R.mipmap.apk;
    }

    /**
     * The installed app's label, else the file path, else the package name.
     */
    private static String nameOf(MD5Entity entity) {
        ApplicationInfo info = entity.getApplicationInfo();
        // The label lookup runs only when ApplicationInfo is present; if it returns null, the code
        // falls through to the path.
        String label = info == null ? null : AppsManager.getInstance().getAppLabel(info.packageName);
        if (label != null) {
            return label;
        }
        // An empty file path with ApplicationInfo gives the package name, otherwise the file path,
        // which may be null or empty when both are missing.
        return TextUtils.isEmpty(entity.getApkFile()) && info != null ? info.packageName : entity.getApkFile();
    }

    /**
     * One "engine: result" line for each engine whose result is not "safe".
     */
    private String resultsOf(VirusResponse response) {
        StringBuilder text = new StringBuilder();
        if (response != null && response.getScans() != null) {
            for (Map.Entry<String, Scans> scan : response.getScans().entrySet()) {
                String result = scan.getValue().getResult();
                // Null results are skipped along with "safe"; the comparison is case-sensitive, so
                // "Safe" would be listed.
                if (result != null && !result.equals("safe")) {
                    // A newline goes only between lines: two flagged engines give "A: x\nB: y"
                    // with no trailing newline.
                    text.append(text.length() > 0 ? "\n" : "").append(scan.getKey()).append(": ").append(result);
                }
            }
        }
        // The no-details text covers a missing report, a missing map, or every engine saying safe.
        return text.length() > 0 ? text.toString() : getResources().getString(R.string.no_threat_details);
    }

    @OnClick(R.id.btn_md5_remove)
    public void onViewClicked() {
        String apkFile = mEntity.getApkFile();
        if (!TextUtils.isEmpty(apkFile)) {
            // A file path means the item is a file on storage, so it is deleted directly.
            new File(apkFile).delete();
        } else {
            // Without a file the item is an installed app, and ApplicationInfo must be set.
            // ACTION_DELETE opens the system uninstall prompt, and this screen finishes without
            // waiting for the user's answer.
            Intent uninstall = new Intent(Intent.ACTION_DELETE);
            uninstall.setData(Uri.parse("package:" + mEntity.getApplicationInfo().packageName));
            startActivity(uninstall);
        }
        Intent data = new Intent();
        // The same entity goes back so the caller's list can find and drop it.
        data.putExtra("entity", mEntity);
        setResult(RESULT_OK, data);
        finish();
    }
}
