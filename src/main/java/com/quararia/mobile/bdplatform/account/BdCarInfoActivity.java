/*
 * Shows read-only vehicle details from the record that the starting Intent carries as a Parcelable
 * under "bdClient_info": brand, plate, colour, SIM id and a vehicle type label derived from a
 * numeric code.
 */
package com.quararia.mobile.bdplatform.account;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quararia.mobile.R;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.perfecthttp.response.Bd_info_get;

public class BdCarInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_carnum)
    TextView tvCarnum;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.tv_sim)
    TextView tvSim;
    @BindView(R.id.tv_type)
    TextView tvType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_car_info);
        ButterKnife.bind(this);
        toolbarTitle.setText("车辆信息");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The key is case-sensitive and matches the one BdClientActivity uses when it opens this
        // screen; with no extras or no such record, the following getter calls fail.
        Bd_info_get bd_info_get = getIntent().getExtras().getParcelable("bdClient_info");
        String car_license_num = bd_info_get.getCcarid();
        String sim_num = bd_info_get.getCid();
        int etype = bd_info_get.getEtype();
        // Maps the type code to a label: 0 car, 1 electric vehicle, 2 motorcycle. Any other code
        // keeps this default, so a code of 5 is shown as a car.
        String car_type = "汽车";
        switch (etype){
            case 0:
                car_type="汽车";
                break;
            case 1:
                car_type="电动车";
                break;
            case 2:
                car_type="摩托车";
                break;
        }
        String car_color = bd_info_get.getEcolor();
        String brands = bd_info_get.getBrands();
        tvBrand.setText(brands);
        tvCarnum.setText(car_license_num);
        tvColor.setText(car_color);
        tvSim.setText(sim_num);
        tvType.setText(car_type);
    }
}
