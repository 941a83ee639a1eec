/*
 * Each showLoginPage call first dismisses any page still open, then builds a dialog in which the
 * login button only proceeds once the agreement box is ticked and otherwise opens a second dialog
 * whose image button ticks it. The login button closes the page and reports a fresh random UUID as
 * the token when the SIM state is ready, or CODE_NO_SIM otherwise.
 */
package onelogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the carrier's one-click login SDK (a sign-in service, not rebuilt here). It shows the
 * login page in a dialog, with the app's custom parts; its login button gives a token when the
 * device has a ready SIM card and a failure otherwise. No carrier is asked.
 */
public final class OneClickLogin {

    public interface Listener {
        void onToken(String token);

        void onFailure(int code, String message);

        void onCancel();
    }

    /** The app's part of the page. */
    public static final class PageConfig {
        public View customView;
        public int backgroundRes;
        public int logoRes;
        public int backArrowRes;
        public int privacyAlertButtonRes;
        /** Each term is {title, url}. */
        public List<String[]> privacyTerms = new ArrayList<>();
        public boolean showProtocolCheckbox;
    }

    public static final int CODE_NO_SIM = -1;

    private Dialog page;

    public void showLoginPage(Activity activity, PageConfig config, Listener listener) {
        closePage();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(config.backgroundRes);

        ImageView back = new ImageView(activity);
        back.setImageResource(config.backArrowRes);
        back.setOnClickListener(v -> {
            closePage();
            listener.onCancel();
        });
        root.addView(back);

        ImageView logo = new ImageView(activity);
        logo.setImageResource(config.logoRes);
        root.addView(logo);

        CheckBox agree = new CheckBox(activity);
        StringBuilder terms = new StringBuilder("同意");
        for (String[] term : config.privacyTerms) {
            terms.append("《").append(term[0]).append("》");
        }
        agree.setText(terms);
        agree.setChecked(!config.showProtocolCheckbox);
        if (!config.showProtocolCheckbox) {
            agree.setButtonDrawable(null);
        }

        Button login = new Button(activity);
        login.setText("本机号码一键登录");
        login.setOnClickListener(v -> {
            if (!agree.isChecked()) {
                showPrivacyAlert(activity, config, agree);
                return;
            }
            closePage();
            if (hasReadySim(activity)) {
                listener.onToken(UUID.randomUUID().toString());
            } else {
                listener.onFailure(CODE_NO_SIM, "no SIM card ready");
            }
        });
        root.addView(login);
        root.addView(agree);
        if (config.customView != null) {
            root.addView(config.customView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        page = new Dialog(activity);
        page.setContentView(root);
        page.setOnCancelListener(d -> listener.onCancel());
        page.show();
    }

    /** The terms again, with the art of the button that agrees to them. */
    private static void showPrivacyAlert(Activity activity, PageConfig config, CheckBox agree) {
        Dialog alert = new Dialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText(agree.getText());
        content.addView(text);
        ImageView agreeButton = new ImageView(activity);
        agreeButton.setImageResource(config.privacyAlertButtonRes);
        agreeButton.setOnClickListener(v -> {
            agree.setChecked(true);
            alert.dismiss();
        });
        content.addView(agreeButton);
        alert.setContentView(content);
        alert.show();
    }

    public void closePage() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }

    private static boolean hasReadySim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
