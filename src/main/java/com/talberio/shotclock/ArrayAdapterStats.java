/*
 * Adapts a list of string maps into stats rows for a list view, inflating each row from stats_item
 * and filling it from the map at its position. A map with a "titulo" key becomes a header row that
 * shows that text and hides the item layout. Other maps fill the item label and two per-player
 * columns from "item", "item_p1" and "item_p2".
 */
package com.talberio.shotclock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ArrayAdapterStats extends BaseAdapter {
	Context context;
	/**
	 * Rows to show, one map per row. The list is kept by reference, so getCount reflects later
	 * changes made to it.
	 */
	ArrayList<HashMap<String, String>> data;
	LayoutInflater inflater;
	HashMap<String, String> resultp = new HashMap<String, String>();
	
	public ArrayAdapterStats (Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Declare Variables
		TextView txt_titulo;
		TextView txt_item;
		TextView txt_item_p1;
		TextView txt_item_p2;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.stats_item, parent, false);
		
		// Get the position
		resultp = data.get(position);

		LinearLayout items= (LinearLayout) itemView.findViewById(R.id.layout_title);
		txt_titulo = (TextView) itemView.findViewById(R.id.txt_titulo);
		txt_item = (TextView) itemView.findViewById(R.id.txt_item);
		txt_item_p1 = (TextView) itemView.findViewById(R.id.txt_item_p1);
		txt_item_p2 = (TextView) itemView.findViewById(R.id.txt_item_p2);
		
		// Only a non-null "titulo" switches the row into header mode. The item texts below are set
		// in both modes.
		String titulo=resultp.get("titulo");
		if (titulo!=null){
			txt_titulo.setText(resultp.get("titulo"));
			txt_titulo.setVisibility(View.VISIBLE);
			items.setVisibility(View.GONE);
		}

		txt_item.setText(resultp.get("item"));
		txt_item_p1.setText(resultp.get("item_p1"));
		txt_item_p2.setText(resultp.get("item_p2"));

		return itemView;
	}

}
