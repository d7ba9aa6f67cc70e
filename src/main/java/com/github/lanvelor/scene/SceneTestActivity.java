/*
 * Shows a layout of twelve views and opens one scene screen for whichever view is tapped. The
 * nested binding inflates the layout and looks up the views once. onCreate registers the activity
 * as the click listener of each view, and onClick dispatches on the view id. Most ids open
 * CMPageActivity with an AlertInfoBean from one of its factory methods. The charging, discharge
 * and security ids open ChargeLightActivity, DisChargeActivity and ScenePopActivity instead.
 */
package com.github.lanvelor.scene;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.github.lanvelor.R;
import com.github.lanvelor.scene.model.AlertInfoBean;

import net.fenrelix.answer.ui.BaseActivity;

/**
 * Serves as the single click listener for all twelve views, so every tap goes through onClick.
 */
public class SceneTestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate before any listener is attached, so onClick can rely on the layout
     * being set.
     */
    ScActivityTestOuterBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding inflates without a parent, and setContentView then attaches its root as the
        // whole content.
        mBinding = ScActivityTestOuterBinding.inflate(LayoutInflater.from(this));
        setContentView(mBinding.getRoot());
        // If the layout lacks one of these ids, the binding field is null and the
        // setOnClickListener call throws.
        mBinding.appInstall.setOnClickListener(this);
        mBinding.appUpgrade.setOnClickListener(this);
        mBinding.appUninstall.setOnClickListener(this);
        mBinding.appLaji.setOnClickListener(this);

        mBinding.powerCharging.setOnClickListener(this);
        mBinding.powerDischarge.setOnClickListener(this);
        mBinding.powerLow.setOnClickListener(this);

        mBinding.accelerate.setOnClickListener(this);
        mBinding.security.setOnClickListener(this);
        mBinding.tempHigh.setOnClickListener(this);

        mBinding.wifiConnect.setOnClickListener(this);
        mBinding.wifiDisconnect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The branches are exclusive, and an id that matches none of them does nothing.
        int vid = v.getId();
        if (vid == R.id.app_install) {
            // The install and upgrade cases pass a label string to the factory, while the other
            // AlertInfoBean factories here take no arguments.
            CMPageActivity.start(this, AlertInfoBean.createAppInstallInfo("测试App"));
        } else if (vid == R.id.app_upgrade) {
            CMPageActivity.start(this, AlertInfoBean.createAppUpgradeInfo("测试app"));
        } else if (vid == R.id.app_uninstall) {
            CMPageActivity.start(this, AlertInfoBean.createAppUnInstallInfo());
        } else if (vid == R.id.app_laji) {
            CMPageActivity.start(this, AlertInfoBean.createCleanInfo());
        } else if (vid == R.id.power_low) {
            CMPageActivity.start(this, AlertInfoBean.createBatteryLowInfo());
        } else if (vid == R.id.power_charging) {
            // Charging opens ChargeLightActivity with 0 rather than an AlertInfoBean.
            ChargeLightActivity.start(this, 0);
        } else if (vid == R.id.power_discharge) {
            DisChargeActivity.start(this);
        } else if (vid == R.id.wifi_connect) {
            CMPageActivity.start(this, AlertInfoBean.createWifiConnectInfo());
        } else if (vid == R.id.wifi_disconnect) {
            CMPageActivity.start(this, AlertInfoBean.createWifiDisconnectInfo());
        } else if (vid == R.id.temp_high) {
            CMPageActivity.start(this, AlertInfoBean.createCoolInfo());
        } else if (vid == R.id.security) {
            // Security opens ScenePopActivity with the fixed strings "antivirus" and "home".
            ScenePopActivity.start(this, "antivirus", "home");
        } else if (vid == R.id.accelerate) {
            CMPageActivity.start(this,  AlertInfoBean.createAppBoostInfo());
        }
    }

    /**
     * Hand-written view holder: a field is null wherever the layout has no view with the matching
     * id.
     */
    static class ScActivityTestOuterBinding {
        public View appInstall;
        public View appUpgrade;
        public View appUninstall;
        public View appLaji;
        public View powerCharging;
        public View powerDischarge;
        public View powerLow;
        public View accelerate;
        public View security;
        public View tempHigh;
        public View wifiConnect;
        public View wifiDisconnect;

        View root;

        public static ScActivityTestOuterBinding inflate(LayoutInflater inflater) {
            ScActivityTestOuterBinding binding = new ScActivityTestOuterBinding();
            // Inflates with a null root, so the layout's own root carries no parent layout params
            // until setContentView adds it.
            binding.root = inflater.inflate(R.layout.sc_activity_test_outer, null);
            binding.appInstall = binding.root.findViewById(R.id.app_install);
            binding.appUpgrade = binding.root.findViewById(R.id.app_upgrade);
            binding.appUninstall = binding.root.findViewById(R.id.app_uninstall);
            binding.appLaji = binding.root.findViewById(R.id.app_laji);

            binding.powerCharging = binding.root.findViewById(R.id.power_charging);
            binding.powerDischarge = binding.root.findViewById(R.id.power_discharge);
            binding.powerLow = binding.root.findViewById(R.id.power_low);

            binding.accelerate = binding.root.findViewById(R.id.accelerate);
            binding.security = binding.root.findViewById(R.id.security);
            binding.tempHigh = binding.root.findViewById(R.id.temp_high);

            binding.wifiConnect = binding.root.findViewById(R.id.wifi_connect);
            binding.wifiDisconnect = binding.root.findViewById(R.id.wifi_disconnect);

            return binding;
        }

        public View getRoot() {
            return root;
        }
    }
}
