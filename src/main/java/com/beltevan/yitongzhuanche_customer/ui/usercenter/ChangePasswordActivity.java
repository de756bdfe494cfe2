/*
 * Checks the old, new and repeated passwords on the device, then sends the change through
 * APIService. On success it applies the returned "global_conf" settings to Config, saves the
 * returned "user_info" user with the new password through AppParameters, and closes the screen. On
 * failure it stops the progress dialog and shows the server's message, leaving the fields as typed
 * so the user can retry.
 */
package com.beltevan.yitongzhuanche_customer.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.Config;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.StringUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.models.User;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;

public class ChangePasswordActivity extends YTBaseActivity implements View.OnClickListener {

    private TopBarView topBarView;
    private EditText oldPasswordText;
    private EditText newPasswordText;
    private EditText againPasswordText;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_left:
                finish();
                break;

            case R.id.btn_submit:
                submit();
                break;

            default:
                break;
        }
    }

    private void initView() {
        topBarView = (TopBarView) findViewById(R.id.tbv_header);
        topBarView.setTopBarToStatus(R.drawable.icon_back, 0, getResources().getString(R.string.change_password), this);

        oldPasswordText = (EditText) findViewById(R.id.et_old_password);
        newPasswordText = (EditText) findViewById(R.id.et_password);
        againPasswordText = (EditText) findViewById(R.id.et_password_again);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    private void submit() {

        // Declared final because the success callback stores newPassword on the saved user.
        // againPassword is only compared here, so it is not final.
        final String oldPassword = oldPasswordText.getText().toString();
        final String newPassword = newPasswordText.getText().toString();
        String againPassword = againPasswordText.getText().toString();

        // The checks run in order and only the first failing one's toast is shown: empty fields,
        // then mismatch, then length.
        if (StringUtils.isEmpty(oldPassword) || StringUtils.isEmpty(newPassword) || StringUtils.isEmpty(againPassword)) {
            ToastUtils.showMessage("密码输入不能为空!");
        } else if (!newPassword.equals(againPassword)) {
            ToastUtils.showMessage("两次密码输入不一致!");
        } else if (newPassword.length() < 6) {
            ToastUtils.showMessage("新密码长度不能低于6位");
        } else {
            showProgressDialog("注册中...");
            APIService.getInstance().changePassword(oldPassword, newPassword, new OnAPICallListener() {
                @Override
                public void onSuccess(String data) {

                    // The success payload is read as an object with "global_conf" and "user_info"
                    // members.
                    JSONObject jsonObject = JSON.parseObject(data);
                    Config.getInstance().parseSettingFromJSON(jsonObject.getJSONObject("global_conf"));

                    User user = User.fromJSON(jsonObject.getJSONObject("user_info"));
                    // The password typed here is set on the returned user before saving, so the
                    // stored user info carries the new password.
                    user.password = newPassword;
                    AppParameters.getInstance().saveUserInfo(user);

                    ToastUtils.showMessage("修改密码成功");

                    finish();
                }

                @Override
                public void onFail(String info) {
                    // Only the dialog is closed and the screen stays open for another attempt.
                    stopProgressDialog();
                    ToastUtils.showMessage(info);
                }
            });
        }
    }
}
