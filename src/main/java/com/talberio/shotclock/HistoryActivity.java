/*
 * Shows the match history as a list. It reads the two player names from the launching intent,
 * turns the log array held by the application object into row maps, and hands them to
 * ArrayAdapterHistorico. Each result log becomes one row. Shot logs are gathered from their start
 * through any extensions until an end or a foul closes the row.
 */
package com.talberio.shotclock;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class HistoryActivity extends ListActivity {
	// HashMap para elementos do histórico
	public static final String TAG_TIPO = "tipo";
	public static final String TAG_OBS = "obs";
	
	ArrayList<HashMap<String, String>> historyList;
	GlobalClass globalVariable;
	private ImageView btn_back;		// botão de retorno de pantalha
	String player1_name;			// nome do jogador1 para mostrar
	String player2_name;			// nome do jogador2 para mostrar
	private ImageView img_logo; 	// Imagem logo para indicar os vips ou pro do utilizador
	
	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		Intent historyIntent = getIntent();
		// Both extras must be present, because a missing P1 or P2 makes toUpperCase throw on null.
		player1_name = historyIntent.getStringExtra("P1").toUpperCase();
		player2_name = historyIntent.getStringExtra("P2").toUpperCase();

		//Inicializar a classe com as variáveis globais
		globalVariable = (GlobalClass) getApplicationContext();

		btn_back= (ImageView) findViewById(R.id.img_back);
		img_logo= (ImageView) findViewById(R.id.img_logo);

		// acerta o logo principal na imagem
		// conhecendo o tipo de versão e o utilizador
		globalVariable.AlteraLogo(img_logo);

		//Carregar Array com dados do histórico
		historyList = new ArrayList<HashMap<String, String>>();
		
        CarregaHistorico();
        MostraHistorico();
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HistoryActivity.this.finish();
			}
		});
		
	}
	
	/**
	 * Must run before MostraHistorico, which only wraps the list this method fills.
	 */
	protected void CarregaHistorico()
	{
		String str_res = "";
		
		Log [] registos = globalVariable.getRegistos(); 
		
		// These are kept across loop passes so an end entry can pair with the last start seen.
		Long tempo_ini =0L;
		Long tempo_fim =0L;
		
		// The loop starts at 1, so the log at index 0 is never shown.
		for (int i = 1; i < registos.length; i++) 
	    {
			HashMap<String, String> map = new HashMap<String, String>();
			
			String jogador="";
			if (registos[i].getPlayer() == Log.Jogador.PLAYER1) {
				jogador=player1_name;
			} else {
				jogador=player2_name;
			}
			
	    	if (registos[i].getTipoRegisto() == Log.Registo.RESULTADO) {
				map.put(TAG_TIPO, Log.Registo.RESULTADO.toString());
				// The score text follows the current config: set scores when sets are in use,
				// plain game scores otherwise.
				if (globalVariable.configuracoes.getUsaSets())
					map.put(TAG_OBS, jogador + " » " + registos[i].getRegistoSets());
				else
					map.put(TAG_OBS, jogador + " » " + registos[i].getRegisto());
				
				historyList.add(map);
			} else{
				map.put(TAG_TIPO, Log.Registo.ENTRADA.toString());
				switch (registos[i].getTipoEntrada()) {
				case INICIO:
					str_res = registos[i].getTempoStr();
					tempo_ini = registos[i].getTempoLong();
					break;
				case FIM:
					str_res += " » " + registos[i].getTempoStr();
					tempo_fim = registos[i].getTempoLong();
					// The duration runs from the last start to this end, truncated to whole
					// seconds: 12,500 ms gives 12.
					long diffInMs = tempo_fim - tempo_ini;
					long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs); 
					str_res += " ("+diffInSec +"'')";
					map.put(TAG_OBS, jogador + " » " + str_res);
					historyList.add(map);
					str_res = "";
					break;
				// Extension times add to the open row without ending it.
				case EXTENSAO:
					str_res += " » " + registos[i].getTempoStr();
					break;
				case FALTA:
					// A foul closes the row without a duration, and str_res is cleared so the next
					// shot starts fresh.
					str_res += " » "  + registos[i].getTempoStr() + " (" + getResources().getString(R.string.falta) + ")";
					map.put(TAG_OBS, jogador + " » " + str_res);
					historyList.add(map);
					str_res = "";
					break;
				default:
				}
			}
	    }
	}
	
	 protected void MostraHistorico()
	 {
		 ArrayAdapterHistorico adapter = new ArrayAdapterHistorico(this, historyList);
			setListAdapter(adapter);
	 }
}
