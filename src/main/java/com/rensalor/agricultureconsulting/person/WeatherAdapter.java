/*
 * Shows a list of weather entries, one row per entry, each with a date, the conditions text, a
 * low~high temperature and an icon. Rows are recycled through a ViewHolder kept as the view's tag.
 * The first row is drawn in red and the others in black. The icon is chosen by matching Chinese
 * weather words in the conditions text, and updateAdapter swaps the list and triggers a rebind.
 */
package com.rensalor.agricultureconsulting.person;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;

import java.util.ArrayList;

public class WeatherAdapter extends BaseAdapter{
	
	/**
	 * Holds the caller's list itself, not a copy; it is replaced in the constructor and in
	 * updateAdapter.
	 */
	private ArrayList<WeatherEntity> mWeatherList = new ArrayList<WeatherEntity>();
	private LayoutInflater mInflater;
	public WeatherAdapter(Activity activity,ArrayList<WeatherEntity> weatherList){
		mInflater = LayoutInflater.from(activity);
		mWeatherList = weatherList;
	}

	@Override
	public int getCount() {
		return mWeatherList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mWeatherList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_weater_itm, null);
			holder.iv_weather = (ImageView) convertView.findViewById(R.id.iv_weather);
			holder.tv_date = (TextView)convertView.findViewById(R.id.tv_date);
			holder.tv_weather = (TextView)convertView.findViewById(R.id.tv_weather);
			holder.tv_temperature = (TextView)convertView.findViewById(R.id.tv_temperature);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		WeatherEntity weather = mWeatherList.get(position);
		// Both colours are set on every bind because rows are recycled: a view first used for
		// position 0 and later reused further down would otherwise stay red.
		if(position==0){
			holder.tv_date.setTextColor(android.graphics.Color.RED);
			holder.tv_temperature.setTextColor(android.graphics.Color.RED);
			holder.tv_weather.setTextColor(android.graphics.Color.RED);
		}else{
			holder.tv_date.setTextColor(android.graphics.Color.BLACK);
			holder.tv_temperature.setTextColor(android.graphics.Color.BLACK);
			holder.tv_weather.setTextColor(android.graphics.Color.BLACK);
		}
		holder.tv_date.setText(weather.getDate());
		holder.tv_weather.setText(weather.getWeather());
		// The two values are joined by a tilde, so 10 and 20 are shown as 10~20.
		holder.tv_temperature.setText(weather.getLowTemperature()+"~"+weather.getHighTemperature());
		
		// The conditions text must not be null, because imageResoId calls indexOf on it.
		int imageId=imageResoId(weather.getWeather());
		
		holder.iv_weather.setImageResource(imageId);
		
		return convertView;
	}
    /**
     * Swaps the list reference and notifies the list view so that the visible rows are bound
     * again.
     */
    public void updateAdapter(ArrayList<WeatherEntity> weatherList){
    	mWeatherList = weatherList;
    	super.notifyDataSetChanged();
    }
    
    /**
     * Tests run from top to bottom and the first match wins, so word pairs are checked before
     * single words, and s_2 is kept when nothing matches. For example, 多云转晴 matches the first test
     * and gets s_1. 晴转雷阵雨 stops at the 晴 and 雨 test with s_12 before the 雷阵雨 test is reached.
     * 小雨转中雨 gets s_3 because 小雨 is tested before 中雨.
     */
    private int imageResoId(String weather){
   		int resoid=R.drawable.s_2;
   		if(weather.indexOf("多云") != -1 && weather.indexOf("晴") != -1)resoid=R.drawable.s_1;
   		else if(weather.indexOf("多云") != -1 && weather.indexOf("阴") != -1)resoid=R.drawable.s_2;
   		else if(weather.indexOf("阴") != -1 && weather.indexOf("雨") != -1)resoid=R.drawable.s_3;
   		else if(weather.indexOf("晴") != -1 && weather.indexOf("雨") != -1)resoid=R.drawable.s_12;
   		else if(weather.indexOf("晴") != -1 && weather.indexOf("雾") != -1)resoid=R.drawable.s_12;
   		else if(weather.indexOf("晴") != -1)resoid=R.drawable.s_13;
   		else if(weather.indexOf("多云") != -1)resoid=R.drawable.s_2;
   		// "雷阵雨" contains "阵雨", so it has to be checked first
   		else if(weather.indexOf("雷阵雨") != -1)resoid=R.drawable.s_7;
   		else if(weather.indexOf("阵雨") != -1)resoid=R.drawable.s_3;
   		else if(weather.indexOf("小雨") != -1)resoid=R.drawable.s_3;
   		else if(weather.indexOf("中雨") != -1)resoid=R.drawable.s_4;
   		else if(weather.indexOf("大雨") != -1)resoid=R.drawable.s_5;
   		else if(weather.indexOf("暴雨") != -1)resoid=R.drawable.s_5;
   		else if(weather.indexOf("冰雹") != -1)resoid=R.drawable.s_6;
   		else if(weather.indexOf("小雪") != -1)resoid=R.drawable.s_8;
   		else if(weather.indexOf("中雪") != -1)resoid=R.drawable.s_9;
   		else if(weather.indexOf("大雪") != -1)resoid=R.drawable.s_10;
   		else if(weather.indexOf("暴雪") != -1)resoid=R.drawable.s_10;
   		else if(weather.indexOf("扬沙") != -1)resoid=R.drawable.s_11;
   		else if(weather.indexOf("沙尘") != -1)resoid=R.drawable.s_11;
   		else if(weather.indexOf("雾") != -1)resoid=R.drawable.s_12;
   		return resoid;
   	}
    
    /**
     * Caches a weather row's views so that a recycled row needs no new lookups.
     */
    public final class ViewHolder {
		public ImageView iv_weather;
		public TextView tv_date;
		public TextView tv_weather;
		public TextView tv_temperature;
	}

}
