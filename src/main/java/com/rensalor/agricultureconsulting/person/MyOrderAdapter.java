/*
 * Binds a list of orders to list view rows, one row per order, with a nested list of item rows
 * built inside each. getView reuses inflated rows through a ViewHolder kept as the view's tag. It
 * fills the order header and totals, rebuilds the item rows, then sets up the bottom bar's buttons
 * from the order's status string. Button taps are passed by row position to the hosting activity,
 * which must be a MyOrderActivity for the casts in the listeners to succeed. updateData swaps in a
 * new list and asks the list view to rebind.
 */
package com.rensalor.agricultureconsulting.person;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.model.OrderEntity;
import com.rensalor.agricultureconsulting.model.OrderItemEntity;
import com.rensalor.agricultureconsulting.util.BitmaptTools;
import com.rensalor.agricultureconsulting.util.DateUtil;

import java.util.ArrayList;

public class MyOrderAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	/**
	 * Holds the list the caller passes in, not a copy, so this initial empty list is replaced in
	 * the constructor and again in updateData.
	 */
	private ArrayList<OrderEntity> orderEntityArrayList = new ArrayList<OrderEntity>();
	private Activity mActivity;

	public MyOrderAdapter(Activity context,ArrayList<OrderEntity> orderEntities){
		mInflater = LayoutInflater.from(context);
		orderEntityArrayList = orderEntities;
		this.mActivity = context;
	}

	@Override
	public int getCount() {

		return orderEntityArrayList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the list view has none to recycle; a recycled row brings its
		// holder back through getTag, so the findViewById lookups run once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the layout params on the XML root are not
			// applied.
			convertView = mInflater.inflate(R.layout.adpter_order_item, null);
			holder.tv_order_num = (TextView)convertView.findViewById(R.id.tv_order_num);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			holder.bt_cancel = (Button)convertView.findViewById(R.id.bt_cancel);
			holder.bt_offer_money = (Button)convertView.findViewById(R.id.bt_offer_money);
			holder.ll_order_child = (LinearLayout) convertView.findViewById(R.id.ll_order_child);
			holder.tv_freight=(TextView)convertView.findViewById(R.id.tv_freight);
			holder.tv_totalPrice=(TextView)convertView.findViewById(R.id.tv_totalPrice);
			holder.rl_order_bottom=(RelativeLayout)convertView.findViewById(R.id.rl_order_bottom);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderEntity orderEntity = orderEntityArrayList.get(position);
		final ArrayList<OrderItemEntity> orderItemList = orderEntity.getAtfOrderDetailDTOs();
		final String ostatus = orderEntity.getOstatus();
		holder.tv_order_num.setText("订单号: "+orderEntity.getOcode());
		
		// Amounts are shown with two decimals in the default locale, so 12.5 is shown as ￥12.50.
		String priceStr = String.format("%.2f", Double.valueOf(orderEntity.getDisTotalPrice()));
		holder.tv_totalPrice.setText("￥"+priceStr);
		holder.tv_time.setText(DateUtil.longToTime(orderEntity.getCreateTime()));
		
		String freightMoney = String.format("%.2f", Double.valueOf(orderEntity.getFreight()));
		holder.tv_freight.setText("(含运费: ￥"+freightMoney+" )");
		
		SystemPrint.println("订单", position+"--id:"+orderEntity.getOcode()+" 装太："+orderEntity.getOstatus()+"数量"+orderEntity.getAtfOrderDetailDTOs().size());
		// The child rebuild, the bottom bar and the button listeners are all set only when the
		// order has at least one item. Otherwise the row is emptied and its bar, with the previous
		// order's listeners, is hidden.
		if(orderItemList.size()>0){
			//子项
			holder.ll_order_child.removeAllViews();
			// Item rows are freshly inflated on every bind; the removeAllViews just above stops a
			// recycled row from keeping the previous order's items, so two binds never stack their
			// children.
			for(int i=0;i<orderItemList.size();i++){
				LinearLayout ll_child = (LinearLayout)mInflater.inflate(R.layout.adpter_order_child_item, null);
				ImageView iv_goods = (ImageView)ll_child.findViewById(R.id.iv_goods);
				ImageView iv_order_state = (ImageView)ll_child.findViewById(R.id.order_state_img);
				TextView tv_price = (TextView)ll_child.findViewById(R.id.tv_price);
				TextView tv_good_num = (TextView)ll_child.findViewById(R.id.tv_good_num);
				TextView tv_good_name = (TextView)ll_child.findViewById(R.id.tv_good_name);
				TextView tv_good_introduct = (TextView)ll_child.findViewById(R.id.tv_good_introduct);
				LinearLayout ll_bottom_line = (LinearLayout)ll_child.findViewById(R.id.ll_bottom_line);
				BitmaptTools.get_imageloader(iv_goods, orderItemList.get(i).getGoodsPic());
				tv_price.setText("￥"+String.format("%.2f", Double.valueOf(orderItemList.get(i).getDisTotalPrice())));
				tv_good_num.setText("X"+orderItemList.get(i).getGcount());
				tv_good_name.setText(orderItemList.get(i).getGoodsName());
				
				// The badge follows the whole order's status, so every item row of one order gets
				// the same image; other statuses, such as CANCELED, set no badge on the freshly
				// inflated child.
				if("NO_PAY".equals(ostatus)){
					//待付款
					iv_order_state.setBackgroundResource(R.drawable.img_unpayed);
				}else if("WATI_SEND".equals(ostatus)){
					//待发货
					iv_order_state.setBackgroundResource(R.drawable.img_unsend);
				}else if("WATI_RECEIPT".equals(ostatus)){
					//待收货
					iv_order_state.setBackgroundResource(R.drawable.img_unreceived);
				}else if("COMPLETE".equals(ostatus)){
					//交易成功
					iv_order_state.setBackgroundResource(R.drawable.img_finished);
				}
				// The divider is hidden under the last item only: with three items it shows under
				// items 0 and 1 and is gone under item 2.
				if(i==orderItemList.size()-1){
				ll_bottom_line.setVisibility(View.GONE);
				}else{
					ll_bottom_line.setVisibility(View.VISIBLE);
				}
				holder.ll_order_child.addView(ll_child);

			}
			/*
			 * 订单状态
			 * */
			if("CANCELED".equals(ostatus)){
				holder.rl_order_bottom.setVisibility(View.GONE);
			}else{
				// Statuses not listed below keep the bar visible from this line; of the four
				// handled ones, only NO_PAY and WATI_RECEIPT leave it shown, because WATI_SEND and
				// COMPLETE set it to GONE again.
				holder.rl_order_bottom.setVisibility(View.VISIBLE);
			if("NO_PAY".equals(ostatus)){
				//待付款
				holder.bt_cancel.setVisibility(View.VISIBLE);
				holder.bt_cancel.setBackgroundResource(R.drawable.btn_cancel);
				holder.bt_offer_money.setBackgroundResource(R.drawable.btn_pay);
				holder.rl_order_bottom.setVisibility(View.VISIBLE);
			}else if("WATI_SEND".equals(ostatus)){
				//待发货
				holder.bt_cancel.setVisibility(View.VISIBLE);
				holder.bt_cancel.setBackgroundResource(R.drawable.btn_refund);
				holder.bt_offer_money.setBackgroundResource(R.drawable.img_remind_send);
				holder.rl_order_bottom.setVisibility(View.GONE);
			}else if("WATI_RECEIPT".equals(ostatus)){
				//待收货
				holder.bt_cancel.setVisibility(View.GONE);
				// bt_cancel is hidden here, so for an order awaiting receipt only bt_offer_money
				// can be tapped, and it confirms receipt.
				holder.bt_offer_money.setBackgroundResource(R.drawable.btn_makesure);
				holder.rl_order_bottom.setVisibility(View.VISIBLE);
			}else if("COMPLETE".equals(ostatus)){
				//交易成功
				holder.rl_order_bottom.setVisibility(View.GONE);
			}
		}
		
			
			// Listeners are replaced on every bind so that a recycled row's buttons act on the
			// position and status captured as finals for this bind, not those from an earlier
			// bind; a tap on a WATI_SEND order does nothing.
			holder.bt_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if("NO_PAY".equals(ostatus)){
						((MyOrderActivity)mActivity).volleyCancelOrder(position);
					}else if("WATI_SEND".equals(ostatus)){
						
					}else if("WATI_RECEIPT".equals(ostatus)){
						((MyOrderActivity)mActivity).volleyReceipt(position);
					}
					
				}
			});
			
			// For NO_PAY this button pays through volleyConfirmOrder; for WATI_RECEIPT it makes
			// the same receipt call as bt_cancel.
			holder.bt_offer_money.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if("NO_PAY".equals(ostatus)){
						((MyOrderActivity)mActivity).volleyConfirmOrder(position);
					}else if("WATI_SEND".equals(ostatus)){
						
					}else if("WATI_RECEIPT".equals(ostatus)){
						((MyOrderActivity)mActivity).volleyReceipt(position);
					}
					
				}
			});
		} else {
			holder.ll_order_child.removeAllViews();
			holder.rl_order_bottom.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}
	/**
	 * Replaces the list reference and notifies the list view, which then calls getCount and
	 * getView again for the visible rows.
	 */
	public void updateData(ArrayList<OrderEntity> datas){
		orderEntityArrayList=datas;
		super.notifyDataSetChanged();
	}
	/**
	 * Caches a row's views, looked up once when the row is inflated and stored as that row's tag.
	 */
	public final class ViewHolder {
		public TextView tv_order_num;
		public TextView tv_time;
		public Button bt_cancel;
		public Button bt_offer_money;
		public TextView tv_freight;
		public TextView tv_totalPrice;
		public LinearLayout ll_order_child;
		public RelativeLayout rl_order_bottom;
	}

}
