package com.talberio.shotclock;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shared state; activities reach it by casting getApplicationContext() to this class.
 */
public class GlobalClass extends Application {
	// Variáveis globais para ambas versões
    public String name_p1 = "";		// valor para o nome do jogador 1
    public String name_p2 = "";		// valor para o nome do jogador 2
    public String res_p1= "";		// valor resultado de partidas jogador 1
    public String res_p2= "";		// valor resultado de partidas jogador 2
    public String set_p1= "";		// valor resultado de sets jogador 1
    public String set_p2= "";		// valor resultado de sets jogador 2
    
    /**
     * Starts with a single slot. HistoryActivity reads from index 1, so element 0 is never listed.
     */
    private Log[] registos = new Log[1];		// array de registos dos logs
        
    public Bitmap image_p1 = null;				// logo do clube jogador 1
    public Bitmap image_p2 = null;				// logo do clube jogador 2
    
	// Condiçoes do jogo
	public Config configuracoes;
    
    // Informação de acesso à PRO
    public static String ID_GOOGLE_PLAY_vPRO="com.talberio.shotclockpro";
    
    // Tipo de versão - LITE (gratuita)  ou PRO (versão paga)
    public enum TipoVersao {
		LITE, PRO
	}
    
    public TipoVersao Versao = TipoVersao.LITE;

	public static final String KEY_RACE_TO_SETS = "race_to_sets";
	public static final String KEY_RACE_TO_PARTIDAS = "race_to_partidas";
	public static final String KEY_USA_SETS = "usa_sets";
	public static final String KEY_TEMPO_TACADA = "tempo_tacada";
	public static final String KEY_TEMPO_EXTENSAO = "tempo_extensao";
	public static final String KEY_TEMPO_PRIMEIRO_AVISO = "tempo_primeiro_aviso";
	public static final String KEY_TEMPO_SEGUNDO_AVISO = "tempo_segundo_aviso";
	public static final String KEY_TIPO_AVISO_SEGUNDO = "tipo_aviso_segundo";
	public static final String KEY_AUDIO_AVISO_START = "audio_aviso_start";
	public static final String KEY_AUDIO_AVISO_STOP = "audio_aviso_stop";
	public static final String KEY_AUDIO_AVISO_PRIMEIRO = "audio_aviso_primeiro";
	public static final String KEY_AUDIO_AVISO_SEGUNDO = "audio_aviso_segundo";
	public static final String KEY_AUDIO_AVISO_EXTENSAO = "audio_aviso_extensao";
	public static final String KEY_AUDIO_AVISO_FALTA = "audio_aviso_falta";
	public static final String KEY_AVISO_START = "aviso_start";
	public static final String KEY_AVISO_STOP = "aviso_stop";
	public static final String KEY_AVISO_PRIMEIRO = "aviso_primeiro";
	public static final String KEY_AVISO_SEGUNDO = "aviso_segundo";
	public static final String KEY_AVISO_EXTENSAO = "aviso_extensao";
	public static final String KEY_AVISO_FALTA = "aviso_falta";
	public static final String KEY_TTS_START = "TTS_start";
	public static final String KEY_TTS_STOP = "TTS_stop";
	public static final String KEY_TTS_PRIMEIRO = "TTS_primeiro";
	public static final String KEY_TTS_SEGUNDO = "TTS_segundo";
	public static final String KEY_TTS_EXTENSAO = "TTS_extensao";
	public static final String KEY_TTS_FALTA = "TTS_falta";
	public static final String KEY_VIP_PASS = "vip_pass";
	
	// Informação e chaves globais
	public String ANDROID_ID;				// código ANDROID do dispositivo
	public boolean VIP_PASS;				// Indica se é o utilizador vip
	public static final String VIP_PASS_EMAIL="vip.user@mail.example";	// Email para verificação VIP
	public static String CODIGO_ID_INI="POOL";	// Prefixo do código de identificação
	public static String CODIGO_ID_FIM="CENTER";	// Sufixo do código de identificação

    
    /**
     * Always loads LITE defaults, even if Versao is later set to PRO; PRO defaults need new
     * Config(TipoVersao.PRO).
     */
    public GlobalClass()// Construtor
    {
    	// Inicializar condições de jogo
    	this.configuracoes=new Config();
    }
    
    public Log[] getRegistos() {
        return registos;
    }
    
    public void setRegistos(Log[] reg) {
    	registos = reg;
    }
    
    /**
     * Non-numeric, null, overflowing or negative text gives 0: "abc", "-4" and "99999999999" give
     * 0, while "12" gives 12.
     */
    public int Text2Int(String texto)
    {
    	int valor=0;
    	if (isInteger(texto)){
    		valor=Integer.parseInt(texto);
			if (valor < 0)
				valor=0;
    	}
    	return valor;
    }
    
    /**
     * Integer.parseInt throws NumberFormatException for null too, so null yields false rather than
     * an exception.
     */
    public boolean isInteger( String input )
    {
       try
       {
          Integer.parseInt( input );
          return true;
       }
       catch( NumberFormatException e )
       {
          return false;
       }
    }
    
    /**
     * VIP takes precedence over PRO. For a non-VIP LITE user the image is left as it is.
     */
    public void AlteraLogo(ImageView logo)
    {
		// acerta o logo principal na imagem
		// conhecendo o tipo de versão e o utilizador
    	if (VIP_PASS) {
			logo.setImageResource(R.drawable.ic_launcher_vip);
		} else {
    		if (Versao==TipoVersao.PRO) {
    			logo.setImageResource(R.drawable.ic_launcher_pro);
    		}
		}
    }
}
