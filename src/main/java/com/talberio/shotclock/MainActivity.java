/*
 * Drives a two-player match screen that combines a countdown shot clock, per-player game and set
 * scores, player names and photos, and audio cues. onCreate loads settings into the shared
 * GlobalClass (from SharedPreferences when the version is PRO, fixed values otherwise), binds and
 * sizes the views from the display metrics, restores scores and names kept in GlobalClass, and
 * wires the click handlers. Start, stop and extension buttons drive a CountDownTimer rebuilt by
 * StartTimer, whose ticks update a progress bar and a two-digit readout and fire warning sounds or
 * speech. Score taps pass through IncrementaPartida, which applies race-to rules and opens
 * confirmation dialogs that close a set or the match; score and clock events are appended to the
 * registos array that the history and stats screens read through GlobalClass. A shared
 * DialogShowing flag keeps the guarded dialogs from stacking, and onActivityResult chains camera
 * or gallery results through a crop screen into the player images.
 */
package com.talberio.shotclock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talberio.shotclock.Config.AudioAviso;
import com.talberio.shotclock.Config.TipoAviso;
import com.talberio.shotclock.GlobalClass.TipoVersao;
import com.talberio.shotclock.Log.Jogador;
import com.talberio.shotclock.Log.ShotClock;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class MainActivity extends Activity implements TextToSpeech.OnInitListener{
	    
	/**
	 * Application object shared across screens; it holds the configuration, the log array, names,
	 * images and score strings, which onCreate reads back when the activity is built again.
	 */
	GlobalClass globalVariable;
    final Context context = this;
    private ImageView btn_config;
    private ImageView btn_stats;
    private ImageView btn_historico;
    private ImageView btn_limpa_historico;
	private ImageView btn_logo_vip;
    private ImageView btn_controlos_players;
    private ImageView btn_controlos_clock;
    private ImageView btn_expand_collapse;
    private ImageView img_res_p1;
    private ImageView img_res_p2;
    private ImageView btn_foto_p1;
    private ImageView btn_foto_p2;
    private ImageView btn_imagem_p1;
    private ImageView btn_imagem_p2;
    private ImageView btn_add_p1;
    private ImageView btn_sub_p1;
    private ImageView btn_add_p2;
    private ImageView btn_sub_p2;
    private ImageView btn_nome_p1;
    private ImageView btn_nome_p2;
    private ImageView btn_start_p1;
    private ImageView btn_start_p2;
    private ImageView btn_stop_p1;
    private ImageView btn_stop_p2;
    private ImageView btn_extension_p1;
    private ImageView btn_extension_p2;
    private ImageView img_player1;
    private ImageView img_player2;
    private LinearLayout controlos_clock_p1;
    private LinearLayout controlos_clock_p2;
    private LinearLayout controlos_img_p1;
    private LinearLayout controlos_img_p2;
    private LinearLayout fundo;
    private LinearLayout topo;
    private ProgressBar pbar_timer; 
    private RelativeLayout timer_digitos; 
    private TextView txt_timer_sec;
    private TextView txt_res_p1;
    private TextView txt_res_p2;
    private TextView txt_player1;
    private TextView txt_player2;
    private TextView txt_raceto_jogo;
    private TextView txt_raceto_set;
    private TextView txt_set_p1;
    private TextView txt_set_p2;
    private TextView txt_set_separador;
    /**
     * Event log that CriaNovoRegisto grows by one slot per entry, with the Regista methods writing
     * the newest entry into the last slot. It is copied to GlobalClass before the history and
     * stats screens open and when it is cleared.
     */
    public  Log[] registos;
    /**
     * Player whose clock is running; set by ativaPlayer1 or ativaPlayer2 and used by the
     * StartTimer countdown's onFinish to attribute the fault entry.
     */
    public  Log.Jogador jogador_ativo;
    /**
     * Guard that stops a second guarded dialog from opening while one is up; each guarded dialog
     * sets it before showing, and those dialogs are non-cancelable, so the flag is cleared only
     * through their buttons.
     */
    private boolean DialogShowing;
    /**
     * Static pool created with a single stream, so at most one cue sounds at a time;
     * LimpaVariaveis releases it and sets it to null on destroy.
     */
    private static SoundPool soundPool;
    /**
     * Sample IDs returned by SoundPool.load for each cue; the Play methods pass them to
     * soundPool.play and use some of them as fallbacks for each other.
     */
    public int start;
    public int stop;
    public int extension;
    public int falta;
    public int primeiro_aviso;
    public int segundo_aviso;
    /**
     * Density bucket and pixel size read in onCreate; horizontal holds the longer side whichever
     * way the device is held, and ArranjaOjetosDisplay compares it against its thresholds.
     */
    private int densidade;
    private int horizontal;
    private int largura;
    private int altura;
    
    // sets
    private boolean USA_SETS; 
    /**
     * Snapshot of the sets settings taken by MostraConfig before the config screen opens;
     * PreparaSets compares them with the new values to decide what to reset. Before the first
     * snapshot they hold false and 0, which is why the first PreparaSets in onCreate treats sets
     * as newly switched on.
     */
    private int RACE_TO_SETS;	
    private int RACE_TO_PARTIDAS;	
    
    //Audio
    private TextToSpeech tts;

    /**
     * True while the match is open. PretendeFecharJogo sets it false, after which score taps only
     * show the winner when sets are in use; FecharJogo, PreparaSets and clearing the history set
     * it back to true.
     */
    private boolean JOGO_DECORRER = true;

    
    /**
     * Shot time in seconds, overwritten from configuration in onCreate before the first timer is
     * built.
     */
    private int TIMER_INITIAL = 35;		
    /**
     * Tick period in milliseconds: 100 ms is one tenth of a second, the same unit the progress bar
     * counts in.
     */
    private int TIMER_INTERVAL = 100; 					
    /**
     * Seconds added by an extension; refreshed from configuration in onCreate and again whenever
     * the config screen returns.
     */
    private int TIMER_EXTENSION = 25;
    /**
     * Read and cleared only by the timer built in onCreate, whose tick then adds the extension to
     * the remaining time and widens the bar maximum.
     */
    private boolean CALL_EXTENSION = false;

    
    /**
     * Integer copies of the scores shown on screen. The set rules in IncrementaPartida and the
     * winner choice in MostrarVencedor read these copies, while increments and decrements parse
     * the displayed text, so every score change updates both.
     */
    private int res_p1 = 0;
    private int res_p2 = 0;
    private int set_p1 = 0;
    private int set_p2 = 0;
    private SharedPreferences prefs;

    
    // imagens
    private int mProgressStatus = 0;
    /**
     * Current countdown; StartTimer replaces it with a new instance each time, so cancel calls act
     * on the latest one.
     */
    private CountDownTimer timer;
    /**
     * Request codes that onActivityResult uses for routing: the picture, gallery and crop codes
     * come in pairs per player so each result lands in the right file and ImageView,
     * REQUEST_CODE_RACE_TO marks a return from the config screen and MY_CHECK_CODE the speech data
     * check.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE_P1 = 41;
    private static final int REQUEST_CODE_TAKE_PICTURE_P2 = 42;
    private static final int REQUEST_CODE_GALLERY_P1      = 31;
    private static final int REQUEST_CODE_GALLERY_P2      = 32;
    private static final int REQUEST_CODE_CROP_IMAGE_P1   = 51;
    private static final int REQUEST_CODE_CROP_IMAGE_P2   = 52;    
    private static final int REQUEST_CODE_RACE_TO 		  = 100;
    private static final int MY_CHECK_CODE 				  = 0;
    /**
     * Each player's photo file name; the camera, the gallery copy and the crop screen all work on
     * this same file for that player.
     */
    public static final String TEMP_PHOTO_FILE_NAME_P1    = "player1.jpg";
    public static final String TEMP_PHOTO_FILE_NAME_P2    = "player2.jpg";   
    private File image_file_p1;
    private File image_file_p2;
    /**
     * Player selectors for the score and set methods; log entries use the separate Jogador enum
     * instead.
     */
    private final static int PLAYER1 = 1;
    private final static int PLAYER2 = 2;
    
	/**
	 * Builds the whole screen, and its order matters: settings must be loaded before PreparaSets
	 * and the timer read the configuration, the size tags must be stored before any score resize
	 * reads them, and PreparaSets zeroes the displays before the strings saved in GlobalClass are
	 * written back over them.
	 */
	@SuppressLint("InlinedApi") @Override
    protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	
		// Samples load asynchronously, so a cue played before its sample is ready makes play
		// return 0; PlayStart, PlayStop and PlaySegundoAviso then try other samples.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
		start = soundPool.load(this, R.raw.start, 1);
		stop = soundPool.load(this, R.raw.stop, 1);
		segundo_aviso = soundPool.load(this, R.raw.warning, 1);
		extension = soundPool.load(this, R.raw.extension, 1);
		falta = soundPool.load(this, R.raw.fault, 1);
		primeiro_aviso = soundPool.load(this, R.raw.time, 1);
		// The cast requires the manifest to declare GlobalClass as the application class.
		globalVariable = (GlobalClass) getApplicationContext();
		
    	//obter android id
        globalVariable.ANDROID_ID = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);         
        
        //regista os logs
    	registos = globalVariable.getRegistos();
        
	    //confirmar se tem pass VIP
    	if (isVIP()){
    		// isVIP hashes the ANDROID_ID read just above, so that read must come first. A stored
    		// pass that matches this device promotes the app to PRO for this run, which selects
    		// the preference-based settings below and the speech check.
    		globalVariable.VIP_PASS = true;
    		globalVariable.Versao = TipoVersao.PRO;
    	}
    	
    	//CarregaPreferencias
    	if (globalVariable.Versao == TipoVersao.PRO){
	    	//versao PRO
	    	CarregaPrefsPRO();
    	} else {
    		//versao LITE
    		CarregaPrefsLITE();
    	}
    
        
        //imagens
        btn_logo_vip      = (ImageView)findViewById(R.id.img_logo);
        btn_nome_p1			  = (ImageView)findViewById(R.id.btn_nome_p1);
        btn_nome_p2			  = (ImageView)findViewById(R.id.btn_nome_p2);
        btn_controlos_players = (ImageView)findViewById(R.id.btn_controlos_player);
        btn_controlos_clock   = (ImageView)findViewById(R.id.btn_controlos_clock);
        btn_foto_p1	    	  = (ImageView)findViewById(R.id.btn_foto_p1);
        btn_foto_p2	    	  = (ImageView)findViewById(R.id.btn_foto_p2);
        img_player1	    	  = (ImageView)findViewById(R.id.img_player1);
        img_player2			  = (ImageView)findViewById(R.id.img_player2);
        // Restores photos picked earlier while the process lived; a null image leaves the layout's
        // default picture.
        if (globalVariable.image_p1 != null) img_player1.setImageBitmap(globalVariable.image_p1); 
    	if (globalVariable.image_p2 != null) img_player2.setImageBitmap(globalVariable.image_p2);
        btn_imagem_p1		  = (ImageView)findViewById(R.id.btn_imagem_p1);
        btn_imagem_p2		  = (ImageView)findViewById(R.id.btn_imagem_p2);
        btn_add_p1			  = (ImageView)findViewById(R.id.btn_add_p1);
        btn_add_p2			  = (ImageView)findViewById(R.id.btn_add_p2);
        btn_sub_p1			  = (ImageView)findViewById(R.id.btn_sub_p1);
        btn_sub_p2			  = (ImageView)findViewById(R.id.btn_sub_p2);
        btn_start_p1          = (ImageView)findViewById(R.id.btn_start_p1);
        btn_start_p2          = (ImageView)findViewById(R.id.btn_start_p2);
        btn_stop_p1           = (ImageView)findViewById(R.id.btn_stop_p1);
        btn_stop_p2           = (ImageView)findViewById(R.id.btn_stop_p2);
        btn_extension_p1      = (ImageView)findViewById(R.id.btn_extension_p1);
        btn_extension_p2      = (ImageView)findViewById(R.id.btn_extension_p2);
        txt_res_p1			  = (TextView) findViewById(R.id.txt_res_p1);
        txt_res_p2			  = (TextView) findViewById(R.id.txt_res_p2);
        img_res_p1			  = (ImageView)findViewById(R.id.img_res_p1);
        img_res_p2			  = (ImageView)findViewById(R.id.img_res_p2);
        txt_raceto_jogo		  = (TextView) findViewById(R.id.txt_raceto_partidas);
        txt_raceto_set		  = (TextView) findViewById(R.id.txt_raceto_sets);
        txt_set_p1		  	  = (TextView) findViewById(R.id.txt_set_p1);
        txt_set_p2		  	  = (TextView) findViewById(R.id.txt_set_p2);
        txt_set_separador     = (TextView) findViewById(R.id.txt_set_separador);
        // Runs before the score TextViews are refilled from GlobalClass: on a first launch
        // USA_SETS is still false, so with sets enabled it zeroes every score display and the
        // lines below then restore any non-empty saved strings.
        PreparaSets();
       
        
        // trata tamanho da fonte
        AjustaObjsResultado(90,60);
        // AjustaObjsResultado(90, 60), called just above, has already stored the size tags that
        // later score changes read. Saved strings replace the displayed values only when
        // non-empty.
        if (globalVariable.res_p1.length() > 0) txt_res_p1.setText(globalVariable.res_p1);
        if (globalVariable.res_p2.length() > 0) txt_res_p2.setText(globalVariable.res_p2);
        if (globalVariable.set_p1.length() > 0) txt_set_p1.setText(globalVariable.set_p1);
        if (globalVariable.set_p2.length() > 0) txt_set_p2.setText(globalVariable.set_p2);
        // The int copies are parsed from whatever the views now show, so these TextViews must hold
        // numeric text; Integer.parseInt throws on anything else and onCreate would fail.
        res_p1 = Integer.parseInt(txt_res_p1.getText().toString());
        res_p2 = Integer.parseInt(txt_res_p2.getText().toString());
        set_p1 = Integer.parseInt(txt_set_p1.getText().toString());
        set_p2 = Integer.parseInt(txt_set_p2.getText().toString());
        
        
        
        // campos de texto
        txt_player1			  = (TextView) findViewById(R.id.txt_player1);
        txt_player2			  = (TextView) findViewById(R.id.txt_player2);
        // A name is restored only when a non-empty one was saved; otherwise the layout's default
        // label stays.
        if (globalVariable.name_p1.length() > 0) txt_player1.setText(globalVariable.name_p1);
        if (globalVariable.name_p2.length() > 0) txt_player2.setText(globalVariable.name_p2);
                
        // linear layouts
        controlos_img_p1      = (LinearLayout) findViewById(R.id.controlos_img_p1);
        controlos_img_p2      = (LinearLayout) findViewById(R.id.controlos_img_p2);
        
        // botoes de controlo
        btn_config = (ImageView) findViewById(R.id.btn_config); 
        btn_stats  = (ImageView) findViewById(R.id.btn_stats); 
        btn_expand_collapse = (ImageView) findViewById(R.id.btn_expand_collapse); 
        btn_historico = (ImageView) findViewById(R.id.btn_historico); 
        btn_limpa_historico = (ImageView) findViewById(R.id.btn_limpa_historico); 

        // fundo       
        controlos_clock_p1    = (LinearLayout) findViewById(R.id.controlos_clock_p1);
        controlos_clock_p2    = (LinearLayout) findViewById(R.id.controlos_clock_p2);
        timer_digitos		  = (RelativeLayout) findViewById(R.id.timer_digitos);
        topo				  = (LinearLayout) findViewById(R.id.topo);
        fundo				  = (LinearLayout) findViewById(R.id.fundo);
        
        //progress bar
        pbar_timer 			  = (ProgressBar) findViewById(R.id.pbar_timer);
        txt_timer_sec = (TextView) findViewById(R.id.txt_timer_sec);
        //font
        Typeface font_timer = Typeface.createFromAsset(getAssets(), "fonts/digital_7_mono_.ttf");
        // Applies the font loaded from assets to the countdown readout.
        txt_timer_sec.setTypeface(font_timer);
        
        // resolucao ajustar visualizacao dos botoes e digitos
        densidade = getResources().getDisplayMetrics().densityDpi;
        largura = getResources().getDisplayMetrics().widthPixels;
        altura  = getResources().getDisplayMetrics().heightPixels;
        // Longer screen side in pixels, e.g. 800 for an 800x480 display in either orientation;
        // ArranjaOjetosDisplay picks sizes from this value and the density.
        horizontal = largura > altura ? largura : altura; 
        ArranjaOjetosDisplay();
  
        
		
		//trata tempo tacada
		TIMER_INITIAL   = globalVariable.configuracoes.getTempoTacada();
		TIMER_EXTENSION = globalVariable.configuracoes.getTempoExtensao();
		
		
		//logo vip
		globalVariable.AlteraLogo(btn_logo_vip);
		
		//preparar audio
		if (globalVariable.Versao == TipoVersao.PRO){
			// Asks the speech engine whether voice data is installed; the reply arrives in
			// onActivityResult under MY_CHECK_CODE, which creates the TextToSpeech instance. In
			// LITE no engine is ever created.
			try {
					Intent checkTTSIntent = new Intent();
		            checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		            startActivityForResult(checkTTSIntent, MY_CHECK_CODE);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		
		
        // Built but not started here; StartTimer replaces it when a start button is pressed, and
        // until then cancel and LimpaVariaveis have a non-null timer to act on.
        timer = new CountDownTimer(TIMER_INITIAL*1000, TIMER_INTERVAL) {
            public void onTick(long millisUntilFinished) {

           	 try{
                 if (CALL_EXTENSION){
                     CALL_EXTENSION = false;
                     // Adds the extension to the remaining milliseconds used for this tick's
                     // display; e.g. 12,300 ms left with a 25 s extension gives 37,300 ms, so
                     // progress becomes 373 and the bar maximum is raised to 373.
                     millisUntilFinished += TIMER_EXTENSION * 1000;
                     mProgressStatus     = (int)(millisUntilFinished / 100);
                     pbar_timer.setMax(mProgressStatus);               	 
                 }
        		 
                  // Rounds up to whole seconds and keeps the last two characters after prefixing a
                  // zero: 4,200 ms gives ceil 5, "05"; 34,567 ms gives 35, "035", then "35".
                  // Progress counts tenths of a second, 42 and 345 in those cases.
                  double tempo = ((double)millisUntilFinished)/1000.0;
                  mProgressStatus = (int)(millisUntilFinished / 100);
                  int segundos = (int)Math.ceil(tempo);
                  String str_segundos = Integer.toString(segundos);
                  str_segundos = "0" + str_segundos;
                  str_segundos = str_segundos.substring(str_segundos.length()-2);
                  
                  pbar_timer.setProgress(mProgressStatus);
                  txt_timer_sec.setText(str_segundos);

           	  } catch (Exception e){
           		 e.printStackTrace();
           	  }
           	  
            }
            // On expiry this timer zeroes the readout and bar, logs a fault entry and leaves only
            // the start buttons enabled.
            public void onFinish() {
                txt_timer_sec.setText(R.string.zerozero);
                pbar_timer.setProgress(0);
                RegistaEntrada(Jogador.PLAYER1, ShotClock.FALTA); 
                DesativaPlayer1();
                DesativaPlayer2();
                ativarSartPlayers();
                
            }
         };   
		
		
		//imagens
	    String state = Environment.getExternalStorageState();        
	    // Photos go to the root of external storage when it is mounted, otherwise to the app's
	    // private files directory; startCamera repeats the same check to choose a URI for the same
	    // file.
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
		    image_file_p1 = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME_P1);
		    image_file_p2 = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME_P2);
	    }
	    else {
	    	image_file_p1 = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME_P1);
		    image_file_p2 = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME_P2);
	    }    
		    
		
        // logo vip
        if (globalVariable.Versao != TipoVersao.PRO){
            // Long-pressing the logo outside PRO offers to request a pass by email or to type one
            // in. A typed pass is checked by VerificaVIPpass and stored only if it matches; the
            // switch to PRO happens on the next onCreate, through isVIP.
            btn_logo_vip.setOnLongClickListener(new View.OnLongClickListener(){

    			public boolean onLongClick(View v) {
    		        
    		        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
    	 
                    // Setting Dialog Title
    		        alertDialog.setTitle(R.string.passe_vip);
    	 
                    // Setting Icon to Dialog
                    alertDialog.setIcon(R.drawable.ic_vip_pass_yellow);
    	            alertDialog.setPositiveButton(R.string.solicitar, new DialogInterface.OnClickListener() {
    	                public void onClick(DialogInterface dialog, int id) {	                
    	                   
    	        	    	// The message body carries this device's ANDROID_ID, the same value
    	        	    	// VerificaVIPpass hashes.
    	        	    	final String [] email = {"vip.request@mail.example"};
    	        	    	String assunto  = getResources().getString(R.string.assunto_pedido_vip);
    	        	    	String mensagem = getResources().getString(R.string.chave_pedido) + ": ";
    	        	    	mensagem += globalVariable.ANDROID_ID;
    	        	    	SendEmail(email ,assunto ,mensagem);
    	        	    	
    	                }
    	            });

    	            alertDialog.setNeutralButton(R.string.inserir, new DialogInterface.OnClickListener() {
    	                public void onClick(DialogInterface dialog, int id) {
    	                	
    	                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
    	                	alert.setTitle(R.string.inserir_passe_vip);  
    	                	alert.setIcon(R.drawable.ic_launcher_vip);
    	                	final EditText input = new EditText(context);
    	                	alert.setView(input);
    	                	alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {  
    	                		public void onClick(DialogInterface dialog, int whichButton) {  
    	                			Editable value = input.getText();  
    	                			
    	                			// Only a matching pass is written to preferences; otherwise a
    	                			// toast reports it invalid and nothing is stored.
    	                			if (VerificaVIPpass(value.toString())){
    	                				GravaPasseVIP(value.toString());
    	                			} else{
    	                				Toast.makeText(context, getResources().getString(R.string.passe_vip_invalido), Toast.LENGTH_SHORT).show();
    	                			}
    	                			
    	                		}  
    	                	});  

    	                	alert.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {  
    	                		public void onClick(DialogInterface dialog, int whichButton) {  
    	                		}  
    	                	});  

    	                	alert.show();                	
    	                	
    	                }
    	            });
    	            
    	            
    	            
           
                    // Setting Negative "Cancelar" Button
                    alertDialog.setNegativeButton(R.string.cancelar,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                   
                                }
                            });
                    // Showing Alert Message
                    alertDialog.show();
                    // Returning true consumes the long press, so no ordinary click is delivered as
                    // well.
                    return true;
    			}
            	
            });
        }
        		
		        // nomes players
        btn_nome_p1.setOnClickListener(new View.OnClickListener() {
            // The name button saves the text exactly as typed, including an empty string, and does
            // not use the DialogShowing guard; tapping the name text instead opens the guarded
            // dialog below, which substitutes the default label for empty input.
            @Override
            public void onClick(View v) {
            	
            	AlertDialog.Builder alert = new AlertDialog.Builder(context);
            	alert.setIcon(R.drawable.ic_imagem_player_blue);
            	alert.setTitle(R.string.nome_player1);  
            	
            	// Set an EditText view to get user input   
            	final EditText input = new EditText(context);
            	alert.setView(input);
            	alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {  
            		public void onClick(DialogInterface dialog, int whichButton) {  
            			Editable value = input.getText();  
            			txt_player1.setText(value.toString());
            			globalVariable.name_p1 = value.toString();
            		}  
            	});  

            	alert.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {  
            		public void onClick(DialogInterface dialog, int whichButton) {  
            		}  
            	});  

            	alert.show();
            	
            	
            }
        });  
        
        txt_player1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	// Guarded, non-cancelable dialog. An empty entry restores the default label, so
            	// this path saves that label rather than an empty name, and both buttons clear
            	// DialogShowing.
            	if (DialogShowing == false){
	            	DialogShowing = true;
	            	AlertDialog.Builder alert = new AlertDialog.Builder(context);
	            	alert.setCancelable(false);
	            	alert.setIcon(R.drawable.ic_imagem_player_blue);
	            	alert.setTitle(R.string.nome_player1);  
	            	
	            	// Set an EditText view to get user input   
	            	final EditText input = new EditText(context);
	            	alert.setView(input);
	            	alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {  
	            		public void onClick(DialogInterface dialog, int whichButton) {  
	            			Editable value = input.getText();
	            			if (value.length() == 0){
	            				txt_player1.setText(R.string.nome_player1);
	            			} else{
	            				txt_player1.setText(value);
	            			}
	            			globalVariable.name_p1 = txt_player1.getText().toString();
	            			DialogShowing = false;
	            		}  
	            	});  
	
	            	alert.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {  
	            		public void onClick(DialogInterface dialog, int whichButton) {  
	            			DialogShowing = false;
	            		}  
	            	});  
	
	            	alert.show();
	            	
	            	
	            	
            	}
            }
        }); 
        
        // Same behaviour as player one's name button, for player two.
        btn_nome_p2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	AlertDialog.Builder alert = new AlertDialog.Builder(context);
            	alert.setIcon(R.drawable.ic_imagem_player_blue);
            	alert.setTitle(R.string.nome_player2);  
            	
            	// Set an EditText view to get user input   
            	final EditText input = new EditText(context);
            	alert.setView(input);
            	alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {  
            		public void onClick(DialogInterface dialog, int whichButton) {  
            			Editable value = input.getText();  
            			txt_player2.setText(value.toString());
            			globalVariable.name_p2 = value.toString();
            		}  
            	});  

            	alert.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {  
            		public void onClick(DialogInterface dialog, int whichButton) {  
            		}  
            	});  

            	alert.show();
            	
            	
            }
        });  
        
        // Same guarded flow as player one's name text.
        txt_player2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	if (DialogShowing == false){
	            	DialogShowing = true;
	            	AlertDialog.Builder alert = new AlertDialog.Builder(context);
	            	alert.setCancelable(false);
	            	alert.setIcon(R.drawable.ic_imagem_player_blue);
	            	alert.setTitle(R.string.nome_player2);  
	            	
	            	// Set an EditText view to get user input   
	            	final EditText input = new EditText(context);
	            	alert.setView(input);
	            	alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {  
	            		public void onClick(DialogInterface dialog, int whichButton) {  
	            			Editable value = input.getText();
	            			if (value.length() == 0){
	            				txt_player2.setText(R.string.nome_player2);
	            			} else{
	            				txt_player2.setText(value);
	            			}
	            			globalVariable.name_p2 = txt_player2.getText().toString();
	            			DialogShowing = false;
	            		}  
	            	});  
	
	            	alert.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {  
	            		public void onClick(DialogInterface dialog, int whichButton) {  
	            			DialogShowing = false;
	            		}  
	            	});  
	            	alert.show();
            	}
            	
            	
            }
        }); 
        
        //controlos players
        btn_controlos_players.setOnClickListener(new View.OnClickListener() {
            // These three toggle buttons flip panel visibility without forcing; the start and
            // score handlers call the forced-hide overloads instead.
            @Override
            public void onClick(View v) {
            	toggleControlosPlayers();
            }
        });   
        
        //controlos clock
        btn_controlos_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	toggleControlosShotClock();
            }
        });   
        
        //expand / collapse
        btn_expand_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	toggleControlos();
            }
        });
                
        // Tapping the score image or the plus button both go through IncrementaPartida, which
        // applies the race-to rules before changing the score.
        img_res_p1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	IncrementaPartida(PLAYER1);
            }
        });
        
        btn_add_p1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	IncrementaPartida(PLAYER1);
            }
        });
        
        img_res_p2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	IncrementaPartida(PLAYER2);
            }
        });
        
        btn_add_p2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	IncrementaPartida(PLAYER2);
            }
        });
        
        // The minus buttons go through DecrementaPartida, which stops at zero.
        btn_sub_p1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	DecrementaPartida(PLAYER1);
            }
        });
        
        btn_sub_p2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	DecrementaPartida(PLAYER2);
            }
        });
        
        // Starts player one's shot: plays the start cue, locks config and score controls for the
        // duration, enables this side's stop and extension while ativaPlayer1 greys the other
        // side, collapses the panels, then builds a fresh timer from the configured shot time and
        // logs the start.
        btn_start_p1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	PlayStart();
            	AtivarBotoesConfig(false);
            	AtivarBotoesResultado(false);
            	btn_start_p1.setClickable(false);
            	btn_start_p1.setImageResource(R.drawable.ic_clock_play_gray);
            	btn_stop_p1.setClickable(true);
            	btn_stop_p1.setImageResource(R.drawable.ic_clock_stop_blue);
            	btn_extension_p1.setClickable(true);
            	btn_extension_p1.setImageResource(R.drawable.ic_clock_extension_blue);
            	
            	ativaPlayer1();
            	toggleControlosPlayers(true);
            	toggleControlos(true);
            	StartTimer(globalVariable.configuracoes.getTempoTacada(), TIMER_INTERVAL);
                RegistaEntrada(Jogador.PLAYER1, ShotClock.INICIO);
            }
        });
        
        // Mirror of player one's start handler.
        btn_start_p2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {            	
            	PlayStart();
            	AtivarBotoesConfig(false);
            	AtivarBotoesResultado(false);
            	btn_start_p2.setClickable(false);
            	btn_start_p2.setImageResource(R.drawable.ic_clock_play_gray);
            	btn_stop_p2.setClickable(true);
            	btn_stop_p2.setImageResource(R.drawable.ic_clock_stop_blue);
            	btn_extension_p2.setClickable(true);
            	btn_extension_p2.setImageResource(R.drawable.ic_clock_extension_blue);
            	
            	ativaPlayer2();
            	toggleControlosPlayers(true);
            	toggleControlos(true);
            	StartTimer(globalVariable.configuracoes.getTempoTacada(), TIMER_INTERVAL);
                RegistaEntrada(Jogador.PLAYER2, ShotClock.INICIO);
            }
        });
          
        // Ends the shot: unlocks config and score controls, re-enables both start buttons, greys
        // this side's stop and extension, cancels the running timer and logs the end.
        btn_stop_p1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	PlayStop();
            	AtivarBotoesConfig(true);
            	AtivarBotoesResultado(true);
            	ativarSartPlayers();
            	btn_stop_p1.setClickable(false);
            	btn_stop_p1.setImageResource(R.drawable.ic_clock_stop_gray);
            	btn_extension_p1.setClickable(false);
            	btn_extension_p1.setImageResource(R.drawable.ic_clock_extension_gray);
            	toggleControlosPlayers(true);
            	timer.cancel();
                RegistaEntrada(Jogador.PLAYER1, ShotClock.FIM); 
            }
        });
        
        // Mirror of player one's stop handler.
        btn_stop_p2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	PlayStop();
            	AtivarBotoesConfig(true);
            	AtivarBotoesResultado(true);
            	ativarSartPlayers();
            	btn_stop_p2.setClickable(false);
            	btn_stop_p2.setImageResource(R.drawable.ic_clock_stop_gray);
            	btn_extension_p2.setClickable(false);
            	btn_extension_p2.setImageResource(R.drawable.ic_clock_extension_gray);
            	toggleControlosPlayers(true);           	
            	timer.cancel();
                RegistaEntrada(Jogador.PLAYER2, ShotClock.FIM); 
            }
        });
        
        // One extension per shot: the button stays grey until the next start re-enables it. The
        // remaining time is read from the progress bar in tenths and rounded up, e.g. progress 123
        // (12.3 s) with a 25 s extension gives ceil(12.3) + 25 = 38, and the countdown restarts
        // from 38 s with a new bar maximum.
        btn_extension_p1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	PlayExtension();           	
            	btn_extension_p1.setClickable(false);
            	btn_extension_p1.setImageResource(R.drawable.ic_clock_extension_gray);
            	
            	CALL_EXTENSION = true;
            	timer.cancel();            	
            	int novo_tempo = (int)(Math.ceil(pbar_timer.getProgress()/10.0) + TIMER_EXTENSION);
            	
                StartTimer(novo_tempo, TIMER_INTERVAL);
                RegistaEntrada(Jogador.PLAYER1, ShotClock.EXTENSAO);
            }
        });
        
        // Mirror of player one's extension handler.
        btn_extension_p2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	PlayExtension();           	
            	btn_extension_p2.setClickable(false);
            	btn_extension_p2.setImageResource(R.drawable.ic_clock_extension_gray);
            	
            	CALL_EXTENSION = true;
            	timer.cancel();
            	
            	int novo_tempo = (int)(Math.ceil(pbar_timer.getProgress()/10.0) + TIMER_EXTENSION);
            	
                StartTimer(novo_tempo, TIMER_INTERVAL);
                RegistaEntrada(Jogador.PLAYER2, ShotClock.EXTENSAO);
            }
        });
        
        // The camera writes into the player's fixed file; onActivityResult then hands that file to
        // the crop screen.
        btn_foto_p1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	startCamera(image_file_p1,REQUEST_CODE_TAKE_PICTURE_P1); 
            }
        }); 
        
        btn_foto_p2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	startCamera(image_file_p2,REQUEST_CODE_TAKE_PICTURE_P2); 
            }
        }); 
        
        
        // The picker returns a content URI; onActivityResult copies it into the player's file
        // before cropping.
        btn_imagem_p1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	loadImageFromFile(REQUEST_CODE_GALLERY_P1);
            }
        });
        
        btn_imagem_p2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	loadImageFromFile(REQUEST_CODE_GALLERY_P2);
            }
        });
        

        
        
         // componente historico
        btn_historico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		MostraHistorico();
            }
        });
		
        // The history and stats buttons both publish the current log before opening their screens;
        // see MostraHistorico.
        btn_stats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		MostraEstatistica();
            }
        });

        btn_limpa_historico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  
            	
            	// Asks for confirmation before wiping. Yes resets the four displays and their
            	// GlobalClass strings and returns the score text to the two-digit size, then
            	// LimpaHistoricoEstatistica resets the int copies, the match state and the log.
            	if (DialogShowing == false){
	            	DialogShowing = true;
	            	AlertDialog.Builder alert = new AlertDialog.Builder(context);
	            	alert.setCancelable(false);
	            	alert.setTitle(R.string.limpar_historico);  
	            	
	            	alert.setIcon(R.drawable.ic_clean_yellow2);
	            	alert.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {  
	            		public void onClick(DialogInterface dialog, int whichButton) {   
	            			DialogShowing = false;
	    	        		txt_res_p1.setText("0");
	    	        		// "0" is shorter than three characters, so AlteraTamanhoTexto applies
	    	        		// the two-digit size stored by AjustaObjsResultado.
	    	        		AlteraTamanhoTexto(txt_res_p1);
	    	        		globalVariable.res_p1 = "0";
	    	        		
	            			txt_res_p2.setText("0");
	            			AlteraTamanhoTexto(txt_res_p2);
	            			globalVariable.res_p2 = "0";
	            			
	            			txt_set_p1.setText("0");
	            			globalVariable.set_p1 = "0";
	            			
	            			txt_set_p2.setText("0");
	            			globalVariable.set_p2 = "0";
	            			
	            			LimpaHistoricoEstatistica();
	            		}  
	            	});  
	
	                alert.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {  
	                    public void onClick(DialogInterface dialog, int whichButton) {  
	                    	DialogShowing = false;
	                    }  
	                });  
	
	                alert.show();
            	}

            }
        });        
        
        // Opens the settings screen; MostraConfig snapshots the sets settings first.
        btn_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		MostraConfig();
            }
        });
        
        
		
    }
    
    
	/**
	 * Launches the camera with an output location for the given file: a file URI when external
	 * storage is mounted, otherwise a URI on the internal content provider built from the file's
	 * name. If no app handles the intent, the exception is printed and nothing else happens.
	 */
	public void startCamera(File ficheiro,int request) {
		

			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			try {
				Uri mImageCaptureUri = null;        
				String state = Environment.getExternalStorageState();    
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					mImageCaptureUri = Uri.fromFile(ficheiro);
				}
				else {
					// sem armazenamento externo a camara escreve atraves do content provider interno
					mImageCaptureUri = Uri.withAppendedPath(InternalStorageContentProvider.CONTENT_URI, ficheiro.getName());
				}
				intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,  mImageCaptureUri);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, request);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}

	}
	
	/**
	 * Opens any app that can pick an image; the request code decides which player the result
	 * belongs to.
	 */
	public void loadImageFromFile(int request){
	
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK); 
		photoPickerIntent.setType("image/*");        
		startActivityForResult(photoPickerIntent, request); 

	}
	
    /**
     * Handles several kinds of result in turn. A return from config re-applies the sets settings
     * and the extension time whatever the result code; the speech check creates the engine on
     * success or launches the installer otherwise. Only RESULT_OK reaches the image chain: camera
     * to crop, gallery to copy into the player file to crop, and crop to decoding the file into
     * the player image and GlobalClass.
     */
    protected void onActivityResult(int requestCode,int resultCode, Intent data){
		
    	if (requestCode == REQUEST_CODE_RACE_TO){
    		PreparaSets();
    		TIMER_EXTENSION = globalVariable.configuracoes.getTempoExtensao();
    	}
    	
		// TextToSpeech(this, this) reports readiness through onInit; when the check fails, tts
		// stays null and the voice cues fail inside the Play methods' catch blocks.
		if(requestCode == MY_CHECK_CODE){
				if(resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS){
				    tts = new TextToSpeech(this, this);
				}
				else{
				    Intent installTTSIntent = new Intent();
				    installTTSIntent.setAction(
				        TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				    startActivity(installTTSIntent);
				
				}
		}		
		
		if (resultCode == Activity.RESULT_OK) {
			
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			File image_file; 
			int new_request;
			
            switch (requestCode) { 
	            case REQUEST_CODE_TAKE_PICTURE_P1:  
	            	image_file = image_file_p1;
	            	// The camera has already written into the player file, so the file goes
	            	// straight to cropping.
	            	startCropImage(REQUEST_CODE_CROP_IMAGE_P1,image_file);	
	            	break;
	            case REQUEST_CODE_TAKE_PICTURE_P2:  
	            	image_file = image_file_p2;
	            	startCropImage(REQUEST_CODE_CROP_IMAGE_P2,image_file);	
	            	break;   
				case REQUEST_CODE_GALLERY_P1:
				case REQUEST_CODE_GALLERY_P2:
		         try {

	                 // The picked URI is opened through the content resolver and streamed into the
	                 // player's file, so the crop screen can work on a plain path.
	                 inputStream = getContentResolver().openInputStream(data.getData());
		             
	                 if (requestCode == REQUEST_CODE_GALLERY_P1){
	                	 fileOutputStream = new FileOutputStream(image_file_p1); 
	                	 image_file = image_file_p1;
	                	 new_request = REQUEST_CODE_CROP_IMAGE_P1;
	                 } else{
	                	 fileOutputStream = new FileOutputStream(image_file_p2); 
	                	 image_file = image_file_p2;
	                	 new_request = REQUEST_CODE_CROP_IMAGE_P2;
	                 }   
	                 
	                 copyStream(inputStream, fileOutputStream);
	                 fileOutputStream.close();
	                 inputStream.close();
	                 
	                 // Both streams are closed before cropping, so the copied bytes are complete
	                 // when the crop screen reads the file.
	                 startCropImage(new_request,image_file);                   
	                 
		         } catch (Exception e) {
		       
		             e.printStackTrace();
		             Toast.makeText(this, getResources().getString(R.string.application_error), Toast.LENGTH_SHORT).show();
		             // On failure whichever streams were opened are closed, and errors from
		             // closing are ignored.
		             try {
		            	 if (fileOutputStream != null) fileOutputStream.close();
		            	 if (inputStream != null) inputStream.close();
		             } catch (IOException e2) {
		             }
		
		         } 
		         break;
		         
				case REQUEST_CODE_CROP_IMAGE_P1:
				case REQUEST_CODE_CROP_IMAGE_P2:
			         // The crop screen returns the path it saved to; a missing path ends handling
			         // here. The bitmap itself is decoded from the player's own file, the path
			         // passed into startCropImage.
			         String path = data.getStringExtra("image-path"); 
			                                  
			         if (path == null) {
			                
			             return;
			         }
			        
			         Bitmap bitmap;
			         if (requestCode == REQUEST_CODE_CROP_IMAGE_P1){
				         bitmap = BitmapFactory.decodeFile(image_file_p1.getPath());
				         img_player1.setImageBitmap(bitmap);
				         globalVariable.image_p1 = bitmap;
			         } else{
				         bitmap = BitmapFactory.decodeFile(image_file_p2.getPath());
				         img_player2.setImageBitmap(bitmap);
				         globalVariable.image_p2 = bitmap;
			         }
			         break;
            }  
		
	      super.onActivityResult(requestCode, resultCode, data); 
		}  
    }
    
    /**
     * Adds a game to one player and applies the race-to rules when sets are used. With a closed
     * match it only shows the winner. If the new count passes the game target, or the opponent
     * already sits on it, the tap becomes a request to close a set or the match for whoever is on
     * the target, and the score is not changed. Reaching the target exactly updates the score and
     * also opens the set or match dialog. In LITE, counts above five open the upgrade dialog
     * instead of scoring.
     */
    public void IncrementaPartida(int player){
    	
    	// trata regras Set
		toggleControlos(true);
		
		if (globalVariable.configuracoes.getUsaSets() && JOGO_DECORRER == false){
			MostrarVencedor(player);
		} else{
	    	
			
		    	if (player == PLAYER1){
	    			
	    			int num = Integer.parseInt(txt_res_p1.getText().toString());
	    			
	    			num++;

	        		if (globalVariable.configuracoes.getUsaSets()){

	        			// Example with race to 5 games and 3 sets, score 5-3, sets 0-0: tapping
	        			// player one gives num 6 > 5 and both sets+1 stay below 3, so the
	        			// close-set dialog opens for player one. With the score at 3-5, tapping
	        			// player one switches player to PLAYER2, the one on 5.
	        			if (num > globalVariable.configuracoes.getRaceToPartidas() || res_p2 == globalVariable.configuracoes.getRaceToPartidas()){
	        			
	        				if (res_p2 == globalVariable.configuracoes.getRaceToPartidas()) player = PLAYER2;
	        				
	        				// When neither player is one set from the target, only a set can
	        				// close. Otherwise the player on the game target whose sets+1 reach
	        				// the set target is offered the match, and if neither qualifies it
	        				// falls back to a set; in a closed match the winner is shown.
	        				if ((set_p1 + 1) < globalVariable.configuracoes.getRaceToSets() && (set_p2 + 1) < globalVariable.configuracoes.getRaceToSets()){
	        					PretendeFecharSet(player);
	        					return;
	        				} else{
	    	        			if (JOGO_DECORRER == true){
	    	        				if (res_p1 == globalVariable.configuracoes.getRaceToPartidas() && (set_p1 + 1) >= globalVariable.configuracoes.getRaceToSets()){
	    	        					PretendeFecharJogo(PLAYER1);
	    	        					return;
	    	        				} else if(res_p2 == globalVariable.configuracoes.getRaceToPartidas() && (set_p2 + 1) >= globalVariable.configuracoes.getRaceToSets()){
	    	        					PretendeFecharJogo(PLAYER2);
	    	        					return;
	    	        				}      			
	    	        				else{
		    	        				PretendeFecharSet(player);
		    	        				return;	    	        					
	    	        				}
	    	        			} else{
	    	        				MostrarVencedor(player);
	    	        				return;
	    	        			}
	        				}
	        	
	        			}


		        		// Exact target: with race to 5 and 3 sets, sets at 2-1, player one's fifth
		        		// game makes set_p1 + 1 = 3 and the match dialog opens; at 1-1 the set
		        		// dialog opens. The score update below still runs, so 5 is shown while the
		        		// dialog waits.
		        		if (num == globalVariable.configuracoes.getRaceToPartidas()){
		        			if ((set_p1 + 1) == globalVariable.configuracoes.getRaceToSets()){
		        				if (JOGO_DECORRER == true){
		        					PretendeFecharJogo(player);
		        				} else{
		        					MostrarVencedor(player);
		        				}
		        			} else {
	        					PretendeFecharSet(player);
		        			}
			    			
			    			
			    			
		        		}
		        		
	        		}
	        		
	        		
	        		
	        		// LITE refuses games above five and shows the upgrade dialog instead.
	        		if (globalVariable.Versao == TipoVersao.LITE && num > 5) {
	        			MostraVersaoPRO();
	        		}
	    			else{
		    			res_p1 = num;
		    			// At 100 a third digit appears, so the text switches to the smaller
		    			// three-digit size stored as a tag by AjustaObjsResultado.
		    			if (num == 100){
		    				int novo_tam = (Integer) txt_res_p1.getTag(R.id.digit_3);
		    	        	txt_res_p1.setTextSize(novo_tam);
		    			}
		    			txt_res_p1.setText(Integer.toString(num));
		    			globalVariable.res_p1 = Integer.toString(num);
		    			// Each accepted change logs the full game and set state with the player
		    			// who scored.
		    			RegistaResultado(Jogador.PLAYER1, res_p1, res_p2, set_p1, set_p2);
	    			}

		    		
		    	} else{
		    		
		    			// Same rules as player one with the roles swapped.
		    			int num = Integer.parseInt(txt_res_p2.getText().toString());
		    			num++;
		        		if (globalVariable.configuracoes.getUsaSets()){
		            		
		    	   
		        			if (num > globalVariable.configuracoes.getRaceToPartidas() || res_p1 == globalVariable.configuracoes.getRaceToPartidas()){
		        			
		        				if (res_p1 == globalVariable.configuracoes.getRaceToPartidas()) player = PLAYER1;
		        				
		        				if ((set_p1 + 1) < globalVariable.configuracoes.getRaceToSets() && (set_p2 + 1) < globalVariable.configuracoes.getRaceToSets()){
		        					PretendeFecharSet(player);
		        					return;
		        				} else{
		    	        			if (JOGO_DECORRER == true){
		    	        				if ((res_p1 == globalVariable.configuracoes.getRaceToPartidas()) && ((set_p1 + 1) >= globalVariable.configuracoes.getRaceToSets())){
		    	        					PretendeFecharJogo(PLAYER1);
		    	        					return;
		    	        				} else if((res_p2 == globalVariable.configuracoes.getRaceToPartidas()) && ((set_p2 + 1) >= globalVariable.configuracoes.getRaceToSets())){
		    	        					PretendeFecharJogo(PLAYER2);
		    	        					return;
		    	        				}     			
		    	        				else{
			    	        				PretendeFecharSet(player);
			    	        				return;	    	        					
		    	        				}
		    	        			} else{
		    	        				MostrarVencedor(player);
		    	        				return;
		    	        			}
		        				}
		        		
		        			}
		  
		        			// For player two the exact-target case tests set_p2 against the set
		        			// target.
		        			if (num == globalVariable.configuracoes.getRaceToPartidas()){
			        			if ((set_p2 + 1) == globalVariable.configuracoes.getRaceToSets()){
			        				if (JOGO_DECORRER == true){
			        					PretendeFecharJogo(player);
			        				} else{
			        					MostrarVencedor(player);
			        				}
			        			} else {
		        					PretendeFecharSet(player);
			        			}
				    			
				    			
				    			
			        		}
		        		}	    		
	        		
	        		// Same LITE limit for player two.
	        		if (globalVariable.Versao == TipoVersao.LITE && num > 5) { 
	        			MostraVersaoPRO();
	        			
	        		}
	    			else{
		    			res_p2 = num;
		    			if (num == 100){
		    				int novo_tam = (Integer) txt_res_p2.getTag(R.id.digit_3);
		    	        	txt_res_p2.setTextSize(novo_tam);
		    			}
		    			txt_res_p2.setText(Integer.toString(num));
		    			globalVariable.res_p2 = Integer.toString(num);
		    			RegistaResultado(Jogador.PLAYER2, res_p1, res_p2, set_p1, set_p2);
	    			}
	    			
		    	}
		    					
		}
    }    
    
    
    /**
     * Removes a game from one player, never below zero, updates the display, int copy and
     * GlobalClass string, and logs the new score. Set rules are not re-checked; with sets in use
     * and the match closed it shows the winner instead.
     */
    public void DecrementaPartida(int player){
    	
    	// trata regras Set
		toggleControlos(true);
		
		if (globalVariable.configuracoes.getUsaSets() && JOGO_DECORRER == false){
			MostrarVencedor(player);
		} else{
	    	
		    	if (player == PLAYER1){
		    		int num = Integer.parseInt(txt_res_p1.getText().toString());
		    		if (num > 0){
		    			num--;
		    			res_p1 = num;
		    			// Dropping from 100 to 99 returns to the larger two-digit size.
		    			if (num == 99){
		    				int novo_tam = (Integer) txt_res_p1.getTag(R.id.digit_2);
		    	        	txt_res_p1.setTextSize(novo_tam);
		    			}
		    			txt_res_p1.setText(Integer.toString(num));
		    			globalVariable.res_p1 = Integer.toString(num);
		    			RegistaResultado(Jogador.PLAYER1, res_p1, res_p2, set_p1, set_p2);
		    		}

		    		
		    	} else{
		    		int num = Integer.parseInt(txt_res_p2.getText().toString());
		    		if (num > 0){
		    			num--;
		    			res_p2 = num;
		    			if (num == 99){
		    				int novo_tam = (Integer) txt_res_p2.getTag(R.id.digit_2);
		    	        	txt_res_p2.setTextSize(novo_tam);
		    			}
		    			txt_res_p2.setText(Integer.toString(num));
		    			globalVariable.res_p2 = Integer.toString(num);
		    			RegistaResultado(Jogador.PLAYER2, res_p1, res_p2, set_p1, set_p2);
		    		}
		    		
		    	}
		    					
		}
    } 
    
    /**
     * Chooses the font size from the tags stored by AjustaObjsResultado by text length: up to two
     * characters gets the digit_2 size, three or more gets digit_3, e.g. "100" gets the
     * three-digit size. Calling it before those tags are set would fail unboxing a null tag.
     */
    public void AlteraTamanhoTexto(TextView obj){
		if (obj.getText().length() > 2){
			int novo_tam = (Integer) obj.getTag(R.id.digit_3);
			obj.setTextSize(novo_tam);
		} else{
			int novo_tam = (Integer) obj.getTag(R.id.digit_2);
			obj.setTextSize(novo_tam);
		}    	
    }
    
    /**
     * Plain toggle, used by the photo-controls button.
     */
    public void toggleControlosPlayers(){
    	toggleControlosPlayers(false);
    }
    
    /**
     * Shows the photo controls only when they are hidden and forceHide is false; every other case
     * hides them, so the forced call from the start and stop handlers collapses them. The green or
     * grey icon mirrors the new state.
     */
    public void toggleControlosPlayers(boolean forceHide){	 
    	int visibilidade_layout;
    	if (controlos_img_p1.getVisibility() != View.VISIBLE && !forceHide){
    		visibilidade_layout = View.VISIBLE;
    		btn_controlos_players.setImageResource(R.drawable.ic_mostra_controlos_imagem_green);
    	} else{
    		visibilidade_layout = View.GONE;
    		btn_controlos_players.setImageResource(R.drawable.ic_mostra_controlos_imagem_gray);
    	} 	       
    	controlos_img_p1.setVisibility(visibilidade_layout);
    	controlos_img_p2.setVisibility(visibilidade_layout);
    }
    
    /**
     * Flips the whole shot-clock area, reading the state from the bottom bar: the control rows and
     * bar are removed from the layout (GONE), while the digits are only made INVISIBLE and keep
     * their space.
     */
    public void toggleControlosShotClock(){
    	  
    	int visibilidade_obj;
    	int visibilidade_layout;
    	
    	if (fundo.getVisibility() == View.VISIBLE){
    		visibilidade_obj = View.INVISIBLE;
    		visibilidade_layout = View.GONE;
    		btn_controlos_clock.setImageResource(R.drawable.ic_mostra_controlos_shotclock_gray);
    	} else{
    		visibilidade_obj = View.VISIBLE;
    		visibilidade_layout = View.VISIBLE;
    		btn_controlos_clock.setImageResource(R.drawable.ic_mostra_controlos_shotclock_green);
    	}     	
    	
    	controlos_clock_p1.setVisibility(visibilidade_layout);
    	controlos_clock_p2.setVisibility(visibilidade_layout);
    	timer_digitos.setVisibility(visibilidade_obj);
    	fundo.setVisibility(visibilidade_layout);
    }
    
    /**
     * Shows or removes the race-to targets and set counters together; PreparaSets drives it from
     * the sets setting.
     */
    public void MostraSets(boolean visivel){
    	int visibilidade_obj;
    	if (visivel){
    		visibilidade_obj = View.VISIBLE;
    	} else{
    		visibilidade_obj = View.GONE;
    	} 	    	
    	txt_raceto_set.setVisibility(visibilidade_obj);
    	txt_raceto_jogo.setVisibility(visibilidade_obj);
       	txt_set_p1.setVisibility(visibilidade_obj);
       	txt_set_p2.setVisibility(visibilidade_obj);
       	txt_set_separador.setVisibility(visibilidade_obj);
    }
    
    /**
     * Plain toggle, used by the expand/collapse button.
     */
    public void toggleControlos(){
    	toggleControlos(false);
    }
    
    /**
     * Shows the toolbar buttons only when they are hidden and not forced; otherwise hides them as
     * INVISIBLE, so the toolbar keeps its size. The state is read from btn_config's visibility.
     */
    public void toggleControlos(boolean forceHide){
    	int visibilidade_obj;
    	if (btn_config.getVisibility() != View.VISIBLE && !forceHide){
    		visibilidade_obj = View.VISIBLE;
    		btn_expand_collapse.setImageResource(R.drawable.ic_colapsar2);
    	} else{
    		visibilidade_obj = View.INVISIBLE;
    		btn_expand_collapse.setImageResource(R.drawable.ic_expandir);
    	} 	    	
    	btn_controlos_players.setVisibility(visibilidade_obj);
    	btn_controlos_clock.setVisibility(visibilidade_obj);
    	btn_config.setVisibility(visibilidade_obj);
    	btn_stats.setVisibility(visibilidade_obj);
    	btn_historico.setVisibility(visibilidade_obj);
    	btn_limpa_historico.setVisibility(visibilidade_obj);
    }
    
    /**
     * Resets the bar to the configured shot time in tenths, e.g. 35 s gives 350, and starts
     * whatever timer is current without rebuilding it.
     */
    public void iniciaTimer(){
        mProgressStatus = globalVariable.configuracoes.getTempoTacada() * 10;
        pbar_timer.setProgress(mProgressStatus);
        pbar_timer.setMax(mProgressStatus);
        timer.start();    	
    }
    
    // ativar lado player1
    public void ativaPlayer1(){

    	// Marks player one as the shooter: borders their photo, clears the other border and greys
    	// player two's clock buttons, so only one side can act during the shot.
    	jogador_ativo   = Jogador.PLAYER1;
    	
    	img_player1.setBackgroundResource(R.drawable.styleborder);
		img_player2.setBackgroundResource(0);
		
		btn_start_p2.setClickable(false);
		btn_start_p2.setImageResource(R.drawable.ic_clock_play_gray);
		
		btn_stop_p2.setClickable(false);
		btn_stop_p2.setImageResource(R.drawable.ic_clock_stop_gray);
		
		btn_extension_p2.setClickable(false);
		btn_extension_p2.setImageResource(R.drawable.ic_clock_extension_gray);
    	
    	
    }
    
 // ativar lado player2
    public void ativaPlayer2(){  	
    	// Mirror of ativaPlayer1 for player two.
    	jogador_ativo   = Jogador.PLAYER2;
    	img_player2.setBackgroundResource(R.drawable.styleborder);
		img_player1.setBackgroundResource(0);
		btn_start_p1.setClickable(false);
		btn_start_p1.setImageResource(R.drawable.ic_clock_play_gray);
		
		btn_stop_p1.setClickable(false);
		btn_stop_p1.setImageResource(R.drawable.ic_clock_stop_gray);
		
		btn_extension_p1.setClickable(false);
		btn_extension_p1.setImageResource(R.drawable.ic_clock_extension_gray);
    }
    
    //desativar botoes player 1
    public void DesativaPlayer1(){
    	
		// Greys all three clock buttons on player one's side; at timer expiry it runs together
		// with the player-two version before ativarSartPlayers re-enables both start buttons.
		btn_start_p1.setClickable(false);
		btn_start_p1.setImageResource(R.drawable.ic_clock_play_gray);
		
		btn_stop_p1.setClickable(false);
		btn_stop_p1.setImageResource(R.drawable.ic_clock_stop_gray);
		
		btn_extension_p1.setClickable(false);
		btn_extension_p1.setImageResource(R.drawable.ic_clock_extension_gray);
    	
    }
    
    //desativar botoes player 2
    public void DesativaPlayer2(){
    	
		// Same for player two's side.
		btn_start_p2.setClickable(false);
		btn_start_p2.setImageResource(R.drawable.ic_clock_play_gray);
		
		btn_stop_p2.setClickable(false);
		btn_stop_p2.setImageResource(R.drawable.ic_clock_stop_gray);
		
		btn_extension_p2.setClickable(false);
		btn_extension_p2.setImageResource(R.drawable.ic_clock_extension_gray);
    	
    }
    
    
    //ativar botoes play
    public void ativarSartPlayers(){
		// Re-enables both start buttons only; stop and extension keep whatever state their callers
		// set.
		btn_start_p1.setClickable(true);
		btn_start_p1.setImageResource(R.drawable.ic_clock_play_blue);
		
		btn_start_p2.setClickable(true);
		btn_start_p2.setImageResource(R.drawable.ic_clock_play_blue);
    }
    
    //ativar botoes config
    public void AtivarBotoesConfig(boolean ativar){
    	// Locks or unlocks the toolbar buttons and name texts during a shot; setClickable(false)
    	// stops taps reaching their listeners until re-enabled, and visibility is unchanged.
    	btn_controlos_players.setClickable(ativar);
    	btn_controlos_clock.setClickable(ativar);
    	btn_config.setClickable(ativar);
    	btn_stats.setClickable(ativar);
    	btn_expand_collapse.setClickable(ativar);
    	btn_historico.setClickable(ativar);
    	btn_limpa_historico.setClickable(ativar);
    	txt_player1.setClickable(ativar);
    	txt_player2.setClickable(ativar);
    }
    
    // ativar botoes resultado
    public void AtivarBotoesResultado(boolean ativar){
    	// Same for every score control, so scores cannot change while the clock runs.
    	txt_res_p1.setClickable(ativar);
    	txt_res_p2.setClickable(ativar);
    	btn_add_p1.setClickable(ativar);
    	btn_add_p2.setClickable(ativar);
    	btn_sub_p1.setClickable(ativar);
    	btn_sub_p2.setClickable(ativar);
    	img_res_p1.setClickable(ativar);
    	img_res_p2.setClickable(ativar);
    	

    }
    
    /**
     * Replaces the timer with a new countdown of tempo_ini seconds ticking every intervalo ms, and
     * resets the bar so its maximum equals the full time in tenths, e.g. 38 s gives 380. This
     * method does not cancel the previous instance.
     */
    public void StartTimer(int tempo_ini, int intervalo){
        mProgressStatus = tempo_ini * 10;
        pbar_timer.setProgress(mProgressStatus);
        pbar_timer.setMax(mProgressStatus);
        
        
        timer = new CountDownTimer(tempo_ini*1000, intervalo) {
            // Second shown on the previous tick. It starts at 0, so the first tick never fires a
            // warning, and afterwards a warning fires once when the shown second drops instead of
            // on each of that second's ten ticks.
            private int last_sec;
            public void onTick(long millisUntilFinished) {

            	try{
                   double tempo = ((double)millisUntilFinished)/1000.0;
                   mProgressStatus = (int)(millisUntilFinished / 100);
                   
                   int segundos = (int)Math.ceil(tempo);
                   String str_segundos = Integer.toString(segundos);
                   str_segundos = "0" + str_segundos;
                   str_segundos = str_segundos.substring(str_segundos.length()-2);
                   
                   pbar_timer.setProgress(mProgressStatus);
                   txt_timer_sec.setText(str_segundos);

                   // Example with the first warning at 10 and the second at 5 in CONTINUO mode:
                   // the tick that reaches 10 plays the first cue, 5 plays the second cue, and
                   // each of 4, 3, 2 and 1 plays it again, or speaks the number in voice mode. In
                   // UNICO mode the last branch does nothing, so only 5 is signalled.
                   if (last_sec > segundos){
	                   if (segundos == globalVariable.configuracoes.getTempoPrimeiroAviso()){
	                	   PlayPrimeiroAviso();
	                   } else if (segundos == globalVariable.configuracoes.getTempoSegundoAviso()){
	                	   PlaySegundoAviso(segundos);
	                   } else{
	                	   if (globalVariable.configuracoes.getModoSegundoAviso() == TipoAviso.CONTINUO && segundos < globalVariable.configuracoes.getTempoSegundoAviso()){
	   	                	   PlaySegundoAviso(segundos);
	                	   }
	                   }
                   }
                   last_sec = segundos;
            	} catch (Exception e){
            		e.printStackTrace();
            	}
            	
            }
            // On expiry logs a fault for the active player, greys both sides' clock buttons and
            // then re-enables only the start buttons, unlocks config and score controls, and plays
            // the fault cue.
            public void onFinish() {
                txt_timer_sec.setText(R.string.zerozero);
                pbar_timer.setProgress(0);
                RegistaEntrada(jogador_ativo, ShotClock.FALTA);
                DesativaPlayer1();
                DesativaPlayer2();
                ativarSartPlayers();
                AtivarBotoesConfig(true);
                AtivarBotoesResultado(true);
                PlayFalta();
            }
         };
         timer.start();

    }
    
    public String getResultado(){
    	// Formats the int copies, e.g. "3 - 2".
    	return(Integer.toString(res_p1) + " - " + Integer.toString(res_p2));
    }    
    
    /**
     * Each Regista method grows the log by one slot and fills it; RegistaSet stores zero game
     * scores alongside the set counts.
     */
    public void RegistaResultado(Jogador player, int res1, int res2, int set1, int set2){
    	CriaNovoRegisto();
    	registos[registos.length - 1] = new Log(player, res1, res2, set1, set2);  	
    }
    
    public void RegistaSet(Jogador player, int set1, int set2){
    	CriaNovoRegisto();
    	registos[registos.length - 1] = new Log(player, 0, 0, set1, set2);  	
    }
    
    public void RegistaEntrada(Jogador player, ShotClock tipo){
    	CriaNovoRegisto();
    	registos[registos.length - 1] = new Log(player, tipo);  	
    }    
    
    /**
     * Copies the log into an array one element longer, leaving the new last slot null for the
     * caller to fill, so each entry costs a full copy; e.g. 3 entries become an array of 4 with
     * index 3 empty.
     */
    public void CriaNovoRegisto(){
    	int tam = registos.length;
    	Log[] registos_temp = new Log[tam + 1];
    	if (registos != null) System.arraycopy(registos, 0, registos_temp, 0, tam);
    	registos = registos_temp;
    }
    
    
    /**
     * Publishes the current log to GlobalClass before opening the history screen, since only the
     * displayed names travel in the intent, as the P1 and P2 extras.
     */
    public void MostraHistorico(){
    	globalVariable.setRegistos(registos);
		Intent historyIntent = new Intent(this, HistoryActivity.class);
		
	    // Data you need to pass to activity
    	String p1 = txt_player1.getText().toString();
    	String p2 = txt_player2.getText().toString();
    	historyIntent.putExtra("P1", p1);
    	historyIntent.putExtra("P2", p2);
		startActivity(historyIntent);    	
    }
    
    /**
     * Same hand-off for the stats screen.
     */
    public void MostraEstatistica(){
    	globalVariable.setRegistos(registos);
		Intent statsIntent = new Intent(this, StatsActivity.class);
		
	    // Data you need to pass to activity
    	String p1 = txt_player1.getText().toString();
    	String p2 = txt_player2.getText().toString();
    	statsIntent.putExtra("P1", p1);
    	statsIntent.putExtra("P2", p2);
		startActivity(statsIntent);    	
    }    
    
    /**
     * Resets the int scores and match state, clears the photo highlights, re-enables the start
     * buttons through ToggleControlosShotClock (JOGO_DECORRER is now true), and replaces the log
     * with a one-slot array holding a single null, stored in GlobalClass as well.
     */
    public void LimpaHistoricoEstatistica(){
		JOGO_DECORRER = true;
		set_p1 = 0;
		set_p2 = 0;
		res_p1 = 0;
		res_p2 = 0;
		img_player1.setBackgroundResource(0);
		img_player2.setBackgroundResource(0);
		ToggleControlosShotClock();

    	registos = new Log[1]; 	
    	globalVariable.setRegistos(registos);
    }
    
    /**
     * Snapshots the sets settings before launching config, so PreparaSets, run from
     * onActivityResult, can compare old and new values and reset only what changed.
     */
    public void MostraConfig(){
    	Intent configIntent = new Intent(this, ConfigActivity.class);
    	USA_SETS = globalVariable.configuracoes.getUsaSets();
    	RACE_TO_SETS = globalVariable.configuracoes.getRaceToSets();
    	RACE_TO_PARTIDAS = globalVariable.configuracoes.getRaceToPartidas();
		
		startActivityForResult(configIntent, REQUEST_CODE_RACE_TO );
    }
    
    /**
     * Copies each setting from the "config" preferences into GlobalClass, with built-in defaults
     * for missing keys: sets on, race to 3 sets of 5 games, a 35 s shot, a 25 s extension, and
     * warnings at 10 and 5 s.
     */
    private void CarregaPrefsPRO(){
    	// carrega preferencias
		prefs = getSharedPreferences("config", Context.MODE_PRIVATE);
		
		//sets
		globalVariable.configuracoes.setUsaSets(prefs.getBoolean("usa_sets", true));
		globalVariable.configuracoes.setRaceToSets(prefs.getInt("race_to_sets", 3));
		globalVariable.configuracoes.setRaceToPartidas(prefs.getInt("race_to_partidas", 5));
		
		//tempos
		globalVariable.configuracoes.setTempoTacada(prefs.getInt("tempo_tacada",35));
		globalVariable.configuracoes.setTempoExtensao(prefs.getInt("tempo_extensao",25));
		globalVariable.configuracoes.setTempoPrimeiroAviso(prefs.getInt("tempo_primeiro_aviso",10));
		globalVariable.configuracoes.setTempoSegundoAviso(prefs.getInt("tempo_segundo_aviso",5));
		
		// avisos - habilitar
		globalVariable.configuracoes.setAvisoStart(prefs.getBoolean("aviso_start",true));
		globalVariable.configuracoes.setAvisoStop(prefs.getBoolean("aviso_stop",true));
		globalVariable.configuracoes.setAvisoExtensao(prefs.getBoolean("aviso_extensao",true));
		globalVariable.configuracoes.setPrimeiroAviso(prefs.getBoolean("aviso_primeiro",true));
		globalVariable.configuracoes.setSegundoAviso(prefs.getBoolean("aviso_segundo",true));
		globalVariable.configuracoes.setAvisofalta(prefs.getBoolean("aviso_falta",true));
		
		
		
		// tipo audio	
		if (prefs.getInt("audio_aviso_start",0) == 0){
			globalVariable.configuracoes.setTipoAvisoStart(AudioAviso.SOM);
		} else{
			globalVariable.configuracoes.setTipoAvisoStart(AudioAviso.VOZ);
		}
		
		if (prefs.getInt("audio_aviso_stop",0) == 0){
			globalVariable.configuracoes.setTipoAvisoStop(AudioAviso.SOM);
		} else{
			globalVariable.configuracoes.setTipoAvisoStop(AudioAviso.VOZ);
		}	
		
		if (prefs.getInt("audio_aviso_extensao",1) == 0){
			globalVariable.configuracoes.setTipoAvisoExtensao(AudioAviso.SOM);
		} else{
			globalVariable.configuracoes.setTipoAvisoExtensao(AudioAviso.VOZ);
		}

		if (prefs.getInt("audio_aviso_falta",1) == 0){
			globalVariable.configuracoes.setTipoAvisoFalta(AudioAviso.SOM);
		} else{
			globalVariable.configuracoes.setTipoAvisoFalta(AudioAviso.VOZ);
		}
		
		if (prefs.getInt("audio_aviso_primeiro",1) == 0){
			globalVariable.configuracoes.setTipoPrimeiroAviso(AudioAviso.SOM);
		} else{
			globalVariable.configuracoes.setTipoPrimeiroAviso(AudioAviso.VOZ);
		}	
		
		if (prefs.getInt("audio_aviso_segundo",0) == 0){
			globalVariable.configuracoes.setTipoSegundoAviso(AudioAviso.SOM);
		} else{
			globalVariable.configuracoes.setTipoSegundoAviso(AudioAviso.VOZ);
		}	
		
		// Second-warning mode: 0 gives UNICO, anything else CONTINUO, which is also the default.
		if (prefs.getInt("tipo_aviso_segundo",1) == 0){
			globalVariable.configuracoes.setModoSegundoAviso(TipoAviso.UNICO);
		} else{
			globalVariable.configuracoes.setModoSegundoAviso(TipoAviso.CONTINUO);
		}	
		
		
		// configuracao audio
		globalVariable.configuracoes.setTextStart(prefs.getString("TTS_start",getResources().getString(R.string.inicio)));
		globalVariable.configuracoes.setTextStop(prefs.getString("TTS_stop",getResources().getString(R.string.fim)));
		globalVariable.configuracoes.setTextExtension(prefs.getString("TTS_extensao",getResources().getString(R.string.extensao)));
		globalVariable.configuracoes.setTextPrimeiroAviso(prefs.getString("TTS_primeiro",getResources().getString(R.string.tempo)));
		globalVariable.configuracoes.setTextSegundoAviso(prefs.getString("TTS_segundo",getResources().getString(R.string.tempo)));
		globalVariable.configuracoes.setTextFalta(prefs.getString("TTS_falta",getResources().getString(R.string.falta)));
		
    }
    
    /**
     * Fixed LITE settings with the same numbers as the PRO defaults, but every cue is a sound and
     * the second warning is continuous, so no cue asks for speech.
     */
    private void CarregaPrefsLITE(){
    	globalVariable.configuracoes.setUsaSets(true);
		globalVariable.configuracoes.setRaceToSets(3);
		globalVariable.configuracoes.setRaceToPartidas(5);
		globalVariable.configuracoes.setTempoTacada(35);
		globalVariable.configuracoes.setTempoExtensao(25);
		globalVariable.configuracoes.setTempoPrimeiroAviso(10);
		globalVariable.configuracoes.setTempoSegundoAviso(5);
		globalVariable.configuracoes.setAvisoStart(true);
		globalVariable.configuracoes.setAvisoStop(true);
		globalVariable.configuracoes.setPrimeiroAviso(true);
		globalVariable.configuracoes.setSegundoAviso(true);
		globalVariable.configuracoes.setAvisoExtensao(true);
		globalVariable.configuracoes.setAvisofalta(true);
		globalVariable.configuracoes.setTipoAvisoStart(AudioAviso.SOM);
		globalVariable.configuracoes.setTipoAvisoStop(AudioAviso.SOM);
		globalVariable.configuracoes.setTipoPrimeiroAviso(AudioAviso.SOM);
		globalVariable.configuracoes.setTipoSegundoAviso(AudioAviso.SOM);
		globalVariable.configuracoes.setTipoAvisoExtensao(AudioAviso.SOM);
		globalVariable.configuracoes.setTipoAvisoFalta(AudioAviso.SOM);
		globalVariable.configuracoes.setModoSegundoAviso(TipoAviso.CONTINUO);
		globalVariable.configuracoes.setTextStart(getResources().getString(R.string.inicio));
		globalVariable.configuracoes.setTextStop(getResources().getString(R.string.fim));
		globalVariable.configuracoes.setTextExtension(getResources().getString(R.string.extensao));
		globalVariable.configuracoes.setTextPrimeiroAviso(getResources().getString(R.string.tempo));
		globalVariable.configuracoes.setTextSegundoAviso(getResources().getString(R.string.tempo));
		globalVariable.configuracoes.setTextFalta(getResources().getString(R.string.falta));
    }
    
    
    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here, so the caller
     * closes both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException  {
    	byte[] buffer = new byte[1024]; // Adjust if you want
    	int bytesRead;
    	while ((bytesRead = input.read(buffer)) != -1)
    	{
    	    output.write(buffer, 0, bytesRead);
    	}
    }
    
    /**
     * Opens the crop screen on the player's file with scaling and a 3:3 (square) aspect; its reply
     * carries image-path, which onActivityResult checks.
     */
    private void startCropImage(int request,File temp_file) {

        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", temp_file.getPath());
        intent.putExtra("scale", true);

        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);

        startActivityForResult(intent, request);
    }


    
    /**
     * Plays the start cue when enabled, as a sample or as spoken text. play returns 0 when a
     * sample cannot play, for example while still loading, so the stop sample and then the warning
     * sample are tried in turn. Exceptions, including a speak call while tts is still null, are
     * printed and swallowed, so the clock keeps running.
     */
    public void PlayStart(){
    	if (globalVariable.configuracoes.getAvisoStart()){
	    	try{
	    		if (globalVariable.configuracoes.getTipoAvisoStart() == AudioAviso.SOM){
		    		int res = soundPool.play(start, 1, 1, 1, 0, 1);
		    		if (res == 0) res = soundPool.play(stop, 1, 1, 1, 0, 1);
		    		if (res == 0) res = soundPool.play(segundo_aviso, 1, 1, 1, 0, 1);	    			
	    		} else{
	    			tts.speak(globalVariable.configuracoes.getTextStart(), TextToSpeech.QUEUE_FLUSH, null);
	    			
	    		}      		
	    		
	    	} catch (Exception e){
	    		e.printStackTrace();
	    	} 
    	}
    }
    
    /**
     * Same fallback chain as PlayStart, starting from the stop sample.
     */
    public void PlayStop(){
    	if (globalVariable.configuracoes.getAvisoStop()){
	    	try{
	    		if (globalVariable.configuracoes.getTipoAvisoStop() == AudioAviso.SOM){
		    		int res = soundPool.play(stop, 1, 1, 1, 0, 1);
		    		if (res == 0) res = soundPool.play(start, 1, 1, 1, 0, 1);
		    		if (res == 0) soundPool.play(segundo_aviso, 1, 1, 1, 0, 1);	    			
	    		} else{
	    			tts.speak(globalVariable.configuracoes.getTextStop(), TextToSpeech.QUEUE_FLUSH, null);
	    		} 
	    		
	    	} catch (Exception e){
	    		e.printStackTrace();
	    	}
    	}
    }
    
    /**
     * Extension, fault and first-warning cues play a single sample with no fallback, or speak
     * their configured text.
     */
    public void PlayExtension(){
    	if (globalVariable.configuracoes.getAvisoExtensao()){
	    	try{
	    		if (globalVariable.configuracoes.getTipoAvisoExtensao() == AudioAviso.SOM){
	    			soundPool.play(extension, 1, 1, 1, 0, 1);
	    		} else{
	    			tts.speak(globalVariable.configuracoes.getTextExtension(), TextToSpeech.QUEUE_FLUSH, null);
	    		} 	    		
	    	} catch(Exception e){
	    		e.printStackTrace();
	    	}
    	}
    }
    
    public void PlayFalta(){
    	if (globalVariable.configuracoes.getAvisofalta()){
	    	try{
	    		if (globalVariable.configuracoes.getTipoAvisoFalta() == AudioAviso.SOM){
	    			soundPool.play(falta, 1, 1, 1, 0, 1);
	    		} else{
	    			tts.speak(globalVariable.configuracoes.getTextFalta(), TextToSpeech.QUEUE_FLUSH, null);
	    		} 	    		
	    	} catch(Exception e){
	    		e.printStackTrace();
	    	}
    	}
    }
    
    public void PlayPrimeiroAviso(){
    	if (globalVariable.configuracoes.getPrimeiroAviso()){
	    	try{
	    		if (globalVariable.configuracoes.getTipoPrimeiroAviso() == AudioAviso.SOM){
	    			soundPool.play(primeiro_aviso, 1, 1, 1, 0, 1);
	    		} else{
	    			tts.speak(globalVariable.configuracoes.getTextPrimeiroAviso(), TextToSpeech.QUEUE_FLUSH, null);
	    		}
	    	} catch(Exception e){
	    		e.printStackTrace();
	    	}
    	}
    }
    
    /**
     * In CONTINUO mode each call plays the warning sample, or in voice mode speaks the warning
     * text at the configured second and the bare number below it, e.g. "4". In UNICO mode it acts
     * only when segundo equals the configured second; the sample path has the same fallback chain
     * as PlayStart.
     */
    public void PlaySegundoAviso(int segundo){
    	if (globalVariable.configuracoes.getSegundoAviso()){
	    	try{
	    		if (globalVariable.configuracoes.getModoSegundoAviso() == TipoAviso.CONTINUO){
		    		if (globalVariable.configuracoes.getTipoSegundoAviso() == AudioAviso.SOM){
		    			int res = soundPool.play(segundo_aviso, 1, 1, 1, 0, 1);
		        		if (res == 0) res = soundPool.play(start, 1, 1, 1, 0, 1);
		        		if (res == 0) soundPool.play(stop, 1, 1, 1, 0, 1);
		    		} else{
		    			if (segundo == globalVariable.configuracoes.getTempoSegundoAviso()){
		    				tts.speak(globalVariable.configuracoes.getTextSegundoAviso(), TextToSpeech.QUEUE_FLUSH, null);
		    			} else{
		    				tts.speak(Integer.toString(segundo), TextToSpeech.QUEUE_FLUSH, null);
		    			}
		    		}	    		
	    		} else{
	    			if (segundo == globalVariable.configuracoes.getTempoSegundoAviso()){
			    		if (globalVariable.configuracoes.getTipoSegundoAviso() == AudioAviso.SOM){
			    			int res = soundPool.play(segundo_aviso, 1, 1, 1, 0, 1);
			        		if (res == 0) res = soundPool.play(start, 1, 1, 1, 0, 1);
			        		if (res == 0) soundPool.play(stop, 1, 1, 1, 0, 1);
			    		} else{
			    			 tts.speak(globalVariable.configuracoes.getTextSegundoAviso(), TextToSpeech.QUEUE_FLUSH, null);
			    		}
	    			}
	    		}
	    	} catch(Exception e){
	    		e.printStackTrace();
	    	}
    	}
    }
    
    /**
     * An engine start failure only shows a toast; tts stays assigned.
     */
    public void onInit(int status) {
		  if (status != TextToSpeech.SUCCESS){
			  Toast.makeText(this, getResources().getString(R.string.erro_tts), Toast.LENGTH_SHORT).show();
		  } 	
    }
    
	/**
	 * Guarded upgrade dialog shown when LITE refuses a game above five; the positive button opens
	 * the store page for the PRO package through a market: URI.
	 */
	public void MostraVersaoPRO(){
    	if (DialogShowing == false){
    		DialogShowing = true;
	    	AlertDialog.Builder alert = new AlertDialog.Builder(context);
	    	alert.setCancelable(false);
	    	alert.setIcon(R.drawable.ic_error_red);
	    	alert.setTitle(R.string.limitacao_versao_lite);
	    	alert.setMessage(R.string.atingiu_limite_partidas_lite);
	    	
	    	alert.setPositiveButton(R.string.get_pro, new DialogInterface.OnClickListener() {  
	    		public void onClick(DialogInterface dialog, int whichButton) {  
	    			DialogShowing = false;
	    			Intent intent = new Intent(Intent.ACTION_VIEW); 
	            	intent.setData(Uri.parse("market://details?id=" + GlobalClass.ID_GOOGLE_PLAY_vPRO)); 
	            	startActivity(intent);
	    		}  
	    	});
	    	
	        alert.setNegativeButton(R.string.agora_nao, new DialogInterface.OnClickListener() {  
	            public void onClick(DialogInterface dialog, int whichButton) {  
	            	DialogShowing = false;
	            }  
	        });  

	        alert.show();
    	}
	}    
	
	/**
	 * Hand-tuned sizes per density bucket and longer screen side. Medium density has four bands,
	 * below 500, below 1000, below 1200 and the rest; e.g. an 800-pixel side gives 80 and 70 pixel
	 * bars, 30 sp names, score sizes of 150 and 100, and a 100 sp readout. TV density uses one
	 * set, high density only narrows controls below 1000, and extra-high narrows them below 1200
	 * and enlarges everything above 1300. Other densities keep the layout sizes, and bands that
	 * skip AjustaObjsResultado keep the 90/60 tags set earlier in onCreate.
	 */
	public void ArranjaOjetosDisplay(){

        switch(densidade){
         case DisplayMetrics.DENSITY_MEDIUM:

      		   if (horizontal < 500){
         		   AjustaObjsControlo(30, false);
        		   AjustaObjsFotos(40);
        		   AjustaObjsTempo(40);
        		   AjustaObjsResultado(80, 50);
      		   } else if (horizontal < 1000){
            		   topo.getLayoutParams().height = 80;
            		   fundo.getLayoutParams().height = 70;
            		   AjustaObjsNomes(30);
            		   AjustaObjsResultado(150, 100);
            		   txt_timer_sec.setTextSize(100);
      		   }else if (horizontal < 1200){
          		   topo.getLayoutParams().height = 80;
          		   fundo.getLayoutParams().height = 70;
          		   AjustaObjsNomes(35);
          		   AjustaObjsResultado(190, 130);
          		   txt_timer_sec.setTextSize(130);
      		   } else {
         		   topo.getLayoutParams().height = 100;
         		   fundo.getLayoutParams().height = 80;
        		   AjustaObjsNomes(40);
        		   AjustaObjsControlo(70, true);	
        		   AjustaObjsFotos(80);
        		   AjustaObjsTempo(80);
        		   AjustaObjsResultado(240, 160);
        		   txt_timer_sec.setTextSize(170);
      		   }

        	   break;

           case DisplayMetrics.DENSITY_TV:

        	   topo.getLayoutParams().height = 90;
     		   fundo.getLayoutParams().height = 70;
     		   AjustaObjsControlo(70, false);
        	   AjustaObjsNomes(30);
        	   AjustaObjsFotos(80);
        	   AjustaObjsTempo(80);
        	   AjustaObjsResultado(180, 120);
        	   txt_timer_sec.setTextSize(120);

        	   break;
           case DisplayMetrics.DENSITY_HIGH:
        	   if (horizontal < 1000){
        		   AjustaObjsControlo(50, false);
        	   }
        	   
        	   break;
           case DisplayMetrics.DENSITY_XHIGH:
        	   if (horizontal < 1200){
        		   AjustaObjsControlo(60, false);
        	   }  else if (horizontal > 1300){
          		   topo.getLayoutParams().height = 120;
          		   fundo.getLayoutParams().height = 80;
                   AjustaObjsNomes(50);
                   AjustaObjsControlo(80, true);       
        		   AjustaObjsFotos(100);
        		   AjustaObjsTempo(100);
        		   AjustaObjsResultado(250, 170);
        		   txt_timer_sec.setTextSize(170);
        	   }
        	   break;

        }
	}
	
	/**
	 * Sets toolbar button widths in pixels; the expand button is resized only when expand is true.
	 */
	public void AjustaObjsControlo(int largura, boolean expand){
		btn_controlos_players.getLayoutParams().width = largura;
		btn_controlos_clock.getLayoutParams().width = largura;
		btn_config.getLayoutParams().width = largura;
		if (expand){
			btn_expand_collapse.getLayoutParams().width = largura;
		}
		btn_stats.getLayoutParams().width = largura;
		btn_historico.getLayoutParams().width = largura;
		btn_limpa_historico.getLayoutParams().width = largura;
	}
	
	/**
	 * Square photo buttons: width and height are both set to largura pixels.
	 */
	public void AjustaObjsFotos(int largura){
		btn_imagem_p1.getLayoutParams().width = largura;
		btn_imagem_p2.getLayoutParams().width = largura;
		btn_imagem_p1.getLayoutParams().height = largura;
		btn_imagem_p2.getLayoutParams().height = largura;
		
		btn_foto_p1.getLayoutParams().width = largura;
		btn_foto_p2.getLayoutParams().width = largura;
		btn_foto_p1.getLayoutParams().height = largura;
		btn_foto_p2.getLayoutParams().height = largura;		
		
	}
	
	/**
	 * Only widths change for the clock buttons; heights keep their layout values.
	 */
	public void AjustaObjsTempo(int largura){
		btn_start_p1.getLayoutParams().width = largura;
		btn_start_p2.getLayoutParams().width = largura;
		btn_stop_p1.getLayoutParams().width = largura;
		btn_stop_p2.getLayoutParams().width = largura;
		btn_extension_p1.getLayoutParams().width = largura;
		btn_extension_p2.getLayoutParams().width = largura;
	}
	
	/**
	 * Sets both name sizes in sp, the default unit of setTextSize.
	 */
	public void AjustaObjsNomes(int tamanho){
		txt_player1.setTextSize(tamanho);
		txt_player2.setTextSize(tamanho);
	}
	
	/**
	 * Applies the two-digit size now and stores both sizes as view tags under R.id.digit_2 and
	 * R.id.digit_3, which AlteraTamanhoTexto and the score methods read when a score crosses
	 * between 99 and 100.
	 */
	public void AjustaObjsResultado(int digit_2, int digit_3){
		txt_res_p1.setTextSize(digit_2);
		txt_res_p2.setTextSize(digit_2);
	
		txt_res_p1.setTag(R.id.digit_2,digit_2);
		txt_res_p2.setTag(R.id.digit_2,digit_2);
	
		txt_res_p1.setTag(R.id.digit_3,digit_3);
		txt_res_p2.setTag(R.id.digit_3,digit_3);
	} 
	
	/**
	 * Reads the stored pass from the "config" preferences and checks it with VerificaVIPpass;
	 * exceptions are printed and leave the result false.
	 */
	public boolean isVIP(){
		boolean vip = false;
		try{
			prefs = getSharedPreferences("config", Context.MODE_PRIVATE);
			String pass = prefs.getString("vip_pass", "");
			if(pass != ""){
				vip = VerificaVIPpass(pass);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return(vip);
	}
    
	/**
	 * Builds the expected pass from this device: a fixed prefix, the ANDROID_ID reversed, then a
	 * fixed suffix, hashed by encrypt2 into lowercase SHA-1 hex. The input must match that text
	 * exactly, case included; e.g. an ID of "abc" is reversed to "cba" before wrapping.
	 */
	public boolean VerificaVIPpass(String pass){
		boolean res = false;
		try{
			String id_rev = GlobalClass.CODIGO_ID_INI + new StringBuilder(globalVariable.ANDROID_ID).reverse().toString() + GlobalClass.CODIGO_ID_FIM; 
			String id_crypt = encrypt2(id_rev);
			res = pass.equals(id_crypt);
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return(res);
	}
	
	/**
	 * Offers a chooser of apps that handle the send intent, with recipients, subject and body as
	 * extras. setType clears any data set earlier, so the mailto: data does not survive the
	 * setType call.
	 */
	public void SendEmail(String[] email,String assunto,String mensagem) {
    	//caso queira escolher o programa de email
    	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
    	emailIntent.setData(Uri.parse("mailto:")); 

    	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, email);
    	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, assunto);

    	emailIntent.setType("message/rfc822");
    	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mensagem);
    	startActivity(Intent.createChooser(emailIntent, "Email"));
    }   
	
	/**
	 * Returns the raw 20-byte SHA-1 digest of the string's bytes in the platform default charset.
	 */
	public static byte[] encrypt(String x) throws Exception {
	    MessageDigest m = MessageDigest.getInstance("SHA-1");
	    m.reset();
	    m.update(x.getBytes());
	    byte[] a = m.digest();
	    return(a);
	    }
	
    /**
     * BigInteger drops leading zero digits, so the result is left-padded to two characters per
     * byte: a 20-byte digest whose value prints as 38 hex digits gets "00" in front, giving 40,
     * and String.format("%02d", 0) produces that padding.
     */
    private static String toHex(byte[] array)
    {
        BigInteger bi = new BigInteger(1, array);
        String hex = bi.toString(16);
        int paddingLength = (array.length * 2) - hex.length();
        if(paddingLength > 0)
        {
            return String.format("%0"  +paddingLength + "d", 0) + hex;
        }else{
            return hex;
        }
    }
    
    /**
     * Same digest as encrypt, returned as hex text via toHex; BigInteger.toString(16) uses
     * lowercase letters.
     */
    public static String encrypt2(String x) throws Exception {
	    MessageDigest m = MessageDigest.getInstance("SHA-1");
	    m.reset();
	    m.update(x.getBytes());
	    byte[] a = m.digest();
	    return(toHex(a));
	    }  
    
	/**
	 * Writes the pass with commit, which reports success synchronously: a toast confirms success,
	 * and a failed write returns false with no message.
	 */
	public boolean GravaPasseVIP(String passe){
		boolean saved = true;
		prefs = getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("vip_pass", passe);
        if (editor.commit()) {
        	Toast.makeText(context, getResources().getString(R.string.passe_vip_guardado), Toast.LENGTH_LONG).show();
        }
        else
          saved = false;
		
		return(saved);
	}
    
	/**
	 * The back press asks for confirmation in a guarded, non-cancelable dialog; only Yes finishes
	 * the activity.
	 */
	private void doExit() {
	 	
		if (DialogShowing == false){
			DialogShowing = true;
	 	
		 	AlertDialog.Builder alert = new AlertDialog.Builder(context);  
		 	alert.setCancelable(false);
		 	alert.setIcon(R.drawable.ic_exit_red);
		 	alert.setTitle(getString(R.string.sair_app) + " " + getString(R.string.app_name) + "?");  
	
			alert.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {  
			      @Override
			      public void onClick(DialogInterface dialog, int whichButton) {  
			    	  DialogShowing = false;
		   		 
			          finish();
			      }  
			});  
	
			alert.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {  
				@Override
			    public void onClick(DialogInterface dialog, int whichButton) {  
					DialogShowing = false;
			     }  
			});  
	
			alert.show();
		}
}
	@Override
	protected void onDestroy() {
		// Once the framework teardown has run, the timer is cancelled and the audio resources
		// released.
		super.onDestroy();
		LimpaVariaveis();
	}
	
	@Override
	public void onBackPressed() {
		// Back is routed to the exit confirmation instead of closing at once.
		doExit();
	}
	
	/**
	 * soundPool is static, so it is set to null after release, and the next onCreate creates a new
	 * one. tts exists only after a successful speech check in PRO, hence the null test.
	 */
	private void LimpaVariaveis(){   
		timer.cancel();
    	soundPool.release(); 
    	soundPool = null;
    	if (tts != null) tts.shutdown();
	}
	
	
	/**
	 * Applies the sets settings. Sets newly turned on, compared with the snapshot, reset both
	 * targets, scores and sets and reopen the match; with sets already on, a changed set target
	 * resets the sets and a changed game target resets the games, each reopening the match. Sets
	 * off hides the set views but keeps the scores, and the GlobalClass score strings are not
	 * touched here.
	 */
	public void PreparaSets(){
		if (globalVariable.configuracoes.getUsaSets()){
			if (USA_SETS != globalVariable.configuracoes.getUsaSets()){
				txt_raceto_set.setText(Integer.toString(globalVariable.configuracoes.getRaceToSets()));
				set_p1 = 0;
				set_p2 = 0;
				txt_set_p1.setText(R.string.zero);
				txt_set_p2.setText(R.string.zero);
				
				txt_raceto_jogo.setText(Integer.toString(globalVariable.configuracoes.getRaceToPartidas()));
				res_p1 = 0;
				res_p2 = 0;
				txt_res_p1.setText(R.string.zero);
				txt_res_p2.setText(R.string.zero);				
				
				JOGO_DECORRER = true;
				
				MostraSets(true);
			} else{
				if (RACE_TO_SETS != globalVariable.configuracoes.getRaceToSets()){					
					txt_raceto_set.setText(Integer.toString(globalVariable.configuracoes.getRaceToSets()));
					set_p1 = 0;
					set_p2 = 0;
					txt_set_p1.setText(R.string.zero);
					txt_set_p2.setText(R.string.zero);
					JOGO_DECORRER = true;
				}
				if (RACE_TO_PARTIDAS != globalVariable.configuracoes.getRaceToPartidas()){
					txt_raceto_jogo.setText(Integer.toString(globalVariable.configuracoes.getRaceToPartidas()));
					res_p1 = 0;
					res_p2 = 0;
					txt_res_p1.setText(R.string.zero);
					txt_res_p2.setText(R.string.zero);
					JOGO_DECORRER = true;
				}
				MostraSets(true);
			}
		} else{
			MostraSets(false);
		}

	}
	
	/**
	 * Guarded confirmation: Yes closes the set for the given player through FecharSet, and No
	 * leaves the scores as they are, including a game count already on the target.
	 */
	public void PretendeFecharSet(final int player){
		if (DialogShowing == false){
			DialogShowing = true;
	 	
		 	AlertDialog.Builder alert = new AlertDialog.Builder(context);  
		 	alert.setCancelable(false);
		 	alert.setIcon(R.drawable.ic_exit_red);
		 	alert.setTitle(getString(R.string.fechar_set) + "?");  
	
			alert.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {  
			      @Override
			      public void onClick(DialogInterface dialog, int whichButton) {  
			    	DialogShowing = false;
			 
			    	FecharSet(player);
			      }  
			});  
	
			alert.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {  
				@Override
			    public void onClick(DialogInterface dialog, int whichButton) {  
					DialogShowing = false;
			     }  
			});  
	
			alert.show();
		}
}
	
	/**
	 * Yes marks the match closed before adding the deciding set, so later score taps only show the
	 * winner, and ToggleControlosShotClock then greys every clock button. Game scores are left as
	 * they were.
	 */
	public void PretendeFecharJogo(final int player){
		if (DialogShowing == false){
			DialogShowing = true;
	 	
		 	AlertDialog.Builder alert = new AlertDialog.Builder(context);  
		 	alert.setCancelable(false);
		 	alert.setIcon(R.drawable.ic_exit_red);
		 	alert.setTitle(getString(R.string.fechar_jogo) + "?");  
	
			alert.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {  
			      @Override
			      public void onClick(DialogInterface dialog, int whichButton) {  
			    	  JOGO_DECORRER = false;
			    	  DialogShowing = false;
			 
			    	  IncrementaSet(player);
			    	  ToggleControlosShotClock();
			      }  
			});  
	
			alert.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {  
				@Override
			    public void onClick(DialogInterface dialog, int whichButton) {  
					DialogShowing = false;
			     }  
			});  
	
			alert.show();
		}
}
	
	/**
	 * Zeroes both game scores on screen, in the int copies and in GlobalClass, then credits the
	 * set and clears the photo highlights.
	 */
	public void FecharSet(int player){
		res_p1 = 0;
		res_p2 = 0;
		txt_res_p1.setText(R.string.zero);
		txt_res_p2.setText(R.string.zero);
		globalVariable.res_p1 = "0";
		globalVariable.res_p2 = "0";
		IncrementaSet(player); 
		img_player1.setBackgroundResource(0);
		img_player2.setBackgroundResource(0); 		
	}
	
	/**
	 * Starts a new match: zeroes games and sets everywhere, reopens the match, re-enables the
	 * start buttons and clears the highlights. The log is kept.
	 */
	public void FecharJogo(){
		res_p1 = 0;
		res_p2 = 0;
		txt_res_p1.setText(R.string.zero);
		txt_res_p2.setText(R.string.zero);
		
		set_p1 = 0;
		set_p2 = 0;
		txt_set_p1.setText(R.string.zero);	
		txt_set_p2.setText(R.string.zero);	
		globalVariable.res_p1 = "0";
		globalVariable.res_p2 = "0";
		globalVariable.set_p1 = "0";
		globalVariable.set_p2 = "0";
		
		JOGO_DECORRER = true;
		ToggleControlosShotClock();
		img_player1.setBackgroundResource(0);
		img_player2.setBackgroundResource(0);
	}	
	
	/**
	 * Adds one set to the displayed count. Reaching the target stores it before MostrarVencedor
	 * runs, because that method picks the winner from the int copies, and the display and log are
	 * still updated; going past the target only shows the winner. E.g. with target 3 and a display
	 * of 2, num 3 sets set_p1, MostrarVencedor finds set_p1 >= 3 and names player one, and the
	 * display then shows 3.
	 */
	public void IncrementaSet(int player){
    	if (player == PLAYER1){
			int num = Integer.parseInt(txt_set_p1.getText().toString());
			num++;
    		//trata vencedor
	    	if (num == globalVariable.configuracoes.getRaceToSets()){
	    		set_p1 = num;
	    		MostrarVencedor(player);
	    	} else if(num > globalVariable.configuracoes.getRaceToSets()){
	    		MostrarVencedor(player);
	    		return;
	    	} 			
			set_p1 = num;
			txt_set_p1.setText(Integer.toString(num));
			globalVariable.set_p1 = Integer.toString(num);
			RegistaSet(Jogador.PLAYER1, set_p1, set_p2);
    	} else{

    			int num = Integer.parseInt(txt_set_p2.getText().toString());
    			num++;
	        	//trata vencedor
	    		if (num == globalVariable.configuracoes.getRaceToSets()){
	    			set_p2 = num;
	    			MostrarVencedor(player);
	    		} else if(num > globalVariable.configuracoes.getRaceToSets()){
	    			MostrarVencedor(player);
	    			return;
	    		} 			
    			set_p2 = num;
    			txt_set_p2.setText(Integer.toString(num));
    			globalVariable.set_p2 = Integer.toString(num);
    			RegistaSet(Jogador.PLAYER2, set_p1, set_p2);
    	}
	}  
	
	/**
	 * Guarded trophy dialog. The winner comes from set_p1 compared with the set target, not from
	 * the player argument: player one if set_p1 has reached it, otherwise player two. New game
	 * calls FecharJogo, and cancel leaves the closed match in place.
	 */
	@SuppressLint("DefaultLocale")
	public void MostrarVencedor(int player){
		
		if (DialogShowing == false){
			DialogShowing = true;
			
			String nome;
			if (set_p1 >= globalVariable.configuracoes.getRaceToSets()){
				img_player1.setBackgroundResource(R.drawable.styleborder);
				img_player2.setBackgroundResource(0);
				nome = txt_player1.getText().toString().toUpperCase();
			} else{
				img_player2.setBackgroundResource(R.drawable.styleborder);
				img_player1.setBackgroundResource(0);
				nome = txt_player2.getText().toString().toUpperCase();
			}
	
			
		    AlertDialog.Builder alert = new AlertDialog.Builder(context);
		    alert.setCancelable(false);
		    alert.setTitle(R.string.parabens_vencedor);
		    alert.setMessage(nome);

			ImageView image = new ImageView(this);
			image.setImageResource(R.drawable.ic_trofeu_taca_green);
			alert.setView(image);
			
			
			alert.setPositiveButton(R.string.novo_jogo, new DialogInterface.OnClickListener() {  
			      @Override
			      public void onClick(DialogInterface dialog, int whichButton) {  
			    	  DialogShowing = false;
			    	  FecharJogo();
			      } 
			}); 
			
			alert.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {  
				@Override
			    public void onClick(DialogInterface dialog, int whichButton) {  
					DialogShowing = false;
			     }  
			});  
	
			AlertDialog dialog = alert.show();

		    // The alert title has no public ID constant, so it is looked up by name in the android
		    // package to centre it, while the message uses android.R.id.message.
		    TextView titleView   = (TextView)dialog.findViewById(this.getResources().getIdentifier("alertTitle", "id", "android"));
		    TextView messageView = (TextView)dialog.findViewById(android.R.id.message);
		    titleView.setGravity(Gravity.CENTER);
		    messageView.setGravity(Gravity.CENTER);
		}			
	}  
	
	/**
	 * Unlike toggleControlosShotClock, which changes visibility, this sets the clock buttons'
	 * states: with the match open both start buttons are enabled and stops and extensions greyed,
	 * and with it closed every clock button is greyed.
	 */
	public void ToggleControlosShotClock(){
		if (JOGO_DECORRER == true){
			btn_start_p1.setClickable(true);
			btn_start_p2.setClickable(true);
			btn_start_p1.setImageResource(R.drawable.ic_clock_play_blue);
			btn_start_p2.setImageResource(R.drawable.ic_clock_play_blue);
			btn_stop_p1.setClickable(false);
			btn_stop_p2.setClickable(false);
			btn_stop_p1.setImageResource(R.drawable.ic_clock_stop_gray);
			btn_stop_p2.setImageResource(R.drawable.ic_clock_stop_gray);
			btn_extension_p1.setClickable(false);
			btn_extension_p2.setClickable(false);
			btn_extension_p1.setImageResource(R.drawable.ic_clock_extension_gray);
			btn_extension_p2.setImageResource(R.drawable.ic_clock_extension_gray);
		} else{
			btn_start_p1.setClickable(false);
			btn_start_p2.setClickable(false);
			btn_start_p1.setImageResource(R.drawable.ic_clock_play_gray);
			btn_start_p2.setImageResource(R.drawable.ic_clock_play_gray);
			btn_stop_p1.setClickable(false);
			btn_stop_p2.setClickable(false);
			btn_stop_p1.setImageResource(R.drawable.ic_clock_stop_gray);
			btn_stop_p2.setImageResource(R.drawable.ic_clock_stop_gray);
			btn_extension_p1.setClickable(false);
			btn_extension_p2.setClickable(false);
			btn_extension_p1.setImageResource(R.drawable.ic_clock_extension_gray);
			btn_extension_p2.setImageResource(R.drawable.ic_clock_extension_gray);
		}
	}

	
	
}
