/*
 * Shows a dialog with a vertical pair of buttons, QQ and WeChat. Tapping one dismisses the dialog
 * and calls YSDKApi.login for that platform, so the outcome comes back through YSDK's login
 * notification rather than through this dialog.
 */
package com.lib.csmaster.weiget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class LoginDialog extends Dialog {

    public LoginDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(button("QQ登录", ePlatform.QQ));
        layout.addView(button("微信登录", ePlatform.WX));
        setContentView(layout);
    }

    /**
     * ExampleGame.tap finds these buttons by their text, so changing the labels breaks the tests.
     */
    private Button button(String text, final ePlatform platform) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is closed whether or not the login that
                // follows succeeds.
                dismiss();
                YSDKApi.login(platform);
            }
        });
        return button;
    }
}
