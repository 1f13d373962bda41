/*
 * Keeps the game's in-memory record of achievements and of one score per world and sub-world
 * (worlds 1 to 5, sub-worlds 0 to 8), and links it to local storage through PrefsHelper and to the
 * online game service through SquareGoat.getPlatformResolver(). The static GoatAchievement and
 * GoatScore objects are the single shared copies: the load methods hand them out, sendScore and
 * acGeneric change them before persisting and submitting them, and the progress methods read their
 * scoreValue fields. Two mirrored maps translate between two parallel sets of achievement and
 * leaderboard ids. GoatRanges turns scores into medal codes, where a lower score earns a better
 * medal and 0 earns platinum, and those codes are summed into per-world and total star counts.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;

import java.util.Date;
import java.util.HashMap;

public class GameStatsHelper {

    //region Leaderboards - Achievements
    //**************************************************
    //       LISTA DE LEADERBOARDS - ACHIEVEMENTS      *
    //**************************************************
    private static GoatAchievement acGoldSubWorld        = new GoatAchievement("CgkI4OvQqOcSEAIQLw");
    /**
     * Every achievement here is built with the one-argument constructor, so each is
     * non-incremental, starts with completed false and timestamp -1, and is unlocked only through
     * acGeneric; loadLocalAchievements returns these same instances.
     */
    private static GoatAchievement acDiamondSubWorld     = new GoatAchievement("CgkI4OvQqOcSEAIQMA");
    private static GoatAchievement acGoldForest          = new GoatAchievement("CgkI4OvQqOcSEAIQMw");
    private static GoatAchievement acDiamondForest       = new GoatAchievement("CgkI4OvQqOcSEAIQNw");
    private static GoatAchievement acGoldAustralia       = new GoatAchievement("CgkI4OvQqOcSEAIQNA");
    private static GoatAchievement acDiamondAustralia    = new GoatAchievement("CgkI4OvQqOcSEAIQOA");
    private static GoatAchievement acGoldSnow            = new GoatAchievement("CgkI4OvQqOcSEAIQNQ");
    private static GoatAchievement acDiamondSnow         = new GoatAchievement("CgkI4OvQqOcSEAIQOQ");
    private static GoatAchievement acGoldIndian          = new GoatAchievement("CgkI4OvQqOcSEAIQNg");
    private static GoatAchievement acDiamondIndian       = new GoatAchievement("CgkI4OvQqOcSEAIQOg");
    private static GoatAchievement acGoldCity            = new GoatAchievement("CgkIvZx048eEAIQPA");
    private static GoatAchievement acDiamondCity         = new GoatAchievement("CgkIvZx048eEAIQPQ");
    private static GoatAchievement acDetermination       = new GoatAchievement("CgkI4OvQqOcSEAIQOw");
    private static GoatAchievement acMeaningOfLife       = new GoatAchievement("CgkI4OvQqOcSEAIQPA");
    private static GoatAchievement acCurious             = new GoatAchievement("CgkI4OvQqOcSEAIQPQ");
    private static GoatAchievement acSocialLife          = new GoatAchievement("CgkI4OvQqOcSEAIQPg");
    private static GoatAchievement acTireless            = new GoatAchievement("CgkI4OvQqOcSEAIQPw");
    /**
     * Read only by acTireless; it starts false and this class never changes it, so it must be set
     * from outside before acTireless can unlock anything.
     */
    public static boolean canGetacTireless = false;
    private static GoatAchievement acGetALife            = new GoatAchievement("CgkI4OvQqOcSEAIQQA");
    private static GoatAchievement acItHurts             = new GoatAchievement("CgkI4OvQqOcSEAIQQQ");
    private static GoatAchievement acSoClose             = new GoatAchievement("CgkI4OvQqOcSEAIQQg");
    private static GoatAchievement acChallengeForest     = new GoatAchievement("CgkIvZx048eEAIQPg");
    private static GoatAchievement acChallengeAustralia  = new GoatAchievement("CgkIvZx048eEAIQPw");
    private static GoatAchievement acChallengeSnow       = new GoatAchievement("CgkIvZx048eEAIQQA");
    private static GoatAchievement acChallengeIndian     = new GoatAchievement("CgkIvZx048eEAIQQQ");
    private static GoatAchievement acChallengeCity       = new GoatAchievement("CgkIvZx048eEAIQQg");

    //**************************************************
    //       LISTA DE LEADERBOARDS - SCORES            *
    //**************************************************
    private static String leaderBoard_Platinums = "CgkI4OvQqOcSEAIQIw";

    /**
     * Each GoatScore starts with scoreValue -1, which the rest of the class reads as not played.
     * Sub-world 0 of each world carries a plain text id rather than the form used by sub-worlds 1
     * to 8 and has no entry in the translation maps; getTotalPlatinums, getWorldScore and
     * getWorldStars look only at sub-worlds 1 to 8, while loadLocalScores includes sub-world 0.
     */
    private static GoatScore scWorld_1_0 = new GoatScore("desafio1", 1, 0);
    private static GoatScore scWorld_1_1 = new GoatScore("CgkI4OvQqOcSEAIQBg", 1, 1);
    private static GoatScore scWorld_1_2 = new GoatScore("CgkI4OvQqOcSEAIQBw", 1, 2);
    private static GoatScore scWorld_1_3 = new GoatScore("CgkI4OvQqOcSEAIQEA", 1, 3);
    private static GoatScore scWorld_1_4 = new GoatScore("CgkI4OvQqOcSEAIQEQ", 1, 4);
    private static GoatScore scWorld_1_5 = new GoatScore("CgkI4OvQqOcSEAIQEg", 1, 5);
    private static GoatScore scWorld_1_6 = new GoatScore("CgkI4OvQqOcSEAIQGQ", 1, 6);
    private static GoatScore scWorld_1_7 = new GoatScore("CgkI4OvQqOcSEAIQGg", 1, 7);
    private static GoatScore scWorld_1_8 = new GoatScore("CgkI4OvQqOcSEAIQGw", 1, 8);

    private static GoatScore scWorld_2_0 = new GoatScore("desafio2", 2, 0);
    private static GoatScore scWorld_2_1 = new GoatScore("CgkI4OvQqOcSEAIQHA", 2, 1);
    private static GoatScore scWorld_2_2 = new GoatScore("CgkI4OvQqOcSEAIQHQ", 2, 2);
    private static GoatScore scWorld_2_3 = new GoatScore("CgkI4OvQqOcSEAIQHg", 2, 3);
    private static GoatScore scWorld_2_4 = new GoatScore("CgkI4OvQqOcSEAIQHw", 2, 4);
    private static GoatScore scWorld_2_5 = new GoatScore("CgkI4OvQqOcSEAIQIA", 2, 5);
    private static GoatScore scWorld_2_6 = new GoatScore("CgkI4OvQqOcSEAIQIQ", 2, 6);
    private static GoatScore scWorld_2_7 = new GoatScore("CgkI4OvQqOcSEAIQIg", 2, 7);
    private static GoatScore scWorld_2_8 = new GoatScore("CgkI4OvQqOcSEAIQRg", 2, 8);

    private static GoatScore scWorld_3_0 = new GoatScore("desafio3", 3, 0);
    private static GoatScore scWorld_3_1 = new GoatScore("CgkI4OvQqOcSEAIQFA", 3, 1);
    private static GoatScore scWorld_3_2 = new GoatScore("CgkI4OvQqOcSEAIQFQ", 3, 2);
    private static GoatScore scWorld_3_3 = new GoatScore("CgkI4OvQqOcSEAIQGA", 3, 3);
    private static GoatScore scWorld_3_4 = new GoatScore("CgkI4OvQqOcSEAIQJA", 3, 4);
    private static GoatScore scWorld_3_5 = new GoatScore("CgkI4OvQqOcSEAIQJQ", 3, 5);
    private static GoatScore scWorld_3_6 = new GoatScore("CgkI4OvQqOcSEAIQJg", 3, 6);
    private static GoatScore scWorld_3_7 = new GoatScore("CgkI4OvQqOcSEAIQJw", 3, 7);
    private static GoatScore scWorld_3_8 = new GoatScore("CgkI4OvQqOcSEAIQKA", 3, 8);

    private static GoatScore scWorld_4_0 = new GoatScore("desafio4", 4, 0);
    private static GoatScore scWorld_4_1 = new GoatScore("CgkI4OvQqOcSEAIQFg", 4, 1);
    private static GoatScore scWorld_4_2 = new GoatScore("CgkI4OvQqOcSEAIQFw", 4, 2);
    private static GoatScore scWorld_4_3 = new GoatScore("CgkI4OvQqOcSEAIQKQ", 4, 3);
    private static GoatScore scWorld_4_4 = new GoatScore("CgkI4OvQqOcSEAIQKg", 4, 4);
    private static GoatScore scWorld_4_5 = new GoatScore("CgkI4OvQqOcSEAIQKw", 4, 5);
    private static GoatScore scWorld_4_6 = new GoatScore("CgkI4OvQqOcSEAIQLA", 4, 6);
    private static GoatScore scWorld_4_7 = new GoatScore("CgkI4OvQqOcSEAIQLQ", 4, 7);
    private static GoatScore scWorld_4_8 = new GoatScore("CgkI4OvQqOcSEAIQLg", 4, 8);

    private static GoatScore scWorld_5_0 = new GoatScore("desafio5", 5, 0);
    private static GoatScore scWorld_5_1 = new GoatScore("CgkIvZx048eEAIQQw", 5, 1);
    private static GoatScore scWorld_5_2 = new GoatScore("CgkIvZx048eEAIQRA", 5, 2);
    private static GoatScore scWorld_5_3 = new GoatScore("CgkIvZx048eEAIQRQ", 5, 3);
    private static GoatScore scWorld_5_4 = new GoatScore("CgkIvZx048eEAIQRg", 5, 4);
    private static GoatScore scWorld_5_5 = new GoatScore("CgkIvZx048eEAIQRw", 5, 5);
    private static GoatScore scWorld_5_6 = new GoatScore("CgkIvZx048eEAIQSA", 5, 6);
    private static GoatScore scWorld_5_7 = new GoatScore("CgkIvZx048eEAIQSQ", 5, 7);
    private static GoatScore scWorld_5_8 = new GoatScore("CgkIvZx048eEAIQSg", 5, 8);

    //**************************************************
    //       COLECCION DE LEADERBOARDS ENUMERADOS      *
    //**************************************************
    private final static HashMap<String, GoatScore> scores = new HashMap<String, GoatScore>();
    static {
        // Keys are "world_subWorld" with no padding, the same format getGoatScore and the loops
        // build by concatenation; a key built any other way, such as "01_1", finds nothing.
        scores.put("1_0", scWorld_1_0);
        scores.put("1_1", scWorld_1_1);
        scores.put("1_2", scWorld_1_2);
        scores.put("1_3", scWorld_1_3);
        scores.put("1_4", scWorld_1_4);
        scores.put("1_5", scWorld_1_5);
        scores.put("1_6", scWorld_1_6);
        scores.put("1_7", scWorld_1_7);
        scores.put("1_8", scWorld_1_8);

        scores.put("2_0", scWorld_2_0);
        scores.put("2_1", scWorld_2_1);
        scores.put("2_2", scWorld_2_2);
        scores.put("2_3", scWorld_2_3);
        scores.put("2_4", scWorld_2_4);
        scores.put("2_5", scWorld_2_5);
        scores.put("2_6", scWorld_2_6);
        scores.put("2_7", scWorld_2_7);
        scores.put("2_8", scWorld_2_8);

        scores.put("3_0", scWorld_3_0);
        scores.put("3_1", scWorld_3_1);
        scores.put("3_2", scWorld_3_2);
        scores.put("3_3", scWorld_3_3);
        scores.put("3_4", scWorld_3_4);
        scores.put("3_5", scWorld_3_5);
        scores.put("3_6", scWorld_3_6);
        scores.put("3_7", scWorld_3_7);
        scores.put("3_8", scWorld_3_8);

        scores.put("4_0", scWorld_4_0);
        scores.put("4_1", scWorld_4_1);
        scores.put("4_2", scWorld_4_2);
        scores.put("4_3", scWorld_4_3);
        scores.put("4_4", scWorld_4_4);
        scores.put("4_5", scWorld_4_5);
        scores.put("4_6", scWorld_4_6);
        scores.put("4_7", scWorld_4_7);
        scores.put("4_8", scWorld_4_8);

        scores.put("5_0", scWorld_5_0);
        scores.put("5_1", scWorld_5_1);
        scores.put("5_2", scWorld_5_2);
        scores.put("5_3", scWorld_5_3);
        scores.put("5_4", scWorld_5_4);
        scores.put("5_5", scWorld_5_5);
        scores.put("5_6", scWorld_5_6);
        scores.put("5_7", scWorld_5_7);
        scores.put("5_8", scWorld_5_8);
    }

    //**************************************************
    //                RANGOS DE PUNTUACIONES           *
    //**************************************************
    private static GoatRanges goatRanges = new GoatRanges();
    /**
     * Fixed value per world for worlds 1 to 5, from 9 for world 1 up to 20 for world 5; a world
     * outside that range yields null, which throws a NullPointerException if unboxed into an int.
     */
    public static final HashMap<Integer, Integer> worldChallengeStars = new HashMap<Integer, Integer>();
    static {
        worldChallengeStars.put(1,9);
        worldChallengeStars.put(2,12);
        worldChallengeStars.put(3,15);
        worldChallengeStars.put(4,17);
        worldChallengeStars.put(5,20);
    }

    //*********************************************************
    //                LISTA DE TRADUCCIONES DE LOGROS         *
    //*********************************************************
    private final static HashMap<String, String> logrosClaveValor = new HashMap<String, String>();
    /**
     * Every put below is paired with its reverse, so getClaveLogro(getValorLogro(id)) returns id
     * for each id present; when adding an id, add both directions or one of the lookups will
     * return null.
     */
    private final static HashMap<String, String> logrosValorClave = new HashMap<String, String>();
    static{
        // Example: the acGoldSubWorld id maps to its partner here, and the next line maps that
        // partner back to the acGoldSubWorld id.
        logrosClaveValor.put("CgkI4OvQqOcSEAIQLw", "CgkIvZ-x048eEAIQAQ");
        logrosValorClave.put("CgkIvZ-x048eEAIQAQ", "CgkI4OvQqOcSEAIQLw");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQMA", "CgkIvZ-x048eEAIQAg");
        logrosValorClave.put("CgkIvZ-x048eEAIQAg", "CgkI4OvQqOcSEAIQMA");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQMw", "CgkIvZ-x048eEAIQAw");
        logrosValorClave.put("CgkIvZ-x048eEAIQAw", "CgkI4OvQqOcSEAIQMw");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQNw", "CgkIvZ-x048eEAIQBw");
        logrosValorClave.put("CgkIvZ-x048eEAIQBw", "CgkI4OvQqOcSEAIQNw");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQNA", "CgkIvZ-x048eEAIQBA");
        logrosValorClave.put("CgkIvZ-x048eEAIQBA", "CgkI4OvQqOcSEAIQNA");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQOA", "CgkIvZ-x048eEAIQCA");
        logrosValorClave.put("CgkIvZ-x048eEAIQCA", "CgkI4OvQqOcSEAIQOA");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQNQ", "CgkIvZ-x048eEAIQBQ");
        logrosValorClave.put("CgkIvZ-x048eEAIQBQ", "CgkI4OvQqOcSEAIQNQ");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQOQ", "CgkIvZ-x048eEAIQCQ");
        logrosValorClave.put("CgkIvZ-x048eEAIQCQ", "CgkI4OvQqOcSEAIQOQ");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQNg", "CgkIvZ-x048eEAIQBg");
        logrosValorClave.put("CgkIvZ-x048eEAIQBg", "CgkI4OvQqOcSEAIQNg");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQOg", "CgkIvZ-x048eEAIQCg");
        logrosValorClave.put("CgkIvZ-x048eEAIQCg", "CgkI4OvQqOcSEAIQOg");

        logrosClaveValor.put("CgkIvZx048eEAIQPA", "CgkIvZ-x048eEAIQPA");
        logrosValorClave.put("CgkIvZ-x048eEAIQPA", "CgkIvZx048eEAIQPA");

        logrosClaveValor.put("CgkIvZx048eEAIQPQ", "CgkIvZ-x048eEAIQPQ");
        logrosValorClave.put("CgkIvZ-x048eEAIQPQ", "CgkIvZx048eEAIQPQ");

        logrosClaveValor.put("CgkIvZx048eEAIQPg", "CgkIvZ-x048eEAIQPg");
        logrosValorClave.put("CgkIvZ-x048eEAIQPg", "CgkIvZx048eEAIQPg");

        logrosClaveValor.put("CgkIvZx048eEAIQPw", "CgkIvZ-x048eEAIQPw");
        logrosValorClave.put("CgkIvZ-x048eEAIQPw", "CgkIvZx048eEAIQPw");

        logrosClaveValor.put("CgkIvZx048eEAIQQA", "CgkIvZ-x048eEAIQQA");
        logrosValorClave.put("CgkIvZ-x048eEAIQQA", "CgkIvZx048eEAIQQA");

        logrosClaveValor.put("CgkIvZx048eEAIQQQ", "CgkIvZ-x048eEAIQQQ");
        logrosValorClave.put("CgkIvZ-x048eEAIQQQ", "CgkIvZx048eEAIQQQ");

        logrosClaveValor.put("CgkIvZx048eEAIQQg", "CgkIvZ-x048eEAIQQg");
        logrosValorClave.put("CgkIvZ-x048eEAIQQg", "CgkIvZx048eEAIQQg");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQOw", "CgkIvZ-x048eEAIQCw");
        logrosValorClave.put("CgkIvZ-x048eEAIQCw", "CgkI4OvQqOcSEAIQOw");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQPA", "CgkIvZ-x048eEAIQDA");
        logrosValorClave.put("CgkIvZ-x048eEAIQDA", "CgkI4OvQqOcSEAIQPA");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQPQ", "CgkIvZ-x048eEAIQDQ");
        logrosValorClave.put("CgkIvZ-x048eEAIQDQ", "CgkI4OvQqOcSEAIQPQ");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQPg", "CgkIvZ-x048eEAIQDg");
        logrosValorClave.put("CgkIvZ-x048eEAIQDg", "CgkI4OvQqOcSEAIQPg");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQPw", "CgkIvZ-x048eEAIQDw");
        logrosValorClave.put("CgkIvZ-x048eEAIQDw", "CgkI4OvQqOcSEAIQPw");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQQA", "CgkIvZ-x048eEAIQEA");
        logrosValorClave.put("CgkIvZ-x048eEAIQEA", "CgkI4OvQqOcSEAIQQA");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQQQ", "CgkIvZ-x048eEAIQEQ");
        logrosValorClave.put("CgkIvZ-x048eEAIQEQ", "CgkI4OvQqOcSEAIQQQ");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQQg", "CgkIvZ-x048eEAIQEg");
        logrosValorClave.put("CgkIvZ-x048eEAIQEg", "CgkI4OvQqOcSEAIQQg");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQIw", "CgkIvZ-x048eEAIQEw");//Platinos
        logrosValorClave.put("CgkIvZ-x048eEAIQEw", "CgkI4OvQqOcSEAIQIw");

        //Leaderboards
        logrosClaveValor.put("CgkI4OvQqOcSEAIQBg", "CgkIvZ-x048eEAIQFA");
        // From the Leaderboards marker on, the pairs cover the scWorld ids of sub-worlds 1 to 8 of
        // each world, in world order; the sub-world 0 ids are not paired, so getValorLogro returns
        // null for them.
        logrosValorClave.put("CgkIvZ-x048eEAIQFA", "CgkI4OvQqOcSEAIQBg");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQBw", "CgkIvZ-x048eEAIQFQ");
        logrosValorClave.put("CgkIvZ-x048eEAIQFQ", "CgkI4OvQqOcSEAIQBw");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQEA", "CgkIvZ-x048eEAIQFg");
        logrosValorClave.put("CgkIvZ-x048eEAIQFg", "CgkI4OvQqOcSEAIQEA");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQEQ", "CgkIvZ-x048eEAIQFw");
        logrosValorClave.put("CgkIvZ-x048eEAIQFw", "CgkI4OvQqOcSEAIQEQ");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQEg", "CgkIvZ-x048eEAIQGA");
        logrosValorClave.put("CgkIvZ-x048eEAIQGA", "CgkI4OvQqOcSEAIQEg");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQGQ", "CgkIvZ-x048eEAIQGQ");
        logrosValorClave.put("CgkIvZ-x048eEAIQGQ", "CgkI4OvQqOcSEAIQGQ");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQGg", "CgkIvZ-x048eEAIQGg");
        logrosValorClave.put("CgkIvZ-x048eEAIQGg", "CgkI4OvQqOcSEAIQGg");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQGw", "CgkIvZ-x048eEAIQGw");
        logrosValorClave.put("CgkIvZ-x048eEAIQGw", "CgkI4OvQqOcSEAIQGw");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQHA", "CgkIvZ-x048eEAIQHA");
        logrosValorClave.put("CgkIvZ-x048eEAIQHA", "CgkI4OvQqOcSEAIQHA");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQHQ", "CgkIvZ-x048eEAIQHQ");
        logrosValorClave.put("CgkIvZ-x048eEAIQHQ", "CgkI4OvQqOcSEAIQHQ");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQHg", "CgkIvZ-x048eEAIQHg");
        logrosValorClave.put("CgkIvZ-x048eEAIQHg", "CgkI4OvQqOcSEAIQHg");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQHw", "CgkIvZ-x048eEAIQHw");
        logrosValorClave.put("CgkIvZ-x048eEAIQHw", "CgkI4OvQqOcSEAIQHw");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQIA", "CgkIvZ-x048eEAIQIA");
        logrosValorClave.put("CgkIvZ-x048eEAIQIA", "CgkI4OvQqOcSEAIQIA");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQIQ", "CgkIvZ-x048eEAIQIQ");
        logrosValorClave.put("CgkIvZ-x048eEAIQIQ", "CgkI4OvQqOcSEAIQIQ");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQIg", "CgkIvZ-x048eEAIQIg");
        logrosValorClave.put("CgkIvZ-x048eEAIQIg", "CgkI4OvQqOcSEAIQIg");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQRg", "CgkIvZ-x048eEAIQIw");
        logrosValorClave.put("CgkIvZ-x048eEAIQIw", "CgkI4OvQqOcSEAIQRg");


        logrosClaveValor.put("CgkI4OvQqOcSEAIQFA", "CgkIvZ-x048eEAIQJA");
        logrosValorClave.put("CgkIvZ-x048eEAIQJA", "CgkI4OvQqOcSEAIQFA");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQFQ", "CgkIvZ-x048eEAIQJQ");
        logrosValorClave.put("CgkIvZ-x048eEAIQJQ", "CgkI4OvQqOcSEAIQFQ");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQGA", "CgkIvZ-x048eEAIQJg");
        logrosValorClave.put("CgkIvZ-x048eEAIQJg", "CgkI4OvQqOcSEAIQGA");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQJA", "CgkIvZ-x048eEAIQJw");
        logrosValorClave.put("CgkIvZ-x048eEAIQJw", "CgkI4OvQqOcSEAIQJA");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQJQ", "CgkIvZ-x048eEAIQKA");
        logrosValorClave.put("CgkIvZ-x048eEAIQKA", "CgkI4OvQqOcSEAIQJQ");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQJg", "CgkIvZ-x048eEAIQKQ");
        logrosValorClave.put("CgkIvZ-x048eEAIQKQ", "CgkI4OvQqOcSEAIQJg");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQJw", "CgkIvZ-x048eEAIQKg");
        logrosValorClave.put("CgkIvZ-x048eEAIQKg", "CgkI4OvQqOcSEAIQJw");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQKA", "CgkIvZ-x048eEAIQKw");
        logrosValorClave.put("CgkIvZ-x048eEAIQKw", "CgkI4OvQqOcSEAIQKA");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQFg", "CgkIvZ-x048eEAIQLA");
        logrosValorClave.put("CgkIvZ-x048eEAIQLA", "CgkI4OvQqOcSEAIQFg");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQFw", "CgkIvZ-x048eEAIQLQ");
        logrosValorClave.put("CgkIvZ-x048eEAIQLQ", "CgkI4OvQqOcSEAIQFw");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQKQ", "CgkIvZ-x048eEAIQLg");
        logrosValorClave.put("CgkIvZ-x048eEAIQLg", "CgkI4OvQqOcSEAIQKQ");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQKg", "CgkIvZ-x048eEAIQLw");
        logrosValorClave.put("CgkIvZ-x048eEAIQLw", "CgkI4OvQqOcSEAIQKg");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQKw", "CgkIvZ-x048eEAIQMA");
        logrosValorClave.put("CgkIvZ-x048eEAIQMA", "CgkI4OvQqOcSEAIQKw");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQLA", "CgkIvZ-x048eEAIQMQ");
        logrosValorClave.put("CgkIvZ-x048eEAIQMQ", "CgkI4OvQqOcSEAIQLA");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQLQ", "CgkIvZ-x048eEAIQMg");
        logrosValorClave.put("CgkIvZ-x048eEAIQMg", "CgkI4OvQqOcSEAIQLQ");

        logrosClaveValor.put("CgkI4OvQqOcSEAIQLg", "CgkIvZ-x048eEAIQMw");
        logrosValorClave.put("CgkIvZ-x048eEAIQMw", "CgkI4OvQqOcSEAIQLg");

        logrosClaveValor.put("CgkIvZx048eEAIQQw", "CgkIvZ-x048eEAIQQw");
        logrosValorClave.put("CgkIvZ-x048eEAIQQw", "CgkIvZx048eEAIQQw");

        logrosClaveValor.put("CgkIvZx048eEAIQRA", "CgkIvZ-x048eEAIQRA");
        logrosValorClave.put("CgkIvZ-x048eEAIQRA", "CgkIvZx048eEAIQRA");

        logrosClaveValor.put("CgkIvZx048eEAIQRQ", "CgkIvZ-x048eEAIQRQ");
        logrosValorClave.put("CgkIvZ-x048eEAIQRQ", "CgkIvZx048eEAIQRQ");

        logrosClaveValor.put("CgkIvZx048eEAIQRg", "CgkIvZ-x048eEAIQRg");
        logrosValorClave.put("CgkIvZ-x048eEAIQRg", "CgkIvZx048eEAIQRg");

        logrosClaveValor.put("CgkIvZx048eEAIQRw", "CgkIvZ-x048eEAIQRw");
        logrosValorClave.put("CgkIvZ-x048eEAIQRw", "CgkIvZx048eEAIQRw");

        logrosClaveValor.put("CgkIvZx048eEAIQSA", "CgkIvZ-x048eEAIQSA");
        logrosValorClave.put("CgkIvZ-x048eEAIQSA", "CgkIvZx048eEAIQSA");

        logrosClaveValor.put("CgkIvZx048eEAIQSQ", "CgkIvZ-x048eEAIQSQ");
        logrosValorClave.put("CgkIvZ-x048eEAIQSQ", "CgkIvZx048eEAIQSQ");

        logrosClaveValor.put("CgkIvZx048eEAIQSg", "CgkIvZ-x048eEAIQSg");
        logrosValorClave.put("CgkIvZ-x048eEAIQSg", "CgkIvZx048eEAIQSg");
    }

    /**
     * Returns the partner of an id from the first column of the pairs, or null when the id has no
     * pair, since HashMap.get returns null for an absent key.
     */
    public static String getValorLogro(String clave){
        return logrosClaveValor.get(clave);
    }

    /**
     * Inverse of getValorLogro: returns the first-column id for a partner id, or null when the
     * partner is unknown.
     */
    public static String getClaveLogro(String valor){
        return logrosValorClave.get(valor);
    }
    //endregion

    //region Achievements / Scores locales
    //RECIBE UNA LISTA DE LOGROS Y GUARDA SUS DATOS LOCALMENTE.
    //TAMBIEN SIRVE PARA GUARDAR ACHIEVEMENTS INCREMENTALES
    public static void saveLocalAchievements(Array<GoatAchievement> saveAchievements){
        // An empty array writes nothing; a null array throws as soon as the loop starts.
        for(GoatAchievement achievement:saveAchievements) {
            // The incremental flag alone picks the storage call; completed is not checked, so a
            // non-incremental achievement goes through setAchievementCompleted whatever its
            // completed flag holds.
            if (!achievement.incremental)
                PrefsHelper.setAchievementCompleted(achievement);
            else{
                PrefsHelper.setAchievementIncremental(achievement);
            }
        }
    }

    //RECIBE LA LISTA DE PUNTUACIONES QUE HA OBTENIDO EL JUGADOR, Y LAS GUARDA LOCALMENTE
    public static void saveLocalScores(Array<GoatScore> saveScores){
        // Scores are stored one at a time in array order; an empty array stores nothing.
        for(GoatScore score:saveScores) {
            PrefsHelper.setScore(score);
        }
    }

    //GUARDA LOCALMENTE UNA UNICA PUNTUACION
    public static void saveLocalScore(GoatScore saveScore){
        PrefsHelper.setScore(saveScore);
    }

    //CARGA TODOS LOS LOGROS JUNTO CON LOS DATOS GUARDADOS EN PREFERENCES.
    //EN MODO debugLocker DEVUELVE UNA LISTA VACIA.
    public static Array<GoatAchievement> loadLocalAchievements(){
        // The list is new on every call but holds the shared static achievements, so a caller that
        // changes an element changes the same object acGeneric later checks.
        Array<GoatAchievement> localAchievements = new Array<GoatAchievement>();
        // PrefsHelper is not consulted at all when SquareGoat.debugLocker is set.
        if(!SquareGoat.debugLocker){
            localAchievements.add(acGoldSubWorld);
            localAchievements.add(acDiamondSubWorld);
            localAchievements.add(acGoldForest);
            localAchievements.add(acDiamondForest);
            localAchievements.add(acGoldAustralia);
            localAchievements.add(acDiamondAustralia);
            localAchievements.add(acGoldSnow);
            localAchievements.add(acDiamondSnow);
            localAchievements.add(acGoldIndian);
            localAchievements.add(acDiamondIndian);
            localAchievements.add(acGoldCity);
            localAchievements.add(acDiamondCity);
            localAchievements.add(acDetermination);
            localAchievements.add(acMeaningOfLife);
            localAchievements.add(acCurious);
            localAchievements.add(acSocialLife);
            localAchievements.add(acTireless);
            localAchievements.add(acGetALife);
            localAchievements.add(acItHurts);
            localAchievements.add(acSoClose);
            localAchievements.add(acChallengeForest);
            localAchievements.add(acChallengeAustralia);
            localAchievements.add(acChallengeSnow);
            localAchievements.add(acChallengeIndian);
            localAchievements.add(acChallengeCity);

            //AQUI LE AÑADO LA INFORMACION QUE EXISTE POR SEPARADO EN PREFERENCES

            for (GoatAchievement achievement : localAchievements) {
                // The return value of getAchievementData is ignored, so stored data reaches the
                // list only through changes made to the passed achievement object.
                PrefsHelper.getAchievementData(achievement);
            }
            // The list holds 25 achievements in the order added above; acTireless is included
            // whether or not canGetacTireless is set.
            return localAchievements;
        }
        else{
            return localAchievements;
        }
    }

    //CARGA TODOS LOS SCORES JUNTO CON LOS DATOS GUARDADOS EN PREFERENCES.
    //EN MODO debugLocker DEVUELVE UNA LISTA VACIA.
    public static Array<GoatScore> loadLocalScores(){
        // As with achievements, the elements are the shared GoatScore instances from scores, so
        // getWorldScore and the other progress methods see whatever PrefsHelper.getScoreData
        // leaves in them.
        Array<GoatScore> localScores = new Array<GoatScore>();
        if(!SquareGoat.debugLocker){
            // Worlds 1 to 5 and sub-worlds 0 to 8 give 45 scores, ordered world by world with
            // sub-world 0 first, so the index is (world - 1) * 9 + subWorld; for example world 2,
            // sub-world 3 sits at index 12.
            for(int mundo=1;mundo<6;mundo++) {
                for (int subMundo = 0; subMundo <9; subMundo++) {
                    // Stored data is applied before the score is added, and both lines build the
                    // same key, so they act on the same object.
                    PrefsHelper.getScoreData(scores.get(mundo + "_" + subMundo));
                    localScores.add(scores.get(mundo + "_" + subMundo));
                }
            }
            return localScores;
        }
        else{
            return localScores;
        }
    }
    //endregion

    //region Interfaces de GameServices

    public interface GameServiceSyncScoresListener{
        /**
         * Receives a batch of synchronized scores; overloaded with the single-score form below, so
         * an implementation must provide both.
         */
        void finishedSync(Array<GoatScore> goatScores);
        void finishedSync(GoatScore goatScore);
    }

    public interface GameServiceSyncAchievementsListener{
        /**
         * Receives the synchronized achievement list as one batch.
         */
        void finishedSync(Array<GoatAchievement> goatAchievements);
    }

    public interface GameServiceSendScoreListener{
        /**
         * Signals that a submission finished; sendScore passes its listener only to the
         * per-sub-world submission, never to the platinum total.
         */
        void completed();
    }
    //endregion

    //region Clases de GameStatsHelper
    public static class GoatAchievement{
        public String id = "";
        public boolean completed = false;
        public boolean incremental = false;
        /**
         * Progress toward valueTotal; increment clamps it to valueTotal once that is reached.
         */
        public int valueIncremental = 0;
        public int valueTotal = 0;
        /**
         * Milliseconds since the epoch from Date.getTime, set by complete and by increment; -1
         * until one of them runs.
         */
        public long timestamp = -1;

        /**
         * Leaves id empty and every flag and counter at its default, for callers that fill the
         * fields themselves.
         */
        public GoatAchievement(){}
        public GoatAchievement(String id){
            this.id = id;
            this.completed = false;
            this.incremental = false;
        }
        /**
         * Builds an incremental achievement that completes when the accumulated increments reach
         * valueTotal.
         */
        public GoatAchievement(String id, int valueTotal){
            this.id = id;
            this.valueTotal = valueTotal;
            this.valueIncremental = 0;
            this.completed = false;
            this.incremental = true;
        }

        /**
         * Stamps the time on every call, so completing an already completed achievement moves its
         * timestamp forward; acGeneric avoids this by checking completed first.
         */
        public void complete(){
            this.completed = true;
            this.timestamp = new Date().getTime();
        }
        /**
         * Adds value and stamps the time; once the sum reaches valueTotal the achievement
         * completes and the count is clamped. Example: valueTotal 10, valueIncremental 7,
         * increment(5) gives 12, which is at least 10, so complete() runs and the count is set
         * back to 10.
         */
        public void increment(int value){
            this.valueIncremental += value;
            this.timestamp = new Date().getTime();
            // With valueTotal 0, as the non-incremental constructors leave it, any increment, even
            // of 0, completes the achievement.
            if(this.valueIncremental >= this.valueTotal) {
                this.complete();
                // Clamping after complete keeps valueIncremental at valueTotal, so each later
                // non-negative increment lands in this branch again and restamps the completion
                // time.
                this.valueIncremental = this.valueTotal;
            }
        }
    }

    public static class GoatScore{
        public String id = "";
        public int world = -1;
        public int subWorld = -1;
        /**
         * -1 marks a sub-world never played; 0 is the best possible result (platinum) and larger
         * values are worse, as GoatRanges.Ranges.getRange reads them.
         */
        public long scoreValue = -1;
        /**
         * Milliseconds since the epoch, set by score(); -1 until then.
         */
        public long timestamp = -1;

        public GoatScore(){}
        /**
         * Only id and coordinates are set; scoreValue stays -1 until score() or stored data
         * changes it.
         */
        public GoatScore(String id, int world, int subWorld){
            this.id = id;
            this.world = world;
            this.subWorld = subWorld;
        }

        /**
         * The previous value is overwritten whether the new one is lower or higher, so any
         * keep-the-best rule has to live in the caller.
         */
        public void score(long scoreValue){
            this.scoreValue = scoreValue;
            this.timestamp = new Date().getTime();
        }
    }

    /**
     * Holds the medal thresholds for sub-worlds 1 to 8 of worlds 1 to 5 and converts a score into
     * a medal code.
     */
    public static class GoatRanges{

        /**
         * Inner, non-static class, so Ranges objects can only be created through a GoatRanges
         * instance, as the constructor below does.
         */
        public class Ranges{
            /**
             * Codes rise with medal quality above TIPO_NADA, and getWorldScore adds them up, so
             * renumbering them changes every star total; -1 is the only negative code.
             */
            public static final int TIPO_NOJUGADO = -1;
            public static final int TIPO_NADA = 0;
            public static final int TIPO_BRONCE = 1;
            public static final int TIPO_PLATA = 2;
            public static final int TIPO_ORO = 3;
            public static final int TIPO_PLATINO = 4;

            /**
             * Inclusive upper bounds tested in the order gold, silver, bronze; a tier whose bound
             * is not greater than the one before it can never be returned.
             */
            private int gold;
            private int silver;
            private int bronze;

            public Ranges(int gold, int silver, int bronze){
                this.gold = gold;
                this.silver = silver;
                this.bronze = bronze;
            }

            /**
             * Lower scores earn better medals. With Ranges(7,19,35): 0 gives TIPO_PLATINO (4), 5
             * gives TIPO_ORO (3), 15 gives TIPO_PLATA (2), 30 gives TIPO_BRONCE (1), 40 gives
             * TIPO_NADA (0) and -1 gives TIPO_NOJUGADO.
             */
            public int getRange(int score){

                // The two exact checks must come first: -1 and 0 would otherwise both satisfy
                // score <= gold and be read as gold.
                if(score == -1){//NO JUGADO
                    return TIPO_NOJUGADO;
                }
                else if(score == 0){//PLATINO
                    return TIPO_PLATINO;
                }
                else if(score <= gold){//ORO
                    return TIPO_ORO;
                }else if(score <= silver){//PLATA
                    return TIPO_PLATA;
                }else if(score <= bronze){//BRONCE
                    return TIPO_BRONCE;
                }else{//NADA
                    return TIPO_NADA;
                }
            }
        }

        /**
         * Static, so each GoatRanges construction replaces the table shared by all instances; in
         * this class only the goatRanges field constructs one, during class initialization.
         */
        static Array<Array<Ranges>> myRanges;

        public GoatRanges() {
            myRanges = new Array<Array<Ranges>>();

            Array<Ranges> mundo1 = new Array<Ranges>();
            // Arguments are the gold, silver and bronze bounds; for sub-world 1 of world 1, scores
            // 1 to 7 earn gold, 8 to 19 silver, 20 to 35 bronze and 36 or more nothing.
            Ranges subMundo1_1 = new Ranges(7,19,35);
            Ranges subMundo1_2 = new Ranges(9,21,37);
            Ranges subMundo1_3 = new Ranges(9,21,35);
            Ranges subMundo1_4 = new Ranges(12,24,45);
            Ranges subMundo1_5 = new Ranges(14,26,45);
            Ranges subMundo1_6 = new Ranges(12,24,40);
            Ranges subMundo1_7 = new Ranges(10,20,35);
            Ranges subMundo1_8 = new Ranges(10,20,35);

            Array<Ranges> mundo2 = new Array<Ranges>();
            Ranges subMundo2_1 = new Ranges(7,19,35);
            Ranges subMundo2_2 = new Ranges(8,20,36);
            Ranges subMundo2_3 = new Ranges(9,20,37);
            Ranges subMundo2_4 = new Ranges(11,22,43);
            Ranges subMundo2_5 = new Ranges(12,24,45);
            Ranges subMundo2_6 = new Ranges(13,25,44);
            Ranges subMundo2_7 = new Ranges(14,26,45);
            Ranges subMundo2_8 = new Ranges(11,26,45);

            Array<Ranges> mundo3 = new Array<Ranges>();
            Ranges subMundo3_1 = new Ranges(11,19,33);
            Ranges subMundo3_2 = new Ranges(12,21,36);
            Ranges subMundo3_3 = new Ranges(14,24,40);
            Ranges subMundo3_4 = new Ranges(14,24,40);
            Ranges subMundo3_5 = new Ranges(16,26,42);
            Ranges subMundo3_6 = new Ranges(15,25,41);
            Ranges subMundo3_7 = new Ranges(16,26,42);
            Ranges subMundo3_8 = new Ranges(16,27,43);

            Array<Ranges> mundo4 = new Array<Ranges>();
            Ranges subMundo4_1 = new Ranges(8,17,35);
            Ranges subMundo4_2 = new Ranges(12,17,35);
            Ranges subMundo4_3 = new Ranges(12,18,35);
            Ranges subMundo4_4 = new Ranges(13,19,40);
            Ranges subMundo4_5 = new Ranges(15,20,40);
            Ranges subMundo4_6 = new Ranges(15,22,42);
            Ranges subMundo4_7 = new Ranges(15,22,42);
            Ranges subMundo4_8 = new Ranges(17,26,45);

            Array<Ranges> mundo5 = new Array<Ranges>();
            Ranges subMundo5_1 = new Ranges(7,19,35);
            Ranges subMundo5_2 = new Ranges(12,17,35);
            Ranges subMundo5_3 = new Ranges(12,18,35);
            Ranges subMundo5_4 = new Ranges(13,19,40);
            Ranges subMundo5_5 = new Ranges(15,20,40);
            Ranges subMundo5_6 = new Ranges(15,22,42);
            Ranges subMundo5_7 = new Ranges(15,22,42);
            Ranges subMundo5_8 = new Ranges(17,26,45);

            // Position in each world list is sub-world minus 1, so these adds must stay in
            // sub-world order; sub-world 0 has no thresholds.
            mundo1.add(subMundo1_1);
            mundo1.add(subMundo1_2);
            mundo1.add(subMundo1_3);
            mundo1.add(subMundo1_4);
            mundo1.add(subMundo1_5);
            mundo1.add(subMundo1_6);
            mundo1.add(subMundo1_7);
            mundo1.add(subMundo1_8);

            mundo2.add(subMundo2_1);
            mundo2.add(subMundo2_2);
            mundo2.add(subMundo2_3);
            mundo2.add(subMundo2_4);
            mundo2.add(subMundo2_5);
            mundo2.add(subMundo2_6);
            mundo2.add(subMundo2_7);
            mundo2.add(subMundo2_8);

            mundo3.add(subMundo3_1);
            mundo3.add(subMundo3_2);
            mundo3.add(subMundo3_3);
            mundo3.add(subMundo3_4);
            mundo3.add(subMundo3_5);
            mundo3.add(subMundo3_6);
            mundo3.add(subMundo3_7);
            mundo3.add(subMundo3_8);

            mundo4.add(subMundo4_1);
            mundo4.add(subMundo4_2);
            mundo4.add(subMundo4_3);
            mundo4.add(subMundo4_4);
            mundo4.add(subMundo4_5);
            mundo4.add(subMundo4_6);
            mundo4.add(subMundo4_7);
            mundo4.add(subMundo4_8);

            mundo5.add(subMundo5_1);
            mundo5.add(subMundo5_2);
            mundo5.add(subMundo5_3);
            mundo5.add(subMundo5_4);
            mundo5.add(subMundo5_5);
            mundo5.add(subMundo5_6);
            mundo5.add(subMundo5_7);
            mundo5.add(subMundo5_8);

            // Position in myRanges is world minus 1, matching the index arithmetic in getMedal.
            myRanges.add(mundo1);
            myRanges.add(mundo2);
            myRanges.add(mundo3);
            myRanges.add(mundo4);
            myRanges.add(mundo5);
        }

        /**
         * Example: getMedal(2, 3, 15) reads world 2's third entry, Ranges(9,20,37); 15 is above 9
         * but at most 20, so it returns TIPO_PLATA.
         */
        public int getMedal(int mundo, int subMundo, int score){
            // Only the upper end is guarded: a world above 5 yields TIPO_NADA, while callers must
            // pass a world of 1 or more and a sub-world from 1 to 8 for the lookup to index the
            // lists.
            if(myRanges.size<mundo)
                return Ranges.TIPO_NADA;
            else
                return myRanges.get(mundo-1).get(subMundo-1).getRange(score);
        }
    }
    //endregion

    public static GoatScore getGoatScore(int world, int subWorld){
        // Builds the same "world_subWorld" key as the static block; the key is built separately
        // for the check and for the lookup.
        if(scores.containsKey(new StringBuffer().append(world).append("_").append(subWorld).toString())){
            return scores.get(new StringBuffer().append(world).append("_").append(subWorld).toString());
        }
        else{
            // Any pair outside worlds 1 to 5 and sub-worlds 0 to 8, such as (6, 1) or (1, 9),
            // gives null.
            return null;
        }
    }

    public static String getLeaderboardId(int world, int subWorld){
        GoatScore returnScore = getGoatScore(world, subWorld);
        // Turns the null of an unknown pair into an empty id instead of throwing.
        return returnScore!=null?returnScore.id:"";
    }

    /**
     * Counts platinum results (scoreValue exactly 0) across sub-worlds 1 to 8 of all five worlds,
     * so the result lies between 0 and 40; sub-world 0 is not counted.
     */
    private static int getTotalPlatinums() {
        int totalPlatinums = 0;

        for (int w=1; w<6; w++) {
            for (int sw=1; sw<9; sw++) {
                GoatScore myScore = GameStatsHelper.scores.get(w + "_" + sw);
                // Unplayed sub-worlds hold -1 and so never count.
                if (myScore.scoreValue == 0)
                    totalPlatinums += 1;
            }
        }
        return totalPlatinums;
    }

    /**
     * Records a finished sub-world: stores the score in memory, submits it, refreshes the platinum
     * leaderboard when the score is a platinum, persists it locally and returns the medal code.
     * The pair must exist in scores, since gs is used without a null check.
     */
    public static int sendScore(int world, int subWorld, int score, GameServiceSendScoreListener listener){
        GoatScore gs = getGoatScore(world, subWorld);

        // The in-memory update must come before getTotalPlatinums below, or the platinum just
        // earned would be missing from the submitted total.
        gs.score(score);

        // The leaderboard id comes from the same GoatScore entry; the caller's listener is
        // attached only to this submission.
        SquareGoat.getPlatformResolver().gameServiceSendScore(getLeaderboardId(world, subWorld),score,listener);

        //SI SUMA DE PLATINOS AUMENTA, LO ACTUALIZO
        if(score == 0) {
            // The total is recomputed from every stored score instead of incremented, so replaying
            // a sub-world already at platinum resubmits the same count rather than a larger one.
            SquareGoat.getPlatformResolver().gameServiceSendScore(leaderBoard_Platinums, getTotalPlatinums(), null);
        }

        // Local storage receives the object already updated by score(), so the stored value and
        // timestamp match the submitted result.
        PrefsHelper.setScore(gs);

        // Returns a Ranges code subject to getMedal's limits; for example sendScore(1, 1, 0,
        // listener) returns TIPO_PLATINO (4).
        return goatRanges.getMedal(world, subWorld, score);
    }

    /**
     * Asks PrefsHelper to open the locker of the next world when sub-world 8 of a world is
     * finished for the first time; other sub-worlds are ignored.
     */
    public static void unlockWorld(int world, int subWorld) {
        if (subWorld == 8) {
            GoatScore goatWorldChallenge = scores.get(world + "_" + 8);
            // The check reads the stored result of sub-world 8, which is negative only while it is
            // unplayed; once sendScore has recorded a non-negative score there, later calls do
            // nothing. For world 5 the request names world 6.
            if (goatWorldChallenge.scoreValue < 0)
                PrefsHelper.setHasToOpenLocker(world + 1);
        }
    }

    //***********************************************************
    //********************** ACHIEVEMENTS ***********************
    //***********************************************************

    public static void acTireless() {
        // Unlike the other achievement methods this one is gated on canGetacTireless; while the
        // flag is false the call is ignored.
        if (canGetacTireless)
            acGeneric(acTireless);
    }

    /**
     * Each of these one-line methods routes a fixed achievement through acGeneric, so repeated
     * calls unlock it only once.
     */
    public static void acGetALife() {
        acGeneric(acGetALife);
    }

    public static void acItHurts() {
        acGeneric(acItHurts);
    }

    public static void acDetermination() {
        acGeneric(acDetermination);
    }

    public static void acCurious() {
        acGeneric(acCurious);
    }

    public static void acSocialLife() {
        acGeneric(acSocialLife);
    }

    public static void acMeaningOfLife() {
        acGeneric(acMeaningOfLife);
    }

    public static void acSoClose() {
        acGeneric(acSoClose);
    }

    /**
     * Same pattern for the single sub-world gold achievement.
     */
    public static void acGoldSubWorld() { acGeneric(acGoldSubWorld); }

    /**
     * Worlds 1 to 5 map to their gold achievement; any other number matches no case and does
     * nothing.
     */
    public static void acGoldWorld(int world) {
        switch (world) {
            case 1:
                acGeneric(acGoldForest);
                break;
            case 2:
                acGeneric(acGoldAustralia);
                break;
            case 3:
                acGeneric(acGoldSnow);
                break;
            case 4:
                acGeneric(acGoldIndian);
                break;
            case 5:
                acGeneric(acGoldCity);
                break;
        }
    }

    public static void acDiamondSubWorld() { acGeneric(acDiamondSubWorld); }

    /**
     * Same world-to-achievement mapping as acGoldWorld, for the diamond set; unknown worlds are
     * ignored.
     */
    public static void acDiamondWorld(int world) {
        switch (world) {
            case 1:
                acGeneric(acDiamondForest);
                break;
            case 2:
                acGeneric(acDiamondAustralia);
                break;
            case 3:
                acGeneric(acDiamondSnow);
                break;
            case 4:
                acGeneric(acDiamondIndian);
                break;
            case 5:
                acGeneric(acDiamondCity);
                break;
        }
    }

    /**
     * Same mapping for the challenge achievements, one per world 1 to 5; other world numbers do
     * nothing.
     */
    public static void acChallenge(int world) {
        switch (world) {
            case 1:
                acGeneric(acChallengeForest);
                break;
            case 2:
                acGeneric(acChallengeAustralia);
                break;
            case 3:
                acGeneric(acChallengeSnow);
                break;
            case 4:
                acGeneric(acChallengeIndian);
                break;
            case 5:
                acGeneric(acChallengeCity);
                break;
        }
    }

    /**
     * Shared unlock path for every achievement method above.
     */
    private static void acGeneric(GoatAchievement ac) {
        // The completed flag makes the call idempotent: after the first unlock, repeats neither
        // restamp the time, write storage nor contact the game service.
        if(!ac.completed) {
            // Order matters: complete() sets the flag and timestamp before storage, so PrefsHelper
            // receives the finished state, and only then is the platform told.
            ac.complete();
            PrefsHelper.setAchievementCompleted(ac);
            SquareGoat.getPlatformResolver().gameServiceUnlockAchievement(ac.id);
        }
    }

    //***************************************************************
    //************ Calcular progreso de cada mundo ****************
    //***************************************************************

    public static boolean isWorldLocked(int world) {
        // A world is locked until sub-world 8 of the world before it has a non-negative score;
        // world 1 and any number not listed, including 0 or 7, fall to default and are reported
        // unlocked.
        switch (world) {
            default:
                return false;
            case 2:
                return !(scWorld_1_8.scoreValue >= 0);
            case 3:
                return !(scWorld_2_8.scoreValue >= 0);
            case 4:
                return !(scWorld_3_8.scoreValue >= 0);
            case 5:
                return !(scWorld_4_8.scoreValue >= 0);
            case 6:
                return !(scWorld_5_8.scoreValue >= 0);
        }
    }

    /**
     * Counts how many sub-worlds from 1 upward have been played without a gap, checking 1 to 7
     * only, so the result runs from 0 to 7. Example: if 1, 2 and 3 are played and 4 is not, it
     * returns 3 even when 5 is played.
     */
    public static int getWorldProgress(int world) {
        int progress = 0;
        for (int sw = 1; sw < 8; sw++) {
            // The world must be 1 to 5, since getGoatScore returns null for others and the result
            // is read without a check.
            if ((int) getGoatScore(world, sw).scoreValue != -1)
                progress++;
            else
                break;
        }
        return progress;
    }


    /**
     * Sums the medal codes of sub-worlds 1 to 8, giving 0 to 32, or -1 when sub-world 1 has never
     * been played.
     */
    public static int getWorldScore(int world) {
        float sum = 0;
        for (int subMundo = 1; subMundo < 9; subMundo++) {
            // Only sub-world 1 may add -1 to the sum; it alone decides whether the whole world
            // counts as untouched, and later unplayed sub-worlds are clamped to 0.
            if (subMundo == 1) {
                sum += goatRanges.getMedal(world, subMundo, (int) getGoatScore(world, subMundo).scoreValue);
                // sum starts at 0, so it equals -1 here only when sub-world 1 returned
                // TIPO_NOJUGADO. Example: medals 3 and 2 followed by unplayed sub-worlds give 3 +
                // 2 + 0 = 5, while an unplayed sub-world 1 returns -1 at once.
                if (sum == -1)
                    return -1;
            }
            else
                sum += Math.max(0, (goatRanges.getMedal(world, subMundo, (int) getGoatScore(world, subMundo).scoreValue)));
        }
        // sum only ever holds whole numbers, so the cast returns it exactly.
        return (int)sum;
    }

    /**
     * Averages the same medal sum over eight sub-worlds and rounds down, so the result is 0 to 4,
     * or -1 when sub-world 1 is unplayed.
     */
    public static int getWorldStars(int world) {
        float sum = 0;
        for (int subMundo = 1; subMundo < 9; subMundo++) {
            if (subMundo == 1) {
                sum += goatRanges.getMedal(world, subMundo, (int) getGoatScore(world, subMundo).scoreValue);
                if (sum == -1)
                    return -1;
            }
            else
                sum += (Math.max(0, (goatRanges.getMedal(world, subMundo, (int) getGoatScore(world, subMundo).scoreValue))));
        }
        // The float division keeps the fraction for Math.floor to drop: a sum of 20 gives 20 / 8 =
        // 2.5, which becomes 2.
        return (int)(Math.floor(sum/8));
    }

    /**
     * Adds getWorldScore for worlds 1 to 5, treating an untouched world's -1 as 0, so the total
     * runs from 0 to 160.
     */
    public static int getTotalStars() {
        int totalStars = 0;
        for (int mundo = 1; mundo < 6; mundo++)
            totalStars += Math.max(0, getWorldScore(mundo));
        return totalStars;
    }

    public static int getSubWorldStars(int world, int subWorld) {
        // Medal code for one sub-world, -1 when unplayed; it needs a pair known to getGoatScore
        // and a sub-world from 1 to 8 for getMedal.
        return goatRanges.getMedal(world, subWorld, (int) getGoatScore(world, subWorld).scoreValue);
    }

}
