/*
 * Fills a spinner from the company list cached in AppParameters. Only when that cache is empty
 * does it fetch the list from APIService and store it back in the cache. It then refreshes the
 * spinner through uiHandle, which applies the change on the main thread. Pressing the call button
 * hands the selected company's call type and phone number to the shared CallService, then resets
 * the call type to 0. initViews must run before initData, because initData decides whether to
 * fetch by the adapter's item count.
 */
package com.beltevan.yitongzhuanche_customer.ui.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.CallService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.models.Company;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a company from the cached list and call, as its call type says, that
 * company's number.
 */
public class CallingActivity extends YTBaseActivity implements View.OnClickListener {

    private TopBarView topBarView;
    private Spinner companiesSpinner;
    private Button callButton;
    private ArrayAdapter<Company> companiesAdapter;
    /**
     * The adapter's own copy of the cached companies. uiHandle refills this same list object in
     * place, because the ArrayAdapter keeps a reference to it rather than to the cache.
     */
    private List<Company> companies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling);

        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_left:
                finish();
                break;

            case R.id.btn_call:
                callService();
                break;
        }
    }

    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.tbv_heaer);
        topBarView.setTopBarToStatus(R.drawable.icon_back, -1, getString(R.string.contact_client), this);

        // Copies the cache into the list, so the spinner can show cached companies at once without
        // waiting for the network.
        companies = new ArrayList<Company>();
        companies.addAll(AppParameters.getInstance().getCompanies());

        companiesSpinner = (Spinner) findViewById(R.id.sp_companies);
        companiesAdapter = new ArrayAdapter<Company>(this, R.layout.layout_spinner_item, companies);
        companiesAdapter.setDropDownViewResource(R.layout.layout_spinner_drop_item);
        companiesSpinner.setAdapter(companiesAdapter);

        callButton = (Button) findViewById(R.id.btn_call);
        callButton.setOnClickListener(this);
    }

    /**
     * Does nothing when the spinner already has items, so a cached list is never refreshed from
     * the server on this screen.
     */
    private void initData() {
        // Only fetch the company list when nothing is cached yet
        if (companiesAdapter.getCount() == 0) {

            showProgressDialog(getString(R.string.wating));
            APIService.getInstance().getCompanies(new OnAPICallListener() {

                @Override
                public void onSuccess(String data) {
                    // This local shadows the companies field. The parsed list goes only into the
                    // AppParameters cache, and the spinner sees it when uiHandle reads the cache
                    // back.
                    List<Company> companies = Company.fromJSONArrayString(data);
                    AppParameters.getInstance().setCompanies(companies);
                    // Message 0 asks uiHandle to reload the field list from the cache. Because the
                    // Handler was created with the activity, the adapter is touched on the main
                    // thread whatever thread this callback runs on.
                    uiHandle.sendEmptyMessage(0);
                    stopProgressDialog();
                }

                @Override
                public void onFail(String info) {
                    // On failure the spinner stays empty, so pressing call later falls into the
                    // invalid-company toast.
                    ToastUtils.showMessage(info);
                    stopProgressDialog();
                }
            });
        }
    }

    private void callService() {

        // Null when the spinner has no items, for example when the fetch failed or has not
        // finished yet.
        Company company = (Company) companiesSpinner.getSelectedItem();
        if (company == null) {
            ToastUtils.showMessage("公司信息无效!");
        } else {
            // The company's call type is put on the shared CallService before the call is placed.
            CallService.getInstance().setCallType(company.callType);
            CallService.getInstance().call(company.phone, this, new CallService.OnCallListener() {
                public void success() {
                }
                public void failure(String info) {
                    ToastUtils.showMessage(info);
                }
            });
            // Puts the shared setting back to 0 once call returns, so this company's type is not
            // left on CallService for its other users.
            CallService.getInstance().setCallType(0);
        }
    }

    /**
     * A no-argument Handler binds to the thread that creates it. Here that is the thread
     * constructing the activity, which is the main thread.
     */
    private Handler uiHandle = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // Clearing before addAll keeps the list equal to the cache instead of
                    // appending duplicates. notifyDataSetChanged then redraws the spinner.
                    companies.clear();
                    companies.addAll(AppParameters.getInstance().getCompanies());
                    companiesAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
}
