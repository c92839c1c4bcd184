/*
 * Shows the app version and, after repeated taps on it, the version with its build number. Other
 * taps close the screen or open this app's store page. The version text is a fixed string set in
 * onCreate, not read from the package.
 */
package com.pelsato.unis_b_ble.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.base.BaseActivity;
import com.pelsato.unis_b_ble.databinding.InfoBinding;
import com.pelsato.virditechblemanager.Trace;

public class InfoActivity extends BaseActivity implements View.OnClickListener {

    private String version ="";

    /**
     * Counts taps on the version text; it stops increasing once the build number is shown.
     */
    private int count = 0;

    private InfoBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = InfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Trace.d("onCreate");
        binding.btnBack.setOnClickListener(this);
        binding.btnAppDownload.setOnClickListener(this);
        binding.tvVersion.setOnClickListener(this);

        version = "2.1.3";
        binding.tvVersion.setText(version);
    }
    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.tvVersion) {
            // 여러 번 누르면 빌드 번호까지 표시
            if (count > 10) {
                version = "2.1.3(62)";
                binding.tvVersion.setText(version);
            } else {
                count++;
            }
        } else if (viewID == R.id.btn_back) {
            finish();
        } else if (viewID == R.id.btn_app_download) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A market: URI built from this app's package name opens its store listing in an app
            // that handles that scheme.
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);

        }
    }
}
