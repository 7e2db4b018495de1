/*
 * Records one timestamped match event: either a score entry holding points and sets for both
 * players, or a shot-clock event for one player. Each constructor sets the kind and stamps the
 * current time twice, as epoch milliseconds and as an "HH:mm:ss" string. getRegisto then builds a
 * display line whose form depends on that kind.
 */
package com.talberio.shotclock;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Suppresses the Android lint warning for creating SimpleDateFormat without an explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
public class Log {
	
	public enum Registo {
		RESULTADO,
		ENTRADA
	}
	
	public enum ShotClock {
		INICIO,
		FIM,
		EXTENSAO,
		FALTA
	}
	
	public enum Jogador {
		PLAYER1,
		PLAYER2
	}
	
	
    private String 		str_tempo;
    /**
     * Epoch milliseconds of creation; str_tempo holds the same instant as text.
     */
    private Long 		long_tempo;
    private Registo 	tipoRegisto;
    /**
     * Only the shot-clock constructor sets this, so score entries leave it null.
     */
    private ShotClock 	tipoEntrada;
    private Jogador   	player;
    /**
     * The four score fields stay 0 for shot-clock entries.
     */
    private int 		resultado1;
    private int 		resultado2;
    private int 		resultadoSet1;
    private int 		resultadoSet2;
    
    /**
     * Construtor para a entrada de resultados
     * @param jogador
     * @param res1
     * @param res2
     * @param set1
     * @param set2
     */
    public Log(Jogador jogador, int res1, int res2, int set1, int set2) {

    	this.tipoRegisto 	  = Registo.RESULTADO;
    	this.player		  	  = jogador;
    	this.resultado1   	  = res1;
    	this.resultado2   	  = res2;
    	this.resultadoSet1	  = set1;
    	this.resultadoSet2	  = set2;
    	
        Date       tempo = new Date();
        SimpleDateFormat stf = new SimpleDateFormat("HH:mm:ss");

        // Both time fields come from the same Date, so they always describe one instant.
        this.long_tempo  = tempo.getTime();
        this.str_tempo   = stf.format(tempo);

    }

    /**
     * Construtor para a entrada de tempos (shotclock)
     * @param jogador
     * @param tipo
     */
    public Log(Jogador jogador, ShotClock tipo) {
    	
    	this.tipoRegisto = Registo.ENTRADA;
    	this.tipoEntrada = tipo;
    	this.player		 = jogador;
    	
        Date       tempo = new Date();
        SimpleDateFormat stf = new SimpleDateFormat("HH:mm:ss");

        this.long_tempo  = tempo.getTime();
        this.str_tempo   = stf.format(tempo);

    }
    
    public String getRegistoSets(){
    	return getResultadoSet();
    }

    /**
     * Score entries return only the points, e.g. "3 - 2"; shot-clock entries give e.g. "Entrada
     * (Player 2) -> falta: 14:05:09".
     */
    public String getRegisto() {

    	String str_registo;
    	if (this.tipoRegisto == Registo.RESULTADO) {
    		str_registo = getResultado();
    	} else {
        	String str_tipo  	= "";
        	String currentTime 	= getTempoStr();
        	String str_jogador	= "Player 1";
        	// Any value other than PLAYER1, null included, is labelled Player 2.
        	if (this.player == Jogador.PLAYER1) str_jogador = "Player 1";
        	else 								str_jogador = "Player 2";
        	
        	// A null tipo passed to the shot-clock constructor makes this switch throw
        	// NullPointerException.
        	switch(tipoEntrada) {
        		case INICIO : str_tipo = "início"; 		break;
        		case FIM	: str_tipo = "fim"; 		break;
        		case EXTENSAO: str_tipo = "extensão";   break;
        		case FALTA  : str_tipo = "falta";		break;
        	}
        	
        	str_registo = "Entrada ("+str_jogador+") -> " + str_tipo + ": " + currentTime; 
    	}
    	
    	return str_registo;
    	 	
    }
    
    public String getResultado() {
    	return Integer.toString(resultado1)+" - "+Integer.toString(resultado2);
    }
    
    /**
     * Adds the set counts in parentheses, so points 3 and 2 with sets 1 and 0 give "3 - 2 (1 -
     * 0)".
     */
    public String getResultadoSet() {
    	return Integer.toString(resultado1)+" - "+Integer.toString(resultado2)+" ("+Integer.toString(resultadoSet1)+" - "+Integer.toString(resultadoSet2)+")";
    }

    public Registo getTipoRegisto() {
    	return tipoRegisto;
    }

    public ShotClock getTipoEntrada() {
        return tipoEntrada;
    }

    public String getTempoStr() {
        return this.str_tempo;
    }

    /**
     * Boxed Long, set by both constructors, so it is never null.
     */
    public Long getTempoLong() {
        return this.long_tempo;
    }
    
    public Jogador getPlayer() {
    	return player;
    }
    
}
