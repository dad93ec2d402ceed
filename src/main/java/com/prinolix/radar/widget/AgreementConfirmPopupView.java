/*
 * Builds a centred XPopup consent dialog whose message, a welcome with the app name asking the
 * user to read and agree, embeds two tappable links. Each link opens AboutActivity with a title
 * and a config key for the document. Agreeing saves the read flag through SettingSpHelper and then
 * calls the listener; the popup does not dismiss itself then. Declining closes the popup and
 * finishes the hosting activity.
 */
package com.prinolix.radar.widget;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.prinolix.radar.R;
import com.prinolix.radar.contants.ConfigConstants;
import com.prinolix.radar.ui.AboutActivity;
import com.prinolix.radar.utils.SettingSpHelper;

/**
 * First-run consent: links to the user agreement and the privacy policy, agree and decline.
 */
public class AgreementConfirmPopupView extends CenterPopupView {
    private IAgreenmetListener listener;

    public interface IAgreenmetListener {
        void onClickYes();
    }

    public AgreementConfirmPopupView(Context context) {
        super(context);
    }

    public void setListener(IAgreenmetListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_agreement_confirm;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        String appName = getContext().getString(R.string.app_name);
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + appName + "！请您阅读并同意");
        appendLink(text, "《用户协议》", "用户协议", ConfigConstants.CONFIG_USER_AGREEMENT);
        text.append("和");
        appendLink(text, "《隐私政策》", "隐私政策", ConfigConstants.CONFIG_PRIVACY_POLICY);
        text.append("后开始使用。");
        TextView content = findViewById(R.id.tv_content);
        content.setText(text);
        // Without LinkMovementMethod the TextView ignores taps on the ClickableSpans.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            // The read flag is saved before the listener runs, so consent is stored even when no
            // listener is set.
            SettingSpHelper.savePrivacyPolicyRead();
            if (listener != null) listener.onClickYes();
        });
        findViewById(R.id.tv_disagree).setOnClickListener(v -> {
            dismiss();
            // The hosting activity is finished only when the popup's context is an Activity;
            // otherwise declining just closes the popup.
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        });
    }

    private void appendLink(SpannableStringBuilder text, String label, String title, String config) {
        // Start is taken before the label is appended, so the span covers the label alone.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AboutActivity.invoke(getContext(), title, config);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
