/*
 * Builds a header strip that shows the clock, a network icon, the network speed and memory use.
 * init inflates the layout and fills in the current time and connectivity. It then sets up the
 * network view's focus and click behaviour, registers for dispatcher codes -112, -113 and -114,
 * and starts the time monitor and network receiver. onEvent turns those events into text and icon
 * updates. unregisterListeners must be called by the owner to undo the registrations, and
 * refreshMemory, once called, repeats every second until the view is detached.
 */
package com.tellatec.uicomponent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.tellatec.uicomponent.utils.DeviceUtil;
import com.tellatec.uicomponent.utils.NetworkChangeReceiver;
import com.tellatec.uicomponent.utils.TimeMonitorUtil;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventHandler;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.NetworkUtils;

/**
 * 项目描述:用于自定义电视端头部时间
 **/

public class BesTvTimeView extends RelativeLayout implements EventHandler {
    private Context context;

    public TextView timeView;
    private TextView netSpeedView;
    public TextView memoryView;
    public ImageView wifiIcon;
    private View ethernetView;

    /**
     * Set through setIsAiQiGuo; when true, a click on the network view opens that mode's settings
     * action instead of the channel or Wi-Fi choices.
     */
    private boolean aiQiGuoMode;

    public BesTvTimeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context ctx) {
        this.context = ctx;

        View v = LayoutInflater.from(context)
                .inflate(R.layout.bes_tv_time_view, this, true);

        // 时间
        timeView = v.findViewById(R.id.home_top_status_tv_time);
        // 网速
        netSpeedView = v.findViewById(R.id.tv_net_speed);
        // 内存
        LinearLayout llMemory = v.findViewById(R.id.tv_memory_ll);
        memoryView = v.findViewById(R.id.tv_memory);

        // Shows the time at once so the view is not blank until the first -112 event arrives.
        timeView.setText(TimeMonitorUtil.Companion.getInstance().formatTime("HH:mm") + "");

        wifiIcon = v.findViewById(R.id.home_top_status_im_wifi);
        // The off icon is set first, so if the connectivity check below throws, the icon still
        // shows no network.
        wifiIcon.setBackground(getResources().getDrawable(R.drawable.ic_baseline_wifi_off_24));
        try {
            //初始化时，先判断网络连接情况
            if (NetworkUtils.isConnected()) {
                showNetworkAvailable();
            } else {
                showNetworkNotAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ethernetView = v.findViewById(R.id.tv_home_top_status_im_wifi);

        // On focus the view grows to 1.1 times its size with a highlight background; on losing
        // focus it returns to normal size and a colour whose alpha byte is 00, so fully
        // transparent.
        ethernetView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ethernetView.setBackground(BesTvTimeView.this.getResources().getDrawable(R.drawable.shape_head_view_left_bg_se));
                    if (v != null) {
                        ViewCompat.animate(v).scaleX(1.1f).scaleY(1.1f).alpha(1.0f).start();
                    }
                } else {
                    ethernetView.setBackgroundColor(Color.parseColor("#000B0E0D"));
                    if (v != null) {
                        ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).alpha(1.0f).start();
                    }
                }
            }
        });
        // The listener only reacts to focus changes, so the unfocused background is applied here
        // for the starting state.
        ethernetView.setBackgroundColor(Color.parseColor("#000B0E0D"));

        ethernetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Three targets: the custom action in aiQiGuoMode, an explicit launcher
                    // component when isBesTvLauncher matches, otherwise the system Wi-Fi settings;
                    // a missing activity is caught and only printed.
                    if (aiQiGuoMode) {
                        Intent intent = new Intent("com.tvguo.settings.ACTION_NETWORK_SETTINGS");
                        context.startActivity(intent);
                    } else {
                        if (isBesTvLauncher()) {
                            Intent intent = new Intent("android.intent.action.MAIN");
                            intent.addCategory("android.intent.category.LAUNCHER");
                            ComponentName cn = new ComponentName("com.lanvezo.ott.baseservices", "com.lanvezo.ott.setting.SettingActivity");
                            intent.setComponent(cn);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            // Only this branch adds FLAG_ACTIVITY_NEW_TASK, which startActivity
                            // needs when context is not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        //时间变化监听
        EventDispatcher.getInstance().register(-112, this);
        //网络状态变化监听
        EventDispatcher.getInstance().register(-113, this);
        // Code -114 carries either a Boolean network status or a String speed; onEvent tells them
        // apart by data type.
        EventDispatcher.getInstance().register(-114, this);
        EventDispatcher.getInstance().register(-114, this);

        //开启监听时间变化的Util
        TimeMonitorUtil.Companion.getInstance().start();
        //开启监听网络变化的Util
        NetworkChangeReceiver.Companion.getOrCreateInstance().register(ctx);
    }


    /**
     * 是否是贝视通桌面
     */
    private boolean isBesTvLauncher() {
        // Calling equals on the literal gives false rather than a NullPointerException when
        // getChannel returns null.
        return "bestv_online".equals(DeviceUtil.Companion.getChannel(context));
    }

    /**
     * 展示是可用的网络
     */
    private void showNetworkAvailable() {
        LogUtils.e("-----网络状态变化啦---可用---showNetworkAvailable---");
        // The Wi-Fi icon is the default; only on that channel with Ethernet connected is it
        // replaced by the Ethernet icon.
        wifiIcon.setBackground(getResources().getDrawable(R.drawable.ic_baseline_wifi_24));
        //设置头部的网络标记
        if (isBesTvLauncher()) {//如果是贝视通
            LogUtils.e("-----网络状态变化啦---可用---isBesTvLauncher---");
            if (NetworkUtils.isEthernetConnected()) {
                LogUtils.e("-----网络状态变化啦---可用---isEthernetAvailable---");
                wifiIcon.setBackground(getResources().getDrawable(R.drawable.ic_baseline_ethnet_24));
            }
        }
    }

    /**
     * 展示是不可用的网络
     */
    private void showNetworkNotAvailable() {
        LogUtils.e("-----网络状态变化啦---不可用---showNetworkNotAvailable---");
        // The Wi-Fi-off icon is the default; on that channel it becomes the Ethernet-off icon only
        // when Ethernet is also down.
        wifiIcon.setBackground(getResources().getDrawable(R.drawable.ic_baseline_wifi_off_24));
        //设置头部的网络标记
        if (isBesTvLauncher()) {//如果是贝视通
            LogUtils.e("-----网络状态变化啦---不可用---isBesTvLauncher---");
            if (!NetworkUtils.isEthernetConnected()) {
                LogUtils.e("-----网络状态变化啦---不可用---isEthernetAvailable---");
                wifiIcon.setBackground(getResources().getDrawable(R.drawable.ic_baseline_ethnet_off_24));
            }
        }
    }

    /**
     * Undoes the three dispatcher registrations and the network receiver started in init; nothing
     * in this class calls it, so the owner must.
     */
    public void unregisterListeners(Context ctx) {
        EventDispatcher.getInstance().unregister(-112, this);
        EventDispatcher.getInstance().unregister(-113, this);
        EventDispatcher.getInstance().unregister(-114, this);

        NetworkChangeReceiver.Companion.getOrCreateInstance().unregister(ctx);
    }

    /**
     * 刷新内存
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshMemory();
        }
    };

    /**
     * 刷新内存
     */
    public void refreshMemory() {
        // Each call writes the memory text and queues refreshRunnable for 1000 ms later, which
        // calls this again, so one call starts an endless one-second loop; every extra call adds
        // another pending post.
        memoryView.setText(SystemMemory.INSTANCE.getMemoryInfo());
        postDelayed(refreshRunnable, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // removeCallbacks drops every pending refreshRunnable post, ending the memory loop when
        // the view leaves its window.
        removeCallbacks(refreshRunnable);
        EventDispatcher.getInstance().unregister(-114, this);
        super.onDetachedFromWindow();
    }

    /**
     * Only the network view's focusability is switched; the time, speed and memory views are
     * untouched.
     */
    public void setAllIsFocusable(boolean isFocusable) {
        if (ethernetView != null) {
            ethernetView.setFocusable(isFocusable);
        }
    }

    public void setIsAiQiGuo(boolean isAiQiGuo) {
        aiQiGuoMode = isAiQiGuo;
    }

    @Override
    public void onEvent(final Event event) {
        // -112 with String data replaces the time text; other data types are ignored.
        if (-112 == event.getCode()) {
            final Object data = event.getData();
            if (data instanceof String) {
                //必须在主线程更新ui
                timeView.post(new Runnable() {
                    @Override
                    public void run() {
                        timeView.setText((String) data);
                    }
                });
            }
        } else if ((-113 == event.getCode() ||
                -114 == event.getCode()) && event.getData() instanceof Boolean) {
            // Only Boolean data is taken as a network status here; other -114 data falls through
            // to the net speed branch.
            boolean status = (boolean) event.getData();
            LogUtils.e("-----网络状态变化啦-----收到event---" + event.getCode() + "----status---" + status);
            // A connect is shown after 3000 ms, when showNetworkAvailable re-reads the Ethernet
            // state; a disconnect is shown at once.
            if (status) {
                wifiIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNetworkAvailable();
                    }
                }, 3000);
            } else {
                showNetworkNotAvailable();
            }
        } else if (-114 == event.getCode()) {
            final Object data = event.getData();
            if (data instanceof String) {
                netSpeedView.setText((String) data);
            }
        }
    }

}
