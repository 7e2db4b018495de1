/*
 * Draws one history row per entry of the inherited data list. Each getView inflates a new
 * history_item row, picks its icon from the row map's TAG_TIPO value and shows its TAG_OBS text.
 */
package com.talberio.shotclock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rows of ArrayAdapterStats drawn as history lines: each row map holds "tipo" (RESULTADO or
 * ENTRADA), which picks the row's icon, and "obs".
 */
public class ArrayAdapterHistorico extends ArrayAdapterStats {

	public ArrayAdapterHistorico (Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		super(context, arraylist);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img_entrada;
		TextView txt_obs;

		// convertView is ignored, so every call inflates a new row from the layout.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.history_item, parent, false);

		resultp = data.get(position);

		img_entrada = (ImageView) itemView.findViewById(R.id.img_entrada);
		txt_obs = (TextView) itemView.findViewById(R.id.txt_obs);

		// Only the exact RESULTADO string gets the result icon. Any other tipo, or a missing one,
		// gets the clock-start icon.
		if (Log.Registo.RESULTADO.toString().equals(resultp.get(HistoryActivity.TAG_TIPO)))
			img_entrada.setImageResource(R.drawable.ic_zerozero);
		else
			img_entrada.setImageResource(R.drawable.ic_clock_start_branco);
		txt_obs.setText(resultp.get(HistoryActivity.TAG_OBS));

		return itemView;
	}

}
