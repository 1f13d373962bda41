/*
 * Sorts objects into lists keyed 0 to size-1, all created by the constructor, so the other methods
 * only look up existing lists and never add one.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

public class HashMapArray<T> {
	private IntMap<Array<T>> map;
	
	public HashMapArray(int size) {
		map = new IntMap<Array<T>>();
		
		for (int i = 0; i < size; i++) {
			map.put(i, new Array<T>());
		}
	}
	
	public void put (int key, T object){
		map.get(key).add(object);
	}
	
	public void remove(int key, T object) {
		// Passing false makes removeValue compare by equals and drop only the first match.
		map.get(key).removeValue(object, false);
	}
	
	public Array<T> get(int key) {
		return map.get(key);
	}
	
	public Array<T> getCombined(int ... key) {
		Array<T> newArray = new Array<T>();
		
		for (int i = 0; i < key.length; i++) {
			for (int j = 0; j < map.get(key[i]).size; j++) {
				newArray.add(map.get(key[i]).get(j));
			}
		}
		
		return newArray;
	}
}
