/*
 * Edits the weight-or-volume and quantity to dispatch for one cargo row and returns them to the
 * caller. The row and its position come from the launching intent; the upper limits come from biz
 * type 5 of the row's count CargoInfo, and the fields are prefilled from biz type 4 when the cargo
 * has it, otherwise from type 5. Save runs doVerify, then puts the values as strings on the same
 * intent and finishes with result code REQUEST_CODE_AMOUNT_UPDATE.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.model.CargoInfo;
import com.pelvomex.xiaoniut.model.DispatchCargoInfo;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuItem;

public class DispatchAmountActivity extends NiuBaseActivity implements View.OnClickListener {
	
	private DispatchCargoInfo _dispatchCargoInfo = null;
	/**
	 * Row index in the caller's list, sent back unchanged; -1 when the intent has none.
	 */
	private int _position = -1;
	/**
	 * Limits kept as strings from biz type 5 and parsed only in doVerify.
	 */
	private String _strMaxWV = null;
	private String _strMaxQ = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dispatch_amount);
		
		_dispatchCargoInfo = (DispatchCargoInfo)getIntent().getSerializableExtra("DispatchMaxCargoInfo");
		_position = getIntent().getIntExtra("POSITION", -1);
		
		TextView activity_title = (TextView)findViewById(R.id.activity_title);
		activity_title.setText(getTitle());

		CargoInfo cargoInfo = _dispatchCargoInfo.getCountCargoInfo();
		((TextView)findViewById(R.id.CargoName)).setText(cargoInfo.getCargoName());
		_strMaxWV = cargoInfo.getAmountWorV(5);
		_strMaxQ = cargoInfo.getDisplayQuantity(5);
		
		if(cargoInfo.haveAmountBizType(4))
		{
			((NiuItem)findViewById(R.id.WeightOrVolume)).setEditContent(cargoInfo.getAmountWorV(4));
			((NiuItem)findViewById(R.id.WeightOrVolume)).setExtContent(cargoInfo.getAmountWorVUnit(4));
			((NiuItem)findViewById(R.id.Quantity)).setEditContent(cargoInfo.getDisplayQuantity(4));
			((NiuItem)findViewById(R.id.Quantity)).setExtContent(cargoInfo.getDisplayQuantityUnit(4));
		}
		else
		{
			((NiuItem)findViewById(R.id.WeightOrVolume)).setEditContent(cargoInfo.getAmountWorV(5));
			((NiuItem)findViewById(R.id.WeightOrVolume)).setExtContent(cargoInfo.getAmountWorVUnit(5));
			((NiuItem)findViewById(R.id.Quantity)).setEditContent(cargoInfo.getDisplayQuantity(5));
			((NiuItem)findViewById(R.id.Quantity)).setExtContent(cargoInfo.getDisplayQuantityUnit(5));
		}
		
		findViewById(R.id.btn_cancel_activity).setOnClickListener(this);
		findViewById(R.id.btn_save_activity).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.btn_cancel_activity:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
			
		case R.id.btn_save_activity:
		
			if(!doVerify())
				break;
			
			String strQuantity = ((NiuItem)findViewById(R.id.Quantity)).getEditContent();

			Intent intent = getIntent();
			
			intent.putExtra("W_V_VALUE", ((NiuItem)findViewById(R.id.WeightOrVolume)).getEditContent());
			// An empty quantity is sent as "0" so the caller can parse it; after doVerify the
			// weight-or-volume cannot be empty.
			intent.putExtra("Q_VALUE", TextUtils.isEmpty(strQuantity) ? "0" : strQuantity);
			intent.putExtra("POSITION", _position);
			
			// The shared constant is passed here as the result code, while the position travels
			// back in the extras.
			setResult(DispatchAddActivity.REQUEST_CODE_AMOUNT_UPDATE, intent); 
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		}
	}
	
	/**
	 * Returns false after showing a message for an empty weight-or-volume, a value above its
	 * limit, or text that fails to parse. Example: with a limit of 10, entering 12 shows the
	 * overflow alert, while 8 with an empty quantity passes because quantity is optional.
	 */
	private boolean doVerify()
	{
		String strWeightOrVolume = ((NiuItem)findViewById(R.id.WeightOrVolume)).getEditContent();
		String strQuantity = ((NiuItem)findViewById(R.id.Quantity)).getEditContent();
		
		if(TextUtils.isEmpty(strWeightOrVolume))
		{
			Toast.makeText(this, "请输入必要的信息，并确保内容格式的正确性", Toast.LENGTH_LONG).show();
			return false;
		}
		
		// Non-numeric input is reported with the same toast as missing input.
		try
		{
			// A limit string that fails to parse also lands in the catch below.
			if(Double.valueOf(strWeightOrVolume) > Double.valueOf(_strMaxWV))
			{
				ViewUtils.alertMessage(this, getResources().getString(R.string.msg_dispatch_amount_overflow));
				return false;
			}
		
			if(!TextUtils.isEmpty(strQuantity) && Double.valueOf(strQuantity) > Double.valueOf(_strMaxQ))
			{
				ViewUtils.alertMessage(this, getResources().getString(R.string.msg_dispatch_amount_overflow));
				return false;
			}
		}
		catch(NumberFormatException e)
		{
			Toast.makeText(this, "请输入必要的信息，并确保内容格式的正确性", Toast.LENGTH_LONG).show();
			return false;
		}
		
		return true;
	}
}
