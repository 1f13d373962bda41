/*
 * Holds the in-app purchase product IDs, fixed price labels and the callback interfaces that
 * PlatformResolver's inapp methods report back through. The nested class fills its lists and maps
 * in static blocks. Java runs these in textual order after the SKU constants above them are set,
 * so the blocks must stay below those constants.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;

public class Iap {

	public static class IapData {
		public static String SKU_REMOVEADS = "removeads";
		public static String SKU_UNLOCK = "unlock";
		public static String SKU_UNLOCKSPECIAL = "unlockspecial";
		public static String SKU_BUYHINTS1 = "buyhints1";
		public static String SKU_BUYHINTS8 = "buyhints8";
		public static String SKU_BUYHINTS30 = "buyhints30";
		public static String SKU_BUYHINTS100 = "buyhints100";
		public static String SKU_UNLOCKCHALLENGE1 = "unlockchallenge1"; 
		public static String SKU_UNLOCKCHALLENGE2 = "unlockchallenge2"; 
		public static String SKU_UNLOCKCHALLENGE3 = "unlockchallenge3"; 
		public static String SKU_UNLOCKCHALLENGE4 = "unlockchallenge4"; 
		public static String SKU_UNLOCKCHALLENGE5 = "unlockchallenge5"; 
		public static String SKU_UNLOCKWORLD2 = "unlockworld2"; 
		public static String SKU_UNLOCKWORLD3 = "unlockworld3"; 
		public static String SKU_UNLOCKWORLD4 = "unlockworld4"; 
		public static String SKU_UNLOCKWORLD5 = "unlockworld5";
		
		/**
		 * Fixed price text with a comma decimal and a dollar sign; only ad removal and three hint
		 * packs have one.
		 */
		public static String PRICE_SKU_REMOVEADS = "0,99$";
		public static String PRICE_SKU_BUYHINTS8 = "0,99$";
		public static String PRICE_SKU_BUYHINTS30 = "1,99$";
		public static String PRICE_SKU_BUYHINTS100 = "4,99$";
		
		/**
		 * Full product list. Each add stores the string value current at class initialisation, so
		 * reassigning a non-final SKU field later does not change these collections.
		 */
		public static Array<String> SKUs = new Array<String>();
		public static ArrayList<String> SKUsPrice;
		public static ArrayList<String> SKUsConsumibles;
		public static ArrayList<String> SKUsPermanentes;
		
		/**
		 * Maps a world number from 1 to 5 to that world's challenge-unlock SKU.
		 */
		public static final HashMap<Integer, String> worldChallengeSKUs; 
		static {
		    worldChallengeSKUs = new HashMap<Integer, String>();
		    worldChallengeSKUs.put(1, SKU_UNLOCKCHALLENGE1);
		    worldChallengeSKUs.put(2, SKU_UNLOCKCHALLENGE2);
		    worldChallengeSKUs.put(3, SKU_UNLOCKCHALLENGE3);
		    worldChallengeSKUs.put(4, SKU_UNLOCKCHALLENGE4);
		    worldChallengeSKUs.put(5, SKU_UNLOCKCHALLENGE5);
		}
		
		/**
		 * Keys start at 2, so looking up world 1 returns null because it has no unlock product.
		 */
		public static final HashMap<Integer, String> worldSKUs; 
		static {
			worldSKUs = new HashMap<Integer, String>();
			worldSKUs.put(2, SKU_UNLOCKWORLD2);
			worldSKUs.put(3, SKU_UNLOCKWORLD3);
			worldSKUs.put(4, SKU_UNLOCKWORLD4);
			worldSKUs.put(5, SKU_UNLOCKWORLD5);
		}
		
		static {
			SKUs.add(SKU_REMOVEADS);
			SKUs.add(SKU_UNLOCK);
			SKUs.add(SKU_UNLOCKSPECIAL);
			SKUs.add(SKU_BUYHINTS8);
			SKUs.add(SKU_BUYHINTS30);
			SKUs.add(SKU_BUYHINTS100);
			SKUs.add(SKU_UNLOCKCHALLENGE1);
			SKUs.add(SKU_UNLOCKCHALLENGE2);
			SKUs.add(SKU_UNLOCKCHALLENGE3);
			SKUs.add(SKU_UNLOCKCHALLENGE4);
			SKUs.add(SKU_UNLOCKCHALLENGE5);
			SKUs.add(SKU_UNLOCKWORLD2);
			SKUs.add(SKU_UNLOCKWORLD3);
			SKUs.add(SKU_UNLOCKWORLD4);
			SKUs.add(SKU_UNLOCKWORLD5);
		}
		
		static {
			// An ArrayList, matching the parameter type of inappCheckPriceSKU, that holds the
			// three hint packs.
			SKUsPrice = new ArrayList<String>();
			SKUsPrice.add(SKU_BUYHINTS8);
			SKUsPrice.add(SKU_BUYHINTS30);
			SKUsPrice.add(SKU_BUYHINTS100);
		}
		
		static {
			// Holds the same three hint-pack SKUs as SKUsPrice, but the two lists are separate
			// objects.
			SKUsConsumibles = new ArrayList<String>();
			SKUsConsumibles.add(SKU_BUYHINTS8);
			SKUsConsumibles.add(SKU_BUYHINTS30);
			SKUsConsumibles.add(SKU_BUYHINTS100);
		}
		
		static {
			// Holds every SKUs entry except the hint packs, so each product in SKUs lands in
			// exactly one of the consumable or permanent lists (12 plus 3 makes 15).
			SKUsPermanentes = new ArrayList<String>();
			SKUsPermanentes.add(SKU_REMOVEADS);
			SKUsPermanentes.add(SKU_UNLOCK);
			SKUsPermanentes.add(SKU_UNLOCKSPECIAL);
			SKUsPermanentes.add(SKU_UNLOCKCHALLENGE1);
			SKUsPermanentes.add(SKU_UNLOCKCHALLENGE2);
			SKUsPermanentes.add(SKU_UNLOCKCHALLENGE3);
			SKUsPermanentes.add(SKU_UNLOCKCHALLENGE4);
			SKUsPermanentes.add(SKU_UNLOCKCHALLENGE5);
			SKUsPermanentes.add(SKU_UNLOCKWORLD2);
			SKUsPermanentes.add(SKU_UNLOCKWORLD3);
			SKUsPermanentes.add(SKU_UNLOCKWORLD4);
			SKUsPermanentes.add(SKU_UNLOCKWORLD5);
		}
	}
	
	/**
	 * Passed to inappBuy and called back with a single boolean result.
	 */
	public interface onFinishedInappPurchase {
		public void completed(boolean b);
	}
	
	public interface onFinishedCheckPrice {
		public void SKUPriceChecked(HashMap<String, String> prices);
	}
	
	/**
	 * Passed to inappRestoreItems; the callback carries a boolean and an error message string.
	 */
	public interface onFinishedRestoreItems {
		public void completed(boolean b, String errorMessage);
	}
	
	/**
	 * Passed to inappCheckInventory, which reports back an Array of strings.
	 */
	public interface onFinishedCheckInventory {
		public void completed(Array<String> array);
	}

}
