/*
 * Holds one process-wide mutable flag, check, which starts as true.
 */
package com.dravino.findbusservice.cache;

public class Cache {
	
	public static boolean check=true;
}
