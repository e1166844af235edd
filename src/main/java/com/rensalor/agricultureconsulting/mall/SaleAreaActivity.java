/*
 * Shows a product's sale areas as a list. initView reads a comma-separated string from the
 * launching intent, splits it and hands the pieces to the list adapter. The back button closes the
 * screen.
 */
package com.rensalor.agricultureconsulting.mall;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.base.BaseTempleActivity;
import com.rensalor.agricultureconsulting.mall.module.SaleAreaAdapter;

/**
 * 销售区域
 * 
 */
public class SaleAreaActivity extends BaseTempleActivity implements
		View.OnClickListener {

	@Bind(R.id.top_back)
	LinearLayout back;
	@Bind(R.id.top_title)
	TextView top_title;

	@Bind(R.id.area_lv)
	ListView area_lv;
	private SaleAreaAdapter mSaleAdapter;

	private String mSaleArea = "";
	private String[] saleAreaArray = new String[] {};

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_sale_area);
		ButterKnife.bind(this);
	}

	@Override
	public void initView() {
		top_title.setText("该产品销售区域");
		mSaleArea = getIntent().getStringExtra("salearea");
		back.setVisibility(View.VISIBLE);
		try {
			// For example, "A,B,C" gives three rows. If the extra is absent, split throws, the
			// exception is only printed, and the list gets no adapter.
			saleAreaArray = mSaleArea.split(",");
			mSaleAdapter = new SaleAreaAdapter(this, saleAreaArray);
			area_lv.setAdapter(mSaleAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		back.setOnClickListener(this);
	}

	@Override
	public void initIntent() {

	}

	@Override
	public void onClick(View v) {
		// The back button is the only view registered with this listener.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}

}
