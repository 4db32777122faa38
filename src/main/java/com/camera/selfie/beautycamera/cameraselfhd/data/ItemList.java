/*
 * Holds one public, mutable list of objects of any type, null until assigned.
 */
package com.camera.selfie.beautycamera.cameraselfhd.data;

import java.util.ArrayList;

public class ItemList {

	public ArrayList<Object> items;
}
