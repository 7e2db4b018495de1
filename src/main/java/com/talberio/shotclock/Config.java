/*
 * Holds the game rules and alert settings for the shot clock: shot time, extension time, the two
 * warning times, sets versus points, and for each alert whether it is on, whether it plays a sound
 * or a voice, and its text. A constructor fills the fields from one of two presets, chosen by
 * version type. Everything else is plain getters and setters with no range checks. GlobalClass
 * builds one with the no-argument constructor, so the LITE preset applies there, and other code
 * reads values such as getUsaSets from it.
 */
package com.talberio.shotclock;

public class Config {
	/**
	 * Sets how the second warning plays, UNICO or CONTINUO; both presets pick CONTINUO.
	 */
	public enum TipoAviso {
		UNICO, CONTINUO
	}
	
	/**
	 * Sets the audio form of an alert, a sound (SOM) or a voice (VOZ).
	 */
	public enum AudioAviso {
		SOM, VOZ
	}
	
	// Condiçoes do jogo
	private int tempo_tacada;		
	/**
	 * Both presets put the second warning below the first, 5 against 10 seconds, but the setters
	 * do not check that order.
	 */
	private int tempo_aviso_primeiro;	
	private int tempo_aviso_segundo;	
	private AudioAviso audio_aviso_primeiro;
	private AudioAviso audio_aviso_segundo;
	private AudioAviso audio_aviso_inicio;
	private AudioAviso audio_aviso_fim;
	private TipoAviso tipo_aviso_segundo;
	private AudioAviso audio_aviso_extensao;
	private AudioAviso audio_aviso_falta;
	
	private boolean aviso_inicio;
	private boolean aviso_fim;
	private boolean aviso_primeiro;
	private boolean aviso_segundo;
	private boolean aviso_extensao;
	private boolean aviso_falta;
		
	/**
	 * None of the constructors sets the alert texts, so each getter returns null until its setter
	 * is called.
	 */
	private String str_aviso_inicio;
	private String str_aviso_fim;
	private String str_aviso_primeiro;
	private String str_aviso_segundo;
	private String str_aviso_extensao;
	private String str_aviso_falta;
	
	private int race_to_sets;			// número de sets para ganar
	private int race_to_partidas;		// número de partidas para ganar cada set
	private boolean usa_sets;   		// Define se se usam sets ou o jogo é por pontos
	private int tempo_extensao;			// especifica o tempo por cada extensão
	
	GlobalClass globalVariable;

	/**
	 * Uses the LITE preset, the same result as passing anything other than PRO.
	 */
	public Config(){
		CarregaPrefsLITE();
	}
	
	/**
	 * Only PRO picks the PRO preset; LITE and a null argument both fall to the LITE branch.
	 */
	public Config(GlobalClass.TipoVersao tipo){
    	if (tipo==GlobalClass.TipoVersao.PRO) {
    		CarregaPrefsPRO();
    	} else {
    		CarregaPrefsLITE();
    	}
	}
	
	/**
	 * Sets every setting except the alert texts: sets on, race to 3 sets of 5 games, 35-second
	 * shots, 25-second extensions, warnings at 10 and 5, and all alerts on with sound.
	 */
	private void CarregaPrefsLITE(){
		// Condiçoes do jogo
		usa_sets=true;					// default: true
		race_to_sets=3;					// default: 3
		race_to_partidas=5;				// default: 5
		tempo_tacada=35;				// default: 35
		tempo_extensao=25;				// default: 25
		tempo_aviso_primeiro=10;		// default: 10
		tempo_aviso_segundo=5;			// default: 5
		audio_aviso_inicio=AudioAviso.SOM;
		audio_aviso_fim=AudioAviso.SOM;
		audio_aviso_primeiro=AudioAviso.SOM;
		audio_aviso_segundo=AudioAviso.SOM;
		audio_aviso_extensao=AudioAviso.SOM;
		audio_aviso_falta=AudioAviso.SOM;
		aviso_inicio=true;
		aviso_fim=true;
		aviso_primeiro=true;
		aviso_segundo=true;
		aviso_extensao=true;
		aviso_falta=true;
		tipo_aviso_segundo=TipoAviso.CONTINUO;
	}
	
	/**
	 * Works like the LITE preset but uses voice for the first-warning, extension and foul alerts.
	 * The start and stop alerts are not assigned here, so their flags stay false and their audio
	 * types stay null unless a setter changes them.
	 */
	private void CarregaPrefsPRO(){
		// Condiçoes do jogo
		usa_sets=true;					// default: true
		race_to_sets=3;					// default: 3
		race_to_partidas=5;				// default: 5
		tempo_tacada=35;				// default: 35
		tempo_extensao=25;				// default: 25
		tempo_aviso_primeiro=10;		// default: 10
		tempo_aviso_segundo=5;			// default: 5
		audio_aviso_primeiro=AudioAviso.VOZ;
		audio_aviso_segundo=AudioAviso.SOM;
		audio_aviso_extensao=AudioAviso.VOZ;
		audio_aviso_falta=AudioAviso.VOZ;
		aviso_primeiro=true;
		aviso_segundo=true;
		aviso_extensao=true;
		aviso_falta=true;
		tipo_aviso_segundo=TipoAviso.CONTINUO;
	}
	
	/**
	 * Race targets are stored as given, with no check against zero or negative values.
	 */
	public int getRaceToSets() {
		return race_to_sets;
	}
	public void setRaceToSets(int num) {
		this.race_to_sets = num;
	}
	
	public int getRaceToPartidas() {
		return race_to_partidas;
	}
	public void setRaceToPartidas(int num) {
		this.race_to_partidas = num;
	}
	
	public boolean getUsaSets() {
		return usa_sets;
	}
	public void setUsaSets(boolean ativo) {
		this.usa_sets = ativo;
	}
	
	public int getTempoTacada() {
		return tempo_tacada;
	}
	public void setTempoTacada(int tempo) {
		this.tempo_tacada = tempo;
	}
	
	public int getTempoExtensao() {
		return tempo_extensao;
	}
	public void setTempoExtensao(int tempo) {
		this.tempo_extensao = tempo;
	}
	
	public int getTempoPrimeiroAviso() {
		return tempo_aviso_primeiro;
	}
	public void setTempoPrimeiroAviso(int tempo) {
		this.tempo_aviso_primeiro = tempo;
	}

	public int getTempoSegundoAviso() {
		return tempo_aviso_segundo;
	}
	public void setTempoSegundoAviso(int tempo) {
		this.tempo_aviso_segundo = tempo;
	}
	
	public AudioAviso getTipoAvisoStart() {
		return audio_aviso_inicio;
	}
	public void setTipoAvisoStart(AudioAviso tipo) {
		this.audio_aviso_inicio = tipo;
	}
	
	public AudioAviso getTipoAvisoStop() {
		return audio_aviso_fim;
	}
	public void setTipoAvisoStop(AudioAviso tipo) {
		this.audio_aviso_fim = tipo;
	}
	
	public AudioAviso getTipoPrimeiroAviso() {
		return audio_aviso_primeiro;
	}
	public void setTipoPrimeiroAviso(AudioAviso tipo) {
		this.audio_aviso_primeiro = tipo;
	}
	
	public AudioAviso getTipoSegundoAviso() {
		return audio_aviso_segundo;
	}
	public void setTipoSegundoAviso(AudioAviso tipo) {
		this.audio_aviso_segundo = tipo;
	}
	
	/**
	 * Returns the repeat mode of the second warning, UNICO or CONTINUO, separate from its audio
	 * type returned by getTipoSegundoAviso.
	 */
	public TipoAviso getModoSegundoAviso() {
		return tipo_aviso_segundo;
	}
	public void setModoSegundoAviso(TipoAviso tipo) {
		this.tipo_aviso_segundo = tipo;
	}
	
	public AudioAviso getTipoAvisoExtensao() {
		return audio_aviso_extensao;
	}
	public void setTipoAvisoExtensao(AudioAviso tipo) {
		this.audio_aviso_extensao = tipo;
	}
	
	public AudioAviso getTipoAvisoFalta() {
		return audio_aviso_falta;
	}
	public void setTipoAvisoFalta(AudioAviso tipo) {
		this.audio_aviso_falta = tipo;
	}
	
	public boolean getAvisoStart() {
		return aviso_inicio;
	}
	public void setAvisoStart(boolean ativo) {
		this.aviso_inicio = ativo;
	}
	
	public boolean getAvisoStop() {
		return aviso_fim;
	}
	public void setAvisoStop(boolean ativo) {
		this.aviso_fim = ativo;
	}
	
	public boolean getPrimeiroAviso() {
		return aviso_primeiro;
	}
	public void setPrimeiroAviso(boolean ativo) {
		this.aviso_primeiro = ativo;
	}
	
	public boolean getSegundoAviso() {
		return aviso_segundo;
	}
	public void setSegundoAviso(boolean ativo) {
		this.aviso_segundo = ativo;
	}

	public boolean getAvisoExtensao() {
		return aviso_extensao;
	}
	public void setAvisoExtensao(boolean ativo) {
		this.aviso_extensao = ativo;
	}
	
	public boolean getAvisofalta() {
		return aviso_falta;
	}
	public void setAvisofalta(boolean ativo) {
		this.aviso_falta = ativo;
	}
	
	/**
	 * These text getters and setters pair with the alert flags above and hold whatever string is
	 * passed, null included.
	 */
	public void setTextStart(String texto) {
		str_aviso_inicio=texto;
	}
	public String getTextStart() {
		return str_aviso_inicio;
	}
	
	public void setTextStop(String texto) {
		str_aviso_fim=texto;
	}
	public String getTextStop() {
		return str_aviso_fim;
	}
	
	public void setTextExtension(String texto) {
		str_aviso_extensao=texto;
	}
	public String getTextExtension() {
		return str_aviso_extensao;
	}
	
	public void setTextFalta(String texto) {
		str_aviso_falta=texto;
	}
	public String getTextFalta() {
		return str_aviso_falta;
	}
	
	public void setTextPrimeiroAviso(String texto) {
		str_aviso_primeiro=texto;
	}
	public String getTextPrimeiroAviso() {
		return str_aviso_primeiro;
	}
	
	public void setTextSegundoAviso(String texto) {
		str_aviso_segundo=texto;
	}
	public String getTextSegundoAviso() {
		return str_aviso_segundo;
	}
}
