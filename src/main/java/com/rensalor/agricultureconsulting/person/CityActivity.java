/*
 * Lets the user pick a city and returns it to the caller. initView shows the located city, taken
 * from BDLocationUtil's cache or from a new Baidu location request; initData loads the province
 * and city list through HttpSAXlAsyncController, whose success callback calls initCitySideBar.
 * That method builds one list of hot-city entries and pinyin-lettered cities, sorts it with
 * PinyinComparator, shows it through SortAdapter and lets the SideBar jump to the first row of a
 * letter. A tapped row is returned as the "city" extra with RESULT_OK, and the screen finishes.
 */
package com.rensalor.agricultureconsulting.person;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.base.BaseTempleActivity;
import com.rensalor.agricultureconsulting.interfacer.ControllerSAXCallBack;
import com.rensalor.agricultureconsulting.model.BDLocationInterface;
import com.rensalor.agricultureconsulting.model.CargoEntity;
import com.rensalor.agricultureconsulting.model.CityModel;
import com.rensalor.agricultureconsulting.network.HttpSAXlAsyncController;
import com.rensalor.agricultureconsulting.util.BDLocationUtil;
import com.rensalor.agricultureconsulting.util.CharacterParser;
import com.rensalor.agricultureconsulting.util.PinyinComparator;
import com.rensalor.agricultureconsulting.util.SideBar;
import com.rensalor.base.utils.StringUtils;
import com.rensalor.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityActivity extends BaseTempleActivity implements View.OnClickListener {

    @Bind(R.id.top_back)
    LinearLayout back;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.lv_city)
    ListView lv_city;
    @Bind(R.id.tv_dialog)
    TextView tv_dialog;
    @Bind(R.id.sideBar)
    SideBar sideBar;
    @Bind(R.id.tv_position_city)
    TextView tv_position_city;
    @Bind(R.id.bt_research)
    Button bt_research;

    private List<CityModel> mCityList = new ArrayList<>();// 省市县列表
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private SortAdapter adapter;
    /**
     * onItemClick reads the city name from this list by row position, so its order must match the
     * rows the adapter shows.
     */
    private List<CargoEntity> sourceDateList;

    private String city;

    private Context mContext;

    List<CargoEntity> historyAddress=new ArrayList<>();

    private String[] hotCities=null;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_city);
        ButterKnife.bind(this);
        mContext = this;
    }

    @Override
    public void initView() {
        topTitle.setText("当前城市-上海");
        ViewUtils.setVisible(back);
        // A city cached by BDLocationUtil is shown directly; if it is empty, a fresh location
        // request starts.
        city=  BDLocationUtil.getInstance().getCity();
        if(!StringUtils.StringIsEmpty(city)){
            updateCity(city);
        }else {
            startLocation();
        }
    }

    @Override
    public void initData() {
        new HttpSAXlAsyncController(new ControllerSAXCallBack() {
            @Override
            public void succeed(List<CityModel> list) {
                dimissDialog();
                mCityList = list;
                initCitySideBar();
            }

            @Override
            public void startRequest() {
                showDialog("加载中...");
            }

            @Override
            public void failed(String msg) {
                // On failure the list stays empty and initCitySideBar never runs, so the side bar
                // and row clicks stay unset.
                dimissDialog();
            }

            @Override
            public void exceptioned(String msg) {
                dimissDialog();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        bt_research.setOnClickListener(this);
    }

    @Override
    public void initIntent() {

    }

    /**
     * 建立市区的侧边栏等
     */
    public void initCitySideBar() {
        // The parser must exist before filledCitysData runs, because that method calls getSelling
        // on it.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(tv_dialog);
        sourceDateList = filledCitysData(mCityList, historyAddress);//获取元数据后排序
        Collections.sort(sourceDateList, pinyinComparator);//拼音排序
        adapter = new SortAdapter(this, sourceDateList);
        lv_city.setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {// 滑动到那个字母
                if (s.equals("全部")) {
                    lv_city.setSelection(0);
                } else {
                    // Looks up the first row for that letter; -1 means there is no such row, so
                    // the selection stays where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        lv_city.setSelection(position);
                    }
                }
            }
        });

        // listview点击事件
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String cityName = sourceDateList.get(position).getName();
                Intent cityIntent = new Intent();
                cityIntent.putExtra("city", cityName);
                setResult(RESULT_OK, cityIntent);
                finish();
            }
        });

    }

    /**
     * 为listview填充数据：热门城市在前，其后为按拼音首字母分组的城市
     *
     * @param date 城市列表
     * @return 排序用的城市数据
     */
    private List<CargoEntity> filledCitysData(List<CityModel> date, List<CargoEntity> historyAddress) {
        List<CargoEntity> mSortList = new ArrayList<>();


        // hot_city and hot_provinces are paired by index, so hot_provinces needs at least as many
        // entries or the loop throws ArrayIndexOutOfBoundsException.
        hotCities=getResources().getStringArray(R.array.hot_city);
         String[] privinces=getResources().getStringArray(R.array.hot_provinces);
        for (int m=0;m<hotCities.length;m++){
            CargoEntity sortHistoryModel=new CargoEntity();
            sortHistoryModel.setName(hotCities[m]);
            // Hot entries carry their province in the zipcode field, while ordinary cities get an
            // empty one.
            sortHistoryModel.setZipcode(privinces[m]);
            // "*" is the section letter for hot entries, kept apart from the A–Z and "#" groups
            // below.
            sortHistoryModel.setSortLetters("*");
            mSortList.add(sortHistoryModel);
        }

        for (int i = 0; i < date.size(); i++) {
            CargoEntity sortModel = new CargoEntity();
            sortModel.setName(date.get(i).getName());
            sortModel.setZipcode("");
            String pinyin = characterParser.getSelling(date.get(i).getName());
            String sortString="";
            // 重庆市 is filed under C, whatever getSelling returns for its first character.
            if("重庆市".equals(date.get(i).getName())){
                 sortString = "C";
            }else {
                 // The first pinyin letter becomes the section: if getSelling gives "beijingshi",
                 // the letter is "B". An empty pinyin makes substring throw.
                 sortString = pinyin.substring(0, 1).toUpperCase();
            }
            // Any first character outside A–Z, such as a digit, goes into the "#" group.
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_research:
                // The shown city is cleared before relocating, so a stale name is not shown while
                // the new fix is pending.
                updateCity("");
                startLocation();
                break;
            case R.id.top_back:
                finish();
                break;
        }
    }

    /**
     * 更新定位城市显示
     */
    private void updateCity(String city) {
        tv_position_city.setText(city);
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        BDLocationUtil.getInstance().startLocation(getApplicationContext(), new BDLocationInterface() {
            @Override
            public void doLocation(BDLocation loaction) {
                // An empty or missing city from the fix is only reported by toast, and the label
                // is left unchanged.
                String city = loaction.getCity();
                if (!StringUtils.StringIsEmpty(city)) {
                    updateCity(city);
                    // Caching the city lets initView show it next time without a new location
                    // request.
                    BDLocationUtil.getInstance().updateCity(city);
                } else {
                    Toast.makeText(mContext, "定位失败，请重新进入获取当前城市", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
