/*
 * Shows a help page: invoke passes a toolbar title and a config key, and initView fetches the
 * config list for that key and renders the matching entry's value as HTML with clickable links. A
 * loading dialog covers the request and is dismissed on either outcome. A failed request closes
 * the page.
 */
package com.prinolix.radar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.prinolix.radar.R;
import com.prinolix.radar.R2;
import com.prinolix.radar.api.DataManager;
import com.prinolix.radar.api.utils.CommonSubscriber;
import com.prinolix.radar.base.mvp.BaseActivity;
import com.prinolix.radar.entity.base.BaseConfigBeen;
import com.prinolix.radar.utils.FlavorUtils;

import java.util.List;

public class AboutActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_CONFIG = "EXTRA_CONFIG";

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.tvHelp)
    TextView tvHelp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * Both extras are read back in initView, where config is both the query argument and the flag
     * an entry must match to be shown.
     */
    public static void invoke(Context context, String title, String config) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONFIG, config);
        context.startActivity(intent);
    }

    /**
     * Empty and without a super call, so no status bar setup runs for this screen.
     */
    @Override
    protected void setStatusBar() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        String config = intent.getStringExtra(EXTRA_CONFIG);
        // Set before setSupportActionBar, or the activity's label replaces it once created.
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        showLoadingDialog();
        DataManager.getInstance().getConfigList(config).subscribe(new CommonSubscriber<List<BaseConfigBeen>>(null) {
            @Override
            public void onNext(List<BaseConfigBeen> baseConfigBeens) {
                super.onNext(baseConfigBeens);
                // Each entry whose flag equals the key is applied in turn, so with duplicates the
                // last one wins. With no match the text view is left as it was and only the dialog
                // closes.
                for (BaseConfigBeen baseConfigBeen : baseConfigBeens) {
                    if (baseConfigBeen.getFlag().equals(config)) {
                        tvHelp.setText(Html.fromHtml(FlavorUtils.convertName(AboutActivity.this, baseConfigBeen.getValue())));
                        // Needed for links in the HTML to respond to taps; without it they render
                        // but do nothing.
                        tvHelp.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                finish();
            }
        });


    }

}
