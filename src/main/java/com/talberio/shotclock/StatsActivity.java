/*
 * Replays the match log held by the application object into per-player totals and per-game
 * Estatistica records, then turns them into a two-column statistics list. onCreate reads the
 * player names, loads the log only when the version is PRO, and always calls MostraEstatisticas.
 * As a result, a LITE build shows zero counts and blank averages, and then opens a dialog that
 * links to the PRO app. CarregaEstatisticas must run before MostraEstatisticas, because the
 * display step only reads the stats_p1/stats_p2 totals and the stats_jogo_p1/stats_jogo_p2 arrays
 * that the load step fills.
 */
package com.talberio.shotclock;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class StatsActivity extends ListActivity {

    /**
     * Keys of each row map. A section header row holds only TAG_TITLE. A data row holds TAG_ITEM
     * for its label and TAG_ITEM_P1/TAG_ITEM_P2 for the two players' values.
     */
    public static final String TAG_TITLE = "titulo";
    public static final String TAG_ITEM = "item";
    public static final String TAG_ITEM_P1 = "item_p1";
    public static final String TAG_ITEM_P2 = "item_p2";

    private TextView txt_player1_name;
    private TextView txt_player2_name;

    /**
     * Running totals for each player across every game in the log. The per-game arrays below are
     * summed separately.
     */
    private Estatistica stats_p1;
    private Estatistica stats_p2;
    /**
     * One Estatistica per game for each player. The last element is always the game in progress,
     * and each RESULTADO record appends a fresh one. Both arrays start with one empty game, so the
     * display loop has something to read even when nothing is loaded.
     */
    private Estatistica[] stats_jogo_p1 = new Estatistica[1];
    private Estatistica[] stats_jogo_p2 = new Estatistica[1];

    private ImageView btn_back;
    private ImageView img_logo;

    /**
     * Rows built by MostraEstatisticas in display order, then handed to the list adapter.
     */
    ArrayList<HashMap<String, String>> statsList;
    GlobalClass globalVariable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);

        txt_player1_name = (TextView)findViewById(R.id.txt_player1_name);
        txt_player2_name = (TextView)findViewById(R.id.txt_player2_name);

        // Player names arrive as the "P1" and "P2" extras of the launching intent and are shown
        // unchanged.
        Intent statsIntent = getIntent();
        txt_player1_name.setText(statsIntent.getStringExtra("P1"));
        txt_player2_name.setText(statsIntent.getStringExtra("P2"));

        // The cast relies on the app's Application object being a GlobalClass. That object
        // supplies the version, the logo and the match log.
        globalVariable = (GlobalClass)getApplicationContext();
        btn_back = (ImageView)findViewById(R.id.img_back);
        img_logo = (ImageView)findViewById(R.id.img_logo);
        globalVariable.AlteraLogo(img_logo);

        // Every holder is created before loading, because both CarregaEstatisticas and
        // MostraEstatisticas dereference these objects without checks.
        statsList = new ArrayList<>();
        stats_p1 = new Estatistica();
        stats_p2 = new Estatistica();
        stats_jogo_p1[0] = new Estatistica();
        stats_jogo_p2[0] = new Estatistica();

        // Only the PRO version reads the log. Otherwise the empty initial objects are what gets
        // displayed.
        if (globalVariable.Versao == GlobalClass.TipoVersao.PRO) {
            CarregaEstatisticas();
        }
        // Runs in both versions, so the list layout is the same and only the values differ.
        MostraEstatisticas();

        // The dialog is shown over the already-populated list.
        if (globalVariable.Versao == GlobalClass.TipoVersao.LITE) {
            MostraVersaoPRO();
        }

        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Walks the log once, skipping index 0. RESULTADO records close a game. INICIO, EXTENSAO,
     * FALTA and FIM records update the owning player's totals and current game. Shot time is the
     * span from the latest INICIO to the following FALTA or FIM. Entry (turn) time is the span
     * from a player's first INICIO in a run of consecutive turns to that player's last FALTA/FIM.
     * It is recorded when the other player starts or the game ends.
     */
    protected void CarregaEstatisticas() {
        Log[] registos;
        registos = globalVariable.getRegistos();

        // Start of the current shot. It is shared by both players, so a FALTA or FIM is always
        // measured from the most recent INICIO of either player.
        Long tempo_ini = 0L;
        Long tempo_fim;
        long tempo_entrada;
        int num_tempo_entrada;
        int num_entradas_jogo_p1 = 0;
        int num_entradas_jogo_p2 = 0;
        int pos;

        // Who took the previous shot in this game, where 0 means nobody yet. A change of shooter
        // starts a new entry.
        int lastplayer=0; //1-jogador1; 2-jogador2
        // Open entry bounds in milliseconds. 0 means not set, and an entry is only timed once both
        // its start and its end are nonzero.
        long entrada_ini_p1 = 0;
        long entrada_fim_p1 = 0;
        long entrada_ini_p2 = 0;
        long entrada_fim_p2 = 0;

        //ignora a primeira entrada
        for (int i=1; i<registos.length; i++) {
            // End of a game. The winner gets its flag and its entry count for the game; the
            // loser's entry count is not stored here.
            if (registos[i].getTipoRegisto() == Log.Registo.RESULTADO) {
                if (registos[i].getPlayer() == Log.Jogador.PLAYER1) {
                    pos = stats_jogo_p1.length-1;
                    stats_jogo_p1[pos].setVencedor(true);
                    stats_jogo_p1[pos].setNumEntradas(num_entradas_jogo_p1);
                } else {
                    pos = stats_jogo_p2.length-1;
                    stats_jogo_p2[pos].setVencedor(true);
                    stats_jogo_p2[pos].setNumEntradas(num_entradas_jogo_p2);
                }

                // Entries still open when the game ends are timed and added to both the game and
                // the overall totals before the game is closed. An entry with a start but no
                // FALTA/FIM yet is dropped.
                if (entrada_ini_p1 > 0 && entrada_fim_p1 > 0) {
                    tempo_entrada = entrada_fim_p1 - entrada_ini_p1;
                    num_tempo_entrada = (int) TimeUnit.MILLISECONDS.toSeconds(tempo_entrada);
                    pos = stats_jogo_p1.length-1;
                    stats_jogo_p1[pos].addTempoEntrada(num_tempo_entrada);
                    stats_p1.addTempoEntrada(num_tempo_entrada);
                }
                if (entrada_ini_p2 > 0 && entrada_fim_p2 > 0) {
                    tempo_entrada = entrada_fim_p2 - entrada_ini_p2;
                    num_tempo_entrada = (int) TimeUnit.MILLISECONDS.toSeconds(tempo_entrada);
                    pos = stats_jogo_p2.length-1;
                    stats_jogo_p2[pos].addTempoEntrada(num_tempo_entrada);
                    stats_p2.addTempoEntrada(num_tempo_entrada);
                }

                // Appending grows each array by one null slot, which must be filled immediately
                // because later records call methods on the last element.
                stats_jogo_p1 = CriaNovoRegisto(stats_jogo_p1);
                stats_jogo_p2 = CriaNovoRegisto(stats_jogo_p2);
                pos = stats_jogo_p1.length-1;
                stats_jogo_p1[pos] = new Estatistica();
                pos = stats_jogo_p2.length-1;
                stats_jogo_p2[pos] = new Estatistica();
                // Per-game counters reset so the next game starts with no shooter and no open
                // entries.
                lastplayer = 0;
                num_entradas_jogo_p1 = 0;
                num_entradas_jogo_p2 = 0;
                entrada_ini_p1 = 0;
                entrada_fim_p1 = 0;
                entrada_ini_p2 = 0;
                entrada_fim_p2 = 0;

                continue;
            }
            switch (registos[i].getTipoEntrada()) {

                // A shot starts. The shot count rises on every INICIO, but the entry count rises
                // only when the shooter differs from lastplayer.
                case INICIO:
                    tempo_ini = registos[i].getTempoLong();

                    //player 1
                    if (registos[i].getPlayer() == Log.Jogador.PLAYER1) {
                        stats_p1.incNumTacadas();
                        // First shot of a new visit to the table: the entry start is fixed here
                        // and later shots in the same run leave it unchanged.
                        if (lastplayer != 1) {
                            entrada_ini_p1 = tempo_ini;
                            stats_p1.incNumEntradas();
                            num_entradas_jogo_p1++;
                        }
                        // Player 2's run has just ended, so its entry is timed now. For example,
                        // start at 1000 ms and last FIM at 13500 ms gives 12500 ms, which
                        // truncates to 12 s. The entry bounds are then cleared.
                        if (lastplayer == 2) {
                            if (entrada_ini_p2 > 0 && entrada_fim_p2 > 0) {
                                tempo_entrada = entrada_fim_p2 - entrada_ini_p2;
                                num_tempo_entrada = (int) TimeUnit.MILLISECONDS.toSeconds(tempo_entrada);
                                stats_p2.addTempoEntrada(num_tempo_entrada);
                                pos = stats_jogo_p2.length-1;
                                stats_jogo_p2[pos].addTempoEntrada(num_tempo_entrada);
                                entrada_ini_p2 = 0;
                                entrada_fim_p2 = 0;
                            }
                        }
                        lastplayer = 1;
                        pos = stats_jogo_p1.length-1;
                        stats_jogo_p1[pos].incNumTacadas();
                    } else {
                        //player 2
                        stats_p2.incNumTacadas();
                        // Mirror of the player 1 branch, closing player 1's entry when player 2
                        // takes over.
                        if (lastplayer != 2) {
                            entrada_ini_p2 = tempo_ini;
                            stats_p2.incNumEntradas();
                            num_entradas_jogo_p2++;
                        }
                        if (lastplayer == 1) {
                            if (entrada_ini_p1 > 0 && entrada_fim_p1 > 0) {
                                tempo_entrada = entrada_fim_p1 - entrada_ini_p1;
                                num_tempo_entrada = (int) TimeUnit.MILLISECONDS.toSeconds(tempo_entrada);
                                stats_p1.addTempoEntrada(num_tempo_entrada);
                                pos = stats_jogo_p1.length-1;
                                stats_jogo_p1[pos].addTempoEntrada(num_tempo_entrada);
                                entrada_ini_p1 = 0;
                                entrada_fim_p1 = 0;
                            }
                        }
                        lastplayer = 2;
                        pos = stats_jogo_p2.length-1;
                        stats_jogo_p2[pos].incNumTacadas();
                    }
                    break;

                // Extensions are only counted; they do not touch timing or entry state.
                case EXTENSAO:
                    if (registos[i].getPlayer() == Log.Jogador.PLAYER1) {
                        stats_p1.addExtensao();
                        pos = stats_jogo_p1.length-1;
                        stats_jogo_p1[pos].addExtensao();
                    } else {
                        stats_p2.addExtensao();
                        pos = stats_jogo_p2.length-1;
                        stats_jogo_p2[pos].addExtensao();
                    }
                    break;

                // A foul ends the shot. It is timed like FIM and additionally counted as a foul
                // for both the overall totals and the current game.
                case FALTA:
                    tempo_fim = registos[i].getTempoLong();
                    tempo_entrada = tempo_fim - tempo_ini;
                    // Milliseconds are truncated to whole seconds, so 12999 ms becomes 12 s. The
                    // int cast assumes the span fits in an int of seconds.
                    num_tempo_entrada = (int) TimeUnit.MILLISECONDS.toSeconds(tempo_entrada);
                    if (registos[i].getPlayer() == Log.Jogador.PLAYER1) {
                        stats_p1.addTempoTacada(num_tempo_entrada);
                        stats_p1.setMaxTempoTacada(num_tempo_entrada);
                        stats_p1.setMinTempoTacada(num_tempo_entrada);
                        stats_p1.addFalta();
                        pos = stats_jogo_p1.length-1;
                        stats_jogo_p1[pos].addTempoTacada(num_tempo_entrada);
                        stats_jogo_p1[pos].setMaxTempoTacada(num_tempo_entrada);
                        stats_jogo_p1[pos].setMinTempoTacada(num_tempo_entrada);
                        // Each FALTA/FIM moves the entry end forward. The entry therefore always
                        // ends at the player's latest finished shot.
                        entrada_fim_p1 = tempo_fim;
                        stats_jogo_p1[pos].addFalta();
                    } else {
                        stats_p2.addTempoTacada(num_tempo_entrada);
                        stats_p2.setMaxTempoTacada(num_tempo_entrada);
                        stats_p2.setMinTempoTacada(num_tempo_entrada);
                        stats_p2.addFalta();
                        pos = stats_jogo_p2.length-1;
                        stats_jogo_p2[pos].addTempoTacada(num_tempo_entrada);
                        stats_jogo_p2[pos].setMaxTempoTacada(num_tempo_entrada);
                        stats_jogo_p2[pos].setMinTempoTacada(num_tempo_entrada);
                        entrada_fim_p2 = tempo_fim;
                        stats_jogo_p2[pos].addFalta();
                    }
                    break;

                // Normal end of a shot, with the same timing as FALTA but no foul counted.
                case FIM:
                    tempo_fim = registos[i].getTempoLong();
                    tempo_entrada = tempo_fim - tempo_ini;
                    num_tempo_entrada = (int) TimeUnit.MILLISECONDS.toSeconds(tempo_entrada);
                    if (registos[i].getPlayer() == Log.Jogador.PLAYER1) {
                        stats_p1.addTempoTacada(num_tempo_entrada);
                        stats_p1.setMaxTempoTacada(num_tempo_entrada);
                        stats_p1.setMinTempoTacada(num_tempo_entrada);
                        pos = stats_jogo_p1.length-1;
                        stats_jogo_p1[pos].addTempoTacada(num_tempo_entrada);
                        stats_jogo_p1[pos].setMaxTempoTacada(num_tempo_entrada);
                        stats_jogo_p1[pos].setMinTempoTacada(num_tempo_entrada);
                        entrada_fim_p1 = tempo_fim;
                    } else {
                        stats_p2.addTempoTacada(num_tempo_entrada);
                        stats_p2.setMaxTempoTacada(num_tempo_entrada);
                        stats_p2.setMinTempoTacada(num_tempo_entrada);
                        pos = stats_jogo_p2.length-1;
                        stats_jogo_p2[pos].addTempoTacada(num_tempo_entrada);
                        stats_jogo_p2[pos].setMaxTempoTacada(num_tempo_entrada);
                        stats_jogo_p2[pos].setMinTempoTacada(num_tempo_entrada);
                        entrada_fim_p2 = tempo_fim;
                    }
                    break;
            }
        }
    }

    /**
     * Aggregates the per-game arrays into wins, run-outs, per-game shot extremes and entry-time
     * extremes and averages. It then emits header and data rows in five sections for the adapter.
     * Totals such as shot counts, extensions and fouls come straight from stats_p1/stats_p2 as
     * strings.
     */
    protected void MostraEstatisticas() {
        String str_max_tacadas_partidas_p1 = "";
        String str_max_tacadas_partidas_p2 = "";
        String str_min_tacadas_partidas_p1 = "";
        String str_min_tacadas_partidas_p2 = "";

        String str_media_extensoes_partida_p1 = "";
        String str_media_extensoes_partida_p2 = "";
        String str_media_faltas_partida_p1  = "";
        String str_media_faltas_partida_p2 = "";

        String str_tempo_max_entradas_p1 = "";
        String str_tempo_max_entradas_p2 = "";
        String str_tempo_med_entradas_p1 = "";
        String str_tempo_med_entradas_p2 = "";
        String str_tempo_min_entradas_p1 = "";
        String str_tempo_min_entradas_p2 = "";
        String str_tempo_total_entradas_p1 = "";
        String str_tempo_total_entradas_p2 = "";

        String media_tacadas_partida_p1 = "";
        String media_tacadas_partida_p2 = "";

        HashMap<String, String> map;
        ArrayAdapterStats adapter;

        int num_tacadas_p1;
        int num_tacadas_p2;
        int num_jogos;

        int count_tacadas_p1 = 0;
        int count_tacadas_p2 = 0;
        int tempo_entrada_jogo_p1;
        int tempo_entrada_jogo_p2;
        int total_tempo_entrada_jogo_p1 = 0;
        int total_tempo_entrada_jogo_p2 = 0;
        int med_tempo_entrada_jogo_p1;
        int med_tempo_entrada_jogo_p2;
        int max_tempo_entrada_jogo_p1 = 0;
        int max_tempo_entrada_jogo_p2 = 0;
        // Minimums start high so the first counted game's value replaces them; if no game is
        // counted they are never shown.
        int min_tempo_entrada_jogo_p1 = 10000;
        int min_tempo_entrada_jogo_p2 = 10000;
        DecimalFormat df = new DecimalFormat("0.0");
        // Kept as a double so the averages divide in floating point. For example, 7 shots over 2
        // games formats as "3.5" with the "0.0" pattern.
        double num_partidas = 0;
        int num_partidas_ganhas_p1 = 0;
        int num_partidas_ganhas_p2 = 0;
        int max_tacadas_partidas_p1 = 0;
        int max_tacadas_partidas_p2 = 0;
        int min_tacadas_partidas_p1 = 1000;
        int min_tacadas_partidas_p2 = 1000;
        int runout_p1 = 0;
        int runout_p2 = 0;

        // Highest index, not a count. The loop below is inclusive, so the trailing empty game is
        // visited too.
        num_jogos = stats_jogo_p1.length-1;

        for(int i = 0; i <= num_jogos; i++){
            num_tacadas_p1 = stats_jogo_p1[i].getNumTacadasInt();
            num_tacadas_p2 = stats_jogo_p2[i].getNumTacadasInt();

            // Games in which neither player shot are skipped. This excludes the empty slot
            // appended after the last RESULTADO and a log with no shots at all.
            if (num_tacadas_p1 > 0 || num_tacadas_p2 > 0) {
                count_tacadas_p1 += num_tacadas_p1;
                count_tacadas_p2 += num_tacadas_p2;
                if (num_tacadas_p1 > max_tacadas_partidas_p1) {
                    max_tacadas_partidas_p1 = num_tacadas_p1;
                }
                if (num_tacadas_p2 > max_tacadas_partidas_p2) {
                    max_tacadas_partidas_p2 = num_tacadas_p2;
                }
                if (num_tacadas_p1 < min_tacadas_partidas_p1) {
                    min_tacadas_partidas_p1 = num_tacadas_p1;
                }
                if (num_tacadas_p2 < min_tacadas_partidas_p2) {
                    min_tacadas_partidas_p2 = num_tacadas_p2;
                }

                tempo_entrada_jogo_p1 = stats_jogo_p1[i].getTempoEntradaInt();
                tempo_entrada_jogo_p2 = stats_jogo_p2[i].getTempoEntradaInt();
                total_tempo_entrada_jogo_p1 += tempo_entrada_jogo_p1;
                total_tempo_entrada_jogo_p2 += tempo_entrada_jogo_p2;
                if (tempo_entrada_jogo_p1 > max_tempo_entrada_jogo_p1) {
                    max_tempo_entrada_jogo_p1 = tempo_entrada_jogo_p1;
                }
                if (tempo_entrada_jogo_p2 > max_tempo_entrada_jogo_p2) {
                    max_tempo_entrada_jogo_p2 = tempo_entrada_jogo_p2;
                }
                if (tempo_entrada_jogo_p1 < min_tempo_entrada_jogo_p1) {
                    min_tempo_entrada_jogo_p1 = tempo_entrada_jogo_p1;
                }
                if (tempo_entrada_jogo_p2 < min_tempo_entrada_jogo_p2) {
                    min_tempo_entrada_jogo_p2 = tempo_entrada_jogo_p2;
                }

                if (stats_jogo_p1[i].isVencedor()) {
                    num_partidas_ganhas_p1 += 1;
                    // A run-out is a won game that the winner finished in a single entry.
                    if (stats_jogo_p1[i].getNumEntradasInt() == 1) {
                        runout_p1 += 1;
                    }
                }
                if (stats_jogo_p2[i].isVencedor()) {
                    num_partidas_ganhas_p2 += 1;
                    if (stats_jogo_p2[i].getNumEntradasInt() == 1) {
                        runout_p2 += 1;
                    }
                }

                num_partidas += 1;
            }
        }

        // With no counted games every derived string stays empty, which avoids dividing by zero.
        // Win and run-out counts still show "0".
        if (num_partidas > 0) {
            media_tacadas_partida_p1 = df.format(count_tacadas_p1 / num_partidas);
            media_tacadas_partida_p2 = df.format(count_tacadas_p2 / num_partidas);

            str_max_tacadas_partidas_p1 = Integer.toString(max_tacadas_partidas_p1);
            str_max_tacadas_partidas_p2 = Integer.toString(max_tacadas_partidas_p2);
            str_min_tacadas_partidas_p1 = Integer.toString(min_tacadas_partidas_p1);
            str_min_tacadas_partidas_p2 = Integer.toString(min_tacadas_partidas_p2);

            // Integer division truncates, so 125 s over 2 games gives 62 s.
            med_tempo_entrada_jogo_p1 = total_tempo_entrada_jogo_p1 / (int)num_partidas;
            med_tempo_entrada_jogo_p2 = total_tempo_entrada_jogo_p2 / (int)num_partidas;

            str_media_extensoes_partida_p1 = df.format(stats_p1.getExtensoesInt() / num_partidas);
            str_media_extensoes_partida_p2 = df.format(stats_p2.getExtensoesInt() / num_partidas);

            str_media_faltas_partida_p1 = df.format(stats_p1.getFaltasInt() / num_partidas);
            str_media_faltas_partida_p2 = df.format(stats_p2.getFaltasInt() / num_partidas);

            // The total uses the overall accumulator, not the per-game sum, although both receive
            // the same entry times.
            str_tempo_total_entradas_p1 = convertSecondsToTime(stats_p1.getTempoEntradaInt());
            str_tempo_total_entradas_p2 = convertSecondsToTime(stats_p2.getTempoEntradaInt());

            str_tempo_max_entradas_p1 = convertSecondsToTime(max_tempo_entrada_jogo_p1);
            str_tempo_max_entradas_p2 = convertSecondsToTime(max_tempo_entrada_jogo_p2);
            str_tempo_med_entradas_p1 = convertSecondsToTime(med_tempo_entrada_jogo_p1);
            str_tempo_med_entradas_p2 = convertSecondsToTime(med_tempo_entrada_jogo_p2);
            str_tempo_min_entradas_p1 = convertSecondsToTime(min_tempo_entrada_jogo_p1);
            str_tempo_min_entradas_p2 = convertSecondsToTime(min_tempo_entrada_jogo_p2);
        }

        //***** PARTIDAS ****
        map = new HashMap<>();
        // Section header row: a map with only the title key.
        map.put(TAG_TITLE, getResources().getString(R.string.partidas_shot_clock));
        statsList.add(map);
        map = new HashMap<>();
        // Data row: label plus one value per player.
        map.put(TAG_ITEM, getResources().getString(R.string.ganhas));
        map.put(TAG_ITEM_P1, Integer.toString(num_partidas_ganhas_p1));
        map.put(TAG_ITEM_P2, Integer.toString(num_partidas_ganhas_p2));
        statsList.add(map);
        map = new HashMap<>();
        map.put(TAG_ITEM, getResources().getString(R.string.run_out));
        map.put(TAG_ITEM_P1, Integer.toString(runout_p1));
        map.put(TAG_ITEM_P2, Integer.toString(runout_p2));
        statsList.add(map);

        //***** TACADAS ****
        map = new HashMap<>();
        map.put(TAG_TITLE, getResources().getString(R.string.tacadas));
        statsList.add(map);
        map = new HashMap<>();
        map.put(TAG_ITEM, getResources().getString(R.string.total_tacadas));
        // These values are already strings from Estatistica, so they go into the map unchanged.
        map.put(TAG_ITEM_P1, stats_p1.getNumTacadas());
        map.put(TAG_ITEM_P2, stats_p2.getNumTacadas());
        statsList.add(map);
        map = new HashMap<>();
        map.put(TAG_ITEM, getResources().getString(R.string.tempo_maximo));
        map.put(TAG_ITEM_P1, stats_p1.getTempoMaxTacada());
        map.put(TAG_ITEM_P2, stats_p2.getTempoMaxTacada());
        statsList.add(map);
        map = new HashMap<>();
        map.put(TAG_ITEM, getResources().getString(R.string.tempo_medio));
        map.put(TAG_ITEM_P1, stats_p1.getTempoMedioTacada());
        map.put(TAG_ITEM_P2, stats_p2.getTempoMedioTacada());
        statsList.add(map);
        map = new HashMap<>();
        map.put(TAG_ITEM, getResources().getString(R.string.tempo_minimo));
        map.put(TAG_ITEM_P1, stats_p1.getTempoMinTacada());
        map.put(TAG_ITEM_P2, stats_p2.getTempoMinTacada());
        statsList.add(map);

        map = new HashMap<>();
        map.put(TAG_ITEM, getResources().getString(R.string.maxima_partida));
        map.put(TAG_ITEM_P1, str_max_tacadas_partidas_p1);
        map.put(TAG_ITEM_P2, str_max_tacadas_partidas_p2);
        statsList.add(map);
        map = new HashMap<>();
        map.put(TAG_ITEM, getResources().getString(R.string.media_partida));
        map.put(TAG_ITEM_P1, media_tacadas_partida_p1);
        map.put(TAG_ITEM_P2, media_tacadas_partida_p2);
        statsList.add(map);
        map = new HashMap<>();
        map.put(TAG_ITEM, getResources().getString(R.string.minimo_partida));
        map.put(TAG_ITEM_P1, str_min_tacadas_partidas_p1);
        map.put(TAG_ITEM_P2, str_min_tacadas_partidas_p2);
        statsList.add(map);

        //***** ENTRADAS ****
        map = new HashMap<>();
        map.put(TAG_TITLE, getResources().getString(R.string.entradas));
        statsList.add(map);
        map = new HashMap<>();
        map.put(TAG_ITEM, getResources().getString(R.string.total_entradas));
        map.put(TAG_ITEM_P1, stats_p1.getNumEntradas());
        map.put(TAG_ITEM_P2, stats_p2.getNumEntradas());
        statsList.add(map);
        map = new HashMap<>();
        map.put(TAG_ITEM, getResources().getString(R.string.tempo_total_entradas));
        map.put(TAG_ITEM_P1, str_tempo_total_entradas_p1);
        map.put(TAG_ITEM_P2, str_tempo_total_entradas_p2);
        statsList.add(map);
        map = new HashMap<>();
        map.put(TAG_ITEM, getResources().getString(R.string.tempo_maximo_entrada_partida));
        map.put(TAG_ITEM_P1, str_tempo_max_entradas_p1);
        map.put(TAG_ITEM_P2, str_tempo_max_entradas_p2);
        statsList.add(map);
        map = new HashMap<>();
        map.put(TAG_ITEM, getResources().getString(R.string.tempo_medio_entrada_partida));
        map.put(TAG_ITEM_P1, str_tempo_med_entradas_p1);
        map.put(TAG_ITEM_P2, str_tempo_med_entradas_p2);
        statsList.add(map);
        map = new HashMap<>();
        map.put(TAG_ITEM, getResources().getString(R.string.tempo_minimo_entrada_partida));
        map.put(TAG_ITEM_P1, str_tempo_min_entradas_p1);
        map.put(TAG_ITEM_P2, str_tempo_min_entradas_p2);
        statsList.add(map);

        //***** EXTENSOES ****
        map = new HashMap<>();
        map.put(TAG_TITLE, getResources().getString(R.string.extensoes));
        statsList.add(map);
        map = new HashMap<>();
        map.put(TAG_ITEM, getResources().getString(R.string.total_extensoes));
        map.put(TAG_ITEM_P1, stats_p1.getExtensoes());
        map.put(TAG_ITEM_P2, stats_p2.getExtensoes());
        statsList.add(map);
        map = new HashMap<>();
        map.put(TAG_ITEM, getResources().getString(R.string.media_extensoes_partida));
        map.put(TAG_ITEM_P1, str_media_extensoes_partida_p1);
        map.put(TAG_ITEM_P2, str_media_extensoes_partida_p2);
        statsList.add(map);

        //***** FALTAS ****
        map = new HashMap<>();
        map.put(TAG_TITLE, getResources().getString(R.string.faltas));
        statsList.add(map);
        map = new HashMap<>();
        map.put(TAG_ITEM, getResources().getString(R.string.total_faltas));
        map.put(TAG_ITEM_P1, stats_p1.getFaltas());
        map.put(TAG_ITEM_P2, stats_p2.getFaltas());
        statsList.add(map);
        map = new HashMap<>();
        map.put(TAG_ITEM, getResources().getString(R.string.media_faltas_partida));
        map.put(TAG_ITEM_P1, str_media_faltas_partida_p1);
        map.put(TAG_ITEM_P2, str_media_faltas_partida_p2);
        statsList.add(map);

        // The adapter is set once, after all rows are built; statsList is not modified afterwards.
        adapter = new ArrayAdapterStats(this, statsList);
        setListAdapter(adapter);
    }

    /**
     * Returns a new array one element longer with the existing references copied into the same
     * positions. The new last slot is null and must be assigned by the caller, as
     * CarregaEstatisticas does right after each call.
     */
    public Estatistica[] CriaNovoRegisto(Estatistica[] stats) {
        Estatistica[] stats_temp;
        int tam = stats.length;

        stats_temp = new Estatistica[tam+1];
        if (stats != null) {
            System.arraycopy(stats, 0, stats_temp, 0, tam);
        }
        return stats_temp;
    }

    /**
     * Formats as HH:MM:SS: 3725 s gives "01:02:05".
     */
    public String convertSecondsToTime(int totalSecs) {
        // Splits seconds into fields: 3725 gives 1 hour, (3725 % 3600) / 60 = 2 minutes and 3725 %
        // 60 = 5 seconds.
        int hours = totalSecs / 3600;
        int minutes = (totalSecs % 3600) / 60;
        int seconds = totalSecs % 60;

        String hoursStr = Integer.toString(hours);
        String minutesStr = Integer.toString(minutes);
        String secondsStr = Integer.toString(seconds);

        // Each field keeps only its last two characters, so an hour count of 100 or more would
        // show just its last two digits.
        hoursStr = padLeft(hoursStr, "00", 2);
        minutesStr = padLeft(minutesStr, "00", 2);
        secondsStr = padLeft(secondsStr, "00", 2);

        String timeString = hoursStr+":"+minutesStr+":"+secondsStr;

        return timeString;
    }

    /**
     * Prepends car and keeps the last num characters. "5" becomes "005" and then "05"; "12"
     * becomes "0012" and then "12". It needs str plus car to be at least num characters long,
     * which the two-character "00" guarantees here for num 2.
     */
    public String padLeft(String str, String car, int num) {
        String res;
        res = car + str;
        return res.substring(res.length()-num);
    }

    /**
     * Builds and shows a modal prompt explaining that statistics need the PRO version, with a
     * button to open its store listing.
     */
    public void MostraVersaoPRO() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setIcon(R.drawable.ic_error_red);
        alert.setTitle(R.string.limitacao_versao_lite);
        alert.setMessage(R.string.visualizar_estatisticas_pro);

        alert.setPositiveButton(R.string.get_pro, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the store listing by package id through a market: URI. This relies on some
                // installed app handling ACTION_VIEW for that scheme.
                intent.setData(Uri.parse("market://details?id=" + GlobalClass.ID_GOOGLE_PLAY_vPRO));
                startActivity(intent);
            }
        });

        // The negative button has an empty handler, so pressing it only closes the dialog and
        // leaves the list visible.
        alert.setNegativeButton(R.string.agora_nao, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }

}
