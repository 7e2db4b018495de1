/*
 * Accumulates one player's match statistics: the total and count of shots and of innings, the
 * longest and shortest shot, extensions, fouls and a winner flag. Callers feed it through the add
 * and inc methods, or overwrite counts with setters. Reads return either raw ints or display
 * strings, and averages are worked out on each read rather than stored.
 */
package com.talberio.shotclock;

public class Estatistica {
	private int global_tempo_tacadas=0;			// tempo total de tacadas
	private int global_tempo_entradas=0;		// tempo total de entradas
	private int global_num_tacadas=0;			// número de tacadas
	private int global_num_entradas=0;			// numero de entradas
	private int global_max_tempo_tacada=0;		// tempo máximo em tacada (entrada maior)
	/**
	 * Zero here means no shot has been recorded yet, and setMinTempoTacada relies on that to take
	 * the first value.
	 */
	private int global_min_tempo_tacada=0;		// tempo mínimo por tacada
	private int global_num_extensoes=0;			// número de extensões
	private int global_num_faltas=0;			// número de faltas
	private boolean vencedor=false;				// indica se o jogador foi vencedor da partida
		
	// Métodos de gestão dos dados estatísticos
	public void setVencedor(boolean venc) {
		this.vencedor = venc;
	}
	public void addTempoTacada(int segs) {
		global_tempo_tacadas = global_tempo_tacadas + segs;
	}
	public void addTempoEntrada(int segs) {
		global_tempo_entradas = global_tempo_entradas + segs;
	}
	public void incNumTacadas() {
		global_num_tacadas++;
	}
	public void setNumTacadas(int num) {
		global_num_tacadas=num;
	}
	public void incNumEntradas() {
		global_num_entradas++;
	}
	public void setNumEntradas(int num) {
		global_num_entradas=num;
	}
	public void setMaxTempoTacada(int max_tacada) {
		// Keeps the largest value seen. Because the field starts at 0, zero or negative times are
		// never stored.
		if (max_tacada > global_max_tempo_tacada)
			global_max_tempo_tacada=max_tacada;
	}
	public void setMinTempoTacada(int min_tacada) {
		// The ==0 test lets the first call set the minimum. Passing 0 leaves the field at 0, so
		// the next call replaces it again. Example: calls with 12, 8 and 15 leave 8.
		if (min_tacada < global_min_tempo_tacada || global_min_tempo_tacada==0)
			global_min_tempo_tacada=min_tacada;
	}
	public void addExtensao() {
		global_num_extensoes++;
	}
	public void setNumExtensoes(int num) {
		global_num_extensoes=num;
	}
	public void addFalta() {
		global_num_faltas++;
	}
	public void setNumFaltas(int num) {
		global_num_faltas=num;
	}
	
	public boolean isVencedor(){
		return vencedor;
	}
	
	public String getTempoMedioTacada() {
		// Integer division truncates, so 95 seconds over 3 shots gives "31". With no shots the
		// result is an empty string instead of a division by zero.
		return (global_num_tacadas > 0) ? Integer.toString(global_tempo_tacadas/global_num_tacadas) : "";
	}
	
	public String getTempoMedioEntrada() {
		return (global_num_entradas > 0) ? Integer.toString(global_tempo_entradas/global_num_entradas) : "";
	}
	public String getTempoEntrada() {
		return Integer.toString(global_tempo_entradas);
	}
	public int getTempoEntradaInt() {
		return global_tempo_entradas;
	}
	
	public String getTempoMaxTacada() {
		return (global_max_tempo_tacada > 0) ? Integer.toString(global_max_tempo_tacada) : "";
	}
	
	public String getTempoMinTacada() {
		return (global_min_tempo_tacada > 0) ? Integer.toString(global_min_tempo_tacada) : "";
	}
	
	public int getExtensoesInt() {
		return global_num_extensoes;
	}
	public String getExtensoes() {
		return Integer.toString(global_num_extensoes);
	}
	
	public int getFaltasInt() {
		return global_num_faltas;
	}
	public String getFaltas() {
		return Integer.toString(global_num_faltas);
	}
	
	public String getNumTacadas() {
		return Integer.toString(global_num_tacadas);
	}
	public int getNumTacadasInt() {
		return global_num_tacadas;
	}
	public int getTempoMaxTacadaInt() {
		return global_max_tempo_tacada;
	}
	
	public String getNumEntradas() {
		return Integer.toString(global_num_entradas);
	}
	public int getNumEntradasInt() {
		return global_num_entradas;
	}
}
