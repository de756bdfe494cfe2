/*
 * Shows the user's messages in a pull-to-refresh list whose data lives in the shared MessageCenter
 * singleton. Messages are fetched from APIService when the screen resumes, when the user pulls
 * down, and when a new-message broadcast arrives. Each fetch result is stored in MessageCenter,
 * and then a Handler message copies it into the adapter. Tapping a row opens MsgDetailActivity and
 * asks the server to mark that message read. The top bar's right-hand text clears every message,
 * first on the server and then locally.
 */
package com.beltevan.yitongzhuanche_customer.ui.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.common.view.pullrefesh.PullToRefreshBase;
import com.beltevan.yitongzhuanche_customer.common.view.pullrefesh.PullToRefreshListView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.MessageCenter;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.models.Message;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterActivity extends YTBaseActivity implements View.OnClickListener {

    private TopBarView topBarView;

    private PullToRefreshListView messagesListView;

    private MessagesAdapter messagesAdapter;

    private MessageCenter messageCenter = MessageCenter.getInstance();

    private BroadcastReceiver messageBroadcastReceiver;

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so API
     * callbacks can post here and the adapter is only changed on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // what 0 follows a successful fetch and also ends the pull spinner; 1 follows a
            // successful server clear and empties both MessageCenter and the adapter; 2 follows a
            // successful read and only re-copies the list so the read flag shows.
            switch (msg.what) {
                case 0:
                    messagesAdapter.replaceAll(messageCenter.getMessages());
                    messagesAdapter.notifyDataSetChanged();
                    messagesListView.onRefreshComplete();
                    break;
                case 1:
                    messageCenter.clear();
                    messagesAdapter.clear();
                    messagesAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    messagesAdapter.replaceAll(messageCenter.getMessages());
                    messagesAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        initViews();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(messageBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including on return from a message's detail screen.
        refreshMessages();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.text_right:
                clearMessages();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.tbv_heaer);
        // Going by onClick, the back button (btn_left) and the right-hand clear text (text_right)
        // report their clicks to this activity.
        topBarView.setTopBarToStatus(R.drawable.icon_back, -1, null,
                getResources().getString(R.string.clear), getResources().getString(R.string.message_center), this);
        messagesListView = (PullToRefreshListView) findViewById(R.id.plv_messages);
        messagesAdapter = new MessagesAdapter(this, R.layout.item_message, new ArrayList<Message>());
        messagesListView.setAdapter(messagesAdapter);
        messagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Indexes by the row id l, not position i, relying on the adapter's id equalling
                // its item index; i would be shifted by any header rows the list adds.
                Message message = messagesAdapter.getItem((int) l);
                readMessage(message);
            }
        });

        messagesListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshMessages();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // There is no paging, so a pull-up loads nothing and only closes its spinner after
                // 1000 ms.
                messagesListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messagesListView.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    private void registerReceiver() {
        messageBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshMessages();
            }
        };

        IntentFilter filter = new IntentFilter();
        // Must match the action the sender broadcasts; MyCouponsActivity listens for the same
        // action.
        filter.addAction("com.yitongzhuanche.customer.NEW_MESSAGE_REMIND_ACTION");

        registerReceiver(messageBroadcastReceiver, filter);
    }

    private void refreshMessages() {
        // Parses the JSON array, replaces MessageCenter's contents, then posts what 0 rather than
        // touching views from the callback. On failure it toasts and ends the spinner on the UI
        // thread, leaving the list as it was.
        APIService.getInstance().listMsg(1, new OnAPICallListener() {
            @Override
            public void onSuccess(String data) {
                List<Message> items = Message.fromJSONArrayString(data);
                messageCenter.update(items);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFail(String info) {
                ToastUtils.showMessage(info);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messagesListView.onRefreshComplete();
                    }
                });
            }
        });
    }

    private void readMessage(final Message message) {
        // The read request is sent and the detail screen opened at once, without waiting for the
        // result. On success, the copy held in MessageCenter (looked up by id) is flagged read,
        // and what 2 redraws the list; if that id is no longer cached, only the redraw happens.
        APIService.getInstance().readMessage(message.id, new OnAPICallListener() {
            @Override
            public void onSuccess(String data) {
                Message msg = messageCenter.get(message.id);
                if (msg != null) {
                    msg.isReaded = 1;
                }
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onFail(String info) {
                ToastUtils.showMessage(info);
            }
        });
        Intent intent = new Intent(this, MsgDetailActivity.class);
        Bundle bundle = new Bundle();
        // The key "message" must equal MsgDetailActivity.MESSAGE_MODEL_MARK, or the detail screen
        // finds nothing.
        bundle.putSerializable("message", message);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void clearMessages() {
        // With an empty list nothing happens. Otherwise the whole MessageCenter list is sent, and
        // local data is cleared only after the server succeeds; on failure the list stays and a
        // toast shows.
        if (messagesAdapter.getCount() != 0) {
            showProgressDialog(getString(R.string.wating));
            APIService.getInstance().clearMessage(messageCenter.getMessages(), new OnAPICallListener() {
                @Override
                public void onSuccess(String data) {
                    stopProgressDialog();
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onFail(String info) {
                    stopProgressDialog();
                    ToastUtils.showMessage(info);
                }
            });
        }
    }

}
