/*
 * Shows the shot clock's settings screen: it fills every field from the configuration object held
 * by the application object and, on save, writes the fields both to a private preferences file and
 * back into that same object. onCreate binds all views, loads the current values, offers the
 * upgrade dialog in the lite version and wires the listeners. Toggles only clear edit focus, save
 * runs GravaPreferencias, cancel reloads the fields, back closes the screen, and tapping a group
 * header collapses or expands its rows. Saving checks dependent values, so a zero or out-of-order
 * time switches the matching warning off.
 */
package com.talberio.shotclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class ConfigActivity extends Activity {

	/**
	 * Preferences file handle, assigned only when GravaPreferencias runs in a non-lite version.
	 */
	private 	SharedPreferences 	prefs;

	/**
	 * Name of the private preferences file that GravaPreferencias writes each key into.
	 */
	private final String PREFS_CONFIG = "config";

	/**
	 * Application object cast in onCreate; it supplies the shared configuracoes, the version flag,
	 * the logo setter and the Text2Int parser this screen relies on.
	 */
	GlobalClass globalVariable;

	/**
	 * Rows hidden and shown as groups by the Toggle*Group methods; their starting visibility comes
	 * from the layout.
	 */
	private RelativeLayout 	lay_time_shot;
	private RelativeLayout 	lay_time_extensao;
	private RelativeLayout 	lay_time_primeiro;
	private RelativeLayout 	lay_time_segundo;
	private RelativeLayout 	lay_audio_start;
	private RelativeLayout 	lay_audio_stop;
	private RelativeLayout 	lay_audio_extensao;
	private RelativeLayout 	lay_audio_falta;
	private RelativeLayout 	lay_audio_primeiro;
	private RelativeLayout 	lay_audio_segundo;

	private LinearLayout 	lay_tipo_start;
	private LinearLayout 	lay_tipo_stop;
	private LinearLayout 	lay_tipo_extensao;
	private LinearLayout 	lay_tipo_falta;
	private LinearLayout 	lay_tipo_primeiro;
	private LinearLayout 	lay_tipo_segundo;
	private LinearLayout 	lay_modo_segundo;


	/**
	 * Numeric inputs filled from the configuration by CarregaPreferencias and parsed with Text2Int
	 * when saving.
	 */
	private EditText  	num_race_to_sets;
	private EditText  	num_race_to_partidas;
	private EditText  	num_tempo_tacada;
	private EditText  	num_tempo_extensao;
	private EditText  	num_tempo_primeiro_aviso;
	private EditText  	num_tempo_segundo_aviso;

	/**
	 * Each toggle is on or off per warning; for extension, first and second warnings the saved
	 * value is also forced off when the matching time is zero.
	 */
	private ToggleButton    btn_usa_sets;
	private ToggleButton    btn_aviso_start;
	private ToggleButton 	btn_aviso_stop;
	private ToggleButton 	btn_aviso_extensao;
	private ToggleButton 	btn_aviso_primeiro;
	private ToggleButton    btn_aviso_segundo;
	private ToggleButton 	btn_aviso_falta;

	/**
	 * Sound/voice pairs: CarregaPreferencias checks exactly one button of each pair, and
	 * GravaPreferencias reads only the first button of each pair to decide.
	 */
	private RadioButton     rdb_start_som;
	private RadioButton 	rdb_start_voz;
	private RadioButton 	rdb_stop_som;
	private RadioButton 	rdb_stop_voz;
	private RadioButton 	rdb_extensao_som;
	private RadioButton 	rdb_extensao_voz;
	private RadioButton 	rdb_primeiro_som;
	private RadioButton 	rdb_primeiro_voz;
	private RadioButton 	rdb_segundo_unico;
	private RadioButton 	rdb_segundo_continuo;
	private RadioButton 	rdb_segundo_som;
	private RadioButton 	rdb_segundo_voz;
	private RadioButton 	rdb_falta_som;
	private RadioButton 	rdb_falta_voz;

	private ImageView btn_back;
	private ImageView btn_gavaconfig;
	private ImageView btn_cancelaconfig;

	/**
	 * Texts for the voice warnings, saved verbatim under the TTS_* keys.
	 */
	private TextView txt_tts_start;
	private TextView txt_tts_stop;
	private TextView txt_tts_extensao;
	private TextView txt_tts_falta;
	private TextView txt_tts_primeiro;
	private TextView txt_tts_segundo;

	/**
	 * Tracks the state of the save and cancel buttons: true after ToggleBotoesGravarcancelar has
	 * made them clickable and blue, false after it has grayed them.
	 */
	private boolean alterado=false;
	
	private ImageView img_logo;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config);
		// The cast succeeds only when the manifest names GlobalClass as the application class;
		// otherwise it throws ClassCastException here.
		globalVariable = (GlobalClass) getApplicationContext(); 

		img_logo = (ImageView) findViewById(R.id.img_logo);
		// The logo image is chosen by the application object, so this screen shows the same logo
		// as the rest of the app.
		globalVariable.AlteraLogo(img_logo);
		
		btn_back=(ImageView) findViewById(R.id.img_back);
		btn_gavaconfig=(ImageView) findViewById(R.id.btn_grava_config);
		btn_cancelaconfig=(ImageView) findViewById(R.id.btn_cancela_config);

		lay_time_shot=(RelativeLayout) findViewById(R.id.lay_time_shot);
		lay_time_extensao=(RelativeLayout) findViewById(R.id.lay_time_extensao);
		lay_time_primeiro=(RelativeLayout) findViewById(R.id.lay_time_primeiro);
		lay_time_segundo=(RelativeLayout) findViewById(R.id.lay_time_segundo);
		lay_audio_start=(RelativeLayout) findViewById(R.id.lay_audio_start);
		lay_audio_stop=(RelativeLayout) findViewById(R.id.lay_audio_stop);
		lay_audio_extensao=(RelativeLayout) findViewById(R.id.lay_audio_extensao);
		lay_audio_falta=(RelativeLayout) findViewById(R.id.lay_audio_falta);
		lay_audio_primeiro=(RelativeLayout) findViewById(R.id.lay_audio_primeiro);
		lay_audio_segundo=(RelativeLayout) findViewById(R.id.lay_audio_segundo);

		lay_tipo_start=(LinearLayout) findViewById(R.id.lay_tipo_start);
		lay_tipo_stop=(LinearLayout) findViewById(R.id.lay_tipo_stop);
		lay_tipo_extensao=(LinearLayout) findViewById(R.id.lay_tipo_extensao);
		lay_tipo_falta=(LinearLayout) findViewById(R.id.lay_tipo_falta);
		lay_tipo_primeiro=(LinearLayout) findViewById(R.id.lay_tipo_primeiro);
		lay_tipo_segundo=(LinearLayout) findViewById(R.id.lay_tipo_segundo);
		lay_modo_segundo=(LinearLayout) findViewById(R.id.lay_modo_segundo);

		num_race_to_sets =(EditText)  findViewById(R.id.num_race_to_sets);
		num_race_to_partidas =(EditText)  findViewById(R.id.num_race_to_partidas);
		num_tempo_tacada =(EditText)  findViewById(R.id.num_tempo_tacada);
		num_tempo_extensao=(EditText)  findViewById(R.id.num_tempo_extensao);
		num_tempo_primeiro_aviso =(EditText)  findViewById(R.id.num_tempo_primeiro_aviso);
		num_tempo_segundo_aviso =(EditText)  findViewById(R.id.num_tempo_segundo_aviso);

		btn_usa_sets =(ToggleButton)  findViewById(R.id.btn_usa_sets);
		btn_aviso_start =(ToggleButton)  findViewById(R.id.btn_aviso_start);
		btn_aviso_stop =(ToggleButton)  findViewById(R.id.btn_aviso_stop);
		btn_aviso_extensao =(ToggleButton)  findViewById(R.id.btn_aviso_extensao);
		btn_aviso_primeiro =(ToggleButton)  findViewById(R.id.btn_aviso_primeiro);
		btn_aviso_segundo =(ToggleButton)  findViewById(R.id.btn_aviso_segundo);
		btn_aviso_falta =(ToggleButton)  findViewById(R.id.btn_aviso_falta);

		rdb_start_som =(RadioButton)  findViewById(R.id.rdb_start_som);
		rdb_start_voz =(RadioButton)  findViewById(R.id.rdb_start_voz);
		rdb_stop_som =(RadioButton)  findViewById(R.id.rdb_stop_som);
		rdb_stop_voz =(RadioButton)  findViewById(R.id.rdb_stop_voz);
		rdb_extensao_som =(RadioButton)  findViewById(R.id.rdb_extensao_som);
		rdb_extensao_voz =(RadioButton)  findViewById(R.id.rdb_extensao_voz);
		rdb_primeiro_som =(RadioButton)  findViewById(R.id.rdb_primeiro_som);
		rdb_primeiro_voz =(RadioButton)  findViewById(R.id.rdb_primeiro_voz);
		rdb_segundo_unico =(RadioButton)  findViewById(R.id.rdb_segundo_unico);
		rdb_segundo_continuo =(RadioButton)  findViewById(R.id.rdb_segundo_continuo);
		rdb_segundo_som =(RadioButton)  findViewById(R.id.rdb_segundo_som);
		rdb_segundo_voz =(RadioButton)  findViewById(R.id.rdb_segundo_voz);
		rdb_falta_som =(RadioButton)  findViewById(R.id.rdb_falta_som);
		rdb_falta_voz =(RadioButton)  findViewById(R.id.rdb_falta_voz);
		
		txt_tts_start = (TextView) findViewById(R.id.txt_tts_start);
		txt_tts_stop= (TextView) findViewById(R.id.txt_tts_stop);
		txt_tts_extensao= (TextView) findViewById(R.id.txt_tts_extensao);
		txt_tts_falta= (TextView) findViewById(R.id.txt_tts_falta);
		txt_tts_primeiro= (TextView) findViewById(R.id.txt_tts_primeiro);
		txt_tts_segundo= (TextView) findViewById(R.id.txt_tts_segundo);

		// Must run after every findViewById above, because it writes into all of these fields and
		// any still unbound one would be null.
		CarregaPreferencias();
		// In the lite version the upgrade dialog appears each time the screen opens, while the
		// fields still show the current values.
		if (globalVariable.Versao== GlobalClass.TipoVersao.LITE)MostraVersaoPRO();
		// Clearing focus from the number fields here means a typed value is no longer being edited
		// once a toggle is tapped.
		btn_usa_sets.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LimpaFocus();
			}
		});

		btn_aviso_start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LimpaFocus();
			}
		});

		btn_aviso_stop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LimpaFocus();
			}
		});

		btn_aviso_extensao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LimpaFocus();
			}
		});

		btn_aviso_falta.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LimpaFocus();
			}
		});

		btn_aviso_primeiro.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LimpaFocus();
			}
		});

		btn_aviso_segundo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LimpaFocus();
			}
		});

		btn_gavaconfig.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Saving is explicit; none of the listeners here writes a value on its own.
				GravaPreferencias();
			}
		});

		btn_cancelaconfig.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reloads from the in-memory configuration, which GravaPreferencias keeps equal to
				// what it last committed, so edits made since the last save are thrown away.
				CarregaPreferencias();
				Toast.makeText(ConfigActivity.this, getResources().getString(R.string.alteracoes_canceladas), Toast.LENGTH_SHORT).show();
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes the screen without saving, so unsaved edits are lost.
				finish();
			}
		});

		// A tap on a group's header shows or hides the rows of that group.
		findViewById(R.id.txt_tempo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToggleTimeGroup();
			}
		});

		findViewById(R.id.txt_aviso_start).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToggleStartGroup();
			}
		});

		findViewById(R.id.txt_aviso_stop).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToggleStopGroup();
			}
		});

		findViewById(R.id.txt_aviso_extensao).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToggleExtensioGroup();
			}
		});

		findViewById(R.id.txt_aviso_falta).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToggleFaultGroup();
			}
		});

		findViewById(R.id.txt_aviso_primeiro).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToggleFirstWarnGroup();
			}
		});

		findViewById(R.id.txt_aviso_segundo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToggleSecondWarnGroup();
			}
		});
	}

	/**
	 * Flips both buttons between gray and not clickable, and blue and clickable, using alterado to
	 * know the current state; each call reverses the previous one.
	 */
	protected void ToggleBotoesGravarcancelar(){
		if (alterado){
			btn_gavaconfig.setClickable(false);
			btn_cancelaconfig.setClickable(false);
			btn_gavaconfig.setImageResource(R.drawable.ic_botao_gravar_gray);
			btn_cancelaconfig.setImageResource(R.drawable.ic_botao_cancelar_gray);
			alterado=false;
		}else{
			btn_gavaconfig.setClickable(true);
			btn_cancelaconfig.setClickable(true);
			btn_gavaconfig.setImageResource(R.drawable.ic_botao_gravar_blue);
			btn_cancelaconfig.setImageResource(R.drawable.ic_botao_cancelar_blue);
			alterado=true;
			}
		
		
	}

	/**
	 * Reads from globalVariable.configuracoes rather than the preferences file, so it shows
	 * whatever the application object currently holds.
	 */
	protected void CarregaPreferencias(){
		// atualiza os campos com os valores das configuracoes atuais
		
    	btn_usa_sets.setChecked(globalVariable.configuracoes.getUsaSets());
		num_race_to_sets.setText(Integer.toString(globalVariable.configuracoes.getRaceToSets()));
		num_race_to_partidas.setText(Integer.toString(globalVariable.configuracoes.getRaceToPartidas()));
		
		num_tempo_tacada.setText(Integer.toString(globalVariable.configuracoes.getTempoTacada()));
		num_tempo_extensao.setText(Integer.toString(globalVariable.configuracoes.getTempoExtensao()));
		num_tempo_primeiro_aviso.setText(Integer.toString(globalVariable.configuracoes.getTempoPrimeiroAviso()));
		num_tempo_segundo_aviso.setText(Integer.toString(globalVariable.configuracoes.getTempoSegundoAviso()));
		
		btn_aviso_start.setChecked(globalVariable.configuracoes.getAvisoStart());
		btn_aviso_stop.setChecked(globalVariable.configuracoes.getAvisoStop());
		btn_aviso_extensao.setChecked(globalVariable.configuracoes.getAvisoExtensao());
		btn_aviso_primeiro.setChecked(globalVariable.configuracoes.getPrimeiroAviso());
		btn_aviso_segundo.setChecked(globalVariable.configuracoes.getSegundoAviso());
		
		btn_aviso_falta.setChecked(globalVariable.configuracoes.getAvisofalta());
		
		// For each warning, SOM checks the sound button and any other value checks the voice
		// button, so exactly one of the pair ends up selected.
		if (globalVariable.configuracoes.getTipoAvisoStart()==Config.AudioAviso.SOM)rdb_start_som.setChecked(true);
		else rdb_start_voz.setChecked(true);
		
		if (globalVariable.configuracoes.getTipoAvisoStop()==Config.AudioAviso.SOM)rdb_stop_som.setChecked(true);
		else rdb_stop_voz.setChecked(true);
		
		if (globalVariable.configuracoes.getTipoAvisoExtensao()==Config.AudioAviso.SOM)rdb_extensao_som.setChecked(true);
		else rdb_extensao_voz.setChecked(true);
		
		if (globalVariable.configuracoes.getTipoPrimeiroAviso()==Config.AudioAviso.SOM)rdb_primeiro_som.setChecked(true);
		else rdb_primeiro_voz.setChecked(true);
		
		if (globalVariable.configuracoes.getTipoSegundoAviso()==Config.AudioAviso.SOM)rdb_segundo_som.setChecked(true);
		else rdb_segundo_voz.setChecked(true);
		
		if (globalVariable.configuracoes.getTipoAvisoFalta()==Config.AudioAviso.SOM)rdb_falta_som.setChecked(true);
		else rdb_falta_voz.setChecked(true);
		
		// UNICO selects the single-shot mode; any other mode selects the continuous button.
		if (globalVariable.configuracoes.getModoSegundoAviso()==Config.TipoAviso.UNICO)rdb_segundo_unico.setChecked(true);
		else rdb_segundo_continuo.setChecked(true);
		
		txt_tts_start.setText(globalVariable.configuracoes.getTextStart());
		txt_tts_stop.setText(globalVariable.configuracoes.getTextStop());
		txt_tts_extensao.setText(globalVariable.configuracoes.getTextExtension());
		txt_tts_falta.setText(globalVariable.configuracoes.getTextFalta());
		txt_tts_primeiro.setText(globalVariable.configuracoes.getTextPrimeiroAviso());
		txt_tts_segundo.setText(globalVariable.configuracoes.getTextSegundoAviso());
		
	}


	/**
	 * Every value is written twice, into the preferences editor and into
	 * globalVariable.configuracoes, so the rest of the app sees the change at once without reading
	 * the file again.
	 */
	protected void GravaPreferencias(){
		// Grava no preferencias config e nas configuracoes os valores dos campos

		if (globalVariable.Versao== GlobalClass.TipoVersao.LITE)MostraVersaoPRO();
		else{
			// MODE_PRIVATE keeps the file readable only by this app.
			prefs = getSharedPreferences(PREFS_CONFIG,MODE_PRIVATE);

			SharedPreferences.Editor editor = prefs.edit();

			// usa_sets
			editor.putBoolean("usa_sets", btn_usa_sets.isChecked());
			globalVariable.configuracoes.setUsaSets(btn_usa_sets.isChecked());

			// race_to_sets
			int setToSets=globalVariable.Text2Int(num_race_to_sets.getText().toString());
			// Written after the toggle's own value, so a race-to of 0 sets overrides an enabled
			// toggle: both the stored key and the configuration end up false.
			if (setToSets==0){
				editor.putBoolean("usa_sets",false);
				globalVariable.configuracoes.setUsaSets(false);
			}
			editor.putInt("race_to_sets", setToSets);
			globalVariable.configuracoes.setRaceToSets(setToSets);

			// race_to_partidas			
			int setToPart=globalVariable.Text2Int(num_race_to_partidas.getText().toString());

			// Same rule for games: 0 turns sets off even if the toggle and the sets count say
			// otherwise, because this later put replaces the earlier usa_sets value.
			if (setToPart==0){
				editor.putBoolean("usa_sets",false);
				globalVariable.configuracoes.setUsaSets(false);
			}
			editor.putInt("race_to_partidas", setToPart);
			globalVariable.configuracoes.setRaceToPartidas(setToPart);

			// tempo_tacada
			int setTacada=globalVariable.Text2Int(num_tempo_tacada.getText().toString());
			editor.putInt("tempo_tacada", setTacada);
			globalVariable.configuracoes.setTempoTacada(setTacada);

			// tempo_extensao
			int setExtensao=globalVariable.Text2Int(num_tempo_extensao.getText().toString());
			editor.putInt("tempo_extensao", setExtensao);
			globalVariable.configuracoes.setTempoExtensao(setExtensao);

			// tempo_primeiro_aviso
			int setPrimeiroAviso=globalVariable.Text2Int(num_tempo_primeiro_aviso.getText().toString());

			// The first warning must come before the shot time runs out: with a shot time of 30, a
			// first warning of 30 or more is stored as 0, while 20 is kept.
			if (setPrimeiroAviso>=setTacada)setPrimeiroAviso=0;
			editor.putInt("tempo_primeiro_aviso", setPrimeiroAviso);
			globalVariable.configuracoes.setTempoPrimeiroAviso(setPrimeiroAviso);

			// tempo_segundo_aviso
			int setSegundoAviso=globalVariable.Text2Int(num_tempo_segundo_aviso.getText().toString());

			// Compared against the already corrected first warning: with first 20, a second
			// warning of 10 is kept and 25 becomes 0; if the first was reset to 0, any second
			// value of 0 or more becomes 0 too.
			if (setSegundoAviso>=setPrimeiroAviso)setSegundoAviso=0;
			editor.putInt("tempo_segundo_aviso", setSegundoAviso);
			globalVariable.configuracoes.setTempoSegundoAviso(setSegundoAviso);

			// aviso_start
			editor.putBoolean("aviso_start", btn_aviso_start.isChecked());
			globalVariable.configuracoes.setAvisoStart(btn_aviso_start.isChecked());

			// aviso_stop
			editor.putBoolean("aviso_stop", btn_aviso_stop.isChecked());
			globalVariable.configuracoes.setAvisoStop(btn_aviso_stop.isChecked());

			// aviso_extensao
			if (setExtensao==0) {
				editor.putBoolean("aviso_extensao", false);
				globalVariable.configuracoes.setAvisoExtensao(false);
			}else{
				editor.putBoolean("aviso_extensao", btn_aviso_extensao.isChecked());
				globalVariable.configuracoes.setAvisoExtensao(btn_aviso_extensao.isChecked());
			}

			// aviso_falta
			editor.putBoolean("aviso_falta", btn_aviso_falta.isChecked());
			globalVariable.configuracoes.setAvisofalta(btn_aviso_falta.isChecked());

			// aviso_primeiro
			if (setPrimeiroAviso==0) {
				editor.putBoolean("aviso_primeiro", false);
				globalVariable.configuracoes.setPrimeiroAviso(false);
			}else{
				editor.putBoolean("aviso_primeiro", btn_aviso_primeiro.isChecked());
				globalVariable.configuracoes.setPrimeiroAviso(btn_aviso_primeiro.isChecked());
			}

			// aviso_segundo
			if (setSegundoAviso==0) {
				editor.putBoolean("aviso_segundo", false);
				globalVariable.configuracoes.setSegundoAviso(false);
			}else{
				editor.putBoolean("aviso_segundo", btn_aviso_segundo.isChecked());
				globalVariable.configuracoes.setSegundoAviso(btn_aviso_segundo.isChecked());
			}


			// audio_aviso_start
			if (rdb_start_som.isChecked()){
				editor.putInt("audio_aviso_start", 0);
				globalVariable.configuracoes.setTipoAvisoStart(Config.AudioAviso.SOM);
			}
			else{
				editor.putInt("audio_aviso_start", 1);
				globalVariable.configuracoes.setTipoAvisoStart(Config.AudioAviso.VOZ);
			}

			// audio_aviso_stop
			if (rdb_stop_som.isChecked()){
				editor.putInt("audio_aviso_stop", 0);
				globalVariable.configuracoes.setTipoAvisoStop(Config.AudioAviso.SOM);
			}
			else{
				editor.putInt("audio_aviso_stop", 1);
				globalVariable.configuracoes.setTipoAvisoStop(Config.AudioAviso.VOZ);
			}

			// audio_aviso_extensao
			if (rdb_extensao_som.isChecked()){
				editor.putInt("audio_aviso_extensao", 0);
				globalVariable.configuracoes.setTipoAvisoExtensao(Config.AudioAviso.SOM);
			}
			else{
				editor.putInt("audio_aviso_extensao", 1);
				globalVariable.configuracoes.setTipoAvisoExtensao(Config.AudioAviso.VOZ);
			}

			// audio_aviso_falta
			if (rdb_falta_som.isChecked()){
				editor.putInt("audio_aviso_falta", 0);
				globalVariable.configuracoes.setTipoAvisoFalta(Config.AudioAviso.SOM);
			}
			else{
				editor.putInt("audio_aviso_falta", 1);
				globalVariable.configuracoes.setTipoAvisoFalta(Config.AudioAviso.VOZ);
			}

			// audio_aviso_primeiro
			if (rdb_primeiro_som.isChecked()){
				editor.putInt("audio_aviso_primeiro", 0);
				globalVariable.configuracoes.setTipoPrimeiroAviso(Config.AudioAviso.SOM);
			}
			else{
				editor.putInt("audio_aviso_primeiro", 1);
				globalVariable.configuracoes.setTipoPrimeiroAviso(Config.AudioAviso.VOZ);
			}

			// audio_aviso_segundo
			if (rdb_segundo_som.isChecked()){
				editor.putInt("audio_aviso_segundo", 0);
				globalVariable.configuracoes.setTipoSegundoAviso(Config.AudioAviso.SOM);
			}
			else{
				editor.putInt("audio_aviso_segundo", 1);
				globalVariable.configuracoes.setTipoSegundoAviso(Config.AudioAviso.VOZ);
			}


			// tipo_aviso_segundo
			if (rdb_segundo_unico.isChecked()){
				editor.putInt("tipo_aviso_segundo",0);
				globalVariable.configuracoes.setModoSegundoAviso(Config.TipoAviso.UNICO);
			}
			else{
				editor.putInt("tipo_aviso_segundo",1);
				globalVariable.configuracoes.setModoSegundoAviso(Config.TipoAviso.CONTINUO);
			}

			// Texts are stored as typed, with no trimming or empty check.
			String texto=txt_tts_start.getText().toString();
			editor.putString("TTS_start",texto );
			globalVariable.configuracoes.setTextStart(texto);

			texto=txt_tts_stop.getText().toString();
			editor.putString("TTS_stop",texto );
			globalVariable.configuracoes.setTextStop(texto);

			texto=txt_tts_extensao.getText().toString();
			editor.putString("TTS_extensao",texto );
			globalVariable.configuracoes.setTextExtension(texto);

			texto=txt_tts_falta.getText().toString();
			editor.putString("TTS_falta",texto );
			globalVariable.configuracoes.setTextFalta(texto);

			texto=txt_tts_primeiro.getText().toString();
			editor.putString("TTS_primeiro",texto );
			globalVariable.configuracoes.setTextPrimeiroAviso(texto);

			texto=txt_tts_segundo.getText().toString();
			editor.putString("TTS_segundo",texto );
			globalVariable.configuracoes.setTextSegundoAviso(texto);


			// commit writes synchronously and returns whether it succeeded; the confirmation toast
			// appears only on success, while the configuration object has already been updated
			// either way.
			if (editor.commit()) Toast.makeText(this, getResources().getString(R.string.preferencias_guardadas), Toast.LENGTH_SHORT).show();

		}
	}

	

	/**
	 * The first row's visibility decides the direction, and all four time rows are then set to
	 * match it; GONE also removes them from the layout so the list closes up.
	 */
	protected void ToggleTimeGroup(){
		if (lay_time_shot.getVisibility()==View.VISIBLE){
			lay_time_shot.setVisibility(View.GONE);
			lay_time_extensao.setVisibility(View.GONE);
			lay_time_primeiro.setVisibility(View.GONE);
			lay_time_segundo.setVisibility(View.GONE);
		}else{
			lay_time_shot.setVisibility(View.VISIBLE);
			lay_time_extensao.setVisibility(View.VISIBLE);
			lay_time_primeiro.setVisibility(View.VISIBLE);
			lay_time_segundo.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Collapses or expands the start warning's toggle row and its sound/voice row together, based
	 * on the first row's state.
	 */
	protected void ToggleStartGroup(){
		if (lay_audio_start.getVisibility()==View.VISIBLE){
			lay_audio_start.setVisibility(View.GONE);
			lay_tipo_start.setVisibility(View.GONE);
		}else{
			lay_audio_start.setVisibility(View.VISIBLE);
			lay_tipo_start.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Same pattern for the stop warning's two rows.
	 */
	protected void ToggleStopGroup(){
		if (lay_audio_stop.getVisibility()==View.VISIBLE){
			lay_audio_stop.setVisibility(View.GONE);
			lay_tipo_stop.setVisibility(View.GONE);
		}else{
			lay_audio_stop.setVisibility(View.VISIBLE);
			lay_tipo_stop.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same pattern for the extension warning's two rows.
	 */
	protected void ToggleExtensioGroup(){
		if (lay_audio_extensao.getVisibility()==View.VISIBLE){
			lay_audio_extensao.setVisibility(View.GONE);
			lay_tipo_extensao.setVisibility(View.GONE);
		}else{
			lay_audio_extensao.setVisibility(View.VISIBLE);
			lay_tipo_extensao.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same pattern for the foul warning's two rows.
	 */
	protected void ToggleFaultGroup(){
		if (lay_audio_falta.getVisibility()==View.VISIBLE){
			lay_audio_falta.setVisibility(View.GONE);
			lay_tipo_falta.setVisibility(View.GONE);
		}else{
			lay_audio_falta.setVisibility(View.VISIBLE);
			lay_tipo_falta.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same pattern for the first warning's two rows.
	 */
	protected void ToggleFirstWarnGroup(){
		if (lay_audio_primeiro.getVisibility()==View.VISIBLE){
			lay_audio_primeiro.setVisibility(View.GONE);
			lay_tipo_primeiro.setVisibility(View.GONE);
		}else{
			lay_audio_primeiro.setVisibility(View.VISIBLE);
			lay_tipo_primeiro.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The second warning group has a third row, the single/continuous mode, which is hidden and
	 * shown along with the other two.
	 */
	protected void ToggleSecondWarnGroup(){
		if (lay_audio_segundo.getVisibility()==View.VISIBLE){
			lay_audio_segundo.setVisibility(View.GONE);
			lay_tipo_segundo.setVisibility(View.GONE);
			lay_modo_segundo.setVisibility(View.GONE);
		}else{
			lay_audio_segundo.setVisibility(View.VISIBLE);
			lay_tipo_segundo.setVisibility(View.VISIBLE);
			lay_modo_segundo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Touches only the six number fields; the voice text fields keep their focus.
	 */
	protected void LimpaFocus(){
		num_race_to_sets.clearFocus();
		num_race_to_partidas.clearFocus();
		num_tempo_tacada.clearFocus();
		num_tempo_extensao.clearFocus();
		num_tempo_primeiro_aviso.clearFocus();
		num_tempo_segundo_aviso.clearFocus();
	}

	/**
	 * Builds a two-button dialog each time it is called; it is used both when the screen opens and
	 * when save is pressed in the lite version.
	 */
	public void MostraVersaoPRO(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setIcon(R.drawable.ic_error_red);
		alert.setTitle(R.string.limitacao_versao_lite);
		alert.setMessage(R.string.alterar_preferencias_pro);

		alert.setPositiveButton(R.string.get_pro, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Opens the store page of the paid version through the market: scheme, built from
				// the id constant held in GlobalClass.
				intent.setData(Uri.parse("market://details?id="+GlobalClass.ID_GOOGLE_PLAY_vPRO));
				startActivity(intent);
			}
		});

		// An empty handler still adds the button, and pressing it just closes the dialog.
		alert.setNegativeButton(R.string.agora_nao, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();		

	}
}
