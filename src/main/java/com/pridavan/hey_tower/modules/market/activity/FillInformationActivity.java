/*
 * Collects a shipping address for one activity id. On view setup it requests the region list,
 * which onCaseResult flattens into three nested levels of names and matching ids. Tapping
 * tvAddress opens a three-column picker over those names, and confirming a choice stores the
 * chosen ids in province, city and area and shows the joined names. Save validates four fields,
 * sends FISSION_ADDRESS, and on success reopens CountDownActivity for the same id and closes this
 * screen.
 */
package com.pridavan.hey_tower.modules.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.obrirex.bean.CityListBean;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.NoneParam;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.market.presenter.MarketPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写邮寄地址
 */
public class FillInformationActivity extends BaseCorePreloadActivity<MarketPresenter> implements ICaseView {
    private CommonToolbar toolbar;
    private AppCompatEditText editName, editPhone, editAddressEdit;
    private AppCompatTextView tvAddress, tvSave;
    private OptionsPickerView pvOptions;
    /**
     * province, city and area stay 0 until a picker confirm sets them, and they are sent with the
     * save request.
     */
    private int id, province, city, area;

    /**
     * The name lists (provinceBeanList, cityList2, districtList) and the id lists (provinceIdList,
     * cityIdList, districtIdList) are filled in the same order, so one picker index path selects
     * both a name and its id.
     */
    ArrayList<String> provinceBeanList = new ArrayList<>();
    ArrayList<List<String>> cityList2 = new ArrayList<>();
    ArrayList<List<List<String>>> districtList = new ArrayList<>();
    /**
     * These are scratch builders that get a new list for each province or city during parsing; the
     * outer lists keep the finished lists.
     */
    ArrayList<List<String>> districts;
    ArrayList<String> district, cities;
    ArrayList<Integer> provinceIdList=new ArrayList<>();
    ArrayList<List<Integer>> cityIdList=new ArrayList<>();
    ArrayList<List<List<Integer>>> districtIdList=new ArrayList<>();
    ArrayList<List<Integer>> districtsId;
    ArrayList<Integer> districtId, citiesId;

    public static void open(Context context, int id) {
        Intent intent = new Intent(context, FillInformationActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.setLightStatusBar(this, true, false);
    }

    @Override
    protected void initFrom(Intent intent) {
        super.initFrom(intent);
        id = intent.getIntExtra("id", 0);
    }

    @Override
    public int onCreateViewLayoutId() {
        return R.layout.activity_fill_infor_mation;
    }

    @Override
    protected MarketPresenter initPresenter() {
        return (new MarketPresenter(this));
    }

    @Override
    protected void initView() {
        editName = findViewById(R.id.editName);
        editPhone = findViewById(R.id.editPhone);
        tvAddress = findViewById(R.id.tvAddress);
        editAddressEdit = findViewById(R.id.editAddressEdit);
        tvSave = findViewById(R.id.tvSave);
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        initListener();
        // The region list is requested once; the picker uses whatever has arrived by the time it
        // is opened.
        getPresenter().requestCase(RequestCode.COMMON_CITY, NoneParam.get());
    }

    private void initListener() {
        toolbar.setOnLeftClickListener(view -> finish());
        // Checks run in field order, and the first empty field raises a toast and stops the save.
        // They test the untrimmed text, whereas name and phone are trimmed only when sent and the
        // detail address is sent as typed.
        tvSave.setOnClickListener(view -> {
            if (TextUtils.isEmpty(editName.getText().toString())) {
                ToastUtils.safeToast("请输入收货人姓名!");
                return;
            }
            if (TextUtils.isEmpty(editPhone.getText().toString())) {
                ToastUtils.safeToast("请输入收货人手机号!");
                return;
            }
            // In this class only a picker confirm sets tvAddress text, so this check needs a
            // region to have been picked.
            if (TextUtils.isEmpty(tvAddress.getText().toString())) {
                ToastUtils.safeToast("请选择地址！");
                return;
            }
            if (TextUtils.isEmpty(editAddressEdit.getText().toString())) {
                ToastUtils.safeToast("请输入收货人详细地址!");
                return;
            }
            getPresenter().requestCase(RequestCode.FISSION_ADDRESS, new MarketPresenter.FissionAddressParams(id,editName.getText().toString().trim(),editPhone.getText().toString().trim()
                    ,province,city,area,editAddressEdit.getText().toString()));
        });
        tvAddress.setOnClickListener(view -> initOptionPickerCity());
    }

    @Override
    public void onCaseResult(int requestCode, Object param) {
        // Once the save succeeds, CountDownActivity opens with the same id and fetches its data
        // again, and this screen finishes.
        if (requestCode == RequestCode.FISSION_ADDRESS) {
            ToastUtils.safeToast("保存成功");
            CountDownActivity.open(FillInformationActivity.this, id);
            finish();
        } else if (requestCode == RequestCode.COMMON_CITY) {
            CityListBean data = (CityListBean) param;
            // A null or empty list leaves all six lists empty, so a picker confirm then returns
            // early.
            if (data != null && data.getList() != null && data.getList().size() > 0) {
                // Each result adds to the lists without clearing them first.
                for (int i = 0; i < data.getList().size(); i++) {
                    provinceBeanList.add(data.getList().get(i).getDistrict_name());
                    provinceIdList.add( data.getList().get(i).getId());
                    //遍历省下面的市
                    cities = new ArrayList<>();
                    districts = new ArrayList<>();
                    citiesId=new ArrayList<>();
                    districtsId=new ArrayList<>();
                    // Each province entry's getProvince() list supplies its cities, and each of
                    // those entries' getCity() list supplies the districts.
                    for (int c = 0; c < data.getList().get(i).getProvince().size(); c++) {
                        //添加城市
                        cities.add(data.getList().get(i).getProvince().get(c).getDistrict_name());
                        citiesId.add(data.getList().get(i).getProvince().get(c).getId());
                        //遍历城市下面的县/区
                        district = new ArrayList<>();//该城市的所有地区列表
                        districtId = new ArrayList<>();//该城市的所有地区id列表
                        for (int d = 0; d < data.getList().get(i).getProvince().get(c).getCity().size(); d++) {
                            district.add(data.getList().get(i).getProvince().get(c).getCity().get(d).getDistrict_name());
                            districtId.add(data.getList().get(i).getProvince().get(c).getCity().get(d).getId());
                        }
                        // A city is added even with no districts, which keeps the indexes of
                        // districts aligned with cities.
                        districts.add(district);
                        districtsId.add(districtId);
                    }
                    districtList.add(districts);
                    districtIdList.add(districtsId);
                    //市
                    cityList2.add(cities);
                    cityIdList.add(citiesId);
                }
            }
        }
    }


    /**
     * 地址选择
     */
    private void initOptionPickerCity() {

        // A new picker is built and shown on every tap of tvAddress.
        pvOptions = new OptionsPickerBuilder(FillInformationActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // An empty provinceIdList means the region list has not loaded, so nothing is set.
                if (provinceIdList.isEmpty()) {
                    return;
                }
                // For example, indexes (0, 1, 2) give province = provinceIdList[0], city =
                // cityIdList[0][1] and area = districtIdList[0][1][2].
                province = provinceIdList.get(options1);
                city = cityIdList.get(options1).get(options2);
                area = districtIdList.get(options1).get(options2).get(options3);
                String opt1tx = provinceBeanList.get(options1);
                String opt2tx = cityList2.get(options1).get(options2);
                String opt3tx = districtList.get(options1).get(options2).get(options3);
                // The three names are joined with no separator.
                tvAddress.setText(opt1tx + opt2tx + opt3tx);
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(15)
                .setTitleText("选择地区")
                .setTitleSize(16)
                .setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL))
                .setTitleBgColor(ResourceUtil.getColor(R.color.white))
                .setSubmitColor(ResourceUtil.getColor(R.color.black))
                .setCancelColor(ResourceUtil.getColor(R.color.black))
                .setDividerColor(ResourceUtil.getColor(R.color.red_fc4868))
                .setTextColorCenter(ResourceUtil.getColor(R.color.red_fc4868))//选中项文字颜色
                .setTextColorOut(ResourceUtil.getColor(R.color.black))//非选中项文字颜色
                .setContentTextSize(16)
                .isAlphaGradient(true)
                .isRestoreItem(false)
                .build();

        // Names only feed the picker; the ids are looked up from the parallel id lists on confirm.
        pvOptions.setPicker(provinceBeanList, cityList2, districtList);
        pvOptions.show();

    }

    @Override
    public void onCaseError(int requestCode, String param) {
        // Errors from the region or save request show a toast and leave the form open, so the user
        // can try again.
        ToastUtils.safeToast(param);
    }

}
