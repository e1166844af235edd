/*
 * Builds a sectioned search result list. Each row is one SearchEntity whose type string picks
 * which result list fills it: "0" news, "1" experts, "2" goods and "3" orders. update stores the
 * section list, the four result lists read from a SearchInfoEntity and the search text, then
 * refreshes. getView inflates one child view per result into the row's container, and setText
 * colors matches of the search text inside the introductions. A child click opens a detail screen
 * for that result, and a click on the section title opens SearchMoreActivity with the section type
 * and search text.
 */
package com.rensalor.agricultureconsulting.index.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.consultationinfo.WebViewActivity;
import com.rensalor.agricultureconsulting.index.ExpertInfoActivity;
import com.rensalor.agricultureconsulting.index.SearchMoreActivity;
import com.rensalor.agricultureconsulting.mall.MallProductDetailActivity;
import com.rensalor.agricultureconsulting.model.ConsultItemEntity;
import com.rensalor.agricultureconsulting.model.ExpertEntity;
import com.rensalor.agricultureconsulting.model.GoodsItemEntity;
import com.rensalor.agricultureconsulting.model.SearchEntity;
import com.rensalor.agricultureconsulting.model.SearchInfoEntity;
import com.rensalor.agricultureconsulting.model.SearchOrderEntity;
import com.rensalor.agricultureconsulting.util.BitmaptTools;
import com.rensalor.agricultureconsulting.util.Util;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SearchAdapter extends BaseAdapter {
    /**
     * One entry per row; getCount and getItem read it, while each entry's type only chooses which
     * of the lists below fills the row.
     */
    private ArrayList<SearchEntity> mOderList = new ArrayList<SearchEntity>();
    private Activity mActivity;
    /**
     * Replaced in update; its getters supply the four result lists.
     */
    private SearchInfoEntity mSearchInfo = new SearchInfoEntity();
    /**
     * Each list below is shown whole inside the section row whose type matches it. Each starts as
     * an empty list, so rows bound before the first update get no children.
     */
    ArrayList<ConsultItemEntity> newsList = new ArrayList<ConsultItemEntity>();
    ArrayList<ExpertEntity> expertList = new ArrayList<ExpertEntity>();
    ArrayList<GoodsItemEntity> goodsList = new ArrayList<GoodsItemEntity>();
    ArrayList<SearchOrderEntity> mSearchorderList = new ArrayList<SearchOrderEntity>();
    /**
     * The search text is both highlighted in introductions and passed to SearchMoreActivity. It
     * starts empty, so introductions show without highlighting until update supplies one.
     */
    private String mIndexStr = "";

    /**
     * Keeps the caller's list object itself, so later edits to it appear after
     * notifyDataSetChanged; the result lists stay empty until update.
     */
    public SearchAdapter(Activity activity, ArrayList<SearchEntity> orderList) {
        this.mActivity = activity;
        this.mOderList = orderList;
    }

    /**
     * One row per section, not per result: a section holding three news items is still a single
     * row.
     */
    public int getCount() {
        return mOderList.size();
    }

    public Object getItem(int position) {
        return mOderList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses the holder stored on a recycled row, but rebuilds the row's children on every bind,
     * inflating a fresh child view for each result.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_item, null);
            holder = new ViewHolder();
            holder.tv_search_title = (TextView) convertView.findViewById(R.id.tv_search_title);
            holder.ll_search_child = (LinearLayout) convertView.findViewById(R.id.ll_search_child);
            holder.rl_search_item_title = (RelativeLayout) convertView.findViewById(R.id.rl_search_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The section's type, not the position, decides which list is drawn, so two rows of the
        // same type would both show the whole list.
        SearchEntity searchInfo = mOderList.get(position);
        holder.tv_search_title.setText(searchInfo.getName());
        // Recycled rows may hold children from another section, so every bind starts empty.
        holder.ll_search_child.removeAllViews();
        //最新资讯
        if ("0".equals(searchInfo.getType())) {
            // A null or empty list leaves the child container empty, with no entries inflated.
            if (newsList != null && newsList.size() > 0) {
                holder.ll_search_child.removeAllViews();
                for (int i = 0; i < newsList.size(); i++) {
                    LinearLayout childView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.adapter_search_child_item, null);
                    View topView = childView.findViewById(R.id.vw_search_item_top);
                    TextView tv_consult_title = (TextView) childView.findViewById(R.id.tv_consult_title);
                    ImageView iv_img = (ImageView) childView.findViewById(R.id.iv_img);
                    TextView tv_consult_second_tilte = (TextView) childView.findViewById(R.id.tv_consult_second_tilte);//简介
                    // The top view is hidden only on the first child, so it appears between
                    // entries but not above the first one.
                    if (i == 0) {
                        topView.setVisibility(View.GONE);
                    } else {
                        topView.setVisibility(View.VISIBLE);
                    }
                    tv_consult_title.setText(newsList.get(i).getTitle());
                    String introduce = newsList.get(i).getNdesc();
                    // The introduction goes through setText so that matches of the search text are
                    // highlighted.
                    setText(tv_consult_second_tilte, introduce, mIndexStr);
                    BitmaptTools.get_imageloader(iv_img, newsList.get(i).getLpic());

                    // The tag stores the index. The listener reads it back and looks it up in
                    // newsList at click time, so it uses whatever list the latest update stored.
                    childView.setTag(i);
                    childView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int i = (Integer) v.getTag();

                            // WebViewActivity receives only the news item's id, under the key
                            // "id".
                            Intent newsDetail = new Intent(mActivity,
                                    WebViewActivity.class);
                            newsDetail.putExtra("id", newsList.get(i)
                                    .getId());
                            mActivity.startActivity(newsDetail);
                        }
                    });
                    holder.ll_search_child.addView(childView);
                }
            }
            // Set on every bind, even when the list is empty, so the section title always leads to
            // the full results for this section.
            holder.rl_search_item_title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent searchMore = new Intent(mActivity,
                            SearchMoreActivity.class);
                    searchMore.putExtra("type", "0");
                    searchMore.putExtra("searchInfo", mIndexStr);
                    mActivity.startActivity(searchMore);
                }
            });
        } else if ("1".equals(searchInfo.getType())) {
            //农事专家
            if (expertList != null && expertList.size() > 0) {
                holder.ll_search_child.removeAllViews();
                for (int i = 0; i < expertList.size(); i++) {
                    LinearLayout childView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.adapter_search_child_item, null);
                    View topView = childView.findViewById(R.id.vw_search_item_top);
                    TextView tv_consult_title = (TextView) childView.findViewById(R.id.tv_consult_title);
                    ImageView iv_img = (ImageView) childView.findViewById(R.id.iv_img);
                    TextView tv_consult_second_tilte = (TextView) childView.findViewById(R.id.tv_consult_second_tilte);//简介
                    if (i == 0) {
                        topView.setVisibility(View.GONE);
                    } else {
                        topView.setVisibility(View.VISIBLE);
                    }
                    // Expert entries show the name as the title and the expertise, not the
                    // introduction, as the highlighted second line.
                    tv_consult_title.setText(expertList.get(i).getEname());

                    String introduce = expertList.get(i).getExpertise();
                    setText(tv_consult_second_tilte, introduce, mIndexStr);

                    BitmaptTools.get_imageloader(iv_img, expertList.get(i).getUserPic());
                    childView.setTag(i);
                    childView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Charge flag, province id, major and expert id go to
                            // ExpertInfoActivity as separate extras, all read from the current
                            // expertList at click time.
                            int postion= (Integer) v.getTag();
                            Intent expert = new Intent(mActivity,ExpertInfoActivity.class);
                            expert.putExtra("isCharge",expertList.get(postion).getIsCharge());
                            expert.putExtra("atfProvinceId",expertList.get(postion).getAtfProvinceId());
                            expert.putExtra("major",expertList.get(postion).getMajor());
                            expert.putExtra("expertId",expertList.get(postion).getAtfExpertId());
                            mActivity.startActivity(expert);

                        }
                    });
                    holder.ll_search_child.addView(childView);
                }
            }
            holder.rl_search_item_title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent searchMore = new Intent(mActivity,
                            SearchMoreActivity.class);
                    searchMore.putExtra("type", "1");
                    searchMore.putExtra("searchInfo", mIndexStr);
                    mActivity.startActivity(searchMore);
                }
            });
        } else if ("2".equals(searchInfo.getType())) {
            //购买商品
            if (goodsList != null && goodsList.size() > 0) {
                holder.ll_search_child.removeAllViews();
                for (int i = 0; i < goodsList.size(); i++) {
                    LinearLayout childView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.adapter_search_child_item, null);
                    View topView = childView.findViewById(R.id.vw_search_item_top);
                    TextView tv_consult_title = (TextView) childView.findViewById(R.id.tv_consult_title);
                    ImageView iv_img = (ImageView) childView.findViewById(R.id.iv_img);
                    TextView tv_consult_second_tilte = (TextView) childView.findViewById(R.id.tv_consult_second_tilte);//简介
                    LinearLayout ll_consult_second = (LinearLayout) childView.findViewById(R.id.ll_consult_second);

                    TextView discount_price = (TextView) childView.findViewById(R.id.discount_price);//销售价
                    TextView orginal_price = (TextView) childView.findViewById(R.id.orginal_price);//原价
                    if (i == 0) {
                        topView.setVisibility(View.GONE);
                    } else {
                        topView.setVisibility(View.VISIBLE);
                    }
                    // Goods entries swap the text line for the price block: the introduction view
                    // is hidden and the price layout is shown.
                    tv_consult_second_tilte.setVisibility(View.GONE);
                    ll_consult_second.setVisibility(View.VISIBLE);
                    tv_consult_title.setText(goodsList.get(i).getGname());

                    // The sale price comes from getPromPrice and the original price from
                    // getCounterPrice, each prefixed with the yuan sign.
                    discount_price.setText("￥" + goodsList.get(i).getPromPrice());
                    orginal_price.setText("￥" + goodsList.get(i).getCounterPrice());
                    // ORing keeps the view's existing paint flags and adds a line through the
                    // original price.
                    orginal_price.setPaintFlags(orginal_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    BitmaptTools.get_imageloader(iv_img, goodsList.get(i).getGoodsPic());
                    childView.setTag(i);
                    childView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int i = (Integer) v.getTag();
                            // Checked against the current goodsList at click time, so a list
                            // emptied by a later update opens nothing.
                            if (goodsList.size() > 0) {
                                Intent detail = new Intent(mActivity,
                                        MallProductDetailActivity.class);
                                detail.putExtra("gcode", goodsList.get(i)
                                        .getGcode());
                                mActivity.startActivity(detail);
                            }
                        }
                    });
                    holder.ll_search_child.addView(childView);
                }
            }
            holder.rl_search_item_title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent searchMore = new Intent(mActivity,
                            SearchMoreActivity.class);
                    searchMore.putExtra("type", "2");
                    searchMore.putExtra("searchInfo", mIndexStr);
                    mActivity.startActivity(searchMore);
                }
            });
        } else if ("3".equals(searchInfo.getType())) {
            //订单记录
            if (mSearchorderList != null && mSearchorderList.size() > 0) {
                holder.ll_search_child.removeAllViews();
                for (int i = 0; i < mSearchorderList.size(); i++) {
                    LinearLayout childView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.adapter_search_child_item, null);
                    View topView = childView.findViewById(R.id.vw_search_item_top);
                    TextView tv_consult_title = (TextView) childView.findViewById(R.id.tv_consult_title);
                    ImageView iv_img = (ImageView) childView.findViewById(R.id.iv_img);
                    TextView tv_consult_second_tilte = (TextView) childView.findViewById(R.id.tv_consult_second_tilte);//简介

                    if (i == 0) {
                        topView.setVisibility(View.GONE);
                    } else {
                        topView.setVisibility(View.VISIBLE);
                    }

                    // Orders have no title here; the creation time, formatted with the pattern
                    // yyyy-MM-dd HH:mm, is shown in its place.
                    tv_consult_title.setText(Util.long2String(mSearchorderList.get(i)
                            .getCreateTime(), "yyyy-MM-dd HH:mm"));

                    String introduce = mSearchorderList.get(i).getOrderDesc();
                    setText(tv_consult_second_tilte, introduce, mIndexStr);

                    BitmaptTools.get_imageloader(iv_img, mSearchorderList.get(i)
                            .getUserPicUrl());
                    // Added before its tag and listener are set; this order does not matter, since
                    // both are read only when the child is clicked.
                    holder.ll_search_child.addView(childView);
                    childView.setTag(i);
                    childView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int i = (Integer) v.getTag();
                            // The user id is held as a string on the order and parsed here; a
                            // non-numeric value throws NumberFormatException when the child is
                            // clicked.
                            int userId = Integer
                                    .parseInt(mSearchorderList.get(i)
                                            .getAtfUserId1());
                            Intent expertInfo = new Intent(mActivity,
                                    ExpertInfoActivity.class);
                            // Opens the expert screen with isCharge fixed to 0 and type "3", the
                            // same type this section sends to SearchMoreActivity.
                            expertInfo.putExtra("isCharge", 0);
                            expertInfo.putExtra("type", "3");
                            expertInfo.putExtra("expertId", userId);
                            mActivity.startActivity(expertInfo);
                        }
                    });
                }
            }
            holder.rl_search_item_title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent searchMore = new Intent(mActivity,
                            SearchMoreActivity.class);
                    searchMore.putExtra("type", "3");
                    searchMore.putExtra("searchInfo", mIndexStr);
                    mActivity.startActivity(searchMore);
                }
            });
        }
        // A type outside "0" to "3" leaves the row with only its title, plus any title click
        // listener set in an earlier bind of this recycled row.
        return convertView;
    }

    /**
     * Colors every occurrence of the search text inside the introduction, using the mIndexStr
     * parameter rather than the field; getView passes the field. Null or empty content clears the
     * view.
     */
    public void setText(TextView tv_introduce, String contentStr, String mIndexStr) {
        if (contentStr != null && contentStr.length() > 0) {
            // Splitting on an empty pattern would break between every character, so an empty
            // search text shows the content unchanged.
            if (mIndexStr.length() > 0) {
                // split on the literal search text, not as a regex
                // A limit of -1 keeps trailing empty strings, so a match at the end still leaves a
                // fragment after it.
                String[] msgArray = contentStr.split(Pattern.quote(mIndexStr), -1);
                if (msgArray.length > 0) {
                    String contentInfo = "";
                    // A red copy of the search text goes between fragments, never after the last
                    // one. For "rice and rice" with "rice", the parts are "", " and " and "",
                    // which give red "rice", grey " and ", red "rice". Both texts are escaped, so
                    // they show as written and are not read as markup.
                    for (int i = 0; i < msgArray.length; i++) {
                        if (i == msgArray.length - 1) {
                            contentInfo += "<font color=\"#959595\">" + TextUtils.htmlEncode(msgArray[i]) + "</font>";
                        } else {
                            contentInfo += "<font color=\"#959595\">" + TextUtils.htmlEncode(msgArray[i]) + "</font><font color=\"#ff0000\">" + TextUtils.htmlEncode(mIndexStr) + "</font>";
                        }
                    }
                    // Html.fromHtml turns the font tags into colored spans on the view.
                    tv_introduce.setText(Html.fromHtml(contentInfo));
                } else {
                    tv_introduce.setText(contentStr);
                }
            } else {
                tv_introduce.setText(contentStr);
            }
        } else {
            tv_introduce.setText("");
        }

    }

    /**
     * All fields, including the four lists read from searchInfo, are set before
     * notifyDataSetChanged so that the rows rebound afterwards see the new data. If a getter
     * returns null, that section gets no children, because getView checks each list for null.
     */
    public void update(ArrayList<SearchEntity> orderList, SearchInfoEntity searchInfo, String indexStr) {
        this.mOderList = orderList;
        this.mSearchInfo = searchInfo;
        this.mIndexStr = indexStr;
        newsList = mSearchInfo.getNewsList();
        expertList = mSearchInfo.getExpertList();
        goodsList = mSearchInfo.getGoodsList();
        mSearchorderList = mSearchInfo.getMyOrderList();
        notifyDataSetChanged();
    }

    /**
     * Cached on the row view's tag, so the three lookups run only when a row is first inflated.
     */
    final class ViewHolder {
        TextView tv_search_title;
        LinearLayout ll_search_child;
        RelativeLayout rl_search_item_title;
    }
}
