package com.talberio.shotclock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each row map holds "tipo" (RESULTADO or ENTRADA) and "obs". The tipo picks the row's icon.
 */
public class ArrayAdapterHistorico extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, String>> data;
	LayoutInflater inflater;
	HashMap<String, String> resultp = new HashMap<String, String>();

	public ArrayAdapterHistorico (Context context,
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
		ImageView img_entrada;
		TextView txt_obs;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.history_item, parent, false);

		resultp = data.get(position);

		img_entrada = (ImageView) itemView.findViewById(R.id.img_entrada);
		txt_obs = (TextView) itemView.findViewById(R.id.txt_obs);

		if (Log.Registo.RESULTADO.toString().equals(resultp.get(HistoryActivity.TAG_TIPO)))
			img_entrada.setImageResource(R.drawable.ic_zerozero);
		else
			img_entrada.setImageResource(R.drawable.ic_clock_start_branco);
		txt_obs.setText(resultp.get(HistoryActivity.TAG_OBS));

		return itemView;
	}

}
